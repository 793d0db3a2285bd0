/*
 * Holds one map of string keys to arbitrary values in a single lazily created instance, so one
 * caller can store it and another read it.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data;

import java.util.Map;

public class DispatchCache {

    private static DispatchCache instance;

    private DispatchCache() {}

    public static DispatchCache getInstance() {
        if (instance == null) {
            instance = new DispatchCache();
        }
        return instance;
    }

    /**
     * Stays null until setValues runs; getValues returns the very map object stored, not a copy.
     */
    private Map<String, Object> values;

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
