/*
 * Keeps an editable list of trips together with a second list that holds the car and driver chosen
 * for each trip, both filled from JSON in the fragment arguments. The footer link adds a trip, and
 * the adapter's modify callback edits one; both open GovAddRouteActivity with request code 100,
 * and onActivityResult appends or replaces the returned trip. Add, modify and delete each change
 * the same index in both lists, so the lists stay aligned only if the arguments supply them
 * aligned. returnResult serialises both lists into the host activity's result and finishes that
 * activity.
 */
package com.obvoto.careasy.carregistration.gongwuplatform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.gongwuplatform.activity.GovAddRouteActivity;
import com.obvoto.careasy.carregistration.servicecenter.adapter.TripListAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRouteBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GovRouteListFragment extends BaseFragment implements View.OnClickListener, TripListAdapter.TripActionListener {

    private Context context;
    private Bundle arguments;
    ListView routeListView;

    /**
     * This list instance is handed to TripListAdapter in setupList, so changes made here appear in
     * the list after notifyDataSetChanged.
     */
    private List<CarRouteBean> routes = new LinkedList<>();
    private List<RentHasPaiCarModel> selectedCarDrivers = new ArrayList<>();
    private TripListAdapter tripAdapter;
    /**
     * Index of the trip being modified; it is -1 until onModify runs, and it is saved and restored
     * across recreation.
     */
    private int selectedPosition = -1;

    public static GovRouteListFragment newInstance(Bundle bundle) {
        GovRouteListFragment fragment = new GovRouteListFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved index takes precedence over the -1 default, so a result that arrives after
            // recreation still targets the right row.
            selectedPosition = savedInstanceState.getInt("selected_position", -1);
        }
        if (getArguments() != null) {

            arguments = getArguments();

            String dataJson = getArguments().getString("route_list");
            Type dataType = new TypeToken<List<CarRouteBean>>() {
            }.getType();
            List<CarRouteBean> list = JsonUtils.getGson().fromJson(dataJson, dataType);
            // A null or empty route_list leaves routes empty rather than clearing it to null.
            if (list != null && !list.isEmpty()) {
                routes.clear();
                routes.addAll(list);
            }


            String carDriverJson = getArguments().getString("selected_car_driver");
            Type carDriverType = new TypeToken<List<RentHasPaiCarModel>>() {
            }.getType();
            List<RentHasPaiCarModel> carDriverList = JsonUtils.getGson().fromJson(carDriverJson, carDriverType);
            if (carDriverList != null && !carDriverList.isEmpty()) {
                // Unlike routes, this list is appended to without being cleared first.
                selectedCarDrivers.addAll(carDriverList);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_position", selectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.carregistration_car_easy_route_list_fragment, container, false);

        // Binds any annotated fields; routeListView itself is looked up by hand in initView.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Reads the list from getView, so it needs the inflated view to exist before it runs.
     */
    @Override
    protected void initView() {
        super.initView();

        routeListView = (ListView) getView().findViewById(R.id.route_list_view);

        setupList();

    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.bind(getActivity()).unbind();

    }

    private void setupList() {
        // The footer is inflated without a parent and is added before the adapter is set.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.car_easy_route_list_footer, null, false);

        TextView addTripTV = footerView.findViewById(R.id.add_trip_tv);

        addTripTV.setOnClickListener(this);

        routeListView.addFooterView(footerView);

        tripAdapter = new TripListAdapter(context, routes);

        tripAdapter.setActionListener(this);

        routeListView.setAdapter(tripAdapter);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();

        if (i == R.id.add_trip_tv) {

            // Without arguments there are no car, driver or finance lists to forward, so the tap
            // does nothing.
            if (arguments == null) {
                return;
            }

            Intent intent = new Intent(context, GovAddRouteActivity.class);

            // Forwards every current pairing, because no existing trip is being replaced.
            intent.putExtra("selected_car_driver", JsonUtils.getGson().toJson(selectedCarDrivers));
            intent.putExtra("car_list", arguments.getString("car_list"));
            intent.putExtra("driver_list", arguments.getString("driver_list"));
            intent.putExtra("finance_mode_list", arguments.getString("finance_mode_list"));
            intent.putExtra("is_modify", false);

            intent.putExtra("fromOrganId", arguments.getString("fromOrganId"));
            intent.putExtra("mile_can_equal_zero", arguments.getString("mile_can_equal_zero"));

            // Request code 100 is shared with onModify; the returned is_modify extra is what tells
            // the two apart.
            startActivityForResult(intent, 100);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                CarRouteBean carRouteBean = JsonUtils.fromJson(data.getStringExtra("CarRouteBean"), CarRouteBean.class);

                // The activity's returned flag, not selectedPosition, decides between appending
                // and replacing.
                boolean isModify = data.getBooleanExtra("is_modify", false);

                if (carRouteBean != null) {
                    // A new trip is appended to both lists at once, which keeps their indices
                    // paired.
                    if (!isModify) {
                        RentHasPaiCarModel rentModel = toRentModel(carRouteBean);

                        routes.add(carRouteBean);
                        selectedCarDrivers.add(rentModel);

                    } else {
                        RentHasPaiCarModel rentModel = toRentModel(carRouteBean);
                        // This relies on selectedPosition set by onModify, which is kept in the
                        // saved instance state across process re-creation.
                        routes.set(selectedPosition, carRouteBean);
                        selectedCarDrivers.set(selectedPosition, rentModel);
                    }

                    // The adapter can be null if a result arrives before initView has run, and the
                    // lists are still updated in that case.
                    if (tripAdapter != null) {
                        tripAdapter.notifyDataSetChanged();
                    }

                }

            }
        }


    }

    /**
     * Copies the car id, number, type id, type name, driver id, name and phone from the route's
     * order car into a new pairing object.
     */
    private RentHasPaiCarModel toRentModel(CarRouteBean carRouteBean) {

        RentHasPaiCarModel rentModel = new RentHasPaiCarModel();
        rentModel.setCarId(carRouteBean.getOrderCarBean().getCarId());
        rentModel.setCarNo(carRouteBean.getOrderCarBean().getCarNo());
        rentModel.setCarTypeId(carRouteBean.getOrderCarBean().getCarTypeId());
        rentModel.setCarTypeName(carRouteBean.getOrderCarBean().getCarTypeName());
        rentModel.setDriverUserId(carRouteBean.getOrderCarBean().getDriverId());
        rentModel.setDriverUserRealName(carRouteBean.getOrderCarBean().getDriverName());
        rentModel.setDriverUserPhone(carRouteBean.getOrderCarBean().getDriverPhone());
        return rentModel;

    }

    /**
     * Both lists are returned as JSON strings under the same keys that were read from the
     * arguments, so the caller can pass them straight back in.
     */
    public void returnResult() {

        Intent intent = new Intent();
        intent.putExtra("route_list", JsonUtils.getGson().toJson(routes));
        intent.putExtra("selected_car_driver", JsonUtils.getGson().toJson(selectedCarDrivers));

        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();

    }

    /**
     * The pairing at this position is left out of the list passed on, so the trip's own car and
     * driver are not counted among the others. Example: with three pairings, modifying position 1
     * passes pairings 0 and 2.
     */
    @Override
    public void onModify(int position) {

        selectedPosition = position;

        CarRouteBean carRouteBean = routes.get(position);

        List<RentHasPaiCarModel> notModifyList = new ArrayList<>();
        notModifyList.addAll(selectedCarDrivers);
        notModifyList.remove(position);

        Intent intent = new Intent(context, GovAddRouteActivity.class);

        intent.putExtra("selected_car_driver", JsonUtils.getGson().toJson(notModifyList));
        intent.putExtra("car_list", arguments.getString("car_list"));
        intent.putExtra("driver_list", arguments.getString("driver_list"));
        intent.putExtra("finance_mode_list", arguments.getString("finance_mode_list"));

        intent.putExtra("mile_can_equal_zero", arguments.getString("mile_can_equal_zero"));

        intent.putExtra("is_modify", true);
        intent.putExtra("CarRouteBean", JsonUtils.getGson().toJson(carRouteBean));

        startActivityForResult(intent, 100);
    }

    /**
     * Removes the same index from both lists, which keeps every later route aligned with its
     * pairing.
     */
    @Override
    public void onDelete(int position) {

        routes.remove(position);
        selectedCarDrivers.remove(position);

        if (tripAdapter != null) {
            tripAdapter.notifyDataSetChanged();
        }

    }
}
