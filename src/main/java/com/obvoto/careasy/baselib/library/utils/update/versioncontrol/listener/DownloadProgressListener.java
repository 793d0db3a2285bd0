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
import com.liulishuo.okdownload.core.e.b_2;
import com.liulishuo.okdownload.core.e.a.b_2.b_3;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 下载进度监听
 */
public class DownloadProgressListener extends b_2 {

    private final SoftReference<VersionUpdateActivity> activityRef;
    private UpdataInfo updateInfo;
    private int initialOffset;

    public DownloadProgressListener(VersionUpdateActivity activity, UpdataInfo updateInfo) {
        this.activityRef = new SoftReference<>(activity);
        this.updateInfo = updateInfo;
    }

    @Override
    public void a(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull b_3 model) {
        initialOffset = (int) info.g();
    }

    @Override
    public void a(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

    }

    @Override
    public void a(DownloadTask task, int blockIndex, long currentOffset, SpeedCalculator blockSpeed) {

    }

    @Override
    public void a(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void a(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        if (activityRef.get() == null || activityRef.get().onRefresh2() || activityRef.get().isStopped()) {
            return;
        }
        if (activityRef.get().getUpdateDialog() != null) {
            activityRef.get().getUpdateDialog().updateProgress(initialOffset, currentOffset, taskSpeed.f());
        }
    }

    @Override
    public void a(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void a(DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        if (activityRef.get() == null || activityRef.get().onRefresh2()) {
            EventBus.a().d(new AppUpdateEvent(updateInfo, task, cause));
            return;
        }
        if (activityRef.get().getUpdateDialog() != null) {
            if (cause.equals(EndCause.COMPLETED)) {
                EventBus.a().d(new AppUpdateEvent(updateInfo, task, cause));
            } else if (cause.equals(EndCause.ERROR)) {
                CommonUtils.showToast(activityRef.get(),activityRef.get().getString(R.string.download_error));
            }
            activityRef.get().getUpdateDialog().updateProgress(initialOffset, initialOffset, taskSpeed.f());
            activityRef.get().getUpdateDialog().dismiss();
            activityRef.get().onBackPressed();
        } else {
            EventBus.a().d(new AppUpdateEvent(updateInfo, task, cause));
        }
    }

    @Override
    public void a(@NonNull DownloadTask task) {
    }
}
