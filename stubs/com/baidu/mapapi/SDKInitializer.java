// Stand-in for the Baidu map SDK initializer (com.baidu.mapapi.SDKInitializer). There are no native
// map engines to load; it keeps the application context that the other map stand-ins use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The context given to initialize (for the stand-ins; the map views set it if it is missing). */
    public static Context getContext() {
        return context;
    }
}
