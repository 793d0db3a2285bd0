package com.obvoto.careasy.organaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.WelcomeActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.addcompany.ApplyAddToCompanyActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MessageNotifyActivity;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity;
import com.obvoto.careasy.organaffairs.activities.SpecialColumnActivity;
import com.obvoto.careasy.organaffairs.activities.SpecialColumnNoChildActivity;
import com.obvoto.careasy.organaffairs.adapters.SpecialCloumnMainAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.time.Duration;

import server.StandInServer;

/**
 * The organ-affairs platform is a build of its own (the setting careasy.build=organaffairs; by
 * default the app's package name names the build): from its launcher the splash opens the login
 * screen, and a login passes the role guide to the platform's main screen, on its workbench, whose
 * items open the platform's modules (the gongfang, officialreceptions and assetsmodule tests); its
 * "mine" tab shows the user's settings. With -Dcareasy.print=true it prints the screens it passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrganAffairsRouteTest {

    /** The build setting that the organ-affairs platform starts with. */
    public static final String BUILD = "organaffairs";

    /**
     * Gives the server the workbench's blocks (one service card whose only tab holds an in-app item
     * named name, opened by route), logs in as user on the organ-affairs build, taps the item on its
     * main screen's workbench and returns the screen that the tap starts.
     */
    public static Intent openFromWorkbench(String user, String password, String name, String route) throws Exception {
        ShellServer.get();
        String item = "{\"id\":\"m1\",\"name\":\"" + name + "\",\"applicationType\":\"INSIDE\","
                + "\"res\":\"[{\\\"url\\\":\\\"" + route + "\\\",\\\"urlType\\\":\\\"MOBILE\\\"}]\"}";
        String blocks = "[{\"thumbnailValue\":\"cardOneStyle\",\"sortNo\":\"1\",\"data\":[{\"id\":\"c1\",\"name\":\"服务大厅\","
                + "\"childList\":[{\"name\":\"常用应用\",\"childList\":[" + item + "]}]}]}]";
        AppSession.post(ApiUrls.appIndexV1Url.replace("/index/v1", "/index/add"), blocks);

        System.setProperty("careasy.build", BUILD);
        try {
            return tapOnWorkbench((OrganAffairsMainActivity) AppSession.logIn(user, password), name);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    private static Intent tapOnWorkbench(OrganAffairsMainActivity organ, String name) throws Exception {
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
    public void theBuildStartsFromItsLauncherThroughTheLoginToItsMainScreen() throws Exception {
        System.setProperty("careasy.build", BUILD);
        try {
            StandInServer server = ShellServer.get();
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            WelcomeActivity splash = AppSession.screen(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(LoginMainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

            Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
            assertEquals(OrganAffairsMainActivity.class, main.getClass());
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) main;
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);
            // At its start the screen asks this machine (ServerConfig) for the plug-in list.
            AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/app/houqin_plugin/jiguanPlugin.xml")));

            organ.findViewById(R.id.tab_my).performClick();
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("user") != null
                    && organ.findViewById(R.id.rv_mine_setting) != null
                    && ((RecyclerView) organ.findViewById(R.id.rv_mine_setting)).getChildCount() == 2);
            assertTrue(organ.getSupportFragmentManager().findFragmentByTag("user").isVisible());
            RecyclerView settings = organ.findViewById(R.id.rv_mine_setting);
            assertEquals(organ.getString(R.string.organaffairs_personal_setting),
                    ((TextView) settings.getChildAt(0).findViewById(R.id.tv_setting)).getText().toString());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** The workbench's header holds its four 动态 links in one row above the cards; a tap on one opens the 动态 tab. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theWorkbenchHeadersDynamicLinksShareOneRowAndOpenTheDynamicTab() throws Exception {
        ShellServer.get();
        AppSession.post(ApiUrls.appIndexV1Url.replace("/index/v1", "/index/add"), "[{\"thumbnailValue\":\"cardOneStyle\",\"sortNo\":\"1\","
                + "\"data\":[{\"id\":\"c2\",\"name\":\"服务大厅\",\"childList\":[{\"name\":\"常用应用\",\"childList\":[{\"id\":\"m2\","
                + "\"name\":\"公务接待申请\",\"applicationType\":\"INSIDE\"}]}]}]}]");
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02");
            RecyclerView workbench = organ.findViewById(R.id.recycler_workbench);
            AppSession.await(() -> workbench.findViewById(R.id.tv_jump_four) != null && workbench.findViewById(R.id.tv_jump_four).isShown());
            TextView first = workbench.findViewById(R.id.tv_jump_one);
            TextView last = workbench.findViewById(R.id.tv_jump_four);
            assertEquals(organ.getString(R.string.organaffairs_dynamic), last.getText().toString());
            assertTrue(last.getWidth() > 0 && last.getHeight() > 0);
            assertEquals("the four links share one row", first.getTop(), last.getTop());
            last.performClick();
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("logistics") != null
                    && organ.getSupportFragmentManager().findFragmentByTag("logistics").isVisible());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * A special-columns block of the workbench (its columns from the server) shows the columns' covers; a tap on
     * one opens the column's page, which lists the column's news that the server holds.
     */
    @Test
    public void aSpecialColumnOnTheWorkbenchOpensItsNews() throws Exception {
        ShellServer.get();
        AppSession.post(ApiUrls.newsPageBySubjectIdUrl.replace("/newsPageBySubjectId", "/addNews"),
                "{\"subjectId\":\"SC1\",\"title\":\"专栏：机关节能周\"}");
        Intent opened = openColumn("SC1", 0);
        assertEquals(SpecialColumnNoChildActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SC1", opened.getStringExtra("subjectId"));
        Activity column = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(column.getWindow().getDecorView(), "专栏：机关节能周") != null);
    }

    /** A special column with sub-columns opens its page, which lists the sub-columns that the server holds (subjectChildList). */
    @Test
    public void aColumnWithSubColumnsListsThem() throws Exception {
        ShellServer.get();
        String add = ApiUrls.subjectChildListUrl.replace("/subjectChildList", "/addSubjectChild");
        AppSession.post(add, "{\"subjectId\":\"SC2\",\"id\":\"SC21\",\"title\":\"节能政策\",\"hasChild\":0}");
        AppSession.post(add, "{\"subjectId\":\"SC2\",\"id\":\"SC22\",\"title\":\"节能实践\",\"hasChild\":0}");
        Intent opened = openColumn("SC2", 1);
        assertEquals(SpecialColumnActivity.class.getName(), opened.getComponent().getClassName());
        Activity column = AppSession.open(opened);
        RecyclerView children = column.findViewById(R.id.rv_news);
        AppSession.await(() -> AppSession.viewWithText(children, "节能实践") != null);
        children.scrollToPosition(1);
        AppSession.await(() -> AppSession.viewWithText(children, "节能政策") != null);
    }

    /**
     * Gives the workbench a special-columns block holding the column id (with sub-columns or not), logs in on the
     * platform and taps the column's cover: the screen that the tap starts.
     */
    private static Intent openColumn(String id, int hasChild) throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(ApiUrls.appIndexV1Url.replace("/index/v1", "/index/add"), "[{\"thumbnailValue\":\"specialColumnStyle\","
                + "\"sortNo\":\"1\",\"data\":[{\"id\":\"" + id + "\",\"hasChild\":" + hasChild + ",\"coverUrl\":\"" + server.url() + "/cover.png\"}]}]");
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02");
            RecyclerView workbench = organ.findViewById(R.id.recycler_workbench);
            RecyclerView[] columns = new RecyclerView[1];
            AppSession.await(() -> {
                columns[0] = columnsUnder(workbench);
                if (columns[0] == null || columns[0].getChildCount() == 0) {
                    workbench.scrollBy(0, 200); // the block comes below the workbench's header
                    return false;
                }
                return true;
            });
            while (shadowOf(organ).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            columns[0].getChildAt(0).findViewById(R.id.img).performClick();
            return AppSession.nextScreen(organ);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** The list of a special-columns block under view (the one showing the columns' covers), or null. */
    private static RecyclerView columnsUnder(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SpecialCloumnMainAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = columnsUnder(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A user who belongs to no organ taps official orders on the platform's order tab (whose groups
     * the server lists) and is sent to join an organ.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUserWithNoOrganIsSentFromTheOrderTabToJoinOne() throws Exception {
        ShellServer.get();
        AppSession.post(ApiUrls.staffUrl.replace("/staff", "/addStaff"),
                "[{\"orderGroups\":[{\"type\":\"GWCX.JXZ\",\"groupName\":\"公务出行\",\"name\":\"进行中\"}]}]");
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("new_user", "Newcomer#05");
            organ.findViewById(R.id.tab_order).performClick();
            AppSession.await(() -> organ.findViewById(R.id.layout_official_processing) != null
                    && organ.findViewById(R.id.layout_official_processing).isShown());
            while (shadowOf(organ).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            View processing = organ.findViewById(R.id.layout_official_processing);
            assertTrue(processing.getWidth() > 0 && processing.getHeight() > 0 && AppSession.holdsText(processing, "进行中"));
            processing.performClick();
            Intent join = AppSession.nextScreen(organ);
            assertEquals(ApplyAddToCompanyActivity.class.getName(), join.getComponent().getClassName());
            AppSession.open(join);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * 我的 → 系统设置, by finger: the settings screen shows 安全设置, 消息通知 and 退出登录, and no button without words
     * (the logout dialog's 确定 and 切换账号 belong to that dialog, not to the screen).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theSystemSettingsShowNoButtonWithoutWords() throws Exception {
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02");
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);
            AppSession.tab(organ, R.id.tab_my);
            AppSession.await(() -> organ.findViewById(R.id.rv_mine_setting) != null
                    && ((RecyclerView) organ.findViewById(R.id.rv_mine_setting)).getChildCount() == 2);
            AppSession.tap(AppSession.viewWithText(organ.findViewById(R.id.rv_mine_setting), organ.getString(R.string.organaffairs_system_setting)));
            Activity settings = AppSession.open(AppSession.nextScreen(organ));
            View decor = settings.getWindow().getDecorView();
            for (int text : new int[]{R.string.organaffairs_security_setting, R.string.organaffairs_message_notify, R.string.organaffairs_logout}) {
                TextView entry = AppSession.viewWithText(decor, settings.getString(text));
                assertTrue(settings.getString(text), entry != null && entry.getWidth() > 0 && entry.getHeight() > 0);
            }
            assertEquals("shown buttons without words", java.util.Collections.emptyList(), AppSession.blankButtons(decor));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the platform's main screen the news tab shows the organ's programs and the home
     * program's news, and the workbench's search finds the news that the server holds whose title holds the text typed.
     */
    @Test
    public void theMainScreensNewsAndSearchShowWhatTheServerHolds() throws Exception {
        String news = URI.create(com.obvoto.careasy.organaffairs.api.ApiUrls.indexDataUrl).getPath();
        AppSession.post(news.replace("/index-data", "/add-site-program"), "{\"programName\":\"首页\","
                + "\"newsList\":[{\"id\":\"N1\",\"newsTitle\":\"机关食堂新菜单上线\"}]}");
        String search = URI.create(com.obvoto.careasy.organaffairs.api.ApiUrls.GLOBAL_SEARCH_URL).getPath();
        AppSession.post(search.replace("/search", "/add-news"), "{\"title\":\"公务用车管理办法\"}");
        AppSession.post(search.replace("/search", "/add-news"), "{\"title\":\"会议室预约须知\"}");
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02");
            View decor = organ.getWindow().getDecorView();
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);

            organ.findViewById(R.id.tab_logistics).performClick();
            AppSession.await(() -> AppSession.viewWithText(decor, "机关食堂新菜单上线") != null);

            organ.findViewById(R.id.tab_workbench).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(organ).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            organ.getSupportFragmentManager().findFragmentByTag("workbench").getView().findViewById(R.id.query).performClick();
            Activity history = AppSession.open(AppSession.nextScreen(organ));
            ((EditText) history.findViewById(R.id.query_Complete_tv)).setText("公务用车");
            history.findViewById(R.id.acitionbar_right_title).performClick();
            Activity results = AppSession.open(AppSession.nextScreen(history));
            AppSession.await(() -> AppSession.viewWithText(results.getWindow().getDecorView(), "公务用车管理办法") != null);
            assertNull("news without the text", AppSession.viewWithText(results.getWindow().getDecorView(), "会议室预约须知"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * The search's results, paged on by a finger's drag at their end, then searched again for another text from the
     * results screen: the new text's first results show, not its second page.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchAfterALoadMoreShowsTheNewTextsFirstResults() throws Exception {
        String search = URI.create(com.obvoto.careasy.organaffairs.api.ApiUrls.GLOBAL_SEARCH_URL).getPath();
        for (int i = 1; i <= 11; i++) {
            AppSession.post(search.replace("/search", "/add-news"), "{\"title\":\"节能灯具更换通知" + i + "\"}");
        }
        AppSession.post(search.replace("/search", "/add-news"), "{\"title\":\"车位共享须知\"}");
        Activity results = searchFromTheWorkbench("节能灯具");
        android.widget.ListView list = results.findViewById(R.id.listview_news);
        AppSession.await(() -> list.getAdapter().getCount() == 10);
        dragUpAtTheEnd(list);
        AppSession.await(() -> list.getAdapter().getCount() == 11);

        ((EditText) results.findViewById(R.id.query_Complete_tv)).setText("车位共享");
        AppSession.tap(results.findViewById(R.id.acitionbar_right_title));
        AppSession.await(() -> AppSession.viewWithText(list, "车位共享须知") != null);
    }

    /**
     * The search's results, dragged on at their end while offline: the loading row goes and nothing is asked; dragged on
     * again once online, the second page is asked for and shows.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchsLoadMoreTriedOfflineLoadsTheSecondPageOnceOnline() throws Exception {
        String search = URI.create(com.obvoto.careasy.organaffairs.api.ApiUrls.GLOBAL_SEARCH_URL).getPath();
        for (int i = 1; i <= 11; i++) {
            AppSession.post(search.replace("/search", "/add-news"), "{\"title\":\"食堂窗口调整公告" + i + "\"}");
        }
        Activity results = searchFromTheWorkbench("食堂窗口");
        android.widget.ListView list = results.findViewById(R.id.listview_news);
        AppSession.await(() -> list.getAdapter().getCount() == 10);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) results.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();

        shadowOf(network).setActiveNetworkInfo(null);
        dragUpAtTheEnd(list);
        assertEquals("the loading row", 0, list.getFooterViewsCount());

        shadowOf(network).setActiveNetworkInfo(online);
        dragUpAtTheEnd(list);
        AppSession.await(() -> list.getAdapter().getCount() == 11);
    }

    /** Logs in on the platform, opens the workbench's search and searches for text: the results screen. */
    private static Activity searchFromTheWorkbench(String text) throws Exception {
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02");
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(organ).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            organ.getSupportFragmentManager().findFragmentByTag("workbench").getView().findViewById(R.id.query).performClick();
            Activity history = AppSession.open(AppSession.nextScreen(organ));
            ((EditText) history.findViewById(R.id.query_Complete_tv)).setText(text);
            history.findViewById(R.id.acitionbar_right_title).performClick();
            return AppSession.open(AppSession.nextScreen(history));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** A finger scrolls list to its end and drags it up there, as a load-more starts. */
    private static void dragUpAtTheEnd(android.widget.ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float[] ys = {at[1] + list.getHeight() * 3 / 4f, at[1] + list.getHeight() / 4f, at[1] + list.getHeight() / 4f};
        View root = list.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 500, actions[i], x, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The platform's message tab, tapped by finger, lists the user's message groups that the server holds, asks the
     * server for the user's push switch and, while it is off (an account that never saved one), shows the prompt to turn
     * it on, whose open button leads to the notification settings.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theMessageTabPromptsToTurnPushOnWhileItIsOff() throws Exception {
        ShellServer.get();
        AppSession.post(URI.create(ApiUrls.appGroupsUrl).getPath().replace("/app-groups", "/add-app-groups"),
                "{\"groupName\":\"会议通知\",\"briefMessage\":\"周五下午全体会议\",\"unreadQuantity\":1}");
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02");
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);
            AppSession.forgetLastTap();
            AppSession.tap(organ.findViewById(R.id.tab_message));
            AppSession.await(() -> organ.findViewById(R.id.layout_notification) != null
                    && organ.findViewById(R.id.layout_notification).isShown()
                    && AppSession.viewWithText(organ.getWindow().getDecorView(), "会议通知") != null);
            while (shadowOf(organ).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            organ.findViewById(R.id.tv_open).performClick();
            assertEquals(MessageNotifyActivity.class.getName(), AppSession.nextScreen(organ).getComponent().getClassName());
        } finally {
            System.clearProperty("careasy.build");
        }
    }
    /**
     * 通知公告: the message tab's notice group (a group of its groupingType) opens the group's notices (notes/app: the kept
     * notices of that type, as the array the screen reads); a notice tapped is sent as read (notes/read, its id) and shows
     * read when the group opens again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aNoticeOfTheMessageTabsNoticeGroupOpensAndIsSentAsRead() throws Exception {
        StandInServer server = ShellServer.get();
        String notes = URI.create(ApiUrls.appGroupsUrl).getPath().replace("/app-groups", "");
        AppSession.post(notes + "/add-app-groups", "{\"groupName\":\"通知公告\",\"briefMessage\":\"停车场改造\",\"unreadQuantity\":1,"
                + "\"groupingType\":\"NOTICE9301\"}");
        String id = AppSession.post(notes + "/addNotes", "{\"title\":\"停车场改造通知\",\"description\":\"下周一起东区停车场封闭\","
                + "\"groupType\":\"NOTICE9301\",\"messageStatus\":0}").get("id").getAsString();
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02");
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);
            AppSession.forgetLastTap();
            AppSession.tap(organ.findViewById(R.id.tab_message));
            java.util.function.Predicate<View> title = v -> v.getId() == R.id.title_tv && "通知公告".equals(((TextView) v).getText().toString());
            AppSession.await(() -> !AppSession.shownViews(organ.getWindow().getDecorView(), title).isEmpty());
            while (shadowOf(organ).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            View group = AppSession.shownViews(organ.getWindow().getDecorView(), title).get(0);
            while (group.getId() != R.id.content_ll) {
                group = (View) group.getParent();
            }
            AppSession.tap(AppSession.reach(group));
            Intent opened = AppSession.nextScreen(organ);
            View list = AppSession.open(opened).getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(list, "停车场改造通知") != null);
            View notice = AppSession.viewWithText(list, "停车场改造通知");
            while (notice.getId() != R.id.layout_item) {
                notice = (View) notice.getParent();
            }
            int asked = server.requests().size();
            AppSession.tap(notice);
            AppSession.awaitAnswer(() -> new java.util.ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/notes/read")));
            assertEquals(id, new java.util.ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith("/notes/read")).findFirst().get().param("id"));

            View again = AppSession.open(opened).getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(again, "停车场改造通知") != null);
            View row = AppSession.viewWithText(again, "停车场改造通知");
            while (row.getId() != R.id.layout_item) {
                row = (View) row.getParent();
            }
            android.widget.ImageView read = row.findViewById(R.id.iv_read);
            assertEquals(R.drawable.organaffairs_message_read, shadowOf(read.getDrawable()).getCreatedFromResId());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * 点赞 and 收藏 of a news row on the news tab (the home program's list), tapped by finger, are kept, each login's own: another
     * login sees the row neither liked nor collected, with the shared count; the tab opened again after a new login shows the
     * row liked and collected; its 收藏 tapped again is cancelled, and the next opening shows it liked alone.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aNewsRowsLikeAndCollectAreKeptAndACancelToo() throws Exception {
        StandInServer server = ShellServer.get();
        String news = URI.create(ApiUrls.indexDataUrl).getPath();
        AppSession.post(news.replace("/index-data", "/add-site-program"), "{\"programName\":\"首页\","
                + "\"newsList\":[{\"id\":\"N9302\",\"newsTitle\":\"公车节油评比结果\",\"isLike\":\"NO\",\"isCollect\":\"NO\",\"likeCount\":0}]}");
        View row = newsRow("gov_dispatcher", "Dispatch#02");
        tapAndAwait(server, row.findViewById(R.id.img_like), "/app-news/like");
        tapAndAwait(server, row.findViewById(R.id.img_collect), "/app-news/collection");
        View other = newsRow("gov_auditor", "Audit#03");
        assertEquals(R.drawable.organaffairs_like_one, shadowOf(((android.widget.ImageView) other.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.organaffairs_collect_one,
                shadowOf(((android.widget.ImageView) other.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
        assertEquals("1", ((android.widget.TextView) other.findViewById(R.id.tv_like_count)).getText().toString());

        View again = newsRow("gov_dispatcher", "Dispatch#02");
        android.widget.ImageView like = again.findViewById(R.id.img_like);
        android.widget.ImageView collect = again.findViewById(R.id.img_collect);
        assertEquals(R.drawable.organaffairs_like_two, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.organaffairs_collect_two, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals("1", ((android.widget.TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
        tapAndAwait(server, collect, "/app-news/collection/cancel");

        View last = newsRow("gov_dispatcher", "Dispatch#02");
        assertEquals(R.drawable.organaffairs_like_two, shadowOf(((android.widget.ImageView) last.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.organaffairs_collect_one,
                shadowOf(((android.widget.ImageView) last.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A workbench card block of two cards shows each card's own tabs and items: an item of the second card, tapped,
     * opens its screen.
     */
    @Test
    public void eachCardOfAWorkbenchCardBlockShowsItsOwnItems() throws Exception {
        ShellServer.get();
        String second = "{\"id\":\"m5\",\"name\":\"接待结算审核\",\"applicationType\":\"INSIDE\","
                + "\"res\":\"[{\\\"url\\\":\\\"/officialreceptions/SettlementAuditActivity\\\",\\\"urlType\\\":\\\"MOBILE\\\"}]\"}";
        AppSession.post(ApiUrls.appIndexV1Url.replace("/index/v1", "/index/add"), "[{\"thumbnailValue\":\"cardOneStyle\",\"sortNo\":\"1\",\"data\":["
                + "{\"id\":\"c4\",\"name\":\"服务大厅\",\"childList\":[{\"name\":\"常用应用\",\"childList\":[{\"id\":\"m4\",\"name\":\"公务接待申请\","
                + "\"applicationType\":\"INSIDE\"}]}]},"
                + "{\"id\":\"c5\",\"name\":\"接待服务\",\"childList\":[{\"name\":\"接待管理\",\"childList\":[" + second + "]}]}]}]");
        System.setProperty("careasy.build", BUILD);
        try {
            Intent opened = tapOnWorkbench((OrganAffairsMainActivity) AppSession.logIn("gov_dispatcher", "Dispatch#02"), "接待结算审核");
            assertEquals(com.obvoto.careasy.officialreceptions.activity.SettlementAuditActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** A web page handed without a scheme opens over https, on both web screens that give their pages a bridge. */
    @Test
    public void aWebPageWithoutASchemeOpensOverHttps() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.obvoto.careasy.organaffairs.activities.OrganAffairsWebContentActivity.start(host, "www.ahzwfw.gov.cn/bsdt-h5", "公积金");
        com.obvoto.careasy.organaffairs.activities.OrganAffairsRedBagWebContentActivity.start(host, "www.ahzwfw.gov.cn/luckybag", "红包");
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            Activity page = AppSession.open(started);
            com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.progressWebView);
            assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl().startsWith("https://www.ahzwfw.gov.cn/"));
        }
    }

    /** Logs in as user on the platform, opens its news tab by finger and returns the row of the news 公车节油评比结果. */
    private static View newsRow(String user, String password) throws Exception {
        System.setProperty("careasy.build", BUILD);
        try {
            OrganAffairsMainActivity organ = (OrganAffairsMainActivity) AppSession.logIn(user, password);
            AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);
            AppSession.tab(organ, R.id.tab_logistics);
            View decor = organ.getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(decor, "公车节油评比结果") != null);
            View row = AppSession.viewWithText(decor, "公车节油评比结果");
            while (row.getId() != R.id.layout_dynamic) {
                row = (View) row.getParent();
            }
            return row;
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** Taps control by finger and waits until the server has been sent path and its answer handled. */
    private static void tapAndAwait(StandInServer server, View control, String path) throws Exception {
        int asked = server.requests().size();
        AppSession.tap(AppSession.reach(control));
        AppSession.awaitAnswer(() -> new java.util.ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith(path)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
