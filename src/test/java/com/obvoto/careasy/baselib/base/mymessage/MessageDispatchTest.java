/*
 * Checks where SecondaryMessageStarter.startSecondaryMessage sends a tapped message, by deploy
 * sign, push type and category, against records seeded on the shared server. Before each test, a
 * logged-in state is written to the user_info_car preferences and a bare Activity is built to
 * start screens from. tap fills six arguments and passes blanks for the rest, and awaitStarted
 * polls that activity for the intent that was started. Each test asserts the target class and its
 * extras, and some open the screen to check what it loads or what an approval sends back. Two
 * tests start SecondaryMessageActivity directly for the notice list.
 */
package com.obvoto.careasy.baselib.base.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.addcompany.AddToCompanyCheckActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.SecondaryMessageActivity;
import com.obvoto.careasy.baselib.base.mymessage.dispatch.SecondaryMessageStarter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.check.activity.NewCarStatusActivity;
import com.obvoto.careasy.check.activity.RentNewCarStatusActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskOrderDetailActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelMyOrderApplyActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailStartActivity;
import com.obvoto.careasy.personaltravel.order.activity.OnlineTravelOrderDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

/**
 * A tapped message of each push type (2: order messages, 3: order pushes, 4: check messages,
 * 5: dispatch, 6: driver tasks) opens its screen, as the message lists hand it to
 * SecondaryMessageStarter. Type 7 has no case that opens anything. A rental company's new-task push
 * (type 6) for a commuter-bus task opens the driver's commute tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageDispatchTest {

    /**
     * Fetched once for the class; its records and request log carry across tests, so assertions
     * filter by ids that only one test uses.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    private Activity messages;

    @Before
    public void logIn() {
        // Writes islogin true, auth_id A1001 and organid G1; commit, unlike apply, finishes the
        // write before the activity below is built.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1001").putString("organid", "G1").commit();
        // Rebuilt before each test; every start made from it is read back through its shadow in
        // awaitStarted.
        messages = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent awaitStarted() throws InterruptedException {
        Intent started = null;
        // Up to 1500 rounds: each runs pending main-looper work, takes the next started intent and
        // sleeps 10 ms if there is none, giving the app's lookups about 15 seconds of sleeps to
        // answer.
        for (int i = 0; i < 1500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(messages).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            }
        }
        // The failure message lists the server's requests, which shows which lookup the app made
        // when nothing opened.
        assertNotNull("nothing opened; the server got " + server.requests(), started);
        return started;
    }

    /**
     * The row of the join requests list that shows name: the stand-in is shared by all tests, so the list may hold other
     * tests' requests, some already agreed, and a 批复 or 同意 of another row is not this one's.
     */
    private static View row(View list, String name) {
        // Scans only the list's direct children and returns null when none of them shows the name.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (AppSession.viewWithText(((ViewGroup) list).getChildAt(i), name) != null) {
                return ((ViewGroup) list).getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Passes the six varying values in order and blanks for the seven trailing parameters, which
     * none of these cases fill.
     */
    private void tap(String deploySign, String pushType, String category, String sn, String organ, String sendCarOrgan) {
        SecondaryMessageStarter.startSecondaryMessage(messages, deploySign, pushType, category, sn, organ,
                sendCarOrgan, "", "", "", "", "", "", "");
    }

    @Test
    public void aCarOutMessageOpensTheRunningOrder() throws Exception {
        // Seeds order O7701 as RUNNING; the fifth argument, passed as organ, carries O7701, and
        // the detail must receive it as mOrderId.
        AppSession.post("/mobileOrderV2/addOrderStatus", "{\"orderId\":\"O7701\",\"orderStatus\":\"RUNNING\"}");

        tap("GOV", "2", "SENTCAR", "AP7701", "O7701", "");

        Intent detail = awaitStarted();
        assertEquals(OnlineTravelOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O7701", detail.getStringExtra("mOrderId"));
    }

    @Test
    public void aCarOnTheWayPushOpensTheServicingOrder() throws Exception {
        // Apply AP7711 is linked to order O7711 with status SERVICING, flow PASS and entry
        // LOGISTIC_CAR; these values come back as the detail's extras below.
        AppSession.post("/mvc/app/apply/addApplyAndOrderInfo", "{\"applySn\":\"AP7711\",\"applyId\":\"A7711\",\"orderId\":\"O7711\","
                + "\"orderStatusApp\":\"SERVICING\",\"flowStatus\":\"PASS\",\"orderEntry\":\"LOGISTIC_CAR\"}");

        tap("GOV", "3", "CARONTHEWAY", "AP7711", "", "");

        Intent detail = awaitStarted();
        assertEquals(NewOrderCarDetailStartActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra("mFlag"));
        assertEquals("O7711", detail.getStringExtra("str_orderId"));
        // mRole is read with default 0, so a missing extra fails the check for 1.
        assertEquals(1, detail.getIntExtra("mRole", 0));
        assertEquals("PASS", detail.getStringExtra("mFlowstatus"));

        // The order in trip, as the server keeps it.
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"O7711\",\"orderSn\":\"DD7711\",\"orderCarList\":[{\"carNo\":\"京A77110\"}],"
                + "\"upOrderAddressDTO\":{\"address\":\"市民之家\"},\"downOrderAddressDTO\":{\"address\":\"天河机场\"}}");
        Activity order = AppSession.open(detail);
        android.widget.TextView up = order.findViewById(R.id.tv_up_place);
        AppSession.await(() -> "市民之家".equals(up.getText().toString()));
    }

    /** A cancelled green-travel apply's notice (type 2) opens that apply's page with its apply id. */
    @Test
    public void aCancelledGreenTravelApplyNoticeOpensItsApply() throws Exception {
        // A green-logistics apply in CANCEL; its sn and apply id must reach the apply page as
        // idenNo and applyId.
        AppSession.post("/mvc/app/apply/addApplyAndOrderInfo", "{\"applySn\":\"AP7751\",\"applyId\":\"A7751\",\"orderId\":\"O7751\","
                + "\"orderStatusApp\":\"CANCEL\",\"flowStatus\":\"CANCEL\",\"orderEntry\":\"GREEN_LOGISTICS_CAR\"}");

        tap("GOV", "2", "APPLYCANCEL", "AP7751", "", "");

        Intent apply = awaitStarted();
        assertEquals(GreenTravelMyOrderApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("AP7751", apply.getStringExtra("idenNo"));
        assertEquals("A7751", apply.getStringExtra("applyId"));
    }

    @Test
    public void aCheckReminderOpensTheApplyWaitingForCheck() throws Exception {
        // hasCheck NO marks the apply as still waiting for check.
        AppSession.post("/mvc/app/apply/addApplyIdAndCheck", "{\"applySn\":\"AP7721\",\"applyId\":\"A7721\",\"hasCheck\":\"NO\","
                + "\"orderEntry\":\"LOGISTIC_CAR\"}");

        tap("GOV", "4", "REMINDCHECK", "AP7721", "", "");

        Intent check = awaitStarted();
        assertEquals(NewCarStatusActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("AP7721", check.getStringExtra("idenNo"));
        assertEquals("A7721", check.getStringExtra("applyId"));
    }

    /** A rental company's check reminder, whose apply lookup answers no hasCheck, opens the apply waiting for check. */
    @Test
    public void aRentCheckReminderOpensTheApplyWaitingForCheck() throws Exception {
        // Only applySn and applyId are seeded on the rent path, so the lookup's answer carries no
        // hasCheck field.
        AppSession.post("/mobileApplyV2/addApplyId", "{\"applySn\":\"AP7752\",\"applyId\":\"A7752\"}");

        // RENT_TOB selects the rental company's check page instead of NewCarStatusActivity.
        tap("RENT_TOB", "4", "REMINDCHECK", "AP7752", "", "");

        Intent check = awaitStarted();
        assertEquals(RentNewCarStatusActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("AP7752", check.getStringExtra("idenNo"));
        assertEquals("A7752", check.getStringExtra("applyId"));
    }

    /**
     * The gov organ's manager gets the new-applicant message: its join requests list that organ's requests, not another
     * organ's; approving one shows it agreed.
     */
    @Test
    public void aNewApplicantMessageOpensTheJoinRequestsAndApprovingOneShowsItAgreed() throws Exception {
        // Pending requests in organs 10 and 20; only the first is the logged-in manager's, so the
        // list must show that one and not the other.
        AppSession.post("/mvc/app/user/joinOrganWithCheck", "{\"organId\":\"10\",\"deptId\":\"D1001\",\"realName\":\"赵六\",\"authId\":\"A7731\","
                + "\"waitCheckId\":\"W7731\",\"checkStatus\":\"WAITCHECK\",\"deptBaseDTO\":{\"deptName\":\"办公室\"}}");
        // Another organ's request, which this organ's manager doesn't check.
        AppSession.post("/mvc/app/user/joinOrganWithCheck", "{\"organId\":\"20\",\"deptId\":\"D2001\",\"realName\":\"钱七\",\"authId\":\"A7732\","
                + "\"waitCheckId\":\"W7732\",\"checkStatus\":\"WAITCHECK\",\"deptBaseDTO\":{\"deptName\":\"调度部\"}}");
        Activity main = AppSession.logIn("gov_manager", "Manager#04");
        // Starts from the logged-in main activity rather than the bare one, and fills only the
        // deploy sign, type and category.
        SecondaryMessageStarter.startSecondaryMessage(main, "GOV", "4", "NEWTEAMAPPLICANT", "", "", "", "", "", "", "", "", "", "");

        Intent opened = AppSession.nextScreen(main);
        assertEquals(AddToCompanyCheckActivity.class.getName(), opened.getComponent().getClassName());
        Activity review = AppSession.open(opened);
        View list = review.findViewById(R.id.list);
        AppSession.await(() -> AppSession.viewWithText(list, "赵六") != null);
        assertNull(AppSession.viewWithText(list, "钱七"));
        // The approve label is tapped within that request's own row, since other rows from earlier
        // tests may carry the same label.
        AppSession.viewWithText(row(list, "赵六"), review.getString(R.string.pifustr)).performClick();
        // The question of the dialog whose 确定 approves asks to agree.
        String question = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        // 同意 present and 拒绝 absent show that the 确定 tap below approves rather than rejects.
        assertTrue(question, question.contains("同意") && !question.contains("拒绝"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> AppSession.viewWithText(row(list, "赵六"), review.getString(R.string.agreed)) != null);
        // The server's joinorgan record for W7731 must now read APPROVE; findFirst().get() throws
        // if that record is missing.
        assertEquals("APPROVE", server.records("joinorgan").stream().filter(r -> "W7731".equals(r.get("waitCheckId").getAsString()))
                .findFirst().get().get("checkStatus").getAsString());
    }

    /**
     * A rental company's new-applicant message (deploy sign RENT) opens its join requests, which the
     * rent paths list (pageUserWaitCheck); the rent manager's approval of the new user's request
     * goes to the rent check path and shows it agreed.
     */
    @Test
    public void aRentNewApplicantMessageOpensTheRentJoinRequestsAndApprovingOneShowsItAgreed() throws Exception {
        // A new user's join request, as the join form sends it to a rent company (with the ids the server gives it); its phone
        // is no kept account's, so the approval moves none that other tests log in with into the company.
        AppSession.post("/mobileAuthV2/doApplyJoinOrgan", "{\"organId\":\"20\",\"deptId\":\"D2001\",\"realName\":\"新用户\",\"authId\":\"A7741\","
                + "\"phone\":\"13900007741\",\"userDutyId\":\"\",\"waitCheckId\":\"W7741\",\"checkStatus\":\"WAITCHECK\",\"deptBaseDTO\":{\"deptName\":\"调度部\"}}");
        Activity main = AppSession.logIn("rent_manager", "Manager#04");
        // Request count before the starter call; the checks below search only requests sent after
        // it.
        int asked = server.requests().size();
        SecondaryMessageStarter.startSecondaryMessage(main, "RENT", "4", "NEWTEAMAPPLICANT", "", "", "", "", "", "", "", "", "", "");

        Intent opened = AppSession.nextScreen(main);
        assertEquals(AddToCompanyCheckActivity.class.getName(), opened.getComponent().getClassName());
        Activity review = AppSession.open(opened);
        View list = review.findViewById(R.id.list);
        AppSession.await(() -> AppSession.viewWithText(list, "新用户") != null);
        // The list must have been fetched from the rent path, not the gov one.
        assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileUserV2/pageUserWaitCheck")));
        AppSession.viewWithText(row(list, "新用户"), review.getString(R.string.pifustr)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> AppSession.viewWithText(row(list, "新用户"), review.getString(R.string.agreed)) != null);
        // The approval must go to the rent check path and carry this request's waitCheckId.
        assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileUserV2/doCheckJoinOrgan")
                && "W7741".equals(r.param("waitCheckId"))));
        assertEquals("APPROVE", server.records("joinorgan").stream().filter(r -> "W7741".equals(r.get("waitCheckId").getAsString()))
                .findFirst().get().get("checkStatus").getAsString());
    }

    @Test
    public void aNoticeRowOpensTheOrgansNoticesWithoutTheSystemOnes() throws Exception {
        // One organ notice and one system notice; the page must list only the one whose
        // isSysNotice is NO.
        AppSession.post("/zkmlperson/mobileTerminal/addNotice", "{\"isSysNotice\":\"NO\",\"title\":\"车辆年检通知\",\"publishTime\":\"2026-12-01\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addNotice", "{\"isSysNotice\":\"YES\",\"title\":\"系统升级公告\",\"publishTime\":\"2026-12-02\"}");

        // As the message list's notice row opens it (MainMyMessageAdapter).
        SecondaryMessageActivity.start(messages, "ANNOUNCEMENT", "NOTICEBULLETIN", "GOV", null, "");
        Activity notices = AppSession.open(awaitStarted());
        View shown = notices.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "车辆年检通知") != null);
        assertNull(AppSession.viewWithText(shown, "系统升级公告"));
    }

    /** A push that arrives while the notices are open reaches the screen's notice handler, which has no order page to release. */
    @Test
    public void aPushWhileTheNoticesAreOpenIsHandledWithoutError() throws Exception {
        SecondaryMessageActivity.start(messages, "ANNOUNCEMENT", "NOTICEBULLETIN", "GOV", null, "");
        Activity notices = AppSession.open(awaitStarted());
        // A JPush notification-received broadcast with id 7753, an alert text and an extra of type
        // 2, sent while the notices page is open.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7753);
        push.putExtra(JPushInterface.EXTRA_ALERT, "新的通知公告");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}");
        notices.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper delivers the broadcast, no ERROR log may appear under the EventBus tag,
        // where EventBus reports an exception thrown by a subscriber.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void aNewTaskPushOpensTheDriversCurrentTask() throws Exception {
        // Driver task DT7702 with order car OC7702 in START; the detail must carry it as a
        // parcelable bean and be flagged as the current task with actions shown.
        AppSession.post("/mvc/app/order/addDriverOrderTask", "{\"orderSn\":\"DT7702\",\"orderCarId\":\"OC7702\",\"orderCarStatus\":\"START\"}");

        tap("GOV", "6", "NEWTASK", "DT7702", "", "");

        Intent detail = awaitStarted();
        assertEquals(DriverTaskOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        DriverTaskBean task = detail.getParcelableExtra("driverTaskBean");
        assertEquals("OC7702", task.getOrderCarId());
        assertTrue(detail.getBooleanExtra("isCurrentTask", false));
        assertTrue(detail.getBooleanExtra("isShowAction", false));
    }

    /** A dispatch reminder (type 5) opens the dispatch detail of the order its sn names, waiting for its car. */
    @Test
    public void aDispatchReminderPushOpensTheOrderWaitingForItsCar() throws Exception {
        // Order GWM-7705 is NEWORDER, not confirmed and has no driver, so it is still waiting for
        // its car.
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderSn\":\"GWM-7705\",\"orderId\":\"O7705\",\"orderStatus\":\"NEWORDER\","
                + "\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"orderDriverInfoList\":[]}");

        tap("GOV", "5", "REMINDSENDCAR", "GWM-7705", "", "");

        Intent detail = awaitStarted();
        assertEquals(NewCarStatusDiaoDuCompleteActivity.class.getName(), detail.getComponent().getClassName());
        // idenNo carries the pushed sn, and applyId carries the order id looked up from it.
        assertEquals("GWM-7705", detail.getStringExtra("idenNo"));
        assertEquals("O7705", detail.getStringExtra("applyId"));
    }

    @Test
    public void aReturnCarNoticeOpensTheCompletedCar() throws Exception {
        AppSession.post("/mvc/app/restitute/addOrderCarAndAuxiliaryInfo", "{\"orderCarId\":\"OC7703\",\"orderCarStatus\":\"RETURN\","
                + "\"orderBaseVO\":{\"orderSn\":\"SN7703\",\"orderId\":\"O7703\"}}");

        // The sixth argument, sendCarOrgan, carries the order car id OC7703 that the lookup needs.
        tap("GOV", "5", "RETURNCARNOTICE", "SN7703", "", "OC7703");

        Intent complete = awaitStarted();
        assertEquals(CarStatusCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("OC7703", complete.getStringExtra("orderCarId"));
        assertEquals("SN7703", complete.getStringExtra("idenNo"));
        assertEquals("O7703", complete.getStringExtra("applyId"));
        assertTrue(complete.getBooleanExtra("mFlag", false));
        // The serialized bean must hold the order that was looked up, not just the loose extras.
        assertEquals("O7703", ((JiaoCheBean) complete.getSerializableExtra("jiaoCheBean")).getOrderBaseVO().getOrderId());
    }

    @Test
    public void aRentalNewTaskPushForACommuterBusOpensTheCommuteTasks() throws Exception {
        // Overwrites the values written before each test with auth A1005 in organ 20, so the task
        // lookup runs for that rental user.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("auth_id", "A1005").putString("organid", "20").commit();
        // The productType SHUTTLE_BUS_SERVICE is what separates this commuter-bus task from the
        // driver task that the gov test opens.
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"dt-7801\",\"driverTaskStatus\":\"TASKING\",\"driverUserId\":\"7801\",\"orderCarStatus\":\"WAITSTART\","
                + "\"orderBaseDTO\":{\"orderSn\":\"DT7801\",\"productType\":\"SHUTTLE_BUS_SERVICE\"}}");

        tap("RENT_TOB", "6", "NEWTASK", "DT7801", "", "");

        Intent tasks = awaitStarted();
        assertEquals(CommuteTaskActivity.class.getName(), tasks.getComponent().getClassName());
        // The default true makes a missing flag extra fail, so the flag must be present and false.
        assertFalse(tasks.getBooleanExtra("flag", true));
    }
}
