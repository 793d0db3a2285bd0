/*
 * Renders DeptBaseBean entries as rows showing each department name. The first row hides its
 * tv_image text and gets a different left margin on ll_top. Text color depends on the row's place:
 * with two or more rows only the last is drawn in #999999 and the rest use color C1, while a
 * single row is drawn in #999999. Each row's original left margin is captured at inflation so
 * recycled rows can have it restored.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;

import java.util.List;

public class DeptAdapter extends BaseAdapter {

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
    public DeptAdapter(List<DeptBaseBean> depts, Context context) {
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
        // The index is returned as the id, so ids follow position rather than the department.
        return i;
    }

    class ViewHolder {
        public TextView nameText;
        public TextView imageText;
        public LinearLayout topLayout;
        /**
         * Left margin of ll_top as inflated from the layout, saved so rows other than 0 can
         * restore it after row 0 has overwritten it on a shared view.
         */
        public int topLeftMargin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.car_easy_select_applyer_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imageText = (TextView) convertView.findViewById(R.id.tv_image);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
            // Read once, right after inflation and before any override. Reading it later from a
            // view last used for row 0 would capture 48 instead of the layout's value.
            holder.topLeftMargin = ((RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams()).leftMargin;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only row 0 gets the 48px left margin; other rows restore the layout's original margin.
        if (position == 0) {
            holder.imageText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
            params.leftMargin = 48;
            // Setting the params again asks the view to lay out with the changed margin.
            holder.topLayout.setLayoutParams(params);
        } else {
            // Visibility is set in both branches so a view recycled from row 0 shows tv_image
            // again.
            holder.imageText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
            params.leftMargin = holder.topLeftMargin;
            holder.topLayout.setLayoutParams(params);
        }
        //修改<=返回 字体颜色
        if (depts.size() >= 2) {
            if (position == depts.size() - 1) {
                holder.nameText.setTextColor(Color.parseColor("#999999"));

            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.C1));
            }

        } else {
            holder.nameText.setTextColor(Color.parseColor("#999999"));
        }
        holder.nameText.setText(depts.get(position).getDeptName());

        return convertView;
    }
}
