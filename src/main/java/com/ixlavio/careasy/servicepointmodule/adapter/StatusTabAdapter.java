/*
 * Draws each tab as a centred TextView. selectedIndex and selectedCount decide which tab is
 * coloured and which carries a count. Every change to them rebinds all tabs through
 * notifyDataSetChanged, and a tap both moves the selection and forwards the position to the
 * listener.
 */
package com.ixlavio.careasy.servicepointmodule.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The status tabs above a service point's list: one label a state, the selected one highlighted
 * and followed by the list's total count. A tap selects the tab and is handed on with its position.
 */
abstract class StatusTabAdapter<T> extends RecyclerView.Adapter<StatusTabAdapter.TabHolder> {

    private final List<T> tabs;
    /**
     * Starts at 0, so the first tab is selected before any call.
     */
    private int selectedIndex;
    /**
     * Null means no count is shown.
     */
    private String selectedCount;
    private AdapterView.OnItemClickListener listener;

    StatusTabAdapter(List<T> tabs) {
        this.tabs = tabs;
    }

    /** The text a tab shows. */
    protected abstract String labelOf(T tab);

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // The count belongs to the old tab, so it is cleared until setSelectedCount supplies the
        // new one.
        selectedCount = null;
        notifyDataSetChanged();
    }

    public void setSelectedCount(String count) {
        selectedCount = count;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp, so tab height varies with screen density.
        label.setPadding(0, 24, 0, 24);
        return new TabHolder(label);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        boolean selected = position == selectedIndex;
        String text = labelOf(tabs.get(position));
        // With label "Idle" and count "5", the selected tab reads "Idle(5)", while other tabs show
        // only their label.
        holder.label.setText(selected && selectedCount != null ? text + "(" + selectedCount + ")" : text);
        holder.label.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the bound one, which can be
                // stale after items move. The listener receives a null parent and the index as
                // both position and id.
                int index = holder.getAdapterPosition();
                setSelectedIndex(index);
                if (listener != null) {
                    listener.onItemClick(null, v, index, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView label;

        TabHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
