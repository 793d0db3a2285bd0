/*
 * Shows each more-travel menu's display name and the mipmap icon named by getIconName, using the
 * placeholder when the name resolves to no resource. It uses the work-plate row layout but does
 * not touch that layout's badge view.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;

/**
 * 公务出行用车更多菜单
 */

public class TravelMoreListAdapter extends BaseQuickAdapter<BaseMenu, WorkPlateMenuViewHolder> {

    public TravelMoreListAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_work_plate_meun_item, data);
    }

    @Override
    protected void convert(WorkPlateMenuViewHolder helper, BaseMenu item) {
        bindMoreListItem(helper, item);
    }

    protected void bindMoreListItem(WorkPlateMenuViewHolder holder, BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        // getIdentifier yields 0 for a name with no matching mipmap, which selects the
        // placeholder.
        int imgResId = mContext.getResources().getIdentifier(menu.getIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder);
        }
    }

}
