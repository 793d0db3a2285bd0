/*
 * Shows a paged list of reception plans awaiting audit, with pull-to-refresh, load-more, level and
 * visit-type filters and a search key. Each load builds its request from the filter fields and the
 * page fields, and the reply comes back to reqGetComplete. loadMode records whether the request
 * was a refresh (2) or a load-more (1); that decides whether the reply replaces or extends
 * auditItems and which spinner stops. pageNo is raised before a load-more and lowered again on
 * failure or an empty page, so it stays on the last page that returned data.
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
import com.obvoto.careasy.officialreceptions.beans.SearchNotAuditEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待审核任务-
 */
public class OfficialReceptionsNotAuditFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    private View rootView;

    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    /**
     * Bound once to auditItems in initViews; later changes go through notifyDataSetChanged.
     */
    private ReceptionsPlanAdapter auditAdapter;
    private ReceptionsPlanAuditModel auditModel;

    /**
     * Page to request, starting at 1; onRefresh resets it and onLoad raises it before sending.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    //2--代表下拉刷新数据 1--代表上拉加载更多数据
    private int loadMode = -1;
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned.
     */
    private List<ReceptionsPlanAuditModel.ListBean> auditItems = new ArrayList<>();

    //筛选
    private String receptLevel = "";
    private String visitType = "";
    private String searchKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first load counts as a refresh, so its reply replaces the items and an empty reply
        // shows the empty view.
        loadMode = 2;

        rootView = inflater.inflate(R.layout.officialreceptions_fragment_official_receptions_not_audit, container, false);

        initViews();
        initListeners();

        // The list loads here, right after the view is built, rather than in lazyLoad.
        loadAuditList();

        return rootView;
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);

        listView = (ExtendedListView) rootView.findViewById(R.id.listview_reception);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);

        auditAdapter = new ReceptionsPlanAdapter(getContext(), auditItems, "0");
        listView.setAdapter(auditAdapter);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // Registers only once, since EventBus rejects a second registration with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {

        // A refresh always restarts from page 1 and replaces the current items.
        loadMode = 2;
        pageNo = 1;

        loadAuditList();
    }

    private void loadAuditList() {
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(getContext(), null);

            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("receptLevel", receptLevel);
            params.put("visitType", visitType);
            params.put("stateV2", "0");
            params.put("planNameOrApplyUserName", searchKey);
            // Page values go out as strings, e.g. page 2 of size 10 as "2" and "10".
            params.put("pageNo", pageNo + "");
            params.put("pageSize", pageSize + "");

            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ReceptionUrls.planListForAuditV2Url, params);

        } else {
            // When there is no network, the refresh or loading spinner is stopped and pageNo is
            // restored.
            resetLoadState();
            showToast(getContext().getResources().getString(R.string.officialreceptions_exception_tip));
        }
    }

    /**
     * 展示无数据
     */
    private void setEmptyState(boolean show) {
        // In the empty state the refresh layout is hidden as well, so the list comes back only
        // through onRefresh, called by setFilter or a search event.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * For a failed load-more, e.g. from page 2 to 3, pageNo returns to 2 so the next onLoad asks
     * for page 3 again.
     */
    private void resetLoadState() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        } else if (loadMode == 1) {
            refreshLayout.setLoading(false);
            pageNo--;
        }
    }

    /**
     * Left empty because loading starts in onCreateView.
     */
    @Override
    public void lazyLoad() {

    }


    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try {
            // A missing "success" throws on toString, so the null test after it never sees null.
            // Such a reply shows the system error and, unless it was loading more, the empty view.
            String success = result.get("success").toString();

            // Any value other than "true" stops the spinner and shows the server message; a
            // missing "msg" throws and ends in the catch.
            if (null != success && !"true".equals(success)) {
                resetLoadState();
                showToast(result.get("msg").toString());
                return;
            } else {
                String data = (String) result.get("data");

                // An empty data string stops the refresh or loading spinner.
                if (null != data && !data.equals("")) {
                    auditModel = (ReceptionsPlanAuditModel) JsonUtils.fromJson(data, new TypeToken<ReceptionsPlanAuditModel>() {
                    });
                    showAuditList(auditModel);
                } else {
                    resetLoadState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (loadMode != 1) {
                setEmptyState(true);
            }
            resetLoadState();
        }
    }

    /**
     * 展示审核列表
     */
    private void showAuditList(ReceptionsPlanAuditModel model) {
        // Leaves the empty state first so the list is visible again after an earlier empty reply.
        setEmptyState(false);

        if (null != model && null != model.getList() && 0 != model.getList().size()) {
            if (loadMode == 2) { //刷新状态
                auditItems.clear();
                auditItems.addAll(model.getList());
            } else if (loadMode == 1) { //加载更多
                auditItems.addAll(auditItems.size(), model.getList());
            }

            if (loadMode == 2) { //刷新控件状态
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) { //加载更多状态
                refreshLayout.setLoading(false);
            }
        } else {
            // An empty page during load-more, e.g. page 4 after 3 full pages, sets pageNo back to
            // 3 and shows the no-more-data message.
            if (loadMode == 1) { //全部数据加载完成
                refreshLayout.setLoading(false);
                pageNo--;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) { // 显示数据为空
                auditItems.clear();
                refreshLayout.setRefreshing(false);
                setEmptyState(true);
            }
        }
        // Runs in every branch so the list matches auditItems after any change.
        auditAdapter.notifyDataSetChanged();

    }

    /**
     * pageNo is raised before sending; resetLoadState or showAuditList lowers it again if the page
     * fails or is empty.
     */
    @Override
    public void onLoad() {
        loadMode = 1;
        pageNo++;
        loadAuditList();
    }

    /**
     * 筛选
     */
    public void setFilter(String level, String visitType) {
        // Both filter values are replaced together and the list reloads from page 1.
        this.receptLevel = level;
        this.visitType = visitType;
        onRefresh();
    }

    /**
     * 搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchNotAuditEvent searchEvent) {
        // The search key is kept with the current filters and sent with later requests, including
        // load-more pages.
        searchKey = searchEvent.getSearchKey();
        onRefresh();
    }
    @Override
    public void onDestroy() {
        // Unregisters so EventBus stops delivering search events to this fragment.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
