/*
 * Builds the driver's work platform screen: four tiles for train tickets, refuelling, maintenance
 * and performance, each opened only when the "islogin" entry in the "user_info_car" preferences is
 * exactly "true", otherwise a toast and the login screen are shown. Counts handed to those pages
 * are cached in string fields from two sources: loadOrderCounts fills the two refuelling counts
 * from the home statistics request, and onReceiveEvent fills the three maintenance counts from
 * MainMyCarCountEvent posts. onCreateView must run first because it sets userPrefs, which every
 * other method reads, and it keeps the fragment registered on EventBus until onDestroy.
 */
package com.obvoto.careasy.baselib.base.maintab.driver.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MainMyCarCountEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;
import com.obvoto.careasy.baselib.library.utils.FormSubmitter;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 驾驶员工作平台
 */
public class DriverWorkPlatformFragment extends BaseFragment{
    @BindView(2131428456)
    LinearLayout llWeibao;//维保
    @BindView(2131428387)
    LinearLayout llOil;//加油
    @BindView(2131428445)
    LinearLayout llTrain;//火车票
    @BindView(2131428461)
    LinearLayout llYeji;//业绩
    /**
     * Set in initView and read by every login check, so it is null before onCreateView has run.
     */
    private SharedPreferences userPrefs;
    private RelativeLayout topLayout;
    private Unbinder unbinder;

    //维保状态数量
    private String checkCount,//交车
            bidCount,//招标
            acceptCount;//验收
    //加油数量
    private String waitConfirmOilCount,//未确认油票数
            newOilOrderCount;//有新加油单

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.car_easy_driver_platform, container, false);
        // initView can run before ButterKnife.bind because it looks up rl_top itself with
        // findViewById rather than using a bound field.
        initView(v);
        unbinder = ButterKnife.bind(this, v);
        // The isRegistered check is needed because EventBus rejects a second register call for the
        // same subscriber, and onCreateView runs again each time the view is recreated while the
        // fragment stays registered until onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return v;
    }

    private void initView(View v) {
        topLayout = (RelativeLayout) v.findViewById(R.id.rl_top);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height so the header starts below it; the new
        // params also replace any size set in the layout file with full width and content height.
        params.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()), 0, 0);
        topLayout.setLayoutParams(params);

        //--定义一个属性存储文件
        userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");

    }

    //获取首页的统计数量
    public void loadOrderCounts(){
        // Only the exact string "true" counts as logged in; a missing key falls back to "false",
        // so no request is sent.
        boolean islogin = "true".equals(userPrefs.getString("islogin", "false"));
        if (islogin) {
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> out, Map<String, String> param) {
                    try {
                        // The "model" entry is expected to be a JSON string; if it is another type
                        // the cast throws and the catch leaves both counts unchanged, as does a
                        // null map.
                        Map stringMap = JsonUtils.jsonToMap((String) out.get("model"));
                        if (stringMap != null) {
                            // Each count is normalised to a string: a missing key, an empty string
                            // or the text "null" all become "0", so a reply of
                            // {"newApplyOilOrderCount":3} gives "3" and one without the key gives
                            // "0".
                            if (stringMap.get("newApplyOilOrderCount") != null) {
                                newOilOrderCount = stringMap.get("newApplyOilOrderCount").toString();//申请订单数量
                                if (TextUtils.isEmpty(newOilOrderCount) || "null".equals(newOilOrderCount)) {
                                    newOilOrderCount = "0";
                                }
                            } else {
                                newOilOrderCount = "0";
                            }
                            if (stringMap.get("waitConfirmOilOrderCount") != null) {
                                waitConfirmOilCount = stringMap.get("waitConfirmOilOrderCount").toString();
                                if (TextUtils.isEmpty(waitConfirmOilCount) || "null".equals(waitConfirmOilCount)) {
                                    waitConfirmOilCount = "0";
                                }
                            } else {
                                waitConfirmOilCount = "0";
                            }
                        }
                    } catch (Exception e) {
                        // Failures are only logged; the fields keep whatever values they held
                        // before.
                        e.printStackTrace();
                    }
                }
            });
            task.execute(ApiUrls.mobileHomeStatisticsUrl);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // The reference is cleared after unbinding because the binding's unbind throws
            // IllegalStateException when called a second time.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.ll_train, R.id.ll_oil, R.id.ll_weibao, R.id.ll_yeji})
    public void onClick(View v){
        if(v.getId() == R.id.ll_train){
            openTrain();
        }else if(v.getId() == R.id.ll_oil){
            openOil();
        }else if(v.getId() == R.id.ll_weibao){
            openRepair();
        }else if(v.getId() == R.id.ll_yeji){
            openPerformance();
        }
    }


    //业绩
    private void openPerformance() {
        String islogin = userPrefs.getString("islogin", "false");
        // The isEmpty test adds nothing beyond the equals check: only "true" passes.
        if (!TextUtils.isEmpty(islogin) && "true".equals(islogin)) {
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> out, Map<String, String> param) {
                    try {
                        // If saving the response throws, the catch still opens the performance
                        // page, so navigation does not depend on the save succeeding.
                        FormDataUtils.saveFormData(getActivity(), out);
                        ActivityNavigator.getInstance().openPerformanceGw(getActivity());
                    } catch (Exception e) {
                        ActivityNavigator.getInstance().openPerformanceGw(getActivity());
                    }
                }
            });
            task.execute(ApiUrls.userOrganSwitchDetailUrl);

        } else {
            // Not logged in: a toast asks for login and the login screen opens; every tile method
            // has this same branch.
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    //维保
    private void openRepair() {
        String islogin = userPrefs.getString("islogin", "false");
        if (!TextUtils.isEmpty(islogin) && "true".equals(islogin)) {
            // Passes the maintenance counts from the last MainMyCarCountEvent; each is null if no
            // event has arrived since the fragment was created.
            ActivityNavigator.getInstance().openCountsPage(getActivity(),checkCount,bidCount,acceptCount);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    //加油
    private void openOil() {
        String islogin = userPrefs.getString("islogin", "false");
        if (!TextUtils.isEmpty(islogin) && "true".equals(islogin)) {
            // The oil counts are null until loadOrderCounts has received a reply.
            OilApplyUtils.startOilCheck(getActivity(),newOilOrderCount,waitConfirmOilCount,1);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    //火车票
    private void openTrain() {
        String islogin = userPrefs.getString("islogin", "false");
        if (!TextUtils.isEmpty(islogin) && "true".equals(islogin)) {
            FormSubmitter.submitForm(getContext());
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered only here, not in onDestroyView, so events keep updating the counts while
        // the view is torn down and rebuilt.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the fields are written on the same thread the click
     * handlers read them from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MainMyCarCountEvent event){
        if(event!=null){
            // Each event overwrites all three counts, with null if the event carries none; a null
            // event is ignored.
            checkCount = event.getCheckCount();
            bidCount = event.getBidCount();
            acceptCount = event.getAcceptCount();
        }
    }
}
