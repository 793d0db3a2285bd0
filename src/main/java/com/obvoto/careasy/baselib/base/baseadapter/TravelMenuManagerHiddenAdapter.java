/*
 * Binds rows of travel menus that can be added: name, mipmap icon or placeholder, and an add
 * button. It keeps no listener of its own. A tap is forwarded to the item-child click listener
 * with the row's data index, and is dropped when no listener is registered.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 公务出行管理更多菜单（添加）
 */

public class TravelMenuManagerHiddenAdapter extends BaseQuickAdapter<BaseMenu, MenuViewHolder> {

    public TravelMenuManagerHiddenAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_manager_menu_item, data);
    }

    @Override
    protected void convert(MenuViewHolder helper, BaseMenu item) {
        bindTravelHiddenItem(helper, item);
    }

    protected void bindTravelHiddenItem(final MenuViewHolder holder, BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        int imgResId = mContext.getResources().getIdentifier(menu.getIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder);
        }

        holder.option.setImageResource(R.drawable.car_easy_adda);
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener registered after binding still receives the
                // tap.
                if(getOnItemChildClickListener() != null){
                    getOnItemChildClickListener().onItemChildClick(TravelMenuManagerHiddenAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

}
