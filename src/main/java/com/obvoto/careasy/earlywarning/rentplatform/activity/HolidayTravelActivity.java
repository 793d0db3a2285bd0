package com.obvoto.careasy.earlywarning.rentplatform.activity;

import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * The detail of a holiday car-use warning of the supervision lists, asked for by its id and the
 * supervisor's area, shown a field a row.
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
}
