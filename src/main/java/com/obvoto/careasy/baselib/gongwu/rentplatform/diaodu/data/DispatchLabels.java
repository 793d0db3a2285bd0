package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data;

import android.content.Context;

import com.obvoto.careasy.baselib.AppResources.ColorRes;
import com.obvoto.careasy.baselib.AppResources.StringRes;
import com.obvoto.careasy.baselib.view.LabelViewGroup;

/**
 * Maps backend status and type codes to display labels for a LabelViewGroup, each a localized text
 * plus a color resource.
 */
public class DispatchLabels {

    /**
     * Returns null for a null status or any code not listed, so callers must skip the label rather
     * than show an empty one.
     */
    public static LabelViewGroup.LabelItem getStatusLabel(Context context, String status) {
        if (status == null) return null;
        LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
        // Matching is exact and case-sensitive; a code in another case falls to the default and
        // yields null.
        switch (status) {
            case "COLLECTED" :
                item.setText(context.getResources().getString(StringRes.collected));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "BE_LONG_RENTED" :
                item.setText(context.getResources().getString(StringRes.be_long_rented));
                item.setColorRes(ColorRes.c4);
                break;
            // Shares the text and color of BE_LONG_RENTED, so the two statuses look the same on
            // screen.
            case "IN_LONG_RENTED" :
                item.setText(context.getResources().getString(StringRes.be_long_rented));
                item.setColorRes(ColorRes.c4);
                break;
            case "HOSTING" :
                item.setText(context.getResources().getString(StringRes.hosting));
                item.setColorRes(ColorRes.color_4897FF);
                break;
            case "REPAIR" :
                item.setText(context.getResources().getString(StringRes.repairing));
                item.setColorRes(ColorRes.c2);
                break;
            // Unlike the other cases this code is in camel case; it must be passed exactly as
            // written to match.
            case "isSecret" :
                item.setText(context.getResources().getString(StringRes.classified));
                item.setColorRes(ColorRes.exitLogin);
                break;
            default:
                return null;
        }
        return item;
    }

