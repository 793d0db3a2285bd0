/*
 * Shows current weather and the forecast list for a result bean passed in through the Intent.
 * onCreate runs in a fixed order: readIntent sets weatherBean and city, initTitleBar uses city,
 * and initViews creates the widgets. After that, loadWeatherIcons writes a background colour and
 * an asset image path into the beans, and bindData shows them. The colour is chosen by matching
 * the current weather text against string arrays in resources. Icons are chosen by matching the
 * weather text against underscore-separated tokens in asset file names.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.maintab.common.bean.WeatherInfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.adapter.WeatherItemAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeatherDetailActivity extends BaseActivity {

    private ConstraintLayout headerLayout;
    private ImageView weatherIcon;
    private TextView tempText;
    private TextView tempDistanceText;
    private TextView dayTextView;
    private TextView windClassText;
    private TextView windDirText;
    private TextView humidityText;
    private TextView feelsLikeText;
    private TextView forecastTitle;
    private NestedScrollView scrollView;
    private RecyclerView forecastRecycler;
    private WeatherItemAdapter forecastAdapter;

    private WeatherInfoBean.ResultBean weatherBean;
    private List<String> bgColors;
    /**
     * Key j is the index of an entry in weather_type_match_colors, and the value is that entry's
     * ";"-separated texts; key j is assumed to line up with index j of bgColors in colorIndex.
     */
    private SparseArray<List<String>> colorMatchMap = new SparseArray<>();
    private String city;
    private String currentText = "";

    /**
     * Current weather takes its icon from this folder, forecasts from nightIconDir; both are
     * listed from the APK assets.
     */
    private final String dayIconDir = "weathericon/02";
    private final String nightIconDir = "weathericon/03";
    private static final String pngSuffix = ".png";
    private List<String> dayIconFiles;
    private List<String> nightIconFiles;

    /**
     * readIntent reads the bean back with getSerializableExtra under the same "data" key.
     */
    public static void start(Context context, WeatherInfoBean.ResultBean data) {
        Intent intent = new Intent(context, WeatherDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // requestWindowFeature must be called before setContentView, which is why it precedes the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_weather_detail_activity);

        readIntent();
        initTitleBar();
        initViews();

        // Must run after readIntent, since it writes into weatherBean, and before bindData, which
        // reads mBgColor and mImgPath.
        loadWeatherIcons();

        bindData();
    }

    /**
     * 加载天气背景色和图标资源，并写入当前天气及预报数据
     *
     * @return 加载成功返回 true，出现异常返回 false
     */
    private boolean loadWeatherIcons() {
        try {

            // Copied into ArrayLists so the lists are independent of the resource arrays.
            bgColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.weather_bg_colors)));
            List<String> typeMatchColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.weather_type_match_colors)));
            colorMatchMap.clear();

            int j = 0;
            for (String colors : typeMatchColors) {
                List<String> tmpColors = new ArrayList<>();
                // Each entry is split on ";" into its texts, e.g. an entry "a;b" at index 2 gives
                // key 2 mapped to [a, b].
                String[] codes = colors.split(";");
                for (String code : codes) {
                    tmpColors.add(code);
                }
                colorMatchMap.put(j, tmpColors);
                j++;
            }
            // AssetManager.list can throw IOException; any exception here skips the rest, returns
            // false, and leaves the image paths and colour unset.
            String[] dayIcons = getAssets().list(dayIconDir);
            String[] nightIcons = getAssets().list(nightIconDir);

            dayIconFiles = new ArrayList<>(Arrays.asList(dayIcons));
            nightIconFiles = new ArrayList<>(Arrays.asList(nightIcons));

            if (null != weatherBean && null != weatherBean.getNow()) {

                currentText = weatherBean.getNow().getText();
                // An empty string comes back when nothing matches, which makes the path end in the
                // folder name followed by "/".
                String icon = findIconName(currentText, dayIconFiles);
                String mImgPath = "file:///android_asset/" + dayIconDir + "/" + icon;
                // colorIndex returns -1 only when bgColors is missing or empty; empty or unmatched
                // text gives 0, so the first colour is the fallback.
                int i = colorIndex(currentText);
                if (i >= 0) {
                    weatherBean.getNow().setmBgColor(bgColors.get(i));
                }
                weatherBean.getNow().setmImgPath(mImgPath);
            }

            if (null != weatherBean && null != weatherBean.getForecasts()) {
                // Forecasts are matched on their daytime text but take icons from the night
                // folder.
                for (com.obvoto.careasy.baselib.base.maintab.common.bean.WeatherInfoBean.ResultBean.ForecastsBean forecastsBean : weatherBean.getForecasts()) {
                    String text = forecastsBean.getText_day();
                    String icon = findIconName(text, nightIconFiles);
                    String mImgPath = "file:///android_asset/" + nightIconDir + "/" + icon;
                    forecastsBean.setmImgPath(mImgPath);
                }
            }

            return true;
        } catch (Exception e) {

        }
        return false;
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        // city is null when the bean or its location is missing, and an empty title is shown then.
        View view = actionBarTitleHelper.inflateTitleBar(this, JsonUtils.isEmpty(city)? "" : city);
        view.setBackgroundColor(getResources().getColor(R.color.trans));
        actionBarTitleHelper.setBackIcon(this, R.drawable.car_easy_nav_back_white);
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));

        LinearLayout titleRl = (LinearLayout) findViewById(R.id.titleRl);
        titleRl.removeAllViews();
        titleRl.addView(view);
        // On KitKat and later the title row gets a top margin equal to the status bar height, so
        // it sits below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取状态栏高度
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleRl.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            titleRl.setLayoutParams(layoutParams);
        }
    }

    private void readIntent() {
        if (null != getIntent()) {
            // Yields null when no "data" extra was sent; every later step checks for that.
            weatherBean = (WeatherInfoBean.ResultBean) getIntent().getSerializableExtra("data");
            if (weatherBean != null && weatherBean.getLocation() != null) {
                city = weatherBean.getLocation().getCity();
            }
        }
    }

    private void initViews() {

        headerLayout = findViewById(R.id.cardTopCl);
        weatherIcon = findViewById(R.id.dayTextImg);
        tempText = findViewById(R.id.tempTv);
        tempDistanceText = findViewById(R.id.tempDistanceTv);
        dayTextView = findViewById(R.id.dayTextTv);
        windClassText = findViewById(R.id.windClassTv);
        windDirText = findViewById(R.id.windDirTv);
        humidityText = findViewById(R.id.rhTv);
        feelsLikeText = findViewById(R.id.feelLikeTv);
        forecastTitle = findViewById(R.id.mforcastNameTv);
        scrollView = findViewById(R.id.mScrollView);
        forecastRecycler = findViewById(R.id.forecastRv);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        forecastRecycler.setLayoutManager(manager);
        forecastAdapter = new WeatherItemAdapter();
        forecastRecycler.setAdapter(forecastAdapter);
    }

    private void bindData() {
        if (weatherBean != null) {
            if (weatherBean.getNow() != null) {
                if (!JsonUtils.isEmpty(weatherBean.getNow().getmBgColor())) {
                    // Color.parseColor throws on a string it cannot parse, so it is only called
                    // for a non-empty stored colour.
                    headerLayout.setBackgroundColor(Color.parseColor(weatherBean.getNow().getmBgColor()));
                }
                feelsLikeText.setText(weatherBean.getNow().getFeels_like() + "°");
                humidityText.setText(weatherBean.getNow().getRh() + "%");
                windDirText.setText(weatherBean.getNow().getWind_dir());
                windClassText.setText(weatherBean.getNow().getWind_class());
                dayTextView.setText(weatherBean.getNow().getText());
                tempText.setText(weatherBean.getNow().getTemp() + "°");
                //glide 加载本地图片
                Glide.with(this).load(weatherBean.getNow().getmImgPath()).into(weatherIcon);

            }
            if (weatherBean.getForecasts() != null) {
                List<WeatherInfoBean.ResultBean.ForecastsBean> forecastsBeans = weatherBean.getForecasts();
                if (!forecastsBeans.isEmpty()) {
                    // The first forecast is removed from the bean's own list, so the title counts
                    // what remains, e.g. 5 entries give 4 rows and the title starts with "4".
                    forecastsBeans.remove(0);
                }
                if (!weatherBean.getForecasts().isEmpty()) {
                    forecastTitle.setText(weatherBean.getForecasts().size() + getString(R.string.weather_item_title));
                    forecastAdapter.setNewData(weatherBean.getForecasts());
                }
            }
            // Posting defers the scroll until after the current layout pass, so the page opens at
            // the top once the forecast list has been filled.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * 通过text 获取对应的背景色
     *
     * @param text 获取到的天气类型内容
     * @return 返回color list 中的下标，以方便获取对应的背景色
     */
    private int colorIndex(String text) {
        // Returns an index into bgColors; the first map entry whose texts contain the exact
        // weather text wins.
        if (this.bgColors == null || this.bgColors.isEmpty()) {
            return -1;
        }
        if (JsonUtils.isEmpty(text)) {
            return 0;
        }
        for (int j = 0; j < colorMatchMap.size(); j++) {
            List<String> tmpColors = colorMatchMap.get(j, new ArrayList<String>());
            if (tmpColors.contains(text)) {
                return j;
            }
        }
        return 0;
    }

    /**
     * 根据定义好的字符集匹配找出资源包中天气对应的icon，
     * 注意：icon里面的文件名是用"_"分割匹配好的字符集
     *
     * @param text  获取到的天气类型内容，比如：雨，晴，阴等
     * @param items 本地icon 文件名列表，里面包含匹配好的字符集
     * @return 返回匹配好的icon 文件名，未匹配时返回空字符串
     */
    public static String findIconName(String text, List<String> items) {
        // Each file name is split on "_", and a token matches if it equals text or text + ".png",
        // e.g. text "x" matches "a_x.png" through its last token "x.png". The break only leaves
        // the inner loop, so when several files match, the last one in the list is returned.
        String iconName = "";
        if (items == null || items.isEmpty()) {
            return iconName;
        }
        if (JsonUtils.isEmpty(text)) {
            return iconName;
        }
        for (String mFileName : items) {
            String[] res = mFileName.split("_");
            for (String s : res) {
                if (!text.equals(s) && !(text + pngSuffix).equals(s)) {
                    continue;
                }
                iconName = mFileName;
                break;
            }
        }
        return iconName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
