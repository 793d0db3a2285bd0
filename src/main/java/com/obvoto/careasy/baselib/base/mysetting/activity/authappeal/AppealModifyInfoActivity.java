/*
 * Lets the user appeal an authentication in one of two ways: by marking which listed items were
 * wrong, or by asking for the information to be deleted. onCreate reads appealType, which defaults
 * to 10, then builds the views, binds the listeners and finally requests the candidate items for
 * the stored auth_id. onAppealListLoaded keeps only the entries that match appealType and
 * refreshes the adapter, which was built on beanList. On commit, the checked radio button decides
 * between an INFO_ERROR request carrying JSON of the checked items and an INFO_DELETE request.
 * After submission, onAppealSubmitted opens AppealWakeActivity and finishes.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity.authappeal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.adapter.AppealModifyRecycleAdapter;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.base.mysetting.bean.AppealModifyBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申诉-更改信息
 */
public class AppealModifyInfoActivity extends BaseActivity implements View.OnClickListener, AuthRequester.AppealListCallback {
    private RadioGroup infoRadioGroup;
    private RadioButton selfModifyRadio;
    private RadioButton modifyInfoRadio;
    private TextView commitView;
    private RecyclerView recyclerView;
    private int appealType;
    private AppealModifyRecycleAdapter adapter;
    /**
     * The adapter is built from this same list object, so the code clears and refills it in place
     * rather than replacing it; the isCheck flags on its beans are read at commit time.
     */
    private List<AppealModifyBean> beanList = new ArrayList<>();
    private AuthRequester appealPresenter;


    public static void start(Context mContext, int appealType) {
        Intent mIntent = new Intent(mContext, AppealModifyInfoActivity.class);
        mIntent.putExtra("appealType", appealType);
        mContext.startActivity(mIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_setting_appeal_modifyinfo_activity);
        appealPresenter = new AuthRequester(this);
        initTitleBar();
        readAppealType();
        initViews();
        bindListeners();
        // Runs last because its callback uses the adapter and recyclerView that initViews creates.
        loadAuthInfo();
    }

