/*
 * Keeps a process-wide list of open activities so that they can all be finished at once. Callers
 * add each activity through the one shared instance. The first add also registers an application
 * lifecycle listener, which drops an activity from the list when it is destroyed. finishAll
 * finishes every listed activity and leaves the list null, and the next addActivity or init
 * creates a new one.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
 *功能描述-建一个Activity栈
 */
public class ActivityStack {
    //成员变量
    private List<Activity> activities = new ArrayList<>();
    private static ActivityStack instance;
    /**
     * Makes sure the lifecycle listener is registered only once per instance, on the first
     * addActivity call.
     */
    private boolean callbacksRegistered;

    //构造函数，将它地位变私有的
    private ActivityStack() {

    }

    //获取对象的实例
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    /** Starts the process with an empty stack. */
    public void init() {
        // Replaces the list, which drops any activities tracked so far without finishing them.
        activities = new ArrayList<>();
    }

    //向栈中添加Activity
    public void addActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (null == activities) {
            activities = new ArrayList<>();
        }
        activities.add(activityWeakReference.get());
        // The listener sees every activity in the application, not only the ones added here;
        // removing an activity that is not listed leaves the list unchanged.
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // The list is null between finishAll and the next add or init.
                    if (activities != null) {
                        activities.remove(a);
                    }
                }
            });
            callbacksRegistered = true;
        }
    }

    //结束所有栈中的Activity
    public void finishAll() {
        if (activities == null) {
            return;
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        // Because the list is null after this, a later addActivity rebuilds it in its null check.
        activities = null;
    }
}
