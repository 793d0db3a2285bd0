/*
 * Fills a frozen-header grid for OrganMaintainBean.ListBean rows, with String column titles across
 * the top, one bean per left-hand row and Integer values in the body cells. Each kind of cell is
 * inflated from its own layout and wrapped in its own view holder. Each bind method reads its item
 * from the base adapter through getTopItem, getLeftItem or getMajorItem and writes it into the
 * matching holder. The click listener given to the constructor is shared by every left-hand row.
 * Each row's root view is tagged with its bean, so that one listener can tell which row was
 * tapped.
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

public class OrganMaintainExcelAdapter2 extends BaseExcelPanelAdapter<String, OrganMaintainBean.ListBean, Integer> {

    /**
     * Needed by createTopLeftView, which inflates without a parent view and so cannot borrow a
     * context from one.
     */
    private Context context;

    /**
     * Set on every left-hand row in bindLeftViewHolder; if it is null, tapping a row runs no
     * action.
     */
    private View.OnClickListener clickListener;

    public OrganMaintainExcelAdapter2(Context context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;

    }

    @Override
    public RecyclerView.ViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's size attributes be read
        // against the parent while leaving the RecyclerView to attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_cell, parent, false);
        return new CellViewHolder(itemView);
    }

    /**
     * A null cell value is shown empty, so recycled views do not keep old text.
     */
    @Override
    public void bindCellViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The value is read before the holder check and shown as decimal text, so a cell value of
        // 15 at row 2, column 3 reads "15".
        Integer data = getMajorItem(row, column);
        if (holder == null || !(holder instanceof CellViewHolder)) {
            return;
        }
        if (data == null) {
            ((CellViewHolder) holder).valueView.setText("");
            return;
        }
        ((CellViewHolder) holder).valueView.setText(data + "");
    }

    @Override
    public RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType) {
        View title = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_top_item, parent, false);
        return new OrganMaintainExcelAdapter2.TopViewHolder(title);
    }

    @Override
    public void bindTopViewHolder(RecyclerView.ViewHolder holder, int column) {
        String title = getTopItem(column);
        if (holder == null || !(holder instanceof OrganMaintainExcelAdapter2.TopViewHolder)) {
            return;
        }
        // A null title returns before setText, so a reused header keeps whatever text it showed
        // before.
        if (title == null) {
            return;
        }
        ((OrganMaintainExcelAdapter2.TopViewHolder) holder).titleView.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType) {
        View title = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_left_item, parent, false);
        return new OrganMaintainExcelAdapter2.LeftViewHolder(title);
    }

    @Override
    public void bindLeftViewHolder(RecyclerView.ViewHolder holder, int row) {
        // Only getName is displayed, but the whole bean is stored as the root view's tag further
        // down.
        OrganMaintainBean.ListBean title = getLeftItem(row);
        if (holder == null || !(holder instanceof OrganMaintainExcelAdapter2.LeftViewHolder)) {
            return;
        }
        if (title == null) {
            return;
        }
        ((OrganMaintainExcelAdapter2.LeftViewHolder) holder).titleView.setText(title.getName());
        ViewGroup.LayoutParams params = ((OrganMaintainExcelAdapter2.LeftViewHolder) holder).rootView.getLayoutParams();
        ((OrganMaintainExcelAdapter2.LeftViewHolder) holder).rootView.setLayoutParams(params);
        ((OrganMaintainExcelAdapter2.LeftViewHolder) holder).rootView.setTag(title);
        ((OrganMaintainExcelAdapter2.LeftViewHolder) holder).rootView.setOnClickListener(clickListener);
    }

    @Override
    public View createTopLeftView() {
        // Inflated with a null root, so the corner view gets no layout params from a parent; its
        // text comes from the assets_staff_name string resource.
        View view = LayoutInflater.from(context).inflate(R.layout.assets_organ_top_left_item, null);
        ((TextView) view.findViewById(R.id.tv_organ_cell)).setText(context.getResources().getString(R.string.assets_staff_name));
        return view;
    }

    /**
     * Body cell holder; it looks up the same tv_organ_cell id that createTopLeftView fills in the
     * corner view.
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
     * Keeps the row's root view as well as its text view, so the tag and the click listener cover
     * the whole row and not just the label.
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
