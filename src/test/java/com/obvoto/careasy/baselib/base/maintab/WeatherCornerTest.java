package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.activity.WeatherDetailActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import server.StandInServer;

/**
 * The main screen's weather corner: the main screen locates the user (the location setting baidu.location), keeps the
 * city where the app's screens read it and asks the weather service (the stand-in keeps the weather of 北京市 and
 * 上海市, stubs/server/weather.json) for that city's weather; a tap opens the detail with the next two days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
public class WeatherCornerTest {

    @After
    public void forgetTheLocation() {
        System.clearProperty("baidu.location");
    }

    private static TextView cornerAfterLogin(String located) throws Exception {
        System.setProperty("baidu.location", located);
        Activity main = AppSession.logIn("gov_manager", "Manager#04");
        TextView corner = main.findViewById(R.id.weather_text_view1);
        String city = located.split(",")[2];
        StandInServer server = ShellServer.get();
        AppSession.awaitAnswer(() -> server.requests().stream()
                .anyMatch(r -> r.path.equals("/weather") && city.equals(r.param("city"))));
        return corner;
    }

    @Test
    public void theCornerShowsTheLocatedCitysWeatherAndItsDetailTheNextTwoDays() throws Exception {
        TextView corner = cornerAfterLogin("31.230,121.473,上海市");
        assertEquals("上海市 多云 11°", corner.getText().toString());
        Activity main = (Activity) corner.getContext();
        // The corner's picture: the icon of the weather now (多云), as the detail picks it.
        ImageView icon = main.findViewById(R.id.weather_image_view1);
        AppSession.await(() -> icon.getDrawable() != null);
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        View cornerBox = main.findViewById(R.id.weather_linear1);
        assertTrue(cornerBox.isShown() && cornerBox.getHeight() > 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its own
        }
        AppSession.forgetLastTap();
        cornerBox.performClick();
        Intent opened = AppSession.nextScreen(main);
        assertEquals(WeatherDetailActivity.class.getName(), opened.getComponent().getClassName());
        WeatherDetailActivity detail = AppSession.open(opened);
        assertEquals("多云", ((TextView) detail.findViewById(R.id.dayTextTv)).getText().toString());
        assertTrue(AppSession.holdsText(detail.findViewById(R.id.cardTopCl), "上海市"));
        RecyclerView days = detail.findViewById(R.id.forecastRv);
        assertEquals(2, days.getAdapter().getItemCount());
        assertTrue(days.isShown() && days.getHeight() > 0);
        // Both days are on the screen, each with its icon (Glide loads it) at a size that leaves them room.
        ImageView today = detail.findViewById(R.id.dayTextImg);
        AppSession.await(() -> today.getDrawable() != null);
        assertTrue(today.getHeight() > 0 && today.getHeight() < days.getRootView().getHeight() / 4);
        for (String day : new String[]{"星期二  12-15", "星期三  12-16"}) {
            View row = AppSession.menuItem(days, day);
            assertTrue(day + " is shown", row != null && row.getBottom() <= days.getHeight());
            ImageView dayIcon = row.findViewById(R.id.weatherImg);
            AppSession.await(() -> dayIcon.getDrawable() != null);
            assertTrue(dayIcon.getWidth() > 0 && dayIcon.getHeight() > 0 && dayIcon.getHeight() < row.getRootView().getHeight() / 4);
        }
    }

    /** The app starts with the city that it last located (上海市, whose weather icon shows first) and is now in 广州市. */
    @Test
    public void aLocatedCityWithNoWeatherKeptShowsTheCityAlone() throws Exception {
        CommonUtils.savePrefs(RuntimeEnvironment.getApplication(), Collections.singletonMap("city", "上海市"), "user_info_car");
        TextView corner = cornerAfterLogin("23.129,113.264,广州市");
        assertTrue(ShellServer.get().requests().stream().anyMatch(r -> r.path.equals("/weather") && "上海市".equals(r.param("city"))));
        assertEquals("广州市", corner.getText().toString());
        assertNull(((Activity) corner.getContext()).<ImageView>findViewById(R.id.weather_image_view1).getDrawable());
    }
}
