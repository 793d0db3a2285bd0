/*
 * Shows a rent-car reimbursement application for review before it is submitted, then sends it as a
 * new application or as a change to an existing one. The launching page calls start(), which keeps
 * a weak reference to itself and passes the orders, driver, amount, date range and optional
 * application fields in the Intent. onCreate reads those extras, binds the views, groups every fee
 * item by name into the displayed list and wires the buttons. Submit serialises the grouped and
 * per-item fees to JSON and posts them. Voiding sends only the application id. After either
 * succeeds, this page and the launching page are closed.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.obvoto.careasy.reimbursement.bean.FeeBean;
import com.obvoto.careasy.reimbursement.bean.FeeListBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.bean.RentAssociatedOrderBean;
import com.obvoto.careasy.reimbursement.bean.RentConfingBean;
import com.obvoto.careasy.reimbursement.bean.RentShowFeeBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 租车报销单申请/修改 审核界面
 */

public class RentReimbursementAuditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references bound in initViews; fillViews and the click handlers use them only after
     * that call.
     */
    private TextView reimbursementTimeView, noView, applyTimeView, totalCostView, driverView;
    private NoScrollListView feeListView;
    private Dialog dialog;
    private MiddleButton lastStepButton, submitButton, voidButton;
    private Button backButton;

    private ContainsEmojiEditText notesEdit;
    private View bottomView;
    private LinearLayout orderNumLayout;
    /**
     * Fee items grouped by fee name, built once in fillViews; it backs the list adapter and
     * becomes the feeJson array on submit.
     */
    private List<FeeListBean> feeListBeans;

    //跳转过来的数据
    private List<RentAssociatedOrderBean> orders;
    /**
     * beforeTime and afterTime must parse with DateUtils.parseDate, because submit reformats them,
     * and money must parse as a double for both display and submit.
     */
    private String reimbursementTime, driverName, money, beforeTime, afterTime;
    private String applyId;
    /**
     * Flat list of every fee item across all orders, filled by buildFeeList; submit sends it item
     * by item as orderCarFeeJson.
     */
    private List<FeeBean> feeBeans;
    //修改报销单时从列表传过来
    private String applySn, remark, dateCreated, driverUserId, driverDeptId;

    //启动本界面的页面，操作成功后一并关闭
    private static WeakReference<Activity> activityRef;

    /**
     * An empty applyId means a new application; a non-empty one means an edit, and then applySn,
     * remark, dateCreated, driverUserId and driverDeptId are shown or sent.
     */
    public static void start(Activity activity, List<RentAssociatedOrderBean> orders, String reimbursementTime, String driverName,
                             String money, String beforeTime, String afterTime, String applyId,
                             String applySn, String remark, String dateCreated, String driverUserId, String driverDeptId){
        // This static reference is replaced on every launch, so only the most recent launching
        // page gets closed after a success.
        activityRef = new WeakReference<>(activity);
        Intent intent = new Intent(activity, RentReimbursementAuditActivity.class);
        intent.putExtra("data", (Serializable) orders);
        intent.putExtra("time", reimbursementTime);
        intent.putExtra("name", driverName);
        intent.putExtra("money", money);
        // readIntent reads this value under the same key string, so both sides must stay identical
        // or beforeTime arrives as null.
        intent.putExtra("boforeTime", beforeTime);
        intent.putExtra("afterTime", afterTime);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applySn", applySn);
        intent.putExtra("remark", remark);
        intent.putExtra("dateCreated", dateCreated);
        intent.putExtra("driverUserId", driverUserId);
        intent.putExtra("driverDeptId", driverDeptId);
        activity.startActivity(intent);
    }

    /**
     * The window feature is requested before super.onCreate and setContentView, because Android
     * rejects it once content has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_audit_activity);

        // The extras must be read first: initViews uses applyId to show or hide the void button,
        // and fillViews uses all of them.
        readIntent();

        initViews();
        fillViews();

        setClickListeners();
    }

    /**
     * Every extra here is optional at the Intent level; a missing string comes back null, and
     * orders comes back null if it was not put.
     */
    private void readIntent() {
        orders = (List<RentAssociatedOrderBean>) getIntent().getSerializableExtra("data");
        reimbursementTime = getIntent().getStringExtra("time");
        driverName = getIntent().getStringExtra("name");
        money = getIntent().getStringExtra("money");
        beforeTime = getIntent().getStringExtra("boforeTime");
        afterTime = getIntent().getStringExtra("afterTime");
        applyId = getIntent().getStringExtra("applyId");
        applySn = getIntent().getStringExtra("applySn");
        remark = getIntent().getStringExtra("remark");
        dateCreated = getIntent().getStringExtra("dateCreated");
        driverUserId = getIntent().getStringExtra("driverUserId");
        driverDeptId = getIntent().getStringExtra("driverDeptId");
    }

    /**
     * All four buttons share onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        lastStepButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        voidButton.setOnClickListener(this);
    }

    /**
     * The adapter is set before the footer is added, and the footer carries the notes field, so
     * notesEdit is only on screen after this call.
     */
    private void fillViews() {
        feeListBeans = buildFeeList(orders);
        FeeListAdapter adapter = new FeeListAdapter(this, feeListBeans);
        feeListView.setAdapter(adapter);
        // Without an applyId the application time shown is the current time; for an edit it is
        // dateCreated formatted, or empty if formatting gives null.
        feeListView.addFooterView(bottomView);
        //如果没有申请单ID，则为新增申请单，则默认申请时间为当前时间。
        if (JsonUtils.isEmpty(applyId)){
            applyTimeView.setText(DateUtils.getNowTime());
        } else {
            applyTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(dateCreated)));

        }
        reimbursementTimeView.setText(reimbursementTime);
        driverView.setText(driverName);
        // Double.valueOf throws on a null or non-numeric money string, so start() must be given a
        // numeric amount.
        totalCostView.setText(DecimalUtils.formatMoney(Double.valueOf(money)));
        noView.setText(StringDisplayUtil.nullToEmpty(applySn));
        notesEdit.setText(StringDisplayUtil.nullToEmpty(remark));
    }

    /**
     * Only binds views and sets their initial visibility; no data from the Intent is written into
     * them here except the applyId check.
     */
    private void initViews() {
        LinearLayout llAll = (LinearLayout) findViewById(R.id.ll_all);
        // On KitKat and later the root layout gets a top margin equal to the status bar height,
        // which pushes the content below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,StatusBarUtils.getStatusBarHeight(this),0,0);
            llAll.setLayoutParams(params);
        }
        noView = (TextView) findViewById(R.id.tv_no);
        applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
        reimbursementTimeView = (TextView) findViewById(R.id.tv_reimbursement_time);
        driverView = (TextView) findViewById(R.id.tv_driver);
        feeListView = (NoScrollListView) findViewById(R.id.lv_reimbursement);
        totalCostView = (TextView) findViewById(R.id.tv_total_cost);
        lastStepButton = (MiddleButton) findViewById(R.id.last_step);
        submitButton = (MiddleButton) findViewById(R.id.submit);
        backButton = (Button) findViewById(R.id.btn_title_back);
        // The footer is inflated with no parent, so its notes field is found on bottomView rather
        // than on the activity.
        bottomView = LayoutInflater.from(this).inflate(R.layout.reimbursement_audit_bottom_view, null);
        notesEdit = (ContainsEmojiEditText) bottomView.findViewById(R.id.ed_notes);
        orderNumLayout = (LinearLayout) findViewById(R.id.ll_order_num);
        voidButton = (MiddleButton) findViewById(R.id.feidan);
        voidButton.setSituation(4);
        // Voiding needs an existing application id, so the void button is hidden for new
        // applications.
        if (JsonUtils.isEmpty(applyId)){
            voidButton.setVisibility(View.GONE);
        } else {
            voidButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Previous-step and the title back button both just finish this page and leave the launching
     * page open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.last_step){
            finish();
        } else if (v.getId() == R.id.btn_title_back){
            finish();
        } else if (v.getId() == R.id.submit){
            // submitReimbursement throws JSONException while building the payload; it is only
            // printed here, so the user sees no message and nothing is sent.
            try {
                submitReimbursement();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.feidan){
            showDeleteOrderDialog();
        }
    }

    //弹出废单确认框
    private void showDeleteOrderDialog() {
        // The dialog is kept in a field so onDestroy can dismiss it if the page goes away while it
        // is showing.
        View popupView = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        dialog = CommonUtils.showSizedDialog(this, popupView, 1, 0.5f);
        TextView titleView = (TextView) popupView.findViewById(R.id.tv_title);
        TextView contentView = (TextView) popupView.findViewById(R.id.tv_content);
        Button cancleButton = (Button) popupView.findViewById(R.id.bt_cancle);
        Button sureButton = (Button) popupView.findViewById(R.id.bt_sure);

        titleView.setText(R.string.reimbursement_cancle_delete_order);
        contentView.setText(R.string.reimbursement_cancle_delete_order_tip);
        cancleButton.setText(R.string.reimbursement_return);
        sureButton.setText(R.string.reimbursement_certain);

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so a second tap on confirm cannot
                // reach this handler from the same dialog.
                dialog.dismiss();
                //调用接口废单
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);

                HttpRequestTask2 task = new HttpRequestTask2(RentReimbursementAuditActivity.this, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> headers) {
                        String resultCode = (String) result.get("result");
                        String message = (String) result.get("message");
                        // On success the list event is posted before this page and the launching
                        // page are finished, so listeners are notified even though both pages
                        // close.
                        if (!TextUtils.isEmpty(resultCode) && "success".equals(resultCode)) {
                            //更新list状态
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            //关闭界面
                            RentReimbursementAuditActivity.this.finish();
                            // activityRef is null if onDestroy already ran or start() was never
                            // used; get() is null once the launching page has been collected.
                            if (activityRef != null){
                                Activity starter = activityRef.get();
                                if (starter != null) {
                                    starter.finish();
                                }
                            }
                        } else {
                            // On failure a toast appears only if the server sent a non-empty
                            // message; otherwise the dialog is gone and nothing is shown.
                            if (!JsonUtils.isEmpty(message)){
                                CommonUtils.showToast(RentReimbursementAuditActivity.this,message+"");
                            }
                        }
                    }
                });

                // Only applyId is sent; the void request carries no fee data.
                task.execute(ApiUrls.wasteReimbursementApplyUrl, params);
            }
        });
    }

    /**
     * Builds two JSON arrays: feeJson from the grouped list, one entry per fee name, and
     * orderCarFeeJson from the flat list, one entry per item. It then posts them with the header
     * fields to the add or modify endpoint, depending on applyId.
     */
    private void submitReimbursement() throws JSONException {

        List<String> driverReimbursementCnfIdList = new ArrayList<>();
        List<String> cnfDescList = new ArrayList<>();
        List<String> orderCarFeeList = new ArrayList<>();
        List<String> orderCarInvoiceNumList = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++){

            StringBuffer descbuff = new StringBuffer();
            StringBuffer idbuff = new StringBuffer();
            StringBuffer feebuff = new StringBuffer();
            StringBuffer invoiceNumbuff = new StringBuffer();

            if (orders.get(i).getConfingBeanList() != null && orders.get(i).getConfingBeanList().size() >0) {
                for (int j = 0; j < orders.get(i).getConfingBeanList().size(); j++) {
                    idbuff.append(orders.get(i).getConfingBeanList().get(j).getDriverReimbursementCnfId());
                    idbuff.append(",");
                    descbuff.append(orders.get(i).getConfingBeanList().get(j).getCnfDesc());
                    descbuff.append(",");
                    if (!JsonUtils.isEmpty(orders.get(i).getConfingBeanList().get(j).getFee())){
                        feebuff.append(orders.get(i).getConfingBeanList().get(j).getFee());
                        feebuff.append(",");
                    }
                    if (!JsonUtils.isEmpty(orders.get(i).getConfingBeanList().get(j).getInvoiceNum())){
                        invoiceNumbuff.append(orders.get(i).getConfingBeanList().get(j).getInvoiceNum());
                        invoiceNumbuff.append(",");
                    }
                }
                if (!JsonUtils.isEmpty(String.valueOf(descbuff))){
                    descbuff.deleteCharAt(descbuff.length()-1);
                }
                if (!JsonUtils.isEmpty(String.valueOf(idbuff))){
                    idbuff.deleteCharAt(idbuff.length() - 1);
                }
                if (!JsonUtils.isEmpty(String.valueOf(feebuff))){
                    feebuff.deleteCharAt(feebuff.length()-1);
                }
                if (!JsonUtils.isEmpty(String.valueOf(invoiceNumbuff))){
                    invoiceNumbuff.deleteCharAt(invoiceNumbuff.length()-1);
                }
            }

            if (orders.get(i).getOrderCarFeeList() != null && orders.get(i).getOrderCarFeeList().size() > 0) {
                descbuff.append(",");
                idbuff.append(",");
                feebuff.append(",");
                invoiceNumbuff.append(",");
                for (int j = 0; j < orders.get(i).getOrderCarFeeList().size(); j++) {
                    idbuff.append(orders.get(i).getOrderCarFeeList().get(j).getDriverReimbursementCnfId());
                    idbuff.append(",");
                    descbuff.append(orders.get(i).getOrderCarFeeList().get(j).getFeeDesc());
                    descbuff.append(",");
                    if (!JsonUtils.isEmpty(orders.get(i).getOrderCarFeeList().get(j).getFee())){
                        feebuff.append(orders.get(i).getOrderCarFeeList().get(j).getFee());
                        feebuff.append(",");
                    }
                }
                if (!JsonUtils.isEmpty(String.valueOf(descbuff))){
                    descbuff.deleteCharAt(descbuff.length()-1);
                }
                if (!JsonUtils.isEmpty(String.valueOf(idbuff))){
                    idbuff.deleteCharAt(idbuff.length() - 1);
                }
                if (!JsonUtils.isEmpty(String.valueOf(feebuff))){
                    feebuff.deleteCharAt(feebuff.length()-1);
                }
                if (!JsonUtils.isEmpty(String.valueOf(invoiceNumbuff))){
                    invoiceNumbuff.deleteCharAt(invoiceNumbuff.length()-1);
                }

            }

            cnfDescList.add(String.valueOf(descbuff));
            driverReimbursementCnfIdList.add(String.valueOf(idbuff));
            orderCarFeeList.add(String.valueOf(feebuff));
            orderCarInvoiceNumList.add(String.valueOf(invoiceNumbuff));
        }

        // One entry per fee-name group, with amounts and invoice counts summed across all orders
        // that share that name.
        JSONArray array = new JSONArray();
        for (int i = 0; i < feeListBeans.size(); i++){
            JSONObject feeJson = new JSONObject();
            // Every group is created with at least one bean in buildFeeList, so get(0) exists; the
            // id of the first item in the group stands for the whole group.
            feeJson.put("driverReimbursementCnfId", feeListBeans.get(i).getFee().get(0).getItemFeeDiyId());
            feeJson.put("cnfDesc", feeListBeans.get(i).getFeeName());
            List<FeeBean> fees = feeListBeans.get(i).getFee();
            // num and invoiceNum restart at zero for each group.
            Double num = 0.0;
            int invoiceNum = 0;

            for (int j = 0; j < fees.size(); j++){
                if (!JsonUtils.isEmpty(fees.get(j).getTotFee())){
                    num = num + Double.valueOf(fees.get(j).getTotFee());
                    // Invoice counts are added only for items that have a total fee. For fees
                    // (12.5, 2), (7, empty) and (empty, 3), num is 19.5 and invoiceNum is 2. A
                    // non-integer invoice value makes Integer.valueOf throw NumberFormatException.
                    invoiceNum = invoiceNum +Integer.valueOf(JsonUtils.isEmpty(fees.get(j).getInvoiceNum())?"0":String.valueOf(fees.get(j).getInvoiceNum()));
                }
            }
            feeJson.put("fee", num);
            feeJson.put("invoiceNum", invoiceNum);
            array.put(feeJson);
        }

        // One entry per fee item, keeping its order id and order number so the server can tie each
        // amount to its order.
        JSONArray array1 = new JSONArray();
        for (int i = 0;i < feeBeans.size(); i++){
            JSONObject itemJson = new JSONObject();
            itemJson.put("driverReimbursementCnfId", feeBeans.get(i).getItemFeeDiyId());
            itemJson.put("cnfDesc", feeBeans.get(i).getFeeName());
            // An empty total fee is sent as 0.0; a non-empty value must parse as a double.
            itemJson.put("orderCarReimbursementFee", Double.valueOf(JsonUtils.isEmpty(feeBeans.get(i).getTotFee())?"0":String.valueOf(feeBeans.get(i).getTotFee())));
            itemJson.put("orderCarId", feeBeans.get(i).getOrderCarId());
            itemJson.put("orderSn", feeBeans.get(i).getOrderSn());
            // The invoice count is sent as a string here, while feeJson sends it as an int.
            itemJson.put("orderCarFeeInvoiceNum", JsonUtils.isEmpty(feeBeans.get(i).getInvoiceNum())?"0":String.valueOf(feeBeans.get(i).getInvoiceNum()));
            array1.put(itemJson);
        }

        String feeJsonString = array.toString();
        String feeJsonString1 = array1.toString();


        Map<String, String> params = new HashMap<>();
        params.put("feeJson", feeJsonString);
        params.put("orderCarFeeJson", feeJsonString1);
        // totalFee is the amount passed to start(), formatted the same way as on screen, not a sum
        // of the fee items.
        params.put("totalFee", DecimalUtils.formatMoney(Double.valueOf(money)));
        //租车报销类型为 NORMAL
        params.put("reimburseType", "NORMAL");
        // Both ends of the range are sent as yyyy-MM-dd, whatever format they arrived in.
        params.put("reimburseStartTime", DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(beforeTime)));
        params.put("reimburseEndTime", DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(afterTime)));
        params.put("driverUserRealName", driverName);
        //如果是修改订单，传递申请单id，司机id，司机所在组织id
        if (!JsonUtils.isEmpty(applyId)){
            // These three ids are sent only for an edit; a new application omits them.
            params.put("applyId", applyId);
            params.put("driverUserId", driverUserId);
            params.put("driverDeptId", driverDeptId);
        }
        // The note is trimmed, so input made only of whitespace is sent as an empty string.
        params.put("note", notesEdit.getText().toString().trim());

        // The task runs with this activity as its context.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A missing result or message makes toString throw; the catch below turns that
                    // into the generic data-exception toast.
                    String resultCode = result.get("result").toString();
                    String message = result.get("message").toString();
                    // Only the exact string "success" counts as success; any other code shows the
                    // server message and keeps the page open.
                    if ("success".equals(resultCode)){
                        showToast(message);
                        //关闭界面
                        RentReimbursementAuditActivity.this.finish();
                        // activityRef holds only a weak reference. get() may return null once the
                        // starting page has been collected, so the result is checked before use.
                        if (activityRef != null){
                            Activity starter = activityRef.get();
                            if (starter != null) {
                                starter.finish();
                            }
                        }
                        //修改申请单后更新list状态
                        if (!JsonUtils.isEmpty(applyId)) {
                            // The list refresh event is posted only after an edit, not after a new
                            // application.
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e){
                    // Any exception in handling the response is reported with the same generic
                    // message.
                    showToast(R.string.data_exception);
                }
            }
        });
        // The same params and callback go to the modify endpoint when applyId is present and to
        // the add endpoint otherwise.
        if (!JsonUtils.isEmpty(applyId)) {
            task.execute(ApiUrls.modifyReimbursementApplyUrl, params);
        } else {
            task.execute(ApiUrls.addReimburseApplyUrl, params);
        }
    }

    /**
     * Flattens the config items and per-order fee items of every order into feeBeans, then groups
     * them by fee name. For an empty or null input it returns null and leaves feeBeans unassigned.
     */
    private List<FeeListBean> buildFeeList(List<RentAssociatedOrderBean> data) {
        if (data != null && !data.isEmpty()) {

            // feeBeans is rebuilt on each call and is read later by submitReimbursement, so submit
            // depends on fillViews having run first.
            feeBeans = new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {
                List<RentConfingBean> confingBeanList = data.get(i).getConfingBeanList();
                List<RentShowFeeBean> orderCarFeeList = data.get(i).getOrderCarFeeList();
                Double tot = 0.0;

                // Config items come before the order's fee items, so within each order the flat
                // list and the group contents keep that order.
                if (confingBeanList != null && confingBeanList.size() > 0) {
                    for (int j = 0; j < confingBeanList.size(); j++) {
                        FeeBean feeBean = new FeeBean();
                        feeBean.setItemFeeDiyId(confingBeanList.get(j).getDriverReimbursementCnfId());
                        feeBean.setFeeName(confingBeanList.get(j).getCnfDesc());
                        feeBean.setTotFee(confingBeanList.get(j).getFee());
                        //如果是新增报销单，从当前列表中获取订单号
                        if (JsonUtils.isEmpty(applyId)){
                            feeBean.setOrderCarId(data.get(i).getOrderCarId());
                            // For a new application the order id and number come from the parent
                            // order; getOrderBaseDTO must be non-null here.
                            feeBean.setOrderSn(data.get(i).getOrderBaseDTO().getOrderSn());
                        } else {
                            //如果是修改报销单
                            feeBean.setOrderCarId(confingBeanList.get(j).getOrderCarId());
                            feeBean.setOrderSn(confingBeanList.get(j).getOrderSn());
                        }
                        // Only config items carry an invoice number; items from orderCarFeeList
                        // keep whatever FeeBean holds by default.
                        feeBean.setInvoiceNum(confingBeanList.get(j).getInvoiceNum());
                        feeBeans.add(feeBean);
                    }
                }
                // Fee items use getFeeDesc as the name, so a fee with the same text as a config
                // item falls into the same group.
                if (orderCarFeeList != null && orderCarFeeList.size() > 0) {
                    for (int j = 0; j < orderCarFeeList.size(); j++) {
                        FeeBean feeBean = new FeeBean();
                        feeBean.setItemFeeDiyId(orderCarFeeList.get(j).getDriverReimbursementCnfId());
                        feeBean.setFeeName(orderCarFeeList.get(j).getFeeDesc());
                        feeBean.setTotFee(orderCarFeeList.get(j).getFee());
                        //如果是新增报销单，从当前列表中获取订单号
                        if (JsonUtils.isEmpty(applyId)){
                            feeBean.setOrderCarId(data.get(i).getOrderCarId());
                            feeBean.setOrderSn(data.get(i).getOrderBaseDTO().getOrderSn());
                        } else {
                            //如果是修改报销单
                            feeBean.setOrderCarId(orderCarFeeList.get(j).getOrderCarId());
                            feeBean.setOrderSn(orderCarFeeList.get(j).getOrderSn());
                        }
                        // Each fee item becomes its own FeeBean; no amounts are merged at this
                        // stage.
                        feeBeans.add(feeBean);
                    }
                }
            }

            // LinkedHashMap keeps groups in the order their names first appear. Names A, B, A give
            // [A with two items, B with one].
            Map<String, List<FeeBean>> map = new LinkedHashMap<>();

            for (FeeBean bean : feeBeans) {
                // The fee name is the grouping key as it stands, so a null name forms its own
                // group and differing case or spacing gives separate groups.
                if (map.containsKey(bean.getFeeName())) {
                    map.get(bean.getFeeName()).add(bean);
                } else {
                    List<FeeBean> beanList =  new ArrayList<>();
                    beanList.add(bean);
                    map.put(bean.getFeeName(), beanList);
                }
            }

            //报销金额名目列表
            List<FeeListBean> feeListBeanList = new ArrayList<>();

            // Each entry becomes one row of the list, named after the key and holding all beans
            // with that name.
            Set<Map.Entry<String, List<FeeBean>>> entries = map.entrySet();
            for (Map.Entry<String, List<FeeBean>> entry : entries) {
                FeeListBean feeListBean = new FeeListBean();
                feeListBean.setFeeName(entry.getKey());
                feeListBean.setFee(entry.getValue());
                feeListBeanList.add(feeListBean);
            }
            // The result is non-empty whenever at least one order had an item; an order with no
            // items adds no rows.
            return feeListBeanList;
        }
        // With null or empty input the list stays null, and feeBeans keeps any earlier value or
        // stays null.
        return null;
    }

    /**
     * Tears down what this page set up before calling super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        // Dismisses a void dialog that is still showing, so the window is not leaked when the
        // activity is destroyed.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        // Clears the shared static reference, so a request that finishes after this point does not
        // close the launching page.
        if (activityRef != null){
            activityRef = null;
        }
        super.onDestroy();
    }
}
