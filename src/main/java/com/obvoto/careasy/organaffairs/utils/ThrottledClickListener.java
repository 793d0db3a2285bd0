/*
 * Passes a click to onSafeClick unless it comes within 1000 ms of the last accepted click.
 */
package com.obvoto.careasy.organaffairs.utils;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    //两次点击按钮的最小间隔，目前为1000
    private long intervalMillis = 1000;
    /**
     * Static, so all instances share one window: a click on one button blocks clicks on any other.
     */
    private static long lastClickTime;

    public abstract void onSafeClick(View view);

    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // Dropped clicks do not move the window, so clicks at 0, 600 and 1000 ms pass, drop, pass.
        if (0 < elapsedTime && elapsedTime < intervalMillis) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (!isDoubleClick()) {
            onSafeClick(v);
        }
    }
}
