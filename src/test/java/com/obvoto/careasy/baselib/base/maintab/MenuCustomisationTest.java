/*
 * Runs two Robolectric checks of menu customisation. Before each check, the user_info_car
 * preferences mark a logged-in major user U1001, and commit writes them at once, before any screen
 * or manager reads them. One check opens the workbench menu setting screen and confirms its
 * shown-menu list lays out real rows. The other reverses the travel manager's more-menus, saves
 * them, and expects a fresh manager to load the same order.
 */
package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.maintab.common.activity.WorkPlateMoreMenuSettingActivity;
import com.obvoto.careasy.baselib.base.maintab.common.model.TravelMenuManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.obvoto.careasy.baselib.base.ShellServer;
import server.StandInServer;

/** Menu customisation: the workbench menu setting as the menu manager opens it, and the order the travel menus keep. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MenuCustomisationTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server comes from ShellServer.get once per class, so it may still hold records kept
        // by other tests.
        server = ShellServer.get();
    }

    private Context app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("userid", "U1001").putString("ismajor", "YES").commit();
    }

    @Test
    public void theWorkbenchMenuSettingListsTheShownMenus() {
        android.app.Activity workbench = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Intent intent = new Intent(workbench, WorkPlateMoreMenuSettingActivity.class);
        intent.putExtra("menuTypeMapKey", 0);
        WorkPlateMoreMenuSettingActivity screen = Robolectric.buildActivity(WorkPlateMoreMenuSettingActivity.class, intent)
                .setup().get();
        // Idling the main looper runs whatever the screen posted during setup before its list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView shown = screen.findViewById(R.id.show_menu_recycler);
        assertNotNull(shown.getAdapter());
        assertFalse(shown.getAdapter().getItemCount() == 0);
        // The rows are drawn (the list has a layout manager), so they can be tapped.
        shown.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        // Robolectric lays nothing out by itself; an exact 1080 by 1920 measure and layout make
        // the RecyclerView create its row views, so a child count of zero means no row was drawn.
        shown.layout(0, 0, 1080, 1920);
        assertFalse(shown.getChildCount() == 0);
    }

    @Test
    public void aChangedOrderIsKeptForTheNextLoad() {
        TravelMenuManager manager = new TravelMenuManager(app);
        manager.loadMenus();
        List<BaseMenu> more = manager.getMenuModel().getMoreList();
        List<String> reversed = new ArrayList<>();
        // The returned list is reversed in place before its names are collected and saveMenus
        // runs: menus A, B, C give C, B, A, which the second load must match.
        Collections.reverse(more);
        for (BaseMenu menu : more) {
            reversed.add(menu.getName());
        }
        manager.saveMenus();

        // A new manager on the same context starts without the first one's lists, so its load
        // reflects only what saveMenus kept.
        TravelMenuManager again = new TravelMenuManager(app);
        again.loadMenus();
        List<String> loaded = new ArrayList<>();
        for (BaseMenu menu : again.getMenuModel().getMoreList()) {
            loaded.add(menu.getName());
        }
        assertEquals(reversed, loaded);
    }
}
