/*
 * Supplies help-article title rows to a list view from the list the caller passes in, with each
 * row opening HelpCenterDetailActivity for its item's id. When a non-empty keyword is set, titles
 * go through KeywordHighlighter with color C1; otherwise they are plain text. setKeyword takes
 * effect only when rows are next bound.
 */
package com.obvoto.careasy.baselib.base.helpcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.helpcenter.activity.HelpCenterDetailActivity;
import com.obvoto.careasy.baselib.base.helpcenter.bean.HelpCenterMainBean;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class HelpCenterListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so changes to the
     * caller's list show up on the next bind.
     */
    public List<HelpCenterMainBean> items;
    private LayoutInflater inflater;
    private String keyword;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public HelpCenterListAdapter(Context context, List<HelpCenterMainBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public HelpCenterMainBean getBean(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Rows are recycled: a new row is inflated, and its TextView cached in a ViewHolder tag,
        // only when convertView is null.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.car_easy_help_center_main_adapter,
                    parent,false);
            holder.textView = (TextView) view
                    .findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // A null title is passed through nullToDash before it is shown or highlighted.
        String title = StringDisplayUtil.nullToDash(items.get(position).getTitle());
        if (TextUtils.isEmpty(keyword)) {
            holder.textView.setText(title);
        } else {
            holder.textView.setText(
                    KeywordHighlighter.highlight(title, keyword,
                            context.getResources().getColor(R.color.C1))
            );
        }
        // The listener is replaced on every bind, so a recycled row opens the item at its current
        // position.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterDetailActivity.start(context, items.get(position).getId());

            }
        });
        return view;
    }

    private final static class ViewHolder {
        TextView textView;
    }
}
