/*
 * Binds month entries into a BaseQuickAdapter list, labelling each with its month plus a localized
 * suffix. A tap reports two positions to an IntPairAction: selectedPosition, as last set from
 * outside, and the tapped holder's adapter position. The background of the month label reflects
 * the item's default-selected and selected flags.
 */
package com.obvoto.careasy.attendance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AttendanceMonthInfo;
import com.obvoto.careasy.attendance.callback.IntPairAction;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

public class AttendanceMonthRecycleAdapter extends BaseQuickAdapter {

    private final Context context;
    private IntPairAction onItemClickListener;
    /**
     * Read only when a click happens, so callers must update it before the next tap is reported.
     */
    private int selectedPosition;

    /**
     * Package-private, so the adapter is built only from within this package.
     */
    AttendanceMonthRecycleAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    void setOnItemClickListener(IntPairAction onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        final BaseViewHolder holder = helper;
        final AttendanceMonthInfo info = (AttendanceMonthInfo) item;
        bindMonthInfo(holder, info);
    }

    protected void bindMonthInfo(final BaseViewHolder holder, final AttendanceMonthInfo info) {
        holder.setText(R.id.tv_name, info.getMonth() + context.getResources().getString(R.string.attendance_month));
        // getAdapterPosition is read at tap time, not bind time, so the reported position follows
        // later inserts or moves.
        holder.getView(R.id.ll_item_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onPairAction(selectedPosition, holder.getAdapterPosition());
                }
            }
        });
        TextView tv = (TextView) holder.getView(R.id.tv_name);
        // Default-selected gives a light oval of 17 dp. A selected item then replaces it with a c1
        // oval and the selected state. Only an item that is neither flag gets a plain white
        // rectangle and is deselected. An item that is default-selected but not selected keeps the
        // light oval and its previous selected state.
        if (info.isDefaultSelected()) {
            tv.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.OVAL, Color.parseColor("#d6e6fb"), DensityUtils.dip2px(mContext, 17), 0, Color.parseColor("#d6e6fb")));
        }
        if (info.isSelected()) {
            tv.setSelected(true);
            tv.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.OVAL, mContext.getResources().getColor(R.color.c1), DensityUtils.dip2px(mContext, 17), 0, mContext.getResources().getColor(R.color.c1)));
        } else {
            if (!info.isDefaultSelected()) {
                tv.setSelected(false);
                tv.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, Color.WHITE, DensityUtils.dip2px(mContext, 0), 0, Color.WHITE));
            }
        }
    }
}
