/*
 * Shows the detail of a finished rental order and offers the follow-up actions on it. The page
 * starts with its content hidden, reads its options from the launch intent, decides which bottom
 * buttons to show, then asks the server for the order detail and fills the sections before
 * revealing the scroll view. The static start methods pack ids, display flags, the order bean and
 * a listener into the intent; the listener sits in a static field so the withdraw flow can notify
 * the caller, and onDestroy clears it. The car list, attachments and images kept from the detail
 * response feed the click handlers that void the order, withdraw selected cars, open attachments
 * or launch the supplement and return screens.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import androidx.core.widget.NestedScrollView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.Callback2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * 已经完成的订单详情
 */
public class CarStatusCompleteActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * Listener handed over by start and called after a successful withdrawal. Because it is
     * static, every instance shares it and the most recent start call decides which listener is
     * held. onDestroy sets it back to null.
     */
    private static JiaoCheActionListener cancelCallback;

    /**
     * Shows orderNo, the number passed to start as orderId under the "idenNo" extra.
     */
    private TextView textApplyNo;

    private TextView textStartDate;

    private TextView textEndDate;

    private TextView textApplyPerson;

    /**
     * Joined names of the riders; it also has a click listener that routes to dialPhone.
     */
    private TextView textUserCarPerson;

    private TextView textPersonNum;

    private TextView textUseDate;

    private TextView textSpaces;

    private TextView textUseCarType;

    private TextView textRemark;

    private TextView textDispatcher;

    private TextView textCarNos;

    private TextView textDrivers;

    private NestedScrollView scrollContent;

    private TextView textUpLocation;

    private TextView textDownLocation;

    private TextView textViaLocation;

    private TextView textReason;

    private LinearLayout bottomLayout;

    /**
     * btnCancelOrder voids the whole order and btnSupplement opens the supplement screen;
     * updateButtonVisibility decides whether each one is shown.
     */
    private MiddleButton btnCancelOrder, btnSupplement;

    /**
     * Order fee from orderBusinessDTO, shown with two decimals, or "0.00" when the server gives
     * none.
     */
    private TextView textCostDetail;

    private TextView textReturnWay;
    private TextView textPeibeiDriver;


    /**
     * Total mileage from orderBusinessDTO, formatted the same way as the fee.
     */
    private TextView textTotalMile;
    private TextView textFeeTitle;


    private String needShowBottom = "";
    /**
     * Order number used for display, the message board and the reissue and return screens. It
     * defaults to "--" when the extra is missing.
     */
    private String orderNo;
    /**
     * Order id sent as "orderId" to the detail request and to the void request.
     */
    private String applyId;
    private String phoneNumber;

    private NoScrollGridView gridPictures;
    /**
     * Images collected from the order's applyImgList. Only entries whose URL ends in a picture
     * extension reach the grid.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    //调度信息模块
    private Group groupDispatch, groupCarNos, groupDrivers, groupViaPlace, groupPeibeiDriver;
    /**
     * Value of the "feemoney" extra, "0" when absent.
     */
    private String feeMoney;
    private TextView textCarType;
    private CardView cardPictures, cardAttach;


    /**
     * Raw JSON of the scope labels, type labels and remark. loadOrderDetail stores them before
     * fillOrderDetail turns them back into maps for the lookups.
     */
    private String scopeEnumJson, typeEnumJson, remarkJson;

    private TextView textApplyDept;
    // 附件列表
    private List<RentAttachmentBean> attachmentList = new ArrayList<>();

    private Callback2 finishCallback = new Callback2() {
        @Override
        public void onDone() {
            finish();
        }
    };

    /**
     * Binds and fills the approval-related views. initViews binds them and fillOrderDetail fills
     * them.
     */
    private ApprovalInfoViews detailHelper = new ApprovalInfoViews();

    /**
     * Finds the partner-company row, which is shown only when the order has a partner organisation
     * name.
     */
    private IntentionCompanyHelper toolHelper = new IntentionCompanyHelper();


    /**
     * Flight or train number row. It is visible only for airport and station pick-up or drop-off
     * order types.
     */
    Group groupFlyTrain;
    TextView textFlyTrain;
    TextView textFlyTrainNo;

    /**
     * btnRevoke starts the withdraw flow and btnReturnSubmit opens the return screen;
     * readIntentExtras decides their visibility from orderEntry.
     */
    private MiddleButton btnRevoke, btnReturnSubmit;
    private TextView textWarning;
    /**
     * Value of the "mFlag" extra. It gates the supplement button and the warning text, and hides
     * the withdraw and return buttons when orderEntry is empty.
     */
    private boolean flagEnabled = false;
    /**
     * When equal to "1", updateButtonVisibility shows the bottom bar and the void button.
     */
    private String showBottomFlag;
    /**
     * Read from the "isFinished" extra, which start fills from its oriantion argument. When it is
     * "0" and the bottom flag is not "1", the bottom bar is hidden.
     */
    private String finishedFlag;


    /**
     * Ids of every car on the order. The void confirmation rebuilds this list each time before
     * sending it.
     */
    private ArrayList<String> orderCarIds = new ArrayList<>();
    /**
     * Cars parsed from the order detail. They supply the car numbers, drivers and dispatchers
     * shown on the page and the ids sent when the order is voided.
     */
    private List<OrderCarBean> orderCarList;

    /**
     * Order bean passed through the intent. It supplies the ids for the supplement, reissue and
     * withdraw actions and the status check before voiding.
     */
    private JiaoCheBean orderBean;
    /**
     * Optional extra request parameter. It is added to the detail request only when it is
     * non-empty.
     */
    private String extraValue;

    private ImageView imageRight;
    /**
     * Void confirmation dialog, kept in a field so its own buttons and onDestroy can dismiss it.
     */
    private Dialog commonDialog;
    /**
     * Car selection dialog for withdrawal, kept in a field so its buttons and onDestroy can
     * dismiss it.
     */
    private Dialog cancelDialog;


    /**
     * 是否是转单数据
     */
    private String orderEntry;

    /**
     * The call order matters. initViews must run first because readIntentExtras changes the
     * visibility of the views it finds. updateButtonVisibility needs the flags and orderNo read
     * from the intent. The detail request runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // A window feature must be requested before setContentView, which follows the super call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_car_status_complete_rent_new);
        initViews();
        readIntentExtras();
        updateButtonVisibility();
        loadOrderDetail();
    }

    /**
     * Starts the page with the given values. orderId is stored as "idenNo" and becomes the
     * displayed order number, applyId goes into the requests, oriantion is stored as "isFinished"
     * and isFinsifhed as "isNeedShowBottom". The listener is not placed in the intent but kept in
     * the static cancelCallback.
     */
    public static void start(Context context, String orderId, String applyId, String oriantion, String backFlag, String feeFlag, String isFinsifhed, JiaoCheBean orderBean, JiaoCheActionListener callbackss, String orderEntry, boolean mFlag) {
        Intent intent = new Intent(context, CarStatusCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", orderId);
        bundle.putString("applyId", applyId);
        bundle.putString("isFinished", oriantion);
        bundle.putString("", backFlag);
        bundle.putString("feemoney", feeFlag);
        bundle.putString("isNeedShowBottom", isFinsifhed);
        bundle.putSerializable("", orderBean);
        bundle.putString("orderEntry", orderEntry);
        bundle.putBoolean("mFlag", mFlag);
        intent.putExtras(bundle);
        cancelCallback=callbackss;
        context.startActivity(intent);
    }

    /**
     * Same as the other start, but it also takes a status string and puts it into the bundle
     * before the other values.
     */
    public static void start(Context context, String status,String orderId, String applyId, String oriantion, String backFlag, String feeFlag, String isFinsifhed,JiaoCheBean orderBean, JiaoCheActionListener callbackss,String orderEntry,boolean mFlag) {
        Intent intent = new Intent(context, CarStatusCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("", status);
        bundle.putString("idenNo", orderId);
        bundle.putString("applyId", applyId);
        bundle.putString("isFinished", oriantion);
        bundle.putString("", backFlag);
        bundle.putString("feemoney", feeFlag);
        bundle.putString("isNeedShowBottom", isFinsifhed);
        bundle.putSerializable("", orderBean);
        bundle.putString("orderEntry", orderEntry);
        bundle.putBoolean("mFlag", mFlag);
        intent.putExtras(bundle);
        cancelCallback=callbackss;
        context.startActivity(intent);
    }

    /**
     * Finds the views and wires the click listeners. It also leaves the content scroll view hidden
     * until fillOrderDetail succeeds.
     */
    private void initViews() {
        toolHelper.findGroupViews(this);
        RelativeLayout rl = findViewById(R.id.toolbar);
        // Moves the toolbar down by the status bar height so it sits below the status bar. The
        // cast assumes the toolbar's parent is a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rl.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            rl.setLayoutParams(layoutParams);
        }
        textApplyDept = findViewById(R.id.tv_apply_dept);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.orderdetails));
        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageRight = findViewById(R.id.acitionbar_right_image);
        // The message board icon is shown when the board is either enabled or supported. The
        // presenter setting below follows the same rule.
        if (CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported()) {
            imageRight.setVisibility(View.VISIBLE);
        } else {
            imageRight.setVisibility(View.GONE);
        }
        imageRight.setOnClickListener(this);

        // messageBoardPresenter belongs to the base class and may be null here, so it is checked
        // before its action list and share entries are hidden.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);
            messageBoardPresenter.setShareVisible(false);
            if (CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported()) {
                messageBoardPresenter.setMessageBoardVisible(true);
            } else {
                messageBoardPresenter.setMessageBoardVisible(false);
            }
        }

        groupFlyTrain = findViewById(R.id.rl_fly_train);
        textFlyTrain = findViewById(R.id.tv_fly_train);
        textFlyTrainNo = findViewById(R.id.fly_train);
        cardAttach = findViewById(R.id.ll_attach);
        cardAttach.setOnClickListener(this);
        textApplyNo = findViewById(R.id.applyno);
        textStartDate = findViewById(R.id.startDate);
        textEndDate = findViewById(R.id.endDate);
        textApplyPerson = findViewById(R.id.userperson);
        textUserCarPerson = findViewById(R.id.usercarperson);
        textUserCarPerson.setOnClickListener(this);
        textPersonNum = findViewById(R.id.userPersonNum);
        textUseDate = findViewById(R.id.useCarData);
        textSpaces = findViewById(R.id.carUserSpaces);
        textUseCarType = findViewById(R.id.useCarType);
        textReason = findViewById(R.id.reason);
        textRemark = findViewById(R.id.beizu);
        textDispatcher = findViewById(R.id.diaoduyuan);
        textCarNos = findViewById(R.id.carnos);
        textDrivers = findViewById(R.id.drivers);
        textUpLocation = findViewById(R.id.uplocation);
        textDownLocation = findViewById(R.id.downlocation);
        textViaLocation = findViewById(R.id.viaLocation);
        textTotalMile = findViewById(R.id.tv_total_mile);
        btnCancelOrder = findViewById(R.id.feidan);
        btnSupplement = findViewById(R.id.budan);
        btnCancelOrder.setOnClickListener(this);
        btnSupplement.setOnClickListener(this);
        textCostDetail = findViewById(R.id.costDetailView);
        textFeeTitle = findViewById(R.id.feeTitle);
        textReturnWay = findViewById(R.id.tv_wf);


        groupDispatch = findViewById(R.id.ll_diaodu);
        groupCarNos = findViewById(R.id.ll_carnos);
        groupDrivers = findViewById(R.id.ll_drivers);
        groupViaPlace = findViewById(R.id.ll_via_place);
        groupPeibeiDriver = findViewById(R.id.ll_peibeidriver);
        textPeibeiDriver = findViewById(R.id.tv_peibeidriver);

        gridPictures = findViewById(R.id.picgridView);

        textCarType = findViewById(R.id.tv_car_type);

        bottomLayout = findViewById(R.id.ll_bottom);
        cardPictures = findViewById(R.id.ll_pic);

        scrollContent = (NestedScrollView) findViewById(R.id.rl_all);
        // Stays hidden until the detail has been parsed without error, so a failed parse never
        // shows a half-filled page.
        scrollContent.setVisibility(View.GONE);

        textWarning = findViewById(R.id.wanrning_msg_tv);
        btnRevoke = findViewById(R.id.chedan);
        btnRevoke.setSituation(4);
        btnReturnSubmit = findViewById(R.id.returnsubmit);
        btnReturnSubmit = findViewById(R.id.returnsubmit);

        btnRevoke.setOnClickListener(this);
        btnReturnSubmit.setOnClickListener(this);
        textWarning.setOnClickListener(this);

        // Called after the layout is set so the helper can find its views in it.
        detailHelper.bindGroupViews(this);
    }

    /**
     * Opens the order's message board only when orderNo is neither null nor empty according to
     * JsonUtils.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        if (!JsonUtils.isNullOrEmpty(orderNo)) {
            OrderDetailMessageBoardActivity.start(this, orderNo);
        }
    }

    /**
     * Sets the bottom bar from the flags read by readIntentExtras, so it has to run after that
     * method. When the intent carried an order bean with a base record, orderEntry is replaced by
     * the bean's value here. The withdraw and return buttons were already set from the intent's
     * value. When showBottomFlag is not "1" and finishedFlag is not "0", the bottom views keep
     * their layout defaults.
     */
    private void updateButtonVisibility(){
        // Passes orderNo to the message board presenter.
        messageBoardPresenter.setMessage(orderNo);
        textApplyNo.setText(orderNo);
        if (orderBean!=null && orderBean.getOrderBaseVO() != null) {
            orderEntry = orderBean.getOrderBaseVO().getOrderEntry();
        }
        if (!TextUtils.isEmpty(showBottomFlag) && TextUtils.equals(showBottomFlag, "1")) {
            bottomLayout.setVisibility(View.VISIBLE);
            btnCancelOrder.setVisibility(View.VISIBLE);
            // The supplement button and warning need flagEnabled plus a non-empty orderEntry other
            // than TRANSFER_OUT. For example, flagEnabled true with "TRANSFER_IN" shows both,
            // while the same flag with "TRANSFER_OUT" hides both.
            if (!flagEnabled || JsonUtils.isNullOrEmpty(orderEntry) || "TRANSFER_OUT".equals(orderEntry)) {
                textWarning.setVisibility(View.GONE);
                btnSupplement.setVisibility(View.GONE);
            }else {
                textWarning.setVisibility(View.VISIBLE);
                btnSupplement.setVisibility(View.VISIBLE);
                btnCancelOrder.setSituation(4);
            }
        } else if (!TextUtils.isEmpty(finishedFlag) && TextUtils.equals(finishedFlag, "0")) {
            bottomLayout.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            btnSupplement.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the launch extras into fields and sets the withdraw and return buttons from
     * orderEntry. The literal text "null" counts as empty in the transfer checks. TRANSFER_OUT
     * shows only withdraw. TRANSFER_IN always shows return, and shows withdraw only when the
     * application-wide transferInRevokeFlag is "YES". Any other non-empty entry shows both. An
     * empty entry hides both when flagEnabled is set and otherwise leaves the layout defaults.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Default values fill in missing extras: "--" for the order number, "" for
                // applyId, "0" for the fee and for the finished flag.
                orderNo = bundle.getString("idenNo", "--");
                applyId = bundle.getString("applyId", "");
                feeMoney = bundle.getString("feemoney", "0");
                finishedFlag = bundle.getString("isFinished", "0");
                showBottomFlag = bundle.getString("", "0");
                needShowBottom = bundle.getString("isNeedShowBottom");
                // The cast yields null when no bean was stored, and the click handlers that use
                // the bean depend on that case.
                orderBean = (JiaoCheBean) bundle.getSerializable("");
                flagEnabled = bundle.getBoolean("mFlag");
                extraValue = bundle.getString("", "");
                orderEntry = bundle.getString("orderEntry");
                if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                    btnRevoke.setVisibility(View.VISIBLE);
                    btnReturnSubmit.setVisibility(View.GONE);
                    btnRevoke.setSituation(4);
                    btnCancelOrder.setSituation(4);
                }else if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_IN")) {
                    if ("YES".equals(CarEasyApplication.transferInRevokeFlag)) {
                        btnRevoke.setVisibility(View.VISIBLE);
                        btnRevoke.setSituation(4);
                    }else {
                        btnRevoke.setVisibility(View.GONE);
                    }
                    btnReturnSubmit.setVisibility(View.VISIBLE);
                }else if (!JsonUtils.isNullOrEmpty(orderEntry)) {
                    btnRevoke.setVisibility(View.VISIBLE);
                    btnReturnSubmit.setVisibility(View.VISIBLE);
                    btnRevoke.setSituation(4);
                    btnCancelOrder.setSituation(4);
                }else if (JsonUtils.isNullOrEmpty(orderEntry)&& flagEnabled) {
                    btnRevoke.setVisibility(View.GONE);
                    btnReturnSubmit.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests the order detail for applyId. On success it splits the non-picture attachments into
     * groups, stores the enum and remark JSON and hands the order map to fillOrderDetail. On
     * failure it only shows a toast, and only when the message is neither empty nor the literal
     * "null". The content stays hidden in that case.
     */
    private void loadOrderDetail() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", applyId);
        if (!JsonUtils.isNullOrEmpty(extraValue)) {
            params.put("", extraValue);
        }
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> countPageMap) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if ("success".equals(result)) {
                    // The response's "model" holds the attachments, the "order" object and the
                    // label maps as JSON text.
                    Map<String, Object> maps = JsonUtils.jsonToMap(map.get("model").toString());
                    //处理附件
                    List<RentAttachmentBean> attachmentBeanList = JsonUtils.fromJson((String) maps.get("attachmentList"), new TypeToken<List<RentAttachmentBean>>() {});
                    if (attachmentBeanList != null && attachmentBeanList.size() != 0) {
                        for (int i = 0; i < attachmentBeanList.size(); i++) {
                            RentAttachmentBean attachmentListBean = attachmentBeanList.get(i);
                            String url = attachmentListBean.getUrl();
                            // Keeps attachments whose lowercased URL does not end in jpg, png,
                            // jpeg, bmp or gif. For example, "a.PDF" is kept and "b.JPG" is
                            // dropped. Pictures are shown through applyImgList instead.
                            if (!JsonUtils.isNullOrEmpty(url) && !url.toLowerCase(Locale.ROOT).endsWith("jpg") && !url.toLowerCase(Locale.ROOT).endsWith("png") && !url.toLowerCase(Locale.ROOT).endsWith("jpeg") && !url.toLowerCase(Locale.ROOT).endsWith("bmp") && !url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                attachmentList.add(attachmentListBean);
                            }
                        }
                    }
                    if (attachmentList != null && attachmentList.size() != 0) {
                        cardAttach.setVisibility(View.VISIBLE);
                        for (int i = 0; i < attachmentList.size(); i++) {
                            RentAttachmentBean bean = attachmentList.get(i);
                            String module = bean.getModule();
                            // Groups each attachment by its module. Modules containing check_level
                            // go to group TWO, usecar_apply_base to ONE, and everything else to
                            // THREE. An attachment with an empty module gets no group.
                            if (!JsonUtils.isNullOrEmpty(module)) {
                                if (module.contains("check_level")) {
                                    bean.setTopName(getString(R.string.check_attach));
                                    bean.setTopId("TWO");
                                } else if (module.contains("usecar_apply_base")) {
                                    bean.setTopName(getString(R.string.apply_attach));
                                    bean.setTopId("ONE");
                                } else {
                                    bean.setTopName(getString(R.string.other_attach));
                                    bean.setTopId("THREE");
                                }
                            }
                        }
                    } else {
                        cardAttach.setVisibility(View.GONE);
                    }

                    String enableEnsureScope = (String) maps.get("enableEnsureScope");

                    String orderString = maps.get("order").toString();

                    // These must be stored before fillOrderDetail runs, because it reads the
                    // fields rather than taking them as arguments.
                    scopeEnumJson = maps.get("scopeEnumMap").toString();
                    typeEnumJson = maps.get("typeEnumMap").toString();
                    remarkJson = maps.get("remarkMap").toString();

                    new TypeToken<List<NewOrderLogBean>>() {
                    };

                    Map<String, Object> singleMap = JsonUtils.jsonToMap(orderString);
                    fillOrderDetail(singleMap, enableEnsureScope);
                } else {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        showToast(message);
                    }
                }
            }
        });
        httpRequestTask.execute(ApiUrls.mobileOrderDetailUrl, params);
    }

    /**
     * Fills every section from the order map. A missing key makes toString throw, and the catch
     * turns any exception into a system-error toast. Because the scroll view is revealed only on
     * the last line of the try, a failure anywhere leaves the page hidden. Literal "null" strings
     * from the JSON are treated like empty values throughout.
     */
    private void fillOrderDetail(Map<String, Object> map, String enableEnsureScope) {
        try {
            String intentionCompany = (String) map.get("partnerOrganName");
            // The partner-company row becomes visible only when a name is present. Otherwise it
            // keeps whatever visibility it had.
            if (!JsonUtils.isNullOrEmpty(intentionCompany)) {
                toolHelper.setIntentionCompany(intentionCompany);
                toolHelper.getGroup().setVisibility(View.VISIBLE);
            }
            orderCarList = JsonUtils.fromJson(map.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>() {
            });

            Map<String, String> dispatch = new HashMap<>();
            // Builds the car numbers and driver names joined by ";" with no trailing separator.
            // For example, cars A and B give "A;B". The map is keyed by dispatcher id, so cars
            // sharing a dispatcher add that dispatcher only once.
            if (orderCarList != null && orderCarList.size() != 0) {
                String carNos = "";
                String drivers = "";
                for (int i = 0; i < orderCarList.size(); i++) {
                    String dispatchUserName = StringDisplayUtil.toDisplay(orderCarList.get(i).getDispatchUserRealName());
                    dispatch.put(orderCarList.get(i).getDispatchUserId(), dispatchUserName);
                    if (i == orderCarList.size() - 1) {
                        carNos += orderCarList.get(i).getCarNo();
                        drivers += orderCarList.get(i).getDriverUserRealName();
                    } else {
                        carNos += orderCarList.get(i).getCarNo() + ";";
                        drivers += orderCarList.get(i).getDriverUserRealName() + ";";
                    }
                }
                if (TextUtils.isEmpty(carNos)) {
                    groupCarNos.setVisibility(View.GONE);
                } else {
                    groupCarNos.setVisibility(View.VISIBLE);
                    textCarNos.setText(carNos);
                }
                if (TextUtils.isEmpty(drivers)) {
                    groupDrivers.setVisibility(View.GONE);
                } else {
                    groupDrivers.setVisibility(View.VISIBLE);
                    textDrivers.setText(drivers);
                }

                Iterator<String> keys = dispatch.keySet().iterator();
                String dispatchStr = "";
                while (keys.hasNext()) {
                    String key = keys.next();

                    for (int i = 0; i < dispatch.size(); i++) {
                        if (i == dispatch.size() - 1) {
                            dispatchStr += dispatch.get(key);
                        } else {
                            dispatchStr += dispatch.get(key) + ";";
                        }
                    }
                }
                if (TextUtils.isEmpty(dispatchStr)) {
                    groupDispatch.setVisibility(View.GONE);
                } else {
                    groupDispatch.setVisibility(View.VISIBLE);
                    textDispatcher.setText(dispatchStr);
                }
            } else {
                // With no cars, the dispatcher, car number and driver rows are all hidden.
                groupDispatch.setVisibility(View.GONE);
                groupCarNos.setVisibility(View.GONE);
                groupDrivers.setVisibility(View.GONE);
            }

            List<OrderCarinfoListBean> orderCarinfoListBeans = JsonUtils.fromJson(map.get("orderCarinfoList").toString(), new TypeToken<List<OrderCarinfoListBean>>() {
            });
            // Builds one car-type entry per item: the type name, then "*" and the count when the
            // count is not empty, "null" or "0". For example, Sedan with count 2 and SUV with
            // count 0 give "Sedan*2;SUV". Plates are joined the same way.
            if (orderCarinfoListBeans != null) {
                StringBuilder modelBuilder = new StringBuilder();
                StringBuilder plateBuilder = new StringBuilder();
                int size = orderCarinfoListBeans.size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCartypeName()) && !TextUtils.equals("null", orderCarinfoListBeans.get(i).getCartypeName())) {
                        modelBuilder.append(orderCarinfoListBeans.get(i).getCartypeName());
                    }
                    if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCarNo()) && !TextUtils.equals("null", orderCarinfoListBeans.get(i).getCarNo())) {
                        plateBuilder.append(orderCarinfoListBeans.get(i).getCarNo());
                    }
                    String cartypeNum = orderCarinfoListBeans.get(i).getCartypeNum();
                    if (!TextUtils.isEmpty(cartypeNum) && !"null".equals(cartypeNum) && !"0".equals(cartypeNum)) {
                        modelBuilder.append("*");
                        modelBuilder.append(orderCarinfoListBeans.get(i).getCartypeNum());
                    }
                    if (i < size - 1) {
                        modelBuilder.append(";");
                    }
                    if (i < size - 1) {
                        plateBuilder.append(";");
                    }
                }
                String model = modelBuilder.toString();
                String plate = plateBuilder.toString();

                // The text is set only when it does not start or end with ";", which means both
                // the first and the last entries contributed text. For example, "Sedan*2;" is
                // rejected when the last entry is blank, and the row keeps its previous text.
                if (!TextUtils.isEmpty(model) && !TextUtils.equals("null", model) && !model.startsWith(";") && !model.endsWith(";")) {
                    textCarType.setText(model);
                }
                // When the order was placed by plate number (selectCarType "CARNO"), valid plates
                // replace the car-type text.
                if ("CARNO".equals(map.get("selectCarType")) && !TextUtils.isEmpty(plate) && !TextUtils.equals("null", plate) && !plate.startsWith(";") && !plate.endsWith(";")) {
                    textCarType.setText(plate);
                }
            }


            String startDate = map.get("startTime").toString();
            if (!TextUtils.isEmpty(startDate) && !"null".equals(startDate)) {
                textStartDate.setText(startDate);
            } else {
                textStartDate.setText(getResources().getString(R.string.nullstr));
            }
            String endDate = map.get("endTime").toString();
            if (!TextUtils.isEmpty(endDate) && !"null".equals(endDate)) {
                textEndDate.setText(endDate);
            } else {
                textEndDate.setText(getResources().getString(R.string.nullstr));
            }

            String userperson = map.get("applyUserRealName").toString();
            String phoneNum = map.get("applyUserPhone").toString();
            // An empty applicant name becomes "", while a missing phone becomes the placeholder
            // string. The two are then formatted together into one line.
            if (TextUtils.isEmpty(userperson) || "null".equals(userperson)) {
                userperson = "";
            }
            if (TextUtils.isEmpty(phoneNum) || "null".equals(phoneNum)) {
                phoneNum = getResources().getString(R.string.nullstr);
            }
            textApplyPerson.setText(String.format(getString(R.string.lib_apply_name_and_phone), userperson, phoneNum));
            String applyDeptName = (String) map.get("applyDeptName");
            if (!JsonUtils.isNullOrEmpty(applyDeptName)) {
                textApplyDept.setText(applyDeptName);
            } else {
                textApplyDept.setText(getString(R.string.wu));
            }

            // Rider names are joined by ";" and the row is left blank when there are none.
            List<OrderUserBean> orderUserBeans = JsonUtils.fromJson(map.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {
            });
            String carPerson = "";
            if (orderUserBeans != null && orderUserBeans.size() != 0) {
                for (int i = 0; i < orderUserBeans.size(); i++) {
                    if (i == orderUserBeans.size() - 1) {
                        carPerson += orderUserBeans.get(i).getUserRealName();
                    } else {
                        carPerson += orderUserBeans.get(i).getUserRealName() + ";";
                    }
                }
            }
            if (!TextUtils.isEmpty(carPerson) && !"null".equals(carPerson)) {
                textUserCarPerson.setText(carPerson);
            } else {
                textUserCarPerson.setText("");
            }
            // Prefixing "" does not protect against a missing "num" key, since toString is called
            // first. The count is shown followed by the person-unit string.
            String riderNum = "" + map.get("num").toString();
            if (!TextUtils.isEmpty(riderNum) && !"null".equals(riderNum)) {
                textPersonNum.setText(riderNum + getResources().getString(R.string.ren));
            } else {
                textPersonNum.setText("");
            }
            String useCarDate = map.get("times").toString();
            if (!TextUtils.isEmpty(useCarDate) && !"null".equals(useCarDate)) {
                textUseDate.setText(useCarDate);
            } else {
                textUseDate.setText("");
            }

            // Turns the order's scope code into a label through the scope map and shows "" when
            // the code has no label.
            Map<String, Object> room = JsonUtils.jsonToMap(scopeEnumJson);
            String key1 = map.get("scope").toString();
            String spaces = "";
            if (room != null && room.get(key1) != null) {
                spaces = room.get(key1).toString();
            }
            if (TextUtils.isEmpty(spaces) || "null".equals(spaces)) {
                spaces = "";
            }
            textSpaces.setText(spaces);


            Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumJson);
            String typeStr = "";
            // The car-type label is looked up only when the order has a type. Otherwise the row
            // keeps its previous text.
            if (map.get("type") != null) {
                String key2 = map.get("type").toString();
                if (typeMap != null && typeMap.get(key2) != null) {
                    typeStr = typeMap.get(key2).toString();
                }
                if (TextUtils.isEmpty(typeStr) || "null".equals(typeStr)) {
                    typeStr = "";
                }
                textUseCarType.setText(typeStr);
            }
            //用车原因
            boolean equalsService = false;
            // Only own-company-car orders (OWNCOMPANYCAR) always show the reason. For other order
            // types, the application-wide reasonMaskFlag decides what appears.
            String orderType = (String) map.get("orderType");
            if (!JsonUtils.isNullOrEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType)) {
                equalsService = true;
            }
            String reason = map.get("reason").toString();
            if (TextUtils.isEmpty(reason) || "null".equals(reason)) {
                textReason.setText("");
            } else {
                if (equalsService) {
                    textReason.setText(reason);
                } else {
                    if (!JsonUtils.isNullOrEmpty(CarEasyApplication.reasonMaskFlag)) {
                        if (TextUtils.equals("", CarEasyApplication.reasonMaskFlag)) {
                            textReason.setText("");
                        } else {
                            textReason.setText(reason);
                        }
                    } else {
                        textReason.setText(reason);
                    }
                }
            }

            Map<String, Object> remarkMap = JsonUtils.jsonToMap(remarkJson);
            String remark = "";
            if (remarkMap != null) {
                // Reads the "remark" entry of the remark map; the text is blanked when it is empty
                // or "null".
                remark = remarkMap.get("remark").toString();
            }
            if (TextUtils.isEmpty(remark) || "null".equals(remark)) {
                textRemark.setText("");
            } else {
                textRemark.setText(remark);
            }
            Map<String, Object> upOrderAddressDTO = JsonUtils.jsonToMap(map.get("upOrderAddressDTO").toString());
            String upLocation = "";
            // Each address falls back to the placeholder string when the address DTO or its text
            // is empty.
            if (upOrderAddressDTO != null) {
                upLocation = upOrderAddressDTO.get("address").toString();
            }
            if (!TextUtils.isEmpty(upLocation)) {
                textUpLocation.setText(upLocation);
            } else {
                textUpLocation.setText(getString(R.string.nullstr));
            }
            Map<String, Object> downOrderAddressDTO = JsonUtils.jsonToMap(map.get("downOrderAddressDTO").toString());
            String downLocation = "";
            if (downOrderAddressDTO != null) {
                downLocation = downOrderAddressDTO.get("address").toString();
            }
            if (!TextUtils.isEmpty(downLocation)) {
                textDownLocation.setText(downLocation);
            } else {
                textDownLocation.setText(getString(R.string.nullstr));
            }

            String flyTrain = map.get("flightTrainNumber").toString();
            String usetype = map.get("type") != null ? map.get("type").toString() : "";
            // Airport pick-up and drop-off orders label the row as a flight and station orders
            // label it as a train. Both show the number or a placeholder, and every other type
            // hides the row.
            if ("AIRPORTPICKUPUSECAR".equals(usetype) || "AIRPORTSENDUSECAR".equals(usetype)) {
                textFlyTrain.setText(getString(R.string.xuantian5));
                if (!TextUtils.isEmpty(flyTrain) && !TextUtils.equals("null", flyTrain)) {
                    textFlyTrainNo.setText(flyTrain);
                } else {
                    textFlyTrainNo.setText(getString(R.string.nullstr));
                }
                groupFlyTrain.setVisibility(View.VISIBLE);
            } else if ("STATIONPICKUPUSECAR".equals(usetype) || "STATIONSENDUSECAR".equals(usetype)) {
                textFlyTrain.setText(getString(R.string.xuantian4));
                if (!TextUtils.isEmpty(flyTrain) && !TextUtils.equals("null", flyTrain)) {
                    textFlyTrainNo.setText(flyTrain);
                } else {
                    textFlyTrainNo.setText(getString(R.string.nullstr));
                }
                groupFlyTrain.setVisibility(View.VISIBLE);
            } else {
                groupFlyTrain.setVisibility(View.GONE);
            }

            List<OrderAddressBean> orderAddressDTOList = JsonUtils.fromJson(map.get("viaOrderAddressDTOList").toString(), new TypeToken<List<OrderAddressBean>>() {
            });
            String viaLocation = "";
            // Via addresses are joined by ";". A single entry with a null address becomes the text
            // "null" through string concatenation, and the check below hides the row in that case.
            if (orderAddressDTOList != null) {
                for (int i = 0; i < orderAddressDTOList.size(); i++) {
                    if (i == orderAddressDTOList.size() - 1) {
                        viaLocation += orderAddressDTOList.get(i).getAddress();
                    } else {
                        viaLocation += orderAddressDTOList.get(i).getAddress() + ";";
                    }
                }
            }
            if (!TextUtils.equals(viaLocation, "") && !TextUtils.equals(viaLocation, "null")) {
                groupViaPlace.setVisibility(View.VISIBLE);
            } else {
                groupViaPlace.setVisibility(View.GONE);
            }
            textViaLocation.setText(viaLocation);


            Map<String, Object> businessMap = JsonUtils.jsonToMap(map.get("orderBusinessDTO").toString());
            String costStr = "";
            String totalMileStr = "";
            if (businessMap != null) {
                costStr = businessMap.get("orderFee").toString();
                totalMileStr = businessMap.get("orderTotalMile").toString();
            }

            // Formats the fee to two decimals. If parsing fails, the exception is logged and the
            // raw server text is shown unchanged.
            if (!TextUtils.isEmpty(costStr) && !TextUtils.equals("null", costStr)) {
                try {
                    costStr = MapUtils.formatTwoDecimals(Double.valueOf(costStr));
                } catch (Exception e) {
                    Log.e("CarStatusCompleteActivi", "initTopData: ", e);
                }
                textCostDetail.setText(costStr);
            } else {
                textCostDetail.setText("0.00");
            }
            if (!TextUtils.isEmpty(totalMileStr) && !TextUtils.equals("null", totalMileStr)) {
                try {
                    totalMileStr = MapUtils.formatTwoDecimals(Double.valueOf(totalMileStr));
                } catch (Exception e) {
                    Log.e("CarStatusCompleteActivi", "initTopData: ", e);
                }
                textTotalMile.setText(totalMileStr);
            } else {
                textTotalMile.setText("0.00");
            }


            String isComeBackStr = (String) map.get("isComeBack");
            // Only "YES" counts as a round trip, shown in colour c1. Anything else, including a
            // missing value, shows a one-way trip in colour c8.
            if (!TextUtils.isEmpty(isComeBackStr) && !TextUtils.equals(isComeBackStr, "null")) {
                if (TextUtils.equals("YES", isComeBackStr)) {
                    textReturnWay.setText(getString(R.string.wangfang));
                    textReturnWay.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    textReturnWay.setText(getString(R.string.dancheng));
                    textReturnWay.setTextColor(getResources().getColor(R.color.c8));
                }
            } else {
                textReturnWay.setText(getString(R.string.dancheng));
                textReturnWay.setTextColor(getResources().getColor(R.color.c8));
            }

            String isNeedDriver = (String) map.get("isNeedDriver");

            LogUtils.debug("", isNeedDriver + "pebeiDriverStr");
            // "YES" shows the driver row with the affirmative label. Any other non-empty value,
            // and a missing one, hides the row.
            if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null")) {
                if (TextUtils.equals("YES", isNeedDriver)) {
                    groupPeibeiDriver.setVisibility(View.VISIBLE);
                    textPeibeiDriver.setText(getString(R.string.shi));
                    textPeibeiDriver.setTextColor(getResources().getColor(R.color.c1));
                } else if (TextUtils.equals("", isNeedDriver)) {
                    groupPeibeiDriver.setVisibility(View.VISIBLE);
                    textPeibeiDriver.setText(getString(R.string.fou));
                    textPeibeiDriver.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    groupPeibeiDriver.setVisibility(View.GONE);
                }
            } else {
                groupPeibeiDriver.setVisibility(View.GONE);
            }

            // Own-company orders pass the server's enableEnsureScope flag, parsed to a boolean, to
            // the approval helper; all other orders pass true.
            if (equalsService) {
                detailHelper.showGroupInfo(map, this, JsonUtils.parseBoolean(enableEnsureScope, ""));
            } else {
                detailHelper.showGroupInfo(map, this, true);
            }


            // 处理图片附件
            List<ImageDetailBean> applyImgListBeans = JsonUtils.fromJson((String) map.get("applyImgList"),
                    new TypeToken<List<ImageDetailBean>>() {
                    });
            // Images are added to the field, so they add up if this method runs more than once.
            if (applyImgListBeans != null && applyImgListBeans.size() != 0) {
                imageList.addAll(applyImgListBeans);
            }

            List<ImageDetailBean> imageListTemp = new ArrayList<>();
            if (imageList != null && imageList.size() != 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    ImageDetailBean bean = imageList.get(i);
                    String url = bean.getImgUrl();
                    // Keeps only URLs ending in a picture extension, the reverse of the attachment
                    // filter, and the card stays hidden when none remain.
                    if (!JsonUtils.isNullOrEmpty(url) && (url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg") || url.toLowerCase(Locale.ROOT).endsWith("bmp")
                            || url.toLowerCase(Locale.ROOT).endsWith("gif"))) {
                        imageListTemp.add(bean);
                    }
                }
            }

            if (imageListTemp.size() != 0) {
                cardPictures.setVisibility(View.VISIBLE);
                ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(this,
                        imageListTemp, true);
                gridPictures.setAdapter(imagePreviewAdapter);
            } else {
                cardPictures.setVisibility(View.GONE);
            }


            // Reached only when every step above succeeded.
            scrollContent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }


    /**
     * Clears the static listener so it does not outlive the page, and dismisses any open dialog so
     * its window is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelCallback != null) {
            cancelCallback = null;
        }
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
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

    /**
     * Sends each click to an action by view id. The supplement, reissue and withdraw actions read
     * orderBean.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.usercarperson) {
            dialPhone(phoneNumber);

        } else if (i == R.id.feidan) {
            // 废单
            if (orderBean != null) {
                // Voiding is refused with a toast when the bean reports a status other than
                // USECARFINISH. When the bean lacks the base record or business record, the
                // confirmation dialog opens without this check.
                if (orderBean.getOrderBaseVO() != null && orderBean.getOrderBaseVO().getOrderBusinessDTO() != null
                        && !"USECARFINISH".equals(orderBean.getOrderBaseVO().getOrderBusinessDTO().getOrderStatus())) {
                    showToast(getResources().getString(R.string.do_not_cancel_order));
                    return;
                }
                showCancelOrderDialog();
            }


        } else if (i == R.id.budan) {
            // 补单
            ActivityNavigator.getInstance().openSCJiaocheBudanLiCheng(this, orderBean.getCarNo(), orderBean.getOrderCarId(), orderBean.getOrderId(), orderBean.getOrderBaseVO().getOrderSn(), orderBean.getRidingNum(), orderBean.getFeeJson(), false);

        } else if (i == R.id.ll_attach) {
            // 附件
            if (attachmentList == null || attachmentList.size() == 0) {
                showToast(R.string.nodatanowattach);
            } else {
                RentAttachListActivity.start(this, attachmentList);
            }

        } else if (i == R.id.chedan) {
            // 撤呼
            loadCancelList();
        } else if (i == R.id.returnsubmit) {
            // 退车提交
            ActivityNavigator.getInstance().openSCJiaocheVer(this, applyId, orderNo);
        } else if (i == R.id.wanrning_msg_tv) {
            showReissueDialog();
        } else if (i == R.id.acitionbar_right_image) {
            showPopupMenu();

        }
    }

    private void showPopupMenu() {
        if (messageBoardPresenter != null){
            messageBoardPresenter.togglePopup(imageRight);
        }
    }

    /**
     * Opens the reissue screen with the bean's car, order-car, order, rider and fee values
     * together with this page's orderNo.
     */
    private void showReissueDialog() {
            ActivityNavigator.getInstance().openSCJiaocheMsg(orderBean.getCarNo(),orderBean.getOrderCarId(), orderBean.getOrderId(), orderNo, orderBean.getRidingNum(), orderBean.getFeeJson());
    }

    /**
     * Fetches the cars of the bean's order that can be withdrawn. A non-success result shows the
     * server message. An empty list shows nothing at all.
     */
    private void loadCancelList() {
        Map<String, String> ridingParams = new HashMap<>();
        ridingParams.put("orderId", orderBean.getOrderId());
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> mapPages) {
                if (!map.get("result").equals("success")) {
                    CommonUtils.toast(CarStatusCompleteActivity.this, map.get("message").toString());
                    return;
                }
                Map<String, Object> resultMap = JsonUtils.jsonToMap(map.get("model").toString());
                // Stores the car status labels in the adapter's static map before the dialog
                // builds a new adapter from the list.
                JiaoCheAdapter.orderStatusMap = JsonUtils.jsonToMap(resultMap.get("orderCarStatusEnumMap").toString());
                List<JiaoCheBean> jiaoCheBeans = JsonUtils.fromJson(resultMap.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                });

                if (jiaoCheBeans != null && jiaoCheBeans.size() != 0) {
                    showCancelDiaoduDialog(jiaoCheBeans, orderBean.getOrderId());
                }
            }
        });
        httpRequestTask.execute(ApiUrls.toReviewOrMendUrl, ridingParams);
    }

    /**
     * 弹出撤呼车辆选择框
     */
    private void showCancelDiaoduDialog(final List<JiaoCheBean> jiaoCheBeans, final String orderId) {
        View dialogView = View.inflate(this, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        cancelDialog = CommonUtils.createDialog(this, dialogView, 1, 0.5f);
        TextView tvTitle = dialogView.findViewById(R.id.title);
        LinearLayout top = dialogView.findViewById(R.id.top);
        LinearLayout bottom = dialogView.findViewById(R.id.bottom);
        LinearLayout middle = dialogView.findViewById(R.id.middle);
        final EditText etReason = dialogView.findViewById(R.id.et_reason);
        etReason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dp2px(this, 2),
                DensityUtils.dp2px(this, 1), getResources().getColor(R.color.bg)));

        tvTitle.setText(getString(R.string.please_select_withdraw_order_info));
        ListView list = dialogView.findViewById(R.id.list);

        JiaoCheAdapter jiaocheAdapter = new JiaoCheAdapter(this, jiaoCheBeans);
        list.setAdapter(jiaocheAdapter);

        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) list.getLayoutParams();
        // measure(0, 0) measures each part with unspecified size, giving its natural height.
        top.measure(0, 0);
        bottom.measure(0, 0);
        middle.measure(0, 0);
        int height1 = CommonUtils.getListViewHeight(list);
        WindowManager.LayoutParams params = cancelDialog.getWindow().getAttributes();
        int screenHeight = params.height;
        int topHeight = top.getMeasuredHeight();
        int bottomHeight = bottom.getMeasuredHeight();
        int middleHeight = middle.getMeasuredHeight();
        // The list may use the dialog height minus the three fixed parts. For example, a 1000 px
        // dialog with parts of 200, 150 and 150 leaves 500. An 800 px list is capped at 500, while
        // a 300 px list keeps 300 and the window shrinks to 800.
        int restHeight = screenHeight - topHeight - bottomHeight - middleHeight;
        int height = height1 >= restHeight ? restHeight : height1;
        listParams.height = height;
        params.height = topHeight + bottomHeight + height + middleHeight;
        list.setLayoutParams(listParams);
        cancelDialog.getWindow().setAttributes(params);

        Button bt_sure = dialogView.findViewById(R.id.dialogsubmit);
        Button bt_cancle = dialogView.findViewById(R.id.dialogcancel);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int j = 0;
                JSONArray jsonArr = new JSONArray();
                boolean flag = false;
                String orderIdListJson = "";
                // JSONArray.put with an index declares JSONException, hence the try. Selected ids
                // fill consecutive slots from 0 no matter where they sit in the list.
                try {
                    //循环判断每辆车是否被选中，如果选中加到jsonArr
                    for (int i = 0; i < jiaoCheBeans.size(); i++) {
                        if (jiaoCheBeans.get(i).isSelected()) {
                            jsonArr.put(j, jiaoCheBeans.get(i).getOrderCarId());
                            j++;
                            flag = true;
                        }
                    }
                    orderIdListJson = jsonArr.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With nothing selected the dialog stays open and shows a toast. Otherwise it
                // closes before the request is sent.
                if (!flag) {
                    CommonUtils.toastRes(CarStatusCompleteActivity.this, R.string.please_select_first);
                } else {
                    final String reaSon = etReason.getText().toString().trim();
                    cancelDialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderId);
                    params.put("orderCarIdJson", orderIdListJson);
                    params.put("reason", reaSon);

                    HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(CarStatusCompleteActivity.this
                            , null);
                    httpRequestTask2.setRequestType(0);
                    httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> map, Map<String, String> mapPages) {
                            try {
                                String result = map.get("result").toString();
                                String message = map.get("message").toString();
                                if ("success".equals(result)) {
                                    CommonUtils.toast(CarStatusCompleteActivity.this, CarStatusCompleteActivity.this.getString(R.string.canceldanSuccess));
                                    if (cancelCallback != null) {
                                        cancelCallback.onAction();
                                    }
                                    finish();
                                } else {
                                    CommonUtils.toast(CarStatusCompleteActivity.this, message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    httpRequestTask2.execute(ApiUrls.mobileCancelDispatchUrl,params);
                }
            }
        });

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

    }

    /**
     * Asks for confirmation and then voids the whole order. Confirming collects the id of every
     * car in orderCarList and posts them with applyId. On success it sends a broadcast, shows the
     * message and finishes the page. On failure it shows the message when it is not empty.
     */
    private void showCancelOrderDialog() {
        View commonView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        commonDialog = CommonUtils.createDialog(this, commonView, 1, 0.5f);
        TextView tvContent = commonView.findViewById(R.id.tv_content);
        Button btCancle = commonView.findViewById(R.id.bt_cancle);
        Button btSure = commonView.findViewById(R.id.bt_sure);

        tvContent.setText(R.string.feidanmsg);

        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that confirming more than once does not send duplicate ids.
                orderCarIds.clear();
                if (orderCarList != null && orderCarList.size() > 0) {
                    for (int i = 0; i < orderCarList.size(); i++) {
                        OrderCarBean orderCarBean = orderCarList.get(i);
                        String orderCarId = orderCarBean.getOrderCarId();
                        orderCarIds.add(orderCarId);
                    }
                }
                commonDialog.dismiss();

                Map<String, String> params = new HashMap<>();
                params.put("orderId", applyId);
                params.put("orderCarIdListJson", JsonUtils.toJson(orderCarIds));

                HttpRequestTask2 applyOrderOnclickTask = new HttpRequestTask2(CarStatusCompleteActivity.this, null);
                applyOrderOnclickTask.setRequestType(0);
                applyOrderOnclickTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> map, Map<String, String> mapPages) {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            Intent intent = new Intent("com.zkml.careasyapp.feidanfinish");
                            sendBroadcast(intent);
                            CommonUtils.toast(CarStatusCompleteActivity.this, "" + message);
                            //废单后关闭当前页面
                            finish();
                        } else if (!JsonUtils.isNullOrEmpty(message)) {
                            CommonUtils.toast(CarStatusCompleteActivity.this, "" + message);
                        }

                    }
                });
                applyOrderOnclickTask.execute(ApiUrls.wasteOrderUrl,params);
            }
        });
    }

    /**
     * 拨打电话
     *
     * @param phoneNum 电话号码
     */
    private void dialPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 10 or 11 closes this page as well.
        if (10 == requestCode && resultCode == Activity.RESULT_OK) {
            this.finish();
        } else if (11 == requestCode && resultCode == Activity.RESULT_OK) {
            this.finish();
        }

    }
}
