/*
 * Shows a paged list of orders fetched from restituteCheckPageUrl with orderCarStatus
 * "RETURN_BACK", with search by order key, sorting by end time, pull-to-refresh and load-more.
 * onRefresh, onLoad, retry and search set the shared fields loadMode, offset and searchKey and
 * then call loadData. loadData builds the request, and its callback passes the response to
 * onRequestComplete, which merges the page into jiaoCheList and stops the matching spinner. Search
 * keys are kept in SharedPreferences and offered as suggestions. A broadcast receiver held on the
 * activity triggers a full refresh for three actions.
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
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.adapter.JiaocheCheckListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself a RequestCallback, but loadData wraps each request in its own callback so
 * that stale load-more responses can be filtered before reaching onRequestComplete.
 */
public class JiaoCarReturnFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{
    private View headerView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    //网络错误，重试
    private Button reloadButton;
    /**
     * Row offset of the page being requested. It moves in steps of 10 and is lowered by 10 again
     * when a load-more request fails.
     */
    private int offset;
    /**
     * Cleared and refilled in place on refresh rather than replaced, so the list object stays the
     * same across view recreation.
     */
    private List<JiaoCheBean> jiaoCheList;
    /**
     * Null until the first non-empty page arrives. It is then built once and only notified
     * afterwards.
     */
    private JiaocheCheckListAdapter adapter;
    private ActionReceiver receiver;
    // 1: load more, 2: refresh
    private int loadMode = -1;
    /**
     * Becomes true in initViews and false once a response is handled while the fragment is added.
     */
    private boolean needsRefresh = false;

    //是否网络错误时提示信息
    private boolean canShowError = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // The null check keeps a recreated view from registering a second receiver on the same
        // activity.
        if (receiver == null) {
            registerFinishReceiver();
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needsRefresh only becomes true in initViews, so this fires only once views exist and
        // while no response has yet been handled.
        if (isVisibleToUser && needsRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The three actions here are the same ones ActionReceiver checks, so every delivered broadcast
     * leads to onRefresh.
     */
    private void registerFinishReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");
        receiver = new ActionReceiver();
        // The receiver is registered on the activity in the first onCreateView and removed in
        // onDestroy, so it outlives the view; a broadcast after the view is destroyed still calls
        // onRefresh.
        getActivity().registerReceiver(receiver, filter);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadSearchHistory();
        initList();
        setListeners();
    }

    private String searchKey = "";
    private AutoCompleteTextView searchView;
    private SharedPreferences historyPrefs;

    private void loadSearchHistory() {
        // historyPrefs is kept in a field because saveSearchHistory writes back to the same file
        // under the same key.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml",
                Context.MODE_PRIVATE);
        String searchHistory = historyPrefs.getString("historykey", "");
        showSearchHistory(searchHistory);
    }

    private void showSearchHistory(String searchHistory) {
        // History is stored as one comma-joined string with a trailing comma, e.g. "A1,B2,"; split
        // drops the trailing empty entry. An empty history gives one empty entry. Only the last
        // 10 stored keys are offered, i.e. the newest ones, since new keys are appended.
        String[] history = searchHistory.split(",");
        // Built over all entries first and replaced only when there are more than 10. Suggestions
        // stay as read here, so a newly saved key appears only after loadSearchHistory runs again.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, history);
        if (history.length > 10) {
            String[] newHistory = new String[10];
            // With 13 entries, copying starts at index 3, so entries 3 to 12 are offered.
            System.arraycopy(history, history.length - 10, newHistory, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,
                    newHistory);
        }
        searchView.setAdapter(adapter);
        // Choosing a suggestion starts a search at once. search reads the text from the field
        // rather than from the chosen item.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }

    private void search() {
        searchKey = searchView.getText().toString().trim();
        // A blank or whitespace-only key only shows a toast; no request is made and nothing is
        // saved.
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            // Blocks onLoad until a response is handled or loadData finds no network, so a
            // load-more cannot mix pages with the new search.
            searching = true;
            //保存历史搜索
            saveSearchHistory();
            // Empties the visible list before the request, so old rows are gone while the search
            // runs.
            if (jiaoCheList != null) {
                jiaoCheList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }

            onRefresh();
        }

    }

