/*
 * Shows the car orders a driver can attach to a reimbursement claim for a date range, with a
 * search box, per-order selection and a running fee total, and hands the selected orders to the
 * audit screen. onCreate reads the intent extras, builds the views, then initData fetches the
 * orders and fee items and fills two lists: originalList holds every fetched order and orderList
 * holds the rows shown after filtering. The search filter merges selection and fee edits from the
 * shown rows back into originalList before it re-filters. AddFeeEvent updates both lists. With an
 * applyId the screen edits an existing claim and offers a delete action.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.adapter.AssociatedOrderAdapter;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.bean.AddFeeEvent;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.AssociatedOrderBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.util.AssociatedOrderUtil;
import com.obvoto.careasy.reimbursement.util.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增报销-关联订单
 */

public class ReimbursementAssociatedOrderActivity extends BaseActivity implements View.OnClickListener{

    private Button backButton;
    private TextView dateView;
    private TextView driverNameView;
    private View headView;
    private AutoCompleteTextView searchEdit;
    private ExtendedListView listView;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView totalCostView;
    //车辆费用项
   private  List<AddProjectBean> driverFeeItems;
    private MiddleButton submitButton;
    private AssociatedOrderAdapter adapter;
    private TextView orderCountView;
    /**
     * Trimmed search text, stored by searchOrders only to check for empty input; the list itself
     * is filtered from the text watcher, not from this field.
     */
    private String searchKey = "";
    /**
     * Count and fee strings last reported by the adapter's SelectionListener; selectedFee is what
     * the submit button passes on as the claim total.
     */
    private String selectedCount = "";
    private String selectedFee = "";
    /**
     * Rows shown by the adapter, which is built over this same list object; after a search it is a
     * subset of originalList, and clear/addAll keep the adapter's reference valid.
     */
    private List<AssociatedOrderBean.OrderCarDTOListBean> orderList = new ArrayList<AssociatedOrderBean.OrderCarDTOListBean>();
    /**
     * Rebuilt from the selected entries of orderList on each submit click, so it only holds orders
     * visible at that moment.
     */
    private List<AssociatedOrderBean.OrderCarDTOListBean> selectedList = new ArrayList<>();//选中的数据
    /**
     * Every order from the last successful fetch; the filter rebuilds orderList from it, so edits
     * made in orderList must be merged back here first or a new search drops them.
     */
    private List<AssociatedOrderBean.OrderCarDTOListBean> originalList = new ArrayList<AssociatedOrderBean.OrderCarDTOListBean>();
    private String driverName;
    private String beforeDate;
    private String afterDate;
    /**
     * Passed in as "data" and shown as the date text in the header.
     */
    private String rawData;

    private LinearLayout emptyView;
    private RelativeLayout dataLayout;
    private String applyId;
    private String applySn;
    private MiddleButton deleteButton;
    private Dialog deleteDialog;
    private Dialog exitDialog;
    /**
     * Filled from the apply base data only when editing; otherwise the empty defaults are passed
     * to the audit screen.
     */
    private String remark= "";
    private String dateCreated= "";

    /**
     * Opens the screen; every extra is read back by readIntentExtras under the same keys, so a renamed
     * key here must be renamed there too. A null or empty applyId opens it for a new claim,
     * otherwise for editing the existing apply.
     */
    public static void start(Context context, String rawData, String driverName, String beforeDate, String afterDate, String applyId, String applySn){
        Intent intent = new Intent(context, ReimbursementAssociatedOrderActivity.class);
        intent.putExtra("data", rawData);
        intent.putExtra("name", driverName);
        intent.putExtra("beforeDate", beforeDate);
        intent.putExtra("afterDate", afterDate);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applySn", applySn);
        context.startActivity(intent);
    }


