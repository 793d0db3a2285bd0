package com.obvoto.careasy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.ApplyProviceInnerUpdateActivity;
import com.obvoto.careasy.applycar.activity.ReApplyCarToRentCpmpanyUpdateActivity;
import com.obvoto.careasy.applycar.activity.ReApplyCarToServiceCenterUpdateActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.check.UseCarVerifyRouteTest;
import com.obvoto.careasy.check.activity.NewCarStatusActivity;
import com.obvoto.careasy.order.base.activity.MainOrderFragmentActivity;
import com.obvoto.careasy.order.gw.activity.AddTravelNoteActivity;
import com.obvoto.careasy.order.gw.activity.EvaluateActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelEvaluateActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelFinishActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailFinishActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailStartActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;
import com.obvoto.careasy.order.servicecenter.activity.RentNewOrderCarDetailFinishActivity;
import com.obvoto.careasy.order.servicecenter.activity.NewVersionRentMyOrderApplyActivity;
import com.obvoto.careasy.order.servicecenter.activity.RentNewOrderCarDetailStartActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Request;
import server.StandInServer;

/**
 * The main screen's Orders tab shows the order overview (route /ordermodule/MainOrderFragment); its
 * ongoing official-orders row opens the official order list, which asks the server for the user's
 * ongoing applications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrdersTabTest {

    private static boolean askedForOngoingOrders(StandInServer server) {
        for (Request request : server.requests()) {
            if (request.path.endsWith("/apply/obtMyApplyListV2") && "DOING".equals(request.param("orderStatusApp"))
                    && "0".equals(request.param("offset"))) {
                return true;
            }
        }
        return false;
    }

    /** An application the user has made, kept by the stand-in as the app's own submit would be. */
    private static void seedApplication() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9001\",\"applyUserId\":\"1002\",\"applySn\":\"SQ9001\",\"applyType\":\"OWNCOMPANYCAR\","
                + "\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\",\"reason\":\"市政府会议接送\"}");
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9002\",\"applyUserId\":\"1002\",\"applySn\":\"SQ9002\",\"applyType\":\"OWNCOMPANYCAR\","
                + "\"orderStatusApp\":\"FINISHED\",\"flowStatus\":\"PASS\"}");
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theOrdersTabOpensTheOngoingOfficialOrderList() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.rl_order_main);
        TextView row = AppSession.viewWithText(main.getWindow().getDecorView(), main.getString(R.string.order_row_gw_doing));
        assertNotNull("the overview shows the ongoing official orders row", row);

        AppSession.forgetLastTap();
        ((View) row.getParent()).performClick();
        Intent opened = AppSession.nextScreen(main);
        assertEquals(MainOrderFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a unit user gets the official list", 0, opened.getIntExtra("is_gov", -1));

        StandInServer server = ShellServer.get();
        seedApplication();
        Activity orders = AppSession.open(opened);
        AppSession.await(() -> askedForOngoingOrders(server));
        assertEquals(main.getString(R.string.gongwuorder), ((TextView) orders.findViewById(R.id.actionbar_title)).getText().toString());
        // The order-type filter names itself before a type is picked.
        assertTrue(orders.findViewById(R.id.order_type_tv).isShown());
        assertEquals(main.getString(R.string.order_properties), ((TextView) orders.findViewById(R.id.order_type_tv)).getText().toString());
        ListView list = orders.findViewById(R.id.elv_check);
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertTrue("the ongoing application is listed", list.isShown());
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(((MyOrderBean) list.getAdapter().getItem(i)).getApplySn());
        }
        assertTrue("ongoing, not finished: " + rows, rows.contains("SQ9001") && !rows.contains("SQ9002"));

        // Its details open the application, which shows what was applied for.
        int position = list.getHeaderViewsCount() + rows.indexOf("SQ9001");
        View item = list.getAdapter().getView(position, null, list);
        item.findViewById(R.id.detailes).performClick();
        Intent detail = AppSession.nextScreen(orders);
        assertEquals(NewVersionMyOrderApplyActivity.class.getName(), detail.getComponent().getClassName());
        Activity apply = AppSession.open(detail);
        TextView reason = apply.findViewById(R.id.tv_reason);
        AppSession.await(() -> "市政府会议接送".equals(reason.getText().toString()));

        // Its bar offers 修改调拨, with no control of the bar left without words.
        TextView modify = apply.findViewById(R.id.btn_middle);
        assertTrue(modify.isShown() && modify.getWidth() > 0);
        assertEquals(apply.getString(R.string.updatediaobo), modify.getText().toString());
        // No shown view there takes taps without words (the app's buttons are TextViews).
        assertEquals(new ArrayList<View>(), AppSession.shownViews(apply.findViewById(R.id.ll_bottom),
                v -> v instanceof TextView && v.isClickable() && ((TextView) v).length() == 0));
    }

    /**
     * An application waiting for its check: its details offer 催审核 (the organ's remind switch that getApplyDetail gives),
     * whose tap sends the application's number and state (doRemind) and shows what the server answers.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anApplicationWaitingForItsCheckIsRemindedFromItsDetails() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9031\",\"applyUserId\":\"1002\",\"applySn\":\"SQ9031\","
                + "\"applyType\":\"OWNCOMPANYCAR\",\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\",\"reason\":\"区图书馆送书\"}");
        Activity apply = details(orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ9031"), "SQ9031",
                NewVersionMyOrderApplyActivity.class);
        TextView remind = apply.findViewById(R.id.btn_right);
        AppSession.awaitAnswer(() -> remind.isShown() && remind.getWidth() > 0 && remind.getHeight() > 0);
        assertEquals("催审核", remind.getText().toString());
        StandInServer server = ShellServer.get();
        AppSession.forgetLastTap();
        AppSession.tap(remind);
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/apply/doRemind")
                && "SQ9031".equals(r.param("applySn")) && "CHECKING".equals(r.param("applyStatusEnum"))));
        assertTrue(AppSession.holdsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已提醒审核人尽快审核"));
    }

    /**
     * A service-centre application made through 综合保障 (orderEntry COMPREHENSIVE_SUPPORT), waiting for its check: its
     * details' application row opens what was applied for, its reason too.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aComprehensiveSupportApplicationsDetailsShowItsReason() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9032\",\"applyUserId\":\"1002\",\"applySn\":\"SQ9032\","
                + "\"applyType\":\"SERVICECENTERCAR\",\"orderEntry\":\"COMPREHENSIVE_SUPPORT\",\"orderStatusApp\":\"CHECKING\","
                + "\"flowStatus\":\"CHECKING\",\"reason\":\"区运动会保障\"}");
        Activity apply = details(orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ9032"), "SQ9032",
                NewVersionMyOrderApplyActivity.class);
        TextView reason = apply.findViewById(R.id.tv_reason);
        AppSession.await(() -> "区运动会保障".equals(reason.getText().toString()));
        Activity info = AppSession.open(AppSession.tapOpens(apply, R.id.rl_apply_detail,
                com.obvoto.careasy.order.gw.activity.NewVersionApplyInfoDetailActivity.class));
        assertEquals("区运动会保障", ((TextView) info.findViewById(R.id.tv_reason)).getText().toString());
    }

    /**
     * An application's 操作记录 (its details' menu) lists its log, a row that came without a creation time too: the row
     * names who acted.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anApplicationsLogListsARowWithoutATime() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9051\",\"applyUserId\":\"1002\",\"applySn\":\"SQ9051\","
                + "\"applyType\":\"OWNCOMPANYCAR\",\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\",\"reason\":\"区文化馆布展\","
                + "\"logList\":[{\"logType\":\"apply\",\"type\":\"CREATE\",\"realname\":\"吴五一\"}]}");
        Activity apply = details(orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ9051"), "SQ9051",
                NewVersionMyOrderApplyActivity.class);
        TextView reason = apply.findViewById(R.id.tv_reason);
        AppSession.await(() -> "区文化馆布展".equals(reason.getText().toString()));
        AppSession.tap(apply.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_image));
        AppSession.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_action_list));
        Activity log = AppSession.open(AppSession.nextScreen(apply));
        String name = log.getString(R.string.leftbracket) + "吴五一" + log.getString(R.string.rightbracket);
        AppSession.await(() -> AppSession.viewWithText(log.getWindow().getDecorView(), name) != null);
    }

    /**
     * An application waiting for its check, cancelled from its details on the ongoing list (doCancelApply, confirmed in
     * the dialog): the details close, and the history lists it as cancelled. It has left the auditor's waiting list, and
     * an approval from its check screen (as a check reminder opens it) is refused: the history still lists it cancelled.
     */
    @Test
    public void aCancelledApplicationMovesToTheHistory() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9011\",\"applyUserId\":\"1002\",\"applySn\":\"SQ9011\",\"applyType\":\"OWNCOMPANYCAR\","
                + "\"hasCheck\":\"NO\",\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\",\"reason\":\"区档案馆调档\"}");
        Activity apply = details(orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ9011"), "SQ9011",
                NewVersionMyOrderApplyActivity.class);
        TextView reason = apply.findViewById(R.id.tv_reason);
        AppSession.await(() -> "区档案馆调档".equals(reason.getText().toString()));
        AppSession.forgetLastTap();
        apply.findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(apply::isFinishing);

        Activity verify = UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03");
        assertFalse(UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()).contains("SQ9011"));
        NewCarStatusActivity.start(verify, "SQ9011", "AP9011");
        Activity check = AppSession.open(AppSession.nextScreen(verify));
        AppSession.forgetLastTap();
        check.findViewById(R.id.pifu).performClick();
        Activity opinion = AppSession.open(AppSession.nextScreen(check));
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        ((android.widget.EditText) opinion.findViewById(R.id.edit_comment)).setText("同意用车");
        opinion.findViewById(R.id.submit).performClick();
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/apply/doCheck")));
        assertFalse(opinion.isFinishing());

        Activity historyList = orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_history, "SQ9011");
        assertTrue(historyList.findViewById(R.id.order_type_tv).isShown());
        assertEquals(apply.getString(R.string.order_properties), ((TextView) historyList.findViewById(R.id.order_type_tv)).getText().toString());
        ListView history = historyList.findViewById(R.id.elv_check);
        View row = history.getAdapter().getView(rowOf(history, "SQ9011"), null, history);
        assertEquals(apply.getString(R.string.carstatusfordiaodu5), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * A load-more of the ongoing official orders tried offline ends its footer and keeps the page it missed: once
     * online, the next drag at the end of the list asks for offset 10 and lists the eleventh application.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLoadMoreOfTheOngoingOrdersTriedOfflineAsksForTheSecondPageOnceOnline() throws Exception {
        for (int i = 10; i <= 20; i++) {
            AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP93" + i + "\",\"applyUserId\":\"1002\",\"applySn\":\"SQ93" + i
                    + "\",\"applyType\":\"OWNCOMPANYCAR\",\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\"}");
        }
        Activity orders = orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ9320");
        ListView list = orders.findViewById(R.id.elv_check);
        int firstPage = list.getAdapter().getCount();
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) orders.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();

        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        dragUpAtTheEnd(list);
        assertTrue(orders.findViewById(R.id.linearLayout3).isShown());
        assertEquals(0, list.getFooterViewsCount());

        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        StandInServer server = ShellServer.get();
        int offline = server.requests().size();
        dragUpAtTheEnd(list);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(offline)
                .anyMatch(r -> r.path.endsWith("/apply/obtMyApplyListV2") && "10".equals(r.param("offset"))));
        AppSession.await(() -> rowOf(list, "SQ9310") >= 0 && list.getAdapter().getCount() > firstPage);
    }

    /** A finger's slow upward drag on list, scrolled to its end, as the list's RefreshLayout takes it for a load-more. */
    private static void dragUpAtTheEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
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
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A rental company's user (rent_auditor, whose organ switch posts the sticky order switch before the Orders tab
     * has its view): the tab shows the overview, whose ongoing row lists the user's ongoing rent applications
     * (obtMyApplyList's applyList), and a waiting one's details open the application with what was applied for, whose
     * 修改调拨 (btn_right, as the screen's view binding binds it) opens the form to change it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRentOrdersTabListsTheOngoingRentApplications() throws Exception {
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP9101\",\"applyUserId\":\"1007\",\"applySn\":\"SQ9101\",\"orderStatusApp\":\"CHECKING\","
                + "\"flowStatus\":\"CHECKING\",\"reason\":\"客户考察接送\"}");
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP9102\",\"applyUserId\":\"1007\",\"applySn\":\"SQ9102\",\"orderStatusApp\":\"FINISHED\"}");
        Activity orders = orderList("rent_auditor", "Audit#03", R.id.ll_gw_doing, "SQ9101");
        assertTrue("ongoing, not finished", rowOf(orders.findViewById(R.id.elv_check), "SQ9102") < 0);
        Activity apply = details(orders, "SQ9101", NewVersionRentMyOrderApplyActivity.class);
        TextView reason = apply.findViewById(R.id.tv_reason);
        AppSession.await(() -> "客户考察接送".equals(reason.getText().toString()));
        TextView modify = apply.findViewById(R.id.btn_right);
        assertEquals(apply.getString(R.string.updatediaobo), modify.getText().toString());
        modify.requestRectangleOnScreen(new android.graphics.Rect(0, 0, modify.getWidth(), modify.getHeight()), true);
        AppSession.forgetLastTap();
        AppSession.tap(modify);
        Intent edit = AppSession.nextScreen(apply);
        assertEquals(ApplyProviceInnerUpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("AP9101", edit.getStringExtra("applyId"));

        // A cancelled one's details, from the history, offer no action: the bar's buttons are hidden with it.
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP9103\",\"applyUserId\":\"1007\",\"applySn\":\"SQ9103\",\"orderStatusApp\":\"CANCEL\","
                + "\"flowStatus\":\"PASS\",\"reason\":\"客户考察取消\"}");
        Activity cancelled = details(orderList("rent_auditor", "Audit#03", R.id.ll_gw_history, "SQ9103"), "SQ9103",
                NewVersionRentMyOrderApplyActivity.class);
        TextView cancelledReason = cancelled.findViewById(R.id.tv_reason);
        AppSession.await(() -> "客户考察取消".equals(cancelledReason.getText().toString()));
        for (int button : new int[] {R.id.btn_left, R.id.btn_middle, R.id.btn_right}) {
            assertFalse(cancelled.getResources().getResourceEntryName(button), cancelled.findViewById(button).isShown());
        }
    }

    /**
     * A rent trip with its car sent, from the rent list's ongoing row: its order (reqOrderDetail) shows, and its detail
     * row opens the order's details, which show the kept order's car, its scope under the company's name and its remark.
     */
    @Test
    public void aSentRentTripsDetailsShowItsOrder() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"RO9111\",\"orderSn\":\"RD9111\",\"scope\":\"OUTPROVICE\","
                + "\"reason\":\"外省考察\",\"remark\":\"带好证件\",\"startTime\":\"2027-01-06 09:00\",\"endTime\":\"2027-01-06 18:00\","
                + "\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"机场\"},\"viaOrderAddressDTOList\":[],"
                + "\"orderCarList\":[{\"orderCarId\":\"ROC9111\",\"carNo\":\"京F91110\",\"driverUserRealName\":\"吴师傅\"}]}");
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP9111\",\"applyUserId\":\"1007\",\"applySn\":\"SQ9111\",\"orderId\":\"RO9111\","
                + "\"orderStatusApp\":\"DISPATCHING\",\"orderCarVOList\":[{\"carNo\":\"京F91110\"}]}");
        Activity trip = details(orderList("rent_auditor", "Audit#03", R.id.ll_gw_doing, "SQ9111"), "SQ9111",
                RentNewOrderCarDetailStartActivity.class);
        AppSession.await(() -> trip.findViewById(R.id.rl_detail).isShown());
        AppSession.forgetLastTap();
        trip.findViewById(R.id.rl_detail).performClick();
        Activity order = AppSession.open(AppSession.nextScreen(trip));
        TextView scope = order.findViewById(R.id.scope);
        AppSession.await(() -> "省外".equals(scope.getText().toString()));
        assertEquals("带好证件", ((TextView) order.findViewById(R.id.beizhu)).getText().toString());
        assertEquals("京F91110", ((TextView) order.findViewById(R.id.tv_applycar)).getText().toString());
    }

    /**
     * A rental company's user who has opened the Orders and My tabs (the My tab's organ switcher posts the rent
     * switch, sticky, to the Orders tab) and then a notification's main screen: that screen's Orders tab takes the
     * switch as its view is made and shows the business order rows, not the personal ones.
     */
    @Test
    public void aNotificationsMainScreenOpensItsOrdersTabAfterTheOrganSwitch() throws Exception {
        Activity main = AppSession.tab(AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.rl_order_main), R.id.rl_my_main);
        Activity second = AppSession.tab(AppSession.open(new Intent(main, MainTabActivity.class).putExtra("jpush", "jpush")), R.id.rl_order_main);
        assertTrue(second.findViewById(R.id.ll_gw_doing).isShown());
        assertTrue(!second.findViewById(R.id.ll_person).isShown());
    }

    /** After that switch the Orders tab's ongoing business row opens its order list, not the overview over it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theOngoingRowOpensItsListAfterTheOrganSwitch() throws Exception {
        Activity main = AppSession.tab(AppSession.tab(AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.rl_order_main),
                R.id.rl_my_main), R.id.rl_order_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_doing));
        Activity orders = AppSession.open(AppSession.nextScreen(main));
        AppSession.await(() -> orders.findViewById(R.id.tab_layout).isShown());
        assertTrue(!orders.findViewById(R.id.ll_gw_doing).isShown());
    }

    /**
     * A finished order, from the history list: its details open the finished trip, which asks for
     * the order and opens the driver's evaluation; the stars pick the tags of that star level, and
     * the evaluation sent closes the evaluation and marks the trip evaluated. The trip opened again
     * shows the evaluation as it was saved: its stars, tag and text, with nothing to send.
     */
    @Test
    public void aFinishedOrdersDriverIsEvaluatedWithATagOfTheStarLevel() throws Exception {
        keepFinishedOrder("9061", "OWNCOMPANYCAR", "\"orderEntry\":\"LOGISTIC_CAR\"", "周师傅");
        StandInServer server = ShellServer.get();
        Activity trip = finishedTrip("SQ9061");
        Intent opened = AppSession.nextScreen(trip);
        assertEquals(EvaluateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DD9061", ((TextView) trip.findViewById(R.id.tv_sno)).getText().toString());
        int asked = server.requests().size();
        Activity evaluate = AppSession.open(opened);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/evaluate_tag.json")));
        AppSession.forgetLastTap();
        ((android.view.ViewGroup) evaluate.findViewById(R.id.starRatingView)).getChildAt(3).performClick();
        android.widget.GridView tags = evaluate.findViewById(R.id.evaluateInfoGridView);
        assertEquals("the four-star tags", 3, tags.getAdapter().getCount());
        View tag = tags.getAdapter().getView(0, null, tags);
        assertEquals("服务热情", ((TextView) tag.findViewById(R.id.textItem)).getText().toString());
        tag.findViewById(R.id.textItem).performClick();
        ((TextView) evaluate.findViewById(R.id.containsEmojiEditText)).setText("准时到达");
        AppSession.forgetLastTap();
        evaluate.findViewById(R.id.login_button).performClick();
        AppSession.await(evaluate::isFinishing);
        JsonObject kept = server.records("evaluaterecord").get(0);
        assertEquals("OC9061", kept.get("orderCarId").getAsString());
        assertEquals("[\"服务热情\"]", kept.get("recordTags").getAsString());
        assertEquals(trip.getString(R.string.evlthissever1), ((TextView) trip.findViewById(R.id.evaluateStarTextView)).getText().toString());

        Activity again = AppSession.open(trip.getIntent());
        Activity saved = AppSession.open(AppSession.nextScreen(again));
        TextView text = saved.findViewById(R.id.editResult);
        AppSession.await(() -> text.isShown() && "准时到达".equals(text.getText().toString()));
        assertEquals(saved.getString(R.string.corresponding_info_star_4), ((TextView) saved.findViewById(R.id.correspondingStar)).getText().toString());
        android.widget.GridView savedTags = saved.findViewById(R.id.evaluateInfoGridView);
        assertEquals(1, savedTags.getAdapter().getCount());
        assertEquals("服务热情", ((TextView) savedTags.getAdapter().getView(0, null, savedTags).findViewById(R.id.textItem)).getText().toString());
        assertTrue(!saved.findViewById(R.id.login_button).isShown());
        assertEquals(trip.getString(R.string.evlthissever1), ((TextView) again.findViewById(R.id.evaluateStarTextView)).getText().toString());
    }

    /**
     * A finished online-car order whose driver the user has evaluated (the online-car evaluation submit, as the
     * evaluation screen sends it): its trip opens the evaluation as it was saved, from the online-car evaluation read.
     */
    @Test
    public void aFinishedOnlineCarOrderShowsItsSavedEvaluation() throws Exception {
        keepFinishedOrder("9081", "OWNCOMPANYCAR", "\"orderEntry\":\"ONLINECAR\"", "钱师傅");
        AppSession.post("/mvc/app/onlineCarApply/doEvaluateDriver", "{\"orderId\":\"OD9081\",\"orderCarId\":\"OC9081\","
                + "\"toUserId\":\"U9081\",\"evaluateKey\":\"FIVE\",\"evaluateValue\":\"5\",\"evaluateContent\":\"车内整洁\","
                + "\"recordTags\":\"[\\\"车况良好\\\"]\"}");
        Activity trip = finishedTrip("SQ9081");
        Activity saved = AppSession.open(AppSession.nextScreen(trip));
        TextView text = saved.findViewById(R.id.editResult);
        AppSession.await(() -> text.isShown() && "车内整洁".equals(text.getText().toString()));
        assertEquals(saved.getString(R.string.corresponding_info_star_5), ((TextView) saved.findViewById(R.id.correspondingStar)).getText().toString());
        android.widget.GridView tags = saved.findViewById(R.id.evaluateInfoGridView);
        assertEquals("车况良好", ((TextView) tags.getAdapter().getView(0, null, tags).findViewById(R.id.textItem)).getText().toString());
    }

    /**
     * A finished order with two cars, the second of which the server gives no state: the trip's 查看全部 lists both
     * cars, the one without a state with an empty state badge.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFinishedOrdersCarsAreListedWhenOneHasNoState() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9361\",\"applySn\":\"SQ9361\",\"orderId\":\"OD9361\",\"applyUserId\":\"1002\","
                + "\"applyType\":\"OWNCOMPANYCAR\",\"orderStatusApp\":\"FINISHED\",\"flowStatus\":\"PASS\"}");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"OD9361\",\"orderSn\":\"DD9361\",\"organId\":\"10\",\"orderEntry\":\"LOGISTIC_CAR\","
                + "\"orderCarList\":[{\"orderCarId\":\"OC9361\",\"carNo\":\"京E93610\",\"orderCarStatus\":\"END\",\"driverUserRealName\":\"孙师傅\"},"
                + "{\"orderCarId\":\"OC9362\",\"carNo\":\"京E93620\",\"driverUserRealName\":\"李师傅\"}]}");
        Activity trip = finishedTrip("SQ9361");
        View all = trip.findViewById(R.id.rl_all_car);
        TextView carNo = trip.findViewById(R.id.driver_carno);
        AppSession.await(() -> carNo.getText().toString().startsWith("京E936") && all.isShown());
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(all));
        Intent opened = AppSession.nextScreen(trip);
        while (!com.obvoto.careasy.order.gw.activity.NewOrderAllCarActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = AppSession.nextScreen(trip);
        }
        Activity cars = AppSession.open(opened);
        ListView list = cars.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("京E93620", ((TextView) row.findViewById(R.id.driver_carno)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_statue)).getText().toString());
    }

    /**
     * A finished order with a rented car, where the organ has its applicants confirm the end of a
     * trip (isNeedApplyUserConfirmOrderCar): the finished trip offers the confirmation, which
     * reaches the server for the order's car and is then no longer offered, nor when the trip is opened again.
     */
    @Test
    public void theApplicantConfirmsTheEndOfAFinishedRentedTrip() throws Exception {
        keepFinishedOrder("9071", "NOTOWNCOMPANYCAR", "\"orderType\":\"NOTOWNCOMPANYCAR\"", "郑师傅");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity trip = finishedTrip("SQ9071");
        TextView submit = trip.findViewById(R.id.submit);
        // The button shows, with these words, before the order's detail has come: the tap waits for the detail.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/order/getOrderDetail") && "OD9071".equals(r.param("orderId"))));
        AppSession.await(() -> submit.isShown() && trip.getString(R.string.submit_travel_end).equals(submit.getText().toString()));
        AppSession.forgetLastTap();
        submit.performClick();
        AppSession.await(() -> !submit.isShown());
        assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/order/doConfirmFromApplyUser")
                && "OC9071".equals(r.param("orderCarId")) && "OD9071".equals(r.param("orderId"))));

        int confirmed = server.requests().size();
        Activity again = AppSession.open(trip.getIntent());
        AppSession.awaitAnswer(() -> server.requests().stream().skip(confirmed).anyMatch(r -> r.path.endsWith("/order/getOrderDetail")));
        AppSession.await(() -> again.findViewById(R.id.divide_eva).isShown());
        assertTrue("the confirmed trip offers no confirmation", !again.findViewById(R.id.submit).isShown());
    }

    /**
     * 区机关事务管理局 (organ 40) has its applicants end a finished trip themselves (isOpenAppApplicantConfirmOrderCarEnd, on the
     * organ): gov_countydriver's finished trip offers 结束行程, whose tap sends the order's car with the place the phone
     * gives (doConfirmFromApplicantAfterOrderCarEnd); the trip opened again offers it no more.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theApplicantOfAnOrganThatAsksItEndsHisFinishedTrip() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9081\",\"applySn\":\"SQ9081\",\"orderId\":\"OD9081\",\"applyUserId\":\"1041\","
                + "\"applyType\":\"NOTOWNCOMPANYCAR\",\"orderStatusApp\":\"FINISHED\",\"flowStatus\":\"PASS\"}");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"OD9081\",\"orderSn\":\"DD9081\",\"organId\":\"40\",\"orderType\":\"NOTOWNCOMPANYCAR\","
                + "\"orderCarList\":[{\"orderCarId\":\"OC9081\",\"carNo\":\"京E90810\",\"driverUserId\":\"U9081\",\"driverUserRealName\":\"钱师傅\"}]}");
        StandInServer server = ShellServer.get();
        Activity trip = finishedTrip("gov_countydriver", "Driver#01", "SQ9081", NewOrderCarDetailFinishActivity.class);
        TextView submit = trip.findViewById(R.id.submit);
        AppSession.awaitAnswer(() -> submit.isShown() && trip.getString(R.string.submit_end).equals(submit.getText().toString()));
        AppSession.tap(AppSession.reach(submit));
        AppSession.awaitAnswer(() -> !submit.isShown());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/order/doConfirmFromApplicantAfterOrderCarEnd")
                && "OC9081".equals(r.param("orderCarId")) && "OD9081".equals(r.param("orderId")) && r.param("latitude") != null));
        int confirmed = server.requests().size();
        Activity again = AppSession.open(trip.getIntent());
        AppSession.awaitAnswer(() -> server.requests().stream().skip(confirmed).anyMatch(r -> r.path.endsWith("/order/getOrderDetail")));
        AppSession.await(() -> again.findViewById(R.id.divide_eva).isShown());
        assertFalse("the ended trip offers no end", again.findViewById(R.id.submit).isShown());
    }

    /**
     * Keeps a finished application SQ<n> and its order DD<n> (with the order's own fields) whose one car (OC<n>, 京E<n>0)
     * the driver drove, as the app's submits and the dispatch would.
     */
    private static void keepFinishedOrder(String n, String applyType, String orderFields, String driver) throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP" + n + "\",\"applySn\":\"SQ" + n + "\",\"orderId\":\"OD" + n
                + "\",\"applyUserId\":\"1002\",\"applyType\":\"" + applyType + "\",\"orderStatusApp\":\"FINISHED\",\"flowStatus\":\"PASS\"}");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"OD" + n + "\",\"orderSn\":\"DD" + n + "\",\"organId\":\"10\"," + orderFields
                + ",\"orderCarList\":[{\"orderCarId\":\"OC" + n + "\",\"carNo\":\"京E" + n + "0\",\"driverUserId\":\"U" + n
                + "\",\"driverUserRealName\":\"" + driver + "\"}]}");
    }

    /**
     * A finished rent trip, from the rent history list's row, where the company has applicants confirm a trip's end
     * (enableTaskEndThenApplyUserConfirmFunction): the confirmation reaches the server for the order's car, and the
     * trip opened again no longer offers it.
     */
    @Test
    public void theApplicantConfirmsTheEndOfAFinishedRentTrip() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"RO9131\",\"orderSn\":\"RD9131\",\"organId\":\"20\","
                + "\"orderType\":\"NOTOWNCOMPANYCAR\",\"orderCarList\":[{\"orderCarId\":\"ROC9131\",\"carNo\":\"京F91310\"}]}");
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP9131\",\"applyUserId\":\"1007\",\"applySn\":\"SQ9131\",\"orderId\":\"RO9131\","
                + "\"orderStatusApp\":\"FINISHED\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity trip = finishedTrip("rent_auditor", "Audit#03", "SQ9131", RentNewOrderCarDetailFinishActivity.class);
        Intent opened = trip.getIntent();
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqOrderDetail")));
        View submit = trip.findViewById(R.id.submit);
        assertTrue("the finished trip offers the confirmation", submit.isShown());
        AppSession.forgetLastTap();
        submit.performClick();
        AppSession.await(() -> !submit.isShown());
        assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/doConfirmEndTask")
                && "ROC9131".equals(r.param("orderCarId"))));

        int confirmed = server.requests().size();
        Activity again = AppSession.open(opened);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(confirmed).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqOrderDetail")));
        assertTrue("the confirmed trip offers no confirmation", !again.findViewById(R.id.submit).isShown());
    }

    /**
     * An own-car application whose order was refused (REJECT), from the history list: its order's detail offers the
     * change, which asks whether the refused application may be changed (answered from its state) and opens the own-car
     * form to apply again, with the application's values; applied again (doUpdateRejectApply), it is back under review
     * on the ongoing list.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aRefusedApplicationIsChangedToApplyAgain() throws Exception {
        Intent edit = changedFromHistory("9191", "OWNCOMPANYCAR", "REJECT", R.id.btn_left);
        assertEquals(ApplyProviceInnerUpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isFromReject", false));
        Activity form = showsTheApplication(edit);
        AppSession.forgetLastTap();
        form.findViewById(R.id.submit).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // On a small phone (h640dp) the summary's rows scroll and leave 提交 its height.
        TextView submit = ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("提交 is shown whole, " + submit.getHeight() + " px high", submit.isShown() && submit.getGlobalVisibleRect(seen)
                && seen.height() == submit.getHeight() && submit.getHeight() >= submit.getLineHeight());
        submit.performClick();
        AppSession.await(form::isFinishing);
        ListView doing = orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ9191").findViewById(R.id.elv_check);
        View row = doing.getAdapter().getView(rowOf(doing, "SQ9191"), null, doing);
        assertEquals(form.getString(R.string.waitingcheck), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * A rent-company application whose order its applicant cancelled (CONSUMER_CANCEL), from the history list: its
     * order's detail offers the change of dispatch, which asks whether the application may be changed (answered from
     * its state) and opens the rent-company form to apply again, with the application's values.
     */
    @Test
    public void aCancelledRentApplicationIsChangedToApplyAgain() throws Exception {
        Intent edit = changedFromHistory("9192", "RENTCAR", "CONSUMER_CANCEL", R.id.btn_right);
        assertEquals(ReApplyCarToRentCpmpanyUpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("fromCancle", false));
        showsTheApplication(edit);
    }

    /**
     * The same for a rent-company application of an applicant with no phone (applyUserPhone): the form stays open, shows
     * the data error and lists the scopes to choose from.
     */
    @Test
    public void aCancelledRentApplicationWithoutThePhoneIsChangedToApplyAgain() throws Exception {
        Intent edit = changedFromHistory("9194", "RENTCAR", "CONSUMER_CANCEL", R.id.btn_right, "\"applyUserPhone\":\"13800000002\",");
        Activity form = AppSession.open(edit);
        AppSession.await(() -> form.getString(R.string.data_exception).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        AppSession.awaitAnswer(() -> true);
        android.widget.AdapterView<?> scopes = form.findViewById(R.id.lv_scope);
        assertTrue(!form.isFinishing() && scopes.getAdapter() != null && scopes.getAdapter().getCount() > 0);
    }

    /**
     * The same for a service-centre application: the service-centre form to apply again reads its settings and the
     * application from updateServiceApply (ownReasonDTOList, ApplyInitLoader:113).
     */
    @Test
    public void aCancelledServiceCentreApplicationIsChangedToApplyAgain() throws Exception {
        Intent edit = changedFromHistory("9193", "SERVICECENTERCAR", "CONSUMER_CANCEL", R.id.btn_right);
        assertEquals(ReApplyCarToServiceCenterUpdateActivity.class.getName(), edit.getComponent().getClassName());
        showsTheApplication(edit);
    }

    /**
     * Seeds application AP{n} of applyType whose order OD{n} is in orderStatusApp, opens its order's detail from the
     * gov dispatcher's history list and taps its change button (as the detail's view binding binds it); the screen it
     * opens for AP{n}.
     */
    private static Intent changedFromHistory(String n, String applyType, String orderStatusApp, int button, String... left) throws Exception {
        String apply = "{\"applyId\":\"AP" + n + "\",\"applySn\":\"SQ" + n + "\",\"orderId\":\"OD" + n + "\","
                + "\"applyType\":\"" + applyType + "\",\"orderStatusApp\":\"" + orderStatusApp + "\",\"flowStatus\":\"PASS\","
                + "\"orderEntry\":\"GENERAL_SPECIAL_CAR\",\"serviceOrganId\":\"R" + n + "\",\"serviceOrganName\":\"顺达租车\","
                + "\"applyUserId\":\"1002\",\"applyUserPhone\":\"13800000002\",\"applyUserRealName\":\"公务调度员\",\"deptId\":\"D1002\","
                + "\"deptName\":\"公务用车部\",\"upPlaceDTO\":{\"address\":\"区政府\"},\"startTime\":\"2027-01-09 09:00:00\",\"endTime\":\"2027-01-09 12:00:00\",\"times\":\"3小时\","
                + "\"day\":\"0\",\"hoursInDouble\":\"3\",\"num\":\"2\",\"scope\":\"INCITY\",\"isNeedDriver\":\"YES\",\"note\":\"\","
                + "\"flightTrainNumber\":\"\",\"type\":\"OFFICIAL\",\"reason\":\"区政府调研" + n + "\",\"\":{\"address\":\"区政府\"},"
                + "\"downPlaceDTO\":{\"address\":\"科技园\"},\"viaPlaceList\":[],\"applyCarinfoList\":[{\"carId\":\"C" + n + "\",\"carNo\":\"鄂A" + n
                + "\",\"carTypeName\":\"轿车\",\"cartypeId\":\"T1\",\"cartypeNum\":\"1\"}],\"applyDriverInfoList\":[],\"applyUserList\":[]}";
        for (String field : left) {
            apply = apply.replace(field, "");
        }
        AppSession.post("/mvc/app/apply/doAddApply", apply);
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"OD" + n + "\",\"orderSn\":\"DD" + n + "\",\"applyId\":\"AP" + n + "\","
                + "\"reason\":\"区政府调研" + n + "\",\"orderCarList\":[]}");
        Activity detail = details(orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_history, "SQ" + n), "SQ" + n,
                NewVersionMyOrderActivity.class);
        // The change button's handler is set once the detail has come.
        View change = detail.findViewById(button);
        StandInServer server = ShellServer.get();
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/order/getOrderDetail")
                && ("OD" + n).equals(r.param("orderId"))));
        assertTrue(change.isShown());
        AppSession.forgetLastTap();
        change.performClick();
        Intent edit = AppSession.nextScreen(detail);
        assertEquals("AP" + n, edit.getStringExtra("applyId"));
        return edit;
    }

    /** The form that edit opens shows the application's reason and places (changedFromHistory's values). */
    private static Activity showsTheApplication(Intent edit) throws Exception {
        Activity form = AppSession.open(edit);
        TextView reason = form.findViewById(R.id.ed_reason);
        AppSession.await(() -> ("区政府调研" + edit.getStringExtra("applyId").substring(2)).equals(reason.getText().toString()));
        assertEquals("区政府", ((TextView) form.findViewById(R.id.up_location)).getText().toString());
        assertEquals("科技园", ((TextView) form.findViewById(R.id.down_location)).getText().toString());
        return form;
    }

    /** The Orders tab's history row, the finished order's row in it and the trip it opens. */
    private static Activity finishedTrip(String applySn) throws Exception {
        return finishedTrip("gov_dispatcher", "Dispatch#02", applySn, NewOrderCarDetailFinishActivity.class);
    }

    /** The user's Orders tab's history row, the finished order's row in it and the trip screen it opens. */
    private static Activity finishedTrip(String user, String password, String applySn, Class<?> screen) throws Exception {
        return details(orderList(user, password, R.id.ll_gw_history, applySn), applySn, screen);
    }

    /** The user's Orders tab, its ongoing or history row and the order list it opens, once the row of applySn shows. */
    public static Activity orderList(String user, String password, int row, String applySn) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn(user, password), R.id.rl_order_main);
        AppSession.forgetLastTap();
        main.findViewById(row).performClick();
        Activity orders = AppSession.open(AppSession.nextScreen(main));
        ListView list = orders.findViewById(R.id.elv_check);
        AppSession.await(() -> list.getAdapter() != null && rowOf(list, applySn) >= 0);
        return orders;
    }

    /** The screen that the details of applySn's row on the order list open, which is screen. */
    public static Activity details(Activity orders, String applySn, Class<?> screen) throws Exception {
        ListView list = orders.findViewById(R.id.elv_check);
        list.getAdapter().getView(rowOf(list, applySn), null, list).findViewById(R.id.detailes).performClick();
        Intent opened = AppSession.nextScreen(orders);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return AppSession.open(opened);
    }

    public static int rowOf(ListView list, String applySn) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MyOrderBean && applySn.equals(((MyOrderBean) item).getApplySn())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A trip under way (its row's details open it with the intent NewOrderCarDetailStartActivity.start
     * builds): its menu adds a travel note to the order.
     */
    @Test
    public void theMenuOfATripUnderWayAddsATravelNote() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.rl_order_main);
        NewOrderCarDetailStartActivity.start(main, "SQ9002", "OD9002", "1", "SERVICING", "OWNCOMPANYCAR", "", 1);
        Intent opened = AppSession.nextScreen(main);
        assertEquals(NewOrderCarDetailStartActivity.class.getName(), opened.getComponent().getClassName());

        Activity trip = AppSession.open(opened);
        AppSession.forgetLastTap();
        trip.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_image).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the trip's menu is shown", menu != null && menu.isShowing());
        menu.getContentView().findViewById(R.id.ll_note).performClick();
        Intent note = AppSession.nextScreen(trip);
        assertEquals(AddTravelNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("OD9002", note.getStringExtra("mOrderid"));
    }

    /**
     * 分时租赁's orders (gov_countydriver's, as the check of their application leaves them: DISPATCHING, no car yet) show
     * 待选车 on 订单: the car screen offers the organ's kept car, whose choice (selectedCar) lists the order 已选车;
     * 开始用车 lists it 待交车 and 还车 moves it to the history. A second order, cancelled on its car screen, goes there too.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTimeShareOrderTakesItsCarStartsAndReturnsItAndAnotherIsCancelled() throws Exception {
        AppSession.post("/mvc/app/greenLogisticApp/addGreenCar", "{\"carId\":\"GC9702\",\"carNo\":\"鄂A9702D\",\"organId\":\"40\","
                + "\"latitude\":\"39.916\",\"longitude\":\"116.405\",\"location\":\"东湖停车场\",\"power\":\"80\",\"remainMileage\":\"200\","
                + "\"carBaseDTO\":{\"carId\":\"GC9702\",\"carNo\":\"鄂A9702D\",\"brand\":\"比亚迪\",\"model\":\"e5\",\"seatNum\":\"5\"}}");
        for (String n : new String[]{"9702", "9703"}) {
            AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP" + n + "\",\"applySn\":\"SQ" + n + "\",\"orderId\":\"OD" + n
                    + "\",\"applyUserId\":\"1041\",\"orderEntry\":\"GREEN_LOGISTICS_CAR\",\"orderStatusApp\":\"DISPATCHING\",\"flowStatus\":\"PASS\"}");
        }
        Activity main = AppSession.tab(AppSession.logIn("gov_countydriver", "Driver#01"), R.id.rl_order_main);
        StandInServer server = ShellServer.get();
        Activity car = greenOrder(main, "SQ9702", R.string.green_travel_wait_choose_car);
        AppSession.await(() -> "鄂A9702D".equals(((TextView) car.findViewById(R.id.tv_carno)).getText().toString()));
        AppSession.tap(car.findViewById(R.id.submit));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/greenLogisticApp/selectedCar")));
        Activity chosen = greenOrder(main, "SQ9702", R.string.green_travel_haschoose_car);
        AppSession.await(() -> chosen.findViewById(R.id.start_use_car_submit).isShown());
        AppSession.tap(chosen.findViewById(R.id.start_use_car_submit));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/greenLogisticApp/doStartUseCar")));
        Activity used = greenOrder(main, "SQ9702", R.string.waitjiaocar);
        AppSession.await(() -> used.findViewById(R.id.iv_return_car).isShown());
        int[] keys = {R.id.tv_return_car_lock_car, R.id.tv_return_car_open_car, R.id.tv_return_car_find_car};
        String[] shown = {"锁车成功", "开锁成功", "车辆已鸣笛，请循声找车"};
        for (int i = 0; i < keys.length; i++) {
            AppSession.tap(AppSession.reach(used.findViewById(keys[i])));
            AppSession.awaitAnswer(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(shown[i], Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            AppSession.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        }
        AppSession.tap(used.findViewById(R.id.iv_return_car));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancle));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/greenLogisticApp/returnCar")));

        Activity other = greenOrder(main, "SQ9703", R.string.green_travel_wait_choose_car);
        AppSession.awaitAnswer(() -> other.findViewById(R.id.cancle).isShown());
        AppSession.tap(other.findViewById(R.id.cancle));
        assertEquals(new ArrayList<View>(), AppSession.blankButtons(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/greenLogisticApp/cancelUseCar")));
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_history));
        ListView history = AppSession.open(AppSession.nextScreen(main)).findViewById(R.id.elv_check);
        AppSession.await(() -> history.getAdapter() != null && rowOf(history, "SQ9702") >= 0 && rowOf(history, "SQ9703") >= 0);
    }

    /**
     * A returned 分时租赁 order (gov_countydriver's), from the history list: its details open the finished trip, which
     * reads the order with its car and opens the car's evaluation; the evaluation sent marks the trip evaluated, and
     * the trip opened again shows it as it was saved, with nothing to send.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aReturnedTimeShareOrdersCarIsEvaluated() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9704\",\"applySn\":\"SQ9704\",\"orderId\":\"OD9704\",\"applyUserId\":\"1041\","
                + "\"orderEntry\":\"GREEN_LOGISTICS_CAR\",\"orderStatusApp\":\"FINISHED\",\"flowStatus\":\"PASS\"}");
        String orderCarId = AppSession.post("/mvc/app/greenLogisticApp/selectedCar", "{\"carId\":\"GC9704\",\"carNo\":\"鄂A9704D\",\"orderId\":\"OD9704\",\"orderSn\":\"SQ9704\","
                + "\"carBaseDTO\":{\"carId\":\"GC9704\",\"carNo\":\"鄂A9704D\",\"brand\":\"比亚迪\",\"model\":\"e6\"}}").get("id").getAsString();
        StandInServer server = ShellServer.get();
        Activity trip = finishedTrip("gov_countydriver", "Driver#01", "SQ9704", GreenTravelFinishActivity.class);
        Intent opened = AppSession.nextScreen(trip);
        assertEquals(GreenTravelEvaluateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("鄂A9704D", ((TextView) trip.findViewById(R.id.tv_carno)).getText().toString());
        assertEquals("比亚迪e6", ((TextView) trip.findViewById(R.id.tv_brand)).getText().toString());
        Activity evaluate = AppSession.open(opened);
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/green_logisticse_valuate_tag.json")));
        AppSession.tap(AppSession.reach(((android.view.ViewGroup) evaluate.findViewById(R.id.starRatingView)).getChildAt(3)));
        android.widget.GridView tags = evaluate.findViewById(R.id.evaluateInfoGridView);
        AppSession.await(() -> tags.getChildCount() == 3);
        AppSession.tap(AppSession.reach(tags.getChildAt(0).findViewById(R.id.textItem)));
        TextView edit = evaluate.findViewById(R.id.containsEmojiEditText);
        AppSession.tap(AppSession.reach(edit));
        edit.setText("准时送达");
        AppSession.tap(AppSession.reach(evaluate.findViewById(R.id.login_button)));
        AppSession.await(evaluate::isFinishing);
        assertEquals(orderCarId, server.requests().stream().filter(r -> r.path.endsWith("/doEvaluateCar")).reduce((a, b) -> b).get().param("orderCarId"));
        assertEquals(trip.getString(R.string.evlthissever1), ((TextView) trip.findViewById(R.id.tv_eva)).getText().toString());

        Activity saved = AppSession.open(AppSession.nextScreen(AppSession.open(trip.getIntent())));
        TextView text = saved.findViewById(R.id.editResult);
        AppSession.await(() -> text.isShown() && "准时送达".equals(text.getText().toString()));
        android.widget.GridView savedTags = saved.findViewById(R.id.evaluateInfoGridView);
        assertEquals("服务热情", ((TextView) savedTags.getAdapter().getView(0, null, savedTags).findViewById(R.id.textItem)).getText().toString());
        assertFalse(saved.findViewById(R.id.login_button).isShown());
    }

    /** The car screen that the details of applySn's row on the ongoing orders open, once the row shows status. */
    private static Activity greenOrder(Activity main, String applySn, int status) throws Exception {
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_doing));
        Activity orders = AppSession.open(AppSession.nextScreen(main));
        ListView list = orders.findViewById(R.id.elv_check);
        AppSession.await(() -> list.getAdapter() != null && rowOf(list, applySn) >= 0);
        View row = list.getAdapter().getView(rowOf(list, applySn), null, list);
        assertEquals(orders.getString(status), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        return details(orders, applySn, com.obvoto.careasy.order.gw.activity.GreenTravelChooseCarActivity.class);
    }

    /** Application SQ{n} (gov_dispatcher's) whose order OD{n} has its car sent, not started: the trip its details open. */
    private static Activity sentTrip(String n) throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP" + n + "\",\"applySn\":\"SQ" + n + "\",\"orderId\":\"OD" + n + "\","
                + "\"applyUserId\":\"1002\",\"applyType\":\"OWNCOMPANYCAR\",\"orderStatusApp\":\"DISPATCHING\",\"flowStatus\":\"PASS\","
                + "\"reason\":\"区政府调研\",\"orderCarVOList\":[{\"carNo\":\"鄂A" + n + "\",\"dispatchUserPhone\":\"13800000002\"}]}");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"OD" + n + "\",\"orderSn\":\"DD" + n + "\",\"applyId\":\"AP" + n + "\","
                + "\"orderStatus\":\"DISPACHED\",\"orderCarStatus\":\"WAITSTART\",\"orderCarList\":[{\"carNo\":\"鄂A" + n + "\"}]}");
        Activity trip = details(orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ" + n), "SQ" + n,
                NewOrderCarDetailStartActivity.class);
        AppSession.awaitAnswer(() -> true);
        return trip;
    }

    /**
     * A sent trip's menu (the organ's trip-remark access that getOrderDetail gives) adds a 行程备注: refused empty, sent
     * as typed (addTripRemark), and listed in the order's log that opens next.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSentTripsNoteIsListedInItsOrderLog() throws Exception {
        Activity trip = sentTrip("9041");
        AppSession.tap(trip.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_image));
        AppSession.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_note));
        Activity note = AppSession.open(AppSession.nextScreen(trip));
        AppSession.tap(note.findViewById(R.id.bt_submit));
        assertEquals(note.getString(R.string.order_add_travel_note_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TextView input = note.findViewById(R.id.ed_note);
        AppSession.tap(input);
        input.setText("带两箱会议资料");
        AppSession.tap(note.findViewById(R.id.bt_submit));
        Activity log = AppSession.open(AppSession.nextScreen(note));
        AppSession.await(() -> AppSession.viewWithText(log.getWindow().getDecorView(), "带两箱会议资料") != null);
        assertNotNull(AppSession.viewWithText(log.getWindow().getDecorView(), "行程备注"));
    }

    /**
     * A sent trip not yet started offers 取消订单 (obtOrderOperatePermission): refused without a reason, sent with one
     * (cancelSendCarAndNoStartApply); the trip closes and the history lists the application cancelled.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSentTripNotStartedIsCancelledAndListedCancelled() throws Exception {
        Activity trip = sentTrip("9042");
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.rl_cancle_order)));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        AppSession.tap(dialog.findViewById(R.id.bt_sure));
        assertEquals(trip.getString(R.string.order_please_input_cancle_order_reason), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TextView reason = dialog.findViewById(R.id.edit_comment);
        AppSession.tap(reason);
        reason.setText("会议改期");
        AppSession.tap(dialog.findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(trip::isFinishing);
        assertTrue(ShellServer.get().requests().stream().anyMatch(r -> r.path.endsWith("/cancelSendCarAndNoStartApply")
                && "OD9042".equals(r.param("orderId")) && "会议改期".equals(r.param("cancelReason"))));
        ListView history = orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_history, "SQ9042").findViewById(R.id.elv_check);
        View row = history.getAdapter().getView(rowOf(history, "SQ9042"), null, history);
        assertEquals(trip.getString(R.string.carstatusfordiaodu5), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * A self-drive trip of a unit that drives without a car terminal (gov_manager's enableSelfDriverNoTerminalModel): its
     * sent car offers 立即用车 in place of the terminal's tip; the start (doNoTerminalCabinetRentOrderCarStart) opens the
     * trip, whose 交车, confirmed, ends it (doLogisticSelfDriverOrderCarEnd), and the history lists the application.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSelfDriveTripWithoutATerminalIsStartedAndEnded() throws Exception {
        Activity trip = noTerminalTrip("9061", "RENTCAR", "/doNoTerminalCabinetRentOrderCarStart");
        StandInServer server = ShellServer.get();
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.end_use_car_submit)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(trip::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/doLogisticSelfDriverOrderCarEnd")
                && "OD9061".equals(r.param("orderId"))));
        orderList("gov_manager", "Manager#04", R.id.ll_gw_history, "SQ9061");
    }

    /**
     * The same for a car of the unit's own (OWNCOMPANYCAR): its start is doSelfDriverNoTerminalCabinetOrderCarStart, and
     * its 交车 opens the end form, whose fees, typed and sent, end it (doSelfDriverNoTerminalCabinetOrderCarEnd): the
     * history lists the application.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUnitsOwnSelfDriveCarWithoutATerminalIsEndedFromItsEndForm() throws Exception {
        Activity trip = noTerminalTrip("9062", "OWNCOMPANYCAR", "/doSelfDriverNoTerminalCabinetOrderCarStart");
        Activity end = AppSession.open(AppSession.tapOpens(trip, trip.findViewById(R.id.end_use_car_submit),
                com.obvoto.careasy.order.gw.activity.SelfDriverEndCarActivity.class));
        AppSession.type(end.findViewById(R.id.et_road_fee), "35");
        AppSession.tap(AppSession.reach(end.findViewById(R.id.submit)));
        AppSession.awaitAnswer(end::isFinishing);
        assertTrue(ShellServer.get().requests().stream().anyMatch(r -> r.path.endsWith("/doSelfDriverNoTerminalCabinetOrderCarEnd")
                && "OD9062".equals(r.param("orderId")) && "35".equals(r.param("roadFee"))));
        orderList("gov_manager", "Manager#04", R.id.ll_gw_history, "SQ9062");
    }

    /**
     * A unit's own self-drive car under way, of a unit that drives with a car terminal (gov_dispatcher's): its trip's 交车
     * opens the end form, whose fees sent end it (doLogisticSelfDriverOrderCarEnd); the result's 我知道了 closes the form
     * and the trip, so that the car is not ended twice.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUnitsOwnSelfDriveCarEndedFromItsEndFormClosesTheTrip() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9064\",\"applySn\":\"SQ9064\",\"orderId\":\"OD9064\",\"applyUserId\":\"1002\","
                + "\"applyType\":\"OWNCOMPANYCAR\",\"orderEntry\":\"LOGISTIC_SELF_DRIVER_ORGAN\",\"orderStatusApp\":\"SERVICING\",\"flowStatus\":\"PASS\","
                + "\"orderCarVOList\":[{\"orderCarId\":\"OC9064\",\"carNo\":\"鄂A9064\"}]}");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"OD9064\",\"orderSn\":\"DD9064\",\"applyId\":\"AP9064\",\"orderCarStatus\":\"START\","
                + "\"orderCarList\":[{\"orderCarId\":\"OC9064\",\"carNo\":\"鄂A9064\"}]}");
        Activity trip = details(orderList("gov_dispatcher", "Dispatch#02", R.id.ll_gw_doing, "SQ9064"), "SQ9064",
                com.obvoto.careasy.order.gw.activity.SelfDriverStartCarActivity.class);
        AppSession.awaitAnswer(() -> true);
        Activity end = AppSession.open(AppSession.tapOpens(trip, trip.findViewById(R.id.end_use_car_submit),
                com.obvoto.careasy.order.gw.activity.SelfDriverEndCarActivity.class));
        AppSession.type(end.findViewById(R.id.et_road_fee), "20");
        StandInServer server = ShellServer.get();
        AppSession.tap(AppSession.reach(end.findViewById(R.id.submit)));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/doLogisticSelfDriverOrderCarEnd")
                && "OD9064".equals(r.param("orderId")) && "20".equals(r.param("roadFee"))));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.i_know_layout));
        assertTrue("the end form closes", end.isFinishing());
        assertTrue("the trip closes", trip.isFinishing());
    }

    /**
     * A rental company's self-drive car sent to gov_manager: its details' 取消, confirmed, cancels the dispatch
     * (doCancelDispatchOrder); the details close and the history lists the application cancelled.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentalCompanysSentSelfDriveCarIsCancelledAndListedCancelled() throws Exception {
        Activity order = sentSelfDrive("9063", "RENTCAR");
        TextView cancel = order.findViewById(R.id.btn_left);
        AppSession.awaitAnswer(() -> cancel.isShown());
        assertEquals(order.getString(R.string.cancel), cancel.getText().toString());
        AppSession.tap(AppSession.reach(cancel));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(order::isFinishing);
        assertTrue(ShellServer.get().requests().stream().anyMatch(r -> r.path.endsWith("/logisticSelfDriverApp/doCancelDispatchOrder")
                && "OD9063".equals(r.param("orderId")) && "OC9063".equals(r.param("orderCarId"))));
        ListView history = orderList("gov_manager", "Manager#04", R.id.ll_gw_history, "SQ9063").findViewById(R.id.elv_check);
        View row = history.getAdapter().getView(rowOf(history, "SQ9063"), null, history);
        assertEquals(order.getString(R.string.carstatusfordiaodu5), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /** gov_manager's sent self-drive car n of applyType, without a terminal: its details' 立即用车 (start: the path) opens the trip. */
    private static Activity noTerminalTrip(String n, String applyType, String start) throws Exception {
        Activity order = sentSelfDrive(n, applyType);
        TextView use = order.findViewById(R.id.btn_right);
        AppSession.awaitAnswer(() -> use.isShown());
        assertEquals(order.getString(R.string.userCarNow), use.getText().toString());
        Activity trip = AppSession.open(AppSession.tapOpens(order, use, com.obvoto.careasy.order.gw.activity.SelfDriverStartCarActivity.class));
        assertTrue(ShellServer.get().requests().stream().anyMatch(r -> r.path.endsWith(start) && ("OC" + n).equals(r.param("orderCarId"))));
        AppSession.awaitAnswer(() -> true);
        return trip;
    }

    /** gov_manager's self-drive car n of applyType, sent (its order OD<n> waits for the start): the details that its row opens. */
    private static Activity sentSelfDrive(String n, String applyType) throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP" + n + "\",\"applySn\":\"SQ" + n + "\",\"orderId\":\"OD" + n + "\",\"applyUserId\":\"1004\","
                + "\"applyType\":\"" + applyType + "\",\"orderEntry\":\"LOGISTIC_SELF_DRIVER_ORGAN\",\"orderStatusApp\":\"DISPATCHING\",\"flowStatus\":\"PASS\","
                + "\"orderCarVOList\":[{\"orderCarId\":\"OC" + n + "\",\"carNo\":\"鄂A" + n + "\"}]}");
        AppSession.post("/mvc/app/order/addOrder", "{\"orderId\":\"OD" + n + "\",\"orderSn\":\"DD" + n + "\",\"applyId\":\"AP" + n + "\",\"orderCarStatus\":\"WAITSTART\","
                + "\"orderCarList\":[{\"orderCarId\":\"OC" + n + "\",\"carNo\":\"鄂A" + n + "\"}]}");
        return details(orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, "SQ" + n), "SQ" + n,
                com.obvoto.careasy.order.gw.activity.SelfDriverOrderDetailActivity.class);
    }
}
