/*
 * Shows one reimbursement application to a reviewer and lets them open the agree or reject step.
 * start puts applyId, applyType and hasCheck into the Intent; onCreate keeps the page root hidden,
 * reads those extras and posts one detail request. On success, the response's model JSON and its
 * nested base DTO are parsed into maps; fillDetail then sets the status header and buttons, fills
 * the common fields, fills the list and totals for the type read from the response, and finally
 * reveals the page. The callback then fills the trip-relevance list when the launching type is
 * CORRELATION_ORDER. The screen stays registered on EventBus from onCreate to onDestroy and
 * finishes itself when a NewCheckFinishEvent arrives.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.ReimbursementRelevanceAdapter;
import com.obvoto.careasy.reimbursement.adapter.SubsidyWithCarNoAdapter;
import com.obvoto.careasy.reimbursement.adapter.SubstituteFeeAdapter2;
import com.obvoto.careasy.reimbursement.adapter.TravelExpenseAdapter;
import com.obvoto.careasy.reimbursement.bean.ReimbursementFeeBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementRelevanceBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementSubstituteFeeBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报销审核详情页
 *
 */
public class ReimbursementCheckDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the launching Intent once initData has run; null before that.
     */
    private Intent intent;
    /**
     * Read from the "applyId" extra; sent with the detail request and passed on to the check and
     * log screens.
     */
    private String applyId;
    /**
     * Launch-time type from the "applyType" extra; it is sent as feeType and decides whether the
     * relevance list is filled. fillDetail uses a separate local of the same name that comes from
     * the response.
     */
    private String applyType;
    private RelativeLayout rlAll;
    private LinearLayout llAll;
    private Button btnTitleBack;
    private ImageView ivState;//状态图片
    private TextView tvApplyStatus;//状态文字
    private AlwaysMarqueeTextView tvNo;//申请单号
    private AlwaysMarqueeTextView tvApplyTime;//申请时间
    private AlwaysMarqueeTextView tvReimbursementTime;//报销时段
    private AlwaysMarqueeTextView tvDriver;//报销人
    private NoScrollListView lvSubstituteFee;//代他人垫付
    private NoScrollListView lvSubsidy;//加班报销、出差与通勤补助
    private NoScrollListView lvRelevance;//行程关联报销
    private NoScrollListView lvTravelExpense;//出差报销费用单据
    private TextView tvTotalFee;//报销合计
    private LinearLayout llCheckMsg;//审核信息布局
    private TextView tvCheckMessage;//审核意见
    private LinearLayout llSign;//签章布局
    private ImageView ivSign;//印章
    private LinearLayout llBottom;//底部同意、拒绝按钮布局
    private MiddleButton btnReject;//拒绝按钮
    private MiddleButton btnAgree;//同意按钮
    private TextView tvLookLog;//查看操作日志
    private LinearLayout llRemark;//备注布局
    private TextView tvRemark;//备注
    /**
     * Defaults to false when the extra is absent, so the page then shows the waiting status with
     * the agree and reject buttons.
     */
    private boolean hasCheck;//是否审核过
    private LinearLayout llTravelExpenseMessage;//出差报销申请信息布局
    private AlwaysMarqueeTextView tvReason;//出差事由
    private AlwaysMarqueeTextView tvWorkDay;//出差天数
    private TextView tvWorkPlace;//出差地点
    private AlwaysMarqueeTextView tvFellowPeople;//同行人员姓名
    private LinearLayout llCommonTotalFee;//常规费用报销合计布局
    private LinearLayout llTravelExpenseTotalFee;//出差报销合计布局
    private TextView tvTravelExpenseTotalFee;//报销合计
    private ImageView ivTravelExpense;//箭头
    private LinearLayout llTravelExpenseTotalFeeDetail;//出差报销合计详情布局
    private TextView tvHaveTicketFee;//有票报销
    private TextView tvHaveNoTicketFee;//无票报销
    /**
     * Starts false, so the first click on the travel total runs the expand branch of
     * toggleTravelExpense.
     */
    private boolean isTravelExpenseDetailShown;//报销合计的开关
    private TextView tvTimeStr;//时间
    private LinearLayout llRemarkAndImage;//备注及图片布局
    private LinearLayout llApplyImage;//图片父布局
    private NoScrollGridView gvPic;//图片GridView

    /**
     * 页面跳转
     *
     * @param context
     * @param applyId
     * @param applyType
     * @param hasCheck  是否审核过
     */
    public static void start(Context context, String applyId, String applyType, boolean hasCheck) {
        // The extra keys set here must match the keys initData reads back; a missing hasCheck
        // falls back to false there.
        Intent intent = new Intent(context, ReimbursementCheckDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applyType", applyType);
        intent.putExtra("hasCheck", hasCheck);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before super.onCreate so the flag is already false when the base class's
        // onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registered before the request goes out, so a finish event is caught from the start;
        // onReceiveEvent supplies the @Subscribe method EventBus needs in order to register, and
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        setContentView(R.layout.reimbursement_activity_check_detail);
        ButterKnife.bind(this);

        // initViews must run before initData, because the request callback writes into the view
        // fields found there.
        initViews();

        initData();
    }

    // Called when a NewCheckFinishEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent newCheckFinishEvent){
        // Any non-null event closes this screen, whichever application it refers to;
        // ThreadMode.MAIN makes finish run on the main thread.
        if(newCheckFinishEvent != null){
            finish();
        }
    }

    private void initViews() {
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        btnTitleBack = (Button) findViewById(R.id.btn_title_back);
        ivState = (ImageView) findViewById(R.id.iv_state);
        tvApplyStatus = (TextView) findViewById(R.id.tv_apply_status);
        tvNo = (AlwaysMarqueeTextView) findViewById(R.id.tv_no);
        tvApplyTime = (AlwaysMarqueeTextView) findViewById(R.id.tv_apply_time);
        tvReimbursementTime = (AlwaysMarqueeTextView) findViewById(R.id.tv_reimbursement_time);
        tvDriver = (AlwaysMarqueeTextView) findViewById(R.id.tv_driver);
        // The four lists map to lv_reimbursement1 to 4; this code makes each one VISIBLE only when
        // its parsed list has items.
        lvSubstituteFee = (NoScrollListView) findViewById(R.id.lv_reimbursement1);
        lvSubsidy = (NoScrollListView) findViewById(R.id.lv_reimbursement2);
        lvRelevance = (NoScrollListView) findViewById(R.id.lv_reimbursement3);
        lvTravelExpense = (NoScrollListView) findViewById(R.id.lv_reimbursement4);
        tvTotalFee = (TextView) findViewById(R.id.tv_total_fee);
        llCheckMsg = (LinearLayout) findViewById(R.id.ll_check_msg);
        tvCheckMessage = (TextView) findViewById(R.id.tv_check_message);
        llSign = (LinearLayout) findViewById(R.id.ll_sign);
        ivSign = (ImageView) findViewById(R.id.iv_sign);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The ids jujue and pifu are the ones onClick matches for reject and agree.
        btnReject = (MiddleButton) findViewById(R.id.jujue);
        btnAgree = (MiddleButton) findViewById(R.id.pifu);
        tvLookLog = (TextView) findViewById(R.id.tv_look_log);
        llRemark = (LinearLayout) findViewById(R.id.ll_beizhu);
        tvRemark = (TextView) findViewById(R.id.tv_beizhu);


        llTravelExpenseMessage = (LinearLayout) findViewById(R.id.ll_travel_expense_message);
        tvReason = (AlwaysMarqueeTextView) findViewById(R.id.tv_reason);
        tvWorkDay = (AlwaysMarqueeTextView) findViewById(R.id.tv_work_data);
        tvWorkPlace = (TextView) findViewById(R.id.tv_work_place);
        tvFellowPeople = (AlwaysMarqueeTextView) findViewById(R.id.tv_fellow_people);


        llCommonTotalFee = (LinearLayout) findViewById(R.id.ll_common_total_fee);
        llTravelExpenseTotalFee = (LinearLayout) findViewById(R.id.ll_travel_expense_total_fee);
        tvTravelExpenseTotalFee = (TextView) findViewById(R.id.tv_travel_expense_total_fee);
        ivTravelExpense = (ImageView) findViewById(R.id.iv_travel_expense);
        llTravelExpenseTotalFeeDetail = (LinearLayout) findViewById(R.id.ll_travel_expense_total_fee_detail);
        tvHaveTicketFee = (TextView) findViewById(R.id.tv_have_ticket_fee);
        tvHaveNoTicketFee = (TextView) findViewById(R.id.tv_have_no_fee);




        tvTimeStr = (TextView) findViewById(R.id.tv_time_str);
        llRemarkAndImage = (LinearLayout) findViewById(R.id.ll_beizhu_and_image);
        llApplyImage = (LinearLayout) findViewById(R.id.ll_apply_image);
        gvPic = (NoScrollGridView) findViewById(R.id.picgridView);


        // On KitKat and later, llAll is pushed down by the status bar height. The new params use
        // MATCH_PARENT width, WRAP_CONTENT height and only a top margin, so any margins from the
        // layout file are replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//获取当前控件的布局对象
            lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);//设置左上右下的间距
            llAll.setLayoutParams(lp);//将设置好的布局参数应用到控件中
        }


        btnTitleBack.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        tvLookLog.setOnClickListener(this);

        // Clicking the travel total row expands or collapses its ticket and no-ticket breakdown.
        llTravelExpenseTotalFee.setOnClickListener(this);


        // The whole page stays hidden until fillDetail finishes without an exception.
        rlAll.setVisibility(View.GONE);
    }

    /**
     * 获取数据
     */
    private void initData() {
        intent = getIntent();
        // With no Intent, no request is sent and the page stays hidden.
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            applyType = intent.getStringExtra("applyType");
            hasCheck = intent.getBooleanExtra("hasCheck", false);

            loadDetail();
        }
    }

    /**
     * 获取详情
     */
    private void loadDetail() {
        // One task per load; the result comes back through the callback set below.
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        Map<String, String> map = new HashMap<>();
        map.put("applyId", applyId);
        // The launch-time applyType is sent under the key feeType.
        map.put("feeType", applyType);
        //部署标识
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        httpRequestTask2.setLoadingType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> reasonMap) {
                try {
                    // Only the exact string "success" counts as success. Any other value,
                    // including null, shows the server message; if that message is null, toString
                    // throws and the catch below shows the data exception toast instead.
                    String result = (String) resultMap.get("result");
                    if ("success".equals(result)) {
                        //成功
                        String model = resultMap.get("model").toString();
                        // The model is turned back into text and parsed into a map;
                        // reimburseApplyBaseDTO is then expected to be a JSON string itself and is
                        // parsed a second time. A non-string value there throws
                        // ClassCastException, which lands in the catch.
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);

                        //基本信息
                        String applyDetail = (String) modelMap.get("reimburseApplyBaseDTO");
                        Map<String, Object> applyDetailMap = JsonUtils.jsonToMap(applyDetail);

                        // fillDetail catches its own exceptions, so a failure inside it shows a
                        // system error and still lets the relevance list below be filled.
                        fillDetail(applyDetailMap, modelMap);

                        //行程关联加班报销
                        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "CORRELATION_ORDER")) {
                            String itemFeeList = (String) modelMap.get("applyItemFeeVOList");
                            List<ReimbursementRelevanceBean> list = JsonUtils.fromJson(itemFeeList, new TypeToken<List<ReimbursementRelevanceBean>>() {
                            });
                            //有数据
                            if (list != null && list.size() != 0) {
                                // Shown only when there are items, but the adapter is set even
                                // when the list is null or empty.
                                lvRelevance.setVisibility(View.VISIBLE);
                            }

                            //设置适配器
                            ReimbursementRelevanceAdapter relevanceAdapter = new ReimbursementRelevanceAdapter(ReimbursementCheckDetailActivity.this, list);
                            lvRelevance.setAdapter(relevanceAdapter);
                        }
                    } else {
                        showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        // Sends the request with the parameter map; onComplete above handles whatever comes back.
        httpRequestTask2.execute(ApiUrls.obtApplyDetailUrl, map);
    }

    /**
     * 填充详情数据
     *
     * @param applyDetailMap
     */
    private void fillDetail(Map<String, Object> applyDetailMap, Map<String, Object> modelMap) {
        try {
            //状态
            String flowStatus = (String) applyDetailMap.get("flowStatus");
            // There are three outcomes. Checked with flowStatus REJECT shows the returned status.
            // Checked with any other flowStatus, including none, shows the checked status.
            // Unchecked shows the waiting status and the agree and reject bar whatever flowStatus
            // says. The check message layout is hidden in all three cases.
            if (hasCheck) {
                //已审核
                if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "REJECT")) {
                    //拒绝
                    tvApplyStatus.setText(getString(R.string.reimbursement_returned));
                    ivState.setImageResource(R.drawable.car_easy_adudit_order_back);

                    //录入GONE
                    llCheckMsg.setVisibility(View.GONE);
                    //同意·拒绝按钮GONE
                    llBottom.setVisibility(View.GONE);
                } else {
                    //同意
                    tvApplyStatus.setText(getString(R.string.reimbursement_has_check));
                    ivState.setImageResource(R.drawable.car_easy_adudit_order_approved);

                    //录入GONE
                    llCheckMsg.setVisibility(View.GONE);
                    //同意·拒绝按钮GONE
                    llBottom.setVisibility(View.GONE);
                }
            } else {
                //未审核
                tvApplyStatus.setText(getString(R.string.reimbursement_wait_check));
                ivState.setImageResource(R.drawable.car_easy_adudit_order_director);

                //录入GONE
                llCheckMsg.setVisibility(View.GONE);
                //同意·拒绝按钮VISIBLE
                llBottom.setVisibility(View.VISIBLE);
            }

            //申请单号
            String order_sn = (String) applyDetailMap.get("applySn");
            // nullToDash is applied to applySn before the prefix is joined on, so a missing applySn
            // shows as the prefix followed by a dash.
            tvNo.setText(getString(R.string.no) + StringDisplayUtil.nullToDash(order_sn));

            //申请时间
            String create_time = (String) applyDetailMap.get("dateCreated");
            tvApplyTime.setText(StringDisplayUtil.nullToDash(create_time));

            //报销时段
            String startTime = (String) applyDetailMap.get("startTime");
            String endTime = (String) applyDetailMap.get("endTime");
            // Each end is parsed and reformatted as yyyy/MM/dd, and the two are joined with "-".
            // nullToDash works on the formatted text, so a side whose formatting returns null
            // shows as a dash.
            tvReimbursementTime.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(startTime)))
                    + "-" + StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(endTime))));

            //报销人
            String driverRealName = (String) applyDetailMap.get("driverRealName");
            tvDriver.setText(StringDisplayUtil.nullToDash(driverRealName));


            //判断类型
            String applyType = (String) applyDetailMap.get("applyType");
            if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "PAY_FOR_ANOTHER_FEE")) {
                //代他人垫付
                String itemFeeList = (String) applyDetailMap.get("reimburseCarList");
                List<ReimbursementSubstituteFeeBean> list = JsonUtils.fromJson(itemFeeList, new TypeToken<List<ReimbursementSubstituteFeeBean>>() {
                });
                //有数据
                if (list != null && list.size() != 0) {
                    // Made visible only when there are rows; the adapter is still set for a null
                    // or empty list.
                    lvSubstituteFee.setVisibility(View.VISIBLE);
                }
                //设置适配器
                SubstituteFeeAdapter2 SubstituteFeeAdapter2 = new SubstituteFeeAdapter2(this, list);
                lvSubstituteFee.setAdapter(SubstituteFeeAdapter2);
            } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "SUBSIDY")) {
                //加班报销、出差与通勤补助
                String itemFeeList = (String) applyDetailMap.get("itemFeeList");
                // Subsidy rows are parsed from itemFeeList in the base DTO.
                List<ReimbursementFeeBean> list = JsonUtils.fromJson(itemFeeList, new TypeToken<List<ReimbursementFeeBean>>() {
                });

                //有数据
                if (list != null && list.size() != 0) {
                    lvSubsidy.setVisibility(View.VISIBLE);
                }
                //设置适配器
                SubsidyWithCarNoAdapter SubsidyWithCarNoAdapter = new SubsidyWithCarNoAdapter(this, list);
                lvSubsidy.setAdapter(SubsidyWithCarNoAdapter);
            } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "TRAVEL_EXPENSE")) {
                //出差报销
                //出差报销申请信息的时间标题
                tvTimeStr.setText(getString(R.string.reimbursement_travel_time));


                //显示出差报销申请信息布局
                llTravelExpenseMessage.setVisibility(View.VISIBLE);
                //出差事由
                String reason = (String) applyDetailMap.get("reason");
                tvReason.setText(StringDisplayUtil.nullToDash(reason));
                //出差天数
                String day = (String) applyDetailMap.get("day");
                tvWorkDay.setText(StringDisplayUtil.nullToDash(day));
                //同行人员
                String userRealNameStr = (String) applyDetailMap.get("userRealNameStr");
                // Fellow travellers fall back to an empty string, not the dash used for the other
                // fields.
                tvFellowPeople.setText(StringDisplayUtil.nullToEmpty(userRealNameStr));
                //出差地点
                String addressList = (String) applyDetailMap.get("reimburseApplyAddressList");
                List<ApplyAddressBean> reimburseApplyAddressList = JsonUtils.fromJson(addressList, new TypeToken<List<ApplyAddressBean>>() {
                });

                //有出差地点数据
                if (reimburseApplyAddressList != null && reimburseApplyAddressList.size() != 0) {
                    int size = reimburseApplyAddressList.size();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        sb.append(reimburseApplyAddressList.get(i).getAddress());
                        if (i != size - 1) {
                            sb.append(getString(R.string.minus));
                        }
                    }
                    tvWorkPlace.setText(sb.toString());
                }


                String itemFeeList = (String) applyDetailMap.get("itemFeeList");
                List<ReimbursementFeeBean> reimburseList = JsonUtils.fromJson(itemFeeList, new TypeToken<List<ReimbursementFeeBean>>() {
                });
                //有数据
                if (reimburseList != null && reimburseList.size() != 0) {
                    // Only a non-empty list switches the total area from the common layout to the
                    // expandable travel total.
                    lvTravelExpense.setVisibility(View.VISIBLE);
                    //出差报销合计布局显示
                    llTravelExpenseTotalFee.setVisibility(View.VISIBLE);
                    //常规报销合计布局隐藏
                    llCommonTotalFee.setVisibility(View.GONE);

                    int size = reimburseList.size();
                    //有票
                    double haveTicketFee = 0d;
                    //无票
                    double haveNoTicketFee = 0d;
                    for (int i = 0; i < size; i++) {
                        // An item counts as having no ticket when invoiceNum is blank or exactly
                        // "0"; any other value counts as ticketed. Items with a blank fee are
                        // skipped. For example, items (invoiceNum "2", fee "100.5"), ("0", "20")
                        // and (null, "30") give 100.5 with tickets and 50.0 without.
                        if (JsonUtils.isBlank(reimburseList.get(i).getInvoiceNum()) || "0".equals(reimburseList.get(i).getInvoiceNum())) {
                            //无票
                            if (!JsonUtils.isBlank(reimburseList.get(i).getFee())) {
                                // A fee that is not a number makes parseDouble throw, which ends
                                // fillDetail in its catch and leaves the page hidden.
                                haveNoTicketFee += Double.parseDouble(reimburseList.get(i).getFee());
                            }
                        } else {
                            //有票
                            if (!JsonUtils.isBlank(reimburseList.get(i).getFee())) {
                                haveTicketFee += Double.parseDouble(reimburseList.get(i).getFee());
                            }
                        }
                    }

                    //有票
                    tvHaveTicketFee.setText(getString(R.string.RMB) + DecimalUtils.formatMoney(haveTicketFee));
                    //无票
                    tvHaveNoTicketFee.setText(getString(R.string.RMB) + DecimalUtils.formatMoney(haveNoTicketFee));
                }


                //设置适配器
                TravelExpenseAdapter TravelExpenseAdapter = new TravelExpenseAdapter(this, reimburseList);
                // The adapter is set even when the list is null or empty; in that case the list
                // and the travel total stay in their layout state.
                lvTravelExpense.setAdapter(TravelExpenseAdapter);
            }

            //报销合计
            String total = (String) applyDetailMap.get("totalFee");
            // Both total views are filled for every type; only one of their layouts is visible.
            // Text that is not a number makes new BigDecimal throw, which is caught at the end of
            // this method.
            if (!JsonUtils.isEmpty(total)) {
                // totalFee is shown with two decimals, rounded half up when it has more
                // fractional digits.
                tvTotalFee.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(total).setScale(2, RoundingMode.HALF_UP))) + getString(R.string.yuan));
                // For example, "12.345" shows as 12.35 and "12" as 12.00, each followed by the
                // yuan string.
                tvTravelExpenseTotalFee.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(total).setScale(2, RoundingMode.HALF_UP))) + getString(R.string.yuan));
            } else {
                // This branch runs only when total is empty or null, so the total is shown as a
                // dash.
                tvTotalFee.setText(StringDisplayUtil.nullToDash(total) + getString(R.string.yuan));
                tvTravelExpenseTotalFee.setText(StringDisplayUtil.nullToDash(total) + getString(R.string.yuan));
            }

            //备注
            String remark = (String) applyDetailMap.get("remark");
            // The remark row is shown only for a non-empty remark and hidden otherwise.
            if (!JsonUtils.isEmpty(remark)) {
                //有备注
                llRemark.setVisibility(View.VISIBLE);
                //设置备注
                tvRemark.setText(StringDisplayUtil.nullToDash(remark));
            } else {
                //无备注
                llRemark.setVisibility(View.GONE);
            }


            //图片
            List<ImageDetailBean> list = JsonUtils.fromJson((String) modelMap.get("applyImgDTOList"), new TypeToken<List<ImageDetailBean>>() {
            });
            // Images come from modelMap, not from the base DTO. The shared remark-and-image layout
            // is hidden only when there are no images and no remark; this method never sets it
            // back to VISIBLE.
            if (list == null || list.size() == 0) {
                //没图片
                //图片父布局GONE
                llApplyImage.setVisibility(View.GONE);
                //判断备注
                if (JsonUtils.isEmpty(remark)) {
                    //没备注
                    //隐藏备注及图片布局
                    llRemarkAndImage.setVisibility(View.GONE);
                }
            } else {
                //有图片
                llApplyImage.setVisibility(View.VISIBLE);
                ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(this, list, true);
                // The grid shows the parsed images through ImagePreviewAdapter.
                gvPic.setAdapter(imagePreviewAdapter);
            }


            // The whole page is made visible only after every field is filled without an
            // exception; initViews starts it hidden.
            rlAll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // An exception at any step leaves fields filled only up to that point and rlAll still
            // hidden, since revealing it is the last step.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register call in onCreate, so events
        // stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only delegates to the base class.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; this activity is the listener for the back button, both action
        // buttons, the log link and the travel total row.
        int i = v.getId();
        if (i == R.id.btn_title_back) {
            finish();
        } else if (i == R.id.jujue) { /*拒绝*/
            // Reject opens ReimbursementCheckOrderActivity with type 1, and agree does the same
            // with type 2; both pass the same check URL and applyId. This screen stays open until
            // a NewCheckFinishEvent closes it.
            Intent intent = new Intent(ReimbursementCheckDetailActivity.this, ReimbursementCheckOrderActivity.class);
            intent.putExtra("url", ApiUrls.checkApplyUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (i == R.id.pifu) {/*同意*/
            Intent intent = new Intent(ReimbursementCheckDetailActivity.this, ReimbursementCheckOrderActivity.class);
            intent.putExtra("url", ApiUrls.checkApplyUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (i == R.id.tv_look_log) {/*查看操作日志*/
            // The log screen gets the launch-time applyType, not the type read from the response.
            ReimbursementCZJLActivity.start(this, applyId, applyType);
        } else if (i == R.id.ll_travel_expense_total_fee) {/*出差报销合计点击事件*/
            toggleTravelExpense();
        }
    }

    //出差报销合计的点击事件
    private void toggleTravelExpense() {
        //isTravelExpenseDetailShown = true,收起出差报销合计详情布局
        //isTravelExpenseDetailShown = false,展开出差报销合计详情布局
        if (isTravelExpenseDetailShown) {
            // Collapsing shows the combo icon and hides the breakdown; expanding shows the down
            // icon and reveals it.
            ivTravelExpense.setImageResource(R.drawable.car_easy_list_control_combo_normal);
            //详情布局隐藏
            llTravelExpenseTotalFeeDetail.setVisibility(View.GONE);
        } else {
            ivTravelExpense.setImageResource(R.drawable.car_easy_list_control_down_normal);
            //详情布局显示
            llTravelExpenseTotalFeeDetail.setVisibility(View.VISIBLE);
        }

        // The flag is flipped after the views change, so it always records the state just applied.
        isTravelExpenseDetailShown = !isTravelExpenseDetailShown;
    }


}
