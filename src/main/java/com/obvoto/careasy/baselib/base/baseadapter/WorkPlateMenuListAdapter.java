/*
 * Binds work-plate menu cells with a name, a mipmap icon or placeholder, and a count badge read
 * from a map keyed by menu name. The map can be given in the constructor or replaced through
 * setBadgeCounts. New counts appear only when rows are bound again, since the setter does not
 * notify the list. getItem is routed through getMenu, which reads the underlying data list.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.util.List;
import java.util.Map;

public class WorkPlateMenuListAdapter extends BaseQuickAdapter<BaseMenu, WorkPlateMenuViewHolder>  {

    /**
     * Keyed by getName, not the shown label. A null map or a missing key hides the badge.
     */
    private Map<String, Integer> badgeCounts;

    public WorkPlateMenuListAdapter(List<BaseMenu> data) {
        super(R.layout.car_easy_work_plate_meun_item, data);
    }

    public WorkPlateMenuListAdapter(List<BaseMenu> data, Map<String, Integer> badgeCounts) {
        super(R.layout.car_easy_work_plate_meun_item, data);
        this.badgeCounts = badgeCounts;
    }

    public void setBadgeCounts(Map<String, Integer> badgeCounts){
        this.badgeCounts = badgeCounts;
    }

    @Override
    public BaseMenu getItem(int position) {
        return getMenu(position);
    }

    public BaseMenu getMenu(int position){
        return super.getItem(position);
    }

    @Override
    protected void convert(WorkPlateMenuViewHolder helper, BaseMenu item) {
        bindWorkPlateItem(helper, item);
    }

    protected void bindWorkPlateItem(WorkPlateMenuViewHolder holder, BaseMenu menu){
        holder.name.setText(menu.getOtherName());
        int imgResId = mContext.getResources().getIdentifier(menu.getIconName(),
                "mipmap", mContext.getPackageName());
        if (imgResId > 0) {
            holder.icon.setImageResource(imgResId);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_work_plate_menu_placeholder);
        }
        // Every path sets the badge's visibility, which a recycled cell needs so it does not keep
        // an old count.
        if(badgeCounts != null && badgeCounts.get(menu.getName()) != null){
            int number = badgeCounts.get(menu.getName());
            // Zero or a negative count hides the badge, and 1 to 99 shows the number, so 42 shows
            // "42". Anything above 99 shows "99+", so 150 shows "99+".
            if(number <= 0){
                holder.number.setVisibility(View.GONE);
            }else if(number <= 99){
                holder.number.setVisibility(View.VISIBLE);
                holder.number.setText(number + "");
            }else if(number > 99){
                holder.number.setVisibility(View.VISIBLE);
                holder.number.setText("99+");
            }
        }else{
            holder.number.setVisibility(View.GONE);
        }
    }

}
