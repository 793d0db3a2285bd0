/*
 * Lets the user pick an airport or train station in a city for a travel request, with the result
 * going back to the fragment that opened it. onCreate reads the extras first, then sets the title,
 * binds the views and builds the StationListPresenter, which loads the stations into the list. The
 * city comes from the "cityName" extra, then the "city" value in the "user_info_car" preferences,
 * then LocationHelper.city. Tapping the city label opens ChooseCityActivity, and the city it
 * returns reloads the list.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ChooseCityActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.StationListPresenter;
import com.obvoto.careasy.baselib.view.NoScrollListView;

public class AirportOrStationActivity extends BaseActivity implements View.OnClickListener {
    private String titleName;
    private String applyType;
    private String cityName;
    private TextView cityTv;
    private NoScrollListView listView;
    private StationListPresenter viewModel;

    /**
     * The activity is started through the fragment, so the result arrives in that fragment's
     * onActivityResult under request code 2. The context is only used to build the intent.
     */
    public static void start(Context context, Fragment fragment, String titleName, String applyType, String city) {
        Intent intent = new Intent(context, AirportOrStationActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("applyType", applyType);
        intent.putExtra("cityName", city);

        fragment.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_personal_travel_airport_or_station_select);

        // This must run first, because the title, the city label and the presenter all read the
        // fields it sets.
        readIntentExtras();
        initTitle();
        initViews();
        initViewModel();
    }

    private void initViews() {
        cityTv = (TextView) findViewById(R.id.city_tv);
        cityTv.setOnClickListener(this);
        // cityName is still empty when there was no extra and no stored preference. In that case
        // the label shows the located city instead.
        if(!JsonUtils.isEmpty(cityName)) {
            cityTv.setText(getResources().getString(R.string.loc_city) + cityName);
        }else{
            cityTv.setText(getResources().getString(R.string.loc_city) + LocationHelper.city);
        }
        listView = (NoScrollListView) findViewById(R.id.no_scroll_list_view);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.titleName = intent.getStringExtra("titleName");
        this.applyType = intent.getStringExtra("applyType");
        cityName = intent.getStringExtra("cityName");
        // Fall back to the city stored with the user's info
        if(JsonUtils.isEmpty(cityName)) {
            // This is only reached when the extra is missing or empty. An absent preference gives
            // "", so the later steps fall back to LocationHelper.city.
            SharedPreferences perf = CommonUtils.getPreferences(this, "user_info_car");
            cityName = perf.getString("city", "");
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, ChooseCityActivity.class);
        startActivityForResult(intent, 6);
    }

    private void initTitle() {
        new ActionBarTitleHelper()
                .bindTitleBar(this, titleName);
    }

    private void initViewModel() {
        // The presenter receives listView, so initViews must already have run. createModel is
        // called before the first loadStations.
        viewModel = new StationListPresenter(this, listView, this.applyType);
        viewModel.createModel();
        if(!JsonUtils.isEmpty(cityName)) {
            viewModel.loadStations(cityName);
        }else{
            viewModel.loadStations(LocationHelper.city);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 matches the city chooser opened in onClick. A null intent, such as when
        // the chooser is closed without a choice, leaves the label and the list unchanged.
        if (requestCode == 6 && data != null) {
            String name = data.getStringExtra("data");
            cityTv.setText(getResources().getString(R.string.loc_city) + name);
            viewModel.loadStations(name);
        }
    }
}
