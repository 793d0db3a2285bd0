/*
 * Lists rooms for the organ, courtyard and room type passed in the intent, filtered by a keyword
 * sent as the room number. onRefresh sets loadType to 2 and pageNum to 0, and its results replace
 * the list. onLoadMore sets loadType to 1 and advances pageNum by 10, and its results are
 * appended. requestHouseList sends the filters to organRoomListUrl. The response goes to
 * showHouses, while failures go to stopIndicator, and both use loadType to reset the matching
 * indicator. Searched keywords are stored as one comma-joined preference string and offered as
 * autocomplete suggestions. Choosing a suggestion or pressing the keyboard's search key runs
 * doSearch, and clearing the box reloads with no keyword.
 */
package com.obvoto.careasy.gongfang.activities;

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
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.HouseListAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.HouseListBeans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按关键词搜索房间列表
 */
public class GongFangServiceHouseListActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {


    private TextView titleText;

    /** 输入搜索 */
    private AutoCompleteTextView queryInput;

    /** 下拉刷新容器 */
    private RefreshLayout refreshLayout;

    /**
     * The initial 1 is never sent: the first onRefresh from onCreate sets it to 0. After that it
     * moves in steps of 10 (0, 10, 20 …).
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * -1 until the first load; 2 marks a refresh and 1 a load-more. It decides whether results
     * replace or append and which indicator is stopped.
     */
    private int loadType = -1;

    /** 房间列表 */
    private List<HouseListBeans> houseItems = new ArrayList<>();
    /**
     * Wraps houseItems itself, so changes to that list show after a notify call.
     */
    private HouseListAdapter houseAdapter;
    private ExtendedListView listView;
    private Context context;
    /**
     * Sent as roomNo; it is null on the first request, before any search or clearing of the box.
     */
    private String keyword;

    /** 空状态展示 */
    private LinearLayout emptyView;

    /** 房间列表 */
    private List<HouseListBeans> houseList;

    /** 用于记录搜索历史关键词的记录 */
    private SharedPreferences mPrefs;
    /** 没有用到 */
    /** 搜索输入框 */
    private AutoCompleteTextView searchInput;
    /** 选中的部门id */
    private String organId;
    /** 选中的大院id */
    private String courtyardId;

    private String ownerId= "";
    /**
     * floorId and storeysId are never changed in this class, so every request sends them as empty
     * strings.
     */
    private String floorId= "";
    private String storeysId= "";
    private String roomNo= "";
    /**
     * Overwritten by the "unithousetype" extra, and sent with every request.
     */
    private String roomTypeId= "";
    /** 搜索清空按钮*/
    private ImageButton clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: titleText must exist before readIntentParams sets it, and queryInput and
        // refreshLayout must exist before initHistoryAndLoad starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_service_house_list_activity);

        initTitleBar();
        initSearchViews();

        readIntentParams();

        initHistoryAndLoad();

        setupRefreshListeners();

