/*
 * Reports whether the active network is marked available; a null context, a missing connectivity
 * service or no active network all give false.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil2 {
  
    public static boolean isNetworkAvailable(Context context)
    {
        if (context != null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null)
                {

                    return networkInfo.isAvailable();
                }
            }
            return false;
        }
        return false;
    }
}
