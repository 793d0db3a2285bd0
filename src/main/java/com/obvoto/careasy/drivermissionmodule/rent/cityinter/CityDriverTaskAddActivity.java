/*
 * Shows the order cars that can be added to the driver's intercity task and joins the tapped one
 * to it. start passes the task's order car id as an extra; onCreate reads it, wires the list
 * adapter and asks CityInterOrderRequest for candidates. The request answers through the
 * TaskCallback methods: loaded cars fill the adapter, an empty result shows the hint, a message
 * becomes a toast, and a successful replace posts a CityInterOrderChangeEvent and closes the
 * screen.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.adapter.OrderCarListAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterOrderChangeEvent;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.model.CityInterOrderRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 添加城际任务：lists the order cars that can join this intercity task; tapping one joins it.
 */
public class CityDriverTaskAddActivity extends BaseActivity implements CityInterOrderRequest.TaskCallback {

    private String orderCarId;
    private CityInterOrderRequest request;
    private OrderCarListAdapter adapter;

    public static void start(Context context, String orderCarId) {
        Intent intent = new Intent(context, CityDriverTaskAddActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, since a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_cityinter_task_add);
        orderCarId = getIntent().getStringExtra("orderCarId");
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.drivermission_cityinter_task_title);
        findViewById(R.id.btn_title_back).setOnClickListener(v -> finish());
        adapter = new OrderCarListAdapter(this) {
            @Override
            public void onItemRemoveClick(int position) {
                // The item button calls replaceOrderCar with this task's order car id and the
                // tapped candidate's own id; the answer returns through this activity's callbacks.
                request.replaceOrderCar(orderCarId, getOrderCar(position).getOrderCarId(),
                        CityDriverTaskAddActivity.this);
            }

            @Override
            public void onEmpty() {
                // The adapter reports empty on its own, apart from the request's onEmpty below;
                // both show the same hint.
                findViewById(R.id.tv_show).setVisibility(View.VISIBLE);
            }
        };
        ((ListView) findViewById(R.id.mTaskItemRv)).setAdapter(adapter);
        // Created after the adapter is in place, so an answer to the first request always finds it
        // ready.
        request = new CityInterOrderRequest(this);
        request.requestOrderCars(orderCarId, this);
    }

    @Override
    public void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> orderCarList) {
        adapter.setOrderCars(orderCarList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReplaced() {
        // Posted before finish so screens that subscribe can reload the changed task.
        EventBus.getDefault().post(new CityInterOrderChangeEvent());
        finish();
    }

    /**
     * This screen only asks for candidates and replaces, so the task and cancel callbacks have
     * nothing to do.
     */
    @Override
    public void onTaskLoaded(CityInterTaskBean taskBean, boolean canReplaced) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onEmpty() {
        findViewById(R.id.tv_show).setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessage(String message) {
        CommonUtils.showToast(this, message);
    }
}
