/*
 * Fetches one page of version messages for the category passed to start and shows them through an
 * adapter that shares this screen's list. onCreate reads the title and id from the intent,
 * attaches the adapter and calls load once. The response callback refills the shared list in place
 * and shows or hides the empty view.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.VersionBean;
import com.obvoto.careasy.baselib.base.mysetting.adapter.VersionAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The version announcements of a message category (opened from the message list with the
 * category's appVersionHelpBaseId and title), newest first.
 */
public class VersionUpdateListActivity extends BaseActivity {

    /**
     * Handed to VersionAdapter in onCreate; load changes it only with clear and addAll, never by
     * reassignment, so the adapter keeps seeing the same list.
     */
    private final List<VersionBean> versions = new ArrayList<>();
    private VersionAdapter adapter;
    private View emptyView;

    public static void start(Context context, String appVersionHelpBaseId, String title) {
        Intent intent = new Intent(context, VersionUpdateListActivity.class);
        intent.putExtra("appVersionHelpBaseId", appVersionHelpBaseId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_version_update_list);
        String title = getIntent().getStringExtra("title");
        // Without a title extra the screen falls back to the generic version list title.
        new ActionBarTitleHelper().bindTitleBar(this, title == null ? getString(R.string.version_update_list) : title);
        ListView listView = (ListView) findViewById(R.id.lv_version);
        emptyView = findViewById(R.id.empty_view);
        adapter = new VersionAdapter(this, versions);
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("appVersionHelpBaseId", String.valueOf(getIntent().getStringExtra("appVersionHelpBaseId")));
        // The auth id comes from the user_info_car prefs and is empty when none is stored.
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        // Only the first page is requested: offset stays 0, and load runs just once, from
        // onCreate.
        params.put("offset", "0");
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                List<VersionBean> list = null;
                if ("success".equals(json.get("result")) && json.get("model") != null) {
                    Map<String, Object> model = JsonUtils.toMap(json.get("model").toString());
                    if (model != null && model.get("list") != null) {
                        list = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<VersionBean>>() {
                        });
                    }
                } else if (json.get("message") != null) {
                    showToast(json.get("message").toString());
                }
                // The list is cleared on every response, so a failed request or an empty list
                // empties the screen and shows the empty view instead of keeping stale rows.
                versions.clear();
                if (list != null) {
                    versions.addAll(list);
                }
                // notifyDataSetChanged has to follow the in-place change for the ListView to
                // redraw.
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(versions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        task.execute(ApiUrls.simpleAppVersionMsgListV2Url, params);
    }
}
