/*
 * Shows the detail of one vehicle order. launch packs the identifiers into the intent, and
 * onCreate reads them back, prepares the map and the location client, and requests the order
 * detail. The response fills the text views, map markers and route, the status header and the
 * bottom buttons. The flag extra picks the status branch in refreshStatusView. The branches that
 * show the bottom bar reuse the same three buttons with different labels and actions, such as
 * cancel, contact, remind or edit. Actions run through HttpRequestTask2 callbacks and
 * ActivityNavigator screens, and close events arrive over EventBus. Fields filled from the
 * response are shared state that buttons, the log screen and sharing read later.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.CancleOrderSuccessEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.order.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail activity that is also the click listener for its title bar views and the route-plan
 * listener for the search created in initMap. The base class supplies messageBoardPresenter and
 * the share, action-list and message-board callbacks that are overridden below.
 */
public class NewVersionMyOrderActivity extends BaseDetailActivity implements View.OnClickListener,OnGetRoutePlanResultListener {
    /**
     * Only the dispatched branch of refreshStatusView reads this; there, true hides the bottom
     * bar.
     */
    private boolean isTravelHelper;//是否是出差帮手



    /**
     * Starts the screen with every extra that onCreate reads. flowStatus is stored under the
     * lowercase key flowstatus, which is the key onCreate looks up.
     */
    public static void launch(Context context, String idenNo, String orderId, String flag, String flowStatus, String applyType, String phone, int role, boolean isTravelHelper, String serviceOrganId, String serviceOrganName, String applyId,String orderEntry) {
        Intent intent = new Intent(context, NewVersionMyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTravelHelper", isTravelHelper);
        bundle.putInt("role", role);
        bundle.putString("phone", phone);
        bundle.putString("flowstatus", flowStatus);
        bundle.putString("applyType", applyType);
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", flag);
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);
        bundle.putString("applyId", applyId);
        bundle.putString("orderEntry",orderEntry);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Leaves out applyId, serviceOrganId and serviceOrganName, so onCreate reads them as null.
     * loadOrderDetail then takes all three from the detail response.
     */
    public static void launch(Context context, String idenNo
            , String orderId, String flag, String flowStatus, String applyType, String phone, int role, boolean isTravelHelper,String orderEntry) {
        Intent intent = new Intent(context, NewVersionMyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTravelHelper", isTravelHelper);
        bundle.putInt("role", role);
        bundle.putString("phone", phone);
        bundle.putString("flowstatus", flowStatus);
        bundle.putString("applyType", applyType);
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", flag);
        bundle.putString("orderEntry",orderEntry);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passes applyId but not the service-organ pair; loadOrderDetail fills that pair from the
     * response when it is empty.
     */
    public static void launch(Context context, String idenNo
            , String orderId, String flag, String flowStatus, String applyType, String phone, int role, boolean isTravelHelper, String applyId,String orderEntry) {
        Intent intent = new Intent(context, NewVersionMyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTravelHelper", isTravelHelper);
        bundle.putInt("role", role);
        bundle.putString("phone", phone);
        bundle.putString("flowstatus", flowStatus);
        bundle.putString("applyType", applyType);
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", flag);
        bundle.putString("applyId", applyId);
        bundle.putString("orderEntry", orderEntry);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.all)
    LinearLayout llAll;
    @BindView(R.id.apply_detail)
    RelativeLayout rlApplyDetail;
    /**
     * Kept so onDestroy can dismiss it. It is replaced each time a remind response opens a dialog.
     */
    private Dialog reminderDialog;
    /**
     * Assigned by showCancelDialog each time it opens. Its own buttons and onDestroy dismiss it.
     */
    private Dialog cancelDialog;
    /**
     * Raw JSON text from the detail response. fillOrderDetail parses it into a map from the
     * order's type code to the text shown in tvCartype.
     */
    private String typeEnumMap;//序列化type
    /**
     * From the launch extras. contactCustomer dials the phone directly only when this is 0. The
     * fallback paths of callContact and callDispatcher pass it to CommonUtils.callPhone.
     */
    private int role;
    private String phone;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.idNo)
    TextView idNo;
    @BindView(R.id.llServiceInfo)
    LinearLayout llServiceInfo;
    @BindView(R.id.btnLeft)
    MiddleButton btnLeft;
    @BindView(R.id.btnMiddle)
    MiddleButton btnMiddle;
    @BindView(R.id.btnRight)
    MiddleButton btnRight;
    /**
     * When this is empty or missing, showOrderPicture hides the picture strip; otherwise the image
     * is loaded from it.
     */
    private String statusUrl;//状态图url

    private String orderId;
    private String idenNo;
    private String flag;
    private String flowStatus;//审批状态
    private String applyType;//申请类型 自己车队 租车 服务中心租车
    private String applyId;
    private String serviceOrganId;
    private String serviceOrganName;
    private String orderEntry;

    /**
     * Set in onCreate when orderEntry is GLOBAL_TRIP. updateOrder and modifyOrder forward it to
     * the rent-company and service-center edit screens.
     */
    boolean isGlobalTrip = false; // 是否是异地租车

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_usernum)
    TextView tvUsernum;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_driver)
    TextView tvDriver;
    @BindView(R.id.tv_start_time_year)
    TextView tv_start_time_year;
    @BindView(R.id.tv_end_time_year)
    TextView tv_end_time_year;

    /**
     * Holds the whole model map of the detail response, not only its order part. modifyOrder reads
     * checkModel from it, and the apply-detail row passes it on. It stays null until a detail
     * request succeeds.
     */
    private Map<String, Object> applyInfo;
    /**
     * True only when the response sets isCanOperateOrder to NO; loadOrderDetail then keeps the
     * bottom bar hidden.
     */
    private boolean operateForbidden;//是否禁止审批单操作
    /**
     * Read by setupStatusButtons: only the value YES keeps the remind button visible.
     */
    private String remindSendCarSwitch;

    private String longitudeStr;//定位longitude
    /**
     * This field and applyLogTypeEnumMap are JSON texts from the detail response. They are handed
     * unparsed to the operation log screen.
     */
    private String orderLogTypeEnumMap;

    private String applyLogTypeEnumMap;

    private Dialog loadingDialog;
    private TextView tvOperationLog;
    private ImageView ivMore;
    /**
     * Runs the delayed restore step of onShareClick; onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();


    /**
     * Sets up the bottom bar for the rejected states, flags 3 and 8. The right button contacts the
     * customer, and the left one opens the edit flow through updateOrder. The left button is shown
     * only for the four orderEntry values in the second test; the first list and every other value
     * hide it.
     */
    private void initMessageBoard() {
        if (JsonUtils.isEqual(orderEntry, "ONLINECAR") || JsonUtils.isEqual(orderEntry,"GREEN_LOGISTICS_CAR") ||
                JsonUtils.isEqual(orderEntry,"SUBSCRIBE_USE_CAR") || JsonUtils.isEqual(orderEntry,"PICK_UP_SEND_AIRPORT") ||
                JsonUtils.isEqual(orderEntry,"PICK_UP_SEND_STATION") || JsonUtils.isEqual(orderEntry,"CENTRALIZED_DISPATCH")){
            btnLeft.setVisibility(View.GONE);
        } else if (JsonUtils.isEqual(orderEntry,"GENERAL_SPECIAL_CAR") || JsonUtils.isEqual(orderEntry,"CENTRALIZED_DISPATCH_ANHUI") ||
                JsonUtils.isEqual(orderEntry,"COMPREHENSIVE_SUPPORT") || JsonUtils.isEqual(orderEntry,"GLOBAL_TRIP")){
            btnLeft.setVisibility(View.VISIBLE);
        }else {
            btnLeft.setVisibility(View.GONE);
        }
        // Labels and listeners are set even when the left button is hidden, so entries differ only
        // in visibility.
        btnLeft.setText(getString(R.string.updatediaobo));
        btnRight.setText(getString(R.string.contactcustom));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCustomer();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrder();
            }
        });
    }

    /**
     * Used for ONLINECAR orders. It asks the hotline endpoint with orderId, and when the model
     * holds a number it dials that number with role 1. A failed result or an empty model falls
     * back to the launch phone with the launch role. With no phone either, a nophone toast is
     * shown.
     */
    private void callContact(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> mapHead) {
                String result = (String) map.get("result");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    String json = (String) map.get("model");
                    if (!JsonUtils.isNullOrEmpty(json)) {
                        CommonUtils.callPhone(NewVersionMyOrderActivity.this, 1
                                , json);

                    } else {
                        if (!JsonUtils.isNullOrEmpty(phone)) {
                            CommonUtils.callPhone(NewVersionMyOrderActivity.this, role, phone);
                        } else {
                            showToast(getString(R.string.nophone));
                        }
                    }
                } else {
                    if (!JsonUtils.isNullOrEmpty(phone)) {
                        CommonUtils.callPhone(NewVersionMyOrderActivity.this, role, phone);
                    } else {
                        showToast(getString(R.string.nophone));
                    }
                }
            }
        });
        task.execute(ApiUrls.onlineCarHotlineUrl, params);
    }

    /**
     * Fetches the dispatcher config with no parameters. It reads model, then dispatcherConfigDTO
     * inside it, then that object's phone, each step as a nested JSON string. A DTO without a
     * phone shows nophone, and a missing DTO falls back to the launch phone. An empty model does
     * nothing, and a failed result shows the server message if there is one.
     */
    private void callDispatcher() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> mapHead) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    String jsonModel = (String) map.get("model");
                    if (!JsonUtils.isNullOrEmpty(jsonModel)){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(jsonModel);
                        String dispatcherConfigDTOJson = (String) modelMap.get("dispatcherConfigDTO");
                        if (!JsonUtils.isNullOrEmpty(dispatcherConfigDTOJson)){
                            Map<String, Object> dispatcherConfigDTOJsonMap = JsonUtils.jsonToMap(dispatcherConfigDTOJson);
                            String dispatcherPhone = (String) dispatcherConfigDTOJsonMap.get("phone");
                            if (!JsonUtils.isNullOrEmpty(dispatcherPhone)){
                                CommonUtils.callPhone(NewVersionMyOrderActivity.this, 1
                                        , dispatcherPhone);
                            }else {
                                showToast(getString(R.string.nophone));
                            }
                        }else {
                            if (!JsonUtils.isNullOrEmpty(phone)) {
                                CommonUtils.callPhone(NewVersionMyOrderActivity.this, role, phone);
                            } else {
                                showToast(getString(R.string.nophone));
                            }
                        }

                    }
                } else {
                    if (!JsonUtils.isNullOrEmpty(message)){
                        showToast(message);
                    }
                }
            }
        });
        task.execute(ApiUrls.dispatcherConfigUrl);
    }

    /**
     * Edit flow for rejected orders. It asks canUpdateRefuseApplyBasicUrl whether applyId may be
     * edited, and when isCanUpdate is the string true it opens the reject-edit screen for the
     * applyType the server returns. An applyType outside the four handled opens nothing. A refusal
     * or failure shows the server message when one is present.
     */
    private void updateOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> mapHead) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    String model = (String) map.get("model");
                    if (!JsonUtils.isNullOrEmpty(model)){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        String isCanUpdate = (String) modelMap.get("isCanUpdate");
                        // These locals hide the fields with the same names, so the branch below
                        // follows the server's values. Only applyId, serviceOrganId,
                        // serviceOrganName and isGlobalTrip come from fields.
                        String applyType = (String) modelMap.get("applyType");
                        String orderEntry = (String) modelMap.get("orderEntry");
                        if (JsonUtils.isEqual(isCanUpdate,"true")){
                            if (JsonUtils.isEqual(applyType,"OWNCOMPANYCAR")){
                                ActivityNavigator.getInstance().openProvinceInnerReject(NewVersionMyOrderActivity.this,applyId);
                            }else if (JsonUtils.isEqual(applyType,"SERVICECENTERCAR")){
                                // Among service-center orders, a COMPREHENSIVE_SUPPORT entry from
                                // the response gets its own screen; other entries go to the
                                // service-center screen together with isGlobalTrip.
                                if (JsonUtils.isEqual(orderEntry,"COMPREHENSIVE_SUPPORT")){
                                    ActivityNavigator.getInstance().openComprehensiveSupportReject(NewVersionMyOrderActivity.this,applyId,serviceOrganId,serviceOrganName);
                                }else {
                                    ActivityNavigator.getInstance().openServiceCenterReject(NewVersionMyOrderActivity.this,applyId,serviceOrganId,serviceOrganName,isGlobalTrip);
                                }
                            }else if (JsonUtils.isEqual(applyType,"RENTCAR")){
                                ActivityNavigator.getInstance().openRentCompanyReject(NewVersionMyOrderActivity.this,applyId,serviceOrganId,serviceOrganName,isGlobalTrip);
                            }else if (JsonUtils.isEqual(applyType,"ENSURECAR")){
                                ActivityNavigator.getInstance().openBasicGuaranteeReject(NewVersionMyOrderActivity.this,applyId,serviceOrganId,serviceOrganName);
                            }
                        }else {
                            if (!JsonUtils.isNullOrEmpty(message)){
                                showToast(message);
                            }
                        }
                    }
                } else {
                    if (!JsonUtils.isNullOrEmpty(message)){
                        showToast(message);
                    }
                }
            }
        });
        task.execute(ApiUrls.canUpdateRefuseApplyBasicUrl, params);
    }

    /**
     * Used in the dispatched state, flag 6, where only the right button shows. It turns that
     * button into a contact button with the same routing as contactCustomer.
     */
    private void initContactButton() {
        btnRight.setText(getString(R.string.contactcustom));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCustomer();
            }
        });
    }

    /**
     * Configures the three buttons for flag 0: left cancels, middle contacts and right sends a
     * dispatch reminder. When the right button is hidden, the middle button gets setSituation(1),
     * weight 1 and 16 dp side margins, so it fills the row alone.
     */
    private void setupStatusButtons() {
        btnLeft.setText(getString(R.string.cancel));
        btnMiddle.setText(getString(R.string.contactcustom));
        btnRight.setText(getString(R.string.alertpaiche));

        // Any value other than YES, including null, hides the reminder button.
        if ("YES".equals(remindSendCarSwitch)){
            btnRight.setVisibility(View.VISIBLE);
        }else {
            btnRight.setVisibility(View.GONE);
            btnMiddle.setSituation(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
            layoutParams.setMargins(DensityUtils.dp2px(this, 16), 0, DensityUtils.dp2px(this, 16), 0);

            btnMiddle.setLayoutParams(layoutParams);
        }

        // ONLINECAR orders hide the reminder button even when the switch is YES, and get the same
        // middle-button layout.
        if (!JsonUtils.isNullOrEmpty(orderEntry)&&orderEntry.equals("ONLINECAR")){
            btnRight.setVisibility(View.GONE);
            btnMiddle.setSituation(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
            layoutParams.setMargins(DensityUtils.dp2px(this, 16), 0, DensityUtils.dp2px(this, 16), 0);

            btnMiddle.setLayoutParams(layoutParams);
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        btnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCustomer();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder request sends the apply number, approval status and apply type from
                // the launch extras, not from the detail response.
                Map<String, Object> params = new HashMap<>();
                params.put("applySn", idenNo);
                params.put("applyStatusEnum", flowStatus);
                params.put("applyTypeEnum", applyType);
                HttpRequestTask2 task = new HttpRequestTask2(NewVersionMyOrderActivity.this, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> map, Map<String, String> mapHead) {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            String json = (String) map.get("model");
                            if (!JsonUtils.isNullOrEmpty(json)) {
                                Map<String,Object> jsonMap =JsonUtils.jsonToMap(json);
                                String reminder = (String) jsonMap.get("reminder");
                                if (!JsonUtils.isNullOrEmpty(reminder)){
                                    // Success shows the server's reminder text with the true
                                    // argument, and failure shows the error message with false.
                                    // Either dialog is kept in reminderDialog so onDestroy can
                                    // dismiss it.
                                    reminderDialog = CommonUtils.showMessageDialog(NewVersionMyOrderActivity.this
                                            , reminder, true);

                                }
                            }
                        }else{
                            if (!JsonUtils.isNullOrEmpty(message)){
                                reminderDialog = CommonUtils.showMessageDialog(NewVersionMyOrderActivity.this
                                        , message, false);
                            }
                        }
                    }
                });
                task.execute(ApiUrls.remindUrl, params);
            }
        });
    }

    /**
     * 联系客户
     */
    private void contactCustomer() {

        // ONLINECAR orders go through the hotline lookup. For the rest, role 0 dials the launch
        // phone directly and any other role first asks for the dispatcher's number.
        if (!JsonUtils.isNullOrEmpty(orderEntry)&&orderEntry.equals("ONLINECAR")){
            callContact(orderId);
        }else{
            if (role == 0) {
                if (!JsonUtils.isNullOrEmpty(phone)) {
                    CommonUtils.callPhone(this, role, phone);
                } else {
                    showToast(getString(R.string.nophone));
                }
            } else {
                callDispatcher();
            }
        }

    }

    /**
     * Builds a confirm dialog from a shared layout. Confirming posts the cancel request for
     * applyId; on success the screen announces CancleOrderSuccessEvent over EventBus and closes.
     */
    private void showCancelDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        cancelDialog = CommonUtils.showCustomDialog(this, view, 1f, 0.5f);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        Button back = (Button) view.findViewById(R.id.bt_cancle);
        Button submit = (Button) view.findViewById(R.id.bt_sure);
        content.setText(R.string.submitcancel);

        back.setText(getString(R.string.returnback));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequestTask2 task = new HttpRequestTask2(NewVersionMyOrderActivity.this, null);
                Map<String, Object> map = new HashMap<>();
                map.put("applyId", applyId);
                task.setRequestMode(2);
                task.setCallback(new HttpRequestTask2.RequestCallback() {

                    @Override
                    public void onResult(Map<String, Object> map, Map<String, String> mapHead) {
                        // The message is shown once, in whichever branch the result selects.
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        if ("success".equals(result)) {
                            CommonUtils.showShortToast(NewVersionMyOrderActivity.this, message);
                            EventBus.getDefault().post(new CancleOrderSuccessEvent());
                            finish();
                        } else {
                            CommonUtils.showShortToast(NewVersionMyOrderActivity.this, message);
                        }
                    }
                });

                // ONLINECAR cancels use their own endpoint; every other entry, null included, uses
                // cancelCheckedNoSendCarApplyUrl.
                if (!JsonUtils.isNullOrEmpty(orderEntry)&&orderEntry.equals("ONLINECAR")){
                    task.execute(ApiUrls.onlineCarCancelCheckedApplyUrl, map);
                }else{
                    task.execute(ApiUrls.cancelCheckedNoSendCarApplyUrl, map);
                }

                // The dialog closes right after the request starts, without waiting for the
                // result. Only the callback decides whether the screen finishes.
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * 刷新状态区域
     */
    private void refreshStatusView() {
        // Shows the apply number, then maps flag to the status text and colour, the service-info
        // block, the bottom bar and the action-bar list. A flag outside the cases changes none of
        // these.
        idNo.setText(idenNo);
        switch (flag) {
            case "0"://待发车
                llServiceInfo.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                // Button setup runs after the visibilities are set, because setupStatusButtons may
                // hide the right button again, depending on the reminder switch and the order
                // entry.
                setupStatusButtons();
                // These three entries hide the whole bar after setup, so the buttons are
                // configured but not shown.
                if (!JsonUtils.isNullOrEmpty(orderEntry) && (orderEntry.equals("CHECK_IN_ORDER") ||
                        orderEntry.equals("APPOINTMENT_ORDER") || orderEntry.equals("OUT_FILL_ORDER"))){
                    llBottom.setVisibility(View.GONE);
                }
                tvState.setText(getString(R.string.waitingsendcar));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                enableActionBar();
                break;
            case "1"://待交车
                llServiceInfo.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.waitjiaocar));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                enableActionBar();
                break;
            case "2"://完结
                llServiceInfo.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.hascomplete));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                disableActionBarRight();
                break;
            // Flags 3 and 8 run the same body. btnLeft is hidden first, and initMessageBoard may
            // show it again for some entries.
            case "3":
                llServiceInfo.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                initMessageBoard();
                tvState.setText(getString(R.string.yijujue));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                disableActionBarRight();
                break;
            case "4"://撤车
                llServiceInfo.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.revoke_car));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                disableActionBarRight();
                break;
            case "5"://废单
                llServiceInfo.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.feidanstr));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                disableActionBarRight();
                break;
            case "6"://已发车
                llServiceInfo.setVisibility(View.VISIBLE);
                // Travel-helper orders get no bottom bar in this state; the others get one contact
                // button.
                if (isTravelHelper) {
                    llBottom.setVisibility(View.GONE);
                } else {
                    llBottom.setVisibility(View.VISIBLE);
                    btnLeft.setVisibility(View.GONE);
                    btnMiddle.setVisibility(View.GONE);
                    btnRight.setVisibility(View.VISIBLE);
                    initContactButton();
                }
                if (!JsonUtils.isNullOrEmpty(orderEntry) && (orderEntry.equals("CHECK_IN_ORDER") ||
                        orderEntry.equals("APPOINTMENT_ORDER") || orderEntry.equals("OUT_FILL_ORDER"))){
                    llBottom.setVisibility(View.GONE);
                }
                tvState.setText(getString(R.string.sent_car));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                enableActionBar();
                break;
            // Flag 7 leaves the bottom bar to initDispatchButton, which both shows or hides
            // llBottom and binds the edit action.
            case "7":
                llServiceInfo.setVisibility(View.GONE);
                tvState.setText(getString(R.string.carstatusfordiaodu5));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                initDispatchButton();
                enableActionBar();
                break;
            case "8"://拒绝
                llServiceInfo.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                initMessageBoard();
                tvState.setText(getString(R.string.yijujue));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                disableActionBarRight();
                break;
            default:
                break;
        }

        // Bound after the switch for every flag. The detail screen receives applyInfo, which is
        // null until the detail request succeeds.
        rlApplyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewVersionApplyInfoOrderDetailActivity.launch(NewVersionMyOrderActivity.this, applyInfo, flag, applyType);
            }
        });
    }

    /**
     * 初始化调度按钮
     */
    private void initDispatchButton() {
        // The eight listed entries hide both the bottom bar and the right button. Every other
        // entry, null included, shows one right button labelled updatediaobo that runs
        // checkAndUpdateOrder.
        if (!JsonUtils.isNullOrEmpty(orderEntry) && (orderEntry.equals("ONLINECAR") || orderEntry.equals("GREEN_LOGISTICS_CAR")
                || orderEntry.equals("SUBSCRIBE_USE_CAR")|| orderEntry.equals("PICK_UP_SEND_AIRPORT")
                || orderEntry.equals("PICK_UP_SEND_STATION") || orderEntry.equals("CHECK_IN_ORDER")
                || orderEntry.equals("APPOINTMENT_ORDER") || orderEntry.equals("OUT_FILL_ORDER"))){
            llBottom.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }else {
            btnRight.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
        btnLeft.setVisibility(View.GONE);
        btnMiddle.setVisibility(View.GONE);
        btnRight.setText(getString(R.string.updatediaobo));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndUpdateOrder();
            }
        });
    }

    /**
     * Asks canUpdateRefuseApplyUrl whether applyId may be edited. Only the exact string true in
     * isCanUpdate goes on to modifyOrder with the launch applyType. A refusal or failed result
     * shows the server message if one came back, and a success with an empty model does nothing.
     */
    private void checkAndUpdateOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> mapHead) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    String model = (String) map.get("model");
                    if (!JsonUtils.isNullOrEmpty(model)){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        String isCanUpdate = (String) modelMap.get("isCanUpdate");
                        if (!JsonUtils.isNullOrEmpty(isCanUpdate)&&TextUtils.equals("true",isCanUpdate)){
                            modifyOrder(applyType);
                        }else {
                            if (!JsonUtils.isNullOrEmpty(message)){
                                showToast(message);
                            }
                        }

                    }
                } else {
                    if (!JsonUtils.isNullOrEmpty(message)){
                        showToast(message);
                    }
                }
            }
        });
        task.execute(ApiUrls.canUpdateRefuseApplyUrl, params);
    }

    /**
     * Picks the edit screen from applyType and passes applyId and true to each open call. Unknown
     * or null types open nothing.
     */
    private void modifyOrder(String applyType) {
        if ("OWNCOMPANYCAR".equals(applyType)) {
            String carType = "";
            if (null!=applyInfo) {
                carType=(String) applyInfo.get("checkModel");
            }
            // Own-company orders use the law-enforcement edit screen when the order's checkModel
            // is OPTIONAL or the stored haveCheckOptional preference is YES. For example,
            // checkModel null with the preference YES still picks it.
            SharedPreferences sh = CommonUtils.getPreferences(NewVersionMyOrderActivity.this, "user_info_car");
            String haveCheckOptional = sh.getString("haveCheckOptional","");
            if (JsonUtils.isEqual(carType,"OPTIONAL")||JsonUtils.isEqual(haveCheckOptional,"YES")) {
                ActivityNavigator.getInstance().openLawEnforcementUpdate(NewVersionMyOrderActivity.this, applyId, true);
            } else {
                ActivityNavigator.getInstance().openProvinceInnerUpdate(NewVersionMyOrderActivity.this, applyId, true);
            }
        } else if ("RENTCAR".equals(applyType)) {
            ActivityNavigator.getInstance().openRentCompanyUpdate(NewVersionMyOrderActivity.this, applyId, serviceOrganId, serviceOrganName, true, isGlobalTrip);
        } else if ("SERVICECENTERCAR".equals(applyType)) {
            if (JsonUtils.isEqual(orderEntry,"COMPREHENSIVE_SUPPORT")){
                ActivityNavigator.getInstance().openComprehensiveSupportUpdate(NewVersionMyOrderActivity.this, applyId, serviceOrganId, serviceOrganName, true);
            }else {
                ActivityNavigator.getInstance().openServiceCenterUpdate(NewVersionMyOrderActivity.this, applyId, serviceOrganId, serviceOrganName, true, isGlobalTrip);
            }
        } else if ("ENSURECAR".equals(applyType)) {
            ActivityNavigator.getInstance().openBasicGuaranteeUpdate(NewVersionMyOrderActivity.this, applyId, serviceOrganId, serviceOrganName, true);
        }
    }

    /**
     * fillOrderDetail sets these from the pickup and drop-off coordinates; the driving search runs
     * only when both are non-null.
     */
    private PlanNode startNode;
    private PlanNode endNode;
    private BaiduMap baiduMap;
    private RoutePlanSearch routeSearch = null;
    /**
     * Creates the route search with this activity as its listener and styles the map: zoom and
     * scale controls hidden, normal type, zoom 14. It then centres the map on the coordinates
     * saved in user_info_car, if there are any.
     */
    private void initMap() {

        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        // Route results come back through the listener methods below; only the driving callback
        // acts.
        routeSearch.setOnGetRoutePlanResultListener(this);

        mapView = (MapView) findViewById(R.id.mapView);
        GradientDrawable mapBackground = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.transparent)
                , DensityUtils.dp2px(this, 6), 0, getResources().getColor(R.color.transparent));
        mapView.setBackgroundDrawable(mapBackground);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        // While a finger moves on the map surface, parent views are told not to intercept, so
        // dragging pans the map instead of scrolling the page. Lifting or cancelling hands
        // scrolling back.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_2_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_POINTER_2_UP:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;

                }
                // Returning false leaves the event to the map's own handling.
                return false;
            }
        });

        SharedPreferences sh = CommonUtils.getPreferences(NewVersionMyOrderActivity.this, "user_info_car");
        String mylanStr = sh.getString("mylanStr", "");
        String mylonStr = sh.getString("mylonStr", "");

        // Centres only when both saved strings are non-empty and not the text null. onCreate calls
        // initMap before initLocation, so these values come from an earlier location callback, not
        // from this one.
        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
            LatLng target = null;
            target = new LatLng(Double.valueOf(mylanStr), Double.valueOf(mylonStr));

            //定位地图到当前中心点
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
        }
    }


    /**
     * Started in initLocation; onDestroy stops and unregisters it.
     */
    private LocationClient locationClient = null;
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Guards the first callback's save of city and coordinates, which happens before the zero
     * check.
     */
    private boolean firstLocationPending = true;
    private LatLng currentLatLng;
    private String latitudeStr;//定位latitude
    /**
     * Counts callbacks with non-zero coordinates. Together with locateOnce it limits the second
     * save to the first such fix.
     */
    private int locateCount = 0;
    private boolean locateOnce = true;
    /**
     * Starts location with GPS on, bd09ll coordinates, addresses requested and an 8000 ms scan
     * span, and also asks for an immediate fix.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * Each callback stores the fix as strings and in currentLatLng. fillOrderDetail uses
     * currentLatLng to centre the map when the order has no pickup coordinates.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) {
                return;
            }
            double Latitude = location.getLatitude();
            double Longitude = location.getLongitude();
            latitudeStr = String.valueOf(Latitude);
            longitudeStr = String.valueOf(Longitude);
            // This save also writes the city and runs before the zero check, so a 0.0 fix can
            // reach the preferences.
            if (firstLocationPending) {
                Map<String, String> map = new HashMap<>();
                map.put("city", location.getCity());
                map.put("mylanStr", latitudeStr);
                map.put("mylonStr", longitudeStr);
                CommonUtils.savePreferences(NewVersionMyOrderActivity.this, map, "user_info_car");
                firstLocationPending = false;
            }
            // String.valueOf(0.0) gives 0.0, so an exact zero in either coordinate drops the fix
            // before currentLatLng is updated.
            if (latitudeStr.equals("0.0") || longitudeStr.equals("0.0")) {
                return;
            }
            // locateCount only grows, so the save below happens at most once per activity.
            locateCount++;
            currentLatLng = new LatLng(Latitude, Longitude);
            //只定位一次
            if (locateCount == 1 && locateOnce) {
                Map<String, String> map = new HashMap<>();
                map.put("mylanStr", latitudeStr);
                map.put("mylonStr", longitudeStr);
                CommonUtils.savePreferences(NewVersionMyOrderActivity.this, map, "user_info_car");
                locateOnce = false;
            }
        }
    }

    /**
     * Adds a marker with the start drawable at the pickup point.
     */
    private void addStartMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_qi_normal);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Used for the drop-off point taken from downOrderAddressDTO.
     */
    private void addMiddleMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_zhong_normal);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Used for each via point in fillOrderDetail, so several of these markers can appear.
     */
    private void addEndMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_jing_normal);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Only driving searches are started in this class, so this callback and the other non-driving
     * ones are left empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Any error code, ambiguous addresses included, shows the plan-search toast and draws nothing.
     * Otherwise the first returned line is drawn through RouteOverlay on top of the markers
     * already placed.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast(R.string.driver_task_a_route_plan_search);
            return;
        }
        // 直接显示
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 默认显示第一条线路
            if (null != drivingRouteResult.getRouteLines().get(0)) {
                RouteOverlay mRouteOverlay = null;
                DrivingRouteLine drlDrivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                mRouteOverlay = new RouteOverlay(baiduMap, false);
                mRouteOverlay.setRouteLine(drlDrivingRouteLine);
                mRouteOverlay.draw();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    private MapView mapView;

    /**
     * The static official car code is set before the base class runs, here and in onCreate and
     * onResume, so each return to this screen restores GONGWU.
     */
    @Override
    protected void onStart() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onStart();
    }

    @Override
    protected void onResume() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onResume();
        // MapView needs its lifecycle calls forwarded: resume here, and pause and destroy below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     *  接收修改或取消订单成功的事件发布，finish当前activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyCancleOrderFinishEvent event){
        // Registered in onCreate and unregistered in onDestroy, so events posted after destruction
        // do not reach this screen.
        finish();
    }

    /**
     * Releases what the screen started: map view, route search, EventBus subscription, delayed
     * handler work, the location client and any dialog still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != routeSearch) {
            routeSearch.destroy();
        }
        EventBus.getDefault().unregister(this);
        // Dropping callbacks removes a pending share restore that would otherwise touch the map
        // and the dialog after destruction.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        // The listener is unregistered after stop, so no further fixes reach this activity.
        if (null != locationClient) {
            locationClient.stop();
            if (null != locationListener) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient = null;
        }

        // Dismissing dialogs that are still open avoids a window leaked by the finished activity.
        if(reminderDialog!=null){
            reminderDialog.dismiss();
            reminderDialog=null;
        }
        if(cancelDialog!=null){
            cancelDialog.dismiss();
            cancelDialog=null;
        }
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApiUrls.officialCarCode = "GONGWU";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_new_version_myorder_detail);
        // ButterKnife binding must follow setContentView, because the bound views come from that
        // layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Extras that were not put by the chosen launch overload read back as null, false or 0.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            isTravelHelper = data.getBoolean("isTravelHelper");
            role = data.getInt("role");
            phone = data.getString("phone");
            flowStatus = data.getString("flowstatus");
            applyType = data.getString("applyType");
            idenNo = data.getString("idenNo");
            orderId = data.getString("orderId");
            flag = data.getString("flag");
            applyId = data.getString("applyId");
            serviceOrganId = data.getString("serviceOrganId");
            serviceOrganName = data.getString("serviceOrganName");
            orderEntry = data.getString("orderEntry");
        }
        // Map and route search must exist before loadOrderDetail, since fillOrderDetail draws on
        // baiduMap and starts routeSearch.
        initMap();

        initLocation();

        initTitleBar();

        loadOrderDetail();

        // isGlobalTrip is read only by the edit-screen launches, which follow button taps.
        if ("GLOBAL_TRIP".equals(orderEntry)) {
            isGlobalTrip = true;
        }
    }

    /**
     * Filled with numbered log entries from each successful detail response and handed to the
     * operation log screen.
     */
    private List<NewOrderLogBean> orderLogs = new ArrayList<>();

    /**
     * Fetches the order detail by orderId. On success it stores the shared fields from the model,
     * then shows the status picture, fills the order views and refreshes the status area, in that
     * order. A result other than success shows the message. Any exception in the callback is
     * logged, shows system_error and finishes the screen.
     */
    private void loadOrderDetail() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("orderId", orderId);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> mapHead) {
                try {
                    String result = (String) map.get("result");
                    if (result.equals("success")) {

                        Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                        //apply info, 申请单信息，主要用途为查看全部
                        if (JsonUtils.isNullOrEmpty(applyId)) {
                            // Values from the extras take precedence: these three are taken from
                            // the response only when the launch left them empty.
                            applyId = (String) modelMap.get("applyId");
                        }
                        if (JsonUtils.isNullOrEmpty(serviceOrganId)) {
                            serviceOrganId = (String) modelMap.get("serviceOrganId");
                        }
                        if (JsonUtils.isNullOrEmpty(serviceOrganName)) {
                            serviceOrganName = (String) modelMap.get("serviceOrganName");
                        }
                        //order info
                        String orderJson = modelMap.get("order").toString();

                        //是否权限被禁止
                        String isCanOperateOrder = (String) modelMap.get("isCanOperateOrder");
                        // Any value other than NO, a missing one included, leaves operations
                        // allowed.
                        operateForbidden = JsonUtils.isEqual(isCanOperateOrder,"NO");
                        if (operateForbidden){
                            // refreshStatusView runs afterwards and may set llBottom visible again
                            // for some flags, so the hide is repeated after it.
                            llBottom.setVisibility(View.GONE);
                        }
                        //状态图
                        statusUrl = (String) modelMap.get("statusUrl");
                        //操作记录
                        String logListJosn = modelMap.get("logList").toString();
                        // Stored before fillOrderDetail runs, because that method parses it to
                        // label the order type.
                        typeEnumMap =  modelMap.get("typeEnumMap").toString();
                        // Stored before refreshStatusView, whose flag 0 branch reads it in
                        // setupStatusButtons.
                        remindSendCarSwitch = (String) modelMap.get("remindChecKAndRemindSendCarSwitch");
                        applyLogTypeEnumMap = modelMap.get("applyLogTypeEnumMap").toString();
                        orderLogTypeEnumMap = modelMap.get("orderLogTypeEnumMap").toString();

                        TypeToken<List<NewOrderLogBean>> logListType = new TypeToken<List<NewOrderLogBean>>() {

                        };
                        List<NewOrderLogBean> logList = JsonUtils.fromJson(logListJosn, logListType);
                        Map<String, Object> orderMap = JsonUtils.jsonToMap(orderJson);

                        // applyInfo gets the full model map, so the detail screen and modifyOrder
                        // see top-level keys such as checkModel.
                        applyInfo = modelMap;
                        // Entries are numbered from 1 in list order and appended to orderLogs;
                        // three entries get 1, 2 and 3.
                        if (null != logList && logList.size() != 0) {
                            int num = 0;
                            for (int i = 0; i < logList.size(); i++) {
                                num++;
                                logList.get(i).setNum(num + "");
                                orderLogs.add(logList.get(i));
                            }
                        }
                        showOrderPicture();
                        fillOrderDetail(orderMap);
                        //状态更新
                        refreshStatusView();
                        if (operateForbidden){
                            llBottom.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    // The screen closes on any parse or cast failure, for example a missing model,
                    // order or logList key.
                    LogUtils.logLongInfo("NewVersionMyOrderActivity", e.toString());
                    ToastHelper.getInstance().showToast(NewVersionMyOrderActivity.this, getString(R.string.system_error));
                    finish();

                }
            }
        });
        httpRequestTask.execute(ApiUrls.orderDetailUrl, parmas);

    }

    /**
     * With a status URL the strip shows the image on a rounded outlined background, passing 32 dp
     * to ImageLoader2.loadScaledImage. Without one the strip is hidden. The image opens the
     * operation log in both cases.
     */
    private void showOrderPicture() {
        if (!JsonUtils.isNullOrEmpty(statusUrl)) {
            hsvPic.setVisibility(View.VISIBLE);
            GradientDrawable mapBackground = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.c1)
                    , DensityUtils.dp2px(this, 6), DensityUtils.dp2px(this, 1), getResources().getColor(R.color.c1));
            hsvPic.setBackgroundDrawable(mapBackground);
            ImageLoader2.loadScaledImage(NewVersionMyOrderActivity.this, statusUrl, ivPic, DensityUtils.dp2px(this, 32));
        }else {
            hsvPic.setVisibility(View.GONE);
        }

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOperationLog();
            }
        });
    }

    /**
     * Receives the order map, not the whole model, and fills the car, driver, time, applicant,
     * headcount, type, reason and map sections. Flags 0 and 3 show requested cars and drivers from
     * orderCarinfoList and orderDriverInfoList; other flags show dispatched cars from
     * orderCarList. Exceptions are caught here, show system_error and leave the views filled so
     * far.
     */
    private void fillOrderDetail(Map<String, Object> modelMap) {
        try {
            // An absent list becomes an empty string before parsing.
            String orderCarListJson = modelMap.get("orderCarList")!=null?modelMap.get("orderCarList").toString():"";
            String orderCarinfoListJson = modelMap.get("orderCarinfoList")!=null?modelMap.get("orderCarinfoList").toString():"";
            String orderDriverInfoListJson = modelMap.get("orderDriverInfoList")!=null?modelMap.get("orderDriverInfoList").toString():"";

             TypeToken<List<OrderCarBean>> orderCarType = new TypeToken<List<OrderCarBean>>() {
                                    };
             TypeToken<List<OrderCarinfoListBean>> orderCarinfoType = new TypeToken<List<OrderCarinfoListBean>>() {
                                    };
             TypeToken<List<OrderDriverInfoListBean>> orderDriverInfoType = new TypeToken<List<OrderDriverInfoListBean>>() {
                                    };
            List<OrderCarBean> orderCarList = JsonUtils.fromJson(orderCarListJson, orderCarType);
            List<OrderCarinfoListBean> orderCarinfoList = JsonUtils.fromJson(orderCarinfoListJson, orderCarinfoType);
            List<OrderDriverInfoListBean> orderDriverInfoList = JsonUtils.fromJson(orderDriverInfoListJson, orderDriverInfoType);
            Map<String, String> carNameMap = new HashMap<>();

            // The requested-car text depends on selectCarType: CARNO lists plate numbers, CARTYPE
            // lists type name times count, and BRAND_MODEL lists brand and model times count. Any
            // other value leaves tvCar unchanged.
            if (!TextUtils.isEmpty(flag) && !TextUtils.equals("null", flag) && (TextUtils.equals("0", flag) || TextUtils.equals("3", flag))) {//显示要求用车信息
                String selectCar = (String) modelMap.get("selectCarType");//CARNO  CARTYPE
                if (!TextUtils.isEmpty(selectCar) && !TextUtils.equals("null", selectCar)) {
                    if (TextUtils.equals(selectCar,"CARNO")){
                        String carNo = "";
                        if (null != orderCarinfoList && 0 != orderCarinfoList.size()) {
                            for (int i = 0; i< orderCarinfoList.size();i++){
                                String carNoStr = orderCarinfoList.get(i).getCarNo();
                                if (TextUtils.isEmpty(carNoStr) || "null".equals(carNoStr)) {
                                    carNoStr = "";
                                }
                                if (i == orderCarinfoList.size() - 1){
                                    carNo = carNo + carNoStr;
                                }else{
                                    carNo = carNo + carNoStr + getString(R.string.denghao);
                                }
                            }
                        }
                        tvCar.setText(carNo);
                    }else if (TextUtils.equals(selectCar,"CARTYPE")){
                        // Items are joined with the denghao string. Empty or null names become
                        // empty text.
                        String carType = "";
                        if (null != orderCarinfoList && 0 != orderCarinfoList.size()) {
                            for (int i = 0; i< orderCarinfoList.size();i++){
                                String carTypeNameStr = orderCarinfoList.get(i).getCartypeName();
                                String carTypeNameNumStr = orderCarinfoList.get(i).getCartypeNum();
                                if (TextUtils.isEmpty(carTypeNameStr) || "null".equals(carTypeNameStr)) {
                                    carTypeNameStr = "";
                                }
                                if (TextUtils.isEmpty(carTypeNameNumStr) || "null".equals(carTypeNameNumStr)) {
                                    // A missing count becomes 1. Entries Sedan with no count and
                                    // Van with 2 give Sedan*1, the denghao string, then Van*2.
                                    carTypeNameNumStr = "1";
                                }

                                if (i == orderCarinfoList.size() - 1){
                                    carType = carType + carTypeNameStr + "*" + carTypeNameNumStr;
                                }else{
                                    carType = carType + carTypeNameStr + "*" + carTypeNameNumStr + getString(R.string.denghao);
                                }
                            }
                        }
                        tvCar.setText(carType);
                    }else if (TextUtils.equals(selectCar,"BRAND_MODEL")){
                        String brandName = "";
                        if (null != orderCarinfoList && 0 != orderCarinfoList.size()) {
                            for (int i = 0; i< orderCarinfoList.size();i++){
                                String brandNameStr = orderCarinfoList.get(i).getBrandName();
                                String modelNameStr = orderCarinfoList.get(i).getModelName();
                                String modelNumStr = orderCarinfoList.get(i).getModelNum();
                                if (TextUtils.isEmpty(brandNameStr) || "null".equals(brandNameStr)) {
                                    brandNameStr = "";
                                }
                                if (TextUtils.isEmpty(modelNameStr) || "null".equals(modelNameStr)) {
                                    modelNameStr = "";
                                }
                                if (TextUtils.isEmpty(modelNumStr) || "null".equals(modelNumStr)) {
                                    modelNumStr = "1";
                                }

                                if (i == orderCarinfoList.size() - 1){
                                    // Brand and model are joined with nothing between them: brand
                                    // B, model M and count 3 give BM*3.
                                    brandName = brandName + brandNameStr + modelNameStr + "*" + modelNumStr;
                                }else{
                                    brandName = brandName + brandNameStr + modelNameStr + "*" + modelNumStr + getString(R.string.denghao);
                                }
                            }
                        }
                        tvCar.setText(brandName);
                    }


                }

                // Driver names are joined with the denghao string. If the joined text is empty or
                // exactly null, the view shows --.
                if (null != orderDriverInfoList && 0 != orderDriverInfoList.size()) {
                    String driverInfo = "";
                    for (int i = 0; i< orderDriverInfoList.size();i++){
                        if (i == orderDriverInfoList.size() - 1 ){
                            driverInfo = driverInfo + orderDriverInfoList.get(i).getDriverName();
                        }else {
                            driverInfo = driverInfo + orderDriverInfoList.get(i).getDriverName() + getString(R.string.denghao);
                        }
                    }
                    if (TextUtils.isEmpty(driverInfo) || TextUtils.equals("null",driverInfo)){
                        tvDriver.setText("--");
                    }else{
                        tvDriver.setText(driverInfo);
                    }
                }
            }

            // Builds car and driver text for dispatched cars and skips entries whose
            // orderCarStatus is empty or CANCEL. Non-last active entries end with the denghao
            // string, and the last one adds none.
            if (null != orderCarList && 0 != orderCarList.size()) {
                String carNo = "";
                String driver = "";
                for (int i = 0; i < orderCarList.size(); i++) {
                    String dispatchRealName = StringDisplayUtil.nullToEmpty(orderCarList.get(i).getDispatchUserRealName());
                    carNameMap.put(orderCarList.get(i).getDispatchUserId(), dispatchRealName);
                    if (i == orderCarList.size() - 1) {
                        if (JsonUtils.isNullOrEmpty(orderCarList.get(i).getOrderCarStatus()) || TextUtils.equals("CANCEL", orderCarList.get(i).getOrderCarStatus())){
                            carNo = carNo + "";
                            driver = driver + "";
                        }else{
                            carNo = carNo + StringDisplayUtil.nullToEmpty(orderCarList.get(i).getCarNo());
                            if (!TextUtils.isEmpty(orderCarList.get(i).getDriverUserPhone()) && !TextUtils.equals("null", orderCarList.get(i).getDriverUserPhone())) {
                                if (!TextUtils.isEmpty(orderCarList.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(i).getDriverUserRealName())) {
                                    // A driver with name and phone shows as the name followed by
                                    // the phone in brackets. Phone only gives the bracketed phone,
                                    // name only gives the name, and neither adds nothing.
                                    driver = driver + orderCarList.get(i).getDriverUserRealName() + getString(R.string.leftbracket) + orderCarList.get(i).getDriverUserPhone() + getString(R.string.rightbracket);
                                } else {
                                    driver = driver + getString(R.string.leftbracket) + orderCarList.get(i).getDriverUserPhone() + getString(R.string.rightbracket);
                                }
                            } else {
                                if (!TextUtils.isEmpty(orderCarList.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(i).getDriverUserRealName())) {
                                    driver = driver + orderCarList.get(i).getDriverUserRealName();
                                } else {
                                    driver = driver + "";
                                }
                            }
                        }
                    } else {
                        // A skipped entry adds nothing. So when the last entry is cancelled, the
                        // text ends with the separator from the entry before it: X1 active and X2
                        // cancelled give X1 plus the denghao string, which is trimmed below.
                        if (JsonUtils.isNullOrEmpty(orderCarList.get(i).getOrderCarStatus()) || TextUtils.equals("CANCEL", orderCarList.get(i).getOrderCarStatus())) {
                            carNo = carNo + "";
                            driver = driver + "";
                        } else {
                            carNo = carNo + StringDisplayUtil.nullToEmpty(orderCarList.get(i).getCarNo()) + getString(R.string.denghao);

                            if (!TextUtils.isEmpty(orderCarList.get(i).getDriverUserPhone()) && !TextUtils.equals("null", orderCarList.get(i).getDriverUserPhone())) {
                                if (!TextUtils.isEmpty(orderCarList.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(i).getDriverUserRealName())) {
                                    driver = driver + orderCarList.get(i).getDriverUserRealName() + getString(R.string.leftbracket) + orderCarList.get(i).getDriverUserPhone() + getString(R.string.rightbracket) + getString(R.string.denghao);
                                } else {
                                    driver = driver + getString(R.string.leftbracket) + orderCarList.get(i).getDriverUserPhone() + getString(R.string.rightbracket) + getString(R.string.denghao);
                                }
                            } else {
                                if (!TextUtils.isEmpty(orderCarList.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(i).getDriverUserRealName())) {
                                    driver = driver + orderCarList.get(i).getDriverUserRealName() + getString(R.string.denghao);
                                } else {
                                    // A non-last active entry with neither name nor phone still
                                    // adds the separator.
                                    driver = driver + getString(R.string.denghao);
                                }
                            }
                        }
                    }
                }

                // For flags other than "0" and "3", dispatched car numbers and drivers are shown
                // whenever orderCarList is non-empty.
                if (!TextUtils.isEmpty(flag) && !TextUtils.equals("null", flag) && (!TextUtils.equals("0", flag) && !TextUtils.equals("3", flag))) {
                    if (!TextUtils.isEmpty(carNo)) {
                        if (carNo.endsWith(getString(R.string.denghao))) {
                            // Removes one trailing character when the text ends with the denghao
                            // string. An empty result leaves tvCar as it was.
                            carNo = carNo.substring(0, carNo.length() - 1);
                        }
                        tvCar.setText(carNo);
                    }
                    if (!TextUtils.isEmpty(driver)) {
                        if (driver.endsWith(getString(R.string.denghao))) {
                            driver = driver.substring(0, driver.length() - 1);
                        }
                        tvDriver.setText(driver);
                    }
                }
            }

            String startTimeStr = "";
            String endTimeStr = "";
            // Completed orders, flag 2, take their times from orderCarList, where a later entry
            // with a value overwrites an earlier one. Other flags use the order's own startTime
            // and endTime.
            if (!TextUtils.isEmpty(flag) && !TextUtils.equals("null", flag) && TextUtils.equals("2", flag)) {
                if (null != orderCarList && 0 != orderCarList.size()) {
                    for (int i = 0; i < orderCarList.size(); i++) {
                        if (!TextUtils.isEmpty(orderCarList.get(i).getStartTime()) && !TextUtils.equals("null", orderCarList.get(i).getStartTime())) {
                            startTimeStr = orderCarList.get(i).getStartTime();
                        }
                        if (!TextUtils.isEmpty(orderCarList.get(i).getEndTime()) && !TextUtils.equals("null", orderCarList.get(i).getEndTime())) {
                            endTimeStr = orderCarList.get(i).getEndTime();
                        }
                    }
                }
            }else{
                if (modelMap.get("startTime") != null) {
                    startTimeStr = modelMap.get("startTime").toString();
                }
                if (modelMap.get("endTime") != null) {
                    endTimeStr = modelMap.get("endTime").toString();
                }
            }

            if (!TextUtils.isEmpty(startTimeStr) && !"null".equals(startTimeStr)) {
                String userTime = DateUtils.formatDateTime(startTimeStr);
                // The formatted time is split at hyphens, and the part before the first hyphen is
                // taken as the year. It goes to the year view with the year string. The text with
                // that year and its hyphen removed goes to the main view.
                String[] times = userTime.split("-");
                if (times.length > 0) {
                    String year = times[0];
                    tv_start_time_year.setText(year + getString(R.string.year));
                    String userMonth = userTime.replace(year + "-", "");
                    tvStartTime.setText(userMonth);
                } else {
                    tv_start_time_year.setText("");
                    tvStartTime.setText(DateUtils.formatDateTime(startTimeStr));
                }
            } else {
                // A missing start shows nullstr with an empty year, while a missing end below
                // leaves both end views blank.
                tvStartTime.setText(getResources().getString(R.string.nullstr));
                tv_start_time_year.setText("");
            }

            if (!TextUtils.isEmpty(endTimeStr) && !"null".equals(endTimeStr)) {
                String endTime = DateUtils.formatDateTime(endTimeStr);
                String[] times = endTime.split("-");
                if (times.length > 0) {
                    String year = times[0];
                    tv_end_time_year.setText(year + getString(R.string.year));
                    String userMonth = endTime.replace(year + "-","");
                    tvEndTime.setText(userMonth);
                } else {
                    tv_end_time_year.setText("");
                    tvEndTime.setText(DateUtils.formatDateTime(endTimeStr));
                }
            } else {
                tvEndTime.setText("");
                tv_end_time_year.setText("");
            }

            String totalTimeStr = "";

            // Completed orders compute the duration from the chosen times; if either time is
            // missing, the text is 0 followed by xiaoshi. Other flags show the server's times
            // string, and nullToDash covers a missing one.
            if (!TextUtils.isEmpty(flag) && !TextUtils.equals("null", flag) && TextUtils.equals("2", flag)){
                if (!TextUtils.isEmpty(startTimeStr) && !"null".equals(startTimeStr) && !TextUtils.isEmpty(endTimeStr) &&!"null".equals(endTimeStr)){
                    totalTimeStr = DateUtils.getDurationText(this,startTimeStr,endTimeStr);
                }else {
                    totalTimeStr = "0" + getString(R.string.xiaoshi);
                }
            }else {
                if(modelMap.get("times") != null){
                    totalTimeStr = (String) modelMap.get("times");
                }
            }

            tvTotalTime.setText(StringDisplayUtil.nullToDash(totalTimeStr));
            GradientDrawable mapBackground = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white)
                    , DensityUtils.dp2px(this, 100), DensityUtils.dp2px(this, 1), getResources().getColor(R.color.c11));
            tvTotalTime.setBackgroundDrawable(mapBackground);

            String applyUserRealName = "";
            if (modelMap.get("applyUserRealName") != null) {
                applyUserRealName = (String) modelMap.get("applyUserRealName");
                applyUserRealName = StringDisplayUtil.nullToEmpty(applyUserRealName);

            }
            // Applicant text is the real name, with the department in brackets appended when
            // present, drawn with a phone icon. Tapping it dials applyUserPhone, or an empty
            // string when that is missing.
            String applyDeptName =  (String) modelMap.get("applyDeptName");

            if (!JsonUtils.isNullOrEmpty(applyDeptName)){
                applyUserRealName = applyUserRealName + getString(R.string.leftbracket) + applyDeptName + getString(R.string.rightbracket);
            }

            CommonUtils.setTextWithDrawable(applyUserRealName, tvApplyer
                    , ContextCompat.getDrawable(this, R.drawable.callphone), false);
            final String applyUserPhone = (String) modelMap.get("applyUserPhone");
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), NewVersionMyOrderActivity.this);
                }
            });
            // Headcount text is num followed by the ren string; a missing or null num leaves the
            // view empty.
            if (modelMap.get("num") != null) {
                String userpersonnumStr = "";
                userpersonnumStr = modelMap.get("num").toString();
                if (!TextUtils.isEmpty(userpersonnumStr) && !"null".equals(userpersonnumStr)) {
                    tvUsernum.setText(userpersonnumStr + getResources().getString(R.string.ren));
                } else {
                    tvUsernum.setText("");
                }
            } else {
                tvUsernum.setText("");
            }

            //类型
            String usercartype = "";
             // The type code is looked up in the parsed typeEnumMap. An unknown code, a missing
             // type or a null map leaves the type view empty.
             Map<String, Object> tempMap = JsonUtils.jsonToMap(typeEnumMap);
            if (modelMap.get("type") != null) {
                String type = modelMap.get("type").toString();
                if (null != tempMap && tempMap.get(type) != null) {
                    usercartype = tempMap.get(type).toString();
                }
            }
            tvCartype.setText(usercartype);

            if (modelMap.get("reason") != null) {
                String userReasonStr = "";
                userReasonStr = modelMap.get("reason").toString();
                if (!TextUtils.isEmpty(userReasonStr) && !"null".equals(userReasonStr)) {
                    tvReason.setText(userReasonStr);
                } else {
                    tvReason.setText("");
                }
            } else {
                tvReason.setText("");
            }

            //用车地点
            Map<String, Object> usecarplaceMap = JsonUtils.jsonToMap(modelMap.get("upOrderAddressDTO")!=null?modelMap.get("upOrderAddressDTO").toString():"");

            // With valid pickup coordinates the map pans there, adds the start marker and sets
            // startNode. Otherwise it pans to currentLatLng, the last location fix.
            if (usecarplaceMap != null) {
                String startLat = "";
                String startLng = "";
                if(usecarplaceMap.get("lat") != null){
                    startLat = usecarplaceMap.get("lat").toString();
                }
                if(usecarplaceMap.get("lng") != null){
                    startLng = usecarplaceMap.get("lng").toString();
                }

                if (!TextUtils.isEmpty(startLat) && !TextUtils.equals("null", startLat) && !TextUtils.isEmpty(startLng) && !TextUtils.equals("null", startLng)) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(startLat), Double.valueOf(startLng))));
                    addStartMarker(new LatLng(Double.valueOf(startLat), Double.valueOf(startLng)));
                    startNode = PlanNode.withLocation(new LatLng(Double.valueOf(startLat), Double.valueOf(startLng)));
                }else {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                }

            }else {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
            }


            //下车地点
            Map<String, Object> downplaceMap = JsonUtils.jsonToMap(modelMap.get("downOrderAddressDTO")!=null?modelMap.get("downOrderAddressDTO").toString():"");

            // Valid drop-off coordinates add a marker and set endNode; without them no route is
            // searched.
            if (downplaceMap != null) {
                String downLat = "";
                String downLng = "";
                if(downplaceMap.get("lng") != null){
                    downLng = downplaceMap.get("lng").toString();
                }
                if(downplaceMap.get("lat") != null){
                    downLat = downplaceMap.get("lat").toString();
                }

                if (!TextUtils.isEmpty(downLng) && !TextUtils.equals("null", downLng) && !TextUtils.isEmpty(downLat) && !TextUtils.equals("null", downLat)) {

                    addMiddleMarker(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
                    endNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));


                }
            }

            // Via points with both coordinates become pass-by nodes and markers, in list order;
            // points missing either coordinate are skipped.
            List<PlanNode> viaNode = new ArrayList<>();


            if (modelMap.get("viaOrderAddressDTOList") != null) {
                String viaOrderAddress = modelMap.get("viaOrderAddressDTOList").toString();
                TypeToken<List<OrderAddressBean>> viaDetailType = new TypeToken<List<OrderAddressBean>>() {

                };
                List<OrderAddressBean> viaDetaiList = JsonUtils.fromJson(viaOrderAddress, viaDetailType);
                if (null != viaDetaiList && 0 != viaDetaiList.size()) {
                    for (int i = 0; i < viaDetaiList.size(); i++) {
                        if (!TextUtils.isEmpty(viaDetaiList.get(i).getLat()) && !TextUtils.equals("null", viaDetaiList.get(i).getLat()) && !TextUtils.isEmpty(viaDetaiList.get(i).getLng()) && !TextUtils.equals("null", viaDetaiList.get(i).getLng())) {
                            viaNode.add(PlanNode.withLocation(new LatLng(Double.valueOf(viaDetaiList.get(i).getLat()), Double.valueOf(viaDetaiList.get(i).getLng()))));
                            addEndMarker(new LatLng(Double.valueOf(viaDetaiList.get(i).getLat()), Double.valueOf(viaDetaiList.get(i).getLng())));

                        }
                    }
                }
            }
            // The content container becomes visible only when this method gets this far without an
            // exception.
            llAll.setVisibility(View.VISIBLE);

            // 开始规划路线
            if (startNode != null && endNode != null) {
                // Driving search from pickup to drop-off through the via nodes; the result arrives
                // in onGetDrivingRouteResult.
                routeSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(startNode)
                        .to(endNode)
                        .passBy(viaNode));
            }
        }catch(Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }

    }

    /**
     * After the base handling, opens the order's message board keyed by the apply number.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        OrderDetailMessageBoardActivity.start(this,idenNo);
    }

    /**
     * For closed or rejected states: share stays available while the action list, which leads to
     * the operation log, is hidden.
     */
    private void disableActionBarRight() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setShareVisible(true);
            messageBoardPresenter.setActionListVisible(false);
        }
    }

    /**
     * For active states both share and the action list are shown. Both helpers do nothing when the
     * presenter is null.
     */
    private void enableActionBar() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setShareVisible(true);
            messageBoardPresenter.setActionListVisible(true);
        }
    }


    /**
     * Binds the title bar. The right text view opens the log but starts hidden, while the more
     * icon toggles the message-board popup. The board entry is shown when either CommonUtils check
     * passes.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.orderdetails));
        tvOperationLog = titleHelper.getRightTitleView();
        tvOperationLog.setVisibility(View.GONE);
        tvOperationLog.setOnClickListener(this);
        tvOperationLog.setText(getString(R.string.czjlstr));

        ivMore = titleHelper.getRightImageView();
        ivMore.setOnClickListener(this);
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setImageResource(R.drawable.car_easy_nav_more_black);
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible((CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported()));
        }
    }

    /**
     * Dispatches by view id between the more icon and the log title, the two views registered in
     * initTitleBar.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.acitionbar_right_image) {
            onActionBarMore();
        } else if (i == R.id.acitionbar_right_title) {
            openOperationLog();
        }
    }

    /**
     * The action-list entry leads to the same operation log as the status picture.
     */
    @Override
    public void onActionListClick() {
        super.onActionListClick();
        openOperationLog();
    }

    /**
     * Shows a loading dialog, snapshots the map into iv_map and swaps that image in for the live
     * map. After 800 ms it dismisses the dialog, captures the scroll view and restores the live
     * map.
     */
    @Override
    public void onShareClick() {
        super.onShareClick();

        // 展示等待和加载对话框
        loadingDialog = CommonUtils.showLoadingDialog(this);
        // 获取地图截图，因为有异步操作，所以隐藏地图并加载动图图片
        mapView.getMap().snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                // The swap happens inside the snapshot callback, so the capture that follows sees
                // the static image in place of the map view.
                iv_map.setImageBitmap(snapshot);
                mapView.setVisibility(View.GONE);
                iv_map.setVisibility(View.VISIBLE);

                // The 800 ms delay comes before the capture; onDestroy removes this runnable if
                // the screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 截图完成，展示地图，隐藏动图
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        captureScrollView();
                        mapView.setVisibility(View.VISIBLE);
                        iv_map.setVisibility(View.GONE);
                    }
                }, 800);
            }
        });
    }

    @BindView(R.id.iv_map)
    ImageView iv_map;

    /**
     * 截图scrollView
     */
    private void captureScrollView() {
        // Captures the scroll view into an image through ScreenshotHelper and opens sharing only
        // when a path comes back.
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(this);

        String shareImagePath = ScreenshotHelper.getInstance().captureScreenshot(activityWeakReference.get(), scrollView);
        if (!JsonUtils.isNullOrEmpty(shareImagePath)) {
            ScreenshotHelper.getInstance().shareImage(activityWeakReference.get(), shareImagePath);
        }
    }

    /**
     * Gives the presenter the apply number before toggling its popup under the more icon; nothing
     * happens without a presenter.
     */
    private void onActionBarMore() {
        if(messageBoardPresenter!=null){
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(ivMore);
        }
    }

    /**
     * Opens the log screen with the collected entries and both raw enum maps. The final argument
     * is true only for OWNCOMPANYCAR orders.
     */
    private void openOperationLog(){
        if (!JsonUtils.isNullOrEmpty(applyType)&&TextUtils.equals("OWNCOMPANYCAR",applyType)){
            ActivityNavigator.getInstance().openOrderLog(NewVersionMyOrderActivity.this,orderLogs,applyLogTypeEnumMap,orderLogTypeEnumMap,true,true);
        }else{
            ActivityNavigator.getInstance().openOrderLog(NewVersionMyOrderActivity.this, orderLogs,applyLogTypeEnumMap,orderLogTypeEnumMap,true,false);
        }
    }
}
