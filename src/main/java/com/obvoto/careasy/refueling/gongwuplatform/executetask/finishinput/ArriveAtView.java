/*
 * Shows a refueling-station arrival panel inside a container the caller supplies, and reports
 * arrival to the server once the user completes a slide gesture. attachView must run before
 * setSlideListener, because setSlideListener registers this object on the slide button that
 * attachView looks up. A finished slide shows a looping loading dialog and asks
 * ReverseGeoCodeModel to resolve the station's coordinates. When the address comes back, the
 * arrival is posted, and the outer listener hears onSlipSuccess only if the server answers
 * "success". Cancel and move events pass straight through, and detachView releases the geocoder
 * and removes the panel.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.SlideRightButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.model.ReverseGeoCodeModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 文件描述：自驾用车任务执行，到达加油站</p>
 */
public class ArriveAtView<T extends ViewGroup> extends ViewGroupHolder<T> implements SlideRightButton.SlipFinishListener,
        ReverseGeoCodeModel.ReverseGeoCodeCallback {

    private Context context;
    private T container;
    // 到达加油站view
    private View arriveView;

    private String stationWay;
    private String oilMoney;
    private String stationType;
    private ExeTaskStationBean stationBean;

    private SlideRightButton slideButton;

    /**
     * The outer listener gets cancel and move as they happen, but gets onSlipSuccess only after
     * the server accepts the arrival, not when the gesture ends.
     */
    private SlideRightButton.SlipFinishListener slideListener;

    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    private Dialog loadingDialog;
    private AnimationDrawable gifAnimation;

    public ArriveAtView(Context context, String stationWay, String oilMoney, String stationType, ExeTaskStationBean orderBean) {
        this.context = context;
        this.stationWay = stationWay;
        this.oilMoney = oilMoney;
        this.stationType = stationType;
        this.stationBean = orderBean;
    }

    public void setSlideListener(SlideRightButton.SlipFinishListener listener) {
        this.slideListener = listener;
        // slideButton is null until attachView has run, so calling this first throws a
        // NullPointerException.
        this.slideButton.setSlipFinishListener(this);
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
        // The dialog and animation are built on the first successful slide and reused on later
        // ones; if either is missing, both are built again from a freshly inflated layout.
        if (loadingDialog == null || gifAnimation == null) {
            View view = View.inflate(context, R.layout.car_easy_common_gif_dialog, null);
            loadingDialog = CommonUtils.createLoadingDialog(context, view);
            ImageView gifImg = (ImageView) view.findViewById(R.id.iv_gif);
            gifAnimation = (AnimationDrawable) gifImg.getBackground();
        }
        gifAnimation.start();
        loadingDialog.show();
        // The geocode model is created once and kept so the callback stays registered; it is
        // destroyed after the server reports success or when the view is detached.
        if (geoCodeModel == null) {
            geoCodeModel = new ReverseGeoCodeModel(context);
            geoCodeModel.setCallback(this);
        }
        // The coordinates come from the station bean, not the device position; the answer arrives
        // later through onAddressResolved or onResolveFailed.
        geoCodeModel.requestReverseGeoCode(new LatLng(stationBean.getLat(), stationBean.getLng()));
    }

    private ReverseGeoCodeModel geoCodeModel;


    @Override
    public void onAddressResolved(double latitude, double longitude, String province, String cityDistrict) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (gifAnimation != null) {
            gifAnimation.stop();
        }

        // Applicant name and user id come from the "user_info_car" preferences, and a missing key
        // is sent as an empty string.
        SharedPreferences preferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        String userRealname = preferences.getString("applyUserRealName", "");
        String userid = preferences.getString("userid", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("applyId", stationBean.getOilId());
        params.put("addUserId", userid);
        params.put("addRealName", userRealname);
        // 加油站有地址时优先使用加油站的地址和坐标
        if (!JsonUtils.isNullOrEmpty(stationBean.getAddress())) {
            cityDistrict = stationBean.getAddress();
            latitude = stationBean.getLat();
            longitude = stationBean.getLng();
        }
        // When the station has no address, the geocoded cityDistrict and the resolved coordinates
        // passed to this callback are sent instead.
        params.put("arriveAddress", cityDistrict);
        // Coordinates are sent as decimal strings built by concatenation, so 39.9 becomes "39.9".
        params.put("arriveLongitude", "" + longitude);
        params.put("arriveLatitude", "" + latitude);

        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> response) {
                // The icon is reset on every response before the result is checked, so even a
                // successful arrival returns the button to its start position.
                if (slideButton != null) {
                    slideButton.resetIconPosition();
                }
                String result = null;
                try {
                    // If "result" or "message" is missing, get returns null and toString throws.
                    // The catch then shows a generic data-error toast, and the non-success branch
                    // runs.
                    result = response.get("result").toString();
                    if (!"success".equals(result)) {
                        String msg = response.get("message").toString();
                        CommonUtils.showToast(context, msg);
                    }
                } catch (Exception e) {
                    Log.e("SelfArriveAtUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
                if ("success".equals(result)) {
                    // The geocoder is released only on success, so after a failed request the user
                    // can slide again and reuse the same model.
                    if (geoCodeModel != null) {
                        geoCodeModel.destroy();
                        geoCodeModel = null;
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
        task.execute(ApiUrls.oilCheckArriveOilStationUrl, params);
    }

    /**
     * On failure no request is sent and the button is reset here.
     */
    @Override
    public void onResolveFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (gifAnimation != null) {
            gifAnimation.stop();
        }
        if (slideButton != null) {
            slideButton.resetIconPosition();
        }
        CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_address_geo_code_fail));
    }

    /**
     * Needs attachView to have run, or container is null. Destroying the geocoder first keeps a
     * late geocode callback from posting for a panel that is gone.
     */
    public void detachView() {
        if (geoCodeModel != null) {
            geoCodeModel.destroy();
            geoCodeModel = null;
        }
        container.removeView(arriveView);
    }

    public void attachView(T t) {
        this.container = t;
        // With attachToRoot true, the layout goes straight into the container, so the panel is
        // looked up afterwards by its id.
        LayoutInflater.from(context).inflate(R.layout.refueling_arrive_at, this.container, true);
        arriveView = container.findViewById(R.id.arrive_at_rl);

        View topLl = container.findViewById(R.id.top_ll);
        // The empty click listener makes the top area clickable, so it consumes taps instead of
        // letting them reach views under the panel.
        topLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        View addressView = arriveView.findViewById(R.id.arrive_at_address_ll);
        addressView.setVisibility(View.GONE);

        TextView waySty = (TextView) arriveView.findViewById(R.id.arrive_at_station_way_tv);
        TextView stationMoneyTv = (TextView) arriveView.findViewById(R.id.arrive_at_station_money_tv);
        TextView typeSty = (TextView) arriveView.findViewById(R.id.arrive_at_station_type_tv);

        waySty.setText(stationWay);
        // Empty or literal "null" money shows "--", and "-1" shows the full-tank text. Any other
        // value is formatted to two decimals, so "35" becomes "35.00". Text that cannot be parsed
        // is shown unchanged, because the catch leaves oilMoney as it was.
        if (!TextUtils.isEmpty(oilMoney) && !"null".equals(oilMoney)) {
            if ("-1".equals(oilMoney)) {
                stationMoneyTv.setText(context.getString(R.string.oil_money_full));
            } else {
                try {
                    oilMoney = moneyFormat.format(Double.valueOf(oilMoney));
                } catch (Exception e) {
                    Log.e("SelfArriveAtUI", "showOrderCheckInfo: ", e);
                }
                stationMoneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, oilMoney));
            }
        } else {
            stationMoneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }

        typeSty.setText(stationType);

        slideButton = (SlideRightButton) arriveView.findViewById(R.id.arrive_at_station_bt);
        slideButton.setPadding(20, 20, 20, 20);
        slideButton.setText(context.getString(R.string.car_easy_refueling_execute_arrive_at_slide));
        slideButton.setSlipIcon(R.drawable.car_easy_icon_yh_normal);
        slideButton.setTextColor(R.color.white);
        slideButton.setSlipAble(true);
    }
}
