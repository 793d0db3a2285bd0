// Stand-in for the Sophix hot-fix SDK entry application (com.taobao.sophix.SophixApplication).
// It creates the real application named by @SophixEntry on a nested class of the subclass,
// attaches it to the base context, makes it the process's application (the one that activities,
// services and getApplicationContext() get, under Robolectric too) and hands the application lifecycle on to it.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        Application real = getRealApplication();
        if (real != null) {
            handOver(real, null);
            registerActivityLifecycleCallbacks(new HandOver());
            real.onCreate();
        }
    }

    /**
     * Makes the real application the process's, as the SDK does: the one that getApplicationContext() and the
     * activity thread give and, under Robolectric, which hands activities and services its
     * RuntimeEnvironment.application and sets this one there once onCreate returns, that one too.
     */
    private void handOver(Application real, Activity attached) {
        try {
            if (attached != null) {
                set(Activity.class, attached, "mApplication", real);
            }
            Object packageInfo = get(getBaseContext(), "mPackageInfo");
            set(packageInfo.getClass(), packageInfo, "mApplication", real);
            Object thread = get(getBaseContext(), "mMainThread");
            set(thread.getClass(), thread, "mInitialApplication", real);
            try {
                Class.forName("org.robolectric.RuntimeEnvironment").getField("application").set(null, real);
            } catch (ClassNotFoundException onADevice) {
                // A device's framework hands out what was set above.
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot hand over to " + real, e);
        }
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** The application named by @SophixEntry, created and attached on first use. */
    private Application getRealApplication() {
        if (realApplication == null) {
            Class<?> entry = findEntry();
            if (entry == null) {
                return null;
            }
            try {
                Application real = (Application) entry.getDeclaredConstructor().newInstance();
                attach(real, getBaseContext());
                realApplication = real;
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + entry.getName(), e);
            }
        }
        return realApplication;
    }

    private Class<?> findEntry() {
        for (Class<?> c = getClass(); c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }

    private static void attach(Application real, Context base) throws Exception {
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(real, base);
        } catch (NoSuchMethodException e) {
            Method attachBase = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBase.setAccessible(true);
            attachBase.invoke(real, base);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (realApplication != null) {
            realApplication.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Gives an activity that was attached to this application before the hand-over (under Robolectric the first
     * one of a test) the real one before it is created; its later lifecycle events go to the real one.
     */
    private class HandOver implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            handOver(realApplication, activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
