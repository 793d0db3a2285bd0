/*
 * Forwards okdownload progress and completion of the app update to VersionUpdateActivity's dialog,
 * holding the activity only through a SoftReference. infoReady stores the breakpoint info's total
 * offset, and progress passes that stored value to the dialog as the total, together with the
 * current offset and speed. When the task ends, a completed download is posted as an
 * AppUpdateEvent on EventBus. When the activity or its dialog is gone, the event is posted for any
 * end cause, so a subscriber still learns the outcome.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.VersionUpdateActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.base.maintab.common.bean.AppUpdateEvent;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 下载进度监听
 */
public class DownloadProgressListener extends DownloadListener4WithSpeed {

    private final SoftReference<VersionUpdateActivity> activityRef;
    private UpdataInfo updateInfo;
    /**
     * Truncated to int when stored; set in infoReady and used as the dialog's total in both
     * progress and taskEnd.
     */
    private int initialOffset;

    public DownloadProgressListener(VersionUpdateActivity activity, UpdataInfo updateInfo) {
        this.activityRef = new SoftReference<>(activity);
        this.updateInfo = updateInfo;
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedModel model) {
        initialOffset = (int) info.getTotalOffset();
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long currentOffset, SpeedCalculator blockSpeed) {

    }

    @Override
    public void connectStart(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        // Skips the update when the activity is cleared, destroyed or stopped, so no dialog view
        // is touched while the screen is not shown.
        if (activityRef.get() == null || activityRef.get().wasDestroyed() || activityRef.get().isStopped()) {
            return;
        }
        if (activityRef.get().getUpdateDialog() != null) {
            activityRef.get().getUpdateDialog().updateProgress(initialOffset, currentOffset, taskSpeed.speed());
        }
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void taskEnd(DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        // With no live activity nothing can be shown, so every end cause, errors and cancels
        // included, goes out as an event.
        if (activityRef.get() == null || activityRef.get().wasDestroyed()) {
            EventBus.getDefault().post(new AppUpdateEvent(updateInfo, task, cause));
            return;
        }
        if (activityRef.get().getUpdateDialog() != null) {
            // With the dialog present, only COMPLETED is posted; ERROR shows a toast, and other
            // causes post nothing.
            if (cause.equals(EndCause.COMPLETED)) {
                EventBus.getDefault().post(new AppUpdateEvent(updateInfo, task, cause));
            } else if (cause.equals(EndCause.ERROR)) {
                CommonUtils.showToast(activityRef.get(),activityRef.get().getString(R.string.download_error));
            }
            // Passing initialOffset as both values fills the bar to 100% when it is nonzero,
            // before the dialog closes and the activity handles back.
            activityRef.get().getUpdateDialog().updateProgress(initialOffset, initialOffset, taskSpeed.speed());
            activityRef.get().getUpdateDialog().dismiss();
            activityRef.get().onBackPressed();
        } else {
            EventBus.getDefault().post(new AppUpdateEvent(updateInfo, task, cause));
        }
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }
}
