/*
 * Shows a paged list of messages for the intent's "groupType", loaded from ApiUrls.notesAppUrl ten
 * at a time. reload and pull-to-refresh fetch a page and replace the list, while the load listener
 * fetches the next page and appends it. The mode is kept in type (2 replace, 1 append) and read
 * when the response reaches reqGetComplete and showNews. showNews edits newsList in place, because
 * the adapter holds that same list. A failed or empty append steps pageNum back, so the next load
 * asks for the same page again.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.adapters.OrganaffairsNewsAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.OrganaffairsNewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息 列表界面
 */


public class OrganaffairsNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,HttpRequestTask.RequestCallback,RefreshLayout.OnLoadListener{


    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private OrganaffairsNewsAdapter adapter;
    /**
     * Sent unchanged as the groupType request parameter; it comes from the launching intent and
     * may be null.
     */
    private String groupType;

    //消息数据
    private List<OrganaffairsNewsBean> newsList = new ArrayList<>();
    private List<OrganaffairsNewsBean> newsListNew = new ArrayList<>();
    /**
     * The page to request. It starts at 1, is reset to 1 by refresh, raised by load, and lowered
     * again when a load fails or returns nothing.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Stays -1 until the first request. Afterwards 2 means the response replaces the list and 1
     * means it is appended.
     */
    private int type = -1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before initViews looks them up. After that the adapter and
        // listeners are set up, and the first request is sent last.
        setContentView(R.layout.organaffairs_activity_news);
        //显示title
        showProgress();
        //初始化界面上控件
        initViews();
        //初始化适配器
        initAdapter();
        //为界面上控件绑定监听器
        bindListeners();
        //重新加载数据列表;
        reload();
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) findViewById(R.id.listview_using);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        groupType = getIntent().getStringExtra("groupType");

    }

    private void showProgress() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.organaffairs_message));
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view asks for page 1 again as a refresh.
                onRefresh();
            }
        });
    }

    private void initAdapter() {
        // The adapter gets the newsList instance itself, so showNews changes that list and
        // notifies rather than swapping in a new one.
        adapter = new OrganaffairsNewsAdapter(this,newsList);
        listView.setAdapter(adapter);
    }

    public void reload() {

        // reload uses replace mode but keeps the current pageNum, which is 1 on first launch.
        type = 2;
        requestNews(true);
    }

    private void requestNews(boolean shouDG) {

        // The first reload (true) gives dialog type 100, while refresh and load give 2. The value
        // is passed straight to HttpRequestTask.setDialogType.
        int shouDGNum = shouDG ? 100 : 2;
        if (NetworkUtil2.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.GONE);
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("pageNum", pageNum + "");
            params.put("pageSize", pageSize + "");
            params.put("groupType", groupType);
            task.setDialogType(shouDGNum);
            task.setCallback(this);
            task.execute(ApiUrls.notesAppUrl, params);
        } else {

            // With no network only the empty view is shown. stopLoading ends both indicators and
            // undoes a load's page increment.
            emptyView.setVisibility(View.VISIBLE);
            stopLoading();
        }

    }

    @Override
    public void onRefresh() {
        type = 2;
        pageNum = 1;
        requestNews(false);
    }


    @Override
    public void onLoad() {

        type = 1;
        // For example, with pageNum at 3 a load asks for page 4. If that fails or comes back
        // empty, pageNum returns to 3.
        pageNum = pageNum + 1;
        requestNews(false);
    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {

        try {

            // A missing "success" key throws here and lands in the outer catch, which shows the
            // empty view and the system error toast. Any value other than "true" shows the
            // server's msg and stops loading.
            String success = result.get("success").toString();
            if (null != success && !"true".equals(success)) {
                showToast(result.get("msg").toString());
                stopLoading();
                return;
            }

            String data = (String) result.get("data");
            // The data text is first read as a map to check total. If that parse or lookup throws,
            // the exception is ignored and the list parse below still runs.
            Map map = JsonUtils.parseToMap(data);
            try {
                Object total = map.get("total");
                // A total of "0" ends both indicators and reports that there is no more data,
                // without touching the list.
                if (total.equals("0")) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    showToast(getString(R.string.notdatemore));
                    return;
                }

            } catch (Exception e) {

            }
            if (!TextUtils.isEmpty(data) && !TextUtils.equals("null", data)) {

                // The same data text is then parsed as a list of beans. Data that is empty or the
                // text "null" skips this step.
                List<OrganaffairsNewsBean> listBeanList = JsonUtils.fromJson(data, new TypeToken<List<OrganaffairsNewsBean>>() {
                });
                newsListNew = listBeanList;
                showNews(listBeanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty(true);
            stopLoading();
            showToast(getString(R.string.system_error));

        }


    }
    private void stopLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Only an append rolls back pageNum, so a failed load retries the same page next time.
        if (type == 1) {
            pageNum = pageNum - 1;
        }
    }
    private void showEmpty(boolean show) {
        emptyView.setVisibility(show ? LinearLayout.VISIBLE : LinearLayout.GONE);
        // The empty view and the list, together with its refresh container, are shown one at a
        // time, never both.
        listView.setVisibility(show ? LinearLayout.GONE : LinearLayout.VISIBLE);
        refreshLayout.setVisibility(show ? LinearLayout.GONE : LinearLayout.VISIBLE);
    }
    private void showNews(List<OrganaffairsNewsBean> arrays) {
        showEmpty(false);
        if (null != arrays && arrays.size() != 0) {
            if (type == 2) {
                newsList.clear();

                newsList.addAll(arrays);
            } else if (type == 1) {
                newsList.addAll(newsList.size(), arrays);

                // A page shorter than pageSize (10) is taken as the last one; for example, 7 items
                // are appended and the no-more-data toast is shown.
                if (arrays.size() < pageSize) {
                    showToast(getString(R.string.notdatemore));
                }

            }
            if (type == 2) {

                refreshLayout.setRefreshing(false);
            } else if (type == 1) {
                refreshLayout.setLoading(false);
            }


        } else {
            // An empty append undoes the page increment. An empty refresh clears the list and
            // shows the empty view.
            if (type == 1) {
                refreshLayout.setLoading(false);
                pageNum = pageNum - 1;
                showToast(getString(R.string.notdatemore));
            } else if (type == 2) {
                newsList.clear();
                refreshLayout.setRefreshing(false);
                showEmpty(true);
            }

        }
        // Runs in every branch, so the adapter redraws from the changed newsList.
        adapter.notifyDataSetChanged();
    }
}
