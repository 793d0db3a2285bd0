/*
 * Turns a name into its extra description through a shared map that RefuelingDataHolder fills from
 * the apply list. Lookups before the map is set, and lookups of unknown names, give "--".
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import android.text.TextUtils;

import java.util.Map;

public final class ExtraDescStore {
    private static ExtraDescStore instance;
    private Map<String, Object> descMap;

    private ExtraDescStore(){}

    public static ExtraDescStore getInstance(){
        if(instance == null) {
            instance = new ExtraDescStore();
        }
        return instance;
    }

    public void setDescMap(Map<String, Object> descMap) {
        this.descMap = descMap;
    }

    /**
     * Scans the keys for an exact, case-sensitive equals match and returns that value's toString.
     * A null or empty name skips the scan.
     */
    public String getDesc(String name){
        if(descMap != null && !TextUtils.isEmpty(name)) {
            for(String nameKey : descMap.keySet()) {
                if(nameKey.equals(name)){
                    return descMap.get(nameKey).toString();
                }
            }
        }

        return "--";
    }
}
