/*
 * Shows a paged list of voided orders for individual customers, with keyword search,
 * pull-to-refresh and load-more. Each load sends the current offset and keyword through
 * HttpRequestTask2, and onResponse merges the returned page into dataList, which backs the list
 * adapter. The shared loadMode field records whether the pending request is a refresh or a
 * load-more, and decides how a page is merged, which spinner stops and whether offset is stepped
 * back on failure. Search terms are kept as a comma-joined string in SharedPreferences and offered
 * as suggestions. Certain broadcasts and becoming visible also trigger a refresh.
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
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人作废订单列表
 *
 */

public class PersonJiaocarWasteFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private Button reloadButton;
    private Button reloadNetButton;
    private ImageButton clearButton;
    private View headerView;
    private AutoCompleteTextView queryInput;
    /**
     * Cleared and refilled in place rather than replaced, and this same instance is handed to the
     * adapter when it is first created.
     */
    private List<JiaoCheBean> dataList;


    /**
     * Start index of the requested page, in steps of 10: 0 on refresh, 10, 20 and so on for each
     * load-more, and stepped back by 10 when a load-more fails or returns nothing.
     */
    private int offset;
    private JiaocheListAdapter adapter;

    private static final int ACTION_LOAD_MORE = 1; //加载更多的常量标志
    private static final int ACTION_REFRESH = 2; //刷新数据的标志
    /**
     * Stays -1 until the first refresh or load-more, and stopRefreshing does nothing while it has
     * that value.
     */
    private int loadMode = -1; //当前的操作 （是刷新数据还是加载更多）

    /**
     * Set true in initViews and cleared by the first handled response, so becoming visible
     * triggers a refresh only until one response has arrived.
     */
    private boolean loading = false;//正在加载

    private SharedPreferences mPrefs;//保存搜索历史
    private FinishReceiver mReceiver;// 广播接收器
    /**
     * 设置只提示一次加载更多的数据是不是空的toast
     */
    private boolean isTiShi = true;

    /**
     * Sent with every request, including load-more pages, so paging continues within the current
     * search.
     */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // The receiver is registered on the first view creation only, so it pairs with the single
        // unregistration in onDestroy.
        if (mReceiver == null) {
            registFinishReceiver();
        }
        return view;
    }

    /**
     * 注册广播，收到相关广播时刷新列表
     */
    private void registFinishReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // These three actions must match the ones FinishReceiver checks, or a matching broadcast
        // would be delivered and ignored.
        intentFilter.addAction("com.zkml.careasyapp.jiaochefinish");
        intentFilter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        mReceiver = new FinishReceiver();
        // Registered on the activity and removed in onDestroy, so the receiver lives as long as
        // this fragment.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: it finds queryInput, which initSearch needs, and listView and
        // headerView, which initListView needs.
        initViews(view);
        initSearch();
        initListView();
        initListeners();
    }

    /**
     * 初始化搜索状态，设置搜索相关
     */
    private void initSearch() {
        mPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        // The same key is written by saveHistory.
        String history = mPrefs.getString("historykey", "");
        setHistoryAdapter(history);
    }

    private void setHistoryAdapter(String history) {
        // Empty entries at the end are dropped, so "a,b," gives ["a","b"], while an empty history
        // gives one empty string.
        String[] split = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, split);
        // Only the 10 newest entries are offered, since saveHistory appends new terms to the end.
        if (split.length > 10) {
            String[] newArray = new String[10];
            // With 12 entries this copies indices 2 to 11, the ten newest.
            System.arraycopy(split, split.length - 10, newArray, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, newArray);
        }
        // 自动提示
        queryInput.setAdapter(adapter);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // performSearch reads the text from the box, not the clicked item.
                performSearch();
            }
        });

    }

    /**
     * 对输入框中的内容进行搜索
     */
    private void performSearch() {
        // Stored in the field before the empty check, so later loads use whatever was typed.
        keyword = queryInput.getText().toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        //保存搜索历史
        saveHistory();
        //清空原搜索结果
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        //重新加载列表数据
        onRefresh();
    }

    /**
     * 将输入的关键字保存到历史列表中
     */
    //保存记录
    private void saveHistory() {
        //获取到输入框的值
        String query = queryInput.getText().toString().trim();
        //获取到之前搜索过的值
        String longhistory = mPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(query)) {
            // New terms go to the end, so history "a,b," with query "c" becomes "a,b,c,".
            builder.append(query).append(",");
            // The duplicate check matches the text as a whole entry, so "ab," does not count as
            // containing "b". A repeat is not moved to the end.
            if (!("," + longhistory).contains("," + query + ",")) {
                SharedPreferences.Editor edit = mPrefs.edit();
                edit.putString("historykey", builder.toString()); //将搜索过的值重新保存
                edit.apply();
            }
        }
    }


    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                // Dropping focus when the keyboard closes stops the suggestion list from staying
                // attached to the box.
                queryInput.clearFocus();
            }
        });
        // Lets setUserVisibleHint trigger the first load.
        loading = true;
        //下拉刷新组件
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        //列表
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet) ;
        // Inflated without a parent, so it is only attached when initListView adds it to the list.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        queryInput.setHint(R.string.hint_input_key_ds);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);

        Button searchButton = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so searches start from the keyboard search action or a suggestion;
        // its click branch in onClick stays wired.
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
                String text = s.toString();
                //内容为空，重新加载数据
                if (TextUtils.isEmpty(text)) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 对搜索按钮和X按钮进行点击的响应
     *
     * @param v 点击的view
     */
    //点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // The text watcher sees the empty text and reloads without a keyword.
            queryInput.setText("");
        } else if (id == R.id.search) {
            performSearch();
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        dataList = new ArrayList<>();
        // Adds the header only if the list has none, so it never appears twice.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
    }

    /**
     * 控制当fragment显示的时候刷新
     *
     * @param isVisibleToUser 是不是显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes on becoming visible only while no response has been handled yet.
        if (isVisibleToUser && loading) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The network error layout, its reload button and the empty view all retry the same way,
        // as a fresh first-page load.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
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
     * 重新加载数据
     */
    private void retryLoad() {
        // Mirrors onRefresh.
        loadMode = ACTION_REFRESH;
        offset = 0;
        // post runs the Runnable on the UI thread; the Thread object is used only as a Runnable
        // and is never started, so loadData runs on the main thread.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no network the error layout is shown and the current spinner is stopped.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Hides both the empty view and the network error layout before the request, so a
            // retry clears the old state.
            setEmptyVisible(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            //请求参数
            Map<String, String> paramsMap = new HashMap<>();
            // The server gets the offset as a decimal string.
            paramsMap.put("offset", offset + "");
            paramsMap.put("orderCarStatus", "WASTE"); //获取作废
            paramsMap.put("customerType", "PERSON"); //个人客户
            paramsMap.put("keyword",keyword);

            HttpRequestTask2 timeTask = new HttpRequestTask2(getActivity(), null);
            timeTask.setRequestMode(2);
            Log.e("gac", "Request Message");
            //请求数据
            timeTask.setCallback(this);
            timeTask.execute(ApiUrls.pageReviewUrl, paramsMap);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            // Undoes the step onLoadMore made, so the next attempt asks for the same page.
            if (loadMode == ACTION_LOAD_MORE) {
                offset = offset - 10;
            }
            stopRefreshing();
        }
    }


    @Override
    public void onLoadMore() {
        loadMode = ACTION_LOAD_MORE;
        // From offset 20 this requests the page starting at 30.
        offset = offset + 10;
        loadData();
    }

    /**
     * 下啦刷新的时候触发
     */
    @Override
    public void onRefresh() {
        loadMode = ACTION_REFRESH;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));

    }

    @Override
    public void onResponse(Map<String, Object> resultMap, Map<String, String> resultHeader) {
        try {
            // A response arriving after the fragment is detached is dropped without changing any
            // state.
            if (isAdded()) {
                loading = false;
                Log.e("PersonJiaocarWasteFragm", "resultMAP:" + resultMap);
                // A missing result makes equals throw, which ends in the catch block below.
                String result = (String) resultMap.get("result");
                //请求成功
                if (result.equals("success")) {
                    // The page is nested as model, then list, inside the response.
                    String model = resultMap.get("model").toString();
                    Map<String, Object> modelMap = JsonUtils.parseToMap(model);
                    String listJson = modelMap.get("list").toString();
                    List<JiaoCheBean> dataListTemp = JsonUtils.fromJson(listJson, new TypeToken<List<JiaoCheBean>>() {
                    });
                    // Stops the pull-to-refresh spinner for either mode; stopRefreshing below also
                    // ends the load-more indicator.
                    refreshLayout.setRefreshing(false);
                    if (dataListTemp != null && dataListTemp.size() != 0) {
                        //刷新数据
                        if (loadMode == ACTION_REFRESH) {
                            dataList.clear();
                            dataList.addAll(dataListTemp);
                        } else if (loadMode == ACTION_LOAD_MORE) {
                            //加载更多
                            dataList.addAll(dataListTemp);
                        }
                        //更新列表
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new JiaocheListAdapter(getActivity(), dataList);
                            listView.setAdapter(adapter);
                        }
                        // A successful page re-arms the one-time load-more failure message.
                        isTiShi = true;
                    } else {//数组中数据为空
                        // An empty first page must clear the old rows, or the previous results
                        // would stay on screen under a new keyword. An empty later page keeps what
                        // is shown, steps the offset back and reports that there is no more data.
                        if (loadMode == ACTION_REFRESH) {
                            dataList.clear();
                        } else {
                            offset = offset - 10;
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // Shows the empty view whenever no rows remain, including after an empty first
                    // page.
                    if (dataList == null || dataList.size() == 0) {
                        setEmptyVisible(true);
                    }
                    stopRefreshing();

                } else {//请求没有成功
                    // A failed refresh always shows the server message and the empty view; a
                    // failed load-more shows the message only once until a page succeeds.
                    if (loadMode != ACTION_LOAD_MORE) {
                        setEmptyVisible(true);
                        CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());

                    } else if (isTiShi) {
                        CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                        isTiShi = false;
                    }
                    if (loadMode == ACTION_LOAD_MORE) {
                        // Rolls back the load-more step so the failed page is requested again next
                        // time.
                        offset = offset - 10;
                    }
                    stopRefreshing();

                }
            }
        } catch (Exception e) {
            // Covers missing keys, failed casts and JSON parse errors in the response.
            e.printStackTrace();
            //转换异常
            showToast(getString(R.string.system_error));
            stopRefreshing();
        }
    }

    /**
     * 设置列表数据显示还是空数据显示
     *
     * @param emptyVisible 设置可见还是不可见
     */
    private void setEmptyVisible(boolean emptyVisible) {
        // The empty view and the list with its refresh layout are always shown opposite each
        // other.
        emptyView.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
        listView.setVisibility(emptyVisible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(emptyVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止刷新的动画
     */
    private void stopRefreshing() {
        // Stops the refresh spinner or the load-more indicator, depending on which request was
        // made.
        if (loadMode == ACTION_REFRESH) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == ACTION_LOAD_MORE) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * Refreshes the list from page zero when one of the registered broadcasts arrives.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zkml.careasyapp.jiaochefinish")
                    || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish")
                    || action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onCreateView.
        getActivity().unregisterReceiver(mReceiver);
    }

}
