/*
 * Shows a paged list of register entries for one courtyard, with a search field that filters by
 * name and keeps a comma-separated search history in SharedPreferences. Setup follows
 * DecorateFragment's order: initView builds the title bar, search field and list, and then
 * initData15 wires the refresh listeners and adapter, loads the history, reads the courtyard id
 * from the arguments and starts the first refresh. A pull-to-refresh, a load-more, a search or
 * clearing the field all go through loadData, which posts the page value, courtyard id and
 * keyword; showResults then replaces or appends into items according to loadMode and stops the
 * spinner.
 */
package com.obvoto.careasy.gongfang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardAllSearchActivity;
import com.obvoto.careasy.gongfang.adapters.RightRegisterAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.summary.RegisterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class GonfangRightRegisterFragment extends DecorateFragment implements View.OnClickListener , SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{


    private AutoCompleteTextView searchView;
    private ImageButton searchClearView;
    private AutoCompleteTextView queryView;

    /**
     * Holds the search history as one string under "historykey", with each term followed by a
     * comma.
     */
    private SharedPreferences historyPrefs;

    private ExtendedListView listView;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private RightRegisterAdapter adapter;
    //## 搜索结果数据
    private List<RegisterItem> searchResults;

    //## 列表
    private List<RegisterItem> items = new ArrayList<>();

    //## 加载模式
    private int loadMode = 2;              //## 默认下拉刷新 2  上啦加载更多1

    private String keyword;               //## 搜索关键字

    private String organId; // 来自 arguments
    /**
     * Sent as pageNum. onRefresh resets it to 0 and each load-more adds 10, so the values sent are
     * 0, 10, 20 and so on, while pageSize stays 10.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private TextView titleView;
    private TextView rightTitleView;
    private RelativeLayout titleLayout;


    @Override
    protected void initView() {
        super.initView();
        initViews(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gongfang_right_register_layout;
    }

    @Override
    protected void initData15() {
        // These calls use listView, refreshLayout and searchView, which initViews has already
        // found, because DecorateFragment runs initView before initData15.
        bindRefreshListeners();
        initAdapter();

        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE );
        setHistoryDropdown(historyPrefs.getString("historykey", ""));

        //## 从bundle获取机构id
        Bundle bundle = getArguments();
        if (bundle != null) {
            // organId is read before the first refresh because loadData sends it as courtyardId
            // and onClick passes it on.
            organId = bundle.getString("organIdFromSearchList");
        }

        // keyword is still null here unless the text watcher has already set it.
        onRefresh();
    }


//*****************************************************************************************

    private void initAdapter(){

        adapter = new RightRegisterAdapter<>(getContext(), items,
                R.layout.gongfang_right_register_list_adapter, "rightregister");
        listView.setAdapter(adapter);
    }

//*****************************************************************************************

    /**
     * 设置可填充的搜索历史区域选择列表
     * @param historykey
     */
    private void setHistoryDropdown(String historykey) {
        // An empty history gives a single empty entry in the dropdown. Only the last 10 entries
        // are shown, oldest first, since new terms are appended.
        String[] hostorys = historykey.split(",");
        ArrayAdapter<String> searchHistroyAdapter =
                new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_dropdown_item_1line, hostorys);
        if (hostorys.length > 10) { // 最多显示10条历史记录
            String[] newArray = new String[10];
            System.arraycopy(hostorys, hostorys.length - 10, newArray, 0, 10);
            searchHistroyAdapter =
                    new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_dropdown_item_1line, newArray);
        }
        searchView.setAdapter(searchHistroyAdapter);
        // Picking a history entry runs the search with the text that is then in the field.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    private void initViews(View view){
        titleLayout = (RelativeLayout) view.findViewById(R.id.gongfang_title_top);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Moves the title bar down by the status bar height; getContentViewId returns -1, so
        // DecorateFragment's own adjustment is skipped.
        titleParams.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()),0,0);
        titleLayout.setLayoutParams(titleParams);

        titleView = (TextView) rootView.findViewById(R.id.actionbar_title);
        rightTitleView = (TextView) rootView.findViewById(R.id.acitionbar_right_title);
        titleView.setText(context.getString(R.string.gongfang_yard_right_register_tab));
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(context.getString(R.string.gongfang_unit_person_search_title));
        rightTitleView.setOnClickListener(this);
        Button backView = (Button) rootView.findViewById(R.id.btn_title_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logInfo("mzkml","键盘显示 高度" + keyboardHeight );
            }
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logInfo("mzkml","键盘隐藏 高度" + keyboardHeight );
                // Hiding the keyboard removes focus from the search field.
                searchView.clearFocus();
            }
        });

        searchView = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchView.setHint(R.string.gongfang_unit_person_msg_search_hint);
        searchClearView = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButtonView = (Button) view.findViewById(R.id.search);
        searchClearView.setOnClickListener(this);
        searchButtonView.setOnClickListener(this);
        searchButtonView.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so a search starts from the keyboard action or from a history
        // pick.
        searchButtonView.setVisibility(View.GONE);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field drops the keyword and reloads the unfiltered first page.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action falls through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        queryView = (AutoCompleteTextView) view.findViewById(R.id.query);
        listView = (ExtendedListView) view.findViewById(R.id.gongfang_unit_person_list);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
    }


    private void performSearch() {

        // The trimmed text becomes the keyword that loadData sends as realName.
        keyword = searchView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // onRefresh sets pageNum to 0 right after this, so the request is sent with pageNum 0.
        pageNum = 1;

        saveSearchHistory();
        // Clearing items and notifying the adapter empties the list on screen before the new
        // results arrive.
        if (items != null) {
            items.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * 保存历史记录
     */
    private void saveSearchHistory() {
        String history = searchView.getText().toString().trim();
        String historykey = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historykey);
        if (!TextUtils.isEmpty(history)) {
            // 每个词中间用逗号分割存储
            builder.append(history).append(",");
            // The term is saved only if it is not already a whole entry. A term that is the
            // tail of an existing one, such as "b" against "ab,", is still saved.
            if (!("," + historykey).contains("," + history + ",")) {

                // The dropdown built in initData15 is not rebuilt here, so a saved term appears
                // there only after setHistoryDropdown runs again.
                SharedPreferences.Editor prefsEditor = historyPrefs.edit();
                prefsEditor.putString("historykey", builder.toString());
                prefsEditor.apply();
            }
        }
    }

        private void bindRefreshListeners() {
            // The fragment itself receives both the refresh callback and the load callback of
            // refreshLayout.
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadListener(this);
        }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.acitionbar_right_title == id) {
            // Opens the courtyard-wide search screen and passes the courtyard id plus a tag that
            // names this screen as the source.
            Intent intent = new Intent(context, GongFangYardAllSearchActivity.class);
            intent.putExtra("SearchFrom", "RIGHTREGISTER");
            intent.putExtra("courtyardId", organId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {


        // Showing the list again matters because an empty result hides refreshLayout, and while it
        // is hidden there is nothing to pull.
        showEmptyState(false);
        loadMode = 2;
        // A refresh always restarts at 0 and drops any load-more progress.
        pageNum = 0;
        refreshLayout.setRefreshing(true);
        loadData(); // do real refresh
    }

    @Override
    public void onLoadMore() {

        loadMode = 1;
        // Advances by 10, the same as pageSize; stopLoading and an empty page both undo this step.
        pageNum = pageNum + 10;
        this.refreshLayout.setLoading(true);
        loadData();
    }

    /**
     * The empty view and the list with its refresh layout are never shown together.
     */
    private void showEmptyState(boolean isShow) {

        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isShow? View.GONE : View.VISIBLE);
    }

    private void stopLoading() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            // A failed load-more takes back the 10 that onLoadMore added, so the next attempt
            // repeats the same pageNum; for example, 20 goes to 30 and then back to 20.
            pageNum -= 10;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadData() {

        // Without a network no request is made, and the refresh or load spinner set by the caller
        // is cleared.
        if (NetworkUtil2.isNetworkAvailable(getContext())) {

            Map<String, String> params = new HashMap<>();
            params.put("pageNum", pageNum + "");
            params.put("pageSize", pageSize + "");
            params.put("courtyardId", organId);
            params.put("realName", keyword);

            params.put("isNeedInterceptUrl", "YES");

            ProgressRequest request = new ProgressRequest(getContext(),
                    GongFangApi.yardOwnerListUrl,
                    params, 0,null);

            request.executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {

                    try {
                        String status = (String) result.get("result");
                        // A null result is treated as success. A failure toast also stops the
                        // spinner.
                        if (status != null && !"success".equals(status)) {
                            // The message is shown as received; a missing message throws and lands
                            // in the catch below.
                            showToast(result.get("message").toString());
                            stopLoading();
                        } else {
                            // The "data" entry is itself a JSON string whose own "data" key holds
                            // the list, so it is parsed twice: first into a map and then into a
                            // RegisterItem list.
                            Map<String, Object> dataMap = JsonUtils.jsonToMap((String)result.get("data"));
                            if (null != dataMap) {
                                String dataStr = dataMap.get("data").toString();
                                TypeToken<List<RegisterItem>> listType = new TypeToken<List<RegisterItem>>() {
                                };
                                searchResults = JsonUtils.fromJson(dataStr, listType);
                                // On this path, showResults takes care of stopping the spinner.
                                showResults(searchResults);
                            } else {
                                stopLoading();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or cast failure, including a missing "data" key, ends up here
                        // with a generic error toast, and the spinner is stopped.
                        showToast(getString(R.string.system_error));
                        stopLoading();
                    }
                }
            });
        } else {
            stopLoading();
        }

    }
    /**
     * 显示列表
     *
     * @param resultInfo
     */
    private void showResults(List<RegisterItem> resultInfo) {

        // During load-more, an empty page means there is no more data, so the step is rolled back
        // and a toast is shown; during refresh, it means there are no entries at all, so the empty
        // view replaces the list.
        if (resultInfo == null || resultInfo.size() == 0 ) {
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                pageNum -= 10;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                items.clear();
                refreshLayout.setRefreshing(false);
                showEmptyState(true);
            }
        } else {
            // A refresh replaces the list and a load-more appends to its end. A short page, for
            // example 7 items when pageSize is 10, appends those 7 and warns that no more data
            // remain.
            if (loadMode == 2) {
                items.clear();
                items.addAll(resultInfo);
            } else if(loadMode == 1) {
                items.addAll(items.size(), resultInfo);
                if (resultInfo.size() < pageSize) {
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (loadMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        }

        // This runs in both branches, so the adapter redraws after a clear, a replace or an
        // append.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return -1;
    }
}
