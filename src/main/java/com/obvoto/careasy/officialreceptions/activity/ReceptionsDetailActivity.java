/*
 * Opens a plan's detail as three tabbed fragments: application and audit, basic information, and
 * subschemes. The two static starters pack different extras into the Intent. onCreate reads those
 * extras into fields, titles the page with the task name, possibly posts a read mark, and then
 * builds the fragments from the fields. The read mark is sent only for plans opened through
 * startDetailWithRead with haveRead 0, because startDetail never puts haveRead and the field then
 * reads -1.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.FormSubmitTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.fragment.OfficialReceptionsApplicationAndAuditFragment;
import com.obvoto.careasy.officialreceptions.fragment.OfficialReceptionsBasicInfoFragment;
import com.obvoto.careasy.officialreceptions.fragment.OfficialReceptionsSubschemeFragmentNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 计划详情页面
 */

public class ReceptionsDetailActivity extends BaseActivity {
    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] titles;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String planId;
    private String planNo;
    /**
     * These empty-string defaults only last if the Intent is null; otherwise getStringExtra
     * overwrites them, with null for any key the starter did not put.
     */
    private String form = "";
    private String taskName = "";
    private String status = "";
    private String submitContent = "";
    private String infoRemark = "";
    private boolean isShowSubmit = false;
    private boolean isSamePerson = false;
    private String instanceId = "";
    private String auditForm = "";
    private String currentStaffId = "";
    private String realName;
    /**
     * Defaults to -1 when the extra is missing; forwarded unchanged to the subscheme fragment, as
     * is mealsReminder.
     */
    private int markUpMark;
    private int mealsReminder = -1;
    /**
     * Reads -1 when the extra is absent, which skips the read mark.
     */
    private int haveRead;// 0 表示未读，进入时发送已阅标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.officialreceptions_receptions_detail_activity);

        // Must run first, because the title, the read mark and the fragment arguments all use the
        // fields it fills.
        readIntentExtras();

        setupTitle();

        loadForm();

        initViews();
    }


    private void readIntentExtras() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        planId = intent.getStringExtra("PLAN_ID");
        planNo = intent.getStringExtra("PLAN_NO");
        instanceId = intent.getStringExtra("INSTANCE_ID");
        form = intent.getStringExtra("FORM");
        // Only startDetailWithRead puts AUDIT_FORM; when opened via startDetail this is null.
        auditForm = intent.getStringExtra("AUDIT_FORM");
        status = intent.getStringExtra("status");
        taskName = intent.getStringExtra("TASK_NAME");
        submitContent = intent.getStringExtra("submitContent");
        infoRemark = intent.getStringExtra("infoRemark");
        isShowSubmit = intent.getBooleanExtra("isShowSubmit", false);
        // Only startDetail puts isSamePerson, the staff id and the real name; via
        // startDetailWithRead they are false, null and null.
        isSamePerson = intent.getBooleanExtra("isSamePerson",false);
        currentStaffId = intent.getStringExtra("current_staff_id");
        realName = intent.getStringExtra("real_name");
        markUpMark = intent.getIntExtra("mark_up_mark", -1);
        mealsReminder = intent.getIntExtra("meals_reminder", -1);
        haveRead = intent.getIntExtra("haveRead", -1);

    }

    /**
     * 设置标题
     */
    private void setupTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, taskName + getString(R.string.officialreceptions_two_detail_title));
    }

    private void initViews() {
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        titles = getResources().getStringArray(R.array.officialreceptions_detail_titles);
        // The first tab label is replaced with the same string that ends the page title; the other
        // labels come from the array and are matched to fragments by position.
        titles[0] = getString(R.string.officialreceptions_two_detail_title);

        // Fragment order here fixes tab order: application and audit first, basic info second,
        // subschemes third.
        fragments.add(OfficialReceptionsApplicationAndAuditFragment.newInstance(planId, planNo, instanceId, form, auditForm, status, submitContent,infoRemark,isShowSubmit));
        fragments.add(OfficialReceptionsBasicInfoFragment.newInstance(planId,form,status,isSamePerson,currentStaffId,realName));
        fragments.add(OfficialReceptionsSubschemeFragmentNew.newInstance(planId,form,taskName,status,isSamePerson,markUpMark,mealsReminder));
        // A limit equal to the fragment count (3) keeps every page alive while switching tabs, so
        // no fragment is rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setViewTouchMode(false);

        tabLayout.setViewPager(viewPager, titles, this, fragments);
        int currentItem = 0;
        // Opens on the first tab without a scroll animation.
        viewPager.setCurrentItem(currentItem, false);

    }

    /**
     * Starter that carries isSamePerson, the staff id and the real name; it sends no AUDIT_FORM or
     * haveRead, so no read mark is posted.
     */
    public static void startDetail(Context context, String planId, String planNo, String instanceId, String form , String status,String taskName, String submitContent,String infoRemark,boolean isShowSubmit
            ,boolean isSamePerson,String staff_id ,String real_name,int markUpMark, int meals_reminder) {
        Intent intent = new Intent(context, ReceptionsDetailActivity.class);
        intent.putExtra("PLAN_ID", planId);
        intent.putExtra("PLAN_NO", planNo);
        intent.putExtra("INSTANCE_ID", instanceId);
        intent.putExtra("FORM", form);
        intent.putExtra("status", status);
        intent.putExtra("TASK_NAME", taskName);
        intent.putExtra("submitContent", submitContent);
        intent.putExtra("infoRemark", infoRemark);
        intent.putExtra("isShowSubmit", isShowSubmit);
        intent.putExtra("isSamePerson", isSamePerson);
        intent.putExtra("current_staff_id", staff_id);
        intent.putExtra("real_name", real_name);
        intent.putExtra("mark_up_mark", markUpMark);
        intent.putExtra("meals_reminder", meals_reminder);
        context.startActivity(intent);
    }

    /**
     * Starter that carries the audit form and the read state; the three identity extras are left
     * out.
     */
    public static void startDetailWithRead(Context context, String planId, String planNo, String instanceId, String form, String auditForm , String status, String taskName, String submitContent,String infoRemark,int haveRead,int markUpMark,int meals_reminder) {
        Intent intent = new Intent(context, ReceptionsDetailActivity.class);
        intent.putExtra("PLAN_ID", planId);
        intent.putExtra("PLAN_NO", planNo);
        intent.putExtra("INSTANCE_ID", instanceId);
        intent.putExtra("FORM", form);
        intent.putExtra("AUDIT_FORM", auditForm);
        intent.putExtra("status", status);
        intent.putExtra("TASK_NAME", taskName);
        intent.putExtra("submitContent", submitContent);
        intent.putExtra("infoRemark", infoRemark);
        intent.putExtra("haveRead", haveRead);
        intent.putExtra("mark_up_mark", markUpMark);
        intent.putExtra("meals_reminder", meals_reminder);
        context.startActivity(intent);
    }

    /**
     * 已阅标记
     */
    private void loadForm() {
        // Only unread plans (0) post the mark; -1 from startDetail and any other value skip it.
        if (haveRead == 0){
            String cacheKey = planId;
            // When JsonUtils reports planId as cached, the request is skipped.
            if (JsonUtils.isCached(cacheKey)) {
                return;
            }

            final String url = ReceptionUrls.markReadUrl + planId;

            // Without a network, the mark is silently not sent.
            if (NetworkUtil2.isNetworkAvailable(this)) {
                FormSubmitTask formSubmitTask = new FormSubmitTask(this, null);
                // The plan id travels in the address alone; the form body is empty.
                Map<String, String> value = new HashMap<>();

                formSubmitTask.setTimeout(100);
                formSubmitTask.setCallback(new FormSubmitTask.FormCallback() {
                    @Override
                    public void putFormComplete(Map<String, Object> content, Map<String, String> params) {
                        try {
                            String success = content.get("success").toString();

                            // A result other than "true" shows the server message; success
                            // produces no visible change.
                            if (success != null && !"true".equals(success)) {
                                showToast(content.get("msg").toString());
                                return;
                            }
                        } catch (Exception e) {
                            // A missing key or any other error shows the generic system error
                            // toast.
                            e.printStackTrace();
                            showToast(getResources().getString(R.string.system_error));
                        }
                    }
                });

                formSubmitTask.execute(url, value);
            }
        }
    }
}
