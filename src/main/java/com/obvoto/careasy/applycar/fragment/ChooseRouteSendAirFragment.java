/*
 * Lets the user build an airport drop-off trip with an optional pick-up leg, then hands the
 * finished route back to the previous screen. A sticky ToChooseRouteEvent, received when the
 * fragment registers with EventBus, pre-fills the times and places: one-way data fills only the
 * drop-off fields, while round-trip data fills both legs and turns the pick-up switch on. Taps
 * open a date picker, a map location search, an airport list or a flight search, and each result
 * writes into its field and re-runs updateSubmitButton, which decides whether submitting is
 * allowed. Submitting packs the fields into index-paired lists on a ChooseRouteFinishEvent, posts
 * it and finishes the activity. The pick-up time and flight number are mirrored into shared apply
 * data, which onDestroy clears.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseRouteFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RouteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ToChooseRouteEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.siwuperson.travel.activity.AirportOrStationActivity;
import com.obvoto.careasy.baselib.siwuperson.travel.activity.FlightNumSearchActivity;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.SingleApplyDataBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.ApplyDataHolder;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用车申请 -- 从起点到机场
 */

public class ChooseRouteSendAirFragment extends BaseFragment implements View.OnClickListener, DateTimePickerViewModel.DateCallback{
    /**
     * 接车相关控件
     */
    private TextView pickupTimeText;
    /**
     * Shows the pick-up starting place, filled from round-trip event data or from a flight search
     * result.
     */
    private TextView pickupUpText;
    private TextView pickupDownText;

    /**
     * 开关ui
     */
    private SqqSwitchButton pickupSwitch;
    /**
     * Label beside the pick-up switch; its text and color follow pickupEnabled.
     */
    private TextView contentText;

    /**
     * Holds the pick-up rows and is visible only while pickupEnabled is true.
     */
    private LinearLayout pickupLayout;
    /**
     * 送车相关控件
     */
    private TextView sendTimeText;
    private TextView sendUpText;
    private TextView sendDownText;

    /**
     * Its background marks whether submitting is possible (c3 when allowed, c1Shadow when not),
     * matching canSubmit.
     */
    private Button submitButton;

    /**
     * 是否需要接车
     */
    private boolean pickupEnabled = false;
    /**
     * 是否是选择接车时间
     */
    private boolean pickingPickupTime = false;
    /**
     * 是否是修改接车下车地点
     */
    private boolean pickingDownAddress = false;
    /**
     * 接车时间
     */
    private String selectedPickupTime;
    /**
     * 送车时间
     */
    private String sendTime;
    /**
     * 接车上车地点
     */
    private String pickupUpAddress;
    /**
     * Coordinates are kept as strings, start empty and are overwritten from route beans, search
     * results or apply data.
     */
    private String pickupUpLng = "";
    private String pickupUpLat = "";

    /**
     * 接车下车地点
     */
    private String pickupDownAddress;

    /**
     * Drop-off starting place, chosen in the map search's "up" mode; submitRoute also uses it as
     * the finish event's up string in both modes.
     */
    private String sendUpAddress;
    /**
     * Drop-off destination, chosen from the airport list.
     */
    private String sendDownAddress;

    private String pickupDownLng = "";
    private String pickupDownLat = "";
    private String sendUpLng = "";
    private String sendUpLat = "";
    private String sendDownLng = "";
    private String sendDownLat = "";
    /**
     * 航班号
     */
    private String flightNum;
    /**
     * Written only by updateSubmitButton and by the empty airport result; submitRoute returns
     * early while it is false.
     */
    private boolean canSubmit = false;
    /**
     * 从选择路径界面传过来的事件
     */
    private ToChooseRouteEvent toRouteEvent = new ToChooseRouteEvent();

    /**
     * Each list is used both to read the incoming event and to build the outgoing one; index 0 is
     * the drop-off leg and index 1 the pick-up leg.
     */
    private List<RouteBean> sendUpRoutes = new ArrayList<>();
    private List<RouteBean> sendDownRoutes = new ArrayList<>();
    /**
     * Same layout as the route lists: index 0 is the drop-off time and index 1 the pick-up time.
     */
    private List<String> timeList = new ArrayList<>();
    /**
     * Filled asynchronously by initLocationService and null until that lookup returns; it is
     * passed as is to the airport and flight searches.
     */
    private String cityName;
    private BDLoacationsingle locationService;
    /**
     * Shared holder entry under pickupDataKey(); the flight search result is read back from it,
     * and onDestroy clears it.
     */
    private SingleApplyDataBean applyData;

