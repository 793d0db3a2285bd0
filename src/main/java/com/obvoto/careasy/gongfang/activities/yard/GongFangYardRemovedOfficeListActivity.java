/*
 * Pages through the rooms of one courtyard with a given use status and shows them through
 * YardRoomAdapter. onCreate reads courtyardId and useStatus from the intent, builds the title bar
 * and the adapter from the overridable status(), titleRes() and rowType() hooks, and starts with
 * onRefresh. onRefresh and onLoadMore set refreshType and pageNo before loadData posts the query.
 * The callback passes the parsed rows to showRows, or ends loading through stopLoading when there
 * is no network, an error code or a parse failure.
 * GongFangYardOfficeHouseApplyingOfficeListActivity reuses all of this and changes only the three
 * hooks.
 */
package com.obvoto.careasy.gongfang.activities.yard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.obvoto.careasy.gongfang.adapters.YardRoomAdapter;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.summary.RoomSummary;
import com.obvoto.careasy.gongfang.util.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen listing the removed (dismantled) office rooms of one courtyard, opened from the yard
 * review's use-status rows. The courtyard and use status come from the launching intent and are
 * sent with every list request; the rows are shown by YardRoomAdapter under this screen's status.
 */
public class GongFangYardRemovedOfficeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private String courtyardId;
    private String useStatus;
    /** Moves by 1 per load-more. */
    private int pageNo = 1;
    /** 1 load more, 2 refresh. */
    private int refreshType = -1;
    /**
     * Typed as Object because the element class comes from rowType() and differs between this
     * class and its subclass; the adapter receives this list once, at creation.
     */
    private final List<Object> dataList = new ArrayList<>();
    private YardRoomAdapter<Object> adapter;
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_msg_list_activity);
        Intent intent = getIntent();
        courtyardId = intent.getStringExtra("courtyardId");
        useStatus = intent.getStringExtra("useStatus");
        initTitleBar();
        // This list has no keyword search; the search row of the shared layout stays hidden.
        findViewById(R.id.query).setVisibility(View.GONE);
        findViewById(R.id.search_clear).setVisibility(View.GONE);
        findViewById(R.id.search).setVisibility(View.GONE);
        listView = (ExtendedListView) findViewById(R.id.gongfang_unit_person_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // status() runs here, inside onCreate, so an override must be able to answer before the
        // first request is made.
        adapter = new YardRoomAdapter<>(this, dataList, R.layout.gongfang_yard_every_house_list_adapter, status());
        listView.setAdapter(adapter);
        onRefresh();
    }

    /** The YardRoomAdapter status this list shows its rows under. */
    protected String status() {
        return "REMOVED";
    }

    /**
     * Title string bound by initTitleBar; an override renames the screen without touching the
     * request.
     */
    protected int titleRes() {
        return R.string.gongfang_office_removed_office_list;
    }

    /** The row type the list's data.data is read into. */
    protected TypeToken<? extends List<?>> rowType() {
        // Each call builds a new anonymous TypeToken subclass, which is what keeps the generic
        // list type available when loadData parses the rows.
        return new TypeToken<List<RoomSummary>>() {
        };
    }

    /**
     * Binds the title from titleRes(). When the helper has a right-hand title view, that view
     * becomes a search entry for this courtyard; without one the screen offers no search.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(titleRes()));
        TextView right = titleHelper.getRightTitleView();
        if (right == null) {
            return;
        }
        right.setText(getText(R.string.gongfang_unit_person_search_title));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GongFangYardRemovedOfficeListActivity.this, GongFangYardAllSearchActivity.class);
                // The search screen gets the fixed origin tag YARD and this screen's courtyard id,
                // read when the view is clicked.
                intent.putExtra("SearchFrom", "YARD");
                intent.putExtra("courtyardId", courtyardId);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            stopLoading();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("courtyardId", courtyardId);
        // useStatus comes from the intent, not from status(). The request filter and the adapter's
        // display status are separate values.
        params.put("useStatus", useStatus);
        // Unlike the office-house list, this query sends a 1-based page number and no page size.
        params.put("pageNo", pageNo + "");
        params.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(this, GongFangApi.yardRoomListUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    // A missing result code counts as success; only a present code other than
                    // success shows the server message.
                    String resultCode = (String) result.get("result");
                    if (resultCode != null && !"success".equals(resultCode)) {
                        showToast(String.valueOf(result.get("message")));
                        stopLoading();
                        return;
                    }
                    Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                    if (map != null) {
                        // rowType() decides the element class, so the same response is read as
                        // RoomSummary here and as unit-person rows in the subclass.
                        List<?> rows = JsonUtils.fromJson(String.valueOf(map.get("data")), rowType());
                        showRows(rows);
                    } else {
                        stopLoading();
                    }
                } catch (Exception e) {
                    // Casting or parsing failures, such as data that is not a String, end loading
                    // like a failed request.
                    showToast(getString(R.string.system_error));
                    stopLoading();
                }
            }
        });
    }

    /**
     * On refresh the rows replace dataList, and setEmptyState shows the empty view when nothing
     * came back. On load-more the rows are appended. Fewer than 10 rows is read as the last page:
     * with 4 rows the toast shows and pageNo keeps its step, so a further load-more asks for the
     * following page.
     */
    private void showRows(List<?> rows) {
        boolean empty = rows == null || rows.isEmpty();
        if (refreshType == 2) {
            dataList.clear();
            if (!empty) {
                dataList.addAll(rows);
            }
            refreshLayout.setRefreshing(false);
            setEmptyState(empty);
        } else if (refreshType == 1) {
            refreshLayout.setLoading(false);
            if (empty) {
                // Undoes this load-more's page step, so the next one asks for the same page.
                pageNo -= 1;
            } else {
                dataList.addAll(rows);
            }
            if (empty || rows.size() < 10) {
                showToast(getString(R.string.notdatemore));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Ends the current refresh or load-more without rows, undoing a load-more's page step. */
    private void stopLoading() {
        if (refreshType == 2) {
            refreshLayout.setRefreshing(false);
        } else if (refreshType == 1) {
            refreshLayout.setLoading(false);
            pageNo -= 1;
        }
    }

    /**
     * Shows exactly one of the empty view and the list. Only a refresh calls this, so a load-more
     * never hides rows already on screen.
     */
    private void setEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        refreshType = 1;
        // Steps the page before the request (1, 2, 3…); showRows and stopLoading take the step
        // back when it yields nothing.
        pageNo += 1;
        refreshLayout.setLoading(true);
        loadData();
    }

    @Override
    public void onRefresh() {
        refreshType = 2;
        // Restarts at page 1; the rows on screen stay until showRows replaces them.
        pageNo = 1;
        refreshLayout.setRefreshing(true);
        loadData();
    }
}
