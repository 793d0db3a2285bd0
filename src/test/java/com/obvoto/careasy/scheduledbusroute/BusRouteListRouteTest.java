package com.obvoto.careasy.scheduledbusroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.scheduledbusroute.activity.AddRouteActivity;
import com.obvoto.careasy.scheduledbusroute.activity.BusRouteListMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.Request;
import server.StandInServer;

/**
 * The line-draw menu of the gov workbench, shown once the server's line-draw settings for the
 * user grant hasLineDrawPower, opens the route list through its route
 * /scheduledbusroute/BusRouteListMainActivity. The list asks the server for the user's routes in
 * the user's organ and shows the routes that the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusRouteListRouteTest {

    @Test
    public void theLineDrawMenuOpensTheUsersRouteList() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/zkmlperson/mobileTerminal/addLineDrawUserConfig",
                "{\"organId\":\"10\",\"userId\":\"1004\",\"hasLineDrawPower\":\"YES\"}");
        // A route the user drew before, saved as the add-route screen sends it (the route as JSON text).
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/store/createOrganLineStore",
                "{\"organLineStoreDTOJsonStr\":\"{\\\"organId\\\":\\\"10\\\",\\\"createUserId\\\":\\\"1004\\\","
                + "\\\"lineStoreName\\\":\\\"北环线\\\",\\\"startSiteName\\\":\\\"北站\\\"}\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        // The workbench asks for the setting when it shows, keeps it in the user's own preferences
        // and then rebuilds its menus.
        AppSession.await(() -> "YES".equals(main.getSharedPreferences("1004", Context.MODE_PRIVATE)
                .getString("hasLineDrawPower", "")));
        Intent opened = AppSession.tapMenu(main, R.string.menu_line_draw);
        assertEquals(BusRouteListMainActivity.class.getName(), opened.getComponent().getClassName());

        int asked = server.requests().size();
        Activity routes = AppSession.open(opened);
        // The list loads through the refresh layout's auto refresh, which starts after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/store/findOrganLineStoreByOrganIdAndUserId")));
        Request list = server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/store/findOrganLineStoreByOrganIdAndUserId")).findFirst().get();
        assertEquals("10", list.param("organId"));
        assertEquals("1004", list.param("createUserId"));
        assertTrue(routes.findViewById(R.id.query_Complete_tv).isShown());
        AppSession.await(() -> AppSession.viewWithText(routes.getWindow().getDecorView(), "北环线") != null);
    }

    /**
     * The route list's add button asks for a name, then the route editor lists its start and end
     * stops; each stop takes a name and a place picked on the map, and saving sends the route.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aNewRouteIsDrawnWithItsStopsAndSaved() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/zkmlperson/mobileTerminal/addLineDrawUserConfig",
                "{\"organId\":\"10\",\"userId\":\"1004\",\"hasLineDrawPower\":\"YES\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        AppSession.await(() -> "YES".equals(main.getSharedPreferences("1004", Context.MODE_PRIVATE)
                .getString("hasLineDrawPower", "")));
        int listed = server.requests().size();
        Activity routes = AppSession.open(AppSession.tapMenu(main, R.string.menu_line_draw));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(listed)
                .anyMatch(r -> r.path.endsWith("/store/findOrganLineStoreByOrganIdAndUserId")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 新建线路 is the list's own button, or the empty view's while the user has no route.
        AppSession.tap(AppSession.shownViews(routes.getWindow().getDecorView(),
                v -> v instanceof TextView && "新建线路".contentEquals(((TextView) v).getText())).get(0));
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.name_edt)).setText("东城通勤线");
        naming.findViewById(R.id.ok).performClick();
        Intent opened = AppSession.nextScreen(routes);
        assertEquals(AddRouteActivity.class.getName(), opened.getComponent().getClassName());

        Activity editor = AppSession.open(opened);
        RecyclerView stops = editor.findViewById(R.id.site_recycler);
        assertEquals(2, stops.getChildCount());
        String[][] places = {{"市政府站", "39.90", "116.40"}, {"东城站", "39.93", "116.45"}};
        for (int i = 0; i < 2; i++) {
            View stop = stops.getChildAt(i);
            ((EditText) stop.findViewById(R.id.site_name_edt)).setText(places[i][0]);
            stop.findViewById(R.id.location_tv).performClick();
            Intent search = AppSession.nextScreen(editor);
            assertEquals(NewSearchLocationActivity.class.getName(), search.getComponent().getClassName());
            Intent picked = new Intent().putExtra("Lat", places[i][1]).putExtra("Lng", places[i][2])
                    .putExtra("lineAddress", places[i][0]);
            shadowOf(editor).receiveResult(search, Activity.RESULT_OK, picked);
            shadowOf(Looper.getMainLooper()).idle();
        }

        int asked = server.requests().size();
        editor.findViewById(R.id.positive_btn).performClick();
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/store/createOrganLineStore")));
        Request saved = server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/store/createOrganLineStore")).findFirst().get();
        assertTrue(saved.params.toString().contains("东城通勤线"));
        assertTrue(saved.params.toString().contains("东城站"));
        AppSession.await(editor::isFinishing);
        // Back on the list, the route shows its first and last stops as its start and end.
        shadowOf(routes).receiveResult(opened, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppSession.await(() -> AppSession.viewWithText(routes.getWindow().getDecorView(), "东城站") != null);
        assertNotNull(AppSession.viewWithText(routes.getWindow().getDecorView(), "市政府站"));
    }

    /**
     * A route the app drew reopens from its row with its stops; a stop renamed there and 保存 by finger send the
     * change, and the list shows it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDrawnRouteReopensWithItsStopsAndItsEditIsSaved() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/zkmlperson/mobileTerminal/addLineDrawUserConfig",
                "{\"organId\":\"10\",\"userId\":\"1004\",\"hasLineDrawPower\":\"YES\"}");
        // The route as the editor sends it (the route as JSON text, its stops and track inside).
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/store/createOrganLineStore",
                "{\"organLineStoreDTOJsonStr\":\"{\\\"organId\\\":\\\"10\\\",\\\"createUserId\\\":\\\"1004\\\","
                + "\\\"lineStoreName\\\":\\\"西环线\\\",\\\"organSiteStoreList\\\":["
                + "{\\\"siteName\\\":\\\"西站\\\",\\\"latitude\\\":\\\"39.90\\\",\\\"longitude\\\":\\\"116.32\\\",\\\"sort\\\":0},"
                + "{\\\"siteName\\\":\\\"西山站\\\",\\\"latitude\\\":\\\"39.99\\\",\\\"longitude\\\":\\\"116.20\\\",\\\"sort\\\":1}],"
                + "\\\"organLineTrackStoreList\\\":[{\\\"latitude\\\":\\\"39.95\\\",\\\"longitude\\\":\\\"116.26\\\",\\\"sort\\\":0}]}\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        AppSession.await(() -> "YES".equals(main.getSharedPreferences("1004", Context.MODE_PRIVATE)
                .getString("hasLineDrawPower", "")));
        Activity routes = AppSession.open(AppSession.tapMenu(main, R.string.menu_line_draw));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppSession.await(() -> AppSession.viewWithText(routes.getWindow().getDecorView(), "西山站") != null);
        // The refresh's end runs on the clock: until it has, the list takes no finger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View add = routes.findViewById(R.id.add_btn);
        assertTrue(add.isShown() && add.getHeight() > 0);

        View row = AppSession.viewWithText(routes.getWindow().getDecorView(), "西环线");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Intent opened = AppSession.tapOpens(routes, row, AddRouteActivity.class);
        Activity editor = AppSession.open(opened);
        RecyclerView stops = editor.findViewById(R.id.site_recycler);
        AppSession.await(() -> stops.getChildCount() == 2);
        EditText end = stops.getChildAt(1).findViewById(R.id.site_name_edt);
        assertEquals("西山站", end.getText().toString());
        end.setText("香山站");
        int asked = server.requests().size();
        AppSession.tap(editor.findViewById(R.id.positive_btn));
        AppSession.await(editor::isFinishing);
        Request saved = server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/store/updateOrganLineStoreById")).findFirst().get();
        assertTrue(saved.params.toString().contains("香山站"));
        shadowOf(routes).receiveResult(opened, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppSession.await(() -> AppSession.viewWithText(routes.getWindow().getDecorView(), "香山站") != null);
        // The edit changed the route it named: no second 西环线, and the edited one reopens with its stops.
        assertNull(AppSession.viewWithText(routes.getWindow().getDecorView(), "西山站"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View edited = AppSession.viewWithText(routes.getWindow().getDecorView(), "西环线");
        while (!(edited.getParent() instanceof RecyclerView)) {
            edited = (View) edited.getParent();
        }
        assertEquals(1, ((RecyclerView) edited.getParent()).getAdapter().getItemCount());
        AppSession.forgetLastTap();
        Activity reopened = AppSession.open(AppSession.tapOpens(routes, edited, AddRouteActivity.class));
        RecyclerView again = reopened.findViewById(R.id.site_recycler);
        AppSession.await(() -> again.getChildCount() == 2);
        assertEquals("香山站", ((EditText) again.getChildAt(1).findViewById(R.id.site_name_edt)).getText().toString());
    }

    /**
     * The route list opened with no network shows the no-network view; once online, a search by name
     * asks the server for the user's routes of that name, and the no-network view is gone.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRouteListOpenedOfflineSearchesOnceOnline() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/zkmlperson/mobileTerminal/addLineDrawUserConfig",
                "{\"organId\":\"10\",\"userId\":\"1004\",\"hasLineDrawPower\":\"YES\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        AppSession.await(() -> "YES".equals(main.getSharedPreferences("1004", Context.MODE_PRIVATE)
                .getString("hasLineDrawPower", "")));
        Intent opened = AppSession.tapMenu(main, R.string.menu_line_draw);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity routes = AppSession.open(opened);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView message = routes.findViewById(R.id.common_empty_message);
        String offline = routes.getString(R.string.library_empty_no_network);
        AppSession.await(() -> message.isShown() && offline.contentEquals(message.getText()));

        shadowOf(network).setActiveNetworkInfo(online);
        int asked = server.requests().size();
        EditText query = routes.findViewById(R.id.query_Complete_tv);
        AppSession.tap(AppSession.reach(query));
        query.setText("南环线");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/store/findOrganLineStoreByOrganIdAndUserId") && "南环线".equals(r.param("lineStoreName"))));
        assertFalse(message.isShown() && offline.contentEquals(message.getText()));
    }
}
