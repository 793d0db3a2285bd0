/*
 * Fills a grid of workbench menu entries, each with a name and an icon glyph whose colour may come
 * from JSON in the entry's extend field. getView reuses a recycled view through the ViewHolder
 * kept in its tag. It resets the icon before binding, so a reused cell keeps no glyph or colour
 * from an earlier entry.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.TextViewIcon;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.WorkbenchMenuBean;
import com.obvoto.careasy.organaffairs.utils.OrganMiscUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作台 GridView
 */
public class SortButtonAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WorkbenchMenuBean> items;

    public SortButtonAdapter(Context context, List<WorkbenchMenuBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the position itself, not the WorkbenchMenuBean.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.organaffairs_workbench_grid_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(items.get(i).getName());
        viewHolder.iconView.setText("");
        // The default colours were captured when the holder was made, so restoring them undoes a
        // colour set for an earlier entry.
        viewHolder.iconView.setTextColor(viewHolder.defaultIconColors);
        if (items.get(i) != null && !JsonUtils.isEmpty(items.get(i).getUnicode())) {
            viewHolder.iconView.setText(OrganMiscUtils.decodeHtmlEntities(items.get(i).getUnicode()));
        }

        //解析颜色
        String extend = items.get(i).getExtend();
        // Null, empty, "{}" and "null" are skipped before parsing; a value such as
        // {"iconColor":"#FF0000"} sets the icon colour.
        if (extend != null && !"".equals(extend) && !"{}".equals(extend) && !("null".equals(extend))) {
            try {
                JSONObject object = new JSONObject(extend);
                // A missing iconColor key throws JSONException, which is caught here, and the icon
                // keeps its default colour.
                String iconColor = (String) object.get("iconColor");
                viewHolder.iconView.setTextColor(Color.parseColor(iconColor));
            } catch (JSONException | ClassCastException | IllegalArgumentException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextViewIcon iconView;
        public TextView textView;
        public ColorStateList defaultIconColors;

        public ViewHolder(View convertView) {
            super(convertView);
            iconView = (TextViewIcon) convertView.findViewById(R.id.tv_grid_item);
            // Read before any colour is set, so it holds the layout's own text colours for later
            // resets.
            defaultIconColors = iconView.getTextColors();
            textView = (TextView) convertView.findViewById(R.id.tv_grid_item_wz);
        }
    }
}
