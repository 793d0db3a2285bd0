/*
 * Shows the full detail of one dispatched rental order and offers the follow-up actions on it:
 * withdrawing cars, re-dispatching, modifying the order, adding a remark, and opening attachments,
 * car locations, the operation history or a shared screenshot. The static start method packs the
 * dispatch-list bean, the role, organ and user ids and a showButtons flag into the intent, and
 * parks the caller's callback in a static field. onCreate reads those extras, binds views and
 * listeners, builds the action-bar popup and then requests the order detail. The detail response
 * fills the screen sections in one callback and caches the order map, the car and log lists and
 * the update flags in fields that the click handlers later pass to other screens. EventBus events
 * either close the screen or reload the detail, and onDestroy unregisters, clears the static
 * callback and dismisses any dialog still open.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentDiaoduChedanAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.RentDiaoDuModifyFinishEvent;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.ActionListener;

import java.io.Serializable;
import java.text.DecimalFormat;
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
 * 租车调度 已派车详情界面
 */

public class NewRentDiaoduSentDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Application photos taken from the order's applyImgList. The list is cleared and refilled on
     * each successful load, then filtered down to image URLs before it reaches the preview grid,
     * so it can hold non-image entries that are never shown.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();

    /**
     * Slim copies of the dispatched cars carrying only the car number and the driver's real name.
     * The list is rebuilt on every successful load and handed to the car-location screen when the
     * location row is tapped, so before the first load it is empty.
     */
    private List<OrderCarListBean> orderCarList = new ArrayList<>();

    /**
     * Operation log entries, numbered from "1" in response order by loadOrderDetail. openOrderLog
     * passes the list as a Serializable to the history screen, so it stays empty until a detail
     * load succeeds.
     */
    private List<NewOrderLogBean> orderLogList = new ArrayList<>();

    //部门名称
    private TextView applyDeptText;

    /**
     * JSON text of the two log-type enum maps from the detail response. They are not parsed here;
     * openOrderLog forwards them as strings next to orderLogList so the history screen can resolve
     * the type labels itself.
     */
    private String applyLogTypes;
    private String orderLogTypes;

    // 撤回按钮 修改按钮 更新按钮
    private MiddleButton cancelButton, modifyButton, updateButton;

    // ============================汽车信息部分==============================
    //订单号 开始时间 结束时间
    private TextView orderNumText, startTimeText, endTimeText;
    private TextView useCarUnitText;
    private ImageView showMessageImage, hideMessageImage;
    //申请人姓名  职工号 电话号码
    private TextView applyNameText, applyPhoneText;
    private AlwaysMarqueeTextView userCarPersonText;
    private NoScrollListView usePersonListView;
    private TextView carNumText, useCarDurationText, useCarRangeText, useCarTypeText, useCarReasonText;
    //申请用车类型
    private RelativeLayout applyCarTypeLayout;
    private TextView carApplyText;
    //是否配备司机
    private TextView equippedDriversText;
    //配备司机布局
    private RelativeLayout backupDriverLayout;
    private TextView returnTripText, useCarRemarksText;
    //上车地点 途经 下车地点
    private TextView upPlaceText, pathwayText, downPlaceText;
    //转移人
    private TextView transferPersonText;
    private RelativeLayout transferPersonLayout;
    //转移地点
    private TextView transferAddressText;
    //转移地点layout
    private RelativeLayout transferAddressLayout;
    private LinearLayout hideLayout;
    private View lineView;
    //调度员 里程 总费用
    private TextView dispatcherText, mileageText, totalCostText;
    private NoScrollListView sendCarListView;
    //调度信息布局
    private LinearLayout dispatchInfoLayout, otherInformationLayout;
    private RelativeLayout approvalLayout;
    private TextView approvingPersonText;
    private NoScrollGridView checkPicGrid, signPicGrid;
    //操作日志
    private NoScrollListView logListView;
    private RelativeLayout dispatcherLayout, wayToLayout;
    private RelativeLayout enclosureLayout;
    private TextView noneText;
    private LinearLayout checkPicLayout;
    //签到照片
    private LinearLayout signPicLayout;
    private RelativeLayout allLayout;
    private View downPlaceView;
    /**
     * Both dialogs are kept in fields so that onDestroy can dismiss whichever one is still showing
     * when the activity goes away.
     */
    private Dialog rejectDialog, cancelDialog;
    /**
     * Static because start has to carry the caller's callback across the intent, which cannot hold
     * an arbitrary object. It is shared by all instances of this screen: each start call
     * overwrites it and onDestroy of any instance sets it to null. It is invoked after a
     * successful withdraw and passed on to the re-dispatch and modify screens.
     */
    private static ActionCallback callback;
    private LinearLayout feeDetailLayout;
    //金额
    private TextView moneyText;
    //定位布局
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView locationImage;
    //底部布局
    private LinearLayout bottomLayout;
    //派车单
    private RentPaicheListBean paicheBean;
    // 附件列表
    private List<RentAttachmentBean> attachmentList = new ArrayList<>();

    /**
     * JSON text of the scope, type and remark lookup maps from the detail response. Each string is
     * parsed again with JsonUtils.jsonToMap at the point where its label is resolved; a map that
     * fails to parse leaves the matching text field empty.
     */
    private String scopeEnumMapStr, typeEnumMapStr, remarkMapStr;

    // 转出/转入单位
    private LinearLayout transformInfoLayout;
    private RelativeLayout transOutLayout, transInLayout;
    private TextView transOutText, transInText;
    private RelativeLayout projectNumberLayout;
    private TextView projectNumText;

    /**
     * settleTransferOutOrgan from the order. When it is exactly the empty string the
     * transfer-organ block is hidden outright; any other value, null included, lets the from/to
     * organ names decide the block's visibility.
     */
    private String transferOutOrgan;

    // 附件
    private LinearLayout attachLayout;
    //添加备注
    private LinearLayout addRemarkLayout;
    /**
     * Renders the check images, the sign images and the log board through showCheckInfoWithList
     * once the detail arrives. Its views are bound in initViews, which must run before the first
     * load completes.
     */
    private CheckPicHelper fileHelper = new CheckPicHelper();

    // 合作公司
    private IntentionCompanyHelper partnerHelper = new IntentionCompanyHelper();

    /**
     * Identity values received through the intent and forwarded unchanged to the re-dispatch and
     * modify screens; this class does not read them otherwise.
     */
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Read with a default of the empty string because start never puts a deploySign extra; it is
     * only passed to the car-location screen.
     */
    private String deploySign;

    /**
     * Recomputed on every successful load from isCanUpdateCarType equal to "YES", and passed to
     * the modify screen so it can decide whether the car type may change there.
     */
    private boolean canUpdateCarType;


    //底部按钮
    private LinearLayout bottomBarLayout;

    private RelativeLayout flightLayout;
    private TextView flightText, flightLabelText;

    //是否显示按钮
    private boolean showButtons;
    /**
     * Read from the isMessage extra with false as default. start does not put that extra, so
     * screens opened through start keep false; the value only reaches the withdraw list adapter.
     */
    private boolean messageMode = false;
    //展示审批信息
    private ApprovalInfoViews detailHelper = new ApprovalInfoViews();
    private TextView driverApplyText;

    // 获取订单详情返回map
    private Map<String, Object> orderMap;

    /**
     * History label in the action bar. It is hidden right after setup, yet keeps a click listener
     * that opens the same history screen as the popup entry.
     */
    private TextView actionbarRightText;
    /**
     * Drop-down menu built once in initActionBar and anchored under actionbarRightImage;
     * togglePopup opens and closes it, and choosing an entry or tapping its background dismisses
     * it.
     */
    private PopupWindow actionPopup;
    private ImageView actionbarRightImage;
    /**
     * The popup's history entry. loadOrderDetail changes its visibility, so initActionBar has to
     * create it before the first detail response arrives, which the call order in onCreate
     * ensures.
     */
    private LinearLayout actionListLayout;

    private ScrollView scrollView;

    /**
     * Handed to the re-dispatch screen; when that screen reports its action done, onAction closes
     * this detail screen, while onDismiss does nothing.
     */
    private ActionListener finishListener = new ActionListener() {
        @Override
        public void onAction() {
            finish();
        }

        @Override
        public void onDismiss() {

        }
    };

    // 是否可以修改
    private boolean canUpdate;

    /**
     * Starts the detail screen for one dispatch-list bean. The bean, role, organ and user ids and
     * showButtons go into the bundle under the keys readExtras expects, while the callback is
     * stored in the static field before the activity starts, so it is already set when onCreate
     * runs.
     */
    public static void start(Context context, RentPaicheListBean bean,
                             String roleType, String organId, String userId,
                             ActionCallback callback, final boolean showButtons) {
        Intent intent = new Intent(context, NewRentDiaoduSentDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", bean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", showButtons);
        intent.putExtras(bundle);
        NewRentDiaoduSentDetailsActivity.callback = callback;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // useStatusBarColor is cleared and the title feature removed before super.onCreate so the
        // base class sees the flag; requestWindowFeature also has to precede setContentView or
        // Android rejects it.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_rent_diaodu_sent_detail_activity);
        // Registration happens before the first load so a modify-finished event can already
        // trigger a reload. The following order matters: readExtras supplies paicheBean and
        // showButtons that initViews reads, bindClickListeners needs the views initViews found,
        // initActionBar creates actionListLayout that the load callback touches, and
        // showOrderNumber only needs the bean from the extras.
        EventBus.getDefault().register(this);
        readExtras();
        initViews();
        bindClickListeners();
        initActionBar();
        showOrderNumber();
        loadOrderDetail();
    }

    /**
     * An assist-driver finish reported anywhere in the app closes this screen; delivered on the
     * main thread so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        finish();
    }

    /**
     * After the order was modified on another screen the whole detail is fetched again; every
     * section is rebuilt from the new response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RentDiaoDuModifyFinishEvent event) {
        loadOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // The whole content is hidden until the response has been applied; it becomes visible
        // again only on the success path, so a failed request or an exception before that point
        // leaves the screen blank apart from the title bar.
        allLayout.setVisibility(View.GONE);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        Map<String, String> parms = new HashMap<>();
        parms.put("orderId", paicheBean.getOrderId());

        task.setRequestType(0);
        // The callback runs the entire rendering in one try block: each section reads its keys
        // from the order map and sets its own views, and an exception in any section stops the
        // rest and shows the system_error toast.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                try {
                    String requestResult = (String) result.get("result");
                    // The response map must hold result and, on success, model; model is converted
                    // to a string and parsed again into modelMap, which carries order, the enum
                    // maps, the update flags and signImgList.
                    if (requestResult.equals("success")) {
                        String modelJson = result.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(modelJson);

                        //外部签到照片
                        String signImgListJson = (String) modelMap.get("signImgList");
                        // Sign photos are filtered by file extension: the URL is lower-cased with
                        // Locale.ROOT and kept if it ends in jpg, png, jpeg, bmp or gif. For
                        // example "a/SIGN.JPG" is kept while "a/doc.pdf" or an empty URL is
                        // dropped. The filtered list is also passed to fileHelper further down.
                        List<ImageDetailBean> signList = JsonUtils.fromJson(signImgListJson, new TypeToken<List<ImageDetailBean>>() {
                        });
                        List<ImageDetailBean> listSign2 = new ArrayList<>();
                        if (signList != null && signList.size() != 0) {
                            for (int i = 0; i < signList.size(); i++) {
                                ImageDetailBean b = signList.get(i);
                                String imageUrl = b.getImgUrl();
                                if (!JsonUtils.isEmpty(imageUrl)) {
                                    if (imageUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imageUrl.toLowerCase(Locale.ROOT).endsWith("png")
                                            || imageUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imageUrl.toLowerCase(Locale.ROOT).endsWith("bmp")
                                            || imageUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                        listSign2.add(b);
                                    }
                                }
                            }
                        }
                        // With at least one sign image both the check-picture container and the
                        // sign section are shown; otherwise only the sign section is hidden and
                        // the container keeps its current state.
                        if (listSign2.size() != 0) {
                            checkPicLayout.setVisibility(View.VISIBLE);
                            signPicLayout.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter signAdapter = new ImagePreviewAdapter(NewRentDiaoduSentDetailsActivity.this,
                                    listSign2, true);
                            signPicGrid.setAdapter(signAdapter);
                        } else {
                            signPicLayout.setVisibility(View.GONE);
                        }

                        //附件
                        String attach = (String) modelMap.get("attachmentList");
                        // 附件
                        List<RentAttachmentBean> attachList = JsonUtils.fromJson(attach, new TypeToken<List<RentAttachmentBean>>() {
                        });
                        // Cleared before refilling so a reload after a modify event does not
                        // duplicate entries. The same extension test as for images is inverted
                        // here: only URLs that do not end in an image extension are kept as
                        // attachments, so pictures never reach the attachment list.
                        attachmentList.clear();
                        if (attachList != null && attachList.size() != 0) {
                            for (int i = 0; i < attachList.size(); i++) {
                                RentAttachmentBean rb = attachList.get(i);
                                String url = rb.getUrl();
                                if (!JsonUtils.isEmpty(url)) {
                                    if (url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg")
                                            || url.toLowerCase(Locale.ROOT).endsWith("bmp") || url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                    } else {
                                        attachmentList.add(rb);
                                    }
                                }
                            }
                        }
                        // Each kept attachment gets a group by its module text: a module
                        // containing check_level gets TopId TWO with the check_attach name, one
                        // containing usecar_apply_base gets ONE with apply_attach, and anything
                        // else THREE with other_attach. check_level is tested first, so a module
                        // containing both words lands in TWO. Entries with an empty module keep no
                        // group.
                        if (attachmentList != null && attachmentList.size() != 0) {
                            attachLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attachmentList.size(); i++) {
                                RentAttachmentBean rb = attachmentList.get(i);
                                String m = rb.getModule();
                                if (!JsonUtils.isEmpty(m)) {
                                    if (m.contains("check_level")) {          // 审核附件
                                        rb.setTopName(getString(R.string.check_attach));
                                        rb.setTopId("TWO");
                                    } else if (m.contains("usecar_apply_base")) {  // 申请附件
                                        rb.setTopName(getString(R.string.apply_attach));
                                        rb.setTopId("ONE");
                                    } else {                                   // 其他附件
                                        rb.setTopName(getString(R.string.other_attach));
                                        rb.setTopId("THREE");
                                    }
                                }
                            }
                        } else {
                            attachLayout.setVisibility(View.GONE);
                        }

                        // The modify button is only offered when the response says isCanUpdate is
                        // exactly "YES"; any other text gives false. The flag is read again
                        // further down when the button visibility is set.
                        String isUpdate = modelMap.get("isCanUpdate").toString();
                        if (!JsonUtils.isEmpty(isUpdate) && TextUtils.equals(isUpdate, "YES")) {
                            canUpdate = true;
                        } else {
                            canUpdate = false;
                        }

                        // Any text other than "YES", including the empty string, forbids changing
                        // the car type on the modify screen.
                        String isUpdateCarType = modelMap.get("isCanUpdateCarType").toString();
                        if (JsonUtils.isEmpty(isUpdateCarType) || (!TextUtils.equals(isUpdateCarType, "YES"))) {
                            canUpdateCarType = false;
                        } else {
                            canUpdateCarType = true;
                        }
                        // The enum and remark maps are cached as raw strings; the scope, type and
                        // remark sections below parse them again.
                        String orderJson = modelMap.get("order").toString();
                        scopeEnumMapStr = modelMap.get("scopeEnumMap").toString();
                        typeEnumMapStr = modelMap.get("typeEnumMap").toString();
                        remarkMapStr = modelMap.get("remarkMap").toString();

                        Map<String, Object> orderMap = JsonUtils.jsonToMap(orderJson);

                        transferOutOrgan = (String) orderMap.get("settleTransferOutOrgan");
                        // The parsed order map is stored in the field so the modify button can
                        // pass it to the modify screen; until a load succeeds that field is null.
                        NewRentDiaoduSentDetailsActivity.this.orderMap = orderMap;//获取order表信息

                        applyLogTypes = (String) modelMap.get("applyLogTypeEnumMap");
                        orderLogTypes = (String) modelMap.get("orderLogTypeEnumMap");

                        String logList = (String) orderMap.get("logList");
                        List<NewOrderLogBean> logLists = JsonUtils.fromJson(logList, new TypeToken<List<NewOrderLogBean>>() {
                        });
                        // Entries are numbered 1, 2, 3 … in response order; a list of three logs
                        // gets the numbers "1", "2" and "3". A missing or empty logList leaves
                        // orderLogList empty.
                        int o = 0;
                        orderLogList.clear();
                        if (logLists != null && logLists.size() != 0) {
                            for (int i = 0; i < logLists.size(); i++) {
                                o++;
                                logLists.get(i).setNum("" + o);
                                orderLogList.add(logLists.get(i));
                            }
                        }
                        //合作单位
                        String partnerOrganName =(String)orderMap.get("partnerOrganName");
                        // The partner row is only made visible here, never hidden, so it relies on
                        // the layout default when no partnerOrganName is present.
                        if (!JsonUtils.isEmpty(partnerOrganName)){
                            partnerHelper.setIntentionCompany(partnerOrganName);
                            partnerHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                        }


                        // The same orderCarList JSON is parsed twice: once as OrderCarBean for the
                        // dispatch list, dispatchers and assist drivers, and once as
                        // OrderCarListBean for the fee and mileage totals.
                        String orderCarJson = orderMap.get("orderCarList").toString();

                        List<OrderCarBean> orderCarList = JsonUtils.fromJson(orderCarJson, new TypeToken<List<OrderCarBean>>() {
                        });
                        Map<String, Object> map2 = JsonUtils.jsonToMap((String) modelMap.get("fromAndToOrganName"));

                        // fromAndToOrganName drives the transfer section. The outer block is
                        // hidden when settleTransferOutOrgan is exactly empty or when both organ
                        // names are empty; each of the two rows is shown only when its own name is
                        // present, independently of the outer block.
                        if (map2 != null) {
                            String fromOrganName = (String) map2.get("fromOrganName");
                            String toOrganName = (String) map2.get("toOrganName");
                            if ("".equals(transferOutOrgan)) {
                                transformInfoLayout.setVisibility(View.GONE);
                            } else {
                                if (JsonUtils.isEmpty(fromOrganName) && JsonUtils.isEmpty(toOrganName)) {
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

                        //获取车辆列表
                        List<OrderCarListBean> orderCarLists = JsonUtils.fromJson(orderCarJson, new TypeToken<List<OrderCarListBean>>() {
                        });
                        //设置预估总费用
                        double totalCostD = 0;
                        //设置预估总公里数
                        double milege = 0;
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        // Totals skip cars whose status is empty or CANCEL, and a missing fee or
                        // mileage counts as 0.00. Example: fees "120.5" and "" on two active cars
                        // plus "80" on a CANCEL car give 120.50; mileages "12" and "3.456" give
                        // 15.46 after the 0.00 formatting rounds. With no cars at all both texts
                        // keep their previous values.
                        if (orderCarLists != null && orderCarLists.size() > 0) {
                            for (int i = 0; i < orderCarLists.size(); i++) {
                                if (!JsonUtils.isEmpty(orderCarLists.get(i).getOrderCarStatus()) && !orderCarLists.get(i).getOrderCarStatus().equals("CANCEL")) {
                                    String ninety = orderCarLists.get(i).getOrderCarFee();
                                    String milege2 = orderCarLists.get(i).getTotalMile();
                                    if (JsonUtils.isEmpty(ninety)) {
                                        ninety = "0.00";
                                    }
                                    if (JsonUtils.isEmpty(milege2)) {
                                        milege2 = "0.00";
                                    }
                                    totalCostD = totalCostD + Double.valueOf(ninety);
                                    milege = milege + Double.valueOf(milege2);
                                }
                            }
                            totalCostText.setText(df.format(totalCostD));
                            mileageText.setText(df.format(milege));
                        }
                        // Keyed by dispatcher user id so a dispatcher who handled several cars
                        // appears once in the dispatcher line.
                        Map<String, String> maps = new HashMap<>();
                        NewRentDiaoduSentDetailsActivity.this.orderCarList.clear();
                        // Without any dispatched car the dispatch, other-information and
                        // dispatcher sections are all hidden; the totals above have already been
                        // skipped in that case.
                        if (orderCarList == null || orderCarList.size() == 0) {
                            otherInformationLayout.setVisibility(View.GONE);
                            dispatchInfoLayout.setVisibility(View.GONE);
                            dispatcherLayout.setVisibility(View.GONE);
                        } else {
                            //显示调度信息
                            dispatchInfoLayout.setVisibility(View.VISIBLE);
                            OrderCarAdapter adapter = new OrderCarAdapter(NewRentDiaoduSentDetailsActivity.this, orderCarList);
                            sendCarListView.setAdapter(adapter);

                            //伴随驾驶员
                            showAssistDriverList(orderCarList, orderMap);

                            //调度员
                            String dispatch = "";
                            //车号
                            String carListStr = "";
                            //随车司机
                            String driverListStr = "";
                            // One pass builds the slim car copies for the location screen, records
                            // each dispatcher and joins car numbers and driver names with ";"
                            // between entries, omitting it after the last; two cars "A1" and "B2"
                            // give "A1;B2". Null entries are skipped for the dispatcher and joined
                            // strings but still produce a slim copy, and that copy reads from the
                            // null entry.
                            for (int i = 0; i < orderCarList.size(); i++) {
                                OrderCarListBean o2 = new OrderCarListBean();

                                o2.setCarNo(orderCarList.get(i).getCarNo());
                                o2.setDriverUserRealName(orderCarList.get(i).getDriverUserRealName());
                                NewRentDiaoduSentDetailsActivity.this.orderCarList.add(o2);

                                OrderCarBean orderCar = orderCarList.get(i);
                                if (orderCar != null) {
                                    String dispatchRealName = StringDisplayUtil.nullToEmpty(orderCar.getDispatchUserRealName());
                                    //这段代码的意思就是:调度员的ID为key,调度员的名字为value
                                    maps.put(orderCar.getDispatchUserId(), dispatchRealName);

                                    if (i == orderCarList.size() - 1) {
                                        carListStr = carListStr + orderCar.getCarNo();
                                        driverListStr = driverListStr + orderCar.getDriverUserRealName();
                                    } else {
                                        carListStr = carListStr + orderCar.getCarNo() + ";";
                                        driverListStr = driverListStr + orderCar.getDriverUserRealName() + ";";
                                    }
                                }
                            }
                            List<PersonInfoBean> list = new ArrayList<>();
                            for (OrderCarBean orderCar : orderCarList) {
                                PersonInfoBean bean = new PersonInfoBean();
                                bean.setName(orderCar.getDriverUserRealName());
                                bean.setPhone(orderCar.getDriverUserPhone());
                                bean.setPost("");
                                bean.setCompany("");
                                list.add(bean);
                            }
                            //缓存出来的调度员
                            Iterator ite = maps.keySet().iterator();
                            // The index counter lets the last name go without a trailing ";".
                            // Because maps is a HashMap, dispatcher names appear in the map's
                            // iteration order, not in car order.
                            int index = 0;
                            while (ite.hasNext()) {
                                String key = (String) ite.next();
                                if (index == maps.size() - 1) {
                                    dispatch = dispatch + maps.get(key);
                                } else {
                                    dispatch = dispatch + maps.get(key) + ";";
                                }
                                index++;
                            }

                            // An empty joined string, for example when every dispatcher name was
                            // null and became empty, hides the dispatcher row.
                            if (TextUtils.isEmpty(dispatch)) {
                                dispatcherLayout.setVisibility(View.GONE);
                            } else {
                                dispatcherLayout.setVisibility(View.VISIBLE);
                                dispatcherText.setText(dispatch);
                            }
                        }

                        // 获取对应的项目编号
                        String expenseProjectNo = (String) orderMap.get("expenseProjectNo");
                        // The literal text "null" is treated like a missing value here and in the
                        // other string fields below, so such a project number hides the row.
                        if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null", expenseProjectNo)) {
                            projectNumberLayout.setVisibility(View.VISIBLE);
                            projectNumText.setText(expenseProjectNo);
                        } else {
                            projectNumberLayout.setVisibility(View.GONE);
                        }

                        // A null value, an empty JSON string or an empty parsed list all show the
                        // wu string; otherwise the driver names are joined with "|".
                        if (orderMap.get("orderDriverInfoList") == null) {
                            driverApplyText.setText(getResources().getString(R.string.wu));
                        } else {
                            String orderDriverInfoListJson = (String) orderMap.get("orderDriverInfoList");
                            if (JsonUtils.isEmpty(orderDriverInfoListJson)) {
                                driverApplyText.setText(getResources().getString(R.string.wu));
                            } else {
                                List<OrderDriverinfoListBean> orderDriverinfoListBeans = JsonUtils.fromJson(orderDriverInfoListJson, new TypeToken<List<OrderDriverinfoListBean>>() {
                                });
                                StringBuffer s = new StringBuffer();
                                if (orderDriverinfoListBeans != null && orderDriverinfoListBeans.size() > 0) {
                                    for (int i = 0; i < orderDriverinfoListBeans.size(); i++) {
                                        s.append(orderDriverinfoListBeans.get(i).getDriverName());
                                        s.append("|");
                                    }
                                    // Removes the separator added after the last name; drivers "A"
                                    // and "B" build "A|B|" and end as "A|B". The list is known to
                                    // be non-empty here, so there is always a character to delete.
                                    s.deleteCharAt(s.length() - 1);
                                    driverApplyText.setText(s.toString());
                                } else {
                                    driverApplyText.setText(getResources().getString(R.string.wu));
                                }
                            }

                        }

                        //车辆信息表
                        String orderCarinfoListJson = orderMap.get("orderCarinfoList").toString();
                        List<OrderCarinfoListBean> orderCarinfoListBean = JsonUtils.fromJson(orderCarinfoListJson, new TypeToken<List<OrderCarinfoListBean>>() {
                        });

                        // A null parse result hides the row; otherwise the displayed text depends
                        // on selectCarType, and an empty result after the loop hides the row as
                        // well.
                        if (orderCarinfoListBean == null) {
                            applyCarTypeLayout.setVisibility(View.GONE);
                        } else {
                            StringBuilder carTypeStr = new StringBuilder();
                            String selectCarType = orderMap.get("selectCarType").toString();
                            if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                                for (int i = 0, length = orderCarinfoListBean.size(); i < length; i++) {
                                    String d = "";
                                    // selectCarType chooses what each car-info entry contributes.
                                    // CARNO gives the plate; CARTYPE gives the type name with "*"
                                    // and the count when present, e.g. "Sedan*2"; BRAND_MODEL
                                    // gives brand plus model, or the model alone without a brand,
                                    // again with "*" and the model count. Any other selectCarType
                                    // leaves every entry empty, so the row is hidden.
                                    switch (selectCarType) {
                                        case "CARNO": //车牌号
                                            if (!TextUtils.isEmpty(orderCarinfoListBean.get(i).getCarNo()) && !TextUtils.equals("null", orderCarinfoListBean.get(i).getCarNo())) {
                                                d = orderCarinfoListBean.get(i).getCarNo();
                                            }
                                            break;
                                        case "CARTYPE"://车型
                                            if (!TextUtils.isEmpty(orderCarinfoListBean.get(i).getCartypeName()) && !TextUtils.equals("null", orderCarinfoListBean.get(i).getCartypeName())) {
                                                d = orderCarinfoListBean.get(i).getCartypeName();
                                                if (!TextUtils.isEmpty(orderCarinfoListBean.get(i).getCartypeNum()) && !TextUtils.equals("null", orderCarinfoListBean.get(i).getCartypeNum())) {
                                                    d = d + "*" + orderCarinfoListBean.get(i).getCartypeNum();
                                                }
                                            }
                                            break;
                                        case "BRAND_MODEL"://品牌
                                            if (!TextUtils.isEmpty(orderCarinfoListBean.get(i).getModelName()) && !TextUtils.equals("null", orderCarinfoListBean.get(i).getModelName())) {
                                                if (!TextUtils.isEmpty(orderCarinfoListBean.get(i).getBrandName()) && !TextUtils.equals("null", orderCarinfoListBean.get(i).getBrandName())) {
                                                    d = orderCarinfoListBean.get(i).getBrandName() + orderCarinfoListBean.get(i).getModelName();
                                                } else {
                                                    d = orderCarinfoListBean.get(i).getModelName();
                                                }
                                                if (!TextUtils.isEmpty(orderCarinfoListBean.get(i).getModelNum()) && !TextUtils.equals("null", orderCarinfoListBean.get(i).getModelNum())) {
                                                    d = d + "*" + orderCarinfoListBean.get(i).getModelNum();
                                                }
                                            }
                                            break;
                                    }
                                    // Entries that produced no text are skipped rather than
                                    // appended, so missing data for one car does not leave a gap
                                    // marker.
                                    if (TextUtils.isEmpty(d) || TextUtils.equals("null", d)) {
                                        continue;
                                    }
                                    carTypeStr.append(d);
                                    if (i < length - 1) {
                                        carTypeStr.append("");
                                    }

                                }
                            }
                            String s = carTypeStr.toString();
                            if (!TextUtils.isEmpty(s) && !TextUtils.equals("null", s)) {
                                carApplyText.setText(s);
                                applyCarTypeLayout.setVisibility(View.VISIBLE);
                            } else {
                                applyCarTypeLayout.setVisibility(View.GONE);
                            }
                        }

                        //用车时间
                        String startTime = orderMap.get("startTime").toString();
                        // Missing start or end times show the nullstr resource instead of an empty
                        // text.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals("null", startTime)) {
                            startTimeText.setText(startTime);
                        } else {
                            startTimeText.setText(getResources().getString(R.string.nullstr));
                        }

                        //用车结束时间
                        String endTimeStr = orderMap.get("endTime").toString();
                        if (!TextUtils.isEmpty(endTimeStr) && !TextUtils.equals("null", endTimeStr)) {
                            endTimeText.setText(endTimeStr);
                        } else {
                            endTimeText.setText(getResources().getString(R.string.nullstr));
                        }

                        //用车单位(也就是fromOrganName)
                        if (orderMap.get("fromOrganName") == null) {
                            useCarUnitText.setText("");
                        } else {
                            String fromOrganName = orderMap.get("fromOrganName").toString();
                            if (!TextUtils.isEmpty(fromOrganName) && !TextUtils.equals("null", fromOrganName)) {
                                useCarUnitText.setText(fromOrganName);
                            } else {
                                useCarUnitText.setText("");
                            }
                        }

                        //申请人的名字
                        String applyUserName = orderMap.get("applyUserRealName").toString();
                        if (!TextUtils.isEmpty(applyUserName) && !TextUtils.equals("null", applyUserName)) {
                            applyNameText.setText(applyUserName);
                        } else {
                            applyNameText.setText("");
                        }
                        //获取申请人工号
                        String applyUserJobNo = (String) orderMap.get("applyUserJobNo");
                        //手机号
                        final String applyUserPhone = (String) orderMap.get("applyUserPhone");
                        // The job number and phone are combined into one bracketed text from the
                        // leftbracket, gonghao, douhao and rightbracket resources: both present
                        // gives bracket, label, job number, separator, phone, bracket; only one
                        // present drops the other part. When both are empty the text keeps
                        // whatever it held before.
                        if (!JsonUtils.isEmpty(applyUserJobNo) && !JsonUtils.isEmpty(applyUserPhone)) {
                            applyPhoneText.setText(getString(R.string.leftbracket)
                                    + getString(R.string.gonghao) + applyUserJobNo + getString(R.string.douhao) + applyUserPhone + getString(R.string.rightbracket));
                        } else if (!JsonUtils.isEmpty(applyUserJobNo) && JsonUtils.isEmpty(applyUserPhone)) {
                            applyPhoneText.setText(getString(R.string.leftbracket)
                                    + getString(R.string.gonghao) + applyUserJobNo + getString(R.string.rightbracket));
                        } else if (JsonUtils.isEmpty(applyUserJobNo) && !JsonUtils.isEmpty(applyUserPhone)) {
                            applyPhoneText.setText(getString(R.string.leftbracket)
                                    + applyUserPhone + getString(R.string.rightbracket));
                        }
                        // The click dials the applicant's phone through CommonUtils.callPhone; a
                        // null phone is turned into an empty string first.
                        applyPhoneText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), NewRentDiaoduSentDetailsActivity.this);
                            }
                        });

                        //添加部门名称显示
                        String applyDeptName = (String) orderMap.get("applyDeptName");
                        if (!JsonUtils.isEmpty(applyDeptName)) {
                            applyDeptText.setText(applyDeptName);
                        } else {
                            applyDeptText.setText(getString(R.string.wu));
                        }


                        //乘车人
                        StringBuilder usecarperson = new StringBuilder();
                        // The passenger list feeds both the list view adapter and a ";"-joined
                        // name line shown in the marquee text; two passengers "A" and "B" give
                        // "A;B".
                        List<OrderUserBean> orderUserList = JsonUtils.fromJson(orderMap.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {
                        });

                        OrderUserDeptAdapter userAdapter = new OrderUserDeptAdapter(NewRentDiaoduSentDetailsActivity.this, orderUserList);
                        usePersonListView.setAdapter(userAdapter);
                        if (orderUserList != null && orderUserList.size() != 0) {
                            for (int i = 0; i < orderUserList.size(); i++) {
                                if (i == orderUserList.size() - 1) {
                                    usecarperson.append(orderUserList.get(i).getUserRealName());
                                } else {
                                    usecarperson.append(orderUserList.get(i).getUserRealName() + ";");
                                }
                            }
                        }

                        String usecarpersonStr = usecarperson.toString();
                        if (!TextUtils.isEmpty(usecarpersonStr) && !TextUtils.equals("null", usecarpersonStr)) {
                            userCarPersonText.setText(usecarpersonStr);

                        } else {
                            userCarPersonText.setText("");
                        }

                        //用车人数
                        String numStr = "" + orderMap.get("num").toString();
                        // The count is shown with the ren resource appended, so "3" becomes "3"
                        // followed by that string.
                        if (!TextUtils.isEmpty(numStr) && !TextUtils.equals("null", numStr)) {
                            carNumText.setText(numStr + getResources().getString(R.string.ren));
                        } else {
                            carNumText.setText("");
                        }

                        //用车时长
                        String timesStr = orderMap.get("times").toString();
                        if (!TextUtils.isEmpty(timesStr) && !TextUtils.equals("null", timesStr)) {
                            useCarDurationText.setText(timesStr);
                        } else {
                            useCarDurationText.setText("");
                        }

                        //用车范围
                        String applyDeptNameStr = "";
                        // The scope code from the order is looked up in the scope enum map; an
                        // unknown code or a map that fails to parse leaves the range text empty.
                        Map<String, Object> scopeEnumMap = JsonUtils.jsonToMap(scopeEnumMapStr);
                        String scopeStr = orderMap.get("scope").toString();
                        if (scopeEnumMap != null && scopeEnumMap.get(scopeStr) != null) {
                            applyDeptNameStr = scopeEnumMap.get(scopeStr).toString();
                        }

                        if (!TextUtils.isEmpty(applyDeptNameStr) && !TextUtils.equals("null", applyDeptNameStr)) {
                            useCarRangeText.setText(applyDeptNameStr);
                        } else {
                            useCarRangeText.setText("");
                        }

                        //用车类型

                        Map<String, Object> typeEnumMap = JsonUtils.jsonToMap(typeEnumMapStr);
                        // A missing type key becomes the empty string, which finds no label in the
                        // type enum map and leaves the type text empty.
                        String typeStr = orderMap.get("type") != null ? orderMap.get("type").toString() : "";
                        String useCarTypeStr = "";
                        if (typeEnumMap != null) {
                            useCarTypeStr = (String) typeEnumMap.get(typeStr);
                        }

                        if (!TextUtils.isEmpty(useCarTypeStr) && !TextUtils.equals("null", useCarTypeStr)) {
                            useCarTypeText.setText(useCarTypeStr);
                        } else {
                            useCarTypeText.setText("");
                        }
                        //自备本地车
                        String orderType = (String) orderMap.get("orderType");
                        final boolean isTaxiCar;
                        // An orderType of OWNCOMPANYCAR sets isTaxiCar, which later decides how
                        // the reason, the action-list entry, the check information and the
                        // approval view are shown.
                        if (!JsonUtils.isEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType)) {
                            isTaxiCar = true;
                        } else {
                            isTaxiCar = false;
                        }
                        // The modify button appears only when the screen was opened with buttons
                        // and the response allowed updates; this overrides whatever initViews left
                        // for it.
                        if (showButtons) {
                            if (canUpdate) {
                                modifyButton.setVisibility(View.VISIBLE);
                            } else {
                                modifyButton.setVisibility(View.GONE);
                            }
                        } else {
                            modifyButton.setVisibility(View.GONE);
                        }

                        //用车原因
                        String reasonStr = orderMap.get("reason").toString();
                        // For the OWNCOMPANYCAR order type the reason is shown as it is; for other
                        // types CarEasyApplication.reasonMaskFlag decides between the reason and
                        // an empty text.
                        if (!TextUtils.isEmpty(reasonStr) && !TextUtils.equals("null", reasonStr)) {
                            if (isTaxiCar) {
                                useCarReasonText.setText(reasonStr);
                            } else {
                                if (!JsonUtils.isEmpty(CarEasyApplication.reasonMaskFlag) && TextUtils.equals("", CarEasyApplication.reasonMaskFlag)) {
                                    useCarReasonText.setText("");
                                } else {
                                    useCarReasonText.setText(reasonStr);
                                }
                            }
                        } else {
                            useCarReasonText.setText("");
                        }

                        String remarkStr = "";
                        // The remarks text comes from the remark key of the separately supplied
                        // remark map, not from the order map.
                        Map<String, Object> remarkEnumMap = JsonUtils.jsonToMap(remarkMapStr);
                        if (remarkEnumMap != null) {
                            remarkStr = remarkEnumMap.get("remark").toString();
                        }

                        if (!TextUtils.isEmpty(remarkStr) && !TextUtils.equals("null", remarkStr)) {
                            useCarRemarksText.setText(remarkStr);
                        } else {
                            useCarRemarksText.setText("");
                        }

                        //上车位置
                        String upOrderAddressDTOTitle = "";
                        // Pick-up and drop-off places come from the address field of their DTO
                        // maps; an empty address shows the nullstr resource.
                        Map<String, Object> upOrderAddressDTO = JsonUtils.jsonToMap(orderMap.get("upOrderAddressDTO").toString());
                        if (upOrderAddressDTO != null) {
                            upOrderAddressDTOTitle = upOrderAddressDTO.get("address").toString();
                        }

                        if (!TextUtils.isEmpty(upOrderAddressDTOTitle)) {
                            upPlaceText.setText(upOrderAddressDTOTitle);
                        } else {
                            upPlaceText.setText(getString(R.string.nullstr));
                        }

                        //下车位置

                        String downOrderAddressDTOTitle = "";
                        Map<String, Object> downOrderAddressDTO = JsonUtils.jsonToMap(orderMap.get("downOrderAddressDTO").toString());
                        if (downOrderAddressDTO != null) {
                            downOrderAddressDTOTitle = downOrderAddressDTO.get("address").toString();
                        }

                        if (!TextUtils.isEmpty(downOrderAddressDTOTitle)) {
                            downPlaceText.setText(downOrderAddressDTOTitle);
                        } else {
                            downPlaceText.setText(getString(R.string.nullstr));
                        }

                        //航班号
                        String flightTrainNumberStr = orderMap.get("flightTrainNumber").toString();
                        // Airport pick-up or drop-off types show the row with the xuantian5 label,
                        // station types with the xuantian4 label, and every other type hides the
                        // row. A missing number shows nullstr while the row stays visible.
                        String typeStr2 = orderMap.get("type") != null ? orderMap.get("type").toString() : "";
                        if ("AIRPORTPICKUPUSECAR".equals(typeStr2) || "AIRPORTSENDUSECAR".equals(typeStr2)) {
                            flightLabelText.setText(getString(R.string.xuantian5));
                            if (!TextUtils.isEmpty(flightTrainNumberStr) && !TextUtils.equals("null", flightTrainNumberStr)) {
                                flightText.setText(flightTrainNumberStr);
                            } else {
                                flightText.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        } else if ("STATIONPICKUPUSECAR".equals(typeStr2) || "STATIONSENDUSECAR".equals(typeStr2)) {
                            flightLabelText.setText(getString(R.string.xuantian4));
                            if (!TextUtils.isEmpty(flightTrainNumberStr) && !TextUtils.equals("null", flightTrainNumberStr)) {
                                flightText.setText(flightTrainNumberStr);
                            } else {
                                flightText.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        } else {
                            flightLayout.setVisibility(View.GONE);
                        }

                        //途经
                        StringBuilder wan = new StringBuilder();
                        // Via addresses are joined with ";" and the row is shown only for a
                        // non-empty result; the text is set in both cases, so a hidden row still
                        // holds the joined string.
                        List<OrderAddressBean> orderAddressBeanList = JsonUtils.fromJson(orderMap.get("viaOrderAddressDTOList").toString(), new TypeToken<List<OrderAddressBean>>() {
                        });
                        if (orderAddressBeanList != null) {
                            for (int i = 0; i < orderAddressBeanList.size(); i++) {
                                if (i == orderAddressBeanList.size() - 1) {
                                    wan.append(orderAddressBeanList.get(i).getAddress());
                                } else {
                                    wan.append(orderAddressBeanList.get(i).getAddress() + ";");
                                }
                            }
                        }

                        String wanStr = wan.toString();
                        if (!TextUtils.equals(wanStr, "") && !TextUtils.equals(wanStr, "null")) {
                            wayToLayout.setVisibility(View.VISIBLE);
                        } else {
                            wayToLayout.setVisibility(View.GONE);
                        }
                        pathwayText.setText(wanStr);

                        //是否往返
                        String wangfanStr = (String) orderMap.get("isComeBack");
                        // Only the exact value "YES" shows the wangfang text; any other value,
                        // null included, shows dancheng.
                        if (!TextUtils.isEmpty(wangfanStr) && !TextUtils.equals(wangfanStr, "null") && TextUtils.equals("YES", wangfanStr)) {
                            returnTripText.setText(getString(R.string.wangfang));
                        } else {
                            returnTripText.setText(getString(R.string.dancheng));
                        }

                        //随车司机

                        String pebeiDriverStr = (String) orderMap.get("isNeedDriver");
                        LogUtils.logJson("", pebeiDriverStr + "pebeiDriverStr");
                        // isNeedDriver equal to "YES" sets the equipped-drivers text to the shi
                        // resource; in every branch the backup driver row stays hidden.
                        if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("YES", pebeiDriverStr)) {
                            backupDriverLayout.setVisibility(View.GONE);
                            equippedDriversText.setText(getString(R.string.shi));
                        } else if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("", pebeiDriverStr)) {
                            backupDriverLayout.setVisibility(View.GONE);
                            equippedDriversText.setText(getString(R.string.fou));
                        } else {
                            backupDriverLayout.setVisibility(View.GONE);
                        }

                        //申请照片
                        String applypic = (String) orderMap.get("applyImgList");
                        // The apply photos are copied into imageList and filtered with the same
                        // extension test as the sign photos; only the filtered images reach the
                        // grid.
                        List<ImageDetailBean> list2 = JsonUtils.fromJson(applypic, new TypeToken<List<ImageDetailBean>>() {
                        });
                        imageList.clear();
                        if (list2 != null && list2.size() != 0) {
                            imageList.addAll(list2);
                        }

                        List<ImageDetailBean> listChack = new ArrayList<>();
                        if (imageList != null && imageList.size() != 0) {
                            for (int i = 0; i < imageList.size(); i++) {
                                ImageDetailBean b = imageList.get(i);
                                String imageUrl = b.getImgUrl();
                                if (!JsonUtils.isEmpty(imageUrl)) {
                                    if (imageUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imageUrl.toLowerCase(Locale.ROOT).endsWith("png")
                                            || imageUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imageUrl.toLowerCase(Locale.ROOT).endsWith("bmp")
                                            || imageUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                        listChack.add(b);
                                    }
                                }
                            }
                        }

                        // With images, the none label is hidden and the grid plus its separator
                        // shown; without images the none label replaces them.
                        if (listChack.size() != 0) {
                            noneText.setVisibility(View.GONE);
                            enclosureLayout.setVisibility(View.VISIBLE);
                            downPlaceView.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter adapter2 = new ImagePreviewAdapter(NewRentDiaoduSentDetailsActivity.this,
                                    listChack, true);

                            checkPicGrid.setAdapter(adapter2);
                        } else {
                            noneText.setVisibility(View.VISIBLE);
                            enclosureLayout.setVisibility(View.GONE);
                            downPlaceView.setVisibility(View.GONE);
                        }

                        //添加操作日志board
                        String logListValue = (String) orderMap.get("logList");
                        //审核通过附件
                        String checkImgListStr = (String) orderMap.get("checkImgList");
                        // For OWNCOMPANYCAR orders the check images and log board are always
                        // passed to fileHelper and the popup history entry shown. Otherwise
                        // pushEnabled decides whether fileHelper gets the real data or empty
                        // strings, and x5Enabled decides whether the history entry appears. The
                        // filtered sign images are passed in all cases.
                        if (isTaxiCar) {
                            fileHelper.showCheckInfoWithList(checkImgListStr, logListValue, NewRentDiaoduSentDetailsActivity.this, false, listSign2);
                            actionListLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (CarEasyApplication.pushEnabled){
                                fileHelper.showCheckInfoWithList(checkImgListStr, logListValue, NewRentDiaoduSentDetailsActivity.this, false, listSign2);
                            }else{
                                fileHelper.showCheckInfoWithList("", "", NewRentDiaoduSentDetailsActivity.this, false, listSign2);
                            }
                            if (CarEasyApplication.x5Enabled){
                                actionListLayout.setVisibility(View.VISIBLE);
                            }else{
                                actionListLayout.setVisibility(View.GONE);
                            }
                        }

                        // The content becomes visible before the approval, transfer and
                        // approval-info sections run; an exception in those sections still shows
                        // the system_error toast, but the screen stays visible with the sections
                        // filled so far.
                        allLayout.setVisibility(View.VISIBLE);
                        // The approver row is shown only when pushEnabled is set and
                        // checkUserRealName holds a real name.
                        if (CarEasyApplication.pushEnabled){
                            String checkUserName = orderMap.get("checkUserRealName").toString();

                            if (!TextUtils.isEmpty(checkUserName) && !TextUtils.equals("null", checkUserName)) {
                                approvingPersonText.setText(checkUserName);
                                approvalLayout.setVisibility(View.VISIBLE);
                            } else {
                                approvalLayout.setVisibility(View.GONE);
                            }
                        }else{
                            approvalLayout.setVisibility(View.GONE);
                        }
                        // 转移的人
                        String associatePeople = orderMap.get("associatePeople").toString();
                        final String associatePhone = orderMap.get("associatePhone").toString();

                        // Tapping the transfer person opens the dialer with associatePhone as the
                        // URI; FLAG_ACTIVITY_NEW_TASK is set on the intent, and an empty phone
                        // shows the phone_num_is_null toast instead.
                        if (!TextUtils.isEmpty(associatePeople) && !TextUtils.equals("null", associatePeople)) {
                            transferPersonText.setText(associatePeople);
                            transferPersonText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!JsonUtils.isEmpty(associatePhone)) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("" + associatePhone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        showToast(R.string.phone_num_is_null);
                                    }
                                }
                            });
                            transferPersonLayout.setVisibility(View.GONE);
                        } else {
                            transferPersonLayout.setVisibility(View.GONE);
                        }

                        String associateAddress = orderMap.get("associateAddress").toString();

                        if (!TextUtils.isEmpty(associateAddress) && !TextUtils.equals("null", associateAddress)) {
                            transferAddressText.setText(associateAddress);
                            transferAddressLayout.setVisibility(View.GONE);
                        } else {
                            transferAddressLayout.setVisibility(View.GONE);
                        }
                        // For OWNCOMPANYCAR orders the last argument comes from parsing
                        // enableEnsureScope through JsonUtils.parseBoolean; all other orders pass
                        // true.
                        if (isTaxiCar) {
                            // 经纬度有效范围
                            String scopeEnum = (String) modelMap.get("enableEnsureScope");
                            detailHelper.showInfo(orderMap, NewRentDiaoduSentDetailsActivity.this, false, JsonUtils.parseBoolean(scopeEnum, ""));
                        } else {
                            detailHelper.showInfo(orderMap, NewRentDiaoduSentDetailsActivity.this, false, true);
                        }
                    } else {
                        // A result other than "success" shows the server's message and leaves the
                        // content hidden.
                        showToast(result.get("message").toString());
                    }

                } catch (Exception e) {
                    // Any parsing or casting failure in the render lands here and shows the
                    // system_error toast.
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // The request is sent with only the orderId from the dispatch-list bean; when the bean
        // came from readExtras' fallback, that id is whatever an empty bean returns.
        task.execute(ApiUrls.mobileOrderDetailUrl, parms);
    }

    /**
     * 备用司机列表
     *
     * @param orderCarList
     * @param map
     */
    private void showAssistDriverList(List<OrderCarBean> orderCarList, Map<String, Object> map) {
        // Each dispatched car becomes an AssistDriverFinishBean carrying its plate, driver name
        // and the full car bean. The container is shown and filled by AssistDriverListManager only
        // when an order map exists and the screen was opened with buttons, with the order number
        // or an empty string; otherwise it is hidden.
        List<AssistDriverFinishBean> mAssistDriverList = new ArrayList<>();
        for (OrderCarBean bean : orderCarList) {
            AssistDriverFinishBean assistDriverFinishBean = new AssistDriverFinishBean();
            assistDriverFinishBean.setCarNO(bean.getCarNo());
            assistDriverFinishBean.setDriverName(bean.getDriverUserRealName());
            assistDriverFinishBean.setOrderCarBean(bean);
            mAssistDriverList.add(assistDriverFinishBean);
        }
        LinearLayout llAssist = (LinearLayout) findViewById(R.id.ll_linearlayout);
        if (map != null && showButtons) {
            llAssist.setVisibility(View.VISIBLE);
            AssistDriverListManager.create().showList(this, llAssist, mAssistDriverList, map, paicheBean != null ? paicheBean.getOrderSn() : "");
        } else {
            llAssist.setVisibility(View.GONE);
        }
    }

    private void showOrderNumber() {
        // Concatenating with "" turns a null order number into the text "null" rather than
        // failing.
        orderNumText.setText(paicheBean.getOrderSn() + "");
    }

    /**
     * Sets up the title, the hidden history label, the back button and the drop-down action menu.
     * The popup is focusable, dismisses on outside touches and uses an empty ColorDrawable
     * background.
     */
    private void initActionBar() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.orderdetails));
        actionbarRightText = (TextView) findViewById(R.id.acitionbar_right_title);
        actionbarRightText.setText(getResources().getString(R.string.history));
        actionbarRightText.setVisibility(View.GONE);
        actionbarRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderLog();
            }
        });

        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRentDiaoduSentDetailsActivity.this.onBackPressed();
            }
        });

        actionbarRightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        actionbarRightImage.setOnClickListener(this);
        actionbarRightImage.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup content is inflated without a parent, so its size comes from the WRAP_CONTENT
        // values given to the PopupWindow; togglePopup fixes the width to 120dp before each
        // showing.
        View popview = inflater.inflate(R.layout.car_easy_order_popw, null);
        actionPopup = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        actionPopup.setBackgroundDrawable(new ColorDrawable());
        actionPopup.setOutsideTouchable(true);
        actionPopup.setAnimationStyle(R.style.PopupWindowAnimation);

        actionListLayout = (LinearLayout) popview.findViewById(R.id.ll_action_list);
        LinearLayout shareLayout = (LinearLayout) popview.findViewById(R.id.ll_share);
        LinearLayout messageBoardLayout = (LinearLayout)popview.findViewById(R.id.ll_message_board);
        // The message board entry is hidden at setup and is not shown anywhere else on this
        // screen.
        messageBoardLayout.setVisibility(View.GONE);

        LinearLayout mainLayout = (LinearLayout) popview.findViewById(R.id.ll_main);
        // The stroked white background uses a 2dp corner value and a 1dp border in the bg colour.
        // The background and the entries all route clicks to onClick, where tapping the background
        // only dismisses the popup.
        mainLayout.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.white), DensityUtils.dp2px(getApplicationContext(), 2), DensityUtils.dp2px(getApplicationContext(), 1),
                getResources().getColor(R.color.bg)));
        mainLayout.setOnClickListener(this);
        actionListLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * 跳转到操作历史页面
     */
    private void openOrderLog() {
        // Opens the history screen with the numbered log list, both raw log-type map strings and
        // isShowName set to true. Before the first successful load the list is empty and the map
        // strings are null.
        Intent intent = new Intent(NewRentDiaoduSentDetailsActivity.this, RentNewOrderCZJLActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("messageInforList", (Serializable) orderLogList);
        b.putString("applyLogTypeEnumMapStr", applyLogTypes);
        b.putString("orderLogTypeEnumMapStr", orderLogTypes);
        b.putBoolean("isShowName", true);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * All these views share this activity's onClick, which dispatches on the view id; the views
     * must already be found by initViews.
     */
    private void bindClickListeners() {
        addRemarkLayout.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        showMessageImage.setOnClickListener(this);
        hideMessageImage.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    /**
     * Finds the views, applies the feature flags and sets the initial visibility of the bottom bar
     * and its buttons from showButtons and the order entry. It reads paicheBean and showButtons,
     * so readExtras has to run first, and it binds the helper views that the load callback later
     * fills.
     */
    private void initViews() {
        partnerHelper.findViews(this);
        driverApplyText = (TextView) findViewById(R.id.tv_driver_apply);
        //标题栏下移状态栏高度
        RelativeLayout relativeLayout2File = (RelativeLayout) findViewById(R.id.ll_title);
        //如果手机系统是4.4以上进行下面的操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // On KitKat and later the title bar is pushed down by the status bar height, so it
            // does not sit under the status bar.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout2File.getLayoutParams();
            layoutParams.setMargins(0,StatusBarUtils.getStatusBarHeight(this),0,0);
            relativeLayout2File.setLayoutParams(layoutParams);
        }

        scrollView = (ScrollView)findViewById(R.id.scroll_view);

        applyDeptText = (TextView) findViewById(R.id.tv_apply_dept);
        transformInfoLayout = (LinearLayout) findViewById(R.id.ll_transform_info);
        transOutLayout = (RelativeLayout) findViewById(R.id.rl_trans_out);
        transOutText = (TextView) findViewById(R.id.tv_trans_out);
        transInText = (TextView) findViewById(R.id.tv_trans_in);
        transInLayout = (RelativeLayout) findViewById(R.id.rl_trans_in);
        signPicGrid = (NoScrollGridView) findViewById(R.id.picgridView_sign);
        signPicLayout = (LinearLayout) findViewById(R.id.ll_pic_sign);
        attachLayout = (LinearLayout) findViewById(R.id.ll_attach);
        // The attachment row is visible from the start; loadOrderDetail hides it if no non-image
        // attachment is found.
        attachLayout.setVisibility(View.VISIBLE);
        //是否展示写备注的布局
        addRemarkLayout = (LinearLayout) findViewById(R.id.ll_add_remark);

        // The add-remark row is shown only when CarEasyApplication.mapEnabled is set.
        if (CarEasyApplication.mapEnabled) {
            addRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            addRemarkLayout.setVisibility(View.GONE);
        }
        fileHelper.bindViews(this);

        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        locationImage = (ImageView) findViewById(R.id.iv_location);
        orderNumText = (TextView) findViewById(R.id.tv_tv_order_num);
        startTimeText = (TextView) findViewById(R.id.tv_ues_car_time);
        endTimeText = (TextView) findViewById(R.id.tv_ues_car_end_time);
        useCarUnitText = (TextView) findViewById(R.id.tv_use_car_unit);
        showMessageImage = (ImageView) findViewById(R.id.iv_show_message);
        applyNameText = (TextView) findViewById(R.id.tv_apply_name);
        applyPhoneText = (TextView) findViewById(R.id.tv_apply_phone);
        userCarPersonText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);
        usePersonListView = (NoScrollListView) findViewById(R.id.listview_useperson);
        carNumText = (TextView) findViewById(R.id.tv_use_car_num);
        useCarDurationText = (TextView) findViewById(R.id.tv_use_car_duration);
        useCarRangeText = (TextView) findViewById(R.id.tv_use_car_range);
        useCarTypeText = (TextView) findViewById(R.id.tv_use_car_type);
        useCarReasonText = (TextView) findViewById(R.id.tv_use_car_reason);
        applyCarTypeLayout = (RelativeLayout) findViewById(R.id.rl_apply_car_type);
        carApplyText = (TextView) findViewById(R.id.tv_car_apply);
        equippedDriversText = (TextView) findViewById(R.id.tv_equipped_drivers);
        returnTripText = (TextView) findViewById(R.id.tv_wangfan);
        useCarRemarksText = (TextView) findViewById(R.id.tv_use_car_remarks);
        upPlaceText = (TextView) findViewById(R.id.tv_up_place);
        pathwayText = (TextView) findViewById(R.id.tv_pathway);
        downPlaceText = (TextView) findViewById(R.id.tv_down_place);
        hideMessageImage = (ImageView) findViewById(R.id.iv_hide_message);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        lineView = findViewById(R.id.view_line);
        dispatchInfoLayout = (LinearLayout) findViewById(R.id.ll_dispatch_information);
        dispatcherText = (TextView) findViewById(R.id.tv_diaoduyuan);
        sendCarListView = (NoScrollListView) findViewById(R.id.listview_send_car);
        otherInformationLayout = (LinearLayout) findViewById(R.id.ll_other_information);
        mileageText = (TextView) findViewById(R.id.tv_the_mileage);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);
        checkPicGrid = (NoScrollGridView) findViewById(R.id.picgridView);
        checkPicLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        feeDetailLayout = (LinearLayout)findViewById(R.id.layoutfeedetail);
        moneyText = (TextView)findViewById(R.id.money);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        hideLayout.setVisibility(View.VISIBLE);
        showMessageImage.setVisibility(View.GONE);

        //操作日志
        logListView = (NoScrollListView) findViewById(R.id.listView);

        dispatcherLayout = (RelativeLayout) findViewById(R.id.rl_diaodu_person);
        wayToLayout = (RelativeLayout) findViewById(R.id.rl_way_to);
        backupDriverLayout = (RelativeLayout) findViewById(R.id.rl_peibeidriver);
        noneText = (TextView) findViewById(R.id.tv_wu);
        enclosureLayout = (RelativeLayout) findViewById(R.id.rl_enclosure);
        downPlaceView = findViewById(R.id.view_downplcae);

        // Enlarges the tap targets of the show and hide arrows and of the location row via
        // CommonUtils.expandTouchArea with the given values.
        CommonUtils.expandTouchArea(showMessageImage, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(hideMessageImage, 50, 50, 100, 100);
        CommonUtils.expandTouchArea(locationLayout, 50, 50, 100, 100);
        transferPersonLayout = (RelativeLayout) findViewById(R.id.rl_transfer_person);
        transferPersonText = (TextView) findViewById(R.id.tv_transfer_person);
        transferAddressLayout = (RelativeLayout) findViewById(R.id.rl_transfer_address);
        transferAddressText = (TextView) findViewById(R.id.tv_transfer_address);
        projectNumberLayout = (RelativeLayout) findViewById(R.id.rl_project_number);
        projectNumText = (TextView) findViewById(R.id.tv_project_num);

        //底部按钮
        bottomBarLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        updateButton = (MiddleButton) findViewById(R.id.update);
        cancelButton = (MiddleButton) findViewById(R.id.chedan);
        cancelButton.setSituation(4);

        modifyButton = (MiddleButton) findViewById(R.id.modify);
        modifyButton.setSituation(4);

        //flight
        flightLayout = (RelativeLayout) findViewById(R.id.rl_flight);
        flightLabelText = (TextView) findViewById(R.id.tv_flight);
        flightText = (TextView) findViewById(R.id.flight);

        approvalLayout = (RelativeLayout) findViewById(R.id.rl_approval);
        approvingPersonText = (TextView) findViewById(R.id.tv_approving_person);

        // With buttons, the other-information and location rows and the bottom bar are shown and
        // the scroll view gets a 48dp bottom margin; without buttons, all of these are hidden, the
        // margin is 0 and the three buttons are gone. modifyButton's final state is set again
        // after each load.
        if (showButtons) {
            otherInformationLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);

            bottomBarLayout.setVisibility(View.VISIBLE);
            setScrollBottomMargin(DensityUtils.dp2px(this, 48));
            updateButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);

            String orderEntry = paicheBean.getOrderEntry();

            // 转移进入的订单详情
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_IN")) {
                // For an order that came in by transfer, withdraw is available only when
                // CarEasyApplication.token equals "YES"; update stays visible.
                if ("YES".equals(CarEasyApplication.token)) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
                updateButton.setVisibility(View.VISIBLE);
            }

            // 转移走的订单详情
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                // An order that was transferred out keeps withdraw but loses the update button.
                cancelButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
            }
        } else {
            otherInformationLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);


            bottomBarLayout.setVisibility(View.GONE);
            setScrollBottomMargin(DensityUtils.dp2px(this, 0));
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            modifyButton.setVisibility(View.GONE);
        }

        detailHelper.bindViews(this);
    }

    /**
     * Extras are optional: without a bundle the ids stay null and showButtons and messageMode keep
     * their false defaults.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paicheBean = extras.getParcelable("mRentPaicheListBean");
            roleType = extras.getString("roleType");
            organId = extras.getString("organId");
            userId = extras.getString("userId");
            deploySign = extras.getString("deploySign", "");

            showButtons = extras.getBoolean("isShowButton");
            messageMode = extras.getBoolean("isMessage", false);
        }
        // An empty bean replaces a missing one so the rest of the screen can call its getters
        // without a null check on the bean itself.
        if (null == paicheBean) {
            paicheBean = new RentPaicheListBean();
        }
    }

    /**
     * 修改派车
     */
    private void startModifyDispatch() {
        // 专业车类型不能修改
        if ("PROFESSION_CAR".equals(paicheBean.getOrderEntry())) {
            // Orders whose entry is PROFESSION_CAR cannot be re-dispatched; the toast explains
            // this and nothing opens.
            CommonUtils.showToastRes(NewRentDiaoduSentDetailsActivity.this, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
            return;
        }
        // Opens the dispatch screen for this order with the shared static callback and
        // finishListener, so finishing there closes this detail screen as well.
        RentStartDiaoduActivity.startWithEnterpriseCallback(
                NewRentDiaoduSentDetailsActivity.this,
                paicheBean, callback, finishListener, true,
                roleType, organId, userId, false);
    }

    /**
     * 显示撤回弹窗
     */
    private void showWithdrawDialog() {
        // The withdraw list is built from the cars carried by the dispatch-list bean, not from the
        // detail response, and the selections the adapter makes on those beans decide which cars
        // are sent.
        final List<OrderCarListBean> orderCarList = paicheBean.getOrderCarList();
        View content = View.inflate(this, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        cancelDialog = CommonUtils.createDialog(this, content, 1f, 0.5f);
        TextView title = (TextView) content.findViewById(R.id.title);

        LinearLayout topLl = (LinearLayout) content.findViewById(R.id.top);
        LinearLayout mLlBottom = (LinearLayout) content.findViewById(R.id.bottom);
        LinearLayout mLlMiddle = (LinearLayout) content.findViewById(R.id.middle);
        final EditText reaEd = (EditText) content.findViewById(R.id.et_reason);
        reaEd.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg), DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 1),
                getResources().getColor(R.color.bg)));
        title.setText(getString(R.string.please_select_withdraw_order_info));
        ListView list = (ListView) content.findViewById(R.id.list);
        LogUtils.logInfo("Test11111111", "" + orderCarList.get(0).getOrderCarStatus());
        list.setAdapter(new RentDiaoduChedanAdapter(this, orderCarList, messageMode));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();

        // The header, footer and middle sections are measured with unspecified size so their
        // heights are known before the dialog is laid out.
        topLl.measure(0, 0);
        mLlBottom.measure(0, 0);
        mLlMiddle.measure(0, 0);
        // The list height is capped by what remains of the dialog height. Example: dialog 800px,
        // top 100, bottom 120, middle 200 leaves 380; a 600px list is cut to 380 and the dialog
        // stays 800, while a 200px list keeps 200 and the dialog shrinks to 620.
        int height = CommonUtils.getListViewHeight(list);
        WindowManager.LayoutParams layoutParams = cancelDialog.getWindow().getAttributes();
        int mDialogHeight = layoutParams.height;
        // 最大可容纳的高度
        int maxHeight = mDialogHeight - topLl.getMeasuredHeight() - mLlBottom.getMeasuredHeight() - mLlMiddle.getMeasuredHeight();
        // 具体设置的高度
        height = height >= maxHeight ? maxHeight : height;
        // 具体设置高度
        params.height = height;
        // 整个dialog高度 = 顶部 + 底部 + 中间 + list高度
        layoutParams.height = topLl.getMeasuredHeight() + mLlBottom.getMeasuredHeight()
                + mLlMiddle.getMeasuredHeight() + height;
        list.setLayoutParams(params);
        cancelDialog.getWindow().setAttributes(layoutParams);
        Button submit = (Button) content.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) content.findViewById(R.id.dialogcancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected cars go into the JSON array in list order at consecutive indexes;
                // choosing the first and third of three cars sends their two order car ids as a
                // two-element array.
                JSONArray orderCarIds = new JSONArray();
                String carIds = "";
                int count = 0;
                boolean flag = false;
                try {
                    for (int i = 0; i < orderCarList.size(); i++) {
                        if (orderCarList.get(i).isSelected()) {
                            orderCarIds.put(count, orderCarList.get(i).getOrderCarId());
                            count++;
                            flag = true;
                        }
                    }
                    carIds = orderCarIds.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(NewRentDiaoduSentDetailsActivity.this, getString(R.string.system_error));
                }
                // With nothing selected a toast asks for a choice and the dialog stays open for
                // another try.
                if (!flag) {
                    CommonUtils.showToastRes(NewRentDiaoduSentDetailsActivity.this, R.string.please_select_first);
                    return;
                }

                String reason = reaEd.getText().toString().trim();

                // The dialog closes before the request is sent; the typed reason is trimmed and
                // may be empty.
                cancelDialog.dismiss();
                Map<String, String> parms = new HashMap<>();
                parms.put("orderId", paicheBean.getOrderId());
                parms.put("orderCarIdJson", carIds);
                parms.put("reason", reason);
                HttpRequestTask2 task = new HttpRequestTask2(NewRentDiaoduSentDetailsActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> result, Map<String, String> header) {
                        try {
                            String requestResult = result.get("result").toString();
                            String message = result.get("message").toString();
                            // On success this screen closes and the caller's callback is notified;
                            // the server message is shown as a toast whatever the result.
                            if ("success".equals(requestResult)) {
                                finish();
                                if (callback != null) {
                                    callback.onAction();
                                }
                            }
                            CommonUtils.showToast(NewRentDiaoduSentDetailsActivity.this, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute(ApiUrls.mobileCancelDispatchUrl, parms);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * 添加备注弹窗
     */
    private void showRemarkDialog() {
        // Shows a dialog for a free-text remark on the order. An empty or whitespace-only note
        // keeps the dialog open and shows the inputdanweibeizhu toast; otherwise the dialog closes
        // and the note is posted with the order id.
        View content = View.inflate(this, R.layout.car_easy_jujue_dialog, null);
        rejectDialog = CommonUtils.showCustomDialog(this, content, 1f, 0.5f);
        TextView title = (TextView) content.findViewById(R.id.title);
        title.setText(getString(R.string.add_remark));
        final EditText remarkText = (EditText) content.findViewById(R.id.et_reason);
        remarkText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg), DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 1),
                getResources().getColor(R.color.bg)));
        remarkText.setHint(getString(R.string.inputdanweibeizhu));
        TextView tipTV = (TextView) content.findViewById(R.id.tv_tip);
        tipTV.setText(getString(R.string.add_remark_tip));
        tipTV.setVisibility(View.VISIBLE);
        Button submit = (Button) content.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) content.findViewById(R.id.dialogcancel);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendNote = remarkText.getText().toString().trim();
                if (!JsonUtils.isEmpty(sendNote)) {
                    rejectDialog.dismiss();
                    Map<String, String> parms = new HashMap<>();
                    parms.put("note", sendNote);
                    parms.put("orderId", paicheBean.getOrderId());
                    HttpRequestTask2 task = new HttpRequestTask2(NewRentDiaoduSentDetailsActivity.this, null);
                    task.setRequestType(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> result, Map<String, String> header) {
                            String requestResult = (String) result.get("result");
                            String message = (String) result.get("message");
                            CommonUtils.showToast(NewRentDiaoduSentDetailsActivity.this, "" + message);
                            // The server message is shown whatever the outcome, and only a success
                            // result closes this screen.
                            if (!JsonUtils.isEmpty(requestResult) && TextUtils.equals("success", requestResult)) {
                                finish();
                            }
                        }
                    });
                    task.execute(ApiUrls.addRemarkUrl, parms);
                } else {
                    showToast(R.string.inputdanweibeizhu);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for all clickable views on the screen and in the popup, chosen by view
        // id. Note that the update button starts re-dispatch while the modify button opens the
        // order modify screen.
        int i = v.getId();
        if (i == R.id.update) {
            startModifyDispatch();

        } else if (i == R.id.chedan) {
            showWithdrawDialog();

        } else if (i == R.id.ll_add_remark) {
            showRemarkDialog();

        } else if (i == R.id.ll_attach) {
            // Opens the attachment list only when the last load found non-image attachments;
            // otherwise the nodatanowattach toast is shown.
            if (attachmentList != null && attachmentList.size() != 0) {
                RentAttachListActivity.start(this, attachmentList);
            } else {
                showToast(R.string.nodatanowattach);
            }

        } else if (i == R.id.iv_show_message) {
            // The show and hide arrows swap the visibility of the extra-details block and of each
            // other; the separator line is hidden in both cases.
            hideLayout.setVisibility(View.VISIBLE);
            showMessageImage.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            hideMessageImage.setVisibility(View.VISIBLE);

        } else if (i == R.id.iv_hide_message) {
            hideLayout.setVisibility(View.GONE);
            showMessageImage.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            hideMessageImage.setVisibility(View.GONE);

        } else if (i == R.id.ll_location) {
            // Passes the slim car copies built during the last load, so before a load succeeds the
            // location screen receives an empty list.
            if (paicheBean != null) {
                RentDiaoDuCarLocationActivity.startWithDeploySign(NewRentDiaoduSentDetailsActivity.this, paicheBean.getOrderId(),
                        orderCarList, deploySign);
            }

        } else if (i == R.id.modify) {
            // Forwards the cached order map from the last successful load, which is null before
            // one, together with the canUpdateCarType flag and the shared callback.
            RentDiaoModifyOrderActivity.start(this, orderMap, paicheBean, roleType, organId, userId, callback, canUpdateCarType);

        } else if (i == R.id.ll_action_list) {
            // The popup is dismissed after the history screen has been started, so both happen on
            // one tap.
            openOrderLog();
            if (actionPopup != null) {
                actionPopup.dismiss();
            }

        } else if (i == R.id.ll_share) {
            shareDetail();

        } else if (i == R.id.ll_main) {
            if (actionPopup != null) {
                actionPopup.dismiss();
            }

        } else if (i == R.id.acitionbar_right_image) {
            togglePopup();

        }
    }

    private void togglePopup() {

        // Opens the popup when closed and closes it when open. Before showing, its width is fixed
        // to 120dp; on Android N and later the anchor's global visible rect is read first, and
        // both branches then show the popup as a drop-down under the right action-bar image.
        if (actionPopup != null) {
            if (actionPopup.isShowing()) {
                actionPopup.dismiss();
            } else {
                actionPopup.setWidth(DensityUtils.dp2px(getApplicationContext(), 120));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //获取Rect对象，才能获取到中心点的坐标
                    Rect rect = new Rect();
                    //中心点存放在rect.left/top/right/bottom中.要获取中心坐标，按公式自行计算
                    actionbarRightImage.getGlobalVisibleRect(rect);
                    actionPopup.showAsDropDown(actionbarRightImage);
                } else {
                    actionPopup.showAsDropDown(actionbarRightImage);
                }
            }
        }
    }

    private void shareDetail() {
        // Captures the scroll view content with ScreenshotHelper and shares the saved file; an
        // empty path means nothing is shared and no message appears.
        String path = ScreenshotHelper.getInstance().captureScreenshot(NewRentDiaoduSentDetailsActivity.this, scrollView);
        if (!JsonUtils.isEmpty(path)) {
            ScreenshotHelper.getInstance().shareImage(NewRentDiaoduSentDetailsActivity.this, path);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so no EventBus event reaches a
        // destroyed activity.
        super.onDestroy();
        // 解绑订阅者
        EventBus.getDefault().unregister(this);
        // Clearing the static callback drops the reference to the caller; because the field is
        // shared, this also clears it for any other instance of this screen that is still open.
        if (NewRentDiaoduSentDetailsActivity.callback != null) {

            NewRentDiaoduSentDetailsActivity.callback = null;
        }
        if (rejectDialog != null) {
            rejectDialog.dismiss();
            rejectDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    /**
     * Sets the scroll view's bottom margin, keeping the other margins at zero; initViews uses 48dp
     * while the bottom bar is shown and 0 when it is hidden.
     */
    private void setScrollBottomMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        scrollView.setLayoutParams(params);
    }

}
