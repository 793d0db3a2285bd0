/*
 * Shows three task entries with their counts and opens the matching task screen when one is
 * tapped. The counts come from one request whose callback writes them into the bound labels. Entry
 * visibility comes from the global driverTaskSwitch and the saved isDriverTour flag. The loaded
 * flag ties reloads to the lifecycle: entering animations and resume load when it is false, and
 * pause clears it. Views are bound in onCreateView and unbound in onDestroyView, so loads must run
 * while the view exists.
 */
package com.obvoto.careasy.baselib.base.maintab.driver.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  调派任务 、私车公用任务、差旅车辆<br>
 */
public class DriverTaskMultiplyFragment extends BaseFragment {
    /**
     * The bound views below are set when the view is created and cleared on unbind, so they are
     * null outside the view's lifetime.
     */
    @BindView(2131429577)
    TextView tvSpecialCount;
    @BindView(2131428948)
    RelativeLayout rlSpecial;
    @BindView(2131429397)
    TextView tvDiaoboCount;
    @BindView(2131428875)
    RelativeLayout rlDiaobo;
    @BindView(2131429614)
    TextView tvTravelCount;
    @BindView(2131428958)
    RelativeLayout rlTravel;

    /**
     * Last counts received, as text; null when the response lacked the key.
     */
    private String specialCount;
    private String allocationCount;
    private String bizTravelCount;
    /**
     * True once a load has started for the current visible period; reset on pause and on a
     * non-entering animation.
     */
    private boolean loaded = false;
    private Unbinder unbinder;

    public DriverTaskMultiplyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.car_easy_driver_task_multiply, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 获取司机各类任务数量，并控制任务入口的显示
     */
    public void loadTaskCounts() {
        // The same count request the host sends, used here to fill the entry labels.
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 mTask = new HttpRequestTask2(getActivity(), null);
        mTask.setFlag(2);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    // Missing keys throw here; the exception is printed below and the labels keep
                    // their earlier text.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        final Map<String, Object> resultList = JsonUtils.jsonToMap(map.get("model").toString());
                        // The counts may arrive as strings or numbers, so they are converted to text.
                        specialCount = countText(resultList.get("specialCarTaskCount"));
                        allocationCount = countText(resultList.get("allocationTaskCount"));
                        bizTravelCount = countText(resultList.get("bizTravelTaskTotalCount"));
                        // A missing count reaches nullToDash as null, not as the text "null".
                        tvSpecialCount.setText(StringDisplayUtil.nullToDash(specialCount));
                        tvDiaoboCount.setText(StringDisplayUtil.nullToDash(allocationCount));
                        tvTravelCount.setText(StringDisplayUtil.nullToDash(bizTravelCount));
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mTask.execute(ApiUrls.taskCategoryWithCountUrl, params);
        // Visibility is set at once from local state, without waiting for the count response.
        SharedPreferences userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String isDriverTour = userPrefs.getString("isDriverTour","");
        //先控制调派任务入口的隐藏
        if ("YES".equals(CarEasyApplication.driverTaskSwitch)){
            rlDiaobo.setVisibility(View.VISIBLE);
        }else {
            rlDiaobo.setVisibility(View.GONE);
        }
        if ("YES".equals(isDriverTour)){
            //差旅审批列表
            rlTravel.setVisibility(View.VISIBLE);
        }else {
            rlTravel.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps null apart from text: null stays null, while the number 3 and the string "3" both
     * become "3".
     */
    private static String countText(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        // On an entering animation, the first call loads the counts and sets loaded. A further
        // entering call while loaded, or any exit, clears loaded instead.
        if (enter && !loaded) {
            loaded = true;
            loadTaskCounts();
        } else {
            loaded = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that the next resume or entering animation loads again.
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTaskCounts();
        if (!loaded){
            loaded = true;
            loadTaskCounts();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unbinds the binding made for this fragment's view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }
    @OnClick({R.id.rl_special, R.id.rl_diaobo, R.id.rl_travel})
    public void onClick(View view) {
        // Dispatches by view id among the three entry rows routed to this method.
        int i = view.getId();
        if (i == R.id.rl_special) {
            openSpecialTask(false);

        } else if (i == R.id.rl_diaobo) {
            openDiaoboTask(false);
        } else if (i == R.id.rl_travel) {
            ActivityNavigator.getInstance().openSiDaoDriverTaskHomePage(getActivity(), false,getString( R.string.sidao_drivertask));
        }
    }
    /**
     * 打开特殊任务
     */
    private void openSpecialTask(boolean hasRecord) {
        SharedPreferences userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        // Mode YES opens the step-mode task screen and NO opens the plain task list; any other
        // value shows a network error hint instead.
        if ("YES".equals(CarEasyApplication.mode)){
            ActivityNavigator.getInstance().openDriverTask(getActivity(), getResources().getString(R.string.diaobo_specialtask), hasRecord);
        }else  if ("NO".equals(CarEasyApplication.mode)){
            ActivityNavigator.getInstance().openRentMyTask(getActivity(), getActivity().getResources().getString(R.string.mytask));
        }else {
            showToast(getString(R.string.net_low_error));
        }
    }

    /**
     * 打开调派任务
     */
    private void openDiaoboTask(boolean hasRecord) {
        // hasRecord is passed through unchanged; the click handler passes false.
        ActivityNavigator.getInstance().openDiaoboDriverTaskHomePage(getActivity(), hasRecord, getString(R.string.diaobo_diaobotask));
    }
}
