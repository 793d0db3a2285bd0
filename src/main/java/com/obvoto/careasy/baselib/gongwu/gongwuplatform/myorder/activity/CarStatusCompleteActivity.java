/*
 * Shows one car-use order fetched from the order detail endpoint and offers follow-up actions
 * through bottom buttons. onCreate fixes the call order: the return-back preference and the static
 * callback must be set before initViews picks button visibility, and intent extras must be read
 * before showOrderState and loadOrderDetail use them. loadOrderDetail stores three enum JSON
 * strings in fields and collects images, then fillOrderDetail maps the order onto the views and
 * reveals the scroll view last. Each action dialog posts to its own endpoint and closes the page
 * on success; an EventBus event or an OK result for request code 10 or 11 also closes it.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity;

import android.graphics.drawable.GradientDrawable;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderUserDeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情-已完成
 */
public class CarStatusCompleteActivity extends BaseDetailActivity implements View.OnClickListener {


    /**
     * Action buttons whose visibility is set in two places: initViews handles chedan, returnsubmit
     * and return-back from the static callback and the preference flag, and showOrderState handles
     * feidan and budan from the intent flags.
     */
    private MiddleButton feidanButton, returnBackButton, chedanButton, returnSubmitButton, budanButton;
    private TextView viaLocationText;
    /**
     * Constraint groups that hide a label and its value together; fillOrderDetail shows each one
     * only when the joined text it built for that row is non-empty.
     */
    private Group groupViaPlace, groupDispatch, groupCarNos, groupDrivers;

    private LinearLayout bottomLayout;
    /**
     * Dialog created by showCancelDiaoduDialog, kept in a field so onDestroy can dismiss it if it
     * is still open when the page ends.
     */
    private Dialog cancelDiaoduDialog;
    /**
     * Bean passed in through start() and read back from the bundle; the budan action, the warning
     * link and the chedan query all read its car number or ids, so those paths need it to be
     * non-null.
     */
    private JiaoCheBean jiaoCheBean;
    private ImageView rightImage;
    /**
     * Filled by readIntentExtras from the bundle keys written in start(); the key "idenNo" becomes
     * orderNo and the key "feemoney" becomes feeMoney, while applyId is sent as orderId in every
     * request.
     */
    private String applyId, orderCarId, isFinished, isNeedFeiDan, orderNo, feeMoney;
    /**
     * Raw JSON of the scope code-to-label map, saved from the detail response so fillOrderDetail
     * can translate the order's scope code into display text.
     */
    private String scopeEnumJson; // 	是否跨城跨省

    /**
     * Raw JSON of the type code-to-label map, used by fillOrderDetail in the same way to translate
     * the order's type code.
     */
    private String typeEnumJson; //        是否是应急用车typeEnumMap
    /**
     * Raw JSON of the remark map from the detail response; fillOrderDetail reads its "remark" key
     * instead of a field of the order map itself.
     */
    private String remarkJson;

    private NestedScrollView contentScroll;

    /**
     * Bound to its views at the end of initViews and later filled with approval data taken from
     * the order map in fillOrderDetail, so binding must happen first.
     */
    private ApprovalInfoViews stateHelper = new ApprovalInfoViews();
    /**
     * Static, so it is shared by all instances and replaced by every start() call; whether it is
     * set when initViews runs decides if chedan and returnsubmit are shown, and the
     * cancel-dispatch success path calls it.
     */
    private static JiaoCheCallback callback; // 此回调用来告诉上个界面，本页面点击取消调度后，刷新上个界面列表数据的
    private NoScrollGridView picGrid;
    private TextView applyNoText, startDateText, endDateText, userPersonText, userNumText, useCarDataText, carUserSpacesText, useCarTypeText, reasonText, remarkText,
            dispatcherText, carNosText, driversText, carTypeText, wfText;

    private TextView upLocationText, downLocationText, totalMileText;
    private TextView costDetailText;
    private TextView peibeiDriverText;
    private TextView warningMsgText;
    /**
     * Images from the response's applyImgList; loadOrderDetail adds them before calling
     * fillOrderDetail, which shows the picture card only when this list holds at least one entry.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    private CardView picCard;
    private Group groupPeibeiDriver;
    /**
     * Read from shared preferences in loadReturnBackFlag; an absent key yields an empty string,
     * and only the exact value "YES" makes the return-back button visible.
     */
    private String openReturnBack; // 是否开启 本单位授权的司机交车

