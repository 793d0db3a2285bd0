package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay;

/**
 * Payment lifecycle hooks: before starting, on success, on failure.
 */
public interface OnlinePayCallback {
    void onPrepare();
    void onSuccess();
    void onFailure();
}
