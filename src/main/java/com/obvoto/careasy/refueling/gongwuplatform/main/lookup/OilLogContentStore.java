/*
 * Maps oil-log content names to display descriptions in one shared instance. The data arrives as a
 * list of name/description beans and is turned into a map. Once a non-empty map is held, later
 * initialisations are ignored, so the first non-empty data wins.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import android.text.TextUtils;

import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OilLogContentStore {
    private static OilLogContentStore instance;

    private Map<String,String> contentMap;

    private OilLogContentStore(){}

    public static OilLogContentStore getInstance(){
        if(instance == null){
            instance = new OilLogContentStore();
        }
        return instance;
    }

    public void initContentMap(Map<String,String> contentMap){
        // An empty held map counts as unset, so it can still be replaced.
        if(this.contentMap == null || this.contentMap.isEmpty()){
            this.contentMap = contentMap;
        }
    }

    public void initContentMap(List<NameDesBean> contentBeans){
        if(contentBeans != null){
            Map<String, String> contentMap = new HashMap<>();
            for(NameDesBean bean : contentBeans){
                // A repeated name keeps the description of its last occurrence.
                contentMap.put(bean.getName(), bean.getDesc());
            }
            initContentMap(contentMap);
        }
    }


    public String getContentDesc(String name) {
        // A null map, an empty name, a missing key and a null value all give "--".
        if(contentMap == null || TextUtils.isEmpty(name)){
            return "--";
        }
        if(contentMap.get(name) != null){
            return contentMap.get(name);
        }
        return "--";
    }
}
