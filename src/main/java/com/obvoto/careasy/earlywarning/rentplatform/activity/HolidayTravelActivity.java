package com.obvoto.careasy.earlywarning.rentplatform.activity;

import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.earlywarning.R;

/**
 * The detail of a holiday car-use warning of the supervision lists, asked for by its id and the
 * supervisor's area, shown a labelled field a row.
 */
public class HolidayTravelActivity extends NoTaskDetailsActivity {

    public static void start(Context context, String id, String areaId, String belongSource) {
        Intent intent = new Intent(context, HolidayTravelActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("areaId", areaId);
        intent.putExtra("belongSource", belongSource);
        context.startActivity(intent);
    }

    @Override
    protected String detailUrl() {
        return ApiUrls.warningHolidayDetailsUrl;
    }

    @Override
    protected Object[][] rows() {
        return new Object[][]{{R.string.earlywarning_unit, "organName"}, {R.string.earlywarning_car_no, "carNo"},
                {R.string.earlywarning_car_sign, "carSign"}, {R.string.warning_holiday, "holidayName"},
                {R.string.warning_type, "warnType"}, {R.string.earlywarning_begin_time, "beginTime"},
                {R.string.earlywarning_times, "times"}, {R.string.earlywarning_begin_address, "beginAddress"}};
    }
}
