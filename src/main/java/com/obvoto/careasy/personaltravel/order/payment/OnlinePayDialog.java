/*
 * Shows a bottom dialog for paying a ride-hailing order. It fills the car, driver and fee views
 * from the first car on the order, lets the user pick IPAY or WECHATPAY, and hands that choice to
 * OnlinePayManager. Callers construct the dialog and then call init, which looks up views, binds
 * the order, starts the pay manager with the order, and then enables or disables the WeChat
 * option. Clicks on the seven registered views all go to onClick. orderId, driverPhone,
 * customerPhone and payType are written by bindOrder or onClick and read when later clicks arrive;
 * the manager's onPayFinish callback closes the dialog.
 */
package com.obvoto.careasy.personaltravel.order.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineSendCarBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.presenter.impl.OnlinePayManager;
import com.obvoto.careasy.baselib.view.BaseDialog;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.RadiusImageView;
import com.obvoto.careasy.personaltravel.order.activity.OnlineFeeDetailActivity;

import java.text.DecimalFormat;

/**
 * OnlinePayDialog
 * 网约车支付页面
 */
public class OnlinePayDialog extends BaseDialog implements View.OnClickListener, OnlinePayManager.PayCallback {
    /**
     * Created in setupPayManager during init and null until then, so both updateWechatState and
     * the pay click depend on init having run.
     */
    private OnlinePayManager payManager;
    private Context context;
    private OnlineOrderBean orderBean;
    private LinearLayout gotoPayLayout;
    private LinearLayout payLayout;
    private TextView carInfoText;
    private TextView carColorText;
    private TextView driverText;
    private TextView startText;
    private RadiusImageView carImage;
    private ImageView driverImage;
    private RelativeLayout callDriverLayout;
    private RelativeLayout callCustomLayout;
    private TextView feeText;
    private RelativeLayout feeDetailLayout;
    private TextView gotoPayText;
    private TextView feeGotoPayText;
    private ImageView ipayImage;
    private ImageView wechatImage;
    private TextView payText;
    private TextView wechatAlertText;
    /**
     * Set from the order in bindOrder and again in showPayLayout; it stays null when the order is
     * null and is passed on unchanged to the fee detail screen.
     */
    private String orderId;
    /**
     * Filled by bindOrder; driverPhone stays null when the order has no cars, and onClick passes
     * both numbers through nullToEmpty before dialing.
     */
    private String driverPhone;
    private String customerPhone;
    /**
     * Method code handed to the pay manager; it starts as IPAY and changes only when one of the
     * two method icons is tapped.
     */
    private String payType = "IPAY";
    /**
     * Pattern gives two decimals, e.g. 12.5 becomes 12.50 and 3 becomes 3.00.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Only stores the context and order; views are looked up later, so init must be called before
     * use, and the context must be an Activity for getContentWidth.
     */
    public OnlinePayDialog(Context context, OnlineOrderBean orderBean) {
        super(context, R.layout.car_easy_online_travel_dialog_pay_fee);
        this.context = context;
        this.orderBean = orderBean;
        setWindowAnimation(R.style.AnimationBottomDialog);
        setWindowGravity(Gravity.BOTTOM);
    }

    /**
     * Order matters: findViews fills the view fields the later steps read, and setupPayManager
     * must run before updateWechatState because that step queries payManager.
     */
    public void init() {
        findViews();
        bindOrder();
        setupPayManager();
        updateWechatState();
    }

    private void setupPayManager() {
        payManager = new OnlinePayManager(context, this);
        payManager.start(orderBean);
    }

