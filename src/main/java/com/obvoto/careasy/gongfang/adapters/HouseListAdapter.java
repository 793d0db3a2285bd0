/*
 * Feeds a list view with house rows built from one layout, binding either HouseListBeans or
 * LandSummary elements, which may be mixed in the same list. getView inflates a row only when none
 * is given for reuse and caches its child views in a HouseViewHolder kept as the view tag, then
 * picks a bind method by each element's runtime type. Each bind method fills a name, an address
 * and two numeric columns, and sets a click listener that opens a detail screen keyed by the
 * element's identifier.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.activities.GongfangUnitSearchHouseDetailActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardDismantledHouseDetailActivity;
import com.obvoto.careasy.gongfang.beans.HouseListBeans;
import com.obvoto.careasy.gongfang.beans.summary.LandSummary;

import java.util.List;

public class HouseListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;

    public HouseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        HouseViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views looked up once; later calls take the holder from the tag and skip
        // findViewById.
        if (null == convertView) {
            holder = new HouseViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.gongfang_unit_person_service_house_adapter, parent, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.unit_office_house_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.unit_no);
            holder.standardAreaText = (TextView) convertView.findViewById(R.id.unit_standard_area);
            holder.dispatchAreaText = (TextView) convertView.findViewById(R.id.unit_dispatch_area);
            holder.labelView = (TextView) convertView.findViewById(R.id.labelView);
            holder.applyArea4Text = (TextView) convertView.findViewById(R.id.gongfang_apply_area4);
            holder.applyArea5Text = (TextView) convertView.findViewById(R.id.gongfang_apply_area5);
            convertView.setTag(holder);
        } else {
            holder = (HouseViewHolder) convertView.getTag();
        }
        // Only these two element types are drawn; any other element leaves the recycled row's
        // earlier text and click listener as they were.
        if(items.get(position) instanceof HouseListBeans) {
            HouseListBeans house = (HouseListBeans) items.get(position);
            bindHouse(holder, house);
        } else if(items.get(position) instanceof LandSummary) {
            LandSummary house = (LandSummary) items.get(position);
            bindDismantledHouse(holder, house);
        }
        return convertView;
    }

    private void bindDismantledHouse(HouseViewHolder holder, final LandSummary land) {
        holder.nameText.setText(land.getName());
        holder.numberText.setText(land.getAddress());
        // Prefixing an empty string hands the number to setText as text, whatever its numeric
        // type.
        holder.standardAreaText.setText("" + land.getArea());
        holder.dispatchAreaText.setText("" + land.getPrice());
        // The listener is replaced on every bind, so a recycled row always opens the element it
        // currently shows; land is final so the anonymous class can capture it.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
                // The land code travels under the roomId key, with gongFangType fixed to IDLE.
                intent.putExtra("gongFangType", "IDLE");
                intent.putExtra("roomId", land.getCode());
                context.startActivity(intent);
            }
        });
    }

    private void bindHouse(HouseViewHolder holder, final HouseListBeans house) {
        holder.nameText.setText(house.getCourtyardName());
        holder.numberText.setText(house.getRoomAddress());
        holder.standardAreaText.setText("" + house.getBuildArea());
        holder.dispatchAreaText.setText("" + house.getUseArea());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GongfangUnitSearchHouseDetailActivity.class);
                // The house id goes under roomId and fromType is fixed to SERVICEHOUSE, sending
                // house rows to a different detail screen from land rows.
                intent.putExtra("roomId", house.getId());
                intent.putExtra("fromType", "SERVICEHOUSE");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each inflated row's
     * tag.
     */
    private static class HouseViewHolder {
        public ConstraintLayout layout;
        public TextView nameText;
        public TextView numberText;
        public TextView standardAreaText;
        public TextView dispatchAreaText;
        public TextView labelView;
        public TextView applyArea4Text;
        public TextView applyArea5Text;
    }
}
