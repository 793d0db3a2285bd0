/*
 * Shows a paged, pull-to-refresh list of reception plans requested with stateV2 "1", filtered by
 * reception level, visit type and a search key. onRefresh and onLoad set loadMode and pageNo and
 * then call loadPage. The shared reqGetComplete callback and applyPage read loadMode to decide
 * whether to replace or append items and which progress indicator to stop. Filters arrive through
 * setFilter and search keys through SearchAuditedEvent on the main thread. The EventBus
 * registration made in initListeners is removed in onDestroy.
 */
package com.obvoto.careasy.officialreceptions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionsPlanAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.ReceptionsPlanAuditModel;
import com.obvoto.careasy.officialreceptions.beans.SearchAuditedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 已审核接待计划列表页面
 */
public class OfficialReceptionsAuditedFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    private View rootView;
    private LinearLayout emptyView;
    private ExtendedListView listView;

    private RefreshLayout refreshLayout;

    private ReceptionsPlanAdapter adapter;

    private ReceptionsPlanAuditModel model;

    /**
     * One-based page index sent with every request; a failed load-more steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    // 1 在加载更多，2：刷新或者第一次加载
    private int loadMode = -1;
    private List<ReceptionsPlanAuditModel.ListBean> items = new ArrayList<>();

    private String receptLevel = "";
    private String visitType = "";
    private String extraFilter = "";
    private String searchKey = "";

    @Override
    public void lazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the first request so its response replaces the list and stops the refresh
        // indicator rather than the load-more one.
        loadMode = 2;
        rootView = inflater.inflate(R.layout.officialreceptions_fragment_officical_receptions_audited, container, false);
        initViews();
        initListeners();
        loadPage();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) rootView.findViewById(R.id.listview_reception);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        adapter = new ReceptionsPlanAdapter(getContext(), items, "1");
        listView.setAdapter(adapter);

    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against a recreated view registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // A refresh always restarts from page 1 with the current filters and search key.
        pageNo = 1;
        loadPage();
    }

    /**
     * 加载接待计划列表
     */
    private void loadPage() {
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            HttpRequestTask task = new HttpRequestTask(getContext(), null);
            Map<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            map.put("receptLevel", receptLevel);
            map.put("visitType", visitType);
            map.put("stateV2", "1");
            map.put("planNameOrApplyUserName", searchKey);
            map.put("pageNo", pageNo + "");
            map.put("pageSize", pageSize + "");
            task.setRequestCode(100);
            task.setCallback(this);
            task.execute(ReceptionUrls.planListForAuditV2Url, map);
        } else {
            showToast(getContext().getResources().getString(R.string.officialreceptions_exception_tip));
            // Offline, the indicator is stopped at once, and a load-more also gets its page
            // increment undone.
            endLoading();
        }
    }

    private void showEmptyView(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * A failed load-more rolls pageNo back, so with pageNo at 3 it returns to 2 and the next pull
     * asks for page 3 again.
     */
    private void endLoading() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            pageNo--;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            String success = map.get("success").toString();
            if (null != success && !"true".equals(success)) {
                showToast(map.get("msg").toString());
                endLoading();
                return;
            }
            String data = (String) map.get("data");
            // An empty data string skips applyPage; the refresh or loading indicator is cleared
            // in the else branch instead.
            if (data != null && !data.equals("")) {
                model = (ReceptionsPlanAuditModel) JsonUtils.fromJson(data, new TypeToken<ReceptionsPlanAuditModel>() {
                });
                applyPage(model);
            } else {
                endLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            // A parse failure during load-more keeps the rows already shown; only a refresh or
            // first load switches to the empty view.
            if (loadMode != 1) {
                showEmptyView(true);
            }
            endLoading();
        }
    }

    private void applyPage(ReceptionsPlanAuditModel model) {
        // The list is made visible first; an empty refresh result then switches back to the empty
        // view below.
        showEmptyView(false);
        if (null == model || model.getList() == null || model.getList().size() == 0) {
            // 加载更多没有获取到数据，页码减1
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                pageNo--;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                items.clear();
                refreshLayout.setRefreshing(false);
                showEmptyView(true);
            }
        } else {
            if (loadMode == 2) {
                items.clear();
                items.addAll(model.getList());
            } else if (loadMode == 1) {
                // New rows are appended after the existing ones, so pages accumulate in request
                // order.
                items.addAll(items.size(), model.getList());
            }

            if (loadMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoad() {
        loadMode = 1;
        // The page number is advanced before the request; endLoading and applyPage undo this if
        // the page fails or comes back empty.
        pageNo += 1;
        loadPage();
    }

    public void setFilter(String receptLevel, String visitType) {
        this.receptLevel = receptLevel;
        this.visitType = visitType;
        // Changing a filter always reloads from the first page and replaces the current rows.
        this.onRefresh();
    }

    /**
     * 订阅搜索事件,刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchAuditedEvent event) {
        searchKey = event.getSearchKey();
        // The new key is used from page 1, together with the filters already set.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
