/*
 * Shows a list of AppealModifyBean items as checkboxes in a RecyclerView list built on
 * BaseQuickAdapter, and writes each checkbox's state back into its bean. convert casts each item
 * and passes it to bindItem. bindItem hides the divider on the last row, sets the label and
 * checked state, and attaches a listener that updates the bean stored in the checkbox tag.
 * Selection therefore lives in the beans of the list handed to the constructor, so callers read
 * the result from that list rather than from the views.
 */
package com.obvoto.careasy.baselib.base.mysetting.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mysetting.bean.AppealModifyBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * The item type is Object, but convert casts every item to AppealModifyBean, so the list must hold
 * only that type or binding throws ClassCastException.
 */
public class AppealModifyRecycleAdapter extends BaseQuickAdapter<Object, AppealModifyRecycleAdapter.AppealModifyVH> {

    public AppealModifyRecycleAdapter(List list) {
        super(R.layout.car_easy_setting_appeal_modify_list_item, list);
    }

    protected void bindItem(final AppealModifyVH holder, AppealModifyBean item) {
        if (item != null) {
            // Only the last row hides its divider, and INVISIBLE keeps its space: with 3 items,
            // position 2 equals 3 - 1 and is hidden. The else branch matters because recycled
            // holders may still carry a hidden divider.
            if (holder.getLayoutPosition() == (getItemCount() - 1)) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.nameCheckBox.setText(StringDisplayUtil.nullToEmpty(item.getName()));
            // The old listener is removed before setChecked because a recycled holder's listener
            // still writes to the tagged bean, which would wrongly take the checked state meant
            // for the new item.
            holder.nameCheckBox.setOnCheckedChangeListener(null);
            holder.nameCheckBox.setChecked(item.isCheck());
            // The tag holds the current bean, so the listener updates whichever bean was bound
            // last rather than one captured when the holder was first used.
            holder.nameCheckBox.setTag(item);
            holder.nameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppealModifyBean bean = (AppealModifyBean) holder.nameCheckBox.getTag();
                    bean.setCheck(isChecked);
                }
            });
        }
    }

    @Override
    protected void convert(AppealModifyVH holder, Object item) {
        bindItem(holder, (AppealModifyBean) item);
    }

    public static class AppealModifyVH extends BaseViewHolder {

        CheckBox nameCheckBox;

        View divider;

        /**
         * The checkbox and divider are looked up once per inflated row and kept in fields for
         * bindItem to reuse.
         */
        public AppealModifyVH(View v) {
            super(v);

            nameCheckBox = (CheckBox) v.findViewById(R.id.mNameCkb);
            divider = v.findViewById(R.id.mLine);
        }
    }

}
