/*
 * Loads the message templates with their unread counts and newest message into a quick adapter and
 * shows an empty view when none come back. lazyLoad and the "updateMessage" bus event both call
 * loadNotRead, which checks the network, requests the unread summary and replaces the adapter's
 * rows; tapping a row opens the message screen for that template's code. The bus registration made
 * in initView is undone in onDestroyView.
 */
package com.obvoto.assetsmodule.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.AssetsMessageActivity;
import com.obvoto.assetsmodule.adapter.MessageNotReadAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.MessageNotReadBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The asset users' message tab of the organ-affairs main screen: one row per message template
 * (organisation, personal) with its newest message and unread count; a tap opens that template's
 * messages. Reloaded whenever the tab comes into sight and when a message is read.
 */
public class AssetsMessageFragment extends DecorateFragment {

    private MessageNotReadAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.assets_fragment_message;
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = rootView.findViewById(R.id.empty_view);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MessageNotReadAdapter(R.layout.assets_message_not_read_item);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                MessageNotReadBean.Data item = adapter.getItem(position);
                // Rows without a template type are ignored, since the template code is what the
                // message screen is opened with.
                if (item != null && item.getTemplateType() != null) {
                    AssetsMessageActivity.start(context, item.getTemplateType().getCode());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so registration follows the view's
        // lifetime; a second register without it in between would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView2() {
    }

    @Override
    protected int getTargetViewId() {
        return -1;
    }

    @Override
    public void lazyLoad() {
        loadNotRead();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(String event) {
        if ("updateMessage".equals(event)) {
            loadNotRead();
        }
    }

    private void loadNotRead() {
        // With no network the request is skipped and the rows already shown stay as they are.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            showToast(getString(R.string.net_exception_tip));
            return;
        }
        HttpRequestTask task = new HttpRequestTask(context, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        task.setRequestCode(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // Stops when the result is missing or the fragment is no longer attached, since
                // getString and showToast need an attached fragment.
                if (result == null || !isAdded()) {
                    return;
                }
                // String.valueOf accepts a string or boolean success value alike and turns a
                // missing one into "null", which counts as failure instead of throwing.
                if (!"true".equals(String.valueOf(result.get("success")))) {
                    showToast(String.valueOf(result.get("msg")));
                    return;
                }
                // The data entry is read as JSON text and parsed here; empty text gives an empty
                // list rather than null.
                String data = (String) result.get("data");
                List<MessageNotReadBean.Data> templates = JsonUtils.isEmpty(data) ? null
                        : JsonUtils.fromJson(data, new TypeToken<List<MessageNotReadBean.Data>>() {
                        });
                // setNewData replaces every row rather than appending, so each load shows the full
                // current set of templates.
                adapter.setNewData(templates == null ? new ArrayList<MessageNotReadBean.Data>() : templates);
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        task.execute(AssetsApi.messageNotReadUrl, params);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes, so no event reaches a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
