/*
 * Binds rows the same way as the remove list but with an add button. Each row shows the menu's
 * display name and a mipmap icon found by name, or a placeholder if none matches. A tap on the add
 * button hands that menu to the MoreMenuListener, and taps are ignored while no listener is set.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 管理更多菜单（添加）
 */

public class MenuManagerMoreAdapter extends BaseItemDraggableAdapter<BaseMenu, MenuViewHolder> {

    /**
     * Checked at tap time, so setting it after the rows are bound still works.
     */
    private MoreMenuListener listener;

    public MenuManagerMoreAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_manager_menu_item, data);
    }

    public void setListener(MoreMenuListener listener){
        this.listener = listener;
    }

    @Override
    protected void convert(MenuViewHolder helper, BaseMenu item) {
        bindMoreItem(helper, item);
    }

    protected void bindMoreItem(MenuViewHolder holder, final BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        // A result of 0 means no mipmap with this name exists.
        int imgResId = mContext.getResources().getIdentifier(menu.getIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder);
        }

        holder.option.setImageResource(R.drawable.car_easy_adda);
        // Set on every bind, so a recycled row reports the menu it now shows.
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAdd(menu);
                }
            }
        });
    }

    public interface MoreMenuListener {
        void onAdd(BaseMenu menu);
    }

}
