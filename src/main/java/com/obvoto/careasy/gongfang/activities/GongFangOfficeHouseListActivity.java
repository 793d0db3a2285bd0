/*
 * Pages through the office rooms one organ uses in one courtyard and keeps them in a list held by
 * the adapter. onCreate reads the courtyard and organ ids from the intent, connects the refresh
 * layout to this activity and starts with onRefresh. onRefresh and onLoadMore set loadType and the
 * row offset, then requestRooms posts the query. Its callback hands the parsed rows to showRooms,
 * or calls stopLoading when there is no network, an error result or a parse failure. Both read
 * loadType to decide which spinner to end. The rooms list is given to the adapter once and is
 * afterwards only changed in place, followed by notifyDataSetChanged.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.adapters.OfficeHouseListAdapter;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.HouseListBeans;
import com.obvoto.careasy.gongfang.util.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The office rooms (OFFICEHOUSE) one organ uses in one courtyard, opened from the unit review's
 * room-type rows. Rows come from the organ room list, a page of 10 at a time; a row opens the room
 * detail.
 */
public class GongFangOfficeHouseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private String courtyardId;
    private String organId;
    /** A row offset: 0 on refresh, +10 per load-more, as in the service-house list. */
    private int pageNum = 0;
    /**
     * Page size sent with each request; it is also the step of pageNum and the short-page
     * threshold in showRooms.
     */
    private final int pageSize = 10;
    /** 1 load more, 2 refresh. */
    private int loadType = -1;
    private final List<HouseListBeans> rooms = new ArrayList<>();
    private OfficeHouseListAdapter<HouseListBeans> adapter;
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the service-house list layout, which carries a search row; this list has no
        // search, so those three views are hidden below.
        setContentView(R.layout.gongfang_unit_service_house_list_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.gongfang_office_house_list_title));
        Intent intent = getIntent();
        courtyardId = intent.getStringExtra("courtyardId");
        organId = intent.getStringExtra("organId");
        findViewById(R.id.query).setVisibility(View.GONE);
        findViewById(R.id.search_clear).setVisibility(View.GONE);
        findViewById(R.id.search).setVisibility(View.GONE);
        listView = (ExtendedListView) findViewById(R.id.gongfang_unit_house_service);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The adapter gets courtyardId only once, here, so the intent extras must be read before
        // this line.
        adapter = new OfficeHouseListAdapter<>(this, rooms, courtyardId);
        listView.setAdapter(adapter);
        // Loads the first page right away, with loadType 2 and offset 0.
        onRefresh();
    }

    private void requestRooms() {
        // Without a network no request is made, but stopLoading still ends the spinner and, on a
        // load-more, takes back the offset step.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            stopLoading();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("courtyardId", courtyardId);
        params.put("useOrganId", organId);
        // Fixed room type, so this screen only ever asks for office rooms.
        params.put("roomTypeId", "OFFICEHOUSE");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(this, GongFangApi.organRoomListUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String resultCode = (String) result.get("result");
                    // A missing result code counts as success and the data is parsed; only a
                    // present code other than success shows the server message.
                    if (resultCode != null && !"success".equals(resultCode)) {
                        showToast(String.valueOf(result.get("message")));
                        stopLoading();
                        return;
                    }
                    // The response data is a JSON string whose own data entry holds the row array;
                    // a null map ends loading with nothing shown.
                    Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                    if (map != null) {
                        List<HouseListBeans> list = JsonUtils.fromJson(String.valueOf(map.get("data")), new TypeToken<List<HouseListBeans>>() {
                        });
                        showRooms(list);
                    } else {
                        stopLoading();
                    }
                } catch (Exception e) {
                    // Any exception in the casts or parsing lands here, for example when data is
                    // not a String, and ends loading like a failed request.
                    showToast(getString(R.string.system_error));
                    stopLoading();
                }
            }
        });
    }

    /**
     * Ends the current refresh or load-more and leaves rooms untouched. On a load-more it
     * subtracts pageSize again: a failed step from offset 10 to 20 goes back to 10, so the next
     * load-more asks for 20 again. On a failed refresh the old rows and the empty view keep their
     * state.
     */
    private void stopLoading() {
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        } else if (loadType == 1) {
            refreshLayout.setLoading(false);
            pageNum -= pageSize;
        }
    }

    /**
     * On refresh the rows replace the list, and when nothing came back the empty view is shown
     * instead of the list. On load-more the rows are appended. An empty page takes back the offset
     * step. A short page, say 7 rows, shows the no-more toast but keeps the offset, so a later
     * load-more moves on to the next offset.
     */
    private void showRooms(List<HouseListBeans> list) {
        boolean empty = list == null || list.isEmpty();
        if (loadType == 2) {
            rooms.clear();
            if (!empty) {
                rooms.addAll(list);
            }
            refreshLayout.setRefreshing(false);
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        } else if (loadType == 1) {
            refreshLayout.setLoading(false);
            if (empty) {
                pageNum -= pageSize;
            } else {
                rooms.addAll(list);
            }
            if (empty || list.size() < pageSize) {
                showToast(getString(R.string.notdatemore));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        loadType = 1;
        // Steps the offset before the request (0, 10, 20…); the failure and empty paths subtract
        // it again.
        pageNum += pageSize;
        refreshLayout.setLoading(true);
        requestRooms();
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        // A refresh always restarts at offset 0 and drops any load-more progress; the shown rows
        // stay until the reply replaces them.
        pageNum = 0;
        refreshLayout.setRefreshing(true);
        requestRooms();
    }
}