    /**
     * Type codes are a separate namespace from status codes: REPAIR here gives different text and
     * color than the REPAIR status in getStatusLabel.
     */
    public static LabelViewGroup.LabelItem getTypeLabel(Context context, String type) {
        // A null type yields null before any item is built, as does any code with no case below.
        if (type == null) return null;
        LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
        switch (type) {
            case "DIRECT_CAR":
                item.setText(context.getResources().getString(StringRes.emergency));
                item.setColorRes(ColorRes.c2);
                break;
            case "HURRY_ORDER":
                item.setText(context.getResources().getString(StringRes.jidan));
                item.setColorRes(ColorRes.c2);
                break;
            // YES and ISHISTORY both show the same text but in different colors, so they stay
            // distinguishable only by color.
            case "YES":
                item.setText(context.getResources().getString(StringRes.budan));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "OWNCOMPANYCAR":
                item.setText(context.getResources().getString(StringRes.nei));
                item.setColorRes(ColorRes.c4);
                break;
            case "NOTOWNCOMPANYCAR":
                item.setText(context.getResources().getString(StringRes.wai));
                item.setColorRes(ColorRes.c4);
                break;
            // The airport and train station cases come in pickup and send-off pairs that share a
            // color within each pair, but their texts differ.
            case "AIRPORTPICKUPUSECAR":
                item.setText(context.getResources().getString(StringRes.reception_fly_station));
                item.setColorRes(ColorRes.c5);
                break;
            case "AIRPORTSENDUSECAR":
                item.setText(context.getResources().getString(StringRes.see_off_fly_station));
                item.setColorRes(ColorRes.c5);
                break;
            case "INPROVICE":
                item.setText(context.getResources().getString(StringRes.inprovice));
                item.setColorRes(ColorRes.c4);
                break;
            case "OUTPROVICE":
                item.setText(context.getResources().getString(StringRes.outprovice));
                item.setColorRes(ColorRes.c1);
                break;
            case "ONLINECAR":
                item.setText(context.getResources().getString(StringRes.net_work_car));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            // ONEKEY_CAR and ONE_KEY_TRAVEL give identical labels; changing one alone makes the
            // two codes look different.
            case "ONEKEY_CAR":
                item.setText(context.getResources().getString(StringRes.zhilawapplychuxing));
                item.setColorRes(ColorRes.c5);
                break;
            case "TRANSFER_IN":
                item.setText(context.getResources().getString(StringRes.transferin));
                item.setColorRes(ColorRes.c2);
                break;
            case "TRANSFER_OUT":
                item.setText(context.getResources().getString(StringRes.transferout));
                item.setColorRes(ColorRes.c2);
                break;
            // ONEKEY_LAW_CAR matches ONE_KEY_DUTY, and ONEKEY_PATROL_CAR matches ONE_KEY_PATROL,
            // in both text and color; keep each pair in step.
            case "ONEKEY_LAW_CAR":
                item.setText(context.getResources().getString(StringRes.publicManagerSix));
                item.setColorRes(ColorRes.c4);
                break;
            case "STATIONPICKUPUSECAR":
                item.setText(context.getResources().getString(StringRes.reception_train_station));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "STATIONSENDUSECAR":
                item.setText(context.getResources().getString(StringRes.see_off_train_station));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "ONEKEY_PATROL_CAR":
                item.setText(context.getResources().getString(StringRes.publicPatrolCar));
                item.setColorRes(ColorRes.c4);
                break;
            case "SHORTRENTUSECAR":
                item.setText(context.getResources().getString(StringRes.duanzu));
                item.setColorRes(ColorRes.c4);
                break;
            case "COMMUNICATION_CAR":
                item.setText(context.getResources().getString(StringRes.communication_car));
                item.setColorRes(ColorRes.c4);
                break;
            // NEIGHT is matched as spelled; correcting the spelling here would stop it matching
            // the incoming code.
            case "NEIGHT":
                item.setText(context.getResources().getString(StringRes.yjbc));
                item.setColorRes(ColorRes.c10);
                break;
            case "REPAIR":
                item.setText(context.getResources().getString(StringRes.weixiu));
                item.setColorRes(ColorRes.c4);
                break;
            case "MAINTAIN":
                item.setText(context.getResources().getString(StringRes.baoyang));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "APPLYUSERCONFIRMFENORMAL":
                item.setText(context.getResources().getString(StringRes.weiqueren));
                item.setColorRes(ColorRes.c4);
                break;
            case "APPLYUSERCONFIRMEXCEPTIONAL":
                item.setText(context.getResources().getString(StringRes.errordata));
                item.setColorRes(ColorRes.c2);
                break;
            case "ONEKEY_SEND_CAR":
                item.setText(context.getResources().getString(StringRes.one_key_to_car));
                item.setColorRes(ColorRes.c4);
                break;
            case "GREEN_LOGISTICS_CAR":
                item.setText(context.getResources().getString(StringRes.green_travel_car));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "CHECK_IN_ORDER":
                item.setText(context.getResources().getString(StringRes.check_order));
                item.setColorRes(ColorRes.c4);
                break;
            case "ISHISTORY":
                item.setText(context.getResources().getString(StringRes.budan));
                item.setColorRes(ColorRes.c5);
                break;
            case "ISASSIST":
                item.setText(context.getResources().getString(StringRes.assist));
                item.setColorRes(ColorRes.c5);
                break;
            case "APPOINTMENT_ORDER":
                item.setText(context.getResources().getString(StringRes.appointment));
                item.setColorRes(ColorRes.c4);
                break;
            case "FILL_ORDER":
                item.setText(context.getResources().getString(StringRes.fill_order));
                item.setColorRes(ColorRes.c4);
                break;
            case "GLOBAL_TRIP":
                item.setText(context.getResources().getString(StringRes.GLOBAL_TRIP));
                item.setColorRes(ColorRes.c1);
                break;
            case "OUT_FILL_ORDER":
                item.setText(context.getResources().getString(StringRes.out_fill_order));
                item.setColorRes(ColorRes.c4);
                break;
            // The organization and person self-driving codes produce the same label, so the badge
            // does not tell them apart.
            case "LOGISTIC_SELF_DRIVER_ORGAN":
                item.setText(context.getResources().getString(StringRes.official_self_driving));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "LOGISTIC_SELF_DRIVER_PERSON":
                item.setText(context.getResources().getString(StringRes.official_self_driving));
                item.setColorRes(ColorRes.color_3DCC6D);
                break;
            case "ALLOCATEORDER":
                item.setText(context.getResources().getString(StringRes.diaobo_btn));
                item.setColorRes(ColorRes.tv_c1_color);
                break;
            case "REJECTORDER":
                item.setText(context.getResources().getString(StringRes.reject_order));
                item.setColorRes(ColorRes.c2);
                break;
            case "ONE_KEY_TRAVEL":
                item.setText(context.getResources().getString(StringRes.zhilawapplychuxing));
                item.setColorRes(ColorRes.c5);
                break;
            case "ONE_KEY_DUTY":
                item.setText(context.getResources().getString(StringRes.publicManagerSix));
                item.setColorRes(ColorRes.c4);
                break;
            case "ONE_KEY_PATROL":
                item.setText(context.getResources().getString(StringRes.publicPatrolCar));
                item.setColorRes(ColorRes.c4);
                break;
            // OVERTIME and TIMEOUT use separate strings but the same color.
            case "OVERTIME":
                item.setText(context.getResources().getString(StringRes.over_time));
                item.setColorRes(ColorRes.c2);
                break;
            case "TIMEOUT":
                item.setText(context.getResources().getString(StringRes.time_out));
                item.setColorRes(ColorRes.c2);
                break;
            case "OTHER":
                item.setText(context.getResources().getString(StringRes.otherproblem));
                item.setColorRes(ColorRes.c5);
                break;
            // Codes with no case return null instead of a blank item, so a new backend type shows
            // no label until a case is added.
            default:
                return null;
        }
        return item;
    }
}
