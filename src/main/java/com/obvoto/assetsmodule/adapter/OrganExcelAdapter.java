/*
 * Fills a spreadsheet-style panel with organizations down the left side, string column headers
 * across the top, and an Integer count in each cell. The base adapter supplies items through
 * getTopItem, getLeftItem and getCellItem, and these overrides inflate and bind the row, column,
 * cell and corner views. Each left row stores its organization bean as the view tag and uses the
 * click listener passed to the constructor, so a tap hands that listener the view that identifies
 * the organization. The corner view carries the localized organization-name label.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.OrganBean;
import com.obvoto.assetsmodule.view.excelpanel.BaseExcelPanelAdapter;

/**
 * Type arguments: String column titles, OrganBean.ListBean rows and Integer cell values.
 */
public class OrganExcelAdapter extends BaseExcelPanelAdapter<String, OrganBean.ListBean, Integer> {

    private Context context;
    /**
     * Shared by all left rows; the clicked view's tag holds its OrganBean.ListBean.
     */
    private View.OnClickListener clickListener;

    public OrganExcelAdapter(Context context, View.OnClickListener clickListener){
        super(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_cell, parent, false);
        return new OrganCellHolder(layout);
    }

    @Override
    public void bindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition) {
        // Unlike the header binds, cell binding goes ahead when the item is null so that the cell
        // can be blanked.
        Integer cellBean = getCellItem(verticalPosition, horizontalPosition);
        // Null counts clear the cell, so a recycled cell does not keep an older number.
        if(holder != null && (holder instanceof OrganCellHolder)){
            OrganCellHolder cellHolder = (OrganCellHolder) holder;
            // For example, a count of 7 shows as "7".
            cellHolder.textView.setText(cellBean != null ? cellBean+"" : "");
        }
    }

    @Override
    public RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_top_item, parent, false);
        return new OrganTopHolder(layout);
    }

    @Override
    public void bindTopViewHolder(RecyclerView.ViewHolder holder, int horizontalPosition) {
        String topItem = getTopItem(horizontalPosition);
        // A null title leaves the header view unchanged.
        if(holder != null && (holder instanceof OrganTopHolder) && topItem != null){
            OrganTopHolder topHolder = (OrganTopHolder) holder;
            topHolder.titleView.setText(topItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_left_item, parent, false);
        return new OrganLeftHolder(layout);
    }

    @Override
    public void bindLeftViewHolder(RecyclerView.ViewHolder holder, int verticalPosition) {
        OrganBean.ListBean organBean = getLeftItem(verticalPosition);
        if(holder != null && (holder instanceof OrganLeftHolder) && organBean != null){
            OrganLeftHolder leftHolder = (OrganLeftHolder) holder;
            leftHolder.titleView.setText(organBean.getOrganName());
            // The view's own LayoutParams are set back unchanged, which only triggers a new layout
            // pass.
            ViewGroup.LayoutParams layoutParams = leftHolder.rootView.getLayoutParams();
            leftHolder.rootView.setLayoutParams(layoutParams);
            // The tag is how the shared clickListener learns which organization was tapped.
            leftHolder.rootView.setTag(organBean);
            leftHolder.rootView.setOnClickListener(clickListener);
        }
    }

    @Override
    public View createCornerView() {
        // Inflated without a parent, so the panel itself sizes the corner view rather than the XML
        // root's layout params.
        View cornerView = LayoutInflater.from(context).inflate(R.layout.assets_organ_top_left_item, null);
        TextView textView = (TextView) cornerView.findViewById(R.id.tv_organ_cell);
        textView.setText(context.getResources().getString(R.string.assets_organ_name));
        return cornerView;
    }

    /**
     * Caches the cell TextView so that each bind avoids a view lookup.
     */
    static class OrganCellHolder extends RecyclerView.ViewHolder{
        public final TextView textView;
        public OrganCellHolder(View layout){
            super(layout);
            textView = (TextView) layout.findViewById(R.id.tv_organ_cell);
        }
    }

    /**
     * Caches the column-title TextView.
     */
    static class OrganTopHolder extends RecyclerView.ViewHolder{
        public final TextView titleView;
        public OrganTopHolder(View layout){
            super(layout);
            titleView = (TextView) layout.findViewById(R.id.tv_organ_top_title);
        }
    }

    /**
     * Also keeps the row root, because the root takes the tag and the click listener.
     */
    static class OrganLeftHolder extends RecyclerView.ViewHolder{
        public final View rootView;
        public final TextView titleView;
        public OrganLeftHolder(View layout){
            super(layout);
            rootView = layout.findViewById(R.id.root);
            titleView = (TextView) layout.findViewById(R.id.tv_organ_left_title);
        }
    }
}
