/*
 * Turns a rule key into display text from a map held by one shared instance, created on the first
 * getInstance call behind a private constructor. setReasonMap stores the map, and getShowValue
 * returns the matching value's string form or "--".
 */
package com.obvoto.careasy.refueling.rentplatform.main.gasoline;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class GasolineReasonUtil {

    private static GasolineReasonUtil instance;

    private Map<String,Object> reasonMap;

    private GasolineReasonUtil(){}

    public static GasolineReasonUtil getInstance(){
        if(null == instance){
            instance = new GasolineReasonUtil();
        }
        return instance;
    }

    public void setReasonMap(Map<String,Object> map){
        reasonMap = map;
    }

    public String getShowValue(String rule){
        String value = "--";
        // A missing map or an empty rule both yield "--". Each missing input logs its own error
        // with a stack trace, so when both are missing, two errors are logged.
        if(reasonMap != null && !TextUtils.isEmpty(rule)){
            // Every entry is scanned with no break; keys in a Map are unique, so at most one entry
            // can match.
            for (Map.Entry<String, Object> entry : reasonMap.entrySet()) {
                if(entry.getKey().equals(rule)){
                    value = entry.getValue().toString();//直接找到当前值对应的描述
                }
            }
        }else{
            if(null == reasonMap){
                Log.e("GasolineReasonUtil", "getShowValue: ",new RuntimeException("mGasolineReasonMap is null"));
            }
            if(TextUtils.isEmpty(rule)){
                Log.e("GasolineReasonUtil", "getShowValue: ",new RuntimeException("keyCode is null"));
            }
        }
        return value;
    }

}
