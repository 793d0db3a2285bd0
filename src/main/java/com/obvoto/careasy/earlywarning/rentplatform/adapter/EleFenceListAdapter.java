/*
 * Supplies EleFenceBean rows to an AdapterView. getView inflates a row once and keeps a ViewHolder
 * in the view's tag. On reuse it takes the holder back from the tag before writing seven bean
 * values into it. Each value passes through StringDisplayUtil.nullToDash before display.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.EleFenceBean;

import java.util.List;

public class EleFenceListAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list, held by reference; nothing in this adapter copies or changes it.
     */
    private List<EleFenceBean> beans;

    public EleFenceListAdapter(Context context, List<EleFenceBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    public EleFenceBean getBean(int i) {
        // Null only for a null or empty list; any other index goes straight to List.get.
        return (beans == null || beans.isEmpty()) ? null : beans.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so after the list changes an id names a row slot, not a
        // particular bean.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row gets a new holder saved as its tag. A recycled row reuses the holder from
        // its tag, which works because every row was made by this branch.
        if(convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.earlywarning_ele_fence_list_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EleFenceBean bean = getBean(i);
        // A null bean leaves the row's text views as they were.
        if(bean != null) {
            viewHolder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            viewHolder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            viewHolder.mFenceNameShowTv.setText(StringDisplayUtil.nullToDash(bean.getName()));
            viewHolder.mFenceTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnTypeName()));
            viewHolder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getTime()));
            viewHolder.mSitesShowTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
            viewHolder.mFenceRemarkShowTv.setText(StringDisplayUtil.nullToDash(bean.getContent()));
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.fence_name_show_tv)
        TextView mFenceNameShowTv;
        @BindView(R.id.fence_type_show_tv)
        TextView mFenceTypeShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.sites_show_tv)
        TextView mSitesShowTv;
        @BindView(R.id.fence_remark_show_tv)
        TextView mFenceRemarkShowTv;

        ViewHolder(View view) {
            // Fills the annotated fields through EleFenceListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
