/*
 * Shows a paged list of orders requested with orderCarStatus RETURN and customerType GOV_COM, with
 * pull-to-refresh, load-more, keyword search with saved history, a three-state sort and a filter
 * popup. Requests go out through requestOrders or requestOrdersWithKeyword, which both post to
 * ApiUrls.pageReviewUrl; onRequestResult then replaces or extends jiaoCheList according to
 * loadType and updates the adapter and the empty view. pageOffset, loadType, searchKeyword,
 * confirmEndTimeSort and filterData are shared state read by each request, so callers set them
 * before loading. A broadcast receiver and a static callback held by the mileage activity both
 * trigger onRefresh from outside.
 */
package com.obvoto.careasy.jiaoche.rent.fragment;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.jiaoche.rent.adapter.JiaocheAdapter;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheBudanLiChengActivity;
import com.obvoto.careasy.jiaoche.servicecenter.Callback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车公司 交车订单列表
 */

public class RentCompanyJiaoCarHasVerifyFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener, Callback2 {

    private LinearLayout filterLayout;

    /**
     * Current filter choice; null means no filter, and then no filter parameters are added to
     * requests.
     */
    protected FilterData filterData;
    protected TextView filterText;
    protected ImageView filterImage;

    /**
     * Stays null until the first successful response supplies the order type list, so until then a
     * tap on the filter tab does nothing.
     */
    private DispatchFilterPopupWindow filterPopupWindow;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button loadAgainButton;
    private Button loadAgainNetButton;
    private View headerView;
    private LinearLayout topLayout;

    /**
     * Row offset sent to the server; it moves in steps of 10, the page size this class assumes,
     * and is reset to 0 on every refresh or search.
     */
    private int pageOffset;
    /**
     * 1 means load more (append) and 2 means refresh (replace); the initial -1 matches neither
     * branch, so stopRefreshing and the list merge skip it.
     */
    private int loadType = -1;

    /**
     * 搜索关键字
     */
    private String searchKeyword = "";
    /**
     * 是否处于搜索模式
     */
    private boolean isSearching = false;


    private List<JiaoCheBean> jiaoCheList;
    private SharedPreferences searchHistoryPrefs;
    private AutoCompleteTextView queryEdit;
    private ImageButton searchClearButton;
    private Button searchButton;

    private LinearLayout rankUseTimeLayout;
    private LinearLayout paicarTimeLayout;
    private ImageView rankUseTimeImage;

    private JiaocheAdapter adapter;

    private BroadcastReceiver receiver;

    /**
     * Set once views exist and cleared by the first result, so setUserVisibleHint refreshes only
     * before any response has arrived.
     */
    private boolean isReadyToLoad = false;

    /**
     * During load-more, limits the server error message to one toast until a later non-empty page
     * sets this back to true.
     */
    private boolean errorToastShown = true;

    private final String sortNone = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    private String confirmEndTimeSort = sortNone;
    /**
     * Starts at -1 so the first tap on the sort tab gives 0, which maps to ascending in
     * updateSortOrder.
     */
    private int sortClickCount = -1;

    /**
     * True from performSearch until its result arrives; while set, onLoadMore ignores requests so
     * a page is not appended to a search still in flight.
     */
    private boolean isSearchRequest = false;

