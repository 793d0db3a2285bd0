/*
 * Lets the user build a new common route from a pick-up place, a drop-off place and optional
 * stopovers, then sends it to the server. Tapping either address row opens
 * LuoexChooseAddressActivity with request code 9, and onActivityResult uses isDownSelected to put
 * the returned extras into the up or down fields and the matching text view.
 * ApplyCarStopoverManager manages the stopover rows; it shares the stopovers list with this screen
 * and receives every activity result first. The confirm button checks the stopovers, then both
 * places, and only then builds the JSON and hands it to CommonUsedRouteModle.addRoute.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.stopover.ApplyCarStopoverManager;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建常用路线页面
 */
public class TBAddCommonUsedRouteActivity extends BaseActivity implements View.OnClickListener {

    private TextView upPlaceView;
    private TextView downPlaceView;
    private RelativeLayout upAddressLayout;
    private RelativeLayout downAddressLayout;
    private BigButton sureButton;
    /**
     * Handles the stopover rows; the same stopovers list is handed to it in bindViews and
     * onActivityResult, and submit reads that list back.
     */
    private ApplyCarStopoverManager addressHelper;
    private List<StopoverBean> stopovers = new ArrayList<>();
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();


    private boolean isDownSelected = true;// 选择上车还是下车地址时，对click的判断
    /**
     * These are filled only by onUpAddressPicked and onDownAddressPicked from the picker's extras,
     * so they stay null until a pick and are passed to the JSON builder that way.
     */
    private String upLocation;
    private String upLng;
    private String upLat;
    private String upLineAddress;
    private String upCity;
    private String downLocation;
    private String downLng;
    private String downLat;
    private String downLineAddress;
    private String downCity;

    /**
     * The helper is built here rather than in onCreate because initViews, which onCreate calls,
     * binds it right away.
     */
    public TBAddCommonUsedRouteActivity() {
        addressHelper = new ApplyCarStopoverManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_add_common_used_route_activity);
        // initViews must find the views before bindClickListeners attaches listeners to them, so
        // this order matters.
        initTitleBar();
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        upAddressLayout.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);

    }

    private void initViews() {
        upPlaceView = (TextView) findViewById(R.id.et_up_plcae);
        downPlaceView = (TextView) findViewById(R.id.et_dwon_plcae);
        upAddressLayout = (RelativeLayout) findViewById(R.id.rl_add_up_address);
        downAddressLayout = (RelativeLayout) findViewById(R.id.rl_down_address);
        sureButton = (BigButton) findViewById(R.id.bt_sure);

        //添加停靠点
        addressHelper.bindViews(this, null,null, stopovers, ownAddresses,false,false,true);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.add_common_routes));
    }


    @Override
    public void onClick(View view) {
        // Both address rows start the same picker with request code 9; only isDownSelected, set
        // just before launching, tells onActivityResult which end the result belongs to.
        int i = view.getId();
        if (i == R.id.rl_add_up_address) {//上车
            isDownSelected = false;
            Intent intent = new Intent(TBAddCommonUsedRouteActivity.this, LuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "up");
            intent.putExtra("isShow", false);
            startActivityForResult(intent, 9);

        } else if (i == R.id.rl_down_address) {//下车
            isDownSelected = true;
            Intent intent = new Intent(TBAddCommonUsedRouteActivity.this, LuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "down");
            intent.putExtra("isShow", false);
            startActivityForResult(intent, 9);

        } else if (i == R.id.bt_sure) {//确定
            submit();
        }
    }

    private void submit() {
        // Any stopover row with blank text blocks the submit with a toast; with three stopovers
        // where the second is blank, the loop returns there and nothing is sent.
        for (StopoverBean item : stopovers) {
            if (TextUtils.isEmpty(item.getStopoverTextView().getText().toString().trim())) {
                CommonUtils.showToast(this, R.string.stopover_completed);
                return;
            }
        }

        String upPlace = upPlaceView.getText().toString().trim();
        String downPlace = downPlaceView.getText().toString().trim();

        // The pick-up place is checked before the drop-off place, so when both are empty only the
        // pick-up toast appears.
        if (JsonUtils.isEmpty(upPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_up_place));
        } else if (JsonUtils.isEmpty(downPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_down_place));
        } else {
            submitRoute(upPlace, downPlace);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stopover helper receives every result, including the code-9 address picks, before
        // the address handling below.
        addressHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        if (requestCode == 9) {
            // isDownSelected starts true, so a code-9 result that arrives before any row is tapped
            // is treated as a drop-off pick.
            if (isDownSelected) {
                onDownAddressPicked(data);
            } else {
                onUpAddressPicked(data);
            }
        }
    }


    /**
     * 提交常用路线
     */
    private void submitRoute(String upPlace, String downPlace) {
        // The place names come from the text views, while coordinates, city and line address come
        // from the last pick; the stopovers list is passed in its current order between the two
        // ends.
        String json = CarJsonBuilder.routeWithCityJson(
                upPlace, upLat, upLng, upCity, upLineAddress, stopovers, downPlace, downLat, downLng, downCity, downLineAddress);
        CommonUsedRouteModle model = new CommonUsedRouteModle(this);
        model.addRoute(json, this);
    }

    /**
     * 处理回来的数据
     */
    private void onDownAddressPicked(Intent data) {
        // A null result leaves the earlier drop-off values and text unchanged.
        if (data == null) {
            return;
        }
        downLocation = data.getStringExtra("location");
        downLng = data.getStringExtra("Lng");
        downLat = data.getStringExtra("Lat");
        downCity = data.getStringExtra("city");
        LatLng latlng = data.getParcelableExtra("latng");
        downLineAddress = data.getStringExtra("lineAddress");
        downPlaceView.setText(downLocation);
        // Double.valueOf throws if the Lat or Lng extra is missing or not numeric, so the picker
        // has to return both.
        PlanNode downPoint = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
    }

    /**
     * 处理回来的数据
     */
    private void onUpAddressPicked(Intent data) {
        if (data == null) {
            return;
        }
        upLocation = data.getStringExtra("location");
        upLng = data.getStringExtra("Lng");
        upLat = data.getStringExtra("Lat");
        LatLng latlng = data.getParcelableExtra("latng");
        upLineAddress = data.getStringExtra("lineAddress");
        upCity = data.getStringExtra("city");
        upPlaceView.setText(upLocation);
        PlanNode upPoint = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
    }
}
