package com.obvoto.careasy.keycabinet.base;

import android.app.Activity;

import com.obvoto.careasy.keycabinet.cabinetapi.CabinetStatusCallback;

/**
 * Status callbacks that also keep their Activity and the active flag from ActivityHolder.
 */
public abstract class CabinetAdapterBase extends ActivityHolder implements CabinetStatusCallback {

    public CabinetAdapterBase(Activity activity) {
        super(activity);
    }
}
