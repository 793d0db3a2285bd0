/*
 * Fills a ListView from a layout chosen by the caller, and the caller's listType string decides
 * what class each item is cast to and which views are filled. getView inflates a row once, caches
 * its views in a holder kept in the view's tag, and then bindItem reads the item at the row's
 * position. The "unitpersonmsg" rows show a person's unit, duties and areas, plus a status label.
 * The "yardunitusestatus" rows show a unit's dispatch figures and open that unit's house list when
 * tapped. The "INUSE" rows show a room's areas and open a room detail screen when tapped.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardDismantledHouseDetailActivity;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardUnitHouseListActivity;
import com.obvoto.careasy.gongfang.beans.UnitPersonMsgListBean;
import com.obvoto.careasy.gongfang.beans.summary.AreaSummary;
import com.obvoto.careasy.gongfang.beans.summary.YardUnitUseItem;
import com.obvoto.careasy.gongfang.util2.ApplyStatusStyler;

import java.util.List;

/**
 * Every item must have the class that listType expects, because bindItem casts without checking
 * and a mismatch throws ClassCastException.
 */
public class YardUnitListAdapter<T extends Object> extends BaseAdapter {
    private Context context;
    private List<T> dataList;
    /**
     * This layout is inflated for every row. The ids the active branch writes to must exist in it,
     * because findViewById returns null for an id that is missing and the bind step then calls
     * setText on that null.
     */
    private int layoutResId;
    /**
     * Matched with case-sensitive equals against fixed strings. A null or unknown value leaves
     * every row unbound.
     */
    private String listType;

