/*
 * Holds one vertical table inside a horizontal scroller: a header row built directly from the
 * adapter's corner view and top items, and a RecyclerView body whose RowAdapter builds each row
 * from a left cell plus one cell per top item. setAdapter links the adapter back to the panel, so
 * the adapter's setData triggers refresh, which rebuilds the header and rebinds every row. Header
 * and body share the horizontal scroller and so move sideways together, while only the body
 * scrolls vertically under the header.
 */
package com.obvoto.assetsmodule.view.excelpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of a {@link BaseExcelPanelAdapter}'s data: the corner view and the top row of column
 * titles, then one row per left item (its left cell and its cells), every column of the same width;
 * it scrolls sideways as a whole and its rows scroll up and down. A tap on a cell reaches the
 * CellEventListeners.
 */
public class ExcelPanel extends HorizontalScrollView {

    /** Hears taps on cells (under either name); does nothing unless overridden. */
    public static class CellEventListener {
        /**
         * The panel calls this with column before row, and the default swaps them into
         * onCellClick(row, column). A subclass that overrides onCellEvent without calling super
         * therefore stops onCellClick.
         */
        public void onCellEvent(ExcelPanel excelPanel, int column, int row) {
            onCellClick(excelPanel, row, column);
        }

        public void onCellClick(ExcelPanel excelPanel, int row, int column) {
        }
    }

    private final LinearLayout header;
    private final RecyclerView body;
    private final List<CellEventListener> listeners = new ArrayList<>();
    private final int columnWidth;
    private BaseExcelPanelAdapter<?, ?, ?> adapter;

    public ExcelPanel(Context context) {
        this(context, null);
    }

    public ExcelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 100 dp is converted to pixels once for this display; at density 2.0 that is 200 px. The
        // corner, left cells, titles and cells all share this width, which keeps the columns
        // aligned.
        columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        table.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        body = new RecyclerView(context);
        body.setLayoutManager(new LinearLayoutManager(context));
        body.setAdapter(new RowAdapter());
        // Zero height with weight 1 makes the body take the height left under the header, so it
        // scrolls within the panel instead of growing with its rows.
        table.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        addView(table, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseExcelPanelAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        // adapter must not be null; attach lets the adapter's later setData calls reach refresh.
        adapter.attach(this);
        refresh();
    }

    public void addCellEventListener(CellEventListener listener) {
        listeners.add(listener);
    }

    public void setCellEventListener(CellEventListener listener) {
        // Replaces every listener with the single given one; null simply removes them all.
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Rebuilds the top row and the rows from the adapter's data. */
    void refresh() {
        header.removeAllViews();
        if (adapter == null) {
            return;
        }
        View corner = adapter.createCornerView();
        // A blank View stands in for a missing corner so the first title still sits above the
        // first cell column rather than above the left column.
        header.addView(corner != null ? corner : new View(getContext()), cellParams());
        for (int column = 0; column < adapter.getTopCount(); column++) {
            // Title holders are created fresh on every refresh and never recycled; viewType is
            // always 0.
            RecyclerView.ViewHolder holder = adapter.createTopViewHolder(header, 0);
            adapter.bindTopViewHolder(holder, column);
            header.addView(holder.itemView, cellParams());
        }
        body.getAdapter().notifyDataSetChanged();
    }

    private LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getLeftCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rowHolder, final int row) {
            LinearLayout rowView = (LinearLayout) rowHolder.itemView;
            // RecyclerView reuses row containers, so old cells are removed first; otherwise a
            // recycled row would keep the cells of the row it last showed.
            rowView.removeAllViews();
            RecyclerView.ViewHolder left = adapter.createLeftViewHolder(rowView, 0);
            adapter.bindLeftViewHolder(left, row);
            rowView.addView(left.itemView, cellParams());
            // The number of cells per row follows getTopCount, not the row's own list size, so
            // extra entries in a row of majorData are never shown.
            for (int column = 0; column < adapter.getTopCount(); column++) {
                RecyclerView.ViewHolder cell = adapter.createCellViewHolder(rowView, 0);
                adapter.bindCellViewHolder(cell, row, column);
                final int x = column;
                cell.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Iterates over a copy so that a listener that adds or removes listeners
                        // during the callback does not cause a ConcurrentModificationException.
                        for (CellEventListener listener : new ArrayList<>(listeners)) {
                            listener.onCellEvent(ExcelPanel.this, x, row);
                        }
                    }
                });
                rowView.addView(cell.itemView, cellParams());
            }
        }
    }
}
