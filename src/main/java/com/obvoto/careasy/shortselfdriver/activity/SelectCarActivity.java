/*
 * Shows the car selection step for an order by hosting a SelectCarFragment built from the launch
 * extras, and titles the screen by the order's status. The request model is a plain OrderRequest
 * with no overrides, so any requests are left to the fragment and the base class.
 */
package com.obvoto.careasy.shortselfdriver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.fragment.SelectCarFragment;

public class SelectCarActivity extends BaseInfoActivity {

    private SelfOrderStatus orderStatus;
    private SelectCarFragment selectCarFragment;

    @Override
    public OrderRequest createShortSelfModel(Activity activity) {
        return new OrderRequest(activity);
    }

    /**
     * @param status            订单状态
     * @param orderId           订单ID
     * @param dispatchCarTypeId 车型Id
     * @param dispatchCarBrand  车辆品牌
     */
    public static void start(Context context, SelfOrderStatus status, String orderId, String dispatchCarTypeId, String dispatchCarBrand) {
        Intent intent = new Intent(context, SelectCarActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("dispatchCarTypeId", dispatchCarTypeId);
        intent.putExtra("dispatchCarBrand", dispatchCarBrand);
        // The status enum travels as a Serializable extra and is read back with
        // getSerializableExtra in onCreate.
        intent.putExtra("orderCarStatus", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortself_selectcar_activity);
        if (getIntent() != null) {
            String orderId = getIntent().getStringExtra("orderId");
            String dispatchCarTypeId = getIntent().getStringExtra("dispatchCarTypeId");
            String dispatchCarBrand = getIntent().getStringExtra("dispatchCarBrand");
            orderStatus = (SelfOrderStatus) getIntent().getSerializableExtra("orderCarStatus");
            // Order ID, car type ID, brand and status are passed straight through to the fragment,
            // which owns the selection work.
            selectCarFragment = SelectCarFragment.newInstance(orderId, dispatchCarTypeId, dispatchCarBrand, orderStatus);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.mContentFL, selectCarFragment);
            // commitAllowingStateLoss lets the fragment be attached even if the activity's state
            // has already been saved.
            transaction.commitAllowingStateLoss();
        }
        initTitleBar();
    }


    /**
     * Compares status codes through JsonUtils.isEqual. WAIT gets the car-selection title; every
     * other status gets the shortself_gaipai title.
     */
    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(JsonUtils.isEqual(SelfOrderStatus.WAIT.getStatus(),
                orderStatus.getStatus()) ? R.string.shortself_car_title : R.string.shortself_gaipai));
    }
}
