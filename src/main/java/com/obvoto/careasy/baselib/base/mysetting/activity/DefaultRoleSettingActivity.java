/*
 * Lets the user pick a default organization from the list stored as JSON under
 * "loginBusinessOrganDTOList" in the "user_info_car" preferences. onCreate fills organList from
 * that JSON, hands the same list to the adapter and then attaches the click handler. A click sends
 * the row's organId and deploySign to the default-platform URL. If the server answers "success",
 * the whole list is written back with defaultOrganSwitch set to YES on the clicked row and NO on
 * the others, and the screen closes. The adapter, the click handler and the save step all index
 * this one list, so list positions and row positions stay the same.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.bean.LoginBusinessOrganDTOBean;
import com.obvoto.careasy.baselib.base.mysetting.adapter.DefaultOrganAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认角色设置
 */
public class DefaultRoleSettingActivity extends BaseActivity {

    @BindView(R.id.listview)
    ExtendedListView listview;

    /**
     * The adapter keeps this same instance, so loadOrgans clears and refills it in place instead
     * of assigning a new list.
     */
    private List<LoginBusinessOrganDTOBean> organList = new ArrayList<>();
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_role_setting);
        ButterKnife.bind(this);
        initTitle();

        //取SP中的数据
        loadOrgans();
        // Runs after loadOrgans so the adapter sees the filled list on first layout; no change
        // notification is sent afterwards.
        setupAdapter();

        setItemClickListener();
    }
    private void setItemClickListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // With nothing loaded there is no row to read, so the click does nothing.
                if (organList == null || organList.size() == 0) {
                    return;
                }
                // The click position is used directly as an index into organList.
                String deploySign = organList.get(position).getDeploySign();
                String organId = organList.get(position).getOrganId();
                Map<String,String> organMap = new HashMap<>();
                organMap.put("organId",organId);
                organMap.put("deploySign",deploySign);

                HttpRequestTask2 task = new HttpRequestTask2(DefaultRoleSettingActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onRequestComplete(Map<String, Object> result, Map<String, String> errMap) {
                        if(result != null){
                            String resultStr = (String) result.get("result");
                            String message = (String) result.get("message");
                            // Any server message is shown whatever the result, so failures still
                            // reach the user.
                            if(!JsonUtils.isEmpty(message)){
                                showToast(message);
                            }
                            // Only a "success" reply changes the stored list; on any other reply
                            // the saved default stays as it was.
                            if("success".equals(resultStr)){
                                saveDefaultOrgan(position);
                            }
                        }
                    }
                });

                task.execute(ApiUrls.updateDefaultLoginPlatformUrl, organMap);

            }
        });
    }

    /**
     * Rebuilds every row as a JSONObject, and only the row at position gets defaultOrganSwitch
     * YES. With three organs and position 1, the flags come out NO, YES, NO. If a put throws, the
     * exception is caught and printed, and that row is not stored at its index.
     */
    private void saveDefaultOrgan(int position) {
        HashMap<String, String> saveMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        int length = organList.size();
        for (int i = 0; i < length; i ++){
            LoginBusinessOrganDTOBean loginBusinessOrganDTOBean = organList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("organId",loginBusinessOrganDTOBean.getOrganId());
                jsonObject.put("organName",loginBusinessOrganDTOBean.getOrganName());
                jsonObject.put("deptName",loginBusinessOrganDTOBean.getDeptName());
                jsonObject.put("roleType",loginBusinessOrganDTOBean.getRoleType());
                jsonObject.put("userRealName",loginBusinessOrganDTOBean.getUserRealName());
                jsonObject.put("deploySign",loginBusinessOrganDTOBean.getDeploySign());
                jsonObject.put("isDriver",loginBusinessOrganDTOBean.getIsDriver());
                jsonObject.put("serviceUrl",loginBusinessOrganDTOBean.getServiceUrl());
                jsonObject.put("authId",loginBusinessOrganDTOBean.getAuthId());
                jsonObject.put("platformType",loginBusinessOrganDTOBean.getPlatformType());
                if(i == position){
                    jsonObject.put("defaultOrganSwitch","YES");
                }else {
                    jsonObject.put("defaultOrganSwitch","NO");
                }
                jsonArray.put(i,jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Uses the same key that loadOrgans reads, so the next time this screen opens it loads the
        // new default flag.
        saveMap.put("loginBusinessOrganDTOList", jsonArray.toString());

        CommonUtils.saveMap(this, saveMap, "user_info_car");
        // Closes the screen only after a successful update has been saved.
        finish();
    }

    private void setupAdapter() {
        DefaultOrganAdapter adapter = new DefaultOrganAdapter(organList, this);
        listview.setAdapter(adapter);
    }

    /**
     * 取SharedPreferences的数据
     */
    private void loadOrgans() {
        preferences = CommonUtils.getPreferences(this, "user_info_car");
        String loginBusinessOrganDTOList = preferences.getString("loginBusinessOrganDTOList", "");


        // An anonymous TypeToken subclass keeps the generic List<LoginBusinessOrganDTOBean> type,
        // so JsonUtils.fromJson can rebuild typed elements.
        TypeToken listType = new TypeToken<List<LoginBusinessOrganDTOBean>>(){};

        //防止重复赋值 先清空
        organList.clear();

        // A missing or empty entry leaves organList empty, so the list shows no rows and clicks
        // return early.
        if (!JsonUtils.isEmpty(loginBusinessOrganDTOList)) {
            // A raw cast; the elements are expected to be the bean type that the TypeToken asked
            // for.
            List organ = (List) JsonUtils.fromJson(loginBusinessOrganDTOList,listType);
            organList.addAll(organ);

        }
    }
    private void initTitle() {
        ActionBarTitleHelper mTitleBarHelper = new ActionBarTitleHelper();
        mTitleBarHelper.bindTitleBar(this, getString(R.string.update_my_default_role));
    }

}
