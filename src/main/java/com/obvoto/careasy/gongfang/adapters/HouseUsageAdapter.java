/*
 * Shows a usage breakdown where each row has a name, an amount, a percentage of a shared total and
 * a progress bar, and tapping a row opens the matching house list screen. Elements are either
 * UnitChartBeans, grouped by room type, or UnitUseItem, grouped by use status; bindItem dispatches
 * on the runtime type. The constructor fixes the denominator, the type that chooses between
 * counting rooms and summing build area, and the ids passed on to the launched screens. Room-type
 * rows also send the whole item list as JSON so the next screen receives every room type.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.activities.GongFangOfficeHouseListActivity;
import com.obvoto.careasy.gongfang.activities.GongFangServiceHouseListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardAllocatedOfficeListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardAuctionedOfficeListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardConversionPurposedOfficeListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardHandledOfficeListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardIdleOfficeListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardOfficeHouseApplyingOfficeListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardRemovedOfficeListActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardRentedOfficeListActivity;
import com.obvoto.careasy.gongfang.beans.UnitChartBeans;
import com.obvoto.careasy.gongfang.beans.summary.UnitUseItem;

import java.text.DecimalFormat;
import java.util.List;

public class HouseUsageAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    /**
     * Denominator for every row's percentage, in the same unit that type selects.
     */
    private double total;
    /**
     * Exactly SUM selects room counts; any other value, null included, selects build area.
     */
    private String type;
    private String courtyardId;
    private String organId;
    public HouseUsageAdapter(Context context, List<T> items, double total, String type, String courtyardId, String organId) {
        this.context = context;
        this.items = items;
        this.total = total;
        this.type = type;
        this.courtyardId = courtyardId;
        this.organId = organId;
    }
    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsageViewHolder holder;
        if (null == convertView) {
            holder = new UsageViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.gongfang_unit_preview_item, parent, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.gongfang_unit_review_house_list_layout);
            holder.areaText = (TextView) convertView.findViewById(R.id.gongfang_house_use_ratio2);
            holder.ratioText = (TextView) convertView.findViewById(R.id.gongfang_house_use_ratio);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.nameText = (TextView) convertView.findViewById(R.id.gongfang_house_name);
            convertView.setTag(holder);
        } else {
            holder = (UsageViewHolder) convertView.getTag();
        }
        // type and courtyardId come from the fields, so every row uses the values fixed at
        // construction.
        bindItem(holder, position, type, courtyardId);
        return convertView;
    }

    private void bindItem(UsageViewHolder holder, int position, String type, String courtyardId) {
        // getCount is already zero for a null or empty list, so this guard only matters on a
        // direct call.
        if (null == items || items.size() <= 0) {
            return;
        }
        if(items.get(position) instanceof UnitChartBeans) {
            final UnitChartBeans chart = (UnitChartBeans) items.get(position);
            if (null != chart) {
                bindChart(holder, chart);
            }
        } else if(items.get(position) instanceof UnitUseItem) {
            final UnitUseItem unitUseItem = (UnitUseItem) items.get(position);
            if(null != unitUseItem) {
                bindYardItem(holder, unitUseItem);
            }
        }
    }

    private void bindChart(UsageViewHolder holder, final UnitChartBeans chart) {
        // With type SUM, 3 rooms and a total of 8, ratio is 37.5, the label reads 37.5% and the
        // bar is set to 37 because the int cast truncates.
        double ratio = 0.0d;
        DecimalFormat decFormat = new DecimalFormat("0.0");
        String ratioText = "";
        holder.progressBar.setProgress(0);
        if("SUM".equals(type)) {
            ratio = Double.valueOf(1.0d * chart.getRoomNum() / total) * 100d;
            ratioText = decFormat.format(ratio);
            // A share under 0.05 formats as 0.0 and is shown as plain 0; for example 1 room of
            // 1000 gives 0.1 and keeps its decimal, while 1 of 5000 gives 0.02 and becomes 0.
            if(ratioText.equals("0.0")) {
                ratioText = "0";
            }
            holder.areaText.setText(chart.getRoomNum() + context.getResources().getString(R.string.gongfang_review_sum_unit));
        } else {
            ratio = Double.valueOf(1.0d * chart.getRoomBuildAreaSum() / total) * 100d;
            ratioText = decFormat.format(ratio);
            if(ratioText.equals("0.0")) {
                ratioText = "0";
            }
            holder.areaText.setText(chart.getRoomBuildAreaSum() + context.getResources().getString(R.string.gongfang_review_area_unit));
        }
        // With a zero total the double division yields Infinity or NaN instead of throwing, so the
        // computed text is dropped and the row shows 0% with an empty bar.
        if(total == 0) {
            holder.ratioText.setText("0%");
            holder.progressBar.setProgress(0);
        } else {
            holder.ratioText.setText("" + ratioText + "%");
            holder.progressBar.setProgress((int) ratio);
        }
        holder.nameText.setText(chart.getRoomTypeName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Office rooms get their own list screen; the other known room type ids share the
                // service house list, which tells them apart by the unithousetype extra, and an
                // unknown id makes the tap do nothing.
                if("OFFICEHOUSE".equals(chart.getRoomTypeId())) {
                    Intent intent = new Intent(context, GongFangOfficeHouseListActivity.class);
                    intent.putExtra("courtyardId", courtyardId);
                    intent.putExtra("organId", organId);
                    // The full list, not just this row, is serialized so the next screen gets
                    // every room type shown here.
                    intent.putExtra("roomTypeIds", new Gson().toJson(items));
                    context.startActivity(intent);
                } else if("SERVICEHOUSE".equals(chart.getRoomTypeId())) {
                    openServiceHouseList("SERVICEHOUSE");
                } else if("EQUIPHOUSE".equals(chart.getRoomTypeId())) {
                    openServiceHouseList("EQUIPHOUSE");
                } else if("AFFILIATEDHOUSE".equals(chart.getRoomTypeId())) {
                    openServiceHouseList("AFFILIATEDHOUSE");
                } else if("TECHHOUSE".equals(chart.getRoomTypeId())) {
                    openServiceHouseList("TECHHOUSE");
                } else if("TYPENULL".equals(chart.getRoomTypeId())) {
                    openServiceHouseList("TYPENULL");
                }
            }
        });
    }

    /**
     * Sends the same courtyard, organ and serialized list extras as the office branch, plus the
     * room type id.
     */
    private void openServiceHouseList(String unitHouseType) {
        Intent intent = new Intent(context, GongFangServiceHouseListActivity.class);
        intent.putExtra("courtyardId", courtyardId);
        intent.putExtra("organId", organId);
        intent.putExtra("unithousetype", unitHouseType);
        intent.putExtra("roomTypeIds", new Gson().toJson(items));
        context.startActivity(intent);
    }

    /**
     * Mirrors bindChart, but reads room count or build area sum from a UnitUseItem and routes taps
     * by use status instead of room type.
     */
    private void bindYardItem(UsageViewHolder holder, final UnitUseItem item) {
        double ratio = 0.0d;
        DecimalFormat decFormat = new DecimalFormat("0.0");
        String ratioText = "";
        if("SUM".equals(type)) {
            ratio = Double.valueOf(1.0d * item.getRoomNum() / total) * 100d;
            ratioText = decFormat.format(ratio);
            if(ratioText.equals("0.0")) {
                ratioText = "0";
            }
            holder.areaText.setText(item.getRoomNum() + context.getResources().getString(R.string.gongfang_review_sum_unit));
        } else {
            ratio = Double.valueOf(1.0d * item.getBuildAreaSum() / total) * 100d;
            ratioText = decFormat.format(ratio);
            if(ratioText.equals("0.0")) {
                ratioText = "0";
            }
            holder.areaText.setText(item.getBuildAreaSum() + context.getResources().getString(R.string.gongfang_review_area_unit));
        }
        if(total == 0) {
            holder.ratioText.setText("0%");
            holder.progressBar.setProgress(0);
        } else {
            holder.ratioText.setText("" + ratioText + "%");
            holder.progressBar.setProgress((int) ratio);
        }
        holder.nameText.setText(item.getName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each known status opens its own yard list screen with the status passed along; a
                // null or unrecognized status makes the tap do nothing.
                String useStatus = item.getUseStatus();
                if("INUSE".equals(useStatus)) {
                    openYardList(GongFangYardAllocatedOfficeListActivity.class, useStatus);
                } else if("IDLE".equals(useStatus)) {
                    openYardList(GongFangYardIdleOfficeListActivity.class, useStatus);
                } else if("REMOVED".equals(useStatus)) {
                    openYardList(GongFangYardRemovedOfficeListActivity.class, useStatus);
                } else if("AUCTIONED".equals(useStatus)) {
                    openYardList(GongFangYardAuctionedOfficeListActivity.class, useStatus);
                } else if("RENTED".equals(useStatus)) {
                    openYardList(GongFangYardRentedOfficeListActivity.class, useStatus);
                } else if("CONVERSIONPURPOSESED".equals(useStatus)) {
                    openYardList(GongFangYardConversionPurposedOfficeListActivity.class, useStatus);
                } else if("HANDLEING".equals(useStatus)) {
                    openYardList(GongFangYardHandledOfficeListActivity.class, useStatus);
                } else if("OFFICEHOUSEAPPLYING".equals(useStatus)) {
                    openYardList(GongFangYardOfficeHouseApplyingOfficeListActivity.class, useStatus);
                }
            }
        });
    }

    private void openYardList(Class<?> activityClass, String useStatus) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("courtyardId", organId);
        intent.putExtra("useStatus", useStatus);
        context.startActivity(intent);
    }

    /**
     * Caches the row's child views so a recycled row is rebound without new lookups.
     */
    private static class UsageViewHolder {
        public ConstraintLayout layout;
        public TextView nameText;
        public TextView areaText;
        public TextView ratioText;
        public ProgressBar progressBar;
    }
}
