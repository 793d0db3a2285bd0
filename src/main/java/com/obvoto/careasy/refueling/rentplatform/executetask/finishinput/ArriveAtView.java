/*
 * Shows the arrive-at-station panel for a task and turns a finished slide gesture into an arrival
 * report. attachView inflates the panel into the given root and fills in the route, amount and
 * fuel-type texts. setSlideListener must come after attachView, because it registers this object
 * on the slide button that attachView looks up. A finished slide opens a loading dialog and
 * reverse-geocodes the station's coordinates; the resolved point is then posted to the arrival
 * endpoint, and only a "success" reply is passed on to the outer listener, while cancel and move
 * events go straight to it.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.finishinput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.SlideRightButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.rentplatform.executetask.model.ReverseGeoCodeModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 执行任务，到达加油站
 */

public class ArriveAtView<T extends ViewGroup> extends ViewGroupHolder<T> implements SlideRightButton.SlipFinishListener
        , ReverseGeoCodeModel.ReverseGeoCodeListener {

    /**
     * Cast to Activity when the loading dialog is built, so it must be an Activity context.
     */
    private Context context;
    private T rootView;
    private View arriveView;
    private SlideRightButton slideButton;
    /**
     * Outer listener; its onSlipSuccess is reached only after the server confirms arrival, not
     * when the slide itself finishes.
     */
    private SlideRightButton.SlipFinishListener slideListener;

    /**
     * Built lazily on the first finished slide and reused for later attempts, together with
     * loadingAnim.
     */
    private Dialog loadingDialog;
    private AnimationDrawable loadingAnim;
    /**
     * Created on first use and released once the arrival request succeeds.
     */
    private ReverseGeoCodeModel geoModel;

    // Data
    private String stationWay;
    private String money;
    private String fuelType;

    private ExeTaskStationBean station;
    /**
     * Renders a numeric amount with exactly two decimals, e.g. "12.5" becomes "12.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    public ArriveAtView(Context context, String stationWay, String money, String fuelType, ExeTaskStationBean station){
        this.context = context;
        this.stationWay = stationWay;
        this.money = money;
        this.fuelType = fuelType;
        this.station = station;
    }

    @Override
    public void onSlipCancel() {
        if (slideListener != null) {
            slideListener.onSlipCancel();
        }
    }

    @Override
    public void onSlipMove() {
        if (slideListener != null) {
            slideListener.onSlipMove();
        }
    }

    @Override
    public void onSlipSuccess() {
        // Both are built together, so if either is missing the pair is rebuilt from a freshly
        // inflated layout.
        if(loadingDialog == null || loadingAnim == null){
            View view = View.inflate(context, R.layout.car_easy_common_gif_dialog, null);
            loadingDialog = CommonUtils.createViewDialog((Activity) context, view);
            ImageView ivLoading = (ImageView) view.findViewById(R.id.iv_gif);
            loadingAnim = (AnimationDrawable) ivLoading.getBackground();
        }
        loadingAnim.start();
        loadingDialog.show();

        if(null == geoModel){
            geoModel = new ReverseGeoCodeModel(context);
            geoModel.setListener(this);
        }
        // The station's stored coordinates are geocoded, not the device position; the answer
        // arrives in onLocationResolved or onAddressFailed.
        geoModel.requestAddress(new LatLng(station.getLat(),station.getLng()));
    }

    /**
     * Precondition: attachView has run, since slideButton is only assigned there.
     */
    public void setSlideListener(SlideRightButton.SlipFinishListener slideListener){
        this.slideListener = slideListener;
        slideButton.setSlipFinishListener(this);
    }

    @Override
    public void onLocationResolved(double lat, double lng, String address, String addrDesc) {
        Map<String, String> params = new HashMap<>();
        params.put("oilId", station.getOilId());
        params.put("stationName", "");
        params.put("stationAddress", "");
        params.put("lat", lat + "");
        params.put("lng", lng + "");

        HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
        requestTask.setRequestType(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
                // Every response, good or bad, first closes the dialog and returns the slide icon
                // so the panel is usable again.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (loadingAnim != null) {
                    loadingAnim.stop();
                }

                if (slideButton != null) {
                    slideButton.resetIconPosition();
                }

                // Stays null when the reply has no "result" entry, because toString on the missing
                // value throws and the catch shows the generic data error instead.
                String resultCode = null;
                try {
                    resultCode = result.get("result").toString();
                    if (!"success".equals(resultCode)) {
                        // A non-success reply is expected to carry a "message"; if it does not,
                        // the same catch reports a data exception.
                        String msg = result.get("message").toString();
                        CommonUtils.showMessage(context, msg);
                    }
                } catch (Exception e) {
                    Log.e("SelfArriveAtUI", "postFormComplete: ", e);
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }

                // Only success notifies the outer listener; a null or any other code leaves the
                // user on this panel to slide again.
                if ("success".equals(resultCode)) {
                    // 成功到达释放Geo服务
                    if (geoModel != null) {
                        geoModel.release();
                    }
                    if (slideListener != null) {
                        slideListener.onSlipSuccess();
                    }
                } else {
                    if (slideButton != null) {
                        slideButton.resetIconPosition();
                    }
                }
            }
        });
        requestTask.execute(ApiUrls.arriveOilStationV2Url, params);
    }

    /**
     * The dialog and the animation are stopped and the button reset, so the user can slide again.
     */
    @Override
    public void onAddressFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        if (slideButton != null) {
            slideButton.resetIconPosition();
        }
        CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_address_geo_code_fail));
    }

    public void removeView(){
        // Detaches only the panel inflated by attachView, leaving the rest of rootView in place.
        rootView.removeView(arriveView);
    }

    public void attachView(T rootView){
        this.rootView = rootView;
        // Inflated straight into rootView, so arrive_at_rl and top_ll are looked up on the root
        // afterwards.
        LayoutInflater.from(context).inflate(R.layout.refueling_arrive_at, rootView, true);

        arriveView = rootView.findViewById(R.id.arrive_at_rl);
        View mTopView = rootView.findViewById(R.id.top_ll);
        // An empty click listener makes the top area clickable, so taps on it are consumed instead
        // of reaching views underneath.
        mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nothing to do
            }
        });

        // Station Info
        View addressView = arriveView.findViewById(R.id.arrive_at_address_ll);
        addressView.setVisibility(View.GONE);

        TextView stationWayTV = (TextView) arriveView.findViewById(R.id.arrive_at_station_way_tv);
        TextView moneyTV = (TextView) arriveView.findViewById(R.id.arrive_at_station_money_tv);
        TextView typeTV = (TextView) arriveView.findViewById(R.id.arrive_at_station_type_tv);

        stationWayTV.setText(stationWay);
        // Amount rules: empty or the text "null" shows "--", "-1" shows the full-tank text, and
        // anything else is formatted to two decimals.
        if (TextUtils.isEmpty(money) || "null".equals(money)) {
            moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if("-1".equals(money)) {
                moneyTV.setText(context.getString(R.string.oil_money_full));
            } else {
                // If parsing fails, the raw string is kept and shown as is.
                try {
                    money = moneyFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("SelfArriveAtUI", "showOrderCheckInfo: ", e);
                }
                moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }
        typeTV.setText(fuelType);

        // slidebutton
        slideButton = (SlideRightButton) arriveView.findViewById(R.id.arrive_at_station_bt);
        // Padding values are in pixels.
        slideButton.setPadding(20, 20, 20, 20);
        slideButton.setText(context.getString(R.string.car_easy_refueling_execute_arrive_at_slide));
        slideButton.setSlipIcon(R.drawable.car_easy_icon_yh_normal);
        slideButton.setTextColor(R.color.white);
        slideButton.setSlipAble(true);
    }
}
