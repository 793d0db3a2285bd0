/*
 * Contract for starting an update check whose outcome goes to the given callback.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.checktask;

import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener.UpdateCheckCallback;

/**
 * checkUpdate接口
 */
public interface UpdateChecker {
    void checkUpdate(UpdateCheckCallback listener);
}
