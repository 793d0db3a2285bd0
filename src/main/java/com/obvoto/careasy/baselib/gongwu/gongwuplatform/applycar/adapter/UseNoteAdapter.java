/*
 * Shows one row per UseNoteBean with the note text and edit and delete icons, in the same reason
 * row layout as the other list adapters here. Both icons of every row call the listener passed to
 * the constructor. The position stored on each icon under its own view id tells that listener
 * which note to edit or remove.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class UseNoteAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<UseNoteBean> notes;
    private OnClickListener listener;

    public UseNoteAdapter(Context context, List<UseNoteBean> notes, OnClickListener listener) {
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
        // The position is the id, so ids shift when notes above a row are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UseNoteViewHolder holder = null;
        if (null == convertView) {
            holder = new UseNoteViewHolder();
            // Inflated with no parent, so the root layout params in the XML are not applied; the
            // holder is kept in the view's tag for recycled rows.
            convertView = inflater.inflate(R.layout.car_easy_custom_reason_item, null);
            holder.noteView = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.editButton = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (UseNoteViewHolder) convertView.getTag();
        }
        UseNoteBean note = notes.get(position);
        holder.noteView.setText(StringDisplayUtil.nullToEmpty(note.getNote()));
        // The position tag is rewritten on each bind; a recycled icon would otherwise report the
        // index of the row it showed before.
        holder.editButton.setTag(R.id.iv_edit,position);
        holder.editButton.setOnClickListener(listener);
        holder.deleteButton.setTag(R.id.iv_delete, position);
        holder.deleteButton.setOnClickListener(listener);
        return convertView;
    }

    private static class UseNoteViewHolder {
        private TextView noteView;
        private ImageView editButton;
        private ImageView deleteButton;
    }
}
