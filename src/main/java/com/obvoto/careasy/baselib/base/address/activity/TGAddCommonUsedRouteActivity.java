/*
 * Lets the user create a new common route from a pickup point, a drop-off point and optional
 * stopovers. Pickup and drop-off are chosen in NewSearchLocationActivity, and onActivityResult
 * stores the returned coordinates, city and detailed address in fields and shows the place name.
 * Stopovers live in stopoverList, which is shared with NewSearchStopoverManager. On confirm,
 * checkAndSubmit validates the stopovers and then both end points before submitRoute builds the
 * JSON and hands it to CommonUsedRouteModle.addRoute.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.base.address.stopover.NewSearchStopoverManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用线路
 *
 */
public class TGAddCommonUsedRouteActivity extends BaseActivity implements View.OnClickListener {

    private TextView upPlaceText;//上车地点
    private TextView downPlaceText;//下车地点
    private RelativeLayout upAddressLayout;//常用地址添加  上车地点
    private RelativeLayout downAddressLayout;//常用地址添加  下车地点
    private BigButton sureButton;//确定
    /**
     * These coordinate, city and address fields are set only in onActivityResult, so each stays
     * null until a location result for its side arrives.
     */
    private String upLng;//上车经度
    private String upLat;//上车纬度
    private String downLng;//下车经度
    private String downLat;//下车纬度
    private String upCity;//上车城市
    private String downCity;//下车城市
    private String upLineAddress;//上车地点具体地址
    private String downLineAddress;//下车地点具体地址

    /**
     * The helper and this activity work on the same stopoverList instance, so any stopovers the
     * helper adds or edits are the ones checkAndSubmit validates and submitRoute sends.
     */
    private NewSearchStopoverManager routeSelectHelper = new NewSearchStopoverManager();
    private List<StopoverBean> stopoverList = new ArrayList<>();
    private List<OwnAddressBean> ownAddressList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_add_common_used_route_activity);
        initTitleBar();
        initViews();
        // Listeners are attached after initViews, because the view fields are null until
        // findViewById has run.
        setClickListeners();
    }


    private void setClickListeners() {
        upAddressLayout.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    private void initViews() {
        upPlaceText = (TextView) findViewById(R.id.et_up_plcae);
        downPlaceText = (TextView) findViewById(R.id.et_dwon_plcae);
        upAddressLayout = (RelativeLayout) findViewById(R.id.rl_add_up_address);
        downAddressLayout = (RelativeLayout) findViewById(R.id.rl_down_address);
        sureButton = (BigButton) findViewById(R.id.bt_sure);

        // This needs the content view already set and the shared lists already created, which
        // onCreate and the field initializers ensure.
        routeSelectHelper.bindViews(this, null, null, stopoverList, ownAddressList, false);
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(this, getString(R.string.add_common_routes));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both pickers use request code 9, and the "isUp" extra (0 for pickup, 1 for drop-off) is
        // what tells them apart. onActivityResult reads "isUp" back from the returned intent, so
        // the picker must send it back.
        if (id == R.id.rl_add_up_address) {
            Intent oIntent = new Intent(this, NewSearchLocationActivity.class);
            oIntent.putExtra("upOrDown", "getLocation");
            oIntent.putExtra("isUp", 0);
            startActivityForResult(oIntent, 9);
        } else if (id == R.id.rl_down_address) {
            Intent oIntent = new Intent(this, NewSearchLocationActivity.class);
            oIntent.putExtra("upOrDown", "getLocation");
            oIntent.putExtra("isUp", 1);
            startActivityForResult(oIntent, 9);
        } else if (id == R.id.bt_sure) {
            checkAndSubmit();

        }
    }

    /**
     * 检查数据并提交
     */
    private void checkAndSubmit() {
        // A stopover whose text trims to empty stops submission before the end points are checked.
        // An empty stopover list skips this loop.
        for (StopoverBean stopover : stopoverList) {
            if (TextUtils.isEmpty(stopover.getStopoverTextView().getText().toString().trim())) {
                CommonUtils.showMessageRes(this, R.string.stopover_completed);
                return;
            }
        }
        String strUpPlace = upPlaceText.getText().toString().trim();
        String strDownPlace = downPlaceText.getText().toString().trim();
        // Pickup is checked first, so when both places are blank only the pickup prompt is shown.
        if (JsonUtils.isEmpty(strUpPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_up_place));
        } else if (JsonUtils.isEmpty(strDownPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_down_place));
        } else {
            submitRoute(strUpPlace, strDownPlace);
        }

    }

    /**
     * 提交新添加的线路
     */
    private void submitRoute(String strUpPlace, String strDownPlace) {
        // Latitude is passed before longitude for every point. The city and line-address values
        // may still be null if no picker result has set them.
        String jsonStr = CarJsonBuilder.routeWithCityJson(strUpPlace, upLat, upLng, upCity, upLineAddress,
                stopoverList, strDownPlace, downLat, downLng, downCity,downLineAddress);
        CommonUsedRouteModle routeModle = new CommonUsedRouteModle(this);
        routeModle.addRoute(jsonStr, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the stopover helper first, including code-9 results, and only then
        // is the location branch handled. Only the request code and a non-null intent are tested,
        // not resultCode. A missing "isUp" gives -1, so neither branch runs and nothing changes.
        routeSelectHelper.onActivityResult(requestCode, resultCode, data, stopoverList);
        if (requestCode == 9 && data != null) {
            String strLocation = data.getStringExtra("location");
            int isUp = data.getIntExtra("isUp", -1);
            if (isUp == 0) {
                upLng = data.getStringExtra("Lng");
                upLat = data.getStringExtra("Lat");
                upCity = data.getStringExtra("city");
                upLineAddress = data.getStringExtra("lineAddress");
                upPlaceText.setText(strLocation);
            } else if (isUp == 1) {
                downLng = data.getStringExtra("Lng");
                downLat = data.getStringExtra("Lat");
                downCity = data.getStringExtra("city");
                downLineAddress = data.getStringExtra("lineAddress");
                downPlaceText.setText(strLocation);
            }
        }
    }
}
