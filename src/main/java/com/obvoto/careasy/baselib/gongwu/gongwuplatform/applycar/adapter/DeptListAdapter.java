/*
 * Shows each department as a single marquee text row. When the bean has both a parent department
 * name and its own name, the row reads as the department name followed by the parent's name
 * wrapped in the leftbracket and rightbracket string resources. Otherwise only the department name
 * is shown. The context is kept only to read those two strings.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.List;

public class DeptListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<DeptListBean> depts;

    @Override
    public Object getItem(int position) {
        return getDept(position);
    }

    public DeptListAdapter(Context context, List<DeptListBean> depts) {
        inflater = LayoutInflater.from(context);
        this.depts = depts;

        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; its size is read without a check.
        return depts.size();
    }

    public DeptListBean getDept(int position) {
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeptListViewHolder holder = null;
        if (null == convertView) {
            holder = new DeptListViewHolder();
            // Inflated without a parent, so root layout params in the XML are not applied; the
            // holder cached in the tag avoids repeating the lookup on recycled rows.
            convertView = this.inflater.inflate(R.layout.car_easy_deptment_item, null);
            holder.nameView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (DeptListViewHolder) convertView.getTag();
        }
        if(!JsonUtils.isEmpty(depts.get(position).getParentDeptName())){
            // When a parent exists but the name is empty, the text is cleared.
            if(!JsonUtils.isEmpty(depts.get(position).getDeptName())){
                // For department "Sales" under parent "North" the text is "Sales" + leftbracket +
                // "North" + rightbracket, with no space added between the parts.
                holder.nameView.setText(depts.get(position).getDeptName()+context.getString(R.string.leftbracket)+depts.get(position).getParentDeptName()+context.getString(R.string.rightbracket));

            } else {
                holder.nameView.setText(StringDisplayUtil.nullToEmpty(depts.get(position).getDeptName()));
            }
        } else {
            holder.nameView.setText(StringDisplayUtil.nullToEmpty(depts.get(position).getDeptName()));
        }

        return convertView;
    }

    private final class DeptListViewHolder {
        private AlwaysMarqueeTextView nameView;
    }
}
