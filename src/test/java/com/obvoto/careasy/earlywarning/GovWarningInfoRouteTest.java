package com.obvoto.careasy.earlywarning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.view.clock.WheelView;
import com.obvoto.careasy.earlywarning.rentplatform.activity.WarningInfoActivity;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.EleFenceFragment;
import com.obvoto.careasy.earlywarning.servicecenterplatform.activity.ServiceCenterWarningInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The gov workbench's warning menu opens the warning tabs through their route: the screen asks
 * the server which warning pages are switched on, builds the tabs from that answer and each tab
 * shows the warnings of its kind that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GovWarningInfoRouteTest {

    /** The list row of the screen that shows text and holds the control, or null. */
    private static View row(Activity screen, String text, int control) {
        View row = AppSession.viewWithText(screen.getWindow().getDecorView(), text);
        while (row != null && row.findViewById(control) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** Taps the appeal control of the row showing text, enters why in the dialog that opens and confirms it. */
    private static void appeal(Activity screen, String text, String why) throws Exception {
        row(screen, text, R.id.appeal_btn).findViewById(R.id.appeal_btn).performClick();
        AppSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.appeal_edt) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.appeal_edt)).setText(why);
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    /** Taps the list row of the screen that shows text and opens the screen that it starts. */
    private static Activity openRow(Activity screen, String text) throws Exception {
        View row = AppSession.viewWithText(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        return AppSession.open(AppSession.nextScreen(screen));
    }

    /** Whether the detail screen shows the value under the label. */
    private static boolean shows(Activity detail, int label, String value) {
        return AppSession.viewWithText(detail.getWindow().getDecorView(),
                detail.getString(R.string.earlywarning_field, detail.getString(label), value)) != null;
    }

    /**
     * Waits for the screen's count tabs; each, selected, shows the car prefix + its number (from 1); with titles
     * (an array resource, 0 for none) the tabs are named by it. Returns the tabs.
     */
    private static TabLayout eachTabShowsItsCar(Activity warnings, int count, int titles, String prefix) throws Exception {
        TabLayout tabs = warnings.findViewById(R.id.tab_layout);
        AppSession.await(() -> tabs.getTabCount() == count);
        for (int i = 0; i < count; i++) {
            if (titles != 0) {
                assertEquals(warnings.getResources().getStringArray(titles)[i], tabs.getTabAt(i).getText().toString());
            }
            tabs.getTabAt(i).select();
            String carNo = prefix + (i + 1);
            AppSession.await(() -> AppSession.viewWithText(warnings.getWindow().getDecorView(), carNo) != null);
        }
        return tabs;
    }

    /**
     * With timeout parking, fatigue and terminal alarms switched on in the organ's warning settings, each of the
     * eight tabs shows the warning of its kind that the server holds; a terminal warning's handling, with a business
     * unit of the district picked on its area picker (location.txt), reaches the server and the warning shows as handled; a fixed-point parking
     * warning's handling reaches the server and the warning shows as handled.
     */
    @Test
    public void eachWarningTabShowsTheWarningsTheServerHolds() throws Exception {
        String api = "/mvc/app/warningInfoApp/";
        AppSession.post(api + "saveAllWarningInfoKeyAndValue", "{\"organId\":\"10\",\"isOpenCarTimeoutParking\":\"YES\","
                + "\"isOpenFatigueDriving\":\"YES\",\"isOpenOverSpeedWarning\":\"NO\",\"isOpenTerminalAlarmWarning\":\"YES\"}");
        AppSession.post(api + "saveTerminalWarn", "{\"carno\":\"京W00001\",\"alarmtype\":\"断电报警\",\"alarmcontent\":\"终端断电\"}");
        AppSession.post(api + "saveFenceWarn", "{\"carNo\":\"京W00002\",\"name\":\"市区围栏\"}");
        AppSession.post(api + "saveFixedPointParkWarning", "{\"carNo\":\"京W00003\",\"status\":\"未处理\"}");
        AppSession.post(api + "saveOverSpeedWarn", "{\"carNo\":\"京W00004\",\"roadType\":\"高速\"}");
        AppSession.post(api + "saveNoTask", "{\"carNo\":\"京W00005\",\"carSign\":\"公务\",\"appealStatus\":\"0\"}");
        AppSession.post(api + "saveOverDueTaskWarn", "{\"carNo\":\"京W00006\",\"orderBaseDTO\":{\"orderSn\":\"SN0006\"}}");
        AppSession.post(api + "saveTimeoutParkingWarning", "{\"car_no\":\"京W00007\"}");
        AppSession.post(api + "saveFatigueDrivingWarning", "{\"car_no\":\"京W00008\"}");
        String unit = AppSession.post(api + "addOutSourcingUnit", "{\"areaId\":\"110101\",\"organName\":\"东城维修中心\","
                + "\"address\":\"东四北大街1号\",\"phone\":\"13800001234\"}").get("id").getAsString();
        AppSession.post(api + "addOutSourcingUnit", "{\"areaId\":\"110108\",\"organName\":\"海淀维修中心\"}");

        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity warnings = AppSession.open(AppSession.tapMenu(main, R.string.menu_warninginfo));
        TabLayout tabs = eachTabShowsItsCar(warnings, 8, R.array.earlywarning_warning_tab_list_gov, "京W0000");

        // The terminal warning's handling: the area (东城区) picked on the area picker, the business unit picked among
        // that district's units, the inspector (the user) and a time after now; its submit reaches the server and the
        // warning shows as handled.
        tabs.getTabAt(0).select();
        AppSession.await(() -> row(warnings, "京W00001", R.id.mHandlerBtnTv) != null);
        AppSession.forgetLastTap();
        row(warnings, "京W00001", R.id.mHandlerBtnTv).findViewById(R.id.mHandlerBtnTv).performClick();
        Activity deal = AppSession.open(AppSession.nextScreen(warnings));
        deal.findViewById(R.id.mAreaShowTv).performClick();
        AppSession.pickArea(0, 1, 1);
        assertEquals("北京市北京市东城区", ((TextView) deal.findViewById(R.id.mAreaShowTv)).getText().toString());
        deal.findViewById(R.id.mGoodsNameShowTv).performClick();
        Activity units = AppSession.open(AppSession.nextScreen(deal));
        AppSession.await(() -> AppSession.viewWithText(units.getWindow().getDecorView(), "东城维修中心") != null);
        assertTrue(AppSession.viewWithText(units.getWindow().getDecorView(), "海淀维修中心") == null);
        ((View) AppSession.viewWithText(units.getWindow().getDecorView(), "东城维修中心").getParent()).performClick();
        assertEquals("东四北大街1号", ((TextView) deal.findViewById(R.id.mGoodsAddressShowTv)).getText().toString());
        deal.findViewById(R.id.mCheckTimeShowTv).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) time.findViewById(R.id.date_time_picker_wheels)).getChildAt(0)).setCurrentItem(1);
        time.findViewById(R.id.date_time_picker_ok).performClick();
        assertEquals("公务调度员", ((TextView) deal.findViewById(R.id.mNameShowTv)).getText().toString());
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        deal.findViewById(R.id.mCommitBtn).performClick();
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doDealObtTerminalWarn")
                && unit.equals(r.param("organId"))) && deal.isFinishing());
        AppSession.await(() -> row(warnings, "京W00001", R.id.mHandlerBtnTv) != null
                && AppSession.viewWithText(row(warnings, "京W00001", R.id.mHandlerBtnTv), "已处理") != null);

        // The fixed-point parking warning's handling reaches the server and the warning shows as handled.
        tabs.getTabAt(2).select();
        appeal(warnings, "京W00003", "已核实");
        String handled = warnings.getString(R.string.warning_has_deal);
        AppSession.await(() -> row(warnings, "京W00003", R.id.appeal_btn) != null && AppSession.viewWithText(row(warnings, "京W00003", R.id.appeal_btn), handled) != null);
    }

    /**
     * On a terminal warning's handling, a business unit picked among one district's units and then another district
     * picked on the area picker leave no unit chosen: the unit's address and phone go, and the handling asks for a
     * unit instead of sending the first district's unit to the server.
     */
    @Test
    public void aTerminalWarningsHandlingAsksForAUnitOfTheDistrictPickedLast() throws Exception {
        String api = "/mvc/app/warningInfoApp/";
        AppSession.post(api + "saveAllWarningInfoKeyAndValue", "{\"organId\":\"10\",\"isOpenTerminalAlarmWarning\":\"YES\"}");
        AppSession.post(api + "saveTerminalWarn", "{\"carno\":\"京W00011\",\"alarmtype\":\"断电报警\",\"alarmcontent\":\"终端断电\"}");
        AppSession.post(api + "addOutSourcingUnit", "{\"areaId\":\"110101\",\"organName\":\"东城维修中心\","
                + "\"address\":\"东四北大街1号\",\"phone\":\"13800001234\"}");
        AppSession.post(api + "addOutSourcingUnit", "{\"areaId\":\"110108\",\"organName\":\"海淀维修中心\"}");

        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity warnings = AppSession.open(AppSession.tapMenu(main, R.string.menu_warninginfo));
        AppSession.await(() -> row(warnings, "京W00011", R.id.mHandlerBtnTv) != null);
        AppSession.forgetLastTap();
        row(warnings, "京W00011", R.id.mHandlerBtnTv).findViewById(R.id.mHandlerBtnTv).performClick();
        Activity deal = AppSession.open(AppSession.nextScreen(warnings));
        deal.findViewById(R.id.mAreaShowTv).performClick();
        AppSession.pickArea(0, 1, 1);
        deal.findViewById(R.id.mGoodsNameShowTv).performClick();
        Activity units = AppSession.open(AppSession.nextScreen(deal));
        AppSession.await(() -> AppSession.viewWithText(units.getWindow().getDecorView(), "东城维修中心") != null);
        ((View) AppSession.viewWithText(units.getWindow().getDecorView(), "东城维修中心").getParent()).performClick();
        assertEquals("东四北大街1号", ((TextView) deal.findViewById(R.id.mGoodsAddressShowTv)).getText().toString());

        deal.findViewById(R.id.mAreaShowTv).performClick();
        AppSession.pickArea(0, 1, 4);
        assertEquals("北京市北京市海淀区", ((TextView) deal.findViewById(R.id.mAreaShowTv)).getText().toString());
        assertEquals("", ((TextView) deal.findViewById(R.id.mGoodsAddressShowTv)).getText().toString());
        assertEquals("", ((TextView) deal.findViewById(R.id.mGoodsPhoneShowTv)).getText().toString());
        deal.findViewById(R.id.mCheckTimeShowTv).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) time.findViewById(R.id.date_time_picker_wheels)).getChildAt(0)).setCurrentItem(1);
        time.findViewById(R.id.date_time_picker_ok).performClick();
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        deal.findViewById(R.id.mCommitBtn).performClick();
        AppSession.awaitAnswer(() -> true);
        assertEquals(deal.getString(R.string.earlywarning_warn_desc_name_wake), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doDealObtTerminalWarn")));
        assertFalse(deal.isFinishing());
    }
    /**
     * On the gov warnings' overdue-task tab, a tap on a warning that names no order (its list allows that) leaves the
     * warnings shown, as there is no order to open.
     */
    @Test
    public void anOverdueWarningWithoutAnOrderLeavesTheWarningsShown() throws Exception {
        AppSession.post("/mvc/app/warningInfoApp/saveOverDueTaskWarn", "{\"carNo\":\"京W00016\",\"orderBaseDTO\":{\"orderSn\":\"SN0016\"}}");

        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity warnings = AppSession.open(AppSession.tapMenu(main, R.string.menu_warninginfo));
        TabLayout tabs = warnings.findViewById(R.id.tab_layout);
        AppSession.await(() -> tabs.getTabCount() == 6);
        tabs.getTabAt(5).select();
        AppSession.await(() -> AppSession.viewWithText(warnings.getWindow().getDecorView(), "京W00016") != null);

        tapRow(warnings, "京W00016");
        AppSession.awaitAnswer(() -> true);
        assertNull(shadowOf(warnings).getNextStartedActivity());
        assertTrue(AppSession.viewWithText(warnings.getWindow().getDecorView(), "京W00016").isShown());
    }
    /**
     * On the service-centre build (setting careasy.build) the rent workbench's warning menu opens
     * the service centre's warnings, which build their tabs from the organ's switches, with fatigue
     * on; each tab shows the warning of its kind that the server holds, and a terminal warning's
     * handling reaches the server and the warning shows as handled.
     */
    @Test
    public void theServiceCentresWarningTabsShowTheWarningsTheServerHolds() throws Exception {
        AppSession.post("/mobileAuthV2/saveOrganSwitch", "{\"isOpenFatigueDriving\":\"YES\",\"isOpenOverSpeedWarning\":\"NO\"}");
        AppSession.post("/queryConditionV2/saveConditionList4App", "{\"terminalWarnTypeList\":[{\"name\":\"断电报警\"}],"
                + "\"carList\":[{\"carNo\":\"京R00001\",\"carId\":\"C-1\"}]}");
        String warn = "/mobileWarnV2/";
        AppSession.post(warn + "saveTerminalWarn", "{\"carno\":\"京R00001\",\"alarmtype\":\"断电报警\"}");
        AppSession.post(warn + "saveFenceWarn", "{\"carNo\":\"京R00002\"}");
        AppSession.post("/mobileCarFixedPointWarningV2/saveFixedPointParkWarning", "{\"carNo\":\"京R00003\"}");
        AppSession.post(warn + "saveOverSpeedWarn", "{\"carNo\":\"京R00004\"}");
        AppSession.post(warn + "saveNoTask", "{\"carNo\":\"京R00005\",\"appealStatus\":\"0\"}");
        AppSession.post(warn + "saveOverDueTaskWarn", "{\"carNo\":\"京R00006\",\"orderBaseDTO\":{\"orderSn\":\"SN-R6\"}}");
        AppSession.post("/mobileTerminalV2/saveFatigueDrivingWarning", "{\"car_no\":\"京R00007\"}");

        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Intent opened = AppSession.tapMenu(main, R.string.menu_warninginfo);
            assertEquals(ServiceCenterWarningInfoActivity.class.getName(), opened.getComponent().getClassName());
            Activity warnings = AppSession.open(opened);
            TabLayout tabs = eachTabShowsItsCar(warnings, 7, 0, "京R0000");

            // The terminal warning's handling reaches the server and the warning shows as handled.
            tabs.getTabAt(0).select();
            row(warnings, "京R00001", R.id.mHandlerBtnTv).findViewById(R.id.mHandlerBtnTv).performClick();
            Activity deal = AppSession.open(AppSession.nextScreen(warnings));
            assertTrue(shows(deal, R.string.earlywarning_car_no, "京R00001"));
            ((EditText) deal.findViewById(R.id.deal_note_edt)).setText("已更换终端");
            deal.findViewById(R.id.deal_submit_btn).performClick();
            AppSession.await(() -> row(warnings, "京R00001", R.id.mHandlerBtnTv) != null
                    && AppSession.viewWithText(row(warnings, "京R00001", R.id.mHandlerBtnTv), "已处理") != null);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build, a tap on an overdue-task warning that names no order (its list allows that) leaves
     * the warnings shown, as there is no order to open, and a tap on one that names its order opens the order's
     * dispatch.
     */
    @Test
    public void theServiceCentresOverdueWarningWithoutAnOrderLeavesTheWarningsShown() throws Exception {
        AppSession.post("/mobileAuthV2/saveOrganSwitch", "{\"isOpenFatigueDriving\":\"NO\",\"isOpenOverSpeedWarning\":\"NO\"}");
        String warn = "/mobileWarnV2/";
        AppSession.post(warn + "saveOverDueTaskWarn", "{\"carNo\":\"京R00016\",\"orderBaseDTO\":{\"orderSn\":\"SN-R16\"}}");
        AppSession.post(warn + "saveOverDueTaskWarn", "{\"carNo\":\"京R00017\",\"orderId\":\"O-17\",\"orderBaseDTO\":{\"orderSn\":\"SN-R17\"}}");

        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity warnings = AppSession.open(AppSession.tapMenu(main, R.string.menu_warninginfo));
            TabLayout tabs = warnings.findViewById(R.id.tab_layout);
            AppSession.await(() -> tabs.getTabCount() == 6);
            tabs.getTabAt(5).select();
            AppSession.await(() -> AppSession.viewWithText(warnings.getWindow().getDecorView(), "京R00016") != null
                    && AppSession.viewWithText(warnings.getWindow().getDecorView(), "京R00017") != null);

            tapRow(warnings, "京R00016");
            AppSession.awaitAnswer(() -> true);
            assertNull(shadowOf(warnings).getNextStartedActivity());
            assertTrue(AppSession.viewWithText(warnings.getWindow().getDecorView(), "京R00016").isShown());

            tapRow(warnings, "京R00017");
            Intent dispatch = AppSession.nextScreen(warnings);
            assertEquals("O-17", ((RentPaicheListBean) dispatch.getParcelableExtra("mRentPaicheListBean")).getOrderId());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** Taps the list row of the screen that shows text. */
    private static void tapRow(Activity screen, String text) {
        View row = AppSession.viewWithText(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }
    /**
     * On the default build the rent workbench's warning menu opens the rental warnings: no-task
     * trips, terminal exceptions, fences and over-speed, each tab with the warning of its kind that
     * the server holds; a no-task trip's appeal reaches the server and the trip shows as appealed, its detail with the
     * appeal's reason.
     */
    @Test
    public void theRentWarningTabsShowTheWarningsTheServerHolds() throws Exception {
        String warn = "/mobileWarnV2/";
        AppSession.post(warn + "saveNoTask", "{\"carNo\":\"京Q00001\",\"appealStatus\":\"0\"}");
        AppSession.post(warn + "saveTerminalWarn", "{\"carNo\":\"京Q00002\",\"warnTypeName\":\"终端离线\"}");
        AppSession.post(warn + "saveFenceWarn", "{\"carNo\":\"京Q00003\",\"name\":\"郊区围栏\"}");
        AppSession.post(warn + "saveOverSpeedWarn", "{\"carNo\":\"京Q00004\",\"roadType\":\"国道\"}");

        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_warninginfo);
        assertEquals(WarningInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity warnings = AppSession.open(opened);
        TabLayout tabs = eachTabShowsItsCar(warnings, 4, R.array.warning_tab_list, "京Q0000");

        tabs.getTabAt(0).select();
        appeal(warnings, "京Q00001", "送修途中");
        String appealed = warnings.getResources().getStringArray(R.array.appeal_status1)[1];
        AppSession.await(() -> row(warnings, "京Q00001", R.id.appeal_btn) != null && AppSession.viewWithText(row(warnings, "京Q00001", R.id.appeal_btn), appealed) != null);

        // The trip's detail shows its fields under their labels, its appeal state by name, and the appeal's reason and
        // the user who made it.
        Activity detail = openRow(warnings, "京Q00001");
        AppSession.await(() -> shows(detail, R.string.earlywarning_car_no, "京Q00001"));
        assertTrue(shows(detail, R.string.earlywarning_appeal_status, appealed));
        assertTrue(shows(detail, R.string.earlywarning_appeal_content, "送修途中"));
        assertTrue(shows(detail, R.string.earlywarning_appeal_person, "租赁调度员"));
    }

    /**
     * The rent warnings screen, recreated as a turn of the phone does, still shows a no-task trip as appealed once
     * its appeal reaches the server: the screen refreshes the list that it shows, not a page that it never added.
     */
    @Test
    public void aRecreatedRentWarningScreenShowsTheAppealItSends() throws Exception {
        AppSession.post("/mobileWarnV2/saveNoTask", "{\"carNo\":\"京Q00011\",\"appealStatus\":\"0\"}");

        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        ActivityController<WarningInfoActivity> screen = Robolectric.buildActivity(WarningInfoActivity.class,
                AppSession.tapMenu(main, R.string.menu_warninginfo)).setup();
        AppSession.await(() -> row(screen.get(), "京Q00011", R.id.appeal_btn) != null);
        screen.recreate();
        Activity warnings = screen.get();
        AppSession.await(() -> row(warnings, "京Q00011", R.id.appeal_btn) != null);

        appeal(warnings, "京Q00011", "送修途中");
        String appealed = warnings.getResources().getStringArray(R.array.appeal_status1)[1];
        AppSession.await(() -> row(warnings, "京Q00011", R.id.appeal_btn) != null && AppSession.viewWithText(row(warnings, "京Q00011", R.id.appeal_btn), appealed) != null);
    }

    /**
     * A fence type picked on the rent fence tab's filter stays in force when the filter, cancelled and left, is
     * opened again showing that type and confirmed: the fence list is asked for that type again.
     */
    @Test
    public void aFenceTypeTheFilterShowsStaysWhenItIsConfirmedAgain() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        FragmentActivity warnings = AppSession.open(AppSession.tapMenu(main, R.string.menu_warninginfo));
        TabLayout tabs = warnings.findViewById(R.id.tab_layout);
        AppSession.await(() -> tabs.getTabCount() == 4);
        AppSession.tapPagerTab(tabs.getTabAt(2).view, warnings.findViewById(R.id.pager));
        AppSession.awaitAnswer(() -> true);
        View fences = AppSession.fragment(warnings.getSupportFragmentManager(), EleFenceFragment.class).getView();
        StandInServer server = ShellServer.get();
        String fenceList = ApiUrls.warnFenceUrl.substring(ApiUrls.warnFenceUrl.lastIndexOf('/'));

        AppSession.tap(fences.findViewById(R.id.filter_tv));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppSession.tap(AppSession.viewWithText(filter, warnings.getString(R.string.fence_normal)));
        int asked = server.requests().size();
        AppSession.tap(filter.findViewById(R.id.confirm_btn));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(fenceList)));
        assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(fenceList) && "5".equals(r.param("fenceType"))));

        // Opened, cancelled and left by the blank below it, then opened again (showing the type) and confirmed.
        AppSession.tap(fences.findViewById(R.id.filter_tv));
        AppSession.tap(filter.findViewById(R.id.cancle_btn));
        AppSession.tap(filter.findViewById(R.id.blank_view));
        AppSession.tap(fences.findViewById(R.id.filter_tv));
        int again = server.requests().size();
        AppSession.tap(filter.findViewById(R.id.confirm_btn));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(again).anyMatch(r -> r.path.endsWith(fenceList)));
        assertTrue(server.requests().stream().skip(again).anyMatch(r -> r.path.endsWith(fenceList) && "5".equals(r.param("fenceType"))));
    }

    /**
     * A quick double tap on the confirm of a fixed-point parking warning's handling sends the handling once, and the
     * warning shows as handled.
     */
    @Test
    public void aDoubleTapOnTheParkingHandlingSendsItOnce() throws Exception {
        String api = "/mvc/app/warningInfoApp/";
        AppSession.post(api + "saveAllWarningInfoKeyAndValue", "{\"organId\":\"10\",\"isOpenCarTimeoutParking\":\"YES\","
                + "\"isOpenFatigueDriving\":\"YES\",\"isOpenOverSpeedWarning\":\"NO\",\"isOpenTerminalAlarmWarning\":\"YES\"}");
        AppSession.post(api + "saveFixedPointParkWarning", "{\"carNo\":\"京W00013\",\"status\":\"未处理\"}");

        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity warnings = AppSession.open(AppSession.tapMenu(main, R.string.menu_warninginfo));
        TabLayout tabs = warnings.findViewById(R.id.tab_layout);
        AppSession.await(() -> tabs.getTabCount() == 8);
        tabs.getTabAt(2).select();
        AppSession.await(() -> row(warnings, "京W00013", R.id.appeal_btn) != null);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        row(warnings, "京W00013", R.id.appeal_btn).findViewById(R.id.appeal_btn).performClick();
        AppSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.appeal_edt) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.appeal_edt)).setText("已核实");
        dialog.findViewById(R.id.confirm_btn).performClick();
        dialog.findViewById(R.id.confirm_btn).performClick();

        String handled = warnings.getString(R.string.warning_has_deal);
        AppSession.await(() -> row(warnings, "京W00013", R.id.appeal_btn) != null && AppSession.viewWithText(row(warnings, "京W00013", R.id.appeal_btn), handled) != null);
        AppSession.awaitAnswer(() -> true);
        assertEquals(1, server.requests().stream().skip(asked).filter(r -> r.path.endsWith("/doPointParkWarningAppeal")).count());
    }

    /**
     * On the schedule build (setting careasy.build) the workbench's warning entry opens the supervision warnings of the
     * user's area; a holiday car use warning of its first tab opens its detail, the warning's fields under their labels.
     */
    @Test
    public void aSupervisionHolidayWarningOpensItsDetail() throws Exception {
        String supervise = ApiUrls.superviseBaseUrl.substring(ShellServer.get().url().length());
        AppSession.post(supervise + "/appStaff/addUserMsg", "{\"authId\":\"A1004\",\"user\":{\"id\":\"1004\",\"areaid\":\"110100\"},"
                + "\"organ\":{\"organ_type\":\"1\",\"belong_source\":\"GOV\"},\"area\":{\"id\":\"110100\",\"name\":\"北京市\"}}");
        AppSession.post(supervise + "/appWarning/saveHoliday", "{\"carNo\":\"京J00001\",\"holidayName\":\"国庆节\",\"organName\":\"市交通局\"}");
        System.setProperty("careasy.build", "schedule");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
            AppSession.await(() -> main.findViewById(R.id.ll_warning) != null && main.findViewById(R.id.ll_warning).isShown());
            main.findViewById(R.id.ll_warning).performClick();
            Activity warnings = AppSession.open(AppSession.nextScreen(main));
            AppSession.await(() -> AppSession.viewWithText(warnings.getWindow().getDecorView(), "京J00001") != null);
            Activity detail = openRow(warnings, "京J00001");
            AppSession.await(() -> shows(detail, R.string.warning_holiday, "国庆节"));
            assertTrue(shows(detail, R.string.earlywarning_unit, "市交通局"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
