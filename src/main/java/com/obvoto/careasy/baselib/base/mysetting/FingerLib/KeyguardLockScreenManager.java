/*
 * Wraps the system KeyguardManager: the constructor looks it up once and release drops the
 * reference. Any Throwable during lookup is logged and gives null, so callers must allow for a
 * null manager.
 */
package com.obvoto.careasy.baselib.base.mysetting.FingerLib;

import android.app.KeyguardManager;
import android.content.Context;

import com.obvoto.careasy.baselib.base.mysetting.FingerLib.utils.FingerLog;

public class KeyguardLockScreenManager {

    private KeyguardManager keyguardManager;

    public KeyguardLockScreenManager(Context context) {

        keyguardManager = getKeyguardManager(context);

    }

    public static KeyguardManager getKeyguardManager(Context context) {

        KeyguardManager kgm = null;

        try {
            kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        } catch (Throwable thr) {

            FingerLog.log("getKeyguardManager exception");

        }
        return kgm;
    }

    public void release() {
        keyguardManager = null;
    }

}
