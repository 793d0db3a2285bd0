package com.obvoto.careasy.baselib.base;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts every test with no work of the tests before it left: waits (up to 30 s) until the request tasks and Glide's
 * image loads that they left running have ended, then drops what those posted to the main looper. Robolectric empties
 * the looper when a test ends, but a request or image load still running then posts its answer later, into the next
 * test: run while that one sets up, before its application exists, or during its steps, on a screen of the test before
 * (seen: MySettingTest's signature save, whose answer reached RefreshLayoutPagingTest's setup; an attendance clock-in
 * list's tick, which relaid it out in the setup of later tests). Robolectric runs it before each test's application
 * starts (named in META-INF/services).
 */
public final class FreshLooper implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The attendance clock-in lists' ticks (their adapters' ClockRefreshTask) post every second until interrupted.
        try {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().endsWith("$ClockRefreshTask"))) {
                    thread.getKey().interrupt();
                    thread.getKey().join(1000);
                }
            }
            for (int i = 0; i < 3000 && !(AppSession.noTaskLeft() && noImageLoadLeft()); i++) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (Looper.getMainLooper() != null) {
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        }
    }

    /** True when Glide (if started) has no image being read or decoded on its disk cache and source threads. */
    private static boolean noImageLoadLeft() {
        try {
            Object glide = field(Glide.class, null, "glide");
            if (glide == null) {
                return true;
            }
            Object jobs = field(Engine.class, field(Glide.class, glide, "engine"), "engineJobFactory");
            for (String name : new String[] {"diskCacheService", "sourceService"}) {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) field(jobs.getClass(), jobs, name);
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
