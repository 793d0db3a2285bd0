/*
 * Shows one meeting sub-plan passed as a JSON string in the launching Intent, with no network
 * request. onCreate sets up the action bar title, binds the views, then reads the extras. Reading
 * the extras sets the bar text from TASK_NAME and parses PLAN_CAR_DETAIL into a
 * PlanMeeting2ResponseListBean, which loadPlanData then displays. Both the bar title view and the
 * bound views must exist before the extras are read.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

/**
 * 描述:会议分方案单明细页面
 */
public class MeetingSubSchemeDetailNewActivity extends BaseActivity {
  private TextView startTimeView; // 开始时间
  private TextView meetNameView;
  private TextView personNumView; // 参会人数
  private TextView descriptionView; // 描述
  private TextView hotelView; // 接待宾馆

  private String planCarDetail;
  private SubSchemeListBeansNew.PlanMeeting2ResponseListBean meetingPlan;
  private String taskName;
  private SubSchemeListBeansNew.PlanMeeting2ResponseListBean currentPlan;
  /**
   * In-layout heading (tv_title), separate from titleBarView in the action bar.
   */
  private TextView titleView;
  private TextView remarkView;
  private TextView titleBarView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    statusBarColor = R.color.officialreceptions_color_004D9F;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.officialreceptions_meeting_sub_plan_all_detail);
    initTitleBar();
    bindViews();
    readIntentExtras();
  }

  /**
   * 功能说明:设置标题
   */
  private void initTitleBar() {
    ActionBarTitleHelper mTitleHelper = new ActionBarTitleHelper();
    // Binds with an empty title; readIntentExtras sets the text once TASK_NAME is read.
    mTitleHelper.bindTitleBar(this, "");
    titleBarView = mTitleHelper.getTitleView();
    titleBarView.setTextColor(getResources().getColor(R.color.white));
    mTitleHelper.setBackground(R.color.officialreceptions_color_004D9F);
    mTitleHelper.setBackIcon(this, R.drawable.officialreceptions_accessory);
  }

  private void readIntentExtras() {
    if (getIntent() != null) {
      planCarDetail = getIntent().getStringExtra("PLAN_CAR_DETAIL");
      taskName = getIntent().getStringExtra("TASK_NAME");
      // A missing TASK_NAME is concatenated as the text null.
      titleBarView.setText(taskName + getString(R.string.officialreceptions_two_detail_title));
      loadPlanData();
    }
  }

  /**
   * 会议分方案单明细页面
   * @param context
   * @param planId 方案单Id
   * @param planCarDetail 方案明细
   * @param taskName 名称
   */
  public static void start(Context context, String planId, String planCarDetail, String taskName) {
    Intent intent = new Intent(context, MeetingSubSchemeDetailNewActivity.class);
    intent.putExtra("SUB_PLAN_ID", planId);
    intent.putExtra("PLAN_CAR_DETAIL", planCarDetail);
    intent.putExtra("TASK_NAME", taskName);
    context.startActivity(intent);
  }

  /**
   * 功能说明:绑定视图
   */
  private void bindViews() {
    hotelView = (TextView)findViewById(R.id.officialreceptions_textview3);
    startTimeView = (TextView)findViewById(R.id.officialreceptions_textview105);
    meetNameView = (TextView)findViewById(R.id.officialreceptions_textview85);
    personNumView = (TextView)findViewById(R.id.officialreceptions_textview87);
    descriptionView = (TextView)findViewById(R.id.officialreceptions_textview83);
    titleView = (TextView)findViewById(R.id.tv_title);
    remarkView = (TextView)findViewById(R.id.meeting_plan_remark);
  }

  /**
   * 功能说明:解析方案明细并展示
   */
  private void loadPlanData() {
    TypeToken<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> listOldToken = new TypeToken<SubSchemeListBeansNew.PlanMeeting2ResponseListBean>(){};
    // currentPlan is dereferenced below with no null check, so PLAN_CAR_DETAIL must hold a JSON
    // object.
    meetingPlan = new Gson().fromJson(planCarDetail, listOldToken.getType());
    currentPlan = meetingPlan;
    titleView.setText(getString(R.string.officialreceptions_meetig_plan_title));
    remarkView.setText(getResources().getString(R.string.officialreceptions_plan_remark)+ StringDisplayUtil.nullToDash(currentPlan.getRemark()) );
    hotelView.setText(StringDisplayUtil.nullToDash(currentPlan.getHotelName()));
    startTimeView.setText(StringDisplayUtil.nullToDash(currentPlan.getStartTime()));
    meetNameView.setText(StringDisplayUtil.nullToDash(currentPlan.getMeetName()));
    // personNum is turned into text with + "" before being formatted into the resource string.
    personNumView.setText(StringDisplayUtil.nullToDash(String.format(getString(R.string.officialreceptions_attend_meeting_person_num), currentPlan.getPersonNum() + "")));
    // The description line is shown only when JsonUtils.isEmpty reports text; otherwise it is
    // hidden instead of showing a dash.
    if (!JsonUtils.isEmpty(currentPlan.getDescription())) {
      descriptionView.setVisibility(View.VISIBLE);
      descriptionView.setText(getString(R.string.officialreceptions_meeting_plan_desc) + StringDisplayUtil.nullToDash(currentPlan.getDescription()+""));
    } else {
      descriptionView.setVisibility(View.GONE);
    }
  }

}
