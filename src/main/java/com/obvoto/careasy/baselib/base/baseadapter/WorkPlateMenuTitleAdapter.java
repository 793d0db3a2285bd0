/*
 * Renders menu category titles. A selected title is larger, bold and color c7; the others are
 * smaller, normal weight and color c9. The indicator under a selected title and fake-bold paint
 * appear only while suppressIndicator is false. setSuppressIndicator takes effect when the rows
 * are next bound.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TitleBean;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

public class WorkPlateMenuTitleAdapter extends BaseQuickAdapter<TitleBean, BaseViewHolder> {

    public WorkPlateMenuTitleAdapter() {
        super(R.layout.car_easy_workplate_menu_title_item);
    }

    /**
     * When true, selection still changes size, weight and color, but the indicator and fake bold
     * stay off.
     */
    private boolean suppressIndicator = false;

    public void setSuppressIndicator(boolean value) {
        suppressIndicator = value;
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleBean item) {
        bindTitle(helper, item);
    }

    protected void bindTitle(BaseViewHolder holder, TitleBean bean){
        final TextView textView = holder.getView(R.id.title);
        textView.setText(bean.getTitle());
        textView.setSelected(bean.isSelected());
        // The size is given in pixels because toPx has already converted it. For example, a
        // selected title uses toPx(18) and an unselected one toPx(16).
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.isSelected() ? DensityUtils.toPx(mContext, 18.0F) : DensityUtils.toPx(mContext, 16.0F));
        textView.setTypeface(Typeface.defaultFromStyle(bean.isSelected() ? Typeface.BOLD : Typeface.NORMAL));
        textView.setTextColor(bean.isSelected()
                ? mContext.getResources().getColor(R.color.c7)
                : mContext.getResources().getColor(R.color.c9));
        View indicatorView = holder.getView(R.id.indicator);
        indicatorView.setVisibility(bean.isSelected() && !suppressIndicator ? View.VISIBLE : View.GONE);
        // Fake bold is added on top of the bold typeface only while the indicator is also shown.
        textView.getPaint().setFakeBoldText((bean.isSelected() && !suppressIndicator));
    }

}
