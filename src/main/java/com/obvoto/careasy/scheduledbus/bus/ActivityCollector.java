/*
 * Keeps a process-wide list of open activities. Screens add themselves when created and remove
 * themselves when destroyed, and finishAll finishes every registered one at once and empties the
 * list.
 */
package com.obvoto.careasy.scheduledbus.bus;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    public  List<Activity> activities = new ArrayList<Activity>();
    private static ActivityCollector instance;

    private ActivityCollector() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static ActivityCollector getInstance() {
        if (instance == null){
            instance = new ActivityCollector();
        }
        return instance;
    }


    public void addActivity(Activity activity){
       WeakReference<Activity>  weakReference = new WeakReference<>(activity);
       // The list stores the activity object itself, as returned by get() while the argument still
       // refers to it; adding the same activity twice leaves two entries.
       activities.add(weakReference.get());
    }

    public void removeActivity(Activity activity) {
       WeakReference<Activity> weakReference = new WeakReference<>(activity);
       activities.remove(weakReference.get());
    }

    public void finishAll(){
        for (Activity activity : activities){
            activity.finish();
        }
        activities.clear();
    }
}
