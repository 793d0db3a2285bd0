/*
 * Shows a paged, pull-to-refresh list of reception plans awaiting audit, fetched from the server
 * with three filter values. requestMode records what the pending request is for: 2 is a refresh
 * and 1 is a load-more. onRefresh and onLoadMore set requestMode and pageNo before calling
 * loadData, and showAuditData reads them to decide whether to replace or append listItems and
 * which spinner to stop. The filter screen returns nested JSON whose first three groups fill
 * receptionLevel, visitType and auditState, and a BeAuditEvent on the event bus also forces a
 * refresh. The activity registers with the bus in bindListeners and unregisters in onDestroy.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionsPlanAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.BeAuditEvent;
import com.obvoto.careasy.officialreceptions.beans.FilterModel;
import com.obvoto.careasy.officialreceptions.beans.ReceptionsPlanAuditModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanAuditActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private ReceptionsPlanAdapter listAdapter;
    private LinearLayout emptyView;

    /**
     * pageNo is 1-based and moves up by one per load-more. requestMode starts at -1, which matches
     * neither branch in showAuditData, so it must be set before any result arrives.
     */
    private int pageNo = 1, pageSize = 10, requestMode = -1;
    //接口返回的数据对象
    private ReceptionsPlanAuditModel auditModel;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged; reassigning the field would detach it from the adapter.
     */
    private List<ReceptionsPlanAuditModel.ListBean> listItems = new ArrayList<>();
    //筛选参数
    private String filterJson = "";
    /**
     * Filter values are sent with every request as they are, and stay empty until a filter result
     * sets them.
     */
    String receptionLevel = "";
    String visitType = "";
    String auditState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_activity_plan_review);
        // The first load is treated as a refresh, so its result replaces the list and stops the
        // refresh spinner.
        requestMode = 2;
        initTitleBar();
        initViews();
        bindListeners();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = findViewById(R.id.listview_reception);
        emptyView = findViewById(R.id.empty_view);
        listAdapter = new ReceptionsPlanAdapter(this, listItems, "0");
        listView.setAdapter(listAdapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBar = new ActionBarTitleHelper();
        actionBar.bindTitleBar(this, getString(R.string.officialreceptions_receptions_audit));
        TextView filterText = actionBar.getRightTitleView();
        filterText.setText(getString(R.string.officialreceptions_filter));
        filterText.setTextColor(getResources().getColor(R.color.officialreceptions_color_333333));
        filterText.setOnClickListener(view -> openFilter(view));
    }

    /**
     * 打开筛选
     *
     * @param view view
     */
    private void openFilter(View view) {
        Intent intent = new Intent(this, PlanFilterActivity.class);
        intent.putExtra("REQUEST", "D02,D01,D14");
        // The last selection JSON goes back to the filter screen; request code 1 is the one
        // matched in onActivityResult.
        intent.putExtra("JSON", filterJson);
        startActivityForResult(intent, 1);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("receptLevel", receptionLevel);
            params.put("visitType", visitType);
            params.put("stateV2", auditState);
            // Page values are sent as strings, e.g. pageNo 3 and pageSize 10 give "3" and "10".
            params.put("pageNo", "" + pageNo);
            params.put("pageSize", "" + pageSize);
            task.setRequestType(0);
            task.setCallback(PlanAuditActivity.this);
            task.execute(ReceptionUrls.planListForAuditV2Url, params);
        } else {
            showToast(R.string.officialreceptions_exception_tip);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            // A missing "success" key throws here and lands in the catch block; any value other
            // than "true" shows the server's "msg" and leaves the list untouched.
            String success = map.get("success").toString();
            if (success != null && !"true".equals(success)) {
                showToast(map.get("msg").toString());
                return;
            }
            String str = (String) map.get("data");
            // Null or empty data returns without updating the list or stopping a spinner.
            if (str != null && !str.equals("")) {
                auditModel = (ReceptionsPlanAuditModel) JsonUtils.fromJson(str, new TypeToken<ReceptionsPlanAuditModel>() {});
                showAuditData(auditModel);
            }
        } catch (Exception e) {
            // Parse errors and missing keys all end here: a generic error toast, the empty view,
            // and the refresh spinner stopped.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            setEmptyState(true);
            refreshLayout.setRefreshing(false);
        }
    }

    private void showAuditData(ReceptionsPlanAuditModel model) {
        // The empty view is hidden first and shown again only for an empty refresh.
        setEmptyState(false);
        if (model == null || model.getList() == null || model.getList().size() == 0) {
            if (requestMode == 1) {
                refreshLayout.setLoading(false);
                // An empty load-more steps the page back, so the next load-more asks for the same
                // page again; e.g. requesting page 3 with no rows resets pageNo to 2, and the next
                // load-more requests 3 again.
                pageNo--;
                showToast(getString(R.string.notdatemore));
            } else if (requestMode == 2) {
                // An empty refresh clears old rows so that no stale data remains behind the empty
                // view.
                listItems.clear();
                refreshLayout.setRefreshing(false);
                setEmptyState(true);
            }
        } else {
            if (requestMode == 2) {
                listItems.clear();
                listItems.addAll(model.getList());
            } else if (requestMode == 1) {
                // A load-more appends the new page after the rows already shown.
                listItems.addAll(listItems.size(), model.getList());
            }

            if (requestMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (requestMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    private void setEmptyState(boolean visible) {
        // In the empty state the refresh layout itself is hidden together with the list, not just
        // the list.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        requestMode = 2;
        // A refresh always restarts from page 1, whatever page load-more had reached.
        pageNo = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        requestMode = 1;
        pageNo++;
        loadData();
    }

    //跳转筛选界面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 2 is the filter screen's confirm result; other results leave the current
        // filters as they are.
        if (requestCode == 1 && resultCode == 2) {
            receptionLevel = "";
            visitType = "";
            auditState = "";
            filterJson = intent.getStringExtra("JSON");
            List<List<FilterModel>> filterModels = JsonUtils.fromJson(filterJson, new TypeToken<List<List<FilterModel>>>() {});
            // Group index selects the field: 0 is reception level, 1 visit type, 2 audit state.
            // Within a group the last checked item wins, and groups past index 2 are ignored.
            for (int i = 0; i < filterModels.size(); i++) {
                for (int j = 0; j < filterModels.get(i).size(); j++) {
                    FilterModel model = filterModels.get(i).get(j);
                    if (i == 0 && model.isCheck()) {
                        receptionLevel = model.getValue();
                    }
                    if (i == 1 && model.isCheck()) {
                        visitType = model.getValue();
                    }
                    if (i == 2 && model.isCheck()) {
                        auditState = model.getValue();
                    }
                }
            }
            // Reloads from page 1 with the new filter values, replacing the list.
            onRefresh();
        }
    }

    /**
     * Delivered on the main thread, so the list and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BeAuditEvent event) {
        //刷新列表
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
