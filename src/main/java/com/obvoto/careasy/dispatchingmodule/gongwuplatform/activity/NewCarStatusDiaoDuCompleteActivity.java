/*
 * Shows the detail of one car order in the dispatching flow and offers dispatch, reject, withdraw
 * and modify actions on it. onCreate binds the views and reads the launch extras into fields. It
 * fills what the extras already give, then fires two server requests: a dispatch config that
 * decides whether the modify-order button shows, and the order detail. loadOrderDetail parses the
 * detail response into image, sign and log lists, then hands the order map to fillDetail, which
 * fills the sections and picks which bottom button bar is visible. A successful reject or withdraw
 * calls the caller's refresh callback and closes the screen; a modify-finish event reloads the
 * detail and an assist-finish event closes it.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import android.graphics.drawable.GradientDrawable;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderUserDeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.NewOrderCZJLActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistDriverListManager;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.AssistDriverFinishBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.OrderDriverinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.OrderDispatchHelper;
import com.obvoto.careasy.baselib.library.utils.OrderLogView;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.OrderCarListAdapter;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.util.OrderStatusDisplay;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.ActionListener;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已调度详情
 */
public class NewCarStatusDiaoDuCompleteActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * Shared by every instance of this screen, so only its value at the moment onCreate runs
     * matters to a given instance.
     */
    private static RefreshCallback callback;
    /**
     * This instance's refresh callback, which may be null. It is passed on to StartDiaoduActivity
     * and DiaoModifyOrderActivity and is called after a reject or withdraw request succeeds.
     */
    private RefreshCallback ownCallback;
    private TextView remarkText;
    private TextView upPlaceText;
    private TextView pathwayText;
    private TextView downPlaceText;
    private LinearLayout dispatchInfoLayout;
    private ImageView hideMessageButton;
    private LinearLayout hideLayout;
    private View lineView;
    private TextView dispatcherText;
    private NoScrollListView sendCarList;
    private LinearLayout otherInfoLayout;
    private TextView mileageText;
    private TextView totalCostText;
    private NoScrollGridView picGrid;
    private LinearLayout checkPicLayout;
    /**
     * Order number read from the "idenNo" extra, or "--" when absent. It is shown as "NO." plus
     * the value and is the key for the message board popup and screen.
     */
    private String idenNo;
    /**
     * Read from the "applyId" extra with an empty default. It is sent as orderId to the detail and
     * reject requests; the withdraw request takes its orderId from orderBean instead.
     */
    private String orderId;
    /**
     * Starts as the raw "feemoney" extra. setViewData replaces it with the formatted money text
     * when it parses as a number and keeps the raw text when it does not; that value is later
     * handed to DiaoModifyOrderActivity.
     */
    private String feeMoney;
    private String finishedFlag;
    /**
     * Read from the "isNeedFeiDan" extra with default "0". Only the value "1" makes setViewData
     * show the bottom bar with feiDanButton and hide both action bars.
     */
    private String feiDanFlag;
    private RelativeLayout rootLayout;
    private LinearLayout feeDetailLayout;
    private MiddleButton modifyButton;
    /**
     * Preset reject reasons listed in the reject dialog; tapping one copies it into the reason
     * box. It may be null, and the item click guards against that.
     */
    private ArrayList<String> reasonList;
    /**
     * Planned use start time, expected as "yyyy-MM-dd HH:mm". goDispatch compares it with the
     * current minute to decide whether to ask before dispatching.
     */
    private String startTime;
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Parcelable order from the launch extras. It supplies the order entry checked in loadConfig,
     * the organ id for dispatch and the car list and order id used by the withdraw dialog. The
     * detail reload does not update it.
     */
    private OrderListBean orderBean;
    private String useCentralized;
    private String useCentralizedAnhui;
    private ImageView rightImage;
    private ScrollView scrollView;
    // 中调相关
    private View centralizedView;
    private LinearLayout statusLayout;
    private ImageView statusImage;
    private TextView statusText;
    private LinearLayout bottomCentralizedLayout;
    private MiddleButton rejectCentralizedButton;
    private MiddleButton dispatchCentralizedButton;
    /**
     * When false, fillDetail hides every bottom bar and drops the scroll margin to zero. It is
     * forced to false when showUiType is 1.
     */
    private boolean showBottom;
    private TextView driverApplyText;
    private String attachmentsExist;
    /**
     * Enables the status header in setViewData and the status switch in fillDetail, and makes
     * goDispatch use StartDiaoduActivity.checkAndStart instead of start.
     */
    private boolean showCentralized;
    private String status;
    private String applyType;
    private String applyIdStr;
    private TextView moneyText;
    private LinearLayout bottomLayout;
    private MiddleButton feiDanButton;
    /**
     * scopeEnumMap through remarkMap hold JSON object strings from the detail response. The first
     * four map codes to display labels: scope, use type, apply log type and order log type.
     * remarkMap holds the remark text.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private String applyLogTypeEnumMap;
    private String orderLogTypeEnumMap;
    private String remarkMap;
    /**
     * Inline copy of the log list, built only when needShowBottom is not "1". The inline log list
     * view is bound only in that case.
     */
    private List<NewOrderLogBean> logListSubset;
    private OrderLogAdapter orderLogAdapter;
    /**
     * 操作记录
     */
    private NoScrollListView orderLogListView;
    /**
     * 调度员
     */
    private RelativeLayout dispatcherLayout;
    /**
     * 途经地
     */
    private RelativeLayout viaLayout;
    private RelativeLayout equippedDriverLayout;
    private TextView rightTitle;
    private TextView emptyText;
    private RelativeLayout enclosureLayout;
    private View downPlaceLine;
    private LinearLayout bottomActionLayout;
    private MiddleButton rejectButton;
    private MiddleButton dispatchButton;
    private LinearLayout bottomDiaoDuLayout;
    private MiddleButton withdrawButton;
    private Dialog rejectDialog;
    private Dialog commonDialog;
    private Dialog withdrawDialog;
    private MiddleButton modifyOrderButton;
    /**
     * The three config strings below come from loadConfig's response and hold "YES" when the
     * feature is on. They stay null when loadConfig returns early or the request fails, and all
     * three are passed on to DiaoModifyOrderActivity.
     */
    private String orderCarMessagesModify;
    private String useCarTypeUpdatable;
    /**
     * Parsed "order" object of the detail response. fillDetail reads it, and the modify-order
     * button passes it to DiaoModifyOrderActivity.
     */
    private Map<String, Object> orderInfoMap;
    private String endTimeHideEnabled;
    private NoScrollGridView signPicGrid;
    private LinearLayout signPicLayout;
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView locationImage;
    private TextView orderNumText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView useCarUnitText;
    private ImageView showMessageButton;
    private TextView applyNameText;
    private NoScrollListView userList;
    private TextView useCarNumText;
    private TextView durationText;
    private TextView rangeText;
    private TextView useCarTypeText;
    private TextView reasonText;
    private TextView carApplyText;
    private TextView equippedDriversText;
    private TextView returnText;
    /**
     * These three string flags default to "" but readIntentExtras overwrites them with getString
     * without a default, so they can become null. Every check on them goes through TextUtils,
     * which accepts null.
     */
    private String needShowBottom = "";
    private String needCheckImg = "";
    private String diaoDuFinish = "";
    /**
     * Chooses whether the message board popup shows its action list entry; fillDetail applies it
     * after each load.
     */
    private boolean diaoDu = false;
    /**
     * Applicant attachment images from the detail response. The list is cleared on each reload and
     * fillDetail shows it in picGrid or shows the empty text.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    /**
     * Full operation log, numbered from 1 in server order. openOperationRecord passes it to the
     * record screen.
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();
    /**
     * One entry per dispatched car with only its car number and driver name set. It is rebuilt on
     * each load and passed to DiaoDuCarLocationActivity when the location row is tapped.
     */
    private List<OrderCarListBean> locationCarList = new ArrayList<>();

    /**
     * Handed to StartDiaoduActivity. When the started dispatch screen reports an action, this
     * detail screen closes; a dismiss does nothing.
     */
    private ActionListener dispatchListener = new ActionListener() {
        @Override
        public void onAction() {
            finish();
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Binds its views in initViews and fills them from the order map in fillDetail.
     */
    private ApprovalInfoViews orderStatusHelper = new ApprovalInfoViews();
    /**
     * Read from the "showUiType" int extra, default 0. The value 1 forces showBottom off, hides
     * the more-menu image and passes false to the assist driver list.
     */
    private int showUiType = 0;
    /**
     * Holds the intention company row, which loadOrderDetail shows only when the response carries
     * a non-empty intendRentOrganName.
     */
    private IntentionCompanyHelper organNameView = new IntentionCompanyHelper();
    /**
     * Shows the check users with their images and signatures from the detail response.
     */
    private OrderLogView signUserHelper = new OrderLogView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_car_status_diaodu_complete_activity);
        // Copies the static slot at once, so a later launch that overwrites it does not change
        // this instance's callback.
        ownCallback = callback;

        // Registers for both onReceiveEvent methods; onDestroy unregisters, which keeps the bus
        // from holding this activity after it closes.
        EventBus.getDefault().register(this);

        initViews();
        // Runs after initViews because it sets checkPicLayout's visibility. setViewData below
        // needs both the views and the extras, so the order of these calls matters.
        readIntentExtras();
        initTitleBar();
        bindClickListeners();
        setViewData();
        // Both loads are asynchronous and their results can arrive in either order. loadConfig
        // only touches modifyOrderButton, and loadOrderDetail fills the rest.
        loadConfig();
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SCRentDiaoDuModifyFinishEvent event) {
        // Delivered on the main thread, so the reload and its view updates run there. Each reload
        // clears its lists before refilling them.
        loadOrderDetail();
    }

    /**
     * The callback is kept in a static field instead of the Intent, because a callback cannot be
     * bundled. Each instance takes it into ownCallback in onCreate, so starting this screen again
     * leaves an open one's callback in place. It is cleared in onDestroy.
     */
    public static void start(Context context, String idenNo, String applyId, String isFinished, String feemoney, String isNeedShowBottom,
                             String isNeedCheckImg, String isDiaoDuFinish, boolean isDiaoDu, List<String> reason, RefreshCallback refreshCallback, String startTime, OrderListBean orderBean, String isUseCentralizedDispatch_scope, String isUseCentralizedDispatch_anhui, boolean isShowBaseLayout, String attachmentsExist) {
        Intent intent = new Intent(context, NewCarStatusDiaoDuCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("applyId", applyId);
        bundle.putString("isFinished", isFinished);
        bundle.putString("feemoney", feemoney);
        bundle.putString("isNeedShowBottom", isNeedShowBottom);
        bundle.putString("isNeedCheckImg", isNeedCheckImg);
        bundle.putString("isDiaoDuFinish", isDiaoDuFinish);

        bundle.putBoolean("isDiaoDu", isDiaoDu);
        // The unchecked cast throws ClassCastException at launch unless the caller passes an
        // ArrayList or null.
        bundle.putStringArrayList("reason", (ArrayList<String>) reason);

        bundle.putString("startTime", startTime);
        bundle.putParcelable("orderListBean", orderBean);
        bundle.putString("isUseCentralizedDispatch", isUseCentralizedDispatch_scope);
        bundle.putString("isUseCentralizedDispatch_anhui", isUseCentralizedDispatch_anhui);
        // The isShowBaseLayout argument is stored under the "isShowBottom" key, which
        // readIntentExtras reads into showBottom.
        bundle.putBoolean("isShowBottom", isShowBaseLayout);
        bundle.putString("centralizedDispatchWithAttachmentsExist", attachmentsExist);
        intent.putExtras(bundle);
        // Set just before startActivity so the new instance finds it in onCreate.
        NewCarStatusDiaoDuCompleteActivity.callback = refreshCallback;
        context.startActivity(intent);
    }

    public static void startWithStatus(Context context, String idenNo, String applyId, String isFinished, String feemoney, String isNeedShowBottom,
                                       String isNeedCheckImg, String isDiaoDuFinish, boolean isDiaoDu, List<String> reason, RefreshCallback refreshCallback, String startTime, OrderListBean orderBean, String isUseCentralizedDispatch_scope, String isUseCentralizedDispatch_anhui, boolean isShowBaseLayout, String attachmentsExist, boolean isShowCentralizedView, String state, String applyType, String applyIdStr) {
        Intent intent = new Intent(context, NewCarStatusDiaoDuCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("applyId", applyId);
        bundle.putString("isFinished", isFinished);
        bundle.putString("feemoney", feemoney);
        bundle.putString("isNeedShowBottom", isNeedShowBottom);
        bundle.putString("isNeedCheckImg", isNeedCheckImg);
        bundle.putString("isDiaoDuFinish", isDiaoDuFinish);

        bundle.putBoolean("isDiaoDu", isDiaoDu);
        bundle.putStringArrayList("reason", (ArrayList<String>) reason);

        bundle.putString("startTime", startTime);
        bundle.putParcelable("orderListBean", orderBean);
        bundle.putString("isUseCentralizedDispatch", isUseCentralizedDispatch_scope);
        bundle.putString("isUseCentralizedDispatch_anhui", isUseCentralizedDispatch_anhui);
        bundle.putBoolean("isShowBottom", isShowBaseLayout);
        bundle.putString("centralizedDispatchWithAttachmentsExist", attachmentsExist);
        bundle.putBoolean("showCentralizedView", isShowCentralizedView);
        bundle.putString("status", state);
        bundle.putString("applyType", applyType);
        bundle.putString("applyIdStr", applyIdStr);
        intent.putExtras(bundle);
        NewCarStatusDiaoDuCompleteActivity.callback = refreshCallback;
        context.startActivity(intent);
    }

    private void loadConfig() {
        // When dispatch is already finished ("1") no config is fetched, so modifyOrderButton keeps
        // the visibility the layout gives it.
        if (!TextUtils.isEmpty(diaoDuFinish) && TextUtils.equals(diaoDuFinish, "1")) {
            return;
        }
        OrderDispatchHelper.getInstance().setListener(new OrderDispatchHelper.OnResultListener() {
            @Override
            public void onResult(Map<String, Object> result) {
                // Only a "success" result with a parsable model changes the button. On any other
                // result the button and the three config fields stay as they were.
                String resultStatus = (String) result.get("result");
                if (!JsonUtils.stringEquals(resultStatus, "success")) {
                    return;
                }
                Map<String, Object> config = JsonUtils.jsonToMap((String) result.get("model"));
                if (config != null) {
                    orderCarMessagesModify = (String) config.get("isOrderCarMessagesModify");
                    useCarTypeUpdatable = (String) config.get("enableUpdateUseCarType");
                    endTimeHideEnabled = (String) config.get("enableEndTimeHideAndApplyTimesHandWrite");

                    // Orders entered as "ONEKEY_LAW_CAR" never show the button. For other orders
                    // either flag set to "YES" shows it; for example, isOrderCarMessagesModify
                    // "NO" with enableUpdateUseCarType "YES" still shows it.
                    if ("ONEKEY_LAW_CAR".equals(orderBean.getOrderEntry())) {
                        modifyOrderButton.setVisibility(View.GONE);
                    } else {
                        if ("YES".equals(orderCarMessagesModify) || "YES".equals(useCarTypeUpdatable)) {
                            modifyOrderButton.setVisibility(View.VISIBLE);
                        } else {
                            modifyOrderButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }).requestOrderList(this);
    }

    /**
     * Posts orderId to the detail URL. The success callback fills the lists and enum map fields
     * first, then calls fillDetail, which reads them.
     */
    private void loadOrderDetail() {
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("orderId", orderId);
        httpTask.setLoadingMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> map) {
                try {
                    // Any result other than "success" shows the server message. A parse failure or
                    // an absent key on the success path lands in the catch and shows the
                    // data-exception toast.
                    if ("success".equals((String) result.get("result"))) {
                        Map<String, Object> modelData = JsonUtils.jsonToMap(result.get("model").toString());
                        // applyExtendPO is optional; when it is absent or has no
                        // intendRentOrganName, the intention company row keeps its current
                        // visibility.
                        Map<String, Object> orderBeanMap = JsonUtils.jsonToMap((String) modelData.get("applyExtendPO"));
                        if (null != orderBeanMap) {
                            String intendRentOrganName = (String) orderBeanMap.get("intendRentOrganName");
                            if (!JsonUtils.isNullOrEmpty(intendRentOrganName)) {
                                organNameView.setIntentionCompany(intendRentOrganName);
                                organNameView.getLlIntentionCompany().setVisibility(View.VISIBLE);
                            }
                        }

                        // Each of these keys must be present, because toString on a missing value
                        // throws and the catch shows the data-exception toast.
                        String loglist = modelData.get("logList").toString();
                        String order = modelData.get("order").toString();
                        scopeEnumMap = modelData.get("scopeEnumMap").toString();
                        typeEnumMap = modelData.get("typeEnumMap").toString();
                        applyLogTypeEnumMap = modelData.get("applyLogTypeEnumMap").toString();
                        orderLogTypeEnumMap = modelData.get("orderLogTypeEnumMap").toString();
                        remarkMap = modelData.get("remarkMap").toString();

                        List<NewOrderLogBean> lists = JsonUtils.fromJson(loglist, new TypeToken<List<NewOrderLogBean>>() {
                        });
                        orderInfoMap = JsonUtils.jsonToMap(order);

                        String applyImgs = (String) modelData.get("applyImgList");
                        String checkImgs = (String) modelData.get("checkImgList");
                        String checkSigns = (String) modelData.get("checkSignList");
                        String centralizedDispatchAccess = (String) modelData.get("centralizeDispatchAccess");
                        List<ImageDetailBean> signList;
                        List<ImageDetailBean> imgs = JsonUtils.fromJson(applyImgs, new TypeToken<List<ImageDetailBean>>() {
                        });
                        imageList.clear();
                        if (imgs != null && imgs.size() != 0) {
                            // The list is cleared first, so each reload triggered by
                            // SCRentDiaoDuModifyFinishEvent holds the applicant images once.
                            imageList.addAll(imgs);
                        }

                        String checkUsers = (String) modelData.get("checkUserList");
                        signUserHelper.showOrderLogs(NewCarStatusDiaoDuCompleteActivity.this, checkUsers, checkImgs, checkSigns);

                        // Signatures are parsed separately from the check helper so the screen can
                        // build its own grid of image-type sign files only.
                        signList = JsonUtils.fromJson(checkSigns, new TypeToken<List<ImageDetailBean>>() {
                        });
                        List<ImageDetailBean> picList = new ArrayList<>();
                        if (signList != null && signList.size() != 0) {
                            for (int i = 0; i < signList.size(); i++) {
                                ImageDetailBean image = signList.get(i);
                                String imgUrl = image.getImgUrl();
                                if (!JsonUtils.isNullOrEmpty(imgUrl)) {
                                    // Keeps entries whose URL ends in jpg, png, jpeg, bmp or gif,
                                    // ignoring case. For example, "x/Sign.PNG" is kept and
                                    // "x/sign.pdf" is dropped. The test has no dot, so any URL
                                    // ending in those letters passes.
                                    if (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") ||
                                            imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                        picList.add(image);
                                    }
                                }
                            }
                        }

                        // When at least one sign image is kept, the sign grid takes the place of
                        // checkPicLayout; with none, only the sign section is hidden.
                        if (picList.size() == 0) {
                            signPicLayout.setVisibility(View.GONE);
                        } else {
                            checkPicLayout.setVisibility(View.GONE);
                            signPicLayout.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter signAdapter = new ImagePreviewAdapter(NewCarStatusDiaoDuCompleteActivity.this, picList, true);
                            signPicGrid.setAdapter(signAdapter);
                        }
                        // Numbers the logs 1 to n in server order; for example, three logs get
                        // "1", "2" and "3". logList is cleared first, so a reload does not stack
                        // entries.
                        int index = 0;
                        logList.clear();
                        if (lists != null && lists.size() != 0) {
                            for (int i = 0; i < lists.size(); i += 1) {
                                index += 1;
                                lists.get(i).setNum("" + index);
                                logList.add(lists.get(i));
                            }
                        }
                        // The inline subset holds the same bean objects as logList, so the second
                        // numbering writes the same values again. The list view is rebound on each
                        // load.
                        if (!TextUtils.equals(needShowBottom, "1") && lists != null && lists.size() != 0) {
                            logListSubset = new ArrayList<>();
                            index = 0;
                            for (int i = 0; i < lists.size(); i += 1) {
                                index += 1;
                                lists.get(i).setNum("" + index);
                                logListSubset.add(lists.get(i));
                            }
                            bindLogAdapter();
                        }

                        // Called last, because fillDetail reads imageList and the enum map fields
                        // set above.
                        fillDetail(orderInfoMap, centralizedDispatchAccess);

                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpTask.execute(ApiUrls.orderDetailUrl, orderMap);
    }

    /**
     * 按数据填充界面
     *
     * @param map 详情数据
     */
    private void fillDetail(Map<String, Object> map, String centralizedDispatchAccess) {
        // Hidden while the sections are filled and shown again near the end. If a step throws, the
        // exception reaches loadOrderDetail's catch and the root stays hidden.
        rootLayout.setVisibility(View.GONE);
        if (map.get("orderCarList") != null) {
            String orderCarListJson = map.get("orderCarList").toString();
            TypeToken<List<OrderCarBean>> carToken = new TypeToken<List<OrderCarBean>>() {
            };
            TypeToken<List<OrderCarListBean>> carFeeToken = new TypeToken<List<OrderCarListBean>>() {
            };
            // The same JSON is parsed into two bean types: OrderCarBean feeds the car list,
            // dispatchers and assist drivers, and OrderCarListBean supplies fee and mileage.
            List<OrderCarBean> carBeans = JsonUtils.fromJson(orderCarListJson, carToken);
            List<OrderCarListBean> carFeeBeans = JsonUtils.fromJson(orderCarListJson, carFeeToken);
            double totalFee = 0.0;
            double totalMile = 0.0;
            // Worked example: fees "30" and "" sum to 30.0 and show as "30.00"; mileages "12.5"
            // and "30" show as "42.50". With no cars the two texts keep their previous values.
            DecimalFormat format = new DecimalFormat("0.00");
            if (carFeeBeans != null && carFeeBeans.size() > 0) {
                for (int i = 0; i < carFeeBeans.size(); i++) {
                    String orderCarFee = carFeeBeans.get(i).getOrderCarFee();
                    String carMile = carFeeBeans.get(i).getTotalMile();
                    if (JsonUtils.isNullOrEmpty(orderCarFee)) {
                        orderCarFee = "0.00";
                    }
                    if (JsonUtils.isNullOrEmpty(carMile)) {
                        carMile = "0.00";
                    }
                    // The fee and mileage strings are parsed as double and added into a double.
                    // Empty or null values count as 0. A
                    // string that cannot be parsed throws, and the caller's catch shows the
                    // data-exception toast.
                    totalFee = totalFee + Double.valueOf(orderCarFee).doubleValue();
                    totalMile = totalMile + Double.valueOf(carMile).doubleValue();
                }
                totalCostText.setText(format.format(totalFee));
                mileageText.setText(format.format(totalMile));
            }
            Map<String, String> dispatcherMap = new HashMap<>();
            locationCarList.clear();
            // With dispatched cars, the dispatch info and the withdraw/modify bar show and the
            // reject/dispatch bar hides. Without cars it is the reverse. The showBottom and
            // showCentralized checks further down may still hide both bars.
            if (carBeans != null && carBeans.size() != 0) {
                dispatchInfoLayout.setVisibility(View.VISIBLE);
                bottomDiaoDuLayout.setVisibility(View.VISIBLE);
                bottomActionLayout.setVisibility(View.GONE);
                OrderCarAdapter carAdapter = new OrderCarAdapter(this, carBeans);
                sendCarList.setAdapter(carAdapter);
                // The car location row and the assist driver list appear only once dispatch is
                // finished ("1").
                if (!TextUtils.isEmpty(diaoDuFinish) && TextUtils.equals(diaoDuFinish, "1")) {
                    showAssistDrivers(carBeans, map);
                    locationLayout.setVisibility(View.VISIBLE);
                } else {
                    locationLayout.setVisibility(View.GONE);
                }
                String carNos = "";
                String driverNames = "";
                for (int i = 0; i < carBeans.size(); i++) {
                    OrderCarListBean locationCar = new OrderCarListBean();
                    locationCar.setCarNo(carBeans.get(i).getCarNo());
                    locationCar.setDriverUserRealName(carBeans.get(i).getDriverUserRealName());
                    // Like imageList, locationCarList is cleared on each reload, so every car is
                    // listed once.
                    locationCarList.add(locationCar);
                    String dispatcherName = StringDisplayUtil.format(carBeans.get(i).getDispatchUserRealName());
                    // Keyed by dispatcher id, so a dispatcher who handled several cars is listed
                    // once. For example, ids u1, u1 and u2 give two names. Their order follows the
                    // HashMap, not the car order.
                    dispatcherMap.put(carBeans.get(i).getDispatchUserId(), dispatcherName);
                    if (i == carBeans.size() - 1) {
                        carNos = carNos + carBeans.get(i).getCarNo();
                        driverNames = driverNames + carBeans.get(i).getDriverUserRealName();
                    } else {
                        carNos = carNos + carBeans.get(i).getCarNo() + ";";
                        driverNames = driverNames + carBeans.get(i).getDriverUserRealName() + ";";
                    }
                }
                List<PersonInfoBean> driverInfoList = new ArrayList<>();
                for (OrderCarBean carBean : carBeans) {
                    PersonInfoBean personInfo = new PersonInfoBean();
                    personInfo.setName(carBean.getDriverUserRealName());
                    personInfo.setPhone(carBean.getDriverUserPhone());
                    personInfo.setPost("");
                    personInfo.setCompany("");
                    driverInfoList.add(personInfo);
                }
                String dispatcherNames = "";
                int dispatcherIndex = 0;
                for (String dispatcherId : dispatcherMap.keySet()) {
                    // Joins with ";" and no trailing separator; the last key is detected by its
                    // index equalling size minus one.
                    if (dispatcherIndex == dispatcherMap.size() - 1) {
                        dispatcherNames = dispatcherNames + dispatcherMap.get(dispatcherId);
                    } else {
                        dispatcherNames = dispatcherNames + dispatcherMap.get(dispatcherId) + ";";
                    }
                    dispatcherIndex++;
                }
                // An empty join hides the dispatcher row instead of showing an empty label.
                if (TextUtils.isEmpty(dispatcherNames)) {
                    dispatcherLayout.setVisibility(View.GONE);
                } else {
                    dispatcherLayout.setVisibility(View.VISIBLE);
                    dispatcherText.setText(dispatcherNames);
                }
            } else {
                // An empty or unparsable car list is treated like a missing one: the dispatch
                // sections hide and the reject/dispatch bar shows.
                otherInfoLayout.setVisibility(View.GONE);
                dispatchInfoLayout.setVisibility(View.GONE);
                dispatcherLayout.setVisibility(View.GONE);
                bottomDiaoDuLayout.setVisibility(View.GONE);
                bottomActionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            otherInfoLayout.setVisibility(View.GONE);
            dispatchInfoLayout.setVisibility(View.GONE);
            dispatcherLayout.setVisibility(View.GONE);
            bottomDiaoDuLayout.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.VISIBLE);
        }
        if (map.get("orderCarinfoList") != null) {
            List<OrderCarinfoListBean> carInfoList = JsonUtils.fromJson((String) map.get("orderCarinfoList"),
                    new TypeToken<List<OrderCarinfoListBean>>() {
                    });
            String selectCarType = (String) map.get("selectCarType");
            // Builds the applied-car summary by selectCarType, treating the literal "null" as
            // empty. CARNO lists plates, for example "A1;B2". CARTYPE gives "name*count" with a
            // blank count taken as 1, for example "SUV*2;Van*1". BRAND_MODEL joins brand and model
            // before "*count". Any other type leaves the text unchanged.
            if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                if (TextUtils.equals(selectCarType, "CARNO")) {
                    String carApply;
                    if (carInfoList != null) {
                        carApply = "";
                        for (int i = 0; i < carInfoList.size(); i++) {
                            String carNo = carInfoList.get(i).getCarNo();
                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNo = "";
                            }
                            carApply = i == carInfoList.size() - 1 ? carApply + carNo : carApply + carNo + ";";
                        }
                    } else {
                        carApply = "";
                    }
                    carApplyText.setText(carApply);
                } else if (TextUtils.equals(selectCarType, "CARTYPE")) {
                    String carApply;
                    if (carInfoList != null) {
                        carApply = "";
                        for (int i = 0; i < carInfoList.size(); i++) {
                            String cartypeName = carInfoList.get(i).getCartypeName();
                            String cartypeNum = carInfoList.get(i).getCartypeNum();
                            if (TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)) {
                                cartypeName = "";
                            }
                            if (TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)) {
                                cartypeNum = "1";
                            }
                            if (i == carInfoList.size() - 1) {
                                carApply = carApply + cartypeName + "*" + cartypeNum;
                            } else {
                                carApply = carApply + cartypeName + "*" + cartypeNum + ";";
                            }
                        }
                    } else {
                        carApply = "";
                    }
                    carApplyText.setText(carApply);
                } else if (TextUtils.equals(selectCarType, "BRAND_MODEL")) {
                    String carApply;
                    if (carInfoList != null) {
                        carApply = "";
                        for (int i = 0; i < carInfoList.size(); i++) {
                            String brandName = carInfoList.get(i).getBrandName();
                            String modelName = carInfoList.get(i).getModelName();
                            String modelNum = carInfoList.get(i).getModelNum();
                            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                brandName = "";
                            }
                            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                modelName = "";
                            }
                            if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                modelNum = "1";
                            }
                            if (i == carInfoList.size() - 1) {
                                carApply = carApply + brandName + modelName + "*" + modelNum;
                            } else {
                                carApply = carApply + brandName + modelName + "*" + modelNum + ";";
                            }
                        }
                    } else {
                        carApply = "";
                    }
                    carApplyText.setText(carApply);
                }
            }
        }
        if (map.get("orderDriverInfoList") != null) {
            String driverInfoJson = (String) map.get("orderDriverInfoList");
            if (!JsonUtils.isNullOrEmpty(driverInfoJson)) {
                List<OrderDriverinfoListBean> driverList = JsonUtils.fromJson(driverInfoJson,
                        new TypeToken<List<OrderDriverinfoListBean>>() {
                        });
                // Names are joined with "|" and the trailing "|" is removed, so drivers "A" and
                // "B" show as "A|B". An absent, empty or unparsable list shows the wu string.
                StringBuffer buffer = new StringBuffer();
                if (driverList != null && driverList.size() > 0) {
                    for (int i = 0; i < driverList.size(); i++) {
                        buffer.append(driverList.get(i).getDriverName());
                        buffer.append("|");
                    }
                    buffer.deleteCharAt(buffer.length() - 1);
                    driverApplyText.setText(buffer.toString());
                } else {
                    driverApplyText.setText(getResources().getString(R.string.wu));
                }
            } else {
                driverApplyText.setText(getResources().getString(R.string.wu));
            }
        } else {
            driverApplyText.setText(getResources().getString(R.string.wu));
        }
        if (map.get("startTime") != null) {
            String useStartTime = map.get("startTime").toString();
            // Both an empty value and the literal "null" from the server show the nullstr text.
            if (!TextUtils.isEmpty(useStartTime) && !"null".equals(useStartTime)) {
                startTimeText.setText(useStartTime);
            } else {
                startTimeText.setText(getResources().getString(R.string.nullstr));
            }
        } else {
            startTimeText.setText(getResources().getString(R.string.nullstr));
        }
        if (map.get("endTime") != null) {
            String useEndTime = map.get("endTime").toString();
            if (!TextUtils.isEmpty(useEndTime) && !"null".equals(useEndTime)) {
                endTimeText.setText(useEndTime);
            } else {
                endTimeText.setText(getResources().getString(R.string.nullstr));
            }
        } else {
            endTimeText.setText(getResources().getString(R.string.nullstr));
        }
        if (map.get("fromOrganName") != null) {
            String fromOrganName = map.get("fromOrganName").toString();
            if (!TextUtils.isEmpty(fromOrganName) && !"null".equals(fromOrganName)) {
                useCarUnitText.setText(fromOrganName);
            } else {
                useCarUnitText.setText("");
            }
        } else {
            useCarUnitText.setText("");
        }
        final String applyUserPhone = (String) map.get("applyUserPhone");
        String applyName = StringDisplayUtil.format((String) map.get("applyUserRealName"));
        String applyUserJobNo = (String) map.get("applyUserJobNo");
        String applyDeptName = (String) map.get("applyDeptName");
        // Builds the applicant label: the name, then in the bracket strings the department and the
        // gonghao-prefixed job number joined by the douhao string. If only one of the two is
        // present it appears alone in brackets; if neither is, only the name is shown.
        if (!JsonUtils.isNullOrEmpty(applyDeptName) && !JsonUtils.isNullOrEmpty(applyUserJobNo)) {
            applyName = applyName + getString(R.string.leftbracket) + applyDeptName
                    + getString(R.string.douhao)
                    + getString(R.string.gonghao) + applyUserJobNo
                    + getString(R.string.rightbracket);
        } else if (!JsonUtils.isNullOrEmpty(applyUserJobNo)) {
            applyName = applyName + getString(R.string.leftbracket)
                    + getString(R.string.gonghao) + applyUserJobNo
                    + getString(R.string.rightbracket);
        } else if (!JsonUtils.isNullOrEmpty(applyDeptName)) {
            applyName = applyName + getString(R.string.leftbracket) + applyDeptName
                    + getString(R.string.rightbracket);
        }
        CommonUtils.setTextWithDrawable(applyName, applyNameText,
                ContextCompat.getDrawable(this, R.drawable.callphone), false);
        // The phone number is captured when the detail loads; tapping the label calls it.
        applyNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.callPhone(StringDisplayUtil.format(applyUserPhone), NewCarStatusDiaoDuCompleteActivity.this);
            }
        });
        // The user list is replaced only when the key is present; otherwise the previous adapter
        // stays.
        if (map.get("orderUserList") != null) {
            List<OrderUserBean> orderUsers = JsonUtils.fromJson(map.get("orderUserList").toString(),
                    new TypeToken<List<OrderUserBean>>() {
                    });
            OrderUserDeptAdapter userAdapter = new OrderUserDeptAdapter(this, orderUsers);
            userList.setAdapter(userAdapter);
        }
        if (map.get("num") != null) {
            String num = "" + map.get("num").toString();
            if (!TextUtils.isEmpty(num) && !"null".equals(num)) {
                useCarNumText.setText(num + getResources().getString(R.string.ren));
            } else {
                useCarNumText.setText("");
            }
        } else {
            useCarNumText.setText("");
        }
        if (map.get("times") != null) {
            String times = map.get("times").toString();
            if (!TextUtils.isEmpty(times) && !"null".equals(times)) {
                durationText.setText(times);
            } else {
                durationText.setText("");
            }
        } else {
            durationText.setText("");
        }
        // Scope codes are shown through scopeEnumMap. With a map of {"A":"Local"}, scope "A" shows
        // "Local" and scope "B" shows an empty text.
        Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeEnumMap);
        if (map.get("scope") != null) {
            String scope = map.get("scope").toString();
            String scopeName;
            if (scopeMap != null && scopeMap.get(scope) != null) {
                scopeName = scopeMap.get(scope).toString();
            } else {
                scopeName = "";
            }
            if (!TextUtils.isEmpty(scopeName) && !"null".equals(scopeName)) {
                rangeText.setText(scopeName);
            } else {
                rangeText.setText("");
            }
        } else {
            rangeText.setText("");
        }
        Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumMap);
        // Unlike the other fields, an absent type key leaves the previous text in place rather
        // than clearing it.
        if (map.get("type") != null) {
            String type = map.get("type").toString();
            String typeName;
            if (typeMap != null && typeMap.get(type) != null) {
                typeName = typeMap.get(type).toString();
            } else {
                typeName = "";
            }
            if (!TextUtils.isEmpty(typeName) && !"null".equals(typeName)) {
                useCarTypeText.setText(typeName);
            } else {
                useCarTypeText.setText("");
            }
        }
        if (map.get("reason") != null) {
            String reason = map.get("reason").toString();
            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                reasonText.setText(reason);
            } else {
                reasonText.setText("");
            }
        } else {
            reasonText.setText("");
        }
        // The remark comes from the separate remarkMap in the response, not from the order map.
        Map<String, Object> remarks = JsonUtils.jsonToMap(remarkMap);
        String remark;
        if (remarks != null && remarks.get("remark") != null) {
            remark = remarks.get("remark").toString();
        } else {
            remark = "";
        }
        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
            remarkText.setText(remark);
        } else {
            remarkText.setText("");
        }
        // An address missing from the DTO shows nullstr. The literal "null" is not filtered here,
        // unlike the other fields.
        if (map.get("upOrderAddressDTO") != null) {
            Map<String, Object> upAddress = JsonUtils.jsonToMap(map.get("upOrderAddressDTO").toString());
            String address;
            if (upAddress != null && upAddress.get("address") != null) {
                address = upAddress.get("address").toString();
            } else {
                address = "";
            }
            if (!TextUtils.isEmpty(address)) {
                upPlaceText.setText(address);
            } else {
                upPlaceText.setText(getString(R.string.nullstr));
            }
        } else {
            upPlaceText.setText(getString(R.string.nullstr));
        }
        if (map.get("downOrderAddressDTO") != null) {
            Map<String, Object> downAddress = JsonUtils.jsonToMap(map.get("downOrderAddressDTO").toString());
            String address;
            if (downAddress != null && downAddress.get("address") != null) {
                address = downAddress.get("address").toString();
            } else {
                address = "";
            }
            if (!TextUtils.isEmpty(address)) {
                downPlaceText.setText(address);
            } else {
                downPlaceText.setText(getString(R.string.nullstr));
            }
        } else {
            downPlaceText.setText(getString(R.string.nullstr));
        }
        if (map.get("viaOrderAddressDTOList") != null) {
            List<OrderAddressBean> viaList = JsonUtils.fromJson(map.get("viaOrderAddressDTOList").toString(),
                    new TypeToken<List<OrderAddressBean>>() {
                    });
            // Via addresses are joined with ";". The row hides when the result is "" or exactly
            // "null"; for example, a single entry with a null address joins to "null" and hides
            // the row.
            String viaAddress = "";
            if (viaList != null) {
                for (int i = 0; i < viaList.size(); i++) {
                    viaAddress = i == viaList.size() - 1 ? viaAddress + viaList.get(i).getAddress()
                            : viaAddress + viaList.get(i).getAddress() + ";";
                }
            }
            if (!TextUtils.equals(viaAddress, "") && !TextUtils.equals(viaAddress, "null")) {
                viaLayout.setVisibility(View.VISIBLE);
            } else {
                viaLayout.setVisibility(View.GONE);
            }
            pathwayText.setText(viaAddress);
        } else {
            viaLayout.setVisibility(View.GONE);
        }
        // imageList is already filled by loadOrderDetail, so this shows either the attachment grid
        // with its divider or the empty text.
        if (imageList != null && imageList.size() != 0) {
            emptyText.setVisibility(View.GONE);
            enclosureLayout.setVisibility(View.VISIBLE);
            downPlaceLine.setVisibility(View.VISIBLE);
            ImagePreviewAdapter imageAdapter = new ImagePreviewAdapter(this, imageList, true);
            picGrid.setAdapter(imageAdapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            enclosureLayout.setVisibility(View.GONE);
            downPlaceLine.setVisibility(View.GONE);
        }
        String isComeBack = (String) map.get("isComeBack");
        // Only "YES" selects the wangfang text; any other value, including absent, gives dancheng.
        if (!TextUtils.isEmpty(isComeBack) && !TextUtils.equals(isComeBack, "null") && TextUtils.equals("YES", isComeBack)) {
            returnText.setText(getString(R.string.wangfang));
        } else {
            returnText.setText(getString(R.string.dancheng));
        }
        String isNeedDriver = (String) map.get("isNeedDriver");
        // The equipped-driver row is hidden in all three branches, so only the text under it
        // changes with "YES" or "NO".
        if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null") && TextUtils.equals("YES", isNeedDriver)) {
            equippedDriverLayout.setVisibility(View.GONE);
            equippedDriversText.setText(getString(R.string.shi));
        } else if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null") && TextUtils.equals("NO", isNeedDriver)) {
            equippedDriverLayout.setVisibility(View.GONE);
            equippedDriversText.setText(getString(R.string.fou));
        } else {
            equippedDriverLayout.setVisibility(View.GONE);
        }
        orderStatusHelper.showInfo(map, this, false, true);
        // messageBoardPresenter belongs to the base activity and may be null. When present, its
        // action list entry follows the diaoDu flag.
        if (diaoDu) {
            if (messageBoardPresenter != null) {
                messageBoardPresenter.setActionListVisible(true);
            }
        } else if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);
        }
        rootLayout.setVisibility(View.VISIBLE);
        // Must run before the showBottom check below, so that showUiType 1 hides every bar.
        if (showUiType == 1) {
            showBottom = false;
            if (rightImage != null) {
                rightImage.setVisibility(View.GONE);
            }
        }
        // Three cases. Without bottom bars, everything hides and the margin is 0. In centralized
        // mode the two normal bars hide and the status switch below decides the rest. Otherwise
        // 48dp is reserved for the bar chosen earlier.
        if (!showBottom) {
            bottomDiaoDuLayout.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.GONE);
            bottomCentralizedLayout.setVisibility(View.GONE);
            setScrollBottomMargin(DensityUtils.dip2px(this, 0.0F));
        } else if (showCentralized) {
            bottomDiaoDuLayout.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.GONE);
        } else {
            setScrollBottomMargin(DensityUtils.dip2px(this, 48.0F));
        }
        if (showCentralized) {
            // Maps the centralized status to the location row and the centralized bar. Only
            // DISPACHED with apply type OWNCOMPANYCAR shows the location row, overriding the
            // earlier finished-dispatch choice.
            switch (status) {
                case "CENTRALIZEDNOTDISPATCHING":
                    locationLayout.setVisibility(View.GONE);
                    // An order not yet dispatched centrally shows the centralized reject and
                    // dispatch bar when bottom bars are allowed.
                    if (showBottom) {
                        bottomCentralizedLayout.setVisibility(View.VISIBLE);
                        setScrollBottomMargin(DensityUtils.dip2px(this, 48.0F));
                    }
                    break;
                case "NEWORDER":
                    locationLayout.setVisibility(View.GONE);
                    break;
                case "DISPACHED":
                    if (JsonUtils.stringEquals(applyType, "OWNCOMPANYCAR")) {
                        locationLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    locationLayout.setVisibility(View.GONE);
                    break;
                case "USECARSTART":
                    locationLayout.setVisibility(View.GONE);
                    break;
                case "USECARFINISH":
                    locationLayout.setVisibility(View.GONE);
                    break;
                case "CANCEL":
                    locationLayout.setVisibility(View.GONE);
                    // CANCEL and REJECT both show the bar with only the dispatch button, and only
                    // when the server granted centralizeDispatchAccess "YES". CANCEL needs apply
                    // type OWNCOMPANYCAR and REJECT needs any other type; for example, a rejected
                    // OWNCOMPANYCAR order shows no bar.
                    if (showBottom && JsonUtils.stringEquals(applyType, "OWNCOMPANYCAR")
                            && JsonUtils.stringEquals(centralizedDispatchAccess, "YES")) {
                        bottomCentralizedLayout.setVisibility(View.VISIBLE);
                        rejectCentralizedButton.setVisibility(View.GONE);
                        setScrollBottomMargin(DensityUtils.dip2px(this, 48.0F));
                    }
                    break;
                case "CONSUMER_CANCEL":
                    locationLayout.setVisibility(View.GONE);
                    break;
                case "WASTE":
                    locationLayout.setVisibility(View.GONE);
                    break;
                case "REJECT":
                    locationLayout.setVisibility(View.GONE);
                    if (showBottom && !JsonUtils.stringEquals(applyType, "OWNCOMPANYCAR")
                            && JsonUtils.stringEquals(centralizedDispatchAccess, "YES")) {
                        bottomCentralizedLayout.setVisibility(View.VISIBLE);
                        rejectCentralizedButton.setVisibility(View.GONE);
                        setScrollBottomMargin(DensityUtils.dip2px(this, 48.0F));
                    }
                    break;
                default:
                    break;
            }
        }
        // Posted so the scroll runs after the new content has been laid out, bringing a reloaded
        // screen back to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void showAssistDrivers(List<OrderCarBean> carBeans, Map<String, Object> map) {
        List<AssistDriverFinishBean> assistList = new ArrayList<>();
        // Cars whose status is "CANCEL" are left out of the assist list; each other car becomes
        // one entry with its plate, driver and full bean.
        for (OrderCarBean carBean : carBeans) {
            if (!"CANCEL".equals(carBean.getOrderCarStatus())) {
                AssistDriverFinishBean assistBean = new AssistDriverFinishBean();
                assistBean.setCarNO(carBean.getCarNo());
                assistBean.setDriverName(carBean.getDriverUserRealName());
                assistBean.setOrderCarBean(carBean);
                assistList.add(assistBean);
            }
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_linearlayout);
        // The list container hides when the map is null or in centralized mode. With a non-null
        // map the list is still passed to the manager even when hidden; the last flag is false for
        // showUiType 1.
        if (map == null) {
            layout.setVisibility(View.GONE);
        } else {
            if (showCentralized) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            AssistDriverListManager.create().showListWithFlag(this, layout, assistList, map, showUiType != 1, idenNo);
        }
    }

    private void bindLogAdapter() {
        // A new adapter over the rebuilt subset is set on each load.
        orderLogAdapter = new OrderLogAdapter(this, logListSubset);
        orderLogListView.setAdapter(orderLogAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        // Closes this screen once an assist finish is posted.
        finish();
    }

    private void setViewData() {
        // With no idenNo extra the header reads "NO.--".
        orderNumText.setText("NO." + idenNo);
        try {
            // A non-numeric fee is logged and kept as its raw text; for example, "abc" is shown as
            // "abc" and "12" becomes formatMoney's text for 12.0.
            feeMoney = DecimalUtils.formatMoney(Double.valueOf(feeMoney).doubleValue());
        } catch (Exception e) {
            LogUtils.error("NewCarStatusDiaoDuCompleteActivity", "setViewData: ", e);
        }
        moneyText.setText(feeMoney);
        // The fee detail section hides for "1" and "0"; any other value leaves the layout's own
        // visibility.
        if (!TextUtils.isEmpty(finishedFlag) && TextUtils.equals(finishedFlag, "1")) {
            feeDetailLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(finishedFlag) && TextUtils.equals(finishedFlag, "0")) {
            feeDetailLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(feiDanFlag) && TextUtils.equals(feiDanFlag, "1")) {
            bottomLayout.setVisibility(View.VISIBLE);
            feiDanButton.setVisibility(View.VISIBLE);
            bottomActionLayout.setVisibility(View.GONE);
            bottomDiaoDuLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(finishedFlag) && TextUtils.equals(finishedFlag, "0")) {
            bottomLayout.setVisibility(View.GONE);
            feiDanButton.setVisibility(View.GONE);
        }
        // In centralized mode the status header is shown and OrderStatusDisplay sets its icon and
        // text from the status key.
        if (showCentralized) {
            centralizedView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            OrderStatusDisplay.applyStatus(this, status, statusImage, statusText);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Missing extras fall back to these defaults. Keys read with getString without a
                // default become null, and getBoolean and getInt fall back to false and 0.
                idenNo = extras.getString("idenNo", "--");
                orderId = extras.getString("applyId", "");
                feeMoney = extras.getString("feemoney", "0");
                finishedFlag = extras.getString("isFinished", "0");
                feiDanFlag = extras.getString("isNeedFeiDan", "0");
                needShowBottom = extras.getString("isNeedShowBottom");
                needCheckImg = extras.getString("isNeedCheckImg");
                diaoDuFinish = extras.getString("isDiaoDuFinish");
                diaoDu = extras.getBoolean("isDiaoDu", false);
                reasonList = extras.getStringArrayList("reason");
                startTime = extras.getString("startTime");
                orderBean = (OrderListBean) extras.getParcelable("orderListBean");
                useCentralized = extras.getString("isUseCentralizedDispatch");
                useCentralizedAnhui = extras.getString("isUseCentralizedDispatch_anhui");
                showBottom = extras.getBoolean("isShowBottom", false);
                attachmentsExist = extras.getString("centralizedDispatchWithAttachmentsExist");
                showCentralized = extras.getBoolean("showCentralizedView", false);
                status = extras.getString("status");
                applyType = extras.getString("applyType");
                applyIdStr = extras.getString("applyIdStr");
                showUiType = extras.getInt("showUiType", 0);
                if (!TextUtils.isEmpty(needCheckImg) && TextUtils.equals(needCheckImg, "1")) {
                    checkPicLayout.setVisibility(View.GONE);
                } else {
                    checkPicLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindClickListeners() {
        // Every listener here routes to onClick(View), which branches on the view id.
        locationLayout.setOnClickListener(this);
        showMessageButton.setOnClickListener(this);
        hideMessageButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        rejectButton.setSituation(4);
        dispatchButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        withdrawButton.setSituation(4);
        modifyButton.setOnClickListener(this);
        rejectCentralizedButton.setOnClickListener(this);
        rejectCentralizedButton.setSituation(4);
        dispatchCentralizedButton.setOnClickListener(this);
        modifyOrderButton.setOnClickListener(this);
    }

    private void initViews() {
        organNameView.findViews(this);
        // The title bar is pushed down by the status bar height. The cast requires its parent to
        // be a RelativeLayout.
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 标题栏下移状态栏高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            titleLayout.setLayoutParams(layoutParams);
        }
        // 中调相关
        centralizedView = findViewById(R.id.view_centralized);
        statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        statusImage = (ImageView) findViewById(R.id.iv_state);
        statusText = (TextView) findViewById(R.id.tv_status);
        bottomCentralizedLayout = (LinearLayout) findViewById(R.id.ll_bottom_centralized);
        rejectCentralizedButton = (MiddleButton) findViewById(R.id.jujue_centralized);
        dispatchCentralizedButton = (MiddleButton) findViewById(R.id.paiche_centralized);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        signPicGrid = (NoScrollGridView) findViewById(R.id.picgridView_sign);
        signPicLayout = (LinearLayout) findViewById(R.id.ll_pic_sign);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        locationImage = (ImageView) findViewById(R.id.iv_location);
        orderNumText = (TextView) findViewById(R.id.tv_tv_order_num);
        startTimeText = (TextView) findViewById(R.id.tv_ues_car_time);
        endTimeText = (TextView) findViewById(R.id.tv_ues_car_end_time);
        useCarUnitText = (TextView) findViewById(R.id.tv_use_car_unit);
        showMessageButton = (ImageView) findViewById(R.id.iv_show_message);
        applyNameText = (TextView) findViewById(R.id.tv_apply_name);
        userList = (NoScrollListView) findViewById(R.id.listview_useperson);
        useCarNumText = (TextView) findViewById(R.id.tv_use_car_num);
        durationText = (TextView) findViewById(R.id.tv_use_car_duration);
        rangeText = (TextView) findViewById(R.id.tv_use_car_range);
        useCarTypeText = (TextView) findViewById(R.id.tv_use_car_type);
        reasonText = (TextView) findViewById(R.id.tv_use_car_reason);
        carApplyText = (TextView) findViewById(R.id.tv_car_apply);
        equippedDriversText = (TextView) findViewById(R.id.tv_equipped_drivers);
        returnText = (TextView) findViewById(R.id.tv_wangfan);
        remarkText = (TextView) findViewById(R.id.tv_use_car_remarks);
        upPlaceText = (TextView) findViewById(R.id.tv_up_place);
        pathwayText = (TextView) findViewById(R.id.tv_pathway);
        downPlaceText = (TextView) findViewById(R.id.tv_down_place);
        hideMessageButton = (ImageView) findViewById(R.id.iv_hide_message);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        lineView = findViewById(R.id.view_line);
        dispatchInfoLayout = (LinearLayout) findViewById(R.id.ll_dispatch_information);
        dispatcherText = (TextView) findViewById(R.id.tv_diaoduyuan);
        sendCarList = (NoScrollListView) findViewById(R.id.listview_send_car);
        otherInfoLayout = (LinearLayout) findViewById(R.id.ll_other_information);
        mileageText = (TextView) findViewById(R.id.tv_the_mileage);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);
        picGrid = (NoScrollGridView) findViewById(R.id.picgridView);
        checkPicLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        feeDetailLayout = (LinearLayout) findViewById(R.id.layoutfeedetail);
        moneyText = (TextView) findViewById(R.id.money);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        feiDanButton = (MiddleButton) findViewById(R.id.feidan);
        // The detail section starts expanded, so the show button starts hidden and the hide button
        // stays visible.
        hideLayout.setVisibility(View.VISIBLE);
        showMessageButton.setVisibility(View.GONE);
        orderLogListView = (NoScrollListView) findViewById(R.id.listView);
        dispatcherLayout = (RelativeLayout) findViewById(R.id.rl_diaodu_person);
        viaLayout = (RelativeLayout) findViewById(R.id.rl_way_to);
        equippedDriverLayout = (RelativeLayout) findViewById(R.id.rl_peibeidriver);
        emptyText = (TextView) findViewById(R.id.tv_wu);
        enclosureLayout = (RelativeLayout) findViewById(R.id.rl_enclosure);
        downPlaceLine = findViewById(R.id.view_downplcae);
        CommonUtils.expandTouchArea(showMessageButton, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(hideMessageButton, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(locationLayout, 50, 50, 100, 100);
        bottomActionLayout = (LinearLayout) findViewById(R.id.ll_bottom_action);
        rejectButton = (MiddleButton) findViewById(R.id.jujue);
        dispatchButton = (MiddleButton) findViewById(R.id.paiche);
        bottomDiaoDuLayout = (LinearLayout) findViewById(R.id.ll_bottom_diaodu);
        withdrawButton = (MiddleButton) findViewById(R.id.withdrawal);
        modifyButton = (MiddleButton) findViewById(R.id.modify);
        // Role, organ id and user id come from the "user_info_car" preferences, with empty
        // defaults. They are passed to the dispatch screens.
        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        roleType = preferences.getString("role_type", "");
        organId = preferences.getString("organid", "");
        userId = preferences.getString("id", "");
        driverApplyText = (TextView) findViewById(R.id.tv_driver_apply);
        // Both helpers must bind before fillDetail calls them after the detail loads.
        orderStatusHelper.bindViews(this);
        signUserHelper.bindViews(this);
        modifyOrderButton = (MiddleButton) findViewById(R.id.modify_order);
        modifyOrderButton.setSituation(4);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.actionbar_title))
                .setText(getResources().getString(R.string.orderdetails));
        ((Button) findViewById(R.id.btn_title_back))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        rightTitle = (TextView) findViewById(R.id.acitionbar_right_title);
        rightTitle.setText(getResources().getString(R.string.history));
        // The history title is hidden; the operation record is reached through the message board
        // popup's action list instead.
        rightTitle.setVisibility(View.GONE);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOperationRecord();
            }
        });
        rightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        rightImage.setOnClickListener(this);
        rightImage.setVisibility(View.VISIBLE);
        // The message board entry is always enabled here, and sharing only when CommonUtils
        // reports it supported.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setShareVisible(CommonUtils.isMessageBoardSupported());
        }
    }

    private void openOperationRecord() {
        Intent intent = new Intent(this, NewOrderCZJLActivity.class);
        Bundle bundle = new Bundle();
        // The full numbered log and the two log-type maps go to the record screen. The cast relies
        // on logList being an ArrayList, which is Serializable.
        bundle.putSerializable("messageInforList", (Serializable) logList);
        bundle.putString("applyLogTypeEnumMapStr", applyLogTypeEnumMap);
        bundle.putString("orderLogTypeEnumMapStr", orderLogTypeEnumMap);
        bundle.putBoolean("isShowName", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_location) {
            // Opens the car location screen with the plate and driver pairs built in fillDetail.
            DiaoDuCarLocationActivity.start2(this, orderId, locationCarList);
        } else if (id == R.id.iv_show_message) {
            hideLayout.setVisibility(View.VISIBLE);
            showMessageButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            hideMessageButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_hide_message) {
            hideLayout.setVisibility(View.GONE);
            showMessageButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            hideMessageButton.setVisibility(View.GONE);
        } else if (id == R.id.jujue) {
            // The normal and centralized reject buttons share one dialog and differ only in the
            // request URL.
            showRejectDialog(ApiUrls.refuseDispatchUrl);
        } else if (id == R.id.paiche) {
            goDispatch(false);
        } else if (id == R.id.withdrawal) {
            showWithdrawDialog();
        } else if (id == R.id.modify) {
            // Reopens the dispatch screen in modify mode; dispatchListener closes this screen when
            // that screen acts.
            StartDiaoduActivity.start(this, orderBean, ownCallback, true, roleType, organId, userId, "", "", "", dispatchListener, "", false);
        } else if (id == R.id.acitionbar_right_image) {
            showMoreMenu();
        } else if (id == R.id.jujue_centralized) {
            showRejectDialog(ApiUrls.centralizedRefuseDispatchUrl);
        } else if (id == R.id.paiche_centralized) {
            goDispatch(true);
        } else if (id == R.id.modify_order) {
            // Passes the current use-type label text and the loadConfig values along with the
            // launch state, so the modify screen starts from what is shown here.
            DiaoModifyOrderActivity.launch(this, idenNo, orderId, finishedFlag, feeMoney, needShowBottom, needCheckImg, diaoDuFinish, diaoDu,
                    reasonList, ownCallback, startTime, orderBean, useCentralized, useCentralizedAnhui, showBottom, attachmentsExist, typeEnumMap,
                    useCarTypeText.getText().toString().trim(), orderCarMessagesModify, useCarTypeUpdatable, orderInfoMap, endTimeHideEnabled);
        }
    }

    @Override
    public void onMessageBoardClick() {
        // Each override calls the base handler first, then runs this screen's action.
        super.onMessageBoardClick();
        OrderDetailMessageBoardActivity.start(this, idenNo);
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        openOperationRecord();
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        shareScreenshot();
    }

    private void showMoreMenu() {
        // The popup is tagged with the order number before being toggled open or closed under the
        // right image.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightImage);
        }
    }

    private void shareScreenshot() {
        // Captures the scroll view's content, and shares only when a non-empty image path comes
        // back.
        String imagePath = ScreenshotHelper.getInstance().captureScreenshot(this, scrollView);
        if (!JsonUtils.isNullOrEmpty(imagePath)) {
            ScreenshotHelper.getInstance().shareImage(this, imagePath);
        }
    }

    private void showRejectDialog(final String url) {
        View view = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        // The dialog field is replaced on each open, so onDestroy dismisses only the latest one.
        rejectDialog = CommonUtils.showDialog(this, view, 1.0F, 0.5F);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.rejectorder));
        final EditText reasonEdit = (EditText) view.findViewById(R.id.et_reason);
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg),
                DensityUtils.dip2px(this, 2.0F), DensityUtils.dip2px(this, 1.0F),
                getResources().getColor(R.color.bg)));
        reasonEdit.setHint(getString(R.string.inputorchoosejujuereson));
        Button submitButton = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) view.findViewById(R.id.dialogcancel);
        ListView reasonListView = (ListView) view.findViewById(R.id.list);
        reasonListView.setVisibility(View.VISIBLE);
        reasonListView.setAdapter(new RejectReasonAdapter(this, reasonList));
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                // Copies the tapped preset reason into the box and puts the cursor at the end of
                // the trimmed text.
                if (reasonList != null && reasonList.size() != 0) {
                    reasonEdit.setText(reasonList.get(position));
                    reasonEdit.setSelection(reasonEdit.getText().toString().trim().length());
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String reason = reasonEdit.getText().toString().trim();
                // A blank or whitespace-only reason keeps the dialog open and repeats the hint as
                // a toast; otherwise the dialog closes before the request is sent.
                if (!JsonUtils.isNullOrEmpty(reason)) {
                    rejectDialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderId);
                    params.put("reason", reason);
                    HttpRequestTask2 rejectTask = new HttpRequestTask2(NewCarStatusDiaoDuCompleteActivity.this, null);
                    rejectTask.setLoadingMode(0);
                    rejectTask.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                            String resultStatus = (String) result.get("result");
                            String message = (String) result.get("message");
                            // On success the caller's list refreshes and this screen closes. The
                            // server message, when present, is shown in every case.
                            if ("success".equals(resultStatus)) {
                                if (ownCallback != null) {
                                    ownCallback.onRefresh();
                                }
                                finish();
                            }
                            CommonUtils.showToast(NewCarStatusDiaoDuCompleteActivity.this, message);
                        }
                    });
                    rejectTask.execute(url, params);
                } else {
                    CommonUtils.showToast(NewCarStatusDiaoDuCompleteActivity.this,
                            getString(R.string.inputorchoosejujuereson));
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                rejectDialog.dismiss();
            }
        });
    }

    private void goDispatch(final boolean centralized) {
        // Any exception here, such as one from a null orderBean, is only printed, so the tap does
        // nothing visible.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Both sides go through the same "yyyy-MM-dd HH:mm" format, so seconds are dropped and
            // a start time in the current minute does not count as past. A startTime that is null
            // or in another format asks for confirmation as a past one does.
            Date startDate = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm");
            // For example, a start time one minute before the current minute asks for confirmation
            // first, while one in the current minute dispatches at once. Confirming takes the same
            // two paths as the direct case.
            if (startDate == null || startDate.before(format.parse(format.format(new Date())))) {
                // 用车时间已过，先确认是否继续派车
                View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
                commonDialog = CommonUtils.showDialog(this, view, 1.0F, 0.5F);
                TextView contentText = (TextView) view.findViewById(R.id.tv_content);
                Button cancelButton = (Button) view.findViewById(R.id.bt_cancle);
                Button sureButton = (Button) view.findViewById(R.id.bt_sure);
                contentText.setText(R.string.goonsendcar);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        commonDialog.dismiss();
                    }
                });
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        commonDialog.dismiss();
                        // Centralized mode goes through checkAndStart with the status, apply type
                        // and apply id; otherwise start is used. The centralized argument records
                        // which dispatch button was tapped.
                        if (showCentralized) {
                            StartDiaoduActivity.checkAndStart(NewCarStatusDiaoDuCompleteActivity.this, orderBean, ownCallback, false,
                                    roleType, organId, userId, useCentralized, useCentralizedAnhui, orderBean.getOrganId(),
                                    dispatchListener, attachmentsExist, centralized, showCentralized, status, applyType, applyIdStr);
                        } else {
                            StartDiaoduActivity.start(NewCarStatusDiaoDuCompleteActivity.this, orderBean, ownCallback, false,
                                    roleType, organId, userId, useCentralized, useCentralizedAnhui, orderBean.getOrganId(),
                                    dispatchListener, attachmentsExist, centralized);
                        }
                    }
                });
            } else if (showCentralized) {
                StartDiaoduActivity.checkAndStart(this, orderBean, ownCallback, false, roleType, organId, userId, useCentralized,
                        useCentralizedAnhui, orderBean.getOrganId(), dispatchListener, attachmentsExist, centralized, showCentralized,
                        status, applyType, applyIdStr);
            } else {
                StartDiaoduActivity.start(this, orderBean, ownCallback, false, roleType, organId, userId, useCentralized,
                        useCentralizedAnhui, orderBean.getOrganId(), dispatchListener, attachmentsExist, centralized);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScrollBottomMargin(int bottomMargin) {
        // Called from fillDetail before the scroll view exists is impossible after initViews, but
        // the guard returns quietly if it is null.
        if (scrollView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // Sets left, top and right margins to 0 as well, so only the bottom margin from the layout
        // is kept. The cast requires the ScrollView's parent to be a RelativeLayout.
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        scrollView.setLayoutParams(layoutParams);
    }

    private void showWithdrawDialog() {
        // Uses the car list from the launch orderBean, not from the reloaded detail. The selection
        // state lives on those same beans.
        final List<OrderCarListBean> carList = orderBean.getOrderCarList();
        View view = View.inflate(this, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        withdrawDialog = CommonUtils.showCustomDialog(this, view, 1.0F, 0.5F);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.top);
        LinearLayout bottomPart = (LinearLayout) view.findViewById(R.id.bottom);
        LinearLayout middleLayout = (LinearLayout) view.findViewById(R.id.middle);
        final EditText remarkEdit = (EditText) view.findViewById(R.id.et_reason);
        remarkEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg),
                DensityUtils.dip2px(this, 2.0F), DensityUtils.dip2px(this, 1.0F),
                getResources().getColor(R.color.bg)));
        titleText.setText(getString(R.string.please_select_withdraw_order_info));
        ListView carListView = (ListView) view.findViewById(R.id.list);
        carListView.setAdapter(new OrderCarListAdapter(this, carList));
        // 列表高度不超过对话框剩余高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carListView.getLayoutParams();
        // measure(0, 0) passes an UNSPECIFIED spec, so each part reports its natural height.
        topLayout.measure(0, 0);
        bottomPart.measure(0, 0);
        middleLayout.measure(0, 0);
        int listHeight = CommonUtils.getListViewHeight(carListView);
        WindowManager.LayoutParams attributes = withdrawDialog.getWindow().getAttributes();
        int height = attributes.height;
        int topHeight = topLayout.getMeasuredHeight();
        int bottomHeight = bottomPart.getMeasuredHeight();
        int middleHeight = middleLayout.getMeasuredHeight();
        // Worked example: dialog 1000px with top 200, bottom 150 and middle 250 leaves at most 400
        // for the list. A 600px list is cut to 400 and the dialog stays at 1000; a 300px list
        // keeps 300 and the dialog shrinks to 900.
        int maxListHeight = height - topHeight - bottomHeight - middleHeight;
        if (listHeight >= maxListHeight) {
            listHeight = maxListHeight;
        }
        layoutParams.height = listHeight;
        attributes.height = topHeight + bottomHeight + listHeight + middleHeight;
        carListView.setLayoutParams(layoutParams);
        withdrawDialog.getWindow().setAttributes(attributes);
        Button submitButton = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) view.findViewById(R.id.dialogcancel);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                JSONArray array = new JSONArray();
                boolean hasSelected = false;
                int jsonIndex = 0;
                try {
                    // Each selected car adds {"orderCarId": id} at the next array index; for
                    // example, selecting the second and third cars fills indexes 0 and 1.
                    for (int i = 0; i < carList.size(); i++) {
                        if (carList.get(i).isSelected()) {
                            JSONObject object = new JSONObject();
                            object.put("orderCarId", carList.get(i).getOrderCarId());
                            array.put(jsonIndex, object);
                            jsonIndex++;
                            hasSelected = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no car selected, a toast asks for a selection and the dialog stays open.
                if (!hasSelected) {
                    CommonUtils.showToastRes(NewCarStatusDiaoDuCompleteActivity.this, R.string.please_select_first);
                    return;
                }
                // The remark may be empty and is still sent.
                String remark = remarkEdit.getText().toString().trim();
                withdrawDialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderBean.getOrderId());
                params.put("orderCarIdJson", array.toString());
                params.put("remark", remark);
                HttpRequestTask2 withdrawTask = new HttpRequestTask2(NewCarStatusDiaoDuCompleteActivity.this, null);
                withdrawTask.setLoadingMode(0);
                withdrawTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                        try {
                            // A missing result or message key throws here; the catch only prints
                            // it, so no toast appears and the screen stays open.
                            String resultStatus = result.get("result").toString();
                            String message = result.get("message").toString();
                            if ("success".equals(resultStatus)) {
                                if (ownCallback != null) {
                                    ownCallback.onRefresh();
                                }
                                finish();
                            }
                            CommonUtils.showToast(NewCarStatusDiaoDuCompleteActivity.this, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                withdrawTask.execute(ApiUrls.cancelDispatchUrl, params);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                withdrawDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed so none outlives the activity's window.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rejectDialog != null) {
            rejectDialog.dismiss();
            rejectDialog = null;
        }
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        if (withdrawDialog != null) {
            withdrawDialog.dismiss();
            withdrawDialog = null;
        }
        // The static callback is cleared so it does not hold the caller after this screen closes.
        // An instance started in the meantime keeps its own copy in ownCallback.
        if (callback != null && callback == ownCallback) {
            callback = null;
        }
    }

    /**
     * Caches the four text views of a log row and is stored as the row's tag, so recycled rows
     * skip findViewById.
     */
    private final class ViewHolder {
        private TextView statusText;
        private TextView timeText;
        private TextView numText;
        private TextView remarkText;
    }

    /**
     * Lists the inline log newest first and turns each entry's type code into a label through the
     * map that matches its logType.
     */
    private class OrderLogAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<NewOrderLogBean> logs;

        private OrderLogAdapter(Context context, List<NewOrderLogBean> logs) {
            inflater = LayoutInflater.from(context);
            this.logs = logs;
        }

        @Override
        public int getCount() {
            // The list passed in is built only when the log is non-empty, so the count is at least
            // 1 once bound.
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView;
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = inflater.inflate(R.layout.car_easy_car_status_item, parent, false);
                holder.statusText = (TextView) itemView.findViewById(R.id.poi_status);
                holder.remarkText = (TextView) itemView.findViewById(R.id.poi_remark);
                holder.timeText = (TextView) itemView.findViewById(R.id.poi_time);
                holder.numText = (TextView) itemView.findViewById(R.id.poi_num);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            // 倒序显示日志
            NewOrderLogBean orderLog = logs.get(logs.size() - 1 - position);
            String remark = orderLog.getRemark();
            if (!TextUtils.isEmpty(remark) && !TextUtils.equals("null", remark)) {
                holder.remarkText.setText(remark);
                holder.remarkText.setVisibility(View.VISIBLE);
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }
            String logType = orderLog.getLogType();
            String type = orderLog.getType();
            String logTypeString = "";
            // A null type becomes an empty key, so the lookup finds nothing and the status label
            // stays blank.
            String typeKey;
            if (type != null) {
                typeKey = orderLog.getType();
            } else {
                typeKey = "";
            }
            // logType "apply" uses the apply log map and "order" uses the order log map; any other
            // value leaves the label empty.
            if (!TextUtils.isEmpty(logType) && TextUtils.equals(logType, "apply")) {
                Map<String, Object> typeMap = JsonUtils.jsonToMap(applyLogTypeEnumMap);
                if (typeMap != null && typeMap.get(typeKey) != null) {
                    logTypeString = typeMap.get(typeKey).toString();
                }
            } else if (!TextUtils.isEmpty(logType) && TextUtils.equals(logType, "order")) {
                Map<String, Object> typeMap = JsonUtils.jsonToMap(orderLogTypeEnumMap);
                if (typeMap != null && typeMap.get(typeKey) != null) {
                    logTypeString = typeMap.get(typeKey).toString();
                }
            }
            holder.statusText.setText(logTypeString);
            holder.timeText.setText(orderLog.getDateCreated());
            holder.numText.setText(logs.get(position).getNum());
            return itemView;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }
    }
}
