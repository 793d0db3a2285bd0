/*
 * Builds a driver's task hub screen with up to four task sections: private car, diaobo, sidao and
 * commute. Each section has a current-task entry and a history entry. In onCreate the diaobo,
 * sidao and commute sections are shown or hidden once, using a global switch and two saved user
 * preferences. Every onResume asks the server for task counts and writes them into the
 * current-task labels. Clicks are routed by view id to the matching list screen, with a flag that
 * is true for the history entry.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.activity.SiDaoDriverTaskTaskHomePageActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.DriverTaskActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentMyTaskActivity;

import java.util.HashMap;
import java.util.Map;

public class DiaoboTaskMainActivity extends BaseRentActivity implements View.OnClickListener{

    /**
     * Only the current-task labels get their text rewritten with counts; the history labels keep
     * their layout text and serve only as click targets.
     */
    private TextView specialCurrentTaskNum, specialHistoryTaskNum, diaoboCurrentTaskNum, diaoboHistoryTaskNum, sidaoCurrentTaskNum, sidaoHistoryTaskNum;

    /**
     * Sections whose visibility is chosen in initViews; the private-car section is never hidden by
     * this code.
     */
    private LinearLayout diaoboView, sidaoView;


    /**
     * Commute section views, shown only when the saved commuter-bus switch is "YES".
     */
    private TextView tongQinCurrentTv;
    private TextView tongQinHistoryTv;
    private LinearLayout tongQinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because the findViewById calls there would
        // otherwise return null.
        setContentView(R.layout.drivermission_car_easy_diaobo_alltask);
        initTitle();
        initViews();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only on creation, so the counts refresh when the driver
        // returns from a task list; the request answers later through its callback.
        loadTaskCounts();
        super.onResume();

    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.mytask));
    }

    private void initViews() {

        // These preferences are read once per creation; a missing key gives an empty string, which
        // hides its section because only "YES" shows one.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(DiaoboTaskMainActivity.this, "user_info_car");
        String isDriverTour = sharedPreferences.getString("isDriverTour","");
        String showCommuterBusSwitch = sharedPreferences.getString("showCommuterBusSwitch","");//通勤车开关

        specialCurrentTaskNum = (TextView) findViewById(R.id.tv_specialcurrentTaskNum);
        specialHistoryTaskNum = (TextView) findViewById(R.id.tv_specialhistoryTask);
        diaoboCurrentTaskNum = (TextView) findViewById(R.id.tv_diaobocurrentTaskNum);
        diaoboHistoryTaskNum = (TextView) findViewById(R.id.tv_diaobohistoryTaskNum);
        sidaoCurrentTaskNum = (TextView) findViewById(R.id.tv_sidaocurrentTaskNum);
        sidaoHistoryTaskNum = (TextView) findViewById(R.id.tv_sidaohistoryTaskNum);

        diaoboView = (LinearLayout) findViewById(R.id.showDiaoboView);
        sidaoView = (LinearLayout) findViewById(R.id.showSidaoView);

        // The diaobo section is shown only when CarEasyApplication.driverTaskSwitch equals "YES";
        // any other value, including null, hides it.
        if ("YES".equals(CarEasyApplication.driverTaskSwitch)) {
            diaoboView.setVisibility(View.VISIBLE);
        } else {
            diaoboView.setVisibility(View.GONE);
        }
        // The sidao section depends on the stored isDriverTour value rather than on a global
        // switch.
        if ("YES".equals(isDriverTour)) {
            sidaoView.setVisibility(View.VISIBLE);
        } else {
            sidaoView.setVisibility(View.GONE);
        }


        // Every label shares this activity as its listener; onClick tells them apart by view id.
        specialCurrentTaskNum.setOnClickListener(this);
        diaoboCurrentTaskNum.setOnClickListener(this);
        specialHistoryTaskNum.setOnClickListener(this);
        diaoboHistoryTaskNum.setOnClickListener(this);
        sidaoCurrentTaskNum.setOnClickListener(this);
        sidaoHistoryTaskNum.setOnClickListener(this);



        tongQinCurrentTv = (TextView)findViewById(R.id.tong_qin_current_tv);
        tongQinCurrentTv.setOnClickListener(this);
        tongQinHistoryTv = (TextView)findViewById(R.id.tong_qin_history_tv);
        tongQinHistoryTv.setOnClickListener(this);
        tongQinView = (LinearLayout)findViewById(R.id.tongQinView);
        // Any value other than "YES", including the empty default, hides the commute section.
        if ("YES".equals(showCommuterBusSwitch)) {
            tongQinView.setVisibility(View.VISIBLE);
        } else {
            tongQinView.setVisibility(View.GONE);
        }
    }


    private void loadTaskCounts() {
        // The request is sent with no parameters.
        Map<String, String> param = new HashMap<String, String>();
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    // A missing "result" or "message" key makes toString throw; the catch block
                    // below turns that into a data-exception toast.
                    String result = stringObjectMap.get("result").toString();
                    String msg = stringObjectMap.get("message").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> model = JsonUtils.jsonToMap(stringObjectMap.get("model").toString());
                        // These three counts use toString, so if any one is missing the exception
                        // is thrown before any label is set, and every label keeps its previous
                        // text.
                        String specialTaskNum = model.get("specialCarTaskCount").toString();
                        String diaoboTaskNum = model.get("allocationTaskCount").toString();
                        String sidaoTaskNum = model.get("bizTravelTaskTotalCount").toString();
                        // This count is converted with String.valueOf, so a JSON number is
                        // accepted as well as a String, and a missing count gives "null".
                        String busCount = String.valueOf(model.get("busTaskCount"));//通勤车


                        // A count is shown only when it is non-empty, not "null" and not "0"; for
                        // example "3" gives the current-task text followed by the bracket strings
                        // around 3, while "0" gives the plain current-task text.
                        if (!TextUtils.isEmpty(specialTaskNum) && !"null".equals(specialTaskNum)&& !"0".equals(specialTaskNum)) {
                            specialCurrentTaskNum.setText(getString(R.string.currenttask) + getResources().getString(R.string.leftbracket) + specialTaskNum + getResources().getString(R.string.rightbracket));
                        } else {
                            specialCurrentTaskNum.setText(getString(R.string.currenttask));
                        }
                        if (!TextUtils.isEmpty(diaoboTaskNum) && !"null".equals(diaoboTaskNum)&& !"0".equals(diaoboTaskNum)) {
                            diaoboCurrentTaskNum.setText(getString(R.string.currenttask) + getResources().getString(R.string.leftbracket) + diaoboTaskNum + getResources().getString(R.string.rightbracket));
                        } else {
                            diaoboCurrentTaskNum.setText(getString(R.string.currenttask));
                        }
                        if (!TextUtils.isEmpty(sidaoTaskNum) && !"null".equals(sidaoTaskNum)&& !"0".equals(sidaoTaskNum)) {
                            sidaoCurrentTaskNum.setText(getString(R.string.currenttask) + getResources().getString(R.string.leftbracket) + sidaoTaskNum + getResources().getString(R.string.rightbracket));
                        } else {
                            sidaoCurrentTaskNum.setText(getString(R.string.currenttask));
                        }

                        // A missing busTaskCount arrives here as "null" and leaves the plain
                        // label.
                        if (!TextUtils.isEmpty(busCount) && !"null".equals(busCount)&& !"0".equals(busCount)) {
                            tongQinCurrentTv.setText(getString(R.string.currenttask) + getResources().getString(R.string.leftbracket) + busCount + getResources().getString(R.string.rightbracket));
                        } else {
                            tongQinCurrentTv.setText(getString(R.string.currenttask));
                        }
                    } else {
                        // When the result is not "success", the server's message is shown and the
                        // labels are left as they were.
                        showToast(msg);
                    }
                } catch (Exception e) {
                    // Also catches a model that jsonToMap cannot parse.
                    showToast(R.string.data_exception);
                }

            }
        });
        // Starts the request; the callback above runs only when it completes.
        task.execute(ApiUrls.taskCategoryWithCountUrl, param);
    }


    /**
     * 打开私车任务列表
     */
    private void openSpecialTaskList(boolean fromHistory) {
        // isAssistant is consulted only when mode is not "YES".
        SharedPreferences preferences=CommonUtils.getSharedPreferences(this,"user_info_car");
        String isAssistant=preferences.getString("isAssistant","");
        // Three-way choice: mode "YES" always opens DriverTaskActivity, whatever isAssistant
        // holds; mode "NO", or an assistant user, opens RentMyTaskActivity; anything else shows an
        // error toast. For example, mode null with isAssistant "YES" takes the second branch.
        if ("YES".equals(CarEasyApplication.mode))
        {//网络正常
            Intent special = new Intent(DiaoboTaskMainActivity.this, DriverTaskActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("titlename",getResources().getString(R.string.diaobo_specialtask));
            // "flag" carries whether the history list was requested.
            bundle.putBoolean("flag",fromHistory);
            special.putExtras(bundle);
            startActivity(special);
        }else if ("NO".equals(CarEasyApplication.mode) || "YES".equals(isAssistant)){//网络异常或者是公车助理
            Intent special=new Intent(this, RentMyTaskActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("titlename",getResources().getString(R.string.diaobo_specialtask));
            // Organisation and area values are copied from preferences and are empty strings when
            // absent.
            bundle.putString("organid",preferences.getString("organid",""));
            bundle.putString("orgnano",preferences.getString("orgnano",""));
            bundle.putString("areaid",preferences.getString("areaid",""));
            bundle.putBoolean("flag",fromHistory);
            special.putExtras(bundle);
            startActivity(special);
        }else {
            // Reached only when mode is neither "YES" nor "NO" and the user is not an assistant.
            showToast(getString(R.string.net_low_error));
        }
    }

    /**
     * 打开调租司机任务列表
     */
    private void openDiaoboTaskList(boolean fromHistory) {
        // Delegates to the target screen's static starter, passing the history flag and the diaobo
        // title.
        DiaoboDriverTaskHomePageActivity.start(DiaoboTaskMainActivity.this,fromHistory,getString(R.string.diaobo_diaobotask));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_specialcurrentTaskNum) {
            //打开私车任务列表（统一调用封装）
            openSpecialTaskList(false);
        } else if (id == R.id.tv_specialhistoryTask) {
            //打开历史私车任务列表（统一调用封装）
            openSpecialTaskList(true);
        } else if (id == R.id.tv_diaobocurrentTaskNum) {
            //打开调租司机任务列表（统一调用封装）
            openDiaoboTaskList(false);
        } else if (id == R.id.tv_diaobohistoryTaskNum) {
            //打开调租司机任务列表（统一调用封装）
            openDiaoboTaskList(true);
        } else if (id == R.id.tv_sidaocurrentTaskNum) {
            // The current and history sidao entries open the same screen with the same title; only
            // the boolean differs.
            SiDaoDriverTaskTaskHomePageActivity.start(this,false,getString(R.string.sidao_drivertask));
        } else if (id == R.id.tv_sidaohistoryTaskNum) {
            SiDaoDriverTaskTaskHomePageActivity.start(this,true,getString(R.string.sidao_drivertask));
        } else if (id == R.id.tong_qin_current_tv) {
            // Commute lists are opened through the shared navigator instance, with true selecting
            // history.
            ActivityNavigator.getInstance().openCommuteTask(this,false);
        } else if (id == R.id.tong_qin_history_tv) {
            ActivityNavigator.getInstance().openCommuteTask(this,true);
        }
    }


}
