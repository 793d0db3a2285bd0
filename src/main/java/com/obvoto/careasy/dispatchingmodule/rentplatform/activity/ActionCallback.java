/*
 * Single no-argument callback run when some action happens.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

public interface ActionCallback {
    public void onAction();
}
