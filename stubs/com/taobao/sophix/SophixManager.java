// Stand-in for the Sophix hot-fix SDK manager (com.taobao.sophix.SophixManager). There is no patch
// server: it keeps the settings it is given and tells the listener that no patch was loaded.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

public class SophixManager {
    /** Code handed to the listener: no patch was found, nothing was loaded. */
    private static final int CODE_NO_PATCH = 0;

    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private List<String> tags;
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        reportNoPatch();
    }

    public void queryAndLoadNewPatch() {
        reportNoPatch();
    }

    public void killProcessSafely() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void reportNoPatch() {
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, "no patch", 0);
        }
    }
}
