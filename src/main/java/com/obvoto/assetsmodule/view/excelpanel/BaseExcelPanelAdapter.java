package com.obvoto.assetsmodule.view.excelpanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The data and the cells of an {@link ExcelPanel}: a top row of T (column titles), a left column of
 * L (one per row) and a grid of M (majorData.get(row).get(column)). Subclasses create and bind the
 * three kinds of cell and the corner view.
 */
public abstract class BaseExcelPanelAdapter<T, L, M> {

    protected Context context;
    private List<T> topData;
    private List<L> leftData;
    private List<List<M>> majorData;
    private ExcelPanel panel;

    public BaseExcelPanelAdapter(Context context) {
        this.context = context;
    }

    /** Shows new rows (left), column titles (top) and cells (major). */
    public void setData(List<L> leftData, List<T> topData, List<List<M>> majorData) {
        this.leftData = leftData;
        this.topData = topData;
        this.majorData = majorData;
        if (panel != null) {
            panel.refresh();
        }
    }

    /** The same as setData. */
    public void setTableData(List<L> leftData, List<T> topData, List<List<M>> majorData) {
        setData(leftData, topData, majorData);
    }

    void attach(ExcelPanel panel) {
        this.panel = panel;
    }

    public int getTopCount() {
        return topData == null ? 0 : topData.size();
    }

    public int getLeftCount() {
        return leftData == null ? 0 : leftData.size();
    }

    public T getTopItem(int column) {
        return topData == null || column >= topData.size() ? null : topData.get(column);
    }

    public L getLeftItem(int row) {
        return leftData == null || row >= leftData.size() ? null : leftData.get(row);
    }

    public M getMajorItem(int row, int column) {
        if (majorData == null || row >= majorData.size() || majorData.get(row) == null
                || column >= majorData.get(row).size()) {
            return null;
        }
        return majorData.get(row).get(column);
    }

    /** The same as getMajorItem. */
    public M getCellItem(int row, int column) {
        return getMajorItem(row, column);
    }

    /** The same as getMajorItem. */
    public M getCellValue(int row, int column) {
        return getMajorItem(row, column);
    }

    public abstract RecyclerView.ViewHolder createCellViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCellViewHolder(RecyclerView.ViewHolder holder, int row, int column);

    public abstract RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType);

    public abstract void bindTopViewHolder(RecyclerView.ViewHolder holder, int column);

    public abstract RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType);

    public abstract void bindLeftViewHolder(RecyclerView.ViewHolder holder, int row);

    /** The view above the left column, left of the top row (createTopLeftView unless overridden). */
    public View createCornerView() {
        return createTopLeftView();
    }

    /** The corner view under its other name; none unless overridden. */
    public View createTopLeftView() {
        return null;
    }
}
