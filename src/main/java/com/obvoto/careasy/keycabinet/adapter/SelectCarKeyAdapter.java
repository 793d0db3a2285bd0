/*
 * Lists car keys as selectable rows, each with car type, plate number, a rounded car image and a
 * radio button. One selected position is kept, with -1 meaning none. A radio tap stores the tapped
 * row's position and rebinds all rows so that only that row stays checked. getSelectedItem turns
 * the position back into the bean.
 */
package com.obvoto.careasy.keycabinet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.GlideRoundTransform;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.CarKeyBean;

public class SelectCarKeyAdapter extends BaseQuickAdapter<CarKeyBean, BaseViewHolder> {
    /**
     * Holds -1 until a row is chosen. It is not cleared when the data changes, so an old index can
     * point at a different bean after a reload.
     */
    private int selectedPosition = -1;

    public SelectCarKeyAdapter() {
        super(R.layout.keycabinet_select_carkey_item);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public CarKeyBean getSelectedItem() {
        // An index outside the current data, such as -1 or one past the end after the list
        // shrinks, gives null instead of throwing.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CarKeyBean item) {
        bindCarKey(helper, item);
    }

    protected void bindCarKey(BaseViewHolder holder, CarKeyBean data) {
        holder.setText(R.id.mCarBandTv, StringDisplayUtil.nullToDash(data.getCarTypeName()));
        holder.setText(R.id.mCarNumTv, StringDisplayUtil.nullToDash(data.getCarNo()));
        String imgUrl = data.getImgUrl();
        // An image URL starting with https has that first occurrence replaced with http before
        // loading. Empty URLs are left for Glide to handle with the placeholder and error
        // drawable.
        if (!JsonUtils.isEmpty(imgUrl) && imgUrl.startsWith("https")) {
            imgUrl = imgUrl.replaceFirst("https", "http");
        }
        // While the image loads, and on failure, the default car icon shows. The image is
        // centre-cropped and its corners rounded to 6dp converted to pixels.
        Glide.with(mContext).load(imgUrl).
                placeholder(R.drawable.car_easy_driver_caricon).
                error(R.drawable.car_easy_driver_caricon).centerCrop().
                diskCacheStrategy(DiskCacheStrategy.RESULT).
                transform(new GlideRoundTransform(mContext, DensityUtils.dp2px(mContext, 6.0F))).into((ImageView) holder.getView(R.id.mIv));
        RadioButton checkBox = (RadioButton) holder.getView(R.id.mCheckBox);
        // Compares the holder's layout position, not a data index, with the stored selection, so a
        // recycled row is checked only if it is the selected one.
        checkBox.setChecked(holder.getLayoutPosition() == selectedPosition);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedPosition(holder.getLayoutPosition());
                // The full refresh rebinds every visible row, which clears the previously checked
                // radio button. Without it two rows could appear selected.
                notifyDataSetChanged();
            }
        });
    }
}
