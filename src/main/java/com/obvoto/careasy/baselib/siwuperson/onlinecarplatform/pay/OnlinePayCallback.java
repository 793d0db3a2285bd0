package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay;

/**
 * Payment lifecycle hooks: before starting, on success, on failure.
 */
public interface OnlinePayCallback {
    void onPrepare();
    void onSuccess();
    void onFailure();

    /** The user cancelled the payment: a payment that did not go through. */
    default void onCancel() {
        onFailure();
    }
}
