/*
 * Keeps an editable list of trips and a parallel list of chosen car and driver records, shows the
 * trips in a list view, and hands both lists back to the hosting activity. Both lists start from
 * JSON strings in the fragment arguments. Adding or editing a trip opens AddRouteActivity for a
 * result under request code 100, and the returned trip is either appended or written over the
 * chosen index. onModify records that index in editPosition, which survives re-creation through
 * the saved state, and finishWithResult serializes both lists as the activity's result.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.servicecenter.activity.AddRouteActivity;
import com.obvoto.careasy.carregistration.servicecenter.adapter.TripListAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRouteBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 多个行程列表
 */
public class RouteListFragment extends BaseFragment implements View.OnClickListener, TripListAdapter.TripActionListener {

    /**
     * The generated binding fills this field in onCreateView and it is cleared again in
     * onDestroyView, so it is null outside that span.
     */
    @BindView(2131429076)
    ListView mRouteListView;


    private Context context;
    /**
     * routes and selectedCarDrivers are changed together at the same index on every add, edit and
     * delete. Entry i of one therefore belongs to entry i of the other, as long as the two
     * argument lists arrive aligned.
     */
    private List<CarRouteBean> routes = new LinkedList<>();
    private TripListAdapter adapter;
    private List<RentHasPaiCarModel> selectedCarDrivers = new ArrayList<>();
    /**
     * This is null when the fragment was made without arguments; in that case the add-trip click
     * does nothing.
     */
    private Bundle arguments;
    private Unbinder unbinder;

