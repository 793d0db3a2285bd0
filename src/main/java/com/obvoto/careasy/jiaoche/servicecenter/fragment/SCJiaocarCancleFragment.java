/*
 * Shows a paged, searchable and sortable list of orders that the server returns for the status
 * CANCEL, loading 10-offset pages into a pull-to-refresh list. After the view is created, the code
 * binds the views, fills the search dropdown from saved history, adds the list header and attaches
 * listeners, in that order. Every load goes through fetchOrders, which sends offset, keyword and
 * sort; onRefresh and retryLoad restart at offset 0, while onLoadMore asks for the next page. The
 * shared fields requestType, offset and searching tell onDataLoaded whether to replace or append
 * the list and which indicator to stop. A list reload is also started by the three registered
 * broadcasts, by clearing the search text and by tapping the sort control.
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
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaoCheCheckListAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as click handler, refresh and load-more listener and HTTP callback, so all
 * these paths read and write the same request fields below.
 */
public class SCJiaocarCancleFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView, networkErrorView;
    private Button reloadNetButton, reloadButton;
    private View headerView;

    /**
     * Grows by 10 per load-more and goes back to 0 on refresh, search or retry; a failed or
     * offline load-more subtracts 10 again.
     */
    private int offset;//当前数据偏移量
    /**
     * -1 until the first request; 2 marks a full reload that replaces the list, 1 a load-more that
     * appends, and onDataLoaded and stopRefreshing branch on it.
     */
    private int requestType = -1;

    /**
     * Passed to the adapter when it is first created; each later clear or addAll here is followed
     * by notifyDataSetChanged.
     */
    private List<JiaoCheBean> orders;

    private JiaoCheCheckListAdapter2 adapter;
    private CancelReceiver receiver;
    
    private AutoCompleteTextView searchInput;
    private ImageButton clearSearchButton;
    private SharedPreferences historyPrefs;

    /**
     * True from initViews until the first response arrives; setUserVisibleHint only refreshes
     * while it is true.
     */
    private boolean initialized = false;
    /**
     * Lets a failed load-more show its server message once; it is set back to true only after a
     * page with data arrives.
     */
    private boolean canShowLoadError = true;
    /**
     * Sent as-is with each request; it becomes empty when the search box is emptied.
     */
    private String keyword = "";

    //过滤布局
    private LinearLayout filterLayout;
    //申请时间排序
    private LinearLayout applyTimeSortLayout;
    //申请时间排序图标
    private ImageView applyTimeSortIcon;

    /**
     * The three sort values that a tap on the sort control cycles through, sent as endTimeSort.
     */
    private final String emptySort = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    /**
     * 申请时间排序
     */
    private String endTimeSort = emptySort;
    /**
     * 点击排序次数
     */
    private int sortIndex = -1;

    /**
     * Set by doSearch and cleared when any response arrives; while set, onLoadMore does nothing.
     */
    private boolean searching;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // Runs on every view creation; the receiver is removed in onDestroy.
        registerFinishReceiver();
        return view;
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");
        // Without this, a recreated view would leave an earlier receiver registered as well.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new CancelReceiver();
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadSearchHistory();
        initData28();
        bindListeners();
    }

    /**
     * 初始化历史记录
     */
    private void loadSearchHistory() {
        // All history is kept as one comma-joined string under "historykey".
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);//保存到sharepreference
        String historykey = historyPrefs.getString("historykey", "");//获取历史记录字符串
        showSearchHistory(historykey);
    }

    /**
     * 显示搜索历史记录
     */
    private void showSearchHistory(String historykey){
        // An empty history splits into a single empty string, so the dropdown then holds one blank
        // entry. Only the last 10 entries, the newest ones, are shown.
        String[] hisArrays = historykey.split(",");
        ArrayAdapter<String> arr = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, hisArrays);
        // For example, with 13 entries, indices 3 to 12 are copied, giving the newest 10.
        if (hisArrays.length > 10) {
            String[] newArrays = new String[10];
            System.arraycopy(hisArrays, hisArrays.length - 10, newArrays, 0, 10);
            arr = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, newArrays);
        }
        searchInput.setAdapter(arr);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // The keyword field is overwritten before the check, so an empty box also leaves keyword
        // empty.
        keyword = searchInput.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // Clearing the list and notifying the adapter before the reload empties the old results at
        // once; onRefresh then sets requestType to 2.
        offset = 0;
        searching = true;
        saveSearchHistory();
        if (null != orders)
            orders.clear();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }



    /**
     * 保存历史数据
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String longhistory = historyPrefs.getString("historykey", "");

        // Each entry is appended with a trailing comma, e.g. "a,b," plus "c" gives "a,b,c,"; split
        // drops the empty string after the last comma.
        StringBuilder texts = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            texts.append(text).append(",");
            // The check is against the old stored string, so an entry already present is not saved
            // a second time. The match is on whole entries, so "ab" is still saved when "cab," is
            // stored.
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", texts.toString());
                editor.apply();
            }
        }
    }

    private void initViews(View view) {
        // When the soft keyboard hides, the search box loses focus.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {

            // 键盘弹出的回调
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("keyboard", "键盘显示 高度" + keyboardSize);
            }

            // 键盘隐藏的回调
            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("keyboard", "键盘隐藏 高度" + keyboardSize);
                searchInput.clearFocus();
            }
        });
        // Set here so that becoming visible in the pager can start a refresh before the first
        // response.
        initialized = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.lv_common);

        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated without a parent; initData28 adds it to the list once.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ddsy_driver);
        clearSearchButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        // With the button hidden, a search starts from the keyboard's search action or from
        // tapping a history entry.
        searchButton.setVisibility(View.GONE);

        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        applyTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeSortIcon = (ImageView) view.findViewById(R.id.rank_apply_time_image);

        filterLayout.setVisibility(View.VISIBLE);
        applyTimeSortLayout.setVisibility(View.VISIBLE);
        applyTimeSortLayout.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);


        // Emptying the box, by typing or by the clear button, reloads the list with no keyword;
        // other text changes send nothing until a search is started.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {

            searchInput.setText("");

        } else if (id == R.id.search) {

            doSearch();

        } else if (id == R.id.rank_apply_time_ll) {
            // The icon does not change here; updateSortIcon runs only after a successful response.
            sortIndex++;
            updateSortOrder();
            onRefresh();

        }
    }

    private void updateSortOrder(){
        // Cycles 0 to ASC, 1 to no sort, 2 to DESC; the fourth tap gives sortIndex 3, so ASC
        // again.
        switch (sortIndex % 3) {
            case 0:
                endTimeSort = sortAsc;
                break;
            case 1:
                endTimeSort = emptySort;
                break;
            case 2:
                endTimeSort = sortDesc;
                break;
            default:
                endTimeSort = emptySort;
                break;
        }
    }

    private void updateSortIcon(){
        // The case labels compile because the three fields are final with constant initializers.
        switch(endTimeSort) {
            case sortAsc:
                applyTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case emptySort:
                applyTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case sortDesc:
                applyTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeSortIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    private void initData28() {
        orders = new ArrayList<>();
        // The check keeps the header from being added twice to the same list.
        if (listView.getHeaderViewsCount() == 0){
            listView.addHeaderView(headerView);
        }
        Log.e("gac","initData");
    }

    //设置只允许当前页面刷新
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes when the page becomes visible, but only while initialized is still true, i.e.
        // before any response has come back.
        if (isVisibleToUser && initialized) {//viewpager获得焦点
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    /**
     * Same reset as onRefresh, except that it does not call setLoading(false).
     */
    private void retryLoad() {
        requestType = 2;
        offset = 0;
        // The Thread is only used as a Runnable; post runs its run method on the UI thread after
        // pending layout, and no new thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                fetchOrders();
            }
        }));
    }


    private void fetchOrders() {
        // When there is no network, no request is sent; the error view is shown and the indicator
        // is stopped.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyView(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);


            Map<String, String> params = new HashMap<>();
            // The offset goes as a string; status and customer type are fixed values, and keyword
            // and sort come from the fields.
            params.put("offset", "" + offset);
            params.put("orderCarStatus", "CANCEL");
            params.put("customerType", "GOV_COM");
            params.put("keyword", keyword);
            params.put("endTimeSort", endTimeSort);

            // The task's result comes back through onDataLoaded on this fragment.
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(2);
            Log.e("gac","Request Message");
            task.setCallback(this);
            task.execute(ApiUrls.pageReviewUrl, params);
        }else {
            networkErrorView.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                // A load-more is rolled back so the same page is asked for again, e.g. 20 becomes
                // 10.
                offset -= 10;
            }
            stopRefreshing();
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more is ignored until the search's first response has cleared the flag.
        if (searching) {
            return;
        }
        requestType = 1;
        // Successive load-mores request offsets 10, 20, 30 after a reload at 0.
        offset += 10;
        fetchOrders();
    }

    @Override
    public void onRefresh() {
        requestType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Clears any load-more indicator left from an earlier request before the reload.
                refreshLayout.setLoading(false);
                fetchOrders();
            }
        }));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Map<String, Object> result, Map<String, String> params) {
        try {
        // A response that comes back after the fragment is detached is dropped.
        if (!isAdded()) {
            return;
        }
        // From here on, becoming visible in the pager no longer triggers a refresh.
        initialized = false;
        searching = false;
        Log.e("RentJiaocarCancleFragme", "resultMAP:" + result);
        String status = (String) result.get("result");
        // A missing "result" throws here and is handled by the catch below.
        if (status.equals("success")) {
            Object model = result.get("model");
            // The model is reparsed from its string form; "list" holds the orders and "scopeMap"
            // is passed to the adapter.
            Map<String, Object> modelMap = JsonUtils.toMap(model.toString());
            String json = modelMap.get("list").toString();
            String scopeMap = (String)modelMap.get("scopeMap");

            final List<JiaoCheBean> orderListBeen = JsonUtils.fromJson(json,
                    new TypeToken<List<JiaoCheBean>>() {
                    });
            refreshLayout.setRefreshing(false);

            // An empty page clears the list on a reload but only shows a toast on a load-more; the
            // advanced offset is kept in that case.
            if (orderListBeen == null || orderListBeen.size() == 0) {
                if (requestType == 2) {
                    orders.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(getString(R.string.no_data));
                }

            } else {

                if (requestType == 2) {
                    orders.clear();
                    orders.addAll(orderListBeen);
                } else if (requestType == 1) {
                    orders.addAll(orderListBeen);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();

                } else {
                    // Created on the first non-empty page only, so scopeMap from later responses
                    // never reaches the adapter.
                    adapter = new JiaoCheCheckListAdapter2(getActivity(), orders, scopeMap);
                    listView.setAdapter(adapter);
                }


                canShowLoadError = true;
            }
            // An empty list swaps the list and refresh layout for the empty view, whose click
            // starts retryLoad.
            if (null == orders || orders.size() == 0) {
                showEmptyView(true);
            }
            stopRefreshing();
            updateSortIcon();


        } else {
            // A failed reload shows the empty view and the message; a failed load-more keeps the
            // list and shows the message only while canShowLoadError allows.
            if (requestType != 1) {
                showEmptyView(true);
                CommonUtils.showMessage(getActivity(), result.get("message").toString());
            } else if (canShowLoadError) {
                CommonUtils.showMessage(getActivity(), result.get("message").toString());
                canShowLoadError = false;
            }
            if (requestType == 1) {
                offset -= 10;
            }
            stopRefreshing();

        }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
        }
    }


    /**
     * The refresh layout is hidden too, so there is no pull gesture while empty; tapping the empty
     * view is the way to reload.
     */
    private void showEmptyView(boolean show){
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the indicator that matches the request is stopped; while requestType is still -1
     * neither is touched.
     */
    private void stopRefreshing() {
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
        // This removes the receiver registered in registerFinishReceiver. If the view is recreated
        // without the fragment being destroyed, the previous receiver is removed before a new one
        // is registered, so only the last one remains to be removed here.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 收到相关广播后刷新列表
     */
    private class CancelReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lets only these three actions through, and each one starts a full reload
            // from offset 0.
            String action = intent.getAction();
            if (action.equals("com.zkml.careasyapp.jiaochefinish")
                    || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish")
                    || action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }
}
