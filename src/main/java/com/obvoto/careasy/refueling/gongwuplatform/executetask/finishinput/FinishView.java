/*
 * Shows a read-only summary panel for a refueling station with one button, and on click posts a
 * self-drive start-off record to the server. showFinishView must run before removeFinishView,
 * which removes the inflated panel from the container it stored. A click builds the request from
 * the station bean, the stored user info and the current time. Only a "success" result notifies
 * the StartOffListener.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.ExeTaskStationBean;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 文件描述：自驾用车任务执行，开始行驶</p>
 */
public class FinishView<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener {

    private Context context;
    private T container;
    /**
     * Optional; if it is null, a successful start-off is accepted by the server but nothing else
     * happens on screen.
     */
    private StartOffListener listener;
    private View finishView;
    private BigButton finishButton;

    private String stationWay;
    private String oilMoney;
    private String stationType;
    private ExeTaskStationBean stationBean;

    private DecimalFormat moneyFormat = new DecimalFormat("0.00");


    public FinishView(Context context, String stationWay, String oilMoney, String stationType, ExeTaskStationBean orderBean) {
        this.context = context;
        this.stationWay = stationWay;
        this.oilMoney = oilMoney;
        this.stationType = stationType;
        this.stationBean = orderBean;
    }

    public void setListener(StartOffListener listener) {
        this.listener = listener;
    }

    /**
     * Called once per successful start-off request, after the server answers "success".
     */
    public interface StartOffListener {
        void onStartOffSuccess();
    }

    public void removeFinishView() {
        // finishView and container are set only by showFinishView, so calling this earlier throws
        // a NullPointerException.
        Log.i("SelfStartOffUI", "mUIView.hashCode(): " + finishView.hashCode());
        Log.i("SelfStartOffUI", "mRootView.hashCode(): " + container.hashCode());
        container.removeView(finishView);
    }

    /**
     * 显示已完成View
     */
    public void showFinishView(T view) {
        this.container = view;
        // With attachToRoot true, the layout is added to the container directly, and the panel is
        // then found by its id.
        LayoutInflater.from(context).inflate(R.layout.refueling_finish, this.container, true);
        finishView = this.container.findViewById(R.id.finish_rl);

        View topLl = container.findViewById(R.id.top_ll);
        // The no-op listener makes the top area consume taps so they do not fall through to views
        // beneath the panel.
        topLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        View addressView = finishView.findViewById(R.id.arrive_at_address_ll);
        addressView.setVisibility(View.GONE);

        TextView waySty = (TextView) finishView.findViewById(R.id.arrive_at_station_way_tv);
        TextView stationMoneyTv = (TextView) finishView.findViewById(R.id.arrive_at_station_money_tv);
        TextView typeSty = (TextView) finishView.findViewById(R.id.arrive_at_station_type_tv);
        // The button is bound to this object, and each click sends a separate start-off request.
        finishButton = (BigButton) finishView.findViewById(R.id.finish_exe_bt);
        finishButton.setOnClickListener(this);
        finishButton.setText(context.getString(R.string.car_easy_refueling_execute_start_off));

        waySty.setText(stationWay);
        // Same display rules as the arrival panel: empty or "null" shows "--", "-1" shows the
        // full-tank text, and other values get two decimals ("7.5" becomes "7.50").
        if (!TextUtils.isEmpty(oilMoney) && !"null".equals(oilMoney)) {
            if ("-1".equals(oilMoney)) {
                stationMoneyTv.setText(context.getString(R.string.oil_money_full));
            } else {
                try {
                    oilMoney = moneyFormat.format(Double.valueOf(oilMoney));
                } catch (Exception e) {
                    Log.e("SelfStartOffUI", "showOrderCheckInfo: ", e);
                }
                stationMoneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, oilMoney));
            }
        } else {
            stationMoneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }

        typeSty.setText(stationType);
    }

    @Override
    public void onClick(View view) {
        submitStartOff();
    }


    private void submitStartOff() {
        SharedPreferences preferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        String userRealname = preferences.getString("applyUserRealName", "");
        String userid = preferences.getString("userid", "");
        // The start time is the device clock at the moment of the click, in local time to the
        // second.
        String startTime = DateUtils.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
        Map<String, String> params = new HashMap<String, String>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("applyId", stationBean.getOilId());
        // Start address and coordinates are taken from the station bean as they are, with no
        // geocoding step.
        params.put("startAddress", stationBean.getAddress());
        params.put("startLatitude", "" + stationBean.getLat());
        params.put("startLongitude", "" + stationBean.getLng());
        params.put("isSelfDrive", "YES");
        params.put("startTime", startTime);
        params.put("addUserId", userid);
        params.put("addRealName", userRealname);

        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> response) {
                String result = null;
                try {
                    // A missing "result" or "message" key throws in toString, and the catch shows
                    // the generic data-error toast, so the listener is not called.
                    result = response.get("result").toString();
                    if (!"success".equals(result)) {
                        String msg = response.get("message").toString();
                        CommonUtils.showToast(context, msg);
                    }
                } catch (Exception e) {
                    Log.e("SelfStartOffUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
                // Failures only show a toast and leave the panel as it is, so the user can tap the
                // button again.
                if ("success".equals(result)) {
                    if (listener != null) {
                        listener.onStartOffSuccess();
                    }
                }
            }
        });
        task.execute(ApiUrls.oilCheckGoToOilUrl, params);
    }
}
