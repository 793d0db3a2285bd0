/*
 * Lists the rooms of one courtyard for a given use status, filtered by a room-number keyword, with
 * pull-down refresh, pull-up loading and a search history kept in SharedPreferences as
 * autocomplete suggestions. onRefresh and onLoad set loadMode and call requestHouses, which sends
 * courtyardId, useStatus and keyword. The response goes to onHousesLoaded, which rewrites the
 * shared houses list behind the adapter and stops the spinner that matches loadMode. Typing a
 * search, choosing a history entry or clearing the text all lead back to onRefresh.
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
import com.obvoto.careasy.gongfang.adapters.YardUnitListAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.summary.AreaSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已分配办公室
 */
public class GongFangYardAllocatedOfficeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * Holds the last parsed response; onHousesLoaded checks its size to decide whether to show the
     * no-more-data toast.
     */
    private List<AreaSummary> fetchedHouses;
    private List<AreaSummary> houses;
    private RefreshLayout refreshLayout;
    private AutoCompleteTextView searchInput;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private YardUnitListAdapter adapter;
    /**
     * Starts at 1; onLoad adds 10, an empty pull-up subtracts 10, and refresh and search reset it
     * to 1.
     */
    private int page = 1;
    /**
     * Stays -1 until the first refresh or load; 1 means pull-up loading and 2 means pull-down
     * refresh, and it picks which spinner gets stopped.
     */
    private int loadMode = -1;
    private AutoCompleteTextView searchEdit;
    private ImageButton clearButton;
    private SharedPreferences prefs;
    private String keyword = "";
    private Context context;
    private String courtyardId;
    private String useStatus;

    {
        // The adapter holds this same list, so later code clears and refills it in place instead
        // of assigning a new one.
        houses = new ArrayList<AreaSummary>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_msg_list_activity);
        setupTitleBar();
        setupSearchViews();
        // The extras are read before initHistory because initHistory starts the first request,
        // which sends courtyardId and useStatus.
        readIntent();
        // Must run after setupSearchViews, since it sets the adapter on searchEdit, and it also
        // sets context, which the request and the title-bar click use.
        initHistory();
        setupRefresh();
        setupList();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.courtyardId = intent.getStringExtra("courtyardId");
            this.useStatus = intent.getStringExtra("useStatus");
        }
    }


    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.gongfang_office_allocated_office_list));
        TextView rightTitleView = helper.getRightTitleView();
        rightTitleView.setText(getText(R.string.gongfang_unit_person_search_title));  //搜索
        rightTitleView.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                // The search screen is started with startActivity, so any result it sets is not
                // read here.
                Intent it = new Intent(context, GongFangYardAllSearchActivity.class); //新开界面
                it.putExtra("SearchFrom", "YARD");
                it.putExtra("courtyardId", courtyardId);
                context.startActivity(it);


            }
        });
    }


    private void setupSearchViews() {

        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);

            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                // Hiding the keyboard drops focus from the search field; the other keyboard
                // callbacks only log.
                searchEdit.clearFocus();
            }
        });


        searchEdit = (AutoCompleteTextView) findViewById(R.id.query);
        searchEdit.setHint(R.string.gongfang_service_house_query_hint);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        Button cselectBtn = (Button) findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        cselectBtn.setOnClickListener(this);
        cselectBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        cselectBtn.setVisibility(View.GONE);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets the keyword and reloads the unfiltered list without a
                // search action.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();//刷新
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        this.searchInput = (AutoCompleteTextView) findViewById(R.id.query);


        this.listView = (ExtendedListView) findViewById(R.id.gongfang_unit_person_list);

        this.emptyView = (LinearLayout) findViewById(R.id.empty_view);

        this.refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);

        this.refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
    }

    //显示搜索记录
    private void initHistory() {
        context = this;
        // The history is one comma-joined string under "historykey".
        prefs = getSharedPreferences("key_search_history.xml", MODE_PRIVATE);
        String history = prefs.getString("historykey", "");

        showSearchHistory(history);
        onRefresh();//刷新
    }

    private void showSearchHistory(String history) {
        // String.split drops trailing empty strings, so "a,b," gives two entries, while an empty
        // history gives one empty entry.
        String[] hisAay = history.split(",");
        ArrayAdapter<String> cAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, hisAay);
        // 截取前N个条目 抽取数据相应的Adapter作为自动填充适配器
        if (hisAay.length > 10) {
            String[] lastA = new String[10];
            System.arraycopy(hisAay, hisAay.length - 10, lastA, 0, 10);
            cAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, lastA);
        }
        searchEdit.setAdapter(cAdapter);
        // 点击条目自动查询
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView puts the chosen text into the field before calling this
                // listener, so performSearch reads the picked entry.
                performSearch();
            }
        });
    }


    private void setupList() {
        // The adapter always gets "INUSE", whatever useStatus came in the intent.
        this.adapter = new YardUnitListAdapter(this, houses, R.layout.gongfang_yard_every_house_list_adapter, "INUSE");
        this.listView.setAdapter(adapter);
    }

    private void setupRefresh() {
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadListener(this);
    }


    private void performSearch() {
        keyword = searchEdit.getText().toString().trim();
        // A blank entry leaves keyword empty, shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        page = 1;
        //保存搜索记录
        saveSearchHistory();
        if (houses != null) {
            // The old rows are cleared and the adapter is notified so they vanish before the new
            // request returns.
            houses.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();//刷新

    }

    //保存搜索记录
    private void saveSearchHistory() {
        String text = searchEdit.getText().toString().trim();
        String longhistory = prefs.getString("historykey", "");
        StringBuilder stringBuilder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            stringBuilder.append(text).append(",");
            // Prefixing "," lets the first entry match too. With history "a,b,", the text "b"
            // matches ",b," and is not saved again, while "ab" is saved, giving "a,b,ab,".
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("historykey", stringBuilder.toString());
                editor.apply();
            }
        }
    }


    @Override
    public void onClick(View v) {

    }


    private void requestHouses() {

        // Without a network no request is made; only the spinner is stopped.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("courtyardId", courtyardId);
            params.put("useStatus", useStatus);
            params.put("roomNo", keyword);
            params.put("isNeedInterceptUrl", "YES");
            new ProgressRequest(context, GongFangApi.yardRoomListUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> response) {
                    try {

                        String result = (String) response.get("result");
                        if (result != null && !"success".equals(result)) {
                            showToast(response.get("message").toString());
                            stopLoading();
                            return;
                        }
                        // The data field is itself a JSON string wrapping an inner "data" array. A
                        // null outer map stops the refresh spinner.
                        Map<String, Object> data = JsonUtils.jsonToMap((String) response.get("data"));
                        if (data != null) {
                            // The inner "data" value is turned back into a string so it can be
                            // parsed as a typed list.
                            String resultValue = data.get("data").toString();
                            TypeToken<List<AreaSummary>> t = new TypeToken<List<AreaSummary>>() {
                            };
                            fetchedHouses = JsonUtils.fromJson(resultValue, t);
                            onHousesLoaded(fetchedHouses);
                        } else {
                            stopLoading();
                        }

                    } catch (Exception e) {
                        showToast(getString(R.string.system_error));
                        stopLoading();
                    }
                }
            });
        } else {
            stopLoading();
        }

    }


    private void stopLoading() {
        // A loadMode of 2 or -1 stops the refresh spinner, and 1 stops the loading footer.
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    private void onHousesLoaded(List<AreaSummary> houses) {
        if (houses == null || houses.size() == 0) {
            //刷新
            if (loadMode == 1) {
                // An empty pull-up takes back the 10 that onLoad added, so page goes from 11 back
                // to 1.
                refreshLayout.setLoading(false);
                //加载模式为上拉时，当加载的数据为空时，不显示空视图
                page -= 10;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                //加载模式为下拉时，当加载的数据为空时，显示空视图
                this.houses.clear();
                refreshLayout.setRefreshing(false);
                setEmptyVisible(true);
            }
        } else {
            if (loadMode == 2) {
                //加载模式为下拉时，清除原有数据
                this.houses.clear();
                this.houses.addAll(houses);
            } else if (loadMode == 1) {
                //上拉加载
                this.houses.clear();
                this.houses.addAll(this.houses.size(), houses);
                // Fewer than 10 rows are taken to mean the last page has been reached.
                if (fetchedHouses.size() < 10) {
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (loadMode == 2) {
                //获取完数据后，取消刷新Loading
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        // The adapter is notified after every branch, empty or not.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private void setEmptyVisible(boolean visible) {
        // The empty view and the list are shown in turn, never both at once.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onLoad() {

        this.loadMode = 1;
        // The spinner is turned on before the request so that stopLoading or onHousesLoaded can
        // turn it off when the response arrives.
        page += 10;
        this.refreshLayout.setLoading(true);
        this.requestHouses();
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden first, so an earlier empty result does not stay on screen
        // during the reload.
        setEmptyVisible(false);
        loadMode = 2;
        page = 1;
        this.refreshLayout.setRefreshing(true);
        this.requestHouses();
    }


}
