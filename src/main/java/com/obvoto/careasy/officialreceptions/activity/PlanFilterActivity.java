/*
 * Shows filter groups in a vertical list, lets the user reset each group to an "all" choice, and
 * returns the chosen groups as JSON. On create, the incoming JSON extra is either parsed straight
 * into the groups or, when empty, triggers a dictionary request whose reqGetComplete callback
 * builds the groups from the response. selectedGroups holds the data, and filterGroups, the
 * adapter's list, is refilled from it after each change. Both therefore hold the same inner lists
 * and item objects. Confirming sends result code 2 with the groups serialized by Gson.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.FilterAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.FilterModel;
import com.obvoto.careasy.officialreceptions.beans.FilterModelNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选页面
 */

public class PlanFilterActivity extends BaseActivity implements HttpRequestTask.RequestCallback{

    private String requestType = "";    // 筛选条件类型，拼接在请求地址后
    /**
     * Previous selection read from the JSON extra; an empty value means the groups must be fetched
     * from the server instead.
     */
    private String json = "";

    /**
     * 当前筛选项，确认后以 JSON 返回
     */
    private List<List<FilterModel>> selectedGroups = new ArrayList<>();
    /**
     * 列表展示的筛选数据
     */
    private List<List<FilterModel>> filterGroups = new ArrayList<>();

    private RecyclerView recyclerView;

    private FilterAdapter adapter;

    private TextView resetButton;
    private TextView sureButton;

    /**
     * Last parsed server response; only its d02 and d34 lists are turned into groups.
     */
    private FilterModelNew filterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_activity_plan_filter);

        setupTitle();

        initViews();

        // Runs after initViews because the JSON branch notifies the adapter created there.
        loadFilterGroups();
    }

    public void loadFilterGroups() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        requestType = intent.getStringExtra("REQUEST");
        json = intent.getStringExtra("JSON");

        // With a prior selection, the list is restored without any request and without passing
        // through resetAllOption.
        if(!json.equals("")){
            TypeToken filterJsonType = new TypeToken<List<List<FilterModel>>>(){};
            // The parsed list replaces the selectedGroups object, and the adapter list is refilled
            // from that new object.
            selectedGroups = (List) JsonUtils.fromJson(json, filterJsonType);
            filterGroups.clear();
            filterGroups.addAll(selectedGroups);
            adapter.notifyDataSetChanged();
        } else {
            requestFilterData();
        }



    }

    /**
     * 设置标题
     */
    private void setupTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.officialreceptions_filter));
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        resetButton = (TextView) findViewById(R.id.tv_reset);
        sureButton = (TextView) findViewById(R.id.tv_sure);

        resetButton.setOnClickListener(v -> onResetClick(v));
        sureButton.setOnClickListener(v -> onSureClick(v));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 dp gap below every group row.
                outRect.bottom = DensityUtils.dp2px(PlanFilterActivity.this, 10.0F);
            }
        });
        adapter = new FilterAdapter(this, filterGroups);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 重置
     */
    private void onResetClick(View v){
        resetAllOption();
    }

    /**
     * 确认
     */
    private void onSureClick(View v) {
        // With no groups (request not finished or failed), tapping confirm does nothing and the
        // page stays open.
        if (selectedGroups.size() != 0){
            Gson gson = new Gson();
            String json = gson.toJson(selectedGroups);
            Intent intent = new Intent();
            intent.putExtra("JSON", json);
            setResult(2, intent);
            finish();
        }
    }


    /**
     * 重置所有选择，自动选择全部
     */
    private void resetAllOption() {
        // hasExist becomes true when any group's first item carries the "all" name string.
        boolean hasExist = false;

        for (int i = 0; i < selectedGroups.size(); i++) {
            for (int j = 0; j < selectedGroups.get(i).size(); j++) {
                if (getResources().getString(R.string.officialreceptions_all).equals(selectedGroups.get(i).get(0).getName())) {
                    hasExist = true;
                    break;
                }
            }
        }

        // Example: on the first reset a group [A, B] has no "all" item, so it becomes [all
        // (checked), A, B] with an empty value. Later resets find that item and only re-check
        // index 0 while unchecking the rest, so [all, A (checked), B] becomes [all (checked), A,
        // B].
        if (!hasExist) {
            for (int i = 0; i < selectedGroups.size(); i++) {
                FilterModel filterModel = new FilterModel();
                filterModel.setCheck(true);
                filterModel.setName(getResources().getString(R.string.officialreceptions_all));
                filterModel.setValue("");

                selectedGroups.get(i).add(0, filterModel);
            }
        } else {
            for (int i = 0; i < selectedGroups.size(); i++) {
                for (int j = 0; j < selectedGroups.get(i).size(); j++) {
                    if (j == 0) {
                        selectedGroups.get(i).get(j).setCheck(true);//默认所有全部选中
                    } else {
                        selectedGroups.get(i).get(j).setCheck(false);
                    }
                }
            }
        }

        // The adapter's list is cleared and refilled with the same group lists, then the list is
        // redrawn.
        filterGroups.clear();
        filterGroups.addAll(selectedGroups);
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求筛选选项
     */
    private void requestFilterData(){
        String url;

        url = ReceptionUrls.sysDicItemsUrl + requestType;

        if (NetworkUtil2.isNetworkAvailable(this)){
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setTimeout(100);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(url, params);
        } else {
            // Without a network nothing is loaded, and the list stays empty.
            showToast(R.string.officialreceptions_exception_tip);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> content) {
        try {
            // A missing success or msg key throws and lands in the catch below, so no message is
            // shown.
            String success = content.get("success").toString();
            // Any value other than "true" shows the server message and leaves the list unchanged.
            if (success != null && !"true".equals(success)) {
                showToast(content.get("msg").toString());
                return;
            }
            // An absent or empty data string ends processing silently.
            String json = (String) content.get("data");
            if (json == null || json.equals("")) {
                return;
            }

            filterModel = JsonUtils.fromJson(json,  new TypeToken<FilterModelNew>() {});

                List<FilterModel> d02 = filterModel.getD02();
                if (d02!=null){
                    for (int j = 0;j<d02.size();j++){
                        // Every item in d02 gets the reception level title; the d34 items below
                        // get the audit status title.
                        d02.get(j).setTitle(getString(R.string.officialreceptions_reception_level1));
                    }
                    // d02 goes first and d34 second, so the page always shows these two groups in
                    // that order. If d02 is null, d34 is the only group shown.
                    selectedGroups.add(0,d02);
                }

                List<FilterModel> d34 = filterModel.getD34();
                if (d34!=null){
                    for (int j = 0;j<d34.size();j++){
                        d34.get(j).setTitle(getString(R.string.officialreceptions_audit_status));
                    }
                    selectedGroups.add(d34);
                }

                if (selectedGroups==null){
                    return;
                }

                // Adds a checked "all" item at the head of each group unless one already leads a
                // group, then redraws the list.
                resetAllOption();

        } catch (Exception e) {
            // Any failure, including a parse error, is only printed; the list keeps its previous
            // content.
            e.printStackTrace();
        }
    }
}
