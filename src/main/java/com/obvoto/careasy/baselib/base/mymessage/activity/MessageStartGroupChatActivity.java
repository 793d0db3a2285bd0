/*
 * Lists the groups the signed-in user belongs to and lets them search that list or start creating
 * a new group. The auth id from the user_info_car preferences is sent to the user groups endpoint.
 * HttpRequestTask2 calls back into onResponse, which replaces the shared groups list, updates the
 * count footer and hides or shows the empty view. A reload runs on creation, on pull-to-refresh,
 * on a tap of the empty view and whenever a GroupChangeEvent or GroupNameChangeEvent arrives on
 * the main thread. Typing in the search box filters the adapter over the same list.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.adapter.GroupChatAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupNameChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyGroupBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageStartGroupChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {
    @BindView(R.id.query)
    AutoCompleteTextView query;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.ll_establish_group_chat)
    LinearLayout llEstablishGroupChat;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;
    private GroupChatAdapter adapter;
    /**
     * Passed to the adapter in initGroupList. onResponse edits it in place rather than reassigning
     * it, then notifies the adapter.
     */
    private List<MessageMyGroupBean> groups = new ArrayList();
    private TextView countView;
    private View footerView;
    private SharedPreferences prefs;
    private String authId = "";
    private RefreshLayout refreshLayout;
    /**
     * Chooses what onResponse and stopRefreshing do. Every path in this class sets it to 2 before
     * a request, which replaces the list and ends the swipe indicator.
     */
    private int loadMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_group_chat_main);
        // Registered here and unregistered in onDestroy, so group events reload the list only
        // while the activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        prefs = CommonUtils.getPrefs(this, "user_info_car");
        // Defaults to an empty string when the key is absent. The value is sent unchanged as the
        // authId parameter.
        authId = prefs.getString("auth_id", "");
        setupTitle();
        initViews();
        // The order matters. initViews creates footerView and refreshLayout, initGroupList needs
        // footerView, and refreshGroups needs refreshLayout.
        initGroupList();
        refreshGroups();
    }

    /**
     * Both events are delivered on the main thread, so refreshGroups can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GroupChangeEvent event) {
        if (event != null) {
            //刷新群列表
            refreshGroups();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GroupNameChangeEvent event) {
        if (event != null) {
            //刷新群列表
            refreshGroups();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initGroupList() {
        adapter = new GroupChatAdapter(MessageStartGroupChatActivity.this, groups);
        list.setAdapter(adapter);
        // The footer holds countView, which onResponse fills with the group count.
        list.addFooterView(footerView);
    }


    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map2) {
        try {
            // A missing result key throws NullPointerException, which the catch below turns into
            // the data-exception toast.
            String result = map.get("result").toString();
            if ("success".equals(result)) {
                Map<String, Object> data = JsonUtils.parseMap(map.get("model").toString());
                // The size must arrive as a string and is shown before the suffix text, e.g. "3"
                // followed by the my-group-count string. A non-string value throws
                // ClassCastException into the catch.
                String size = (String) data.get("size");
                countView.setText(size + getString(R.string.message_my_group_num));
                String dataStr = (String) data.get("groupList");
                ArrayList<MessageMyGroupBean> temp = (ArrayList<MessageMyGroupBean>) JsonUtils.parseList(dataStr, new TypeToken<List<MessageMyGroupBean>>() {
                });
                // With loadMode 2, an empty reply clears the old groups and switches to the empty
                // view. Any other mode keeps the list and only shows a no-data toast.
                if ((temp == null || temp.size() == 0)) {
                    if (loadMode == 2) {
                        groups.clear();
                        showEmptyState(true);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // A non-empty reply replaces the whole list rather than appending to it, and
                    // the empty view is hidden again.
                    if (loadMode == 2) {
                        groups.clear();
                        groups.addAll(temp);
                        showEmptyState(false);
                    }
                }
                // Runs for both branches, so the adapter sees a cleared list as well as a refilled
                // one.
                adapter.notifyDataSetChanged();
                stopRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }

    }

    @OnClick(R.id.ll_establish_group_chat)
    public void onClick() {
        Intent intent = new Intent(MessageStartGroupChatActivity.this, MessageEstablishMainActivity.class);
        startActivity(intent);
    }

    private void setupTitle() {
        ActionBarTitleHelper ab = new ActionBarTitleHelper();
        ab.bindTitleBar(this, getString(R.string.message_start_group));
    }

    private void initViews() {
        //底部数量
        footerView = LayoutInflater.from(this).inflate(R.layout.car_easy_bottom_num, null);
        countView = (TextView) footerView.findViewById(R.id.tv_count);
        query.setHint(getString(R.string.message_search_group_name));
        // Hiding the keyboard also drops focus from the search box. Otherwise both callbacks only
        // log the keyboard height.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                query.clearFocus();
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        query.addTextChangedListener(new QueryTextWatcher());

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                boolean enable;
                // Pull-to-refresh is allowed only when the list is scrolled fully to the top,
                // meaning the first item is the first visible one and its top edge sits at 0. With
                // no child views, e.g. before any layout pass, refresh stays disabled.
                if (list != null && list.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = list.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = list.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                } else {
                    enable = false;
                }
                refreshLayout.setEnabled(enable);
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty view retries the same full reload.
                refreshGroups();
            }
        });

    }

    private void refreshGroups() {
        loadMode = 2;
        // post runs the runnable later on the main thread. The Thread object serves only as a
        // Runnable, so no new thread starts. The request below is sent right away, before the
        // indicator appears.
        refreshLayout.post(new Thread(new Runnable() {

            @Override
            public void run() {
                // 设置刷新开始
                refreshLayout.setRefreshing(true);
            }
        }));
        requestGroups();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // Unlike refreshGroups, this sends the request from inside the posted runnable, after the
        // indicator is set.
        refreshLayout.post(new Thread(new Runnable() {

            @Override
            public void run() {
                // 设置刷新开始
                refreshLayout.setRefreshing(true);
                requestGroups();
            }
        }));
    }

    private class QueryTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int startIndex, int sizeBeforeChange, int nowAddNum) {

        }

        @Override
        public void onTextChanged(CharSequence s, int startIndex, int sizeBeforeChange, int nowAddNum) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is attached in initViews, before initGroupList creates the adapter, so
            // adapter can still be null here.
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(s.toString());
            }
        }
    }

    /**
     * With isEmpty set, the group header, the list and the refresh layout are all hidden and
     * emptyView, whose tap reloads, is shown in their place.
     */
    private void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rlGroup.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        list.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Mode 2 ends the swipe indicator; mode 1 ends the RefreshLayout loading state instead.
        if (loadMode == 2) {
            // 设置刷新完成
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }


    private void requestGroups() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        // Request type 0 and the callback set here route the reply to onResponse on this activity.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.userGroupsUrl, params);
    }

}