    /**
     * Must run before initViews, because the delete button's visibility there depends on applyId.
     */
    private void  readIntentExtras(){
        rawData = getIntent().getStringExtra("data");
        driverName = getIntent().getStringExtra("name");
        beforeDate = getIntent().getStringExtra("beforeDate");
        afterDate = getIntent().getStringExtra("afterDate");
        applyId = getIntent().getStringExtra("applyId");
        applySn = getIntent().getStringExtra("applySn");
    }

    /**
     * Delivered on the main thread, so the list and view updates below can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddFeeEvent event){
        if(null != event){
            List<AssociatedOrderBean.OrderCarDTOListBean> list = event.getData();
            // The event's list is the shown one, which a search may have narrowed: its cars
            // replace their entries in originalList, so the search filters the updated rows.
            for (AssociatedOrderBean.OrderCarDTOListBean car : list) {
                for (int j = 0; j < originalList.size(); j++) {
                    if (car.getOrderCarId() != null && car.getOrderCarId().equals(originalList.get(j).getOrderCarId())) {
                        originalList.set(j, car);
                    }
                }
            }
            // The shown list becomes exactly the event's list, and the total is recomputed from
            // that same list, so selected orders hidden by a search are not counted.
            orderList.clear();
            orderList.addAll(list);
            adapter.updateSelectionState(list);
            refreshList();
            updateTotalFee(list);
        }
    }

    /**
     * Adds up totalFee of selected entries, skipping empty values; for example two selected orders
     * with "12.5" and "7.5" give 20.0, which formatMoney writes to the total view. A non-numeric
     * totalFee throws NumberFormatException from Double.valueOf.
     */
    private void updateTotalFee(List<AssociatedOrderBean.OrderCarDTOListBean> list) {
        Double sum = 0.00d;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isSelect()){
                if(!JsonUtils.isEmpty(list.get(i).getTotalFee())){
                    sum += Double.valueOf(list.get(i).getTotalFee());
                }
            }

        }
        totalCostView.setText(DecimalUtils.formatMoney(sum));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // requestWindowFeature must come before setContentView, or Android throws when the window
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_associated_order_activity);

        // Registered here and unregistered in onDestroy, so AddFeeEvent reaches this screen only
        // while it exists.
        EventBus.getDefault().register(this);

        readIntentExtras();

        // Order matters: bindClickListeners sets this as the select-all listener, and initData
        // then runs setupListView, which may replace it with the adapter's listener.
        initViews();
        bindClickListeners();
        initData();
    }

    /**
     * 设置视图数据
     */
    private void initData() {
        // rawData fills the date label and driverName the name label before the request returns.
        dateView.setText(rawData);
        driverNameView.setText(driverName);
        setupListView();
        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String userId = preferences.getString("organid", "");
        String applyUserId = preferences.getString("applyUserId", "");

        Map<String, String> map = new HashMap<>();

        // Editing an existing claim sends applyId plus the applicant and organ ids; a new claim
        // sends the organ id and the same stored applyUserId as driverUserId.
        if(!JsonUtils.isEmpty(applyId)){
            map.put("applyId", applyId);
            map.put("userId ", applyUserId);
            map.put("organId", userId);
        }else {
            map.put("organId", userId);
            map.put("driverUserId", applyUserId);
        }

        // Both range ends are parsed and rewritten as yyyy-MM-dd before being sent.
        map.put("startTime", DateUtils.format("yyyy-MM-dd", DateUtils.parse(beforeDate)));
        map.put("endTime", DateUtils.format("yyyy-MM-dd", DateUtils.parse(afterDate)));

        // deploySign is the current organ id in organ mode or the current user id otherwise, when
        // deploy mode is set; else CommonUtils fills it in.
        if (CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganMode()){
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        }else {
            CommonUtils.putDeploySign(map,"deploySign");
        }

        HttpRequestTask2 requestTask = new HttpRequestTask2(ReimbursementAssociatedOrderActivity.this, null);
        requestTask.setLoadingType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> led) {
                try {
                    // Any failure while reading or casting the response, such as a missing
                    // "result" or a model field that is not a String, falls to the catch below and
                    // shows the data-exception toast.
                    String res = result.get("result").toString();
                    if ("success".equals(res)){
                        Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());

                        String itemJson = (String) modelMap.get("driverItemFeeDiyDTOList");
                        TypeToken typeToken = new TypeToken<List<AddProjectBean>>(){};
                        // The driver's configurable fee items; new-claim orders reuse this list as
                        // their fee list.
                        driverFeeItems = (List) JsonUtils.fromJson(itemJson, typeToken);

                        String json = (String) modelMap.get("orderCarDTOList");

                        List<AssociatedOrderBean.OrderCarDTOListBean> list = (List) JsonUtils.fromJson(json,
                                new TypeToken<List<AssociatedOrderBean.OrderCarDTOListBean>>(){});

                        // Only an edit response is read for reimburseApplyBaseDTO, from which
                        // remark and dateCreated are kept for the audit screen.
                        if(!JsonUtils.isEmpty(applyId)){
                            Map<String, Object> map = JsonUtils.toMap((String) modelMap.get("reimburseApplyBaseDTO"));
                            remark = (String) map.get("remark");
                            dateCreated = (String) map.get("dateCreated");
                        }

                        // In edit mode each order is flagged as edited and its stored fees are
                        // split into two lists by their diyDefault value.
                        if(!JsonUtils.isEmpty(applyId)){
                            if (null != list && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setEdit(true);
                                    List<AddProjectBean> feeList = new ArrayList<>();
                                    List<AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean> fuheList = new ArrayList<>();

                                    List<AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean> orderCarFeeList = list.get(i).getOrderCarFeeList();
                                    for(int j = 0; j < orderCarFeeList.size(); j++){
                                        // Fees marked "NO" become AddProjectBean rows carrying id,
                                        // name, invoice number and amount; every other fee is
                                        // copied into a new fee bean that keeps id, name and
                                        // amount. Null strings become empty in both.
                                        if("NO".equals(orderCarFeeList.get(j).getDiyDefault())){
                                            AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean bean = orderCarFeeList.get(j);
                                            AddProjectBean addProjectBean = new AddProjectBean();
                                            addProjectBean.setItemFeeDiyId(StringDisplayUtil.nullToEmpty(bean.getItemFeeDiyId()));
                                            addProjectBean.setFeeItemName(StringDisplayUtil.nullToEmpty(bean.getFeeItemName()));
                                            addProjectBean.setNum(StringDisplayUtil.nullToEmpty(bean.getInvoiceNum()));
                                            addProjectBean.setFee(StringDisplayUtil.nullToEmpty(bean.getFee()));
                                            feeList.add(addProjectBean);
                                        }else {
                                            AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean bean = orderCarFeeList.get(j);
                                            AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean bean1 = new AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean();
                                            bean1.setItemFeeDiyId(StringDisplayUtil.nullToEmpty(bean.getItemFeeDiyId()));
                                            bean1.setFeeItemName(StringDisplayUtil.nullToEmpty(bean.getFeeItemName()));
                                            bean1.setFee(StringDisplayUtil.nullToEmpty(bean.getFee()));
                                            fuheList.add(bean1);
                                        }
                                    }

                                    // The split replaces the order's fee list from the server, so
                                    // orderCarFeeList afterwards holds only the non-"NO" entries.
                                    list.get(i).setFeeList(feeList);
                                    list.get(i).setOrderCarFeeList(fuheList);

                                }
                                // Both lists hold the same order objects, so a change made to an
                                // order through one list is visible in the other.
                                originalList.clear();
                                originalList.addAll(list);
                                orderList.clear();
                                orderList.addAll(list);
                                refreshList();
                                dataLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                dataLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A null or empty order list hides the data layout and shows the empty
                            // view, in both branches.
                            if (null != list && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Every order gets the same driverFeeItems list object rather
                                    // than its own copy.
                                    list.get(i).setFeeList(driverFeeItems);
                                }

                                originalList.clear();
                                originalList.addAll(list);
                                orderList.clear();
                                orderList.addAll(list);
                                refreshList();
                                dataLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                dataLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                    }else{
                        String message = result.get("message").toString();
                        showToast(message);
                    }
                }catch (Exception e){
                    showToast(R.string.data_exception);
                }
            }
        });
        // The same map is sent to different endpoints: the personal claim URL for a new claim, the
        // update URL when an applyId is present.
        if(JsonUtils.isEmpty(applyId)){
            requestTask.execute(ApiUrls.getPersonalReimburseApplyUrl, map);
        }else {
            requestTask.execute(ApiUrls.updateCorrelationOrderByApplyIdUrl, map);
        }

    }
    /**
     * The header view is added after the adapter is set; refreshList later shows or hides it by
     * row count.
     */
    private void setupListView() {
        adapter = new AssociatedOrderAdapter(this, orderList, selectAllIcon);
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);

        adapter.setSelectionListener(new SelectionListener() {

            @Override
            public void onRangeSelected(String count, String fee) {
                selectedCount = count;
                selectedFee = fee;
                // count is parsed as an int and fee as a double; for example "2" and "35.00" make
                // the button clickable with situation 1 and show 35.00, while "2" and "0" keep it
                // unclickable with situation 8 and show 0.00.
                if (Integer.valueOf(count) > 0) {
                    submitButton.setText(getResources().getString(R.string.reimbursement_approval, "" + count));
                    if(Double.valueOf(fee) > 0.00){
                        submitButton.setClickable(true);
                        submitButton.setSituation(1);
                        totalCostView.setText(DecimalUtils.formatMoney(Double.valueOf(fee)));
                    }else{
                        totalCostView.setText("0.00");
                        submitButton.setClickable(false);
                        submitButton.setSituation(8);
                    }

                } else {
                    submitButton.setClickable(false);
                    submitButton.setSituation(8);
                    submitButton.setText(getResources().getString(R.string.reimbursement_submission_approval));
                    totalCostView.setText("0.00");
                }
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                AssociatedOrderUtil.updateCheckbox(isChecked, selectAllIcon);
            }
        });

        // Also hook up the adapter's public click listener if available
        View.OnClickListener adapterClickListener = adapter.getClickListener();
        // This runs after bindClickListeners, so when the adapter offers a listener it replaces
        // the activity as the select-all click handler; otherwise clicks reach onClick, whose
        // select-all branch does nothing.
        if (adapterClickListener != null) {
            selectAllIcon.setOnClickListener(adapterClickListener);
        }
    }

    /**
     * Hands orderList to the adapter again and redraws; the header and its order count show only
     * when at least one row is listed.
     */
    private void refreshList() {
        adapter.setBeans(orderList);
        adapter.notifyDataSetChanged();

        if (orderList.size()>0) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
        orderCountView.setText(getResources().getString(R.string.reimbursement_order_num, "" + orderList.size()));
    }

    /**
     * The select-all listener set here can be replaced later in setupListView.
     */
    private void bindClickListeners() {
        selectAllIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void initViews() {
        RelativeLayout relativeLayout = findViewById(R.id.ll_title);
        // On KitKat and later the title bar gets a top margin equal to the status bar height, so
        // it sits below the status bar.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            RelativeLayout.LayoutParams statParams= (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            statParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this),0,0);
            relativeLayout.setLayoutParams(statParams);
        }
        backButton = findViewById(R.id.btn_title_back);
        dateView = findViewById(R.id.tv_data);
        driverNameView = findViewById(R.id.tv_driver_name);
        searchEdit = findViewById(R.id.query);
        searchEdit.setHint(R.string.reimbursement_search_order_number);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change goes through the filter; the merge and filtering run on the
                // main thread from publishResults, before it calls refreshList.
                orderFilter.filter(s);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOrders();
                    return true;
                } else {
                    return false;
                }
            }
        });
        listView =  findViewById(R.id.listView);
        selectAllLayout = findViewById(R.id.ll_selector_all);
        selectAllIcon = findViewById(R.id.iv_selector_all);
        totalCostView = findViewById(R.id.tv_total_cost);
        submitButton = findViewById(R.id.submit);
        headView = LayoutInflater.from(this).inflate(R.layout.reimbursement_associated_order_head_view, null);
        orderCountView = headView.findViewById(R.id.tv_num);
        emptyView = findViewById(R.id.empty_view);
        dataLayout = findViewById(R.id.ll_data);
        deleteButton = findViewById(R.id.feidan);
        deleteButton.setSituation(4);

        // Delete is shown only when editing an existing claim, and stays INVISIBLE for a new claim
        // so it still takes its place in the layout.
        if(JsonUtils.isEmpty(applyId)){
            deleteButton.setVisibility(View.INVISIBLE);
        }else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索订单信息
     */
    private void searchOrders() {
        // Pressing the keyboard's search action does not filter; it only warns when the box is
        // empty, since the text watcher has already filtered on each change.
        searchKey = searchEdit.getText().toString().trim();
        if(TextUtils.isEmpty(searchKey)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reached only when the adapter supplied no select-all listener in setupListView.
        if (id == R.id.iv_selector_all) {
            // select-all clicks are handled by the adapter's listener

        } else if (id == R.id.submit) {
            // Selection is read from the shown rows, so selected orders hidden by the current
            // search are not submitted.
            selectedList.clear();
            for (int i = 0; i < orderList.size(); i++) {
                if(orderList.get(i).isSelect()){
                    selectedList.add(orderList.get(i));
                }
            }
            // With nothing selected the click is ignored; the button is normally unclickable in
            // that state as well.
            if (selectedList.size() == 0) {
                return;
            }
            // The fee passed is the last total reported by the adapter's listener, not a sum
            // recomputed from selectedList.
            ReimbursementAuditActivity.start(this, selectedList, rawData, driverName, selectedFee, beforeDate, afterDate, applyId, applySn, remark, dateCreated);

        } else if (id == R.id.btn_title_back) {
            handleBack();

        } else if (id == R.id.feidan) {
            showCancelOrderDialog();

        }
    }

    /**
     * Asks for confirmation before deleting the claim; only reachable when applyId is set, since
     * the button is hidden otherwise.
     */
    private void showCancelOrderDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);

        deleteDialog = CommonUtils.showSizedDialog(this, view, 1.0f, 0.5f);

        TextView titleView = view.findViewById(R.id.tv_title);
        TextView contentView = view.findViewById(R.id.tv_content);
        Button cancelBtn = view.findViewById(R.id.bt_cancle);
        Button confirmBtn = view.findViewById(R.id.bt_sure);

        titleView.setText(R.string.reimbursement_cancle_delete_order);
        contentView.setText(R.string.reimbursement_cancle_delete_order_tip);
        cancelBtn.setText(R.string.reimbursement_return);
        confirmBtn.setText(R.string.reimbursement_certain);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();

            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The delete request sends only applyId and deploySign, chosen the same way as in
                // initData.
                Map<String, String> map = new HashMap<>();
                map.put("applyId", applyId);
                if (CommonUtils.isDeployModeSet()){
                    if (CommonUtils.isOrganMode()){
                        map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    }else {
                        map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                }else {
                    CommonUtils.putDeploySign(map,"deploySign");
                }
                HttpRequestTask2 task = new HttpRequestTask2(ReimbursementAssociatedOrderActivity.this,null);
                task.setLoadingType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> response, Map<String, String> led) {
                        String result = (String) response.get("result");
                        String message = (String) response.get("message");
                        // On success other screens are told through ReimbursementModifyStatusEvent
                        // and this one closes; on failure a non-empty server message is shown and
                        // the screen stays open.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            finish();
                        }else {
                            if(!JsonUtils.isEmpty(message)){
                                CommonUtils.showToast(ReimbursementAssociatedOrderActivity.this, "" + message);
                            }
                        }

                    }
                });
                task.execute(ApiUrls.obtApplyDetailUrl, map);
            }
        });
    }



    /**
     * 处理返回事件
     */
    private void handleBack() {
        // Asks before leaving only when rows are shown; a search that matches nothing lets back
        // close the screen at once.
        if( orderList.size() > 0){
            showExitConfirmDialog();
        }else{
            finish();
        }
    }

    /**
     * 显示退回确认框
     */
    private void showExitConfirmDialog() {
        View view = View.inflate(this, R.layout.car_easy_logout, null);
        exitDialog = CommonUtils.showDialog(this, view);
        final TextView textView = exitDialog.findViewById(R.id.tv_show);
        textView.setText(getResources().getString(R.string.reimbursement_filling_in_records_will_not_be_saved));
        Button sureBtn = exitDialog.findViewById(R.id.bt_confirm);
        Button cancleBtn = exitDialog.findViewById(R.id.bt_switch);
        cancleBtn.setText(getResources().getString(R.string.reimbursement_cancle));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs still open are dismissed so they are not left attached to a destroyed activity.
        if(deleteDialog != null){
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        if(exitDialog != null){
            exitDialog.dismiss();
            exitDialog = null;
        }

        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A Filter used only to get publishResults called on the main thread; all work happens there
     * on the activity's lists.
     */
    private Filter orderFilter = new Filter() {

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            filterOrders(charSequence);
            refreshList();
        }

        // The lists are changed in place on the main thread, in publishResults.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        // First merges state from the shown rows back into originalList, matched by orderId: a
        // selected row, or one with a positive allFee, replaces every originalList entry with the
        // same orderId. Then orderList is rebuilt from originalList.
        private void filterOrders(CharSequence constraint) {
            //部分此前由于勾选订单填写费用，订单中费用信息的处理
            for(int k = 0; k < orderList.size(); k++){
                AssociatedOrderBean.OrderCarDTOListBean orderCarDTOListBean = orderList.get(k);
                // The matching originalList entry is replaced by the shown object itself, so its
                // selection and fees carry over.
                if(orderCarDTOListBean.isSelect()){
                    String orderId = orderCarDTOListBean.getOrderId();
                    for (int j = 0; j < originalList.size(); j++){
                        AssociatedOrderBean.OrderCarDTOListBean carDTOListBean = originalList.get(j);
                        if(orderId.equals(carDTOListBean.getOrderId())){
                            carDTOListBean.setSelect(true);
                            originalList.set(j, orderCarDTOListBean);
                        }
                    }
                }

                // Rows with a positive total fee are merged even when not selected, so fees
                // entered on a row survive a new search.
                String allFee = orderCarDTOListBean.getAllFee();
                if(!JsonUtils.isEmpty(allFee) && Double.valueOf(allFee) > 0.00d){
                    String orderId = orderCarDTOListBean.getOrderId();
                    for (int j = 0; j < originalList.size(); j++){
                        AssociatedOrderBean.OrderCarDTOListBean carDTOListBean = originalList.get(j);
                        if(orderId.equals(carDTOListBean.getOrderId())){
                            carDTOListBean.setOrderCarFeeList(orderCarDTOListBean.getOrderCarFeeList());
                            originalList.set(j, orderCarDTOListBean);
                        }
                    }
                }

            }


            // Clearing and refilling keeps the adapter's list reference, and refreshList in
            // publishResults redraws it.
            orderList.clear();

            if (constraint == null || constraint.length() == 0) {
                orderList.addAll( originalList);
            } else {
                // Matching is a case-insensitive substring test on the order number; for example
                // "ab12" keeps an order numbered "XAB123". Empty text restores every order.
                String filterText = constraint.toString().toLowerCase();
                for (AssociatedOrderBean.OrderCarDTOListBean bean : originalList) {
                    if (bean.getOrderBaseDTO().getOrderSn().toLowerCase().contains(filterText)) {
                        orderList.add(bean);
                    }
                }
            }
        }
    };
}
