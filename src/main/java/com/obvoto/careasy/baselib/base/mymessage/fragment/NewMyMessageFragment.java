/*
 * Sets up a pull-to-refresh list screen with a list view and a no-data layout. Both view creation
 * and each refresh gesture go through loadData. It also defines a local broadcast receiver type,
 * and its unregistration in onDestroy is skipped unless a broadcast manager has been set.
 */
package com.obvoto.careasy.baselib.base.mymessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.mymessage.bean.MainMyMessageBean;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewMyMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private MessageReceiver messageReceiver;
    private LocalBroadcastManager broadcastManager;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout noDataLayout;
    /**
     * Initialised at construction, so the list is never null and starts empty.
     */
    private List<MainMyMessageBean> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.car_easy_new_my_message_fragment, container, false);

        initViews(view);

        // Runs after initViews, so the list, refresh layout and no-data layout are already found.
        initData7();

        loadData();

        return view;
    }

    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);

        listView = (ExtendedListView) view.findViewById(R.id.extended_list_view);

        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_ll);
    }

    private void initData7() {
    }

    private void loadData() {
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * An instance is kept in messageReceiver, which unregisterMessageReceiver passes to the
     * manager.
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
    private void unregisterMessageReceiver() {
        // the receiver is never registered here, so there may be no manager
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(messageReceiver);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMessageReceiver();
    }
}
