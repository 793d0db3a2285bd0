/*
 * Turns an incoming push message into navigation. dispatchPush switches on the push type string
 * and on the numeric message type (0 organ, 1 dispatch sheet, 2 global, 3 industry). Depending on
 * both, it either hands off to a RentDiaoduBridge or ModeRedirectBridge, or asks the server for
 * the order's current state and opens the matching detail activity. Each server lookup first sets
 * an organ type through SwitchOrganUtil and resets it to SwitchOrganUtil.switchType on a
 * non-success response. Static flags repeat the organ-list preload and the login-state refresh on
 * later pushes until their callbacks succeed, and the loaded organ list is shared with the
 * new-order screen.
 */
package com.obvoto.careasy.baselib.base.mymessage.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.mymessage.bridge.ModeRedirectBridge;
import com.obvoto.careasy.baselib.base.mymessage.bridge.RentDiaoduBridge;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderBusinessDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 派发推送消息处理工具
 */

class PushTypeDispatcherUtil {

    /**
     * Filled only by organListCallback. It stays null until the first list is delivered, and
     * pushNewOrderStatus passes it to the new-order screen as it is, null included.
     */
    private static List<String> dispatchOrganList;

    /**
     * True until organListCallback runs. While it is true, every type-0 push calls loadOrganId
     * again; once it is false, nothing in this class loads the list again.
     */
    private static boolean organPending = true;
    /**
     * True until refreshLoginState saves a response without an exception. While it is true, every
     * type 1 or 2 push repeats the refresh.
     */
    private static boolean loginPending = true;


    /**
     * Log tag used only by refreshLoginState when saving the response throws.
     */
    private static String TAG = "PushTypeDespatcherUtil";

    /**
     * Shared by every loadOrganId call. Whatever list arrives, even an empty or null one, is
     * stored as it is and clears organPending.
     */
    private static ListCallback organListCallback = new ListCallback() {
        @Override
        public void onResult(List<String> organlList) {
            dispatchOrganList = organlList;
            organPending = false;

        }

    };

    /**
     * Handed to CarStatusCompleteActivity only for orders whose car status is END. Its onAction
     * has an empty body, so the action leads to nothing further in this class.
     */
    private static JiaoCheCallback completeCallback = new JiaoCheCallback() {
        @Override
        public void onAction() {
        }
    };


