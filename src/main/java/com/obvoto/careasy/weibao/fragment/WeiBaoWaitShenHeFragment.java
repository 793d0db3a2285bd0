/*
 * Lists repair orders awaiting approval, one page per request, with pull-to-refresh and load-more.
 * Each request sends ids read from preferences plus an offset that moves in steps of 10. A
 * successful reply replaces the list (loadMode 2) or appends to it (loadMode 1), gives the auditor
 * and approver lists to the adapter, and posts the total as a WeiBaoShenHeCountEvent for the tab
 * title. The view tree is built once in onCreate and reused, and a WeiBaoShenHeEvent reloads the
 * first page.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.adapter.ApprovalListAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoSealBean;
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeCountEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiBaoWaitShenHeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask.RequestCallback,
        RefreshLayout.OnLoadListener{
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private Button retryButton;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    private View rootView;
    private View headerView;
    /**
     * Only cleared and appended to in place, and each change is followed by notifyDataSetChanged.
     */
    private List<WeiBaoApplyOrderBean> orders;
    private ApprovalListAdapter adapter;
    //服务器偏移量
    private int offset;
    private boolean hasNetwork;
    //加载模式：2 刷新，1 加载更多
    private int loadMode = -1;
    /**
     * Counts requests sent but not yet answered. A reply is applied only when it brings this count
     * back to zero.
     */
    private int pendingRequests;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once with no parent, so the rows survive the fragment's view being destroyed
        // and recreated. onCreateView returns this same view each time.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_myorder_check_weibao, null);
        EventBus.getDefault().register(this);
        initViews(rootView);
        initAdapter();
        bindListeners();
    }

    /**
     * 收到事件后重新刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoShenHeEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the adapter's dialog is closed with the view. The EventBus subscription lasts until
        // onDestroy, because rootView outlives the view.
        if (adapter != null) {
            adapter.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the view is recreated, rootView is still attached to an earlier container.
        // Emptying that parent lets it be attached again, since Android rejects adding a view that
        // already has a parent.
        ViewGroup parent = (ViewGroup) (rootView.getParent());
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    private void initViews(View v) {
        refreshLayout = (RefreshLayout) v.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) v.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) v.findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) v.findViewById(R.id.linearLayout3);
        retryButton = (Button) v.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person,null);
    }

    private void initAdapter() {
        orders = new ArrayList<>();
        // The header is added as not selectable and with no data object.
        listView.addHeaderView(headerView, null, false);
        adapter = new ApprovalListAdapter(getActivity(), orders, false);
        listView.setAdapter(adapter);
        loadMode = 2;
        onRefresh();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Shared by taps on the error view, the empty view and the retry button. The Thread object
     * serves only as a Runnable: post calls its run on the main thread, and no thread is started.
     * Because this post is queued first, it runs before any finishRefreshing that loadData posts
     * when offline.
     */
    private void reload() {
        loadMode = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        loadData();
    }

    private void loadData() {
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        //如果网络可用
        if(hasNetwork){
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            SharedPreferences sharedPerferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
            String applyUserId = sharedPerferences.getString("applyUserId","");
            String organId = sharedPerferences.getString("organid","");
            Map<String,String> paramMap = new HashMap<>();
            //访问待审核网络接口
            paramMap.put("userId",applyUserId);
            paramMap.put("organId",organId);
            paramMap.put("isNeedInterceptUrl","YES");
            paramMap.put("offset",""+offset);
            paramMap.put("isFinish","");
            // When a deploy mode is set, deploySign is ApiUrls.currentOrganId or currentUserId,
            // chosen by isOrganDeploy. Otherwise CommonUtils.putDeploySign fills it in.
            if(CommonUtils.isDeployModeSet()){
                if(CommonUtils.isOrganDeploy()){
                    paramMap.put("deploySign",ApiUrls.currentOrganId);
                }else{
                    paramMap.put("deploySign",ApiUrls.currentUserId);
                }
            }else{
                CommonUtils.putDeploySign(paramMap, "deploySign");
            }

            HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(),null);
            httpRequestTask.setRequestMode(2);
            httpRequestTask.setCallback(this);
            // Counted before execute, so the decrement when the reply arrives always has a
            // matching increment.
            pendingRequests++;
            httpRequestTask.execute(ApiUrls.repairPageCheckUrl,paramMap);
        }else{ //无网状态
            networkErrorView.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                // onLoad has already advanced the offset, so it is undone here. For example, 0
                // becomes 10, then goes back to 0, and the next load-more asks for 10 again.
                offset -= 10;
            }
            // Posted so it runs after a setRefreshing(true) that reload has already posted.
            // Otherwise the spinner would stop and then start again.
            refreshLayout.post(this::finishRefreshing);
        }
    }

    @Override
    public void onLoad() {
        //执行load的函数
        loadMode = 1;
        // Advanced before the request so the new rows follow those already shown: after the first
        // page the offset becomes 10.
        offset += 10;
        loadData();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * The refresh layout is hidden along with the list, so pull-to-refresh is unavailable while
     * empty. The empty view and retry button, which both call reload, are then the way back.
     */
    private void setEmptyState(boolean showEmpty) {
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator that matches the current mode. With loadMode -1, neither indicator
     * is stopped.
     */
    private void finishRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * Drops outdated replies and does nothing if the fragment is detached. It then handles a
     * failure, or parses the model and merges the page by loadMode. Cast or parse errors land in
     * the catch, which does the same cleanup as a failure.
     */
    @Override
    public void reqGetComplete(Map<String, Object> response) {
        // Replies come in the order sent: one that a newer request follows (a load-more that a
        // refresh overtook) is dropped and only stops the loading footer.
        if (--pendingRequests > 0) {
            refreshLayout.setLoading(false);
            return;
        }
        try{
            if(isAdded()){

                String result = (String) response.get("result");
                String message = (String) response.get("message");
                // Shows the server message unless it is empty or the text "null". Only a refresh
                // switches to the empty state; a failed load-more keeps the rows already shown.
                if (!"success".equals(result)) {

                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message))
                        CommonUtils.showMessage(this.getActivity(),message);

                    finishRefreshing();
                    if (loadMode != 1) {
                        setEmptyState(true);
                    }

                    return;
                }

                Map<String, Object> map = JsonUtils.toMap((String) response.get("model"));
                String json = (String) map.get("");
                // A missing page JSON becomes an empty list, so the code below takes the no-rows
                // path instead of failing.
                if(JsonUtils.isEmpty(json)){
                    json = "{\"list\":[]}";
                }
                Map<String,Object> listMap = JsonUtils.toMap(json);
                String list = (String)listMap.get("list");
                // The total is posted on every successful reply, load-more included, so the tab
                // title follows the latest totleCount.
                String checkCount =(String) listMap.get("totleCount");
                WeiBaoShenHeCountEvent event = new WeiBaoShenHeCountEvent();
                event.setCheckCount(checkCount);
                EventBus.getDefault().post(event);

                List<WeiBaoApplyOrderBean> data = JsonUtils.fromJson(list, new TypeToken<List<WeiBaoApplyOrderBean>>() {});

                String auditorsMap = (String) map.get("auditorList");
                // The auditor and approver lists are replaced on every reply, even when the page
                // has no rows.
                List<WeiBaoSealBean> auditors = JsonUtils.fromJson(auditorsMap, new TypeToken<List<WeiBaoSealBean>>() {});
                if(adapter != null){
                    adapter.setSealList(auditors);
                }

                String approversMap = (String) map.get("approverList");
                List<WeiBaoSealBean> secondauditors = JsonUtils.fromJson(approversMap, new TypeToken<List<WeiBaoSealBean>>() {});
                if(adapter != null){
                    adapter.setSecondSealList(secondauditors);
                }

                refreshLayout.setRefreshing(false);
                // With no rows, a refresh empties the list, while a load-more keeps it and shows
                // the no_data toast.
                if (data == null || data.size() == 0) {
                    if (loadMode == 2) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // A refresh replaces the rows, so 10 old rows become the 10 new ones. A
                    // load-more appends, so 10 rows become 20.
                    if (loadMode == 2) {
                        orders.clear();
                        orders.addAll(data);
                    } else if (loadMode == 1) {
                        orders.addAll(data);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Checked after merging, so the empty state appears only when no rows remain at
                // all.
                if (orders == null || orders.size() == 0) {
                    setEmptyState(true);
                }

                finishRefreshing();

            }
        }catch (Exception e){
            // Shows the system error toast. As with a failed reply, only a refresh switches to the
            // empty state.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finishRefreshing();
            if (loadMode != 1) {
                setEmptyState(true);
            }
        }
    }
}
