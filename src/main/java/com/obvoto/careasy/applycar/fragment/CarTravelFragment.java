/*
 * Lets the user pick a pickup and a drop-off address for a car trip, plus stopovers, and sends the
 * chosen route back over EventBus. A sticky ToChooseRouteEvent delivered during registration seeds
 * the addresses, route lists and stopovers, and refreshRoutes copies them into the views. Tapping
 * either address row opens NewSearchLocationActivity with request code 9. onActivityResult then
 * writes the returned address and coordinates to whichever end isDownSelected names. After each
 * change the submit button colour and the canSubmit flag are recomputed, and submit posts a
 * ChooseRouteFinishEvent with type 0 and finishes the host activity.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseRouteFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RouteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ToChooseRouteEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用车出行
 */
public class CarTravelFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private TextView upTextView;
    private RelativeLayout upLayout;
    private TextView downTextView;
    private RelativeLayout downLayout;
    private Button submitButton;

    /**
     * Records which row launched the search, so the result in onActivityResult goes to the
     * drop-off end when true and the pickup end when false; it must be set before
     * openSearchLocation runs.
     */
    private boolean isDownSelected = false;
    /**
     * Coordinates come back as strings from the result extras; they start empty and are replaced
     * on each selection, with null if the extra is absent.
     */
    private String upLng = "";
    private String upLat = "";
    private String downLng = "";
    private String downLat = "";

    /**
     * Address texts that gate submission: canSubmit turns true only when JsonUtils.isEmpty is
     * false for both.
     */
    private String upAddress;
    private String downAddress;
    /**
     * The same list object is passed to every routeHelper call and later to the finish event.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    private StopoverUtil2 routeHelper = new StopoverUtil2();
    private boolean canSubmit = false;
    /**
     * One instance is reused for every submit; its fields are overwritten just before each post.
     */
    private ChooseRouteFinishEvent finishEvent = new ChooseRouteFinishEvent();

    /**
     * Each end keeps a list of RouteBean; a search result replaces it with a single entry, while a
     * seeding event may supply several, of which only the first address is shown.
     */
    private List<RouteBean> upRoutes = new ArrayList<>();
    private List<RouteBean> downRoutes = new ArrayList<>();

    /**
     * Stays a fresh instance until a sticky event replaces it.
     */
    private ToChooseRouteEvent routeEvent = new ToChooseRouteEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.applycar_car_easy_re_car_travel, container, false);
        // Registering before initViews matters: on the main thread, EventBus delivers a pending
        // sticky ToChooseRouteEvent during register, so routeEvent is already set when initViews
        // calls refreshRoutes.
        EventBus.getDefault().register(this);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        upTextView = (TextView) view.findViewById(R.id.tv_up);
        upLayout = (RelativeLayout) view.findViewById(R.id.rl_up);

        downTextView = (TextView) view.findViewById(R.id.tv_down);
        downLayout = (RelativeLayout) view.findViewById(R.id.rl_down);

        submitButton = (Button) view.findViewById(R.id.submit);

        upLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The button starts in the c1Shadow colour; refreshRoutes may switch it to c3 right after.
        GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                getResources().getColor(R.color.c1Shadow), DensityUtils.dp2px(getActivity(), 5.0F),
                DensityUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.c1Shadow));
        submitButton.setBackgroundDrawable(buttonDrawable);

        refreshRoutes();
    }

    private void refreshRoutes() {
        // Type 0 is the trip kind this page handles; for any other type only the add-stopover
        // control is bound and no addresses are read from the event.
        if (routeEvent.getType() == 0) {

            if (routeEvent.getStopAddress() != null) {
                // Clearing and refilling keeps the same list object that routeHelper and the
                // finish event share.
                stopovers.clear();
                stopovers.addAll(routeEvent.getStopAddress());
                routeHelper.reset(stopovers);
                routeHelper.renderStopovers(getActivity(), this, rootView, stopovers, null);
            }else {
                routeHelper.bindAddStopover(getActivity(), this, rootView, stopovers, null);
            }

            if (routeEvent.getUpAddress() != null) {
                List<RouteBean> upAddress = routeEvent.getUpAddress();
                // An empty list leaves the previous address text and routes untouched.
                if (upAddress.size() != 0) {
                    this.upAddress = upAddress.get(0).getAddress();
                    upTextView.setText(this.upAddress);

                    upRoutes.clear();
                    upRoutes.addAll(upAddress);
                }
            }
            if (routeEvent.getDownAddress() != null) {
                List<RouteBean> downAddress = routeEvent.getDownAddress();
                if (downAddress.size() != 0) {
                    this.downAddress = downAddress.get(0).getAddress();
                    downTextView.setText(this.downAddress);

                    downRoutes.clear();
                    downRoutes.addAll(downAddress);
                }
            }

            // The local lists above are scoped to their if blocks, so this tests the upAddress and
            // downAddress string fields, which keep their earlier values when the event gave no
            // entry for that end.
            if (JsonUtils.isEmpty(downAddress) || JsonUtils.isEmpty(upAddress)) {
                //不可点击
                canSubmit = false;
                GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                        getResources().getColor(R.color.c1Shadow), DensityUtils.dp2px(getActivity(), 5.0F),
                        DensityUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.c1Shadow));
                submitButton.setBackgroundDrawable(buttonDrawable);
            } else {
                //可以点击
                canSubmit = true;
                GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                        getResources().getColor(R.color.c3), DensityUtils.dp2px(getActivity(), 5.0F),
                        DensityUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.c3));
                submitButton.setBackgroundDrawable(buttonDrawable);
            }

        }else {
            routeHelper.bindAddStopover(getActivity(), this, rootView, stopovers, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ToChooseRouteEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ToChooseRouteEvent event) {
        // Only the latest event is kept; it is read only when initViews calls refreshRoutes, so an
        // event arriving later does not change the views.
        if (event != null) {
            this.routeEvent = event;
        }
    }

    private void openSearchLocation() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        // The "upOrDown" extra carries "down" or "up" according to isDownSelected.
        if (isDownSelected) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        //请求码9，选择地点成功后返回本页面
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // routeHelper gets every result first, together with the stopover list, whatever the
        // request code; only code 9 is handled below.
        routeHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        switch (requestCode) {
            case 9:
                // The result code is not checked; any returned Intent is treated as a selection.
                if(data!=null){
                    String address = data.getStringExtra("location");
                    // Example: after a tap on rl_down, isDownSelected is true, so the returned
                    // location, Lng and Lat replace downRoutes with one RouteBean and the button
                    // is recoloured from both address fields.
                    if (isDownSelected) {
                        downLng = data.getStringExtra("Lng");
                        downLat = data.getStringExtra("Lat");
                        downTextView.setText(address);
                        downAddress = address;

                        downRoutes.clear();
                        RouteBean downRoute = new RouteBean();
                        downRoute.setAddress(downAddress);
                        downRoute.setLat(downLat);
                        downRoute.setLng(downLng);
                        downRoutes.add(downRoute);

                        if (JsonUtils.isEmpty(upAddress) || JsonUtils.isEmpty(downAddress)) {
                            //不可点击
                            canSubmit = false;
                            GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                                    getResources().getColor(R.color.c1Shadow), DensityUtils.dp2px(getActivity(), 5.0F),
                                    DensityUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.c1Shadow));
                            submitButton.setBackgroundDrawable(buttonDrawable);
                        } else {
                            //可以点击
                            canSubmit = true;
                            GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                                    getResources().getColor(R.color.c3), DensityUtils.dp2px(getActivity(), 5.0F),
                                    DensityUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.c3));
                            submitButton.setBackgroundDrawable(buttonDrawable);
                        }

                    } else {
                        upLng = data.getStringExtra("Lng");
                        upLat = data.getStringExtra("Lat");
                        upTextView.setText(address);
                        upAddress = address;

                        upRoutes.clear();
                        RouteBean upRoute = new RouteBean();
                        upRoute.setAddress(upAddress);
                        upRoute.setLat(upLat);
                        upRoute.setLng(upLng);
                        upRoutes.add(upRoute);

                        // Same gate as in the drop-off branch, with the operands swapped.
                        if (JsonUtils.isEmpty(downAddress) || JsonUtils.isEmpty(upAddress)) {
                            //不可点击
                            canSubmit = false;
                            GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                                    getResources().getColor(R.color.c1Shadow), DensityUtils.dp2px(getActivity(), 5.0F),
                                    DensityUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.c1Shadow));
                            submitButton.setBackgroundDrawable(buttonDrawable);
                        } else {
                            //可以点击
                            canSubmit = true;
                            GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                                    getResources().getColor(R.color.c3), DensityUtils.dp2px(getActivity(), 5.0F),
                                    DensityUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.c3));
                            submitButton.setBackgroundDrawable(buttonDrawable);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each address row sets isDownSelected before launching the search.
        int i = v.getId();
        if (i == R.id.rl_up) {
            isDownSelected = false;
            openSearchLocation();

        } else if (i == R.id.rl_down) {
            isDownSelected = true;
            openSearchLocation();

        } else if (i == R.id.submit) {
            // Taps are ignored until both addresses have passed the gate.
            if (canSubmit) {
                // The field lists themselves are handed to the setters, together with the current
                // stopovers.
                finishEvent.setUpAddress(upRoutes);
                finishEvent.setDownAddress(downRoutes);
                finishEvent.setType(0);
                finishEvent.setStopAddress(stopovers);
                finishEvent.setUpStr(upAddress);
                finishEvent.setDownStr(downAddress);

                // Posted as a normal event, not a sticky one, so only subscribers registered at
                // this moment receive it; the host activity is finished right after.
                EventBus.getDefault().post(finishEvent);
                getActivity().finish();
            }

        }
    }
}
