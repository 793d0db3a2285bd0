package com.obvoto.careasy.baselib.library.utils.locationutils;

/**
 * Weights for smoothing location fixes: the screens keep the last fixes (at most six, oldest
 * first) and add up each one's speed towards the new fix times its weight. Newer fixes weigh
 * more; the weights add up to 1, so a full window gives a weighted mean speed.
 */
public class LocationUtil {

    public static final double[] WEIGHTS = {0.05, 0.1, 0.15, 0.2, 0.2, 0.3};

    /** The same weights, under the name some screens use. */
    public static final double[] weights = WEIGHTS;
}
