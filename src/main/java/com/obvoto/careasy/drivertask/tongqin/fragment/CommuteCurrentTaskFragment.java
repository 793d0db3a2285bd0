/*
 * Shows the driver's commute tasks with status WAITSTART as a paged list. Pull-to-refresh and
 * pull-up load-more both end in requestTasks, which posts offset, status, organ id and driver id
 * to the task list URL. onRequestResult then uses loadMode to decide whether to replace or append
 * to taskList and which spinner to stop. A broadcast receiver is registered in initView and
 * unregistered in onDestroy. It marks a task started, removes an ended task and lowers the count,
 * and refreshes on some pushed messages. The first fetch runs once, when the view exists and the
 * fragment is visible, guarded by loaded.
 */
package com.obvoto.careasy.drivertask.tongqin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.maintab.driver.bean.DriverTaskNumUpdateEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteOrderDetailActivity;
import com.obvoto.careasy.drivertask.tongqin.adapter.DriverTaskListAdapter;
import com.obvoto.careasy.drivertask.tongqin.bean.TongQinDriverTaskBean;
import com.obvoto.careasy.drivertask.tongqin.bean.TongQinListData;
import com.obvoto.careasy.drivertask.tongqin.constant.TaskUrls;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通勤
 * 司机尚未执行的任务列表
 * fragment
 */

public class CommuteCurrentTaskFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {


    //加载方式
    private int loadMode = -1;


    /**
     * Start index sent to the server. It moves in steps of 10, is reset to 0 by onRefresh and
     * reload, and moves back by 10 when a load-more fails.
     */
    private int offset = 0;

    /**
     * Set after the first automatic refresh, so initData and setUserVisibleHint together start at
     * most one such fetch.
     */
    private boolean loaded = false;

    /**
     * The list the adapter shows. A refresh replaces this reference with the server's list, while
     * the receiver edits it in place by position.
     */
    private List<TongQinDriverTaskBean> taskList = new ArrayList<>();
    /**
     * Server-reported total of waiting tasks. It stays -1 until the first successful response and
     * is lowered locally when a task ends.
     */
    private int totalCount = -1;
    private String userId;
    private String organId;

    private DriverTaskListAdapter adapter;




    public static CommuteCurrentTaskFragment newInstance() {
        return new CommuteCurrentTaskFragment();
    }

