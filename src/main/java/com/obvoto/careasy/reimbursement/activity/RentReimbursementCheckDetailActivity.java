/*
 * Shows one car-rental reimbursement application to a reviewer and opens the reject or approve
 * screen for it. start passes the application id and a hasCheck flag; onCreate registers with
 * EventBus, binds the views, reads the extras and requests the detail. On success showDetail fills
 * the status, number, dates, driver, total and remark and only then reveals the content; the fee
 * list from the same response is bound to RentReimbursementRelevanceAdapter. hasCheck from the
 * intent picks between the pending state with action buttons and a finished state, where the flow
 * status name chooses returned or approved. A NewCheckFinishEvent closes the screen, and onDestroy
 * unregisters the subscriber.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.RentReimbursementRelevanceAdapter;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementRelevanceBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* @ClassName: RentReimbursementCheckDetailActivity
* @Description: 租车报销审核详情
*/
public class RentReimbursementCheckDetailActivity extends BaseActivity implements View.OnClickListener {
    //填充控件
    private RelativeLayout contentLayout;
    private ImageView stateImage;
    private TextView applyStatusText;
    private AlwaysMarqueeTextView noText;
    private AlwaysMarqueeTextView applyTimeText;
    private AlwaysMarqueeTextView reimburseTimeText;
    private AlwaysMarqueeTextView driverText;
    private NoScrollListView feeListView;
    private TextView totalFeeText;
    private LinearLayout checkMsgLayout;
    private TextView checkMessageText;
    private LinearLayout signLayout;
    private ImageView signImage;
    private LinearLayout bottomLayout;
    private MiddleButton rejectButton;
    private MiddleButton approveButton;
    private LinearLayout remarkLayout;
    private TextView remarkText;

    //数据模型
    private String applyId;
    /**
     * Set only from the intent; the server's flow status does not change it.
     */
    private boolean hasCheck; //是否审核过

