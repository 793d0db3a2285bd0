/*
 * RecyclerView adapter that turns a list of RentCarListBean into car rows. Each row shows the car
 * number and image, a status label, a text with the mission and waiting-order counts, and a "see
 * calendar" button. The button is blue and opens SchedulingCalendarActivity for that car only when
 * there are waiting orders or the status is USE or RUNNING; otherwise it is grey and does nothing.
 * Row taps are passed to an AdapterView.OnItemClickListener. With hideActions set, the text and
 * the button are hidden.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SchedulingCalendarActivity;

import java.util.List;

public class SCCarNoListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RentCarListBean> carList;

    private String countLabel = "WAIT_START_COUNT";
    /**
     * Called with a null parent and the row position given as both position and id.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    //为true时隐藏提示文字和查看日历按钮
    private boolean hideActions = false;


    /**
     * Rows made by this constructor always show the text and the calendar button.
     */
    public SCCarNoListAdapter(Context context, List<RentCarListBean> carList) {
        this.context = context;
        this.carList = carList;
    }

    public SCCarNoListAdapter(Context context, List<RentCarListBean> carList, boolean hideActions) {
        this.context = context;
        this.carList = carList;
        this.hideActions = hideActions;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCountLabel(String countLabel) {
        this.countLabel = countLabel;
    }

    /**
     * Returns null for a null or empty list; on a non-empty list, an out-of-range position makes
     * List.get throw.
     */
    public RentCarListBean getItem(int position) {
        if (carList != null && !carList.isEmpty()) {
            return carList.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dispatching_selector_car_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder normalHolder = (ViewHolder) holder;
        final RentCarListBean car = getItem(position);
        if (car != null) {
            normalHolder.carNoText.setText(car.getCarNo());
            // The literal text "null" is treated like a missing URL, so the default car icon is
            // set directly.
            if (!TextUtils.isEmpty(car.getImgUrl()) && !"null".equals(car.getImgUrl())) {
                // The same default car icon is used as both the placeholder and the error image.
                com.bumptech.glide.Glide.with(context).load(car.getImgUrl()).placeholder(R.drawable.car_easy_driver_caricon_long).error(R.drawable.car_easy_driver_caricon_long).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(normalHolder.carImage);
            } else {
                normalHolder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
            }

            // Both branches set visibility because holders are reused; setting only one case would
            // carry over the previous row's state.
            if (hideActions) {
                normalHolder.alertText.setVisibility(View.GONE);
                normalHolder.calendarButton.setVisibility(View.GONE);
            } else {
                normalHolder.alertText.setVisibility(View.VISIBLE);
                normalHolder.calendarButton.setVisibility(View.VISIBLE);
            }

            String missionCount = StringDisplayUtil.nullToZero(car.getMissionCount());
            String status = StringDisplayUtil.nullToEmpty(car.getStatus());
            String waitStartTotal = StringDisplayUtil.nullToZero(car.getWaitStartOrderTotal());

            // Integer.valueOf throws NumberFormatException if the total is not an integer.
            // Example: total "0" with status "USE" gives a blue, clickable button; total "0" with
            // any status other than USE or RUNNING gives a grey one.
            if (Integer.valueOf(waitStartTotal) > 0 || ("USE".equals(status) || "RUNNING".equals(status))) {
                normalHolder.calendarButton.setTextColor(context.getResources().getColor(R.color.c5));
                normalHolder.calendarButton.setBackground(context.getResources().getDrawable(R.drawable.dispatching_see_calendar_bg_blue));
                normalHolder.calendarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //查看日历
                        SchedulingCalendarActivity.start(context, car.getCarNo(), car.getCarId(), "", "");
                    }
                });
            } else {
                // Clearing the listener stops a reused row from still opening the previous car's
                // calendar.
                normalHolder.calendarButton.setOnClickListener(null);
                normalHolder.calendarButton.setTextColor(context.getResources().getColor(R.color.c9));
                normalHolder.calendarButton.setBackground(context.getResources().getDrawable(R.drawable.dispatching_see_calendar_bg_grey));
            }

            // The label follows the same USE or RUNNING test that also enables the button.
            if (("USE".equals(status) || "RUNNING".equals(status))) {
                normalHolder.labelText.setVisibility(View.VISIBLE);
            } else {
                normalHolder.labelText.setVisibility(View.GONE);
            }

            // The format string takes missionCount as its first argument and waitStartTotal as its
            // second.
            String str = context.getString(R.string.dispatching_car_status_num, missionCount, waitStartTotal);

            normalHolder.alertText.setText(str);
            // The position is stored in the tag on every bind and read back when the row is
            // clicked, so it follows the row through reuse.
            normalHolder.itemView.setTag(position);
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, index, index);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return carList != null ? carList.size() : 0;
    }

    /**
     * Finds the five child views once for each inflated row; view holds the same object as
     * itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView carImage;
        public AlwaysMarqueeTextView carNoText;
        public TextView labelText;
        public AlwaysMarqueeTextView alertText;
        public TextView calendarButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.carImage = itemView.findViewById(R.id.car_image);
            this.carNoText = itemView.findViewById(R.id.car_no_tv);
            this.alertText = itemView.findViewById(R.id.car_alert_tv);
            this.labelText = itemView.findViewById(R.id.label_tv);
            this.calendarButton = itemView.findViewById(R.id.tv_see_calendar);
        }
    }
}
