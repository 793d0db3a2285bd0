/*
 * Lists a paged set of records for one piece of equipment, loaded by pull-to-refresh and load-more
 * on a SmartRefreshLayout and shown through one adapter over a list the fragment owns. refreshMode
 * and pageNum are shared state: the listeners set them, loadList sends them and copies them for
 * its callback, and showList reads them to replace or append items and to step the page back.
 * EventBus subscriptions, registered in initView and dropped in onDestroy, trigger a fresh
 * page-one load after a revert, a delete or a submit-success string event. The empty view and the
 * content layout are always shown opposite each other.
 */
package com.obvoto.assetsmodule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.AssetsIdleAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetDetailCodeEvent;
import com.obvoto.assetsmodule.bean.AssetsIdleDetailBeans;
import com.obvoto.assetsmodule.bean.BeIdleDeleteEvent;
import com.obvoto.assetsmodule.bean.BeIdleRevertEvent;
import com.obvoto.assetsmodule.view.BasicInfoSpaceItemDecoration;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.hyphenate.util.DensityUtil;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资产报废
 */
public class AssetIdleFragment extends DecorateFragment {

    private RecyclerView idleRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private ConstraintLayout contentLayout;
    private TextView hintView;
    private String equipId;
    private String relateId;
    private String codeStatus;
    private AssetsIdleAdapter idleAdapter;