    /**
     * 选择路径完成事件
     */
    private ChooseRouteFinishEvent finishEvent = new ChooseRouteFinishEvent();


    /**
     * Order matters: applyData is loaded and the fragment registered before initViews, because
     * registering delivers any stored sticky ToChooseRouteEvent into toRouteEvent, and initViews
     * then calls refreshRouteByType, which reads that event and writes applyData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        applyData = ApplyDataHolder.getInstance().getApplyData(pickupDataKey());
        View view = inflater.inflate(R.layout.applycar_car_easy_re_choose_route_send_air, container, false);
        EventBus.getDefault().register(this);
        initViews(view);
        initLocationService();

        return view;
    }

    /**
     * 根据用车类型刷新路径
     */
    private void refreshRouteByType() {
        // Any other type leaves the page in the drop-off-only state that initViews set up before
        // calling this.
        if (toRouteEvent.getType() == oneWayType()) { //单程送机
            applyOneWayRoute();
        } else if (toRouteEvent.getType() == roundTripType()) { //往返
            applyRoundTripRoute();
        }
    }

    /**
     * 往返
     */
    private void applyRoundTripRoute() {
        // Once the list is non-empty, both index 0 (drop-off) and index 1 (pick-up) are read, so
        // round-trip lists carry one entry per leg.
        if (toRouteEvent.getTimeList() != null) {
            List<String> times = toRouteEvent.getTimeList();
            if (times.size() != 0) {
                sendTime = times.get(0);
                selectedPickupTime = times.get(1);
                applyData.setTime(selectedPickupTime);
                pickupTimeText.setText(selectedPickupTime);
                sendTimeText.setText(sendTime);

                timeList.clear();
                timeList.addAll(times);
            }
        }

        if (toRouteEvent.getUpAddress() != null) {
            List<RouteBean> sendUps = toRouteEvent.getUpAddress();
            if (sendUps.size() != 0) {
                sendUpAddress = sendUps.get(0).getAddress();
                sendUpLat = sendUps.get(0).getLat();
                sendUpLng = sendUps.get(0).getLng();
                pickupUpAddress = sendUps.get(1).getAddress();
                pickupUpLat = sendUps.get(1).getLat();
                pickupUpLng = sendUps.get(1).getLng();
                // The flight number comes from the pick-up entry and is copied into applyData
                // alongside the pick-up time set above.
                flightNum = sendUps.get(1).getFlightNum();
                applyData.setFlightOrTrainNum(flightNum);
                pickupUpText.setText(pickupUpAddress);
                sendUpText.setText(sendUpAddress);

                // The incoming routes are kept, but submitRoute clears and rebuilds these lists
                // from the fields.
                sendUpRoutes.clear();
                sendUpRoutes.addAll(sendUps);
            }
        }

        if (toRouteEvent.getDownAddress() != null) {
            List<RouteBean> sendDowns = toRouteEvent.getDownAddress();
            if (sendDowns.size() != 0) {
                sendDownAddress = sendDowns.get(0).getAddress();
                sendDownLat = sendDowns.get(0).getLat();
                sendDownLng = sendDowns.get(0).getLng();
                pickupDownAddress = sendDowns.get(1).getAddress();
                pickupDownLat = sendDowns.get(1).getLat();
                pickupDownLng = sendDowns.get(1).getLng();
                pickupDownText.setText(pickupDownAddress);
                sendDownText.setText(sendDownAddress);

                sendDownRoutes.clear();
                sendDownRoutes.addAll(sendDowns);
            }
        }

        // Shows the pick-up leg to match pickupEnabled = true; the submit check then needs all six
        // fields.
        pickupSwitch.setChecked(true);
        pickupLayout.setVisibility(View.VISIBLE);
        contentText.setText(getResources().getString(R.string.person_travel_pick_up_airport));
        contentText.setTextColor(getResources().getColor(R.color.c1));
        pickupEnabled = true;

        updateSubmitButton();
    }

