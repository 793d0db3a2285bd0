/*
 * Shows one editable note row per CommonNoteBean, with the note text plus edit and delete icons.
 * All icons in all rows share the one click listener given to the constructor. Each icon carries
 * its row position as a tag keyed by its own view id, so that listener can tell which row and
 * which action was hit. The same row layout is used by UseAddressAdapter, UseNoteAdapter and
 * UseReasonAdapter in this package.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonNoteBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class CommonNoteAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<CommonNoteBean> notes;
    private OnClickListener listener;

    public CommonNoteAdapter(Context context, List<CommonNoteBean> notes, OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.notes = notes;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return null != notes ? notes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonNoteViewHolder holder = null;
        if (null == convertView) {
            holder = new CommonNoteViewHolder();
            // Inflated with no parent, so root layout params from the XML are not applied; the
            // holder kept in the tag spares recycled rows the three lookups.
            convertView = inflater.inflate(R.layout.car_easy_custom_reason_item, null);
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.editButton = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (CommonNoteViewHolder) convertView.getTag();
        }
        CommonNoteBean note = notes.get(position);
        // Text is set on every bind, so a recycled row never keeps the previous note's text.
        holder.reasonView.setText(StringDisplayUtil.nullToEmpty(note.getContent()));
        // The position is re-tagged on each bind because a recycled icon would otherwise still
        // carry the index of the row it last showed; the key is a resource id, as View.setTag(int,
        // Object) requires.
        holder.editButton.setTag(R.id.iv_edit,position);
        holder.editButton.setOnClickListener(listener);
        holder.deleteButton.setTag(R.id.iv_delete, position);
        holder.deleteButton.setOnClickListener(listener);
        return convertView;
    }

    private static class CommonNoteViewHolder {
        private TextView reasonView;
        private ImageView editButton;
        private ImageView deleteButton;
    }
}