    /**
     * @param type 消息属性：
     *             派车单 = 1、机构 = 0、全局 = 2、行业 = 3
     * @param sn   消息内容
     */
    static void dispatchPush(Context context, String sn, int type, String pushType, String orderId, String orderCarId, String fromType, String deploySign, String applyId, String applySn) {

        //如果是机构消息属性，静默获取机构列表
        if (0 == type && organPending) {
            // Runs before the switch and only while organPending is set, so organ pushes stop
            // triggering the load once a list has been delivered.
            loadOrganId(context);
        }

        // Type 1 and 2 pushes set the organ type and refresh the user's organ details before the
        // handlers below run. They keep doing so on each push until one refresh is saved.
        if ((1 == type || 2 == type) && loginPending) {
            refreshLoginState(context, type);
        }

        // A switch on a String throws NullPointerException when pushType is null. Push types with
        // no case, and the many cases that only break, open nothing.
        switch (pushType) {
            case "NEWORDER":
                //新订单
                if (1 == type || 2 == type) {
                    //派车单
                    new RentDiaoduBridge(context, 1, sn, type)
                            .start(context, true, ApiUrls.userOrganSwitchDetailUrl);
                } else {
                    // Types other than 1 and 2 look the order up by number, and orderId from the
                    // push is sent as the orderSn query value.
                    pushNewOrderStatus(context, orderId);
                }
                break;
            case "NEWTASK":
                //新任务
                break;
            case "ADDSENDCAR":
                //派车申请之后安排新车辆
                break;
            case "CHECKPASS":
                //申请审核通过
                pushOrderStatus(context, type, orderId, orderCarId, fromType, deploySign, sn, applyId, applySn);
                break;
            case "CHECKNOPASS":
                //申请审核不通过
                break;
            case "DRIVERARRIVE":
                //司机正在前往通知
                break;
            case "ORDERCANCEL":
                //业务取消订单
                pushOrderStatus(context, type, orderId, orderCarId, fromType, deploySign, sn, applyId, applySn);
                break;
            case "CONFIRMTASK":
                //业务确认任务
                //重新要车后的取消派车等
                break;
            case "TASKAFFIRM":
                //之前的任务派车确认
                pushOrderStatus(context, type, orderId, orderCarId, fromType, deploySign, sn, applyId, applySn);
                break;
            case "SENDCARCANCEL":
                //取消派车
                if (1 == type || 2 == type) {
                    //派车单
                    new RentDiaoduBridge(context, 1, sn, type)
                            .start(context, true, ApiUrls.userOrganSwitchDetailUrl);
                } else {
                    // SENDCARCANCEL follows the same route as NEWORDER: bridge mode 1 for types 1
                    // and 2, the order-number lookup for every other type.
                    pushNewOrderStatus(context, orderId);
                }
                break;
            case "CANCELSENDCAR":
                //取消派车
                break;
            case "REMINDCHECK":
                //提醒审核
                break;
            case "SENDCARSUCCESS":
                //派车提醒
                break;
            case "REMINDSENDCAR":
                //派车确认提醒
                pushOrderStatus(context, type, orderId, orderCarId, fromType, deploySign, sn, applyId, applySn);
                break;
            case "UPDATESENDCAR":
                //更新派车
                break;
            case "ORDERUPDATE":
                //订单信息更新
                break;
            case "ADDOILAPPLY":
                //油卡请领申请
                break;
            case "ADDOILFINISH":
                //加油信息提醒
                break;
            case "DUEDATEREMIND":
                //用车时间临近通知
                break;
            case "OVERDUEREMIND":
                //用出差时间到期通知
                break;
            case "RETURNCARSUCCESS":
                //还车提醒通知
                break;
            case "RETURNCARNOTICE":
                //还车提醒
                pushReturnOrSubmit(context, type, orderId, orderCarId, fromType, deploySign, sn, applyId, applySn);
                break;
            case "RETURNCARREMIND":
                //勾选车辆消息提醒
                pushReturnCarRemind(context, sn, type);
                break;
            case "SENDCARTASK":
                //还车任务提醒
                pushSendCarTask(context, sn, type);
                break;
            case "BUDGETREMIND":
                //预算提醒发页面
                break;
            case "SUBMITEVALUATE":
                //提醒评价
                pushReturnOrSubmit(context, type, orderId, orderCarId, fromType, deploySign, sn, applyId, applySn);
                break;
            case "REMINDEVALUATION":
                //提交订单测评页面
                break;
            case "ORDERSENDBACK":
                //退回虚假的状态

                //离自己比较近的状态，跳转到当前的页面
                if (1 == type || 2 == type) {
                    // Types 1 and 2 use bridge mode 2 here, unlike the mode 1 used for NEWORDER
                    // and SENDCARCANCEL.
                    new RentDiaoduBridge(context, 2, sn, type)
                            .start(context, true, ApiUrls.userOrganSwitchDetailUrl);
                } else {
                    // Other types run the car-completion lookup with fromType as its id. An empty
                    // fromType makes pushCarCompletion fall back to ModeRedirectBridge mode 2.
                    pushCarCompletion(context, fromType);
                }

                break;
            case "PAYSUCCESS":
                //支付成功后，YWTS 消息提醒
                break;
            case "COLLECTDESPATCH":
                //收车完成后，YWTS 消息提醒
                break;
            case "SYSTEMNOTICE":
                //系统通知，YWTS 消息提醒
                break;
            case "NOTICEBULLETIN":
                //站内消息通知，消息提醒
                break;
            case "NEWTEAMAPPLICANT":
                //申请加入队伍，YWTS 消息提醒
                break;
            case "OTHER":
                //其他类型，YWTS消息提醒
                break;
        }
    }

