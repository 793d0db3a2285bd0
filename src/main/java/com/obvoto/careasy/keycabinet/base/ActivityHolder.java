/*
 * Pairs an Activity with an active flag that starts true and, once deactivate is called, never
 * becomes true again.
 */
package com.obvoto.careasy.keycabinet.base;

import android.app.Activity;

public class ActivityHolder {
    public Activity context;
    private boolean active = true;

    public ActivityHolder(Activity activity) {
        this.context = activity;
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }
}
