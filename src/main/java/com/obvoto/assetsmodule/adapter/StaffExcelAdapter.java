/*
 * Drives a frozen-header grid of staff rows: String column headers along the top, one
 * StaffBean.ListBean per left-hand row showing getStaffName, and Integer counts in the body. It
 * reuses the same cell, header, row and corner layouts as the organ grid adapter. Each create
 * method inflates a layout into its holder. Each bind method pulls its item from the base adapter
 * and writes it to that holder. Every row's root view carries its bean as a tag and the
 * constructor's click listener, so one listener serves all rows.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.StaffBean;
import com.obvoto.assetsmodule.view.excelpanel.BaseExcelPanelAdapter;

/**
 * 人员列表 excel表格 适配器.
 */

public class StaffExcelAdapter extends BaseExcelPanelAdapter<String, StaffBean.ListBean, Integer> {

    /**
     * Kept for createTopLeftView, which has no parent view to take a context from.
     */
    private Context context;

    /**
     * Shared by all left-hand rows; if it is null, a tap on a row does nothing.
     */
    private View.OnClickListener clickListener;

    public StaffExcelAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the layout's width and height
        // resolve, and the RecyclerView adds the view later.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_cell, parent, false);
        return new StaffExcelAdapter.CellViewHolder(itemView);
    }

    /**
     * Cells with a null value are shown empty, so a recycled holder does not keep the text it showed
     * before.
     */
    @Override
    public void bindCellViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // For example, a value of 7 becomes the text "7" through string concatenation.
        Integer data = getMajorItem(row, column);
        if (holder == null || !(holder instanceof CellViewHolder)) {
            return;
        }
        if (data == null) {
            ((StaffExcelAdapter.CellViewHolder) holder).valueView.setText("");
            return;
        }
        ((StaffExcelAdapter.CellViewHolder) holder).valueView.setText(data + "");
    }

    @Override
    public RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType) {
        View title = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_top_item, parent, false);
        return new StaffExcelAdapter.TopViewHolder(title);
    }

    @Override
    public void bindTopViewHolder(RecyclerView.ViewHolder holder, int column) {
        String title = getTopItem(column);
        if (holder == null || !(holder instanceof StaffExcelAdapter.TopViewHolder)) {
            return;
        }
        // On a null header the method returns early, leaving any earlier text in a recycled
        // holder.
        if (title == null) {
            return;
        }
        ((StaffExcelAdapter.TopViewHolder) holder).titleView.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType) {
        View title = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_left_item, parent, false);
        return new StaffExcelAdapter.LeftViewHolder(title);
    }

    @Override
    public void bindLeftViewHolder(RecyclerView.ViewHolder holder, int row) {
        // The row label comes from getStaffName, and the same bean object becomes the row's tag
        // for the click listener.
        StaffBean.ListBean title = getLeftItem(row);
        if (holder == null || !(holder instanceof StaffExcelAdapter.LeftViewHolder)) {
            return;
        }
        if (title == null) {
            return;
        }
        ((StaffExcelAdapter.LeftViewHolder) holder).titleView.setText(title.getStaffName());
        ViewGroup.LayoutParams params = ((StaffExcelAdapter.LeftViewHolder) holder).rootView.getLayoutParams();
        ((StaffExcelAdapter.LeftViewHolder) holder).rootView.setLayoutParams(params);
        ((StaffExcelAdapter.LeftViewHolder) holder).rootView.setTag(title);
        ((StaffExcelAdapter.LeftViewHolder) holder).rootView.setOnClickListener(clickListener);
    }

    @Override
    public View createTopLeftView() {
        // A null root means the corner layout's outer size attributes get no parent layout params;
        // the label is read from the assets_staff_name string resource.
        View view = LayoutInflater.from(context).inflate(R.layout.assets_organ_top_left_item, null);
        ((TextView) view.findViewById(R.id.tv_organ_cell)).setText(context.getResources().getString(R.string.assets_staff_name));
        return view;
    }

    /**
     * Looks up tv_organ_cell, the same id the corner view writes its label into.
     */
    static class CellViewHolder extends RecyclerView.ViewHolder {

        public final TextView valueView;

        public CellViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.tv_organ_cell);
        }
    }

    static class TopViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TopViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_organ_top_title);
        }
    }

    /**
     * Holds the root view so the click target and tag span the full row rather than only the text.
     */
    static class LeftViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleView;

        public LeftViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            titleView = (TextView) itemView.findViewById(R.id.tv_organ_left_title);
        }
    }
}
