/*
 * Mutable holder that bundles an update-info object, the okdownload DownloadTask and the EndCause
 * it finished with. All three are set by the constructor and can be replaced by setters.
 */
package com.obvoto.careasy.baselib.base.maintab.common.bean;

import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

public class AppUpdateEvent {
    private UpdataInfo mUpdataInfo;
    private DownloadTask mDownloadTask;
    /**
     * EndCause is okdownload's reason a task ended, such as completion, error or cancellation;
     * null is accepted, since no argument is checked.
     */
    private EndCause mCause;

    public AppUpdateEvent(UpdataInfo info, DownloadTask downloadTask, EndCause cause) {
        mUpdataInfo = info;
        mDownloadTask = downloadTask;
        mCause = cause;
    }

    public UpdataInfo getUpdataInfo() {
        return mUpdataInfo;
    }

    public void setUpdataInfo(UpdataInfo updataInfo) {
        mUpdataInfo = updataInfo;
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        mDownloadTask = downloadTask;
    }

    public EndCause getCause() {
        return mCause;
    }

    public void setCause(EndCause cause) {
        mCause = cause;
    }
}
