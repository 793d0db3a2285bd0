/*
 * start packs the order id, the dispatch permission and a fallback opt status into the Intent;
 * onCreate reads them, wires the dispatch button and requests the detail. On a successful
 * response, show stores the bean, may replace optStatus with the server's value, fills the fields
 * and the dispatched car-driver list, and shows the button only when dispatch is allowed and the
 * status is waiting. A RESULT_OK from StartAllocationActivity is passed up to this screen's own
 * caller before it closes.
 */
package com.obvoto.careasy.allocation.rent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.helper.CarJsonHelper;
import com.obvoto.careasy.allocation.rent.adapter.AllocatedCarDriverAdapter;
import com.obvoto.careasy.allocation.rent.bean.AllocationBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 调拨详情: an allocation the unit received (allocationOrderDetailUrl), with the cars and drivers
 * already dispatched for it. Opened with canDispatch, an order still waiting for the unit
 * (optStatus RECEIVER_ALLOCATION_OR_REFUSE) also offers to dispatch it.
 */
public class AllocationDetailsActivity extends BaseActivity {

    private String orderId;
    /**
     * Starts as the Intent value and is replaced in show by the server's status when that is not
     * null. The current value is what gets forwarded to StartAllocationActivity.
     */
    private String optStatus;
    private boolean canDispatch;
    /**
     * null until the detail loads, which is why the button handler reads the order number through
     * a null check.
     */
    private AllocationBean allocation;

    public static void start(Context context, String orderId, boolean canDispatch, String optStatus) {
        // These extra keys must match the ones read in onCreate: order_id, can_dispatch and
        // optStatus.
        Intent intent = new Intent(context, AllocationDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("can_dispatch", canDispatch);
        intent.putExtra("optStatus", optStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_details_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.allocation_details));
        orderId = getIntent().getStringExtra("order_id");
        optStatus = getIntent().getStringExtra("optStatus");
        // Defaults to false, so an Intent built without start never offers dispatching.
        canDispatch = getIntent().getBooleanExtra("can_dispatch", false);
        findViewById(R.id.paiche).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllocationDetailsActivity.this, StartAllocationActivity.class);
                intent.putExtra("order_id", orderId);
                // A tap before the detail arrives sends a null order_sn.
                intent.putExtra("order_sn", allocation == null ? null : allocation.getOrderSn());
                intent.putExtra("optStatus", optStatus);
                // onActivityResult checks for request code 130; a different code here would make
                // the screen ignore the dispatch result.
                startActivityForResult(intent, 130);
            }
        });
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            // Passes RESULT_OK on to this screen's caller and closes; any other result leaves the
            // detail open.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // String.valueOf turns a missing result into "null", which fails the
                    // comparison and leads to the message toast instead of throwing.
                    if ("success".equals(String.valueOf(result.get("result")))) {
                        // A missing model throws on toString and is caught below, which shows the
                        // data-exception toast; a null parse result shows nothing.
                        AllocationBean bean = JsonUtils.fromJson(result.get("model").toString(), new TypeToken<AllocationBean>() {
                        });
                        if (bean != null) {
                            show(bean);
                        }
                    } else {
                        showToast(String.valueOf(result.get("message")));
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.allocationOrderDetailUrl, params);
    }

    private void show(AllocationBean bean) {
        allocation = bean;
        if (bean.getOptStatus() != null) {
            optStatus = bean.getOptStatus();
        }
        ((TextView) findViewById(R.id.sn_num)).setText(getString(R.string.car_easy_refueling_order_sn,
                StringDisplayUtil.nullToDash(bean.getOrderSn())));
        ((TextView) findViewById(R.id.cooperation_unit_tv)).setText(StringDisplayUtil.nullToDash(bean.getFromOrganName()));
        ((TextView) findViewById(R.id.contact_tv)).setText(StringDisplayUtil.nullToDash(bean.getApplyUserPhone()));
        // An empty start time shows blank rather than the "--" that nullToDash gives the other
        // fields.
        String startTime = bean.getStartTime();
        ((TextView) findViewById(R.id.use_car_time_tv)).setText(JsonUtils.isEmpty(startTime) ? "" : DateUtils.formatTime(startTime));
        ((TextView) findViewById(R.id.up_location_tv)).setText(StringDisplayUtil.nullToDash(bean.getAddress()));
        ((TextView) findViewById(R.id.down_location_tv)).setText(StringDisplayUtil.nullToEmpty(bean.getDownAddress()));
        ((TextView) findViewById(R.id.car_type_tv)).setText(CarJsonHelper.buildCarSummary(bean.getOrderApplyCarList(), this));
        ((TextView) findViewById(R.id.car_use_num)).setText(JsonUtils.isEmpty(bean.getPersonNum()) ? ""
                : bean.getPersonNum() + getString(R.string.person));
        ((RecyclerView) findViewById(R.id.allocated_recycler)).setAdapter(
                new AllocatedCarDriverAdapter(this, bean.getOrderCarList(), bean.getOrderDriverList()));
        // contains matches the marker anywhere in the status text. Example: canDispatch true with
        // optStatus "RECEIVER_ALLOCATION_OR_REFUSE" shows the button; canDispatch false or a null
        // status hides it with GONE.
        boolean waiting = optStatus != null && optStatus.contains("RECEIVER_ALLOCATION_OR_REFUSE");
        ((Button) findViewById(R.id.paiche)).setVisibility(canDispatch && waiting ? View.VISIBLE : View.GONE);
    }
}
