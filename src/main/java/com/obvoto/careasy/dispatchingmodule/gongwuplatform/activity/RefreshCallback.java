/*
 * No-argument single-method callback; implementers supply onRefresh for other code to invoke.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

public interface RefreshCallback {
    void onRefresh();
}
