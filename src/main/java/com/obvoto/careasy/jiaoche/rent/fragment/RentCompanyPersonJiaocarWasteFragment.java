/*
 * Shows a server-paged list of orders with status WASTE for PERSON customers, ten rows per page,
 * filtered by a keyword typed into a search box whose past entries are kept in SharedPreferences.
 * After the view exists, onViewCreated wires the views, the history dropdown, the list header and
 * the listeners. Pull-to-refresh, load-more, search, clearing the box, becoming visible and three
 * broadcast actions all end in requestData. requestData sends offset, status and keyword through
 * HttpRequestTask2, and onResult replaces or appends jiaoCheList. The fields refreshMode and
 * offset are shared by every callback: refreshMode decides whether a result replaces or appends
 * and which spinner stops, and offset is rolled back when a load-more fails.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.adapter.JiaocheCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click, refresh, load-more and HTTP-result listener, so all paging state
 * lives in fields that these callbacks read and write on the UI thread.
 */
public class RentCompanyPersonJiaocarWasteFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private LinearLayout emptyView;
    private Button loadAgainNetButton;
    private RefreshLayout refreshLayout;//下拉刷新
    private ExtendedListView listView;
    /**
     * Holds -1 until the first request, 2 for a full reload and 1 for load-more. With any other
     * value, finishLoading stops no spinner and onResult neither replaces nor appends a non-empty
     * page.
     */
    private int refreshMode = -1; //刷新状态
    /**
     * Index of the first row requested. It is 0 after a reload and grows by 10 per load-more, so
     * two load-mores ask for offset 20. A failed load-more takes it back by 10.
     */
    private int offset;//默认刷新后从第一条数据开始
    private List<JiaoCheBean> jiaoCheList;//存放列表数据
    private JiaocheCheckAdapter adapter;
    private View headerView;
    private FinishReceiver finishReceiver;
    private Button loadAgainButton;
    private LinearLayout networkErrorLayout;
    /**
     * Set true in initViews and cleared by the first onResult. Until then, becoming visible
     * triggers a refresh.
     */
    private boolean initialized = false;
    private AutoCompleteTextView queryInput;
    private ImageButton clearButton;
    /**
     * Lets a failing load-more show its error toast only once, until a successful non-empty page
     * sets this back to true.
     */
    private boolean shouldShowError = true;
    /**
     * Sent with every request. search sets it only to non-empty trimmed text, and clearing the box
     * resets it to "".
     */
    private String keyword = "";
    private SharedPreferences sharedPreferences ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // The receiver is registered per view creation but guarded, so a recreated view does not
        // register it twice. onDestroy unregisters it.
        registerFinishReceiver();
        return view;
    }

    private void registerFinishReceiver() {
        if (finishReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.jiaochefinish");
        intentFilter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        finishReceiver = new FinishReceiver();
        getActivity().registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because loadSearchHistory and initList use queryInput, listView
        // and headerView, which it assigns.
        initViews(view);
        loadSearchHistory();
        initList();
        setListeners();
    }
    private void loadSearchHistory(){
/* 初始化sharedPreferences对象*/
        sharedPreferences = getActivity().getSharedPreferences( "key_search_history.xml",Context.MODE_PRIVATE);
        /* 获取保存的历史记录 传的值historykey 和 空串 为historykey的默认值*/
        String history = sharedPreferences.getString("historykey", "");
        // History is one comma-separated string, and each search appends an entry followed by a
        // comma.
        setupHistoryAdapter(history);
    }
    private void setupHistoryAdapter(String history){
        String[] hisArrays = history.split(",");
        ArrayAdapter<String> hisArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, hisArrays);
        //最多显示10条历史记录
        if(hisArrays.length>10){
            String[] newArrars= new String[10];
            System.arraycopy(hisArrays, hisArrays.length - 10, newArrars, 0, 10);
            hisArrayAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, newArrars);
        }
        queryInput.setAdapter(hisArrayAdapter);
        // Picking a history entry puts its text into the box, and then search runs with it.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                search();
            }
        });
    }

    /**
     * 查询操作
     */
    private void search(){
        keyword = queryInput.getText().toString().trim();
        // An empty or blank box shows a toast and sends no request, and the previous keyword stays
        // in place.
        if(TextUtils.isEmpty(keyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // The list is cleared and the adapter notified before the reload, so old results vanish
        // while the keyword request is in flight. onRefresh itself also resets offset and sets
        // mode 2.
        offset = 0;
        saveSearchHistory();
        if (jiaoCheList != null) {
            jiaoCheList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }
    private void saveSearchHistory(){
        // Re-reads the box instead of keyword, which gives the same trimmed text when called from
        // search.
        String text = queryInput.getText().toString().trim();
        //读取历史记录用于判断
        String longhistory = sharedPreferences.getString("historykey", "");
        // The builder starts from the stored string, so the new entry lands at the tail, which is
        // the part setupHistoryAdapter keeps.
        StringBuilder stringBuilder = new StringBuilder(longhistory);
        //要保存的进去，注意：字符串要以逗号结尾。因为我们显示历史记录的时候根据逗号才判断是否是一个历史记录的
        if (!TextUtils.isEmpty(text)) {
            stringBuilder = stringBuilder.append(text).append(",");
            // Matches the text as a whole entry to skip duplicates. A new entry that ends another
            // entry (for example "b" when "ab," is stored) is still saved.
            if(!("," + longhistory).contains("," + text + ",")) {
                // Only non-duplicate text is written. apply stores it in the background, and the
                // dropdown adapter built at startup is not rebuilt here.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("historykey", stringBuilder.toString());
                editor.apply();
            }
        }
    }

    private void initViews(View view) {
        // When the keyboard hides, focus is taken from the search box. Both events only log the
        // reported height.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                queryInput.clearFocus();
            }
        });
        // Lets setUserVisibleHint start a refresh from now until the first result arrives.
        initialized = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // The header is inflated without a parent, and initList adds it to the list once.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
        queryInput = view.findViewById(R.id.query);
        queryInput.setHint(R.string.hint_input_key_ds);
        clearButton = view.findViewById(R.id.search_clear);
        Button searchButton = view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so searches start from the keyboard search action or a
        // history pick. Its click handler is still wired.
        searchButton.setVisibility(View.GONE);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box, including one emptied by the clear button's setText(""), drops
                // the keyword and reloads from offset 0.
                if(TextUtils.isEmpty(s.toString())){
                    keyword = "";
                    onRefresh();
                }
            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果按钮的Id号等于 IME_ACTION_SEARCH时，处理相应逻辑代码
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search();
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.search_clear) {
            queryInput.setText("");

        } else if (i == R.id.search) {
            search();

        }
    }
    private void initList() {
        jiaoCheList = new ArrayList<>();
        // Guards against adding the header a second time if the list is set up again.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads each time this page becomes visible, but only while initialized is still true.
        if (isVisibleToUser && initialized) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        //空页面点击监听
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
    }
    /**
     * Same steps as onRefresh. Taps on the network-error layout, its retry button and the empty
     * view use it.
     */
    private void startRefresh() {
        refreshMode = 2;
        offset = 0;
        // post runs the Runnable on the UI thread. The Thread wrapper is only passed as a
        // Runnable, so its run executes there and no new thread starts.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    /**
     * 向服务器请求数据
     */
    private void requestData() {
        // Offline, the network-error layout is shown and no request is sent. A pending load-more
        // gives back its 10 so that a retry asks for the same page.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Clears any empty or error view before sending, so the list is visible while loading.
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", "" + offset);
            //请求废单列表
            params.put("orderCarStatus", "WASTE");
            params.put("customerType", "PERSON");
            params.put("keyword", keyword);
            // Request type 2 is set and this fragment is the callback, so the answer returns to
            // onResult.
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setRequestType(2);
            Log.e("gac", "Request Message");
            httpRequestTask2.setRequestCallback(RentCompanyPersonJiaocarWasteFragment.this);
            httpRequestTask2.execute(ApiUrls.pageReviewUrl,params);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            if (refreshMode == 1) {
                // For example, offset 20 becomes 10 again, which undoes the increment from
                // onLoadMore.
                offset -= 10;
            }
            finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // Mode 1 makes onResult append and makes finishLoading stop the load-more footer instead
        // of the refresh spinner.
        refreshMode = 1;
        // Offset is advanced before the request. It is rolled back if the request fails, but not
        // if it returns nothing.
        offset += 10;// 点加载更多后,偏移量增加10
        requestData();
    }

    @Override
    public void onRefresh() {
        // Full reload: mode 2 and offset 0. The current keyword is still sent, so a search filter
        // survives refreshes.
        refreshMode = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }


    @Override
    public void onResult(Map<String, Object> resultMap, Map<String, String> errorMap) {
        try {
            // A result can arrive after the fragment is detached, and calling getActivity or
            // getString then would fail, so it is dropped.
            if (!isAdded()) {
                return;
            }
            initialized = false;
            List<JiaoCheBean> dutyApplyBeanList;
            Log.e("PersonJiaocarWasteFragm", "resultMAP:" + resultMap);
            // On "success", the beans are parsed from model.list. Missing keys or bad JSON throw
            // and are handled in the catch block.
            String result = (String) resultMap.get("result");
            if (result.equals("success")) {
                String accidentListString = JsonUtils.parseMap(resultMap.get("model").toString()).get("list").toString();
                dutyApplyBeanList = JsonUtils.fromJson(accidentListString, new TypeToken<List<JiaoCheBean>>() {
                });
                refreshLayout.setRefreshing(false);
                // An empty page on reload clears the list, and the check further down then shows
                // the empty view. On load-more it only shows a no-data toast.
                if (dutyApplyBeanList == null || dutyApplyBeanList.size() == 0) {
                    if (refreshMode == 2) { // 如果当前是下拉刷新状态,清空集合
                        jiaoCheList.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // A reload replaces the rows and a load-more appends them. With mode -1,
                    // nothing changes.
                    if (refreshMode == 2) { // 如果当前是下拉刷新状态,清空集合
                        jiaoCheList.clear();
                        jiaoCheList.addAll(dutyApplyBeanList);
                    } else if (refreshMode == 1) {
                        jiaoCheList.addAll(dutyApplyBeanList);
                    }
                    // The adapter is made on the first non-empty result and holds jiaoCheList
                    // itself, so later changes to that list only need a notify.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new JiaocheCheckAdapter(getActivity(), jiaoCheList);
                        listView.setAdapter(adapter);
                    }
                    shouldShowError = true;
                }
            } else {
                // Failures outside load-more show the empty view and the server message every
                // time. Load-more failures toast only once, gated by shouldShowError.
                if (refreshMode != 1) {
                    setEmptyState(true);
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                } else if (shouldShowError) {
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                    shouldShowError = false;
                }
                if (refreshMode == 1) {
                    offset -= 10;
                }
                finishLoading();
                return;
            }
            // Reached only on success, so a reload that returns zero rows ends on the empty view.
            if (jiaoCheList == null || jiaoCheList.size() == 0) {
                setEmptyState(true);
            }
            finishLoading();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (refreshMode == 1) {
                offset -= 10;
            }
            finishLoading();
        }
    }

    /**
     * The empty state hides the refresh layout too, so pull-to-refresh is unavailable and a tap on
     * the empty view reloads instead.
     */
    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator that matches the current mode, so mode -1 stops neither.
     */
    private void finishLoading() {
        if (refreshMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView on the same activity.
        getActivity().unregisterReceiver(finishReceiver);
    }

    /**
     * 刷新广播接收者
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any of the three registered actions reloads the list from offset 0 with the current
            // keyword.
            if (action.equals("com.zkml.careasyapp.jiaochefinish") || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish") || action.equals("com.zkml.careasyapp.feidanfinish")) {
                //收到广播后 刷新页面
                onRefresh();
            }
        }
    }
}
