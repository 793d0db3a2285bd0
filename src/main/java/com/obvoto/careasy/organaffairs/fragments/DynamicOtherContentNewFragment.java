/*
 * Shows a paged news list for one banner id, with pull-to-refresh and load-more. lazyLoad reads
 * the banner id from the arguments and, if the stored login flag is "true", starts an automatic
 * refresh. The refresh and load-more listeners set loadMode and pageNum and then call requestNews,
 * which posts them to the news page endpoint. The callback parses the returned list and hands it
 * to bindNews, which replaces or appends to newsItems (the list the adapter shows) and toggles the
 * empty view. loadMode and pageNum are shared state, so they are set before each request is sent.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.adapters.HomeNewsAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicOtherContentNewFragment extends DecorateFragment {

    /**
     * Read from the "id" argument in lazyLoad and sent as the bannerId request parameter; it stays
     * null until lazyLoad runs.
     */
    private String bannerId;
    private ExtendedListView listView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;

    // 网络请求当中需要加载的数据相关
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The list given to the adapter in initView; bindNews changes it in place rather than
     * reassigning it, then notifies the adapter.
     */
    private List<HomeNewsBean> newsItems = new ArrayList<>();

    //1:只对应addFooterView  2: 只对应addHeaderView
    private int loadMode = 2;
    private HomeNewsAdapter adapter;
    /**
     * Last page parsed from the server, passed straight into bindNews.
     */
    private List<HomeNewsBean> newsList;

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.organaffirs_fragment_dynamic_other_content_new;
    }

    @Override
    protected int getStateBarViewId() {
        return -1;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (ExtendedListView) rootView.findViewById(R.id.listview_dynamic);
        initRefreshLayout();
        adapter = new HomeNewsAdapter(getContext(), newsItems);
        listView.setAdapter(adapter);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // autoRefresh runs the onRefresh listener below, so tapping the empty view reloads
                // page 1.
                refreshLayout.autoRefresh();
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout)rootView. findViewById(R.id.smart_refresh_layout);
        MaterialHeader header = (MaterialHeader) rootView.findViewById(R.id.MaterialHeader);
        header.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,R.color.color_bule3);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 in replace mode, and both gestures are
                // re-enabled before loading.
                loadMode = 2;
                pageNum = 1;
                DynamicOtherContentNewFragment.this.refreshLayout.setEnableRefresh(true);
                DynamicOtherContentNewFragment.this.refreshLayout.setEnableLoadMore(true);
                requestNews(false);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before sending; if the answer fails or is empty, the
                // callback and bindNews step it back (for example 3 becomes 2), so the next
                // load-more asks for page 3 again.
                loadMode = 1;
                pageNum += 1;
                requestNews(false);
                refreshLayout.finishLoadMore();
            }
        });
    }



    /**
     * 网络请求新闻
     */
    private void requestNews(boolean isfile) {
        // Request id handed to ProgressRequest: 100 when isfile is true, otherwise 2; both callers
        // here pass false.
        int reqId2 = 2;
        if (isfile) {
            reqId2 = 100;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", bannerId);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("isNeedInterceptUrl", "YES");
        ProgressRequest request = new ProgressRequest(context, ApiUrls.newsPageListUrl, params, reqId2, null);
        request.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                try {
                    // success arrives as a string compared with "true"; a missing key or a value
                    // of another type throws and lands in the catch below.
                    if (((String) data.get("success")).equals("true")) {
                        // data is itself a JSON string whose list field holds the item array, also
                        // as a string.
                        String result = (String) JsonUtils.parseObject((String) data.get("data")).get("list");
                        // The anonymous TypeToken subclass keeps the generic element type, so the
                        // list parses into HomeNewsBean objects.
                        TypeToken<List<HomeNewsBean>> typeToken = new TypeToken<List<HomeNewsBean>>() {
                        };
                        newsList = JsonUtils.parseList(result, typeToken);
                        bindNews(newsList);
                    } else {
                        // Undo the page step made by onLoadMore so that the failed page is
                        // requested again next time.
                        if (loadMode == 1) pageNum--;
                        showToast(data.get("msg").toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (loadMode == 1) pageNum--;
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    /**
     * 新闻的绑定
     */
    private void bindNews(List<HomeNewsBean> newsList){
        // A non-empty page either replaces the list (refresh, mode 2) or is appended at the end
        // (load more, mode 1).
        if(newsList != null && newsList.size() > 0){
            if (loadMode == 2) {
                newsItems.clear();
                newsItems.addAll(newsList);
                setEmptyState(false);
            } else if (loadMode == 1) {
                //点击了加载更多
                newsItems.addAll(newsItems.size(),newsList);
                // A page shorter than 10, the same as pageSize, means the server has run out, so
                // the user is told there is no more.
                if ((newsList.size() < 10)) {
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (loadMode == 2) {
                refreshLayout.finishRefresh();
            } else if (loadMode == 1) {
                refreshLayout.finishLoadMore();
            }
        }else{
            // Empty page: in load-more mode pageNum is stepped back, for example 4 to 3; in
            // refresh mode the list is cleared and the empty view shown.
            if (loadMode == 1) {
                refreshLayout.finishLoadMore();
                pageNum--;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                newsItems.clear();
                refreshLayout.finishRefresh();
                setEmptyState(true);
            }
        }
        // Runs on every branch so the list always reflects the change, including a clear.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void lazyLoad() {
        bannerId = getArguments().getString("id");
        // The login flag is stored as the string "true" or "false" in the user_info_car
        // preferences and defaults to "false".
        boolean isLogin = "true".equals(CommonUtils.getPreferences(getActivity(),"user_info_car").getString("islogin", "false")) ? true : false;
        if(isLogin){
            // autoRefresh fires the onRefresh listener, which loads page 1.
            refreshLayout.autoRefresh();
        }else{
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }
    }

    /**
     * Swaps the empty view with the list; when empty the refresh layout is hidden too, so tapping
     * the empty view is how the user reloads.
     */
    private void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

}
