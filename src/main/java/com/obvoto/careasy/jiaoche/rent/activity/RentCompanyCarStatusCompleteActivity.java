/*
 * Shows the detail screen for a finished rental order and the actions still open on it. launch
 * packs the caller's arguments into intent extras and parks the cancel listener in a static field.
 * onCreate then binds views, reads the extras to choose which buttons show, and requests the order
 * detail. The response callback keeps the non-image attachments and passes the order map to
 * fillOrderDetails, which fills every section and reveals the scroll view as its last step.
 * onClick sends each button to its flow: the waste-order confirm dialog, the supplement-mileage
 * screen, the attachment list, the withdraw dialog, the verify screen and the warning-message
 * screen.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.Callback2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.adapter.JiaoCheChedanAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * 已完成界面
 */

public class RentCompanyCarStatusCompleteActivity extends BaseActivity implements View.OnClickListener, com.obvoto.careasy.jiaoche.servicecenter.Callback2{

    /**
     * Most of these text views are filled by fillOrderDetails from the server response. The
     * exception is applyNoText, which shows the number passed in through the intent.
     */
    private TextView applyNoText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView userPersonText;
    private TextView userCarPersonText;
    private TextView personNumText;
    private TextView useCarDataText;
    private TextView carSpaceText;
    private TextView useCarTypeText;
    private TextView reasonText;
    private TextView remarkText;
    private TextView applyDeptText;
    private TextView dispatcherText;
    private TextView carNoText;
    private TextView driverText;
    private TextView upLocationText;
    private TextView downLocationText;
    private TextView viaLocationText;
    private TextView totalMileText;
    private TextView costDetailText;
    private TextView feeTitleText;
    private TextView returnTripText;
    private TextView backupDriverText;
    private TextView carTypeText;

    /**
     * This grid shows only entries from applyImgList whose URL ends in an image extension. It
     * stays inside picCard, which is hidden when there are no such entries.
     */
    private NoScrollGridView picGridView;
    /**
     * Each Group toggles a label and its value together, so hiding a group removes the whole row
     * rather than leaving an empty caption.
     */
    private Group viaPlaceGroup,dispatcherGroup,carNoGroup,driverGroup,backupDriverGroup;
    /**
     * This layout holds the cancel and supplement buttons. It is made visible only when bottomFlag
     * equals "1", and it is hidden when that check fails and finishedFlag equals "0".
     */
    private LinearLayout bottomLayout;
    private MiddleButton cancelConfirmButton,supplementButton;
    private NestedScrollView contentScroll;
    private TextView warningText;
    private MiddleButton cancelOrderButton;

    /**
     * applyNo is read from the "idenNo" extra and shown as the order number. It is also passed to
     * the verify screen and the warning-message screen.
     */
    private String applyNo;
    /**
     * applyId is the order id sent as "orderId" in both the detail request and the waste-order
     * request.
     */
    private String applyId;
    private String contactPhone;
    private String feeMoney;
    /**
     * finishedFlag defaults to "0" when the extra is absent. With that value the bottom area is
     * hidden unless bottomFlag is "1".
     */
    private String finishedFlag;
    private String bottomFlag;
    /**
     * These three fields hold lookup tables from the detail response, converted to JSON strings.
     * loadOrderDetail stores them and fillOrderDetails parses them back to turn scope, type and
     * remark codes into display text.
     */
    private String typeEnumJson;
    private String scopeEnumJson;
    private String remarkMapJson;
    /**
     * This row shows a flight number or a train number. Its label is switched in fillOrderDetails
     * according to the order type.
     */
    TextView flightTrainText;
    TextView flightTrainLabel;
    Group flightTrainGroup;
    private MiddleButton returnSubmitButton;
    /**
     * orderBean is the order object passed in by launch. It supplies the car and order ids for the
     * supplement, warning-message and withdraw flows, and the status check in the cancel flow.
     */
    private JiaoCheBean orderBean;
    private String auxiliaryId;
    /**
     * orderEntry decides which of the withdraw and return buttons appear. updateButtonVisibility
     * may replace it with the value carried by orderBean after readIntentExtras has already used
     * the intent value.
     */
    private String orderEntry;


    /**
     * needShowBottom is read without a default, so it is null when the "isNeedShowBottom" extra is
     * missing.
     */
    private String needShowBottom = "";
    /**
     * applyImages collects the image entries of the response. fillOrderDetails appends to it and
     * filters it by extension before building the grid adapter.
     */
    private List<ImageDetailBean> applyImages = new ArrayList<>();
    private CardView attachCard;
    /**
     * attachments holds the attachments whose URL does not end in an image extension. Each one
     * gets a group name and id before RentAttachListActivity receives the list.
     */
    private List<RentAttachmentBean> attachments = new ArrayList<>();
    /**
     * This listener is handed to the verify screen, so that its completion closes this screen too.
     */
    private Callback2 orderFinishListener = new Callback2() {
        @Override
        public void onDone() {
            finish();
        }
    };

