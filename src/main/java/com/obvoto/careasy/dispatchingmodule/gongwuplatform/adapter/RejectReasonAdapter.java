/*
 * Shows a list of reason strings in a list widget, one row per string. Each row is inflated once,
 * and its text view is kept in a holder attached as the view's tag, so recycled rows skip the
 * lookup. A null list gives zero rows, and null entries are shown through
 * StringDisplayUtil.nullToDash.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;

import java.util.List;

public class RejectReasonAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> reasons;

    public RejectReasonAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows instead of failing.
        return reasons != null ? reasons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when there is no list; an index outside the list still throws from
        // List.get.
        return reasons != null ? reasons.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means nothing can be recycled, so a row is inflated and its holder stored as
        // the tag; otherwise the tag already holds the holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.dispatching_diaodu_reject_reason_item, viewGroup, false);
            viewHolder.reasonText = (TextView) view.findViewById(R.id.tv_reason);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Skips binding when the list is null or empty, although getCount already reports zero
        // rows in that case.
        if (reasons != null && reasons.size() != 0) {
            viewHolder.reasonText.setText(StringDisplayUtil.nullToDash(reasons.get(position)));
        }
        return view;
    }

    private final class ViewHolder {
        private TextView reasonText;
    }
}
