/*
 * Shows a panorama view centred on coordinates passed as string extras, titled with the station
 * name or a default title when the name is empty. The start helper packs the extras, onCreate
 * parses them and hands them to the view, and the lifecycle methods forward resume, pause and
 * destroy to the view so that it follows the activity.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * The street panorama at a bus station, opened from the station's info window on the line map.
 */
public class BusLinePanoramaActivity extends BaseActivity {

    private PanoramaView panoramaView;

    /**
     * The coordinates are put as strings, so a caller may pass any text; parsing happens in
     * onCreate, and a bad value only ends in a toast.
     */
    public static void start(Context context, String latitude, String longitude, String name) {
        Intent intent = new Intent(context, BusLinePanoramaActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_cart_easy_bus_line_panorama);
        String name = getIntent().getStringExtra("name");
        new ActionBarTitleHelper().bindTitleBar(this, JsonUtils.isEmpty(name) ? getString(R.string.scheduledbus_panorama) : name);
        panoramaView = (PanoramaView) findViewById(R.id.panorama);
        // Longitude goes first. A missing extra makes Double.parseDouble throw
        // NullPointerException and a non-number throws NumberFormatException; either way the view
        // stays empty and a toast shows.
        try {
            panoramaView.setPanorama(Double.parseDouble(getIntent().getStringExtra("longitude")),
                    Double.parseDouble(getIntent().getStringExtra("latitude")));
        } catch (NumberFormatException | NullPointerException e) {
            CommonUtils.showToast(this, getString(R.string.nolocation));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    @Override
    protected void onPause() {
        panoramaView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        panoramaView.destroy();
        super.onDestroy();
    }
}
