/*
 * Installs a finished update download. A full apk goes straight to the system installer; a patch
 * is first applied to the apk the app runs from, and the new apk it produces is installed instead.
 * Nothing happens when the activity, task or downloaded file is null.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.installer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.liulishuo.okdownload.DownloadTask;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.files.UpdateFileUtils;
import com.obvoto.careasy.mybspatch.BsPatchUtil;

import java.io.File;

/**
 * UpdateInstaller
 * 文件描述：下载完成后安装更新：补丁先与已安装的 apk 合成新 apk，再交给系统安装器。
 */
public class UpdateInstaller {

    private static final UpdateInstaller INSTANCE = new UpdateInstaller();

    private UpdateInstaller() {
    }

    public static UpdateInstaller getInstance() {
        return INSTANCE;
    }

    /** The same as install. */
    public void onDownloadCompleted(Activity activity, UpdataInfo info, DownloadTask task) {
        install(activity, info, task);
    }

    public void install(Activity activity, UpdataInfo info, DownloadTask task) {
        if (activity == null || task == null || task.getFile() == null) {
            return;
        }
        File apk = task.getFile();
        // With no info, the download is taken as a full apk.
        if (info != null && info.isUpdatePatch()) {
            File dir = UpdateFileUtils.getApkDir(activity);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File merged = new File(dir, UpdateFileUtils.getFileName(info.getUrl()));
            // The arguments are the installed apk, the output file and the downloaded patch; the
            // output is named from info's URL.
            BsPatchUtil.patch(activity.getApplicationInfo().sourceDir, merged.getAbsolutePath(), apk.getAbsolutePath());
            apk = merged;
        }
        activity.startActivity(installIntent(activity, apk));
    }

    static Intent installIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = androidx.core.content.FileProvider.getUriForFile(context, ImageUtils.getFileProviderAuthority(context), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
