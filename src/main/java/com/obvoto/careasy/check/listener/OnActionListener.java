package com.obvoto.careasy.check.listener;

/**
 * Callback invoked once a batch check has finished.
 */
public interface OnActionListener {
    void onBatchCheckDone();
}
