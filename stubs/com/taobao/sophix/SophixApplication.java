// Stand-in for the Sophix hot-fix SDK entry application (com.taobao.sophix.SophixApplication).
// It creates the real application named by @SophixEntry on a nested class of the subclass,
// attaches it to the base context and hands the application lifecycle on to it.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        Application real = getRealApplication();
        if (real != null) {
            // Activity lifecycle events reach this application; the real one gets them too.
            registerActivityLifecycleCallbacks(new Forwarder(real));
            real.onCreate();
        }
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

    /** Hands activity lifecycle events to the callbacks that the real application registered. */
    private static class Forwarder implements ActivityLifecycleCallbacks {
        private final Application real;
        private Field callbacksField;

        Forwarder(Application real) {
            this.real = real;
        }

        @SuppressWarnings("unchecked")
        private List<ActivityLifecycleCallbacks> callbacks() {
            try {
                if (callbacksField == null) {
                    callbacksField = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
                    callbacksField.setAccessible(true);
                }
                List<ActivityLifecycleCallbacks> list = (List<ActivityLifecycleCallbacks>) callbacksField.get(real);
                synchronized (list) {
                    return new ArrayList<>(list);
                }
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityDestroyed(activity);
        }
    }
}
