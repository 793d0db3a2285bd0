/*
 * Binds the other news list variant with the same fields as DynamicContentAdapter: the title, the
 * date part of the creation time, a banner-title subtitle and an optional image. It also writes
 * empty text when the creation time or banner title is null.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;

public class DynamicContentOtherAdapter extends BaseQuickAdapter<DynamicContentOtherBean.DataBean.ListBean,BaseViewHolder> {


    public DynamicContentOtherAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicContentOtherBean.DataBean.ListBean item) {
        bindContent(helper, item);
    }

    protected void bindContent(BaseViewHolder helper, DynamicContentOtherBean.DataBean.ListBean dataBean){
        helper.setText(R.id.txt_title, dataBean.getTitle());
        if(dataBean.getCreatedAt() != null) {
            helper.setText(R.id.txt_time, dataBean.getCreatedAt().split(" ")[0]);
        } else {
            // Writing an empty string replaces any text left from the item this recycled row
            // showed before.
            helper.setText(R.id.txt_time, "");
        }
        if (dataBean.getBannerTitle() != null) {
            // "A-B" shows "B", while "A" alone shows "A".
            if(dataBean.getBannerTitle().split("-").length >= 2) {
                helper.setText(R.id.txt_time_title, dataBean.getBannerTitle().split("-")[1]);
            }else{
                helper.setText(R.id.txt_time_title, dataBean.getBannerTitle());
            }
        } else {
            helper.setText(R.id.txt_time_title, "");
        }

        ImageView imageView = helper.getView(R.id.img_pic);
        String s = dataBean.getImageUrl();
        if (!TextUtils.isEmpty(s)) {
            imageView.setVisibility(View.VISIBLE);


            // Glide runs here with its default caching, with no skipMemoryCache call and no disk
            // strategy.
            com.bumptech.glide.Glide.with(mContext).load(s)
                    .into(imageView);

        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
