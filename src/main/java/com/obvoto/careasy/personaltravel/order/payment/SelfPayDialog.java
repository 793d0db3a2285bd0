/*
 * Shows a bottom dialog for paying a self-drive order. It fills the plate number, rental
 * organization and car image from the order's car object, formats the order fee, and passes the
 * chosen method to PayManager. init runs findViews, bindOrder, setupPayManager and
 * updateWechatState in that order, so the manager exists before the WeChat check. onClick opens
 * the fee detail screen, toggles between IPAY and WECHATPAY, or asks the manager to pay with the
 * selected type.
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
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.BaseDialog;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.order.activity.selfdriver.SelfFeeDetailActivity;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;
import com.obvoto.careasy.personaltravel.order.dialog.pay.PayManager;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarBean;

import java.text.DecimalFormat;

/**
 * 自驾订单支付页面
 */
public class SelfPayDialog extends BaseDialog implements View.OnClickListener, PayManager.PayCallback {
    /**
     * Created in setupPayManager during init; the WeChat check and the pay click both read it.
     */
    private PayManager payManager;
    private Context context;
    private SelfOrderBean orderBean;
    private LinearLayout gotoPayLayout;
    private LinearLayout payLayout;
    private TextView carNoText;
    private TextView rentNameText;
    private ImageView carImage;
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
    private String orderId;
    /**
     * Starts as IPAY and changes only when one of the two method icons is tapped.
     */
    private String payType = "IPAY";
    /**
     * Pattern gives two decimals, e.g. 88.8 becomes 88.80.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Only stores the context and order; init must follow, and the context must be an Activity for
     * getContentWidth.
     */
    public SelfPayDialog(Context context, SelfOrderBean orderBean) {
        super(context, R.layout.personal_travel_self_dialog_pay_fee);
        this.context = context;
        this.orderBean = orderBean;
        setWindowAnimation(R.style.AnimationBottomDialog);
        setWindowGravity(Gravity.BOTTOM);
    }

    public void init() {
        findViews();
        bindOrder();
        setupPayManager();
        updateWechatState();
    }

    private void setupPayManager() {
        // The manager only receives the order here; payment starts when the pay button calls
        // selectPayType.
        payManager = new PayManager(context, this);
        payManager.setOrder(orderBean);

    }

    private void updateWechatState() {
        // Without WeChat installed, the notice is shown and the WeChat icon is disabled, so only
        // IPAY can be chosen.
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


    private void findViews() {
        gotoPayLayout = (LinearLayout) findViewById(R.id.ll_goto_pay);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        carNoText = (TextView) findViewById(R.id.mUnpanyCarNoTv);
        rentNameText = (TextView) findViewById(R.id.mUnPayRentNameTv);
        carImage = findViewById(R.id.mUnPayCarIv);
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

        callDriverLayout.setOnClickListener(this);
        callCustomLayout.setOnClickListener(this);
        feeDetailLayout.setOnClickListener(this);
        gotoPayText.setOnClickListener(this);
        ipayImage.setOnClickListener(this);
        wechatImage.setOnClickListener(this);
        payText.setOnClickListener(this);
    }

    private void bindOrder() {

        // The payment section is shown up front whether or not an order exists.
        gotoPayLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        // A null order gets only the default car image and a dashed price, and orderId stays null.
        if (orderBean == null) {
            carImage.setImageResource(R.drawable.car_easy_fast_car);
            payText.setText(context.getString(R.string.person_travel_pay_sure_price, "--"));
        } else {
            orderId = orderBean.getOrderId();

            // Car fields are filled only when the order carries a car object; without one they
            // keep their layout values, but the fee below is still bound.
            if (orderBean.getOrderCarDTO() != null) {
                SelfCarBean orderCarDTO = orderBean.getOrderCarDTO();
                carNoText.setText(StringDisplayUtil.nullToDash(orderCarDTO.getCarNo()));
                rentNameText.setText(StringDisplayUtil.nullToDash(orderBean.getCarOrganName()));

                String carUrl = orderCarDTO.getImgUrl();
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carUrl))) {
                    Glide.with(context)
                            .load(carUrl)
                            .placeholder(R.drawable.car_easy_fast_car)
                            .error(R.drawable.car_easy_fast_car)
                            .into(carImage);
                } else {
                    carImage.setImageResource(R.drawable.car_easy_fast_car);
                }
            }
            // Any exception in this block, such as a fee that does not parse as a number, sets all
            // three price views to dashes.
            try {
                LogUtils.logError("zns::fee",orderBean.getOrderFee());
                String fee = StringDisplayUtil.nullToEmpty(orderBean.getOrderFee());
                String formatFee = decimalFormat.format(Double.valueOf(fee));
                feeText.setText(StringDisplayUtil.nullToDash(formatFee));
                feeGotoPayText.setText(StringDisplayUtil.nullToDash(formatFee));
                payText.setText(context.getString(R.string.person_travel_pay_sure_price, StringDisplayUtil.nullToDash(formatFee)));
            } catch (Exception e) {
                feeText.setText("--");
                feeGotoPayText.setText("--");
                payText.setText(context.getString(R.string.person_travel_pay_sure_price, "--"));
            }


        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_fee_detail) {
            // The fee detail screen opens only when both the order and its car object exist;
            // otherwise the tap does nothing.
            if (orderBean != null && orderBean.getOrderCarDTO() != null) {

                SelfFeeDetailActivity.start(context, orderBean.getSelfDriveServiceDeploySign(),orderBean.getOrderId(),orderBean.getBillPriceType());
            }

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
            // Hands the selected type to the manager, which carries out the payment.
            payManager.selectPayType(payType);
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
    public void updateWindowSize() {
        // Any call here closes the dialog.
        dismiss();
    }

    @Override
    public void onPayStatus(String payStatus){}

    @Override
    protected int getContentHeight() {
        // Height follows the content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
