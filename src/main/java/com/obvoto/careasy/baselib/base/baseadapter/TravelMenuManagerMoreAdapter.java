/*
 * Binds a draggable list of travel menus currently in use, each with a name, a mipmap icon or
 * placeholder, and a remove button. A tap on remove reaches the item-child click listener as the
 * adapter, the clicked view and the data index. Carrying out the removal is left to that listener.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 公务出行管理已有菜单（删除）
 */

public class TravelMenuManagerMoreAdapter extends BaseItemDraggableAdapter<BaseMenu, MenuViewHolder> {

    public TravelMenuManagerMoreAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_manager_menu_item, data);
    }

    @Override
    protected void convert(MenuViewHolder helper, BaseMenu item) {
        bindTravelMoreItem(helper, item);
    }

    protected void bindTravelMoreItem(final MenuViewHolder holder, BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        int imgResId = mContext.getResources().getIdentifier(menu.getIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder);
        }

        // Uses the same row layout as the add list; only this image and the caller's handling
        // differ.
        holder.option.setImageResource(R.drawable.car_easy_menu_remove);
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getOnItemChildClickListener() != null){
                    // For example, layout position 4 under one header reports index 3.
                    getOnItemChildClickListener().onItemChildClick(TravelMenuManagerMoreAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

}
