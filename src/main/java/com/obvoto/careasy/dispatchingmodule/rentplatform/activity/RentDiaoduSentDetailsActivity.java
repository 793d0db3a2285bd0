/*
 * Shows the details of one rental order that has already been dispatched, and lets a dispatcher
 * change the dispatch, withdraw dispatched cars, add a remark, view attachments and the car
 * positions. onCreate reads the order summary from the launching Intent, binds the views and then
 * requests the full order once. The loadOrderDetail callback fills every section, keeps the logs,
 * car list and attachments in fields for the click handlers, and only then reveals the content.
 * The change, withdraw and remark actions each send their own request and close the screen on
 * success, as does any AssistFinishEvent posted on EventBus.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.graphics.drawable.GradientDrawable;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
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
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentDiaoduChedanAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.ActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 租车平台调度已派车
 */
public class RentDiaoduSentDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView applyNoView;
    private TextView totalMileView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView userCarPersonView;
    private TextView userPersonNumView;
    private TextView useCarDataView;
    private TextView carUserSpacesView;
    private TextView useCarTypeView;
    private TextView reasonView;
    private TextView remarkView;
    private TextView dispatcherView;
    private TextView carNosView;
    private TextView driversView;
    private AlwaysMarqueeTextView viaLocationView;
    private LinearLayout viaPlaceLayout;
    private LinearLayout dispatcherLayout;
    private LinearLayout carNosLayout;
    private LinearLayout driversLayout;
    private LinearLayout bottomLayout;
    private TextView wfView;
    private LinearLayout peibeiDriverLayout;
    private TextView peibeiDriverView;
    private TextView noneView;
    private NoScrollGridView picGridView;
    private LinearLayout qianpiLayout;
    private TextView qianpiPersonView;
    private LinearLayout picLayout;
    private LinearLayout associateLayout;
    private TextView associatePersonView;
    private ImageView associatePhoneView;
    private LinearLayout associateAddressLayout;
    private TextView associateAddressView;
    private LinearLayout projectNoLayout;
    private TextView projectNoView;
    /**
     * JSON text taken from the detail response and passed unchanged to the history screen with
     * orderLogTypeMap, so it stays null until loadOrderDetail succeeds.
     */
    private String applyLogTypeMap;
    private String orderLogTypeMap;
    // 整个界面的内容
    private RelativeLayout contentLayout;
    /**
     * Number dialed by the callphone row. onClick returns without dialing while it is null or
     * empty.
     */
    private String phoneNumber;
    private ImageView userPersonPhoneView;
    private TextView upLocationView;
    private TextView downLocationView;
    private TextView userPersonView;
    private TextView historyView;
    /**
     * Order summary from the launching Intent. onCreate replaces a missing one with an empty bean,
     * so the other methods call it without null checks, though its order id and number may then be
     * null.
     */
    private RentPaicheListBean paicheBean;

    // 备注
    private Dialog remarkDialog;
    private Dialog withdrawDialog;
    /**
     * Static, so every instance of this screen shares one listener. It is passed on to the change
     * screen and called after a successful withdraw, and onDestroy clears it.
     */
    private static ActionCallback refreshListener;
    /**
     * Handed to the change screen so that it can close this screen through onAction. onDismiss
     * does nothing.
     */
    private ActionListener finishListener = new ActionListener() {
        @Override
        public void onAction() {
            finish();
        }
        @Override public void onDismiss() {}
    };
    private LinearLayout callPhoneLayout;
    private LinearLayout attachLayout;
    private LinearLayout addRemarkLayout;
    @BindView(R.id.fly_train)
    TextView fly_train;
    @BindView(R.id.rl_fly_train)
    RelativeLayout rl_fly_train;
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;

    private LinearLayout carPositionLayout;
    private NoScrollListView usePersonListView;
    private NoScrollListView sendCarListView;
    private LinearLayout sendCarLayout;

    /**
     * Candidate images for the picture grid. loadOrderDetail appends the response's apply images
     * here and then filters them into a separate list for the adapter.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    /**
     * Owns the approval section. initViews must call bindViews before loadOrderDetail calls
     * showCheckInfo on it.
     */
    private CheckPicHelper attachHelper = new CheckPicHelper();

    @BindView(R.id.ll_car_type)
    LinearLayout ll_car_type;
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;
    @BindView(R.id.ll_costDetailView)
    LinearLayout ll_costDetailView;
    @BindView(R.id.costDetailView)
    TextView costDetailView;
    @BindView(R.id.ll_total_mile)
    LinearLayout ll_total_mile;

    private PersonInfoView driverInfoView;
    private AlwaysMarqueeTextView organNameView;
    private AlwaysMarqueeTextView jobNoView;

    /**
     * Read from the Intent before initViews. It decides whether the car position row and the
     * bottom buttons are shown at all.
     */
    private boolean showButton;

    /**
     * JSON strings from the detail response. loadOrderDetail parses scopeEnumMap and typeEnumMap
     * into code-to-text maps and reads the remark from remarkMap.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private String organId;
    private String roleType;
    private String userId;
    private String remarkMap;

    /**
     * Filled with numbered log entries by loadOrderDetail and passed to the history screen. It is
     * only appended to, and loadOrderDetail runs only once, from onCreate.
     */
    private List<NewOrderLogBean> orderLogList = new ArrayList<>();
    /**
     * Car number and driver name for each dispatched car, in response order. The car position
     * screen receives it when the row is tapped.
     */
    private List<OrderCarListBean> carList = new ArrayList<>();

    /**
     * Non-image attachments from the response, each tagged with a group. The attach row opens the
     * list screen only when this is non-empty.
     */
    private List<RentAttachmentBean> attachmentList = new ArrayList<>();

    /**
     * The order of steps matters. The Intent is read before initViews because initViews uses
     * showButton and the order entry. initTitleBar runs before loadOrderDetail because the
     * response callback sets the history button's visibility. The views must be bound before the
     * order number and detail are shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_diaodu_sent_details);
        // Binds the @BindView fields such as the flight row and car type row. Those fields are
        // null until this call.
        ButterKnife.bind(this);
        // Registered so that onReceiveEvent can close the screen. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paicheBean = bundle.getParcelable("mRentPaicheListBean");
            roleType = bundle.getString("roleType");
            organId=bundle.getString("organId");
            userId=bundle.getString("userId");
            showButton = bundle.getBoolean("isShowButton");
        }
        // A default bean keeps later calls such as getOrderSn and getOrderId from hitting a null
        // order when the Intent has no extras.
        if ( paicheBean == null ) {
            paicheBean = new RentPaicheListBean();
        }
        initViews();
        initTitleBar();
        showApplyNo();
        loadOrderDetail();
        bindCarLocation();
    }

    /**
     * The car position row is visible only when showButton is set. carList is passed by reference,
     * so the row shows an empty list until the detail response has filled it.
     */
    private void bindCarLocation() {
        carPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paicheBean != null){
                    // paicheBean is never null after onCreate, so this check always passes.
                    RentDiaoDuCarLocationActivity.startWithOrder(RentDiaoduSentDetailsActivity.this, paicheBean.getOrderId(), carList);
                }
            }
        });
    }

    /**
     * The right title button opens the operation history. It starts hidden, and loadOrderDetail
     * decides whether to show it.
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.orderdetails));
        historyView = helper.getRightTitleView();
        historyView.setVisibility(View.GONE);
        historyView.setText(getResources().getString(R.string.history));
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentDiaoduSentDetailsActivity.this, RentNewOrderCZJLActivity.class);
                Bundle bundle = new Bundle();
                // orderLogList is an ArrayList, which is Serializable, so the cast holds. The two
                // type-map strings are null if the detail request has not succeeded.
                bundle.putSerializable("messageInforList", (Serializable) orderLogList);
                bundle.putString("applyLogTypeEnumMapStr", applyLogTypeMap);
                bundle.putString("orderLogTypeEnumMapStr", orderLogTypeMap);
                bundle.putBoolean("isShowName", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the views by id and sets which actions are visible. The whole content stays hidden
     * until the detail response has been applied.
     */
    private void initViews(){
        attachLayout = (LinearLayout)findViewById(R.id.ll_attach);
        attachLayout.setVisibility(View.VISIBLE);
        addRemarkLayout = findViewById(R.id.ll_add_remark);
        // The remark row follows an application-wide flag that is read once, when the views are
        // built.
        if (CarEasyApplication.showAddRemark){
            addRemarkLayout.setVisibility(View.VISIBLE);
        }else{
            addRemarkLayout.setVisibility(View.GONE);
        }

        addRemarkLayout.setOnClickListener(this);
        usePersonListView = (NoScrollListView)findViewById(R.id.listview_useperson);
        sendCarListView = (NoScrollListView)findViewById(R.id.listview_send_car);
        jobNoView = (AlwaysMarqueeTextView)findViewById(R.id.jobNo);
        organNameView = findViewById(R.id.tv_organ_name);
        driverInfoView = (PersonInfoView) findViewById(R.id.pv_driver);
        carPositionLayout = (LinearLayout)findViewById(R.id.ll_car_position);
        // Lets the helper find its own views in this layout before showCheckInfo is used.
        attachHelper.bindViews(this);
        applyNoView = (TextView)findViewById(R.id.applyno);
        startDateView = (TextView)findViewById(R.id.startDate);
        endDateView = (TextView)findViewById(R.id.endDate);
        userPersonView = (TextView)findViewById(R.id.userperson);
        userPersonPhoneView = (ImageView)findViewById(R.id.userpersonphone);
        userCarPersonView = (TextView)findViewById(R.id.usercarperson);
        qianpiLayout = (LinearLayout)findViewById(R.id.qianpi_ll);
        qianpiPersonView = (TextView)findViewById(R.id.qianpiPerson);

        userPersonNumView = (TextView)findViewById(R.id.userPersonNum);
        useCarDataView = (TextView)findViewById(R.id.useCarData);
        carUserSpacesView = (TextView)findViewById(R.id.carUserSpaces);
        useCarTypeView = (TextView)findViewById(R.id.useCarType);
        reasonView = (TextView)findViewById(R.id.reason);
        remarkView = findViewById(R.id.beizu);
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

        wfView = (TextView) findViewById(R.id.tv_wf);
        peibeiDriverLayout = (LinearLayout) findViewById(R.id.ll_peibeidriver);
        peibeiDriverView = (TextView) findViewById(R.id.tv_peibeidriver);

        noneView = (TextView) findViewById(R.id.tv_wu);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_all);
        picLayout = findViewById(R.id.ll_pic);
        contentLayout.setVisibility(View.GONE);

        MiddleButton updateBt = (MiddleButton) findViewById(R.id.update);
        updateBt.setOnClickListener(this);
        MiddleButton chedanBt = (MiddleButton) findViewById(R.id.chedan);
        chedanBt.setSituation(4);
        chedanBt.setOnClickListener(this);
        associateLayout = (LinearLayout) findViewById(R.id.associate_person_ll);
        associatePersonView = (TextView) findViewById(R.id.associate_person);
        associatePhoneView = (ImageView) findViewById(R.id.associate_phone);
        associateAddressLayout = (LinearLayout) findViewById(R.id.associate_address_ll);
        associateAddressView = (TextView) findViewById(R.id.associate_address);

        projectNoLayout = (LinearLayout)findViewById(R.id.ll_projectno);
        projectNoView = (TextView)findViewById(R.id.tv_projectno);

        // With buttons enabled, both the change and withdraw buttons are shown unless the order
        // entry narrows it. TRANSFER_IN keeps only the change button and TRANSFER_OUT keeps only
        // the withdraw button. Any other entry, or none, keeps both.
        if(showButton) {
            carPositionLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            updateBt.setVisibility(View.VISIBLE);
            chedanBt.setVisibility(View.VISIBLE);

            String orderEntry = paicheBean.getOrderEntry();
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null",orderEntry)
                    && TextUtils.equals(orderEntry,"TRANSFER_IN")){
                chedanBt.setVisibility(View.GONE);
                updateBt.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null",orderEntry)
                    && TextUtils.equals(orderEntry,"TRANSFER_OUT")){
                chedanBt.setVisibility(View.VISIBLE);
                updateBt.setVisibility(View.GONE);
            }

        } else {
            carPositionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            updateBt.setVisibility(View.GONE);
            chedanBt.setVisibility(View.GONE);
        }
    }

    // 设置申请单号
    private void showApplyNo() {
        // Shows the order number from the Intent at once, before the detail request returns.
        applyNoView.setText(paicheBean.getOrderSn());
    }

    // 信息更新
    private void loadOrderDetail() {
        // Requests the full order by id and applies the response on the callback. A response other
        // than "success" shows its message. Any exception while parsing shows the system error
        // toast, and the content then stays hidden because it is revealed only at the end.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", paicheBean.getOrderId());
        task.setRequestType(0);
        task.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> headerField) {
                try {
                    String result = (String) map.get("result");
                    // map.get("result") is cast and compared directly, so a missing result throws
                    // and lands in the catch below.
                    if (result.equals("success")) {
                        // The model holds the order itself as a JSON string, plus lookup tables
                        // keyed by code that turn order codes into display text.
                        Map<String, Object> Data = JsonUtils.jsonToMap(map.get("model").toString());
                        // 附件列表
                        List<RentAttachmentBean> mattachList = JsonUtils.fromJson((String) Data.get("attachmentList"), new TypeToken<List<RentAttachmentBean>>() {
                        });
                        // Attachments whose URL ends in an image extension are left out of the
                        // attachment list, because those images go through the image grid instead.
                        // The extension match ignores case, so "x.JPG" is not kept here as an
                        // attachment.
                        if(mattachList!=null && mattachList.size()!=0){
                            for(int i =0;i <mattachList.size();i++){
                                RentAttachmentBean bean = mattachList.get(i);
                                String url = bean.getUrl();
                                if(!JsonUtils.isNullOrEmpty(url)){
                                    if(!url.toLowerCase(Locale.ROOT).endsWith("jpg")&&!url.toLowerCase(Locale.ROOT).endsWith("png")&&!url.toLowerCase(Locale.ROOT).endsWith("jpeg")&&!url.toLowerCase(Locale.ROOT).endsWith("bmp")&&!url.toLowerCase(Locale.ROOT).endsWith("gif")){
                                        attachmentList.add(bean);
                                    }
                                }
                            }
                        }
                        // Each kept attachment is put in one group by module text. "check_level"
                        // is tested first, so a module containing both keys goes to group TWO.
                        // "usecar_apply_base" gives ONE and any other module gives THREE. An empty
                        // module leaves the group unset.
                        if(attachmentList!=null && attachmentList.size()!=0){
                            for(int i =0;i<attachmentList.size();i++){
                                RentAttachmentBean bean = attachmentList.get(i);
                                String module = bean.getModule();
                                if(!JsonUtils.isNullOrEmpty(module)){
                                    if(module.contains("check_level")){
                                        bean.setTopName(getString(R.string.check_attach));
                                        bean.setTopId("TWO");
                                    }else if(module.contains("usecar_apply_base")){
                                        bean.setTopName(getString(R.string.apply_attach));
                                        bean.setTopId("ONE");
                                    }else{
                                        bean.setTopName(getString(R.string.other_attach));
                                        bean.setTopId("THREE");
                                    }
                                }
                            }
                        }
                        // These lookups call toString with no null check, so a missing key throws
                        // and the whole detail is abandoned through the catch.
                        String order = Data.get("order").toString();
                        scopeEnumMap = Data.get("scopeEnumMap").toString();
                        typeEnumMap = Data.get("typeEnumMap").toString();
                        remarkMap = Data.get("remarkMap").toString();
                        Map<String, Object> orderdata = JsonUtils.jsonToMap(order);

                        // These are cast rather than converted, so a value that is not a string
                        // throws ClassCastException and ends up in the catch.
                        applyLogTypeMap = (String) Data.get("applyLogTypeEnumMap");
                        orderLogTypeMap = (String) Data.get("orderLogTypeEnumMap");

                        // Each log gets a 1-based sequence number as text before it is stored.
                        // With three logs they read "1", "2" and "3".
                        List<NewOrderLogBean> logList = JsonUtils.fromJson((String) orderdata.get("logList"), new TypeToken<List<NewOrderLogBean>>() {
                        });
                        if(logList!=null && logList.size()!=0){
                            int size = 0;
                            for(int i =0;i<logList.size();i++){
                                size++;
                                logList.get(i).setNum(""+size);
                                orderLogList.add(logList.get(i));
                            }
                        }
                        // The dispatched cars drive several sections: the car list adapter, the
                        // assist drivers, the joined car and driver text, the driver contacts and
                        // the dispatcher names.
                        List<OrderCarBean> orderCarList = JsonUtils.fromJson(orderdata.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>(){});
                        // 信息处理
                        Map<String,String> dispatcherMap = new HashMap<>();
                        if(orderCarList!=null && orderCarList.size()!=0){
                            sendCarLayout.setVisibility(View.VISIBLE);

                            // With cars present the send-car section is shown and listed one row
                            // per car. With no cars, all four car sections are hidden in the else
                            // branch.
                            OrderCarAdapter adapter = new OrderCarAdapter(RentDiaoduSentDetailsActivity.this, orderCarList);
                            sendCarListView.setAdapter(adapter);
                            // 处理协驾司机信息
                            showAssistDrivers(orderCarList, orderdata);
                            // 提取调度员  车牌  司机姓名
                            String carNosEnd = "";
                            String driversEnd = "";
                            // Builds the text lists with ";" between entries and none after the
                            // last. Three cars A1, B2 and C3 give "A1;B2;C3". Each car is also
                            // copied into carList for the position screen.
                            for ( int i=0; i<orderCarList.size(); i++) {
                                OrderCarListBean orderCarListBean = new OrderCarListBean();
                                orderCarListBean.setCarNo(orderCarList.get(i).getCarNo());
                                orderCarListBean.setDriverUserRealName(orderCarList.get(i).getDriverUserRealName());

                                carList.add(orderCarListBean);

                                OrderCarBean carBean = orderCarList.get(i);
                                // A null car skips the dispatcher and text step, but carList has
                                // already read it above.
                                if ( carBean != null) {
                                    String dispatchUserId = carBean.getDispatchUserId();
                                    String dispatchUserRealName = carBean.getDispatchUserRealName();
                                    dispatchUserRealName = StringDisplayUtil.nullToEmpty(dispatchUserRealName);
                                    dispatcherMap.put(dispatchUserId, dispatchUserRealName);

                                    if ( i == orderCarList.size()-1) {
                                        carNosEnd = carNosEnd + carBean.getCarNo();
                                        driversEnd = driversEnd + carBean.getDriverUserRealName();
                                    } else {
                                        carNosEnd = carNosEnd + carBean.getCarNo() + ";";
                                        driversEnd = driversEnd + carBean.getDriverUserRealName() + ";";
                                    }
                                }
                            }

                            // One contact entry per car, built from the driver's name and phone,
                            // with post and company left blank.
                            List<PersonInfoBean> personInfoBeans = new ArrayList<PersonInfoBean>();
                            for (OrderCarBean carBean : orderCarList){
                                PersonInfoBean infoBean = new PersonInfoBean();
                                infoBean.setName(carBean.getDriverUserRealName());
                                infoBean.setPhone(carBean.getDriverUserPhone());
                                infoBean.setPost("");
                                infoBean.setCompany("");
                                personInfoBeans.add(infoBean);
                            }

                            driverInfoView.setPersonInfos(personInfoBeans,false,true);

                            // 车牌 司机
                            if ( TextUtils.isEmpty(carNosEnd)) {
                                carNosLayout.setVisibility(View.GONE);
                            } else {
                                carNosLayout.setVisibility(View.GONE);
                                carNosView.setText(carNosEnd);
                            }
                            if ( TextUtils.isEmpty(driversEnd)) {
                                driversLayout.setVisibility(View.GONE);
                            } else {
                                driversLayout.setVisibility(View.GONE);
                                driversView.setText(driversEnd);
                            }
                            // HashMap iteration order is not the car order. So dispatchers with
                            // ids 1 and 2 may show as "A;B" or as "B;A". The index check leaves
                            // out the ";" after whichever entry comes last.
                            Iterator<String> iterator = dispatcherMap.keySet().iterator();
                            String dispatcherTemp = "";
                            int index = 0;
                            while ( iterator.hasNext()) {
                                String userId = iterator.next();
                                if ( index == dispatcherMap.size()-1) {
                                    dispatcherTemp = dispatcherTemp + dispatcherMap.get(userId);
                                } else {
                                    dispatcherTemp = dispatcherTemp + dispatcherMap.get(userId) + ";";
                                }
                                index++;
                            }

                            // The dispatcher row is hidden when the joined text is empty. A single
                            // dispatcher with a null name gives empty text, so the row is hidden.
                            if ( TextUtils.isEmpty(dispatcherTemp)) {
                                dispatcherLayout.setVisibility(View.GONE);
                            } else {
                                dispatcherLayout.setVisibility(View.VISIBLE);
                                dispatcherView.setText(dispatcherTemp);
                            }

                        }else{
                            dispatcherLayout.setVisibility(View.GONE);
                            sendCarLayout.setVisibility(View.GONE);
                            carNosLayout.setVisibility(View.GONE);
                            driversLayout.setVisibility(View.GONE);
                        }

                        // Cast without conversion. Empty text, or text that reads "null", hides
                        // the project row.
                        String expenseProjectNo = (String) orderdata.get("expenseProjectNo");
                        if(!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null",expenseProjectNo)){
                            projectNoLayout.setVisibility(View.VISIBLE);
                            projectNoView.setText(expenseProjectNo);
                        }else{
                            projectNoLayout.setVisibility(View.GONE);
                        }

                        // 显示车型
                        List<OrderCarinfoListBean> carinfoList = JsonUtils.fromJson(orderdata.get("orderCarinfoList")
                                .toString(), new TypeToken<List<OrderCarinfoListBean>>() {
                        });
                        // The car type text depends on selectCarType. CARNO shows plate numbers.
                        // CARTYPE shows type name and count, such as "SUV*2". BRAND_MODEL shows
                        // brand, model and count, such as "BrandX ModelY*1". Any other value
                        // yields no text, so the row is hidden.
                        if (carinfoList != null) {
                            StringBuilder showCar = new StringBuilder();
                            // Converted with toString, so a missing selectCarType throws into the
                            // catch. A value that reads "null" skips the loop.
                            final String selectCar = orderdata.get("selectCarType").toString();
                            if (!TextUtils.isEmpty(selectCar) && !"null".equals(selectCar)) {
                                for (int i = 0, size = carinfoList.size(); i < size; i++) {
                                    String modelText = "";
                                    switch (selectCar) {
                                        case "CARNO":
                                            if ( !TextUtils.isEmpty(carinfoList.get(i).getCarNo()) && !"null".equals(carinfoList.get(i).getCarNo())){
                                                modelText = carinfoList.get(i).getCarNo();
                                            }
                                            break;
                                        case "CARTYPE":
                                            if ( !TextUtils.isEmpty(carinfoList.get(i).getCartypeName()) && !"null".equals(carinfoList.get(i).getCartypeName())){
                                                modelText = carinfoList.get(i).getCartypeName();
                                                // The count is added only when a type name exists. A
                                                // count without a name gives no entry.
                                                if ( !TextUtils.isEmpty(carinfoList.get(i).getCartypeNum()) && !"null".equals(carinfoList.get(i).getCartypeNum())){
                                                    modelText = modelText + "*" + carinfoList.get(i).getCartypeNum();
                                                }
                                            }
                                            break;
                                        case "BRAND_MODEL":
                                            // 品牌车型
                                            if ( !TextUtils.isEmpty(carinfoList.get(i).getModelName()) && !"null".equals(carinfoList.get(i).getModelName())){
                                                if ( !TextUtils.isEmpty(carinfoList.get(i).getBrandName()) && !"null".equals(carinfoList.get(i).getBrandName())){
                                                    // The brand goes directly before the model with no
                                                    // separator, and it is left out when empty. Without
                                                    // a model name there is no entry for that car.
                                                    modelText = carinfoList.get(i).getBrandName() + carinfoList.get(i).getModelName();
                                                } else {
                                                    modelText = carinfoList.get(i).getModelName();
                                                }
                                                if ( !TextUtils.isEmpty(carinfoList.get(i).getModelNum()) && !"null".equals(carinfoList.get(i).getModelNum())){
                                                    modelText = modelText + "*" + carinfoList.get(i).getModelNum();
                                                }
                                            }
                                            break;
                                    }
                                    if ( !TextUtils.isEmpty(modelText) && !"null".equals(modelText)) {
                                        // The full-width comma is added before an entry only when
                                        // earlier text exists, so no trailing comma remains.
                                        if (showCar.length() > 0) {
                                            showCar.append("，");
                                        }
                                        showCar.append(modelText);
                                    }
                                }
                            }
                            // Two entries "SUV*2" and "MPV*1" show as "SUV*2，MPV*1". If every
                            // entry was empty, the car type row is hidden.
                            String tempShowCar = showCar.toString();
                            if(!TextUtils.isEmpty(tempShowCar) && !"null".equals(tempShowCar)) {
                                tv_car_type.setText(tempShowCar);
                                ll_car_type.setVisibility(View.VISIBLE);
                            } else {
                                ll_car_type.setVisibility(View.GONE);
                            }
                        } else {
                            ll_car_type.setVisibility(View.GONE);
                        }
                        // Missing or "null" start and end times show the nullstr resource rather
                        // than blank text.
                        String startTime = orderdata.get("startTime").toString();
                        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                            startDateView.setText(startTime);
                        } else {
                            startDateView.setText(getResources().getString(R.string.nullstr));
                        }
                        String endTime = orderdata.get("endTime").toString();
                        if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                            endDateView.setText(endTime);
                        } else {
                            endDateView.setText(getResources().getString(R.string.nullstr));
                        }
                        // fromOrganName is the only field here checked for a missing key before
                        // toString. A missing key and the text "null" both give blank text.
                        if(orderdata.get("fromOrganName") != null){
                            String fromOrganName = orderdata.get("fromOrganName").toString();
                            if (!TextUtils.isEmpty(fromOrganName) && !"null".equals(fromOrganName)) {
                                organNameView.setText(fromOrganName);
                            } else {
                                organNameView.setText("");
                            }
                        } else {
                            organNameView.setText("");
                        }
                        // applyUserRealName has no missing-key check, so its absence throws into
                        // the catch.
                        String userperson = orderdata.get("applyUserRealName").toString();
                        if (!TextUtils.isEmpty(userperson) && !"null".equals(userperson)) {
                            userPersonView.setText(userperson);
                        } else {
                            userPersonView.setText("");
                        }
                        //申请人信息添加信息
                        String applyUserJobNo=(String) orderdata.get("applyUserJobNo");
                        String applyUserPhone=(String) orderdata.get("applyUserPhone");

                        // The bracketed job number and phone are built from string resources. The
                        // text has both parts, or only the one that is present. When both are
                        // empty the view keeps whatever text it had.
                        if(!JsonUtils.isNullOrEmpty(applyUserJobNo)&&!JsonUtils.isNullOrEmpty(applyUserPhone)){
                            jobNoView.setText(getString(R.string.leftbracket) +
                                    getString(R.string.gonghao) +
                                    applyUserJobNo +
                                    getString(R.string.douhao) +
                                    applyUserPhone+
                                    getString(R.string.rightbracket));
                        }else if(!JsonUtils.isNullOrEmpty(applyUserJobNo)){
                            jobNoView.setText(getString(R.string.leftbracket)+getString(R.string.gonghao)+applyUserJobNo+getString(R.string.rightbracket));
                        }else if(!JsonUtils.isNullOrEmpty(applyUserPhone)){
                            jobNoView.setText(getString(R.string.leftbracket)+applyUserPhone+getString(R.string.rightbracket));
                        }
                        // Tapping the job number text calls the applicant's phone. A null phone is
                        // passed on as empty text.
                        jobNoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), RentDiaoduSentDetailsActivity.this);
                            }
                        });

                        // This reads applyUserPhone again; a null phone becomes "null", which the
                        // click handler below treats as no number.
                        final String applyPhone = String.valueOf(orderdata.get("applyUserPhone"));
                        // The phone icon dials only a real number. A null value, which
                        // String.valueOf turned into "null", shows the no-number toast instead.
                        userPersonPhoneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TextUtils.isEmpty(applyPhone) || "null".equals(applyPhone)) {
                                    showToast(R.string.phone_num_is_null);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + applyPhone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                        });
                        // 显示用车人员
                        List<OrderUserBean> orderUserList = JsonUtils.fromJson(orderdata.get("orderUserList")
                                .toString(), new TypeToken<List<OrderUserBean>>() {
                        });
                        // The adapter is set even when the list is null. The text line joins the
                        // users' real names with ";", so "A;B" for two users.
                        OrderUserDeptAdapter userAdapter = new OrderUserDeptAdapter(RentDiaoduSentDetailsActivity.this, orderUserList);
                        usePersonListView.setAdapter(userAdapter);
                        String tempUserCarView = "";
                        if (orderUserList != null && orderUserList.size() != 0) {
                            for (int i = 0; i < orderUserList.size(); i++) {
                                if (i == orderUserList.size() - 1) {
                                    tempUserCarView = tempUserCarView + orderUserList.get(i).getUserRealName();
                                } else {
                                    tempUserCarView = tempUserCarView + orderUserList.get(i).getUserRealName() + ";";
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(tempUserCarView) && !"null".equals(tempUserCarView)) {
                            userCarPersonView.setText(tempUserCarView);
                        } else {
                            userCarPersonView.setText("");
                        }

                        // 显示用车人数
                        String userPersonNum = "" + orderdata.get("num").toString();
                        if (!TextUtils.isEmpty(userPersonNum) && !"null".equals(userPersonNum)) {
                            userPersonNumView.setText(userPersonNum + getResources().getString(R.string.ren));
                        } else {
                            userPersonNumView.setText("");
                        }
                        // 用车时段
                        String useCarData = orderdata.get("times").toString();
                        if (!TextUtils.isEmpty(useCarData) && !"null".equals(useCarData)) {
                            useCarDataView.setText(useCarData);
                        } else {
                            useCarDataView.setText("");
                        }
                        // 用车范围
                        Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeEnumMap);
                        String scope = orderdata.get("scope").toString();
                        String showScope = "";
                        if (scopeMap != null && scopeMap.get(scope) != null) {
                            showScope = scopeMap.get(scope).toString();
                        }
                        if (!TextUtils.isEmpty(showScope) && !"null".equals(showScope)) {
                            carUserSpacesView.setText(showScope);
                        } else {
                            carUserSpacesView.setText("");
                        }
                        // 用车类型
                        Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumMap);
                        // A missing type becomes empty text. The lookup result is cast to String,
                        // so a value of any other type throws into the catch.
                        String type = orderdata.get("type") != null ? orderdata.get("type").toString() : "";
                        String showType = "";
                        if (typeMap != null) {
                            showType = (String) typeMap.get(type);
                        }
                        if (!TextUtils.isEmpty(showType) && !"null".equals(showType)) {
                            useCarTypeView.setText(showType);
                        } else {
                            useCarTypeView.setText("");
                        }
                        // 是否自有车调度
                        String orderType = (String) orderdata.get("orderType");
                        boolean isOwnerCar = false;
                        if (!JsonUtils.isNullOrEmpty(orderType)) {
                            // 判断是否是自有车调度
                            isOwnerCar = TextUtils.equals("OWNCOMPANYCAR", orderType);
                        }
                        // 用车事由
                        String reason = orderdata.get("reason").toString();
                        // For own-company-car orders the reason is always shown. For other orders
                        // it is hidden only when the application-wide mask flag is exactly "NO".
                        // An empty flag, or any other value, shows the reason.
                        if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                            if (isOwnerCar) {
                                // 自有车调度
                                reasonView.setText(reason);
                            } else {
                                // 判断是否可见用车事由
                                if (JsonUtils.isNullOrEmpty(CarEasyApplication.reasonMaskFlag) || !TextUtils.equals("NO", CarEasyApplication.reasonMaskFlag)) {
                                    reasonView.setText(reason);
                                } else {
                                    reasonView.setText("");
                                }
                            }
                        } else {
                            reasonView.setText("");
                        }
                        // 备注
                        Map<String, Object> remarkmap = JsonUtils.jsonToMap(remarkMap);
                        // The remark comes from the "remark" key of remarkMap. A map without that
                        // key throws on toString and ends in the catch.
                        String remark = "";
                        if (remarkmap != null) {
                            remark = remarkmap.get("remark").toString();
                        }
                        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                            remarkView.setText(remark);
                        } else {
                            remarkView.setText("");
                        }


                        // 上车点
                        Map<String, Object> upAddrmap = JsonUtils.jsonToMap(orderdata.get("upOrderAddressDTO").toString());
                        // Up and down addresses come from nested JSON objects. Unlike the fields
                        // above, the text "null" is not tested here, so only empty text falls back
                        // to nullstr.
                        String upAddress = "";
                        if (upAddrmap != null) {
                            upAddress = upAddrmap.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(upAddress)) {
                            upLocationView.setText(upAddress);
                        } else {
                            upLocationView.setText(getString(R.string.nullstr));
                        }

                        // 下车点
                        Map<String, Object> downAddrmap = JsonUtils.jsonToMap(orderdata.get("downOrderAddressDTO").toString());
                        String downAddress = "";
                        if (downAddrmap != null) {
                            downAddress = downAddrmap.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(downAddress)) {
                            downLocationView.setText(downAddress);
                        } else {
                            downLocationView.setText(getString(R.string.nullstr));
                        }

                        // 航班车次号
                        String flyTrainNumber = orderdata.get("flightTrainNumber").toString();
                        // Airport pickup and drop-off orders show the flight label, and station
                        // pickup and drop-off orders show the train label. Any other type hides
                        // the row. A missing number shows nullstr inside the row.
                        String orderType1 = orderdata.get("type") != null ? orderdata.get("type").toString() : "";
                        if("AIRPORTPICKUPUSECAR".equals(orderType1)||"AIRPORTSENDUSECAR".equals(orderType1)){
                            tv_fly_train.setText(getString(R.string.xuantian5));
                            if(!TextUtils.isEmpty(flyTrainNumber)&& !TextUtils.equals("null",flyTrainNumber)){
                                fly_train.setText(flyTrainNumber);
                            }else{
                                fly_train.setText(getString(R.string.nullstr));
                            }
                            rl_fly_train.setVisibility(View.VISIBLE);
                        }else if("STATIONPICKUPUSECAR".equals(orderType1)||"STATIONSENDUSECAR".equals(orderType1)){
                            tv_fly_train.setText(getString(R.string.xuantian4));
                            if(!TextUtils.isEmpty(flyTrainNumber)&& !TextUtils.equals("null",flyTrainNumber)) {
                                fly_train.setText(flyTrainNumber);
                            }else{
                                fly_train.setText(getString(R.string.nullstr));
                            }
                            rl_fly_train.setVisibility(View.VISIBLE);
                        }else{
                            rl_fly_train.setVisibility(View.GONE);
                        }

                        // 途经点
                        List<OrderAddressBean> viaAddressList = JsonUtils.fromJson(orderdata.get("viaOrderAddressDTOList").toString()
                                , new TypeToken<List<OrderAddressBean>>() {
                        });
                        // Via addresses are joined with ";". A single via point with a null
                        // address concatenates to "null", which the check below treats as no via
                        // points and hides.
                        String viaAddress = "";
                        if (viaAddressList != null) {
                            for (int i = 0; i < viaAddressList.size(); i++) {
                                if (i == viaAddressList.size() - 1) {
                                    viaAddress = viaAddress + viaAddressList.get(i).getAddress();
                                } else {
                                    viaAddress = viaAddress + viaAddressList.get(i).getAddress() + ";";
                                }
                            }
                        }
                        if (TextUtils.equals(viaAddress, "") || TextUtils.equals(viaAddress, "null")) {
                            viaPlaceLayout.setVisibility(View.GONE);
                        } else {
                            viaPlaceLayout.setVisibility(View.VISIBLE);
                        }
                        viaLocationView.setText(viaAddress);

                        // 费用信息

                        Map<String, Object> orderBusinessDTOMap = JsonUtils.jsonToMap(orderdata.get("orderBusinessDTO").toString());
                        // Fee and total mileage are read from the nested business object. A
                        // missing key there throws and abandons the detail.
                        String cost = "";
                        String total = "";
                        if (orderBusinessDTOMap != null) {
                            cost = orderBusinessDTOMap.get("orderFee").toString();
                            total = orderBusinessDTOMap.get("orderTotalMile").toString();
                        }
                        // A value that parses as a double is formatted to two decimals. A value
                        // that fails to parse is logged and shown as received.
                        if (!TextUtils.isEmpty(cost) && !TextUtils.equals("null", cost)) {
                            try {
                                cost = MapUtils.formatTwoDecimals(Double.valueOf(cost));
                            } catch (Exception e) {
                                Log.e("RentDiaoduSentDetailsAc", "postFormComplete: ", e);
                            }
                            costDetailView.setText(cost);
                            ll_costDetailView.setVisibility(View.VISIBLE);
                        } else {
                            costDetailView.setText("");
                            ll_costDetailView.setVisibility(View.GONE);
                        }
                        ll_costDetailView.setVisibility(View.GONE);
                        // Total mileage follows the same parse and fallback as the fee.
                        if (!TextUtils.isEmpty(total) && !TextUtils.equals("null", total)) {
                            try {
                                total = MapUtils.formatTwoDecimals(Double.valueOf(total));
                            } catch (Exception e) {
                                Log.e("RentDiaoduSentDetailsAc", "postFormComplete: ", e);
                            }
                            totalMileView.setText(total);
                            ll_total_mile.setVisibility(View.VISIBLE);
                        } else {
                            totalMileView.setText("");
                            ll_total_mile.setVisibility(View.GONE);
                        }

                        // 是否往返
                        String isComeBack = (String) orderdata.get("isComeBack");
                        // Only "YES" shows the round-trip text, in colour c1. Anything else,
                        // including a missing value, shows the one-way text in colour c8.
                        if (!TextUtils.isEmpty(isComeBack) && !TextUtils.equals(isComeBack, "null") && TextUtils.equals("YES", isComeBack)) {
                            wfView.setText(getString(R.string.wangfang));
                            wfView.setTextColor(getResources().getColor(R.color.c1));
                        } else {
                            wfView.setText(getString(R.string.dancheng));
                            wfView.setTextColor(getResources().getColor(R.color.c8));
                        }

                        // 是否需要司机
                        String pebeiDriverStr = (String) orderdata.get("isNeedDriver");
                        // Logs the raw need-driver value. "YES" and "NO" show the row with
                        // different text and colour, and any other value hides it.
                        LogUtils.logLongInfo("mzkml", pebeiDriverStr + "pebeiDriverStr");
                        if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("YES", pebeiDriverStr)) {
                            peibeiDriverLayout.setVisibility(View.VISIBLE);
                            peibeiDriverView.setText(getString(R.string.shi));
                            peibeiDriverView.setTextColor(getResources().getColor(R.color.c1));
                        } else if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("NO", pebeiDriverStr)) {
                            peibeiDriverLayout.setVisibility(View.VISIBLE);
                            peibeiDriverView.setText(getString(R.string.fou));
                            peibeiDriverView.setTextColor(getResources().getColor(R.color.c8));
                        } else {
                            peibeiDriverLayout.setVisibility(View.GONE);
                        }
                        // 相关图片
                        List<ImageDetailBean> applyImgList = JsonUtils.fromJson((String) orderdata.get("applyImgList"), new TypeToken<List<ImageDetailBean>>() {
                        });
                        // imageList is only ever added to. Only entries that end in an image
                        // extension reach the grid, and the match ignores case.
                        if (applyImgList != null && applyImgList.size() != 0) {
                            imageList.addAll(applyImgList);
                        }
                        // Filtered copy handed to the grid adapter. With no matching image, the
                        // "none" text replaces the picture section.
                        List<ImageDetailBean> mimageList = new ArrayList<>();
                        if(imageList!=null && imageList.size()!=0){
                            for(int i =0;i <imageList.size();i++){
                                ImageDetailBean bean = imageList.get(i);
                                String imgUrl = bean.getImgUrl();
                                if(!JsonUtils.isNullOrEmpty(imgUrl)){
                                    if(imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg")||imgUrl.toLowerCase(Locale.ROOT).endsWith("png")||imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg")||imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp")||imgUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                        mimageList.add(bean);
                                    }
                                }
                            }
                        }


                        if (mimageList.size() != 0) {
                            noneView.setVisibility(View.GONE);
                            picLayout.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter adapter1 = new ImagePreviewAdapter(RentDiaoduSentDetailsActivity.this, mimageList, true);
                            picGridView.setAdapter(adapter1);
                        } else {
                            noneView.setVisibility(View.VISIBLE);
                            picLayout.setVisibility(View.GONE);
                        }

                        // 处理审批信息
                        String logListCheck = (String) orderdata.get("logList");
                        // Raw JSON strings for the approval section. For orders that are not
                        // own-company-car orders, the helper receives empty strings unless the
                        // application flag allows showing them.
                        String imgList = (String) orderdata.get("checkImgList");
                        // 自有车调度显示
                        if (isOwnerCar) {
                            // Own-company-car orders always get the approval info and the history
                            // button. For other orders both depend on application-wide flags.
                            attachHelper.showCheckInfo(imgList, logListCheck, RentDiaoduSentDetailsActivity.this,false);
                            historyView.setVisibility(View.VISIBLE);
                        } else {
                            if (CarEasyApplication.showCheckInfo) {
                                attachHelper.showCheckInfo(imgList, logListCheck, RentDiaoduSentDetailsActivity.this,false);
                            }else {
                                attachHelper.showCheckInfo("", "", RentDiaoduSentDetailsActivity.this,false);
                            }
                            if(CarEasyApplication.showActionList){
                                historyView.setVisibility(View.VISIBLE);
                            }else{
                                historyView.setVisibility(View.GONE);
                            }
                        }
                        ll_total_mile.setVisibility(View.GONE);
                        // The content is revealed only after every step above has run without
                        // throwing.
                        contentLayout.setVisibility(View.VISIBLE);

                        // The signer row needs both the check-info flag and a signer name that is
                        // present and does not read "null".
                        if(CarEasyApplication.showCheckInfo){
                            String checkUserRealName = orderdata.get("checkUserRealName").toString();
                            if (!TextUtils.isEmpty(checkUserRealName) && !"null".equals(checkUserRealName)) {
                                qianpiPersonView.setText(checkUserRealName);
                                qianpiLayout.setVisibility(View.VISIBLE);
                            } else {
                                qianpiLayout.setVisibility(View.GONE);
                            }
                        }else{
                            qianpiLayout.setVisibility(View.GONE);
                        }

                        // Both values use toString, so a missing contact key throws into the
                        // catch. The phone is captured final for the icon's click handler.
                        String associatePeople = orderdata.get("associatePeople").toString();
                        final String associatePhone = orderdata.get("associatePhone").toString();
                        if (!TextUtils.isEmpty(associatePeople) && !"null".equals(associatePeople)) {
                            associatePersonView.setText(associatePeople);
                            associatePhoneView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dial intent is only sent when the contact phone is not
                                    // empty.
                                    if( JsonUtils.isNullOrEmpty(associatePhone)){
                                        showToast(R.string.phone_num_is_null);
                                    }else{
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + associatePhone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                            associateLayout.setVisibility(View.VISIBLE);
                        } else {
                            associateLayout.setVisibility(View.GONE);
                        }
                        // Address row is shown only for text that is present and does not read
                        // "null".
                        String associateAddress = orderdata.get("associateAddress").toString();
                        if (!TextUtils.isEmpty(associateAddress) && !"null".equals(associateAddress)) {
                            associateAddressView.setText(associateAddress);
                            associateAddressLayout.setVisibility(View.VISIBLE);
                        } else {
                            associateAddressLayout.setVisibility(View.GONE);

                        }

                    }else {
                        // Any result other than "success" shows the server's message, and the
                        // content stays hidden.
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    // Any exception from the parsing above, such as a missing key on toString or a
                    // bad cast, ends here with only a toast.
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // Sent once from onCreate. The callback above runs when the response arrives.
        task.execute(ApiUrls.mobileOrderDetailUrl, params);
    }

    /**
     * Wraps each dispatched car with its plate and driver name and hands the list to
     * AssistDriverListManager. The manager draws the list into linearLayout2 along with the order
     * data and the order number.
     */
    private void showAssistDrivers(List<OrderCarBean> orderCarList, Map<String, Object> orderdata) {
        List<AssistDriverFinishBean> list = new ArrayList<>();
        for (OrderCarBean bean : orderCarList) {
            AssistDriverFinishBean temp = new AssistDriverFinishBean();
            temp.setCarNO(bean.getCarNo());
            temp.setDriverName(bean.getDriverUserRealName());
            temp.setOrderCarBean(bean);
            list.add(temp);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout2);
        // paicheBean is never null after onCreate, so the order number is always passed, though it
        // may itself be null.
        AssistDriverListManager.create().showList(this, layout, list, orderdata,paicheBean!=null?paicheBean.getOrderSn():"");
    }


    /**
     * Unregisters from EventBus and dismisses any open dialog, so that neither outlives the
     * activity. It also clears the static refresh listener, which would otherwise keep its target
     * reachable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != remarkDialog) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
        if (null != withdrawDialog) {
            withdrawDialog.dismiss();
            withdrawDialog = null;
        }
        // The static listener is cleared here even though another instance may still be using it,
        // because the field is shared.
        if (null != refreshListener) {
            refreshListener = null;
        }
    }

    /**
     * Single click handler for the rows and buttons that initViews registered with this activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // TextUtils.isEmpty treats null as empty, so no dial intent is sent without a number.
        if (id == R.id.callphone) {
            if (TextUtils.isEmpty(phoneNumber)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.update) {
            startModify();
        } else if (id == R.id.chedan) {
            showWithdrawDialog();
        } else if (id == R.id.ll_add_remark) {
            showRemarkDialog();
        }else if (id == R.id.ll_attach) {
           // Attachments are only listed after the detail response has filled them in. Before
           // that, or with none, a toast is shown.
           if(attachmentList == null || attachmentList.size()==0){
               showToast(R.string.nodatanowattach);
           }else{
               RentAttachListActivity.start(RentDiaoduSentDetailsActivity.this, (List<RentAttachmentBean>) attachmentList);
           }
        }
     }

    // 添加备注
    private void showRemarkDialog() {
        // The dialog view is inflated fresh each time and stored in remarkDialog so that onDestroy
        // can dismiss it.
        View contentView = View.inflate(this,
                R.layout.car_easy_jujue_dialog, null);
        remarkDialog = CommonUtils.showCustomDialog(this, contentView, 1.f, 0.5f);

        TextView cancelReasonTipText = (TextView) contentView.findViewById(
                R.id.title);
        cancelReasonTipText.setText(getString(R.string.add_remark));

        // 设置输入框样式
        final EditText reasonEditText = (EditText) contentView.findViewById(R.id.et_reason);
        reasonEditText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dpToPx(this, 2.0F),
                DensityUtils.dpToPx(this, 1.0F),
                getResources().getColor(R.color.bg)));
        reasonEditText.setHint(getString(R.string.inputdanweibeizhu));
        TextView tipText = (TextView) contentView.findViewById(R.id.tv_tip);
        tipText.setText(getString(R.string.add_remark_tip));
        tipText.setVisibility(View.VISIBLE);

        Button confirmButton = (Button) contentView.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) contentView.findViewById(R.id.dialogcancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so whitespace alone counts as empty and gives the prompt
                // toast instead of a request.
                String remark = reasonEditText.getText().toString().trim();
                if (!JsonUtils.isNullOrEmpty(remark)) {
                    remarkDialog.dismiss();
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("note", remark);
                    params.put("orderId", paicheBean.getOrderId());
                    HttpRequestTask2 requestTask = new HttpRequestTask2(RentDiaoduSentDetailsActivity.this, null);
                    requestTask.setRequestType(0);
                    requestTask.setRequestCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void postFormComplete(Map<String, Object> map, Map<String, String> headerField) {
                            // The server message is shown whatever the result, and the screen
                            // closes only when the result equals "success". With no message the
                            // shown text is "null", because of the "" concatenation.
                            String result = (String) map.get("result");
                            String message = (String) map.get("message");
                            CommonUtils.showMessage(RentDiaoduSentDetailsActivity.this,""+message);
                            if (!JsonUtils.isNullOrEmpty(result)) {
                                if ( TextUtils.equals("success",result)) {
                                    finish();
                                }
                            }
                        }
                    });
                    requestTask.execute(ApiUrls.addRemarkUrl, params);
                } else {
                    showToast(R.string.inputdanweibeizhu);
                }
            }
        });
    }

    // 修改订单
    private void startModify() {
        // Orders with entry PROFESSION_CAR cannot be changed and only get a message. Any other
        // entry opens the dispatch screen in change mode with this screen's order, role, organ and
        // user.
        if("PROFESSION_CAR".equals(paicheBean.getOrderEntry())){
            CommonUtils.showMessageRes(RentDiaoduSentDetailsActivity.this,R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
        }else{
            // finishListener lets the change screen close this one. refreshListener is forwarded
            // as it stands and may be null.
            RentStartDiaoduActivity.startWithEnterpriseCallback(RentDiaoduSentDetailsActivity.this, paicheBean,
                    refreshListener, finishListener, true, roleType, organId, userId,false);
        }
    }

    /**
     * Lets the dispatcher pick cars to withdraw and give a reason. The cars come from the Intent's
     * order summary, not from the loaded detail, and the dialog is sized to fit the list.
     */
    private void showWithdrawDialog() {
        // The adapter and the confirm handler share this list, so the selection flags that the
        // adapter sets are what confirm reads.
        final List<OrderCarListBean> list = paicheBean.getOrderCarList();
        View contentView = View.inflate(this,
                R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        withdrawDialog = CommonUtils.showSizedDialog(this, contentView, 1.f, 0.5f);
        TextView cancelReasonTipText = (TextView) contentView.findViewById(
                R.id.title);
        LinearLayout topLayout = (LinearLayout) contentView.findViewById( R.id.top);
        LinearLayout bottomLayout = (LinearLayout) contentView.findViewById( R.id.bottom);
        LinearLayout middleLayout = (LinearLayout) contentView.findViewById( R.id.middle);

        // 设置取消原因输入框样式
        final EditText reasonEditText = (EditText) contentView.findViewById(R.id.et_reason);
        reasonEditText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dpToPx(this, 2.0F),
                DensityUtils.dpToPx(this, 1.0F),
                getResources().getColor(R.color.bg)));

        cancelReasonTipText.setText(getString(R.string.please_select_withdraw_order_info));
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        RentDiaoduChedanAdapter adapter = new RentDiaoduChedanAdapter(this, list);
        listView.setAdapter(adapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // A measure spec of 0 means unspecified, so each fixed part reports its natural height
        // before the list height is fitted.
        topLayout.measure(0, 0);
        bottomLayout.measure(0, 0);
        middleLayout.measure(0, 0);
        int testListViewHeight = CommonUtils.getListViewHeight(listView);
        Window dialogWindow = withdrawDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int dialogHeight = lp.height;
        int topLayoutHeight = topLayout.getMeasuredHeight();
        int bottomLayoutHeight = bottomLayout.getMeasuredHeight();
        int middleLayoutHeight = middleLayout.getMeasuredHeight();
        // Space left for the list once the fixed parts are taken from the dialog height. With a
        // height of 1000 and parts of 120, 150 and 200, the list gets up to 530.
        int allHeight = dialogHeight - topLayoutHeight - bottomLayoutHeight - middleLayoutHeight;
        int listHeight = allHeight;
        // A short list takes its own height and the dialog shrinks around it. A 300-high list
        // makes the dialog 770. A list taller than the space is capped, so it scrolls within a
        // dialog that keeps its height.
        if (testListViewHeight < allHeight) {
            listHeight = testListViewHeight;
        }
        layoutParams.height = listHeight;
        lp.height = topLayoutHeight + bottomLayoutHeight + listHeight + middleLayoutHeight;
        listView.setLayoutParams(layoutParams);
        dialogWindow.setAttributes(lp);
        Button confirmButton = (Button) contentView.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) contentView.findViewById(R.id.dialogcancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected car ids go into a JSON array at consecutive indexes in list order.
                // Selecting rows 0 and 2 sends ["id0","id2"]. If nothing is selected, the request
                // is not sent.
                JSONArray array = new JSONArray();
                boolean is = false;
                int k=0;
                String cancelCarInfo = "";
                try {
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).isSelected()){
                            array.put(k,list.get(i).getOrderCarId());
                            k=k+1;
                            is = true;
                        }
                    }
                    cancelCarInfo = array.toString();
                }catch (Exception e){
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(RentDiaoduSentDetailsActivity.this,getString(R.string.system_error));
                }
                // The withdraw request is sent only when at least one car was selected. The reason
                // may be empty and is sent anyway.
                if(is){
                    final String reason = reasonEditText.getText().toString().trim();
                        withdrawDialog.dismiss();
                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("orderId", paicheBean.getOrderId());
                        params.put("orderCarIdJson", cancelCarInfo);
                        params.put("reason", reason);
                        HttpRequestTask2 requestTask = new HttpRequestTask2(RentDiaoduSentDetailsActivity.this, null);
                        requestTask.setRequestType(0);
                        requestTask.setRequestCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void postFormComplete(Map<String, Object> map, Map<String, String> headerField) {
                                try {
                                    // Missing keys throw on toString here and are only printed.
                                    // Success closes the screen and then calls the shared refresh
                                    // listener if one is set. The message is shown in either case.
                                    String result = map.get("result").toString();
                                    String message = map.get("message").toString();
                                    if ("success".equals(result)) {
                                        finish();
                                        if (null != refreshListener) {
                                            refreshListener.onAction();
                                        }
                                    }
                                    CommonUtils.showMessage(RentDiaoduSentDetailsActivity.this, message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        requestTask.execute(ApiUrls.mobileCancelDispatchUrl, params);

                }else{
                    // No car was selected, so the dialog stays open and a message asks for a
                    // selection.
                    CommonUtils.showMessageRes(RentDiaoduSentDetailsActivity.this,
                            R.string.please_select_first);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread whenever any AssistFinishEvent is posted while this screen is
     * registered, and closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent assistFinishEvent){
        finish();
    }
}
