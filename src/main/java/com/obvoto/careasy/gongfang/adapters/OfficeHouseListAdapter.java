/*
 * Shows one row layout for items that may be house list entries, unit-person summaries or yard
 * unit usage items, all held in one list. getView reuses row views through a holder kept in each
 * view's tag, then checks the item's runtime class and hands the holder to the bind method for
 * that class. The bind methods write into the same shared text views, each putting its own fields
 * into them. House and yard-unit rows also get a click listener that starts another activity with
 * ids read from the item; the courtyard id given to the constructor is passed only along the
 * yard-unit path.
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

import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.activities.GongfangUnitSearchHouseDetailActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardUnitHouseListActivity;
import com.obvoto.careasy.gongfang.beans.HouseListBeans;
import com.obvoto.careasy.gongfang.util2.ApplyStatusStyler;
import com.obvoto.careasy.gongfang.beans.summary.UnitPersonItem;
import com.obvoto.careasy.gongfang.beans.summary.YardUnitUseItem;

import java.util.List;

/**
 * T is bounded only by Object, so the type parameter does not restrict what the list holds; rows
 * are bound from the instanceof checks in getView.
 */
public class OfficeHouseListAdapter<T extends Object> extends BaseAdapter {
    private Context context;
    private List<T> items;
    /**
     * Read only when a yard-unit row is tapped, where it is sent as the "courtyardId" extra.
     */
    private String courtyardId;

    public OfficeHouseListAdapter(Context context, List<T> items, String courtyardId) {
        this.context = context;
        this.items = items;
        this.courtyardId = courtyardId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list; a position outside the list still throws from
        // List.get.
        if (null != items) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OfficeHouseViewHolder holder = null;
        // A new row is inflated with attachToRoot false because the ListView attaches it itself.
        // Its views are looked up once and kept in the tag for reuse.
        if (convertView == null) {
            holder = new OfficeHouseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_unit_office_house_list_adapter, parent, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.unit_office_house_layout);
            holder.unitName = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
            holder.unitNo = (TextView) convertView.findViewById(R.id.unit_no);
            holder.personSum = (TextView) convertView.findViewById(R.id.gongfang_unit_person_sum);
            holder.standardArea = (TextView) convertView.findViewById(R.id.unit_standard_area);
            holder.dispatchArea = (TextView) convertView.findViewById(R.id.unit_dispatch_area);
            holder.statusLabel = (TextView) convertView.findViewById(R.id.labelView);
            holder.houseName = (TextView) convertView.findViewById(R.id.gongfang_house_name);
            holder.houseName2 = (TextView) convertView.findViewById(R.id.gongfang_house_name2);
            holder.applyArea4 = (TextView) convertView.findViewById(R.id.gongfang_apply_area4);
            holder.applyArea5 = (TextView) convertView.findViewById(R.id.gongfang_apply_area5);
            convertView.setTag(holder);
        } else {
            // A recycled row still has the holder stored when it was first inflated, so no lookups
            // are repeated.
            holder = (OfficeHouseViewHolder) convertView.getTag();
        }
        // The list may hold any of three item types; bind according to the actual one
        if (null != items) {
            if (items.get(position) instanceof HouseListBeans) {
                final HouseListBeans unit = (HouseListBeans) items.get(position);
                bindHouseList(holder, unit);
            } else if (items.get(position) instanceof UnitPersonItem) {
                final UnitPersonItem unit = (UnitPersonItem) items.get(position);
                bindUnitPerson(holder, unit);
            } else if (items.get(position) instanceof YardUnitUseItem) {
                final YardUnitUseItem unit = (YardUnitUseItem) items.get(position);
                bindYardUnit(holder, unit);
            }

        }
        return convertView;

    }

    private void bindYardUnit(OfficeHouseViewHolder holder, YardUnitUseItem item) {
        // Yard-unit rows hide both house-name views.
        holder.houseName.setVisibility(View.GONE);
        holder.houseName2.setVisibility(View.GONE);
        holder.unitName.setText(item.getOrganName());
        holder.unitNo.setText("" + context.getString(R.string.gongfang_check_user_num));
        // Concatenating with "" turns the value into a String whatever its type, so the String
        // overload of setText runs; a null becomes the text "null".
        holder.personSum.setText("" + item.getUserNum());
        holder.applyArea4.setText(context.getString(R.string.gongfang_dispath_room));
        holder.applyArea5.setText(context.getString(R.string.gongfang_dispath_area));
        // The capacity area is appended to a caption and shown in the status label. For example, a
        // capacity of 120.5 shows the caption followed by "120.5".
        String kenearea = "" + item.getCapacityArea();
        // Yard-unit rows colour the status label from fixed colour resources instead of calling
        // ApplyStatusStyler.
        holder.statusLabel.setTextColor(context.getResources().getColor(R.color.gongfang_color_FF4141));
        holder.statusLabel.setBackground(context.getResources().getDrawable(R.color.gongfang_color_FFECEC));
        holder.statusLabel.setText(context.getString(R.string.gongfang_capaity_area) + kenearea);
        // Tapping the row starts the unit house list for this item's organ and also passes the
        // courtyard id held by the adapter.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GongFangYardUnitHouseListActivity.class);
                intent.putExtra("courtyardId", courtyardId);
                intent.putExtra("organId", item.getOrganId());
                context.startActivity(intent);
            }
        });
    }

    private void bindUnitPerson(OfficeHouseViewHolder holder, UnitPersonItem unit) {
        // The suffix is wrapped in parentheses after the name, so name "A" with suffix "B" shows
        // "A(B)". A null suffix shows as "A(null)".
        holder.unitName.setText(unit.getUnitName() + "(" + unit.getNameSuffix() + ")");
        holder.unitNo.setText(unit.getUnitNo());
        holder.personSum.setText("" + unit.getPersonSum());
        holder.standardArea.setText("" + unit.getStandardArea());
        holder.dispatchArea.setText("" + unit.getDispatchArea());
        String excessive = unit.getExcessive();
        // The status label's look comes from the excessive text. Unit-person rows set no click
        // listener.
        ApplyStatusStyler.applyStyleByText(context, holder.statusLabel, excessive);
    }

    /**
     * House rows reuse the unit views. The room number goes in unitName, the address in unitNo,
     * and the build and use areas in the standard and dispatch area views.
     */
    private void bindHouseList(OfficeHouseViewHolder holder, HouseListBeans unit) {
        String excessive = unit.getExcessive();
        ApplyStatusStyler.applyStyleByText(context, holder.statusLabel, excessive);
        holder.unitNo.setText(unit.getRoomAddress());
        holder.personSum.setText("" + unit.getUserNum());
        holder.unitName.setText(unit.getRoomNo());
        holder.standardArea.setText("" + unit.getBuildArea());
        holder.dispatchArea.setText("" + unit.getUseArea());
        // Tapping opens the house detail screen with the room id and the fixed source marker
        // "OFFICEHOUSE".
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GongfangUnitSearchHouseDetailActivity.class);
                intent.putExtra("roomId", unit.getId());
                intent.putExtra("fromType", "OFFICEHOUSE");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the views found once per inflated row, so getView does not search the layout again for
     * a recycled row.
     */
    private static class OfficeHouseViewHolder {
        public TextView statusLabel;
        public ConstraintLayout layout;
        public TextView unitName;
        public TextView unitNo;
        public TextView standardArea;
        public TextView dispatchArea;
        public TextView personSum;
        public TextView houseName;
        public TextView houseName2;
        public TextView applyArea4;
        public TextView applyArea5;
    }
}
