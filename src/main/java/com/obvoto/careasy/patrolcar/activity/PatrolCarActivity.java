/*
 * Drives a patrol-car dispatch screen where the user picks a road line, then a car and its users,
 * and submits them. RoadLineSelector loads the road lines, and this activity is registered as its
 * callback. Each onRoadLineSelected builds a fresh CarUserSelector and requests cars for that road
 * line's patrolCheckId. The car popup, the user-person panel and submit all depend on that helper
 * existing. Submit sends the road line, car and users as form fields through HttpRequestTask2 and
 * closes the screen only when the server answers "success". onDestroy detaches the activity from
 * the road-line selector.
 */
package com.obvoto.careasy.patrolcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.FlowLayout;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.bean.CarBean;
import com.obvoto.careasy.patrolcar.bean.PatrolRoadLineBean;
import com.obvoto.careasy.patrolcar.bean.PatrolUserPersonBean;
import com.obvoto.careasy.patrolcar.selector.CarUserSelector;
import com.obvoto.careasy.patrolcar.selector.RoadLineSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolCarActivity extends BaseAppCompatActivity
        implements View.OnClickListener, RoadLineSelector.RoadLineCallback {

    private RoadLineSelector roadLineHelper;
    private CarUserSelector carHelper;

    private RelativeLayout roadLineLayout;
    private AlwaysMarqueeTextView roadLineText;

    private RelativeLayout carLayout;
    private AlwaysMarqueeTextView carNoText;

    private LinearLayout userPersonLayout;
    private RelativeLayout userPersonRelative;
    private AlwaysMarqueeTextView selectedUserPersonText;
    private ImageView userPersonArrow;
    private boolean userPersonExpanded = false;

    private FlowLayout userPersonFlow;
    private View userPersonLine;
    private List<PatrolUserPersonBean> selectedUserPersons = new ArrayList<>();

    private TextView submitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The field is set ahead of super.onCreate, so any use of it inside the base class's
        // onCreate already sees the transparent colour.
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_patrolcar);
        getWindow().getDecorView().setBackgroundResource(R.mipmap.car_easy_onepress_law_bg);
        initToolbar();
        initViews();
        // Road lines load at once. The car selector is only built after a road line is chosen,
        // through onRoadLineSelected.
        initRoadLineHelper();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        roadLineLayout = (RelativeLayout) findViewById(R.id.lroadine_rl);
        roadLineText = (AlwaysMarqueeTextView) findViewById(R.id.roadline_tv);

        carLayout = (RelativeLayout) findViewById(R.id.car_rl);
        carNoText = (AlwaysMarqueeTextView) findViewById(R.id.car_no_tv);

        userPersonLayout = (LinearLayout) findViewById(R.id.userpersonLinearLayout);
        userPersonRelative = (RelativeLayout) findViewById(R.id.relativeuserperson);
        selectedUserPersonText = (AlwaysMarqueeTextView) findViewById(R.id.selecteduserperson);
        userPersonArrow = (ImageView) findViewById(R.id.userpersonArrow);
        userPersonFlow = (FlowLayout) findViewById(R.id.userperson_flow_layout);
        userPersonLine = findViewById(R.id.userpersonLine);

        submitText = (TextView) findViewById(R.id.submit_tv);

        roadLineLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        userPersonRelative.setOnClickListener(this);
        submitText.setOnClickListener(this);

    }

    private void initRoadLineHelper() {
        // The selector is handed the row layout and the text view it fills. setCallback runs
        // before requestRoadLines, so the activity is registered before any road-line data is
        // requested.
        roadLineHelper = new RoadLineSelector(this, roadLineLayout, roadLineText);
        roadLineHelper.setCallback(this);
        roadLineHelper.requestRoadLines();
    }

    /**
     * Each call replaces carHelper with a new CarUserSelector, so picking another road line drops
     * the car and users held by the previous helper.
     */
    private void selectCarForRoadLine() {
        PatrolRoadLineBean selectedRoad = roadLineHelper.getSelectedRoadLine();
        if (selectedRoad == null) {
            CommonUtils.showToast(this, getString(R.string.plsselectroadling));
            return;
        }
        carHelper = new CarUserSelector(this, carLayout, carNoText,
                userPersonFlow, selectedUserPersonText);
        // The road line's patrolCheckId is the key for the car request, so cars are always loaded
        // for the currently selected line.
        carHelper.requestCarInfo(selectedRoad.getPatrolCheckId());
    }

    /**
     * The checks run in this order: helper, road line, car. The user list is passed to usersToJson
     * as returned, without a check of its own.
     */
    private void submitPatrol() {
        if (carHelper == null) {
            CommonUtils.showToast(this, getString(R.string.plsselectroadling));      //复用已有提示
            return;
        }
        PatrolRoadLineBean selectedRoad = roadLineHelper.getSelectedRoadLine();
        CarBean selectedCar = carHelper.getSelectedCar();
        List<PatrolUserPersonBean> usersList = carHelper.getSelectedUsers();

        if (selectedRoad == null) {
            CommonUtils.showToast(this, getString(R.string.plsselectroadling));
            return;
        }
        if (selectedCar == null) {
            CommonUtils.showToast(this, getString(R.string.carnull));
            return;
        }

        // These are the form fields posted to patrolSendCarUrl. ycrJson carries the users as JSON
        // text built by the car helper.
        Map<String, String> params = new HashMap<>();
        params.put("patrolCheckId", selectedRoad.getPatrolCheckId());
        params.put("carId", selectedCar.getCarId());
        params.put("carNo", selectedCar.getCarNo());
        params.put("ycrJson", carHelper.usersToJson(usersList));

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(PatrolCarActivity.this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headMap) {
                try {
                    // A missing "result" or "message" key makes toString throw. The catch below
                    // then shows the data_exception toast instead of the server message.
                    String resultCode = result.get("result").toString();
                    String resultMsg = result.get("message").toString();
                    // The server message is shown for every reply, whether or not it reports
                    // success.
                    CommonUtils.showToast(PatrolCarActivity.this, resultMsg);

                    if ("success".equals(resultCode)) {
                        // Example: with isdriver stored as "YES", the driver task order list opens
                        // and this screen finishes. For any other value, including the "" default
                        // when the key is absent, the screen only finishes. A non-success code
                        // leaves the screen open.
                        if ("YES".equals(CommonUtils.getSharedPreferences(PatrolCarActivity.this, "user_info_car").getString("isdriver", ""))) {
                            ActivityNavigator.getInstance().openDriverTaskOrderList(PatrolCarActivity.this);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(PatrolCarActivity.this, getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.patrolSendCarUrl, params);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.lroadine_rl) {
            if (roadLineHelper != null) {
                roadLineHelper.showPopup();
            }
        } else if (id == R.id.submit_tv) {
            submitPatrol();
        } else if (id == R.id.car_rl) {
            onCarClicked();
        } else if (id == R.id.relativeuserperson) {
            toggleUserPersonList();
        }
    }

    /**
     * The road line is checked first so the user gets the prompt. If a road line is selected but
     * carHelper has not been built, the tap does nothing.
     */
    private void onCarClicked() {
        if (roadLineHelper.getSelectedRoadLine() == null) {
            CommonUtils.showToast(this, getString(R.string.plsselectroadling));
            return;
        }
        if (carHelper != null) {
            carHelper.showPopup();
        }
    }

    private void toggleUserPersonList() {
        // This checks the road line and carHelper, which is only created in onRoadLineSelected once
        // the selection callback has fired.
        if (roadLineHelper.getSelectedRoadLine() == null || carHelper == null) {
            CommonUtils.showToast(this, getString(R.string.plsselectroadling));
            return;
        }

        // The field is overwritten on every toggle with the helper's user list. A null or empty
        // list stops here with a toast and leaves the expanded flag and views unchanged.
        selectedUserPersons = carHelper.getUsers();
        if (selectedUserPersons == null || selectedUserPersons.size() == 0) {
            CommonUtils.showToast(this, getString(R.string.userperson_data_null));
            return;
        }

        // The flag starts false, so the first valid tap expands the panel. Collapsing restores the
        // normal arrow and the divider line. Expanding shows the down arrow and hides the divider.
        if (userPersonExpanded) {
            userPersonArrow.setImageResource(R.mipmap.car_easy_list_control_combo_normal);
            userPersonLine.setVisibility(View.VISIBLE);
            userPersonLayout.setVisibility(View.GONE);
            userPersonExpanded = false;
        } else {
            userPersonArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
            userPersonLine.setVisibility(View.GONE);
            userPersonLayout.setVisibility(View.VISIBLE);
            userPersonExpanded = true;
        }
    }

    // ---- RoadLineSelector.RoadLineCallback implementation ----

    @Override
    public void onRoadLineSelected() {
        // Every road-line selection, including choosing one again, rebuilds the car helper through
        // selectCarForRoadLine.
        selectCarForRoadLine();
    }

    @Override
    protected void onDestroy() {
        // Clearing the callback keeps the selector from calling back into this activity once it is
        // destroyed.
        if (roadLineHelper != null) {
            roadLineHelper.clearCallback();
        }
        super.onDestroy();
    }
}
