/*
 * Supplies a list widget with one text row per dictionary entry, showing each entry's name and
 * passing the tapped entry's name and value to a callback. The list is kept by reference from the
 * constructor, so edits to it appear once the host list redraws. getView either inflates a new row
 * or reuses a recycled one through the holder stored in its tag, then hands off to bindView, which
 * sets the text and a new click handler.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDictBean;

import java.util.List;

/**
 * @Package com.obvoto.careasy.officialreceptions.adapter
 * @Description: $字典选项适配器
 */
public class ReceptionDictAdapter extends BaseAdapter {
    private Context context;
    private List<ReceptionDictBean> items;
    private OnPositionSelectedListener listener;

    /**
     * Receives the tapped entry's display name and its value, in that order.
     */
    public interface OnPositionSelectedListener {
        void onPositionSelected(String name,String value);
    }

    public void setListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    public ReceptionDictAdapter(Context context, List<ReceptionDictBean> carUnits){
        this.context = context;
        this.items = carUnits;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the host list draws nothing and never calls getView.
        if (items != null)
        return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // With no recycled row a new one is inflated and its holder saved as the tag; the else
        // branch depends on that tag being set here.
        if (convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_bottom_choice_item, parent, false);
            holder.textView = view.findViewById(R.id.tv);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        bindView(holder, position);
        return view;
    }

    private void bindView(ViewHolder holder, final int position){
        // The click handler is replaced on every bind so a recycled row reports the entry at its
        // new position. The listener field is read at tap time, so one set after binding still
        // takes effect.
        if (items != null && items.size() != 0) {
            holder.textView.setText(items.get(position).getName());
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPositionSelected(items.get(position).getName(), items.get(position).getValue());
                }
            });
        }
    }

    private static class ViewHolder{
        public TextView textView;
    }
}
