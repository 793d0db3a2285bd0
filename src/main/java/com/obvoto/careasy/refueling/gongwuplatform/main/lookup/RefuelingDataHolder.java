/*
 * Takes the enum data and the apply list and hands them out to the lookup singletons. The reason,
 * status, oil-type and log-content lists go from BackEnum to their stores, and the apply list goes
 * to ExtraDescStore. The holder keeps the first values it gets and ignores later ones until
 * clear() resets its own two fields; clear() does not touch the stores.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import com.obvoto.careasy.refueling.gongwuplatform.main.bean.BackEnum;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefuelingDataHolder {
    private static RefuelingDataHolder instance;

    private BackEnum backEnum;

    private List<NameDesBean> applyList;

    private RefuelingDataHolder(){}

    public static RefuelingDataHolder getInstance() {
        if(instance == null) {
            instance = new RefuelingDataHolder();
        }
        return instance;
    }

    // only the first non-null values are taken over until clear() is called
    public void update(BackEnum backEnum, List<NameDesBean> applyList){
        if(backEnum != null && this.backEnum == null) {
            this.backEnum = backEnum;
            // Each list is forwarded only if present, so a BackEnum that lacks a list leaves that
            // store's earlier data in place.
            if(backEnum.getOilReasonList() != null){
                Map<String, Object> reason = new HashMap<>();
                for(NameDesBean ndb : backEnum.getOilReasonList()){
                    reason.put(ndb.getName(), ndb.getDesc());
                }
                OilReasonStore.getInstance().setReasonMap(reason);
            }
            if(backEnum.getStatusList() != null){
                // StatusLookup and OilLogContentStore accept data only while they hold none. So
                // after clear(), a new BackEnum replaces the reasons and oil types but not the
                // statuses or log contents.
                StatusLookup.getInstance().initStatusDescs(backEnum.getStatusList());
            }
            if(backEnum.getOilTypeList() != null){
                OilTypeStore.getInstance().setOilTypes(backEnum.getOilTypeList());
            }
            if(backEnum.getOilLogContentList() != null){
                OilLogContentStore.getInstance().initContentMap(backEnum.getOilLogContentList());
            }
        }

        if(applyList != null && this.applyList == null){
            this.applyList = applyList;
            Map<String, Object> extaDesc = new HashMap<>();
            for(NameDesBean bean : applyList) {
                extaDesc.put(bean.getName(), bean.getDesc());
            }
            ExtraDescStore.getInstance().setDescMap(extaDesc);
        }
    }

    public void clear(){
        backEnum = null;
        applyList = null;
    }

    public List<NameDesBean> getApplyList() {
        return applyList;
    }

    public BackEnum getBackEnum() {
        return backEnum;
    }
}
