/*
 * Shows a paged, filterable list of courtyards, fetched 10 at a time from courtyardListUrl and
 * kept in yardList, which the adapter holds by reference. Pull-to-refresh, the filter radio group,
 * the search box and the empty view's retry all go through refresh, which restarts at page 1 and
 * bumps requestGeneration. Pull-up goes through loadMore, which advances pageNum. Both end in
 * requestData, whose callback replaces or appends to yardList depending on pageNum, rolls pageNum
 * back when a later page fails or comes back empty, and ignores replies to requests sent before
 * the latest refresh. Tapping an item opens its detail screen.
 */
package com.obvoto.careasy.gongfang.activities.account.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.v2.YardAdapter;
import com.obvoto.careasy.gongfang.beans.v2.YardBean;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
院落列表
 */
public class YardListActivity extends BaseActivity {

    /**
     * One-based page number; 1 means a refresh that replaces the list, and anything above 1 means
     * load-more that appends.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    // Bumped by refresh so that replies to requests made before it are ignored.
    private int requestGeneration = 0;

    private RecyclerView recyclerView;
    private ConstraintLayout rootLayout;
    private YardAdapter yardAdapter;
    private SmartRefreshLayout refreshLayout;
    private CommonSearchEditView searchView;
    private RadioGroup filterGroup;

    private CommonEmptyView emptyView;
    private String courtyardName = "";// 名称关键字
    private String centralOffice = "";// 是否是集中办公区 YES,NO

    /**
     * Shared with yardAdapter through setNewData, so the callback edits this list in place and
     * then notifies the adapter.
     */
    private List<YardBean> yardList = new ArrayList<>();

    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found before listeners are attached, and refresh comes last, so the first
        // reply finds the adapter and listeners ready.
        setContentView(R.layout.gongfang_activity_yard);
        initTitleBar();
        initViews();
        initListeners();
        refresh();
    }

    // 设置标题栏
    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.gongfang_yard_name));
    }

    // 界面初始化
    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.mCommonSearchView);
        filterGroup = findViewById(R.id.mRg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        yardAdapter = new YardAdapter();
        searchView.getSearchEdt().setHint(R.string.gongfang_yard_hint_name);

        // Set as the adapter's empty view, so it appears whenever yardList has no items, including
        // before the first reply.
        emptyView = new CommonEmptyView(this);
        emptyView.showEmpty();
        yardAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(yardAdapter);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        rootLayout = findViewById(R.id.constraintLayout);
        yardAdapter.setNewData(yardList);

        MaterialHeader header = findViewById(R.id.materialHeader);
        header.setColorSchemeColors(getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule),
                getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule3));
    }

    // 加载更多
    private void loadMore() {
        // Incremented before the request. It is rolled back when the page comes back empty or
        // the request fails.
        pageNum++;
        requestData();
    }

    private void refresh() {
        // Example: with a page-3 load-more pending, refresh sets pageNum to 1 and
        // requestGeneration from 1 to 2; the page-3 reply carries generation 1 and is dropped.
        pageNum = 1;
        requestGeneration++;
        requestData();
    }

    private void requestData() {
        // The generation is captured when the request is sent, so the callback can tell whether a
        // refresh happened since then.
        final int generation = requestGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        // Both filters go with every page, so a search keyword and the radio-group filter combine,
        // and an empty string is sent when a filter is unset.
        params.put("courtyardName", courtyardName);
        params.put("centralOffice", centralOffice);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // A reply to a request made before the last refresh is dropped, and leaves the
                // indicators to the newer request.
                if (generation != requestGeneration) {
                    return;
                }
                try {
                    if (((String) result.get("result")).equals("success")) {
                        String dataStr = (String) result.get("data");
                        // 嵌套一层数据，然后取出数据列表
                        Map<String, Object> map = JsonUtils.toMap(dataStr);
                        if (map.containsKey("data")) {
                            TypeToken<List<YardBean>> token = new TypeToken<List<YardBean>>() {
                            };
                            List<YardBean> yardBeanList = JsonUtils.fromJson(map.get("data").toString(), token);
                            // 数据解析
                            if (yardBeanList == null || yardBeanList.isEmpty()) {
                                // Example: loadMore raised pageNum from 1 to 2 and page 2 came
                                // back empty, so pageNum returns to 1 and the next pull-up asks
                                // for page 2 again.
                                if (pageNum > 1) {// 加载更多无数据
                                    pageNum--;
                                    showToast(getString(R.string.gongfang_more_nodata));
                                } else {// 刷新无数据
                                    // An empty first page clears the list, which makes the adapter
                                    // show the empty view.
                                    yardList.clear();
                                }
                            } else {
                                if (pageNum > 1) {// 加载更多有数据
                                    yardList.addAll(yardBeanList);
                                } else {// 刷新有数据
                                    yardList.clear();
                                    yardList.addAll(yardBeanList);
                                }
                            }
                            yardAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                        // A failed refresh leaves the list as it was; a failed load-more also
                        // gives back the page number it took.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing or cast errors, such as a missing "result" entry, roll back the page
                    // in the same way as a server failure.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                } finally {
                    // Runs after every reply of the current generation, so both the refresh and
                    // load-more indicators stop even on errors.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

            }
        });
        task.execute(GongFangApi.courtyardListUrl, params);
    }

    // 初始化事件
    private void initListeners() {

        // 设置TAB切换对异步数据刷新的事件监听
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id maps to the centralOffice filter; any other id, including -1 when
                // the group is cleared, removes the filter.
                if (checkedId == R.id.rbDepend) {
                    centralOffice = "NO";
                } else if (checkedId == R.id.rbFocus) {
                    centralOffice = "YES";
                } else {
                    centralOffice = "";
                }
                // A filter change always restarts from page 1, so pages loaded under the old
                // filter are replaced rather than mixed in.
                refresh();
            }
        });


        // 设置上拉加载和下拉刷新事件
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        // 设置RecyclerView的Item UI中的子item的点击事件
        yardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only a click on the row's constraintLayout child opens the detail screen,
                // passing that item's id.
                if (R.id.constraintLayout == view.getId()) {
                    YardBean item = (YardBean) adapter.getItem(position);
                    YardDetailActivity.start(YardListActivity.this, item.getId());
                } else if (R.id.ll_real_view == view.getId()) {

                }
            }
        });

        // 设置空视图的点击监听
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View v, Bundle bundle) {
                // Retrying from the empty view reruns page 1 with the current keyword and filter.
                refresh();
            }

            @Override
            public void onNoNetworkClick(View view, Bundle bundle) {

            }
        });

        // 设置搜索框的搜索按钮点击事件
        searchView.setOnCommonSearchCallBack(new CommonSearchEditView.SearchCallBack() {
            @Override
            public void onClear() {// 清空搜索状态
                // Clearing the search drops only the keyword; the radio-group filter stays in
                // effect.
                courtyardName = "";
                refresh();
            }

            @Override
            public void onSearch(String trim) {// 关键字搜索
                // The trimmed text becomes the name keyword sent with every page until it is
                // cleared or replaced.
                courtyardName = trim;
                refresh();
            }

            @Override
            public void onTextChanged(String trim) {

            }
        });

    }

}
