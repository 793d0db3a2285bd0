/*
 * Callbacks a filter uses to report an empty or non-empty result.
 */
package com.obvoto.careasy.onekeyenforcelaw.rent;

public interface RentResultListener {

    void showEmpty();

    void showList();
}
