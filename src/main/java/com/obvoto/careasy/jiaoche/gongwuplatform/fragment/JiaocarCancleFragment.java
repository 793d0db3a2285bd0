/*
 * Shows a paged list of cancelled orders fetched from the server, with key search, saved search
 * history and a three-state sort on a time column. Pull-to-refresh, load-more, search, sort
 * clicks, taps on the empty or error views and three broadcasts all lead into onRefresh, onLoad or
 * reloadData. These set requestMode and offset and then call requestData, whose asynchronous
 * answer arrives in onRequestResult. The callback reads requestMode to decide whether to replace
 * or append to jiaoCheList and which indicator to stop, and it rolls offset back by 10 when a
 * load-more fails. The adapter is built on the first non-empty result and wraps the same list
 * object.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.adapter.JiaocheOrderAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已取消
 */
public class JiaocarCancleFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback,RefreshLayout.OnLoadListener{
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private JiaocheOrderAdapter2 adapter;
    private ImageButton clearButton;
    private AutoCompleteTextView searchInput;
    private Button searchButton;
    /**
     * Start of the page sent to the server. It grows by 10 per load-more, is reset to 0 by a
     * refresh or search, and drops by 10 when a load-more fails so the next attempt asks for the
     * same page again.
     */
    private int offset;
    /**
     * Stays -1 until initData19 sets it. A value of 2 marks a full refresh, which replaces the
     * list and stops the spinner. A value of 1 marks a load-more, which appends and stops the
     * loading footer.
     */
    private int requestMode = -1;
    /**
     * Cleared and refilled in place, never reassigned, because the adapter is built on this same
     * list object.
     */
    private List<JiaoCheBean> jiaoCheList;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    private View headerView;
    private Button reloadButton;
    private Button reloadNetButton;

    /**
     * Is true from view setup until the first handled response, so the page refreshes on becoming
     * visible if it has no data yet.
     */
    private boolean needRefresh = false;

    //结束页面
    private FinishReceiver finishReceiver;

    /**
     * Starts a reload from the first page when any of the three actions registered in
     * registerFinishBroadcast arrives.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.zkml.careasyapp.jiaochefinish") || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish") || action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }


    //查询相关
    private LinearLayout filterLayout;
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeIcon;
    /**
     * Allows only one failure toast for load-more. It is set back to true only by a successful,
     * non-empty result.
     */
    private boolean errorTipsFlag = true;
    /**
     * Sent as orderSn, and an empty value means no key filter.
     */
    private String key = "";
    private final String KEY_EMPTY="";
    private final String KEY_ASC="ASC";
    private final String KEY_DESC="DESC";
    /**
     * Sent as endTimeSort, and an empty value leaves the order to the server.
     */
    private String applyTimeRankingKey = KEY_EMPTY;
    /**
     * Starts at -1 so the first click brings it to 0, which maps to ascending.
     */
    private int applyTimeRankingClickCount = -1; // 申请时间-点击排序点击计数
    /**
     * Is true from doSearch until a response or the offline branch. While it is true, onLoad does
     * nothing, so a load-more cannot append to a list that a search is replacing.
     */
    private boolean search = false; // 是否查询中

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // The receiver is registered on the activity here, once per fragment, and unregistered in
        // onDestroy. Keep these two calls paired, or the activity keeps a receiver pointing at a
        // dead fragment.
        if (finishReceiver == null) {
            registerFinishBroadcast();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The refresh runs only when the page becomes visible and no response has been handled
        // yet.
        if(isVisibleToUser && needRefresh){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void registerFinishBroadcast() {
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
        // initViews must run first: readSearchHistory sets an adapter on searchInput, and
        // initData19 uses listView and headerView, all of which it looks up.
        initViews(view);

        readSearchHistory();

        initData19();
        bindListeners();
    }

    /**
     * 读取本地查询历史
     * */
    private SharedPreferences historyPrefs;
    private void readSearchHistory() {
        // History is one comma-separated string under "historykey", the same key saveSearchHistory
        // writes.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        fillHistoryDropdown(history);
    }

    private  void fillHistoryDropdown(String history){
        // A stored string ends with a comma, and split drops trailing empty parts, so "a,b," gives
        // two entries. An empty history gives a single empty entry.
        String[] array = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,array);
        // Caps the dropdown at the last 10 entries, which are the newest saved. For example, 14
        // entries show entries 4 to 13.
        if (array.length>10){
            String[] strings = new String[10];
            System.arraycopy(array,array.length - strings.length, strings,0,strings.length);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,strings);
        }

        searchInput.setAdapter(adapter);
        // Picking an entry runs doSearch at once, which reads the text now in the box.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });
    }

