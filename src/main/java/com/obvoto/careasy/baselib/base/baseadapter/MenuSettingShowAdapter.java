/*
 * Lists the menus that are currently shown. Each row has the menu's name, a small mipmap icon or a
 * small placeholder, and a status button labelled with the hide string in color c9 and not
 * activated. A tap on that button goes to the adapter's item-child click listener with the row's
 * data position. The handler is attached only if that listener exists when the row is bound.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 显示（管理菜单属性）
 */

public class MenuSettingShowAdapter extends BaseQuickAdapter<BaseMenu, SettingMenuViewHolder> {

    public MenuSettingShowAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_work_plate_menu_setting_list_item, data);
    }

    @Override
    protected void convert(SettingMenuViewHolder helper, BaseMenu item) {
        bindShowItem(helper, item);
    }

    protected void bindShowItem(final SettingMenuViewHolder holder, BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        int imgResId = mContext.getResources().getIdentifier(menu.getSmallIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder_small);
        }

        // Every row here gets the same status text, because which list a menu sits in is what
        // marks it as shown.
        holder.showStatus.setText(R.string.menu_hidden);
        holder.showStatus.setTextColor(mContext.getResources().getColor(R.color.c9));
        holder.showStatus.setActivated(false);

        // Rows bound before a listener is registered get no handler until they are bound again.
        if(getOnItemChildClickListener() != null){
            holder.showStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position minus the header count gives the index into the data list.
                    // For example, layout position 3 with one header is item 2.
                    getOnItemChildClickListener().onItemChildClick(MenuSettingShowAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
    }

}
