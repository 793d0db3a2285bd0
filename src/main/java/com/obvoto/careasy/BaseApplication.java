/*
 * Starts the app: it sets up routing, runs the parent application's startup and asks the patch
 * manager for a new patch. When hybrid pages are enabled, it also registers four plugin names with
 * their class names.
 */
package com.obvoto.careasy;

import com.example.router.ARouterInitializer;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.iflytek.mobilex.hybrid.d;
import com.taobao.sophix.SophixManager;

public class BaseApplication extends CarEasyApplication {
    @Override
    public void onCreate() {
        // Routing is initialised before super.onCreate, so it is ready before the parent class's
        // own startup code runs.
        ARouterInitializer.init(this, false);
        super.onCreate();
        // 查询并加载补丁
        SophixManager.getInstance().queryAndLoadNewPatch();
        // 注册混合页面插件
        if (CommonUtils.isHybridEnabled()) {
            d.a();
            d.a("FileUploadPlugin", "com.iflytek.uaac.plugin.FileUploadPlugin");
            d.a("UccpWebInsidePlugin", "com.iflytek.uaac.plugin.UccpWebInsidePlugin");
            d.a("StoragePlugin", "com.iflytek.uaac.plugin.PluginPrefer");
            d.a("UccpWebPlugin", "com.obvoto.careasy.organaffairs.UccpWebPlugin");
        }
    }
}