    /**
     * Builds the rent dispatch bridge in mode 2 with the boolean flag set, for any message type,
     * and starts it against the organ switch detail URL.
     */
    private static void pushReturnCarRemind(Context context, String sn, int type) {
        new RentDiaoduBridge(context, 2, true, sn, type)
                .start(context, true, ApiUrls.userOrganSwitchDetailUrl);
    }

    /**
     * Same constructor and start call as pushReturnCarRemind, differing only in bridge mode 1.
     */
    private static void pushSendCarTask(Context context, String sn, int type) {
        new RentDiaoduBridge(context, 1, true, sn, type)
                .start(context, true, ApiUrls.userOrganSwitchDetailUrl);
    }


    /**
     * Reads the stored organ id from the user_info_car preferences, defaulting to an empty string,
     * and asks CommonUtils for the organ list. The result reaches dispatchOrganList only through
     * organListCallback.
     */
    private static void loadOrganId(final Context context) {
        SharedPreferences preferencesCar = CommonUtils.getSharedPreferences(context,
                "user_info_car");
        String organId = preferencesCar.getString("organid", "");
        //预加载机构列表
        CommonUtils.loadOrganList(context, organListCallback, organId);
    }


    /**
     * Chooses by message type: 0 looks the order up by number, while 1 and 2 ask the forward
     * endpoint which screen fits. Any other type does nothing. The value in the ywsn position is
     * the order number for type 0 and the sn field for types 1 and 2.
     */
    private static void pushOrderStatus(final Context context, int type, String ywsn, String orderId, String orderCarId, String pushType, String deploySign, String applyId, String applySn) {
        if (type == 0) {
            pushNewOrderStatus(context, ywsn);
        } else if (1 == type || 2 == type) {
            pushRentDispatch(context, ywsn, orderId, orderCarId, pushType, deploySign, applyId, applySn, type);
        }
    }


