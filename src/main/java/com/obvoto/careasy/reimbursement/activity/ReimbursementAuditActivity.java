/*
 * Shows the reimbursement application that links expenses to car orders, then creates or updates
 * it on the server or cancels an existing one. The static start method packs the order list and
 * header values into an Intent, keeps a weak reference to the launching activity, and opens the
 * screen. onCreate reads the extras, binds the views, fills them, and wires the buttons, in that
 * order. buildFeeList groups every order's fees by name for display, and submitAudit turns the
 * same order list into comma-joined id, fee and number strings for the request. After a successful
 * cancel or submit, both this screen and its launcher close.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.FeeListAdapter;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.AssociatedOrderBean;
import com.obvoto.careasy.reimbursement.bean.FeeBean;
import com.obvoto.careasy.reimbursement.bean.FeeListBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks through onClick; whether applyId is empty decides between the
 * new-application and existing-application behaviour throughout.
 */
public class ReimbursementAuditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the "data" extra and is used for both the displayed fee list and the submitted
     * JSON; submitAudit writes default values back into its fee beans.
     */
    private List<AssociatedOrderBean.OrderCarDTOListBean> orderCarList;
    private TextView tvNo;
    private TextView tvApplyTime;
    private TextView tvReimbursementTime;
    private TextView tvDriver;
    private NoScrollListView lvReimbursement;
    private TextView tvTotalCost;
    private MiddleButton lastStepButton;
    private MiddleButton submitButton;
    private Button titleBackButton;
    private View footerView;
    private ContainsEmojiEditText notesEdit;
    private String time;/**开支报销时间*/
    private String driverName;/**填报人姓名*/
    private String totalMoney;/**报销总金额*/
    private String beforeTime;/**开始时间*/
    private String afterTime;/**结束时间*/
    /**
     * Empty for a new application. When set, it shows the cancel button, picks the update URL, and
     * is sent with the cancel and update requests.
     */
    private String applyId;
    private String applySn;
    private String remark;
    /**
     * Only shown when applyId is set, formatted by DateUtils.formatDateString; a new application
     * shows today's date instead.
     */
    private String dateCreated;

    /**
     * Static so start can record the caller before this instance exists; it is read in both
     * success callbacks to finish the launcher, and cleared in onDestroy.
     */
    private static WeakReference<Activity> activityRef;
    private Dialog cancelDialog;
    private MiddleButton cancelButton;


    private LinearLayout orderNumLayout;



    /**
     * Must be used to open this screen, because it is the only place activityRef is set; without
     * it the launcher is left open after a successful submit or cancel.
     */
    public static void start(Activity activity, List<AssociatedOrderBean.OrderCarDTOListBean> orderCarList, String reimbursementTime, String driverName,
                             String totalMoney, String boforeTime, String afterTime, String applyId, String applySn, String remark, String dateCreated) {
        activityRef = new WeakReference<>(activity);
        Intent intent = new Intent(activity, ReimbursementAuditActivity.class);
        // The list is cast to Serializable, so the concrete list and its beans must be
        // serializable for the extra to be stored.
        intent.putExtra("data", (Serializable) orderCarList);
        intent.putExtra("time", reimbursementTime);
        intent.putExtra("name", driverName);
        intent.putExtra("money", totalMoney);
        // The key is spelled "boforeTime" here and must match the key read in loadIntentData
        // exactly.
        intent.putExtra("boforeTime", boforeTime);
        intent.putExtra("afterTime", afterTime);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applySn", applySn);
        intent.putExtra("remark", remark);
        intent.putExtra("dateCreated", dateCreated);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_audit_activity);

        // Must run before initViews, because initViews reads applyId to decide whether the cancel
        // button is visible.
        loadIntentData();

        initViews();

        // Runs after initViews, since it writes into the views and the footer that initViews
        // looked up and inflated.
        fillViews();

        bindClickListeners();
    }

    private void loadIntentData() {
        // The cast is unchecked; a missing extra leaves orderCarList null, which buildFeeList
        // turns into a null adapter list.
        orderCarList = (List<AssociatedOrderBean.OrderCarDTOListBean>) getIntent().getSerializableExtra("data");

        time = getIntent().getStringExtra("time");
        driverName = getIntent().getStringExtra("name");
        totalMoney = getIntent().getStringExtra("money");
        beforeTime=getIntent().getStringExtra("boforeTime");
        afterTime=getIntent().getStringExtra("afterTime");
        applyId = getIntent().getStringExtra("applyId");
        applySn = getIntent().getStringExtra("applySn");
        remark = getIntent().getStringExtra("remark");
        dateCreated=getIntent().getStringExtra("dateCreated");
    }

    /**
     * cancelButton is given a listener even when it is hidden, so hiding it alone keeps the cancel
     * flow unreachable.
     */
    private void bindClickListeners() {


        lastStepButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void fillViews() {
        // For example, order A with Fuel 50 and Toll 10 and order B with Fuel 30 yield two rows:
        // Fuel holding both beans, then Toll.
        List<FeeListBean> rawList = buildFeeList(orderCarList);
        FeeListAdapter feeListAdapter = new FeeListAdapter(this, rawList);
        lvReimbursement.setAdapter(feeListAdapter);

        // The footer holds the notes field, so the remark is set on notesEdit inside the footer
        // rather than on a view in the main layout.
        lvReimbursement.addFooterView(footerView);

        // A new application has no creation date yet, so it shows today's date.
        if (JsonUtils.isEmpty(applyId)) {
            tvApplyTime.setText(DateUtils.getCurrentDate());
        } else {
            tvApplyTime.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDateString(dateCreated)));
        }
        tvReimbursementTime.setText(time);
        tvDriver.setText(driverName);
        // Double.valueOf throws if the money extra is missing or not a number, so start must pass
        // a numeric string.
        tvTotalCost.setText(DecimalUtils.formatMoney(Double.valueOf(totalMoney)));
        tvNo.setText(StringDisplayUtil.nullToEmpty(applySn));
        notesEdit.setText(StringDisplayUtil.nullToEmpty(remark));
    }

    private void initViews() {
        LinearLayout llAll = (LinearLayout) findViewById(R.id.ll_all);
        // On API 19 and above the root layout gets a top margin equal to the status bar height,
        // which keeps content below the status bar when useStatusBarColor is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llAll.setLayoutParams(layoutParams);
        }

        tvNo = (TextView) findViewById(R.id.tv_no);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvReimbursementTime = (TextView) findViewById(R.id.tv_reimbursement_time);
        tvDriver = (TextView) findViewById(R.id.tv_driver);
        lvReimbursement = (NoScrollListView) findViewById(R.id.lv_reimbursement);
        tvTotalCost = (TextView) findViewById(R.id.tv_total_cost);
        lastStepButton = (com.obvoto.careasy.baselib.base.ui.button.MiddleButton) findViewById(R.id.last_step);
        submitButton = (com.obvoto.careasy.baselib.base.ui.button.MiddleButton) findViewById(R.id.submit);
        titleBackButton = (Button) findViewById(R.id.btn_title_back);

        // Inflated with no parent, so this view gets no layout params from a parent until
        // fillViews adds it to the list as a footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.reimbursement_audit_bottom_view, null);
        notesEdit = (ContainsEmojiEditText) footerView.findViewById(R.id.ed_notes);
        // Looked up on the activity rather than on the footer.
        orderNumLayout = (LinearLayout) this.findViewById(R.id.ll_order_num);

        cancelButton = (MiddleButton) findViewById(R.id.feidan);
        cancelButton.setSituation(4);
        //新建申请时不显示废弃申请单按钮
        if (JsonUtils.isEmpty(applyId)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the view id. Both back buttons only finish this screen and leave the launcher
     * open.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        //上一步按钮
        if (i == R.id.last_step) {
            finish();
        } else if (i == R.id.btn_title_back) {
//        返回上一步
            finish();
        } else if (i == R.id.submit) {
            // A JSONException from building the request payload is only printed, so nothing is
            // sent and the user sees no message.
            try {
                submitAudit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (i == R.id.feidan) {
            showCancelDialog();

        }
    }

    /**
     * Builds a confirm dialog whose "sure" button sends the cancel request for applyId. The dialog
     * is kept in a field so onDestroy can dismiss it.
     */
    private void showCancelDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        // The two float arguments are passed to CommonUtils.createDialog unchanged.
        cancelDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnCancle = (Button) view.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) view.findViewById(R.id.bt_sure);
        tvTitle.setText(R.string.reimbursement_cancle_delete_order);
        tvContent.setText(R.string.reimbursement_cancle_delete_order_tip);
        btnCancle.setText(R.string.reimbursement_return);
        btnSure.setText(R.string.reimbursement_certain);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();

            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                // Only applyId and deploySign are sent; applySn is not included in the cancel
                // request.
                Map<String, String> map = new HashMap<>();
                map.put("applyId", applyId);
                // deploySign is the organ id or the user id when a deploy mode is set; otherwise
                // CommonUtils.putDeploySign fills it under the same key.
                if (CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    } else {
                        map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(map,"deploySign");
                }
                HttpRequestTask2 task2 = new HttpRequestTask2(ReimbursementAuditActivity.this,null);
                task2.setMode(0);
                task2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> map, Map<String, String> map2) {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        // Only the exact string "success" counts as success; any other result,
                        // including null, falls to the message branch.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            // The event is posted before finishing, so anything subscribed to
                            // ReimbursementModifyStatusEvent hears about every successful cancel.
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            finish();
                            Activity launcher = activityRef != null ? activityRef.get() : null;
                            if (launcher != null) {
                                launcher.finish();
                            }
                        } else {
                            // A failure with an empty message gives no feedback at all.
                            if (JsonUtils.isEmpty(message)) {
                                return;
                            }
                            CommonUtils.toast(ReimbursementAuditActivity.this, "" + message);
                        }
                    }
                });
                String url = ApiUrls.wasteApplyUrl;
                task2.execute(url, map);
            }
        });
    }

    /**
     * 将订单的开支报销转换为统一格式
     */
    private List<FeeListBean> buildFeeList(List<AssociatedOrderBean.OrderCarDTOListBean> orderCarList) {
        // Returns null rather than an empty list when there are no orders, and the adapter is
        // built with that null.
        if (orderCarList == null || orderCarList.isEmpty()) {
            return null;
        }
        // Flattens both fee sources of every order into one list, keeping order position first and
        // then list position.
        List<FeeBean> feeBeanList = new ArrayList<>();
        for (int i=0; i<orderCarList.size(); i++) {
            List<AddProjectBean> expenseAccount = orderCarList.get(i).getFeeList();
            List<AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean> couldWithOrderExpenseAccountList = orderCarList.get(i).getOrderCarFeeList();
            Double totalExpenseOfCurrentOrderCar = 0.0;
            // Each list is skipped when null or empty, so an order with neither list adds no
            // beans.
            if (expenseAccount != null && expenseAccount.size() > 0) {
                for (int j = 0; j < expenseAccount.size(); j++) {
                    FeeBean feeBean = new FeeBean();
                    feeBean.setItemFeeDiyId(expenseAccount.get(j).getItemFeeDiyId());
                    feeBean.setFeeName(expenseAccount.get(j).getFeeItemName());
                    feeBean.setTotFee(expenseAccount.get(j).getFee());
                    feeBeanList.add(feeBean);
                }
            }

            // Order-car fees are appended after the general fees of the same order, so rows keep
            // that order within each group.
            if (couldWithOrderExpenseAccountList != null && couldWithOrderExpenseAccountList.size() > 0) {
                for (int j=0; j<couldWithOrderExpenseAccountList.size(); j++) {
                    FeeBean feeBean = new FeeBean();
                    feeBean.setItemFeeDiyId(couldWithOrderExpenseAccountList.get(j).getItemFeeDiyId());
                    feeBean.setFeeName(couldWithOrderExpenseAccountList.get(j).getFeeItemName());
                    feeBean.setTotFee(couldWithOrderExpenseAccountList.get(j).getFee());
                    feeBeanList.add(feeBean);
                }
            }
        }
        //以feeName为关键字，相同的放在一个集合中
        Map<String, List<FeeBean>> newMap = new LinkedHashMap<>();
        // LinkedHashMap keeps groups in the order each name is first seen. A null feeName also
        // works as a key and forms its own group.
        for (FeeBean feeBean:feeBeanList) {
            if (newMap.containsKey(feeBean.getFeeName())) {
                List<FeeBean> existList = newMap.get(feeBean.getFeeName());
                existList.add(feeBean);
            } else {
                List<FeeBean> newList = new ArrayList<>();
                newList.add(feeBean);
                newMap.put(feeBean.getFeeName(), newList);
            }
        }

        List<FeeListBean> feeListBeans = new ArrayList<>();
        //将以上分组数据格式化成要求的格式
        for (Map.Entry<String, List<FeeBean>> entry : newMap.entrySet()) {
            // Each group becomes one FeeListBean whose fee field holds the whole list of beans
            // sharing that name.
            FeeListBean feeListBean = new FeeListBean();
            feeListBean.setFeeName(entry.getKey());
            feeListBean.setFee(entry.getValue());
            feeListBeans.add(feeListBean);
        }
        return feeListBeans;
    }


    /**
     * Sends one JSON object per order, holding three parallel comma-joined strings of fee ids,
     * amounts and numbers. A non-empty applyId picks the update endpoint; otherwise the add
     * endpoint is used.
     */
    private void submitAudit() throws JSONException {
        // applyUserId is read from the "user_info_car" preferences and defaults to an empty string
        // when absent.
        SharedPreferences sp = CommonUtils.getPreferences(this, "user_info_car");
        List<String> itemFeeDiyIds = new ArrayList<>();
        List<String> feeNums = new ArrayList<>();
        List<String> invoiceNums = new ArrayList<>();
        String applyUserId = sp.getString("applyUserId", "");

        //for循环将与该条订单有关费用的id以及费用额放入到list中
        for (int i = 0; i < orderCarList.size(); i++) {
            // All three buffers always get the same number of comma-separated entries, so position
            // k in each string describes the same fee.
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer feeBuffer = new StringBuffer();
            StringBuffer numBuffer = new StringBuffer();
            // Empty general-fee amounts and numbers are written back into the bean as "NO" before
            // they are appended.
            if (orderCarList.get(i).getFeeList() != null && orderCarList.get(i).getFeeList().size() > 0) {
                for (int j = 0; j < orderCarList.get(i).getFeeList().size(); j++) {
                    // For example, general fees 11 (fee "5", num empty) and 12 (fee empty, num
                    // "3") give "11,12", "5,NO" and "NO,3".
                    if (JsonUtils.isEmpty(orderCarList.get(i).getFeeList().get(j).getFee())) {
                        orderCarList.get(i).getFeeList().get(j).setFee("NO");
                    }
                    if (JsonUtils.isEmpty(orderCarList.get(i).getFeeList().get(j).getNum())) {
                        orderCarList.get(i).getFeeList().get(j).setNum("NO");
                    }
                    stringBuffer.append(orderCarList.get(i).getFeeList().get(j).getItemFeeDiyId());
                    stringBuffer.append(",");
                    feeBuffer.append(orderCarList.get(i).getFeeList().get(j).getFee());
                    feeBuffer.append(",");
                    numBuffer.append(orderCarList.get(i).getFeeList().get(j).getNum());
                    numBuffer.append(",");
                }

                // Removes the trailing comma left by the last item; this runs only when at least
                // one item was appended.
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                feeBuffer.deleteCharAt(feeBuffer.length() - 1);
                numBuffer.deleteCharAt(numBuffer.length() - 1);
            }

            // Continuing the example, order-car fee 21 with empty fee and invoice turns the
            // strings into "11,12,21", "5,NO,0" and "NO,3,NO".
            if (orderCarList.get(i).getOrderCarFeeList() != null && orderCarList.get(i).getOrderCarFeeList().size() > 0) {

                // Adds a separator before the order-car fees are appended, but only when the general
                // fee list wrote something, so the result never starts with a comma. The order-car
                // ids follow the general ids in the same position in all three strings.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                    feeBuffer.append(",");
                    numBuffer.append(",");
                }
                for (int j = 0; j < orderCarList.get(i).getOrderCarFeeList().size(); j++) {
                    // Here an empty amount becomes "0" rather than "NO", and the invoice number is
                    // sent in place of num.
                    if (JsonUtils.isEmpty(orderCarList.get(i).getOrderCarFeeList().get(j).getFee())) {
                        orderCarList.get(i).getOrderCarFeeList().get(j).setFee("0");
                    }
                    if (JsonUtils.isEmpty(orderCarList.get(i).getOrderCarFeeList().get(j).getInvoiceNum())) {
                        orderCarList.get(i).getOrderCarFeeList().get(j).setInvoiceNum("NO");
                    }
                    stringBuffer.append(orderCarList.get(i).getOrderCarFeeList().get(j).getItemFeeDiyId());
                    stringBuffer.append(",");

                    feeBuffer.append(orderCarList.get(i).getOrderCarFeeList().get(j).getFee());
                    feeBuffer.append(",");
                    numBuffer.append(orderCarList.get(i).getOrderCarFeeList().get(j).getInvoiceNum());
                    numBuffer.append(",");
                }               
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                feeBuffer.deleteCharAt(feeBuffer.length() - 1);
                numBuffer.deleteCharAt(numBuffer.length() - 1);
            }

            // An order with no fees of either kind still adds empty strings, which keeps these
            // lists aligned with orderCarList by index.
            itemFeeDiyIds.add(String.valueOf(stringBuffer));
            feeNums.add(String.valueOf(feeBuffer));
            invoiceNums.add(String.valueOf(numBuffer));
        }

        //将订单中报销费用组装
        JSONArray jsonArray = new JSONArray();
        // Reads the three lists by the same index i, which relies on the loop above having added
        // exactly one entry per order.
        for (int i = 0; i < orderCarList.size(); i++) {
            JSONObject json = new JSONObject();
            json.put("itemFeeDiyId", itemFeeDiyIds.get(i));
            json.put("fee", feeNums.get(i));
            json.put("invoiceNum", invoiceNums.get(i));
            json.put("carNo", orderCarList.get(i).getCarNo());
            json.put("startTime", orderCarList.get(i).getStartTime());
            json.put("orderId", orderCarList.get(i).getOrderId());
            // getOrderBaseDTO is dereferenced directly, so each order must carry its base DTO.
            json.put("orderSn", orderCarList.get(i).getOrderBaseDTO().getOrderSn());
            json.put("orderCarId", orderCarList.get(i).getOrderCarId());
            jsonArray.put(json);
        }

        String correlationOrderItemFeeJson = jsonArray.toString();

        //参数组装并请求创建/修改申请接口
        Map<String, String> map = new HashMap<>();
        // The whole fee payload travels as a single JSON string form value.
        map.put("correlationOrderItemFeeJson", correlationOrderItemFeeJson);
    
        // The total is taken from the launch extra, not recalculated from the listed fees.
        map.put("totalFee", DecimalUtils.formatMoney(Double.valueOf(totalMoney)));//报销总金额
        map.put("applyType", "CORRELATION_ORDER");
        // beforeTime and afterTime are parsed with DateUtils.parseDate and sent as yyyy-MM-dd
        // dates.
        map.put("startTime", DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(beforeTime)));
        map.put("endTime", DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(afterTime)));
        map.put("driverUserId", applyUserId);
        map.put("driverRealName", driverName);
        // applySn and applyId are sent only for an existing application; a new one leaves them
        // out.
        if (!JsonUtils.isEmpty(applyId)) {
            map.put("applySn", applySn);
            map.put("applyId", applyId);
        }
        // The remark is taken from the edited notes field and trimmed, not from the remark extra.
        map.put("remark", notesEdit.getText().toString().trim());
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map,"deploySign");
        }

        // Two callbacks deal with the response: the success path finishes both screens, and any
        // error shows a toast.
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this,null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map2) {
                //处理报销接口的返回值
                try {
                    // A missing result or message makes toString throw, which the catch below
                    // turns into the data-exception toast.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        showToast(message);
                        finish();
                        // Closes the screen that launched this one as well, so the user returns
                        // past the edit flow. A launching activity that has already been collected
                        // is skipped.
                        Activity launcher = activityRef != null ? activityRef.get() : null;
                        if (launcher != null) {
                            launcher.finish();
                        }
                        // The status event is posted only for updates; a newly added application
                        // posts nothing.
                        if (!JsonUtils.isEmpty(applyId)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {

                    // Every exception thrown inside the handler, including one from finishing or
                    // posting, ends here with the same generic message.
                    showToast(R.string.data_exception);

                }
            }
        });

        // Both branches send the same parameter map; only the endpoint differs.
        if (!JsonUtils.isEmpty(applyId)) {
            String urlAll = ApiUrls.updateCorrelationOrderApplyUrl;
            httpRequestTask2.execute(urlAll, map);
        } else {
            String url = ApiUrls.addCorrelationOrderApplyUrl;
            httpRequestTask2.execute(url, map);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static launcher reference whenever this screen is destroyed, so a later
        // instance does not finish a stale launcher.
        if (activityRef != null) {
            activityRef = null;
        }
        // Dismisses a dialog that may still be showing, so its window does not outlive the
        // activity.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }
}
