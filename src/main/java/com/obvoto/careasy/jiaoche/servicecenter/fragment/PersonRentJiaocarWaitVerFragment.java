/*
 * Shows a paged list of personal-customer vehicle return records fetched from the review page
 * endpoint. It supports pull-to-refresh, load-more in steps of 10, a keyword search box and a
 * comma-separated search history kept in shared preferences. onViewCreated wires the views,
 * history suggestions, list and listeners, then starts a refresh. Every refresh, load, search and
 * broadcast ends in requestData, whose asynchronous result arrives in onRequestResult. The shared
 * fields offset, requestType and searchName describe the request in flight and decide whether the
 * result replaces or extends jiaoCheList.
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

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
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
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonRentJiaocarWaitVerFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Registered against the host activity in onCreateView and unregistered in onDestroy, so it
     * lives as long as the fragment instance, not the view.
     */
    private JiaocheStatusReceiver statusReceiver; //接收状态改变广播的接收者
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadLayout;
    private Button reloadNetButton;
    private View headerView;
    /**
     * Row index of the first record requested; refreshes reset it to 0, each load-more adds 10,
     * and a failed load-more takes the 10 back.
     */
    private int offset = 0;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private List<JiaoCheBean> jiaoCheList;
    /**
     * Created lazily on the first non-empty result, so it stays null while every response is
     * empty.
     */
    private JiaocheCheckAdapter adapter;

    private Button reloadButton;//重新加载按钮
    private boolean loading = false;
    /**
     * Limits load-more error toasts to one until a non-empty page arrives and sets it back to
     * true.
     */
    private boolean isToast = true;

    /**
     * Lets rows trigger a full reload from offset 0 after an action on them.
     */
    private JiaoCheActionListener adapterCallback = new JiaoCheActionListener() {
        @Override
        public void onAction() {
            refreshData();
        }
    };


    private AutoCompleteTextView searchET;
    private ImageButton searchClearButton;
    private SharedPreferences preferences;
    /**
     * Keyword sent with each request; empty means no filter, and it changes only in search() or
     * when the box is cleared.
     */
    private String searchName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // The view can be recreated while this fragment instance survives, so registering only
        // when no receiver exists avoids a second registration of the same broadcasts.
        if (statusReceiver == null) {
            registerStatusReceiver();
        }
        return fragmentView;
    }

    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");
        statusReceiver = new JiaocheStatusReceiver();
        getActivity().registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: loadHistory needs searchET from initViews, and initList starts a refresh
        // that uses the refresh layout and list found there.
        initViews(view);
        loadHistory();
        initList();
        bindListeners();
    }

    private void loadHistory() {
        // History is one string of terms, each followed by a comma, e.g. "a,b,".
        preferences = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        String historykey = preferences.getString("historykey", "");
        setADapter(historykey);
    }

    private void setADapter(String hisroty) {
        // split drops trailing empty strings, so "a,b," yields two suggestions; an empty history
        // yields a single empty-string entry.
        String[] ci = hisroty.split(",");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, ci);
        // Only the last ten saved entries, the newest ones, are offered as suggestions.
        if (ci.length > 10) {
            String[] ci1 = new String[10];
            System.arraycopy(ci, ci.length - 10, ci1, 0, 10);
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, ci1);
        }
        searchET.setAdapter(adapter);
        // Picking a suggestion fills the box first, so search() reads the chosen term.
        searchET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }

    /**
     * 查询
     */
    private void search() {
        searchName = searchET.getText().toString().trim();//查询数据
        if (TextUtils.isEmpty(searchName)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // Starting again from the first page and emptying the visible list before the reload keeps
        // old results from showing under the new keyword.
        offset = 0;
        saveHistory();
        if (null != jiaoCheList) {
            jiaoCheList.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void saveHistory() {
        String history = searchET.getText().toString().trim();
        String longhistory = preferences.getString("historykey", "");
        // Worked example: with "a,b," stored, a search for "b" finds ",b," inside ",a,b," and
        // stores nothing, while "c" is stored as "a,b,c,".
        StringBuilder stringBuilder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(history)) {
            stringBuilder.append(history).append(",");
            String longhistory2 = stringBuilder.toString();
            // Whole-entry test on ",term," so a repeated search is not stored twice; a term that
            // ends another saved term is still stored.
            if (!("," + longhistory).contains("," + history + ",")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("historykey", longhistory2);
                editor.apply();
            }
        }
    }


    /**
     * 初始化view对象
     *
     * @param view
     */
    private void initViews(View view) {

        //监听键盘弹出、缩回
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {

                LogUtils.logJson("keyboard", "键盘显示 高度" + keyboardSize);

            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("keyboard", "键盘隐藏 高度" + keyboardSize);
                // Dropping focus when the keyboard closes takes the cursor out of the search box.
                searchET.clearFocus();

            }
        });


        loading = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        loadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);

        // Inflated without a parent so it can be added as a list header in initList.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        searchET = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchET.setHint(R.string.hint_input_key_ds);

        searchClearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so searches start from the keyboard's search action or a
        // suggestion pick; the click branch still handles it.
        searchButton.setVisibility(View.GONE);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, including through the clear button, drops the keyword and
                // reloads the unfiltered list; non-empty edits request nothing until a search is
                // submitted.
                if (TextUtils.isEmpty(s.toString())) {
                    searchName = "";
                    onRefresh();
                }
            }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            searchET.setText("");
        } else if (id == R.id.search) {
            search();
        }
    }

    /**
     * 1 means load-more and 2 means refresh; -1 holds only before the first request. It picks how
     * results merge, whether a failure rolls back offset and which indicator finishRefreshOrLoad
     * stops.
     */
    private int requestType = -1;

    /**
     * 初始化列表
     */
    private void initList() {
        if (jiaoCheList == null) {
            jiaoCheList = new ArrayList<>();
        }
        // Guard keeps a repeat call from adding a second header.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // Reattaches an adapter kept from an earlier view of this fragment instance; on first
        // creation the adapter is made in onRequestResult.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        onRefresh();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The no-network panel, the empty view and the reload button all restart from page one.
        loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        requestType = 2;
        offset = 0;
        // The posted Runnable's run executes on the UI thread when the layout's message queue
        // reaches it, so setRefreshing and the request start there.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));

    }

    private void requestData() {
        // Without a network no request is sent: the retry panel is shown, a failed load-more gives
        // back its 10-row step, and the indicator stops.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);

            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("offset", offset + "");
            // The status filter follows the global mode: "YES" asks for WAIT_RETURN_CHECK, "NO"
            // for END, and any other value, including null, stops with an error toast before
            // sending.
            if ("YES".equals(CarEasyApplication.mode)) {
                queryMap.put("orderCarStatus", "WAIT_RETURN_CHECK");
            } else if ("NO".equals(CarEasyApplication.mode)) {
                queryMap.put("orderCarStatus", "END");
            } else {
                showToast(getString(R.string.system_error));
                return;
            }
            queryMap.put("customerType","PERSON");
            queryMap.put("keyword",searchName);
            HttpRequestTask2 jieMingCheckRequest = new HttpRequestTask2(getActivity(), null);
            jieMingCheckRequest.setType(2);
            Log.e("request","Request Message");
            jieMingCheckRequest.setCallback(this);
            jieMingCheckRequest.execute(ApiUrls.pageReviewUrl, queryMap);
        } else {
            loadLayout.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                offset = offset - 10;
            }
            finishRefreshOrLoad();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances offset before requesting, e.g. from 0 to 10 for the second page; requestData or
        // onRequestResult subtracts the 10 again if that page fails.
        requestType = 1;
        offset = offset + 10;
        requestData();
    }


    @Override
    public void onRefresh() {
        // Runs the same steps as refreshData and also serves as the pull-to-refresh callback,
        // called as well by search, text clearing and broadcasts.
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


    @Override
    public void onRequestResult(Map<String, Object> resultMAP, Map<String, String> headMap) {
        try {
            // Results can arrive after the fragment is detached; returning early avoids touching
            // the activity and views then.
            if (!isAdded()) {
                return;
            }
            loading = false;
            Log.e("PersonRentJiaocarWaitVe","resultMAP:"+resultMAP);
            if (resultMAP.get("result").equals("success")) {
                // Expects "model" to be a JSON object whose "list" field holds the records; a
                // missing field throws and lands in the catch, which only stops the indicator.
                List<JiaoCheBean> list = JsonUtils.fromJson(JsonUtils.parseMap(resultMAP.get("model").toString()).get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                });
                refreshLayout.setRefreshing(false);
                if (null != list && list.size() != 0) {
                    // A refresh replaces the list contents and a load-more appends, e.g. offset 10
                    // adds records 11 to 20 after the first ten.
                    if (requestType == 2) {
                        jiaoCheList.clear();
                        jiaoCheList.addAll(list);
                    } else if (requestType == 1) {
                        jiaoCheList.addAll(list);
                    }
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    } else {
                        /**
                         * 初始化adapter
                         */
                        adapter = new JiaocheCheckAdapter(getActivity(), jiaoCheList, adapterCallback);
                        listView.setAdapter(adapter);
                    }
                    isToast = true;
                } else {
                    // An empty refresh clears the list, while an empty load-more keeps the rows
                    // and only toasts that there is no more data; offset keeps its advanced value
                    // here.
                    if (requestType == 2) {
                        jiaoCheList.clear();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                // Shows the empty view whenever the list ends up empty after a successful
                // response.
                if (null == jiaoCheList || jiaoCheList.size() == 0) {
                    showEmptyState(true);
                }
            } else {
                // On failure a load-more gives back its offset step and toasts at most once per
                // run of failures, while a refresh switches to the empty view and always toasts
                // the server message.
                if (requestType == 1) {
                    offset = offset - 10;
                }
                if (requestType != 1) {
                    showEmptyState(true);
                    CommonUtils.showToast(getActivity(), resultMAP.get("message").toString());
                } else if (isToast) {
                    CommonUtils.showToast(getActivity(), resultMAP.get("message").toString());
                    isToast = false;
                }
            }
            finishRefreshOrLoad();
        } catch (Exception e) {
            e.printStackTrace();
            finishRefreshOrLoad();
        }
    }

    /**
     * 显示或隐藏列表默认界面
     *
     * @param hasEmptyState
     */
    private void showEmptyState(boolean hasEmptyState) {
        // The refresh layout is hidden too, so pull-to-refresh is unavailable in the empty state
        // and the empty view's click handler is the way to reload.
        emptyView.setVisibility(hasEmptyState ? View.VISIBLE : View.GONE);
        listView.setVisibility(hasEmptyState ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(hasEmptyState ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Closes any dialog the adapter still has open before the fragment goes away.
            adapter.dismissDialog();
        }
        // Matches the registration made on the activity in onCreateView.
        getActivity().unregisterReceiver(statusReceiver);
    }

    /**
     * 结束刷新或者加载
     */
    private void finishRefreshOrLoad() {
        // Stops only the indicator matching the request kind; with requestType still -1 neither is
        // stopped.
        if (requestType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private class JiaocheStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Any of the three actions in the filter triggers a reload from the first page.
            if (action.equals("com.zkml.careasyapp.jiaochefinish") ||
                    action.equals("com.zkml.careasyapp.deletehaipaichecarfinish") ||
                    action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }
}
