/*
 * Runs a paged keyword search against the global search endpoint and shows the results in a
 * pull-to-refresh list that also loads more pages. The keyword comes from the SEARCH_STRING extra
 * and then follows the input box. Each request sends keyword, pageNum and pageSize. The shared
 * requestMode field tells reqGetComplete and showResults whether to replace the list (2) or append
 * to it (1). Failed or empty load-more responses step pageNum back so the next scroll asks for the
 * same page again. Leaving the screen posts a GlobalSearchEvent so the history screen can reset.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.adapters.GlobalSearchAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.GlobalSearchBean;
import com.obvoto.careasy.organaffairs.beans.GlobalSearchEvent;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索
 */

public class GlobalSearchActivity extends DecorateActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    private Button backButton;

    private ContainsEmojiEditText1 queryInput;

    private TextView rightTitleView;

    private ImageButton clearButton;

    private RefreshLayout refreshLayout;

    private ExtendedListView resultListView;

    private GlobalSearchAdapter resultAdapter;

    private LinearLayout emptyView;

    private String keyword;

    /**
     * Preference key under which search terms are stored as a JSON array of strings; the history
     * screen reads and writes the same key.
     */
    private String historyKey = "SearchHistory";

    private OrganSettingsUtils settingsUtils;

    /**
     * 1-based page index sent with each request; onRefresh resets it to 1 and onLoad advances it
     * before the call.
     */
    private int pageNum = 1;

    private int pageSize = 10;

    // 2 = refresh, 1 = load more
    private int requestMode = -1;

    /**
     * Backing list shared with resultAdapter; it is changed in place and each change is followed
     * by notifyDataSetChanged so the adapter sees it.
     */
    private List<GlobalSearchBean.ContentBean> contentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_global_search);

        // Set before the first request so its response replaces the list rather than being treated
        // as an appended page.
        requestMode = 2;

        initViews();
        initListeners();
        // Sends nothing when no SEARCH_STRING extra was passed, because keyword is still null.
        loadSearchResults();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_title_back);
        queryInput = (ContainsEmojiEditText1) findViewById(R.id.query_Complete_tv);
        rightTitleView = (TextView) findViewById(R.id.acitionbar_right_title);
        clearButton = (ImageButton) findViewById(R.id.search_clear);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        resultListView = (ExtendedListView) findViewById(R.id.listview_news);

        emptyView = (LinearLayout)findViewById(R.id.empty_view);

        resultAdapter = new GlobalSearchAdapter(this, contentList);
        resultListView.setAdapter(resultAdapter);

        settingsUtils = new OrganSettingsUtils(context);

        keyword = getIntent().getStringExtra("SEARCH_STRING");

        // This runs before initListeners adds the text watcher, so keyword keeps the extra's exact
        // value until the user edits the box.
        queryInput.setText(keyword);

        if(keyword!=null){
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        backButton.setOnClickListener(this::onBackClicked);

        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    clearButton.setVisibility(View.GONE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyword is what loadSearchResults and saveSearchHistory use, so an edit takes
                // effect on the next refresh or history save.
                keyword = s.toString().trim();
            }
        });

        clearButton.setOnClickListener(this::onClearClicked);
        rightTitleView.setOnClickListener(this::saveSearchHistory);
    }

    private void onBackClicked(View view){
        // The history screen subscribes to this event to clear its own input and reload its labels
        // before it shows again.
        EventBus.getDefault().post(new GlobalSearchEvent());
        finish();
    }

    private void onClearClicked(View view){
        queryInput.setText("");
        EventBus.getDefault().post(new GlobalSearchEvent());
        finish();
    }

    /**
     * Records the current keyword in the stored history and reruns the search from page 1. An
     * entry already present is moved to index 0, a new one is appended at the end, and no size
     * limit is applied here.
     */
    private void saveSearchHistory(View view){
        if(keyword == null)return;

        Gson gson = new Gson();

        List<String> lastList = gson.
                fromJson(settingsUtils.getString(historyKey), new TypeToken<List<String>>(){}.getType());

        List<String> realList = null;

        if(lastList!=null){
            boolean isInList = false;

            for (int i = 0; i < lastList.size(); i++) {
                String str = lastList.get(i);
                if(keyword.equals(str)){
                    lastList.remove(i);
                    lastList.add(0,keyword);
                    isInList = true;
                }
            }

            if(!isInList){
                lastList.add(keyword);
            }

            realList = lastList;
        }else{
            realList = new ArrayList<>();
            realList.add(keyword);
        }

        String json = gson.toJson(realList);

        settingsUtils.save(historyKey, json);

        // onRefresh resets requestMode and pageNum, so the response replaces the list rather than
        // extending it.
        onRefresh();
    }

    /**
     * Builds the request from keyword, pageSize and pageNum and passes the response to
     * reqGetComplete through the callback. Without a network it shows a tip, and stopIndicators
     * undoes any page advance: if onLoad moved pageNum from 3 to 4, it goes back to 3.
     */
    private void loadSearchResults(){

        if(keyword == null)return;

        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, Object> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");

            params.put("text", keyword);
            params.put("fields", "title,description");
            params.put("pageSize", "" + pageSize);
            params.put("pageNum", "" + pageNum);

            task.setMode(0);
            task.setCallback(this);
            task.execute(ApiUrls.GLOBAL_SEARCH_URL, params);
        } else {
            showToast(R.string.organaffairs_exception_tip);
            stopIndicators();
        }
    }

    @Override
    public void onRefresh() {
        requestMode = 2;
        pageNum = 1;

        loadSearchResults();
    }

    @Override
    public void onLoad() {
        requestMode = 1;
        // The page is advanced before the request. Each failure or empty-page path subtracts one
        // again, so the counter stays on the last page actually shown.
        pageNum = pageNum + 1;

        loadSearchResults();
    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try {
            String success = result.get("success").toString();
            if (success != null && !"true".equals(success)) {
                showToast(result.get("message").toString());
                stopIndicators();
            } else {
                // No data during a load-more means there are no more pages, so the page advance is
                // undone. During a refresh the empty panel is shown instead.
                if(result.get("data") == null || "null".equals(result.get("data"))){
                    if (requestMode == 1) {
                        refreshLayout.setLoading(false);
                        pageNum = pageNum - 1;
                        showToast(getString(R.string.notdatemore));
                    } else {
                        showEmptyView(true);
                    }
                }else{
                    String news = (String) result.get("data");
                    if(news != null && !news.equals("")){
                        Map<String, Object> newsMap = JsonUtils.toMap(news);
                        String contentStr = (String)newsMap.get("content");
                        if(contentStr != null && !contentStr.equals("")){
                            List<GlobalSearchBean.ContentBean> list = JsonUtils.fromJson(contentStr,
                                    new TypeToken<List<GlobalSearchBean.ContentBean>>() {
                                    });
                            showResults(list);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            // A failed load-more keeps the results already on screen; only a refresh falls back to
            // the empty panel.
            if (requestMode != 1) {
                showEmptyView(true);
            }
            stopIndicators();
        }
    }

    /**
     * Ends the refresh spinner after a failure and, for a load-more, also ends the loading state
     * and steps pageNum back to the last page shown.
     */
    private void stopIndicators() {
        refreshLayout.setRefreshing(false);
        if (requestMode == 1) {
            refreshLayout.setLoading(false);
            pageNum = pageNum - 1;
        }
    }

    /**
     * Merges one page into contentList according to requestMode: 2 replaces the list and 1 appends
     * to it. An empty page on load-more rolls pageNum back and shows a toast. An empty page on
     * refresh clears the list and shows the empty panel.
     */
    private void showResults(List<GlobalSearchBean.ContentBean> newList){
        // Hidden first so a non-empty page is visible; the empty-refresh branch below turns the
        // panel back on.
        showEmptyView(false);

        if (newList == null || newList.size() == 0) {
            if (requestMode == 1) {
                refreshLayout.setLoading(false);
                pageNum = pageNum - 1;
                showToast(getString(R.string.notdatemore));
            } else {
                if (requestMode == 2) {
                    contentList.clear();
                    refreshLayout.setRefreshing(false);
                    showEmptyView(true);
                }
            }
        } else {
            if (requestMode == 2) {
                contentList.clear();
                contentList.addAll(newList);
            }
            else if (requestMode == 1) {
                contentList.addAll(contentList.size(), newList);
            }

            if (requestMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (requestMode == 1) {
                refreshLayout.setLoading(false);
            }
        }

        resultAdapter.notifyDataSetChanged();
    }

    //显示空的视图
    private void showEmptyView(boolean isShow) {
        // The empty panel and the list with its refresh layout are always shown in opposite
        // states.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        resultListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as onBackClicked: the event is posted and the
        // default handling then proceeds.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            EventBus.getDefault().post(new GlobalSearchEvent());
        }
        return super.onKeyDown(keyCode, event);
    }
}
