package com.obvoto.careasy.vehiclestatistics.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.vehiclestatistics.R;

/**
 * Tells which months the statistics can be asked for (the month picker refuses earlier ones).
 */
public class DateValidRuleDialog extends InfoExplainDialog {

    public static DateValidRuleDialog newInstance() {
        return new DateValidRuleDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.rule_tv)).setText(R.string.statistics_date_rule);
        ((TextView) view.findViewById(R.id.rule_content_tv)).setText(R.string.statistics_calendar_limit);
    }
}
