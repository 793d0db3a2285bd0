/*
 * Shows a connected intercity task as a row of passenger heads above a pager with one
 * DriverTaskCityInterFragment per passenger's order car. onCreate wires the head list and pager to
 * each other and asks CityInterOrderRequest for the task. onTaskLoaded rebuilds users, pages and
 * the id-to-page map together, reusing the page of any order car still present. navigateTo and
 * cancelCar are public entry points; a cancel posts a CityInterOrderChangeEvent and reloads, and a
 * task with no passengers or an empty answer closes the screen.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.adapter.HeadAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.adapter.UserOrderTaskPageAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CarUserBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterOrderChangeEvent;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.fragment.DriverTaskCityInterFragment;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.model.CityInterOrderRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城际任务详情：one head and one page per passenger's order car of the connected intercity task.
 */
public class CityDriverTaskDetailActivity extends BaseActivity implements CityInterOrderRequest.TaskCallback {

    private String orderCarId;
    private CityInterOrderRequest request;
    private HeadAdapter headAdapter;
    private UserOrderTaskPageAdapter pageAdapter;
    private ViewPager viewPager;
    /**
     * Final and refilled in place, so adapters holding this list see each reload.
     */
    private final List<CarUserBean> users = new ArrayList<>();
    /** The pages shown, in order, and each passenger's page by order car id: a reload keeps the page of a passenger who stays. */
    private List<BaseFragment> pages = new ArrayList<>();
    private Map<String, BaseFragment> pagesByOrderCar = new HashMap<>();

    public static void start(Context context, String orderCarId) {
        Intent intent = new Intent(context, CityDriverTaskDetailActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_cityinter_task_detail);
        orderCarId = getIntent().getStringExtra("orderCarId");
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.drivermission_cityinter_task_title);
        findViewById(R.id.btn_title_back).setOnClickListener(v -> finish());
        RecyclerView headList = findViewById(R.id.mHeadRv);
        headList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        headAdapter = new HeadAdapter();
        headList.setAdapter(headAdapter);
        // A head tap moves the pager, whose page listener then marks the head, so both paths end
        // in selectHead.
        headAdapter.setOnItemClickListener((adapter, view, position) -> viewPager.setCurrentItem(position));
        viewPager = findViewById(R.id.mViewPager);
        // The pager keeps each page by its passenger's order car, so a removed passenger's page goes and the others stay.
        pageAdapter = new UserOrderTaskPageAdapter(getSupportFragmentManager()) {
            @Override
            public long getItemId(int position) {
                // Hashing the order car id as text gives a passenger the same item id across
                // reloads, whatever index they move to.
                return String.valueOf(users.get(position).getOrderCarListBean().getOrderCarId()).hashCode();
            }

            @Override
            public int getItemPosition(Object page) {
                int position = pages.indexOf(page);
                // A page missing from the current list reports POSITION_NONE so the pager drops
                // it; one still present reports its new index, so it moves instead of being
                // recreated.
                return position < 0 ? POSITION_NONE : position;
            }
        };
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectHead(position);
            }
        });
        request = new CityInterOrderRequest(this);
        loadTaskDetail();
    }

    /** Reloads the task detail. */
    public void loadTaskDetail() {
        request.requestTaskDetail(orderCarId, this);
    }

    /** Opens the device's map app at the passenger's pick-up address. */
    public void navigateTo(CarUserBean carUser) {
        CityInterTaskBean.OrderCarListBean orderCar = carUser == null ? null : carUser.getOrderCarListBean();
        // A missing user, order car or start address gives an empty query rather than a null one.
        String address = orderCar == null || orderCar.getStartAddress() == null ? "" : StringDisplayUtil.nullToEmpty(String.valueOf(orderCar.getStartAddress()));
        // A geo URI with 0,0 and a q parameter asks a map app to search the text; Uri.encode
        // escapes spaces and non-ASCII characters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        // Without an app for geo URIs, startActivity would throw ActivityNotFoundException, so the
        // address is shown as a toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            CommonUtils.showToast(this, address);
        }
    }

    /** Takes the passenger's order car off this task. */
    public void cancelCar(CarUserBean carUser) {
        // Without an order car there is nothing to cancel, so no request is sent.
        if (carUser == null || carUser.getOrderCarListBean() == null) {
            return;
        }
        request.cancelOrderCar(carUser.getOrderCarListBean().getOrderCarId(), this);
    }

    private void selectHead(int position) {
        // Marks the head at position and clears every other; a position out of range leaves none
        // marked.
        for (int i = 0; i < users.size(); i++) {
            users.get(i).setSelect(i == position);
        }
        headAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskLoaded(CityInterTaskBean taskBean, boolean canReplaced) {
        // users is cleared at once, but pages and the map are swapped only after the loop, so the
        // old map can still be looked up while the new one is built.
        users.clear();
        List<BaseFragment> loaded = new ArrayList<>();
        Map<String, BaseFragment> byOrderCar = new HashMap<>();
        for (CityInterTaskBean.OrderCarListBean orderCar : taskBean.getOrderCarList()) {
            if (orderCar.getOrderBaseDTO() == null) {
                continue; // the head row
            }
            CarUserBean user = new CarUserBean();
            user.setName(orderCar.getOrderBaseDTO().getApplyUserRealName());
            user.setOrderStatus(orderCar.getOrderCarStatus());
            user.setOrderCarListBean(orderCar);
            users.add(user);
            BaseFragment page = pagesByOrderCar.get(orderCar.getOrderCarId());
            // Example: old pages for cars A and B, answer holds B and C; B's fragment is reused,
            // C's is created, and A's drops out because it is in neither the new list nor the new
            // map.
            page = page != null ? page : DriverTaskCityInterFragment.newInstance(user);
            byOrderCar.put(orderCar.getOrderCarId(), page);
            loaded.add(page);
        }
        // Every row skipped or none sent: with no passenger to show, the screen closes.
        if (users.isEmpty()) {
            finish();
            return;
        }
        headAdapter.setNewData(users);
        // pages must be replaced before setFragments, since getItemPosition looks pages up in this
        // field.
        pages = loaded;
        pagesByOrderCar = byOrderCar;
        pageAdapter.setFragments(pages);
        // Clamps to the new count: with the pager on index 3 and two passengers left, min(3, 1)
        // marks head 1.
        selectHead(Math.min(viewPager.getCurrentItem(), users.size() - 1));
    }

    @Override
    public void onCancelled() {
        // Posted first so other screens refresh, then the detail reloads so the cancelled
        // passenger's head and page go.
        EventBus.getDefault().post(new CityInterOrderChangeEvent());
        loadTaskDetail();
    }

    @Override
    public void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> orderCarList) {
    }

    @Override
    public void onReplaced() {
    }

    @Override
    public void onEmpty() {
        // An empty answer leaves nothing to show, so the screen closes just as for a task without
        // passengers.
        finish();
    }

    @Override
    public void onMessage(String message) {
        CommonUtils.showToast(this, message);
    }
}
