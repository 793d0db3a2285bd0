/*
 * Shows one rental order's details and offers reject, dispatch, modify, add-remark and attachment
 * actions on it. onCreate reads the list-row bean and the role and permission extras, binds views,
 * asks for reject reasons, shows the order number and then calls loadOrderDetail, which fetches
 * the order by id and fills every section from the returned model. The same fetch runs again
 * whenever a RentDiaoDuModifyFinishEvent arrives. The click handlers read what the fetch stored in
 * fields, such as orderDetailMap, attachments, orderLogs and canUpdate. The screen closes itself
 * on a transfer-finish broadcast, after a successful reject or remark, or when the dispatch screen
 * calls finishListener.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.RentNewOrderCZJLActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CheckPicHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.RentDiaoDuModifyFinishEvent;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.ActionListener;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.io.Serializable;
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

/**
 * 租车调度订单详情
 */

public class RentDiaoduSendingDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Attachment entry row, made visible in bindViews; a tap opens the list that loadOrderDetail
     * built, or shows a toast when that list is empty.
     */
    private LinearLayout llAttach;

    /**
     * Confirmation dialog that startDispatch builds for a start time that is past or unreadable;
     * onDestroy dismisses it if it is still set.
     */
    private Dialog sendCarDialog;
    /**
     * Value, label and row for the flight or train number; flyTrainView fills and shows them only
     * for the two airport types and the two station types.
     */
    @BindView(R.id.fly_train)
    TextView fly_train;
    @BindView(R.id.rl_fly_train)
    RelativeLayout rl_fly_train;
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;

    // 途径地址
    private LinearLayout llViaPlace;
    /**
     * Row bean passed in under the "mRentPaicheListBean" extra. Its order id feeds the detail,
     * reject and remark requests, so it must be non-null from onCreate on, because showOrderNo
     * reads it right after the views are bound.
     */
    private RentPaicheListBean rentPaicheListBean;
    private LinearLayout addRemarkLayout;
    /**
     * roleType, organId and userId go unchanged to the modify and dispatch screens; an extra that
     * is absent becomes an empty string through the getString default.
     */
    private String roleType;
    private String organId;
    private String userId;
    // 是否显示底部按钮
    private boolean showButtonFlag = true;
    /**
     * These two flags, like showButtonFlag, are read with Bundle.getBoolean and no default, so any
     * missing key reads as false; showButtonFlag keeps its starting true only when the intent
     * carries no extras at all.
     */
    private boolean canTransferOrderFlag = false; //调度转单
    private boolean canRejectOrderFlag = false; //调度拒绝

    /**
     * Kept in a field so that onDestroy can unregister the same instance that
     * registerTransferReceiver created.
     */
    private TransferFinishReceiver transferReceiver;

    /**
     * Images from the order's applyImgList, cleared and refilled on each load; the suffix filter
     * then picks which of them the picture grid shows.
     */
    private List<ImageDetailBean> applyImages = new ArrayList<>();
    /**
     * Owns the check section's views; bindViews hands it the activity before loadOrderDetail calls
     * showCheckInfo on it.
     */
    private CheckPicHelper logHelper = new CheckPicHelper();

    /**
     * setContentView must come before ButterKnife.bind and bindViews so that the view lookups
     * succeed. bindViews must come before showOrderNo and loadOrderDetail, which write into those
     * views. The EventBus registration and the receiver registration made here are both undone in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_diaodu_details);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // With no extras every field keeps its starting value and rentPaicheListBean stays null,
        // so the extras must carry the bean for the steps below.
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            rentPaicheListBean = bundle.getParcelable("mRentPaicheListBean");
            roleType = bundle.getString("roleType", "");
            organId = bundle.getString("organId", "");
            userId = bundle.getString("userId", "");
            showButtonFlag = bundle.getBoolean("isShowButton");
            canTransferOrderFlag = bundle.getBoolean("canTransferOrder");
            canRejectOrderFlag = bundle.getBoolean("canRejectOrder");
        }
        bindViews(); //绑定

        // The reasons arrive later through reasonListener; until then rejectReasons is the empty
        // starting list, and a reject dialog opened before that shows no choices.
        fetchRejectReasons(); //拒绝原因

        initTitleBar();   //标题+历史按钮

        showOrderNo();

        loadOrderDetail();

        registerTransferReceiver();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload can start its request
     * and touch views directly; each event triggers one full refetch and redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RentDiaoDuModifyFinishEvent event) {
        //当收到修改订单成功的消息后来重新获取订单数据并且更新界面
        loadOrderDetail();
    }

    private void fetchRejectReasons(){
        CommonUtils.loadRejectReasons(this, reasonListener);
    }

    /**
     * 注册转单完成的广播接收器
     */
    private void registerTransferReceiver() {
        // Only the single transfer-finish action passes this filter, and TransferFinishReceiver
        // checks the action again before it finishes the screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.transferfinish");
        transferReceiver = new TransferFinishReceiver();
        registerReceiver(transferReceiver, intentFilter);
    }

    /**
     * Right-hand title view kept in a field so that loadOrderDetail can show or hide it after each
     * load.
     */
    private TextView historyView;

    /**
     * The history view starts hidden and loadOrderDetail decides later whether to show it. Its
     * click sends the current orderLogs list and the two log-type map strings; if it is tapped
     * before any load, the list is empty and both strings are null.
     */
    private void initTitleBar() {
        // 标题
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.orderdetails));

        historyView = titleHelper.getRightTitleView();
        historyView.setVisibility(View.GONE);
        historyView.setText(getResources().getString(R.string.history));
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentDiaoduSendingDetailsActivity.this, RentNewOrderCZJLActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because orderLogs is always an ArrayList, which implements
                // Serializable.
                bundle.putSerializable("messageInforList", (Serializable) orderLogs);
                bundle.putString("applyLogTypeEnumMapStr", applyLogTypeEnumMapStr);
                bundle.putString("orderLogTypeEnumMapStr", orderLogTypeEnumMapStr);
                bundle.putBoolean("isShowName", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    // ------------订单信息控件--------------------
    private TextView applyNoView;  //订单编号--顶部
    private NoScrollListView userPersonList;//乘客
    private TextView startDateView;//开始时间
    private TextView endDateView;//结束时间
    private TextView userPersonView;//申请人
    private TextView carUserView;//乘车人
    private ImageView userPhoneView; //申请人电话
    private LinearLayout qianpiLayout;//签批人布局
    private TextView qianpiPersonView;//签批人
    private TextView useCarDateView;//用车时间
    private TextView reasonView;    //用车事由
    private TextView remarkView; //其他备注
    private TextView wuView;  //无图片提示
    private LinearLayout sendCarMessageLayout; //派车信息布局
    private NoScrollListView sendCarList;  //派车
    private LinearLayout llDiaodu;//调度
    private LinearLayout llCarNos;//车牌号
    private LinearLayout llDrivers; //司机
    private TextView dispatcherView; //调度
    private TextView carNosView;//车牌号
    private TextView driversView; //司机
    private TextView projectNoView;  //项目预算号
    private TextView userPersonNumView;//人数
    private TextView carUserSpacesView;//用车地域
    private TextView useCarTypeView;//用车类型
    private TextView upLocationView;//上车地点
    private AlwaysMarqueeTextView organNameView;//机构名称
    private AlwaysMarqueeTextView jobNoView; //工号
    private PersonInfoView driverInfoView;//司机信息
    private TextView downLocationView;//下车地点
    private AlwaysMarqueeTextView viaLocationView;//途径地点
    private TextView totalMileView;//里程
    private TextView costDetailTextView;//费用明细
    private TextView feeTitleView;//费用的标题：预估费用or实际费用
    @BindView(R.id.ll_costDetailView)
    LinearLayout ll_costDetailView; //费用明细
    @BindView(R.id.ll_car_type)
    LinearLayout ll_car_type; //用车类型
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;//用车类型

    private LinearLayout associatePersonLayout; //关联人
    private TextView associatePersonView; //关联人
    private ImageView associatePhoneView;//关联人电话图标
    private LinearLayout associateAddressLayout; //关联地址
    private TextView associateAddressView; //关联地址


    @BindView(R.id.ll_total_mile)
    LinearLayout ll_total_mile; //行驶里程
    private LinearLayout projectNoLayout;//项目预算号布局
    private LinearLayout peibeiDriverLayout;//是否配备司机布局
    private TextView peibeiDriverView;       //是否配备司机
    private RelativeLayout rlAll;   //整体布局
    private LinearLayout llBottom;//底部布局
    private LinearLayout llPic;
    private TextView wfView;  //往返
    private NoScrollGridView picGridView;

    /**
     * Raw JSON strings from the detail model, passed as they are to the history screen, which does
     * its own parsing.
     */
    private String applyLogTypeEnumMapStr;
    private String orderLogTypeEnumMapStr;
    /**
     * On every load, the visibility of the reject, dispatch and modify buttons is set again from
     * showButtonFlag, canRejectOrderFlag and canUpdate.
     */
    private MiddleButton rejectButton;  //拒绝
    private MiddleButton dispatchButton; //派车

    /**
     * canUpdate and canUpdateCarType mirror the model's isCanUpdate and isCanUpdateCarType, and
     * only the exact text "YES" sets either one true.
     */
    private boolean canUpdate; //是否能修改
    private MiddleButton modifyButton; //修改订单
    private boolean canUpdateCarType;

    // ==========控件定义完毕============

    //获取到订单的详细信息
    private Map<String, Object> orderDetailMap;
    //备注
    private String remarkMapStr;
    //用车类型
    private String typeEnumMapStr;
    //用车范围
    private String scopeEnumMapStr;   //用来显示用车范围

    /**
     * Numbered log entries from the order's logList, cleared and refilled on every load, so the
     * history screen always gets the entries of the latest fetch.
     */
    private List<NewOrderLogBean> orderLogs = new ArrayList<>();

    /**
     * Looks up every view that ButterKnife does not bind, and registers this activity as the click
     * listener of the call row, attachment row, add-remark row and the three buttons; onClick
     * tells them apart by view id. rlAll is hidden here and shown only when a detail load reaches
     * its end.
     */
    private void bindViews() {
        llAttach = findViewById(R.id.ll_attach);
        llAttach.setVisibility(View.VISIBLE);
        addRemarkLayout = findViewById(R.id.ll_add_remark);
        // The add-remark row follows an application-wide flag that is read only here, so a later
        // change to that flag does not update the row on this screen.
        if(CarEasyApplication.showAddRemark){
            addRemarkLayout.setVisibility(View.VISIBLE);
        }else{
            addRemarkLayout.setVisibility(View.GONE);
        }
        addRemarkLayout.setOnClickListener(this);
        llAttach.setOnClickListener(this);
        userPersonList = (NoScrollListView) findViewById(R.id.listview_useperson);
        sendCarList = (NoScrollListView) findViewById(R.id.listview_send_car);
        jobNoView = (AlwaysMarqueeTextView) findViewById(R.id.jobNo);
        organNameView = (AlwaysMarqueeTextView) findViewById(R.id.tv_organ_name) ;
        driverInfoView =findViewById(R.id.pv_driver);
        logHelper.bindViews(this);

        applyNoView = (TextView) this.findViewById(R.id.applyno);//订单编号--顶部
        startDateView = (TextView) this.findViewById(R.id.startDate);//开始时间
        endDateView = (TextView) this.findViewById(R.id.endDate);//结束时间
        userPersonView = (TextView) this.findViewById(R.id.userperson);//申请人
        userPhoneView = (ImageView) this.findViewById(R.id.userpersonphone); //申请人电话
        carUserView = (TextView) this.findViewById(R.id.usercarperson);//乘车人
        qianpiLayout = (LinearLayout) this.findViewById(R.id.qianpi_ll);
        qianpiPersonView = (TextView) this.findViewById(R.id.qianpiPerson);//签批人
        userPersonNumView = (TextView) this.findViewById(R.id.userPersonNum);//人数
        useCarDateView = (TextView) this.findViewById(R.id.useCarData);//用车时间
        carUserSpacesView = (TextView) this.findViewById(R.id.carUserSpaces);//用车地域
        useCarTypeView = (TextView) this.findViewById(R.id.useCarType);//用车类型
        reasonView = (TextView) this.findViewById(R.id.reason);//用车事由
        remarkView = (TextView) this.findViewById(R.id.beizu);//其他备注

        dispatcherView = (TextView) this.findViewById(R.id.diaoduyuan);//调度
        carNosView = (TextView) this.findViewById(R.id.carnos);//车牌号
        driversView = (TextView) this.findViewById(R.id.drivers);//司机

        upLocationView = (TextView) this.findViewById(R.id.uplocation);//上车地点
        downLocationView = (TextView) this.findViewById(R.id.downlocation);//下车地点
        viaLocationView = (AlwaysMarqueeTextView) this.findViewById(R.id.viaLocation);//途经地点
        totalMileView = (TextView) this.findViewById(R.id.tv_total_mile);//总里程

        LinearLayout dialLayout = (LinearLayout) this.findViewById(R.id.callphone);//乘车人电话
        dialLayout.setOnClickListener(this);
        costDetailTextView = (TextView) this.findViewById(R.id.costDetailView);//费用明细
        feeTitleView = (TextView) this.findViewById(R.id.feeTitle);//费用的标题：预估费用or实际费用
        llDiaodu = (LinearLayout) this.findViewById(R.id.ll_diaodu);
        llCarNos = (LinearLayout) this.findViewById(R.id.ll_carnos);
        llDrivers = (LinearLayout) this.findViewById(R.id.ll_drivers);
        sendCarMessageLayout = (LinearLayout) this.findViewById(R.id.ll_send_car_message);
        llViaPlace = (LinearLayout) this.findViewById(R.id.ll_via_place);
        wfView = (TextView) this.findViewById(R.id.tv_wf);
        peibeiDriverLayout = findViewById(R.id.ll_peibeidriver);
        peibeiDriverView = findViewById(R.id.tv_peibeidriver);
        wuView = this.findViewById(R.id.tv_wu);
        picGridView = this.findViewById(R.id.picgridView);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        rlAll.setVisibility(View.GONE);

        rejectButton = (MiddleButton) findViewById(R.id.jujue);
        rejectButton.setSituation(4);
        rejectButton.setOnClickListener(this);

        dispatchButton = (MiddleButton) findViewById(R.id.paicar);
        dispatchButton.setOnClickListener(this);

        modifyButton = (MiddleButton) findViewById(R.id.modify);
        modifyButton.setSituation(4);
        modifyButton.setOnClickListener(this);


        associatePersonLayout = (LinearLayout) findViewById(R.id.associate_person_ll);
        associatePersonView = (TextView) findViewById(R.id.associate_person);
        associatePhoneView = (ImageView) findViewById(R.id.associate_phone);
        associateAddressLayout = (LinearLayout) findViewById(R.id.associate_address_ll);
        associateAddressView = (TextView) findViewById(R.id.associate_address);

        projectNoLayout = (LinearLayout) findViewById(R.id.ll_projectno);
        projectNoView = (TextView) findViewById(R.id.tv_projectno);

    }

    /**
     * 初始化控件上面的值
     */
    private void showOrderNo(){
        // Fills the order number from the row bean at once, before the detail request returns; a
        // null or empty number shows as blank.
        applyNoView.setText(JsonUtils.isNullOrEmpty(rentPaicheListBean.getOrderSn()) ? "" : rentPaicheListBean.getOrderSn());
    }

    /**
     * Non-image attachments from the last load, each tagged with a group name and id. The
     * attachment click opens RentAttachListActivity with this list.
     */
    private List<RentAttachmentBean> attachments = new ArrayList<>();
    /**
     * 获取订单详细数据并显示
     */
    private void loadOrderDetail() {
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId",rentPaicheListBean.getOrderId());
        task.setRequestType(0);
        task.setOnCompleteListener(new HttpRequestTask.OnCompleteListener() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                try {
                    String result = (String) resultMap.get("result");
                    // A null result throws here and goes to the catch; any value other than
                    // "success" shows the server message instead of the details.
                    if(result.equals("success")) {
                        Map<String, Object> modelObj2 = JsonUtils.toMap
                                (resultMap.get("model").toString());
                        List<RentAttachmentBean> attachmentBeans = JsonUtils.fromJson((String) modelObj2.get("attachmentList"),
                                new TypeToken<List<RentAttachmentBean>>() {
                                });
                        // Clearing first means that a reload after a modify event replaces the
                        // list rather than adding the same entries twice.
                        if (attachments != null) attachments.clear();
                        if (attachmentBeans != null && attachmentBeans.size() != 0) {
                            for (int i = 0; i < attachmentBeans.size(); i++) {
                                RentAttachmentBean attachmentBean = attachmentBeans.get(i);
                                String url = attachmentBean.getUrl();
                                // Only non-image URLs count as attachments. Images with these
                                // suffixes are shown in the picture grid instead. The suffix check
                                // ignores case, so "JPG" is not listed as an attachment.
                                if(!JsonUtils.isNullOrEmpty(url) && !url.toLowerCase(Locale.ROOT).endsWith("jpg") && !url.toLowerCase(Locale.ROOT).endsWith("png") && !url.toLowerCase(Locale.ROOT).endsWith("jpeg")
                                        && !url.toLowerCase(Locale.ROOT).endsWith("bmp") && !url.toLowerCase(Locale.ROOT).endsWith("gif")){
                                    attachments.add(attachmentBean);
                                }
                            }
                        }
                        // Groups by module text. A module containing "check_level" gets TWO and
                        // the check label, one containing "usecar_apply_base" gets ONE and the
                        // apply label, and any other non-empty module gets THREE and the other
                        // label. An empty module leaves the entry untagged. check_level is tested
                        // first, so a module holding both texts lands in TWO.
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
                        // These reads require the model to carry order, isCanUpdate,
                        // isCanUpdateCarType, scopeEnumMap, typeEnumMap and remarkMap; if any one
                        // is absent, the callback throws before any view below changes.
                        String modelObj = modelObj2.get("order").toString();
                        String isCanUpdate = modelObj2.get("isCanUpdate").toString();
                        if(!JsonUtils.isNullOrEmpty(isCanUpdate) && TextUtils.equals(isCanUpdate, "YES")){
                            canUpdate = true;
                        }else{
                            canUpdate = false;
                        }
                        String isCanUpdateCarType = modelObj2.get("isCanUpdateCarType").toString();
                        canUpdateCarType = !JsonUtils.isNullOrEmpty(isCanUpdateCarType) && TextUtils.equals(isCanUpdateCarType, "YES");
                        // The enum and remark maps are kept as JSON strings and parsed further
                        // down this callback, where each section needs them.
                        scopeEnumMapStr = modelObj2.get("scopeEnumMap").toString();
                        typeEnumMapStr = modelObj2.get("typeEnumMap").toString();
                        remarkMapStr = modelObj2.get("remarkMap").toString();

                        // Stored in a field because the modify button passes the whole map on;
                        // flyTrainView also reads from it.
                        RentDiaoduSendingDetailsActivity.this.orderDetailMap = JsonUtils.toMap(modelObj);

                        applyLogTypeEnumMapStr = (String) modelObj2.get("applyLogTypeEnumMap");
                        orderLogTypeEnumMapStr = (String) modelObj2.get("orderLogTypeEnumMap");

                        // logList is cast to String, so the order must carry it as JSON text.
                        List<NewOrderLogBean> logBeans = JsonUtils.fromJson((String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("logList"), new TypeToken<List<NewOrderLogBean>>() {
                        });
                        // Log entries are numbered from 1 in server order, for example "1", "2",
                        // "3", for the history screen. orderLogs, which is also what the history
                        // button sends on, is refilled with them on each load.
                        RentDiaoduSendingDetailsActivity.this.orderLogs.clear();
                        if (logBeans != null && logBeans.size() != 0) {
                            int index = 0;
                            for (int i = 0; i < logBeans.size(); i++) {
                                index++;
                                NewOrderLogBean logBean = logBeans.get(i);
                                logBean.setNum("" + index);
                                RentDiaoduSendingDetailsActivity.this.orderLogs.add(logBeans.get(i));
                            }
                        }
                        // orderCarList must be present or toString throws. An empty or unparsed
                        // list hides the whole send-car block together with the dispatcher, car
                        // number and driver rows.
                        List<OrderCarBean> orderCarBeanList = JsonUtils.fromJson(RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>() {
                        });
                        // Keyed by dispatch user id, so cars sent by the same user list that user
                        // only once: dispatcher ids 7, 7 and 9 give two names. HashMap order is
                        // not fixed, so the joined names may come out in any order.
                        Map<String, String> dispatcherUserMaps = new HashMap<>();
                        if (orderCarBeanList != null && orderCarBeanList.size() != 0) {
                            sendCarMessageLayout.setVisibility(View.VISIBLE);
                            OrderCarAdapter orderCarAdapter = new OrderCarAdapter(RentDiaoduSendingDetailsActivity.this, orderCarBeanList);
                            sendCarList.setAdapter(orderCarAdapter);
                            String driversViewStr = "";
                            String carnoViewStr = "";
                            for (int i = 0; i < orderCarBeanList.size(); i++) {
                                String dispatcherUserName = StringDisplayUtil.nullToEmpty(orderCarBeanList.get(i).getDispatchUserRealName());
                                dispatcherUserMaps.put(orderCarBeanList.get(i).getDispatchUserId(), dispatcherUserName);
                                // Puts ";" between items and none after the last one, so car
                                // numbers A, B and C give "A;B;C". Java string concatenation turns
                                // a null car number or driver name into the text "null".
                                if (i == orderCarBeanList.size() - 1) {
                                    carnoViewStr = carnoViewStr + orderCarBeanList.get(i).getCarNo();
                                    driversViewStr = driversViewStr + orderCarBeanList.get(i).getDriverUserRealName();
                                } else {
                                    carnoViewStr = carnoViewStr + orderCarBeanList.get(i).getCarNo() + ";";
                                    driversViewStr = driversViewStr + orderCarBeanList.get(i).getDriverUserRealName() + ";";
                                }
                            }

                            // One PersonInfoBean per car carries the driver's name and phone for
                            // driverInfoView, with post and company set to empty strings.
                            List<PersonInfoBean> mPersonInfoBeanList = new ArrayList<>();
                            PersonInfoBean mPersonInfoBean;
                            for (OrderCarBean orderCarBean:orderCarBeanList){
                                mPersonInfoBean = new PersonInfoBean();
                                mPersonInfoBean.setName(orderCarBean.getDriverUserRealName());
                                mPersonInfoBean.setPhone(orderCarBean.getDriverUserPhone());
                                mPersonInfoBean.setPost("");
                                mPersonInfoBean.setCompany("");
                                mPersonInfoBeanList.add(mPersonInfoBean);
                            }

                            driverInfoView.setPersonInfos(mPersonInfoBeanList,false,true);

                            if (TextUtils.isEmpty(carnoViewStr)) {
                                llCarNos.setVisibility(View.GONE);
                            } else {
                                llCarNos.setVisibility(View.GONE);
                                carNosView.setText(carnoViewStr);
                            }
                            if (TextUtils.isEmpty(driversViewStr)) {
                                llDrivers.setVisibility(View.GONE);
                            } else {
                                llDrivers.setVisibility(View.GONE);
                                driversView.setText(driversViewStr);
                            }
                            // index counts keys as they are visited, so the separator is left off
                            // the last one; a single dispatcher yields a name with no ";".
                            int index = 0;
                            String dispatcherUserNameView = "";
                            for (String key : dispatcherUserMaps.keySet()) {
                                if (index == dispatcherUserMaps.size() - 1) {
                                    dispatcherUserNameView = dispatcherUserNameView + dispatcherUserMaps.get(key);
                                } else {
                                    dispatcherUserNameView = dispatcherUserNameView + dispatcherUserMaps.get(key) + ";";
                                }
                                index++;
                            }

                            if (TextUtils.isEmpty(dispatcherUserNameView)) {
                                llDiaodu.setVisibility(View.GONE);
                            } else {
                                llDiaodu.setVisibility(View.VISIBLE);
                                dispatcherView.setText(dispatcherUserNameView);
                            }
                        } else {
                            sendCarMessageLayout.setVisibility(View.GONE);
                            llDiaodu.setVisibility(View.GONE);
                            llCarNos.setVisibility(View.GONE);
                            llDrivers.setVisibility(View.GONE);
                        }

                        //项目预算号
                        String expenseProjectNo = (String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("expenseProjectNo");
                        // Checking for the literal "null" covers a value that arrived as that
                        // text; either an empty value or "null" hides the project-number row.
                        if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null",expenseProjectNo)) {
                            projectNoLayout.setVisibility(View.VISIBLE);
                            projectNoView.setText(expenseProjectNo);
                        } else {
                            projectNoLayout.setVisibility(View.GONE);
                        }

                        // 用车类型
                        List<OrderCarinfoListBean> orderCarinfoListBeans = JsonUtils.fromJson(RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("orderCarinfoList").toString(), new TypeToken<List<OrderCarinfoListBean>>() {
                        });
                        // selectCarType decides how each car-info entry is described: CARNO uses
                        // the car number, CARTYPE the type name plus "*" and count, BRAND_MODEL
                        // the brand then the model plus "*" and count. Entries (SUV, 2) and (MPV,
                        // no count) under CARTYPE give "SUV*2，MPV". Any other type, or an empty or
                        // "null" one, leaves the builder empty and hides the row.
                        if (orderCarinfoListBeans != null) {
                            StringBuilder stringBuilder = new StringBuilder();

                            String type = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("selectCarType").toString();
                            if (!TextUtils.isEmpty(type) && !"null".equals(type)) {
                                int count = orderCarinfoListBeans.size();
                                for (int j = 0; j < count; j++) {
                                    String thisType = "";
                                    switch (type) {
                                        case "CARNO":
                                            if (!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getCarNo()) && !"null".equals(orderCarinfoListBeans.get(j).getCarNo())) {
                                                thisType = orderCarinfoListBeans.get(j).getCarNo();
                                            }
                                            break;
                                        case "CARTYPE":
                                            if (!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getCartypeName()) && !"null".equals(orderCarinfoListBeans.get(j).getCartypeName())) {
                                                thisType = orderCarinfoListBeans.get(j).getCartypeName();
                                                // A count is added only after a type name exists, so
                                                // a count never shows by itself; BRAND_MODEL follows
                                                // the same rule with the model name.
                                                if (!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getCartypeNum()) && !"null".equals(orderCarinfoListBeans.get(j).getCartypeNum())) {
                                                    thisType = thisType + "*" + orderCarinfoListBeans.get(j).getCartypeNum();
                                                }
                                            }
                                            break;
                                        case "BRAND_MODEL":
                                            if (!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getModelName()) && !"null".equals(orderCarinfoListBeans.get(j).getModelName())) {
                                                // Without a brand, the model name stands alone; with
                                                // one, brand and model are joined with no space
                                                // between them.
                                                if (!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getBrandName()) && !"null".equals(orderCarinfoListBeans.get(j).getBrandName())) {
                                                    thisType = orderCarinfoListBeans.get(j).getBrandName() + orderCarinfoListBeans.get(j).getModelName();
                                                } else {
                                                    thisType = orderCarinfoListBeans.get(j).getModelName();
                                                }
                                                if (!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getModelNum()) && !"null".equals(orderCarinfoListBeans.get(j).getModelNum())) {
                                                    thisType = thisType + "*" + orderCarinfoListBeans.get(j).getModelNum();
                                                }
                                            }
                                            break;
                                        default:

                                            break;
                                    }
                                    // A skipped empty entry adds no separator. The "，" goes before
                                    // an entry only when earlier text exists, so none trails.
                                    if (!TextUtils.isEmpty(thisType) && !"null".equals(thisType)) {
                                        if (stringBuilder.length() > 0) {
                                            stringBuilder.append("，");
                                        }
                                        stringBuilder.append(thisType);
                                    }
                                }
                            }
                            String result2 = stringBuilder.toString();
                            if (!TextUtils.isEmpty(result2) && !"null".equals(result2)) {
                                tv_car_type.setText(result2);
                                ll_car_type.setVisibility(View.VISIBLE);
                            } else {
                                ll_car_type.setVisibility(View.GONE);
                            }
                        } else {
                            ll_car_type.setVisibility(View.GONE);
                        }

                        // 开始时间
                        String startTime = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("startTime").toString();
                        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                            startDateView.setText(startTime);
                        } else {
                            startDateView.setText(RentDiaoduSendingDetailsActivity.this.getResources().getString(R.string.nullstr));
                        }

                        // 结束时间
                        String endTime = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("endTime").toString();
                        if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                            endDateView.setText(endTime);
                        } else {
                            endDateView.setText(RentDiaoduSendingDetailsActivity.this.getResources().getString(R.string.nullstr));
                        }
                        // Only fromOrganName is null-checked before toString here, so if it is
                        // absent the organ name is blanked and the load goes on.
                        if (RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("fromOrganName") != null) {
                            String fromOrganName = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("fromOrganName").toString();
                            if (!TextUtils.isEmpty(fromOrganName) && !"null".equals(fromOrganName)) {
                                organNameView.setText(fromOrganName);
                            } else {
                                organNameView.setText("");
                            }
                        }else{
                            organNameView.setText("");
                        }

                        // 申请人
                        String applyUserRealName = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("applyUserRealName").toString();
                        if (!TextUtils.isEmpty(applyUserRealName) && !"null".equals(applyUserRealName)) {
                            userPersonView.setText(applyUserRealName);
                        } else {
                            userPersonView.setText("");
                        }
                        // 申请人工号 电话
                        String applyJobNo = (String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("applyUserJobNo");
                        final String applyUserPhone = (String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("applyUserPhone");
                        if(!JsonUtils.isNullOrEmpty(applyJobNo) && !JsonUtils.isNullOrEmpty(applyUserPhone)){
                            jobNoView.setText(getString(R.string.leftbracket)+getString(R.string.gonghao)+applyJobNo+
                                    getString(R.string.douhao)+applyUserPhone+getString(R.string.rightbracket));
                        }else if(!JsonUtils.isNullOrEmpty(applyJobNo)){
                            jobNoView.setText(getString(R.string.leftbracket)+getString(R.string.gonghao)+applyJobNo+getString(R.string.rightbracket));
                        }else if(!JsonUtils.isNullOrEmpty(applyUserPhone)){
                            jobNoView.setText(getString(R.string.leftbracket)+applyUserPhone+getString(R.string.rightbracket));
                        }
                        // Tapping the job-number text dials the applicant's phone, and passes an
                        // empty string when that phone is null.
                        jobNoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), RentDiaoduSendingDetailsActivity.this);
                            }
                        });
                        // 申请人电话
                        final String applyUserPhone2 = String.valueOf(RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("applyUserPhone"));
                        userPhoneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(applyUserPhone2) && !"null".equals(applyUserPhone2)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + applyUserPhone2));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    showToast(R.string.phone_num_is_null);
                                }
                            }
                        });

                        //乘车人
                        List<OrderUserBean> orderUserBeans = JsonUtils.fromJson(RentDiaoduSendingDetailsActivity.this.orderDetailMap
                                        .get("orderUserList").toString(),
                                new TypeToken<List<OrderUserBean>>() {
                                });
                        OrderUserDeptAdapter orderUserAdapter = new OrderUserDeptAdapter(RentDiaoduSendingDetailsActivity.this, orderUserBeans);
                        userPersonList.setAdapter(orderUserAdapter);
                        String userRealNameStr = "";
                        if (orderUserBeans != null && orderUserBeans.size() != 0) {
                            for (int i = 0; i < orderUserBeans.size(); i++) {
                                if (i == orderUserBeans.size() - 1) {
                                    userRealNameStr = userRealNameStr + orderUserBeans.get(i).getUserRealName();
                                } else {
                                    userRealNameStr = userRealNameStr + orderUserBeans.get(i).getUserRealName() + ";";
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(userRealNameStr) && !"null".equals(userRealNameStr)) {
                            carUserView.setText(userRealNameStr);
                        } else {
                            carUserView.setText("");
                        }

                        // 人数
                        String personNum = "" + RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("num").toString();
                        if (!TextUtils.isEmpty(personNum) && !"null".equals(personNum)) {
                            userPersonNumView.setText(personNum + RentDiaoduSendingDetailsActivity.this.getResources().getString(R.string.ren));

                        } else {
                            userPersonNumView.setText("");
                        }

                        //用车日期
                        String useCarData = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("times").toString();
                        if (!TextUtils.isEmpty(useCarData) && !"null".equals(useCarData)) {
                            useCarDateView.setText(useCarData);
                        } else {
                            useCarDateView.setText("");
                        }

                        //用车范围
                        Map<String, Object> scopeEnumMap = JsonUtils.toMap(RentDiaoduSendingDetailsActivity.this.scopeEnumMapStr);
                        String scopeKey = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("scope").toString();
                        String scope = "";
                        if (scopeEnumMap != null && scopeEnumMap.get(scopeKey) != null) {
                            scope = scopeEnumMap.get(scopeKey).toString();
                        }

                        if (!TextUtils.isEmpty(scope) && !"null".equals(scope)) {
                            carUserSpacesView.setText(scope);
                        } else {
                            carUserSpacesView.setText("");
                        }
                        //用车类型
                        Map<String, Object> typeEnumMap = JsonUtils.toMap(RentDiaoduSendingDetailsActivity.this.typeEnumMapStr);
                        // Unlike scope, type is null-checked before toString, so an absent type
                        // shows blank and does not stop the load.
                        String typeKey = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("type") != null ? RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("type").toString() : "";
                        String type = "";
                        if (typeEnumMap != null) {
                            type = (String) typeEnumMap.get(typeKey);
                        }

                        if (!TextUtils.isEmpty(type) && !"null".equals(type)) {
                            useCarTypeView.setText(type);
                        } else {
                            useCarTypeView.setText("");
                        }

                        //是否公司自有车订单
                        String orderType = (String) orderDetailMap.get("orderType");
                        boolean isCompanyBelong = false;
                        if (!JsonUtils.isNullOrEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType)) {
                            isCompanyBelong = true;
                        }
                        //如果展示按钮
                        if(showButtonFlag){
                            llBottom.setVisibility(View.VISIBLE);
                            rejectButton.setVisibility(View.VISIBLE);
                            dispatchButton.setVisibility(View.VISIBLE);
                            if(canRejectOrderFlag){
                                rejectButton.setVisibility(View.VISIBLE);
                                if(canUpdate){
                                    modifyButton.setVisibility(View.VISIBLE);
                                }else{
                                    modifyButton.setVisibility(View.GONE);
                                }
                            }else{
                                rejectButton.setVisibility(View.GONE);
                                if(canUpdate){
                                    modifyButton.setVisibility(View.VISIBLE);
                                }else{
                                    modifyButton.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            llBottom.setVisibility(View.GONE);
                            rejectButton.setVisibility(View.GONE);
                            dispatchButton.setVisibility(View.GONE);
                            modifyButton.setVisibility(View.GONE);
                        }
                        // 用车事由
                        String reason = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("reason").toString();
                        if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                            if(isCompanyBelong){
                                reasonView.setText(reason);
                            }else if(!JsonUtils.isNullOrEmpty(CarEasyApplication.reasonMaskFlag) && TextUtils.equals("NO", CarEasyApplication.reasonMaskFlag)) { //如果没有权限
                                reasonView.setText("");
                            }else{
                                reasonView.setText(reason);
                            }
                        } else {
                            reasonView.setText("");
                        }
                        //其他备注
                        Map<String, Object> remarkEnumMap = JsonUtils.toMap(remarkMapStr);
                        String remark = "";
                        if (remarkEnumMap != null) {
                            remark = remarkEnumMap.get("remark").toString();
                        }
                        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                            remarkView.setText(remark);
                        } else {
                            remarkView.setText("");
                        }
                        //上车地点
                        Map<String, Object> map2 = JsonUtils.toMap(RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("upOrderAddressDTO").toString());
                        String upAddress = "";
                        if (map2 != null) {
                            upAddress = map2.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(upAddress)) {
                            upLocationView.setText(upAddress);
                        } else {
                            upLocationView.setText(getString(R.string.nullstr));
                        }

                        //下车地点
                        Map<String, Object> map3 = JsonUtils.toMap(RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("downOrderAddressDTO").toString());
                        String downAddress = "";
                        if (map3 != null) {
                            downAddress = map3.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(downAddress)) {
                            downLocationView.setText(downAddress);
                        } else {
                            downLocationView.setText(getString(R.string.nullstr));
                        }
                        // Called after the map is stored so that it reads the fresh order; it only
                        // sets the flight or train row.
                        flyTrainView(orderDetailMap);

                       //途经地点
                        List<OrderAddressBean> orderAddressBeanListDtl = JsonUtils.fromJson(RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("viaOrderAddressDTOList").toString(), new TypeToken<List<OrderAddressBean>>() {
                        });
                        String viaAddress = "";
                        if (orderAddressBeanListDtl != null) {
                            for (int i = 0; i < orderAddressBeanListDtl.size(); i++) {
                                if (i == orderAddressBeanListDtl.size() - 1) {
                                    viaAddress = viaAddress + orderAddressBeanListDtl.get(i).getAddress();
                                } else {
                                    viaAddress = viaAddress + orderAddressBeanListDtl.get(i).getAddress() + ";";
                                }
                            }
                        }
                        if (TextUtils.equals(viaAddress, "") || TextUtils.equals(viaAddress, "null")) {
                            llViaPlace.setVisibility(View.GONE);
                        } else {
                            llViaPlace.setVisibility(View.VISIBLE);
                        }
                        viaLocationView.setText(viaAddress);

                        //费用和里程
                        Map<String, Object> orderBusinessDTOMap = JsonUtils.toMap(RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("orderBusinessDTO").toString());
                        String orderFee = "";
                        String dtlOrderMileage = "";
                        if (orderBusinessDTOMap != null) {
                            orderFee = orderBusinessDTOMap.get("orderFee").toString();
                            dtlOrderMileage = orderBusinessDTOMap.get("orderTotalMile").toString();
                        }

                        if (!TextUtils.isEmpty(orderFee) && !TextUtils.equals("null", orderFee)) {
                            try{
                                orderFee = MapUtils.formatTwoDecimals(Double.valueOf(orderFee));
                            }catch (Exception e){
                                Log.e("RentDiaoduSendingDetail", "postFormComplete: ", e);
                            }
                            costDetailTextView.setText(orderFee);
                            ll_costDetailView.setVisibility(View.VISIBLE);
                        } else {
                            costDetailTextView.setText("");
                            ll_costDetailView.setVisibility(View.GONE);
                        }
                        ll_costDetailView.setVisibility(View.GONE);

                        // 订单总里程
                        if (!TextUtils.isEmpty(dtlOrderMileage) && !TextUtils.equals("null", dtlOrderMileage)) {
                            try{
                                dtlOrderMileage = MapUtils.formatTwoDecimals(Double.valueOf(dtlOrderMileage));
                            }catch (Exception e){
                                Log.e("RentDiaoduSendingDetail", "postFormComplete: ", e);
                            }
                            totalMileView.setText(dtlOrderMileage);
                            ll_total_mile.setVisibility(View.VISIBLE);
                        } else {
                            totalMileView.setText("");
                            ll_total_mile.setVisibility(View.GONE);
                        }

                        // 是否往返 YES往返，NO单程
                        String isComeBackStr = (String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("isComeBack");
                        if (!TextUtils.isEmpty(isComeBackStr) && !TextUtils.equals(isComeBackStr, "null") && TextUtils.equals("YES", isComeBackStr)) {
                            wfView.setText(getString(R.string.wangfang));
                            wfView.setTextColor(getResources().getColor(R.color.c1));
                        } else {
                            wfView.setText(getString(R.string.dancheng));
                            wfView.setTextColor(getResources().getColor(R.color.c8));
                        }

                        //是否配备司机 YES是，NO否
                        String pebeiDriverStr = (String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("isNeedDriver");
                        LogUtils.debug("DispatchDetail",pebeiDriverStr + "pebeiDriverStr");
                        if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("YES", pebeiDriverStr)) {
                            peibeiDriverLayout.setVisibility(View.VISIBLE);
                            peibeiDriverView.setText(getString(R.string.shi));
                            peibeiDriverView.setTextColor(getResources().getColor(R.color.c1));
                        }else if(!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("NO", pebeiDriverStr)){
                            peibeiDriverLayout.setVisibility(View.VISIBLE);
                            peibeiDriverView.setText(getString(R.string.fou));
                            peibeiDriverView.setTextColor(getResources().getColor(R.color.c8));
                        } else {
                            peibeiDriverLayout.setVisibility(View.GONE);
                        }

                        // applyImgList is cast to String, so it must arrive as JSON text like
                        // logList.
                        List<ImageDetailBean> applyImgList = JsonUtils.fromJson ((String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("applyImgList"),new TypeToken<List<ImageDetailBean>>(){});
                        // The images are cleared on every load and refilled with the images the
                        // server sends.
                        if(applyImages != null) {
                            applyImages.clear();
                        }
                        if(null != applyImgList && applyImgList.size() != 0 && applyImages != null) {
                            applyImages.addAll(applyImgList);
                        }
                        // Only URLs ending in jpg, png, jpeg, bmp or gif, compared in lower case,
                        // reach the grid: a.PNG is kept and b.pdf is dropped. When nothing
                        // matches, the wuView hint shows instead of the grid.
                        List<ImageDetailBean> imgsBeanList = new ArrayList<>();
                        if(null != applyImages && applyImages.size() != 0){
                            for(int i = 0; i < applyImages.size(); i++){
                                ImageDetailBean imageDetailBean = applyImages.get(i);
                                String imgUrl = imageDetailBean.getImgUrl();
                                if(!JsonUtils.isNullOrEmpty(imgUrl) && (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif"))){
                                    imgsBeanList.add(imageDetailBean);
                                }
                            }
                        }

                        if (imgsBeanList.size() != 0) {
                            wuView.setVisibility(View.GONE);
                            llPic.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter mImagePreviewAdapter = new ImagePreviewAdapter(RentDiaoduSendingDetailsActivity.this, imgsBeanList, true);
                            picGridView.setAdapter(mImagePreviewAdapter);
                        }else{
                            wuView.setVisibility(View.VISIBLE);
                            llPic.setVisibility(View.GONE);
                        }

                        // This local orderLogs is the raw logList JSON and hides the list field
                        // for the rest of the callback; it and checkImgList go to logHelper
                        // without being parsed.
                        String orderLogs = (String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("logList");
                        String checkImgList = (String) RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("checkImgList");
                        //如果是公司自有车
                        if(isCompanyBelong){
                            logHelper.showCheckInfo(checkImgList, orderLogs, RentDiaoduSendingDetailsActivity.this, false);
                            historyView.setVisibility(View.VISIBLE);
                        }else{
                            //判断是否要签批
                            if(CarEasyApplication.showCheckInfo){
                                logHelper.showCheckInfo(checkImgList, orderLogs, RentDiaoduSendingDetailsActivity.this, false);
                            }else{
                                logHelper.showCheckInfo("", "", RentDiaoduSendingDetailsActivity.this, false);
                            }

                            if(CarEasyApplication.showActionList){
                                historyView.setVisibility(View.VISIBLE);
                            }else{
                                historyView.setVisibility(View.GONE);
                            }
                        }

                        ll_total_mile.setVisibility(View.GONE);
                        // rlAll is shown only after every earlier section has succeeded, so on a
                        // first load any exception above keeps the whole detail area hidden.
                        rlAll.setVisibility(View.VISIBLE);

                        //是否显示签批人
                        if(CarEasyApplication.showCheckInfo){
                            String checkUserRealNameStr = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("checkUserRealName").toString();
                            if (!TextUtils.isEmpty(checkUserRealNameStr) && !"null".equals(checkUserRealNameStr)) {
                                qianpiPersonView.setText(checkUserRealNameStr);
                                qianpiLayout.setVisibility(View.VISIBLE);
                            } else {
                                qianpiLayout.setVisibility(View.GONE);
                            }
                        }else{
                            qianpiLayout.setVisibility(View.GONE);
                        }

                        // associatePeople and associatePhone are both required keys. The phone
                        // click is attached only when a person name exists; otherwise the layout
                        // is hidden.
                        final String associatePeople = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("associatePeople").toString();
                        final String associatePhone = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("associatePhone").toString();
                        if (!TextUtils.isEmpty(associatePeople) && !"null".equals(associatePeople)) {
                            associatePersonView.setText(associatePeople);
                            associatePhoneView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (JsonUtils.isNullOrEmpty(associatePhone)) {
                                        showToast(R.string.phone_num_is_null);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + associatePhone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                            associatePersonLayout.setVisibility(View.VISIBLE);
                        } else {
                            associatePersonLayout.setVisibility(View.GONE);
                        }

                        // 关联地址
                        final String associateAddress = RentDiaoduSendingDetailsActivity.this.orderDetailMap.get("associateAddress").toString();
                        if (!TextUtils.isEmpty(associateAddress) && !"null".equals(associateAddress)) {
                            associateAddressView.setText(associateAddress);
                            associateAddressLayout.setVisibility(View.VISIBLE);
                        } else {
                            associateAddressLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed result shows the server message; if the message is missing,
                        // that throws into the catch, which shows data_exception instead.
                        showToast(resultMap.get("message").toString());
                    }

                } catch(Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));

                }

            }

        });
        // The request goes to mobileOrderDetailUrl with orderId as its only parameter.
        task.execute(ApiUrls.mobileOrderDetailUrl, params);

    }


    /**
     * Undoes the registrations made in onCreate and dismisses any dialog still set. rejectDialog
     * holds whichever of the reject and add-remark dialogs was built last, so only that one is
     * dismissed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(transferReceiver);
        // sStatusListener is static, so clearing it here clears it for every instance of this
        // screen.
        if (sStatusListener != null) {
            sStatusListener = null;
        }
        Dialog rejectTemp = rejectDialog;
        if (null != rejectTemp) {
            rejectTemp.dismiss();
            rejectDialog = null;
        }
        Dialog temp = sendCarDialog;
        if (null != temp) {
            temp.dismiss();
            sendCarDialog = null;
        }
    }

    /**
     * Adds nothing beyond the base class; onResume below does the same.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Routes taps by view id. The call row uses the phone on the row bean, not the detail model,
     * and does nothing when that phone is empty. Modify passes orderDetailMap, which stays null
     * until the first successful load. The attachment row uses the list from the most recent load.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.callphone) {
            if (TextUtils.isEmpty(rentPaicheListBean.getApplyUserPhone())) {
               return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + rentPaicheListBean.getApplyUserPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (i == R.id.jujue) {
            showRejectDialog();

        } else if (i == R.id.paicar) {
            startDispatch();
        } else if (i == R.id.ll_add_remark) {
            showAddRemarkDialog();
        } else if (i == R.id.modify) {
            RentDiaoModifyOrderActivity.start(this, orderDetailMap, rentPaicheListBean, roleType, organId, userId, sStatusListener, canUpdateCarType);
        } else if (i == R.id.ll_attach) {
            if (attachments != null && attachments.size() != 0) {
                RentAttachListActivity.start(this, attachments);
            } else {
                showToast(R.string.nodatanowattach);
            }
        }
    }

    /**
     * Reuses the reject dialog layout and stores the dialog in rejectDialog. Submit needs
     * non-blank trimmed text; it sends note and orderId to addRemarkUrl, shows the server message
     * and closes this screen on success. Blank text keeps the dialog open and shows a hint toast.
     */
    private void showAddRemarkDialog() {
        View view = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        rejectDialog = CommonUtils.showCustomDialog(this, view, 1.0f,
        0.5f);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(getString(R.string.add_remark));

        TextView submitTextView = view.findViewById(
                R.id.dialogsubmit);
        TextView cancelTextView = view.findViewById(
                R.id.dialogcancel);
        final EditText reasonEdit = view.findViewById(R.id.et_reason);
        // Same stroked background as the reject dialog's input, built from the bg color with sizes
        // of 2 dp and 1 dp converted to pixels for this screen.
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg), DensityUtils.dp2px(this, 2),
                DensityUtils.dp2px(this, 1), getResources().getColor(R.color.bg)));
        reasonEdit.setHint(getString(R.string.inputdanweibeizhu));
        TextView tipView = view.findViewById(R.id.tv_tip);
        tipView.setText(getString(R.string.add_remark_tip));
        tipView.setVisibility(View.VISIBLE);


        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });

        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String content = reasonEdit.getText().toString().trim();
                if (!JsonUtils.isNullOrEmpty(content)) {
                    rejectDialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("note",content);
                    params.put("orderId",rentPaicheListBean.getOrderId()); //订单的id
                    HttpRequestTask progressTask = new HttpRequestTask(RentDiaoduSendingDetailsActivity.this, null);
                    progressTask.setRequestType(0);
                    progressTask.setOnCompleteListener(new HttpRequestTask.OnCompleteListener() {
                        @Override
                        public void onComplete(Map<String, Object> resultObj, Map<String, String> responseHeaders) {
                            String msg = (String) resultObj.get("message");
                            String result = (String) resultObj.get("result");
                            // The message is shown on every result, success or not; "" + msg shows
                            // a missing message as the text "null".
                            CommonUtils.showToast(RentDiaoduSendingDetailsActivity.this, "" + msg);
                            if(!JsonUtils.isNullOrEmpty(result) && TextUtils.equals("success",result)){
                                finish();
                            }
                        }
                    });
                    progressTask.execute(ApiUrls.addRemarkUrl, params);
                }else{
                    showToast(R.string.inputdanweibeizhu);
                }
            }
        });

    }
    /*
     * 判断订单的用车时间是否是当前时间之前，如果是弹出框确认是否调度
     * 否-->直接跳转到 开始调度
     * */
    private void startDispatch() {
        // A start time that cannot be read, such as a null or differently formatted one, asks for
        // confirmation as a past one does.
        try {
            // Formatting and then parsing the current time drops the seconds, so the comparison
            // works per minute. At 10:30:45, now becomes 10:30, so a 10:30 start is not before it
            // and goes straight on, while a 10:29 start asks first.
            SimpleDateFormat simpleDateFormat;
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date nowdate=simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            // The start time comes from the row bean, not from the refreshed detail map, so a
            // modified start time is not seen here.
            Date usedate = DateUtils.parse(rentPaicheListBean.getStartTime(), "yyyy-MM-dd HH:mm");
            // Only a start time already in the past, or unreadable, asks for confirmation. A
            // future or current-minute start goes straight to the dispatch screen.
            if(usedate == null || usedate.before(nowdate)){
                View contentView = View.inflate(this, R.layout.car_easy_common_dialog, null);
                sendCarDialog = CommonUtils.showCustomDialog(this, contentView, 1.0f,
                        0.5f);
                TextView titleView = contentView.findViewById(
                        R.id.tv_content);
                Button backButton = contentView.findViewById(
                        R.id.bt_cancle);
                Button sendButton = contentView.findViewById(
                        R.id.bt_sure);
                titleView.setText(R.string.goonsendcar);

                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCarDialog.dismiss();
                    }
                });

                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCarDialog.dismiss();
                        // Both paths open the dispatch screen with the same arguments;
                        // finishListener lets that screen close this one, and canTransferOrderFlag
                        // passes the transfer permission on.
                        RentStartDiaoduActivity.startWithEnterpriseCallback(RentDiaoduSendingDetailsActivity.this, rentPaicheListBean, sStatusListener, finishListener,false, roleType, organId, userId, canTransferOrderFlag);
                    }
                });
            }else{
                RentStartDiaoduActivity.startWithEnterpriseCallback(this, rentPaicheListBean, sStatusListener, finishListener,false, roleType, organId, userId, canTransferOrderFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by the reject and add-remark dialogs; each show replaces the reference, and onDestroy
     * dismisses the current one.
     */
    private Dialog rejectDialog;


    /**
     * Builds the reject dialog with an adapter over rejectReasons as it stands now. Picking a list
     * item copies that reason into the input. Submit needs non-blank trimmed text and sends
     * orderId and reason to mobileRefuseDispatchUrl.
     */
    private void showRejectDialog() {
        View view = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        rejectDialog = CommonUtils.showCustomDialog(this, view, 1.0f,
                0.5f);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(getString(R.string.rejectorder));

        final EditText reasonEdit = view.findViewById(R.id.et_reason);
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg), DensityUtils.dp2px(this, 2),
                DensityUtils.dp2px(this, 1), getResources().getColor(R.color.bg)));
        reasonEdit.setHint(getString(R.string.inputorchoosejujuereson));

        Button submitTextView = view.findViewById(
                R.id.dialogsubmit);
        Button cancelTextView = view.findViewById(
                R.id.dialogcancel);
        ListView listView = view.findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);

        RejectReasonAdapter rejectReasonAdapter = new RejectReasonAdapter(this, rejectReasons);
        listView.setAdapter(rejectReasonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips the copy while no reasons have arrived; setSelection puts the
                // cursor after the trimmed text.
                if(null != rejectReasons && rejectReasons.size() != 0){
                    String reason = rejectReasons.get(position);
                    reasonEdit.setText(reason);
                    reasonEdit.setSelection(reasonEdit.getText().toString().trim().length());
                }
            }
        });
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String reason = reasonEdit.getText().toString().trim();
                Log.i("reason--->",reason);
                if (!TextUtils.isEmpty(reason)) {
                    rejectDialog.dismiss();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("orderId", rentPaicheListBean.getOrderId());
                    params.put("reason",reason);
                    Log.i("reason--->",reason);
                    HttpRequestTask progressTask = new HttpRequestTask(RentDiaoduSendingDetailsActivity.this, null);
                    progressTask.setRequestType(0);
                    progressTask.setOnCompleteListener(new HttpRequestTask.OnCompleteListener() {
                        @Override
                        public void onComplete(Map<String, Object> resultObj, Map<String, String> responseHeaders) {
                            String result = (String) resultObj.get("result");
                            String msg = (String) resultObj.get("message");
                            // On success the screen finishes and then tells the static status
                            // listener, if one is set; the server message is shown in every case.
                            if ("success".equals(result) ) {
                                finish();
                                if (sStatusListener != null) {
                                    sStatusListener.onAction();
                                }
                            }
                            CommonUtils.showToast(RentDiaoduSendingDetailsActivity.this, "" + msg);
                        }
                    });
                    progressTask.execute(ApiUrls.mobileRefuseDispatchUrl, params);

                } else {
                    CommonUtils.showToast(RentDiaoduSendingDetailsActivity.this,
                            getString(R.string.inputorchoosejujuereson));
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });


    }


    /**
     * Starts empty and is replaced as a whole by the callback's list rather than filled, so an
     * adapter built earlier keeps the older list object.
     */
    private List<String> rejectReasons = new ArrayList<>();
    private ListCallback reasonListener = new ListCallback() {
        @Override
        public void onResult(List<String> list) {
            rejectReasons = list;
        }
    };

    /**
     * The order type code picks the label. The two airport types use xuantian5 and the two station
     * types use xuantian4; both show the number, or nullstr when it is empty or "null". Any other
     * type hides the row.
     */
    private void flyTrainView(Map<String, Object> orderDetailMap){
        // flightTrainNumber must be present, or toString throws inside the detail callback's catch.
        String flyTrain = orderDetailMap.get("flightTrainNumber").toString();
        String type = orderDetailMap.get("type") != null ? orderDetailMap.get("type").toString() : "";
        //AIRPORTPICKUPUSECAR(接机)   AIRPORTSENDUSECAR(送机)
        //STATIONPICKUPUSECAR(接站)   STATIONSENDUSECAR(送站)
        if(TextUtils.equals("AIRPORTPICKUPUSECAR",type) || TextUtils.equals("AIRPORTSENDUSECAR",type)){
            tv_fly_train.setText(getString(R.string.xuantian5));
            if (!TextUtils.isEmpty(flyTrain) && !TextUtils.equals("null", flyTrain)) {
                fly_train.setText(flyTrain);
            } else {
                fly_train.setText(getString(R.string.nullstr));
            }
            rl_fly_train.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals("STATIONPICKUPUSECAR",type) || TextUtils.equals("STATIONSENDUSECAR",type)){
            tv_fly_train.setText(getString(R.string.xuantian4));
            if (!TextUtils.isEmpty(flyTrain) && !TextUtils.equals("null", flyTrain)) {
                fly_train.setText(flyTrain);
            } else {
                fly_train.setText(getString(R.string.nullstr));
            }
            rl_fly_train.setVisibility(View.VISIBLE);
        }else{
            rl_fly_train.setVisibility(View.GONE);
        }


    }



    /**
     * 收到转单完成的广播后关闭界面
     */
    private class TransferFinishReceiver extends BroadcastReceiver {
        /**
         * Finishes on the transfer-finish action. It is registered in onCreate and unregistered in
         * onDestroy, so it fires only while this screen exists.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zkml.careasyapp.transferfinish")) {
                finish();
            }
        }
    }


    /**
     * Static callback handed to the modify and dispatch screens and fired after a successful
     * reject; all instances share it.
     */
    private static ActionCallback sStatusListener;
    /**
     * Given to the dispatch screen so that it can close this one through onAction; onDismiss does
     * nothing.
     */
    private final ActionListener finishListener = new ActionListener() {
        @Override
        public void onAction() {
            finish();
        }

        @Override
        public void onDismiss() {
            //nothing
        }
    };
}
