// Stand-in for the Baidu panorama SDK engine manager (com.baidu.lbsapi.BMapManager). There is no
// engine or key server: init keeps the listener and never reports a key check.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    private final Context context;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }
}
