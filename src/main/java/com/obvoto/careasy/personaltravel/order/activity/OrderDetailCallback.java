/*
 * Callback contract that reports a changed collected state as one boolean.
 */
package com.obvoto.careasy.personaltravel.order.activity;

public interface OrderDetailCallback {

    void onStateChanged(boolean isCollected);


}
