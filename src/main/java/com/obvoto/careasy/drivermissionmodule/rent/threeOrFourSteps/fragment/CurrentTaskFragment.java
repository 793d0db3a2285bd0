package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.maintab.driver.bean.DriverTaskNumUpdateEvent;
import com.obvoto.careasy.baselib.base.mysetting.activity.SCRefuseOrderSettingActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.RefuseOrderRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.DriverTaskStatusText;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ResultCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.LoadMoreHelper;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.dialog.RecordConfirmDialog;
import com.obvoto.careasy.drivermissionmodule.dialog.ReceivingOrdersDialog;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter.DriverTaskAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Current-task list for the driver: pages through tasks in the TASKING state, tracks the running
 * task and shows the refuse-order setting. It listens for task-end broadcasts, EventBus events and
 * the refuse-setting screen's result, and reloads when they arrive.
 */
public class CurrentTaskFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener, LoadMoreHelper.LoadMoreCallback {
    private RelativeLayout noOrderLayout;
    private TextView taskBackView,taskNumView;
    private String userRealName;
    private String imUserId, imPassword;
    private LinearLayout netErrorLayout;
    private RefreshLayout refreshLayout;
    private String totalCount;
    private ExtendedListView listView;
    private static int type;
    private DriverTaskAdapter taskAdapter;
    private int offset = 0, loadMode = -1;
    private List<DriverTaskBean> taskList = new ArrayList<>();
    private LoadMoreHelper loadingHelper;
    private boolean refuseAllowed,needRefresh = false;
    private ConstraintLayout refuseOrderLayout;
    private TextView refuseModeTip,refuseOrderSetView;

    private String dateSort = "", startTimeSort = "DESC";

