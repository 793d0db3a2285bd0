/*
 * Entry screen for two review areas, each with a waiting entry and a done entry. Which areas show
 * depends on flags cached in the "user_info_car" preferences. Every onResume runs loadCounts(),
 * which fetches ApiUrls.homeStatisticsUrl and writes the two waiting counts into their labels,
 * with the number drawn bold and colored. Clicks go through onClick(), which passes 0 for waiting
 * or 1 for done. Own-review entries go through OuterOrganAuthRedirectBridge with the user id;
 * reimbursement entries go through ActivityNavigator.
 */
package com.obvoto.careasy.check.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.bridge.OuterOrganAuthRedirectBridge;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.check.R;

import java.util.HashMap;
import java.util.Map;

public class GWShenHeMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView ownWaitText;
    private TextView reimbursementWaitText;
    private LinearLayout reimbursementLayout;
    private LinearLayout ownLayout;
    /**
     * Loaded once in onCreate() and read by initViews() for the visibility flags.
     */
    private SharedPreferences userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_easy_gw_new_shenhe_main);
        // This must run before initViews(), which reads the flags from userPrefs.
        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        showVerifyDialog();
        initViews();
    }

    private void initViews() {

        ownLayout = (LinearLayout) findViewById(R.id.ll_own_shenhe);
        reimbursementLayout = (LinearLayout) findViewById(R.id.ll_reimbursement_shenhe);
        ownWaitText = (TextView) findViewById(R.id.tv_own_wait_shenhe);
        // The done labels stay local because only their clicks matter; their text is never changed
        // after layout.
        TextView ownHasText = (TextView) findViewById(R.id.tv_own_has_shenhe);
        reimbursementWaitText = (TextView) findViewById(R.id.tv_reimbursement_wait_shenhe);
        TextView reimbursementHasText = (TextView) findViewById(R.id.tv_reimbursement_has_shenhe);
        ownWaitText.setOnClickListener(GWShenHeMainActivity.this);
        ownHasText.setOnClickListener(GWShenHeMainActivity.this);
        reimbursementWaitText.setOnClickListener(GWShenHeMainActivity.this);
        reimbursementHasText.setOnClickListener(GWShenHeMainActivity.this);
        String reimbursementCheck = userPrefs.getString("isReimbursementCheck", "");
        String ownCheck = userPrefs.getString("ischeck", "");
        String majorFlag = userPrefs.getString("ismajor", "");
        // The own-review area shows only when "ischeck" is exactly "YES"; a missing value or any
        // other value hides it.
        if (!JsonUtils.isNullOrEmpty(ownCheck) && TextUtils.equals("YES", ownCheck)) {
            ownLayout.setVisibility(View.VISIBLE);
        } else {
            ownLayout.setVisibility(View.GONE);
        }
        // The reimbursement area shows when either "isReimbursementCheck" or "ismajor" is "YES".
        // For example, with "NO" and "YES" the outer test fails, the inner test sees "ismajor" as
        // "YES", and the area becomes visible.
        if (JsonUtils.isNullOrEmpty(reimbursementCheck) || !TextUtils.equals("YES", reimbursementCheck)) {
            if (JsonUtils.isNullOrEmpty(majorFlag) || !TextUtils.equals("YES", majorFlag)) {
                reimbursementLayout.setVisibility(View.GONE);
            } else {
                reimbursementLayout.setVisibility(View.VISIBLE);
            }
        } else {
            reimbursementLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏
     */
    private void showVerifyDialog() {
       new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.verify));
    }


    @Override
    protected void onResume() {
        // A new request starts on every resume, so the counts refresh when the user returns from a
        // list screen.
        loadCounts();
        super.onResume();
    }

    private void loadCounts() {
        HttpRequestTask2 task2 = new HttpRequestTask2(GWShenHeMainActivity.this, null);
        task2.setMode(2);
        //设置所适配的接口,供回调使用
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // Only "model" is read; "result" and "message" are not checked, so the labels
                    // update whenever the model parses to a map.
                    Map<String, Object> modelMap = JsonUtils.jsonToMap((String) result.get("model"));
                    if (null != modelMap) {
                        //待审核的用车申请数量

                        String waitCount = "0";
                        // toString() takes whatever type the parsed map holds for the count, and a
                        // missing or empty value falls back to "0".
                        if(modelMap.get("waitCheckCount") != null){
                            waitCount = modelMap.get("waitCheckCount").toString();
                            if (TextUtils.isEmpty(waitCount)) {
                                waitCount = "0";
                            }
                        }

                        // From here on, waitCount is never null or empty.
                        if (JsonUtils.isNullOrEmpty(waitCount)) {
                            waitCount = "0";
                        }
                        String text = getString(R.string.waitingcheck) + getResources().getString(R.string.leftbracket) + waitCount + getResources().getString(R.string.rightbracket);
                        SpannableString spString = new SpannableString(text);
                        // indexOf finds the first left and right bracket, and the span runs from
                        // just after the left bracket up to the right bracket. For example, with a
                        // 4-character label and count "12", index is 4, endIndex is 7, and the
                        // span [5, 7) covers exactly "12".
                        int index = text.indexOf(getString(R.string.leftbracket));
                        int endIndex = text.indexOf(getString(R.string.rightbracket));
                        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#4897FF")), index + 1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spString.setSpan(new StyleSpan(Typeface.BOLD), index + 1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ownWaitText.setText(spString);

                        //待审核的报销申请数量

                        String reimbursementCount = "0";
                        // The reimbursement count uses the same defaulting as the waiting count:
                        // missing or empty becomes "0".
                        if(modelMap.get("reimbursementCount") != null){
                            reimbursementCount = modelMap.get("reimbursementCount").toString();
                            if (JsonUtils.isNullOrEmpty(reimbursementCount)) {
                                reimbursementCount = "0";
                            }
                        }

                        if (JsonUtils.isNullOrEmpty(reimbursementCount)) {
                            reimbursementCount = "0";
                        }

                        // The same label-plus-bracketed-count text and span are built for the
                        // reimbursement label, reusing text, spString and the indices.
                        text = getString(R.string.wait_shenpi) + getResources().getString(R.string.leftbracket) + reimbursementCount + getResources().getString(R.string.rightbracket);
                        spString = new SpannableString(text);
                        index = text.indexOf(getString(R.string.leftbracket));
                        endIndex = text.indexOf(getString(R.string.rightbracket));
                        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#4897FF")), index + 1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spString.setSpan(new StyleSpan(Typeface.BOLD), index + 1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        reimbursementWaitText.setText(spString);
                    }
                } catch (Exception e) {
                    // After a failure the labels keep their previous text; nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }
        });
        task2.execute(ApiUrls.homeStatisticsUrl);
    }

    @Override
    public void onClick(View view) {
        // All four label listeners set in initViews() point here, and a click on any other id does
        // nothing.
        int id = view.getId();

        if(id == R.id.tv_own_wait_shenhe) {
            // Type 0 opens the waiting list and type 1 opens the done list, for both areas.
            openOwnList(0);
        } else if(id == R.id.tv_own_has_shenhe) {
            openOwnList(1);
        } else if(id == R.id.tv_reimbursement_wait_shenhe) {
            openReimbursementList(0);
        } else if(id == R.id.tv_reimbursement_has_shenhe) {
            openReimbursementList(1);
        }

    }

    private void openReimbursementList(int type) {
        ActivityNavigator.getInstance().openReimbursementCheck(this, type);
    }

    private void openOwnList(int type) {
        OuterOrganAuthRedirectBridge outerOrganAuthRedirectBridge = new OuterOrganAuthRedirectBridge(this, type);
        // This local shadows the userPrefs field but reads the same "user_info_car" preferences.
        SharedPreferences userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");

        //请求参数
        Map<String, Object> map = new HashMap<>();
        // The user id comes from "applyUserId", and is an empty string when that key is absent.
        map.put("userId", userPrefs.getString("applyUserId", ""));

        // The bridge receives the auth URL and this map, along with the type given to its
        // constructor.
        outerOrganAuthRedirectBridge.startWithParams(this, true, ApiUrls.outOrganCheckAuthUrl, map);
    }
}
