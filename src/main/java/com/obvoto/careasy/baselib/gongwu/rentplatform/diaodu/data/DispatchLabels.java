/*
 * Turns dispatch record codes into coloured labels for a LabelViewGroup. Each of the two static
 * lookups maps one code string to a LabelItem whose text comes from a string resource and whose
 * colour is a colour resource id. The class holds no state, so calls can be made in any order. A
 * caller passes a record's code and gets back either a ready label or null, which it must treat as
 * "no label" for that code. The context is only used to resolve text, so it is touched only when a
 * code matches a case.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data;

import android.content.Context;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.LabelViewGroup;

public class DispatchLabels {

    /**
     * Matches status by exact, case-sensitive string equality, so "collected" or " COLLECTED" fall
     * to the default and give null; null is checked first because switching on a null String
     * throws NullPointerException.
     */
    public static LabelViewGroup.LabelItem getStatusLabel(Context context, String status) {
        if (status == null) return null;
        // The item is built before the match is known; on an unknown code it is dropped and null
        // returned, so callers never receive a half-filled label.
        LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
        switch (status) {
            case "COLLECTED" :
                item.setText(context.getResources().getString(R.string.collected));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            // BE_LONG_RENTED and IN_LONG_RENTED yield identical labels, with the same
            // be_long_rented text and c4 colour, so the two statuses look the same on screen.
            case "BE_LONG_RENTED" :
                item.setText(context.getResources().getString(R.string.be_long_rented));
                item.setColorRes(R.color.c4);
                break;
            case "IN_LONG_RENTED" :
                item.setText(context.getResources().getString(R.string.be_long_rented));
                item.setColorRes(R.color.c4);
                break;
            case "HOSTING" :
                item.setText(context.getResources().getString(R.string.hosting));
                item.setColorRes(R.color.color_4897FF);
                break;
            // This status REPAIR is separate from the REPAIR case in getTypeLabel, which uses
            // weixiu text and c4 instead of repairing text and c2; which method the caller uses
            // decides the label shown.
            case "REPAIR" :
                item.setText(context.getResources().getString(R.string.repairing));
                item.setColorRes(R.color.c2);
                break;
            // Unlike the other keys this one is camel case, so only the exact spelling "isSecret"
            // matches.
            case "isSecret" :
                item.setText(context.getResources().getString(R.string.classified));
                item.setColorRes(R.color.exitLogin);
                break;
            default:
                return null;
        }
        return item;
    }

    /**
     * Works like getStatusLabel over the larger set of order and usage type codes: null or any
     * unlisted code returns null, and each listed code sets both text and colour before its break.
     * A caller showing several labels calls this once per code.
     */
    public static LabelViewGroup.LabelItem getTypeLabel(Context context, String type) {
        if (type == null) return null;
        LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
        switch (type) {
            case "DIRECT_CAR":
                item.setText(context.getResources().getString(R.string.emergency));
                item.setColorRes(R.color.c2);
                break;
            case "HURRY_ORDER":
                item.setText(context.getResources().getString(R.string.jidan));
                item.setColorRes(R.color.c2);
                break;
            // YES and ISHISTORY further down share the budan text but differ in colour,
            // color_3DCC6D here versus c5 there, so colour is the only visible difference.
            case "YES":
                item.setText(context.getResources().getString(R.string.budan));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            case "OWNCOMPANYCAR":
                item.setText(context.getResources().getString(R.string.nei));
                item.setColorRes(R.color.c4);
                break;
            case "NOTOWNCOMPANYCAR":
                item.setText(context.getResources().getString(R.string.wai));
                item.setColorRes(R.color.c4);
                break;
            // Airport pickup and send share colour c5 but have separate texts; the train-station
            // pickup and send pair further down does the same with color_3DCC6D.
            case "AIRPORTPICKUPUSECAR":
                item.setText(context.getResources().getString(R.string.reception_fly_station));
                item.setColorRes(R.color.c5);
                break;
            case "AIRPORTSENDUSECAR":
                item.setText(context.getResources().getString(R.string.see_off_fly_station));
                item.setColorRes(R.color.c5);
                break;
            case "INPROVICE":
                item.setText(context.getResources().getString(R.string.inprovice));
                item.setColorRes(R.color.c4);
                break;
            case "OUTPROVICE":
                item.setText(context.getResources().getString(R.string.outprovice));
                item.setColorRes(R.color.c1);
                break;
            case "ONLINECAR":
                item.setText(context.getResources().getString(R.string.net_work_car));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            // Several codes come in pairs that render identically: ONEKEY_CAR and ONE_KEY_TRAVEL
            // share zhilawapplychuxing with c5, ONEKEY_LAW_CAR and ONE_KEY_DUTY share
            // publicManagerSix with c4, and ONEKEY_PATROL_CAR and ONE_KEY_PATROL share
            // publicPatrolCar with c4. Editing one case of a pair without the other makes the pair
            // diverge.
            case "ONEKEY_CAR":
                item.setText(context.getResources().getString(R.string.zhilawapplychuxing));
                item.setColorRes(R.color.c5);
                break;
            case "TRANSFER_IN":
                item.setText(context.getResources().getString(R.string.transferin));
                item.setColorRes(R.color.c2);
                break;
            case "TRANSFER_OUT":
                item.setText(context.getResources().getString(R.string.transferout));
                item.setColorRes(R.color.c2);
                break;
            case "ONEKEY_LAW_CAR":
                item.setText(context.getResources().getString(R.string.publicManagerSix));
                item.setColorRes(R.color.c4);
                break;
            case "STATIONPICKUPUSECAR":
                item.setText(context.getResources().getString(R.string.reception_train_station));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            case "STATIONSENDUSECAR":
                item.setText(context.getResources().getString(R.string.see_off_train_station));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            case "ONEKEY_PATROL_CAR":
                item.setText(context.getResources().getString(R.string.publicPatrolCar));
                item.setColorRes(R.color.c4);
                break;
            case "SHORTRENTUSECAR":
                item.setText(context.getResources().getString(R.string.duanzu));
                item.setColorRes(R.color.c4);
                break;
            case "COMMUNICATION_CAR":
                item.setText(context.getResources().getString(R.string.communication_car));
                item.setColorRes(R.color.c4);
                break;
            case "NEIGHT":
                item.setText(context.getResources().getString(R.string.yjbc));
                item.setColorRes(R.color.c10);
                break;
            // Same REPAIR code as in getStatusLabel but a different label; see the note there.
            case "REPAIR":
                item.setText(context.getResources().getString(R.string.weixiu));
                item.setColorRes(R.color.c4);
                break;
            case "MAINTAIN":
                item.setText(context.getResources().getString(R.string.baoyang));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            case "APPLYUSERCONFIRMFENORMAL":
                item.setText(context.getResources().getString(R.string.weiqueren));
                item.setColorRes(R.color.c4);
                break;
            case "APPLYUSERCONFIRMEXCEPTIONAL":
                item.setText(context.getResources().getString(R.string.errordata));
                item.setColorRes(R.color.c2);
                break;
            case "ONEKEY_SEND_CAR":
                item.setText(context.getResources().getString(R.string.one_key_to_car));
                item.setColorRes(R.color.c4);
                break;
            case "GREEN_LOGISTICS_CAR":
                item.setText(context.getResources().getString(R.string.green_travel_car));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            case "CHECK_IN_ORDER":
                item.setText(context.getResources().getString(R.string.check_order));
                item.setColorRes(R.color.c4);
                break;
            case "ISHISTORY":
                item.setText(context.getResources().getString(R.string.budan));
                item.setColorRes(R.color.c5);
                break;
            case "ISASSIST":
                item.setText(context.getResources().getString(R.string.assist));
                item.setColorRes(R.color.c5);
                break;
            case "APPOINTMENT_ORDER":
                item.setText(context.getResources().getString(R.string.appointment));
                item.setColorRes(R.color.c4);
                break;
            case "FILL_ORDER":
                item.setText(context.getResources().getString(R.string.fill_order));
                item.setColorRes(R.color.c4);
                break;
            case "GLOBAL_TRIP":
                item.setText(context.getResources().getString(R.string.GLOBAL_TRIP));
                item.setColorRes(R.color.c1);
                break;
            case "OUT_FILL_ORDER":
                item.setText(context.getResources().getString(R.string.out_fill_order));
                item.setColorRes(R.color.c4);
                break;
            // Both self-driving codes, ORGAN and PERSON, map to the same official_self_driving
            // text and color_3DCC6D colour.
            case "LOGISTIC_SELF_DRIVER_ORGAN":
                item.setText(context.getResources().getString(R.string.official_self_driving));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            case "LOGISTIC_SELF_DRIVER_PERSON":
                item.setText(context.getResources().getString(R.string.official_self_driving));
                item.setColorRes(R.color.color_3DCC6D);
                break;
            // The only case here that uses tv_c1_color rather than a cN or color_ colour resource.
            case "ALLOCATEORDER":
                item.setText(context.getResources().getString(R.string.diaobo_btn));
                item.setColorRes(R.color.tv_c1_color);
                break;
            case "REJECTORDER":
                item.setText(context.getResources().getString(R.string.reject_order));
                item.setColorRes(R.color.c2);
                break;
            case "ONE_KEY_TRAVEL":
                item.setText(context.getResources().getString(R.string.zhilawapplychuxing));
                item.setColorRes(R.color.c5);
                break;
            case "ONE_KEY_DUTY":
                item.setText(context.getResources().getString(R.string.publicManagerSix));
                item.setColorRes(R.color.c4);
                break;
            case "ONE_KEY_PATROL":
                item.setText(context.getResources().getString(R.string.publicPatrolCar));
                item.setColorRes(R.color.c4);
                break;
            // OVERTIME and TIMEOUT are separate keys with separate strings, over_time and
            // time_out, both shown in c2.
            case "OVERTIME":
                item.setText(context.getResources().getString(R.string.over_time));
                item.setColorRes(R.color.c2);
                break;
            case "TIMEOUT":
                item.setText(context.getResources().getString(R.string.time_out));
                item.setColorRes(R.color.c2);
                break;
            case "OTHER":
                item.setText(context.getResources().getString(R.string.otherproblem));
                item.setColorRes(R.color.c5);
                break;
            // Any code not listed, including other spellings or casings of a listed one, gives
            // null rather than a fallback label.
            default:
                return null;
        }
        return item;
    }
}