    /**
     * Handles status changes the adapter reports for one task. It acts only on the first entry
     * whose order-car id matches, then returns. If no entry matches, nothing changes.
     */
    private ResultCallback taskStatusListener = new ResultCallback() {
        @Override
        public void onResult(String type, String orderId) {
            for (int i = 0; i < taskList.size(); i++) {
                if(taskList.get(i).getOrderCarId().equals(orderId)) {
                    taskList.get(i).setOrderCarServiceStatus(type);
                    // Any non-empty status other than the literal "NULL" counts as started, and
                    // that task becomes the running task.
                    if (!"NULL".equals(type) && !TextUtils.isEmpty(type)) {
                        taskList.get(i).setOrderCarStatus("START");
                        taskAdapter.setRunningTask(taskList.get(i));
                    }
                    // An empty status means the task has left the current list. The shown count is
                    // one less than the current total, which then keeps the lower value. totalCount must already have been set
                    // by a successful load, or the parse throws. Example: a total of "5" shows 4.
                    if (TextUtils.isEmpty(type)) {
                        int count = Integer.valueOf(totalCount).intValue()-1;
                        totalCount = count + "";
                        taskNumView.setText(count+"");
                        // Removing inside the loop is safe only because the method returns right
                        // after, so the shifted indices are never visited.
                        taskList.remove(i);
                        taskAdapter.setRunningTask(null);
                        if (CommonUtils.isDriver()) {
                            DriverTaskNumUpdateEvent updateEvent = new DriverTaskNumUpdateEvent();
                            updateEvent.setCount(count);
                            EventBus.getDefault().post(updateEvent);
                        }
                    }
                    taskAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    };
    OrderGroupHelper utilHelper = new OrderGroupHelper();
    /**
     * A task-confirmation event from elsewhere reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ConfiemTaskEvent event){
        if(event!=null){
            onRefresh();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView. Registering again without
        // that unregister would make EventBus throw.
        EventBus.getDefault().register(this);
        View view;
        view = inflater.inflate(R.layout.drivermission_car_easy_driver_task_version_a_current_task, container, false);
        initViews(view);
        // This runs after initViews, because the adapter is attached to the list view found there.
        initData14();
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The broadcast receiver is registered on the activity and must be unregistered in
        // onDestroyView. Otherwise the activity keeps a reference to this fragment.
        registerTaskReceiver();
        loadRefuseOrderSetting();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needRefresh starts true in initViews and is cleared only by a successful list load. A
        // tab that has never loaded fetches when it first becomes visible.
        if (isVisibleToUser && needRefresh){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    public static CurrentTaskFragment newInstance(int count) {
        CurrentTaskFragment commonServiceKeepFragment = new CurrentTaskFragment();
        // Each instance keeps its own value in its arguments; the static type holds the most recent
        // one. Only type 0 loads in initData14; other instances wait until they become visible.
        Bundle args = new Bundle();
        args.putInt("type", count);
        commonServiceKeepFragment.setArguments(args);
        type = count;
        return commonServiceKeepFragment;
    }

    private void initViews(View view) {
        // Forces a load on first visibility; see setUserVisibleHint.
        needRefresh = true;
        taskBackView = view.findViewById(R.id.tv_task_back);
        if (CommonUtils.isDriver()) {
            taskBackView.setVisibility(View.VISIBLE);
        } else {
            taskBackView.setVisibility(View.GONE);
        }
        noOrderLayout = view.findViewById(R.id.no_order_linear);
        netErrorLayout = view.findViewById(R.id.net_error);
        netErrorLayout.setOnClickListener(this);
        view.findViewById(R.id.load_again).setOnClickListener(this);
        taskBackView.setOnClickListener(this);
        taskNumView = view.findViewById(R.id.task_num);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = view.findViewById(R.id.list_view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        loadingHelper = new LoadMoreHelper(view, true);
        loadingHelper.setCallback(this);
        refuseModeTip = view.findViewById(R.id.tv_refuse_mode_tip);
        refuseOrderLayout = view.findViewById(R.id.refuse_order_cl);
        refuseOrderSetView = view.findViewById(R.id.refuse_order_set);
        refuseOrderSetView.setOnClickListener(this);
    }

    private void initData14() {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        userRealName = sharedPreferences.getString("applyUserRealName", "");
        imUserId = sharedPreferences.getString("imUserId", "");
        imPassword = sharedPreferences.getString("imPassword", "");
        // Whether refusing is allowed is read once from the stored user info and passed to the
        // adapter. Later changes need a new view to take effect.
        refuseAllowed = utilHelper.isDriverPassengerAuthEnabled(sharedPreferences);
        taskAdapter = new DriverTaskAdapter(getActivity(), taskList, taskStatusListener, userRealName, refuseAllowed);
        listView.setAdapter(taskAdapter);
        Bundle args = getArguments();
        if ((args != null ? args.getInt("type", type) : type) == 0) {
            onRefresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Requests one page of TASKING tasks at the current offset. With no network, this shows the
     * network-error state, stops the indicators and sends nothing. The reply is handled in postFormComplete through
     * loadMode.
     */
    private void loadTasks() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noOrderLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset", offset + "");
            map.put("driverTaskStatus", "TASKING");
            // Both sort keys are always sent, as an empty string when unset, so the request
            // carries the same parameters every time.
            if (!TextUtils.isEmpty(dateSort)) {
                map.put("dateCreatedSort", dateSort);
            } else {
                map.put("dateCreatedSort", "");
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                map.put("startTimeSort", startTimeSort);
            } else {
                map.put("startTimeSort", "");
            }
            map.put("driverTaskMode", CarEasyApplication.appMode);
            final HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.mobileDriverTaskListUrl, map);
        } else {
            showState(2);
            finishFailedLoad();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.load_again) {
            onRefresh();
        } else if (id == R.id.net_error) {
            onRefresh();
        } else if (id == R.id.tv_task_back) {
            endTask();
        } else if (id == R.id.refuse_order_set) {
            // Request code 123 is matched in onActivityResult to trigger the refuse-setting
            // reload.
            startActivityForResult(new Intent(getContext(), SCRefuseOrderSettingActivity.class), 123);
        }
    }

