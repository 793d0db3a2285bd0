package com.obvoto.careasy.settlement.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;

/**
 * The filter chosen on the receivable screen, posted to its tabs with the screen's default range.
 */
public class SelectFilterEvent {

    /** null when the filter was cleared */
    private FilterData filterData;
    private String defaultStartTime;
    private String defaultEndTime;

    public FilterData getFilterData() {
        return filterData;
    }

    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
    }

    public String getDefaultStartTime() {
        return defaultStartTime;
    }

    public void setDefaultStartTime(String defaultStartTime) {
        this.defaultStartTime = defaultStartTime;
    }

    public String getDefaultEndTime() {
        return defaultEndTime;
    }

    public void setDefaultEndTime(String defaultEndTime) {
        this.defaultEndTime = defaultEndTime;
    }
}
