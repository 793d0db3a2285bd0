/*
 * Shows a pull-to-refresh list of rooms in one courtyard. The rooms come from the yard room list
 * endpoint and are filtered by the courtyardId and useStatus passed in the Intent, plus an
 * optional room-number keyword. onCreate wires the views, reads the Intent and starts the first
 * refresh. Pulling down calls onRefresh and pulling up calls onLoadMore; both go through loadData,
 * whose callback passes the parsed FullSummary items to handleResult. The shared refreshType field
 * records which gesture is running, so the matching indicator is stopped afterwards. Searched
 * keywords are kept as a comma-separated SharedPreferences history that fills the search box's
 * dropdown.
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
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.adapters.YardRoomAdapter;
import com.obvoto.careasy.gongfang.beans.summary.FullSummary;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.util.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongFangYardAuctionedOfficeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * Assigned in initHistory, not at the start of onCreate. The title-bar click listener and
     * ProgressRequest read it.
     */
    private Context context;

    /**
     * Opens the same file and "historykey" key as the conversion-purpose list activity, so both
     * screens share one keyword history.
     */
    private SharedPreferences sp;

    /**
     * Sent as roomNo. It stays null until a search runs or the box is cleared, so the first load
     * puts null in the request map.
     */
    private String keyword;// 搜索关键字

    /**
     * Reset to 1 by onRefresh and doSearch and raised by 10 in onLoadMore. It is lowered by 10
     * when a load-more returns nothing, so after one empty load-more it is back where it started.
     */
    private int pageNo = 1;

    /**
     *  使用refreshType  1.上拉 2.下拉
     *  */
    private int refreshType = -1;

    /**
     * The adapter holds this same instance, so handleResult changes its contents in place instead
     * of replacing the reference.
     */
    private List<FullSummary> dataList = new ArrayList<>();

    private AutoCompleteTextView searchview;

    private AutoCompleteTextView query;

    /**
     * Read from the "courtyardId" extra, sent with every load and passed on to the search screen.
     */
    private String courtyardId;

    /**
     * Read from the "useStatus" extra and sent unchanged with every load.
     */
    private String useStatus;

    private ImageButton search_clear;


    private ExtendedListView listView;

    private RefreshLayout refreshLayout;

    /**
     * Shown in place of the list when a refresh returns no rows. See setEmptyState.
     */
    private LinearLayout empty_view;
    /**
     * 已拍卖办公用房List
     */
    private List<FullSummary> auctionedOffices;

    /**
     * Built in initAdapter over dataList with "AUCTIONED" as its fourth argument.
     */
    private YardRoomAdapter adapter;
    @Override
    public void onClick(View v) {

    }

    /**
     * initViews must run before initHistory, because showSearchHistory and onRefresh use
     * searchview and refreshLayout. readIntent must also come before initHistory, since that
     * method starts the first load, which sends courtyardId and useStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_msg_list_activity);
        initTitleBar();
        initViews();
        readIntent();
        initHistory();
        initListeners();
        initAdapter();
    }

    /**
     * When an extra is absent the field stays null, and loadData then puts null into the request
     * map.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if(null != intent) {
            courtyardId = intent.getStringExtra("courtyardId");
            useStatus = intent.getStringExtra("useStatus");
        }
    }

    /**
     * The right-hand title text opens the all-search screen for this courtyard, with "YARD" as the
     * SearchFrom extra.
     */
    private void initTitleBar(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this,getString(R.string.gongfang_office_auctioned_office_list));
        TextView title = titleHelper.getRightTitleView();
        title.setText(getText(R.string.gongfang_unit_person_search_title));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is still null while onCreate runs, but initHistory sets it before any
                // click can be delivered.
                Intent intent = new Intent(context,GongFangYardAllSearchActivity.class);
                intent.putExtra("SearchFrom", "YARD");
                intent.putExtra("courtyardId", courtyardId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initViews(){

        // When the soft keyboard hides, the search box drops focus. The keyboard heights are only
        // logged.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度"+ keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度"+ keyboardHeight);
                searchview.clearFocus();
            }
        });

        searchview = (AutoCompleteTextView)findViewById(R.id.query);
        searchview.setHint(R.string.gongfang_service_house_query_hint);
        search_clear = (ImageButton) findViewById(R.id.search_clear);
        Button search = (Button) findViewById(R.id.search);
        search_clear.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so a search starts only from the keyboard's search action
        // or from picking a history entry.
        search.setVisibility(View.GONE);

        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box ends the search: keyword is blanked and a refresh reloads the
                // unfiltered list. Non-empty edits do nothing until the search action fires.
                if (TextUtils.isEmpty(s.toString())){
                    keyword = "";
                    onRefresh();
                }
            }
        });

        //设置软件盘按钮监听器
        searchview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed. Returning false for other actions lets
                // the default handling run.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        // Looks up the same R.id.query as searchview, so both fields point to one widget.
        query = (AutoCompleteTextView)findViewById(R.id.query);
        listView = (ExtendedListView)findViewById(R.id.gongfang_unit_person_list);
        //没有数据显示的布局
        empty_view=(LinearLayout)findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,R.color.color_bule,R.color.color_bule2,R.color.color_bule3);
    }

    /**
     * 初始化历史记录view
     */
    private void initHistory() {
        context = this;
        sp = getSharedPreferences("key_search_history.xml",Context.MODE_PRIVATE);
        // The dropdown is filled from the stored history before the first load starts.
        showSearchHistory(sp.getString("historykey",""));
        //刷新
        onRefresh();
    }
    /**
     * 显示搜索记录
     * @param str 搜索的关键字的字符串
     */
    private void showSearchHistory(String str){

        // split drops trailing empty strings, so a stored "a,b," gives {"a","b"}. An empty history
        // gives a single empty-string entry.
        String strs[] = str.split(",");
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,strs);

        // 判断本地历史记录数量是否超过10条，如果超过10条，则只取最近10条作为显示
        int size = strs.length;
        // Only the 10 newest entries are shown, because new keywords are appended at the end. For
        // example, 13 stored keywords show the last 10.
        if (size > 10) {
            String[] strs1 = new String[10];
            System.arraycopy(strs, strs.length - 10, strs1, 0, 10);
            arr_adapter = new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line, strs1);
        }
        searchview.setAdapter(arr_adapter);
        // AutoCompleteTextView has already put the picked entry into the box when this runs, so
        // doSearch reads the chosen keyword.
        searchview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();

            }
        });
    }

    private void initAdapter() {
        // Uses the same row layout as the conversion-purpose list but passes "AUCTIONED" as the
        // last argument.
        adapter = new YardRoomAdapter<>(this, dataList, R.layout.gongfang_yard_every_house_list_adapter, "AUCTIONED");
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        // The first refresh was already started directly by initHistory; these listeners only
        // serve later gestures.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * 搜索,得到搜索关键字
     */
    private void doSearch(){
        // keyword is assigned before the emptiness check, so a blank attempt leaves keyword as ""
        // while the current rows stay on screen.
        keyword = searchview.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageNo = 1;
        saveSearchHistory();
        // The rows are cleared and the adapter notified right away, so old results disappear
        // before the response arrives. onRefresh then resets pageNo and starts the load.
        if (null != dataList){
            dataList.clear();
        }
        if (null != adapter){
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();

    }
    /**
     * 保存搜索关键字到历史记录
     */
    private void saveSearchHistory(){
        // The history only grows. A keyword is appended only when it is not already a whole
        // entry of the stored history.
        String key = searchview.getText().toString().trim();
        String history = sp.getString("historykey","");
        StringBuilder sb = new StringBuilder(history);
        if (TextUtils.isEmpty(key)){
            return;
        }
        // The builder is thrown away if the duplicate check below returns early. For example,
        // history "a,b," with key "b" gives ",a,b," containing ",b,", so nothing is saved.
        sb.append(key + ",");
        // This check matches whole entries. For example, "ab" is still stored when "cab," is
        // already stored.
        if (("," + history).contains("," + key + ",")){
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("historykey",sb.toString());
        // apply stores the value in memory at once and writes it to disk in the background.
        edit.apply();
    }
    /**
     * 加载数据
     */
    private void loadData() {
        // When offline, no request is sent, and the refresh or loading indicator is stopped.
        if (NetworkUtil2.isNetworkAvailable(this)){
            Map<String,Object> params = new HashMap<>();
            params.put("courtyardId", courtyardId);
            params.put("useStatus", useStatus);
            // On the first load keyword is still null, so roomNo is null here.
            params.put("roomNo", keyword);
            params.put("isNeedInterceptUrl", "YES");
            ProgressRequest request = new ProgressRequest(context, GongFangApi.yardRoomListUrl, params, 0, null);
            request.executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String resultCode = (String) result.get("result");
                        // A null result code is not treated as a failure. Only a non-null code
                        // other than "success" shows the server message and stops the indicator.
                        if (resultCode != null && !"success".equals(resultCode)){
                            Object msg = result.get("message");
                            showToast(msg.toString());
                            stopIndicator();
                            return;
                        }
                        // The "data" entry is itself a JSON string whose inner "data" holds the
                        // room array. The TypeToken keeps the FullSummary element type for Gson.
                        Map<String,Object> map = JsonUtils.jsonToMap((String)result.get("data"));
                        if (map != null){
                            Object obj = map.get("data");
                            TypeToken<List<FullSummary>> listType = new TypeToken<List<FullSummary>>(){};
                            auctionedOffices = JsonUtils.fromJson(obj.toString(),listType);
                            GongFangYardAuctionedOfficeListActivity.this.handleResult(auctionedOffices);
                        } else {
                            stopIndicator();
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.system_error));
                        stopIndicator();
                    }
                }
            });
        } else {
            stopIndicator();
        }
    }

    /**
     * Stops whichever indicator matches refreshType. At the initial -1, neither is touched.
     */
    private void stopIndicator() {
        if (refreshType == 2) {
            refreshLayout.setRefreshing(false);
        } else if (refreshType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 数据处理
     * @param data 返回的数据列表
     */
    private void handleResult(List<FullSummary> data) {
        // 判断是否有数据返回
        if(data == null || data.size() == 0){
            // On a refresh, an empty response clears the rows and shows the empty view. On a
            // load-more, the rows stay and pageNo steps back by the 10 that onLoadMore added.
            if (refreshType == 2){
                dataList.clear();
                refreshLayout.setRefreshing(false);
                setEmptyState(true);
            }else if (refreshType == 1){
                refreshLayout.setLoading(false);
                pageNo -= 10;
                showToast(getString(R.string.notdatemore));
            }
        } else {
            // 更新数据
            if (refreshType == 2) {// 刷新操作并且找到数据
                dataList.clear();
                dataList.addAll(data);
            } else if (refreshType == 1) {// 加载更多操作，并且找到数据
                // dataList is cleared first, so addAll at index dataList.size(), now 0, leaves
                // only the newly returned rows.
                dataList.clear();
                dataList.addAll(dataList.size(), data);
                // A reply with fewer than 10 rows, for example 7, is taken as the last page, and
                // the "no more data" toast is shown.
                if (data.size() < 10){
                    showToast(getString(R.string.notdatemore));
                }
            }
            // 更新操作
            if (refreshType == 2) {
                refreshLayout.setRefreshing(false);
            } else if (refreshType == 1) {
                refreshLayout.setLoading(false);
            }
        }
        // Runs on every path, including refreshType -1, where neither branch changes the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * 没有结果时无数据显示
     *
     * @param show 状态
     */
    private void setEmptyState(boolean show){
        // The empty view and the list are toggled together, so exactly one of them is visible.
        if (show){
            empty_view.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多触发
     */
    @Override
    public void onLoadMore() {
        // pageNo moves in steps of 10, matching the 10-row check in handleResult: 1 becomes 11,
        // then 21.
        refreshType = 1;
        pageNo += 10;
        refreshLayout.setLoading(true);
        loadData();
    }

    /**
     * 下拉刷新触发
     */
    @Override
    public void onRefresh() {
        // The empty view is hidden first so the list shows during the reload. handleResult shows
        // the empty view again only if this refresh returns no rows.
        setEmptyState(false);
        refreshType = 2;
        pageNo = 1;
        refreshLayout.setRefreshing(true);
        loadData();
    }
}
