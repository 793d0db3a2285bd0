/*
 * Shows one reimbursement application, fetched from the server by the applyId and applyType passed
 * in the launch intent. The status, amounts, fee lists, remark and images are filled in by
 * showDetail, and the page stays hidden until that succeeds. The flowStatus from the response
 * decides which bottom buttons appear and what they do. Deleting or cancelling the application
 * calls the server, then posts ReimbursementModifyStatusEvent and closes the page. Editing first
 * asks the server whether the application may be changed, then opens the edit screen that matches
 * applyType. The activity also closes itself when either subscribed event arrives from elsewhere.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Dialog;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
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
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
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
 * Views are looked up once in initViews and filled by the detail response. flowStatus, startTime,
 * endTime and applySn are copied out of that response so the click handlers can read them later.
 */
public class ReimbursementOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private AlwaysMarqueeTextView noText;
    private AlwaysMarqueeTextView applyTimeText;
    private AlwaysMarqueeTextView reimbursementTimeText;
    private TextView totalFeeText;
    private AlwaysMarqueeTextView driverText;
    private TextView statusText, remarkText;
    private ImageView stateImage, travelExpenseArrow;
    private MiddleButton leftButton, rightButton;
    private LinearLayout bottomLayout, travelExpenseLayout, commonTotalFeeLayout,
            travelExpenseTotalFeeLayout, travelExpenseFeeDetailLayout, remarkAndImageLayout, applyImageLayout;//bottomLayout  底部按钮背景框
    private RelativeLayout rootLayout;
    private LinearLayout remarkLayout; // remarkLayout  备注layout
    private NoScrollListView reimburseCarListView, relevanceListView, subsidyListView, travelFeeListView;
    private AlwaysMarqueeTextView reason, workDate, fellowPeople;// reason  出差事由,
    // workDate  出差日期,
    // fellowPeople  同行人员
    private TextView workPlace, travelExpenseTotalFeeText, haveTicketFeeText, haveNoFeeText, timeStrText;
    // workPlace  出差地点
    private NoScrollGridView picGridView;

    /**
     * applyId and applyType come from the intent. The other strings are set in showDetail, so
     * before a response arrives flowStatus is null and both bottom-button handlers do nothing.
     * Only applySn starts as an empty string; the rest start as null.
     */
    private String flowStatus, applyId, applyType, startTime, endTime, applySn = "";
    /**
     * Holds the confirmation dialog that was created last; the cancel and delete dialogs both
     * overwrite it. It is kept so onDestroy can dismiss it.
     */
    private Dialog dialog;
    /**
     * Starts false, so the first tap on the travel total row shows the detail layout and switches
     * to the down arrow.
     */
    private boolean travelExpenseExpanded;//差旅费用报销详情层级展开标记，true为展开状态

    /**
     * The extra keys "applyId" and "applyType" must match the keys read in loadIntentData.
     * applyType is later sent as feeType, and it also chooses the edit screen and the relevance
     * list.
     */
    public static void start(Context context, String applyId, String applyType) {
        Intent intent = new Intent(context, ReimbursementOrderDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applyType", applyType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This flag is set before super.onCreate so the base activity reads it during its own
        // setup. The status bar inset is instead handled by hand in initViews.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registers before the request starts, so events posted by other screens can close this
        // page at any point. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.reimbursement_activity_order_detail);
        ButterKnife.bind(this);
        // initViews must run before loadIntentData so that every view field is assigned before the
        // response callback writes to it.
        initViews();
        loadIntentData();
    }

    //新的审批通过之后需要通知相关页面关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        // Any NewCheckFinishEvent closes the page; the event's contents are not read.
        finish();
    }

    //申请单状态修改完成后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReimbursementModifyStatusEvent event) {
        // Also fired by this activity's own cancel and delete success paths, so those paths reach
        // finish twice: directly and through this handler.
        if (event != null) {
            finish();
        }
    }

    /**
     * Binds all the view fields, pushes the content below the status bar and wires the five click
     * targets. It ends with the root hidden, so nothing shows until showDetail reveals it.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.rl_all);
        LinearLayout view = findViewById(R.id.ll_all);
        Button back = findViewById(R.id.btn_title_back);
        TextView lookLog = findViewById(R.id.tv_look_log);
        stateImage = findViewById(R.id.iv_state);
        statusText = findViewById(R.id.tv_apply_status);
        noText = findViewById(R.id.tv_no);
        applyTimeText = findViewById(R.id.tv_apply_time);
        reimbursementTimeText = findViewById(R.id.tv_reimbursement_time);
        driverText = findViewById(R.id.tv_driver);
        reimburseCarListView = findViewById(R.id.lv_reimbursement1);
        subsidyListView = findViewById(R.id.lv_reimbursement2);
        relevanceListView = findViewById(R.id.lv_reimbursement3);
        travelFeeListView = findViewById(R.id.lv_reimbursement4);
        totalFeeText = findViewById(R.id.tv_total_fee);
        bottomLayout = findViewById(R.id.ll_bottom);
        leftButton = findViewById(R.id.jujue);
        rightButton = findViewById(R.id.pifu);
        remarkLayout = findViewById(R.id.ll_beizhu);
        remarkText = findViewById(R.id.tv_beizhu);

        travelExpenseLayout = findViewById(R.id.ll_travel_expense_message);
        reason = findViewById(R.id.tv_reason);
        workDate = findViewById(R.id.tv_work_data);
        workPlace = findViewById(R.id.tv_work_place);
        fellowPeople = findViewById(R.id.tv_fellow_people);
        commonTotalFeeLayout = findViewById(R.id.ll_common_total_fee);
        travelExpenseTotalFeeLayout = findViewById(R.id.ll_travel_expense_total_fee);
        travelExpenseTotalFeeText = findViewById(R.id.tv_travel_expense_total_fee);
        travelExpenseArrow = findViewById(R.id.iv_travel_expense);
        travelExpenseFeeDetailLayout = findViewById(R.id.ll_travel_expense_total_fee_detail);
        haveTicketFeeText = findViewById(R.id.tv_have_ticket_fee);
        haveNoFeeText = findViewById(R.id.tv_have_no_fee);
        timeStrText = findViewById(R.id.tv_time_str);
        remarkAndImageLayout = findViewById(R.id.ll_beizhu_and_image);
        applyImageLayout = findViewById(R.id.ll_apply_image);
        picGridView = findViewById(R.id.picgridView);

        // On KitKat and later, ll_all gets a top margin equal to the status bar height. Its layout
        // params are replaced with new ones (full width, wrap-content height), so other params set
        // on it in XML no longer apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            view.setLayoutParams(lpParams);
        }
        lookLog.setOnClickListener(this);
        back.setOnClickListener(this);
        travelExpenseTotalFeeLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // showDetail sets this back to VISIBLE only as its last step. If the request fails or
        // showDetail throws earlier, the page stays hidden.
        rootLayout.setVisibility(View.GONE);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // A request is sent only when there is an intent. If the extras are missing, applyId and
        // applyType are null and are sent as such.
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            applyType = intent.getStringExtra("applyType");
            requestDetail();
        }
    }

    /**
     * Posts applyId and feeType (the intent's applyType) to the detail URL. The callback first
     * renders the base data through showDetail, then fills the relevance list when applyType is
     * CORRELATION_ORDER.
     */
    private void requestDetail() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("applyId", applyId);
        paramsMap.put("feeType", applyType);
        // The deploySign parameter is chosen in three ways: the organ id or the user id when a
        // deploy mode is set, otherwise whatever CommonUtils.putDeploySign puts in. The same block
        // appears in navigateToEdit and in both dialog confirmations, so all four must change
        // together.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(paramsMap, "deploySign");
        }
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // The casts here require "result" and "reimburseApplyBaseDTO" to be Strings.
                    // Any other type, or a missing "model", throws, and the catch shows
                    // data_exception.
                    if ("success".equals((String) result.get("result"))) {
                        // model is parsed from the response's string form, and the base DTO is
                        // parsed a second time from a string value inside it. showDetail receives
                        // both maps because the images are read from model, not from the DTO.
                        Map<String, Object> model = JsonUtils.parseToMap(result.get("model").toString());
                        Map<String, Object> reimbursement = JsonUtils.parseToMap((String) model.get("reimburseApplyBaseDTO"));
                        // showDetail catches its own exceptions, so a failure inside it does not
                        // stop the relevance list below from being filled.
                        showDetail(reimbursement, model);
                        // Relevance lines are chosen by the intent's applyType. The other fee
                        // lists in showDetail are chosen by the applyType field of the response.
                        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "CORRELATION_ORDER")) {//关联订单
                            List<ReimbursementRelevanceBean> relevanceList = JsonUtils.fromJson((String) model.get("applyItemFeeVOList"), new TypeToken<List<ReimbursementRelevanceBean>>() {
                            });
                            // The list is made visible only when it has rows; otherwise it keeps
                            // its layout visibility. The adapter is set either way.
                            if (relevanceList != null && relevanceList.size() != 0) {
                                relevanceListView.setVisibility(View.VISIBLE);
                            }
                            ReimbursementRelevanceAdapter adapter = new ReimbursementRelevanceAdapter(ReimbursementOrderDetailActivity.this, relevanceList);
                            relevanceListView.setAdapter(adapter);
                        }
                    } else {
                        // If "message" is absent, toString throws and the catch shows
                        // data_exception instead.
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.obtApplyDetailUrl, paramsMap);
    }

    /**
     * mapObject is the base DTO and model is the outer response object. Each known flowStatus sets
     * the status label, the icon and the bottom bar. A null or unknown status leaves those views
     * as laid out. Any exception shows system_error, and the root then stays hidden because
     * revealing it is the last step.
     */
    private void showDetail(Map<String, Object> mapObject, Map<String, Object> model) {
        try {
            flowStatus = (String) mapObject.get("flowStatus");
            // REJECT shows both buttons: the left one deletes, the right one edits. These labels
            // must stay in step with onLeftButtonClick and onRightButtonClick, which test
            // flowStatus again.
            if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "REJECT")) {// 已拒绝
                statusText.setText(getString(R.string.reimbursement_returned));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_back);
                bottomLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(getString(R.string.reimbursement_delete));
                rightButton.setText(getString(R.string.reimbursement_editor));
            } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "CHECKING")) {// 审批中
                statusText.setText(getString(R.string.reimbursement_checking));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                bottomLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText("");
                rightButton.setText(getString(R.string.reimbursement_remind_check));
            } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "NEWAPPLY")) {// 已提交
                statusText.setText(getString(R.string.reimbursement_wait_check));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_director);
                bottomLayout.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(getString(R.string.reimbursement_cancle));
                rightButton.setText(getString(R.string.reimbursement_remind_check));
            } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "FINISHED")) {// 已通过
                statusText.setText(getString(R.string.reimbursement_finish));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_approved);
                bottomLayout.setVisibility(View.GONE);
            } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "WASTE")) { // 已作废
                statusText.setText(getString(R.string.reimbursement_deleted));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                bottomLayout.setVisibility(View.GONE);
            } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "CANCEL")) { // 已取消
                statusText.setText(getString(R.string.reimbursement_cancled));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                bottomLayout.setVisibility(View.GONE);
            }
            applySn = (String) mapObject.get("applySn");
            // nullToDash is applied to applySn before the "No." prefix is joined on, so a missing
            // applySn shows as the prefix followed by a dash.
            noText.setText(getString(R.string.no) + StringDisplayUtil.nullToDash(applySn));
            // dateCreated is shown as received, without the date formatting applied to the start
            // and end times below.
            String createdTimeMillis = (String) mapObject.get("dateCreated");// 申请日期
            applyTimeText.setText(StringDisplayUtil.nullToDash(createdTimeMillis));
            startTime = (String) mapObject.get("startTime");
            endTime = (String) mapObject.get("endTime");
            // Each side is parsed and then formatted as yyyy/MM/dd. If format returns null for a
            // side, that side becomes a dash, so two missing times give "---". navigateToEdit
            // reads this text back from the view and passes it on.
            String reimbuserTime = StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(startTime))) + "-" + StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(endTime)));
            reimbursementTimeText.setText(reimbuserTime);
            String driverName = (String) mapObject.get("driverRealName");
            // This text is also read back by navigateToEdit as the driver for the edit screen.
            driverText.setText(StringDisplayUtil.nullToDash(driverName));
            // The response's applyType chooses the list. PAY_FOR_ANOTHER_FEE reads
            // reimburseCarList. SUBSIDY and TRAVEL_EXPENSE both read itemFeeList, with different
            // adapters. CORRELATION_ORDER rows are handled in requestDetail instead.
            String feeType = (String) mapObject.get("applyType");
            if (!JsonUtils.isEmpty(feeType) && TextUtils.equals(feeType, "PAY_FOR_ANOTHER_FEE")) {// 代报销车费
                List<ReimbursementSubstituteFeeBean> list = JsonUtils.fromJson((String) mapObject.get("reimburseCarList"), new TypeToken<List<ReimbursementSubstituteFeeBean>>() {
                });
                if (list != null && list.size() != 0) {
                    reimburseCarListView.setVisibility(View.VISIBLE);
                }
                SubstituteFeeAdapter2 adapter = new SubstituteFeeAdapter2(this, list);
                reimburseCarListView.setAdapter(adapter);
            } else if (!JsonUtils.isEmpty(feeType) && TextUtils.equals(feeType, "SUBSIDY")) { // 运行补贴
                List<ReimbursementFeeBean> list = JsonUtils.fromJson((String) mapObject.get("itemFeeList"), new TypeToken<List<ReimbursementFeeBean>>() {
                });
                if (list != null && list.size() != 0) {
                    subsidyListView.setVisibility(View.VISIBLE);
                }
                SubsidyWithCarNoAdapter adapter = new SubsidyWithCarNoAdapter(this, list);
                subsidyListView.setAdapter(adapter);
            } else if (!JsonUtils.isEmpty(feeType) && TextUtils.equals(feeType, "TRAVEL_EXPENSE")) {//差旅费用报销
                // Only this fee type reveals the travel header with reason, days, fellow people
                // and places, and it relabels the time row.
                travelExpenseLayout.setVisibility(View.VISIBLE);
                timeStrText.setText(getString(R.string.reimbursement_travel_time));

                String reason = (String) mapObject.get("reason");
                this.reason.setText(StringDisplayUtil.nullToDash(reason));

                String workData = (String) mapObject.get("day");//出差天数
                workDate.setText(StringDisplayUtil.nullToDash(workData));

                String fellowPeople = (String) mapObject.get("userRealNameStr");
                // Unlike the other fields, a missing value here shows as blank, not as a dash.
                this.fellowPeople.setText(StringDisplayUtil.nullToEmpty(fellowPeople));

                List<ApplyAddressBean> addressBeanList = JsonUtils.fromJson((String) mapObject.get("reimburseApplyAddressList"), new TypeToken<List<ApplyAddressBean>>() {
                });
                // Addresses are joined with the minus string between them, never after the last
                // one: A, B, C become A, minus, B, minus, C. With a null or empty list, workPlace
                // keeps its layout text.
                if (addressBeanList != null && addressBeanList.size() != 0) {
                    int size = addressBeanList.size();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        stringBuilder.append(addressBeanList.get(i).getAddress());
                        if (i != size - 1) {
                            stringBuilder.append(getString(R.string.minus));
                        }
                    }
                    workPlace.setText(stringBuilder.toString());

                }

                List<ReimbursementFeeBean> feeItemList = JsonUtils.fromJson((String) mapObject.get("itemFeeList"), new TypeToken<List<ReimbursementFeeBean>>() {
                });
                // When items exist, the expandable travel total replaces the common total row.
                // Items are then split by invoice. A blank invoiceNum or "0" counts as no-ticket;
                // any other value counts as ticket. Items with a blank fee are skipped. Example:
                // (invoice "2", fee "100.5"), (invoice "0", fee "30"), (invoice null, fee "") give
                // ticket 100.5 and no-ticket 30.
                if (feeItemList != null && feeItemList.size() != 0) {
                    travelFeeListView.setVisibility(View.VISIBLE);
                    travelExpenseTotalFeeLayout.setVisibility(View.VISIBLE);
                    commonTotalFeeLayout.setVisibility(View.GONE);

                    int size = feeItemList.size();
                    double yesTicketFee = 0;
                    double noTicketFee = 0;
                    for (int j = 0; j < size; j++) {
                        if (JsonUtils.isBlank(feeItemList.get(j).getInvoiceNum()) || "0".equals(feeItemList.get(j).getInvoiceNum())) {
                            if (!JsonUtils.isBlank(feeItemList.get(j).getFee())) {
                                // A fee that is not numeric makes parseDouble throw. The outer
                                // catch then shows system_error, and the page stays hidden.
                                noTicketFee = noTicketFee + Double.parseDouble(feeItemList.get(j).getFee());
                            }
                        } else {
                            if (!JsonUtils.isBlank(feeItemList.get(j).getFee())) {
                                yesTicketFee = yesTicketFee + Double.parseDouble(feeItemList.get(j).getFee());
                            }
                        }
                    }
                    haveTicketFeeText.setText(getString(R.string.RMB) + DecimalUtils.formatMoney(yesTicketFee));
                    haveNoFeeText.setText(getString(R.string.RMB) + DecimalUtils.formatMoney(noTicketFee));
                }
                // The adapter is set even when feeItemList is null or empty; in that case the list
                // and the travel total row keep their layout visibility.
                TravelExpenseAdapter adapter = new TravelExpenseAdapter(this, feeItemList);
                travelFeeListView.setAdapter(adapter);

            }
            // Both total views are written for every fee type, although only one of the two rows
            // is visible at a time.
            String mTotalFee = (String) mapObject.get("totalFee");
            // A non-empty total that BigDecimal cannot parse throws here, which skips the rest of
            // showDetail, including revealing the root.
            if (!JsonUtils.isEmpty(mTotalFee)) {
                // A non-empty total is shown with two decimals, so "12.5" becomes "12.50".
                // A value with more than two decimals is rounded half up, for example "12.345"
                // becomes "12.35".
                totalFeeText.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(mTotalFee).setScale(2, RoundingMode.HALF_UP))) + getString(R.string.yuan));//合计￥
                travelExpenseTotalFeeText.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(mTotalFee).setScale(2, RoundingMode.HALF_UP))) + getString(R.string.yuan));//合计￥
            } else {
                // A null or empty total is passed straight to nullToDash and then followed by the
                // yuan suffix.
                totalFeeText.setText(StringDisplayUtil.nullToDash(mTotalFee) + getString(R.string.yuan));//合计￥
                travelExpenseTotalFeeText.setText(StringDisplayUtil.nullToDash(mTotalFee) + getString(R.string.yuan));//合计￥
            }
            // The remark row is shown only for a non-empty remark.
            String remarkContent = (String) mapObject.get("remark");// 获取备注
            if (!JsonUtils.isEmpty(remarkContent)) {
                remarkLayout.setVisibility(View.VISIBLE);
                remarkText.setText(StringDisplayUtil.nullToDash(remarkContent));
            } else {
                remarkLayout.setVisibility(View.GONE);
            }
            // Images come from the outer model, not from the DTO. When there are no images and no
            // remark, the shared container is hidden. With a remark but no images, only the image
            // part is hidden.
            List<ImageDetailBean> imageDetailBeans = JsonUtils.fromJson((String) model.get("applyImgDTOList"), new TypeToken<List<ImageDetailBean>>() {
            });
            if (imageDetailBeans != null && imageDetailBeans.size() != 0) {
                applyImageLayout.setVisibility(View.VISIBLE);
                ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, imageDetailBeans, true);
                picGridView.setAdapter(adapter);
            } else {
                applyImageLayout.setVisibility(View.GONE);
                if (JsonUtils.isEmpty(remarkContent)) {
                    remarkAndImageLayout.setVisibility(View.GONE);
                }
            }
            // Reached only when every step above succeeded.
            rootLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters to match onCreate. Any dialog still on screen is dismissed so its window
        // does not outlive the activity.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	/*视图操作*/

    @Override
    public void onClick(View v) {
        // Dispatches on the five view ids registered in initViews; any other id is ignored.
        int i = v.getId();
        if (i == R.id.btn_title_back) {
            finish();
        } else if (i == R.id.jujue) {
            onLeftButtonClick();
        } else if (i == R.id.pifu) {
            onRightButtonClick();
        } else if (i == R.id.tv_look_log) {//查看操作记录
            // Opens the operation log for the same application, with the same applyId and
            // applyType.
            ReimbursementCZJLActivity.start(ReimbursementOrderDetailActivity.this, applyId, applyType);
        } else if (i == R.id.ll_travel_expense_total_fee) {
            toggleTravelExpense();
        }
    }

    //控制差旅费用报销规费用明细收起展开
    private void toggleTravelExpense() {
        // The current flag picks the branch first, and only then is it flipped. Swapping that
        // order would invert the arrow and the detail visibility.
        if (travelExpenseExpanded) {
            travelExpenseArrow.setImageResource(R.drawable.car_easy_list_control_combo_normal);
            travelExpenseFeeDetailLayout.setVisibility(View.GONE);
        } else {
            travelExpenseArrow.setImageResource(R.drawable.car_easy_list_control_down_normal);
            travelExpenseFeeDetailLayout.setVisibility(View.VISIBLE);
        }
        travelExpenseExpanded = !travelExpenseExpanded;
    }

    private void onRightButtonClick() {
        // Only REJECT leads to an action. The CHECKING and NEWAPPLY branches are empty, and
        // showDetail hides the right button in both of those states.
        if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "REJECT")) {// 编辑
            navigateToEdit();
        } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "CHECKING")) {// 审批中：无操作
        } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "NEWAPPLY")) {// 已提交：无操作
        }
    }

    //检测当前申请单是否可以编辑
    private void navigateToEdit() {
        // Asks the refuse-update URL whether this application may be edited. On success it opens
        // the editor chosen by the intent's applyType; otherwise it shows the server message.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("applyId", applyId);
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(paramsMap, "deploySign");
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // Both keys must be present even on success. If either is missing, toString
                    // throws and data_exception is shown.
                    String status = result.get("result").toString();
                    String message = result.get("message").toString();
                    if ("success".equals(status)) {
                        // These are the strings as displayed, so the editor receives the formatted
                        // yyyy/MM/dd range and a dash wherever a value was missing.
                        String reimbuserTime = reimbursementTimeText.getText().toString().trim();
                        String cardriver = driverText.getText().toString().trim();
                        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "PAY_FOR_ANOTHER_FEE")) {
                            CushionReimburseActivity.start(ReimbursementOrderDetailActivity.this, reimbuserTime, cardriver, startTime, endTime, applyId);
                        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "SUBSIDY")) {
                            SubsidieReimburseActivity.start(ReimbursementOrderDetailActivity.this, reimbuserTime, cardriver, startTime, endTime, applyId);
                        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "CORRELATION_ORDER")) {//关联订单
                            // Rebuilds the same range string from startTime and endTime instead of
                            // reading the view. This path is the only one that also passes
                            // applySn.
                            String srartAndEndTime = StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(startTime))) + "-" + StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(endTime)));
                            ReimbursementAssociatedOrderActivity.start(ReimbursementOrderDetailActivity.this, srartAndEndTime, cardriver, startTime, endTime, applyId, applySn);
                        } else {//差旅费用
                            // Every other applyType, including TRAVEL_EXPENSE and null, opens the
                            // travel expenses screen.
                            ReimbursementTravelExpensesActivity.launch(ReimbursementOrderDetailActivity.this, null, applyId, applyType, false);
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.isCanUpdateForRefuseApplyUrl, paramsMap);
    }

    //底部按钮-左侧
    private void onLeftButtonClick() {
        // REJECT leads to the delete dialog and NEWAPPLY to the cancel dialog. Any other status
        // does nothing.
        if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "REJECT")) {// 操作：删除申请单
            showDeleteOrderDialog();
        } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "NEWAPPLY")) {// 操作：取消申请单
            showCancelApplyDialog();

        }
    }

    /**
     * Fills the shared title dialog for cancelling. Confirming dismisses it, posts applyId and
     * deploySign to the cancel URL and, on a "success" result, posts
     * ReimbursementModifyStatusEvent and closes the page.
     */
    private void showCancelApplyDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        // Overwrites the shared dialog field, which the button listeners below and onDestroy then
        // use.
        dialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        Button negative = view.findViewById(R.id.bt_cancle);
        Button positive = view.findViewById(R.id.bt_sure);
        title.setText(R.string.reimbursement_cancle_apply_order);
        content.setText(R.string.reimbursement_cancle_apply_order_tip);
        negative.setText(R.string.reimbursement_return);
        positive.setText(R.string.reimbursement_certain);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("applyId", applyId);
                if (CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    } else {
                        paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(paramsMap, "deploySign");
                }
                HttpRequestTask2 task = new HttpRequestTask2(ReimbursementOrderDetailActivity.this, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                        String status = (String) result.get("result");
                        String message = (String) result.get("message");
                        // On failure a toast appears only when the server sent a non-empty
                        // message; otherwise nothing is shown and the page stays open.
                        if (!TextUtils.isEmpty(status) && "success".equals(status)) {
                            // Every registered subscriber receives this event, including this
                            // activity's own handler.
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            finish();
                        } else {
                            if (!JsonUtils.isEmpty(message)) {
                                CommonUtils.toast(ReimbursementOrderDetailActivity.this, "" + message);
                            }
                        }
                    }
                });
                task.execute(ApiUrls.cancelApplyUrl, paramsMap);
            }
        });
    }

    /**
     * Mirrors showCancelApplyDialog but uses the delete texts and sends the request to the waste
     * URL. It is reachable only from the REJECT state.
     */
    private void showDeleteOrderDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        dialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        Button negative = view.findViewById(R.id.bt_cancle);
        Button positive = view.findViewById(R.id.bt_sure);
        title.setText(R.string.reimbursement_cancle_delete_order);
        content.setText(R.string.reimbursement_cancle_delete_order_tip);
        negative.setText(R.string.reimbursement_return);
        positive.setText(R.string.reimbursement_certain);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("applyId", applyId);
                if (CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    } else {
                        paramsMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(paramsMap, "deploySign");
                }
                HttpRequestTask2 task = new HttpRequestTask2(ReimbursementOrderDetailActivity.this, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                        String status = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!TextUtils.isEmpty(status) && "success".equals(status)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            finish();
                        } else {
                            if (!JsonUtils.isEmpty(message)) {
                                CommonUtils.toast(ReimbursementOrderDetailActivity.this, "" + message);
                            }
                        }
                    }
                });
                // Success is handled as in the cancel path: the event is posted and the page
                // closes. On failure, a toast appears only when the server sent a message.
                task.execute(ApiUrls.wasteApplyUrl, paramsMap);
            }
        });
    }
}
