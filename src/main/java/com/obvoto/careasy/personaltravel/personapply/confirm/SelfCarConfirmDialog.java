/*
 * Shows a centred confirmation dialog for a self-drive car request, filled from a SelfCarBean. The
 * constructor binds the views and click handlers in init and then fills the car fields in
 * showCarDetails. The cancel and confirm buttons only forward to a ConfirmCallback given through
 * setListener. Width comes from the screen width minus 30 px.
 */
package com.obvoto.careasy.personaltravel.personapply.confirm;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarBean;
import com.obvoto.careasy.personaltravel.personapply.view.BatteryView;

/**
 * 自驾申请确认dialog
 */

public class SelfCarConfirmDialog extends ContentDialog {

    private TextView cancelTv;
    private TextView confirmTv;
    private BatteryView batteryView;
    private TextView carNumTv;
    private TextView carNameTv;
    private TextView carSeatTv;
    private TextView carColorTv;
    private ImageView carLogoIv;
    private View batteryRow;

    /**
     * When null, showCarDetails returns early and the views keep their layout defaults.
     */
    private SelfCarBean carBean;

    /**
     * Read at click time, so it can be set after construction; clicks before it is set do nothing.
     */
    private ConfirmCallback listener;

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        // On a 1080 px wide screen this gives 1050 px. The cast requires the dialog to be built
        // with an Activity context.
        return dm.widthPixels - 30;
    }

    public SelfCarConfirmDialog(Context context, SelfCarBean carBean) {
        super(context, R.layout.personal_travel_self_order_confirm);
        // Kept here because getContentWidth and showCarDetails read context when they run.
        this.context = context;
        this.carBean = carBean;
        init();
        setWindowAnimation(R.style.AnimationMiddleShowsDialog);
        // 居中显示dialog
        setWindowGravity(Gravity.CENTER);
        // This needs the views bound by init first.
        showCarDetails();
    }

    private void init() {
        cancelTv = (TextView) findViewById(R.id.mCancelTv);
        confirmTv = (TextView) findViewById(R.id.mConfirmTv);
        batteryView = (BatteryView) findViewById(R.id.mBatterView);
        carSeatTv = (TextView) findViewById(R.id.mCarSeatTv);
        carColorTv = (TextView) findViewById(R.id.mCarColorTv);
        carNumTv = (TextView) findViewById(R.id.mCarNum);
        carNameTv = (TextView) findViewById(R.id.mCarName);
        batteryRow = findViewById(R.id.mBatteryRl);
        carLogoIv = (ImageView) findViewById(R.id.mCarLogoIconIv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    private void showCarDetails() {
        if (carBean == null) {
            return;
        }
        Glide.with(context).
                load(carBean.getImgUrl()).into(carLogoIv);
        // Each value goes through nullToEmpty, so it can be passed to String.format and used as
        // the highlight keyword.
        String carNameHighlight = StringDisplayUtil.nullToEmpty(carBean.getCarTypeName());
        // The "座" suffix is added before nullToEmpty, so the text always ends with it, for example
        // seat count 5 gives "5座".
        String seatNumHighlight = StringDisplayUtil.nullToEmpty(carBean.getSeatNum() + "座");
        String colorHighlight = StringDisplayUtil.nullToEmpty(carBean.getColor());
        String carnumHighlight = StringDisplayUtil.nullToEmpty(carBean.getCarNo());
        // The battery row is shown only for battery-powered cars.
        if (carBean.ismIsBatteryPowerCar()) {
            // Here the suffix is added after the null check, so a mileage of 300 reads "300KM".
            String EnduranceMileageHighlight = StringDisplayUtil.nullToEmpty(carBean.getEnduranceMileage()) + "KM";
            batteryView.setmBatteryEngeryText(EnduranceMileageHighlight);
            try {
                // Integer division turns the percentage into a tenth-scale level: "87" gives 8. A
                // value that fails to parse leaves the progress as it was, but the row is still
                // shown.
                batteryView.setBatteryProgress(Integer.parseInt(carBean.getPowerPercent()) / 10);
            } catch (Exception e) {
                // ignore
            }
            batteryRow.setVisibility(View.VISIBLE);
        } else {
            // 隐藏百分比
            batteryRow.setVisibility(View.GONE);
        }
        // Each of these four lines fills its string resource with the value, then colours that
        // same value with c7 inside the formatted text.
        carNameTv.setText(KeywordHighlighter.highlight(
                String.format(CommonUtils.getString(context,
                        R.string.personal_travel_self_carname), carNameHighlight),
                carNameHighlight,
                context.getResources().getColor(R.color.c7)));
        carSeatTv.setText(KeywordHighlighter.highlight(
                String.format(CommonUtils.getString(context,
                        R.string.personal_travel_self_seat_info), seatNumHighlight),
                seatNumHighlight,
                context.getResources().getColor(R.color.c7)));
        carColorTv.setText(KeywordHighlighter.highlight(
                String.format(CommonUtils.getString(context,
                        R.string.personal_travel_self_carcolor_info), colorHighlight),
                colorHighlight,
                context.getResources().getColor(R.color.c7)));
        carNumTv.setText(KeywordHighlighter.highlight(
                String.format(CommonUtils.getString(context,
                        R.string.personal_travel_self_carnum_info), carnumHighlight),
                carnumHighlight,
                context.getResources().getColor(R.color.c7)));
    }

    /**
     * The dialog's click handlers do nothing but call these methods, so the implementer decides
     * what happens next, including closing the dialog.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
