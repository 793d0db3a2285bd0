/*
 * Binds in-use equipment rows for BaseQuickAdapter: convert casts each item and passes it to
 * bindItem. bindItem loads the image, fills the name, model, time of use, quantity, code and the
 * maintenance and expiry day fields, and styles a status badge. The badge first shows the text of
 * the item's status enum; applyStatusStyle then replaces that text and its colours for the codes
 * "1" to "5".
 */
package com.obvoto.assetsmodule.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.UsingBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

public class UsingNewAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a UsingBean.AppGroupPageVOPageBean.ListBean, or this cast throws
        // ClassCastException.
        bindItem(helper, (UsingBean.AppGroupPageVOPageBean.ListBean) item);
    }

    public UsingNewAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindItem(BaseViewHolder helper, UsingBean.AppGroupPageVOPageBean.ListBean t) {
        String image_url = t.getImageUrl();
        ImageView imageView = helper.getView(R.id.img_form);
        // With an empty URL no load happens and the placeholder is shown instead.
        if(!JsonUtils.isNullOrEmpty(image_url)){
            // With skipMemoryCache(true), each bind reloads from the disk cache or the network
            // rather than from memory.
            Glide.with(mContext).load(image_url)
                    .placeholder(R.drawable.assets_picture_no)
                    .error(R.drawable.assets_picture_no)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(imageView);
        } else {
            // Cancelling any pending load first stops a request started for an earlier row from
            // replacing the placeholder on this recycled view.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.assets_picture_no);
        }
        //设置设备名称
        helper.setText(R.id.tv_name, StringDisplayUtil.toDisplayText(t.getEquipName()));

        TextView tv_status = helper.getView(R.id.tv_status);
        // Visibility is set on every bind, so a badge is always shown even if the layout or
        // earlier code hid it.
        tv_status.setVisibility(View.VISIBLE);
        // getEfftiveEnum() must be non-null here and two lines below. This text only remains when
        // applyStatusStyle does not recognise the code.
        tv_status.setText(StringDisplayUtil.toDisplayText(t.getEfftiveEnum().getValue()));
        // mutate() keeps each row's badge colour separate; without it, recolouring one badge could
        // affect every row that shares the same background.
        GradientDrawable gradientDrawable = (GradientDrawable) tv_status.getBackground().mutate();
        applyStatusStyle(t.getEfftiveEnum().getCode(), tv_status, gradientDrawable);

        TextView tv_maintenance_time = helper.getView(R.id.tv_maintenance_time);
        // The day fields are shown as the item returns them, with no warning or overdue wording
        // added.
        tv_maintenance_time.setText(StringDisplayUtil.toDisplayText(t.getMaintainDays()));
        TextView tv_expiry_date = helper.getView(R.id.tv_expiry_date);
        tv_expiry_date.setText(StringDisplayUtil.toDisplayText(t.getInvalidDays()));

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

    /**
     * Matches the status code exactly: "1" normal (green), "2" expired (red), "3" maintenance
     * warning, "4" failure warning (the same red as "2"), and "5" maintenance overdue (amber).
     * Each recognised code sets the background, the text colour and a localized label. For
     * example, "3" sets the maintenance-warning string over the enum text. Any other code, or an
     * empty one, leaves the enum text and whatever colours the view already had.
     */
    private void applyStatusStyle(String status, TextView tv_status, GradientDrawable gradientDrawable) {
        // An empty or missing code skips all styling rather than failing on equals.
        if(!JsonUtils.isNullOrEmpty(status)) {
            if (status.equals("1")) {//正常
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.assets_color_E5F8EE));
                tv_status.setTextColor(mContext.getResources().getColor(R.color.assets_color_00B954));
                tv_status.setText(mContext.getResources().getString(R.string.assets_normal));
            } else if (status.equals("2")) {//已逾期
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.assets_color_FFECEC));
                tv_status.setTextColor(mContext.getResources().getColor(R.color.assets_color_FF4141));
                tv_status.setText(mContext.getResources().getString(R.string.assets_expired));
            } else if (status.equals("3")) {//维保预警
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.assets_color_FDE6EF));
                tv_status.setTextColor(mContext.getResources().getColor(R.color.assets_color_D80051));
                tv_status.setText(mContext.getResources().getString(R.string.assets_maintenance_warning));
            } else if (status.equals("4")) {//报废预警
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.assets_color_FFECEC));
                tv_status.setTextColor(mContext.getResources().getColor(R.color.assets_color_FF4141));
                tv_status.setText(mContext.getResources().getString(R.string.assets_failure_warning));
            } else if (status.equals("5")) {//维保逾期
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.assets_color_FFF6E5));
                tv_status.setTextColor(mContext.getResources().getColor(R.color.assets_color_FDA800));
                tv_status.setText(mContext.getResources().getString(R.string.assets_maintenance_overdue));
            }
        }
    }
}
