/*
 * Displays a vehicle repair and maintenance application for review, and lets the user approve or
 * reject it, cancel it, or open screens to edit it, change its project or view its history. The
 * start launcher packs the application id, task id, quote order id and display flags into the
 * intent. onCreate reads the logged-in user from preferences, then reads those extras, then calls
 * loadDetail, which requests the application detail and, right after it, the latest quote when a
 * quote order id exists. The response callbacks turn nested JSON strings into maps and bind them
 * through bindApplyInfo and bindQuote, showing or hiding sections by server switch values and by
 * whether lists are empty. The auditor list kept from the detail response feeds the seal panel of
 * the verify dialog, whose confirm button can upload a signature before it posts the decision.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.adapter.BidCompanyAdapter;
import com.obvoto.careasy.weibao.adapter.CostListAdapter;
import com.obvoto.careasy.weibao.adapter.MaintenanceCostAdapter;
import com.obvoto.careasy.weibao.adapter.OtherFeeAdapter;
import com.obvoto.careasy.weibao.adapter.WrapListAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;
import com.obvoto.careasy.weibao.bean.WeiBaoModifyEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoSealBean;
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeModifyProjectFinishEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoWrapBean;
import com.obvoto.careasy.weibao.fee.ApplyFilePresenter;
import com.obvoto.careasy.weibao.fee.ApplyStatusViewHelper;
import com.obvoto.careasy.weibao.fee.ApprovalErrorHandler;
import com.obvoto.careasy.weibao.fee.AttachmentView;
import com.obvoto.careasy.weibao.fee.SealSignPanel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiBaoShenHeDetailActivity extends BaseActivity {

    @BindView(R.id.applyno)
    TextView applyno;//申请单号

    @BindView(R.id.tv_apply_organ_name)
    TextView tvApplyOrganName;//申请机构名称

    @BindView(R.id.tv_carno)
    TextView tvCarno;//车牌号

    @BindView(R.id.tv_brand)
    TextView tvBrand;//品牌

    @BindView(R.id.tv_mile)
    TextView tvMile;//里程数

    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;//购置时间

    @BindView(R.id.tv_weixiu)
    TextView tvWeixiu;//维修内容

    @BindView(R.id.tv_baoyang)
    TextView tvBaoyang;//保养内容

    @BindView(R.id.tv_arrive_type)
    TextView tvArriveType;//到达方式

    @BindView(R.id.tv_baojia_name)
    TextView tvBaojiaName;//报价机构名称

    @BindView(R.id.tv_baojia_type)
    TextView tvBaojiaType;//是否上报报价

    @BindView(R.id.tv_baojia_person)
    TextView tvBaojiaPerson;//报价人姓名

    @BindView(R.id.tv_baojia_person_phone)
    TextView tvBaojiaPersonPhone;//报价人电话

    @BindView(R.id.tv_in_time)
    TextView tvInTime;//预计进厂时间

    @BindView(R.id.tv_out_time)
    TextView tvOutTime;//预计出厂时间

    @BindView(R.id.tv_applyer)
    TextView tvApplyer;//申请人姓名

    @BindView(R.id.tv_applyer_phone)
    TextView tvApplyerPhone;//申请人电话

    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;//申请日期

    @BindView(R.id.tv_apply_dept_name)
    TextView tvApplyDeptName;//申请部门

    @BindView(R.id.tv_sender)
    TextView tvSender;//送车人姓名

    @BindView(R.id.tv_status)
    TextView tvStatus;//申请单状态

    /**
     * Bar holding the jujue and modify_project buttons; bindApplyInfo shows it only for non-new
     * applications opened with the bottom-button flag.
     */
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;

    /**
     * Bottom bar for a new application; visible only when isNewApply is true.
     */
    @BindView(R.id.ll_modify)
    LinearLayout llModify;

    /**
     * Bottom bar holding the cancel button; its visibility follows canCancel for non-new
     * applications.
     */
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;

    /**
     * Whole-order discount as a percentage, set by bindQuote from the offer's rebate fraction.
     */
    @BindView(R.id.tv_allDiscount)
    TextView tvAllDiscount;

    /**
     * Whole-order total cost with the yuan suffix, set by bindQuote.
     */
    @BindView(R.id.tv_fee)
    TextView tvFee;

    @BindView(R.id.gv_repair)
    NoScrollListView lvWeixu;//维修报价

    @BindView(R.id.lv_peijian)
    NoScrollListView lvPeijian;//配件

    @BindView(R.id.lv_other_fee)
    NoScrollListView lvOtherFee;//其它费用

    @BindView(R.id.listview_company_name)
    NoScrollListView listviewCompanyName;//投标公司

    /**
     * Status icon; ApplyStatusViewHelper.showStatus fills it together with tvStatus.
     */
    @BindView(R.id.iv_state)
    ImageView ivState;  //审批状态

    /**
     * Opens the verify dialog with isAgree false; bindApplyInfo sets its situation to 4.
     */
    @BindView(R.id.jujue)
    MiddleButton jujue;

    /**
     * Opens WeiBaoModifyProjectActivity; loadDetail shows it when any of the three update switches
     * allows it.
     */
    @BindView(R.id.modify_project)
    MiddleButton modify_project;

    @BindView(R.id.ll_company)
    LinearLayout llCompany;//投标公司

    /**
     * Quote section, shown only when the quote response contains an applyOfferDTO.
     */
    @BindView(R.id.ll_baojia)
    LinearLayout llBaojia;

    /**
     * Root content, kept out of sight until bindApplyInfo has bound a non-null application map.
     */
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;

    /**
     * Scroll area whose layout params initData replaces so that it ends above whichever bottom bar
     * will be shown.
     */
    @BindView(R.id.centent)
    ScrollView centent;

    /**
     * Whole-order discount row, hidden when the hideRabate switch value is YES.
     */
    @BindView(R.id.ll_modify_all_discount)
    LinearLayout llAllDiscount;

    /**
     * Receives a top margin equal to the status bar height on KitKat and later.
     */
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;//维修内容

    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;//保养内容

    @BindView(R.id.ll_weixiu_baojia)
    LinearLayout llWeixiuBaojia;//维修项报价

    @BindView(R.id.ll_peijian)
    LinearLayout llPeijian;//配件报价列表

    @BindView(R.id.ll_other_fee)
    LinearLayout llOtherFee;//其它费用列表

    @BindView(R.id.ll_wrap)
    LinearLayout llWrap;//维修包报价列表


    @BindView(R.id.lv_wrap)
    NoScrollListView lvWrap;//维修包报价列表


    @BindView(R.id.pic_gridView)
    NoScrollGridView picgridView;//图片展示列表

    @BindView(R.id.ll_pic)
    LinearLayout llPic;

    @BindView(R.id.ll_base_message)
    LinearLayout llBaseMessage;

    @BindView(R.id.tv_base_message_arrow)
    TextView tvBaseMessageArrow;
    @BindView(R.id.iv_base_message_arrow)
    ImageView ivBaseMessageArrow;
    /**
     * Flips on each tap of rl_base_message_arrow; when it becomes true, llBaseMessage is hidden.
     * It starts false, so the first tap hides the section.
     */
    private boolean baseMessageExpanded = false;

    @BindView(R.id.ll_last_weibao)
    LinearLayout llLastWeibao;

    @BindView(R.id.ll_last_weibao_message)
    LinearLayout llLastWeibaoMessage;

    @BindView(R.id.divide_last_weibao)
    View divideLastWeibao;

    @BindView(R.id.ll_last_wixiu)
    LinearLayout llLastWixiu;

    @BindView(R.id.rl_last_weibao_message_arrow)
    RelativeLayout rlLastWeibaoMessageArrow;
    @BindView(R.id.tv_last_weibao_message_arrow)
    TextView tvLastWeibaoMessageArrow;
    @BindView(R.id.iv_last_weibao_message_arrow)
    ImageView ivLastWeibaoMessageArrow;
    /**
     * Same toggle pattern as baseMessageExpanded, but for llLastWeibaoMessage.
     */
    private boolean lastWeibaoMessageExpanded = false;

    @BindView(R.id.tv_last_weixiu_time)
    TextView tvLastWeixiuTime;
    @BindView(R.id.tv_last_weixiu_mile)
    TextView tvLastWeixiuMile;
    @BindView(R.id.tv_last_weixiu_name)
    TextView tvLastWeixiuName;

    @BindView(R.id.tv_last_baoyang_time)
    TextView tvLastBaoyangTime;
    @BindView(R.id.tv_last_baoyang_mile)
    TextView tvLastBaoyangMile;
    @BindView(R.id.tv_last_baoyang_name)
    TextView tvLastBaoyangName;

    @BindView(R.id.ll_baojia_message)
    LinearLayout llBaojiaMessage;

    @BindView(R.id.tv_baojia_message_arrow)
    TextView tvBaojiaMessageArrow;
    @BindView(R.id.iv_baojia_message_arrow)
    ImageView ivBaojiaMessageArrow;
    /**
     * Same toggle pattern as baseMessageExpanded, but for llBaojiaMessage.
     */
    private boolean baojiaMessageExpanded = false;

    @BindView(R.id.ll_baojia_pic)
    LinearLayout llBaojiaPic;

    @BindView(R.id.gv_baojia)
    NoScrollGridView gvBaojia;

    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;

    /**
     * Bound to this activity in onCreate and given the application and quote ids in initData for
     * its attachment clicks.
     */
    private AttachmentView costDataLoader = new AttachmentView();

    //部件报价
    private MaintenanceCostAdapter partAdapter;

    //其它费用
    private OtherFeeAdapter otherFeeAdapter;

    //维修项目报价
    private CostListAdapter repairAdapter;

    //维修包报价
    private WrapListAdapter wrapAdapter;

    //申请ID
    private String applyId;

    //用户id
    private String applyUserId;
    /**
     * Logged-in user's real name from preferences; it is sent as both the user name and the real
     * name in the cancel and verify requests.
     */
    private String applyUserName;

    //机构Id
    private String organId;

    //任务id
    private String taskId;

    //报价单号
    private String applyOrderId;

    //申请人电话
    private String applyUserPhone;
    //送车电话
    private String sendUserPhone;
    //报价人电话
    private String baojiaPersonPhone;

    /**
     * Defaults to true when the intent lacks the extra; it decides the approve/reject bar for
     * non-new applications.
     */
    private boolean showBottomButton;
    /**
     * When true, it takes precedence over the other two flags in both initData and bindApplyInfo.
     */
    private boolean isNewApply;
    /**
     * Shows the cancel bar for non-new applications, independently of showBottomButton.
     */
    private boolean canCancel;

    /**
     * Holds whichever cancel or verify dialog was created last, so onDestroy can dismiss it.
     */
    private Dialog dialog;

    /**
     * Passed through from the launcher and sent only with the quote request.
     */
    private String areaId;
    /**
     * Status from the intent; bindApplyInfo fills it from the server only while it is empty.
     */
    private String status;

    /**
     * Handed to SealSignPanel when the verify dialog opens; it is empty until the first detail
     * load succeeds.
     */
    private List<WeiBaoSealBean> auditorList = new ArrayList<>();
    /**
     * Refilled from the detail response's approverList on every successful load.
     */
    private List<WeiBaoSealBean> approverList = new ArrayList<>();

    /**
     * Initialised in onCreate; loadDetail's callback calls showFiles on it with the log and file
     * lists.
     */
    private ApplyFilePresenter fileUploadHelper = new ApplyFilePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is added, otherwise Android refuses the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before super.onCreate runs, so the base activity's creation already sees the
        // value false.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weibao_car_easy_re_weibao_shenhe_new_detail);

        // Must come after setContentView because the bound fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy; the two @Subscribe methods below receive the
        // events.
        EventBus.getDefault().register(this);


        // Both helpers are bound before loading starts, because the detail callback and initData
        // call into them.
        fileUploadHelper.init(this);
        costDataLoader.bindLayout(this);

        // Order matters: readUserInfo supplies userId and organId, initData supplies applyId,
        // applyOrderId and areaId, and loadDetail sends all of them.
        readUserInfo();

        initData();

        loadDetail();
    }

    private void readUserInfo() {
        // Missing keys come back as empty strings, and those are sent to the server unchanged.
        SharedPreferences userInfo = CommonUtils.getPreferences(this, "user_info_car");
        organId = userInfo.getString("organid", "");
        applyUserId = userInfo.getString("applyUserId", "");
        applyUserName = userInfo.getString("applyUserRealName", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        // Only the most recently created dialog is held here; an earlier one was replaced when the
        // field was reassigned.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // An adapter exists only if its list was non-empty in the last bindQuote, hence each null
        // check.
        if (partAdapter != null) {
            partAdapter.dismissDialog();
        }
        if (otherFeeAdapter != null) {
            otherFeeAdapter.dismissDialog();
        }
        if (repairAdapter != null) {
            repairAdapter.dismissDialog();
        }
        if (wrapAdapter != null) {
            wrapAdapter.dismissDialog();
        }
    }


    /**
     * Finishes this screen when an edit completes; the cancel success in showCancelDialog posts
     * this event too, and this activity receives it while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoModifyEvent bean) {
        finish();
    }

    //修改项目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoShenHeModifyProjectFinishEvent event) {
        loadDetail();//修改项目之后重新载入页面详情
    }


    /**
     * Each argument goes into an extra under the key that initData reads; showHistory is written
     * under mIsShowHistory.
     */
    public static void start(Context context, String applyId, String taskId, boolean showBottomButton, boolean showHistory, boolean isNewApply, String applyOrderId, boolean canCancel, String areaId, String status) {
        Intent intent = new Intent(context, WeiBaoShenHeDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mIsShowBottomButton", showBottomButton);
        intent.putExtra("mIsShowHistory", showHistory);
        intent.putExtra("mIsNewApply", isNewApply);
        intent.putExtra("applyOrderId", applyOrderId);
        intent.putExtra("mCanCancel", canCancel);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            taskId = intent.getStringExtra("taskId");
            applyOrderId = intent.getStringExtra("applyOrderId");
            showBottomButton = intent.getBooleanExtra("mIsShowBottomButton", true);
            isNewApply = intent.getBooleanExtra("mIsNewApply", false);
            canCancel = intent.getBooleanExtra("mCanCancel", false);
            areaId = intent.getStringExtra("areaId");
            status = intent.getStringExtra("status");

            // The new params fill the parent and anchor the scroll view above one bar, checked in
            // the order isNewApply, showBottomButton, canCancel; when none applies, the layout's
            // own params stay.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (isNewApply) {
                //新申请
                params.addRule(RelativeLayout.ABOVE, R.id.ll_modify);
                centent.setLayoutParams(params);
            } else {
                if (showBottomButton) {
                    //有驳回同意按钮
                    params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
                    centent.setLayoutParams(params);
                } else if (canCancel) {
                    params.addRule(RelativeLayout.ABOVE, R.id.ll_cancel);
                    centent.setLayoutParams(params);
                }
            }

            // Pushes llAll down by the status bar height so the page starts below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params1.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
                llAll.setLayoutParams(params1);
            }

            // Runs after applyId and applyOrderId are read, so the attachment view gets the real
            // ids.
            costDataLoader.setOnAttachClick(this, applyId, applyOrderId);
        }
    }

    /**
     * 加载申请单详情
     */
    private void loadDetail() {
        // A fresh task per load; the second constructor argument is null here.
        final HttpRequestTask process = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", applyUserId);
        params.put("organId", organId);
        params.put("applyId", applyId);
        params.put("isNeedInterceptUrl", "YES");
        // When the deploy mode is set, deploySign is the current organ id for organ deployment and
        // the current user id otherwise; without a mode, CommonUtils.putDeploySign fills the key.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }

        // Request mode 0 is used without a quote order id and mode 2 with one; what each mode does
        // is defined by HttpRequestTask.
        if (JsonUtils.isEmpty(applyOrderId)) {
            process.setRequestMode(0);
        } else {
            process.setRequestMode(2);
        }

        process.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    // Any exception in here, for example a null result or message, lands in the
                    // catch below and shows the system_error toast instead.
                    String status = (String) result.get("result");
                    if (status.equals("success")) {
                        // The model is a JSON string whose nested objects are strings too, which
                        // is why each level goes through JsonUtils.toMap again.
                        Map<String, Object> mapAll = JsonUtils.toMap((String) result.get("model"));
                        String auditorListStr = (String) mapAll.get("auditorList");
                        // These lists are cleared and refilled on each load. They are read later
                        // by the verify dialog's seal panel.
                        List<WeiBaoSealBean> mAuditorList = JsonUtils.fromJson(auditorListStr, new TypeToken<List<WeiBaoSealBean>>() {
                        });
                        auditorList.clear();
                        auditorList.addAll(mAuditorList);

                        String approverListStr = (String) mapAll.get("approverList");
                        List<WeiBaoSealBean> mApproverList = JsonUtils.fromJson(approverListStr, new TypeToken<List<WeiBaoSealBean>>() {
                        });
                        approverList.clear();
                        approverList.addAll(mApproverList);


                        // Each switch arrives as its own JSON object string carrying a switchValue
                        // field.
                        Map<String, Object> isUpdateOrgan_1 = JsonUtils.toMap((String) mapAll.get("isUpdateOrgan"));
                        Map<String, Object> isUpdateProject_1 = JsonUtils.toMap((String) mapAll.get("isUpdateProject"));
                        Map<String, Object> mapQuote = JsonUtils.toMap((String) mapAll.get("hideUpdateQuoteSwitch"));
                        boolean isUpdateOrgan_1s = false;
                        boolean isUpdateProject_1s = false;
                        boolean isBtnShow = false;
                        //是否显示修改机构开关
                        if (isUpdateOrgan_1 != null) {
                            String IsUpdateOrgan_1 = (String) isUpdateOrgan_1.get("switchValue");
                            if (!JsonUtils.isEmpty(IsUpdateOrgan_1) && TextUtils.equals("YES", IsUpdateOrgan_1)) {
                                isUpdateOrgan_1s = true;
                            }
                        }

                        //是否显示修改项目开关
                        if (isUpdateProject_1 != null) {
                            String IsUpdateProject_1 = (String) isUpdateProject_1.get("switchValue");
                            if (!JsonUtils.isEmpty(IsUpdateProject_1) && TextUtils.equals("YES", IsUpdateProject_1)) {
                                isUpdateProject_1s = true;
                            }
                        }

                        //是否隐藏修改报价按钮开关(NO时显示)
                        if (mapQuote != null) {
                            String hideUpdateQuoteSwitch = (String) mapQuote.get("switchValue");
                            if (TextUtils.equals("NO", hideUpdateQuoteSwitch)) {
                                isBtnShow = true;
                            }
                        } else {
                            isBtnShow = true;
                        }

                        //修改项目按钮显示
                        if (isUpdateOrgan_1s || isUpdateProject_1s || isBtnShow) {
                            modify_project.setVisibility(View.VISIBLE);
                        } else {
                            modify_project.setVisibility(View.GONE);
                        }

                        //加载上次维修信息
                        Map<String, Object> lastRepairInfoMap = JsonUtils.toMap((String) mapAll.get("lastRepairInfo"));
                        if (lastRepairInfoMap != null) {
                            //上次维修
                            String lastRepair = (String) lastRepairInfoMap.get("lastRepair");
                            //上次保养
                            String lastMaintain = (String) lastRepairInfoMap.get("lastMaintain");

                            //上次维修
                            if (!JsonUtils.isEmpty(lastRepair)) {
                                Map<String, Object> lastRepairMap = JsonUtils.toMap(lastRepair);
                                if (lastRepairMap != null) {
                                    String lastRepairTime = (String) lastRepairMap.get("lastRepairTime");
                                    String lastRepairMile = (String) lastRepairMap.get("lastRepairMile");
                                    String CATEGORY = (String) lastRepairMap.get("CATEGORY");
                                    tvLastWeixiuTime.setText(StringDisplayUtil.nullToDash(lastRepairTime));
                                    // The km suffix is appended after nullToDash, so a missing
                                    // mileage shows the dash followed by the unit.
                                    tvLastWeixiuMile.setText(StringDisplayUtil.nullToDash(lastRepairMile) + getString(R.string.km));
                                    tvLastWeixiuName.setText(StringDisplayUtil.nullToDash(CATEGORY));
                                }
                            }

                            //上次保养
                            if (!JsonUtils.isEmpty(lastMaintain)) {
                                Map<String, Object> lastMaintainMap = JsonUtils.toMap(lastMaintain);
                                if (lastMaintainMap != null) {
                                    String lastRepairTime = (String) lastMaintainMap.get("lastRepairTime");
                                    String lastRepairMile = (String) lastMaintainMap.get("lastRepairMile");
                                    String CATEGORY = (String) lastMaintainMap.get("CATEGORY");
                                    tvLastBaoyangTime.setText(StringDisplayUtil.nullToDash(lastRepairTime));
                                    tvLastBaoyangMile.setText(StringDisplayUtil.nullToDash(lastRepairMile) + getString(R.string.km));
                                    tvLastBaoyangName.setText(StringDisplayUtil.nullToDash(CATEGORY));
                                }
                            }

                            // Four cases: neither record hides the block; both show the repair
                            // part, the divider and the arrow; exactly one shows only that part,
                            // without divider or arrow.
                            if (JsonUtils.isEmpty(lastRepair) && JsonUtils.isEmpty(lastMaintain)) {
                                //如果上次维修和上次保养信息都为空，则隐藏最近一次维修保养栏目
                                llLastWeibao.setVisibility(View.GONE);
                            } else {
                                //显示最近一次维修保养栏目
                                llLastWeibao.setVisibility(View.VISIBLE);

                                // Here llLastWeibaoMessage keeps its current visibility, so it
                                // stays whatever the arrow toggle last left it.
                                if (!JsonUtils.isEmpty(lastRepair) && !JsonUtils.isEmpty(lastMaintain)) {
                                    //上次维修和上次保养信息都不为空

                                    //显示展开按钮
                                    rlLastWeibaoMessageArrow.setVisibility(View.VISIBLE);
                                    //显示上次维修栏目
                                    llLastWixiu.setVisibility(View.VISIBLE);
                                    //显示分割线
                                    divideLastWeibao.setVisibility(View.VISIBLE);
                                    //显示展开按钮
                                    rlLastWeibaoMessageArrow.setVisibility(View.VISIBLE);
                                } else if (!JsonUtils.isEmpty(lastRepair)) {
                                    //上次维修不为空显示上次维修栏目
                                    llLastWixiu.setVisibility(View.VISIBLE);
                                    //隐藏上次保养栏目
                                    llLastWeibaoMessage.setVisibility(View.GONE);
                                    //隐藏分割线
                                    divideLastWeibao.setVisibility(View.GONE);
                                    //隐藏展开按钮
                                    rlLastWeibaoMessageArrow.setVisibility(View.GONE);

                                } else if (!JsonUtils.isEmpty(lastMaintain)) {
                                    //上次保养不为空显示上次保养栏目
                                    llLastWeibaoMessage.setVisibility(View.VISIBLE);
                                    //隐藏上次维修栏目
                                    llLastWixiu.setVisibility(View.GONE);
                                    //隐藏分割线
                                    divideLastWeibao.setVisibility(View.GONE);
                                    //隐藏展开按钮
                                    rlLastWeibaoMessageArrow.setVisibility(View.GONE);

                                }
                            }

                        } else {
                            // Without any lastRepairInfo object, the whole last-maintenance block
                            // is hidden.
                            llLastWeibao.setVisibility(View.GONE);
                        }

                        //加载申请详情
                        Map<String, Object> mapApplyBaseDTO = JsonUtils.toMap((String) mapAll.get("applyBaseDTO"));
                        // bindApplyInfo does nothing when the map is null; the file fields below
                        // are read from the same map afterwards.
                        bindApplyInfo(mapApplyBaseDTO);

                        //加载业务操作信息
                        String mLogList = (String) mapAll.get("logDTOList");
                        //加载审批文件信息
                        String accidentFileList = (String) mapApplyBaseDTO.get("checkFileList");
                        String accidentDocmentList = (String) mapApplyBaseDTO.get("checkDocmentList");
                        String awardConfirmationFileList = (String) mapApplyBaseDTO.get("signFileList");
                        String awardConfirmationDocmentList = (String) mapApplyBaseDTO.get("signDocmentList");
                        String afterRepairFileList = (String) mapApplyBaseDTO.get("acceptFileList");

                        // The logs and the check and sign file and document lists are handed to
                        // the helper, which renders them.
                        fileUploadHelper.showFiles(WeiBaoShenHeDetailActivity.this, mLogList, accidentFileList, accidentDocmentList, awardConfirmationFileList, awardConfirmationDocmentList);

                        // Quote attachments come from the top-level model rather than from
                        // applyBaseDTO, and they fill the gallery inside the quote section.
                        List<WeiBaoFuJianBean> accessoryFileLists = JsonUtils.fromJson((String) mapAll.get("accessoryFileList"), new TypeToken<List<WeiBaoFuJianBean>>() {
                        });

                        if (accessoryFileLists != null && accessoryFileLists.size() != 0) {
                            llBaojiaPic.setVisibility(View.VISIBLE);
                            List<ImageDetailBean> baojiaThumbBeanList = new ArrayList<>();
                            // Each file is reduced to its URL inside an ImageDetailBean, keeping
                            // the server order.
                            for (int i = 0; i < accessoryFileLists.size(); i++) {
                                ImageDetailBean bean = new ImageDetailBean();
                                bean.setImgUrl(accessoryFileLists.get(i).getUrl());
                                baojiaThumbBeanList.add(bean);
                            }
                            ImagePreviewAdapter adapter = new ImagePreviewAdapter(WeiBaoShenHeDetailActivity.this, baojiaThumbBeanList, true);
                            gvBaojia.setAdapter(adapter);
                        } else {
                            llBaojiaPic.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-success result shows the server's message and leaves the current
                        // views as they are.
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));

                }
            }
        });
        process.execute(ApiUrls.repairApplyInfoUrl, params);

        //维修报价
        loadApplyOrder();

    }

    /**
     * 加载维修报价详情
     */
    private void loadApplyOrder() {
        // Without a quote order id, no request is made and only the bidding company section is
        // shown.
        if (!JsonUtils.isEmpty(applyOrderId)) {
            //报价单存在
            HttpRequestTask process = new HttpRequestTask(this, null);
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("applyOrderId", applyOrderId);
            params.put("areaId", areaId);
            params.put("applyId", applyId);
            // Both isNeedInterceptUrl and newVersion are sent as YES, together with the quote,
            // area and application ids.
            params.put("newVersion", "YES");
            process.setRequestMode(0);
            process.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    // Parsing and binding failures, including a non-numeric rebate or cost in
                    // bindQuote, end in the system_error toast.
                    try {
                        String status = (String) result.get("result");
                        if (status.equals("success")) {
                            Map<String, Object> model = JsonUtils.toMap((String) result.get("model"));
                            bindQuote(model);
                        } else {
                            showToast(result.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));

                    }
                }
            });
            process.execute(ApiUrls.repairLastQuoteUrl, params);
        } else {
            llCompany.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定维修报价信息
     */
    private void bindQuote(Map<String, Object> quoteMap) {
        // A null model changes nothing, so any quote views bound earlier stay as they were.
        if (quoteMap != null) {
            String autopartRate = (String) quoteMap.get("autopartRate");
            //是否隐藏配件总折扣开关
            String hideAutopartRate = (String) quoteMap.get("hideAutopartRate");
            //是否隐藏整单折扣开关
            String hideRabate = (String) quoteMap.get("hideRabate");
            //报价单
            Map<String, Object> applyOrderMap = JsonUtils.toMap((String) quoteMap.get("applyOrderDTO"));
            Map<String, Object> hideRabateMap = JsonUtils.toMap(hideRabate);
            Map<String, Object> hideAutopartMap = JsonUtils.toMap(hideAutopartRate);
            Map<String, Object> autopartRateMap = JsonUtils.toMap(autopartRate);
            // Only a switchValue of exactly YES hides the whole-order discount row; a missing
            // switch or any other value shows it.
            if (hideRabateMap != null) {
                String hideRabateSwitch = (String) hideRabateMap.get("switchValue");
                if (!JsonUtils.isEmpty(hideRabateSwitch) && TextUtils.equals("YES", hideRabateSwitch)) {
                    llAllDiscount.setVisibility(View.GONE);
                } else {
                    llAllDiscount.setVisibility(View.VISIBLE);
                }
            } else {
                llAllDiscount.setVisibility(View.VISIBLE);
            }
            // Starts true and becomes false only when the hideAutopartRate switchValue is YES; the
            // value goes to all three cost adapters.
            boolean hideRabates = true;
            if (hideAutopartMap != null) {
                String hideAutopartRateSwitch = (String) hideAutopartMap.get("switchValue");
                if (!JsonUtils.isEmpty(hideAutopartRateSwitch) && TextUtils.equals("YES", hideAutopartRateSwitch)) {
                    hideRabates = false;
                } else {
                    hideRabates = true;
                }
            }
            // True only when a quote order id exists and the autopartRate switchValue is YES; it
            // goes to the part adapter with autopartDiscount.
            boolean switchValue = false;
            if (!JsonUtils.isEmpty(applyOrderId) && autopartRateMap != null) {
                String switchValueStr = (String) autopartRateMap.get("switchValue");
                if (!JsonUtils.isEmpty(switchValueStr) && TextUtils.equals("YES", switchValueStr)) {
                    switchValue = true;
                } else {
                    switchValue = false;
                }

            }
            if (applyOrderMap != null) {
                //报价服务单位名称
                String repairOrganName = (String) applyOrderMap.get("repairOrganName");
                tvBaojiaName.setText(StringDisplayUtil.nullToDash(repairOrganName));
                Map<String, Object> organBaseDTO = JsonUtils.toMap((String) applyOrderMap.get("organBaseDTO"));
                if (organBaseDTO != null) {
                    Map<String, Object> userBaseDTO = JsonUtils.toMap((String) organBaseDTO.get("userBaseDTO"));
                    if (userBaseDTO != null) {
                        //联系人名称
                        String realName = (String) userBaseDTO.get("realName");
                        tvBaojiaPerson.setText(StringDisplayUtil.nullToDash(realName));
                        //联系人手机号
                        baojiaPersonPhone = (String) userBaseDTO.get("phone");
                        if (!JsonUtils.isEmpty(baojiaPersonPhone)) {
                            tvBaojiaPersonPhone.setVisibility(View.VISIBLE);
                            tvBaojiaPersonPhone.setText(getString(R.string.leftbracket) + baojiaPersonPhone + getString(R.string.rightbracket));
                        } else {
                            tvBaojiaPersonPhone.setVisibility(View.GONE);
                        }
                    }
                }
                //报价内容
                Map<String, Object> applyOfferDTOMap = JsonUtils.toMap((String) applyOrderMap.get("applyOfferDTO"));
                // An offer means a quote exists, so the quote section replaces the bidding company
                // list.
                if (applyOfferDTOMap != null) {
                    llBaojia.setVisibility(View.VISIBLE);
                    llCompany.setVisibility(View.GONE);

                    String rabate = (String) applyOfferDTOMap.get("rebate");
                    // An empty rebate is treated as 1, which displays as 100 percent, meaning no
                    // discount.
                    if (JsonUtils.isEmpty(rabate)) {
                        rabate = "1";
                    }
                    // BigDecimal keeps the multiplication exact; for example, rebate 0.85 becomes
                    // 85.00, which DecimalUtils.formatNumber turns into the displayed number
                    // before the percent sign.
                    BigDecimal allRabateLong = new BigDecimal(rabate).multiply(new BigDecimal(100));
                    String allRabate = DecimalUtils.formatNumber(allRabateLong.doubleValue()) + getString(R.string.percent_sign);
                    tvAllDiscount.setText(allRabate);
                    //整单总价
                    String repairCost = (String) applyOfferDTOMap.get("cost");
                    // An empty cost is treated as 0, so the total shows 0 with the yuan suffix.
                    if (JsonUtils.isEmpty(repairCost)) {
                        repairCost = "0";
                    }
                    BigDecimal repairCostLong = new BigDecimal(repairCost);
                    repairCost = DecimalUtils.formatNumber(repairCostLong.doubleValue()) + getString(R.string.yuan);

                    tvFee.setText(repairCost);
                    String wrapList = (String) applyOfferDTOMap.get("wrapList");
                    String categoryList = (String) applyOfferDTOMap.get("categoryList");
                    String autopartList = (String) applyOfferDTOMap.get("autopartList");
                    String otherList = (String) applyOfferDTOMap.get("otherList");
                    String autopartDiscount = (String) applyOfferDTOMap.get("autopartRate");

                    //报价费用信息
                    List<WeiBaoCostBean> categoryCostList = JsonUtils.fromJson(categoryList, new TypeToken<List<WeiBaoCostBean>>() {
                    });
                    List<WeiBaoCostBean> autopartCostList = JsonUtils.fromJson(autopartList, new TypeToken<List<WeiBaoCostBean>>() {
                    });
                    List<WeiBaoCostBean> otherCostList = JsonUtils.fromJson(otherList, new TypeToken<List<WeiBaoCostBean>>() {
                    });
                    List<WeiBaoWrapBean> wrapCostList = JsonUtils.fromJson(wrapList, new TypeToken<List<WeiBaoWrapBean>>() {
                    });


                    // Adapters are created anew on every bind, replacing the fields that onDestroy
                    // later uses.
                    if (wrapCostList == null || wrapCostList.size() == 0) {
                        llWrap.setVisibility(View.GONE);
                    } else {
                        llWrap.setVisibility(View.VISIBLE);
                        wrapAdapter = new WrapListAdapter(this, wrapCostList);
                        lvWrap.setAdapter(wrapAdapter);
                    }

                    //维修报价列表为空，隐藏相关内容
                    if (categoryCostList == null || categoryCostList.size() == 0) {
                        llWeixiuBaojia.setVisibility(View.GONE);
                    } else {
                        llWeixiuBaojia.setVisibility(View.VISIBLE);
                        repairAdapter = new CostListAdapter(this, categoryCostList,  hideRabates);
                        lvWeixu.setAdapter(repairAdapter);
                    }

                    //配件列表为空，隐藏相关内容
                    if (autopartCostList == null || autopartCostList.size() == 0) {
                        llPeijian.setVisibility(View.GONE);
                    } else {
                        partAdapter = new MaintenanceCostAdapter(this, autopartCostList,  hideRabates, switchValue, autopartDiscount);
                        lvPeijian.setAdapter(partAdapter);
                        llPeijian.setVisibility(View.VISIBLE);
                    }

                    //其它费用列表为空，隐藏相关内容
                    if (otherCostList == null || otherCostList.size() == 0) {
                        llOtherFee.setVisibility(View.GONE);
                    } else {
                        otherFeeAdapter = new OtherFeeAdapter(this, otherCostList, hideRabates);
                        lvOtherFee.setAdapter(otherFeeAdapter);
                        llOtherFee.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With an order but no offer, discount and fee read zero and the bidding
                    // company list is shown instead.
                    tvAllDiscount.setText(0 + getString(R.string.percent_sign));
                    tvFee.setText(0 + getString(R.string.yuan));
                    llBaojia.setVisibility(View.GONE);
                    llCompany.setVisibility(View.VISIBLE);
                }
            } else {
                // Without applyOrderDTO, the quote section is hidden and the company list is
                // shown.
                llBaojia.setVisibility(View.GONE);
                llCompany.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 显示申请单信息
     */
    private void bindApplyInfo(Map<String, Object> approveBean) {
        if (approveBean != null) {
            //预计进厂时间
            String planInTime = (String) approveBean.get("sendCarTime");
            tvInTime.setText(StringDisplayUtil.nullToDash(planInTime));
            //预计出厂时间
            String planOutTime = (String) approveBean.get("acceptCarTime");
            tvOutTime.setText(StringDisplayUtil.nullToDash(planOutTime));
            //申请状态
            if (JsonUtils.isEmpty(status)) {
                status = (String) approveBean.get("status");
            }
            ApplyStatusViewHelper.showStatus(this, status, ivState, tvStatus, true);

            //申请单号
            String applySnStr = (String) approveBean.get("applySn");
            applyno.setText(StringDisplayUtil.nullToDash(applySnStr));
            String applyTime = (String) approveBean.get("dateCreated");
            // The creation time is parsed as date-time and shown to the minute; nullToDash covers
            // a null result from the formatter.
            tvApplyTime.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(applyTime))));
            //申请人
            String applyUserName = (String) approveBean.get("applyRealName");
            tvApplyer.setText(StringDisplayUtil.nullToDash(applyUserName));
            //申请部门
            String applyDepartmentName = (String) approveBean.get("applyDeptName");
            tvApplyDeptName.setText(StringDisplayUtil.nullToDash(applyDepartmentName));
            //申请人手机
            applyUserPhone = (String) approveBean.get("applyUserPhone");
            if (!JsonUtils.isEmpty(applyUserPhone)) {
                tvApplyerPhone.setVisibility(View.VISIBLE);
                tvApplyerPhone.setText(getString(R.string.leftbracket) + applyUserPhone + getString(R.string.rightbracket));
            } else {
                tvApplyerPhone.setVisibility(View.GONE);
            }
            //申请单位
            String fromOrganName = (String) approveBean.get("fromOrganName");
            tvApplyOrganName.setText(StringDisplayUtil.nullToDash(fromOrganName));
            String sendUserName = (String) approveBean.get("sendRealName");
            tvSender.setText(StringDisplayUtil.nullToDash(sendUserName));
            sendUserPhone = (String) approveBean.get("sendUserPhone");
            if (!JsonUtils.isEmpty(sendUserPhone)) {
                // The sender name is read back from the view after nullToDash, so a missing name
                // still gets the phone appended after the dash.
                String text = tvSender.getText().toString().trim();
                String phone = getString(R.string.leftbracket) + sendUserPhone + getString(R.string.rightbracket);
                SpannableString styledText = new SpannableString(text + phone);
                // Only the bracketed phone is coloured c1: a 3-character name and a 13-character
                // bracketed phone colour positions 3 to 16.
                styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)), text.length(), text.length() + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSender.setText(styledText);
                Drawable drawable = getResources().getDrawable(R.drawable.callphone);
                // setCompoundDrawables uses the bounds as given, so they are set to the drawable's
                // minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSender.setCompoundDrawables(null, null, drawable, null);
                tvSender.setCompoundDrawablePadding(2);
                tvSender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the sendUserPhone field when tapped, so it dials the number from
                        // the latest bind.
                        CommonUtils.callPhone(sendUserPhone, WeiBaoShenHeDetailActivity.this);
                    }
                });

            }
            Map<String, Object> map = JsonUtils.toMap((String) approveBean.get("applyCarDTO"));
            if (map != null) {
                //车牌号
                String carNo = (String) map.get("carNo");
                tvCarno.setText(StringDisplayUtil.nullToDash(carNo));
                //品牌型号
                String brandAndModel = StringDisplayUtil.nullToDash((String) map.get("brand")) + " " + StringDisplayUtil.nullToDash((String) map.get("model"));
                tvBrand.setText(StringDisplayUtil.nullToDash(brandAndModel));
                String buyTime = (String) map.get("buyTime");
                // A non-empty purchase time is reduced to its date part; an empty one goes
                // straight to nullToDash.
                if (!JsonUtils.isEmpty(buyTime)) {
                    tvBuyTime.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(buyTime))));
                } else {
                    tvBuyTime.setText(StringDisplayUtil.nullToDash(buyTime));
                }
                String mile = (String) map.get("mile");
                mile = StringDisplayUtil.nullToDash(mile) + getString(R.string.km);
                tvMile.setText(mile);

            }

            //维修保养类型
            String repairCostType = (String) approveBean.get("type");
            // A type outside these three values leaves both content rows as they were.
            if (JsonUtils.isEqual(repairCostType, "REPAIRANDMAINTAIN")) {
                //维修保养同时存在
                llWeixiu.setVisibility(View.VISIBLE);
                llBaoyang.setVisibility(View.VISIBLE);
            } else if (JsonUtils.isEqual(repairCostType, "REPAIR")) {
                //只有维修
                llWeixiu.setVisibility(View.VISIBLE);
                llBaoyang.setVisibility(View.GONE);
            } else if (JsonUtils.isEqual(repairCostType, "MAINTAIN")) {
                //只有保养
                llBaoyang.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
            }

            //维修内容
            String repairTitle = (String) approveBean.get("repairContent");
            tvWeixiu.setText(StringDisplayUtil.nullToDash(repairTitle));
            //保养内容
            String maintainTitle = (String) approveBean.get("maintainContent");
            tvBaoyang.setText(StringDisplayUtil.nullToDash(maintainTitle));
            //中标单位名称
            String orderCompanyStr = (String) approveBean.get("applyOrderList");
            // Bidding companies come from applyOrderList; an empty or missing list hides the
            // company list view.
            List<WeiBaoApplyOrderBean.ApplyOrderListBean> listBean = JsonUtils.fromJson(orderCompanyStr, new TypeToken<List<WeiBaoApplyOrderBean.ApplyOrderListBean>>() {
            });
            if (listBean == null || listBean.size() == 0) {
                listviewCompanyName.setVisibility(View.GONE);
            } else {
                BidCompanyAdapter companyAdapter = new BidCompanyAdapter(this, listBean, true);
                listviewCompanyName.setAdapter(companyAdapter);
                listviewCompanyName.setVisibility(View.VISIBLE);
            }

            //到达方式
            String arriveTypeStr = (String) approveBean.get("arriveType");
            // SEND, RECEIVE and TRAILERRECEIVE map to the three arrive strings; any other value
            // leaves the text unchanged.
            if (!JsonUtils.isEmpty(arriveTypeStr) && TextUtils.equals(arriveTypeStr, "SEND")) {
                tvArriveType.setText(getString(R.string.arrive0));
            } else if (!JsonUtils.isEmpty(arriveTypeStr) && TextUtils.equals(arriveTypeStr, "RECEIVE")) {
                tvArriveType.setText(getString(R.string.arrive1));
            } else if (!JsonUtils.isEmpty(arriveTypeStr) && TextUtils.equals(arriveTypeStr, "TRAILERRECEIVE")) {
                tvArriveType.setText(getString(R.string.arrive2));
            }
            //是否上报报价开关
            String isQuoteSwitchStr = (String) approveBean.get("isQuote");
            // Only an exact YES shows the yes string; empty or any other value shows no.
            if (!JsonUtils.isEmpty(isQuoteSwitchStr) && TextUtils.equals(isQuoteSwitchStr, "YES")) {
                tvBaojiaType.setText(getString(R.string.shi));
            } else {
                tvBaojiaType.setText(getString(R.string.fou));
            }

            String repairNote = (String) approveBean.get("repairNote");
            // The repair note takes precedence; the maintenance note is used only when the repair
            // note is empty.
            if (!JsonUtils.isEmpty(repairNote)) {
                tvBeizhu.setText(StringDisplayUtil.nullToDash(repairNote));
            } else {
                String maintainNotice = (String) approveBean.get("maintainNote");
                tvBeizhu.setText(StringDisplayUtil.nullToDash(maintainNotice));
            }


            //图片和附件展示列表
            List<WeiBaoFuJianBean> thumbBeanList = JsonUtils.fromJson((String) approveBean.get("applyFileList"), new TypeToken<List<WeiBaoFuJianBean>>() {
            });
            if (thumbBeanList == null || thumbBeanList.size() == 0) {
                llPic.setVisibility(View.GONE);
            } else {
                llPic.setVisibility(View.VISIBLE);
                List<ImageDetailBean> thumbUrlList = new ArrayList<>();
                for (int i = 0; i < thumbBeanList.size(); i++) {
                    ImageDetailBean bean = new ImageDetailBean();
                    bean.setImgUrl(thumbBeanList.get(i).getUrl());
                    thumbUrlList.add(bean);
                }
                ImagePreviewAdapter thumbAdapter = new ImagePreviewAdapter(this, thumbUrlList, true);
                picgridView.setAdapter(thumbAdapter);
            }

            //判断是否显示底部按钮
            if (isNewApply) {
                //显示新申请底部按钮
                llModify.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            } else {
                llModify.setVisibility(View.GONE);
                if (showBottomButton) {
                    bottomBar.setVisibility(View.VISIBLE);
                    // Both buttons get situation 4, whose styling is defined by MiddleButton.
                    jujue.setSituation(4);
                    modify_project.setSituation(4);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

                // Evaluated independently of showBottomButton, so the cancel and decision bars can
                // both be visible.
                if (canCancel) {
                    llCancel.setVisibility(View.VISIBLE);
                } else {
                    llCancel.setVisibility(View.GONE);
                }
            }
            // The page becomes visible only after a non-null application map has been bound.
            rlAll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * ButterKnife routes all of these ids to this one method, which switches on the clicked view's
     * id.
     */
    @OnClick({R.id.jujue, R.id.tv_baojia_person_phone,
            R.id.pifu, R.id.modify, R.id.tv_applyer_phone, R.id.cancel,
            R.id.modify_project, R.id.bt_back, R.id.tv_history,
            R.id.rl_base_message_arrow,
            R.id.rl_last_weibao_message_arrow,
            R.id.rl_baojia_message_arrow})
    public void onClick(View v) {
        int i = v.getId();
        // jujue opens the verify dialog with isAgree false and pifu with isAgree true; the flag
        // decides the hint, the required comment and operType.
        if (i == R.id.jujue) {
            showVerifyDialog(false);
        } else if (i == R.id.pifu) {
            showVerifyDialog(true);
        } else if (i == R.id.modify) {//修改申请单
            WeiBaoModifyOrderActivity.start(this, applyId);
        } else if (i == R.id.tv_applyer_phone) {//打电话给申请人
            // Dials the number stored by bindApplyInfo; the phone view is hidden when that number
            // is empty.
            CommonUtils.callPhone(applyUserPhone, WeiBaoShenHeDetailActivity.this);
        } else if (i == R.id.tv_baojia_person_phone) {//打电话给联系人
            CommonUtils.callPhone(baojiaPersonPhone, WeiBaoShenHeDetailActivity.this);
        } else if (i == R.id.cancel) {//取消申请单
            showCancelDialog();
        } else if (i == R.id.modify_project) {//修改项目
            WeiBaoModifyProjectActivity.start(this, applyId);

        } else if (i == R.id.bt_back) {
            finish();
        } else if (i == R.id.tv_history) {//查看审批历史
            WeiBaoHistoryActivity.start(this, applyId);
        } else if (i == R.id.rl_base_message_arrow) {
            // When the flag becomes true the section is hidden and the label reads zhankai with
            // the down arrow; when it becomes false the section returns with shouqi and the up
            // arrow.
            baseMessageExpanded = !baseMessageExpanded;
            if (baseMessageExpanded) {
                llBaseMessage.setVisibility(View.GONE);
                tvBaseMessageArrow.setText(getString(R.string.zhankai));
                ivBaseMessageArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            } else {
                llBaseMessage.setVisibility(View.VISIBLE);
                tvBaseMessageArrow.setText(getString(R.string.shouqi));
                ivBaseMessageArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            }
        } else if (i == R.id.rl_last_weibao_message_arrow) {
            lastWeibaoMessageExpanded = !lastWeibaoMessageExpanded;
            if (lastWeibaoMessageExpanded) {
                llLastWeibaoMessage.setVisibility(View.GONE);
                tvLastWeibaoMessageArrow.setText(getString(R.string.zhankai));
                ivLastWeibaoMessageArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            } else {
                llLastWeibaoMessage.setVisibility(View.VISIBLE);
                tvLastWeibaoMessageArrow.setText(getString(R.string.shouqi));
                ivLastWeibaoMessageArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);

            }
        } else if (i == R.id.rl_baojia_message_arrow) {
            baojiaMessageExpanded = !baojiaMessageExpanded;
            if (baojiaMessageExpanded) {
                llBaojiaMessage.setVisibility(View.GONE);
                tvBaojiaMessageArrow.setText(getString(R.string.zhankai));
                ivBaojiaMessageArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            } else {
                llBaojiaMessage.setVisibility(View.VISIBLE);
                tvBaojiaMessageArrow.setText(getString(R.string.shouqi));
                ivBaojiaMessageArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            }
        }
    }


    /**
     * 取消申请弹框
     */
    private void showCancelDialog() {
        // The cancel dialog reuses a common layout and is stored in the dialog field so onDestroy
        // can dismiss it.
        View contentView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this, contentView, 1.0f, 0.5f);
        TextView title = (TextView) contentView.findViewById(R.id.tv_content);
        Button cancel = (Button) contentView.findViewById(R.id.bt_cancle);
        Button confirm = (Button) contentView.findViewById(R.id.bt_sure);
        title.setText(R.string.weibao_cancel_tip);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request is sent, so the result is reported by
                // message only.
                dialog.dismiss();

                // The logged-in user's name is sent as both addUserName and addRealName.
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                params.put("addUserId", applyUserId);
                params.put("addUserName", applyUserName);
                params.put("addRealName", applyUserName);
                final HttpRequestTask2 process = new HttpRequestTask2(WeiBaoShenHeDetailActivity.this, null);
                process.setRequestMode(0);
                process.setCallback(new HttpRequestTask2.RequestCallback() {

                    @Override
                    public void onResponse(Map<String, Object> model, Map<String, String> headMap) {
                        try {
                            String result = (String) model.get("result");
                            String message = (String) model.get("message");
                            // On success, WeiBaoModifyEvent goes out to other subscribers, the
                            // server message is shown and the screen finishes; this activity also
                            // receives that event.
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                EventBus.getDefault().post(new WeiBaoModifyEvent());
                                // Prefixing with an empty string turns a null message into the
                                // text null rather than throwing.
                                CommonUtils.showMessage(WeiBaoShenHeDetailActivity.this, "" + message);
                                finish();
                            } else {
                                CommonUtils.showMessage(WeiBaoShenHeDetailActivity.this, "" + message);
                            }
                        } catch (Exception e) {
                            // Exceptions here are only printed, so a malformed response gives the
                            // user no feedback.
                            e.printStackTrace();
                        }
                    }
                });

                process.execute(ApiUrls.repairCancelApplyUrl, params);
            }
        });
    }

    /**
     * 通过或者驳回申请
     */
    private void showVerifyDialog(boolean isAgree) {
        View contentView = View.inflate(this, R.layout.car_easy_new_verify_dialog, null);

        // Replaces any earlier dialog in the field; the size factors are the same as for the
        // cancel dialog.
        dialog = CommonUtils.createDialog(this, contentView, 1.0f, 0.5f);

        final EditText commentEdit = (EditText) contentView.findViewById(R.id.edit_comment);
        // Rounded background with a 2 dp corner and a 1 dp stroke, filled and stroked in the bg
        // colour.
        Drawable drawable = DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dip2px(this, 2.0f),
                DensityUtils.dip2px(this, 1.0f),
                getResources().getColor(R.color.bg));
        commentEdit.setBackgroundDrawable(drawable);
        TextView titleOfcomment = (TextView) contentView.findViewById(R.id.verify_comment);
        titleOfcomment.setText(getString(R.string.shenhesug));
        titleOfcomment.getPaint().setFakeBoldText(true);

        TextView uploadtPic = (TextView) contentView.findViewById(R.id.upload_msg);//上传图片

        // Picture upload is not offered in this dialog, so the grid and its label are hidden.
        NoScrollGridView picGridView = (NoScrollGridView) contentView.findViewById(R.id.no_scroll_grid_view);
        picGridView.setVisibility(View.GONE);
        uploadtPic.setVisibility(View.GONE);

        if (isAgree) {
            commentEdit.setHint(R.string.car_easy_refueling_agree);
        } else {
            commentEdit.setHint(R.string.sendback4);
        }

        // Built over auditorList as it stands now, so opening the dialog before the detail has
        // loaded gives the panel an empty list.
        final SealSignPanel sealPanel = new SealSignPanel(auditorList);

        sealPanel.bindViews(contentView, this);

        Button cancel = (Button) contentView.findViewById(R.id.bt_cancel);
        cancel.setText(getString(R.string.returnback));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button confirm = (Button) contentView.findViewById(R.id.bt_sure);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While hasPhotos reports true, submission is blocked with the upload-not-finished
                // toast and the dialog stays open.
                if (sealPanel.hasPhotos()) {
                    showToast(getString(R.string.upload_not_finished));
                    return;
                }

                final String comment_str = commentEdit.getText().toString().trim();

                // applyOrderId may be null when the application has no quote; HashMap accepts the
                // null value.
                final Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                params.put("taskId", taskId);
                params.put("applyOrderId", applyOrderId);

                // Photo paths are added only when non-empty, so the key is missing rather than
                // empty.
                String imgUrlStr = sealPanel.getPhotoPaths();
                if (!JsonUtils.isEmpty(imgUrlStr))
                    params.put("imgUrlStr", imgUrlStr);

                // A non-empty path means a signature was saved; it is uploaded first and the
                // request is built in the upload callback.
                String signPath = sealPanel.saveSignature(getApplicationContext());
                if (!JsonUtils.isEmpty(signPath)) {
                    sealPanel.setResultCallback(new SealSignPanel.PathCallback() {
                        @Override
                        public void onPathReady(String path) {
                            // The path delivered by the upload callback becomes signImg, not the
                            // local file path.
                            params.put("signImg", path);

                            String sealUrls = sealPanel.getSealUrls();

                            if (!JsonUtils.isEmpty(sealUrls))
                                params.put("images", sealUrls);

                            // A rejection needs a comment while an approval does not; in this
                            // branch the check runs only after the signature upload has finished.
                            if (JsonUtils.isEmpty(comment_str) && !isAgree) {
                                ToastHelper.getInstance().showToast(WeiBaoShenHeDetailActivity.this, getString(R.string.sendback4));
                                return;
                            }

                            // The dialog is dismissed only after validation passes, so a rejection
                            // without a comment keeps it open for editing.
                            dialog.dismiss();

                            params.put("reason", comment_str);

                            // operType YES approves and NO rejects, following the button that
                            // opened the dialog.
                            if (isAgree) {
                                params.put("operType", "YES");
                            } else {
                                params.put("operType", "NO");
                            }
                            // The logged-in user from preferences is sent as the acting user.
                            params.put("userId", applyUserId);
                            params.put("userName", applyUserName);
                            params.put("realName", applyUserName);

                            final HttpRequestTask2 process = new HttpRequestTask2(WeiBaoShenHeDetailActivity.this, null);
                            process.setRequestMode(0);
                            process.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResponse(Map<String, Object> model, Map<String, String> headMap) {
                                    String result = (String) model.get("result");
                                    String message = (String) model.get("message");
                                    String code = (String) model.get("code");

                                    //回收签名图片
                                    sealPanel.recycleSignBitmap();

                                    // On success, WeiBaoShenHeEvent is posted, the message is
                                    // shown and the screen finishes.
                                    if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                        EventBus.getDefault().post(new WeiBaoShenHeEvent());
                                        CommonUtils.showMessage(WeiBaoShenHeDetailActivity.this, "" + message);
                                        finish();
                                    } else {
                                        // Code 200049 goes to ApprovalErrorHandler with the
                                        // message; any other failure just shows the message.
                                        if (JsonUtils.isEqual(code, "200049")) {
                                            new ApprovalErrorHandler().handle(message, WeiBaoShenHeDetailActivity.this);
                                        } else {
                                            CommonUtils.showMessage(WeiBaoShenHeDetailActivity.this, "" + message);
                                        }
                                    }
                                }
                            });

                            process.execute(ApiUrls.repairCheckUrl, params);
                        }
                    }).uploadImage(WeiBaoShenHeDetailActivity.this, signPath);
                } else {
                    // Without a signature the same steps run directly: seal URLs, comment check,
                    // dismiss, reason, operType, user fields and request.
                    String sealUrls = sealPanel.getSealUrls();

                    if (!JsonUtils.isEmpty(sealUrls))
                        params.put("images", sealUrls);

                    if (JsonUtils.isEmpty(comment_str) && !isAgree) {
                        ToastHelper.getInstance().showToast(WeiBaoShenHeDetailActivity.this, getString(R.string.sendback4));
                        return;
                    }

                    dialog.dismiss();

                    params.put("reason", comment_str);

                    if (isAgree) {
                        params.put("operType", "YES");
                    } else {
                        params.put("operType", "NO");
                    }
                    params.put("userId", applyUserId);
                    params.put("userName", applyUserName);
                    params.put("realName", applyUserName);

                    final HttpRequestTask2 process = new HttpRequestTask2(WeiBaoShenHeDetailActivity.this, null);
                    process.setRequestMode(0);
                    process.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResponse(Map<String, Object> model, Map<String, String> headMap) {
                            String result = (String) model.get("result");
                            String message = (String) model.get("message");
                            String code = (String) model.get("code");

                            //回收签名图片
                            sealPanel.recycleSignBitmap();

                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                EventBus.getDefault().post(new WeiBaoShenHeEvent());
                                CommonUtils.showMessage(WeiBaoShenHeDetailActivity.this, "" + message);
                                finish();
                            } else {
                                // Failures are split the same way as in the signature branch: code
                                // 200049 goes to ApprovalErrorHandler and the rest show the
                                // message.
                                if (JsonUtils.isEqual(code, "200049")) {
                                    new ApprovalErrorHandler().handle(message, WeiBaoShenHeDetailActivity.this);
                                } else {
                                    CommonUtils.showMessage(WeiBaoShenHeDetailActivity.this, "" + message);
                                }
                            }
                        }
                    });

                    // Both branches post to repairCheckUrl with the same keys, except that signImg
                    // is present only when a signature was uploaded.
                    process.execute(ApiUrls.repairCheckUrl, params);
                }
            }
        });
    }
}
