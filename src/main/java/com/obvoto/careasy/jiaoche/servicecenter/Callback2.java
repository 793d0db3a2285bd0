package com.obvoto.careasy.jiaoche.servicecenter;

/**
 * Single-method refresh callback; implementations define what onRefresh2 reloads.
 */
public interface Callback2 {
    void onRefresh2();
}
