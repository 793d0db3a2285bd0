package com.ixlavio.careasy.servicepointmodule.adapter;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.state.bean.CarStateLabel;

import java.util.List;

/**
 * The state tabs above a service point's car list.
 */
public class CarStatusTabAdapter extends StatusTabAdapter<CarStateLabel> {

    public CarStatusTabAdapter(List<CarStateLabel> tabs) {
        super(tabs);
    }

    @Override
    protected String labelOf(CarStateLabel tab) {
        return tab.getLabel();
    }
}
