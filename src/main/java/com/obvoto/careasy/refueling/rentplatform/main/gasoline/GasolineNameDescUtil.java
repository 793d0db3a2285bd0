/*
 * Looks up a description by name in a list of NameDesBean entries held by one lazily created
 * shared instance. setNameDescList must run first, because getDescByName iterates the list
 * directly. The list is walked in order, and the first entry whose name equals the argument wins;
 * with no match the result is "--".
 */
package com.obvoto.careasy.refueling.rentplatform.main.gasoline;

import com.obvoto.careasy.refueling.rentplatform.main.bean.NameDesBean;

import java.util.List;

public class GasolineNameDescUtil {

    private static GasolineNameDescUtil instance;

    private List<NameDesBean> nameDescList;

    public static GasolineNameDescUtil getInstance(){
        if(instance == null){
            instance = new GasolineNameDescUtil();
        }
        return instance;
    }

    public void setNameDescList(List<NameDesBean> mNameDescList) {
        this.nameDescList = mNameDescList;
    }

    public String getDescByName(String name){
        String desc = "--";
        for(NameDesBean bean : nameDescList){
            if(bean.getName().equals(name)){
                desc = bean.getDesc();
                break;
            }
        }
        return desc;
    }

}
