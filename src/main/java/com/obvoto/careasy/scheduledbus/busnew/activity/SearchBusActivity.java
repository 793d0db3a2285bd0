/*
 * Hosts a two-step search in one container. First a BusSearchFragment is given the location extra.
 * Then, when that fragment reports a chosen suggestion, a BusSearchResultFragment is shown for the
 * same location and that suggestion.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.scheduledbus.busnew.fragment.BusSearchFragment;
import com.obvoto.careasy.scheduledbus.busnew.fragment.BusSearchResultFragment;

/**
 * Public transport search from the user's location (route /scheduledbus/SearchBusActivity, extra
 * "location"): the destination search, then the routes to the chosen place.
 */
public class SearchBusActivity extends BaseActivity implements BusSearchFragment.OnSuggestionSelectedListener {

    private BDLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduledbus_search_bus_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.scheduledbus_search_bus));
        // This is null when the caller put no location; it is passed on to both fragments
        // unchanged.
        location = getIntent().getParcelableExtra("location");
        // The fragment is added only on a first start. After recreation the fragment manager
        // restores the shown fragment, and adding again would stack a second search fragment.
        if (savedInstanceState == null) {
            BusSearchFragment fragment = new BusSearchFragment();
            Bundle args = new Bundle();
            args.putParcelable("location", location);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.search_bus_container, fragment).commit();
        }
    }

    @Override
    public void onSuggestionSelected(SuggestionResult.SuggestionInfo suggestion) {
        // replace swaps out the search fragment, and addToBackStack lets Back return to it. The
        // location read in onCreate goes to the result page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_bus_container, BusSearchResultFragment.newInstance(location, suggestion))
                .addToBackStack(null)
                .commit();
    }
}
