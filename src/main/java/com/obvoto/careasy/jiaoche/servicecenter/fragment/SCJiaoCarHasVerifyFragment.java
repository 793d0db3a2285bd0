/*
 * Shows a paged, pull-to-refresh list of orders with status RETURN for customer type GOV_COM. The
 * list can be narrowed by a keyword, sorted by confirm end time and filtered through a popup.
 * Every trigger sets refreshMode and offset and then reaches loadOrders or loadOrdersByKeyword.
 * Those triggers are pull-down, load-more, search, a sort click, a filter confirm, the tab
 * becoming visible, a broadcast and the mileage callback. The request's callback is onResponse,
 * which replaces or appends rows in dataList and creates or notifies the adapter. The filter popup
 * only exists after the first successful response, so the filter tab does nothing before then.
 */
package com.obvoto.careasy.jiaoche.servicecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.servicecenter.Callback2;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheOrderAdapter;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheBudanLiChengActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for clicks, popup dismissal, pull-down refresh, filter
 * confirmation, HTTP results, load-more and the mileage-submitted callback, so all of these paths
 * share the fields below.
 */
public class SCJiaoCarHasVerifyFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener, Callback2 {

    /**
     * NEXT_PAGE appends the page at the current offset to the list; CLEAR_REFRESH replaces the
     * list with the page at offset 0.
     */
    private static final int NEXT_PAGE = 1;
    private static final int CLEAR_REFRESH = 2;
    protected FilterData filterData;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private ImageButton clearSearchButton;
    private Button searchButton;
    private AutoCompleteTextView queryInput;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private List<JiaoCheBean> dataList;
    /**
     * Starts at -1, which matches neither mode, so stopLoadingIndicators does nothing until a load
     * has set one of the two modes.
     */
    private int refreshMode = -1;
    /**
     * Row offset sent to the server, stepped by 10 per page, reset to 0 on every refresh or
     * search, and stepped back by 10 when a next-page request fails.
     */
    private int offset;
    private JiaocheOrderAdapter listAdapter;
    private LinearLayout topLayout;
    private Button loadAgainButton;
    private Button loadAgainNetButton;
    private SharedPreferences historyPrefs;
    private FeidanFinishReceiver feidanReceiver;
    private LinearLayout rankUseTimeLayout;
    private ImageView rankUseTimeImage;
    private DispatchFilterPopupWindow filterPopup;
    private LinearLayout filterLayout;
    private LinearLayout paicarTimeLayout;
    protected TextView filterText;
    protected ImageView filterImage;
    /**
     * Sent as the keyword parameter by both loaders; it becomes empty again when the search box is
     * cleared.
     */
    private String keyword = "";
    /**
     * Set by saveSearchHistory from whether the trimmed input is non-empty, and read by loadByMode
     * to pick the loader.
     */
    private boolean searchMode = false;
    /**
     * Set when the views are built and cleared by every response handled while attached, so
     * selecting the tab only triggers a refresh until the first response arrives.
     */
    private boolean initialized = false;
    /**
     * Limits failure toasts during load-more to one, until a non-empty page comes back and turns
     * it on again.
     */
    private boolean showErrorToast = true;

    private final String emptyValue = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    /**
     * Sent as confirmEndTimeSort; empty means no sort order is requested.
     */
    private String sortOrder = "";
    /**
     * Starts at -1 so that the first sort click makes it 0, which cycleSortOrder maps to
     * ascending.
     */
    private int sortIndex = -1;
    private View headerView;
    /**
     * True from performSearch until the next response, and onLoadMore is ignored meanwhile.
     */
    private boolean searching = false;
    /**
     * Ensures the filter popup is built from the first successful response only.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View rootView = paramLayoutInflater.inflate(R.layout.jiaoche_hasjiaoche, paramViewGroup, false);
        registerFeidanReceiver();
        return rootView;
    }

    private void registerFeidanReceiver() {
        // Guard so a second creation of the view does not register a second receiver.
        if (feidanReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.feidanfinish");
        feidanReceiver = new FeidanFinishReceiver();
        // This is registered against the activity in the first onCreateView and unregistered in
        // onDestroy, and each broadcast triggers a full refresh.
        getActivity().registerReceiver(feidanReceiver, filter);
    }

    //上面刷新
    @Override
    public void onMileageSubmitted() {
        // Reached through the static callback set in initViews; reloads the list from offset 0
        // after mileage is submitted.
        onRefresh();
    }

    //确定筛选
    @Override
    public void onConfirm(FilterData filter) {
        // A non-empty filter is kept and marks the tab active; a null or empty one clears the
        // stored filter. Either way the list reloads from offset 0.
        if (filter != null && !filter.isEmpty()) {
            this.setFilterActive(true);
            this.filterData = filter;
            this.onRefresh();
        } else {
            this.setFilterActive(false);
            this.filterData = null;
            this.onRefresh();
        }

    }

    /**
     * Turning the filter on only sets the activated state; turning it off also resets the arrow to
     * point down.
     */
    protected void setFilterActive(boolean active) {
        if (active) {
            this.filterText.setActivated(true);
        } else {
            this.filterText.setActivated(false);
            this.filterImage.setImageResource(com.obvoto.careasy.baselib.R.drawable.car_easy_tab_rank_down);
        }

    }

