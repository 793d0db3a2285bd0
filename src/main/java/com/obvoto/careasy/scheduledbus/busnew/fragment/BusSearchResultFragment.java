/*
 * Plans public transit routes from the current location to a chosen destination using the Baidu
 * route planning search, and lists the route lines it finds. newInstance packs the location and
 * the suggestion as arguments, and onCreate unpacks them. initView binds the views and shows the
 * destination name, and initData starts the transit search. The result arrives in
 * onGetTransitRouteResult, which shows either the route list or the no-data layout. The other
 * route callbacks do nothing, and the search instance is destroyed with the view.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.adapter.TransitRouteLineAdapter;

import java.util.List;

/**
 * 定制查询路线结果
 */
public class BusSearchResultFragment extends BaseFragment implements OnGetRoutePlanResultListener {
    private BDLocation location;
    private SuggestionResult.SuggestionInfo suggestion;
    private RoutePlanSearch routeSearch;
    private TextView destinationText;
    private ListView busLineList;
    private RelativeLayout noDataLayout;
    private TransitRouteLineAdapter routeAdapter;
    private List<TransitRouteLine> routeLines;

    /**
     * Both values are required, because bindViews and searchRoute dereference them without null
     * checks.
     */
    public static BusSearchResultFragment newInstance(BDLocation location, SuggestionResult.SuggestionInfo suggestion) {
        BusSearchResultFragment fragment = new BusSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("param1", location);
        bundle.putParcelable("param2", suggestion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            location = getArguments().getParcelable("param1");
            suggestion = getArguments().getParcelable("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.scheduledbus_search_result_fragment, container, false);
    }

    @Override
    protected void initView() {
        bindViews(getView());
    }

    @Override
    protected void initData() {
        searchRoute();
    }

    private void bindViews(View view) {
        // Setting a listener makes the root view clickable, so taps are consumed here and do not
        // reach views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        destinationText = (TextView) view.findViewById(R.id.tv_destination);
        busLineList = (ListView) view.findViewById(R.id.bus_line_recycler);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_rl);
        // Shows the destination text, which may be a typed query rather than a named place.
        destinationText.setText(suggestion.key);
    }

    private void searchRoute() {
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        // The start point is always the raw coordinates of the passed location.
        PlanNode startNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        // A suggestion with a coordinate is routed to that point. A typed-text suggestion has
        // none, so it falls back to a place-name lookup within the location's city.
        PlanNode endNode = suggestion.pt != null ?
                PlanNode.withLocation(suggestion.pt) :
                PlanNode.withCityNameAndPlaceName(location.getCity(), suggestion.key);
        routeSearch.transitSearch(new TransitRoutePlanOption()
                .from(startNode)
                .city(location.getCity())
                .to(endNode));
    }

    @Override
    public void onDestroyView() {
        // Destroys the search and clears the field, so a second onDestroyView call does not
        // destroy it again.
        if (routeSearch != null) {
            routeSearch.destroy();
            routeSearch = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // Any error, including an ambiguous address, shows the no-result toast. Ambiguous and
        // other error results then leave the views unchanged.
        if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){

            CommonUtils.showToast(getContext(), getString(R.string.noresult));
        }
        if(result == null){
            return;
        }
        if(result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            return;
        }
        if(result.error == SearchResult.ERRORNO.NO_ERROR){
            routeLines = result.getRouteLines();
            // A non-empty list shows a new adapter over the route lines, and an empty list swaps
            // in the no-data layout.
            if (result.getRouteLines().size() > 0) {
                busLineList.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                routeAdapter = new TransitRouteLineAdapter(routeLines, getContext());
                busLineList.setAdapter(routeAdapter);
            } else {
                busLineList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
