/*
 * Binds news list items for a quick-adapter recycler view. Each row gets the title, the part of
 * the creation time before the first space, a subtitle taken from the banner title, and an
 * optional cover image loaded with Glide.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.DynamicContentBean;

public class DynamicContentAdapter extends BaseQuickAdapter<DynamicContentBean.DataBean.ListBean,BaseViewHolder> {


    public DynamicContentAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicContentBean.DataBean.ListBean item) {
        bindContent(helper, item);
    }

    protected void bindContent(BaseViewHolder helper, DynamicContentBean.DataBean.ListBean dataBean){
        helper.setText(R.id.txt_title, dataBean.getTitle());
        // Splitting on spaces keeps only the first part, so "a b" shows "a". A null creation time
        // leaves the view's text unchanged.
        if(dataBean.getCreatedAt() != null) {
            helper.setText(R.id.txt_time, dataBean.getCreatedAt().split(" ")[0]);
        }
        if (dataBean.getBannerTitle() != null) {
            // When splitting on hyphens yields two or more segments, the second one is shown, so
            // "A-B-C" shows "B". Otherwise, as with "A" or "A-", the whole banner title is shown.
            if(dataBean.getBannerTitle().split("-").length >= 2) {
                helper.setText(R.id.txt_time_title, dataBean.getBannerTitle().split("-")[1]);
            }else{
                helper.setText(R.id.txt_time_title, dataBean.getBannerTitle());
            }
        }

        ImageView imageView = helper.getView(R.id.img_pic);
        String s = dataBean.getImageUrl();
        if (!TextUtils.isEmpty(s)) {
            imageView.setVisibility(View.VISIBLE);

            // The image skips the memory cache, and Glide keeps only the transformed result on
            // disk. An empty URL hides the view instead.
            com.bumptech.glide.Glide.with(mContext).load(s)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);

        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
