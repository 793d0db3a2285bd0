/*
 * Bottom-anchored dialog that shows one stay point from a track: its begin and end time, its
 * latitude and longitude rounded to two decimals, and the stay duration. The constructor inflates
 * the layout through ContentDialog, binds the text views, then fills them from the given
 * GpsListBean. show lifts the window slightly before displaying it.
 */
package com.obvoto.careasy.cartrack.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.cartrack.bean.CarTrackBean;

import java.math.BigDecimal;

/**
 * 用于显示车辆定位信息
 */

public class StopInfoDialog extends ContentDialog {

    private TextView startTimeView;
    private TextView endTimeView;
    private TextView latitudeView;
    private TextView longitudeView;
    private TextView stopTimeView;
    private CarTrackBean.GpsListBean gpsBean;


    @Override
    protected int getContentWidth() {
        // The result is the screen width minus 30 pixels. The cast requires the dialog's context
        // to be an Activity; otherwise a ClassCastException is thrown.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels - 30;
    }

    public StopInfoDialog(Context context, CarTrackBean.GpsListBean gpsListBean) {
        super(context, R.layout.cartrack_car_easy_track_stop_info);
        this.context = context;
        this.gpsBean = gpsListBean;
        // init must run before updateWindowSize, because that method writes into the views init
        // binds.
        init();
        setWindowAnimation(R.style.AnimationMiddleShowsDialog);
        setWindowGravity(Gravity.BOTTOM);
        updateWindowSize();
    }

    private void init() {
        startTimeView = (TextView) findViewById(R.id.startTimeTv);
        endTimeView = (TextView) findViewById(R.id.endTimeTv);
        latitudeView = (TextView) findViewById(R.id.mLatTv);
        longitudeView = (TextView) findViewById(R.id.mLonTv);
        stopTimeView = (TextView) findViewById(R.id.stopTimeTv);
    }

    /**
     * Despite its name, this only fills the text views. With a null bean they keep the layout's
     * text.
     */
    private void updateWindowSize() {
        if (gpsBean != null) {
            startTimeView.setText(StringDisplayUtil.nullToDash(gpsBean.getBeginTime()));
            endTimeView.setText(StringDisplayUtil.nullToDash(gpsBean.getEndTime()));
            try {
                if (JsonUtils.isEmpty(gpsBean.getLatitude())) {
                    latitudeView.setText(StringDisplayUtil.nullToDash(gpsBean.getLatitude()));
                } else {
                    // Parses the latitude and rounds it half up to two decimals; for example,
                    // "31.23456" becomes 31.23. A value that does not parse jumps to the catch,
                    // which shows both raw strings and overwrites a latitude already rounded.
                    BigDecimal b = new BigDecimal(Double.parseDouble(gpsBean.getLatitude()));
                    latitudeView.setText(StringDisplayUtil.nullToDash("" + b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                }

                if (JsonUtils.isEmpty(gpsBean.getLongitude())) {
                    longitudeView.setText(StringDisplayUtil.nullToDash(gpsBean.getLongitude()));
                } else {
                    BigDecimal b = new BigDecimal(Double.parseDouble(gpsBean.getLongitude()));
                    longitudeView.setText(StringDisplayUtil.nullToDash("" + b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                }
            } catch (Exception e) {
                latitudeView.setText(StringDisplayUtil.nullToDash(gpsBean.getLatitude()));
                longitudeView.setText(StringDisplayUtil.nullToDash(gpsBean.getLongitude()));
            }
            try {
                // The duration must parse as an int before DateUtils.formatDuration formats it. A
                // null or non-numeric value leaves stopTimeView unchanged.
                stopTimeView.setText(StringDisplayUtil.nullToDash(DateUtils.formatDuration(context, Integer.parseInt(gpsBean.getDurationTime()))));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void show() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With the BOTTOM gravity set in the constructor, y is the offset in pixels up from the
        // bottom edge. It is applied here, before super.show.
        lp.y = 24;
        getWindow().setAttributes(lp);// 设置窗口位置
        super.show();
    }

}
