package com.obvoto.assetsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.assetsmodule.activity.AssetsMainActivity;
import com.obvoto.assetsmodule.activity.AssetsMessageActivity;
import com.obvoto.assetsmodule.activity.MessageDetailActivity;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.scan.BindResultActivity;
import com.obvoto.assetsmodule.scan.ScanCodeDetailActivity;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.officialreceptions.PlanApplicationRouteTest;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The assets module is opened from the organ-affairs workbench, whose items the server lists: the
 * test gives the server an item of route /assetsmodule/AssetsMainActivity and taps it there. The
 * custody screen opens on its personal-custody tab, and its two lists (the equipment in use and the
 * use history) each ask the server for their first page and show the equipment it holds, whose row opens its
 * detail; the data monitor shows the equipment
 * figures the server holds, the maintenance warnings list the equipment it holds with its states to filter by, a repair
 * application filed on an equipment's repair tab is on repair management's list, and a code typed on the scanner's
 * manual input opens its equipment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AssetsRouteTest {

    @Test
    public void theWorkbenchItemOpensThePersonalCustodyLists() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(law() + "/app/equip/addPersonalUse", "{\"equipName\":\"执法记录仪\",\"efftiveEnum\":{\"value\":\"正常\"},"
                + "\"equipGroupBaseInfo\":[{\"title\":\"规格型号\",\"value\":\"DSJ-V9\"}]}");
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "资产管理", "/assetsmodule/AssetsMainActivity");
        assertEquals(AssetsMainActivity.class.getName(), opened.getComponent().getClassName());

        int asked = server.requests().size();
        Activity assets = AppSession.open(opened);
        assertEquals(assets.getString(R.string.assets_tab_personal_custody),
                ((TextView) assets.findViewById(R.id.assets_tab_personal_custody)).getText().toString());
        AppSession.await(() -> server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/app/equip/listPersonalUse") && "1".equals(r.param("pageNum"))).count() >= 2);
        AppSession.await(() -> AppSession.viewWithText(assets.getWindow().getDecorView(), "执法记录仪") != null);

        AppSession.menuItem(assets.getWindow().getDecorView(), "执法记录仪").performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(assets));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), "DSJ-V9") != null);
    }

    /**
     * On the assets platform's build (careasy.build jingwuassets) a login opens the organ-affairs main screen without
     * its order tab; its message tab is the assets module's, which lists the message kinds with their newest message,
     * and a kind opens its messages that the server holds.
     */
    @Test
    public void theAssetsBuildsMessageTabOpensTheMessagesOfAKind() throws Exception {
        String message = law() + "/message/";
        AppSession.post(message + "addNotRead", "[{\"templateType\":{\"code\":\"ORGAN\",\"value\":\"机构消息\"},"
                + "\"newestMsg\":{\"messageText\":\"对讲机待归还\",\"createTime\":\"2026-12-01 09:30:00\"},\"notReadCount\":1}]");
        AppSession.post(message + "addMessage", "{\"templateType\":\"ORGAN\",\"messageTitle\":\"归还提醒\","
                + "\"messageText\":\"对讲机待归还\",\"isRead\":false}");
        System.setProperty("careasy.build", "jingwuassets");
        try {
            Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
            assertEquals(OrganAffairsMainActivity.class, main.getClass());
            assertFalse(main.findViewById(R.id.tab_order).isShown());
            main.findViewById(R.id.tab_message).performClick();
            View decor = main.getWindow().getDecorView();
            AppSession.await(() -> AppSession.menuItem(decor, "机构消息") != null && AppSession.viewWithText(decor, "对讲机待归还") != null);
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            AppSession.menuItem(decor, "机构消息").performClick();
            Intent opened = AppSession.nextScreen(main);
            assertEquals(AssetsMessageActivity.class.getName(), opened.getComponent().getClassName());
            Activity messages = AppSession.open(opened);
            AppSession.await(() -> AppSession.viewWithText(messages.getWindow().getDecorView(), "归还提醒") != null);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the assets build, 消息 → 个人消息 (its row counting the two unread messages) → 全部已读 (allRead) marks the user's
     * messages read: the list, loaded again, shows both with the read mark, and the kinds' page, shown again, counts none.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void allReadMarksTheMessagesRead() throws Exception {
        String message = law() + "/message/";
        AppSession.post(message + "addNotRead", "[{\"templateType\":{\"code\":\"PERSON\",\"value\":\"个人消息\"},"
                + "\"newestMsg\":{\"messageText\":\"警棍待归还\",\"createTime\":\"2026-12-02 09:30:00\"},\"notReadCount\":2}]");
        for (String title : new String[] {"归还提醒1142", "保养提醒1142"}) {
            AppSession.post(message + "addMessage", "{\"templateType\":\"PERSON\",\"messageTitle\":\"" + title + "\",\"messageText\":\"警棍待归还\",\"isRead\":false}");
        }
        System.setProperty("careasy.build", "jingwuassets");
        try {
            Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
            AppSession.tap(main.findViewById(R.id.tab_message));
            View decor = main.getWindow().getDecorView();
            AppSession.await(() -> AppSession.menuItem(decor, "个人消息") != null);
            TextView count = AppSession.menuItem(decor, "个人消息").findViewById(R.id.tv_not_read_num);
            assertTrue(count.isShown() && "2".equals(count.getText().toString()));
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            Activity messages = AppSession.open(AppSession.tapOpens(main, AppSession.menuItem(decor, "个人消息"), AssetsMessageActivity.class));
            View list = messages.findViewById(R.id.swip_list_view);
            AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "保养提醒1142") != null);
            AppSession.tap(AppSession.viewWithText(messages.getWindow().getDecorView(), messages.getString(R.string.assets_message_all_read)));
            StandInServer server = ShellServer.get();
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/message/allRead")));
            for (String title : new String[] {"归还提醒1142", "保养提醒1142"}) {
                View row = AppSession.viewWithText(list, title);
                while (row.findViewById(R.id.iv_read) == null) {
                    row = (View) row.getParent();
                }
                ImageView read = row.findViewById(R.id.iv_read);
                assertEquals(R.drawable.assets_message_read, shadowOf(read.getDrawable()).getCreatedFromResId());
            }
            // Back (the screen closes), the kinds' page is shown again: its tab left and come back to, as main's resume isn't run here.
            AppSession.tap(messages.findViewById(R.id.btn_title_back));
            assertTrue(messages.isFinishing());
            int asked = server.requests().size();
            AppSession.tab(AppSession.tab(main, R.id.tab_workbench), R.id.tab_message);
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/message/getNotReadInfo")));
            assertFalse(AppSession.menuItem(decor, "个人消息").findViewById(R.id.tv_not_read_num).isShown());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the assets build, 消息 → 机构消息 → a message opens its detail, which shows the message's text (a text with no
     * 【 part too).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aMessageOpensItsDetailWithItsText() throws Exception {
        String message = law() + "/message/";
        JsonObject kind = AppSession.post(message + "addNotRead", "[{\"templateType\":{\"code\":\"ORGAN\",\"value\":\"机构消息\"},"
                + "\"newestMsg\":{\"messageText\":\"电台待保养\",\"createTime\":\"2026-12-03 09:30:00\"},\"notReadCount\":1}]");
        AppSession.post(message + "addMessage", "{\"messageId\":\"M1151\",\"templateType\":\"ORGAN\",\"messageTitle\":\"保养提醒1151\","
                + "\"messageText\":\"电台待保养\",\"isRead\":false,\"messageType\":{\"pushCode\":4001,\"value\":\"保养提醒\"}}");
        System.setProperty("careasy.build", "jingwuassets");
        try {
            Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
            AppSession.tap(main.findViewById(R.id.tab_message));
            View decor = main.getWindow().getDecorView();
            AppSession.await(() -> AppSession.menuItem(decor, "机构消息") != null);
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            Activity messages = AppSession.open(AppSession.tapOpens(main, AppSession.menuItem(decor, "机构消息"), AssetsMessageActivity.class));
            View list = messages.findViewById(R.id.swip_list_view);
            AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "保养提醒1151") != null);
            AppSession.tap(AppSession.reach(AppSession.viewWithText(list, "保养提醒1151")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list takes a tap once its row has shown pressed
            Intent opened = AppSession.nextScreen(messages);
            assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
            Activity detail = AppSession.open(opened);
            TextView content = detail.findViewById(R.id.tv_content);
            StandInServer server = ShellServer.get();
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/message/getMessageDetail")
                    && "M1151".equals(r.param("messageId"))));
            assertEquals("电台待保养", content.getText().toString());
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post(message + "deleteMessage", "{\"messageId\":\"M1151\"}");
            AppSession.post(message + "deleteNotRead", "{\"id\":\"" + kind.get("id").getAsString() + "\"}");
        }
    }

    /**
     * On the assets build, a kind's only message dragged to the left and deleted (删除) leaves the kind's list, loaded
     * again, without it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theOnlyMessageOfAKindDeletedLeavesItsListEmpty() throws Exception {
        StandInServer server = ShellServer.get();
        String message = law() + "/message/";
        for (JsonObject kept : server.records("message")) {
            if ("\"ORGAN\"".equals(String.valueOf(kept.get("templateType")))) {
                AppSession.post(message + "deleteMessage", "{\"id\":\"" + kept.get("id").getAsString() + "\"}"); // what other tests left
            }
        }
        AppSession.post(message + "addNotRead", "[{\"templateType\":{\"code\":\"ORGAN\",\"value\":\"机构消息\"},"
                + "\"newestMsg\":{\"messageText\":\"手电筒待保养\",\"createTime\":\"2026-12-03 09:30:00\"},\"notReadCount\":1}]");
        AppSession.post(message + "addMessage", "{\"messageId\":\"M1511\",\"templateType\":\"ORGAN\",\"messageTitle\":\"保养提醒1511\","
                + "\"messageText\":\"手电筒待保养\",\"isRead\":false}");
        System.setProperty("careasy.build", "jingwuassets");
        try {
            Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
            AppSession.tap(main.findViewById(R.id.tab_message));
            View decor = main.getWindow().getDecorView();
            AppSession.await(() -> AppSession.menuItem(decor, "机构消息") != null);
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the screen started on its own
            }
            Activity messages = AppSession.open(AppSession.tapOpens(main, AppSession.menuItem(decor, "机构消息"), AssetsMessageActivity.class));
            View list = messages.findViewById(R.id.swip_list_view);
            AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "保养提醒1511") != null);

            // A finger drags the row to the left, which shows its 删除.
            View row = AppSession.viewWithText(list, "保养提醒1511");
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            int[] at = new int[2];
            row.getLocationInWindow(at);
            float y = at[1] + row.getHeight() / 2f;
            View root = list.getRootView();
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, y, 0));
            for (int x = 860; x >= 600; x -= 40) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now += 16, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_UP, 600, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            int asked = server.requests().size();
            AppSession.tap(AppSession.viewWithText(row, messages.getString(R.string.bankCardDelete)));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/message/getMessagePage")));
            assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/message/deleteMessage")));
            assertNull(AppSession.viewWithText(list, "保养提醒1511"));
        } finally {
            System.clearProperty("careasy.build");
            for (JsonObject kind : server.records("notread")) {
                if (kind.toString().contains("手电筒待保养")) {
                    AppSession.post(message + "deleteNotRead", "{\"id\":\"" + kind.get("id").getAsString() + "\"}");
                }
            }
        }
    }

    /** The law-enforcement equipment service's path on the stand-in. */
    private static String law() throws Exception {
        ShellServer.get();
        return URI.create(AssetsApi.gatewayBaseUrl).getPath() + "/gov-mlyun-assets-law";
    }

    private static Activity openItem(String name, String route) throws Exception {
        return AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", name, route));
    }

    /** Opens the screen's state filter and tells whether its popup lists the state. */
    private static boolean statesOffered(Activity screen, String state) {
        screen.findViewById(R.id.rl_choose_order_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppSession.holdsText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), state);
    }

    /**
     * The data monitor shows the equipment kinds of the workbench figures that the server holds; its 装备数量明细 lists
     * the organs, an organ's departments (named rows only, not the organ's own record) and goes back one level by finger.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDataMonitorShowsTheServersEquipmentFigures() throws Exception {
        AppSession.post(law() + "/app/workbench/saveWorkbenchInfo", "{\"equipNumVO\":{\"totalNum\":3,"
                + "\"echartVOList\":[{\"name\":\"对讲机\",\"partNum1\":3}]},\"warningVOList\":[]}");
        AppSession.post(law() + "/equip/allocation/add", "{\"organId\":\"O-1\",\"organName\":\"市公安局\",\"staffNum\":5}");
        AppSession.post(law() + "/equip/allocation/add", "{\"organId\":\"O-1\",\"deptId\":\"D-1\",\"deptName\":\"交警支队\",\"staffNum\":3}");
        Activity monitor = openItem("数据监控", "/assetsmodule/AssetsDataMonitorActivity");
        AppSession.await(() -> AppSession.viewWithText(monitor.getWindow().getDecorView(), "对讲机") != null);

        AppSession.tap(monitor.findViewById(R.id.assets_equipment_num_arrow));
        Activity detail = AppSession.open(AppSession.nextScreen(monitor));
        View organs = detail.findViewById(R.id.content_container_organ);
        AppSession.await(() -> AppSession.viewWithText(organs, "市公安局") != null);
        assertEquals(List.of("市公安局"), rowNames(organs));
        AppSession.tap(AppSession.viewWithText(organs, "市公安局"));
        View depts = detail.findViewById(R.id.content_container_dept);
        AppSession.await(() -> AppSession.viewWithText(depts, "交警支队") != null);
        assertEquals(List.of("交警支队"), rowNames(depts));
        AppSession.tap(detail.findViewById(R.id.tv_back_level));
        assertTrue(organs.isShown() && !depts.isShown() && !detail.findViewById(R.id.tv_back_level).isShown());
    }

    /**
     * The data monitor's maintenance warnings chart of seven equipment kinds: a finger on its last bar shows that kind's
     * figures in the tip.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTappedWarningBarShowsItsOwnKindsFigures() throws Exception {
        String[] kinds = {"对讲机", "警棍", "手电筒", "执法记录仪", "酒精检测仪", "警用无人机", "防刺服"};
        List<String> rows = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) {
            rows.add("{\"name\":\"" + kinds[i] + "\",\"partNum1\":" + (11 + i) + ",\"partNum2\":" + (21 + i) + "}");
            names.add("\"" + kinds[i] + "\"");
        }
        JsonObject kept = AppSession.post(law() + "/app/workbench/saveWorkbenchInfo", "{\"equipNumVO\":{\"totalNum\":0,\"echartVOList\":[]},"
                + "\"warningVOList\":[{\"type\":\"1\",\"echartVOList\":[" + String.join(",", rows) + "],\"objectMap\":{\"x\":["
                + String.join(",", names) + "],\"ypart1\":[11,12,13,14,15,16,17],\"ypart2\":[21,22,23,24,25,26,27]}}]}");
        try {
            Activity monitor = openItem("数据监控", "/assetsmodule/AssetsDataMonitorActivity");
            BarChart chart = monitor.findViewById(R.id.by_warning_bar_chart);
            AppSession.await(() -> chart.getData() != null);
            // A finger near the chart's right end, on the last kind's bars.
            int[] at = new int[2];
            chart.getLocationInWindow(at);
            assertTrue(chart.isShown() && chart.getWidth() > 0 && chart.getHeight() > 0);
            float x = at[0] + chart.getWidth() - 25;
            float y = at[1] + chart.getHeight() / 2f;
            View root = chart.getRootView();
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("17", ((TextView) monitor.findViewById(R.id.waring_bar_tip_num)).getText().toString());
            assertEquals("27", ((TextView) monitor.findViewById(R.id.waring_bar_tip2_num)).getText().toString());
        } finally {
            AppSession.post(law() + "/app/workbench/deleteWorkbenchInfo", "{\"id\":\"" + kept.get("id").getAsString() + "\"}");
        }
    }

    /** The names of a table's rows (the left cells that hold their row's record), as shown. */
    private static List<String> rowNames(View table) {
        List<String> names = new ArrayList<>();
        if (table.getId() == R.id.root && table.getTag() != null) {
            names.add(((TextView) table.findViewById(R.id.tv_organ_left_title)).getText().toString());
        }
        for (int i = 0; table instanceof ViewGroup && i < ((ViewGroup) table).getChildCount(); i++) {
            names.addAll(rowNames(((ViewGroup) table).getChildAt(i)));
        }
        return names;
    }

    /** The maintenance warnings offer the server's warning states and list the equipment due. */
    @Test
    public void theMaintenanceWarningsListTheServersEquipment() throws Exception {
        AppSession.post(law() + "/select/addMaintainWarningStatus", "{\"key\":\"OVERDUE\",\"name\":\"已逾期\"}");
        AppSession.post(law() + "/app/equip/addMaintain", "{\"equipName\":\"酒精检测仪\",\"maintainWarningEnum\":\"OVERDUE\",\"efftiveEnum\":{\"value\":\"待保养\",\"color\":\"#FF0000\"}}");
        Activity warnings = openItem("保养预警", "/assetsmodule/MaintenanceWarningActivity");
        AppSession.await(() -> AppSession.viewWithText(warnings.getWindow().getDecorView(), "酒精检测仪") != null);
        List<JsonObject> kept = ShellServer.get().records("maintain");
        assertEquals(String.valueOf(kept.size()), ((TextView) warnings.findViewById(R.id.tv_maintenance_warning_num)).getText().toString());
        assertEquals(String.valueOf(kept.stream().filter(w -> w.has("maintainWarningEnum")
                && "OVERDUE".equals(w.get("maintainWarningEnum").getAsString())).count()),
                ((TextView) warnings.findViewById(R.id.tv_maintenance_overdue_num)).getText().toString());
        assertTrue(statesOffered(warnings, "已逾期"));
    }

    /**
     * A repair application filed by finger on its equipment's repair tab (date, reason, a photo, 提交报修; the form shows
     * the equipment) is on repair management's list with its equipment and first state; its row opens the equipment's
     * detail with the application's id, whose repair tab shows it; the list offers the server's states to filter by.
     */
    @Test
    public void aRepairApplicationFiledOnItsEquipmentIsOnTheRepairManagementList() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(law() + "/select/repair/addManageStatus", "{\"key\":\"WAIT\",\"name\":\"待维修\"}");
        AppSession.post(law() + "/app/equip/addPersonalUse", "{\"equipName\":\"警用无人机\",\"efftiveEnum\":{\"value\":\"正常\"}}");
        Activity assets = openItem("资产管理", "/assetsmodule/AssetsMainActivity");
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.menuItem(assets.getWindow().getDecorView(), "警用无人机")) != null);
        AppSession.tap(AppSession.reach(row[0]));
        Activity equipment = AppSession.open(AppSession.nextScreen(assets));
        AppSession.tap(equipment.findViewById(R.id.tab_assets_repair_msg));
        AppSession.tap(shownRightTitle(equipment));
        Activity form = AppSession.open(AppSession.nextScreen(equipment));
        AppSession.await(() -> AppSession.viewWithText(form.getWindow().getDecorView(), "警用无人机") != null);

        AppSession.tap(AppSession.reach(form.findViewById(R.id.layout_maintenance_date)));
        Dialog picker = ShadowDialog.getLatestDialog();
        AppSession.tap(picker.findViewById(R.id.date_time_picker_ok));
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_content)));
        ((EditText) form.findViewById(R.id.ed_content)).setText("桨叶断裂");
        PlanApplicationRouteTest.Pictures.offer("repair");
        GridView photos = form.findViewById(R.id.picgridview);
        AppSession.tap(AppSession.reach(photos.getChildAt(photos.getChildCount() - 1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a grid takes a tap once its cell has shown pressed
        Intent pick = AppSession.nextScreen(form);
        while (pick.getComponent() == null) {
            pick = AppSession.nextScreen(form); // passed: a permission request
        }
        Activity pictures = AppSession.open(pick);
        RecyclerView shown = pictures.findViewById(R.id.rv_image);
        AppSession.await(() -> shown.getChildCount() == 2);
        AppSession.tap(shown.getChildAt(1).findViewById(R.id.iv_select));
        AppSession.tap(pictures.findViewById(R.id.tv_confirm));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/file/uploadFile")));
        // the photo and the add cell share a row of the grid, which leaves the screen to the rows after it
        assertTrue(photos.getHeight() < form.getWindow().getDecorView().getHeight() / 4);
        AppSession.forgetLastTap();
        AppSession.tap(form.findViewById(R.id.tv_sure));
        AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/app/repair/apply/add")) && form.isFinishing());

        Activity repairs = openItem("维修管理", "/assetsmodule/RepairManagementActivity");
        AppSession.await(() -> AppSession.menuItem(repairs.getWindow().getDecorView(), "警用无人机") != null);
        assertNotNull(AppSession.viewWithText(AppSession.menuItem(repairs.getWindow().getDecorView(), "警用无人机"), "待审核"));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(AppSession.menuItem(repairs.getWindow().getDecorView(), "警用无人机")));
        Intent opened = AppSession.nextScreen(repairs);
        assertEquals(server.records("equiprepairapply").get(0).get("repairId").getAsString(), opened.getStringExtra("relateId"));
        assertFalse(opened.getStringExtra("relateId").isEmpty());
        assertTrue(statesOffered(repairs, "待维修"));
        Activity detail = AppSession.open(opened);
        AppSession.tap(detail.findViewById(R.id.tab_assets_repair_msg));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), "桨叶断裂") != null);
    }

    /**
     * The equipment's repair tab lists its repair applications in the states the server gives: one whose application
     * state comes without a colour, and one with a repair state (in its own colour) and no application state yet; its
     * idle tab lists a scrap application whose state comes without a colour.
     */
    @Test
    public void theEquipmentsTabsShowApplicationsInTheirStates() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(law() + "/app/equip/addPersonalUse", "{\"equipName\":\"警用测速仪\",\"efftiveEnum\":{\"value\":\"正常\"}}");
        String equip = server.records("personaluse").stream().filter(r -> r.has("equipName")
                && "警用测速仪".equals(r.get("equipName").getAsString())).findFirst().get().get("id").getAsString();
        AppSession.post(law() + "/app/repair/apply/add", "{\"baseEquipId\":\"" + equip + "\",\"applyReason\":\"镜头起雾\","
                + "\"applyStatus\":{\"content\":\"待审核\"}}");
        AppSession.post(law() + "/app/repair/apply/add", "{\"baseEquipId\":\"" + equip + "\",\"applyReason\":\"电池鼓包\","
                + "\"repairStatus\":{\"content\":\"维修中\",\"color\":\"#FF8800\"}}");
        AppSession.post(law() + "/app/scrap/apply/add", "{\"baseEquipId\":\"" + equip + "\",\"applyReason\":\"外壳破损\","
                + "\"applyStatus\":{\"content\":\"待审批\"}}");
        try {
            Activity assets = openItem("资产管理", "/assetsmodule/AssetsMainActivity");
            View[] row = new View[1];
            AppSession.await(() -> (row[0] = AppSession.menuItem(assets.getWindow().getDecorView(), "警用测速仪")) != null);
            AppSession.tap(AppSession.reach(row[0]));
            Activity equipment = AppSession.open(AppSession.nextScreen(assets));
            AppSession.tap(equipment.findViewById(R.id.tab_assets_repair_msg));
            View decor = equipment.getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(decor, "镜头起雾") != null && AppSession.viewWithText(decor, "电池鼓包") != null);
            assertTrue(AppSession.viewWithText(decor, "待审核").isShown());
            TextView repairState = AppSession.viewWithText(decor, "维修中");
            assertTrue(repairState.isShown());
            assertEquals(Color.parseColor("#FF8800"), repairState.getCurrentTextColor());
            AppSession.tap(equipment.findViewById(R.id.tab_assets_idle_msg));
            AppSession.await(() -> AppSession.viewWithText(decor, "外壳破损") != null);
            assertTrue(AppSession.viewWithText(decor, "待审批").isShown());
        } finally {
            for (JsonObject kept : server.records("equiprepairapply")) {
                if (kept.has("baseEquipId") && equip.equals(kept.get("baseEquipId").getAsString())) {
                    AppSession.post(law() + "/app/repair/apply/deleteEquipRepairApply", "{\"id\":\"" + kept.get("id").getAsString() + "\"}");
                }
            }
            for (JsonObject kept : server.records("scrapapply")) {
                if (kept.has("baseEquipId") && equip.equals(kept.get("baseEquipId").getAsString())) {
                    AppSession.post(law() + "/app/scrap/apply/deleteScrapApply", "{\"id\":\"" + kept.get("id").getAsString() + "\"}");
                }
            }
            AppSession.post(law() + "/app/equip/deletePersonalUse", "{\"id\":\"" + equip + "\"}");
        }
    }

    /** The equipment screen's right-hand title entry of the title bar shown. */
    private static View shownRightTitle(Activity equipment) {
        for (int bar : new int[]{R.id.assets_equipment_title_layout2, R.id.assets_equipment_title_layout3}) {
            View title = equipment.findViewById(bar).findViewById(R.id.acitionbar_right_title);
            if (title.isShown()) {
                return title;
            }
        }
        throw new AssertionError("no right-hand title entry shown");
    }

    /** A code typed on the scanner's manual input finds the equipment that the server holds under it. */
    @Test
    public void aTypedCodeOpensTheEquipmentItNames() throws Exception {
        AppSession.post(law() + "/app/equip/addScanCode", "{\"code\":\"EQ-1001\",\"scanCode\":\"EQ-1001\",\"node\":\"在用\","
                + "\"codeBusinessEnum\":{\"code\":\"1\"},\"equipName\":\"执法记录仪\"}");
        Intent detail = typedCode("EQ-1001");
        assertEquals(ScanCodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("data").contains("执法记录仪"));
    }

    /** A code that the server holds no equipment under opens the not-found result. */
    @Test
    public void anUnknownTypedCodeOpensTheNotFoundResult() throws Exception {
        Intent result = typedCode("EQ-0000");
        assertEquals(BindResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("7", result.getStringExtra("code"));
    }

    /** The screen that a code typed on the scanner's manual input opens. */
    private static Intent typedCode(String code) throws Exception {
        Activity scanner = openItem("扫一扫", "/assetsmodule/CaptureActivityNew");
        scanner.findViewById(R.id.tv_manual_input).performClick();
        Activity input = AppSession.open(AppSession.nextScreen(scanner));
        ((EditText) input.findViewById(R.id.et_input_code)).setText(code);
        input.findViewById(R.id.bt_search).performClick();
        Intent opened = AppSession.nextScreen(input);
        while (opened.getComponent() == null) {
            opened = AppSession.nextScreen(input); // the keyboard's own intents come first
        }
        return opened;
    }
}
