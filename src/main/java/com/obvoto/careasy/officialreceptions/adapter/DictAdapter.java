/*
 * Backs a choice list of ReceptionDictBean names, using the row layout
 * officialreceptions_bottom_choice_item, and reports which position the user tapped. getView
 * reuses recycled rows through DictHolder, then bindView fills in the name and attaches a click
 * handler. That handler forwards the position to the DictClickListener given by setListener, which
 * must be set before any row is tapped.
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
 * 字典项选择的适配器
 */

public class DictAdapter extends BaseAdapter {

    private Context context;

    private List<ReceptionDictBean> dictItems;
    private DictClickListener listener;

    public DictAdapter(Context context, List<ReceptionDictBean> dictItems) {
        this.context = context;
        this.dictItems = dictItems;
    }

    @Override
    public int getCount() {
        return this.dictItems != null ? this.dictItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.dictItems != null ? this.dictItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DictAdapter.DictHolder holder;

        if (convertView == null) {

            holder = new DictAdapter.DictHolder();

            // The row is inflated against parent with attachToRoot false, so the row layout's own
            // layout parameters apply while the adapter's host view still adds the view itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.officialreceptions_bottom_choice_item, parent, false);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv);

            // The holder is stored as the tag, so a recycled view skips the findViewById lookup on
            // later binds.
            convertView.setTag(holder);

        } else {
            holder = (DictAdapter.DictHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;

    }

    private void bindView(DictAdapter.DictHolder holder, final int position) {

        if (this.dictItems != null && this.dictItems.size() != 0) {
            holder.nameText.setText(dictItems.get(position).getName());
            // A new listener is set on every bind and replaces the one from the view's previous
            // position, so a recycled row reports its current position.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPositionSelected(position);
                }
            });
        }
    }


    private static class DictHolder {
        public TextView nameText;
    }

    public void setListener(DictAdapter.DictClickListener listener) {
        this.listener = listener;
    }

    public interface DictClickListener {
        void onPositionSelected(int position);
    }
}