    /**
     * 单程
     */
    private void applyOneWayRoute() {
        // One-way data reads only index 0 of each list; the pick-up fields keep their current
        // values.
        if (toRouteEvent.getTimeList() != null) {
            List<String> times = toRouteEvent.getTimeList();
            if (times.size() != 0) {
                sendTime = times.get(0);
                sendTimeText.setText(sendTime);

                timeList.clear();
                timeList.addAll(times);
            }
        }

        if (toRouteEvent.getUpAddress() != null) {
            List<RouteBean> sendUps = toRouteEvent.getUpAddress();
            if (sendUps.size() != 0) {
                sendUpAddress = sendUps.get(0).getAddress();
                sendUpLat = sendUps.get(0).getLat();
                sendUpLng = sendUps.get(0).getLng();
                sendUpText.setText(sendUpAddress);

                sendUpRoutes.clear();
                sendUpRoutes.addAll(sendUps);
            }
        }

        if (toRouteEvent.getDownAddress() != null) {
            List<RouteBean> sendDowns = toRouteEvent.getDownAddress();
            if (sendDowns.size() != 0) {
                sendDownAddress = sendDowns.get(0).getAddress();
                sendDownLat = sendDowns.get(0).getLat();
                sendDownLng = sendDowns.get(0).getLng();
                sendDownText.setText(sendDownAddress);

                sendDownRoutes.clear();
                sendDownRoutes.addAll(sendDowns);
            }
        }

        // Mirrors the round-trip case with the pick-up leg hidden, so only the three drop-off
        // fields decide submitting.
        pickupSwitch.setChecked(false);
        pickupLayout.setVisibility(View.GONE);
        contentText.setText(getResources().getString(R.string.is_need_pickup_air));
        contentText.setTextColor(getResources().getColor(R.color.c8));
        pickupEnabled = false;

        updateSubmitButton();
    }

    @Override
    public void onDestroyView() {
        // Dropping the sticky event means a later instance of this page does not pre-fill from
        // this event.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ToChooseRouteEvent.class);
    }

    /**
     * 从选择路径界面传过来的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ToChooseRouteEvent event) {
        // A null event keeps the default instance created with the field.
        if (event != null) {
            toRouteEvent = event;
        }
    }

    /**
     * 为了获取当前的城市名字
     */
    private void initLocationService() {
        // The background task polls getCityName() until it returns a non-null name, and
        // onPostExecute then stores it on the main thread.
        locationService = new BDLoacationsingle(getActivity());
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // This local shadows the field; only onPostExecute writes the fragment's cityName.
                String cityName = null;
                while (cityName == null) {
                    cityName = locationService.getCityName();//获取当前城市名称
                }
                return cityName;
            }

