/*
 * Shows a paged list of records for customer type PERSON with order car status RETURN, loaded ten
 * at a time from ApiUrls.pageReviewUrl, with pull-to-refresh, load-more and keyword search.
 * Refresh, load-more, retry, the search box and a broadcast each set loadMode and offset and then
 * send a request. The response comes back to onRequestComplete, which merges the parsed page into
 * dataList and switches between the list, empty and network-error views. A comma-separated search
 * history kept in SharedPreferences feeds the search box dropdown. onCreateView registers the
 * broadcast receiver, onViewCreated binds the views, and a refresh fires when the fragment becomes
 * visible while pendingRefresh is set.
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
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaoCheListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonRentJiaoCarHasVerifyFragment extends BaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener
{

    /**
     * Inflated in initViews without a parent and added to the list as a header in initHistory.
     */
    private View headerView;
    // 顶部刷新布局
    private RefreshLayout refreshLayout;
    // 列表控件
    private ExtendedListView listView;
    // 空页面布局
    private LinearLayout emptyView;
    // 网络错误页面
    private LinearLayout networkErrorView, topLayout;
    //再次加载
    private Button reloadNetButton,reloadButton;
    // 2刷新 1加载
    private int loadMode = -1;
    // 请求列表偏移量
    private int offset;
    // 数据集合
    private List<JiaoCheBean> dataList;

    // 搜索
    private SharedPreferences historyPrefs;
    /**
     * Its text is the keyword source for search(), and its dropdown lists saved history entries.
     */
    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;
    // 搜索关键字
    private String keyword = "";
    /**
     * Set to true when a non-empty keyword is saved and to false after an empty search.
     * requestCurrent reads it to choose between requestByKeyword and requestList, so refresh and
     * load-more keep the current search.
     */
    private boolean searchActive = false;
    /**
     * Set when the views are built and cleared by the first response handled while attached.
     * setUserVisibleHint refreshes only while it is set, so the list loads on first visibility
     * rather than on every later visibility change.
     */
    private boolean pendingRefresh = false;
    /**
     * Created lazily on the first non-empty page over dataList; onRequestComplete later only
     * notifies it.
     */
    private JiaoCheListAdapter adapter;

    /**
     * Kept so registerSearchReceiver can replace it and onDestroy can unregister it.
     */
    private SearchResultReceiver receiver;
    /**
     * Lets a failing load-more show the server message once; repeated failures stay silent until a
     * successful non-empty page sets it back to true.
     */
    private boolean showErrorToast = true;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View jiaocheHasVerifyView = inflater.inflate(R.layout.jiaoche_hasjiaoche,container,false);
        registerSearchReceiver();
        return jiaocheHasVerifyView;
    }




    /**
     * 注册广播，收到后刷新列表
     */
    private void registerSearchReceiver() {
        // Only this one action is registered, and onReceive checks the same string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new SearchResultReceiver();
        // onCreateView registers once per view creation, replacing any earlier receiver; the
        // current one is paired with the unregister in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity used for registration; then the adapter's dialog is
        // closed, since the adapter can outlive the view.
        getActivity().unregisterReceiver(receiver);
        if (adapter!=null)
        {
            adapter.dismissDialog();
        }
    }

    private class SearchResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast restarts from the first page; onRefresh goes through
            // requestCurrent, so an active search is kept.
            if (intent.getAction().equals("com.zkml.careasyapp.feidanfinish")) {
                 onRefresh();
            }
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceStateState) {
        super.onViewCreated(view, savedInstanceStateState);

        // initViews must run first: initHistory uses searchInput, listView and headerView, and
        // bindListeners uses refreshLayout and the error views, all assigned there.
        initViews(view);
        // 初始化搜索记录
        initHistory();

        bindListeners();
    }



    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

                LogUtils.logInfo("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logInfo("mzkml", "键盘隐藏 高度" + height);
                searchInput.clearFocus();
            }
        });


        // Arms the first load. A visibility hint that arrives before the views exist sees false
        // and loads nothing.
        pendingRefresh = true;
        // 刷新布局
        refreshLayout = view.findViewById(R.id.refresh_common);
        // 设置刷新控件颜色
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // 列表
        listView = view.findViewById(R.id.lv_common);


        // 空页面
        this.emptyView = view.findViewById(R.id.empty_view);
        // 网络错误页面布局
        this.networkErrorView = view.findViewById(R.id.linearLayout3);

        this.topLayout = view.findViewById(R.id.top);
        // 网络错误再次加载按钮
        reloadNetButton = view.findViewById(R.id.loadagainnet);

        // 列表头布局
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = view.findViewById(R.id.loadagain);
        searchInput = view.findViewById(R.id.query);

        searchInput.setHint(R.string.hint_input_key_ds);

        clearButton = view.findViewById(R.id.search_clear);
        searchButton = view.findViewById(R.id.search);

        clearButton.setOnClickListener(this);

        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so searches start from the IME search action, a dropdown pick or
        // clearing the text, though the click handler stays bound.
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);

        // 输入框添加文本变动监听
        searchInput.addTextChangedListener(new PersonRentJiaoCarHasVerifyFragment.SearchTextWatcher());

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 回车操作
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initHistory() {
        // History is a single comma-separated string under "historykey", such as "a,b," after
        // searching "a" then "b".
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setupHistoryDropdown(history);

        // This list is passed by reference to the adapter, so later clear/addAll plus
        // notifyDataSetChanged update what is shown.
        dataList = new ArrayList<JiaoCheBean>();

        // Guards against adding the same header twice to a list that already has one.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes before calling super; the check needs both visibility and a pending first
        // load.
        if (isVisibleToUser && pendingRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindListeners() {
        // 刷新
        refreshLayout.setOnRefreshListener(this);
        // 加载
        refreshLayout.setOnLoadListener(this);
        // 网络错误页面点击刷新
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        // 空页面点击刷新
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });


        // 网络错误再次加载按钮点击刷新
        this.reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });



    }

    // 再次加载
    private void retryLoad() {

            loadMode = 2;
            offset = 0;
            // The Thread is used only as a Runnable and is never started; post runs its run() on
            // the UI thread once the layout is attached, so setRefreshing can show the spinner.
            refreshLayout.post(new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    // Calls requestList directly instead of requestCurrent, so searchActive is not
                    // consulted here, though the current keyword is still sent.
                    requestList();
                }
            }));
    }


    /**
     * 关键字搜索请求
     *
     */
    private void requestByKeyword(String keyword) {
        // Without a network the error view shows, and a load-more takes back its step: offset 20
        // becomes 30 in onLoadMore, then returns to 20 so the next try asks for the same page.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Restores the list and refresh layout that an earlier empty state hid.
            setEmptyState(false);
            // 设置页面状态
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);

            // 初始化参数
            Map<String, String> parmas = new HashMap<String, String>();
            // onLoadMore steps this offset by 10 per page.
            parmas.put("offset", "" + offset);   //分页信息

            parmas.put("orderCarStatus", "RETURN");
            parmas.put("customerType", "PERSON");

            // Is empty when the search box is empty, which asks for the unfiltered list.
            parmas.put("keyword", keyword);

            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);

            httpRequestTask2.setLoadingType(2);
            Log.e("gac", "Request Message");
            httpRequestTask2.setOnRequestCallback(PersonRentJiaoCarHasVerifyFragment.this);
            // The response arrives in onRequestComplete through the callback set just above.
            httpRequestTask2.execute(ApiUrls.pageReviewUrl, parmas);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                offset -= 10;
            }
            finishRefreshOrLoad();
        }

    }


    /**
     * 网络请求
     */
    private void requestList() {
        // Uses the same offset, filters and keyword field as requestByKeyword, reading the keyword
        // field rather than a parameter.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            // 设置页面状态
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);



            // 初始化参数
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("offset", "" + offset);   //分页信息

            parmas.put("orderCarStatus", "RETURN");
            parmas.put("customerType", "PERSON");

            parmas.put("keyword", keyword);

            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);

            httpRequestTask2.setLoadingType(2);
            Log.e("gac", "Request Message");
            httpRequestTask2.setOnRequestCallback(PersonRentJiaoCarHasVerifyFragment.this);
            httpRequestTask2.execute(ApiUrls.pageReviewUrl, parmas);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                offset -= 10;
            }
            finishRefreshOrLoad();
        }
    }

    @Override
    public void onLoadMore() {
        // loadMode 1 makes onRequestComplete append the page and makes finishRefreshOrLoad stop
        // the loading footer rather than the spinner.
        loadMode = 1;
        // 偏移量累加 分页每页10条
        offset += 10;
        requestCurrent();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // A refresh always restarts at the first page; the old rows are replaced only when the
        // response arrives.
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestCurrent();
            }
        }));
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {

        try {
            // Skips the response if the fragment was detached while the request ran, because
            // getString and view updates need an attached fragment.
            if (this.isAdded()) {
                // Any handled response clears the first-load flag, whether or not it succeeded.
                pendingRefresh = false;

                if (ApiUrls.defaultSortLevel == "5") {

                    if (((String)result.get("result")).equals("success")) {
                        // The body's "model" is turned into a map, and its "list" entry is parsed
                        // as JiaoCheBean items.
                        List<JiaoCheBean> model = JsonUtils.fromJson(JsonUtils.jsonToMap(
                                result.get("model").toString()).get("list")
                                .toString(), new TypeToken<List<JiaoCheBean>>() {
                        });
                        refreshLayout.setRefreshing(false);
                        // On an empty page, a refresh clears the list, while a load-more keeps the
                        // rows and shows a no-data toast. For example, with 30 rows loaded, an
                        // empty page at offset 30 leaves all 30 shown.
                        if (model != null && model.size() != 0) {

                            if (loadMode == 2) {
                                dataList.clear();
                                dataList.addAll(model);
                            } else if (loadMode == 1) {
                                dataList.addAll(model);
                            }
                            if (adapter!=null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new JiaoCheListAdapter(getActivity(), dataList);
                                listView.setAdapter(adapter);
                            }
                            showErrorToast = true;
                        } else {
                            if (loadMode == 2) {
                                dataList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(this.getString(R.string.no_data));
                            }
                        }

                        // Whenever the list ends up empty, such as after a refresh that cleared
                        // it, the empty view replaces the list.
                        if (dataList == null || dataList.size() == 0) {
                            setEmptyState(true);
                        }

                    } else {
                        // A failed load-more rolls the offset back by one page; a failed refresh
                        // shows the empty state and always shows the message.
                        if (loadMode == 1) {
                            offset -= 10;
                            if (showErrorToast) {
                                CommonUtils.showToast(getActivity(), result.get("message").toString());
                                showErrorToast = false;
                            }
                        } else {
                            setEmptyState(true);
                            CommonUtils.showToast(getActivity(), result.get("message").toString());
                        }
                    }

                    // Stops whichever indicator the current loadMode started.
                    finishRefreshOrLoad();
                }


                if (ApiUrls.defaultSortLevel == "6") {

                    // For loadMode 1 or 2, stops both indicators and shows the empty view with a
                    // toast; otherwise only the empty view changes.
                    if (loadMode == 1 || loadMode == 2) {
                        //刷新和加载
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        showToast(this.getString(R.string.notdatemore));
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }
        } catch (Exception e) {
            // Any exception here, such as a missing key or an unexpected type, stops the indicator
            // and shows a system error toast while keeping the rows already loaded.
            e.printStackTrace();
            finishRefreshOrLoad();
            showToast(this.getString(R.string.system_error));
        }

    }


    private void setEmptyState(boolean providerdData) {

        // True hides the refresh layout as well, so pull-to-refresh is gone; tapping the empty
        // view calls retryLoad to bring the list back.
        this.emptyView.setVisibility(providerdData ? View.VISIBLE : View.GONE);
        this.listView.setVisibility(providerdData ? View.GONE : View.VISIBLE);
        this.refreshLayout.setVisibility(providerdData ? View.GONE : View.VISIBLE);
    }

    /**
     * 结束刷新和加载
     */
    private void finishRefreshOrLoad() {
        // Only the indicator for the current loadMode stops; with the initial -1, neither is
        // touched.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 根据当前布局状态(搜索或者列表)请求对应网络数据
     */
    private void requestCurrent() {
        if (searchActive) {
            requestByKeyword(keyword);
        } else {
            requestList();
        }
    }

    /**
     * 初始化自动提示记录
     */
    @SuppressWarnings("deprecation")
    private void setupHistoryDropdown(String history) {
        // split drops trailing empty strings, so "a,b," gives two entries.
        final String[] historyStrings = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyStrings);
        // The dropdown shows at most the last 10 entries of the stored history. Since new entries
        // are appended, these are the newest ones.
        if (historyStrings.length > 10) {
            String[] newArr = new String[10];
            System.arraycopy(historyStrings, historyStrings.length - 10, newArr, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, newArr);
        }
        // Set only from initHistory, so entries saved later appear here only after the view is
        // built again.
        searchInput.setAdapter(adapter);

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked suggestion is already in the box when this runs, so search() reads it
                // as the keyword.
                search();
            }
        });
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory() {
        String history = searchInput.getText().toString().trim();
        String old = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(old);
        if (!TextUtils.isEmpty(history)) {
            // Search mode is decided here, so any non-empty text switches requests to keyword
            // mode.
            searchActive = true;
            builder.append("" + history + ",");
            // The new entry is written only if "entry," is not already in the string, so repeated
            // searches do not duplicate it. Matching is by whole entry, not by substring.
            if (!("," + old).contains("," + history + ",")) {
                // Example: with old "a,b," and input "b", ",a,b," contains ",b,", so nothing is
                // written.
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.commit();
            }
        } else {
            // 清空记录 列表模式
            searchActive = false;
        }
    }

    /**
     * 按输入框关键字重新搜索
     */
    private void search() {
        // The keyword is trimmed, so input that is only spaces counts as empty and turns search
        // mode off.
        keyword = searchInput.getText().toString().trim();
        loadMode=2;
        // 保存
        saveSearchHistory();
        offset = 0;
        // Clears the old rows at once, so results from an earlier keyword don't stay on screen
        // while the request runs.
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        // Sends the request even with an empty keyword, which reloads the unfiltered list from
        // offset 0.
        requestByKeyword(keyword);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // 清空搜索记录
            searchInput.setText("");
        } else if (id == R.id.search) {
            search();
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
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every time the box becomes empty, whether by typing or by the clear button, a search
            // runs; typing text only shows the clear button and sends no request.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
                search();
            } else {
                clearButton.setVisibility(View.VISIBLE);

            }
        }

    }




}
