/*
 * Entry point for second-level push messages: it turns the deploy sign and the push-type string
 * into a handler call. It first derives applyType from the sign, then stops with a toast when the
 * user has no linked organization. It also stops when pushType or category is blank. The push-type
 * strings "2" to "7" map to six handlers, and each handler receives a different subset of the
 * message fields.
 */
package com.obvoto.careasy.baselib.base.mymessage.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;

/**
 * 第二层类型的事件处理
 */
public class SecondaryMessageStarter {

    public static void startSecondaryMessage(Context context, String jmessageConstant, String pushTypeConstant,
                                             String ordersncConstant, String applySnConstant, String organConstant,
                                             String sendCarOrgan, String sendCarOrganName, String warnType,
                                             String workFlowSn, String remindUserName, String remindDate,
                                             String nodeWalkSn, String nodeName) {

        // Examples: a sign containing "GOV" or "COMPANY" gives 0; "RENT_TOB" gives 1. Any other
        // sign, including one that mentions none of these, gives 2. A null sign throws at the
        // contains call.
        int applyType;
        Log.i("MessageTurn", "startSecondaryMessage deploySign: " + jmessageConstant);
        Log.i("MessageTurn", "startSecondaryMessage pushType: " + pushTypeConstant);
        Log.i("MessageTurn", "startSecondaryMessage category: " + ordersncConstant);
        Log.i("MessageTurn", "startSecondaryMessage sn: " + applySnConstant);

        if (jmessageConstant.contains("GOV") || jmessageConstant.contains("COMPANY")) {
            applyType = 0;
        } else if (jmessageConstant.contains("RENT_TOB")) {
            applyType = 1;
        } else {
            applyType = 2;
        }
        // The organization check runs before the push-type validation, so an unlinked user sees
        // the toast even when the message itself is blank.
        final SharedPreferences userInfoPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        String organId = userInfoPreferences.getString("organid", "");
        boolean noLinkedOrganization = JsonUtils.isEmpty(organId);

        if (noLinkedOrganization) {//未关联单位时暂不支持处理消息
            ToastHelper.getInstance().showToast(context, context.getString(R.string.message_not_support_tip));
            return;
        }


        // Both values are checked after StringDisplayUtil.toDisplayString, not as raw strings.
        if (TextUtils.isEmpty(StringDisplayUtil.toDisplayString(pushTypeConstant)) || TextUtils.isEmpty(StringDisplayUtil.toDisplayString(ordersncConstant))) {
            return;
        }

        // A string other than "2" to "7" leaves pushType at -1, which falls to the default branch
        // and does nothing; for example, "5" becomes 3.
        int pushType = -1;
        switch (pushTypeConstant) {
            case "2":
                pushType = 0;
                break;
            case "3":
                pushType = 1;
                break;
            case "4":
                pushType = 2;
                break;
            case "5":
                pushType = 3;
                break;
            case "6":
                pushType = 4;
                break;
            case "7":
                pushType = 5;
                break;
        }

        // Only MessageRouter receives the workflow, reminder and node fields, and only
        // PushTypeDispatcherUtil receives the send-car fields, warnType and the raw push-type
        // string. Push type "7" reaches OrderCategoryFilter, whose switch takes no action for any
        // category.
        switch (pushType) {
            case 0:
                MessageRouter.route(context, jmessageConstant, applyType, ordersncConstant,
                        applySnConstant, organConstant, workFlowSn, remindUserName, remindDate, nodeWalkSn, nodeName);
                break;
            case 1:
                OrderPushHandler.dispatchMessage(context, jmessageConstant, applyType, ordersncConstant, applySnConstant);
                break;
            case 2:
                CheckMessageHandler.handleCheckMessage(context, jmessageConstant, applyType, ordersncConstant, applySnConstant);
                break;
            case 3:
                PushTypeDispatcherUtil.dispatchPush(context, jmessageConstant, applyType, ordersncConstant, applySnConstant, organConstant,sendCarOrgan,pushTypeConstant,sendCarOrganName, warnType);
                break;
            case 4:
                PushTypeDriverUtil.dispatchPush(context, jmessageConstant, applyType, ordersncConstant, applySnConstant);
                break;
            case 5:
                OrderCategoryFilter.handleOrderCategory(context, jmessageConstant, applyType, ordersncConstant);
                break;
            default: break;
        }
    }
}
