/*
 * Shows the final panel of a task with the route, amount and fuel type, and hands a tap on its
 * finish button to a FinishListener. attachView inflates the panel into the given root and fills
 * the texts; the listener may be set before or after attachView, since it is read only when the
 * button is clicked.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.finishinput;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.R;

import java.text.DecimalFormat;

/**
 * 执行任务，结束执行
 */

public class FinishView<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener {

    public interface FinishListener {
        void onFinishClicked();
    }

    private Context context;
    private T rootView;
    private View finishView;
    private FinishListener finishListener;

    private String fuelWay;
    private String money;
    private String fuelType;

    private DecimalFormat moneyFormat = new DecimalFormat("0.00");


    /**
     * The stationWay argument is kept as fuelWay and shown in the route text view.
     */
    public FinishView(Context context, String stationWay, String money, String fuelType){
        Log.i("SelfFinishUI","SelfFinishUI: ");
        this.context = context;
        this.fuelWay = stationWay;
        this.money = money;
        this.fuelType = fuelType;
    }

    public void setFinishListener(FinishListener finishListener){
        this.finishListener = finishListener;
    }


    public void attachView(T rootView){
        this.rootView = rootView;
        // Inflated straight into rootView, so finish_rl and top_ll are found on the root.
        LayoutInflater.from(context).inflate(R.layout.refueling_finish, this.rootView, true);

        finishView = this.rootView.findViewById(R.id.finish_rl);
        View mTopView = this.rootView.findViewById(R.id.top_ll);
        // Consumes taps on the top area so they do not reach views behind the panel.
        mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nothing to do
            }
        });
        // address
        View addressView = finishView.findViewById(R.id.arrive_at_address_ll);
        addressView.setVisibility(View.GONE);

        // Info
        TextView fuelWayTV = (TextView) finishView.findViewById(R.id.arrive_at_station_way_tv);
        TextView moneyTV = (TextView) finishView.findViewById(R.id.arrive_at_station_money_tv);
        TextView typeTV = (TextView) finishView.findViewById(R.id.arrive_at_station_type_tv);
        // button
        View finishButton = finishView.findViewById(R.id.finish_exe_bt);
        finishButton.setOnClickListener(this);

        fuelWayTV.setText(fuelWay);
        // Same amount rules as the arrival panel: empty or "null" gives "--", "-1" gives the
        // full-tank text, other values are formatted to two decimals, e.g. "30" to "30.00", or
        // kept raw if they do not parse.
        if (TextUtils.isEmpty(money) || "null".equals(money)) {
            moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if("-1".equals(money)) {
                moneyTV.setText(context.getString(R.string.oil_money_full));
            } else {
                try {
                    money = moneyFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("SelfFinishUI", "showOrderCheckInfo: ", e);
                }
                moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }
        typeTV.setText(fuelType);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are ignored.
        if (finishListener != null) {
            finishListener.onFinishClicked();
        }
    }
}
