package com.obvoto.careasy.organaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity;
import com.obvoto.careasy.organaffairs.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * No account's menu shows the organ-affairs main screen (the app opens it only on the organ-affairs
 * builds), so the test opens its route through ARouter as the app does, after a login: the screen
 * starts on the workbench tab, and its "mine" tab shows the user's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrganAffairsRouteTest {

    /**
     * Gives the server the workbench's blocks (one service card whose only tab holds an in-app item
     * named name, opened by route), opens the organ-affairs main screen by its route as the app
     * does, taps the item on its workbench and returns the screen that the tap starts.
     */
    public static Intent openFromWorkbench(Activity main, String name, String route) throws Exception {
        ShellServer.get();
        String item = "{\"id\":\"m1\",\"name\":\"" + name + "\",\"applicationType\":\"INSIDE\","
                + "\"res\":\"[{\\\"url\\\":\\\"" + route + "\\\",\\\"urlType\\\":\\\"MOBILE\\\"}]\"}";
        String blocks = "[{\"thumbnailValue\":\"cardOneStyle\",\"sortNo\":\"1\",\"data\":[{\"id\":\"c1\",\"name\":\"服务大厅\","
                + "\"childList\":[{\"name\":\"常用应用\",\"childList\":[" + item + "]}]}]}]";
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.appIndexV1Url.replace("/index/v1", "/index/add")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(blocks.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();

        ARouter.getInstance().build("/organaffairs/OrganAffairsMainActivity").navigation(main);
        OrganAffairsMainActivity organ = AppSession.open(AppSession.nextScreen(main));
        View decor = organ.getWindow().getDecorView();
        RecyclerView workbench = organ.findViewById(R.id.recycler_workbench);
        AppSession.await(() -> {
            if (AppSession.viewWithText(decor, name) == null) {
                workbench.scrollBy(0, 200); // the cards come below the workbench's header
            }
            return AppSession.viewWithText(decor, name) != null;
        });
        while (shadowOf(organ).getNextStartedActivity() != null) {
            // what the screen started on its own
        }
        View cell = AppSession.viewWithText(decor, name);
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        GridView grid = (GridView) cell.getParent();
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        return AppSession.nextScreen(organ);
    }

    @Test
    public void theRouteOpensTheMainScreenWithItsTabs() throws Exception {
        Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        ARouter.getInstance().build("/organaffairs/OrganAffairsMainActivity").navigation(main);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(OrganAffairsMainActivity.class.getName(), opened.getComponent().getClassName());

        OrganAffairsMainActivity organ = AppSession.open(opened);
        AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);

        organ.findViewById(R.id.tab_my).performClick();
        AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("user") != null
                && organ.findViewById(R.id.rv_mine_setting) != null
                && ((RecyclerView) organ.findViewById(R.id.rv_mine_setting)).getChildCount() == 2);
        Fragment mine = organ.getSupportFragmentManager().findFragmentByTag("user");
        assertTrue(mine.isVisible());
        RecyclerView settings = organ.findViewById(R.id.rv_mine_setting);
        assertEquals(organ.getString(R.string.organaffairs_personal_setting),
                ((TextView) settings.getChildAt(0).findViewById(R.id.tv_setting)).getText().toString());
    }
}
