/*
 * Feeds a table with fixed headers: a top row of String column titles, a left column of equipment
 * beans shown by their equipment names, and a grid of String cells, with a fixed equipment-name
 * label in the corner. The base adapter supplies the data through getTopItem, getLeftItem and
 * getCellValue, and this class only inflates and fills the holders for each area. Tapping an
 * equipment name calls the listener given to the constructor with the row view, whose tag holds
 * that equipment's bean.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.EquipBean;
import com.obvoto.assetsmodule.view.excelpanel.BaseExcelPanelAdapter;

public class EquipTableAdapter extends BaseExcelPanelAdapter<String, EquipBean.ListBean, String> {
    private Context context;

    /**
     * Shared by every left-column row; the listener gets the equipment bean from the clicked
     * view's tag.
     */
    private View.OnClickListener clickListener;

    public EquipTableAdapter(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.assets_organ_cell, parent, false);
        return new CellHolder(itemView);
    }

    @Override
    public void bindCellViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // Cells here are Strings, so the text is shown as the table data gives it, with no number
        // formatting.
        String model = getCellValue(row, column);
        if (holder != null && holder instanceof CellHolder) {
            // A null cell value clears the text that a recycled holder already had; the
            // concatenation with "" has no effect on a String.
            if (model != null) {
                ((CellHolder) holder).cellText.setText(model + "");
            } else {
                ((CellHolder) holder).cellText.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.assets_organ_top_item, parent, false);
        return new TopHolder(itemView);
    }

    @Override
    public void bindTopViewHolder(RecyclerView.ViewHolder holder, int position) {
        String model = getTopItem(position);
        if (holder != null && holder instanceof TopHolder) {
            if (model != null) {
                ((TopHolder) holder).title.setText(model);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.assets_organ_left_item, parent, false);
        return new LeftHolder(itemView);
    }

    @Override
    public void bindLeftViewHolder(RecyclerView.ViewHolder holder, int position) {
        EquipBean.ListBean model = getLeftItem(position);
        if (holder != null && holder instanceof LeftHolder) {
            // Name, color, tag and listener are set only for non-null equipment, so the tag holds
            // this row's bean when the listener runs.
            if (model != null) {
                ((LeftHolder) holder).title.setText(model.getEquipName());
                ((LeftHolder) holder).title.setTextColor(context.getResources().getColor(R.color.c7));
                // Sets the view's own layout params on it again, which asks the row to lay out
                // again.
                final ViewGroup.LayoutParams lp = ((LeftHolder) holder).rootView.getLayoutParams();
                ((LeftHolder) holder).rootView.setLayoutParams(lp);
                ((LeftHolder) holder).rootView.setTag(model);
                ((LeftHolder) holder).rootView.setOnClickListener(clickListener);
            }
        }
    }


    @Override
    public View createCornerView() {
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent, so the corner view is built on its own and the table places
        // it.
        final View view = inflater.inflate(R.layout.assets_organ_top_left_item, null);

        TextView t = ((TextView) view.findViewById(R.id.tv_organ_cell));
        t.setText(context.getResources().getString(R.string.assets_equip_name));

        return view;
    }

    /**
     * Holder for one left-column row; rootView is the clickable area that carries the equipment
     * bean tag.
     */
    static class LeftHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView title;

        public LeftHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            title = (TextView) itemView.findViewById(R.id.tv_organ_left_title);
        }
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public TopHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_organ_top_title);
        }
    }

    /**
     * Holder for one grid cell; it reuses the same cell layout and text id as the corner view.
     */
    static class CellHolder extends RecyclerView.ViewHolder {
        public final TextView cellText;
        public CellHolder(View itemView) {
            super(itemView);
            cellText = (TextView) itemView.findViewById(R.id.tv_organ_cell);
        }
    }
}