    private void loadAuthInfo() {
        // The list is shown only for types 10 and 11; for any other type its visibility stays as
        // the layout sets it.
        updateRecyclerVisibility();
        SharedPreferences sp = CommonUtils.getSharedPrefs(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("authId", authId);
        mParams.put("isNeedInterceptUrl", "YES");
        appealPresenter.loadAppealList(mParams, this);
    }


    private void updateRecyclerVisibility() {
        if (appealType == 10) {
            recyclerView.setVisibility(View.VISIBLE);
        } else if (appealType == 11) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void bindListeners() {
        infoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching back to info-modify shows the list again through the same type check;
                // self-modify hides it, but beanList and its checked flags are kept.
                if (checkedId == R.id.mInfoModifyRtn) {
                    updateRecyclerVisibility();
                } else if (checkedId == R.id.mSelfModifyRtn) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        commitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mCommitTv) {
            // If neither radio button is checked, the click does nothing.
            if (modifyInfoRadio.isChecked()) {
                handleCommit(appealType, true);
            } else if (selfModifyRadio.isChecked()) {
                handleCommit(appealType, false);
            }
        }
    }


    /**
     * 处理提交
     */
    private void handleCommit(int appealType, boolean modifyInfo) {
        // On the modify path, a type other than 10 or 11 sends nothing; the delete path runs for
        // any type.
        if (modifyInfo) {
            if (appealType == 10) {
                // At least one item must be checked, otherwise a toast is shown and nothing is
                // sent.
                if (!hasCheckedItem()) {
                    showToast(getResources().getString(R.string.setting_appeal_select_wake));
                    return;
                }
                submitIdCardInfoError();
            } else if (appealType == 11) {
                if (!hasCheckedItem()) {
                    showToast(getResources().getString(R.string.setting_appeal_select_wake));
                    return;
                }
                submitDriverInfoError();
            }
        } else {
            submitInfoDelete();
        }
    }

    /**
     * 判断是否有选中的项
     */
    private boolean hasCheckedItem() {
        // Stops at the first checked bean; an empty list returns false.
        boolean flag = false;
        for (AppealModifyBean bean : beanList) {
            if (bean.isCheck()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 构造json
     */
    private String buildModifyJson() {
        List<AppealModifyBean> lst = new ArrayList<>();
        JSONArray array = new JSONArray();
        try {
            // Example: type 10 with two checked beans whose values are A and B gives
            // [{"modifyIdCard":A},{"modifyIdCard":B}], and type 11 uses the key modifyDriverCard
            // instead. If a put throws, the loop stops and the array built so far is returned.
            for (AppealModifyBean bean : beanList) {
                if (bean.isCheck()) {
                    lst.add(bean);
                    JSONObject obj = new JSONObject();
                    if (appealType == 10) {
                        obj.put("modifyIdCard", bean.getValue());
                    }
                    if (appealType == 11) {
                        obj.put("modifyDriverCard", bean.getValue());
                    }
                    array.put(obj);
                }
            }
        } catch (Exception e) {

        }
        // Returns "[]" when nothing is checked, though handleCommit checks for that case before
        // calling here.
        return array.toString();
    }


    /**
     * 提交驾照出错申诉
     */
    private void submitDriverInfoError() {
        SharedPreferences sp = CommonUtils.getSharedPrefs(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("authId", authId);
        mParams.put("cardType", "DRIVER_LIC");
        mParams.put("type", "INFO_ERROR");
        // The JSON goes under modifyDriverCardJson here, while the ID-card request uses
        // modifyIdCardJson.
        mParams.put("modifyDriverCardJson", buildModifyJson());
        appealPresenter.submitAppeal(mParams, this);
    }


    /**
     * 提交身份证出错申诉
     */
    private void submitIdCardInfoError() {
        SharedPreferences sp = CommonUtils.getSharedPrefs(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("authId", authId);
        mParams.put("cardType", "ID_CARD");
        mParams.put("type", "INFO_ERROR");
        mParams.put("modifyIdCardJson", buildModifyJson());
        appealPresenter.submitAppeal(mParams, this);
    }


    /**
     * 提交删除信息
     */
    private void submitInfoDelete() {
        SharedPreferences sp = CommonUtils.getSharedPrefs(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("authId", authId);
        // Any type other than 11, including 10, is sent as ID_CARD.
        mParams.put("cardType", appealType == 11 ? "DRIVER_LIC" : "ID_CARD");
        mParams.put("type", "INFO_DELETE");
        appealPresenter.submitAppeal(mParams, this);
    }

    /**
     * 跳转至唤醒页面
     */
    private void goToWakePage() {
        // Skips the navigation if this activity is already finishing, for example when a second
        // callback arrives.
        if (!isFinishing()) {
            AppealWakeActivity.start(this);
            finish();
        }
    }


    private void readAppealType() {
        if (getIntent() != null) {
            appealType = getIntent().getIntExtra("appealType", 10);
        }
    }


    private void initViews() {
        infoRadioGroup = findViewById(R.id.mInfoRG);
        selfModifyRadio = findViewById(R.id.mSelfModifyRtn);
        modifyInfoRadio = findViewById(R.id.mInfoModifyRtn);
        commitView = findViewById(R.id.mCommitTv);
        recyclerView = findViewById(R.id.mRv);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new AppealModifyRecycleAdapter(beanList);
        recyclerView.setAdapter(adapter);
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(AppealModifyInfoActivity.this, getString(R.string.setting_authappeal));
    }


    @Override
    public void onFailure(int type, String error) {
        if (!JsonUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    @Override
    public void onAppealSubmitted() {
        goToWakePage();
    }

    /**
     * A null list is ignored and the previous items stay. Type 11 keeps the entries with
     * fkDicTypeId 5 and type 10 keeps those with 4; for example, ids [4,5,5] under type 11 give
     * two rows, and any other type leaves beanList unchanged.
     */
    @Override
    public void onAppealListLoaded(List<AppealModifyBean> lst) {
        if (lst == null) {
            return;
        }
        if (appealType == 11) {
            beanList.clear();
            for (AppealModifyBean bean : lst) {
                if (bean.getFkDicTypeId() == 5) {
                    beanList.add(bean);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (appealType == 10) {
            beanList.clear();
            for (AppealModifyBean bean : lst) {
                if (bean.getFkDicTypeId() == 4) {
                    beanList.add(bean);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
