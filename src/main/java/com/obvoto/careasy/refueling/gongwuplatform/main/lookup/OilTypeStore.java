/*
 * Keeps the oil-type name/description list in one shared instance. It turns an oil-type key into
 * its description by scanning that list.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;

import java.util.List;

public class OilTypeStore {
    private static OilTypeStore instance;

    private List<NameDesBean> oilTypes;

    public static OilTypeStore getInstance(){
        if(instance == null){
            instance = new OilTypeStore();
        }
        return instance;
    }

    public void setOilTypes(List<NameDesBean> nameDesBeanList){
        oilTypes = nameDesBeanList;
    }

    public String getOilTypeName(String oilTypeKey){
        if(oilTypes != null && !oilTypes.isEmpty()){
            // The first bean whose name equals the key wins. A null or empty list, or no match,
            // gives "--".
            for(NameDesBean bean : oilTypes){
                if(bean.getName().equals(oilTypeKey))
                    return bean.getDesc();
            }
        }else{
            return "--";
        }

        return "--";
    }
}
