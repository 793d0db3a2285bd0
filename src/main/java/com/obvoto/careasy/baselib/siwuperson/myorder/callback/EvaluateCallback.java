package com.obvoto.careasy.baselib.siwuperson.myorder.callback;

/**
 * Told by an evaluate screen whether the order has been evaluated when it leaves.
 */
public interface EvaluateCallback {

    void onEvaluateResult(boolean evaluated);
}
