/*
 * Lists the settlements waiting for audit and reloads them on every resume. onCreate sets up the
 * title bar and a RecyclerView whose adapter shares the activity's settlements list. onResume
 * calls loadSettlements, which checks the network and posts the request, and handleResponse
 * refills the shared list and notifies the adapter. A row click opens the statement with a state
 * derived from the row.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.officialreceptions.adapter.SettlementAuditAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.SettlementBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算审核 列表: the settlements waiting for the user's audit; each row's statement button opens
 * the statement (StatementDetailActivity), where it is approved or returned.
 */
public class SettlementAuditActivity extends BaseActivity {

    private SettlementAuditAdapter adapter;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private final List<SettlementBean> settlements = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.officialreceptions_activity_settlement_record);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.officialreceptions_settlement_audit));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettlementAuditAdapter(this, settlements);
        adapter.setListener(new SettlementAuditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // States other than "2" collapse to "1": a row with state "3", or a null state,
                // opens the statement as "1".
                SettlementBean settlement = settlements.get(position);
                // The statement offers 同意/不同意 only for a settlement under approval (2 审批中); it hides them for "1".
                StatementDetailActivity.start(SettlementAuditActivity.this, settlement.getId(),
                        "2".equals(settlement.getState()) ? settlement.getState() : "1");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return, so a settlement audited on the statement page shows its new state.
        loadSettlements();
    }

    private void loadSettlements() {
        // Without a network the list keeps its previous rows and only a toast is shown.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            showToast(R.string.officialreceptions_exception_tip);
            return;
        }
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        Map<String, String> param = new HashMap<>();
        param.put("isNeedInterceptUrl", "YES");
        httpRequestTask.setTimeout(100);
        httpRequestTask.setCallback(this::handleResponse);
        httpRequestTask.execute(ReceptionUrls.settlementAuditListUrl, param);
    }

    private void handleResponse(Map<String, Object> map) {
        try {
            // String.valueOf makes this accept both a Boolean true and the text "true"; anything
            // else, a missing key included, shows msg, which reads "null" if absent.
            if (!"true".equals(String.valueOf(map.get("success")))) {
                showToast(String.valueOf(map.get("msg")));
                return;
            }
            // data must arrive as a String; another type makes the cast throw into the catch
            // below, which shows the system error.
            String data = (String) map.get("data");
            if (JsonUtils.isEmpty(data)) {
                // Empty data returns before the list is cleared, so the previous rows stay on
                // screen.
                return;
            }
            // The list comes as a page ({"list":[..],"total":n}).
            Map<String, Object> page = JsonUtils.jsonToMap(data);
            String list = page == null ? null : (String) page.get("list");
            // Cleared once data is present, so a page without a list leaves the screen empty
            // rather than showing old rows.
            settlements.clear();
            if (!JsonUtils.isEmpty(list)) {
                List<SettlementBean> loaded = JsonUtils.fromJson(list, new TypeToken<List<SettlementBean>>() {
                });
                if (loaded != null) {
                    settlements.addAll(loaded);
                }
            }
            // Runs whether or not rows were added, so the adapter also redraws after the list was
            // only cleared.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or cast failure shows the system error and leaves the list as far as it
            // got, possibly already cleared.
            showToast(getString(R.string.system_error));
        }
    }
}
