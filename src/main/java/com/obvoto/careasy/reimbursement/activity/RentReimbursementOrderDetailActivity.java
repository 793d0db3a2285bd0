/*
 * Shows one rental reimbursement application and lets the user act on it according to its flow
 * status. launch passes an applyId and a check bean through the intent; onCreate binds the views,
 * reads the intent and requests the detail, and the reply fills the header fields and the fee
 * list. The status name kept in reimburseFlowStatus decides both which bottom buttons show and
 * what a tap on them does. The cancel and delete confirmations send a request and, on success,
 * post ReimbursementModifyStatusEvent and close the screen. Because it is registered with
 * EventBus, the screen also closes itself when that event or NewCheckFinishEvent arrives.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.RentReimbursementRelevanceAdapter;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementRelevanceBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:租车报销申请单详情
 */
public class RentReimbursementOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the application being shown; it is sent as the "applyId" parameter of every request
     * here and is passed on to the operation log screen.
     */
    private String applyId;
    private RelativeLayout rootLayout;
    private ImageView stateImage;
    private TextView applyStatusText;
    private AlwaysMarqueeTextView orderNoText;
    private AlwaysMarqueeTextView applyTimeText;
    private AlwaysMarqueeTextView reimbursementTimeText;
    private AlwaysMarqueeTextView driverText;
    private NoScrollListView feeListView;
    private TextView totalFeeText;
    private LinearLayout bottomLayout;
    private MiddleButton rejectButton;
    private MiddleButton approveButton;
    private LinearLayout noteLayout;
    private TextView noteText;

    /**
     * Status name taken from the detail reply. It stays null until bindDetail has run, so until
     * then no branch in onPrimaryClick or onSecondaryClick matches and the buttons do nothing.
     */
    private String reimburseFlowStatus;

    /**
     * Bean received through the intent. openAssociatedOrder reads its dates, driver name, id and
     * serial number instead of the fetched detail, so it must be non-null when the returned-order
     * edit is tapped.
     */
    private RentReimbursementCheckBean checkBean;
    /**
     * Holds only the most recently shown confirmation dialog, so onDestroy can dismiss it while
     * the activity's window is still attached.
     */
    private android.app.Dialog dialog;

    /**
     * The extra keys "applyId" and "carStatus" must match the keys readIntentData reads back; the
     * bean travels as a Serializable extra.
     */
    public static void launch(Context context, String applyId, RentReimbursementCheckBean checkBean) {
        Intent intent = new Intent(context, RentReimbursementOrderDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("carStatus", checkBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before content is added, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registered before the detail request starts, and unregistered in onDestroy, so both
        // event handlers below can close the screen while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.reimbursement_activity_order_detail);
        ButterKnife.bind(this);
        initViews();
        readIntentData();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where calling finish is expected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Posted by the cancel and delete flows in this class. Since this activity is a subscriber
     * too, a successful request reaches this handler as well as any other registered screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReimbursementModifyStatusEvent event) {
        if (event != null) {
            finish();
        }
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        LinearLayout allLayout = (LinearLayout) findViewById(R.id.ll_all);
        Button backButton = (Button) findViewById(R.id.btn_title_back);
        TextView lookLog = (TextView) findViewById(R.id.tv_look_log);
        stateImage = (ImageView) findViewById(R.id.iv_state);
        applyStatusText = (TextView) findViewById(R.id.tv_apply_status);
        orderNoText = (AlwaysMarqueeTextView) findViewById(R.id.tv_no);
        applyTimeText = (AlwaysMarqueeTextView) findViewById(R.id.tv_apply_time);
        reimbursementTimeText = (AlwaysMarqueeTextView) findViewById(R.id.tv_reimbursement_time);
        driverText = (AlwaysMarqueeTextView) findViewById(R.id.tv_driver);
        feeListView = (NoScrollListView) findViewById(R.id.lv_reimbursement3);
        totalFeeText = (TextView) findViewById(R.id.tv_total_fee);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        rejectButton = (MiddleButton) findViewById(R.id.jujue);
        approveButton = (MiddleButton) findViewById(R.id.pifu);
        noteLayout = (LinearLayout) findViewById(R.id.ll_beizhu);
        noteText = (TextView) findViewById(R.id.tv_beizhu);
        // From API 19 on, ll_all is pushed down by a top margin equal to the status bar height; on
        // older versions the layout's own params are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            allLayout.setLayoutParams(p);
        }
        lookLog.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        // The whole page stays hidden until bindDetail reaches its end. If the intent is missing,
        // the request fails or binding throws, it never becomes visible.
        rootLayout.setVisibility(View.GONE);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // With no intent nothing is fetched, so applyId and checkBean stay null.
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            checkBean = (RentReimbursementCheckBean) intent.getSerializableExtra("carStatus");
            fetchDetail();
        }
    }

    private void fetchDetail() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        // The mode value is passed through to HttpRequestTask2 as it stands; the other requests in
        // this class use the same value.
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> headerMap) {
                // A missing "model" or "message" key, a wrong value type or bad JSON all throw
                // inside this block and end in the data_exception toast, not in a crash.
                try {
                    String result = (String) resultMap.get("result");
                    if ("success".equals(result)) {
                        String model = resultMap.get("model").toString();
                        Map<String, Object> map = JsonUtils.jsonToMap(model);
                        // Header fields and status buttons are bound before the fee list is
                        // parsed, so a fee list that fails to parse still leaves the header filled
                        // in.
                        bindDetail(map);
                        // The fee list arrives as a JSON string nested inside the model map, so it
                        // is parsed a second time with a TypeToken for the generic list type.
                        List<RentReimbursementRelevanceBean> relevanceBeanList = JsonUtils.fromJson((String) map.get("driverReimbursementFeeList"), new TypeToken<List<RentReimbursementRelevanceBean>>() {
                        });
                        // The list view is only ever switched to visible here, never hidden. For a
                        // null or empty list it keeps whatever visibility the layout gives it, but
                        // the adapter is still set.
                        if (relevanceBeanList != null && relevanceBeanList.size() != 0) {
                            feeListView.setVisibility(View.VISIBLE);
                        }
                        RentReimbursementRelevanceAdapter adapter = new RentReimbursementRelevanceAdapter(RentReimbursementOrderDetailActivity.this, relevanceBeanList);
                        feeListView.setAdapter(adapter);
                    } else {
                        showToast(resultMap.get("message").toString());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.findReimbursementDetailUrl, params);
    }

    private void bindDetail(Map<String, Object> map) {
        try {
            // reimburseFlowStatus is itself a JSON object string, and only its "name" entry is
            // kept. If it parses to null, the field keeps its earlier value.
            Map<String, Object> flowStatus = JsonUtils.jsonToMap((String) map.get("reimburseFlowStatus"));
            if (flowStatus != null) {
                reimburseFlowStatus = (String) flowStatus.get("name");
            }
            // Status table: REJECT shows both buttons as delete and edit; NEWAPPLY shows only the
            // left button as cancel; CHECKING, SUCCESS, WASTE and CANCEL hide the bar. Any other
            // name changes none of these views.
            if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "REJECT")) {
                applyStatusText.setText(getString(R.string.reimbursement_returned));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_back);
                bottomLayout.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.VISIBLE);
                rejectButton.setText(getString(R.string.reimbursement_delete));
                approveButton.setText(getString(R.string.reimbursement_editor));
            } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "CHECKING")) {
                applyStatusText.setText(getString(R.string.reimbursement_checking));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                bottomLayout.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                approveButton.setVisibility(View.GONE);
                // The buttons' visibility and labels set here must stay in line with the status
                // checks in onPrimaryClick and onSecondaryClick, which decide what a tap does.
                rejectButton.setText("");
                approveButton.setText(getString(R.string.reimbursement_remind_check));
            } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "NEWAPPLY")) {
                applyStatusText.setText(getString(R.string.reimbursement_wait_check));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_director);
                bottomLayout.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.VISIBLE);
                rejectButton.setText(getString(R.string.reimbursement_cancle));
                approveButton.setText(getString(R.string.reimbursement_remind_check));
            } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "SUCCESS")) {
                applyStatusText.setText(getString(R.string.reimbursement_finish));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_approved);
                bottomLayout.setVisibility(View.GONE);
            } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "WASTE")) {
                applyStatusText.setText(getString(R.string.reimbursement_deleted));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                bottomLayout.setVisibility(View.GONE);
            } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "CANCEL")) {
                applyStatusText.setText(getString(R.string.reimbursement_cancled));
                stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                bottomLayout.setVisibility(View.GONE);
            }

            String applySn = (String) map.get("applySn");
            // The dash check is applied to applySn before the "no" prefix is joined on, so a
            // missing applySn shows as the prefix followed by a dash.
            orderNoText.setText(getString(R.string.no) + StringDisplayUtil.nullToDash(applySn));

            // dateCreated is shown as it arrives, with no date formatting, unlike the
            // reimbursement period below.
            String dateCreated = (String) map.get("dateCreated");
            applyTimeText.setText(StringDisplayUtil.nullToDash(dateCreated));

            String reimburseStartTime = (String) map.get("reimburseStartTime");
            String reimburseEndTime = (String) map.get("reimburseEndTime");
            // Each end is parsed and reformatted as yyyy/MM/dd and passed through nullToDash on
            // its own, and the two parts are joined with "-".
            reimbursementTimeText.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(reimburseStartTime)))
                    + "-"
                    + StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(reimburseEndTime))));

            String driver = (String) map.get("driverUserRealName");
            driverText.setText(StringDisplayUtil.nullToDash(driver));

            String totalFee = (String) map.get("totalFee");
            if (!JsonUtils.isNullOrEmpty(totalFee)) {
                // Rounded to two places half-up before the yuan suffix is added: "12.345" shows as
                // 12.35 and "7" as 7.00. A non-numeric value throws here, goes to the catch below,
                // and the page stays hidden.
                BigDecimal b = new BigDecimal(totalFee);
                totalFeeText.setText(StringDisplayUtil.nullToDash(String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP))) + getString(R.string.yuan));
            } else {
                // Null or empty totals skip the number conversion and go straight to nullToDash
                // before the suffix is added.
                totalFeeText.setText(StringDisplayUtil.nullToDash(totalFee) + getString(R.string.yuan));
            }

            String note = (String) map.get("note");
            // The note row only shows when there is a non-empty note, so the nullToDash inside
            // this branch always receives real text.
            if (!JsonUtils.isNullOrEmpty(note)) {
                noteLayout.setVisibility(View.VISIBLE);
                noteText.setText(StringDisplayUtil.nullToDash(note));
            } else {
                noteLayout.setVisibility(View.GONE);
            }
            // Reached only when every step above succeeded; this is the one place that shows the
            // page.
            rootLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here, to match the registration in onCreate, stops EventBus from
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed and the reference is dropped.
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

    @Override
    public void onClick(View view) {
        // The reject and approve ids are reused for whatever action the current status gives them;
        // their handlers check reimburseFlowStatus again before doing anything.
        int id = view.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.jujue) {
            onPrimaryClick();
        } else if (id == R.id.pifu) {
            onSecondaryClick();
        } else if (id == R.id.tv_look_log) {
            // The driver and apply time are taken from the text now on screen, so before the
            // detail loads they are whatever the layout shows.
            RentReimbursementCZJLActivity.start(RentReimbursementOrderDetailActivity.this, applyId,
                    driverText.getText().toString().trim(),
                    applyTimeText.getText().toString().trim());
        }
    }


    private void onSecondaryClick() {
         // Only the REJECT status leads anywhere from the right-hand button, which is labelled
         // edit in that state; it opens the order editing screen.
         if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "REJECT")) {
            openAssociatedOrder();
        } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "CHECKING")) {

        } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "NEWAPPLY")) {

        }
    }

    private void openAssociatedOrder() {
        // 跳转到关联订单（编辑页面）
        RentReimbursementAssociatedOrderActivity.start(this, StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(checkBean.getReimburseStartTime())))
                        + "-"
                        + StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(checkBean.getReimburseEndTime()))),
                StringDisplayUtil.nullToEmpty(checkBean.getDriverUserRealName()),
                checkBean.getReimburseStartTime(),
                checkBean.getReimburseEndTime(),
                checkBean.getApplyId(),
                checkBean.getApplySn(),
                null
        );
    }

    private void onPrimaryClick() {
        // A returned application can be deleted and a new one can be cancelled; no other status
        // reacts to the left-hand button.
        if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "REJECT")) {
            //被退回--》删除
            showDeleteOrderDialog();
        } else if (!JsonUtils.isNullOrEmpty(reimburseFlowStatus) && TextUtils.equals(reimburseFlowStatus, "NEWAPPLY")) {
            //新申请--》取消申请

            showCancelApplyDialog();
        }
    }

    private void showCancelApplyDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        // The inflated view must be the one passed to showDialog, because the title, content and
        // buttons are looked up in it afterwards. Each call replaces the stored dialog reference.
        dialog = CommonUtils.showDialog(this, view, 1.0f, 0.5f);

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView message = (TextView) view.findViewById(R.id.tv_content);
        Button cancel = (Button) view.findViewById(R.id.bt_cancle);
        Button sure = (Button) view.findViewById(R.id.bt_sure);

        title.setText(R.string.reimbursement_cancle_apply_order);
        message.setText(R.string.reimbursement_cancle_apply_order_tip);
        cancel.setText(R.string.reimbursement_return);
        sure.setText(R.string.reimbursement_certain);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored field is used, not a local, so onDestroy and these listeners refer to
                // the same dialog.
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request goes out, so it is gone whatever the
                // reply is.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);

                HttpRequestTask2 task = new HttpRequestTask2(RentReimbursementOrderDetailActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> headerMap) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        // On success the event tells other subscribers the status changed, and the
                        // screen closes. On failure the screen stays open and a toast shows only
                        // if the server sent a non-empty message.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            RentReimbursementOrderDetailActivity.this.finish();
                        } else {
                            if (!JsonUtils.isNullOrEmpty(message)) {
                                CommonUtils.showToast(RentReimbursementOrderDetailActivity.this, message + "");
                            }
                        }
                    }
                });
                // Same request shape as the delete flow; only the endpoint differs.
                task.execute(ApiUrls.cancelReimbursementApplyUrl, params);
            }
        });
    }

    private void showDeleteOrderDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        // Uses the same layout and dialog field as the cancel flow, so only one of the two
        // confirmations is tracked at a time.
        dialog = CommonUtils.showDialog(this, view, 1.0f, 0.5f);

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView message = (TextView) view.findViewById(R.id.tv_content);
        Button cancel = (Button) view.findViewById(R.id.bt_cancle);
        Button sure = (Button) view.findViewById(R.id.bt_sure);

        title.setText(R.string.reimbursement_cancle_delete_order);
        message.setText(R.string.reimbursement_cancle_delete_order_tip);
        cancel.setText(R.string.reimbursement_return);
        sure.setText(R.string.reimbursement_certain);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, as in the cancel flow, so a slow or failed request leaves no
                // dialog open.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);

                HttpRequestTask2 task = new HttpRequestTask2(RentReimbursementOrderDetailActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> headerMap) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        // The same success and failure handling as the cancel request: post the
                        // event and close, or show the server's message if there is one.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            RentReimbursementOrderDetailActivity.this.finish();
                        } else {
                            if (!JsonUtils.isNullOrEmpty(message)) {
                                CommonUtils.showToast(RentReimbursementOrderDetailActivity.this, message + "");
                            }
                        }
                    }
                });
                // Delete goes to the waste endpoint; in bindDetail a WASTE status is shown with
                // the deleted label.
                task.execute(ApiUrls.wasteReimbursementApplyUrl, params);
            }
        });
    }
}
