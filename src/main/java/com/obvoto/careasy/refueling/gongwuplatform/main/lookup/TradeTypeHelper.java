/*
 * Turns payment-type codes into display text and into fixed integer codes. A map passed to
 * setTradeTypeMap is held in a static field shared by all callers and takes precedence over the
 * built-in string resources. While that map is set, only its entries are consulted; while it is
 * null, five known codes map to local strings. Both the setter and the lookup log entries under
 * the GasolineTradeType tag.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.refueling.R;

import java.util.Map;

public class TradeTypeHelper {

    private static Map<String, Object> mTradeTypeMap;

    public static void setTradeTypeMap(Map<String, Object> map){
        mTradeTypeMap = map;
        // Logs each entry right after storing the map. A null map throws NullPointerException
        // here, after the field has already been set to null.
        for(Map.Entry<String,Object> es : mTradeTypeMap.entrySet()){
            Log.e("GasolineTradeType",es.getKey()+":"+es.getValue());
        }
    }

    //支付方式国际化
    public static String getTradeTypeText(Context context, String tradeType){
        String typeShow = "--";
        if(context == null) return typeShow;
        if(TextUtils.isEmpty(tradeType)) return typeShow;
        Log.i("GasolineTradeType", "getTradeTypeShow key: " + tradeType);

        if(mTradeTypeMap != null){
            Log.e("GasolineTradeType", "mTradeTypeMap is not null");
            for(Map.Entry<String,Object> es : mTradeTypeMap.entrySet()){
                Log.i("GasolineTradeType", es.getKey()+":"+es.getValue());
                // Requires an exact key match, and the value is cast to String. If no key matches,
                // the method returns "--" without trying the local strings.
                if(es.getKey().equals(tradeType)){
                    return (String)es.getValue();
                }
            }
        }else {
            // no server-provided map yet, fall back to the local strings
            Log.i("GasolineTradeType", "mTradeTypeMap is null");
            switch (tradeType) {
                case "CASH":
                    typeShow = context.getString(R.string.car_easy_refueling_way_money);
                    break;
                case "OILCARD":
                    typeShow = context.getString(R.string.car_easy_refueling_way_card);
                    break;
                case "BANKCARD":
                    typeShow = context.getString(R.string.refueling_way_card);
                    break;
                case "ALIPAY":
                    typeShow = context.getString(R.string.refueling_way_alipay);
                    break;
                case "WECHAT":
                    typeShow = context.getString(R.string.refueling_way_wx);
                    break;
            }
        }

        return typeShow;
    }

    /**
     * Uses fixed numbering: OILCARD 0, CASH 1, BANKCARD 2, ALIPAY 3, WECHAT 4. A null code or any
     * other code, lowercase forms included, gives -1.
     */
    public static int getTradeTypeCode(String tradeType){
        if(tradeType == null)
            return  -1;
        switch (tradeType){
            case "OILCARD":
                return 0;
            case "CASH":
                return 1;
            case "BANKCARD":
                return 2;
            case "ALIPAY":
                return 3;
            case "WECHAT":
                return 4;
            default:
                return -1;
        }
    }
}