    /**
     * Reads the field again rather than using searchKey, and trims it in the same way.
     */
    private void saveSearchHistory() {
        String key = searchView.getText().toString().trim();
        String searchHistory = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(searchHistory);
        if (!TextUtils.isEmpty(key)) {
            builder.append(key + ",");
            // A key is only stored if it is not already a whole entry of the string, which avoids
            // duplicates; a key that is the tail of a longer stored key is still stored.
            if (!("," + searchHistory).contains("," + key + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    private ImageView sortImage;
    //不按时间排序
    private final String noSort = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    private String sortOrder = noSort;
    /**
     * Starts at -1, so the first tap makes it 0, which updateSortOrder maps to ascending.
     */
    private int sortIndex = -1;
    /**
     * Set by search, cleared in onRequestComplete and when loadData finds no network.
     */
    private boolean searching = false;

    /**
     * Also sets needsRefresh, which lets the first visible setUserVisibleHint load the list.
     */
    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), softKeyboardStateListener);
        needsRefresh = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        searchView = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchView.setHint(R.string.hint_input_key_ds);
        ImageButton mSearchClear = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchBtn = (Button) view.findViewById(R.id.search);
        LinearLayout filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        LinearLayout sortLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        sortImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        filterLayout.setVisibility(View.VISIBLE);
        sortLayout.setVisibility(View.VISIBLE);
        sortLayout.setOnClickListener(this);
        mSearchClear.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so search is reached through the keyboard search action or a
        // suggestion. onClick still handles its id.
        searchBtn.setVisibility(View.GONE);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field by typing or with the clear button drops the key and reloads
                // the full list from offset 0.
                if (TextUtils.isEmpty(s.toString())) {
                    searchKey = "";
                    onRefresh();
                }
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The keyboard height is only logged. Hiding the keyboard also takes focus off the search
     * field.
     */
    private SoftKeyboardWatcher.KeyboardListener softKeyboardStateListener = new SoftKeyboardWatcher.KeyboardListener() {


        @Override
        public void onKeyboardShown(int keyboardSize) {
            LogUtils.logJson("mzkml", "键盘显示 高度"+keyboardSize);
        }

        @Override
        public void onKeyboardHidden(int keyboardSize) {
            LogUtils.logJson("mzkml", "键盘隐藏 高度"+keyboardSize);
            searchView.clearFocus();
        }
    };
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            searchView.setText("");
        } else if (id == R.id.search) {
            search();
        }  else if (id == R.id.rank_apply_time_ll) {
            // Each tap moves one step in the cycle and reloads from offset 0. The icon changes
            // only after a successful response, in updateSortIcon.
            sortIndex++;
            updateSortOrder();
            onRefresh();
        }
    }


    private void updateSortOrder() {
        // sortIndex 0 gives ASC, 1 gives none, 2 gives DESC and 3 gives ASC again. The default
        // case covers a negative remainder.
        switch (sortIndex % 3) {
            case 0:
                sortOrder = sortAsc;
                break;
            case 1:
                sortOrder = noSort;
                break;
            case 2:
                sortOrder = sortDesc;
                break;
            default:
                sortOrder = noSort;
        }
    }

