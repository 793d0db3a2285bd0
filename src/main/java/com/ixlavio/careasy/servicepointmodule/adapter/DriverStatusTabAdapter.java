/*
 * Supplies only the text of each DriverStateLabel. Selection, the count suffix and clicks come
 * from StatusTabAdapter.
 */
package com.ixlavio.careasy.servicepointmodule.adapter;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.state.bean.DriverStateLabel;

import java.util.List;

/**
 * The state tabs above a service point's driver list.
 */
public class DriverStatusTabAdapter extends StatusTabAdapter<DriverStateLabel> {

    public DriverStatusTabAdapter(List<DriverStateLabel> tabs) {
        super(tabs);
    }

    /**
     * Called on every bind, including the rebinds after a selection change.
     */
    @Override
    protected String labelOf(DriverStateLabel tab) {
        return tab.getLabel();
    }
}
