/*
 * Hosts the driver task screen and shows either a single-page task view or a multi-entry task view
 * in one container. On view creation it sends two requests. One reads three task counts and
 * broadcasts whether any of them is above zero. The other reads the driver task mode, writes it
 * into the application-wide appMode and mode fields, then picks the child page from the saved
 * isDriverTour preference and the global driverTaskSwitch. The mode fields are written before the
 * child page is chosen in the same callback, so a page created there sees them.
 */
package com.obvoto.careasy.baselib.base.maintab.driver.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  司机任务主页面<br>
 * <p>
 */
public class DriverTaskFragment extends BaseFragment {
    /**
     * Saved preference value, refreshed each time the mode request completes; an exact "YES"
     * routes to the multi-entry page.
     */
    private String isDriverTour;
    /**
     * Counts as text from the last successful count request; each is null until that request
     * returns.
     */
    private String allocationCount;
    private String specialCount;
    private String bizTravelCount;
    private DriverTaskSingleFragment singleFragment;
    private int cur = 0;
    /**
     * Set in onCreateView; loadDriverTasks must not run before then, because both branches of the
     * mode callback read it.
     */
    private SharedPreferences userPrefs;
    /**
     * Created once and then reused; later requests detach and reattach it instead of building a
     * new one.
     */
    private DriverTaskMultiplyFragment multiplyFragment;

    public DriverTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.car_easy_main_order_change, container, false);
        // Assigned before loadDriverTasks so that the callbacks can read the saved driver flags.
        userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");

        // Flag 0 goes to the mode request; the count request always uses flag 2.
        loadDriverTasks(0);
        return rootView;
    }

    /**
     * 获取司机任务数量和任务模式，并显示对应的任务页面
     */
    public void loadDriverTasks(int flag) {
        // An empty parameter map, so the count request sends no fields.
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 mTask = new HttpRequestTask2(getActivity(), null);
        mTask.setFlag(2);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    // If result or message is missing, toString throws and the catch below takes
                    // over, so neither broadcast is sent.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        // The model is a JSON string parsed into a map, and each count is read
                        // from it as text.
                        final Map<String, Object> resultList = JsonUtils.jsonToMap(map.get("model").toString());
                        specialCount = resultList.get("specialCarTaskCount").toString();
                        allocationCount = resultList.get("allocationTaskCount").toString();
                        bizTravelCount = resultList.get("bizTravelTaskTotalCount").toString();
                        // Any count that parses above zero sends the show intent; for example
                        // special 0, allocation 3, travel 0 shows. All zero or empty sends the
                        // hide intent, and a non-numeric count throws in parseInt and sends
                        // neither.
                        if ((!JsonUtils.isEmpty(specialCount) && Integer.parseInt(specialCount) > 0) || (!JsonUtils.isEmpty(allocationCount) && Integer.parseInt(allocationCount) > 0)||(!JsonUtils.isEmpty(bizTravelCount) && Integer.parseInt(bizTravelCount) > 0 )) {
                            Intent intent = new Intent("DRIVERTASKNUM_BROADCAST");
                            getActivity().sendBroadcast(intent);
                        } else {
                            //跟新消失
                            Intent intent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
                            getActivity().sendBroadcast(intent);
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {

                }
            }
        });
        //totalCount/specialCount 特殊任务 allocationCount 调派任务
        mTask.execute(ApiUrls.taskCategoryWithCountUrl, params);

        HttpRequestTask2 mTask3 = new HttpRequestTask2(getActivity(), null);
        // The mode request uses the caller's flag and is sent without a parameter map.
        mTask3.setFlag(flag);
        mTask3.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    final Map<String, Object> resultList = JsonUtils.jsonToMap(map.get("model").toString());
                    String showButton = String.valueOf(resultList.get("showButton"));
                    String driverTaskMode = String.valueOf(resultList.get("driverTaskMode"));
                    // Both step modes set mode to YES. Any other value falls back to EASY_MODE
                    // with mode NO, including a missing key, which String.valueOf turns into
                    // "null".
                    if ("FOUR_STEP_MODE".equals(driverTaskMode)) {
                        CarEasyApplication.appMode = "FOUR_STEP_MODE";
                        CarEasyApplication.mode = "YES";
                    } else if ("THREE_STEP_MODE".equals(driverTaskMode)) {
                        CarEasyApplication.appMode = "THREE_STEP_MODE";
                        CarEasyApplication.mode = "YES";
                    } else {
                        CarEasyApplication.appMode = "EASY_MODE";
                        CarEasyApplication.mode = "NO";
                    }
                    //获取用户信息
                    isDriverTour = userPrefs.getString("isDriverTour", "");

                    //不是调派也不是差旅
                    if (!"YES".equals(isDriverTour) && !"YES".equals(CarEasyApplication.driverTaskSwitch)) {
                        showTaskFragment("single");
                    } else {
                        showTaskFragment("multiply");
                    }


                } catch (Exception e) {
                    // A page is still chosen by the same rule when parsing fails, so the container
                    // is not left empty. The mode fields keep their earlier values if the failure
                    // came before they were set.
                    Log.e("MainOrderFragment", "postFormComplete: ", e);
                    isDriverTour = userPrefs.getString("isDriverTour", "");
                    if (!"YES".equals(isDriverTour) && !"YES".equals(CarEasyApplication.driverTaskSwitch)) {
                        showTaskFragment("single");
                    } else {
                        showTaskFragment("multiply");
                    }
                }
            }
        });
        mTask3.execute(ApiUrls.showGoBackButtonUrl);


    }


    /**
     * 加载界面 tab fragment
     */
    public void showTaskFragment(String type) {
        // Uses the child manager, so both pages live inside this fragment's container.
        FragmentManager fMgr = getChildFragmentManager();
        FragmentTransaction transaction = fMgr.beginTransaction();
        // Both pages are hidden first, so only the page added or shown below stays visible.
        hideFragments(transaction);
        switch (type) {
            case "single":
                // A new single page replaces the earlier one, which is removed with its pages, so
                // none accumulate and the new one reads the current mode.
                if (singleFragment != null) {
                    transaction.remove(singleFragment);
                }
                singleFragment = new DriverTaskSingleFragment();
                transaction.add(R.id.car_easy_rent_myorder, singleFragment);
                break;
            case "multiply":
                Fragment twoF = multiplyFragment;
                if (twoF == null) {
                    multiplyFragment = new DriverTaskMultiplyFragment();
                    transaction.add(R.id.car_easy_rent_myorder, multiplyFragment);
                } else {
                    // Detaching and then reattaching rebuilds the existing page's view and takes
                    // it through pause and resume again, and its onResume reloads its counts.
                    transaction.detach(multiplyFragment);
                    transaction.attach(multiplyFragment);
                    transaction.show(multiplyFragment);
                }
                break;
        }
        // Lets the commit run from a network callback even after the activity has saved its state;
        // the switch is then not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏tabfragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks cover pages that have not been created yet.
        if (multiplyFragment != null) {
            transaction.hide(multiplyFragment);
        }
        if (singleFragment != null) {
            transaction.hide(singleFragment);
        }

    }
}
