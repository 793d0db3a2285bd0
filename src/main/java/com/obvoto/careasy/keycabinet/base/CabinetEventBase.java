/*
 * Base for query callbacks that carry an Activity and the active flag, with an onReady hook that
 * does nothing unless overridden.
 */
package com.obvoto.careasy.keycabinet.base;

import android.app.Activity;

import com.obvoto.careasy.keycabinet.cabinetapi.CabinetQueryCallback;

public abstract class CabinetEventBase extends ActivityHolder implements CabinetQueryCallback {

    public CabinetEventBase(Activity activity) {
        super(activity);
    }

    public void onReady(){}
}
