/*
 * Binds each DynamicBean.DataBean as a tab whose title size, colour, weight and indicator follow
 * the item's selected flag. convert casts the raw item and hands it to bindTab, which styles the
 * title TextView and the indicator view from the same holder. A separate list passed to the
 * constructor is used only to detect the single-tab case, which overrides part of the selection
 * styling.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.DynamicBean;

import java.util.List;

class DynamicTabAdapter extends BaseQuickAdapter {

    /**
     * Only the size of this list is read, and it is kept apart from the items the base adapter
     * binds.
     */
    private List<DynamicBean.DataBean> dataList;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindTab(baseViewHolder, (DynamicBean.DataBean) o);
    }

    public DynamicTabAdapter(int layoutResId,List dataList ) {
        super(layoutResId);
        this.dataList=dataList;
    }
    protected void bindTab(BaseViewHolder baseViewHolder, DynamicBean.DataBean dataBean) {
        TextView textView = baseViewHolder.getView(R.id.title);
        textView.setText(dataBean.getTitle());
        textView.setSelected(dataBean.isSelected());
        // Sizes are converted from dp to pixels first, so the unit given is COMPLEX_UNIT_PX: 18dp
        // when selected, 12dp otherwise.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataBean.isSelected() ? DensityUtils.dpToPx(mContext, 18f) : DensityUtils.dpToPx(mContext, 12f));
        textView.setTextColor(dataBean.isSelected() ? mContext.getResources().getColor(R.color.organaffairs_1677FF) : mContext.getResources().getColor(R.color.organaffairs_color_8A96A9));
        View view = baseViewHolder.getView(R.id.indicator);
        view.setVisibility(dataBean.isSelected() ? View.VISIBLE : View.GONE);
        // 加粗
        TextPaint textPaint = textView.getPaint();
        // Bold is set in both branches because a recycled view's paint keeps the flag from the
        // previous item.
        if(textPaint != null){
            if(dataBean.isSelected()){
                textPaint.setFakeBoldText(true);
            }else {
                textPaint.setFakeBoldText(false);
            }
        }
        // With exactly one tab, the indicator is hidden and the title gets a fixed colour and bold
        // text whatever its selected state.
        if (null != dataList && dataList.size() == 1) {
            view.setVisibility(View.GONE);
            textView.setTextColor(mContext.getResources().getColor(R.color.organaffairs_color_404956));
            TextPaint tp = textView.getPaint();
            if(tp != null){
                tp.setFakeBoldText(true);
            }
        }
    }
}
