/*
 * Receives an update check's result code and the parsed update info, which may be null.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener;

import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;

public interface UpdateCheckCallback {
    void onUpdateResult(int result,UpdataInfo updataInfo);
}