            @Override
            protected void onPostExecute(String s) {
                cityName = s;
            }
        }.execute();
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        pickupTimeText = (TextView) view.findViewById(R.id.tv_pickup_time);
        pickupUpText = (TextView) view.findViewById(R.id.tv_pickup_air_up);
        pickupDownText = (TextView) view.findViewById(R.id.tv_pickup_air_down);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        pickupSwitch = (SqqSwitchButton) view.findViewById(R.id.sw);
        pickupLayout = (LinearLayout) view.findViewById(R.id.ll_pickup_air);

        sendTimeText = (TextView) view.findViewById(R.id.tv_send_time);
        sendUpText = (TextView) view.findViewById(R.id.tv_send_air_up);
        sendDownText = (TextView) view.findViewById(R.id.tv_send_air_down);

        submitButton = (Button) view.findViewById(R.id.submit);

        pickupTimeText.setOnClickListener(this);
        pickupUpText.setOnClickListener(this);
        pickupDownText.setOnClickListener(this);
        sendTimeText.setOnClickListener(this);
        sendUpText.setOnClickListener(this);
        sendDownText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Starts the button in its not-allowed look before any data is known.
        GradientDrawable myGrad = DrawableUtil.createStrokedBackground(
                GradientDrawable.OVAL,
                getResources().getColor(R.color.c1Shadow),
                DensityUtils.dp2px(getActivity(), 5.0f),
                DensityUtils.dp2px(getActivity(), 1.0f),
                getResources().getColor(R.color.c1Shadow));
        submitButton.setBackgroundDrawable(myGrad);

        pickupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is flipped here and pushed back to the switch, so the flag, not
                // isChecked, decides the state; the label, its color and the layout follow it, and
                // submit is re-checked because the required fields change between three and six.
                pickupEnabled = !pickupEnabled;
                pickupSwitch.setChecked(pickupEnabled);
                contentText.setTextColor(getResources().getColor(pickupEnabled ? R.color.c1 : R.color.c8));
                contentText.setText(getString(pickupEnabled ? R.string.person_travel_pick_up_airport : R.string.is_need_pickup_air));
                pickupLayout.setVisibility(pickupEnabled ? View.VISIBLE : View.GONE);
                updateSubmitButton();
            }
        });

        // The one-way look is applied first so that refreshRouteByType only has to change it for
        // round-trip data.
        pickupSwitch.setChecked(false);
        pickupLayout.setVisibility(View.GONE);
        contentText.setText(getResources().getString(R.string.is_need_pickup_air));
        contentText.setTextColor(getResources().getColor(R.color.c8));
        refreshRouteByType();
        // When the pick-up leg is not offered, the switch and its label are hidden so the user
        // cannot turn it on.
        if (!pickupOffered()) {
            pickupSwitch.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        }
    }

    /** The route type of a one-way drop-off (7: to the airport). */
    protected int oneWayType() {
        // Compared with the incoming event type in refreshRouteByType and set on the finish event
        // when pick-up is off.
        return 7;
    }

    /** The route type of a drop-off with a pick-up (8: airport round trip). */
    protected int roundTripType() {
        // Compared with the incoming event type and set on the finish event when pick-up is on.
        return 8;
    }

    /** The apply-data entry that keeps the pick-up time and flight number. */
    protected String pickupDataKey() {
        // Also the key under which onCreateView loads applyData.
        return "AIRPORTPICKUPUSECAR";
    }

    /** The apply type the drop-off place list is asked for. */
    protected String sendDataKey() {
        // Passed to the airport list along with the title and city name.
        return "AIRPORTSENDUSECAR";
    }

    /** The title of the drop-off place list. */
    protected int placeNameRes() {
        return R.string.person_travel_airport;
    }

    /** Whether the page offers the pick-up leg (found by flight number). */
    protected boolean pickupOffered() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // pickingPickupTime and pickingDownAddress record which field the shared picker or map
        // search will fill, because onDateSelected and onActivityResult see only the result.
        int id = v.getId();
        if (id == R.id.tv_pickup_time) { //修改接车时间
            pickingPickupTime = true;
            showTimePicker();
        } else if (id == R.id.tv_pickup_air_up) { //修改接车航班
            // The flight search reply comes back through onActivityResult with request code 112.
            openFlightSearch();
        } else if (id == R.id.tv_pickup_air_down) { //修改接车下车地点
            pickingDownAddress = true;
            openLocationSearch();
        } else if (id == R.id.tv_send_time) { //修改送车时间
            pickingPickupTime = false;
            showTimePicker();
        } else if (id == R.id.tv_send_air_up) { //修改送车上车地点
            pickingDownAddress = false;
            openLocationSearch();
        } else if (id == R.id.tv_send_air_down) { //修改送车下车机场
            // The airport list reply is handled under request code 2 in onActivityResult.
            openAirportSearch();
        } else if (id == R.id.submit) {
            submitRoute();
        }
    }

    /**
     * 提交路径
     */
    private void submitRoute() {
        if (!canSubmit) {
            return;
        }
        // The lists may still hold the event's routes from refreshRouteByType, so they are emptied
        // and rebuilt from the current fields.
        timeList.clear();
        sendUpRoutes.clear();
        sendDownRoutes.clear();
        // No stop address is ever sent from this page.
        finishEvent.setStopAddress(null);
        finishEvent.setUpStr(sendUpAddress);

        // Example: with pick-up on, timeList becomes [sendTime, selectedPickupTime], the up list
        // [drop-off start, pick-up start] and the down list [airport, pick-up destination], the
        // same index layout applyRoundTripRoute reads; the down string is the pick-up destination.
        if (pickupEnabled) { //接送
            finishEvent.setType(roundTripType());
            addTime(sendTime); // 添加送车时间
            addTime(selectedPickupTime); // 添加接车时间
            finishEvent.setTimeList(timeList);
            addUpRoute(sendUpAddress, sendUpLat, sendUpLng);
            addUpRoute(pickupUpAddress, pickupUpLat, pickupUpLng);
            finishEvent.setUpAddress(sendUpRoutes);

            addDownRoute(sendDownAddress, sendDownLat, sendDownLng);
            addDownRoute(pickupDownAddress, pickupDownLat, pickupDownLng);
            finishEvent.setDownAddress(sendDownRoutes);

            finishEvent.setDownStr(pickupDownAddress);
        } else {
            // With pick-up off, each list holds a single drop-off entry and the down string is the
            // airport.
            finishEvent.setType(oneWayType());
            addTime(sendTime);
            finishEvent.setTimeList(timeList);
            addUpRoute(sendUpAddress, sendUpLat, sendUpLng);
            finishEvent.setUpAddress(sendUpRoutes);

            addDownRoute(sendDownAddress, sendDownLat, sendDownLng);
            finishEvent.setDownAddress(sendDownRoutes);
            finishEvent.setDownStr(sendDownAddress);

        }
        // finishEvent is a single field reused for every submit; after posting it the host
        // activity is closed.
        EventBus.getDefault().post(finishEvent);
        getActivity().finish();
    }

    /**
     * 保存下车地点
     */
    private void addDownRoute(String address, String lat, String lng) {
        RouteBean routeBean = new RouteBean();
        routeBean.setAddress(address);
        routeBean.setLat(lat);
        routeBean.setLng(lng);
        sendDownRoutes.add(routeBean);
    }

    /**
     * 保存上车地点
     */
    private void addUpRoute(String address, String lat, String lng) {
        // Every up route carries the current flightNum, the drop-off entry included.
        RouteBean routeBean = new RouteBean();
        routeBean.setAddress(address);
        routeBean.setLat(lat);
        routeBean.setLng(lng);
        routeBean.setFlightNum(flightNum);
        sendUpRoutes.add(routeBean);
    }

    /**
     * 保存时间
     */
    private void addTime(String time) {
        timeList.add(time);
    }

    private DateTimePickerViewModel timePicker;

    /**
     * 选择时间
     */
    private void showTimePicker() {
        // The picker is created once, with this fragment as its date callback, and reused for both
        // time fields.
        if(timePicker == null){
            timePicker = new DateTimePickerViewModel(getActivity(), this) ;
        }
        timePicker.showDialog();
    }

    @Override
    public void onDateSelected(String date) {
        // pickingPickupTime was set by the click that opened the picker; only the pick-up time is
        // mirrored into applyData.
        if (pickingPickupTime) { //修改接车时间
            selectedPickupTime = date;
            pickupTimeText.setText(date);
            applyData.setTime(date);
        } else { //修改送车时间
            sendTime = date;
            sendTimeText.setText(date);
        }
        updateSubmitButton();
    }

    /**
     * Pick-up mode requires six non-empty strings (both times and all four places), otherwise
     * three; example: one-way with a time and start but no airport gives canSubmit = false and the
     * c1Shadow background.
     */
    private void updateSubmitButton() {
        if (pickupEnabled) { //接送
            if (!JsonUtils.isEmpty(selectedPickupTime) && !JsonUtils.isEmpty(pickupUpAddress) && !JsonUtils.isEmpty(pickupDownAddress)
                    && !JsonUtils.isEmpty(sendTime) && !JsonUtils.isEmpty(sendUpAddress) && !JsonUtils.isEmpty(sendDownAddress)) {
                canSubmit = true;
                GradientDrawable myGrad = DrawableUtil.createStrokedBackground(
                        GradientDrawable.OVAL,
                        getResources().getColor(R.color.c3),
                        DensityUtils.dp2px(getActivity(), 5.0f),
                        DensityUtils.dp2px(getActivity(), 1.0f),
                        getResources().getColor(R.color.c3));
                submitButton.setBackgroundDrawable(myGrad);
            } else {
                canSubmit = false;
                GradientDrawable myGrad = DrawableUtil.createStrokedBackground(
                        GradientDrawable.OVAL,
                        getResources().getColor(R.color.c1Shadow),
                        DensityUtils.dp2px(getActivity(), 5.0f),
                        DensityUtils.dp2px(getActivity(), 1.0f),
                        getResources().getColor(R.color.c1Shadow));
                submitButton.setBackgroundDrawable(myGrad);
            }
        } else { //不接送
            if (!JsonUtils.isEmpty(sendTime) && !JsonUtils.isEmpty(sendUpAddress) && !JsonUtils.isEmpty(sendDownAddress)) {
                canSubmit = true;
                GradientDrawable myGrad = DrawableUtil.createStrokedBackground(
                        GradientDrawable.OVAL,
                        getResources().getColor(R.color.c3),
                        DensityUtils.dp2px(getActivity(), 5.0f),
                        DensityUtils.dp2px(getActivity(), 1.0f),
                        getResources().getColor(R.color.c3));
                submitButton.setBackgroundDrawable(myGrad);
            } else {
                canSubmit = false;
                GradientDrawable myGrad = DrawableUtil.createStrokedBackground(
                        GradientDrawable.OVAL,
                        getResources().getColor(R.color.c1Shadow),
                        DensityUtils.dp2px(getActivity(), 5.0f),
                        DensityUtils.dp2px(getActivity(), 1.0f),
                        getResources().getColor(R.color.c1Shadow));
                submitButton.setBackgroundDrawable(myGrad);
            }
        }
    }

    /**
     * 打开地图地点搜索界面
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        // Down mode also passes applyData's apply type to the map search; up mode sends only the
        // direction flag.
        if (pickingDownAddress) { //不是起点，下车点
            intent.putExtra("upOrDown", "down");
            intent.putExtra("personal_travel", applyData.getApplyType());
        } else { //起点
            intent.putExtra("upOrDown", "up");
        }
        // Request code 9 routes the reply to the map-search branch of onActivityResult.
        startActivityForResult(intent, 9);
    }

    /**
     * 处理各选择界面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) { //搜索地图返回的地址
            if (data != null) {
                String address = data.getStringExtra("location");
                // pickingDownAddress, set at click time, decides whether the place goes to the
                // pick-up destination or the drop-off start; coordinates come from the "Lng" and
                // "Lat" extras.
                if (pickingDownAddress) { //不是起点
                    pickupDownAddress = address;
                    pickupDownLng = data.getStringExtra("Lng");
                    pickupDownLat = data.getStringExtra("Lat");
                    pickupDownText.setText(address);
                } else { //起点
                    sendUpAddress = address;
                    sendUpLng = data.getStringExtra("Lng");
                    sendUpLat = data.getStringExtra("Lat");
                    sendUpText.setText(address);
                }
            }

            // Runs even when no data came back, so the button always reflects the current fields.
            updateSubmitButton();

        } else if (requestCode == 2) { //机场搜索界面返回的地址
            if (data != null) {
                // An empty airport reply shows a toast and forces the not-allowed state directly,
                // without updateSubmitButton.
                AirportOrStationBean bean = data.getParcelableExtra("A_OR_S");
                if (bean != null) {
                    sendDownAddress = bean.getLocationName();
                    sendDownText.setText(sendDownAddress);
                    sendDownLng = bean.getLng();
                    sendDownLat = bean.getLat();
                    updateSubmitButton();
                } else {
                    CommonUtils.showToast(getActivity(), R.string.person_travel_choose_airport_again);
                    canSubmit = false;
                    GradientDrawable myGrad = DrawableUtil.createStrokedBackground(
                            GradientDrawable.OVAL,
                            getResources().getColor(R.color.c1Shadow),
                            DensityUtils.dp2px(getActivity(), 5.0f),
                            DensityUtils.dp2px(getActivity(), 1.0f),
                            getResources().getColor(R.color.c1Shadow));
                    submitButton.setBackgroundDrawable(myGrad);
                }
            }
        } else if (requestCode == 112) {
            // The pick-up time is always read back from applyData; only result code 111 also
            // copies the flight number and the airport name and coordinates.
            pickupTimeText.setText(applyData.getTime());
            selectedPickupTime = applyData.getTime();
            if (resultCode == 111) {
                flightNum = applyData.getFlightOrTrainNum();
                pickupUpAddress = applyData.getAirportOrStationBean().getLocationName();
                pickupUpText.setText(pickupUpAddress);
                pickupUpLng = applyData.getAirportOrStationBean().getLng();
                pickupUpLat = applyData.getAirportOrStationBean().getLat();
            }
            updateSubmitButton();

        }
    }

    /**
     * 打开机场搜索界面
     */
    private void openAirportSearch() {
        // cityName may still be null here if the location lookup has not returned.
        AirportOrStationActivity.start(getActivity(), this, getString(placeNameRes()), sendDataKey(), cityName);
    }

    /**
     * 航班查询
     */
    private void openFlightSearch() {
        // The flight search gets the city name; its result is read from applyData under request
        // code 112.
        Intent intent = new Intent(getActivity(), FlightNumSearchActivity.class);
        intent.putExtra("cityName", cityName);
        startActivityForResult(intent, 112);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared apply-data entry this page loaded, once the fragment is destroyed.
        applyData.clear();
    }
}