    /**
     * Ensures the filter popup is built from the order types of the first successful response
     * only.
     */
    private boolean orderTypesPending =true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_hasjiaoche, container, false);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        // Unregisters a receiver left from an earlier view of this fragment before a new one is
        // registered, so refresh broadcasts are not handled twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver=new FeidanFinishReceiver();
        getActivity().registerReceiver(receiver,intentFilter);
        return view;
    }

    private class FeidanFinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page whenever the matching broadcast arrives.
            if(intent.getAction().equals("com.zkml.careasyapp.feidanfinish")){
                onRefresh();
            }
        }
    }

    @Override
    public void onMileageSubmitted() {
        onRefresh();
    }

    @Override
    public void onConfirm(FilterData data) {
        // A null or empty selection clears the filter and resets the tab look; otherwise the
        // selection is kept and sent with the next requests; both cases reload from offset 0.
        if (data == null || data.isEmpty()) {
            setFilterActive(false);
            filterData = null;
            onRefresh();
        } else {
            setFilterActive(true);
            filterData = data;
            onRefresh();
        }

    }
    /**
     * 设置筛选Tab是否选中
     */
    protected void setFilterActive(boolean active) {
        // Only the inactive state resets the arrow; the active state leaves the arrow image as it
        // is.
        if (active) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            //默认箭头是向下，
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onDismiss() {
        // Restores the collapsed arrow and the normal text colour that onClick changed when the
        // popup opened; skipped if the views are not bound yet.
        if(null!=filterImage) {
            //默认箭头是向下，
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initHistoryAndHeader();
        bindListeners();

    }

    private void initViews(View view) {

        // When the soft keyboard hides, focus is taken from the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("keyboard","键盘显示 高度"+keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("keyboard","键盘隐藏 高度"+keyboardSize);
                queryEdit.clearFocus();
            }
        });

        // Marks the views as bound so a later visibility change may start the first load.
        isReadyToLoad = true;
        refreshLayout = view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        listView = view.findViewById(R.id.lv_common);
        emptyView = view.findViewById(R.id.empty_view);
        retryLayout=(LinearLayout) view.findViewById(R.id.linearLayout3);
        topLayout = view.findViewById(R.id.top);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated with no parent; initHistoryAndHeader attaches it to the list as a header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
        queryEdit =  view.findViewById(R.id.query);
        queryEdit.setHint(R.string.hint_input_key_ddsy);
        searchClearButton = view.findViewById(R.id.search_clear);
        searchButton = view.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden; searches start from the keyboard search action, a
        // history item click or the view's click handler.
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        queryEdit.addTextChangedListener(new SearchTextWatcher());
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed; other editor actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;

            }
        });
        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        rankUseTimeLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) view.findViewById(R.id.rank_use_time_image);
        filterLayout.setVisibility(View.VISIBLE);
        rankUseTimeLayout.setVisibility(View.VISIBLE);
        rankUseTimeLayout.setOnClickListener(this);
        // The activity holds this fragment as a static callback so that it can call onMileageSubmitted.
        // onDestroyView sets it back to null.
        RentCompanyJiaocheBudanLiChengActivity.setUpdateCallback(this);


        paicarTimeLayout = view.findViewById(R.id.paicar_time_ll);
        filterText =  view.findViewById(R.id.filter_tv);
        filterImage =  view.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);
    }

    private void initHistoryAndHeader() {

        // Search history is one comma-separated string under "historykey" in a private preferences
        // file.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        setupSearchHistory(searchHistoryPrefs.getString("historykey", ""));
        jiaoCheList = new ArrayList<>();
        // The header is added only once, so a repeated initHistoryAndHeader does not stack a second header
        // onto the list.
        if(listView.getHeaderViewsCount() == 0){
            listView.addHeaderView(headerView);
        }
        Log.e("gac", "initData");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The refresh runs only while the fragment is visible and no result has arrived since the
        // views were bound.
        if(isVisibleToUser){
            if(isReadyToLoad){
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindListeners() {

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The retry area, the empty view and the network retry button all reload the first page
        // through startRefresh.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });

        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        filterText.setOnClickListener(this);
    }

    /**
     * Unlike onRefresh, this calls requestOrders directly, so it leaves the loading state and
     * isSearching out, and requests with the stored searchKeyword.
     */
    private void startRefresh() {
        loadType = 2;
        pageOffset = 0;
        // The Thread object is used only as a Runnable: post runs it on the UI thread once the
        // layout can show the refresh indicator, and no new thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        }));
    }

    /**
     * 搜索
     */
    private void requestOrdersWithKeyword(String keyword) {
        // Without a network, the retry layout is shown and the active indicator is stopped.
        if(NetworkUtil2.isNetworkAvailable(getActivity())){
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            // Apart from the keyword argument this builds the same map as requestOrders; loadData
            // passes searchKeyword, so both paths send the same parameters.
            map.put("offset", "" + pageOffset);
            map.put("orderCarStatus", "RETURN");
            map.put("customerType", "GOV_COM");
            map.put("keyword", keyword);
            map.put("confirmEndTimeSort", "" + confirmEndTimeSort);
            // orderEntryListJson is sent only for a non-empty order type list, serialized to JSON.
            if(null!=filterData && null!=filterData.getmOrderType() && filterData.getmOrderType().size()>0) {
                map.put("orderEntryListJson", JsonUtils.toJson(filterData.getmOrderType()));
            }
            if(null!=filterData && !JsonUtils.isEmpty(filterData.getmDiaoboType())) {
                map.put("isAllocateOrder", filterData.getmDiaoboType());
            }
            if(null!=filterData && !JsonUtils.isEmpty(filterData.getmGlobalTrip())) {
                map.put("isGlobalTrip", filterData.getmGlobalTrip());
            }
            HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
            // The result comes back through onRequestResult because this fragment is set as the
            // callback.
            request.setRequestType(2);
            Log.e("gac", "Request Message");
            request.setCallback(this);
            request.execute(ApiUrls.pageReviewUrl, map);
        }else{
            retryLayout.setVisibility(View.VISIBLE);
            // Undoes the step that onLoadMore added: with offset 20, load-more makes it 30 and a
            // failure here sets it back to 20, so the next try asks for the same page.
            if (loadType == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }
    }

    private void requestOrders() {
        // Same request as requestOrdersWithKeyword, taking the keyword from the searchKeyword
        // field.
        if(NetworkUtil2.isNetworkAvailable(getActivity())){
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset", "" + pageOffset);
            map.put("orderCarStatus", "RETURN");
            map.put("customerType", "GOV_COM");
            map.put("keyword", searchKeyword);
            map.put("confirmEndTimeSort", "" + confirmEndTimeSort);
            if(null!=filterData && null!=filterData.getmOrderType() && filterData.getmOrderType().size()>0) {
                map.put("orderEntryListJson", JsonUtils.toJson(filterData.getmOrderType()));
            }
            if(null!=filterData && !JsonUtils.isEmpty(filterData.getmDiaoboType())) {
                map.put("isAllocateOrder", filterData.getmDiaoboType());
            }
            if(null!=filterData && !JsonUtils.isEmpty(filterData.getmGlobalTrip())) {
                map.put("isGlobalTrip", filterData.getmGlobalTrip());
            }
            HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
            request.setRequestType(2);
            Log.e("gac", "Request Message");
            request.setCallback(this);
            request.execute(ApiUrls.pageReviewUrl, map);
        }else{
            retryLayout.setVisibility(View.VISIBLE);
            if (loadType == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }

    }

    @Override
    public void onLoadMore() {
        // While a search request is pending, load-more is ignored and pageOffset stays as it is.
        if (isSearchRequest) {
            return;
        }
        loadType = 1;
        // Example: after the first page at 0, a load-more asks for offset 10 and the next one for
        // 20.
        pageOffset += 10;
        loadData();
    }

    @Override
    public void onRefresh() {

        // Sets loadType 2 and offset 0 before posting, so the result replaces the list rather than
        // appending.
        loadType = 2;
        pageOffset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Cancels any load-more indicator so only the refresh indicator shows.
                refreshLayout.setLoading(false);
                loadData();
            }
        }));
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> paramas) {
        try {
            // Results that arrive after the fragment is detached are dropped, since later steps
            // need the activity and resources.
            if (isAdded()) {
                // Clearing these flags stops setUserVisibleHint from refreshing again and allows
                // load-more again.
                isReadyToLoad = false;
                isSearchRequest = false;
                // The success and error handling of the response runs only under this
                // defaultSortLevel check.
                if (ApiUrls.defaultSortLevel == "5") {
                    if (!((String) result.get("result")).equals("success")) {
                        // A failed refresh shows the empty view with the server message; a failed
                        // load-more keeps the list, shows the message at most once in a row and
                        // rolls pageOffset back by 10.
                        if (loadType != 1) {
                            setEmptyState(true);
                            CommonUtils.showMessage(getActivity(), result.get("message").toString());
                        } else {
                            if (errorToastShown){
                                CommonUtils.showMessage(getActivity(), result.get("message").toString());
                                errorToastShown = false;
                            }
                            pageOffset -= 10;
                        }
                        stopRefreshing();
                        return;
                    }

                    // The model field holds a JSON string with the order type list, the page of
                    // orders and the scopeMap string.
                    Map model = JsonUtils.jsonToMap(result.get("model").toString());

                    if(orderTypesPending){
                        // The popup is built once here from orderEntryList and then reused for
                        // every later filter tap.
                        showFilterPopup( JsonUtils.fromJson((String) model.get("orderEntryList"), new TypeToken<List<OrderTypeBean>>() {}) );
                        orderTypesPending = false;
                    }

                    String str = model.get("list").toString();
                    String scopeMap = (String) model.get("scopeMap");
                    List<JiaoCheBean> list = JsonUtils.fromJson(str, new TypeToken<List<JiaoCheBean>>() {
                    });
                    refreshLayout.setRefreshing(false);
                    if (list != null && list.size() != 0) {
                        // Refresh replaces the contents and load-more appends; the list object
                        // itself is kept because the adapter holds it.
                        if (loadType == 2) {
                            jiaoCheList.clear();
                            jiaoCheList.addAll(list);
                        } else if (loadType == 1) {
                            jiaoCheList.addAll(list);
                        }
                        // scopeMap reaches the adapter only when the adapter is created; later
                        // pages reuse it and only notify.
                        if (adapter != null && listView.getAdapter() != null) {
                            adapter.notifyDataSetChanged();

                        } else {
                            adapter = new JiaocheAdapter(getActivity(), jiaoCheList, scopeMap);
                            listView.setAdapter(adapter);
                        }
                        errorToastShown = true;
                    } else {
                        if (loadType == 2) {
                            jiaoCheList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // Any load that ends with no rows switches to the empty view.
                    if (jiaoCheList == null || jiaoCheList.size() == 0) {
                        setEmptyState(true);
                    }
                    stopRefreshing();
                }
                // Under this defaultSortLevel check, both load types stop their indicators, show
                // the no-more-data toast and show the empty view.
                if (ApiUrls.defaultSortLevel == "6") {
                    if (loadType == 1 || loadType == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        showToast(getString(R.string.notdatemore));
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Refreshes the sort arrow so it matches confirmEndTimeSort after every handled
                // response.
                updateSortIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
        }
    }

    /**
     * 创建筛选弹窗
     */
    private void showFilterPopup(List<OrderTypeBean> orderTypeList) {
        // The popup starts from the current filterData so an existing choice appears selected.
        filterPopupWindow = new DispatchFilterPopupWindow(getActivity(), "", "", true, orderTypeList);
        filterPopupWindow.setFilterData(filterData);
        filterPopupWindow.setOnConfirmListener(this);
        filterPopupWindow.setOnDismissListener(this);
    }

    /**
     * The empty view and the list swap places; the refresh layout hides with the list.
     */
    private void setEmptyState(boolean visable) {
        emptyView.setVisibility(visable ? View.VISIBLE : View.GONE);
        listView.setVisibility(visable ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visable ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Stops only the indicator that matches loadType; with loadType -1 neither is stopped.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void loadData() {
        // isSearching is set by saveSearchHistory after a non-empty search term.
        if (isSearching) {
            requestOrdersWithKeyword(searchKeyword);
        } else {
            requestOrders();
        }
    }

    private void setupSearchHistory(String searchHistory) {

        // The history string ends with a comma, and split drops the trailing empty piece: "a,b,"
        // gives two items; an empty history gives one empty item.
        String[] strings = searchHistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, strings);
        // Only the last 10 saved terms, the newest ones, are offered as suggestions.
        if (strings.length > 10) {
            String[] strs = new String[10];
            // Example: with 12 saved terms, items 2 to 11 are copied, keeping the 10 appended
            // last.
            System.arraycopy(strings, strings.length - 10, strs, 0, 10);
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, strs);
        }
        queryEdit.setAdapter(adapter);
        queryEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a suggestion fills the box and runs the search at once.
                performSearch();
            }
        });
    }

    private void saveSearchHistory() {
        String searchTerm = queryEdit.getText().toString().trim();
        String searchHistory = searchHistoryPrefs.getString("historykey", "");
        // Each term is stored followed by a comma, so the string always ends with one.
        StringBuilder sb = new StringBuilder(searchHistory);
        if (!TextUtils.isEmpty(searchTerm)) {
            isSearching = true;
            sb.append(searchTerm + ",");
            // Don't write to history if it's already there
            if (!("," + searchHistory).contains("," + searchTerm + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", sb.toString());
                // commit writes synchronously, so the term is stored before the request starts.
                editor.commit();
            }
        } else {
            isSearching = false;
        }
    }

    private void performSearch() {
        // An empty or whitespace-only keyword stops here with a toast, so saveSearchHistory in
        // this path always gets a non-empty term.
        searchKeyword = queryEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
        isSearchRequest = true;
        loadType = 2;
        saveSearchHistory();
        // Clearing the rows and notifying the adapter removes old results from the screen before
        // the search request is made.
        if (null != jiaoCheList) {
            jiaoCheList.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshLayout.setLoading(false);
                loadData();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.search_clear) {
            queryEdit.setText("");
        } else if (resId == R.id.search) {
            performSearch();
        } else if (resId == R.id.rank_use_time_ll) {
            // Each tap moves the sort state one step along the cycle ascending, none, descending
            // and back to ascending, then reloads from offset 0.
            sortClickCount ++;
            updateSortOrder();
            onRefresh();
        }  else if(resId == R.id.filter_tv){
            // The popup exists only after the first successful response; once shown, the arrow
            // points up and the tab turns highlighted until onDismiss resets them.
            if(null!=filterPopupWindow) {
                filterPopupWindow.showAtAnchor(filterData, filterLayout);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }
        }
    }

    /**
     * 根据用车时间排序状态更新排序图标
     */
    private void updateSortIcon() {
        // The sort fields are compile-time constant strings, which lets them act as case labels;
        // an unknown value shows the normal icon.
        switch (confirmEndTimeSort) {
            case sortAsc:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case sortDesc:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            case sortNone:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            default:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    private void updateSortOrder() {
        // sortClickCount counts from 0 on the first tap: 0 is ascending, 1 none, 2 descending, and
        // 3 wraps to 0 again.
        switch (sortClickCount%3) {
            case 0:
                confirmEndTimeSort = sortAsc;
                break;
            case 1:
                confirmEndTimeSort = sortNone;
                break;
            case 2:
                confirmEndTimeSort = sortDesc;
                break;
            default:
                confirmEndTimeSort = sortNone;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 搜索框清空时刷新列表
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the box, by typing or by the clear button, drops the keyword and reloads
            // the full list from the first page.
            if (TextUtils.isEmpty(s.toString())) {
                searchKeyword = "";
                onRefresh();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static callback so the activity no longer holds this fragment after its view
        // is destroyed.
        RentCompanyJiaocheBudanLiChengActivity.setUpdateCallback((Callback2) null);
    }
}
