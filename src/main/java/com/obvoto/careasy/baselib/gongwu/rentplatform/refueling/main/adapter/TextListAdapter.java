/*
 * Renders each item of a list as one text row, getting the text from a caller-supplied
 * TextConverter. It can optionally color the first row differently.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

import java.util.List;

public class TextListAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<T> items;
    private TextConverter<T> converter;
    /**
     * setHighlightFirst does not call notifyDataSetChanged, so rows already on screen keep their
     * color until they are rebound.
     */
    private boolean highlightFirst = false;

    public TextListAdapter(Context context, List<T> items, TextConverter<T> converter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.converter = converter;
    }

    public void setHighlightFirst(boolean data) {
        highlightFirst = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_rent_pop_title_item, parent, false);
            holder.label = convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The color is set in both branches because a recycled view may still carry the previous
        // row's color. Only row 0 with highlightFirst gets c5.
        if (highlightFirst && position == 0) {
            holder.label.setTextColor(context.getResources().getColor(R.color.c5));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.c7));
        }
        holder.label.setText(converter.convert(items.get(position)));

        return convertView;
    }


    private static class ViewHolder {
        private TextView label;
    }

    /**
     * Called on every bind; its result goes straight into the row's TextView.
     */
    public interface TextConverter<T> {
        String convert(T t);
    }

}
