/*
 * Edits an existing common route identified by a routeId extra. It loads the route, shows its
 * pick-up, drop-off and stopover addresses, lets the user pick either end again, and then updates
 * or deletes the route. onCreate reads the id, builds the views and calls loadRoute; the response
 * arrives in onRequestResult and fillAddresses spreads it over the fields. Address picks share
 * request code 9, and isDownSelected chooses the end. The drop-off latitude that gets sent comes
 * from downLatAlt, which both fillAddresses and a new drop-off pick write.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.stopover.ApplyCarStopoverManager;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑常用路线页面
 */
public class TBEditCommonUsedRouteActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private TextView upPlaceView;
    private TextView downPlaceView;
    private RelativeLayout upAddressLayout;
    private RelativeLayout downAddressLayout;
    private BigButton sureButton;
    /**
     * Tapping this view calls deleteRoute, which asks CommonUsedRouteModle to delete the route
     * identified by routeId.
     */
    private TextView cancelButton;
    private ApplyCarStopoverManager addressHelper;
    private List<StopoverBean> stopovers = new ArrayList<>();
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();

    /**
     * Read from the launching intent in onCreate, so each screen keeps its own id.
     */
    private String routeId;

    /**
     * Callers open the editor through this method, so the id travels under the "routeId" key that
     * onCreate reads.
     */
    public static void start(Context context, String route_id) {
        Intent intent = new Intent(context, TBEditCommonUsedRouteActivity.class);
        intent.putExtra("routeId", route_id);
        context.startActivity(intent);
    }

    private boolean isDownSelected = true;// 选择上车还是下车地址时，对click的判断
    private String upLocation;
    private String upLng;
    private String upLat;
    private String upLineAddress;
    private String upCity;
    private String upCityName;
    private String upLineName;
    private String downLocation;
    private String downLng;
    private String downLat;
    /**
     * Holds the drop-off latitude that submitRoute sends. fillAddresses sets it from the loaded
     * route and onDownAddressPicked copies the picked downLat into it, so whichever happened last
     * wins.
     */
    private String downLatAlt;
    private String downLineAddress;
    private String downLineName;
    private String downCity;

    public TBEditCommonUsedRouteActivity() {
        addressHelper = new ApplyCarStopoverManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before loadRoute runs, because the request parameters use it.
        routeId = getIntent().getStringExtra("routeId");
        setContentView(R.layout.car_easy_edit_common_used_route_activity);
        initTitleBar();
        initViews();
        bindClickListeners();
        // loadRoute comes last because its callback writes into views that initViews must already
        // have found.
        loadRoute();
    }

    private void loadRoute() {
        // The request sends routeId as its only parameter to the route-by-id URL and delivers the
        // response to onRequestResult on this activity.
        HttpRequestTask2 task = new HttpRequestTask2(this,null);
        task.setMode(0);
        HashMap<String, String> params = new HashMap<>();
        params.put("routeId", routeId);
        task.setCallback(this);
        task.execute(ApiUrls.ownAddressRouteByIdUrl,params);
    }

    private void bindClickListeners() {
        upAddressLayout.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    private void initViews() {
        upPlaceView = (TextView) findViewById(R.id.et_up_plcae);
        downPlaceView = (TextView) findViewById(R.id.et_dwon_plcae);
        upAddressLayout = (RelativeLayout) findViewById(R.id.rl_add_up_address);
        downAddressLayout = (RelativeLayout) findViewById(R.id.rl_down_address);
        sureButton = (BigButton) findViewById(R.id.bt_sure);
        cancelButton = (TextView) findViewById(R.id.bt_cancle);

        //添加停靠点
        addressHelper.bindViews(this, null, null, stopovers, ownAddresses, false, false, true);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.edit_common_routes));
    }


    @Override
    public void onClick(View view) {
        // Both address rows share request code 9; the flag set before launching tells
        // onActivityResult which end was picked.
        int i = view.getId();
        if (i == R.id.rl_add_up_address) {//上车
            isDownSelected = false;
            Intent intent = new Intent(TBEditCommonUsedRouteActivity.this, LuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "up");
            intent.putExtra("isShow", false);
            startActivityForResult(intent, 9);

        } else if (i == R.id.rl_down_address) {//下车
            isDownSelected = true;
            Intent intent = new Intent(TBEditCommonUsedRouteActivity.this, LuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "down");
            intent.putExtra("isShow", false);
            startActivityForResult(intent, 9);

        } else if (i == R.id.bt_sure) {//确定
            submit();
        } else if (i == R.id.bt_cancle) {//取消
            deleteRoute();
        }
    }

    /**
     * 删除路线
     */
    private void deleteRoute() {
        CommonUsedRouteModle model = new CommonUsedRouteModle(this);
        model.deleteRoute(routeId, this);
    }

    private void submit() {
        // Any blank stopover row stops the update with a toast. After that the pick-up text and
        // then the drop-off text must be non-empty, checked in that order.
        for (StopoverBean item : stopovers) {
            if (TextUtils.isEmpty(item.getStopoverTextView().getText().toString().trim())) {
                CommonUtils.showToast(this, R.string.stopover_completed);
                return;
            }
        }

        String upPlace = upPlaceView.getText().toString().trim();
        String downPlace = downPlaceView.getText().toString().trim();

        if (JsonUtils.isEmpty(upPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_up_place));
        } else if (JsonUtils.isEmpty(downPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_down_place));
        } else {
            submitRoute(upPlace, downPlace);
        }

    }

    /**
     * 提交常用路线
     */
    private void submitRoute(String upPlace, String downPlace) {
        // This call sends the picked cities and line addresses, along with downLatAlt.
        String json = CarJsonBuilder.routeWithCityJson(
                upPlace, upLat, upLng, upCity, upLineAddress, stopovers, downPlace, downLatAlt, downLng, downCity, downLineAddress);

        // fillAddresses does not set up city or line address; only a fresh pick does, so for an
        // end that was not picked again these are whatever the fields already held.
        CommonUsedRouteModle model = new CommonUsedRouteModle(this);
        // routeId tells the model which stored route this JSON replaces.
        model.updateRoute(json, routeId, this);
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> header) {
        // A null result is ignored and no message is shown.
        if (result != null){
            try{
                String resultCode = (String) result.get("result");
                String message = (String) result.get("message");
                // Only the exact string "success" counts. Any other result shows the server
                // message, unless that message is empty or the literal text "null".
                if (!JsonUtils.isEmpty(resultCode) && "success".equals(resultCode)){
                    String model = (String)result.get("model");
                    CommonUsedRouteBean resultEntity = JsonUtils.fromJson(model, CommonUsedRouteBean.class);
                    if (resultEntity == null){
                        // A model that parses to null is turned into an exception, so the catch
                        // below shows the system-error toast.
                        throw new IllegalStateException("modelMap is null");
                    }
                    List<CommonUsedRouteBean.OwnAddressListBean> ownAddressListBeenList = resultEntity.getOwnAddressList();
                    // An empty or absent address list leaves the screen as laid out, with no
                    // stopovers.
                    if (ownAddressListBeenList != null && ownAddressListBeenList.size() > 0){
                        fillAddresses(ownAddressListBeenList);
                    }
                }else {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                        CommonUtils.showToast(TBEditCommonUsedRouteActivity.this, message);
                    }
                }
            }catch (Exception e){
                // Any failure while reading the response, such as a field of the wrong type, ends
                // here with the generic system-error toast.
                e.printStackTrace();
                CommonUtils.showToast(TBEditCommonUsedRouteActivity.this, getString(R.string.system_error));
            }
        }

    }


    private void fillAddresses(List<CommonUsedRouteBean.OwnAddressListBean> ownAddressList){
        // Each entry is matched by type: UP and DOWN fill the text and coordinates of their end,
        // VIA appends a stopover, and other types are skipped. A null type throws, and
        // onRequestResult catches it.
        for (int i = 0;i < ownAddressList.size();i++){
            if (ownAddressList.get(i).getType().equals("UP")){
                upPlaceView.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(i).getAddress()));
                upLng = ownAddressList.get(i).getLng();
                upLat = ownAddressList.get(i).getLat();
            }else if (ownAddressList.get(i).getType().equals("DOWN")){
                downPlaceView.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(i).getAddress()));
                downLng = ownAddressList.get(i).getLng();
                // The loaded latitude goes into downLatAlt rather than downLat, because
                // submitRoute reads downLatAlt.
                downLatAlt = ownAddressList.get(i).getLat();
            }else if (ownAddressList.get(i).getType().equals("VIA")){
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(ownAddressList.get(i).getAddress());
                stopoverBean.setLat(ownAddressList.get(i).getLat());
                stopoverBean.setLng(ownAddressList.get(i).getLng());
                // The sequence is the entry's index in the whole list, not a count of stopovers;
                // for UP, VIA, VIA, DOWN the two stopovers get 1 and 2.
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }
        }
        // Once the list is filled, the helper is asked to clear and then reload the stopover rows
        // using it, so the loaded stopovers are shown.
        addressHelper.clearStopovers(stopovers);
        addressHelper.reloadStopovers(this, null, stopovers, ownAddresses);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees every result before the code-9 check. isDownSelected starts true, so a
        // code-9 result that arrives before any row is tapped is taken as a drop-off pick.
        addressHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        if (requestCode == 9) {
            if (isDownSelected) {
                onDownAddressPicked(data);
            } else {
                onUpAddressPicked(data);
            }
        }
    }

    /**
     * 处理回来的数据
     */
    private void onDownAddressPicked(Intent data) {
        // Null data leaves the current drop-off values and text unchanged.
        if (data == null) {
            return;
        }
        downLocation = data.getStringExtra("location");
        downLng = data.getStringExtra("Lng");
        downLat = data.getStringExtra("Lat");
        // This copy makes a new pick override the loaded value, so the downLatAlt that submitRoute
        // reads matches the latest choice.
        downLatAlt = downLat;
        downCity = data.getStringExtra("city");
        LatLng latlng = data.getParcelableExtra("latng");
        downLineAddress = data.getStringExtra("lineAddress");
        downPlaceView.setText(downLocation);
        // Double.valueOf throws if the Lat or Lng extra is missing or not numeric.
        PlanNode downPoint = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
    }

    /**
     * 处理回来的数据
     */
    private void onUpAddressPicked(Intent data) {
        // Null data leaves the current pick-up values and text unchanged.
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
