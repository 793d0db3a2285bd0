/*
 * Shows a searchable, paged list of JiaoCheBean records fetched from ApiUrls.pageReviewUrl for
 * customer type PERSON, with an order status chosen by CarEasyApplication.mode. A refresh
 * (requestType 2, offset 0) replaces the list, while a load-more (requestType 1, offset plus 10)
 * appends to it. Both go through requestData and end in onResult, which fills dataList, creates
 * the adapter on the first data and switches between the list, empty and network-error views.
 * Callers must set requestType and offset before requestData, because onResult and stopLoading
 * read them afterwards. A search keyword is sent with every request, past keys are stored
 * comma-joined in shared preferences as suggestions, and three broadcast actions or a row action
 * reload the list.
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
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.rent.adapter.JiaoCheCheckAdapter3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交车-待审核
 */
public class RentCompanyPersonRentJiaocarWaitVerFragment extends BaseFragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener{

    /**
     * Gets headerView added once in initList; the check on getHeaderViewsCount keeps a re-run from
     * adding a second header.
     */
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private View headerView;
    private Button loadAgainButton, loadAgainNetButton;
    private RefreshLayout refreshLayout;
    /**
     * Start index of the page sent as "offset": 0 for a refresh, stepped by 10 for each load-more,
     * and stepped back by 10 when a load-more fails.
     */
    private int offset;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<JiaoCheBean> dataList;
    /**
     * Stays null until onResult gets a first non-empty page; until then the list view has no
     * adapter.
     */
    private JiaoCheCheckAdapter3 adapter;
    /**
     * Null until registFinshReceiver runs; the null check there keeps the receiver from being
     * registered twice.
     */
    private FinishReceiver receiver;
    private AutoCompleteTextView searchView;
    private ImageButton clearButton;

    /**
     * Assigned in loadSearchHistoryKey, which must run before saveSearchHistoryKey can read it.
     */
    private SharedPreferences historyShared;

    public RentCompanyPersonRentJiaocarWaitVerFragment() {
    }

    //1：上拉加载请求；2：刷新或重新载入请求
    private int requestType = -1;
    private boolean isLoading = false;

    /**
     * Lets a failing load-more show its server message only once, until a successful page sets it
     * back to true.
     */
    private boolean isToast = true;

    /**
     * Passed to the adapter so that an action on a row reloads the list from offset 0.
     */
    private JiaoCheActionListener listener = new JiaoCheActionListener() {
        @Override
        public void onAction() {
            refreshData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // The receiver is registered on the first view creation only, and it is unregistered in
        // onDestroy.
        registFinshReceiver();
        return view;
    }

    private void registFinshReceiver() {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");

        receiver = new FinishReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Reacts to any of the three actions in the filter by reloading from the first page, so rows
     * that finished elsewhere leave this list.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zkml.careasyapp.jiaochefinish") || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish") || action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }

    /**
     * The order matters: showSearchHistory uses searchView from initViews, and initList starts a
     * refresh that posts to refreshLayout, so the views must be found first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadSearchHistoryKey();
        initList();
        setListeners();
    }

    private void loadSearchHistoryKey() {
        historyShared = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historyKey = historyShared.getString("historykey", "");
        showSearchHistory(historyKey);
    }

    /**
     * 展示搜索历史
     */
    private void showSearchHistory(String history) {
        // String.split drops trailing empty strings, so a stored "a,b,c," gives three keys, not
        // four.
        String[] historyKeys = history.split(",");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyKeys);
        // Only the last 10 stored keys are shown, and these are the newest, because new keys are
        // appended at the end.
        if (historyKeys.length > 10) {
            String[] historyShow = new String[10];
            System.arraycopy(historyKeys, historyKeys.length - 10, historyShow, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyShow);
        }

