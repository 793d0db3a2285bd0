/*
 * Reports a first or second action on the order with the given id.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback;

public interface DualActionCallback {
    void onFirstAction(String orderId);

    void onSecondAction(String orderId);
}
