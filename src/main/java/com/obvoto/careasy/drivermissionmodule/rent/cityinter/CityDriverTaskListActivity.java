/*
 * Shows the task list for one order car, identified by the orderCarId extra, and keeps that list
 * up to date. onCreate reads the id, wires the action bar and views, builds the
 * CityInterOrderRequest presenter and calls reload. reload and loadNextPage both go through
 * loadTasks, whose callback replaces the adapter's rows on page 1 and appends them on later pages.
 * The page field is shared by these methods, and finishRefreshing steps it back after a failed
 * load. Any CityInterOrderChangeEvent on the default EventBus triggers a reload, and removing a
 * row goes through a confirmation dialog and presenter.cancelOrderCar.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.adapter.OrderCarListAdapter2;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterOrderChangeEvent;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.model.CityInterOrderRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both the pull-to-refresh and load-more listener interfaces, routing them to reload
 * and loadNextPage.
 */
public class CityDriverTaskListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private ExtendedListView taskListView;
    private OrderCarListAdapter2 taskAdapter;
    private BigButton startButton;
    /**
     * Same object as this; kept so the anonymous listeners can pass the activity without a
     * qualified this.
     */
    private Activity activity;
    /**
     * Order car whose tasks are listed. It is read once from the launching Intent and passed to
     * every request and to the add and detail screens. It is null if the extra was absent.
     */
    private String orderCarId;
    /**
     * Created in initPresenter, which onCreate runs before reload, so loadTasks has a presenter
     * during creation.
     */
    private CityInterOrderRequest presenter;
    /**
     * Most recently shown removal dialog; kept so onDestroy can dismiss it.
     */
    private Dialog dialog;

    /**
     * Current list page. It is 0 until the first reload sets it to 1. loadNextPage raises it, and
     * finishRefreshing lowers it again when a load fails. Page 1 replaces the rows; higher pages
     * append.
     */
    private int page = 0;

    /**
     * Launches the screen with orderCarId stored under the same "orderCarId" key that readIntent
     * reads back.
     */
    public static void start(Context context, String orderCarId) {
        Intent intent = new Intent(context, CityDriverTaskListActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activity = this;
        // Registered here and unregistered in onDestroy, so change events reach updateEvent only
        // while the screen exists.
        EventBus.getDefault().register(activity);
        setContentView(R.layout.drivermission_cityinter_order_info_detail);
        // The id must be read before the listeners and the first load below use it, and the
        // presenter must exist before reload calls loadTasks.
        readIntent();
        initActionBar();
        initViews();
        initPresenter();
        reload();
    }

    private void initPresenter() {
        presenter = new CityInterOrderRequest(this);
    }

    private void initActionBar() {
        TextView titleTv = (TextView) findViewById(R.id.actionbar_title);
        TextView mRightTv = (TextView) findViewById(R.id.actionbar_righttitle);
        // The right-hand action bar text opens the add-task screen for the same order car.
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddTask();
            }
        });
        titleTv.setText(getString(R.string.drivermission_cityinter_task_title));
        titleTv.setTextColor(getResources().getColor(R.color.white));
        Button back = findViewById(R.id.btn_title_back);
        back.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.drivermission_cityinter_nav_back_white,
                0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Delivered on the main thread, so reload can touch the views directly; every change event
     * restarts the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(CityInterOrderChangeEvent event) {
        reload();
    }

    private void openAddTask() {
        CityDriverTaskAddActivity.start(activity, orderCarId);
    }

    private void readIntent() {
        // A missing extra leaves orderCarId null.
        if (getIntent() != null)
            orderCarId = getIntent().getStringExtra("orderCarId");
    }

    private void initViews() {
        startButton = (BigButton) findViewById(R.id.mStartBtn);
        refreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        taskListView = (ExtendedListView) findViewById(R.id.mTaskItemRv);
        // Anonymous subclass: when the adapter reports every row removed, the screen closes, and a
        // row's confirm click opens the removal dialog for that position.
        taskAdapter = new OrderCarListAdapter2(this) {
            @Override
            public void onAllRemoved() {
                finish();
            }

            @Override
            public void onConfirmClick(int position) {
                showRemoveDialog(position);
            }
        };
        taskListView.setAdapter(taskAdapter);
        // Pull-to-refresh calls onRefresh, which reloads from page 1.
        refreshLayout.setOnRefreshListener(this);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityDriverTaskDetailActivity.start(activity, orderCarId);
            }
        });
    }

    /**
     * Resets to the first page so the next result replaces the current rows instead of appending
     * to them.
     */
    private void reload() {
        page = 1;
        loadTasks();
    }

    private void loadTasks() {
        // Results come back through the callback; only onTaskLoaded, onMessage and onEmpty act
        // here.
        presenter.requestTaskDetail(orderCarId, new CityInterOrderRequest.TaskCallback() {
            @Override
            public void onTaskLoaded(CityInterTaskBean data, boolean success) {
                // A failed or null result rolls the page back and stops the indicators without
                // touching the rows.
                if (!success || data == null) {
                    finishRefreshing();
                    return;
                }
                // Example: reload sets page to 1, so the rows are replaced. A following
                // loadNextPage makes it 2, and the rows are appended. If that second load fails,
                // finishRefreshing puts page back to 1.
                if (page > 1) {
                    taskAdapter.addOrderCarList(data.getmOrderCarUiList());
                } else {
                    taskAdapter.setOrderCarList(data.getmOrderCarUiList());
                }
                taskAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> items) {

            }

            @Override
            public void onMessage(String msg) {
                // An empty message is ignored; a non-empty one is shown as a toast and then
                // handled like a failed load.
                if (JsonUtils.isEmpty(msg))
                    return;
                showToast(msg);
                finishRefreshing();
            }

            @Override
            public void onEmpty() {
                finishRefreshing();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onReplaced() {

            }
        });

    }

    /**
     * Undoes loadNextPage's increment without going below 1, so a failed reload keeps page at 1.
     * It then clears both the refresh and load-more indicators.
     */
    private void finishRefreshing() {
        if (page > 1)
            page--;
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }


    /**
     * Advances the page before loading, so the callback appends the result.
     */
    public void loadNextPage() {
        page++;
        loadTasks();
    }


    /**
     * position is the row index at the time of the click. The confirm button cancels that order
     * car through the presenter, and the other button only closes the dialog.
     */
    private void showRemoveDialog(final int position) {
        View view = View.inflate(CityDriverTaskListActivity.this, R.layout.drivermission_cityinter_car_easy_remove_dialog, null);
        dialog = CommonUtils.createDialog(CityDriverTaskListActivity.this, view);
        TextView tvShow = (TextView) dialog.findViewById(R.id.tv_show);
        tvShow.setTextColor(getResources().getColor(R.color.c7));
        Button btConfirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button btSwitch = (Button) dialog.findViewById(R.id.bt_switch);

        btSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                if (taskAdapter != null) {
                    CityInterTaskBean.OrderCarListBean orderCar = taskAdapter.getOrderCar(position);
                    // Only onCancelled and onMessage act on the cancel result; the other callbacks
                    // are left empty.
                    presenter.cancelOrderCar(orderCar.getOrderCarId(), new CityInterOrderRequest.TaskCallback() {
                        @Override
                        public void onCancelled() {
                            // position was captured when the dialog opened and the list may have
                            // changed since, so the cancelled row is looked up again by its id.
                            String cancelledId = String.valueOf(orderCar.getOrderCarId());
                            for (int i = 0; i < taskAdapter.getCount(); i++) {
                                if (cancelledId.equals(String.valueOf(taskAdapter.getOrderCar(i).getOrderCarId()))) {
                                    taskAdapter.removeItem(i);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onMessage(String msg) {
                            // Non-empty messages are shown as a toast; the row stays in the list
                            // unless onCancelled runs.
                            if (!JsonUtils.isEmpty(msg))
                                showToast(msg);
                        }

                        @Override
                        public void onEmpty() {

                        }

                        @Override
                        public void onReplaced() {

                        }

                        @Override
                        public void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> items) {

                        }

                        @Override
                        public void onTaskLoaded(CityInterTaskBean data, boolean success) {

                        }
                    });
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(activity);
        // A dialog still showing when the activity is destroyed would outlive its window, so it is
        // dismissed and the reference dropped.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
