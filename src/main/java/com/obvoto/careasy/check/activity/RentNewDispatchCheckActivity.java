/*
 * Shows one dispatch order for review and lets the user refuse or approve it. The static start
 * helper passes an identifier number and an order id, and onCreate binds the views and reads those
 * extras before requesting the order detail from the server. The response callback parses the
 * model map, stores the enum lookup maps in fields, numbers the log entries, and hands the order
 * map to bindOrderDetail. bindOrderDetail fills every section and only then reveals the content
 * layout. The refuse and approve buttons open a follow-up check screen with the order, branch and
 * origin organ ids captured during binding. Any non-null NewCheckFinishEvent posted on the bus
 * closes this screen, and the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.obvoto.careasy.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.NewOrderCZJLActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.GWApplyFileBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SignPicHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.check.R;
import com.obvoto.careasy.check.helper.DispatchAttachmentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so that one onClick method handles the refuse and approve buttons,
 * the attachment row, the back button and the toolbar image, telling them apart by view id.
 */
public class RentNewDispatchCheckActivity extends BaseDetailActivity implements View.OnClickListener{
    /**
     * Holds the launching intent once initIntentData has run; onClick declares its own local
     * intents with the same name, so this field is not used for navigation.
     */
    private Intent intent;
    /**
     * Identifier number from the launch extras. It is shown as the apply number, handed to the
     * share popup, and checked for emptiness before the message board screen is opened with it.
     */
    private String idenNo;

    private LinearLayout fromOrganLayout;
    private LinearLayout allLayout;
    private TextView fromOrganText;
    private RelativeLayout contentLayout;
    private Button backButton;
    private TextView applyNoText,applyUserText;
    private AlwaysMarqueeTextView jobNoText,userCarPersonText;
    private TextView startDateText,endDateText,personNumText
            ,useTimeText,scopeText,carTypeText,reasonText,noteText,carNosText,driversText,returnText;

    private LinearLayout projectNoLayout,picLayout,attachLayout,driversLayout,backupDriverLayout,viaPlaceLayout,routePlaceLayout,
            normalPlaceLayout,routePlace1Layout,routePlace2Layout,checkPicLayout,checkMessageLayout;
    private TextView projectNoText,upLocationText,downLocationText,backupDriverText,upLocation1Text,downLocation1Text,upLocation2Text,downLocation2Text,checkLabel;
    private AlwaysMarqueeTextView viaLocationText,checkMessageText;

    private NoScrollGridView picGrid,checkPicGrid;

    /**
     * Raw JSON text of code-to-label maps taken from the response model. bindOrderDetail parses
     * them to turn the order's scope and type codes into labels, so they must be stored before
     * binding runs.
     */
    private String scopeEnumMap, typeEnumMap;

    /**
     * Filled from the response model in the same step as the enum maps.
     */
    private String remarkMap;

    private ImageView rightImage;
    /**
     * Application images from applyImgList. Each bind appends to this list, and the grid is filled
     * from it at the end of bindOrderDetail when it has entries.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();//申请图片
    /**
     * Read by the attachment row click; when it holds no entries, a toast is shown instead of the
     * attachment list.
     */
    private List<GWApplyFileBean> attachFiles = new ArrayList<>();

    private LinearLayout bottomLayout;
    /**
     * Order id from the launch extras. It is the only parameter of the detail request and is
     * forwarded to the check screen and the operation log screen.
     */
    private String orderId;

    private MiddleButton refuseButton,approveButton;

    /**
     * Log type label maps from the response model, stored as raw JSON text like the scope and type
     * maps.
     */
    private String applyLogTypeEnumMap;
    private String orderLogTypeEnumMap;//派车单日志类型

    /**
     * Both ids are captured from the order map in bindOrderDetail and forwarded by onClick, so
     * they stay null until a bind has run.
     */
    private String branchId;
    private String fromOrganId;
    /**
     * This field and the four views below are injected by ButterKnife.bind in onCreate, so they
     * can be used only after that call.
     */
    @BindView(R.id.fly_train)
    TextView fly_train;
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;
    @BindView(R.id.ll_fly_train)
    LinearLayout ll_fly_train;
    /**
     * Written in bindOrderDetail for an order user flagged as leader, and made visible only in
     * that case.
     */
    @BindView(R.id.tv_team_leading)
    TextView tvTeamLeading;
    /**
     * Written in bindOrderDetail for an order user flagged as contact but not leader, and made
     * visible only in that case.
     */
    @BindView(R.id.tv_primary_contact)
    TextView tvPrimaryContact;


