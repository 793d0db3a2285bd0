/*
 * Lets the user pick a default role. onCreate sets the title bar, requests the role list for the
 * stored auth id, and binds a list adapter over roleList, which the reply fills. Tapping a row
 * sends that role's id as the new default. A success message tells the user to log in again and
 * logs them out.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.OrganRoleBean;
import com.obvoto.careasy.organaffairs.utils.OrganAffairsSwitchAccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganAffairsDefaultRoleSettingActivity extends BaseActivity {

    /**
     * Backing list shared with roleAdapter; the load callback appends to it, and the click handler
     * reads it by position.
     */
    private List<OrganRoleBean> roleList = new ArrayList<>();
    private SharedPreferences prefs;
    ExtendedListView listView;
    private OrganRoleAdapter roleAdapter;
    private OrganAffairsSwitchAccountUtils switchAccountUtils;
    private String loginState, organId, authId;
    private List<OrganRoleBean> fetchedRoles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.organaffairs_default_role_setting);
        showUpdateTip();
        initListView();
        // roleAdapter wraps roleList itself, so roles the callback adds appear once it calls
        // notifyDataSetChanged.
        loadDefaultRoles();
        initAdapter();
        bindItemClick();
    }

    private void initListView() {
        listView = (ExtendedListView) findViewById(R.id.listview);
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no roles loaded, a tap does nothing.
                if (roleList == null || roleList.size() == 0)
                    return;
                String roleId = roleList.get(position).getId();
                Map<String, Object> params = new HashMap<>();
                // The chosen role's id is sent under the key "orgId", together with the stored
                // auth id.
                params.put("orgId", roleId);
                params.put("authId", authId);
                HttpRequestTask2 setRolesTask = new HttpRequestTask2(OrganAffairsDefaultRoleSettingActivity.this, null);
                setRolesTask.setRequestType(100);
                setRolesTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> result, Map<String, String> extraResult) {
                        if (result != null) {
                            String success = (String) result.get("success");
                            String msg = (String) result.get("message");
                            // Only "success" equal to "true" with a non-empty message counts: the
                            // toast appends a note asking to log in again, then switchAccountUtils
                            // logs out. A success with an empty message falls to the else branch,
                            // shows that empty message and keeps the session. A null result shows
                            // nothing.
                            if (!JsonUtils.isEmpty(msg) && "true".equals(success)) {
                                showToast(msg + "请重新登录生效");
                                switchAccountUtils.logout();
                            } else {
                                showToast(msg);
                            }
                        }
                    }
                });
                setRolesTask.execute(ApiUrls.setDefaultRoleUrl, params);
            }
        });
    }

    private void initAdapter() {
        roleAdapter = new OrganRoleAdapter(roleList, this);
        listView.setAdapter(roleAdapter);
    }

    private void loadDefaultRoles() {
        switchAccountUtils = new OrganAffairsSwitchAccountUtils(this);
        // Login state, organ id and auth id come from the "user_info_car" preferences; a missing
        // auth id is sent as an empty string.
        prefs = CommonUtils.getUserPrefs(this, "user_info_car");
        loginState = prefs.getString("islogin", "false");
        organId = prefs.getString("organid", "");
        authId = prefs.getString("auth_id", "");
        Map<String, Object> paramsCar = new HashMap<>();
        paramsCar.put("isNeedInterceptUrl", "YES");
        paramsCar.put("authId", authId);
        HttpRequestTask rolesTasks = new HttpRequestTask(OrganAffairsDefaultRoleSettingActivity.this, null);
        rolesTasks.setRequestType(100);
        rolesTasks.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                if (result != null) {
                    String msg = (String) result.get("message");
                    // Any non-empty message is shown, whether the request succeeded or not.
                    if (!JsonUtils.isEmpty(msg)) {
                        showToast(msg);
                    }
                    String data = (String) result.get("data");
                    TypeToken<List<OrganRoleBean>> collectionsType = new TypeToken<List<OrganRoleBean>>() {
                    };
                    // When parsing gives null, nothing is added; otherwise the roles are appended
                    // to roleList rather than replacing it. The adapter is refreshed either way.
                    fetchedRoles = JsonUtils.fromJson(data, collectionsType);
                    if (fetchedRoles != null) {
                        roleList.addAll(fetchedRoles);
                    }
                    roleAdapter.notifyDataSetChanged();
                }
            }
        });
        rolesTasks.execute(ApiUrls.loadRolesUrl, paramsCar);
    }

    /**
     * Sets the title bar text to the update_my_default_role string through ActionBarTitleHelper.
     */
    private void showUpdateTip() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.update_my_default_role));
    }
}
