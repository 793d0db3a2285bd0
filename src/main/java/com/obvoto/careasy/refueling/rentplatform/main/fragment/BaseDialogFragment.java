package com.obvoto.careasy.refueling.rentplatform.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment whose content the subclass builds in onCreateContentView; written from the two
 * supplement confirm dialogs that extend it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }
}
