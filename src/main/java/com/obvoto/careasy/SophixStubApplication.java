/*
 * Stub application that hands control to BaseApplication through the patch framework. While the
 * base context is attached, it installs MultiDex and then configures and starts SophixManager. The
 * configuration tags the app with its package name, reports the installed version name, and
 * registers a listener that logs two patch outcomes. BaseApplication later asks the same manager
 * to query and load a new patch from its onCreate.
 */
package com.obvoto.careasy;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.ArrayList;
import java.util.List;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";
    /**
     * The SophixEntry annotation names BaseApplication as the real application class; the nested
     * class exists only to carry it.
     */
    @SuppressWarnings("unused")
    @SophixEntry(BaseApplication.class)
    static class RealApplicationStub {}

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before initSophix so that classes kept outside the main dex file
        // can be loaded during set-up.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // These defaults stay if the package lookup throws, since the exception is ignored. The
        // package name is read first, so it can be set even when the version lookup fails.
        String appVersion = "0.0.0";
        String pkgName = "";
        try {
            pkgName = getPackageName();
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final String pkgNameFinal = pkgName;
        List<String> tags = new ArrayList<>();
        tags.add(pkgNameFinal);
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setAesKey(null)
                .setTags(tags)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
            @Override
            public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                // Code 1 is logged as a patch loaded now and code 12 as a patch preloaded that
                // takes effect after a restart; other codes are not logged.
                if (code == 1) {
                    LogUtils.logLongInfo(TAG, "sophix load patch success!");
                } else if (code == 12) {
                    LogUtils.logLongInfo(TAG, "sophix preload patch success. restart app to make effect.");
                }

            }
        }).initialize();

    }

}
