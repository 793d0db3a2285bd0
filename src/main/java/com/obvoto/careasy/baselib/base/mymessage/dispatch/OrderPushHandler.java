/*
 * Turns an incoming push notification into navigation to the matching order or application screen.
 * dispatchMessage filters by the content code and passes seven order-related codes to
 * handleOrderPush, which picks one of two lookups by the integer type: type 0 queries combined
 * application-and-order info, and types 1 and 2 query application info. Each lookup sets a
 * callback, switches the current identity through SwitchOrganUtil, then sends a request keyed by
 * the application serial number. The callback reads the response model and opens a screen through
 * ActivityNavigator based on order status, order entry and car ownership. On a non-success result
 * it shows the server message and calls applyType with SwitchOrganUtil.switchType.
 */
package com.obvoto.careasy.baselib.base.mymessage.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so each push is handled on its own and all server data
 * reaches the screens through the response callbacks below.
 */
class OrderPushHandler {

    /**
     * Routes a push by its content code. The ssoOrgId argument becomes the serial number that the
     * lookups send as the applySn request parameter, and pushType becomes the role type that
     * selects the lookup. Codes not listed, and listed codes whose case only breaks, do nothing.
     */
    static void dispatchMessage(Context context, String message, int pushType, String content, String ssoOrgId) {
        // content must be non-null, because a switch on a null String throws NullPointerException
        // before any case is tested. Matching is exact and case-sensitive, so a lower-case variant
        // of a listed code matches nothing.
        switch (content) {
            // Like most codes below, the codes up to CHECKNOPASS are recognised but left empty, so
            // such a push ends here without any request or navigation.
            case "NEWORDER":
                break;
            case "ORDERUPDATE":
                break;
            case "CHECKPASS":
                break;
            case "CHECKNOPASS":
                break;
            // Seven codes reach handleOrderPush: this one, DRIVERARRIVE, ORDERSENDBACK,
            // ORDERCANCEL, UPDATESENDCAR, ADDSENDCAR and USECARREVOKE. Every one of these calls
            // passes the same four arguments unchanged.
            case "CARONTHEWAY":
            {
                handleOrderPush(context, message, pushType, ssoOrgId);
            }
            break;
            case "SENDCARSUCCESS":
                break;
            case "NEWTASK":
                break;
            case "TASKAFFIRM":
                break;
            case "RETURNCARNOTICE":
                break;
            case "RETURNCARSUCCESS":
                break;
            case "SUBMITEVALUATE":
                break;
            case "DRIVERARRIVE":
            {
                handleOrderPush(context, message, pushType, ssoOrgId);
            }
            break;
            case "DUEDATEREMIND":
                break;
            case "OVERDUEREMIND":
                break;
            case "BUDGETREMIND":
                break;
            case "ORDERSENDBACK":
            {
                handleOrderPush(context, message, pushType, ssoOrgId);
            }
            break;
            case "ADDOILAPPLY":
                break;
            case "ADDOILFINISH":
                break;
            case "ORDERCANCEL":
            {
                handleOrderPush(context, message, pushType, ssoOrgId);
            }
            break;
            case "UPDATESENDCAR":
            {
                handleOrderPush(context, message, pushType, ssoOrgId);
            }
            break;
            case "ADDSENDCAR":
            {
                handleOrderPush(context, message, pushType, ssoOrgId);
            }
            break;
            case "NOTICEBULLETIN":
                break;
            case "CONFIRMTASK":
                break;
            case "NEWTEAMAPPLICANT":
                break;
            case "REMINDCHECK":
                break;
            case "CHANGEORDER":
                break;
            case "REMINDEVALUATION":
                break;
            case "REMINDSENDCAR":
                break;
            case "COLLECTDESPATCH":
                break;
            case "PAYSUCCESS":
                break;
            case "SYSTEMNOTICE":
                break;
            // OTHER is handled exactly like an unknown code: no request is sent and no screen
            // opens.
            case "OTHER":
                break;
            case "USECARREVOKE":
            {
                handleOrderPush(context, message, pushType, ssoOrgId);
            }
            break;
        }
    }

