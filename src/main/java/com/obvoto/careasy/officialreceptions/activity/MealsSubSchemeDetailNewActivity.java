/*
 * Shows one meals sub-plan that the caller passes as a JSON string in the launching Intent, with
 * no network request. onCreate sets up the title bar, binds the views, then reads the extras.
 * Reading the extras parses the JSON into a PlanMeals2ResponseListBean and fills either the
 * single-meal card (mealsType "0") or the daily card with its list (mealsType "1"). The steps must
 * run in that order because reading the extras writes to titleView and to the bound views.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.adapter.MealsDailyPlanItemAdapter;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;
import com.obvoto.careasy.officialreceptions.util.ReceptionLabels;
import com.obvoto.careasy.officialreceptions.view.BasicInfoSpaceItemDecoration;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:用餐分方案单明细页面
 */
public class MealsSubSchemeDetailNewActivity extends BaseActivity {

  private CardView peicanCard;
  private ConstraintLayout carDetailLayout;
  private CardView dailyMealsCard;
  private TextView mealsTimeView;
  private TextView hotelView;
  private TextView dinnerNameView;
  private TextView leaderView;
  private TextView personNumView;
  private TextView workPersonNumView;
  private TextView remarkView;
  private TextView dailyHotelView;
  private TextView dailyRemarkView;

