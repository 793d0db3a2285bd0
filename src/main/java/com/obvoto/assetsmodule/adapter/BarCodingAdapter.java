/*
 * Backs an AdapterView list of bar-code strings. getView inflates a row only when no recycled view
 * is offered, keeps the row's text and container views in a ViewHolder stored as the view's tag,
 * and then lets bindView fill the text and alternate the row background. A null list yields zero
 * rows. Although the class is generic, bindView casts each item to String, so the list must hold
 * strings.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.R;

import java.util.List;

public class BarCodingAdapter<T> extends BaseAdapter{
    private Context context;
    private List<T> items;

    public BarCodingAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(items!=null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.assets_bar_coding_item_adapter,parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.assets_bar_coding);
            holder.layoutView = (ConstraintLayout) convertView.findViewById(R.id.assets_bar_coding_layout);
            // The holder goes into the tag so that a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position){
        // A null list or a null entry skips binding, so the row keeps whatever a recycled view
        // last showed.
        if(items!=null&& items.get(position)!=null){
            String s = (String) items.get(position);
            holder.textView.setText(s);
            // The row background stripes by position: position 0 is white, 1 is tinted, 2 is white
            // again, and so on.
            if(position % 2 == 0){
                holder.layoutView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }else{
                holder.layoutView.setBackgroundColor(context.getResources().getColor(R.color.assets_color_FAF9FC));
            }
        }
    }
    private static class ViewHolder{
        public TextView textView;
        public ConstraintLayout layoutView;
    }
}
