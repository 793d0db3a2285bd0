/*
 * Shows the car orders that can be attached to a rent reimbursement and lets the user pick them,
 * add fees, filter them by order number and send the picked ones on to the audit screen. When an
 * applyId is passed, the orders of that existing application are loaded and can also be cancelled
 * as a whole; otherwise orders are fetched for the date range. onCreate reads the extras, builds
 * the views, then loads orders, which fills allOrderList (the full set) and orderList (the shown,
 * filtered set the adapter works on). The adapter reports selection back through
 * SelectionListener, and RentAddFeeEvent replaces the shown list after fees are edited elsewhere.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.RentAssociatedOrderAdapter;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.bean.RentAddFeeEvent;
import com.obvoto.careasy.reimbursement.bean.RentAssociatedOrderBean;
import com.obvoto.careasy.reimbursement.bean.RentConfingBean;
import com.obvoto.careasy.reimbursement.bean.RentShowFeeBean;
import com.obvoto.careasy.reimbursement.util.AssociatedOrderUtil;
import com.obvoto.careasy.reimbursement.util.SelectionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself so one onClick handles submit, back and the cancel-application
 * button by view id.
 */
public class RentReimbursementAssociatedOrderActivity extends BaseActivity implements View.OnClickListener {


    private Button backButton;
    private TextView dataView;
    private TextView driverNameView;
    private AutoCompleteTextView searchView;
    /**
     * Written only by onSearchSubmit; live filtering reads the text directly from the watcher
     * instead.
     */
    private String searchKey;
    private LinearLayout selectAllLayout;
    private ImageView selectAllImage;
    private TextView totalCostView;
    private MiddleButton submitButton;
    private View headerView;
    private TextView orderNumView;
    private ExtendedListView listView;
    private RelativeLayout dataLayout;
    private LinearLayout emptyView;
    /**
     * Cancel-application button; it is shown only when an applyId was passed, because the cancel
     * request needs that id.
     */
    private MiddleButton feidanButton;
    /**
     * These four values come only from the modify-application response and are passed through to
     * the audit screen; they stay null when creating a new application.
     */
    private String note;
    private String dateCreated;
    private String driverUserId;
    private String driverDeptId;
    private RentAssociatedOrderAdapter orderAdapter;

