package com.obvoto.careasy.attendance.callback;

/**
 * Told the year and month the user picked.
 */
public interface IntPairListener {
    void onPairChanged(int year, int month);
}