    public static RouteListFragment newInstance(Bundle bundle) {
        RouteListFragment fragment = new RouteListFragment();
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
        // The index is restored before the arguments are read, so a result that arrives after
        // re-creation can still find the entry being edited.
        if (savedInstanceState != null) {
            editPosition = savedInstanceState.getInt("edit_position", -1);
        }
        if (getArguments() != null) {
            arguments = getArguments();

            String routeStr = getArguments().getString("route_list");
            Type type = new TypeToken<List<CarRouteBean>>() {
            }.getType();
            // A missing key gives a null string, for which Gson returns null, so routes is left
            // unchanged when nothing usable arrives.
            List<CarRouteBean> list = JsonUtils.getGson().fromJson(routeStr, type);
            if (list != null && !list.isEmpty()) {
                routes.clear();
                routes.addAll(list);
            }

            String selectedCarDriverStr = getArguments().getString("selected_car_driver");
            Type type1 = new TypeToken<List<RentHasPaiCarModel>>() {
            }.getType();
            List<RentHasPaiCarModel> list1 = JsonUtils.getGson().fromJson(selectedCarDriverStr, type1);
            if (list1 != null && !list1.isEmpty()) {
                selectedCarDrivers.addAll(list1);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("edit_position", editPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.carregistration_car_easy_route_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void initView() {
        super.initView();
        initList();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the fragment's own binding so mRouteListView is cleared here.
        unbinder.unbind();
    }

    /**
     * Needs mRouteListView to be bound, so it can only run after onCreateView. The footer is added
     * before setAdapter, which older Android versions require, and the footer's add-trip text is
     * routed to onClick.
     */
    private void initList() {
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.car_easy_route_list_footer, null, false);
        TextView addTripTv = (TextView) footer.findViewById(R.id.add_trip_tv);
        addTripTv.setOnClickListener(this);
        mRouteListView.addFooterView(footer);

        // The adapter is given the routes list itself, and every later change to routes is
        // followed by notifyDataSetChanged.
        adapter = new TripListAdapter(context, routes);
        adapter.setActionListener(this);
        mRouteListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The request carries the current car and driver selections, along with the car, driver
        // and finance-mode strings taken unchanged from the arguments; fee_rate defaults to null
        // when it is absent.
        if (v.getId() == R.id.add_trip_tv) {
            if (arguments == null) {
                return;
            }

            Intent intent = new Intent(context, AddRouteActivity.class);
            intent.putExtra("selected_car_driver", JsonUtils.getGson().toJson(selectedCarDrivers));
            intent.putExtra("car_list", arguments.getString("car_list"));
            intent.putExtra("driver_list", arguments.getString("driver_list"));
            intent.putExtra("finance_mode_list", arguments.getString("finance_mode_list"));
            intent.putExtra("is_modify", false);
            intent.putExtra("fromOrganId", arguments.getString("fromOrganId"));
            intent.putExtra("fee_rate", arguments.getString("fee_rate", null));
            // Adding and modifying share request code 100; the returned is_modify flag tells
            // onActivityResult which of the two it was.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            CarRouteBean carRouteBean = JsonUtils.fromJson(data.getStringExtra("CarRouteBean"), CarRouteBean.class);
            boolean isModify = data.getBooleanExtra("is_modify", false);
            if (carRouteBean != null) {
                // A new trip is appended to the end of both lists, so their indexes stay paired.
                if (!isModify) {
                    RentHasPaiCarModel paiCarModel = toPaiCarModel(carRouteBean);
                    routes.add(carRouteBean);
                    selectedCarDrivers.add(paiCarModel);
                } else {
                    RentHasPaiCarModel paiCarModel = toPaiCarModel(carRouteBean);
                    // editPosition is the index set in onModify, which is kept in the saved
                    // instance state across re-creation.
                    routes.set(editPosition, carRouteBean);
                    selectedCarDrivers.set(editPosition, paiCarModel);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Copies only the car and driver fields of the trip's order car into a fresh record; the trip
     * must carry a non-null order car, or this throws.
     */
    private RentHasPaiCarModel toPaiCarModel(CarRouteBean bean) {
        RentHasPaiCarModel paiCarModel = new RentHasPaiCarModel();
        paiCarModel.setCarId(bean.getOrderCarBean().getCarId());
        paiCarModel.setCarNo(bean.getOrderCarBean().getCarNo());
        paiCarModel.setCarTypeId(bean.getOrderCarBean().getCarTypeId());
        paiCarModel.setCarTypeName(bean.getOrderCarBean().getCarTypeName());
        paiCarModel.setDriverUserId(bean.getOrderCarBean().getDriverId());
        paiCarModel.setDriverUserRealName(bean.getOrderCarBean().getDriverName());
        paiCarModel.setDriverUserPhone(bean.getOrderCarBean().getDriverPhone());
        return paiCarModel;
    }

    /**
     * Valid only while the fragment is attached, since getActivity() is used twice; the activity
     * finishes right after the result is set.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("route_list", JsonUtils.getGson().toJson(routes));
        data.putExtra("selected_car_driver", JsonUtils.getGson().toJson(selectedCarDrivers));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }


    private int editPosition = -1;


    /**
     * Sends only the other trips' selections to the edit screen. For example, with three
     * selections and position 1, the copy loses entry 1, so the edit screen receives entries 0 and
     * 2.
     */
    @Override
    public void onModify(int position) {
        editPosition = position;
        CarRouteBean carRouteBean = routes.get(position);
        List<RentHasPaiCarModel> list = new ArrayList<>();
        list.addAll(selectedCarDrivers);
        list.remove(position);
        Intent intent = new Intent(context, AddRouteActivity.class);
        intent.putExtra("selected_car_driver", JsonUtils.getGson().toJson(list));
        intent.putExtra("car_list", arguments.getString("car_list"));
        intent.putExtra("driver_list", arguments.getString("driver_list"));
        intent.putExtra("finance_mode_list", arguments.getString("finance_mode_list"));
        intent.putExtra("is_modify", true);
        // The trip being edited travels as JSON under CarRouteBean, the same key that
        // onActivityResult reads the result from.
        intent.putExtra("CarRouteBean", JsonUtils.getGson().toJson(carRouteBean));
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDelete(int position) {
        // Removing the same index from both lists keeps them paired; the adapter is told
        // afterwards because it shows routes.
        routes.remove(position);
        selectedCarDrivers.remove(position);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
