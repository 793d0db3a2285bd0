/*
 * Starts a version check by reading the stored version XML address from the "user_info_car"
 * preferences and handing it to a new VersionCheckTask, which reports through the given callback.
 * While this instance's previous task is still running, the callback gets code 2 at once and no
 * new task starts.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.checktask;

import android.content.Context;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener.UpdateCheckCallback;

/**
 * 检查版本更新
 */
public class CheckUpdaterImpl implements UpdateChecker {
    private VersionCheckTask checkTask;

    private Context context;
    public CheckUpdaterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void checkUpdate(UpdateCheckCallback listener) {
        if (checkTask != null && checkTask.isRunning()) {
            listener.onUpdateResult(2,null);
            return;
        }

        // With no stored address the empty default cannot form a URL, so the task catches the
        // error and reports -1.
        String versionXmlUrl = CommonUtils.getSharedPreferences(context, "user_info_car").getString("versionXmlUrl", "");
        checkTask = new VersionCheckTask(listener);
        checkTask.execute(versionXmlUrl);
    }
}
