/*
 * Lists hidden menus as the counterpart of the shown-menu list. Each row has the menu's name, a
 * small mipmap icon or a small placeholder, and a status button labelled with the show string in
 * white. Taps on the button go to the item-child click listener with the row's data index, if one
 * was registered before binding.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 隐藏（管理菜单属性）
 */

public class SettingMenuHiddenAdapter extends BaseQuickAdapter<BaseMenu, SettingMenuViewHolder> {

    public SettingMenuHiddenAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_work_plate_menu_setting_list_item, data);
    }

    @Override
    protected void convert(SettingMenuViewHolder helper, BaseMenu item) {
        bindHiddenItem(helper, item);
    }

    protected void bindHiddenItem(final SettingMenuViewHolder holder, BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        int imgResId = mContext.getResources().getIdentifier(menu.getSmallIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder_small);
        }

        holder.showStatus.setText(R.string.menu_show);
        holder.showStatus.setTextColor(mContext.getResources().getColor(R.color.white));
        // Besides the text and color, the activated state (true here, false in the shown list) is
        // the only difference between the two lists' status buttons.
        holder.showStatus.setActivated(true);

        // If no listener is registered at bind time, the row gets no handler until it is bound
        // again.
        if(getOnItemChildClickListener() != null){
            holder.showStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracting the header count turns the layout position into a data index.
                    // For example, position 2 with no header stays 2.
                    getOnItemChildClickListener().onItemChildClick(SettingMenuHiddenAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
    }

}
