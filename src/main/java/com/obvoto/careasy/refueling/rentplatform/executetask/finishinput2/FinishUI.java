/*
 * Shows a finish card with address, way, money and type details over a caller-supplied ViewGroup,
 * and forwards a press of its button to FinishCallback. showUI does all the view work in one pass.
 * After that the only interaction is onClick, which does nothing until setCallback has supplied a
 * listener.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2;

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

public class FinishUI<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener {

    private Context context;
    private String address;
    private String wayText;
    private String moneyText;
    private String typeText;
    /**
     * Formats money to two decimals, e.g. "8" becomes "8.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private FinishCallback callback;
    private T rootView;
    private View uiView;

    public FinishUI(Context context, String address, String wayText, String moneyText, String typeText) {
        this.context = context;
        this.address = address;
        this.wayText = wayText;
        this.moneyText = moneyText;
        this.typeText = typeText;
    }

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }

    public void showUI(T rootView) {
        this.rootView = rootView;
        LayoutInflater.from(context).inflate(R.layout.refueling_finish, this.rootView, true);
        uiView = this.rootView.findViewById(R.id.finish_rl);

        //拦截点击，防止穿透到下层
        this.rootView.findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView addressTV;
        TextView wayTV;
        TextView moneyTV;
        TextView typeTV;

        addressTV = (TextView) uiView.findViewById(R.id.arrive_at_station_address_tv);
        wayTV = (TextView) uiView.findViewById(R.id.arrive_at_station_way_tv);
        moneyTV = (TextView) uiView.findViewById(R.id.arrive_at_station_money_tv);
        typeTV = (TextView) uiView.findViewById(R.id.arrive_at_station_type_tv);

        uiView.findViewById(R.id.finish_exe_bt).setOnClickListener(this);

        // An address that is empty, null or the literal string "null" shows "--" instead.
        if (!TextUtils.isEmpty(address) && !"null".equals(address)) {
            addressTV.setText(address);
        } else {
            addressTV.setText("--");
        }

        wayTV.setText(wayText);

        // Missing or "null" money text shows "--", "-1" shows the fill-up label, and anything else
        // is formatted to two decimals.
        if (!TextUtils.isEmpty(moneyText) && !"null".equals(moneyText)) {
            if ("-1".equals(moneyText)) { //-1 表示加满
                moneyTV.setText(context.getString(R.string.oil_money_full));
            } else {
                try {
                    // If parsing fails, as for "abc", the error is logged and the raw text is
                    // shown; on success the field keeps the formatted value.
                    moneyText = decimalFormat.format(Double.valueOf(moneyText));
                } catch (Exception e) {
                    Log.e("FinishUI", "showOrderCheckInfo: ", e);
                }
                moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, moneyText));
            }
        } else {
            moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }
        typeTV.setText(typeText);

    }

    @Override
    public void onClick(View v) {
        // Clicks before setCallback are ignored.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public interface FinishCallback {
        void onFinish();
    }

}
