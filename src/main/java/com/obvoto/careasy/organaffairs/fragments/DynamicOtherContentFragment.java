/*
 * Shows a paged news list for one group, identified by the id argument, in a RecyclerView inside a
 * swipe-to-refresh layout that also reports load-more. lazyLoad starts with onRefresh once the
 * user is logged in. onRefresh and onLoadMore set loadMode and pageNum, then loadNews posts
 * groupId as bannerId and passes the parsed page to showNews. showNews merges pages into
 * newsItems, which the adapter shows and item clicks index, and loadFailed undoes the refresh or
 * load-more state when a request fails.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.adapters.DynamicContentOtherAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicOtherContentFragment extends DecorateFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DynamicContentOtherAdapter adapter;
    private LinearLayout emptyView;
    private String groupId;
    private int pageNum = 1;
    private int pageSize = 10;
    // 2: refresh, 1: load more
    private int loadMode = 2;
    /**
     * Latest page parsed by loadNews, before it is merged into newsItems.
     */
    private List<DynamicContentOtherBean.DataBean.ListBean> dataList;
    private List<DynamicContentOtherBean.DataBean.ListBean> newsItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_dynamic_content;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_dynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DynamicContentOtherAdapter(R.layout.organaffairs_dynamic_content_item);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,NewsDetailActivityNew.class);
                // Indexes newsItems, which holds all loaded pages and is the list given to the adapter
                // through setNewData.
                DynamicContentOtherBean.DataBean.ListBean listBean = newsItems.get(position);
                intent.putExtra("newsId",listBean.getId());
                intent.putExtra("mListData", new Gson().toJson(listBean));
                startActivity(intent);
            }
        });
        // The adapter's own empty view, shown inside the RecyclerView when it has no items; it is
        // separate from emptyView below, which showEmptyState toggles.
        View emptyView2 = LayoutInflater.from(context).inflate(R.layout.organaffairs_empty_layout,null);
        adapter.setEmptyView(emptyView2);
        recyclerView.setAdapter(adapter);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout)rootView.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // The fragment itself handles both callbacks, through onRefresh and onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

    }

    private void loadNews() {
        Map<String, String> param = new HashMap<>();
        param.put("bannerId", groupId);
        param.put("pageNum", pageNum + "");
        param.put("pageSize", pageSize + "");
        param.put("isNeedInterceptUrl", "YES");
        // Mode 2 is passed to ProgressRequest in every case; there is no show option here.
        ProgressRequest getBannerRequest = new ProgressRequest(context, ApiUrls.bannerListUrl, param, 2, null);
        getBannerRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    // A response counts as a success only when its success entry equals the string
                    // "success"; a missing entry throws and goes to the catch block.
                    boolean isSuccess = map.get("success").equals("success");
                    if (isSuccess) {
                        String dataStr = (String) map.get("data");
                        Map<String, String> data = JsonUtils.jsonToMap(dataStr);
                        String newsStr = data.get("list");
                        TypeToken<List<DynamicContentOtherBean.DataBean.ListBean>> siteType = new TypeToken<List<DynamicContentOtherBean.DataBean.ListBean>>() {
                        };
                        dataList = JsonUtils.fromJson(newsStr, siteType);
                        // The adapter is bound to newsItems, which collects the loaded pages.
                        adapter.setNewData(newsItems);
                        showNews(dataList);
                    } else {
                        // A failure first clears the spinner for the current mode, then shows the
                        // server message.
                        loadFailed();
                        showToast(map.get("msg").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailed();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    private void loadFailed() {
        // For example, if loading page 3 fails, pageNum goes back to 2, so the next onLoadMore
        // asks for page 3 again.
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            pageNum -= 1;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same merge rule as the home fragment: an empty or null list takes the second branch, which
     * rolls a load-more back or shows the empty state.
     */
    private void showNews(List<DynamicContentOtherBean.DataBean.ListBean> newsList) {
        int lenth = newsList == null ? 0 : newsList.size();
        if (newsList != null && lenth > 0) {
            // A refresh replaces the list and hides the empty view, while a load-more appends
            // after the current last item.
            if (loadMode == 2) {
                newsItems.clear();
                newsItems.addAll(newsList);
                showEmptyState(false);
            } else if (loadMode == 1) {
                newsItems.addAll(newsItems.size(), newsList);
                // A page with fewer than 10 items, for example 4, is appended and then taken as
                // the last one, so the no-more toast shows.
                if (newsList.size()<10) {
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (loadMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        } else {
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                // Undoes the step added in onLoadMore.
                pageNum -= 1;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                newsItems.clear();
                refreshLayout.setRefreshing(false);
                // Unlike the home feed, an empty refresh always shows the empty state, since this
                // screen has no banner header.
                showEmptyState(true);
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void lazyLoad() {
        // groupId is read before the login check, so it is set even when nothing loads.
        groupId = getArguments().getString("id");
        String info = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("islogin", "false");
        if ("true".equals(info)) {
            // Page 1 is fetched through the same path as a pull-down.
            onRefresh();
        } else {
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageNum = 1;
        // setRefreshing(true) shows the spinner even when the call comes from lazyLoad rather than
        // a gesture, and setLoading(false) ends any load-more still showing.
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadNews();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // pageNum moves in steps of 1: 1, 2, 3 and so on.
        pageNum += 1;
        loadNews();
    }

    private void showEmptyState(boolean show) {
        // Hiding refreshLayout as well means no pull gesture is available while the empty view
        // shows.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }
    @Override
    protected void initViews() {

    }

    @Override
    protected int getStateBarViewId() {
        return -1;
    }
}