    @Override
    public void onDismiss() {
        // filterImage is only set in initViews; when the popup closes this undoes the up arrow and
        // highlight colour that onClick applied on opening.
        if (this.filterImage != null) {
            this.filterImage.setImageResource(com.obvoto.careasy.baselib.R.drawable.car_easy_tab_rank_down);
            this.filterText.setTextColor(this.getResources().getColor(R.color.txtcolor2));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerFeidanReceiver.
        getActivity().unregisterReceiver(feidanReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before bindListeners, which attaches listeners to views that initViews looks
        // up.
        initViews(view);
        bindListeners();
    }

    private void initViews(View rootView) {
        // Hiding the keyboard also clears focus from the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                queryInput.clearFocus();
            }
        });
        initialized = true;
        refreshLayout = (RefreshLayout) rootView
                .findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) rootView.findViewById(R.id.lv_common); // ListView
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view); // 空列表显示View
        networkErrorLayout = (LinearLayout) rootView
                .findViewById(R.id.linearLayout3);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top);
        loadAgainNetButton = (Button) rootView
                .findViewById(R.id.loadagainnet);
        //添加listview的header
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) rootView.findViewById(R.id.loadagain);
        queryInput = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        queryInput.setHint(R.string.hint_input_key_ddsy_driver);
        clearSearchButton = (ImageButton) rootView
                .findViewById(R.id.search_clear);
        searchButton = (Button) rootView.findViewById(R.id.search);
        clearSearchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button stays hidden, so searches start from the keyboard's search action or from
        // choosing a history suggestion.
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        queryInput.addTextChangedListener(new SearchTextWatcher());
        queryInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the search action is consumed; any other action returns false and
                        // keeps its default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            performSearch();
                            return true;
                        }
                        return false;
                    }
                });
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter);

        rankUseTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) rootView.findViewById(R.id.rank_use_time_image);
        filterLayout.setVisibility(View.VISIBLE);
        //派车时间
        paicarTimeLayout = (LinearLayout) rootView.findViewById(R.id.paicar_time_ll);
        //筛选
        filterText = (TextView) rootView.findViewById(R.id.filter_tv);
        filterImage = (ImageView) rootView.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);
        rankUseTimeLayout.setVisibility(View.VISIBLE);
        rankUseTimeLayout.setOnClickListener(this);
        // Static registration that lets the mileage activity call onMileageSubmitted;
        // onDestroyView clears it again.
        SCJiaocheBudanLiChengActivity.setCallback(this);
    }

    @Override
    protected void initData() {
        // Search history is one comma-separated string under historykey in this private
        // preferences file.
        historyPrefs = getActivity().getSharedPreferences(
                "key_search_history.xml", Context.MODE_PRIVATE);
        setupHistoryAdapter(historyPrefs.getString(
                "historykey", ""));
        // A fresh list each time; the adapter is only created later, from the first non-empty
        // response.
        this.dataList = new ArrayList<JiaoCheBean>();
        // The count check stops a repeated call from adding the same header a second time.
        if (this.listView.getHeaderViewsCount() == 0) {
            this.listView.addHeaderView(this.headerView);
        }
        Log.e("gac", "initData");
    }

    /****
     * Tab是否选中的回调函数
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //Tab选中且界面已初始化时刷新
        if (isVisibleToUser && initialized) {
            // Refreshes on tab selection only while initialized is true, that is, before the first
            // response has been handled.
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindListeners() {
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadListener(this);
        filterText.setOnClickListener(this);
        // The network error area, the empty view and the retry button all start the same full
        // reload.
        this.networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        this.loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
    }

    /**
     * Unlike onRefresh, this always calls loadOrders and ignores searchMode, and it does not reset
     * the load-more indicator.
     */
    private void startRefresh() {
        refreshMode = CLEAR_REFRESH;
        offset = 0;
        // The Thread object is only used as a Runnable; post runs its run method on the UI thread
        // and no thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadOrders();
            }
        }));
    }

    /**
     * 查询历史点击查询
     *
     * @param keyword
     */
    private void loadOrdersByKeyword(String keyword) {
        // With no network, only the error layout is shown and the indicator for the current mode
        // is stopped, with no request made.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Shows the list and hides the empty and error views before the request, so the
            // previous state does not linger while loading.
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", "" + offset);
            params.put("orderCarStatus", "RETURN");
            params.put("customerType", "GOV_COM");
            params.put("keyword", keyword);
            params.put("confirmEndTimeSort", sortOrder);
            // Order types are sent as JSON only when the filter holds at least one of them.
            if (this.filterData != null && this.filterData.getmOrderType() != null && this.filterData.getmOrderType().size() > 0) {
                params.put("orderEntryListJson", JsonUtils.toJson(this.filterData.getmOrderType()));
            }
            // The allocation and global-trip flags are sent only when JsonUtils reports them as
            // non-empty.
            if (this.filterData != null && !JsonUtils.isEmpty(this.filterData.getmDiaoboType())) {
                params.put("isAllocateOrder", this.filterData.getmDiaoboType());
            }
            if (this.filterData != null && !JsonUtils.isEmpty(this.filterData.getmGlobalTrip())) {
                params.put("isGlobalTrip", this.filterData.getmGlobalTrip());
            }
            HttpRequestTask2 requestTask = new HttpRequestTask2(
                    getActivity(), null);
            requestTask.setRequestType(2);
            Log.e("gac", "Request Message");
            // The result comes back through onResponse, which reads refreshMode to decide whether
            // to replace or append rows.
            requestTask.setCallback(this);
            requestTask.execute(ApiUrls.pageReviewUrl, params);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoadingIndicators();
        }
    }


    /**
     * Builds the same request as loadOrdersByKeyword, but always takes the keyword from the field.
     */
    private void loadOrders() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", "" + offset);
            params.put("orderCarStatus", "RETURN");
            params.put("customerType", "GOV_COM");
            params.put("keyword", keyword);
            params.put("confirmEndTimeSort", sortOrder);
            if (this.filterData != null && this.filterData.getmOrderType() != null && this.filterData.getmOrderType().size() > 0) {
                params.put("orderEntryListJson", JsonUtils.toJson(this.filterData.getmOrderType()));
            }
            if (this.filterData != null && !JsonUtils.isEmpty(this.filterData.getmDiaoboType())) {
                params.put("isAllocateOrder", this.filterData.getmDiaoboType());
            }
            if (this.filterData != null && !JsonUtils.isEmpty(this.filterData.getmGlobalTrip())) {
                params.put("isGlobalTrip", this.filterData.getmGlobalTrip());
            }
            HttpRequestTask2 requestTask = new HttpRequestTask2(
                    getActivity(), null);
            requestTask.setRequestType(2);
            Log.e("gac", "Request Message");
            requestTask.setCallback(this);
            requestTask.execute(ApiUrls.pageReviewUrl, params);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoadingIndicators();
        }

    }

    @Override
    public void onLoadMore() {
        // Skipped while a search is in flight; otherwise moves to the next page, for example from
        // offset 0 to 10 and then to 20.
        if (!searching) {
            refreshMode = NEXT_PAGE;
            offset += 10;
            loadByMode();
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page before the posted task starts loading.
        refreshMode = CLEAR_REFRESH;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Cancels any load-more indicator, because the whole list is about to be replaced.
                refreshLayout.setLoading(false);
                // Goes through loadByMode, so an active search is kept across refreshes.
                loadByMode();
            }
        }));
    }

    @Override
    public void onResponse(Map<String, Object> responseMap,
                           Map<String, String> headers) {

        try {
            // Responses that arrive after the fragment is detached are ignored, because the code
            // below needs the activity and views.
            if (isAdded()) {
                initialized = false;
                searching = false;
                if (ApiUrls.defaultSortLevel == "5") {


                    // A failed refresh shows the empty state and the server message. A failed next
                    // page shows the message only once until a later non-empty page succeeds.
                    if (!((String) responseMap.get("result"))
                            .equals("success")) {
                        if (refreshMode != NEXT_PAGE) {
                            setEmptyState(true);
                            CommonUtils.showToast(getActivity(), responseMap.get(
                                    "message").toString());
                        } else if (this.showErrorToast) {
                            CommonUtils.showToast(getActivity(), responseMap.get(
                                    "message").toString());
                            this.showErrorToast = false;
                        }
                        if (refreshMode == NEXT_PAGE) {
                            // Steps back so the next load-more asks for the same page again, for
                            // example failing at offset 20 leaves 10, and the next attempt
                            // requests 20.
                            offset -= 10;
                        }
                        stopLoadingIndicators();
                        return;
                    }

                    // The model value is turned back into a string and parsed again as a map.
                    Map<String, Object> mapTwo = JsonUtils.toMap(responseMap
                            .get("model").toString());

                    /**
                     * filter中需要的数据
                     */
                    if (firstLoad) {
                        /**
                         * 当页面第一次加载的时候才去解析搜索条件的数据
                         */
                        String filterValue = (String) mapTwo.get("orderEntryList");
                        List<OrderTypeBean> filterList = JsonUtils.fromJson(filterValue, new
                                TypeToken<List<OrderTypeBean>>() {
                                });
                        // Creates the popup with the order types from the server; onClick only
                        // opens it once it exists.
                        showFilterPopup(filterList);
                        firstLoad = false;
                    }

                    String orderListStr = mapTwo.get("list").toString();
                    // Passed to the adapter only when it is first created; later responses do not
                    // update it.
                    String scopeMap = (String) mapTwo.get("scopeMap");
                    List<JiaoCheBean> orderList = (List<JiaoCheBean>) JsonUtils
                            .fromJson(orderListStr,
                                    new TypeToken<List<JiaoCheBean>>() {
                                    });
                    refreshLayout.setRefreshing(false);
                    // An empty page clears the list on refresh, but on load-more it keeps the rows
                    // and shows a no-data toast.
                    if (orderList == null || orderList.size() == 0) {
                        if (refreshMode == CLEAR_REFRESH) {
                            dataList.clear();
                            if (this.listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // CLEAR_REFRESH replaces the rows and NEXT_PAGE appends them; any other
                        // mode leaves dataList unchanged.
                        if (refreshMode == CLEAR_REFRESH) {
                            dataList.clear();
                            dataList.addAll(orderList);
                        } else if (refreshMode == NEXT_PAGE) {
                            dataList.addAll(orderList);
                        }
                        // The adapter is built once around dataList itself, so later changes only
                        // need a notify.
                        if (this.listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        } else {
                            listAdapter = new JiaocheOrderAdapter(getActivity(),
                                    dataList,scopeMap);
                            listView.setAdapter(listAdapter);
                        }
                        this.showErrorToast = true;
                    }
                    // Checked after the merge, so the empty state shows only when no rows remain
                    // at all.
                    if (dataList == null || dataList.size() == 0) {
                        setEmptyState(true);
                    }
                    stopLoadingIndicators();
                }
                if (ApiUrls.defaultSortLevel == "6") {
                    if (refreshMode == NEXT_PAGE
                            || refreshMode == CLEAR_REFRESH) {
                        // Stops both indicators, shows the no-more-data toast and shows the empty
                        // view.
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        showToast(getString(R.string.notdatemore));
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after every response handled while attached, so the icon follows the
                // sortOrder that was just requested.
                updateSortIcon();
            }
        } catch (Exception e) {
            // Any parse or cast failure, such as a missing key giving a null, stops both
            // indicators and shows the system error toast instead of crashing.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showToast(getString(R.string.system_error));
        }
    }

    private void showFilterPopup(List<OrderTypeBean> filterList) {
        // Passes the current filter so the popup opens with those choices selected; the fragment
        // listens for confirm and for dismissal.
        filterPopup = new DispatchFilterPopupWindow(getActivity(), "", "", true, filterList);
        filterPopup.setFilterData(this.filterData);
        filterPopup.setOnConfirmListener(this);
        filterPopup.setOnDismissListener(this);
    }

    private void setEmptyState(boolean show) {
        // Shows either the empty view or the list with its refresh layout, never both.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void stopLoadingIndicators() {
        // Stops only the indicator that belongs to the current mode.
        if (refreshMode == CLEAR_REFRESH) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshMode == NEXT_PAGE) {
            refreshLayout.setLoading(false);
        }
    }

    private void loadByMode() {
        // searchMode is set by saveSearchHistory, so it always matches whether the last search had
        // text.
        if (searchMode) {
            loadOrdersByKeyword(keyword);
        } else {
            loadOrders();
        }
    }

    private void setupHistoryAdapter(String history) {
        // String.split drops trailing empty strings, so the stored "a,b," gives the two entries a
        // and b.
        String[] historyArray = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, historyArray);
        // Only the last 10 entries are offered, which are the newest because new terms are
        // appended.
        if (historyArray.length > 10) {
            String[] limitedHistory = new String[10];
            // With 13 entries this copies indexes 3 to 12 into the new array.
            System.arraycopy(historyArray, historyArray.length - 10, limitedHistory, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, limitedHistory);
        }
        queryInput.setAdapter(adapter);
        // The view puts the chosen suggestion into the box before this runs, so the search uses
        // that text.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                performSearch();
            }
        });
    }

    private void saveSearchHistory() {
        // The trimmed input is compared with and stored in the comma-separated history string.
        String inputText = queryInput.getText().toString().trim();
        String history = historyPrefs.getString("historykey", "");
        StringBuilder historyBuilder = new StringBuilder(history);
        if (!TextUtils.isEmpty(inputText)) {
            searchMode = true;
            // Each entry is written followed by a comma, so every stored term ends in one.
            historyBuilder.append(inputText + ",");
            // A term is stored only if it is not already a whole entry of the saved string.
            if (!("," + history).contains("," + inputText + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey",
                        historyBuilder.toString());
                editor.commit();
            }
        } else {
            searchMode = false;
        }
    }

    /**
     * Reacts only to the box becoming empty.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the text resets the keyword and reloads from offset 0, but it leaves
            // searchMode as it was.
            if (TextUtils.isEmpty(s.toString())) {
                keyword = "";
                onRefresh();
            }
        }
    }

    private void performSearch() {
        keyword = queryInput.getText().toString().trim();
        // An empty or blank keyword only shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        // Blocks load-more until onResponse clears the flag.
        searching = true;
        refreshMode = CLEAR_REFRESH;
        // Must run before loadByMode, because it sets the searchMode that decides which loader is
        // used.
        saveSearchHistory();
        // Rows are cleared at once, so results from the previous query disappear before the new
        // ones arrive.
        if (dataList != null) {
            dataList.clear();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetInvalidated();
        }
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshLayout.setLoading(false);
                loadByMode();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Clearing the text starts a refresh through SearchTextWatcher.
            queryInput.setText("");

        } else if (id == R.id.search) {
            performSearch();

        } else if (id == R.id.rank_use_time_ll) {
            // Each click moves one step through the cycle, and the sort is applied by a refresh
            // from offset 0.
            sortIndex++;
            cycleSortOrder();
            onRefresh();

        } else if (id == R.id.filter_tv) {
            // The popup is null until the first successful response, so the tap does nothing
            // before that.
            if (filterPopup != null) {
                filterPopup.showAtAnchor(filterData,filterLayout);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }

        }
    }

    private void cycleSortOrder() {
        // sortIndex starts at -1, so clicks give 0 for ascending, 1 for unsorted, 2 for
        // descending, and 3 comes back to ascending. The default branch catches the negative
        // remainders that Java's % gives for a negative sortIndex.
        switch (sortIndex % 3) {
            case 0:
                sortOrder = sortAsc;
                break;
            case 1:
                sortOrder = emptyValue;
                break;
            case 2:
                sortOrder = sortDesc;
                break;
            default:
                sortOrder = emptyValue;
                break;
        }
    }

    private void updateSortIcon() {
        // The String switch works because the case labels are final fields set to constants;
        // anything other than ASC or DESC shows the normal icon.
        switch (sortOrder) {
            case sortAsc:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case sortDesc:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;

            default:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private class FeidanFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again before reloading from offset 0.
            if (intent.getAction().equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static callback so the activity stops calling into this fragment once its
        // view is gone.
        SCJiaocheBudanLiChengActivity.setCallback(null);
    }
}
