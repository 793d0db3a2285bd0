// Stand-in for the Baidu search SDK bus line search (com.baidu.mapapi.search.busline.BusLineSearch).
// There is no bus line database: every search finds nothing (RESULT_NOT_FOUND), reported on the
// main looper.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Neither the city nor the uid in the option is read beyond the null check on the uid, so every
 * accepted search is answered the same way.
 */
public class BusLineSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (destroyed || option == null || option.uid == null) {
            return false;
        }
        final BusLineResult result = new BusLineResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetBusLineResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
