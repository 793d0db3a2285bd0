/*
 * Turns an incoming message's msgType into navigation: route picks a handler, and each handler
 * either shows a toast or queries a server endpoint and opens a page chosen from the reply. There
 * are three request paths. checkOrderStatus looks up an order by orderId. jumpToApplyDetail serves
 * repair messages and only runs for the logged-in user. handleNotice calls fetchOrderDetail for
 * entrance 0 and fetchApplyStatus for entrance 1 or 2. Before executing a request, these paths set
 * the organ type through SwitchOrganUtil.applyType from the entrance value, and several reset it
 * to SwitchOrganUtil.switchType on a non-success reply. The class keeps no fields; all data
 * travels through parameters and the parsed response maps.
 */
package com.obvoto.careasy.baselib.base.mymessage.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息路由：根据 msgType 跳转到对应的业务页面。
 * 仅承载导航相关静态方法，不持有任何状态。
 */
class MessageRouter {

    /**
     * Dispatches on msgType only. Eight types (CHECKNOPASS, APPLYCANCEL, SENDCARSUCCESS,
     * ADDSENDCAR, REMINDEVALUATION, SENDCARREVOKE, SENDCARCHANGE, CARSENDBACK) go to handleNotice
     * with applyId. SENTCAR and DRIVEROUTCAR go to checkOrderStatus with orderId. REPAIRMANAGE
     * goes to jumpToApplyDetail. orderOrganId is used only as the REPAIRMANAGE gate, and subType
     * and the model* arguments only on that path.
     */
    static void route(Context context, String deploySign, int entrance, String msgType, String applyId,
                      String orderId, String orderOrganId, String subType, String modelUserId,
                      String modelOrganId, String modelOrganName) {
        // A switch on a String dereferences it, so a null msgType throws NullPointerException
        // here; there is no default branch, so an unlisted type does nothing.
        switch (msgType) {
            // Cases holding only a comment and break, such as this one, perform no navigation at
            // all.
            case "NEWORDER":
                //生成订单
                break;
            case "ORDERUPDATE":
                //出车通知
                break;
            case "CHECKPASS":
                //审核通过
                break;
            // applyId is handed on as the application number; the fetch methods send it as the
            // "applySn" request parameter.
            case "CHECKNOPASS":
                //审核未通过
                handleNotice(context, deploySign, entrance, applyId);
                break;
            case "NEWTASK":
                //生产任务通知
                break;
            case "ORDERCANCEL":
                //订单取消
                break;
            case "APPLYCANCEL":
                //申请取消
                handleNotice(context, deploySign, entrance, applyId);
                break;
            case "TASKAFFIRM":
                //任务审核通知
                break;
            case "DRIVERARRIVE":
                //接驾通知
                break;
            case "SENDCARSUCCESS":
                //发车成功
                handleNotice(context, deploySign, entrance, applyId);
                break;
            case "RETURNCARNOTICE":
                //还车通知
                break;
            case "RETURNCARSUCCESS":
                //还车成功
                break;
            case "ORDERSENDBACK":
                //退单通知
                break;
            case "SUBMITEVALUATE":
                //提交评价意见(反馈)
                break;
            case "DUEDATEREMIND":
                //到期提醒
                break;
            case "OVERDUEREMIND":
                //逾期提醒
                break;
            case "BUDGETREMIND":
                //预算提醒
                break;
            case "ADDOILFINISH":
                //加油完成
                break;
            case "NOTICEBULLETIN":
                //通知公告
                break;
            case "ADDOILAPPLY":
                //加油申请
                break;
            case "NEWTEAMAPPLICANT":
                //行前提醒
                break;
            case "REMINDCHECK":
                //审批提醒
                break;
            case "REMINDSENDCAR":
                //调度提醒
                break;
            case "UPDATESENDCAR":
                //变更派车
                break;
            case "ADDSENDCAR":
                //加急派车
                handleNotice(context, deploySign, entrance, applyId);
                break;
            case "REMINDEVALUATION":
                //出车结束--提醒评价
                handleNotice(context, deploySign, entrance, applyId);
                break;
            case "CONFIRMTASK":
                //调度确认申请单
                break;
            case "CHANGEORDER":
                //加急派车变更通知
                break;
            // Unlike the notice cases, this one works from orderId and ignores applyId.
            case "SENTCAR":
                //已出车
                checkOrderStatus(context, orderId, entrance);
                break;
            case "PAYSUCCESS":
                //支付完成
                break;
            case "COLLECTDESPATCH":
                //采集调度成功通知
                break;
            case "SYSTEMNOTICE":
                //系统通知
                break;
            case "OTHER":
                //其它
                break;
            // orderOrganId itself is not forwarded; a blank value shows the "not supported" toast
            // and a non-blank one starts the user check and request in jumpToApplyDetail.
            case "REPAIRMANAGE":
                //维修管理消息
                if (!JsonUtils.isBlank(orderOrganId)) {
                    jumpToApplyDetail(context, deploySign, applyId, entrance, subType, modelUserId, modelOrganId, modelOrganName);
                } else {
                    CommonUtils.showToast(context, context.getString(R.string.message_not_support_tip));
                }
                break;
            // Shares the SENTCAR path, so both types end in the same order status check.
            case "DRIVEROUTCAR":
                //司机出车
                checkOrderStatus(context, orderId, entrance);
                break;
            case "SENDCARREVOKE":
                //派车取消
                handleNotice(context, deploySign, entrance, applyId);
                break;
            case "SENDCARCHANGE":
                //司机/车辆变更
                handleNotice(context, deploySign, entrance, applyId);
                break;
            case "CARSENDBACK":
                //退单通知
                handleNotice(context, deploySign, entrance, applyId);
                break;
        }
    }

