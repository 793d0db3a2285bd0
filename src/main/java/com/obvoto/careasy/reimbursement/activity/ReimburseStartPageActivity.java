/*
 * Entry screen for a driver's reimbursement claim. It shows the name and phone passed in the
 * launch intent, lets the driver pick a claim type and a date range, and routes the submit tap to
 * one of several follow-up screens. CommonUtils.isTypeSelectionEnabled sets the mode. When it is
 * off, the type row and switch are hidden and submit first fetches the reimbursement
 * configuration. When it is on, the transfer switch toggles isSingleTrip between a single-trip
 * flow and the typed flow. startDate, endDate, selectedType and isSingleTrip are shared by
 * submitReimbursement and the network callbacks, and the switch handlers reset the dates and the
 * cached DatePopup.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.RentConfingBean;
import com.obvoto.careasy.reimbursement.calendar.util.DateSelectListener;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.reimbursement.calendar.view.DatePopup;
import com.obvoto.careasy.reimbursement.config.ApiUrls;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机报销界面
 */
public class ReimburseStartPageActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnSwitchListener, DateSelectListener {

    private TextView historyOrderView;

    private TextView driverNameView;
    private TextView driverPhoneView;

    private ImageView padChargesView;
    private ImageView allowanceView;
    private TextView searchPersonView;
    private TextView selectDateView;
    private DatePopup datePopup;
    private Date startDate;
    private Date endDate;

    private String userName;
    private String userPhone;
    private ImageView backView;
    private TextView submitView;

    /**
     * Filled from the fee-item response; here it is only checked for null or empty before a
     * follow-up screen is opened.
     */
    private List<AddProjectBean> projectList;
    private SwitchButton transferSwitch;
    private LinearLayout typeLayout;