    public CommuteCurrentTaskFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // User and organ ids are read before any view exists, so they are ready for the first
        // request.
        loadUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drivertask_current_task, container, false);
    }

    @Override
    protected void initView() {
        View view = getView();
        countView = (TextView) view.findViewById(R.id.currenttaskview);
        listView = (ExtendedListView) view.findViewById(R.id.list);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        emptyLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
        errorText = (TextView) view.findViewById(R.id.textViewshow2);
        retryButton = (Button) view.findViewById(R.id.loadagainnet);
        errorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3

        );
        // Mode 0 is the initial state. onRequestResult treats it like a refresh, but the first
        // fetch goes through onRefresh, which switches to mode 2.
        loadMode = 0;
        // The adapter starts with the same list object. After a refresh swaps taskList, setTasks
        // in onRequestResult hands it the new one.
        adapter = new DriverTaskListAdapter(getContext(), taskList, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        bindListeners();
        // Registered against the activity and paired with the unregister in onDestroy.
        registerReceiver2();
    }

    @Override
    protected void initData() {
        // Covers a fragment that is already visible when its view is built. setUserVisibleHint
        // covers one that becomes visible later.
        if(getUserVisibleHint() && !loaded) {
            onRefresh();
            loaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the view is built, while refreshLayout is still null, so the
        // first fetch is then left to initData.
        if(getView() == null) {
            return;
        }
        if(!loaded && isVisibleToUser) {
            onRefresh();
            loaded = true;
        }
    }

    /**
     * Missing preference values become empty strings and are sent to the server as they are.
     */
    private void loadUserInfo() {
        //加载个人信息
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(),"user_info_car");
        //当前用户id
        userId = sp.getString("applyUserId","");
        //当前单位id
        organId = sp.getString("organid","");
    }

    private void bindListeners() {

        retryButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * 请求任务列表
     */
    private void requestTasks() {
        // Both the empty and the error layouts are hidden before the post, and the answer arrives
        // in onRequestResult. Without network the error layout shows and endFailedLoad stops the
        // spinners.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            Map<String, String> datas = new HashMap<>();
            datas.put("offset", offset + "");
            // Only tasks not yet started are requested here; the history list asks the same URL
            // for END.
            datas.put("driverTaskStatus", "WAITSTART");
            datas.put("organId", organId);
            datas.put("driverId", userId);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            task.setCallback(CommuteCurrentTaskFragment.this);
            task.execute(TaskUrls.driverTaskListUrl, datas);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            endFailedLoad();
        }
    }

    /**
     * Stops both spinners. For a load-more it undoes the advance made in onLoad, e.g. 20 back to
     * 10, so the next pull asks for the same page again.
     */
    private void endFailedLoad() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (loadMode == 1) {
            offset -= 10;
        }
    }



    /**
     * 查找任务所在位置
     * @return 不包含时返回-1
     */
    private int findTaskPosition(String taskId, List<TongQinDriverTaskBean> tasks) {
        // Linear scan that compares each driverTaskId with taskId and returns the index of the
        // first match. A null or empty list, or no match, gives -1.
        int position = 0;
        boolean contain = false;
        if(tasks == null || tasks.size() == 0) {
            return -1;
        } else {
            String tkId = "";
            for(int i = 0; i < tasks.size(); i++) {
                if(tasks.get(i) != null) {
                    tkId = tasks.get(i).getDriverTaskId();
                }
                // A task with a null id is skipped.
                if(tkId != null && tkId.equals(taskId)) {
                    position = i;
                    contain = true;
                    break;
                }
            }
        }
        return contain ? position : -1;
    }

    private BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.obvoto.careasy.tongqin.taskstart.action".equals(action)) {// 开始任务
                String innerTaskId = intent.getStringExtra("driver_task_id");//任务ID
                String newStatus = intent.getStringExtra("status");
                // A position carried by the intent is used first. -1 means none was given, and the
                // task is then found by its id.
                int pos = intent.getIntExtra("position", -1);
                if(pos == -1) {
                    pos = findTaskPosition(innerTaskId, taskList);
                }
                // Guards against a position that no longer fits the list, e.g. after a refresh
                // made it shorter.
                if(!isValidPosition(pos)) {
                    return;
                }
                TongQinDriverTaskBean o = taskList.get(pos);
                if(o != null) {
                    o.setStatus(newStatus);
                    taskList.set(pos, o);
                    // The started task is handed to the adapter as its selected task before the
                    // list is redrawn.
                    adapter.setSelectedTask(o);//标记任务
                    adapter.notifyDataSetChanged();
                }
            } else if("com.obvoto.careasy.tongqin.taskend.action".equals(action)) {// 结束任务
                String innerTaskId = intent.getStringExtra("driver_task_id");//任务ID
                int pos = intent.getIntExtra("position", -1);
                if(pos == -1) {
                    pos = findTaskPosition(innerTaskId, taskList);
                }
                if(!isValidPosition(pos)) {
                    return;
                }

                // The ended task leaves the waiting list at once, without a new request.
                taskList.remove(pos);

                adapter.setSelectedTask(null);//取消标记任务
                adapter.notifyDataSetChanged();
                // The count is lowered locally and clamped at 0 for display. For example 1 becomes
                // 0, and -1 before any response becomes -2 but still shows 0.
                totalCount--;
                String countStr = (totalCount < 0 ? 0 : totalCount) + "";
                countView.setText(countStr);
                // Only when CommonUtils reports a driver is the new count posted on the EventBus
                // as a DriverTaskNumUpdateEvent.
                if(CommonUtils.isDriver()){
                    DriverTaskNumUpdateEvent event = new DriverTaskNumUpdateEvent();
                    event.setCount(totalCount);
                    EventBus.getDefault().post(event);
                }

                // When the last task has been removed, the empty layout and a no-more-data toast
                // appear.
                if(taskList != null && taskList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    showToast(getString(R.string.notdatemore));
                    return;
                }
                emptyLayout.setVisibility(View.GONE);
            } else if ("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION".equals(action)) { //接收广播请求更新列表
                //消息类型
                String msgType = intent.getStringExtra("msgType");
                // Only message types 2 and 4 start a full refresh; other types are ignored.
                if ("2".equals(msgType)||
                        "4".equals(msgType)){
                    onRefresh();
                }
            }
        }
    };

    /**
     * True only for an index inside the current taskList.
     */
    private boolean isValidPosition(int pos) {
        return taskList != null && pos >= 0 && pos < taskList.size();
    }

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvoto.careasy.tongqin.taskstart.action");
        filter.addAction("com.obvoto.careasy.tongqin.taskend.action");
        filter.addAction("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION");
        getActivity().registerReceiver(taskReceiver, filter);
    }

    private void unregisterReceiver2() {
        getActivity().unregisterReceiver(taskReceiver);
    }

    /**
     * 处理上拉加载刷新
     */
    @Override
    public void onLoad() {
        // Mode 1 tells onRequestResult to append the page and to stop the load spinner.
        loadMode = 1;
        // Moves forward before the request. A failed load-more moves the offset back.
        offset += 10;
        requestTasks();
    }

    /**
     * 处理下拉刷新
     */
    @Override
    public void onRefresh() {

        // Posted to the refresh layout's message queue so it runs on the UI thread. The Thread
        // object only serves as a Runnable and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadMode = 2;
                if(taskList != null) {
                    // The shared list is cleared in place, so the adapter shows nothing while the
                    // request runs.
                    taskList.clear();
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                offset = 0;
                refreshLayout.setRefreshing(true);
                requestTasks();
            }
        }));
    }

    /**
     * Does the same as onRefresh, but runs at once and does not switch on the refresh spinner.
     */
    private void reload() {
        loadMode = 2;
        if(taskList != null) {
            taskList.clear();
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        requestTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The empty layout, the retry button and the error layout all restart the list from offset
        // 0.
        int id = v.getId();
        if (id == R.id.linearLayout2) {
            reload();
        } else if (id == R.id.loadagainnet) {
            // 加载错误的刷新
            reload();
        } else if (id == R.id.linearLayout3) {
            // 加载错误的刷新
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView and lets the adapter dismiss the dialogs it
        // holds.
        unregisterReceiver2();
        if(adapter != null) {
            adapter.dismissDialogs();
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> map, Map<String, String> requestDatas) {
        // A response can arrive after the fragment is detached. Views and getString must not be
        // touched then.
        if (!isAdded()) {
            return;
        }
        try {
            // A missing result or message key throws here. The catch below then treats it like any
            // other failure.
            if(!"success".equals(map.get("result").toString())) {
                endFailedLoad();
                showToast(map.get("message").toString());
                return;
            }
            String model = map.get("model").toString();

            // Gson parses the model string into the total count and the page of tasks.
            TongQinListData listData = JsonUtils.getGson().fromJson(model, TongQinListData.class);
            if(listData == null) {
                throw new IllegalStateException("listData is null");
            }
            //总数量
            totalCount = listData.getTotleCount();
            if(CommonUtils.isDriver()){
                DriverTaskNumUpdateEvent event = new DriverTaskNumUpdateEvent();
                event.setCount(totalCount);
                EventBus.getDefault().post(event);
            }
            // The total is shown through nullToDash as text.
            countView.setText(StringDisplayUtil.nullToDash(totalCount + ""));



            List<TongQinDriverTaskBean> list = listData.getList();

            // Empty page: a load-more shows a no-more-data toast, and a refresh shows the empty
            // layout and forces the count to 0.
            if (list == null || list.size() == 0) {
                if (loadMode == 1 || loadMode == 2) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    if (loadMode == 1) {
                        showToast(getString(R.string.notdatemore));
                    }
                    if (loadMode == 2) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        countView.setText("0");
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // A refresh or the initial load takes the server list as the new taskList, while a
                // load-more appends to it. A page shorter than 10 means the end was reached; e.g.
                // 7 items at offset 20 make 27 rows and end loading.
                if (loadMode == 0 || loadMode == 2) {
                    taskList = listData.getList();
                } else if (loadMode == 1 && taskList != null) {
                    taskList.addAll(taskList.size(), list);
                    if (list.size() < 10) {
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                    }
                }
                if (taskList != null && taskList.size() != 0) {
                    adapter.setTasks(taskList);
                    // Scrolls to the first row of the new page, e.g. 27 - 7 = 20. After a refresh
                    // this is 0.
                    listView.setSelection(taskList.size() - list.size());
                }
                if (loadMode == 0 || loadMode == 2) {
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                } else if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any parse error or missing key stops the spinners and undoes a load-more advance. A
            // generic error toast appears only while the fragment is visible.
            e.printStackTrace();
            endFailedLoad();
            if (this.isVisible()) {
                showToast(getString(R.string.system_error));
            }
        }
    }

    /**
     * View references filled in initView. They are null until the view is built.
     */
    private TextView countView;
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private Button reloadButton;
    private LinearLayout errorLayout;
    private TextView errorText;
    private Button retryButton;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with true for this waiting list. A task without an id is not
        // opened.
        TongQinDriverTaskBean o = adapter.getTask(position);
        if(o.getDriverTaskId() != null) {
            CommuteOrderDetailActivity.start(getContext(), o.getDriverTaskId(),true);
        }
    }
}
