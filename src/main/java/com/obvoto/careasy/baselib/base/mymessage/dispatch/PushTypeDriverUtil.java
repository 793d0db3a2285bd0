/*
 * Routes an incoming push message to follow-up work, based on its message type and its push
 * channel (pushType 0, 1 or 2). dispatchPush first refreshes the user's organization data through
 * syncUserInfo when pushType is 1 or 2. It then switches on the type: task-related types fetch the
 * driver task and open its detail page, and CHECKPASS runs a refueling redirect bridge. Before
 * each request, SwitchOrganUtil.applyType is set to the push channel; on failed task lookups the
 * stored SwitchOrganUtil.switchType is applied again. The task JSON becomes one of three
 * DriverTaskBean types, chosen by channel, task type and step mode, and the order status picks the
 * flags passed to ActivityNavigator.
 */
package com.obvoto.careasy.baselib.base.mymessage.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.mymessage.bridge.RefuelingGovRedirectBridge;
import com.obvoto.careasy.baselib.base.mymessage.bridge.RefuelingRedirectBridge;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private holder of static helpers with no fields, so calls share no state here beyond
 * SwitchOrganUtil and CarEasyApplication.
 */
class PushTypeDriverUtil {

    /**
     * userId is not read in this body. type must be non-null, since a Java string switch on null
     * throws NullPointerException before any case is checked.
     */
    static void dispatchPush(final Context context, String userId,
                              final int pushType, String type, final String orderSn) {
        // The sync runs before the switch and on its own request, so for pushType 1 or 2 two
        // requests may be sent and applyType is called twice with the same value; pushType 0 or
        // any other value skips it.
        if (1 == pushType || 2 == pushType) {
            syncUserInfo(context, pushType);
        }
        // Only TASKREVOKE, NEWTASK, RETURNCARSUCCESS, TASKCANCEL and UPDATETASK load the task, and
        // CHECKPASS redirects; every other listed type does nothing here.
        switch (type) {
            case "OTHER":
                break;
            case "TASKREVOKE":
                loadDriverTask(context, pushType, orderSn);
                break;
            case "SYSTEMNOTICE":
                break;
            case "CONFIRMTASK":
                break;
            case "NEWTASK":
                loadDriverTask(context, pushType, orderSn);
                break;
            case "DRIVERARRIVE":
                break;
            case "REMINDEVALUATION":
                break;
            case "ADDSENDCAR":
                break;
            case "SUBMITEVALUATE":
                break;
            case "ADDOILAPPLY":
                break;
            case "CHECKPASS":
                // redirectToPage picks the bridge from pushType, so a pushType outside 0–2 makes
                // CHECKPASS a no-op.
                redirectToPage(context, pushType);
                break;
            case "PAYSUCCESS":
                break;
            case "CHECKNOPASS":
                break;
            case "ADDOILFINISH":
                break;
            case "ORDERCANCEL":
                break;
            case "SENDCARSUCCESS":
                break;
            case "NEWORDER":
                break;
            case "NEWTEAMAPPLICANT":
                break;
            case "ORDERUPDATE":
                break;
            case "COLLECTDESPATCH":
                break;
            case "CHANGEORDER":
                break;
            case "NOTICEBULLETIN":
                break;
            case "RETURNCARSUCCESS":
                loadDriverTask(context, pushType, orderSn);
                break;
            case "RETURNCARNOTICE":
                break;
            case "ORDERSENDBACK":
                break;
            case "OVERDUEREMIND":
                break;
            case "BUDGETREMIND":
                break;
            case "REMINDCHECK":
                break;
            case "REMINDSENDCAR":
                break;
            case "UPDATESENDCAR":
                break;
            case "DUEDATEREMIND":
                break;
            case "TASKAFFIRM":
                break;
            case "TASKCANCEL"://进入详情
                loadDriverTask(context, pushType, orderSn);
                break;
            case "UPDATETASK"://进入详情
                loadDriverTask(context, pushType, orderSn);
                break;
            // Types not listed fall through with no action.
            default:
        }


    }

