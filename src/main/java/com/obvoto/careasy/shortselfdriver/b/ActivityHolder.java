/*
 * Holds an activity reference plus an enabled flag that callbacks check before handling a request
 * result that arrives late.
 */
package com.obvoto.careasy.shortselfdriver.b;

import android.app.Activity;

public class ActivityHolder {

    private boolean enabled = true;//标识，请求结果返回时是否仍需处理
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
