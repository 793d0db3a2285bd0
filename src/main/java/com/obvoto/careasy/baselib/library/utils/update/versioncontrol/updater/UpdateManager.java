/*
 * Process-wide coordinator that runs an update check through a pluggable UpdateChecker and acts on
 * its result. Callers set a checker with setChecker and then call checkUpdate. The checker reports
 * to onUpdateResult, which compares the server version code with the installed one and opens
 * VersionUpdateActivity when the server's is higher. The last info received is kept so
 * getUpdateFilePath can later find the downloaded APK in the cache apk folder. showPrompt decides
 * whether failures and the up-to-date case raise a toast.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater;

import android.content.Context;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.VersionUpdateActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.checktask.UpdateChecker;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.files.UpdateFileUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener.UpdateCheckCallback;

import java.io.File;

/**
 * App更新管理类
 */
public class UpdateManager implements UpdateCheckCallback {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static UpdateManager instance ;
    //要检查更新的版本号，
    //用于和checkUpdate接取到的最新版本对比，
    //如果获取到的版本大于此值则开始更新
    private int currentVersion;

    private Context context;
    private UpdateChecker checker;
    private UpdataInfo updateInfo;

    private boolean showPrompt = true;   //是否显示提示框

    private UpdateManager(Context context) {
        // Keeps the application context, so the singleton holds no Activity; contexts from later
        // getInstance calls are ignored.
        this.context = context.getApplicationContext();
        currentVersion = PackageUtils.getVersionCode(this.context);
    }

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class){
                if (instance == null) {
                    instance =  new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置检查更新的接口
     * 此方法为必须要设置的
     */
    public UpdateManager setChecker(UpdateChecker checker) {
        this.checker = checker;
        // Returns the singleton for chaining, which is this object, since getInstance is the only
        // way to construct one.
        return instance;
    }

    /**
     * 执行检查更新
     */
    public void checkUpdate(){
        showPrompt = true;
        if (checker != null){
            checker.checkUpdate(this);
        }
    }

    /**
     * 执行检查更新
     */
    public void checkUpdate(boolean showPrompt){
        this.showPrompt = showPrompt;
        if (checker != null){
            checker.checkUpdate(this);
        }
    }

    @Override
    public void onUpdateResult(int result, UpdataInfo updataInfo) {
        // Code 2 (a check already running) has no case and is ignored.
        switch (result) {
            case -1:
                //网络访问失败
                if (showPrompt) {
                    CommonUtils.showToast(context,context.getString(R.string.errorservice));
                }
                break;
            case 0:
                updateInfo = updataInfo;

                //xml中的最新版本号
                int newVersion = Integer.parseInt(updateInfo.getVersion());
                //xml中的最新的补丁版本号（前置补丁版本）
                int newPatchVersion = JsonUtils.isEmpty(updateInfo.getPreVersion()) ? -1 : Integer.parseInt(updateInfo.getPreVersion());

                if (newVersion > currentVersion){
                    //大版本相同，且有补丁包的URL
                    if (currentVersion == newPatchVersion && !JsonUtils.isEmpty(updateInfo.getPatchPackageUrl())){
                        updateInfo.setUpdatePatch(true);
                    }

                    VersionUpdateActivity.start(context,updateInfo);
                } else {
                    if (showPrompt) {
                        CommonUtils.showToast(context,context.getString(R.string.newversionnow));
                    }
                }
                break;
        }
    }

    /**
     * 获取apk的文件路径
     * @return 文件路径
     */
    public String getUpdateFilePath() {
        String result = "";
        File patchDir = UpdateFileUtils.getApkDir(context);
        String md5Path = patchDir.getAbsolutePath();
        File md5File = new File(md5Path);
        // Creates the apk folder as a side effect, so the download target exists even when no file
        // is found.
        if (!md5File.exists()) {
            md5File.mkdirs();
        }
        File destFile = null;
        if (updateInfo != null && !JsonUtils.isEmpty(updateInfo.getUrl())){
            destFile = new File(md5Path, UpdateFileUtils.getFileName(updateInfo.getUrl()));
        }

        // Returns an empty string when there is no info, no URL or no downloaded file yet.
        if (destFile!= null && destFile.exists()) {
            result = destFile.getAbsolutePath();
        }
        return result;
    }
}
