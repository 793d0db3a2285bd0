/*
 * Binds usage history rows for BaseQuickAdapter: convert casts each item to
 * UsingBean.AppGroupPageVOPageBean.ListBean and passes it to bindItem. bindItem loads the
 * equipment image, or clears it to a default picture, then fills the name, model, time of use,
 * quantity and code, and registers the detail button as a child click.
 */
package com.obvoto.assetsmodule.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.UsingBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

public class UsingHistoryNewAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter's data must contain only ListBean items, or this cast throws
        // ClassCastException.
        bindItem(helper, (UsingBean.AppGroupPageVOPageBean.ListBean) item);
    }

    public UsingHistoryNewAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Each text goes through StringDisplayUtil.toDisplayText. The quantity is first concatenated
     * into a string, so getNum() is never null when it reaches the display helper.
     */
    protected void bindItem(BaseViewHolder helper, UsingBean.AppGroupPageVOPageBean.ListBean t) {
        String image_url = t.getImageUrl();
        ImageView imageView = helper.getView(R.id.img_form);
        // A missing URL skips loading and shows the default picture instead.
        if(!JsonUtils.isNullOrEmpty(image_url)){
            // skipMemoryCache(true) forces each bind to decode from the disk cache or fetch again,
            // never from memory.
            Glide.with(mContext).load(image_url)
                    .placeholder(R.drawable.assets_picture_no)
                    .error(R.drawable.assets_picture_no)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(imageView);
        } else {
            // Clearing cancels any request still targeting this recycled view, so an earlier row's
            // image cannot arrive after the default picture is set.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.assets_picture_no);
        }
        //设置设备名称
        helper.setText(R.id.tv_name, StringDisplayUtil.toDisplayText(t.getEquipName()));

        //设置型号
        helper.setText(R.id.tv_model, StringDisplayUtil.toDisplayText(t.getModel()));

        //接收时间
        helper.setText(R.id.tv_receive_time, StringDisplayUtil.toDisplayText(t.getUseDateTime()));

        //数量
        helper.setText(R.id.tv_amount, StringDisplayUtil.toDisplayText("" + t.getNum()));

        //编码
        helper.setText(R.id.tv_qrcode, StringDisplayUtil.toDisplayText(t.getCode()));

        //查看详情
        helper.addOnClickListener(R.id.btn_see_detail);
    }
}
