/*
 * Adapter for the top header row that hands view-holder creation and binding to an
 * ExcelPanelCallback. The base adapter decides the view type first. Only its regular cell type is
 * swapped for the type the callback returns, and that type then reaches createTopViewHolder.
 */
package com.obvoto.assetsmodule.view.excelpanel;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TopRecyclerViewAdapter<T> extends RecyclerViewAdapter<T> {

    private ExcelPanelCallback callback;

    public TopRecyclerViewAdapter(Context mContext, List<T> datas, ExcelPanelCallback callback) {
        super(mContext, datas);
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // 2 is the view type of a regular cell item
        if (viewType == 2) {
            // For example, if position 3 gets base type 2, getItemTypeFor(3) decides the type, and
            // that value is what onCreateItemViewHolder later receives as i and passes to
            // createTopViewHolder. Every other base type passes through unchanged.
            return callback.getItemTypeFor(position);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        if (callback != null) {
            return callback.createTopViewHolder(viewGroup, i);
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (callback != null) {
            // Binding goes through bindTopViewHolder, so top cells are filled by the top binder.
            callback.bindTopViewHolder(viewHolder, i);
        }
    }
}
