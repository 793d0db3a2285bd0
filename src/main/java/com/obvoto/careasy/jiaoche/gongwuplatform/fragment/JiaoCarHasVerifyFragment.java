/*
 * Shows a paged, searchable list of orders fetched from restituteCheckPageUrl with orderCarStatus
 * RETURN, with an optional keyword filter and a three-state sort on confirm end time.
 * Pull-to-refresh, search, sorting and outside triggers reset pageOffset to 0 and set loadMode 2,
 * which replaces the list. Load-more adds 10 to pageOffset and sets loadMode 1, which appends.
 * When a load-more fails, the offset is moved back by 10. Every request answers in
 * onRequestComplete, which fills the shared orders list behind the adapter and hides or shows the
 * empty views. Search keywords are kept as one comma-joined string in SharedPreferences and
 * offered as autocomplete suggestions. A broadcast and a callback registered with
 * JiaocheBudanLiChengActivity both start a refresh.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.CheckCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheBudanLiChengActivity;
import com.obvoto.careasy.jiaoche.gongwuplatform.adapter.JiaocheOrderAdapter3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaoCarHasVerifyFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CheckCallback, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private LinearLayout emptyView;
    private ExtendedListView listView;
    private JiaocheOrderAdapter3 adapter;
    private RefreshLayout refreshLayout;
    private LinearLayout noDataLayout;
    private Button reloadButton;
    private List<JiaoCheBean> orders;
    private LinearLayout top;
    /**
     * Offset sent to the server; it moves in steps of 10, for example 0, 10, 20, and goes back one
     * step when a load-more fails.
     */
    private int pageOffset;
    /**
     * 1 means the next response is appended (load-more), 2 means it replaces the list (refresh or
     * search). -1 only until the first request, when stopRefreshing stops neither spinner.
     */
    private int loadMode = -1;
    /**
     * Keyword sent as orderSn on every request; an empty string means no filter.
     */
    private String orderSn = "";
    private LinearLayout filterLayout;
    private LinearLayout useTimeSortLayout;
    private ImageView useTimeSortIcon;
    private View headerView;
    /**
     * Set true once the views exist and false when the first response arrives, so
     * setUserVisibleHint only starts a refresh before any response has come in.
     */
    private boolean ready = false;
    /**
     * Lets a load-more error message show once; it is set false after showing and true again after
     * a non-empty page.
     */
    private boolean hasLoadError = true;
    private AutoCompleteTextView search;
    private ImageButton search_clear;
    private SharedPreferences searchHistory;
    private Button search_bt;
    /**
     * True after a non-empty keyword is saved; requestCurrentPage then uses the keyword request.
     */
    private boolean useGJSaveSearchKey = false;
    private Button reloadbuttonnet;

    /**
     * The three sort values are compile-time constants, which lets updateSortIcon use them as
     * switch case labels; they are also sent as confirmEndTimeSort.
     */
    private final String SORT_WAITING = "";
    private final String SORT_ASK = "ASC";
    private final String SORT_DESC = "DESC";

    private String sortOrder = SORT_WAITING;
    /**
     * Starts at -1 so the first click on the sort header gives 0, which maps to ascending.
     */
    private int sortCount = -1;

    private FinishReceiver finishReceiver;
    /**
     * True while a keyword search is waiting for its response; onLoadMore does nothing while it is
     * set.
     */
    private boolean hasSearchSet = false;

    public JiaoCarHasVerifyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.jiaoche_hasjiaoche, container, false);

        // Registered on the activity here, once per fragment, and unregistered in onDestroy, so the
        // pair must stay in these two callbacks or the receiver leaks or is unregistered twice.
        registerFinishReceiver();
        return contentView;
    }


    /**
     * The null check keeps the receiver from being registered twice on the same fragment instance.
     */
    private void registerFinishReceiver() {
        if (finishReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.feidanfinish");

        finishReceiver = new FinishReceiver();
        getActivity().registerReceiver(finishReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(finishReceiver);
    }

    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with this action, which the filter above also matches, reloads the first
            // page in the current sort and search mode.
            if (intent.getAction().equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData18 needs search and listView from initViews, and bindListeners
        // needs refreshLayout and the empty views.
        initViews(view);
        initData18();
        bindListeners();
    }

    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mdemo", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mdemo", "键盘隐藏 高度" + keyboardHeight);
                // Hiding the keyboard drops focus from the search box, so its suggestion dropdown
                // no longer holds input.
                search.clearFocus();
            }
        });
        ready = true;
        refreshLayout = view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noDataLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        top = (LinearLayout) view.findViewById(R.id.top);
        reloadbuttonnet = (Button) view.findViewById(R.id.loadagainnet);
        LayoutInflater lf = getActivity().getLayoutInflater();
        // Inflated without a parent; initData18 adds it as the list header.
        headerView = lf.inflate(R.layout.header, null);

        reloadButton = (Button) view.findViewById(R.id.loadagain);

        search = (AutoCompleteTextView) view.findViewById(R.id.query);
        search.setHint(R.string.hint_input_key_ds);
        search_clear = (ImageButton) view.findViewById(R.id.search_clear);
        search_bt = (Button) view.findViewById(R.id.search);

        search_clear.setOnClickListener(this);
        search_bt.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, but the keyboard's search action and picks from the
        // suggestions still start a search.
        search_bt.setVisibility(View.GONE);
        search_bt.setOnClickListener(this);
        search.addTextChangedListener(new SearchTextWatcher());
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchByKeyword();
                    return true;
                }
                return false;

            }
        });

        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        useTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeSortIcon = (ImageView) view.findViewById(R.id.rank_use_time_image);
        filterLayout.setVisibility(View.VISIBLE);

        useTimeSortLayout.setVisibility(View.VISIBLE);

        useTimeSortLayout.setOnClickListener(this);
        // Registers this fragment so that onCheckDone can refresh the list; onDestroyView clears
        // the registration.
        JiaocheBudanLiChengActivity.setCallback(this);
    }

    private void initData18() {
        searchHistory = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        String history = searchHistory.getString("historykey", "");
        // Must run after initViews, because setupSearchHistory binds its suggestions to search.
        setupSearchHistory(history);
        if (orders == null) {
            orders = new ArrayList<>();
        }
        // The header is added only if the list has none, and before any adapter is set below.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // After the view is recreated, the adapter and orders list kept by this fragment instance
        // are attached to the new list, so no reload is needed to show the old rows.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        Log.e("gac", "initData");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes when the page becomes visible, but only once views exist and no response has
        // yet arrived.
        if (isVisibleToUser && ready) {
            onRefresh();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadFromFirstPage();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadFromFirstPage();
            }
        });
        reloadbuttonnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadFromFirstPage();
            }
        });

    }

    /**
     * Used by the retry and empty views. Unlike onRefresh, it always calls requestOrders and
     * leaves the load-more indicator as it is.
     */
    private void reloadFromFirstPage() {
        loadMode = 2;
        pageOffset = 0;
        // The Thread is never started; post only calls its run method later on the main thread,
        // after the current UI work.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        }));
        //中间这一段代码执行比返回快，使用post function将更新 UI 的操作放入 UI 主线程队列以执行

    }

    /**
     * Same request as requestOrders, but the keyword comes from the argument. requestCurrentPage
     * passes the orderSn field, so both send the same parameters.
     */
    private void requestOrdersBySn(String orderSn) {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            Map<String, String> param = new HashMap<>();
            param.put("offset", "" + pageOffset);
            param.put("orderCarStatus", "RETURN");
            param.put("orderSn", orderSn);
            param.put("confirmEndTimeSort", sortOrder);//时间不排序为空字符串，升序为ASC，降序为DESC
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setLoadingMode(2);
            Log.e("gac", "Request Message");
            // The response or failure comes back through onRequestComplete on this fragment.
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.restituteCheckPageUrl, param);
        } else {
            // When offline, no request is made: the no-network layout is shown, the search lock is
            // released, a load-more step is undone (for example offset 20 back to 10), and the
            // spinner stops.
            noDataLayout.setVisibility(View.VISIBLE);
            hasSearchSet = false;
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }
    }

    private void requestOrders() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            Map<String, String> param = new HashMap<>();
            param.put("offset", "" + pageOffset);
            param.put("orderCarStatus", "RETURN");
            param.put("orderSn", orderSn);

            param.put("confirmEndTimeSort", sortOrder);//时间不排序为空字符串，升序为ASC，降序为DESC
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setLoadingMode(2);
            Log.e("gac", "Request Message");
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.restituteCheckPageUrl, param);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            hasSearchSet = false;
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }
    }


    @Override
    public void onLoadMore() {
        // Paging is blocked while a keyword search is in flight, so pageOffset cannot move ahead
        // of the search's first page.
        if (!hasSearchSet) {
            loadMode = 1;
            pageOffset += 10;
            requestCurrentPage();

        }
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Clears any load-more indicator so that only the refresh spinner shows.
                // requestCurrentPage keeps the keyword mode.
                refreshLayout.setLoading(false);
                requestCurrentPage();

            }
        }));
        //中间这一段代码执行比返回快，使用post function将更新 UI 的操作放入 UI 主线程队列以执行

    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> map) {
        try {
            // Responses that arrive after the fragment is detached are dropped, because the code
            // below needs getActivity and getString.
            if (isAdded()) {
                ready = false;
                hasSearchSet = false;
                // The branch is chosen by ApiUrls.defaultSortLevel: "5" parses the page, "6" shows
                // the no-more-data state, and any other value only updates the sort icon.
                if (ApiUrls.defaultSortLevel == "5") {
                    if (((String) result.get("result")).equals("success")) {
                        // The "model" entry is JSON with a "list" array of orders and a "scopeMap"
                        // string. scopeMap is passed only when the adapter is first created.
                        String r = result.get("model").toString();
                        Map<String, String> map1 = JsonUtils.jsonToMap(r);
                        String list = map1.get("list").toString();
                        String scopeMap = (String) map1.get("scopeMap");
                        List<JiaoCheBean> orderList = JsonUtils.fromJson(list,
                                new TypeToken<List<JiaoCheBean>>() {
                                });
                        refreshLayout.setRefreshing(false);
                        if (orderList == null || orderList.size() == 0) {
                            // An empty refresh clears the rows, and showEmptyState below hides the
                            // list. An empty load-more only shows a toast and keeps pageOffset
                            // advanced.
                            if (loadMode == 2) {
                                orders.clear();
                            } else {
                                showToast(getString(R.string.no_data));
                            }
                        } else {
                            if (loadMode == 2) {
                                orders.clear();
                                orders.addAll(orderList);
                            } else if (loadMode == 1) {
                                orders.addAll(orderList);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // First non-empty page: the adapter is created over the shared
                                // orders list, so later pages only need notifyDataSetChanged.
                                adapter = new JiaocheOrderAdapter3(getActivity(), orders, scopeMap);
                                listView.setAdapter(adapter);
                            }
                            hasLoadError = true;
                        }
                        if (orders == null || orders.size() == 0) {
                            showEmptyState(true);

                        }
                        stopRefreshing();
                    } else {
                        // A failed refresh or search shows the empty view and the server message.
                        // A failed load-more shows the message only while hasLoadError allows it,
                        // then undoes the offset step.
                        if (loadMode != 1) {
                            showEmptyState(true);
                            CommonUtils.showMessage(getActivity(), result.get("message").toString());
                        } else if (hasLoadError) {
                            CommonUtils.showMessage(getActivity(), result.get("message").toString());
                            hasLoadError = false;
                        }
                        if (loadMode == 1) {
                            pageOffset -= 10;
                        }


                        stopRefreshing();
                        // Returns early, so the sort icon keeps its previous state after a
                        // failure.
                        return;
                    }
                }
                //下拉到底
                if (ApiUrls.defaultSortLevel == "6") {
                    // After a refresh or load-more, this stops both spinners and shows the
                    // no-more-data toast; in every case the empty view is shown.
                    if (loadMode == 1 || loadMode == 2) {

                        //提示没有更多数据
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        showToast(getString(R.string.notdatemore));
                        emptyView.setVisibility(View.VISIBLE);


                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // The icon follows sortOrder only once a response has been handled, not at the
                // moment of the click.
                updateSortIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            // Any exception while parsing or updating views is reported as a system error, and a
            // load-more step is undone like a failed request.
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }
    }

    /**
     * Shows the empty view and hides the list and its refresh container, or the reverse; the
     * request methods call it with false before each request.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Stops only the indicator that belongs to the current mode; with loadMode -1 neither one
        // is touched.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }


    private void requestCurrentPage() {
        // Both branches send the orderSn field, but requestOrdersBySn is only used once a
        // non-empty keyword has been saved.
        if (useGJSaveSearchKey) {
            requestOrdersBySn(orderSn);
        } else {
            requestOrders();
        }
    }

    private void setupSearchHistory(String history) {

        String[] searchKeyWords;

        // An empty history splits into one empty string, so one blank suggestion is offered;
        // trailing empty parts after the final comma are dropped.
        searchKeyWords = history.split(",");
        // 使用现有的 android.R.layout.simple_dropdown_item_1line 布局提供视图
        // 每个项目将是包含一个TextView数组中的字符串
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, searchKeyWords);
        // Only the last 10 saved keywords are offered; new keywords are appended at the end, so
        // the newest ten stay visible.
        if (searchKeyWords.length > 10) {
            String[] newWords = new String[10];
            // Worked case: with 12 keywords, indices 2 to 11 are copied into newWords. This local
            // adapter is separate from the list's adapter field.
            System.arraycopy(searchKeyWords, searchKeyWords.length - 10, newWords, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, newWords);
        }
        // 将该适配器绑定
        search.setAdapter(adapter);
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // By the time this runs, the picked suggestion is in the search box, and
                // searchByKeyword reads it from there.
                searchByKeyword();
            }
        });
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied box hides the clear button and calls searchByKeyword, which with no text
            // only shows the empty-keyword toast.
            if (s.length() == 0) {
                search_clear.setVisibility(View.GONE);
                searchByKeyword();
            } else {
                search_clear.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void saveSearchHistory() {
        String historystring = "";
        String keyword = search.getText().toString().trim();
        historystring = searchHistory.getString("historykey", "");
        StringBuilder stringbuilder = new StringBuilder(historystring);
        if (!TextUtils.isEmpty(keyword)) {
            // Saving any non-empty keyword switches requestCurrentPage to the keyword request.
            useGJSaveSearchKey = true;
            stringbuilder.append(keyword + ",");
            // Duplicate check is a whole-entry match on ",keyword,", so a keyword that ends another
            // saved entry is still stored.
            if (!("," + historystring).contains("," + keyword + ",")) {
                SharedPreferences.Editor searchHistoryEditor = searchHistory.edit();
                searchHistoryEditor.putString("historykey", stringbuilder.toString());
                searchHistoryEditor.commit();
            }
        } else {
            useGJSaveSearchKey = false;
        }
    }

    private void searchByKeyword() {
        // The field is overwritten before the check, so searching with an empty box also clears
        // the filter used by later refreshes.
        orderSn = search.getText().toString().trim();
        if (TextUtils.isEmpty(orderSn)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            pageOffset = 0;
            hasSearchSet = true;
            loadMode = 2;
            saveSearchHistory();
            if (orders != null) {
                // Old rows are cleared and the adapter is told at once, so results from the
                // previous query are not shown while the new one loads.
                orders.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            // Runs on the main thread after the current UI work, like onRefresh, and sends the
            // first page with the new keyword.
            refreshLayout.post(new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    //下拉刷新
                    //上拉加载更多
                    refreshLayout.setLoading(false);
                    requestCurrentPage();
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            search.setText("");

        } else if (id == R.id.search) {
            searchByKeyword();


        } else if (id == R.id.rank_use_time_ll) {
            // Each click moves to the next sort state and reloads from offset 0; the icon changes
            // when the response arrives.
            sortCount++;
            updateSortOrder();
            onRefresh();
        }
    }

    private void updateSortOrder() {
        // Worked case: sortCount 0 gives ASC, 1 gives the empty string (no sort), 2 gives DESC,
        // and 3 gives ASC again. sortCount is incremented from -1 before use, so it is never
        // negative here.
        switch (sortCount % 3) {

            case 1:
                sortOrder = SORT_WAITING;
                break;
            case 2:
                sortOrder = SORT_DESC;
                break;
            case 0:
                sortOrder = SORT_ASK;
                break;
            default:
                sortOrder = SORT_WAITING;
                break;
        }

    }

    private void updateSortIcon() {
        // The normal icon stands for no sort, up for ASC and down for DESC; any other value falls
        // back to normal.
        switch (sortOrder) {
            case SORT_WAITING:
                useTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case SORT_ASK:
                useTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case SORT_DESC:
                useTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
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

    @Override
    public void onCheckDone() {
        // Called through the callback registered with JiaocheBudanLiChengActivity, and reloads the
        // first page in the current mode.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the callback registered in initViews, so the activity class no longer calls
        // onCheckDone on a fragment whose views are gone.
        JiaocheBudanLiChengActivity.setCallback((CheckCallback) null);
    }

}