  private RecyclerView dailyRecyclerView;
  private CardView dailyListCard;
  private String planCarDetail;
  private String taskName;
  /**
   * Plan parsed from PLAN_CAR_DETAIL; currentPlan is set to this same object in both mealsType
   * branches.
   */
  private SubSchemeListBeansNew.PlanMeals2ResponseListBean planMeals;
  private SubSchemeListBeansNew.PlanMeals2ResponseListBean currentPlan;
  /**
   * Backing list handed to the adapter. loadPlanData clears and refills this same instance, so the
   * adapter sees new rows without being replaced.
   */
  List<SubSchemeListBeansNew.PlanMeals2ResponseListBean.DailyResponseListBean> dailyList = new ArrayList<>();
  private TextView titleView;
  MealsDailyPlanItemAdapter dailyPlanAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    statusBarColor = R.color.officialreceptions_color_004D9F;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.officialreceptions_meals_sub_plan_all_detail);
    initTitleBar();
    bindViews();
    readIntentExtras();
  }

  /**
   * 功能说明:设置标题
   */
  private void initTitleBar() {
    ActionBarTitleHelper mTitleHelper = new ActionBarTitleHelper();
    // Binds with an empty title; the real text is set later in readIntentExtras once TASK_NAME is
    // known, which is why titleView is kept as a field.
    mTitleHelper.bindTitleBar(this, "");
    titleView = mTitleHelper.getTitleView();
    titleView.setTextColor(getResources().getColor(R.color.white));
    mTitleHelper.setBackground(R.color.officialreceptions_color_004D9F);
    mTitleHelper.setBackIcon(this, R.drawable.officialreceptions_accessory);
  }

  private void readIntentExtras() {
    if (getIntent() != null) {
      planCarDetail = getIntent().getStringExtra("PLAN_CAR_DETAIL");
      taskName = getIntent().getStringExtra("TASK_NAME");
      // A missing TASK_NAME is concatenated as the text null in front of the detail suffix.
      titleView.setText(taskName + getString(R.string.officialreceptions_two_detail_title));
      loadPlanData();
    }
  }

  /**
   * 用餐分方案单明细页面
   * @param context
   * @param planId 方案单Id
   * @param planCarDetail 方案明细
   * @param taskName 名称
   */
  public static void start(Context context, String planId, String planCarDetail, String taskName) {
    Intent intent = new Intent(context, MealsSubSchemeDetailNewActivity.class);
    intent.putExtra("SUB_PLAN_ID", planId);
    intent.putExtra("PLAN_CAR_DETAIL", planCarDetail);
    intent.putExtra("TASK_NAME", taskName);
    context.startActivity(intent);
  }

  /**
   * 功能说明:绑定视图
   */
  private void bindViews() {
    peicanCard = (CardView)findViewById(R.id.meals_use_subscheme_peican);
    carDetailLayout = (ConstraintLayout)findViewById(R.id.car_detail_item_layout);
    dailyMealsCard = (CardView)findViewById(R.id.meals_use_subscheme_daily_meals);
    mealsTimeView = (TextView)findViewById(R.id.officialreceptions_textview85);
    hotelView = (TextView)findViewById(R.id.officialreceptions_textview89);
    dinnerNameView = (TextView)findViewById(R.id.officialreceptions_textview91);
    leaderView = (TextView)findViewById(R.id.officialreceptions_textview93);
    personNumView = (TextView)findViewById(R.id.officialreceptions_textview94);
    workPersonNumView = (TextView)findViewById(R.id.officialreceptions_textview95);
    remarkView = (TextView)findViewById(R.id.meals_plan_remark);

    dailyHotelView = (TextView)findViewById(R.id.officialreceptions_textview100);
    dailyRemarkView = (TextView)findViewById(R.id.daily_meals_remark_tv);
    dailyRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    // Looked up by the same id as dailyMealsCard, so both fields point to one view.
    dailyListCard = (CardView)findViewById(R.id.meals_use_subscheme_daily_meals);
  }

  /**
   * 功能说明:解析方案明细并展示
   */
  private void loadPlanData() {
    TypeToken<SubSchemeListBeansNew.PlanMeals2ResponseListBean> listOldToken = new TypeToken<SubSchemeListBeansNew.PlanMeals2ResponseListBean>(){};
    // Gson returns null for a null or empty string. The next check then returns early and leaves
    // the layout as inflated.
    planMeals = new Gson().fromJson(planCarDetail, listOldToken.getType());
    if (planMeals == null) {
      return;
    }
    // mealsType "0" is a single meal, so only the peican card is shown. Any value other than "0"
    // or "1" changes no view.
    if ("0".equals(planMeals.getMealsType())){
      peicanCard.setVisibility(View.VISIBLE);
      carDetailLayout.setVisibility(View.GONE);
      dailyMealsCard.setVisibility(View.GONE);
      currentPlan = planMeals;
      if (currentPlan != null) {
        String mealName = ReceptionLabels.mealTimeName(currentPlan.getMealsTimesType(), this);
        // The meal time text is the time followed by the label that ReceptionLabels.mealTimeName
        // gives for mealsTimesType.
        mealsTimeView.setText(StringDisplayUtil.nullToDash(currentPlan.getMealsTime() + mealName));
        hotelView.setText(StringDisplayUtil.nullToDash(currentPlan.getHotelName()));
        dinnerNameView.setText(StringDisplayUtil.nullToDash(currentPlan.getMealsDinnerName()));
        leaderView.setText(StringDisplayUtil.nullToDash(currentPlan.getAccompanyLeader()));
        // Each count is turned into text with + "" and then formatted into its resource string.
        personNumView.setText(StringDisplayUtil.nullToDash(String.format(getString(R.string.officialreceptions_meals_use_person_num), currentPlan.getMealsPersonNum() + "")));
        workPersonNumView.setText(StringDisplayUtil.nullToDash(String.format(getString(R.string.officialreceptions_meals_work_person_num), currentPlan.getAccompanyPersonNum() + "")));
        remarkView.setText(getResources().getString(R.string.officialreceptions_plan_remark)+ StringDisplayUtil.nullToDash(currentPlan.getRemark()) );
      }
    } else if ("1".equals(planMeals.getMealsType())) {
      currentPlan = planMeals;
      // For mealsType "1" a null daily list returns before any visibility change, so the cards
      // keep their inflated state.
      if (currentPlan == null || currentPlan.getDailyResponseList() == null) {
        return;
      }
      peicanCard.setVisibility(View.GONE);
      carDetailLayout.setVisibility(View.VISIBLE);
      dailyMealsCard.setVisibility(View.VISIBLE);
      dailyHotelView.setText(StringDisplayUtil.nullToDash(currentPlan.getHotelName()));
      dailyRemarkView.setText(getResources().getString(R.string.officialreceptions_plan_remark)+ StringDisplayUtil.nullToDash(currentPlan.getRemark()) );
      // Clearing first keeps rows from an earlier load from being shown twice.
      dailyList.clear();
      List<SubSchemeListBeansNew.PlanMeals2ResponseListBean.DailyResponseListBean> itemDailyMealsPlans = currentPlan.getDailyResponseList();
      if (itemDailyMealsPlans != null && itemDailyMealsPlans.size() > 0) {
        dailyList.addAll(itemDailyMealsPlans);
      }
      // An empty list hides only the RecyclerView; the daily card stays visible and still shows
      // hotel and remark.
      if (itemDailyMealsPlans.isEmpty()) {
        dailyRecyclerView.setVisibility(View.GONE);
      } else {
        dailyListCard.setVisibility(View.VISIBLE);
        dailyRecyclerView.setVisibility(View.VISIBLE);
        if(null == dailyPlanAdapter){//若是没有初始化则创建一个对象；否则，刷新适配器
          dailyPlanAdapter = new MealsDailyPlanItemAdapter(this,dailyList,0);
          // The layout manager and the 24 dp item decoration are attached only here, when the
          // adapter is first created, so repeated loads do not stack spacing.
          LinearLayoutManager manager = new LinearLayoutManager(this);
          manager.setOrientation(LinearLayoutManager.VERTICAL);
          dailyRecyclerView.setLayoutManager(manager);
          int SPACE_BETWEEN_ITEMS_IN_DP = DensityUtil.dip2px(this, 24F);
          dailyRecyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(SPACE_BETWEEN_ITEMS_IN_DP));
          dailyRecyclerView.setAdapter(dailyPlanAdapter);
        }else{
          // On the refresh path the mode is reset to 0, the value given at construction, before
          // redrawing from dailyList.
          dailyPlanAdapter.setMode(0);
          dailyPlanAdapter.notifyDataSetChanged();
        }
      }
    }
  }

}
