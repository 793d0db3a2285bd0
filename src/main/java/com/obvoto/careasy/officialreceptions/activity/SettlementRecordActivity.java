/*
 * Shows a vertical list of settlement history entries for the instance id passed in the launching
 * intent. onCreate reads the "INSTANCE_ID" extra, binds the title bar, attaches an adapter that
 * shares displayList, and then requests the history URL built from that id. The response callback
 * parses the "data" JSON string into beans and copies them into displayList before notifying the
 * adapter. No request is sent when the id is empty or no network is available.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.adapter.SettlementHistoryItemAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.SettlementHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算历史 列表
 */
public class SettlementRecordActivity extends BaseActivity {

    /**
     * The extra key written here must match the one read in readIntentExtras, or instanceId stays
     * empty and no history is requested.
     */
    public static void start(Context context, String instanceId) {
        Intent intent = new Intent(context, SettlementRecordActivity.class);
        intent.putExtra("INSTANCE_ID", instanceId);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private SettlementHistoryItemAdapter adapter;
    /**
     * Holds the most recently parsed response and is replaced on each successful parse.
     * displayList is the list instance the adapter was built with, so it is changed in place
     * rather than reassigned.
     */
    private List<SettlementHistoryBean> records = new ArrayList<>();
    private List<SettlementHistoryBean> displayList = new ArrayList<>();
    private String instanceId = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.officialreceptions_activity_settlement_record);

        // Order matters: loadHistory reads instanceId, and the response callback uses the adapter
        // created in initRecyclerView.
        readIntentExtras();
        initTitleBar();
        initRecyclerView();
        loadHistory();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(com.obvoto.careasy.R.string.officialreceptions_history_record));
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which replaces the "" default.
            instanceId = getIntent().getStringExtra("INSTANCE_ID");
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SettlementHistoryItemAdapter(this, displayList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取历史数据
     */
    private void loadHistory() {
        // Returns without a request or any message, leaving the list empty.
        if (JsonUtils.isEmpty(instanceId)) {
            return;
        }
        // The id is appended directly to the base URL; for example, an id of "42" requests
        // settlementHistoryUrl followed by "42".
        String url = ReceptionUrls.settlementHistoryUrl + instanceId;
        // Without a network nothing is sent and no toast is shown, unlike the detail screen.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, String> param = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setTimeout(100);
            httpRequestTask.setCallback(this::handleResponse);
            httpRequestTask.execute(url, param);
        }
    }

    @SuppressWarnings({"unchecked"})
    private void handleResponse(Map map) {
        try {
            // A missing "success" or "msg" key throws here, and the catch below then shows the
            // generic system error toast.
            String success = map.get("success").toString();
            if (success != null && !"true".equals(success)) {
                showToast(map.get("msg").toString());
                return;
            }
            // "data" is expected to be a JSON string. A value of another type fails the cast and
            // is handled by the catch.
            String content = (String) map.get("data");
            if (content != null && !content.equals("")) {
                records = JsonUtils.fromJson(content, new TypeToken<List<SettlementHistoryBean>>(){});
                updateList(records);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(com.obvoto.careasy.R.string.system_error));
        }
    }

    private void updateList(List<SettlementHistoryBean> data) {
        // An empty result returns early, so whatever rows were already shown stay on screen.
        if (data == null || data.size() == 0) {
            return;
        }
        // Clearing and refilling the same list keeps the adapter's reference valid before it is
        // notified.
        displayList.clear();
        displayList.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
