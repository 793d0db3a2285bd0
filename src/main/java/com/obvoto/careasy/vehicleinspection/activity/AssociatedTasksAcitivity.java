/*
 * Lets the user pick one driver task with status TASKING from a paged list and return it to the
 * caller. onCreate builds the views and the RecyclerView and then calls autoRefresh, which goes
 * through onRefresh: offset and the selection are reset before requestData. onLoadMore advances
 * offset by 10 before requesting. offset, loadMode and taskList are shared by these entry points
 * and the request callback, which replaces or appends rows and rolls offset back when a load-more
 * adds nothing. Tapping an item only records selectedTask; the submit button returns it to the
 * caller.
 */
package com.obvoto.careasy.vehicleinspection.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.vehicleinspection.R;
import com.obvoto.careasy.vehicleinspection.adapter.AssociateTaskAdapter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 选择关联任务
 */

public class AssociatedTasksAcitivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private MaterialHeader header;
    private RecyclerView taskRecycler;
    private CommonEmptyView emptyView;
    private TextView emptyText;
    private BigButton submitButton;

    private AssociateTaskAdapter adapter;
    private List<DriverTaskBean> taskList = new ArrayList<>();

    /**
     * Set by item clicks and cleared on each refresh; submit does nothing while it is null.
     */
    private DriverTaskBean selectedTask;
    /**
     * Start index sent to the server, moving 10 per page. Example: two load-mores take it 0→10→20.
     * If the second adds nothing it drops back to 10, so the next load-more asks for 20 again.
     */
    private int offset = 0;
    /**
     * 2 is a refresh that replaces taskList; 1 is a load-more that appends. It is set before each
     * request and read in the callback.
     */
    private int loadMode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspection_associated_tasks_activity);
        initTitle();
        initViews();
        initRecycler();
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.inspection_mission));
    }

    private void initViews(){
        refreshLayout = findViewById(R.id.smart_layout);
        emptyView = findViewById(R.id.empty_ll);
        header = findViewById(R.id.header);
        taskRecycler = findViewById(R.id.task_recycler);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener)this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        // Retry goes through autoRefresh, and so through onRefresh, which resets offset and the
        // selection.
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onRetryClick(View view, Bundle bundle) {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onBackClick(View view, Bundle bundle) {

            }
        });


        emptyText = findViewById(R.id.textViewshow);
        emptyText.setText(R.string.nodatanoworder);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_empty_img_bus, 0, 0);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        emptyText.setCompoundDrawablePadding(DensityUtils.dip2px(this, 20.0f));
        emptyText.setTextColor(getResources().getColor(R.color.c7));
        header.setColorSchemeColors(getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule),
                getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule3));
        // Every item gets a 14dp top gap, the first one included.
        taskRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dip2px(AssociatedTasksAcitivity.this, 14.0f);
            }
        });
    }

    private void initRecycler(){
        adapter = new AssociateTaskAdapter(this,taskList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        taskRecycler.setLayoutManager(linearLayoutManager);
        taskRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new AssociateTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AssociateTaskAdapter adapter, View view, int position) {
                // Only records the task at that position; nothing is sent until submit.
                selectedTask = AssociatedTasksAcitivity.this.adapter.getTask(position);
            }
        });
        // Runs after the adapter is set, so onRefresh finds adapter non-null and the first page
        // lands in the attached adapter.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadMode = 1;
        // Advanced before the request; each path that adds no rows subtracts the 10 again.
        offset += 10;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        offset = 0;
        loadMode = 2;
        // The selection is cleared because the refreshed rows replace the old positions.
        if (adapter != null) adapter.resetSelection();
        selectedTask = null;
        requestData();
    }

    @Override
    public void onClick(View view) {
        // The task's order and car DTOs must both be present, otherwise the tap is ignored and the
        // screen stays open. car_no comes from the task itself, not from its car DTO.
        if(selectedTask!=null&&selectedTask.getOrderBaseDTO()!=null&&selectedTask.getCarBaseDTO()!=null){
            String orderNo = selectedTask.getOrderBaseDTO().getOrderSn();
            String carNo = selectedTask.getCarNo();
            String car_id = selectedTask.getCarBaseDTO().getCarId();

            Intent intent = new Intent();
            intent.putExtra("order_sn",orderNo);
            intent.putExtra("car_id",car_id);
            intent.putExtra("car_no",carNo);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private void requestData() {
        if(NetworkUtil2.isNetworkAvailable(this)){
            // Clears any earlier empty-data or network-error view before the request.
            emptyView.showContentView();

            Map<String,String> params = new HashMap<>();
            // offset is sent as a decimal string; the two sort parameters are sent empty, and the
            // task mode comes from CarEasyApplication.appMode.
            params.put("offset",""+offset);
            params.put("driverTaskStatus","TASKING");
            params.put("dateCreatedSort","");
            params.put("startTimeSort","");
            params.put("driverTaskMode", CarEasyApplication.appMode);
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setRequestMode(2);
            requestTask.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> error) {
                    try{
                        // The refresh indicator is finished first on every response, including
                        // during load-more; the load-more indicator is finished in the branches
                        // below.
                        refreshLayout.finishRefresh(true);
                        // toString on a missing key throws NullPointerException. The catch turns
                        // this into a data_exception toast and, for load-more, an offset rollback.
                        String r = result.get("result").toString();
                        if("success".equals(r)){
                            String model = result.get("model").toString();
                            Map<String,Object> modelMap = JsonUtils.parseToMap(model);
                            String list = modelMap.get("list").toString();

                            // The list counts as empty when its text is "[]", empty or "null". A
                            // refresh then clears the rows and shows the empty-data view; a
                            // load-more rolls offset back and keeps the rows.
                            if("[]".equals(list) || TextUtils.isEmpty(list) || "null".equals(list)){
                                if (loadMode == 1) {
                                    offset -= 10;
                                    refreshLayout.finishLoadMore();
                                    showToast(getString(R.string.notdatemore));
                                    adapter.notifyDataSetChanged();
                                } else if (loadMode == 2) {
                                    taskList.clear();
                                    emptyView.showEmptyDataView();
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                List<DriverTaskBean> taskList = JsonUtils.fromJson(list, new TypeToken<List<DriverTaskBean>>() {
                                });
                                // Non-empty text that parses to no rows. A refresh clears the rows
                                // without showing the empty-data view. A load-more rolls back and
                                // shows the empty view only if no rows exist at all.
                                if(taskList == null || taskList.size()<=0) {
                                    if (loadMode == 2) {
                                        AssociatedTasksAcitivity.this.taskList.clear();
                                        adapter.notifyDataSetChanged();
                                    } else if (loadMode ==1) {
                                        offset -= 10;
                                        refreshLayout.finishLoadMore();
                                        if (AssociatedTasksAcitivity.this.taskList == null || AssociatedTasksAcitivity.this.taskList.isEmpty()) {
                                            emptyView.showEmptyDataView();
                                        } else {
                                            showToast(getString(R.string.notdatemore));
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                }else {
                                    if (loadMode == 2) {
                                        AssociatedTasksAcitivity.this.taskList.clear();
                                        AssociatedTasksAcitivity.this.taskList.addAll(taskList);
                                        adapter.notifyDataSetChanged();
                                    } else if (loadMode == 1) {
                                        refreshLayout.finishLoadMore();
                                        // A page shorter than 10 rows is reported as the end, but
                                        // offset is not rolled back. Example: offset 10 returning
                                        // 4 rows appends them and toasts, and the next load-more
                                        // asks for 20.
                                        if (taskList.size() < 10) {
                                            showToast(getString(R.string.notdatemore));
                                        }
                                        // Inserting at the current size appends the page after the
                                        // existing rows.
                                        AssociatedTasksAcitivity.this.taskList.addAll(AssociatedTasksAcitivity.this.taskList.size(), taskList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }else{
                            // On a server failure the message is shown. A refresh keeps the
                            // current rows; a load-more rolls offset back and finishes as failed.
                            String message = result.get("message").toString();
                            showToast(message);
                            if (loadMode == 1) {
                                offset -= 10;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast(getString(R.string.data_exception));
                        if (loadMode == 1) {
                            offset -= 10;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                }
            });
            requestTask.execute(ApiUrls.driverTaskListUrl,params);
        }else{
            // No network: the network-error view is shown and both indicators are finished as
            // failed, since either one may be running.
            emptyView.showNetworkErrorView();
            if (loadMode == 1) {
                offset -= 10;
            }
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
    }
}
