/*
 * Shows the common travel menus, each with a fixed icon and its own name color. The icon and color
 * are picked by comparing the menu's name with four string resources. A menu that matches none of
 * them gets the generic placeholder and the name view's original colors, which the holder captured
 * when it was created. Rows are recycled, so each branch sets both the icon and the color.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 公务出行用车常用菜单
 */

public class TravelCommonListAdapter extends BaseQuickAdapter<BaseMenu, TravelCommonListAdapter.ViewHolder> {

    public static class ViewHolder extends BaseViewHolder {

        public View rootView;

        public ImageView icon;

        public TextView name;

        /**
         * Colors of the name view as inflated, kept so that a row recycled from a colored entry
         * can be reset.
         */
        private android.content.res.ColorStateList defaultNameColors;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            icon = itemView.findViewById(R.id.menu_image_view);
            name = itemView.findViewById(R.id.menu_name_tv);
            // A subclass's row may have no name view (SelfDriverSelectPlatAdapter's PlatViewHolder).
            defaultNameColors = name != null ? name.getTextColors() : null;
        }
    }

    public TravelCommonListAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_travel_common_menu_item_v1, data);
    }

    @Override
    protected void convert(ViewHolder helper, BaseMenu item) {
        bindTravelItem(helper, item);
    }

    protected void bindTravelItem(ViewHolder holder, BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        // The comparison uses getName, while the label shows getOtherName. For example, a menu
        // named with the menu_gongwu_travel string gets the first icon and color_4897FF. Calling
        // equals on the resource string means a null name falls through to the placeholder.
        if(mContext.getString(R.string.menu_gongwu_travel).equals(menu.getName())){
            holder.icon.setImageResource(R.drawable.car_easy_transport_govern_ico_bg);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_4897FF));
        }else if(mContext.getString(R.string.menu_personal_travel).equals(menu.getName())){
            holder.icon.setImageResource(R.drawable.car_easy_transport_person_driving_ico_bg);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_f48053));
        }else if(mContext.getString(R.string.menu_tsbanche).equals(menu.getName())){
            holder.icon.setImageResource(R.drawable.car_easy_transport_shuttlebus_ico_bg);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_486DF0));
        }else if(mContext.getString(R.string.menu_travel_helper).equals(menu.getName())){
            holder.icon.setImageResource(R.drawable.car_easy_transport_assistant_ico_bg);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_1DC29A));
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder);
            // Restores the inflated colors; without this, a recycled holder would keep the color
            // of the named menu it showed before.
            holder.name.setTextColor(holder.defaultNameColors);
        }
    }

}
