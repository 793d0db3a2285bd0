/*
 * Lets the user edit the fee items of one order car and send them back with the full list of
 * linked order cars. start puts the chosen car and the list into the Intent, onCreate reads both
 * back and builds the fee adapter over the car's items, and onClick copies the adapter's items
 * onto the matching car, marks it edited and posts the list in an AddFeeEvent over EventBus before
 * closing.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.reimbursement.adapter.AddCostAdapter;
import com.obvoto.careasy.reimbursement.bean.AddFeeEvent;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.AssociatedOrderBean;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加其他费用 (official cars): the fee items of one linked order car, to fill in. On confirm the
 * car in the list of linked orders gets the entered fees and the whole list goes back to
 * ReimbursementAssociatedOrderActivity in an AddFeeEvent.
 */
public class ReimbursementAddOtherFeeActivity extends BaseActivity implements View.OnClickListener {

    private AssociatedOrderBean.OrderCarDTOListBean bean;
    private List<AssociatedOrderBean.OrderCarDTOListBean> data;
    private AddCostAdapter adapter;

    /**
     * Both extras go in as Serializable, so the list must be a Serializable implementation such as
     * ArrayList or the cast throws ClassCastException; the screen then works on deserialized
     * copies, so its changes reach the caller only through the posted event.
     */
    public static void start(Context context, AssociatedOrderBean.OrderCarDTOListBean bean, List<AssociatedOrderBean.OrderCarDTOListBean> data) {
        Intent it = new Intent(context, ReimbursementAddOtherFeeActivity.class);
        it.putExtra("bean", bean);
        it.putExtra("data", (Serializable) data);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_add_other_fee_gov_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.reimbursement_add_other_fee));
        bean = (AssociatedOrderBean.OrderCarDTOListBean) getIntent().getSerializableExtra("bean");
        data = (List<AssociatedOrderBean.OrderCarDTOListBean>) getIntent().getSerializableExtra("data");
        TextView orderNumView = (TextView) findViewById(R.id.tv_order_num);
        TextView carNumView = (TextView) findViewById(R.id.tv_car_num);
        RecyclerView feeListView = (RecyclerView) findViewById(R.id.lv_addAttrs);
        feeListView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.bt_sure).setOnClickListener(this);
        // When bean is missing the adapter is never made; onClick checks bean before touching the
        // adapter, so the confirm button then just closes the screen.
        if (bean != null) {
            if (bean.getOrderBaseDTO() != null) {
                orderNumView.setText(StringDisplayUtil.nullToEmpty(bean.getOrderBaseDTO().getOrderSn()));
            }
            carNumView.setText(StringDisplayUtil.nullToEmpty(bean.getCarNo()));
            // A car without fees gets an empty list, so the adapter never sees null.
            List<AddProjectBean> fees = bean.getFeeList() == null ? new ArrayList<AddProjectBean>() : bean.getFeeList();
            adapter = new AddCostAdapter(this, fees, false, true);
            feeListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sure && bean != null && data != null) {
            for (AssociatedOrderBean.OrderCarDTOListBean car : data) {
                // Cars are matched by orderCarId: a null id never matches, and every car sharing
                // the id receives the adapter's items.
                if (car.getOrderCarId() != null && car.getOrderCarId().equals(bean.getOrderCarId())) {
                    car.setFeeList(adapter.getBeans());
                    car.setEdit(true);
                }
            }
            AddFeeEvent event = new AddFeeEvent();
            event.setData(data);
            EventBus.getDefault().post(event);
        }
        // finish runs on every click, even when nothing was posted because bean or data was null.
        finish();
    }
}
