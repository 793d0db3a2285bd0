/*
 * Shows the cars of one delivery-confirmation order and lets staff open each car's mileage check
 * or its trace. onCreate reads the user fields from shared preferences, then the order id and
 * serial number from the extras. It then posts the order id to the review endpoint and turns the
 * returned model into option flags and a JiaoCheBean list, which CarAdapter renders. The state of
 * each row's button depends on its orderCarStatus. For END or WAIT_RETURN_CHECK rows, the button
 * records selectedPosition before it launches the mileage screen. A result delivered with request
 * code 2 then rewrites that row's status and sets resultChanged, which onBackPressed turns into
 * RESULT_OK for the caller.
 */
package com.obvoto.careasy.jiaoche.servicecenter.activity;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.Callback2;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**工作人员查看确认交车工单详情*/
public class SCJiaocheVerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the order serial number; readIntentExtras writes into it, so initViews must run first.
     */
    private TextView snoView;
    private ListView driverListView;

    /**确认车辆交接列表*/
    private List<JiaoCheBean> jiaocheList = new ArrayList<>();

    private String roleType;
    private String areaId;
    private String isDiaodu;
    private String isMajor;
    private String orderId;
    private String serialNo;
    private String orderCarStatusMap;
    /**
     * Starts as "NO" until a successful response replaces it, and is then passed unchanged to the
     * mileage screen.
     */
    private String enableRidingNumCharge = "NO";
    private String enableReviewMileDefault;

    /**默认选中第一个*/
    private int selectedPosition = 0;

    /**
     * Becomes true after any row status is updated from a returned result, and never goes back to
     * false.
     */
    private boolean resultChanged = false;
    private CarAdapter adapter;

    /**
     * Static, so one value is shared by every instance of this screen; onDestroy sets it back to
     * null.
     */
    private static Callback2 cachedRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_verfiy);

        // The order matters: views must exist before readIntentExtras sets the serial text, and
        // the request needs the orderId read from the extras.
        loadUserInfo();
        initViews();
        readIntentExtras();
        showTipDialog();
        requestOrderCars();
    }

    private void initViews() {
        snoView = (TextView) findViewById(R.id.sno);
        driverListView = (ListView) findViewById(R.id.driverlistView);
    }

    /**
     * Only sets the title bar to the confirm-delivery string; no dialog is shown.
     */
    private void showTipDialog() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.confirmjiaocar));
    }

    /**
     * Each value falls back to an empty string when the key is absent.
     */
    private void loadUserInfo() {
        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        roleType = preferences.getString("role_type", "");
        areaId = preferences.getString("areaid", "");
        isDiaodu = preferences.getString("isdiaodu", "");
        isMajor = preferences.getString("ismajor", "");
    }

    /**
     * With no extras, orderId and serialNo stay null, and the request below is then sent with a
     * null orderId.
     */
    private void readIntentExtras() {
        Intent intent = getIntent() ;
        if(intent != null) {
            Bundle bundle = intent.getExtras() ;
            if (bundle != null) {
                orderId = bundle.getString("id");
                serialNo = bundle.getString("sn");
                snoView.setText(serialNo);
            }
        }
    }

    /**请求过车辆*/
    private void requestOrderCars() {
        // Offline, nothing is requested and no message is shown, so the list stays empty.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> params2 = new HashMap<>();
            params2.put("orderId", orderId);
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
            httpRequestTask2.setLoadingMode(2);
            httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> resultMap, Map<String, String> resultParams) {
                    // Any result other than "success" shows the server message and leaves the
                    // current list and flags untouched.
                    if (!resultMap.get("result").equals("success")) {
                        CommonUtils.showToast(SCJiaocheVerActivity.this, resultMap.get("message").toString());
                        return;
                    }
                    // The model must hold all four keys read below; calling toString on a missing
                    // one throws NullPointerException.
                    Map<String, Object> model = JsonUtils.toMap(resultMap.get("model").toString());

                    orderCarStatusMap = model.get("orderCarStatusEnumMap").toString();
                    enableRidingNumCharge = model.get("enableRidingNumCharge").toString();
                    enableReviewMileDefault = model.get("enableReviewMileDefault").toString();
                    List<JiaoCheBean> list = JsonUtils.fromJson(model.get("list").toString(),
                            new TypeToken<List<JiaoCheBean>>() {
                            });
                    // A null or empty list keeps the previous list, and no adapter is bound, so
                    // the screen shows no rows.
                    if (list != null && list.size() != 0) {
                        jiaocheList = list;
                        bindAdapter();
                    }
                }
            });
            httpRequestTask2.execute(ApiUrls.toReviewOrMendUrl, params2);
        }
    }

    private void bindAdapter() {
        // The adapter keeps the same list object as jiaocheList, so changes made in
        // onActivityResult show up after a notify.
        adapter = new CarAdapter(this, jiaocheList);
        driverListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cachedRecord != null) {
            cachedRecord = null;
        }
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
        // Only request code 2 is handled, and resultCode is not checked, so any non-null data
        // counts as an update.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    String status = data.getStringExtra("status");
                    // Assumes the adapter exists and selectedPosition is inside the list, which
                    // holds once a row button has been clicked.
                    JiaoCheBean bean = jiaocheList.get(selectedPosition);
                    bean.setOrderCarStatus(status);
                    jiaocheList.set(selectedPosition, bean);
                    // Tells the list to rebind the rows so the changed row shows its new status
                    // label and button state.
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();

                    resultChanged = true;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK only if at least one status changed here; otherwise no result
        // is set before finishing.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Binds each JiaoCheBean to a row, with a status-driven action button and an optional trace
     * link.
     */
    private class CarAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<JiaoCheBean> items ;

        private CarAdapter(Context c, List<JiaoCheBean> items) {
            inflater = LayoutInflater.from(c);
            this.items = items ;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when there is no recycled view, and caches the child lookups in the
            // tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.car_easy_jiaoche_verfiy_item, null);
                holder.carNoText = (TextView) convertView.findViewById(R.id.carnos);
                holder.driverText = (TextView) convertView.findViewById(R.id.driver);
                holder.timeText = (TextView) convertView.findViewById(R.id.timestr);
                holder.actionButton = (SmallButton) convertView.findViewById(R.id.btn);
                holder.traceLayout = (LinearLayout) convertView.findViewById(R.id.guijicar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.carNoText.setText(items.get(position).getCarNo());
            holder.driverText.setText(items.get(position).getDriverUserRealName());
            holder.timeText.setText(items.get(position).getEndTime());
            String orderCarStatus = items.get(position).getOrderCarStatus();
            // For example, "END" takes this branch: the button becomes clickable with the first
            // status label, and the trace link is shown.
            if (!TextUtils.isEmpty(orderCarStatus)
                    && ("END".equals(orderCarStatus)
                    || "WAIT_RETURN_CHECK".equals(orderCarStatus))) {
                holder.actionButton.setThisClickable(true);
                holder.actionButton.setSituation(1);
                holder.actionButton.setClickable(true);
                holder.traceLayout.setVisibility(View.VISIBLE);

                holder.actionButton.setText(R.string.carstatusfordiaodu1);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before launching so the status that comes back is applied to this
                        // row and not the default first row.
                        selectedPosition = position;
                        SCJiaocheLiChengActivity.launch(SCJiaocheVerActivity.this,
                                items.get(position).getCarNo(),
                                items.get(position).getOrderCarId(),
                                items.get(position).getOrderId(),
                                items.get(position).getRidingNum(),
                                items.get(position).getFeeJson(),
                                enableRidingNumCharge,
                                cachedRecord,
                                enableReviewMileDefault);
                    }
                });

                // Opens the trace list for just this car, keyed by the order serial number and the
                // row's orderCarId.
                holder.traceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaoCheBean bean = items.get(position);
                        ArrayList<String> cars = new ArrayList<>();
                        cars.add(bean.getCarNo());

                        boolean sftz = true;

                        RentCarTraceListActivity.launch(SCJiaocheVerActivity.this, serialNo, bean.getOrderCarId(),
                                cars, sftz, "NO");
                    }
                });
            } else if ("RETURN".equals(orderCarStatus)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.VISIBLE);

                holder.actionButton.setText(R.string.carstatusfordiaodu2);
                holder.traceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiaoCheBean bean = items.get(position);
                        ArrayList<String> cars = new ArrayList<>();
                        cars.add(bean.getCarNo());

                        boolean sftz = true;

                        RentCarTraceListActivity.launch(SCJiaocheVerActivity.this, serialNo, bean.getOrderCarId(),
                                cars, sftz, "NO");
                    }
                });
            } else if ("START".equals(orderCarStatus)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);

                holder.actionButton.setText(R.string.carstatusfordiaodu3);
            } else if ("WAITSTART".equals(orderCarStatus)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);

                holder.actionButton.setText(R.string.carstatusfordiaodu4);
            } else if ("CANCEL".equals(orderCarStatus)) {
                holder.actionButton.setTextColor(Color.GRAY);
                holder.actionButton.setBackgroundResource(R.drawable.button_selecte_sure_grey);
                holder.actionButton.setClickable(false);
                holder.traceLayout.setVisibility(View.GONE);

                holder.actionButton.setText(R.string.revoke_car);
            } else if ("WASTE".equals(orderCarStatus)) {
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
            return convertView;
        }

        /**
         * Caches a row's child views so getView does not look them up again.
         */
        private final class ViewHolder {
            private TextView carNoText ;
            private TextView driverText ;
            private TextView timeText ;
            private SmallButton actionButton ;
            private LinearLayout traceLayout;
        }
    }
}
