package com.obvoto.careasy.check.listener;

/**
 * Callback that receives the index of a newly selected position.
 */
public interface OnPositionSelectedListener {

    void onPositionSelected(int position);
}
