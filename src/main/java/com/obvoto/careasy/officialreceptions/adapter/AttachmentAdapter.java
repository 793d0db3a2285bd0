/*
 * Lists reception attachments, one row per AttachmentListBean, and opens an attachment in
 * TBSActivity when its row is tapped. getCount treats a null list as empty. getView builds each
 * row from the bean at that position and wires a tap handler that works only from values captured
 * while the row was built.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.useinstruction.TBSActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;

import java.util.List;

public class AttachmentAdapter extends BaseAdapter {

    private Context context;
    private List<ReceptionDetailBeans.AttachmentListBean> attachments;

    public AttachmentAdapter(Context context, List<ReceptionDetailBeans.AttachmentListBean> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        return this.attachments != null ? this.attachments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String url;
        ReceptionDetailBeans.AttachmentListBean attachment = attachments.get(position);

        // Each call inflates a new row from officialreceptions_attach_item and does not reuse the
        // passed convertView, so every row gets its own views and listener.
        View view = View.inflate(context, R.layout.officialreceptions_attach_item, null);
        LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // The displayed name goes through StringDisplayUtil.displayName, while the raw file name is passed
        // to the viewer as its title.
        tv_name.setText(StringDisplayUtil.displayName(attachment.getFileName()));

        // The address is read once, when the row is built, and captured by the listener below; a
        // tap uses this value rather than one read again from the bean.
        url = attachment.getAbsoluteUrl();

        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping a row whose address JsonUtils.isEmpty reports as empty does nothing.
                if(!JsonUtils.isEmpty(url)){

                    TBSActivity.start(context, url, attachment.getFileName());
                }

            }
        });
        return view;
    }
}
