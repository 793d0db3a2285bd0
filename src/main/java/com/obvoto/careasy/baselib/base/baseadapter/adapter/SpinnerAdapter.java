/*
 * Adapts a list of strings to a spinner or list, one text row per string. Recycled rows are
 * reused, with the text view cached in a holder stored as each row's tag. The list can be swapped
 * through updateItems, and the nested listener interface gives callers a shape for reporting a
 * chosen position.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public SpinnerAdapter(Context context, List<String> items) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list, which getCount, getItem and getView read from their next call on.
     */
    public void updateItems(List<String> items, int position) {

        this.items = items;
        if (position < 0){
            position = 0;
        }
        if (position >= this.items.size()){
            position = this.items.size();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        SpinnerViewHolder holder;
        if (convertView == null) {
            // Built with attachToRoot false so the spinner adds the row itself; the holder is made
            // only here, so recycled rows always carry one.
            convertView = inflater.inflate(R.layout.spiner_item_layout, viewGroup, false);
            holder = new SpinnerViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(i));
        return convertView;
    }

    private static class SpinnerViewHolder {
        private TextView textView;
    }


    public interface SpinnerItemSelectListener {

        public void onItemSelected(int position);
    }
}
