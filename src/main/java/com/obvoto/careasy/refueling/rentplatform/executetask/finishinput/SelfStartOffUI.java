/*
 * Shows a self-drive start-off card over a caller-supplied ViewGroup and, when its button is
 * pressed, reports the start to the server. showUI inflates the finish layout into the root, hides
 * the address row and fills in the way, money and type rows. A click goes through onClick to
 * startOff, which posts the station bean's fuel id, address and coordinates with isSelfDrive set
 * to YES. Only a reply whose result is "success" reaches SelfStartOffCallback, and only if one is
 * set; other replies show the server message or a data-error toast. showUI must run before
 * removeUI, which detaches the view that showUI stored.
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
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.ExeTaskStationBean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SelfStartOffUI<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener {

    private Context context;
    private String wayText;
    private String moneyText;
    private String typeText;
    /**
     * Two fixed decimals, so a money text of "12.5" is shown as "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private SelfStartOffCallback callback;
    private ExeTaskStationBean stationBean;

    private T rootView;
    private View uiView;
    private BigButton startOffButton;

    public SelfStartOffUI(Context context, String wayText, String moneyText, String typeText, ExeTaskStationBean stationBean) {
        this.context = context;
        this.wayText = wayText;
        this.moneyText = moneyText;
        this.typeText = typeText;
        this.stationBean = stationBean;
    }

    public void setCallback(SelfStartOffCallback callback) {
        this.callback = callback;
    }

    public void removeUI() {
        Log.i("SelfStartOffUI", "mUIView.hashCode(): " + uiView.hashCode());
        Log.i("SelfStartOffUI", "mRootView.hashCode(): " + rootView.hashCode());
        // Removes only the inflated card; the root stays in place and can host another card.
        rootView.removeView(uiView);
    }

    public void showUI(T rootView) {
        this.rootView = rootView;
        // attachToRoot is true, so the layout becomes a child of the root, and finish_rl is then
        // looked up through the root.
        LayoutInflater.from(context).inflate(R.layout.refueling_finish, this.rootView, true);
        uiView = this.rootView.findViewById(R.id.finish_rl);

        //拦截点击，防止穿透到下层
        this.rootView.findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // FinishUI inflates the same refueling_finish layout and fills this row; this card has no
        // address, so the row is hidden.
        uiView.findViewById(R.id.arrive_at_address_ll).setVisibility(View.GONE);

        TextView wayTV;
        TextView moneyTV;
        TextView typeTV;

        wayTV = (TextView) uiView.findViewById(R.id.arrive_at_station_way_tv);
        moneyTV = (TextView) uiView.findViewById(R.id.arrive_at_station_money_tv);
        typeTV = (TextView) uiView.findViewById(R.id.arrive_at_station_type_tv);

        startOffButton = (BigButton) uiView.findViewById(R.id.finish_exe_bt);
        startOffButton.setOnClickListener(this);
        startOffButton.setText(context.getString(R.string.car_easy_refueling_execute_start_off));
        wayTV.setText(wayText);

        // Empty text, null and the literal string "null" all fall to the "--" placeholder; "-1"
        // shows a fixed fill-up label instead of an amount.
        if (!TextUtils.isEmpty(moneyText) && !"null".equals(moneyText)) {
            if ("-1".equals(moneyText)) { //-1 表示加满
                moneyTV.setText(context.getString(R.string.oil_money_full));
            } else {
                try {
                    // Text that is not a number, such as "abc", throws; the error is logged and
                    // the raw text is shown. On success the field is overwritten, so a later
                    // showUI reuses "12.50" rather than the original input.
                    moneyText = decimalFormat.format(Double.valueOf(moneyText));
                } catch (Exception e) {
                    Log.e("SelfStartOffUI", "showOrderCheckInfo: ", e);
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
        startOff();
    }

    private void startOff() {
        Log.i("SelfStartOffUI", "startOff: mStationStartOffUI.removeUI();");
        Map<String, Object> map = new HashMap<>();
        map.put("oilId", stationBean.getOilId());
        map.put("startAddress", stationBean.getAddress());
        // Coordinates are sent as strings built by concatenation, e.g. 31.2 becomes "31.2".
        map.put("lat", "" + stationBean.getLat());
        map.put("lng", "" + stationBean.getLng());
        map.put("isSelfDrive", "YES");
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setDialogMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> extras) {
                String result = null;
                try {
                    // A missing result key throws here and is caught, leaving result null so the
                    // success branch below is skipped; a failed reply with no message key is
                    // caught the same way and shows the generic data-error toast.
                    result = map.get("result").toString();
                    if (!"success".equals(result)) {
                        String msg = map.get("message").toString();
                        CommonUtils.showToast(context, msg);
                    }
                } catch (Exception e) {
                    Log.e("SelfStartOffUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
                // Checked after the try, so the callback runs outside the exception handler and
                // only when the server said success.
                if ("success".equals(result)) {
                    if (callback != null) {
                        callback.onStartOffSuccess();
                    }
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.goToFuelV2Url, map);
    }

    /**
     * Fired once for each successful start-off reply.
     */
    public interface SelfStartOffCallback {
        void onStartOffSuccess();
    }

}
