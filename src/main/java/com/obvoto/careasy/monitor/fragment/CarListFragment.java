/*
 * Base of the fleet monitor's car list tabs. A subclass's static factory hands its new instance to
 * withCars, which stores a copy of the cars and the area id as fragment arguments. onCreateView
 * reads them back and builds the list with the subclass's adapter, so a re-created fragment
 * rebuilds from its arguments, not from fields.
 */
package com.obvoto.careasy.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.monitor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the fleet monitor's car lists: the cars handed to it, or a no-data text.
 */
abstract class CarListFragment<T extends Serializable> extends BaseFragment {

    static <F extends CarListFragment<?>> F withCars(F fragment, List<?> cars, String areaId) {
        Bundle arguments = new Bundle();
        // A null list becomes empty, and copying into an ArrayList gives the Bundle a Serializable
        // list whatever List type came in.
        arguments.putSerializable("cars", cars == null ? new ArrayList<>() : new ArrayList<>(cars));
        arguments.putString("areaId", areaId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The list's adapter; areaId goes to the live position screen of a car. */
    abstract BaseAdapter adapter(List<T> cars, String areaId);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monitor_fragment_car_list, container, false);
        ListView list = view.findViewById(R.id.lv_cars);
        // With the empty view set, an empty list shows tv_empty instead of rows.
        list.setEmptyView(view.findViewById(R.id.tv_empty));
        Bundle arguments = getArguments();
        Serializable cars = arguments == null ? null : arguments.getSerializable("cars");
        // The unchecked cast holds only because each subclass's factory passes withCars beans of
        // that subclass's own type.
        list.setAdapter(adapter(cars == null ? new ArrayList<T>() : (List<T>) cars,
                arguments == null ? null : arguments.getString("areaId")));
        return view;
    }
}
