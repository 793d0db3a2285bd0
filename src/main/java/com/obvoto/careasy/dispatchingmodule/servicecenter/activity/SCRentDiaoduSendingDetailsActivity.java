/*
 * Shows one rental order after it has been dispatched and offers the follow-up actions on it:
 * reject, send car, modify, add a remark, view attachments and view the action history. onCreate
 * reads the order bean and permission flags from the intent extras and binds the views. It shows
 * the order number straight from that bean, then asks the server for the full detail. The detail
 * callback fills every section and stores orderMap, orderLogList, attachmentList and the enum-map
 * strings, which the click handlers and the history link read later. A modify-finish event on the
 * bus reloads the detail, and a transfer-finish broadcast closes the screen; both registrations
 * are undone in onDestroy.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.graphics.drawable.GradientDrawable;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.SCRentEnterpriseActionListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务中心->租车订单->调度后的订单详情
 */

public class SCRentDiaoduSendingDetailsActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Static, so every instance of this screen shares one value. It is handed to the modify and
     * dispatch screens, and its onDone is called after a successful reject. onDestroy sets it back
     * to null.
     */
    private static SimpleCallback simpleCallback;
    private LinearLayout llViaPlace;
    private LinearLayout llDispatch;
    private LinearLayout llCarNos;
    private LinearLayout llDrivers;
    private LinearLayout llBottom;
    private RelativeLayout rlAll;
    /**
     * Server JSON strings, kept as received. scopeEnumMap and typeEnumMap are parsed later in the
     * same callback to turn the order's scope and type codes into labels. remarkMap supplies the
     * remark text.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private String remarkMap;
    /**
     * The order passed in by the launching screen. showOrderNo, loadOrderDetail, the call button,
     * the reject and remark requests, and sendCar all read it, so the intent must carry it under
     * "mRentPaicheListBean".
     */
    private RentPaicheListBean paicheBean;
    /**
     * Passed through unchanged to the modify and dispatch screens along with organId and userId.
     * This screen does not read them otherwise.
     */
    private String roleType;
    private String organId;
    private String userId;
    private TextView tvWangFang;
    private LinearLayout llPeibeiDriver;
    private TextView tvPeibeiDriver;
    private TextView tvNoImage;
    private NoScrollGridView picGridView;
    private LinearLayout llSignPerson;
    private TextView tvSignPerson;
    private LinearLayout llPic;
    private MiddleButton btnReject;//拒绝
    private LinearLayout llAttach;
    /**
     * Set from the detail response's "isCanUpdateCarType" and only forwarded to the modify screen.
     * It is true only for the exact text "YES".
     */
    private boolean canUpdateCarType;
    /**
     * Holds whichever of the reject or add-remark dialogs was opened last, because both use this
     * one field. onDestroy dismisses it so the dialog window does not outlive the activity.
     */
    private Dialog rejectDialog;
    private Dialog commonDialog;
    private MiddleButton btnSendCar;//派车
    private MiddleButton btnModify;//修改
    /**
     * True only when the detail response's "isCanUpdate" is exactly "YES". It decides whether the
     * modify button is shown when buttons are allowed at all.
     */
    private boolean canUpdateOrder;
    private LinearLayout llAssociatePerson;
    private TextView tvAssociatePerson;
    private ImageView ivAssociatePhone;
    private LinearLayout llAssociateAddress;
    private TextView tvAssociateAddress;
    private LinearLayout llProjectNo;
    private TextView tvProjectNo;
    /**
     * Created and registered in registerTransferReceiver and unregistered in onDestroy. The two
     * calls must stay paired, or unregisterReceiver will be given an unregistered receiver.
     */
    private TransferFinishReceiver transferReceiver;
    /**
     * The right-hand title view, used as the link to the action history. It starts hidden, and the
     * detail callback shows it for own-company orders or when the application's action-list flag
     * is on.
     */
    private TextView tvHistory;
    /**
     * Kept as JSON strings from the detail response and passed to the history screen so it can
     * label the log entry types.
     */
    private String applyLogTypeEnumMap;
    private String orderLogTypeEnumMap;
    private PersonInfoView driverInfoView;//司机
    private AlwaysMarqueeTextView tvOrganName;
    private AlwaysMarqueeTextView tvJobNo;

    private NoScrollListView listUsePerson;
    private LinearLayout llAddRemark;
    private NoScrollListView listSendCar;
    private LinearLayout llSendCarMessage;

    private TextView tvApplyNo;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvUserPerson;//申请人
    private ImageView ivUserPersonPhone;
    private TextView tvUseCarPerson;//用车人
    private TextView tvUserPersonNum;//用车人数
    private TextView tvUseCarDate;//用车时间规划
    private TextView tvCarUseSpaces;//车辆使用地域
    private TextView tvUseCarType;//用车类别
    private TextView tvReason;//用车事由
    private TextView tvRemark;//备注
    private TextView tvDispatcher;//调度员
    private TextView tvCarNos;//车牌号
    private TextView tvDrivers;//司机姓名

    private TextView tvUpLocation;//启程地
    private TextView tvDownLocation;//目的地
    private AlwaysMarqueeTextView tvViaLocation;//途径地
    private TextView tvTotalMile;//设置总里程

    /**
     * The parsed "order" object from the latest successful detail load. The modify button hands it
     * to the modify screen, so it stays null until the first load succeeds.
     */
    private Map<String,Object> orderMap ;
    @BindView(R.id.ll_car_type)
    LinearLayout ll_car_type;//用车类别



    @BindView(R.id.tv_car_type)
    TextView tv_car_type;//用车类别显示部分


    @BindView(R.id.ll_total_mile)
    LinearLayout ll_total_mile;//设置总里程


    /**
     * Starts as true, but onCreate overwrites it with getBoolean("isShowButton"), which yields
     * false when the key is missing. Without that extra, the bottom buttons stay hidden.
     */
    private boolean showButton = true;
    /**
     * Forwarded to the dispatch screen by sendCar. canRejectOrder decides whether the reject
     * button is visible.
     */
    private boolean canTransferOrder = false;
    private boolean canRejectOrder= false;

    @BindView(R.id.rl_fly_train)
    RelativeLayout rl_fly_train;
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;
    @BindView(R.id.fly_train)
    TextView fly_train;
    @BindView(R.id.ll_costDetailView)
    LinearLayout ll_costDetailView;

    private TextView tvCostDetail;//设置费用明细
    private TextView tvFeeTitle;

    /**
     * Refilled on each detail load from "applyImgList". Only entries whose URL ends in an image
     * suffix reach the preview grid.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();

    /**
     * Bound to this activity's views in initViews. The detail callback then feeds it the
     * check-image list and the log list, or empty strings when the check section must stay empty.
     */
    private CheckPicHelper logHelper = new CheckPicHelper();

    /**
     * The order of the calls matters. initViews must come before showOrderNo and loadOrderDetail,
     * because both write into the views it looks up. paicheBean must already be read from the
     * extras, because showOrderNo dereferences it directly. The remark options load in parallel
     * with the detail, and either may finish first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_diaodu_details);
        ButterKnife.bind(this);
        // Registered here so that onReceiveEvent can reload the detail after the modify screen
        // finishes. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            paicheBean = bundle.getParcelable("mRentPaicheListBean");
            roleType = bundle.getString("roleType","");
            organId = bundle.getString("organId","");
            userId = bundle.getString("userId","");
            showButton = bundle.getBoolean("isShowButton");
            canTransferOrder = bundle.getBoolean("canTransferOrder");
            canRejectOrder = bundle.getBoolean("canRejectOrder");
        }
        initViews();
        loadRemarkOptions();
        initTitleBar();
        showOrderNo();
        loadOrderDetail();
        registerTransferReceiver();
    }

    /**
     * Runs on the main thread because it rebuilds views. Each event issues a fresh detail request,
     * which clears and refills the attachment, log and image lists rather than appending to them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SCRentDiaoDuModifyFinishEvent event) {
        loadOrderDetail();
    }

    /**
     * The reasons arrive asynchronously through remarkOptionListener. That listener replaces
     * remarkOptions with the result list, so reject dialogs opened after the reply show the loaded
     * reasons.
     */
    private void loadRemarkOptions() {
        CommonUtils.loadRejectReasons(this, remarkOptionListener);
    }

    /**
     * Listens for the transfer-finish action. When it arrives, TransferFinishReceiver closes this
     * screen, so an order transferred elsewhere leaves the stale detail view.
     */
    private void registerTransferReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.transferfinish");
        transferReceiver = new TransferFinishReceiver();
        registerReceiver(transferReceiver,intentFilter);

    }

    /**
     * The history link is wired here but hidden, because visibility depends on the order type and
     * the application flags known only after the detail load.
     */
    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.orderdetails));
        tvHistory = actionBarTitleHelper.getRightTitleView();
        tvHistory.setVisibility(View.GONE);
        tvHistory.setText(getResources().getString(R.string.history));
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SCRentDiaoduSendingDetailsActivity.this, RentNewOrderCZJLActivity.class);
                Bundle bundle = new Bundle();
                // Passes the same list that loadOrderDetail refills, so the history reflects the
                // most recent successful load. It is empty if none has succeeded yet. The list is
                // an ArrayList, which is why the Serializable cast holds.
                bundle.putSerializable("messageInforList", (Serializable) orderLogList);
                bundle.putString("applyLogTypeEnumMapStr",applyLogTypeEnumMap);
                bundle.putString("orderLogTypeEnumMapStr",orderLogTypeEnumMap);
                bundle.putBoolean("isShowName",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }











    //关闭当前页面的回调
    private SCRentEnterpriseActionListener finishListener = new SCRentEnterpriseActionListener() {
        @Override
        public void onRefreshRequested() {
            finish();
        }

        @Override
        public void onLoadMoreRequested() {

        }
    };

    /**
     * Looks up every view once. The content root rlAll is hidden until a detail load succeeds, so
     * a failed load leaves the screen empty rather than showing stale or half-filled fields.
     */
    private void initViews(){
        llAttach = (LinearLayout) findViewById(R.id.ll_attach);
        llAttach.setVisibility(View.VISIBLE);
        llAddRemark = (LinearLayout) findViewById(R.id.ll_add_remark);
        // The add-remark entry follows an application-wide flag, not the order's own data.
        if (CarEasyApplication.showAddRemark){
            llAddRemark.setVisibility(View.VISIBLE);
        }else {
            llAddRemark.setVisibility(View.GONE);
        }
        llAddRemark.setOnClickListener(this);
        llAttach.setOnClickListener(this);
        listUsePerson = (NoScrollListView) findViewById(R.id.listview_useperson);
        listSendCar = (NoScrollListView) findViewById(R.id.listview_send_car);
        tvJobNo = (AlwaysMarqueeTextView) findViewById(R.id.jobNo);
        tvOrganName = (AlwaysMarqueeTextView) findViewById(R.id.tv_organ_name);
        driverInfoView = (PersonInfoView) findViewById(R.id.pv_driver);
        // Must run before the detail callback calls showCheckInfo, because the helper writes into
        // the views it binds here.
        logHelper.bindViews(this);
        tvApplyNo = (TextView) findViewById(R.id.applyno);
        tvStartDate = (TextView) findViewById(R.id.startDate);
        tvEndDate = (TextView) findViewById(R.id.endDate);
        tvUserPerson = (TextView) findViewById(R.id.userperson);
        ivUserPersonPhone = (ImageView) findViewById(R.id.userpersonphone);
        tvUseCarPerson = (TextView) findViewById(R.id.usercarperson);
        llSignPerson = (LinearLayout) findViewById(R.id.qianpi_ll);
        tvSignPerson = (TextView) findViewById(R.id.qianpiPerson);
        tvUserPersonNum = (TextView) findViewById(R.id.userPersonNum);
        tvUseCarDate = (TextView) findViewById(R.id.useCarData);
        tvCarUseSpaces = (TextView) findViewById(R.id.carUserSpaces);
        tvUseCarType = (TextView) findViewById(R.id.useCarType);
        tvReason = (TextView) findViewById(R.id.reason);
        tvRemark = (TextView) findViewById(R.id.beizu);
        tvDispatcher = (TextView) findViewById(R.id.diaoduyuan);
        tvCarNos = (TextView) findViewById(R.id.carnos);
        tvDrivers = (TextView) findViewById(R.id.drivers);
        tvUpLocation = (TextView) findViewById(R.id.uplocation);
        tvDownLocation = (TextView) findViewById(R.id.downlocation);
        tvViaLocation = (AlwaysMarqueeTextView) findViewById(R.id.viaLocation);
        tvTotalMile = (TextView) findViewById(R.id.tv_total_mile);
        LinearLayout callPhone = (LinearLayout) findViewById(R.id.callphone);
        callPhone.setOnClickListener(this);
        tvCostDetail= (TextView) findViewById(R.id.costDetailView);
        tvFeeTitle =(TextView) findViewById(R.id.feeTitle);
        llDispatch = (LinearLayout) findViewById(R.id.ll_diaodu);
        llCarNos = (LinearLayout) findViewById(R.id.ll_carnos);
        llDrivers = (LinearLayout) findViewById(R.id.ll_drivers);
        llSendCarMessage = (LinearLayout) findViewById(R.id.ll_send_car_message);
        llViaPlace = (LinearLayout) findViewById(R.id.ll_via_place);
        tvWangFang = (TextView) findViewById(R.id.tv_wf);
        llPeibeiDriver = (LinearLayout) findViewById(R.id.ll_peibeidriver);
        tvPeibeiDriver = (TextView) findViewById(R.id.tv_peibeidriver);
        tvNoImage = (TextView) findViewById(R.id.tv_wu);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        // Made visible only near the end of a successful detail callback. Any exception before
        // that point leaves the content hidden and shows the data-error toast.
        rlAll.setVisibility(View.GONE);
        btnReject = (MiddleButton) findViewById(R.id.jujue);
        btnReject.setSituation(4);
        btnReject.setOnClickListener(this);
        btnSendCar = (MiddleButton) findViewById(R.id.paicar);
        btnSendCar.setOnClickListener(this);
        btnModify = (MiddleButton) findViewById(R.id.modify);
        btnModify.setSituation(4);
        btnModify.setOnClickListener(this);

        llAssociatePerson = (LinearLayout) findViewById(R.id.associate_person_ll);
        tvAssociatePerson = (TextView) findViewById(R.id.associate_person);
        ivAssociatePhone = (ImageView) findViewById(R.id.associate_phone);
        llAssociateAddress = (LinearLayout) findViewById(R.id.associate_address_ll);
        tvAssociateAddress = (TextView) findViewById(R.id.associate_address);

        llProjectNo = (LinearLayout) findViewById(R.id.ll_projectno);
        tvProjectNo = (TextView) findViewById(R.id.tv_projectno);
    }

    /**
     * Fills the order number at once from the bean passed in, before the network reply, so the
     * header is not blank while loading. A null or empty number shows as "".
     */
    private void showOrderNo() {
        tvApplyNo.setText(JsonUtils.isNullOrEmpty(paicheBean.getOrderSn()) ? "" : paicheBean.getOrderSn());
    }
    /**
     * 根据订单的id加载订单明细数据
     */

    private void loadOrderDetail(){
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this,null);
        Map<String,String> params = new HashMap<>();
        params.put("orderId", paicheBean.getOrderId());
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    String result = (String) map.get("result");
                    if(result.equals("success")){
                        Map<String,Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                        List<RentAttachmentBean> attachmentBeanList = JsonUtils.fromJson((String) modelMap.get("attachmentList"),new TypeToken<List<RentAttachmentBean>>(){});

                        // Cleared before refilling so that reloads triggered by the modify event
                        // do not duplicate entries.
                        if (attachmentList != null){
                            attachmentList.clear();
                        }

                        if (attachmentBeanList != null && attachmentBeanList.size() != 0){
                            for (int i = 0; i < attachmentBeanList.size(); i++){
                                RentAttachmentBean bean = attachmentBeanList.get(i);
                                String attachUrl = bean.getUrl();
                                // Keeps only non-image attachments, since images are shown in the
                                // preview grid instead. The suffix test is case-sensitive: "a.pdf"
                                // and "a.PNG" are kept, while "a.png" and "a.jpeg" are dropped.
                                // Null or empty URLs are skipped.
                                if (!JsonUtils.isNullOrEmpty(attachUrl) && !attachUrl.endsWith("jpg") && !attachUrl.endsWith("png") && !attachUrl.endsWith("jpeg") && !attachUrl.endsWith("bmp") && !attachUrl.endsWith("gif")){
                                    attachmentList.add(bean);
                                }
                            }
                        }

                        if (attachmentList != null && attachmentList.size() != 0){
                            for (int i = 0; i < attachmentList.size(); i++){

                                RentAttachmentBean bean = attachmentList.get(i);
                                String module = bean.getModule();
                                // Groups each attachment for the attachment list screen by its
                                // module text. "check_level" is tested first, so a module
                                // containing both substrings lands in group TWO.
                                // "usecar_apply_base" gives ONE and anything else THREE. A null or
                                // empty module gets no group at all.
                                if (!JsonUtils.isNullOrEmpty(module)){
                                    if (module.contains("check_level")){
                                        bean.setTopName(getString(R.string.check_attach));
                                        bean.setTopId("TWO");
                                    }else if (module.contains("usecar_apply_base")){
                                        bean.setTopName(getString(R.string.apply_attach));
                                        bean.setTopId("ONE");
                                    }else {
                                        bean.setTopName(getString(R.string.other_attach));
                                        bean.setTopId("THREE");
                                    }
                                }

                            }
                        }


                        String orderJson = modelMap.get("order").toString();

                        // Both permission flags are true only for exactly "YES". Any other value,
                        // including "yes" or "NO", gives false.
                        String isCanUpdate = modelMap.get("isCanUpdate").toString();
                        if (!JsonUtils.isNullOrEmpty(isCanUpdate) && TextUtils.equals(isCanUpdate,"YES")){
                            canUpdateOrder = true;
                        }else {
                            canUpdateOrder = false;
                        }


                        String isCanUpdateCarType = modelMap.get("isCanUpdateCarType").toString();
                        if (!JsonUtils.isNullOrEmpty(isCanUpdateCarType) && TextUtils.equals(isCanUpdateCarType,"YES")){
                            canUpdateCarType = true;
                        }else {
                            canUpdateCarType = false;
                        }
                        scopeEnumMap = modelMap.get("scopeEnumMap").toString();
                        typeEnumMap = modelMap.get("typeEnumMap").toString();
                        remarkMap = modelMap.get("remarkMap").toString();


                        // Stored in orderMap so the modify button can pass the same parsed order
                        // to the modify screen.
                        final Map<String, Object> orderDetailPojoMap = JsonUtils.jsonToMap(orderJson);
                        orderMap = orderDetailPojoMap;
                        applyLogTypeEnumMap = (String) modelMap.get("applyLogTypeEnumMap");
                        orderLogTypeEnumMap = (String) modelMap.get("orderLogTypeEnumMap");




                        List<NewOrderLogBean> logList=JsonUtils.fromJson( (String)orderDetailPojoMap.get("logList"),new TypeToken<List<NewOrderLogBean>>(){});
                        // Numbers log entries from 1 in server order, so a three-entry list gets
                        // "1", "2" and "3". orderLogList is refilled with them on each load.
                        orderLogList.clear();
                        int j=0;
                        if(logList!=null&&logList.size()!=0){
                            for(int i=0;i<logList.size();i++){
                                j++;
                                logList.get(i).setNum(j+"");
                                orderLogList.add(logList.get(i));
                            }
                        }


                        //table明细
                        List<OrderCarBean> orderCarList = JsonUtils.fromJson(orderDetailPojoMap.get("orderCarList").toString(),new TypeToken<List<OrderCarBean>>(){});

                        Map<String,String> dispatchObj = new HashMap<>();
                        // With no car rows, the send-car section and the dispatcher, plate and
                        // driver rows are all hidden.
                        if(orderCarList!=null&&orderCarList.size()!=0){
                            llSendCarMessage.setVisibility(View.VISIBLE);
                            OrderCarAdapter orderCarAdapter = new OrderCarAdapter(SCRentDiaoduSendingDetailsActivity.this, orderCarList);
                            listSendCar.setAdapter(orderCarAdapter);
                            String carNos = "";
                            String drivers = "";
                            for (int j1=0;j1<orderCarList.size();j1++){
                                String dispatchUserRealName = StringDisplayUtil.nullToEmpty(orderCarList.get(j1).getDispatchUserRealName());
                                // Keyed by dispatcher id, so several cars dispatched by the same
                                // person contribute one name. Three cars with dispatcher ids A, A
                                // and B give two entries. Their order later follows HashMap
                                // iteration, not the car order.
                                dispatchObj.put(orderCarList.get(j1).getDispatchUserId(),dispatchUserRealName);
                                // Joins plates and drivers with ";" and adds no trailing
                                // separator. Two cars with plates P1 and P2 give "P1;P2".
                                if (j1 == (orderCarList.size() - 1)){
                                    carNos = carNos + orderCarList.get(j1).getCarNo();
                                    drivers = drivers + orderCarList.get(j1).getDriverUserRealName();
                                }else {
                                    carNos = carNos + orderCarList.get(j1).getCarNo() + ";";
                                    drivers = drivers + orderCarList.get(j1).getDriverUserRealName() + ";";
                                }
                            }

                            List<PersonInfoBean> personInfoBeanList = new ArrayList<>();
                            // Builds one person entry per car from the driver's name and phone.
                            // Post and company are left blank, and the same driver appears once
                            // per car.
                            for (OrderCarBean orderCarBean :orderCarList){
                                PersonInfoBean personInfoBean = new PersonInfoBean();
                                personInfoBean.setName(orderCarBean.getDriverUserRealName());
                                personInfoBean.setPhone(orderCarBean.getDriverUserPhone());
                                personInfoBean.setPost("");
                                personInfoBean.setCompany("");
                                personInfoBeanList.add(personInfoBean);
                            }
                            driverInfoView.setPersonInfos(personInfoBeanList, false, true);
                            if (TextUtils.isEmpty(carNos)){
                                llCarNos.setVisibility(View.GONE);
                            }else {
                                llCarNos.setVisibility(View.GONE);
                                tvCarNos.setText(carNos);
                            }
                            if (TextUtils.isEmpty(drivers)){
                                llDrivers.setVisibility(View.GONE);
                            }else {
                                llDrivers.setVisibility(View.GONE);
                                tvDrivers.setText(drivers);
                            }

                            Set<String> strings = dispatchObj.keySet();
                            Iterator<String> iterator = strings.iterator();
                            String dis = "";
                            // hasNext is checked after next, so it tells whether the current key
                            // is the last one.
                            while (iterator.hasNext()){
                                String next = iterator.next();
                                // Each dispatcher name is appended once, with ";" after every
                                // name except the last. With names X and Y, the result is "X;Y".
                                if (!iterator.hasNext()){
                                    dis = dis + dispatchObj.get(next);
                                }else {
                                    dis = dis + dispatchObj.get(next) + ";";
                                }
                            }

                            if (TextUtils.isEmpty(dis)){
                                llDispatch.setVisibility(View.GONE);
                            }else {
                                llDispatch.setVisibility(View.VISIBLE);
                                tvDispatcher.setText(dis);
                            }
                        }else {
                            llSendCarMessage.setVisibility(View.GONE);
                            llDispatch.setVisibility(View.GONE);
                            llCarNos.setVisibility(View.GONE);
                            llDrivers.setVisibility(View.GONE);
                        }


                        String asssonSN=  (String)orderDetailPojoMap.get("expenseProjectNo");

                        // The literal text "null" is treated like an empty value here and in the
                        // checks below, so a missing project number hides the row instead of
                        // printing "null".
                        if (!TextUtils.isEmpty(asssonSN) && !TextUtils.equals("null", asssonSN)) {
                            llProjectNo.setVisibility(View.VISIBLE);
                            tvProjectNo.setText(asssonSN);
                        }else {
                            llProjectNo.setVisibility(View.GONE);
                        }

                        // 车辆信息列表（类型不确定：车牌号，车辆型号）
                        List<OrderCarinfoListBean> orderCarinfoList = JsonUtils.fromJson(orderDetailPojoMap.get("orderCarinfoList").toString(),new TypeToken<List<OrderCarinfoListBean>>(){});

                        if(orderCarinfoList!=null) {
                            StringBuilder result1 = new StringBuilder();
                            //使用的车辆类型
                            String selectTypeInner = orderDetailPojoMap.get("selectCarType").toString();
                            if (!TextUtils.isEmpty(selectTypeInner) && !"null".equals(selectTypeInner)) {
                                int size = orderCarinfoList.size();
                                for (int i = 0; i < size; i++) {
                                    String tempResult = "";
                                    switch (selectTypeInner) {
                                        // Type name, then "*" and the count when present. A row
                                        // with name "Bus" and count "2" gives "Bus*2", and a
                                        // missing count gives just "Bus".
                                        case "CARTYPE":
                                            //车辆类型 车辆数量
                                            if (!TextUtils.isEmpty(orderCarinfoList.get(i).getCartypeName()) && !"null".equals(orderCarinfoList.get(i).getCartypeName())) {
                                                tempResult = orderCarinfoList.get(i).getCartypeName();
                                                if (!TextUtils.isEmpty(orderCarinfoList.get(i).getCartypeNum()) && !"null".equals(orderCarinfoList.get(i).getCartypeNum())) {
                                                    tempResult = tempResult + ("*" + orderCarinfoList.get(i).getCartypeNum());
                                                }
                                            }
                                            break;
                                        // Brand and model are concatenated with no space, and the
                                        // count is appended as above. A missing brand falls back
                                        // to the model alone, and a missing model makes the row
                                        // contribute nothing.
                                        case "BRAND_MODEL":

                                            //品牌汽车型号 车辆数量
                                            if (!TextUtils.isEmpty(orderCarinfoList.get(i).getModelName()) && !"null".equals(orderCarinfoList.get(i).getModelName())) {
                                                if (!TextUtils.isEmpty(orderCarinfoList.get(i).getBrandName()) && !"null".equals(orderCarinfoList.get(i).getBrandName())) {
                                                    tempResult = orderCarinfoList.get(i).getBrandName() + orderCarinfoList.get(i).getModelName();
                                                }else {
                                                    tempResult = orderCarinfoList.get(i).getModelName();
                                                }
                                                if (!TextUtils.isEmpty(orderCarinfoList.get(i).getModelNum()) && !"null".equals(orderCarinfoList.get(i).getModelNum())) {
                                                    tempResult = tempResult + ("*" + orderCarinfoList.get(i).getModelNum());
                                                }
                                            }
                                            break;

                                        case "CARNO":
                                            //车牌号
                                            if (!TextUtils.isEmpty(orderCarinfoList.get(i).getCarNo()) && !"null".equals(orderCarinfoList.get(i).getCarNo())) {
                                                tempResult = orderCarinfoList.get(i).getCarNo();
                                            }
                                            break;
                                        // An unknown selector leaves tempResult empty, so that row
                                        // is skipped.
                                        default:
                                            break;
                                    }
                                    if (!TextUtils.isEmpty(tempResult) && !"null".equals(tempResult)) {
                                        // Items are joined with a full-width comma. Skipped rows
                                        // add no separator.
                                        if (result1.length() > 0) {
                                            result1.append("，");
                                        }
                                        result1.append(tempResult);
                                    }
                                }
                            }
                            String carTypes = result1.toString();
                            if (!TextUtils.isEmpty(carTypes) && !"null".equals(carTypes)) {
                                tv_car_type.setText(carTypes);
                                ll_car_type.setVisibility(View.VISIBLE);
                            } else {
                                ll_car_type.setVisibility(View.GONE);
                            }
                        }else {
                            ll_car_type.setVisibility(View.GONE);
                        }

                        // 开始时间
                        String startTime = orderDetailPojoMap.get("startTime").toString();
                        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                            tvStartDate.setText(startTime);
                        } else {
                            tvStartDate.setText(getResources().getString(R.string.nullstr));
                        }

                        // 结束时间
                        String endTime = orderDetailPojoMap.get("endTime").toString();
                        if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                            tvEndDate.setText(endTime);
                        } else {
                            tvEndDate.setText(getResources().getString(R.string.nullstr));
                        }

                        // 公司名字
                        if(orderDetailPojoMap.get("fromOrganName")!=null){
                            String fromOrganNamet = orderDetailPojoMap.get("fromOrganName").toString();
                            if (!TextUtils.isEmpty(fromOrganNamet) && !"null".equals(fromOrganNamet)) {
                                tvOrganName.setText(fromOrganNamet);
                            }else {
                                tvOrganName.setText("");
                            }
                        }else {
                            tvOrganName.setText("");
                        }
                        // 申请人
                        String applyUserRealName = orderDetailPojoMap.get("applyUserRealName").toString();
                        if (!TextUtils.isEmpty(applyUserRealName) && !"null".equals(applyUserRealName)) {
                                tvUserPerson.setText(applyUserRealName);
                        } else {
                            tvUserPerson.setText("");
                        }
                        //申请人工号及电话

                        final String applyUserJobNo = (String) orderDetailPojoMap.get("applyUserJobNo");
                        final String applyUserPhone = (String) orderDetailPojoMap.get("applyUserPhone");

                        // Builds the bracketed suffix after the applicant's name. With a job
                        // number and a phone, it gives left bracket, job-number label, number,
                        // separator, phone, right bracket. With only one of them, only that one is
                        // shown. With neither, tvJobNo keeps whatever text it had before.
                        if (!JsonUtils.isNullOrEmpty(applyUserJobNo) && !JsonUtils.isNullOrEmpty(applyUserPhone)){
                            tvJobNo.setText(getString(R.string.leftbracket) +
                                    getString(R.string.gonghao) +
                                    applyUserJobNo +
                                    getString(R.string.douhao) +
                                    applyUserPhone +
                                    getString(R.string.rightbracket));

                        }else {
                            if (!JsonUtils.isNullOrEmpty(applyUserJobNo)){
                                tvJobNo.setText(getString(R.string.leftbracket) +
                                        getString(R.string.gonghao) +
                                        applyUserJobNo +
                                        getString(R.string.rightbracket));
                            }else if (!JsonUtils.isNullOrEmpty(applyUserPhone)){
                                tvJobNo.setText(getString(R.string.leftbracket) +
                                        applyUserPhone +
                                        getString(R.string.rightbracket));
                            }
                        }
                        // Tapping the job-number text calls the applicant's phone. A null phone is
                        // passed as an empty string.
                        tvJobNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //打电话
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone),SCRentDiaoduSendingDetailsActivity.this);
                            }
                        });
                        // This reads the same phone again; a null phone becomes "null", which the
                        // click handler below treats as no number.
                        final String applyUserPhone1 = String.valueOf(orderDetailPojoMap.get("applyUserPhone"));
                        // The phone icon checks for an empty or "null" number and shows a toast
                        // instead of opening the dialer. A valid number opens the dial screen with
                        // it filled in, without placing the call.
                        ivUserPersonPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(applyUserPhone1) || "null".equals(applyUserPhone1)) {
                                    showToast(R.string.phone_num_is_null);
                                    return;
                                }
                                Intent intentone = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + applyUserPhone1));
                                intentone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentone);
                            }
                        });


                        // 用车人
                        final List<OrderUserBean> orderUserList = JsonUtils.fromJson(orderDetailPojoMap.get("orderUserList").toString(),new TypeToken<List<OrderUserBean>>(){});
                        // The adapter gets the parsed list even when it is null or empty. The name
                        // row below is filled only when names exist.
                        OrderUserDeptAdapter orderUserAdapter = new OrderUserDeptAdapter(SCRentDiaoduSendingDetailsActivity.this, orderUserList);
                        listUsePerson.setAdapter(orderUserAdapter);

                        String useCarPers = "";
                        if(orderUserList!=null && orderUserList.size()!=0){
                            for (int j1=0;j1<orderUserList.size();j1++){
                                // Joins the user names with ";" and adds no trailing separator.
                                // Two users give "A;B".
                                if (j1 == (orderUserList.size() - 1)){
                                    useCarPers = useCarPers + orderUserList.get(j1).getUserRealName();
                                }else {
                                    useCarPers = useCarPers + orderUserList.get(j1).getUserRealName() + ";";
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(useCarPers) && !"null".equals(useCarPers)) {
                            tvUseCarPerson.setText(useCarPers);
                        } else {
                            tvUseCarPerson.setText("");
                        }
                        // 用车人数
                        String num = "" + orderDetailPojoMap.get("num").toString();
                        if (!TextUtils.isEmpty(num) && !"null".equals(num)) {
                            tvUserPersonNum.setText(num + getResources().getString(R.string.ren));
                        } else {
                            tvUserPersonNum.setText("");
                        }
                        // 用车时间规划
                        String useCarTimePlan = orderDetailPojoMap.get("times").toString();
                        if (!TextUtils.isEmpty(useCarTimePlan) && !"null".equals(useCarTimePlan)) {
                            tvUseCarDate.setText(useCarTimePlan);
                        } else {
                            tvUseCarDate.setText("");
                        }
                        // 车辆使用地域
                        Map<String,Object> carUseSpaceMap = JsonUtils.jsonToMap(scopeEnumMap);
                        String scopeEnumMapKey = orderDetailPojoMap.get("scope").toString();
                        String enumMap = "";
                        if (carUseSpaceMap != null && carUseSpaceMap.get(scopeEnumMapKey) != null){
                            enumMap = carUseSpaceMap.get(scopeEnumMapKey).toString();
                        }
                        if (!TextUtils.isEmpty(enumMap) && !"null".equals(enumMap)) {
                            tvCarUseSpaces.setText(enumMap);
                        } else {
                            tvCarUseSpaces.setText("");
                        }

                        Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumMap);
                        String orderType = orderDetailPojoMap.get("type").toString();
                        String typeNameStr = "";
                        if (typeMap != null){
                            // The label is cast to String. A code that is not in the map yields
                            // null, and the check below shows that as blank.
                            typeNameStr = (String) typeMap.get(orderType);
                        }

                        if (!TextUtils.isEmpty(typeNameStr) && !"null".equals(typeNameStr)) {
                            tvUseCarType.setText(typeNameStr);
                        } else {
                            tvUseCarType.setText("");
                        }

                        //判断是否是本单位车辆
                        String orderTypeStr = (String)orderDetailPojoMap.get("orderType");
                        boolean isOwnCar = false;
                        // Own-company orders affect reason masking, the check-info section and the
                        // history link below.
                        if (!JsonUtils.isNullOrEmpty(orderTypeStr) && TextUtils.equals("OWNCOMPANYCAR",orderTypeStr)){
                            isOwnCar = true;
                        }


                        // When buttons are allowed, send-car is always shown. Reject appears only
                        // with canRejectOrder and modify only with canUpdateOrder, so the four
                        // flag combinations decide the two optional buttons independently. When
                        // buttons are not allowed, the whole bottom bar and all three buttons are
                        // hidden.
                        if(showButton){
                            llBottom.setVisibility(View.VISIBLE);
                            btnReject.setVisibility(View.VISIBLE);
                            btnSendCar.setVisibility(View.VISIBLE);
                            if(canRejectOrder){
                                btnReject.setVisibility(View.VISIBLE);
                                if (canUpdateOrder){
                                    btnModify.setVisibility(View.VISIBLE);
                                }else {
                                    btnModify.setVisibility(View.GONE);
                                }
                            }else {
                                btnReject.setVisibility(View.GONE);
                                if (canUpdateOrder){
                                    btnModify.setVisibility(View.VISIBLE);
                                }else {
                                    btnModify.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            llBottom.setVisibility(View.GONE);
                            btnReject.setVisibility(View.GONE);
                            btnSendCar.setVisibility(View.GONE);
                            btnModify.setVisibility(View.GONE);
                        }

                        // 用车事由
                        String reason = orderDetailPojoMap.get("reason").toString();
                        if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                            // Own-company orders always show the reason. Other orders blank it
                            // only when the application flag is exactly "NO". Any other value, or
                            // an unset flag, shows the reason.
                            if(isOwnCar){
                                tvReason.setText(reason);
                            }else {
                                if (!JsonUtils.isNullOrEmpty(CarEasyApplication.reasonMaskFlag) && TextUtils.equals("NO",CarEasyApplication.reasonMaskFlag)){
                                    tvReason.setText("");
                                }else {
                                    tvReason.setText(reason);
                                }

                            }
                        } else {
                            tvReason.setText("");
                        }

                        Map<String, Object> remarkMapTem = JsonUtils.jsonToMap(remarkMap);
                        String remark = "";
                        // The remark comes from the separate remark map in the reply, not from the
                        // order object.
                        if (remarkMapTem != null){
                            remark = remarkMapTem.get("remark").toString();
                        }
                        // 备注
                        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                            tvRemark.setText(remark);
                        } else {
                            tvRemark.setText("");
                        }
                        // 启程地
                        Map<String, Object> upMap = JsonUtils.jsonToMap(orderDetailPojoMap.get("upOrderAddressDTO").toString());
                        String upAddr = "";
                        if (upMap != null){
                            upAddr = upMap.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(upAddr)) {
                            tvUpLocation.setText(upAddr);
                        } else {
                            tvUpLocation.setText(getString(R.string.nullstr));
                        }

                        // 目的地
                        Map<String, Object> downMap = JsonUtils.jsonToMap(orderDetailPojoMap.get("downOrderAddressDTO").toString());
                        String downAddr = "";
                        if (downMap != null){
                            downAddr = downMap.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(downAddr)) {
                            tvDownLocation.setText(downAddr);
                        } else {
                            tvDownLocation.setText(getString(R.string.nullstr));
                        }

                        // 航班号/车次
                        String ukm = orderDetailPojoMap.get("flightTrainNumber").toString();
                        String type = orderDetailPojoMap.get("type").toString();
                        // Airport pickup and drop-off orders show the number under one label
                        // resource, and station pickup and drop-off under another. The number
                        // itself, or the placeholder, goes in the value view. Any other order type
                        // hides the row.
                        if ("AIRPORTPICKUPUSECAR".equals(type)|| "AIRPORTSENDUSECAR".equals(type)) {
                            tv_fly_train.setText(getString(R.string.xuantian5));
                            if (!TextUtils.isEmpty(ukm) && !TextUtils.equals("null", ukm)) {
                                fly_train.setText(ukm);
                            }else {
                                fly_train.setText(getString(R.string.nullstr));
                            }

                            rl_fly_train.setVisibility(View.VISIBLE);
                        }else if ("STATIONPICKUPUSECAR".equals(type)|| "STATIONSENDUSECAR".equals(type)){
                            tv_fly_train.setText(getString(R.string.xuantian4));
                            if (!TextUtils.isEmpty(ukm) && !TextUtils.equals("null", ukm)) {
                                fly_train.setText(ukm);
                            }else {
                                fly_train.setText(getString(R.string.nullstr));
                            }
                            rl_fly_train.setVisibility(View.VISIBLE);
                        }else {
                            rl_fly_train.setVisibility(View.GONE);
                        }
                        // 途径地
                        String viaAddress = "";
                        List<OrderAddressBean> viaMap = JsonUtils.fromJson(orderDetailPojoMap.get("viaOrderAddressDTOList").toString(),new TypeToken<List<OrderAddressBean>>(){});
                        if(viaMap!=null){
                            // Joins the stop addresses with ";" and adds no trailing separator. A
                            // "null" or empty result hides the stops row. The text is set either
                            // way.
                            for(int k=0;k<viaMap.size();k++){
                                if (k == (viaMap.size() - 1)){
                                    viaAddress = viaAddress + viaMap.get(k).getAddress();
                                }else {
                                    viaAddress = viaAddress + viaMap.get(k).getAddress() + ";";
                                }
                            }
                        }
                        if(TextUtils.equals(viaAddress,"") || TextUtils.equals(viaAddress,"null")){
                            llViaPlace.setVisibility(View.GONE);
                        }else{
                            llViaPlace.setVisibility(View.VISIBLE);
                        }
                        tvViaLocation.setText(viaAddress);

                        Map<String,Object> orderBusinessMap=JsonUtils.jsonToMap(orderDetailPojoMap.get("orderBusinessDTO").toString());
                        String str="";
                        String totalMile="";
                        if(orderBusinessMap!=null){
                            // The fee and total mileage both come from the order's business
                            // object. An absent object leaves both blank.
                            str=orderBusinessMap.get("orderFee").toString();//返回的里程费结果
                            totalMile= orderBusinessMap.get("orderTotalMile").toString();
                        }

                        // 费用明细
                        if (!TextUtils.isEmpty(str) && !TextUtils.equals("null", str)) {
                            // Formats to two decimals, so "12.5" shows as the two-decimal form
                            // produced by formatTwoDecimals. Text that does not parse as a number
                            // is logged and shown unformatted rather than failing the fill.
                            try {
                                str = MapUtils.formatTwoDecimals(Double.valueOf(str));
                            }catch (Exception e){
                                Log.e("RentDiaoduSendingDetail", "postFormComplete: ",e );
                            }
                            tvCostDetail.setText(str);
                            ll_costDetailView.setVisibility(View.VISIBLE);
                        }else {
                            tvCostDetail.setText("");
                            ll_costDetailView.setVisibility(View.GONE);
                        }
                        ll_costDetailView.setVisibility(View.GONE);
                        // 总里程
                        if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                            try {
                                totalMile = MapUtils.formatTwoDecimals(Double.valueOf(totalMile));
                            }catch (Exception e){
                                Log.e("RentDiaoduSendingDetail", "postFormComplete: ",e );
                            }

                            tvTotalMile.setText(totalMile);
                            ll_total_mile.setVisibility(View.VISIBLE);
                        }else {
                            tvTotalMile.setText("");
                            ll_total_mile.setVisibility(View.GONE);
                        }





                        String isComeBackStr = (String) orderDetailPojoMap.get("isComeBack");
                        // "YES" shows the round-trip label in colour c1. Any other value,
                        // including a missing one, shows the one-way label in c8.
                        if (!TextUtils.isEmpty(isComeBackStr) && !TextUtils.equals(isComeBackStr,"null")){
                            if (TextUtils.equals("YES",isComeBackStr)){
                                tvWangFang.setText(getString(R.string.wangfang));
                                tvWangFang.setTextColor(getResources().getColor(R.color.c1));
                            }else {
                                tvWangFang.setText(getString(R.string.dancheng));
                                tvWangFang.setTextColor(getResources().getColor(R.color.c8));
                            }
                        }else {
                            tvWangFang.setText(getString(R.string.dancheng));
                            tvWangFang.setTextColor(getResources().getColor(R.color.c8));
                        }


                        String pebeiDriverStr = (String) orderDetailPojoMap.get("isNeedDriver");
                        LogUtils.log("detaillog",pebeiDriverStr + "pebeiDriverStr");
                        // "YES" and "NO" each show the row with their own label and colour. Any
                        // other value, empty or "null" hides the row.
                        if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr,"null")){
                            if (TextUtils.equals("YES",pebeiDriverStr)){
                                llPeibeiDriver.setVisibility(View.VISIBLE);
                                tvPeibeiDriver.setText(getString(R.string.shi));
                                tvPeibeiDriver.setTextColor(getResources().getColor(R.color.c1));
                            }else if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr,"null") && TextUtils.equals("NO",pebeiDriverStr)){
                                llPeibeiDriver.setVisibility(View.VISIBLE);
                                tvPeibeiDriver.setText(getString(R.string.fou));
                                tvPeibeiDriver.setTextColor(getResources().getColor(R.color.c8));
                            }else {
                                llPeibeiDriver.setVisibility(View.GONE);
                            }
                        }else {
                            llPeibeiDriver.setVisibility(View.GONE);
                        }


                        // The image list is cleared on every load and refilled with the images
                        // the server returns.
                        List<ImageDetailBean> applyImgList = JsonUtils.fromJson((String) orderDetailPojoMap.get("applyImgList"),new TypeToken<List<ImageDetailBean>>(){});
                        // Cleared first so reloads replace the images instead of appending to
                        // them.
                        if (imageList != null){
                            imageList.clear();
                        }
                        if (applyImgList != null && applyImgList.size() != 0){
                            if (imageList != null){
                                imageList.addAll(applyImgList);
                            }
                        }

                        List<ImageDetailBean> imageListTemp = new ArrayList<>();
                        if (imageList != null && imageList.size() != 0){
                            for (int i = 0; i < imageList.size(); i++){
                                ImageDetailBean bean = imageList.get(i);
                                String imgUrl = bean.getImgUrl();
                                // The mirror of the attachment filter above: only URLs ending in
                                // one of the five image suffixes are kept, still case-sensitively.
                                // When none remain, the "no image" text replaces the grid.
                                if (!JsonUtils.isNullOrEmpty(imgUrl) && (imgUrl.endsWith("jpg") || imgUrl.endsWith("png") || imgUrl.endsWith("jpeg") || imgUrl.endsWith("bmp") || imgUrl.endsWith("gif"))){
                                    imageListTemp.add(bean);
                                }

                            }
                        }

                        if (imageListTemp.size() != 0){
                            tvNoImage.setVisibility(View.GONE);
                            llPic.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter previewAdapter = new ImagePreviewAdapter(SCRentDiaoduSendingDetailsActivity.this, imageListTemp,true);
                            picGridView.setAdapter(previewAdapter);
                        }else {
                            tvNoImage.setVisibility(View.VISIBLE);
                            llPic.setVisibility(View.GONE);
                        }

                        String logList1 = (String) orderDetailPojoMap.get("logList");
                        String orderCheckImgList = (String) orderDetailPojoMap.get("checkImgList");

                        // Own-company orders always show the check images, the log and the history
                        // link. Other orders follow the application flags, and passing empty
                        // strings makes the helper show the check section with no data.
                        if (isOwnCar){
                            logHelper.showCheckInfo(orderCheckImgList,logList1,SCRentDiaoduSendingDetailsActivity.this,false);
                            tvHistory.setVisibility(View.VISIBLE);
                        }else {
                            if (CarEasyApplication.showCheckInfo){
                                logHelper.showCheckInfo(orderCheckImgList,logList1,SCRentDiaoduSendingDetailsActivity.this,false);
                            }else {
                                logHelper.showCheckInfo("","",SCRentDiaoduSendingDetailsActivity.this,false);
                            }

                            if (CarEasyApplication.showActionList){
                                tvHistory.setVisibility(View.VISIBLE);
                            }else {
                                tvHistory.setVisibility(View.GONE);
                            }
                        }
                        ll_total_mile.setVisibility(View.GONE);
                        // Reached only when every field above was read without an exception. This
                        // is the point where the filled content first becomes visible.
                        rlAll.setVisibility(View.VISIBLE);

                        if (CarEasyApplication.showCheckInfo){
                            // The signer row appears only when the check-info flag is on and a
                            // real name is present.
                            String checkUserRealName = orderDetailPojoMap.get("checkUserRealName").toString();
                            if (!TextUtils.isEmpty(checkUserRealName) && !"null".equals(checkUserRealName)) {
                                tvSignPerson.setText(checkUserRealName);
                                llSignPerson.setVisibility(View.VISIBLE);
                            }else {
                                llSignPerson.setVisibility(View.GONE);
                            }
                        }else {
                            llSignPerson.setVisibility(View.GONE);
                        }


                        String associatePeople = orderDetailPojoMap.get("associatePeople").toString();
                        String associatePhone = orderDetailPojoMap.get("associatePhone").toString();
                        if (!TextUtils.isEmpty(associatePeople) && !"null".equals(associatePeople)) {
                            tvAssociatePerson.setText(associatePeople);
                            // The listener captures this load's phone. A later reload installs a
                            // new listener with the newer value. An empty phone shows a toast
                            // instead of opening the dialer.
                            ivAssociatePhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (JsonUtils.isNullOrEmpty(associatePhone)) {
                                        showToast(R.string.phone_num_is_null);
                                        return;
                                    }
                                    Intent intentone = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + associatePhone));
                                    intentone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intentone);
                                }
                            });
                            llAssociatePerson.setVisibility(View.VISIBLE);
                        }else {
                            llAssociatePerson.setVisibility(View.GONE);
                        }

                        String associateAddress = orderDetailPojoMap.get("associateAddress").toString();
                        if (!TextUtils.isEmpty(associateAddress) && !"null".equals(associateAddress)) {
                            tvAssociateAddress.setText(associateAddress);
                            llAssociateAddress.setVisibility(View.VISIBLE);
                        }else {
                            llAssociateAddress.setVisibility(View.GONE);
                        }

                    }else {
                        // The server's failure message is shown as-is. The content root keeps its
                        // previous visibility.
                        showToast(map.get("message").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        // Request type 0 is used, as in the other requests on this screen. The callback above runs
        // once when the reply arrives.
        httpRequestTask2.execute(ApiUrls.mobileOrderDetailUrl,params);
    }


    /**
     * Shared between the detail callback, which clears and refills it, and the history link, which
     * passes it on.
     */
    private List<NewOrderLogBean> orderLogList = new ArrayList<>();

    /**
     * Undoes each registration made in onCreate. Open dialogs are dismissed so they do not stay
     * attached to a destroyed window. The static callback is cleared so it does not outlive this
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(transferReceiver);
        if (rejectDialog != null) {
            rejectDialog.dismiss();
            rejectDialog = null;
        }
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        if (simpleCallback != null){
            simpleCallback = null;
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
        int id = v.getId();
        // The call row uses the phone from the bean passed in, not from the detail reply. An empty
        // number does nothing, with no toast.
        if(id == R.id.callphone){
            //打电话
            if (TextUtils.isEmpty(paicheBean.getApplyUserPhone())) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+paicheBean.getApplyUserPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }else if(id == R.id.jujue){
            showRejectDialog();
        }else if(id == R.id.paicar){
            sendCar();
        }else if(id == R.id.ll_add_remark){
            showAddRemarkDialog();
        }else if (id == R.id.modify) {
            // Passes the order map from the last successful load together with the car-type
            // permission.
            SCRentDiaoModifyOrderActivity.start(this,orderMap,paicheBean,roleType,organId,userId,simpleCallback,canUpdateCarType);
        }else if (id == R.id.ll_attach){
            // Opens the attachment list only when the non-image attachments from the last load
            // exist. Otherwise it shows a no-attachment toast.
            if (attachmentList == null || attachmentList.size() == 0){
                showToast(R.string.nodatanowattach);
            }else {
                RentAttachListActivity.start(this,attachmentList);
            }

        }

    }


    /**
     * Holds only the non-image attachments, each tagged with its group, from the latest load.
     */
    private List<RentAttachmentBean> attachmentList = new ArrayList<>();

    /**
     * Reuses the reject dialog's layout and its field, so only the title, hint and tip differ. The
     * text is trimmed, and blank input shows the hint as a toast without sending anything. The
     * server's message is shown whatever the result, and only a "success" result closes this
     * screen.
     */
    private void showAddRemarkDialog() {
        View view = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        rejectDialog = CommonUtils.createDialog(this, view, 1F, 0.5F);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.add_remark));
        final EditText reasonEdit = (EditText) view.findViewById(R.id.et_reason);
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,getResources().getColor(R.color.bg),DensityUtils.dip2px(this,2.0F),DensityUtils.dip2px(this,1.0F),getResources().getColor(R.color.bg)));
        reasonEdit.setHint(getString(R.string.inputdanweibeizhu));

        TextView tip = (TextView) view.findViewById(R.id.tv_tip);
        tip.setText(getString(R.string.add_remark_tip));
        tip.setVisibility(View.VISIBLE);
        final Button submit = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) view.findViewById(R.id.dialogcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = reasonEdit.getText().toString().trim();
                if (!JsonUtils.isNullOrEmpty(remark)){
                    rejectDialog.dismiss();
                    Map<String,String> params = new HashMap<>();
                    params.put("note",remark);
                    params.put("orderId",paicheBean.getOrderId());
                    HttpRequestTask2 requestTask = new HttpRequestTask2(SCRentDiaoduSendingDetailsActivity.this,null);
                    requestTask.setRequestType(0);
                    requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void postFormComplete(Map<String, Object> objectMap, Map<String, String> stringStringMap) {
                            String message = (String) objectMap.get("message");
                            String result = (String) objectMap.get("result");
                            CommonUtils.showToast(SCRentDiaoduSendingDetailsActivity.this,"" + message);
                            if (!JsonUtils.isNullOrEmpty(result) && TextUtils.equals("success",result)){
                                finish();
                            }
                        }
                    });
                    requestTask.execute(ApiUrls.addRemarkUrl,params);
                }else {
                    showToast(R.string.inputdanweibeizhu);
                }
            }
        });
    }

    /**
     * Compares the planned start with the current time, both in "yyyy-MM-dd HH:mm". Formatting and
     * reparsing "now" drops its seconds, so a start at 09:00 checked at 09:00:45 is not "before"
     * and opens the dispatch screen directly. A start at 08:59 first asks for confirmation. A
     * start time that is null or in another format throws, is caught and printed, and nothing
     * opens.
     */
    private void sendCar() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date startTime = format.parse(paicheBean.getStartTime());
            Date currTime = format.parse(format.format(new Date()));
            if (startTime.before(currTime)){
                View view = View.inflate(this,R.layout.car_easy_common_dialog,null);
                commonDialog = CommonUtils.createDialog(this, view, 1F, 0.5F);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                Button cancel = (Button) view.findViewById(R.id.bt_cancle);
                Button sure = (Button) view.findViewById(R.id.bt_sure);
                content.setText(R.string.goonsendcar);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        // The dispatch screen receives finishListener, so it can close this detail
                        // screen once dispatching completes.
                        SCRentStartDiaoduActivity.startActivity6(SCRentDiaoduSendingDetailsActivity.this, paicheBean, simpleCallback, finishListener, false,roleType,organId,userId,canTransferOrder);
                    }
                });


            }else {
                SCRentStartDiaoduActivity.startActivity6(this, paicheBean, simpleCallback, finishListener, false,roleType,organId,userId,canTransferOrder);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the loaded reject reasons under a text box. Picking one copies it into the box, where
     * it can still be edited. Submitting posts the trimmed reason. Empty text shows a toast and
     * sends nothing.
     */
    private void showRejectDialog() {
        View view = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        rejectDialog = CommonUtils.createDialog(this, view, 1F, 0.5F);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.rejectorder));
        final EditText reasonEdit = (EditText) view.findViewById(R.id.et_reason);
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,getResources().getColor(R.color.bg),DensityUtils.dip2px(this,2.0F),DensityUtils.dip2px(this,1.0F),getResources().getColor(R.color.bg)));
        reasonEdit.setHint(getString(R.string.inputorchoosejujuereson));
        Button submit = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) view.findViewById(R.id.dialogcancel);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        RejectReasonAdapter adapter = new RejectReasonAdapter(this, remarkOptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (remarkOptions != null && remarkOptions.size() != 0 ){
                    reasonEdit.setText(remarkOptions.get(position));
                    // Puts the cursor after the trimmed text length, which is the end of the
                    // chosen reason.
                    reasonEdit.setSelection(reasonEdit.getText().toString().trim().length());
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reason = reasonEdit.getText().toString().trim();
                Log.i("reason--->", reason);
                if(!TextUtils.isEmpty(reason)) {
                    rejectDialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", paicheBean.getOrderId());
                    params.put("reason", reason);
                    Log.i("reason--->", reason);
                    HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SCRentDiaoduSendingDetailsActivity.this, null);
                    httpRequestTask2.setRequestType(0);
                    httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                            String result = (String) map.get("result");
                            String cause = (String) map.get("message");
                            // On success the screen finishes and then notifies the shared
                            // callback. The server's message toast is shown on success and failure
                            // alike.
                            if ("success".equals(result)){
                                finish();
                                if (simpleCallback != null){
                                    simpleCallback.onDone();
                                }
                            }
                            CommonUtils.showToast(SCRentDiaoduSendingDetailsActivity.this,"" + cause);
                        }
                    });
                    httpRequestTask2.execute(ApiUrls.mobileRefuseDispatchUrl, params);
                } else {
                    CommonUtils.showToast(SCRentDiaoduSendingDetailsActivity.this,getString(R.string.inputorchoosejujuereson));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });
    }

    /**
     * Inner class, so it can call finish on the enclosing activity. The action is checked again
     * even though the filter admits only that one action.
     */
    private class TransferFinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.zkml.careasyapp.transferfinish")){
                finish();
            }
        }
    }


    /**
     * Starts empty and is replaced whole by the loader's result. A reject dialog opened before
     * that reply shows an empty list.
     */
    private List<String> remarkOptions = new ArrayList<>();

    /**
     * Stores the result as the options list. The reject dialog reads this field when it is created
     * and on each item click.
     */
    private ListCallback remarkOptionListener = new ListCallback() {
        @Override
        public void onResult(List<String> result) {
            remarkOptions = result;
        }
    };

}
