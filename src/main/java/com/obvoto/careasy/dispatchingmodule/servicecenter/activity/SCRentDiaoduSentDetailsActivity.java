/*
 * Shows the details of one dispatched rental order and lets the dispatcher act on it. onCreate
 * reads the order bean, the role, organ and user ids and the isShowButton flag from the intent. It
 * then builds the views and calls loadOrderDetail, whose response callback fills every section
 * from the returned "model" map. The same callback fills the attachments, orderLogList and
 * orderCarList fields, which later taps pass to the attachment list, history and car position
 * screens. The bottom buttons open the modify screen or a cancel dialog, and a row opens a remark
 * dialog. A successful remark or cancel, a refresh request from the modify flow, or an
 * AssistFinishEvent closes the screen.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderUserDeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistDriverListManager;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.AssistDriverFinishBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.RentNewOrderCZJLActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CheckPicHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.OrderCarListAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.SCRentEnterpriseActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * The activity listens for its own clicks through onClick, which routes by view id. Only the call
 * row, the remark row, the attachment row and the two bottom buttons are registered to it in
 * initViews.
 */
public class SCRentDiaoduSentDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Order bean passed in the intent. onCreate replaces a missing bean with an empty one, so it
     * is never null after that. Its orderId keys the detail, remark and cancel requests, and its
     * orderSn is the number shown at once and passed to the assist driver list.
     */
    private RentPaicheListBean paicheListBean;

    private AlwaysMarqueeTextView organNameView;
    private AlwaysMarqueeTextView jobNoView;
    private NoScrollListView personListView;
    private PersonInfoView driverPersonView;
    /**
     * Only passed on to the modify screen in openModifyOrder; nothing on this screen reads it
     * otherwise.
     */
    private String roleType;
    /**
     * Right-hand title view used as the history link. initTitleBar hides it, and only the detail
     * response decides whether it becomes visible.
     */
    private TextView historyView;
    private LinearLayout associateLayout;
    private TextView associatePersonView;
    private LinearLayout associateAddressLayout;
    private TextView associateAddressView;
    private ImageView associatePhoneView;
    private LinearLayout projectNoLayout;
    private TextView projectNoView;
    private TextView carNosView;
    private TextView driversView;
    private AlwaysMarqueeTextView viaLocationView;
    private TextView applyNoView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView userPersonView;
    private ImageView userPersonPhoneView;
    private TextView carPersonView;
    private LinearLayout checkLayout;
    private TextView checkPersonView;
    private LinearLayout carPositionLayout;
    private LinearLayout addRemarkLayout;
    private NoScrollListView sendCarListView;
    private LinearLayout attachLayout;
    private LinearLayout sendCarLayout;
    /**
     * Shows the flight or train number. The label beside it, tv_fly_train, is switched between two
     * strings by the order type in the detail response.
     */
    @BindView(R.id.fly_train)
    TextView fly_train;
    private CheckPicHelper attachmentHelper = new CheckPicHelper();

    /**
     * Holds the most recent remark dialog so its buttons can dismiss it and onDestroy can dismiss
     * it if it is still open.
     */
    private Dialog remarkDialog2;
    private TextView userPersonNumView;
    private TextView useCarDataView;
    private TextView carSpaceView;
    private TextView useCarTypeView;
    @BindView(R.id.ll_total_mile)
    LinearLayout ll_total_mile;
    @BindView(R.id.ll_car_type)
    LinearLayout ll_car_type;
    private TextView reasonView;
    private TextView remarkText;
    @BindView(R.id.costDetailView)
    TextView costDetailView;
    @BindView(R.id.ll_costDetailView)
    LinearLayout ll_costDetailView;
    private TextView upLocationView;
    private TextView downLocationView;
    @BindView(R.id.rl_fly_train)
    RelativeLayout rl_fly_train;
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;

    @BindView(R.id.tv_car_type)
    TextView tv_car_type;

    private LinearLayout callPhoneLayout;
    private TextView totalMileView;

    private TextView isComeBackView;

    /**
     * JSON text of the scope and type code-to-label maps and of the remark map, copied from the
     * detail response and parsed again when the matching rows are filled.
     */
    private String scopeEnumMapStr;
    private String typeEnumMapStr;
    private String remarkMapStr;

    /**
     * Image records of the application. Each successful detail load appends to this list, and only
     * entries whose URL ends in an image extension reach the preview grid.
     */
    private List<ImageDetailBean> applyImages = new ArrayList<ImageDetailBean>();

    /**
     * Static, so one value is shared by every instance of this screen. It is passed to the modify
     * screen, called after a successful cancel when not null, and cleared in onDestroy.
     */
    private static SimpleCallback simpleCallback;

    private LinearLayout dispatcherLayout;
    private TextView dispatcherView;
    /**
     * The cancel dialog built by showCancelDialog, kept so its buttons and onDestroy can dismiss
     * it.
     */
    private Dialog cancelDialog;
    private RelativeLayout contentLayout;
    private TextView needDriverView;
    private LinearLayout needDriverLayout;
    /**
     * Applicant phone number. It is stored by the detail response and stays null until then, so a
     * tap on the call row before the response arrives does nothing.
     */
    private String phone;
    private String organId;
    private String userId;
    private TextView noImageView;
    private LinearLayout picLayout;
    private NoScrollGridView picGridView;
    private LinearLayout viaPlaceLayout;
    private LinearLayout bottomLayout;
    private LinearLayout carNosLayout;
    private LinearLayout driversLayout;


    /**
     * Read from the intent before initViews runs. It decides whether the car position row, the
     * bottom bar and the modify and cancel buttons are shown.
     */
    private boolean isShowButton;

    /**
     * JSON text of the two log-type label maps from the detail response. The history screen
     * receives them together with orderLogList, and they are still null if history is opened
     * before the response.
     */
    private String applyLogTypeEnumMapStr;
    private String orderLogTypeEnumMapStr;
    /**
     * Numbered order logs filled by the detail response and passed to the history screen.
     */
    private List<NewOrderLogBean> orderLogList =  new ArrayList<>();
    /**
     * Car number and driver name pairs built from the response's order car list and passed to the
     * car location screen. The cancel dialog instead uses the car list stored on paicheListBean.
     */
    private List<OrderCarListBean> orderCarList =  new ArrayList<>();
    /**
     * Attachments whose URL does not end in an image extension; the attachment row opens a list of
     * exactly these, or shows a toast when there are none.
     */
    private List<RentAttachmentBean> attachments = new ArrayList<>();

    /**
     * Passed to the modify screen. A refresh request from there closes this screen instead of
     * reloading it, so stale details are not kept on show; load-more requests are ignored.
     */
    private SCRentEnterpriseActionListener dialogListener = new SCRentEnterpriseActionListener() {
        @Override
        public void onRefreshRequested() {
            finish();
        }

        @Override
        public void onLoadMoreRequested() {

        }
    };

    /**
     * Setup order matters. ButterKnife binds first because the response callback writes to the
     * bound fields. The extras are read before initViews, which needs isShowButton and the bean's
     * order entry. initViews runs before the detail request and the car position listener, which
     * use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_diaodu_sent_details);

        ButterKnife.bind(this);

        // Registration lets onReceiveEvent receive AssistFinishEvent. onDestroy unregisters, so
        // the screen only reacts while it exists.
        EventBus.getDefault().register(this);

        // Without extras, the role, organ and user ids stay null and isShowButton stays false,
        // which hides every action control.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paicheListBean = (RentPaicheListBean) bundle.getParcelable("mRentPaicheListBean");
            roleType = bundle.getString("roleType");
            organId = bundle.getString("organId");
            userId = bundle.getString("userId");
            isShowButton = bundle.getBoolean("isShowButton");
        }

        // An empty bean keeps the later getOrderId and getOrderSn calls from throwing; the detail
        // request is then sent with whatever order id the empty bean holds.
        if (paicheListBean == null) {
            paicheListBean = new RentPaicheListBean();
        }

        initViews();
        initTitleBar();
        // The order number comes from the intent bean, so it is visible even while the rest of the
        // content is still hidden and loading.
        showApplyNo();

        loadOrderDetail();

        // Must come after initViews, which looks up carPositionLayout; called earlier, the field
        // would still be null.
        setupCarPositionClick();
    }

    /**
     * The car position row opens the location screen with the order id and orderCarList. The list
     * is filled only by the detail response, so a tap before the response arrives passes an empty
     * list. The row is visible only when isShowButton is true.
     */
    private void setupCarPositionClick() {
        carPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paicheListBean != null) {
                    SCRentDiaoDuCarLocationActivity.start4(SCRentDiaoduSentDetailsActivity.this,
                            paicheListBean.getOrderId(), orderCarList);
                }
            }
        });
    }

    /**
     * Binds the title bar and prepares the history link. The link starts hidden, and the detail
     * response later shows it for own-company orders or when the global showActionList flag is
     * set.
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.orderdetails));
        //历史
        historyView = actionBarTitleHelper.getRightTitleView();
        historyView.setVisibility(View.GONE);
        historyView.setText(getResources().getString(R.string.history));
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看车单历史
                Intent intent = new Intent(SCRentDiaoduSentDetailsActivity.this, RentNewOrderCZJLActivity.class);
                Bundle bundle = new Bundle();
                // The cast works because the field is an ArrayList, which is Serializable. The
                // list is passed as it is at tap time, so an early tap passes an empty log list
                // and null label maps.
                bundle.putSerializable("messageInforList", (Serializable) orderLogList);
                bundle.putString("applyLogTypeEnumMapStr",applyLogTypeEnumMapStr);
                bundle.putString("orderLogTypeEnumMapStr",orderLogTypeEnumMapStr);
                // The history screen is always asked to show names from here.
                bundle.putBoolean("isShowName",true);
                intent.putExtras(bundle);
                startActivity(intent);


            }
        });
    }

    /**
     * Looks up the hand-bound views and registers the click routes. It also hides the content
     * area, which only a successful detail response makes visible. The bottom buttons are then
     * switched according to isShowButton and the order entry.
     */
    private void initViews() {
        attachLayout = (LinearLayout)findViewById(R.id.ll_attach);
        // The attachment row is always shown; whether it has anything to open is decided at tap
        // time from the attachments list.
        attachLayout.setVisibility(View.VISIBLE);
        addRemarkLayout = (LinearLayout)findViewById(R.id.ll_add_remark);
        isComeBackView = (TextView)findViewById(R.id.tv_wf);
        // The add-remark row depends on the global showAddRemark flag, not on anything in this
        // order.
        if (CarEasyApplication.showAddRemark) {
            addRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            addRemarkLayout.setVisibility(View.GONE);
        }
        addRemarkLayout.setOnClickListener(this);
        personListView = (NoScrollListView)findViewById(R.id.listview_useperson);
        sendCarListView = (NoScrollListView)findViewById(R.id.listview_send_car);
        jobNoView = (AlwaysMarqueeTextView)findViewById(R.id.jobNo);
        organNameView = (AlwaysMarqueeTextView)findViewById(R.id.tv_organ_name);
        driverPersonView = (PersonInfoView)findViewById(R.id.pv_driver);
        carPositionLayout = (LinearLayout) findViewById(R.id.ll_car_position);
        attachmentHelper.bindViews(this);
        applyNoView = (TextView)findViewById(R.id.applyno);
        startDateView = (TextView)findViewById(R.id.startDate);
        endDateView = (TextView)findViewById(R.id.endDate);
        userPersonView = (TextView)findViewById(R.id.userperson);
        userPersonPhoneView = (ImageView)findViewById(R.id.userpersonphone);
        carPersonView = (TextView)findViewById(R.id.usercarperson);
        checkLayout = (LinearLayout)findViewById(R.id.qianpi_ll);
        checkPersonView = (TextView)findViewById(R.id.qianpiPerson);
        userPersonNumView = (TextView)findViewById(R.id.userPersonNum);
        useCarDataView = (TextView)findViewById(R.id.useCarData);
        carSpaceView = (TextView)findViewById(R.id.carUserSpaces);
        useCarTypeView = (TextView)findViewById(R.id.useCarType);
        reasonView = (TextView)findViewById(R.id.reason);
        remarkText = (TextView)findViewById(R.id.beizu);
        dispatcherView = (TextView)findViewById(R.id.diaoduyuan);
        carNosView = (TextView)findViewById(R.id.carnos);
        driversView = (TextView)findViewById(R.id.drivers);
        upLocationView = (TextView)findViewById(R.id.uplocation);
        downLocationView = (TextView)findViewById(R.id.downlocation);
        viaLocationView = (AlwaysMarqueeTextView)findViewById(R.id.viaLocation);
        totalMileView = (TextView)findViewById(R.id.tv_total_mile);
        callPhoneLayout = (LinearLayout)findViewById(R.id.callphone);
        callPhoneLayout.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        dispatcherLayout = (LinearLayout)findViewById(R.id.ll_diaodu);
        carNosLayout = (LinearLayout)findViewById(R.id.ll_carnos);
        driversLayout = (LinearLayout)findViewById(R.id.ll_drivers);
        sendCarLayout = (LinearLayout)findViewById(R.id.ll_send_car_message);
        viaPlaceLayout = (LinearLayout)findViewById(R.id.ll_via_place);

        //陪备司机显示
        needDriverLayout = (LinearLayout)findViewById(R.id.ll_peibeidriver);
        needDriverView = (TextView)findViewById(R.id.tv_peibeidriver);
        noImageView = (TextView)findViewById(R.id.tv_wu);
        picGridView = (NoScrollGridView)findViewById(R.id.picgridView);

        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        contentLayout = (RelativeLayout)findViewById(R.id.rl_all);

        picLayout = (LinearLayout)findViewById(R.id.ll_pic);

        // Kept hidden until loadOrderDetail has parsed all fields, so a half-filled screen is not
        // shown while the request runs.
        contentLayout.setVisibility(View.GONE);
        MiddleButton modifyButton = (MiddleButton)findViewById(R.id.update);
        modifyButton.setOnClickListener(this);
        MiddleButton cancelButton = (MiddleButton)findViewById(R.id.chedan);
        cancelButton.setSituation(4);
        cancelButton.setOnClickListener(this);

        associateLayout = (LinearLayout)findViewById(R.id.associate_person_ll);
        associatePersonView = (TextView)findViewById(R.id.associate_person);
        associatePhoneView = (ImageView)findViewById(R.id.associate_phone);
        associateAddressLayout = (LinearLayout)findViewById(R.id.associate_address_ll);
        associateAddressView = (TextView)findViewById(R.id.associate_address);
        projectNoLayout = (LinearLayout)findViewById(R.id.ll_projectno);
        projectNoView = (TextView)findViewById(R.id.tv_projectno);
        // With isShowButton, both buttons start visible and the order entry can then remove one.
        // For example, "TRANSFER_IN" keeps modify and hides cancel, "TRANSFER_OUT" keeps cancel
        // and hides modify, and any other entry, or none, keeps both.
        if (isShowButton) {
            carPositionLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            modifyButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            String applyType = paicheListBean.getOrderEntry();
            // The empty and literal "null" checks treat a missing entry as neither transfer case,
            // so both buttons stay.
            if (!TextUtils.isEmpty(applyType) && !TextUtils.equals("null",applyType) && TextUtils.equals(applyType, "TRANSFER_IN")) {
                cancelButton.setVisibility(View.GONE);
                modifyButton.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(applyType) && !TextUtils.equals("null",applyType) && TextUtils.equals(applyType, "TRANSFER_OUT")) {
                cancelButton.setVisibility(View.VISIBLE);
                modifyButton.setVisibility(View.GONE);
            }
        } else {
            // Without isShowButton, the order is read-only here: no car position row, no bottom
            // bar and neither button.
            carPositionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            modifyButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * 展示申请单号（订单编号）
     */
    private void showApplyNo() {
        // Shows the number from the intent bean straight away rather than waiting for the detail
        // response.
        applyNoView.setText(paicheListBean.getOrderSn());
    }

    /**
     * 获取详情
     */
    private void loadOrderDetail() {
        // Sends the order id to the detail URL. In the callback, any exception thrown while
        // parsing is caught and shows system_error. The content area is made visible only near the
        // end of the success path, so a missing key before that point leaves the details hidden.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", paicheListBean.getOrderId());
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> resultMap, Map<String, String> headerMap) {
                try {
                    // A missing "result" makes equals throw, which lands in the catch and shows
                    // system_error instead of the server message.
                    String result = (String) resultMap.get("result");
                    if (result.equals("success")) {
                        // Everything below reads from the "model" object of the response, parsed
                        // into a key-to-value map.
                        Map<String, Object> map = JsonUtils.jsonToMap(resultMap.get("model").toString());


                        // Splits the attachments by URL suffix. Entries ending in jpg, png, jpeg,
                        // bmp or gif are skipped here, and the rest are appended to the
                        // attachments field. For example, "x/plan.pdf" is kept and "x/photo.png"
                        // is not. The suffix test is case-sensitive, so "x/photo.JPG" counts as an
                        // attachment.
                        List<RentAttachmentBean> list = JsonUtils.fromJson((String) map.get("attachmentList"), new TypeToken<List<RentAttachmentBean>>() {});

                        if (list != null && list.size() != 0) {

                            for (int i = 0; i < list.size(); i++) {

                                RentAttachmentBean attachmentBean = list.get(i);

                                String url = attachmentBean.getUrl();
                                if (!JsonUtils.isNullOrEmpty(url) && !(url.endsWith("jpg") || url.endsWith("png") || url.endsWith("jpeg") || url.endsWith("bmp") || url.endsWith("gif"))) {

                                    attachments.add(attachmentBean);

                                }


                            }

                        }

                        // Gives each kept attachment a group name and id from its module. A module
                        // containing "check_level" gets TWO, one containing "usecar_apply_base"
                        // gets ONE, and any other gets THREE. Because check_level is tested first,
                        // a module containing both strings goes to TWO. An empty module leaves the
                        // group unset.
                        if (attachments != null && attachments.size() != 0) {



                            for (int i = 0; i < attachments.size(); i++) {
                                RentAttachmentBean attachmentBean = attachments.get(i);
                                String module = attachmentBean.getModule();

                                if (!JsonUtils.isNullOrEmpty(module)) {
                                    if (module.contains("check_level")) {
                                        attachmentBean.setTopName(getString(R.string.check_attach));
                                        attachmentBean.setTopId("TWO");

                                    } else if (module.contains("usecar_apply_base")) {
                                        attachmentBean.setTopName(getString(R.string.apply_attach));
                                        attachmentBean.setTopId("ONE");
                                    } else {
                                        attachmentBean.setTopName(getString(R.string.other_attach));
                                        attachmentBean.setTopId("THREE");
                                    }

                                }




                            }

                        }

                        // These four keys are read with toString, so if any is absent the call
                        // throws and the rest of the screen is not filled.
                        String order = map.get("order").toString();
                        scopeEnumMapStr = map.get("scopeEnumMap").toString();
                        typeEnumMapStr = map.get("typeEnumMap").toString();
                        remarkMapStr = map.get("remarkMap").toString();
                        Map<String, Object> orderMap = JsonUtils.jsonToMap(order);

                        applyLogTypeEnumMapStr = (String) map.get("applyLogTypeEnumMap");
                        orderLogTypeEnumMapStr =(String) map.get("orderLogTypeEnumMap");
                        // Numbers the logs from 1 in response order before appending them to
                        // orderLogList. For example, three logs get "1", "2" and "3"; an empty or
                        // absent list adds nothing.
                        List<NewOrderLogBean> logList = JsonUtils.fromJson((String) orderMap.get("logList"), new TypeToken<List<NewOrderLogBean>>() {});
                        if (logList != null && logList.size() != 0) {
                            int i1 = 0;
                            for (int i = 0; i < logList.size(); i++) {
                                i1 = i1 + 1;
                                logList.get(i).setNum(i1+"");
                                orderLogList.add(logList.get(i));
                            }

                        }


                        // The order's car list drives the car section, the assist drivers, the
                        // driver cards, orderCarList and the dispatcher names; when it is empty,
                        // the else branch hides those sections instead.
                        List<OrderCarBean> orderCarDTOList = JsonUtils.fromJson(orderMap.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>() {});


                        // Keyed by dispatcher id, so a dispatcher who handled several cars is
                        // listed once; a null name is stored as an empty string. Because it is a
                        // HashMap, the order in which the names are joined does not follow the car
                        // order.
                        Map<String, String> dispatchUserMap = new HashMap<>();
                        if (orderCarDTOList != null && orderCarDTOList.size() != 0) {

                            sendCarLayout.setVisibility(View.VISIBLE);
                            OrderCarAdapter adapter = new OrderCarAdapter(SCRentDiaoduSentDetailsActivity.this, orderCarDTOList);
                            sendCarListView.setAdapter(adapter);
                            String carNoMessage = "";
                            String driverNameMessage = "";

                            // Builds the assist driver section from the same car list before the
                            // loop below fills orderCarList.
                            showAssistDrivers(orderCarDTOList, orderMap);

                            // For each car, this adds a number and driver pair to orderCarList and
                            // records the dispatcher. It also joins the car numbers and driver
                            // names with ";" and leaves the separator off the last entry. For
                            // example, cars "A" and "B" give "A;B".
                            for (int i = 0; i < orderCarDTOList.size(); i++) {
                                OrderCarListBean orderCarListBean = new OrderCarListBean();

                                orderCarListBean.setCarNo(orderCarDTOList.get(i).getCarNo());
                                orderCarListBean.setDriverUserRealName(orderCarDTOList.get(i).getDriverUserRealName());
                                orderCarList.add(orderCarListBean);

                                OrderCarBean orderCarBean = (OrderCarBean) orderCarDTOList.get(i);
                                if (null != orderCarBean) {
                                    String dispatchUserRealName = StringDisplayUtil.nullToEmpty(orderCarBean.getDispatchUserRealName());
                                    dispatchUserMap.put(orderCarBean.getDispatchUserId(), dispatchUserRealName);

                                    if (i == orderCarDTOList.size() - 1) {
                                        carNoMessage = carNoMessage + orderCarDTOList.get(i).getCarNo();
                                        driverNameMessage = driverNameMessage + orderCarDTOList.get(i).getDriverUserRealName();
                                    } else {
                                        carNoMessage = carNoMessage + orderCarDTOList.get(i).getCarNo()+";";
                                        driverNameMessage = driverNameMessage + orderCarDTOList.get(i).getDriverUserRealName()+";";

                                    }
                                }

                            }


                            // One person card per car, built from the driver's name and phone,
                            // with post and company left blank.
                            List<PersonInfoBean> personList2 = new ArrayList<>();
                            for (OrderCarBean bean: orderCarDTOList) {
                                PersonInfoBean infoBean2 = new PersonInfoBean();
                                infoBean2.setName(bean.getDriverUserRealName());
                                infoBean2.setPhone(bean.getDriverUserPhone());
                                infoBean2.setPost("");
                                infoBean2.setCompany("");
                                personList2.add(infoBean2);
                            }
                            driverPersonView.setPersonInfos(personList2, false, true);

                            if (TextUtils.isEmpty(carNoMessage)) {
                                carNosLayout.setVisibility(View.GONE);
                            } else {
                                carNosLayout.setVisibility(View.GONE);
                                carNosView.setText(carNoMessage);
                            }
                            if (TextUtils.isEmpty(driverNameMessage)) {
                                driversLayout.setVisibility(View.GONE);
                            } else {
                                driversLayout.setVisibility(View.GONE);
                                driversView.setText(driverNameMessage);
                            }
                            // Joins the dispatcher names from the map the same way, with ";"
                            // between them and none after the last, using j to spot the last key.
                            // For example, two dispatchers named A and B give "A;B" or "B;A",
                            // depending on map order.
                            Iterator iterator = dispatchUserMap.keySet().iterator();
                            String dispatchUserRealName = "";
                            int j = 0;
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                if (j == dispatchUserMap.size()-1) {
                                    dispatchUserRealName = dispatchUserRealName + dispatchUserMap.get(key);
                                } else {
                                    dispatchUserRealName = dispatchUserRealName + dispatchUserMap.get(key) +";";
                                }
                                j++;
                            }
                            // The dispatcher row is shown whenever the joined text is non-empty,
                            // for example a single dispatcher with an empty name hides it.
                            if (TextUtils.isEmpty(dispatchUserRealName)) {
                                dispatcherLayout.setVisibility(View.GONE);
                            } else {
                                dispatcherLayout.setVisibility(View.VISIBLE);
                                dispatcherView.setText(dispatchUserRealName);
                            }

                        } else {
                            // With no cars, the dispatcher, send-car, car-number and driver rows
                            // are all hidden.
                            dispatcherLayout.setVisibility(View.GONE);
                            sendCarLayout.setVisibility(View.GONE);
                            carNosLayout.setVisibility(View.GONE);
                            driversLayout.setVisibility(View.GONE);
                        }
                        // A project number that is absent, empty or the literal "null" hides its
                        // row.
                        String expenseProjectNo = (String) orderMap .get("expenseProjectNo");
                        if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null",expenseProjectNo)) {
                            projectNoLayout.setVisibility(View.VISIBLE);
                            projectNoView.setText(expenseProjectNo);
                        } else {
                            projectNoLayout.setVisibility(View.GONE);
                        }

                        // Builds the requested-car summary in the form chosen by selectCarType.
                        // CARTYPE gives the type name and "*count", BRAND_MODEL gives brand plus
                        // model and "*count", and CARNO gives the plate; any other value gives
                        // nothing. Non-empty items are separated by a full-width comma. For
                        // example, CARTYPE entries SUV with 2 and Sedan with 1 give
                        // "SUV*2，Sedan*1".
                        List<OrderCarinfoListBean> orderCarinfoListBeans = JsonUtils.fromJson(orderMap.get("orderCarinfoList").toString(), new TypeToken<List<OrderCarinfoListBean>>(){});

                        if (orderCarinfoListBeans != null) {
                            StringBuilder cartype = new StringBuilder();

                            // Read with toString, so a missing selectCarType key throws and stops
                            // the rest of the rendering.
                            String selectCarType = orderMap.get("selectCarType").toString();

                            if(!TextUtils.isEmpty(selectCarType) && !"null".equals(selectCarType)){
                                int size = orderCarinfoListBeans.size();

                                for (int i = 0; i < size; i++) {
                                    String carInfo = "";

                                    switch (selectCarType) {
                                        case "CARTYPE":
                                            // In CARTYPE mode, an entry without a type name
                                            // contributes nothing, even if it has a count.
                                            if(!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCartypeName()) && !"null".equals(orderCarinfoListBeans.get(i).getCartypeName())){
                                                carInfo = orderCarinfoListBeans.get(i).getCartypeName();

                                                if(!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCartypeNum()) && !"null".equals(orderCarinfoListBeans.get(i).getCartypeNum())){
                                                    carInfo += "*"+orderCarinfoListBeans.get(i).getCartypeNum();
                                                }
                                            }

                                            break;

                                        case "BRAND_MODEL":
                                            // In BRAND_MODEL mode, the model name is required and
                                            // the brand is optional. For example, brand "X" and
                                            // model "Y5" with count 3 give "XY5*3", and model "Y5"
                                            // alone gives "Y5".
                                            if(!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getModelName()) && !"null".equals(orderCarinfoListBeans.get(i).getModelName())){
                                                if(!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getBrandName()) && !"null".equals(orderCarinfoListBeans.get(i).getBrandName())){
                                                    carInfo = orderCarinfoListBeans.get(i).getBrandName()+orderCarinfoListBeans.get(i).getModelName();
                                                }else{
                                                    carInfo = orderCarinfoListBeans.get(i).getModelName();
                                                }

                                                if(!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getModelNum()) && !"null".equals(orderCarinfoListBeans.get(i).getModelNum())){
                                                    carInfo += "*"+orderCarinfoListBeans.get(i).getModelNum();
                                                }
                                            }

                                            break;

                                        case "CARNO":
                                            if(!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCarNo()) && !"null".equals(orderCarinfoListBeans.get(i).getCarNo())){
                                                carInfo = orderCarinfoListBeans.get(i).getCarNo();
                                            }
                                            break;

                                        default:

                                            break;
                                    }

                                    if(!TextUtils.isEmpty(carInfo) && !"null".equals(carInfo)){
                                        cartype.append(carInfo);

                                        if(i < size - 1){
                                            cartype.append("，");
                                        }
                                    }
                                }
                            }

                            String cartypeStr = cartype.toString();

                            // The car-type row is shown only when at least one entry produced
                            // text; it is also hidden when the response has no car info list.
                            if(!TextUtils.isEmpty(cartypeStr) && !"null".equals(cartypeStr)){
                                tv_car_type.setText(cartypeStr);
                                ll_car_type.setVisibility(View.VISIBLE);
                            }else{
                                ll_car_type.setVisibility(View.GONE);
                            }
                        } else {
                            ll_car_type.setVisibility(View.GONE);
                        }


                        //用车日期
                        String startTime = orderMap .get("startTime").toString();
                        // Start and end times fall back to the nullstr resource when empty or the
                        // literal "null", rather than to blank text.
                        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                            startDateView.setText(startTime);
                        } else {
                            startDateView.setText(getResources().getString(R.string.nullstr));
                        }

                        String endTime = orderMap .get("endTime").toString();
                        if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                            endDateView.setText(endTime);
                        } else {
                            endDateView.setText(getResources().getString(R.string.nullstr));
                        }
                        //用车单位
                        if (orderMap .get("fromOrganName") != null ) {
                            String fromOrganName = orderMap .get("fromOrganName").toString();
                            if (!TextUtils.isEmpty(fromOrganName) && !"null".equals(fromOrganName)) {
                                organNameView.setText(fromOrganName);
                            } else {
                                organNameView.setText("");
                            }
                        } else {
                            organNameView.setText("");
                        }

                        //申请人
                        String applyUserRealName = orderMap .get("applyUserRealName").toString();
                        if (!TextUtils.isEmpty(applyUserRealName) && !"null".equals(applyUserRealName)) {
                            userPersonView.setText(applyUserRealName);
                        } else {
                            userPersonView.setText("");
                        }

                        String tvNo = (String) orderMap.get("applyUserJobNo");
                        final String phone1 = (String) orderMap.get("applyUserPhone");

                        // Builds the bracketed suffix after the applicant from the leftbracket,
                        // gonghao, douhao and rightbracket strings. With both values it shows the
                        // job number and then the phone. With one value it shows only that one,
                        // and with neither it leaves the view text unchanged.
                        if (!JsonUtils.isNullOrEmpty(tvNo) && !JsonUtils.isNullOrEmpty(phone1)) {
                            jobNoView.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + tvNo + getString(R.string.douhao) + phone1 + getString(R.string.rightbracket));
                        } else if (!JsonUtils.isNullOrEmpty(tvNo)) {
                            jobNoView.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + tvNo + getString(R.string.rightbracket));
                        } else if (!JsonUtils.isNullOrEmpty(phone1)) {
                            jobNoView.setText(getString(R.string.leftbracket) + phone1 + getString(R.string.rightbracket));
                        }

                        // Tapping the job number dials the applicant phone through CommonUtils,
                        // turning a null phone into an empty string first.
                        jobNoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone1),SCRentDiaoduSentDetailsActivity.this);
                            }
                        });

                        // This copy of the applicant phone is checked against empty and the
                        // literal "null" before dialing. A missing phone stays null, so the
                        // call button below does not dial it either.
                        final String phone = (String) orderMap .get("applyUserPhone");
                        // Stored in the field as well, so the call row handled in onClick can dial
                        // the same number.
                        SCRentDiaoduSentDetailsActivity.this.phone = phone;

                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call. The NEW_TASK flag is set on the intent even though it
                        // is started from this activity.
                        userPersonPhoneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //拨打电话
                                if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
                                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    showToast(R.string.phone_num_is_null);
                                }
                            }
                        });

                        // Riders are listed by the department adapter, and their names are joined
                        // with ";" for the rider text. For example, two riders P and Q give "P;Q",
                        // and no riders give blank text.
                        List<OrderUserBean> useCarUserList = JsonUtils.fromJson(orderMap .get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>(){});
                        OrderUserDeptAdapter useCarUserAdapter = new OrderUserDeptAdapter(SCRentDiaoduSentDetailsActivity.this, useCarUserList);
                        personListView.setAdapter(useCarUserAdapter);
                        //用车人姓名
                        String carPerson = "";
                        if (useCarUserList != null && useCarUserList.size() != 0) {
                            for (int i = 0; i < useCarUserList.size(); i++) {
                                if (i == useCarUserList.size()-1) {
                                    carPerson = carPerson + useCarUserList.get(i).getUserRealName();
                                } else {
                                    carPerson = carPerson + useCarUserList.get(i).getUserRealName() + ";";
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(carPerson) && !"null".equals(carPerson)) {
                            carPersonView .setText(carPerson);
                        } else {
                            carPersonView .setText("");
                        }

                        //申请者乘车人数
                        String userPersonNumStr = "" + orderMap .get("num").toString();
                        if (!TextUtils.isEmpty(userPersonNumStr) && !"null".equals(userPersonNumStr)) {
                            userPersonNumView .setText(userPersonNumStr + getResources().getString(R.string.ren));
                        } else {
                            userPersonNumView .setText("");
                        }

                        //用车日程
                        String times = orderMap .get("times").toString();
                        if (!TextUtils.isEmpty(times) && !"null".equals(times)) {
                            useCarDataView .setText(times);
                        } else {
                            useCarDataView .setText("");
                        }

                        //用车范围
                        Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeEnumMapStr);
                        String scope = orderMap .get("scope").toString();
                        String scopeStr = "";
                        if (scopeMap != null && scopeMap.get(scope) != null) {
                            scopeStr = scopeMap.get(scope).toString();
                        }
                        if (!TextUtils.isEmpty(scopeStr) && !"null".equals(scopeStr)) {
                            carSpaceView .setText(scopeStr);
                        } else {
                            carSpaceView .setText("");
                        }

                        //用车类型
                        Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumMapStr);
                        String type = orderMap .get("type").toString();
                        String typeStr = "";
                        if (typeMap != null) {
                            typeStr = (String) typeMap.get(type);
                        }
                        if (!TextUtils.isEmpty(typeStr) && !"null".equals(typeStr)) {
                            useCarTypeView .setText(typeStr);
                        } else {
                            useCarTypeView .setText("");
                        }

                        //用车事由
                        String orderType = (String) orderMap .get("orderType");
                        // Set only when orderType is exactly "OWNCOMPANYCAR". It decides whether
                        // the reason is always shown and whether check info and history are shown
                        // regardless of the global flags.
                        boolean gonghuo = false;
                        if (!JsonUtils.isNullOrEmpty(orderType)) {
                            if (TextUtils.equals("OWNCOMPANYCAR", orderType)) {
                                gonghuo = true;
                            }
                        }

                        // For an OWNCOMPANYCAR order, the reason is always shown. For any other
                        // order, the global reasonMaskFlag decides: "NO" blanks the reason, while
                        // an empty flag or any other value shows it. An empty or "null" reason is
                        // blank in every case.
                        String reason = orderMap .get("reason").toString();
                        if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                            if (gonghuo) {
                                reasonView .setText(reason);
                            } else {
                                if (!JsonUtils.isNullOrEmpty(CarEasyApplication.reasonMaskFlag)) {
                                    if (TextUtils.equals("NO", CarEasyApplication.reasonMaskFlag)) {
                                        reasonView .setText("");
                                    } else {
                                        reasonView .setText(reason);
                                    }
                                } else {
                                    reasonView .setText(reason);
                                }

                            }
                        } else {
                            reasonView .setText("");
                        }

                        //备注

                        Map<String, Object> remarkMap = JsonUtils.jsonToMap(remarkMapStr);
                        // The remark comes from the "remark" key of the separate remark map, not
                        // from the order map.
                        String remark = "";
                        if (remarkMap != null) {
                            remark = remarkMap.get("remark").toString();
                        }
                        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                            remarkText .setText(remark);
                        } else {
                            remarkText .setText("");
                        }

                        //上车地点
                        Map<String, Object> upOrderAddressDTO = JsonUtils.jsonToMap(orderMap .get("upOrderAddressDTO").toString());
                        String upAddress = "";
                        if (upOrderAddressDTO != null) {
                            upAddress = upOrderAddressDTO.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(upAddress)) {
                            upLocationView .setText(upAddress);
                        } else {
                            upLocationView .setText(getString(R.string.nullstr));
                        }
                        //下车地点
                        Map<String, Object> downOrderAddressDTO = JsonUtils.jsonToMap(orderMap .get("downOrderAddressDTO").toString());
                        String downAddress = "";
                        if (downOrderAddressDTO != null) {
                            downAddress = downOrderAddressDTO.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(downAddress)) {
                            downLocationView .setText(downAddress);
                        } else {
                            downLocationView .setText(getString(R.string.nullstr));
                        }

                        // Re-reads the same "type" key used for the type label. The airport
                        // pick-up and send types show the flight row under the xuantian5 label,
                        // and the station types show it under xuantian4. Any other type hides the
                        // row. An empty or "null" number shows nullstr.
                        String flightTrainNumber_XT = orderMap.get("flightTrainNumber").toString();
                        String type_XT = orderMap .get("type").toString();

                        if("AIRPORTPICKUPUSECAR".equals(type_XT) || "AIRPORTSENDUSECAR".equals(type_XT)) {
                            tv_fly_train.setText(getString(R.string.xuantian5));

                            if(TextUtils.isEmpty(flightTrainNumber_XT) || TextUtils.equals("null",flightTrainNumber_XT)){
                                fly_train.setText(getString(R.string.nullstr));
                            }else{
                                fly_train.setText(flightTrainNumber_XT);
                            }

                            rl_fly_train.setVisibility(View.VISIBLE);
                        }else if("STATIONPICKUPUSECAR".equals(type_XT) || "STATIONSENDUSECAR".equals(type_XT)) {
                            tv_fly_train.setText(getString(R.string.xuantian4));

                            if(TextUtils.isEmpty(flightTrainNumber_XT) || TextUtils.equals("null",flightTrainNumber_XT)){
                                fly_train.setText(getString(R.string.nullstr));
                            }else{
                                fly_train.setText(flightTrainNumber_XT);
                            }

                            rl_fly_train.setVisibility(View.VISIBLE);
                        }else {
                            rl_fly_train.setVisibility(View.GONE);
                        }

                        //途经地点
                        List<OrderAddressBean> viaOrderAddressDTOList = JsonUtils.fromJson(orderMap.get("viaOrderAddressDTOList").toString(),new TypeToken<List<OrderAddressBean>>(){});
                        String viaAddress = "";
                        if (viaOrderAddressDTOList != null) {
                            for (int i =0 ; i < viaOrderAddressDTOList.size();i++) {
                                if (i == viaOrderAddressDTOList.size()-1) {
                                    viaAddress = viaAddress + viaOrderAddressDTOList.get(i).getAddress();
                                } else {
                                    viaAddress = viaAddress + viaOrderAddressDTOList.get(i).getAddress()+";";
                                }
                            }
                        }
                        if (!TextUtils.equals(viaAddress, "") &&!TextUtils.equals(viaAddress, "null")) {
                            viaPlaceLayout.setVisibility(View.VISIBLE);
                        } else {
                            viaPlaceLayout.setVisibility(View.GONE);
                        }
                        viaLocationView .setText(viaAddress);
                        //费用和公里数
                        Map<String, Object> orderBusinessDTO = JsonUtils.jsonToMap(orderMap .get("orderBusinessDTO").toString());
                        String orderFee = "";
                        String orderTotalMile = "";
                        if (orderBusinessDTO != null) {
                            orderFee = orderBusinessDTO.get("orderFee").toString();
                            orderTotalMile = orderBusinessDTO.get("orderTotalMile").toString();
                        }
                        if (!TextUtils.isEmpty(orderFee) && !TextUtils.equals("null",orderFee)) {
                            try {
                                orderFee = MapUtils.formatTwoDecimals(Double.valueOf(orderFee));
                            }catch (Exception e){
                                Log.e("RentDiaoduSentDetailsAc", "postFormComplete: ",e );
                            }

                            costDetailView .setText(orderFee);
                            ll_costDetailView.setVisibility(View.VISIBLE);
                        } else {
                            costDetailView .setText("");
                            ll_costDetailView.setVisibility(View.GONE);
                        }

                        ll_costDetailView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(orderTotalMile) && !TextUtils.equals("null",orderTotalMile)) {
                            try{
                                orderTotalMile = MapUtils.formatTwoDecimals(Double.valueOf(orderTotalMile));
                            }catch (Exception e){
                                Log.e("RentDiaoduSentDetailsAc", "postFormComplete: ",e );
                            }
                            totalMileView .setText(orderTotalMile);
                            ll_total_mile.setVisibility(View.VISIBLE);
                        } else {
                            totalMileView .setText("");
                            ll_total_mile.setVisibility(View.GONE);
                        }

                        //往返
                        String isComeBack = (String) orderMap .get("isComeBack");
                        if (!TextUtils.isEmpty(isComeBack) && !TextUtils.equals("null",isComeBack)) {
                            if (TextUtils.equals("YES", isComeBack)) {
                                isComeBackView.setText(getString(R.string.wangfang));
                                isComeBackView.setTextColor(getResources().getColor(R.color.c1));
                            } else {
                                isComeBackView.setText(getString(R.string.dancheng));
                                isComeBackView.setTextColor(getResources().getColor(R.color.c8));
                            }
                        } else {
                            isComeBackView.setText(getString(R.string.dancheng));
                            isComeBackView.setTextColor(getResources().getColor(R.color.c8));
                        }

                        //陪备司机
                        String pebeiDriverStr = (String) orderMap .get("isNeedDriver");
                        LogUtils.logJson("devtag", pebeiDriverStr + "pebeiDriverStr");
                        if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals("null",pebeiDriverStr)) {
                            if (TextUtils.equals("YES", pebeiDriverStr)) {
                                needDriverLayout.setVisibility(View.VISIBLE);
                                needDriverView.setText(getString(R.string.shi));
                                needDriverView.setTextColor(getResources().getColor(R.color.c1));
                            } else if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals("null",pebeiDriverStr) && TextUtils.equals("NO", pebeiDriverStr)) {
                                needDriverLayout.setVisibility(View.VISIBLE);
                                needDriverView.setText(getString(R.string.fou));
                                needDriverView.setTextColor(getResources().getColor(R.color.c8));
                            } else {
                                needDriverLayout.setVisibility(View.GONE);
                            }
                        } else {
                            needDriverLayout.setVisibility(View.GONE);
                        }

                        // Appends the application images to applyImages, which keeps earlier
                        // entries, and then picks only those whose URL ends in an image suffix for
                        // the grid.
                        List<ImageDetailBean> applyImgList = JsonUtils.fromJson((String) orderMap .get("applyImgList"), new TypeToken<List<ImageDetailBean>>() {});

                        if (applyImgList != null && applyImgList.size() != 0) {

                            applyImages.addAll(applyImgList);

                        }

                        List<ImageDetailBean> showFinish2 = new ArrayList<ImageDetailBean>();



                        if (applyImages != null && applyImages.size() != 0) {
                            for (int i = 0; i < applyImages.size(); i++) {
                                ImageDetailBean detailBean = applyImages.get(i);
                                String imgUrl = detailBean.getImgUrl();
                                if (!JsonUtils.isNullOrEmpty(imgUrl)) {

                                    if (imgUrl.endsWith("jpg") || imgUrl.endsWith("png") || imgUrl.endsWith("jpeg") || imgUrl.endsWith("bmp") || imgUrl.endsWith("gif")) {
                                        showFinish2.add(detailBean);
                                    }
                                }

                            }

                        }

                        // With at least one image URL, the grid is shown in preview mode;
                        // otherwise the no-image text takes its place.
                        if (showFinish2.size() != 0) {
                            noImageView.setVisibility(View.GONE);
                            picLayout.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(SCRentDiaoduSentDetailsActivity.this, showFinish2, true);
                            picGridView.setAdapter(imagePreviewAdapter);
                        } else {
                            noImageView.setVisibility(View.VISIBLE);
                            picLayout.setVisibility(View.GONE);
                        }

                        // OWNCOMPANYCAR orders always pass their check images and logs to the
                        // helper and show history. Other orders pass them only when the global
                        // showCheckInfo flag is set, otherwise empty strings. They show history
                        // only when showActionList is set.
                        String logList11 = (String) orderMap .get("logList");
                        String checkImgList = (String) orderMap .get("checkImgList");
                        if (gonghuo) {
                            attachmentHelper.showCheckInfo(checkImgList, logList11, SCRentDiaoduSentDetailsActivity.this, false);
                            historyView.setVisibility(View.VISIBLE);
                        } else {
                            if (CarEasyApplication.showCheckInfo) {
                                attachmentHelper.showCheckInfo(checkImgList, logList11, SCRentDiaoduSentDetailsActivity.this, false);

                            } else {
                                attachmentHelper.showCheckInfo("", "", SCRentDiaoduSentDetailsActivity.this, false);
                            }
                            if (CarEasyApplication.showActionList) {
                                historyView.setVisibility(View.VISIBLE);
                            } else {
                                historyView.setVisibility(View.GONE);
                            }
                        }

                        ll_total_mile.setVisibility(View.GONE);

                        // The content area appears only after every field above has been read; an
                        // exception earlier in this block keeps it hidden and shows system_error.
                        contentLayout.setVisibility(View.VISIBLE);

                        // The check person row needs both the global showCheckInfo flag and a
                        // non-empty, non-"null" name.
                        if (CarEasyApplication.showCheckInfo) {
                            String checkUserName = orderMap.get("checkUserRealName").toString();
                            if (!TextUtils.isEmpty(checkUserName) && !"null".equals(checkUserName)){
                                checkPersonView .setText(checkUserName);
                                checkLayout . setVisibility(View.VISIBLE);
                            } else {
                                checkLayout . setVisibility(View.GONE);
                            }
                        } else {
                            checkLayout . setVisibility(View.GONE);
                        }

                        // Captured as final for the dial listener below. The listener is attached
                        // only when an associate person exists, and a null or empty phone gives a
                        // toast instead of the dialer.
                        final String associatePhone = orderMap .get("associatePhone").toString();
                        String associatePersonStr = orderMap .get("associatePeople").toString();
                        if (!TextUtils.isEmpty(associatePersonStr) && !"null".equals(associatePersonStr)) {
                            associatePersonView .setText(associatePersonStr);
                            associatePhoneView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //拨打电话
                                    if (!JsonUtils.isNullOrEmpty(associatePhone)) {
                                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + associatePhone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        showToast(R.string.phone_num_is_null);
                                    }
                                }
                            });
                            associateLayout . setVisibility(View.VISIBLE);
                        } else {
                            associateLayout . setVisibility(View.GONE);
                        }

                        // The associate address row is shown independently of the associate person
                        // row.
                        String associateAddressStr = orderMap .get("associateAddress").toString();
                        if (!TextUtils.isEmpty(associateAddressStr) && !"null".equals(associateAddressStr)) {
                            associateAddressView .setText(associateAddressStr);
                            associateAddressLayout . setVisibility(View.VISIBLE);
                        } else {
                            associateAddressLayout . setVisibility(View.GONE);
                        }


                    } else {
                        // A response whose result is not "success" shows the server's message and
                        // leaves the content hidden.
                        showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }

            }
        });
        // Starts the request; the views are filled later in the callback above, not here.
        httpRequestTask.execute(ApiUrls.mobileOrderDetailUrl, params);
    }

    /**
     * Wraps each order car in an assist driver record holding its car number, driver name and the
     * car bean itself. It then hands the records, the whole order map and the order number to the
     * manager, which draws them into linearLayout2.
     */
    private void showAssistDrivers(List<OrderCarBean> orderCarDTOList, Map<String, Object> orderMap) {
        List<AssistDriverFinishBean> listAssist = new ArrayList<>();
        for (OrderCarBean orderCarBean : orderCarDTOList) {
            AssistDriverFinishBean bean = new AssistDriverFinishBean();
            bean.setCarNO(orderCarBean.getCarNo());
            bean.setDriverName(orderCarBean.getDriverUserRealName());
            bean.setOrderCarBean(orderCarBean);
            listAssist.add(bean);
        }

        LinearLayout linearLayout = findViewById(R.id.linearLayout2);
        // The local variable has the same name as the class, and the variable takes precedence
        // over the type. The fully qualified name is therefore needed to reach the static create
        // method.
        AssistDriverListManager AssistDriverListManager = com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistDriverListManager.create();
        // paicheListBean is not null after onCreate, so this normally passes the intent bean's
        // order number.
        String orderNo = paicheListBean != null ? paicheListBean.getOrderSn() : "";
        AssistDriverListManager.showList(this, linearLayout, listAssist, orderMap, orderNo);
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate. It dismisses any dialog
     * still open so its window is not left attached to a finished activity, and it clears the
     * shared static callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (remarkDialog2 != null) {
            remarkDialog2.dismiss();
            remarkDialog2 = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }

        if (simpleCallback != null) {
            simpleCallback = null;
        }
    }

    /**
     * Routes clicks by view id. The call row dials the applicant phone, update opens the modify
     * screen, and chedan opens the cancel dialog. The remark row opens the remark dialog, and the
     * attachment row opens the attachment list.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The call row does nothing until the detail response has stored a non-empty phone.
        if (i == R.id.callphone) {
            //拨打电话
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (i == R.id.update) {
            //修改订单
            openModifyOrder();
        } else if (i == R.id.chedan) {
            //撤销订单
            showCancelDialog();
        }else if (i == R.id.ll_add_remark) {
            //添加备注
            showRemarkDialog();
        }else if (i == R.id.ll_attach) {
            //附件
            if (attachments != null && attachments.size() != 0) {
                // Opens the list only when the detail response kept at least one non-image
                // attachment; otherwise a toast says there is none.
                RentAttachListActivity.start(this, attachments);
            } else {
                showToast(R.string.nodatanowattach);
            }

        }
    }

    /**
     * Builds a new remark dialog on each call and replaces remarkDialog2. Submit requires
     * non-empty trimmed text and otherwise shows the hint as a toast and keeps the dialog open. On
     * valid text it closes the dialog and posts the note with the order id. The server message is
     * always shown, and only a "success" result closes the screen.
     */
    private void showRemarkDialog() {
        final View inflate = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        remarkDialog2 = CommonUtils.showCenterDialog(SCRentDiaoduSentDetailsActivity.this, inflate, 1f, 0.5f);
        TextView title = (TextView)inflate.findViewById(R.id.title);
        title.setText(getString(R.string.add_remark));
        final EditText editText = (EditText)inflate.findViewById(R.id.et_reason);
        // Same stroked background style as the reason field in the cancel dialog.
        Drawable background = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,getResources().getColor(R.color.bg),
                DensityUtils.dp2px(this,2),DensityUtils.dp2px(this,1),
                getResources().getColor(R.color.bg));
        editText.setBackgroundDrawable(background);
        editText.setHint(getString(R.string.inputdanweibeizhu));

        TextView tv_tip = (TextView) inflate.findViewById(R.id.tv_tip);
        tv_tip.setText(getString(R.string.add_remark_tip));
        tv_tip.setVisibility(View.VISIBLE);

        Button submit = (Button)inflate.findViewById(R.id.dialogsubmit);
        Button cancel = (Button)inflate.findViewById(R.id.dialogcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkDialog2.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remark = editText.getText().toString().trim();
                if (JsonUtils.isNullOrEmpty(remark)) {
                    showToast(R.string.inputdanweibeizhu);
                } else {
                    // The dialog closes before the request is sent, so a failed request leaves the
                    // user on the details screen without the dialog.
                    remarkDialog2.dismiss();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("note", remark);
                    params.put("orderId", paicheListBean.getOrderId());
                    HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SCRentDiaoduSentDetailsActivity.this, null);
                    httpRequestTask2.setRequestMode(0);
                    httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void postFormComplete(Map<String, Object> resultMap, Map<String, String> headerMap) {
                            String result = (String) resultMap.get("result");
                            String message = (String) resultMap.get("message");
                            CommonUtils.showToast(SCRentDiaoduSentDetailsActivity.this, "" + message);
                            // Only an exact "success" result closes this screen, and the message
                            // toast above appears in either case.
                            if (!JsonUtils.isNullOrEmpty(result) && TextUtils.equals("success", result)) {
                                finish();
                            }
                        }
                    });
                    httpRequestTask2.execute(ApiUrls.addRemarkUrl, params);
                }
            }
        });
    }

    /**
     * 修改订单
     */
    private void openModifyOrder() {
        if ("PROFESSION_CAR".equals(paicheListBean.getOrderEntry())) {
            CommonUtils.showToastRes(this, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
        } else {
            SCRentStartDiaoduActivity.startActivity6(this,paicheListBean, simpleCallback,dialogListener,true, roleType, organId, userId, false);
        }

    }



    /**
     * Lists the cars stored on the intent bean, not those from the detail response. It sizes the
     * list so the dialog fits its window height, and on submit it sends the ids of the cars marked
     * selected on those beans.
     */
    private void showCancelDialog() {
        final List<OrderCarListBean> orderCarList = paicheListBean.getOrderCarList();
        final View inflate3 = View.inflate(SCRentDiaoduSentDetailsActivity.this, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        cancelDialog = CommonUtils.showDialog(SCRentDiaoduSentDetailsActivity.this, inflate3, 1f, 0.5f);
        TextView title = (TextView)inflate3.findViewById(R.id.title);
        LinearLayout top = (LinearLayout)inflate3.findViewById(R.id.top);
        LinearLayout bottom = (LinearLayout)inflate3.findViewById(R.id.bottom);
        LinearLayout middle = (LinearLayout)inflate3.findViewById(R.id.middle);
        final EditText editText = (EditText)inflate3.findViewById(R.id.et_reason);
        Drawable background1 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,getResources().getColor(R.color.bg),
                DensityUtils.dp2px(this,2),DensityUtils.dp2px(this,1),
                getResources().getColor(R.color.bg));
        editText.setBackgroundDrawable(background1);
        title.setText(getString(R.string.please_select_withdraw_order_info));
        ListView listView = inflate3.findViewById(R.id.list);
        OrderCarListAdapter orderCarListAdapter = new OrderCarListAdapter(SCRentDiaoduSentDetailsActivity.this,orderCarList);

        listView.setAdapter(orderCarListAdapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // measure(0,0) measures the three fixed parts with an unspecified size so their natural
        // heights can be read before layout.
        top.measure(0,0);
        bottom.measure(0,0);
        middle.measure(0,0);
        int i = CommonUtils.getListViewHeight(listView);
        WindowManager.LayoutParams layoutParams1 = cancelDialog.getWindow().getAttributes();
        int wholeH = layoutParams1.height;
        int tH = top.getMeasuredHeight();
        int bH = bottom.getMeasuredHeight();
        int mH = middle.getMeasuredHeight();
        // The list gets whatever height is left after the top, middle and bottom parts, shrunk to
        // its own content height if that is smaller. For example, a window of 1000 with parts of
        // 100, 180 and 120 leaves 600. A list needing 350 gets 350 and the window becomes 750,
        // while a list needing 900 is capped at 600 and the window stays 1000.
        int surH =  wholeH - tH - bH - mH;

        if (i < surH) {
            surH = i;
        }
        layoutParams.height = surH;
        layoutParams1.height = tH + bH + surH + mH;

        listView.setLayoutParams(layoutParams);

        cancelDialog.getWindow().setAttributes(layoutParams1);

        Button submitCancel = (Button)inflate3.findViewById(R.id.dialogsubmit);
        Button cancelCancel = (Button)inflate3.findViewById(R.id.dialogcancel);

        submitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of the selected cars into a JSON array at consecutive indexes.
                // For example, if the second and fourth cars are selected, the array holds their
                // two ids at indexes 0 and 1. The try is there because JSONArray.put with an index
                // declares a checked exception.
                JSONArray jsonArray = new JSONArray();
                boolean isCheck = false;
                String orderCarIds = "";
                try {
                    int j = 0;
                    for (int i = 0; i < orderCarList.size(); i++) {
                        if (orderCarList.get(i).isSelected()) {
                            jsonArray.put(j, orderCarList.get(i).getOrderCarId());
                            j = j + 1;
                            isCheck = true;
                        }
                    }
                    orderCarIds = jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(SCRentDiaoduSentDetailsActivity.this,getString(R.string.system_error));
                }
                // With nothing selected, a toast asks for a selection and the dialog stays open;
                // nothing is sent.
                if (!isCheck) {
                    CommonUtils.showToastRes(SCRentDiaoduSentDetailsActivity.this, R.string.please_select_first);
                    return;
                }
                // The reason may be empty; it is sent as typed, after trimming.
                final    String       reason            = editText.getText().toString().trim();
                cancelDialog.dismiss();
                Map<String, String> params = new HashMap<String, String>();
                // Posts the order id, the JSON array text of car ids and the reason to the
                // cancel-dispatch URL.
                params.put("orderId", paicheListBean.getOrderId());
                params.put("orderCarIdJson", orderCarIds);
                params.put("reason", reason);
                HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SCRentDiaoduSentDetailsActivity.this, null);
                httpRequestTask2.setRequestMode(0);
                httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void postFormComplete(Map<String, Object> resultMap, Map<String, String> headerMap) {
                        try {
                            String result = resultMap.get("result").toString();
                            String message = resultMap.get("message").toString();
                            // On success, the screen closes first and then the shared callback is
                            // told when one is set. The server message is shown whatever the
                            // result. A missing result or message throws and is only printed, so
                            // no toast appears.
                            if ("success".equals(result)) {
                                finish();
                                if (simpleCallback != null) {
                                    simpleCallback.onDone();
                                }
                            }
                            CommonUtils.showToast(SCRentDiaoduSentDetailsActivity.this, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                httpRequestTask2.execute(ApiUrls.mobileCancelDispatchUrl, params);
            }
        });
        // Cancelling only closes the dialog; car selections made in it remain set on the beans.
        cancelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });

    }



    /**
     * Any AssistFinishEvent posted while this screen is registered closes it. MAIN thread mode
     * delivers the event on the main thread, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        finish();
    }

}
