/*
 * Shows a list of bus routes, one row per BusRouteBean, with the line name and its start and end
 * site names. The base adapter inflates the layout passed to the super constructor and calls
 * convert for each row, which hands the work to bindItem.
 */
package com.obvoto.careasy.scheduledbusroute.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteBean;

public class BusRouteListAdapter extends BaseQuickAdapter<BusRouteBean,BaseViewHolder> {

    public BusRouteListAdapter() {
        super(R.layout.bus_route_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusRouteBean item) {
        bindItem(helper, item);
    }

    /**
     * Each of the three names is passed through StringDisplayUtil.nullToDash before it is set on
     * its TextView.
     */
    protected void bindItem(BaseViewHolder helper, BusRouteBean item){
        helper.setText(R.id.all_adapter_bus_line_name_tv, StringDisplayUtil.nullToDash(item.getLineStoreName()));
        helper.setText(R.id.start_loc_tv,StringDisplayUtil.nullToDash(item.getStartSiteName()));
        helper.setText(R.id.all_adapter_bus_line_end_loc_tv,StringDisplayUtil.nullToDash(item.getEndSiteName()));
    }
}
