/*
 * Declares what a host supplies to a panel split into a corner, a top row, a left column and a
 * body of cells. It creates and binds view holders for each region by position, and reports column
 * widths, cell spans and item view types.
 */
package com.obvoto.assetsmodule.view.excelpanel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ExcelPanelCallback {

    public View getCornerView();

    public RecyclerView.ViewHolder createCornerViewHolder(ViewGroup parent, int viewType);

    public void bindCornerViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public void bindCell(RecyclerView.ViewHolder viewHolder, int xPosition, int yPosition);

    public int getCellSpan(int xPosition, int yPosition);

    public RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType);

    public void bindTopViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType);

    public void bindLeftViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public int getColumnWidth(int x);

    public int getItemTypeFor(int position);
}
