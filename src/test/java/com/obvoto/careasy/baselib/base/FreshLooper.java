package com.obvoto.careasy.baselib.base;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Starts every test with no work of the tests before it left: waits (up to 30 s) until the request tasks that they
 * left running have ended, then drops what those posted to the main looper. Robolectric empties the looper when a test
 * ends, but a request still running then posts its answer later, into the next test: run while that one sets up,
 * before its application exists, or during its steps, on a screen of the test before (seen: MySettingTest's signature
 * save, whose answer reached RefreshLayoutPagingTest's setup). Robolectric runs it before each test's application
 * starts (named in META-INF/services).
 */
public final class FreshLooper implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            for (int i = 0; i < 3000 && !AppSession.noTaskLeft(); i++) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (Looper.getMainLooper() != null) {
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        }
    }
}
