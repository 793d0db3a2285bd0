/*
 * Pairs a driver state code with its localized display text, resolved once from string resources
 * in the constructor; the state is kept as passed and extra is set separately.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.state.bean;

import android.content.Context;

import com.obvoto.careasy.baselib.R;

public class DriverStateLabel {
    private String label ;

    private String state;

    /**
     * Left null by the constructor; only setExtra fills it.
     */
    private String extra;


    // Maps a driver state code to its display text; an empty code stands for "all".
    public DriverStateLabel(Context context, String state){
        this.state = state;
        // A null state makes this switch throw NullPointerException; any code outside the five
        // cases leaves label null.
        switch (state){
            case "":
                label = context.getString(R.string.all);
                break;
            case "WORKING":
                label = context.getString(R.string.driver_work_state);
                break;
            case "LEAVE":
                label = context.getString(R.string.driver_leave_state);
                break;
            case "FREE":
                label =  context.getString(R.string.driver_free_state);
                break;
            case "STANDBY":
                label = context.getString(R.string.driver_wait_state);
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
