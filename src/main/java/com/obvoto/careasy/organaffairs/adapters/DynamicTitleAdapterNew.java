/*
 * Binds program tabs, where each tab shows the program name and its selected state, with white
 * text when selected and a fixed resource colour otherwise.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.SiteProgramBean;

public class DynamicTitleAdapterNew extends BaseQuickAdapter<SiteProgramBean,BaseViewHolder> {



    public DynamicTitleAdapterNew(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SiteProgramBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SiteProgramBean item){
        TextView titleTextView = helper.getView(R.id.title);
        titleTextView.setText(item.getProgramName());
        // Text colour is set in both branches, so a recycled tab never keeps the colour of the
        // item it showed before.
        titleTextView.setSelected(item.isSelected());


        if(item.isSelected()){
            titleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            titleTextView.setTextColor(mContext.getResources().getColor(R.color.organaffairs_color_9DA5AD));
        }
    }
}
