/*
 * Lists the rooms of one courtyard whose use has been converted. The rooms are fetched from the
 * yard room list endpoint with the courtyardId and useStatus taken from the Intent and an optional
 * room-number keyword. Start-up wires the views, reads the extras, fills the search dropdown from
 * a comma-separated SharedPreferences history, and runs the first refresh. Pull-down (onRefresh)
 * and pull-up (onLoadMore) both call loadData. Its callback turns the response into BasicSummary
 * items and hands them to handleResult, which uses the shared refreshType to decide whether to
 * refresh, append, or stop an indicator.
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
import com.obvoto.careasy.gongfang.beans.summary.BasicSummary;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.util.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongFangYardConversionPurposedOfficeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * Assigned in initHistory. The search-title listener and ProgressRequest read it.
     */
    private Context context;

    /**
     * Opens the same file and key as the auctioned-office list activity, so keyword history is
     * shared between the two screens.
     */
    private SharedPreferences sp;

    /**
     * Sent as roomNo. It is null until a search or a cleared box sets it, so the initial load
     * sends null.
     */
    private String keyword;// 搜索关键字

    /**
     * Reset to 1 by onRefresh and doSearch and raised by 10 per load-more. An empty load-more
     * lowers it by 10 again, so it returns to its earlier value.
     */
    private int pageNo = 1;
    /**
     * Only used in handleResult: a load-more reply shorter than this counts as the last page.
     */
    private int pageSize = 10;
    /**
     *  使用refreshType  1.上拉 2.下拉
     *  */
    private int refreshType = -1;

    /**
     * 列表list
     */
    private List<BasicSummary> dataList = new ArrayList<>();

    /**
     * 编辑的textview
     */
    private AutoCompleteTextView searchview;

    private AutoCompleteTextView query;

    /**
     * Read from the "courtyardId" extra, sent with each load and forwarded to the search screen.
     */
    private String courtyardId;

    /**
     * Read from the "useStatus" extra and sent unchanged with each load.
     */
    private String useStatus;

    /**
     * 清除搜索文字
     */
    private ImageButton search_clear;


    private ExtendedListView listView;

    private RefreshLayout refreshLayout;

    /**
     * Shown instead of the list only when a refresh gets a null list. See handleResult.
     */
    private LinearLayout empty_view;
    /**
     * 已转换用途办公用房List
     */
    private List<BasicSummary> conversionOffices;

    /**
     * Built in initAdapter with "CONVERSIONPURPOSESED" as its last argument.
     */
    private YardRoomAdapter adapter;
    @Override
    public void onClick(View v) {

    }

    /**
     * initViews must run before initHistory, because initHistory uses searchview and
     * refreshLayout. readIntent must also come before initHistory, since that call triggers the
     * first load with courtyardId and useStatus.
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
     * A missing extra leaves its field null, and the request then carries null for it.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if(null != intent) {
            courtyardId = intent.getStringExtra("courtyardId");
            useStatus = intent.getStringExtra("useStatus");
        }
    }

    /**
     * Tapping the right title text opens the all-search screen with "YARD" and this courtyard's
     * id.
     */
    private void initTitleBar(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this,getString(R.string.gongfang_office_conversepurposed_office_list));
        TextView title = titleHelper.getRightTitleView();
        title.setText(getText(R.string.gongfang_unit_person_search_title));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is null during onCreate, but initHistory assigns it before any click is
                // delivered.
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

        // Hiding the keyboard clears focus from the search box. The heights are logged only.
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
        // The search button stays hidden, so searching starts from the IME search action or a
        // history pick.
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
                // An emptied box blanks keyword and refreshes, bringing back the unfiltered list.
                // Typing text alone does not start a search.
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
                // Other editor actions return false, so their default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        // Same R.id.query as searchview, so both fields reference one view.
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
        // The history dropdown is set up before the first load is requested.
        showSearchHistory(sp.getString("historykey",""));
        //刷新
        onRefresh();
    }
    /**
     * 显示搜索记录
     * @param str 搜索的关键字的字符串
     */
    private void showSearchHistory(String str){

        // Trailing empty strings are dropped by split, so "x,y," becomes {"x","y"}. An empty
        // history becomes one empty entry.
        String strs[] = str.split(",");
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,strs);

        // 判断本地历史记录数量是否超过10条，如果超过10条，则只取最近10条作为显示
        int size = strs.length;
        // Keeps the 10 newest keywords, since new ones are appended at the end. For example, 15
        // stored keywords show only the last 10.
        if (size > 10) {
            String[] strs1 = new String[10];
            System.arraycopy(strs, strs.length - 10, strs1, 0, 10);
            arr_adapter = new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line, strs1);
        }
        searchview.setAdapter(arr_adapter);
        // The picked entry is already in the box when this listener runs, so doSearch uses it as
        // the keyword.
        searchview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();

            }
        });
    }

    private void initAdapter() {
        // Same layout as the auctioned list, but a different mode string as the last argument.
        adapter = new YardRoomAdapter<>(this, dataList, R.layout.gongfang_yard_every_house_list_adapter, "CONVERSIONPURPOSESED");
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        // The first load was already started by initHistory's direct onRefresh call, so these
        // listeners only handle later gestures.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * 搜索,得到搜索关键字
     */
    private void doSearch(){
        // The trimmed text is stored before the check, so a blank attempt sets keyword to "" and
        // keeps the current rows.
        keyword = searchview.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageNo = 1;
        saveSearchHistory();
        // Old rows are removed and the adapter told immediately, so stale results vanish before
        // the new response arrives.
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
        String key = searchview.getText().toString().trim();
        String history = sp.getString("historykey","");
        // sb is discarded if the whole-entry check below returns. For example, history "x,y," and
        // key "x" gives ",x,y,", which contains ",x,", so nothing is written.
        StringBuilder sb = new StringBuilder(history);
        if (TextUtils.isEmpty(key)){
            return;
        }
        sb.append(key + ",");
        // The duplicate check matches the key as a whole entry. For example, "ab" is still saved
        // when "cab," is already stored.
        if (("," + history).contains("," + key + ",")){
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("historykey",sb.toString());
        // apply updates the in-memory value at once and persists it to disk in the background.
        edit.apply();
    }
    /**
     * 加载数据
     */
    private void loadData() {
        // With no network, nothing is sent and any spinner that was started is stopped.
        if (NetworkUtil2.isNetworkAvailable(this)){
            Map<String,Object> params = new HashMap<>();
            params.put("courtyardId", courtyardId);
            params.put("useStatus", useStatus);
            // Null on the first load, because keyword has not been set yet.
            params.put("roomNo", keyword);
            params.put("isNeedInterceptUrl", "YES");
            ProgressRequest request = new ProgressRequest(context, GongFangApi.yardRoomListUrl, params, 0, null);
            request.executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String resultCode = (String) result.get("result");
                        // A missing result code passes through as success. Only a different
                        // non-null code shows the message, after the indicator is stopped.
                        if (resultCode != null && !"success".equals(resultCode)){
                            Object msg = result.get("message");
                            stopLoading();
                            showToast(msg.toString());
                            return;
                        }
                        // The outer "data" is a JSON string; its own "data" key holds the room
                        // array. The TypeToken preserves BasicSummary as the element type.
                        Map<String,Object> map = JsonUtils.jsonToMap((String)result.get("data"));
                        if (map != null){
                            Object obj = map.get("data");
                            TypeToken<List<BasicSummary>> listType = new TypeToken<List<BasicSummary>>(){};
                            conversionOffices = JsonUtils.fromJson(obj.toString(),listType);
                            GongFangYardConversionPurposedOfficeListActivity.this.handleResult(conversionOffices);
                        } else {
                            stopLoading();
                        }
                    } catch (Exception e) {
                        stopLoading();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
        } else {
            stopLoading();
        }
    }

    /**
     * Picks the indicator by refreshType. Nothing is stopped while it is still -1.
     */
    private void stopLoading() {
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
    private void handleResult(List<BasicSummary> data) {
        // 判断是否有数据返回
        if(data == null){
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
                // Clearing first makes the insert index dataList.size() equal to 0, so the list
                // ends up holding only this reply.
                dataList.clear();
                dataList.addAll(dataList.size(), data);
                // With pageSize 10, a reply of 4 rows shows the "no more data" toast.
                if (data.size() < pageSize){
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
        // Unlike the auctioned list, this call is guarded against an adapter that initAdapter has
        // not created yet.
        if (null != adapter){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 没有结果时无数据显示
     *
     * @param show 状态
     */
    private void setEmptyState(boolean show){
        // Visibility is switched for both views together, so the list and the empty view never
        // show at once.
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
        // Each pull-up adds 10 to pageNo, the same step as pageSize: 1 becomes 11, then 21.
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
        // The empty view is hidden before reloading so the list area is visible while the refresh
        // indicator spins.
        setEmptyState(false);
        refreshType = 2;
        pageNo = 1;
        refreshLayout.setRefreshing(true);
        loadData();
    }
}
