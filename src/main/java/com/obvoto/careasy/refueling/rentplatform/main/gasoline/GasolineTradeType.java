/*
 * Maps a trade type key to display text and to a numeric code, using static methods only. Once a
 * map has been supplied through setTradeTypeMap, getTradeTypeShow reads the text from that map.
 * Until then it falls back to string resources for five fixed keys. getTradeTypeCode never reads
 * the map and numbers the same five keys 0 to 4.
 */
package com.obvoto.careasy.refueling.rentplatform.main.gasoline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.R;

import java.util.Map;

public class GasolineTradeType {
    //参照支付状态 加载加油支付方式
    private static Map<String,Object> tradeTypeMap;

    /**
     * The map must be non-null, because its entries are walked right away to log each key and
     * value.
     */
    public static void setTradeTypeMap(Map<String, Object> mValueTradeTypeMap) {
        GasolineTradeType.tradeTypeMap = mValueTradeTypeMap;
        for (Map.Entry<String,Object> entry : tradeTypeMap.entrySet()){
            Log.e("GasolineTradeType", entry.getKey()+":"+entry.getValue());
        }
    }

    public static String getTradeTypeShow(Context context,String key){
        String value = "--";
        // A null or empty key returns "--" before any lookup, so neither the map nor the fallback
        // switch sees it.
        if(TextUtils.isEmpty(key)){
            return value;
        }
        Log.i("GasolineTradeType", "getTradeTypeShow key: "+key);
        // Once a map is set, its answer is final: a key missing from the map gives "--" and never
        // reaches the resource fallback. For example, with a map holding only CASH, the key ALIPAY
        // returns "--".
        if(null != tradeTypeMap){
            Log.e("GasolineTradeType", "mTradeTypeMap is not null");
            for (Map.Entry<String,Object> entry : tradeTypeMap.entrySet()){
                Log.i("GasolineTradeType", entry.getKey()+":"+entry.getValue());
                if (entry.getKey().equals(key)){
                    // The cast needs the matched value to be a String; any other type throws
                    // ClassCastException.
                    value = (String) entry.getValue();
                    break;
                }
            }
            return value;
        }
        Log.i("GasolineTradeType", "mTradeTypeMap is null");

        // no map loaded: fall back to the built-in trade type texts
        switch (key){
            case "CASH":
                value = context.getString(R.string.car_easy_refueling_way_money);
                break;
            case "OIL_CARD":
                value = context.getString(R.string.car_easy_refueling_way_card);
                break;
            case "BANK_CARD":
                value = context.getString(R.string.refueling_way_card);
                break;
            case "ALIPAY":
                value = context.getString(R.string.refueling_way_alipay);
                break;
            case "WEIXIN":
                value = context.getString(R.string.refueling_way_wx);
                break;
        }
        // A key outside the five cases matches nothing in the fallback switch and keeps "--".
        return value;
    }

    /**
     * Unlike getTradeTypeShow, the key must be non-null here, since a switch on a null String
     * throws NullPointerException. An unknown key returns 0, the same code as CASH.
     */
    public static int getTradeTypeCode(String key){
        int code = 0;
        switch (key){
            case "CASH":
                code = 0;
                break;
            case "OIL_CARD":
                code = 1;
                break;
            case "BANK_CARD":
                code = 2;
                break;
            case "ALIPAY":
                code = 3;
                break;
            case "WEIXIN":
                code = 4;
                break;
        }
        return code;
    }

}