        searchView.setAdapter(adapter);
        // The chosen suggestion has already been put into the field when this runs, so doSearch
        // reads it from there.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }

        });
    }

    /**
     * Sent with every request as "keyword"; it is empty when no search is active and is set only
     * by doSearch and the text watcher.
     */
    private String keyword = "";

    /**
     * keyword is assigned before the empty check, so whitespace-only input still clears the stored
     * keyword, although no request is sent.
     */
    private void doSearch() {
        keyword = searchView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(com.obvoto.careasy.jiaoche.R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        //保存搜索历史
        saveSearchHistoryKey();

        // Old rows are cleared right away, so they don't stay on screen while the filtered request
        // runs.
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }

        onRefresh();
    }

    /**
     * 保存搜索关键字到历史
     */
    private void saveSearchHistoryKey() {
        // Reads the field again rather than keyword; both hold the same trimmed text, because
        // doSearch has just set it.
        String key = searchView.getText().toString().trim();
        String saveHistoryKey = historyShared.getString("historykey", "");

        StringBuilder stringBuilder = new StringBuilder(saveHistoryKey);
        // If a key is already a whole entry the history is left as it is, so there are no
        // duplicates. A key that ends another stored key is still saved; for example, "b" is not
        // found in "ab,".
        if (!TextUtils.isEmpty(key)) {
            stringBuilder.append(key).append(",");

            // Example: with stored "a,b," and key "c", ",a,b," doesn't contain ",c,", so "a,b,c,"
            // is written; with key "b" nothing is written.
            if (!("," + saveHistoryKey).contains("," + key + ",")) {
                SharedPreferences.Editor editor = historyShared.edit();
                editor.putString("historykey", stringBuilder.toString());
                editor.apply();
            }
        }
    }

    private void initViews(View view) {

        /**
         * 设置键盘监听类
         */
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("appdev", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("appdev", "键盘隐藏 高度" + keyboardHeight);
                searchView.clearFocus();
            }
        });

        isLoading = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated without a parent; initList adds it to the list as its header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);

        searchView = (AutoCompleteTextView)view.findViewById(R.id.query);
        searchView.setHint(com.obvoto.careasy.jiaoche.R.string.hint_input_key_ds);
        clearButton = (ImageButton)view.findViewById(R.id.search_clear);
        Button search = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(com.obvoto.careasy.jiaoche.R.drawable.car_easy_warning_startnow);
        search.setVisibility(View.GONE);//隐藏，搜索由键盘点击
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for any change that leaves the field empty, including the clear button, and
                // reloads the unfiltered list.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search starts from the keyboard's search key; other editor actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.obvoto.careasy.jiaoche.R.id.search_clear) {
            // Setting empty text is enough here: the text watcher then clears keyword and reloads.
            searchView.setText("");
        } else if (id == com.obvoto.careasy.jiaoche.R.id.search) {
            doSearch();
        }
    }

    /**
     * The guards let this run again after the view is recreated: existing data is kept, no second
     * header is added and the old adapter is attached to the new list view.
     */
    private void initList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (listView.getHeaderViewsCount()==0) {
            listView.addHeaderView(headerView);
        }
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        onRefresh();
    }

    /**
     * The network-error layout, the empty view and the retry button each reload from the first
     * page.
     */
    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    /**
     * Does the same as onRefresh; used by the row action listener and the retry views.
     */
    private void refreshData() {
        requestType = 2;
        offset = 0;
        // The Thread is never started: post only calls its run(), which runs the wrapped Runnable
        // on the UI thread once refreshLayout is attached.
        refreshLayout.post(new Thread(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    private void requestData() {
        // With no network, the error layout is shown and the spinners are stopped here, because
        // onResult is never reached.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset", offset + "");
            // "YES" asks for WAIT_RETURN_CHECK and "NO" for END; any other mode sends no
            // orderCarStatus at all.
            if ("YES".equals(CarEasyApplication.mode)) {
                map.put("orderCarStatus", "WAIT_RETURN_CHECK");
            } else if ("NO".equals(CarEasyApplication.mode))
                map.put("orderCarStatus", "END");
            map.put("customerType", "PERSON");
            map.put("keyword", keyword);
            // The answer comes back through onResult, which this fragment implements as the
            // callback.
            HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
            request.setMode(2);
            Log.e("gac", "Request Message");
            request.setCallback(RentCompanyPersonRentJiaocarWaitVerFragment.this);
            request.execute(ApiUrls.pageReviewUrl, map);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                // Example: a load-more had raised offset from 0 to 10; going back to 0 makes the
                // next scroll ask for 10 again.
                offset -= 10;
            }
            stopLoading();
        }
    }

    @Override
    public void onLoadMore() {
        requestType = 1;
        // Advances by 10, the page size assumed for this list. If this request fails, the offset
        // is rolled back.
        offset += 10;
        requestData();
    }

    @Override
    public void onRefresh() {
        requestType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }


    @Override
    public void onResult(Map<String, Object> resultMap, Map<String, String> formatMap) {
        try {
            // A response can arrive after the fragment is detached; skipping it then avoids
            // getActivity and getString calls with no host.
            if (this.isAdded()) {
                isLoading = false;
                Log.e("PersonRentJiaocarWaitVe","resultMAP:" + resultMap);
                // Assumes "result" is present. A missing key leads to an exception, which the
                // catch below handles by stopping the loading indicator.
                if (((String) resultMap.get("result")).equals("success")) {
                    // The page rows sit under model.list in the response and are parsed into
                    // JiaoCheBean items.
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
                    String listStr = modelMap.get("list").toString();
                    List<JiaoCheBean> tempList = JsonUtils.fromJson(listStr, new TypeToken<List<JiaoCheBean>>() {
                    }); // 获取model下面的分页列表数据

                    refreshLayout.setRefreshing(false);
                    if (tempList != null && tempList.size() != 0) {
                        // A refresh replaces the whole list, while a load-more appends its page
                        // after the rows already shown.
                        if (requestType == 2) {
                            dataList.clear();
                            dataList.addAll(tempList);
                        } else if (requestType == 1) {
                            dataList.addAll(tempList);
                        }


                        // The first non-empty page creates the adapter and sets it on the list;
                        // later pages only notify it.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new JiaoCheCheckAdapter3(getActivity(), dataList, listener);
                            listView.setAdapter(adapter);
                        }
                        isToast = true;

                    } else {
                        // An empty refresh empties the list, while an empty load-more only shows a
                        // "no data" toast.
                        if (requestType == 2) {
                            dataList.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // Covers an empty refresh as well as a list that stays empty.
                    if (dataList == null || dataList.size() == 0) {
                        setEmptyState(true);
                    }
                } else {
                    // On a server failure, a refresh shows the empty state and the message; a
                    // load-more keeps the rows, shows the message at most once and rolls back its
                    // offset.
                    if (requestType != 1) {
                        setEmptyState(true);
                        CommonUtils.showMessage(getActivity(),
                        resultMap.get("message").toString());
                    } else {
                        if (isToast) {
                            CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                            isToast = false;
                        }
                        offset -= 10;

                    }
                }

                stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error or a missing key ends here; a load-more gives back its offset so the
            // same page is asked for again.
            if (requestType == 1) {
                offset -= 10;
            }
            stopLoading();
        }
    }

    /**
     * Hides refreshLayout too, so swipe-to-refresh is not available while empty; a tap on the
     * empty view reloads instead.
     */
    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator for the current requestType; with the initial -1 it stops neither.
     */
    private void stopLoading() {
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
        if (adapter != null)
            adapter.dismissDialog();
        // Pairs with the single registration made in onCreateView through registFinshReceiver.
        getActivity().unregisterReceiver(receiver);
    }

}
