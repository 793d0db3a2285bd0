/*
 * Shows a performance screen with a toolbar, four month tabs over a four-page pager, a star score
 * with tags, and task and mileage rankings for each month. onCreate builds the toolbar, the tabs
 * and the four pager pages, wires the rules button, and then sends one network request. Its
 * callback fills in either an empty state or the score, the tags and every page. Tab widths are
 * measured after layout and stored in fields. The page listener reads them to stretch and slide a
 * cursor under the tabs during swipes, and it shares currentPage with onPageSelected.
 */
package com.obvoto.careasy.performance.servicecenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.StarShowView;
import com.obvoto.careasy.baselib.view.UnspecifiedViewPager;
import com.obvoto.careasy.performance.R;
import com.obvoto.careasy.performance.gw.activity.PerformanceRuleDetailActivity;
import com.obvoto.careasy.performance.gw.adapter.PerformanceMonthViewPagerAdapter;
import com.obvoto.careasy.performance.gw.bean.MonthPerformanceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的绩效
 */
public class PerformanceMainActivity extends BaseAppCompatActivity {
    /**
     * viewpager
     **/
    private UnspecifiedViewPager viewPager;
    /**
     * cursor
     **/
    private View cursor;
    /**
     * 当前选中
     **/
    private TextView selectedTab;
    /**
     * 4个月Tab
     **/
    private TextView tabMonth1, tabMonth2, tabMonth3, tabMonth4;

