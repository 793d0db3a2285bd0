/*
 * Binds each WorkbenchMenuBean to a grid cell. The bean's name goes into the tv_grid_item text
 * view, and the bean's own OnClickListener is installed on the whole cell, so each menu entry
 * decides its own click behaviour.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.WorkbenchMenuBean;

public class WorkbenchGridAdapter extends BaseQuickAdapter<WorkbenchMenuBean, BaseViewHolder> {

    protected WorkbenchGridAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkbenchMenuBean item) {
        bindGridItem(helper, item);
    }

    /**
     * 用作GridView的button的adapter中的数据绑定
     */
    protected void bindGridItem(BaseViewHolder helper, WorkbenchMenuBean bean) {

        TextView view = helper.getView(R.id.tv_grid_item);
        view.setText(bean.getName());
        // The listener comes from the bean, so reusing a cell for another bean replaces the
        // previous handler.
        helper.itemView.setOnClickListener(bean.getOnClickListener());
    }
}
