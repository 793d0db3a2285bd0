/*
 * Renders each row as a LabelsView of selectable labels and tracks at most one selected label per
 * row, reporting the selected SummaryList beans to a listener. Selection lives in maps keyed by
 * row position, not in the views. Because of this it survives recycling: getView detaches the old
 * listener, restores the row's stored selection and then attaches a new listener bound to the
 * current position. The action string, set in the constructor or through setAction, changes every
 * later getView. While it equals "clearall", each bind empties both maps and the row's selection.
 * The selection listener must be set before any label is selected.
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
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.beans.FloorSearchBean;
import com.obvoto.careasy.gongfang.beans.PersonDutiesLevelBean;
import com.obvoto.careasy.gongfang.beans.summary.SummaryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelAdapter<T> extends BaseAdapter {

    /**
     * Takes effect on the next getView; while the value stays "clearall", every bind wipes all
     * selections again, so it must be changed for selections to persist.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Receives the adapter's own selectedBeans map, not a copy, keyed by row position.
     */
    public interface LabelSelectionListener {
        void onSelectionChanged(Map<Integer, SummaryList> beans);

    }

    private Context context;
    private List<T> items;
    private String action;
    private LabelSelectionListener listener;
    /**
     * Holds every SummaryList in the order it was selected and loses one equal entry on each
     * deselect; it is not passed to the listener.
     */
    private List<SummaryList> selectedItems = new ArrayList<>();
    private List<FloorSearchBean.ChildrenBeanX.ChildrenBean> childItems = new ArrayList<>();
    /**
     * Maps row position to the index of its selected label, and in the map below to its selected
     * bean; an entry is removed on deselection.
     */
    Map<Integer,Integer> selectedPositions = new HashMap<>();
    Map<Integer,SummaryList> selectedBeans = new HashMap<>();
    Map<Integer,FloorSearchBean.ChildrenBeanX.ChildrenBean> childSelections = new HashMap<>();


    public void setListener(LabelSelectionListener listener) {
        this.listener = listener;
    }


    public LabelAdapter(Context context, List<T> items, String action) {
        this.context = context;
        this.items = items;
        this.action = action;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are found once per inflated row and cached in the tag for reuse.
        LabelViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new LabelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_item_label_layout, parent, false);
            viewHolder.labelsView = (LabelsView) convertView.findViewById(R.id.search_label_view);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.gongfang_search_title);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (LabelViewHolder) convertView.getTag();
        }
        if(items!=null) {
            // When the first item is a PersonDutiesLevelBean, every row gets the whole item list
            // as labels, each showing getDutiesLevelName.
            if(items!=null && items.get(0) instanceof PersonDutiesLevelBean) {
                viewHolder.labelsView.setLabels((List<PersonDutiesLevelBean>) items, new LabelsView.LabelTextProvider<PersonDutiesLevelBean>() {
                    @Override
                    public CharSequence getLabelText(TextView textView, int i, PersonDutiesLevelBean data) {
                        return data.getDutiesLevelName();
                    }
                });
                SummaryList sumary = (SummaryList) items.get(position);
                viewHolder.titleView.setText(sumary.getBuildings().get(0).getTitle());
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.gongfang_color_95989C));
            }
        }
        // Checked on every bind, so this clearing repeats for each row drawn while the action
        // holds "clearall".
        if ("clearall".equals(action)) {
            //重置标签：清除所有标签选择状态
            viewHolder.labelsView.clearAllSelect();
            selectedPositions.clear();
            selectedBeans.clear();
        }
        // The listener is detached first so restoring the selection below can't reach a handler
        // still bound to the position this recycled view showed before.
        viewHolder.labelsView.setOnLabelSelectChangeListener(null);
        // Restores from the map, for example with {2=1} row 2 selects label 1, while every other
        // row has its selection cleared.
        if (selectedPositions!=null &&selectedPositions.size()>0 &&selectedPositions.get(position) != null) {
            viewHolder.labelsView.setSelects(selectedPositions.get(position));
            Log.i("LabelAdapter","position = " + position + "setSelects");
        } else {
            viewHolder.labelsView.clearAllSelect();
            Log.i("LabelAdapter","position = "+ position + "clearAllSelect");
        }
        Log.i("LabelAdapter","position = "+ position + " "+viewHolder.labelsView.toString());

        // A new listener captures the position of this bind, so changes are recorded under the row
        // now shown.
        viewHolder.labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView textView, Object data, boolean isSelect, int i) {
                if(data != null ){
                    // Only SummaryList labels update the selection state; labels of any other type
                    // are ignored.
                    if(data instanceof SummaryList) {
                        SummaryList item = (SummaryList) data;
                        if (isSelect) {
                            selectedItems.add(item);
                        } else {
                            selectedItems.remove(item);
                        }
                        // On deselect the entries for this row are removed, so the maps hold
                        // only selected labels.
                        if (isSelect) {
                            selectedPositions.put(position, i);
                            selectedBeans.put(position,item);
                        } else if (Integer.valueOf(i).equals(selectedPositions.get(position))) {
                            selectedPositions.remove(position);
                            selectedBeans.remove(position);
                        }
                        Log.i("LabelAdapter","position = "+ position + "onLabelSelectChange");
                        // Called on both selection and deselection, each time with the whole
                        // current map.
                        listener.onSelectionChanged(selectedBeans);
                    }
                }
            }
        });

        return convertView;
    }

    private class LabelViewHolder {
        public LabelsView labelsView;
        public TextView titleView;
    }


}
