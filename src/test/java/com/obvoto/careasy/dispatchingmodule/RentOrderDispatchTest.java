package com.obvoto.careasy.dispatchingmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.mymessage.dispatch.SecondaryMessageStarter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.check.UseCarVerifyRouteTest;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirmDialog3;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectCarBrandActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.order.OrdersTabTest;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoDuCarLocationActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduCarActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSentDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentStartDiaoduSingleActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoDuCarLocationActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoModifyOrderActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentStartDiaoduActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduCarActivity;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskExecutedActivity;
import com.obvoto.careasy.drivermissionmodule.RentMyTaskRouteTest;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskOrderDetailActivity;
import com.obvoto.careasy.personaltravel.PersonalTravelRouteTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import server.Request;

import server.StandInServer;

/**
 * The rent dispatcher taps the rent workbench's order-dispatch menu: its dispatch screen opens on
 * its enterprise orders, asks the server for the orders waiting for a car and lists the customer's
 * new order that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RentOrderDispatchTest {

    /** Orders dispatched to 公务司机 are tasks of gov_driver (1001) that start before later tests' own: dropped after each test. */
    @After
    public void dropGovDriversTasks() throws Exception {
        AppSession.post("/mvc/app/order/deleteGovDriverTask", "{\"driverUserId\":\"1001\"}");
    }

    @Test
    public void theOrderDispatchScreenAsksForTheOrdersWaitingForACar() throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);

        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"dd-1\",\"orderSn\":\"DD9001\","
                + "\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\",\"startTime\":\"2026-12-20 09:00\"}");
        int before = server.requests().size();
        Intent intent = AppSession.tapMenu(main, R.string.menu_order_dispatch);
        assertEquals(NewRentDiaoduCarActivity.class.getName(), intent.getComponent().getClassName());
        Activity dispatch = AppSession.open(intent);

        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/reqDispatchOrderList")));
        TextView waiting = dispatch.findViewById(R.id.text_tv_guid1);
        assertEquals(dispatch.getString(R.string.dispatching_tab_sending), waiting.getText().toString());
        assertTrue(waiting.isShown());
        AppSession.await(() -> AppSession.viewWithText(dispatch.findViewById(R.id.viewpager_home), "DD9001") != null);
    }

    /**
     * A transfer-out order on rent_dispatcher's 待派车 offers 取消转出 and 拒绝转出 alone; 取消转出 with a reason
     * (doCancelTransferOrderV2) makes it an ordinary order, for which the reopened list offers 派车 and 拒绝; its 拒绝 with a
     * reason (doRefuseDispatch) takes it off the reopened list.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTransferOutOrderCancelledIsOrdinaryAgainAndOnceRefusedLeavesTheWaitingList() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"to-1\",\"orderSn\":\"TO9701\",\"orderStatus\":\"NEWORDER\","
                + "\"customerType\":\"GOV_COM\",\"startTime\":\"2099-12-26 09:00\",\"orderEntry\":\"TRANSFER_OUT\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        View row = waitingRow(main, "TO9701");
        assertTrue(row.findViewById(R.id.cancel_zhuanchu).isShown() && row.findViewById(R.id.jujue_zhuanchu).isShown());
        assertTrue(!row.findViewById(R.id.paicar).isShown() && !row.findViewById(R.id.jujue).isShown());
        withReason(row.findViewById(R.id.cancel_zhuanchu), "客户自行安排", "/doCancelTransferOrderV2");

        row = waitingRow(main, "TO9701");
        assertTrue(row.findViewById(R.id.paicar).isShown() && !row.findViewById(R.id.cancel_zhuanchu).isShown());
        withReason(row.findViewById(R.id.jujue), "车辆不足", "/mobileOrderV2/doRefuseDispatch");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity reopened = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/reqDispatchOrderList")));
        assertEquals(null, AppSession.viewWithText(reopened.findViewById(R.id.viewpager_home), "TO9701"));
    }

    /**
     * A load-more that rent_dispatcher's 待派车 tries offline ends its footer and keeps the page it missed: once online,
     * the next drag at the end of the list asks for offset 10, the second page.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLoadMoreTriedOfflineAsksForTheSecondPageOnceOnline() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"lm-1\",\"orderSn\":\"LM9801\",\"orderStatus\":\"NEWORDER\","
                + "\"customerType\":\"GOV_COM\",\"startTime\":\"2099-12-26 09:00\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity dispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.awaitAnswer(() -> asked(server, before, r -> r.path.endsWith("/reqDispatchOrderList")));
        View waiting = AppSession.fragment(((androidx.fragment.app.FragmentActivity) dispatch).getSupportFragmentManager(),
                com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.RentEnterpriseSendingCarFragment.class).getView();
        android.widget.ListView list = waiting.findViewById(R.id.elv_check);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) dispatch.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();

        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        dragUpAtTheEnd(list);
        assertTrue(waiting.findViewById(R.id.linearLayout3).isShown());
        assertEquals(0, list.getFooterViewsCount());

        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        int offline = server.requests().size();
        dragUpAtTheEnd(list);
        AppSession.awaitAnswer(() -> asked(server, offline, r -> r.path.endsWith("/reqDispatchOrderList")
                && "NEWORDER".equals(r.param("orderStatus")) && "10".equals(r.param("offset"))));
    }

    /** A finger scrolls list to its end and drags it up there, as a load-more starts. */
    private static void dragUpAtTheEnd(android.widget.ListView list) {
        list.setSelection(list.getCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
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
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On rent_dispatcher's 退回 tab, a tap on 用车时间 after one on 申请时间 sorts by use time ascending, as a first tap
     * on a column does.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theUseTimeSortTappedAfterTheApplyTimeSortOnTheSentBackTabSortsAscending() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity dispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.awaitAnswer(() -> asked(server, before, r -> r.path.endsWith("/reqDispatchOrderList")));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) dispatch).getSupportFragmentManager();
        View enterprise = AppSession.fragment(fragments,
                com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.EnterpricePersonFragment.class).getView();
        AppSession.tapPagerTab(enterprise.findViewById(R.id.text_tv_guid4), enterprise.findViewById(R.id.viewpager));
        View sentBack = AppSession.fragment(fragments,
                com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.RentEnterpriseSendBackCarFragment.class).getView();

        int applied = server.requests().size();
        AppSession.tap(sentBack.findViewById(R.id.rank_apply_time_ll));
        AppSession.awaitAnswer(() -> asked(server, applied, r -> "REJECT".equals(r.param("orderStatus")) && "ASC".equals(r.param("dateCreatedSort"))));
        int used = server.requests().size();
        AppSession.tap(sentBack.findViewById(R.id.rank_use_time_ll));
        AppSession.awaitAnswer(() -> asked(server, used, r -> "REJECT".equals(r.param("orderStatus")) && r.param("startTimeSort") != null));
        assertTrue(asked(server, used, r -> "REJECT".equals(r.param("orderStatus")) && "ASC".equals(r.param("startTimeSort"))));
    }

    /**
     * On 订单调度's personal 待派车, digits typed in the search box but not searched do not filter the next page: the
     * load-more asks for the next page of the list that is shown, with no search words.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchTypedButNotSentLeavesThePersonalWaitingListsNextPageUnfiltered() throws Exception {
        PersonalTravelRouteTest.bookedRide("北海9801");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity dispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.tapPagerTab(dispatch.findViewById(R.id.tab_single_person), dispatch.findViewById(R.id.viewpager_home));
        AppSession.awaitAnswer(() -> asked(server, before, r -> r.path.endsWith("/pageOnlineCarOrder") && "NEWORDER".equals(r.param("orderStatus"))));
        View waiting = AppSession.fragment(((androidx.fragment.app.FragmentActivity) dispatch).getSupportFragmentManager(),
                com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single.NewRentSingleSendingCarFragment.class).getView();

        AppSession.type(waiting.findViewById(R.id.query), "9001");
        int typed = server.requests().size();
        dragUpAtTheEnd(waiting.findViewById(R.id.elv_check));
        AppSession.awaitAnswer(() -> asked(server, typed, r -> r.path.endsWith("/pageOnlineCarOrder") && "10".equals(r.param("offset"))));
        assertTrue(!asked(server, typed, r -> r.path.endsWith("/pageOnlineCarOrder") && r.param("queryParameters") != null));
    }

    /** The row of the order orderSn on 待派车 of the order-dispatch screen that the menu of main opens anew. */
    private static View waitingRow(Activity main, String orderSn) throws Exception {
        Activity orders = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        View[] order = new View[1];
        AppSession.await(() -> (order[0] = AppSession.viewWithText(orders.findViewById(R.id.viewpager_home), orderSn)) != null);
        View row = order[0];
        while (row.findViewById(R.id.ll_bottom) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps control, writes the reason in the dialog it opens and taps its 确定, waiting for the answer of path. */
    private static void withReason(View control, String reason, String path) throws Exception {
        AppSession.forgetLastTap();
        AppSession.tap(control);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_reason)).setText(reason);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(dialog.findViewById(R.id.dialogsubmit));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith(path)));
    }

    /**
     * The gov dispatcher's order-dispatch menu lists the official orders waiting for a car; an order's dispatch page
     * opens the dispatch form, whose driver picker lists the organ's drivers (sendCarV2's driverList) with the number
     * of tasks each one has waiting to start (waitStartTaskMap), and whose car picker's 车型 page lists the organ's car types
     * with their cars (obtCarListToSendCarTypeAndCarInfoV2): the car tapped there is sent with the driver (doSendCar).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGovOrderDispatchScreenListsTheApplicationsWaitingForACarAndItsFormTheDrivers() throws Exception {
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT911\",\"carTypeName\":\"公务轿车911\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC912\",\"carNo\":\"京A·G9102\",\"organId\":\"10\",\"carTypeId\":\"CT911\"}");
        Activity form = govDispatchForm("1", "孙师傅");
        assertFieldShown(form, R.id.carNoTextView, form.getString(R.string.selectcar));
        assertFieldShown(form, R.id.driverTextView, form.getString(R.string.pleaseselectdriver));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.carNoTextView)));
        Intent picking = AppSession.nextScreen(form);
        Activity cars = AppSession.open(picking);
        AppSession.tapPagerTab(cars.findViewById(R.id.car_type_rb), cars.findViewById(R.id.car_list_pager));
        View types = AppSession.fragment(((androidx.fragment.app.FragmentActivity) cars).getSupportFragmentManager(),
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.CarSelectorByTypeFragment.class).getView();
        AppSession.await(() -> AppSession.viewWithText(types, "公务轿车911") != null);
        AppSession.tap(AppSession.viewWithText(types, "公务轿车911"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.await(() -> AppSession.viewWithText(types, "京A·G9102") != null);
        AppSession.tap(AppSession.viewWithText(types, "京A·G9102"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.await(cars::isFinishing);
        Shadows.shadowOf(form).receiveResult(picking, Shadows.shadowOf(cars).getResultCode(), Shadows.shadowOf(cars).getResultIntent());
        Activity drivers = AppSession.pick(form, R.id.driverTextView, "孙师傅");
        assertTrue(shows(drivers.findViewById(R.id.list), drivers.getString(R.string.carstatusfordiaodu4) + "1]"));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.paicar)));
        StandInServer server = ShellServer.get();
        int submitted = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        AppSession.awaitAnswer(() -> asked(server, submitted, r -> r.path.endsWith("/doSendCar") && r.param("").contains("京A·G9102")));
    }

    /**
     * The gov dispatch form marks the drivers bound to the car picked (绑定, getDriverList's bingDriverList); a second car
     * picked in its place marks its own driver alone, and the first car's driver reads unbound again in the driver picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSecondCarPickedOnTheGovDispatchFormMarksItsOwnBoundDriverAlone() throws Exception {
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC952\",\"carNo\":\"京A·G9502\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"1053\",\"realName\":\"冯师傅\",\"organId\":\"10\",\"branchId\":\"\",\"carId\":\"GC951\"}");
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"1054\",\"realName\":\"卫师傅\",\"organId\":\"10\",\"branchId\":\"\",\"carId\":\"GC952\"}");
        Activity form = govDispatchForm("5", "蒋师傅");
        String bound = form.getString(R.string.bangstr);
        AppSession.pick(form, R.id.carNoTextView, "京A·G9501");
        AppSession.await(() -> shows(form.findViewById(R.id.driverTextView), bound + "冯师傅"));
        AppSession.pick(form, R.id.carNoTextView, "京A·G9502");
        AppSession.await(() -> shows(form.findViewById(R.id.driverTextView), bound + "卫师傅"));
        Activity drivers = AppSession.pick(form, R.id.driverTextView, bound + "卫师傅");
        assertTrue(!shows(drivers.findViewById(R.id.list), bound + "冯师傅"));
    }

    /**
     * gov_dispatcher's organ may modify its orders (isOrderCarMessagesModify): a waiting order's detail offers 修改订单, whose
     * form refuses a blank number of people and sends the typed one (doUpOrderMessages); the detail shows it after.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aWaitingGovOrderIsModifiedFromItsDetail() throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-81\",\"orderSn\":\"GW98101\",\"orderStatus\":\"NEWORDER\","
                + "\"organId\":\"10\",\"startTime\":\"2099-12-20 09:00\",\"endTime\":\"2099-12-20 18:00\",\"times\":\"9小时\",\"num\":\"2\","
                + "\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"orderDriverInfoList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        Activity dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW98101") != null);
        Activity detail = AppSession.open(AppSession.tapOpens(dispatch, AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW98101"),
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity.class));
        TextView num = detail.findViewById(R.id.tv_use_car_num);
        AppSession.await(() -> num.getText().toString().startsWith("2") && detail.findViewById(R.id.modify_order).isShown());
        Activity form = AppSession.open(AppSession.tapOpens(detail, R.id.modify_order,
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoModifyOrderActivity.class));
        AppSession.type(form.findViewById(R.id.et_num), "\b");
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        assertEquals(form.getString(R.string.usePersonNumber), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppSession.type(form.findViewById(R.id.et_num), "3");
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        AppSession.await(form::isFinishing);
        AppSession.await(() -> num.getText().toString().startsWith("3") && AppSession.holdsText(detail.getWindow().getDecorView(), "市政府"));
    }

    /**
     * A waiting gov order's detail opens 修改订单, whose 订单详情 opens a second detail of the order; that one closed, the
     * first detail's 拒绝 (doRefuseDispatch) still refreshes 待派车, which no longer lists the order.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDetailStillRefreshesTheListAfterASecondDetailOfItsOrderIsClosed() throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-82\",\"orderSn\":\"GW98201\",\"orderStatus\":\"NEWORDER\","
                + "\"organId\":\"10\",\"startTime\":\"2099-12-20 09:00\",\"endTime\":\"2099-12-20 18:00\",\"times\":\"9小时\",\"num\":\"2\","
                + "\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"orderDriverInfoList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        Activity dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW98201") != null);
        Activity detail = AppSession.open(AppSession.tapOpens(dispatch, AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW98201"),
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity.class));
        AppSession.await(() -> detail.findViewById(R.id.modify_order).isShown());
        Activity form = AppSession.open(AppSession.tapOpens(detail, R.id.modify_order,
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoModifyOrderActivity.class));
        org.robolectric.Robolectric.buildActivity(com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity.class,
                AppSession.tapOpens(form, R.id.orderDetail, com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity.class))
                .setup().pause().stop().destroy();
        AppSession.await(() -> detail.findViewById(R.id.jujue).isShown());
        withReason(detail.findViewById(R.id.jujue), "车辆不足", "/doRefuseDispatch");
        AppSession.awaitAnswer(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW98201") == null);
    }

    /**
     * A waiting gov order's 修改订单, recreated as a turn of the phone does, still shows the order's use time, and its
     * submit still refreshes the detail that opened it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedGovOrderModifyFormKeepsTheOrderAndRefreshesItsDetail() throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-83\",\"orderSn\":\"GW98301\",\"orderStatus\":\"NEWORDER\","
                + "\"organId\":\"10\",\"startTime\":\"2099-12-20 09:00\",\"endTime\":\"2099-12-20 18:00\",\"times\":\"9小时\",\"num\":\"2\","
                + "\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"orderDriverInfoList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        Activity dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW98301") != null);
        Activity detail = AppSession.open(AppSession.tapOpens(dispatch, AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW98301"),
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity.class));
        TextView num = detail.findViewById(R.id.tv_use_car_num);
        AppSession.await(() -> num.getText().toString().startsWith("2") && detail.findViewById(R.id.modify_order).isShown());
        org.robolectric.android.controller.ActivityController<com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoModifyOrderActivity> form =
                org.robolectric.Robolectric.buildActivity(com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoModifyOrderActivity.class,
                        AppSession.tapOpens(detail, R.id.modify_order, com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoModifyOrderActivity.class)).setup();
        String useTime = ((TextView) form.get().findViewById(R.id.tv_start_time)).getText().toString();
        form.recreate();
        Activity turned = form.get();
        assertTrue(!useTime.isEmpty() && useTime.equals(((TextView) turned.findViewById(R.id.tv_start_time)).getText().toString()));
        AppSession.type(turned.findViewById(R.id.et_num), "\b");
        AppSession.type(turned.findViewById(R.id.et_num), "3");
        AppSession.tap(AppSession.reach(turned.findViewById(R.id.submit)));
        AppSession.await(turned::isFinishing);
        AppSession.await(() -> num.getText().toString().startsWith("3"));
    }

    /**
     * 区机关事务管理局 (organ 40) dispatches centrally (obtShowCentralizedDispatch's showcentralizedDispatch): its dispatcher's
     * 订单调度 offers 集中调度, where a waiting order's detail refuses it with a reason (doCentralizedDispatchRefuseDispatch); the
     * order leaves 待派车 and, the menu opened again, reads 已退回 on 集中调度's 已派车.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCentrallyDispatchedOrderIsRefusedFromItsDetail() throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"gc-1\",\"orderSn\":\"GC9101\",\"applySn\":\"GA9101\",\"organId\":\"40\","
                + "\"orderStatus\":\"NEWORDER\",\"startTime\":\"2099-12-20 09:00\",\"endTime\":\"2099-12-20 18:00\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"orderDriverInfoList\":[],"
                + "\"upOrderAddressDTO\":{\"address\":\"区政府\"},\"downOrderAddressDTO\":{\"address\":\"东站\"}}");
        Activity main = AppSession.tab(AppSession.logIn("gov_countydispatcher", "Dispatch#02"), R.id.workplate);
        View waiting = centralized(main, 0, com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.CentralizedScheduledNotCarFragment.class);
        AppSession.await(() -> AppSession.viewWithText(waiting, "GA9101") != null);
        // Its row's 派车 and 拒绝 show their words.
        assertTrue(shows(waiting, main.getString(R.string.paichecar)) && shows(waiting, main.getString(R.string.jujue)));
        Activity detail = AppSession.open(AppSession.tapOpens(main, AppSession.viewWithText(waiting, "GA9101"),
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity.class));
        AppSession.await(() -> detail.findViewById(R.id.jujue_centralized).isShown());
        withReason(detail.findViewById(R.id.jujue_centralized), "车辆不足", "/doCentralizedDispatchRefuseDispatch");
        assertTrue(detail.isFinishing());
        AppSession.awaitAnswer(() -> AppSession.viewWithText(waiting, "GA9101") == null);

        View sent = centralized(main, 1, com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.CentralizedScheduledCarFragment.class);
        AppSession.await(() -> AppSession.viewWithText(sent, "GA9101") != null);
        View row = AppSession.viewWithText(sent, "GA9101");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        assertTrue(shows(row, main.getString(R.string.send_back_car)));
    }

    /**
     * Organ 40's 集中调度 → 待派车 → an order's 派车 opens the dispatch form (isCanCentralizeDispatchByApplyId: the organ's kept
     * blank), whose 集中调度 lists the organ's rent company and service centres (findCooperateAndServiceOrgan), each section's first
     * row under its title and the second centre under none, each with its own kept cars and drivers counted and its contact
     * phone, which its phone dials; the one picked is sent (doCentralizedDispatch) and kept as the order's service organ, the
     * order dispatched.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCentralizedDispatchSendsTheOrderToThePickedServiceOrgan() throws Exception {
        String rent = AppSession.post("/mvc/app/serviceOrgan/addOrgan", "{\"companyList\":[{\"companyId\":\"RO9201\",\"companyName\":\"顺达汽车租赁\","
                + "\"contactName\":\"周经理\",\"contactPhone\":\"13900009201\"}]}")
                .get("id").getAsString();
        String centre = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC9201\",\"companyName\":\"东区服务中心\","
                + "\"contactName\":\"吴主任\",\"contactPhone\":\"13900009202\"},{\"companyId\":\"SC9202\",\"companyName\":\"西区服务中心\","
                + "\"contactName\":\"钱主任\",\"contactPhone\":\"13900009203\"}]}").get("id").getAsString();
        // Two cars of the rent company, one of the centre; one driver of the rent company, two of the centre.
        for (String car : new String[] {"RO9201,京A·R9201", "RO9201,京A·R9202", "SC9201,京A·S9201"}) {
            AppSession.post("/mvc/app/car/addCar", "{\"carNo\":\"" + car.split(",")[1] + "\",\"organId\":\"" + car.split(",")[0] + "\"}");
        }
        for (String driver : new String[] {"RO9201,9201,郑师傅", "SC9201,9202,冯师傅", "SC9201,9203,褚师傅"}) {
            AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"" + driver.split(",")[1] + "\",\"realName\":\"" + driver.split(",")[2]
                    + "\",\"organId\":\"" + driver.split(",")[0] + "\"}");
        }
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"gc-2\",\"orderSn\":\"GC9201\",\"applySn\":\"GA9201\",\"organId\":\"40\","
                + "\"orderStatus\":\"NEWORDER\",\"startTime\":\"2099-12-20 09:00\",\"endTime\":\"2099-12-20 18:00\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"orderDriverInfoList\":[]}");
        try {
            View waiting = centralized(AppSession.tab(AppSession.logIn("gov_countydispatcher", "Dispatch#02"), R.id.workplate), 0,
                    com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.CentralizedScheduledNotCarFragment.class);
            AppSession.await(() -> AppSession.viewWithText(waiting, "GA9201") != null);
            View row = AppSession.viewWithText(waiting, "GA9201");
            while (row.findViewById(R.id.paicar) == null) {
                row = (View) row.getParent();
            }
            Activity form = AppSession.open(AppSession.tapOpens((Activity) waiting.getContext(), row.findViewById(R.id.paicar),
                    com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.StartDiaoduActivity.class));
            Activity organs = AppSession.open(AppSession.tapOpens(form, form.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_title),
                    com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.ConcentratedDiaoDuCarActivity.class));
            View list = organs.findViewById(R.id.lv_diaodu);
            AppSession.await(() -> shows(list, "顺达汽车租赁") && shows(list, "东区服务中心"));
            // Each organ's row: its cars, its drivers and its contact phone; the first row of a section its title, another none.
            for (String[] organ : new String[][] {{"顺达汽车租赁", "2", "1", "13900009201", organs.getString(R.string.rentcompany)},
                    {"东区服务中心", "1", "2", "13900009202", organs.getString(R.string.myservicecenter)}, {"西区服务中心", "0", "0", "13900009203", ""}}) {
                View one = AppSession.viewWithText(list, organ[0]);
                while (one.findViewById(R.id.iv_choice) == null) {
                    one = (View) one.getParent();
                }
                int[] shown = {R.id.tv_car_num, R.id.tv_driver_num, R.id.tv_apply_person};
                for (int i = 0; i < shown.length; i++) {
                    TextView text = one.findViewById(shown[i]);
                    assertTrue(organ[0] + " " + i + ": " + text.getText(), text.isShown() && organ[i + 1].contentEquals(text.getText()));
                }
                TextView title = one.findViewById(R.id.tv_unit);
                assertTrue(organ[0] + " title: " + title.getText() + ", " + title.getHeight() + " px", organ[4].isEmpty()
                        ? !title.isShown() || title.getHeight() == 0 : title.isShown() && title.getHeight() > 0 && organ[4].contentEquals(title.getText()));
            }
            View picked = AppSession.viewWithText(list, "东区服务中心");
            while (picked.findViewById(R.id.iv_choice) == null) {
                picked = (View) picked.getParent();
            }
            AppSession.tap(AppSession.reach(picked.findViewById(R.id.tv_apply_person)));
            assertEquals("tel:13900009202", AppSession.nextScreen(organs).getDataString());
            AppSession.tap(AppSession.reach(picked.findViewById(R.id.iv_choice)));
            StandInServer server = ShellServer.get();
            int sent = server.requests().size();
            AppSession.tap(AppSession.reach(organs.findViewById(R.id.paicar)));
            AppSession.awaitAnswer(() -> asked(server, sent, r -> r.path.endsWith("/doCentralizedDispatch")));
            JsonObject order = server.records("dispatchorder").stream().filter(o -> new com.google.gson.JsonPrimitive("gc-2").equals(o.get("orderId"))).findFirst().get();
            assertEquals("DISPACHED", order.get("orderStatus").getAsString());
            assertEquals("SC9201", order.get("serviceOrganId").getAsString());
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteOrgan", "{\"id\":\"" + rent + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + centre + "\"}");
        }
    }

    /** Opens 订单调度 from main, taps 集中调度 and its tab (待派车 0, 已派车 1), and returns that tab's page of type. */
    private static View centralized(Activity main, int tab, Class<? extends androidx.fragment.app.Fragment> type) throws Exception {
        Intent opened = AppSession.tapMenu(main, R.string.menu_order_dispatch);
        assertEquals(com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DispatchMainWithCentralizedActivity.class.getName(),
                opened.getComponent().getClassName());
        androidx.fragment.app.FragmentActivity dispatch = AppSession.open(opened);
        AppSession.tapPagerTab(dispatch.findViewById(R.id.tab_centralized_scheduling), dispatch.findViewById(R.id.viewpager_home));
        View page = AppSession.fragment(dispatch.getSupportFragmentManager(),
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.DispatchWithCentralizedMainFragment.class).getView();
        AppSession.tapPagerTab(((com.flyco.tablayout.SlidingTabLayout) page.findViewById(R.id.tab_layout)).getTitleView(tab), page.findViewById(R.id.pager));
        return AppSession.fragment(dispatch.getSupportFragmentManager(), type).getView();
    }

    /**
     * The gov dispatcher dispatches a waiting order with a car and a driver: the submit (doSendCar) makes the order
     * DISPACHED, so it leaves 待派车 and shows on 已派车 with its car and driver, and its cars' withdraw dialog names the
     * car's status (orderCarStatusEnumMap: WAITSTART, 待出车).
     */
    @Test
    public void aDispatchedGovOrderLeavesTheWaitingTabAndItsWithdrawNamesItsCarsStatus() throws Exception {
        View row = dispatchedGovRow("5", "吴师傅");
        assertTrue(shows(row, "京A·G9501") && shows(row, "吴师傅"));
        row.findViewById(R.id.chedan).performClick();
        // The withdraw dialog lists the order's car with its status name (its list sits below the shared dialog layout's
        // other views, so its rows are read from the list's adapter).
        android.widget.ListView cars = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View car = cars.getAdapter().getView(0, null, cars);
        assertTrue(AppSession.holdsText(car, "京A·G9501") && AppSession.holdsText(car, govDispatch.getString(R.string.ordercarstatus_waitstart)));
    }

    /**
     * The dispatched order's detail (its row on 已派车) shows the dispatched car and driver with the car's status
     * (getOrderDetail's order.orderCarList, the dispatch's tasks) and offers the withdraw, not the dispatch; its 修改派车,
     * the car taken off and another given to the driver (doAddSendCar), leaves the order with that car alone.
     */
    @Test
    public void aDispatchedGovOrdersDetailShowsItsCarAndDriverAndOffersTheWithdraw() throws Exception {
        View row = dispatchedGovRow("3", "李师傅");
        AppSession.forgetLastTap();
        row.findViewById(R.id.toDetail).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(govDispatch));
        View cars = detail.findViewById(R.id.listview_send_car);
        AppSession.await(() -> shows(cars, "京A·G9301"));
        assertTrue(shows(cars, "李师傅") && shows(cars, detail.getString(R.string.ordercarstatus_waitstart)));
        assertTrue(detail.findViewById(R.id.withdrawal).isShown() && !detail.findViewById(R.id.paiche).isShown()
                && !detail.findViewById(R.id.paiche_centralized).isShown());

        // Its 修改派车 opens the dispatch form on the order's car and driver pairs (updateSendCarV2's orderCarList).
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC932\",\"carNo\":\"京A·G9302\",\"organId\":\"10\"}");
        AppSession.forgetLastTap();
        detail.findViewById(R.id.modify).performClick();
        Activity change = AppSession.open(AppSession.nextScreen(detail));
        AppSession.await(() -> shows(change.findViewById(R.id.listView), "京A·G9301"));
        assertTrue(shows(change.findViewById(R.id.listView), "李师傅") && change.findViewById(R.id.submit).isShown());

        android.widget.ListView pairs = change.findViewById(R.id.listView);
        pairs.getChildAt(0).findViewById(R.id.delete).performClick();
        AppSession.pick(change, R.id.carNoTextView, "京A·G9302");
        AppSession.pick(change, R.id.driverTextView, "李师傅");
        change.findViewById(R.id.paicar).performClick();
        StandInServer server = ShellServer.get();
        int submitted = server.requests().size();
        change.findViewById(R.id.submit).performClick();
        AppSession.awaitAnswer(() -> asked(server, submitted, r -> r.path.endsWith("/doAddSendCar")));
        assertTrue(change.isFinishing());
        AppSession.forgetLastTap();
        dispatchedRow("GW9301").findViewById(R.id.toDetail).performClick();
        Activity changed = AppSession.open(AppSession.nextScreen(govDispatch));
        AppSession.await(() -> shows(changed.findViewById(R.id.listview_send_car), "京A·G9302"));
        assertTrue(!shows(changed.findViewById(R.id.listview_send_car), "京A·G9301"));
    }

    /**
     * A dispatched order's detail on 已派车 lists the car's driver with 协助开始, whose dialog asks for a start time and
     * sends the picked one (doAssistExecutionStartTask); the detail opened again offers 协助结束, whose
     * dialog refuses a send without an end time and sends the picked one (doAssistExecution); opened again, the car reads
     * 已完成 and offers neither.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDispatchedGovCarIsStartedAndEndedFromItsDetailsAssistRow() throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-9\",\"orderSn\":\"GW9901\",\"orderStatus\":\"NEWORDER\",\"organId\":\"10\","
                + "\"startTime\":\"2099-12-20 09:00\",\"endTime\":\"2099-12-20 18:00\",\"dateCreated\":\"2024-01-01 08:00\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},"
                + "\"orderDriverInfoList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        dispatchedGovRow(govDispatchForm("9", "郑师傅", "GW9901"), "9", "郑师傅", "GW9901");
        Activity detail = assistDetail("GW9901", R.string.diaodu_assist_start);
        AppSession.tap(detail.findViewById(R.id.assist_button));
        android.app.Dialog start = ShadowDialog.getLatestDialog();
        AppSession.tap(start.findViewById(R.id.submit));
        assertEquals(detail.getString(R.string.diaodu_assist_select_start_time), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The start picked a year back (the picker's years run from the order's creation, 2024).
        pickAssistTime(start.findViewById(R.id.start_time), 1);
        AppSession.tap(start.findViewById(R.id.submit));
        AppSession.awaitAnswer(detail::isFinishing);

        Activity started = assistDetail("GW9901", R.string.diaodu_assist_stop);
        AppSession.tap(started.findViewById(R.id.assist_button));
        android.app.Dialog end = ShadowDialog.getLatestDialog();
        AppSession.tap(end.findViewById(R.id.submit));
        assertEquals(started.getString(R.string.diaodu_assist_select_end_time), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pickAssistTime(end.findViewById(R.id.end_time), java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2024);
        AppSession.tap(end.findViewById(R.id.submit));
        AppSession.awaitAnswer(started::isFinishing);

        Activity ended = assistDetail("GW9901", 0);
        assertTrue(shows(ended.findViewById(R.id.listview_send_car), ended.getString(R.string.ordercarstatus_end)));
        assertTrue(!ended.findViewById(R.id.assist_button).isShown());
    }

    /**
     * rent_dispatcher's 协助开始 on one of a dispatched order's two cars (its detail's assist row, opened from 已派车) sends the
     * order's start time (dispatcherAssistStartOrderCarExecute); the detail opened again offers that car 协助结束, whose picked end
     * (dispatcherAssistOrderCarExecute) ends it as the driver's own end does: opened again, it offers neither, the other car 协助开始.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentDispatchersAssistStartsAndEndsOneOfAnOrdersTwoCars() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-38\",\"orderSn\":\"DD9381\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2025-01-05 09:00:00\",\"dateCreated\":\"2025-01-04 08:00:00\",\"orderCarinfoList\":[]}");
        AppSession.post("/mobileOrderV2/doDispatch", "{\"orderId\":\"rd-38\",\"orderCarParamJson\":\"[{\\\"carId\\\":\\\"C9381\\\",\\\"carNo\\\":\\\"京D93801\\\","
                + "\\\"driverUserId\\\":\\\"D9381\\\",\\\"driverUserRealName\\\":\\\"钱一\\\"},{\\\"carId\\\":\\\"C9382\\\",\\\"carNo\\\":\\\"京D93802\\\","
                + "\\\"driverUserId\\\":\\\"D9382\\\",\\\"driverUserRealName\\\":\\\"钱二\\\"}]\"}");
        View row = rentAssistRow("京D93801", R.string.diaodu_assist_start);
        AppSession.tap(row.findViewById(R.id.assist_button));
        android.app.Dialog start = ShadowDialog.getLatestDialog();
        // The picker's years run from a year back.
        pickAssistTime(start.findViewById(R.id.start_time), 0);
        AppSession.tap(start.findViewById(R.id.submit));
        StandInServer server = ShellServer.get();
        AppSession.awaitAnswer(() -> asked(server, 0, r -> r.path.endsWith("/dispatcherAssistStartOrderCarExecute")));

        row = rentAssistRow("京D93801", R.string.diaodu_assist_stop);
        AppSession.tap(row.findViewById(R.id.assist_button));
        android.app.Dialog end = ShadowDialog.getLatestDialog();
        pickAssistTime(end.findViewById(R.id.end_time), 1);
        AppSession.tap(end.findViewById(R.id.submit));
        AppSession.awaitAnswer(() -> asked(server, 0, r -> r.path.endsWith("/dispatcherAssistOrderCarExecute")));
        assertTrue(!rentAssistRow("京D93801", 0).findViewById(R.id.assist_button).isShown());
        assertTrue(shows(rentAssistRow("京D93802", 0), dispatch.getString(R.string.diaodu_assist_start)));
    }

    /**
     * A dispatched order's detail, opened from rent_dispatcher's 已派车, lists its .pdf once under 附件, also after the order was
     * changed from there (修改, updateOrderInfo), which loads the detail again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDispatchedOrdersAttachmentIsListedOnceAfterTheOrderIsChangedFromItsDetail() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"at-66\",\"orderSn\":\"AT9661\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2099-01-05 09:00\",\"endTime\":\"2099-01-05 18:00\",\"num\":\"2\",\"times\":\"1天\","
                + "\"scope\":\"INCITY\",\"type\":\"OFFICIAL\",\"reason\":\"开会\",\"applyUserRealName\":\"王五\",\"flightTrainNumber\":\"\","
                + "\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"},\"viaOrderAddressDTOList\":[],"
                + "\"orderUserList\":[],\"orderCarinfoList\":[{\"cartypeId\":\"CT66\",\"cartypeName\":\"轿车\",\"selectedCount\":1,\"isSelected\":true}],"
                + "\"selectCarType\":\"CARTYPE\",\"note\":\"准时到\",\"attachmentList\":[{\"name\":\"派车函.pdf\",\"url\":\"/files/9661.pdf\",\"module\":\"usecar_apply_base\"}]}");
        AppSession.post("/mobileOrderV2/doDispatch", "{\"orderId\":\"at-66\",\"orderCarParamJson\":\"[{\\\"carId\\\":\\\"C9661\\\",\\\"carNo\\\":\\\"京D96601\\\","
                + "\\\"driverUserId\\\":\\\"D9661\\\",\\\"driverUserRealName\\\":\\\"钱六\\\"}]\"}");
        dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        View dispatched = dispatchedPage(dispatch);
        AppSession.await(() -> AppSession.viewWithText(dispatched, "AT9661") != null);
        Activity detail = AppSession.open(AppSession.tapOpens(dispatch, AppSession.viewWithText(dispatched, "AT9661"),
                NewRentDiaoduSentDetailsActivity.class));
        AppSession.await(() -> detail.findViewById(R.id.modify).isShown());
        Activity form = AppSession.open(AppSession.tapOpens(detail, R.id.modify,
                com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoModifyOrderActivity.class));
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/findOrderDetail")));
        Activity list = AppSession.open(AppSession.tapOpens(detail, R.id.ll_attach,
                com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity.class));
        assertEquals(1, ((android.widget.ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    }

    /**
     * An order transferred out (its entry and its origin entry both TRANSFER_OUT) keeps, on rent_dispatcher's 已派车, the
     * transfer-out row: 撤单 without 修改, and the row opens the transfer-out detail.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDispatchedTransferredOutOrderKeepsItsTransferOutRow() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"to-69\",\"orderSn\":\"TO9691\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"orderEntry\":\"TRANSFER_OUT\",\"originOrderEntry\":\"TRANSFER_OUT\",\"fromOrganId\":\"20\",\"startTime\":\"2099-01-05 09:00\","
                + "\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"},\"orderCarinfoList\":[]}");
        AppSession.post("/mobileOrderV2/doDispatch", "{\"orderId\":\"to-69\",\"orderCarParamJson\":\"[{\\\"carId\\\":\\\"C9691\\\",\\\"carNo\\\":\\\"京D96901\\\","
                + "\\\"driverUserId\\\":\\\"D9691\\\",\\\"driverUserRealName\\\":\\\"吴九\\\"}]\"}");
        dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        View dispatched = dispatchedPage(dispatch);
        AppSession.await(() -> AppSession.viewWithText(dispatched, "TO9691") != null);
        View row = AppSession.viewWithText(dispatched, "TO9691");
        while (row.findViewById(R.id.update) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.chedan).isShown() && !row.findViewById(R.id.update).isShown());
        AppSession.tapOpens(dispatch, row.findViewById(R.id.toDetail),
                com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSendingDetailsActivity.class);
    }

    /** The assist row of car carNo on the detail of DD9381, opened from rent_dispatcher's 已派车, once it offers label (0: none). */
    private static View rentAssistRow(String carNo, int label) throws Exception {
        dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        View dispatched = dispatchedPage(dispatch);
        AppSession.await(() -> AppSession.viewWithText(dispatched, "DD9381") != null);
        Activity detail = AppSession.open(AppSession.tapOpens(dispatch, AppSession.viewWithText(dispatched, "DD9381"),
                NewRentDiaoduSentDetailsActivity.class));
        View assist = detail.findViewById(R.id.ll_linearlayout);
        AppSession.await(() -> AppSession.viewWithText(assist, carNo) != null);
        View row = AppSession.viewWithText(assist, carNo);
        while (row.findViewById(R.id.assist_button) == null) {
            row = (View) row.getParent();
        }
        View car = row;
        if (label != 0) {
            AppSession.await(() -> shows(car, detail.getString(label)));
        }
        AppSession.forgetLastTap();
        AppSession.reach(car.findViewById(R.id.assist_button));
        return car;
    }

    /** Taps the assist dialog's time row, turns its picker's year wheel to the year at yearIndex and confirms it. */
    private static void pickAssistTime(View row, int yearIndex) throws Exception {
        AppSession.tap(row);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((com.obvoto.careasy.baselib.view.clock.WheelView) ((ViewGroup) picker.findViewById(R.id.date_time_picker_wheels)).getChildAt(0)).setCurrentItem(yearIndex);
        AppSession.tap(picker.findViewById(R.id.date_time_picker_ok));
    }

    /** The detail of the order orderSn opened from 已派车, once its assist row shows the button that reads label (0: none). */
    private static Activity assistDetail(String orderSn, int label) throws Exception {
        AppSession.forgetLastTap();
        dispatchedRow(orderSn).findViewById(R.id.toDetail).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(govDispatch));
        AppSession.await(() -> shows(detail.findViewById(R.id.listview_send_car), "郑师傅"));
        if (label != 0) {
            AppSession.await(() -> shows(detail.findViewById(R.id.ll_linearlayout), detail.getString(label)));
        }
        return detail;
    }

    /**
     * The withdraw of one of a dispatched order's two cars (its row's 撤单, doCancelDispatch with the car's orderCarId)
     * makes that car 已撤车: the list's next withdraw dialog names it so and gives it no box to pick it again, while the
     * other car still waits to start.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void withdrawingOneOfTheDispatchedCarsMakesItAloneWithdrawn() throws Exception {
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"1042\",\"realName\":\"冯师傅\",\"organId\":\"10\",\"branchId\":\"\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC942\",\"carNo\":\"京A·G9402\",\"organId\":\"10\"}");
        Activity form = govDispatchForm("4", "周师傅");
        AppSession.pick(form, R.id.carNoTextView, "京A·G9401");
        AppSession.pick(form, R.id.driverTextView, "周师傅");
        form.findViewById(R.id.paicar).performClick();
        AppSession.pick(form, R.id.carNoTextView, "京A·G9402");
        AppSession.pick(form, R.id.driverTextView, "冯师傅");
        TextView addMore = form.findViewById(R.id.addMore);
        assertTrue(addMore.isShown() && addMore.getWidth() > 0 && addMore.getHeight() > 0);
        assertEquals(form.getString(R.string.allocation_add_more), addMore.getText().toString());
        addMore.performClick();
        StandInServer server = ShellServer.get();
        int submitted = server.requests().size();
        form.findViewById(R.id.submit).performClick();
        AppSession.awaitAnswer(() -> asked(server, submitted, r -> r.path.endsWith("/doSendCar")));
        AppSession.viewWithText(govDispatch.findViewById(R.id.pagerindicator), govDispatch.getString(R.string.scheduled_car)).performClick();
        AppSession.await(() -> shows(govDispatch.getWindow().getDecorView(), "GW9401"));

        dispatchedRow("GW9401").findViewById(R.id.chedan).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView cars = dialog.findViewById(R.id.list);
        carRow(cars, "京A·G9402").findViewById(R.id.rootView).performClick();
        int asked = server.requests().size();
        dialog.findViewById(R.id.dialogsubmit).performClick();
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/getDispatchOrderList")));

        dispatchedRow("GW9401").findViewById(R.id.chedan).performClick();
        android.widget.ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View withdrawn = carRow(again, "京A·G9402");
        assertTrue(AppSession.holdsText(withdrawn, govDispatch.getString(R.string.revoke_car)));
        assertEquals(View.INVISIBLE, withdrawn.findViewById(R.id.imageView).getVisibility());
        assertTrue(AppSession.holdsText(carRow(again, "京A·G9401"), govDispatch.getString(R.string.ordercarstatus_waitstart)));
    }

    /**
     * An approved application whose one dispatched car gov_dispatcher withdraws (撤单, doCancelDispatch) reads 待派车
     * again on the applicant's ongoing orders, not 已派车: its withdrawn car is not among its cars (MyOrderAdapter:352).
     */
    @Test
    public void anApplicationWhoseCarsAreAllWithdrawnNoLongerReadsCarSent() throws Exception {
        JsonObject apply = AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"applyUserRealName\":\"公务管理员\",\"organId\":\"10\","
                + "\"type\":\"OFFICIAL\",\"scope\":\"INCITY\",\"reason\":\"撤车后待派\",\"startTime\":\"2099-12-23 09:00\",\"endTime\":\"2099-12-23 12:00\","
                + "\"num\":\"1\",\"selectCarType\":\"CARNO\",\"carJson\":\"[]\",\"driverJson\":\"[]\",\"ycrJson\":\"[]\",\"upPlace\":\"市民之家8861\","
                + "\"viaPlaceJson\":\"[]\",\"downPlace\":\"天河机场\"}");
        Activity verify = UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03");
        String sn = apply.get("applySn").getAsString();
        UseCarVerifyRouteTest.approve(verify, UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()), sn, "同意用车");
        String orderSn = ShellServer.get().records("dispatchorder").stream().filter(order -> apply.get("applyId").equals(order.get("applyId")))
                .findFirst().get().get("orderSn").getAsString();
        dispatchedGovRow(govDispatchForm("6", "韩师傅", orderSn), "6", "韩师傅", orderSn).findViewById(R.id.chedan).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        carRow(dialog.findViewById(R.id.list), "京A·G9601").findViewById(R.id.rootView).performClick();
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        dialog.findViewById(R.id.dialogsubmit).performClick();
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/doCancelDispatch")));

        android.widget.ListView list = OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn).findViewById(R.id.elv_check);
        View shown = list.getAdapter().getView(OrdersTabTest.rowOf(list, sn), null, list);
        assertEquals(list.getContext().getString(R.string.waitingsendcar), ((TextView) shown.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * 车辆位置 of a gov order dispatched with two cars (its 已派车 row's link): a finger picks the second car on the title's
     * popup, opens the popup again and picks the first, which the title then shows.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGovCarLocationsPopupTakesASecondPick() throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-71\",\"orderSn\":\"GW97101\",\"orderStatus\":\"DISPACHED\",\"organId\":\"10\"}");
        for (String car : new String[] {"京A·G9711", "京A·G9712"}) {
            AppSession.post("/mvc/app/order/addGovDriverTask", "{\"orderId\":\"go-71\",\"carNo\":\"" + car + "\",\"driverUserId\":\"1097\"}");
        }
        Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        AppSession.tapPagerTab(AppSession.viewWithText(orders.findViewById(R.id.pagerindicator), orders.getString(R.string.scheduled_car)),
                orders.findViewById(R.id.pager));
        AppSession.await(() -> AppSession.viewWithText(orders.getWindow().getDecorView(), "GW97101") != null);
        pickTwice(orders, AppSession.viewWithText(orders.getWindow().getDecorView(), "GW97101"), DiaoDuCarLocationActivity.class, "京A·G9712", "京A·G9711");
    }

    /** As theGovCarLocationsPopupTakesASecondPick, from rent_dispatcher's 已派车 row of an order dispatched with two cars. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRentCarLocationsPopupTakesASecondPick() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rl-71\",\"orderSn\":\"DD97101\",\"orderStatus\":\"DISPACHED\",\"customerType\":\"GOV_COM\"}");
        for (String car : new String[] {"京D97101", "京D97102"}) {
            AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderId\":\"rl-71\",\"orderSn\":\"DD97101\",\"carNo\":\"" + car + "\",\"driverUserId\":\"1097\"}");
        }
        Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        View dispatched = dispatchedPage(orders);
        AppSession.await(() -> AppSession.viewWithText(dispatched, "DD97101") != null);
        pickTwice(orders, AppSession.viewWithText(dispatched, "DD97101"), RentDiaoDuCarLocationActivity.class, "京D97102", "京D97101");
    }

    /**
     * As theRentCarLocationsPopupTakesASecondPick, for an order one of whose cars has no plate yet: the popup leaves that
     * car out, and the plate tapped is the car picked.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRentCarLocationsPopupPicksTheTappedPlatePastACarWithoutOne() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rl-72\",\"orderSn\":\"DD97201\",\"orderStatus\":\"DISPACHED\",\"customerType\":\"GOV_COM\"}");
        for (String car : new String[] {"京D97201", "京D97202", ""}) {
            AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderId\":\"rl-72\",\"orderSn\":\"DD97201\",\"carNo\":\"" + car + "\",\"driverUserId\":\"1097\"}");
        }
        Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        View dispatched = dispatchedPage(orders);
        AppSession.await(() -> AppSession.viewWithText(dispatched, "DD97201") != null);
        pickTwice(orders, AppSession.viewWithText(dispatched, "DD97201"), RentDiaoDuCarLocationActivity.class, "京D97202", "京D97201");
    }

    /**
     * Opens 车辆位置 from the link of the row that holds shown (a list row of screen); a finger picks first on the title's car
     * popup, then, on the popup opened again, second, which the title shows.
     */
    private static void pickTwice(Activity screen, View shown, Class<? extends Activity> type, String first, String second) throws Exception {
        while (shown.findViewById(R.id.ll_car_position) == null) {
            shown = (View) shown.getParent();
        }
        Activity location = AppSession.open(AppSession.tapOpens(screen, shown.findViewById(R.id.ll_car_position), type));
        TextView title = location.findViewById(R.id.actionbar_title);
        AppSession.popupPick(title, first);
        AppSession.popupPick(title, second);
        assertEquals(second, title.getText().toString());
        // The popup opens below the title, which stays in sight.
        AppSession.tap(title);
        int[] bar = new int[2];
        int[] popup = new int[2];
        title.getLocationOnScreen(bar);
        Shadows.shadowOf(location.getApplication()).getLatestPopupWindow().getContentView().getLocationOnScreen(popup);
        assertTrue(popup[1] + " below " + bar[1] + "+" + title.getHeight(), popup[1] >= bar[1] + title.getHeight());
    }

    /** The row of the withdraw dialog's car list that shows the car number. */
    private static View carRow(android.widget.ListView cars, String carNo) {
        for (int i = 0; i < cars.getAdapter().getCount(); i++) {
            View row = cars.getAdapter().getView(i, null, cars);
            if (AppSession.holdsText(row, carNo)) {
                return row;
            }
        }
        throw new AssertionError(carNo);
    }

    /**
     * A gov order dispatched to a driver (doSendCar) gives that driver a task: the driver's task push for the order's sn
     * (a revoke, TASKREVOKE, as the message list hands it on) looks the task up (getDriverOrderTaskDetail) and opens it.
     */
    @Test
    public void aDriversTaskPushOpensTheDispatchedTask() throws Exception {
        dispatchedGovRow("2", "公务司机");
        Activity main = AppSession.logIn("gov_driver", "Driver#01");
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened itself
        }
        SecondaryMessageStarter.startSecondaryMessage(main, "GOV", "6", "TASKREVOKE", "GW9201", "", "", "", "", "", "", "", "", "");
        Intent task = AppSession.nextScreen(main);
        assertEquals(DriverTaskOrderDetailActivity.class.getName(), task.getComponent().getClassName());
        DriverTaskBean bean = task.getParcelableExtra("driverTaskBean");
        assertEquals("京A·G9201", bean.getCarNo());
        assertEquals("WAITSTART", bean.getOrderCarStatus());
    }

    /**
     * An own-car application of gov_manager's, approved by gov_auditor, refused by gov_dispatcher from its row on 待派车
     * (拒绝 with a reason, doRefuseDispatch): the applicant's history lists it refused, and its order's 修改调拨 opens the
     * own-car form to apply again (doUpdateRejectApply); approved again, it is a new order on 待派车, where the refused
     * one no longer is.
     */
    @Test
    public void aRefusedGovOrderIsAppliedAgainAndReachesTheDispatcherAnew() throws Exception {
        JsonObject apply = AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"applyUserRealName\":\"公务管理员\",\"organId\":\"10\","
                + "\"applyType\":\"OWNCOMPANYCAR\",\"orderEntry\":\"GENERAL_SPECIAL_CAR\",\"applyUserPhone\":\"13800000004\",\"deptId\":\"D1001\","
                + "\"deptName\":\"公务用车部\",\"type\":\"OFFICIAL\",\"scope\":\"INCITY\",\"reason\":\"市政府会议接送8807\",\"num\":\"2\","
                + "\"startTime\":\"2099-12-22 09:00:00\",\"endTime\":\"2099-12-22 12:00:00\",\"times\":\"3小时\",\"day\":\"0\",\"hoursInDouble\":\"3\","
                + "\"isNeedDriver\":\"YES\",\"\":{\"address\":\"市民之家8807\"},\"downPlaceDTO\":{\"address\":\"天河机场\"},\"viaPlaceList\":[],"
                + "\"applyCarinfoList\":[{\"carId\":\"C8807\",\"carNo\":\"鄂A8807\",\"carTypeName\":\"轿车\",\"cartypeId\":\"T1\",\"cartypeNum\":\"1\"}],"
                + "\"applyDriverInfoList\":[],\"applyUserList\":[]}");
        String sn = apply.get("applySn").getAsString();
        String orderSn = approvedOrderSn(apply);
        refuseGovOrder(orderSn);

        Activity history = OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_history, sn);
        android.widget.ListView list = history.findViewById(R.id.elv_check);
        View shown = list.getAdapter().getView(OrdersTabTest.rowOf(list, sn), null, list);
        assertEquals(history.getString(R.string.yijujue), ((TextView) shown.findViewById(R.id.tv_status)).getText().toString());
        Activity detail = OrdersTabTest.details(history, sn, NewVersionMyOrderActivity.class);
        TextView modify = detail.findViewById(R.id.btn_left);
        AppSession.await(() -> modify.isShown() && detail.getString(R.string.updatediaobo).equals(modify.getText().toString()));
        AppSession.awaitAnswer(() -> true);
        AppSession.forgetLastTap();
        AppSession.tap(modify);
        Activity form = AppSession.open(AppSession.nextScreen(detail));
        TextView reason = form.findViewById(R.id.ed_reason);
        AppSession.await(() -> "市政府会议接送8807".equals(reason.getText().toString()));
        AppSession.forgetLastTap();
        form.findViewById(R.id.submit).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog).performClick();
        AppSession.await(form::isFinishing);

        String again = approvedOrderSn(apply);
        assertTrue(!again.equals(orderSn));
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity dispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), again) != null);
        assertEquals(null, AppSession.viewWithText(dispatch.getWindow().getDecorView(), orderSn));
    }

    /** gov_dispatcher refuses the waiting order orderSn from its row on 待派车: 拒绝, by finger, with a reason (doRefuseDispatch). */
    public static void refuseGovOrder(String orderSn) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity dispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), orderSn) != null);
        View row = AppSession.viewWithText(dispatch.getWindow().getDecorView(), orderSn);
        while (row.findViewById(R.id.jujue) == null) {
            row = (View) row.getParent();
        }
        withReason(AppSession.reach(row.findViewById(R.id.jujue)), "车辆不足", "/doRefuseDispatch");
    }

    /** The sn of the order waiting for a car that the application becomes once gov_auditor approves it on the workbench. */
    public static String approvedOrderSn(JsonObject apply) throws Exception {
        Activity verify = UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03");
        String sn = apply.get("applySn").getAsString();
        UseCarVerifyRouteTest.approve(verify, UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()), sn, "同意用车");
        return ShellServer.get().records("dispatchorder").stream().filter(order -> apply.get("applyId").equals(order.get("applyId"))
                && "NEWORDER".equals(order.get("orderStatus").getAsString())).findFirst().get().get("orderSn").getAsString();
    }

    /**
     * An application that gov_manager submitted (what the own-car form sends, with the organ the submit keeps), approved by gov_auditor from the
     * workbench's verify menu, is the order waiting on gov_dispatcher's 订单调度 with the application's places; dispatched
     * there to gov_driver with a car (doSendCar), it leaves 待派车 and shows on 已派车 with its car and driver; gov_driver's
     * task menu's 专车任务 lists it with its car and pick-up place (the task's applyInfoVO), and its 执行 starts it: the task
     * screen opens on it.
     */
    @Test
    public void anApplicationApprovedOnTheWorkbenchIsDispatchedFromOrderDispatch() throws Exception {
        JsonObject apply = AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"applyUserRealName\":\"公务管理员\",\"organId\":\"10\","
                + "\"type\":\"OFFICIAL\",\"scope\":\"INCITY\",\"reason\":\"市政府会议接送\",\"startTime\":\"2099-12-22 09:00\",\"endTime\":\"2099-12-22 12:00\","
                + "\"num\":\"2\",\"selectCarType\":\"CARNO\",\"carJson\":\"[]\",\"driverJson\":\"[]\",\"ycrJson\":\"[]\",\"upPlace\":\"市民之家8801\","
                + "\"viaPlaceJson\":\"[]\",\"downPlace\":\"天河机场\"}");
        Activity verify = UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03");
        String sn = apply.get("applySn").getAsString();
        UseCarVerifyRouteTest.approve(verify, UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()), sn, "同意用车");

        String orderSn = ShellServer.get().records("dispatchorder").stream().filter(order -> apply.get("applyId").equals(order.get("applyId")))
                .findFirst().get().get("orderSn").getAsString();
        Activity form = govDispatchForm("0", "公务司机", orderSn);
        assertTrue(AppSession.holdsText(govDispatch.getWindow().getDecorView(), "市民之家8801"));
        View row = dispatchedGovRow(form, "0", "公务司机", orderSn);
        assertTrue(shows(row, "京A·G9001") && shows(row, "公务司机"));

        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        Activity landing = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_task));
        AppSession.forgetLastTap();
        landing.findViewById(R.id.tv_specialcurrentTaskNum).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(landing));
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), orderSn) != null);
        View task = AppSession.viewWithText(tasks.getWindow().getDecorView(), orderSn);
        while (task.findViewById(R.id.execute_button) == null) {
            task = (View) task.getParent();
        }
        assertTrue(shows(task, "京A·G9001") && shows(task, "市民之家8801"));
        AppSession.forgetLastTap();
        task.findViewById(R.id.execute_button).performClick();
        Intent started = AppSession.nextScreen(tasks);
        assertEquals(DriverTaskExecutedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(orderSn, started.<DriverTaskBean>getParcelableExtra("task_bean").getOrderSn());
    }

    /**
     * An application that gov_manager submits from the own-car form (its confirm, as the form opens it: the form's use-time
     * picker stops before it, README) with a car, a driver, a stop and its places (/mobileApplyV2/doAddApply) shows them
     * on gov_auditor's check screen; approved there and dispatched by gov_dispatcher (doSendCar), it reads 已派车 on the
     * applicant's ongoing orders.
     */
    @Test
    public void anOwnCarApplicationIsCheckedWithItsCarsAndPlacesAndReadsCarSentOnceDispatched() throws Exception {
        Activity apply = ownCarConfirm("2099-12-25 09:00", "档案移交8871");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog).performClick();
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/mobileApplyV2/doAddApply")));
        assertTrue(apply.isFinishing());
        JsonObject kept = server.records("apply").stream().filter(a -> new com.google.gson.JsonPrimitive("档案移交8871").equals(a.get("reason")))
                .findFirst().get();
        String sn = kept.get("applySn").getAsString();

        Activity verify = UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03");
        java.util.List<String> rows = UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn());
        android.widget.ListView waiting = verify.findViewById(R.id.elv_check);
        AppSession.forgetLastTap();
        waiting.getAdapter().getView(waiting.getHeaderViewsCount() + rows.indexOf(sn), null, waiting).findViewById(R.id.rl_detail).performClick();
        Activity check = AppSession.open(AppSession.nextScreen(verify));
        TextView cars = check.findViewById(R.id.carnos);
        AppSession.await(() -> "京A·G8871".equals(cars.getText().toString()));
        assertEquals("石师傅", ((TextView) check.findViewById(R.id.drivers)).getText().toString());
        assertEquals("市民之家8871", ((TextView) check.findViewById(R.id.uplocation)).getText().toString());
        assertEquals("江汉路", ((TextView) check.findViewById(R.id.viaLocation)).getText().toString());
        assertEquals("天河机场", ((TextView) check.findViewById(R.id.downlocation)).getText().toString());
        UseCarVerifyRouteTest.approve(verify, UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()), sn, "同意用车");

        String orderSn = server.records("dispatchorder").stream().filter(order -> kept.get("applyId").equals(order.get("applyId")))
                .findFirst().get().get("orderSn").getAsString();
        dispatchedGovRow(govDispatchForm("8", "石师傅", orderSn), "8", "石师傅", orderSn);
        android.widget.ListView list = OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn).findViewById(R.id.elv_check);
        View shown = list.getAdapter().getView(OrdersTabTest.rowOf(list, sn), null, list);
        assertEquals(list.getContext().getString(R.string.sent_car), ((TextView) shown.findViewById(R.id.tv_status)).getText().toString());
    }

    /** The own-car confirm of a use time already past refuses the submit (DateUtils.isTimeValid): nothing reaches the server. */
    @Test
    public void anOwnCarApplicationWhoseStartHasPassedIsNotSent() throws Exception {
        ownCarConfirm("2020-01-01 09:00", "档案移交8871");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.library_start_time_too_early),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().skip(asked).noneMatch(r -> r.path.endsWith("/doAddApply")));
    }

    /**
     * gov_manager's own-car form (the travel tab's official travel) with its confirm open as the form's submit opens it
     * (ApplyCarProvinceFragment.submitApply), for a use from start to three hours later: the car 京A·G8871, the driver 石师傅,
     * from 市民之家8871 by 江汉路 to 天河机场, for reason.
     */
    public static Activity ownCarConfirm(String start, String reason) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        AppSession.awaitAnswer(() -> apply.findViewById(R.id.submit) != null && apply.findViewById(R.id.submit).isShown());
        ApplyCarBaseBean car = new ApplyCarBaseBean();
        car.setCarId("GC8871");
        car.setCarNo("京A·G8871");
        UserBaseBean driver = new UserBaseBean();
        driver.setUserId("1081");
        driver.setRealName("石师傅");
        driver.setPhone("13800008871");
        StopoverBean stop = new StopoverBean();
        stop.setStopoverEditText(new android.widget.EditText(apply));
        stop.getStopoverEditText().setText("江汉路");
        String end = start.substring(0, 11) + "12:00";
        ApplyCarConfirmDialog3.showConfirmDialog(true, "", "", apply, "D1001", "公务用车部", "1004", "公务管理员", "13800000004",
                new ArrayList<>(), "2", start, start, end, end, "市民之家8871", java.util.Collections.singletonList(stop), "天河机场",
                "市内", "INCITY", "3小时", "公务出行", "OFFICIAL", reason, "", java.util.Collections.singletonList(car),
                java.util.Collections.singletonList(driver), false, "", "", "", "", false, false, new ArrayList<>(), true, true, false,
                new ArrayList<>(), true, "", false, false, false, false, false, false, false);
        return apply;
    }

    /**
     * Dispatches the waiting order of govDispatchForm(n, driverName) with its car and driver (doSendCar), checks that it
     * leaves 待派车, and returns its row on the 已派车 tab.
     */
    private static View dispatchedGovRow(String n, String driverName) throws Exception {
        return dispatchedGovRow(govDispatchForm(n, driverName), n, driverName, "GW9" + n + "01");
    }

    /** Dispatches the order orderSn of the form with the car 京A·G9N01 and the driver, as dispatchedGovRow(n, driverName). */
    private static View dispatchedGovRow(Activity form, String n, String driverName, String orderSn) throws Exception {
        AppSession.pick(form, R.id.carNoTextView, "京A·G9" + n + "01");
        AppSession.pick(form, R.id.driverTextView, driverName);
        AppSession.forgetLastTap();
        form.findViewById(R.id.paicar).performClick();
        StandInServer server = ShellServer.get();
        int submitted = server.requests().size();
        AppSession.forgetLastTap();
        form.findViewById(R.id.submit).performClick();
        AppSession.awaitAnswer(() -> asked(server, submitted, r -> r.path.endsWith("/doSendCar")));
        assertTrue(form.isFinishing());
        AppSession.await(() -> AppSession.viewWithText(govDispatch.getWindow().getDecorView(), orderSn) == null);

        AppSession.viewWithText(govDispatch.findViewById(R.id.pagerindicator), govDispatch.getString(R.string.scheduled_car)).performClick();
        AppSession.await(() -> AppSession.viewWithText(govDispatch.getWindow().getDecorView(), orderSn) != null);
        return dispatchedRow(orderSn);
    }

    /** The row of the order orderSn on the 已派车 tab of govDispatch. */
    private static View dispatchedRow(String orderSn) {
        View row = AppSession.viewWithText(govDispatch.getWindow().getDecorView(), orderSn);
        while (row.findViewById(R.id.chedan) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The gov order-dispatch screen that govDispatchForm opened the form from. */
    private static Activity govDispatch;

    /**
     * Keeps a driver of the organ (driverName, with a task waiting to start; of no rental service point, so the rent
     * dispatch's service-point drivers leave it out), a car (京A·G9N01) and a waiting order
     * (go-N, GW9N01); as gov_dispatcher opens the order-dispatch menu, the order's row and its dispatch page, and returns
     * the dispatch form once it has asked for the drivers.
     */
    private static Activity govDispatchForm(String n, String driverName) throws Exception {
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-" + n + "\",\"orderSn\":\"GW9" + n + "01\",\"orderStatus\":\"NEWORDER\",\"organId\":\"10\","
                + "\"startTime\":\"2099-12-20 09:00\",\"endTime\":\"2026-12-20 18:00\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},"
                + "\"orderDriverInfoList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        return govDispatchForm(n, driverName, "GW9" + n + "01");
    }

    /** As govDispatchForm(n, driverName), for the waiting order orderSn that the server holds. */
    private static Activity govDispatchForm(String n, String driverName, String orderSn) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"10" + n + "1\",\"realName\":\"" + driverName + "\",\"organId\":\"10\",\"branchId\":\"\"}");
        AppSession.post("/mvc/app/order/addGovDriverTask", "{\"driverTaskStatus\":\"WAITSTART\",\"driverUserId\":\"10" + n + "1\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC9" + n + "1\",\"carNo\":\"京A·G9" + n + "01\",\"organId\":\"10\"}");
        Activity dispatch = govDispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), orderSn) != null);

        // Tapping the order's row opens its dispatch page with the order.
        View row = AppSession.viewWithText(dispatch.getWindow().getDecorView(), orderSn);
        while (row.getId() != R.id.toDetail) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(dispatch));
        AppSession.await(() -> shows(detail.getWindow().getDecorView(), orderSn));
        // The order's details (getOrderDetail) fill the page, which shows once they are all set.
        AppSession.await(() -> detail.findViewById(R.id.rl_all).isShown());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        detail.findViewById(R.id.paiche).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(detail));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/sendCarV2")));
        return form;
    }

    /** The form's field is shown with a size, and its hint says what it takes until it is chosen. */
    private static void assertFieldShown(Activity form, int field, String hint) {
        TextView shown = form.findViewById(field);
        assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        assertEquals(hint, shown.getHint().toString());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** On the service-centre build (setting careasy.build) the same menu opens the service centre's dispatch screen. */
    @Test
    public void onTheServiceCentreBuildTheMenuOpensTheServiceCentreDispatch() throws Exception {
        StandInServer server = ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            int before = server.requests().size();
            Intent intent = AppSession.tapMenu(main, R.string.menu_order_dispatch);
            assertEquals(SCNewRentDiaoduCarActivity.class.getName(), intent.getComponent().getClassName());
            Activity dispatch = AppSession.open(intent);
            assertTrue(dispatch.findViewById(R.id.tab_enterprise_person).isShown());
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                    .anyMatch(r -> r.path.endsWith("/reqDispatchOrderList")));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build an order that the company transferred out (its entry and its origin entry both
     * TRANSFER_OUT) shows its transfer actions (撤销转出) on the dispatch list, and no 派车, also after the list was
     * scrolled past it and back.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildATransferredOutOrderKeepsItsTransferActions() throws Exception {
        for (int n = 1; n <= 5; n++) {
            AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"to-" + n + "\",\"orderSn\":\"TO981" + n + "\",\"orderStatus\":\"NEWORDER\","
                    + "\"customerType\":\"GOV_COM\",\"orderEntry\":\"TRANSFER_OUT\",\"originOrderEntry\":\"TRANSFER_OUT\",\"organId\":\"20\","
                    + "\"startTime\":\"2099-12-28 09:00\",\"endTime\":\"2099-12-28 12:00\",\"num\":\"1\",\"scope\":\"INCITY\",\"type\":\"OFFICIAL\","
                    + "\"reason\":\"会议接送\",\"selectCarType\":\"CARTYPE\",\"applyUserRealName\":\"王五\",\"fromOrganName\":\"市公务用车单位\","
                    + "\"orderUserList\":[],\"orderCarinfoList\":[],\"viaOrderAddressDTOList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},"
                    + "\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        }
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                    R.string.menu_order_dispatch));
            View[] shown = new View[1];
            AppSession.await(() -> (shown[0] = transferredOutRow(dispatch)) != null);
            View first = shown[0];
            while (!(first.getParent() instanceof android.widget.ListView)) {
                first = (View) first.getParent();
            }
            android.widget.ListView list = (android.widget.ListView) first.getParent();
            for (int step : new int[]{1, -1}) {
                for (int i = 0; i < 12; i++) {
                    list.scrollListBy(step * list.getHeight() / 2);
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                }
            }
            View row = transferredOutRow(dispatch);
            while (row.findViewById(R.id.ll_bottom_zhuanchu) == null) {
                row = (View) row.getParent();
            }
            assertTrue(row.findViewById(R.id.cancel_zhuanchu).isShown());
            assertTrue(!row.findViewById(R.id.paicar).isShown());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    private static View transferredOutRow(Activity dispatch) {
        for (int n = 1; n <= 5; n++) {
            View row = AppSession.viewWithText(dispatch.getWindow().getDecorView(), "TO981" + n);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * rent_dispatcher's company (organ 20) may edit its booked orders (appointmentOrderModifiable): on the service-centre
     * build its booked order's 修改 opens the booking's edit, which refuses a blank number of people and sends the typed one
     * (doUpdateAppointmentOrder); the order's detail shows it after.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildABookedOrderIsEditedFromItsDetail() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"ap-1\",\"orderSn\":\"AP9801\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"orderEntry\":\"APPOINTMENT_ORDER\",\"organId\":\"20\",\"startTime\":\"2099-12-27 09:00\",\"endTime\":\"2099-12-27 12:00\",\"times\":\"3小时\","
                + "\"num\":\"2\",\"scope\":\"INCITY\",\"type\":\"OFFICIAL\",\"typeDesc\":\"公务出行\",\"reason\":\"会议接送\",\"selectCarType\":\"CARTYPE\","
                + "\"applyUserId\":\"1006\",\"applyUserRealName\":\"租赁调度员\",\"fromOrganName\":\"市公务用车单位\","
                + "\"orderUserList\":[{\"userRealName\":\"王五\",\"userPhone\":\"13800000098\"}],\"orderCarinfoList\":[{\"cartypeId\":\"CT98\",\"cartypeName\":\"轿车\","
                + "\"cartypeNum\":\"1\"}],\"viaOrderAddressDTOList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                    R.string.menu_order_dispatch));
            AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), "AP9801") != null);
            Activity detail = AppSession.open(AppSession.tapOpens(dispatch, AppSession.viewWithText(dispatch.getWindow().getDecorView(), "AP9801"),
                    com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSendingDetailsActivity.class));
            TextView shown = detail.findViewById(R.id.tv_use_car_num);
            AppSession.await(() -> shown.getText().toString().startsWith("2") && detail.findViewById(R.id.modify).isShown());
            Activity form = AppSession.open(AppSession.tapOpens(detail, R.id.modify,
                    com.obvoto.careasy.dispatchingmodule.servicecenter.activity.AppointmentOrderModifyActivity.class));
            TextView num = form.findViewById(R.id.et_user_num);
            // The form is filled once the order's detail and its duration (obtUseCarDuration, which the send checks) are in.
            TextView hours = form.findViewById(R.id.tv_hour);
            AppSession.await(() -> "2".equals(num.getText().toString()) && hours.length() > 0);
            AppSession.type(num, "\b");
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            assertEquals(form.getString(R.string.usePersonNumber), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            AppSession.type(num, "3");
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            AppSession.await(form::isFinishing);
            assertEquals("3", server.requests().stream().filter(r -> r.path.endsWith("/doUpdateAppointmentOrder")).reduce((a, b) -> b).get().param("num"));
            AppSession.await(() -> shown.getText().toString().startsWith("3") && AppSession.holdsText(detail.getWindow().getDecorView(), "市政府"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build the dispatch form's car picker opens on its 车牌 page; a plate number searched there is
     * cleared by the search box's ×, which asks for the point's cars again, all of them (no carNoFilter).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildTheCarPickersClearAsksForEveryCarAgain() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-89\",\"orderSn\":\"DD9891\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2099-12-27 09:00\",\"upOrderAddressDTO\":{\"address\":\"市政府\"}}");
        servicePoint("89", "D9891", "孙七", "2099-12-31", "2099-12-31");
        StandInServer server = ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                    R.string.menu_order_dispatch));
            View[] order = new View[1];
            AppSession.await(() -> (order[0] = AppSession.viewWithText(orders.findViewById(R.id.viewpager_home), "DD9891")) != null);
            View row = order[0];
            while (row.findViewById(R.id.paicar) == null) {
                row = (View) row.getParent();
            }
            AppSession.forgetLastTap();
            row.findViewById(R.id.paicar).performClick();
            int opened = server.requests().size();
            Activity form = AppSession.open(AppSession.nextScreen(orders));
            AppSession.awaitAnswer(() -> asked(server, opened, r -> r.path.endsWith("/findBranchListByOrganId")));
            AppSession.pick(form, R.id.servicePointTextView, "服务点89");
            int asked = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.carNoTextView)));
            Activity cars = AppSession.open(AppSession.nextScreen(form));
            AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/changeBranch4AppDispatchOnCarNo") && "B9891".equals(r.param("branchId"))));
            TextView query = cars.findViewById(R.id.query);
            AppSession.type(query, "01");
            int searched = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(cars.findViewById(R.id.search)));
            AppSession.awaitAnswer(() -> asked(server, searched, r -> r.path.endsWith("/changeBranch4AppDispatchOnCarNo") && "01".equals(r.param("carNoFilter"))));
            int cleared = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(cars.findViewById(R.id.search_clear)));
            AppSession.awaitAnswer(() -> asked(server, cleared, r -> r.path.endsWith("/changeBranch4AppDispatchOnCarNo") && r.param("carNoFilter") == null));
            assertEquals("", query.getText().toString());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build the personal tab's list, drawn up at its last row while the phone has no network, shows
     * its 重新加载 and ends that load: once the network is back, the next drag up asks for the next page (offset 10).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildThePersonalTabLoadsTheNextPageAfterALoadWithoutNetwork() throws Exception {
        String orderSn = PersonalTravelRouteTest.bookedRide("北海9601").get("orderSn").getAsString();
        StandInServer server = ShellServer.get();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                    R.string.menu_order_dispatch));
            View tab = orders.findViewById(R.id.tab_single_person);
            assertTrue(tab.isShown() && tab.getHeight() > 0);
            AppSession.forgetLastTap();
            tab.performClick();
            View[] order = new View[1];
            AppSession.await(() -> (order[0] = AppSession.viewWithText(orders.getWindow().getDecorView(), orderSn)) != null);
            View refresh = order[0];
            while (refresh.getId() != R.id.swipe_check_container) {
                refresh = (View) refresh.getParent();
            }
            android.widget.ListView rows = refresh.findViewById(R.id.elv_check);
            rows.setSelection(rows.getAdapter().getCount() - 1);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
            dragUp(refresh);
            assertTrue(((View) refresh.getParent()).findViewById(R.id.linearLayout3).isShown());
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
            int asked = server.requests().size();
            dragUp(refresh);
            AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/pageOnlineCarOrder") && "10".equals(r.param("offset"))));
        } finally {
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
            System.clearProperty("careasy.build");
        }
    }

    /** A finger drawing a list's refresh box up by 140 px and lifting, as the box's load of the next page takes it. */
    private static void dragUp(View refresh) {
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 180, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 200, 40, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 200, 40, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 200, 40, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean asked(StandInServer server, int from, Predicate<Request> request) {
        return new ArrayList<>(server.requests()).stream().skip(from).anyMatch(request);
    }

    /**
     * The rent dispatcher dispatches a waiting order from the order-dispatch list: the dispatch form
     * reads the company's service points and whether it may allocate, the chosen point's cars,
     * drivers and the car type's fee standards from what the server holds, adds the chosen car and
     * driver and submits them; the form closes and the list asks for the orders again. The car's insurance and
     * inspection are current, so its check (obtManageMotOrInsuranceStatus) has nothing to warn of: no dialog.
     */
    @Test
    public void theDispatchFormSendsTheChosenCarAndDriverForAWaitingOrder() throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = dispatchFormWithCar("91", "2099-12-31", "2099-06-30");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Activity drivers = AppSession.pick(form, R.id.driverTextView, "赵六");
        assertTrue(shows(drivers.getWindow().getDecorView(), form.getString(R.string.scheduling_calendar)));
        AppSession.forgetLastTap();
        form.findViewById(R.id.paicar).performClick();
        assertTrue(form.findViewById(R.id.submit).isShown());

        int submitted = server.requests().size();
        AppSession.forgetLastTap();
        form.findViewById(R.id.submit).performClick();
        AppSession.awaitAnswer(() -> asked(server, submitted, r -> r.path.endsWith("/mobileOrderV2/doDispatch")));
        Request sent = server.requests().stream().skip(submitted).filter(r -> r.path.endsWith("/doDispatch")).findFirst().get();
        assertEquals("rd-91", sent.param("orderId"));
        String cars = sent.param("orderCarParamJson");
        assertTrue(cars, cars.contains("\"carId\":\"C9911\"") && cars.contains("\"driverUserId\":\"D9911\"")
                && cars.contains("\"billingId\":\"BL9911\"") && cars.contains("\"currentWatch\":\"12000\""));
        assertTrue(form.isFinishing());
        AppSession.await(() -> asked(server, submitted, r -> r.path.endsWith("/reqDispatchOrderList")));

        // The dispatched order (DISPACHED) shows on the dispatched tab.
        androidx.viewpager.widget.ViewPager tabs = dispatch.findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        View dispatched = ((androidx.fragment.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView();
        AppSession.await(() -> AppSession.viewWithText(dispatched, "DD9911") != null);

        // Its row shows the dispatched car; its detail shows the car with its driver, and both in the backup-driver list.
        assertTrue(shows(dispatched, "京D99101"));
        View row = AppSession.viewWithText(dispatched, "DD9911");
        while (row.getId() != R.id.toDetail) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(dispatch));
        AppSession.await(() -> shows(detail.findViewById(R.id.listview_send_car), "京D99101"));
        assertTrue(shows(detail.findViewById(R.id.listview_send_car), "赵六"));
        assertTrue(shows(detail.findViewById(R.id.ll_linearlayout), "京D99101") && shows(detail.findViewById(R.id.ll_linearlayout), "赵六"));
    }

    /**
     * A ride booked on 个人出行 (the special-car tab's booking) is a personal order waiting for a car on the order-dispatch
     * menu's personal tab; its dispatch form asks for the cars of the ride's car type and their service points' drivers
     * (findCarAnDriverList), and its pickers offer them; a car without a driver is refused (请选择司机); the car and driver
     * sent (doOnlineCarDispatch) take the order off the waiting tab, and its row on the 已派车 tab shows them.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void thePersonalOrderDispatchedWithTheCarTypesCarAndDriverLeavesTheWaitingTab() throws Exception {
        String orderSn = PersonalTravelRouteTest.bookedRide("北海9501").get("orderSn").getAsString();
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B951\",\"carId\":\"C951\",\"carNo\":\"京D95101\",\"carTypeId\":\"T9\"}");
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B952\",\"carId\":\"C952\",\"carNo\":\"京D95201\",\"carTypeId\":\"T952\"}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B951\",\"driverId\":\"D951\",\"driverName\":\"钱师傅\",\"driverPhone\":\"13900009511\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = personalDispatchForm(orderSn);
        assertTrue(asked(server, asked, r -> r.path.endsWith("/findCarAnDriverList") && "T9".equals(r.param("joinCarTypeId"))));
        assertFieldShown(form, R.id.carNoTextView, form.getString(R.string.selectcar));
        assertFieldShown(form, R.id.driverTextView, form.getString(R.string.pleaseselectdriver));
        AppSession.pick(form, R.id.carNoTextView, "京D95101");
        AppSession.forgetLastTap();
        form.findViewById(R.id.paicar).performClick();
        assertEquals(form.getString(R.string.diaodu_select_car_driver), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppSession.pick(form, R.id.driverTextView, "钱师傅");
        assertEquals("京D95101", ((TextView) form.findViewById(R.id.carNoTextView)).getText().toString());
        assertEquals("钱师傅", ((TextView) form.findViewById(R.id.driverTextView)).getText().toString());

        int submitted = server.requests().size();
        sendPersonal(form);
        assertTrue(asked(server, submitted, r -> r.path.endsWith("/doOnlineCarDispatch") && "D951".equals(r.param("driverUserId"))));
        AppSession.await(() -> asked(server, submitted, r -> r.path.endsWith("/pageOnlineCarOrder") && "NEWORDER".equals(r.param("orderStatus"))));
        AppSession.await(() -> AppSession.viewWithText(personalWaiting, orderSn) == null);

        // On the personal tab's 已派车 its row shows the car and driver dispatched.
        View person = personalWaiting;
        while (person.findViewById(R.id.text_tv_guid2) == null) {
            person = (View) person.getParent();
        }
        View sentTab = person.findViewById(R.id.text_tv_guid2);
        assertTrue(sentTab.isShown() && sentTab.getHeight() > 0);
        AppSession.forgetLastTap();
        sentTab.performClick();
        View sent = person;
        AppSession.await(() -> AppSession.viewWithText(sent, orderSn) != null);
        View row = AppSession.viewWithText(sent, orderSn);
        while (row.findViewById(R.id.cartype) == null) {
            row = (View) row.getParent();
        }
        assertEquals("京D95101", ((TextView) row.findViewById(R.id.cartype)).getText().toString());
        assertEquals("钱师傅", ((TextView) row.findViewById(R.id.ispaidriver)).getText().toString());
    }

    /**
     * A ride booked without a start time: its 派车 on 订单调度's personal tab asks 继续派车, whose 确定 opens the ride's
     * dispatch form.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aPersonalOrderWithoutAStartTimeAsksToGoOnAndOpensItsDispatchForm() throws Exception {
        String orderSn = AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", "{\"authId\":\"A1004\",\"type\":\"SUBSCRIBEUSECAR\","
                + "\"upPlace\":\"北海9502\",\"downPlace\":\"北京南站\",\"orderTypeEnum\":\"PERSON\",\"cartypeId\":\"T9\",\"cartypeName\":\"商务车\","
                + "\"userRealName\":\"公务用车人\",\"userPhone\":\"13800000004\"}").get("orderSn").getAsString();
        Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        AppSession.forgetLastTap();
        AppSession.tap(orders.findViewById(R.id.tab_single_person));
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(orders.getWindow().getDecorView(), orderSn)) != null);
        while (row[0].findViewById(R.id.paicar) == null) {
            row[0] = (View) row[0].getParent();
        }
        View send = row[0].findViewById(R.id.paicar);
        assertTrue(send.isShown() && send.getHeight() > 0);
        AppSession.forgetLastTap();
        send.performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing() && AppSession.holdsText(ask.getWindow().getDecorView(), orders.getString(R.string.goonsendcar)));
        AppSession.forgetLastTap();
        ask.findViewById(R.id.bt_sure).performClick();
        assertEquals(com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentStartDiaoduSingleActivity.class.getName(),
                AppSession.nextScreen(orders).getComponent().getClassName());
    }

    /** The personal tab's waiting list that personalDispatchForm opened the form from. */
    private static View personalWaiting;

    /**
     * Logs in as rent_dispatcher, opens 订单调度's personal tab and the dispatch form of the waiting order orderSn (its row's
     * 派车), once the form has asked for its car type's cars and drivers.
     */
    public static Activity personalDispatchForm(String orderSn) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity orders = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        View tab = orders.findViewById(R.id.tab_single_person);
        assertTrue(tab.isShown() && tab.getHeight() > 0);
        AppSession.forgetLastTap();
        tab.performClick();
        View[] order = new View[1];
        AppSession.await(() -> (order[0] = AppSession.viewWithText(orders.getWindow().getDecorView(), orderSn)) != null);
        View row = order[0];
        while (row.findViewById(R.id.paicar) == null) {
            row = (View) row.getParent();
        }
        View waiting = row;
        while (waiting.getId() != R.id.elv_check) {
            waiting = (View) waiting.getParent();
        }
        personalWaiting = waiting;
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        View send = row.findViewById(R.id.paicar);
        assertTrue(send.isShown() && send.getHeight() > 0);
        AppSession.forgetLastTap();
        send.performClick();
        Activity form = AppSession.open(AppSession.nextScreen(orders));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/findCarAnDriverList")));
        return form;
    }

    /** Adds the car and driver picked on the personal dispatch form and submits them, waiting for the dispatch's answer. */
    public static void sendPersonal(Activity form) throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        for (int control : new int[]{R.id.paicar, R.id.submit}) {
            View button = form.findViewById(control);
            assertTrue(button.isShown() && button.getHeight() > 0);
            AppSession.forgetLastTap();
            button.performClick();
        }
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/doOnlineCarDispatch")));
        assertTrue(form.isFinishing());
    }

    /**
     * An application of the rent path (what the own-car form sends to /mobileApplyV2/doAddApply), approved on rent_auditor's
     * review, is the order waiting on rent_dispatcher's 订单调度 with its number and places, where an approved gov-path
     * application's order is not; dispatched there to rent_driver with a car (doDispatch), it leaves 待派车 and waits on
     * rent_manager's 派车审核, whose 待审批（N） counts what its list shows, the organ's own orders alone; refused there, it is back on 待派车, and dispatched
     * again from another service point, the approval shows and sends that point, and rent_driver's special-car tasks list it
     * with that point's car (not the refused one's) and its pick-up place.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentApplicationApprovedOnTheReviewIsDispatchedOntoTheDriversTasks() throws Exception {
        StandInServer server = ShellServer.get();
        JsonObject apply = AppSession.post("/mobileApplyV2/doAddApply", "{\"applyUserId\":\"1008\",\"applyUserRealName\":\"租赁管理员\",\"type\":\"OFFICIAL\","
                + "\"scope\":\"INCITY\",\"reason\":\"客户接送9301\",\"startTime\":\"2099-12-25 09:00\",\"endTime\":\"2099-12-25 12:00\",\"num\":\"1\","
                + "\"times\":\"0天3小时\",\"note\":\"带资料9301\",\"isComeBack\":\"YES\","
                + "\"selectCarType\":\"CARTYPE\",\"carTypeJson\":\"[]\",\"ycrJson\":\"[{\\\"userRealName\\\":\\\"李乘客\\\"}]\",\"viaPlaceJson\":\"[]\",\"upPlace\":\"市民之家9301\",\"downPlace\":\"南站9301\"}");
        JsonObject gov = AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"type\":\"OFFICIAL\",\"reason\":\"公务9302\"}");
        AppSession.post("/mvc/app/apply/doCheck", "{\"applyId\":\"" + gov.get("applyId").getAsString() + "\",\"checkStatus\":\"YES\"}");
        Activity verify = UseCarVerifyRouteTest.rentWaiting("rent_auditor", "Audit#03", R.id.tv_own_wait_shenhe);
        String sn = apply.get("applySn").getAsString();
        UseCarVerifyRouteTest.approve(verify, UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()), sn, "同意用车");
        String orderSn = server.records("order").stream().filter(order -> apply.get("applyId").equals(order.get("applyId")))
                .findFirst().get().get("orderSn").getAsString();
        String govSn = server.records("dispatchorder").stream().filter(order -> gov.get("applyId").equals(order.get("applyId")))
                .findFirst().get().get("orderSn").getAsString();

        // The company's points 服务点93 and, newer, 服务点94 each have a car that rent_driver drives; the order goes first from 服务点94.
        servicePoint("93", "1005", "租赁司机", "2099-12-31", "2099-06-30");
        Activity form = dispatchFormWithCar("94", orderSn, "1005", "租赁司机", "2099-12-31", "2099-06-30");
        androidx.viewpager.widget.ViewPager tabs = dispatch.findViewById(R.id.viewpager);
        View sending = ((androidx.fragment.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0).getView();
        View row = AppSession.viewWithText(sending, orderSn);
        while (row.findViewById(R.id.paicar) == null) {
            row = (View) row.getParent();
        }
        assertTrue(shows(row, "市民之家9301") && shows(row, "南站9301"));
        // Its 待派车 detail shows the order's 用车时长 as the form sent it, the fields filled after it (用车备注, 往返) and, once all
        // are filled, its body.
        // A finger on the row's order number, inside the list's shown part, opens it.
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.viewWithText(row, orderSn));
        Activity waitingDetail = AppSession.open(AppSession.nextScreen(dispatch));
        AppSession.await(() -> "0天3小时".equals(((TextView) waitingDetail.findViewById(R.id.tv_use_car_duration)).getText().toString()));
        assertEquals("带资料9301", ((TextView) waitingDetail.findViewById(R.id.tv_use_car_remarks)).getText().toString());
        assertEquals(waitingDetail.getString(R.string.wangfang), ((TextView) waitingDetail.findViewById(R.id.tv_wangfan)).getText().toString());
        assertTrue(waitingDetail.findViewById(R.id.rl_all).isShown());
        android.widget.ListView waiting = sending.findViewById(R.id.elv_check);
        for (int i = waiting.getHeaderViewsCount(); i < waiting.getAdapter().getCount(); i++) {
            String listed = ((RentPaicheListBean) waiting.getAdapter().getItem(i)).getOrderSn();
            assertTrue(String.valueOf(listed), listed != null && !listed.equals(govSn));
        }

        sendDispatch(form, sending, orderSn);

        // The organ has the dispatch check on (rent_manager's isDispatchOrderCheck): the dispatch waits on rent_manager's
        // 派车审核, not on the driver's tasks, until it is approved there.
        int listed = server.requests().size();
        Activity held = AppSession.open(RentMyTaskRouteTest.myTasks());
        AppSession.awaitAnswer(() -> asked(server, listed, r -> r.path.endsWith("/findDriverTaskList")));
        assertEquals(null, AppSession.viewWithText(held.findViewById(R.id.swipe_container), orderSn));
        // The verify centre's 待审批（N） counts the orders that its dispatch check lists, the organ's own alone (not another
        // organ's order waiting on its check); rent_manager refuses this one there.
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"dc-9303\",\"orderSn\":\"DC99303\",\"organId\":\"30\","
                + "\"dispatchCheckStatus\":\"NEW_DISPATCH_CHECK\",\"type\":\"OFFICIAL\"}");
        Activity overview = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate),
                R.string.menu_verify));
        TextView count = overview.findViewById(R.id.tv_dispatch_wait_shenhe);
        AppSession.awaitAnswer(() -> asked(server, listed, r -> r.path.endsWith("/reqHomeStatistics")));
        AppSession.forgetLastTap();
        AppSession.tap(count);
        Activity refusing = AppSession.open(AppSession.nextScreen(overview));
        java.util.function.Function<Object, String> snOf = order -> ((OrderBaseBean) order).getOrderSn();
        java.util.List<String> checks = UseCarVerifyRouteTest.rows(refusing, snOf);
        assertTrue(checks.contains(orderSn) && !checks.contains("DC99303"));
        assertEquals(overview.getString(R.string.wait_shenpi) + overview.getString(R.string.leftbracket) + checks.size()
                + overview.getString(R.string.rightbracket), count.getText().toString());
        UseCarVerifyRouteTest.refuse(refusing, checks, orderSn, "换服务点93的车");

        // The refused order is back on the dispatcher's 待派车; dispatched again from 服务点93, its check shows and sends that
        // point, not the company's first, and once approved the order is on rent_driver's tasks with 服务点93's car alone.
        form = dispatchForm("93", orderSn);
        View again = ((androidx.fragment.app.FragmentStatePagerAdapter) ((androidx.viewpager.widget.ViewPager) dispatch.findViewById(R.id.viewpager))
                .getAdapter()).getItem(0).getView();
        assertTrue(shows(again, orderSn));
        sendDispatch(form, again, orderSn);
        Activity check = UseCarVerifyRouteTest.rentWaiting("rent_manager", "Manager#04", R.id.tv_dispatch_wait_shenhe);
        Activity approval = UseCarVerifyRouteTest.approve(check, UseCarVerifyRouteTest.rows(check, snOf), orderSn, "同意派车");
        assertEquals("服务点93", ((TextView) approval.findViewById(R.id.tv_service_name)).getText().toString());
        Request approved = server.requests().stream().filter(r -> r.path.endsWith("/mobileOrderV2/checkOrder")).reduce((a, b) -> b).get();
        assertEquals("B9931", approved.param("branchId"));

        Activity tasks = AppSession.open(RentMyTaskRouteTest.myTasks());
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.swipe_container), orderSn) != null);
        View task = AppSession.viewWithText(tasks.findViewById(R.id.swipe_container), orderSn);
        while (task.getId() != R.id.item_root_ll) {
            task = (View) task.getParent();
        }
        assertTrue(shows(task, "京D99301") && shows(task, "市民之家9301"));
        assertTrue(!shows(tasks.findViewById(R.id.swipe_container), "京D99401"));

        // rent_driver starts and ends it from its task screen; the dispatcher's 已派车 copy follows: its detail shows the car 已结束.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        AppSession.forgetLastTap();
        AppSession.tap(task.findViewById(R.id.execute_button));
        // A task that starts later than now is first warned of (任务不能执行); its confirm goes on.
        android.app.Dialog warned = ShadowDialog.getLatestDialog();
        if (warned != before && warned.findViewById(R.id.bt_sure) != null) {
            AppSession.tap(warned.findViewById(R.id.bt_sure));
        }
        Activity run = AppSession.open(AppSession.nextScreen(tasks));
        int started = server.requests().size();
        RentMyTaskRouteTest.start(run);
        AppSession.awaitAnswer(() -> asked(server, started, r -> r.path.endsWith("/mobileOrderV2/doOrderCarStart")));
        int ended = server.requests().size();
        Activity endForm = AppSession.open(RentMyTaskRouteTest.end(run));
        // The form takes its submit once the organ's task settings are answered (before, it says 数据异常 and sends
        // nothing), as a user sees them: its odometer row shows.
        AppSession.awaitAnswer(() -> asked(server, ended, r -> r.path.endsWith("/findEndTaskCnfList")));
        AppSession.await(() -> AppSession.viewWithText(endForm.getWindow().getDecorView(), endForm.getString(R.string.carmabiaoshustr)) != null);
        View endSubmit = endForm.findViewById(R.id.submit);
        AppSession.await(() -> endSubmit.isShown() && endSubmit.getHeight() > 0);
        AppSession.forgetLastTap();
        AppSession.tap(endSubmit);
        AppSession.awaitAnswer(() -> asked(server, ended, r -> r.path.endsWith("/mobileOrderV2/doOrderCarEnd")));

        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity orders = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        View dispatched = dispatchedPage(orders);
        AppSession.await(() -> AppSession.viewWithText(dispatched, orderSn) != null);
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.viewWithText(dispatched, orderSn));
        Activity detail = AppSession.open(AppSession.nextScreen(orders));
        AppSession.await(() -> shows(detail.findViewById(R.id.listview_send_car), "京D99301"));
        assertTrue(shows(detail.findViewById(R.id.listview_send_car), detail.getString(R.string.ordercarstatus_end)));
        // It shows the order's 用车时长, 用车范围, after its 航班号 (which the forms don't send) 往返, and its body.
        assertEquals("0天3小时", ((TextView) detail.findViewById(R.id.tv_use_car_duration)).getText().toString());
        assertEquals("市内", ((TextView) detail.findViewById(R.id.tv_use_car_range)).getText().toString());
        assertEquals(detail.getString(R.string.wangfang), ((TextView) detail.findViewById(R.id.tv_wangfan)).getText().toString());
        assertTrue(detail.findViewById(R.id.rl_all).isShown());
    }

    /**
     * 代客户申请 with a car picked on its form (doHelpCustomerDoApply, its carJson), approved on rent_auditor's review, is
     * dispatched from 服务点22, whose cars the company's console keeps under their car type (carBaseList): the car picker
     * lists them by number (changeBranch4AppDispatchOnCarNo), and the dispatch takes the order off 待派车.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCustomersApplicationWithACarIsDispatchedWithACarTheConsoleKeepsUnderItsType() throws Exception {
        StandInServer server = ShellServer.get();
        JsonObject apply = AppSession.post("/mobileApplyV2/doHelpCustomerDoApply", "{\"applyUserId\":\"1008\",\"type\":\"OFFICIAL\",\"scope\":\"INCITY\","
                + "\"reason\":\"客户接送2201\",\"startTime\":\"2099-12-25 09:00\",\"endTime\":\"2099-12-25 12:00\",\"num\":\"1\",\"fromOrganName\":\"江岸区\","
                + "\"selectCarType\":\"CARNO\",\"carJson\":\"[{\\\"carId\\\":\\\"C9221\\\",\\\"carNo\\\":\\\"京D92201\\\"}]\",\"ycrJson\":\"[]\","
                + "\"viaPlaceJson\":\"[]\",\"upPlace\":\"江岸2201\",\"downPlace\":\"汉口站2201\"}");
        Activity verify = UseCarVerifyRouteTest.rentWaiting("rent_auditor", "Audit#03", R.id.tv_own_wait_shenhe);
        UseCarVerifyRouteTest.approve(verify, UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()),
                apply.get("applySn").getAsString(), "同意用车");
        String orderSn = server.records("order").stream().filter(order -> apply.get("applyId").equals(order.get("applyId")))
                .findFirst().get().get("orderSn").getAsString();
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"T9221\",\"carTypeName\":\"商务车\",\"organId\":\"20\",\"carBaseList\":["
                + "{\"carId\":\"C9221\",\"carNo\":\"京D92201\",\"branchId\":\"B9221\"},{\"carId\":\"C9222\",\"carNo\":\"京D92202\",\"branchId\":\"B9221\"}]}");
        AppSession.post("/mobileOrderV2/addBranch", "{\"branchId\":\"B9221\",\"branchName\":\"服务点22\"}");
        AppSession.post("/mobileOrderV2/addBilling", "{\"carTypeId\":\"T9221\",\"billingId\":\"BL9221\",\"billingName\":\"商务车日租\",\"billPriceType\":\"RULE_PRICE\"}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B9221\",\"driverId\":\"1005\",\"driverName\":\"租赁司机\",\"driverPhone\":\"13900009221\"}");

        Activity form = dispatchForm("22", orderSn);
        sendDispatch(form, ((androidx.fragment.app.FragmentStatePagerAdapter) ((androidx.viewpager.widget.ViewPager) dispatch
                .findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView(), orderSn);
    }

    /** As rent_dispatcher dispatches the waiting order orderSn to rent_driver with 服务点N's car; it leaves 待派车. */
    public static void dispatchToRentDriver(String n, String orderSn) throws Exception {
        Activity form = dispatchFormWithCar(n, orderSn, "1005", "租赁司机", "2099-12-31", "2099-06-30");
        sendDispatch(form, ((androidx.fragment.app.FragmentStatePagerAdapter) ((androidx.viewpager.widget.ViewPager) dispatch
                .findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView(), orderSn);
    }

    /** Picks rent_driver on the dispatch form, adds the car and submits it; the order leaves the 待派车 list sending. */
    private static void sendDispatch(Activity form, View sending, String orderSn) throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.pick(form, R.id.driverTextView, "租赁司机");
        AppSession.forgetLastTap();
        form.findViewById(R.id.paicar).performClick();
        int submitted = server.requests().size();
        AppSession.forgetLastTap();
        form.findViewById(R.id.submit).performClick();
        AppSession.awaitAnswer(() -> asked(server, submitted, r -> r.path.endsWith("/mobileOrderV2/doDispatch")));
        AppSession.await(() -> AppSession.viewWithText(sending, orderSn) == null);
    }

    /** 确认调度 on a waiting order's row (doConfirmOrder) is kept: 订单调度 opened again shows the row 已确认. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aConfirmedWaitingOrderReadsConfirmedWhenTheListIsOpenedAgain() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-95\",\"orderSn\":\"DD9951\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2099-01-05 09:00\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"}}");
        StandInServer server = ShellServer.get();
        TextView confirm = waitingConfirm("DD9951");
        assertEquals(confirm.getContext().getString(R.string.diaoduconfirmstr), confirm.getText().toString());
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(confirm));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/mobileOrderV2/doConfirmOrder") && "rd-95".equals(r.param("orderId"))));
        TextView again = waitingConfirm("DD9951");
        assertEquals(again.getContext().getString(R.string.diaoduhasconfirmstr), again.getText().toString());
    }

    /**
     * A transferred-in order (its entry TRANSFER_IN, as its original entry) on 订单调度's 待派车 still names the company it came
     * from once its 确认调度 (doConfirmOrder) has redrawn the list.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTransferredInWaitingOrderStillNamesTheCompanyItCameFromOnceConfirmed() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"ti-1\",\"orderSn\":\"TI9801\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"startTime\":\"2099-12-26 09:00\",\"orderEntry\":\"TRANSFER_IN\",\"originOrderEntry\":\"TRANSFER_IN\","
                + "\"transferFromOrganName\":\"协作租赁9801\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"}}");
        StandInServer server = ShellServer.get();
        TextView confirm = waitingConfirm("TI9801");
        View list = (View) confirm.getParent();
        while (!(list instanceof android.widget.ListView)) {
            list = (View) list.getParent();
        }
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(confirm));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/mobileOrderV2/doConfirmOrder") && "ti-1".equals(r.param("orderId"))));
        View row = AppSession.viewWithText(list, "TI9801");
        while (row.findViewById(R.id.tv_company) == null) {
            row = (View) row.getParent();
        }
        TextView company = row.findViewById(R.id.tv_company);
        assertTrue(company.isShown());
        assertEquals("协作租赁9801", company.getText().toString());
    }

    /** As rent_dispatcher opens 订单调度 and returns the 确认调度 text of the waiting order orderSn's row. */
    private static TextView waitingConfirm(String orderSn) throws Exception {
        Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(orders.findViewById(R.id.viewpager_home), orderSn)) != null);
        while (row[0].findViewById(R.id.tvconfirm) == null) {
            row[0] = (View) row[0].getParent();
        }
        return row[0].findViewById(R.id.tvconfirm);
    }

    /**
     * 修改派车 on a dispatched order's row lists the car sent (findOrderCarListByOrderId4AddDispatch), and its 提交 sends that
     * car again (doUpdateDispatch), which 已派车 keeps showing.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void modifyingADispatchListsTheSentCarAndSendsItAgain() throws Exception {
        StandInServer server = ShellServer.get();
        Activity form = dispatchFormWithCar("96", "2099-12-31", "2099-06-30");
        AppSession.pick(form, R.id.driverTextView, "赵六");
        int sent = server.requests().size();
        press(form, R.id.paicar, R.id.submit);
        AppSession.awaitAnswer(() -> asked(server, sent, r -> r.path.endsWith("/mobileOrderV2/doDispatch")));
        View dispatched = dispatchedPage(dispatch);
        Activity modify = modifyDispatched(dispatched, "DD9961");
        View listed = modify.findViewById(R.id.listView);
        assertTrue(shows(listed, "京D99601") && shows(listed, "赵六"));
        int updated = server.requests().size();
        press(modify, R.id.submit);
        AppSession.awaitAnswer(() -> asked(server, updated, r -> r.path.endsWith("/mobileOrderV2/doUpdateDispatch")
                && r.param("orderCarParamJson").contains("\"carId\":\"C9961\"") && r.param("orderCarParamJson").contains("\"driverUserId\":\"D9961\"")));
        AppSession.await(() -> shows(dispatched, "京D99601"));
    }

    /** 修改 of an order whose car was dispatched with no driver yet: the driver picker still lists the point's driver. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDriverPickerOfADispatchWhoseCarHasNoDriverYetListsTheDrivers() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-89\",\"orderSn\":\"DD9891\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2027-01-05 09:00\",\"upOrderAddressDTO\":{\"address\":\"市政府\"}}");
        servicePoint("89", "D9891", "孙八", "2099-12-31", "2099-06-30");
        AppSession.post("/mobileOrderV2/doDispatch", "{\"orderId\":\"rd-89\",\"orderCarParamJson\":\"[{\\\"carId\\\":\\\"C9891\\\",\\\"carNo\\\":\\\"京D98901\\\"}]\"}");
        dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        Activity form = modifyDispatched(dispatchedPage(dispatch), "DD9891");
        settle(form);
        int asked = server.requests().size();
        AppSession.pick(form, R.id.servicePointTextView, "服务点89");
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/changeBranch4AppDispatch")));
        AppSession.pick(form, R.id.driverTextView, "孙八");
        assertEquals("孙八", ((TextView) form.findViewById(R.id.driverTextView)).getText().toString());
    }

    /**
     * 加派: once rent_driver has started an order's task, the order's 修改 on 已派车 lists the started car and adds another
     * (doAddDispatch, the new car alone), which 已派车 then lists beside it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCarAddedToAStartedOrderIsListedBesideTheStartedOne() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-97\",\"orderSn\":\"DD9971\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2027-01-05 09:00\",\"upOrderAddressDTO\":{\"address\":\"市政府\"}}");
        servicePoint("97", "D9971", "赵七", "2099-12-31", "2099-06-30");
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B9971\",\"carId\":\"C9972\",\"carNo\":\"京D99702\",\"carTypeId\":\"T9971\","
                + "\"carTypeName\":\"商务车\",\"currentWatch\":\"100\"}");
        AppSession.post("/mobileOrderV2/doDispatch", "{\"orderId\":\"rd-97\",\"orderCarParamJson\":"
                + "\"[{\\\"carId\\\":\\\"C9971\\\",\\\"carNo\\\":\\\"京D99701\\\",\\\"driverUserId\\\":\\\"1005\\\"}]\"}");
        AppSession.post("/mobileOrderV2/checkOrder", "{\"orderId\":\"rd-97\",\"checkResult\":\"YES\"}");
        Activity tasks = AppSession.open(RentMyTaskRouteTest.myTasks());
        AppSession.forgetLastTap();
        AppSession.tap(RentMyTaskRouteTest.taskRow(tasks, "DD9971", R.id.execute_button).findViewById(R.id.execute_button));
        Activity run = AppSession.open(AppSession.nextScreen(tasks));
        int started = server.requests().size();
        RentMyTaskRouteTest.start(run);
        AppSession.awaitAnswer(() -> asked(server, started, r -> r.path.endsWith("/mobileOrderV2/doOrderCarStart")));

        dispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        View dispatched = dispatchedPage(dispatch);
        Activity form = modifyDispatched(dispatched, "DD9971");
        assertTrue(shows(form.findViewById(R.id.listView), "京D99701"));
        settle(form);
        int asked = server.requests().size();
        AppSession.pick(form, R.id.servicePointTextView, "服务点97");
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/changeBranch4AppDispatch")));
        AppSession.pick(form, R.id.carNoTextView, "京D99702");
        AppSession.awaitAnswer(() -> "商务车日租".equals(((TextView) form.findViewById(R.id.feeStandardsTextViewTextView)).getText().toString()));
        AppSession.pick(form, R.id.driverTextView, "赵七");
        int added = server.requests().size();
        press(form, R.id.addMore, R.id.submit);
        AppSession.awaitAnswer(() -> asked(server, added, r -> r.path.endsWith("/mobileOrderV2/doAddDispatch")
                && r.param("orderCarParamJson").contains("C9972") && !r.param("orderCarParamJson").contains("C9971")));
        AppSession.await(() -> shows(dispatched, "京D99702") && shows(dispatched, "京D99701"));
    }

    /**
     * 加派, gov: once gov_driver has started a dispatched order's task, its detail's 修改派车 lists the started car and adds
     * another in its place (doUpdateSendCar: the new car alone, the started one's withdrawal), which the order's detail then lists.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCarAddedToAStartedGovOrderIsListed() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-7\",\"orderSn\":\"GW97001\",\"orderStatus\":\"NEWORDER\",\"organId\":\"10\","
                + "\"startTime\":\"2099-12-20 09:00\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"upOrderAddressDTO\":{\"address\":\"市政府\"}}");
        AppSession.post("/mvc/app/order/doSendCar", "{\"orderId\":\"go-7\",\"\":\"[{\\\"\\\":\\\"京A·G9701\\\"}]\","
                + "\"driverUserIdJson\":\"[{\\\"driverUserId\\\":\\\"1001\\\",\\\"driverUserRealName\\\":\\\"公务司机\\\"}]\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC972\",\"carNo\":\"京A·G9702\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"1071\",\"realName\":\"陈师傅\",\"organId\":\"10\",\"branchId\":\"\"}");
        Activity tasks = RentMyTaskRouteTest.govTasks(AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate));
        AppSession.forgetLastTap();
        AppSession.tap(RentMyTaskRouteTest.taskRow(tasks, "京A·G9701", R.id.execute_button).findViewById(R.id.execute_button));
        Activity run = AppSession.open(AppSession.nextScreen(tasks));
        int started = server.requests().size();
        RentMyTaskRouteTest.start(run, "9701");
        AppSession.awaitAnswer(() -> asked(server, started, r -> r.path.endsWith("/mvc/app/order/doOrderCarStart")));

        govDispatch = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        AppSession.viewWithText(govDispatch.findViewById(R.id.pagerindicator), govDispatch.getString(R.string.scheduled_car)).performClick();
        AppSession.await(() -> AppSession.viewWithText(govDispatch.getWindow().getDecorView(), "GW97001") != null);
        AppSession.forgetLastTap();
        dispatchedRow("GW97001").findViewById(R.id.toDetail).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(govDispatch));
        AppSession.await(() -> shows(detail.findViewById(R.id.listview_send_car), "京A·G9701"));
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapOpens(detail, detail.findViewById(R.id.modify),
                com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.StartDiaoduActivity.class));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/mvc/app/order/addSendCar")));
        AppSession.await(() -> shows(form.findViewById(R.id.listView), "京A·G9701"));
        // The started car, whose row has no car id (README: the dispatch sends it under the blank key), is taken off, so
        // that the car picker lists the organ's cars.
        press(form, R.id.delete);
        AppSession.pick(form, R.id.carNoTextView, "京A·G9702");
        AppSession.pick(form, R.id.driverTextView, "陈师傅");
        String startedCar = server.records("govdrivertask").stream().filter(t -> new com.google.gson.JsonPrimitive("go-7").equals(t.get("orderId")))
                .findFirst().get().get("orderCarId").getAsString();
        int added = server.requests().size();
        press(form, R.id.paicar, R.id.submit);
        AppSession.awaitAnswer(() -> asked(server, added, r -> r.path.endsWith("/mvc/app/order/doUpdateSendCar")
                && r.param("").contains("京A·G9702") && !r.param("").contains("京A·G9701") && startedCar.equals(r.param("cancelOrderCarIdStr"))));
        AppSession.forgetLastTap();
        dispatchedRow("GW97001").findViewById(R.id.toDetail).performClick();
        Activity changed = AppSession.open(AppSession.nextScreen(govDispatch));
        AppSession.await(() -> shows(changed.findViewById(R.id.listview_send_car), "京A·G9702") && shows(changed.findViewById(R.id.listview_send_car), "京A·G9701"));
    }

    /** Taps the 已派车 tab of rent_dispatcher's 订单调度 (orders) and returns its page. */
    private static View dispatchedPage(Activity orders) {
        androidx.viewpager.widget.ViewPager pages = orders.findViewById(R.id.viewpager);
        AppSession.tapPagerTab(((View) pages.getParent()).findViewById(R.id.text_tv_guid2), pages);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(1).getView();
    }

    /** Opens 修改 of orderSn's row on 订单调度's (dispatch's) 已派车 page dispatched, once it has asked for the order's sent cars. */
    private static Activity modifyDispatched(View dispatched, String orderSn) throws Exception {
        AppSession.await(() -> AppSession.viewWithText(dispatched, orderSn) != null);
        View row = AppSession.viewWithText(dispatched, orderSn);
        while (row.findViewById(R.id.update) == null) {
            row = (View) row.getParent();
        }
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapOpens(dispatch, row.findViewById(R.id.update), RentStartDiaoduActivity.class));
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/findOrderCarListByOrderId4AddDispatch")));
        return form;
    }

    /** Taps each control of the dispatch form by finger, once the form's scroll to its list of cars has settled. */
    private static void press(Activity form, int... controls) throws Exception {
        for (int control : controls) {
            settle(form);
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(control)));
        }
    }

    /** Lets the dispatch form's scroll to its list of cars end, as it does while a user looks (Robolectric draws no frames). */
    private static void settle(Activity form) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.scrollView).computeScroll();
    }

    /** A car whose inspection ended long ago: its check warns of it in a dialog when the car is chosen. */
    @Test
    public void choosingACarWhoseInspectionEndedShowsTheWarning() throws Exception {
        dispatchFormWithCar("92", "2099-12-31", "2020-03-31");
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != null && warning.isShowing());
        assertTrue(AppSession.holdsText(warning.getWindow().getDecorView(), "该车辆年检已到期，请及时年检"));
    }

    /**
     * 调拨单位: the dispatch form's unit picker lists the kept allocation units; once one is picked, its car picker lists that
     * unit's kept cars alone (findAllocateCarAndDriverList by allocateOrganId), and the car sent with the unit's driver
     * (doDispatch) is kept as the order's task, allocated to the unit.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDispatchToAnAllocationUnitOffersThatUnitsCarsAndIsKept() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-98\",\"orderSn\":\"DD9981\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2027-01-05 09:00\",\"upOrderAddressDTO\":{\"address\":\"市政府\"}}");
        for (String unit : new String[]{"981", "982"}) {
            AppSession.post("/mobileOrderV2/addAllocationOrgan", "{\"allocateOrganId\":\"U" + unit + "\",\"allocateOrganName\":\"调拨单位" + unit
                    + "\",\"allocateOrderId\":\"AO" + unit + "\"}");
            AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"UC" + unit + "\",\"carNo\":\"京U" + unit + "01\",\"organId\":\"U" + unit + "\"}");
        }
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"UC9812\",\"carNo\":\"京U98102\",\"organId\":\"U981\"}");
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"UD981\",\"realName\":\"单位司机\",\"phone\":\"13900009981\",\"organId\":\"U981\"}");
        AppSession.post("/mobileOrderV2/addBilling", "{\"carTypeId\":\"T9981\",\"billingId\":\"BL9981\",\"billingName\":\"调拨日租\",\"billPriceType\":\"RULE_PRICE\"}");
        StandInServer server = ShellServer.get();
        Activity form = waitingForm("DD9981");
        press(form, R.id.iv_unit);
        int asked = server.requests().size();
        AppSession.pick(form, R.id.ll_unit, "调拨单位981");
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/findAllocateCarAndDriverList")));
        View cars = AppSession.pick(form, R.id.carNoTextView, "京U98101").getWindow().getDecorView();
        assertTrue(shows(cars, "京U98102") && !shows(cars, "京U98201"));
        AppSession.awaitAnswer(() -> "调拨日租".equals(((TextView) form.findViewById(R.id.feeStandardsTextViewTextView)).getText().toString()));
        AppSession.pick(form, R.id.driverTextView, "单位司机");
        press(form, R.id.paicar, R.id.submit);
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/mobileOrderV2/doDispatch")));
        assertTrue(server.records("drivertask").stream().anyMatch(task -> new com.google.gson.JsonPrimitive("rd-98").equals(task.get("orderId"))
                && new com.google.gson.JsonPrimitive("京U98101").equals(task.get("carNo")) && new com.google.gson.JsonPrimitive("U981").equals(task.get("allocateOrganId"))));
    }

    /** 调拨单位: a tap on the unit picker's search bar, the list's first row, picks nothing and leaves the picker open. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTapOnTheUnitPickersSearchBarPicksNothing() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-97\",\"orderSn\":\"DD9971\",\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\","
                + "\"fromOrganId\":\"20\",\"startTime\":\"2027-01-05 09:00\",\"upOrderAddressDTO\":{\"address\":\"市政府\"}}");
        AppSession.post("/mobileOrderV2/addAllocationOrgan", "{\"allocateOrganId\":\"U971\",\"allocateOrganName\":\"调拨单位971\",\"allocateOrderId\":\"AO971\"}");
        Activity form = waitingForm("DD9971");
        press(form, R.id.iv_unit);
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ll_unit)));
        Activity picker = AppSession.open(AppSession.nextScreen(form));
        AppSession.await(() -> AppSession.viewWithText(picker.getWindow().getDecorView(), "调拨单位971") != null);
        android.widget.ListView units = picker.findViewById(R.id.list);
        View searchBar = units.getChildAt(0);
        assertTrue(searchBar.isShown() && searchBar.getHeight() > 0);
        units.performItemClick(searchBar, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!picker.isFinishing());
    }

    /**
     * Keeps a waiting order (orderId rd-N, DD9N01), a service point with a car (C9N01, 京D9N001, insurance and inspection
     * ending on the dates given), its fee standard and a driver; opens the order's dispatch form from the menu, picks
     * the point and the car, and returns the form once the car's check has reached the server.
     */
    /** The order-dispatch screen that dispatchFormWithCar opened the form from. */
    private static Activity dispatch;

    private static Activity dispatchFormWithCar(String n, String insuranceEnd, String inspectionEnd) throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"rd-" + n + "\",\"orderSn\":\"DD9" + n + "1\",\"orderStatus\":\"NEWORDER\","
                + "\"customerType\":\"GOV_COM\",\"startTime\":\"2027-01-05 09:00\",\"fromOrganId\":\"20\",\"endTime\":\"2027-01-05 18:00\",\"num\":\"2\","
                + "\"times\":\"1天\",\"scope\":\"INCITY\",\"type\":\"OFFICIAL\",\"reason\":\"开会\",\"applyUserRealName\":\"王五\",\"flightTrainNumber\":\"\","
                + "\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"},\"viaOrderAddressDTOList\":[],"
                + "\"orderUserList\":[],\"orderCarinfoList\":[],\"selectCarType\":\"CARTYPE\"}");
        return dispatchFormWithCar(n, "DD9" + n + "1", "D9" + n + "1", "赵六", insuranceEnd, inspectionEnd);
    }

    /** As dispatchFormWithCar(n, ..), for the waiting order orderSn that the server holds, with the point's driver driverId, driverName. */
    private static Activity dispatchFormWithCar(String n, String orderSn, String driverId, String driverName, String insuranceEnd,
            String inspectionEnd) throws Exception {
        servicePoint(n, driverId, driverName, insuranceEnd, inspectionEnd);
        return dispatchForm(n, orderSn);
    }

    /** Keeps the service point 服务点N (B9N1) with its car (C9N1, 京D9N01), the car type's fee standard and its driver. */
    private static void servicePoint(String n, String driverId, String driverName, String insuranceEnd, String inspectionEnd) throws Exception {
        AppSession.post("/mobileOrderV2/addBranch", "{\"branchId\":\"B9" + n + "1\",\"branchName\":\"服务点" + n + "\"}");
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B9" + n + "1\",\"carId\":\"C9" + n + "1\",\"carNo\":\"京D9" + n + "01\","
                + "\"carTypeId\":\"T9" + n + "1\",\"carTypeName\":\"商务车\",\"currentWatch\":\"12000\",\"insuranceEndDate\":\"" + insuranceEnd
                + "\",\"motEndDate\":\"" + inspectionEnd + "\"}");
        AppSession.post("/mobileOrderV2/addBilling", "{\"carTypeId\":\"T9" + n + "1\",\"billingId\":\"BL9" + n + "1\",\"billingName\":\"商务车日租\","
                + "\"billPriceType\":\"RULE_PRICE\"}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B9" + n + "1\",\"driverId\":\"" + driverId + "\",\"driverName\":\"" + driverName + "\","
                + "\"driverPhone\":\"13900009" + n + "1\"}");
    }

    /** As rent_dispatcher opens the dispatch form of the waiting order orderSn and picks the point 服务点N and its car. */
    private static Activity dispatchForm(String n, String orderSn) throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = waitingForm(orderSn);
        AppSession.pick(form, R.id.servicePointTextView, "服务点" + n);
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/changeBranch4AppDispatch") && ("B9" + n + "1").equals(r.param("branchId"))));
        Activity cars = AppSession.pick(form, R.id.carNoTextView, "京D9" + n + "01");
        assertTrue(shows(cars.getWindow().getDecorView(), form.getString(R.string.scheduling_calendar)));
        TextView fee = form.findViewById(R.id.feeStandardsTextViewTextView);
        AppSession.awaitAnswer(() -> "商务车日租".equals(fee.getText().toString()));
        assertTrue(asked(server, asked, r -> r.path.endsWith("/obtManageMotOrInsuranceStatus") && ("C9" + n + "1").equals(r.param("carId"))));
        return form;
    }

    /**
     * A waiting order's 修改订单 opens the brand-model picker from its car type row; the picker, recreated as a turn of the
     * phone does, still hands the model picked to the order's form.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedBrandPickerHandsThePickedModelToTheOrdersForm() throws Exception {
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"T1731\",\"carTypeName\":\"中巴车\",\"organId\":\"20\",\"carBaseList\":["
                + "{\"carId\":\"C1731\",\"carNo\":\"京D17301\",\"branchId\":\"B1731\",\"brandName\":\"丰田\",\"modelName\":\"考斯特\"}]}");
        Activity form = AppSession.open(modifyForm("md-1731", "MD1731"));
        org.robolectric.android.controller.ActivityController<ApplyCarSelectCarBrandActivity> picker = org.robolectric.Robolectric.buildActivity(
                ApplyCarSelectCarBrandActivity.class, AppSession.tapOpens(form, R.id.ll_cartype, ApplyCarSelectCarBrandActivity.class)).setup();
        AppSession.await(() -> AppSession.viewWithText(picker.get().findViewById(R.id.list), "丰田考斯特") != null);
        picker.recreate();
        Activity turned = picker.get();
        View[] model = new View[1];
        AppSession.await(() -> (model[0] = AppSession.viewWithText(turned.findViewById(R.id.list), "丰田考斯特")) != null);
        View row = model[0];
        while (row.findViewById(R.id.iv_plus) == null) {
            row = (View) row.getParent();
        }
        AppSession.tap(row.findViewById(R.id.iv_plus));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(turned.findViewById(R.id.text_sure)));
        AppSession.await(() -> AppSession.viewWithText(form.findViewById(R.id.grid_view_cartype), "丰田考斯特") != null);
    }

    /** A waiting order's 修改订单 form, recreated as a turn of the phone does, still shows the order's number and places. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedModifyFormStillShowsTheOrder() throws Exception {
        ActivityController<RentDiaoModifyOrderActivity> form = Robolectric.buildActivity(RentDiaoModifyOrderActivity.class,
                modifyForm("md-1741", "MD1741")).setup();
        form.recreate();
        assertEquals("MD1741", ((TextView) form.get().findViewById(R.id.sno)).getText().toString());
        assertEquals("市政府", ((TextView) form.get().findViewById(R.id.up_location)).getText().toString());
    }

    /**
     * A ride's dispatch form on 订单调度's personal 待派车, recreated as a turn of the phone does, still sends the car and
     * driver picked and hands back to the list, which no longer lists the ride.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedPersonalDispatchFormStillTakesTheRideOffTheWaitingList() throws Exception {
        String orderSn = PersonalTravelRouteTest.bookedRide("北海9511").get("orderSn").getAsString();
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B9511\",\"carId\":\"C9511\",\"carNo\":\"京D95111\",\"carTypeId\":\"T9\"}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B9511\",\"driverId\":\"D9511\",\"driverName\":\"孙师傅\",\"driverPhone\":\"13900009512\"}");
        Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        AppSession.tapPagerTab(orders.findViewById(R.id.tab_single_person), orders.findViewById(R.id.viewpager_home));
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(orders.getWindow().getDecorView(), orderSn)) != null);
        while (row[0].findViewById(R.id.paicar) == null) {
            row[0] = (View) row[0].getParent();
        }
        ActivityController<NewRentStartDiaoduSingleActivity> form = Robolectric.buildActivity(NewRentStartDiaoduSingleActivity.class,
                AppSession.tapOpens(orders, row[0].findViewById(R.id.paicar), NewRentStartDiaoduSingleActivity.class)).setup();
        StandInServer server = ShellServer.get();
        int turned = server.requests().size();
        form.recreate();
        AppSession.awaitAnswer(() -> asked(server, turned, r -> r.path.endsWith("/findCarAnDriverList")));
        AppSession.pick(form.get(), R.id.carNoTextView, "京D95111");
        AppSession.pick(form.get(), R.id.driverTextView, "孙师傅");
        sendPersonal(form.get());
        AppSession.await(() -> AppSession.viewWithText(orders.getWindow().getDecorView(), orderSn) == null);
    }

    /** 更多筛选 on 订单调度's 待派车, recreated as a turn of the phone does, still hands its 确定 to the list, which asks again. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedFilterStillHandsItsConfirmToTheWaitingList() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity orders = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.awaitAnswer(() -> asked(server, before, r -> r.path.endsWith("/reqDispatchOrderList")));
        View waiting = AppSession.fragment(((androidx.fragment.app.FragmentActivity) orders).getSupportFragmentManager(),
                com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.RentEnterpriseSendingCarFragment.class).getView();
        ActivityController<DiaoduOrderFiltrateActivity> filter = Robolectric.buildActivity(DiaoduOrderFiltrateActivity.class,
                AppSession.tapOpens(orders, waiting.findViewById(R.id.filter_more_text_view), DiaoduOrderFiltrateActivity.class)).setup();
        filter.recreate();
        int confirmed = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(filter.get().findViewById(R.id.text_sure));
        assertTrue(filter.get().isFinishing());
        AppSession.awaitAnswer(() -> asked(server, confirmed, r -> r.path.endsWith("/reqDispatchOrderList")));
    }

    /**
     * As rent_dispatcher, the 修改订单 of a new waiting order orderId (number orderSn, 开会 from 市政府 to 南站) on its detail
     * from 订单调度's 待派车: the form it opens.
     */
    private static Intent modifyForm(String orderId, String orderSn) throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"" + orderId + "\",\"orderSn\":\"" + orderSn + "\",\"orderStatus\":\"NEWORDER\","
                + "\"customerType\":\"GOV_COM\",\"startTime\":\"2099-01-05 09:00\",\"fromOrganId\":\"20\",\"endTime\":\"2099-01-05 18:00\",\"num\":\"2\","
                + "\"times\":\"1天\",\"scope\":\"INCITY\",\"type\":\"OFFICIAL\",\"reason\":\"开会\",\"applyUserRealName\":\"王五\",\"flightTrainNumber\":\"\","
                + "\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"},\"viaOrderAddressDTOList\":[],"
                + "\"orderUserList\":[],\"orderCarinfoList\":[],\"selectCarType\":\"CARTYPE\",\"note\":\"准时到\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity orders = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(orders.findViewById(R.id.viewpager_home), orderSn) != null);
        Activity detail = AppSession.open(AppSession.tapOpens(orders, AppSession.viewWithText(orders.findViewById(R.id.viewpager_home), orderSn),
                com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSendingDetailsActivity.class));
        AppSession.await(() -> AppSession.holdsText(detail.getWindow().getDecorView(), "开会") && detail.findViewById(R.id.modify).isShown());
        return AppSession.tapOpens(detail, R.id.modify, RentDiaoModifyOrderActivity.class);
    }

    /** As rent_dispatcher opens the dispatch form of the waiting order orderSn from 订单调度's 派车, once it has its service points. */
    private static Activity waitingForm(String orderSn) throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        dispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        View[] order = new View[1];
        AppSession.await(() -> (order[0] = AppSession.viewWithText(dispatch.findViewById(R.id.viewpager_home), orderSn)) != null);
        View row = order[0];
        while (row.findViewById(R.id.paicar) == null) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.findViewById(R.id.paicar).performClick();
        Intent opened = AppSession.nextScreen(dispatch);
        assertEquals(RentStartDiaoduActivity.class.getName(), opened.getComponent().getClassName());

        int asked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.awaitAnswer(() -> asked(server, asked, r -> r.path.endsWith("/findBranchListByOrganId")));
        // The company may dispatch through allocation: the service-point/unit choice shows.
        assertTrue(form.findViewById(R.id.ll_chocie).isShown());
        return form;
    }

}
