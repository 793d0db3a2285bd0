/*
 * Pairs a car state code with its localized display text, looked up once in the constructor from
 * string resources; extra is a separately settable string.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.state.bean;

import android.content.Context;

import com.obvoto.careasy.baselib.R;

public class CarStateLabel {

    private String label ;

    private String state;

    /**
     * Not set by the constructor; stays null until setExtra is called.
     */
    private String extra;


    // Maps a car state code to its display text; an empty code stands for "all".
    public CarStateLabel(Context context, String state){
        // The code is kept as given, so getState returns it even when no label matched.
        this.state = state;
        // A null state makes this switch throw NullPointerException; an unknown code matches no
        // case and leaves label null.
        switch (state){
            case "":
                label = context.getString(R.string.all);
                break;
            case "REPAIR":
                label = context.getString(R.string.statetype2);
                break;
            case "REFUEL":
                label = context.getString(R.string.now_refueling);
                break;
            case "FREE":
                label =  context.getString(R.string.car_free_state);
                break;
            case "STANDBY":
                label = context.getString(R.string.car_wait_state);
                break;
            case "RUNNING":
                label = context.getString(R.string.car_work_state);
                break;
        }

    }

    public String getLabel() {
        return label;
    }

    public String getState() {
        return state;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
