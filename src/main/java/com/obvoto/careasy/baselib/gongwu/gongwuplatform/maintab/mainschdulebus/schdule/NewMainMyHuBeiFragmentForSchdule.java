/*
 * Shows a workplate with three tiles and turns each click into a server lookup or a sync before
 * opening another screen. The monitor and warning tiles read the login flag and auth id from the
 * "user_info_car" preferences and post the auth id through HttpRequestTask2. Their callbacks
 * unpack a nested JSON model and pass the extracted ids to ActivityNavigator; when not logged in,
 * they open the login screen instead. A boolean shared by onCreateAnimation, onPause and onResume
 * controls when a driver-task broadcast goes out for a logged-in user.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.clusterutil.bean.AreaBean;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.OrganSyncUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMainMyHuBeiFragmentForSchdule extends BaseFragment {
    @BindView(R.id.ll_monitor)
    LinearLayout llMonitor;
    @BindView(R.id.ll_warning)
    LinearLayout llWarning;
    @BindView(R.id.ll_manager)
    LinearLayout llManager;

    /**
     * Set after onCreateAnimation or the guarded branch of onResume sends the driver-task
     * broadcast. It is cleared in onPause and by any animation that is not a first enter, so the
     * next entry sends again.
     */
    private boolean broadcastSent = false;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_hubei_workplate, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sends an implicit broadcast with action DRIVERTASKNUM_NOSHOW_BROADCAST only when
     * CommonUtils.isLogin() reports a login. The fragment must be attached, because the call goes
     * through getActivity().
     */
    public void sendDriverTaskNoShowBroadcast() {
        //判断是否登录
        boolean isLogin = CommonUtils.isLogin();
        if (isLogin) {
            Intent intent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
            getActivity().sendBroadcast(intent);
        }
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
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the views bound to this fragment in onCreateView.
        unbinder.unbind();
    }

    /**
     * Dispatches the three bound tiles by view id. The generated binding routes clicks here, so a
     * new tile needs its id added to the annotation as well as a branch below.
     */
    @OnClick({R.id.ll_monitor, R.id.ll_warning, R.id.ll_manager})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_monitor) {
            loadAreaList();
        } else if (id == R.id.ll_warning) {
            loadUserInfo();
        } else if (id == R.id.ll_manager) {
            OrganSyncUtils.syncOrganInfo(getActivity());
        }
    }

    /**
     * Opens the warning-info screen for the logged-in staff member. Login is judged by the exact
     * string "true" under islogin, not by CommonUtils.isLogin(). Any other value, including the
     * default "false", opens LoginMainActivity with a toast.
     */
    private void loadUserInfo() {
        SharedPreferences userPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String authId = userPreferences.getString("auth_id", "");
        String isLogined = userPreferences.getString("islogin", "false");

        if ("true".equals(isLogined)) {

            Map<String, String> request = new HashMap<>();
            request.put("authId", authId);
            HttpRequestTask2 getSupplierInfoTask = new HttpRequestTask2(getActivity(), null);
            getSupplierInfoTask.setRequestMode(0);
            getSupplierInfoTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> jsonMap, Map<String, String> attr) {
                    // The response can arrive after the fragment is detached; returning here skips
                    // the toasts and navigation that need an Activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // The model is a JSON string whose user, organ and area entries are JSON
                        // strings again, so each level is parsed separately. A missing key or a
                        // non-string value throws, which ends in the system-error toast.
                        if ("success".equals((String) jsonMap.get("result"))) {
                            String str = jsonMap.get("model").toString();
                            Map<String, Object> model = JsonUtils.jsonToMap(str);
                            String userStr = (String) model.get("user");
                            Map<String, Object> userMap = JsonUtils.jsonToMap(userStr);
                            // The org id passed on is the user's areaid field, not an id from the
                            // organ entry.
                            String org_id = (String) userMap.get("areaid");
                            String userId = (String) userMap.get("id");
                            String realName = (String) userMap.get("realname");

                            String organ = (String) model.get("organ");
                            Map<String, Object> organMap = JsonUtils.jsonToMap(organ);
                            String organ_type = (String) organMap.get("organ_type");
                            String belongSource =  (String) organMap.get("belong_source");
                            String area = (String) model.get("area");
                            Map<String, Object> souorceMap = JsonUtils.jsonToMap(area);
                            String sourceName = (String) souorceMap.get("name");

                            ActivityNavigator.getInstance().openJianduWarningInfo(org_id, organ_type, belongSource, sourceName, userId, realName);
                        } else {
                            // If a failure response carries no message, toString throws and the
                            // catch below shows the generic error instead.
                            showToast(jsonMap.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }

                }
            });
            getSupplierInfoTask.execute(ApiUrls.staffUserMsgUrl, request);

        } else {
            startActivity(new Intent(getActivity(), LoginMainActivity.class));
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.loginfirst));
        }


    }

    /**
     * Sends the broadcast on the first enter animation and marks it sent. An exit animation, or an
     * enter while already marked, clears the mark, so the following enter sends again.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter == true && !broadcastSent) {
            broadcastSent = true;
            sendDriverTaskNoShowBroadcast();
        } else {
            broadcastSent = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * 从服务器获取可监控的地区列表
     */
    private void loadAreaList() {
        // Only the exact string "true" counts as logged in. Otherwise the login activity opens
        // through openActivity, followed by a toast.
        String isLogin = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("islogin", "false");
        if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            String authId = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("auth_id", "");
            Map<String, String> params = new HashMap();
            params.put("authId", authId);
            HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
            request.setRequestMode(0);
            request.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> map, Map<String, String> stringStringMap) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        if (map != null) {
                            String result = (String) map.get("result");
                            String message = (String) map.get("message");
                            // model is cast to String, so a non-string model throws
                            // ClassCastException and ends in the system-error toast.
                            String model = (String) map.get("model");
                            if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);

                                //地区列表
                                String sourceStr = (String) modelMap.get("areaList");
                                String userStr = (String) modelMap.get("user");
                                Map<String, Object> userMap = JsonUtils.jsonToMap(userStr);
                                String userId = (String) userMap.get("id");
                                String organ = (String) modelMap.get("organ");
                                Map<String, Object> organMap = JsonUtils.jsonToMap(organ);
                                String organ_type = (String) organMap.get("organ_type");
                                String belongSource = (String) organMap.get("belong_source");
                                String area = (String) modelMap.get("area");
                                Map<String, Object> areaMap = JsonUtils.jsonToMap(area);
                                // Unlike loadUserInfo, this path passes the area's id rather than
                                // its name, and it takes no org id from the user entry.
                                String areaId = (String) areaMap.get("id");

                                // Gson needs the TypeToken to keep the element type AreaBean; a
                                // plain List class would yield untyped maps.
                                List<AreaBean> areaList = JsonUtils.fromJson(sourceStr
                                        , new TypeToken<List<AreaBean>>() {
                                        }
                                );
                                ActivityNavigator.getInstance().openMarkerCluster(getActivity(),  userId, organ_type, areaId, areaList, belongSource);
                            } else {
                                // A message that is empty or the literal text "null" counts as
                                // absent and is replaced by the generic error.
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showToast(getActivity(), message);
                                } else {
                                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                    }
                }
            });
            request.execute(ApiUrls.staffAuthUserMsgUrl, params);
        } else {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the mark lets onResume and the next enter animation send the broadcast again.
        broadcastSent = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-in user gets the broadcast. The guarded call also sets the mark that
        // onCreateAnimation checks.
        boolean isLogin = CommonUtils.isLogin();
        if (isLogin) {
            sendDriverTaskNoShowBroadcast();
            if (broadcastSent == false) {
                broadcastSent = true;
                sendDriverTaskNoShowBroadcast();
            }
        }
    }
}
