/*
 * Returns the string form of a value looked up by key in a map held by one lazily created shared
 * instance; the class is final and its constructor private. A null map or an empty key yields "--"
 * without any logging.
 */
package com.obvoto.careasy.refueling.rentplatform.main.gasoline;

import android.text.TextUtils;

import java.util.Map;

public final class GasolineValueUtil {

    private static GasolineValueUtil instance;

    private Map<String,Object> valueMap;

    private GasolineValueUtil(){}

    public static GasolineValueUtil getInstance(){
        if(instance == null){
            instance = new GasolineValueUtil();
        }
        return instance;
    }

    public void setValueMap(Map<String,Object> map){
        valueMap = map;
    }

    public String getValue(String key){
        String value = "--";
        if(valueMap != null && !TextUtils.isEmpty(key)){
            // Keys are compared with equals, so for a key that is present, the full scan gives the
            // same result as a direct map lookup.
            for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
                if(entry.getKey().equals(key)){
                    value = entry.getValue().toString();//直接找到当前值对应的描述
                }
            }
        }
        return value;
    }
}
