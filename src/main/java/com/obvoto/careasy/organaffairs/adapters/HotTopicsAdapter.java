/*
 * Shows two parallel arrays, icon resources and titles, as RecyclerView items. Item i pairs
 * icons[i] with titles[i]. Each item is inflated from the layout resource passed in by the caller,
 * so the same adapter can fill rows of different shapes.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;

/**
 * The workbench's "guess you want to do" row: one icon and title per item, in the given layout.
 */
public class HotTopicsAdapter extends RecyclerView.Adapter<HotTopicsAdapter.ViewHolder> {

    private final Context context;
    private final int[] icons;
    private final String[] titles;
    /**
     * Any layout passed here needs views with the ids img and tv_title, since the holder looks
     * both up by those ids.
     */
    private final int layoutId;

    public HotTopicsAdapter(Context context, int[] icons, String[] titles, int layoutId) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.layoutId = layoutId;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.iconView.setImageResource(icons[position]);
        holder.titleView.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
        // The shorter array sets the count, so extra entries in the longer one are never shown.
        // For example, 8 icons and 6 titles give 6 items, and icons[6] and icons[7] stay unused.
        return Math.min(icons.length, titles.length);
    }
}
