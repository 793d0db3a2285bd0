package com.obvoto.careasy.drivertask.tongqin.fragment;

import com.obvoto.careasy.drivertask.R;

/**
 * Explains how a commute task's take (seat occupancy) rate is counted.
 */
public class TakeRateRuleDialog extends OnTimeRateRuleDialog {

    public static TakeRateRuleDialog newInstance() {
        return new TakeRateRuleDialog();
    }

    @Override
    protected int titleRes() {
        return R.string.drivertask_take_rate;
    }

    @Override
    protected int ruleRes() {
        return R.string.drivertask_take_rate_rule;
    }
}
