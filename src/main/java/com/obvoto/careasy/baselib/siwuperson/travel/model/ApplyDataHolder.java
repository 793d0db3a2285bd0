/*
 * Keeps one process-wide map from use-car type key to its SingleApplyDataBean, so screens that ask
 * with the same key share the same bean. getInstance creates the holder lazily and fills the map
 * through initData.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.model;

import com.obvoto.careasy.baselib.siwuperson.travel.bean.PassengerBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.SingleApplyDataBean;

import java.util.HashMap;
import java.util.Map;

public class ApplyDataHolder {

    private static ApplyDataHolder instance = null;
    private Map<String, SingleApplyDataBean> applyDataMap;
    private static PassengerBean passenger;

    private ApplyDataHolder() {
        applyDataMap = new HashMap<>(10);

    }

    // 静态工厂方法
    public static ApplyDataHolder getInstance() {
        if (instance == null) {
            instance = new ApplyDataHolder();
            // Only initData writes the static passenger, so it is still null at the first creation
            // and the first beans get a null passenger.
            instance.initData(passenger);
        }
        return instance;
    }

    /**
     * Replaces all six entries with new beans, so a second call drops the state held in the
     * earlier ones. The four station and airport keys pass INCITY as their second argument.
     */
    public void initData(PassengerBean passenger) {
        ApplyDataHolder.passenger = passenger;
        applyDataMap.put("INCITY", new SingleApplyDataBean(ApplyDataHolder.passenger, "INCITY", "INCITY"));
        applyDataMap.put("OUTCITY", new SingleApplyDataBean(ApplyDataHolder.passenger, "OUTCITY", "OUTCITY"));
        applyDataMap.put("STATIONPICKUPUSECAR", new SingleApplyDataBean(ApplyDataHolder.passenger, "INCITY",
                "STATIONPICKUPUSECAR"));
        applyDataMap.put("STATIONSENDUSECAR", new SingleApplyDataBean(ApplyDataHolder.passenger, "INCITY",
                "STATIONSENDUSECAR"));
        applyDataMap.put("AIRPORTPICKUPUSECAR", new SingleApplyDataBean(ApplyDataHolder.passenger, "INCITY",
                "AIRPORTPICKUPUSECAR"));
        applyDataMap.put("AIRPORTSENDUSECAR", new SingleApplyDataBean(ApplyDataHolder.passenger, "INCITY",
                "AIRPORTSENDUSECAR"));
    }

    /**
     * Returns null for any key other than the six put by initData.
     */
    public SingleApplyDataBean getApplyData(String applyKey){
        return applyDataMap.get(applyKey);
    }

    public interface ApplyDataObserver{

    }
}
