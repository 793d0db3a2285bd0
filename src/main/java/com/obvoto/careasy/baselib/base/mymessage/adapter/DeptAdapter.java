/*
 * Binds a list of department beans to list rows, one row for each entry in the list held by
 * reference. Each row shows the department name. When the member count is present and is not "0",
 * the count follows the name inside the bracket strings. An icon is shown only when the department
 * has a child list.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

/**
 * 部门对象
 */
public class DeptAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getView reflect later changes to the caller's list once
     * the adapter is notified.
     */
    private List<DeptBaseBean> depts;
    private Context context;

    public DeptAdapter(List<DeptBaseBean> depts, Context context) {
        this.depts = depts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return depts.size();
    }

    @Override
    public Object getItem(int position) {
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The two child views are looked up only for a freshly inflated row. Recycled rows reuse
        // the holder stored in the view's tag.
        DeptViewHolder holder = null;
        if (convertView == null) {
            holder = new DeptViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_applyer_middle_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (DeptViewHolder) convertView.getTag();
        }


        // Starts empty so a missing name still gives valid text. For example, name "Sales" with
        // count "12" becomes "Sales" + leftbracket + "12" + rightbracket, while count "0" leaves
        // just "Sales".
        String departmentNameAndNum = "";
        if (!JsonUtils.isEmpty(depts.get(position).getDeptName())) {
            departmentNameAndNum = depts.get(position).getDeptName();
        }
        // 不为空,并且不为0,那么显示人数
        if (!JsonUtils.isEmpty(depts.get(position).getUserCount())
                && !TextUtils.equals("0",depts.get(position).getUserCount())) {
            departmentNameAndNum += context.getString(R.string.leftbracket) + depts.get(position).getUserCount() +
                    context.getString(R.string.rightbracket);
        }
        holder.name.setText(departmentNameAndNum);

        // A non-null child list shows the icon even when that list is empty. Visibility is set in
        // both branches so a recycled row never keeps the previous department's icon state.
        if (depts.get(position).getChildList() != null) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DeptViewHolder {
       public TextView name;
       public ImageView icon;
    }
}
