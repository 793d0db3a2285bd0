/*
 * Hosts an update prompt on a transparent, empty screen. start() launches it with an UpdataInfo
 * extra, and onCreate builds a progress listener and a download task for either the patch or the
 * full package. It then finishes with a toast if that download is already pending or running, or
 * else shows UpdateDialog with this activity as its listener. Choosing download attaches the
 * listener, resets and starts the task and marks the dialog as downloading; cancelling goes
 * through onBackPressed. The destroyed and stopped flags, set from the lifecycle callbacks, are
 * readable through wasDestroyed and isStopped.
 */
package com.obvoto.careasy.baselib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.dialog.UpdateDialog;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.download.DownloadHelper;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.download.DownloadTaskFactory;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.files.UpdateFileUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener.DownloadProgressListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

import java.io.File;

public class VersionUpdateActivity extends BaseActivity implements UpdateDialog.UpdateDialogListener{

    /** 更新信息 */
    private UpdataInfo updateInfo;
    /** 更新对话框 */
    private UpdateDialog updateDialog;
    /** 下载任务 */
    private DownloadTask downloadTask;
    /** 下载监听器 */
    private DownloadProgressListener downloadListener;

    private boolean destroyed = false;
    private boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // 透明布局，仅用于承载更新对话框
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The empty listener still makes the layout clickable, so taps on the transparent
        // background are consumed and do nothing.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setContentView(relativeLayout);

        // Required extra: it is dereferenced below with no null check.
        updateInfo = (UpdataInfo) getIntent().getSerializableExtra("update_info");
        // The listener and task are created before the status checks because the second check
        // needs downloadTask.
        createDownloadListener();
        createDownloadTask();

        // The first check looks up the full-package URL in the APK directory. The second compares
        // the task just built, which for a patch update uses the patch URL and directory. A match
        // on either ends the activity here with a toast.
        StatusUtil.Status status = StatusUtil.getStatus(updateInfo.getUrl(), UpdateFileUtils.getApkDir(this).getAbsolutePath(), UpdateFileUtils.getFileName(updateInfo.getUrl()));
        //如果处于正在下载或者等待下载的状态，只需要显示toast即可
        if (status.equals(StatusUtil.Status.PENDING) || status.equals(StatusUtil.Status.RUNNING)) {
            CommonUtils.showToast(this, getString(R.string.gengxingzhong));
            finish();
        } else if (StatusUtil.isSameTaskPendingOrRunning(downloadTask)) {
            CommonUtils.showToast(this, getString(R.string.gengxingzhong));
            finish();
        } else {
            showUpdateDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * wasDestroyed returns whether onDestroy has run.
     */
    public boolean wasDestroyed(){
        return destroyed;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        // An already showing dialog is dismissed before a new one replaces it.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = new UpdateDialog(this, updateInfo);
        updateDialog.setListener(this);
        updateDialog.show();
    }

    public UpdateDialog getUpdateDialog() {
        return updateDialog;
    }

    /**
     * 创建下载任务
     */
    private void createDownloadTask() {
        // A patch update downloads the patch URL into the patch directory; otherwise the full URL
        // goes into the APK directory.
        File target;
        String url;
        if (updateInfo.isUpdatePatch()) {
            target = UpdateFileUtils.getPatchDir(this);
            url = updateInfo.getPatchPackageUrl();
        } else {
            target = UpdateFileUtils.getApkDir(this);
            url = updateInfo.getUrl();
        }
        downloadTask = DownloadTaskFactory.getInstance().createTask(url, target);
    }

    /**
     * 创建下载监听器
     */
    private void createDownloadListener() {
        downloadListener = new DownloadProgressListener(this, updateInfo);
    }

    /**
     * 开启版本更新Activity
     * @param context 上下文
     * @param updateInfo 更新信息
     */
    public static void start(Context context, UpdataInfo updateInfo) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        Intent intent = new Intent(context, VersionUpdateActivity.class);
        intent.putExtra("update_info", updateInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Attaches the listener before the task is reset and started. The dialog switches to its
     * downloading state only if it is still showing.
     */
    @Override
    public void onDownload() {
        //启动下载任务并设置监听
        DownloadHelper.getInstance().attachListener(downloadTask, downloadListener);
        DownloadHelper.getInstance().resetTask(downloadTask.getId());
        DownloadHelper.getInstance().startTask(downloadTask, downloadListener);

        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.setDownloading(true);
        }
    }

    /**
     * Cancel takes the same path as the back key.
     */
    @Override
    public void onCancel() {
        onBackPressed();
    }
}
