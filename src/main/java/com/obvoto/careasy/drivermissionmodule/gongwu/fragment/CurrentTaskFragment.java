/*
 * Shows the driver's in-progress tasks as a list that pages in steps of 10 by offset.
 * Pull-to-refresh, sort changes, the confirm event, clicks on the empty or offline views and task
 * broadcasts all restart from offset 0, while load-more advances the offset. Each path sets
 * loadMode and offset and then calls loadTasks, which sends the HTTP request. onRequestComplete
 * reads loadMode to decide whether to replace or append the shared taskList, and it also updates
 * taskCount and the count label. onCreateView must run before any refresh, because the refresh
 * paths use the views and the receiver that it sets up.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.LoadMoreHelper;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.dialog.RecordConfirmDialog;
import com.obvoto.careasy.drivermissionmodule.gongwu.adapter.DriverTaskAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:公务司机当前任务列表列表
 *
 */
public class CurrentTaskFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback,
    RefreshLayout.OnLoadListener, LoadMoreHelper.LoadMoreCallback{

    private LinearLayout layoutEmpty;
    private LinearLayout layoutNoNetwork;
    private RefreshLayout refreshLayout;
    private ExtendedListView driverList;
    private DriverTaskAdapter adapter;
    private TextView currentTaskView;
    private View headerView;
    /*操作标识，0：初始化，1：下载更多，2：刷新*/
    private int loadMode = -1;
    /*是否有网络*/
    private boolean hasNetwork;
    /*偏移量*/
    private int offset = 0;
    /*驾驶工单列表*/
    private List<DriverTaskBean> taskList = new ArrayList<>();
    /*创建时间排序*/
    private  String dateSort = "";
    /*开始时间排序*/
    private String startTimeSort = "DESC";

    /**
     * Read from preferences in loadPreferences and passed to the adapter only when the adapter is
     * first created.
     */
    private String areaId;
    private String inputWatch;

    /**
     * Loaded from the same "user_info_car" preferences as areaId, with an empty string when the
     * key is missing.
     */
    private String imUserId;
    private String imPassword;
    private boolean passengerAuthEnabled;

    /**
     * Task count last reported by the server; a task-end broadcast decrements it locally, and the
     * label never shows less than 0.
     */
    private int taskCount;

    /**
     * Reset after every response, including responses that arrive after the fragment is detached.
     */
    private LoadMoreHelper loadMoreHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. Registering again in the same instance
        // would make EventBus throw, so it is skipped when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews runs before loadPreferences because it registers the broadcast receiver and
        // the listeners that later trigger requests.
        View view = inflater.inflate(R.layout.drivermission_car_easy_current_task, null);
        initViews(view);
        loadPreferences();
        return view;
    }

    /**
     * Runs on the main thread, so it can touch views; any non-null event reloads the list from the
     * first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ConfiemTaskEvent event){
        if(event != null){
            onRefresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper handles the result first, and then the normal fragment dispatch
        // follows.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Description :初始化views
     *
     * @param view
     *            :Fragment需要初始化的view
     */
    private void initViews(View view) {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        refreshLayout = view.findViewById(R.id.swipe_container);
        driverList = view.findViewById(R.id.list);
        layoutEmpty = view.findViewById(R.id.linearLayout2);
        layoutNoNetwork = view.findViewById(R.id.linearLayout3);
        Button loadAgainButton = view.findViewById(R.id.loadagain);
        Button loadAgainNetButton = view.findViewById(R.id.loadagainnet);
        currentTaskView = view.findViewById(R.id.currenttaskview);
        driverList.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
            R.color.color_bule2, R.color.color_bule3);
        // Marks the initial load; lazyLoad goes through onRefresh, which overwrites this with 2
        // before any request is sent.
        loadMode = 0;
        // 绑定刷新事件
        bindRefreshListeners();
        // Registered on the activity, so onDestroy must unregister it to keep the pairing.
        registerTaskReceiver();
        layoutNoNetwork.setOnClickListener(this);
        layoutEmpty.setOnClickListener(this);
        loadAgainNetButton.setOnClickListener(this);
        loadMoreHelper = new LoadMoreHelper(view,true);
        loadMoreHelper.setCallback(this);
        // The refuse-order bar is shown only when "rejectOrder" is stored as true under
        // "user_refuse_mode"; a missing key hides it.
        boolean hasStrongOrderType = CommonUtils.getSharedPreferences(getActivity(), "user_refuse_mode").getBoolean("rejectOrder", false);
        ConstraintLayout refuseOrderLayout = view.findViewById(R.id.refuse_order_cl);
        if (hasStrongOrderType) {
            refuseOrderLayout.setVisibility(View.VISIBLE);
        } else {
            refuseOrderLayout.setVisibility(View.GONE);
        }
    }

    private void loadPreferences() {
        SharedPreferences bundle = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        areaId = bundle.getString("areaid", "");
        inputWatch = bundle.getString("isinputwatch", "");

        imUserId = bundle.getString("imUserId", "");
        imPassword = bundle.getString("imPassword", "");
        // orderGroupHelper is a field initialised at construction, so it already exists when
        // onCreateView calls this method.
        passengerAuthEnabled = orderGroupHelper.isDriverPassengerAuthEnabled(bundle);
    }

    /**
     * Description:绑定刷新事件
     *
     */
    private void bindRefreshListeners() {
        // The fragment itself handles both pull-to-refresh and the load-more gesture.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Description:下载数据，先判断是否有网络
     */
    private void loadTasks() {
        // When offline, no request is sent and the refresh or load state is cleared here.
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            layoutEmpty.setVisibility(View.GONE);
            layoutNoNetwork.setVisibility(View.GONE);
            Map<String, String> mapParam = new HashMap<String, String>();
            // The offset is sent as a decimal string; each page is 10 rows, so offset 20 asks for
            // the third page.
            mapParam.put("offset", offset + "");
            mapParam.put("driverTaskStatus", "TASKING");//返回进行中的工单
            // A sort key is sent only when it is non-empty; at first dateSort is empty, so only
            // startTimeSort=DESC goes out.
            if(!TextUtils.isEmpty(dateSort)){
                mapParam.put("dateCreatedSort", dateSort);
            }
            if(!TextUtils.isEmpty(startTimeSort)){
                mapParam.put("startTimeSort", startTimeSort);
            }
            HttpRequestTask2 httpTask = new HttpRequestTask2(getActivity(), null);
            httpTask.setRequestType(2);
            // The result comes back through onRequestComplete, which relies on the loadMode set by
            // the caller.
            httpTask.setCallback(this);

            // RENT and SERVICE_CENTER use the bus task list URL; GONGWU and any other code use the
            // driver task list URL.
            if(TextUtils.equals(ApiUrls.officialCarCode, "GONGWU")){
                httpTask.execute(ApiUrls.driverTaskListUrl, mapParam);
            }else if(TextUtils.equals(ApiUrls.officialCarCode, "RENT")){
                httpTask.execute(ApiUrls.busDriverTaskListUrl, mapParam);
            }else if(TextUtils.equals(ApiUrls.officialCarCode, "SERVICE_CENTER")){
                httpTask.execute(ApiUrls.busDriverTaskListUrl, mapParam);
            }else {
                httpTask.execute(ApiUrls.driverTaskListUrl, mapParam);
            }
        } else {
            layoutNoNetwork.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            // Rolls back the step taken in onLoad, so the next attempt asks for the same page; for
            // example 10 becomes 20 in onLoad, and going offline returns it to 10.
            if (loadMode == 1) {
                offset -= 10;
            }
        }
    }


    /**
     * Description: 注册task开始、结束和消息广播监听
     */
    private void registerTaskReceiver() {
        // Task start, task end and message broadcasts all lead to a list reload, handled in
        // taskReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvoto.careasy.taskstart.action");
        filter.addAction("com.obvoto.careasy.taskend.action");
        filter.addAction("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION");
        getActivity().registerReceiver(taskReceiver, filter);
    }

    /**
     *
     * Description: 取消注册广播监听
     */
    private void unregisterTaskReceiver() {
        // Context.unregisterReceiver throws if the receiver is not registered, so this relies on
        // registerTaskReceiver having run in initViews.
        getActivity().unregisterReceiver(taskReceiver);
    }

    private BroadcastReceiver taskReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the three registered actions ends in onRefresh, except a message whose type
            // is not 2 or 4.
            String action = intent.getAction();
            if("com.obvoto.careasy.taskstart.action".equals(action)){//任务开始，刷新列表
                onRefresh();
            }else if("com.obvoto.careasy.taskend.action".equals(action)){
                boolean isInputOil = intent.getBooleanExtra("input_oil_fee", false);
                // When the end of a task needs fuel and mileage entry, the dialog is built from
                // the adapter's current task; the current task is then cleared even if it was
                // null.
                if(isInputOil){//结束任务需要录入油费和公里，需要弹窗提示
                    String oilFee = intent.getStringExtra("oil_fee");
                    String miles = intent.getStringExtra("miles");
                    if(adapter != null){
                        DriverTaskBean taskBean = adapter.getCurrentTask();//adapter中正在进行的订单
                        if(taskBean != null){
                            new RecordConfirmDialog(getContext(),
                                oilFee, miles,
                                true, taskBean.getCarNo(), taskBean.getOrderCarId(), taskBean.getImg(), taskBean.getOrderCarId()).show();
                        }
                        adapter.setCurrentTask(null);
                    }
                }
                // The server count from the refresh will overwrite taskCount later; the local
                // decrement only updates the label straight away. For example, 0 becomes -1, and
                // the label shows "0".
                onRefresh();//任务结束，刷新列表
                taskCount = taskCount - 1;
                String count = (taskCount >= 0 ? taskCount : 0) + "";
                currentTaskView.setText(count);
            }else if("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION".equals(action)){
                String msgType = intent.getStringExtra("msgType");
                //消息类型为司机任务2、4时刷新列表
                if(TextUtils.equals("2", msgType) || TextUtils.equals("4", msgType)){
                    onRefresh();
                }
            }
        }
    };

    @Override
    public void onLoad() {
        loadMode = 1;
        offset+=10;
        loadTasks();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        if(taskList != null){
            taskList.clear();
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadTasks();
    }

    /**
     * Same reset as onRefresh, but without the spinner; used by taps on the empty and offline
     * views.
     */
    private void reloadTasks() {
        loadMode = 2;
        if(taskList != null){
            taskList.clear();
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        loadTasks();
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
        // The empty view, the offline view and its retry button all trigger the same reload.
        int vId = v.getId();
        if (vId == R.id.linearLayout2) {
            reloadTasks();
        } else if (vId == R.id.loadagainnet) {
            reloadTasks();
        } else if (vId == R.id.linearLayout3) {
            reloadTasks();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreateView and initViews, then lets the adapter
        // dismiss any dialogs it has open.
        super.onDestroy();
        unregisterTaskReceiver();
        EventBus.getDefault().unregister(this);
        if(adapter != null){
            adapter.dismissDialogs();
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> responseHeaders) {
        try {
            // Skipped once the fragment is detached, because the views and getString need an
            // attached fragment.
            if(isAdded()){
                Map<String, Object> dataMap = JsonUtils.jsonToMap(map.get("model").toString());
                String driverTaskCount = dataMap.get("driverTaskCount").toString();
                String prams = StringDisplayUtil.nullToEmpty(driverTaskCount);
                // taskCount keeps its old value when the server count is empty, but the label
                // still shows the dash form of that value.
                if(!TextUtils.isEmpty(prams)){
                    taskCount = Integer.valueOf(driverTaskCount);
                }
                currentTaskView.setText(StringDisplayUtil.nullToDash(driverTaskCount));
                List<DriverTaskBean> tasks = JsonUtils.fromJson(dataMap.get("driverTaskList").toString(), new TypeToken<List<DriverTaskBean>>() {
                });
                if (tasks != null && tasks.size() != 0) {
                    // Initial and refresh modes replace the list, and load-more appends the new
                    // page at the end.
                    if (loadMode == 0 || loadMode == 2) {
                        taskList.clear();
                        taskList.addAll(tasks);
                    } else if (loadMode == 1) {
                        if(taskList != null){
                            taskList.addAll(taskList.size(), tasks);
                            // A short page means there is nothing further; for example, 7 rows
                            // stop loading and show the no-more toast.
                            if (tasks.size() < 10) {
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                    }
                    if(taskList != null && taskList.size() != 0){
                        // The adapter is created once, on the first non-empty result; later
                        // results reach it through notifyDataSetChanged on the same taskList.
                        if(adapter == null){
                            adapter = new DriverTaskAdapter(getActivity(), taskList, areaId, inputWatch, "0", "0", passengerAuthEnabled);
                            driverList.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first row of the new page; 20 rows plus 10 appended gives
                        // position 20, and a replace gives position 0.
                        driverList.setSelection(taskList.size() - tasks.size());
                    }
                    // The current task is read only when the page is non-empty; the task-end
                    // broadcast uses it for the fuel dialog.
                    String currentTask = dataMap.get("currentTask").toString();
                    DriverTaskBean currentBean = JsonUtils.fromJson(currentTask, DriverTaskBean.class);
                    if(adapter != null){
                        adapter.setCurrentTask(currentBean);
                    }
                    // Stops only the spinner that matches the operation that started the request.
                    if (loadMode == 0 || loadMode == 2) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page during load-more shows the no-more toast, and during refresh
                    // it shows the empty view and a count of 0. In initial mode 0 it shows only
                    // the empty view.
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            showToast(getString(R.string.notdatemore));
                        }
                        if(loadMode == 2){
                            layoutEmpty.setVisibility(View.VISIBLE);
                            currentTaskView.setText("0");
                        }
                    } else {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            if(loadMoreHelper != null){
                // The helper is reset on every completed response, whatever the result.
                loadMoreHelper.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }


    @Override
    public void onSortChanged(String dateCreated, String startTime) {
        dateSort = dateCreated;
        startTimeSort = startTime;
        onRefresh();
    }

    /**
     * Used by loadPreferences to decide passengerAuthEnabled from the stored preferences.
     */
    OrderGroupHelper orderGroupHelper = new OrderGroupHelper();
    /**
     * The first visible load goes through onRefresh, so the initial request runs in mode 2, not
     * mode 0.
     */
    @Override
    public void lazyLoad() {
        onRefresh();
    }
}
