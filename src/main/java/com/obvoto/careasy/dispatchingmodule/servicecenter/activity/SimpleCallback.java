package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

/**
 * Signals that an operation has finished, passing no result.
 */
public interface SimpleCallback {
    void onDone();
}
