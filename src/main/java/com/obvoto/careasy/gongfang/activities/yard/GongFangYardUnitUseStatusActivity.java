/*
 * Shows a pull-to-refresh list of entries for one courtyard, whose id comes from the "courtyardId"
 * intent extra, and lets the user filter it by a use-organisation name typed into an autocomplete
 * search box. onCreate wires the views, reads the id, loads the saved search history and starts a
 * first refresh, then attaches the listeners and the adapter bound to the shared itemList. Every
 * request goes through requestUseStatus. The loadMode set by onRefresh (2) or onLoadMore (1)
 * decides how onDataLoaded or stopLoadingOnFailure update itemList and which spinner they stop.
 * Searched terms are kept as one comma-joined string in SharedPreferences and offered back as
 * suggestions.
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.OfficeHouseListAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.summary.YardUnitUseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongFangYardUnitUseStatusActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{
    private RefreshLayout refreshLayout;
    /**
     * Starts at 1 and is reset to 1 by onRefresh and performSearch. onLoadMore adds 10, and a
     * load-more that fails or returns nothing takes the 10 back off, e.g. 1 → 11 → 1.
     */
    private int pageIndex = 1;
    private LinearLayout emptyView;
    private ExtendedListView listView;
    private AutoCompleteTextView searchInput;
    private SharedPreferences searchHistoryPrefs;
    private OfficeHouseListAdapter useStatusAdapter;
    private Context activityContext;
    /**
     * Posted as "useOrganName". It stays null until the user types or searches, so the first
     * request made from initData posts it as null.
     */
    private String searchKeyword;
    private ImageButton searchClearButton;
    private AutoCompleteTextView queryInput;
    private String courtyardId;
    // 1：加载更多，2：刷新
    private int loadMode = -1;
    /**
     * Holds the last parsed response, which is only handed on to onDataLoaded.
     */
    private List<YardUnitUseItem> fetchedList;
    /**
     * The same instance is given to the adapter in setupListAdapter. The list is only ever cleared
     * and refilled in place, followed by notifyDataSetChanged; reassigning it would detach it from
     * the adapter.
     */
    private List<YardUnitUseItem> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_msg_list_activity);
        setupTitleBar();
        initViews();
        // Must run before initData and setupListAdapter, because the first request and the adapter
        // both read courtyardId.
        loadCourtyardId();
        // Starts the first refresh before setupListAdapter has run, which is why onDataLoaded and
        // performSearch check the adapter for null.
        initData();
        setupRefreshListeners();
        setupListAdapter();

    }

    private void loadCourtyardId() {
        Intent intent = getIntent();
        if (intent != null){
            courtyardId = intent.getStringExtra("courtyardId");
        }
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.gongfang_unit_house_use_status));
    }

    private void initViews() {
        // Clears the search box's focus whenever the soft keyboard is hidden.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                searchInput.clearFocus();
            }
        });

        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        searchInput.setHint(R.string.gongfang_office_search_hint);
        searchClearButton = (ImageButton) findViewById(R.id.search_clear);
        Button searchButton = (Button) findViewById(R.id.search);

        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search starts only from the keyboard's search action or from
        // picking a history suggestion.
        searchButton.setVisibility(View.GONE);

        searchInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        // Only an emptied box triggers a request: it drops the keyword and reloads
                        // the unfiltered list. For example, deleting the last character of "abc"
                        // sends a refresh with an empty keyword. Non-empty edits wait for an
                        // explicit search.
                        if (TextUtils.isEmpty(arg0.toString())) {
                            searchKeyword = "";
                            onRefresh();
                        }
                    }
                }
        );
        searchInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true consumes the search action; any other action returns
                        // false so its default handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            performSearch();
                            return true;
                        }

                        return false;
                    }
                }
        );
        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        listView = findViewById(R.id.gongfang_unit_person_list);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
    }

    private void initData() {
        activityContext = this;
        // History is read only here, so terms saved later in this screen do not appear as
        // suggestions until the activity is created again.
        searchHistoryPrefs = getSharedPreferences("key_search_history.xml", MODE_PRIVATE);
        String history = searchHistoryPrefs.getString("historykey", "");
        setHistoryAdapter(history);
        
        onRefresh();
    }

    private void setHistoryAdapter(String history) {
        // Trailing empty strings are dropped by split, so "a,b," gives two entries. An empty
        // history still gives one empty entry, so the dropdown then holds a single blank row.
        String[] historyArray = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, historyArray);
        // Entries are appended, so the last 10 kept are the newest ones. Older entries past ten are
        // stored but not shown.
        if (historyArray.length > 10) {
            // 只显示最近10条搜索历史
            String[] recentHistory = new String[10];
            // For 12 stored entries this copies indices 2 to 11 into the ten-slot array.
            System.arraycopy(historyArray, historyArray.length - 10, recentHistory, 0, 10);
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, recentHistory);
        }

        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                // Picking a suggestion runs the same search path as the keyboard action, using
                // whatever text the box then holds.
                performSearch();
            }
        });
    }

    private void setupListAdapter() {
        useStatusAdapter = new OfficeHouseListAdapter<>(this, itemList, courtyardId);
        listView.setAdapter(useStatusAdapter);
    }

    private void setupRefreshListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * A blank or whitespace-only box shows a toast and returns before the list, the page or the
     * history is touched.
     */
    private void performSearch() {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        
        pageIndex = 1;
        saveSearchHistory();
        
        if (itemList != null){
            // Old rows are cleared and the adapter notified before the request, so stale results
            // are not shown while the new ones load.
            itemList.clear();
        }

        if (useStatusAdapter != null){
            useStatusAdapter.notifyDataSetChanged();
            useStatusAdapter.notifyDataSetInvalidated();
        }

        onRefresh();
    }

    private void saveSearchHistory() {
        // Example: with stored "a,b," the term "b" is tested as ",a,b," containing ",b," and is
        // not written again. The term "c" is stored as "a,b,c,". Every stored term is followed by
        // a comma, which the split in setHistoryAdapter relies on.
        String searchTerm = searchInput.getText().toString().trim();
        String existingHistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder historyBuilder = new StringBuilder(existingHistory);
        
        // The new term is appended only if it is not already a whole entry of the stored string.
        // A term that is a suffix of an earlier one, such as "b" after "ab,", is still saved.
        if (!TextUtils.isEmpty(searchTerm)) {
            historyBuilder.append(searchTerm).append(",");
            if (!("," + existingHistory).contains("," + searchTerm + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", historyBuilder.toString());
                editor.apply();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
    
    /**
     * Posts the courtyard id and current keyword. Each outcome ends in either onDataLoaded or
     * stopLoadingOnFailure, so the spinner started by onRefresh or onLoadMore is always handled.
     */
    private void requestUseStatus() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("courtyardId", courtyardId);
            params.put("useOrganName", searchKeyword);
            params.put("isNeedInterceptUrl", "YES");

            // When the network is down, no request is made and the refresh or load spinner is
            // stopped.
            ProgressRequest req = new ProgressRequest(activityContext, GongFangApi.yardOrganListUrl,
                    params, 0, null);
            req.executeWithCallback(
                    new HttpRequestTask.RequestCallback() {
                        @Override
                        public void reqGetComplete(Map<String, Object> response) {
                            try {
                                String result = (String) response.get("result");
                                // A missing "result" is treated like success and falls through to
                                // parsing; only a present, non-"success" value shows the server
                                // message.
                                if (result != null && !"success".equals(result)) {
                                    showToast(response.get("message").toString());
                                    stopLoadingOnFailure();
                                    return;
                                }
                                String content = (String) response.get("data");
                                // The response's "data" is a JSON string whose own "data" member
                                // holds the list; that member's string form is parsed again into
                                // YardUnitUseItem objects.
                                Map<String, Object> resultData = JsonUtils.parseMap(content);
                                if (resultData != null) {
                                    String data = resultData.get("data").toString();
                                    TypeToken<List<YardUnitUseItem>> typeToken = new TypeToken<List<YardUnitUseItem>>() {
                                    };
                                    fetchedList = JsonUtils.fromJson(data, typeToken);
                                    GongFangYardUnitUseStatusActivity.this.onDataLoaded(fetchedList);
                                } else {
                                    stopLoadingOnFailure();
                                }
                            } catch (Exception e) {
                                showToast(getString(R.string.system_error));
                                stopLoadingOnFailure();
                            }
                        }
        
                    }
            );
        } else {
            stopLoadingOnFailure();
        }
    }

    /**
     * For load-more it undoes the +10 made in onLoadMore, so the next load-more asks for the same
     * step again. For refresh it only stops the spinner and keeps the current rows.
     */
    private void stopLoadingOnFailure() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            pageIndex = pageIndex - 10;
        } else if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void onDataLoaded(List<YardUnitUseItem> data) {
        // An empty refresh clears the rows and shows the empty view. An empty load-more keeps the
        // rows, rolls the page back by 10 and only shows a no-more-data toast.
        if (data == null || data.size() == 0) {
            // 加载更多
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                pageIndex = pageIndex - 10;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                itemList.clear();
                refreshLayout.setRefreshing(false);
                showEmptyState(true);
            }
        } else {
            if (loadMode == 2) {
                // 刷新
                itemList.clear();
                itemList.addAll(data);
            } else if (loadMode == 1) {
                // 加载更多
                itemList.clear();
                itemList.addAll(itemList.size(), data);
                // A page is taken as 10 rows, so a response of, say, 7 rows is treated as the last
                // one and the user is told there is no more data.
                if (data.size() < 10) {
                    // 判断是否已经没有更多数据
                    showToast(getString(R.string.notdatemore));
                }
            }
        
            if (loadMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        // Runs for every outcome, so the cleared list of an empty refresh is also redrawn.
        if (useStatusAdapter != null){
            useStatusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the list, but not the refresh layout, so a pull can still refresh while the empty
     * view shows.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // The page moves before the request; stopLoadingOnFailure and the empty branch of
        // onDataLoaded move it back.
        pageIndex += 10;
        refreshLayout.setLoading(true);
        requestUseStatus();
    }

    @Override
    public void onRefresh() {
        // Hides the empty view first, so a refresh that returns rows shows the list again; an
        // empty result turns the empty view back on.
        showEmptyState(false);
        loadMode = 2;
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        requestUseStatus();
    }
}
