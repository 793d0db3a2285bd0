package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertTrue(AppSession.holdsText(days, "星期二  12-15") && AppSession.holdsText(days, "星期三  12-16"));
    }

    @Test
    public void aLocatedCityWithNoWeatherKeptShowsTheCityAlone() throws Exception {
        TextView corner = cornerAfterLogin("23.129,113.264,广州市");
        assertEquals("广州市", corner.getText().toString());
    }
}
