/*
 * Shows a station's picture in a swipeable photo pager. The StationBean arrives as a Parcelable
 * under "stationBean" in the intent extras, and its one image URL is copied into a one-element
 * String array for PhotoViewAdapter. The title shows the station name, or a default station string
 * when no station was passed.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.PhotoViewPager;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.PhotoViewAdapter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.bean.StationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Bus line station whole scene activity.
 */
public   class BusLineStationWholeSceneActivity extends BaseActivity {
    private StationBean station;
    private PhotoViewPager viewPager;
    private PhotoViewAdapter adapter;

    /**
     * Instantiates a new Scheduled bus line station whole scene activity.
     */
    public BusLineStationWholeSceneActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_station_whole_scene_new);
        Bundle bundle = getIntent().getExtras();
        // Without extras, station stays null, and initTitleBar then shows the default title.
        if (null != bundle) {
            station = bundle.getParcelable("stationBean");
        }
        initTitleBar();

        viewPager = (PhotoViewPager) findViewById(R.id.vp);
        // The adapter takes an array, so the list of images is copied into one; with only the
        // station image added, the array has exactly one entry and the pager opens on index 0.
        List<String> images = new ArrayList<String>();
        images.add(station.getImage());
        String[] str = new String[images.size()];
        int size = images.size();
        for (int i = 0; i < size; i++){
            str[i] = images.get(i);
        }
        adapter = new PhotoViewAdapter(BusLineStationWholeSceneActivity.this, str);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void initTitleBar (){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        // A passed station gives its name, run through nullToDash; no station gives the
        // bus_line_station_customization_station string.
        titleHelper.bindTitleBar(this, station==null?getResources().getString(R.string.bus_line_station_customization_station):StringDisplayUtil.nullToDash(station.getName()));
    }
}
