/*
 * Shows the rooms of one courtyard that have a given use status, fetched from the yard room list
 * endpoint and filtered by a room-number keyword. onCreate wires the views, reads courtyardId and
 * useStatus from the intent, fills the search box's dropdown from saved history and starts the
 * first refresh. Every fetch goes through onRefresh or onLoad, which set mLoadType before
 * requestData runs. The response callback and stopIndicator read that field to decide which
 * indicator to stop, and whether rows replace the list or the empty view shows. Searched terms are
 * kept as one comma-joined string under the same preferences file and key that the unit-house list
 * uses.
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
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.YardRoomAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.summary.RentedRoomBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in setListener as both the pull-to-refresh listener and the load-more listener
 * of refreshLayout.
 */
public class GongFangYardRentedOfficeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    //query
    private AutoCompleteTextView querySearch;
    //搜索的关键字
    private String keyword;
    //存储的关键字
    private SharedPreferences sp;
    private ImageButton searchClear;
    private ExtendedListView everyHouseList;
    private LinearLayout layout_tips;
    private RefreshLayout refreshLayout;
    private int loadTpager = 1;
    /**
     * 2 marks a pull refresh, 1 a load-more and -1 that no request has started yet. It is set
     * before each requestData so the response callback knows which indicator to stop.
     */
    private int mLoadType = -1;
    private YardRoomAdapter<RentedRoomBean> allBillAdapter;
    /**
     * Handed to the adapter in initAdapter and then changed in place, with notifyDataSetChanged
     * after each change.
     */
    private List<RentedRoomBean> houseList = new ArrayList<>();
    private Context context;
    private AutoCompleteTextView query;
    private String useStatus;

    private String courtyardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_msg_list_activity);
        // The order matters. initViews must run before initData, because filling the history needs
        // querySearch and the first onRefresh needs refreshLayout and the list views.
        // getIntentData must also run before initData so that the first request already carries
        // courtyardId and useStatus.
        initTitleBar();
        initViews();
        getIntentData();
        initData();
        setListener();
        initAdapter();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            courtyardId = intent.getStringExtra("courtyardId");
            useStatus = intent.getStringExtra("useStatus");
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.gongfang_office_rented_office_list));
        TextView rightTitleView = helper.getRightTitleView();
        rightTitleView.setText(getText(R.string.gongfang_unit_person_search_title));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context field that initData sets. A tap can only arrive after onCreate
                // has finished, so the field is set by then.
                Intent intent = new Intent(context, GongFangYardAllSearchActivity.class);
                intent.putExtra("SearchFrom", "YARD");
                intent.putExtra("courtyardId", courtyardId);
                context.startActivity(intent);
            }
        });
    }

    private void initViews() {
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                // Hiding the keyboard also drops focus from the search box.
                querySearch.clearFocus();
            }
        });
        querySearch = (AutoCompleteTextView) findViewById(R.id.query);
        querySearch.setHint(R.string.gongfang_service_house_query_hint);
        searchClear = (ImageButton) findViewById(R.id.search_clear);

        Button searchBtn = (Button) findViewById(R.id.search);
        searchClear.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchBtn.setVisibility(View.GONE);
        querySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box acts here. Clearing the text resets keyword and reloads the
                // unfiltered list, while plain typing waits for a search action.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        querySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the search, and returning true consumes that
                // action. Any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }

                return false;
            }
        });
        //文本搜索
        query = (AutoCompleteTextView) findViewById(R.id.query);

        everyHouseList = (ExtendedListView) findViewById(R.id.gongfang_unit_person_list);
        layout_tips = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        // Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
    }

    private void initData() {
        // Must be set before onRefresh below, since requestData builds the ProgressRequest with
        // this context.
        this.context = this;
        sp = getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historykey = sp.getString("historykey", "");
        // The dropdown is built only here, so terms saved later show up only when the activity is
        // created again.
        setupHistoryDropdown(historykey);
        onRefresh();
    }

    /**
     * History is one comma-joined string with the newest entry last. "a,b," splits to ["a","b"]
     * because trailing empty strings are dropped. An empty history gives a single empty entry.
     * Past ten entries, only the last ten are shown, which are the newest.
     */
    private void setupHistoryDropdown(String historykey) {
        String[] split = historykey.split(",");
        //文本搜索
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, split);
        if (split.length > 10) {
            String[] strings = new String[10];
            // For example, with 12 entries the copy starts at index 2 and keeps entries 2 through
            // 11.
            System.arraycopy(split, split.length - 10, strings, 0, 10);
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, strings);
        }
        querySearch.setAdapter(adapter);
        querySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView puts the chosen entry into the box before calling this
                // listener, so doSearch reads that entry.
                doSearch();
            }
        });
    }

    private void initAdapter() {
        allBillAdapter = new YardRoomAdapter<>(this, houseList, R.layout.gongfang_yard_every_house_list_adapter, "RENTED");
        everyHouseList.setAdapter(allBillAdapter);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    private void doSearch() {
        // A keyword that is empty or all blanks stops here with a toast, so no history is saved
        // and no request is sent.
        keyword = querySearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }

        loadTpager = 0;
        saveQueryHistory();
        if (houseList != null) {
            // Rows are cleared and the adapter is told at once, so old results disappear before
            // the new response arrives.
            houseList.clear();
        }
        if (allBillAdapter != null) {
            allBillAdapter.notifyDataSetChanged();
            allBillAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * Appends "term," only when the stored string does not already hold the term as a whole
     * entry. For example, history "a,b," plus "c" becomes "a,b,c,", and stored "ab," does not
     * count as holding "b". apply writes asynchronously.
     */
    private void saveQueryHistory() {
        String term = querySearch.getText().toString().trim();
        String historykey = sp.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historykey);
        if (!TextUtils.isEmpty(term)) {
            sb.append(term).append(",");
            // The leading comma lets the first entry match too. History "a," checked for "a" tests
            // ",a," inside ",a,", which matches, so nothing is written.
            if (("," + historykey).contains("," + term + ",")) {
                return;
            }
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("historykey", sb.toString());
            edit.apply();
        }
    }

    /**
     * Holds the list parsed from the latest response, which is passed straight to onDataLoaded.
     */
    private List<RentedRoomBean> resultList;

    /**
     * With no network nothing is sent, and the indicator that onRefresh or onLoad set is stopped.
     */
    private void requestData() {

        if (NetworkUtil2.isNetworkAvailable(this)) {
            ProgressRequest progressRequest = null;
            Map<String, Object> requestParamsMap = new HashMap<>();
            requestParamsMap.put("courtyardId", courtyardId);
            requestParamsMap.put("useStatus", useStatus);
            // keyword is sent as roomNo. It stays null until a search or a cleared box sets it.
            requestParamsMap.put("roomNo", keyword);

            requestParamsMap.put("isNeedInterceptUrl", "YES");
            progressRequest = new ProgressRequest(context, GongFangApi.yardRoomListUrl, requestParamsMap, 0, null);
            progressRequest.executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        // A missing result counts as success. Only a result other than "success"
                        // shows the server message and ends here. If the message is absent, the
                        // NullPointerException goes to the catch below.
                        String result = (String) map.get("result");
                        if (result != null && !"success".equals(result)) {
                            showToast(map.get("message").toString());
                            stopIndicator();
                            return;
                        }
                        Object data = map.get("data");
                        // The data value is itself a JSON string whose own data field holds the
                        // room array. It is therefore parsed twice: first into a map, then into a
                        // typed list.
                        String dataStr = (String) data;
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(dataStr);
                        if (dataMap != null) {
                            String dataone = dataMap.get("data").toString();
                            TypeToken<List<RentedRoomBean>> typetoken = new TypeToken<List<RentedRoomBean>>() {
                            };
                            resultList = JsonUtils.fromJson(dataone, typetoken);
                            GongFangYardRentedOfficeListActivity.this.onDataLoaded(resultList);
                        } else {
                            stopIndicator();
                        }
                    } catch (Exception e) {
                        // Any failure while casting or parsing shows a generic error and stops the
                        // indicator without reaching onDataLoaded.
                        showToast(getString(R.string.system_error));
                        stopIndicator();
                    }
                }
            });
        } else {
            stopIndicator();
        }
    }

    private void stopIndicator() {
        // While mLoadType is still -1, neither indicator is touched.
        if (mLoadType == 2) {
            refreshLayout.setRefreshing(false);
        } else if (mLoadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void onDataLoaded( final List<RentedRoomBean> houses) {
        // A null or empty page goes to the else branch below.
        if (houses != null && houses.size() != 0) {
            if (mLoadType == 2) {
                houseList.clear();
                houseList.addAll(houses);
            } else if (mLoadType == 1) {
                houseList.clear();
                houseList.addAll(houseList.size(), houses);
                // A page of fewer than 10 rows also tells the user that there is no more.
                if (houses.size() < 10) {
                    showToast(this.getString(R.string.notdatemore));
                }
            }

            if (mLoadType == 2) {
                refreshLayout.setRefreshing(false);
            } else if (mLoadType == 1) {
                refreshLayout.setLoading(false);
            }
        } else {
            // Only a refresh shows the empty view. A load-more that finds nothing keeps the
            // current rows and just reports that there is no more.
            if (mLoadType == 1) {
                refreshLayout.setLoading(false);
                loadTpager = loadTpager - 10;
                showToast(this.getString(R.string.notdatemore));
            } else if (mLoadType == 2) {
                houseList.clear();
                refreshLayout.setRefreshing(false);
                showEmpty(true);
            }
        }
        // Runs on every path, including the empty one, so a cleared list is redrawn too.
        allBillAdapter.notifyDataSetChanged();
    }



    @Override
    public void onRefresh() {
        // The empty view is hidden first, so a refresh that returns rows shows the list again.
        showEmpty(false);
        // Set before requestData because the callback reads it.
        mLoadType = 2;
        loadTpager = 0;
        refreshLayout.setRefreshing(true);
        requestData();
    }

    @Override
    public void onLoad() {
        // Marks this request as a load-more before requestData, so the callback stops the loading
        // indicator and not the refresh one.
        mLoadType = 1;
        loadTpager = loadTpager + 10;
        refreshLayout.setLoading(true);
        requestData();
    }

    /**
     * The empty tip and the list are never visible together. The refresh layout stays shown, so
     * a pull can still refresh while the empty view shows.
     */
    private void showEmpty(boolean show) {
        // With show true the empty tip appears and the list is gone; with false it is the other
        // way round.
        layout_tips.setVisibility(show ? View.VISIBLE : View.GONE);
        everyHouseList.setVisibility(show ? View.GONE : android.view.View.VISIBLE);
    }
}
