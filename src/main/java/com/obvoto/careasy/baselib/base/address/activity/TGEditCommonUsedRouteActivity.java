/*
 * Edits or deletes an existing common route identified by the "routeId" intent extra. onCreate
 * reads the id, builds the views and listeners, and then loadRoute requests the route by id.
 * onRequestComplete parses the reply, and fillRoute copies the pickup, drop-off and stopover
 * entries into the text views, the coordinate fields and the shared stopoverList. The user changes
 * end points through NewSearchLocationActivity as when adding a route. Confirm validates and then
 * calls updateRoute with routeId, while the delete button calls deleteRoute with the same id.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.stopover.NewSearchStopoverManager;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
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
 * 修改常用线路的activity类
 */
public class TGEditCommonUsedRouteActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private TextView upPlaceText;//上车地点
    private TextView downPlaceText;//下车地点
    private RelativeLayout upAddressLayout;//常用地址添加  上车地点
    private RelativeLayout downAddressLayout;//常用地址添加  下车地点
    private BigButton sureButton;//确定
    private TextView cancelButton;//删除
    /**
     * The coordinates are filled both from the loaded route in fillRoute and from later picker
     * results.
     */
    private String upLng;//上车经度
    private String upLat;//上车纬度
    private String downLng;//下车经度
    private String downLat;//下车纬度

    private NewSearchStopoverManager routeSelectHelper = new NewSearchStopoverManager();
    private List<StopoverBean> stopoverList = new ArrayList<>();
    private List<OwnAddressBean> ownAddressList = new ArrayList<>();

    /**
     * Read from the launching intent in onCreate, so each screen keeps its own id.
     */
    private String routeId;//某条常用线路的id
    /**
     * fillRoute never sets the city or line-address fields. Only a picker result does, so saving a
     * route without re-picking an end point sends null for that side's city and detailed address.
     */
    private String upCity;//上车城市
    private String downCity;//下车城市
    private String downLineAddress;//下车地点具体地址
    private String upLineAddress;//上车地点具体地址

    /**
     * 启动方法
     * @param context  上下文
     * @param routeId  目标线路的id
     */
    public static void start(Context context, String routeId) {
        // A null routeId is stored as is, and onCreate reads it back under the same "routeId" key.
        Intent starter = new Intent(context, TGEditCommonUsedRouteActivity.class);
        starter.putExtra("routeId", routeId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // routeId must be read before loadRoute, because it is the only request parameter.
        routeId = getIntent().getStringExtra("routeId");
        setContentView(R.layout.car_easy_edit_common_used_route_activity);
        initTitleBar();
        initViews();
        bindListeners();
        loadRoute();
    }


    private void loadRoute() {
        // The activity is registered as the callback before execute, so the reply arrives in
        // onRequestComplete.
        HttpRequestTask2 task2 = new HttpRequestTask2(this,null);
        // Listens for the by-id route lookup; the result comes back in onRequestComplete.
        task2.setMode(0);
        Map<String, String> pamars = new HashMap<>();
        pamars.put("routeId", routeId);
        task2.setCallback(this);
        task2.execute(ApiUrls.ownAddressRouteByIdUrl,pamars);
    }

    /**
     * 绑定界面交互相关监听器
     */
    private void bindListeners() {
        upAddressLayout.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        upPlaceText = (TextView) findViewById(R.id.et_up_plcae);
        downPlaceText = (TextView) findViewById(R.id.et_dwon_plcae);
        upAddressLayout = (RelativeLayout) findViewById(R.id.rl_add_up_address);
        downAddressLayout = (RelativeLayout) findViewById(R.id.rl_down_address);
        sureButton = (BigButton) findViewById(R.id.bt_sure);
        cancelButton = (TextView) findViewById(R.id.bt_cancle);


        // As in the add screen, the helper shares stopoverList, which fillRoute later fills from
        // the loaded route.
        routeSelectHelper.bindViews(this, null, null, stopoverList, ownAddressList, false);
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(this, getString(R.string.edit_common_routes));
    }


    /**
     * 处理触发事件
     * @param v 被触发应响应的view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both pickers share request code 9, and onActivityResult tells them apart by the returned
        // "isUp" value.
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
        } else if (id == R.id.bt_cancle) {
            // Deletion is requested as soon as the button is tapped. No confirmation step runs in
            // this class.
            deleteRoute();
        }
    }

    /**
     * 删除常用路线
     */
    private void deleteRoute() {
        // Deletes by this screen's routeId, the id it was started with.
        new CommonUsedRouteModle(this).deleteRoute(routeId, this);
    }

    /**
     * 检查数据并提交
     */
    private void checkAndSubmit() {
        // A stopover with blank trimmed text blocks the update before the end points are checked.
        for (StopoverBean stopover : stopoverList) {
            if (TextUtils.isEmpty(stopover.getStopoverTextView().getText().toString().trim())) {
                CommonUtils.showMessageRes(this, R.string.stopover_completed);
                return;
            }
        }
        String strUpPlace = upPlaceText.getText().toString().trim();
        String strDownPlace = downPlaceText.getText().toString().trim();
        if (JsonUtils.isEmpty(strUpPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_up_place));
        } else if (JsonUtils.isEmpty(strDownPlace)) {
            showToast(getResources().getString(R.string.free_travel_choose_down_place));
        } else {
            submitRoute(strUpPlace, strDownPlace);
        }

    }

    /**
     * 提交修改后的线路
     */
    private void submitRoute(String strUpPlace, String strDownPlace) {
        String jsonStr = CarJsonBuilder.routeWithCityJson(strUpPlace, upLat, upLng, upCity, upLineAddress,
                stopoverList, strDownPlace, downLat, downLng, downCity,downLineAddress);
        CommonUsedRouteModle routeModle = new CommonUsedRouteModle(this);
        // Unlike addRoute, the update carries routeId so that the existing route is changed.
        routeModle.updateRoute(jsonStr,routeId,this);
    }


    /**
     *
     * 查询当前线路后 自动执行此方法
     */
    @Override
    public void onRequestComplete(Map<String, Object> data, Map<String, String> error) {
        // A null data map does nothing and shows no message, and the error map is never read.
        if (data != null) {
            try {
                String result = (String) data.get("result");
                String message = (String) data.get("message");
                // Only a result equal to "success" loads the route. Otherwise the server message
                // is shown, unless it is empty or the literal text "null".
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    CommonUsedRouteBean editRouteBean = JsonUtils.parseObject((String) data.get("model"),
                            CommonUsedRouteBean.class);
                    // Throwing here sends a failed parse to the catch block below, which shows the
                    // generic system error.
                    if (editRouteBean == null) {
                        throw new IllegalStateException("modelMap is null");
                    }
                    List<CommonUsedRouteBean.OwnAddressListBean>  ownAddressListBeanList = editRouteBean.getOwnAddressList();
                    // An empty or missing address list leaves the screen blank, with no message.
                    if (ownAddressListBeanList != null && ownAddressListBeanList.size() > 0) {
                        fillRoute(ownAddressListBeanList);
                    }
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showMessage(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showMessage(this, getString(R.string.system_error));
            }
        }
    }

    /**
     * 根据查得数据补齐当前线路的上车、下车、经停地点
     * @param ownAddressList 含查得数据的列表
     */
    private void fillRoute(List<CommonUsedRouteBean.OwnAddressListBean> ownAddressList) {
        // Entries are matched by type. For "UP" and "DOWN", a later entry of the same type
        // overwrites an earlier one, and types other than UP, DOWN and VIA are ignored.
        for (int i = 0; i < ownAddressList.size(); i++) {
            // getType() is called without a null check, so an entry with no type throws and
            // reaches the catch in onRequestComplete.
            if (ownAddressList.get(i).getType().equals("UP")) {
                upPlaceText.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(i).getAddress()));
                upLng = ownAddressList.get(i).getLng();
                upLat = ownAddressList.get(i).getLat();
            } else if (ownAddressList.get(i).getType().equals("DOWN")) {
                downPlaceText.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(i).getAddress()));
                downLng = ownAddressList.get(i).getLng();
                downLat = ownAddressList.get(i).getLat();
            } else if (ownAddressList.get(i).getType().equals("VIA")) {
                // Each stopover's sequence is its index in the whole list, counting the UP and
                // DOWN entries. For example, [UP, VIA, VIA, DOWN] gives the two stopovers
                // sequences 1 and 2.
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(ownAddressList.get(i).getAddress());
                stopoverBean.setLat(ownAddressList.get(i).getLat());
                stopoverBean.setLng(ownAddressList.get(i).getLng());
                stopoverBean.setSequence(i);
                stopoverList.add(stopoverBean);
            }
        }
        // The loaded stopovers are passed to the helper to clear and rebuild its stopover entries.
        // The last argument is the ownAddressList field, not the parameter of the same name that
        // shadows it.
        routeSelectHelper.clearStopovers(stopoverList);
        routeSelectHelper.reloadStopovers(this, null, stopoverList, this.ownAddressList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stopover helper sees every result first, and then code-9 results update the pickup
        // or drop-off fields. A missing "isUp" (-1) or a null intent changes nothing.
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
