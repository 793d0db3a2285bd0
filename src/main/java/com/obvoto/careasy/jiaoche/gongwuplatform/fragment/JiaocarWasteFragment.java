/*
 * Shows a pull-to-refresh, page-by-page list of orders the server reports with status WASTE,
 * filterable by an order-number keyword and sortable by confirmation end time. Refreshes,
 * load-more, searches, sort clicks and three broadcast actions all set requestType and offset and
 * then reach requestData, which sends one HTTP request. onDataLoaded receives the response through
 * the callback and reads the same requestType to decide whether to replace or append rows and
 * which spinner to stop. offset moves by 10 per page and is moved back when a load-more fails.
 * Search keywords are kept as a comma-separated history in shared preferences and offered as
 * dropdown suggestions.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.fragment;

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
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.adapter.JiaocheOrderAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交车面板 已作废
 */
public class JiaocarWasteFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout noNetworkLayout;
    private Button loadAgainNetButton;
    private View headerView;
    private Button loadAgainButton;
    /**
     * 1 means load-more and 2 means reload from the first page; -1 holds only until initData21
     * sets 2. It is read again when the response arrives, so it decides how that response is
     * applied.
     */
    private int requestType = -1;
    /**
     * True from initViews until the first response is handled; setUserVisibleHint refreshes only
     * while it is true.
     */
    private boolean isLoaded = false;
    /**
     * Cleared after one load-more error toast so repeated failed pulls don't stack toasts; set
     * again after any successful non-empty page.
     */
    private boolean canShowErrorToast = true;               //显示错误消息
    /**
     * Row offset sent to the server; moves in steps of 10.
     */
    private int offset;
    /**
     * The same list instance is handed to the adapter, so it is cleared or extended in place and
     * the adapter is then notified.
     */
    private List<JiaoCheBean> dataList;
    private JiaocheOrderAdapter2 adapter;

    private FinishReceiver finishReceiver;
    /**
     * Reloads from the first page whenever one of the three actions registered in
     * registerReceivers arrives.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("com.zkml.careasyapp.jiaochefinish") || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish") || action.equals("com.zkml.careasyapp.feidanfinish")){
                onRefresh();
            }
        }
    }

    //搜索
    private String orderSn = "";
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;
    /**
     * Holds the history under "historykey" as entries each followed by a comma.
     */
    private SharedPreferences addressPrefs;
    private final String defaultSortValue = "";
    private final String defaultKeyword = "";
    private LinearLayout llFilter;
    private LinearLayout rankUseTimeLl;
    private ImageView rankUseTimeImage;
    private final String SORT_TYPE_DESC = "DESC";
    /**
     * Sent with every request; set by updateSortState and read by updateSortIcon after each
     * successful response.
     */
    private String confirmEndTimeSort = "";    //确认结束时间排序，DESC 为降序
    /**
     * Starts at -1 so the first click makes it 0; used modulo 3 in updateSortState.
     */
    private int sortClickCount = -1;
    /**
     * True from a search until its response or a no-network result; onLoadMore does nothing while
     * it is true.
     */
    private boolean isSearching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.jiaoche_fragment_waitshenhe,
                container, false);
        // Registered here and unregistered in onDestroy; the null check in registerReceivers stops
        // a recreated view from registering a second receiver.
        registerReceivers();
        return view;
    }
    //查看fragment可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads only while isLoaded is true, which is between initViews and the first handled
        // response; later visibility changes do not reload.
        if (isVisibleToUser) {
            if (isLoaded) {
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void registerReceivers() {
        if (finishReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");
        finishReceiver = new FinishReceiver();
        getActivity().registerReceiver(finishReceiver, filter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first because loadSearchHistory and initData21 use searchInput and
        // listView. None of these four calls sends a request.
        initViews(view);
        loadSearchHistory();
        initData21();
        setListeners();

    }

    private void loadSearchHistory() {
        addressPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String addressString = addressPrefs.getString("historykey", "");
        showSearchHistory(addressString);
    }
    //展示搜索记录
    private void showSearchHistory(String addressString){
        // The stored string ends with a comma and split drops the trailing empty entry, so "a,b,"
        // gives two entries.
        String[] address = addressString.split(",");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, address);
        // Only the last 10 entries are offered: with 12 entries, indices 2 to 11 are copied.
        if (address.length > 10) {
            String[] address1 = new String[10];
            System.arraycopy(address, address.length - 10, address1, 0, 10);
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, address1);
        }
        searchInput.setAdapter(adapter);

        // Picking a suggestion fills the field and then searches with it at once.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }
    //执行搜索事件
    private void performSearch(){
        // Kept in the field so later load-more and broadcast refreshes keep the same filter.
        orderSn = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(orderSn)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            isSearching = true;
            saveSearchHistory();
            // Rows are dropped before the request so old results do not stay visible while the
            // search runs.
            if (dataList != null) {
                dataList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            onRefresh();
        }
    }
    //保存和更新历史记录
    private void saveSearchHistory(){
        String address = searchInput.getText().toString().trim();
        StringBuilder addressBuilder;
        String addressString = addressPrefs.getString("historykey", "");
        addressBuilder = new StringBuilder(addressString);
        if (!TextUtils.isEmpty(address)) {
            addressBuilder.append(address).append(",");
            // The stored string is prefixed with a comma so every entry, including the first, is
            // matched as ",entry,". For example, stored "a,b," and keyword "b" give ",a,b," which
            // contains ",b,", so nothing is written. New keywords go at the end, the end
            // showSearchHistory keeps.
            if (!("," + addressString).contains("," + address + ",")) {
                SharedPreferences.Editor editor = addressPrefs.edit();
                editor.putString("historykey", addressBuilder.toString());
                editor.apply();
            }
        }
    }

    private void initViews(View view) {

        // When the keyboard hides, focus leaves the search box; the heights passed in are only
        // logged.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {

            @Override
            public void onKeyboardShown(int i) {

                LogUtils.logJson("", i + "");
            }

            @Override
            public void onKeyboardHidden(int i) {

                LogUtils.logJson("", i + "");
                searchInput.clearFocus();
            }
        });
        // Marks the view as ready so setUserVisibleHint may reload.
        isLoaded = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3
        );
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated without a parent; initData21 adds it to the list.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);

        //搜索栏
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ds);
        searchClearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        llFilter = (LinearLayout) view.findViewById(R.id.ll_filter);
        rankUseTimeLl = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) view.findViewById(R.id.rank_use_time_image);
        llFilter.setVisibility(View.VISIBLE);
        rankUseTimeLl.setVisibility(View.VISIBLE);
        rankUseTimeLl.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so searches start from the keyboard search key or a suggestion
        // pick, though onClick still handles its id.
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, including through the clear button, drops the filter and
                // reloads from the first page; non-empty edits do nothing until a search runs.
                if (TextUtils.isEmpty(s.toString())) {
                    orderSn = "";
                    onRefresh();
                }
            }
        });

        //软键盘上的搜索键触发搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_clear) {
            searchInput.setText("");

        } else if (viewId == R.id.search) {
            performSearch();
        } else if (viewId == R.id.rank_use_time_ll) {
            // Each click moves one step through a three-state cycle and reloads from the first
            // page with the new sort.
            sortClickCount++;
            //判断当前是升序还是降序
            updateSortState();
            onRefresh();
        }
    }
    private void updateSortState() {
        // Trace: the first click gives count 0 and defaultSortValue, the second 1 and
        // defaultKeyword, the third 2 and DESC, and the fourth wraps to 0.
        switch (sortClickCount % 3) {
            case 0:
                confirmEndTimeSort = defaultSortValue;
                break;
            case 1:
                confirmEndTimeSort = defaultKeyword;
                break;
            case 2:
                confirmEndTimeSort = SORT_TYPE_DESC;
                break;
            default:
                confirmEndTimeSort = "";
                break;
        }
    }

    private void updateSortIcon() {
        // The case labels are allowed because both fields are final Strings set from literals.
        // Only DESC shows the down icon; every other value shows the normal icon.
        switch (confirmEndTimeSort) {
            case defaultKeyword:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case SORT_TYPE_DESC:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    private void initData21() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // The count check keeps the header from being added twice if this runs again on the same
        // list.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // The adapter exists only after a non-empty response; attaching it again here shows rows
        // still held in dataList when the view is rebuilt.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        Log.e("", "initData");
        // Selects reload mode but sends no request.
        requestType = 2;
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The no-network layout, the empty view and the retry button each reload from the first
        // page; unlike onRefresh they do not clear the load-more indicator.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestType = 2;
                offset = 0;
                // Posting runs the block on the main thread through the view's message queue.
                refreshLayout.post(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        requestData();
                    }
                }));
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestType = 2;
                offset = 0;
                refreshLayout.post(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        requestData();
                    }
                }));
            }
        });

        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestType = 2;
                offset = 0;
                refreshLayout.post(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        requestData();
                    }
                }));
            }
        });
    }

    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Hides the empty and no-network states before each request so only the list shows
            // while waiting.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            // orderCarStatus WASTE selects this list's orders; orderSn and confirmEndTimeSort
            // carry the current keyword and sort.
            params.put("offset", offset + "");
            params.put("orderCarStatus", "WASTE");
            params.put("orderSn", orderSn);
            params.put("confirmEndTimeSort",confirmEndTimeSort);

            // Results come back through onDataLoaded; the task is always given type 2, so
            // responses are told apart by the field requestType, not by the task.
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setRequestType(2);
            Log.e("", "Request Message");
            requestTask.setCallback(this);
            requestTask.execute(ApiUrls.restituteCheckPageUrl, params);
        } else {
            // Without network the searching flag is cleared so load-more works again, and a
            // load-more step is undone: offset 30 goes back to 20, so the next pull asks for the
            // same page.
            noNetworkLayout.setVisibility(View.VISIBLE);
            isSearching = false;
            if (requestType == 1) {
                offset -= 10;
            }
            resetRefreshState();
        }
    }

    @Override
    public void onLoadMore() {
        // Each accepted pull asks for the next 10 rows: offset 0 becomes 10.
        if (!isSearching) {
            requestType = 1;
            offset += 10;
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        requestType = 2;
        offset = 0;
        // Posting lets setRefreshing run on the main thread; setLoading(false) stops any load-more
        // indicator because the rows are being replaced.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshLayout.setLoading(false);
                requestData();
            }
        }));
    }

    @Override
    public void onDataLoaded(Map<String, Object> returnMap, Map<String, String> params) {
        try {
            // Responses that arrive after the fragment is detached are ignored, since getString
            // and getActivity need an attached fragment.
            if (isAdded()) {
                //已经执行第一次请求
                isLoaded = false;
                isSearching = false;
                Log.e("JiaocarWasteFragment", "resultMAP:" + returnMap);
                String result = (String) returnMap.get("result");
                if (result.equals("success")) {
                    // The "model" map carries the page in "list", turned into beans, and
                    // "scopeMap", passed to the adapter.
                    Map<String, Object> basemap = JsonUtils.parseMap(returnMap.get("model").toString());
                    String listStr = basemap.get("list").toString();
                    String carInfoMAP = (String) basemap.get("scopeMap");
                    List<JiaoCheBean> list = JsonUtils.fromJson(listStr, new TypeToken<List<JiaoCheBean>>() {
                    });
                    refreshLayout.setRefreshing(false);
                    // An empty page clears the rows on reload; on load-more it only shows a
                    // no-data toast and offset stays advanced.
                    if (list == null || list.size() == 0) {
                        if (requestType == 2) {
                            dataList.clear();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        switch (requestType) {
                            case 2:
                                dataList.clear();
                                //加载刷新数据
                                dataList.addAll(list);
                                break;
                            case 1:
                                //加载更多
                                dataList.addAll(list);
                                break;
                            default:
                                break;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter is created on the first non-empty response and keeps
                            // that response's scopeMap; later responses only notify it.
                            adapter = new JiaocheOrderAdapter2(getActivity(), dataList, carInfoMAP);
                            listView.setAdapter(adapter);
                        }
                        //有数据可显示错误消息
                        canShowErrorToast = true;
                    }
                    // The empty view appears whenever no rows remain after this response, whether
                    // from an empty reload or an earlier empty list.
                    if (dataList == null || dataList.size() == 0) {
                        showEmptyState(true);
                    }
                    resetRefreshState();
                    // The icon changes only after a successful response, so it matches the sort
                    // the shown rows were loaded with.
                    updateSortIcon();
                } else {
                    // A failed reload shows the empty view and the server message; a failed
                    // load-more moves offset back by 10 and toasts at most once until
                    // canShowErrorToast is set again.
                    if (requestType != 1) {
                        showEmptyState(true);
                        CommonUtils.showToast(getActivity(), returnMap.get("message").toString());
                    } else {
                        offset -= 10;
                        if (canShowErrorToast) {
                            CommonUtils.showToast(getActivity(), returnMap.get("message").toString());
                            //只显示一次错误消息，以防上拉加载时弹出太多toast
                            canShowErrorToast = false;
                        }
                    }
                    resetRefreshState();
                }
            }
        } catch (Exception ex) {
            // Any exception in handling, such as a missing "result" key, shows a system error,
            // undoes a load-more step and stops the spinner.
            ex.printStackTrace();
            showToast(getString(R.string.system_error));
            if (requestType == 1) {
                offset -= 10;
            }
            resetRefreshState();
        }

    }

    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the refresh layout too disables pull-to-refresh, so the empty view's click
        // handler is the way to reload.
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void resetRefreshState() {
        // Only the indicator for the current request kind is stopped; with requestType -1 neither
        // is.
        if (requestType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Lets the adapter close its dialog before the fragment goes away.
            adapter.dismissDialog();
        }
        // Pairs with the registration made in registerReceivers.
        getActivity().unregisterReceiver(finishReceiver);
    }
}
