/*
 * Adapter for a sticky-header list of attachments. Each row shows the attachment name and an icon
 * chosen from the ending of its URL, and tapping the row opens the URL in TBSActivity. Rows are
 * grouped under headers by topId: getHeaderId maps each topId to an index, and getHeaderView
 * labels the header with the row's topName.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.useinstruction.TBSActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentAttachmentAdapter extends BaseAdapter implements StickyHeaderAdapter {

    /**
     * Held by reference as passed in; getCount calls size() on it, so it must not be null.
     */
    private List<RentAttachmentBean> attachments;
    private Context context;

    public RentAttachmentAdapter(Context context, List<RentAttachmentBean> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final RentAttachmentBean bean = attachments.get(i);
        // A new row is inflated on every call, and the recycled view argument is not used.
        View content = View.inflate(context, R.layout.car_easy_attach_item, null);
        LinearLayout llDetail = (LinearLayout) content.findViewById(R.id.ll_detail);
        TextView tvName = (TextView) content.findViewById(R.id.tv_name);
        ImageView ivType = (ImageView) content.findViewById(R.id.iv_type);

        tvName.setText(StringDisplayUtil.nullToEmpty(bean.getName()));
        final String url = bean.getUrl();
        // Suffix checks are case-sensitive and look only at the end of the URL, so "report.pdf"
        // gets the PDF icon while "report.PDF" falls through to the blank icon. With an empty URL
        // no icon is set and the layout's default remains.
        if (!JsonUtils.isEmpty(url)) {
            if (url.endsWith("pdf")) {
                ivType.setImageResource(R.drawable.car_easy_orderdetai_files_pdfl);
            } else if (url.endsWith("pptx") || url.endsWith("ppt")) {
                ivType.setImageResource(R.drawable.car_easy_orderdetai_files_ppt);
            } else if (url.endsWith("xlsx") || url.endsWith("xls")) {
                ivType.setImageResource(R.drawable.car_easy_orderdetai_files_excel);
            } else if (url.endsWith("docx") || url.endsWith("doc")) {
                ivType.setImageResource(R.drawable.car_easy_orderdetai_files_word);
            } else {
                ivType.setImageResource(R.drawable.car_easy_orderdetai_files_blankpic);
            }
        }

        llDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows without a URL ignore taps; otherwise the URL and the name are passed to
                // TBSActivity.
                if (!JsonUtils.isEmpty(url)) {
                    TBSActivity.start(context, url, bean.getName());
                }


            }
        });
        return content;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Header views are recycled, and the holder stored in the tag avoids looking up the city
        // TextView again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, viewGroup, false);
            holder.cityView = (TextView) view.findViewById(R.id.city);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.cityView.setText(attachments.get(i).getTopName());

        return view;
    }

    @Override
    public long getHeaderId(int i) {
        // Builds the set of distinct topIds by using each one as its own key, then returns the
        // position of this row's topId in the map's iteration order. For topIds A, B, A the list
        // holds A and B in hash order, so rows 0 and 2 get the same header id. The whole list is
        // rescanned on every call.
        Map<String, String> topIds = new HashMap<>();
        for (int j = 0; j < attachments.size(); j++) {
            topIds.put(attachments.get(j).getTopId(), attachments.get(j).getTopId());
        }
        List<String> list = new ArrayList<>();
        for (String key : topIds.keySet()) {
            list.add(topIds.get(key));
        }
        for (int j = 0; j < list.size(); j++) {
            if (attachments.get(i).getTopId().equals(list.get(j))) {
                return j;
            }
        }


        return 0;
    }

    static final class ViewHolder {

        TextView cityView;
    }

}