    private void updateWechatState() {
        // Without WeChat installed, the notice is shown and the WeChat icon cannot be tapped, so
        // payType cannot become WECHATPAY.
        if (!payManager.isWechatInstalled()) {
            wechatAlertText.setVisibility(View.VISIBLE);
            wechatImage.setClickable(false);
            wechatImage.setEnabled(false);
        } else {
            wechatAlertText.setVisibility(View.GONE);
            wechatImage.setClickable(true);
            wechatImage.setEnabled(true);
        }
    }
    // 切换到 支付页面
    public void showPayLayout(){
        // Does nothing before init has looked up the views; otherwise it swaps the sections and
        // refreshes orderId from the order.
        if (gotoPayLayout != null && payLayout != null) {
            gotoPayLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
            if (orderBean != null) {
                orderId = orderBean.getOrderId();
            }
        }
    }

    private void findViews(){
        gotoPayLayout = (LinearLayout) findViewById(R.id.ll_goto_pay);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        carInfoText = (TextView) findViewById(R.id.tv_car_info);
        carColorText = (TextView) findViewById(R.id.tv_car_color);
        driverText = (TextView) findViewById(R.id.tv_driver);
        startText = (TextView) findViewById(R.id.tv_start);
        carImage = (RadiusImageView)findViewById(R.id.iv_car);
        driverImage = findViewById(R.id.iv_driver);
        callDriverLayout = findViewById(R.id.rl_call_driver);
        callCustomLayout = findViewById(R.id.rl_call_custom);
        feeText = findViewById(R.id.tv_fee);
        feeDetailLayout = findViewById(R.id.rl_fee_detail);
        gotoPayText = findViewById(R.id.goto_pay);
        feeGotoPayText = findViewById(R.id.tv_fee_goto_pay);
        ipayImage = findViewById(R.id.iv_ipay);
        wechatImage = findViewById(R.id.iv_wechat);
        payText = findViewById(R.id.pay);
        wechatAlertText = findViewById(R.id.wechat_alert);

        // Each listener routes to onClick, which tells the views apart by their id.
        callDriverLayout.setOnClickListener(this);
        callCustomLayout.setOnClickListener(this);
        feeDetailLayout.setOnClickListener(this);
        gotoPayText.setOnClickListener(this);
        ipayImage.setOnClickListener(this);
        wechatImage.setOnClickListener(this);
        payText.setOnClickListener(this);
    }

    private void bindOrder() {
        // The payment section is shown up front in every case, before any order data is checked.
        gotoPayLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        // A null order gets only the default round driver photo, the default car image and a
        // dashed price; the other text views keep their layout values.
        if (orderBean == null) {
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new BitmapTransformation[]{new CircleTransform(context)})
                    .into(driverImage);
            carImage.setImageResource(R.drawable.car_easy_fast_car);
            payText.setText(context.getString(R.string.person_travel_pay_sure_price, "--"));
        } else {
            orderId = orderBean.getOrderId();
            // With no cars, the fee views show dashes and only the customer service number is
            // kept; the early return skips all car, driver and driver phone binding.
            if (orderBean.getOrderCarList() == null || orderBean.getOrderCarList().size() == 0) {
                feeText.setText("--");
                feeGotoPayText.setText("--");
                payText.setText(context.getString(R.string.person_travel_pay_sure_price, "--"));
                customerPhone = StringDisplayUtil.nullToEmpty(orderBean.getCustomerServicePhone());
                return;
            }
            // Only the first car in the list is displayed.
            OnlineSendCarBean sendCar = orderBean.getOrderCarList().get(0);
            carInfoText.setText(StringDisplayUtil.nullToDash(sendCar.getCarNo()));
            String carColor = sendCar.getCarColor();
            String carBrand = sendCar.getCarBrand();
            String carModel = sendCar.getCarModel();
            // A separator goes in only when a color exists and brand or model does too; e.g. color
            // White, brand A, model B gives White, the dot string, then AB, while a missing color
            // gives just AB.
            if (JsonUtils.isEmpty(carColor) ||
                    (JsonUtils.isEmpty(carBrand) && JsonUtils.isEmpty(carModel))) {
                carColorText.setText(StringDisplayUtil.nullToEmpty(carColor) + StringDisplayUtil.nullToEmpty(carBrand) + StringDisplayUtil.nullToEmpty(carModel));
            } else {
                carColorText.setText(carColor + context.getString(R.string.dot) +
                        StringDisplayUtil.nullToEmpty(carBrand) + StringDisplayUtil.nullToEmpty(carModel));
            }
            driverText.setText(StringDisplayUtil.nullToDash(sendCar.getDriverUserRealName()));
            startText.setText(StringDisplayUtil.nullToDash(sendCar.getDriverUserScore()));

            String carUrl = sendCar.getCarImg();
            // The car image loads from its URL, using the default car drawable as placeholder and
            // on error; an empty URL sets that drawable directly.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carUrl))){
                Glide.with(context)
                        .load(carUrl)
                        .placeholder(R.drawable.car_easy_fast_car)
                        .error(R.drawable.car_easy_fast_car)
                        .into(carImage);
            }else {
                carImage.setImageResource(R.drawable.car_easy_fast_car);
            }
            String imgUrl = sendCar.getDriverImg();
            // Both branches crop the driver photo into a circle, so a missing URL still shows the
            // default photo in the same round form.
            if (!JsonUtils.isEmpty(imgUrl)) {
                Glide.with(context)
                        .load(imgUrl)
                        .placeholder(R.drawable.car_easy_driving_driver_photo)
                        .error(R.drawable.car_easy_driving_driver_photo)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .transform(new BitmapTransformation[]{new CircleTransform(context)})
                        .into(driverImage);

            } else {
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .transform(new BitmapTransformation[]{new CircleTransform(context)})
                        .into(driverImage);
            }

