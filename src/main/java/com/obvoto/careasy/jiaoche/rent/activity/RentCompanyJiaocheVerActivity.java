/*
 * Lists the cars of one order so the rental company can confirm that each car has been handed
 * back. launch puts the serial number and order id into the Intent and keeps the caller's
 * Callback2 in a static field. onCreate reads the user preferences, binds the views, shows the
 * serial number, sets the title and then posts the order id to ApiUrls.toReviewOrMendUrl. A
 * successful response fills carList and three server flags, and CarListAdapter2 draws each car
 * with a button whose state follows that car's status. Tapping an enabled button records the row
 * and opens SCJiaocheLiChengActivity, and a result with request code 2 writes the returned status
 * back into that row.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.SmallButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.Callback2;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheLiChengActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出租车公司确认交车
 */

public class RentCompanyJiaocheVerActivity extends BaseActivity implements View.OnClickListener {

    private ListView driverListView;
    private TextView snoView;
    private CarListAdapter2 adapter;
    private List<JiaoCheBean> carList = new ArrayList<>();
    private String serialNo;
    private String orderId;
    /**
     * Static so that launch can hand the callback to the instance it starts; a later launch
     * replaces it, it is passed on to SCJiaocheLiChengActivity and it is cleared in onDestroy.
     */
    private static Callback2 sharedOrder;
    /**
     * Row whose button was tapped last. onActivityResult updates this row, so it must be set
     * before the child screen returns; it starts at 0.
     */
    private int selectedIndex = 0;

    private String roleType;
    private String areaId;
    private String isDiaodu;
    private String isMajor;

    private String statusEnumMap;

    /**
     * Replaced by the server's enableRidingNumCharge text once the response arrives, and forwarded
     * unchanged to SCJiaocheLiChengActivity.
     */
    private String ridingNumCharge = "NO"; //乘车人数是否计费

    /**
     * Stays null until the response sets it from enableReviewMileDefault, then forwarded unchanged
     * to SCJiaocheLiChengActivity.
     */
    private String reviewMileDefault ;//查看里程默认开关

    /**
     * The extras use the keys "sn" and "id", which readIntentExtras reads back. The callback is
     * not put into the Intent but held in the static field.
     */
    public static void launch(final Context context, final String sno, final String orderid, final Callback2 mainCallback) {
        final Intent intent = new Intent(context, RentCompanyJiaocheVerActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("sn", sno);
        bundle.putString("id", orderid);
        intent.putExtras(bundle);
        sharedOrder = mainCallback;
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_car_easy_jiaoche_verfiy);

        loadUserInfo();
        initViews();
        // Runs after initViews because it writes the serial number into snoView, which must
        // already be bound.
        readIntentExtras();


        showConfirmTip();


        // Runs last so that orderId has already been read from the extras when it is sent.
        loadOrderData();
    }


    private void initViews() {
        snoView = (TextView) findViewById(R.id.sno);
        driverListView = (ListView) findViewById(R.id.driverlistView);
    }

