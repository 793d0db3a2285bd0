/*
 * Callback pair for the waiting-confirmation count: replace or lower it.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.listener;

public interface ConfirmCountListener {
    void updateWaitConfirmCount(String count);
    void decrementWaitConfirmCount(String count);
}