            String fee = StringDisplayUtil.nullToEmpty(sendCar.getOrderCarFee());
            // Text that does not parse as a number throws here; the exception is swallowed and the
            // unformatted text is shown instead. A parseable value such as 25 becomes 25.00.
            try {
                fee = decimalFormat.format(Double.valueOf(fee));
            }catch (Exception e){
            }
            feeText.setText(StringDisplayUtil.nullToDash(fee));
            feeGotoPayText.setText(StringDisplayUtil.nullToDash(fee));
            // The same fee fills the amount label, the go-to-pay label and the pay button's price
            // string.
            payText.setText(context.getString(R.string.person_travel_pay_sure_price,StringDisplayUtil.nullToDash(fee)));
            driverPhone = StringDisplayUtil.nullToEmpty(sendCar.getDriverUserPhone());
            customerPhone = StringDisplayUtil.nullToEmpty(orderBean.getCustomerServicePhone());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the seven ids registered in findViews reach this dispatch.
        int id = v.getId();
        if (id == R.id.rl_call_driver) {
            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(driverPhone), context);
        } else if (id == R.id.rl_call_custom) {
            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(customerPhone),context);
        } else if (id == R.id.rl_fee_detail) {
            OnlineFeeDetailActivity.start(context,orderId);
        } else if (id == R.id.goto_pay) {
            gotoPayLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_ipay) {
            // The two icons act as a radio pair: choosing one swaps both images and records the
            // matching payType.
            ipayImage.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            wechatImage.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            payType = "IPAY";
        } else if (id == R.id.iv_wechat) {
            wechatImage.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ipayImage.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            payType = "WECHATPAY";
        } else if (id == R.id.pay) {
            // Passes the current payType to the manager; the outcome comes back later through
            // onPayFinish or onPayStatus.
            payManager.startPay(payType);
        }
    }

    @Override
    protected int getContentWidth() {
        // Uses the full screen width of the hosting Activity; a context that is not an Activity
        // fails this cast.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void onPayFinish() {
        // Closes the dialog once the manager reports that the payment flow has finished.
        dismiss();
    }

    /**
     * Status updates from the manager are ignored here.
     */
    @Override
    public void onPayStatus(String payStatus) {
    }

    @Override
    protected int getContentHeight() {
        // Height follows the content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
