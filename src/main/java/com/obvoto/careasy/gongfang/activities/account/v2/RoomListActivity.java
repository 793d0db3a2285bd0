/*
 * Shows a paged list of rooms from the server, with pull-to-refresh, load-more and a search box.
 * onCreate builds the views and listeners and then calls refresh(). Refresh, load-more, the
 * empty-view tap and search all go through refresh() or loadNextPage(), which set pageNum and then
 * call loadRooms(). roomList is the same list object the adapter displays, so the request callback
 * edits it in place and then calls notifyDataSetChanged. Search text is stored in organName and
 * sent as useOrganName with every later request until the search box is cleared.
 */
package com.obvoto.careasy.gongfang.activities.account.v2;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.activities.AssetsContentActivity;
import com.obvoto.careasy.gongfang.adapters.v2.RoomAdapter;
import com.obvoto.careasy.gongfang.beans.v2.RoomBean;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    /**
     * Always 1 after refresh(). loadNextPage() raises it before the request, and the callback
     * lowers it again if that page is empty or the request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private RecyclerView recyclerView;
    private CommonSearchEditView searchView;
    private ConstraintLayout constraintLayout;
    private CommonEmptyView emptyView;
    /**
     * The adapter is handed this exact object in initViews, so it must only be changed in place
     * with clear or addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<RoomBean> roomList = new ArrayList<>();
    private RoomAdapter adapter;
    private String keyword;
    /**
     * Null until the first search or clear, and sent with every request as useOrganName.
     */
    private String organName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_room_v2);
        // initViews must run before initListeners, because the listeners attach to refreshLayout,
        // adapter, emptyView and searchView, which initViews creates. refresh() runs last so the
        // first page loads into views that are already wired.
        initTitle();
        initViews();
        initListeners();
        refresh();
    }

    private void initTitle() {
        //新增一个标题
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.gongfang_roomlist_title));
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.mCommonSearchView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomAdapter();
        searchView.getSearchEdt().setHint(R.string.gongfang_room_list_hint);
        emptyView = new CommonEmptyView(this);
        // The adapter shows this view in place of rows whenever roomList is empty, for example
        // after an empty first page.
        emptyView.showEmpty();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        //开启下拉刷新和加载更多
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        constraintLayout = findViewById(R.id.constraintLayout);
        // Binds the adapter to the roomList object, which is still empty at this point.
        adapter.setNewData(roomList);
        MaterialHeader materialHeader = (MaterialHeader) findViewById(R.id.materialHeader);
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule), getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule3));
    }

    /**
     * With pageNum at 2, load-more requests page 3. If page 3 comes back empty or fails,
     * rollbackPage sets pageNum back to 2, so the next load-more asks for page 3 again.
     */
    private void loadNextPage() {
        pageNum++;
        loadRooms();
    }

    private void refresh() {
        pageNum = 1;
        loadRooms();
    }

    /**
     * Sends pageNum at the moment of the call. The callback keeps that value, so a requested page
     * > 1 means an append, and 1 means replace the list.
     */
    private void loadRooms() {
        // pageNum can change before the response arrives, for example through a refresh or another
        // load-more. The callback therefore decides append or replace, and any rollback, from this
        // copy.
        final int requestPage = pageNum;
        Map<String, String> map = new HashMap<>();
        map.put("isNeedInterceptUrl", "YES");
        map.put("useOrganName", organName);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");

        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    // Any response other than "success" rolls the page back and shows the server's
                    // message. If "result" is missing, the NullPointerException is caught below
                    // and also rolls the page back.
                    if (((String) map.get("result")).equals("success")) {
                        // The outer "data" is a JSON string, and the room array sits under its own
                        // "data" key. If that key is absent, the list is left as it is and the
                        // adapter is not notified, but finally still stops the spinners.
                        Map<String, String> reMap = JsonUtils.jsonToMap((String) map.get("data"));
                        if (reMap.containsKey("data")) {
                            TypeToken<List<RoomBean>> typeToken = new TypeToken<List<RoomBean>>() {
                            };
                            List<RoomBean> list = JsonUtils.fromJson(
                                    reMap.get("data").toString(), typeToken);
                            if (null != list && !list.isEmpty()) {
                                // A later page is appended, for example 10 rows plus 10 more gives
                                // 20. Page 1 replaces everything, so a refresh never duplicates
                                // rows.
                                if (requestPage > 1) {//加载
                                    roomList.addAll(list);
                                } else {//下拉刷新或第一次进入界面
                                    roomList.clear();
                                    roomList.addAll(list);
                                }
                            } else {
                                // An empty later page keeps the rows already shown and undoes the
                                // page increment. An empty page 1 clears the list so the empty
                                // view appears.
                                if (requestPage > 1) {
                                    rollbackPage(requestPage);
                                    showToast(getString(R.string.gongfang_more_nodata));
                                } else {
                                    roomList.clear();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        rollbackPage(requestPage);
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    rollbackPage(requestPage);
                    e.printStackTrace();
                } finally {
                    // Both animations are finished because the callback does not know whether a
                    // pull-down or a load-more started this request. Running in finally means they
                    // stop even when parsing throws.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });

        httpRequestTask.execute(GongFangApi.houseRoomListUrl, map);
    }

    /**
     * Only lowers pageNum if no newer call has changed it. For example, requestPage 3 with pageNum
     * 3 becomes 2. If a refresh has since reset pageNum to 1, it stays 1, and page 1 is never
     * rolled back.
     */
    private void rollbackPage(int requestPage) {
        if (requestPage > 1 && pageNum == requestPage) {
            pageNum = requestPage - 1;
        }
    }

    private void initListeners() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //点击列表
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into roomList, because that list backs the
                // adapter.
                if (view.getId() == R.id.constraintLayout) {
                    RoomBean roomBean = roomList.get(position);
                    if (roomBean != null) {
                        RoomDetailV2Activity.startRoomDetail(RoomListActivity.this, roomBean.getId());
                    }
                } else if (view.getId() == R.id.ll_real_view) {
                    // Opens a fixed page on the resource server, whichever row was tapped.
                    AssetsContentActivity.start(RoomListActivity.this, getString(R.string.gongfang_real_view), ServerConfig.resourceServerUrl + "/allMap/demo/index.html");
                }
            }
        });
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View view, Bundle bundle) {
                // Tapping the empty view reloads from page 1 with the current organName.
                refresh();
            }

            @Override
            public void onNoNetworkClick(View view, Bundle bundle) {

            }
        });

        searchView.setOnCommonSearchCallBack(new CommonSearchEditView.SearchCallBack() {
            @Override
            public void onClear() {

                // Clearing sets the filter to an empty string, not null, and reloads from page 1.
                keyword = "";
                organName = "";
                refresh();
            }

            @Override
            public void onSearch(String s) {
                // The search text becomes the useOrganName filter, and the list restarts at page 1
                // so old results are replaced rather than appended to.
                keyword = s;
                organName = s;
                refresh();
            }

            @Override
            public void onTextChanged(String s) {

            }
        });
    }
}
