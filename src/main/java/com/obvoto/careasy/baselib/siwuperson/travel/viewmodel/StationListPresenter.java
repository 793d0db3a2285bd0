/*
 * Fills a list view with airports or stations from AirportOrStationModel and reacts to load
 * results. createModel must run first, since model stays null until then; loadStations then
 * requests data and attaches an adapter over the model's list. The model answers through
 * onAirportsLoaded or onDataFailed, both of which refresh the list and show an empty-list toast
 * when nothing was loaded. The constructor's stationType chooses the model, the toast text and the
 * failure behaviour, while loadStations' own argument goes to the request and adapter.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.viewmodel;

import android.content.Context;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.siwuperson.travel.adapter.AirportOrStationAdapter;
import com.obvoto.careasy.baselib.siwuperson.travel.model.AirportOrStationModel;
import com.obvoto.careasy.baselib.view.NoScrollListView;

public class StationListPresenter implements AirportOrStationModel.AirportCallback{

    private Context context;

    private AirportOrStationModel model;

    private NoScrollListView listView;

    private String stationType;

    private AirportOrStationAdapter adapter;

    public StationListPresenter(Context context, NoScrollListView listView, String stationType){
        this.context = context;
        this.listView = listView;
        this.stationType = stationType;
    }

    public void loadStations(String stationType){
        model.requestData(stationType);
        // The adapter is built over the list that getAirports returns and is refreshed by the
        // callbacks below.
        adapter = new AirportOrStationAdapter(context, model.getAirports(), stationType);
        listView.setAdapter(adapter);
    }

    public void createModel(){
        model = new AirportOrStationModel(context, this, stationType);
    }

    @Override
    public void onAirportsLoaded() {
        showEmptyHint();
        adapter.notifyDataSetChanged();
    }

    private void showEmptyHint(){
        if (model.getAirports().size() == 0) {
            // Either airport type code selects the airport toast; any other type gets the station
            // toast.
            if ("AIRPORTPICKUPUSECAR".equals(stationType) || "AIRPORTSENDUSECAR".equals(stationType)){
                CommonUtils.showToast(context, R.string.person_travel_airport_is_null);
            }else {
                CommonUtils.showToast(context, R.string.person_travel_station_is_null);
            }

        }
    }

    @Override
    public void onDataFailed() {
        showEmptyHint();
        // Only this type leaves the screen on failure, and only when the context is a
        // BaseActivity.
        if ("AIRPORTPICKUPUSECAR".equals(stationType)) {
            if (context instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) context;
                activity.onBackPressed();
            }
        }

        adapter.notifyDataSetChanged();
    }
}
