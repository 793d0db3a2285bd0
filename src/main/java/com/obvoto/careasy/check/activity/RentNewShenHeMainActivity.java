/*
 * Shows an approval hub with three sections (dispatch, own use-car and reimbursement), each with a
 * waiting link and a done link. onCreate opens the "user_info_car" preferences, sets the title,
 * and initViews hides each section whose role flags are not "YES". Every onResume refetches the
 * pending counts from the home statistics endpoint and writes them into the three waiting views as
 * a label plus a bracketed number in bold blue. A tap on any link opens the matching list through
 * ActivityNavigator, passing 0 for a waiting link and 1 for a done link.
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

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.check.R;

import java.util.Map;

public class RentNewShenHeMainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The waiting views are kept as fields because refreshCounts rewrites their text after each
     * reply; the done views are only needed in initViews.
     */
    private TextView ownWaitView;
    private TextView reimbursementWaitView;
    private TextView dispatchWaitView;

    private LinearLayout ownShenheLayout;
    private LinearLayout reimbursementShenheLayout;
    private LinearLayout dispatchShenheLayout;

    private SharedPreferences userInfoPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_easy_rent_new_shenhe_main);
        // Must be assigned before initViews, which reads the role flags from this store.
        userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        setupTitleBar();
        initViews();
    }

    private void initViews() {

        dispatchShenheLayout = (LinearLayout) findViewById(R.id.ll_dispatch_shenhe);
        ownShenheLayout = (LinearLayout) findViewById(R.id.ll_own_shenhe);
        reimbursementShenheLayout = (LinearLayout) findViewById(R.id.ll_reimbursement_shenhe);
        dispatchWaitView = (TextView) findViewById(R.id.tv_dispatch_wait_shenhe);
        TextView dispatchHasShenheText = (TextView) findViewById(R.id.tv_dispatch_has_shenhe);
        ownWaitView = (TextView) findViewById(R.id.tv_own_wait_shenhe);
        TextView ownHasShenheText = (TextView) findViewById(R.id.tv_own_has_shenhe);
        reimbursementWaitView = (TextView) findViewById(R.id.tv_reimbursement_wait_shenhe);
        TextView reimbursementHasShenheText = (TextView) findViewById(R.id.tv_reimbursement_has_shenhe);

        //注册事件
        setClickListeners(dispatchHasShenheText, ownHasShenheText, reimbursementHasShenheText);

        // Each flag is stored as a string; a missing key yields "", which never equals "YES", so
        // that flag alone keeps its section hidden.
        String isReimbursement = userInfoPrefs.getString("isReimbursementCheck","");

        String isown = userInfoPrefs.getString("ischeck","");

        String isgly = userInfoPrefs.getString("ismajor","");
        String isSec = userInfoPrefs.getString("isAssistant","");

        String isdispatch = userInfoPrefs.getString("isDispatchOrderCheck","");

        // Since && binds tighter than ||, this reads as (dispatch flag is "YES") or (isAssistant
        // is "YES"); the assistant flag alone shows all three sections.
        if (!JsonUtils.isNullOrEmpty(isdispatch) && TextUtils.equals("YES", isdispatch) || TextUtils.equals("YES", isSec)){
            dispatchShenheLayout.setVisibility(View.VISIBLE);
        }else {
            dispatchShenheLayout.setVisibility(View.GONE);
        }

        if (!JsonUtils.isNullOrEmpty(isown) && TextUtils.equals("YES", isown) || TextUtils.equals("YES", isSec)){
            ownShenheLayout.setVisibility(View.VISIBLE);
        } else {
            ownShenheLayout.setVisibility(View.GONE);
        }

        // The reimbursement section has three ways in: its own flag, the ismajor flag or the
        // assistant flag.
        if (!JsonUtils.isNullOrEmpty(isReimbursement) && TextUtils.equals("YES", isReimbursement) || !JsonUtils.isNullOrEmpty(isgly) && TextUtils.equals("YES", isgly) || TextUtils.equals("YES", isSec)){
            reimbursementShenheLayout.setVisibility(View.VISIBLE);
        }else {
            reimbursementShenheLayout.setVisibility(View.GONE);
        }

    }

    private void setClickListeners(TextView dispatchHasShenheText, TextView ownHasShenheText, TextView reimbursementHasShenheText) {
        dispatchWaitView.setOnClickListener(this);
        dispatchHasShenheText.setOnClickListener(this);
        ownWaitView.setOnClickListener(this);
        ownHasShenheText.setOnClickListener(this);
        reimbursementWaitView.setOnClickListener(this);
        reimbursementHasShenheText.setOnClickListener(this);
    }
    private void setupTitleBar() {
        ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(RentNewShenHeMainActivity.this,getString(R.string.verify));
    }

    @Override
    protected void onResume() {
        // Counts are reloaded each time the hub returns to the foreground, so coming back from a
        // list shows current numbers.
        refreshCounts();
        super.onResume();
    }

    private void refreshCounts(){
        // The request carries no parameters, only the URL given to execute below, and the reply is
        // handled by the anonymous callback.
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> res, Map<String, String> head) {
                try {
                    // The reply carries JSON text under "model"; a non-String value throws
                    // ClassCastException, which is caught below and leaves all three texts as they
                    // were.
                    String model = (String) res.get("model");
                    Map<String, Object> endddata = JsonUtils.jsonToMap(model);
                    if (endddata != null) {
                        // The count defaults to "0" when the key is absent or its text is empty,
                        // so the bracket never shows a blank.
                        String waitshenhenum = "0";
                        if (null != endddata.get("waitCheckCount") && !TextUtils.isEmpty(endddata.get("waitCheckCount").toString())) {
                            waitshenhenum = endddata.get("waitCheckCount").toString();
                        }
                        if (JsonUtils.isNullOrEmpty(waitshenhenum))
                            waitshenhenum = "0";
                        String leftbracket = RentNewShenHeMainActivity.this.getString(R.string.waitingcheck);
                        // Example: with a label "Pending", bracket strings "(" and ")" and a count
                        // of 12, contain becomes "Pending(12)".
                        String contain = leftbracket + getResources().getString(R.string.leftbracket) + waitshenhenum + getResources().getString(R.string.rightbracket);
                        SpannableString ss = new SpannableString(contain);
                        // The span runs from one past the first left bracket to the first right
                        // bracket, so for "Pending(12)" it covers indices 8 to 10, just the
                        // digits; the +1 assumes the left bracket string is one character and the
                        // label contains neither bracket.
                        int startIndex = contain.indexOf(getString(R.string.leftbracket)) + 1;
                        int endIndex = contain.indexOf(getString(R.string.rightbracket));
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4897FF")), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ownWaitView.setText(ss);

                        // Same steps as above for "reimbursementCount", written to the
                        // reimbursement waiting view.
                        String waitshenhenum3 = "0";
                        if (null != endddata.get("reimbursementCount") && !JsonUtils.isNullOrEmpty(endddata.get("reimbursementCount").toString())) {
                            waitshenhenum3 = endddata.get("reimbursementCount").toString();
                        }
                        if (JsonUtils.isNullOrEmpty(waitshenhenum3))
                            waitshenhenum3 = "0";
                        String leftbracket3 = RentNewShenHeMainActivity.this.getString(R.string.wait_shenpi);
                        String contain3 = leftbracket3 + getResources().getString(R.string.leftbracket) + waitshenhenum3 + getResources().getString(R.string.rightbracket);
                        SpannableString ss3 = new SpannableString(contain3);
                        int startIndex3 = contain3.indexOf(getString(R.string.leftbracket)) + 1;
                        int endIndex3 = contain3.indexOf(getString(R.string.rightbracket));
                        ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#4897FF")), startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss3.setSpan(new StyleSpan(Typeface.BOLD), startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        reimbursementWaitView.setText(ss3);


                        // Same steps again for "dispatchCheckOrderCount", written to the dispatch
                        // waiting view with the same label as the reimbursement count.
                        String waitshenhenum2 = "0";
                        if (null != endddata.get("dispatchCheckOrderCount") && !JsonUtils.isNullOrEmpty(endddata.get("dispatchCheckOrderCount").toString())) {
                            waitshenhenum2 = endddata.get("dispatchCheckOrderCount").toString();
                        }
                        if (JsonUtils.isNullOrEmpty(waitshenhenum2))
                            waitshenhenum2 = "0";
                        String leftbracket2 = RentNewShenHeMainActivity.this.getString(R.string.wait_shenpi);
                        String contain2 = leftbracket2 + getResources().getString(R.string.leftbracket) + waitshenhenum2 + getResources().getString(R.string.rightbracket);
                        SpannableString ss2 = new SpannableString(contain2);
                        int startIndex2 = contain2.indexOf(getString(R.string.leftbracket)) + 1;
                        int endIndex2 = contain2.indexOf(getString(R.string.rightbracket));
                        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4897FF")), startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss2.setSpan(new StyleSpan(Typeface.BOLD), startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        dispatchWaitView.setText(ss2);

                    }
                } catch (Exception e) {
                    // Parse or format errors are only logged; no message is shown and the texts
                    // keep their previous values.
                    e.printStackTrace();
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.mobileHomeStatisticsUrl);
    }

    @Override
    public void onClick(View v) {
        // Ids not in this chain are ignored; each pair maps a waiting view to sequence 0 and a
        // done view to sequence 1.
        int i = v.getId();
        if (i == R.id.tv_own_wait_shenhe){
            openOwnList(0);
        }else if(i == R.id.tv_own_has_shenhe){
            openOwnList(1);
        }else if(i == R.id.tv_reimbursement_wait_shenhe){
            openReimbursementList(0);
        }else if(i == R.id.tv_reimbursement_has_shenhe){
            openReimbursementList(1);
        }else if(i == R.id.tv_dispatch_wait_shenhe){
            openDispatchList(0);
        }else if(i == R.id.tv_dispatch_has_shenhe){
            openDispatchList(1);
        }
    }

    /**
     * sequence is passed to the navigator unchanged: 0 from a waiting link, 1 from a done link.
     */
    private void openReimbursementList(int sequence){
        ActivityNavigator.getInstance().openReimbursementCheck(this,sequence);
    }

    private void openOwnList(int sequence){
        ActivityNavigator.getInstance().openRentUseCarVerify(this,sequence);
    }

    private void openDispatchList(int sequence){
        ActivityNavigator.getInstance().openRentDispatchCheck(this,sequence);
    }
}
