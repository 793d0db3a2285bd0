/*
 * Shows a paged list of usage-history records, fetched from the personal-use list endpoint with a
 * record type taken from the "From" argument. onCreateView finds the views, builds the adapter,
 * wires the listeners and asks for page 1. Each reply comes back in reqGetComplete, which unpacks
 * nested JSON strings and appends the rows to listData before handing listData to the adapter.
 * Pulling up for more raises pageNum, and a failed page lowers it again. Tapping a row, or its
 * detail button, opens the detail screen for the entry at that position in listData.
 */
package com.obvoto.assetsmodule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.AssetsEquipmentMainDetailActivity;
import com.obvoto.assetsmodule.adapter.UsingHistoryNewAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.UsingBean;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UseHistoryFragment extends LazyBaseFragment implements HttpRequestTask.RequestCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private UsingHistoryNewAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    /**
     * Holds the "From" argument. Only fromOne and fromTwo map to a type.
     */
    private int from = -1;
    public int fromOne = 1;
    public int fromTwo = 2;
    /**
     * 1-based page index sent with each request. It rises on load-more and falls back by one when
     * that page fails, but never below 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Request "type" filter. From 1 gives "2" and from 2 gives "4". Any other value leaves it
     * null, and null is then sent as the parameter.
     */
    private String type;

    /**
     * Rows from all pages loaded so far, in arrival order. Click handlers index into it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private List<UsingBean.AppGroupPageVOPageBean.ListBean> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.assets_fragment_use_history, container, false);
        // Order matters here. setupAdapter needs recyclerView from initView, and setListeners
        // needs both adapter and emptyLayout from setupAdapter.
        initView();
        setupAdapter();
        setListeners();
        requestData();
        return rootView;
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // Only load-more is used, so the empty onRefresh listener never fires.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        Bundle bundle = getArguments();
        // Arguments must be set. Bundle.getInt returns 0 for a missing key, and 0 matches neither
        // constant.
        from = bundle.getInt("From");
        if (from == fromOne){
            type = "2";
        }else if (from == fromTwo){
            type = "4";
        }
    }

    private void setupAdapter() {
        adapter = new UsingHistoryNewAdapter(R.layout.assets_using_history_item);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.assets_empty_layout, null);
        // The empty view is inflated here only so that its inner layout can be kept as a
        // tap-to-retry target.
        adapter.setEmptyView(emptyView);
        emptyLayout = emptyView.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(adapter);
    }

    private void requestData() {
        // With no network no request goes out, and a load-more rolls pageNum back so the same
        // page is asked for again next time.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("pageNum", "" + pageNum);
            params.put("pageSize", "" + pageSize);
            params.put("type", type);
            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(this);
            // The reply is delivered to reqGetComplete through the callback set just above.
            httpRequestTask.execute(AssetsApi.personalUseListUrl, params);
        } else {
            showToast(getString(R.string.net_exception_tip));
            if (pageNum > 1) {
                pageNum--;
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> json) {
        try {
            // A missing "success" key throws here, and that lands in the catch block, which shows
            // the system-error toast.
            String success = json.get("success").toString();
            if (success == null || "true".equals(success)) {
                // "data" arrives as a JSON string. It is parsed to a map, then its
                // "appGroupPageVOPage" string is parsed again to reach "list".
                String data = (String) json.get("data");
                if (!JsonUtils.isEmpty(data)) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(data);
                    String appGroupPageVOPage = (String) mapData.get("appGroupPageVOPage");
                    Map<String, Object> appGroupPageVOPageMap = JsonUtils.jsonToMap(appGroupPageVOPage);
                    String list = (String) appGroupPageVOPageMap.get("list");
                    // If "list" is absent or empty, the load-more indicator is finished and no
                    // toast is shown.
                    if (list != null && !list.equals("")) {
                        refreshLayout.finishLoadMore();
                        List<UsingBean.AppGroupPageVOPageBean.ListBean> listBeans = JsonUtils.fromJson(list,
                                new TypeToken<List<UsingBean.AppGroupPageVOPageBean.ListBean>>() {
                                });
                        if (listBeans != null && listBeans.size() > 0) {
                            // Rows are appended rather than replaced, so page 2 extends page 1.
                            // For example, two pages of 10 give 20 rows.
                            listData.addAll(listBeans);
                            adapter.setNewData(listData);
                        } else {
                            // An empty page 1 just ends the indicator. An empty later page marks
                            // the end, and the refresh layout stops offering further load-more.
                            if (pageNum == 1) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    showToast(getString(R.string.system_error));
                }
            } else {
                // On an error reply the server's "msg" is shown, and pageNum is rolled back so the
                // failed page is requested again. For example, a failing page 3 leaves pageNum at
                // 2.
                showToast(json.get("msg").toString());
                if (pageNum > 1) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (pageNum > 1) {
                pageNum--;
            }
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Loading starts from onCreateView, so there is nothing to do here.
     */
    @Override
    public void lazyLoad() {

    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // Raised before the request, so requestData's failure paths rely on decrementing it back.
        pageNum++;
        requestData();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) { // 刷新
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the adapter position and indexes listData directly.
                UsingBean.AppGroupPageVOPageBean.ListBean listBean = listData.get(position);
                if (listBean != null) {
                    AssetsEquipmentMainDetailActivity.start(
                            getActivity(), listBean.getRelateId(), listBean.getEquipId(),listBean.getCode());
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the detail button reacts. Other child views registered for clicks are
                // ignored.
                if (id == R.id.btn_see_detail){
                    UsingBean.AppGroupPageVOPageBean.ListBean listBean = listData.get(position);
                    if (listBean != null) {
                        AssetsEquipmentMainDetailActivity.start(
                                getActivity(), listBean.getRelateId(), listBean.getEquipId(),listBean.getCode());
                    }
                }
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view restarts from the first page.
                pageNum = 1;
                requestData();
            }
        });

    }

}
