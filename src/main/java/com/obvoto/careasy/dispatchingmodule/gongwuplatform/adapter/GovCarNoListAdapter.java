/*
 * Feeds a RecyclerView with one row per StartCarListBean, showing the car number, its picture, a
 * line of counts and, when enabled, power details. The list reference is stored as given, not
 * copied. setCacheParams should be called before rows bind, because the cache key decides whether
 * CarPowerUtils fills the energy views and the extra map is handed straight to it. Row taps go to
 * an optional AdapterView-style listener.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.content.Context;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.CarPowerUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.List;
import java.util.Map;

/**
 * 可发车列表 adapter
 */
public class GovCarNoListAdapter extends RecyclerView.Adapter {

    /**
     * Passed unchanged to CarPowerUtils.showStartCarPower; stays null if setCacheParams is never
     * called.
     */
    private Map<String, Object> extraParams;
    private String waitStartCountKey = "WAIT_START_COUNT";

    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * One helper instance per adapter, shared by every bound row.
     */
    private CarPowerUtils carInfoHelper = new CarPowerUtils();

    private List<StartCarListBean> carList;
    private Context context;
    /**
     * Checked through JsonUtils.parseBoolean on each bind to decide whether the power views are
     * filled.
     */
    private String cacheKey;

    public GovCarNoListAdapter(Context context, List<StartCarListBean> carList) {
        this.context = context;
        this.carList = carList;
    }

    public void setCacheParams(String cacheKey, Map<String, Object> extraParams) {
        this.cacheKey = cacheKey;
        this.extraParams = extraParams;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setWaitStartCountKey(String key) {
        this.waitStartCountKey = key;
    }

    /**
     * Returns null for a null or empty list so that onBindViewHolder skips binding; otherwise
     * List.get throws for a position outside 0..size-1.
     */
    public StartCarListBean getItem(int position) {
        if (carList == null || carList.isEmpty()) return null;
        return carList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dispatching_selector_car_with_power_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ViewHolder holder = (ViewHolder) h;
        final StartCarListBean listBean = getItem(position);
        if (listBean != null) {
            // Power details are drawn only when the lookup for cacheKey returns true.
            if (JsonUtils.parseBoolean(cacheKey, "")) {
                carInfoHelper.showStartCarPower(context, holder.energyLayout, holder.batteryGrid, holder.mileageText, listBean, extraParams);
            }
            holder.carNoText.setText(listBean.getCarNo());
            // The literal text "null" is treated like an empty URL, so such cars use the default
            // drawable instead of attempting a load.
            if (!TextUtils.isEmpty(listBean.getImg()) && !"null".equals(listBean.getImg())) {
                com.bumptech.glide.Glide.with(context).load(listBean.getImg())
                        .placeholder(R.drawable.car_easy_driver_caricon_long)
                        .error(R.drawable.car_easy_driver_caricon_long)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.carImage);
            } else {
                // Setting the drawable explicitly matters because a recycled holder would
                // otherwise keep the previous row's picture.
                holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
            }
            // Counts default through nullToZero and the status through nullToEmpty, so the string
            // comparisons and concatenation below never meet null.
            String callCount = StringDisplayUtil.nullToZero(listBean.getMissionCount());
            String currentStatus = StringDisplayUtil.nullToEmpty(listBean.getStatus());
            String waitStartCount = StringDisplayUtil.nullToZero(listBean.getWaitOrderCount());
            String showText;
            // USE and RUNNING append a third segment; e.g. with status RUNNING and counts coming
            // out as "3" and "1" the text is outCarNum, 3, ci, then carstatusfordiaodu4, 1, tiao,
            // then driver_working_state, with the three segments joined by commas.
            if ("USE".equals(currentStatus) || "RUNNING".equals(currentStatus)) {
                showText = context.getResources().getString(R.string.outCarNum) + callCount + context.getResources().getString(R.string.ci)
                        + "," + context.getResources().getString(R.string.carstatusfordiaodu4) + waitStartCount + context.getResources().getString(com.obvoto.careasy.baselib.R.string.tiao)
                        + "," + context.getResources().getString(R.string.driver_working_state);
            } else {
                showText = context.getResources().getString(R.string.outCarNum) + callCount + context.getResources().getString(R.string.ci) + ","
                        + context.getResources().getString(R.string.carstatusfordiaodu4) + waitStartCount + context.getResources().getString(com.obvoto.careasy.baselib.R.string.tiao);
            }
            holder.alertText.setText(showText);
            holder.alertText.setVisibility(View.VISIBLE);
            // The tag carries the position from this bind, and the click handler reads it back
            // from the clicked view.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    if (itemClickListener != null) {
                        // The listener receives a null parent view and the position as both the
                        // position and the id.
                        itemClickListener.onItemClick(null, v, i, i);
                    }
                }
            });
            if (null != carList && !carList.isEmpty()) {
                // Only the last row hides its divider, e.g. with 3 cars only position 2; INVISIBLE
                // keeps its space, and the else branch restores the divider on recycled holders.
                if (position == carList.size() - 1) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != carList ? carList.size() : 0;
    }

    /**
     * Looks up the row's child views once per inflation so each bind can reuse them without
     * further findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView carImage;
        public AlwaysMarqueeTextView carNoText;
        public AlwaysMarqueeTextView alertText;
        public LinearLayout energyLayout;
        public NoScrollGridView batteryGrid;
        public TextView mileageText;
        public View divider;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.carImage = (ImageView) view.findViewById(R.id.car_image);
            this.carNoText = (AlwaysMarqueeTextView) view.findViewById(R.id.car_no_tv);
            this.alertText = (AlwaysMarqueeTextView) view.findViewById(R.id.car_alert_tv);
            this.energyLayout = (LinearLayout) view.findViewById(R.id.ll_energy);
            this.batteryGrid = (NoScrollGridView) view.findViewById(R.id.gv_battery);
            this.mileageText = (TextView) view.findViewById(R.id.tv_car_mile);
            this.divider = view.findViewById(R.id.divide);
        }
    }
}