    /**
     * Puts both values under the keys "idenNo" and "orderId", the same keys initIntentData reads,
     * so the two places must be changed together.
     */
    public static void start(Context context, String idenNo, String orderId) {
        Intent intent = new Intent(context, RentNewDispatchCheckActivity.class);
        intent.putExtra("idenNo", idenNo);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. EventBus rejects registration of a class
        // with no @Subscribe methods, so onReceiveEvent must stay.
        EventBus.getDefault().register(this);
        setContentView(R.layout.check_car_easy_new_car_status);
        // Looks up the @BindView fields in the inflated layout, so it has to follow
        // setContentView.
        ButterKnife.bind(this);
        // Besides the message board setup, this looks up every view used later. It must run before
        // initIntentData, which writes to applyNoText and bottomLayout.
        initMessageBoard();

        initIntentData();
        // Sent only after orderId has been read, because orderId is the request's single
        // parameter.
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            finish();
        }
    }


    /**
     * Looks up the views, applies the status bar margin, configures the toolbar image and the
     * message board popup, wires the click listeners, and hides the content until data has been
     * bound.
     */
    private void initMessageBoard() {
        allLayout = (LinearLayout) findViewById(R.id.ll_all);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //沉浸式模式开启后，改变头上的导航栏
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // From API 19 on, the root layout gets a top margin equal to the status bar height, so
            // its content starts below the status bar.
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            allLayout.setLayoutParams(params);
        }
        rightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        // The image is shown only when the message board is supported, but its click listener is
        // attached in both cases.
        if (CommonUtils.isMessageBoardSupported()) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        rightImage.setOnClickListener(this);
        // messageBoardPresenter is the popup from the base class; it is configured only when one exists.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);//是否显示查看派车情况//审批流里面不显示
            //审批流里面显示个人中心及个人调度单
            messageBoardPresenter.setShareVisible(CommonUtils.isMessageBoardSupported());
            //审批流里显示车辆详情
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled());
        }

        fromOrganLayout = (LinearLayout) findViewById(R.id.ll_fromOrganName);
        // The origin organ row is forced visible. Its text is filled from fromOrganName in
        // bindOrderDetail, where nullToDash covers a missing name.
        fromOrganLayout.setVisibility(View.VISIBLE);
        fromOrganText = (TextView) findViewById(R.id.tv_fromOrganName);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_all);
        backButton = (Button) findViewById(R.id.btn_title_back);
        applyNoText = (TextView) findViewById(R.id.applyno);
        startDateText = (TextView) findViewById(R.id.startDate1);
        endDateText = (TextView) findViewById(R.id.endData);
        applyUserText = (TextView) findViewById(R.id.userperson);
        jobNoText = (AlwaysMarqueeTextView) findViewById(R.id.jobNo);
        personNumText = (TextView) findViewById(R.id.userPersonNum);
        useTimeText = (TextView) findViewById(R.id.useCarData);
        scopeText = (TextView) findViewById(R.id.carUserSpaces);
        carTypeText = (TextView) findViewById(R.id.useCarType);
        reasonText = (TextView) findViewById(R.id.reason);
        noteText = (TextView) findViewById(R.id.beizu);
        projectNoLayout = (LinearLayout) findViewById(R.id.ll_projectno);
        projectNoText = (TextView) findViewById(R.id.tv_projectno);
        carNosText = (TextView) findViewById(R.id.carnos);
        driversLayout = (LinearLayout) findViewById(R.id.ll_drivers);
        driversText = (TextView) findViewById(R.id.drivers);
        backupDriverLayout = (LinearLayout) findViewById(R.id.ll_peibeidriver);
        backupDriverText = (TextView) findViewById(R.id.tv_peibeidriver);
        returnText = (TextView) findViewById(R.id.tv_wf);
        upLocationText = (TextView) findViewById(R.id.uplocation);
        downLocationText = (TextView) findViewById(R.id.downlocation);
        viaLocationText = (AlwaysMarqueeTextView) findViewById(R.id.viaLocation);

        viaPlaceLayout = (LinearLayout) findViewById(R.id.ll_via_place);

        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        picGrid = (NoScrollGridView) findViewById(R.id.picgridView);

        attachLayout = (LinearLayout) findViewById(R.id.ll_attach);
        // Made visible here, but hidden again as soon as a success response arrives.
        attachLayout.setVisibility(View.VISIBLE);

        refuseButton = (MiddleButton) findViewById(R.id.jujue);
        approveButton = (MiddleButton) findViewById(R.id.pifu);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        userCarPersonText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);


        // Only the refuse button gets a situation value; the approve button keeps its default.
        refuseButton.setSituation(4);
        refuseButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // The content stays hidden until bindOrderDetail finishes without throwing, so a failed
        // load leaves only the header and the error toast on screen.
        contentLayout.setVisibility(View.GONE);

        //线路信息
        normalPlaceLayout = (LinearLayout) findViewById(R.id.ll_normal_place);
        routePlaceLayout = (LinearLayout) findViewById(R.id.ll_route_place);
        routePlace1Layout = (LinearLayout) findViewById(R.id.ll_route_place1);
        upLocation1Text = (TextView) findViewById(R.id.uplocation1);
        downLocation1Text = (TextView) findViewById(R.id.downlocation1);
        routePlace2Layout = (LinearLayout) findViewById(R.id.ll_route_place2);
        upLocation2Text = (TextView) findViewById(R.id.uplocation2);
        downLocation2Text = (TextView) findViewById(R.id.downlocation2);

        checkPicLayout = (LinearLayout)findViewById(R.id.ll_pic_check);
        checkPicGrid = (NoScrollGridView)findViewById(R.id.picgridView_check);
        checkMessageText = (AlwaysMarqueeTextView)findViewById(R.id.tv_check_message);
        checkMessageLayout = (LinearLayout)findViewById(R.id.ll_check_msg);
        checkLabel = (TextView)findViewById(R.id.tv_check);

        // The three helpers bind their own views here, before bindOrderDetail calls showSignPics,
        // loadAttachments and showInfo on them.
        signPicHelper.bindViews(this);
        detailHelper.bindViews(this);
        orderDetailHelper.bindView(this);


    }

    /**
     * Reads both extras. A missing idenNo shows the text "null" as the apply number, because
     * concatenating a null reference with "" produces that text.
     */
    private void initIntentData() {
        intent = getIntent();
        if (intent != null) {
            idenNo = intent.getStringExtra("idenNo");
            orderId = intent.getStringExtra("orderId");
            applyNoText.setText(idenNo + "");
            // The refuse and approve buttons sit in bottomLayout, so they become clickable before
            // the detail response has arrived.
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 审批记录
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();
    /**
     * 签名
     */
    private SignPicHelper signPicHelper = new SignPicHelper();
    /**
     * 详细信息
     */
    private ApprovalInfoViews detailHelper = new ApprovalInfoViews();

    /**
     * 付件
     */
    private DispatchAttachmentHelper orderDetailHelper = new DispatchAttachmentHelper();

    // 订单详情
    private void loadOrderDetail() {
        // The task is configured and its callback set before execute is called with the detail URL
        // and the params map.
        HttpRequestTask2 task = new HttpRequestTask2(RentNewDispatchCheckActivity.this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        task.setDialogType(0);

        // The callback does all the parsing. A missing key or a failed cast throws into the catch
        // below, which shows the data exception toast instead of crashing.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {

                    // Only the exact result "success" counts. Any other value shows the server's
                    // message, and a missing message key throws into the catch.
                    if ("success".equals((String) stringObjectMap.get("result"))) {
                        //先拿到model
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(stringObjectMap.get("model").toString());
                        //审批记录
                        attachLayout.setVisibility(View.GONE);
                        // Every one of these keys must be present in the model, because calling
                        // toString on a missing value throws and aborts the whole load.
                        String logListStr = dataMap.get("logList").toString();
                        String orderStr = dataMap.get("order").toString();
                        // The enum maps are stored in fields before bindOrderDetail runs, since it
                        // parses them from there.
                        scopeEnumMap = dataMap.get("scopeEnumMap").toString();
                        typeEnumMap = dataMap.get("typeEnumMap").toString();
                        remarkMap = dataMap.get("remarkMap").toString();
                        //getApplyLogType
                        applyLogTypeEnumMap = dataMap.get("applyLogTypeEnumMap").toString();
                        //派车单内部日志
                        orderLogTypeEnumMap = dataMap.get("orderLogTypeEnumMap").toString();


                        List<NewOrderLogBean> logList1 = JsonUtils.fromJson(logListStr, new TypeToken<List<NewOrderLogBean>>() {
                        });

                        // Numbers the entries from 1 in server order, so k always equals i + 1;
                        // for example, three entries get "1", "2" and "3". Each successful
                        // response appends to logList.
                        if (logList1 != null && logList1.size() != 0) {
                            int k = 0;
                            for (int i = 0; i < logList1.size(); i++) {
                                k++;
                                logList1.get(i).setNum(k + "");
                                logList.add(logList1.get(i));
                            }
                        }

                        // bindOrderDetail receives the parsed order together with the raw log
                        // JSON, which it parses again to collect the check remarks.
                        Map<String, Object> orderMap = JsonUtils.jsonToMap(orderStr);

                        //绑定数据
                        bindOrderDetail(orderMap, logListStr);

                    } else {
                        showToast(stringObjectMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }

            }
        });
        task.execute(ApiUrls.reqOrderDetailUrl, params);
    }

    /**
     * 显示审核信息中的图片和意见
     */
    private void showCheckRemarksAndImages(String imgListStr, String logListStr, boolean isCS) {
        // The remarks come from the log JSON and the images from the check image JSON; the two are
        // filtered separately and together decide whether the check section is shown.
        List<NewOrderLogBean> checklogList = JsonUtils.fromJson(logListStr, new TypeToken<List<NewOrderLogBean>>() {
        });
        String remarks = "";
        if (checklogList != null && checklogList.size() != 0) {
            for (int i = 0; i < checklogList.size(); i++) {
                // Entries whose type is empty or the text "null" are skipped before the type is
                // matched.
                if (!TextUtils.isEmpty(checklogList.get(i).getType()) && !TextUtils.equals("null", checklogList.get(i).getType())) {
                    // CHECK entries always count. REJECT entries count only when isCS is true and
                    // their logType is "apply". For example, entries CHECK "ok", REJECT/apply
                    // "redo" and REJECT/order "x" produce "ok;redo;".
                    if (TextUtils.equals(checklogList.get(i).getType(), "CHECK") || (isCS && TextUtils.equals(checklogList.get(i).getType(), "REJECT") && !JsonUtils.isEmpty(checklogList.get(i).getLogType()) && TextUtils.equals("apply", checklogList.get(i).getLogType()))) {
                        if (!TextUtils.isEmpty(checklogList.get(i).getRemark()) && !TextUtils.equals("null", checklogList.get(i).getRemark())) {
                            remarks += checklogList.get(i).getRemark() + ";";
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(remarks) && !TextUtils.equals("null", remarks)) {
            // Drops the trailing separator, so "ok;redo;" becomes "ok;redo". remarks cannot be
            // empty here, because every append ends with ";".
            remarks = remarks.substring(0, remarks.length() - 1);
            checkMessageText.setText(remarks);
            checkMessageLayout.setVisibility(View.VISIBLE);
        } else {
            // With no remarks the row is hidden, though the placeholder text is still set.
            checkMessageText.setText(getString(R.string.wu));
            checkMessageLayout.setVisibility(View.GONE);
        }
        // A null or empty parse result leaves checkImgList2 empty, which hides the check label
        // below.
        List<ImageDetailBean> checkImgList = JsonUtils.fromJson(imgListStr, new TypeToken<List<ImageDetailBean>>() {
        });
        List<ImageDetailBean> checkImgList2 = new ArrayList<>();
        if (checkImgList != null && checkImgList.size() != 0) {
            for (int i = 0; i < checkImgList.size(); i++) {
                ImageDetailBean imageDetailBean = checkImgList.get(i);
                String imgUrl = imageDetailBean.getImgUrl();
                // Entries with an empty URL are skipped. The rest are kept only when the URL ends
                // in jpg, png, jpeg, bmp or gif.
                if (!JsonUtils.isEmpty(imgUrl)) {
                    // The suffix test ignores case, so a URL ending in "JPG" or "PNG" is shown
                    // in the grid.
                    if (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                        checkImgList2.add(imageDetailBean);
                    }
                }
            }
        }
        // The label is shown and the grid filled only when at least one image passed the suffix
        // filter.
        if (checkImgList2.size() != 0) {
            checkLabel.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(RentNewDispatchCheckActivity.this, checkImgList2, checkPicGrid);
        } else {
            checkLabel.setVisibility(View.GONE);
        }
        //没有审核信息  隐藏审核信息布局
        if (JsonUtils.isEmpty(remarks) && checkImgList2.size() == 0) {
            if (checkPicLayout != null) {
                checkPicLayout.setVisibility(View.GONE);
            }
        }


    }


    /**
     * 绑定订单信息
     */
    private void bindOrderDetail(Map<String, Object> orderMap, String logList) {

        // The whole bind sits in one try block. The first missing key or failed cast stops it,
        // leaves the later fields unset and the content layout hidden, and shows the system error
        // toast.
        try {
            // These values are cast rather than converted with toString, so a missing key gives
            // null, but a non-string value throws ClassCastException.
            branchId = (String) (orderMap.get("branchId"));
            fromOrganId = (String) (orderMap.get("fromOrganId"));
            String imgListStr = (String) orderMap.get("applyImgList");
            String checkImgListStr = (String) orderMap.get("checkImgList");
            String signImgListStr = (String) orderMap.get("signImgList");

            String fromOrganName = (String) orderMap.get("fromOrganName");
            fromOrganText.setText(StringDisplayUtil.nullToDash(fromOrganName));
            List<ImageDetailBean> imgList = JsonUtils.fromJson(imgListStr, new TypeToken<List<ImageDetailBean>>() {
            });

            // Images are appended to imageList instead of replacing it, and they are shown at the
            // end of this method.
            if (imgList != null && imgList.size() != 0) {
                imageList.addAll(imgList);
            }
            //显示审核信息
            showCheckRemarksAndImages(checkImgListStr, logList, true);

            //显示签名图片
            signPicHelper.showSignPics(signImgListStr, this);
            //加载付件
            orderDetailHelper.loadAttachments(orderMap, this);

            String expenseProjectNo = (String) orderMap.get("expenseProjectNo");
            // The project row appears only when the number is neither empty nor the text "null".
            if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null", expenseProjectNo)) {
                projectNoLayout.setVisibility(View.VISIBLE);
                projectNoText.setText(expenseProjectNo);
            } else {
                projectNoLayout.setVisibility(View.GONE);
            }

            String selectCarType = (String) orderMap.get("selectCarType");
            // A missing orderCarinfoList becomes an empty string before parsing; each loop below
            // checks the parsed list for null.
            String orderCarInfoListStr = orderMap.get("orderCarinfoList") != null ? orderMap.get("orderCarinfoList").toString() : "";
            List<OrderCarinfoListBean> carListBeans = JsonUtils.fromJson(orderCarInfoListStr, new TypeToken<List<OrderCarinfoListBean>>() {
            });

            // selectCarType picks the summary format. CARNO lists plates, CARTYPE lists type name
            // and count, and BRAND_MODEL lists brand, model and count. Any other value, or an
            // empty one, leaves carNosText untouched.
            if (!TextUtils.isEmpty(selectCarType) && !(TextUtils.equals("null", selectCarType))) {
                //如果指定车辆
                if (TextUtils.equals(selectCarType, "CARNO")) {
                    String carNoTotal = "";
                    if (carListBeans != null) {
                        for (int i = 0; i < carListBeans.size(); i++) {

                            String carNo = carListBeans.get(i).getCarNo();

                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNo = "";
                            }
                            // No separator follows the last item, so plates A and B give "A;B". A
                            // missing plate still keeps its slot, so A, missing and C give "A;;C".
                            if (i == carListBeans.size() - 1) {
                                carNoTotal += carNo;
                            } else {
                                carNoTotal += (carNo + ";");
                            }
                        }
                    }
                    carNosText.setText(carNoTotal);
                } else if (TextUtils.equals(selectCarType, "CARTYPE")) { //如果指定车系
                    String carInfoTotal = "";
                    if (carListBeans != null) {
                        for (int i = 0; i < carListBeans.size(); i++) {

                            String carTypeName = carListBeans.get(i).getCartypeName();
                            String carTypeNum = carListBeans.get(i).getCartypeNum();

                            if (TextUtils.isEmpty(carTypeName) || "null".equals(carTypeName)) {
                                carTypeName = "";
                            }
                            if (TextUtils.isEmpty(carTypeNum) || "null".equals(carTypeNum)) {
                                // A missing count defaults to 1. For example, type X with no count
                                // and type Y with count 2 give "X*1;Y*2".
                                carTypeNum = "1";
                            }
                            if (i == carListBeans.size() - 1) {
                                carInfoTotal = carInfoTotal + carTypeName + "*" + carTypeNum;
                            } else {
                                carInfoTotal = carInfoTotal + carTypeName + "*" + carTypeNum + ";";
                            }
                        }
                    }
                    carNosText.setText(carInfoTotal);
                } else if (TextUtils.equals(selectCarType, "BRAND_MODEL")) {
                    String carNoTotal = "";
                    if (carListBeans != null) {
                        for (int i = 0; i < carListBeans.size(); i++) {

                            String brandName = carListBeans.get(i).getBrandName();
                            String modelName = carListBeans.get(i).getModelName();
                            String modelNum = carListBeans.get(i).getModelNum();


                            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                brandName = "";
                            }
                            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                modelName = "";
                            }
                            if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                modelNum = "1";

                            }
                            if (i == carListBeans.size() - 1) {
                                // Brand and model are joined with no space between them, so brand
                                // "B", model "M" and count "2" give "BM*2".
                                carNoTotal = carNoTotal + brandName + modelName + "*" + modelNum;
                            } else {
                                carNoTotal = carNoTotal + brandName + modelName + "*" + modelNum + ";";
                            }
                        }
                    }
                    carNosText.setText(carNoTotal);
                }

            }

            String orderDriverInfoListStr = orderMap.get("orderDriverInfoList") != null ? orderMap.get("orderDriverInfoList").toString() : "";
            List<OrderDriverInfoListBean> driverListBeans = JsonUtils.fromJson(orderDriverInfoListStr, new TypeToken<List<OrderDriverInfoListBean>>() {
            });
            String driverList = "";
            // Driver names are joined with ";", with none after the last. The row is hidden only
            // when the joined text is empty or exactly "null".
            if (driverListBeans != null && driverListBeans.size() != 0) {
                for (int i = 0; i < driverListBeans.size(); i++) {
                    if (i == driverListBeans.size() - 1) {
                        driverList += driverListBeans.get(i).getDriverName();
                    } else {
                        driverList += (driverListBeans.get(i).getDriverName()) + ";";
                    }

                }
            }
            if (!TextUtils.isEmpty(driverList) && !TextUtils.equals("null", driverList)) {
                driversLayout.setVisibility(View.VISIBLE);
            } else {
                driversLayout.setVisibility(View.GONE);
            }

            driversText.setText(driverList);


            // Calling toString on startTime throws if the key is absent, which ends the bind. An
            // empty value or the text "null" falls back to the nullstr resource.
            String startDateData = orderMap.get("startTime").toString();
            if (!TextUtils.isEmpty(startDateData) && !"null".equals(startDateData)) {
                startDateText.setText(startDateData);
            } else {
                startDateText.setText(RentNewDispatchCheckActivity.this.getResources().getString(R.string.nullstr));
            }

            String endDateData = orderMap.get("endTime").toString();

            if (!TextUtils.isEmpty(endDateData) && !"null".equals(endDateData)) {
                endDateText.setText(endDateData);
            } else {
                endDateText.setText(RentNewDispatchCheckActivity.this.getResources().getString(R.string.nullstr));
            }

            // An absent name blanks the applicant text, unlike the dates, which show the nullstr
            // placeholder.
            String applyUserRealName = orderMap.get("applyUserRealName").toString();
            if (!TextUtils.isEmpty(applyUserRealName) && !"null".equals(applyUserRealName)) {
                applyUserText.setText(applyUserRealName);
            } else {
                applyUserText.setText("");
            }

            String applyUserPhone = orderMap.get("applyUserPhone").toString();
            // The job number is shown as leftbracket, gonghao, the number, then rightbracket. When
            // it is absent, jobNoText is not written at all.
            String gongHao = (String) orderMap.get("applyUserJobNo");
            if (!TextUtils.isEmpty(gongHao) && !"null".equals(gongHao)) {
                gongHao = getString(R.string.leftbracket) + getString(R.string.gonghao) + gongHao + getString(R.string.rightbracket);
                jobNoText.setText(gongHao);
            }
            // orderUserList must exist as a key for the same toString reason as the other fields;
            // a null parse result skips both loops below.
            List<OrderUserBean> orderUserList = JsonUtils.fromJson(orderMap.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {
            });
            if (orderUserList != null && orderUserList.size() != 0) {
                String primaryContact = "";
                String primaryContactOrganName = "";
                // Walks the list backwards, so removing the current entry does not shift the
                // entries still to be visited. Leaders and contacts are taken out here, which
                // leaves only ordinary users for the list text below.
                for (int i = orderUserList.size() - 1; i >= 0; i--) {
                    // Name and organ of the current entry, used by whichever branch below matches.
                    primaryContact = orderUserList.get(i) != null ? orderUserList.get(i).getUserRealName() : "";
                    primaryContactOrganName = orderUserList.get(i) != null ? orderUserList.get(i).getUserOrganName() : "";
                    //如果是组长和联系人
                    if ("YES".equals(orderUserList.get(i).getBoolContact()) && "YES".equals(orderUserList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(primaryContactOrganName)) {
                            // The organ name is appended in brackets only when it is non-empty;
                            // the same pattern repeats in the other two branches.
                            tvTeamLeading.setText(String.format(this.getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(primaryContact)) + this.getString(R.string.leftbracket) + primaryContactOrganName + this.getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(this.getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(primaryContact)));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (orderUserList.get(i) != null) {
                            orderUserList.remove(orderUserList.get(i));
                        }
                    }
                    //仅是组长
                    else if (!"YES".equals(orderUserList.get(i).getBoolContact()) && "YES".equals(orderUserList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(primaryContactOrganName)) {
                            tvTeamLeading.setText(String.format(this.getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(primaryContact)) + this.getString(R.string.leftbracket) + primaryContactOrganName + this.getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(this.getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(primaryContact)));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (orderUserList.get(i) != null) {
                            orderUserList.remove(orderUserList.get(i));
                        }
                    }
                    //仅是联系人
                    else if ("YES".equals(orderUserList.get(i).getBoolContact()) && !"YES".equals(orderUserList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(primaryContactOrganName)) {
                            tvPrimaryContact.setText(String.format(this.getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(primaryContact)) + this.getString(R.string.leftbracket) + primaryContactOrganName + this.getString(R.string.rightbracket));
                        } else {
                            tvPrimaryContact.setText(String.format(this.getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(primaryContact)));
                        }
                        tvPrimaryContact.setVisibility(View.VISIBLE);
                        if (orderUserList.get(i) != null) {
                            orderUserList.remove(orderUserList.get(i));
                        }
                    }
                }
            }
            // The remaining users are joined with ";", with none after the last. Each is shown as
            // the name followed by bracketed gonghao and job number when a job number exists, or
            // as the bare name otherwise.
            String orderUserListStr = "";
            if (orderUserList != null && orderUserList.size() != 0) {
                for (int i = 0; i < orderUserList.size(); i++) {
                    if (i == orderUserList.size() - 1) {
                        if (!TextUtils.isEmpty(orderUserList.get(i).getUserJobNo()) && !TextUtils.equals("null", orderUserList.get(i).getUserJobNo())) {
                            orderUserListStr = orderUserListStr + orderUserList.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + orderUserList.get(i).getUserJobNo() + getString(R.string.rightbracket);
                        } else {
                            orderUserListStr = orderUserListStr + orderUserList.get(i).getUserRealName() + "";
                        }

                    } else {
                        if (!TextUtils.isEmpty(orderUserList.get(i).getUserJobNo()) && !TextUtils.equals("null", orderUserList.get(i).getUserJobNo())) {
                            orderUserListStr = orderUserListStr + orderUserList.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + orderUserList.get(i).getUserJobNo() + getString(R.string.rightbracket) + ";";
                        } else {
                            orderUserListStr = orderUserListStr + orderUserList.get(i).getUserRealName() + ";";
                        }

                    }
                }
            }
            // The user row is hidden when no ordinary users remain after the leaders and contacts
            // were removed.
            if (!TextUtils.isEmpty(orderUserListStr) && !"null".equals(orderUserListStr)) {
                userCarPersonText.setText(orderUserListStr);
                userCarPersonText.setVisibility(View.VISIBLE);
            } else {
                userCarPersonText.setText("");
                userCarPersonText.setVisibility(View.GONE);
            }

            // The ren resource is appended to the number, so num 3 shows "3" followed by that
            // text. A missing num key throws before this check is reached.
            String userPersonNum = "" + orderMap.get("num").toString();
            if (!TextUtils.isEmpty(userPersonNum) && !"null".equals(userPersonNum)) {
                personNumText.setText(userPersonNum + RentNewDispatchCheckActivity.this.getResources().getString(R.string.ren));
            } else {
                personNumText.setText("");
            }

            String useCarTime = orderMap.get("times").toString();
            if (!TextUtils.isEmpty(useCarTime) && !"null".equals(useCarTime)) {
                useTimeText.setText(useCarTime);
            } else {
                useTimeText.setText("");
            }

            // The scope code is looked up in the parsed scopeEnumMap. An unknown code or a map
            // that fails to parse shows an empty label rather than the raw code.
            Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeEnumMap);

            String userScope = orderMap.get("scope").toString();
            if (scopeMap != null && scopeMap.get(userScope) != null) {
                userScope = scopeMap.get(userScope).toString();
            } else {
                userScope = "";
            }
            if (!TextUtils.isEmpty(userScope) && !"null".equals(userScope)) {
                scopeText.setText(userScope);
            } else {
                scopeText.setText("");
            }
            Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumMap);
            // Unlike scope, a missing type key is tolerated here and simply leaves carTypeText
            // unchanged.
            if (orderMap.get("type") != null) {
                String useCarType = orderMap.get("type").toString();
                if (typeMap != null && typeMap.get(useCarType) != null) {
                    useCarType = typeMap.get(useCarType).toString();
                } else {
                    useCarType = "";
                }
                if (!TextUtils.isEmpty(useCarType) && !"null".equals(useCarType)) {
                    carTypeText.setText(useCarType);
                } else {
                    carTypeText.setText("");
                }
            }

            String userReason = orderMap.get("reason").toString();
            if (!TextUtils.isEmpty(userReason) && !"null".equals(userReason)) {
                reasonText.setText(userReason);
            } else {
                reasonText.setText("");
            }

            // note is cast rather than converted, so an absent note gives null and the text is
            // blanked.
            String Note = (String) orderMap.get("note");
            if (!TextUtils.isEmpty(Note) && !"null".equals(Note)) {
                noteText.setText(Note);
            } else {
                noteText.setText("");
            }

            // flightTrainNumber is converted with toString before the type is checked, so the key
            // must exist for every order type, including types that hide the row.
            String flightNumber = orderMap.get("flightTrainNumber").toString();
            String orderType = orderMap.get("type") != null ? orderMap.get("type").toString() : "";
            // The two airport types label the row with xuantian5 and the two station types with
            // xuantian4. Any other type hides the row.
            if ("AIRPORTPICKUPUSECAR".equals(orderType) || "AIRPORTSENDUSECAR".equals(orderType)) {
                tv_fly_train.setText(getString(R.string.xuantian5));
                if (!TextUtils.isEmpty(flightNumber) && !TextUtils.equals("null", flightNumber)) {
                    fly_train.setText(flightNumber);

                } else {
                    fly_train.setText(getString(R.string.nullstr));
                }

                ll_fly_train.setVisibility(View.VISIBLE);


            } else if ("STATIONPICKUPUSECAR".equals(orderType) || "STATIONSENDUSECAR".equals(orderType)) {
                tv_fly_train.setText(getString(R.string.xuantian4));
                if (!TextUtils.isEmpty(flightNumber) && !TextUtils.equals("null", flightNumber)) {
                    fly_train.setText(flightNumber);

                } else {
                    fly_train.setText(getString(R.string.nullstr));
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else {

                ll_fly_train.setVisibility(View.GONE);
            }

            // Each address DTO is parsed as a map and its address key read. An empty address shows
            // the nullstr placeholder.
            Map<String, Object> upLoactionMap = JsonUtils.jsonToMap(orderMap.get("upOrderAddressDTO").toString());
            String upLoaction = "";
            if (upLoactionMap != null) {
                upLoaction = upLoactionMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(upLoaction)) {
                upLocationText.setText(upLoaction);
            } else {
                upLocationText.setText(getString(R.string.nullstr));
            }

            Map<String, Object> downLoactionMap = JsonUtils.jsonToMap(orderMap.get("downOrderAddressDTO").toString());
            String downLoaction = "";
            if (downLoactionMap != null) {
                downLoaction = downLoactionMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(downLoaction)) {

                downLocationText.setText(downLoaction);
            } else {
                downLocationText.setText(getString(R.string.nullstr));
            }

            // Via point addresses are joined with ";". The row is hidden when the result is empty
            // or "null", but the text is set either way.
            List<ApplyAddressBean> viaLocationList = JsonUtils.fromJson(orderMap.get("viaOrderAddressDTOList").toString(), new TypeToken<List<ApplyAddressBean>>() {
            });
            String viaLoactionListStr = "";

            if (viaLocationList != null) {
                for (int j = 0; j < viaLocationList.size(); j++) {
                    if (j == viaLocationList.size() - 1) {
                        viaLoactionListStr += viaLocationList.get(j).getAddress();
                    } else {
                        viaLoactionListStr += (viaLocationList.get(j).getAddress()) + ";";
                    }
                }
            }

            if (!TextUtils.equals(viaLoactionListStr, "") && !TextUtils.equals(viaLoactionListStr, "null")) {
                viaPlaceLayout.setVisibility(View.VISIBLE);

            } else {
                viaPlaceLayout.setVisibility(View.GONE);
            }
            viaLocationText.setText(viaLoactionListStr);


            // Only "YES" gives the wangfang label in c1. Any other value, including an absent one,
            // gives dancheng in c8.
            String comeBack = (String) orderMap.get("isComeBack");
            if (!TextUtils.isEmpty(comeBack) && !TextUtils.equals(comeBack, "null")) {
                if (TextUtils.equals("YES", comeBack)) {
                    returnText.setText(this.getString(R.string.wangfang));
                    returnText.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    returnText.setText(this.getString(R.string.dancheng));
                    returnText.setTextColor(getResources().getColor(R.color.c8));
                }
            } else {
                returnText.setText(this.getString(R.string.dancheng));
                returnText.setTextColor(getResources().getColor(R.color.c8));

            }

            // Three outcomes: "YES" shows the row with shi in c1, "NO" shows it with fou in c8,
            // and anything else, including an absent value, hides the row.
            String needPeibeidriver = (String) orderMap.get("isNeedDriver");
            LogUtils.logJson("mzkml", needPeibeidriver + "pebeiDriverStr");
            if (!TextUtils.isEmpty(needPeibeidriver) && !TextUtils.equals(needPeibeidriver, "null") && TextUtils.equals("YES", needPeibeidriver)) {
                backupDriverLayout.setVisibility(View.VISIBLE);
                backupDriverText.setText(this.getString(R.string.shi));

                backupDriverText.setTextColor(getResources().getColor(R.color.c1));
            } else if (!TextUtils.isEmpty(needPeibeidriver) && !TextUtils.equals(needPeibeidriver, "null") && TextUtils.equals("NO", needPeibeidriver)) {
                backupDriverLayout.setVisibility(View.VISIBLE);
                backupDriverText.setText(this.getString(R.string.fou));
                backupDriverText.setTextColor(getResources().getColor(R.color.c8));
            } else {
                backupDriverLayout.setVisibility(View.GONE);
            }
            //审核信息
            detailHelper.showInfo(orderMap, this, true, true);

            // imageList is initialised where it is declared, so only its size decides whether the
            // application image grid is shown.
            if (imageList != null && imageList.size() != 0) {
                picLayout.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(RentNewDispatchCheckActivity.this, imageList, picGrid);

            } else {
                picLayout.setVisibility(View.GONE);
            }
            // Reached only when nothing above threw, so the content appears only for a fully bound
            // order.
            contentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate, so the bus
        // stops delivering events to this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
    public void onClick(View view) {
        if (view.getId() == R.id.jujue) {
            Intent intent = new Intent(RentNewDispatchCheckActivity.this, RentNewDispatchCheckCheckActivity.class);
            intent.putExtra("url", ApiUrls.checkOrderUrl);
            intent.putExtra("type", 1);
            intent.putExtra("fromOrganId", fromOrganId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("branchId", branchId);
            startActivity(intent);
        } else if (view.getId() == R.id.pifu) {
            Intent intent = new Intent(RentNewDispatchCheckActivity.this, RentNewDispatchCheckCheckActivity.class);
            intent.putExtra("url", ApiUrls.checkOrderUrl);
            intent.putExtra("type", 2);
            intent.putExtra("fromOrganId", fromOrganId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("branchId", branchId);
            startActivity(intent);


        } else if (view.getId() == R.id.ll_attach) {
            // With no attachment entries a toast is shown instead of opening the list.
            if (attachFiles != null && attachFiles.size() != 0) {
                ActivityNavigator.getInstance().openAttachList(this, attachFiles);
            } else {
                showToast(R.string.nodatanowattach);
            }
        } else if (view.getId() == R.id.btn_title_back) {
            finish();
        } else if (view.getId() == R.id.acitionbar_right_image) {
            // The toolbar image opens the share popup, which is driven by the base class
            // presenter.
            showSharePopup();
        }
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        openOperationLog();
    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        // The message board is opened only when idenNo is non-empty, since idenNo is the value
        // passed to that screen.
        if (!JsonUtils.isEmpty(idenNo)) {
            OrderDetailMessageBoardActivity.start(this, idenNo);
        }
    }

    private void showSharePopup() {
        // Does nothing when there is no presenter. Otherwise the popup receives idenNo and is
        // toggled with rightImage as its argument.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightImage);

        }
    }

    private void openOperationLog() {
        // Passes orderId and isDiaodu set to true through a Bundle to the operation log screen.
        Intent intent = new Intent(this, NewOrderCZJLActivity.class);
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        extras.putBoolean("isDiaodu", true);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
