/*
 * Shows the department tree in an expandable list so the user can tick departments, and returns
 * the choice to the caller. On creation it reads any preselected ids from the intent, attaches the
 * adapter to an empty list and requests the tree. The response replaces that list, marks the
 * preselected beans, passes the list to the adapter and expands every group. The adapter reports
 * each change through a callback that overwrites selectedId and selectedIds, and the confirm
 * button returns both.
 */
package com.obvoto.careasy.rent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.CustomExpandableListView;
import com.obvoto.careasy.gongwu.bean.ChoiceDepartmentBean;
import com.obvoto.careasy.rent.adapter.DepartmentAdapter;
import com.obvoto.careasy.rent.util.DepartmentUtil;
import com.obvoto.careasy.rent.util.SelectionCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门选择页面 — 使用 {@link DepartmentUtil} 统一全选状态管理
 */

public class ChoiceDepartmentActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private RelativeLayout contentView;
    private CustomExpandableListView listView;
    private LinearLayout emptyView;
    private LinearLayout noNetworkView;
    private BigButton sureButton;

    /**
     * Starts from the "selectId" extra, is then overwritten by each onPairSelected call, and is
     * returned as the "data" extra.
     */
    private String selectedId;
    /**
     * Preselection from the "selectIdList" extra; it may stay null, and it is only read once the
     * tree arrives.
     */
    private List<String> selectedIdList;
    /**
     * Starts empty so the adapter has a list before the response; onResponse replaces this
     * reference.
     */
    private List<ChoiceDepartmentBean> departments = new ArrayList<>();

    /**
     * Outgoing ids, replaced by onIdsSelected; if the adapter never reports ids, it is returned
     * still empty.
     */
    private List<String> selectedIds = new ArrayList<>();

    private DepartmentAdapter adapter;

    /**
     * Views must be found before setupAdapter attaches to listView, and the intent must be read
     * before the tree response consults selectedIdList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverstatus_choice_department_activity);
        setupTitle();
        readIntent();
        findViews();
        setupAdapter();
        bindListeners();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedId = intent.getStringExtra("selectId");
            selectedIdList = (List<String>) intent.getSerializableExtra("selectIdList");
        }
    }

    private void bindListeners() {
        sureButton.setOnClickListener(this);
    }

    private void setupAdapter() {
        adapter = new DepartmentAdapter(this, departments);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        CommonUtils.applyListStyle(listView);
        loadDepartments();

        // The callback must be in place before setDepartments runs, or the first selection report
        // is dropped.
        adapter.setCallback(new SelectionCallback() {
            @Override
            public void onPairSelected(String name, String id) {
                selectedId = id;
            }

            @Override
            public void onIdsSelected(List<String> ids) {
                selectedIds = ids;
            }

            // This screen ignores the all-selected flag.
            @Override
            public void onSelectedFlag(boolean selectedAll) {
            }
        });
    }

    private void findViews() {
        listView = findViewById(R.id.expandableListView);
        noNetworkView = findViewById(R.id.no_network_view);
        emptyView = findViewById(R.id.empty_view);
        contentView = findViewById(R.id.rl_all);
        sureButton = findViewById(R.id.bt_sure);
    }

    /**
     * With a network, the empty and no-network views are hidden and content shown, then the tree
     * URL is requested with no parameters and the answer arrives in onResponse. Without one, only
     * the no-network view is shown and nothing is requested.
     */
    public void loadDepartments() {
        if (NetworkUtil2.isNetworkAvailable(ChoiceDepartmentActivity.this)) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            Map<String, String> paramsMap = new HashMap<>();
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(0);
            task.setCallback(this);
            task.execute(ApiUrls.deptForTreeByOrganIdUrl, paramsMap);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    private void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void setupTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.choose_dept));
    }

    /**
     * An empty model shows the empty state before result is checked. A success shows a non-empty
     * list, and the empty state otherwise. A failure toasts the server message only if there is
     * one. A null map or any exception, such as a non-String field, ends in the system-error
     * toast.
     */
    @Override
    public void onResponse(Map<String, Object> resultMap, Map<String, String> headers) {
        try {
            if (resultMap != null) {
                String result = (String) resultMap.get("result");
                String message = (String) resultMap.get("message");
                String model = (String) resultMap.get("model");
                if (JsonUtils.isEmpty(model)) {
                    showEmptyState(true);
                    return;
                }
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    // The adapter still holds the old list until showDepartments hands it this
                    // one.
                    departments = JsonUtils.fromJson(model, new TypeToken<List<ChoiceDepartmentBean>>() {});
                    if (departments != null && departments.size() > 0) {
                        showDepartments();
                    } else {
                        showEmptyState(true);
                    }
                } else if (!JsonUtils.isEmpty(message)) {
                    CommonUtils.showToast(ChoiceDepartmentActivity.this, message);
                }
            } else {
                CommonUtils.showToast(ChoiceDepartmentActivity.this, getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(ChoiceDepartmentActivity.this, getString(R.string.system_error));
        }
    }

    /**
     * Marks must be set first, because setDepartments immediately reports the selection computed
     * from this list.
     */
    private void showDepartments() {
        if (selectedIdList != null) {
            markSelected();
        }
        adapter.setDepartments(departments);
        adapter.notifyDataSetChanged();
        expandAll();
    }

    /**
     * Only ever sets flags to true. A group whose id matches is marked and the scan for that id
     * stops. Otherwise the group's children are scanned: the first match is marked, the group is
     * marked if allChildrenSelected holds, and the scan goes on to later groups. E.g. with ids
     * ["c1"] and group "g" holding only "c1", "c1" is marked, then "g" is marked if the check
     * holds.
     */
    private void markSelected() {
        for (int s = 0, sn = selectedIdList.size(); s < sn; s++) {
            String sid = selectedIdList.get(s);
            for (int i = 0, m = departments.size(); i < m; i++) {
                ChoiceDepartmentBean gBean = departments.get(i);
                if (sid.equals(gBean.getDeptId())) {
                    gBean.setIsGroupSelected(true);
                    break;
                }
                List<ChoiceDepartmentBean.ChildListBean> children = gBean.getChildList();
                if (children != null) {
                    for (int j = 0, n = children.size(); j < n; j++) {
                        ChoiceDepartmentBean.ChildListBean cBean = children.get(j);
                        if (sid.equals(cBean.getDeptId())) {
                            cBean.setIsChildSelected(true);
                            break;
                        }
                    }
                    // 使用统一方法检查是否全选
                    if (DepartmentUtil.allChildrenSelected(children)) {
                        gBean.setIsGroupSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Runs after notifyDataSetChanged so the list already knows the new group count.
     */
    private void expandAll() {
        for (int i = 0, n = departments.size(); i < n; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Returns the extras that the driver status screen reads back under request code 6.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sure) {
            Intent intent = new Intent();
            intent.putExtra("data", selectedId);
            intent.putExtra("selectIdList", (Serializable) selectedIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
