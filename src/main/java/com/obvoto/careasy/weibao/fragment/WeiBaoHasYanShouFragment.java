/*
 * Shows a paged list of orders from the repairAcceptListUrl endpoint, requested with isAccept YES,
 * in a pull-to-refresh list with a load-more footer. The views and adapter are created once in
 * onCreate, and nothing is fetched until setUserVisibleHint sees needRefresh true or a
 * WeiBaoYanShouEvent arrives. Refresh paths set loadMode 2 and offset 0, and onLoad sets loadMode
 * 1 and adds 10; all of them call loadOrders, which builds the request from stored preferences.
 * reqGetComplete merges the reply into orders according to loadMode and turns off the matching
 * indicator.
 */
package com.obvoto.careasy.weibao.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.weibao.adapter.YanShouOrderAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoYanShouEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维保 已验收订单
 */
public class WeiBaoHasYanShouFragment  extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Inflated once with no parent and returned by every onCreateView, so the list and adapter
     * survive view recreation.
     */
    private View rootView;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;

    private LinearLayout loginHintLayout;

    private LinearLayout emptyView;
    private Button reloadButton;

    private YanShouOrderAdapter adapter;

    private View headerView;

    /**
     * Edited in place by reqGetComplete; the adapter is told through notifyDataSetChanged after
     * each change.
     */
    private List<WeiBaoOrderBean> orders;

    /**
     * 2 means a refresh that replaces the rows and 1 a load-more that appends; -1 only until
     * initAdapter. Replies read the current value, so it belongs to the latest request started.
     */
    private int loadMode = -1;
    /**
     * Requests sent but not yet answered; incremented in loadOrders and decremented at the start
     * of reqGetComplete.
     */
    private int pendingRequests;
    /**
     * Offset sent with each request, in steps of 10: 0 for a refresh, 10 for the first load-more,
     * 20 for the second.
     */
    private int offset;

    private boolean isNetworkAvailable;

    /**
     * 是否需要在页面可见时刷新
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = getActivity().getLayoutInflater().inflate(com.obvoto.careasy.R.layout.car_easy_driver_myorder_check_weibao, null);
        EventBus.getDefault().register(this);
        initViews(rootView);
        initAdapter();
        setListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoYanShouEvent event) {
        onRefresh();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (adapter != null) {
            adapter.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate, so events keep arriving while the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView may still be attached from an earlier call. Adding a view that
        // already has a parent throws IllegalStateException, so its old parent is emptied first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        return rootView;
    }

    private void initViews(View rootView){
        refreshLayout = (RefreshLayout) rootView.findViewById(com.obvoto.careasy.R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(com.obvoto.careasy.R.color.color_bule2,
                com.obvoto.careasy.R.color.color_bule,
                com.obvoto.careasy.R.color.color_bule2,
                com.obvoto.careasy.R.color.color_bule3);

        listView = (ExtendedListView) rootView.findViewById(com.obvoto.careasy.R.id.elv_check);

        emptyView = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.empty_view);
        loginHintLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.linearLayout3);

        headerView = getActivity().getLayoutInflater()
                .inflate(com.obvoto.careasy.R.layout.car_easy_header_person, null);
        reloadButton = (Button)rootView.findViewById(com.obvoto.careasy.R.id.loadagainnet);
    }

    private void initAdapter() {
        // Enabled only after initViews, so setUserVisibleHint cannot reach refreshLayout before it
        // exists.
        needRefresh = true;
        orders = new ArrayList<>();
        loadMode = 2;

        // Added before setAdapter, as older ListView versions require; isSelectable false keeps
        // the header from acting as a row.
        listView.addHeaderView(headerView, null, false);
        adapter = new YanShouOrderAdapter(getActivity(), orders, true);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // All three tap targets restart from the first page through startRefresh.
        loginHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
    }

    private void startRefresh(){
        loadMode = 2;
        offset = 0;

        // Queued on the UI thread; an offline finishRefreshOrLoad posted by loadOrders runs after
        // it, so the spinner is left off.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));

        loadOrders();

    }

    private void loadOrders(){
        // Checked on each call; offline, no request is sent and pendingRequests stays the same.
        isNetworkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());

        if(isNetworkAvailable) {
            // Clears any empty state from a previous reply so the list is visible while loading.
            showEmptyState(false);

            emptyView.setVisibility(View.GONE);
            loginHintLayout.setVisibility(View.GONE);

            // Read on every call, so changes to the stored values apply from the next request.
            SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
            String organId = sp.getString("organid", "");
            String userId = sp.getString("applyUserId", "");

            String isMajor = sp.getString("ismajor", "");
            String isAuditor = sp.getString("isAuditor", "");
            String roleFlag = sp.getString("", "");


            Map params = new HashMap<>();

            // applyUserId is sent only when both ismajor and the role flag differ from their empty
            // default; then flag is YES if isAuditor is still at its default, and empty otherwise.
            // Without that pair, flag is empty and applyUserId is omitted.
            if(!JsonUtils.isEqual(isMajor, "") && !JsonUtils.isEqual(roleFlag, "")){
                params.put("applyUserId", userId);
                if(JsonUtils.isEqual(isAuditor, "")){
                    params.put("flag", "YES");
                }else {
                    params.put("flag", "");
                }
            }else{
                params.put("flag", "");
            }

            params.put("fromOrganId", organId);
            params.put("offset", offset + "");
            params.put("isAccept", "YES");

            params.put("isNeedInterceptUrl", "YES");

            HttpRequestTask task = new HttpRequestTask(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(this);
            // Incremented before execute so the reply already finds this request counted.
            pendingRequests++;
            task.execute(ApiUrls.repairAcceptListUrl, params);
        }else{
            // Offline: the hint layout is shown, and tapping it retries through startRefresh.
            loginHintLayout.setVisibility(View.VISIBLE);
            // onLoad already added 10, so it is taken back: 30 becomes 40 in onLoad and returns to
            // 30 here, and the next load-more asks for the same page.
            if(loadMode == 1){
                offset -= 10;
            }
            // Posted so it runs after any setRefreshing(true) already queued by startRefresh or
            // onRefresh.
            refreshLayout.post(this::finishRefreshOrLoad);
        }
    }


    @Override
    public void onLoad() {
        loadMode = 1;
        offset += 10;
        loadOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && needRefresh){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        offset = 0;

        loadOrders();
    }

    /**
     * The empty state hides the refresh layout and the list, leaving emptyView taps as the way to
     * retry; reloadButton visibility is not changed here.
     */
    private void showEmptyState(boolean emptyState){
        emptyView.setVisibility(emptyState ? View.VISIBLE : View.GONE);

        refreshLayout.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        listView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
    }

    private void finishRefreshOrLoad(){
        // Chooses the indicator from loadMode at call time; with -1 neither is stopped.
        if(loadMode == 2){
            refreshLayout.setRefreshing(false);
        }

        if(loadMode == 1){
            refreshLayout.setLoading(false);
        }
    }


    @Override
    public void reqGetComplete(Map<String, Object> data) {
        // Replies come in the order sent: one that a newer request follows (a load-more that a
        // refresh overtook) is dropped and only stops the loading footer.
        if(--pendingRequests > 0){
            // A refresh spinner keeps running until the newest reply is processed.
            refreshLayout.setLoading(false);
            return;
        }
        try{
            // Replies that arrive after detach are ignored entirely, since getActivity and
            // getString need an attached fragment.
            if (isAdded()) {
                // Cleared on failure too, so any handled reply ends the reload on visibility.
                needRefresh = false;
                String result = (String) data.get("result");
                String message = (String) data.get("message");

                if (!"success".equals(result)) {
                    // The server message is shown unless blank or the literal text null.
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(getActivity(), message);
                    }

                    finishRefreshOrLoad();
                    // A failed load-more keeps the existing rows; only a failed refresh switches
                    // to the empty state.
                    if(loadMode != 1){
                        showEmptyState(true);
                    }

                    return;
                }

                String resultInfo = (String) data.get("model");

                // Two parses: the outer model yields an inner JSON string, blank becomes an empty
                // list, and the second parse gives the list. A value that is not a String throws
                // ClassCastException into the catch.
                Map<String, Object> objectMap = JsonUtils.parseToMap(resultInfo);
                resultInfo = (String) objectMap.get("");
                resultInfo = JsonUtils.isEmpty(resultInfo) ? "{\"list\":[]}" : resultInfo;
                objectMap = JsonUtils.parseToMap(resultInfo);
                String data_1 = (String) objectMap.get("list");

                List<WeiBaoOrderBean> newData = JsonUtils.fromJson(data_1,
                        new TypeToken<List<WeiBaoOrderBean>>(){});


                // A refresh replaces the rows and a load-more appends: 10 rows shown plus a page
                // of 10 gives 20.
                if(newData != null && newData.size() != 0){
                    if(loadMode == 2){
                        orders.clear();
                        orders.addAll(newData);
                    }else if(loadMode == 1){
                        orders.addAll(newData);
                    }

                    adapter.notifyDataSetChanged();
                }else{
                    // An empty refresh clears the list. An empty load-more only shows a toast and
                    // keeps the advanced offset.
                    if(loadMode == 2){
                        orders.clear();
                        adapter.notifyDataSetChanged();
                    }else{
                        showToast(getString(com.obvoto.careasy.R.string.no_data));
                    }
                }

                // orders is never null here; this catches an empty list after the merge.
                if(orders == null || orders.size() == 0){
                    showEmptyState(true);
                }

                finishRefreshOrLoad();
            }
        }catch (Exception e){
            // Parse and cast failures end here; only a refresh falls back to the empty state.
            e.printStackTrace();

            showToast(getString(com.obvoto.careasy.R.string.system_error));
            finishRefreshOrLoad();
            if(loadMode != 1){
                showEmptyState(true);
            }
        }
    }
}
