/*
 * Runs a one-step car request screen: it fetches the user's cars when created and shows each as a
 * tappable tag. Tapping a car selects it and fetches the drivers for that car, and the reply also
 * says whether a driver must be picked. Submitting checks that a car, any required driver and a
 * reason are all set, then posts them as JSON and closes the screen if the server reports success.
 * The car and driver sections share selection state, so changing or clearing the car resets the
 * driver choice; the driver header only opens once a car is selected.
 */
package com.obvoto.careasy.onekey.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.FlowLayout;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekey.bean.RentCarBean;
import com.obvoto.careasy.onekey.bean.RentDriverBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one selected car and at most one selected driver, tracked three ways: a flag on each bean,
 * an index into its list, and the highlighted TextView. Every place that changes a selection
 * updates all three together.
 */
public class RentOneKeyRouteActivity extends BaseAppCompatActivity {

    /**
     * Holds the request reason; submitUseCar trims it and refuses an empty value or the literal
     * text "null".
     */
    private EditText reasonEditText;
    //车列表
    private LinearLayout carLinearLayout;
    /**
     * Holds one inflated tag per car; each tag's TextView carries its RentCarBean as its view tag.
     */
    private FlowLayout carFlowLayout;
    private RelativeLayout carRelativeLayout;
    private View carLine;
    private AlwaysMarqueeTextView selectCarText;
    private ImageView carArrow;
    /**
     * Stays null until the first successful response has a professionCarList; each bean's position
     * field equals its index here.
     */
    private List<RentCarBean> carList = null;
    /**
     * Index into carList of the highlighted car, or -1 when none is selected; the click listener
     * uses it to clear the old bean's selected flag.
     */
    private int selectedCarPosition = -1;//选中车的位置
    /**
     * Index of the last car tap that got past the status checks; the JSON error path in
     * submitUseCar uses it to unflag that bean.
     */
    private int clickedCarPosition = -1;//点击车的位置
    private TextView selectedCarView = null;//点击选中的车view
    private TextView clickedCarView = null;//点击的车view
    /**
     * Mirrors whether carLinearLayout is visible; the header click reads it to decide whether to
     * hide or show the list.
     */
    private boolean carListExpanded = false;//车列表是否展开
    /**
     * A non-null value unlocks the driver header and submission, and loadDrivers reads its carId.
     */
    private RentCarBean selectedCar = null;//选中的车

