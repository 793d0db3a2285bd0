// Stand-in for React Native (com.facebook.react.bridge.ReactApplicationContext): the application context the
// native modules get; it knows the activity that hosts React and keeps the modules' activity listeners.
// React Native is served but its classes need native libraries that do not load here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.concurrent.CopyOnWriteArraySet;

public class ReactApplicationContext extends ContextWrapper {

    private final CopyOnWriteArraySet<ActivityEventListener> activityEventListeners = new CopyOnWriteArraySet<>();
    private Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The hosting activity comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /** The hosting activity is gone. */
    public void onHostDestroy() {
        currentActivity = null;
    }
}
