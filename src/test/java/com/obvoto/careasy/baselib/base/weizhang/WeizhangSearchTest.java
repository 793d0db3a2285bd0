/*
 * Checks that the traffic-violation query's two pickers show the data posted to the server. One
 * province record and one plate-type record are posted through AppSession first. The query screen
 * is then opened, and its province and plate-type fields are tapped in turn. Each picker screen
 * opened this way must list the posted entry by name in its list.
 */
package com.obvoto.careasy.baselib.base.weizhang;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.weizhang.activity.WeizhangSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The traffic-violation query (nothing in the app opens it, so the test starts it): its pickers
 * list the provinces and plate types that the traffic-violation data (the stand-in) holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WeizhangSearchTest {

    @Test
    public void pickersListTheServiceData() throws Exception {
        // The server is obtained before anything is posted to it.
        ShellServer.get();
        // Adds one province record, and the province picker must later show its province name.
        AppSession.post("/illegal/addCarorg", "{\"province\":\"安徽\",\"carorg\":\"anhui\",\"engineno\":\"6\",\"frameno\":\"6\"}");
        // Adds one plate type, which the type picker must later show by name.
        AppSession.post("/illegal/addLstype", "{\"name\":\"小型汽车\",\"code\":\"02\"}");
        WeizhangSearchActivity search = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), WeizhangSearchActivity.class));

        search.findViewById(R.id.cx_city).performClick();
        // Tapping the province field starts a picker screen, which is opened so its list can be
        // read.
        ListView provinces = AppSession.open(AppSession.nextScreen(search)).findViewById(R.id.lv_1ist);
        // The list has no adapter until the picker's data has loaded, so the count is only read
        // after the wait.
        AppSession.await(() -> provinces.getAdapter() != null);
        assertEquals(1, provinces.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, whose name field must hold the
        // posted province.
        assertEquals("安徽", ((TextView) provinces.getAdapter().getView(0, null, provinces).findViewById(R.id.txt_name)).getText().toString());

        search.findViewById(R.id.cx_cartype).performClick();
        // The type picker uses the same list layout as the province picker.
        ListView types = AppSession.open(AppSession.nextScreen(search)).findViewById(R.id.lv_1ist);
        AppSession.await(() -> types.getAdapter() != null);
        // Only the first row's name is checked here, not the number of rows.
        assertEquals("小型汽车", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.txt_name)).getText().toString());
    }
}
