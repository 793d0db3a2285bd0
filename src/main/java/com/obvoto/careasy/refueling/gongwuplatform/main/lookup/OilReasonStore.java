/*
 * Turns oil-reason codes into descriptions through a shared map that RefuelingDataHolder builds
 * from the BackEnum reason list. Each setReasonMap call replaces the whole map.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import android.text.TextUtils;

import java.util.Map;

public class OilReasonStore {
    private static OilReasonStore instance;

    private Map<String, Object> reasonMap;

    private OilReasonStore(){}

    public static OilReasonStore getInstance() {
        if (instance == null) {
            instance = new OilReasonStore();
        }
        return instance;
    }

    public void setReasonMap(Map<String, Object> reasonMap) {
        this.reasonMap = reasonMap;
    }

    public String getReasonDesc(String reason) {
        // Scans linearly for an exact key match and returns that value's toString. An unset map,
        // an empty code and an unmatched code all end in "--".
        if(reasonMap != null && !TextUtils.isEmpty(reason)) {
            for (String reasonKey : reasonMap.keySet()) {
                if (reasonKey.equals(reason)) {
                    return reasonMap.get(reasonKey).toString();
                }
            }
        }else if(TextUtils.isEmpty(reason)){
            return "--";
        }
        return "--";

    }
}