    private void endTask() {
        final HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> responseMap, Map<String, String> parameterMap) {
                try {
                    String status = (String) responseMap.get("result");
                    String msg = (String) responseMap.get("message");
                    if (!JsonUtils.isEmpty(msg)) {
                        showToast(msg);
                    }
                    // Success has no extra handling; the only visible effect is the server message
                    // toast above.
                    if ("success".equals(status)) {

                    }
                } catch (Exception e) {
                    Log.e("CurrentTaskFragment", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.waitCheckOrderCarUrl);
    }

    /**
     * A full reload: loadMode 2 tells postFormComplete to replace the list rather than append.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadTasks();
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        offset += 10;
        refreshLayout.setLoading(true);
        loadTasks();
    }

    /**
     * 0 hides both the empty and error views, 1 shows the empty view, 2 shows the network-error
     * view.
     */
    private void showState(int args) {
        switch (args) {
            case 0:
                noOrderLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                break;
            case 1:
                noOrderLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                break;
            case 2:
                noOrderLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shared reply handler for list loads. Any missing key or bad JSON lands in the catch, which
     * shows a generic data error toast.
     */
    @Override
    public void postFormComplete(Map<String, Object> resultMap, Map<String, String> parameterMap) {
        // A reply can come back after the fragment is detached; touching views or getString then
        // would fail.
        if (!isAdded()) {
            return;
        }
        try {
            String result = resultMap.get("result").toString();
            if ("success".equals(result)) {
                // Set only on success, so a failed load retries the next time the tab becomes
                // visible.
                needRefresh = false;
                Map<String, Object> model = JsonUtils.toMap(resultMap.get("model").toString());
                Map<String, Object> statusMap = JsonUtils.toMap(model.get("orderCarServiceStatusMap").toString());
                DriverTaskStatusText.populateStatusTexts(getActivity(), statusMap);

                // The server key is spelled "totleCount"; renaming it here would break parsing.
                totalCount = model.get("totleCount").toString();
                taskNumView.setText(totalCount);

                if (CommonUtils.isDriver()) {
                    DriverTaskNumUpdateEvent updateEvent = new DriverTaskNumUpdateEvent();
                    updateEvent.setCount(Integer.valueOf(totalCount));
                    EventBus.getDefault().post(updateEvent);
                }

                // The running task is reset from every reply, including appended pages.
                DriverTaskBean startOrderCarVO = JsonUtils.fromJson(model.get("startOrderCarVO").toString(), DriverTaskBean.class);
                if (taskAdapter != null) {
                    taskAdapter.setRunningTask(startOrderCarVO);
                }
                String list = model.get("list").toString();
                // The list can come back as "[]", empty, or the literal "null". Each of these is
                // treated as no data.
                if (!"[]".equals(list) && !TextUtils.isEmpty(list) && !"null".equals(list)) {
                    List<DriverTaskBean> taskListFromResp = JsonUtils.fromJsonType(list, new TypeToken<List<DriverTaskBean>>() {
                    });
                    if (null != taskListFromResp && taskListFromResp.size() > 0) {
                        showState(0);
                        if (loadMode == 2) {
                            taskList.clear();
                            taskList.addAll(taskListFromResp);
                            taskAdapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            // A page shorter than 10 means the server has no more items, so the
                            // user is told there are no more.
                            if (taskListFromResp.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                            refreshLayout.setLoading(false);
                            taskList.addAll(taskList.size(), taskListFromResp);
                            taskAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (loadMode == 2) {
                            taskList.clear();
                            refreshLayout.setRefreshing(false);
                            showState(1);
                            taskAdapter.notifyDataSetChanged();
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                            // An empty follow-up page means the end only when items are already
                            // shown. With nothing shown, the empty state appears instead.
                            if (taskList != null && taskList.size() != 0) {
                                showToast(getString(R.string.notdatemore));
                            } else {
                                showState(1);
                            }
                            taskAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                        taskAdapter.notifyDataSetChanged();
                    } else if (loadMode == 2) {
                        taskList.clear();
                        refreshLayout.setRefreshing(false);
                        showState(1);
                        taskAdapter.notifyDataSetChanged();
                    }
                }
                // Resetting the load-more helper after each successful reply lets the next
                // scroll-to-bottom trigger another page.
                if (loadingHelper != null) {
                    loadingHelper.reset();
                }
            } else {
                // A non-success reply stops the refresh and loading indicators and shows the
                // message.
                finishFailedLoad();
                showToast(resultMap.get("message").toString());
            }
        }catch (Exception e){
            finishFailedLoad();
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }
    }

    private void finishFailedLoad() {
        if (loadMode == 1) {
            offset -= 10;
        }
        loadMode = -1;
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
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
    public void onDestroyView() {
        super.onDestroyView();
        unregisterTaskReceiver();
        EventBus.getDefault().unregister(this);
        if (taskAdapter != null) {
            taskAdapter.dismissDialogs();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSortChanged(String dateSort, String startTimeSort) {
        this.dateSort = dateSort;
        this.startTimeSort = startTimeSort;
        onRefresh();
    }

    /**
     * 结束用车或者取消用车后操作
     */
    private void registerTaskReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obvoto.careasy.taskend.action");
        getActivity().registerReceiver(taskEndReceiver, intentFilter);
    }

    private void unregisterTaskReceiver() {
        getActivity().unregisterReceiver(taskEndReceiver);
    }

    private BroadcastReceiver taskEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // In new-driver mode only: with the receiving-orders prompt set to "YES", the refuse
            // dialog is offered. Otherwise an oil-fee and mileage record dialog is shown for the
            // current task when the intent asks for it.
            if ("com.obvoto.careasy.taskend.action".equals(intent.getAction())) {
                try {
                    if (CommonUtils.isNewDriverMode()) {
                        if ("YES".equals(CarEasyApplication.receivingOrdersPrompt)) {
                            ReceivingOrdersDialog dialog = new ReceivingOrdersDialog(getContext());
                            dialog.setListener(new ReceivingOrdersDialog.RefuseListener() {
                                @Override
                                public void onRefuse() {
                                    startActivityForResult(new Intent(getContext(), SCRefuseOrderSettingActivity.class), 123);
                                }
                            });
                            dialog.show();
                        } else {
                            // Without input_oil_fee the current task is kept. With it, the current
                            // task is always cleared, even when no dialog could be built.
                            boolean needInputInfo = intent.getBooleanExtra("input_oil_fee", false);
                            if (needInputInfo) {
                                String oilFee = intent.getStringExtra("oil_fee");
                                String miles = intent.getStringExtra("miles");
                                boolean showProgress = intent.getBooleanExtra("show_progress", true);
                                if (taskAdapter != null) {
                                    DriverTaskBean currentTask = taskAdapter.getCurrentTask();
                                    if (null != currentTask && null != currentTask.getCarBaseDTO()) {
                                        new RecordConfirmDialog(getContext(), oilFee, miles, showProgress, currentTask.getCarBaseDTO().getCarNo(),
                                                currentTask.getCarBaseDTO().getCarId(), currentTask.getCarBaseDTO().getImgUrl(), currentTask.getOrderCarId()).show();
                                    }
                                    taskAdapter.setCurrentTask(null);
                                }
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    /****************驾驶人拒绝用车授权检查***********************/
    private void loadRefuseOrderSetting() {
        HashMap<String, String> parammap = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> resultMap, Map<String, String> parameterMap) {
                // Like the list reply, this callback returns once the fragment is detached and
                // catches a missing or malformed model.
                if (!isAdded()) {
                    return;
                }
                try {
                String result = (String) resultMap.get("result");
                String message = (String) resultMap.get("message");
                if ("success".equals(result)) {
                    Map<String, Object> orderResultMap = JsonUtils.toMap((String) resultMap.get("model"));
                    String rejectOrder = (String) orderResultMap.get("rejectOrder");//拒绝模式
                    if (CommonUtils.isNewDriverMode()) {
                        if ("ALWAYS".equals(rejectOrder)) {
                            refuseOrderLayout.setVisibility(View.VISIBLE);
                            refuseOrderSetView.setVisibility(View.VISIBLE);
                            refuseModeTip.setText(R.string.drivermission_refuse_order_always_open_hint);
                        } else if ("YES".equals(rejectOrder)){
                            refuseOrderLayout.setVisibility(View.VISIBLE);
                            refuseOrderSetView.setVisibility(View.VISIBLE);
                            String startTime = (String) orderResultMap.get("startTime");//开始时间
                            String endTime = (String) orderResultMap.get("endTime");//结束时间
                            // If either bound is missing, a generic tip is shown. A date that
                            // fails to format is shown as "--" rather than leaving a blank.
                            if (JsonUtils.isEmpty(startTime) || JsonUtils.isEmpty(endTime)) {
                                refuseModeTip.setText(R.string.refuse_order_state_tip);
                            } else {
                                String startStr = DateUtils.formatDate(startTime, "yyyy年MM月dd日HH:mm");
                                String endStr = DateUtils.formatDate(endTime, "yyyy年MM月dd日HH:mm");
                                if (JsonUtils.isEmpty(startStr)) {
                                    startStr = "--";
                                }
                                if (JsonUtils.isEmpty(endStr)) {
                                    endStr = "--";
                                }
                                refuseModeTip.setText(getContext().getString(R.string.drivermission_refuse_order_custom_hint, startStr, endStr));
                            }
                        } else {
                            refuseOrderLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if ("YES".equals(rejectOrder)){
                            refuseOrderLayout.setVisibility(View.VISIBLE);
                            refuseOrderSetView.setVisibility(View.GONE);
                        } else {
                            refuseOrderLayout.setVisibility(View.GONE);
                        }
                    }
                }
                } catch (Exception e) {
                    Log.e("CurrentTaskFragment", "loadRefuseOrderSetting: ", e);
                }
            }
        });
        if (CommonUtils.isNewDriverMode()) {
            task.execute(ApiUrls.driverRejectOrderSetting2Url, parammap);
        } else {
            task.execute(ApiUrls.driverRejectOrderSettingUrl, parammap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved refuse setting is posted as an event rather than reloaded directly, so other
        // subscribers refresh too. This fragment picks it up in the handler below.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new RefuseOrderRefreshEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefuseOrderRefreshEvent event){
        if(event!=null){
            loadRefuseOrderSetting();
        }
    }
}
