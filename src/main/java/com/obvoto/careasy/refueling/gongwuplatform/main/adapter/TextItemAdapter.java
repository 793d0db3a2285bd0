/*
 * Generic ListView adapter that shows each item as one line of text, using the caller's
 * TextConverter to turn an item into its label. One position is drawn in colour c5 as selected,
 * and every other row is drawn in c7. The selected position starts at 0, and setSelectedPosition
 * moves it and redraws.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.util.List;

public class TextItemAdapter<T> extends BaseAdapter {

    private List<T> items;


    private boolean clickable = false;
    /**
     * Starts at 0, so the first row looks selected until this is changed. A position outside the
     * list leaves no row highlighted.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    private TextConverter<T> converter;
    private Context context;

    public TextItemAdapter(Context context, List<T> items, TextConverter<T> converter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.converter = converter;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be non-null. The list is held by reference, so a caller's changes appear
        // after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelHolder holder;
        View contentView;
        if (convertView == null) {
            holder = new LabelHolder();
            contentView = inflater.inflate(R.layout.car_easy_rent_pop_title_item, parent, false);
            holder.label = (TextView) contentView.findViewById(R.id.tv_item);
            contentView.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
            contentView = convertView;
        }
        // The colour is set on every bind because a recycled row would otherwise keep the colour
        // from its previous position.
        if (position == selectedPosition) {
            holder.label.setTextColor(context.getResources().getColor(R.color.c5));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.c7));
        }
        holder.label.setText(converter.convert(items.get(position)));
        return contentView;
    }

    private static class LabelHolder {
        private TextView label;
    }

    
    /**
     * Called for each row on every bind, and its result is set as the row text.
     */
    public interface TextConverter<I> {
        String convert(I t);
    }
}
