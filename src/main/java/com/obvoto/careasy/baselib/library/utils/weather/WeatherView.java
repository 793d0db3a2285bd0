package com.obvoto.careasy.baselib.library.utils.weather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.maintab.common.bean.WeatherInfoBean;
import com.obvoto.careasy.baselib.config.ServerConfig;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.activity.WeatherDetailActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The weather corner of the main screen's title bar: the user's located city (prefs user_info_car,
 * city) with the weather that the weather service (ServerConfig.weatherServerUrl) answers for it, in
 * the shape of {@link WeatherInfoBean}, and its icon; a tap opens the weather detail screen with that answer (the
 * weather now and today's forecast with the next days' forecasts). For a city the service has no
 * weather of, the corner shows the city alone.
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
        city = TextUtils.isEmpty(city) || "null".equals(city) ? "" : city;
        weather = new WeatherInfoBean.ResultBean();
        WeatherInfoBean.ResultBean.LocationBean location = new WeatherInfoBean.ResultBean.LocationBean();
        location.setCity(city);
        weather.setLocation(location);
        show();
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
        if (city.isEmpty()) {
            if (listener != null) {
                listener.onWeatherLoaded(weather);
            }
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setRequestType(1);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> answer, Map<String, String> headers) {
                WeatherInfoBean.ResultBean result = "0".equals(answer.get("status"))
                        ? JsonUtils.fromJson((String) answer.get("result"), WeatherInfoBean.ResultBean.class) : null;
                if (activity == null) {
                    return;
                }
                if (result != null && result.getNow() != null) {
                    if (result.getLocation() == null) {
                        result.setLocation(weather.getLocation());
                    }
                    // Today's forecast and the next days' (the detail screen lists the days after today).
                    List<WeatherInfoBean.ResultBean.ForecastsBean> forecasts = result.getForecasts();
                    if (forecasts != null && forecasts.size() > days + 1) {
                        result.setForecasts(new ArrayList<>(forecasts.subList(0, days + 1)));
                    }
                    weather = result;
                    show();
                }
                if (listener != null) {
                    listener.onWeatherLoaded(weather);
                }
            }
        });
        task.execute(ServerConfig.weatherServerUrl + "/weather?city=" + Uri.encode(city));
    }

    /** The corner: the city, and its weather now (text and temperature) when it is known. */
    private void show() {
        if (textView == null) {
            return;
        }
        String text = weather.getLocation() == null || weather.getLocation().getCity() == null ? "" : weather.getLocation().getCity();
        WeatherInfoBean.ResultBean.NowBean now = weather.getNow();
        if (now != null) {
            text = text + " " + now.getText() + " " + now.getTemp() + "°";
        }
        showIcon(now == null ? null : now.getText());
        textView.setText(text);
    }

    /** The corner's picture: the icon of the weather now, as the detail picks it (WeatherDetailActivity.findIconName), else none. */
    private void showIcon(String weatherText) {
        try {
            String icon = WeatherDetailActivity.findIconName(weatherText, Arrays.asList(activity.getAssets().list("weathericon/02")));
            if (imageView != null) {
                if (icon.isEmpty()) {
                    imageView.setImageDrawable(null);
                } else {
                    try (InputStream in = activity.getAssets().open("weathericon/02/" + icon)) {
                        imageView.setImageDrawable(Drawable.createFromStream(in, icon));
                    }
                }
            }
        } catch (IOException e) {
            // no icons: the corner shows its words alone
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
