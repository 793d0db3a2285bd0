/*
 * Opens the screen that fits an approval-type push message, chosen by its category and by
 * applyType (0, 1 or 2). handleCheckMessage is the only entry point; each category either does
 * nothing or goes to one of three helpers. openApplyCheck either asks the server about a given
 * application sn through fetchApplyAndRoute, or starts a redirect bridge when no sn is given.
 * fetchApplyAndRoute sets the organ type in SwitchOrganUtil before it sends the request, and its
 * callback then opens a completed or pending check screen. openRefuelingRedirect starts the
 * refueling bridge for the organ type; an applyType other than 0, 1 or 2 opens nothing in any
 * helper.
 */
package com.obvoto.careasy.baselib.base.mymessage.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.addcompany.AddToCompanyCheckActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.mymessage.bridge.OuterOrganAuthRedirectBridge;
import com.obvoto.careasy.baselib.base.mymessage.bridge.RefuelingGovRedirectBridge;
import com.obvoto.careasy.baselib.base.mymessage.bridge.RefuelingRedirectBridge;
import com.obvoto.careasy.baselib.base.mymessage.bridge.TaskStepRedirectBridge;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class CheckMessageHandler {

    /**
     * Switching on a String makes a null category throw NullPointerException. Only REMINDCHECK and
     * CHECKNEWORDER pass the message's sn on to openApplyCheck; NEWORDER, ORDERUPDATE and
     * CHECKPASS pass an empty string instead of the sn.
     */
    static void handleCheckMessage(Context context, String jmessageConstant, int applyType,
                                   String category, String sn) {
        switch (category) {
            case "NEWORDER": //新申请
                openApplyCheck(context, applyType, "");
                break;
            case "ORDERUPDATE": //申请更新
                openApplyCheck(context, applyType, "");
                break;
            case "CHECKPASS": //初审通过
                openApplyCheck(context, applyType, "");
                break;
            // Every category in this fall-through group, and the other empty cases below, opens
            // nothing.
            case "CHECKNOPASS": //初审未通过
            case "SENDCARSUCCESS": //派车成功
            case "NEWTASK": //新任务
            case "ORDERCANCEL": //申请取消
            case "ADDSENDCAR": //补派车
            case "TASKAFFIRM": //任务确认
            case "DRIVERARRIVE": //司机到达
            case "RETURNCARNOTICE": //还车通知
            case "RETURNCARSUCCESS": // 归还成功
            case "ORDERSENDBACK": //申请退回
            case "SUBMITEVALUATE": //提交完成
            case "DUEDATEREMIND": //到期提醒
            case "OVERDUEREMIND": //超期提醒
            case "BUDGETREMIND": //预算提醒
                break;
            case "ADDOILFINISH": //添油完成
                openRefuelingRedirect(context, applyType);
                break;
            case "NOTICEBULLETIN": //通知公告
                break;
            case "NEWTEAMAPPLICANT": //团队-新的申请人
                // The checks run in order, so GOV and COMPANY signs both open the "GOV" screen.
                // RENT_TOB must be tested before RENT, because "RENT_TOB" also contains "RENT":
                // the sign "RENT_TOB" opens "RENT_TOB", while a plain "RENT" sign opens "RENT". A
                // sign that matches none of them opens nothing.
                if (jmessageConstant.contains("GOV") || jmessageConstant.contains("COMPANY")) {
                    AddToCompanyCheckActivity.start(context, "GOV");
                } else if (jmessageConstant.contains("RENT_TOB")) {
                    AddToCompanyCheckActivity.start(context, "RENT_TOB");
                } else if (jmessageConstant.contains("RENT")) {
                    AddToCompanyCheckActivity.start(context, "RENT");
                }
                break;
            case "REMINDCHECK": //加油 - 审批提醒
                openApplyCheck(context, applyType, sn);
                break;
            case "REMINDSENDCAR": //加油 - 派车提醒
                break;
            case "UPDATESENDCAR": //加油 - 提供一份信息
                break;
            case "CONFIRMTASK": //加油 - 任务确认
                break;
            case "CHANGEORDER": //加油 - 修改申请
                break;
            case "REMINDEVALUATION": //加油 - 评价提醒
                break;
            case "PAYSUCCESS": //交费成功
            case "COLLECTDESPATCH": //收车待确认
            case "SYSTEMNOTICE":  //系统通知
                break;
            case "ADDOILAPPLY"://加油申请
                openRefuelingRedirect(context, applyType);
                break;
            case "CHECKNEWORDER": //新申请待审批
                openApplyCheck(context, applyType, sn);
                break;
            case "OTHER": //其他的情形
                break;
            default:
                break;
        }
    }


    /**
     * A non-empty sn always goes through fetchApplyAndRoute, whatever the type. Without an sn,
     * type 0 asks the outer-organ auth endpoint and types 1 and 2 run the task-step bridge.
     */
    private static void openApplyCheck(Context context, int applyType, String sn) {
        if (applyType == 0) {
            if (!JsonUtils.isEmpty(sn)) {
                fetchApplyAndRoute(sn,applyType,context);
            } else {
                OuterOrganAuthRedirectBridge organAuthBridge = new OuterOrganAuthRedirectBridge(context,0);
                // The user id is read from the "user_info_car" preferences under "applyUserId"; if
                // the key is missing, an empty string is sent as the userId.
                final SharedPreferences userInfoPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userInfoPreferences.getString("applyUserId", ""));
                organAuthBridge.startWithParams(context,true, ApiUrls.outOrganCheckAuthUrl, params);
            }
        } else if (1 == applyType || 2 == applyType) {
            if (!JsonUtils.isEmpty(sn)) {
                fetchApplyAndRoute(sn,applyType,context);
            } else {
                TaskStepRedirectBridge redirectBridge = new TaskStepRedirectBridge(context, 0, applyType);
                redirectBridge.run();
            }
        }
    }

    /**
     * 添加  sn 跳转请求
     */
    private static void fetchApplyAndRoute(String sn, final int applyType, final Context context){
        // The request body carries only the application sn, under the key "applySn".
        Map applyIdAndCheckSn = new HashMap<>();
        applyIdAndCheckSn.put("applySn", sn);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(context, null);
        requestTask2.setMode(0);
        // The callback does nothing when result is null, so a null response shows no message and
        // opens no screen.
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> header) {
                if (result != null) {
                    try {
                        String status = (String) result.get("result");
                        String message = (String) result.get("message");
                        // A missing status, or any status other than "success", counts as failure.
                        // The server message is shown unless it is empty or the literal text
                        // "null", and the organ type is then set again from
                        // SwitchOrganUtil.switchType.
                        if (JsonUtils.isEmpty(status) || !"success".equals(status)) {
                            if (!TextUtils.isEmpty(message)) {
                                if (!TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        } else {
                            // "model" holds a JSON string that is parsed into a map. A missing
                            // model or a non-string value ends in the catch block below.
                            Map<String, Object> applyIdAndCheckDB = JsonUtils.parseToMap((String) result.get("model"));
                            String applyId = (String) applyIdAndCheckDB.get("applyId");
                            // An absent hasCheck counts as not checked.
                            boolean hasCheckFlag = "YES".equals(applyIdAndCheckDB.get("hasCheck"));
                            // The completed screens open only when hasCheck is "YES" and applyId
                            // is non-empty; otherwise the pending screens open, even if applyId is
                            // null. Example: applyType 0, hasCheck "YES", orderEntry
                            // "GREEN_LOGISTICS_CAR" opens GreenTravelCarHasCheckedActivity.
                            // applyType 2 with hasCheck "NO" opens RentNewCarStatusActivity.
                            if (hasCheckFlag && !JsonUtils.isEmpty(applyId)) {
                                if (applyType == 0) {
                                    String jumpToWhichOne = (String) applyIdAndCheckDB.get("orderEntry");
                                    if (!JsonUtils.isEmpty(jumpToWhichOne) && TextUtils.equals(jumpToWhichOne, "GREEN_LOGISTICS_CAR")) {
                                        ActivityNavigator.getInstance().openDynamicRoute(context, sn, applyId, "/check/GreenTravelCarHasCheckedActivity");
                                    } else {
                                        ActivityNavigator.getInstance().openDynamicRoute(context, sn, applyId, "/check/NewCarStatusCompleteActivity");
                                    }
                                } else if (1 == applyType || 2 == applyType) {
                                    ActivityNavigator.getInstance().openDynamicRoute(context, sn, applyId, "/check/RentNewCarStatusCompleteActivity");
                                }
                            } else {
                                 if (applyType == 0) {
                                     String jumpToWhichOne = (String) applyIdAndCheckDB.get("orderEntry");
                                     if (!JsonUtils.isEmpty(jumpToWhichOne) && TextUtils.equals(jumpToWhichOne, "GREEN_LOGISTICS_CAR")) {
                                         ActivityNavigator.getInstance().openDynamicRoute(context, sn, applyId, "/check/GreenTravelCarWaitCheckActivity");
                                     } else {
                                         ActivityNavigator.getInstance().openDynamicRoute(context, sn, applyId, "/check/NewCarStatusActivity");
                                     }
                                 } else if (1 == applyType || 2 == applyType) {
                                     ActivityNavigator.getInstance().openDynamicRoute(context, sn, applyId, "/check/RentNewCarStatusActivity");
                                 }
                            }

                        }
                    } catch (Exception e) {
                        // Any parse or cast failure in the response shows a notice after the stack
                        // trace.
                        e.printStackTrace();
                        CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                    }
                }
            }
        });
        // The organ type is set before execute, so the switch is already in place when the request
        // goes out. Type 0 queries applyIdAndCheckByApplySnUrl, while types 1 and 2 query
        // applyIdByApplySnUrl; the callback parses both replies the same way.
        if (applyType == 0) {
            SwitchOrganUtil.getInstance().applyType(context, 0);
            requestTask2.execute(ApiUrls.applyIdAndCheckByApplySnUrl, applyIdAndCheckSn);
        } else if (1 == applyType || 2 == applyType) {
            if (1 == applyType) {
                SwitchOrganUtil.getInstance().applyType(context, 1);
            } else {
                SwitchOrganUtil.getInstance().applyType(context, 2);
            }
            requestTask2.execute(ApiUrls.applyIdByApplySnUrl, applyIdAndCheckSn);
        }

    }

    /**
     * Type 0 uses the government refueling bridge; types 1 and 2 use the shared refueling bridge
     * and pass the type on to it.
     */
    private static void openRefuelingRedirect(Context context, int applyType) {
        if (applyType == 0) {
            RefuelingGovRedirectBridge redirectBridge = new RefuelingGovRedirectBridge(context);
            redirectBridge.run();
        } else if (1 == applyType || 2 == applyType) {
            RefuelingRedirectBridge redirectBridge = new RefuelingRedirectBridge(context, applyType);
            redirectBridge.run();
        }
    }
}