    private int refreshMode = 2;//1：加载  2：刷新
    private int pageNum = 1;//页数
    private int pageSize = 10;//条数
    /**
     * The one list handed to the adapter; it is changed in place by clear and addAll, so the
     * adapter sees updates without being rebuilt.
     */
    private List<AssetsIdleDetailBeans> idleItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.assets_fragment_idle_layout_msg;
    }

    /**
     * Registration is guarded so running initView twice does not register the same subscriber
     * twice, which EventBus rejects.
     */
    @Override
    protected void initView() {
        super.initView();
        emptyView = rootView.findViewById(R.id.empty_view);
        contentLayout = rootView.findViewById(R.id.basic_info_layout);

        initRefresh();
        initRecycler();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView2() {
    }

    @Override
    protected int getTargetViewId() {
        return -1;
    }

    @Override
    public void lazyLoad() {
        readArguments();
    }

    private void initRefresh() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        MaterialHeader materialHeader = rootView.findViewById(R.id.materialHeader);
        materialHeader.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        // Refresh restarts from page 1 in replace mode. finishRefresh runs right after the request
        // is sent, so the spinner closes without waiting for the response.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshMode = 2;
                pageNum = 1;
                loadList();
                layout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                refreshMode = 1;
                // The page is advanced before the request. It is stepped back when the page comes
                // back empty or the request fails, so the next load retries the same page.
                pageNum = pageNum + 1;
                loadList();
                layout.finishLoadMore();
            }
        });
    }

    private void initRecycler() {

        idleRecyclerView = rootView.findViewById(R.id.idleRecyclerView);
        // 使用LinearLayoutManager这个类来实现其线性布局 将RecycleId1View设置为线性布局
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        idleRecyclerView.setLayoutManager(linearLayout);

        int px10 = DensityUtil.dip2px(context, 10);
        idleRecyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(px10));
        // The adapter is created once over idleItems and attached before any data arrives, so
        // later loads only need notifyDataSetChanged.
        if (idleAdapter == null) {
            idleAdapter = new AssetsIdleAdapter(context, idleItems);
        }
        idleRecyclerView.setAdapter(idleAdapter);
    }

    /**
     * Requires initView to have run, because the adapter is given equipId before the first load;
     * that first load uses the initial refresh mode and page 1.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            relateId = arguments.getString("relateId");
            equipId = arguments.getString("equipId");
            codeStatus = arguments.getString("codeStatus");
            checkCodeStatus();
            idleAdapter.setEquipId(equipId);
            loadList();
        }
    }


    private void checkCodeStatus() {
        if (!JsonUtils.isBlank(codeStatus)) {
            if ("1".equals(codeStatus)) {
            }
        }
    }

    /**
     * Sends equipId as baseEquipId, with the current page and page size.
     */
    private void loadList() {
        HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("isNeedInterceptUrl", "YES");
        hashMap.put("baseEquipId", equipId);
        hashMap.put("pageNum", "" + pageNum);
        hashMap.put("pageSize", "" + pageSize);
        httpRequestTask.setTimeout(100);
        // The mode and page are copied when the request is sent, because a later pull can change
        // the fields before this response arrives.
        final int requestMode = refreshMode;
        final int requestPage = pageNum;
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {

            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // Restoring the mode makes showList treat this response as the kind of load that
                // sent it, e.g. a load-more reply arriving after a refresh began still appends.
                refreshMode = requestMode;
                try {
                    String success = (String) result.get("success");
                    if ("true".equals(success)) {
                        // 接口返回数据请求成功
                        String data = result.get("data").toString();
                        Map<String, Object> detailMap = JsonUtils.toMap(data);
                        String listStr = (String) detailMap.get("list");

                        //                    解析列表信息
                        parseList(listStr);
                    } else {
                        // The page is stepped back only if no later action has moved it: a load
                        // more from page 2 to 3 that fails sets pageNum back to 2, but if a
                        // refresh has since reset it to 1, it stays 1.
                        if (requestMode == 1 && pageNum == requestPage) {
                            pageNum = requestPage - 1;
                        }
                        String msg = result.get("msg").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (requestMode == 1 && pageNum == requestPage) {
                        pageNum = requestPage - 1;
                    }
                    showToast(getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(AssetsApi.scrapApplyPageUrl, hashMap);
    }

    /**
     * An empty list string shows the empty view. A parsed list first shows the content and hands
     * off to showList, which may switch back to the empty view on a refresh with no items. A null
     * parse result changes nothing.
     */
    private void parseList(String listStr) {
        if (!JsonUtils.isEmpty(listStr)) {
            List<AssetsIdleDetailBeans> detailBeansList = JsonUtils.fromJson(listStr, new TypeToken<List<AssetsIdleDetailBeans>>() {
            });
            if (detailBeansList != null) {
                setEmptyState(false);
                showList(detailBeansList);
            }
        } else {
            setEmptyState(true);
        }
    }

    private void showList(List<AssetsIdleDetailBeans> detailBeansList) {
        final int size = detailBeansList.size();
        if (detailBeansList != null && size > 0) {

            // Refresh replaces the list and load more appends at the end. A short page marks the
            // end: with pageSize 10, a reply of 7 items appends them and shows the no-more toast.
            if (refreshMode == 2) {
                idleItems.clear();
                idleItems.addAll(detailBeansList);
            } else if (refreshMode == 1) {
                idleItems.addAll(idleItems.size(), detailBeansList);
                // 添加的时候判断是不是为最后一页
                if (detailBeansList.size() < pageSize) {
                    showToast(getString(R.string.notdatemore));
                }

            }
            if (idleItems != null && idleItems.size() != 0) {
                idleAdapter.notifyDataSetChanged();
            }
        } else {
            //两种情况，一个是刷新操作的时候，没有数据显示一个空白页，一个是加载更多的时候，页数回退并提示没有更多数据
            if (refreshMode == 1) {//加载更多
                // Here the page is stepped back without the guard used in loadList, so an empty
                // page 4 returns pageNum to 3 and the next pull asks for page 4 again.
                pageNum = pageNum - 1;
                showToast(getString(R.string.notdatemore));
            } else if (refreshMode == 2) {//刷新
                idleItems.clear();
                setEmptyState(true);
            }
        }
    }

    private void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BeIdleRevertEvent beIdleRevertEvent) {
        // autoRefresh() on the refresh layout is assumed to start a refresh, which reloads page 1 after an
        // item is reverted or deleted.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BeIdleDeleteEvent beIdleRevertEvent) {
        // Deletion triggers the same page-one reload as a revert.
        refreshLayout.autoRefresh();
    }

    /**
     * The submit-success string shows the content layout before refreshing, so the list area is
     * visible even if it was empty before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//提交报废单成功
    public void onReceiveEvent(String event) {
        LogUtils.logLongInfo("zzz1", "提交报废单成功 "+ event);
        if ("submitSuccessIdle".equals(event)) {
            setEmptyState(false);
            refreshLayout.autoRefresh();
            idleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any non-null event hides the hint view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssetDetailCodeEvent event) {
        if (event != null) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregistering here pairs with the registration in initView, so no event reaches a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
