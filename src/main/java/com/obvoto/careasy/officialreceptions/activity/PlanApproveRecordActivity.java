/*
 * Shows the approval history of one workflow instance in a vertical list. Callers open it through
 * start with the instance id. onCreate reads that id before loadHistory appends it to the history
 * URL, and the response is parsed into AuditHistoryBeans and copied into the list the adapter was
 * built with. With an empty id or no network, no request is made and the list stays empty.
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
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.AuditOpinionHistoryItemAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.AuditHistoryBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanApproveRecordActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AuditOpinionHistoryItemAdapter adapter;
    /**
     * historyList holds the last parsed response. displayList is the list handed to the adapter,
     * and it is refilled in place from the response.
     */
    private List<AuditHistoryBeans> historyList = new ArrayList<>();
    private List<AuditHistoryBeans> displayList = new ArrayList<>();
    private String instanceId = "";

    /**
     * The id travels as the "INSTANCE_ID" extra, which is the key readIntentExtras reads.
     */
    public static void start(Context context,String instanceId){
        Intent intent = new Intent(context,PlanApproveRecordActivity.class);
        intent.putExtra("INSTANCE_ID",instanceId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_approve_record);
        // Must run before loadHistory, which returns without a request while instanceId is empty.
        readIntentExtras();
        initTitleBar();
        initRecyclerView();
        loadHistory();
    }

    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.officialreceptions_approve_record));
    }

    private void readIntentExtras(){
        if(null != getIntent()){
            // getStringExtra returns null when the extra is absent.
            instanceId = getIntent().getStringExtra("INSTANCE_ID");
        }
    }

    private void  initRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AuditOpinionHistoryItemAdapter(this, displayList);
        recyclerView.setAdapter(adapter);
    }


    private void loadHistory(){
        if(JsonUtils.isEmpty(instanceId)){
            return;
        }
        // The instance id is appended to the URL instead of being sent as a parameter.
        String historyUrl = ReceptionUrls.historyListUrl + instanceId;
        if(NetworkUtil2.isNetworkAvailable(this)){
            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            Map<String , String > param  = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            requestTask.setTimeout(100);
            requestTask.setCallback(map -> {
                onHistoryResult(map);
            });
            requestTask.execute(historyUrl,param);
        }
    }

    private void onHistoryResult(Map<String, Object> map){
        try{
            // Only a success value of "true" is accepted. A missing key throws and ends in the
            // generic error toast.
            String success = map.get("success").toString();
            if(null != success && !"true".equals(success)){
                String msg = map.get("msg").toString();
                showToast(msg);
                return ;
            }
            String data = (String) map.get("data");
            if(null == data || data.equals("")){
                return ;
            }
            historyList = JsonUtils.fromJson(data,new TypeToken<List<AuditHistoryBeans>>(){}) ;
            showHistory(historyList);
        }catch (Exception e){
            e.printStackTrace();
            showToast(getResources().getString(R.string.system_error));
        }
    }

    private void showHistory(List<AuditHistoryBeans> list){
        // A null or empty list leaves the rows the adapter already shows.
        if(null == list || list.size() == 0){
            return;
        }
        // Rows are replaced, not appended, so loading again shows each entry once.
        displayList.clear();
        displayList.addAll(list);
        adapter.notifyDataSetChanged();
    }


}
