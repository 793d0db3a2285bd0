package com.obvoto.careasy.allocation.rent.callback;

/**
 * Hands a list row's position from an allocation adapter to the screen that acts on it.
 */
public interface IntCallback {
    void onCallback(int position);
}
