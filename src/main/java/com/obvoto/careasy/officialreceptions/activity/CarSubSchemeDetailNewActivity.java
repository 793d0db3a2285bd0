/*
 * Shows one plan car's remark and its list of handling entries, taken from JSON passed in the
 * Intent rather than fetched. start packs the JSON and a task name into the Intent. onCreate sets
 * up the title bar and binds views, then readIntent sets the title and calls fillViews. fillViews
 * parses the JSON with Gson and feeds the entries to a RecyclerView through one adapter that
 * shares the carHandles list.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.adapter.PlanCarDetailItemAdapter;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.ArrayList;
import java.util.List;

public class CarSubSchemeDetailNewActivity extends BaseActivity {

    private String planCarDetailJson;

    private TextView titleView, titleText, remarkView;

    private String taskName;

    private RecyclerView carHandleRecycler;

    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same instance.
     */
    private List<SubSchemeListBeansNew.PlanCar2ResponseListBean.CarHandleListBean> carHandles = new ArrayList<>();

    private PlanCarDetailItemAdapter adapter;

    private SubSchemeListBeansNew.PlanCar2ResponseListBean planCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.statusBarColor = R.color.officialreceptions_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_car_sub_plan_all_detail);
        // This order is required: readIntent writes to titleView, which initTitleBar sets, and
        // fillViews uses the views bound in bindViews.
        initTitleBar();
        bindViews();
        readIntent();
    }

    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        remarkView = findViewById(R.id.car_plan_remark);
        carHandleRecycler = findViewById(R.id.recyclerView);
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        // The title view is kept so that readIntent can put the task name into it.
        titleBarHelper.bindTitleBar(CarSubSchemeDetailNewActivity.this, getString(R.string.officialreceptions_title));        titleView = titleBarHelper.getTitleView();
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleBarHelper.setBackground(R.color.officialreceptions_color_004D9F);
        titleBarHelper.setBackIcon(CarSubSchemeDetailNewActivity.this, R.drawable.officialreceptions_accessory);
    }

    private void readIntent() {
        if (getIntent() != null) {
            planCarDetailJson = getIntent().getStringExtra("PLAN_CAR_DETAIL");
            taskName = getIntent().getStringExtra("TASK_NAME");
            // A missing task name is concatenated as the text null before the detail suffix.
            titleView.setText(taskName + getString(R.string.officialreceptions_two_detail_title));
            fillViews();
        }
    }

    public static void start(Context context, String id, String json, String taskName) {
        Intent starter = new Intent(context, CarSubSchemeDetailNewActivity.class);
        starter.putExtra("SUB_PLAN_ID", id);
        starter.putExtra("PLAN_CAR_DETAIL", json);
        starter.putExtra("TASK_NAME", taskName);
        context.startActivity(starter);
    }

    private void fillViews() {
        TypeToken<SubSchemeListBeansNew.PlanCar2ResponseListBean> token = new TypeToken<SubSchemeListBeansNew.PlanCar2ResponseListBean>() {
        };
        // A null JSON string gives a null planCar, which leaves only the section title set.
        planCar = new Gson().fromJson(planCarDetailJson, token.getType());
        titleText.setText(getString(R.string.officialreceptions_car_plan_title));
        if (null != planCar) {
            remarkView.setText(getResources().getString(R.string.officialreceptions_plan_remark) + StringDisplayUtil.nullToDash(planCar.getRemark()));
            carHandles.clear();
            List<SubSchemeListBeansNew.PlanCar2ResponseListBean.CarHandleListBean> carHandleListBeans = planCar.getCarHandleList();
            // An empty or missing list leaves carHandles empty, so the list shows no rows.
            if (null!= carHandleListBeans && carHandleListBeans.size() > 0) {
                carHandles.addAll(carHandleListBeans);
            }

            // The adapter is created once and reused if fillViews runs again.
            if (null == adapter) {
                adapter = new PlanCarDetailItemAdapter(this, carHandles);
            }
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            carHandleRecycler.setLayoutManager(manager);
            carHandleRecycler.setAdapter(adapter);
            // Needed because carHandles was changed in place after the adapter was attached.
            adapter.notifyDataSetChanged();
        }
    }
}
