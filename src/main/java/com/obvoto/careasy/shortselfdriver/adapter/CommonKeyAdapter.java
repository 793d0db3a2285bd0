/*
 * Renders CommonKeyBean rows for the order-detail list. Each row is either a section title or a
 * name/value line drawn in a CommonInputView. The same layout serves both kinds, and visibility
 * switches between them on every bind.
 */
package com.obvoto.careasy.shortselfdriver.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.bean.CommonKeyBean;
import com.obvoto.careasy.shortselfdriver.view.CommonInputView;

public class CommonKeyAdapter extends BaseQuickAdapter<CommonKeyBean, BaseViewHolder> {

    public CommonKeyAdapter() {
        super(R.layout.shortself_orderdetail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonKeyBean item) {
        bindKeyItem(helper, item);
    }

    protected void bindKeyItem(BaseViewHolder helper, CommonKeyBean item) {
        CommonInputView mItemView = (CommonInputView) helper.getView(R.id.mItemView);

        // setGone(id, true) shows the view. Title rows show mTitleTv and hide mItemView, and other
        // rows do the reverse.
        if (item.isTitle()) {
            helper.setGone(R.id.mTitleTv, true);
            helper.setGone(R.id.mItemView, false);
            helper.setText(R.id.mTitleTv, StringDisplayUtil.nullToDash(item.getTitle()));
        } else {
            helper.setGone(R.id.mTitleTv, false);
            helper.setGone(R.id.mItemView, true);
        }
        // Name and value are filled even on title rows, where mItemView is hidden. The colour and
        // 14sp size are set again on each bind, so a reused view never keeps other styling.
        mItemView.getmNameTv().setText(StringDisplayUtil.nullToDash(item.getName()));
        mItemView.getmNameTv().setTextColor(mContext.getResources().getColor(R.color.c8));
        mItemView.getmNameTv().setTextSize(14f);
        mItemView.getmValueTv().setText(StringDisplayUtil.nullToDash(item.getValue()));
        mItemView.getmValueTv().setTextColor(mContext.getResources().getColor(R.color.c7));
        mItemView.getmValueTv().setTextSize(14f);
        // The divider line is hidden on every row.
        mItemView.getmLineView().setVisibility(View.GONE);
    }
}