    /**
     * 当前是第几个viewpager
     **/
    private int currentPage = 0;
    /**
     * 当前tab宽度
     **/
    private int tab1Width, tab2Width, tab3Width, tab4Width;
    /**
     * 滑动的偏移
     **/
    private float slideOffset = 0f;
    /**
     * viewpager资源
     */
    private List<View> pageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_car_easy_performance_performance_main);
        initToolbar();
        // This must run before loadAchievement, because it fills pageViews, and bindRankingViews
        // walks that list when the response arrives.
        initMonthTabs();
        initRulesButton();
        loadAchievement();
    }

    private void loadAchievement() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(PerformanceMainActivity.this, null);
        httpRequestTask.setRequestType(0);
        // onComplete reads the result, model and message keys from the response map. Any exception
        // thrown inside is caught and only printed, which leaves the views as inflated. Examples
        // are toString on an absent key or a score that is not a number.
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> errorMap) {
                try {
                    String receivingFinish_result = result.get("result").toString();
                    // Only the exact text success takes the data path. Any other result shows the
                    // server's message instead.
                    if ("success".equals(receivingFinish_result)) {
                        String model = result.get("model").toString();
                        Map<String, Object> model_map = JsonUtils.jsonToMap(model);
                        // The model value is itself a JSON string. Its evaluate object holds
                        // taskNum, score and mostTagList, and rankList holds one ranking entry per
                        // month.
                        Map<String, Object> evaluate = JsonUtils.jsonToMap(model_map.get("evaluate").toString());
                        String taskNum = evaluate.get("taskNum").toString();
                        // The no-task state applies when taskNum is empty, the literal text null,
                        // or exactly 0. A value such as 00 does not match and counts as having
                        // tasks.
                        if (TextUtils.isEmpty(taskNum) || "null".equals(taskNum) || "0".equals(taskNum)) {
                            findViewById(R.id.no_task).setVisibility(View.VISIBLE);
                            findViewById(R.id.task).setVisibility(View.GONE);
                            findViewById(R.id.coordinatorLayout).setBackgroundResource(R.color.bg_ling);
                        } else {
                            findViewById(R.id.no_task).setVisibility(View.GONE);
                            findViewById(R.id.task).setVisibility(View.VISIBLE);
                            String rankList = model_map.get("rankList").toString();
                            // The anonymous TypeToken subclass keeps the generic
                            // List<MonthPerformanceBean> type so the JSON parser can build the
                            // typed list.
                            List<MonthPerformanceBean> monthPerformanceBeans = JsonUtils.fromJson(rankList, new TypeToken<List<MonthPerformanceBean>>() {
                            });
                            //绑定数据
                            bindRankingViews(monthPerformanceBeans);
                            String score = evaluate.get("score").toString();

                            // If the score is missing, rating and tags are skipped. The else
                            // branch shows the fixed text 4.5 with four stars, hides the tag group
                            // and shows the no-evaluation view.
                            if (!TextUtils.isEmpty(score) && !"null".equals(score)) {
                                float i = Float.valueOf(score);
                                int anInt;
                                // Rounds half up to a whole star count with a floor of one: 4.5
                                // gives 5, 3.6 gives 4, 2.49 gives 2 and 0.7 gives 1. The score
                                // text shown keeps the raw string, not the rounded value.
                                if (i >= 4.5) {
                                    anInt = 5;
                                } else if (i >= 3.5) {
                                    anInt = 4;
                                } else if (i >= 2.5) {
                                    anInt = 3;
                                } else if (i >= 1.5) {
                                    anInt = 2;
                                } else {
                                    anInt = 1;
                                }
                                showScore(score, anInt);
                                // mostTagList arrives as a JSON array string, which showTags
                                // parses.
                                String tag = evaluate.get("mostTagList").toString();
                                showTags(tag);
                            } else {
                                showScore("4.5", 4);
                                findViewById(R.id.label_view_group).setVisibility(View.GONE);
                                findViewById(R.id.no_evaluate).setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // The server message is shown as is for any non-success result.
                        String errmsg = result.get("message").toString();
                        CommonUtils.showMessage(PerformanceMainActivity.this, errmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This only starts the request. The screen is filled later from the callback.
        httpRequestTask.execute(ApiUrls.mobileMyAchievementUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param monthPerformanceBeans
     */
    private void bindRankingViews(List<MonthPerformanceBean> monthPerformanceBeans) {

        // Page i is bound to bean i, so the list needs at least as many entries as pageViews has
        // pages, which is four. If it is shorter, get(i) throws, the caller's catch absorbs it,
        // and later pages keep their inflated text.
        int pageNum = pageViews.size();
        for (int i = 0; i < pageNum; i++) {
            TextView assignment_times = (TextView) pageViews.get(i).findViewById(R.id.assignment_times);
            TextView assignment_ranking = (TextView) pageViews.get(i).findViewById(R.id.assignment_ranking);
            AlwaysMarqueeTextView assignment_note = (AlwaysMarqueeTextView) pageViews.get(i).findViewById(R.id.assignment_note);
            TextView mileage = (TextView) pageViews.get(i).findViewById(R.id.mileage);
            TextView mileage_ranking = (TextView) pageViews.get(i).findViewById(R.id.mileage_ranking);
            AlwaysMarqueeTextView mileage_note = (AlwaysMarqueeTextView) pageViews.get(i).findViewById(R.id.mileage_note);
            LinearLayout mileage_ranking_linear = (LinearLayout) pageViews.get(i).findViewById(R.id.ll_mileage_ranking);
            LinearLayout assignment_ranking_linear = (LinearLayout) pageViews.get(i).findViewById(R.id.ll_assignment_ranking);

            // Both ranking rows are hidden only when CarEasyApplication.appName equals YES.
            // INVISIBLE keeps their space, so the rest of the page layout does not move.
            if (JsonUtils.isEmpty(CarEasyApplication.appName) || !TextUtils.equals("YES", CarEasyApplication.appName)) {
                //默认不隐藏
                mileage_ranking_linear.setVisibility(View.VISIBLE);
                assignment_ranking_linear.setVisibility(View.VISIBLE);
            } else {
                mileage_ranking_linear.setVisibility(View.INVISIBLE);
                assignment_ranking_linear.setVisibility(View.INVISIBLE);
            }

            // Every text field here follows the same rule: an empty value or the literal text null
            // shows the placeholder string, and anything else is shown as given.
            String taskNum = monthPerformanceBeans.get(i).getTaskNum();
            if (TextUtils.isEmpty(taskNum) || "null".equals(taskNum)) {
                assignment_times.setText(getString(R.string.car_easy_performance_null));
            } else {
                assignment_times.setText(monthPerformanceBeans.get(i).getTaskNum());
            }

            String taskRankNo = monthPerformanceBeans.get(i).getTaskRankNo();
            if (TextUtils.isEmpty(taskRankNo) || "null".equals(taskRankNo)) {
                assignment_ranking.setText(getString(R.string.car_easy_performance_null));
            } else {
                // The rank is shown with the snno string as a prefix.
                assignment_ranking.setText(getString(R.string.snno) + taskRankNo);
            }
            // YES selects the best note and NO the ok note. Any other value, null included, shows
            // the placeholder.
            if ("YES".equals(monthPerformanceBeans.get(i).getTaskIsGtHalf())) {
                assignment_note.setText(getString(R.string.car_easy_performance_best));
            } else if ("NO".equals(monthPerformanceBeans.get(i).getTaskIsGtHalf())) {
                assignment_note.setText(getString(R.string.car_easy_performance_ok));
            } else {
                assignment_note.setText(getString(R.string.car_easy_performance_null));
            }

            String totalMile = monthPerformanceBeans.get(i).getTotalMile();
            if (TextUtils.isEmpty(totalMile) || "null".equals(totalMile)) {
                mileage.setText(getString(R.string.car_easy_performance_null));
            } else {
                mileage.setText(monthPerformanceBeans.get(i).getTotalMile());
            }

            String mileRankNo = monthPerformanceBeans.get(i).getMileRankNo();
            if (TextUtils.isEmpty(mileRankNo) || "null".equals(mileRankNo)) {
                mileage_ranking.setText(getString(R.string.car_easy_performance_null));
            } else {
                mileage_ranking.setText(getString(R.string.snno) + mileRankNo);
            }
            // This note uses the same YES, NO or placeholder rule as the task note, but applied to
            // mileage.
            if ("YES".equals(monthPerformanceBeans.get(i).getMileIsGtHalf())) {
                mileage_note.setText(getString(R.string.car_easy_performance_best));
            } else if ("NO".equals(monthPerformanceBeans.get(i).getMileIsGtHalf())) {
                mileage_note.setText(getString(R.string.car_easy_performance_ok));
            } else {
                mileage_note.setText(getString(R.string.car_easy_performance_null));
            }
        }
    }
    /*
     * ===================================================
     * UI
     * ===================================================
     */

    /**
     * 初始化4个月的tab
     */
    private void initMonthTabs() {
        cursor = findViewById(R.id.cursor);
        viewPager = (UnspecifiedViewPager) findViewById(R.id.view_pager);
        tabMonth1 = (TextView) findViewById(R.id.textView1);
        tabMonth2 = (TextView) findViewById(R.id.textView2);
        tabMonth3 = (TextView) findViewById(R.id.textView3);
        tabMonth4 = (TextView) findViewById(R.id.textView4);

        // This suffix is appended to each month number to form a tab label.
        String month = getString(R.string.car_easy_performance_month);

        // 12/11/10月
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding one gives 1 to 12. Tab 4 always reads this
        // month, and tabs 3, 2 and 1 go back one, two and three months.
        int mm = calendar.get(Calendar.MONTH) + 1;
        tabMonth4.setText(getString(R.string.car_easy_performance_this_month));

        // January to March wrap into the previous year. In February, for example, tabs 1 to 3 read
        // 11, 12 and 1.
        if (mm < 4) {
            switch (mm) {
                case 1:
                    tabMonth3.setText("12" + month);
                    tabMonth2.setText("11" + month);
                    tabMonth1.setText("10" + month);
                    break;
                case 2:
                    tabMonth3.setText("1" + month);
                    tabMonth2.setText("12" + month);
                    tabMonth1.setText("11" + month);
                    break;
                case 3:
                    tabMonth3.setText("2" + month);
                    tabMonth2.setText("1" + month);
                    tabMonth1.setText("12" + month);
                    break;
            }
        } else {
            // From April on, plain subtraction is enough. In July, tabs 1 to 3 read 4, 5 and 6.
            tabMonth3.setText((mm - 1) + month);
            tabMonth2.setText((mm - 2) + month);
            tabMonth1.setText((mm - 3) + month);
        }

        //获取一下屏幕的度量值
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Converts 74 dp to pixels and rounds to the nearest pixel. At density 3 this is 222.5,
        // which becomes 222. All four tabs end up this wide.
        final int tabWidthPx = (int) (74 * dm.density + 0.5f) ;

        // Posted so it runs after layout. getMeasuredWidth then gives the tab's natural width,
        // which is saved for the cursor before the tab is fixed at tabWidthPx.
        tabMonth1.post(new Runnable() {
            @Override
            public void run() {
                tab1Width = tabMonth1.getMeasuredWidth();
                tabMonth1.setWidth(tabWidthPx);
            }
        });
        tabMonth2.post(new Runnable() {
            @Override
            public void run() {
                tab2Width = tabMonth2.getMeasuredWidth();
                tabMonth2.setWidth(tabWidthPx);
            }
        });
        tabMonth3.post(new Runnable() {
            @Override
            public void run() {
                tab3Width = tabMonth3.getMeasuredWidth();
                tabMonth3.setWidth(tabWidthPx);
            }
        });
        tabMonth4.post(new Runnable() {
            @Override
            public void run() {
                // Besides fixing its own width, this last runnable finishes the cursor setup using
                // the widths saved by the other three runnables.
                tab4Width = tabMonth4.getMeasuredWidth();
                tabMonth4.setWidth(tabWidthPx);

                // The cursor starts at tab 1's natural width, read from tab1Width.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
                rl.width = tab1Width;
                cursor.setLayoutParams(rl);

                // The listener is attached only now, once the widths are known, because
                // onPageScrolled uses them. setCurrentItem(3) then opens this month, colours tab 4
                // through onPageSelected and moves the cursor. The adapter is already set, since
                // initMonthTabs returns before posted runnables run.
                viewPager.setOnPageChangeListener(new MonthPageChangeListener());
                viewPager.setCurrentItem(3);//第4个tab
            }
        });
        // Each click index is the page index, from 0 to 3.
        tabMonth1.setOnClickListener(new TabClickListener(0));
        tabMonth2.setOnClickListener(new TabClickListener(1));
        tabMonth3.setOnClickListener(new TabClickListener(2));
        tabMonth4.setOnClickListener(new TabClickListener(3));
        /**月份跟viewpager关联 init pageview**/
        for (int i = 0; i < 4; i++) {
            // Inflates one page per tab, without a parent. Page i matches tab i and entry i of
            // rankList.
            View item =   LayoutInflater.from(this).inflate(R.layout.performance_car_easy_performance_main_viewpager_item, null);
            pageViews.add(item);
        }
        PerformanceMonthViewPagerAdapter pager = new PerformanceMonthViewPagerAdapter(pageViews);
        viewPager.setAdapter(pager);
    }

    /**
     * 绩效详情规则
     */
    private void initRulesButton() {
        findViewById(R.id.rulesDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the performance rules detail screen.
                PerformanceRuleDetailActivity.start(PerformanceMainActivity.this);
            }
        });
    }

    /**
     * 输出star
     *
     * @param effNum
     */
    private void showScore(String score, int effNum) {
        ((TextView) findViewById(R.id.textScore)).setText(score + getString(R.string.car_easy_performance_no_score));
        // effNum is the number of filled stars, from 1 to 5 as passed by loadAchievement.
        StarShowView starShowView = (StarShowView) findViewById(R.id.starShowView);
        starShowView.setEffectiveStarNum(effNum);
    }

    /**
     * 标签搞
     *
     * @param tags
     */
    private void showTags(String tags) {
        // On a JSONException, label holds whatever was collected before the error, which may be
        // nothing. The container still receives that list.
        List<LabelViewGroup.LabelItem> label = new ArrayList<>();
        LabelViewGroup labelContainer = (LabelViewGroup) findViewById(R.id.label_view_group);
        try {
            JSONArray jsonArray = new JSONArray(tags);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
                // Each array element's string form becomes a label's text. The colour setters
                // receive resource ids.
                item.setText(jsonArray.get(i).toString());
                item.setBackgroundRes(R.color.divide1);
                item.setTextColor(R.color.c8);
                label.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        labelContainer.setColorSeparationData(label);
    }

    /**
     * Keeps the cursor and tab colours in step with the pager. Scroll events resize and move the
     * cursor, and selection events update currentPage and the colours.
     */
    private class MonthPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.i("chucan__", "arg0  : " + arg0);

            // Cursor width moves from the width of the tab at arg0 toward the next tab's width by
            // the fraction arg1. Both branches compute the same value. For example, tab1Width 100,
            // tab2Width 140 and arg1 0.5 give 120.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
            switch (arg0) {
                case 0:
                    selectedTab = tabMonth1;
                    if (tab1Width < tab2Width) {
                        //tab2比tab1长
                        rl.width = (int) (tab1Width + (tab2Width - tab1Width) * arg1);
                    } else {
                        //tab1比tab2长
                        rl.width = (int) (tab1Width - (tab1Width - tab2Width) * arg1);
                    }
                    break;
                case 1:
                    selectedTab = tabMonth2;
                    if (tab2Width < tab3Width) {
                        rl.width = (int) (tab2Width + (tab3Width - tab2Width) * arg1);
                    } else {
                        rl.width = (int) (tab2Width - (tab2Width - tab3Width) * arg1);
                    }
                    break;
                case 2:
                    selectedTab = tabMonth3;
                    slideOffset = arg1;
                    if (tab3Width < tab4Width) {
                        rl.width = (int) (tab3Width + (tab4Width - tab3Width) * arg1);
                    } else {
                        rl.width = (int) (tab3Width - (tab3Width - tab4Width) * arg1);
                    }
                    break;
                // The last page has no following tab, so the width stays at tab4Width.
                case 3:
                    selectedTab = tabMonth4;
                    slideOffset = arg1;
                    rl.width = tab4Width;
                    break;
            }

            // The margin uses selectedTab.getWidth(), which is the fixed tab width. Swiping
            // forward from page 1 with width 222 and arg1 0.25 gives 222 + 55.5, which becomes
            // 277. Swiping back from page 2, with arg0 1 and arg1 0.75, gives 444 - 55.5, which
            // becomes 388. If arg0 is greater than currentPage, the margin is left unchanged.
            if (currentPage == arg0) {
                rl.leftMargin = (int) (currentPage * selectedTab.getWidth() + arg1 * selectedTab.getWidth());
            } else if (currentPage > arg0) {
                rl.leftMargin = (int) (currentPage * selectedTab.getWidth() - (1 - arg1) * selectedTab.getWidth());
            }
            cursor.setLayoutParams(rl);
        }

        @Override
        public void onPageSelected(int arg0) {
            // currentPage is stored here and read by onPageScrolled to choose how the margin is
            // computed. Exactly one tab gets the selected colour, and the other three get the
            // normal colour.
            currentPage = arg0;
            if (currentPage == 0) {
                tabMonth1.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
                tabMonth2.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth3.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth4.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
            }
            if (currentPage == 1) {
                tabMonth1.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth2.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
                tabMonth3.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth4.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
            }
            if (currentPage == 2) {
                tabMonth1.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth2.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth3.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
                tabMonth4.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
            }
            if (currentPage == 3) {
                tabMonth1.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth2.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth3.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                tabMonth4.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
            }

        }
    }

    /**
     * 顶部tab
     */
    private class TabClickListener implements View.OnClickListener {

        /**
         * This is the pager page to open, from 0 to 3, and it matches the tab's position.
         */
        private int tabIndex = 0;

        private TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (viewPager != null) {
                // Changing the page fires the page listener once it is attached, which then
                // recolours the tabs and moves the cursor.
                viewPager.setCurrentItem(tabIndex);
            }
        }
    }

}