    private void updateSortIcon() {
        // A string switch compares with equals. Any value other than ASC or DESC shows the normal
        // icon.
        switch (sortOrder) {
            case sortAsc:
                sortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case sortDesc:
                sortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case noSort:
                sortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            default:
                sortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
    }

    private void initList() {
        // Kept across view recreation, so rows loaded earlier remain after the view is rebuilt.
        if (jiaoCheList == null) {
            jiaoCheList = new ArrayList<>();
        }
        // The check stops the header from being added twice to the same list view.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // Reattaches an adapter left from an earlier view. Otherwise the adapter is created in
        // onRequestComplete.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        // Makes the first response replace the list.
        loadMode = 2;
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The error layout, the empty view and the reload button all call retry.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }
    private void retry() {
        loadMode = 2;
        offset = 0;
        // View.post runs the Thread object's run on the UI thread; no new thread is started.
        // Unlike onRefresh, it leaves the loading-more state unchanged.
        refreshLayout.post(new Thread(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));
    }

    private void loadData() {
        // Offline: it shows the error layout, clears searching, undoes the load-more step (20 back
        // to 10) and stops the current spinner.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            // Example: page three of a search sends offset "20", orderSn the trimmed key, and
            // endTimeSort "", "ASC" or "DESC".
            Map<String, String> map = new HashMap<>();
            map.put("offset", offset+"");
            map.put("orderCarStatus", "RETURN_BACK");
            map.put("orderSn", searchKey);
            map.put("endTimeSort", sortOrder);
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setRequestType(2);
            if (loadMode == 2) {
                // Each refresh takes a new number. A load-more sent with 3 is dropped if a refresh
                // has since moved refreshSeq to 4. Refresh responses are always delivered.
                refreshSeq++;
            }
            final boolean loadMore = loadMode == 1;
            final int requestRefreshSeq = refreshSeq;
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> resultObj, Map<String, String> headers) {
                    if (!loadMore || requestRefreshSeq == refreshSeq) {
                        JiaoCarReturnFragment.this.onRequestComplete(resultObj, headers);
                    }
                }
            });
            requestTask.execute(ApiUrls.restituteCheckPageUrl, map);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            searching = false;
            if (loadMode == 1) {
                offset -= 10;
            }
            resetLoadingState();
        }
    }

    /**
     * Incremented only for refresh requests. Load-more requests capture it to detect being
     * overtaken.
     */
    private int refreshSeq = 0;

    @Override
    public void onLoad() {
        // Ignored while a search is in progress, so offset is not advanced then.
        if (!searching) {
            loadMode = 1;
            // Pages are 10 rows each, so the second page asks for offset 10, the third for 20, and
            // so on. offset is lowered again when a page fails, so the next load asks for it
            // again.
            offset += 10;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // Always reloads from the first page and stops the load-more indicator before the request.
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshLayout.setLoading(false);
                loadData();
            }
        }));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestComplete(Map<String, Object> resultObj, Map<String, String> headers) {
        try {
            // A response arriving after the fragment is detached is ignored, and needsRefresh and
            // searching are left as they were.
            if (isAdded()) {
                needsRefresh = false;
                searching = false;
                Log.e("JiaoCarReturnFragment", "resultMAP:" + resultObj);
                // A missing or non-string result throws, and the catch below shows system_error
                // instead.
                if (((String) resultObj.get("result")).equals("success")) {
                    Map<String, String> resultMap = JsonUtils.jsonToMap(resultObj.get("model").toString());
                    String listStr = resultMap.get("list").toString();
                    String scopeMap = resultMap.get("scopeMap");
                    List<JiaoCheBean> orderList = JsonUtils.fromJson(listStr, new TypeToken<List<JiaoCheBean>>(){});
                    refreshLayout.setRefreshing(false);
                    if (orderList != null && orderList.size()!= 0) {
                        // loadMode decides whether this page replaces the list (2, refresh or
                        // search) or is appended (1, load more). It is set just before each
                        // request; a load-more response arriving after a refresh was started is
                        // dropped in loadData.
                        if (loadMode == 2) {
                            jiaoCheList.clear();
                            jiaoCheList.addAll(orderList);

                        } else if (loadMode == 1) {
                            jiaoCheList.addAll(orderList);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter gets scopeMap from the first non-empty response only;
                            // later pages reuse it without a new scopeMap.
                            adapter = new JiaocheCheckListAdapter(getActivity(), jiaoCheList, scopeMap);
                            listView.setAdapter(adapter);
                        }
                        // A non-empty page enables the one-time load-more failure toast again.
                        canShowError = true; //重置条件
                    } else if (loadMode == 2) {
                        jiaoCheList.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                    // setEmptyState(true) hides the list and refresh layout. Only loadData shows
                    // them again, through setEmptyState(false).
                    if (jiaoCheList == null || jiaoCheList.size() == 0) {
                        setEmptyState(true);
                    }
                    resetLoadingState();
                    // The sort icon follows sortOrder only after a successful load.
                    updateSortIcon();
                } else {
                    //超过一次加载，第二次有可能加载失败，提示只出现一次
                    if (loadMode == 1) {
                        // The failed page is requested again on the next load: offset 20 returns
                        // to 10.
                        offset -= 10;
                        //超过一次进行判断
                        if (canShowError) {
                            CommonUtils.showToast(getActivity(), resultObj.get("message").toString());
                            canShowError = false; // 下次不显示错误提示
                        }
                    } else {
                        // A failed refresh shows the empty view, but jiaoCheList keeps its earlier
                        // rows.
                        setEmptyState(true);
                        CommonUtils.showToast(getActivity(), resultObj.get("message").toString());
                    }
                    resetLoadingState();

                }
            }
        } catch (Exception e) {
            // Catches parse and cast errors in any step above and undoes a load-more offset step
            // in the same way.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (loadMode == 1) {
                offset -= 10;
            }
            resetLoadingState();
        }
    }

    //更新界面状态
    private void setEmptyState(boolean empty) {
        // The refresh layout is hidden along with the list, so in the empty state reloading is
        // only possible by tapping the empty view.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void resetLoadingState() {
        // Stops only the indicator of the current mode. With loadMode -1, neither is stopped.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Each of the three registered actions triggers a refresh from offset 0 that keeps the current
     * search key and sort order.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zkml.careasyapp.jiaochefinish".equals(action) || "com.zkml.careasyapp.deletehaipaichecarfinish".equals(action)
                    || "com.zkml.careasyapp.feidanfinish".equals(action)) {
                onRefresh();
            }
        }
    }
}
