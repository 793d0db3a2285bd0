package com.obvoto.careasy.jiaoche.servicecenter;

/**
 * Single-method refresh callback; implementations define what onMileageSubmitted reloads.
 */
public interface Callback2 {
    void onMileageSubmitted();
}
