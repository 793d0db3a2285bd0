/*
 * Shows the application files in sticky groups, one row per GWApplyFileBean in the files list.
 * Each row shows the file name and an icon picked from how the file URL ends, and tapping the row
 * opens the URL in TBSActivity. Header views show an item's top name. getHeaderId maps each item's
 * top id to a small number, so items that share a top id also share a header id.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.GWApplyFileBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示申请文件
 */

public class ApplyFileAdapter extends BaseAdapter implements StickyHeaderAdapter {

    private Context context;
    /**
     * Stored by reference and read directly by every method, so the adapter always reflects the
     * list's current contents.
     */
    private List<GWApplyFileBean> files;

    public ApplyFileAdapter(Context context, List<GWApplyFileBean> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GWApplyFileBean applyFile = files.get(position);
        // A new row is inflated on every call and convertView is never reused, so no icon or click
        // listener from an earlier row carries over.
        convertView = View.inflate(context, R.layout.car_easy_attach_item, null);
        LinearLayout detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView type = (ImageView) convertView.findViewById(R.id.iv_type);
        name.setText(StringDisplayUtil.nullToEmpty(applyFile.getFileName()));

        final String url = applyFile.getFileUrl();
        // Icons are matched on the URL's last characters in this order, case-sensitively:
        // "x/a.docx" gets the Word icon, while "x/a.PDF" falls through to the blank icon. An empty
        // URL leaves the layout's own image in place.
        if (!JsonUtils.isEmpty(url)) {
            if (url.endsWith("pdf")) {
                type.setImageResource(R.drawable.car_easy_orderdetai_files_pdfl);
            } else if (url.endsWith("pptx") || url.endsWith("ppt")) {
                type.setImageResource(R.drawable.car_easy_orderdetai_files_ppt);
            } else if (url.endsWith("xlsx") || url.endsWith("xls")) {
                type.setImageResource(R.drawable.car_easy_orderdetai_files_excel);
            } else if (url.endsWith("docx") || url.endsWith("doc")) {
                type.setImageResource(R.drawable.car_easy_orderdetai_files_word);
            } else {
                type.setImageResource(R.drawable.car_easy_orderdetai_files_blankpic);
            }
        }
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is tested again at tap time, so a row without a URL does nothing when
                // tapped.
                if (!JsonUtils.isEmpty(url)) {
                    TBSActivity.start(context, url, applyFile.getFileName());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled: the CityHolder in the tag is created once per inflated header
        // and read back on reuse.
        CityHolder holder;
        if (convertView == null) {
            holder = new CityHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.cityView = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        String city = files.get(position).getTopName();
        holder.cityView.setText(city);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Collects the distinct top ids, then returns the index of this item's top id among them,
        // so equal top ids give equal header ids. The order comes from HashMap key iteration, not
        // list order. For example, top ids A, A, B give two entries, and both A items get the same
        // index. The whole list is scanned on every call, and 0 is returned when nothing matches.
        Map<String, String> idMaps = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            idMaps.put(files.get(i).getTopId(), files.get(i).getTopId());
        }
        List<String> ids = new ArrayList<>();
        for (String key : idMaps.keySet()) {
            ids.add(idMaps.get(key));
        }
        for (int i = 0; i < ids.size(); i++) {
            if (files.get(position).getTopId().equals(ids.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps the header's text view in the header view's tag so getHeaderView can skip findViewById
     * on reuse.
     */
    static final class CityHolder {
        TextView cityView;
    }
}