    //司机列表
    private LinearLayout driverLinearLayout;
    private FlowLayout driverFlowLayout;
    private RelativeLayout driverRelativeLayout;
    private View driverLine;
    private AlwaysMarqueeTextView selectedDriversText;
    private ImageView driverArrow;
    /**
     * Created once and only cleared and refilled, never reassigned, so the indices stored on
     * driver beans by fillDriverViews stay valid for driverClickListener.
     */
    private List<RentDriverBean> driverList = new ArrayList<>();
    private int clickedDriverPosition = -1;//点击司机的位置
    private int selectedDriverPosition = -1;//选中司机的位置
    private TextView selectedDriverView = null;//点击选中的司机view
    private TextView clickedDriverView = null;//点击的司机view
    private boolean driverListExpanded = false;//司机列表是否展开
    /**
     * Stays null when the driver is not selectable; submitUseCar then takes driver fields from
     * stored preferences instead.
     */
    private RentDriverBean selectedDriver = null;//选中的司机
    /**
     * Set from the server's isSelDriver flag in loadDrivers. It starts false, so before any driver
     * reply a submission needs no driver.
     */
    private boolean driverSelectable = false;//可选司机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_one_key_rent_route);
        getWindow().getDecorView().setBackgroundResource(R.mipmap.car_easy_onepress_law_bg);
        // Views are bound here, and the car request also starts here. The driver views are found
        // right after, before any car tap can trigger loadDrivers and its calls to
        // fillDriverViews.
        initToolbar();
        reasonEditText = (EditText) findViewById(R.id.reasonEditView);//申请理由
        initCarViews();
        initDriverViews();
        initUseCarButton();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon only closes the screen; nothing is saved.
                finish();
            }
        });
    }

    /**
     * Binds the car section, wires its header toggle and starts the car-list request whose
     * callback builds the tags.
     */
    private void initCarViews(){
        carLinearLayout = (LinearLayout) findViewById(R.id.carLinearLayout);
        carRelativeLayout = (RelativeLayout) findViewById(R.id.relativeCar);
        carLine = findViewById(R.id.carLine);
        selectCarText = (AlwaysMarqueeTextView) findViewById(R.id.selectCarNo);
        carArrow = (ImageView) findViewById(R.id.carNoArrow);
        carFlowLayout = findViewById(R.id.flow_layout);
        carRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no car data, a header tap shows a message instead of toggling, so the
                // section cannot open empty.
                if (carList != null && carList.size() != 0) {
                    // The expanded branch collapses: it hides the list, shows the divider line and
                    // switches the arrow icon.
                    if (carListExpanded) {//展开
                        carArrow.setImageResource(R.mipmap.car_easy_list_control_combo_normal);//车牌号后面的箭头
                        carLinearLayout.setVisibility(View.GONE);
                        carLine.setVisibility(View.VISIBLE);
                        carListExpanded = false;
                    } else {//折叠
                        carArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
                        carLinearLayout.setVisibility(View.VISIBLE);
                        carLine.setVisibility(View.GONE);
                        carListExpanded = true;
                    }
                } else {
                    CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.car_data_null));
                }
            }
        });
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(RentOneKeyRouteActivity.this, null);
        httpRequestTask.setRequestMode(0);
        // The callback parses the reply, then builds the tags. The building runs after the try
        // block, so it also runs after a failed parse if carList was already set.
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> cookies) {
                try {
                    // If "result" or "model" is missing, toString throws, and the catch shows the
                    // generic data error with carList left as it was.
                    String flag = result.get("result").toString();
                    if ("success".equals(flag)) {
                        Map<String, Object> secondResult = JsonUtils.parseMap(result.get("model").toString());
                        // When professionCarList is absent, carList is left unchanged, so on the
                        // first load the section stays empty and header taps report no data.
                        Object object = secondResult.get("professionCarList");
                        if (object != null) {
                            String json = object.toString();
                            // Uses a raw TypeToken with an unchecked cast; the JSON elements must
                            // match RentCarBean fields for the tags to show anything.
                            TypeToken listType = new TypeToken<List<RentCarBean>>() {
                            };
                            carList = (List<RentCarBean>) JsonUtils.fromJson(json, listType);
                        }
                    } else {
                        String message = result.get("message").toString();
                        CommonUtils.showMessage(RentOneKeyRouteActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.data_exception));
                }
                // Tags are appended without clearing carFlowLayout first, so this relies on the
                // car list being requested once per screen.
                if (carList != null){
                    for (int i = 0; i < carList.size(); i++){
                        RentCarBean bean = carList.get(i);
                        // Stamps the index on the bean so carClickListener can go from the tapped
                        // view's tag back to carList.get(position).
                        bean.setPosition(i);
                        View view = LayoutInflater.from(RentOneKeyRouteActivity.this).inflate(R.layout.car_easy_one_key_adapter, carFlowLayout, false);
                        TextView textView=(TextView)view.findViewById(R.id.textView);
                        String status = bean.getStatus();
                        // A car with status "USE" gets an orange bracketed in-use label through
                        // Html.fromHtml; any other status shows just the plate number.
                        if (!TextUtils.isEmpty(status) && "USE".equals(status)){
                            textView.setText(Html.fromHtml(bean.getCarNo() + "<font color='#ff992b'>["+getString(R.string.useing)+"]</font>"));
                        }else{
                            textView.setText(bean.getCarNo());
                        }

                        // The listener goes on the inner TextView, not the inflated root, so the
                        // clicked view passed to the listener is the TextView holding the bean
                        // tag.
                        textView.setOnClickListener(carClickListener);
                        textView.setTag(bean);
                        carFlowLayout.addView(view);
                    }
                    // The list opens expanded once data arrives, and carListExpanded is set to
                    // match so the first header tap collapses it.
                    if (carList != null && carList.size() != 0) {
                        carLinearLayout.setVisibility(View.VISIBLE);
                        carLine.setVisibility(View.GONE);
                        carArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
                        carListExpanded = true;
                    }
                }
            }
        });
        httpRequestTask.execute(ApiUrls.professionCarUrl);
    }

    /**
     * Rebuilds the driver tags from driverList. Removing all views first means a new car replaces
     * the old tags instead of adding to them; for example, three tags for one car become two if
     * the next car has two drivers. An empty list just leaves the section blank.
     */
    private void fillDriverViews(){
        driverFlowLayout.removeAllViews();
        for (int i = 0; i < driverList.size(); i++){
            View view2 = LayoutInflater.from(RentOneKeyRouteActivity.this).inflate(R.layout.car_easy_one_key_adapter, driverFlowLayout, false);
            TextView textView2=(TextView)view2.findViewById(R.id.textView);

            String driverStatus = driverList.get(i).getDriverStatus();
            // Drivers with status "WORKING" get an orange bracketed on-task label;
            // driverClickListener ignores taps on them.
            if (!TextUtils.isEmpty(driverStatus) && "WORKING".equals(driverStatus)){
                textView2.setText(Html.fromHtml(driverList.get(i).getDriverUserName() + "<font color='#ff992b'>["+getString(R.string.tasking)+"]</font>"));
            }else{
                textView2.setText(driverList.get(i).getDriverUserName());
            }
            // Sets the position to the current index on each rebuild, so the tag and driverList
            // stay in step even when the list content changes.
            driverList.get(i).setPosition(i);
            textView2.setTag(driverList.get(i));
            textView2.setOnClickListener(driverClickListener);
            driverFlowLayout.addView(view2);
        }
    }

    /**
     * Binds the driver section. Its tags are filled only by fillDriverViews, after a car is
     * selected.
     */
    private void initDriverViews(){
        driverLinearLayout = (LinearLayout) findViewById(R.id.driverLinearLayout);
        driverRelativeLayout = (RelativeLayout) findViewById(R.id.relativeDriver);
        driverLine = findViewById(R.id.driverLine);
        selectedDriversText = (AlwaysMarqueeTextView) findViewById(R.id.selectedDrivers);
        driverArrow = (ImageView) findViewById(R.id.driverArrow);
        driverFlowLayout = findViewById(R.id.driver_flow_layout);
        driverRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The driver list depends on the chosen car, so the header will not open until a
                // car is selected.
                if (selectedCar == null){
                    CommonUtils.showMessage(RentOneKeyRouteActivity.this, RentOneKeyRouteActivity.this.getString(R.string.select_car_first));
                    return;
                }
                // driverList is never null here; an empty list, such as before any driver reply or
                // after a failed one, shows the no-driver message.
                if (driverList != null && driverList.size() != 0) {
                    if (driverListExpanded) {//展开
                        driverArrow.setImageResource(R.mipmap.car_easy_list_control_combo_normal);//司机后面的箭头
                        driverLine.setVisibility(View.VISIBLE);
                        driverLinearLayout.setVisibility(View.GONE);
                        driverListExpanded = false;
                    } else {//折叠
                        driverArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
                        driverLine.setVisibility(View.GONE);
                        driverLinearLayout.setVisibility(View.VISIBLE);
                        driverListExpanded = true;
                    }
                } else {
                    CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.driver_data_null));
                }
            }
        });
    }

    /**
     * Handles taps on driver tags as a single-choice toggle. Tapping an unselected driver moves
     * the highlight to it; tapping the selected one clears the choice.
     */
    private View.OnClickListener driverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RentDriverBean bean = (RentDriverBean) view.getTag();
            int position  = bean.getPosition();
            // Taps on a "WORKING" driver are dropped before any state changes, so the current
            // selection stays untouched.
            String driverStatus = driverList.get(position).getDriverStatus();
            if ("WORKING".equals(driverStatus)){//正在执行任务的司机不能选择
                return;
            }
            // The listener is set on the TextView with this id, so findViewById returns the
            // clicked view itself; the null branch only guards a different layout.
            clickedDriverView = (TextView)view.findViewById(R.id.textView);
            if (clickedDriverView == null){
                return;
            }else{
                clickedDriverPosition = position;

                // When a different driver is tapped, the old bean's selected flag is cleared so
                // only one bean is flagged at a time.
                if (selectedDriverPosition != -1 && selectedDriverPosition != clickedDriverPosition){//已选中，取消上一个选中
                    driverList.get(selectedDriverPosition).setSelected(false);
                }
                // The old highlight is reset before the toggle below. If the same tag was tapped,
                // the branches that follow decide its final look.
                if (selectedDriverView != null){//取消上次选中的颜色
                    selectedDriverView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                    selectedDriverView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.c8));
                }
                // Worked example: tapping index 2 selects it and sets selectedDriverPosition to 2.
                // Tapping index 2 again finds isSelected true and resets the position to -1 and
                // the view and bean to null.
                if (driverList.get(position).isSelected()){
                    clickedDriverView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                    clickedDriverView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.c8));
                    selectedDriversText.setText("");
                    driverList.get(position).setSelected(false);
                    selectedDriver = null;
                    selectedDriverPosition = -1;
                    selectedDriverView = null;
                }else{
                    clickedDriverView.setBackgroundResource(R.drawable.car_easy_one_key_car_checked_bg);
                    clickedDriverView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.white));
                    driverList.get(position).setSelected(true);
                    selectedDriversText.setText(driverList.get(position).getDriverUserName());
                    selectedDriver = driverList.get(position);
                    selectedDriverPosition = position;
                    selectedDriverView = clickedDriverView;
                }
            }
        }
    };

    /**
     * Handles taps on car tags as a single-choice toggle that also resets the driver choice,
     * because drivers are fetched per car.
     */
    private View.OnClickListener carClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RentCarBean bean = (RentCarBean) view.getTag();
            int position = bean.getPosition();
            String status = carList.get(position).getStatus();
            // Cars with status "USE" cannot be picked at all. Cars with status "REPAIR" show a
            // warning toast but fall through and are still selected.
            if ("USE".equals(status)){
                //不能选择被使用中的车
                return;
            }else if ("REPAIR".equals(status)){//车辆维修中,toast提示
                showToast(R.string.car_status_repair);
            }
            clickedCarView = (TextView)view.findViewById(R.id.textView);
            if (clickedCarView == null){
                return;
            }else{
                clickedCarPosition = position;

                // Clears the previously selected car's flag when a different car is tapped,
                // keeping at most one flagged bean in carList.
                if (selectedCarPosition != -1 && selectedCarPosition != clickedCarPosition){//已选中，取消上一个选中
                    carList.get(selectedCarPosition).setSelected(false);
                }
                if (selectedCarView != null){//取消上次选中的颜色
                    selectedCarView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                    selectedCarView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.c8));
                }
                // Deselecting the current car also collapses and empties the driver section and
                // drops any chosen driver. The driver header then stays locked because selectedCar
                // is null.
                if (carList.get(position).isSelected()){
                    clickedCarView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                    clickedCarView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.c8));
                    carList.get(position).setSelected(false);
                    selectedCar = null;
                    selectCarText.setText("");
                    selectedCarPosition = -1;
                    selectedCarView = null;
                    driverArrow.setImageResource(R.mipmap.car_easy_list_control_combo_normal);
                    driverLine.setVisibility(View.VISIBLE);
                    driverLinearLayout.setVisibility(View.GONE);
                    driverListExpanded = false;
                    selectedDriversText.setText("");
                    selectedDriver = null;
                    selectedDriverPosition = -1;
                    if (selectedDriverView != null){//取消上次选中的颜色
                        selectedDriverView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                        selectedDriverView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.c8));
                    }
                    selectedDriverView = null;
                    // Only the data list is cleared; the driver tags stay in driverFlowLayout
                    // until the next fillDriverViews call.
                    driverList.clear();
                }else{
                    // Selecting a car first records it in selectedCar, then clears the old driver
                    // choice, then calls loadDrivers, which reads selectedCar's carId. Changing
                    // this order would send the wrong car or keep a driver from another car.
                    selectCarText.setText(carList.get(position).getCarNo());
                    clickedCarView.setBackgroundResource(R.drawable.car_easy_one_key_car_checked_bg);
                    clickedCarView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.white));
                    carList.get(position).setSelected(true);
                    selectedCar = carList.get(position);
                    selectedCarPosition = position;
                    selectedCarView = clickedCarView;
                    selectedDriversText.setText("");
                    selectedDriver = null;
                    selectedDriverPosition = -1;
                    if (selectedDriverView != null){//取消上次选中的颜色
                        selectedDriverView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                        selectedDriverView.setTextColor(RentOneKeyRouteActivity.this.getResources().getColor(R.color.c8));
                    }
                    selectedDriverView = null;
                    loadDrivers();
                }
            }
        }
    };

    /**
     * Fetches drivers for selectedCar's carId. It must only be called once selectedCar is set, or
     * the map.put line throws.
     */
    private void loadDrivers(){
        Map<String,String> map = new HashMap<>();
        map.put("carId", selectedCar.getCarId());
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(RentOneKeyRouteActivity.this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> cookies) {
                try {
                    String flag = result.get("result").toString();
                    if ("success".equals(flag)) {
                        Map<String, Object> secondResult = JsonUtils.parseMap(result.get("model").toString());

                        // The reply decides whether picking a driver is required. If isSelDriver
                        // is missing, toString throws and the catch path runs, so driverSelectable
                        // keeps its earlier value.
                        String isSelDriver = secondResult.get("isSelDriver").toString();
                        driverSelectable = "YES".equals(isSelDriver);
                        if (driverSelectable){
                            // The whole driver block is shown only for "YES"; otherwise it is
                            // hidden and submission needs no driver.
                            findViewById(R.id.driverAllLinear).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.driverAllLinear).setVisibility(View.GONE);
                        }

                        Object object = secondResult.get("professionCarDriverList");
                        List<RentDriverBean> list = null;
                        if (object != null) {
                            String json = object.toString();
                            // A null or empty list value leaves list null, which below becomes an
                            // empty driverList and a blank section.
                            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(json))) {
                                TypeToken listType = new TypeToken<List<RentDriverBean>>() {
                                };
                                list = (List<RentDriverBean>) JsonUtils.fromJson(json, listType);
                            }
                        }
                        // Clears and refills the list in place instead of reassigning it, so
                        // driverList keeps the same list object.
                        driverList.clear();
                        if (list != null){
                            driverList.addAll(list);
                        }
                        fillDriverViews();
                    } else {
                        // On a failed reply the old car's drivers are removed, both in data and on
                        // screen, before the server message is shown.
                        driverList.clear();
                        fillDriverViews();
                        String message = result.get("message").toString();
                        CommonUtils.showMessage(RentOneKeyRouteActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    driverList.clear();
                    fillDriverViews();
                    CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.data_exception));
                }
                // An empty result closes the driver dropdown. A non-empty one leaves its expanded
                // state as it was, so the user opens it with the header.
                if (driverList.size() == 0){//关闭下拉列表
                    driverArrow.setImageResource(R.mipmap.car_easy_list_control_combo_normal);
                    driverLine.setVisibility(View.VISIBLE);
                    driverLinearLayout.setVisibility(View.GONE);
                    driverListExpanded = false;
                }
            }
        });
        httpRequestTask.execute(ApiUrls.mobileProfessionDriverUrl, map);
    }

    private void initUseCarButton(){
        findViewById(R.id.useCarNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitUseCar();
            }
        });
    }

    /**
     * Checks, in order: a car is selected; a driver is chosen when driverSelectable is true; the
     * reason is filled in. The first failing check shows its message and stops. It then builds
     * carJson, and driverJson when needed, and posts them.
     */
    private void submitUseCar(){
        if (selectedCar == null){
            CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.carnull));
            return;
        }

        if(driverSelectable && selectedDriver == null){
            CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.selectdriver));
            return;
        }

        // The trimmed reason must be non-empty and not the literal text "null"; for example, three
        // spaces are rejected like an empty field.
        if (TextUtils.isEmpty(reasonEditText.getText().toString().trim()) || "null".equals(reasonEditText.getText().toString().trim())){
            CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.emergencyreason));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("reason", reasonEditText.getText().toString().trim());
        // carJson is a JSON array holding one object, even though only one car can be chosen.
        JSONArray carJsonArray = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("carId", selectedCar.getCarId());
            obj.put("carNo", selectedCar.getCarNo());
            obj.put("currentWatch", selectedCar.getCurrentWatch());
            // With no chosen driver, which the check above allows only when driverSelectable is
            // false, the driver fields come from the "user_info_car" preferences, each defaulting
            // to an empty string.
            if (selectedDriver != null){
                obj.put("driverId", selectedDriver.getDriverUserId());
                obj.put("driverName", selectedDriver.getDriverUserName());
                obj.put("driverPhone", selectedDriver.getDriverUserPhone());
            }else{
                SharedPreferences sharedPre1 = CommonUtils.getPreferences(RentOneKeyRouteActivity.this, "user_info_car");
                String driverId = sharedPre1.getString("applyUserId", "");
                String driverName = sharedPre1.getString("applyUserRealName", "");
                String driverPhone = sharedPre1.getString("phone", "");

                obj.put("driverId", driverId);
                obj.put("driverName", driverName);
                obj.put("driverPhone", driverPhone);
            }
            carJsonArray.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.car_data_error));
            if (clickedCarView != null){
                clickedCarView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
            }
            if (selectCarText != null){
                selectCarText.setText("");
            }
            selectedCar = null;
            selectedCarView = null;
            selectedCarPosition = -1;
            // clickedCarPosition is only used when carList exists, because the cars are flagged
            // through carList.
            if (clickedCarPosition != -1 && carList != null){
                carList.get(clickedCarPosition).setSelected(false);
            }
            clickedCarPosition = -1;
            return;
        }
        map.put("carJson", String.valueOf(carJsonArray.toString()));

        // driverJson is sent only when a driver is required. The check at the top guarantees
        // selectedDriver is non-null here, so the same driver also appears in carJson.
        if (driverSelectable) {
            JSONArray driverJsonArray = new JSONArray();
            try {
                JSONObject obj = new JSONObject();
                obj.put("driverId", selectedDriver.getDriverUserId());
                obj.put("driverName", selectedDriver.getDriverUserName());
                obj.put("driverPhone", selectedDriver.getDriverUserPhone());
                driverJsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.driver_data_error));
                if (clickedDriverView != null) {
                    clickedDriverView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                }
                if (selectedDriversText != null) {
                    selectedDriversText.setText("");
                }
                selectedDriver = null;
                selectedDriverView = null;
                selectedDriverPosition = -1;
                // Clears the flag on the last tapped driver bean so the list matches the cleared
                // selection.
                if (clickedDriverPosition != -1) {
                    driverList.get(clickedDriverPosition).setSelected(false);
                }
                clickedDriverPosition = -1;
                return;
            }
            map.put("driverJson", String.valueOf(driverJsonArray.toString()));
        }

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(RentOneKeyRouteActivity.this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> cookies) {
                try {
                    String flag = result.get("result").toString();
                    String message = result.get("message").toString();
                    CommonUtils.showMessage(RentOneKeyRouteActivity.this, message);
                    if ("success".equals(flag)) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(RentOneKeyRouteActivity.this, getString(R.string.data_exception));
                }
            }
        });
        // This is the only request that sends the reason, carJson and the optional driverJson
        // together.
        httpRequestTask.execute(ApiUrls.oneKeyProfessionCarSendCarUrl, map);
    }

}
