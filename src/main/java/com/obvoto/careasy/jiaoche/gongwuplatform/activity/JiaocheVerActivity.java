/*
 * Shows the cars of one order and lets the user confirm the return of each car whose status is
 * END. onCreate reads user settings and the order id and number from the intent, then asks the
 * server for the order's cars. The reply fills the shared cars list, which JiaocheAdapter draws as
 * one row per car, with a button and trace link that depend on the car's status. A status sent
 * back through onActivityResult is written into the row last tapped, and pressing back then
 * reports RESULT_OK to the caller.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.SmallButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.Callback2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarTraceListActivity;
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

public class JiaocheVerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed unchanged as the last argument of JiaocheLiChengActivity.start from every END row.
     */
    private static Callback2 carTraceSource;
    private TextView snoView;
    private ListView driverListView;
    private JiaocheAdapter adapter;
    private String orderSn;
    /**
     * Index of the row whose END button was tapped last; onActivityResult writes the returned
     * status into this row, and it starts at 0.
     */
    private int selectedPosition = 0;
    private String orderId;
    private List<JiaoCheBean> cars = new ArrayList<>();
    /**
     * String form of the reply's orderCarStatusEnumMap, replaced on each successful load.
     */
    private String statusEnumMap;
    /**
     * Set once a returned status has been applied, so onBackPressed reports RESULT_OK; it is never
     * cleared.
     */
    private boolean resultChanged = false;
    /**
     * These four come from the user_info_car preferences in loadUserInfo and are empty strings
     * when a key is absent.
     */
    private String roleType;
    private String areaId;
    private String isDiaodu;
    private String isMajor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_verfiy);
        loadUserInfo();
        initViews();
        // Must come after initViews because it writes the order number into snoView, and before
        // requestOrderInfo, which sends orderId.
        readIntentExtras();
        showConfirmTip();
        requestOrderInfo();
    }

    private void initViews() {
        snoView = (TextView) findViewById(R.id.sno);
        driverListView = (ListView) findViewById(R.id.driverlistView);
    }

    private void showConfirmTip() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.confirmjiaocar));
    }

    private void loadUserInfo() {
        SharedPreferences shared = CommonUtils.getSharedPreferences(JiaocheVerActivity.this,
                "user_info_car");
        roleType = shared.getString("role_type", "");
        areaId = shared.getString("areaid", "");
        isDiaodu = shared.getString("isdiaodu", "");
        isMajor = shared.getString("ismajor", "");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent or extras, orderId and orderSn stay null and the number view keeps its
        // layout text; the null orderId still goes into the request params.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderId = bundle.getString("id");
                orderSn = bundle.getString("sn");
                snoView.setText(orderSn);
            }
        }
    }

    private void requestOrderInfo() {
        // With no network the method returns without a request or a message, so the list stays
        // empty.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpRequestTask2 requestTask = new HttpRequestTask2(this,null);
        requestTask.setRequestType(2);
        requestTask
                .setCallback(new HttpRequestTask2.RequestCallback() {

                    @Override
                    public void onResponse(
                            Map<String, Object> resultMap,
                            Map<String, String> headMap) {
                        String result = (String) resultMap.get("result");
                        // Any result other than "success" shows the server's message and leaves
                        // the current list as it was.
                        if (!"success".equals(result)) {
                            CommonUtils.showToast(JiaocheVerActivity.this,
                                    (String) resultMap.get("message"));
                            return;
                        }
                        // The model object carries both the status map and the car list that are
                        // read below.
                        Map<String, Object> returnMap = JsonUtils.jsonToMap(resultMap
                                .get("model").toString());
                        statusEnumMap = returnMap.get("orderCarStatusEnumMap").toString();
                        List<JiaoCheBean> returnCars = JsonUtils.fromJson(returnMap.get("list").toString(),
                                new TypeToken<List<JiaoCheBean>>() {
                                });
                        // An empty or missing list also returns early, so cars and the adapter
                        // keep whatever an earlier load set.
                        if (returnCars == null || returnCars.size() == 0) {
                            return;
                        }
                        // The adapter holds this same list object, so later edits to cars in
                        // onActivityResult show after notifyDataSetChanged.
                        cars = returnCars;
                        bindAdapter();
                    }

                });
        requestTask.execute(ApiUrls.restituteOrderCarListUrl, params);
    }

    private void bindAdapter() {
        adapter = new JiaocheAdapter(this, cars);
        driverListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: tapping the END button on row 3 sets selectedPosition to 3; a result with
        // status RETURN then rewrites row 3, and the redraw turns its button grey with the trace
        // link still shown.
        if (requestCode == 2) {
            if (data != null) {
                String status = data.getStringExtra("status");
                JiaoCheBean old = cars.get(selectedPosition);
                old.setOrderCarStatus(status);
                cars.set(selectedPosition, old);
                adapter.notifyDataSetChanged();
                resultChanged = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK only if at least one status came back; otherwise the result is left
        // unset.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Draws one row per JiaoCheBean from the list passed in, which is the activity's cars list,
     * and picks each row's button look and actions from the car's status.
     */
    private class JiaocheAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * 车辆信息集合
         */
        private List<JiaoCheBean> items;

        private JiaocheAdapter(Context paramContext, List<JiaoCheBean> list) {
            inflater = LayoutInflater.from(paramContext);
            this.items = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows rather than an exception.
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (this.items != null) {
                return this.items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder viewHolder;
            // A fresh row is inflated and its child views cached in a ViewHolder tag; a recycled
            // row reuses that holder, so each branch below sets the button and the trace link
            // again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = this.inflater.inflate(R.layout.car_easy_jiaoche_verfiy_item, null);
                viewHolder.carNoView = (TextView) rowView.findViewById(R.id.carnos);
                viewHolder.driverView = (TextView) rowView.findViewById(R.id.driver);
                viewHolder.timeView = (TextView) rowView.findViewById(R.id.timestr);
                viewHolder.actionButton = (SmallButton) rowView.findViewById(R.id.btn);
                viewHolder.traceLayout = (LinearLayout) rowView.findViewById(R.id.guijicar);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) rowView.getTag();
            }
            viewHolder.carNoView.setText(items.get(position).getCarNo());
            viewHolder.driverView.setText(items.get(position).getDriverUserRealName());
            viewHolder.timeView.setText(items.get(position).getEndTime());
            // One of seven displays is chosen from this status: END, RETURN, START, WAITSTART,
            // CANCEL, RETURN_BACK, or any other value.
            final String statusStr = items.get(position).getOrderCarStatus();

            // END is the only status that gets a clickable button; the trace link is shown too.
            if (!TextUtils.isEmpty(statusStr) && "END".equals(statusStr)) {
                viewHolder.actionButton.setThisClickable(true);
                viewHolder.actionButton.setSituation(1);
                viewHolder.actionButton.setClickable(true);
                viewHolder.traceLayout.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText(R.string.carstatusfordiaodu1);
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The position is saved before the next screen opens, so the status it
                        // sends back is applied to this row.
                        selectedPosition = position;
                        JiaoCheBean car = items.get(position);
                        // Passes the car number and the order car id of this row.
                        JiaocheLiChengActivity.start(
                                JiaocheVerActivity.this,
                                items.get(position).getCarNo(),
                                items.get(position).getOrderCarId(), carTraceSource);
                    }
                });
                viewHolder.traceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaoCheBean car = items.get(position);
                        ArrayList<String> carNos = new ArrayList<>();
                        carNos.add(car.getCarNo());
                        // Opens the trace list for this one car, with the order number, the car's
                        // order id, the type OWNCOMPANYCAR and true.
                        CarTraceListActivity.start(JiaocheVerActivity.this,
                                orderSn, car.getOrderId(), "OWNCOMPANYCAR", carNos,true);
                    }
                });
            } else if ("RETURN".equals(statusStr)) {
                // RETURN shows a grey button that can't be clicked, but the trace link stays
                // available.
                viewHolder.actionButton.setTextColor(Color.GRAY);
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.button_selecte_sure_grey);
                viewHolder.actionButton.setClickable(false);
                viewHolder.traceLayout.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText(R.string.carstatusfordiaodu2);
                // Same trace action as in the END branch.
                viewHolder.traceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaoCheBean car = items.get(position);
                        ArrayList<String> carNos = new ArrayList<>();
                        carNos.add(car.getCarNo());
                        CarTraceListActivity.start(JiaocheVerActivity.this,
                                orderSn, car.getOrderId(), "OWNCOMPANYCAR", carNos,true);
                    }
                });
            } else if ("START".equals(statusStr)) {
                // START hides the trace link and greys out the button.
                viewHolder.actionButton.setTextColor(Color.GRAY);
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.button_selecte_sure_grey);
                viewHolder.actionButton.setClickable(false);
                viewHolder.traceLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setText(R.string.carstatusfordiaodu3);
            } else if ("WAITSTART".equals(statusStr)) {
                // WAITSTART is shown like START, with its own text.
                viewHolder.actionButton.setTextColor(Color.GRAY);
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.button_selecte_sure_grey);
                viewHolder.actionButton.setClickable(false);
                viewHolder.traceLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setText(R.string.carstatusfordiaodu4);
            } else if ("CANCEL".equals(statusStr)) {
                // CANCEL uses the revoke_car text.
                viewHolder.actionButton.setTextColor(Color.GRAY);
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.button_selecte_sure_grey);
                viewHolder.actionButton.setClickable(false);
                viewHolder.traceLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setText(R.string.revoke_car);
            } else if ("RETURN_BACK".equals(statusStr)) {//已返回
                // RETURN_BACK uses the jiaoche_return_back text.
                viewHolder.actionButton.setTextColor(Color.GRAY);
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.button_selecte_sure_grey);
                viewHolder.actionButton.setClickable(false);
                viewHolder.traceLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setText(R.string.jiaoche_return_back);
            } else {
                // Any other status, including null or empty, shows the ellipsis text with a grey
                // button that can't be clicked.
                viewHolder.actionButton.setTextColor(Color.GRAY);
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.button_selecte_sure_grey);
                viewHolder.actionButton.setClickable(false);
                viewHolder.traceLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setText(R.string.ellipsis);
            }
            return rowView;
        }

        /**
         * Caches the row's child views so getView finds them without repeated lookups.
         */
        private final class ViewHolder {
            /**
             * 车牌号
             */
            private TextView carNoView;
            /**
             * 司机名字
             */
            private TextView driverView;
            /**
             * 时间
             */
            private TextView timeView;
            /**
             * 按钮
             */
            private SmallButton actionButton;
            /**
             * 跟踪车辆
             */
            private LinearLayout traceLayout;
        }
    }

}
