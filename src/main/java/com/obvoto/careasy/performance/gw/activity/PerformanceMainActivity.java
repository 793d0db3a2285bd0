/*
 * Shows a driver's performance screen with four month tabs over a swipeable pager, a star score,
 * tag labels and per-month ranking rows. onCreate builds the toolbar and the tabs, including the
 * four page views kept in pageViews, before loadAchievement sends one request, so its callback can
 * fill those pages through bindRankRows. The response arrives as nested maps. The task count
 * chooses between a no-task panel and the detailed panel, and a switch value shows or hides the
 * ranking rows. Tab clicks move the pager, and the inner page-change listener resizes and slides a
 * cursor view under the tabs using widths measured after layout and the shared currentPage field.
 */
package com.obvoto.careasy.performance.gw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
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
import com.obvoto.careasy.performance.gw.adapter.PerformanceMonthViewPagerAdapter;
import com.obvoto.careasy.performance.gw.bean.MonthPerformanceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PerformanceMainActivity extends BaseAppCompatActivity {

    /**
     * Underline bar beneath the tabs; its width and left margin are recomputed on every pager
     * scroll callback.
     */
    private View cursorView;
    //记录当前页
    private int currentPage;
    //保存选中的tab项
    private TextView selectedTab;
    //保存选中tab项的偏移量
    private float selectedOffset = 0;

    private UnspecifiedViewPager viewPager;

    /**
     * One inflated page per month tab, from index 0 (three months ago) to 3 (this month);
     * bindRankRows pairs page i with rankList entry i, and the same list backs the pager adapter.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * The tab labels from left to right: dark is three months ago, darks two, darkss last month
     * and today the current month, matching pager positions 0 to 3.
     */
    private TextView dark;
    private TextView darks;
    private TextView darkss;
    private TextView today;

    /**
     * Natural measured widths of the four tabs, captured in posted runnables before each tab is
     * forced to 74dp; they stay 0 until those runnables run.
     */
    private int tabWidth1, tabWidth2, tabWidth3, tabWidth4;

    /**
     * When false, the two ranking rows on every page become INVISIBLE; it starts true and may be
     * overwritten from the response's switch value.
     */
    private boolean showDriverAchievement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_car_easy_performance_performance_main);
        showDriverAchievement = true;
        initToolbar();
        initTabs();
        initRulesButton();
        // Runs after initTabs so that pageViews already holds the four pages the callback writes
        // into through bindRankRows.
        loadAchievement();
    }

    private void loadAchievement() {
        // The task is given request type 0 and a callback, then executed against the achievement
        // URL; the callback reads the result, model and message keys of the returned map.
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // Any missing key or null value in these lookups throws inside the try, and so
                    // does any parse failure further down; all of them end in the generic
                    // data-exception toast.
                    if ("success".equals(result.get("result").toString())) {//请求成功
                        Map<String, Object> model = JsonUtils.toMap(result.get("model").toString());
                        Map<String, Object> evaluate = JsonUtils.toMap(model.get("evaluate").toString());

                        // taskNum is compared as text: an empty string, the literal "null" or "0"
                        // shows only the no-task panel with a changed background, and rankings and
                        // score are skipped entirely.
                        String taskNum = evaluate.get("taskNum").toString();
                        //暂无任务
                        if (TextUtils.isEmpty(taskNum) || "null".equals(taskNum) || "0".equals(taskNum)) {
                            findViewById(R.id.no_task).setVisibility(View.VISIBLE);
                            findViewById(R.id.task).setVisibility(View.GONE);
                            findViewById(R.id.coordinatorLayout).setBackgroundResource(R.color.bg_ling);
                        } else {
                            findViewById(R.id.no_task).setVisibility(View.GONE);
                            findViewById(R.id.task).setVisibility(View.VISIBLE);
                            // 设置 排名 相关参数
                            List<MonthPerformanceBean> rankList = JsonUtils.fromJson(model.get("rankList").toString(), new TypeToken<List<MonthPerformanceBean>>() {
                            });
                            // switchValue is cast to String before parsing. Rankings are hidden
                            // only when isHideDriverAchievement is exactly "YES", so for example
                            // "yes", an empty value or a missing key all keep them visible.
                            Map<String, Object> switchValueMap = JsonUtils.toMap((String) model.get("switchValue"));
                            if (switchValueMap != null) {
                                String showDriverAchievementString = (String) switchValueMap.get("isHideDriverAchievement");
                                showDriverAchievement = JsonUtils.isEmpty(showDriverAchievementString) || (!TextUtils.equals("YES", showDriverAchievementString));
                            } else {
                                showDriverAchievement = true;
                            }
                            // Must come after the switch evaluation above because bindRankRows
                            // reads showDriverAchievement for every page.
                            bindRankRows(rankList);

                            String score = evaluate.get("score").toString();
                            int effectiveStar;
                            // With no score the screen shows a fixed 4.5 with four stars, hides
                            // the label group and shows the no-evaluation hint instead of labels.
                            if (TextUtils.isEmpty(score) || "null".equals(score)) {
                                ((TextView) findViewById(R.id.textScore)).setText("4.5" + getString(R.string.car_easy_performance_no_score));
                                ((StarShowView) findViewById(R.id.starShowView)).setEffectiveStarNum(4);
                                findViewById(R.id.label_view_group).setVisibility(View.GONE);
                                findViewById(R.id.no_evaluate).setVisibility(View.VISIBLE);//暂无评价
                            } else {
                                // The star count rounds the score half up to a whole star: 4.5 and
                                // above gives 5, 3.5 up to below 4.5 gives 4, and so on. For
                                // example "3.7" gives 4 stars, and anything below 1.5, including 0
                                // or negative values, gives 1.
                                double doubleScore = Float.valueOf(score);
                                if (doubleScore >= 4.5) {
                                    effectiveStar = 5;
                                } else if (doubleScore >= 3.5) {
                                    effectiveStar = 4;
                                } else if (doubleScore >= 2.5) {
                                    effectiveStar = 3;
                                } else if (doubleScore >= 1.5) {
                                    effectiveStar = 2;
                                } else {
                                    effectiveStar = 1;
                                }
                                showScore(score, effectiveStar);//设置分数和星级

                                // The string form of mostTagList is passed on and parsed as a JSON
                                // array in showLabels.
                                String labels = evaluate.get("mostTagList").toString();
                                showLabels(labels);//设置标签
                            }
                        }
                    } else {//请求失败
                        // On a non-success result the server's own message text is shown as a
                        // toast and the views are left unchanged.
                        String message = result.get("message").toString();
                        CommonUtils.showToast(PerformanceMainActivity.this, message);
                    }
                } catch (Exception e) {
                    // Catches every exception, including class-cast and null-pointer failures from
                    // the map lookups, so any malformed response ends in one toast.
                    e.printStackTrace();
                    CommonUtils.showToast(PerformanceMainActivity.this, getString(R.string.data_exception));
                }
            }
        });
        task2.execute(ApiUrls.myAchievementUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        // The navigation icon closes the screen by finishing the activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Walks every page in pageViews and fills its rows from the rankList entry at the same index.
     * rankList therefore needs at least as many entries as there are pages, four here, or get(i)
     * throws and the caller's catch shows the data-exception toast.
     */
    private void bindRankRows(List<MonthPerformanceBean> rankList) {
        // 派车数
        TextView assignment_times;
        // 派车数排名
        TextView assignment_ranking;
        // 派车数注释
        AlwaysMarqueeTextView assignment_note;
        // 里程数
        TextView mileage;
        // 里程数排名
        TextView mileage_ranking;
        // 里程数注释
        AlwaysMarqueeTextView mileage_note;
        // 里程数排名布局
        LinearLayout llMileageRanking;
        // 派车数排名布局
        LinearLayout llAssignmentkRanking;
        int count = pageViews.size();
        for (int i = 0; i < count; i++) {
            assignment_times = (TextView) pageViews.get(i).findViewById(R.id.assignment_times);
            assignment_ranking = (TextView) pageViews.get(i).findViewById(R.id.assignment_ranking);
            assignment_note = (AlwaysMarqueeTextView) pageViews.get(i).findViewById(R.id.assignment_note);
            mileage = (TextView) pageViews.get(i).findViewById(R.id.mileage);
            mileage_ranking = (TextView) pageViews.get(i).findViewById(R.id.mileage_ranking);
            mileage_note = (AlwaysMarqueeTextView) pageViews.get(i).findViewById(R.id.mileage_note);
            llMileageRanking = (LinearLayout) pageViews.get(i).findViewById(R.id.ll_mileage_ranking);
            llAssignmentkRanking = (LinearLayout) pageViews.get(i).findViewById(R.id.ll_assignment_ranking);
            // INVISIBLE rather than GONE keeps the rows' space, so the page layout does not shift
            // when rankings are hidden.
            if (showDriverAchievement) {
                llMileageRanking.setVisibility(View.VISIBLE);
                llAssignmentkRanking.setVisibility(View.VISIBLE);
            } else {
                llMileageRanking.setVisibility(View.INVISIBLE);
                llAssignmentkRanking.setVisibility(View.INVISIBLE);
            }

            String taskNum = rankList.get(i).getTaskNum();
            // An empty value or the literal text "null" shows the placeholder string; the same
            // rule is applied to each numeric field below.
            if (TextUtils.isEmpty(taskNum) || "null".equals(taskNum)) {
                assignment_times.setText(getString(R.string.car_easy_performance_null));
            } else {
                assignment_times.setText(rankList.get(i).getTaskNum());
            }

            String taskRankNo = rankList.get(i).getTaskRankNo();
            if (TextUtils.isEmpty(taskRankNo) || "null".equals(taskRankNo)) {
                assignment_ranking.setText(getString(R.string.car_easy_performance_null));
            } else {
                // Ranks are shown as the snno string followed by the raw rank text, for example
                // that prefix plus "3".
                assignment_ranking.setText(getString(R.string.snno) + taskRankNo);
            }

            // "YES" shows the best note, "NO" shows the ok note, and any other value, null
            // included, shows the placeholder; the mileage note below follows the same mapping.
            if ("YES".equals(rankList.get(i).getTaskIsGtHalf())) {
                assignment_note.setText(getString(R.string.car_easy_performance_best));
            } else if ("NO".equals(rankList.get(i).getTaskIsGtHalf())) {
                assignment_note.setText(getString(R.string.car_easy_performance_ok));
            } else {
                assignment_note.setText(getString(R.string.car_easy_performance_null));
            }

            String mile = rankList.get(i).getTotalMile();
            if (TextUtils.isEmpty(mile) || "null".equals(mile)) {
                mileage.setText(getString(R.string.car_easy_performance_null));
            } else {
                mileage.setText(rankList.get(i).getTotalMile());
            }

            String mileRankNo = rankList.get(i).getMileRankNo();
            if (TextUtils.isEmpty(mileRankNo) || "null".equals(mileRankNo)) {
                mileage_ranking.setText(getString(R.string.car_easy_performance_null));
            } else {
                mileage_ranking.setText(getString(R.string.snno) + mileRankNo);
            }

            if ("YES".equals(rankList.get(i).getMileIsGtHalf())) {
                mileage_note.setText(getString(R.string.car_easy_performance_best));
            } else if ("NO".equals(rankList.get(i).getMileIsGtHalf())) {
                mileage_note.setText(getString(R.string.car_easy_performance_ok));
            } else {
                mileage_note.setText(getString(R.string.car_easy_performance_null));
            }
        }
    }

    private void initTabs() {
        cursorView = findViewById(R.id.cursor);

        viewPager = (UnspecifiedViewPager) findViewById(R.id.view_pager);
        dark = (TextView) findViewById(R.id.textView1);
        darks = (TextView) findViewById(R.id.textView2);
        darkss = (TextView) findViewById(R.id.textView3);
        today = (TextView) findViewById(R.id.textView4);
        //获取系统当前时间
        Calendar calendar = Calendar.getInstance();
        //当前月份
        int month = calendar.get(Calendar.MONTH) + 1;

        // Month-number suffix appended to each past-month label.
        final String str = getString(R.string.car_easy_performance_month);
        today.setText(getString(R.string.car_easy_performance_this_month));

        // Labels the three previous months. Cases 1 to 3 wrap back into the previous year, for
        // example February (2) gives darkss "1", darks "12" and dark "11". The default case
        // subtracts directly, so May (5) gives 4, 3 and 2.
        switch (month) {
            case 1:
                darkss.setText("12" + str);
                darks.setText("11" + str);
                dark.setText("10" + str);
                break;
            case 2:
                darkss.setText("1" + str);
                darks.setText("12" + str);
                dark.setText("11" + str);
                break;
            case 3:
                darkss.setText("2" + str);
                darks.setText("1" + str);
                dark.setText("12" + str);
                break;
            default:
                darkss.setText((month - 1) + str);
                darks.setText((month - 2) + str);
                dark.setText((month - 3) + str);
                break;
        }

        // 74dp 换算成像素
        final int tabWidthPx = (int) (74 * getResources().getDisplayMetrics().density + 0.5f);
        // Posted runnables run after the views are laid out, so getMeasuredWidth returns each
        // tab's natural width before setWidth fixes it to 74dp; that pixel size is rounded, for
        // example density 3 gives 222px.
        dark.post(new Runnable() {
            @Override
            public void run() {
                tabWidth1 = dark.getMeasuredWidth();
                dark.setWidth(tabWidthPx);
            }
        });
        darks.post(new Runnable() {
            @Override
            public void run() {
                tabWidth2 = darks.getMeasuredWidth();
                darks.setWidth(tabWidthPx);

            }
        });
        darkss.post(new Runnable() {
            @Override
            public void run() {
                tabWidth3 = darkss.getMeasuredWidth();
                darkss.setWidth(tabWidthPx);

            }
        });
        // Besides fixing its own width, today's runnable sizes the cursor to today's width,
        // attaches the page listener and selects page 3, so the screen opens on the current month
        // with the cursor under it.
        today.post(new Runnable() {
            @Override
            public void run() {
                tabWidth4 = today.getMeasuredWidth();
                today.setWidth(tabWidthPx);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
                params.width = tabWidth4;
                cursorView.setLayoutParams(params);
                viewPager.setOnPageChangeListener(new PerformanceMainActivity.TabPageChangeListener());
                //设置默认选中
                viewPager.setCurrentItem(3);
            }
        });

        //设置tab点击事件处理
        dark.setOnClickListener(new PerformanceMainActivity.TabClickListener(0));
        darks.setOnClickListener(new PerformanceMainActivity.TabClickListener(1));
        darkss.setOnClickListener(new PerformanceMainActivity.TabClickListener(2));
        today.setOnClickListener(new PerformanceMainActivity.TabClickListener(3));


        // Four pages, one per tab. They are inflated without a parent because the adapter, not
        // this layout, attaches them to the pager.
        for (int i = 0; i < 4; i++) {
            View pageView = LayoutInflater.from(this).inflate(R.layout.performance_car_easy_performance_main_viewpager_item, null);
            pageViews.add(pageView);
        }
        PerformanceMonthViewPagerAdapter adapter = new PerformanceMonthViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
    }

    private void initRulesButton() {
        findViewById(R.id.rulesDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerformanceRuleDetailActivity.start(PerformanceMainActivity.this);
            }
        });
    }

    /**
     * Keeps a fixed pager index and moves the pager there on click; the null check guards clicks
     * that arrive before viewPager is set.
     */
    private class TabClickListener implements View.OnClickListener {
        private int position = 0;

        private TabClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 as the pager moves from position toward position+1.
            // For positions 0 to 2 the cursor width is interpolated linearly between those two
            // tabs' natural widths; with tabWidth1 100, tabWidth2 140 and offset 0.5 the width is
            // 120. Position 3 has no next tab, so its width stays at tabWidth4.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();

            switch (position) {
                case 0:
                    selectedTab = dark;
                    if (tabWidth1 < tabWidth2) {
                        params.width = (int) (tabWidth1 + (tabWidth2 - tabWidth1) * positionOffset);
                    } else {
                        params.width = (int) (tabWidth1 - (tabWidth1 - tabWidth2) * positionOffset);
                    }
                    break;
                case 1:
                    selectedTab = darks;
                    if (tabWidth2 < tabWidth3) {
                        params.width = (int) (tabWidth2 + (tabWidth3 - tabWidth2) * positionOffset);
                    } else {
                        params.width = (int) (tabWidth2 - (tabWidth2 - tabWidth3) * positionOffset);
                    }
                    break;
                case 2:
                    selectedTab = darkss;
                    selectedOffset = positionOffset;
                    if (tabWidth3 < tabWidth4) {
                        params.width = (int) (tabWidth3 + (tabWidth4 - tabWidth3) * positionOffset);
                    } else {
                        params.width = (int) (tabWidth3 - (tabWidth3 - tabWidth4) * positionOffset);
                    }
                    break;
                case 3:
                    selectedTab = today;
                    selectedOffset = positionOffset;
                    params.width = tabWidth4;
                    break;
            }

            // When currentPage equals position, the pager is moving forward: with a tab width of
            // 222, page 1 and offset 0.25, the margin is 222 + 55.5, cast to 277. When currentPage
            // is greater, it is moving back: page 2, position 1 and offset 0.75 give 444 - 55.5,
            // cast to 388. In any other case the previous margin is kept. Both use selectedTab's
            // laid-out width.
            if (currentPage == position) {
                params.leftMargin = (int) (currentPage * selectedTab.getWidth() + selectedTab.getWidth() * positionOffset);
            } else if (currentPage > position) {
                params.leftMargin = (int) (currentPage * selectedTab.getWidth() - selectedTab.getWidth() * (1 - positionOffset));
            }

            cursorView.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // Stores the page that onPageScrolled compares against. The matching tab gets the
            // selected colour and the other three get the normal colour.
            currentPage = position;
            //根据当前页更改tab文字颜色
            if (currentPage == 0) {
                dark.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
                darks.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                darkss.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                today.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
            }
            if (currentPage == 1) {
                dark.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                darks.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
                darkss.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                today.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
            }
            if (currentPage == 2) {
                dark.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                darks.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                darkss.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
                today.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
            }
            if (currentPage == 3) {
                dark.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                darks.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                darkss.setTextColor(getResources().getColor(R.color.performance_month_tab_normal));
                today.setTextColor(getResources().getColor(R.color.performance_month_tab_select));
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Shows the score text followed by the suffix string and lights the given number of stars.
     */
    private void showScore(String score, int effectiveStar) {
        ((TextView) findViewById(R.id.textScore)).setText(score + getString(R.string.car_easy_performance_no_score));
        ((StarShowView) findViewById(R.id.starShowView)).setEffectiveStarNum(effectiveStar);
    }

    /**
     * Turns each element of the JSON array into a label with fixed background and text colours. If
     * the string does not parse as an array, the exception is printed and an empty list is still
     * passed to the group.
     */
    private void showLabels(String labels) {
        List<LabelViewGroup.LabelItem> labelInfo = new ArrayList<>();
        LabelViewGroup labelViewGroup = (LabelViewGroup) findViewById(R.id.label_view_group);
        try {
            JSONArray jsonArray = new JSONArray(labels);
            int l = jsonArray.length();
            LabelViewGroup.LabelItem item;
            for (int i = 0; i < l; i++) {
                item = new LabelViewGroup.LabelItem();
                item.setText(jsonArray.get(i).toString());
                item.setBackgroundRes(R.color.divide1);
                item.setTextColorRes(R.color.c8);
                labelInfo.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        labelViewGroup.setColorSeparationData(labelInfo);
    }
}
