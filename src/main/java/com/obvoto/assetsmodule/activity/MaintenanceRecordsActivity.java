/*
 * Shows the maintenance history of one item identified by the relateId extra. start puts the id
 * into the intent; onCreate sets up the title and list, reads the id, and sends the request. The
 * activity is its own request callback: reqGetComplete takes maintainHistoryInfo out of the
 * response data and passes it through showHistoryInfo and renderRecord, which fill in the group
 * name, the title and the record list.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.adapter.MaintenanceRecordsAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：维保记录页面
 */

public class MaintenanceRecordsActivity extends BaseActivity implements HttpRequestTask.RequestCallback {

    private RecyclerView recyclerView;
    private String relateId;
    private TextView tvTitle;
    private TextView tvGroupName;
    private MaintenanceRecordsAdapter recordsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_maintenance_records_activity);
        initTitleBar();
        initViews();
        // initData must run before loadRecords so that relateId has been read from the intent when
        // it is put into the request.
        initData();
        loadRecords();

    }

    /**
     * Entry point for other screens; the id is stored under the "relateId" key that initData reads
     * back.
     */
    public static void start(Context context, String relateId) {
        Intent intent = new Intent(context, MaintenanceRecordsActivity.class);
        intent.putExtra("relateId", relateId);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.assets_maintenance_record));
    }

    private void initData() {
        if (getIntent() != null) {
            this.relateId = getIntent().getStringExtra("relateId");
        }
    }

    private void initViews() {
        tvGroupName = (TextView) findViewById(R.id.assets_textview);
        tvTitle = (TextView) findViewById(R.id.assets_textview2);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.assets_maintenance_record_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 记录
     */
    private void loadRecords() {
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        Map maps = new HashMap<>();
        maps.put("isNeedInterceptUrl", "YES");
        maps.put("relateId", relateId);
        httpRequestTask.setTimeout(100);
        // The result comes back through this activity's own reqGetComplete.
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(AssetsApi.collectedDetailsUrl, maps);
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            // A cast rather than toString, so a non-string success value throws and reaches the
            // catch; a missing value is null and takes the else branch.
            String success = (String) map.get("success");
            if ("true".equals(success)) {
                // The data value is parsed into a map, and its maintainHistoryInfo entry is read
                // as a JSON string and parsed again in showHistoryInfo.
                Map<String, Object> stringObjectMap = JsonUtils.toMap(map.get("data").toString());
                String equipInfoBeanStr = (String) stringObjectMap.get("maintainHistoryInfo");
                showHistoryInfo(equipInfoBeanStr);
            } else {
                showToast(map.get("msg").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 显示维保信息
     */
    private void showHistoryInfo(String equipInfoBeanStr) {
        // An empty history string leaves the group name, title and list untouched.
        if (!JsonUtils.isEmpty(equipInfoBeanStr)) {
            AssetsEquipmentDetailBeans.MaintainHistoryInfoBean maintainHistoryInfoBeans = (AssetsEquipmentDetailBeans.MaintainHistoryInfoBean) JsonUtils.fromJson(equipInfoBeanStr, new TypeToken<AssetsEquipmentDetailBeans.MaintainHistoryInfoBean>() {
            });
            if (maintainHistoryInfoBeans != null) {
                tvGroupName.setText(maintainHistoryInfoBeans.getEquipGroupName());
                tvTitle.setText(maintainHistoryInfoBeans.getTitle());
                renderRecord(maintainHistoryInfoBeans);
            }
        }
    }

    /**
     * 渲染记录
     */
    private void renderRecord(AssetsEquipmentDetailBeans.MaintainHistoryInfoBean maintainHistoryInfoBeans) {
        if (maintainHistoryInfoBeans != null) {
            List<AssetsEquipmentDetailBeans.MaintainHistoryInfoBean.AppEquipMaintainVOListBean> appEquipMaintainVOList = maintainHistoryInfoBeans.getAppEquipMaintainVOList();
            if (appEquipMaintainVOList != null) {
                showRecordList(appEquipMaintainVOList);
            }
        }
    }

    private void showRecordList(List<AssetsEquipmentDetailBeans.MaintainHistoryInfoBean.AppEquipMaintainVOListBean> list) {
        // The adapter is built only on the first call, with that call's list; later calls attach
        // the same adapter again.
        if (recordsAdapter == null) {
            recordsAdapter = new MaintenanceRecordsAdapter(this, list);
        }
        recyclerView.setAdapter(recordsAdapter);
    }

}
