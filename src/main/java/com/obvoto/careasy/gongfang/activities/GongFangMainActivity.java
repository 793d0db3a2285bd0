/*
 * Shows a paged, searchable list of room applications loaded from the server, with a
 * search-history dropdown kept in SharedPreferences as one comma-joined string. onCreate builds
 * the title bar and views, loads the history, and starts a first refresh. onRefresh and onLoad set
 * loadMode and currentPage, then requestRoomList sends the request. Its callback parses the reply
 * and either merges rows into roomList, the list the adapter also reads, through handleRoomList,
 * or clears the spinner or footer through stopLoadingState. A search stores the trimmed keyword,
 * which every later request sends as the filter.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Context;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.OfficeApplyAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.ApplyRoomBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongFangMainActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener {
    private AutoCompleteTextView searchInput ;
    private ImageButton searchClearButton ;
    private AutoCompleteTextView queryInput;
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request. onRefresh and performSearch reset it to 1,
     * onLoad adds 1, and a failed or empty load-more takes the 1 back off.
     */
    private int currentPage = 1;
    /**
     * Sent as the page size. handleRoomList tests for a short page with the literal 10, not with
     * this field.
     */
    private int pageSize = 10;
    // 1: loading more, 2: refreshing
    private int loadMode = -1;
    private OfficeApplyAdapter roomAdapter;
    private List<ApplyRoomBeans.Data> roomList = new ArrayList<>();
    private LinearLayout emptyView;
    /**
     * Sent as "realName". It is null until the first search and becomes "" when the field is
     * emptied.
     */
    private String keyword;
    private List<ApplyRoomBeans.Data> fetchedData;
    private SharedPreferences historyPrefs;
    /**
     * Set in initHistory and passed to ProgressRequest as its context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_main);
        // intData must run before initHistory, because initHistory sets the dropdown on
        // searchInput and its onRefresh changes the views that intData finds.
        setTitle();
        intData();
        initHistory();
        initListener();
        initAdapter();
    }

    /**
     * 功放的头设置
     */
    private void setTitle(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        String  title = getResources().getString(R.string.gongfang_my_request);
        helper.bindTitleBar(this,title);
        // The right-hand title text opens GongFangMyApplyActivity.
        TextView rightView =  helper.getRightTitleView();

        rightView.setText(getResources().getString(R.string.gongfang_my_request_use_room));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(GongFangMyApplyActivity.class);
            }
        });
    }

    /**
     * 初始化
     * */
    private void  intData(){
        // When the keyboard hides, the search field loses focus. The listener reads searchInput
        // when it fires, so the assignment below it is in place by then.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度" + keyboardHeight);
            }
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度" + keyboardHeight);

                searchInput.clearFocus();
            }
        });
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        searchInput.setHint(R.string.gongfang_office_check_search_hint);
        searchClearButton = (ImageButton) findViewById(R.id.search_clear);
        Button searchBtn = (Button)findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so a search starts from the keyboard's search action or
        // from a history pick.
        searchBtn.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field drops the filter and reloads page 1 of the full list, unlike
                // performSearch, which rejects an empty keyword.
                if(TextUtils.isEmpty(editable.toString())){
                    keyword="";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false, so their default
                // handling goes on.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // This finds the same view id as searchInput, so both fields point to one view.
        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        listView = (ExtendedListView) findViewById(R.id.gongfang_apply_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout =  (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,R.color.color_bule2,  R.color.color_bule3);
    }

    private void initHistory() {
        context = this;
        historyPrefs = getSharedPreferences("key_search_history.xml" , MODE_PRIVATE);
        String search_history = historyPrefs.getString("historykey","");
        setupHistoryDropdown(search_history);
        onRefresh();
    }

    private void setupHistoryDropdown(String search_history) {
        // History is stored as "a,b,c,", and split drops the trailing empty piece, giving 3
        // entries. An empty string splits into one empty entry.
        String[] history = search_history.split(",");
        ArrayAdapter<String> arrayAdapter = null;
        // Only the last 10 saved entries are offered. New entries are appended at the end, so
        // these are the newest 10.
        if(history.length>10){
            String[] history10 = new String[10];
            // This copies the last 10 entries. With 13 entries, indexes 3 to 12 are kept.
            System.arraycopy(history, history.length - 10, history10, 0, 10);
            arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, history10);
        }else{
            arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, history);
        }
        searchInput.setAdapter(arrayAdapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Picking a suggestion runs a search on the field's text.
                performSearch();
            }
        });

    }

    private void initAdapter() {
        roomAdapter = new OfficeApplyAdapter(this, roomList);
        listView.setAdapter(roomAdapter);
    }
    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }
    @Override
    public void onClick(View view) {
    }
    /* 执行查询*/
    private void performSearch() {
        // The keyword is trimmed. Blank input shows a toast and sends nothing.
        keyword=searchInput.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }

        currentPage = 1;
        saveSearchHistory();
        // Old rows are cleared and the adapter notified before the request, so stale results
        // aren't shown while the search is loading.
        if (roomList!=null){
            roomList.clear();
        }
        if(roomAdapter!=null){
            roomAdapter.notifyDataSetChanged();
            roomAdapter.notifyDataSetInvalidated();
        }
        // onRefresh sets loadMode to 2 and page 1, so the results replace the list.
        onRefresh();
    }
    /**
     * Adds the trimmed field text to the stored history, which holds each entry followed by a
     * comma. For example, with "car,bus," stored, "bus" is found as ",bus," and is not saved
     * again, while "bu" is saved, giving "car,bus,bu,".
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String search_history = historyPrefs.getString("historykey","");
        StringBuilder buf = new StringBuilder(search_history);
        if (!TextUtils.isEmpty(text)) {
            buf.append(text).append(",");
            // An entry is only written if it is not already a whole stored entry, which keeps
            // exact repeats out.
            if (!("," + search_history).contains("," + text + ","))
            {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", buf.toString());
                editor.apply();
                // The dropdown is rebuilt from the new string so the new entry shows right away.
                setupHistoryDropdown(buf.toString());
            }
        }
    }

    /**
     * 请求接口
     */
    private void requestRoomList() {
        // Without a network connection no request is sent, and the refresh or load state set by the
        // caller is cleared.
        if (NetworkUtil2.isNetworkAvailable(this)){
            Map<String, String> map = new HashMap<>();
            // The paging values and the search keyword, which is empty or null when there is no filter.
            map.put("currentPage",currentPage + "");
            map.put("pageSize",pageSize + "");
            map.put("realName",keyword);
            map.put("isNeedInterceptUrl","YES");
            new ProgressRequest(
                    context,
                    GongFangApi.officeApplyListUrl,
                    map,
                    0,
                    null).executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> response) {
                    try {
                        String result = (String) response.get("result");
                        // A missing "result" counts as success.
                        if(null == result || "success".equals(result)){
                            //解析data
                            String data = (String) response.get("data");
                            Map<String,Object> map = JsonUtils.parseMap(data);
                            // When "data" does not parse into a map, the method returns here and
                            // the spinner or loading footer is cleared.
                            if(null == map){
                                stopLoadingState();
                                return;
                            }
                            // The reply nests the list: the top-level "data" string parses to a
                            // map whose own "data" value is the list JSON. A missing inner "data"
                            // throws, and the catch below handles it.
                            String dataStr = map.get("data").toString();
                            TypeToken<List<ApplyRoomBeans.Data>> typeToken = new TypeToken<List<ApplyRoomBeans.Data>>() {
                            };
                            fetchedData = JsonUtils.fromJson(dataStr, typeToken);
                            handleRoomList(fetchedData);
                        }else {
                            // A missing "message" throws here, which also ends in the catch.
                            String message =  response.get("message").toString();
                            showToast(message);
                            stopLoadingState();
                        }
                    }catch (Exception e){
                        stopLoadingState();
                        showToast(getString(R.string.system_error));
                    }

                }
            });
        } else {
            stopLoadingState();
        }
    }

    /**
     * Clears the loading indicator after a failed request. A failed load-more also steps
     * currentPage back, so a retry asks for the same page. A refresh only hides the spinner, and
     * with loadMode still -1 nothing happens.
     */
    private void stopLoadingState() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            currentPage -= 1;
        } else if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }
    /**
     * 处理refreshlayout
     */
    private void handleRoomList(List<ApplyRoomBeans.Data> list){

        if (list == null || list.size() == 0) {
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                // This undoes the +1 from onLoad when nothing came back, so the next load-more
                // asks for the same page again. For example, 2 goes back to 1 and then to 2
                // again.
                currentPage -= 1;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                // An empty refresh clears the rows and switches to the empty view.
                roomList.clear();
                refreshLayout.setRefreshing(false);
                setEmptyState(true);
            }
        } else {
            // A refresh replaces the rows, while a load-more appends them at the end.
            if (loadMode == 2) {
                roomList.clear();
                roomList.addAll(list);
            } else if (loadMode == 1) {
                roomList.addAll(roomList.size(),list);
                // A short page, for example 7 rows, means the server has no more. The page number
                // stays where it is.
                if (list.size()<10){
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (loadMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        // The adapter is notified on every path through this method, including the empty refresh
        // that just cleared the rows.
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * 设置空数据界面
     */
    private void setEmptyState(boolean bool) {
        // The empty view and the list views are shown one at a time. Hiding refreshLayout also
        // removes the pull-to-refresh gesture, so while the empty view is up, a reload comes from
        // the search field through onRefresh, which hides the empty view first.
        emptyView.setVisibility(bool?View.VISIBLE:View.GONE);
        listView.setVisibility(bool? View.GONE :View.VISIBLE);
        refreshLayout.setVisibility(bool? View.GONE :View.VISIBLE);
    }

    @Override
    public void onLoad() {
        // Mode 1 tells handleRoomList and stopLoadingState to append rows and to roll the page
        // back on failure.
        loadMode = 1;
        // Load-more moves the page value forward by 1. From page 1 the first load asks for
        // currentPage=2, the next for 3.
        currentPage += 1;
        refreshLayout.setLoading(true);
        requestRoomList();
    }

    @Override
    public void onRefresh() {
        // The list views are shown again first, since an earlier empty result may have hidden
        // them.
        setEmptyState(false);
        loadMode = 2;
        currentPage = 1;
        refreshLayout.setRefreshing(true);
        requestRoomList();
    }
}
