package com.obvoto.assetsmodule.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.assetsmodule.AppResources;
import com.obvoto.assetsmodule.bean.UsingBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

/**
 * History list of used equipment; convert casts each item, so the data must hold only
 * UsingBean.AppGroupPageVOPageBean.ListBean.
 */
public class UsingHistoryNewAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (UsingBean.AppGroupPageVOPageBean.ListBean) item);
    }

    public UsingHistoryNewAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindItem(BaseViewHolder helper, UsingBean.AppGroupPageVOPageBean.ListBean t) {
        String image_url = t.getImageUrl();
        ImageView imageView = helper.getView(AppResources.IdRes.img_form);
        // A missing URL skips loading, so the view may keep a recycled row's image.
        if(!JsonUtils.isNullOrEmpty(image_url)){
            Glide.with(mContext).load(image_url)
                    .a(AppResources.DrawableRes.assets_picture_no)
                    .b(AppResources.DrawableRes.assets_picture_no)
                    .a()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(imageView);
        }
        //设置设备名称
        helper.setText(AppResources.IdRes.tv_name, StringDisplayUtil.toDisplayText(t.getEquipName()));

        //设置型号
        helper.setText(AppResources.IdRes.tv_model, StringDisplayUtil.toDisplayText(t.getModel()));

        //接收时间
        helper.setText(AppResources.IdRes.tv_receive_time, StringDisplayUtil.toDisplayText(t.getUseDateTime()));

        //数量
        helper.setText(AppResources.IdRes.tv_amount, StringDisplayUtil.toDisplayText("" + t.getNum()));

        //编码
        helper.setText(AppResources.IdRes.tv_qrcode, StringDisplayUtil.toDisplayText(t.getCode()));

        //查看详情
        helper.addOnClickListener(AppResources.IdRes.btn_see_detail);
    }
}
