package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens (BaseActivity registers each one while it lives), so that leaving the app
 * can close them all.
 */
public class AppExitManager {

    private static final AppExitManager instance = new AppExitManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppExitManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen. */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Finishes every open screen that is not of the class kept. */
    public void finishAllExcept(Class<? extends Activity> kept) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != kept) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activities.remove(activity);
            }
        }
    }

    /** Finishes the open screens of one class. */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activities.remove(activity);
            }
        }
    }

    /** Closes every screen on the way out of the app. */
    public void exitAll() {
        finishAll();
    }
}