    //垫付：0，补助：1，差旅：2
    private int selectedType = 0;
    /**
     * True when the switch is on or type selection is disabled. It decides whether the date popup
     * is built in single-trip mode and whether submit opens the associated-order screen instead of
     * requesting fee items.
     */
    private boolean isSingleTrip = false;
    private RelativeLayout personAllLayout;
    private ImageView travelExpensesView;
    private ImageView takeNoteView;
    /**
     * Read from the "user_info_car" preferences under "organid", with an empty string as default,
     * and sent as organId with fee-item requests.
     */
    private String organId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class already sees the transparent color if
        // it applies it during its own onCreate.
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_start_page_activity);
        getWindow().getDecorView().setBackgroundResource(R.drawable.reimbursement_car_easy_driver_cost_bg);
        // Extras must be read before initViews, which writes userName and userPhone into the name
        // and phone views; listeners are bound last because they need every view already found.
        readIntentExtras();
        initViews();
        loadOrganId();
        bindListeners();
    }

    private void loadOrganId() {
        organId = CommonUtils.getPreferences(this, "user_info_car").getString("organid", "");
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userName = bundle.getString("name");
            userPhone = bundle.getString("phone");
        }
    }

    private void bindListeners() {
        historyOrderView.setOnClickListener(this);
        padChargesView.setOnClickListener(this);
        allowanceView.setOnClickListener(this);
        selectDateView.setOnClickListener(this);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Only with type selection enabled is the first highlight drawn (selectedType 0) and the
        // switch wired.
        if (CommonUtils.isTypeSelectionEnabled()) {
            updateTypeSelection();
            transferSwitch.setOnSwitchListener(this);
        }
        travelExpensesView.setOnClickListener(this);
        takeNoteView.setOnClickListener(this);
    }

    /**
     * Highlights the image for selectedType and dims the other two. Type 2 hides the person search
     * row and layout, and the other types show them. It also resets isSingleTrip to false, and a
     * value outside 0 to 2 changes no view.
     */
    private void updateTypeSelection() {
        isSingleTrip = false;
        if (selectedType == 0) {
            padChargesView.setBackgroundResource(R.drawable.reimbursement_car_easy_driver_select);
            allowanceView.setBackgroundResource(R.drawable.reimbursement_car_easy_checkbox_nor);
            travelExpensesView.setBackgroundResource(R.drawable.reimbursement_car_easy_checkbox_nor);
            searchPersonView.setVisibility(View.VISIBLE);
            personAllLayout.setVisibility(View.VISIBLE);
        } else if (selectedType == 1) {
            padChargesView.setBackgroundResource(R.drawable.reimbursement_car_easy_checkbox_nor);
            allowanceView.setBackgroundResource(R.drawable.reimbursement_car_easy_driver_select);
            travelExpensesView.setBackgroundResource(R.drawable.reimbursement_car_easy_checkbox_nor);
            searchPersonView.setVisibility(View.VISIBLE);
            personAllLayout.setVisibility(View.VISIBLE);
        } else if (selectedType == 2) {
            padChargesView.setBackgroundResource(R.drawable.reimbursement_car_easy_checkbox_nor);
            allowanceView.setBackgroundResource(R.drawable.reimbursement_car_easy_checkbox_nor);
            travelExpensesView.setBackgroundResource(R.drawable.reimbursement_car_easy_driver_select);
            searchPersonView.setVisibility(View.GONE);
            personAllLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        historyOrderView = (TextView) findViewById(R.id.tv_history_order);
        driverNameView = (TextView) findViewById(R.id.tv_driver_name);
        driverPhoneView = (TextView) findViewById(R.id.tv_driver_phone);
        padChargesView = (ImageView) findViewById(R.id.iv_pad_charges);
        allowanceView = (ImageView) findViewById(R.id.iv_allowance);
        personAllLayout = (RelativeLayout) findViewById(R.id.user_car_person_all);
        searchPersonView = (TextView) findViewById(R.id.tv_search_person);
        selectDateView = (TextView) findViewById(R.id.tv_select_data);
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.submit_tv);
        driverNameView.setText(userName);
        driverPhoneView.setText(userPhone);

        transferSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        travelExpensesView = (ImageView) findViewById(R.id.iv_travel_expenses);
        takeNoteView = (ImageView) findViewById(R.id.iv_take_a_note);
        // Sets the starting mode. Enabled shows the switch closed and the type row with
        // isSingleTrip false. Disabled hides both and sets isSingleTrip true, which makes the date
        // popup open in single-trip mode.
        if (CommonUtils.isTypeSelectionEnabled()) {
            transferSwitch.setVisibility(View.VISIBLE);
            transferSwitch.setIsOpen(false);
            typeLayout.setVisibility(View.VISIBLE);
            isSingleTrip = false;
            takeNoteView.setVisibility(View.VISIBLE);
        } else {
            transferSwitch.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            isSingleTrip = true;
            takeNoteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_history_order) {//查看订单
            openActivity(ReimbursementOrderMainActivity.class);
        } else if (id == R.id.iv_pad_charges) {//垫付
            selectedType = 0;
            updateTypeSelection();
        } else if (id == R.id.iv_allowance) {//补助
            selectedType = 1;
            updateTypeSelection();
        } else if (id == R.id.tv_select_data) {
            onPopClickMulti(view);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.submit_tv) {
            submitReimbursement();
        } else if (id == R.id.iv_travel_expenses) {//差旅
            selectedType = 2;
            updateTypeSelection();
        } else if (id == R.id.iv_take_a_note) {
            openActivity(ReimbursementTakeNoteActivity.class);
        }
    }

    /**
     * With a range chosen, there are three routes. Disabled type selection goes to the
     * configuration request. Single trip opens the associated-order screen directly with
     * yyyy-MM-dd dates. Otherwise fee items are requested. With no range, travel in typed mode
     * still opens the travel-expense screen, and every other case only shows a toast asking for
     * start and end time.
     */
    private void submitReimbursement() {
        String dateStr = selectDateView.getText().toString().trim();
        // In this class the date text is filled only by onDateRangeSet and cleared together with
        // both dates in the switch handlers, so a non-empty text means startDate and endDate are
        // set before they are formatted below.
        if (!JsonUtils.isEmpty(dateStr)) {
            if (!CommonUtils.isTypeSelectionEnabled()) {
                loadRentConfigAndNavigate(dateStr);
                return;
            }
            if (isSingleTrip) {
                ReimbursementAssociatedOrderActivity.start(ReimburseStartPageActivity.this,
                        dateStr,
                        userName,
                        DateUtils.formatMillis(startDate.getTime(), "yyyy-MM-dd"),
                        DateUtils.formatMillis(endDate.getTime(), "yyyy-MM-dd"),
                        "",
                        "");
            } else {
                requestProjectsAndNavigate(dateStr);
            }
        } else {
            if (selectedType == 2 && !isSingleTrip) {
                openActivity(ReimbursementTravelExpensesActivity.class);
            } else {
                CommonUtils.toast(ReimburseStartPageActivity.this, getResources().getString(R.string.reimbursement_select_start_and_end_time));
            }
        }
    }

    /**
     * Posts an empty parameter map. On a "success" result, the model JSON becomes a map and its
     * driverReimbursementConfList entry, itself a JSON string, is parsed into RentConfingBean
     * objects. These are passed with the dates to the rent associated-order screen. Any other
     * result shows nothing.
     */
    private void loadRentConfigAndNavigate(final String dateStr) {

        Map<String, String> map = new HashMap<>();
        //开启网络请求
        HttpRequestTask2 task = new HttpRequestTask2(ReimburseStartPageActivity.this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> addProjectBeanMap) {
                // A missing key, failed cast or parse error lands in the catch and shows the
                // data-exception toast; the message value is read only through toString, so an
                // absent message also throws.
                try {
                    String result = map.get("result").toString();
                    map.get("message").toString();
                    if ("success".equals(result)) {
                        /**
                         * 该功能配置了费用类别，跳转到报销关联页面
                         */
                        String rentList = (String) JsonUtils.jsonToMap(map.get("model").toString()).get("driverReimbursementConfList");
                        //字符串转集合
                        TypeToken<List<RentConfingBean>> membersBeanType = new TypeToken<List<RentConfingBean>>() {
                        };
                        List<RentConfingBean> rentConfingBeanList = JsonUtils.fromJson(rentList, membersBeanType);

                        RentReimbursementAssociatedOrderActivity.start(ReimburseStartPageActivity.this,
                                dateStr,
                                userName,
                                DateUtils.formatMillis(startDate.getTime(), "yyyy-MM-dd"),//开始时间
                                DateUtils.formatMillis(endDate.getTime(), "yyyy-MM-dd"),//结束时间
                                "",
                                "",
                                rentConfingBeanList);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.obtReimburseConfAndMissMealConfUrl, map);
    }

    /**
     * Travel in typed mode needs no fee items and opens the travel-expense screen at once; the
     * other types fetch their items first.
     */
    private void requestProjectsAndNavigate(final String dateStr) {
        if (selectedType == 2 && !isSingleTrip) {
            openActivity(ReimbursementTravelExpensesActivity.class);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Type 0 maps to PAY_FOR_ANOTHER_FEE and type 1 to SUBSIDY; type 2 has already returned
        // above for the only caller.
        if (selectedType == 0) {
            map.put("feeEnum", "PAY_FOR_ANOTHER_FEE");
        } else if (selectedType == 1) {
            map.put("feeEnum", "SUBSIDY");
        }
        //补助和垫付，员工所在机构
        map.put("organId", organId);
        // If a deploy mode is set, organ deploy sends the current organ id and any other mode
        // sends the current user id. If none is set, CommonUtils.putDeploySign fills the key.
        if (CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganDeploy() ){
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId );
            }else{
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(map,"deploySign");
        }
        //开启网络请求
        HttpRequestTask2 task = new HttpRequestTask2(ReimburseStartPageActivity.this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> addProjectBeanMap) {
                try {
                    String result = map.get("result").toString();
                    map.get("message").toString();
                    if ("success".equals(result)) {
                        String modelJson = map.get("model").toString();
                        //字符串转集合
                        TypeToken<List<AddProjectBean>> membersBeanType = new TypeToken<List<AddProjectBean>>() {
                        };
                        projectList = JsonUtils.fromJson(modelJson, membersBeanType);

                        // A success with a null or empty list, like a non-success result, shows
                        // the please-configure toast instead of navigating.
                        if (projectList == null || projectList.size() <= 0) {
                            showToast(R.string.reimbursement_please_configure);
                        } else {
                            // selectedType is read when the response arrives, so a type tap while
                            // the request is pending changes which screen opens; if it became 2,
                            // none opens.
                            if (selectedType == 0) {
                                CushionReimburseActivity.start(ReimburseStartPageActivity.this,
                                        dateStr,
                                        userName,
                                        DateUtils.formatMillis(startDate.getTime(), "yyyy-MM-dd"),//开始时间
                                        DateUtils.formatMillis(endDate.getTime(), "yyyy-MM-dd"),//结束时间
                                        "");
                            } else if (selectedType == 1) {
                                SubsidieReimburseActivity.start(ReimburseStartPageActivity.this,
                                        dateStr,
                                        userName,
                                        DateUtils.formatMillis(startDate.getTime(), "yyyy-MM-dd"),//开始时间
                                        DateUtils.formatMillis(endDate.getTime(), "yyyy-MM-dd"),//结束时间
                                        "");
                            }
                        }
                    } else {
                        showToast(R.string.reimbursement_please_configure);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.obtDriverItemFeeDiyUrl, map);
    }

    /**
     * The popup is built once with the current isSingleTrip and then reused; the switch handlers
     * drop it so the next tap builds one in the new mode. An existing range is passed in so the
     * popup reopens on it.
     */
    public void onPopClickMulti(View view) {
        if (datePopup == null) {
            datePopup = new DatePopup(this, this, isSingleTrip);
        }
        if (startDate != null && endDate != null) {
            datePopup.showRange(view, startDate, endDate);
        } else {
            datePopup.show(view);
        }
    }

    @Override
    public void onDateRangeSet(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        selectDateView.setText(DateUtils.formatMillis(this.startDate.getTime(), "yyyy/MM/dd") + "-" + DateUtils.formatMillis(this.endDate.getTime(), "yyyy/MM/dd"));
    }

    @Override
    public void onSwitchOn() {
        isSingleTrip = true;
        typeLayout.setVisibility(View.GONE);
        startDate = null;
        endDate = null;
        selectDateView.setText("");
        personAllLayout.setVisibility(View.VISIBLE);
        searchPersonView.setVisibility(View.VISIBLE);
        if (datePopup != null) {
            datePopup = null;
        }
    }

    @Override
    public void onSwitchOff() {
        isSingleTrip = false;
        typeLayout.setVisibility(View.VISIBLE);
        startDate = null;
        endDate = null;
        selectDateView.setText("");
        if (selectedType == 2) {
            searchPersonView.setVisibility(View.GONE);
            personAllLayout.setVisibility(View.GONE);
        } else {
            searchPersonView.setVisibility(View.VISIBLE);
            personAllLayout.setVisibility(View.VISIBLE);
        }
        if (datePopup != null) {
            datePopup = null;
        }
    }

}
