/*
 * Shows one piece of equipment's repair applications as a paged list. lazyLoad gives the equipment
 * id to the adapter and asks for page 1, refresh and load-more move pageNum before loadList, and
 * the callback passes the parsed page to showPage. A submitted repair form, a revoked application
 * and a deleted application each set off a refresh from page 1 through the bus.
 */
package com.obvoto.assetsmodule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.AssetRepairAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetsRepairDetailBeans;
import com.obvoto.assetsmodule.bean.BeRepairDeleteEvent;
import com.obvoto.assetsmodule.bean.BeRepairRevertEvent;
import com.obvoto.assetsmodule.view.BasicInfoSpaceItemDecoration;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.hyphenate.util.DensityUtil;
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
 * 资产报修 The equipment detail's tab: pages of the equipment's repair applications (baseEquipId from the
 * "equipId" argument), refreshed from page 1 when a form of this kind is submitted, or an application is revoked or deleted.
 */
public class AssetRepairFragment extends DecorateFragment {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private View contentLayout;
    private AssetRepairAdapter adapter;
    private String equipId;
    /**
     * The adapter is built on this list, so showPage clears and extends it in place instead of
     * replacing it.
     */
    private final List<AssetsRepairDetailBeans> items = new ArrayList<>();
    /**
     * Next page to request: reset to 1 on refresh, raised on load-more, and lowered again when a
     * later page fails or comes back empty.
     */
    private int pageNum = 1;
    private final int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.assets_fragment_idle_layout_msg;
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = rootView.findViewById(R.id.empty_view);
        contentLayout = rootView.findViewById(R.id.basic_info_layout);
        RecyclerView recyclerView = rootView.findViewById(R.id.idleRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(DensityUtil.dip2px(context, 10)));
        adapter = new AssetRepairAdapter(context, items);
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageNum = 1;
                loadList();
                layout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                pageNum = pageNum + 1;
                loadList();
                layout.finishLoadMore();
            }
        });
        // Registering a subscriber twice makes EventBus throw, hence the check.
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
        // Without arguments no request is made and equipId stays as it was.
        Bundle arguments = getArguments();
        if (arguments != null) {
            equipId = arguments.getString("equipId");
            // The adapter is given the same id before any rows load.
            adapter.setEquipId(equipId);
            pageNum = 1;
            loadList();
        }
    }

    private void loadList() {
        HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("baseEquipId", equipId);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        httpRequestTask.setTimeout(100);
        // Lets the callback know which page answered even if pageNum has moved since the request
        // was sent.
        final int requestPage = pageNum;
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    if ("true".equals(result.get("success"))) {
                        Map<String, Object> data = JsonUtils.toMap(result.get("data").toString());
                        String listStr = (String) data.get("list");
                        // A null or empty list string gives an empty page, which showPage reads as
                        // the end of the data for any page after 1.
                        List<AssetsRepairDetailBeans> page = JsonUtils.isEmpty(listStr) ? null
                                : JsonUtils.fromJson(listStr, new TypeToken<List<AssetsRepairDetailBeans>>() {
                                });
                        showPage(page == null ? new ArrayList<AssetsRepairDetailBeans>() : page, requestPage);
                    } else {
                        // Rolls back only when this later page is still the latest request:
                        // requestPage 3 with pageNum 3 makes pageNum 2; if a refresh set pageNum
                        // to 1 meanwhile, nothing changes.
                        if (requestPage > 1 && pageNum == requestPage) {
                            pageNum = requestPage - 1;
                        }
                        showToast(result.get("msg").toString());
                    }
                } catch (Exception e) {
                    // Exceptions from the response, such as a missing data or msg entry or a
                    // failed parse, take the same rollback and show a generic error.
                    e.printStackTrace();
                    if (requestPage > 1 && pageNum == requestPage) {
                        pageNum = requestPage - 1;
                    }
                    showToast(getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(AssetsApi.repairApplyPageUrl, params);
    }

    private void showPage(List<AssetsRepairDetailBeans> page, int requestPage) {
        // Page 1 clears first, so a refresh after 25 loaded rows that returns 10 leaves exactly
        // those 10.
        if (requestPage == 1) {
            items.clear();
        } else if (page.isEmpty()) {
            pageNum = pageNum - 1;
            showToast(getString(R.string.notdatemore));
        }
        items.addAll(page);
        adapter.notifyDataSetChanged();
        // Visibility follows the whole list, so an empty later page never hides rows already
        // shown.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(String event) {
        if ("submitSuccessRepaire".equals(event)) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Revoke and delete events both reload from page 1; neither event's contents are read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BeRepairRevertEvent event) {
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BeRepairDeleteEvent event) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber so the bus no longer reaches this destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
