/*
 * Runs keyword searches over the help-center list, with the same refresh and paged load-more
 * scheme as the main list page. Nothing is loaded when the page opens; the keyboard search action
 * with non-empty text hands the keyword to the adapter and starts a refresh. requestData checks
 * the network before sending, and when it is down it shows the error layout and rolls back the
 * paging state. reqGetComplete replaces or extends resultList according to loadType and switches
 * between the no-data and network-error layouts. On a non-success reply it resets the indicator
 * and offset and returns before touching the list.
 */
package com.obvoto.careasy.baselib.base.helpcenter.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.helpcenter.adapter.HelpCenterListAdapter;
import com.obvoto.careasy.baselib.base.helpcenter.bean.HelpCenterMainBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心 搜索页面
 */

public class HelpCenterSearchActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    private ContainsEmojiEditText keywordEdit;
    private ImageButton clearButton;
    private HelpCenterListAdapter adapter;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private TextView cancelText;
    private LinearLayout noDataLayout;
    private LinearLayout netErrorLayout;

    /**
     * The adapter holds this same list instance, so it is only cleared or appended to, and each
     * change needs notifyDataSetChanged.
     */
    private List<HelpCenterMainBean> resultList = new ArrayList<>();

    //1：加载更多；2：刷新
    private int loadType = -1;

    /**
     * Start index of the last requested page, moving in steps of 10 to match "max"; refresh resets
     * it to 0.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_help_center_search);
        initViews();
        initRefresh();
        initAdapter();
    }

    private void initViews() {
        keywordEdit = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also empties the results at once, but offset is left as it was
                // until the next refresh sets it to 0.
                keywordEdit.setText("");
                resultList.clear();
                adapter.notifyDataSetChanged();
            }
        });

        cancelText = (TextView) findViewById(R.id.cancel_tv);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed here; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索按钮操作
                    String keyword = StringDisplayUtil.nullToEmpty(keywordEdit.getText().toString().trim());
                    //判断数据不为空时才进行搜索
                    if (TextUtils.isEmpty(keyword)) {
                        // Blank or whitespace-only input does not start a request; it only shows
                        // the hint toast.
                        showToast(R.string.bus_search_null_hint);
                    }else {
                        //获取搜索结果
                        adapter.setKeyword(keyword);
                        // After the keyword is set, the request itself reads the text field again
                        // in requestData, so pull-to-refresh and load-more use whatever the field
                        // holds at that moment.
                        onRefresh();
                    }

                    return true;
                }
                return false;
            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text, including text that is
                // only spaces.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        listView = (ExtendedListView) findViewById(R.id.extended_list_view);
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_ll);
    }

    private void initAdapter() {
        adapter = new HelpCenterListAdapter(this, resultList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Posted to the layout so the task runs on the UI thread from the view's queue.
        refreshLayout.post(refreshTask);
    }

    /**
     * 刷新线程
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadType = 2;
            // Each refresh starts from the first page, and the callback then drops the earlier
            // results.
            offset = 0;
            refreshLayout.setRefreshing(true);
            requestData();
        }
    };

    @Override
    public void onLoadMore() {
        refreshLayout.post(loadMoreTask);
    }

    /**
     * 加载更多线程
     */
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            loadType = 1;
            // offset moves forward before the request, and requestData or reqGetComplete move it
            // back by 10 if the page cannot be loaded, so the next load-more repeats it.
            offset = offset + 10;
            refreshLayout.setLoading(true);
            requestData();
        }
    };

    private void requestData() {
        // With no network nothing is sent, and the refreshing or loading indicator set by the task
        // is cleared here.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            // The keyword is trimmed from the field each time, so a refresh after the text was
            // edited searches the new text.
            params.put("keyWord", StringDisplayUtil.nullToEmpty(keywordEdit.getText().toString().trim()));
            params.put("offset", offset + "");
            params.put("max", "10");
            final SharedPreferences user = CommonUtils.getSharedPreferences(this, "user_info_car");
            //添加用户维度
            params.put("belongSource", user.getString("belongSource", ""));
            //过滤重定向链接
            params.put("isNeedInterceptUrl","YES");
            if (CommonUtils.isDeployModeSet()) {
                if (CommonUtils.isOrganDeploy()) {
                    params.put("deploySign", ApiUrls.currentOrganId);
                } else {
                    params.put("deploySign", ApiUrls.currentUserId);
                }
            } else {
                CommonUtils.putDeploySign(params, "deploySign");
            }
            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            requestTask.setDialogType(2);
            requestTask.setCallback(this);
            requestTask.execute(ApiUrls.helpListUrl, params);
        } else {
            // The no-data layout is hidden first so that only the network-error layout is visible.
            noDataLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            if (loadType == 1) {
                // For load-more the advanced offset is moved back, e.g. 20 returns to 10, so a
                // later load-more asks for 20 again.
                offset = offset - 10;
                refreshLayout.setLoading(false);
            } else {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> resultMap) {
        List<HelpCenterMainBean> list = null;
        try {
            String result = resultMap.get("result").toString();
            String message = resultMap.get("message").toString();
            if (!"success".equals(result)) {
                // On a non-success reply the indicator for the current request is stopped and
                // offset is rolled back for load-more; the early return leaves resultList and both
                // layouts as they were.
                showToast(message);
                if (loadType == 1) {
                    offset = offset - 10;
                    refreshLayout.setLoading(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            // A missing key throws a NullPointerException from toString, which the catch below
            // reports as a data exception; list then stays null.
            String model = resultMap.get("model").toString();
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(model))) {
                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                String orderStr = modelMap.get("list").toString();
                list = JsonUtils.fromJson(orderStr, new TypeToken<List<HelpCenterMainBean>>() {
                });
            }
        } catch (Exception e) {
            Log.e("SearchFragment", "postFormComplete: ", e);
            showToast(R.string.data_exception);
        }
        // Load-more trace: at offset 30 a reply of 7 items shows the no-more toast, appends them
        // and keeps offset 30; a reply of 0 or no list moves offset back to 20.
        if (loadType == 1) {
            if (list != null) {
                if (list.size() < 10) {
                    if (list.size() == 0) {
                        offset = offset - 10;
                    }
                    showToast(getResources().getString(R.string.notdatemore));
                }
                resultList.addAll(list);
            } else {
                offset = offset - 10;
                showToast(getResources().getString(R.string.notdatemore));
            }
            refreshLayout.setLoading(false);
        } else if (loadType == 2) {
            // A refresh always empties the old results first; an empty reply or a null list shows
            // the no-data layout, and any items hide both layouts.
            resultList.clear();
            if (list != null) {
                int size = list.size();
                if (size == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    netErrorLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    netErrorLayout.setVisibility(View.GONE);
                }
                resultList.addAll(list);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
            }
            refreshLayout.setRefreshing(false);
        }
        // Runs after both load types, so the list redraws after every reply that reaches this
        // point.
        adapter.notifyDataSetChanged();
    }
}
