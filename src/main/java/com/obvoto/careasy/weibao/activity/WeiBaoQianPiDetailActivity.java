/*
 * Shows one repair or maintenance application in a single scrolling page and lets the user approve
 * it, send it back, cancel it or open the modify screen. onCreate binds the views, reads the user
 * ids from preferences and the application ids and button flags from the intent, then calls
 * loadDetail. loadDetail sends the application-detail request and, only when an order id is
 * present, a separate quote request. Their callbacks fill the page through showApplyInfo and
 * showOfferInfo. Exactly one of those two methods decides the bottom buttons: showApplyInfo when
 * there is no order id, showOfferInfo otherwise. The approve and send-back dialog posts to the
 * sign endpoint, uploading a drawn signature first when there is one. It uses the approver list
 * and the shared dialog field, which onDestroy dismisses.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.obvoto.careasy.weibao.R;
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
import com.obvoto.careasy.weibao.bean.WeiBaoWrapBean;
import com.obvoto.careasy.weibao.fee.ApplyFilePresenter;
import com.obvoto.careasy.weibao.fee.ApplyStatusViewHelper;
import com.obvoto.careasy.weibao.fee.AttachmentView;
import com.obvoto.careasy.weibao.fee.SealSignPanel;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiBaoQianPiDetailActivity extends BaseActivity {
    //基本信息
    @BindView(R.id.apply_info)
    TextView applyno;
    @BindView(R.id.ive_new_status)
    ImageView ivState;
    @BindView(R.id.tv_new_status)
    TextView tvStatus;
    @BindView(R.id.iv_base_message_arrow)
    ImageView ivBaseMessageArrow;
    @BindView(R.id.tv_base_message_arrow)
    TextView tvBaseMessageArrow;
    @BindView(R.id.ll_base_message)
    LinearLayout llBaseMessage;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_apply_dept_name)
    TextView tvApplyDeptName;
    @BindView(R.id.tv_applyer_phone)
    TextView tvApplyerPhone;
    @BindView(R.id.tv_apply_organ_name)
    TextView tvApplyOrganName;
    @BindView(R.id.tv_sender)
    TextView tvSender;

    //车辆信息
    @BindView(R.id.tv_in_time)
    TextView tvInTime;
    @BindView(R.id.tv_out_time)
    TextView tvOutTime;
    @BindView(R.id.tv_carno)
    TextView tvCarno;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;


    //报修保养
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;

    //之前报修保养
    @BindView(R.id.ll_last_weibao)
    LinearLayout llLastWeibao;
    //上次报修保养
    @BindView(R.id.iv_last_weibao_message_arrow)
    ImageView ivLastWeibaoMessageArrow;
    @BindView(R.id.tv_last_weibao_message_arrow)
    TextView tvLastWeibaoMessageArrow;
    @BindView(R.id.div_last_weibao)
    View divideLastWeibao;
    //最近一次报修
    @BindView(R.id.ll_last_wixiu)
    LinearLayout llLastWixiu;
    @BindView(R.id.tv_last_weixiu_time)
    TextView tvLastWeixiuTime;
    @BindView(R.id.tv_last_weixiu_mile)
    TextView tvLastWeixiuMile;
    @BindView(R.id.tv_last_weixiu_name)
    TextView tvLastWeixiuName;
    //上次保养
    @BindView(R.id.ll_last_weibao_message)
    LinearLayout llLastWeibaoMessage;
    @BindView(R.id.tv_last_baoyang_time)
    TextView tvLastBaoyangTime;
    @BindView(R.id.tv_last_baoyang_mile)
    TextView tvLastBaoyangMile;
    @BindView(R.id.tv_last_baoyang_name)
    TextView tvLastBaoyangName;
    @BindView(R.id.rl_last_weibao_message_arrow)
    RelativeLayout rlLastWeibaoMessageArrow;

    //其他信息
    @BindView(R.id.tv_mile)
    TextView tvMile;
    /**
     * 维修内容
     */
    @BindView(R.id.tv_weixiu)
    TextView tvWeixiu;
    /**
     * 保养内容
     */
    @BindView(R.id.tv_baoyang)
    TextView tvBaoyang;
    /**
     * Filled in showApplyInfo from the applyOrderList array through a BidCompanyAdapter, and
     * hidden when that array is missing or empty.
     */
    @BindView(R.id.listview_company_name)
    NoScrollListView listviewCompanyName;
    @BindView(R.id.tv_arrive_type)
    TextView tvArriveType;
    @BindView(R.id.tv_baojia_type)
    TextView tvBaojiaType;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.picgridView)
    NoScrollGridView picgridView;


    //报价信息
    @BindView(R.id.iv_baojia_message_arrow)
    ImageView ivBaojiaMessageArrow;
    @BindView(R.id.tv_baojia_message_arrow)
    TextView tvBaojiaMessageArrow;
    @BindView(R.id.ll_baojia_message)
    LinearLayout llBaojiaMessage;
    @BindView(R.id.ll_baojia)
    LinearLayout llBaojia;
    @BindView(R.id.tv_baojia_name)
    TextView tvBaojiaName;
    @BindView(R.id.tv_baojia_person)
    TextView tvBaojiaPerson;
    @BindView(R.id.tv_baojia_person_phone)
    TextView tvBaojiaPersonPhone;

    //报价修理内容
    @BindView(R.id.ll_wrap)
    LinearLayout llWrap;
    @BindView(R.id.lv_wrap)
    NoScrollListView lvWrap;
    //维修保养报价
    @BindView(R.id.ll_weixiu_baojia)
    LinearLayout llWeixiuBaojia;
    @BindView(R.id.lv_weixu)
    NoScrollListView lvWeixu;
    //配件费用
    @BindView(R.id.ll_peijian)
    LinearLayout llPeijian;
    @BindView(R.id.lv_peijian)
    NoScrollListView lvPeijian;
    //其他费用
    @BindView(R.id.ll_other_fee)
    LinearLayout llOtherFee;
    @BindView(R.id.lv_other_fee)
    NoScrollListView lvOtherFee;

    //照片
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.ll_baojia_pic)
    LinearLayout llBaojiaPic;
    @BindView(R.id.gv_baojia)
    NoScrollGridView gvBaojia;

    //外层
    @BindView(R.id.centent)
    ScrollView centent;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;

    //全部优惠
    @BindView(R.id.ll_all_discount)
    LinearLayout llAllDiscount;
    @BindView(R.id.tv_all_discount)
    TextView tvAllDiscount;
    //总费用
    @BindView(R.id.tv_fee)
    TextView tvFee;
    //没有报价时显示的公司
    @BindView(R.id.ll_company)
    LinearLayout llCompany;

    //取消申请
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.jujue)
    MiddleButton jujue;


    @BindView(R.id.ll_all)
    LinearLayout llAll;

    //可以修改状态
    @BindView(R.id.ll_modify)
    LinearLayout llModify;
    /**
     * Flipped on each tap of rl_base_message_arrow. When it is true the section is hidden and the
     * arrow shows the zhankai label with a down icon; when false the section is visible with
     * shouqi and an up icon. It starts false, so the first tap hides the section.
     */
    private boolean baseMessageExpanded = false;
    /**
     * Same toggle rule as baseMessageExpanded, applied to llLastWeibaoMessage through
     * rl_last_weibao_message_arrow.
     */
    private boolean lastWeibaoMessageExpanded = false;
    /**
     * Same toggle rule as baseMessageExpanded, applied to llBaojiaMessage through
     * rl_baojia_message_arrow.
     */
    private boolean baojiaMessageExpanded = false;
    /**
     * Read from the user_info_car preferences in readUserInfo, falling back to an empty string.
     * Sent as userId in the detail request and the sign request, and as addUserId when cancelling.
     */
    private String applyUserId;
    /**
     * The real name from preferences. It is sent under several keys: userName and realName when
     * signing, addUserName and addRealName when cancelling.
     */
    private String applyUserRealName;
    private String organId;
    /**
     * Taken from the intent and sent with every request this screen makes. It is also handed to
     * the attachment view, the history screen and the modify screen.
     */
    private String applyId;
    /**
     * The quote order id. When it is empty the quote request is skipped and showApplyInfo sets up
     * the bottom buttons; when it is present both of those jobs move to the quote callback.
     */
    private String applyOrderId;
    private String areaId;
    private String taskId;
    /**
     * The intent value wins. showApplyInfo fills this from the server's status field only when the
     * intent gave nothing or an empty string.
     */
    private String status;
    /**
     * Defaults to true when the intent has no extra. It is ignored whenever canModifyOrder is
     * true, because the modify bar then replaces the bottom bar.
     */
    private boolean isShowBottomButton;
    private boolean canModifyOrder;
    /**
     * Grows from the detail callback and is handed by reference to each SealSignPanel the verify
     * dialog creates. The panel therefore sees whatever approvers had arrived at the moment the
     * dialog was opened.
     */
    private List<WeiBaoSealBean> approverList = new ArrayList<>();
    /**
     * Initialised in onCreate, then given the log list and the four check and sign file lists once
     * the detail response arrives.
     */
    private ApplyFilePresenter logHelper = new ApplyFilePresenter();
    /**
     * Bound to the layout in onCreate and wired to the application and order ids in readIntent, so
     * its click needs readIntent to have run first.
     */
    private AttachmentView applyHelper = new AttachmentView();
    /**
     * Holds whichever of the cancel or verify dialogs was built last. Click handlers dismiss it
     * through this field, and onDestroy dismisses and clears it.
     */
    private Dialog dialog;
    private boolean canCancel;
    /**
     * Captured in showApplyInfo and dialled when tv_applyer_phone is tapped. It stays null if the
     * detail never loaded.
     */
    private String applyerPhone;
    /**
     * Set from the quote's organ user in showOfferInfo and dialled from tv_baojia_person_phone. It
     * stays null when the quote has no organ or user block.
     */
    private String baojiaPersonPhone;
    /**
     * Dialled by the listener that showApplyInfo attaches to tvSender. That listener is attached
     * only when this value is non-empty.
     */
    private String sendUserPhone;
    /**
     * Created only when the quote has parts lines. onDestroy asks it to dismiss any dialog it
     * opened; the other three cost adapters are handled the same way.
     */
    private MaintenanceCostAdapter peijianAdapter;
    private OtherFeeAdapter otherFeeAdapter;
    private CostListAdapter weixiuAdapter;
    private WrapListAdapter wrapAdapter;


    /**
     * The order matters here. requestWindowFeature must run before setContentView, or Android
     * throws. bind must precede readIntent, which resizes centent and llAll. loadDetail comes last
     * because it sends the ids that readUserInfo and readIntent fill in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before the base class's onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_qianpi_detail_new);
        ButterKnife.bind(this);
        logHelper.init(this);
        applyHelper.bindLayout(this);
        readUserInfo();
        readIntent();
        loadDetail();
    }

    /**
     * Missing preference keys become empty strings, not null. A user who is not signed in
     * therefore sends empty ids instead of failing here.
     */
    private void readUserInfo() {
        SharedPreferences sp = CommonUtils.getPreferences(WeiBaoQianPiDetailActivity.this, "user_info_car");
        applyUserId = sp.getString("applyUserId", "");
        applyUserRealName = sp.getString("applyUserRealName", "");
        organId = sp.getString("organid", "");
    }

    /**
     * Packs every argument into string or boolean extras under the keys readIntent reads back.
     * Callers should open this screen only through this method so that the key names stay in one
     * place.
     */
    public static void start(Context context, String applyId, String applyOrderId, String taskId, boolean isShowBottomButton, boolean isShowHistory, boolean canModifyOrder, boolean canCancel, String areaId, String status) {
        Intent intent = new Intent(context, WeiBaoQianPiDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applyOrderId", applyOrderId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mIsShowBottomButton", isShowBottomButton);
        intent.putExtra("mIsShowHistory", isShowHistory);
        intent.putExtra("mIsQianPiCanModifyOrder", canModifyOrder);
        intent.putExtra("mCanCancel", canCancel);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Reads the ids and flags from the intent and lays out the scroll area around whichever bottom
     * bar will be shown. When the intent lacks a boolean extra, the bottom button defaults on and
     * modify and cancel default off.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            applyId = intent.getStringExtra("applyId");
            applyOrderId = intent.getStringExtra("applyOrderId");
            areaId = intent.getStringExtra("areaId");
            taskId = intent.getStringExtra("taskId");
            isShowBottomButton = intent.getBooleanExtra("mIsShowBottomButton", true);
            canModifyOrder = intent.getBooleanExtra("mIsQianPiCanModifyOrder", false);
            canCancel = intent.getBooleanExtra("mCanCancel", false);
            status = intent.getStringExtra("status");


            // These new params replace centent's layout params from the XML as a whole, so the
            // only rule left on the scroll view is the single ABOVE rule added below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The priority here is modify, then the bottom bar, then cancel, which matches the
            // visibility rules used later. If none of the three flags is set, centent keeps its
            // XML params and nothing is anchored.
            if (canModifyOrder) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_modify);
                centent.setLayoutParams(layoutParams);
            } else if (isShowBottomButton) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
                centent.setLayoutParams(layoutParams);
            } else if (canCancel) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_cancel);
                centent.setLayoutParams(layoutParams);
            }

            // From KitKat on, llAll gets fresh MATCH_PARENT params with a top margin equal to the
            // status bar height, so the page starts below the status bar. Older versions keep the
            // XML params.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.setMargins(0, StatusBarUtils.getStatusBarHeight(this),0,0);
                llAll.setLayoutParams(layoutParams1);
            }
            // Called after the ids are read, so the attachment click is bound to the real
            // application and order ids and not to nulls.
            applyHelper.setOnAttachClick(this, applyId, applyOrderId);
        }
    }

    /**
     * Sends the application-detail request and, when an order id exists, the quote request as
     * well. The quote request does not wait on the detail callback. Each callback therefore fills
     * only its own views, and the bottom bar is owned by just one of them, depending on
     * applyOrderId.
     */
    private void loadDetail() {
        HttpRequestTask mHttpRequestTask = new HttpRequestTask(this, null);
        Map<String, String> mParamap = new HashMap<>();
        mParamap.put("userId", applyUserId);
        mParamap.put("organId", organId);
        mParamap.put("applyId", applyId);
        mParamap.put("isNeedInterceptUrl", "YES");
        // deploySign comes from ApiUrls.currentOrganId or currentUserId when a deploy mode is set;
        // organ deploy picks the organ id. Otherwise CommonUtils.putDeploySign fills the key
        // itself.
        if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isDeployModeSet()) {
            if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isOrganDeploy()) {
                mParamap.put("deploySign", ApiUrls.currentOrganId);
            } else {
                mParamap.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            com.obvoto.careasy.baselib.library.utils.CommonUtils.putDeploySign(mParamap, "deploySign");
        }
        // Dialog type 0 is used when no quote request follows and 2 when one does. The quote
        // request itself always uses 0.
        if (JsonUtils.isEmpty(applyOrderId)) {
            mHttpRequestTask.setDialogType(0);
        } else {
            mHttpRequestTask.setDialogType(2);
        }
        // The model and most of its members arrive as JSON text, so each level is parsed
        // separately with jsonToMap or fromJson. Any exception inside this callback, including a
        // null cast result, is caught and turned into the system_error toast, and the rest of the
        // page is left unfilled.
        mHttpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mRequestResultMap) {
                try {
                    // If the response has no result key, this is null and the equals call throws.
                    // The catch below then shows system_error.
                    String mApplyDetailResult = (String) mRequestResultMap.get("result");
                    if (mApplyDetailResult.equals("success")) {
                        Map<String, Object> mApplyDetailModel = JsonUtils.jsonToMap((String) mRequestResultMap.get("model"));

                        String signList = (String) mApplyDetailModel.get("approverList");
                        List<WeiBaoSealBean> sealList = JsonUtils.fromJson(signList,
                                new TypeToken<List<WeiBaoSealBean>>() {
                                });
                        // If fromJson gives back null for a missing approverList, addAll throws.
                        // The catch then skips everything that follows, including the applicant
                        // details.
                        approverList.addAll(sealList);

                        // lastRepairInfo holds two more JSON strings, lastRepair and lastMaintain.
                        // Both use the same keys: lastRepairTime, lastRepairMile and CATEGORY.
                        Map<String, Object> lastRepairInfoMap = JsonUtils.jsonToMap((String) mApplyDetailModel.get("lastRepairInfo"));
                        if (lastRepairInfoMap != null) {
                            String lastRepair = (String) lastRepairInfoMap.get("lastRepair");
                            String lastMaintain = (String) lastRepairInfoMap.get("lastMaintain");
                            if (!JsonUtils.isEmpty(lastRepair)) {
                                Map<String, Object> lastRepairMap = JsonUtils.jsonToMap(lastRepair);
                                if (lastRepairMap != null) {
                                    String lastRepairTime = (String) lastRepairMap.get("lastRepairTime");
                                    String lastRepairMile = (String) lastRepairMap.get("lastRepairMile");
                                    String lastRepairName = (String) lastRepairMap.get("CATEGORY");

                                    tvLastWeixiuTime.setText(StringDisplayUtil.nullToDash(lastRepairTime));
                                    // The km suffix is always appended, so a missing mileage shows
                                    // as the nullToDash placeholder followed by the km string.
                                    tvLastWeixiuMile.setText(StringDisplayUtil.nullToDash(lastRepairMile) + getString(R.string.km));
                                    tvLastWeixiuName.setText(StringDisplayUtil.nullToDash(lastRepairName));
                                }
                            }
                            if (!JsonUtils.isEmpty(lastMaintain)) {
                                Map<String, Object> lastMaintainMap = JsonUtils.jsonToMap(lastMaintain);
                                if (lastMaintainMap != null) {
                                    String lastBaoyangTime = (String) lastMaintainMap.get("lastRepairTime");
                                    String lastBaoyangMile = (String) lastMaintainMap.get("lastRepairMile");
                                    String lastBaoyangName = (String) lastMaintainMap.get("CATEGORY");

                                    tvLastBaoyangTime.setText(StringDisplayUtil.nullToDash(lastBaoyangTime));
                                    tvLastBaoyangMile.setText(StringDisplayUtil.nullToDash(lastBaoyangMile) + getString(R.string.km));
                                    tvLastBaoyangName.setText(StringDisplayUtil.nullToDash(lastBaoyangName));
                                }
                            }
                            // With neither record the whole block is hidden. With both, the repair
                            // row, divider and arrow show. With only one, that row shows and the
                            // divider and arrow are hidden, so the collapse toggle is not offered.
                            if (JsonUtils.isEmpty(lastRepair) && JsonUtils.isEmpty(lastMaintain)) {
                                llLastWeibao.setVisibility(View.GONE);
                            } else {
                                llLastWeibao.setVisibility(View.VISIBLE);
                                // When both records exist, llLastWeibaoMessage keeps its layout
                                // state here and is then shown or hidden by the
                                // rl_last_weibao_message_arrow toggle.
                                if (!JsonUtils.isEmpty(lastRepair) && !JsonUtils.isEmpty(lastMaintain)) {
                                    //上次报修保养都不为空
                                    rlLastWeibaoMessageArrow.setVisibility(View.VISIBLE);
                                    llLastWixiu.setVisibility(View.VISIBLE);
                                    divideLastWeibao.setVisibility(View.VISIBLE);
                                    rlLastWeibaoMessageArrow.setVisibility(View.VISIBLE);
                                } else {
                                    if (!JsonUtils.isEmpty(lastRepair)) {
                                        llLastWixiu.setVisibility(View.VISIBLE);
                                        llLastWeibaoMessage.setVisibility(View.GONE);
                                        divideLastWeibao.setVisibility(View.GONE);
                                        rlLastWeibaoMessageArrow.setVisibility(View.GONE);
                                    } else if (!JsonUtils.isEmpty(lastMaintain)) {
                                        llLastWeibaoMessage.setVisibility(View.VISIBLE);
                                        llLastWixiu.setVisibility(View.GONE);
                                        divideLastWeibao.setVisibility(View.GONE);
                                        rlLastWeibaoMessageArrow.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            llLastWeibao.setVisibility(View.GONE);
                        }
                        // showApplyInfo accepts a null map. But if applyBaseDTO is missing, the
                        // get calls a few lines below throw on the null map, so the file lists and
                        // quote pictures are skipped through the catch.
                        Map<String, Object> applyBaseMap = JsonUtils.jsonToMap((String) mApplyDetailModel.get("applyBaseDTO"));
                        showApplyInfo(applyBaseMap);

                        String logDTOList = (String) mApplyDetailModel.get("logDTOList");

                        // The self-check and sign file lists live inside applyBaseDTO, while
                        // logDTOList sits at the top level of the model. All five are passed as
                        // raw JSON strings for the presenter to parse.
                        String selfcheckDTOList = (String) applyBaseMap.get("checkFileList");
                        String selfcheckDocmentList = (String) applyBaseMap.get("checkDocmentList");
                        String commonFileList = (String) applyBaseMap.get("signFileList");
                        String applycheckDocmentList = (String) applyBaseMap.get("signDocmentList");

                        logHelper.showFiles(WeiBaoQianPiDetailActivity.this,
                                logDTOList,
                                selfcheckDTOList,
                                selfcheckDocmentList,
                                commonFileList,
                                applycheckDocmentList);
                        // accessoryFileList feeds the quote picture grid. Each file's url becomes
                        // one ImageDetailBean, so three files give three grid cells. A missing or
                        // empty list hides llBaojiaPic.
                        String accessoryFileList = (String) mApplyDetailModel.get("accessoryFileList");
                        List<WeiBaoFuJianBean> mShenpifileses = JsonUtils.fromJson(accessoryFileList,
                                new TypeToken<List<WeiBaoFuJianBean>>() {
                                });
                        if (mShenpifileses != null && mShenpifileses.size() != 0) {
                            llBaojiaPic.setVisibility(View.VISIBLE);
                            List<ImageDetailBean> ImageDetailBeanList = new ArrayList<>();

                            for (int i = 0; i < mShenpifileses.size(); i++) {
                                ImageDetailBean mShenPiImage = new ImageDetailBean();
                                mShenPiImage.setImgUrl(mShenpifileses.get(i).getUrl());
                                ImageDetailBeanList.add(mShenPiImage);
                            }
                            ImagePreviewAdapter mShenPiImageGridAdapter = new ImagePreviewAdapter(WeiBaoQianPiDetailActivity.this, ImageDetailBeanList, true);
                            gvBaojia.setAdapter(mShenPiImageGridAdapter);
                        } else {
                            llBaojiaPic.setVisibility(View.GONE);
                        }
                    } else {
                        // A failure response without a message key makes toString throw, and the
                        // catch below shows system_error instead.
                        showToast(mRequestResultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // The detail request is sent first. The quote request below is built and sent right after
        // it in this same method, without waiting for this callback.
        mHttpRequestTask.execute(ApiUrls.repairApplyInfoUrl, mParamap);

        //查询报价单信息
        if (!JsonUtils.isEmpty(applyOrderId)) {
            HttpRequestTask mOfferTask = new HttpRequestTask(this, null);
            Map<String, String> offerParamap = new HashMap<>();
            offerParamap.put("isNeedInterceptUrl", "YES");
            offerParamap.put("applyOrderId", applyOrderId);
            offerParamap.put("areaId", areaId);
            offerParamap.put("applyId", applyId);
            offerParamap.put("newVersion", "YES");
            mOfferTask.setDialogType(0);
            mOfferTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> mRequestResultMap) {
                    try {
                        String mApplyDetailResult = (String) mRequestResultMap.get("result");
                        // Same result check as the detail callback. A missing result key or
                        // message key ends up in the system_error toast.
                        if (mApplyDetailResult.equals("success")) {
                            Map<String, Object> mApplyDetailModel = JsonUtils.jsonToMap((String) mRequestResultMap.get("model"));
                            // showOfferInfo does nothing with a null model, so rlAll and the
                            // bottom buttons keep whatever state the layout gave them.
                            showOfferInfo(mApplyDetailModel);
                        } else {
                            showToast(mRequestResultMap.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            mOfferTask.execute(ApiUrls.repairLastQuoteUrl, offerParamap);
        } else {
            llCompany.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads three server switches, each a JSON object whose switchValue only counts when it is
     * exactly YES. It then fills the quote header, the discount, the total and up to four cost
     * lists, and finally decides the bottom buttons. Its single caller is the quote callback,
     * which runs only when applyOrderId is non-empty.
     */
    private void showOfferInfo(Map<String, Object> mApplyDetailModel) {
        if (mApplyDetailModel != null) {
            String autoPartUserOfferDTO = (String) mApplyDetailModel.get("autopartRate");
            Map<String, Object> autoPartSwitchDTOMap = JsonUtils.jsonToMap(autoPartUserOfferDTO);
            String hideRebateDTO = (String) mApplyDetailModel.get("hideRabate");
            Map<String, Object> hideRebateDTOMap = JsonUtils.jsonToMap(hideRebateDTO);
            String hideAutopartRateDTO = (String) mApplyDetailModel.get("hideAutopartRate");
            Map<String, Object> hideAutopartRateDTOMap = JsonUtils.jsonToMap(hideAutopartRateDTO);
            String applyOfferStr = (String) mApplyDetailModel.get("applyOrderDTO");
            Map<String, Object> applyOfferMap = JsonUtils.jsonToMap(applyOfferStr);
            //hideRabate
            //是否隐藏折扣
            boolean isHideRebate;
            // hideRabate with switchValue YES hides the discount row. Any other value, an empty
            // value or a missing switch object leaves the row visible.
            if (hideRebateDTOMap != null) {
                String hideAutopartRateValue = (String) hideRebateDTOMap.get("switchValue");
                if (JsonUtils.isEmpty(hideAutopartRateValue) || !TextUtils.equals("YES", hideAutopartRateValue)) {
                    isHideRebate = false;
                } else {
                    isHideRebate = true;
                }

                if (isHideRebate) {
                    llAllDiscount.setVisibility(View.GONE);
                } else {
                    llAllDiscount.setVisibility(View.VISIBLE);
                }
            } else {
                llAllDiscount.setVisibility(View.VISIBLE);
            }

            //配件隐藏与否
            //是否显示配件费用
            boolean isShowFitting;
            // This switch works the other way round: YES under hideAutopartRate makes
            // isShowFitting false, and every other case makes it true. The flag goes to the
            // repair, parts and other-fee adapters alike.
            if (hideAutopartRateDTOMap != null) {
                String hideAutopartRateValue = (String) hideAutopartRateDTOMap.get("switchValue");
                if (JsonUtils.isEmpty(hideAutopartRateValue) || !TextUtils.equals("YES", hideAutopartRateValue)) {
                    isShowFitting = true;
                } else {
                    isShowFitting = false;
                }
            } else {
                isShowFitting = true;
            }

            //配件返点开关
            boolean canEditFittingRebate;
            // The applyOrderId check always passes here, given the single caller, so the result
            // depends only on autopartRate's switchValue being YES. The flag goes only to the
            // parts adapter.
            if (!JsonUtils.isEmpty(applyOrderId) && autoPartSwitchDTOMap != null) {
                String autoPartSwitchValue = (String) autoPartSwitchDTOMap.get("switchValue");
                if (JsonUtils.isEmpty(autoPartSwitchValue) || !TextUtils.equals("YES", autoPartSwitchValue)) {
                    canEditFittingRebate = false;
                } else {
                    canEditFittingRebate = true;
                }
            } else {
                canEditFittingRebate = false;
            }

            //如果报价单为空，那么就隐藏掉维修和维保的标题，同时显示要修理的公司列表
            if (applyOfferMap != null) {
                String offerStr = (String) applyOfferMap.get("repairOrganName");
                tvBaojiaName.setText(StringDisplayUtil.nullToDash(offerStr));
                // The quoting person comes from applyOrderDTO, then organBaseDTO, then
                // userBaseDTO. If either inner object is missing, the person and phone views are
                // left untouched and baojiaPersonPhone stays null.
                String repairOrganof = (String) applyOfferMap.get("organBaseDTO");
                Map<String, Object> mShenqingrenBaseDTOMap = JsonUtils.jsonToMap(repairOrganof);
                if (mShenqingrenBaseDTOMap != null) {
                    String baojiaUserDTO = (String) mShenqingrenBaseDTOMap.get("userBaseDTO");
                    Map<String, Object> baojiaUserDTOMap = JsonUtils.jsonToMap(baojiaUserDTO);
                    if (baojiaUserDTOMap != null) {
                        String userPerson = (String) baojiaUserDTOMap.get("realName");
                        tvBaojiaPerson.setText(StringDisplayUtil.nullToDash(userPerson));
                        baojiaPersonPhone = (String) baojiaUserDTOMap.get("phone");
                        if (!JsonUtils.isEmpty(baojiaPersonPhone)) {
                            tvBaojiaPersonPhone.setVisibility(View.VISIBLE);
                            // The phone is shown between the leftbracket and rightbracket strings,
                            // and tapping it dials baojiaPersonPhone through onClick.
                            tvBaojiaPersonPhone.setText(getString(R.string.leftbracket) + baojiaPersonPhone + getString(R.string.rightbracket));
                        } else {
                            tvBaojiaPersonPhone.setVisibility(View.GONE);
                        }
                    }
                }

                String applyOffers = (String) applyOfferMap.get("applyOfferDTO");
                Map<String, Object> applyOffersMap = JsonUtils.jsonToMap(applyOffers);
                // Only a present applyOfferDTO counts as a quote. It shows llBaojia and hides the
                // company block; without it both views flip the other way.
                if (applyOffersMap != null) {
                    llBaojia.setVisibility(View.VISIBLE);
                    llCompany.setVisibility(View.GONE);
                    // rebate is a fraction that defaults to 1. For example, "0.85" times 100 gives
                    // exactly 85.00 in BigDecimal, and DecimalUtils formats 85.0 before the
                    // percent sign. A default of 1 gives 100, and a non-numeric string throws and
                    // reaches the system_error catch.
                    String rebate = (String) applyOffersMap.get("rebate");
                    if (JsonUtils.isEmpty(rebate)) {
                        rebate = "1";
                    }
                    String discount = DecimalUtils.format(new BigDecimal(rebate).multiply(new BigDecimal(100)).doubleValue()) + getString(R.string.percent_sign);
                    tvAllDiscount.setText(discount);
                    // cost defaults to "0" and is formatted the same way, so a missing cost shows
                    // DecimalUtils's rendering of 0.0 followed by the yuan string.
                    String muchFee = (String) applyOffersMap.get("cost");
                    if (JsonUtils.isEmpty(muchFee)) {
                        muchFee = "0";
                    }
                    String fee = DecimalUtils.format(new BigDecimal(muchFee).doubleValue()) + getString(R.string.yuan);
                    tvFee.setText(fee);

                    //维宝报价修理内容集合
                    String wrapListJson = (String) applyOffersMap.get("wrapList");
                    //维宝维修列表
                    String categoryListJson = (String) applyOffersMap.get("categoryList");
                    //维宝配件
                    String autopartListJson = (String) applyOffersMap.get("autopartList");
                    //维宝其他费用
                    String otherListJson = (String) applyOffersMap.get("otherList");

                    // The parts rate is read from applyOfferDTO, not from the switch object of the
                    // same name, and is passed only to the parts adapter.
                    String autopartRate = (String) applyOffersMap.get("autopartRate");

                    // One TypeToken is shared by the three cost lists because they all deserialize
                    // to WeiBaoCostBean. The wrap list needs its own token for WeiBaoWrapBean.
                    final TypeToken<List<WeiBaoCostBean>> typeToken = new TypeToken<List<WeiBaoCostBean>>() {
                    };
                    List<WeiBaoCostBean> repairList = JsonUtils.fromJson(categoryListJson, typeToken);
                    List<WeiBaoCostBean> peijianList = JsonUtils.fromJson(autopartListJson, typeToken);
                    List<WeiBaoCostBean> otherList = JsonUtils.fromJson(otherListJson, typeToken);
                    List<WeiBaoWrapBean> wrapList = JsonUtils.fromJson(wrapListJson, new TypeToken<List<WeiBaoWrapBean>>() {
                    });

                    // Each of the four lists follows the same rule: null or empty hides its block,
                    // and otherwise a new adapter is created, stored where onDestroy can reach it
                    // and attached.
                    if (wrapList != null && wrapList.size() != 0) {
                        llWrap.setVisibility(View.VISIBLE);
                        wrapAdapter = new WrapListAdapter(this, wrapList);
                        lvWrap.setAdapter(wrapAdapter);

                    } else {
                        llWrap.setVisibility(View.GONE);
                    }

                    if (repairList != null && repairList.size() != 0) {
                        llWeixiuBaojia.setVisibility(View.VISIBLE);
                        weixiuAdapter = new CostListAdapter(this, repairList, isShowFitting);
                        lvWeixu.setAdapter(weixiuAdapter);
                    } else {
                        llWeixiuBaojia.setVisibility(View.GONE);
                    }

                    if (peijianList != null && peijianList.size() != 0) {
                        peijianAdapter = new MaintenanceCostAdapter(WeiBaoQianPiDetailActivity.this, peijianList, isShowFitting, canEditFittingRebate, autopartRate);
                        lvPeijian.setAdapter(peijianAdapter);
                        llPeijian.setVisibility(View.VISIBLE);
                    } else {
                        llPeijian.setVisibility(View.GONE);
                    }

                    if (otherList != null && otherList.size() != 0) {
                        otherFeeAdapter = new OtherFeeAdapter(WeiBaoQianPiDetailActivity.this, otherList, isShowFitting);
                        lvOtherFee.setAdapter(otherFeeAdapter);
                        llOtherFee.setVisibility(View.VISIBLE);
                    } else {
                        llOtherFee.setVisibility(View.GONE);
                    }
                } else {
                    // With no offer object the screen shows 0 with the percent sign and 0 with the
                    // yuan string as literal text, without going through DecimalUtils.
                    tvAllDiscount.setText("0" + getString(R.string.percent_sign));
                    tvFee.setText("0" + getString(R.string.yuan));
                    llBaojia.setVisibility(View.GONE);
                    llCompany.setVisibility(View.VISIBLE);
                }
            } else {
                llBaojia.setVisibility(View.GONE);
                llCompany.setVisibility(View.VISIBLE);
            }

            // This mirrors the block at the end of showApplyInfo. Modify wins and hides the bottom
            // bar, leaving llCancel as it was. Otherwise the bottom bar and cancel row follow
            // their own flags and can both show at once.
            if (canModifyOrder) {
                llModify.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            } else {
                llModify.setVisibility(View.GONE);
                if (isShowBottomButton) {
                    bottomBar.setVisibility(View.VISIBLE);
                    jujue.setSituation(4);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

                if (canCancel) {
                    llCancel.setVisibility(View.VISIBLE);
                } else {
                    llCancel.setVisibility(View.GONE);
                }
            }
            // The whole page becomes visible only here, after the model map proved non-null. A
            // null model leaves rlAll in its layout state.
            rlAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the applicant, vehicle, request and picture views from applyBaseDTO. When there is no
     * order id, it also decides the bottom buttons and reveals the page, even if the map is null.
     */
    private void showApplyInfo(Map<String, Object> mApplyDetailModel) {
        if (mApplyDetailModel != null) {
            //有关车辆信息
            String applyCarDTO = (String) mApplyDetailModel.get("sendCarTime");
            tvInTime.setText(StringDisplayUtil.nullToDash(applyCarDTO));

            String applyCarDTO2 = (String) mApplyDetailModel.get("acceptCarTime");
            tvOutTime.setText(StringDisplayUtil.nullToDash(applyCarDTO2));

            // Filling the field, not a local, means that a later use of status sees the server
            // value when the intent had none.
            if (JsonUtils.isEmpty(status)) {
                status = (String) mApplyDetailModel.get("status");
            }
            ApplyStatusViewHelper.showStatus(WeiBaoQianPiDetailActivity.this,
                    status,
                    ivState, tvStatus, false);

            String applyno = (String) mApplyDetailModel.get("applySn");
            this.applyno.setText(StringDisplayUtil.nullToDash(applyno));
            String addTime = (String) mApplyDetailModel.get("dateCreated");
            // dateCreated is parsed as a date-time and reformatted to minute precision. What an
            // unparseable value produces depends on DateUtils, and nullToDash wraps the result.
            tvApplyTime.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(addTime))));

            //申请人
            String userName = (String) mApplyDetailModel.get("applyRealName");

            tvApplyer.setText(StringDisplayUtil.nullToDash(userName));
            String userDept = (String) mApplyDetailModel.get("applyDeptName");
            tvApplyDeptName.setText(StringDisplayUtil.nullToDash(userDept));
            applyerPhone = (String) mApplyDetailModel.get("applyUserPhone");

            if (!JsonUtils.isEmpty(applyerPhone)) {
                tvApplyerPhone.setVisibility(View.VISIBLE);
                tvApplyerPhone.setText(getString(R.string.leftbracket) + applyerPhone + getString(R.string.rightbracket));
            } else {
                tvApplyerPhone.setVisibility(View.GONE);
            }

            //用车单位
            String userOrgan = (String) mApplyDetailModel.get("fromOrganName");
            tvApplyOrganName.setText(StringDisplayUtil.nullToDash(userOrgan));
            String sender = (String) mApplyDetailModel.get("sendRealName");
            tvSender.setText(StringDisplayUtil.nullToDash(sender));
            sendUserPhone = (String) mApplyDetailModel.get("sendUserPhone");

            // The sender's name is followed by the bracketed phone, and only the phone part is
            // coloured c1. For a 3-character name, 1-character brackets and an 11-digit phone,
            // mName has 13 characters and the span covers [3, 16). If the name was missing, str is
            // the nullToDash placeholder.
            if (!JsonUtils.isEmpty(sendUserPhone)) {
                String str = tvSender.getText().toString().trim();
                String mName = getString(R.string.leftbracket) + sendUserPhone + getString(R.string.rightbracket);
                String string = str + mName;
                SpannableString ss = new SpannableString(string);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)),
                        str.length(), str.length() + mName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSender.setText(ss);
                // setCompoundDrawables draws the drawable using its own bounds, so setBounds must
                // come first. Without it the drawable has zero bounds and the phone icon would not
                // show.
                Drawable drawableRight = getResources().getDrawable(R.drawable.callphone);
                //调用setBounds
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                tvSender.setCompoundDrawables(null, null, drawableRight, null);
                tvSender.setCompoundDrawablePadding(2);
                // The listener is set on the whole sender TextView, so tapping the name also dials
                // sendUserPhone.
                tvSender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.obvoto.careasy.baselib.library.utils.CommonUtils.callPhone(sendUserPhone, WeiBaoQianPiDetailActivity.this);
                    }
                });
            }

            // 车辆信息
            Map<String, Object> applyCarDTOMap = JsonUtils.jsonToMap((String) mApplyDetailModel.get("applyCarDTO"));
            if (applyCarDTOMap != null) {
                String carno = (String) applyCarDTOMap.get("carNo");
                tvCarno.setText(StringDisplayUtil.nullToDash(carno));
                String brand = (String) applyCarDTOMap.get("brand");
                String model = (String) applyCarDTOMap.get("model");
                // With brand "A" and model "B" the text is "A B". An empty brand gives the model
                // alone, an empty model gives the brand alone, and if both are missing nullToDash
                // shows the placeholder.
                String carBrand = JsonUtils.isEmpty(brand) ? model : (JsonUtils.isEmpty(model) ? brand : brand + " " + model);
                tvBrand.setText(StringDisplayUtil.nullToDash(carBrand));
                //购车时间
                String buyTime = (String) applyCarDTOMap.get("buyTime");
                // A non-empty buyTime is parsed as a date and shown as yyyy-MM-dd. An empty or
                // null one goes straight to nullToDash.
                if (!JsonUtils.isEmpty(buyTime)) {
                    Date buyDate = DateUtils.parseDate(buyTime);
                    tvBuyTime.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy-MM-dd", buyDate)));
                } else {
                    tvBuyTime.setText(StringDisplayUtil.nullToDash(buyTime));
                }
                //里程
                String mileage = (String) applyCarDTOMap.get("mile");
                String mile = StringDisplayUtil.nullToDash(mileage) + getString(R.string.km);
                tvMile.setText(mile);
            }

            //报修保养
            String maintainOrRepair = (String) mApplyDetailModel.get("type");
            // REPAIRANDMAINTAIN shows both content blocks, REPAIR only the repair block and
            // MAINTAIN only the maintenance block. Any other value, including null, leaves both
            // blocks as the layout set them.
            if (JsonUtils.isEqual(maintainOrRepair, "REPAIRANDMAINTAIN")) {
                llWeixiu.setVisibility(View.VISIBLE);
                llBaoyang.setVisibility(View.VISIBLE);
            } else if (JsonUtils.isEqual(maintainOrRepair, "REPAIR")) {
                llWeixiu.setVisibility(View.VISIBLE);
                llBaoyang.setVisibility(View.GONE);
            } else if (JsonUtils.isEqual(maintainOrRepair, "MAINTAIN")) {
                llBaoyang.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
            }

            String weixiuContent = (String) mApplyDetailModel.get("repairContent");
            tvWeixiu.setText(StringDisplayUtil.nullToDash(weixiuContent));
            String baoyangContent = (String) mApplyDetailModel.get("maintainContent");
            tvBaoyang.setText(StringDisplayUtil.nullToDash(baoyangContent));
            List<WeiBaoApplyOrderBean.ApplyOrderListBean> applyOrderListBeanList = JsonUtils.fromJson((String) mApplyDetailModel.get("applyOrderList"),
                    new TypeToken<List<WeiBaoApplyOrderBean.ApplyOrderListBean>>() {
                    });
            if (applyOrderListBeanList != null && applyOrderListBeanList.size() != 0) {
                BidCompanyAdapter mBidCompanyAdapter = new BidCompanyAdapter(this, applyOrderListBeanList, true);
                listviewCompanyName.setAdapter(mBidCompanyAdapter);
                listviewCompanyName.setVisibility(View.VISIBLE);
            } else {
                listviewCompanyName.setVisibility(View.GONE);
            }

            //到达方式
            String arriveWay = (String) mApplyDetailModel.get("arriveType");
            // Only SEND, RECEIVE and TRAILERRECEIVE map to the arrive0, arrive1 and arrive2
            // strings. Any other value leaves tvArriveType unchanged.
            if (!JsonUtils.isEmpty(arriveWay) && TextUtils.equals(arriveWay, "SEND")) {
                tvArriveType.setText(getString(R.string.arrive0));
            } else if (!JsonUtils.isEmpty(arriveWay) && TextUtils.equals(arriveWay, "RECEIVE")) {
                tvArriveType.setText(getString(R.string.arrive1));
            } else if (!JsonUtils.isEmpty(arriveWay) && TextUtils.equals(arriveWay, "TRAILERRECEIVE")) {
                tvArriveType.setText(getString(R.string.arrive2));
            }

            //是否要求报价
            String requestOffer = (String) mApplyDetailModel.get("isQuote");
            // Only the exact value YES shows the shi string. Anything else, including a missing
            // key, shows fou.
            if (!JsonUtils.isEmpty(requestOffer) && TextUtils.equals(requestOffer, "YES")) {
                tvBaojiaType.setText(getString(R.string.shi));
            } else {
                tvBaojiaType.setText(getString(R.string.fou));
            }

            //备注
            String repairNote = (String) mApplyDetailModel.get("repairNote");
            // The repair note takes precedence, and maintainNote is shown only when repairNote is
            // empty. One remark view serves both request types.
            if (!JsonUtils.isEmpty(repairNote)) {
                tvBeizhu.setText(StringDisplayUtil.nullToDash(repairNote));
            } else {
                String maintainNote = (String) mApplyDetailModel.get("maintainNote");
                tvBeizhu.setText(StringDisplayUtil.nullToDash(maintainNote));
            }

            // applyFileList feeds the request picture grid in the same way as the quote pictures:
            // one ImageDetailBean per file url, and the block is hidden when the list is missing
            // or empty.
            String applyFileList = (String) mApplyDetailModel.get("applyFileList");
            List<WeiBaoFuJianBean> mShenpifileses = JsonUtils.fromJson(applyFileList,
                    new TypeToken<List<WeiBaoFuJianBean>>() {
                    });
            if (mShenpifileses != null && mShenpifileses.size() != 0) {
                llPic.setVisibility(View.VISIBLE);
                List<ImageDetailBean> ImageDetailBeanList = new ArrayList<>();

                for (int i = 0; i < mShenpifileses.size(); i++) {
                    ImageDetailBean mShenPiImage = new ImageDetailBean();
                    mShenPiImage.setImgUrl(mShenpifileses.get(i).getUrl());
                    ImageDetailBeanList.add(mShenPiImage);
                }
                ImagePreviewAdapter mShenPiImageGridAdapter = new ImagePreviewAdapter(WeiBaoQianPiDetailActivity.this, ImageDetailBeanList, true);
                picgridView.setAdapter(mShenPiImageGridAdapter);
            } else {
                llPic.setVisibility(View.GONE);
            }
        }
        //没有报价单时在此设置底部按钮
        if (JsonUtils.isEmpty(applyOrderId)) {
            if (canModifyOrder) {
                llModify.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            } else {
                llModify.setVisibility(View.GONE);
                if (isShowBottomButton) {
                    bottomBar.setVisibility(View.VISIBLE);
                    jujue.setSituation(4);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

                if (canCancel) {
                    llCancel.setVisibility(View.VISIBLE);
                } else {
                    llCancel.setVisibility(View.GONE);
                }
            }

            rlAll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One handler serves every clickable view, dispatching on the view id. jujue and pifu open the
     * same verify dialog with isPass false and true.
     */
    @OnClick({R.id.jujue, R.id.bt_back,
            R.id.tv_history, R.id.rl_base_message_arrow,
            R.id.rl_last_weibao_message_arrow, R.id.pifu,
            R.id.modify, R.id.tv_applyer_phone,
            R.id.tv_baojia_person_phone,R.id.cancel,
            R.id.rl_baojia_message_arrow})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.jujue) {
            showVerifyDialog(false);
        } else if (viewId == R.id.pifu) {
            showVerifyDialog(true);
        } else if (viewId == R.id.modify) {
            // Only the application id goes to the modify screen; the order id is not passed.
            WeiBaoModifyOrderActivity.start(WeiBaoQianPiDetailActivity.this, applyId);
        } else if (viewId == R.id.tv_applyer_phone) {
            // If the detail has not loaded, applyerPhone is still null when it is passed to
            // callPhone.
            com.obvoto.careasy.baselib.library.utils.CommonUtils.callPhone(applyerPhone, WeiBaoQianPiDetailActivity.this);
        } else if (viewId == R.id.tv_baojia_person_phone) {
            com.obvoto.careasy.baselib.library.utils.CommonUtils.callPhone(baojiaPersonPhone, WeiBaoQianPiDetailActivity.this);
        } else if (viewId == R.id.cancel) {
            showCancelDialog();
        } else if (viewId == R.id.rl_baojia_message_arrow) {
            // The flag is flipped before the test, so a true value after the flip means the
            // section has just been collapsed.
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

        } else if (viewId == R.id.bt_back) {
            finish();
        } else if (viewId == R.id.tv_history) {
            WeiBaoHistoryActivity.start(this, applyId);
        } else if (viewId == R.id.rl_base_message_arrow) {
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

        } else if (viewId == R.id.rl_last_weibao_message_arrow) {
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
        }
    }

    /**
     * Builds the confirm dialog for cancelling the application. Confirming dismisses it first,
     * then sends the cancel request, so a slow response leaves no dialog on screen.
     */
    private void showCancelDialog() {
        View view = View.inflate(WeiBaoQianPiDetailActivity.this, R.layout.car_easy_common_dialog, null);
        //自定义dialog
        dialog = CommonUtils.createDialog(WeiBaoQianPiDetailActivity.this, view, 1.0f, 0.5f);
        //初始化
        TextView msg = (TextView) view.findViewById(R.id.tv_content);
        Button btCancle = (Button) view.findViewById(R.id.bt_cancle);
        Button btSure = (Button) view.findViewById(R.id.bt_sure);
        msg.setText(R.string.weibao_cancel_tip);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel request carries the application id and the current user under
                // addUserId, with the real name sent both as addUserName and as addRealName.
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                params.put("addUserId", applyUserId);
                params.put("addUserName", applyUserRealName);
                params.put("addRealName", applyUserRealName);
                HttpRequestTask2 mCancelApplyRequestTask = new HttpRequestTask2(WeiBaoQianPiDetailActivity.this, null);
                mCancelApplyRequestTask.setDialogType(0);
                mCancelApplyRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> mRequestResultMap, Map<String, String> soapHeader) {
                        try {
                            String revocationResult = (String) mRequestResultMap.get("result");
                            String mRevocationMessage = (String) mRequestResultMap.get("message");
                            //撤销成功
                            if (!TextUtils.isEmpty(revocationResult) && "success".equals(revocationResult)) {
                                EventBus.getDefault().post(new WeiBaoModifyEvent());
                                // The "" + concatenation turns a missing message into the text
                                // null and does not throw.
                                CommonUtils.showToast(WeiBaoQianPiDetailActivity.this, "" + mRevocationMessage);
                                finish();
                            } else {
                                CommonUtils.showToast(WeiBaoQianPiDetailActivity.this, "" + mRevocationMessage);
                            }
                        } catch (Exception e) {
                            // Unlike the detail callbacks, exceptions here are only printed, so a
                            // malformed response shows no toast.
                            e.printStackTrace();
                        }
                    }
                });
                mCancelApplyRequestTask.execute(ApiUrls.repairCancelApplyUrl, params);
            }
        });
    }

    /**
     * Builds the sign dialog. isPass true comes from pifu and false from jujue. When isPass is
     * false the dialog shows the ll_re_baojia row, uses the sendback4 hint and requires a reason;
     * when true it hides that row and accepts an empty reason.
     */
    private void showVerifyDialog(final boolean isPass) {
        View view = View.inflate(WeiBaoQianPiDetailActivity.this, R.layout.car_easy_new_verify_dialog, null);
        //自定义dialog
        dialog = CommonUtils.createDialog(WeiBaoQianPiDetailActivity.this, view, 1.0f, 0.5f);
        //初始化
        final EditText msg = (EditText) view.findViewById(R.id.edit_comment);
        msg.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg),
                DensityUtils.dip2px(this, 2.0f), DensityUtils.dip2px(this, 1.0f), getResources().getColor(R.color.bg)
        ));
        TextView message = (TextView) view.findViewById(R.id.verify_comment);
        LinearLayout llBaojia = (LinearLayout) view.findViewById(R.id.ll_re_baojia);
        if (isPass) {
            llBaojia.setVisibility(View.GONE);
        } else {
            llBaojia.setVisibility(View.VISIBLE);
        }
        message.setText(getString(R.string.qianpisug));
        message.getPaint().setFakeBoldText(true);

        TextView pic = (TextView) view.findViewById(R.id.upload_msg);
        NoScrollGridView sealGridView = (NoScrollGridView) view.findViewById(R.id.no_scroll_grid_view);
        // The dialog layout's own upload grid and upload label are always hidden here. Photos,
        // seals and the signature are handled by SealSignPanel instead.
        sealGridView.setVisibility(View.GONE);
        pic.setVisibility(View.GONE);
        if (isPass) {
            msg.setHint(R.string.pass_reason);
        } else {
            msg.setHint(R.string.sendback4);
        }

        // A new panel is made on each opening, so photos, signature and checkbox state from an
        // earlier dialog do not carry over.
        final SealSignPanel sealPanel = new SealSignPanel(approverList);
        sealPanel.bindViews(view, this);

        Button cancle = (Button) view.findViewById(R.id.bt_cancel);
        cancle.setText(getString(R.string.returnback));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button sure = (Button) view.findViewById(R.id.bt_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While hasPhotos reports true, pressing confirm only shows upload_not_finished
                // and returns. Nothing is sent and the dialog stays open.
                if (sealPanel.hasPhotos()) {
                    showToast(getString(R.string.upload_not_finished));
                    return;
                }
                final String sendBack = msg.getText().toString().trim();
                // Both submit paths below share this map. applyId, applyOrderId and taskId are
                // always sent, even when applyOrderId is null.
                final Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                params.put("applyOrderId", applyOrderId);
                params.put("taskId", taskId);
                String photoPaths = sealPanel.getPhotoPaths();
                // imgUrlStr is added only when the panel returns a non-empty path string.
                if (!JsonUtils.isEmpty(photoPaths)) {
                    params.put("imgUrlStr", photoPaths);
                }

                // priceStatus is sent only when sending back. It is YES when the re-quote box in
                // ll_re_baojia is checked and NO otherwise.
                if (!isPass) {
                    if (sealPanel.isRequoteChecked()) {
                        params.put("priceStatus", "YES");
                    } else {
                        params.put("priceStatus", "NO");
                    }
                }
                // A non-empty path means a signature was drawn and saved locally. It must be
                // uploaded first, so the rest of the request is built in the upload callback, and
                // the return below keeps the unsigned path from also running.
                final String signPath = sealPanel.saveSignature(getApplicationContext());

                if (!JsonUtils.isEmpty(signPath)) {
                    sealPanel.setResultCallback(new SealSignPanel.PathCallback() {
                        @Override
                        public void onPathReady(String signUrl) {
                            // The uploaded signature URL goes in as signImg. Seal URLs are read
                            // only now, after the upload, so seals the panel has recorded by that
                            // point are included.
                            params.put("signImg", signUrl);

                            String sealUrls = sealPanel.getSealUrls();
                            if (!JsonUtils.isEmpty(sealUrls)) {
                                params.put("images", sealUrls);
                            }

                            // In this path the empty-reason check runs only after the signature
                            // upload has finished. The dialog stays open, and pressing confirm
                            // again saves and uploads the signature again.
                            if (JsonUtils.isEmpty(sendBack) && !isPass) {
                                ToastHelper.getInstance().showToast(WeiBaoQianPiDetailActivity.this, getString(R.string.sendback4));
                                return;
                            }
                            params.put("reason", sendBack);
                            // The dialog is dismissed before the request is sent, so a failed
                            // response only toasts and does not reopen it.
                            dialog.dismiss();
                            if (isPass) {
                                // operType carries the choice between approve and send back: YES
                                // for pifu, NO for jujue.
                                params.put("operType", "YES");
                            } else {
                                params.put("operType", "NO");
                            }
                            params.put("userId", applyUserId);
                            params.put("userName", applyUserRealName);
                            params.put("realName", applyUserRealName);

                            HttpRequestTask2 event = new HttpRequestTask2(WeiBaoQianPiDetailActivity.this, null);
                            event.setDialogType(0);
                            event.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onComplete(Map<String, Object> mRequestResultMap, Map<String, String> soapHeader) {
                                    String str = (String) mRequestResultMap.get("result");
                                    String str2 = (String) mRequestResultMap.get("message");

                                    // The signature bitmap is released when a response arrives,
                                    // whether it succeeded or not. A failed attempt therefore
                                    // cannot resubmit the same bitmap without redrawing.
                                    sealPanel.recycleSignBitmap();

                                    //审核成功
                                    if (!TextUtils.isEmpty(str) && "success".equals(str)) {
                                        // Success posts a WeiBaoShenHeEvent, which is a different
                                        // event from the cancel path's, then toasts the server
                                        // message and closes the screen.
                                        EventBus.getDefault().post(new WeiBaoShenHeEvent());
                                        CommonUtils.showToast(WeiBaoQianPiDetailActivity.this, "" + str2);
                                        finish();
                                    } else {
                                        CommonUtils.showToast(WeiBaoQianPiDetailActivity.this, "" + str2);
                                    }
                                }
                            });
                            event.execute(ApiUrls.repairSignUrl, params);

                        }
                    }).uploadImage(WeiBaoQianPiDetailActivity.this, signPath);
                    return;
                }
                // This is the path without a signature. It follows the same steps as the upload
                // callback, but without signImg, and sends the request at once.
                String sealUrls = sealPanel.getSealUrls();
                if (!JsonUtils.isEmpty(sealUrls)) {
                    params.put("images", sealUrls);
                }

                // With no signature the reason check happens before any network call, so sending
                // back with an empty reason only shows the sendback4 toast.
                if (JsonUtils.isEmpty(sendBack) && !isPass) {
                    ToastHelper.getInstance().showToast(WeiBaoQianPiDetailActivity.this, getString(R.string.sendback4));
                    return;
                }
                params.put("reason", sendBack);
                dialog.dismiss();
                if (isPass) {
                    params.put("operType", "YES");
                } else {
                    params.put("operType", "NO");
                }
                params.put("userId", applyUserId);
                params.put("userName", applyUserRealName);
                params.put("realName", applyUserRealName);

                HttpRequestTask2 event = new HttpRequestTask2(WeiBaoQianPiDetailActivity.this, null);
                event.setDialogType(0);
                event.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> mRequestResultMap, Map<String, String> soapHeader) {
                        String str = (String) mRequestResultMap.get("result");
                        String str2 = (String) mRequestResultMap.get("message");
                        //审核成功
                        sealPanel.recycleSignBitmap();
                        if (!TextUtils.isEmpty(str) && "success".equals(str)) {
                            EventBus.getDefault().post(new WeiBaoShenHeEvent());
                            CommonUtils.showToast(WeiBaoQianPiDetailActivity.this, "" + str2);
                            finish();
                        } else {
                            CommonUtils.showToast(WeiBaoQianPiDetailActivity.this, "" + str2);
                        }
                    }
                });
                // Both branches post to repairSignUrl with the same keys, except that signImg
                // appears only in the signed branch.
                event.execute(ApiUrls.repairSignUrl, params);

            }
        });
    }

    /**
     * Dismissing the stored dialog before the window goes away keeps Android from reporting a
     * leaked window. Each cost adapter that was created is also asked to dismiss its own dialog.
     * Adapters that were never created are null and are skipped.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (peijianAdapter != null) {
            peijianAdapter.dismissDialog();
        }
        if (otherFeeAdapter != null) {
            otherFeeAdapter.dismissDialog();
        }
        if (weixiuAdapter != null) {
            weixiuAdapter.dismissDialog();
        }
        if (wrapAdapter != null) {
            wrapAdapter.dismissDialog();
        }
        super.onDestroy();
    }
}