    /**
     * 查询
     * */
    private void doSearch() {
        // An empty box still overwrites key with "" before returning, but it starts no request.
        key = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // A search always restarts from the first page and blocks load-more until its response
        // arrives.
        offset = 0;
        search = true;

        saveSearchHistory();

        // Old rows are cleared and the adapter notified so they vanish before the new result comes
        // back.
        if(jiaoCheList!=null)
            jiaoCheList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * 保存查询历史（去重）
     *
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String history = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(history);
        // Worked case with stored "a,b,": text "b" gives ",a,b," which contains ",b,", so nothing
        // is written. Text "c" writes "a,b,c,". The dropdown is only rebuilt from storage in
        // onViewCreated, so a new entry shows up there after the view is created again.
        if (!TextUtils.isEmpty(text)){
            builder.append(text).append(",");
            // Saves only when the exact text is not already a whole entry in the stored
            // string. Otherwise the entry is appended to the end along with its comma.
            if (!(","+history).contains(","+text+",")){
                SharedPreferences.Editor edit = historyPrefs.edit();
                edit.putString("historykey",builder.toString());
                edit.apply();
            }
        }
    }

    private void initViews(View view) {
        // When the keyboard hides, focus is cleared from the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("keyboard", "键盘显示 高度"+keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("keyboard", "键盘隐藏 高度"+keyboardSize);
                searchInput.clearFocus();
            }
        });



        //       <----- 数据初始化 ----->
        needRefresh = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // The header is inflated with no parent and added to the list only in initData19.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);

        //       <----- 搜索 ----->
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ds);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        searchButton = (Button) view.findViewById(R.id.search);

        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        applyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeIcon = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        filterLayout.setVisibility(View.VISIBLE);
        applyTimeLayout.setVisibility(View.VISIBLE);
        applyTimeLayout.setOnClickListener(this);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        //隐藏搜索按钮
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, searches start from the keyboard search action or a history
        // pick, though onClick still handles the button id.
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
                // Emptying the box, by hand or with the clear button, drops the key filter and
                // reloads the full list from the first page.
                if (TextUtils.isEmpty(s.toString())){

                    key = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        //       <----- 搜索 ----->
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            searchInput.setText("");
        } else if (id == R.id.search) {
            doSearch();
        } else if (id == R.id.rank_apply_time_ll) {
            // Worked cycle: clicks bring the count to 0, 1, 2, 3, which give ASC, empty, DESC,
            // ASC, and each click reloads the first page.
            applyTimeRankingClickCount++;
            updateRankTimeTextAndIconLayout();
            onRefresh();
        }
    }

    /**
     * 按点击次数切换排序方式（升序、默认、降序循环）
     */
    private void updateRankTimeTextAndIconLayout() {
        // The count starts at -1 and is always raised before this call, so the remainder here is
        // 0, 1 or 2.
        switch (applyTimeRankingClickCount%3){
            case 0:
                applyTimeRankingKey = KEY_ASC; // 顺序
                break;
            case 1:
                applyTimeRankingKey = KEY_EMPTY; // 默认
                break;
            case 2:
                applyTimeRankingKey = KEY_DESC; // 逆序
                break;
            default:
                applyTimeRankingKey = KEY_EMPTY; // 默认
        }
    }

    /**
     * 更新排序图标
     */
    private void updateRankTimeIconLayout() {

        // Only onRequestResult calls this, after a success, so the icon changes when a response is
        // handled and not at the moment of the click.
        switch (applyTimeRankingKey) {
            case KEY_EMPTY:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case KEY_ASC:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case KEY_DESC:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    /**
     * Sends no request itself; it only prepares the list, header and mode so the first response is
     * treated as a refresh.
     */
    private void initData19() {
        if (jiaoCheList == null) {
            jiaoCheList = new ArrayList<>();
        }
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // A view created again gets the adapter built on the earlier view, which keeps this list.
        if (adapter != null) {
            // The adapter already wraps jiaoCheList, so rows from before the view was created
            // again show up without a request.
            listView.setAdapter(adapter);
        }
        Log.e("gac", "initData");
        requestMode = 2;
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * Same reset as onRefresh, except that the loading footer is left as it is.
     */
    private void reloadData() {
        requestMode = 2;
        offset = 0;
        // post runs the Runnable later on the UI thread. The Thread object only passes run()
        // through and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // For example, the second page sends offset "10" with status CANCEL and the current
            // key and sort.
            params.put("offset", "" + offset);
            params.put("orderCarStatus", "CANCEL");
            params.put("orderSn", key);
            params.put("endTimeSort", applyTimeRankingKey);

            // The response comes back to onRequestResult, since this fragment is the callback.
            HttpRequestTask2 stringHttpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            stringHttpRequestTask2.setRequestType(2);
            Log.e("gac", "Request Message");
            stringHttpRequestTask2.setCallback(this);
            stringHttpRequestTask2.execute(ApiUrls.restituteCheckPageUrl, params);
        } else {
            // With no network, no request is sent and the indicator of the current mode is stopped.
            networkErrorView.setVisibility(View.VISIBLE);
            search = false;
            if (requestMode == 1) {
                // onLoad had already added 10, so it is taken back here, as no page was fetched.
                offset -= 10;
            }
            stopRefreshing();
        }
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        if(search == false) {
            requestMode = 1;
            // The step of 10 matches the amount every failure path subtracts.
            offset += 10;
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and also stops the loading footer, so a refresh cannot leave a
        // load-more indicator running.
        requestMode = 2;
        offset = 0;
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
    public void onRequestResult(Map<String, Object> resultMap, Map<String, String> headerMap) {
        try {
            // A response that arrives after the fragment is detached is dropped, and needRefresh,
            // search and the indicators stay unchanged.
            if(!isAdded()){
                return;
            }
            needRefresh = false;
            search = false;
            Log.e("JiaocarCancleFragment", "resultMAP:" + resultMap);

            // Any result other than "success" takes the error branch. A missing field throws here
            // or below and ends in the catch block.
            if (((String) resultMap.get("result")).equals("success")) {
                Map modelMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
                String listJsonStr = modelMap.get("list").toString();
                // scopeMap is used only when the adapter is first built, so its values from later
                // responses are not applied.
                String scopeMap = (String) modelMap.get("scopeMap");
                List<JiaoCheBean> temp = JsonUtils.fromJson(listJsonStr, new TypeToken<List<JiaoCheBean>>() {
                });

                refreshLayout.setRefreshing(false);
                // Worked case: a refresh returning 5 rows replaces the list with 5, and a
                // following load-more returning 10 appends, giving 15.
                if (temp != null && temp.size() != 0) {
                    if (requestMode == 2) {
                        jiaoCheList.clear();
                        jiaoCheList.addAll(temp);
                    } else if (requestMode == 1) {
                        jiaoCheList.addAll(temp);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {

                        adapter = new JiaocheOrderAdapter2(getActivity(), jiaoCheList, scopeMap);
                        listView.setAdapter(adapter);
                    }
                    errorTipsFlag = true;
                } else {
                    // An empty page clears the list on a refresh. On a load-more it only shows a
                    // toast and leaves offset raised.
                    if (requestMode == 2) {
                        jiaoCheList.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                // Whenever the list ends up empty, the empty view replaces the list and refresh
                // layout.
                if (jiaoCheList == null || jiaoCheList.size() == 0) {
                    showEmptyState(true);
                }
                stopRefreshing();

                updateRankTimeIconLayout();
            } else {
                // A failed refresh shows the empty view and the server message. A failed load-more
                // rolls offset back and shows the message only once until a later success.
                if (requestMode != 1) {
                    showEmptyState(true);
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                } else {
                    offset -= 10;
                    if (errorTipsFlag) {
                        CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                        errorTipsFlag = false;
                    }
                }
                stopRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (requestMode == 1) {
                offset -= 10;
            }
            stopRefreshing();
        }
    }

    /**
     * Hiding the refresh layout also removes the pull gesture while the page is empty. Tapping the
     * empty view then reloads through reloadData.
     */
    private void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the indicator of the current mode is stopped. With requestMode still -1, neither is
     * touched.
     */
    private void stopRefreshing() {
        if (requestMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(finishReceiver);
        if(adapter != null) {
            // dismissDialog runs only if a successful non-empty response has built the adapter.
            adapter.dismissDialog();
        }

    }

}
