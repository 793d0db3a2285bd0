/*
 * Local redirect with no server call: run logs the first two steps, then in onAfter opens the bus
 * line home page using the context given to the constructor.
 */
package com.obvoto.careasy.baselib.base.redirectbrige.demo;

import android.content.Context;
import android.util.Log;

import com.obvoto.careasy.baselib.base.redirectbrige.SimpleRedirectBridge;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;

//测试redirect不需要请求服务器
public class BusLineBridge extends SimpleRedirectBridge {
    private Context context;

    public BusLineBridge(Context context) {
        this.context = context;
    }

    @Override
    public void onBefore() {
        Log.i("NormalBridgeDemo", "before: ");

    }

    @Override
    public void onDoing() {
        Log.i("NormalBridgeDemo", "doing: ");
    }

    @Override
    public void onAfter() {
        // Navigation happens only in the last step, after both earlier logs.
        ActivityNavigator.getInstance().openBusLineHomepage(context);
        Log.i("NormalBridgeDemo", "after: ");
    }
}
