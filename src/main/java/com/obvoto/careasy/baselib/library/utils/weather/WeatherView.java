package com.obvoto.careasy.baselib.library.utils.weather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.maintab.common.bean.WeatherInfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.activity.WeatherDetailActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * The weather corner of the main screen's title bar: the user's city, and a tap opens the weather
 * detail screen for it. The weather service (HeWeather SDK) is not rebuilt, so no conditions come
 * in: the corner shows the place, and the detail screen shows what it is given.
 */
public class WeatherView {

    /** Told about the weather shown; every method is optional. */
    public interface WeatherListener {
        default void onWeatherLoaded(WeatherInfoBean.ResultBean weather) {
        }
    }

    private static WeatherView current;

    private Activity activity;
    private final LinearLayout layout;
    private final TextView textView;
    private final ImageView imageView;
    private final RelativeLayout topLayout;
    private WeatherListener listener;
    private int days = 1;
    private WeatherInfoBean.ResultBean weather;

    private WeatherView(Activity activity, LinearLayout layout, TextView textView, ImageView imageView, RelativeLayout topLayout) {
        this.activity = activity;
        this.layout = layout;
        this.textView = textView;
        this.imageView = imageView;
        this.topLayout = topLayout;
    }

    public static WeatherView create(Activity activity, LinearLayout layout, TextView textView, ImageView imageView, RelativeLayout topLayout) {
        current = new WeatherView(activity, layout, textView, imageView, topLayout);
        return current;
    }

    public WeatherView setListener(WeatherListener listener) {
        this.listener = listener;
        return this;
    }

    /** How many forecast days the detail screen lists. */
    public WeatherView setDays(int days) {
        this.days = days;
        return this;
    }

    /** Shows the weather of the user's city (prefs user_info_car, city) and opens its detail on a tap. */
    public void load() {
        SharedPreferences prefs = CommonUtils.getPrefs(activity, "user_info_car");
        String city = prefs.getString("city", "");
        weather = new WeatherInfoBean.ResultBean();
        WeatherInfoBean.ResultBean.LocationBean location = new WeatherInfoBean.ResultBean.LocationBean();
        location.setCity(city);
        weather.setLocation(location);
        if (textView != null) {
            textView.setText(TextUtils.isEmpty(city) || "null".equals(city) ? "" : city);
        }
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && weather != null) {
                        WeatherDetailActivity.start(activity, weather);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onWeatherLoaded(weather);
        }
    }

    /** Lets go of the screen of the weather corner last created. */
    public static void release() {
        if (current != null) {
            if (current.layout != null) {
                current.layout.setOnClickListener(null);
            }
            current.activity = null;
            current.listener = null;
            current = null;
        }
    }
}