    /**
     * Sends the repair apply-info request only when the stored login user matches modelUserId.
     * Example: stored "u1" with modelUserId "u2" sends nothing and instead shows
     * message_switch_organ_tip formatted with modelOrganName. On success the callback picks an
     * apply order id and passes control to openApplyFlow.
     */
    private static void jumpToApplyDetail(final Context context, final String deploySign, final String applyId, final int entrance, final String subType, final String modelUserId, final String modelOrganId, final String modelOrganName) {
        SharedPreferences userPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        // The empty default means a missing preference fails the blank check below, so the
        // mismatch toast is shown.
        String loginUserId = userPreferences.getString("applyUserId", "");
        if (!JsonUtils.isBlank(loginUserId) && TextUtils.equals(loginUserId, modelUserId)) {
            // This path uses HttpRequestTask with a reqGetComplete callback, unlike the other
            // request methods, which use HttpRequestTask2.
            HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
            Map<String, Object> params = new HashMap<>();
            params.put("userId", modelUserId);
            params.put("organId", modelOrganId);
            params.put("applyId", applyId);
            // The organ, apply and deploySign values go to the server as received;
            // "isNeedInterceptUrl" is always sent as "YES".
            params.put("isNeedInterceptUrl", "YES");
            params.put("deploySign", deploySign);
            httpRequestTask.setMode(0);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> rsp) {
                    // A missing "result" is handled like any other result that is not
                    // "success".
                    String jsonRes = (String) rsp.get("result");
                    String errorMessage = (String) rsp.get("message");
                    // A non-success reply shows the toast and resets the organ type only when the
                    // message is non-empty and not the text "null"; otherwise the callback returns
                    // silently and leaves the organ type as set before the request.
                    if (!"success".equals(jsonRes)) {
                        if (!TextUtils.isEmpty(errorMessage) && !TextUtils.equals("null", errorMessage)) {
                            CommonUtils.showToast(context, errorMessage);
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                        return;
                    } else {
                        // "model" arrives as a JSON string, and its "applyBaseDTO" entry is itself
                        // another JSON string, so the reply is parsed in two stages.
                        Map<String, Object> jsonRes2 = JsonUtils.parseMap((String) rsp.get("model"));
                        String isCheckToJump = (String) jsonRes2.get("isCheckToJump");
                        String isSignToJump = (String) jsonRes2.get("isSignToJump");
                        Map<String, Object> applyBaseDTOMap = JsonUtils.parseMap((String) jsonRes2.get("applyBaseDTO"));
                        // Without an applyBaseDTO map there is nothing to route to, so no page
                        // opens.
                        if (applyBaseDTOMap == null) return;
                        boolean isNeedJumpDetail = false;
                        String applyStatus = (String) applyBaseDTOMap.get("status");
                        // For these five statuses the order list is kept whole; for any other
                        // status, or a blank one, the list is first narrowed to winning entries.
                        if (!JsonUtils.isBlank(applyStatus) &&
                                (TextUtils.equals(applyStatus, "NEWAPPLY")
                                        || TextUtils.equals(applyStatus, "CHECKED")
                                        || TextUtils.equals(applyStatus, "CHECKREJECT")
                                        || TextUtils.equals(applyStatus, "QUOTE")
                                        || TextUtils.equals(applyStatus, "BIDED"))) {
                            isNeedJumpDetail = true;
                        }
                        // The order list is parsed from the string held under applyBaseDTO's
                        // "applyOrderList" key; a null or empty list leaves applyOrderListId as
                        // "".
                        List<WeiBaoApplyOrderBean.ApplyOrderListBean> applyOrderList = JsonUtils.parseList((String) applyBaseDTOMap.get("applyOrderList"), new TypeToken<List<WeiBaoApplyOrderBean.ApplyOrderListBean>>() {
                        });
                        String applyOrderListId = "";
                        if (applyOrderList != null && applyOrderList.size() != 0) {
                            // Removes each entry whose win is not "YES". After a removal the
                            // following entry shifts into index i, so --i makes the loop test that
                            // index again. Example: [NO, YES] removes index 0, i becomes -1, then
                            // 0, and the YES entry is checked.
                            if (!isNeedJumpDetail) {
                                for (int i = 0; i < applyOrderList.size(); i++) {
                                    if (JsonUtils.isBlank(applyOrderList.get(i).getWin()) || !TextUtils.equals("YES", applyOrderList.get(i).getWin())) {
                                        applyOrderList.remove(i);
                                        --i;
                                    }
                                }
                            }
                            // Takes the applyOrderId of the first entry whose win is "YES".
                            // Example: [A:NO, B:YES, C:YES] yields B's id; a list with no winner
                            // leaves "".
                            for (int i = 0; i < applyOrderList.size(); i++) {
                                if (!JsonUtils.isBlank(applyOrderList.get(i).getWin()) && TextUtils.equals("YES", applyOrderList.get(i).getWin())) {
                                    applyOrderListId = applyOrderList.get(i).getApplyOrderId();
                                    break;
                                }
                            }
                        }
                        // The "areaId" value is the one passed on as the apply number.
                        String jumpApplyId = (String) applyBaseDTOMap.get("applyId");
                        String jumpApplyNo = (String) applyBaseDTOMap.get("areaId");
                        String taskId = (String) applyBaseDTOMap.get("taskId");
                        openApplyFlow(subType, isCheckToJump, isSignToJump, applyOrderListId, jumpApplyId, jumpApplyNo, taskId, context);
                    }
                }
            });
            // The organ type is applied from entrance before the request executes; an entrance
            // outside 0 to 2 leaves it unchanged.
            if (entrance == 0) {
                SwitchOrganUtil.getInstance().applyType(context, 0);
            } else if (1 == entrance || 2 == entrance) {
                if (1 == entrance) {
                    SwitchOrganUtil.getInstance().applyType(context, 1);
                } else if (2 == entrance) {
                    SwitchOrganUtil.getInstance().applyType(context, 2);
                }
            }
            // execute comes last, after the callback and organ type are in place.
            httpRequestTask.execute(ApiUrls.repairApplyInfoUrl, params);
        } else
            CommonUtils.showToast(context, context.getString(R.string.message_switch_organ_tip,modelOrganName));
    }

    /**
     * Only subType "isCheck" or "isSign" opens a page. The first passes isCheckToJump to
     * openOrderDetailStart, and the second passes isSignToJump to the history variant. Any other
     * or blank subType opens nothing.
     */
    private static void openApplyFlow(String subType, String isCheckToJump, String isSignToJump, String applyOrderListId, String jumpApplyId, String jumpApplyNo, String taskId, Context context) {
        if (!JsonUtils.isBlank(subType) && TextUtils.equals(subType,"isCheck")) {
            ActivityNavigator.getInstance().openOrderDetailStart(context, jumpApplyId, taskId, applyOrderListId, jumpApplyNo, isCheckToJump);
        } else if (!JsonUtils.isBlank(subType) && TextUtils.equals(subType,"isSign")) {
            ActivityNavigator.getInstance().openOrderDetailStartWithHistory(context, jumpApplyId, taskId, applyOrderListId, jumpApplyNo, isSignToJump);
        }
    }

    /**
     * Looks up an order's status by orderId. An order in DISPACH or RUNNING opens its detail
     * through showMessage; every other outcome, including an empty status, a failed reply or an
     * exception, shows order_status_changed.
     */
    private static void checkOrderStatus(Context context, String orderId, int entrance) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> rsp, Map<String, String> header) {
                // Any exception while reading the reply, such as a failed cast, is caught here and
                // reported with the same status-changed toast.
                try {
                    // A null reply is ignored entirely: no toast, no navigation, no organ reset.
                    if (rsp != null) {
                        String jsonRes = (String) rsp.get("result");
                        String errorMessage = (String) rsp.get("message");
                        if (!JsonUtils.isBlank(jsonRes) && "success".equals(jsonRes)) {
                            Map<String, Object> jsonRes2 = JsonUtils.parseMap((String) rsp.get("model"));
                            String orderStatus = (String) jsonRes2.get("orderStatus");
                            if (!TextUtils.isEmpty(orderStatus) && !TextUtils.equals("null", orderStatus)) {
                                // Only these two status strings open the detail page; the strings
                                // are compared exactly as written.
                                if (TextUtils.equals("DISPACH", orderStatus) || TextUtils.equals("RUNNING", orderStatus)) {
                                    showMessage(context, orderId);
                                } else {
                                    CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                                }
                            } else {
                                CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                            }
                        } else {
                            // A non-success reply also resets the organ type to
                            // SwitchOrganUtil.switchType.
                            CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                    e.printStackTrace();
                }
            }
        });
        // Only entrance 1 or 2 changes the organ type; entrance 0 sends the request under the
        // current one.
        if (1 == entrance) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if (2 == entrance) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
        httpRequestTask.execute(ApiUrls.orderStatusByOrderIdUrl, params);
    }

    /**
     * Opens the online travel order detail page keyed by the order id that was queried.
     */
    private static void showMessage(Context context, String orderId) {
        ActivityNavigator.getInstance().openOnlineTravelOrderDetail(context, orderId);
    }

    /**
     * Routes a notice by entrance. 0 uses the combined apply-and-order query in fetchOrderDetail,
     * 1 or 2 uses the apply status query in fetchApplyStatus, and any other value does nothing.
     */
    private static void handleNotice(Context context, String deploySign, int entrance, String applyId) {
        // A deploySign containing "ZKML_PERSON" stops here with no request; a null or empty
        // deploySign skips this check.
        if (!TextUtils.isEmpty(deploySign))
            if (deploySign.contains("ZKML_PERSON"))
                return;
        if (entrance == 0) {
            fetchOrderDetail(applyId, context, entrance);
        } else if (1 == entrance || 2 == entrance) {
            fetchApplyStatus(applyId, context, entrance);
        }
    }

    /**
     * Queries the apply by applySn and routes on "orderStatusApp". applyNo is the applyId from
     * route, while the page calls use the "applyId" and "orderId" read back from the reply.
     */
    private static void fetchApplyStatus(final String applyNo, final Context context, int entrance) {
        Map<String, Object> params = new HashMap<>();
        params.put("applySn", applyNo);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> rsp, Map<String, String> header) {
                try {
                    // A null reply is ignored; a reply with result "success" is routed; any other
                    // result only resets the organ type.
                    if (rsp != null) {
                        String jsonRes = (String) rsp.get("result");
                        String errorMessage = (String) rsp.get("message");
                        if (!JsonUtils.isBlank(jsonRes) && "success".equals(jsonRes)) {
                            Map<String, Object> jsonRes2 = JsonUtils.parseMap((String) rsp.get("model"));
                            String applyId = (String) jsonRes2.get("applyId");
                            String flowStatus = (String) jsonRes2.get("flowStatus");
                            String orderId = (String) jsonRes2.get("orderId");
                            String orderStatus = (String) jsonRes2.get("orderStatusApp");
                            String orderCarVOList = (String) jsonRes2.get("orderCarVOList");
                            // Eight orderStatusApp values each map to one page call with a fixed
                            // mode string; an unlisted value opens nothing.
                            if (!TextUtils.isEmpty(orderStatus) && !TextUtils.equals("null", orderStatus)) {
                                if ("CHECKING".equals(orderStatus)) {//审批中
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrderApply(context, "0", applyNo, applyId);
                                } else if ("DISPATCHING".equals(orderStatus)) {//调度中
                                    // The apply is in dispatch. A non-empty car list opens the car
                                    // detail by orderId; a missing or empty list opens the order
                                    // page with the apply number instead.
                                    List<MyOrderBean.OrderCarVOListBean> orderCarList = JsonUtils.parseList(orderCarVOList, new TypeToken<List<MyOrderBean.OrderCarVOListBean>>() {
                                    });
                                    if (orderCarList != null && orderCarList.size() != 0) {
                                        ActivityNavigator.getInstance().openRentOrderCarDetailStart(context, "0", orderId, "");
                                    } else {
                                        ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "0", applyNo, orderId);
                                    }
                                } else if ("SERVICING".equals(orderStatus)) {//用车中
                                    ActivityNavigator.getInstance().openRentOrderCarDetailStart(context, "1", orderId, "");
                                } else if ("FINISHED".equals(orderStatus)) {//已完成
                                    ActivityNavigator.getInstance().openRentOrderCarDetailFinish(context, "0", applyNo, orderId);
                                } else if ("CANCEL".equals(orderStatus)) {//申请取消
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrderApply(context, "1", applyNo, applyId);
                                } else if ("REJECT".equals(orderStatus)) {//驳回
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "3", applyNo, orderId);
                                } else if ("REVOKE".equals(orderStatus)) {//派车取消
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "4", applyNo, orderId);
                                } else if ("WASTE".equals(orderStatus)) {//司机取消
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "5", applyNo, orderId);
                                }
                            } else {
                                // When orderStatusApp is empty or "null", only a "REJECT"
                                // flowStatus opens a page; any other flowStatus opens nothing.
                                if ("REJECT".equals(flowStatus)) {//被驳回
                                    ActivityNavigator.getInstance().openNewVersionRentMyOrderApply(context, "2", applyNo, applyId);
                                }
                            }
                        } else {
                            // A failed reply shows no toast here, unlike fetchOrderDetail, and
                            // only resets the organ type.
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, so a malformed reply simply opens no
                    // page.
                    e.printStackTrace();
                }
            }

        });
        // As in checkOrderStatus, only entrance 1 or 2 changes the organ type before the request.
        if (1 == entrance) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if (2 == entrance) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
        httpRequestTask.execute(ApiUrls.applyInfoByApplySnUrl, params);
    }

    /**
     * 根据申请单号获取详情
     */
    private static void fetchOrderDetail(String applyNo, final Context context, int entrance) {
        // Queries apply and order details by applySn, then picks a page. The main key is
        // "orderStatusApp", with "flowStatus" and "outerFlowStatus" as secondary keys. The order
        // entry selects the self-drive, green-travel or generic page family. The organ type is
        // always set to 0 before the request, which fits handleNotice calling this only for
        // entrance 0.
        Map<String, Object> params = new HashMap<>();
        params.put("applySn", applyNo);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> rsp, Map<String, String> header) {
                try {
                    if (rsp != null) {
                        String jsonRes = (String) rsp.get("result");
                        String errorMessage = (String) rsp.get("message");
                        // Only a non-blank "success" result is routed; everything else falls to
                        // the error branch at the end.
                        if (!JsonUtils.isBlank(jsonRes) && "success".equals(jsonRes)) {
                            Map<String, Object> jsonRes2 = JsonUtils.parseMap((String) rsp.get("model"));
                            String orderEntry = (String) jsonRes2.get("orderEntry");
                            String orderOrganId = (String) jsonRes2.get("serviceOrganId");
                            String applyId = (String) jsonRes2.get("applyId");
                            String phone = (String) jsonRes2.get("dispatcherPhone");
                            String hasOrder = (String) jsonRes2.get("hasOrder");
                            // Local names differ from the reply keys. flowStatus holds
                            // "orderStatusApp", oldFlowStatus holds "flowStatus", outerStatus
                            // holds "outerFlowStatus", orderOrganId holds "serviceOrganId" and
                            // flag holds "applyType".
                            String flowStatus = (String) jsonRes2.get("orderStatusApp");
                            String oldFlowStatus = (String) jsonRes2.get("flowStatus");
                            String orderOrganName = (String) jsonRes2.get("serviceOrganName");
                            String flag = (String) jsonRes2.get("applyType");
                            String orderId = (String) jsonRes2.get("orderId");
                            String outerStatus = (String) jsonRes2.get("outerFlowStatus");

                            //是否是绿色出行
                            boolean isGreen = false;
                            // Green travel is recognised only by orderEntry "GREEN_LOGISTICS_CAR".
                            if (!JsonUtils.isBlank(orderEntry)) {
                                if (TextUtils.equals(orderEntry,"GREEN_LOGISTICS_CAR")) {
                                    isGreen = true;
                                }
                            }

                            // Self-drive covers the organ and person entries. orderEntry holds a
                            // single value, so isSelfDriver and isGreen are never both true, and
                            // the order of the checks below only decides precedence over the
                            // generic branch.
                            boolean isSelfDriver = false;
                            if (!JsonUtils.isBlank(orderEntry)) {
                                if (TextUtils.equals(orderEntry,"LOGISTIC_SELF_DRIVER_ORGAN") || TextUtils.equals(orderEntry,"LOGISTIC_SELF_DRIVER_PERSON")) {
                                    isSelfDriver = true;
                                }
                            }

                            String orderCarVOList = (String) jsonRes2.get("orderCarVOList");
                            // normalizedFlag only feeds isOwnCompanyCar; the raw flag, which may
                            // be null or "null", is what the page calls receive.
                            String normalizedFlag = flag;
                            if (TextUtils.isEmpty(flag) || TextUtils.equals("null", flag)) {
                                normalizedFlag = "";
                            }
                            String isOwnCompanyCar = "";
                            //自己单位用车的申请
                            if (!TextUtils.isEmpty(normalizedFlag) && "OWNCOMPANYCAR".equals(normalizedFlag)) {
                                isOwnCompanyCar = "OWNCOMPANYCAR";
                            } else {
                                isOwnCompanyCar = "NOTOWNCOMPANYCAR";
                            }
                            String phoneMap = (String) jsonRes2.get("phoneMap");
                            // isOwnCompanyCarFlein reaches the pages as 1 or 0. It becomes true
                            // for own-company applies and whenever no organ phone is found, and
                            // the phone then passed is the car's dispatcher phone or the reply's
                            // dispatcherPhone.
                            boolean isOwnCompanyCarFlein = false;
                            String contactPhone = "";
                            // Routes on orderStatusApp. A non-empty value outside the listed ones
                            // opens nothing, while an empty or "null" value uses the fallback at
                            // the end.
                            if (!TextUtils.isEmpty(flowStatus) && !TextUtils.equals("null", flowStatus)) {
                                if ("CHECKING".equals(flowStatus)) {//审批中
                                    // An apply whose flowStatus is CHECKING and outerFlowStatus is
                                    // NEWAPPLY opens the generic apply page with mode "3" before
                                    // the self-drive and green checks are made.
                                    if (TextUtils.equals("CHECKING", oldFlowStatus) && TextUtils.equals("NEWAPPLY", outerStatus)) {
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "3", applyNo, applyId, orderEntry, "/ordermodule/NewVersionMyOrderApplyActivity");
                                    } else if (isSelfDriver) {//个人驾驶
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "0", applyNo, applyId, orderEntry, "/ordermodule/SelfDriverApplyDetailActivity");
                                    } else if (isGreen) {//绿色出行
                                        ActivityNavigator.getInstance().openOrderFlagRouteIden(context, "0", applyId, applyNo, "/ordermodule/GreenTravelMyOrderApplyActivity");
                                    } else {
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "0", applyNo, applyId, orderEntry, "/ordermodule/NewVersionMyOrderApplyActivity");
                                    }
                                } else if ("DISPATCHING".equals(flowStatus)) {//调度中
                                    // The reply's car list decides between the car detail pages,
                                    // when cars exist, and the order or choose-car pages, when the
                                    // list is missing or empty.
                                    List<MyOrderBean.OrderCarVOListBean> orderCarList = JsonUtils.parseList(orderCarVOList, new TypeToken<List<MyOrderBean.OrderCarVOListBean>>() {
                                    });

                                    if (orderCarList != null && orderCarList.size() != 0) {
                                        if (isSelfDriver) {//个人驾驶
                                            // Person self-drive uses mode "5" whatever the company
                                            // flag says.
                                            if (!JsonUtils.isBlank(orderEntry) && TextUtils.equals(orderEntry,"LOGISTIC_SELF_DRIVER_PERSON"))
                                                ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "5", applyNo, orderId, flag);
                                            else {
                                                boolean isDriverSelf = false;
                                                // Organ self-drive splits on the company flag:
                                                // own-company applies use mode "0", all others mode
                                                // "6".
                                                if (JsonUtils.isEqual(isOwnCompanyCar, "OWNCOMPANYCAR")) {
                                                    isDriverSelf = true;
                                                }
                                                if (isDriverSelf) {
                                                    ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "0", applyNo, orderId, flag);
                                                } else {
                                                    ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "6", applyNo, orderId, flag);
                                                }
                                            }
                                        } else if (isGreen) {//绿色出行
                                            // With cars present the green choose-car page gets
                                            // applyId; in the no-car branch below it gets orderId
                                            // instead.
                                            ActivityNavigator.getInstance().openOrderFlagRoute(context, "2", applyId, applyNo, "/ordermodule/GreenTravelChooseCarActivity");
                                        } else {
                                            // For a non-own-company apply the phone comes from
                                            // phoneMap keyed by the service organ id. Example:
                                            // phoneMap {"o1":"123"} with serviceOrganId "o1" gives
                                            // "123" and flag 0; without an "o1" entry the last
                                            // car's dispatcher phone is used and the flag becomes
                                            // 1.
                                            if (TextUtils.isEmpty(isOwnCompanyCar) || !"OWNCOMPANYCAR".equals(isOwnCompanyCar)) {
                                                Map<String, Object> phoneMaps = JsonUtils.parseMap(phoneMap);
                                                if (phoneMaps != null && phoneMaps.get(orderOrganId) != null) {
                                                    contactPhone = phoneMaps.get(orderOrganId).toString();
                                                }
                                                if (TextUtils.isEmpty(contactPhone) || TextUtils.equals("null", contactPhone)) {
                                                    isOwnCompanyCarFlein = true;
                                                    // The last entry of the car list supplies the
                                                    // fallback phone; the list is non-empty here because
                                                    // of the size check above.
                                                    contactPhone = orderCarList.get(orderCarList.size() - 1).getDispatchUserPhone();
                                                }
                                            } else {
                                                // Own-company applies always take the last car's
                                                // dispatcher phone and set the flag.
                                                isOwnCompanyCarFlein = true;
                                                contactPhone = orderCarList.get(orderCarList.size() - 1).getDispatchUserPhone();
                                            }
                                            // Mode "0" car detail, carrying the phone, flag, old
                                            // flow status, raw flag and apply number chosen above.
                                            ActivityNavigator.getInstance().openNewOrderCarDetailStart(context, "0", orderId, isOwnCompanyCarFlein ? 1 : 0, contactPhone, oldFlowStatus, flag, applyNo);
                                        }
                                    } else {
                                        if (isGreen) {//绿色出行
                                            ActivityNavigator.getInstance().openOrderFlagRoute(context, "1", orderId, applyNo, "/ordermodule/GreenTravelChooseCarActivity");
                                        } else {
                                            // Without cars, an own-company apply keeps the reply's
                                            // dispatcherPhone and sets the flag to 1.
                                            if (!TextUtils.isEmpty(isOwnCompanyCar) && "OWNCOMPANYCAR".equals(isOwnCompanyCar)) {
                                                isOwnCompanyCarFlein = true;
                                            } else {
                                                // Otherwise the organ phone from phoneMap replaces
                                                // dispatcherPhone; if it is missing or "null",
                                                // dispatcherPhone stays and the flag is set.
                                                Map<String, Object> phoneMaps = JsonUtils.parseMap(phoneMap);
                                                String organPhone = "";
                                                if (phoneMaps != null && phoneMaps.get(orderOrganId) != null) {
                                                    organPhone = phoneMaps.get(orderOrganId).toString();
                                                }
                                                if (!TextUtils.isEmpty(organPhone) && !TextUtils.equals("null", organPhone)) {
                                                    phone = organPhone;
                                                } else {
                                                    isOwnCompanyCarFlein = true;
                                                }
                                            }
                                            // The order page gets the serviceOrganName and the
                                            // entry, so it can show organ details even when no car
                                            // is present.
                                            ActivityNavigator.getInstance().openNewVersionMyOrder(context, "0", isOwnCompanyCarFlein ? 1 : 0, phone, oldFlowStatus, flag, applyNo, orderId, orderOrganId, orderOrganName, applyId, orderEntry);
                                        }
                                    }
                                } else if ("SERVICING".equals(flowStatus)) {//用车中
                                    // Self-drive in service takes the car id and plate number from
                                    // the first car; both stay "" when the list is missing or
                                    // empty.
                                    if (isSelfDriver) {//个人驾驶
                                        String carNo = "";
                                        String servicedCarId = "";
                                        List<MyOrderBean.OrderCarVOListBean> orderCarList = JsonUtils.parseList(orderCarVOList, new TypeToken<List<MyOrderBean.OrderCarVOListBean>>() {
                                        });
                                        if (orderCarList != null && orderCarList.size() != 0) {
                                            servicedCarId = orderCarList.get(0).getOrderCarId();
                                            carNo = orderCarList.get(0).getCarNo();
                                        }
                                        // The person entry opens the start-car page with mode "1",
                                        // and the organ entry with mode "0".
                                        if (!JsonUtils.isBlank(orderEntry) && TextUtils.equals(orderEntry,"LOGISTIC_SELF_DRIVER_PERSON"))
                                            ActivityNavigator.getInstance().openSelfDriverStartCar(context, "1", orderId, applyNo, flag, carNo, servicedCarId);
                                        else
                                            ActivityNavigator.getInstance().openSelfDriverStartCar(context, "0", orderId, applyNo, flag, carNo, servicedCarId);
                                    } else if (isGreen) {//绿色出行
                                        ActivityNavigator.getInstance().openOrderFlagRoute(context, "3", orderId, applyNo, "/ordermodule/GreenTravelChooseCarActivity");
                                    } else {
                                        // Generic in-service orders always pass flag 1 and an
                                        // empty phone, since no phone lookup happens in this
                                        // branch.
                                        ActivityNavigator.getInstance().openNewOrderCarDetailStart(context, "1", orderId, 1, "", oldFlowStatus, flag, applyNo);
                                    }
                                } else if ("FINISHED".equals(flowStatus)) {//已完成
                                    // Finished orders use mode "2" for self-drive and "0" for
                                    // generic, each with an empty string and 1 as the last two
                                    // arguments; green orders have a page of their own.
                                    if (isSelfDriver) {//个人驾驶
                                        ActivityNavigator.getInstance().openOrderCarDetailFinish(context, "2", applyNo, orderId, oldFlowStatus, flag, "", 1);
                                    } else if (isGreen) {//绿色出行
                                        ActivityNavigator.getInstance().openGreenTravelFinish(context, orderId, applyNo);
                                    } else {
                                        ActivityNavigator.getInstance().openOrderCarDetailFinish(context, "0", applyNo, orderId, oldFlowStatus, flag, "", 1);
                                    }
                                } else if ("CANCEL".equals(flowStatus)) {//申请取消
                                    // Cancelled applies open the apply page of their family with
                                    // mode "1".
                                    if (isSelfDriver) {//个人驾驶
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "1", applyNo, applyId, orderEntry, "/ordermodule/SelfDriverApplyDetailActivity");
                                    } else if (isGreen) {//绿色出行
                                        ActivityNavigator.getInstance().openOrderFlagRouteIden(context, "1", applyId, applyNo, "/ordermodule/GreenTravelMyOrderApplyActivity");
                                    } else {
                                        ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "1", applyNo, applyId, orderEntry, "/ordermodule/NewVersionMyOrderApplyActivity");
                                    }
                                } else if ("CONSUMER_CANCEL".equals(flowStatus)) {
                                    if (isGreen) {//绿色出行
                                        ActivityNavigator.getInstance().openGreenTravelMyOrder(context, "7", applyNo, orderId);
                                    } else {
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "7", 1, "", oldFlowStatus, flag, applyNo, orderId, orderOrganId, orderOrganName, applyId, orderEntry);
                                    }
                                } else if ("REJECT".equals(flowStatus)) {//驳回
                                    // A rejected own-company apply uses mode "3" with flag 1 and
                                    // the reply's dispatcherPhone.
                                    if (!TextUtils.isEmpty(isOwnCompanyCar) && "OWNCOMPANYCAR".equals(isOwnCompanyCar)) {
                                        isOwnCompanyCarFlein = true;
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "3", isOwnCompanyCarFlein ? 1 : 0, phone, oldFlowStatus, flag, applyNo, orderId, orderOrganId, orderOrganName, applyId, orderEntry);
                                    } else {
                                        // Other rejected applies use mode "8", after the same
                                        // phoneMap lookup used for dispatch without cars.
                                        Map<String, Object> phoneMaps = JsonUtils.parseMap(phoneMap);
                                        String organPhone = "";
                                        if (phoneMaps != null && phoneMaps.get(orderOrganId) != null) {
                                            organPhone = phoneMaps.get(orderOrganId).toString();
                                        }
                                        if (!TextUtils.isEmpty(organPhone) && !TextUtils.equals("null", organPhone)) {
                                            phone = organPhone;
                                        } else {
                                            isOwnCompanyCarFlein = true;
                                        }
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "8", isOwnCompanyCarFlein ? 1 : 0, phone, oldFlowStatus, flag, applyNo, orderId, orderOrganId, orderOrganName, applyId, orderEntry);
                                    }
                                } else if ("REVOKE".equals(flowStatus)) {//派车取消
                                    // Dispatch revoked: self-drive opens mode "3", and every other
                                    // entry, green included, opens the generic page with mode "4",
                                    // flag 1 and no phone.
                                    if (isSelfDriver) {//个人驾驶
                                        ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "3", applyNo, orderId, flag);
                                    } else {
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "4", 1, "", oldFlowStatus, flag, applyNo, orderId, orderOrganId, orderOrganName, applyId, orderEntry);
                                    }
                                } else if ("WASTE".equals(flowStatus)) {//司机取消
                                    // Driver cancel: self-drive opens mode "4", and every other
                                    // entry opens the generic page with mode "5", flag 1 and no
                                    // phone.
                                    if (isSelfDriver) {//个人驾驶
                                        ActivityNavigator.getInstance().openSelfDriverOrderDetail(context, "4", applyNo, orderId, flag);
                                    } else {
                                        ActivityNavigator.getInstance().openNewVersionMyOrder(context, "5", 1, "", oldFlowStatus, flag, applyNo, orderId, orderOrganId, orderOrganName, applyId, orderEntry);
                                    }
                                }
                            } else {
                                // With no orderStatusApp, flowStatus and outerFlowStatus both
                                // "REJECT" open the generic apply page with mode "4". Otherwise
                                // the family's apply page opens with mode "2", so every case in
                                // this fallback opens some page.
                                if (TextUtils.equals("REJECT", oldFlowStatus) && TextUtils.equals("REJECT", outerStatus)) {
                                    ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "4", applyNo, applyId, orderEntry, "/ordermodule/NewVersionMyOrderApplyActivity");
                                } else if (isSelfDriver) {//个人驾驶
                                    ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "2", applyNo, applyId, orderEntry, "/ordermodule/SelfDriverApplyDetailActivity");
                                } else if (isGreen) {//绿色出行
                                    ActivityNavigator.getInstance().openOrderFlagRouteIden(context, "2", applyId, applyNo, "/ordermodule/GreenTravelMyOrderApplyActivity");
                                } else {
                                    ActivityNavigator.getInstance().openDynamicRouteWithEntry(context, "2", applyNo, applyId, orderEntry, "/ordermodule/NewVersionMyOrderApplyActivity");
                                }
                            }
                        } else {
                            // A failed reply shows its message only if it is non-empty and not
                            // "null", but it always resets the organ type.
                            if (!TextUtils.isEmpty(errorMessage) && !TextUtils.equals("null", errorMessage))
                                CommonUtils.showToast(context, errorMessage);
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are printed only; a failure partway through the routing shows no
                    // toast and opens no page.
                    e.printStackTrace();
                }
            }
        });

        // Sets organ type 0 regardless of the entrance argument, and always before the request is
        // executed.
        SwitchOrganUtil.getInstance().applyType(context, 0);
        httpRequestTask.execute(ApiUrls.applyAndOrderInfoByApplySnUrl, params);
    }
}