    /**
     * 查询司机任务详情，并跳转到对应的任务页面
     */
    private static void loadDriverTask(final Context context, final int pushType, final String orderSn){
        // The auth_id from the "user_info_car" preferences becomes "" when absent, and is still
        // sent as authId in both branches below.
        String userData = CommonUtils.getPreferences(context, "user_info_car").getString("auth_id", "");
        // pushType 0 uses driverOrderTaskDetailUrl and the gongwuplatform bean; 1 and 2 use
        // mobileDriverOrderTaskDetailUrl and the rentplatform beans; any other pushType sends no
        // request.
        if (pushType == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("orderSn", orderSn);
            params.put("authId", userData);
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context,null);
            httpRequestTask.setRequestType(0);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void postFormComplete(Map<String, Object> result, Map<String, String> map) {
                    try {
                        if (null != result) {
                            // The response map is read by the keys result, message and model; a
                            // non-String value makes the cast throw, which lands in the catch
                            // below and applies switchType again.
                            String resultCode = (String) result.get("result");
                            String info = (String) result.get("message");
                            LogUtils.logLongInfo("PushTypeDriverUtil", result.toString());
                            // Anything other than the exact string "success" counts as failure;
                            // the message is shown only when it is non-empty and not the literal
                            // text "null".
                            if (JsonUtils.isEmpty(resultCode) || !"success".equals(resultCode)) {
                                if(!TextUtils.isEmpty(info) && !TextUtils.equals("null",info)) {
                                    CommonUtils.showToast(context, info);
                                }
                                // Applies the stored switchType, replacing the 0 set just before
                                // the request was sent.
                                SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                                return;
                            }

                            String sendModel = (String) result.get("model");
                            // A null or empty model string gives a null bean from Gson, so no page
                            // opens and switchType is not applied again.
                            DriverTaskBean driverTaskBean = new Gson().fromJson(sendModel, DriverTaskBean.class);
                            if (null != driverTaskBean) {
                                String orderCarStatus = driverTaskBean.getOrderCarStatus();

                                // WAITSTART or START opens the detail page with both flags true;
                                // any other non-empty status opens it with both false; an empty
                                // status opens nothing. The success path leaves applyType at 0.
                                if ("WAITSTART".equals(orderCarStatus)||
                                        "START".equals(orderCarStatus)) {// 待开始和执行中的任务
                                    ActivityNavigator.getInstance().openDriverTaskOrderDetail(context, driverTaskBean, true, true);
                                } else if (!JsonUtils.isEmpty(orderCarStatus)) {
                                    ActivityNavigator.getInstance().openDriverTaskOrderDetail(context, driverTaskBean, false, false);
                                }
                            }

                        } else {
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);//失败后恢复选择的组织
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);//失败后恢复选择的组织
                    }
                }
            });
            // Called after the callback is set and before execute, so the channel's type is
            // already applied when the request goes out.
            SwitchOrganUtil.getInstance().applyType(context, 0);
            httpRequestTask.execute(ApiUrls.driverOrderTaskDetailUrl, params);
        } else if (1 == pushType || 2 == pushType) {
            Map<String, String> params = new HashMap<>();
            params.put("orderSn", orderSn);
            params.put("authId", userData);
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
            httpRequestTask.setRequestType(0);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void postFormComplete(Map<String, Object> result, Map<String, String> map) {
                    try {
                        if (null != result) {
                            String resultCode = (String) result.get("result");
                            String info = (String) result.get("message");
                            LogUtils.logLongInfo("PushTypeDriverUtil", result.toString());
                            if (JsonUtils.isEmpty(resultCode) || !"success".equals(resultCode)) {
                                if(!TextUtils.isEmpty(info) && !TextUtils.equals("null",info)) {
                                    CommonUtils.showToast(context, info);
                                }
                                SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);//失败后恢复选择的组织
                                return;
                            }
                            String sendModel = (String) result.get("model");
                            // An empty model returns quietly: no toast, and applyType stays at the
                            // channel value.
                            if (JsonUtils.isEmpty(sendModel)) {
                                return;
                            }
                            // Two-level parse: model holds taskType, taskMode and data, and data
                            // is itself a JSON string, parsed again here only to read carImg; the
                            // raw strData is handed to the route methods for typed parsing.
                            Map<String, Object> map1 = JsonUtils.parseToMap(sendModel);
                            String taskType = (String) map1.get("taskType");
                            String taskMode = (String) map1.get("taskMode");//FOUR_STEP_MODE 四步  THREE_STEP_MODE 三步
                            String strData = (String) map1.get("data");
                            Map<String, Object> model = JsonUtils.parseToMap(strData);
                            String carImg = (String) model.get("carImg");
                            // This check comes after both parses, so an empty taskMode stops
                            // shuttle and allocation tasks as well, not just special-car ones.
                            if (JsonUtils.isEmpty(taskMode)) {
                                return;
                            }

                            // SHUTTLE_BUS_SERVICE opens the commute list; SPECIAL_CAR_SERVICE
                            // branches on taskMode; BIZ_TRAVEL_SERVICE does nothing;
                            // ALLOCATION_SERVICE opens the rent detail tagged "DIAOBO"; other task
                            // types do nothing.
                            if("SHUTTLE_BUS_SERVICE".equals(taskType)){
                                //班车
                                ActivityNavigator.getInstance().openCommuteTask(context, false);
                            }else if("SPECIAL_CAR_SERVICE".equals(taskType)){
                                //专车
                                if ("FOUR_STEP_MODE".equals(taskMode)) {//四步

                                    // The global appMode and mode are set before navigating, so
                                    // pages opened next can read them. Four-step and three-step
                                    // take the same route and differ only in appMode.
                                    CarEasyApplication.appMode = "FOUR_STEP_MODE";
                                    CarEasyApplication.mode = "YES";
                                    routeThreeStepTask(strData, context, carImg);
                                } else if ("THREE_STEP_MODE".equals(taskMode)) {//三步

                                    CarEasyApplication.appMode = "THREE_STEP_MODE";
                                    CarEasyApplication.mode = "YES";
                                    routeThreeStepTask(strData, context, carImg);
                                } else {//二步

                                    // Any other non-empty taskMode falls here, e.g. an unknown
                                    // mode string gives appMode EASY_MODE, mode NO and the
                                    // two-step route.
                                    CarEasyApplication.appMode = "EASY_MODE";
                                    CarEasyApplication.mode = "NO";
                                    routeTwoStepTask(strData, context, carImg);
                                }
                            }else if("BIZ_TRAVEL_SERVICE".equals(taskType)){
                                //商务

                            }else if("ALLOCATION_SERVICE".equals(taskType)){
                                //调拨
                                com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps
                                        .bean.DriverTaskBean
                                        driverTaskBean =
                                        JsonUtils.getGson().fromJson(strData, com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask
                                                .twosteps.bean.DriverTaskBean.class);
                                // Example: status START gives flags (true, false, "DIAOBO", true)
                                // whatever the product type; a non-empty status other than
                                // WAITSTART or START needs a non-null orderBaseDTO, and
                                // ONLINE_CAR_SERVICE then sets the second flag true. An empty
                                // status opens nothing.
                                String orderCarStatus = driverTaskBean.getOrderCarStatus();
                                if (!JsonUtils.isEmpty(orderCarStatus)) {
                                    if (!"WAITSTART".equals(orderCarStatus) &&
                                            !"START".equals(orderCarStatus)) {//非待开始和执行中的任务


                                        com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean.OrderBaseDTOBean orderBaseDTO = driverTaskBean.getOrderBaseDTO();
                                        if (orderBaseDTO != null) {
                                            if ("ONLINE_CAR_SERVICE".equals(orderBaseDTO.getProductType())) {
                                            ActivityNavigator.getInstance().openRentOrderDetail(context, driverTaskBean, false, true,"DIAOBO",false,"");
                                            }else {
                                                ActivityNavigator.getInstance().openRentOrderDetail(context, driverTaskBean, false, false,"DIAOBO",false,"");
                                            }
                                        }
                                    }else{
                                        ActivityNavigator.getInstance().openRentOrderDetail(context, driverTaskBean, true, false,"DIAOBO",true,"");
                                    }

                                }
                            }

                        } else {
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);//失败后恢复选择的组织
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);//失败后恢复选择的组织

                    }
                }
            });
            // This branch runs only for pushType 1 or 2, so the else means 2.
            if (1 == pushType){
                SwitchOrganUtil.getInstance().applyType(context, 1);
            }else {
                SwitchOrganUtil.getInstance().applyType(context, 2);
            }

            httpRequestTask.execute(ApiUrls.mobileDriverOrderTaskDetailUrl, params);
        }
    }
    /**
     * Parses strData into the rentplatform two-step bean. The first flag is true for WAITSTART or
     * START, the second for product type ONLINE_CAR_SERVICE, and the type tag "" and the next flag
     * true are fixed; e.g. START with ONLINE_CAR_SERVICE gives (true, true, "", true, carImg). An
     * empty status opens nothing, and a non-empty status needs orderBaseDTO to be non-null.
     */
    private static void routeTwoStepTask(final String strData, final Context context, final String carImg) {
        com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean
                driverTaskBean =
                JsonUtils.getGson().fromJson(strData, com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask
                        .twosteps.bean.DriverTaskBean.class);
        String orderCarStatus = driverTaskBean.getOrderCarStatus();
        if (!JsonUtils.isEmpty(orderCarStatus)) {
            if ("WAITSTART".equals(orderCarStatus)||
                    "START".equals(orderCarStatus)) {//待开始和执行中的任务
                if("ONLINE_CAR_SERVICE".equals(driverTaskBean.getOrderBaseDTO().getProductType()))
                {
                    ActivityNavigator.getInstance().openRentOrderDetail(context, driverTaskBean, true,true,"",true,carImg);
                }else {
                    ActivityNavigator.getInstance().openRentOrderDetail(context, driverTaskBean, true,false,"",true,carImg);
                }

            } else {
                if("ONLINE_CAR_SERVICE".equals(driverTaskBean.getOrderBaseDTO().getProductType()))
                {
                    ActivityNavigator.getInstance().openRentOrderDetail(context, driverTaskBean, false,true,"",true,carImg);
                }else {
                    ActivityNavigator.getInstance().openRentOrderDetail(context, driverTaskBean, false,false,"",true,carImg);
                }

            }
        }
    }

    /**
     * Parses strData into the three-or-four-step bean. It tests orderType ONLINECAR rather than
     * productType, and the first and third flags both equal "status is WAITSTART or START"; e.g.
     * START with ONLINECAR gives (true, true, true, carImg). Any other non-empty status gives
     * (false, online, false).
     */
    private static void routeThreeStepTask(final String strData, final Context context, final String carImg) {
        com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps
                .bean.DriverTaskBean
                driverTaskBean =
                JsonUtils.getGson().fromJson(strData, com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask
                        .threeorfoursteps.bean.DriverTaskBean.class);
        String orderCarStatus = driverTaskBean.getOrderCarStatus();
        if (!JsonUtils.isEmpty(orderCarStatus)) {
            if ("WAITSTART".equals(orderCarStatus)||
                    "START".equals(orderCarStatus)) {//待开始和执行中的任务
                //根据orderType判断是网约车还是专车
                if("ONLINECAR".equals(driverTaskBean.getOrderBaseDTO().getOrderType()))
                {
                    ActivityNavigator.getInstance().openOrderDetail(context, driverTaskBean, true, true, true,carImg);
                }else {
                    ActivityNavigator.getInstance().openOrderDetail(context, driverTaskBean, true, false, true,carImg);
                }

            } else {
                if("ONLINECAR".equals(driverTaskBean.getOrderBaseDTO().getOrderType()))
                {
                    ActivityNavigator.getInstance().openOrderDetail(context, driverTaskBean, false, true, false,carImg);
                }else {
                    ActivityNavigator.getInstance().openOrderDetail(context, driverTaskBean, false, false, false,carImg);
                }

            }
        }
    }

    /**
     * pushType 0 runs RefuelingGovRedirectBridge with the context only; 1 or 2 run
     * RefuelingRedirectBridge, which also gets the pushType; other values do nothing. Each bridge
     * is built and run at once.
     */
    private static void redirectToPage(Context context, int pushType) {
        if (0 == pushType) {
            RefuelingGovRedirectBridge bridge = new RefuelingGovRedirectBridge(context);
            bridge.run();
        } else if (1 == pushType || 2 == pushType) {
            RefuelingRedirectBridge bridge = new RefuelingRedirectBridge(context, pushType);
            bridge.run();
        }
    }

    /**
     * Sends request type 2 to userOrganSwitchDetailUrl with no params and hands the whole result
     * to FormDataUtils.saveFormData. Errors there are logged and swallowed, so a failed save never
     * reaches dispatchPush.
     */
    private static void syncUserInfo(final Context context, final int pushType) {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    FormDataUtils.saveFormData(context, result);
                } catch (Exception e) {
                    Log.e("PushTypeDriverUtil", "postFormComplete: ", e);
                }
            }


        });

        // dispatchPush calls this only with 1 or 2, so one branch always runs; like the task
        // lookup, applyType is set after the callback and before execute.
        if (1 == pushType){
            SwitchOrganUtil.getInstance().applyType(context, 1);
        }else if (2 == pushType){
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
        httpRequestTask.execute(ApiUrls.userOrganSwitchDetailUrl);
    }
}
