/*
 * Reports a primary or secondary action for the given query item.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback;

public interface PrimaryActionCallback {
    void onPrimaryAction(String queryItem);

    void onSecondaryAction(String queryItem);
}
