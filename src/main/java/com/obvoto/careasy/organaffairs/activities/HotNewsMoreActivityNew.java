/*
 * Shows one list of hot news, fetched once when the screen is created. onCreate binds the title
 * bar and hands a ListView an adapter built on newsList, then calls loadNews. loadNews posts a
 * request whose callback refills that same list instance and tells the adapter to redraw. The list
 * is never swapped for a new one, so the adapter and the callback always share it.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.organaffairs.adapters.HotNewsMoreAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.HotNewMoreBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All the hot news of the workbench ("more" on its hot-news card): the first page of the server's
 * hot list; a row opens the news detail.
 */
public class HotNewsMoreActivityNew extends BaseActivity {

    /**
     * Shared by the adapter and the request callback; being final, it can only be cleared and
     * refilled, never reassigned.
     */
    private final List<HotNewMoreBean.News> newsList = new ArrayList<>();
    private HotNewsMoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_hot_news_more);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.organaffairs_hot_news));
        ListView listView = findViewById(R.id.listview_news);
        adapter = new HotNewsMoreAdapter(this, newsList);
        listView.setAdapter(adapter);
        loadNews();
    }

    private void loadNews() {
        Map<String, String> params = new HashMap<>();
        // With pageSize 20 and no later page ever requested, the screen shows at most the first 20
        // items.
        params.put("pageNum", "1");
        params.put("pageSize", "20");
        params.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(this, ApiUrls.hotPageUrl, params, 2, null).send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                // Comparing String.valueOf of the success value with "true" accepts both a Boolean
                // true and the string "true". A null map, or a missing success (String.valueOf
                // gives "null"), ends in the toast and leaves the current list as it was.
                if (data == null || !"true".equals(String.valueOf(data.get("success")))) {
                    showToast(getString(R.string.organaffairs_exception_tip));
                    return;
                }
                HotNewMoreBean bean = JsonUtils.fromJson((String) data.get("data"), HotNewMoreBean.class);
                // The list is cleared before the null check. A successful reply with no list
                // therefore empties the screen instead of keeping stale rows.
                newsList.clear();
                if (bean != null && bean.getList() != null) {
                    newsList.addAll(bean.getList());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
