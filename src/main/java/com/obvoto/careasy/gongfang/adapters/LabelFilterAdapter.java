/*
 * Renders each list row as a LabelsView of selectable labels and remembers, per row position,
 * which label is selected, so recycled rows show the right state when bound again. Selection
 * changes update position-keyed maps and are reported to a room listener or a duty listener,
 * chosen by the type of the label data. While the filter is clearall, each bind wipes the stored
 * room and index selections.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.FloorSearchBean;
import com.obvoto.careasy.gongfang.beans.PersonDutiesLevelBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelFilterAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    private String filter;
    private RoomSelectListener roomListener;
    private DutySelectListener dutyListener;

    /**
     * Maps a row position to the index of its selected label; getView reads it back to restore
     * that row's selection.
     */
    Map<Integer, Integer> selectedPositions = new HashMap<>();
    /**
     * Maps a row position to its selected room; the whole map goes to the room listener after each
     * change.
     */
    Map<Integer, FloorSearchBean.ChildrenBeanX.ChildrenBean> selectedRooms = new HashMap<>();
    Map<Integer, PersonDutiesLevelBean> selectedDuties = new HashMap<>();

    public LabelFilterAdapter(Context context, List<T> items, String filter) {
        this.context = context;
        this.items = items;
        this.filter = filter;
    }

    /**
     * Takes effect on later getView calls only; while clearall stays set, every bind clears the
     * stored selections again.
     */
    public void setFilter(String filter) {
        this.filter = filter;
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
        LabelViewHolder holder;
        if (null == convertView) {
            holder = new LabelViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.gongfang_item_label_layout, parent, false);
            holder.labelsView = (LabelsView) convertView.findViewById(R.id.search_label_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.gongfang_search_title);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }
        if (null != items && null != items) {
            // Only the first element's type is checked, every row receives the whole list as its
            // labels, and the title is the first element's label.
            if(items.get(0) instanceof FloorSearchBean.ChildrenBeanX.ChildrenBean) {
                holder.labelsView.setLabels((List) items, new LabelsView.LabelTextProvider<FloorSearchBean.ChildrenBeanX.ChildrenBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, FloorSearchBean.ChildrenBeanX.ChildrenBean data) {
                        return data.getLabel();
                    }
                });
                holder.titleView.setText(((FloorSearchBean.ChildrenBeanX.ChildrenBean)items.get(0)).getLabel());
                holder.titleView.setTextColor(context.getResources().getColor(R.color.gongfang_color_95989C));
            }
        }
        // A "clearall" filter drops every stored selection
        if("clearall".equals(filter)) {
            holder.labelsView.clearAllSelect();
            selectedPositions.clear();
            selectedRooms.clear();
        }
        // The old listener is detached before restoring the selection, so any change events raised
        // by setSelects or clearAllSelect reach no listener.
        holder.labelsView.setOnLabelSelectChangeListener(null);
        // One index is stored per row, so at most one label is restored as selected.
        if(null != selectedPositions && selectedPositions.size() > 0 && selectedPositions.get(position) != null) {
            holder.labelsView.setSelects(new int[]{selectedPositions.get(position)});
            Log.i("LabelAdapter", "position = " + position + "setSelects");
        } else {
            holder.labelsView.clearAllSelect();
            Log.i("LabelAdapter", "position = " + position + "clearAllSelect");
        }
        Log.i("LabelAdapter", "position = " + position + " " + holder.labelsView.toString());
        // The new listener captures this call's position, so a change is recorded under the row
        // this view now shows.
        holder.labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int selectIndex) {
                if (null != data && data instanceof FloorSearchBean.ChildrenBeanX.ChildrenBean) {
                    FloorSearchBean.ChildrenBeanX.ChildrenBean sel = (FloorSearchBean.ChildrenBeanX.ChildrenBean) data;
                    if(isSelect) {
                        selectedRooms.put(position, sel);
                    } else {
                        // The two-argument remove deletes the entry only while it still maps to
                        // this room, leaving a newer selection for the row in place.
                        selectedRooms.remove(position, sel);
                    }
                    // The index is stored on select and dropped on deselect of that label, so a
                    // later rebind shows the stored selection.
                    if(isSelect) {
                        selectedPositions.put(position, selectIndex);
                    } else {
                        selectedPositions.remove(position, selectIndex);
                    }
                    // roomListener must be set through setRoomListener before the user changes a
                    // room label.
                    roomListener.onRoomsChanged(selectedRooms);
                } else if (null != data && data instanceof PersonDutiesLevelBean) {
                    PersonDutiesLevelBean sel = (PersonDutiesLevelBean) data;
                    if(isSelect) {
                        selectedDuties.put(position, sel);
                    } else {
                        selectedDuties.remove(position, sel);
                    }
                    selectedPositions.put(position, selectIndex);
                    // dutyListener must likewise be set through setDutyListener before a duty
                    // label changes.
                    dutyListener.onDutiesChanged(selectedDuties);
                }
            }
        });
        return convertView;
    }

    public void setRoomListener(RoomSelectListener roomListener) {
        this.roomListener = roomListener;
    }

    public void setDutyListener(DutySelectListener dutyListener) {
        this.dutyListener = dutyListener;
    }

    public interface RoomSelectListener {
        void onRoomsChanged(Map<Integer, FloorSearchBean.ChildrenBeanX.ChildrenBean> selectedRooms);
    }
    public interface DutySelectListener {
        void onDutiesChanged(Map<Integer, PersonDutiesLevelBean> selectedDuties);
    }
    /**
     * Non-static, so each holder keeps a reference to its adapter instance.
     */
    private class LabelViewHolder {
        public LabelsView labelsView;
        public TextView titleView;
    }
}
