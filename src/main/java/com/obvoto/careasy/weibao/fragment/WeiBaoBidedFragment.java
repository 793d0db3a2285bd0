/*
 * Shows a paged list of bid orders fetched from repairBidApplyListUrl, with pull-to-refresh,
 * load-more, and retry or empty views. A refresh (pull, retry tap, empty-view tap, sticky
 * WeiBaoBidFinishEvent or first visibility) sets requestMode to 2 and offset to 0, while load-more
 * sets mode 1 and advances offset by 10. requestData sends the request with that offset.
 * reqGetComplete reads the shared requestMode to replace or append orderList and then stops the
 * matching indicator. The root view is inflated once in onCreate and returned from every
 * onCreateView.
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
import com.obvoto.careasy.weibao.adapter.ApplyOrderAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoBidFinishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 竞价订单
 */
public class WeiBaoBidedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    //是否有网络
    private boolean hasNetwork;

    //根布局
    private View rootView;

    //下拉刷新view
    private RefreshLayout refreshLayout;

    //滑动view
    private ExtendedListView listView;

    //数据为空视图
    private LinearLayout emptyView;

    //头view
    private View headerView;

    //重新加载view
    private LinearLayout retryLayout;

    //请求模式 1加载更多 2下拉更新
    private int requestMode = -1;
    /**
     * Requests sent but not yet answered; incremented just before each execute and decremented per
     * reply, so only the reply that brings it back to 0 updates the list.
     */
    private int pendingRequests;

    //重新加载数据button
    private Button loadAgainButton;

    //分页偏移量
    private int offset;

    //订单列表数据
    private List<WeiBaoApplyOrderBean> orderList;

    //订单适配器
    private ApplyOrderAdapter orderAdapter;
    /**
     * Stays false until initList runs, so a visibility hint arriving before onCreate starts no
     * request on unset views; cleared by the first reply handled while attached.
     */
    private boolean firstLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化页面控件
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_myorder_check_weibao, null);
        initViews(rootView);
        initList();
        bindListeners();
        // Registered last because a sticky WeiBaoBidFinishEvent may be delivered during register
        // and calls refresh, which needs the views, listeners and list already in place.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(WeiBaoBidFinishEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same rootView is returned on each call; if an earlier container still holds it, that
        // container's children are removed so it can be attached again, since a view that has a
        // parent cannot be added elsewhere.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    /**
     * 初始化页面控件
     */
    private void initViews(View v) {
        refreshLayout = v.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = v.findViewById(R.id.elv_check);
        emptyView = v.findViewById(R.id.empty_view);
        retryLayout = v.findViewById(R.id.linearLayout3);
        // The list header comes from its own layout, not from v.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
        loadAgainButton = v.findViewById(R.id.loadagainnet);
    }

    /**
     * 初始化订单条目
     */
    private void initList() {
        firstLoad = true;
        orderList = new ArrayList<>();
        requestMode = 2;
        // The header is added before setAdapter, which older ListView versions require, and is
        // marked not selectable.
        listView.addHeaderView(headerView, null, false);
        // orderList is later only cleared and refilled in place, never reassigned, and each change
        // is followed by notifyDataSetChanged.
        orderAdapter = new ApplyOrderAdapter(getActivity(), orderList, true);
        listView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * 设置监听
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void refresh() {
        this.requestMode = 2;
        this.offset = 0;
        // post queues the spinner start on the UI thread; the Thread object serves only as a
        // Runnable and is never started, so run executes on the UI thread.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));

        this.requestData();
    }

    private void requestData() {
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            setEmptyVisible(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
            String fromOrganId = sharedPreferences.getString("organid", "");
            String ismajor = sharedPreferences.getString("ismajor", "");
            String isBider = sharedPreferences.getString("isBider", "");
            Map<String, String> parameter = new HashMap<>();
            parameter.put("fromOrganId", fromOrganId);
            parameter.put("isNeedInterceptUrl", "YES");
            //分页偏移量
            parameter.put("offset", offset + "");
            parameter.put("", "YES");
            // visibleBid is sent blank only when both stored ismajor and isBider differ from the
            // missing-key default; if either was never saved, it is YES.
            if (!JsonUtils.isEqual(ismajor, "") && !JsonUtils.isEqual(isBider, "")) {
                parameter.put("visibleBid", "");
            }else{
                parameter.put("visibleBid", "YES");
            }
            HttpRequestTask requestTask = new HttpRequestTask(getActivity(), null);
            //标志请求
            requestTask.setRequestType(2);
            //设置请求回调
            requestTask.setCallback(this);
            // Only the online branch counts a request; the offline branch sends nothing and leaves
            // the count unchanged.
            pendingRequests++;
            requestTask.execute(ApiUrls.repairBidApplyListUrl, parameter);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            if (requestMode == 1) {
                // Undoes the load-more step: if onLoadMore moved offset from 10 to 20, this puts
                // it back to 10, so the next load-more asks for 20 again.
                offset -= 10;
            }
            // Stopped through post, like the spinner start, with requestMode still telling which
            // indicator to stop.
            refreshLayout.post(this::stopRefreshLoading);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        requestMode = 1;
        // Offset advances before the request, stepping by one page of 10 rows: 0, 10, 20.
        offset += 10;
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (firstLoad) {
                // Each time the page becomes visible before any reply has been handled, a refresh
                // is started.
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        requestMode = 2;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        offset = 0;
        requestData();
    }

    /**
     * 设置空置图显示或隐藏
     */
    private void setEmptyVisible(boolean isshow) {
        // The empty view and the list are exclusive; the refresh layout hides with the list, so
        // while the empty view shows, a tap on it refreshes instead of a pull.
        emptyView.setVisibility(isshow ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(isshow ? View.GONE : View.VISIBLE);
        listView.setVisibility(isshow ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止加载动画
     */
    private void stopRefreshLoading() {

        // Mode 2 owns the pull spinner and mode 1 the load footer; the initial -1 stops neither.
        if (requestMode == 2) {
            refreshLayout.setRefreshing(false);
        }

        if (requestMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 获取返回信息
     *
     * @param resultMap 信息
     */
    @Override
    public void reqGetComplete(Map<String, Object> resultMap) {
        // Replies come in the order sent: one that a newer request follows (a load-more that a
        // refresh overtook) is dropped and only stops the loading footer.
        if (--pendingRequests > 0) {
            // Only the footer is stopped; a pull spinner belongs to the newer request and stops
            // when that reply arrives. E.g. load-more then refresh: the first reply takes the
            // count from 2 to 1 and is dropped, and the second reaches 0 and is applied as a
            // refresh.
            refreshLayout.setLoading(false);
            return;
        }
        try {
            // Replies that arrive after the fragment is detached are ignored, after the count has
            // already been decremented.
            if (isAdded()) {
                firstLoad = false;
                String result = (String) resultMap.get("result");
                String message = (String) resultMap.get("message");
                //成功
                if ("success".equals(result)) {
                    String model = (String) resultMap.get("model");
                    // A blank model is treated as an empty list, so the paths below still run.
                    model = JsonUtils.isEmpty(model) ? "{\"list\":[]}" : model;
                    Map<String, Object> modelMap = JsonUtils.parseObject(model);
                    String list = (String) modelMap.get("list");
                    List<WeiBaoApplyOrderBean> applyList = JsonUtils.parseList(list, new TypeToken<List<WeiBaoApplyOrderBean>>() {
                    });

                    //无数据显示
                    if (applyList == null || applyList.size() == 0) {
                        // No rows on a refresh empties the shown list; no rows on a load-more
                        // keeps the shown rows and only shows a toast.
                        if (requestMode == 2) {
                            //数据设为空
                            orderList.clear();
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {

                        if (requestMode == 2) {
                            //数据设为空后重新设置
                            orderList.clear();
                            orderList.addAll(applyList);
                        } else if (requestMode == 1) {
                            orderList.addAll(applyList);
                        }
                        orderAdapter.notifyDataSetChanged();

                    }
                    // The empty view is only shown here, never hidden; requestData hides it before
                    // the next request.
                    if (orderList == null || orderList.size() == 0) {
                        setEmptyVisible(true);
                    }
                } else {
                    //请求错误返回提示
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(getActivity(), message);
                    }
                    // On a server error a load-more keeps the rows already shown, while any other
                    // mode switches to the empty view.
                    stopRefreshLoading();
                    if (requestMode != 1) {
                        setEmptyVisible(true);
                    }
                    return;
                }
                //停止刷新
                stopRefreshLoading();

            }
        } catch (Exception e) {
            // Any exception while reading or parsing the reply, such as a value that is not a
            // String, is handled like a server error but with a generic message.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshLoading();
            if (requestMode != 1) {
                setEmptyVisible(true);
            }
        }
    }
}