    /**
     * Intent flag "mFlag", false when absent; only together with the feidan flag "1" does it
     * reveal the warning link and the budan button.
     */
    private boolean isMFlag = false;
    private NoScrollListView userListView;
    /**
     * Shared by the return-back and feidan dialogs; only the one opened last is held, so onDestroy
     * can dismiss at most that one.
     */
    private Dialog dialog;
    /**
     * Cars of the order, cleared and refilled each time fillOrderDetail runs; the return-back
     * dialog prefills its fields from the first entry.
     */
    private List<OrderCarBean> orderCarList = new ArrayList<>();
    /**
     * Shows the intended rental organization when the detail response carries one; its views are
     * looked up first thing in initViews.
     */
    private IntentionCompanyHelper organHelper = new IntentionCompanyHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings come before super.onCreate and setContentView; requestWindowFeature
        // must be called before any content is added to the window or it throws.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_car_status_complete_new);
        // Registration here is paired with the unregister in onDestroy; without it onReceiveEvent
        // would never be called.
        EventBus.getDefault().register(this);
        // Must run before initViews, which reads openReturnBack to decide whether the return-back
        // button is shown and which text sizes to apply.
        loadReturnBackFlag();
        initViews();
        // Runs after the views exist but before showOrderState and loadOrderDetail, both of which
        // read orderNo, applyId, orderCarId and the flags set here.
        readIntentExtras();
        showOrderState();
        loadOrderDetail();
        bindClickListeners();
    }

    /**
     * 加载是否开启 本单位授权的司机交车
     */
    private void loadReturnBackFlag() {
        openReturnBack = CommonUtils.getPreferences(this, "user_info_car").getString("openReturnBack", "");
    }

    /**
     * Packs every argument except the callback into extras under the keys readIntentExtras reads;
     * the callback is stored in the static field before the activity starts, so it is already set
     * when initViews checks it.
     */
    public static void start(Context context, String orderCarId,
                             String idenNo,
                             String applyid,
                             String isfinished,
                             String isneedfeiDan,
                             String feemoney,
                             String isNeedShowBottom,
                             JiaoCheBean jiaoCheBean, JiaoCheCallback callback, boolean mFlag) {
        Intent intent = new Intent(context, CarStatusCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderCarId", orderCarId);
        bundle.putString("idenNo", idenNo);
        bundle.putString("applyId", applyid);
        bundle.putString("isFinished", isfinished);
        bundle.putString("isNeedFeiDan", isneedfeiDan);
        bundle.putString("feemoney", feemoney);
        bundle.putString("isNeedShowBottom", isNeedShowBottom);
        bundle.putSerializable("jiaoCheBean", jiaoCheBean);
        bundle.putBoolean("mFlag", mFlag);
        intent.putExtras(bundle);
        CarStatusCompleteActivity.callback = callback;
        context.startActivity(intent);
    }

    /**
     * Runs last in onCreate because both buttons are only looked up near the end of initViews; the
     * other click targets are bound inside initViews itself.
     */
    private void bindClickListeners() {
        chedanButton.setOnClickListener(this);
        returnSubmitButton.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        organHelper.findGroupViews(this);
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        // 4.4及以上版本开启
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(lp);
        }
        TextView textView = (TextView) findViewById(R.id.actionbar_title);
        textView.setText(getResources().getString(R.string.orderdetails));
        Button btn = (Button) findViewById(R.id.btn_title_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightImage = findViewById(R.id.acitionbar_right_image);
        //订单详情默认是隐藏消息和分享按钮的，需要根据权限判断展示
        if (CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled()) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        rightImage.setOnClickListener(this);

        // Configures the base class's message board presenter; orderNo is not known yet here and
        // is handed to the presenter later in showOrderState.
        updateActionBar();

        applyNoText = findViewById(R.id.applyno);
        startDateText = findViewById(R.id.startDate);
        endDateText = findViewById(R.id.endDate);
        userPersonText = findViewById(R.id.userperson);
        userNumText = findViewById(R.id.userPersonNum);
        useCarDataText = findViewById(R.id.useCarData);
        carUserSpacesText = findViewById(R.id.carUserSpaces);
        useCarTypeText = findViewById(R.id.useCarType);
        reasonText = findViewById(R.id.reason);
        remarkText = findViewById(R.id.beizu);
        dispatcherText = findViewById(R.id.diaoduyuan);
        carNosText = findViewById(R.id.carnos);
        driversText = findViewById(R.id.drivers);

        upLocationText = findViewById(R.id.uplocation);
        downLocationText = findViewById(R.id.downlocation);
        viaLocationText = findViewById(R.id.viaLocation);
        totalMileText = findViewById(R.id.tv_total_mile);
        wfText = findViewById(R.id.tv_wf);
        groupPeibeiDriver = (Group) findViewById(R.id.ll_peibeidriver);
        peibeiDriverText = findViewById(R.id.tv_peibeidriver);
        picGrid = (NoScrollGridView) findViewById(R.id.picgridView);
        feidanButton = (MiddleButton) findViewById(R.id.feidan);
        returnBackButton = (MiddleButton) findViewById(R.id.return_back);
        userListView = (NoScrollListView) findViewById(R.id.listview_useperson);
        budanButton = findViewById(R.id.budan);
        feidanButton.setOnClickListener(this);
        returnBackButton.setOnClickListener(this);
        budanButton.setOnClickListener(this);
        costDetailText = findViewById(R.id.costDetailView);
        groupDispatch = (Group) findViewById(R.id.ll_diaodu);
        groupCarNos = (Group) findViewById(R.id.ll_carnos);
        groupDrivers = (Group) findViewById(R.id.ll_drivers);
        groupViaPlace = (Group) findViewById(R.id.ll_via_place);

        warningMsgText = findViewById(R.id.wanrning_msg_tv);
        // Tapping the warning text goes through onClick to showWarningMessage; the text itself
        // only becomes visible in showOrderState when mFlag is set.
        warningMsgText.setOnClickListener(this);

        carTypeText = findViewById(R.id.tv_car_type);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        picCard = findViewById(R.id.ll_pic);
        contentScroll = findViewById(R.id.rl_all);
        // Content stays hidden until fillOrderDetail finishes; if the detail request fails,
        // throws, or returns no order map, it stays hidden.
        contentScroll.setVisibility(View.GONE);
        chedanButton = (MiddleButton) findViewById(R.id.chedan);
        returnSubmitButton = (MiddleButton) findViewById(R.id.returnsubmit);
        // callback is the static field set by start(), so chedan and returnsubmit appear only when
        // the opener passed a callback.
        if (callback != null) {
            if (JsonUtils.isEqual(openReturnBack, "YES")) {
                returnBackButton.setVisibility(View.VISIBLE);
                // All four buttons get text size 14 only in the branch that shows the return-back
                // button; otherwise they keep the size from the layout.
                returnBackButton.setTextSize(14.0f);
                chedanButton.setTextSize(14.0f);
                returnSubmitButton.setTextSize(14.0f);
                feidanButton.setTextSize(14.0f);
            } else {
                returnBackButton.setVisibility(View.GONE);
            }
            chedanButton.setVisibility(View.VISIBLE);
            returnSubmitButton.setVisibility(View.VISIBLE);
            // Three buttons receive the same situation value here; feidan receives it again in
            // showOrderState when the mFlag branch runs.
            chedanButton.setSituation(4);
            feidanButton.setSituation(4);
            returnBackButton.setSituation(4);
        } else {
            chedanButton.setVisibility(View.GONE);
            returnSubmitButton.setVisibility(View.GONE);
        }

        // Must run before showGroupInfo in fillOrderDetail, which writes approval data into the
        // views bound here.
        stateHelper.bindGroupViews(this);
    }

    @Override
    public void onMessageBoardClick() {
        //打开订单的留言板，需要订单编号
        if (!JsonUtils.isEmpty(orderNo)) {
            OrderDetailMessageBoardActivity.start(this, orderNo);
        }
    }

    private void updateActionBar() {
        // Action list and share entries are always hidden on this page; only the message board
        // entry depends on the two support checks.
        messageBoardPresenter.setActionListVisible(false);
        messageBoardPresenter.setShareVisible(false);
        if (CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported()) {
            messageBoardPresenter.setMessageBoardVisible(true);
        } else {
            messageBoardPresenter.setMessageBoardVisible(false);
        }
    }


    /**
     * 显示订单状态信息
     */
    private void showOrderState() {
        // Relies on readIntentExtras having set orderNo; both the presenter and the order number
        // text receive it.
        messageBoardPresenter.setMessage(orderNo);
        applyNoText.setText(orderNo);
        try {
            // A non-numeric feeMoney, such as an empty string, makes Double.valueOf throw; the
            // exception is only logged and feeMoney keeps its raw value.
            feeMoney = MapUtils.formatTwoDecimals(Double.valueOf(feeMoney));
        } catch (Exception e) {
            Log.e("CarStatusCompleteAy", "setViewData: ", e);
        }

        // The feidan flag takes precedence over isFinished: with "1" the bottom bar and feidan
        // show, and mFlag adds the warning link and budan. isFinished "0" hides the bar only when
        // the feidan flag is not "1"; any other combination leaves the layout defaults.
        if (!TextUtils.isEmpty(isNeedFeiDan) && TextUtils.equals(isNeedFeiDan, "1")) {
            bottomLayout.setVisibility(View.VISIBLE);
            feidanButton.setVisibility(View.VISIBLE);
            if (isMFlag) {
                warningMsgText.setVisibility(View.VISIBLE);
                budanButton.setVisibility(View.VISIBLE);
                feidanButton.setSituation(4);
            } else {
                warningMsgText.setVisibility(View.GONE);
                budanButton.setVisibility(View.GONE);
            }

        } else if (!TextUtils.isEmpty(isFinished) && TextUtils.equals(isFinished, "0")) {
            bottomLayout.setVisibility(View.GONE);
            feidanButton.setVisibility(View.GONE);
            budanButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取intent中传递过来的参数
     */
    private void readIntentExtras() {
        // Bundle.getString with a default returns that default when the key is absent or null, so
        // missing extras become "--", "", "0", "0" and "0"; jiaoCheBean stays null when it was not
        // passed.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderNo = bundle.getString("idenNo", "--"); // 订单编号
                applyId = bundle.getString("applyId", ""); // 主申请单ID
                feeMoney = bundle.getString("feemoney", "0");
                isFinished = bundle.getString("isFinished", "0");
                isNeedFeiDan = bundle.getString("isNeedFeiDan", "0"); // 是否需要销单

                jiaoCheBean = (JiaoCheBean) bundle.getSerializable("jiaoCheBean");
                isMFlag = bundle.getBoolean("mFlag");
                orderCarId = bundle.getString("orderCarId", ""); // 被调度的子单ID
            }
        }
    }


    /**
     * 加载详情
     */
    private void loadOrderDetail() {
        // Posts orderId, plus orderCarId only when one was passed, to the detail endpoint; the
        // callback stores the enum strings and images, then fills the page.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);

        Map<String, String> params = new HashMap<>();
        params.put("orderId", applyId);
        if (!JsonUtils.isEmpty(orderCarId)) {
            params.put("orderCarId", orderCarId);
        }

        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> errorMap) {
                try {
                    // A missing key among order, scopeEnumMap, typeEnumMap or remarkMap makes
                    // toString throw; the catch below then shows the data exception toast and the
                    // page stays hidden.
                    if ("success".equals((String) resultMap.get("result"))) {
                        Map<String, Object> modelDetailMap = JsonUtils.parseToMap(resultMap.get("model").toString());
                        String orderModelStr = modelDetailMap.get("order").toString();
                        // These three strings are kept in fields rather than parsed here because
                        // fillOrderDetail parses them when mapping the scope, type and remark
                        // texts.
                        scopeEnumJson = modelDetailMap.get("scopeEnumMap").toString();
                        typeEnumJson = modelDetailMap.get("typeEnumMap").toString();
                        remarkJson = modelDetailMap.get("remarkMap").toString();
                        TypeToken<List<NewOrderLogBean>> typeToken = new TypeToken<List<NewOrderLogBean>>() {
                        };

                        //公司意向SASS记录取出  如解析失败  不展示
                        String applyExtendPO = (String) modelDetailMap.get("applyExtendPO");
                        // The intention group stays hidden unless the extension string parses into
                        // a map that names a non-empty intended rental organization.
                        Map<String, Object> applyMap = JsonUtils.parseToMap(applyExtendPO);
                        if (applyMap != null) {
                            String intentRentOrganName = (String) applyMap.get("intendRentOrganName");
                            if (!JsonUtils.isEmpty(intentRentOrganName)) {
                                organHelper.setIntentionCompany(intentRentOrganName);
                                organHelper.getGroup().setVisibility(View.VISIBLE);
                            }
                        }

                        Map<String, Object> orderModelMap = JsonUtils.parseToMap(orderModelStr);
                        // Images are collected before fillOrderDetail runs, since that method
                        // decides the picture card's visibility from imageList.
                        List<ImageDetailBean> applyImgList = JsonUtils.fromJson((String) modelDetailMap.get("applyImgList"), new TypeToken<List<ImageDetailBean>>() {
                        });
                        if (applyImgList != null && applyImgList.size() != 0) {
                            imageList.addAll(applyImgList);
                        }
                        // A null order map skips filling entirely, so the content view is never
                        // revealed.
                        if (orderModelMap != null) {
                            fillOrderDetail(orderModelMap);
                        }
                    } else {
                        // On a non-success result the server message is shown; a missing message
                        // throws and falls through to the generic data exception toast.
                        CarStatusCompleteActivity.this.showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CarStatusCompleteActivity.this.showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.orderDetailUrl, params);
    }

    /**
     * 填充订单数据到界面
     *
     * @param orderModelMap
     */
    private void fillOrderDetail(Map<String, Object> orderModelMap) {
        Set<String> keys;
        // Plate numbers, drivers and dispatchers all come from orderCarList; when the key is
        // absent or the list is empty, all three groups are hidden.
        Object orderCars = orderModelMap.get("orderCarList");
        if (orderCars != null) {
            TypeToken<List<OrderCarBean>> typeToken = new TypeToken<List<OrderCarBean>>() {
            };

            List<OrderCarBean> tmpOrderCarList = JsonUtils.fromJson(orderModelMap.get("orderCarList").toString(), typeToken);
            // Cleared before refilling so the field mirrors only the latest response, which the
            // return-back dialog reads.
            orderCarList.clear();
            orderCarList.addAll(tmpOrderCarList);
            // Keyed by dispatcher id, so a dispatcher serving several cars is listed once; for a
            // repeated id the later car's name overwrites the earlier one.
            Map<String, String> dispatchMap = new HashMap<>();
            if (tmpOrderCarList != null && tmpOrderCarList.size() != 0) {
                String orderCarNo = "";
                String orderCarDriverName = "";
                for (int i = 0; i < tmpOrderCarList.size(); i++) {
                    OrderCarListBean orderCarListBean = new OrderCarListBean();
                    orderCarListBean.setCarNo(tmpOrderCarList.get(i).getCarNo());
                    orderCarListBean.setDriverUserRealName(tmpOrderCarList.get(i).getDriverUserRealName());
                    String nullToEmpty = StringDisplayUtil.nullToEmpty(tmpOrderCarList.get(i).getDispatchUserRealName());
                    dispatchMap.put(tmpOrderCarList.get(i).getDispatchUserId(), nullToEmpty);
                    // Joins with ";" and no trailing separator: cars A1 and B2 give "A1;B2", and
                    // drivers are joined the same way in the same pass.
                    if (i == tmpOrderCarList.size() - 1) {
                        orderCarNo += tmpOrderCarList.get(i).getCarNo();
                        orderCarDriverName += tmpOrderCarList.get(i).getDriverUserRealName();
                    } else {
                        orderCarNo += tmpOrderCarList.get(i).getCarNo() + ";";
                        orderCarDriverName += tmpOrderCarList.get(i).getDriverUserRealName() + ";";
                    }

                }
                if (TextUtils.isEmpty(orderCarNo)) {
                    groupCarNos.setVisibility(View.GONE);
                } else {
                    groupCarNos.setVisibility(View.VISIBLE);
                    carNosText.setText(orderCarNo);
                }
                if (TextUtils.isEmpty(orderCarDriverName)) {
                    groupDrivers.setVisibility(View.GONE);
                } else {
                    groupDrivers.setVisibility(View.VISIBLE);
                    driversText.setText(orderCarDriverName);
                }
                // HashMap iteration order decides the dispatcher order, which need not match car
                // order; index marks the last entry so no trailing separator is added.
                keys = dispatchMap.keySet();
                String orderCarDispatch = "";
                int index = 0;
                for (String key : keys) {
                    if (index == dispatchMap.size() - 1) {
                        orderCarDispatch += dispatchMap.get(key);
                    } else {
                        orderCarDispatch += dispatchMap.get(key) + ";";
                    }
                    index++;
                }
                if (TextUtils.isEmpty(orderCarDispatch)) {
                    groupDispatch.setVisibility(View.GONE);
                } else {
                    groupDispatch.setVisibility(View.VISIBLE);
                    dispatcherText.setText(orderCarDispatch);
                }
            } else {
                groupDispatch.setVisibility(View.GONE);
                groupCarNos.setVisibility(View.GONE);
                groupDrivers.setVisibility(View.GONE);
            }
        } else {
            groupDispatch.setVisibility(View.GONE);
            groupCarNos.setVisibility(View.GONE);
            groupDrivers.setVisibility(View.GONE);
        }

        // The requested-car row shows either plate numbers or type-and-count entries depending on
        // selectCarType; any other value, or a missing list, leaves the text as it was.
        if (orderModelMap.get("orderCarinfoList") != null) {
            List<OrderCarinfoListBean> orderCarinfoListBeans = JsonUtils.fromJson((String) orderModelMap.get("orderCarinfoList"), new TypeToken<List<OrderCarinfoListBean>>() {
            });
            String selectCarType = (String) orderModelMap.get("selectCarType"); // CARNO：车牌号 CARTYPE:车型
            // The text "null" is treated like an absent value here and in the checks below, since
            // values taken from the parsed map can carry that string.
            if (!TextUtils.isEmpty(selectCarType) && !"null".equals(selectCarType)) {
                if (TextUtils.equals(selectCarType, "CARNO")) {
                    String orderCarNo = "";
                    if (orderCarinfoListBeans != null) {
                        for (int i = 0; i < orderCarinfoListBeans.size(); i++) {
                            String carNo = orderCarinfoListBeans.get(i).getCarNo();
                            // Missing plates become empty but keep their separator, so plates A1,
                            // none and B2 give "A1;;B2".
                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNo = "";
                            }
                            if (i == orderCarinfoListBeans.size() - 1) {
                                orderCarNo += carNo;
                            } else {
                                orderCarNo += carNo + ";";
                            }
                        }
                    }
                    carTypeText.setText(orderCarNo);
                } else if (TextUtils.equals(selectCarType, "CARTYPE")) {
                    String orderCarType = "";
                    if (orderCarinfoListBeans != null) {
                        for (int i = 0; i < orderCarinfoListBeans.size(); i++) {
                            String cartypeName = orderCarinfoListBeans.get(i).getCartypeName();
                            String cartypeNum = orderCarinfoListBeans.get(i).getCartypeNum();
                            if (TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)) {
                                cartypeName = "";
                            }
                            // A missing count defaults to 1: type "Sedan" without a count and
                            // "Van" with count 2 give "Sedan*1;Van*2".
                            if (TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)) {
                                cartypeNum = "1";
                            }
                            if (i == orderCarinfoListBeans.size() - 1) {
                                orderCarType += cartypeName + "*" + cartypeNum;
                            } else {
                                orderCarType += cartypeName + "*" + cartypeNum + ";";
                            }
                        }
                    }
                    carTypeText.setText(orderCarType);
                }
            }
        }

        // 开始时间和结束时间存在为空的情况
        if (orderModelMap.get("startTime") != null) {
            // Absent, empty or "null" times show the shared placeholder string instead of a blank
            // field.
            String startTime = orderModelMap.get("startTime").toString();
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                startDateText.setText(startTime);
            } else {
                startDateText.setText(getResources().getString(R.string.nullstr));
            }
        } else {
            startDateText.setText(getResources().getString(R.string.nullstr));
        }

        if (orderModelMap.get("endTime") != null) {
            String endTime = orderModelMap.get("endTime").toString();
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                endDateText.setText(endTime);
            } else {
                endDateText.setText(getResources().getString(R.string.nullstr));
            }
        } else {
            endDateText.setText(getResources().getString(R.string.nullstr));
        }

        final String applyUserPhone = (String) orderModelMap.get("applyUserPhone");
        String applyName = StringDisplayUtil.nullToEmpty((String) orderModelMap.get("applyUserRealName"));
        String applyUserNo = (String) orderModelMap.get("applyUserJobNo");
        String applyDeptName = (String) orderModelMap.get("applyDeptName");
        // Appends bracketed details when present: with both, the name is followed by left bracket,
        // department, separator, job-number label, number and right bracket; with only one, only
        // that part is bracketed.
        if (!JsonUtils.isEmpty(applyDeptName) && !JsonUtils.isEmpty(applyUserNo)) {
            applyName += getString(R.string.leftbracket) + applyDeptName + getString(R.string.douhao) + getString(R.string.gonghao) + applyUserNo + getString(R.string.rightbracket);
        } else if (!JsonUtils.isEmpty(applyUserNo)) {
            applyName += getString(R.string.leftbracket) + getString(R.string.gonghao) + applyUserNo + getString(R.string.rightbracket);
        } else if (!JsonUtils.isEmpty(applyDeptName)) {
            applyName += getString(R.string.leftbracket) + applyDeptName + getString(R.string.rightbracket);
        }
        // The name gets a phone icon; tapping it dials the applicant's phone, passing an empty
        // string when the order has none.
        CommonUtils.setTextWithDrawable(applyName, userPersonText, ContextCompat.getDrawable(this, R.mipmap.callphone), false);
        userPersonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), CarStatusCompleteActivity.this);
            }
        });
        // When orderUserList is absent, no adapter is set and the list stays empty.
        if (orderModelMap.get("orderUserList") != null) {
            List<OrderUserBean> userList = JsonUtils.fromJson(orderModelMap.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {
            });

            OrderUserDeptAdapter adapter = new OrderUserDeptAdapter(this, userList);
            userListView.setAdapter(adapter);

        }

        if (orderModelMap.get("num") != null) {
            // The head count gets the person-unit string appended; an absent, empty or "null"
            // count leaves the text blank.
            String userNum = "" + orderModelMap.get("num").toString();
            if (!TextUtils.isEmpty(userNum) && !"null".equals(userNum)) {
                userNumText.setText(userNum + getResources().getString(R.string.ren));
            } else {
                userNumText.setText("");
            }
        } else {
            userNumText.setText("");
        }

        if (orderModelMap.get("times") != null) {
            String userNum = orderModelMap.get("times").toString();
            if (!TextUtils.isEmpty(userNum) && !"null".equals(userNum)) {
                useCarDataText.setText(userNum);
            } else {
                useCarDataText.setText("");
            }
        } else {
            useCarDataText.setText("");
        }

        // The order's scope code is looked up in the scope label map saved by loadOrderDetail; an
        // unknown code or an unparsable map shows blank.
        Map<String, Object> scopeMap = JsonUtils.parseToMap(scopeEnumJson);
        if (orderModelMap.get("scope") != null) {
            String carUserSpaces = orderModelMap.get("scope").toString();
            String carUserSpacesValue = "";
            if (scopeMap != null && scopeMap.get(carUserSpaces) != null) {
                carUserSpacesValue = scopeMap.get(carUserSpaces).toString();
            }
            if (!TextUtils.isEmpty(carUserSpacesValue) && !"null".equals(carUserSpacesValue)) {
                carUserSpacesText.setText(carUserSpacesValue);
            } else {
                carUserSpacesText.setText("");
            }
        } else {
            carUserSpacesText.setText("");
        }

        Map<String, Object> typeMap = JsonUtils.parseToMap(typeEnumJson);
        // Translated the same way as scope, except that an absent type leaves the text untouched
        // instead of clearing it.
        if (orderModelMap.get("type") != null) {
            String userCarType = orderModelMap.get("type").toString();
            String userCarTypeValue = "";
            if (typeMap != null && typeMap.get(userCarType) != null) {
                userCarTypeValue = typeMap.get(userCarType).toString();
            }
            if (!TextUtils.isEmpty(userCarTypeValue) && !"null".equals(userCarTypeValue)) {
                useCarTypeText.setText(userCarTypeValue);
            } else {
                useCarTypeText.setText("");
            }
        }

        if (orderModelMap.get("reason") != null) {
            String reason = orderModelMap.get("reason").toString();
            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                reasonText.setText(reason);
            } else {
                reasonText.setText("");
            }
        } else {
            reasonText.setText("");
        }

        // The remark comes from the separate remarkMap string saved in loadOrderDetail, not from
        // the order map.
        Map<String, Object> remarkMap = JsonUtils.parseToMap(remarkJson);
        String remark = "";
        if (remarkMap != null && remarkMap.get("remark") != null) {
            remark = remarkMap.get("remark").toString();
        }
        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
            remarkText.setText(remark);
        } else {
            remarkText.setText("");
        }

        String upPlace = "";
        // The pickup address comes from the nested address object; a missing object or missing
        // address shows the placeholder, and drop-off below follows the same rule.
        if (orderModelMap.get("upOrderAddressDTO") != null) {
            Map<String, Object> upplaceMap = JsonUtils.parseToMap(orderModelMap.get("upOrderAddressDTO").toString());
            if (upplaceMap != null && upplaceMap.get("address") != null) {
                upPlace = upplaceMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(upPlace)) {
                upLocationText.setText(upPlace);
            } else {
                upLocationText.setText(getString(R.string.nullstr));
            }
        } else {
            upLocationText.setText(getString(R.string.nullstr));
        }

        String downPlace = "";
        if (orderModelMap.get("downOrderAddressDTO") != null) {
            Map<String, Object> downplaceMap = JsonUtils.parseToMap(orderModelMap.get("downOrderAddressDTO").toString());
            if (downplaceMap != null && downplaceMap.get("address") != null) {
                downPlace = downplaceMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(downPlace)) {
                downLocationText.setText(downPlace);
            } else {
                downLocationText.setText(getString(R.string.nullstr));
            }
        } else {
            // 下车地点可以为空
            downLocationText.setText(getString(R.string.nullstr));
        }

        // 途径地点
        if (orderModelMap.get("viaOrderAddressDTOList") != null) {
            // Via addresses are joined with ";" without a trailing separator; the group is hidden
            // when the result is empty or exactly "null".
            List<OrderAddressBean> viaPlaces = JsonUtils.fromJson(orderModelMap.get("viaOrderAddressDTOList").toString(), new TypeToken<List<OrderAddressBean>>() {
            });
            String viaPlace = "";
            if (viaPlaces != null) {
                for (int i = 0; i < viaPlaces.size(); i++) {
                    if (i == viaPlaces.size() - 1) {
                        viaPlace += viaPlaces.get(i).getAddress();
                    } else {
                        viaPlace += viaPlaces.get(i).getAddress() + ";";
                    }

                }
            }

            if (!TextUtils.equals(viaPlace, "") && !TextUtils.equals(viaPlace, "null")) {
                groupViaPlace.setVisibility(View.VISIBLE);
            } else {
                groupViaPlace.setVisibility(View.GONE);
            }

            viaLocationText.setText(viaPlace);
        } else {
            groupViaPlace.setVisibility(View.GONE);
        }

        String totalPrice = "";
        String totalMile = "";
        // Fee and total mileage come from orderBusinessDTO and are formatted to two decimals; a
        // value that fails to parse is shown raw, and a missing value or missing object shows
        // "0.00".
        if (orderModelMap.get("orderBusinessDTO") != null) {
            Map<String, Object> businessMap = JsonUtils.parseToMap(orderModelMap.get("orderBusinessDTO").toString());
            if (businessMap != null) {
                if (businessMap.get("orderFee") != null) {
                    totalPrice = businessMap.get("orderFee").toString();
                }
                if (businessMap.get("orderTotalMile") != null) {
                    totalMile = businessMap.get("orderTotalMile").toString();
                }
            }
            if (!TextUtils.isEmpty(totalPrice) && !TextUtils.equals("null", totalPrice)) {
                try {
                    totalPrice = MapUtils.formatTwoDecimals(Double.valueOf(totalPrice));
                } catch (Exception e) {
                    Log.e("CarStatusCompleteAy", "initTopData: ", e);
                }
                costDetailText.setText(totalPrice);
            } else {
                costDetailText.setText("0.00");
            }
            if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                try {
                    totalMile = MapUtils.formatTwoDecimals(Double.valueOf(totalMile));
                } catch (Exception e) {
                    Log.e("CarStatusCompleteAy", "initTopData: ", e);
                }
                totalMileText.setText(totalMile);
            } else {
                totalMileText.setText("0.00");
            }
        } else {
            costDetailText.setText("0.00");
            totalMileText.setText("0.00");
        }


        //是否往返 YES NO
        String isComeBack = (String) orderModelMap.get("isComeBack");
        // Only "YES" shows the round-trip label in colour c1; any other or missing value shows the
        // one-way label in colour c8.
        if (!TextUtils.isEmpty(isComeBack) && !TextUtils.equals(isComeBack, "null")) {
            if (TextUtils.equals("YES", isComeBack)) {
                wfText.setText(getString(R.string.wangfang));
                wfText.setTextColor(getResources().getColor(R.color.c1));
            } else {
                wfText.setText(getString(R.string.dancheng));
                wfText.setTextColor(getResources().getColor(R.color.c8));
            }
        } else {
            wfText.setText(getString(R.string.dancheng));
            wfText.setTextColor(getResources().getColor(R.color.c8));
        }

        //是否需要陪同司机一起前行
        String isNeedDriver = (String) orderModelMap.get("isNeedDriver");
        // An explicit YES or NO shows the row with the matching label; any other or missing value
        // hides the row.
        if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null")) {
            if (TextUtils.equals("YES", isNeedDriver)) {
                groupPeibeiDriver.setVisibility(View.VISIBLE);
                peibeiDriverText.setText(getString(R.string.shi));
                peibeiDriverText.setTextColor(getResources().getColor(R.color.c1));
            } else if (TextUtils.equals("NO", isNeedDriver)) {
                groupPeibeiDriver.setVisibility(View.VISIBLE);
                peibeiDriverText.setText(getString(R.string.fou));
                peibeiDriverText.setTextColor(getResources().getColor(R.color.c1));
            } else {
                groupPeibeiDriver.setVisibility(View.GONE);
            }
        } else {
            groupPeibeiDriver.setVisibility(View.GONE);
        }


        /*审批信息*/
        stateHelper.showGroupInfo(orderModelMap, this, true);

        // Reads the images collected in loadOrderDetail; the grid adapter is built only when there
        // is at least one image.
        if (imageList != null && imageList.size() != 0) {
            picCard.setVisibility(View.VISIBLE);
            ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, imageList, true);
            picGrid.setAdapter(adapter);
        } else {
            picCard.setVisibility(View.GONE);
        }

        // Revealed last so the user never sees the page while fields are still being filled.
        contentScroll.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so EventBus stops holding and delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
        // Dismisses any dialog still referenced so its window is not left attached after the
        // activity is gone.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (cancelDiaoduDialog != null) {
            cancelDiaoduDialog.dismiss();
            cancelDiaoduDialog = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Every listener set in initViews and bindClickListeners routes here, and the action is
        // chosen by the clicked view's id.
        int i = v.getId();
        if (i == R.id.feidan) {
            showFeidanDialog();
        } else if (i == R.id.budan) {
            // budan is only visible with the feidan flag "1" and mFlag, and it needs jiaoCheBean
            // for the car number it passes on.
            ActivityNavigator.getInstance().openJiaocheBudanLiCheng(this, orderCarId, applyId, orderNo, jiaoCheBean.getCarNo(), false);

        } else if (i == R.id.chedan) {
            // Queries the cancelable car orders first; the selection dialog opens only if that
            // list comes back non-empty.
            loadCancelableOrders();
        } else if (i == R.id.returnsubmit) {
            ActivityNavigator.getInstance().openJiaocheVer(this, applyId, orderNo);
        } else if (i == R.id.wanrning_msg_tv) {
            showWarningMessage();
        } else if (i == R.id.return_back) {
            showReturnBackDialog();
        } else if (i == R.id.acitionbar_right_image) {
            //显示分享菜单选项
            showShareMenu();
        }
    }

    //显示分享菜单
    private void showShareMenu() {
        // Toggles the base class's popup anchored at the right icon; nothing happens while the
        // presenter is null.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.togglePopup(rightImage);
        }
    }

    /**
     * 交车退回操作
     */
    private void showReturnBackDialog() {
        // Lets the user send back a delivered car with a reason; the dialog is prefilled from the
        // first car in orderCarList.
        View view = View.inflate(this, R.layout.car_easy_jiaoche_return_back_dialog, null);
        // Stored in the shared dialog field so onDestroy can dismiss it; opening the feidan dialog
        // afterwards replaces this reference.
        dialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView startTime = view.findViewById(R.id.tv_start_time);
        TextView endTime = view.findViewById(R.id.tv_end_time);
        TextView driver = view.findViewById(R.id.tv_driver);
        TextView carno = view.findViewById(R.id.tv_carno);
        final EditText reason = view.findViewById(R.id.et_reason);
        reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dip2px(this, 2.0f),
                DensityUtils.dip2px(this, 1.0f),
                getResources().getColor(R.color.bg)));
        Button cancleButton = (Button) view.findViewById(R.id.bt_cancle);
        Button sureButton = (Button) view.findViewById(R.id.bt_sure);
        // Shadows the field; it stays empty when there are no cars, and the request is then sent
        // with an empty orderCarId.
        String orderCarId = "";
        if (orderCarList != null && orderCarList.size() != 0) {
            // nullToDash fills missing values with a dash so each row still shows something.
            startTime.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getStartTime()));
            endTime.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getEndTime()));
            driver.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getDriverUserRealName()));
            carno.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getCarNo()));
            orderCarId = orderCarList.get(0).getOrderCarId();
        }

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Copied into a final local so the anonymous listener below can capture it.
        final String finalOrderCarId = orderCarId;
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reasonContent = reason.getText().toString().trim();
                // An empty or blank reason keeps the dialog open with a prompt and sends nothing.
                if (JsonUtils.isEmpty(reasonContent)) {
                    showToast(R.string.please_input_jiaoche_return_back_reason);
                } else {
                    // The dialog closes before the request starts; a failed request leaves the
                    // page open and the user must reopen the dialog to retry.
                    dialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", applyId);
                    params.put("orderCarId", finalOrderCarId);
                    params.put("remark", reasonContent);
                    HttpRequestTask2 task = new HttpRequestTask2(CarStatusCompleteActivity.this, null);
                    task.setRequestMode(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> data, Map<String, String> error) {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            // The server message is shown whenever present, for success and
                            // failure alike; only success also broadcasts and closes the page.
                            if (!JsonUtils.isEmpty(message)) {
                                CommonUtils.showToast(CarStatusCompleteActivity.this, "" + message);
                            }

                            if (JsonUtils.isEqual(result, "success")) {
                                // 处理成功，通知自己和上一页finish
                                Intent tIntent = new Intent("com.zkml.careasyapp.feidanfinish");
                                sendBroadcast(tIntent);
                                finish();
                            }
                        }
                    });
                    task.execute(ApiUrls.returnBackUrl, params);
                }
            }
        });
    }

    /**
     * 点击提示跳转到预警信息界面
     */
    private void showWarningMessage() {
        // Needs jiaoCheBean for its ids; the warning link is shown only when mFlag is set together
        // with the feidan flag.
        ActivityNavigator.getInstance().openJiaocheMsg(jiaoCheBean.getCarNo(), jiaoCheBean.getOrderCarId(), jiaoCheBean.getOrderId(), orderNo, false);
    }

    /**
     * 查询取消调度列表（车单）
     */
    private void loadCancelableOrders() {
        Map<String, String> params = new HashMap<>();
        // Queries by the bean's orderId, not applyId; the passed bean's orderId is also what the
        // cancel request later sends.
        params.put("orderId", jiaoCheBean.getOrderId());
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> data, Map<String, String> error) {
                if (!((String) data.get("result")).equals("success")) {
                    CommonUtils.showToast(
                            CarStatusCompleteActivity.this,
                            data.get("message").toString());
                    return;
                }
                Map<String, Object> map = JsonUtils.parseToMap(data.get("model").toString());
                List<JiaoCheBean> listTemp =
                        JsonUtils.fromJson(map.get("list").toString(), new
                                TypeToken<List<JiaoCheBean>>() {
                                });
                // An empty or unparsable list ends here silently, with no dialog and no message.
                if (listTemp == null || listTemp.size()
                        == 0) {
                    return;
                }
                showCancelDiaoduDialog(listTemp, jiaoCheBean.getOrderId());
            }
        });
        task.execute(ApiUrls.restituteOrderCarListUrl, params);
    }

    /**
     * 显示取消调度选择对话框
     */
    private void showCancelDiaoduDialog(final List<JiaoCheBean> jiaoCheList, final String orderId) {
        // Dialog listing the car orders that can be withdrawn, with an optional reason; on submit
        // the selection is read from each bean's selected flag.
        View view = View.inflate(this, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        cancelDiaoduDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        LinearLayout llTop = (LinearLayout) view.findViewById(R.id.top);
        LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.bottom);
        LinearLayout llContent = view.findViewById(R.id.middle);
        final EditText reason = view.findViewById(R.id.et_reason);
        reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dip2px(this, 2.0f),
                DensityUtils.dip2px(this, 1.0f),
                getResources().getColor(R.color.bg)));
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.please_select_withdraw_order_info));
        ListView listView = (ListView) view.findViewById(R.id.list);
        JiaoCheAdapter mAdapter = new JiaoCheAdapter(this, jiaoCheList);
        listView.setAdapter(mAdapter);

        // 计算动态填写listview高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listView.getLayoutParams();
        // measure(0, 0) passes UNSPECIFIED specs, so each section reports its natural height
        // without a parent constraint.
        llTop.measure(0,0);
        llBottom.measure(0, 0);
        llContent.measure(0, 0);
        int bodyHeight = 0;
        bodyHeight = CommonUtils.getListViewHeight(listView);
        WindowManager.LayoutParams layoutParams = cancelDiaoduDialog.getWindow().getAttributes();
        int oh = layoutParams.height;
        int topHeight = llTop.getMeasuredHeight();
        int bottomHeight = llBottom.getMeasuredHeight();
        int contentHeight = llContent.getMeasuredHeight();
        // Room for the list is the window height minus the three fixed sections; the list is
        // capped to it and the window then shrinks to fit. With a 1000 window, sections of 100,
        // 120 and 180 leave 600; a 300 list gives a 700 window, while an 800 list is capped at
        // 600.
        oh = oh - topHeight - bottomHeight - contentHeight;
        if (bodyHeight >= oh) {
            bodyHeight = oh;
        }
        params.height = bodyHeight;
        layoutParams.height = topHeight + bottomHeight + bodyHeight + contentHeight;
        listView.setLayoutParams(params);
        cancelDiaoduDialog.getWindow().setAttributes(layoutParams);
        Button btn_sure = (Button) view.findViewById(R.id.dialogsubmit);
        Button btn_cancel = (Button) view.findViewById(R.id.dialogcancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an array of objects holding only orderCarId, one for each selected bean,
                // in list order.
                JSONArray array = new JSONArray();
                boolean isSelect = false;
                int j = 0;
                try {
                    for (int i = 0; i < jiaoCheList.size(); i++) {
                        if (jiaoCheList.get(i).isSelected()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("orderCarId", jiaoCheList.get(i).getOrderCarId());
                            // j counts only selected beans, so indices stay contiguous: selecting
                            // the first and third bean puts them at 0 and 1.
                            array.put(j, jsonObject);
                            j++;
                            isSelect = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With nothing selected the dialog stays open and a prompt is shown; no request is
                // sent.
                if (!isSelect) {
                    CommonUtils.showToast(CarStatusCompleteActivity.this, R.string.please_select_first);
                    return;
                }
                // The reason may be empty here, unlike in the return-back dialog, which refuses to
                // send without one.
                String reasonContent = reason.getText().toString().trim();
                cancelDiaoduDialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("orderCarIdJson", array.toString());
                params.put("remark", reasonContent);
                HttpRequestTask2 task = new HttpRequestTask2(CarStatusCompleteActivity.this, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> data, Map<String, String> error) {
                        try {
                            // A missing result or message throws inside the try and is only
                            // logged, so no toast appears and the page stays open.
                            String result = data.get("result").toString();
                            String message = data.get("message").toString();

                            if ("success".equals(result)) {
                                // Notifies the opener through the static callback before closing;
                                // chedan, the only path here, is shown only when a callback was
                                // set.
                                callback.onAction();
                                finish();
                            }
                            CommonUtils.showToast(CarStatusCompleteActivity.this, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute(ApiUrls.cancelDispatchUrl, params);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDiaoduDialog.dismiss();
            }
        });

    }

    /**
     * 显示废单确认对话框
     */
    private void showFeidanDialog() {
        // Confirmation dialog for the feidan action; it shares the dialog field with the
        // return-back dialog.
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        Button cancleButton = (Button) view.findViewById(R.id.bt_cancle);
        Button sureButton = (Button) view.findViewById(R.id.bt_sure);
        content.setText(R.string.feidanmsg);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                // Only applyId is sent to the waste endpoint; no car id is included.
                params.put("orderId", applyId);
                HttpRequestTask2 task = new HttpRequestTask2(CarStatusCompleteActivity.this, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> data, Map<String, String> error) {
                        String result = (String) data.get("result");
                        String message = (String) data.get("message");
                        // Success sends the same broadcast as the return-back flow, shows the
                        // message and closes; failure only shows a non-empty message.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            // 关闭自己，刷新上一页；
                            Intent tIntent = new Intent("com.zkml.careasyapp.feidanfinish");
                            sendBroadcast(tIntent);
                            CommonUtils.showToast(CarStatusCompleteActivity.this, "" + message);
                            finish();
                        } else if (!JsonUtils.isEmpty(message)) {
                            CommonUtils.showToast(CarStatusCompleteActivity.this, "" + message);
                        }
                    }
                });
                task.execute(ApiUrls.wasteUrl, params);
            }
        });
    }

    /**
     * Any AssistFinishEvent, delivered on the main thread, closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 10 or 11 closes this page; other codes or cancelled
        // results are ignored.
        if (10 == requestCode && resultCode == RESULT_OK) {
            finish();
        } else if (11 == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
