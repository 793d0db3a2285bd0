/*
 * Adapts a list to a ListView in which each row shows one registration entry. getView inflates the
 * caller-supplied layout only for new rows and caches its text views in a holder kept as the view
 * tag, and bindView fills them. Items are held as a generic list and are read only when tabType is
 * "rightregister". In that mode each item is cast to RegisterItem, and ApplyStatusStyler styles
 * the item's status text onto the label view.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.summary.RegisterItem;
import com.obvoto.careasy.gongfang.util2.ApplyStatusStyler;

import java.util.List;

/**
 * 不动产登记列表
 */
public class RightRegisterAdapter<T> extends BaseAdapter {

    private Context context;

    private List<T> items;

    /**
     * Layout inflated for each new row; it must contain every id looked up in getView, or the
     * holder gets null views.
     */
    private int layoutResId;


    private String tabType;


    public RightRegisterAdapter(Context context, List<T> items, int layoutResId, String tabType) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.tabType = tabType;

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
    public Object getItem(int i) {
        if (null != items) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they do not stay attached to an item when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RightRegisterViewHolder holder;
        // Only a freshly inflated row runs the findViewById lookups; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new RightRegisterViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.gongfang_main_apply_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
            holder.warrantView = (TextView) convertView.findViewById(R.id.unit_warrantSituation);
            holder.unitNoView = (TextView) convertView.findViewById(R.id.gongfang_unit_no);
            holder.unitNo2View = (TextView) convertView.findViewById(R.id.gongfang_unit_no2);
            holder.labelView = (TextView) convertView.findViewById(R.id.labelView);
            convertView.setTag(holder);
        } else {
            holder = (RightRegisterViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(RightRegisterViewHolder holder, int position) {
        if (null != items) {
            // Binding happens only in this mode, and the items must then be RegisterItem instances
            // or the cast throws ClassCastException.
            if ("rightregister".equals(tabType)) {
                RegisterItem item = (RegisterItem) items.get(position);
                // The two name parts are joined directly, so a null part is printed as the text
                // "null".
                holder.nameView.setText(item.getNamePrefix() + item.getNameSuffix());
                holder.warrantView.setText(item.getWarrantSituation());
                holder.unitNoView.setText(item.getUnitNo());
                holder.unitNo2View.setText(item.getSecondUnitNo());
                //设置status
                String status = item.getStatus();
                ApplyStatusStyler.applyStyleByText(context,holder.labelView,status);

            }
        }
    }

    private static class RightRegisterViewHolder {
        private ConstraintLayout layout;
        private TextView nameView;
        private TextView warrantView;
        private TextView unitNoView;
        private TextView unitNo2View;
        private TextView labelView;

    }
}
