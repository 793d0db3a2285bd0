/*
 * Binds maintenance-warning entries to list rows through BaseQuickAdapter, which calls convert for
 * each item. Each row shows an equipment picture loaded with Glide and a status label. The label's
 * text colour comes from the item's status data, and its background tint is chosen by status code.
 * Several text fields show a dash through StringDisplayUtil.nullToDash when a value is missing.
 * The detail button is registered as a child click, so the host receives its taps through the
 * adapter's child-click listener.
 */
package com.obvoto.assetsmodule.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.MaintenanceWarningBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

public class MaintenaceWarningAdapter extends BaseQuickAdapter<MaintenanceWarningBean.ListBean,BaseViewHolder> {

    /**
     * The layout id passed here is inflated for every row.
     */
    public MaintenaceWarningAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaintenanceWarningBean.ListBean item) {
        // bindItem is protected, so a subclass can replace the binding while convert stays the
        // entry point.
        bindItem(holder,item);
    }

    protected void bindItem(BaseViewHolder holder, MaintenanceWarningBean.ListBean item) {
        String imageUrl = item.getImageUrl();
        ImageView iv_form=holder.getView(R.id.img_form);
        // When the URL is empty no load starts, so any earlier load is cleared and the default picture is shown.
        if (!JsonUtils.isEmpty(imageUrl)) {
            // Placeholder and error both show the default picture. With skipMemoryCache, images
            // are not kept in memory, and RESULT caches the transformed image on disk.
            Glide.with(mContext).load(imageUrl)
                    .placeholder(R.mipmap.assets_picture_no)
                    .error(R.mipmap.assets_picture_no)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(iv_form);
        } else {
            Glide.clear(iv_form);
            iv_form.setImageResource(R.mipmap.assets_picture_no);
        }
        holder.setText(R.id.tv_name, StringDisplayUtil.nullToDash(item.getEquipName()));
        holder.setText(R.id.tv_status,StringDisplayUtil.nullToDash((item.getEfftiveEnum().getValue())));
        TextView tvStatus=holder.getView(R.id.tv_status);
        // parseColor expects a colour string such as "#RRGGBB"; any other text throws
        // IllegalArgumentException.
        tvStatus.setTextColor(Color.parseColor(item.getEfftiveEnum().getColor()));
        // mutate() gives this label's background its own state, so setColor does not change the
        // same drawable in other rows. The cast requires the tv_status background to be a
        // GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable) tvStatus.getBackground().mutate();
        //按状态码设置背景色
        String code= item.getEfftiveEnum().getCode();
        // Code "5" selects the assets_color_FFECEC tint and "3" selects assets_color_FFF6E5; for
        // other codes this block does not call setColor.
        if(!JsonUtils.isEmpty(code)){
            if(code.equals("5")){
                myGrad.setColor(mContext.getResources().getColor(R.color.assets_color_FFECEC));
            }else if(code.equals("3")){
                myGrad.setColor(mContext.getResources().getColor(R.color.assets_color_FFF6E5));
            }
        }
        // Codes "2" and "4" map to the same two tints as "5" and "3". The two checks test
        // different codes, so at most one setColor runs for a row.
        if(!JsonUtils.isEmpty(code)){
            if(code.equals("2")){
                myGrad.setColor(mContext.getResources().getColor(R.color.assets_color_FFECEC));
            }else if(code.equals("4")){
                myGrad.setColor(mContext.getResources().getColor(R.color.assets_color_FFF6E5));
            }
        }
        holder.setText(R.id.tv_model,StringDisplayUtil.nullToDash((item.getModel())));
        holder.setText(R.id.tv_receive_time,StringDisplayUtil.nullToDash((item.getUseDateTime())));
        TextView tv_maintenance_time=holder.getView(R.id.tv_maintenance_time);
        tv_maintenance_time.setText(StringDisplayUtil.nullToDash(item.getMaintainDays()));
        TextView tv_expiry_date=holder.getView(R.id.tv_expiry_date);
        tv_expiry_date.setText(StringDisplayUtil.nullToDash(item.getInvalidDays()));
        holder.setText(R.id.tv_distribution_type,StringDisplayUtil.nullToDash((item.getDistributionType())));
        // Appending an empty string turns the count into text before the dash conversion.
        holder.setText(R.id.tv_amount,StringDisplayUtil.nullToDash(item.getNum()+""));
        holder.setText(R.id.tv_qrcode,StringDisplayUtil.nullToDash(item.getCode()));
        // Taps on the detail button reach the host as child clicks carrying this row's position.
        holder.addOnClickListener(R.id.btn_see_detail);
    }
}
