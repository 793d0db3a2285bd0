/*
 * Keeps one shared map of platform data in a lazily created single instance, so one screen can
 * store it with setData and another read it with getData; it is null until set.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform;

import java.util.Map;

/**
 * 单例数据持有类
 */

public class PlatformDataHolder {

    private static PlatformDataHolder ourInstance;

    public static PlatformDataHolder getInstance() {
        if(ourInstance == null) {
            ourInstance = new PlatformDataHolder();
        }
        return ourInstance;
    }

    private PlatformDataHolder() {
    }

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