    public YardUnitListAdapter(Context context, List<T> dataList, int layoutResId, String listType) {
        this.context = context;
        this.dataList = dataList;
        this.layoutResId = layoutResId;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        if (null != dataList) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != dataList) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        YardUnitViewHolder holder = null;
        if (convertView == null) {
            holder = new YardUnitViewHolder();
            // The layout comes from the constructor, so one adapter class serves several row
            // designs.
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder.layout = convertView.findViewById(R.id.gongfang_main_apply_layout);
            holder.realName = convertView.findViewById(R.id.gongfang_unit_name);
            holder.organName = convertView.findViewById(R.id.unit_no);
            holder.dutiesLevel = convertView.findViewById(R.id.worker_level);
            holder.deptName = convertView.findViewById(R.id.unit_part_name);
            holder.standardArea = convertView.findViewById(R.id.unit_standard_area);
            holder.dispatchArea = convertView.findViewById(R.id.unit_dispatch_area);
            holder.statusLabel = convertView.findViewById(R.id.labelView);
            holder.houseName2 = convertView.findViewById(R.id.gongfang_house_name2);
            holder.personSum = convertView.findViewById(R.id.gongfang_unit_person_sum);
            holder.houseName = convertView.findViewById(R.id.gongfang_house_name);
            holder.arrowIcon = convertView.findViewById(R.id.gongfang_right_arrow);
            holder.applyArea = convertView.findViewById(R.id.gongfang_apply_area);
            // workerLevel, partName, standardArea2 and dispatchArea2 are looked up with the same
            // ids as dutiesLevel, deptName, standardArea and dispatchArea, so each pair points to
            // one view. The "INUSE" branch writes through the second names.
            holder.workerLevel = convertView.findViewById(R.id.worker_level);
            holder.applyArea3 = convertView.findViewById(R.id.gongfang_apply_area3);
            holder.partName = convertView.findViewById(R.id.unit_part_name);
            holder.applyArea4 = convertView.findViewById(R.id.gongfang_apply_area4);
            holder.standardArea2 = convertView.findViewById(R.id.unit_standard_area);
            holder.applyArea5 = convertView.findViewById(R.id.gongfang_apply_area5);
            holder.dispatchArea2 = convertView.findViewById(R.id.unit_dispatch_area);
            holder.personLayout = convertView.findViewById(R.id.unit_person_msg_layout);
            convertView.setTag(holder);
        } else {
            holder = (YardUnitViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so each row shows the item
        // at its current position.
        bindItem(holder, position);
        return convertView;
    }

    // The item type in dataList depends on listType
    private void bindItem(YardUnitViewHolder holder, int position) {
        // With no list, the row is returned as inflated or recycled, with nothing written to it.
        if (null != dataList) {
            if ("unitpersonmsg".equals(listType)) {
                // Items in this mode must be UnitPersonMsgListBean.DataBean.
                UnitPersonMsgListBean.DataBean unitPersonMsg = (UnitPersonMsgListBean.DataBean) dataList.get(position);
                holder.realName.setText(unitPersonMsg.getRealName());
                holder.organName.setText(unitPersonMsg.getOrganName());
                StringBuilder anotherUnitOccName = new StringBuilder();
                StringBuilder anotherDeptName = new StringBuilder();
                StringBuilder anotherStandardArea = new StringBuilder();
                StringBuilder anotherExcessive = new StringBuilder();
                if (null != dataList && dataList.size() > 0) {
                    List<UnitPersonMsgListBean.DataBean.UseRoomListBean> useRoomList = unitPersonMsg.getUseRoomList();
                    if (null != useRoomList) {
                        int size = useRoomList.size();
                        for (int i = 0; i < size; i++) {
                            UnitPersonMsgListBean.DataBean.UseRoomListBean uNseRoomList = useRoomList.get(i);
                        }
                    }
                }
                holder.dutiesLevel.setText(unitPersonMsg.getDutiesLevelName());
                holder.deptName.setText(unitPersonMsg.getDeptName());
                holder.standardArea.setText("" + unitPersonMsg.getStandardArea());
                // The dispatch-area view shows the person's excessive area here.
                holder.dispatchArea.setText("" + unitPersonMsg.getExcessiveArea());
                String excessive = unitPersonMsg.getExcessive();

                // The label shows only when the value is exactly "YES". Any other value, including
                // null, hides it, so a recycled row does not keep a label from a previous item.
                if ("YES".equals(excessive)) {
                    holder.statusLabel.setVisibility(View.VISIBLE);
                    ApplyStatusStyler.applyCapacityStyle(context, holder.statusLabel, excessive);
                } else {
                    holder.statusLabel.setVisibility(View.GONE);
                }
            } else if ("yardunitusestatus".equals(listType)) {
                // Items in this mode must be YardUnitUseItem.
                YardUnitUseItem yardUnitUseStatus = (YardUnitUseItem) dataList.get(position);
                holder.realName.setText(yardUnitUseStatus.getOrganName());
                holder.standardArea.setText(yardUnitUseStatus.getDispatchRoom());
                holder.dispatchArea.setText("" + yardUnitUseStatus.getDispatchArea());
                // The listener is put on personLayout and opens the house list of the tapped unit's
                // organ.
                holder.personLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GongFangYardUnitHouseListActivity.class);
                        // Only the organ id is passed here. OfficeHouseListAdapter's yard rows
                        // also pass a courtyard id.
                        intent.putExtra("organId", yardUnitUseStatus.getOrganId());
                        context.startActivity(intent);
                    }
                });

            } else if ("yardunithouselist".equals(listType)) {
            } else if ("INUSE".equals(listType)) {
                // Items in this mode must be AreaSummary.
                AreaSummary areaItem = (AreaSummary) dataList.get(position);
                holder.realName.setText(areaItem.getRoomNo());
                holder.organName.setText(areaItem.getRoomAddress());
                // The captions are set on each bind, so this list type labels the shared views as
                // construction area, usage area, room type and user count.
                holder.applyArea.setText(context.getResources().getString(R.string.gongfang_yard_construction_area));
                holder.applyArea3.setText(context.getResources().getString(R.string.gongfang_yard_usage_area));
                holder.applyArea4.setText(context.getResources().getString(R.string.gongfang_yard_room_type));
                holder.applyArea5.setText(context.getResources().getString(R.string.gongfang_yard_user_count));
                // The build area appears in the view captioned construction area, and the use area
                // in the one captioned usage area.
                holder.workerLevel.setText("" + areaItem.getBuildArea());
                holder.partName.setText("" + areaItem.getUseArea());
                holder.standardArea2.setText(areaItem.getRoomType());
                holder.dispatchArea2.setText("" + areaItem.getUserCount());
                // The listener goes on the main layout. It reads the item again from dataList when
                // tapped, not from areaItem, so it sends the room id of whatever sits at that
                // position at tap time, along with the fixed type "INUSE".
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
                        intent.putExtra("gongFangType",  "INUSE");
                        intent.putExtra("roomId", ((AreaSummary) dataList.get(position)).getRoomId());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
    /**
     * Starts the given activity class from the adapter's context, with no extras.
     */
    private void openActivity(Class<?> pClass) {
        Intent intent = new Intent(context, pClass);
        context.startActivity(intent);
    }


    /**
     * Holds the views found once per inflated row. Several fields share ids, so they name the same
     * view under the labels each list type uses.
     */
    private static class YardUnitViewHolder {
        public TextView statusLabel;
        public ConstraintLayout layout;
        public TextView realName;
        public TextView organName;
        public TextView dutiesLevel;
        public TextView deptName;
        public TextView standardArea;
        public TextView dispatchArea;
        public TextView personSum;
        public ConstraintLayout personLayout;
        public TextView houseName;
        public TextView houseName2;
        public ImageView arrowIcon;
        public TextView applyArea;
        public TextView workerLevel;
        public TextView applyArea3;
        public TextView partName;
        public TextView applyArea4;
        public TextView standardArea2;
        public TextView applyArea5;
        public TextView dispatchArea2;
    }

}
