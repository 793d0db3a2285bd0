/*
 * Shows a paged list of voided handover records (orderCarStatus WASTE), with keyword search, a
 * three-state sort toggle, pull-to-refresh and load-more. onRefresh, onLoadMore and reloadData set
 * the shared loadMode and offset, then call requestData, which sends one HttpRequestTask2. Its
 * callback, onResponse, either replaces jiaocheList (mode 2) or appends to it (mode 1); the
 * adapter shares that list, and stopRefreshing ends the indicator for the same mode. The first
 * load is deferred: initViews sets pendingRefresh, and a page that becomes visible with it set
 * calls onRefresh until a response clears it. Searches are stored in SharedPreferences as a
 * comma-separated history, and three broadcast actions registered on the activity each trigger a
 * refresh.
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheCheckAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已作废交车列表fragment
 */
public class SCJiaocarWasteFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private LinearLayout emptyView;
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private View headerView;

    /**
     * Item offset sent to the server. It is 0 for a refresh, reload or search, and each load-more
     * adds 10 to it.
     */
    private int offset;

    /**
     * Request mode read by onResponse and stopRefreshing: 2 means refresh or reload (replace the
     * list), 1 means load more (append), and -1 means no request has been made yet.
     */
    private int loadMode = -1;


    /**
     * Backing list passed to the adapter when the adapter is created, so clear/addAll followed by
     * notifyDataSetChanged updates the rows on screen.
     */
    private List<JiaoCheBean> jiaocheList;
    private JiaocheCheckAdapter2 adapter;
    private LinearLayout loadFailLayout;
    //新接收广播
    private WasteStatusReceiver receiver;
    private Button loadAgainButton;

    //*****************搜索**************
    //请输入检索关键字
    private AutoCompleteTextView queryInput;
    //清除检索框中内容的按钮
    private ImageButton clearButton;
    //搜索关键字 首次或者清空筛选框的时，关键字为空
    private String keyword = "";
    /**
     * A final field with a literal initializer is a compile-time constant, so it can serve as a
     * case label in updateSortIcon; sortAsc and sortDesc rely on the same rule.
     */
    private final String emptyString = "";
    //搜索历史
    private SharedPreferences historyPrefs;
    private Button loadAgainNetButton;

    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    /**
     * Sent as confirmEndTimeSort. It is either "ASC", "DESC" or empty; empty leaves the order to
     * the server.
     */
    private String sortOrder = "";
    private ImageView rankImage;
    private LinearLayout rankLayout;
    /**
     * Starts at -1, so the first click on the sort layout makes it 0, which selects ASC.
     */
    private int sortClickCount = -1;

    /**
     * 筛选布局
     */
    private LinearLayout filterLayout;

    /**
     * 下拉刷新处理流程的控制标志位：下拉刷新必须初始化数据，然而这个fragment不是最初显示的fragment，所以用这个变量保存一下
     */
    private boolean pendingRefresh = false;
    /**
     * is allowed to let toast to be prompted
     */
    private boolean toastAllowed = true;
    /**
     * Set by search() and cleared by any response or by a request made without a network. While it
     * is true, onLoadMore does nothing, so a page of old results cannot be appended to new search
     * results.
     */
    private boolean searching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        if (receiver == null) {
            registerStatusReceiver();
        }
        return view;
    }

    /**
     * Registered against the activity in the first onCreateView and unregistered in onDestroy. A
     * new view without a destroy in between keeps the existing receiver.
     */
    private void registerStatusReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.jiaochefinish");
        intentFilter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        receiver = new WasteStatusReceiver();
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Order matters: initViews must run first, because loadSearchHistory sets an adapter on
     * queryInput and initData30 adds headerView to listView; bindListeners runs last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        //预先加载搜索框的列表
        loadSearchHistory();
        initData30();
        bindListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a pending first load triggers a refresh here. onResponse clears pendingRefresh, so
        // later visits to the page do not reload it. A request made without a network leaves the
        // flag set, so the next visit tries again.
        if (isVisibleToUser && pendingRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 加载搜索框历史记录，获取保存在SharedPreferences里面的记录，最多加载10条
     */
    private void loadSearchHistory() {
        //获取上次SP
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        // With no saved history the value is empty, and setupHistoryAdapter then builds its single
        // empty item.
        String historyString = historyPrefs.getString("historykey", emptyString);
        setupHistoryAdapter(historyString);
    }

    /**
     * Entries are split on commas, and a trailing comma produces no empty element. Only the last
     * 10 entries are offered, which are the newest because new keys are appended at the end. An
     * empty history yields one empty-string item.
     */
    private void setupHistoryAdapter(String historyString) {
        String[] histories = historyString.split(",");

        ArrayAdapter<String> historyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, histories);
        // Example: with 13 entries, indices 3 to 12 are copied into the 10-slot array.
        if (histories.length > 10) {
            String[] recentHistories = new String[10];
            System.arraycopy(histories, histories.length - 10, recentHistories, 0, 10);
            historyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, recentHistories);
        }
        queryInput.setAdapter(historyAdapter);
        // AutoCompleteTextView places the chosen entry in the input before calling this listener,
        // so search() reads the chosen keyword.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });

    }

    /**
     * 搜索数据
     */
    private void search() {
        // Stored in the field because requestData sends this keyword with every later refresh and
        // load-more, not just this one.
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // The offset is reset here, and onRefresh resets it again. searching blocks load-more
        // until the response arrives.
        offset = 0;
        searching = true;
        saveSearchHistory();
        // The old rows are cleared at once, so they do not stay on screen while the search request
        // is running.
        if (jiaocheList != null) {
            jiaocheList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();

    }

    /**
     * 把输入框的key保存在sp中
     */
    private void saveSearchHistory() {
        // The input is re-read rather than taken from keyword; search() has already rejected empty
        // input, so the emptiness check only guards other callers.
        String input = queryInput.getText().toString().trim();
        String history = historyPrefs.getString("historykey", emptyString);
        StringBuilder sb = new StringBuilder(history);
        if (!TextUtils.isEmpty(input)) {
            sb.append(input).append(",");
            //PS：如果当前输入的key历史纪录本已经存在,不执行保存操作
            if (("," + history).contains("," + input + ",")) {
                return;
            }
            SharedPreferences.Editor editor = historyPrefs.edit();
            editor.putString("historykey", sb.toString());
            editor.apply();
        }
    }


    private void initViews(View view) {

        // Hiding the keyboard clears focus from the search box; the callbacks only log the
        // keyboard height.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeightInPx) {
                LogUtils.logInfo("mzkml", "键盘显示 高度" + keyboardHeightInPx);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeightInPx) {
                LogUtils.logInfo("mzkml", "键盘隐藏 高度" + keyboardHeightInPx);
                queryInput.clearFocus();
            }
        });

        // Marks the first data load as pending; setUserVisibleHint acts on it and onResponse
        // clears it.
        pendingRefresh = true;

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3
        );
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        loadFailLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated without a parent; initData30 adds it to the list only when the list has no
        // header yet.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        // 加载数据按钮
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        queryInput.setHint(R.string.hint_input_key_ddsy_driver);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button startQueryButton = (Button) view.findViewById(R.id.search);
        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        rankLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        rankImage = (ImageView) view.findViewById(R.id.rank_use_time_image);
        filterLayout.setVisibility(View.VISIBLE);
        rankLayout.setVisibility(View.VISIBLE);
        rankLayout.setOnClickListener(this);

        clearButton.setOnClickListener(this);
        startQueryButton.setOnClickListener(this);

        startQueryButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so a search starts from the keyboard's search action or
        // from choosing a history entry; onClick still handles the button's id.
        startQueryButton.setVisibility(View.GONE);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or by the clear button's setText, resets keyword and
                // reloads the unfiltered list. Non-empty text does not change keyword until a
                // search runs.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; returning false lets
                // other actions take their default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            queryInput.setText(emptyString);
        } else if (v.getId() == R.id.search) {
            search();
        } else if (v.getId() == R.id.rank_use_time_ll) {
            // Each click moves the sort one state along and reloads from offset 0. The icon
            // changes only after a successful response.
            sortClickCount++;
            updateSortOrder();
            onRefresh();
        }
    }

    private void updateSortOrder() {
        // Cycle example: counts 0, 1, 2, 3 give ASC, none, DESC, then ASC again.
        switch (sortClickCount % 3) {
            case 0:
                sortOrder = sortAsc;
                break;
            case 1:
                sortOrder = emptyString;
                break;
            case 2:
                sortOrder = sortDesc;
                break;
            default:
                sortOrder = emptyString;
                break;
        }
    }

    private void updateSortIcon() {
        // Called only at the end of a successful response, so the icon shows the sort used for the
        // rows on screen.
        switch (sortOrder) {
            case sortAsc:
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case emptyString:
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case sortDesc:
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    private void initData30() {
        jiaocheList = new ArrayList<JiaoCheBean>();
        // The guard keeps the header from being added a second time to the same list view.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        Log.e("gac", "initData");
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // 失败页面的点击之事件
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        // 空页面点击事件
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        // 重新加载网络按钮点击事件
        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

    }

    /**
     * Same as onRefresh except that it does not clear the load-more indicator. It is used by the
     * fail, empty and retry views.
     */
    private void reloadData() {
        loadMode = 2;
        offset = 0;
        // 加载数据
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    /**
     * Without a network the fail layout is shown. offset and loadMode stay as they were set,
     * and the indicator for the current mode is stopped.
     */
    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
            // offset is sent as a decimal string. keyword and sortOrder may be empty strings, and
            // the status and customer type are fixed.
            Map<String, String> parmsMap = new HashMap<String, String>();
            parmsMap.put("offset", "" + (offset));
            parmsMap.put("orderCarStatus", "WASTE");
            parmsMap.put("customerType", "GOV_COM");
            parmsMap.put("keyword", keyword);
            parmsMap.put("confirmEndTimeSort", sortOrder);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            Log.e("gac", "Request Message");
            // Results arrive in onResponse, which reads loadMode and offset at that moment.
            task.setCallback(SCJiaocarWasteFragment.this);
            task.execute(ApiUrls.pageReviewUrl, parmsMap);
        } else {
            loadFailLayout.setVisibility(View.VISIBLE);
            // Cleared here because no response will come to clear it, and load-more would
            // otherwise stay blocked.
            searching = false;
            stopRefreshing();
        }
    }


    @Override
    public void onLoadMore() {
        //加载更多
        if (!searching) {
            loadMode = 1;
            // The offset rises even if the request later fails. Example: after a refresh,
            // successive load-mores request 10, then 20.
            offset = offset + 10;
            requestData();
        }
    }


    @Override
    public void onRefresh() {
        // 刷新数据
        loadMode = 2;
        // Also stops any load-more indicator, because a refresh replaces the whole list.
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

    /**
     * Runs only while the fragment is attached, so getActivity() is non-null. Any response, failed
     * or not, clears pendingRefresh and searching. Any exception, such as a null "result" or
     * "model", ends in a system-error toast and stops the indicator for the current mode.
     */
    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> result) {
        try {
            if (isAdded()) {
                pendingRefresh = false;
                searching = false;
                Log.e("RentJiaocarWasteFragmen", "resultMAP:" + response);
                String status = (String) response.get("result");
                if (!status.equals("success")) {
                    // A refresh failure shows the empty view and a toast every time. A load-more
                    // failure toasts only once, until a successful non-empty response sets
                    // toastAllowed again.
                    if (loadMode != 1) {
                        setEmptyState(true);
                        CommonUtils.showToast(getActivity(), response.get("message").toString());
                    } else {
                        if (toastAllowed) {
                            CommonUtils.showToast(getActivity(), response.get("message").toString());
                            toastAllowed = false;
                        }
                    }
                    stopRefreshing();
                    return;
                }
                // "model" holds a JSON string whose "list" is parsed into beans. scopeMap is used
                // only when the adapter is first created.
                Map modelMap = JsonUtils.jsonToMap(response.get("model").toString());

                String listStr = modelMap.get("list").toString();
                String scopeMap = (String) modelMap.get("scopeMap");
                List<JiaoCheBean> tmpList = JsonUtils.fromJson(listStr, new TypeToken<List<JiaoCheBean>>() {
                });

                refreshLayout.setRefreshing(false);
                if (tmpList == null || tmpList.size() == 0) {
                    //如果列表为空，则清空已经获取到的数据，更新UI
                    if (loadMode == 2) {
                        //下拉刷新没有新数据，清空已有的列表数据
                        jiaocheList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        //加载更多没有新数据
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    //下拉刷新，清空已有的数据，添加新请求到的数据
                    if (loadMode == 2) {
                        // Example: a refresh returning 10 rows gives 10. A following load-more
                        // returning 7 gives 17.
                        jiaocheList.clear();
                        jiaocheList.addAll(tmpList);
                    } else if (loadMode == 1) {
                        jiaocheList.addAll(tmpList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Created on the first non-empty response, holding the same jiaocheList
                        // object that later responses change in place.
                        adapter = new JiaocheCheckAdapter2(getActivity(), jiaocheList, scopeMap);
                        listView.setAdapter(adapter);
                    }
                    toastAllowed = true;
                }
                // Checked after every branch, so an empty first page, or a refresh that emptied
                // the list, switches to the empty view.
                if (jiaocheList == null || jiaocheList.size() == 0) {
                    setEmptyState(true);
                }
                stopRefreshing();
                updateSortIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
        }
    }

    /**
     * The empty view and the list are shown in turn. With refreshLayout hidden there is no pull
     * gesture, which is why the empty view's click calls reloadData.
     */
    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the indicator for the current mode is stopped; with loadMode -1 neither is touched.
     */
    private void stopRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * Unregisters the receiver from the same activity it was registered on in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册广播
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * A non-static inner class, so it can call this fragment's onRefresh. The filter already
     * limits delivery to these three actions.
     */
    private class WasteStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            //收到相关通知，刷新列表
            if (action.equals("com.zkml.careasyapp.jiaochefinish") || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish")
                    || action.equals("com.zkml.careasyapp.feidanfinish")) {
                // Reloads from offset 0 and keeps the current keyword and sortOrder.
                onRefresh();
            }

        }
    }
}
