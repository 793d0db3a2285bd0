package com.obvoto.careasy.drivermissionmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonPrimitive;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskListActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentOrderDetailActivity;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentMyTaskActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.ExecuteTaskActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.DiaoboDriverTaskHomePageActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.DiaoboTaskMainActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.RentDiaoBoOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import server.Request;
import server.StandInServer;

/**
 * A rental company's driver opens the task tab's special tasks: in the organ's task mode (two steps, the
 * back-to-post status's driverTaskMode) "my tasks" opens on its current tasks, asks the server for the
 * driver's running tasks and lists the one it holds; its history tab lists the finished one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RentMyTaskRouteTest {

    /** Logs in as the rent driver and taps the task tab's special tasks: the screen that opens. */
    public static Intent myTasks() throws Exception {
        StandInServer server = ShellServer.get();
        int login = server.requests().size();
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        ((View) main.findViewById(R.id.rb_task).getParent()).performClick();
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(login)
                .anyMatch(r -> r.path.endsWith("/mobileOrderV2/showGoBackButton")));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        AppSession.forgetLastTap();
        main.findViewById(R.id.rl_special).performClick();
        return AppSession.nextScreen(main);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDriverTaskMenuOpensMyTasksAndLoadsTheRunningTasks() throws Exception {
        StandInServer server = ShellServer.get();
        Intent opened = myTasks();
        assertEquals(RentMyTaskActivity.class.getName(), opened.getComponent().getClassName());

        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"dt-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1005\","
                + "\"carNo\":\"京R70001\",\"orderBaseDTO\":{\"applyUserRealName\":\"李四\",\"applyUserPhone\":\"13900000002\",\"orderSn\":\"RT9201\","
                + "\"startTime\":\"2099-01-01 09:00:00\",\"upOrderAddressDTO\":{\"address\":\"上车点1\"},"
                + "\"orderUserList\":[{\"userRealName\":\"赵六\",\"boolContact\":\"YES\",\"boolLeader\":\"NO\"}]}}");
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"dt-9\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1006\",\"carNo\":\"京R70009\"}");
        int before = server.requests().size();
        Activity myTasks = AppSession.open(opened);
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/findDriverTaskList") && "TASKING".equals(r.param("driverTaskStatus"))));
        TextView title = myTasks.getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        assertEquals(myTasks.getString(R.string.mytask), String.valueOf(title.getText()));
        // The driver's running task that the server holds is listed, with the count of them.
        AppSession.await(() -> AppSession.viewWithText(myTasks.findViewById(R.id.swipe_container), "京R70001") != null);
        assertEquals("1", ((TextView) myTasks.findViewById(R.id.currenttaskview)).getText().toString());
        assertEquals("another driver's task is not listed", null, AppSession.viewWithText(myTasks.findViewById(R.id.swipe_container), "京R70009"));
        // Its row reads, on a phone's screen, the task's number, pick-up place and time, each with a width; no blank button.
        View listed = taskRow(myTasks, "京R70001");
        for (int words : new int[]{R.id.sn_name, R.id.upplace, R.id.usercartime}) {
            TextView shown = listed.findViewById(words);
            assertTrue(shown.getText() + " " + shown.getWidth() + "x" + shown.getHeight(),
                    shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0 && shown.length() > 0);
        }
        assertEquals("RT9201 上车点1", ((TextView) listed.findViewById(R.id.sn_name)).getText() + " " + ((TextView) listed.findViewById(R.id.upplace)).getText());
        for (int blank : new int[]{R.id.bt_cancle, R.id.bt_sure, R.id.bt_confirm, R.id.bt_switch}) {
            assertEquals(null, listed.findViewById(blank));
        }
        assertFalse("a task of no one-key entry hides the one-key words", listed.findViewById(R.id.one_key_carno_name).isShown());
        // Its copy icon shows a picture, and a finger on it copies the task's number.
        ImageView copy = listed.findViewById(R.id.iv_copy);
        assertTrue(copy.getWidth() + "x" + copy.getHeight(), copy.getDrawable() != null && copy.getWidth() > 0 && copy.getHeight() > 0);
        AppSession.tap(copy);
        ClipboardManager clipboard = (ClipboardManager) myTasks.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RT9201", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // The history tab lists the driver's finished task.
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"dt-2\",\"driverTaskStatus\":\"FINISHED\",\"driverUserId\":\"1005\","
                + "\"carNo\":\"京R70002\",\"orderBaseDTO\":{\"applyUserRealName\":\"李四\",\"applyUserPhone\":\"13900000002\"}}");
        ((ViewPager) myTasks.findViewById(R.id.pager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(myTasks.findViewById(R.id.pager), "京R70002") != null);

        // Tapping the task's row opens its order detail with the task.
        View row = AppSession.viewWithText(myTasks.findViewById(R.id.swipe_container), "京R70001");
        while (row.getId() != R.id.item_root_ll) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        Intent detail = AppSession.nextScreen(myTasks);
        assertEquals(RentOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity order = AppSession.open(detail);
        AppSession.await(() -> AppSession.viewWithText(order.findViewById(android.R.id.content), "京R70001") != null);
        // A rent driver's running task: the code never shows the 申请加油 area, and no copy of its dialogs' words shows.
        assertEquals(null, AppSession.viewWithText(order.getWindow().getDecorView(), order.getString(R.string.applyoil)));
        assertEquals(null, order.findViewById(R.id.tv_content));
        // The order's contact, who isn't its leader, is labelled the primary contact.
        TextView contact = order.findViewById(R.id.tv_primary_contact);
        assertTrue(contact.isShown() && contact.getHeight() > 0);
        assertEquals("赵六（主要联系人）", contact.getText().toString());
    }

    /**
     * A task waiting to start, started by finger from my tasks: its row's execute opens the task screen, whose start
     * (its dialog confirmed) sends the driver's position, the longitude as startLng and the latitude as startLat, and
     * the odometer typed in the dialog (shown and sent by the organ's task settings, findEndTaskCnfList) as startWatch.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void startingATaskSendsEachCoordinateUnderItsOwnName() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"st-1\",\"orderCarId\":\"stc-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1005\","
                + "\"orderCarStatus\":\"WAITSTART\",\"carNo\":\"京R75001\",\"orderBaseDTO\":{\"orderId\":\"sto-1\",\"orderSn\":\"ST75001\"}}");
        Activity tasks = AppSession.open(myTasks());
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.swipe_container), "京R75001") != null);
        View row = AppSession.viewWithText(tasks.findViewById(R.id.swipe_container), "京R75001");
        while (row.getId() != R.id.item_root_ll) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        AppSession.tap(row.findViewById(R.id.execute_button));
        // The list first warns of a task with no start time (任务不能执行); its confirm goes on.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        Activity task = AppSession.open(AppSession.nextScreen(tasks));
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        start(task, "13777");
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOrderCarStart")));
        Request start = new ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith("/doOrderCarStart")).findFirst().get();
        assertEquals("116.404", start.param("startLng"));
        assertEquals("39.915", start.param("startLat"));
        assertEquals("13777", start.param("startWatch"));

        // The start is kept: my tasks, opened again, show the task running (执行中).
        Activity again = AppSession.open(myTasks());
        TextView running = taskRow(again, "京R75001").findViewById(R.id.execute_button);
        assertEquals(again.getString(R.string.executenow), running.getText().toString());
    }

    /**
     * A task's 确定 (the driver receives it by finger, confirmed in its dialog: doDriverConfirmTask) shows at once: the
     * row of my tasks, not opened again, reads received (已确认), with no 确定 to tap; and it is kept: my tasks, opened
     * again, show it received.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aReceivedTaskShowsReceivedWhenMyTasksOpenAgain() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"rc-1\",\"orderId\":\"rco-1\",\"orderSn\":\"RC77001\",\"driverTaskStatus\":\"TASKING\","
                + "\"driverUserId\":\"1005\",\"orderCarStatus\":\"WAITSTART\",\"carNo\":\"京R77001\",\"orderBaseDTO\":{\"orderId\":\"rco-1\",\"orderSn\":\"RC77001\"}}");
        Activity tasks = AppSession.open(myTasks());
        receive(tasks, "京R77001", "/doDriverConfirmTask");
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.swipe_container), tasks.getString(R.string.plsconfirmhas)) != null);

        for (Activity shown : new Activity[]{tasks, AppSession.open(myTasks())}) {
            TextView received = taskRow(shown, "京R77001").findViewById(R.id.confirm_button);
            assertEquals(shown.getString(R.string.plsconfirmhas), received.getText().toString());
            assertFalse(received.isEnabled());
        }
    }

    /**
     * A running task, ended from its task screen (结束任务, the end form's submit: doOrderCarEnd, which names the task by its
     * order and its orderCarId, sent under the blank key) is kept, and the order's other car's task runs on: my tasks,
     * opened again, no longer list it, and their history does. The end form shows the odometer row that the organ's task
     * settings turn on, without the date views, and what the driver types there by keys, digits and a decimal point, is
     * sent (driverHandWatch).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anEndedTaskLeavesTheRunningTasksForTheHistory() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"re-1\",\"orderId\":\"reo-1\",\"orderSn\":\"RE79001\",\"driverTaskStatus\":\"TASKING\","
                + "\"driverUserId\":\"1005\",\"orderCarStatus\":\"START\",\"carNo\":\"京R79001\",\"orderBaseDTO\":{\"orderId\":\"reo-1\",\"orderSn\":\"RE79001\"}}");
        // The order's second car, another driver's task, runs on.
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"re-2\",\"orderId\":\"reo-1\",\"orderSn\":\"RE79001\",\"driverTaskStatus\":\"TASKING\","
                + "\"driverUserId\":\"1006\",\"orderCarStatus\":\"START\",\"carNo\":\"京R79002\",\"orderBaseDTO\":{\"orderId\":\"reo-1\",\"orderSn\":\"RE79001\"}}");
        Activity tasks = AppSession.open(myTasks());
        AppSession.forgetLastTap();
        AppSession.tap(taskRow(tasks, "京R79001").findViewById(R.id.execute_button));
        Activity task = AppSession.open(AppSession.nextScreen(tasks));
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(end(task));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/findEndTaskCnfList")));
        View odometer = settingsRow(form, R.string.carmabiaoshustr);
        // Only 出行日期 shows the date views.
        assertFalse("the odometer row's date", odometer.findViewById(R.id.tv_time).isShown());
        AppSession.type(odometer.findViewById(R.id.mTextView_et), "13790.5");
        AppSession.forgetLastTap();
        AppSession.tap(form.findViewById(R.id.submit));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOrderCarEnd")));
        assertTrue(form.isFinishing());
        assertEquals("13790.5", new ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith("/doOrderCarEnd"))
                .findFirst().get().param("driverHandWatch"));

        AppCompatActivity again = AppSession.open(myTasks());
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(1);
        View history = AppSession.fragment(again.getSupportFragmentManager(),
                com.obvoto.careasy.drivermissionmodule.rent.twosteps.fragment.RentHistoryTaskFragment.class).getView();
        AppSession.await(() -> AppSession.viewWithText(history, "京R79001") != null);
        assertEquals(null, AppSession.viewWithText(again.findViewById(R.id.swipe_container), "京R79001"));
        assertTrue("the other driver's task runs on", server.records(StandInServer.collectionOf("/mobileOrderV2/addDriverTask")).stream()
                .anyMatch(t -> new JsonPrimitive("re-2").equals(t.get("orderCarId")) && new JsonPrimitive("START").equals(t.get("orderCarStatus"))));
    }

    /**
     * An organ that requires 派车数量 (a row it added to its end settings, findEndTaskCnfList): the count the driver types
     * there by keys reaches the end (doOrderCarEnd, under the code's blank key).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theCarCountTypedByKeysReachesTheEnd() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"rn-1\",\"orderId\":\"rno-1\",\"orderSn\":\"RN80001\",\"driverTaskStatus\":\"TASKING\","
                + "\"driverUserId\":\"1005\",\"orderCarStatus\":\"START\",\"carNo\":\"京R80001\",\"orderBaseDTO\":{\"orderId\":\"rno-1\",\"orderSn\":\"RN80001\"}}");
        assertEquals("3", endWithCount("京R80001", "3").param(""));
    }

    /**
     * On an order of two cars, rent_driver ends his task with the 派车数量 row shown, whose count is sent under the blank
     * key in place of the task's id: his history lists his task, and the other driver's task runs on, its id kept.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCountInPlaceOfTheTaskIdEndsTheDriversOwnTask() throws Exception {
        for (String[] car : new String[][]{{"rw-1", "1005", "京R81001"}, {"rw-2", "1006", "京R81002"}}) {
            AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"" + car[0] + "\",\"orderId\":\"rwo-1\",\"orderSn\":\"RW81001\","
                    + "\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"" + car[1] + "\",\"orderCarStatus\":\"START\",\"carNo\":\"" + car[2] + "\","
                    + "\"orderBaseDTO\":{\"orderId\":\"rwo-1\",\"orderSn\":\"RW81001\"}}");
        }
        endWithCount("京R81001", "2");

        AppCompatActivity again = AppSession.open(myTasks());
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(1);
        View history = AppSession.fragment(again.getSupportFragmentManager(),
                com.obvoto.careasy.drivermissionmodule.rent.twosteps.fragment.RentHistoryTaskFragment.class).getView();
        AppSession.await(() -> AppSession.viewWithText(history, "京R81001") != null);
        assertTrue("the other driver's task runs on", ShellServer.get().records(StandInServer.collectionOf("/mobileOrderV2/addDriverTask")).stream()
                .anyMatch(t -> new JsonPrimitive("rw-2").equals(t.get("orderCarId")) && new JsonPrimitive("START").equals(t.get("orderCarStatus"))));
    }

    /**
     * Ends the task of the row carNo of rent_driver's my tasks by finger, the organ's end settings requiring 派车数量, where
     * count is typed by keys: the doOrderCarEnd request that reached the server.
     */
    private static Request endWithCount(String carNo, String count) throws Exception {
        String added = AppSession.post("/mobileOrderV2/addEndTaskCnf", "{\"cnfDesc\":\"派车数量\",\"isShow\":\"YES\",\"isRequire\":\"YES\",\"sortNo\":\"2\"}")
                .get("id").getAsString();
        try {
            Activity tasks = AppSession.open(myTasks());
            AppSession.forgetLastTap();
            AppSession.tap(taskRow(tasks, carNo).findViewById(R.id.execute_button));
            Activity task = AppSession.open(AppSession.nextScreen(tasks));
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            Activity form = AppSession.open(end(task));
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/findEndTaskCnfList")));
            AppSession.type(settingsRow(form, R.string.snd_car_number).findViewById(R.id.mTextView_et), count);
            AppSession.forgetLastTap();
            AppSession.tap(form.findViewById(R.id.submit));
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOrderCarEnd")));
            return new ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith("/doOrderCarEnd")).findFirst().get();
        } finally {
            AppSession.post("/mobileOrderV2/deleteEndTaskCnf", "{\"id\":\"" + added + "\"}");
        }
    }

    /**
     * A driver of an organ whose tasks go in four steps (rent_stepdriver, driverTaskMode FOUR_STEP_MODE): the task tab lists
     * the running task, whose 执行 opens the task screen; its start, 到达上车点, 接到乘客 and 到达终点, each a finger on the bottom
     * button, name the task's order car (under the code's blank key), and each step is kept (the list, read again after the
     * next login, shows the task at 到达终点); the list's 回场 (返岗) goes out and is answered.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFourStepTaskGoesThroughItsStepsAndTheDriverBackToTheField() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"fs-1\",\"orderId\":\"fso-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1021\","
                + "\"orderCarStatus\":\"WAITSTART\",\"carNo\":\"京R78001\",\"orderBaseDTO\":{\"orderId\":\"fso-1\",\"orderSn\":\"FS78001\",\"startTime\":\"2099-01-01 09:00:00\","
                + "\"upOrderAddressDTO\":{\"address\":\"东门\"},\"downOrderAddressDTO\":{\"address\":\"西站\"}}}");
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_stepdriver", "Driver#01"), R.id.rb_task);
        View row = taskRow(main, "京R78001", R.id.execute);
        AppSession.forgetLastTap();
        AppSession.tap(row.findViewById(R.id.execute));
        Activity task = AppSession.open(AppSession.nextScreen(main));
        TextView step = task.findViewById(R.id.bottom_button);
        for (String[] sent : new String[][]{{"开始任务", "/doOrderCarStart"}, {"到达上车点", "/reachReadyAddress"}, {"接到乘客", "/receivePassengers"}, {"到达终点", "/reachEndAddress"}}) {
            AppSession.awaitAnswer(() -> true);
            assertEquals(sent[0], step.getText().toString());
            assertTrue(step.isShown() && step.getHeight() > 0);
            int asked = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(step);
            if (sent[1].equals("/doOrderCarStart")) {
                AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mid_btn_sure));
            }
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith(sent[1])));
            assertEquals("fs-1", new ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith(sent[1])).findFirst().get().param(""));
        }
        Activity again = AppSession.tab(AppSession.logIn("rent_stepdriver", "Driver#01"), R.id.rb_task);
        assertEquals("到达终点", ((TextView) taskRow(again, "京R78001", R.id.execute).findViewById(R.id.order_status)).getText().toString());
        View back = again.findViewById(R.id.tv_task_back);
        assertTrue(back.isShown() && back.getHeight() > 0);
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(back);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/doWaitCheckOrderCar")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The four-step driver's task at 到达终点 (rent_stepdriver): its 执行 opens the page to submit, whose 完成任务 with a 路桥费 (a
     * row of the organ's end settings) and a remark typed (driverSubmitFeeAndRemark, the order car id under the code's blank key)
     * ends the task with them: 历史任务 lists it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFourStepTasksCompletionEndsItWithItsFeeAndRemarkIntoTheHistory() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"fe-1\",\"orderId\":\"feo-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1021\","
                + "\"orderCarStatus\":\"START\",\"orderCarServiceStatus\":\"END_SERVICE\",\"carNo\":\"京R78201\",\"orderBaseDTO\":{\"orderId\":\"feo-1\",\"orderSn\":\"FE78201\"}}");
        String added = AppSession.post("/mobileOrderV2/addEndTaskCnf", "{\"cnfDesc\":\"路桥费\",\"isShow\":\"YES\",\"isRequire\":\"NO\",\"sortNo\":\"2\"}")
                .get("id").getAsString();
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_stepdriver", "Driver#01"), R.id.rb_task);
            AppSession.forgetLastTap();
            AppSession.tap(taskRow(main, "京R78201", R.id.execute).findViewById(R.id.execute));
            Activity task = AppSession.open(AppSession.nextScreen(main));
            AppSession.awaitAnswer(() -> true);
            TextView remark = task.findViewById(R.id.remark);
            AppSession.tap(AppSession.reach(remark));
            remark.setText("客户改签");
            AppSession.type(settingsRow(task, R.string.luqiaofeistr).findViewById(R.id.mTextView_et), "15");
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(task.findViewById(R.id.submit)));
            AppSession.awaitAnswer(task::isFinishing);
        } finally {
            AppSession.post("/mobileOrderV2/deleteEndTaskCnf", "{\"id\":\"" + added + "\"}");
        }
        Activity again = AppSession.tab(AppSession.logIn("rent_stepdriver", "Driver#01"), R.id.rb_task);
        Class<com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.HistoryTaskFragment> page =
                com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.HistoryTaskFragment.class;
        AppSession.await(() -> AppSession.fragment(((AppCompatActivity) again).getSupportFragmentManager(), page) != null);
        Fragment history = AppSession.fragment(((AppCompatActivity) again).getSupportFragmentManager(), page);
        AppSession.tap(history.getParentFragment().getView().findViewById(R.id.text_tv_guid2));
        AppSession.await(() -> AppSession.viewWithText(history.getView(), "京R78201") != null);
        assertTrue(ShellServer.get().records(StandInServer.collectionOf("/mobileOrderV2/addDriverTask")).stream().anyMatch(t -> new JsonPrimitive("fe-1")
                .equals(t.get("orderCarId")) && new JsonPrimitive("15").equals(t.get("roadFeeStr")) && new JsonPrimitive("客户改签").equals(t.get("remark"))));
    }

    /**
     * The four-step driver's task tab (rent_stepdriver): its 历史任务 lists his finished task (findDriverTaskList, FINISHED)
     * with the history's mileage, and no 系统异常 shows.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theFourStepDriversHistoryListsHisFinishedTaskWithItsMileage() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"fh-1\",\"orderId\":\"fho-1\",\"driverTaskStatus\":\"FINISHED\",\"driverUserId\":\"1021\","
                + "\"orderCarStatus\":\"END\",\"carNo\":\"京R78101\",\"totalMile\":\"23.4\",\"orderBaseDTO\":{\"orderId\":\"fho-1\",\"orderSn\":\"FH78101\"}}");
        Activity main = AppSession.tab(AppSession.logIn("rent_stepdriver", "Driver#01"), R.id.rb_task);
        Class<com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.HistoryTaskFragment> page =
                com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.HistoryTaskFragment.class;
        AppSession.await(() -> AppSession.fragment(((AppCompatActivity) main).getSupportFragmentManager(), page) != null);
        Fragment historyPage = AppSession.fragment(((AppCompatActivity) main).getSupportFragmentManager(), page);
        TextView historyTab = historyPage.getParentFragment().getView().findViewById(R.id.text_tv_guid2);
        assertEquals(main.getString(R.string.historytask), historyTab.getText().toString());
        AppSession.tap(historyTab);
        View history = historyPage.getView();
        AppSession.await(() -> AppSession.viewWithText(history, "京R78101") != null);
        String mileage = ((TextView) history.findViewById(R.id.gongli)).getText().toString();
        assertTrue(mileage, mileage.endsWith("km") && Double.parseDouble(mileage.replace("km", "")) >= 23.4);
        assertFalse(main.getString(R.string.system_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The four-step driver's running task that the server sends without its order (no orderBaseDTO, as a car booked
     * outside an order): the task tab lists it with its car and its 执行, shown with a size.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFourStepTaskWithoutItsOrderIsListed() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"fn-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1021\","
                + "\"orderCarStatus\":\"WAITSTART\",\"carNo\":\"京R78301\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_stepdriver", "Driver#01"), R.id.rb_task);
        View execute = taskRow(main, "京R78301", R.id.execute).findViewById(R.id.execute);
        assertTrue(execute.isShown() && execute.getHeight() > 0);
    }

    /**
     * The four-step driver's running task (rent_stepdriver), its task screen turned as a phone's turn recreates it: its
     * 到达上车点 (reachReadyAddress) and the title's 返回 bring the task tab's list, not opened again, the task's new status.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedFourStepTaskScreenTellsTheListItsNextStep() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"ft-1\",\"orderId\":\"fto-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1021\","
                + "\"orderCarStatus\":\"START\",\"orderCarServiceStatus\":\"NO_SERVICE\",\"carNo\":\"京R78401\",\"orderBaseDTO\":{\"orderId\":\"fto-1\","
                + "\"orderSn\":\"FT78401\",\"startTime\":\"2099-01-01 09:00:00\",\"upOrderAddressDTO\":{\"address\":\"东门\"},\"downOrderAddressDTO\":{\"address\":\"西站\"}}}");
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_stepdriver", "Driver#01"), R.id.rb_task);
        AppSession.forgetLastTap();
        AppSession.tap(taskRow(main, "京R78401", R.id.execute).findViewById(R.id.execute));
        ActivityController<ExecuteTaskActivity> task = Robolectric.buildActivity(ExecuteTaskActivity.class, AppSession.nextScreen(main)).setup();
        task.recreate();
        TextView step = task.get().findViewById(R.id.bottom_button);
        AppSession.awaitAnswer(() -> true);
        assertEquals("到达上车点", step.getText().toString());
        assertTrue(step.isShown() && step.getHeight() > 0);
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(step);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/reachReadyAddress")));
        AppSession.forgetLastTap();
        AppSession.tap(task.get().getActionBar().getCustomView().findViewById(R.id.btn_title_back));
        assertEquals(main.getString(R.string.driver_task_a_exe_status_four_simple),
                ((TextView) taskRow(main, "京R78401", R.id.execute).findViewById(R.id.order_status)).getText().toString());
    }

    /**
     * A driver of an organ whose dispatchers send a returned car back to its driver (gov_countydriver, the organ's
     * openReturnBack): 司机任务's 交车退回 lists the driver's car sent back (RETURN_BACK); its 修改 opens the return form with the
     * car's readings, whose 提交 with the end reading below the start is refused, and with the end reading typed again sends
     * it (doUpdateReturnBack): the list, read again, holds no car, which is back under the return check (END).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCarSentBackIsMendedFromTheDriversReturnBack() throws Exception {
        AppSession.post("/mvc/app/restitute/addOrderCar", "{\"orderCarId\":\"rb-1\",\"orderId\":\"rbo-1\",\"orderSn\":\"RB80001\",\"orderCarStatus\":\"RETURN_BACK\","
                + "\"driverUserId\":\"1041\",\"carNo\":\"京G80001\",\"startWatch\":\"100\",\"endWatch\":\"90\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_countydriver", "Driver#01"), R.id.workplate);
        AppSession.forgetLastTap();
        Activity tasks = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_task));
        TextView sentBack = AppSession.viewWithText(tasks.getWindow().getDecorView(), tasks.getString(R.string.jiaoche_return_back));
        AppSession.forgetLastTap();
        AppSession.tap(sentBack);
        Activity returned = AppSession.open(AppSession.nextScreen(tasks));
        View list = returned.findViewById(R.id.list);
        AppSession.await(() -> AppSession.viewWithText(list, "京G80001") != null);
        View row = AppSession.viewWithText(list, "京G80001");
        while (row.findViewById(R.id.tv_modify) == null) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        AppSession.tap(row.findViewById(R.id.tv_modify));
        Activity form = AppSession.open(AppSession.nextScreen(returned));
        TextView end = form.findViewById(R.id.et_end_mile);
        AppSession.await(() -> "90".equals(end.getText().toString()));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        assertEquals(form.getString(R.string.marcompare), ShadowToast.getTextOfLatestToast());
        AppSession.type(end, "\b\b130");
        assertEquals("130", end.getText().toString());
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/doUpdateReturnBack")));
        Request mended = new ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith("/doUpdateReturnBack")).findFirst().get();
        assertEquals("rb-1 130", mended.param("orderCarId") + " " + mended.param("endWatch"));
        assertTrue(form.isFinishing());
        // The list, read again, holds no car sent back (the screen shows its 暂无数据, no longer the car's old row), and the
        // car waits for the check with the mended reading.
        AppSession.await(() -> returned.findViewById(R.id.empty_view).isShown());
        assertEquals(null, AppSession.viewWithText(list, "京G80001"));
        assertTrue(server.records(StandInServer.collectionOf("/mvc/app/restitute/addOrderCar")).stream().anyMatch(car -> new JsonPrimitive("rb-1").equals(car.get("orderCarId"))
                && new JsonPrimitive("END").equals(car.get("orderCarStatus")) && new JsonPrimitive("130").equals(car.get("endWatch"))));
    }

    /** The end form's settings row that shows label, once the form shows it. */
    private static View settingsRow(Activity form, int label) {
        View row = AppSession.viewWithText(form.getWindow().getDecorView(), form.getString(label));
        assertTrue(form.getString(label), row != null);
        while (row.findViewById(R.id.mTextView_et) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A task that the rental company, whose drivers may refuse orders (canDriverRejectOrder), dispatched and checked
     * shows 拒单 on its detail: a refusal without a reason stops at 请填写拒单原因, one with a reason is sent
     * (doAddRejectOrder), the detail reads refused, with nothing left to tap, and my tasks no longer list the task (its
     * order waits for the dispatcher again).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDispatchedTaskIsRefusedWithAReasonAndLeavesMyTasks() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rj-1\",\"orderSn\":\"RJ82001\",\"orderStatus\":\"NEWORDER\","
                + "\"customerType\":\"GOV_COM\",\"fromOrganId\":\"20\",\"upOrderAddressDTO\":{\"address\":\"市政府\"}}");
        AppSession.post("/mobileOrderV2/doDispatch", "{\"orderId\":\"rj-1\",\"organId\":\"20\",\"orderCarParamJson\":"
                + "\"[{\\\"carId\\\":\\\"C821\\\",\\\"carNo\\\":\\\"京R82001\\\",\\\"driverUserId\\\":\\\"1005\\\"}]\"}");
        AppSession.post("/mobileOrderV2/checkOrder", "{\"orderId\":\"rj-1\",\"organId\":\"20\",\"checkResult\":\"YES\"}");
        StandInServer server = ShellServer.get();
        Activity tasks = AppSession.open(myTasks());
        View row = taskRow(tasks, "京R82001");
        while (row.getId() != R.id.item_root_ll) {
            row = (View) row.getParent();
        }
        Activity order = AppSession.open(AppSession.tapOpens(tasks, row, RentOrderDetailActivity.class));
        TextView reject = order.findViewById(R.id.tv_reject_order);
        AppSession.await(() -> reject.isShown() && reject.getHeight() > 0 && reject.length() > 0);
        AppSession.tap(AppSession.reach(reject));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        AppSession.tap(dialog.findViewById(R.id.dialogsubmit));
        assertEquals(order.getString(R.string.please_reject_order_reason), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TextView reason = dialog.findViewById(R.id.et_reason);
        AppSession.tap(reason);
        reason.setText("车辆故障");
        AppSession.tap(dialog.findViewById(R.id.dialogsubmit));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/doAddRejectOrder")
                && "车辆故障".equals(r.param("rejectOrderReason")) && "RJ82001".equals(r.param("orderSn"))));
        assertFalse(reject.hasOnClickListeners());
        Activity again = AppSession.open(myTasks());
        AppSession.awaitAnswer(() -> true);
        assertEquals(null, AppSession.viewWithText(again.findViewById(R.id.swipe_container), "京R82001"));
    }

    /** Taps the 确定 of the task row carNo of the list by finger, confirms it and waits for the answer to path. */
    private static void receive(Activity tasks, String carNo, String path) throws Exception {
        TextView receive = taskRow(tasks, carNo).findViewById(R.id.confirm_button);
        assertTrue(receive.getWidth() + "x" + receive.getHeight(), receive.isShown() && receive.getHeight() > 0 && receive.getWidth() > 0);
        assertEquals(tasks.getString(R.string.ok), receive.getText().toString());
        // A row below the list's first screenful is scrolled into view, as a user does.
        receive.requestRectangleOnScreen(new Rect(0, 0, receive.getWidth(), receive.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        AppSession.tap(receive);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith(path)));
    }

    /** The row of the task list that shows carNo, once the list shows it. */
    private static View taskRow(Activity tasks, String carNo) throws Exception {
        return taskRow(tasks, carNo, R.id.confirm_button);
    }

    /** The row (holding control) of the task list that shows carNo, once the list shows it. */
    public static View taskRow(Activity tasks, String carNo, int control) throws Exception {
        View list = tasks.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(list, carNo) != null);
        View row = AppSession.viewWithText(list, carNo);
        while (row.findViewById(control) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps 开始任务 of a task screen, once the driver's position is known, and the 确定 of its dialog, by finger. */
    public static void start(Activity task) throws Exception {
        start(task, null);
    }

    /** The same, typing odometer (unless null) in the dialog's odometer box first, once the task settings are answered. */
    public static void start(Activity task, String odometer) throws Exception {
        View start = task.findViewById(R.id.start_task_btn);
        assertEquals(task.getString(R.string.drivertask_start_task), ((TextView) start).getText().toString());
        AppSession.await(() -> task.findViewById(R.id.map_view) != null && start.getHeight() > 0);
        AppSession.awaitAnswer(() -> true);
        AppSession.forgetLastTap();
        AppSession.tap(start);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (odometer != null) {
            TextView watch = dialog.findViewById(R.id.current_stopwatch_number);
            AppSession.tap(watch);
            watch.setText(odometer);
        }
        AppSession.tap(dialog.findViewById(R.id.mid_btn_sure));
    }

    /** Taps 结束任务 of a task screen, once its end page shows, by finger: the end form that opens. */
    public static Intent end(Activity task) throws Exception {
        AppSession.await(() -> task.findViewById(R.id.to_finish_btn) != null && task.findViewById(R.id.to_finish_btn).isShown());
        View end = task.findViewById(R.id.to_finish_btn);
        assertEquals(task.getString(R.string.drivertask_finish_task), ((TextView) end).getText().toString());
        AppSession.forgetLastTap();
        AppSession.tap(end);
        return AppSession.nextScreen(task);
    }

    /**
     * An intercity task, started from my tasks: its execute opens the run's order cars, whose start opens the task
     * detail with a page per passenger; a passenger's 移除, confirmed, asks the server to take that order car off the
     * run, and the detail that follows shows the other passenger alone, also when the removed order car is the one that
     * the task names (the run is found by the task).
     */
    @Test
    public void removingAnIntercityPassengerTakesTheOrderCarOffTheRun() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"ic-t\",\"orderCarId\":\"ic-1\",\"intercityOrderCarUnionId\":\"u-76\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1005\","
                + "\"orderCarStatus\":\"WAITSTART\",\"carNo\":\"京R76001\",\"orderBaseDTO\":{\"orderId\":\"ico-1\",\"productType\":\"INTERCITY_TRAVEL_SERVICE\"}}");
        for (String[] passenger : new String[][]{{"ic-1", "张三", "东门"}, {"ic-2", "李四", "西站"}}) {
            AppSession.post("/mobileOrderV2/doAddUnionOrderCar", "{\"orderCarId\":\"" + passenger[0] + "\",\"intercityOrderCarUnionId\":\"u-76\",\"orderCarStatus\":\"WAITSTART\","
                    + "\"orderBaseDTO\":{\"applyUserRealName\":\"" + passenger[1] + "\",\"num\":1,\"upOrderAddressDTO\":{\"address\":\"" + passenger[2] + "\"}}}");
        }
        Activity tasks = AppSession.open(myTasks());
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.swipe_container), "京R76001") != null);
        View row = AppSession.viewWithText(tasks.findViewById(R.id.swipe_container), "京R76001");
        while (row.getId() != R.id.item_root_ll) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.execute_button).performClick();
        Activity run = AppSession.open(AppSession.nextScreen(tasks));
        assertEquals(CityDriverTaskListActivity.class, run.getClass());
        run.findViewById(R.id.mStartBtn).performClick();
        AppCompatActivity detail = AppSession.open(AppSession.nextScreen(run));
        View heads = detail.findViewById(R.id.mHeadRv);
        AppSession.await(() -> AppSession.holdsText(heads, "李四") && AppSession.holdsText(heads, "张三"));

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        View page = detail.getSupportFragmentManager().getFragments().stream().map(Fragment::getView)
                .filter(view -> view != null && AppSession.holdsText(view, "东门")).findFirst().get();
        page.findViewById(R.id.mRemoveTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        AppSession.await(() -> !AppSession.holdsText(heads, "张三"));
        Request removal = new ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith("/doDeleteUnionOrderCar")).findFirst().get();
        assertEquals("ic-1", removal.param("orderCarId"));
        assertTrue(AppSession.holdsText(heads, "李四"));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.mViewPager)).getAdapter().getCount());
        assertTrue(AppSession.holdsText(detail.findViewById(R.id.mViewPager), "西站"));
        assertFalse(AppSession.holdsText(detail.findViewById(R.id.mViewPager), "东门"));
    }

    /**
     * A gov driver's special-car tasks, opened from the driver task menu, list the driver's running gov task that the
     * server holds, and not another driver's nor the driver's task of the rental service; the history tab lists the
     * driver's finished gov task with the mileage of the driver's finished tasks (historyDriverTaskTotalMile). On a phone's
     * screen the running task's row shows no button without words, and the finished task's row reads 查看轨迹 (the gov
     * build's officialCarCode), whose tap opens the task's track.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGovSpecialCarTasksListTheDriversRunningGovTask() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"driverTaskId\":\"gt-2\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1002\",\"carNo\":\"京G71002\"}");
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"rt-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1001\",\"carNo\":\"京R71001\"}");
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"driverTaskId\":\"gt-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1001\","
                + "\"carNo\":\"京G71001\",\"orderBaseDTO\":{\"applyUserRealName\":\"周八\",\"applyUserPhone\":\"13900000004\"}}");
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"driverTaskId\":\"gt-3\",\"driverTaskStatus\":\"FINISHED\",\"driverUserId\":\"1001\",\"carNo\":\"京G71003\",\"totalMile\":\"12.5\","
                + "\"orderSn\":\"GT71003\",\"orderId\":\"gto-3\",\"applyInfoVO\":{\"startTime\":\"2026-12-01 09:00\"}}");
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"driverTaskId\":\"gt-4\",\"driverTaskStatus\":\"FINISHED\",\"driverUserId\":\"1002\",\"carNo\":\"京G71004\",\"totalMile\":\"30\"}");
        Activity landing = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_task));
        landing.findViewById(R.id.tv_specialcurrentTaskNum).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(landing));
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "京G71001") != null);
        assertEquals(null, AppSession.viewWithText(tasks.getWindow().getDecorView(), "京G71002"));
        assertEquals(null, AppSession.viewWithText(tasks.getWindow().getDecorView(), "京R71001"));
        assertEquals(java.util.Collections.emptyList(), AppSession.blankButtons(taskRow(tasks, "京G71001")));

        ((ViewPager) tasks.findViewById(R.id.pager)).setCurrentItem(1, false);
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "京G71003") != null);
        assertEquals(null, AppSession.viewWithText(tasks.getWindow().getDecorView(), "京G71004"));
        assertTrue(AppSession.viewWithText(tasks.getWindow().getDecorView(), "12.50" + tasks.getString(R.string.km)) != null);
        View finished = AppSession.viewWithText(tasks.getWindow().getDecorView(), "京G71003");
        while (finished.findViewById(R.id.viewTrack) == null) {
            finished = (View) finished.getParent();
        }
        TextView track = (TextView) AppSession.reach(finished.findViewById(R.id.viewTrack));
        assertEquals(tasks.getString(R.string.drivertask_view_track), track.getText().toString());
        assertTrue(track.getWidth() + "x" + track.getHeight(), track.isShown() && track.getWidth() > 0);
        Intent trace = AppSession.tapOpens(tasks, track, CarTraceListActivity.class);
        assertEquals("GT71003", trace.getStringExtra("sn"));
        // The track (getTrackByCarNo) draws the car's kept trace, both of its segments, from its first point to its last.
        keepTrace("京G71003");
        awaitMarks(AppSession.open(trace), R.id.mymapCoverLayout, new LatLng(39.91, 116.40), new LatLng(39.87, 116.38));
    }

    /**
     * rent_driver's finished task's 查看轨迹 on his history (obtainHistoryOrderCarTrack) draws the car's kept trace, both of
     * its segments, from its first point to its last.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aHistoryTasksTrackDrawsItsCarsKeptTrace() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"ht-1\",\"driverTaskStatus\":\"FINISHED\",\"driverUserId\":\"1005\","
                + "\"carNo\":\"京R83001\",\"orderBaseDTO\":{\"orderSn\":\"HT83001\"}}");
        keepTrace("京R83001");
        Activity tasks = AppSession.open(myTasks());
        AppSession.tapPagerTab(((SlidingTabLayout) tasks.findViewById(R.id.tab_layout)).getTitleView(1), tasks.findViewById(R.id.pager));
        View track = taskRow(tasks, "京R83001", R.id.viewTrack).findViewById(R.id.viewTrack);
        Activity trace = AppSession.open(AppSession.tapOpens(tasks, track, RentCarTraceListActivity.class));
        awaitMarks(trace, R.id.mymapCoverLayout, new LatLng(39.91, 116.40), new LatLng(39.87, 116.38));
    }

    /**
     * A finished task that the server lists without its order (no orderBaseDTO) on rent_driver's history: a finger on
     * its card opens its order detail, and on its 查看轨迹 the car's kept trace.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aHistoryTaskWithoutItsOrderOpensItsDetailAndItsTrack() throws Exception {
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderCarId\":\"hn-1\",\"driverTaskStatus\":\"FINISHED\",\"driverUserId\":\"1005\","
                + "\"carNo\":\"京R83101\"}");
        keepTrace("京R83101");
        Activity tasks = AppSession.open(myTasks());
        AppSession.tapPagerTab(((SlidingTabLayout) tasks.findViewById(R.id.tab_layout)).getTitleView(1), tasks.findViewById(R.id.pager));
        View row = taskRow(tasks, "京R83101", R.id.viewTrack);
        assertEquals(RentOrderDetailActivity.class.getName(), AppSession.tapOpens(tasks, row.findViewById(R.id.sn_name), RentOrderDetailActivity.class)
                .getComponent().getClassName());
        Activity trace = AppSession.open(AppSession.tapOpens(tasks, row.findViewById(R.id.viewTrack), RentCarTraceListActivity.class));
        awaitMarks(trace, R.id.mymapCoverLayout, new LatLng(39.91, 116.40), new LatLng(39.87, 116.38));
    }

    /** Keeps a trace of the car as the car tracker keeps one (saveCarTrack): two segments, the second of one point. */
    public static void keepTrace(String carNo) throws Exception {
        AppSession.post("/mvc/app/carPosition/saveCarTrack", "{\"carNo\":\"" + carNo + "\",\"track\":[{\"gpslist\":[{\"latitude\":\"39.91\","
                + "\"longitude\":\"116.40\"},{\"latitude\":\"39.89\",\"longitude\":\"116.39\"}]},{\"gpslist\":[{\"latitude\":\"39.87\",\"longitude\":\"116.38\"}]}]}");
    }

    /** Waits until the map of the screen marks each of the points. */
    public static void awaitMarks(Activity screen, int map, LatLng... points) throws Exception {
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        List<?> shown = (List<?>) overlays.get(((MapView) screen.findViewById(map)).getMap());
        AppSession.await(() -> new ArrayList<>(shown).stream().filter(o -> o instanceof Marker).map(o -> ((Marker) o).getPosition())
                .collect(Collectors.toList()).containsAll(Arrays.asList(points)));
    }

    /**
     * A gov driver's 确定 on a special-car task (its receive, confirmed in its dialog: doConfirmTask, the task's order car id
     * as driverLogId; for a task of a gov order, FROMGONGWU, doDriverConfirmTask with its orderCarId) is kept: the task
     * list, opened from the menu after the next login, shows both received (已确认).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGovDriversReceiveIsKept() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"orderCarId\":\"gc-78\",\"orderSn\":\"GR78001\",\"driverTaskStatus\":\"WAITSTART\","
                + "\"orderCarStatus\":\"WAITSTART\",\"driverUserId\":\"1001\",\"carNo\":\"京G78001\"}");
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"orderCarId\":\"gc-782\",\"orderSn\":\"GR78002\",\"driverTaskStatus\":\"WAITSTART\","
                + "\"orderCarStatus\":\"WAITSTART\",\"driverUserId\":\"1001\",\"carNo\":\"京G78002\",\"taskFlag\":\"FROMGONGWU\"}");
        receive(govTasks(main), "京G78001", "/doConfirmTask");
        receive(govTasks(main), "京G78002", "/mvc/app/order/doDriverConfirmTask");

        Activity again = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        for (String carNo : new String[]{"京G78001", "京G78002"}) {
            TextView received = taskRow(govTasks(again), carNo).findViewById(R.id.confirm_button);
            assertEquals(main.getString(R.string.plsconfirmhas), received.getText().toString());
            assertFalse(received.isEnabled());
        }
    }

    /**
     * A gov driver's task waiting to start, started by finger from its task screen (开始任务, its dialog confirmed:
     * doOrderCarStart, with the odometer typed in the dialog as nowWatch, which the organ's task settings, findTaskCnfList,
     * show and send) and ended there (结束任务, the end form's submit: doOrderCarEnd, which names the task by its order's sn
     * and, under orderId, by its order car's id), is finished: the special-car tasks' history lists it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovTaskStartedAndEndedIsListedInTheHistory() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"orderCarId\":\"ge-1\",\"orderId\":\"geo-1\",\"orderSn\":\"GE79001\",\"driverTaskStatus\":\"WAITSTART\","
                + "\"orderCarStatus\":\"WAITSTART\",\"driverUserId\":\"1001\",\"carNo\":\"京G79001\",\"applyInfoVO\":{\"startTime\":\"2099-12-26 09:00\",\"upAddress\":\"市民之家\"}}");
        StandInServer server = ShellServer.get();
        int started = server.requests().size();
        startAndEndGovTask(govTasks(main), "京G79001", "9777");
        assertEquals("9777", new ArrayList<>(server.requests()).stream().skip(started).filter(r -> r.path.endsWith("/mvc/app/order/doOrderCarStart"))
                .findFirst().get().param("nowWatch"));

        AppCompatActivity again = (AppCompatActivity) govTasks(main);
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(1);
        View history = AppSession.fragment(again.getSupportFragmentManager(),
                com.obvoto.careasy.drivermissionmodule.gongwu.fragment.HistoryTaskFragment.class).getView();
        AppSession.await(() -> AppSession.viewWithText(history, "京G79001") != null);
    }

    /**
     * A gov driver's waiting task whose order names no passenger (an empty orderUserList) opens, from its 执行 on the
     * special-car tasks, its task screen, which shows the order and a dash for the passenger.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovTaskWithoutPassengersOpensItsTaskScreen() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"orderCarId\":\"gp-1\",\"orderId\":\"gpo-1\",\"orderSn\":\"GP79101\",\"driverTaskStatus\":\"WAITSTART\","
                + "\"orderCarStatus\":\"WAITSTART\",\"driverUserId\":\"1001\",\"carNo\":\"京G79101\",\"orderUserList\":[],\"applyInfoVO\":{\"upAddress\":\"市民之家\"}}");
        Activity tasks = govTasks(main);
        AppSession.forgetLastTap();
        AppSession.tap(taskRow(tasks, "京G79101").findViewById(R.id.execute_button));
        Activity task = AppSession.open(AppSession.nextScreen(tasks));
        assertEquals("GP79101", ((TextView) task.findViewById(R.id.order_sn_tv)).getText().toString());
        assertEquals("--", ((TextView) task.findViewById(R.id.tv_user)).getText().toString());
    }

    /**
     * On the gov special-car tasks' 历史任务, a range picked while offline (一个月; the network-error view shows) is the
     * range that its 重新加载 asks for once the network is back (getDriverTaskList with dateSearch ONEMONTH).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGovHistorysRetryAsksForThePickedRange() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        AppCompatActivity tasks = (AppCompatActivity) govTasks(main);
        ((ViewPager) tasks.findViewById(R.id.pager)).setCurrentItem(1, false);
        AppSession.awaitAnswer(() -> true);
        View history = AppSession.fragment(tasks.getSupportFragmentManager(),
                com.obvoto.careasy.drivermissionmodule.gongwu.fragment.HistoryTaskFragment.class).getView();
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) tasks.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AppSession.popupPick(AppSession.reach(history.findViewById(R.id.time_filter_layout)), tasks.getString(R.string.onemonth));
        View retry = history.findViewById(R.id.loadagainnet);
        AppSession.await(retry::isShown);
        shadowOf(network).setActiveNetworkInfo(online);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(retry);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/getDriverTaskList")));
        assertEquals("ONEMONTH", new ArrayList<>(server.requests()).stream().skip(asked).filter(r -> r.path.endsWith("/getDriverTaskList"))
                .findFirst().get().param("dateSearch"));
    }

    /**
     * The gov driver's waiting task of car carNo on the special-car tasks: its 执行, its 开始任务 with the odometer typed
     * (doOrderCarStart) and its 结束任务's form sent (doOrderCarEnd), by finger.
     */
    public static void startAndEndGovTask(Activity tasks, String carNo, String odometer) throws Exception {
        AppSession.forgetLastTap();
        AppSession.tap(taskRow(tasks, carNo).findViewById(R.id.execute_button));
        Activity task = AppSession.open(AppSession.nextScreen(tasks));
        StandInServer server = ShellServer.get();
        int started = server.requests().size();
        start(task, odometer);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(started).anyMatch(r -> r.path.endsWith("/mvc/app/order/doOrderCarStart")));
        int asked = server.requests().size();
        Activity form = AppSession.open(end(task));
        // Tapped once the form shows the organ's task settings (findTaskCnfList), as a user sees it.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/mvc/app/order/findTaskCnfList")));
        View submit = form.findViewById(R.id.submit);
        AppSession.await(() -> submit.isShown() && submit.getHeight() > 0);
        AppSession.forgetLastTap();
        AppSession.tap(submit);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/mvc/app/order/doOrderCarEnd")));
        assertTrue(form.isFinishing());
    }

    /** The special-car tasks that the gov driver task menu's landing opens. */
    public static Activity govTasks(Activity main) throws Exception {
        AppSession.forgetLastTap();
        Activity landing = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_task));
        AppSession.forgetLastTap();
        landing.findViewById(R.id.tv_specialcurrentTaskNum).performClick();
        return AppSession.open(AppSession.nextScreen(landing));
    }

    private static final String ALLOT = "/APPGATEWAYIDENTIFICATION/allot/APPGATEWAYIDENTIFICATION/driver/task/";

    /** A count label's text as the landing writes it: the plain label for none, else the count in brackets. */
    private static String counted(Activity screen, int count) {
        return screen.getString(R.string.currenttask) + (count == 0 ? ""
                : screen.getString(R.string.leftbracket) + count + screen.getString(R.string.rightbracket));
    }

    private static int count(Activity screen, int label) {
        String text = ((TextView) screen.findViewById(label)).getText().toString();
        String prefix = screen.getString(R.string.currenttask) + screen.getString(R.string.leftbracket);
        return text.startsWith(prefix) ? Integer.parseInt(text.substring(prefix.length(), text.length() - 1)) : 0;
    }

    /**
     * The rent workbench's driver task menu opens an assistant's task landing, whose category
     * labels count the user's running tasks the server holds per category (special car, allocation,
     * business travel): a running task kept in each adds one, a finished one or another driver's none.
     */
    @Test
    public void theTaskLandingCountsTheRunningTasksPerCategory() throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_driver_task);
        assertEquals(DiaoboTaskMainActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<DiaoboTaskMainActivity> controller = Robolectric.buildActivity(DiaoboTaskMainActivity.class, opened).setup();
        Activity landing = controller.get();
        int[] labels = {R.id.tv_specialcurrentTaskNum, R.id.tv_diaobocurrentTaskNum, R.id.tv_sidaocurrentTaskNum};
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/obtTaskCategoryWithCount")));
        int[] before = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            before[i] = count(landing, labels[i]);
        }

        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"cnt-1\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1007\",\"carNo\":\"京R72001\"}");
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"cnt-2\",\"driverTaskStatus\":\"FINISHED\",\"driverUserId\":\"1007\",\"carNo\":\"京R72002\"}");
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"cnt-5\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1099\",\"carNo\":\"京R72005\"}");
        AppSession.post(ALLOT + "addAllotDriverTask", "{\"driverTaskId\":\"cnt-3\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1007\",\"carNo\":\"京R72003\"}");
        AppSession.post("/mobileBizTravelOrderV2/addBizTravelDriverTask", "{\"driverTaskId\":\"cnt-4\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1007\",\"carNo\":\"京R72004\"}");
        int asked = server.requests().size();
        controller.pause().resume();
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtTaskCategoryWithCount")));
        assertTrue(landing.findViewById(R.id.tv_specialcurrentTaskNum).isShown());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(counted(landing, before[i] + 1), ((TextView) landing.findViewById(labels[i])).getText().toString());
        }
    }

    /**
     * A rent driver whose organ gives him allocation tasks (the organ switch detail's driverTaskSwitch) gets the
     * task tab's categories, its allocation entry shown; a finger on it opens his allocation tasks.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anAllocationDriversTaskTabShowsTheAllocationEntry() throws Exception {
        StandInServer server = ShellServer.get();
        int login = server.requests().size();
        Activity main = AppSession.logIn("rent_allotdriver", "Driver#01");
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(login).anyMatch(r -> r.path.endsWith("/organSwitchDetail")));
        ((View) main.findViewById(R.id.rb_task).getParent()).performClick();
        AppSession.await(() -> main.findViewById(R.id.rl_diaobo) != null && main.findViewById(R.id.rl_diaobo).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.rl_diaobo));
        assertEquals(DiaoboDriverTaskHomePageActivity.class.getName(), AppSession.nextScreen(main).getComponent().getClassName());
    }

    /**
     * A rent driver's allocation tasks (the landing's allocation section opens them; the test starts where it
     * hands on: the navigator's method) list the running allocation task the server holds, with their
     * count; its row opens the task's order detail.
     */
    @Test
    public void theAllocationTasksListTheRunningTaskAndItsRowOpensTheDetail() throws Exception {
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        AppSession.post(ALLOT + "addAllotDriverTask", "{\"driverTaskId\":\"al-1\",\"orderId\":\"alo-1\",\"orderSn\":\"DB73001\","
                + "\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1005\",\"carNo\":\"京R73001\",\"orderCarStatus\":\"WAITSTART\"}");
        AppSession.post(ALLOT + "addAllotDriverTask", "{\"driverTaskId\":\"al-2\",\"orderSn\":\"DB73002\",\"driverTaskStatus\":\"FINISHED\","
                + "\"driverUserId\":\"1005\",\"carNo\":\"京R73002\",\"totalMile\":\"12.5\"}");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        ActivityNavigator.getInstance().openDiaoboDriverTaskHomePage(main, false, main.getString(R.string.diaobo_diaobotask));
        Activity tasks = AppSession.open(AppSession.nextScreen(main));
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "京R73001") != null);
        // The history tab totals the mileage of the driver's finished allocation tasks.
        ((ViewPager) tasks.findViewById(R.id.pager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "12.50" + tasks.getString(R.string.km)) != null);
        ((ViewPager) tasks.findViewById(R.id.pager)).setCurrentItem(0);

        View row = AppSession.viewWithText(tasks.getWindow().getDecorView(), "京R73001");
        while (row.getId() != R.id.item_root_ll) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        Intent detail = AppSession.nextScreen(tasks);
        assertEquals(RentDiaoBoOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity order = AppSession.open(detail);
        AppSession.await(() -> AppSession.viewWithText(order.getWindow().getDecorView(), "京R73001") != null);
    }

    /**
     * A rent driver's allocation task waiting to start, the earliest of his, in an organ of no start window: its row's
     * 执行, tapped by finger, opens the task's execution screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anAllocationTaskWaitingToStartIsExecutedFromItsRow() throws Exception {
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        AppSession.post(ALLOT + "addAllotDriverTask", "{\"driverTaskId\":\"al-5\",\"orderId\":\"alo-5\",\"orderCarId\":\"alc-5\",\"orderSn\":\"DB73005\","
                + "\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"1005\",\"carNo\":\"京R73005\",\"orderCarStatus\":\"WAITSTART\","
                + "\"applyStartTime\":\"2026-12-21 09:00:00\",\"applyEndTime\":\"2026-12-21 18:00:00\"}");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        ActivityNavigator.getInstance().openDiaoboDriverTaskHomePage(main, false, main.getString(R.string.diaobo_diaobotask));
        Activity tasks = AppSession.open(AppSession.nextScreen(main));
        View execute = taskRow(tasks, "京R73005", R.id.execute_button).findViewById(R.id.execute_button);
        AppSession.tapOpens(tasks, execute, com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.RentDiaoboTaskExecutedActivity.class);
    }

    /**
     * A rent driver's travel (SiDao) task waiting to start, the earliest of his, in an organ of no start window: its
     * row's 执行, tapped by finger, asks the server whether the order car may start (judgeIsCanStartTask).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTravelTaskWaitingToStartAsksToStartFromItsRow() throws Exception {
        AppSession.post("/mobileBizTravelOrderV2/addBizTravelDriverTask", "{\"driverTaskId\":\"sd-5\",\"orderCarId\":\"sdc-5\",\"orderId\":\"sdo-5\","
                + "\"driverTaskStatus\":\"TASKING\",\"orderCarStatus\":\"WAITSTART\",\"carNo\":\"京R74005\",\"orderBaseDTO\":{\"orderId\":\"sdo-5\","
                + "\"orderSn\":\"SD74005\",\"startTime\":\"2026-12-21 09:00\"}}");
        StandInServer server = ShellServer.get();
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        ((View) main.findViewById(R.id.rb_task).getParent()).performClick();
        AppSession.await(() -> main.findViewById(R.id.rl_travel) != null && main.findViewById(R.id.rl_travel).isShown());
        AppSession.forgetLastTap();
        main.findViewById(R.id.rl_travel).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(main));
        View execute = taskRow(tasks, "京R74005", R.id.execute_button).findViewById(R.id.execute_button);
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(execute));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/judgeIsCanStartTask") && "sdc-5".equals(r.param("orderCarId"))));
    }


    /**
     * A rent driver who also drives business travel (SiDao) tasks gets the task categories on the
     * task tab; its travel entry lists the running travel task the server holds, whose row opens
     * its detail with the use type named by the list's type map, and the history tab totals the
     * finished tasks' mileage.
     */
    @Test
    public void theTravelTaskEntryListsTheRunningTravelTask() throws Exception {
        AppSession.post("/mobileBizTravelOrderV2/addBizTravelDriverTask", "{\"driverTaskId\":\"sd-1\",\"orderCarId\":\"sdc-1\","
                + "\"driverTaskStatus\":\"TASKING\",\"carNo\":\"京R74001\",\"orderBaseDTO\":{\"orderSn\":\"SD74001\",\"type\":\"CHARTER\","
                + "\"applyUserRealName\":\"王五\",\"startTime\":\"2026-12-20 09:00\"}}");
        AppSession.post("/mobileBizTravelOrderV2/addBizTravelDriverTask", "{\"driverTaskId\":\"sd-2\",\"driverTaskStatus\":\"FINISHED\","
                + "\"carNo\":\"京R74002\",\"totalMile\":\"36.5\",\"orderBaseDTO\":{\"orderSn\":\"SD74002\"}}");
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        ((View) main.findViewById(R.id.rb_task).getParent()).performClick();
        AppSession.await(() -> main.findViewById(R.id.rl_travel) != null && main.findViewById(R.id.rl_travel).isShown());
        AppSession.forgetLastTap();
        main.findViewById(R.id.rl_travel).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(main));
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.pager), "京R74001") != null);

        ((ViewPager) tasks.findViewById(R.id.pager)).setCurrentItem(1);
        String mileage = "36.50" + tasks.getString(R.string.km);
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.pager), mileage) != null);
        ((ViewPager) tasks.findViewById(R.id.pager)).setCurrentItem(0);

        View row = AppSession.viewWithText(tasks.findViewById(R.id.pager), "京R74001");
        while (row.getId() != R.id.item_root_ll) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(tasks));
        assertEquals(RentOrderDetailActivity.class, detail.getClass());
        AppSession.await(() -> "包车".equals(((TextView) detail.findViewById(R.id.sidao_usercarType)).getText().toString()));
    }
}
