/*
 * Fills a spreadsheet-style panel for organization maintenance data: maintenance rows down the
 * left side, labelled by their name, string column headers across the top, and an Integer in each
 * cell. The base adapter supplies the items through getTopItem, getLeftItem and getCellItem, and
 * these overrides inflate and bind the views for each panel region, including the fixed corner.
 * Left rows carry their OrganMaintainBean.ListBean as the view tag and use the one listener given
 * to the constructor, so the listener can tell which row was tapped from the clicked view. The
 * layouts and the corner label are the same ones the organization panel uses; only the row type
 * and the name getter differ.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.OrganMaintainBean;
import com.obvoto.assetsmodule.view.excelpanel.BaseExcelPanelAdapter;

/**
 * Type arguments: String column titles, OrganMaintainBean.ListBean rows and Integer cell values.
 */
public class OrganMaintainExcelAdapter extends BaseExcelPanelAdapter<String, OrganMaintainBean.ListBean, Integer> {

    private Context context;
    /**
     * Attached to every left row; the clicked view's tag holds the row bean.
     */
    private View.OnClickListener clickListener;

    public OrganMaintainExcelAdapter(Context context, View.OnClickListener clickListener){
        super(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_cell, parent, false);
        return new OrganMaintainCellHolder(layout);
    }

    @Override
    public void bindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition) {
        // The item may be null here; the cell is still bound so that it can be shown empty.
        Integer cellBean = getCellItem(verticalPosition, horizontalPosition);
        // A null value clears the cell, so a reused cell does not show its previous number.
        if(holder != null && (holder instanceof OrganMaintainCellHolder)){
            OrganMaintainCellHolder cellHolder = (OrganMaintainCellHolder) holder;
            // For example, a value of 3 is shown as "3".
            cellHolder.textView.setText(cellBean != null ? cellBean+"" : "");
        }
    }

    @Override
    public RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_top_item, parent, false);
        return new OrganMaintainTopHolder(layout);
    }

    @Override
    public void bindTopViewHolder(RecyclerView.ViewHolder holder, int horizontalPosition) {
        String topItem = getTopItem(horizontalPosition);
        // A null title or a holder of another type leaves the header view untouched.
        if(holder != null && (holder instanceof OrganMaintainTopHolder) && topItem != null){
            OrganMaintainTopHolder topHolder = (OrganMaintainTopHolder) holder;
            topHolder.titleView.setText(topItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_left_item, parent, false);
        return new OrganMaintainLeftHolder(layout);
    }

    @Override
    public void bindLeftViewHolder(RecyclerView.ViewHolder holder, int verticalPosition) {
        OrganMaintainBean.ListBean organBean = getLeftItem(verticalPosition);
        if(holder != null && (holder instanceof OrganMaintainLeftHolder) && organBean != null){
            OrganMaintainLeftHolder leftHolder = (OrganMaintainLeftHolder) holder;
            // The row label comes from getName on the maintenance row bean.
            leftHolder.titleView.setText(organBean.getName());
            // Reassigning the same LayoutParams leaves the size unchanged and only asks for a new
            // layout.
            ViewGroup.LayoutParams layoutParams = leftHolder.rootView.getLayoutParams();
            leftHolder.rootView.setLayoutParams(layoutParams);
            // Stored so that the shared listener can recover the row bean from the clicked view.
            leftHolder.rootView.setTag(organBean);
            leftHolder.rootView.setOnClickListener(clickListener);
        }
    }

    @Override
    public View createCornerView() {
        // With a null parent the root element's XML layout params are not applied; the panel sizes
        // the corner view.
        View cornerView = LayoutInflater.from(context).inflate(R.layout.assets_organ_top_left_item, null);
        TextView textView = (TextView) cornerView.findViewById(R.id.tv_organ_cell);
        // The corner uses the same organization-name label as the organization panel.
        textView.setText(context.getResources().getString(R.string.assets_organ_name));
        return cornerView;
    }

    /**
     * Caches the cell TextView, which is found once per holder.
     */
    static class OrganMaintainCellHolder extends RecyclerView.ViewHolder{
        public final TextView textView;
        public OrganMaintainCellHolder(View layout){
            super(layout);
            textView = (TextView) layout.findViewById(R.id.tv_organ_cell);
        }
    }

    /**
     * Caches the column-title TextView.
     */
    static class OrganMaintainTopHolder extends RecyclerView.ViewHolder{
        public final TextView titleView;
        public OrganMaintainTopHolder(View layout){
            super(layout);
            titleView = (TextView) layout.findViewById(R.id.tv_organ_top_title);
        }
    }

    /**
     * Keeps the row root for the tag and the click listener, and the title for the name.
     */
    static class OrganMaintainLeftHolder extends RecyclerView.ViewHolder{
        public final View rootView;
        public final TextView titleView;
        public OrganMaintainLeftHolder(View layout){
            super(layout);
            rootView = layout.findViewById(R.id.root);
            titleView = (TextView) layout.findViewById(R.id.tv_organ_left_title);
        }
    }
}
