/*
 * Binds a list of rental cars into RecyclerView rows that show the plate, photo, optional energy
 * and mileage data, a mission/waiting-order summary, an in-use label and a schedule button. Each
 * row's state comes from one RentCarListBean, which getCar fetches by position. setCacheParams
 * must be called before binding for the energy section to show, because cacheKey decides whether
 * CarPowerUtils is asked to fill it. Row taps go to an AdapterView.OnItemClickListener, and the
 * schedule button opens SchedulingCalendarActivity for that car.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CarPowerUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SchedulingCalendarActivity;

import java.util.List;
import java.util.Map;

/**
 * Because rows are recycled, every visual state set in onBindViewHolder is written in both
 * branches of each condition, so a reused row never keeps the previous car's colours, listeners or
 * visibility.
 */
public class CarNoListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The same list instance passed in by the caller is used for both counting and lookup, so
     * changes the caller makes to it take effect after the next notify call.
     */
    private List<RentCarListBean> cars;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * One CarPowerUtils instance is shared by all rows and is only used when the cache flag in
     * cacheKey is set.
     */
    private CarPowerUtils energyHelper = new CarPowerUtils();
    //选车主动请求电量参数
    private String cacheKey;
    /**
     * Passed unchanged to CarPowerUtils.showRentCarPower together with the car and the row's
     * energy views.
     */
    private Map<String,Object> cacheExtras;

    //正在进行的该等待车辆开始数
    private String waitStartCountKey = "WAIT_START_COUNT";

    public CarNoListAdapter(Context context, List<RentCarListBean> cars) {
        this.context = context;
        this.cars = cars;
    }
    /**
     * Set both values before the list is bound; if cacheKey is left null, energy display depends
     * on how JsonUtils.parseBoolean treats null.
     */
    public void setCacheParams(String cacheKey,Map<String,Object> cacheExtras){
        this.cacheKey = cacheKey;
        this.cacheExtras = cacheExtras;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the default key WAIT_START_COUNT held by this adapter.
     */
    public void setWaitStartCountKey(String waitStartCountKey) {
        this.waitStartCountKey = waitStartCountKey;
    }

    /**
     * Returns null for a null or empty list; for a non-empty list an out-of-range position throws
     * IndexOutOfBoundsException, as List.get does.
     */
    public RentCarListBean getCar(int position) {
        if (cars != null && !cars.isEmpty()) {
            return cars.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dispatching_selector_car_rent_wiht_power_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one recycled row; nothing is written when getCar returns null, so such a row keeps
     * whatever the previous binding left in it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RentCarListBean car = getCar(position);
        if (car != null) {
            // Energy, battery grid and mileage views are filled by CarPowerUtils only when
            // JsonUtils.parseBoolean returns true for cacheKey; otherwise those views are left as
            // inflated or as last bound.
            if(JsonUtils.parseBoolean(cacheKey,"")){
                energyHelper.showRentCarPower(context,viewHolder.energyLayout,viewHolder.batteryGrid,viewHolder.carMileTv,car,cacheExtras);
            }
            viewHolder.carNoTv.setText(car.getCarNo());
            // A blank URL or the literal text "null" skips Glide and shows the default car icon
            // directly; otherwise the same icon is the placeholder and the error image.
            if (!TextUtils.isEmpty(car.getImgUrl()) && !"null".equals(car.getImgUrl())) {
                com.bumptech.glide.Glide.with(context).load(car.getImgUrl())
                        .placeholder(R.drawable.car_easy_driver_caricon_long)
                        .error(R.drawable.car_easy_driver_caricon_long)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(viewHolder.carImage);
            } else {
                viewHolder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
            }

            viewHolder.seeCalendarTv.setVisibility(View.VISIBLE);
            String singleCount = StringDisplayUtil.nullToZero(car.getMissionCount());
            String status = StringDisplayUtil.nullToEmpty(car.getStatus());
            final String waitStartCount = StringDisplayUtil.nullToZero(car.getWaitStartOrderTotal());

            // The waiting count must parse as an integer, or Integer.valueOf throws
            // NumberFormatException. For example, count 0 with status IDLE gives a grey,
            // unclickable button, while count 2, or status USE or RUNNING, gives the blue,
            // clickable one.
            if (Integer.valueOf(waitStartCount) <= 0 && !"USE".equals(status) && !"RUNNING".equals(status)) {
                // Clearing the listener stops a recycled row from still opening the calendar of
                // the car it showed before.
                viewHolder.seeCalendarTv.setOnClickListener(null);
                viewHolder.seeCalendarTv.setTextColor(context.getResources().getColor(R.color.c9));
                GradientDrawable drawable = DrawableUtil.createStrokedBackground
                        (1, context.getResources().getColor(R.color.searchBg), DensityUtils.dp2px(context, 100f),
                                0, context.getResources().getColor(R.color.searchBg));
                viewHolder.seeCalendarTv.setBackgroundDrawable(drawable);
            } else {
                viewHolder.seeCalendarTv.setTextColor(context.getResources().getColor(R.color.c5));
                GradientDrawable drawable = DrawableUtil.createStrokedBackground
                        (1, context.getResources().getColor(R.color.color_ecf4ff), DensityUtils.dp2px(context, 100f),
                                0, context.getResources().getColor(R.color.color_ecf4ff));
                viewHolder.seeCalendarTv.setBackgroundDrawable(drawable);
                viewHolder.seeCalendarTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // car is final and captured, so the click opens the schedule of the car
                        // bound at that moment, with empty strings for the last two arguments.
                        SchedulingCalendarActivity.start(context,
                                car.getCarNo(), car.getCarId(), "", "");
                    }
                });
            }

            // The label follows the same USE or RUNNING test that enables the calendar button.
            if ("USE".equals(status) || "RUNNING".equals(status)) {
                viewHolder.labelTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.labelTv.setVisibility(View.GONE);
            }

            // The string resource is formatted with the mission count first and the waiting count
            // second.
            String alert = context.getString(R.string.dispatching_car_status_num, singleCount, waitStartCount);
            viewHolder.carAlertTv.setText(alert);
            viewHolder.carAlertTv.setVisibility(View.VISIBLE);

            // The position is stored on the row so the shared listener below reads the position of
            // the latest binding, not a stale one.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    if (itemClickListener != null) {
                        // There is no AdapterView here, so the parent argument is null and the
                        // position is passed as both position and id.
                        itemClickListener.onItemClick(null, view, position, position);
                    }
                }
            });

            // The divider is hidden only on the last row, and shown again on others because a
            // recycled last row would otherwise keep it hidden.
            if(cars != null && !cars.isEmpty()){
                //hide the divider under the last item
                if (position == cars.size() - 1) {
                    viewHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return cars != null ? cars.size() : 0;
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView carImage;
        public AlwaysMarqueeTextView carNoTv;
        public AlwaysMarqueeTextView carAlertTv;
        public TextView labelTv;
        public TextView seeCalendarTv;
        //能源
        public LinearLayout energyLayout;
        public NoScrollGridView batteryGrid;
        public TextView carMileTv;
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            carImage = itemView.findViewById(R.id.car_image);
            carNoTv = itemView.findViewById(R.id.car_no_tv);
            carAlertTv = itemView.findViewById(R.id.car_alert_tv);
            labelTv = itemView.findViewById(R.id.label_tv);
            seeCalendarTv = itemView.findViewById(R.id.tv_see_calendar);
            //能源
            energyLayout = (LinearLayout) itemView.findViewById(R.id.ll_energy);
            batteryGrid = (NoScrollGridView) itemView.findViewById(R.id.gv_battery);
            carMileTv = (TextView) itemView.findViewById(R.id.tv_car_mile);
            divider = itemView.findViewById(R.id.divide);
        }
    }
}
