/*
 * Loads the driver's rent tasks of one status from the task-list call in pages of 10, keeping them
 * in taskList and showing them through an adapter. Three hooks can be overridden: tabIndex,
 * taskStatus and createAdapter. Pull-to-refresh, the reload buttons, the task start and end
 * broadcasts and ConfiemTaskEvent all lead to onRefresh, which resets the offset to the first
 * page. Load-more advances the offset by 10 before it requests. A failed request, or one without a
 * network, moves the offset back one page. The EventBus and broadcast registrations made in
 * onCreateView are undone in onDestroyView, so those two calls must stay paired.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter.DriverTaskAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 租赁两步任务：当前任务。Lists the driver's tasks of one status in pages of 10 and reloads when a
 * task starts or ends, or when the adapter's 确定 is answered (ConfiemTaskEvent).
 */
public class RentCurrentTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, HttpRequestTask2.RequestCallback {

    /** The tab the screen opens on; that tab loads on creation, the other when it becomes visible. */
    private int openTab;
    /**
     * The start row of the page being requested, always a multiple of 10. For example, the third
     * page is requested with offset 20.
     */
    private int offset = 0;
    /**
     * Set only after a successful answer. Once it is set, becoming visible again no longer reloads
     * the list.
     */
    private boolean loaded;
    /**
     * The receive window read from the last successful answer. It is handed to the adapter when
     * the adapter is built.
     */
    protected String receiveWindow;
    protected final List<DriverTaskBean> taskList = new ArrayList<>();
    private BaseAdapter adapter;
    private RefreshLayout refreshLayout;
    private View emptyLayout, networkErrorLayout;
    private TextView countView;

    public static RentCurrentTaskFragment newInstance(int openTab) {
        return withTab(new RentCurrentTaskFragment(), openTab);
    }

    /**
     * Stores the open tab in the arguments. This way newInstance and the subclass's newInstance
     * both produce a fragment that onCreateView can read the tab from.
     */
    static <F extends RentCurrentTaskFragment> F withTab(F fragment, int openTab) {
        Bundle args = new Bundle();
        args.putInt("openTab", openTab);
        fragment.setArguments(args);
        return fragment;
    }

    /** The tab index this fragment stands at. */
    protected int tabIndex() {
        return 0;
    }

    protected String taskStatus() {
        return "TASKING";
    }

    protected BaseAdapter createAdapter() {
        return new DriverTaskAdapter(getActivity(), taskList, "0", "0", receiveWindow, "0", "0", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.drivermission_car_easy_current_task, container, false);
        // Without arguments the open tab counts as 0.
        openTab = getArguments() != null ? getArguments().getInt("openTab") : 0;
        refreshLayout = view.findViewById(R.id.swipe_container);
        ExtendedListView listView = view.findViewById(R.id.list);
        emptyLayout = view.findViewById(R.id.linearLayout2);
        networkErrorLayout = view.findViewById(R.id.linearLayout3);
        countView = view.findViewById(R.id.currenttaskview);
        view.findViewById(R.id.ll_search).setVisibility(View.GONE);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        View.OnClickListener reload = v -> onRefresh();
        view.findViewById(R.id.loadagain).setOnClickListener(reload);
        view.findViewById(R.id.loadagainnet).setOnClickListener(reload);
        IntentFilter filter = new IntentFilter("com.obvoto.careasy.taskstart.action");
        filter.addAction("com.obvoto.careasy.taskend.action");
        getActivity().registerReceiver(taskReceiver, filter);
        // Only the tab the screen opens on loads here. The other tab waits for setUserVisibleHint,
        // so both lists are not fetched at once.
        if (openTab == tabIndex()) {
            onRefresh();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refreshLayout check skips the call when the hint arrives before onCreateView has
        // built the views that requestTasks needs.
        if (isVisibleToUser && !loaded && refreshLayout != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        offset = 0;
        requestTasks();
    }

    @Override
    public void onLoadMore() {
        // The offset is advanced before the request is sent. Every failure path therefore has to
        // step it back, or the page would be skipped on the next load-more.
        offset += 10;
        requestTasks();
    }

    private void requestTasks() {
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            // Undoes the load-more step. For example, a failed load-more from offset 20 goes back
            // to 10, so the next try asks for 20 again. A refresh at offset 0 stays at 0.
            if (offset > 0) {
                offset -= 10;
            }
            return;
        }
        networkErrorLayout.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("offset", "" + offset);
        map.put("driverTaskStatus", taskStatus());
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setDialogMode(2);
        task.setCallback(this);
        task.execute(ApiUrls.mobileDriverTaskListUrl, map);
    }

    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> tag) {
        // An answer can arrive after the fragment has been detached. Going on would touch views
        // and resources that no longer exist.
        if (!isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        try {
            if (!"success".equals(String.valueOf(result.get("result")))) {
                // Rolls back the page in the same way as the no-network path, but clamped so the
                // offset never goes below 0.
                offset = Math.max(0, offset - 10);
                showToast(String.valueOf(result.get("message")));
                return;
            }
            loaded = true;
            Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
            Object window = model.get("commingNewTaskTaskReceiveWindow");
            // Read before the adapter is rebuilt below, so that a first-page load gives the new
            // adapter the current window.
            receiveWindow = window == null ? null : window.toString();
            Object list = model.get("list");
            List<DriverTaskBean> page = list == null ? null
                    : JsonUtils.fromJson(list.toString(), new TypeToken<List<DriverTaskBean>>() {
            });
            // On a first page the list is cleared and a fresh adapter is made with the
            // receiveWindow just read, because the adapter only gets the window when it is built.
            // Later pages add to the existing list.
            if (offset == 0) {
                taskList.clear();
                adapter = createAdapter();
                ((ExtendedListView) getView().findViewById(R.id.list)).setAdapter(adapter);
            }
            if (page != null) {
                taskList.addAll(page);
            }
            // A short or missing page during load-more means there is nothing more to load. For
            // example, a page of 4 at offset 10 shows the no-more-data toast. A short first page
            // shows no toast.
            if (offset > 0 && (page == null || page.size() < 10)) {
                showToast(getString(R.string.notdatemore));
            }
            Object count = model.get("totleCount");
            // A missing total count is shown in the dash form that StringDisplayUtil.nullToDash
            // gives.
            countView.setText(StringDisplayUtil.nullToDash(count == null ? null : count.toString()));
            emptyLayout.setVisibility(taskList.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // A parsing error rolls the page back like a failed answer, so the user can retry the
            // same page.
            offset = Math.max(0, offset - 10);
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * Registered in onCreateView for the task start and end actions. Either action reloads the
     * list from the first page.
     */
    private final BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ConfiemTaskEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregisters what onCreateView registered. Skipping this would leak the receiver, and the
        // EventBus would keep delivering events to a dead view.
        getActivity().unregisterReceiver(taskReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
