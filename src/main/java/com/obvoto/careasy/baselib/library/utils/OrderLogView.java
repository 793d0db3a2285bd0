/*
 * Shows an order's operation log in a list and hides the list area when there are no entries;
 * tapping the area toggles the adapter between collapsed and expanded. bindViews must run first,
 * since showOrderLogs uses the views it stores.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.OrderLogAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.List;

/**
 * Description 显示订单操作日志
 */

public class OrderLogView {
    private NoScrollListView listView;
    private LinearLayout messageLayout;

    public void bindViews(Activity activity) {
        listView = (NoScrollListView) activity.findViewById(R.id.lv_check);  //审核信息列表
        messageLayout = (LinearLayout) activity.findViewById(R.id.ll_check_message);  //审核信息列表区域
    }

    public void showOrderLogs(final Context context, String orderLogs, String signPicturesUrl, String checkPicturesUrl) {
        final List<NewOrderLogBean> logLists = JsonUtils.fromJson(orderLogs, new TypeToken<List<NewOrderLogBean>>() {
        });

        // A null list from parsing is treated like an empty one; the adapter is still attached
        // below.
        if (logLists == null || logLists.size() == 0) {
            messageLayout.setVisibility(View.GONE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
        }
        final OrderLogAdapter adapter = new OrderLogAdapter(context,logLists,signPicturesUrl,checkPicturesUrl);
        listView.setAdapter(adapter);
        // A one-element array lets the anonymous listener change the flag. It starts true, so the
        // first tap passes false, and each call to this method resets it.
        final boolean[] isCollapsed = {true};
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logLists == null || logLists.size() == 0) return;
                isCollapsed[0] = !isCollapsed[0];
                adapter.setCollapsed(isCollapsed[0]);
            }
        });
    }
}
