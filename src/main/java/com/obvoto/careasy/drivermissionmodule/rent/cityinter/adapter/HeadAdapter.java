/*
 * Binds CarUserBean items into a row of head images with names, sizing each cell from the screen
 * width and the item count. convert delegates to bindHead. bindHead picks the selected or the
 * normal image view and text colour from item.isSelect(). ViewHold looks up those views once per
 * item view.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CarUserBean;

/**
 * 用户头像列表adapter
 */

public class HeadAdapter extends BaseQuickAdapter<CarUserBean, HeadAdapter.ViewHold> {

    public HeadAdapter() {
        super(R.layout.drivermission_cityinter_order_list_headitem_main_detail);
    }

    @Override
    protected void convert(ViewHold holder, CarUserBean item) {

        bindHead(holder, item);
    }


    /**
     * Up to five items share the screen width minus 48 pixels equally. More than five get that
     * space divided by 4.7, so about four and a half cells fit on screen. Example: a 1080-pixel
     * screen with 3 items gives 1032 / 3 = 344 each; with 8 items it gives 1032 / 4.7, truncated
     * to 219.
     */
    protected void bindHead(ViewHold holder, CarUserBean item) {
        int size = mData.size();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.mItemLL).getLayoutParams();
        if (size <= 5) {
            layoutParams.width = (mContext.getResources().getDisplayMetrics().widthPixels - 48) / size;
        } else {
            layoutParams.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - 48) / 4.7f);
        }
        // Only one of the two image views is visible at a time. The head URL is loaded into the
        // visible one, with the default user photo as placeholder and error image.
        if (item.isSelect()) {
            holder.selectHeadIv.setVisibility(View.VISIBLE);
            holder.normalHeadIv.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(item.getHeadUrl())
                    .placeholder(R.drawable.drivermission_cityinter_driving_user_photo)
                    .error(R.drawable.drivermission_cityinter_driving_user_photo)
                    .into(holder.selectHeadIv);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.c3));
        } else {
            holder.selectHeadIv.setVisibility(View.GONE);
            holder.normalHeadIv.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getHeadUrl())
                    .placeholder(R.drawable.drivermission_cityinter_driving_user_photo)
                    .error(R.drawable.drivermission_cityinter_driving_user_photo)
                    .into(holder.normalHeadIv);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        }
        holder.nameTv.setText(StringDisplayUtil.nullToEmpty(item.getName()));
    }

    public static class ViewHold extends BaseViewHolder {

        ImageView selectHeadIv, normalHeadIv;
        TextView nameTv;

        public ViewHold(View itemView) {
            super(itemView);

            selectHeadIv = itemView.findViewById(R.id.mSelectHeadIv);
            normalHeadIv = itemView.findViewById(R.id.mNormalHeadIv);
            nameTv = itemView.findViewById(R.id.mNameTv);

        }
    }
}
