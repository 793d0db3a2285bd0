/*
 * Shows an editable list of rental routes and keeps, alongside it, a list of the car and driver
 * chosen for each route. Both lists start from JSON strings in the fragment arguments; adding or
 * editing a route launches RentAddRouteActivity with request code 100, and onActivityResult
 * appends or replaces at the same position in both lists. Deletion removes the same position from
 * both, so the lists stay index-aligned as long as they start that way. finishWithResult
 * serializes both lists back to the hosting activity under the keys onCreate reads.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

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
import com.obvoto.careasy.carregistration.rent.activity.RentAddRouteActivity;
import com.obvoto.careasy.carregistration.rent.adapter.RentTripListAdapter;
import com.obvoto.careasy.carregistration.rent.bean.RentCarRouteBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RentRouteListFragment extends BaseFragment implements View.OnClickListener, RentTripListAdapter.TripActionListener{
    /**
     * Captured in onAttach and used to build the adapter and the intents that open the add-route
     * screen.
     */
    private Context context;
    // route_list_view
    @BindView(2131429076)
    ListView mRouteListView;
    private Unbinder unbinder;
    private RentTripListAdapter adapter;
    /**
     * Index-aligned with selectedCarDrivers: entry i of each describes the same route; this same
     * list object is passed to the adapter.
     */
    private List<RentCarRouteBean> routes = new LinkedList<>();
    private List<RentHasPaiCarModel> selectedCarDrivers = new ArrayList<>();
    private Bundle arguments;
    /**
     * Position of the route being edited, or -1 when none; saved across recreation so a modify
     * result that arrives afterwards still replaces the right row.
     */
    private int editIndex = -1;
    /**
     * Callers pass JSON strings under keys such as route_list, selected_car_driver, car_list,
     * driver_list and finance_mode_list; without arguments, adding a route is not possible.
     */
    public static RentRouteListFragment newInstance(Bundle args){
        RentRouteListFragment routeListFragment = new RentRouteListFragment();
        routeListFragment.setArguments(args);
        return routeListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            // Falls back to -1 when the saved state has no edit_index entry.
            editIndex = savedInstanceState.getInt("edit_index", -1);
        }
        if (getArguments() != null){
            arguments = getArguments();
            String str = getArguments().getString("route_list");
            TypeToken<List<RentCarRouteBean>> token = new TypeToken<List<RentCarRouteBean>>(){};
            // A missing route_list string makes Gson return null, and a null or empty result
            // leaves routes as it is.
            List<RentCarRouteBean> results = JsonUtils.getGson().fromJson(str,token.getType());
            if (results != null && !results.isEmpty()){
                routes.clear();
                routes.addAll(results);
            }
            String selectedCarDriverStr = getArguments().getString("selected_car_driver");
            TypeToken<List<RentHasPaiCarModel>> driverToken = new TypeToken<List<RentHasPaiCarModel>>(){};
            List<RentHasPaiCarModel> selectedCarDriverBeans = JsonUtils.getGson().fromJson(selectedCarDriverStr,driverToken.getType());
            if (selectedCarDriverBeans != null && !selectedCarDriverBeans.isEmpty()){
                // Drivers are appended rather than replacing the list; their order must match
                // route_list for the index pairing to hold.
                selectedCarDrivers.addAll(selectedCarDriverBeans);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("edit_index", editIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.carregistration_car_easy_route_list_fragment, container, false);
        // Binds mRouteListView through RentRouteListFragment_ViewBinding; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Builds the footer and the adapter, so mRouteListView must already be bound by
        // onCreateView.
        initFooter();
    }
    @Override
    protected void initData() {
        super.initData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
    private void initFooter(){
        // Inflated with no parent, so the footer's root layout params are not applied from a
        // container.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.car_easy_route_list_footer,null,false);
        ((TextView) footerView.findViewById(R.id.add_trip_tv)).setOnClickListener(this);
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        mRouteListView.addFooterView(footerView);
        adapter = new RentTripListAdapter(context,routes);
        // This fragment receives the adapter's modify and delete callbacks.
        adapter.setTripActionListener(this);
        mRouteListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_trip_tv) { //新增行程
            // Without arguments there are no car, driver or finance lists to hand over, so the tap
            // is ignored.
            if (arguments == null){
                return;
            }
            Intent intent = new Intent(context,RentAddRouteActivity.class);
            // The full current selection is sent when adding, since no existing row is being
            // replaced.
            intent.putExtra("selected_car_driver",JsonUtils.getGson().toJson(selectedCarDrivers));
            intent.putExtra("car_list",arguments.getString("car_list"));
            intent.putExtra("driver_list",arguments.getString("driver_list"));
            intent.putExtra("finance_mode_list",arguments.getString("finance_mode_list"));
            intent.putExtra("is_modify",false);
            intent.putExtra("fromOrganId", arguments.getString("fromOrganId"));
            intent.putExtra("fee_rate", arguments.getString("fee_rate",null));
            // Adding and editing share request code 100; onActivityResult tells them apart only by
            // the is_modify flag in the returned intent, which defaults to false.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100){
            if (resultCode == Activity.RESULT_OK && data != null){
                // The route comes back as JSON under the key RentCarRouteBean; a cancelled result,
                // missing data or a null route changes nothing.
                RentCarRouteBean routeBean = JsonUtils.fromJson(data.getStringExtra("RentCarRouteBean"),RentCarRouteBean.class);
                boolean isModify = data.getBooleanExtra("is_modify",false);
                if (routeBean != null){
                    if (!isModify){
                        // An add appends to both lists, so the new route and its car and driver
                        // land at the same new last index.
                        RentHasPaiCarModel model = toCarDriverModel(routeBean);
                        routes.add(routeBean);
                        selectedCarDrivers.add(model);
                    }else {
                        RentHasPaiCarModel model = toCarDriverModel(routeBean);
                        // An edit replaces at editIndex in both lists; for example with three
                        // routes and editIndex 1, routes[1] and selectedCarDrivers[1] are both
                        // swapped.
                        routes.set(editIndex,routeBean);
                        selectedCarDrivers.set(editIndex,model);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Copies the car id, number, type id and type name and the driver id, name and phone from the
     * route's order car into a fresh model; the route's order car must be non-null.
     */
    private RentHasPaiCarModel toCarDriverModel(RentCarRouteBean routeBean) {
        RentHasPaiCarModel result = new RentHasPaiCarModel();
        result.setCarId(routeBean.getOrderCarBean().getCarId());
        result.setCarNo(routeBean.getOrderCarBean().getCarNo());
        result.setCarTypeId(routeBean.getOrderCarBean().getCarTypeId());
        result.setCarTypeName(routeBean.getOrderCarBean().getCarTypeName());
        result.setDriverUserId(routeBean.getOrderCarBean().getDriverId());
        result.setDriverUserRealName(routeBean.getOrderCarBean().getDriverName());
        result.setDriverUserPhone(routeBean.getOrderCarBean().getDriverPhone());
        return result;
    }

    public void finishWithResult(){
        Intent intent = new Intent();
        // Uses the same keys onCreate reads, so the caller can pass these strings straight back in
        // when reopening the list.
        intent.putExtra("route_list",JsonUtils.getGson().toJson(routes));
        intent.putExtra("selected_car_driver",JsonUtils.getGson().toJson(selectedCarDrivers));
        // Depends on getActivity, so it can only be called while the fragment is attached.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();

    }

    @Override
    public void onModify(int position) {
        // Recorded before launching so the returned route replaces this row rather than being
        // appended.
        this.editIndex = position;
        RentCarRouteBean bean = routes.get(position);
        // the edited route's own car and driver stay selectable
        List<RentHasPaiCarModel> models = new ArrayList<>();
        models.addAll(selectedCarDrivers);
        // remove takes the int overload and drops by index; with selections [A, B, C] and position
        // 1, the screen receives [A, C].
        models.remove(position);
        Intent intent = new Intent(context,RentAddRouteActivity.class);
        intent.putExtra("selected_car_driver",JsonUtils.getGson().toJson(models));
        intent.putExtra("car_list",arguments.getString("car_list"));
        intent.putExtra("driver_list",arguments.getString("driver_list"));
        intent.putExtra("finance_mode_list",arguments.getString("finance_mode_list"));
        intent.putExtra("is_modify",true);
        // The route being edited is sent under the same key its edited version is read back from.
        intent.putExtra("RentCarRouteBean",JsonUtils.getGson().toJson(bean));
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDelete(int position) {
        // Both removals use the int index overload, keeping the two lists aligned.
        routes.remove(position);
        selectedCarDrivers.remove(position);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
