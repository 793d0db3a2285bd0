/*
 * Shows a paged list of customer settlement rows from a finance endpoint, with totals for mileage,
 * order count and fee, an organization-name search and a popup filter for date range and time
 * type. Pull-to-refresh, search, clearing the search box and filter confirmation all go through
 * onRefresh, which resets to offset 0. Load-more advances the offset, and both paths call
 * requestSettleList. onRequestComplete replaces or appends rows according to refreshType and
 * recomputes the totals. The fields refreshType, pageOffset, settleList, searchKeyword and
 * filterData are shared by these callbacks. The same date parameters are forwarded to the detail
 * screen when a row is clicked.
 */
package com.obvoto.careasy.settlement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.settlement.adapter.CustomerSettleAdapter;
import com.obvoto.careasy.settlement.finance.api.FinanceApi;
import com.obvoto.careasy.settlement.bean.CustomerSettleListBean;
import com.obvoto.careasy.settlement.utils.SettleMentFilterPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the callback for clicks, popup dismissal, pull-to-refresh, load-more,
 * filter confirmation and HTTP results, so each listener is registered as this.
 */
public class CustomerSettlementMainActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener,
        SettleMentFilterPopupWindow.FilterConfirmListener{

    protected ContainsEmojiEditText searchEditText;

    protected TextView filterTextView;

    protected ImageView filterImage;

    protected ImageButton clearSearchButton;

    public SettleMentFilterPopupWindow filterPopupWindow;

    /**
     * Default range in yyyy-MM-dd form, used for any bound that filterData does not supply.
     */
    protected String startDate;

    protected String endDate;

    /**
     * Null means no filter is active; only onFilterConfirmed assigns it.
     */
    protected FilterData filterData;

    private ListView listView;

    private LinearLayout emptyView;

    private LinearLayout noNetworkView;

    /**
     * Sent as fromOrganName on every request; it stays null until a search is run or the box is
     * cleared.
     */
    private String searchKeyword;

    //刷新的方式 2：下拉刷新 1：加载更多
    private int refreshType = -1;

    //获取列表的时候传递的offset
    private int pageOffset = 0;

    private TextView totalMileView;
    private TextView orderNumView;
    private TextView totalFeeView;
    private RefreshLayout refreshLayout;

    private CustomerSettleAdapter listAdapter;
    private List<CustomerSettleListBean> settleList = new ArrayList<>();

    /**
     * Holds the four time types offered by the popup; onClick searches it to preselect the current
     * type.
     */
    private List<FilterType> filterTypes = new ArrayList<>();
    /**
     * Index into filterTypes passed to the popup; it keeps its last value when no entry matches.
     */
    private int selectedFilterIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_customer_mian_activity);
        // Views must be looked up before initData, because initData attaches the adapter and
        // onRefresh touches refreshLayout.
        initTitle();
        initViews();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        filterTextView.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
    }

    private void initData() {
        initDefaultDates();

        // The adapter shares the settleList instance, so clearing or filling that list and then
        // notifying is enough to update the rows.
        listAdapter = new CustomerSettleAdapter(this,settleList, itemClickListener);
        listView.setAdapter(listAdapter);

        filterPopupWindow = new SettleMentFilterPopupWindow(this, startDate, endDate);
        // filterData is still null here, so the popup starts with no filter and no selected index.
        filterPopupWindow.setFilterData(filterData, -1);
        filterPopupWindow.setOnFilterConfirmListener(this);
        filterPopupWindow.setOnDismissListener(this);

        filterTypes.clear();
        if (null != filterPopupWindow) {
            // The third value of each entry is sent as queryTimeType. ORDER_CAR_END_TIME is also
            // the fallback used when no filter type is set.
            filterTypes.add(new FilterType("0",getResources().getString(R.string.expected_start_time1),"ORDER_BASE_START_TIME"));
            filterTypes.add(new FilterType("1",getResources().getString(R.string.ues_car_star_time_settle),"ORDER_CAR_START_TIME"));
            filterTypes.add(new FilterType("2",getResources().getString(R.string.ues_car_finish_time_settle),"ORDER_CAR_END_TIME"));
            filterTypes.add(new FilterType("3",getResources().getString(R.string.delivery_audit_time_settle),"CONFIRM_RETURN_TIME"));
            filterPopupWindow.setFilterTypes(filterTypes);
        }

        // Loads the first page as soon as the screen is built.
        onRefresh();
    }

    private void initDefaultDates() {
        Calendar today = Calendar.getInstance();
        Calendar firstDayOfMonth = Calendar.getInstance();
        // On the 17th of a month, startDate becomes the 1st of that month and endDate the 17th.
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, firstDayOfMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDate = DateUtils.formatDate("yyyy-MM-dd",firstDayOfMonth.getTime());
        endDate = DateUtils.formatDate("yyyy-MM-dd",today.getTime());
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

        listView = findViewById(R.id.elv_check);
        emptyView = findViewById(R.id.empty_view);
        noNetworkView = findViewById(R.id.no_network_view);

        totalMileView =findViewById(R.id.tv_mile);
        orderNumView = findViewById(R.id.tv_order_num);
        totalFeeView = findViewById(R.id.tv_fee);

        searchEditText = findViewById(R.id.search_tv);
        searchEditText.setHint(getResources().getString(R.string.input_select_unit));
        filterTextView = findViewById(R.id.filter_tv);
        filterImage = findViewById(R.id.filter_image);
        clearSearchButton = findViewById(R.id.search_clear);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box triggers anything: the keyword is reset and the unfiltered
                // list reloads. Typing text starts no search, and the clear button relies on this
                // path through setText("").
                if (TextUtils.isEmpty(editable.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only on the keyboard's search action, and returning true consumes
                // that action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        CommonUtils.initEditText(this, searchEditText);
    }

    private void performSearch() {
        // The keyword is overwritten before the blank check, so a whitespace-only search sets it
        // to an empty string without reloading.
        searchKeyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }

        pageOffset = 0;
        if (null != settleList) {
            settleList.clear();
        }

        if (null != listAdapter) {
            listAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.settlement_customsettlement));
    }

    @Override
    public void onRefresh() {
        // Mode 2 tells onRequestComplete to replace settleList rather than append to it.
        refreshType = 2;
        if (null != settleList) {
            settleList.clear();
        }

        if (null != listAdapter) {
            listAdapter.notifyDataSetChanged();
        }
        pageOffset = 0;
        // The Thread object is only passed as a Runnable. post runs it on the UI thread once the
        // layout is attached, so the spinner shows before the request is sent.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestSettleList();
            }
        }));
    }

    /**
     * Without a network the no-network view is shown and no request is made, and the spinner or
     * loading indicator is stopped.
     */
    private void requestSettleList() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // This resets to the list state before each request, undoing any earlier empty or
            // no-network state.
            setViewsVisible(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();

            // Each bound falls back on its own. For example, a filter carrying only a start time
            // sends that start time together with the default endDate.
            if (null != filterData && !JsonUtils.isEmpty(filterData.getStartTime())) {
                params.put("startTime", filterData.getStartTime());
            } else {
                params.put("startTime", startDate);
            }

            if (null != filterData && !JsonUtils.isEmpty(filterData.getEndTime())) {
                params.put("endTime", filterData.getEndTime());
            } else {
                params.put("endTime", endDate);
            }

            if (null != filterData && null != filterData.getFilterType()) {
                params.put("queryTimeType", filterData.getFilterType().getmType());
            } else {
                params.put("queryTimeType", "ORDER_CAR_END_TIME");
            }

            // The page size of 50 must match the 50-row step used in onLoadMore and
            // stopLoadingAfterFailure.
            params.put("offset", "" + pageOffset);
            params.put("max", "50");
            params.put("productType", "SPECIAL_CAR_SERVICE");
            params.put("billType", "GATHERING");

            params.put("fromOrganName",searchKeyword);
            // The reply arrives in onRequestComplete through the callback set below.
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(CustomerSettlementMainActivity.this, null);
            httpRequestTask.setRequestMode(2);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(FinanceApi.statListUrl, params);
        }else {
            noNetworkView.setVisibility(View.VISIBLE);
            stopLoadingAfterFailure();
        }
    }

    /**
     * true means the empty state: the empty view is shown and both the list and the refresh layout
     * are hidden; false reverses this.
     */
    private void setViewsVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        refreshType = 1;
        // The offset moves one page forward before the request, for example from 0 to 50. A failed
        // load-more moves it back.
        pageOffset = pageOffset + 50;
        requestSettleList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.filter_tv) {
            if (null != filterPopupWindow) {
                int size = filterTypes.size();
                // Finds the position of the active filter type, or of ORDER_CAR_END_TIME when no
                // type is set, which is index 2 in the list built in initData.
                for (int index = 0; index < size; index++) {
                    FilterType type = filterTypes.get(index);
                    if (null != filterData && null != filterData.getFilterType()) {
                        if (filterData.getFilterType().getmType().equals(type.getmType())) {
                            selectedFilterIndex = index;
                            break;
                        }
                    } else {
                        if ("ORDER_CAR_END_TIME".equals(type.getmType())) {
                            selectedFilterIndex = index;
                            break;
                        }
                    }
                }

                filterPopupWindow.showWithFilter(filterData, view, selectedFilterIndex);

                // The up arrow and highlight color mark the popup as open; onDismiss restores
                // them.
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterTextView.setTextColor(getResources().getColor(R.color.c5));
            }
        } else if (view.getId() == R.id.search_clear) {
            // Emptying the text fires the TextWatcher, which clears the keyword and reloads.
            searchEditText.setText("");
        }
    }


    protected void setFilterActive(boolean isActive) {
        if (isActive) {
            //过滤按钮为激活状态
            filterTextView.setActivated(true);
            filterTextView.setTextColor(getResources().getColor(R.color.c5));
        } else {
            //过滤按钮为非激活状态
            filterTextView.setActivated(false);
            // Only the inactive branch resets the arrow; the active branch leaves it as it is.
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterTextView.setTextColor(getResources().getColor(R.color.c7));
        }
    }

    @Override
    public void onFilterConfirmed(FilterData filterData) {
        // A null or empty filter clears filterData so that the defaults apply again. Both branches
        // reload from offset 0.
        if (null != filterData && !filterData.isEmpty()) {
            setFilterActive(true);
            this.filterData = filterData;
            onRefresh();
        } else {
            setFilterActive(false);
            this.filterData = null;
            onRefresh();
        }
    }

    @Override
    public void onDismiss() {
        if (null != filterImage) {
            // This runs on every dismiss, after any confirmation, and sets the arrow and color
            // regardless of what setFilterActive chose.
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterTextView.setTextColor(getResources().getColor(R.color.c7));
        }
    }

    /**
     * After a load that sent nothing or failed: stops the spinner or loading indicator and steps a
     * load-more's offset back.
     */
    private void stopLoadingAfterFailure() {
        refreshLayout.setRefreshing(false);
        // Only a load-more gives back its page, for example offset 100 goes back to 50 so the next
        // load-more asks for the same page again. A refresh already restarts at 0.
        if (refreshType == 1) {
            refreshLayout.setLoading(false);
            pageOffset = pageOffset - 50;
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
        try {
            // A reply with any other result shows the server message and stops the spinner or
            // loading indicator.
            if ("success".equals((String) result.get("result"))) {
                // The model is parsed into a map. A missing map is replaced by one whose list is
                // an empty string, and a model with no list key throws in toString and reaches the
                // catch block.
                Map<String, Object> map = JsonUtils.jsonToMap(result.get("model").toString());
                if (null == map) {
                    map = new HashMap<>();
                    map.put("list", "");
                }
                List<CustomerSettleListBean> list = JsonUtils.fromJson(map.get("list").toString(), new TypeToken<List<CustomerSettleListBean>>() {});
                refreshLayout.setRefreshing(false);
                if (null != list && list.size() != 0) {
                    // A refresh replaces the rows and a load-more appends them; the totals are
                    // then recomputed over all loaded rows.
                    if (refreshType == 2) {
                        settleList.clear();
                        settleList.addAll(list);
                    } else if (refreshType == 1) {
                        settleList.addAll(list);
                    }
                    updateSummary();
                } else {
                    // An empty page on refresh clears the rows and zeroes the totals. An empty
                    // page on load-more only shows a toast, and its offset stays advanced.
                    if (refreshType == 2) {
                        settleList.clear();
                        updateSummary();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                // When no rows remain, the screen switches to the empty view, which also hides the
                // pull-to-refresh layout.
                if (null == settleList || settleList.size() == 0) {
                    setViewsVisible(true);
                }
                if (refreshType == 2) {
                    refreshLayout.setRefreshing(false);
                }
                if (refreshType == 1) {
                    refreshLayout.setLoading(false);
                }
            } else {
                showToast((String) result.get("message"));
                stopLoadingAfterFailure();
            }
        } catch (Exception e) {
            // Any parse or cast failure ends in a generic error toast and stops the spinner or
            // loading indicator.
            showToast(getString(R.string.system_error));
            stopLoadingAfterFailure();
        }
    }

    private void updateSummary() {
        // The sums cover the whole settleList rather than only the latest page. For example, rows
        // with mileage 10.5 and 4.5 and counts "3" and "2" give 15.0 km and 5 orders.
        Double dTotalMile = 0.0;
        Double dTotalFee = 0.0;
        int iTotalNum =0;
        if (null != listAdapter) {
            // The adapter is notified here, so callers that change settleList rely on this method
            // to redraw the rows.
            listAdapter.notifyDataSetChanged();
        }

        int size = settleList.size();
        for (int index = 0; index < size; index++) {
            CustomerSettleListBean bean = settleList.get(index);
            if (null == bean) {
                continue;
            }
            if (!JsonUtils.isEmpty(String.valueOf(bean.getTotalMile()))){
                dTotalMile = dTotalMile + bean.getTotalMile();
            }
            if (!JsonUtils.isEmpty(String.valueOf(bean.getTotalFee()))) {
                dTotalFee = dTotalFee + bean.getTotalFee();
            }
            if (!JsonUtils.isEmpty(bean.getTotalNum())) {
                // A count that is not numeric throws NumberFormatException, which the catch in
                // onRequestComplete turns into the system-error toast.
                iTotalNum = iTotalNum + Integer.valueOf(bean.getTotalNum());
            }
        }

        totalMileView.setText(DecimalUtils.formatDecimal(dTotalMile) + "km");
        orderNumView.setText(iTotalNum + getResources().getString(R.string.pen));
        // The fee is shown after a yuan sign, formatted by DecimalUtils.
        totalFeeView.setText("￥" + DecimalUtils.formatDecimal(dTotalFee));
    }

    /**
     * Reads the clicked view's tag as a row index into settleList. Only clicks on ll_detail open
     * the receivable screen.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            if( v.getId() == R.id.ll_detail) {
                CustomerSettleListBean bean = settleList.get(index);
                Intent intent = new Intent(CustomerSettlementMainActivity.this,CustomerSettlementAccountsReceivableActivity.class);
                intent.putExtra("fromOrganId",bean.getItemId());
                intent.putExtra("applyOrganName",bean.getItemName());
                // The detail screen gets the same start, end and time-type values that
                // requestSettleList sends, so it queries the same period as the list.
                if (null != filterData && !JsonUtils.isEmpty(filterData.getStartTime())) {
                    intent.putExtra("startTime", filterData.getStartTime());
                } else {
                    intent.putExtra("startTime", startDate);
                }

                if (null != filterData && !JsonUtils.isEmpty(filterData.getEndTime())) {
                    intent.putExtra("endTime", filterData.getEndTime());
                } else {
                    intent.putExtra("endTime", endDate);
                }

                if (null != filterData && null != filterData.getFilterType()) {
                    intent.putExtra("queryTimeType", filterData.getFilterType().getmType());
                } else {
                    intent.putExtra("queryTimeType", "ORDER_CAR_END_TIME");
                }
                // The row's source type is passed as onlineType together with its organization id
                // and name.
                intent.putExtra("onlineType",bean.getSourceType());
                startActivity(intent);
            }
        }
    };
}
