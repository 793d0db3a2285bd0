/*
 * Shows the acceptance detail of one repair or maintenance request and lets the user submit an
 * acceptance with a note and an optional signature. onCreate binds views, reads the user's ids
 * from the user_info_car preferences and the screen options from the launching Intent, then
 * loadDetail sends two independent requests. One request fills the attachment images and the last
 * service history; the other passes its model to fillDetail, which fills the base, car, quote and
 * cost sections. The evaluation flags may open evaluation screens once data arrive, and
 * showVerifyDialog posts the acceptance and closes the page on success.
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
import com.obvoto.careasy.weibao.bean.WeiBaoEvaluateEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWrapBean;
import com.obvoto.careasy.weibao.bean.WeiBaoYanShouEvent;
import com.obvoto.careasy.weibao.fee.AcceptFilePresenter;
import com.obvoto.careasy.weibao.fee.ApplyFilePresenter;
import com.obvoto.careasy.weibao.fee.ApplyStatusViewHelper;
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

public class WeiBaoYanShouDetailActivity extends BaseActivity {

    /**
     * Tapping it opens the acceptance dialog built in showVerifyDialog.
     */
    @BindView(R.id.pifu)
    MiddleButton pifu;
    @BindView(R.id.iv_base_message_arrow)
    ImageView ivBaseMessageArrow;
    @BindView(R.id.tv_base_message_arrow)
    TextView tvBaseMessageArrow;
    @BindView(R.id.tv_in_time)
    TextView tvInTime;
    @BindView(R.id.tv_out_time)
    TextView tvOutTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.applyno)
    TextView applyno;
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
    @BindView(R.id.rl_last_weibao_message_arrow)
    RelativeLayout rlLastWeibaoMessageArrow;
    @BindView(R.id.iv_last_weibao_message_arrow)
    ImageView ivLastWeibaoMessageArrow;
    @BindView(R.id.tv_last_weibao_message_arrow)
    TextView tvLastWeibaoMessageArrow;
    @BindView(R.id.tv_carno)
    TextView tvCarno;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @BindView(R.id.tv_mile)
    TextView tvMile;
    @BindView(R.id.tv_weixiu)
    TextView tvWeixiu;
    @BindView(R.id.tv_baoyang)
    TextView tvBaoyang;
    /**
     * Made visible only for type OTHER; fillDetail never hides it, so for any other type it keeps
     * the layout's own visibility.
     */
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.tv_other)
    TextView tvOther;
    /**
     * Hidden in readIntent and shown again when either evaluation flag is set; the scroll content
     * is then anchored above it instead of above bottomBar.
     */
    @BindView(R.id.rl_evl)
    RelativeLayout rlEvl;
    @BindView(R.id.tv_baojia_person)
    TextView tvBaojiaPerson;
    @BindView(R.id.tv_baojia_person_phone)
    TextView tvBaojiaPersonPhone;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_baojia_name)
    TextView tvBaojiaName;
    @BindView(R.id.tv_all_discount)
    TextView tvAllDiscount;
    @BindView(R.id.ll_all_discount)
    LinearLayout llAllDiscount;
    @BindView(R.id.ll_wrap)
    LinearLayout llWrap;
    @BindView(R.id.ll_weixiu_baojia)
    LinearLayout llWeixiuBaojia;
    @BindView(R.id.ll_peijian)
    LinearLayout llPeijian;
    @BindView(R.id.ll_other_fee)
    LinearLayout llOtherFee;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    /**
     * readIntent replaces its layout params so that it ends above either bottomBar or rlEvl.
     */
    @BindView(R.id.centent)
    ScrollView centent;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * Hidden when the budan extra is true and shown otherwise.
     */
    @BindView(R.id.ll_baojia_budan)
    LinearLayout llBaoJiaBuDan;
    @BindView(R.id.ll_baojia_pic)
    LinearLayout llBaojiaPic;

    /**
     * Read from the Intent; it keys both detail requests, the attachment view, the history screen
     * and the acceptance submission.
     */
    private String applyId;
    /**
     * May be blank; when it is, fillDetail ignores the autopartRate switch and hideRabate1 stays
     * false.
     */
    private String applyOrderId;
    private String areaId;
    /**
     * Defaults to true when the extra is absent; fillDetail applies it to bottomBar at the very
     * end.
     */
    private boolean showBottomButton;
    private boolean canEvaluate;
    private boolean isBudan;
    private String repairOrganId;
    private String repairOrganName;
    /**
     * Taken from the first bid company entry and passed to the evaluation screens; it stays null
     * when that list is empty or missing.
     */
    private String score;
    private boolean canSeeEvaluation;
    private String applyerPhone;
    private String senderPhone;
    private String baojiaPersonPhone;
    /**
     * The Intent value wins; fillDetail falls back to the server status only when this is blank.
     */
    private String status;
    /**
     * Toggled by rl_base_message_arrow; true means the base section is currently hidden.
     */
    private boolean baseMessageExpanded = false;
    /**
     * Loaded in readUserInfo; sent as userId in the apply info request and as addUserId when
     * accepting.
     */
    private String applyUserId;
    private String organId;
    /**
     * The name from preferences; fillDetail declares a local of the same name, so this field is
     * never overwritten and evaluation and acceptance always use the preference value.
     */
    private String applyRealName;
    /**
     * Filled from applyBaseDTO and forwarded to the evaluation screen.
     */
    private String fromOrganId;
    /**
     * The four adapters are kept in fields so onDestroy can dismiss any dialog they opened; each
     * stays null when its cost list is empty.
     */
    private WrapListAdapter wrapAdapter;
    private CostListAdapter categoryFeeAdapter;
    private MaintenanceCostAdapter autoPartAdapter;
    private OtherFeeAdapter otherFeeAdapter;
    @BindView(R.id.gv_baojia)
    NoScrollGridView gvBaojia;
    @BindView(R.id.listview_company_name)
    NoScrollListView listviewCompanyName;
    @BindView(R.id.lv_wrap)
    NoScrollListView lvWrap;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.lv_weixu)
    NoScrollListView lvWeixu;
    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;
    @BindView(R.id.lv_peijian)
    NoScrollListView lvPeijian;
    @BindView(R.id.lv_other_fee)
    NoScrollListView lvOtherFee;
    @BindView(R.id.ll_baojia)
    LinearLayout llBaojia;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.ll_base_message)
    LinearLayout llBaseMessage;
    /**
     * Same toggle rule as baseMessageExpanded, for the quote section.
     */
    private boolean baojiaMessageExpanded = false;
    @BindView(R.id.ll_baojia_message)
    LinearLayout llBaojiaMessage;
    @BindView(R.id.tv_baojia_message_arrow)
    TextView tvBaojiaMessageArrow;
    @BindView(R.id.iv_baojia_message_arrow)
    ImageView ivBaojiaMessageArrow;
    @BindView(R.id.tv_baojia_type)
    TextView tvBaojiaType;
    @BindView(R.id.tv_arrive_type)
    TextView tvArriveType;
    @BindView(R.id.ll_last_weibao_message)
    LinearLayout llLastWeibaoMessage;
    @BindView(R.id.ll_last_weibao)
    LinearLayout llLastWeibao;
    @BindView(R.id.ll_last_wixiu)
    LinearLayout llLastWixiu;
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
    @BindView(R.id.divide_last_weibao)
    View divideLastWeibao;
    @BindView(R.id.evaluate_star_textView)
    TextView evaluateStarTextView;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.picgridview)
    NoScrollGridView picgridView;

    /**
     * Both presenters are initialised in onCreate before any data load; fillDetail later feeds
     * them the log and file lists from applyBaseDTO.
     */
    private ApplyFilePresenter fileLogPresenter = new ApplyFilePresenter();
    private AcceptFilePresenter acceptFilePresenter = new AcceptFilePresenter();
    /**
     * Replaced each time showVerifyDialog runs and dismissed in onDestroy so no dialog outlives
     * the Activity.
     */
    private Dialog verifyDialog;

    /**
     * Bound to the layout in onCreate and then given the ids in readIntent for its attachment
     * click.
     */
    private AttachmentView detailPresenter = new AttachmentView();


    /**
     * The order of steps matters: views must be bound before readIntent edits their layout params,
     * and readUserInfo and readIntent must fill the ids that loadDetail sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features cannot be requested once content has been added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before super.onCreate runs, so any read of the flag in the base class's
        // onCreate sees false.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_yanshou_detail_new);
        ButterKnife.bind(this);
        // Registered so onReceiveEvent can close the page; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        fileLogPresenter.init(this);
        acceptFilePresenter.init(this);
        detailPresenter.bindLayout(this);
        readUserInfo();
        readIntent();
        loadDetail();
    }

    /**
     * Missing preference keys yield empty strings, and those empty strings are then sent as they
     * are in the requests and the acceptance parameters.
     */
    private void readUserInfo() {
        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        applyUserId = preferences.getString("applyUserId", "");
        organId = preferences.getString("organid", "");
        applyRealName = preferences.getString("applyUserRealName", "");
    }

    /**
     * Dismisses the verify dialog and each adapter's dialog so none stays attached to the
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (verifyDialog!=null){
            verifyDialog.dismiss();
            verifyDialog =null;
        }
        if (autoPartAdapter!=null){autoPartAdapter.dismissDialog();}
        if (otherFeeAdapter!=null){otherFeeAdapter.dismissDialog();}
        if (categoryFeeAdapter!=null){categoryFeeAdapter.dismissDialog();}
        if (wrapAdapter!=null){wrapAdapter.dismissDialog();}
    }

    /**
     * Runs on the main thread for every WeiBaoEvaluateEvent on the default bus while this page is
     * registered, whichever screen posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoEvaluateEvent event) {
        ////调用结束，关闭页面
        finish();
    }

    /**
     * The extra keys written here must match the ones readIntent reads, or the flags fall back to
     * their defaults.
     */
    public static void start(Context context,  String applyId, String applyOrderId, boolean mIsShowBottomButton, boolean mIsShowHistory, boolean mCanEva,boolean cansee,boolean budan,String areaId,String status) {
        Intent intent = new Intent(context, WeiBaoYanShouDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applyOrderId", applyOrderId);
        intent.putExtra("mIsShowBottomButton", mIsShowBottomButton);
        intent.putExtra("mIsShowHistory", mIsShowHistory);
        intent.putExtra("mCanEva", mCanEva);
        intent.putExtra("mCanSeeEva", cansee);
        intent.putExtra("budan", budan);
        intent.putExtra("areaId", areaId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            applyOrderId = intent.getStringExtra("applyOrderId");
            areaId = intent.getStringExtra("areaId");
            // A missing extra keeps the bottom bar shown, while the evaluation and budan flags
            // default to false.
            showBottomButton = intent.getBooleanExtra("mIsShowBottomButton", true);
            canEvaluate = intent.getBooleanExtra("mCanEva", false);
            isBudan = intent.getBooleanExtra("budan", false);
            canSeeEvaluation = intent.getBooleanExtra("mCanSeeEva", false);
            status = intent.getStringExtra("status");
            // By default the scroll view fills the screen but ends above bottom_bar.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            centent.setLayoutParams(rllp);
            rlEvl.setVisibility(View.GONE);
            if (canEvaluate){
                evaluateStarTextView.setText(getString(R.string.evlthissever));
                // addRule with the same verb replaces the anchor, so the content now ends above
                // rl_evl; setting the params again makes the change take effect.
                rllp.addRule(RelativeLayout.ABOVE, R.id.rl_evl);
                centent.setLayoutParams(rllp);
                rlEvl.setVisibility(View.VISIBLE);
            }
            // Checked after canEvaluate, so when both flags are true the layout is the same but
            // the evlthissever1 text wins.
            if (canSeeEvaluation){
                evaluateStarTextView.setText(getString(R.string.evlthissever1));
                rllp.addRule(RelativeLayout.ABOVE, R.id.rl_evl);
                centent.setLayoutParams(rllp);
                rlEvl.setVisibility(View.VISIBLE);
            }
            if (isBudan){
                llBaoJiaBuDan.setVisibility(View.GONE);
            }else{
                llBaoJiaBuDan.setVisibility(View.VISIBLE);
            }

            // From KitKat on, llAll gets a top margin equal to the status bar height so its
            // content starts below the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rllp1.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
                llAll.setLayoutParams(rllp1);
            }
            // Needs applyId and applyOrderId, so it runs only after both have been read above.
            detailPresenter.setOnAttachClick(this, applyId, applyOrderId);
        }
    }

    /**
     * Starts two requests back to back without waiting: repairApplyInfoUrl for attachments and
     * last service history, repairAcceptDetailUrl for everything else. Their callbacks update
     * separate views, so the page does not depend on which answer comes first.
     */
    private void loadDetail() {
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("userId", applyUserId);
        params.put("organId", organId);
        params.put("applyId", applyId);
        params.put("isNeedInterceptUrl","YES");
        // When a deploy mode is set, deploySign is the current organ id in organ mode and the
        // current user id otherwise; without a deploy mode CommonUtils fills the key in.
        if (CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganMode()){
                params.put("deploySign", ApiUrls.currentOrganId);
            }else{
                params.put("deploySign", ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params,"deploySign");
        }
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // Any exception here, including a missing result or model entry, lands in the
                // catch and shows the system error toast; views already filled before the failure
                // stay as they were set.
                try {
                    if (result.get("result").equals("success")) {
                        Map<String, Object> apply = JsonUtils.toMap((String) result.get("model"));
                        // accessoryFileList is itself a JSON string inside model and is parsed a
                        // second time into beans.
                        List<WeiBaoFuJianBean> attachs = JsonUtils.parseList((String) apply.get("accessoryFileList"), new TypeToken<List<WeiBaoFuJianBean>>() {
                        });
                        if (attachs == null||attachs.size()==0) {
                            llBaojiaPic.setVisibility(View.GONE);
                        } else {
                            llBaojiaPic.setVisibility(View.VISIBLE);
                            // Each attachment URL becomes one ImageDetailBean, in the same order,
                            // for the preview grid.
                            List<ImageDetailBean> pathlist = new ArrayList<>();
                            for (int i = 0; i < attachs.size(); i++) {
                                ImageDetailBean imageDetailBean = new ImageDetailBean();
                                imageDetailBean.setImgUrl(attachs.get(i).getUrl());
                                pathlist.add(imageDetailBean);
                            }
                            ImagePreviewAdapter adapter = new ImagePreviewAdapter(WeiBaoYanShouDetailActivity.this, pathlist, true);
                            gvBaojia.setAdapter(adapter);
                        }
                        // lastRepairInfo nests two further JSON strings, lastRepair and
                        // lastMaintain, and each is parsed on its own below.
                        Map<String, Object> lastRepairInfo = JsonUtils.toMap((String) apply.get("lastRepairInfo"));

                        if (lastRepairInfo != null) {
                            String lastRepair = (String) lastRepairInfo.get("lastRepair");
                            String lastMaintain = (String) lastRepairInfo.get("lastMaintain");
                            if (!JsonUtils.isBlank(lastRepair)) {
                                Map<String,Object> last= JsonUtils.toMap(lastRepair);
                                if (last!=null){
                                    // Repair and maintenance records use the same keys:
                                    // lastRepairTime, lastRepairMile and CATEGORY.
                                    String lastRepairTime = (String)last.get("lastRepairTime");
                                    String mile = (String)last.get("lastRepairMile");
                                    String category = (String)last.get("CATEGORY");
                                    tvLastWeixiuTime.setText(StringDisplayUtil.nullToDash(lastRepairTime));
                                    // A missing mileage still gets the km suffix, placed after the
                                    // dash placeholder.
                                    tvLastWeixiuMile.setText(StringDisplayUtil.nullToDash(mile)+getString(R.string.km));
                                    tvLastWeixiuName.setText(StringDisplayUtil.nullToDash(category));
                                }
                            }
                            if (!JsonUtils.isBlank(lastMaintain)) {
                                Map<String,Object> lastBaoyang=JsonUtils.toMap(lastMaintain);
                                if (lastBaoyang!=null){
                                    String lastRepairTime = (String)lastBaoyang.get("lastRepairTime");
                                    String mile = (String)lastBaoyang.get("lastRepairMile");
                                    String category = (String)lastBaoyang.get("CATEGORY");
                                    tvLastBaoyangTime.setText(StringDisplayUtil.nullToDash(lastRepairTime));
                                    tvLastBaoyangMile.setText(StringDisplayUtil.nullToDash(mile)+getString(R.string.km));
                                    tvLastBaoyangName.setText(StringDisplayUtil.nullToDash(category));
                                }
                            }
                            // Visibility follows which records exist. Neither hides the whole
                            // block; both show the repair part, the divider and the toggle arrow;
                            // repair only keeps llLastWixiu and hides llLastWeibaoMessage;
                            // maintenance only does the reverse. The divider and arrow appear only
                            // when both records are present.
                            if (JsonUtils.isBlank(lastRepair)&&JsonUtils.isBlank(lastMaintain)){
                                llLastWeibao.setVisibility(View.GONE);
                            }else{
                                llLastWeibao.setVisibility(View.VISIBLE);
                                if (!JsonUtils.isBlank(lastRepair)&&!JsonUtils.isBlank(lastMaintain)){
                                    rlLastWeibaoMessageArrow.setVisibility(View.VISIBLE);
                                    llLastWixiu.setVisibility(View.VISIBLE);
                                    divideLastWeibao.setVisibility(View.VISIBLE);
                                    rlLastWeibaoMessageArrow.setVisibility(View.VISIBLE);
                                } else if (!JsonUtils.isBlank(lastRepair)){
                                    llLastWixiu.setVisibility(View.VISIBLE);
                                    llLastWeibaoMessage.setVisibility(View.GONE);
                                    divideLastWeibao.setVisibility(View.GONE);
                                    rlLastWeibaoMessageArrow.setVisibility(View.GONE);
                                }else if (!JsonUtils.isBlank(lastMaintain)){
                                    llLastWeibaoMessage.setVisibility(View.VISIBLE);
                                    llLastWixiu.setVisibility(View.GONE);
                                    divideLastWeibao.setVisibility(View.GONE);
                                    rlLastWeibaoMessageArrow.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            // A null map from toMap hides the whole last service block.
                            llLastWeibao.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.repairApplyInfoUrl, params);

        // The accept detail request carries areaId and newVersion in addition to the two ids.
        Map<String, String> prm = new HashMap<>();
        prm.put("applyId", applyId);
        prm.put("applyOrderId", applyOrderId);
        prm.put("areaId", areaId);
        prm.put("isNeedInterceptUrl","YES");
        prm.put("newVersion","YES");
        HttpRequestTask request = new HttpRequestTask(this, null);
        request.setRequestType(0);
        request.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    if (result.get("result").equals("success")) {
                        Map<String, Object> model = JsonUtils.toMap((String) result.get("model"));
                        // fillDetail returns at once on a null model, which leaves the page as the
                        // layout set it.
                        fillDetail(model);
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        request.execute(ApiUrls.repairAcceptDetailUrl, prm);
    }

    /**
     * Each DTO and switch arrives as a JSON string inside model and is parsed again. The
     * applyBaseDTO block fills the request side and the applyOrderDTO block fills the repair organ
     * and quote side. The method ends by opening evaluation screens as flagged, applying the
     * bottom bar flag and revealing rlAll.
     */
    private void fillDetail(Map<String, Object> model) {
        if (model == null) {
            return;
        }
        // hideRabateStr holds the autopartRate entry and hideRabateStr1 holds the hideRabate
        // entry; the maps below follow those entries, not the variable names.
        String hideRabateStr = (String) model.get("autopartRate");
        String hideRabateStr1 = (String) model.get("hideRabate");
        String hideAutopartRateStr = (String) model.get("hideAutopartRate");
        Map<String, Object> applyOrderDTO = JsonUtils.toMap((String) model.get("applyOrderDTO"));
        Map<String, Object> hideRabate = JsonUtils.toMap(hideRabateStr1);
        Map<String, Object> autopartRate = JsonUtils.toMap(hideRabateStr);
        Map<String,Object> hideAutopartRate = JsonUtils.toMap(hideAutopartRateStr);
        // The overall discount row is hidden only when switchValue is exactly YES. A missing map,
        // a blank value or any other text keeps it visible; for example yes in lower case still
        // shows it, because TextUtils.equals is case sensitive.
        if (hideRabate!=null){
            String switchValue = (String) hideRabate.get("switchValue");
            if (JsonUtils.isBlank(switchValue)||!TextUtils.equals("YES",switchValue)){
                llAllDiscount.setVisibility(View.VISIBLE);
            }else{
                llAllDiscount.setVisibility(View.GONE);
            }
        }else {
            llAllDiscount.setVisibility(View.VISIBLE);
        }
        // Starts true and turns false only when hideAutopartRate has switchValue YES; it is passed
        // to all three cost adapters.
        boolean showAutopartRate = true;
        if (hideAutopartRate!=null){
            String switchValue = (String) hideAutopartRate.get("switchValue");
            if (JsonUtils.isBlank(switchValue)||!TextUtils.equals("YES",switchValue)){
                showAutopartRate = true;
            }else{
                showAutopartRate = false;
            }
        }
        boolean hideRabate1 = false;//配件折扣是否显示
        // The autopartRate switch counts only for a request that has an applyOrderId; without one
        // hideRabate1 stays false whatever the switch says.
        if (!JsonUtils.isBlank(applyOrderId)){
            if (autopartRate!=null){
                String switchValue = (String) autopartRate.get("switchValue");
                if (!JsonUtils.isBlank(switchValue)&& TextUtils.equals("YES",switchValue)){
                    hideRabate1 = true;
                }else{
                    hideRabate1 = false;
                }
            }
        }
        Map<String, Object> applyBaseDTO = JsonUtils.toMap((String) model.get("applyBaseDTO"));
        if (applyBaseDTO != null) {
            String sendCarTime = (String) applyBaseDTO.get("sendCarTime");
            tvInTime.setText(StringDisplayUtil.nullToDash(sendCarTime));
            String acceptCarTime = (String) applyBaseDTO.get("acceptCarTime");
            tvOutTime.setText(StringDisplayUtil.nullToDash(acceptCarTime));

            //派车、接车、验收日志
            String logDTOList = (String) model.get("logDTOList");
            String checkFileList = (String) applyBaseDTO.get("checkFileList");
            String checkDocmentList = (String) applyBaseDTO.get("checkDocmentList");
            String signFileList = (String) applyBaseDTO.get("signFileList");
            String signDocmentList = (String) applyBaseDTO.get("signDocmentList");

            String acceptFileList = (String) applyBaseDTO.get("acceptFileList");
            // logDTOList comes from model, not from applyBaseDTO, and is shared by both
            // presenters, while each presenter gets its own file lists.
            fileLogPresenter.loadFiles(this, logDTOList, checkFileList, checkDocmentList, signFileList, signDocmentList);
            acceptFilePresenter.loadFiles(this, logDTOList, acceptFileList);

            fromOrganId = (String) applyBaseDTO.get("fromOrganId");
            // An explicit status from the Intent takes precedence, and the server's status is used
            // only when none was passed.
            if (JsonUtils.isBlank(status)) {
                status = (String) applyBaseDTO.get("status");
            }
            ApplyStatusViewHelper.showStatus(this, status, ivState, tvStatus, false);

            String applySn = (String) applyBaseDTO.get("applySn");
            applyno.setText(StringDisplayUtil.nullToDash(applySn));
            String dateCreated = (String) applyBaseDTO.get("dateCreated");
            // dateCreated is parsed and then re-formatted down to minutes.
            tvApplyTime.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(dateCreated))));
            String applyRealName = (String) applyBaseDTO.get("applyRealName");
            tvApplyer.setText(StringDisplayUtil.nullToDash(applyRealName));
            String applyDeptName = (String) applyBaseDTO.get("applyDeptName");
            tvApplyDeptName.setText(StringDisplayUtil.nullToDash(applyDeptName));
            applyerPhone = (String) applyBaseDTO.get("applyUserPhone");
            // The bracketed phone label appears only when a phone exists; the same field feeds the
            // dial action on tv_applyer_phone.
            if (!JsonUtils.isBlank(applyerPhone)) {
                tvApplyerPhone.setVisibility(View.VISIBLE);
                tvApplyerPhone.setText(getString(R.string.leftbracket) + applyerPhone + getString(R.string.rightbracket));
            } else {
                tvApplyerPhone.setVisibility(View.GONE);
            }
            String fromOrganName = (String) applyBaseDTO.get("fromOrganName");
            tvApplyOrganName.setText(StringDisplayUtil.nullToDash(fromOrganName));
            String sendRealName = (String) applyBaseDTO.get("sendRealName");
            tvSender.setText(StringDisplayUtil.nullToDash(sendRealName));
            senderPhone = (String) applyBaseDTO.get("sendUserPhone");
            if (!JsonUtils.isBlank(senderPhone)) {
                // s is the sender name as displayed, which may be the dash placeholder. The colour
                // span runs from s.length() to the end, so only the bracketed phone is tinted;
                // with a 3-character name it covers index 3 onward.
                String s = tvSender.getText().toString().trim();
                String phone = getString(R.string.leftbracket) + senderPhone + getString(R.string.rightbracket);
                SpannableString spanStr = new SpannableString(s + phone);
                spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)), s.length(), s.length()+phone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSender.setText(spanStr);
                Drawable drawable = getResources().getDrawable(R.drawable.callphone);
                // setCompoundDrawables draws with the drawable's own bounds, and a drawable left
                // with empty bounds shows nothing, so the bounds are set first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvSender.setCompoundDrawables(null, null, drawable, null);
                tvSender.setCompoundDrawablePadding(2);
                // The whole sender row becomes a dial action, and only when a sender phone exists.
                tvSender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.callPhone(senderPhone, WeiBaoYanShouDetailActivity.this);
                    }
                });
            }
            Map<String, Object> applyCarDTO = JsonUtils.toMap((String) applyBaseDTO.get("applyCarDTO"));
            if (applyCarDTO != null) {
                String carNo = (String) applyCarDTO.get("carNo");
                tvCarno.setText(StringDisplayUtil.nullToDash(carNo));
                // A missing brand or model is shown as the dash placeholder within the joined text.
                String brand = StringDisplayUtil.nullToDash((String) applyCarDTO.get("brand")) + " ";
                String model1 = brand + StringDisplayUtil.nullToDash((String) applyCarDTO.get("model"));
                tvBrand.setText(StringDisplayUtil.nullToDash(model1));
                String buyTime = (String) applyCarDTO.get("buyTime");
                // When buyTime is present it is cut down to its date part; a blank value goes
                // straight to nullToDash.
                if (!JsonUtils.isBlank(buyTime)) {
                    tvBuyTime.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy-MM-dd",DateUtils.parseDate(buyTime))));
                } else {
                    tvBuyTime.setText(StringDisplayUtil.nullToDash(buyTime));
                }
                String mile = (String) applyCarDTO.get("mile");
                tvMile.setText(StringDisplayUtil.nullToDash(mile) + getString(R.string.km));
            }

            //维修
            String type = (String) applyBaseDTO.get("type");
            // type picks the content sections: OTHER shows only llOther, REPAIRANDMAINTAIN shows
            // both repair and maintenance, and REPAIR and MAINTAIN show one each. Any other value
            // leaves all three as the layout set them.
            if (JsonUtils.isEqual(type, "OTHER")) {
                llOther.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
                llBaoyang.setVisibility(View.GONE);
                String otherContent = (String) applyBaseDTO.get("otherContent");
                tvOther.setText(StringDisplayUtil.nullToDash(otherContent));
            } else if (JsonUtils.isEqual(type, "REPAIRANDMAINTAIN")) {
                llWeixiu.setVisibility(View.VISIBLE);
                llBaoyang.setVisibility(View.VISIBLE);
            } else if (JsonUtils.isEqual(type, "REPAIR")) {
                llWeixiu.setVisibility(View.VISIBLE);
                llBaoyang.setVisibility(View.GONE);
            } else if (JsonUtils.isEqual(type, "MAINTAIN")) {
                llBaoyang.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
            }
            // Both contents are written whatever the type; a hidden section simply keeps its text.
            String repairContent = (String) applyBaseDTO.get("repairContent");
            tvWeixiu.setText(StringDisplayUtil.nullToDash(repairContent));
            String maintainContent = (String) applyBaseDTO.get("maintainContent");
            tvBaoyang.setText(StringDisplayUtil.nullToDash(maintainContent));

            //报价公司信息
            String applyOrderList = (String) applyBaseDTO.get("applyOrderList");
            List<WeiBaoApplyOrderBean.ApplyOrderListBean> listItems = JsonUtils.parseList(applyOrderList, new TypeToken<List<WeiBaoApplyOrderBean.ApplyOrderListBean>>() {
                    });
            // An empty or missing bid list hides the company list; otherwise BidCompanyAdapter
            // shows every entry.
            if (listItems==null||listItems.size()==0){
                listviewCompanyName.setVisibility(View.GONE);
            }else{
                BidCompanyAdapter adapter = new BidCompanyAdapter(this, listItems,true);
                listviewCompanyName.setAdapter(adapter);
                listviewCompanyName.setVisibility(View.VISIBLE);
            }
            // Only the first entry's score is kept, after nullToDash.
            if (listItems!=null&&listItems.size()!=0){
                WeiBaoApplyOrderBean.ApplyOrderListBean applyOrderListBean = listItems.get(0);
                String score1 = applyOrderListBean.getScore();
                score = StringDisplayUtil.nullToDash(score1);
            }
            String arriveType = (String) applyBaseDTO.get("arriveType");
            // Only SEND, RECEIVE and TRAILERRECEIVE map to a label; any other value leaves
            // tvArriveType unchanged.
            if (!JsonUtils.isBlank(arriveType)&&TextUtils.equals(arriveType,"SEND")){
                tvArriveType.setText(getString(R.string.arrive0));
            }else if (!JsonUtils.isBlank(arriveType)&&TextUtils.equals(arriveType,"RECEIVE")){
                tvArriveType.setText(getString(R.string.arrive1));
            }else if (!JsonUtils.isBlank(arriveType)&&TextUtils.equals(arriveType,"TRAILERRECEIVE")){
                tvArriveType.setText(getString(R.string.arrive2));
            }
            String isQuote = (String) applyBaseDTO.get("isQuote");
            // Anything other than exactly YES, including a missing value, shows the fou text.
            if (!JsonUtils.isBlank(isQuote)&&TextUtils.equals(isQuote,"YES")){
                tvBaojiaType.setText(getString(R.string.shi));
            }else{
                tvBaojiaType.setText(getString(R.string.fou));
            }
            String repairNote = (String) applyBaseDTO.get("repairNote");
            // The remark shows repairNote when present and falls back to maintainNote otherwise.
            if (!JsonUtils.isBlank(repairNote)){
                tvBeizhu.setText(StringDisplayUtil.nullToDash(repairNote));
            }else{
                String maintainNote = (String) applyBaseDTO.get("maintainNote");
                tvBeizhu.setText(StringDisplayUtil.nullToDash(maintainNote));
            }
            String applyFileListStr=(String) applyBaseDTO.get("applyFileList");
            List<WeiBaoFuJianBean> applyFileList =JsonUtils.parseList(applyFileListStr,new TypeToken<List<WeiBaoFuJianBean>>(){});
            // Same conversion as the accessory images, but into picgridView inside llPic.
            if (applyFileList==null||applyFileList.size()==0){
                llPic.setVisibility(View.GONE);
            }else{
                llPic.setVisibility(View.VISIBLE);
                List<ImageDetailBean> pathlist = new ArrayList<>();
                for (int i = 0; i < applyFileList.size(); i++) {
                    ImageDetailBean imageDetailBean = new ImageDetailBean();
                    imageDetailBean.setImgUrl(applyFileList.get(i).getUrl());
                    pathlist.add(imageDetailBean);
                }
                ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(this, pathlist, true);
                picgridView.setAdapter(imagePreviewAdapter);
            }
        }
        if (applyOrderDTO != null) {

            // Stored for the evaluation screens; repairOrganName is kept with the dash placeholder
            // already applied.
            repairOrganId = (String) applyOrderDTO.get("repairOrganId");
            String repairOrganName = (String) applyOrderDTO.get("repairOrganName");
            this.repairOrganName = StringDisplayUtil.nullToDash(repairOrganName);
            tvBaojiaName.setText(StringDisplayUtil.nullToDash(repairOrganName));
            // The quoting person sits two JSON levels deeper, in organBaseDTO and then
            // userBaseDTO; if either is missing, the person and phone views keep their layout
            // values.
            Map<String, Object> organBaseDTO = JsonUtils.toMap((String) applyOrderDTO.get("organBaseDTO"));
            if (organBaseDTO != null) {
                Map<String, Object> userBaseDTO = JsonUtils.toMap((String) organBaseDTO.get("userBaseDTO"));
                if (userBaseDTO != null) {
                    String realName = (String) userBaseDTO.get("realName");
                    tvBaojiaPerson.setText(StringDisplayUtil.nullToDash(realName));
                    baojiaPersonPhone = (String) userBaseDTO.get("phone");
                    if (!JsonUtils.isBlank(baojiaPersonPhone)) {
                        tvBaojiaPersonPhone.setVisibility(View.VISIBLE);
                        tvBaojiaPersonPhone.setText(getString(R.string.leftbracket) + baojiaPersonPhone + getString(R.string.rightbracket));
                    } else {
                        tvBaojiaPersonPhone.setVisibility(View.GONE);
                    }
                }
            }

            //报价信息
            Map<String, Object> applyOfferDTO = JsonUtils.toMap((String) applyOrderDTO.get("applyOfferDTO"));
            // An offer shows the quote block and hides the company list.
            if (applyOfferDTO != null) {//有报价
                llBaojia.setVisibility(View.VISIBLE);
                llCompany.setVisibility(View.GONE);
                String rebate = (String) applyOfferDTO.get("rebate");
                // A blank rebate counts as 1. It is multiplied by 100 in BigDecimal, so 0.85 gives
                // 85 and 1 gives 100, and the result is formatted with a percent sign. A
                // non-numeric rebate or cost throws NumberFormatException, which ends fillDetail
                // and leads to the system error toast.
                if (JsonUtils.isBlank(rebate)){rebate = "1";}
                String rebate1 = DecimalUtils.format(new BigDecimal(rebate).multiply(new BigDecimal(100)).doubleValue()) + getString(R.string.percent_sign);
                tvAllDiscount.setText(rebate1);
                String cost = (String) applyOfferDTO.get("cost");
                // A blank cost shows as 0 followed by the yuan text.
                if (JsonUtils.isBlank(cost)){cost = "0";}
                String cost1 = DecimalUtils.format(new BigDecimal(cost).doubleValue()) + getString(R.string.yuan);
                tvFee.setText(cost1);

                String wrapListStr = (String) applyOfferDTO.get("wrapList");
                String categoryListStr = (String) applyOfferDTO.get("categoryList");
                String autopartList = (String) applyOfferDTO.get("autopartList");
                String otherList = (String) applyOfferDTO.get("otherList");
                String offerAutopartRate = (String) applyOfferDTO.get("autopartRate");
                // Each list arrives as its own JSON string inside applyOfferDTO and is parsed
                // separately; a list that is null or empty hides its section below.
                List<WeiBaoCostBean> categoryFeeList = JsonUtils.parseList(categoryListStr, new TypeToken<List<WeiBaoCostBean>>() {});
                List<WeiBaoCostBean> autopartCostList = JsonUtils.parseList(autopartList, new TypeToken<List<WeiBaoCostBean>>() {});
                List<WeiBaoCostBean> otherFeeList = JsonUtils.parseList(otherList, new TypeToken<List<WeiBaoCostBean>>() {});
                List<WeiBaoWrapBean> wrapBeanList = JsonUtils.parseList(wrapListStr, new TypeToken<List<WeiBaoWrapBean>>() {});

                //包修项目
                if (wrapBeanList==null||wrapBeanList.size()==0){
                    llWrap.setVisibility(View.GONE);
                }else{
                    llWrap.setVisibility(View.VISIBLE);
                    // Saved in a field so onDestroy can dismiss its dialog.
                    wrapAdapter = new WrapListAdapter(this, wrapBeanList);
                    lvWrap.setAdapter(wrapAdapter);
                }
                //维修费用
                if (categoryFeeList==null||categoryFeeList.size()==0){
                    llWeixiuBaojia.setVisibility(View.GONE);
                }else{
                    llWeixiuBaojia.setVisibility(View.VISIBLE);
                    categoryFeeAdapter = new CostListAdapter(this, categoryFeeList, showAutopartRate);
                    lvWeixu.setAdapter(categoryFeeAdapter);
                }
                //配件费用
                if (autopartCostList==null||autopartCostList.size()==0){
                    llPeijian.setVisibility(View.GONE);
                }else{
                    // Besides showAutopartRate, the parts adapter also receives hideRabate1 and
                    // the offer's own autopartRate text.
                    autoPartAdapter = new MaintenanceCostAdapter(this, autopartCostList, showAutopartRate, hideRabate1, offerAutopartRate);
                    lvPeijian.setAdapter(autoPartAdapter);
                    llPeijian.setVisibility(View.VISIBLE);
                }
                //其他费用
                if (otherFeeList==null||otherFeeList.size()==0){
                    llOtherFee.setVisibility(View.GONE);
                }else{
                    otherFeeAdapter = new OtherFeeAdapter(this, otherFeeList, showAutopartRate);
                    lvOtherFee.setAdapter(otherFeeAdapter);
                    llOtherFee.setVisibility(View.VISIBLE);
                }
            } else {
                // Without an offer, budan requests still show the quote block, with billCost from
                // applyBaseDTO and no discount row. Other requests show a zero discount and fee,
                // hide the block and show the company list.
                if (isBudan){
                    llBaojia.setVisibility(View.VISIBLE);
                    llCompany.setVisibility(View.GONE);
                    llAllDiscount.setVisibility(View.GONE);
                    String billCost = applyBaseDTO != null ? (String) applyBaseDTO.get("billCost") : "";
                    tvFee.setText(billCost+ getString(R.string.yuan));
                }else{
                    tvAllDiscount.setText("0" + getString(R.string.percent_sign));
                    tvFee.setText("0"  + getString(R.string.yuan));
                    llBaojia.setVisibility(View.GONE);
                    llCompany.setVisibility(View.VISIBLE);
                }
            }
        } else {//无报价
            llBaojia.setVisibility(View.GONE);
        }
        // Opened automatically once the details are filled, using the name, score and ids gathered
        // above; when both flags are true, both screens are started.
        if (canEvaluate){
            WeiBaoEvaluateActivity.start(this,applyId,repairOrganName,score,fromOrganId,repairOrganId,applyUserId,applyRealName);
        }
        if (canSeeEvaluation){
            WeiBaoEvaluatedActivity.start(this,applyId,repairOrganName,score);
        }

        if (showBottomButton) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        // rlAll is revealed only here, so the page body appears only after a non-null detail model
        // reaches fillDetail.
        rlAll.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves every bound click and branches on the view id.
     */
    @OnClick({R.id.pifu, R.id.bt_back, R.id.tv_history, R.id.rl_base_message_arrow, R.id.rl_last_weibao_message_arrow,  R.id.tv_applyer_phone, R.id.tv_baojia_person_phone,R.id.rl_baojia_message_arrow,R.id.rl_evl})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.pifu) {
            showVerifyDialog();
        } else if (i == R.id.rl_evl) {
            // A tap on rl_evl opens the evaluation screens.
            if (canEvaluate){
                WeiBaoEvaluateActivity.start(WeiBaoYanShouDetailActivity.this,applyId,repairOrganName,score,fromOrganId,repairOrganId,applyUserId,applyRealName);
            }
            if (canSeeEvaluation){
                WeiBaoEvaluatedActivity.start(WeiBaoYanShouDetailActivity.this,applyId,repairOrganName,score);
            }
        } else if (i == R.id.tv_applyer_phone) {
            CommonUtils.callPhone(applyerPhone, this);
        } else if (i == R.id.tv_baojia_person_phone) {
            CommonUtils.callPhone(baojiaPersonPhone, this);
        } else if (i == R.id.rl_baojia_message_arrow) {
            // The flag is flipped before it is used. The first tap sets it true, which hides the
            // section and shows the zhankai label and down arrow; the next tap restores the
            // section.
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
        } else if (i == R.id.bt_back) {
            finish();
        } else if (i == R.id.tv_history) {
            WeiBaoHistoryActivity.start(this, applyId);
        } else if (i == R.id.rl_base_message_arrow) {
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
        }
        else if (i == R.id.rl_last_weibao_message_arrow) {
            // Same toggle; its arrow row is visible only when both a last repair and a last
            // maintenance exist.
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
     * Starts false, so the first tap hides the last service details.
     */
    private boolean lastWeibaoMessageExpanded=false;

    /**
     * Builds a fresh dialog from the shared verify layout on every call. It hides the attachment
     * and image upload parts and sets the yanshou texts.
     */
    private void showVerifyDialog() {
        View dialogView = View.inflate(this, R.layout.car_easy_new_verify_dialog, null);
        verifyDialog = CommonUtils.createDialog(this, dialogView, 1.0f, 0.5f);
        final EditText editText = (EditText) dialogView.findViewById(R.id.edit_comment);
        editText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dp2px(this, 2f),DensityUtils.dp2px(this, 1f),getResources().getColor(R.color.bg)));
        LinearLayout mLlAttach = (LinearLayout) dialogView.findViewById(R.id.ll_attach);
        ImageView mIvFujian = (ImageView) dialogView.findViewById(R.id.iv_fujian);
        TextView mTvFujianStr = (TextView) dialogView.findViewById(R.id.tv_fujian_str);
        mLlAttach.setVisibility(View.GONE);
        mIvFujian.setVisibility(View.GONE);
        mTvFujianStr.setVisibility(View.GONE);
        TextView mVerifyComment = (TextView) dialogView.findViewById(R.id.verify_comment);
        mVerifyComment.setText(getString(R.string.yanshou_suggestion));
        mVerifyComment.getPaint().setFakeBoldText(true);
        TextView mTvUploadImgMsg = (TextView) dialogView.findViewById(R.id.upload_msg);
        NoScrollGridView mNoScrollGridView = (NoScrollGridView) dialogView.findViewById(R.id.no_scroll_grid_view);
        mNoScrollGridView.setVisibility(View.GONE);
        mTvUploadImgMsg.setVisibility(View.GONE);
        editText.setHint(R.string.please_input_yanshou_suggestion);
        // The panel captures a drawn signature inside the dialog, and its saved path decides which
        // submission route runs.
        final SealSignPanel sealSignPanel = new SealSignPanel(null);
        sealSignPanel.bindViews(dialogView, this);
        Button bt_cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        bt_cancel.setText(getString(R.string.returnback));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });
        Button bt_sure = (Button) dialogView.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent. On failure only a toast appears,
                // so another attempt needs another pifu tap, which builds a new dialog from
                // scratch.
                verifyDialog.dismiss();
                final String advice = editText.getText().toString().trim();
                final Map<String, String> param = new HashMap<String, String>();
                param.put("applyId", applyId);
                param.put("applyOrderId", applyOrderId);
                // The trimmed note may be empty; it is sent as it is.
                param.put("note", advice);
                param.put("addUserId", applyUserId);
                // Both name parameters carry the name read from preferences.
                param.put("addUserName", applyRealName);
                param.put("addRealName", applyRealName);

                // A blank path means there is no signature image, so the acceptance is posted
                // right away without imageUrl.
                String signaturePath = sealSignPanel.saveSignature(getApplicationContext());
                if (JsonUtils.isBlank(signaturePath)) {
                    HttpRequestTask2 task2 = new HttpRequestTask2(WeiBaoYanShouDetailActivity.this,null);
                    task2.setRequestType(0);
                    task2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> rootData, Map<String, String> headers) {
                            String result = (String) rootData.get("result");
                            String message = (String) rootData.get("message");
                            // The signature bitmap is released once the server answers, whatever
                            // the outcome.
                            sealSignPanel.recycleSignBitmap();
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                // Success posts WeiBaoYanShouEvent for other subscribers, shows
                                // the server message and closes the page.
                                EventBus.getDefault().post(new WeiBaoYanShouEvent());
                                CommonUtils.showToast(WeiBaoYanShouDetailActivity.this, message+"");
                                finish();
                            } else {
                                CommonUtils.showToast(WeiBaoYanShouDetailActivity.this, message+"");
                            }
                        }
                    });
                    task2.execute(ApiUrls.repairAcceptUrl,param);
                } else {
                    // upload the signature first, then submit with its url
                    sealSignPanel.setResultCallback(new SealSignPanel.PathCallback() {
                        @Override
                        public void onPathReady(String imagePath) {
                            // param is final so this callback can add imageUrl to the map built
                            // before the upload; apart from that, the submission matches the
                            // no-signature route.
                            param.put("imageUrl", imagePath);
                            HttpRequestTask2 task = new HttpRequestTask2(WeiBaoYanShouDetailActivity.this,null);
                            task.setRequestType(0);
                            task.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onComplete(Map<String, Object> rootData, Map<String, String> headers) {
                                    String result = (String) rootData.get("result");
                                    String message = (String) rootData.get("message");
                                    sealSignPanel.recycleSignBitmap();
                                    if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                        EventBus.getDefault().post(new WeiBaoYanShouEvent());
                                        CommonUtils.showToast(WeiBaoYanShouDetailActivity.this, message+"");
                                        finish();
                                    } else {
                                        CommonUtils.showToast(WeiBaoYanShouDetailActivity.this, message+"");
                                    }
                                }
                            });
                            task.execute(ApiUrls.repairAcceptUrl,param);
                        }
                    }).uploadImage(WeiBaoYanShouDetailActivity.this, signaturePath);
                }
            }
        });
    }


}
