/*
 * Shows a pull-to-refresh, load-more list of idle rooms for one courtyard, filtered by the
 * courtyard id and use status from the launching Intent and an optional room-number keyword.
 * onCreate wires the views, reads the Intent, loads saved search history as input suggestions and
 * starts the first refresh. Refresh, load-more and searches all call requestData, which posts the
 * filter to the yard room list endpoint and passes the parsed rows to onDataLoaded. requestMode
 * tells the callbacks which indicator to stop, and pageOffset moves in steps of 10 and steps back
 * when a load-more fails. Unlike the handled-room list, an empty page and a missing data map are
 * treated differently here.
 */
package com.obvoto.careasy.gongfang.activities.yard;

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
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.HouseListAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.summary.LandSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空闲房间
 */
public class GongFangYardIdleOfficeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private AutoCompleteTextView searchInput;//搜索输入框
    private ImageButton clearButton;//清空输入框
    private SharedPreferences historyPrefs;//本地存储对象
    private String keyword;
    /**
     * onRefresh sets this to 0 before the first request, and each onLoad adds 10.
     */
    private int pageOffset = 1; //每页的开始记录 第一页为0
    private Context context;
    /**
     * -1 before any request, 2 for refresh or search, 1 for load-more; requestData's callbacks and
     * stopRequestIndicator branch on it.
     */
    private int requestMode = -1;

    private HouseListAdapter adapter;
    /**
     * 正在搜索的内容回显
     */
    private AutoCompleteTextView queryView;
    private ExtendedListView listView;
    /**
     * 如果没有搜索到任何记录显示
     */
    private LinearLayout emptyView;
    /**
     * 下拉刷新容器
     */

    private RefreshLayout refreshLayout;

    // 传过来的院子id和使用状态 作为参数进行查询
    private String courtyardId;
    private String useStatus;
    /**
     * The same list object is given to the adapter and is changed in place before each notify.
     */
    private List<LandSummary> items = new ArrayList<>();
    /**
     * Holds the rows parsed from the latest response.
     */
    private List<LandSummary> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_msg_list_activity);
        initTitle();
        // initView runs first because initData uses searchInput for suggestions, and its refresh
        // touches refreshLayout, emptyView and listView. getIntentData precedes initData, so the
        // first request has the courtyard filter.
        initView();
        getIntentData();
        initData();
        initListener();
        initAdapter();
    }

    /**
     * 接受前台传来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves its field null, and that null is sent as the parameter value.
            courtyardId = intent.getStringExtra("courtyardId");
            useStatus = intent.getStringExtra("useStatus");
        }
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.gongfang_office_idle_office_list));

        TextView rightView = actionBarTitleHelper.getRightTitleView();
        rightView.setText(getText(R.string.gongfang_unit_person_search_title));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is set in initData, which finishes in onCreate before any tap; the yard
                // search page gets the "YARD" origin flag and the courtyard id.
                Intent intent = new Intent(context, GongFangYardAllSearchActivity.class);
                //点击搜索来自哪里的标识 可以是个单位点击搜索   还可以是院子点击搜索
                intent.putExtra("SearchFrom","YARD");
                intent.putExtra("courtyardId",courtyardId);
                context.startActivity(intent);
            }
        });
    }


    private void initView() {
        // 监听键盘
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度"+height);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度"+keyboardSize);
                // Clearing focus on keyboard hide removes the cursor from the input.
                searchInput.clearFocus();
            }
        });
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        searchInput.setHint(R.string.gongfang_service_house_query_hint);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        Button searchButton = (Button) findViewById(R.id.search);


        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search is started only by the keyboard's search action or a
        // history pick.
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
                // When the input becomes empty, the keyword is reset and the full unfiltered list
                // is requested again.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed with true; other editor actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });

        queryView = (AutoCompleteTextView) findViewById(R.id.query);
        listView = (ExtendedListView) findViewById(R.id.gongfang_unit_person_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);

    }

    private void initData() {
        // Assigned here because onRefresh below reaches requestData, which hands context to
        // ProgressRequest.
        context = this;
        //初始化本地存储的key
        historyPrefs = getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historys = historyPrefs.getString("historykey", "");
        setHistorySuggestions(historys);
        onRefresh();//默认进来去加载一次
    }

    /**
     * 检索 本地的历史记录
     */
    private void setHistorySuggestions(String historys) {
        // The stored string ends with a comma, so "x,y," yields the two entries x and y.
        String[] array = historys.split(",");
        ArrayAdapter<String> historyArray = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, array);
        // Only the last 10 entries are shown. Entries are appended, so these are the newest ones.
        if (array.length > 10) {//搜索最多显示10行
            String[] arr = new String[10];
            // Example: 15 stored entries copy indices 5 to 14, the newest 10.
            System.arraycopy(array, array.length - 10, arr, 0, 10);
            historyArray = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, arr);
        }
        searchInput.setAdapter(historyArray);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked suggestion is already in the field when this runs, so doSearch
                // searches for it.
                doSearch();
            }
        });
    }

    private void initAdapter() {
        //适配器
        adapter = new HouseListAdapter(this, items);

        listView.setAdapter(adapter);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden before the request, so a previous empty state does not hide the
        // new rows.
        showEmptyState(false);
        requestMode = 2;
        pageOffset = 0;  //重从第0页开始加载数据哟
        refreshLayout.setRefreshing(true);
        requestData();


    }

    @Override
    public void onLoad() {
        requestMode = 1;
        // Example: 0 after a refresh, then 10 and 20 after two load-mores.
        pageOffset += 10;
        refreshLayout.setLoading(true);
        requestData();

    }

    private void doSearch() {
        keyword = searchInput.getText().toString().trim();
        // A blank keyword only shows a toast; neither the history nor the list changes.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        //搜索 先把offset 置为0
        pageOffset = 0;
        //先保存历史记录
        saveSearchHistory();

        if (null != items) {
            // Old rows are cleared and the adapter notified first, so they vanish while the
            // filtered request runs.
            items.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();

    }

    /**
     * 保存历史搜索记录
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String longhistory = historyPrefs.getString("historykey", "");
        // Example: stored "p,q,", text "q" matches ",q," in ",p,q," and is not saved again, while
        // "pq" is saved as "p,q,pq,".
        StringBuilder sb = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            String text_ = text + ",";
            sb.append(text_);
            // An entry is only written when the text is not already a whole entry of the stored
            // history.
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }


    /**
     * 请求数据
     */
    private void requestData() {
        // Without a network nothing is sent; the indicator is stopped instead.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String,Object> params = new HashMap<>();
            params.put("courtyardId", courtyardId);
            params.put("useStatus", useStatus);
            // The keyword is null on the very first load and empty after the input has been
            // cleared.
            params.put("roomNo", keyword);
            // 需要拦截器的拦截器名称
            params.put("isNeedInterceptUrl", "YES");


            new ProgressRequest(context, GongFangApi.yardRoomListUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> responseObj) {

                    try {
                        String result = (String) responseObj.get("result");
                        // Only a present, non-"success" result counts as a server error; a missing
                        // result is parsed as data.
                        if (result != null && !"success".equals(result)) {
                            stopRequestIndicator();
                            showToast(responseObj.get("message").toString());
                            return;
                        }

                        // The data field holds a JSON string, and the room array is under its
                        // inner "data" key.
                        Map<String, Object> data = JsonUtils.jsonToMap((String) responseObj.get("data"));
                        if (data != null) {
                            String list = data.get("data").toString();
                            TypeToken typeToken = new TypeToken<List<LandSummary>>() {
                            };

                            resultList = (List<LandSummary>) JsonUtils.fromJson(list, typeToken);
                            GongFangYardIdleOfficeListActivity.this.onDataLoaded(resultList);
                        } else {
                            // With no data map only the indicator stops; the current rows stay and
                            // the empty view is not shown.
                            stopRequestIndicator();
                        }
                    } catch (Exception e) {
                        // Any failure while parsing shows a generic error and stops whichever
                        // indicator is running.
                        showToast(getString(R.string.system_error));
                        stopRequestIndicator();
                    }

                }
            });
        } else {
            stopRequestIndicator();
        }
    }

    private void stopRequestIndicator() {
        if (requestMode == 2) {
            refreshLayout.setRefreshing(false);
        } else if (requestMode == 1) {
            refreshLayout.setLoading(false);
            // Example: a failed load-more that raised the offset from 10 to 20 brings it back to
            // 10.
            pageOffset -= 10;
        }
    }


    private void onDataLoaded(List<LandSummary> data) {
        
        // An empty list is treated the same as null, so it takes the no-data branch below.
        if (null != data && data.size() != 0) {
            if (requestMode == 2) {//请求模式为刷新数据
                items.clear();
                items.addAll(data);
            } else if (requestMode == 1) {//请求模式为上拉加载更多数据
                items.clear();
                items.addAll(items.size(), data);
                // Fewer than 10 rows marks the last page, matching the step of 10 in onLoad.
                if(data.size() < 10){
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (requestMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (requestMode == 1) {
                refreshLayout.setLoading(false);
            }
        } else {//没有加载到数据
            // A load-more with no rows undoes its offset step and tells the user there is no more
            // data.
            if (requestMode == 1) {
                refreshLayout.setLoading(false);
                pageOffset -= 10;
                showToast(getString(R.string.notdatemore));
            } else if (requestMode == 2) {
                // A refresh with no rows clears the list and shows the empty view in its place.
                items.clear();//刷新置空
                refreshLayout.setRefreshing(false);
                showEmptyState(true);
            }
        }

        // One notify after either branch keeps the list display in step with items.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示空记录
     */
    private void showEmptyState(boolean show) {
        // Exactly one of the empty view and the list is visible after each call.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

	
    @Override
    public void onClick(View v) {
    }

}