    public static void start(Context context, String applyId, boolean hasCheck) {
        Intent intent = new Intent(context, RentReimbursementCheckDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("hasCheck", hasCheck);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before super.onCreate so the value is already in place while
        // BaseActivity.onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it EventBus would keep a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.reimbursement_activity_check_detail);
        ButterKnife.bind(this);
        initViews();
        loadIntentData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        // Any non-null event closes the screen; the event is not matched against this applyId.
        if (event != null) {
            finish();
        }
    }

    /**
     * Only binds views and listeners. The content stays hidden until
     * showDetail reaches its last step.
     */
    private void initViews() {
        contentLayout = findViewById(R.id.rl_all);
        LinearLayout linearLayout = findViewById(R.id.ll_all);
        Button backButton = findViewById(R.id.btn_title_back);
        stateImage = findViewById(R.id.iv_state);
        applyStatusText = findViewById(R.id.tv_apply_status);
        noText = findViewById(R.id.tv_no);
        applyTimeText = findViewById(R.id.tv_apply_time);
        reimburseTimeText = findViewById(R.id.tv_reimbursement_time);
        driverText = findViewById(R.id.tv_driver);
        feeListView = findViewById(R.id.lv_reimbursement3);
        totalFeeText = findViewById(R.id.tv_total_fee);
        checkMsgLayout = findViewById(R.id.ll_check_msg);
        checkMessageText = findViewById(R.id.tv_check_message);
        signLayout = findViewById(R.id.ll_sign);
        signImage = findViewById(R.id.iv_sign);
        bottomLayout = findViewById(R.id.ll_bottom);
        rejectButton = findViewById(R.id.jujue);
        approveButton = findViewById(R.id.pifu);
        TextView lookLogText = findViewById(R.id.tv_look_log);
        remarkLayout = findViewById(R.id.ll_beizhu);
        remarkText = findViewById(R.id.tv_beizhu);

        //留出状态栏高度的顶部间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The layout params are replaced wholesale with MATCH_PARENT width and WRAP_CONTENT
            // height, so any size or rules set for this view in the XML are dropped.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            linearLayout.setLayoutParams(params);
        }

        backButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        lookLogText.setOnClickListener(this);

        contentLayout.setVisibility(View.GONE);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            // A missing hasCheck extra defaults to false, which shows the pending state with the
            // reject and approve buttons.
            hasCheck = intent.getBooleanExtra("hasCheck", false);
            loadDetail();
        }
    }

    //请求详情数据
    private void loadDetail() {
        final HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String resultCode = (String) response.get("result");
                    if ("success".equals(resultCode)) {
                        Object modelObj = response.get("model");
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(modelObj.toString());
                        // showDetail catches its own exceptions, so a failure there still lets the
                        // fee list below be parsed and bound, but the content layout stays hidden
                        // because revealing it is showDetail's last step.
                        showDetail(modelMap);
                        // Like the flow status, the fee list arrives as a JSON string inside the
                        // model and is parsed again.
                        String reimbursementListJsonStr = (String) modelMap.get("driverReimbursementFeeList");
                        List<RentReimbursementRelevanceBean> feeList = JsonUtils.fromJson(reimbursementListJsonStr, new TypeToken<List<RentReimbursementRelevanceBean>>() {
                        });
                        // The list view is only ever made visible here, never hidden; with no fees
                        // it keeps the visibility set by the layout.
                        if (feeList != null && feeList.size() != 0) {
                            feeListView.setVisibility(View.VISIBLE);
                        }
                        // The adapter is created and set even when the parsed fee list is null or
                        // empty.
                        RentReimbursementRelevanceAdapter feeAdapter = new RentReimbursementRelevanceAdapter(RentReimbursementCheckDetailActivity.this, feeList);
                        feeListView.setAdapter(feeAdapter);
                    } else {
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask.execute(ApiUrls.findReimbursementDetailUrl, params);
    }

    //显示详情数据
    private void showDetail(Map<String, Object> modelMap) {
        try {
            // reimburseFlowStatus is a nested JSON object string; when it parses to null,
            // flowStatusName keeps its initial value and the checked branch below treats the
            // application as approved.
            String reimburseFlowStatusJsonStr = (String) modelMap.get("reimburseFlowStatus");
            Map<String, Object> reimburseFlowStatusMap = JsonUtils.jsonToMap(reimburseFlowStatusJsonStr);
            String flowStatusName = "";
            if (reimburseFlowStatusMap != null) {
                flowStatusName = (String) reimburseFlowStatusMap.get("name");
            }
            // With hasCheck true, a name of REJECT shows the returned status and any other name,
            // including none, shows approved. Only the pending branch shows the bottom buttons,
            // and the check-message section is hidden in all three branches.
            if (hasCheck) {
                if (!JsonUtils.isEmpty(flowStatusName) && TextUtils.equals(flowStatusName, "REJECT")) {
                    applyStatusText.setText(getString(R.string.reimbursement_returned));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_back);
                    checkMsgLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    applyStatusText.setText(getString(R.string.reimbursement_has_check));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_approved);
                    checkMsgLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                applyStatusText.setText(getString(R.string.reimbursement_wait_check));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_director);
                checkMsgLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            String reimburseSn = (String) modelMap.get("applySn");
            noText.setText(getString(R.string.no) + StringDisplayUtil.nullToDash(reimburseSn));

            String applyDate = (String) modelMap.get("dateCreated");
            applyTimeText.setText(StringDisplayUtil.nullToDash(applyDate));

            String reimburseStartTime = (String) modelMap.get("reimburseStartTime");
            String reimburseEndTime = (String) modelMap.get("reimburseEndTime");
            // Both dates are parsed and reformatted to year/month/day, then joined with a hyphen
            // into a single range string.
            reimburseTimeText.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(reimburseStartTime)))
                    + "-" + StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(reimburseEndTime))));

            String driverRealName = (String) modelMap.get("driverUserRealName");
            driverText.setText(StringDisplayUtil.nullToDash(driverRealName));

            String totalFee = (String) modelMap.get("totalFee");
            // setScale(2) pads or rounds half up to two decimals, so "12.5" shows as "12.50" and
            // "12.345" as "12.35", followed by the currency unit.
            if (!JsonUtils.isEmpty(totalFee)) {
                // A non-numeric total makes the BigDecimal constructor throw
                // NumberFormatException, which the catch below reports as a system error, leaving
                // the content hidden.
                totalFeeText.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP)))
                        + getString(R.string.yuan));
            } else {
                // Reached for an empty total; the currency unit is still appended.
                totalFeeText.setText(StringDisplayUtil.nullToDash(totalFee)
                        + getString(R.string.yuan));
            }
            String remark = (String) modelMap.get("note");
            // The remark section is toggled both ways so it shows only when the response carries a
            // non-empty note.
            if (!JsonUtils.isEmpty(remark)) {
                remarkLayout.setVisibility(View.VISIBLE);
                remarkText.setText(StringDisplayUtil.nullToDash(remark));
            } else {
                remarkLayout.setVisibility(View.GONE);
            }
            contentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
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

    @Override
    public void onClick(View v) {
        // Reject and approve open the same check screen with the same endpoint and id and differ
        // only in the type extra, 1 for reject and 2 for approve.
        int id = v.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.jujue) { //驳回
            Intent intent = new Intent(this, RentReimbursementCheckOrderActivity.class);
            intent.putExtra("url", ApiUrls.reimbursementCheckUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (id == R.id.pifu) { //同意
            Intent intent = new Intent(this, RentReimbursementCheckOrderActivity.class);
            intent.putExtra("url", ApiUrls.reimbursementCheckUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.tv_look_log) {
            // The log screen gets the driver name and apply time as currently shown in the header,
            // so tapping before the detail loads passes whatever text those views hold at that
            // moment.
            RentReimbursementCZJLActivity.start(RentReimbursementCheckDetailActivity.this, applyId,
                    driverText.getText().toString().trim(), applyTimeText.getText().toString().trim());
        }
    }

}