    // 跳过 ZKML_PERSON 消息；角色 0 查询订单详情，角色 1、2 查询申请状态
    private static void handleOrderPush(Context context, String message, int roleType, String applySn) {
        // A message containing the text ZKML_PERSON ends handling before any identity switch or
        // request. A null or empty message passes this check and is handled normally.
        if (!TextUtils.isEmpty(message) && message.contains("ZKML_PERSON")) {
            return;
        }
        // Role values other than 0, 1 and 2 fall through every branch, so such a push is dropped
        // without notice. The roleType handed to each lookup is the same value that chose it.
        if (0 == roleType) {
            queryOrderDetail(applySn, context, roleType);
        } else if (1 == roleType) {
            queryApplyStatus(applySn, context, roleType);
        } else if (2 == roleType) {
            queryApplyStatus(applySn, context, roleType);
        }
    }

    /**
     * Looks up application info by serial number for roles 1 and 2 and opens a rental-order screen
     * for the returned status. The callback is registered before the identity switch and before
     * execute, so it is already in place when the request goes out.
     */
    private static void queryApplyStatus(final String applySn, final Context context, int roleType) {
        Map<String, String> params = new HashMap<>();
        params.put("applySn", applySn);
        // A new request object is created for each push, with null as its second constructor
        // argument.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMethod(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> temp) {
                // A null result map skips all handling: no toast, no further identity switch and
                // no navigation.
                if (null != result) {
                    try {
                        // The casts assume these entries are Strings. A value of another type
                        // throws ClassCastException, which the catch below prints, leaving the
                        // user on the current screen.
                        String resultCode = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!JsonUtils.isBlank(resultCode) && "success".equals(resultCode)) {
                            String resultModel = (String) result.get("model");
                            // The model entry is itself a JSON string and is parsed into a map. If
                            // parsing yields null, the first get throws NullPointerException and
                            // the same catch ends handling.
                            Map<String, Object> alias = JsonUtils.parseMap(resultModel);
                            String orderEntry = (String) alias.get("orderEntry");
                            String serviceOrganId = (String) alias.get("serviceOrganId");
                            String applyId = (String) alias.get("applyId");
                            String dispatchUserPhone = (String) alias.get("dispatcherPhone");
                            String hasOrder = (String) alias.get("hasOrder");
                            String applyStatus = (String) alias.get("flowStatus");
                            String serviceOrganName = (String) alias.get("serviceOrganName");
                            String applyType = (String) alias.get("applyType");
                            String orderId = (String) alias.get("orderId");
                            String orderStatus = (String) alias.get("orderStatusApp");
                            String orderCarVOListString = (String) alias.get("orderCarVOList");

                            // The server may send the literal text "null". It is treated like a
                            // missing status, so both cases fall through to the application-status
                            // branch at the end.
                            if (!TextUtils.isEmpty(orderStatus) && !TextUtils.equals("null", orderStatus)) {
                                // Each order status maps to one screen and a mode string. For
                                // example, CHECKING opens the apply screen with "0" and CANCEL
                                // with "1", both using applyId. A status not listed here, such as
                                // CONSUMER_CANCEL, opens nothing in this lookup.
                                if ("CHECKING".equals(orderStatus)) {
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrderApply(context, "0", applySn, applyId);
                                } else if ("DISPATCHING".equals(orderStatus)) {
                                    // The car list arrives as a JSON string and is parsed with a
                                    // Gson type token. With no cars, for example an empty array,
                                    // the order screen opens in mode "0" with orderId. With one or
                                    // more cars, the car detail start screen opens instead.
                                    List<MyOrderBean.OrderCarVOListBean> orderCarVOList = JsonUtils.fromJson(orderCarVOListString, new TypeToken<List<MyOrderBean.OrderCarVOListBean>>(){});
                                    if (orderCarVOList == null || orderCarVOList.size() == 0) {
                                        ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "0", applySn, orderId);
                                    } else {
                                        ActivityNavigator.getInstance().openRentOrderCarDetailStart(context, "0", orderId, "");
                                    }
                                } else if ("SERVICING".equals(orderStatus)) {
                                    //服务中,状态码为1
                                    ActivityNavigator.getInstance().openRentOrderCarDetailStart(context, "1", orderId, "");
                                } else if ("FINISHED".equals(orderStatus)) {
                                    //服务完成,状态码为0
                                    ActivityNavigator.getInstance().openRentOrderCarDetailFinish(context, "0", applySn, orderId);
                                } else if ("CANCEL".equals(orderStatus)) {
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrderApply(context, "1", applySn, applyId);
                                } else if ("REJECT".equals(orderStatus)) {
                                    //已拒绝,状态码为3
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "3", applySn, orderId);
                                } else if ("REVOKE".equals(orderStatus)) {
                                    //已撤销,状态码为4
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "4", applySn, orderId);
                                } else if ("WASTE".equals(orderStatus)) {
                                    //已作废,状态码为5
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "5", applySn, orderId);
                                }
                            } else {
                                // Without a usable order status, only a REJECT application status
                                // leads anywhere, opening the apply screen in mode "2". Any other
                                // application status leaves the push without navigation.
                                if ("REJECT".equals(applyStatus)) {
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrderApply(context, "2", applySn, applyId);
                                }
                            }
                        } else {
                            // The message is shown only if it is non-empty and not the text
                            // "null". The identity call below runs either way.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(context, message);
                            }
                            // Any non-success result, including a blank result code, calls
                            // applyType again. This time it passes the value held in
                            // SwitchOrganUtil.switchType instead of the role set just before the
                            // request was sent.
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                    } catch (Exception e) {
                        // Any exception from casting, parsing or navigation is printed and
                        // swallowed here, so it does not propagate out of the callback.
                        e.printStackTrace();
                    }
                }
            }
        });
        //按角色切换当前身份
        if (1 == roleType) {
            // The switch to role 1 or 2 happens before execute, so it precedes the request. On
            // success, the callback makes no further applyType call.
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if (2 == roleType) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
        // applySn is the only request parameter. The endpoint differs from the one
        // queryOrderDetail uses.
        httpRequestTask.execute(ApiUrls.applyInfoByApplySnUrl, params);
    }

    /**
     * Looks up combined application and order info for role 0. It chooses among several screens by
     * order status, order entry type and car ownership. The role is switched to 0 after the
     * callback is set and just before the request.
     */
    private static void queryOrderDetail(final String applySn, final Context context, int roleType) {
        Map<String, String> params = new HashMap<>();
        params.put("applySn", applySn);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMethod(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> temp) {
                if (null != result) {
                    try {
                        // Null handling, casting and failure handling work as in queryApplyStatus.
                        // This model also carries outerFlowStatus and phoneMap, a JSON string read
                        // below as a map from service organ id to dispatcher phone.
                        String resultCode = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!JsonUtils.isBlank(resultCode) && "success".equals(resultCode)) {
                            String resultModel = (String) result.get("model");
                            Map<String, Object> alias = JsonUtils.parseMap(resultModel);
                            String orderEntry = (String) alias.get("orderEntry");
                            String serviceOrganId = (String) alias.get("serviceOrganId");
                            String applyId = (String) alias.get("applyId");
                            String dispatchUserPhone = (String) alias.get("dispatcherPhone");
                            String hasOrder = (String) alias.get("hasOrder");
                            String orderStatus = (String) alias.get("orderStatusApp");
                            String applyStatus = (String) alias.get("flowStatus");
                            String serviceOrganName = (String) alias.get("serviceOrganName");
                            String applyType = (String) alias.get("applyType");
                            String orderId = (String) alias.get("orderId");
                            String outerFlowStatus = (String) alias.get("outerFlowStatus");
                            String orderCarVOListString = (String) alias.get("orderCarVOList");
                            String phoneMap = (String) alias.get("phoneMap");

                            //检测页面跳转
                            boolean isGreenOrder = false;
                            // isGreenOrder and isSelfOrder come from the same orderEntry value, so
                            // at most one is true. The branches below test isSelfOrder first, then
                            // isGreenOrder, then fall back to the default screens.
                            if (!JsonUtils.isBlank(orderEntry)) {
                                if (TextUtils.equals(orderEntry, "GREEN_LOGISTICS_CAR")) {
                                    isGreenOrder = true;
                                }
                            }
                            boolean isSelfOrder = false;
                            if (!JsonUtils.isBlank(orderEntry)) {
                                if (TextUtils.equals(orderEntry, "LOGISTIC_SELF_DRIVER_ORGAN") ||
                                        TextUtils.equals(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON")) {
                                    isSelfOrder = true;
                                }
                            }
                            // applyType1 is applyType with null and the text "null" replaced by an
                            // empty string. carUseOtional is then OWNCOMPANYCAR only for that
                            // exact value and NOTOWNCOMPANYCAR for anything else, so it is never
                            // empty and the isEmpty tests on it below always pass. Navigation
                            // calls still pass the raw applyType.
                            String applyType1 = "";
                            if (!TextUtils.isEmpty(applyType) && !TextUtils.equals("null", applyType)) {
                                applyType1 = applyType;
                            }
                            String carUseOtional = "";
                            if (!TextUtils.isEmpty(applyType1) && "OWNCOMPANYCAR".equals(applyType1)) {
                                carUseOtional = "OWNCOMPANYCAR";
                            } else {
                                carUseOtional = "NOTOWNCOMPANYCAR";
                            }

                            // A missing status or the text "null" sends control to the
                            // application-status branch at the end. A non-empty status matching
                            // none of the cases below, such as an unknown code, opens no screen.
                            if (!TextUtils.isEmpty(orderStatus) && !TextUtils.equals("null", orderStatus)) {
                                // Within CHECKING, an application status of CHECKING together with
                                // outerFlowStatus NEWAPPLY takes priority over the order type and
                                // opens the apply screen in mode "3". Otherwise, self-driven,
                                // green and default orders each open their own apply screen in
                                // mode "0".
                                if ("CHECKING".equals(orderStatus)) {
                                    //审批中
                                    if (TextUtils.equals("CHECKING", applyStatus) && TextUtils.equals("NEWAPPLY", outerFlowStatus)) {
                                        //新流程审批中
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "3", applySn, applyId, orderEntry,
                                                "/ordermodule/NewVersionMyOrderApplyActivity");
                                    } else {
                                        if (isSelfOrder) {
                                            ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "0", applySn, applyId, orderEntry,
                                                    "/ordermodule/SelfDriverApplyDetailActivity");
                                        } else {
                                            if (isGreenOrder) {
                                                // The green routes take applyId before applySn,
                                                // while openDynamicRouteWithEntry takes applySn
                                                // first. Keep each argument order when editing these
                                                // calls.
                                                ActivityNavigator.getInstance().openOrderFlagRouteIden(context, "0", applyId, applySn,
                                                        "/ordermodule/GreenTravelMyOrderApplyActivity");
                                            } else {
                                                ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "0", applySn, applyId, orderEntry,
                                                        "/ordermodule/NewVersionMyOrderApplyActivity");
                                            }
                                        }
                                    }
                                } else if ("DISPATCHING".equals(orderStatus)) {
                                    // Whether the car list has entries decides between two
                                    // dispatching paths. With cars, the fallback dispatcher phone
                                    // comes from the last car. Without cars, it comes from the
                                    // model's dispatcherPhone field.
                                    List<MyOrderBean.OrderCarVOListBean> orderCarVOList = JsonUtils.fromJson(orderCarVOListString, new TypeToken<List<MyOrderBean.OrderCarVOListBean>>(){});

                                    if (orderCarVOList != null && orderCarVOList.size() != 0) {
                                        String dispatchPhone = "";
                                        int isOwnCompany = 0;
                                        // isSelfOrder already implies a non-blank orderEntry, so
                                        // the blank check inside always passes. A person
                                        // self-drive order opens mode "5". An organ self-drive
                                        // order opens mode "0" for an own company car and "6"
                                        // otherwise.
                                        if (isSelfOrder) {
                                            if (!JsonUtils.isBlank(orderEntry)) {
                                                if (TextUtils.equals(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON")) {
                                                    ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "5", applySn, orderId, applyType);
                                                } else {
                                                    if (JsonUtils.isEqual(carUseOtional, "OWNCOMPANYCAR")) {
                                                        //自有车
                                                        ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "0", applySn, orderId, applyType);
                                                    } else {
                                                        //非自有车
                                                        ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "6", applySn, orderId, applyType);
                                                    }
                                                }
                                            }
                                        } else if (isGreenOrder) {
                                            // With cars, the green route receives applyId in mode
                                            // "2". Without cars, it receives orderId in mode "1".
                                            ActivityNavigator.getInstance().openOrderFlagRoute(context, "2", applyId, applySn, "/ordermodule/GreenTravelChooseCarActivity");
                                        } else {
                                            // isOwnCompany tells the detail screen where its phone
                                            // came from: 1 for the car's own dispatcher, 0 for a
                                            // phone found in phoneMap. For an own company car, the
                                            // last car's dispatch phone is used directly.
                                            if (!TextUtils.isEmpty(carUseOtional) && "OWNCOMPANYCAR".equals(carUseOtional)) {
                                                dispatchPhone = orderCarVOList.get(orderCarVOList.size() - 1).getDispatchUserPhone();
                                                isOwnCompany = 1;
                                            } else {
                                                // phoneMap is looked up by serviceOrganId. For
                                                // example, {"A1":"555"} with serviceOrganId A1 gives
                                                // dispatchPhone 555 and isOwnCompany 0. A null
                                                // parse, a missing key, or a value that is empty or
                                                // the text "null" falls back to the last car's phone
                                                // with isOwnCompany 1.
                                                Map<String, Object> stringObjectMap = JsonUtils.parseMap(phoneMap);
                                                if (stringObjectMap != null && stringObjectMap.get(serviceOrganId) != null) {
                                                    dispatchPhone = stringObjectMap.get(serviceOrganId).toString();

                                                    if (TextUtils.isEmpty(dispatchPhone) || TextUtils.equals("null", dispatchPhone)) {
                                                        dispatchPhone = orderCarVOList.get(orderCarVOList.size() - 1).getDispatchUserPhone();
                                                        isOwnCompany = 1;
                                                    }
                                                } else {
                                                    dispatchPhone = orderCarVOList.get(orderCarVOList.size() - 1).getDispatchUserPhone();
                                                    isOwnCompany = 1;
                                                }
                                            }
                                            // Mode "0" is passed together with the phone and
                                            // ownership flag chosen above, plus the application
                                            // status and type.
                                            ActivityNavigator.getInstance().openNewOrderCarDetailStart(context, "0", orderId, isOwnCompany, dispatchPhone,
                                                    applyStatus, applyType, applySn);
                                        }
                                    } else {
                                        if (isGreenOrder) {
                                            ActivityNavigator.getInstance().openOrderFlagRoute(context, "1", orderId, applySn, "/ordermodule/GreenTravelChooseCarActivity");
                                        } else {
                                            // Without cars, the fallback phone is the model's
                                            // dispatcherPhone value. Unlike the branch with cars,
                                            // the emptiness check runs even when the key is
                                            // missing, so a missing key and an empty value both
                                            // end with isOwnCompany 1.
                                            int isOwnCompany = 0;
                                            String dispatchPhone = "";
                                            if (!TextUtils.isEmpty(carUseOtional) && "OWNCOMPANYCAR".equals(carUseOtional)) {
                                                dispatchPhone = dispatchUserPhone;
                                                isOwnCompany = 1;
                                            } else {
                                                Map<String, Object> stringObjectMap = JsonUtils.parseMap(phoneMap);
                                                if (stringObjectMap != null && stringObjectMap.get(serviceOrganId) != null) {
                                                    dispatchPhone = stringObjectMap.get(serviceOrganId).toString();
                                                }

                                                if (TextUtils.isEmpty(dispatchPhone) || TextUtils.equals("null", dispatchPhone)) {
                                                    dispatchPhone = dispatchUserPhone;
                                                    isOwnCompany = 1;
                                                }
                                            }
                                            // Besides the phone data, the no-car order screen
                                            // receives the service organ id and name, applyId and
                                            // orderEntry.
                                            ActivityNavigator.getInstance().openNewVersionMyOrder(context, "0", isOwnCompany, dispatchPhone,
                                                    applyStatus, applyType, applySn, orderId, serviceOrganId, serviceOrganName, applyId, orderEntry);
                                        }
                                    }
                                } else if ("SERVICING".equals(orderStatus)) {
                                    // Self-driven servicing orders take the first car's orderCarId
                                    // and carNo, not the last; with no cars, both stay empty
                                    // strings. Mode "1" is for a person order and "0" for an organ
                                    // order. The blank-entry check always passes here, because
                                    // isSelfOrder required a non-blank entry.
                                    if (isSelfOrder) {
                                        String carNo = "";
                                        String orderCarId = "";
                                        List<MyOrderBean.OrderCarVOListBean> orderCarVOList = JsonUtils.fromJson(orderCarVOListString, new TypeToken<List<MyOrderBean.OrderCarVOListBean>>(){});

                                        if (orderCarVOList != null && orderCarVOList.size() != 0) {
                                            orderCarId = orderCarVOList.get(0).getOrderCarId();
                                            carNo = orderCarVOList.get(0).getCarNo();
                                        }

                                        if (!JsonUtils.isBlank(orderEntry)) {
                                            if (TextUtils.equals(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON")) {
                                                ActivityNavigator.getInstance().openSelfDriverStartCar(context, "1", orderId, applySn, applyType, carNo, orderCarId);
                                            } else {
                                                ActivityNavigator.getInstance().openSelfDriverStartCar(context, "0", orderId, applySn, applyType, carNo, orderCarId);
                                            }
                                        }
                                    } else {
                                        if (isGreenOrder) {
                                            ActivityNavigator.getInstance().openOrderFlagRoute(context, "3", orderId, applySn, "/ordermodule/GreenTravelChooseCarActivity");
                                        } else {
                                            // Servicing orders that are neither self-driven nor
                                            // green open car detail start in mode "0", with
                                            // isOwnCompany fixed at 1 and an empty phone.
                                            ActivityNavigator.getInstance().openNewOrderCarDetailStart(context, "0", orderId, 1, "",
                                                    applyStatus, applyType, applySn);
                                        }
                                    }
                                } else if ("FINISHED".equals(orderStatus)) {
                                    // Finished orders use mode "2" when self-driven and "0"
                                    // otherwise, with the same trailing arguments. Green orders
                                    // use their own finish screen, which takes only orderId and
                                    // applySn.
                                    if (isSelfOrder) {
                                        ActivityNavigator.getInstance().openOrderCarDetailFinish(context, "2", applySn, orderId,
                                                applyStatus, applyType, "", 1);
                                    } else {
                                        if (isGreenOrder) {
                                            ActivityNavigator.getInstance().openGreenTravelFinish(context, orderId, applySn);
                                        } else {
                                            ActivityNavigator.getInstance().openOrderCarDetailFinish(context, "0", applySn, orderId,
                                                    applyStatus, applyType, "", 1);
                                        }
                                    }
                                } else if ("CANCEL".equals(orderStatus)) {
                                    // Cancelled orders open the apply screen that matches the
                                    // order type, always in mode "1".
                                    if (isSelfOrder) {
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "1", applySn, applyId, orderEntry,
                                                "/ordermodule/SelfDriverApplyDetailActivity");
                                    } else {
                                        if (isGreenOrder) {
                                            ActivityNavigator.getInstance().openOrderFlagRouteIden(context, "1", applyId, applySn,
                                                    "/ordermodule/GreenTravelMyOrderApplyActivity");
                                        } else {
                                            ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "1", applySn, applyId, orderEntry,
                                                    "/ordermodule/NewVersionMyOrderApplyActivity");
                                        }
                                    }
                                } else if ("CONSUMER_CANCEL".equals(orderStatus)) {
                                    // CONSUMER_CANCEL has no self-driven branch. A self-driven
                                    // order therefore takes the default route in mode "7", with
                                    // isOwnCompany 1 and no phone.
                                    if (isGreenOrder) {
                                        ActivityNavigator.getInstance().openGreenTravelMyOrder(context, "7", applySn, orderId);
                                    } else {
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "7", 1, "",
                                                applyStatus, applyType, applySn, orderId, serviceOrganId, serviceOrganName, applyId, orderEntry);
                                    }
                                } else if ("REJECT".equals(orderStatus)) {
                                    // A rejected own-company-car order opens mode "3" with the
                                    // model's dispatcherPhone. Any other rejected order opens mode
                                    // "8", with the phone resolved from phoneMap as in the
                                    // dispatching branch and falling back to dispatcherPhone.
                                    if (!TextUtils.isEmpty(carUseOtional) && "OWNCOMPANYCAR".equals(carUseOtional)) {
                                        //自有车
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "3", 1, dispatchUserPhone,
                                                applyStatus, applyType, applySn, orderId, serviceOrganId, serviceOrganName, applyId, orderEntry);
                                    } else {
                                        Map<String, Object> stringObjectMap = JsonUtils.parseMap(phoneMap);
                                        String dispatchPhone = "";
                                        int isOwnCompany = 0;
                                        if (stringObjectMap != null && stringObjectMap.get(serviceOrganId) != null) {
                                            dispatchPhone = stringObjectMap.get(serviceOrganId).toString();

                                            if (TextUtils.isEmpty(dispatchPhone) || TextUtils.equals("null", dispatchPhone)) {
                                                dispatchPhone = dispatchUserPhone;
                                                isOwnCompany = 1;
                                            }
                                        } else {
                                            dispatchPhone = dispatchUserPhone;
                                            isOwnCompany = 1;
                                        }
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "8", isOwnCompany, dispatchPhone,
                                                applyStatus, applyType, applySn, orderId, serviceOrganId, serviceOrganName, applyId, orderEntry);
                                    }
                                } else if ("REVOKE".equals(orderStatus)) {
                                    // For revoked and wasted orders, self-driven ones open the
                                    // self-drive detail in modes "3" and "4". Others open the
                                    // order screen in modes "4" and "5", with isOwnCompany 1 and
                                    // no phone.
                                    if (isSelfOrder) {
                                        ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "3", applySn, orderId, applyType);
                                    } else {
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "4", 1, "",
                                                applyStatus, applyType, applySn, orderId, serviceOrganId, serviceOrganName, applyId, orderEntry);
                                    }
                                } else if ("WASTE".equals(orderStatus)) {
                                    if (isSelfOrder) {
                                        ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "4", applySn, orderId, applyType);
                                    } else {
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "5", 1, "",
                                                applyStatus, applyType, applySn, orderId, serviceOrganId, serviceOrganName, applyId, orderEntry);
                                    }
                                }
                            } else {
                                // With no order status, a REJECT application status opens the
                                // default apply screen in mode "4" for every order type. Any other
                                // application status, including null, opens the apply screen for
                                // the order type in mode "2".
                                if ("REJECT".equals(applyStatus)) {
                                    ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "4", applySn, applyId, orderEntry,
                                            "/ordermodule/NewVersionMyOrderApplyActivity");
                                } else {
                                    if (isSelfOrder) {
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "2", applySn, applyId, orderEntry,
                                                "/ordermodule/SelfDriverApplyDetailActivity");
                                    } else {
                                        if (isGreenOrder) {
                                            ActivityNavigator.getInstance().openOrderFlagRouteIden(context, "2", applyId, applySn,
                                                    "/ordermodule/GreenTravelMyOrderApplyActivity");
                                        } else {
                                            ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "2", applySn, applyId, orderEntry,
                                                    "/ordermodule/NewVersionMyOrderApplyActivity");
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(context, message);
                            }
                            // As in queryApplyStatus, a non-success result calls applyType again
                            // with SwitchOrganUtil.switchType, whether or not a toast was shown.
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                    } catch (Exception e) {
                        // Swallowing the exception here means a malformed detail response leaves
                        // the user where they were and leaves the role set to 0.
                        e.printStackTrace();
                    }
                }
            }
        });
        // Role 0 is applied every time before execute, whatever identity was active, so the switch
        // always precedes the detail request.
        SwitchOrganUtil.getInstance().applyType(context, 0);
        // Only applySn is sent, and every field used in the callback comes from the model of this
        // one response.
        httpRequestTask.execute(ApiUrls.applyAndOrderInfoByApplySnUrl, params);
    }
}