    /**
     * The extra keys here must match the ones readIntentExtras reads. The cast to Serializable
     * throws at once if the caller passes a List type that is not Serializable, such as a view
     * from Collections or subList.
     */
    public static void start(Context context, String data, String name, String beforeDate, String afterDate, String
            applyId, String applySn,List<RentConfingBean> confingBeanList) {
        Intent intent = new Intent(context, RentReimbursementAssociatedOrderActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("name", name);
        intent.putExtra("beforeDate", beforeDate);
        intent.putExtra("afterDate", afterDate);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applySn", applySn);
        intent.putExtra("list", (Serializable) confingBeanList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it when its own onCreate runs.
        useStatusBarColor = false;
        // requestWindowFeature has to come before setContentView, or Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.reimbursement_associated_order_activity);

        // Extras are read first because initViews checks applyId to decide whether the cancel
        // button is shown, and loadOrders builds its request from them.
        readIntentExtras();
        initViews();
        // setListeners runs before loadOrders, and loadOrders calls initAdapter, so the select-all
        // listener set here is replaced when the adapter supplies its own click listener.
        setListeners();
        loadOrders();
    }

    /**
     * The list currently shown. The same instance is handed to the adapter, and filtering clears
     * and refills it in place rather than swapping it.
     */
    private List<RentAssociatedOrderBean> orderList = new ArrayList<RentAssociatedOrderBean>();
    /**
     * Rebuilt from scratch on every submit click from the selected entries of orderList.
     */
    private List<RentAssociatedOrderBean> selectedList = new ArrayList<RentAssociatedOrderBean>();
    /**
     * Every order from the last load. Filtering copies selection and fee changes back into it by
     * order number, then rebuilds orderList from it.
     */
    private List<RentAssociatedOrderBean> allOrderList = new ArrayList<RentAssociatedOrderBean>();

    /**
     * Delivered on the main thread because it touches views. allOrderList is not changed here; the
     * next filter pass copies selected or fee-bearing beans from the new orderList back into it by
     * order number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RentAddFeeEvent event) {
        if (event != null) {
            List<RentAssociatedOrderBean> orderBeanList = event.getData();
            orderList.clear();
            orderList.addAll(orderBeanList);
            orderAdapter.refreshList(orderBeanList);
            refreshList();
            // The total is recomputed from the event's beans rather than taken from the adapter's
            // last SelectionListener callback.
            updateTotalFee(orderBeanList);
        }
    }

    private void setListeners() {
        selectAllImage.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        feidanButton.setOnClickListener(this);
    }

    //汇总选中订单的金额
    private void updateTotalFee(List<RentAssociatedOrderBean> data) {
        Double totalFee = 0.0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                if (!JsonUtils.isNullOrEmpty(data.get(i).getTotalFee())) {
                    totalFee = totalFee + Double.valueOf(data.get(i).getTotalFee());

                }
            }
        }
        totalCostView.setText(DecimalUtils.formatMoney(totalFee));
    }

    private void initViews() {
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // From KitKat on, the title bar is pushed down by the status bar height so it is not drawn
        // under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
            mParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this),
                    0, 0);
            ll_title.setLayoutParams(mParams);
        }
        backButton = (Button) findViewById(R.id.btn_title_back);
        dataView = (TextView) findViewById(R.id.tv_data);
        driverNameView = (TextView) findViewById(R.id.tv_driver_name);
        // The search box id comes from the base library's resources, not this module's.
        searchView = (AutoCompleteTextView) findViewById(com.obvoto.careasy.baselib.R.id.query);
        searchView.setHint(R.string.reimbursement_search_order_number);
        searchView.addTextChangedListener(textWatcher);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmit();
                    return true;
                }

                return false;
            }
        });

        listView = (ExtendedListView) findViewById(R.id.listView);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_selector_all);
        selectAllImage = (ImageView) findViewById(R.id.iv_selector_all);
        totalCostView = (TextView) findViewById(R.id.tv_total_cost);
        submitButton = (MiddleButton) findViewById(R.id.submit);
        LayoutInflater mInflater = LayoutInflater.from(this);//获取LayoutInflater对象
        // Inflated with a null parent because it is attached later with addHeaderView in
        // initAdapter; orderNumView is taken from it here so refreshList can set the count.
        headerView = mInflater.inflate(R.layout.reimbursement_associated_order_head_view, null);//加载列表头部视图
        orderNumView = (TextView) headerView.findViewById(R.id.tv_num);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        dataLayout = (RelativeLayout) findViewById(R.id.ll_data);

        feidanButton = (MiddleButton) findViewById(R.id.feidan);
        feidanButton.setSituation(4);
        if (JsonUtils.isNullOrEmpty(applyId)) {
            // INVISIBLE, not GONE, so the button still takes up its space in the layout.
            feidanButton.setVisibility(View.INVISIBLE);
        } else {
            feidanButton.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        dataText = getIntent().getStringExtra("data");
        driverName = getIntent().getStringExtra("name");
        beforeDate = getIntent().getStringExtra("beforeDate");
        afterDate = getIntent().getStringExtra("afterDate");
        applyId = getIntent().getStringExtra("applyId");
        applySn = getIntent().getStringExtra("applySn");
        // getSerializableExtra returns null when the caller sent no list, and that replaces the
        // empty default list.
        confingList = (List<RentConfingBean>) getIntent().getSerializableExtra("list");
    }

    /**
     * initAdapter runs before the request so the list and adapter exist when the callback fills
     * orderList and calls refreshList.
     */
    private void loadOrders() {
        dataView.setText(dataText);
        driverNameView.setText(driverName);
        initAdapter();

        Map<String, String> map = new HashMap<String, String>();

        // An existing application is loaded by its id alone. A new one is loaded by date range,
        // where both dates are reparsed and sent as yyyy-MM-dd.
        if (!JsonUtils.isNullOrEmpty(applyId)) {
            map.put("applyId", applyId);
        } else {
            map.put("reimburseStartTime", DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(beforeDate)));
            map.put("reimburseEndTime", DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(afterDate)));
        }


        HttpRequestTask2 task = new HttpRequestTask2(RentReimbursementAssociatedOrderActivity.this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                // Every failure in parsing, including a missing result, message or model key and a
                // bad cast, lands in the catch below and shows the generic data error toast.
                try {
                    final String result = data.get("result").toString();
                    if (!"success".equals(result)) {
                        String message = data.get("message").toString();
                        showToast(message);
                        return;
                    }
                    final Map<String, Object> model = JsonUtils.jsonToMap(data.get("model").toString());
                    // The order list arrives as a JSON string nested inside the model map, so it
                    // is parsed again with a TypeToken to keep the generic element type.
                    String order = (String) model.get("orderCarList");
                    if (JsonUtils.isNullOrEmpty(order)) {
                        dataLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    List<RentAssociatedOrderBean> list = JsonUtils.fromJson(order, new TypeToken<List<RentAssociatedOrderBean>>() {
                    });

                    //如果id不为空，进入修改报销申请详情判断，否则进入新增订单判断
                    if (!JsonUtils.isNullOrEmpty(applyId)) {
                        //赋值给订单信息
                        dateCreated = (String) model.get("dateCreated");//报销申请的申请时间
                        note = (String) model.get("note");//报销申请的备注
                        driverUserId = (String) model.get("driverUserId");//报销申请申请人
                        driverDeptId = (String) model.get("driverDeptId");//报销申请部门ID

                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                //设置成可以编辑订单
                                list.get(i).setEdit(true);
                                List<RentShowFeeBean> feeList1 = new ArrayList<RentShowFeeBean>();//需要报销的费用
                                List<RentConfingBean> feeList2 = new ArrayList<RentConfingBean>();//自选配置（需要填写发票信息的）

                                //装载历史录入的订单实例
                                List<RentShowFeeBean> orderCarReimbursementFeeDTOList = list.get(i).getDriverReimbursementOrderCarFeeList();
                                for (int j = 0; j < orderCarReimbursementFeeDTOList.size(); j++) {
                                    // A fee whose type is missing, has an empty name or has any
                                    // name other than NORMAL is treated as an option that needs
                                    // invoice data and becomes a RentConfingBean. Only a NORMAL
                                    // fee stays a RentShowFeeBean, with its type, description and
                                    // amount copied into the fields the display uses.
                                    if (orderCarReimbursementFeeDTOList.get(j).getConfType() == null || JsonUtils.isNullOrEmpty(orderCarReimbursementFeeDTOList.get(j).getConfType().getName()) || !orderCarReimbursementFeeDTOList.get(j).getConfType().getName().equals("NORMAL")) {//自选配置（需要填写发票信息的）
                                        RentShowFeeBean bean = orderCarReimbursementFeeDTOList.get(j);
                                        RentConfingBean bean1 = new RentConfingBean();
                                        bean1.setOrderSn(bean.getOrderSn());
                                        bean1.setInvoiceNum(StringDisplayUtil.formatText(bean.getOrderCarFeeInvoiceNum()));
                                        bean1.setOrderCarId(bean.getOrderCarId());
                                        bean1.setDriverReimbursementCnfId(bean.getDriverReimbursementCnfId());
                                        bean1.setFee(bean.getOrderCarReimbursementFee());
                                        bean1.setCnfDesc(bean.getCnfDesc());
                                        bean1.setInvoiceNum(bean.getOrderCarFeeInvoiceNum());
                                        feeList2.add(bean1);
                                    } else {//正常配置（不需要填写发票信息的）
                                        RentShowFeeBean bean = orderCarReimbursementFeeDTOList.get(j);
                                        bean.setFeeType(bean.getConfType());
                                        bean.setFeeDesc(bean.getCnfDesc());
                                        bean.setFee(bean.getOrderCarReimbursementFee());
                                        bean.setOrderCarId(bean.getOrderCarId());
                                        feeList1.add(bean);
                                    }
                                }
                                // Each order gets its own freshly built pair of fee lists, unlike
                                // new orders, which all get the confingList passed in.
                                list.get(i).setConfingBeanList(feeList2);
                                list.get(i).setOrderCarFeeList(feeList1);
                            }
                            // Both lists are refilled from the same response, so the shown and
                            // full sets match until the next filter pass.
                            orderList.clear();
                            allOrderList.clear();
                            allOrderList.addAll(list);
                            orderList.addAll(list);
                            refreshList();
                            dataLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            dataLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {//未录入金额的订单
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Every new order is handed the same confingList reference from
                                // the intent.
                                list.get(i).setConfingBeanList(confingList);
                            }
                            orderList.clear();
                            allOrderList.clear();
                            allOrderList.addAll(list);
                            orderList.addAll(list);
                            refreshList();
                            dataLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            dataLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    showToast(com.obvoto.careasy.baselib.R.string.data_exception);
                }
            }
        });
        // The endpoint follows the same applyId check as the parameters above, so the modify
        // endpoint always receives applyId and the search endpoint always receives the dates.
        if (!JsonUtils.isNullOrEmpty(applyId)) {
            task.execute(ApiUrls.toModifyReimbursementApplyUrl, map);
        } else {
            task.execute(ApiUrls.findReimburseOrderCarUrl, map);
        }

    }

    private void initAdapter() {
        orderAdapter = new RentAssociatedOrderAdapter(this, orderList, applyId, selectAllImage);
        listView.setAdapter(orderAdapter);
        // The header is added after setAdapter; refreshList hides it when no orders are shown.
        listView.addHeaderView(headerView);
        orderAdapter.setSelectionListener(new SelectionListener() {
            @Override
            public void onRangeSelected(String total, String total2) {
                selectedCount = total;
                selectedFee = total2;
                // Integer.valueOf and Double.valueOf throw on strings they cannot parse, such as
                // an empty one.
                if (Integer.valueOf(total) > 0) {
                    submitButton.setText(getResources().getString(R.string.reimbursement_approval, "" + total));
                    if (Double.valueOf(total2) > 0) {
                        submitButton.setClickable(true);
                        submitButton.setSituation(1);
                        totalCostView.setText(DecimalUtils.formatMoney(Double.valueOf(total2)));
                    } else {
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
            public void onCheckedChanged(boolean isSelectedAll) {
                // Keeps the select-all icon in step when the adapter reports that all shown orders
                // are, or no longer are, selected.
                AssociatedOrderUtil.updateCheckbox(isSelectedAll, selectAllImage);
            }
        });

        // When the adapter supplies a listener, select-all goes to it instead of this activity's
        // onClick, which has no branch for that id.
        if (orderAdapter.getClickListener() != null) {
            selectAllImage.setOnClickListener(orderAdapter.getClickListener());
        }
    }

    /**
     * Only checks for an empty query and warns; the list itself is filtered as the user types,
     * through textWatcher.
     */
    private void onSearchSubmit() {
        searchKey = searchView.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit starts a filter pass. Filter runs performFiltering on a worker thread and
            // publishResults on the main thread, and a newer call can replace a pending one.
            orderFilter.filter(s);
        }
    };

    private Filter orderFilter = new Filter() {

        // Changes to the shown beans are first copied back into allOrderList, because orderList is
        // about to be cleared. A bean is copied when it is selected or when its getAllFee is above
        // zero, and it is matched to the full list by order number.
        private void filterOrders(CharSequence constraint) {
            //将当前列表的选中状态和费用同步回原数据
            for (int i = 0; i < orderList.size(); i++) {
                if (orderList.get(i).isSelect()) {
                    String no = orderList.get(i).getOrderBaseDTO().getOrderSn();
                    for (int j = 0; j < allOrderList.size(); j++) {//将选中的订单状态赋给原数据
                        if (no.equals(allOrderList.get(j).getOrderBaseDTO().getOrderSn())) {
                            allOrderList.get(j).setSelect(true);
                            // The whole bean from the shown list replaces the entry in the full
                            // list, so selection, fees and other edits move across together.
                            allOrderList.set(j, orderList.get(i));
                        }
                    }
                }
                String fee = orderList.get(i).getAllFee();
                // An empty fee or one that parses to zero or less is not copied back.
                if (!JsonUtils.isNullOrEmpty(fee) && Double.valueOf(fee) > 0) {
                    String no = orderList.get(i).getOrderBaseDTO().getOrderSn();
                    for (int j = 0; j < allOrderList.size(); j++) {//更新订单费用
                        if (no.equals(allOrderList.get(j).getOrderBaseDTO().getOrderSn())) {
                            allOrderList.get(j).setConfingBeanList(orderList.get(i).getConfingBeanList());
                            allOrderList.set(j, orderList.get(i));
                        }
                    }
                }
            }
            orderList.clear();

            // An empty query shows every order again. Otherwise matching ignores case and looks
            // for the text anywhere in the order number, so "ab12" matches "XAB123".
            if (constraint == null || constraint.length() == 0) {
                orderList.addAll(allOrderList);
            } else {
                String constraintStr = constraint.toString().toLowerCase();

                for (RentAssociatedOrderBean order : allOrderList) {
                    String no = order.getOrderBaseDTO().getOrderSn().toLowerCase();

                    if (no.contains(constraintStr)) {
                        orderList.add(order);
                    }
                }
            }

        }

        // The lists are changed in place on the main thread, in publishResults.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both steps run on the main thread, so the lists the adapter reads are never changed
            // from the worker thread.
            filterOrders(constraint);
            refreshList();
        }
    };

    /**
     * Pushes orderList to the adapter and redraws it. The header with the order count is shown
     * only when at least one order is visible, and the count is of shown orders, not of all loaded
     * ones.
     */
    private void refreshList() {
        orderAdapter.setOrders(orderList);
        orderAdapter.notifyDataSetChanged();
        if (orderList.size() > 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        orderNumView.setText(getResources().getString(R.string.reimbursement_order_num, "" + orderList.size()));
    }


    private List<RentConfingBean> confingList = new ArrayList<RentConfingBean>();
    /**
     * Start as empty strings and are set by the adapter's SelectionListener callback; selectedFee
     * is what the audit screen receives as the total.
     */
    private String selectedCount = "";
    private String selectedFee = "";
    private String dataText;
    private String driverName;
    private String beforeDate;
    private String afterDate;
    private String applyId;
    private String applySn;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.submit) {
            selectedList.clear();

            // Only orderList is scanned, so orders that are selected but hidden by the current
            // search text are not sent. Nothing happens when no shown order is selected.
            for (int j = 0; j < orderList.size(); j++) {
                if (orderList.get(j).isSelect()) {
                    selectedList.add(orderList.get(j));
                }
            }
            if (selectedList.size() == 0) {
                return;
            }

            RentReimbursementAuditActivity.start(this, selectedList, dataText, driverName, selectedFee, beforeDate, afterDate, applyId, applySn, note, dateCreated, driverUserId, driverDeptId);
        } else if (i == R.id.btn_title_back) {
            handleBack();
        } else if (i == R.id.feidan) {
            showDeleteDialog();
        }
    }

    private Dialog deleteDialog;

    private void showDeleteDialog() {
        View viewDialog = View.inflate(RentReimbursementAssociatedOrderActivity.this, R.layout.car_easy_common_title_dialog, null);
        // The dialog is kept in a field so onDestroy can dismiss it if it is still open.
        deleteDialog = CommonUtils.showSizedDialog(RentReimbursementAssociatedOrderActivity.this, viewDialog, 1.0f, 0.5f);
        TextView tv_title = (TextView) viewDialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) viewDialog.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) viewDialog.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) viewDialog.findViewById(R.id.bt_sure);
        tv_title.setText(R.string.reimbursement_cancle_delete_order);
        tv_content.setText(R.string.reimbursement_cancle_delete_order_tip);
        bt_cancle.setText(R.string.reimbursement_return);
        bt_sure.setText(R.string.reimbursement_certain);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog first and then sends the cancel request for this
                // applyId.
                deleteDialog.dismiss();
                Map<String, String> map = new HashMap<String, String>();
                map.put("applyId", applyId);

                HttpRequestTask2 task = new HttpRequestTask2(RentReimbursementAssociatedOrderActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                        String result = (String) data.get("result");
                        String message = (String) data.get("message");
                        // On success other screens are told through ReimbursementModifyStatusEvent
                        // that the application changed, and this screen closes. On failure a
                        // server message is shown only if one was returned.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            finish();
                        } else {
                            if (!JsonUtils.isNullOrEmpty(message)) {
                                CommonUtils.showToast(RentReimbursementAssociatedOrderActivity.this, "" + message);
                            }
                        }
                    }
                });
                task.execute(ApiUrls.cancelReimbursementApplyUrl, map);
            }
        });
    }

    private void handleBack() {
        // The prompt depends on orderList, the shown list, so when the search text filters
        // everything out, back closes the screen without asking.
        if (orderList.size() > 0) {//列表中有订单
            showExitDialog();
        } else {
            finish();
        }
    }

    private Dialog exitDialog;

    //退出确认dialog
    private void showExitDialog() {
        View viewDialog = View.inflate(RentReimbursementAssociatedOrderActivity.this, com.obvoto.careasy.baselib.R.layout.car_easy_logout, null);
        // The confirm button is looked up through the dialog, since createDialog puts viewDialog
        // in it; only the second button's label is changed here.
        exitDialog = CommonUtils.createDialog(RentReimbursementAssociatedOrderActivity.this, viewDialog);
        TextView tv = (TextView) exitDialog.findViewById(R.id.tv_show);
        tv.setText(getResources().getString(R.string.reimbursement_filling_in_records_will_not_be_saved));
        Button btnConf = (Button) exitDialog.findViewById(com.obvoto.careasy.baselib.R.id.bt_confirm);
        Button btnSwi = (Button) exitDialog.findViewById(com.obvoto.careasy.baselib.R.id.bt_switch);
        btnSwi.setText(getResources().getString(R.string.reimbursement_cancle));
        btnConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        btnSwi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreate, so EventBus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // Dialogs still showing are dismissed so their windows are not left attached to the
        // finished activity.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }


}
