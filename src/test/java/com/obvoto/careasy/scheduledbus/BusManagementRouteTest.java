package com.obvoto.careasy.scheduledbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.library.service.ZKMLEMIMMessageService;
import com.obvoto.careasy.scheduledbus.busnew.activity.MyQtScanActivity;
import com.obvoto.careasy.scheduledbus.management.activity.BusManagementMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A rental company's manager opens the bus management menu of the rent workbench and sees the
 * company's bus lines that the server holds, with their status names; a status tab lists that status's lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class BusManagementRouteTest {

    @Test
    public void theBusManagementMenuListsTheCompanysBusLines() throws Exception {
        AppSession.post("/line/addBusLine", "{\"lineBaseId\":\"L9101\",\"name\":\"东城通勤一号线\","
                + "\"status\":\"OPERATING\",\"shiftTypeName\":\"定时发车\"}");
        AppSession.post("/line/addBusLine", "{\"lineBaseId\":\"L9102\",\"name\":\"西城通勤二号线\",\"status\":\"NOT_OPERATE\"}");

        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_bus_management);
        assertEquals(BusManagementMainActivity.class.getName(), opened.getComponent().getClassName());

        Activity buses = AppSession.open(opened);
        View root = buses.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(root, "东城通勤一号线") != null && AppSession.viewWithText(root, "西城通勤二号线") != null);
        assertNotNull(AppSession.viewWithText(root, "定时发车"));
        View row = AppSession.viewWithText(root, "东城通勤一号线");
        while (row.findViewById(R.id.buss_status_tv) == null) {
            row = (View) row.getParent();
        }
        assertEquals("运营中", ((TextView) row.findViewById(R.id.buss_status_tv)).getText().toString());
        AppSession.viewWithText(buses.findViewById(R.id.tab_recycler), "未运营").performClick();
        AppSession.await(() -> AppSession.viewWithText(root, "东城通勤一号线") == null && AppSession.viewWithText(root, "西城通勤二号线") != null);
    }

    /**
     * A user's commuter bus menu opens the bus homepage: the company label's lines, the user's
     * valid tickets with the passenger code that the organ gives its riders (a terminal's scan of it shows the result with
     * the organ's service hotline), and ride history, the
     * line search, and the workbench's real-time lines, all from what the server holds.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theCommuterBusMenuShowsLinesTicketsHistoryAndSearch() throws Exception {
        String bus = "/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION";
        AppSession.post(bus + "/home/addBusLineConfigLabel", "{\"labelName\":\"企业班车\",\"labelType\":\"COMPANY_BUS\","
                + "\"lineLabelConfigId\":\"LC1\"}");
        AppSession.post(bus + "/line/addBusLine", "{\"name\":\"西郊二号线\",\"status\":\"WORKING\",\"startSiteName\":\"西站\",\"endSiteName\":\"园区\"}");
        AppSession.post(bus + "/ticket/createTicketOrder", "{\"lineBaseName\":\"南湖三号线\",\"saleOrderStatus\":\"effective\"}");
        AppSession.post(bus + "/ticket/createTicketOrder", "{\"lineBaseName\":\"东郊旧线\",\"saleOrderStatus\":\"invalid\",\"status\":\"EXPIRE\"}");
        AppSession.post(bus + "/task/addRealTimeLineShift", "{\"carNo\":\"京B66001\",\"lineBaseName\":\"西郊二号线\"}");
        AppSession.post("/mvc/app/bus/addBusNotice", "{\"title\":\"元旦班车停运通知\",\"showType\":\"MAIN_LINE\"}");

        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity home = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        View root = home.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(root, "西郊二号线") != null);
        // The notice banner opens the notices, which show the notice and not 暂无数据.
        View banner = home.findViewById(R.id.marquee_view);
        AppSession.await(() -> AppSession.viewWithText(banner, "元旦班车停运通知") != null);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        banner.performClick();
        Activity notices = AppSession.open(AppSession.nextScreen(home));
        AppSession.await(() -> AppSession.viewWithText(notices.findViewById(R.id.lv_common), "元旦班车停运通知") != null);
        assertFalse(notices.findViewById(R.id.empty_view).isShown() || notices.findViewById(R.id.linearLayout3).isShown());
        home.findViewById(R.id.tab_ticket_gp).performClick();
        AppSession.await(() -> AppSession.viewWithText(root, "南湖三号线") != null);
        assertNull(AppSession.viewWithText(root, "东郊旧线"));
        // The organ's riders have a passenger code: the card shows and opens the code screen, which shows the code's
        // picture that the server gives.
        View card = home.findViewById(R.id.my_bus_code_card);
        assertTrue(card.isShown() && card.getWidth() > 0 && card.getHeight() > 0);
        AppSession.forgetLastTap();
        card.performClick();
        Intent codeScreen = AppSession.nextScreen(home);
        assertEquals(MyQtScanActivity.class.getName(), codeScreen.getComponent().getClassName());
        Activity codeActivity = AppSession.open(codeScreen);
        ImageView code = codeActivity.findViewById(R.id.scan);
        AppSession.await(() -> code.getDrawable() != null);
        assertTrue(code.isShown() && code.getWidth() > 0 && code.getHeight() > 0);
        // The bus terminal scans it: its message to the app's message service opens the scan result, which shows the
        // organ's service hotline.
        EMMessage scanned = EMMessage.createSendMessage(EMMessage.Type.CMD);
        scanned.setAttribute("isZkml", "YES");
        scanned.setAttribute("noticeType", "TRANSFERINFO");
        scanned.setAttribute("serviceType", "TERMINAL_SCAN_APPQR");
        scanned.setAttribute("serviceInfo", "{\"result\":\"success\",\"message\":\"西郊二号线 乘车成功\"}");
        Robolectric.buildService(ZKMLEMIMMessageService.class, new Intent("action_message_received").putExtra("message", scanned))
                .create().startCommand(0, 1);
        Activity result = AppSession.open(AppSession.nextScreen(codeActivity));
        TextView hotline = result.findViewById(R.id.service_tv);
        AppSession.await(() -> result.getString(R.string.bus_line_hot_line, "010-65550110").equals(hotline.getText().toString()));

        home.findViewById(R.id.acitionbar_right_title).performClick();
        Activity history = AppSession.open(AppSession.nextScreen(home));
        AppSession.await(() -> AppSession.viewWithText(history.getWindow().getDecorView(), "东郊旧线") != null);

        home.findViewById(R.id.tab_bus_gp).performClick();
        home.findViewById(R.id.search_tv).performClick();
        Activity search = AppSession.open(AppSession.nextScreen(home));
        EditText query = search.findViewById(R.id.search_tv);
        query.setText("西郊");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppSession.await(() -> AppSession.viewWithText(search.getWindow().getDecorView(), "西郊二号线") != null);

        Activity workbench = AppSession.tab(main, R.id.workplate);
        Activity lines = AppSession.open(AppSession.tapMenu(workbench, R.string.menu_real_time_line));
        AppSession.await(() -> AppSession.viewWithText(lines.getWindow().getDecorView(), "京B66001") != null);
    }
    /**
     * The line search's clear button, tapped before any search, leaves the search open on its filter.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theLineSearchsClearTappedBeforeASearchKeepsTheSearchOpen() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity home = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        AppSession.await(() -> home.findViewById(R.id.search_tv) != null && home.findViewById(R.id.search_tv).isShown());
        AppSession.tap(AppSession.reach(home.findViewById(R.id.search_tv)));
        Activity search = AppSession.open(AppSession.nextScreen(home));
        AppSession.tap(AppSession.reach(search.findViewById(R.id.search_clear)));
        assertFalse(search.isFinishing());
        assertTrue(search.findViewById(R.id.filter_layout).isShown());
    }

    /**
     * A notice of the commuter bus notices, tapped, opens its detail (queryNoticeDetail's noticeClassLineInfoFromDTO, the kept
     * notice that its classLineInfoFromId names): its own title and time, not the other notice's.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aNoticeTappedOnTheNoticesOpensWithItsTitleAndTime() throws Exception {
        for (String n : new String[]{"1", "2"}) {
            AppSession.post("/mvc/app/bus/addBusNotice", "{\"classLineInfoFromId\":\"N930" + n + "\",\"title\":\"班车调整通知" + n + "\","
                    + "\"showType\":\"MAIN_LINE\",\"publishTime\":\"2026-11-0" + n + " 08:00\",\"contentString\":\"<p>调整</p>\"}");
        }
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity home = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        View banner = home.findViewById(R.id.marquee_view);
        AppSession.await(() -> AppSession.viewWithText(banner, "班车调整通知1") != null || AppSession.viewWithText(banner, "班车调整通知2") != null);
        AppSession.tap(AppSession.reach(banner));
        Activity notices = AppSession.open(AppSession.nextScreen(home));
        View list = notices.findViewById(R.id.lv_common);
        AppSession.await(() -> AppSession.viewWithText(list, "班车调整通知2") != null);
        AppSession.tap(AppSession.viewWithText(list, "班车调整通知2"));
        Activity notice = AppSession.open(AppSession.nextScreen(notices));
        AppSession.await(() -> "班车调整通知2".equals(((TextView) notice.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("2026-11-02 08:00", ((TextView) notice.findViewById(R.id.tv_time)).getText().toString());
    }

    /**
     * The commuter bus notices opened offline show the network error; once online, a tap on it loads the notices, and
     * the error no longer covers them.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theNoticesOpenedOfflineShowTheNoticeAndNoErrorAfterAReloadOnline() throws Exception {
        AppSession.post("/mvc/app/bus/addBusNotice", "{\"title\":\"春节班车通知\",\"showType\":\"MAIN_LINE\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity home = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        View banner = home.findViewById(R.id.marquee_view);
        AppSession.await(() -> AppSession.viewWithText(banner, "春节班车通知") != null);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AppSession.tap(AppSession.reach(banner));
        Activity notices = AppSession.open(AppSession.nextScreen(home));
        View error = notices.findViewById(R.id.linearLayout3);
        AppSession.await(error::isShown);

        shadowOf(network).setActiveNetworkInfo(online);
        AppSession.tap(AppSession.reach(error));
        AppSession.await(() -> AppSession.viewWithText(notices.findViewById(R.id.lv_common), "春节班车通知") != null);
        assertFalse(error.isShown());
    }

    /**
     * 常用 lines (the commuter bus home's ROUTINE_BUS page): two lines picked on the line search (batchCreateUserOftenUseLine)
     * are listed there when the home opens again; one swiped and deleted (deleteUserOftenUseLineById, by its
     * userOftenUseLineId) stays gone on the next opening, the other stays.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void commonLinesPickedOnTheSearchAreListedAndOneDeletedStaysGone() throws Exception {
        String bus = "/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION";
        AppSession.post(bus + "/home/addBusLineConfigLabel", "{\"labelName\":\"常用线路\",\"labelType\":\"ROUTINE_BUS\",\"lineLabelConfigId\":\"LC9301\"}");
        for (String[] line : new String[][]{{"L9301", "北苑五号线"}, {"L9302", "北苑六号线"}}) {
            AppSession.post(bus + "/line/addBusLine", "{\"lineBaseId\":\"" + line[0] + "\",\"name\":\"" + line[1] + "\",\"status\":\"WORKING\","
                    + "\"startSiteName\":\"北苑\",\"endSiteName\":\"园区\"}");
        }
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity home = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        AppSession.await(() -> home.findViewById(R.id.bus_lien_list_view) != null && home.findViewById(R.id.bus_lien_list_view).isShown());
        AppSession.tap(home.findViewById(R.id.search_tv));
        Activity search = AppSession.open(AppSession.nextScreen(home));
        EditText query = search.findViewById(R.id.search_tv);
        AppSession.tap(AppSession.reach(query));
        query.setText("北苑");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.getWindow().getDecorView();
        for (String name : new String[]{"北苑五号线", "北苑六号线"}) {
            AppSession.await(() -> AppSession.viewWithText(results, name) != null);
            View row = AppSession.viewWithText(results, name);
            while (row.findViewById(R.id.all_adapter_bus_line_selector_ib) == null) {
                row = (View) row.getParent();
            }
            AppSession.tap(row.findViewById(R.id.all_adapter_bus_line_selector_ib));
        }
        AppSession.tap(search.findViewById(R.id.bus_search_result_sure_tv));
        AppSession.await(search::isFinishing);

        Activity listed = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        AppSession.await(() -> commonLines(listed) != null && AppSession.viewWithText(commonLines(listed), "北苑五号线") != null
                && AppSession.viewWithText(commonLines(listed), "北苑六号线") != null);
        View lines = commonLines(listed);
        View row = AppSession.viewWithText(lines, "北苑五号线");
        while (row.getParent() != lines) {
            row = (View) row.getParent();
        }
        int[] at = new int[2];
        row.getLocationInWindow(at);
        View root = row.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        float y = at[1] + row.getHeight() / 2f;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + row.getWidth() - 20, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 20, android.view.MotionEvent.ACTION_MOVE,
                    at[0] + row.getWidth() - 20 - step * 60, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 240, android.view.MotionEvent.ACTION_UP, at[0] + row.getWidth() - 620, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppSession.tap(AppSession.viewWithText(row, main.getString(R.string.delete)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        AppSession.await(() -> AppSession.viewWithText(lines, "北苑五号线") == null);

        Activity again = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        AppSession.await(() -> commonLines(again) != null && AppSession.viewWithText(commonLines(again), "北苑六号线") != null);
        assertNull(AppSession.viewWithText(commonLines(again), "北苑五号线"));
    }

    /**
     * 收藏站点 on a shift's detail: a stop collected there (addCollectLineSite) shows collected when the detail opens
     * again, the other stop not; its cancel there (cancleCollectLineSite) un-collects it, and so it opens the next time.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aStopCollectedOnAShiftShowsCollectedOnReopeningUntilItsCancel() throws Exception {
        Activity shifts = shiftsOfANewLine("L9401", "南苑七号线");
        AppSession.tap(AppSession.reach(collectIcon(shiftDetail(shifts, "南苑七号线早班"), "南苑站")));
        AppSession.awaitAnswer(() -> true);

        Activity again = shiftDetail(shifts, "南苑七号线早班");
        assertNotNull(AppSession.viewWithText(again.findViewById(R.id.slv_sites), "07:30"));
        assertEquals(R.drawable.car_easy_bus_collected, org.robolectric.Shadows.shadowOf(collectIcon(again, "南苑站").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.car_easy_bus_collect_normal, org.robolectric.Shadows.shadowOf(collectIcon(again, "园区站").getDrawable()).getCreatedFromResId());
        AppSession.tap(AppSession.reach(collectIcon(again, "南苑站")));
        AppSession.awaitAnswer(() -> true);

        Activity last = shiftDetail(shifts, "南苑七号线早班");
        assertEquals(R.drawable.car_easy_bus_collect_normal, org.robolectric.Shadows.shadowOf(collectIcon(last, "南苑站").getDrawable()).getCreatedFromResId());
    }

    /**
     * The shift detail's chat room (gov_manager's account has it): the first tap makes the line's room (createChatRoom)
     * and opens it in the chat list under the line's name; the next tap joins that room (addUsersToChatRoom) and opens it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theShiftDetailsChatRoomIsMadeOnTheFirstTapAndJoinedOnTheNext() throws Exception {
        Activity detail = shiftDetail(shiftsOfANewLine("L9402", "南苑八号线"), "南苑八号线早班");
        AppSession.tap(AppSession.reach(detail.findViewById(R.id.iv_chat_room)));
        Intent room = AppSession.nextScreen(detail);
        Activity chat = AppSession.open(room);
        assertEquals("南苑八号线", ((TextView) chat.findViewById(R.id.actionbar_title)).getText().toString());
        AppSession.await(() -> AppSession.viewWithText(chat.findViewById(R.id.conversation_list), "南苑八号线") != null);

        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(detail.findViewById(R.id.iv_chat_room)));
        Intent joined = AppSession.nextScreen(detail);
        assertNotNull(room.getStringExtra("chatId"));
        assertEquals(room.getStringExtra("chatId"), joined.getStringExtra("chatId"));
    }

    /**
     * A shift that two buses run: the other bus picked on its detail reloads the detail, whose stops still show once each.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theOtherBusPickedOnAShiftsDetailListsItsStopsOnce() throws Exception {
        Activity shifts = shiftsOfANewLine("L9403", "南苑九号线");
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/shift/addBusLineShiftSchedule",
                "{\"lineShiftScheduleId\":\"SS2L9403\",\"lineShiftId\":\"SL9403\",\"carNo\":\"京C9403\"}");
        Activity detail = shiftDetail(shifts, "南苑九号线早班");
        View cars = detail.findViewById(R.id.car_recycler);
        AppSession.await(() -> AppSession.viewWithText(cars, "京C9403") != null && AppSession.viewWithText(cars, "京BL9403") != null);
        // The newest bus (京C9403) comes first and is the one shown; the other is picked.
        AppSession.tap(AppSession.reach(AppSession.viewWithText(cars, "京BL9403")));
        AppSession.awaitAnswer(() -> true);
        View sites = detail.findViewById(R.id.slv_sites);
        assertEquals(1, AppSession.shownViews(sites, v -> v instanceof TextView && "南苑站".equals(((TextView) v).getText().toString())).size());
    }

    /**
     * 购票 of a company line whose days all run: a day bought and paid through WeChat (the pay screen closes with
     * its success), then another day picked, asks one fare on the button and on the pay screen, not the paid one too.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDayBoughtAfterAPaidOneCostsOneFare() throws Exception {
        String bus = "/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION";
        AppSession.post(bus + "/home/addBusLineConfigLabel", "{\"labelName\":\"企业班车\",\"labelType\":\"COMPANY_BUS\",\"lineLabelConfigId\":\"LC9501\"}");
        AppSession.post(bus + "/line/addBusLine", "{\"lineBaseId\":\"L9501\",\"name\":\"东坝九号线\",\"status\":\"WORKING\","
                + "\"startSiteName\":\"东坝\",\"endSiteName\":\"园区\",\"isBuyTicket\":\"YES\",\"fares\":\"12.50\"}");
        StringBuilder week = new StringBuilder();
        for (String day : new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}) {
            week.append(week.length() == 0 ? "" : ",").append("{\"lineCirculId\":\"C9501").append(day).append("\",\"content\":\"").append(day).append("\"}");
        }
        AppSession.post(bus + "/home/addBusLineCircul", "{\"lineBaseId\":\"L9501\",\"lineTemporaryType\":\"NORMAL\",\"lineCirculList\":[" + week + "]}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity home = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        AppSession.await(() -> AppSession.viewWithText(home.getWindow().getDecorView(), "东坝九号线") != null);
        View row = AppSession.viewWithText(home.getWindow().getDecorView(), "东坝九号线");
        while (row.findViewById(R.id.buy_ticket_tv) == null) {
            row = (View) row.getParent();
        }
        Activity buy = AppSession.open(AppSession.tapOpens(home, row.findViewById(R.id.buy_ticket_tv),
                com.obvoto.careasy.scheduledbus.busnew.activity.BusLineBuyTicketActivity.class));
        AppSession.awaitAnswer(() -> true);
        // Today is the first day of the list that is not an earlier day of this week.
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        Intent paying = buyDay(buy, today);
        assertEquals("12.50", paying.getStringExtra("bus_tickets_price"));
        Activity pay = AppSession.open(paying);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent paid = com.obvoto.careasy.anhuigw.WXPayResultTest.payResult(com.obvoto.careasy.baowuycx.wxapi.WXPayEntryActivity.class,
                com.tencent.mm.opensdk.modelpay.PayResp.ErrCode.ERR_OK).setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
        String screen = app.getPackageManager().getActivityInfo(paid.getComponent(), 0).targetActivity;
        Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), paid).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        shadowOf(buy).receiveResult(paying, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent again = buyDay(buy, today + 1);
        assertEquals(buy.getString(R.string.scheduledbus_buy_ticket_format, "12.50"),
                ((TextView) buy.findViewById(R.id.buy_ticket_btn)).getText().toString());
        assertEquals("12.50", again.getStringExtra("bus_tickets_price"));
    }

    /** A finger on the day at position of the buy screen's calendar (swiped to), then on its buy button; the pay screen it opens. */
    private static Intent buyDay(Activity buy, int position) throws Exception {
        androidx.recyclerview.widget.RecyclerView days = buy.findViewById(R.id.date_recycler);
        days.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppSession.tap(days.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.date_layout));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(buy.findViewById(R.id.buy_ticket_btn)));
        return AppSession.nextScreen(buy);
    }

    /**
     * The shift list of a company line that the console keeps (id, name line) with one shift (line + 早班) of two stops
     * (their arrivalTime) and its bus, opened as gov_manager does: the commuter bus home, the line's row.
     */
    private static Activity shiftsOfANewLine(String id, String line) throws Exception {
        String bus = "/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION";
        AppSession.post(bus + "/home/addBusLineConfigLabel", "{\"labelName\":\"企业班车\",\"labelType\":\"COMPANY_BUS\",\"lineLabelConfigId\":\"LC" + id + "\"}");
        AppSession.post(bus + "/line/addBusLine", "{\"lineBaseId\":\"" + id + "\",\"name\":\"" + line + "\",\"status\":\"WORKING\",\"startSiteName\":\"南苑\",\"endSiteName\":\"园区\"}");
        String stops = "[{\"lineShiftId\":\"S" + id + "\",\"lineSiteId\":\"ST1" + id + "\",\"lineSiteName\":\"南苑站\",\"arrivalTime\":\"07:30\"},"
                + "{\"lineShiftId\":\"S" + id + "\",\"lineSiteId\":\"ST2" + id + "\",\"lineSiteName\":\"园区站\",\"arrivalTime\":\"08:00\"}]";
        AppSession.post(bus + "/shift/addBusLineShift", "{\"lineShiftId\":\"S" + id + "\",\"lineBaseId\":\"" + id + "\",\"name\":\"" + line + "早班\","
                + "\"lineBaseName\":\"" + line + "\",\"operateStatus\":\"WAITSTART\",\"startLineSiteName\":\"南苑\",\"endLineSiteName\":\"园区\","
                + "\"lineShiftTimeAppList\":" + stops + "}");
        AppSession.post(bus + "/shift/addBusLineShiftSchedule", "{\"lineShiftScheduleId\":\"SS" + id + "\",\"lineShiftId\":\"S" + id + "\",\"carNo\":\"京B" + id + "\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity home = AppSession.open(AppSession.tapMenu(main, R.string.menu_tsbanche));
        AppSession.await(() -> AppSession.viewWithText(home.getWindow().getDecorView(), line) != null);
        AppSession.tap(AppSession.reach(AppSession.viewWithText(home.getWindow().getDecorView(), line)));
        // The list clicks a touched row once its pressed state has shown.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return AppSession.open(AppSession.nextScreen(home));
    }

    /** The detail of the shift named shift, tapped on the shift list, once it shows its stops. */
    private static Activity shiftDetail(Activity shifts, String shift) throws Exception {
        View list = shifts.findViewById(R.id.list_view);
        AppSession.await(() -> AppSession.viewWithText(list, shift) != null);
        AppSession.tap(AppSession.viewWithText(list, shift));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Activity detail = AppSession.open(AppSession.nextScreen(shifts));
        AppSession.awaitAnswer(() -> AppSession.viewWithText(detail.findViewById(R.id.slv_sites), "园区站") != null);
        return detail;
    }

    /** The collect icon of the detail's stop row. */
    private static ImageView collectIcon(Activity detail, String stop) {
        View row = AppSession.viewWithText(detail.findViewById(R.id.slv_sites), stop);
        while (row.findViewById(R.id.iv_collection) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.iv_collection);
    }

    /** The line list of the bus home's 常用 page once that page is made (its other pages' lists have the same id). */
    private static View commonLines(Activity home) {
        androidx.fragment.app.Fragment page = AppSession.fragment(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager(),
                com.obvoto.careasy.scheduledbus.busnew.fragment.BusLineCommonUseFragment.class);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.bus_lien_list_view);
    }
}