    /**
     * showFlag comes from the "mFlag" extra. Together with a non-empty orderEntry other than
     * TRANSFER_OUT, it enables the warning text and the supplement button. With an empty
     * orderEntry, it hides the withdraw and return buttons.
     */
    private boolean showFlag = false;
    /**
     * actionHelper draws the approval-information section. Its views are bound in initViews and
     * filled at the end of fillOrderDetails, using one of two methods that depends on the order
     * type.
     */
    private ApprovalInfoViews actionHelper = new ApprovalInfoViews();
    /**
     * orderCarList is set from the detail response. The waste-order confirm dialog reads it to
     * build the list of car ids it sends.
     */
    private List<OrderCarBean> orderCarList;
    /**
     * orderCarIds is cleared before each confirm press rebuilds it, so repeated presses never send
     * duplicate ids.
     */
    private ArrayList<String> orderCarIds = new ArrayList<>();
    /**
     * partnerBar shows the partner organisation row, but only when the response names one.
     */
    private IntentionCompanyHelper partnerBar = new IntentionCompanyHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // useStatusBarColor is cleared before super.onCreate. To keep the toolbar clear of the
        // status bar, initViews gives it a top margin equal to the status bar height.
        useStatusBarColor = false;
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉title bar
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_car_easy_car_status_complete_rent_new);

        // The order matters here. initViews must come first because readIntentExtras changes
        // button visibility. updateButtonVisibility must follow readIntentExtras because it reads
        // bottomFlag, showFlag and orderEntry, which that call sets.
        initViews();
        readIntentExtras();
        updateButtonVisibility();

        // The request is asynchronous. The content scroll view stays hidden until fillOrderDetails
        // finishes without an exception.
        loadOrderDetail();
    }


    /**
     * The listener cannot travel inside an Intent, so launch stores it statically. A successful
     * withdrawal calls it, and onDestroy clears it so the screen no longer holds the caller's
     * object.
     */
    private static JiaoCheActionListener cancelListener;

    /**
     * launch is the entry point other screens use. It writes each argument under the extra key
     * that readIntentExtras reads back, and it stores the listener before the activity starts.
     * Each call replaces any listener set by an earlier launch.
     */
    public static void launch(Context context, String auxiliaryId, String tokenId, String orderId,
                              String isFinished, String isShowBottomLayout, String feeMoney,
                              String needShowBottom, JiaoCheBean order,
                              JiaoCheActionListener cancelListener, String orderEntry, boolean showFlag) {
        Intent intent = new Intent(context, RentCompanyCarStatusCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("", auxiliaryId);
        bundle.putString("idenNo", tokenId);
        bundle.putString("applyId", orderId);
        bundle.putString("isFinished", isFinished);
        bundle.putString("", isShowBottomLayout);
        bundle.putString("feemoney", feeMoney);
        bundle.putString("isNeedShowBottom", needShowBottom);
        bundle.putSerializable("", order);
        bundle.putString("orderEntry", orderEntry);
        // The "mFlag" boolean becomes showFlag. When the extra is missing, getBoolean returns
        // false.
        bundle.putBoolean("mFlag", showFlag);

        intent.putExtras(bundle);
        // The listener is set before startActivity, so it is already in place when the new
        // screen's withdrawal callback runs.
        RentCompanyCarStatusCompleteActivity.cancelListener = cancelListener;
        context.startActivity(intent);
    }

    private void initViews(){
        partnerBar.findGroupViews(this);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        // From API 19 on, the toolbar is pushed down by the status bar height. The toolbar must
        // sit in a ConstraintLayout for this cast to succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }
        applyDeptText = (TextView) findViewById(R.id.tv_apply_dept);
        TextView actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitle.setText(getResources().getString(R.string.orderdetails));
        Button backBtn = (Button) findViewById(R.id.btn_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button behaves like the system back key, so any onBackPressed handling
                // in BaseActivity also applies here.
                onBackPressed();
            }
        });
        flightTrainGroup = (Group) findViewById(R.id.rl_fly_train);
        flightTrainLabel = (TextView) findViewById(R.id.tv_fly_train);
        flightTrainText = (TextView) findViewById(R.id.fly_train);

        attachCard = (CardView) findViewById(R.id.ll_attach);
        // Tapping the attachment card opens the attachment list. When no non-image attachments
        // were found, onClick shows a toast instead.
        attachCard.setOnClickListener(this);
        applyNoText = (TextView) findViewById(R.id.applyno);
        startDateText = (TextView) findViewById(R.id.startDate);
        endDateText = (TextView) findViewById(R.id.endDate);
        userPersonText = (TextView) findViewById(R.id.userperson);
        userCarPersonText = (TextView) findViewById(R.id.usercarperson);
        // Tapping the passenger names goes to dialPhone.
        userCarPersonText.setOnClickListener(this);
        personNumText = (TextView) findViewById(R.id.userPersonNum);
        useCarDataText = (TextView) findViewById(R.id.useCarData);
        carSpaceText = (TextView) findViewById(R.id.carUserSpaces);
        useCarTypeText = (TextView) findViewById(R.id.useCarType);
        reasonText = (TextView) findViewById(R.id.reason);
        remarkText = (TextView) findViewById(R.id.beizu);
        dispatcherText = (TextView) findViewById(R.id.diaoduyuan);
        carNoText = (TextView) findViewById(R.id.carnos);
        driverText = (TextView) findViewById(R.id.drivers);
        upLocationText = (TextView) findViewById(R.id.uplocation);
        downLocationText = (TextView) findViewById(R.id.downlocation);
        viaLocationText = (TextView) findViewById(R.id.viaLocation);
        totalMileText = (TextView) findViewById(R.id.tv_total_mile);
        cancelConfirmButton = (MiddleButton) findViewById(R.id.feidan);
        supplementButton = (MiddleButton) findViewById(R.id.budan);
        cancelConfirmButton.setOnClickListener(this);
        // Both bottom buttons are routed through onClick by view id: feidan opens the waste-order
        // confirm dialog and budan opens the supplement-mileage screen.
        supplementButton.setOnClickListener(this);
        costDetailText = (TextView) findViewById(R.id.costDetailView);
        feeTitleText = (TextView) findViewById(R.id.feeTitle);
        returnTripText = (TextView) findViewById(R.id.tv_wf);
        dispatcherGroup = (Group) findViewById(R.id.ll_diaodu);
        carNoGroup = (Group) findViewById(R.id.ll_carnos);
        driverGroup = (Group) findViewById(R.id.ll_drivers);
        viaPlaceGroup = (Group) findViewById(R.id.ll_via_place);
        backupDriverGroup = (Group) findViewById(R.id.ll_peibeidriver);
        backupDriverText = (TextView) findViewById(R.id.tv_peibeidriver);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);
        carTypeText = (TextView) findViewById(com.obvoto.careasy.R.id.tv_car_type);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        picCard = (CardView) findViewById(R.id.ll_pic);
        contentScroll = (NestedScrollView) findViewById(R.id.rl_all);
        // The content starts hidden. The last statement of fillOrderDetails shows it, so a failed
        // or unsuccessful response leaves the screen blank apart from the toolbar and buttons.
        contentScroll.setVisibility(View.GONE);
        warningText = (TextView) findViewById(R.id.wanrning_msg_tv);
        cancelOrderButton = (MiddleButton) findViewById(R.id.chedan);
        cancelOrderButton.setSituation(4);
        returnSubmitButton = (MiddleButton) findViewById(R.id.returnsubmit);
        returnSubmitButton = (MiddleButton) findViewById(R.id.returnsubmit);
        cancelOrderButton.setOnClickListener(this);
        returnSubmitButton.setOnClickListener(this);
        warningText.setOnClickListener(this);
        // actionHelper looks up its own views in this activity's layout. It must therefore run
        // after setContentView and before fillOrderDetails calls showInfo or showGroupInfo.
        actionHelper.bindGroupViews(this);
    }

    private void updateButtonVisibility(){
        // The order number appears as soon as the extras are read, before the detail request
        // returns. When the extra is missing it shows "--".
        applyNoText.setText(applyNo);
        // When the passed order carries a base object, its entry value replaces the one from the
        // intent, and only the bottom-area decision below sees it.
        if (orderBean != null && orderBean.getOrderBaseVO() != null) {
            orderEntry = orderBean.getOrderBaseVO().getOrderEntry();
        }
        // When bottomFlag is "1", the bottom layout and cancel button show. Example: showFlag true
        // with orderEntry "TRANSFER_IN" also shows the warning text and the supplement button;
        // orderEntry "TRANSFER_OUT" hides both and leaves only the cancel button.
        if (!TextUtils.isEmpty(bottomFlag) && TextUtils.equals(bottomFlag, "1")) {
            bottomLayout.setVisibility(View.VISIBLE);
            cancelConfirmButton.setVisibility(View.VISIBLE);
            if(showFlag && !JsonUtils.isNullOrEmpty(orderEntry) && !"TRANSFER_OUT".equals(orderEntry)){
                warningText.setVisibility(View.VISIBLE);
                supplementButton.setVisibility(View.VISIBLE);
                cancelConfirmButton.setSituation(4);
            }else {
                warningText.setVisibility(View.GONE);
                supplementButton.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(finishedFlag) && TextUtils.equals(finishedFlag, "0")) {
            bottomLayout.setVisibility(View.GONE);
            cancelConfirmButton.setVisibility(View.GONE);
            supplementButton.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The defaults cover missing extras: "--" for the number, an empty id, and "0" for
                // the fee and the finished flag.
                applyNo = bundle.getString("idenNo", "--");
                applyId = bundle.getString("applyId", "");
                feeMoney = bundle.getString("feemoney", "0");//花费总费用
                finishedFlag = bundle.getString("isFinished", "0");//订单完成标识
                bottomFlag = bundle.getString("", "0");//订单可操作标识，为1表示有底部按钮操作
                needShowBottom = bundle.getString("isNeedShowBottom");
                orderBean = (JiaoCheBean) bundle.getSerializable("");
                showFlag = bundle.getBoolean("mFlag");
                auxiliaryId = bundle.getString("", "");
                orderEntry = bundle.getString("orderEntry");
                // Buttons by entry type: TRANSFER_OUT shows withdraw and hides return. TRANSFER_IN
                // always shows return and shows withdraw only when the app-wide
                // transferInRevokeFlag is "YES". Any other non-empty entry shows both. The literal
                // string "null" is excluded from the first two checks.
                if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                    cancelOrderButton.setVisibility(View.VISIBLE);
                    returnSubmitButton.setVisibility(View.GONE);
                    cancelOrderButton.setSituation(4);
                    cancelConfirmButton.setSituation(4);
                } else if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_IN")) {
                    if ("YES".equals(CarEasyApplication.transferInRevokeFlag)) {
                        cancelOrderButton.setVisibility(View.VISIBLE);
                        cancelOrderButton.setSituation(4);
                    } else {
                        cancelOrderButton.setVisibility(View.GONE);
                    }
                    returnSubmitButton.setVisibility(View.VISIBLE);
                }
                else if(!JsonUtils.isNullOrEmpty(orderEntry)){
                    cancelOrderButton.setVisibility(View.VISIBLE);
                    returnSubmitButton.setVisibility(View.VISIBLE);
                    cancelOrderButton.setSituation(4);
                    cancelConfirmButton.setSituation(4);
                }
                else if(JsonUtils.isNullOrEmpty(orderEntry) && showFlag){
                    cancelOrderButton.setVisibility(View.GONE);
                    returnSubmitButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadOrderDetail() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        // The request carries the order id from the intent. The auxiliary id is added only when it
        // is non-empty.
        Map<String, String> carMap = new HashMap<>();
        carMap.put("orderId", applyId);
        if (!JsonUtils.isNullOrEmpty(auxiliaryId)) {
            carMap.put("", auxiliaryId);
        }
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> headers) {

                String result = (String) stringObjectMap.get("result");
                String msg = (String) stringObjectMap.get("message");

                // Only result "success" fills the screen. Any other result shows the server
                // message, unless it is empty or the literal "null".
                if ("success".equals(result)) {
                    Object object = stringObjectMap.get("model");
                    // The model object is turned back into text and parsed as JSON, so the nested
                    // values can be read by key.
                    Map<String, Object> retData = JsonUtils.toMap(object.toString());
                    String enableEnsureScope = (String) retData.get("enableEnsureScope");
                    List<RentAttachmentBean> adds = JsonUtils.fromJson((String) retData.get("attachmentList"), new TypeToken<List<RentAttachmentBean>>() {
                    });

                    if (adds != null && adds.size() != 0) {
                        for (int i = 0; i < adds.size(); i++) {
                            RentAttachmentBean bean = adds.get(i);
                            String url = bean.getUrl();
                            // Attachments are split by extension after lowercasing. Example:
                            // "a.pdf" is kept here, while "b.JPG" is skipped because it lowercases
                            // to end with "jpg". The test has no dot, so a URL ending in "xjpg" is
                            // skipped as well.
                            if (!JsonUtils.isNullOrEmpty(url) && !url.toLowerCase(Locale.ROOT).endsWith("jpg") && !url.toLowerCase(Locale.ROOT).endsWith("png") && !url.toLowerCase(Locale.ROOT).endsWith("jpeg") && !url.toLowerCase(Locale.ROOT).endsWith("bmp") && !url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                attachments.add(bean);
                            }
                        }
                    }

                    // The card shows only when at least one attachment survived the filter. Each
                    // attachment is then grouped by module: "check_level" gets TWO,
                    // "usecar_apply_base" gets ONE, and anything else gets THREE. A null or empty
                    // module leaves the group unset.
                    if (attachments == null || attachments.size() == 0) {
                        attachCard.setVisibility(View.GONE);
                    } else {
                        attachCard.setVisibility(View.VISIBLE);
                        for (int i = 0; i < attachments.size(); i++) {
                            RentAttachmentBean bean = attachments.get(i);
                            String module = bean.getModule();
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
                    }
                    Object orderObject = retData.get("order");
                    // These lookup tables are stored as strings for fillOrderDetails to parse.
                    // toString is called on each, so the response must contain all three keys.
                    scopeEnumJson = retData.get("scopeEnumMap").toString();
                    typeEnumJson = retData.get("typeEnumMap").toString();
                    remarkMapJson = retData.get("remarkMap").toString();
                    TypeToken<List<NewOrderLogBean>> logListToken = new TypeToken<List<NewOrderLogBean>>() {
                    };
                    Map<String, Object> orderDetailContent = JsonUtils.toMap(orderObject.toString());
                    // The order section is parsed and shown only after the attachment card is
                    // settled. enableEnsureScope is passed through for the approval section of
                    // company-car orders.
                    fillOrderDetails(orderDetailContent, enableEnsureScope);
                } else if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                    // An unsuccessful result never calls fillOrderDetails, so the content scroll
                    // view stays hidden.
                    showToast(msg);
                }
            }
        });
        task.execute(ApiUrls.mobileOrderDetailUrl, carMap);
    }

    /**
     * Fills every section from the order map inside one try block. Many keys are read with
     * toString, so a missing key throws into the catch, which shows a system-error toast. Fields
     * filled before the failure keep their text, but the content never becomes visible, because
     * revealing it is the last step.
     */
    private void fillOrderDetails(Map<String, Object> orderMap , String enableEnsureScope){
        try {
            String partnerOrganName = (String) orderMap.get("partnerOrganName");
            if (!JsonUtils.isNullOrEmpty(partnerOrganName)) {
                // The partner group is only ever shown here, never hidden. When no partner name is
                // present, it keeps its layout visibility.
                partnerBar.setIntentionCompany(partnerOrganName);
                partnerBar.getGroup().setVisibility(View.VISIBLE);
            }
            orderCarList = JsonUtils.fromJson(orderMap.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>() {});
            // Dispatchers are keyed by user id, so several cars with the same dispatcher list that
            // name once. Example: three cars whose dispatcher ids are 7, 7 and 9 give two names.
            Map<String, String> dispatchId = new HashMap<>();
            String dispatchUser = "";
            if (orderCarList != null && orderCarList.size() != 0) {
                String carNoStr = "";
                String driverNoStr = "";

                for (int i = 0; i < orderCarList.size(); i++) {
                    String oderCarDispateherRName = orderCarList.get(i).getDispatchUserRealName();
                    oderCarDispateherRName = StringDisplayUtil.nullToEmpty(oderCarDispateherRName);
                    dispatchId.put(orderCarList.get(i).getDispatchUserId(), oderCarDispateherRName);

                    // Car numbers and driver names are joined with ";" between entries and no
                    // trailing separator. Example: two cars give "A;B".
                    if (i == orderCarList.size() - 1) {
                        carNoStr += orderCarList.get(i).getCarNo();
                        driverNoStr += orderCarList.get(i).getDriverUserRealName();
                    } else {
                        carNoStr += (orderCarList.get(i).getCarNo() + ";");
                        driverNoStr += (orderCarList.get(i).getDriverUserRealName() + ";");
                    }
                }
                if (TextUtils.isEmpty(carNoStr)) {
                    carNoGroup.setVisibility(View.GONE);
                } else {
                    carNoGroup.setVisibility(View.VISIBLE);
                    carNoText.setText(carNoStr);
                }
                if (TextUtils.isEmpty(driverNoStr)) {
                    driverGroup.setVisibility(View.GONE);
                } else {
                    driverGroup.setVisibility(View.VISIBLE);
                    driverText.setText(driverNoStr);
                }
                int index = 0;
                // The dispatcher names are joined in HashMap iteration order, which is not
                // guaranteed to match the order of the cars.
                for (String key : dispatchId.keySet()) {
                    if (index == dispatchId.size() - 1) {
                        dispatchUser += (dispatchId.get(key));
                    } else {
                        dispatchUser += (dispatchId.get(key)) + ";";
                    }
                    index++;
                }
                if (TextUtils.isEmpty(dispatchUser)) {
                    dispatcherGroup.setVisibility(View.GONE);
                } else {
                    dispatcherGroup.setVisibility(View.VISIBLE);
                    dispatcherText.setText(dispatchUser);
                }

            } else {
                // With no cars at all, the dispatcher, car-number and driver rows are all hidden.
                dispatcherGroup.setVisibility(View.GONE);
                carNoGroup.setVisibility(View.GONE);
                driverGroup.setVisibility(View.GONE);
            }
            // Builds the car-type text as name, then "*" and the count when the count is not "0",
            // with ";" between entries. Example: a sedan with count 2 and a van with count 0 give
            // "sedan*2;van".
            List<OrderCarinfoListBean> orderCarinfoList = JsonUtils.fromJson(orderMap.get("orderCarinfoList").toString(), new TypeToken<List<OrderCarinfoListBean>>() {});
            if (orderCarinfoList != null) {
                StringBuilder carType = new StringBuilder();
                StringBuilder carNumber = new StringBuilder();
                int size = orderCarinfoList.size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(orderCarinfoList.get(i).getCartypeName()) && !TextUtils.equals("null", orderCarinfoList.get(i).getCartypeName())) {
                        carType.append(orderCarinfoList.get(i).getCartypeName());
                    }
                    if (!TextUtils.isEmpty(orderCarinfoList.get(i).getCarNo()) && !TextUtils.equals("null", orderCarinfoList.get(i).getCarNo())) {
                        carNumber.append(orderCarinfoList.get(i).getCarNo());
                    }
                    String cartypeNum = orderCarinfoList.get(i).getCartypeNum();
                    if (!TextUtils.isEmpty(cartypeNum) && !"null".equals(cartypeNum) && !"0".equals(cartypeNum)) {
                        carType.append("*");
                        carType.append(orderCarinfoList.get(i).getCartypeNum());
                    }
                    if (i < size - 1) {
                        carType.append(";");
                    }
                    if (i < size - 1) {
                        carNumber.append(";");
                    }
                }
                String carTypeStr = carType.toString();
                String carNumberStr = carNumber.toString();
                if (!TextUtils.isEmpty(carTypeStr) && !TextUtils.equals("null", carTypeStr)) {
                    // The text is skipped when it starts or ends with ";". That happens when the
                    // first or last entry contributes nothing. Example: an entry with no name and
                    // count "0" followed by one named van gives ";van", so nothing is shown.
                    if (!carTypeStr.startsWith(";") && !carTypeStr.endsWith(";")) {
                        carTypeText.setText(carTypeStr);
                    }
                }
                // When the order selected cars by number ("CARNO"), the joined car numbers replace
                // the car-type text, under the same separator test.
                if ("CARNO".equals(orderMap.get("selectCarType")) && !TextUtils.isEmpty(carNumberStr) && !TextUtils.equals("null", carNumberStr)) {
                    if (!carNumberStr.startsWith(";") && !carNumberStr.endsWith(";")) {
                        carTypeText.setText(carNumberStr);
                    }
                }
            }
            String startTime;
            startTime = orderMap.get("startTime").toString();
            // An empty value or the text "null" shows the placeholder string instead of a time.
            if (!TextUtils.isEmpty(startTime)&& !"null".equals(startTime)) {
                startDateText.setText(startTime);
            } else {
                startDateText.setText(getResources().getString(R.string.nullstr));
            }
            String endTime = "";
            endTime = orderMap.get("endTime").toString();
            if (!TextUtils.isEmpty(endTime)&& !"null".equals(endTime)) {
                endDateText.setText(endTime);
            } else {
                endDateText.setText(getResources().getString(R.string.nullstr));
            }

            String applyUserRealName = "";
            String applyUserPhone = "";
            applyUserRealName = orderMap.get("applyUserRealName").toString();
            // A missing applicant name becomes empty text, while a missing phone becomes the
            // placeholder. Both are then formatted into a single line.
            if (TextUtils.isEmpty(applyUserRealName)|| "null".equals(applyUserRealName)) {
                applyUserRealName = "";
            }
            applyUserPhone = orderMap.get("applyUserPhone").toString();
            if (!TextUtils.isEmpty(applyUserPhone)&& !"null".equals(applyUserPhone)) {
            } else {
                applyUserPhone = getResources().getString(R.string.nullstr);
            }
            userPersonText.setText(String.format(getString(R.string.lib_apply_name_and_phone), applyUserRealName, applyUserPhone));

            // The department is read with a cast rather than toString, so a missing key gives the
            // "wu" text instead of an exception.
            String applyDeptName = (String) orderMap.get("applyDeptName");
            if(!JsonUtils.isNullOrEmpty(applyDeptName)){
                applyDeptText.setText(applyDeptName);
            }else {
                applyDeptText.setText(getString(R.string.wu));
            }
            String realPeople = "";
            // Passenger names are joined with ";" in list order. When the list is empty or absent,
            // the field is cleared.
            List<OrderUserBean> orderUserList = JsonUtils.fromJson(orderMap.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {});
            if (orderUserList != null && orderUserList.size() != 0) {
                for (int i = 0; i < orderUserList.size(); i++) {
                    if (i == orderUserList.size() - 1) {
                        realPeople += orderUserList.get(i).getUserRealName();
                    } else {
                        realPeople += (orderUserList.get(i).getUserRealName() + ";");
                    }
                }
            }
            if (!TextUtils.isEmpty(realPeople) && !"null".equals(realPeople)) {
                userCarPersonText.setText(realPeople);
            } else {
                userCarPersonText.setText("");
            }
            String num = "";
            num += orderMap.get("num").toString();
            if (!TextUtils.isEmpty(num) && !"null".equals(num)) {
                // The head count is followed by the person-unit string.
                personNumText.setText(num + getResources().getString(R.string.ren));
            } else {
                personNumText.setText("");
            }

            String useCarData = "";
            useCarData += orderMap.get("times").toString();
            if (!TextUtils.isEmpty(useCarData) && !"null".equals(useCarData)) {
                useCarDataText.setText(useCarData);
            } else {
                useCarDataText.setText("");
            }
            // The scope code from the order is looked up in the scope table. When the table or the
            // code has no entry, the field is cleared.
            Map<String, Object> scope = JsonUtils.toMap(scopeEnumJson);
            String scopeKey = "";
            scopeKey = orderMap.get("scope").toString();
            String scopeText = "";
            if (scope != null && scope.get(scopeKey) != null) {
                scopeText = scope.get(scopeKey).toString();
            }
            if (!TextUtils.isEmpty(scopeText) && !"null".equals(scopeText)) {
                carSpaceText.setText(scopeText);
            } else {
                carSpaceText.setText("");
            }
            Map<String, Object> type = JsonUtils.toMap(typeEnumJson);
            // When the order has no "type" key, this block is skipped and the type text keeps
            // whatever it already showed.
            if (orderMap.get("type") != null) {
                String typeStr = orderMap.get("type").toString();
                String typeText = "";
                if (type != null && type.get(typeStr) != null) {
                    typeText = type.get(typeStr).toString();
                }

                if (!TextUtils.isEmpty(typeText) && !"null".equals(typeText)) {
                    useCarTypeText.setText(typeText);
                } else {
                    useCarTypeText.setText("");
                }
            }

            boolean isOwnCarOrder = false;
            String orderType = (String) orderMap.get("orderType");
            // Company-car orders ("OWNCOMPANYCAR") always show the reason. They also decide which
            // approval renderer runs at the end of this method.
            if (!JsonUtils.isNullOrEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType)) {
                isOwnCarOrder = true;
            }

            String reason = "";
            reason = orderMap.get("reason").toString();
            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                if (isOwnCarOrder) {
                    reasonText.setText(reason);
                } else if (JsonUtils.isNullOrEmpty(CarEasyApplication.imei) || !TextUtils.equals("", CarEasyApplication.imei)) {
                    reasonText.setText(reason);
                } else {
                    reasonText.setText("");
                }
            } else {
                reasonText.setText("");
            }

            Map<String, Object> remark = JsonUtils.toMap(remarkMapJson);
            String remarkStr = "";
            // The remark is read from the remark table, not from the order map. A missing "remark"
            // key throws into the outer catch.
            if (remark != null) {
                remarkStr = remark.get("remark").toString();
            }
            if (!TextUtils.isEmpty(remarkStr) && !"null".equals(remarkStr)) {
                remarkText.setText(remarkStr);
            } else {
                remarkText.setText("");
            }

            Map<String, Object> upAddress = JsonUtils.toMap(orderMap.get("upOrderAddressDTO").toString());
            String upAddressStr = "";
            // The address is taken from the nested pick-up object. An empty address shows the
            // placeholder string.
            if (upAddress != null) {
                upAddressStr = upAddress.get("address").toString();
            }
            if (!TextUtils.isEmpty(upAddressStr)) {
                upLocationText.setText(upAddressStr);
            } else {
                upLocationText.setText(getString(R.string.nullstr));
            }
            Map<String, Object> downAddress = JsonUtils.toMap(orderMap.get("downOrderAddressDTO").toString());
            String downAddressStr = "";
            if (downAddress != null) {
                downAddressStr = downAddress.get("address").toString();
            }
            if (!TextUtils.isEmpty(downAddressStr)) {
                downLocationText.setText(downAddressStr);
            } else {
                downLocationText.setText(getString(R.string.nullstr));
            }
            String fight = orderMap.get("flightTrainNumber").toString();
            String orderTypeStr = orderMap.get("type") != null ? orderMap.get("type").toString() : "";
            // Airport pick-up and drop-off orders label the row with the flight text (xuantian5),
            // and station orders use the train text (xuantian4). Any other type hides the row.
            if ("AIRPORTPICKUPUSECAR".equals(orderTypeStr) || "AIRPORTSENDUSECAR".equals(orderTypeStr)) {
                flightTrainLabel.setText(getString(R.string.xuantian5));
                if (!TextUtils.isEmpty(fight) && !TextUtils.equals("null", fight)) {
                    flightTrainText.setText(fight);
                } else {
                    flightTrainText.setText(getString(R.string.nullstr));
                }
                flightTrainGroup.setVisibility(View.VISIBLE);

            } else if ("STATIONPICKUPUSECAR".equals(orderTypeStr) || "STATIONSENDUSECAR".equals(orderTypeStr)) {
                flightTrainLabel.setText(getString(R.string.xuantian4));
                if (!TextUtils.isEmpty(fight) && !TextUtils.equals("null", fight)) {
                    flightTrainText.setText(fight);
                } else {
                    flightTrainText.setText(getString(R.string.nullstr));
                }
                flightTrainGroup.setVisibility(View.VISIBLE);

            } else {
                flightTrainGroup.setVisibility(View.GONE);
            }

            List<OrderAddressBean> viaOrderAddressDTOList = JsonUtils.fromJson(orderMap.get("viaOrderAddressDTOList").toString(), new TypeToken<List<OrderAddressBean>>() {});
            String viaLocationStr = "";

            // Via addresses are joined with ";". The row shows only when the result is neither
            // empty nor "null". The text is set either way.
            if (viaOrderAddressDTOList != null) {
                for (int i = 0; i < viaOrderAddressDTOList.size(); i++) {
                    if (i == viaOrderAddressDTOList.size() - 1) {
                        viaLocationStr += viaOrderAddressDTOList.get(i).getAddress();
                    } else {
                        viaLocationStr += (viaOrderAddressDTOList.get(i).getAddress() + ";");
                    }
                }
            }
            if (!TextUtils.equals(viaLocationStr, "") && !TextUtils.equals(viaLocationStr, "null")) {
                viaPlaceGroup.setVisibility(View.VISIBLE);
            } else {
                viaPlaceGroup.setVisibility(View.GONE);
            }
            viaLocationText.setText(viaLocationStr);
            Map<String, Object> oderBss = JsonUtils.toMap(orderMap.get("orderBusinessDTO").toString());
            String oderMileage = "";
            String fee = "";
            // Fee and mileage come from the nested business object. An empty or "null" value shows
            // "0.00".
            if (oderBss != null) {
                fee = oderBss.get("orderFee").toString();
                oderMileage = oderBss.get("orderTotalMile").toString();
            }
            if (!TextUtils.isEmpty(fee) && !TextUtils.equals("null", fee)) {
                try {
                    // The value is formatted through MapUtils.formatTwoDecimals. When
                    // Double.valueOf cannot parse it, the error is logged and the raw string is
                    // shown.
                    fee = MapUtils.formatTwoDecimals(Double.valueOf(fee));
                } catch (Exception e) {
                    Log.e("CarStatusCompleteActivi", "initTopData: ", e);
                }
                costDetailText.setText(fee);
            } else {
                costDetailText.setText("0.00");
            }

            if (!TextUtils.isEmpty(oderMileage) && !TextUtils.equals("null", oderMileage)) {
                try {
                    oderMileage = MapUtils.formatTwoDecimals(Double.valueOf(oderMileage));
                } catch (Exception e) {
                    Log.e("CarStatusCompleteActivi", "initTopData: ", e);
                }
                totalMileText.setText(oderMileage);
            } else {
                totalMileText.setText("0.00");
            }

            String isBackStr = (String) orderMap.get("isComeBack");
            if (!TextUtils.isEmpty(isBackStr) && !TextUtils.equals(isBackStr, "null")) {
                // A value of "YES" shows the round-trip text in colour c1. Any other value,
                // including a missing one, shows the one-way text in colour c8.
                if (TextUtils.equals("YES", isBackStr)) {
                    returnTripText.setText(getString(R.string.wangfang));
                    returnTripText.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    returnTripText.setText(getString(R.string.dancheng));
                    returnTripText.setTextColor(getResources().getColor(R.color.c8));
                }
            } else {
                returnTripText.setText(getString(R.string.dancheng));
                returnTripText.setTextColor(getResources().getColor(R.color.c8));
            }

            String pebeiDriverStr = (String) orderMap.get("isNeedDriver");
            LogUtils.logJson("", pebeiDriverStr + "pebeiDriverStr");
            if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null")) {
                // A value of "YES" shows the driver row with the yes text. Any other non-empty
                // value, and the text "null", hide the row.
                if (TextUtils.equals("YES", pebeiDriverStr)) {
                    backupDriverGroup.setVisibility(View.VISIBLE);
                    backupDriverText.setText(getString(R.string.shi));
                    backupDriverText.setTextColor(getResources().getColor(R.color.c1));
                } else if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null")) {
                    if (TextUtils.equals("", pebeiDriverStr)) {
                        backupDriverGroup.setVisibility(View.VISIBLE);
                        backupDriverText.setText(getString(R.string.fou));
                        backupDriverText.setTextColor(getResources().getColor(R.color.c1));
                    } else {
                        backupDriverGroup.setVisibility(View.GONE);
                    }
                }
            } else {
                backupDriverGroup.setVisibility(View.GONE);
            }
            if (isOwnCarOrder) {
                // Company-car orders go through showInfo with the parsed enableEnsureScope flag.
                // All other orders go through showGroupInfo with its setting flag fixed to true.
                actionHelper.showInfo(orderMap, this, false, JsonUtils.parseBoolean(enableEnsureScope, ""));
            } else {
                boolean orderSetting = true;
                actionHelper.showGroupInfo(orderMap, this, orderSetting);
            }

            // applyImgList is cast to String. If the response holds a different type here, the
            // cast throws into the outer catch.
            List<ImageDetailBean> applyImgList = JsonUtils.fromJson((String) orderMap.get("applyImgList"), new TypeToken<List<ImageDetailBean>>() {
            });
            if (applyImgList != null && applyImgList.size() != 0) {
                applyImages.addAll(applyImgList);
            }

            List<ImageDetailBean> imgs = new ArrayList<>();
            if (applyImages != null && applyImages.size() != 0) {
                for (int i = 0; i < applyImages.size(); i++) {
                    ImageDetailBean bean = applyImages.get(i);
                    String imgUrl = bean.getImgUrl();
                    // This is the reverse of the attachment filter: only URLs ending in an image
                    // extension are kept for the picture grid.
                    if (!JsonUtils.isNullOrEmpty(imgUrl) && (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif"))) {
                        imgs.add(bean);
                    }
                }
            }
            if (imgs.size() == 0) {
                picCard.setVisibility(View.GONE);
            } else {
                picCard.setVisibility(View.VISIBLE);
                ImagePreviewAdapter applyAdapter = new ImagePreviewAdapter(this, imgs, true);
                picGridView.setAdapter(applyAdapter);
            }
            // This is the last statement, so the screen becomes visible only when every step above
            // succeeded.
            contentScroll.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still open when the activity is destroyed are dismissed, so their windows are
        // not leaked. The static listener is then released.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if(dispatchListDialog != null){
            dispatchListDialog.dismiss();
            dispatchListDialog = null;
        }
        if (cancelListener != null) {
            cancelListener = null;
        }
    }

    /**
     * onPause and onResume only call the base class.
     */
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
        int vId = v.getId();
        // Passenger-name taps go to dialPhone, which returns at once when contactPhone is empty.
        if (vId == R.id.usercarperson) {
            //用车人phone参数

            dialPhone(contactPhone);
        } else if (vId == R.id.feidan) {
            //飞单操作

            if (orderBean != null) {
                // The cancel dialog opens only when an order was passed in. When its business
                // status is known, only "USECARFINISH" allows it and other statuses show a refusal
                // toast. When the status cannot be read, the dialog opens anyway.
                if (orderBean.getOrderBaseVO() != null && orderBean.getOrderBaseVO().getOrderBusinessDTO() != null) {
                    if ("USECARFINISH".equals(orderBean.getOrderBaseVO().getOrderBusinessDTO().getOrderStatus())) {
                        showCancelConfirmDialog();
                    } else {
                        showToast(getResources().getString(R.string.do_not_cancel_order));
                    }
                } else {
                    showCancelConfirmDialog();
                }
            }
        } else if (vId == R.id.budan) {
            // This screen is registered as the finish callback before the supplement screen
            // starts, so that onMileageSubmitted closes it after submission.
            RentCompanyJiaocheBudanLiChengActivity.setFinishCallback(this);
            RentCompanyJiaocheBudanLiChengActivity.start(this, orderBean.getCarNo(),
                    orderBean.getOrderCarId(), orderBean.getOrderId(), orderBean.getOrderBaseVO().getOrderSn(),
                    orderBean.getRidingNum(), orderBean.getFeeJson(), false);
        } else if (vId == R.id.ll_attach) {
            //跳转到附件列表
            if (attachments == null || attachments.size() == 0) {
                // With no non-image attachments, a toast is shown and the list screen is not
                // opened.
                showToast(R.string.nodatanowattach);
                return;
            }
            RentAttachListActivity.start(this, attachments);
        } else if (vId == R.id.chedan) {
            // 撤单
            loadDispatchList();
        } else if (vId == R.id.returnsubmit) {
                // The verify screen receives orderFinishListener, which closes this screen when
                // that flow reports done.
                RentCompanyJiaocheVerActivity.launch(this,applyNo,applyId,orderFinishListener);
        } else if (vId == R.id.wanrning_msg_tv) {
            openWarningMessage();

        }
    }

    private void openWarningMessage() {
        // The warning-message screen receives the same car, order and fee data from orderBean as
        // the supplement screen, plus applyNo.
        RentCompanyJiaocheMsgActivity.launch(this, orderBean.getCarNo(),
                orderBean.getOrderCarId(), orderBean.getOrderId(),
                applyNo, orderBean.getRidingNum(), orderBean.getFeeJson());
    }

    /**
     * Requests the cars of the order that can be withdrawn. The adapter's static status-name table
     * is set before the dialog builds the adapter, so rows can show status names. An empty list
     * opens no dialog and shows no message.
     */
    private void loadDispatchList(){
        Map<String, String> tokeMap = new HashMap<>();
        tokeMap.put("orderId", orderBean.getOrderId());
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> headers) {
                String result = (String) stringObjectMap.get("result");
                // Any result other than "success" shows the server message as a toast.
                if (result.equals("success")) {
                    Object model = stringObjectMap.get("model");
                    Map<String, Object> map = JsonUtils.toMap(model.toString());

                    Object orderCarStatusEnumMap = map.get("orderCarStatusEnumMap");
                    JiaoCheChedanAdapter.statusNames = JsonUtils.toMap(orderCarStatusEnumMap.toString());
                    List<JiaoCheBean> items = JsonUtils.fromJson(map.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {});
                    if(items != null && items.size() != 0){
                        showDispatchCancelDialog(items,orderBean.getOrderId());
                    }
                } else {
                    CommonUtils.toast(RentCompanyCarStatusCompleteActivity.this, stringObjectMap.get("message").toString());
                }
            }
        });
        task.execute(ApiUrls.restituteOrderCarListUrl, tokeMap);
    }
    private Dialog dispatchListDialog;
    private Dialog cancelDialog;
    /**
     * Builds the withdraw dialog. The list height is limited to the space left after the fixed
     * parts. Example: window height 1000 minus top 100, bottom 150 and middle 200 leaves 550. A
     * list needing 300 gets 300 and the dialog shrinks to 750. A list needing 800 is capped at
     * 550.
     */
    private void showDispatchCancelDialog(final List<JiaoCheBean> items, final String orderId){
        View view = View.inflate(this,R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration,null);
        dispatchListDialog = CommonUtils.createDialog(this, view, 1f, .5f);
        TextView title = (TextView) view.findViewById(R.id.title);
        LinearLayout top = (LinearLayout) view.findViewById(R.id.top);
        LinearLayout bottom = (LinearLayout) view.findViewById(R.id.bottom);
        LinearLayout middle = (LinearLayout) view.findViewById(R.id.middle);
        final EditText resonEt = (EditText) view.findViewById(R.id.et_reason);
        /* 原因编辑框 */
        resonEt.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg),
                DensityUtils.dip2px(this, 2), DensityUtils.dip2px(this, 1), getResources().getColor(R.color.bg)));
        title.setText(getString(R.string.please_select_withdraw_order_info));
        ListView listView = (ListView) view.findViewById(R.id.list);
        JiaoCheChedanAdapter adapter = new JiaoCheChedanAdapter(this, items);
        listView.setAdapter(adapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // measure(0, 0) measures each part with unspecified constraints, which gives its natural
        // height before the dialog is laid out.
        top.measure(0, 0);
        bottom.measure(0, 0);
        middle.measure(0, 0);
        int height1 = CommonUtils.getListViewHeight(listView);

        WindowManager.LayoutParams lp = dispatchListDialog.getWindow().getAttributes();
        int height = (lp.height - top.getMeasuredHeight() - bottom.getMeasuredHeight() - middle.getMeasuredHeight());

        if (height1 < height){
            height = height1;
        }
        params.height = height;
        int dialogHeight = top.getMeasuredHeight() + bottom.getMeasuredHeight() + height + middle.getMeasuredHeight();
        lp.height = dialogHeight;

        listView.setLayoutParams(params);
        dispatchListDialog.getWindow().setAttributes(lp);
        Button submitBtn = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancelBtn = (Button) view.findViewById(R.id.dialogcancel);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //orderCarIdJson
                JSONArray orderCarIdjSONArray = new JSONArray();
                int jsonArrayIndex = 0;
                String orderCarIdJson = "";
                boolean isSelected = false;
                try {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            orderCarIdjSONArray.put(jsonArrayIndex, items.get(i).getOrderCarId());
                            jsonArrayIndex = jsonArrayIndex + 1;
                            isSelected = true;
                        }
                    }
                    orderCarIdJson = orderCarIdjSONArray.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With nothing selected, a toast is shown and the dialog stays open so the user
                // can pick again.
                if (!isSelected) {
                    CommonUtils.toastRes(RentCompanyCarStatusCompleteActivity.this, R.string.please_select_first);
                    return;
                }
                //reason
                String reason = resonEt.getText().toString().trim();

                // The dialog closes before the request is sent. A failed request shows the server
                // message but does not reopen the dialog.
                dispatchListDialog.dismiss();
                //取消操作

                Map<String, String> qxMap = new HashMap<>();
                qxMap.put("orderId", orderId);
                qxMap.put("orderCarIdJson", orderCarIdJson);
                qxMap.put("reason", reason);

                HttpRequestTask2 task = new HttpRequestTask2(RentCompanyCarStatusCompleteActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> stringObjectMap, Map<String, String> headers) {
                        try {
                            String result = stringObjectMap.get("result").toString();
                            String msg = stringObjectMap.get("message").toString();
                            // On success, a toast is shown, the caller's listener is notified so
                            // it can refresh, and this screen closes.
                            if ("success".equals(result)) {
                                CommonUtils.toast(RentCompanyCarStatusCompleteActivity.this, getString(R.string.canceldanSuccess));
                                if (cancelListener != null) {
                                    cancelListener.onAction();
                                }
                                finish();

                            } else {
                                CommonUtils.toast(RentCompanyCarStatusCompleteActivity.this, msg);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute(ApiUrls.mobileCancelDispatchUrl, qxMap);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchListDialog.dismiss();
            }
        });
    }
    /**
     * Asks the user to confirm the waste-order action. On confirmation it sends every car id of
     * the order, together with the order id, to the waste-order endpoint.
     */
    private void showCancelConfirmDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        cancelDialog = CommonUtils.showDialog(this, view, 1f, .5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnCancle = (Button) view.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) view.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.feidanmsg);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are rebuilt from orderCarList on every press. When the detail response
                // had no cars, an empty JSON list is sent.
                orderCarIds.clear();
                if (orderCarList != null && orderCarList.size() > 0) {
                    for (int i = 0; i < orderCarList.size(); i++) {
                        String orderCarId = orderCarList.get(i).getOrderCarId();
                        orderCarIds.add(orderCarId);

                    }
                }
                cancelDialog.dismiss();
                Map<String, String> tokeMap = new HashMap<>();
                tokeMap.put("orderId", applyId);
                tokeMap.put("orderCarIdListJson", JsonUtils.toJson(orderCarIds));
                HttpRequestTask2 task = new HttpRequestTask2(RentCompanyCarStatusCompleteActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> stringObjectMap, Map<String, String> headers) {
                        String result = (String) stringObjectMap.get("result");
                        String msg = (String) stringObjectMap.get("message");

                        // On success, the action is broadcast for any receiver registered for it,
                        // the server message is shown and this screen closes. On failure, only a
                        // non-empty message is shown.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            Intent intent = new Intent("com.zkml.careasyapp.feidanfinish");
                            sendBroadcast(intent);
                            CommonUtils.toast(RentCompanyCarStatusCompleteActivity.this, "" + msg);
                            finish();
                        } else if (!JsonUtils.isNullOrEmpty(msg)) {
                            CommonUtils.toast(RentCompanyCarStatusCompleteActivity.this, "" + msg);
                        }
                    }
                });
                task.execute(ApiUrls.wasteOrderUrl, tokeMap);
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * the CALL_PHONE permission is not needed. An empty number does nothing.
     */
    private void dialPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // 打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + phone));
        // The new-task flag starts the dialer as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The supplement screen calls this after a successful submission, once this activity has been
     * registered at the budan click. The screen closes so the caller can show updated data.
     */
    @Override
    public void onMileageSubmitted() {
        finish();
    }

    /**
     * The picture card is declared here but assigned in initViews. fillOrderDetails hides it when
     * no image URLs remain.
     */
    private CardView picCard;
}
