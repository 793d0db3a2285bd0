/*
 * Fills a ListView with three-column rows from a list of any type, inflating one layout and
 * caching its TextViews in the row's tag. The dataType string given at construction picks how each
 * item is cast and read. "AreaCertification" reads AreaCertificationBeans, "persum" reads
 * OfficeApplyInitBeans.DutyTypeResponses, and any other value binds nothing, so rows keep whatever
 * text they already had.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.AreaCertificationBeans;
import com.obvoto.careasy.gongfang.beans.OfficeApplyInitBeans;

import java.util.List;

/**
 * 自定义适配器，用于填充Listview
 */
public class GenericListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items;
    private int selectedPosition = 0;// 选中的位置
    private String dataType = null;

    public GenericListAdapter(Context context, List<T> items, String dataType) {
        this.context = context;
        // The caller's list is held by reference; changes to it show up after
        // notifyDataSetChanged.
        this.items = items;
        this.dataType = dataType;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows rather than an exception.
        if (items != null) {
            return items.size();
        }
        return 0;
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
        // Positions double as ids, so ids are not stable when items are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for new rows; recycled rows reuse the cached
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_apply_personsum_item_adapter, parent, false);
            holder.nameView  = (TextView) convertView.findViewById(R.id.gongfang_person_name);
            holder.checkNumView =  (TextView) convertView.findViewById(R.id.gongfang_dutyCheckNum);
            holder.realNumView =  (TextView) convertView.findViewById(R.id.gongfang_dutyRealNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);

        return convertView;
    }

    private static class ViewHolder {
        private TextView nameView, checkNumView, realNumView;
    }


    private void bindViewHolder(ViewHolder holder, int position) {
        if ("AreaCertification".equals(dataType)) {
            // Every item must match the type implied by dataType, otherwise this cast throws
            // ClassCastException.
            AreaCertificationBeans bean = (AreaCertificationBeans)items.get(position);
            holder.nameView.setText(bean.getRoomTypeName());
            // Concatenating with an empty string turns the value into text for setText, whatever
            // type the getter returns.
            holder.checkNumView.setText(bean.getCheckAreaSum()+"");
            holder.realNumView.setText(bean.getRoomUserAreaSum() + "");
        }else if ("persum".equals(dataType)) {
            OfficeApplyInitBeans.DutyTypeResponses bean = (OfficeApplyInitBeans.DutyTypeResponses)items.get(position);
            holder.nameView.setText(bean.getDutyLevelName());
            holder.checkNumView.setText(bean.getDutyCheckNum()+"");
            holder.realNumView.setText(bean.getDutyRealNum() + "");
        }

    }





}
