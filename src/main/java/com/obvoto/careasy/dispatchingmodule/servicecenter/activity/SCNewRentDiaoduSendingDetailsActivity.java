/*
 * Shows one dispatch order in full to a dispatcher and offers the actions on it: reject, dispatch,
 * modify, add a remark, browse attachments, share a screenshot and open the operation log. Callers
 * launch it through a static start method that packs a RentPaicheListBean and permission flags
 * into the intent. onCreate reads those extras, binds the views, then requests the order detail by
 * orderId and fills every section inside one network callback. That callback also stores the state
 * that later clicks read, such as orderMap, orderEntry, canUpdate, canUpdateCarType, orderLogs and
 * attachments. The page reloads on a SCRentDiaoDuModifyFinishEvent and closes on the
 * transfer-finish broadcast, on a successful reject or remark, or when the dispatch screen
 * requests a refresh.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.graphics.drawable.GradientDrawable;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderUserAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.OrderDriverinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.RentNewOrderCZJLActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CheckPicHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.SCRentEnterpriseActionListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity whose views are filled from a single order-detail response. Most fields are view
 * references bound once in initViews. The remaining fields hold either flags from the launching
 * intent or values copied out of the latest successful response, and the click handlers read them
 * later.
 */
public class SCNewRentDiaoduSendingDetailsActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * Holds settleTransferOutOrgan from the last detail response. Only an exact empty string hides
     * the transfer block outright; a null value falls through to the organ-name checks instead.
     */
    private String transferOutOrgan;
    /**
     * Defaults to true, but readIntentExtras overwrites it whenever extras exist, with false when
     * the key is absent. After the detail loads it decides whether the bottom action bar is shown
     * at all.
     */
    private boolean showButton = true;
    /**
     * Order number shown in the header and passed to the message board and the share popup.
     * initOrderSn sets it to an empty string when the bean carries none, so it is never null after
     * onCreate.
     */
    private String orderSn;
    private TextView orderNum;
    /**
     * Static, so every instance shares it and it survives from one launch to the next. Only the
     * nine-argument start stores it and onDestroy clears it. It is called after a successful
     * reject and is forwarded to the modify and dispatch screens.
     */
    private static SimpleCallback rejectCallback;
    /**
     * Both permission flags default to false when the intent lacks them, as with the
     * three-argument start. canRejectOrder controls the refuse button; canTransferOrder is only
     * forwarded to the dispatch screen.
     */
    private boolean canTransferOrder = false;
    private boolean canRejectOrder = false;
    /**
     * Operation log entries from the last load, numbered from 1. The same list object is cleared
     * and refilled on each load, so openOperationLog always passes the current contents.
     */
    private List<NewOrderLogBean> orderLogs = new ArrayList<>();
    private TextView useCarTime;
    private TextView useCarEndTime;
    private TextView useCarUnit;
    private TextView applyUserName;
    private TextView applyUserPhone;
    private AlwaysMarqueeTextView userCarPerson;
    private NoScrollListView usePersonList;
    private TextView useCarNum;
    private TextView useCarDuration;
    private TextView useCarRange;
    private TextView useCarType;
    private TextView useCarReason;
    private TextView carApplyText;
    private TextView equippedDrivers;

    private TextView returnTrip;
    private TextView useCarRemarks;
    private TextView upPlace;
    private TextView pathway;
    private TextView downPlace;
    private TextView dispatcherName;
    private Dialog dialog;
    private Dialog commonDialog;
    /**
     * Raw JSON text of the response's remarkMap; only its remark key is read, to fill the remarks
     * row.
     */
    private String remarkMap;
    private ImageView showMessageButton;
    private ImageView hideMessageButton;
    private LinearLayout hideLayout;
    private View lineView;
    private LinearLayout dispatchInformationLayout;
    private NoScrollListView sendCarList;
    private LinearLayout otherInformationLayout;
    private TextView theMileage;
    private TextView totalCost;
    /**
     * Parsed order object from the last successful load, handed unchanged to the modify screen. It
     * stays null until the first load succeeds.
     */
    private Map<String, Object> orderMap;
    private NoScrollGridView checkPicGrid;
    private LinearLayout checkPicLayout;
    private RelativeLayout allLayout;
    private LinearLayout feeDetailLayout;
    private TextView money;
    private LinearLayout bottomLayout;
    private NoScrollListView driverList;
    private RelativeLayout diaoduPersonLayout;
    private RelativeLayout wayToLayout;
    private RelativeLayout backupDriverLayout;
    private TextView emptyText;
    private RelativeLayout enclosureLayout;
    private View downPlaceLine;
    private RelativeLayout transferPersonLayout;
    private TextView transferPerson;
    private RelativeLayout transferAddressLayout;
    private TextView transferAddress;
    private LinearLayout bottomButtonLayout;
    private MiddleButton refuseButton;
    private TextView projectNum;
    private MiddleButton dispatchButton;
    private MiddleButton modifyButton;
    /**
     * True only when the response's isCanUpdate is exactly YES. updateModifyButton reads it, so it
     * must be assigned before that method runs.
     */
    private boolean canUpdate;
    /**
     * Raw JSON maps from the response, used to turn the order's scope and type codes into display
     * labels.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private RelativeLayout flightLayout;
    private TextView flightLabel;
    private TextView flightNum;
    private RelativeLayout carTypeLayout;
    private RelativeLayout projectNumLayout;
    private TextView driverApply;

    private List<ImageDetailBean> applyImages = new ArrayList<>();
    private LinearLayout attachLayout;
    private LinearLayout addRemarkLayout;
    private ScrollView scrollView;
    private RentPaicheListBean rentPaicheBean;
    private String roleType;
    private String organId;
    private String userId;
    private IntentionCompanyHelper partnerOrganHelper = new IntentionCompanyHelper();
    private TextView rightTitle;
    private ImageView rightImage;
    /**
     * Same exact-YES rule, read from isCanUpdateCarType; it is forwarded to the modify screen and
     * not used anywhere else here.
     */
    private boolean canUpdateCarType;
    private LinearLayout signPicLayout;
    private TextView approvingPerson;
    private TextView applyDept;
    private RelativeLayout approvalLayout;
    /**
     * Starts as an empty string so the appointment-order branches stay off until a detail response
     * supplies orderEntry.
     */
    private String orderEntry = "";
    private NoScrollGridView signPicGrid;
    private LinearLayout transformInfoLayout;
    private TextView transOutText;
    private RelativeLayout transOutLayout;
    private TextView transInText;
    private RelativeLayout transInLayout;
    private AlwaysMarqueeTextView primaryContactPeople;
    private CheckPicHelper checkHelper = new CheckPicHelper();
    /**
     * Reject reasons for the reject dialog. The list is empty until the reasonListener callback
     * replaces the whole list object with the loaded one.
     */
    private List<String> reasonList = new ArrayList<>();

    /**
     * Receives the reasons requested in loadRejectReasons and swaps in the new list rather than
     * copying items into the old one.
     */
    private ListCallback reasonListener = new ListCallback() {
        @Override
        public void onResult(List<String> list) {
            reasonList = list;
        }
    };
    /**
     * Non-image attachments from the last load, each tagged with a group name and id. The list is
     * cleared and refilled on every successful load and passed as is to RentAttachListActivity.
     */
    private List<RentAttachmentBean> attachments = new ArrayList<>();
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView locationIcon;
    private ApprovalInfoViews scopeHelper = new ApprovalInfoViews();
    /**
     * Raw enum-map strings forwarded unchanged to the operation log screen. Both stay null until a
     * detail load succeeds.
     */
    private String applyLogTypeEnum;
    private String orderLogTypeEnum;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance that onCreate
     * registered.
     */
    private TransferFinishReceiver transferFinishReceiver;
    /**
     * 派车
     */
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
     * @param context           上下文
     * @param mRentPaicheBean   派车单数据
     * @param roleType          类型 调度员等
     * @param organId           机构id
     * @param userId            人员id
     * @param _rejectCallback   回调
     * @param isShowButton      是否显示按钮
     * @param _canTransferOrder 是否可以转单
     * @param _canRejectOrder   是否可以拒绝
     */
    public static void start(Context context, RentPaicheListBean mRentPaicheBean, String roleType, String organId, String userId, SimpleCallback _rejectCallback,
                             boolean isShowButton, boolean _canTransferOrder, boolean _canRejectOrder) {
        // Every call of this overload overwrites the static field, so any open instance uses the
        // callback from the most recent caller.
        rejectCallback = _rejectCallback;
        Intent intent = new Intent(context, SCNewRentDiaoduSendingDetailsActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones readIntentExtras reads back; renaming one here silently
        // drops that value on the receiving side.
        bundle.putParcelable("mRentPaicheListBean", mRentPaicheBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", isShowButton);
        bundle.putBoolean("canTransferOrder", _canTransferOrder);
        bundle.putBoolean("canRejectOrder", _canRejectOrder);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Read-only variant. readIntentExtras turns the missing role, organ and user strings into
     * empty strings and both permission flags into false, so the refuse button stays hidden. The
     * static rejectCallback keeps whatever an earlier call stored.
     */
    public static void start(Context context, RentPaicheListBean mRentPaicheBean, boolean isShowButton) {
        Intent intent = new Intent(context, SCNewRentDiaoduSendingDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", mRentPaicheBean);
        bundle.putBoolean("isShowButton", isShowButton);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // requestWindowFeature has to run before setContentView; Android throws if the feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_rent_send_detail_activity);
        // Registered before any request goes out, so a modify-finish event that arrives during the
        // first load still triggers a reload. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The order matters. The extras provide rentPaicheBean, and the views must exist before
        // initOrderSn and loadOrderDetail write to them. Both of those dereference rentPaicheBean,
        // so the activity has to be opened through a start method.
        readIntentExtras();
        initViews();
        initTitleBar();
        // Runs alongside the detail request. The reject dialog shows whichever reasons have
        // arrived by the time it opens.
        loadRejectReasons();
        initOrderSn();
        loadOrderDetail();
        bindClickListeners();
        registerTransferReceiver();
    }

    /**
     * Registers this activity as the click listener for each action view; onClick tells them apart
     * by view id.
     */
    private void bindClickListeners() {
        addRemarkLayout.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        dispatchButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        showMessageButton.setOnClickListener(this);
        hideMessageButton.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly. It reruns the whole
     * detail request, and the content stays hidden until that request returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SCRentDiaoDuModifyFinishEvent event) {
        loadOrderDetail(); // refresh
    }

    /**
     * Registered from onCreate and unregistered in onDestroy, so the receiver lives exactly as
     * long as this activity.
     */
    private void registerTransferReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.zkml.careasyapp.transferfinish");

        transferFinishReceiver = new TransferFinishReceiver();
        registerReceiver(transferFinishReceiver, mFilter);
    }

    /**
     * Requests the detail by orderId and fills every section of the page in one callback. The
     * content is hidden first and shown only near the end of the success path. A failed request or
     * any exception while parsing therefore leaves the page hidden and shows a toast instead.
     */
    private void loadOrderDetail() {
        allLayout.setVisibility(View.GONE);
        HttpRequestTask2 getDetailTask = new HttpRequestTask2(this, null);
        Map<String, String> param = new HashMap<>();
        param.put("orderId", rentPaicheBean.getOrderId());
        getDetailTask.setLoadingType(0);
        getDetailTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> object, Map<String, String> message) {
                // Keys read with toString() must be present in the response. A missing one throws
                // NullPointerException, and the catch below turns it into the data_exception toast
                // with the page still hidden.
                try {
                    String result = (String) object.get("result");
                    if (result.equals("success")) {
                        // Nested objects and arrays inside model come back as JSON strings. That
                        // is why they are cast to String and parsed again throughout this
                        // callback.
                        Map<String, Object> map = JsonUtils.parseToMap(object.get("model").toString());
                        orderEntry = (String) map.get("orderEntry");
                        // 遍历查找是否有签到的图片数据
                        String signImgListString = (String) map.get("signImgList");
                        List<ImageDetailBean> signImgList = JsonUtils.fromJson(signImgListString, new TypeToken<List<ImageDetailBean>>() {
                        });

                        List<ImageDetailBean> imgSignList = new ArrayList<>();
                        // Keeps only URLs ending in jpg, png, jpeg, bmp or gif, and skips empty
                        // URLs. The test is case-sensitive: for example, a.png is kept, while
                        // a.PNG and a.pdf are dropped.
                        if (null != signImgList && signImgList.size() != 0) {
                            for (int i = 0; i < signImgList.size(); i++) {
                                ImageDetailBean bean = signImgList.get(i);
                                String imgUrl = bean.getImgUrl();
                                if (JsonUtils.isEmpty(imgUrl)) {
                                    continue;
                                }
                                if (imgUrl.endsWith("jpg") || imgUrl.endsWith("png") || imgUrl.endsWith("jpeg") || imgUrl.endsWith("bmp") || imgUrl.endsWith("gif")) {
                                    imgSignList.add(bean);
                                }
                            }

                        }
                        // The outer check-picture layout becomes visible whenever sign images
                        // exist. The sign sub-layout is shown or hidden together with them.
                        if (imgSignList.size() != 0) {
                            checkPicLayout.setVisibility(View.VISIBLE);
                            signPicLayout.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter signImgPreviewAdapter = new ImagePreviewAdapter(SCNewRentDiaoduSendingDetailsActivity.this, imgSignList, true);
                            signPicGrid.setAdapter(signImgPreviewAdapter);
                        } else {
                            signPicLayout.setVisibility(View.GONE);
                        }

                        // 附件列表
                        String attachmentsString = (String) map.get("attachmentList");
                        List<RentAttachmentBean> attachments = JsonUtils.fromJson(attachmentsString,
                                new TypeToken<List<RentAttachmentBean>>() {
                                });
                        // Cleared first so a reload does not append the same attachments a second
                        // time. The local list shadows the field, which is why the field is
                        // reached through the qualified this.
                        if (null != SCNewRentDiaoduSendingDetailsActivity.this.attachments) {
                            SCNewRentDiaoduSendingDetailsActivity.this.attachments.clear();
                        }
                        if (null != attachments && attachments.size() != 0) {
                            for (int i = 0; i<attachments.size(); i++) {
                                RentAttachmentBean attachmentBean = attachments.get(i);
                                String url = attachmentBean.getUrl();
                                if (JsonUtils.isEmpty(url)) {
                                    continue;
                                }
                                // The reverse of the image filter: only files that are not images
                                // are kept here, since image files go to the preview grids
                                // instead.
                                if (!url.endsWith("jpg") && !url.endsWith("png") && !url.endsWith("jpeg") && !url.endsWith("bmp") && !url.endsWith("gif")) {
                                    SCNewRentDiaoduSendingDetailsActivity.this.attachments.add(attachmentBean);
                                }
                            }
                        }
                        if (null != SCNewRentDiaoduSendingDetailsActivity.this.attachments && SCNewRentDiaoduSendingDetailsActivity.this.attachments.size() != 0) {
                            SCNewRentDiaoduSendingDetailsActivity.this.attachLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < SCNewRentDiaoduSendingDetailsActivity.this.attachments.size(); i++) {
                                RentAttachmentBean bean = SCNewRentDiaoduSendingDetailsActivity.this.attachments.get(i);
                                // Tags each attachment for grouping on the list screen. A module
                                // containing check_level gets TWO, usecar_apply_base gets ONE, and
                                // anything else gets THREE. check_level is tested first, so a
                                // module containing both lands in TWO. An empty module leaves the
                                // bean untagged.
                                String module = bean.getModule();
                                if (!JsonUtils.isEmpty(module)) {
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
                            SCNewRentDiaoduSendingDetailsActivity.this.attachLayout.setVisibility(View.GONE);
                        }

                        String orderJson = map.get("order").toString();
                        String isCanUpdate = map.get("isCanUpdate").toString();

                        // Only the exact text YES enables editing. An empty value or any other
                        // text leaves canUpdate false.
                        if (!JsonUtils.isEmpty(isCanUpdate)) {
                            if (TextUtils.equals(isCanUpdate, "YES")) {
                                canUpdate = true;
                            } else {
                                canUpdate = false;
                            }
                        } else {
                            canUpdate = false;
                        }
                        String carTypeUpdate = map.get("isCanUpdateCarType").toString();
                        boolean canUpdateCar;
                        if (!JsonUtils.isEmpty(carTypeUpdate)) {
                            if (TextUtils.equals(carTypeUpdate, "YES")) {
                                canUpdateCar = true;
                            } else {
                                canUpdateCar = false;
                            }
                        } else {
                            canUpdateCar = false;
                        }
                        SCNewRentDiaoduSendingDetailsActivity.this.canUpdateCarType = canUpdateCar;
                        scopeEnumMap = map.get("scopeEnumMap").toString();
                        typeEnumMap = map.get("typeEnumMap").toString();
                        remarkMap = map.get("remarkMap").toString();

                        Map<String, Object> orderData = JsonUtils.parseToMap(orderJson);
                        // Read here, before the transfer-info section below decides whether to
                        // show its block.
                        transferOutOrgan = (String) orderData.get("settleTransferOutOrgan");
                        orderMap = orderData;
                        applyLogTypeEnum = (String) map.get("applyLogTypeEnumMap");
                        orderLogTypeEnum = (String) map.get("orderLogTypeEnumMap");

                        List<NewOrderLogBean> newOrderLogBeans = JsonUtils.fromJson((String) orderData.get("logList"),
                                new TypeToken<List<NewOrderLogBean>>() {
                                });

                        // Cleared before refilling so repeated loads replace the entries rather
                        // than append to them. Each entry is numbered by its position, so three
                        // logs get 1, 2 and 3 as strings.
                        orderLogs.clear();
                        if (null != newOrderLogBeans && newOrderLogBeans.size() != 0) {
                            int num = 0;
                            for (int i = 0; i < newOrderLogBeans.size(); i++) {
                                num++;
                                newOrderLogBeans.get(i).setNum(num + "");
                                orderLogs.add(newOrderLogBeans.get(i));

                            }
                        }


                        String partnerOrganName = (String) orderData.get("partnerOrganName");
                        // The partner organ row is only ever made visible here. When the name is
                        // empty, the row keeps whatever visibility it already had.
                        if (!JsonUtils.isEmpty(partnerOrganName)) {
                            partnerOrganHelper.setIntentionCompany(partnerOrganName);
                            partnerOrganHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                        }

                        // The same JSON is parsed twice. OrderCarListBean supplies status, fee and
                        // mileage for the totals; OrderCarBean feeds the car list adapter and the
                        // dispatcher names.
                        String json = orderData.get("orderCarList").toString();
                        TypeToken<List<OrderCarBean>> typeToken = new TypeToken<List<OrderCarBean>>() {
                        };
                        TypeToken<List<OrderCarListBean>> typeTokenTwo = new TypeToken<List<OrderCarListBean>>() {};
                        List<OrderCarBean> orderCarList = JsonUtils.fromJson(json, typeToken);
                        List<OrderCarListBean> orderCarListBean = JsonUtils.fromJson(json, typeTokenTwo);
                        Map<String, Object> orgNameMap = JsonUtils.parseToMap((String) map.get("fromAndToOrganName"));
                        if (null != orgNameMap) {
                            String fromOrganName = (String) orgNameMap.get("fromOrganName");
                            String toOrganName = (String) orgNameMap.get("toOrganName");

                            // An exact empty settleTransferOutOrgan hides the whole transfer
                            // block. Otherwise the block shows if either organ name is present,
                            // and each row is toggled on its own name.
                            if ("".equals(transferOutOrgan)) {
                                transformInfoLayout.setVisibility(View.GONE);
                            } else {
                                if (JsonUtils.isEmpty(fromOrganName) && JsonUtils.isEmpty(toOrganName)) {//机构都为空，直接隐藏
                                    transformInfoLayout.setVisibility(View.GONE);
                                } else {
                                    transformInfoLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!JsonUtils.isEmpty(fromOrganName)) {
                                transOutLayout.setVisibility(View.VISIBLE);
                                transOutText.setText(fromOrganName);
                            } else {
                                transOutLayout.setVisibility(View.GONE);
                            }
                            if (!JsonUtils.isEmpty(toOrganName)) {
                                transInLayout.setVisibility(View.VISIBLE);
                                transInText.setText(toOrganName);
                            } else {
                                transInLayout.setVisibility(View.GONE);
                            }
                        }

                        Double fee = 0.0;
                        Double totalMile = 0.0;
                        //初始化金额和公里数
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                        if (orderCarListBean != null && orderCarListBean.size() > 0) {

                            // Cars with an empty status or status CANCEL are skipped, and an empty
                            // fee or mileage counts as zero. For example, active fees of 100 and
                            // 20.5 plus a cancelled 80 total 120.50. A non-numeric fee makes
                            // Double.valueOf throw, which ends in the data_exception toast. With
                            // no cars, both totals keep their earlier text.
                            for (int i = 0; i < orderCarListBean.size(); i++) {
                                //显示总费用
                                if (JsonUtils.isEmpty(orderCarListBean.get(i).getOrderCarStatus())) {//订单车辆状态为空,过滤掉
                                    continue;
                                }
                                if (orderCarListBean.get(i).getOrderCarStatus().equals("CANCEL")) {//取消的车辆不统计，过滤掉
                                    continue;
                                }
                                String orderCarFee = orderCarListBean.get(i).getOrderCarFee();
                                String orderTotalMile = orderCarListBean.get(i).getTotalMile();
                                if (JsonUtils.isEmpty(orderCarFee))
                                    orderCarFee = "0.00";
                                if (JsonUtils.isEmpty(orderTotalMile))
                                    orderTotalMile = "0.00";
                                double carTotalFee = Double.valueOf(orderCarFee);//统计多个车辆计费的金额
                                fee += carTotalFee;
                                double TotalMile = Double.valueOf(orderTotalMile);//统计多个车辆计算的总公里数
                                totalMile += TotalMile;
                            }
                            totalCost.setText(df.format(fee));
                            theMileage.setText(df.format(totalMile));
                        }

                        String driverName = "";
                        String carNumber = "";
                        // With no cars, the dispatch, other-information and dispatcher sections
                        // are all hidden.
                        if (null == orderCarList || orderCarList.size() == 0) {
                            otherInformationLayout.setVisibility(View.GONE);
                            dispatchInformationLayout.setVisibility(View.GONE);
                            diaoduPersonLayout.setVisibility(View.GONE);
                        } else {
                            Map<String, String> hashMap = new HashMap<>();
                            dispatchInformationLayout.setVisibility(View.VISIBLE);
                            OrderCarAdapter adapter = new OrderCarAdapter(SCNewRentDiaoduSendingDetailsActivity.this, orderCarList);
                            sendCarList.setAdapter(adapter);
                            for (int i = 0; i < orderCarList.size(); i++) {
                                String realName = StringDisplayUtil.format(orderCarList.get(i).getDispatchUserRealName());
                                // Keyed by dispatcher id, so a dispatcher assigned to several cars
                                // is listed only once. Each name is passed through
                                // StringDisplayUtil.format first.
                                hashMap.put(orderCarList.get(i).getDispatchUserId(), realName);
                                if (i == orderCarList.size() -1) {
                                    carNumber += orderCarList.get(i).getCarNo();
                                    driverName += orderCarList.get(i).getDriverUserRealName();
                                } else {
                                    carNumber += orderCarList.get(i).getCarNo() + ";";
                                    driverName += orderCarList.get(i).getDriverUserRealName() + ";";
                                }
                            }

                            List<PersonInfoBean> dataList = new ArrayList<>();
                            for (OrderCarBean bean : orderCarList) {
                                PersonInfoBean itemDTO = new PersonInfoBean();
                                itemDTO.setName(bean.getDriverUserRealName());
                                itemDTO.setPhone(bean.getDriverUserPhone());
                                itemDTO.setPost("");
                                itemDTO.setCompany("");
                                dataList.add(itemDTO);
                            }


                            StringBuffer diaoduyuan = new StringBuffer();
                            int index = 0;
                            // Joins the names with semicolons and leaves none after the last one.
                            // HashMap iteration does not follow insertion order, so the names can
                            // appear in any order.
                            for (String key : hashMap.keySet()) {
                                if (index == hashMap.size() - 1) {
                                    diaoduyuan.append(hashMap.get(key));
                                } else {
                                    diaoduyuan.append(hashMap.get(key) + ";");
                                }
                                index++;
                            }

                            if (TextUtils.isEmpty(diaoduyuan.toString())) {
                                diaoduPersonLayout.setVisibility(View.GONE);
                            } else {
                                diaoduPersonLayout.setVisibility(View.VISIBLE);
                                dispatcherName.setText(diaoduyuan.toString());
                            }
                        }

                        String expenseProjectNo = (String) orderData.get("expenseProjectNo");
                        // An empty value and the literal text null both count as absent, here and
                        // in most of the checks below.
                        if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null", expenseProjectNo)) {
                            projectNumLayout.setVisibility(View.VISIBLE);
                            projectNum.setText(expenseProjectNo);
                        } else {
                            projectNumLayout.setVisibility(View.GONE);
                        }

                        //驾驶员申请
                        if (orderData.get("orderDriverInfoList") == null) {
                            driverApply.setText(getResources().getString(R.string.wu));
                        } else {
                            String orderDriverInfoObj = (String) orderData.get("orderDriverInfoList");
                            if (JsonUtils.isEmpty(orderDriverInfoObj)) {
                                driverApply.setText(getResources().getString(R.string.wu));
                            } else {
                                List<OrderDriverinfoListBean> orderDriverInfoList = JsonUtils.fromJson(orderDriverInfoObj,
                                        new TypeToken<List<OrderDriverinfoListBean>>() {
                                        });
                                // Driver names are joined with a pipe and the trailing pipe is
                                // removed, so drivers A and B give A|B. A missing value, an empty
                                // value or an empty parsed list shows the R.string.wu text
                                // instead.
                                StringBuffer driverApplyInfo = new StringBuffer();

                                if (null != orderDriverInfoList && orderDriverInfoList.size() > 0) {

                                    for (int i = 0; i < orderDriverInfoList.size(); i++) {
                                        driverApplyInfo.append(orderDriverInfoList.get(i).getDriverName());
                                        driverApplyInfo.append("|");
                                    }
                                    driverApplyInfo.deleteCharAt(driverApplyInfo.length() - 1);
                                    driverApply.setText(driverApplyInfo.toString());
                                } else {
                                    driverApply.setText(getResources().getString(R.string.wu));
                                }
                            }
                        }

                        // selectCarType picks what each requested car contributes. CARNO uses the
                        // plate. CARTYPE uses the type name, plus *count when a count exists.
                        // BRAND_MODEL uses brand plus model (model alone when no brand), plus
                        // *count. For example, CARTYPE with name SUV and count 2 yields SUV*2.
                        List<OrderCarinfoListBean> orderCarinfoListBeans = JsonUtils.fromJson(orderData.get("orderCarinfoList").toString(),
                                new TypeToken<List<OrderCarinfoListBean>>() {
                                });
                        if (null == orderCarinfoListBeans) {
                            carTypeLayout.setVisibility(View.GONE);
                        } else {
                            StringBuilder buider = new StringBuilder();
                            // SchemeType  车牌号CARNO,车型CARTYPE,品牌型号BRAND_MODEL
                            String selectCarType = orderData.get("selectCarType").toString();
                            if (!TextUtils.isEmpty(selectCarType) && !"null".equals(selectCarType)) {
                                int size = orderCarinfoListBeans.size();
                                for (int i = 0; i < size; i++) {
                                    String carInfo = "";
                                    switch (selectCarType) {
                                        case "CARNO" :
                                            if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCarNo()) && !"null".equals(orderCarinfoListBeans.get(i).getCarNo())) {
                                                carInfo = orderCarinfoListBeans.get(i).getCarNo();
                                            }
                                            break;
                                        case "CARTYPE" :
                                            if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCartypeName()) && !"null".equals(orderCarinfoListBeans.get(i).getCartypeName())) {
                                                carInfo = orderCarinfoListBeans.get(i).getCartypeName();
                                                if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getCartypeNum()) && !"null".equals(orderCarinfoListBeans.get(i).getCartypeNum())) {
                                                    carInfo += "*" + orderCarinfoListBeans.get(i).getCartypeNum();
                                                }
                                            }
                                            break;
                                        case "BRAND_MODEL" :
                                            if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getModelName()) && !"null".equals(orderCarinfoListBeans.get(i).getModelName())) {
                                                if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getBrandName()) && !"null".equals(orderCarinfoListBeans.get(i).getBrandName())) {
                                                    carInfo = orderCarinfoListBeans.get(i).getBrandName() + orderCarinfoListBeans.get(i).getModelName();
                                                } else {
                                                    carInfo = orderCarinfoListBeans.get(i).getModelName();
                                                }
                                                if (!TextUtils.isEmpty(orderCarinfoListBeans.get(i).getModelNum()) && !"null".equals(orderCarinfoListBeans.get(i).getModelNum())) {
                                                    carInfo += "*" + orderCarinfoListBeans.get(i).getModelNum();
                                                }
                                            }
                                            break;
                                    }
                                    // Each non-empty piece is appended with an empty separator, so
                                    // two cars SUV*2 and MPV*1 show as SUV*2MPV*1.
                                    if (!TextUtils.isEmpty(carInfo) && !"null".equals(carInfo)) {
                                        buider.append(carInfo);
                                        if (i < size - 1) {
                                            buider.append("");
                                        }
                                    }
                                }
                                String carTypeInfo = buider.toString();
                                // The row shows only when at least one car produced text. An
                                // unrecognised selectCarType leaves every piece empty and so hides
                                // the row.
                                if (!TextUtils.isEmpty(carTypeInfo) && !"null".equals(carTypeInfo)) {
                                    carApplyText.setText(carTypeInfo);
                                    carTypeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    carTypeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                carTypeLayout.setVisibility(View.GONE);
                            }

                        }



                        // Start and end times are shown exactly as the server sent them. An empty
                        // value or the text null shows the R.string.nullstr text.
                        String startTime = orderData.get("startTime").toString();
                        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                            useCarTime.setText(startTime);
                        } else {
                            useCarTime.setText(getResources().getString(R.string.nullstr));
                        }

                        String endTime = orderData.get("endTime").toString();
                        if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                            useCarEndTime.setText(endTime);
                        } else {
                            useCarEndTime.setText(getResources().getString(R.string.nullstr));
                        }

                        // fromOrganName is null-checked before toString, unlike most keys here, so
                        // a missing value blanks the unit row instead of aborting the load.
                        if (null != orderData.get("fromOrganName")) {
                            String fromOrganName = orderData.get("fromOrganName").toString();
                            if (!TextUtils.isEmpty(fromOrganName) && !"null".equals(fromOrganName)) {
                                useCarUnit.setText(fromOrganName);
                            } else {
                                useCarUnit.setText("");
                            }
                        } else {
                            useCarUnit.setText("");
                        }

                        String applyUserRealName = orderData.get("applyUserRealName").toString();
                        if (!TextUtils.isEmpty(applyUserRealName) && !"null".equals(applyUserRealName)) {
                            applyUserName.setText(applyUserRealName);
                        } else {
                            applyUserName.setText("");
                        }

                        // Builds the bracketed applicant line from whichever of job number and
                        // phone exist. With both, the job number (after R.string.gonghao) and the
                        // phone are separated by R.string.douhao; with one, only that part shows.
                        // With neither, the view keeps its previous text.
                        String jobNo = (String) orderData.get("applyUserJobNo");
                        final String phone = (String) orderData.get("applyUserPhone");
                        if (!JsonUtils.isEmpty(jobNo) && !JsonUtils.isEmpty(phone)) {
                            applyUserPhone.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + jobNo + getString(R.string.douhao) + phone + getString(R.string.rightbracket));
                        } else if (!JsonUtils.isEmpty(jobNo)) {
                            applyUserPhone.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + jobNo + getString(R.string.rightbracket));
                        } else if (!JsonUtils.isEmpty(phone)) {
                            applyUserPhone.setText(getString(R.string.leftbracket) + phone + getString(R.string.rightbracket));
                        }
                        // The tap handler is attached even when no phone came back. It dials the
                        // phone captured from this response after passing it through
                        // StringDisplayUtil.format.
                        applyUserPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(StringDisplayUtil.format(phone), SCNewRentDiaoduSendingDetailsActivity.this);
                            }
                        });


                        //使用部门
                        String departmentName = (String) orderData.get("applyDeptName");
                        if (!JsonUtils.isEmpty(departmentName)) {
                            applyDept.setText(departmentName);
                        } else {
                            applyDept.setText(getString(R.string.wu));
                        }
                        //使用人列表
                        List<OrderUserBean> orderUserList = JsonUtils.fromJson(orderData.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {
                        });
                        if (orderUserList != null && orderUserList.size() != 0) {
                            OrderUserBean userBean = null;
                            // Walks the users from the end, so removing the current entry never
                            // shifts an entry not yet visited. Leaders, with or without the
                            // contact flag, go to userCarPerson, and contacts alone go to
                            // primaryContactPeople. Each is removed from the list. For example, [A
                            // leader, B, C contact] sets C as contact and A as leader and leaves
                            // [B]. Among several leaders, the one nearest the start is written
                            // last and wins.
                            for (int i = orderUserList.size() - 1; i >= 0; i--) {
                                if ("YES".equals(orderUserList.get(i).getBoolContact())
                                        && "YES".equals(orderUserList.get(i).getBoolLeader())) {
                                    userBean = orderUserList.get(i);
                                    String userline = formatContactLine(userBean, R.string.team_leader_and_primary_contact_people);
                                    userCarPerson.setText(Html.fromHtml(userline));
                                    userCarPerson.setVisibility(View.VISIBLE);

                                    if (null != userBean) {
                                        orderUserList.remove(userBean);
                                    }
                                } else if (!"YES".equals(orderUserList.get(i).getBoolContact())
                                        && "YES".equals(orderUserList.get(i).getBoolLeader())) {
                                    userBean = orderUserList.get(i);
                                    String userline = formatContactLine(userBean, R.string.team_leader_people);
                                    userCarPerson.setText(Html.fromHtml(userline));
                                    userCarPerson.setVisibility(View.VISIBLE);

                                    if (null != userBean) {
                                        orderUserList.remove(userBean);
                                    }
                                } else if ("YES".equals(orderUserList.get(i).getBoolContact())
                                        && !"YES".equals(orderUserList.get(i).getBoolLeader())) {
                                    userBean = orderUserList.get(i);
                                    String userline = formatContactLine(userBean, R.string.primary_contact_people);
                                    primaryContactPeople.setText(Html.fromHtml(userline));
                                    primaryContactPeople.setVisibility(View.VISIBLE);

                                    if (null != userBean) {
                                        orderUserList.remove(userBean);
                                    }

                                }
                            }

                        }


                        // The adapter receives the list after leaders and contacts were removed,
                        // so only the remaining users appear in the list view.
                        OrderUserAdapter userAdapter = new OrderUserAdapter(SCNewRentDiaoduSendingDetailsActivity.this, orderUserList);
                        usePersonList.setAdapter(userAdapter);
                        String userNameStr = "";
                        if (orderUserList != null && orderUserList.size() != 0) {
                            for (int i = 0; i < orderUserList.size(); i++) {
                                if (i == orderUserList.size() -1) {
                                    userNameStr += orderUserList.get(i).getUserRealName();
                                } else {
                                    userNameStr += orderUserList.get(i).getUserRealName() + ";";
                                }
                            }
                        }

                        // Appends the R.string.ren text to the count from num. Because the value
                        // is stringified first, a JSON null arrives as the text null and blanks
                        // the row.
                        String userCount = orderData.get("num").toString() + "";
                        if (!TextUtils.isEmpty(userCount) && !"null".equals(userCount)) {
                            useCarNum.setText(userCount + getResources().getString(R.string.ren));
                        } else {
                            useCarNum.setText("");
                        }

                        String times = orderData.get("times").toString();
                        if (!TextUtils.isEmpty(times) && !"null".equals(times)) {
                            useCarDuration.setText(times);
                        } else {
                            useCarDuration.setText("");
                        }

                        // Translates the order's scope code through scopeEnumMap. An unknown code,
                        // or a map that fails to parse, leaves the range row blank.
                        Map<String, Object> scopeEnumMapTwo = JsonUtils.parseToMap(scopeEnumMap);
                        String scope = orderData.get("scope").toString();
                        String pick = "";
                        if (null != scopeEnumMapTwo && null != scopeEnumMapTwo.get(scope)) {
                            pick = scopeEnumMapTwo.get(scope).toString();
                        }
                        if (!TextUtils.isEmpty(pick) && !"null".equals(pick)) {
                            useCarRange.setText(pick);
                        } else {
                            useCarRange.setText("");
                        }


                        String type = orderData.get("type").toString();
                        // The type code is translated the same way through typeEnumMap. A missing
                        // entry yields null, which the check below treats as blank.
                        Map<String, Object> typeEnumMapTwo = JsonUtils.parseToMap(typeEnumMap);
                        String scenes = "";
                        if (null != typeEnumMapTwo) {
                            scenes = (String) typeEnumMapTwo.get(type);
                        }
                        if (!TextUtils.isEmpty(scenes) && !"null".equals(scenes)) {
                            useCarType.setText(scenes);
                        } else {
                            useCarType.setText("");
                        }

                        String orderType = (String) orderData.get("orderType");
                        boolean isMySelfOrder = false;
                        // Own-company orders get different handling further down: the reason is
                        // always shown, check info and the message board are always shown, and
                        // scope display reads enableEnsureScope.
                        if (!JsonUtils.isEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType)) {// 自有车
                            isMySelfOrder = true;
                        }

                        // The bottom bar is 48dp tall, so the scroll view gets a matching bottom
                        // margin to keep its last rows from sitting under the bar. With the bar
                        // hidden, the margin goes back to zero.
                        if (showButton) {
                            bottomButtonLayout.setVisibility(View.VISIBLE);
                            showBottomMargin(DensityUtils.dip2px(SCNewRentDiaoduSendingDetailsActivity.this, 48.0F));
                            refuseButton.setVisibility(View.VISIBLE);
                            dispatchButton.setVisibility(View.VISIBLE);
                            // Overrides the visible state set just above, so the refuse button
                            // appears only when the launcher granted canRejectOrder.
                            if (canRejectOrder) {
                                refuseButton.setVisibility(View.VISIBLE);
                            } else {
                                refuseButton.setVisibility(View.GONE);
                            }

                            // Must run after canUpdate and orderEntry were assigned earlier in
                            // this callback, because it reads both.
                            updateModifyButton();
                        } else {
                            bottomButtonLayout.setVisibility(View.GONE);
                            showBottomMargin(DensityUtils.dip2px(SCNewRentDiaoduSendingDetailsActivity.this, 0.0F));
                            refuseButton.setVisibility(View.GONE);
                            dispatchButton.setVisibility(View.GONE);
                            modifyButton.setVisibility(View.GONE);
                        }

                        // Own-company orders always show the reason. For other orders, the
                        // application-wide reasonMaskFlag chooses between the reason and blank
                        // text.
                        String reason = orderData.get("reason").toString();
                        if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                            if (isMySelfOrder) {
                                useCarReason.setText(reason);
                            } else {
                                if (!JsonUtils.isEmpty(CarEasyApplication.reasonMaskFlag) && TextUtils.equals("", CarEasyApplication.reasonMaskFlag)) {
                                    useCarReason.setText("");
                                } else {
                                    useCarReason.setText(reason);
                                }
                            }
                        } else {
                            useCarReason.setText("");
                        }


                        // The remark text comes from the remark key of remarkMap. If the map
                        // parses but lacks that key, toString throws and the load ends in the
                        // data_exception toast.
                        Map<String, Object> remarkEnumMapTwo = JsonUtils.parseToMap(remarkMap);
                        String remark = "";
                        if (null != remarkEnumMapTwo) {
                            remark = remarkEnumMapTwo.get("remark").toString();
                        }
                        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                            useCarRemarks.setText(remark);
                        } else {
                            useCarRemarks.setText("");
                        }

                        // The pick-up and drop-off address objects must be present, and each
                        // parsed object needs an address key. An empty address shows
                        // R.string.nullstr.
                        String upOrderAddressDTOJson = orderData.get("upOrderAddressDTO").toString();
                        Map<String, Object> upOrderAddressDTO = JsonUtils.parseToMap(upOrderAddressDTOJson);
                        String upUserAddress = "";
                        if (null != upOrderAddressDTO) {
                            upUserAddress = upOrderAddressDTO.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(upUserAddress)) {
                            upPlace.setText(upUserAddress);
                        } else {
                            upPlace.setText(getString(R.string.nullstr));
                        }

                        String downOrderAddressDTOInfo = orderData.get("downOrderAddressDTO").toString();
                        Map<String, Object> downOrderAddressDTO = JsonUtils.parseToMap(downOrderAddressDTOInfo);
                        String downUserAddress = "";
                        if (null != downOrderAddressDTO) {
                            downUserAddress = downOrderAddressDTO.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(downUserAddress)) {
                            downPlace.setText(downUserAddress);
                        } else {
                            downPlace.setText(getString(R.string.nullstr));
                        }

                        String flightTrainNumber = orderData.get("flightTrainNumber").toString();
                        String useCarType = orderData.get("type").toString();
                        // 航班号
                        if ("AIRPORTPICKUPUSECAR".equals(useCarType) || "AIRPORTSENDUSECAR".equals(useCarType)) {
                            flightLabel.setText(getString(R.string.xuantian5));
                            if (!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null", flightTrainNumber)) {
                                flightNum.setText(flightTrainNumber);
                            } else {
                                flightNum.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        } else if ("STATIONPICKUPUSECAR".equals(useCarType) || "STATIONSENDUSECAR".equals(useCarType)) {
                            flightLabel.setText(getString(R.string.xuantian4));
                            if (!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null", flightTrainNumber)) {
                                flightNum.setText(flightTrainNumber);
                            } else {
                                flightNum.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        } else {
                            flightLayout.setVisibility(View.GONE);
                        }

                        List<OrderAddressBean> viaOrderAddressDTOList;
                        String viaOrderAddressDTOListString = orderData.get("viaOrderAddressDTOList").toString();
                        viaOrderAddressDTOList = JsonUtils.fromJson(viaOrderAddressDTOListString,
                                new TypeToken<List<OrderAddressBean>>() {
                                });
                        String nameAddress = "";
                        if (null != viaOrderAddressDTOList) {
                            // Via addresses are joined with semicolons, so stops P and Q give P;Q.
                            // The row is shown only when the result is neither empty nor the text
                            // null.
                            for (int i=0; i<viaOrderAddressDTOList.size(); i++) {
                                if (i == viaOrderAddressDTOList.size() - 1) {
                                    nameAddress += viaOrderAddressDTOList.get(i).getAddress();
                                } else {
                                    nameAddress += viaOrderAddressDTOList.get(i).getAddress() + ";";
                                }
                            }
                        }
                        if (!TextUtils.equals(nameAddress, "")&&!TextUtils.equals(nameAddress, "null")) {
                            wayToLayout.setVisibility(View.VISIBLE);
                        } else {
                            wayToLayout.setVisibility(View.GONE);
                        }
                        pathway.setText(nameAddress);

                        //是否往返
                        String isComeBackFlag = (String) orderData.get("isComeBack");
                        // Only the exact text YES counts as a round trip. Anything else, including
                        // a missing value, shows the R.string.dancheng text.
                        if (!TextUtils.isEmpty(isComeBackFlag) && !TextUtils.equals(isComeBackFlag, "null") && TextUtils.equals("YES", isComeBackFlag)) {

                            returnTrip.setText(getString(R.string.wangfang));

                        } else {

                            returnTrip.setText(getString(R.string.dancheng));
                        }

                        String pebeiDriverStr = (String) orderData.get("isNeedDriver");
                        LogUtils.logJson("", pebeiDriverStr + "pebeiDriverStr");
                        // Only YES shows R.string.shi. backupDriverLayout is set to GONE whichever
                        // branch runs.
                        if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("YES", pebeiDriverStr)) {
                            backupDriverLayout.setVisibility(View.GONE);
                            equippedDrivers.setText(getString(R.string.shi));
                        } else if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("", pebeiDriverStr)) {
                            backupDriverLayout.setVisibility(View.GONE);
                            equippedDrivers.setText(getString(R.string.fou));
                        } else {
                            backupDriverLayout.setVisibility(View.GONE);
                        }
                        //申请附件及其图片
                        String applyImgListString = (String) orderData.get("applyImgList");
                        List<ImageDetailBean> applyImgList = JsonUtils.fromJson(applyImgListString, new TypeToken<List<ImageDetailBean>>() {
                        });
                        // The field list is replaced only when the response has images. An empty
                        // or missing applyImgList therefore keeps the images from the previous
                        // load.
                        if (null != applyImgList && applyImgList.size() != 0) {
                            if (null != applyImages) {
                                applyImages.clear();
                                applyImages.addAll(applyImgList);
                            }
                        }

                        List<ImageDetailBean> applyImgListNew = new ArrayList<>();
                        // Applies the same case-sensitive extension filter before previewing. When
                        // nothing is left, the empty text replaces the grid and its divider line.
                        if (null != applyImages && applyImages.size() != 0) {
                            for (int k = 0; k < applyImages.size(); k++) {
                                ImageDetailBean bean = applyImages.get(k);
                                String url = bean.getImgUrl();
                                if (JsonUtils.isEmpty(url)) {
                                    continue;
                                }
                                if (url.endsWith("jpg") || url.endsWith("png") || url.endsWith("jpeg") || url.endsWith("bmp") || url.endsWith("gif")) {
                                    applyImgListNew.add(bean);
                                }
                            }
                        }
                        if (applyImgListNew.size() != 0) {
                            emptyText.setVisibility(View.GONE);
                            enclosureLayout.setVisibility(View.VISIBLE);
                            downPlaceLine.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(SCNewRentDiaoduSendingDetailsActivity.this, applyImgListNew, true);
                            checkPicGrid.setAdapter(imagePreviewAdapter);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            enclosureLayout.setVisibility(View.GONE);
                            downPlaceLine.setVisibility(View.GONE);
                        }

                        String checkLogListString = (String) orderData.get("logList");
                        String checkImgListString = (String) orderData.get("checkImgList");
                        // Own-company orders always pass the check log and check images and always
                        // show the message board. Other orders pass them only when showCheckInfo
                        // is on, and follow isMessageBoardEnabled for the board. Every path passes
                        // the sign images.
                        if (isMySelfOrder) {// 自有单特别处理
                            checkHelper.showCheckInfoWithList(checkImgListString, checkLogListString, SCNewRentDiaoduSendingDetailsActivity.this, false, signImgList);
                            if (null != messageBoardPresenter) {
                                messageBoardPresenter.setMessageBoardVisible(true);
                            }
                        } else {
                            if (CarEasyApplication.showCheckInfo) {
                                checkHelper.showCheckInfoWithList(checkImgListString, checkLogListString, SCNewRentDiaoduSendingDetailsActivity.this, false, signImgList);
                            } else {
                                checkHelper.showCheckInfoWithList("", "", SCNewRentDiaoduSendingDetailsActivity.this, false, signImgList);
                            }

                            if (CommonUtils.isMessageBoardEnabled()) {
                                if (null != messageBoardPresenter) {
                                    messageBoardPresenter.setMessageBoardVisible(true);
                                }
                            } else {
                                if (null != messageBoardPresenter) {
                                    messageBoardPresenter.setMessageBoardVisible(false);
                                }
                            }
                        }
                        // Shown only after every section above has been filled. An exception
                        // before this point keeps the whole page hidden.
                        allLayout.setVisibility(View.VISIBLE);

                        // The approver row needs both the showCheckInfo switch and a non-empty
                        // checkUserRealName.
                        if (CarEasyApplication.showCheckInfo) {
                            String checkUserRealName = orderData.get("checkUserRealName").toString();
                            if (TextUtils.isEmpty(checkUserRealName) || "null".equals(checkUserRealName)) {
                                approvalLayout.setVisibility(View.GONE);
                            } else {
                                approvingPerson.setText(checkUserRealName);
                                approvalLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            approvalLayout.setVisibility(View.GONE);
                        }

                        String associatePeople = orderData.get("associatePeople").toString();
                        final String associatePhone = orderData.get("associatePhone").toString();
                        if (TextUtils.isEmpty(associatePeople) || "null".equals(associatePeople)) {
                            transferPersonLayout.setVisibility(View.GONE);
                        } else {
                            transferPerson.setText(associatePeople);
                            // On tap, dials associatePhone, or shows phone_num_is_null when the
                            // response had none. The phone is captured as a final local from this
                            // response.
                            transferPerson.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (JsonUtils.isEmpty(associatePhone)) {
                                        showToast(R.string.phone_num_is_null);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + associatePhone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                            transferPersonLayout.setVisibility(View.GONE);
                        }

                        String associateAddress = orderData.get("associateAddress").toString();
                        if (TextUtils.isEmpty(associateAddress) || "null".equals(associateAddress)) {
                            transferAddressLayout.setVisibility(View.GONE);
                        } else {
                            transferAddress.setText(associateAddress);
                            transferAddressLayout.setVisibility(View.GONE);
                        }

                        // Own-company orders pass the enableEnsureScope setting parsed from the
                        // response; all other orders pass true.
                        if (isMySelfOrder) {
                            String enableEnsureScopeObj = (String) map.get("enableEnsureScope");
                            Boolean enableEnsureScope = JsonUtils.parseBoolean(enableEnsureScopeObj, "");
                            scopeHelper.showInfo(orderData, SCNewRentDiaoduSendingDetailsActivity.this, false, enableEnsureScope);
                        } else {
                            scopeHelper.showInfo(orderData, SCNewRentDiaoduSendingDetailsActivity.this, false, true);
                        }
                    } else {
                        // A non-success result shows the server's message and leaves the page
                        // hidden.
                        showToast(object.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        getDetailTask.execute(ApiUrls.mobileOrderDetailUrl, param);
    }

    /**
     * For an appointment order, the modify button shows when the app-wide
     * appointmentOrderModifiable flag is YES, regardless of canUpdate. Every other case follows
     * canUpdate alone. onClick's modify branch uses the same test to choose between the two modify
     * screens.
     */
    private void updateModifyButton() {
        if ("APPOINTMENT_ORDER".equals(orderEntry)) {
            if ("YES".equals(CarEasyApplication.appointmentOrderModifiable)) {// 可修改预约用车单
                modifyButton.setVisibility(View.VISIBLE);
            } else {
                if (canUpdate) {
                    modifyButton.setVisibility(View.VISIBLE);
                } else {
                    modifyButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (canUpdate) {
                modifyButton.setVisibility(View.VISIBLE);
            } else {
                modifyButton.setVisibility(View.GONE);
            }
        }
    }

    private void loadRejectReasons() {
        // The list arrives through reasonListener, which replaces reasonList when the load
        // completes.
        CommonUtils.loadRejectReasons(this, reasonListener);
    }

    /**
     * Builds HTML for Html.fromHtml: the resource text with the name inserted, then the phone in
     * parentheses in a second colour. Name and phone are HTML-escaped first, so characters such as
     * < or & in the data stay literal text. For example, A&B is inserted as A&amp;B.
     */
    private String formatContactLine(OrderUserBean userBean, int contactPeopleResString) {
        String userName = StringDisplayUtil.format(userBean.getUserRealName());
        userName = String.format(getResources().getString(contactPeopleResString), userName == null ? null : TextUtils.htmlEncode(userName));
        String userPhone = userBean.getUserPhone();
        userPhone = userPhone == null ? null : TextUtils.htmlEncode(userPhone);
        return "<font color=\"#333333\">" + userName + "</font>" + "<font color=\"#4897FF\">(" + "</font>" + "<font color=\"#4897FF\">" + userPhone + ")" + "</font>";
    }

    /**
     * Dispatches clicks by view id for every view that bindClickListeners and initTitleBar wired
     * to this activity.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.callphone) {
            // Dials the applicant phone from the launching bean rather than from the loaded
            // detail. An empty phone does nothing.
            if (TextUtils.isEmpty(rentPaicheBean.getApplyUserPhone())) {
                return;
            }
            Intent intent;
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + rentPaicheBean.getApplyUserPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (i == R.id.jujue) {
            showRejectDialog();

        } else if (i == R.id.paicar) {
            onDispatchClick();

        } else if (i == R.id.ll_add_remark) {
            showAddRemarkDialog();

        } else if (i == R.id.modify) {
            // Uses the same condition as updateModifyButton's first branch. Other orders go to the
            // general modify screen with orderMap, which is null if the first load has not yet
            // succeeded.
            if ("APPOINTMENT_ORDER".equals(orderEntry) && "YES".equals(CarEasyApplication.appointmentOrderModifiable)) {// 预约用车单
                AppointmentOrderModifyActivity.start(this, rentPaicheBean, roleType, organId, userId);
            } else {
                SCRentDiaoModifyOrderActivity.start(this, orderMap, rentPaicheBean, roleType, organId, userId, rejectCallback, canUpdateCarType);
            }

        } else if (i == R.id.ll_attach) {
            // Opens the list only when non-image attachments were found on the last load;
            // otherwise it shows the nodatanowattach toast.
            if (null != attachments && attachments.size() != 0) {
                RentAttachListActivity.start(this, attachments);
            } else {
                showToast(R.string.nodatanowattach);
            }

        } else if (i == R.id.iv_show_message) {
            // Expands the collapsible section and swaps which toggle icon is visible. The divider
            // line stays hidden in both states.
            hideLayout.setVisibility(View.VISIBLE);
            showMessageButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            hideMessageButton.setVisibility(View.VISIBLE);

        } else if (i == R.id.iv_hide_message) {
            hideLayout.setVisibility(View.GONE);
            showMessageButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            hideMessageButton.setVisibility(View.GONE);

        } else if (i == R.id.acitionbar_right_image) {
            shareOrder();

        }
    }

    /**
     * This and the next two overrides are hooks from BaseDetailActivity. Each runs the base
     * behaviour first, then this screen's own action.
     */
    @Override
    public void onShareClick() {
        super.onShareClick();
        saveScreenshot();
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        openOperationLog();
    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        // Opens the message board for orderSn, which is an empty string when the launching bean
        // carried no order number.
        OrderDetailMessageBoardActivity.start(this, orderSn);
    }

    private void shareOrder() {
        // Sets orderSn as the popup message and toggles the popup anchored to the right title
        // image. Nothing happens when the base class has no presenter.
        if (null != messageBoardPresenter) {
            messageBoardPresenter.setMessage(orderSn);
            messageBoardPresenter.togglePopup(rightImage);
        }
    }

    /**
     * 保存截屏
     */
    private void saveScreenshot() {
        // Captures the scroll view rather than the window, so the whole order detail is in the
        // image. Sharing starts only when a non-empty path came back.
        String path = ScreenshotHelper.getInstance().captureScreenshot(SCNewRentDiaoduSendingDetailsActivity.this, scrollView);
        if (!JsonUtils.isEmpty(path)) {
            ScreenshotHelper.getInstance().shareImage(SCNewRentDiaoduSendingDetailsActivity.this, path);
        }

    }

    private void showAddRemarkDialog() {
        View dialogView = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        // Kept in the dialog field so onDestroy can dismiss it. The reject dialog stores itself in
        // the same field.
        dialog = CommonUtils.showCustomDialog(this, dialogView, 1, 0.5f);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.add_remark));
        final EditText inputValue = (EditText) dialogView.findViewById(R.id.et_reason);
        inputValue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources()
                        .getColor(R.color.bg), DensityUtils.dip2px(SCNewRentDiaoduSendingDetailsActivity.this, 2), DensityUtils.dip2px(SCNewRentDiaoduSendingDetailsActivity.this,
                        1), getResources().getColor(R.color.bg)));
        inputValue.setHint(getString(R.string.inputdanweibeizhu));

        TextView tvTip = (TextView) dialogView.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.add_remark_tip));
        tvTip.setVisibility(View.VISIBLE);
        Button submit = (Button) dialogView.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) dialogView.findViewById(R.id.dialogcancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank note keeps the dialog open and shows a hint toast. Otherwise the dialog
                // closes before the request is sent.
                String note = inputValue.getText().toString().trim();
                if (!JsonUtils.isEmpty(note)) {
                    dialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("note", note);
                    params.put("orderId", rentPaicheBean.getOrderId());
                    HttpRequestTask2 addRemarkTask = new HttpRequestTask2(SCNewRentDiaoduSendingDetailsActivity.this, null);
                    addRemarkTask.setLoadingType(0);
                    addRemarkTask.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> object, Map<String, String> message) {
                            String msg = (String) object.get("message");
                            String result = (String) object.get("result");
                            // The server message is toasted in every outcome, showing the text
                            // null if there was none. Only a success closes this page.
                            CommonUtils.showToast(SCNewRentDiaoduSendingDetailsActivity.this, msg + "");
                            if (!JsonUtils.isEmpty(result) && TextUtils.equals("success", result)) {
                                finish();
                            }
                        }
                    });
                    addRemarkTask.execute(ApiUrls.addRemarkUrl, params);
                } else {
                    showToast(R.string.inputdanweibeizhu);
                }

            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {

        partnerOrganHelper.findViews(this);

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
        // On Android 4.4 and later, the title bar gets a top margin equal to the status bar height
        // so that it sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4及以上，加入间距
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            titleLayout.setLayoutParams(lp);
        }

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        applyDept = (TextView) findViewById(R.id.tv_apply_dept);
        transformInfoLayout = (LinearLayout) findViewById(R.id.ll_transform_info);
        transOutLayout = (RelativeLayout) findViewById(R.id.rl_trans_out);
        transOutText = (TextView) findViewById(R.id.tv_trans_out);
        transInText = (TextView) findViewById(R.id.tv_trans_in);
        transInLayout = (RelativeLayout) findViewById(R.id.rl_trans_in);
        signPicGrid = (NoScrollGridView) findViewById(R.id.picgridView_sign);
        signPicLayout = (LinearLayout) findViewById(R.id.ll_pic_sign);
        attachLayout = (LinearLayout) findViewById(R.id.ll_attach);
        attachLayout.setVisibility(View.VISIBLE);
        addRemarkLayout = (LinearLayout) findViewById(R.id.ll_add_remark);
        if (CarEasyApplication.showAddRemark) {// 批注开关
            addRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            addRemarkLayout.setVisibility(View.GONE);
        }
        // The check-info and scope helpers bind their own views from this activity's layout. They
        // must bind before loadOrderDetail hands them data.
        checkHelper.bindViews(this);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        locationIcon = (ImageView) findViewById(R.id.iv_location);

        orderNum = (TextView) findViewById(R.id.tv_tv_order_num);
        useCarTime = (TextView) findViewById(R.id.tv_ues_car_time);
        useCarEndTime = (TextView) findViewById(R.id.tv_ues_car_end_time);
        useCarUnit = (TextView) findViewById(R.id.tv_use_car_unit);
        showMessageButton = (ImageView) findViewById(R.id.iv_show_message);
        applyUserName = (TextView) findViewById(R.id.tv_apply_name);
        applyUserPhone = (TextView) findViewById(R.id.tv_apply_phone);
        userCarPerson = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);
        usePersonList = (NoScrollListView) findViewById(R.id.listview_useperson);
        useCarNum = (TextView) findViewById(R.id.tv_use_car_num);
        useCarDuration = (TextView) findViewById(R.id.tv_use_car_duration);
        useCarRange = (TextView) findViewById(R.id.tv_use_car_range);
        useCarType = (TextView) findViewById(R.id.tv_use_car_type);
        useCarReason = (TextView) findViewById(R.id.tv_use_car_reason);
        carTypeLayout = (RelativeLayout) findViewById(R.id.rl_apply_car_type);
        carApplyText = (TextView) findViewById(R.id.tv_car_apply);
        equippedDrivers = (TextView) findViewById(R.id.tv_equipped_drivers);

        returnTrip = (TextView) findViewById(R.id.tv_wangfan);
        useCarRemarks = (TextView) findViewById(R.id.tv_use_car_remarks);
        upPlace = (TextView) findViewById(R.id.tv_up_place);
        pathway = (TextView) findViewById(R.id.tv_pathway);
        downPlace = (TextView) findViewById(R.id.tv_down_place);
        hideMessageButton = (ImageView) findViewById(R.id.iv_hide_message);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        lineView = findViewById(R.id.view_line);

        dispatchInformationLayout = (LinearLayout) findViewById(R.id.ll_dispatch_information);
        //调度员
        dispatcherName = (TextView) findViewById(R.id.tv_diaoduyuan);

        //派车
        sendCarList = (NoScrollListView) findViewById(R.id.listview_send_car);
        //其他信息
        otherInformationLayout = (LinearLayout) findViewById(R.id.ll_other_information);
        theMileage = (TextView) findViewById(R.id.tv_the_mileage);
        totalCost = (TextView) findViewById(R.id.tv_total_cost);
        checkPicGrid = (NoScrollGridView) findViewById(R.id.picgridView);
        checkPicLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        feeDetailLayout = (LinearLayout) findViewById(R.id.layoutfeedetail);
        money = (TextView) findViewById(R.id.money);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        // The collapsible section starts expanded, with only the hide button showing.
        hideLayout.setVisibility(View.VISIBLE);
        showMessageButton.setVisibility(View.GONE);
        driverList = (NoScrollListView) findViewById(R.id.listView);
        //调度员布局
        diaoduPersonLayout = (RelativeLayout) findViewById(R.id.rl_diaodu_person);
        wayToLayout = (RelativeLayout) findViewById(R.id.rl_way_to);
        backupDriverLayout = (RelativeLayout) findViewById(R.id.rl_peibeidriver);
        emptyText = (TextView) findViewById(R.id.tv_wu);
        enclosureLayout = (RelativeLayout) findViewById(R.id.rl_enclosure);
        downPlaceLine = findViewById(R.id.view_downplcae);

        CommonUtils.expandTouchArea(showMessageButton, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(hideMessageButton, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(locationLayout, 50, 50, 100, 100);


        transferPersonLayout = (RelativeLayout) findViewById(R.id.rl_transfer_person);
        transferPerson = (TextView) findViewById(R.id.tv_transfer_person);
        transferAddressLayout = (RelativeLayout) findViewById(R.id.rl_transfer_address);
        transferAddress = (TextView) findViewById(R.id.tv_transfer_address);
        projectNumLayout = (RelativeLayout) findViewById(R.id.rl_project_number);
        projectNum = (TextView) findViewById(R.id.tv_project_num);
        // Uses the same view id as bottomLayout, so both fields refer to one view.
        bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        refuseButton = (MiddleButton) findViewById(R.id.jujue);
        refuseButton.setSituation(4);
        dispatchButton = (MiddleButton) findViewById(R.id.paicar);
        modifyButton = (MiddleButton) findViewById(R.id.modify);
        modifyButton.setSituation(4);
        flightLayout = (RelativeLayout) findViewById(R.id.rl_flight);
        flightLabel = (TextView) findViewById(R.id.tv_flight);
        flightNum = (TextView) findViewById(R.id.flight);
        approvalLayout = (RelativeLayout) findViewById(R.id.rl_approval);
        approvingPerson = (TextView) findViewById(R.id.tv_approving_person);
        // Starts hidden. The only other write in this class, in the no-cars branch, also sets it
        // to GONE.
        otherInformationLayout.setVisibility(View.GONE);
        driverApply = (TextView) findViewById(R.id.tv_driver_apply);
        scopeHelper.bindViews(this);

        primaryContactPeople = (AlwaysMarqueeTextView) findViewById(R.id.primary_contact_people);
    }

    /**
     * Missing string extras become empty strings and missing booleans become false. A bundle
     * without isShowButton therefore hides the bottom bar, while a null bundle leaves every field
     * at its declared default.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            rentPaicheBean = bundle.getParcelable("mRentPaicheListBean");
            roleType = bundle.getString("roleType", "");
            organId = bundle.getString("organId", "");
            userId = bundle.getString("userId", "");
            showButton = bundle.getBoolean("isShowButton");
            canTransferOrder = bundle.getBoolean("canTransferOrder");
            canRejectOrder = bundle.getBoolean("canRejectOrder");
        }
    }

    private void initOrderSn() {
        // Falls back to an empty string, so orderSn is never null for the message board or the
        // share popup.
        orderSn = JsonUtils.isEmpty(rentPaicheBean.getOrderSn()) ? "" : rentPaicheBean.getOrderSn();
        orderNum.setText(orderSn + "");
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.orderdetails));
        rightTitle = (TextView) findViewById(R.id.acitionbar_right_title);
        rightTitle.setText((getResources().getString(R.string.history)));
        // The history title opens the operation log directly. The right image is routed through
        // onClick to shareOrder.
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOperationLog();
            }
        });

        Button backBtn = (Button) findViewById(R.id.btn_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        rightImage.setOnClickListener(this);
        rightImage.setVisibility(View.VISIBLE);

        if (null != messageBoardPresenter) {
            messageBoardPresenter.setShareVisible(true);
            // The message board entry shows when either the enabled check or the supported check
            // passes. The load callback may change it again once the order type is known.
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported() ? true : false);
        }
    }

    /**
     * 打开操作日志界面
     */
    private void openOperationLog() {
        // Opens the log screen with the current orderLogs and the two enum-map strings. Before the
        // first load, the list is empty and the map strings are null.
        Intent intent = new Intent(this, RentNewOrderCZJLActivity.class);
        Bundle bundle = new Bundle();
        // The cast holds because orderLogs is always the ArrayList created in this class, and
        // ArrayList is Serializable.
        bundle.putSerializable("messageInforList", (Serializable) orderLogs);
        bundle.putString("applyLogTypeEnumMapStr", applyLogTypeEnum);
        bundle.putString("orderLogTypeEnumMapStr", orderLogTypeEnum);
        bundle.putBoolean("isShowName", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 派车
     */
    private void onDispatchClick() {
        // Warns before dispatching an order whose start time has already passed. An empty start
        // time dispatches straight away.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (!JsonUtils.isEmpty(rentPaicheBean.getStartTime())) {
                // The current time is formatted and parsed again with the same pattern to drop
                // seconds, so both sides compare at minute precision. For example, a start of
                // 09:30 checked at 09:45 the same day is earlier, so the confirm dialog appears;
                // at exactly 09:30 it dispatches at once.
                if (sdf.parse(rentPaicheBean.getStartTime()).before(sdf.parse(sdf.format(new Date())))) {
                    View dialogView = View.inflate(this, R.layout.car_easy_common_dialog, null);
                    // Stored in commonDialog so onDestroy can dismiss it if the activity goes away
                    // while the dialog is open.
                    commonDialog = CommonUtils.showCustomDialog(this, dialogView, 1, 0.5f);
                    TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
                    Button btCancel = (Button) dialogView.findViewById(R.id.bt_cancle);
                    Button btSure = (Button) dialogView.findViewById(R.id.bt_sure);
                    tvContent.setText(R.string.goonsendcar);

                    btCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                        }
                    });
                    btSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                            goToDispatch();
                        }
                    });
                } else {
                    goToDispatch();
                }
            } else {
                goToDispatch();
            }
        } catch (Exception e) {
            // A start time that does not match yyyy-MM-dd HH:mm makes parse throw here. The tap
            // then ends with neither a dialog nor a dispatch.
            e.printStackTrace();
        }
    }

    /**
     * 去派车
     */
    private void goToDispatch() {
        // Passes finishListener so the dispatch screen can close this page, and forwards the
        // static rejectCallback and the canTransferOrder flag.
        SCRentStartDiaoduActivity.startActivity6(SCNewRentDiaoduSendingDetailsActivity.this, rentPaicheBean, rejectCallback, finishListener, false, roleType, organId, userId, canTransferOrder);
    }

    /**
     * Builds the reject dialog from the shared reason layout and stores it in the dialog field,
     * which onDestroy dismisses.
     */
    private void showRejectDialog() {
        View dialogView = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        dialog = CommonUtils.showCustomDialog(this, dialogView, 1, 0.5f);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.rejectorder));
        final EditText inputValue = (EditText) dialogView.findViewById(R.id.et_reason);
        inputValue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources()
                        .getColor(R.color.bg), DensityUtils.dip2px(SCNewRentDiaoduSendingDetailsActivity.this, 2), DensityUtils.dip2px(SCNewRentDiaoduSendingDetailsActivity.this,
                        1), getResources().getColor(R.color.bg)));
        inputValue.setHint(getString(R.string.inputorchoosejujuereson));
        Button submit = (Button) dialogView.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) dialogView.findViewById(R.id.dialogcancel);
        ListView list = (ListView) dialogView.findViewById(R.id.list);
        list.setVisibility(View.VISIBLE);
        // The adapter gets whichever reason list object is current when the dialog opens.
        list.setAdapter(new RejectReasonAdapter(this, reasonList));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != reasonList && reasonList.size() != 0) {
                    String content = reasonList.get(position);
                    inputValue.setText(content);
                    // Picking a reason fills the input and moves the cursor to the end. The
                    // trimmed length matches the text because the reasons are inserted without
                    // padding.
                    inputValue.setSelection(inputValue.getText().toString().trim().length());
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = inputValue.getText().toString().trim();
                Log.i("reason--->", reason);
                // A blank reason keeps the dialog open with a toast. Otherwise the dialog closes
                // and the refusal is sent with the orderId.
                if (!TextUtils.isEmpty(reason)) {
                    dialog.dismiss();
                    Map<String, String> param = new HashMap<>();
                    param.put("orderId", rentPaicheBean.getOrderId());
                    param.put("reason", reason);
                    Log.i("reason--->", reason);
                    HttpRequestTask2 task = new HttpRequestTask2(SCNewRentDiaoduSendingDetailsActivity.this, null);
                    task.setLoadingType(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> object, Map<String, String> message) {

                            String result = (String) object.get("result");
                            String message_ = (String) object.get("message");
                            // On success the page closes first, then the stored callback runs if
                            // there is one. The server message is toasted in every outcome.
                            if ("success".equals(result)) {
                                finish();
                                if (null != rejectCallback) {
                                    rejectCallback.onDone();
                                }
                            }
                            CommonUtils.showToast(SCNewRentDiaoduSendingDetailsActivity.this, message_ + "");
                        }
                    });
                    task.execute(ApiUrls.mobileRefuseDispatchUrl, param);
                } else {
                    CommonUtils.showToast(SCNewRentDiaoduSendingDetailsActivity.this, getString(R.string.inputorchoosejujuereson));

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up: the EventBus registration and the receiver. Clearing the
        // static callback keeps it from outliving this screen, and open dialogs are dismissed so
        // their windows are not leaked.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(transferFinishReceiver);
        if (null != rejectCallback) {
            rejectCallback = null;
        }
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        if (null != commonDialog) {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * 底部按钮布局变化 设置指定间距
     */
    private void showBottomMargin(int height) {
        // The cast requires the scroll view's parent to be a RelativeLayout. Only the bottom
        // margin carries a value; the other three are reset to zero.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        lp.setMargins(0, 0, 0, height);
        scrollView.setLayoutParams(lp);

    }

    /**
     * Closes this page when the transfer-finish broadcast arrives. The action is checked again
     * even though the registered filter admits only that action.
     */
    private class TransferFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zkml.careasyapp.transferfinish")) {
                finish();
            }
        }
    }
}
