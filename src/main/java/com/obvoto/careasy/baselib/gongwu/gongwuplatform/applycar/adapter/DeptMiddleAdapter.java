/*
 * Lists DeptBaseBean departments by name and shows an arrow image on rows whose department has a
 * non-null child list. Rows are recycled through a ViewHolder kept as the view tag, and both the
 * name and the arrow visibility are rewritten on every bind.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;

import java.util.List;

public class DeptMiddleAdapter extends BaseAdapter {

    /**
     * 数据源
     */
    private List<DeptBaseBean> depts;

    /**
     * 上下文
     */
    private Context context;


    /**
     * @param depts   数据源
     * @param context 上下文
     */
    public DeptMiddleAdapter(List<DeptBaseBean> depts, Context context) {
        this.depts = depts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return depts.size();
    }

    @Override
    public Object getItem(int i) {
        return depts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids change if the list is reordered.
        return i;
    }

    /**
     * Holds the name text and arrow image of one row so lookups happen only at inflation.
     */
    class ViewHolder {
        public TextView nameText;
        public ImageView arrowImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.car_easy_select_applyer_middle_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(depts.get(position).getDeptName());

        // Only a null child list hides the arrow. A non-null but empty list still shows it. Both
        // branches set visibility so a recycled row is always correct.
        if (depts.get(position).getChildList() != null) {
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            holder.arrowImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
