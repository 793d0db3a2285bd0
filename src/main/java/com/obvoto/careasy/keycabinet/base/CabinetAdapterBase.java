package com.obvoto.careasy.keycabinet.base;

import android.app.Activity;

import com.obvoto.careasy.keycabinet.cabinetapi.CabinetStatusCallback;

import java.util.Map;

/**
 * Status callbacks that also keep their Activity and the active flag from ActivityHolder. Every
 * callback does nothing unless a screen overrides it; a screen that loads a door's detail or opens
 * a door overrides loadDetailData and openCabinet with its requests.
 */
public abstract class CabinetAdapterBase extends ActivityHolder implements CabinetStatusCallback {

    public CabinetAdapterBase(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindKeyIn(Map<String, String> msg) {
    }

    @Override
    public void onBindKeyOut(Map<String, String> msg) {
    }

    @Override
    public void onUnbindKey(Map<String, String> msg) {
    }

    @Override
    public void onCabinetOnline(Map<String, String> msg) {
    }

    @Override
    public void onCabinetOffline(Map<String, String> msg) {
    }

    public void loadDetailData(Map<String, String> params) {
    }

    public void openCabinet(Map<String, String> params) {
    }
}
