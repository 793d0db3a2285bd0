package com.obvoto.careasy.jiaoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.drivermissionmodule.RentMyTaskRouteTest;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheMsgActivity;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheVerActivity;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaoCarVerifyActivity;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaoCarVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Request;
import server.StandInServer;

/**
 * The rent workbench's return-check menu (交车审核), shown to a dispatcher, opens the rental
 * company's return-check screen through its route (/jiaochemodule/RentCompanyJiaoCarVerifyActivity),
 * which asks the server for the company orders waiting for the check and lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReturnCarCheckRouteTest {

    @Test
    public void theReturnCheckMenuOpensTheCompanyReturnCheckList() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_jiaocheshenhe);
        assertEquals(RentCompanyJiaoCarVerifyActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addReview", "{\"orderCarId\":\"oc-1\",\"orderId\":\"o-1\",\"carNo\":\"京A12345\","
                + "\"orderCarStatus\":\"WAIT_RETURN_CHECK\",\"orderBaseVO\":{\"orderSn\":\"SN0001\",\"orderId\":\"o-1\"}}");
        int asked = server.requests().size();
        Activity check = AppSession.open(opened);
        assertTrue(check.findViewById(R.id.tab_enterprise_person).isShown());
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(ReturnCarCheckRouteTest::isCompanyReviewPage));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "京A12345") != null);

        // The row's check button opens the order's check screen, which lists its cars.
        View row = AppSession.viewWithText(page, "京A12345");
        while (row.findViewById(R.id.confirm) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.confirm).performClick();
        Activity review = AppSession.open(AppSession.nextScreen(check));
        AppSession.await(() -> AppSession.viewWithText(review.getWindow().getDecorView(), "京A12345") != null);
    }

    /**
     * On the service-centre build (setting careasy.build) the same menu opens the service centre's
     * return check, on its two tabs (its waiting list asks the server only once a driver's task mode,
     * CarEasyApplication.mode, is known). A checked order car (RETURN) on its checked tab: its details
     * (findOrderDetail) show the kept order's scope, type and remark, and their warning link opens the car's return
     * record, which the screen asks for and reads (car number included) under the code's hidden key.
     */
    @Test
    public void onTheServiceCentreBuildTheMenuOpensTheServiceCentreReturnCheck() throws Exception {
        ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            keepRentOrderAndCar("64", "INCITY", "EMERGENCY", "走东门", "RETURN", "京S64001");
            Intent opened = AppSession.tapMenu(main, R.string.menu_jiaocheshenhe);
            assertEquals(SCJiaoCarVerifyActivity.class.getName(), opened.getComponent().getClassName());
            Activity check = AppSession.open(opened);
            assertTrue(check.findViewById(R.id.tab_enterprise_person).isShown());
            assertTrue(check.findViewById(R.id.tab_single_person).isShown());
            ((ViewPager) check.findViewById(R.id.viewpager)).setCurrentItem(1);
            AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), "京S64001") != null);
            Activity detail = orderDetail(check, check.getWindow().getDecorView(), "京S64001", "应急保障", "市内", "走东门");
            AppSession.forgetLastTap();
            detail.findViewById(R.id.wanrning_msg_tv).performClick();
            Activity record = AppSession.open(AppSession.nextScreen(detail));
            AppSession.await(() -> AppSession.viewWithText(record.getWindow().getDecorView(), "京S64001") != null);
            assertNotNull(AppSession.viewWithText(record.getWindow().getDecorView(), "租赁司机"));
            assertNotNull(AppSession.viewWithText(record.getWindow().getDecorView(), "火车站"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** On the service-centre build, a checked car whose order the list doesn't give (orderBaseVO) opens its 补单 (it threw). */
    @Test
    public void onTheServiceCentreBuildACheckedCarWithoutItsOrderOpensItsMend() throws Exception {
        ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            serviceCentreMend("67", "京S67001", "");
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build, a checked car's 补单 opens its fee segments (分段费用), whose last segment kept its
     * mileage (6 of 36): a mileage typed into the first takes the rest into the last (it stayed, as if typed by the user).
     */
    @Test
    public void onTheServiceCentreBuildAMendsFirstSegmentMileageLeavesTheRestToTheLast() throws Exception {
        ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity mend = serviceCentreMend("68", "京S68001", ","
                    + "\"driverUserRealName\":\"租赁司机\",\"startTime\":\"2026-12-12 08:00:00\",\"endTime\":\"2026-12-12 12:00:00\",\"startAddress\":\"市政府\","
                    + "\"endAddress\":\"火车站\",\"totalMile\":\"36\",\"actualMile\":\"36\",\"otherFeeNote\":\"\",\"travelStartTime\":\"\",\"travelEndTime\":\"\","
                    + "\"note\":\"\",\"travelDays\":\"1\",\"discount\":\"100\",\"ridingNum\":\"2\",\"organId\":\"20\",\"startWatch\":\"5200\",\"endWatch\":\"5236\","
                    + "\"billStandardId\":\"bs-68\",\"billPriceType\":\"RULE\",\"overHourFee\":\"0\",\"overMileFee\":\"0\",\"isHandModifyMile\":\"NO\","
                    + "\"enableReviewMileDefault\":\"NO\",\"enableRidingNumCharge\":\"NO\",\"driverMissMealCnfDTO\":{},\"driverSubsidy\":\"0\",\"missMealFee\":\"0\","
                    + "\"missBreakfastCount\":\"0\",\"missLunchCount\":\"0\",\"missDinnerCount\":\"0\",\"orderBaseDTO\":{\"orderId\":\"ro-68\",\"deploySign\":\"STANDARD\"},"
                    + "\"splitFeeList\":[{\"startDate\":\"2026-12-12 08:00:00\",\"endDate\":\"2026-12-12 10:00:00\",\"splitTime\":\"2\",\"splitMile\":\"30\",\"feeSplitCategoryFeeDTO\":{\"baseFee\":\"50\"}},{\"startDate\":\"2026-12-12 08:00:00\",\"endDate\":\"2026-12-12 10:00:00\",\"splitTime\":\"2\",\"splitMile\":\"6\",\"feeSplitCategoryFeeDTO\":{\"baseFee\":\"50\"}}]");
            AppSession.await(() -> "36".equals(((TextView) mend.findViewById(R.id.et_shiji)).getText().toString()));
            ListView segments = AppSession.open(AppSession.tapOpens(mend, R.id.showFeeLog,
                    com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheFeeLogActivity.class)).findViewById(R.id.list);
            shadowOf(Looper.getMainLooper()).idle();
            TextView last = segments.getChildAt(1).findViewById(R.id.et_fenduanlicheng);
            assertEquals("6", last.getText().toString());
            typeReading(segments.getChildAt(0).findViewById(R.id.et_fenduanlicheng), "20");
            assertEquals("16", last.getText().toString());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * rent_dispatcher's 交车审核 → 已审核 on the service-centre build (set by the caller): the checked car roc-n (carNo), kept
     * with the review fields given (each after a comma), and the 补单 that its row opens.
     */
    private static Activity serviceCentreMend(String n, String carNo, String fields) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileOrderV2/addReview", "{\"orderCarId\":\"roc-" + n + "\",\"orderId\":\"ro-" + n + "\",\"carNo\":\"" + carNo
                + "\",\"orderCarStatus\":\"RETURN\"" + fields + "}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        ViewPager pages = check.findViewById(R.id.viewpager);
        AppSession.tapPagerTab(AppSession.viewWithText(pages.getRootView(), "已审核"), pages);
        View page = ((MyFragmentAdapter) pages.getAdapter()).getItem(1).getView();
        AppSession.await(() -> AppSession.viewWithText(page, carNo) != null);
        return AppSession.open(AppSession.tapOpens(check, rowWith(page, carNo, R.id.budanView).findViewById(R.id.budanView),
                com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheBudanLiChengActivity.class));
    }

    /**
     * The review fields of car roc-n (driven by 租赁司机 from 市政府 to 火车站, no odometer readings, no split fees) with its
     * mileage fields, for serviceCentreMend.
     */
    private static String reviewWithoutSplitFees(String n, String mileage) {
        return ",\"driverUserRealName\":\"租赁司机\",\"startTime\":\"2026-12-12 08:00:00\",\"endTime\":\"2026-12-12 12:00:00\",\"startAddress\":\"市政府\","
                + "\"endAddress\":\"火车站\"," + mileage + ",\"otherFeeNote\":\"\",\"travelStartTime\":\"\",\"travelEndTime\":\"\","
                + "\"note\":\"\",\"travelDays\":\"1\",\"discount\":\"100\",\"ridingNum\":\"2\",\"organId\":\"20\",\"startWatch\":\"\",\"endWatch\":\"\","
                + "\"billStandardId\":\"bs-" + n + "\",\"billPriceType\":\"RULE\",\"overHourFee\":\"0\",\"overMileFee\":\"0\",\"isHandModifyMile\":\"NO\","
                + "\"enableReviewMileDefault\":\"NO\",\"enableRidingNumCharge\":\"NO\",\"driverMissMealCnfDTO\":{},\"driverSubsidy\":\"0\",\"missMealFee\":\"0\","
                + "\"missBreakfastCount\":\"0\",\"missLunchCount\":\"0\",\"missDinnerCount\":\"0\",\"orderBaseDTO\":{\"orderId\":\"ro-" + n + "\",\"deploySign\":\"STANDARD\"},"
                + "\"splitFeeList\":[]";
    }

    private static boolean isCompanyReviewPage(Request r) {
        return r.path.endsWith("/mobileOrderV2/pageReview") && r.params.has("customerType")
                && "GOV_COM".equals(r.params.get("customerType").getAsString());
    }

    /** The gov workbench's return-check menu lists the order cars whose trip has ended. */
    @Test
    public void theGovReturnCheckMenuListsTheEndedOrderCars() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mvc/app/restitute/addOrderCar", "{\"orderCarId\":\"goc-1\",\"orderSn\":\"GH5001\",\"orderCarStatus\":\"END\","
                + "\"carNo\":\"京G50001\",\"orderBaseVO\":{\"orderSn\":\"GH5001\",\"orderUserList\":[]}}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), "GH5001") != null);
    }

    /** An ended order car's fields, as the driver's return left them, kept in the order cars the return check reads. */
    private static void keepEndedOrderCar(String orderCarId, String orderId, String orderSn, String status, String carNo) throws Exception {
        AppSession.post("/mvc/app/restitute/addOrderCar", "{\"orderCarId\":\"" + orderCarId + "\",\"orderId\":\"" + orderId
                + "\",\"orderSn\":\"" + orderSn + "\",\"orderCarStatus\":\"" + status + "\",\"carNo\":\"" + carNo + "\","
                + "\"driverUserRealName\":\"交车司机\",\"startTime\":\"2026-12-12 08:00:00\",\"endTime\":\"2026-12-12 11:30:00\","
                + "\"startAddress\":\"市政府\",\"endAddress\":\"火车站\",\"totalMile\":\"36\",\"roadFee\":\"10\",\"stopFee\":\"5\","
                + "\"addOilFee\":\"0\",\"otherFee\":\"0\",\"otherFeeNote\":\"无\",\"startWatch\":\"1200\",\"endWatch\":\"1236\","
                + "\"orderBaseVO\":{\"orderSn\":\"" + orderSn + "\",\"orderId\":\"" + orderId + "\",\"orderUserList\":[]}}");
    }

    /** The row of the shown list under view that shows text, up to the view that holds id. */
    private static View rowWith(View view, String text, int id) {
        View row = AppSession.viewWithText(view, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A gov order waiting for its check: the row's check button opens the order's cars (getOrderCarList, with their
     * status names), and an ended car's button opens its mileage screen (交车确认) with the car's return record. Its
     * odometer readings and the 实际里程转业务里程 switch lie below a phone's window: scrolled to, they take readings
     * typed by finger, the switch turns their difference into the mileage, and the confirmed 交车 sends them.
     */
    @Test
    public void theGovCheckButtonListsTheOrdersCarsAndOpensTheirMileage() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        keepEndedOrderCar("goc-61", "go-61", "GH6101", "END", "京G61001");
        checkReturn(main, openMileage(main, "GH6101", "京G61001", "交车司机"), "GH6101", "1210", "1250", "40");
    }

    /** An end reading cut to a lone decimal point (the 0 of "0." deleted) leaves the mileage screen up, showing it. */
    @Test
    public void anEndReadingCutToALoneDecimalPointLeavesTheMileageScreenUp() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        keepEndedOrderCar("goc-69", "go-69", "GH6901", "END", "京G69001");
        Activity mileage = openMileage(main, "GH6901", "京G69001", "交车司机");
        typeReading(mileage.findViewById(R.id.startmabiaowatch), "1210");
        EditText end = mileage.findViewById(R.id.mabiaowatch);
        typeReading(end, "0.");
        end.setSelection(1);
        end.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        end.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(".", end.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(end.isShown() && !mileage.isFinishing());
    }

    /**
     * main's 交车审核: the row of the order orderSn's check button opens its cars (getOrderCarList), whose car carNo's button
     * opens its mileage screen (交车确认), shown once it names the car's driver.
     */
    private static Activity openMileage(Activity main, String orderSn, String carNo, String driver) throws Exception {
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), orderSn) != null);
        rowWith(check.getWindow().getDecorView(), orderSn, R.id.confirm).findViewById(R.id.confirm).performClick();
        Intent opened = AppSession.nextScreen(check);
        assertEquals(JiaocheVerActivity.class.getName(), opened.getComponent().getClassName());
        Activity cars = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(cars.findViewById(R.id.driverlistView), carNo) != null);
        assertEquals(orderSn, ((TextView) cars.findViewById(R.id.sno)).getText().toString());
        rowWith(cars.findViewById(R.id.driverlistView), carNo, R.id.btn).findViewById(R.id.btn).performClick();
        Activity mileage = AppSession.open(AppSession.nextScreen(cars));
        AppSession.await(() -> AppSession.viewWithText(mileage.getWindow().getDecorView(), driver) != null);
        return mileage;
    }

    /**
     * On the mileage screen of the order orderSn, the readings start and end typed by finger, the switch turns their
     * difference into the mileage mile, and the confirmed 交车 sends them (doUpdateReview): main's 交车审核 opened again lists
     * the order on 已审核, not on 待审核.
     */
    private static void checkReturn(Activity main, Activity mileage, String orderSn, String start, String end, String mile) throws Exception {
        typeReading(mileage.findViewById(R.id.startmabiaowatch), start);
        typeReading(mileage.findViewById(R.id.mabiaowatch), end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.tap(AppSession.reach(mileage.findViewById(R.id.sw_transfer)));
        assertEquals(mile, ((TextView) mileage.findViewById(R.id.et_shiji)).getText().toString());
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(mileage.findViewById(R.id.jiaoche)));
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/restitute/doUpdateReview")
                && start.equals(r.params.get("startWatch").getAsString()) && end.equals(r.params.get("endWatch").getAsString())
                && mile.equals(r.params.get("totalMile").getAsString())));

        // The checked car leaves 待审核 and is listed on 已审核.
        int checked = server.requests().size();
        Activity again = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(checked).anyMatch(r -> r.path.endsWith("/restitute/getCheckPageList")
                && "END".equals(r.params.get("orderCarStatus").getAsString())));
        ViewPager pages = again.findViewById(R.id.viewpager);
        assertEquals(null, AppSession.viewWithText(((MyFragmentAdapter) pages.getAdapter()).getItem(0).getView(), orderSn));
        pages.setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(again.getWindow().getDecorView(), orderSn) != null);
    }

    /** Scrolls to field, taps it by finger, deletes what it shows and types digits, as a keyboard does. */
    private static void typeReading(TextView field, String digits) throws Exception {
        AppSession.type(field, "\b".repeat(field.length()) + digits);
        assertEquals(digits, field.getText().toString());
    }

    /**
     * A gov order waiting for its check, with a car still waiting to start: the row's 撤单 lists the order's cars
     * (getOrderCarList), all three with their statuses, in a dialog whose list takes the height its title, reason and
     * buttons leave of the window's (it took none when the dialog's layout held a copy of the detail screen, and less
     * than none when the window had no height), its last car whole (the window's padding took 32 px of the summed
     * height), and the waiting car picked there is withdrawn with the reason typed (doCancelDispatch): the next 撤单
     * names it 已撤车.
     */
    @Test
    public void theWithdrawListsTheOrdersCarsAndSendsThePickedOne() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        keepEndedOrderCar("goc-65", "go-65", "GH6501", "END", "京G65001");
        keepEndedOrderCar("goc-66", "go-65", "GH6501", "WAITSTART", "京G65002");
        keepEndedOrderCar("goc-67", "go-65", "GH6501", "CANCEL", "京G65003");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), "GH6501") != null);
        View withdraw = rowWith(check.getWindow().getDecorView(), "GH6501", R.id.chedan).findViewById(R.id.chedan);
        assertTrue(withdraw.isShown());
        withdraw.performClick();
        AppSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_reason) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(dialog, "京G65002") != null);
        // All three cars show, each with the word of its status.
        assertEquals("已完成", ((TextView) rowWith(dialog, "京G65001", R.id.textViewStatus).findViewById(R.id.textViewStatus)).getText().toString());
        assertEquals("待出车", ((TextView) rowWith(dialog, "京G65002", R.id.textViewStatus).findViewById(R.id.textViewStatus)).getText().toString());
        assertEquals("已撤车", ((TextView) rowWith(dialog, "京G65003", R.id.textViewStatus).findViewById(R.id.textViewStatus)).getText().toString());
        // The last car shows whole: the window holds the heights that the adapter summed for the list and the rest.
        ListView cars = dialog.findViewById(R.id.list);
        assertTrue(cars.getLastVisiblePosition() == cars.getCount() - 1
                && cars.getChildAt(cars.getChildCount() - 1).getBottom() <= cars.getHeight());
        rowWith(dialog, "京G65002", R.id.rootView).findViewById(R.id.rootView).performClick();
        ((TextView) dialog.findViewById(R.id.et_reason)).setText("改派");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        dialog.findViewById(R.id.dialogsubmit).performClick();
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doCancelDispatch")
                && r.params.get("orderCarIdJson").getAsString().contains("goc-66")
                && !r.params.get("orderCarIdJson").getAsString().contains("goc-65")
                && "改派".equals(r.params.get("remark").getAsString())));

        // The return check opened again lists the withdrawn car as withdrawn, the others as they were.
        Activity again = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.await(() -> AppSession.viewWithText(again.getWindow().getDecorView(), "GH6501") != null);
        rowWith(again.getWindow().getDecorView(), "GH6501", R.id.chedan).findViewById(R.id.chedan).performClick();
        AppSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppSession.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "京G65002") != null);
        View withdrawn = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("已撤车", ((TextView) rowWith(withdrawn, "京G65002", R.id.textViewStatus).findViewById(R.id.textViewStatus)).getText().toString());
        assertEquals("已完成", ((TextView) rowWith(withdrawn, "京G65001", R.id.textViewStatus).findViewById(R.id.textViewStatus)).getText().toString());
    }

    /**
     * rent_dispatcher's 交车审核 → 待审核 (no status sent while the company's task mode is unknown): a car withdrawn from its
     * row's 撤单 (cancelDispatch, kept CANCEL) leaves the cars waiting for the check.
     */
    @Test
    public void aWithdrawnCarLeavesTheCarsWaitingForTheReturnCheck() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileOrderV2/addReview", "{\"orderCarId\":\"roc-1131\",\"orderId\":\"ro-1131\",\"carNo\":\"京R11310\","
                + "\"orderCarStatus\":\"WAIT_RETURN_CHECK\",\"customerType\":\"GOV_COM\",\"driverUserRealName\":\"租赁司机\",\"orderBaseVO\":{\"orderSn\":\"RH113101\",\"orderId\":\"ro-1131\"}}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "京R11310") != null);
        View withdraw = rowWith(page, "京R11310", R.id.chedan).findViewById(R.id.chedan);
        assertTrue(withdraw.isShown() && withdraw.getHeight() > 0);
        withdraw.performClick();
        AppSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppSession.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "京R11310") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        rowWith(dialog, "京R11310", R.id.rootView).findViewById(R.id.rootView).performClick();
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        dialog.findViewById(R.id.dialogsubmit).performClick();
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/cancelDispatch")));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/pageReview")));
        AppSession.await(() -> AppSession.viewWithText(page, "京R11310") == null);
    }

    /**
     * rent_dispatcher's 交车审核 → 已审核: a checked car (RETURN) whose order car names a billing standard that the company
     * keeps (a day price and a km price): its 补单里程 takes a typed mileage, whose fee the standard gives
     * (calculateRunFeeByBillType: the days begun times the day price and the km times the km price), and is sent (doMend);
     * opened again from the reloaded list it shows the sent mileage and fee, and a second mileage is fed and kept the same way.
     */
    @Test
    public void aCheckedCarsMendedMileageIsFeedByItsBillingStandard() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        keepRentOrderAndCar("71", "INCITY", "OFFICIAL", "", "RETURN", "京R71001");
        AppSession.post("/mobileOrderV2/addBilling", "{\"billingId\":\"bs-71\",\"billingName\":\"市内标准\",\"billPriceType\":\"RULE\","
                + "\"dayPrice\":\"200\",\"milePrice\":\"2.5\"}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "已审核") != null);
        AppSession.tapPagerTab(AppSession.viewWithText(page, "已审核"), page.findViewById(R.id.viewpager));
        AppSession.await(() -> AppSession.viewWithText(page, "京R71001") != null);
        mend(check, page, "京R71001", "36", "", "50", "325.00");
        mend(check, page, "京R71001", "50", "325.00", "80", "400.00");
    }

    /**
     * Opens the 补单里程 of the checked car carNo from the 已审核 page, checks that it shows the mileage and fee kept, types
     * mileage there, waits for the fee that its billing standard gives and sends the form (doMend).
     */
    private static void mend(Activity check, View page, String carNo, String shown, String keptFee, String mileage, String fee) throws Exception {
        StandInServer server = ShellServer.get();
        Activity form = AppSession.open(AppSession.tapOpens(check, rowWith(page, carNo, R.id.budanView).findViewById(R.id.budanView),
                com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheBudanLiChengActivity.class));
        TextView mile = form.findViewById(R.id.et_shiji);
        AppSession.await(() -> shown.equals(mile.getText().toString()));
        assertEquals(keptFee, ((TextView) form.findViewById(R.id.et_travel)).getText().toString());
        assertEquals("市内标准", ((TextView) form.findViewById(R.id.feeStandardsTextViewTextView)).getText().toString());
        int asked = server.requests().size();
        typeReading(mile, mileage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/calculateRunFeeByBillType")));
        assertEquals(fee, ((TextView) form.findViewById(R.id.et_travel)).getText().toString());
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.jiaoche)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/doMend")
                && mileage.equals(r.params.get("totalMile").getAsString())));
        assertTrue(form.isFinishing());
    }

    /** rent_dispatcher's 交车审核 → 已审核: a checked car kept without its order (no orderBaseVO) opens its 补单里程 too. */
    @Test
    public void aCheckedCarWithoutItsOrderOpensItsMendedMileage() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileOrderV2/addReview", "{\"orderCarId\":\"roc-1612\",\"orderId\":\"ro-1612\",\"carNo\":\"京R16120\","
                + "\"orderCarStatus\":\"RETURN\",\"driverUserRealName\":\"租赁司机\"}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "已审核") != null);
        AppSession.tapPagerTab(AppSession.viewWithText(page, "已审核"), page.findViewById(R.id.viewpager));
        AppSession.await(() -> AppSession.viewWithText(page, "京R16120") != null);
        AppSession.tapOpens(check, rowWith(page, "京R16120", R.id.budanView).findViewById(R.id.budanView),
                com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheBudanLiChengActivity.class);
    }

    /**
     * A checked car billed by the whole day (WHOLLYRENT) with its split fees but no mileage kept (no totalMile): its
     * 补单里程's 分段计费 opens the split fees.
     */
    @Test
    public void aCheckedCarWithoutMileageOpensItsSplitFees() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileOrderV2/addBilling", "{\"billingId\":\"bs-1613\",\"billingName\":\"全日租\",\"billPriceType\":\"WHOLLYRENT\"}");
        AppSession.post("/mobileOrderV2/addReview", "{\"orderCarId\":\"roc-1613\",\"orderId\":\"ro-1613\",\"carNo\":\"京R16130\","
                + "\"orderCarStatus\":\"RETURN\",\"driverUserRealName\":\"租赁司机\",\"startTime\":\"2026-12-12 08:00:00\","
                + "\"endTime\":\"2026-12-12 12:00:00\",\"startAddress\":\"市政府\",\"endAddress\":\"火车站\","
                + "\"otherFeeNote\":\"\",\"travelStartTime\":\"\",\"travelEndTime\":\"\",\"actualMile\":\"\",\"note\":\"\","
                + "\"travelDays\":\"1\",\"runFee\":\"0\",\"discount\":\"100\",\"carTypeId\":\"ct-1613\",\"ridingNum\":\"2\","
                + "\"carId\":\"car-1613\",\"organId\":\"20\",\"startWatch\":\"\",\"endWatch\":\"\",\"billStandardId\":\"bs-1613\","
                + "\"billPriceType\":\"WHOLLYRENT\",\"billName\":\"全日租\",\"baseFee\":\"100\",\"overHourFee\":\"0\",\"overMileFee\":\"0\","
                + "\"splitFeeList\":[{\"feeSplitCategoryFeeDTO\":{},\"startDate\":\"2026-12-12\",\"endDate\":\"2026-12-12\"}],"
                + "\"orderBaseVO\":{\"orderSn\":\"RH161301\",\"orderId\":\"ro-1613\",\"orderUserList\":[]},"
                + "\"orderBaseDTO\":{\"orderSn\":\"RH161301\",\"orderId\":\"ro-1613\",\"deploySign\":\"STANDARD\"}}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "已审核") != null);
        AppSession.tapPagerTab(AppSession.viewWithText(page, "已审核"), page.findViewById(R.id.viewpager));
        AppSession.await(() -> AppSession.viewWithText(page, "京R16130") != null);
        Activity form = AppSession.open(AppSession.tapOpens(check, rowWith(page, "京R16130", R.id.budanView).findViewById(R.id.budanView),
                com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheBudanLiChengActivity.class));
        AppSession.await(() -> form.findViewById(R.id.showFeeLog).isShown());
        AppSession.tapOpens(form, R.id.showFeeLog, com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheFeeLogActivity.class);
    }

    /**
     * gov_countydispatcher's 交车审核 (an organ that sends returned cars back, openReturnBack): an ended car whose order the
     * console keeps it under (orderBaseVO) opens its 交车完成 details, whose 退回 shows the car and sends its id with the typed
     * reason (doReturnBack): the details' order cars (getOrderDetail) are the cars that name the order, in orderBaseVO too.
     * The car, sent back to its driver, leaves the cars waiting for the check.
     */
    @Test
    public void aGovCarSentBackFromItsDetailsLeavesTheReturnCheck() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_countydispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mvc/app/restitute/addOrderCar", "{\"orderCarId\":\"goc-111\",\"orderSn\":\"GH11101\",\"orderCarStatus\":\"END\","
                + "\"carNo\":\"京G11101\",\"driverUserId\":\"1041\",\"orderBaseVO\":{\"orderSn\":\"GH11101\",\"orderId\":\"go-111\",\"orderUserList\":[]}}");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"go-111\",\"orderSn\":\"GH11101\",\"scope\":\"INCITY\","
                + "\"type\":\"OFFICIAL\",\"reason\":\"公务\",\"remark\":\"\"}");
        sendBack(main, "GH11101", "京G11101", "goc-111");
    }

    /**
     * gov_countydispatcher's 交车审核 (main's) lists the ended car carNo of the order orderSn; its 交车完成 details' 退回 shows the
     * car and sends its id (doReturnBack) with a typed reason, and the reopened list holds the order no more.
     */
    private static void sendBack(Activity main, String orderSn, String carNo, String orderCarId) throws Exception {
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), orderSn) != null);
        Activity detail = AppSession.open(AppSession.tapOpens(check,
                rowWith(check.getWindow().getDecorView(), orderSn, R.id.rl_detail).findViewById(R.id.rl_detail), CarStatusCompleteActivity.class));
        AppSession.await(() -> detail.findViewById(R.id.rl_all).isShown());
        AppSession.forgetLastTap();
        AppSession.tap(detail.findViewById(R.id.return_back));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(carNo, ((TextView) dialog.findViewById(R.id.tv_carno)).getText().toString());
        AppSession.type(dialog.findViewById(R.id.et_reason), "");
        ((TextView) dialog.findViewById(R.id.et_reason)).setText("里程不对");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(dialog.findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doReturnBack")
                && orderCarId.equals(r.params.get("orderCarId").getAsString()) && "里程不对".equals(r.params.get("remark").getAsString())));
        assertTrue(detail.isFinishing());

        Activity again = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/restitute/getCheckPageList")));
        assertEquals(null, AppSession.viewWithText(again.getWindow().getDecorView(), orderSn));
    }

    /**
     * A gov order car that gov_countydriver ends in the app (专车任务's 开始任务 and 结束任务: doOrderCarEnd, the task END) is
     * listed on gov_countydispatcher's 交车审核 with its order (the dispatch order that the task names, as orderBaseVO), and sent
     * back from its details it leaves the list.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovCarEndedByItsDriverIsListedAndSentBackFromTheReturnCheck() throws Exception {
        sendBack(endedByItsDriver("113", "9800"), "GW11301", "京G11301", "goc-113");
    }

    /**
     * The same car (order GWn01, car 京Gn01), ended by gov_countydriver with the start odometer typed: its mileage screen on
     * gov_countydispatcher's 交车审核 shows the driver, the times and that reading, and its 交车 takes it to 已审核.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovCarEndedByItsDriverIsCheckedOnItsMileageScreen() throws Exception {
        Activity main = endedByItsDriver("114", "9800");
        Activity mileage = openMileage(main, "GW11401", "京G11401", "区局司机");
        assertEquals("9800", ((TextView) mileage.findViewById(R.id.startmabiaowatch)).getText().toString());
        assertTrue(((TextView) mileage.findViewById(R.id.startDate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        assertTrue(((TextView) mileage.findViewById(R.id.endDate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        checkReturn(main, mileage, "GW11401", "9800", "9836", "36");
    }

    /**
     * A dispatched gov order (go-n, GWn01, organ 40) with the waiting task of car 京Gn01 (goc-n) for gov_countydriver, who starts
     * it with odometer typed and ends it in the app (专车任务); then gov_countydispatcher's main screen.
     */
    private static Activity endedByItsDriver(String n, String odometer) throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-" + n + "\",\"orderSn\":\"GW" + n + "01\",\"orderStatus\":\"DISPACHED\",\"organId\":\"40\","
                + "\"scope\":\"INCITY\",\"type\":\"OFFICIAL\",\"reason\":\"公务\",\"remark\":\"\",\"orderUserList\":[]}");
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"orderCarId\":\"goc-" + n + "\",\"orderId\":\"go-" + n + "\",\"orderSn\":\"GW" + n + "01\",\"driverTaskStatus\":\"WAITSTART\","
                + "\"orderCarStatus\":\"WAITSTART\",\"driverUserId\":\"1041\",\"carNo\":\"京G" + n + "01\",\"applyInfoVO\":{\"startTime\":\"2099-12-26 09:00\",\"upAddress\":\"市民之家\"}}");
        // Organ 40's driver task menu opens the special-car tasks themselves (no commuter-bus landing).
        Activity driver = AppSession.tab(AppSession.logIn("gov_countydriver", "Driver#01"), R.id.workplate);
        RentMyTaskRouteTest.startAndEndGovTask(AppSession.open(AppSession.tapMenu(driver, R.string.menu_driver_task)), "京G" + n + "01", odometer);
        return AppSession.tab(AppSession.logIn("gov_countydispatcher", "Dispatch#02"), R.id.workplate);
    }

    /**
     * A checked gov order car (RETURN) on the checked tab: its detail (getOrderDetail) shows the kept order's scope,
     * type and remark under the names the organ gives them, and its warning link opens the car's return record
     * (getOrderCarDetails, the record under orderCar), which shows the car, its places and its odometer readings.
     */
    @Test
    public void theCheckedOrdersWarningLinkShowsTheCarsReturnRecord() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        keepEndedOrderCar("goc-62", "go-62", "GH6201", "RETURN", "京G62001");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"go-62\",\"orderSn\":\"GH6201\",\"scope\":\"OUTPROVICE\","
                + "\"type\":\"RECEPTION\",\"reason\":\"外省接待\",\"remark\":\"带齐材料\"}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        ((ViewPager) check.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), "GH6201") != null);
        Activity detail = orderDetail(check, check.getWindow().getDecorView(), "GH6201", "公务接待", "省外", "带齐材料");
        assertNotEquals(detail.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.wanrning_msg_tv).isShown());
        detail.findViewById(R.id.wanrning_msg_tv).performClick();
        Intent opened = AppSession.nextScreen(detail);
        assertEquals(JiaocheMsgActivity.class.getName(), opened.getComponent().getClassName());
        Activity record = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(record.getWindow().getDecorView(), "京G62001") != null);
        assertNotNull(AppSession.viewWithText(record.getWindow().getDecorView(), "火车站"));
        assertNotNull(AppSession.viewWithText(record.getWindow().getDecorView(), "1236"));
    }

    /** Offline, the 已审核 tab tapped shows the network error and stops the refresh spinner it started. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void offlineTheCheckedTabShowsTheNetworkErrorAndStopsItsSpinner() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.awaitAnswer(() -> true);
        shadowOf((ConnectivityManager) check.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ViewPager pages = check.findViewById(R.id.viewpager);
        AppSession.tapPagerTab(AppSession.viewWithText(check.findViewById(R.id.tab_layout), "已审核"), pages);
        View page = ((MyFragmentAdapter) pages.getAdapter()).getItem(1).getView();
        assertTrue(page.findViewById(R.id.linearLayout3).isShown());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.refresh_common)).isRefreshing());
    }

    /**
     * Taps the details of the row under view showing text, on the return check screen check, and waits until they show
     * the order's use type; its scope and remark show too.
     */
    private static Activity orderDetail(Activity check, View view, String text, String type, String scope, String remark) throws Exception {
        rowWith(view, text, R.id.rl_detail).findViewById(R.id.rl_detail).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(check));
        AppSession.await(() -> type.equals(((TextView) detail.findViewById(R.id.useCarType)).getText().toString()));
        assertEquals(scope, ((TextView) detail.findViewById(R.id.carUserSpaces)).getText().toString());
        assertEquals(remark, ((TextView) detail.findViewById(R.id.beizu)).getText().toString());
        // 交车完成 shows no box without words or hint, and no blank button.
        assertEquals(0, AppSession.shownViews(detail.getWindow().getDecorView(),
                v -> v instanceof EditText && ((EditText) v).length() == 0 && TextUtils.isEmpty(((EditText) v).getHint())).size());
        assertEquals(0, AppSession.blankButtons(detail.getWindow().getDecorView()).size());
        return detail;
    }

    /**
     * A rent order (ro-n, RHn01) with the fields its details read, and its car (roc-n, driven by 租赁司机 from 市政府 to
     * 火车站, odometer 5200 to 5236) kept among the order cars under review with its return record.
     */
    private static void keepRentOrderAndCar(String n, String scope, String type, String remark, String carStatus, String carNo) throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"ro-" + n + "\",\"orderSn\":\"RH" + n + "01\",\"scope\":\"" + scope
                + "\",\"type\":\"" + type + "\",\"reason\":\"客户接待\",\"remark\":\"" + remark + "\",\"startTime\":\"2026-12-12 08:00\","
                + "\"endTime\":\"2026-12-12 12:00\",\"applyUserRealName\":\"王申请\",\"applyUserPhone\":\"13900006301\",\"num\":\"2\","
                + "\"times\":\"4小时\",\"flightTrainNumber\":\"\",\"orderUserList\":[],\"orderCarinfoList\":[],\"viaOrderAddressDTOList\":[],"
                + "\"orderCarList\":[{\"orderCarId\":\"roc-" + n + "\",\"carNo\":\"" + carNo + "\",\"driverUserRealName\":\"租赁司机\"}],"
                + "\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"火车站\"},"
                + "\"orderBusinessDTO\":{\"orderFee\":\"120\",\"orderTotalMile\":\"36\"}}");
        AppSession.post("/mobileOrderV2/addReview", "{\"orderCarId\":\"roc-" + n + "\",\"orderId\":\"ro-" + n + "\",\"carNo\":\"" + carNo + "\","
                + "\"orderCarStatus\":\"" + carStatus + "\",\"driverUserRealName\":\"租赁司机\",\"startTime\":\"2026-12-12 08:00:00\","
                + "\"endTime\":\"2026-12-12 12:00:00\",\"startAddress\":\"市政府\",\"endAddress\":\"火车站\",\"totalMile\":\"36\","
                + "\"otherFeeNote\":\"\",\"travelStartTime\":\"\",\"travelEndTime\":\"\",\"actualMile\":\"36\",\"note\":\"\","
                + "\"travelDays\":\"1\",\"runFee\":\"0\",\"discount\":\"100\",\"carTypeId\":\"ct-" + n + "\",\"ridingNum\":\"2\","
                + "\"carId\":\"car-" + n + "\",\"organId\":\"20\",\"startWatch\":\"5200\",\"endWatch\":\"5236\",\"billStandardId\":\"bs-" + n + "\","
                + "\"billPriceType\":\"RULE\",\"billName\":\"市内标准\",\"baseFee\":\"100\",\"overHourFee\":\"0\",\"overMileFee\":\"0\","
                + "\"splitFeeList\":[],\"orderBaseVO\":{\"orderSn\":\"RH" + n + "01\",\"orderId\":\"ro-" + n + "\",\"orderUserList\":[]},"
                + "\"orderBaseDTO\":{\"orderSn\":\"RH" + n + "01\",\"orderId\":\"ro-" + n + "\",\"deploySign\":\"STANDARD\"}}");
    }

    /**
     * A rental company's order car waiting for its check, with its order: the row's details (findOrderDetail) show
     * the kept order's scope, type and remark under the names the company gives them, and the detail's warning link
     * opens the car's return record (findOrderCarDetail: the kept order car, with the company's fee and missed-meal
     * settings), which shows the car, its driver, its places and its odometer readings.
     */
    @Test
    public void theRentCheckDetailShowsTheOrderAndItsWarningLinkTheCarsReturnRecord() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        keepRentOrderAndCar("63", "INPROVICE", "RECEPTION", "提前十分钟到", "WAIT_RETURN_CHECK", "京R63001");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "京R63001") != null);
        Activity detail = orderDetail(check, page, "京R63001", "公务接待", "省内", "提前十分钟到");
        assertTrue(detail.findViewById(R.id.wanrning_msg_tv).isShown());
        detail.findViewById(R.id.wanrning_msg_tv).performClick();
        Activity record = AppSession.open(AppSession.nextScreen(detail));
        AppSession.await(() -> AppSession.viewWithText(record.getWindow().getDecorView(), "租赁司机") != null);
        assertNotNull(AppSession.viewWithText(record.getWindow().getDecorView(), "火车站"));
        assertNotNull(AppSession.viewWithText(record.getWindow().getDecorView(), "5236"));
    }

    /**
     * A rental company's order asked by car type (selectCarType CARTYPE) whose asked cars name their plates too: its
     * details show the asked type and count, not the plates in their place.
     */
    @Test
    public void theRentCheckDetailOfAnOrderAskedByTypeShowsTheType() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        keepRentOrderAndCar("65", "INCITY", "OFFICIAL", "走南门", "WAIT_RETURN_CHECK", "京R65001");
        AppSession.post("/mobileOrderV2/updateOrder", "{\"orderId\":\"ro-65\",\"selectCarType\":\"CARTYPE\","
                + "\"orderCarinfoList\":[{\"cartypeName\":\"商务车\",\"cartypeNum\":\"1\",\"carNo\":\"京R65001\"}]}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "京R65001") != null);
        Activity detail = orderDetail(check, page, "京R65001", "公务出行", "市内", "走南门");
        assertEquals("商务车*1", ((TextView) detail.findViewById(R.id.tv_car_type)).getText().toString());
    }

    /**
     * On the service-centre build, a checked car kept without its mileage (no totalMile): its 补单 takes a typed mileage
     * and sends it (doMend) as changed by hand.
     */
    @Test
    public void onTheServiceCentreBuildAMendOfACarWithoutMileageSendsTheTypedMileage() throws Exception {
        ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity mend = serviceCentreMend("72", "京S72001", reviewWithoutSplitFees("72", "\"actualMile\":\"\""));
            AppSession.await(() -> "租赁司机".equals(((TextView) mend.findViewById(R.id.drivers)).getText().toString()));
            typeReading(mend.findViewById(R.id.et_shiji), "40");
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(mend.findViewById(R.id.jiaoche)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/doMend")
                    && "40".equals(r.params.get("totalMile").getAsString()) && "YES".equals(r.params.get("isHandModifyMile").getAsString())));
            assertTrue(mend.isFinishing());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build, a checked car's 补单, where the start odometer photo just taken by the picker's camera is
     * still uploading when 交车 is confirmed: the screen says so and sends nothing (doMend).
     */
    @Test
    public void onTheServiceCentreBuildAMendConfirmedWhileItsPhotoUploadsWaitsForTheUpload() throws Exception {
        ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity mend = serviceCentreMend("74", "京S74001", reviewWithoutSplitFees("74", "\"totalMile\":\"36\",\"actualMile\":\"36\""));
            AppSession.await(() -> "36".equals(((TextView) mend.findViewById(R.id.et_shiji)).getText().toString()));

            // The start photos' add cell (a grid's item, clicked once its pressed state has shown) opens the picker, whose
            // camera cell takes the photo.
            // FileProvider keeps the folders of the first test that used it; this test's own are read again.
            java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(((ViewGroup) mend.findViewById(R.id.startpicgridview)).getChildAt(0)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent opened = AppSession.nextScreen(mend);
            assertEquals(com.obvoto.careasy.baselib.library.imageselector.activity.ImageSelectorActivity.class.getName(),
                    opened.getComponent().getClassName());
            Activity picker = AppSession.open(opened);
            shadowOf(picker.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            ViewGroup shots = picker.findViewById(R.id.rv_image);
            AppSession.await(() -> shots.getChildCount() > 0);
            AppSession.tap(shots.getChildAt(0));
            Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
            java.nio.file.Files.write(java.nio.file.Paths.get(com.obvoto.careasy.baselib.library.imageselector.util.CameraUtil.cameraPath),
                    new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());

            // 交车, confirmed before the main thread has taken the upload's answer.
            View submit = mend.findViewById(R.id.jiaoche);
            assertTrue(submit.isShown() && submit.getHeight() > 0);
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            submit.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
            assertEquals(mend.getString(R.string.upload_not_finished), ShadowToast.getTextOfLatestToast());
            AppSession.awaitAnswer(() -> true);
            assertFalse(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/doMend")));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build, a checked car billed by the whole day (WHOLLYRENT) and kept without its mileage
     * (totalMile null) but with its split fees: its return record (the details' warning link) opens the split fees.
     */
    @Test
    public void onTheServiceCentreBuildTheRecordOfACarWithoutMileageOpensItsSplitFees() throws Exception {
        ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            keepRentOrderAndCar("73", "INCITY", "OFFICIAL", "走北门", "RETURN", "京S73001");
            AppSession.post("/mobileOrderV2/updateReview", "{\"orderCarId\":\"roc-73\",\"totalMile\":null,\"billPriceType\":\"WHOLLYRENT\","
                    + "\"splitFeeList\":[{\"startDate\":\"2026-12-12 08:00:00\",\"endDate\":\"2026-12-12 12:00:00\",\"splitTime\":\"4\","
                    + "\"feeSplitCategoryFeeDTO\":{\"baseFee\":\"100\"}}]}");
            Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
            ((ViewPager) check.findViewById(R.id.viewpager)).setCurrentItem(1);
            AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), "京S73001") != null);
            Activity detail = orderDetail(check, check.getWindow().getDecorView(), "京S73001", "公务出行", "市内", "走北门");
            AppSession.forgetLastTap();
            detail.findViewById(R.id.wanrning_msg_tv).performClick();
            Activity record = AppSession.open(AppSession.nextScreen(detail));
            AppSession.awaitAnswer(() -> AppSession.viewWithText(record.getWindow().getDecorView(), "京S73001") != null);
            AppSession.tapOpens(record, R.id.showFeeLog, com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheFeeLogMsgActivity.class);
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
