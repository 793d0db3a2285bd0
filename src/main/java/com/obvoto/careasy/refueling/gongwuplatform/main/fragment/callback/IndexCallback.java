/*
 * Reports the index of the page that has just been selected.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback;

public interface IndexCallback {
    void onPageSelected(int index);
}
