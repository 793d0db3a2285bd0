/*
 * Shows a list of WeiBaoReplyBean entries, each row holding a status line that names who wrote it
 * and a content line. bindView builds the status from the reply type. A REPLY names both the
 * author and the addressee, a SUPERADDITION marks an addition by the author, and any other or
 * empty type leaves the status blank. Rows are recycled through a holder kept in the view tag.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoReplyBean;

import java.util.List;

/**
 * 回复
 */
public class ReplyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<WeiBaoReplyBean> replies;

    public ReplyAdapter(Context context, List<WeiBaoReplyBean> replies) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies != null ? replies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return replies != null ? replies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if(convertView == null){
            holder = new ReplyViewHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_weibao_reply_item,null);
            initViews(holder,convertView);
        }else{
            // This cast relies on the tag that initViews set when the row was first inflated.
            holder = (ReplyViewHolder)convertView.getTag();
        }
        bindView(position,holder);
        return convertView;
    }

    private void bindView(int position, ReplyViewHolder holder) {
        WeiBaoReplyBean reply = replies.get(position);

        String type = reply.getType();
        // Null names and null content become empty strings, so concatenation never prints the word
        // null.
        String realName = StringDisplayUtil.nullToEmpty(reply.getRealName());
        String content = StringDisplayUtil.nullToEmpty(reply.getContent());
        // Matching is exact and case-sensitive, so a type such as reply or Reply falls through to
        // the blank status.
        if (!JsonUtils.isEmpty(type) && TextUtils.equals(type, "REPLY")) {
            String toRealName = StringDisplayUtil.nullToEmpty(reply.getToRealName());
            // For example, author A replying to B shows A, then the weibao_reply string, then B.
            realName += context.getString(R.string.weibao_reply) + toRealName;
            holder.status.setText(realName);
        } else if (!JsonUtils.isEmpty(type) && TextUtils.equals(type, "SUPERADDITION")) {
            realName += context.getString(R.string.weibao_superaddition);
            holder.status.setText(realName);
        } else {
            // Clearing the text matters on recycled rows, which would otherwise keep the previous
            // row's status.
            holder.status.setText("");
        }
        holder.content.setText(content);
    }

    private void initViews(ReplyViewHolder holder, View view) {
        holder.status = (TextView) view.findViewById(R.id.tv_status);
        holder.content = (TextView) view.findViewById(R.id.tv_content);
        view.setTag(holder);
    }

    public static final class ReplyViewHolder {
        public TextView status;
        public TextView content;
    }
}
