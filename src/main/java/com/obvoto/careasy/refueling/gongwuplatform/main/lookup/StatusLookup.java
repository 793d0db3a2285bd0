/*
 * Turns refueling status codes into localized text and icons, and keeps a shared
 * status-description map. getStatusText and getStatusIcon read the order-status codes (NEWAPPLY,
 * EXAMINING, EXAMINED, SETOUT, ARRIVE, TORETURN, FINISHED, CANCEL, REJECT, TOBECONFIRMED).
 * getOilStatusText reads the oil-status codes (NEWAPPLY, APPROVE, GOFUEL, ARRIVESATAION, SUCCESS,
 * REJECT, TOBECONFIRMED). Text comes from string resources through the passed Context, so it
 * follows the device locale. RefuelingDataHolder fills the description map through initStatusDescs
 * with the BackEnum status list.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import android.content.Context;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusLookup {
    private static StatusLookup instance;
    /**
     * Code-to-description map supplied through initStatusDescs.
     */
    private Map<String, Object> statusDescs;

    private StatusLookup(){}

    public static StatusLookup getInstance(){
        if(instance == null) {
            instance = new StatusLookup();
        }
        return instance;
    }

    public void initStatusDescs(Map<String, Object> statusDescs) {
        // A map is taken only while none is held or the held one is empty. After that, the first
        // non-empty map stays and later calls are ignored.
        if(this.statusDescs == null || this.statusDescs.isEmpty()) {
            this.statusDescs = statusDescs;
        }
    }

    public void initStatusDescs(List<NameDesBean> nameDesBeanList){
        if(nameDesBeanList != null) {
            Map<String, Object> statusDescs = new HashMap<>();
            for(NameDesBean bean : nameDesBeanList) {
                // A duplicate name keeps its last description. A null list leaves the held map
                // untouched, while an empty list passes an empty map that still counts as unset.
                statusDescs.put(bean.getName(), bean.getDesc());
            }
            initStatusDescs(statusDescs);
        }
    }

    //状态国际化
    public String getStatusText(Context context, String data) {
        // Starts at "--", which is returned for a null code and for any code without a case. The
        // same code can give different text here than in getOilStatusText: NEWAPPLY gives
        // refueling_new_apply here but waitcheck there.
        String typeShow = "--";
        if(data == null) {
            return typeShow;
        }
        switch (data) {
            case "NEWAPPLY":
                typeShow = context.getString(R.string.refueling_new_apply);
                break;
            case "EXAMINING":
                typeShow = context.getString(R.string.waitcheck);
                break;

            case "EXAMINED":
                typeShow = context.getString(R.string.refueling_pass_check);
                break;
            case "SETOUT":
                typeShow = context.getString(R.string.refueling_oil_pass_gofuel);
                break;
            case "ARRIVE":
                typeShow = context.getString(R.string.refueling_oil_pass_arrivesataion);
                break;
            case "TORETURN":
                typeShow = context.getString(R.string.refueling_comfirm_back);
                break;
            case "FINISHED":
                typeShow = context.getString(R.string.hascomplete);
                break;
            case "CANCEL":
                typeShow = context.getString(R.string.yichexiao);
                break;
            case "REJECT":
                typeShow = context.getString(R.string.send_back_car);
                break;
            case "TOBECONFIRMED":
                typeShow = context.getString(R.string.waitcconfirmed);
                break;

        }
        return typeShow;
    }
    //油类状态国际化
    public String getOilStatusText(Context context, String data){
        // Unlike getStatusText, there is no null check, so a null code throws NullPointerException
        // from the String switch. Unknown codes give "--".
        String typeShow = "--";
        switch (data) {
            case "NEWAPPLY":
                typeShow = context.getString(R.string.waitcheck);
                break;


            case "APPROVE":
                typeShow = context.getString(R.string.oil_pass_shenhe);
                break;
            case "GOFUEL":
                typeShow = context.getString(R.string.refueling_oil_pass_gofuel);
                break;
            case "ARRIVESATAION":
                typeShow = context.getString(R.string.refueling_oil_pass_arrivesataion);
                break;
            case "SUCCESS":
                typeShow = context.getString(R.string.refueling_oil_confirm);
                break;
            case "REJECT":
                typeShow = context.getString(R.string.refueling_oil_sendback);
                break;
            case "TOBECONFIRMED":
                typeShow = context.getString(R.string.waitcconfirmed);
                break;
        }
        return typeShow;
    }

    //根据状态获取图标
    public int getStatusIcon(String status){
        // The new-submit icon is the default for codes that JsonUtils.isEmpty rejects and for
        // unknown codes, so NEWAPPLY looks the same as an unrecognised status.
        int typeIconShow = R.drawable.refueling_order_new_submmit_icon;

        if(JsonUtils.isEmpty(status)){
            return typeIconShow;
        }

        switch (status){
            case "NEWAPPLY":
                typeIconShow = R.drawable.refueling_order_new_submmit_icon;
                break;
            case "EXAMINING":
                typeIconShow = R.drawable.refueling_order_checking_icon;
                break;
            case "EXAMINED":
                typeIconShow = R.drawable.refueling_order_approved_icon;
                break;
            case "SETOUT":
                typeIconShow = R.drawable.refueling_order_director_icon;
                break;
            case "ARRIVE":
                typeIconShow = R.drawable.refueling_order_arriving_icon;
                break;
            case "FINISHED":
                typeIconShow = R.drawable.refueling_order_approved_icon;
                break;
            case "CANCEL":
                typeIconShow = R.drawable.refueling_order_cancel_icon;
                break;
            // EXAMINED and FINISHED share the approved icon, and REJECT and TORETURN share the
            // back icon, so the icon alone cannot tell those pairs apart.
            case "REJECT":
                typeIconShow = R.drawable.refueling_order_back_icon;
                break;
            case "TOBECONFIRMED":
                typeIconShow = R.drawable.refueling_order_waiting_icon;
                break;
            case "TORETURN":
                typeIconShow = R.drawable.refueling_order_back_icon;
                break;
        }
        return typeIconShow;
    }




}