    /**
     * Asks orderForwardUrl which dispatch-sheet detail screen fits the order's current state and
     * opens it. Without any id it falls back to bridge mode 1.
     */
    private static void pushRentDispatch(final Context context, final String ywsn, final String orderId, final String orderCarId, final String pushType, final String deploySign, final String applyId, final String applySn, final int type) {
        // With none of the four ids present there is nothing to query, so the bridge opens in mode
        // 1 with deploySign and the method stops. One non-empty id is enough to send the request.
        if (JsonUtils.isEmpty(orderId) && JsonUtils.isEmpty(orderCarId) && JsonUtils.isEmpty(applyId) && JsonUtils.isEmpty(applySn)) {
            new RentDiaoduBridge(context, 1, deploySign, type)
                    .start(context, true, ApiUrls.userOrganSwitchDetailUrl);
            return;
        }

        SharedPreferences preferencesCar = CommonUtils.getSharedPreferences(context,
                "user_info_car");
        // Role, organ id and user id come from the same preferences store as loadOrganId, each
        // defaulting to an empty string. They are passed on to the full detail screens.
        final String userRoleType = preferencesCar.getString("role_type", "");
        final String organId = preferencesCar.getString("organid", "");
        final String userId2 = preferencesCar.getString("id", "");

        // Query parameters for the forward endpoint. The push type key is spelled pushtype in
        // lower case, and null values are put into the map unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", ywsn);
        map.put("orderId", orderId);
        map.put("orderCarId", orderCarId);
        map.put("pushtype", pushType);
        map.put("deploySign", deploySign);
        map.put("applyId", applyId);
        map.put("applySn", applySn);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMethod(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                // A null result is ignored completely: no toast is shown and the organ type is not
                // reset.
                if (result != null) {
                    String responseResult = "";
                    try {
                        // The casts expect string values. Any other type throws
                        // ClassCastException, which the catch at the end swallows.
                        responseResult = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (JsonUtils.isEmpty(responseResult) || !"success".equals(responseResult)) {
                            // Empty messages and the literal text null are not shown as toasts.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(context, message);
                            }
                            // On any non-success result, the organ type goes back to
                            // SwitchOrganUtil.switchType. This undoes the type switched to just
                            // before the request.
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                            return;
                        }
                        // The model is turned back into text and read twice: once as a map for the
                        // routing fields and once by Gson into the bean. A missing model throws
                        // NullPointerException and ends in the catch.
                        String model = result.get("model").toString();
                        Map<String, Object> maps = JsonUtils.parseMap(model);
                        String forwardType = (String) maps.get("forwardType");
                        String orderEntry = (String) maps.get("orderEntry");
                        // orderEntryInt is 1 only for TRANSFER_IN, and 0 for every other value,
                        // including null or empty. Its only use is to switch off the updateChecked
                        // argument. Example: TRANSFER_IN with updateChecked true gives true && (1
                        // == 0), which is false.
                        int orderEntryInt = 0;
                        if (!JsonUtils.isEmpty(orderEntry)) {
                            if (TextUtils.equals(orderEntry, "TRANSFER_IN")) {
                                orderEntryInt = 1;
                            }
                        }

                        // This bean, built from the same model text, is what every detail screen
                        // below receives.
                        RentPaicheListBean mJiaoCheBean = JsonUtils.getGson().fromJson(model, RentPaicheListBean.class);

                        // All four forward types follow one pattern. A TRANSFER_OUT entry opens
                        // the simple sending-details screen; any other entry opens that type's own
                        // full screen. CommonUtils.isCentralized picks the SC variant over the
                        // RentDiaodu one.
                        if ("DISPATCHER_HAS_CANCEL_DETAIL".equals(forwardType)) {
                            //已取消的订单派车单
                            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)
                                    && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                                if (CommonUtils.isCentralized()) {
                                    ActivityNavigator.getInstance().openSCRentSendingDetails(context, mJiaoCheBean, false);
                                }else {
                                    ActivityNavigator.getInstance().openRentDiaoduSendingDetailsSimple(context, mJiaoCheBean, false);
                                }
                            }else {
                                if (CommonUtils.isCentralized()) {
                                    // Cancelled orders open the sent-details screen with false
                                    // after userId2, followed by deploySign and true, in both
                                    // variants.
                                    ActivityNavigator.getInstance().openSCRentSentDetails(context, mJiaoCheBean, userRoleType, organId, userId2, false, deploySign, true);
                                }else {
                                    ActivityNavigator.getInstance().openRentDiaoduSentDetails(context, mJiaoCheBean, userRoleType, organId, userId2, false, deploySign, true);
                                }

                            }
                        } else if ("DISPATCHER_HAS_RETURN_DETAIL".equals(forwardType)) {
                            //已完成的订单派车单
                            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)
                                    && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                                if (CommonUtils.isCentralized()) {
                                    ActivityNavigator.getInstance().openSCRentSendingDetails(context, mJiaoCheBean, false);
                                }else {
                                    ActivityNavigator.getInstance().openRentDiaoduSendingDetailsSimple(context, mJiaoCheBean, false);
                                }
                            }else {
                                if (CommonUtils.isCentralized()) {
                                    // Completed orders open the full sending-details screen with
                                    // true after userId2. updateChecked is passed only for orders
                                    // not transferred in, and locationEnabled is read from the
                                    // application at call time.
                                    ActivityNavigator.getInstance().openSCRentSendingDetailsFull(context, mJiaoCheBean, userRoleType, organId, userId2, true, CarEasyApplication.updateChecked && orderEntryInt == 0, CarEasyApplication.locationEnabled);
                                }else {
                                    ActivityNavigator.getInstance().openRentDiaoduSendingDetails(context, mJiaoCheBean, userRoleType, organId, userId2, true, CarEasyApplication.updateChecked && orderEntryInt == 0, CarEasyApplication.locationEnabled);
                                }
                            }
                        } else if ("DISPATCHER_HAS_SEND_DETAIL".equals(forwardType)) {
                            //已派车的订单派车单
                            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)
                                    && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                                if (CommonUtils.isCentralized()) {
                                    ActivityNavigator.getInstance().openSCRentSendingDetails(context, mJiaoCheBean, false);
                                }else {
                                    ActivityNavigator.getInstance().openRentDiaoduSendingDetailsSimple(context, mJiaoCheBean, false);
                                }
                            }else {
                                if (CommonUtils.isCentralized()) {
                                    ActivityNavigator.getInstance().openSCRentSentDetails(context, mJiaoCheBean, userRoleType, organId, userId2, false, deploySign, true);
                                }else {
                                    // Unlike the centralized call just above and the cancelled
                                    // case, this non-centralized sent-details call passes true
                                    // after userId2.
                                    ActivityNavigator.getInstance().openRentDiaoduSentDetails(context, mJiaoCheBean, userRoleType, organId, userId2, true, deploySign, true);
                                }
                            }
                        } else if ("DISPATCHER_NOT_SEND_DETAIL".equals(forwardType)) {
                            //未派车的订单派车单
                            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)
                                    && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                                if (CommonUtils.isCentralized()) {
                                    ActivityNavigator.getInstance().openSCRentSendingDetails(context, mJiaoCheBean, false);
                                }else {
                                    ActivityNavigator.getInstance().openRentDiaoduSendingDetailsSimple(context, mJiaoCheBean, false);
                                }
                            }else {
                                if (CommonUtils.isCentralized()) {
                                    // Orders not yet dispatched open the same full screen, with
                                    // the same arguments, as the completed case.
                                    ActivityNavigator.getInstance().openSCRentSendingDetailsFull(context, mJiaoCheBean, userRoleType, organId, userId2, true, CarEasyApplication.updateChecked && orderEntryInt == 0, CarEasyApplication.locationEnabled);
                                }else {
                                    ActivityNavigator.getInstance().openRentDiaoduSendingDetails(context, mJiaoCheBean, userRoleType, organId, userId2, true, CarEasyApplication.updateChecked && orderEntryInt == 0, CarEasyApplication.locationEnabled);
                                }
                            }
                        } else {//订单状态已变更
                            // Any other forwardType, including null, is treated as a changed order
                            // status, and only a toast is shown.
                            CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                        }
                    } catch (Exception e) {
                        // Any cast, parse or navigation failure in the callback ends here with a
                        // stack trace only. No toast is shown and the organ type is not reset.
                        e.printStackTrace();
                    }
                }
            }
        });
        // The type is applied after the callback is registered and right before execute, so a
        // non-success response can undo it. pushOrderStatus only calls this method for types 1 and
        // 2.
        if (1 == type) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if (2 == type) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
        httpRequestTask.execute(ApiUrls.orderForwardUrl, map);
    }

    /**
     * Fetches the order by number and opens the dispatch completion screen if the order is still
     * new or awaiting a car. Organ type 0 is applied for the request.
     */
    private static void pushNewOrderStatus(final Context context, final String orderSn) {
        //加载订单的信息：
        final HashMap<String, Object> map = new HashMap<>();
        map.put("orderSn", orderSn);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMethod(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                if (result != null) {
                    String responseResult = "";
                    try {
                        responseResult = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!JsonUtils.isEmpty(responseResult) && "success".equals(responseResult)) {
                            String model = result.get("model").toString();
                            Map<String, Object> maps = JsonUtils.parseMap(model);
                            // All three flags are read as strings. The NEWORDER branch passes the
                            // first two on, the later branch passes empty strings for them, and
                            // both pass the attachments flag.
                            String isUseCentralizedDispatch = (String) maps.get("isUseCentralizedDispatch");
                            String isUseCentralizedDispatchAnhui = (String) maps.get("isUseCentralizedDispatch_anhui");
                            String centralizedDispatchWithAttachmentsExist = (String) maps.get("centralizedDispatchWithAttachmentsExist");
                            // orderBaseDTO is expected as a JSON string inside the model. A null
                            // value gives a null bean from Gson, and then nothing opens and no
                            // toast is shown.
                            String orderBaseDto = (String) maps.get("orderBaseDTO");
                            OrderListBean model1 = JsonUtils.getGson().fromJson(orderBaseDto, OrderListBean.class);
                            if (model1 != null) {
                                OrderBusinessDTO orderBusinessDTO = model1.getOrderBusinessDTO();
                                if (orderBusinessDTO != null) {
                                    String orderStatus = orderBusinessDTO.getOrderStatus();
                                    // NEWORDER passes the shared dispatchOrganList and the
                                    // centralized flags. USECARSTART and DISPACHED pass a null
                                    // list, empty flags and "1" instead of "" in the ninth
                                    // argument. A null orderStatus throws and ends in the catch.
                                    if (orderStatus.equals("NEWORDER")) {
                                        //待处理
                                        ActivityNavigator.getInstance().openNewCarStatusDiaoDuComplete(context,
                                                model1.getOrderSn(),
                                                model1.getOrderId(),
                                                "0",
                                                "0",
                                                "1",
                                                "1",
                                                "",
                                                true, (ArrayList<String>) dispatchOrganList,
                                                model1.getStartTime(),
                                                model1,
                                                isUseCentralizedDispatch,
                                                isUseCentralizedDispatchAnhui,
                                                true,
                                                centralizedDispatchWithAttachmentsExist,
                                                0
                                        );
                                    } else if (orderStatus.equals("USECARSTART") || orderStatus.equals("DISPACHED")) {
                                        //待派车
                                        ActivityNavigator.getInstance().openNewCarStatusDiaoDuComplete(context,
                                                model1.getOrderSn(),
                                                model1.getOrderId(),
                                                "0",
                                                "0",
                                                "1",
                                                "1",
                                                "1",
                                                true, null,
                                                model1.getStartTime(),
                                                model1,
                                                "",
                                                "",
                                                true,
                                                centralizedDispatchWithAttachmentsExist,
                                                0
                                        );

                                    } else {//订单状态已变更

                                        // Every status other than NEWORDER, USECARSTART and
                                        // DISPACHED only shows the changed-status toast.
                                        CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                                    }
                                }

                            }
                        } else {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(context, message);
                            }
                            // On failure, the organ type goes back to SwitchOrganUtil.switchType,
                            // undoing the switch to type 0 made before execute.
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Applied after the callback is registered and just before execute. Nothing in this class
        // resets it after a successful response.
        SwitchOrganUtil.getInstance().applyType(context, 0);

        httpRequestTask.execute(ApiUrls.orderInfoByOrderSnUrl, map);
    }


    /**
     * Routes return and evaluation pushes. Type 0 runs the completion lookup keyed by the value in
     * the orderCarId position, types 1 and 2 run the rent return-check lookup, and other types do
     * nothing.
     */
    private static void pushReturnOrSubmit(Context context, int type, String ywsn, String orderId, String orderCarId, String pushType, String deploySign, String applyId, String applySn) {
        if (type == 0) {
            pushCarCompletion(context, orderCarId);
        } else if (1 == type || 2 == type) {
            pushJiaoCheDispatch(context, ywsn, orderId, orderCarId, pushType, deploySign, applyId, applySn, type);
        }
    }

    /**
     * 跳转到完成页面
     *
     * @param orderCarId 订单ID
     */
    private static void pushCarCompletion(final Context context, final String orderCarId) {

        // With no id there is nothing to query, so the redirect bridge runs in mode 2, and no
        // organ type is applied.
        if (JsonUtils.isEmpty(orderCarId)) {
            new ModeRedirectBridge(context, 2).run();
            return;
        }
        //加载订单的信息：
        final HashMap<String, Object> map = new HashMap<>();
        map.put("orderCarId", orderCarId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMethod(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                if (result != null) {
                    try {
                        String responseResult = "";
                        String message = "";
                        responseResult = (String) result.get("result");
                        message = (String) result.get("message");

                        if (!JsonUtils.isEmpty(responseResult) && "success".equals(responseResult)) {
                            String model = result.get("model").toString();
                            // Here the model is read into the imported business-platform
                            // JiaoCheBean, not the rentplatform bean that pushJiaoCheDispatch
                            // builds by hand.
                            JiaoCheBean mJiaoCheBean = JsonUtils.getGson().fromJson(model, JiaoCheBean.class);
                            if (mJiaoCheBean != null) {
                                String orderCarStatus = mJiaoCheBean.getOrderCarStatus();
                                // END opens the completion screen with completeCallback and the
                                // last flag false. RETURN opens it with no callback and the flag
                                // true. Any other status, null included, only shows the toast. A
                                // bean without an order base throws and ends in the catch.
                                if ("END".equals(orderCarStatus)) {
                                    //可还车状态
                                    CarStatusCompleteActivity.start(context, orderCarId,
                                            mJiaoCheBean.getOrderBaseVO().getOrderSn(),
                                            mJiaoCheBean.getOrderBaseVO().getOrderId(),
                                            "0",
                                            "1",
                                            "0",
                                            "1",
                                            mJiaoCheBean, completeCallback, false);
                                } else if ("RETURN".equals(orderCarStatus)) {
                                    //已还车
                                    CarStatusCompleteActivity.start(context, orderCarId,
                                            mJiaoCheBean.getOrderBaseVO().getOrderSn(),
                                            mJiaoCheBean.getOrderBaseVO().getOrderId(),
                                            "0",
                                            "1",
                                            "0",
                                            "1",
                                            mJiaoCheBean, null, true);
                                } else {
                                    //订单状态已变更
                                    CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                                }
                            }

                        } else {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(context, message);
                            }
                            // On failure, the organ type goes back to SwitchOrganUtil.switchType,
                            // undoing the switch to type 0 made before execute.
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same order as pushNewOrderStatus: register the callback, apply organ type 0, then
        // execute.
        SwitchOrganUtil.getInstance().applyType(context, 0);
        httpRequestTask.execute(ApiUrls.restituteAuxiliaryInfoUrl, map);
    }


    /**
     * Sets the organ type for 1 or 2, then fetches the user's organ switch details with method
     * code 2 and no parameters. The whole response map is stored through FormDataUtils.
     */
    private static void refreshLoginState(final Context context, final int type) {
        if (1 == type) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if (2 == type) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setMethod(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resultmap, Map<String, String> stringMap) {
                try {
                    // loginPending is cleared only if saving returns normally. If saving throws,
                    // the flag stays set and the next type 1 or 2 push refreshes again.
                    FormDataUtils.saveFormData(context, resultmap);
                    loginPending = false;

                } catch (Exception e) {
                    Log.e(TAG, "postFormComplete: ", e);
                }
            }
        });
        // Unlike the other requests in this class, no parameter map is passed.
        httpRequestTask2.execute(ApiUrls.userOrganSwitchDetailUrl);

    }


    /**
     * Asks orderForwardUrl where a return or evaluation push for a dispatch sheet should lead, and
     * opens the rent car-status completion screen. Without any id it falls back to bridge mode 2.
     */
    private static void pushJiaoCheDispatch(final Context context, final String ywsn, final String orderId, final String orderCarId, final String pushType, final String deploySign, final String applyId, final String applySn, final int type) {


        // Same empty-id rule as pushRentDispatch, but the fallback bridge runs in mode 2 instead
        // of mode 1.
        if (JsonUtils.isEmpty(orderId) && JsonUtils.isEmpty(orderCarId) && JsonUtils.isEmpty(applyId) && JsonUtils.isEmpty(applySn)) {
            new RentDiaoduBridge(context, 2, deploySign, type)
                    .start(context, true, ApiUrls.userOrganSwitchDetailUrl);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", ywsn);
        map.put("orderId", orderId);
        map.put("orderCarId", orderCarId);
        map.put("pushtype", pushType);
        map.put("deploySign", deploySign);

        map.put("applyId", applyId);
        map.put("applySn", applySn);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMethod(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                if (result != null) {
                    try {

                        String responseResult = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (JsonUtils.isEmpty(responseResult) || !"success".equals(responseResult)) {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(context, message);
                            }
                            // On failure, the organ type goes back to SwitchOrganUtil.switchType,
                            // undoing the type switched to before execute.
                            SwitchOrganUtil.getInstance().applyType(context, SwitchOrganUtil.switchType);
                            return;
                        }

                        String model = result.get("model").toString();
                        Map<String, Object> maps = JsonUtils.parseMap(model);
                        String forwardType = (String) maps.get("forwardType");
                        String orderEntry = (String) maps.get("orderEntry");
                        // The order number and id come from the nested orderBasePO JSON string,
                        // not from the push. The local orderId hides the enclosing parameter, so
                        // the bean and the screens receive the server's value.
                        Map<String, Object> mapsOrderBase = JsonUtils.parseMap((String) maps.get("orderBasePO"));
                        String orderSn = (String) mapsOrderBase.get("orderSn");
                        String orderId = (String) mapsOrderBase.get("orderId");
                        // The rentplatform bean is assembled by hand rather than parsed: the
                        // server's orderId, the push's orderCarId, and orderEntry inside a fresh
                        // order base.
                        com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean mJiaoCheBean = new com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean();
                        mJiaoCheBean.setOrderId(orderId);
                        mJiaoCheBean.setOrderCarId(orderCarId);
                        com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean.OrderBaseVOBean orderBaseVOBean = new com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean.OrderBaseVOBean();
                        orderBaseVOBean.setOrderEntry(orderEntry);
                        mJiaoCheBean.setOrderBaseVO(orderBaseVOBean);
                        // RETURN_CAR_WAIT_CHECK_DETAIL passes orderEntry and false.
                        // RETURN_CAR_HAS_CHECK_DETAIL passes an empty entry and true. Any other
                        // forward type only shows the toast.
                        if ("RETURN_CAR_WAIT_CHECK_DETAIL".equals(forwardType)) {
                            //可还车状态
                            if (CommonUtils.isCentralized()) {
                                // The rentplatform CarStatusCompleteActivity is named in full
                                // because the business-platform class of the same name is the one
                                // imported.
                                com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.CarStatusCompleteActivity.start(context,
                                        orderSn,
                                        orderId,
                                        "0",
                                        "1",
                                        "0",
                                        "1",
                                        mJiaoCheBean, null, orderEntry, false);
                            }else {
                                ActivityNavigator.getInstance().openRentCompanyCarStatusComplete(context,
                                        orderSn,
                                        orderId,
                                        "0",
                                        "1",
                                        "0",
                                        "1",
                                        mJiaoCheBean, orderEntry, false);
                            }

                        } else if ("RETURN_CAR_HAS_CHECK_DETAIL".equals(forwardType)) {
                            //已还车
                            if (CommonUtils.isCentralized()) {
                                com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.CarStatusCompleteActivity.start(context,
                                        orderSn,
                                        orderId,
                                        "0",
                                        "1",
                                        "0",
                                        "1",
                                        mJiaoCheBean, null, "", true);
                            }else {
                                ActivityNavigator.getInstance().openRentCompanyCarStatusComplete(context,
                                        orderSn,
                                        orderId,
                                        "0",
                                        "1",
                                        "0",
                                        "1",
                                        mJiaoCheBean, "", true);
                            }

                        } else {
                            //订单状态已变更
                            CommonUtils.showToast(context, context.getResources().getString(R.string.order_status_changed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The push type is applied as the organ type before the request is sent. Types other
        // than 1 and 2 apply no type, and the request goes out with whatever type was last set.
        if (1 == type) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if (2 == type) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
        // The forward request is sent only after the type is applied, so it carries the push's
        // organ type.
        httpRequestTask.execute(ApiUrls.orderForwardUrl, map);

    }
}
