/*
 * Binds list rows of RepairBean.ListBean items through BaseQuickAdapter: convert casts each item
 * and passes it to bindItem. bindItem loads the equipment image, fills the name, status, model,
 * assignment time, type, quantity and code, and colours the status badge from colour strings on
 * the item. The hideMaintenance flag, fixed at construction, hides or shows the maintenance and
 * expiry block. When the block is shown, each of its two day counters reads as a warning ("N天后"),
 * as overdue ("超N天") or as normal ("正常").
 */
package com.obvoto.assetsmodule.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.RepairBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

public class RepairManageAdapter extends BaseQuickAdapter{
    /**
     * Set once in the constructor and read on every bind; there is no setter, so changing it means
     * creating a new adapter.
     */
    private boolean hideMaintenance = false;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the adapter's data must be a RepairBean.ListBean, or this cast throws
        // ClassCastException.
        bindItem(helper, (RepairBean.ListBean) item);
    }

    public RepairManageAdapter(int layoutResId, boolean hideMaintenance) {
        super(layoutResId);
        this.hideMaintenance = hideMaintenance;
    }

    protected void bindItem(BaseViewHolder helper, RepairBean.ListBean t) {
        String image_url = t.getImageUrl();
        ImageView imageView = helper.getView(R.id.img_form);
        // With no URL any pending load is cleared and the placeholder image is shown.
        if(!JsonUtils.isNullOrEmpty(image_url)){
            // skipMemoryCache(true) means every bind reloads the image from the disk cache or the
            // network instead of from memory.
            Glide.with(mContext).load(image_url)
                    .placeholder(R.drawable.assets_picture_no)
                    .error(R.drawable.assets_picture_no)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(imageView);
        }else{
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.assets_picture_no);
        }
        //设置设备名称
        helper.setText(R.id.tv_name, StringDisplayUtil.toDisplayText(t.getEquipName()));

        //设置设备状态
        helper.setText(R.id.tv_status, StringDisplayUtil.toDisplayText(t.getManageStatus().getContent()));
        TextView tv_status = helper.getView(R.id.tv_status);
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, and
        // getManageStatus must be non-null here and in the block below.
        tv_status.setTextColor(Color.parseColor(t.getManageStatus().getColor()));
        // mutate() gives this row its own drawable copy; without it, changing the colour could
        // recolour every row sharing the same background state.
        GradientDrawable gradientDrawable = (GradientDrawable) tv_status.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(t.getManageStatus().getBgColor()));

        //设置型号
        helper.setText(R.id.tv_model, StringDisplayUtil.toDisplayText(t.getModel()));


        //分配时间
        helper.setText(R.id.tv_receive_time, StringDisplayUtil.toDisplayText(t.getDistributionExecuteTime()));


                // These views are looked up before the branch because both branches touch
                // ll_maintenance_expiry.
                LinearLayout ll_maintenance_expiry = helper.getView(R.id.ll_maintenance_expiry);
                TextView tv_maintenance_time = helper.getView(R.id.tv_maintenance_time);
                TextView tv_expiry_date = helper.getView(R.id.tv_expiry_date);

        if(hideMaintenance){//隐藏保养有限期、报废日期
            ll_maintenance_expiry.setVisibility(View.GONE);
        }else{
            ll_maintenance_expiry.setVisibility(View.VISIBLE);
            boolean isMaintainWarning = t.getIsMaintainWarning();
            boolean isMaintainOverdue = t.getIsMaintainOverdue();
            int maintainDays = t.getMaintainDays();

            String maintainDaysStr = "正常";
            // The warning flag is checked first, so if both flags are true the warning text wins.
            // For example, maintainDays=5 with a warning gives "5天后", 3 with overdue gives "超3天",
            // and neither flag gives "正常".
            if(isMaintainWarning){//预警
                maintainDaysStr = maintainDays + "天后";
            }else if(isMaintainOverdue){//逾期
                maintainDaysStr = "超" + maintainDays + "天";
            }
            tv_maintenance_time.setText(StringDisplayUtil.toDisplayText(maintainDaysStr));
            // Both counters reuse the status badge's text colour rather than a colour of their
            // own.
            tv_maintenance_time.setTextColor(Color.parseColor(t.getManageStatus().getColor()));

            boolean isInvalidWarning = t.getIsInvalidWarning();
            boolean isInvalidOverdue = t.getIsInvalidOverdue();
            int invalidDays = t.getInvalidDays();
            String invalidDaysStr = "正常";
            // The same precedence applies to the expiry counter: the warning is checked before
            // overdue, and with neither flag set the text stays "正常".
            if(isInvalidWarning){//预警
                invalidDaysStr = invalidDays + "天后";
            }else if(isInvalidOverdue){//逾期
                invalidDaysStr = "超" + invalidDays + "天";
            }
            tv_expiry_date.setText(StringDisplayUtil.toDisplayText(invalidDaysStr));
            tv_expiry_date.setTextColor(Color.parseColor(t.getManageStatus().getColor()));
        }


        //分配类型
        if(t.getDistributionType() != null) {
            // getValue() is only read when a distribution type exists; otherwise null is passed so
            // that toDisplayText applies its own fallback for missing text.
            helper.setText(R.id.tv_distribution_type, StringDisplayUtil.toDisplayText(t.getDistributionType().getValue()));
        }else{
            helper.setText(R.id.tv_distribution_type, StringDisplayUtil.toDisplayText(null));
        }

        //数量
        helper.setText(R.id.tv_amount, StringDisplayUtil.toDisplayText("" + t.getNum()));

        //编码
        helper.setText(R.id.tv_qrcode, StringDisplayUtil.toDisplayText(t.getCode()));

        //查看详情
        helper.addOnClickListener(R.id.btn_see_detail);
    }
}