        setupAdapter();
    }

    /** 标题栏 */
    private void initTitleBar(){
        ActionBarTitleHelper mTitleBarHelper = new ActionBarTitleHelper();
        // Left empty here; applyHouseTypeTitle fills it from the room type.
        mTitleBarHelper.bindTitleBar(this, "");
        titleText = mTitleBarHelper.getTitleView();

        final TextView tv = mTitleBarHelper.getRightTitleView();
        tv.setText(getResources().getString(R.string.gongfang_service_house_search_title));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(GongFangUnitAllSearchActivity.class);
            }
        });

    }

    /** 搜索框 */
    private void initSearchViews() {
        /** 监听键盘弹起 隐藏 */
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }
            @Override public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // When the keyboard closes, focus leaves the query box.
                queryInput.clearFocus();
            }
        });

        queryInput = findViewById(R.id.query);
        /** 修改hint */
        queryInput.setHint(R.string.gongfang_service_house_query_hint);


        clear = (ImageButton) findViewById(R.id.search_clear);

        Button searchButton = (Button) findViewById(R.id.search);
        clear.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        /** 隐藏搜索按钮 */
        searchButton.setVisibility(View.GONE);

        queryInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the list with no keyword filter.
                if(TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        // TextView的回车事件
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击软键盘的搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        // The same view as queryInput, looked up by the same id.
        searchInput = findViewById(R.id.query);

        listView = (ExtendedListView) findViewById(R.id.gongfang_unit_house_service);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);

        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);

    }

    /** 读取传递参数 */
    private void readIntentParams() {
        Intent intent = getIntent();
        if (null != intent) {
            organId = intent.getStringExtra("organId");
            courtyardId = intent.getStringExtra("courtyardId");
            roomTypeId = intent.getStringExtra("unithousetype");
            // titleText is already set because initTitleBar ran before this method.
            applyHouseTypeTitle(roomTypeId);
        }
    }

    private void applyHouseTypeTitle(String title) {
        if (JsonUtils.isEmpty(title)){
            return;
        }
        // Values not listed here leave the title empty.
        switch (title) {
            case "SERVICEHOUSE":
                /** 服务标准宿舍 */
                titleText.setText(getResources().getString(R.string.gongfang_service_house_list_title));
                break;
            case "TYPENULL":
                /** 空闲宿舍 */
                titleText.setText(getResources().getString(R.string.gongfang_empty_house_list_title));
                break;
            case "EQUIPHOUSE":
                /** 服务设备用房 */
                titleText.setText(getResources().getString(R.string.gongfang_equipment_house_list_title));
                break;
            case "AFFILIATEDHOUSE":
                /** 服务附属用房 */
                titleText.setText(getResources().getString(R.string.gongfang_affiliated_house_list_title));
                break;
            case "TECHHOUSE":
                /** 技术装备用房 */
                titleText.setText(getResources().getString(R.string.gongfang_tech_house_list_title));
                break;
        }
    }

    /** 初始化历史记录以及加载数据 */
    private void initHistoryAndLoad() {
        context = this;
        mPrefs = getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);

        /** 加载历史记录到搜索条 */
        String history = mPrefs.getString("historykey", "");
        // The full stored string is passed in; it is split and trimmed to the last entries in
        // setupHistorySuggestions.
        setupHistorySuggestions(history);
        /** 加载数据 */
        onRefresh();
    }

    /** 历史记录加载显示 */
    private void setupHistorySuggestions(String history) {
        // The stored history ends with a trailing comma, which split drops. An empty history gives
        // one empty suggestion. Only the last 10 entries are offered, oldest first.
        String[] historyStr = history.split(",");
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, historyStr);
        // For example, 12 stored entries give indices 2 to 11, the newest 10.
        if (historyStr.length > 10) {
            arr_adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, Arrays.copyOfRange(historyStr, historyStr.length - 10, historyStr.length));
        }

        queryInput.setAdapter(arr_adapter);
        /** 保存历史 */
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked suggestion is already in the box when this runs, so doSearch reads it
                // as the keyword.
                doSearch();
            }
        });
    }

    private void setupAdapter() {
        houseAdapter = new HouseListAdapter(this, houseItems);
        listView.setAdapter(houseAdapter);
    }

    private void setupRefreshListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    private void doSearch(){
        // The keyword is trimmed. If it is empty, a toast is shown and no request or history write
        // happens.
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        /** 每次更换条件 重置页码 */
        pageNum = 0;
        /** 存储关键字到搜索栏 */
        saveSearchHistory();
        // The list is emptied at once, so old rows are not shown while the new request runs.
        if (null != houseItems) {
            houseItems.clear();
        }
        if (null != houseAdapter) {
            houseAdapter.notifyDataSetChanged();
            houseAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /** 保存搜索关键词 */
    private void saveSearchHistory() {
        String text = queryInput.getText().toString().trim();
        // Checked against the old history so a keyword is stored once. A new keyword is appended
        // with a trailing comma, for example "a,b," becomes "a,b,c,". The containment check matches
        // whole entries, so "b" is stored even when "ab," is.
        String longhistory = mPrefs.getString("historykey", "");
        StringBuilder texthistory = new StringBuilder(longhistory);
        // Empty text writes nothing.
        if (!TextUtils.isEmpty(text)) {
            texthistory.append(text).append(",");
            if (("," + longhistory).contains("," + text + ",")) {
                return;
            }
            SharedPreferences.Editor mEditor = mPrefs.edit();
            mEditor.putString("historykey", texthistory.toString());
            // apply writes to disk in the background; the new value is visible to later reads at
            // once.
            mEditor.apply();
        }
    }

    private void requestHouseList() {
        if (NetworkUtil2.isNetworkAvailable(GongFangServiceHouseListActivity.this)) {

            // Every value is put as a string, including the page numbers.
            Map requestParams = new HashMap();
            requestParams.put("courtyardId", courtyardId);
            requestParams.put("useOrganId", organId);
            requestParams.put("roomTypeId", roomTypeId);
            requestParams.put("floorId", floorId);
            requestParams.put("storeysId", storeysId);
            requestParams.put("roomNo", keyword);
            requestParams.put("pageNum", pageNum + "");
            requestParams.put("pageSize", pageSize + "");

            requestParams.put("isNeedInterceptUrl", "YES");

            ProgressRequest request = new ProgressRequest(context,
                    GongFangApi.organRoomListUrl,
                    requestParams,
                    0,
                    null);

            request.executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        /** 异常抛出 判断处理 */
                        String result = (String) map.get("result");
                        // A response with no "result" is handled as a success. The payload is a
                        // JSON string under "data", and its own "data" field holds the room array.
                        if (result == null || "success".equals(result)) {
                            Map dataMap = JsonUtils.jsonToMap((String) map.get("data"));
                            if (null != dataMap) {
                                String data = dataMap.get("data").toString();
                                /** 房间列表 */
                                houseList = JsonUtils.fromJson(data, new TypeToken<List<HouseListBeans>>(){});
                                showHouses(houseList);
                            } else {
                                // Without a parsable payload only the indicator is reset, and the
                                // shown list is left as it was.
                                stopIndicator();
                            }
                        } else {
                            showToast(map.get("message").toString());
                            stopIndicator();
                        }
                    } catch (Exception e) {
                        // Any parse or cast failure, including a missing nested data field, ends
                        // here. The refresh or loading indicator is then reset.
                        stopIndicator();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
        } else {
            // With no network nothing is sent, so the refresh or loading indicator is reset here.
            stopIndicator();
        }
    }

    /** 展示房间 */
    private void showHouses(List<HouseListBeans> list){
        // A null list counts as zero rows.
        int total = null == list ? 0 : list.size();
        if (null != list && total > 0) {
            // A refresh replaces all rows, and a load-more appends them at the end.
            if (loadType == 2) {
                houseItems.clear();
                houseItems.addAll(list);
            } else if (loadType == 1) {
                houseItems.addAll(houseItems.size(), list);
                // Fewer than 10 rows marks the last page; for example, 7 rows are appended and the
                // no-more-data toast is shown.
                if (list.size() < 10) {
                    showToast(getString(R.string.notdatemore));
                }
            }

            if (loadType == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadType == 1) {
                refreshLayout.setLoading(false);
            }
        } else {
            if (loadType == 1) {
                refreshLayout.setLoading(false);
                // Undoes the step from onLoadMore, so the next load-more asks for the same offset
                // again; for example, 20 goes to 30 and back to 20.
                pageNum = pageNum - 10;
                showToast(getString(R.string.notdatemore));
            } else if (loadType == 2) {
                houseItems.clear();
                refreshLayout.setRefreshing(false);
                // This hides refreshLayout too, so pulling to refresh is unavailable until a
                // search or a cleared box calls onRefresh, which shows it again.
                setEmptyState(true);
            }
        }

        if (null != houseAdapter) {
            houseAdapter.notifyDataSetChanged();
        }
    }

    /** 请求失败时复位刷新或加载状态 */
    private void stopIndicator() {
        // With loadType still -1 nothing is reset.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        } else if (loadType == 1) {
            refreshLayout.setLoading(false);
            // Rolls back the +10 from onLoadMore, so a failed load-more can be retried at the same
            // offset.
            pageNum = pageNum - 10;
        }
    }

    /** 设置空状态界面 */
    private void setEmptyState(boolean isEmpty) {
        // The empty view and the list area are always shown opposite each other.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override public void onLoadMore() {
        loadType = 1;
        // For example, 0 becomes 10 for the second page, as pageSize is 10.
        pageNum = pageNum + 10;
        refreshLayout.setLoading(true);
        requestHouseList();
    }

    @Override public void onRefresh() {
        // The list is shown again before loading, in case an earlier empty result hid it.
        setEmptyState(false);
        loadType = 2;
        pageNum = 0;
        refreshLayout.setRefreshing(true);
        requestHouseList();
    }

    @Override
    public void onClick(View view) {

    }
}
