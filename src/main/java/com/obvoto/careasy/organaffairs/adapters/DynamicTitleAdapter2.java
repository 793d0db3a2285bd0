/*
 * Binds DynamicBean.DataBean items as title tabs: the selected one is dark and bold with a visible
 * indicator, and the rest are grey and regular. The indicator's width is set to the measured width
 * of the title text so that it matches the label. A list passed to the constructor is read only to
 * hide the indicator when it holds exactly one item.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.DynamicBean;
import com.obvoto.careasy.organaffairs.utils.OrganMiscUtils;

import java.util.List;

class DynamicTitleAdapter2 extends BaseQuickAdapter {

    private List<DynamicBean.DataBean> dataList;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindTab(baseViewHolder, (DynamicBean.DataBean) o);
    }

    public DynamicTitleAdapter2(int layoutResId, List dataList ) {
        super(layoutResId);
        this.dataList=dataList;
    }
    protected void bindTab(BaseViewHolder baseViewHolder, DynamicBean.DataBean dataBean) {
        TextView textView = baseViewHolder.getView(R.id.title);
        textView.setText(dataBean.getTitle());
        textView.setSelected(dataBean.isSelected());
        textView.setTextColor(dataBean.isSelected() ? mContext.getResources().getColor(R.color.organaffairs_color_272848) : mContext.getResources().getColor(R.color.organaffairs_B0B3BE));
        // 加粗
        TextPaint textPaint = textView.getPaint();
        if(textPaint != null){
            if(dataBean.isSelected()){
                textPaint.setFakeBoldText(true);
            }else {
                textPaint.setFakeBoldText(false);
            }
        }
        TextView indicator = baseViewHolder.getView(R.id.indicator);

        indicator.setVisibility(dataBean.isSelected() ? View.VISIBLE : View.GONE);
        // This runs after the selection rule, so a single-item list hides the indicator even when
        // that item is selected.
        if (null != dataList && dataList.size() == 1) {
            indicator.setVisibility(View.GONE);
        }

        // The width comes from OrganMiscUtils.measureTextWidth for this TextView and title. The
        // int cast drops the fraction, so 57.8 becomes 57 pixels.
        float itemWidth = OrganMiscUtils.measureTextWidth(textView, dataBean.getTitle());
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        layoutParams.width = (int) itemWidth;
    }
}
