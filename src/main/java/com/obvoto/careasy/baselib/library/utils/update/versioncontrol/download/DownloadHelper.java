/*
 * One shared helper holds a UnifiedListenerManager, which routes a task's callbacks to the
 * listeners attached for it. startTask enqueues the task with its listener. resetTask deletes the
 * task's breakpoint record, so a later startTask downloads from byte zero instead of resuming.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.download;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.UnifiedListenerManager;

/**
 * DownloadHelper
 * 文件描述：更新包下载：一个任务一个监听，重新开始前清掉上次的断点。
 */
public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();
    /**
     * There is one manager for the whole app, so listeners attached from different screens reach
     * the same task.
     */
    private final UnifiedListenerManager listenerManager = new UnifiedListenerManager();

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public void attachListener(DownloadTask task, DownloadListener listener) {
        listenerManager.attachListener(task, listener);
    }

    /** Forgets what was downloaded for the task id, so the next start begins from zero. */
    public void resetTask(int taskId) {
        OkDownload.with().breakpointStore().remove(taskId);
    }

    public void startTask(DownloadTask task, DownloadListener listener) {
        listenerManager.enqueueTaskWithUnifiedListener(task, listener);
    }
}