    private void showConfirmTip() {
        final ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.confirmjiaocar));
    }

    private void loadUserInfo() {
        // Each value falls back to an empty string when its key is absent.
        final SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        roleType = sharedPreferences.getString("role_type", "");
        areaId = sharedPreferences.getString("areaid", "");
        isDiaodu = sharedPreferences.getString("isdiaodu", "");
        isMajor = sharedPreferences.getString("ismajor", "");
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        // Without extras, orderId and serialNo stay null, snoView stays blank, and loadOrderData
        // puts a null orderId into the request parameters.
        if (null != intent) {
            final Bundle extras = intent.getExtras();
            if (null != extras) {
                orderId = extras.getString("id");
                serialNo = extras.getString("sn");
                snoView.setText(serialNo);
            }
        }
    }

    private void loadOrderData() {
        // When no network is available, nothing is requested and the list stays empty.
        if(NetworkUtil2.isNetworkAvailable(this)) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            final HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestMode(2);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> response, Map<String, String> headerMap) {
                    // Any result other than "success" shows the server's message and leaves
                    // carList untouched.
                    if (!((String) response.get("result")).equals("success")) {
                        CommonUtils.showMessage(RentCompanyJiaocheVerActivity.this, response.get("message").toString());
                        return;
                    }

                    // The model arrives as JSON text and is parsed into a map; each flag is kept
                    // in its string form.
                    Map<String, Object> model = JsonUtils.toMap(response.get("model").toString());
                    statusEnumMap = model.get("orderCarStatusEnumMap").toString();
                    ridingNumCharge = model.get("enableRidingNumCharge").toString();
                    reviewMileDefault = model.get("enableReviewMileDefault").toString();
                    List<JiaoCheBean> modelList = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                    });

                    // An empty or missing list keeps the previous carList and attaches no adapter,
                    // so the ListView stays blank.
                    if (null != modelList && 0 != modelList.size()) {
                        // The adapter holds this same list object, so the in-place edit in
                        // onActivityResult appears once the adapter is notified.
                        carList = modelList;
                        setupAdapter();
                    }
                }
            });
            task.execute(ApiUrls.toReviewOrMendUrl, params);
        }
    }

    private void setupAdapter() {
        adapter = new CarListAdapter2(this, carList);
        driverListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != sharedOrder) {
            sharedOrder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with data is handled. The returned "status" replaces the status of
        // the row last tapped, and notifying the adapter re-runs getView, so that row's button
        // follows the new status.
        if (requestCode == 2 && data != null) {
            String status = data.getStringExtra("status");
            JiaoCheBean jiaoCheBean = carList.get(selectedIndex);
            jiaoCheBean.setOrderCarStatus(status);
            carList.set(selectedIndex, jiaoCheBean);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onClick(final View v) {
        v.getId();
    }

    /**
     * Binds each JiaoCheBean to a row. Its click handlers read the activity's ridingNumCharge,
     * reviewMileDefault, serialNo and sharedOrder when tapped, so they see the current values.
     */
    private class CarListAdapter2 extends android.widget.BaseAdapter {

        private LayoutInflater inflater;
        private List<JiaoCheBean> items;

        private CarListAdapter2(final Context context, final List<JiaoCheBean> commonBeanList) {
            this.inflater = LayoutInflater.from(context);
            this.items = commonBeanList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return (null != items) ? items.size() : 0;
        }

        @Override
        public Object getItem(final int i) {
            return (null != items) ? items.get(i) : null;
        }

        @Override
        public long getItemId(final int i) {
            return i;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final CarItemViewHolder holder;
            final View taskItemView;

            // Rows are recycled: a view is inflated only when none is offered, and its holder is
            // stored as the tag so that later reuse can find the child views.
            if (null == convertView) {
                holder = new CarItemViewHolder();
                taskItemView = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_verfiy_item, null);
                holder.carNoView = (TextView) taskItemView.findViewById(R.id.carnos);
                holder.driverView = (TextView) taskItemView.findViewById(R.id.driver);
                holder.timeView = (TextView) taskItemView.findViewById(R.id.timestr);
                holder.actionButton = (SmallButton) taskItemView.findViewById(R.id.btn);
                holder.traceLayout = (LinearLayout) taskItemView.findViewById(R.id.guijicar);
                taskItemView.setTag(holder);
            } else {
                holder = (CarItemViewHolder) convertView.getTag();
                taskItemView = convertView;
            }

            holder.carNoView.setText(items.get(position).getCarNo());
            holder.driverView.setText(items.get(position).getDriverUserRealName());
            holder.timeView.setText(items.get(position).getEndTime());

            String status = items.get(position).getOrderCarStatus();
            // The status picks the row's look. END and WAIT_RETURN_CHECK enable the button and
            // show the trace area; RETURN shows the trace area with a grey button; every other
            // value greys the button and hides the trace area. Each branch sets visibility and
            // clickability itself because a recycled row may carry the previous row's state.
            if (!TextUtils.isEmpty(status) && ("END".equals(status) || "WAIT_RETURN_CHECK".equals(status))) {
                holder.actionButton.setThisClickable(true);
                holder.actionButton.setSituation(1);
                holder.actionButton.setClickable(true);
                holder.traceLayout.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.carstatusfordiaodu1);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before the child screen opens so that onActivityResult knows
                        // which row to update.
                        selectedIndex = position;
                        SCJiaocheLiChengActivity.launch(RentCompanyJiaocheVerActivity.this, items.get(position).getCarNo(), items.get(position).getOrderCarId(), items.get(position).getOrderId(), items.get(position).getRidingNum(), items.get(position).getFeeJson(), ridingNumCharge, sharedOrder, reviewMileDefault);
                    }
                });
                // Opens the trace list for just this car, under the order's serial number.
                holder.traceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaoCheBean car = items.get(position);
                        ArrayList<String> carNos = new ArrayList<String>();
                        carNos.add(car.getCarNo());
                        RentCarTraceListActivity.launch(RentCompanyJiaocheVerActivity.this, serialNo, car.getOrderCarId(), carNos, true, "NO");
                    }
                });
            } else if ("RETURN".equals(status)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.carstatusfordiaodu2);
                holder.traceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaoCheBean car = items.get(position);
                        ArrayList<String> carNos = new ArrayList<String>();
                        carNos.add(car.getCarNo());
                        RentCarTraceListActivity.launch(RentCompanyJiaocheVerActivity.this, serialNo, car.getOrderCarId(), carNos, true, "NO");
                    }
                });
            } else if ("START".equals(status)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.carstatusfordiaodu3);
            } else if ("WAITSTART".equals(status)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.carstatusfordiaodu4);
            } else if ("CANCEL".equals(status)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.revoke_car);
            } else if ("WASTE".equals(status)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.feidanstr);
            } else {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.ellipsis);
            }
            return taskItemView;
        }

        /**
         * Caches a row's child views so that a recycled row skips findViewById.
         */
        private final class CarItemViewHolder {
            private TextView carNoView;
            private TextView driverView;
            private TextView timeView;
            private SmallButton actionButton;
            private LinearLayout traceLayout;
        }
    }
}
