/*
 * Binds each row of a draggable menu list with the menu's display name, an icon looked up by name
 * among the mipmap resources, and a remove button. Tapping the button passes that row's menu to
 * the listener set through setListener. If no listener is set, the tap does nothing.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 管理已有菜单（删除）
 */

public class MenuManagerCommonAdapter extends BaseItemDraggableAdapter<BaseMenu, MenuViewHolder> {

    /**
     * Read when the button is tapped, not when the row is bound, so a listener set after binding
     * still receives taps.
     */
    private CommonMenuListener listener;

    public MenuManagerCommonAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_manager_menu_item, data);
    }

    public void setListener(CommonMenuListener listener){
        this.listener = listener;
    }

    @Override
    protected void convert(MenuViewHolder helper, BaseMenu item) {
        bindCommonItem(helper, item);
    }

    protected void bindCommonItem(MenuViewHolder holder, final BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        // getIdentifier returns 0 when no mipmap has this name, and that selects the placeholder
        // below.
        int imgResId = mContext.getResources().getIdentifier(menu.getIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder);
        }

        holder.option.setImageResource(R.drawable.car_easy_menu_remove);
        // Rebinding a recycled row replaces the previous handler, so a tap reports the menu bound
        // last.
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRemove(menu);
                }
            }
        });
    }

    public interface CommonMenuListener {
        void onRemove(BaseMenu menu);
    }
}
