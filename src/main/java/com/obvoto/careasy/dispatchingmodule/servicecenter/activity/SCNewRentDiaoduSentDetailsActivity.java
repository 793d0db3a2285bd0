/*
 * Shows the detail screen for one dispatched rental order and the actions a dispatcher can take on
 * it. start() puts the order bean and display flags into Intent extras and keeps the caller's
 * listener in a static field. onCreate reads the extras, binds the views and decides which buttons
 * are visible before loadOrderDetail fetches the order by its id and fills every section from the
 * response. That load also stores the parsed order, logs, attachments, car list and edit
 * permissions in fields, which the click handlers later hand to the edit, modify, withdraw,
 * location, attachment and log screens. EventBus events either reload the detail or close the
 * screen.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.graphics.drawable.GradientDrawable;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderUserAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistDriverListManager;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistDriverPlaceholder;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.AssistDriverFinishBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.OrderDriverinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.RentNewOrderCZJLActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CheckPicHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.OrderCarListAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.SCRentEnterpriseActionListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * The base class supplies messageBoardPresenter and the callbacks for the action list, share and
 * message board menu that this class overrides; onClick handles every view that bindClickListeners
 * and initActionBar register with this activity.
 */
public class SCNewRentDiaoduSentDetailsActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * Never null once readIntentExtras has run, because a missing extra is replaced by an empty
     * bean. Its order id keys the detail, withdraw and remark requests, and its serial is shown in
     * the header and used for the message board.
     */
    private RentPaicheListBean paicheBean;
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Read with an empty default; start() does not put this extra, so it keeps that default unless
     * the Intent carries it. It is only forwarded to the car location screen.
     */
    private String deploySign;
    /**
     * Taken from the isShowButton extra, but initViews forces it to false when uiType is 1. It
     * gates the bottom button bar, the modify button and the assist-driver list in
     * showDispatchers.
     */
    private boolean showButton;
    private TextView orderNumView;
    private TextView applyNameView;
    private TextView applyDeptView;
    private TextView applyPhoneView;
    private AlwaysMarqueeTextView carPersonView;
    private NoScrollListView usePersonListView;
    private NoScrollGridView picGridView;
    private NoScrollGridView signPicGridView;
    private RelativeLayout approvalLayout;
    private TextView useCarNumView;
    private TextView useCarDurationView;
    private TextView useCarRangeView;
    private TextView useCarTypeView;
    private TextView useCarReasonView;
    private TextView carApplyView;
    private TextView equippedDriversView;
    private TextView returnTripView;
    private TextView remarksView;
    private TextView useCarStartView;
    private TextView useCarEndView;
    private TextView useCarUnitView;
    private TextView upPlaceView;
    private TextView downPlaceView;
    private TextView pathwayView;
    private LinearLayout bottomLayout;
    private TextView moneyView;
    private LinearLayout feeDetailLayout;
    private View lineView;
    private LinearLayout hideLayout;
    private ImageView hideMessageImage;
    private ImageView showMessageImage;
    private RelativeLayout allLayout;
    private NoScrollListView listView;
    private TextView dispatcherView;
    private NoScrollListView sendCarListView;
    private TextView mileageView;
    private TextView totalCostView;
    private TextView noneView;
    private RelativeLayout dispatcherLayout;
    private RelativeLayout wayToLayout;
    private RelativeLayout equippedDriverLayout;
    private LinearLayout picCheckLayout;
    private RelativeLayout enclosureLayout;
    private LinearLayout dispatchInfoLayout;
    private LinearLayout otherInfoLayout;
    private RelativeLayout transferPersonLayout;
    private RelativeLayout transferAddressLayout;
    private TextView transferPersonView;
    private TextView transferAddressView;
    private RelativeLayout projectNumberLayout;
    private TextView projectNumView;
    private RelativeLayout applyCarTypeLayout;
    private View downPlaceDivider;

    private MiddleButton updateButton;
    private MiddleButton withdrawButton;
    private MiddleButton modifyButton;
    private LinearLayout bottomButtonLayout;

    //编辑
    private boolean canUpdate;
    /**
     * Both edit flags are recomputed on every successful load. Only the exact server text YES
     * makes them true. canUpdate controls the modify button, and canUpdateCarType is passed on to
     * the modify screen.
     */
    private boolean canUpdateCarType;
    /**
     * Raw JSON strings from the response model. Each load parses them into maps that turn the
     * order's scope code, type code and remark into display text.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private String remarkMap;
    /**
     * The parsed order object from the latest successful load, handed unchanged to the modify
     * screen. It stays null until a load succeeds.
     */
    private Map<String, Object> orderMap;

    /**
     * Kept as fields so onDestroy can dismiss whichever dialog is still open.
     */
    private Dialog rejectDialog;
    private Dialog cancelDialog;

    private CheckPicHelper attachmentHelper = new CheckPicHelper();
    private ApprovalInfoViews bottomHelper = new ApprovalInfoViews();
    private LinearLayout attachLayout;
    private LinearLayout addRemarkLayout;
    /**
     * Holds only attachments whose URL is not an image, because image URLs go to the preview grids
     * instead. The list is cleared and refilled on each load, and its entries are tagged with a
     * group before the attachment list screen receives them.
     */
    private List<RentAttachmentBean> attachments = new ArrayList<>();
    //申请图片
    private List<ImageDetailBean> applyImages = new ArrayList<>();
    //运行日志
    private List<NewOrderLogBean> logs = new ArrayList<>();
    private LinearLayout locationLayout;
    private TextView locationView;
    private ImageView locationImage;

    private TextView approvingPersonView;
    private AlwaysMarqueeTextView primaryContactView;
    /**
     * Holds one entry per dispatched car with only the plate and driver name copied in. It is
     * rebuilt on each load for the car location screen.
     */
    private List<OrderCarListBean> orderCarList = new ArrayList<>();
    private TextView actionBarRightTitle;

    private LinearLayout transformInfoLayout;
    private RelativeLayout transOutLayout;
    private TextView transOutView;
    private RelativeLayout transInLayout;
    private TextView transInView;
    private RelativeLayout flightLayout;
    private TextView flightLabelView;
    private TextView flightView;
    /**
     * Comes from the showUiType extra and defaults to 0. The value 1 hides the buttons, the
     * add-remark row and the share image, and initViews turns showButton off for it.
     */
    private int uiType = 0;

    /**
     * Static, so the listener outlives the activity instance and a later start() call replaces it.
     * It is notified after a successful withdraw, passed to the edit and modify screens, and
     * cleared in onDestroy.
     */
    private static SimpleCallback callback;

    private String orderLogTypeEnum;
    private String applyLogTypeEnum;

    /**
     * Opens this screen for one order. The isMessage, showUiType and deploySign extras are not set
     * here, so readIntentExtras falls back to their defaults.
     */
    public static void start(Context context, RentPaicheListBean bean, String type, String organId,
                             String userId, SimpleCallback listener, boolean isShowButton) {
        Intent intent = new Intent(context, SCNewRentDiaoduSentDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", bean);
        bundle.putString("roleType", type);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", isShowButton);
        intent.putExtras(bundle);
        // The listener is stored before the activity starts, so the new instance finds it already
        // in place.
        callback = listener;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the base onCreate reads from this field
        // already sees false.
        useStatusBarColor = false;
        // Window features have to be requested before content is set, so this call precedes
        // setContentView.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_rent_diaodu_sent_detail_activity);
        // Registered here and unregistered in onDestroy, so the three event handlers below only
        // fire while this screen exists.
        EventBus.getDefault().register(this);
        // The order of these calls matters. The extras must be read first because initActionBar
        // uses the bean's serial and initViews uses showButton and uiType. Views must be bound
        // before listeners are attached and before the load writes into them.
        readIntentExtras();
        initActionBar();
        initViews();
        bindClickListeners();
        showOrderNum();
        loadOrderDetail();
    }

    /**
     * Another screen reporting an assist finish closes this one. The event is delivered on the
     * main thread, so finish() runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        finish();
    }

    /**
     * Changes to the assist drivers or to the order itself trigger a full reload, so every section
     * shows fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistDriverPlaceholder event) {
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SCRentDiaoDuModifyFinishEvent event) {
        loadOrderDetail();
    }

    /**
     * Hides the content, posts the order id to the detail URL and fills each section from the
     * returned model. Many keys are read with a direct toString() or a String cast. A missing key
     * or a non-string value therefore throws, the catch below shows a system error, and any
     * section not yet reached keeps its old content.
     */
    private void loadOrderDetail() {
        // The content stays hidden until the parse reaches the step that reveals it again, so a
        // failed load shows no half-filled sections above that point.
        allLayout.setVisibility(View.GONE);
        HttpRequestTask2 mRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> mParams = new HashMap<>();
        mParams.put("orderId", paicheBean.getOrderId());
        mRequestTask.setDialogMode(0);
        mRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String result = (String) response.get("result");
                    if (result.equals("success")) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(response.get("model").toString());
                        // Only signature images whose URL ends in one of the listed image
                        // extensions are kept. The check is case-sensitive, so b.jpg is kept while
                        // a.pdf and C.JPG are dropped, and entries with an empty URL are skipped.
                        List<ImageDetailBean> signPicList = JsonUtils.fromJson((String) modelMap.get("signImgList"), new TypeToken<List<ImageDetailBean>>(){});
                        List<ImageDetailBean> signResultDetailList = new ArrayList<>();
                        if (signPicList != null && signPicList.size() != 0) {
                            for (int j = 0; j < signPicList.size(); j++) {
                                ImageDetailBean imageDetailBean = signPicList.get(j);
                                String url = imageDetailBean.getImgUrl();
                                if (!JsonUtils.isEmpty(url)) {
                                    if (url.endsWith("jpg") || url.endsWith("png") || url.endsWith("jpeg") || url.endsWith("bmp") || url.endsWith("gif")) {
                                        signResultDetailList.add(imageDetailBean);
                                    }
                                }
                            }
                        }

                        // The signature grid is shown only when at least one image passed the
                        // filter. The enclosing check layout is made visible here but not hidden
                        // in the else branch.
                        if (signResultDetailList.size() != 0) {
                            picCheckLayout.setVisibility(View.VISIBLE);
                            signPicLayout.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter imgSignPreviewAdapter = new ImagePreviewAdapter(SCNewRentDiaoduSentDetailsActivity.this, signResultDetailList, true);
                            signPicGridView.setAdapter(imgSignPreviewAdapter);
                        } else {
                            signPicLayout.setVisibility(View.GONE);
                        }

                        //附件
                        List<RentAttachmentBean> attachmentAttachmentBeanList = JsonUtils.fromJson((String) modelMap.get("attachmentList"),
                                new TypeToken<List<RentAttachmentBean>>(){});
                        // The list is cleared first so a reload replaces the attachments instead
                        // of appending duplicates.
                        attachments.clear();
                        if (attachmentAttachmentBeanList != null && attachmentAttachmentBeanList.size() != 0) {
                            for (int i = 0; i < attachmentAttachmentBeanList.size(); i++) {
                                RentAttachmentBean attachmentBean = attachmentAttachmentBeanList.get(i);
                                String url1 = attachmentBean.getUrl();
                                if (!JsonUtils.isEmpty(url1)) {
                                    // This is the reverse of the image filter above: URLs ending
                                    // in an image extension are left out, and everything else with
                                    // a non-empty URL becomes an attachment.
                                    if (url1.endsWith("jpg") || url1.endsWith("png") || url1.endsWith("jpeg") || url1.endsWith("bmp") || url1.endsWith("gif")) {

                                    } else {
                                        attachments.add(attachmentBean);
                                    }
                                }
                            }
                        }
                        if (attachments != null && attachments.size() != 0) {
                            attachLayout.setVisibility(View.VISIBLE);
                            for (int k = 0; k < attachments.size(); k++) {
                                RentAttachmentBean attachmentBean = attachments.get(k);
                                String module = attachmentBean.getModule();
                                if (!JsonUtils.isEmpty(module)) {
                                    // Each attachment gets a group by its module text. Text
                                    // containing check_level becomes group TWO, usecar_apply_base
                                    // becomes group ONE, and anything else becomes group THREE.
                                    // check_level is tested first, so a module containing both
                                    // lands in TWO, and an empty module gets no group.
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
                        } else {
                            attachLayout.setVisibility(View.GONE);
                        }

                        // Missing, empty or any value other than YES all leave editing off. A
                        // missing key throws on toString before this check runs.
                        String isCanUpdateStr = modelMap.get("isCanUpdate").toString();
                        if (JsonUtils.isEmpty(isCanUpdateStr) || !TextUtils.equals(isCanUpdateStr, "YES")) {
                            canUpdate = false;
                        } else {
                            canUpdate = true;
                        }
                        String isCanUpdateCarTypeStr = modelMap.get("isCanUpdateCarType").toString();
                        if (JsonUtils.isEmpty(isCanUpdateCarTypeStr) || !TextUtils.equals(isCanUpdateCarTypeStr, "YES")) {
                            canUpdateCarType = false;
                        } else {
                            canUpdateCarType = true;
                        }

                        // The order and the three enum maps are required keys. Their raw text is
                        // kept in fields for the parsing further down.
                        String orderStr = modelMap.get("order").toString();
                        scopeEnumMap = modelMap.get("scopeEnumMap").toString();
                        typeEnumMap = modelMap.get("typeEnumMap").toString();
                        remarkMap = modelMap.get("remarkMap").toString();

                        Map<String, Object> orderJSONObject = JsonUtils.jsonToMap(orderStr);
                        String settleTransferOutOrgan = (String) orderJSONObject.get("settleTransferOutOrgan");

                        SCNewRentDiaoduSentDetailsActivity.this.settleTransferOutOrgan = settleTransferOutOrgan;
                        orderMap = orderJSONObject;
                        applyLogTypeEnum = (String) modelMap.get("applyLogTypeEnumMap");
                        orderLogTypeEnum = (String) modelMap.get("orderLogTypeEnumMap");
                        // Logs are numbered from 1 in server order, so three entries get the
                        // numbers 1, 2 and 3. The shared list is cleared first so the
                        // operation-log screen only ever sees the latest load.
                        List<NewOrderLogBean> tmpLogList = JsonUtils.fromJson((String) orderJSONObject.get("logList"), new TypeToken<List<NewOrderLogBean>>(){});
                        logs.clear();
                        if (tmpLogList != null && tmpLogList.size() != 0) {
                            int num = 0;
                            for (int n = 0; n < tmpLogList.size(); n++) {
                                num++;
                                tmpLogList.get(n).setNum(num + "");
                                logs.add(tmpLogList.get(n));
                            }
                        }

                        // The intention company row is only ever made visible here, when a partner
                        // organisation name is present. It is never hidden on a reload.
                        String useCarUnit = (String) orderJSONObject.get("partnerOrganName");
                        if (!JsonUtils.isEmpty(useCarUnit)) {
                            intentionCompanyHelper.setIntentionCompany(useCarUnit);
                            intentionCompanyHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                        }

                        // The same car JSON is parsed twice: as OrderCarBean for the adapters and
                        // dispatcher names, and as OrderCarListBean for the cost and mileage
                        // totals.
                        Object orderCarListObject = orderJSONObject.get("orderCarList");
                        String orderCarListStr = orderCarListObject.toString();
                        List<OrderCarBean> orderCarBeans = JsonUtils.fromJson(orderCarListStr, new TypeToken<List<OrderCarBean>>(){});

                        String fromOrgan = "";
                        String toOrgan = "";
                        // The transfer-out and transfer-in rows are toggled one by one by whether
                        // each organisation name is present. When the from/to map cannot be
                        // parsed, the whole block is skipped and the rows keep their previous
                        // state.
                        Map<String, Object> fromToMap = JsonUtils.jsonToMap((String) modelMap.get("fromAndToOrganName"));
                        if (fromToMap != null) {
                            fromOrgan = (String) fromToMap.get("fromOrganName");
                            toOrgan = (String) fromToMap.get("toOrganName");
                            if ("".equals(settleTransferOutOrgan)) {
                                transformInfoLayout.setVisibility(View.GONE);
                            } else {
                                if (JsonUtils.isEmpty(fromOrgan) && JsonUtils.isEmpty(toOrgan)) {
                                    transformInfoLayout.setVisibility(View.GONE);
                                } else {
                                    transformInfoLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!JsonUtils.isEmpty(fromOrgan)) {
                                transOutLayout.setVisibility(View.VISIBLE);
                                transOutView.setText(fromOrgan);
                            } else {
                                transOutLayout.setVisibility(View.GONE);
                            }
                            if (!JsonUtils.isEmpty(toOrgan)) {
                                transInLayout.setVisibility(View.VISIBLE);
                                transInView.setText(toOrgan);
                            } else {
                                transInLayout.setVisibility(View.GONE);
                            }
                        }

                        //运行公里数
                        List<OrderCarListBean> carListBeans = JsonUtils.fromJson(orderCarListStr, new TypeToken<List<OrderCarListBean>>(){});
                        // The totals skip cars whose status is empty or CANCEL, and a blank fee or
                        // mileage counts as 0. For example, fees 10.5 and blank plus a cancelled
                        // 99 give 10.50. Text that is not a number makes Double.valueOf throw into
                        // the catch, and with no cars the two views keep their previous text.
                        double totalCost = 0;
                        double totalMile = 0;
                        DecimalFormat df = new DecimalFormat("0.00");
                        if (carListBeans != null && carListBeans.size() > 0) {
                            for (int i = 0; i < carListBeans.size(); i++) {
                                if (JsonUtils.isEmpty(carListBeans.get(i).getOrderCarStatus())) {
                                    continue;
                                }
                                if (carListBeans.get(i).getOrderCarStatus().equals("CANCEL")) {
                                    continue;
                                }
                                String oneCost = carListBeans.get(i).getOrderCarFee();
                                String mile = carListBeans.get(i).getTotalMile();
                                if (JsonUtils.isEmpty(oneCost)) {
                                    oneCost = "0.00";
                                }
                                if (JsonUtils.isEmpty(mile)) {
                                    mile = "0.00";
                                }
                                totalCost = totalCost + Double.valueOf(oneCost);
                                totalMile = totalMile + Double.valueOf(mile);
                            }

                            String totalCostStr = df.format(totalCost);
                            String totalMileStr = df.format(totalMile);
                            totalCostView.setText(totalCostStr);
                            mileageView.setText(totalMileStr);
                        }
                        // Keyed by dispatcher id, so a dispatcher who sent several cars is listed
                        // once. HashMap order decides the order of names in the joined text.
                        Map<String, String> dispatchUserMap = new HashMap<>();
                        orderCarList.clear();
                        //排除空号的判断
                        if (orderCarBeans != null && orderCarBeans.size() != 0) {
                            // Only a non-empty car list shows the dispatch section and the
                            // assist-driver list. Otherwise the other-info, dispatch and
                            // dispatcher rows are all hidden.
                            dispatchInfoLayout.setVisibility(View.VISIBLE);
                            OrderCarAdapter orderCarAdapter = new OrderCarAdapter(SCNewRentDiaoduSentDetailsActivity.this, orderCarBeans);
                            sendCarListView.setAdapter(orderCarAdapter);
                            showDispatchers(orderCarBeans, orderJSONObject);

                            String carNum = "";
                            String driverNum = "";
                            for (int i = 0; i < orderCarBeans.size(); i++) {
                                OrderCarListBean bean = new OrderCarListBean();
                                bean.setCarNo(orderCarBeans.get(i).getCarNo());
                                bean.setDriverUserRealName(orderCarBeans.get(i).getDriverUserRealName());
                                orderCarList.add(bean);
                            }
                            // Null car entries are skipped. Each remaining car records its
                            // dispatcher's name, with null shown as empty, under the dispatcher's
                            // id.
                            for (int k = 0; k < orderCarBeans.size(); k++) {
                                OrderCarBean tabOrderCarBean = orderCarBeans.get(k);
                                if (tabOrderCarBean != null) {
                                    String dispatchUserRealName = StringDisplayUtil.nullToEmpty(tabOrderCarBean.getDispatchUserRealName());
                                    dispatchUserMap.put(tabOrderCarBean.getDispatchUserId(), dispatchUserRealName);
                                    if(k == orderCarBeans.size()-1){
                                        //最后一条没有“;”字符
                                        carNum = carNum + tabOrderCarBean.getCarNo();
                                        driverNum = driverNum + tabOrderCarBean.getDriverUserRealName();
                                    }else{
                                        carNum = carNum + tabOrderCarBean.getCarNo()+";";
                                        driverNum = driverNum + tabOrderCarBean.getDriverUserRealName()+";";
                                    }
                                }
                            }

                            List<PersonInfoBean> personInfoBeanList = new ArrayList<>();

                            for (OrderCarBean bean : orderCarBeans) {
                                PersonInfoBean personInfoBean = new PersonInfoBean();
                                personInfoBean.setName(bean.getDriverUserRealName());
                                personInfoBean.setPhone(bean.getDriverUserPhone());
                                personInfoBean.setPost("");
                                personInfoBean.setCompany("");
                                personInfoBeanList.add(personInfoBean);
                            }

                            String dispatchPerson = "";
                            int m = 0;
                            // The counter m marks the last key so that only the separators between
                            // names are added. Two dispatchers A and B give "A;B".
                            for (String keyId : dispatchUserMap.keySet()) {
                                if(m == dispatchUserMap.size()-1){
                                    //最后一条没有“;”字符
                                    dispatchPerson = dispatchPerson + dispatchUserMap.get(keyId);
                                }else{
                                    dispatchPerson = dispatchPerson + dispatchUserMap.get(keyId)+";";
                                }
                                m++;
                            }
                            // Only a wholly empty result hides the dispatcher row. A single
                            // dispatcher with an empty name hides it, while two empty names still
                            // give ";" and show the row.
                            if (TextUtils.isEmpty(dispatchPerson)) {
                                dispatcherLayout.setVisibility(View.GONE);
                            } else {
                                dispatcherLayout.setVisibility(View.VISIBLE);
                                dispatcherView.setText(dispatchPerson);
                            }
                        } else {
                            otherInfoLayout.setVisibility(View.GONE);
                            dispatchInfoLayout.setVisibility(View.GONE);
                            dispatcherLayout.setVisibility(View.GONE);
                        }

                        // An empty value and the literal text null both count as no project
                        // number.
                        String projectNo = (String) orderJSONObject.get("expenseProjectNo");
                        if(!TextUtils.isEmpty(projectNo) && !TextUtils.equals("null",projectNo)){
                            projectNumberLayout.setVisibility(View.VISIBLE);
                            projectNumView.setText(projectNo);
                        }else{
                            projectNumberLayout.setVisibility(View.GONE);
                        }

                        // Driver names are joined with "|", and the trailing separator is removed
                        // afterwards. Names A and B give "A|B". The size check guarantees at least
                        // one append, so deleteCharAt always has a character to remove. An absent
                        // or empty list shows the wu text.
                        Object orderDriverInfoListObject = orderJSONObject.get("orderDriverInfoList");
                        if(orderDriverInfoListObject == null){
                            driverApplyView.setText(getResources().getString(R.string.wu));
                        }else{
                            String orderDriverInfoList = (String) orderJSONObject.get("orderDriverInfoList");
                            if(!JsonUtils.isEmpty(orderDriverInfoList)){
                                List<OrderDriverinfoListBean> orderDriverinfoListBeans = JsonUtils.fromJson(orderDriverInfoList,
                                        new TypeToken<List<OrderDriverinfoListBean>>(){});
                                StringBuffer stringBuffer = new StringBuffer();
                                //排除空号的判断
                                if (orderDriverinfoListBeans != null && orderDriverinfoListBeans.size() > 0) {
                                    for(int j = 0; j < orderDriverinfoListBeans.size(); j++){
                                        stringBuffer.append(orderDriverinfoListBeans.get(j).getDriverName());
                                        stringBuffer.append("|");
                                    }
                                    stringBuffer.deleteCharAt(stringBuffer.length()-1);
                                    String driverStr = stringBuffer.toString();
                                    driverApplyView.setText(driverStr);
                                }else{
                                    driverApplyView.setText(getResources().getString(R.string.wu));
                                }
                            }else{
                                driverApplyView.setText(getResources().getString(R.string.wu));
                            }
                        }

                        // Builds the requested-car text from each entry according to
                        // selectCarType. BRAND_MODEL gives brand plus model with an optional
                        // *count, CARNO gives the plate, CARTYPE gives the type name with an
                        // optional *count, and any other mode contributes nothing. For
                        // BRAND_MODEL, brand X, model Y and count 2 give "XY*2". An entry without
                        // a model yields nothing even when it has a brand.
                        List<OrderCarinfoListBean> orderCarinfoListBeans = JsonUtils.fromJson((orderJSONObject.get("orderCarinfoList").toString()), new TypeToken<List<OrderCarinfoListBean>>(){});
                        if(orderCarinfoListBeans == null){
                            //数据源为空
                            applyCarTypeLayout.setVisibility(View.GONE);
                        }else{
                            StringBuilder sb = new StringBuilder();
                            String selectCarType = orderJSONObject.get("selectCarType").toString();
                            String carApplyStr="";
                            int size = orderCarinfoListBeans.size();
                            // When selectCarType is empty or the text null, no entry is read, the
                            // builder stays empty and the row is hidden below.
                            if(!TextUtils.isEmpty(selectCarType) && !"null".equals(selectCarType)){
                                for (int j=0;j<orderCarinfoListBeans.size();j++){
                                    switch (selectCarType) {
                                        case "BRAND_MODEL":
                                            //按品牌型号
                                            if(!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getModelName()) && !"null".equals(orderCarinfoListBeans.get(j).getModelName())){
                                                if(!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getBrandName()) && !"null".equals(orderCarinfoListBeans.get(j).getBrandName())){
                                                    carApplyStr = orderCarinfoListBeans.get(j).getBrandName() + orderCarinfoListBeans.get(j).getModelName();
                                                }else{
                                                    carApplyStr = orderCarinfoListBeans.get(j).getModelName();
                                                }
                                                if(!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getModelNum()) && !"null".equals(orderCarinfoListBeans.get(j).getModelNum())){
                                                    //存在车辆数量
                                                    carApplyStr = carApplyStr + "*"+orderCarinfoListBeans.get(j).getModelNum();
                                                }
                                            }else{
                                                carApplyStr = "";
                                            }
                                            break;
                                        case "CARNO":
                                            //按车牌
                                            if(!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getCarNo()) && !"null".equals(orderCarinfoListBeans.get(j).getCarNo())){
                                                carApplyStr = orderCarinfoListBeans.get(j).getCarNo();
                                            }else{
                                                carApplyStr = "";
                                            }
                                            break;
                                        case "CARTYPE":
                                            if(!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getCartypeName()) && !"null".equals(orderCarinfoListBeans.get(j).getCartypeName())){
                                                carApplyStr = orderCarinfoListBeans.get(j).getCartypeName();
                                                if(!TextUtils.isEmpty(orderCarinfoListBeans.get(j).getCartypeNum()) && !"null".equals(orderCarinfoListBeans.get(j).getCartypeNum())){
                                                    //存在车辆数量
                                                    carApplyStr = carApplyStr + "*"+orderCarinfoListBeans.get(j).getCartypeNum();
                                                }
                                            }else{
                                                carApplyStr = "";
                                            }
                                            break;
                                        default:
                                            carApplyStr = "";
                                            break;
                                    }

                                    if(!TextUtils.isEmpty(carApplyStr) && !"null".equals(carApplyStr)){
                                        sb.append(carApplyStr);
                                        if(j < size -1){
                                            sb.append("");
                                        }
                                    }
                                }
                            }
                            carApplyStr = sb.toString();
                            if(!TextUtils.isEmpty(carApplyStr) && !"null".equals(carApplyStr)){
                                carApplyView.setText(carApplyStr);
                                applyCarTypeLayout.setVisibility(View.VISIBLE);
                            }else{
                                applyCarTypeLayout.setVisibility(View.GONE);
                            }
                        }

                        // Start and end times fall back to the nullstr resource when absent, while
                        // most other fields fall back to blank text.
                        String useStartTime = orderJSONObject.get("startTime").toString();
                        if (!TextUtils.isEmpty(useStartTime) && !"null".equals(useStartTime)) {
                            useCarStartView.setText(useStartTime);
                        } else {
                            useCarStartView.setText(getResources().getString(R.string.nullstr));
                        }
                        String useEndTime = orderJSONObject.get("endTime").toString();
                        if (!TextUtils.isEmpty(useEndTime) && !"null".equals(useEndTime)) {
                            useCarEndView.setText(useEndTime);
                        } else {
                            useCarEndView.setText(getResources().getString(R.string.nullstr));
                        }
                        // fromOrganName is null-checked before toString, so unlike most keys here,
                        // its absence does not abort the load.
                        if (orderJSONObject.get("fromOrganName") != null) {
                            String fromManName = orderJSONObject.get("fromOrganName").toString();
                            if (!TextUtils.isEmpty(fromManName) && !"null".equals(fromManName)) {
                                useCarUnitView.setText(fromManName);
                            } else {
                                useCarUnitView.setText("");
                            }
                        } else {
                            useCarUnitView.setText("");
                        }
                        String applyNameStr = orderJSONObject.get("applyUserRealName").toString();
                        if (!TextUtils.isEmpty(applyNameStr) && !"null".equals(applyNameStr)) {
                            applyNameView.setText(applyNameStr);
                        } else {
                            applyNameView.setText("");
                        }
                        //申请用车人的工号跟手机号
                        String applyJobNo = (String) orderJSONObject.get("applyUserJobNo");
                        // The phone label combines the job number and phone number inside the
                        // bracket resources, using whichever parts are present. When both are
                        // empty, the label keeps its previous text, and tapping it still calls
                        // callPhone with an empty string for a null phone.
                        final String applyUserPhone = (String) orderJSONObject.get("applyUserPhone");
                        if (!JsonUtils.isEmpty(applyJobNo) && !JsonUtils.isEmpty(applyUserPhone)) {
                            applyPhoneView.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + applyJobNo + getString(R.string.douhao) + applyUserPhone + getString(R.string.rightbracket));
                        } else if (!JsonUtils.isEmpty(applyJobNo)) {
                            applyPhoneView.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + applyJobNo + getString(R.string.rightbracket));
                        } else if (!JsonUtils.isEmpty(applyUserPhone)) {
                            applyPhoneView.setText(getString(R.string.leftbracket) + applyUserPhone + getString(R.string.rightbracket));
                        }
                        applyPhoneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), SCNewRentDiaoduSentDetailsActivity.this);
                            }
                        });

                        String dept = (String) orderJSONObject.get("applyDeptName");
                        if (!JsonUtils.isEmpty(dept)) {
                            applyDeptView.setText(dept);
                        } else {
                            applyDeptView.setText(getString(R.string.wu));
                        }


                        //如果是跟车或领导角色
                        List<OrderUserBean> orderUserBeans = JsonUtils.fromJson(orderJSONObject.get("orderUserList").toString(),
                                new TypeToken<List<OrderUserBean>>(){});
                        // Users flagged as leader or primary contact are taken out of the list
                        // into the two header views, and the remaining users go to the list
                        // adapter below.
                        if (orderUserBeans != null && orderUserBeans.size() != 0) {
                            //按照先判断领导人是否存在，再判断联系人是否存在的顺序
                            for (int i = orderUserBeans.size() - 1; i >= 0; i--) {
                                // The loop runs from the end because entries are removed while it
                                // runs. Removing index i only shifts entries above i, which were
                                // already visited. When several users match, the one with the
                                // lowest index is written last and wins. Leader plus contact and
                                // leader-only both go to carPersonView, and contact-only goes to
                                // primaryContactView.
                                OrderUserBean tmpItemOrderUserBean = orderUserBeans.get(i);
                                if ("YES".equals(orderUserBeans.get(i).getBoolContact()) && "YES".equals(orderUserBeans.get(i).getBoolLeader())) {
                                    String text = formatContactText(tmpItemOrderUserBean, R.string.team_leader_and_primary_contact_people);
                                    carPersonView.setText(Html.fromHtml(text));
                                    carPersonView.setVisibility(View.VISIBLE);
                                    if (tmpItemOrderUserBean != null) {
                                        orderUserBeans.remove(tmpItemOrderUserBean);
                                    }
                                } else if (!"YES".equals(orderUserBeans.get(i).getBoolContact()) && "YES".equals(orderUserBeans.get(i).getBoolLeader())) {
                                    String text = formatContactText(tmpItemOrderUserBean, R.string.team_leader_people);
                                    carPersonView.setText(Html.fromHtml(text));
                                    carPersonView.setVisibility(View.VISIBLE);
                                    if (tmpItemOrderUserBean != null) {
                                        orderUserBeans.remove(tmpItemOrderUserBean);
                                    }
                                } else if ("YES".equals(orderUserBeans.get(i).getBoolContact()) && !"YES".equals(orderUserBeans.get(i).getBoolLeader())) {
                                    String text = formatContactText(tmpItemOrderUserBean, R.string.primary_contact_people);
                                    primaryContactView.setText(Html.fromHtml(text));
                                    primaryContactView.setVisibility(View.VISIBLE);
                                    if (tmpItemOrderUserBean != null) {
                                        orderUserBeans.remove(tmpItemOrderUserBean);
                                    }
                                }
                            }
                        }


                        // The adapter receives only the users left after the leaders and contacts
                        // were removed, or null when the server sent no list.
                        OrderUserAdapter orderUserAdapter = new OrderUserAdapter(SCNewRentDiaoduSentDetailsActivity.this, orderUserBeans);
                        usePersonListView.setAdapter(orderUserAdapter);
                        String usePerson = "";
                        //排除空号的判断
                        if (orderUserBeans != null && orderUserBeans.size() != 0) {
                            for (int j = 0; j < orderUserBeans.size(); j++) {
                                if(j == orderUserBeans.size()-1){
                                    //最后一条没有“;”字符
                                    usePerson = usePerson + orderUserBeans.get(j).getUserRealName();
                                }else{
                                    usePerson = usePerson + orderUserBeans.get(j).getUserRealName() + ";";
                                }
                            }
                        }

                        // The passenger count gets the ren resource appended, and a missing count
                        // shows blank.
                        String carAccount = orderJSONObject.get("num").toString();
                        if (!TextUtils.isEmpty(carAccount) && !"null".equals(carAccount)) {
                            useCarNumView.setText(carAccount + getResources().getString(R.string.ren));
                        } else {
                            useCarNumView.setText("");
                        }
                        String useLong = orderJSONObject.get("times").toString();
                        if (!TextUtils.isEmpty(useLong) && !"null".equals(useLong)) {
                            useCarDurationView.setText(useLong);
                        } else {
                            useCarDurationView.setText("");
                        }
                        String scope = "";
                        // The order's scope code is looked up in the scope enum map from the same
                        // response. An unknown code or a missing map leaves the range blank. The
                        // type code below is translated the same way.
                        Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeEnumMap);
                        String scopeStr = orderJSONObject.get("scope").toString();
                        if (scopeMap != null && scopeMap.get(scopeStr) != null) {
                            scope = scopeMap.get(scopeStr).toString();
                        }
                        if (!TextUtils.isEmpty(scope) && !"null".equals(scope)) {
                            useCarRangeView.setText(scope);
                        } else {
                            useCarRangeView.setText("");
                        }
                        String type = "";
                        Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumMap);
                        String typeStr = orderJSONObject.get("type").toString();
                        if (typeMap != null) {
                            type = (String) typeMap.get(typeStr);
                        }
                        if (!TextUtils.isEmpty(type) && !"null".equals(type)) {
                            useCarTypeView.setText(type);
                        } else {
                            useCarTypeView.setText("");
                        }
                        // OWNCOMPANYCAR marks an order of the organisation's own cars. That mark
                        // decides how the reason, the audit info, the message board and the bottom
                        // helper are shown further down.
                        String orderEntry = (String) orderJSONObject.get("orderType");
                        boolean selfServiceFlag = false;
                        if (!JsonUtils.isEmpty(orderEntry) && TextUtils.equals("OWNCOMPANYCAR", orderEntry)) {
                            //自建车
                            selfServiceFlag = true;
                        }

                        // The modify button needs both the caller's showButton and the server's
                        // isCanUpdate. It is re-evaluated on every reload, so a permission change
                        // on the server shows up after an update event.
                        if (showButton) {
                            // 编辑模块
                            if(canUpdate){
                                modifyButton.setVisibility(View.VISIBLE);
                            }else{
                                modifyButton.setVisibility(View.GONE);
                            }
                        } else {
                            modifyButton.setVisibility(View.GONE);
                        }

                        // Self-built orders always show their reason. For other orders, the
                        // application-wide reasonMaskFlag is checked before the reason is
                        // displayed.
                        String useReason = orderJSONObject.get("reason").toString();
                        if (!TextUtils.isEmpty(useReason) && !"null".equals(useReason)) {
                            if (selfServiceFlag) {
                                useCarReasonView.setText(useReason);
                            } else {
                                if (!JsonUtils.isEmpty(CarEasyApplication.reasonMaskFlag) && TextUtils.equals("", CarEasyApplication.reasonMaskFlag)) {
                                    useCarReasonView.setText("");
                                } else {
                                    useCarReasonView.setText(useReason);
                                }
                            }
                        } else {
                            useCarReasonView.setText("");
                        }

                        String remark = "";
                        // A parsed remark map must contain a remark key, because its value is read
                        // with toString.
                        Map<String, Object> remarkMap1 = JsonUtils.jsonToMap(remarkMap);
                        if(remarkMap1 != null){
                            remark = remarkMap1.get("remark").toString();
                        }
                        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                            remarksView.setText(remark);
                        } else {
                            remarksView.setText("");
                        }
                        String upAddress = "";
                        // When a pickup or drop-off map is parsed, it must contain an address key.
                        // An empty address shows the nullstr text.
                        Map<String, Object> upAddressMap = JsonUtils.jsonToMap(orderJSONObject.get("upOrderAddressDTO").toString());
                        if(upAddressMap != null){
                            upAddress = upAddressMap.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(upAddress)) {
                            upPlaceView.setText(upAddress);
                        } else {
                            upPlaceView.setText(getString(R.string.nullstr));
                        }
                        String downAddress = "";
                        Map<String, Object> downAddressMap = JsonUtils.jsonToMap(orderJSONObject.get("downOrderAddressDTO").toString());
                        if(downAddressMap != null){
                            downAddress = downAddressMap.get("address").toString();
                        }
                        if (!TextUtils.isEmpty(downAddress)) {
                            downPlaceView.setText(downAddress);
                        } else {
                            downPlaceView.setText(getString(R.string.nullstr));
                        }

                        // The flight/train row appears only for the airport and station order
                        // types, each with its own label resource. All other types hide the row,
                        // and an absent number shows nullstr.
                        String flightTrainNumber = orderJSONObject.get("flightTrainNumber").toString();
                        String type1 = orderJSONObject.get("type").toString();
                        if("AIRPORTPICKUPUSECAR".equals(type1) || "AIRPORTSENDUSECAR".equals(type1)){
                            flightLabelView.setText(getString(R.string.xuantian5));
                            if(!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null",flightTrainNumber)){
                                flightView.setText(flightTrainNumber);
                            }else{
                                flightView.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        }else if("STATIONPICKUPUSECAR".equals(type1) || "STATIONSENDUSECAR".equals(type1)){
                            flightLabelView.setText(getString(R.string.xuantian4));
                            if(!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null",flightTrainNumber)){
                                flightView.setText(flightTrainNumber);
                            }else{
                                flightView.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        }else{
                            flightLayout.setVisibility(View.GONE);
                        }

                        // Via addresses are joined with ";" and no separator after the last one,
                        // so P1 and P2 give "P1;P2". The row is hidden when nothing was joined.
                        List<OrderAddressBean> wayToList = JsonUtils.fromJson(orderJSONObject.get("viaOrderAddressDTOList").toString(),
                                new TypeToken<List<OrderAddressBean>>(){});
                        String wayTo = "";
                        if (wayToList != null) {
                            for (int i = 0; i < wayToList.size(); i++) {
                                //最后一条没有“;”字符
                                if(i == wayToList.size()-1){
                                    wayTo = wayTo + wayToList.get(i).getAddress();
                                }else{
                                    wayTo = wayTo + wayToList.get(i).getAddress()+ ";";
                                }
                            }
                        }
                        if(!TextUtils.equals(wayTo,"") && !TextUtils.equals(wayTo,"null")){
                            wayToLayout.setVisibility(View.VISIBLE);
                        }else{
                            wayToLayout.setVisibility(View.GONE);
                        }
                        pathwayView.setText(wayTo);
                        // Only YES shows the wangfang text. Every other value, including absent,
                        // shows dancheng.
                        String isComeBack = (String) orderJSONObject.get("isComeBack");
                        if (!TextUtils.isEmpty(isComeBack) && !TextUtils.equals(isComeBack, "null")) {
                            if (TextUtils.equals("YES", isComeBack)) {
                                returnTripView.setText(getString(R.string.wangfang));
                            } else {
                                returnTripView.setText(getString(R.string.dancheng));
                            }
                        } else {
                            returnTripView.setText(getString(R.string.dancheng));
                        }
                        String isNeedDriver = (String) orderJSONObject.get("isNeedDriver");
                        LogUtils.logJson("",isNeedDriver+"pebeiDriverStr");

                        if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null")) {
                            if (TextUtils.equals("YES", isNeedDriver)) {
                                equippedDriverLayout.setVisibility(View.GONE);
                                equippedDriversView.setText(getString(R.string.shi));
                            } else if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null") && TextUtils.equals("", isNeedDriver)) {
                                equippedDriverLayout.setVisibility(View.GONE);
                                equippedDriversView.setText(getString(R.string.fou));
                            } else {
                                equippedDriverLayout.setVisibility(View.GONE);
                            }
                        } else {
                            equippedDriverLayout.setVisibility(View.GONE);
                        }

                        // applyImages keeps every apply image, while the preview grid gets only
                        // URLs with an image extension. When none qualify, the wu text is shown
                        // instead of the grid and its divider.
                        List<ImageDetailBean> checkPicList = JsonUtils.fromJson((String) orderJSONObject.get("applyImgList"),
                                new TypeToken<List<ImageDetailBean>>(){});
                        applyImages.clear();
                        if(checkPicList!=null && checkPicList.size()!=0){
                            applyImages.addAll(checkPicList);
                        }
                        List<ImageDetailBean> resultDetailList = new ArrayList<>();
                        if(applyImages!=null && applyImages.size() != 0){
                            for (int z =0; z<applyImages.size();z++){
                                ImageDetailBean bean = applyImages.get(z);
                                String imgUrl = bean.getImgUrl();
                                if (!JsonUtils.isEmpty(imgUrl)) {
                                    if (imgUrl.endsWith("jpg") || imgUrl.endsWith("png") || imgUrl.endsWith("jpeg")
                                            || imgUrl.endsWith("bmp") || imgUrl.endsWith("gif")) {
                                        resultDetailList.add(bean);
                                    }
                                }
                            }
                        }
                        if(resultDetailList.size() != 0){
                            noneView.setVisibility(View.GONE);
                            enclosureLayout.setVisibility(View.VISIBLE);
                            downPlaceDivider.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter imgPreviewAdapter = new ImagePreviewAdapter(SCNewRentDiaoduSentDetailsActivity.this,
                                    resultDetailList, true);
                            picGridView.setAdapter(imgPreviewAdapter);

                        }else{
                            noneView.setVisibility(View.VISIBLE);
                            enclosureLayout.setVisibility(View.GONE);
                            downPlaceDivider.setVisibility(View.GONE);
                        }

                        // Self-built orders always show the check images, the logs and the message
                        // board. Other orders show check details only when the global
                        // showCheckInfo flag is set, and the message board only when it is
                        // enabled.
                        String logListJson = (String) orderJSONObject.get("logList");
                        String checkImgListJson = (String) orderJSONObject.get("checkImgList");
                        if(selfServiceFlag){
                            attachmentHelper.showCheckInfoWithList(checkImgListJson,logListJson,SCNewRentDiaoduSentDetailsActivity.this,false,signResultDetailList);
                            messageBoardPresenter.setMessageBoardVisible(true);
                        }else {
                            boolean isShowAudit = CarEasyApplication.showCheckInfo;
                            if (isShowAudit) {
                                attachmentHelper.showCheckInfoWithList(checkImgListJson,logListJson,SCNewRentDiaoduSentDetailsActivity.this,false,signResultDetailList);
                            }else{
                                // Without audit display, the helper gets no check images or logs,
                                // but the filtered signature images are still passed through.
                                attachmentHelper.showCheckInfoWithList("","",SCNewRentDiaoduSentDetailsActivity.this,false,signResultDetailList);
                            }

                            boolean isShowDbb = CommonUtils.isMessageBoardEnabled();
                            if (isShowDbb) {
                                messageBoardPresenter.setMessageBoardVisible(true);
                            } else {
                                messageBoardPresenter.setMessageBoardVisible(false);
                            }
                        }
                        // The content is revealed here, before the approver, transfer and
                        // bottom-helper steps. A throw in those later steps still leaves the
                        // content visible, with those parts not updated.
                        allLayout.setVisibility(View.VISIBLE);

                        // The approver row needs both the global showCheckInfo flag and a
                        // non-empty approver name.
                        if(CarEasyApplication.showCheckInfo){
                            String checkUserRealName = orderJSONObject.get("checkUserRealName").toString();
                            if (!TextUtils.isEmpty(checkUserRealName) && !"null".equals(checkUserRealName)) {
                                approvingPersonView.setText(checkUserRealName);
                                approvalLayout.setVisibility(View.VISIBLE);
                            }else{
                                approvalLayout.setVisibility(View.GONE);
                            }
                        }else{
                            approvalLayout.setVisibility(View.GONE);
                        }


                        final String associatePeople = orderJSONObject.get("associatePeople").toString();
                        final String associatePhone = orderJSONObject.get("associatePhone").toString();
                        //转单备注信息
                        if (!TextUtils.isEmpty(associatePeople) && !"null".equals(associatePeople)) {
                            transferPersonView.setText(associatePeople);
                            transferPersonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(JsonUtils.isEmpty(associatePhone)){
                                        showToast(R.string.phone_num_is_null);
                                    }else{
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(""+associatePhone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                            transferPersonLayout.setVisibility(View.GONE);
                        }else{
                            transferPersonLayout.setVisibility(View.GONE);
                        }

                        String associateAddress = orderJSONObject.get("associateAddress").toString();
                        //转单备注信息
                        if (!TextUtils.isEmpty(associateAddress) && !"null".equals(associateAddress)) {
                            transferAddressView.setText(associateAddress);
                            transferAddressLayout.setVisibility(View.GONE);
                        }else{
                            transferAddressLayout.setVisibility(View.GONE);
                        }

                        // For self-built orders, the bottom helper's last argument comes from the
                        // enableEnsureScope text parsed to a boolean. Other orders always pass
                        // true.
                        if (selfServiceFlag) {
                            String authMap = (String)modelMap.get("enableEnsureScope");
                            bottomHelper.showInfo(orderJSONObject, SCNewRentDiaoduSentDetailsActivity.this,
                                    false, JsonUtils.parseBoolean(authMap, ""));
                        } else {
                            bottomHelper.showInfo(orderJSONObject, SCNewRentDiaoduSentDetailsActivity.this,
                                    false, true);
                        }

                    } else {
                        // A non-success result shows the server message. A missing message would
                        // throw into the catch, which shows the system error instead.
                        showToast(response.get("message").toString());
                    }
                } catch (Exception e) {
                    // Any parse failure, including missing keys and bad numbers, ends the load
                    // with a generic toast.
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        mRequestTask.execute(ApiUrls.mobileOrderDetailUrl, mParams);
    }


    /**
     * Fills the format resource with the user's name, shown with null as empty, in dark grey, then
     * appends the phone in blue inside parentheses. Callers pass the result through Html.fromHtml,
     * so the colours are rendered.
     */
    private String formatContactText(OrderUserBean contact, int format) {
        String contactUpdate = getResources().getString(format);
        contactUpdate = String.format(contactUpdate,StringDisplayUtil.nullToEmpty(contact.getUserRealName()));
        String xing = "<font color=\"#4897FF\">(</font>";
        String phone = "<font color=\"#4897FF\">" + contact.getUserPhone() + ")</font>";
        String display = "<font color=\"#333333\">" + contactUpdate + "</font>";
        return display + xing + phone;
    }


    /**
     * Wraps each car and driver in an AssistDriverFinishBean for the assist-driver list. The list
     * appears only when the order map exists and showButton is on. Because uiType 1 forces
     * showButton off, the uiType != 1 flag is always true whenever the list is shown.
     */
    private void showDispatchers(List<OrderCarBean> orderCarBeanList, Map<String, Object> map) {
        List<AssistDriverFinishBean> carDriverList = new ArrayList<>();
        for (OrderCarBean orderCarBean : orderCarBeanList) {
            AssistDriverFinishBean assistDriverFinishBean = new AssistDriverFinishBean();
            assistDriverFinishBean.setCarNO(orderCarBean.getCarNo());
            assistDriverFinishBean.setDriverName(orderCarBean.getDriverUserRealName());
            assistDriverFinishBean.setIsOvertime(orderCarBean.getIsOvertime());
            assistDriverFinishBean.setOrderCarBean(orderCarBean);
            carDriverList.add(assistDriverFinishBean);
        }
        LinearLayout ll_linearlayout = (LinearLayout) findViewById(R.id.ll_linearlayout);
        if (map != null && showButton) {
            ll_linearlayout.setVisibility(View.VISIBLE);
            AssistDriverListManager.create().showListWithFlag(this, ll_linearlayout, carDriverList, map, uiType != 1,paicheBean != null ? paicheBean.getOrderSn() : "");
        } else {
            ll_linearlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Concatenating with an empty string turns the serial into a String. A null serial becomes the
     * text null.
     */
    private void showOrderNum() {
        orderNumView.setText("" + paicheBean.getOrderSn());
    }

    /**
     * The history title is wired to the operation log but starts hidden. The back button delegates
     * to onBackPressed, and the right image opens the share popup through onClick.
     * initMessageBoard2 runs last, once the bean is available.
     */
    private void initActionBar() {
        TextView titleTextView = (TextView) findViewById(R.id.actionbar_title);
        titleTextView.setText(getResources().getString(R.string.orderdetails));
        actionBarRightTitle = (TextView) findViewById(R.id.acitionbar_right_title);
        actionBarRightTitle.setText(getResources().getString(R.string.history));
        actionBarRightTitle.setVisibility(View.GONE);
        actionBarRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openOperationLog();
            }
        });
        Button btn_title_back = (Button) findViewById(R.id.btn_title_back);
        btn_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        rightImage.setOnClickListener(this);
        rightImage.setVisibility(View.VISIBLE);
        initMessageBoard2();
    }

    /**
     * The presenter needs the order serial so the message board and action list refer to this
     * order.
     */
    private void initMessageBoard2() {
        messageBoardPresenter.setActionListVisible(true);
        messageBoardPresenter.setMessage(paicheBean.getOrderSn());
    }

    @Override
    public void onActionListClick() {
        openOperationLog();
    }

    @Override
    public void onShareClick() {
        captureScreen();
    }

    @Override
    public void onMessageBoardClick() {
        // The message board opens only when the order has a serial, because it is keyed by that
        // serial.
        if(!JsonUtils.isEmpty(paicheBean.getOrderSn())){
            OrderDetailMessageBoardActivity.start(this, paicheBean.getOrderSn());
        }
    }

    /**
     * 操作记录
     */
    private void openOperationLog() {
        // Passes the logs from the latest load, plus both enum maps that translate log types.
        // ArrayList is Serializable, but every entry must be serializable too for the Bundle to
        // accept it.
        Intent intent = new Intent(this, RentNewOrderCZJLActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageInforList", (Serializable) logs);
        //申请日志类型
        bundle.putString("applyLogTypeEnumMapStr", applyLogTypeEnum);
        //运行日志类型
        bundle.putString("orderLogTypeEnumMapStr", orderLogTypeEnum);
        bundle.putBoolean("isShowName", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Must run after initViews, because every field used here is assigned there. All taps are
     * routed to onClick.
     */
    private void bindClickListeners() {
        addRemarkLayout.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        showMessageImage.setOnClickListener(this);
        hideMessageImage.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    private TextView driverApplyView;
    private ScrollView scrollView;

    //意向单位
    private IntentionCompanyHelper intentionCompanyHelper = new IntentionCompanyHelper();
    private LinearLayout signPicLayout;

    /**
     * Binds every view and then sets the initial button and section visibility from showButton,
     * uiType and the bean's order entry. loadOrderDetail later overrides some of these per
     * response.
     */
    private void initViews() {
        intentionCompanyHelper.findViews(this);
        applyDeptView = (TextView) findViewById(R.id.tv_apply_dept);
        driverApplyView = (TextView) findViewById(R.id.tv_driver_apply);

        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // On API 19 and later, the title bar is pushed down by the status bar height using a top
        // margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();//标题处理
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            params.setMargins(0, statusBarHeight, 0, 0);
            ll_title.setLayoutParams(params);
        }

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        transformInfoLayout = (LinearLayout) findViewById(R.id.ll_transform_info);
        transOutLayout = (RelativeLayout) findViewById(R.id.rl_trans_out);
        transOutView = (TextView) findViewById(R.id.tv_trans_out);

        transInView = (TextView) findViewById(R.id.tv_trans_in);
        transInLayout = (RelativeLayout) findViewById(R.id.rl_trans_in);

        signPicGridView = (NoScrollGridView) findViewById(R.id.picgridView_sign);
        signPicLayout = (LinearLayout) findViewById(R.id.ll_pic_sign);
        attachLayout = (LinearLayout) findViewById(R.id.ll_attach);
        attachLayout.setVisibility(View.VISIBLE);
        addRemarkLayout = (LinearLayout) findViewById(R.id.ll_add_remark);
        // The add-remark row follows an application-wide flag here, but uiType 1 hides it again
        // below.
        if(CarEasyApplication.showAddRemark){
            addRemarkLayout.setVisibility(View.VISIBLE);
        }else{
            addRemarkLayout.setVisibility(View.GONE);
        }
        attachmentHelper.bindViews(this);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationView = (TextView) findViewById(R.id.tv_location);
        locationImage = (ImageView) findViewById(R.id.iv_location);
        orderNumView = (TextView) findViewById(R.id.tv_tv_order_num);
        useCarStartView = (TextView) findViewById(R.id.tv_ues_car_time);
        useCarEndView = (TextView) findViewById(R.id.tv_ues_car_end_time);
        useCarUnitView = (TextView) findViewById(R.id.tv_use_car_unit);
        showMessageImage = (ImageView) findViewById(R.id.iv_show_message);
        applyNameView = (TextView) findViewById(R.id.tv_apply_name);

        applyPhoneView = (TextView) findViewById(R.id.tv_apply_phone);
        carPersonView = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);
        usePersonListView = (NoScrollListView) findViewById(R.id.listview_useperson);
        useCarNumView = (TextView) findViewById(R.id.tv_use_car_num);
        useCarDurationView = (TextView) findViewById(R.id.tv_use_car_duration);
        useCarRangeView = (TextView) findViewById(R.id.tv_use_car_range);
        useCarTypeView = (TextView) findViewById(R.id.tv_use_car_type);

        useCarReasonView = (TextView) findViewById(R.id.tv_use_car_reason);
        applyCarTypeLayout = (RelativeLayout) findViewById(R.id.rl_apply_car_type);
        carApplyView = (TextView) findViewById(R.id.tv_car_apply);
        equippedDriversView = (TextView) findViewById(R.id.tv_equipped_drivers);
        returnTripView = (TextView) findViewById(R.id.tv_wangfan);
        remarksView = (TextView) findViewById(R.id.tv_use_car_remarks);
        upPlaceView = (TextView) findViewById(R.id.tv_up_place);
        pathwayView = (TextView) findViewById(R.id.tv_pathway);
        downPlaceView = (TextView) findViewById(R.id.tv_down_place);
        hideMessageImage = (ImageView) findViewById(R.id.iv_hide_message);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        lineView = findViewById(R.id.view_line);

        dispatchInfoLayout = (LinearLayout) findViewById(R.id.ll_dispatch_information);
        dispatcherView = (TextView) findViewById(R.id.tv_diaoduyuan);
        sendCarListView = (NoScrollListView) findViewById(R.id.listview_send_car);
        otherInfoLayout = (LinearLayout) findViewById(R.id.ll_other_information);
        mileageView = (TextView) findViewById(R.id.tv_the_mileage);
        totalCostView = (TextView) findViewById(R.id.tv_total_cost);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);
        picCheckLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);

        feeDetailLayout = (LinearLayout) findViewById(R.id.layoutfeedetail);
        moneyView = (TextView) findViewById(R.id.money);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        // The details start expanded, with the show arrow hidden. The two arrows in onClick swap
        // this state.
        hideLayout.setVisibility(View.VISIBLE);
        showMessageImage.setVisibility(View.GONE);
        listView = (NoScrollListView) findViewById(R.id.listView);
        dispatcherLayout = (RelativeLayout) findViewById(R.id.rl_diaodu_person);
        wayToLayout = (RelativeLayout) findViewById(R.id.rl_way_to);

        equippedDriverLayout = (RelativeLayout) findViewById(R.id.rl_peibeidriver);
        noneView = (TextView) findViewById(R.id.tv_wu);
        enclosureLayout = (RelativeLayout) findViewById(R.id.rl_enclosure);
        downPlaceDivider = findViewById(R.id.view_downplcae);

        CommonUtils.expandTouchArea(showMessageImage, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(hideMessageImage, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(locationLayout, 50, 50, 100, 100);

        transferPersonLayout = (RelativeLayout) findViewById(R.id.rl_transfer_person);
        transferPersonView = (TextView) findViewById(R.id.tv_transfer_person);
        transferAddressLayout = (RelativeLayout) findViewById(R.id.rl_transfer_address);
        transferAddressView = (TextView) findViewById(R.id.tv_transfer_address);

        projectNumberLayout = (RelativeLayout) findViewById(R.id.rl_project_number);
        projectNumView = (TextView) findViewById(R.id.tv_project_num);

        bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        updateButton = (MiddleButton) findViewById(R.id.update);
        withdrawButton = (MiddleButton) findViewById(R.id.chedan);
        withdrawButton.setSituation(4);
        modifyButton = (MiddleButton) findViewById(R.id.modify);
        modifyButton.setSituation(4);

        flightLayout = (RelativeLayout) findViewById(R.id.rl_flight);
        flightLabelView = (TextView) findViewById(R.id.tv_flight);
        flightView = (TextView) findViewById(R.id.flight);

        approvalLayout = (RelativeLayout) findViewById(R.id.rl_approval);
        approvingPersonView = (TextView) findViewById(R.id.tv_approving_person);
        primaryContactView = (AlwaysMarqueeTextView) findViewById(R.id.primary_contact_people);

        // rightImage was already bound in initActionBar, which runs before initViews, so it is
        // normally set here. uiType 1 overrides showButton before the block below reads it.
        if (uiType == 1) {
            showButton = false;
            addRemarkLayout.setVisibility(View.GONE);
            if (rightImage != null) {
                rightImage.setVisibility(View.GONE);
            }
        }

        // With buttons on, the scroll view keeps a 48dp bottom margin so its last content stays
        // clear of the button bar.
        if (showButton) {

            otherInfoLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            setScrollBottomMargin(DensityUtils.dpToPx(this, 48.0F));
            updateButton.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.VISIBLE);
            // The order entry adjusts the defaults. TRANSFER_IN keeps update visible and shows
            // withdraw only when the global transferInRevokeFlag is YES. TRANSFER_OUT keeps
            // withdraw and hides update. Any other entry shows both.
            String orderEntry = paicheBean.getOrderEntry();
            // 转入单
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_IN")) {
                String transferInCanWithdraw = CarEasyApplication.transferInRevokeFlag;
                if ("YES".equals(transferInCanWithdraw)) {
                    //转入
                    withdrawButton.setVisibility(View.VISIBLE);
                } else {
                    withdrawButton.setVisibility(View.GONE);
                }

                //转入
                updateButton.setVisibility(View.VISIBLE);
            }
            //转出单
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                //转出
                withdrawButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
            }
        } else {
            // Without buttons, every action button and the location row are hidden, and the scroll
            // view gets no bottom margin.
            otherInfoLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            bottomButtonLayout.setVisibility(View.GONE);
            setScrollBottomMargin(DensityUtils.dpToPx(this, 0.0F));
            updateButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.GONE);
            modifyButton.setVisibility(View.GONE);
        }

        // Must run before loadOrderDetail calls bottomHelper.showInfo, so the helper has its
        // views.
        bottomHelper.bindViews(this);
    }

    private String settleTransferOutOrgan;

    /**
     * Missing extras keep the field defaults. A missing bean is replaced by an empty one, so later
     * serial and order-id reads do not throw; the requests then simply send a null id.
     */
    private void readIntentExtras() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paicheBean = extras.getParcelable("mRentPaicheListBean");
            roleType = extras.getString("roleType");
            organId = extras.getString("organId");
            userId = extras.getString("userId");
            deploySign = extras.getString("deploySign", "");
            showButton = extras.getBoolean("isShowButton");
            isMessage = extras.getBoolean("isMessage", false);
            uiType = extras.getInt("showUiType", 0);
        }
        if (paicheBean == null) {
            paicheBean = new RentPaicheListBean();
        }
    }

    /**
     * PROFESSION_CAR orders cannot be edited and only show a toast. Other orders open the dispatch
     * screen, with orderActionListener finishing this screen on refresh.
     */
    private void startEdit() {
        if("PROFESSION_CAR".equals(paicheBean.getOrderEntry())){
            CommonUtils.showToastRes(SCNewRentDiaoduSentDetailsActivity.this, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
        }else{
            SCRentStartDiaoduActivity.startActivity6(this, paicheBean, callback, orderActionListener,true,roleType,organId,userId,  false);
        }
    }


    /**
     * Lists the cars to withdraw from the bean passed in by the caller, not from the loaded
     * detail; the local variable shadows the field of the same name. The dialog is then sized to
     * its content.
     */
    private void showWithdrawDialog() {
        final List<OrderCarListBean> orderCarList = paicheBean.getOrderCarList();
        View view = View.inflate(this, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        cancelDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView title = (TextView) view.findViewById(R.id.title);
        LinearLayout top = (LinearLayout) view.findViewById(R.id.top);
        LinearLayout bottom = (LinearLayout) view.findViewById(R.id.bottom);
        LinearLayout middle = (LinearLayout) view.findViewById(R.id.middle);
        final EditText reasonEditText = (EditText) view.findViewById(R.id.et_reason);
        reasonEditText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dpToPx(this, 2.0F),
                DensityUtils.dpToPx(this, 1.0F), getResources().getColor(R.color.bg)));
        title.setText(getString(R.string.please_select_withdraw_order_info));
        ListView listView = (ListView) view.findViewById(R.id.list);
        OrderCarListAdapter orderCarListAdapter = new OrderCarListAdapter(this, orderCarList,isMessage);
        listView.setAdapter(orderCarListAdapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        top.measure(0, 0);
        bottom.measure(0, 0);
        middle.measure(0, 0);

        // The list height is capped so that the header, footer and middle parts still fit. With a
        // window height of 1000 and parts of 200, 150 and 100, the cap is 550. A list of 800 is
        // cut to 550 and the window stays at 1000, while a list of 300 shrinks the window to 750.
        int height = CommonUtils.getListViewHeight(listView);
        WindowManager.LayoutParams wm = cancelDialog.getWindow().getAttributes();
        int maxHeight = wm.height;
        int h1 = top.getMeasuredHeight();
        int h2 = bottom.getMeasuredHeight();
        int h3 = middle.getMeasuredHeight();
        maxHeight = maxHeight - h1 - h2 - h3;
        if (height >= maxHeight) {
            height = maxHeight;
        }
        params.height = height;
        wm.height = h1 + h2 + height + h3;
        listView.setLayoutParams(params);
        cancelDialog.getWindow().setAttributes(wm);
        Button submitButton = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) view.findViewById(R.id.dialogcancel);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of the checked cars into a JSON array, such as ["c1","c3"]. If
                // the list is null, the catch shows an error and isSelected stays false, so the
                // next check stops the submit.
                JSONArray jsonArray = new JSONArray();
                boolean isSelected = false;
                String reason = "";
                String orderCarIds = "";
                try {
                    int j = 0;
                    for (int i = 0; i < orderCarList.size(); i++) {
                        if (orderCarList.get(i).isSelected()) {
                            jsonArray.put(j++, orderCarList.get(i).getOrderCarId());
                            isSelected = true;
                        }
                    }
                    orderCarIds = jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(SCNewRentDiaoduSentDetailsActivity.this, getString(R.string.system_error));
                }
                // With nothing selected, the dialog stays open and only shows a toast.
                if (isSelected == false) {
                    CommonUtils.showToastRes(SCNewRentDiaoduSentDetailsActivity.this, R.string.please_select_first);
                    return;
                }
                // The reason may be empty; it is sent as typed, trimmed.
                reason = reasonEditText.getText().toString().trim();
                cancelDialog.dismiss();
                final Map<String, String> mParams = new HashMap<>();
                mParams.put("orderId", paicheBean.getOrderId());
                mParams.put("orderCarIdJson", orderCarIds);
                mParams.put("reason", reason);
                HttpRequestTask2 mRequestTask = new HttpRequestTask2(SCNewRentDiaoduSentDetailsActivity.this, null);
                mRequestTask.setDialogMode(0);
                mRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> response, Map<String, String> headers) {
                        try {
                            String result = response.get("result").toString();
                            String message = response.get("message").toString();
                            // On success, the screen closes and then the caller is notified.
                            // finish() only schedules destruction, so onDestroy has not yet
                            // cleared the static callback when onDone runs. The server message is
                            // toasted in both cases.
                            if ("success".equals(result)) {
                                finish();
                                if (callback != null) {
                                    callback.onDone();
                                }
                            }
                            CommonUtils.showTextToast(SCNewRentDiaoduSentDetailsActivity.this, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mRequestTask.execute(ApiUrls.mobileCancelDispatchUrl, mParams);

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

    }

    /**
     * Sends a non-empty, trimmed note for the order to the add-remark URL. The dialog closes only
     * when the note is non-empty, and the screen closes when the server reports success.
     */
    private void showAddRemarkDialog(){
        View view = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        rejectDialog = CommonUtils.showCustomDialog(this, view, 1.0f, 0.5f);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.add_remark));

        final EditText reasonEditText = (EditText) view.findViewById(R.id.et_reason);
        reasonEditText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dpToPx(this, 2.0F),
                DensityUtils.dpToPx(this, 1.0F), getResources().getColor(R.color.bg)));

        reasonEditText.setHint(this.getString(R.string.inputdanweibeizhu));

        TextView tipView = (TextView) view.findViewById(R.id.tv_tip);
        tipView.setText(getString(R.string.add_remark_tip));
        tipView.setVisibility(View.VISIBLE);

        Button submitButton = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) view.findViewById(R.id.dialogcancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = reasonEditText.getText().toString().trim();
                if (!JsonUtils.isEmpty(remark)) {
                    rejectDialog.dismiss();
                    final Map<String, String> mParams = new HashMap<>();
                    mParams.put("note", remark);
                    mParams.put("orderId", paicheBean.getOrderId());
                    HttpRequestTask2 mRequestTask = new HttpRequestTask2(SCNewRentDiaoduSentDetailsActivity.this, null);
                    mRequestTask.setDialogMode(0);
                    mRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResult(Map<String, Object> response, Map<String, String> headers) {
                            String result = (String) response.get("result");
                            String message = (String) response.get("message");
                            CommonUtils.showTextToast(SCNewRentDiaoduSentDetailsActivity.this, "" + message);
                            // The message is toasted before the result is checked. The
                            // empty-string prefix turns a missing message into the text null.
                            if (!JsonUtils.isEmpty(result) && TextUtils.equals("success", result)) {
                                finish();
                            }
                        }
                    });
                    mRequestTask.execute(ApiUrls.addRemarkUrl, mParams);
                } else {
                    showToast(R.string.inputdanweibeizhu);
                }
            }
        });
    }

    /**
     * Dispatches every tap this activity registered, by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update) {
            startEdit();
        } else if (id == R.id.chedan) {
            showWithdrawDialog();
        } else if (id == R.id.ll_add_remark) {
            showAddRemarkDialog();
        } else if (id == R.id.ll_attach) {
            // attachments only ever holds non-image files from the latest load, so an order with
            // only images shows the no-attachment toast.
            if (attachments == null || attachments.size() == 0) {
                showToast(R.string.nodatanowattach);
            } else {
                RentAttachListActivity.start(this, attachments);
            }
        } else if (id == R.id.iv_show_message) {
            // The two arrows swap each other's visibility and toggle the details block. The
            // divider line is hidden in both states.
            hideLayout.setVisibility(View.VISIBLE);
            showMessageImage.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            hideMessageImage.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_hide_message) {
            hideLayout.setVisibility(View.GONE);
            showMessageImage.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            hideMessageImage.setVisibility(View.GONE);
        } else if (id == R.id.ll_location) {
            // paicheBean is never null after readIntentExtras. The location screen gets the car
            // list from the latest load, which is empty before any load succeeds.
            if (paicheBean != null) {
                SCRentDiaoDuCarLocationActivity.start3(this, paicheBean.getOrderId(), orderCarList, deploySign);
            }
        } else if (id == R.id.modify) {
            // Passes the order map from the last successful load, which is null if none has
            // succeeded yet.
            SCRentDiaoModifyOrderActivity.start(this, orderMap, paicheBean, roleType, organId, userId, callback, canUpdateCarType);
        } else if (id == R.id.acitionbar_right_image) {
            showSharePopup();
        }
    }

    /**
     * The presenter decides what the popup shows and anchors it to the action-bar image.
     */
    private void showSharePopup() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.togglePopup(rightImage);
        }
    }

    private ImageView rightImage;

    /**
     * Captures the scroll view content as an image and shares it only when the helper returned a
     * non-empty file path.
     */
    private void captureScreen() {
        String filePath = ScreenshotHelper.getInstance().captureScreenshot(this, scrollView);
        if (!JsonUtils.isEmpty(filePath)) {
            ScreenshotHelper.getInstance().shareImage(this, filePath);
        }
    }

    /**
     * Unregisters from EventBus and dismisses any dialog that is still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rejectDialog != null) {
            rejectDialog.dismiss();
            rejectDialog = null;
        }

        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }

        // Clearing the static listener stops it from reaching a later screen that is opened
        // without start().
        if (callback != null) {
            callback = null;
        }

    }

    /**
     * Replaces all the scroll view's margins, leaving only the bottom one non-zero.
     */
    private void setScrollBottomMargin(int margin) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        scrollView.setLayoutParams(params);
    }

    /**
     * Read from the isMessage extra, which start() does not set, and passed to the withdraw
     * dialog's adapter.
     */
    private boolean isMessage = false;

    /**
     * Given to the dispatch screen opened by startEdit. A refresh request there closes this detail
     * screen, and load-more is ignored.
     */
    private SCRentEnterpriseActionListener orderActionListener = new SCRentEnterpriseActionListener() {
        @Override
        public void onRefreshRequested() {
            finish();
        }

        @Override
        public void onLoadMoreRequested() {
        }
    };

}
