package com.obvoto.careasy.applycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.fragment.ApplyCarLawEnforcementFragment;
import com.obvoto.careasy.applycar.activity.IntentionCompanyActivity;
import com.obvoto.careasy.applycar.activity.NewApplyCarMainActivity;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirm2;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.TravelMenuRoutesTest;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectCarsActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.check.UseCarVerifyRouteTest;
import com.obvoto.careasy.order.OrdersTabTest;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The travel tab's menu_gongwu_travel opens official travel (/applycarmodule/NewApplyCarMainActivity)
 * for a special organ (gov_manager's login), and the apply screen shows the tabs of the user's login
 * (phoneMap): for gov_manager the own-car tab, whose form asks the server for its setup data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfficialApplyRouteTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theOfficialTravelRouteShowsTheOwnCarApplyForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        android.view.View travel = AppSession.menuItem(main.findViewById(R.id.fg_content), main.getString(R.string.menu_gongwu_travel));
        assertNotNull("公务出行 is shown", travel);
        AppSession.forgetLastTap();
        AppSession.tap(travel);
        Intent opened = AppSession.nextScreen(main);
        assertEquals(NewApplyCarMainActivity.class.getName(), opened.getComponent().getClassName());

        Activity apply = AppSession.open(opened);
        TextView title = apply.findViewById(R.id.actionbar_title);
        assertEquals(apply.getString(R.string.gwycstr), title.getText().toString());
        AppSession.await(() -> apply.findViewById(R.id.submit) != null && apply.findViewById(R.id.submit).isShown());
        // The form's submit, the app's BigButton (a TextView), shows its word and is as wide as it.
        TextView submit = apply.findViewById(R.id.submit);
        assertEquals(apply.getString(R.string.submit), submit.getText().toString());
        AppSession.await(() -> submit.getWidth() >= submit.getPaint().measureText(apply.getString(R.string.submit)));
        assertNotNull(AppSession.viewWithText(apply.getWindow().getDecorView(), "单位用车"));
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/toAddApply") || r.path.endsWith("/apply/addApply")));
    }

    /**
     * The unit's other roles (no special organ: 公务出行 opens the forms only with a kept form list) log in with the
     * unit's form list (phoneMap), as gov_manager does: 公务出行, tapped by finger, opens the unit's own-car form.
     */
    @Test
    public void theUnitsOtherRolesReachTheUnitsFormFromTheTravelMenu() throws Exception {
        for (String[] role : new String[][]{{"gov_auditor", "Audit#03"}, {"gov_driver", "Driver#01"}, {"gov_dispatcher", "Dispatch#02"}}) {
            Activity main = AppSession.tab(AppSession.logIn(role[0], role[1]), R.id.rl_travel_main);
            Intent opened = AppSession.tapMenu(main, R.string.menu_gongwu_travel);
            assertEquals(role[0], NewApplyCarMainActivity.class.getName(), opened.getComponent().getClassName());
            Activity apply = AppSession.open(opened);
            AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "单位用车") != null
                    && apply.findViewById(R.id.submit) != null && apply.findViewById(R.id.submit).isShown());
        }
    }

    /**
     * The own-car form's car row opens the car picker, which lists the organ's cars by car type as
     * the server holds them (getOrganCar's carTypeList), with no 暂无数据 beside them; the picked car goes back to the form.
     */
    @Test
    public void theOwnCarFormsCarPickerListsTheOrgansCarsAndTheFormShowsThePickedOne() throws Exception {
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT7601\",\"carTypeName\":\"商务车\","
                + "\"carBaseList\":[{\"carId\":\"C7601\",\"carNo\":\"京G76010\",\"brand\":\"别克GL8\",\"cartypeName\":\"商务车\","
                + "\"carTypeBaseDTO\":{\"carTypeId\":\"CT7601\",\"carTypeName\":\"商务车\"},\"carBusinessDTO\":{\"status\":\"FREE\"}}]}");
        StandInServer server = ShellServer.get();
        Activity apply = ownCarForm(R.id.selectcartype);
        int asked = server.requests().size();
        Activity cars = AppSession.open(AppSession.tapOpens(apply, R.id.selectcartype, ApplyCarSelectCarsActivity.class));
        android.view.View list = cars.findViewById(R.id.list);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/apply/getOrganCar")));
        AppSession.await(() -> AppSession.viewWithText(list, "京G76010") != null);
        assertNull("no 暂无数据 beside the cars", AppSession.viewWithText(cars.getWindow().getDecorView(), cars.getString(R.string.no_data)));
        android.view.View row = AppSession.viewWithText(list, "京G76010");
        while (row.getId() != R.id.ll_select_car_type) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        AppSession.forgetLastTap();
        cars.findViewById(R.id.text_sure).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue("the picker closes", cars.isFinishing());
        AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "京G76010") != null);
    }

    /**
     * On the freestatus build (careasy.build=freestatus) the car picker, opened by finger from the own-car form, heads each
     * car type with its number of free cars (getOrganCar's carTypeCountMap, counted from the organ's kept cars whose
     * carBusinessDTO.status is FREE) and marks a free car 空闲.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheFreeStatusBuildThePickerShowsEachTypesFreeCarsAndMarksAFreeCar() throws Exception {
        String bus = AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT8901\",\"carTypeName\":\"中巴车\",\"organId\":\"10\","
                + "\"carBaseList\":[" + car("京A89011", "CT8901", "中巴车", "19", "FREE") + "," + car("京A89012", "CT8901", "中巴车", "19", "FREE")
                + "," + car("京A89013", "CT8901", "中巴车", "19", "WORKING") + "]}").get("id").getAsString();
        String jeep = AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT8902\",\"carTypeName\":\"越野车\",\"organId\":\"10\","
                + "\"carBaseList\":[" + car("京A89021", "CT8902", "越野车", "5", "FREE") + "," + car("京A89022", "CT8902", "越野车", "5", "REPAIR") + "]}")
                .get("id").getAsString();
        System.setProperty("careasy.build", "freestatus");
        try {
            Activity apply = ownCarForm(R.id.selectcartype);
            Activity cars = AppSession.open(AppSession.tapOpens(apply, R.id.selectcartype, ApplyCarSelectCarsActivity.class));
            android.view.View list = cars.findViewById(R.id.list);
            AppSession.await(() -> AppSession.viewWithText(list, "京A89021") != null);
            assertEquals(cars.getString(R.string.car_free_num, "2"), freeNum(list, "中巴车（19座）"));
            assertEquals(cars.getString(R.string.car_free_num, "1"), freeNum(list, "越野车（5座）"));
            TextView free = carRow(list, "京A89011").findViewById(R.id.tv_car_status);
            assertEquals(cars.getString(R.string.car_free_state), free.getText().toString());
            assertTrue("空闲 is shown with a size", free.isShown() && free.getWidth() > 0 && free.getHeight() > 0);
            assertTrue("a car at work has no 空闲", !carRow(list, "京A89013").findViewById(R.id.tv_car_status).isShown());
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/mvc/app/carType/deleteCarType", "{\"id\":\"" + bus + "\"}");
            AppSession.post("/mvc/app/carType/deleteCarType", "{\"id\":\"" + jeep + "\"}");
        }
    }

    private static String car(String carNo, String typeId, String typeName, String seats, String status) {
        return "{\"carId\":\"C" + carNo.substring(3) + "\",\"carNo\":\"" + carNo + "\",\"carTypeBaseDTO\":{\"carTypeId\":\"" + typeId
                + "\",\"typeName\":\"" + typeName + "\",\"seatNum\":\"" + seats + "\"},\"carBusinessDTO\":{\"status\":\"" + status + "\"}}";
    }

    /** The picker's row of the car carNo, brought into the shown part of the list. */
    private static android.view.View carRow(android.view.View list, String carNo) throws Exception {
        AppSession.await(() -> AppSession.viewWithText(list, carNo) != null);
        android.view.View row = AppSession.viewWithText(list, carNo);
        while (row.getId() != R.id.ll_select_car_type) {
            row = (android.view.View) row.getParent();
        }
        return AppSession.reach(row);
    }

    /** The free count that the picker's header of the car type (its name and seats) shows, once shown with a size. */
    private static String freeNum(android.view.View list, String type) throws Exception {
        AppSession.await(() -> AppSession.viewWithText(list, type) != null);
        android.view.View header = AppSession.viewWithText(list, type);
        while (header.getId() != R.id.ll_bg) {
            header = (android.view.View) header.getParent();
        }
        TextView num = AppSession.reach(header).findViewById(R.id.tv_status_num);
        assertTrue("the free count is shown with a size", num.isShown() && num.getWidth() > 0 && num.getHeight() > 0);
        return num.getText().toString();
    }

    /**
     * The own-car form's applicant row opens the applicant picker, which lists the organ's kept
     * departments (obtainDeptTreeList's deptList) and a department's kept people
     * (obtUserListByDeptId's userList); the picked person is the form's applicant.
     */
    @Test
    public void theApplicantPickerListsTheOrgansDepartmentsAndTheFormTakesThePickedPerson() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D7761\",\"deptName\":\"接待科\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"U7761\",\"deptId\":\"D7761\",\"realName\":\"冯十一\",\"phone\":\"13800007761\"}");
        Activity apply = ownCarForm(R.id.rl_top);
        Intent opened = AppSession.tapOpens(apply, R.id.rl_top, SelectApplyerActivity.class);
        Activity picker = AppSession.open(opened);
        android.widget.ListView depts = picker.findViewById(R.id.lv_middle_1ist);
        AppSession.await(() -> AppSession.viewWithText(depts, "接待科") != null);
        android.view.View dept = AppSession.viewWithText(depts, "接待科");
        while (dept.getParent() != depts) {
            dept = (android.view.View) dept.getParent();
        }
        depts.performItemClick(dept, depts.indexOfChild(dept) + depts.getFirstVisiblePosition(), 0);
        android.widget.ListView people = picker.findViewById(R.id.lv_bottom_1ist);
        AppSession.await(() -> AppSession.viewWithText(people, "冯十一") != null);
        assertEquals("only the department's people", 1, people.getAdapter().getCount());
        people.performItemClick(people.getChildAt(0), 0, 0);
        Intent picked = org.robolectric.Shadows.shadowOf(picker).getResultIntent();
        assertEquals("U7761", picked.getStringExtra("selectUserId"));
        org.robolectric.Shadows.shadowOf(apply).receiveResult(opened, 7, picked);
        AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "冯十一") != null);
    }

    /**
     * The applicant picker's search (by finger): nothing typed is refused with a hint; part of a name finds the organ's two
     * kept people that hold it (obtApplyUserListByFuzzyQry's userList), not another organ's.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theApplicantSearchFindsTheOrgansPeopleByPartOfTheirName() throws Exception {
        for (String[] user : new String[][]{{"U9511", "尤一鸣", "10"}, {"U9512", "尤一帆", "10"}, {"U9513", "尤一凡", "20"}}) {
            AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"" + user[0] + "\",\"realName\":\"" + user[1] + "\",\"organId\":\"" + user[2] + "\","
                    + "\"deptId\":\"D95" + user[2] + "\"}");
        }
        Activity apply = ownCarForm(R.id.rl_top);
        Activity picker = AppSession.open(AppSession.tapOpens(apply, R.id.rl_top, SelectApplyerActivity.class));
        Activity search = AppSession.open(AppSession.tapOpens(picker, R.id.query,
                com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SearchApplyerActivity.class));
        android.widget.EditText query = search.findViewById(R.id.query_Complete_tv);
        AppSession.tap(AppSession.reach(query));
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.bus_search_null_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        query.setText("尤一");
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.view.View found = search.findViewById(R.id.lv_common);
        AppSession.await(() -> AppSession.viewWithText(found, "尤一鸣") != null && AppSession.viewWithText(found, "尤一帆") != null);
        assertTrue(found.isShown() && AppSession.viewWithText(found, "尤一帆").getHeight() > 0);
        assertNull(AppSession.viewWithText(found, "尤一凡"));
    }

    /**
     * The own-car form's common button lists the user's kept routes (obtOwnAddressAndRouteList) as pick-up——drop-off;
     * a picked route fills the drop-off place (its pick-up is matched against the code's blank literal: README).
     */
    @Test
    public void theCommonButtonListsTheUsersRoutesAndAPickedRouteFillsTheDropOff() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addOwnAddressRoute", "{\"authId\":\"A1004\",\"ownAddressListStr\":"
                + "\"[{\\\"type\\\":\\\"UP\\\",\\\"address\\\":\\\"东湖宾馆\\\"},{\\\"type\\\":\\\"DOWN\\\",\\\"address\\\":\\\"汉口站\\\"}]\"}");
        Activity apply = ownCarForm(R.id.btn_common_down);
        apply.findViewById(R.id.btn_common_down).performClick();
        AppSession.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && AppSession.viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "东湖宾馆——汉口站") != null);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup wheels = picker.findViewById(R.id.ly_dialog_picker);
        com.obvoto.careasy.baselib.view.clock.WheelView wheel = (com.obvoto.careasy.baselib.view.clock.WheelView) wheels.getChildAt(0);
        for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
            if (AppSession.holdsText(wheel.getViewAdapter().getItem(i, null, wheel), "东湖宾馆——汉口站")) {
                wheel.setCurrentItem(i);
            }
        }
        picker.findViewById(R.id.btn_dialog_sure).performClick();
        TextView dropOff = apply.findViewById(R.id.down_location);
        AppSession.await(() -> "汉口站".equals(dropOff.getText().toString()));
    }

    /**
     * 常用事由, opened by the add icon of the own-car form's reason picker: a kept reason's edit icon, new words and 保存
     * change that reason (its row's ownReasonId), and its delete icon removes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCommonReasonIsEditedAndThenDeleted() throws Exception {
        AppSession.post("/mobileApplyV2/doAddOwnReason", "{\"ownUserId\":\"1004\",\"reason\":\"调研座谈9101\"}");
        Activity apply = ownCarForm(R.id.btn_common_reason);
        AppSession.tap(AppSession.reach(apply.findViewById(R.id.btn_common_reason)));
        AppSession.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obvoto.careasy.baselib.view.StringSelectView);
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_reason));
        Activity reasons = AppSession.open(AppSession.nextScreen(apply));
        android.view.View list = reasons.findViewById(R.id.lv_car_reason);
        AppSession.await(() -> AppSession.viewWithText(list, "调研座谈9101") != null);
        AppSession.tap(reasonRow(list, "调研座谈9101").findViewById(R.id.iv_edit));
        AppSession.tap(reasons.findViewById(R.id.ed_reason));
        ((TextView) reasons.findViewById(R.id.ed_reason)).setText("调研座谈9102");
        AppSession.tap(reasons.findViewById(R.id.bt_apply));
        AppSession.await(() -> AppSession.viewWithText(list, "调研座谈9102") != null);
        assertNull(AppSession.viewWithText(list, "调研座谈9101"));
        AppSession.tap(reasonRow(list, "调研座谈9102").findViewById(R.id.iv_delete));
        AppSession.await(() -> AppSession.viewWithText(list, "调研座谈9102") == null);
        assertTrue(ShellServer.get().records("ownreason").stream().noneMatch(r -> r.toString().contains("调研座谈910")));
    }

    private static android.view.View reasonRow(android.view.View list, String reason) {
        android.view.View row = AppSession.viewWithText(list, reason);
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        return row;
    }

    /** Taps the apply screen's tab named name: its tab list takes a tap (a touch that stays put), not a click. */
    public static void tapTab(Activity apply, String name) throws Exception {
        android.widget.AdapterView<?> tabs = apply.findViewById(R.id.lv_top_1ist);
        AppSession.await(() -> AppSession.viewWithText(tabs, name) != null);
        android.view.View tab = AppSession.viewWithText(tabs, name);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        int[] list = new int[2];
        tabs.getLocationInWindow(list);
        float x = at[0] - list[0] + tab.getWidth() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        tabs.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * The To-B self-drive tab's form takes its settings from addSelfDriverApply (the organ's reasons, notes, addresses,
     * scopes and self-drive choices): it offers the unit's and the rental companies' cars, and the rental choice's
     * company picker lists the kept companies' branches; a tapped branch closes the picker and fills the form.
     */
    @Test
    public void theSelfDriveTabsFormOffersTheRentalCompaniesBranches() throws Exception {
        AppSession.post("/mvc/app/logisticSelfDriverApp/addRentOrgan", "{\"companyId\":\"RC7801\",\"companyName\":\"顺达租车\",\"branchList\":"
                + "[{\"branchId\":\"RB7801\",\"branchName\":\"东湖网点\",\"companyId\":\"RC7801\",\"companyName\":\"顺达租车\"},"
                + "{\"branchId\":\"RB7802\",\"branchName\":\"汉口网点\",\"companyId\":\"RC7801\",\"companyName\":\"顺达租车\"}]}");
        androidx.fragment.app.Fragment selfDrive = tabForm("自驾用车", "/addSelfDriverApply", com.obvoto.careasy.tbapply.fragment.LuoexSelfDriverFragment.class);
        Activity apply = selfDrive.getActivity();
        android.view.View form = selfDrive.getView();
        assertTrue(form.findViewById(R.id.iv_unit).isShown());
        assertTrue(form.findViewById(R.id.iv_rent).isShown());

        form.findViewById(R.id.iv_rent).performClick();
        AppSession.forgetLastTap();
        form.findViewById(R.id.rl_lease_company).performClick();
        Activity companies = AppSession.open(AppSession.nextScreen(apply));
        AppSession.await(() -> AppSession.viewWithText(companies.findViewById(R.id.elv_check), "汉口网点") != null);
        android.view.View branch = AppSession.viewWithText(companies.findViewById(R.id.elv_check), "汉口网点");
        ((android.view.View) branch.getParent()).performClick();
        assertTrue("the picker closes", companies.isFinishing());
        assertEquals("汉口网点", ((TextView) form.findViewById(R.id.tv_choice_rent_company)).getText().toString());
    }

    /**
     * The comprehensive support tab takes the only comprehensive support organ the server holds and holds its form.
     * Its company row, tapped by finger at w360dp-h740dp, opens the picker of the organ's intended companies
     * (obtIntentionRentCompany), and the picked one is the form's; the form's confirm (as its submit opens it: its
     * use-time picker stops before it, README) sends the application with that company.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theComprehensiveSupportFormIsSentWithTheCompanyPickedByFinger() throws Exception {
        AppSession.post("/mvc/app/serviceOrgan/addComprehensiveSupportOrgan", "{\"companyList\":[{\"companyId\":\"CS7901\",\"companyName\":\"综合保障中心\"}]}");
        AppSession.post("/mvc/app/apply/addIntentionRentCompany", "{\"serviceOrganId\":\"CS7901\",\"organId\":\"RO7901\",\"organName\":\"顺风汽车租赁\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        tapTab(apply, "综合保障用车");
        AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "综合保障中心") != null);
        AppSession.await(() -> AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ReApplyCarFragmentForComprehensiveSupport.class) != null);
        android.view.View form = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ReApplyCarFragmentForComprehensiveSupport.class).getView();
        assertTrue(form.findViewById(R.id.submit).isShown());

        TextView company = form.findViewById(R.id.tv_intention_company);
        company.requestRectangleOnScreen(new android.graphics.Rect(0, 0, company.getWidth(), company.getHeight()), true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AppSession.forgetLastTap();
        AppSession.tap(company);
        Intent opened = AppSession.nextScreen(apply);
        assertEquals(IntentionCompanyActivity.class.getName(), opened.getComponent().getClassName());
        Activity picker = AppSession.open(opened);
        android.widget.ListView companies = picker.findViewById(R.id.lv_common);
        AppSession.await(() -> AppSession.viewWithText(companies, "顺风汽车租赁") != null);
        android.view.View row = AppSession.viewWithText(companies, "顺风汽车租赁");
        while (row.getParent() != companies) {
            row = (android.view.View) row.getParent();
        }
        companies.performItemClick(row, companies.getPositionForView(row), 0);
        assertTrue("the picker closes", picker.isFinishing());
        Intent picked = org.robolectric.Shadows.shadowOf(picker).getResultIntent();
        org.robolectric.Shadows.shadowOf(apply).receiveResult(opened, org.robolectric.Shadows.shadowOf(picker).getResultCode(), picked);
        AppSession.await(() -> "顺风汽车租赁".equals(company.getText().toString()));

        CarTypeBean car = new CarTypeBean();
        car.setCarTypeId("CT7901");
        car.setCarType("商务车");
        car.setCount(1);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        ApplyCarConfirm2.newInstance().showConfirmDialog(true, "", "", apply, "D1001", "公务用车部", "1004", "公务管理员", "13800000004",
                new ArrayList<>(), "2", "2099-12-26 09:00", "2099-12-26 09:00", "2099-12-26 12:00", "2099-12-26 12:00", "市民之家7901",
                new ArrayList<>(), "天河机场", "市内", "INCITY", "3小时", "公务出行", "OFFICIAL", "会议保障7901", "",
                java.util.Collections.singletonList(car), new ArrayList<>(), "CS7901", "综合保障中心", "", "", false, false, "0",
                "", "", "", "", false, "", null, true, "", "", "", "", true, false, new ArrayList<>(), "", "", "", false,
                false, false, false, (RentOrganListBean) picked.getSerializableExtra("rentOrganListBean"), false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/apply/doAddComprehensiveSupportApply")));
        server.Request sent = server.requests().stream().skip(asked).filter(r -> r.path.endsWith("/apply/doAddComprehensiveSupportApply")).findFirst().get();
        assertEquals("RO7901", sent.param("intendRentOrganId"));
        assertEquals("顺风汽车租赁", sent.param("intendRentOrganName"));
        assertTrue(server.records("apply").stream().anyMatch(a -> new com.google.gson.JsonPrimitive("会议保障7901").equals(a.get("reason"))
                && new com.google.gson.JsonPrimitive("RO7901").equals(a.get("intendRentOrganId"))));
    }

    /**
     * 区机关事务管理局 (organ 40, gov_countydriver's) has the 基本保障 and 分时租赁 tabs: the first holds its service-centre
     * row; the second's form, filled by finger (use times, a searched destination, a kept reason), is sent as a green
     * logistics application, which the applicant's 订单 list shows waiting for its check.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theTimeShareTabsApplicationIsSentAndListed() throws Exception {
        AppSession.post("/mobileApplyV2/doAddOwnReason", "{\"ownUserId\":\"1041\",\"reason\":\"分时巡查9701\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_countydriver", "Driver#01"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        tapTab(apply, "基本保障用车");
        AppSession.await(() -> apply.findViewById(R.id.ll_select_company) != null && apply.findViewById(R.id.ll_select_company).isShown());
        tapTab(apply, "分时租赁");
        AppSession.await(() -> AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.tbapply.fragment.LuoexTimeSharingRentFragment.class) != null);
        android.view.View form = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.tbapply.fragment.LuoexTimeSharingRentFragment.class).getView();
        AppSession.awaitAnswer(() -> true);
        fillTrip(apply, form, "东湖绿道9701", "分时巡查9701");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_apply)));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/greenLogisticApp/doAddApply")));
        String applySn = server.records("apply").stream().filter(a -> a.toString().contains("分时巡查9701"))
                .findFirst().get().get("applySn").getAsString();
        AppSession.tab(main, R.id.rl_order_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_doing));
        Activity orders = AppSession.open(AppSession.nextScreen(main));
        android.widget.ListView list = orders.findViewById(R.id.elv_check);
        AppSession.await(() -> list.getAdapter() != null && OrdersTabTest.rowOf(list, applySn) >= 0);
        android.view.View row = list.getAdapter().getView(OrdersTabTest.rowOf(list, applySn), null, list);
        assertEquals(orders.getString(R.string.waitingcheck), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(AppSession.holdsText(row, orders.getString(R.string.green_travel_car)));
        assertTrue(AppSession.holdsText(row, "东湖绿道9701"));
    }

    /**
     * gov_lawmanager's login holds haveCheckOptional YES: its 服务中心用车 form lists the organ's approvers
     * (applyLaw/obtApplyCheckUserList: its auditor, taken as the only one), stops at 事由不能为空 with the reason left empty,
     * and once it is typed sends the application by the law path (applyLaw/doAddServiceApply) with that approver; the
     * applicant's 订单 lists it, and its 修改调拨, changed and sent (applyLaw/doUpdateServiceApply), changes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLawCheckedServiceCentreApplicationIsSentToItsApproverAndEdited() throws Exception {
        String kept = lawServiceCentre("7731");
        try {
            androidx.fragment.app.Fragment top = lawForm("7731");
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(top.getView().findViewById(R.id.submit)));
            assertEquals(top.getString(R.string.reasonnulls), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            String sn = sendLaw(top, "执法检查7731").get("applySn").getAsString();

            Activity detail = OrdersTabTest.details(OrdersTabTest.orderList("gov_lawmanager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                    com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "执法检查7731".equals(((TextView) detail.findViewById(R.id.tv_reason)).getText().toString()));
            AppSession.forgetLastTap();
            AppSession.tap(detail.findViewById(R.id.btn_middle));
            sendLawEdit(AppSession.open(AppSession.nextScreen(detail)), "执法检查7731", "执法检查7732", "/applyLaw/doUpdateServiceApply");
            Activity changed = OrdersTabTest.details(OrdersTabTest.orderList("gov_lawmanager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                    com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "执法检查7732".equals(((TextView) changed.findViewById(R.id.tv_reason)).getText().toString()));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * gov_lawmanager's law-checked service-centre application, approved by its approver, waits for its car: its order's 取消
     * (doCancelCheckedAndNoSendCarApply) is the applicant's own cancel (CONSUMER_CANCEL), which 历史 lists 已取消; that order's
     * 修改调拨 opens the form to apply again, whose 提交 goes by the law path (applyLaw/doUpdateConsumerCancelApply) and
     * puts the application back on 进行中, waiting for its check.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLawCheckedServiceCentreApplicationCancelledByItsApplicantIsSentAgain() throws Exception {
        String kept = lawServiceCentre("7741");
        try {
            com.google.gson.JsonObject apply = sendLaw(lawForm("7741"), "执法检查7741");
            String sn = apply.get("applySn").getAsString();
            com.obvoto.careasy.dispatchingmodule.RentOrderDispatchTest.approvedOrderSn(apply);
            Activity waiting = OrdersTabTest.details(OrdersTabTest.orderList("gov_lawmanager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                    com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity.class);
            TextView cancel = waiting.findViewById(R.id.btn_left);
            AppSession.await(() -> cancel.isShown() && waiting.getString(R.string.cancel).equals(cancel.getText().toString()));
            AppSession.forgetLastTap();
            AppSession.tap(cancel);
            AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
            AppSession.awaitAnswer(waiting::isFinishing);
            sendAgain(sn, R.id.btn_right, R.string.carstatusfordiaodu5, "执法检查7741", "/applyLaw/doUpdateConsumerCancelApply");
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * The same application, approved and then refused by the organ's dispatcher (doRefuseDispatch): 历史 lists its order
     * 已拒绝, whose 修改调拨 opens the form to apply again; its 提交 goes by the law path
     * (applyLaw/doUpdateRefuseApplyFromRentOrService) and puts the application back on 进行中, waiting for its check.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRefusedLawCheckedServiceCentreApplicationIsSentAgain() throws Exception {
        String kept = lawServiceCentre("7751");
        try {
            com.google.gson.JsonObject apply = sendLaw(lawForm("7751"), "执法检查7751");
            com.obvoto.careasy.dispatchingmodule.RentOrderDispatchTest.refuseGovOrder(
                    com.obvoto.careasy.dispatchingmodule.RentOrderDispatchTest.approvedOrderSn(apply));
            sendAgain(apply.get("applySn").getAsString(), R.id.btn_left, R.string.yijujue, "执法检查7751",
                    "/applyLaw/doUpdateRefuseApplyFromRentOrService");
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /** A service centre SC{n} with one car type, 执法用车, kept for the law forms; the id to delete it by. */
    private static String lawServiceCentre(String n) throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC" + n + "\",\"companyName\":\"执法保障中心\"}]}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT" + n + "\",\"cartypeName\":\"执法用车\",\"seatNum\":\"5\",\"serviceOrganId\":\"SC" + n + "\"}");
        return kept;
    }

    /** gov_lawmanager's 服务中心用车 form, its approver shown, filled by finger with 执法用车 and places of n, but no reason. */
    private static androidx.fragment.app.Fragment lawForm(String n) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_lawmanager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        tapTab(apply, "服务中心用车");
        AppSession.await(() -> AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class) != null);
        androidx.fragment.app.Fragment top = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class);
        android.view.View form = top.getView();
        TextView approver = form.findViewById(R.id.tv_checker);
        AppSession.awaitAnswer(() -> "公务审核员".equals(approver.getText().toString()));
        assertTrue(AppSession.reach(approver).isShown());
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        Activity cars = AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.selectcartype), com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenter.class));
        TravelMenuRoutesTest.addOne(cars, "执法用车");
        AppSession.tap(cars.findViewById(R.id.text_sure));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 10);
        TravelMenuRoutesTest.pickTime(top, R.id.ll_start_time, day, "09", "0");
        TravelMenuRoutesTest.pickTime(top, R.id.ll_end_time, day, "12", "0");
        AppSession.type(form.findViewById(R.id.txt_personnum), "2");
        AppSession.type(form.findViewById(R.id.ed_time), "3");
        ((TextView) form.findViewById(R.id.up_location)).setText("市民之家" + n);
        ((TextView) form.findViewById(R.id.down_location)).setText("执法现场" + n);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return top;
    }

    /** The law form's reason typed and the form sent (applyLaw/doAddServiceApply, with the approver); the kept application. */
    private static com.google.gson.JsonObject sendLaw(androidx.fragment.app.Fragment top, String reason) throws Exception {
        android.view.View form = top.getView();
        StandInServer server = ShellServer.get();
        int sent = server.requests().size();
        ((TextView) form.findViewById(R.id.ed_reason)).setText(reason);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/applyLaw/doAddServiceApply")));
        assertEquals("1003", server.requests().stream().skip(sent).filter(r -> r.path.endsWith("/applyLaw/doAddServiceApply"))
                .findFirst().get().param("lawApplyCheckUserId"));
        com.google.gson.JsonPrimitive typed = new com.google.gson.JsonPrimitive(reason);
        return server.records("apply").stream().filter(a -> typed.equals(a.get("reason"))).findFirst().get();
    }

    /** The law edit form, once it shows the reason was, sent by finger with reason now and its contact on site if it asks, by path. */
    private static void sendLawEdit(Activity edit, String was, String now, String path) throws Exception {
        TextView editReason = edit.findViewById(R.id.ed_reason);
        AppSession.await(() -> was.equals(editReason.getText().toString()));
        editReason.setText(now);
        if (edit.findViewById(R.id.et_associatepeople) != null) {
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.et_associatepeople)));
            ((TextView) edit.findViewById(R.id.et_associatepeople)).setText("对接人" + now.substring(now.length() - 4));
            AppSession.type(edit.findViewById(R.id.et_associatephone), "1380000" + now.substring(now.length() - 4));
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.et_associateaddress)));
            ((TextView) edit.findViewById(R.id.et_associateaddress)).setText("执法现场东门");
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(edit.findViewById(R.id.submit)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
        AppSession.awaitAnswer(edit::isFinishing);
        assertTrue(ShellServer.get().requests().stream().anyMatch(r -> r.path.endsWith(path) && now.equals(r.param("reason"))));
    }

    /**
     * gov_lawmanager's 历史 lists the order of sn in state; its button 修改调拨 opens the law edit form, sent by path with the
     * reason was changed; 进行中 lists the application again, waiting for its check.
     */
    private static void sendAgain(String sn, int button, int state, String was, String path) throws Exception {
        Activity history = OrdersTabTest.orderList("gov_lawmanager", "Manager#04", R.id.ll_gw_history, sn);
        android.widget.ListView ended = history.findViewById(R.id.elv_check);
        assertTrue(AppSession.holdsText(ended.getAdapter().getView(OrdersTabTest.rowOf(ended, sn), null, ended), history.getString(state)));
        Activity order = OrdersTabTest.details(history, sn, com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity.class);
        TextView again = order.findViewById(button);
        AppSession.await(() -> again.isShown() && order.getString(R.string.updatediaobo).equals(again.getText().toString()));
        AppSession.awaitAnswer(() -> true);
        AppSession.forgetLastTap();
        AppSession.tap(again);
        String now = was.substring(0, was.length() - 1) + "9";
        sendLawEdit(AppSession.open(AppSession.nextScreen(order)), was, now, path);
        Activity doing = OrdersTabTest.orderList("gov_lawmanager", "Manager#04", R.id.ll_gw_doing, sn);
        android.widget.ListView list = doing.findViewById(R.id.elv_check);
        assertEquals(doing.getString(R.string.waitingcheck),
                ((TextView) list.getAdapter().getView(OrdersTabTest.rowOf(list, sn), null, list).findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * On the special build (careasy.build=special) the own-car form's 乘车人 row opens the passenger picker, which lists the
     * user's kept people (getMyOwnPeople); its 添加本单位人员 picks two people of a department, whose 确定 sends them at once
     * (doAddOwnMultiPeople, ownPeopleListJson), and the picker lists both; another user's picker lists neither.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheSpecialBuildTwoPeopleOfTheUnitAreAddedToThePassengers() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D7771\",\"deptName\":\"督查科\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"U7771\",\"deptId\":\"D7771\",\"realName\":\"褚十二\",\"phone\":\"13800007771\"}");
        AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"U7772\",\"deptId\":\"D7771\",\"realName\":\"卫十三\",\"phone\":\"13800007772\"}");
        System.setProperty("careasy.build", "special");
        try {
            Activity apply = ownCarForm(R.id.user_car_person_all);
            Activity people = AppSession.open(AppSession.tapOpens(apply, AppSession.reach(apply.findViewById(R.id.user_car_person_all)),
                    com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarUserActivity.class));
            Intent opened = AppSession.tapOpens(people, AppSession.reach(people.findViewById(R.id.rl_inside)),
                    com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectMoreApplyerActivity.class);
            Activity picker = AppSession.open(opened);
            pickRow(picker.findViewById(R.id.lv_middle_1ist), "督查科");
            for (String name : new String[]{"褚十二", "卫十三"}) {
                pickRow(picker.findViewById(R.id.lv_bottom_1ist), name);
            }
            AppSession.tap(picker.findViewById(R.id.text_sure));
            StandInServer server = ShellServer.get();
            org.robolectric.Shadows.shadowOf(people).receiveResult(opened, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
                    org.robolectric.Shadows.shadowOf(picker).getResultIntent());
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/apply/doAddOwnMultiPeople")));
            android.widget.ListView passengers = people.findViewById(R.id.list);
            AppSession.await(() -> AppSession.viewWithText(passengers, "褚十二") != null && AppSession.viewWithText(passengers, "卫十三") != null);
            // Another user's list holds his own kept people alone, not gov_manager's.
            Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
            Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
            AppSession.await(() -> form.findViewById(R.id.user_car_person_all) != null && form.findViewById(R.id.user_car_person_all).isShown());
            long asked = server.requests().stream().filter(r -> r.path.endsWith("/getMyOwnPeople")).count();
            Activity others = AppSession.open(AppSession.tapOpens(form, AppSession.reach(form.findViewById(R.id.user_car_person_all)),
                    com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarUserActivity.class));
            AppSession.awaitAnswer(() -> server.requests().stream().filter(r -> r.path.endsWith("/getMyOwnPeople")).count() > asked);
            assertNull(AppSession.viewWithText(others.findViewById(R.id.list), "褚十二"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the special build (careasy.build=special) the passenger picker lists the user's own kept people: gov_auditor's
     * own-car form takes eleven of them picked with 全选; opened again and confirmed, the picker keeps their order (the
     * tenth place after the ninth), so the form shows the same names.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheSpecialBuildElevenPassengersKeepTheirOrderWhenThePickerIsConfirmedAgain() throws Exception {
        for (int i = 10; i <= 20; i++) {
            AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"OP31" + i + "\",\"ownUserId\":\"1003\","
                    + "\"userRealName\":\"孔" + i + "\",\"userPhone\":\"138000031" + i + "\"}");
        }
        System.setProperty("careasy.build", "special");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
            Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
            AppSession.await(() -> form.findViewById(R.id.user_car_person_all) != null && form.findViewById(R.id.user_car_person_all).isShown());
            StandInServer server = ShellServer.get();
            String[] shown = new String[2];
            for (int round = 0; round < 2; round++) {
                long asked = server.requests().stream().filter(r -> r.path.endsWith("/getMyOwnPeople")).count();
                Activity people = AppSession.open(AppSession.tapOpens(form, AppSession.reach(form.findViewById(R.id.user_car_person_all)),
                        com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarUserActivity.class));
                AppSession.awaitAnswer(() -> server.requests().stream().filter(r -> r.path.endsWith("/getMyOwnPeople")).count() > asked);
                if (round == 0) {
                    AppSession.tap(people.findViewById(R.id.iv_choose_all));
                }
                Activity chosen = AppSession.open(AppSession.tapOpens(people, R.id.text_sure,
                        com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.TotalUserActivity.class));
                AppSession.tap(AppSession.reach(chosen.findViewById(R.id.submit)));
                shown[round] = ((TextView) form.findViewById(R.id.useperson)).getText().toString();
            }
            assertTrue(shown[0], shown[0].contains("孔20") && shown[0].contains("孔10"));
            assertEquals(shown[0], shown[1]);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** The row of list that shows text, once it shows, reached and picked (the list's item click). */
    private static void pickRow(android.widget.ListView list, String text) throws Exception {
        AppSession.await(() -> AppSession.viewWithText(list, text) != null);
        android.view.View row = AppSession.viewWithText(list, text);
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        assertTrue(AppSession.reach(row).isShown() && row.getHeight() > 0);
        list.performItemClick(row, list.getPositionForView(row), 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** gov_manager's own-car apply form, opened from the travel tab's menu, once its control shows. */
    private static Activity ownCarForm(int control) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        AppSession.await(() -> apply.findViewById(control) != null && apply.findViewById(control).isShown());
        return apply;
    }

    /**
     * On the law-enforcement build (setting careasy.build=law) the own-car tab holds the
     * law-enforcement apply form, which asks the server for its approvers on the law paths.
     */
    @Test
    public void onTheLawEnforcementBuildTheOwnCarTabIsTheLawEnforcementForm() throws Exception {
        System.setProperty("careasy.build", "law");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
            AppSession.await(() -> AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(), ApplyCarLawEnforcementFragment.class) != null);
            AppSession.await(() -> server.requests().stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/applyLaw/obtApplyCheckUserList")));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the law-enforcement build gov_manager's own-car tab is the law form. Sent without a car it stops at 请选择车辆; its
     * car row opens the law car picker, which lists the organ's departments (dept/obtOrganDeptTreeAndNoDept) and a tapped
     * one's cars (carApp/obtCarInfoByOrganIdAndDeptId); with the car picked by finger and the approver offered
     * (applyLaw/obtApplyCheckUserList) the form is sent (applyLaw/doAddApply) and the applicant's 订单 lists it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheLawEnforcementBuildALawCarPickedByDepartmentIsSentAndListed() throws Exception {
        System.setProperty("careasy.build", "law");
        try {
            OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sendLawCar("7781"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the law-enforcement build gov_manager's law application, from its detail on 订单 → 进行中, shows 修改, which opens the
     * law edit form filled with it; changed and sent (applyLaw/doUpdateApply), the detail reopened shows the new reason.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheLawEnforcementBuildALawApplicationIsEditedFromItsDetail() throws Exception {
        System.setProperty("careasy.build", "law");
        try {
            String sn = sendLawCar("7791");
            Activity detail = OrdersTabTest.details(OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                    com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "执法检查7791".equals(((TextView) detail.findViewById(R.id.tv_reason)).getText().toString()));
            TextView edit = detail.findViewById(R.id.btn_middle);
            assertEquals(detail.getString(R.string.updatediaobo), edit.getText().toString());
            AppSession.forgetLastTap();
            AppSession.tap(edit);
            Intent form = AppSession.nextScreen(detail);
            assertEquals(com.obvoto.careasy.applycar.activity.ApplyLawEnforcementUpdateActivity.class.getName(), form.getComponent().getClassName());
            sendLawEdit(AppSession.open(form), "执法检查7791", "执法检查7792", "/applyLaw/doUpdateApply");
            Activity changed = OrdersTabTest.details(OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                    com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "执法检查7792".equals(((TextView) changed.findViewById(R.id.tv_reason)).getText().toString()));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the law build, gov_manager's own-car tab (the law form) filled by finger with reason 执法检查{n}: sent without a car
     * it stops at 请选择车辆; its car row opens the law car picker, which lists the organ's departments and a tapped one's
     * cars only; with the car picked and the approver offered the form is sent (applyLaw/doAddApply). The kept applySn.
     */
    private static String sendLawCar(String n) throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D" + n + "\",\"deptName\":\"执法一队" + n + "\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"LC" + n + "\",\"carNo\":\"鄂A·L" + n + "\",\"organId\":\"10\",\"deptId\":\"D" + n + "\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"LCX" + n + "\",\"carNo\":\"鄂A·X" + n + "\",\"organId\":\"10\",\"deptId\":\"DX" + n + "\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        AppSession.await(() -> AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(), ApplyCarLawEnforcementFragment.class) != null);
        androidx.fragment.app.Fragment law = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(), ApplyCarLawEnforcementFragment.class);
        android.view.View form = law.getView();
        AppSession.awaitAnswer(() -> "公务审核员".equals(((TextView) form.findViewById(R.id.tv_checker)).getText().toString()));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 10);
        TravelMenuRoutesTest.pickTime(law, R.id.ll_start_time, day, "09", "0");
        TravelMenuRoutesTest.pickTime(law, R.id.ll_end_time, day, "12", "0");
        AppSession.type(form.findViewById(R.id.txt_personnum), "2");
        AppSession.type(form.findViewById(R.id.ed_time), "3");
        ((TextView) form.findViewById(R.id.up_location)).setText("市民之家" + n);
        ((TextView) form.findViewById(R.id.down_location)).setText("执法现场" + n);
        ((TextView) form.findViewById(R.id.ed_reason)).setText("执法检查" + n);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        assertEquals(apply.getString(R.string.carnull), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Activity picker = AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.selectcartype), com.obvoto.careasy.applycar.activity.SelectLawCarnoActivity.class));
        AppSession.awaitAnswer(() -> AppSession.viewWithText(picker.getWindow().getDecorView(), "执法一队" + n) != null);
        AppSession.tap(AppSession.viewWithText(picker.getWindow().getDecorView(), "执法一队" + n));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppSession.awaitAnswer(() -> AppSession.viewWithText(picker.getWindow().getDecorView(), "鄂A·L" + n) != null);
        assertNull("another department's car isn't listed", AppSession.viewWithText(picker.getWindow().getDecorView(), "鄂A·X" + n));
        AppSession.tap(AppSession.viewWithText(picker.getWindow().getDecorView(), "鄂A·L" + n));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppSession.forgetLastTap();
        AppSession.tap(picker.findViewById(R.id.text_sure));
        AppSession.await(() -> AppSession.viewWithText(form, "鄂A·L" + n) != null);

        StandInServer server = ShellServer.get();
        int sent = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/applyLaw/doAddApply")
                && r.param("carJson").contains("LC" + n) && "1003".equals(r.param("lawApplyCheckUserId"))));
        com.google.gson.JsonPrimitive reason = new com.google.gson.JsonPrimitive("执法检查" + n);
        return server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get().get("applySn").getAsString();
    }

    /** A rent company's user has no tabs of the login (no phoneMap): the screen gives the apply-for-a-customer tab. */
    @Test
    public void aRentUsersApplyScreenShowsTheApplyForACustomerTab() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_gongwu_travel);
        assertEquals(NewApplyCarMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity apply = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "代客户申请") != null);
    }

    /**
     * A unit's user whose login gives the service-centre tab applies there: with the one service
     * centre the server holds, the tab picks it and holds its apply form, which asks for its settings.
     * Its use types are the organ's apply settings and its car type picker lists the centre's kept
     * car types, the picked one shown on the form; the submit stops at the start time (README). With the use times as
     * the picker's confirm gives them, the form sent is on the applicant's 订单 list and the auditor's check list.
     */
    @Test
    public void theServiceCentreTabHoldsTheApplyFormOfTheOnlyServiceCentre() throws Exception {
        // The only one while this test runs: other tests keep service centres in the same collection.
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC7701\",\"companyName\":\"市公务用车服务中心\"}]}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT7701\",\"cartypeName\":\"中型客车\",\"seatNum\":\"19\",\"serviceOrganId\":\"SC7701\"}");
        try {
            androidx.fragment.app.Fragment top = tabForm("服务中心用车", "/apply/addServiceApply", com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class);
            Activity apply = top.getActivity();
            StandInServer server = ShellServer.get();
            AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "市公务用车服务中心") != null);
            android.view.View form = top.getView();
            form.findViewById(R.id.ed_car_style).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
            TextView useType = form.findViewById(R.id.ed_car_style);
            assertTrue(useType.getText().toString(), java.util.Arrays.asList("公务出行", "公务接待", "应急保障").contains(useType.getText().toString()));

            int carsAsked = server.requests().size();
            form.findViewById(R.id.selectcartype).performClick();
            Activity cars = AppSession.open(AppSession.nextScreen(apply));
            android.widget.ListView types = cars.findViewById(R.id.list1);
            AppSession.awaitAnswer(() -> server.requests().stream().skip(carsAsked)
                    .anyMatch(r -> r.path.endsWith("/obtRentCarTypeList") && "SC7701".equals(r.param("serviceOrganId"))));
            AppSession.await(() -> AppSession.viewWithText(types, "中型客车") != null);
            android.view.View type = AppSession.viewWithText(types, "中型客车");
            while (type.getParent() != types) {
                type = (android.view.View) type.getParent();
            }
            type.findViewById(R.id.iv_plus).performClick();
            cars.findViewById(R.id.text_sure).performClick();
            assertTrue("the car type picker closes", cars.isFinishing());
            android.widget.GridView picked = form.findViewById(R.id.carTypegridView);
            AppSession.await(() -> AppSession.holdsText(picked.getAdapter().getView(0, null, picked), "中型客车"));

            // The use-time picker can't confirm a time (its date pattern is the code's blank one, and it
            // can't open at all past :55), so the submit stops at the start time and sends nothing.
            ((TextView) form.findViewById(R.id.txt_personnum)).setText("3");
            assertEquals("", ((TextView) form.findViewById(R.id.start_use_car_time)).getText().toString());
            int sent = server.requests().size();
            form.findViewById(R.id.submit).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertEquals(apply.getString(R.string.use_car_time_start_can_not_be_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(server.requests().stream().skip(sent).noneMatch(r -> r.path.contains("doAddServiceApply")));

            // With the use times as the picker's confirm gives them (README), the form filled and sent by finger is kept
            // as an application: the applicant's ongoing orders list it, and so does the unit auditor's check list.
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.add(java.util.Calendar.DATE, 10);
            TravelMenuRoutesTest.pickTime(top, R.id.ll_start_time, day, "09", "0");
            TravelMenuRoutesTest.pickTime(top, R.id.ll_end_time, day, "12", "0");
            ((TextView) form.findViewById(R.id.ed_time)).setText("3");
            ((TextView) form.findViewById(R.id.up_location)).setText("市民之家7701");
            ((TextView) form.findViewById(R.id.down_location)).setText("天河机场");
            ((TextView) form.findViewById(R.id.ed_reason)).setText("中心调研7701");
            AppSession.tap(AppSession.reach(form.findViewById(R.id.addStopover)));
            ((TextView) form.findViewById(R.id.stopoverRootView).findViewById(R.id.stopover_place)).setText("江汉路7701");
            // The tab's own form gives way to the picked centre's: one 提交 shows on the tab, the centre form's.
            assertEquals(java.util.List.of(form.findViewById(R.id.submit)), submits(top.getParentFragment()));
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/apply/doAddServiceApply")));
            com.google.gson.JsonPrimitive reason = new com.google.gson.JsonPrimitive("中心调研7701");
            assertEquals("[{\"address\":\"江汉路7701\"}]", server.requests().stream().skip(sent)
                    .filter(r -> r.path.endsWith("/apply/doAddServiceApply")).findFirst().get().param("viaPlaceJson"));
            String sn = server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get().get("applySn").getAsString();
            OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn);
            assertTrue(UseCarVerifyRouteTest.rows(UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03"),
                    row -> ((ApplyBaseBean) row).getApplySn()).contains(sn));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * With two service centres kept the tab picks none and shows its own form; a centre picked by finger in the picker its
     * company row opens takes the tab's place: its form's 提交 is then the only one shown.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void withTwoServiceCentresTheTabShowsItsOwnFormUntilOneIsPicked() throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC7705\",\"companyName\":\"东区服务中心\"},"
                + "{\"companyId\":\"SC7706\",\"companyName\":\"西区服务中心\"}]}").get("id").getAsString();
        try {
            androidx.fragment.app.Fragment page = tabForm("服务中心用车", "/serviceOrgan/obtServiceList", com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForServiceCenter.class);
            assertEquals(java.util.List.of(page.getView().findViewById(R.id.ll_data).findViewById(R.id.submit)), submits(page));
            Activity centres = AppSession.open(AppSession.tapOpens(page.getActivity(), page.getView().findViewById(R.id.ll_select_company),
                    com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity.class));
            AppSession.await(() -> AppSession.viewWithText(centres.getWindow().getDecorView(), "西区服务中心") != null);
            AppSession.tap(AppSession.viewWithText(centres.getWindow().getDecorView(), "西区服务中心"));
            assertTrue("the picker closes", centres.isFinishing());
            AppSession.await(() -> AppSession.fragment(page.getChildFragmentManager(), com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class) != null);
            androidx.fragment.app.Fragment top = AppSession.fragment(page.getChildFragmentManager(), com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class);
            assertEquals(java.util.List.of(top.getView().findViewById(R.id.submit)), submits(page));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * A centre whose setting holds a minimum apply time alone: the picker lists it with its tip, the time and its unit, and
     * once it is picked by finger the page's tip row says the same, with no 系统异常.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCentresMinimumApplyTimeShowsWithItsUnitInThePickerAndOnThePage() throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC7707\",\"companyName\":\"南区服务中心\","
                + "\"openApplyTime\":\"YES\",\"minApplyTime\":\"2\",\"minApplyTimeUnit\":\"HOUR\"},{\"companyId\":\"SC7708\",\"companyName\":\"北区服务中心\"}]}")
                .get("id").getAsString();
        try {
            androidx.fragment.app.Fragment page = tabForm("服务中心用车", "/serviceOrgan/obtServiceList", com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForServiceCenter.class);
            Activity centres = AppSession.open(AppSession.tapOpens(page.getActivity(), page.getView().findViewById(R.id.ll_select_company),
                    com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity.class));
            AppSession.await(() -> AppSession.viewWithText(centres.getWindow().getDecorView(), "请至少提前2小时提交申请") != null);
            AppSession.tap(AppSession.viewWithText(centres.getWindow().getDecorView(), "南区服务中心"));
            assertTrue("the picker closes", centres.isFinishing());
            TextView tip = page.getView().findViewById(R.id.tv_serverice_center_tip);
            assertEquals("温馨提示：请至少提前2小时提交申请", tip.getText().toString());
            assertTrue(tip.isShown());
            assertTrue(!org.robolectric.shadows.ShadowToast.showedToast(page.getString(R.string.system_error)));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * 专车 of a service centre: with the organ's service setting configuring it (isConfigureProfessionCar, which obtSpecialCar
     * gives), 服务中心用车 shows the 专车 switch; turned on, its form reads the use scopes and the centre's 专车
     * (addOuterProfessionCar), a car and its driver are picked from its lists, and the form sent (doCenterProfessionCarSendCar)
     * is kept as gov_manager's application, on its ongoing orders.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aServiceCentresProfessionCarIsSentWithItsCarAndDriver() throws Exception {
        sendProfessionCar("7712", form -> { });
    }

    /** The form's add (addZhuanChe), tapped by finger, adds a car/driver row; the pair picked there is sent with the first. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSecondCarAndDriverAddedOnTheProfessionCarFormAreSentWithTheFirst() throws Exception {
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-2-7713\",\"carNo\":\"鄂A·Y7713\",\"serviceOrganId\":\"SC7713\"}");
        AppSession.post("/mobileApplyV2/addProfessionCarDriver", "{\"carId\":\"pc-2-7713\",\"driverUserId\":\"pd-2-7713\",\"driverUserName\":\"第二司机\"}");
        com.google.gson.JsonObject sent = sendProfessionCar("7713", secondPair("鄂A·Y7713"));
        assertTrue(sent.toString(), sent.toString().contains("pc-2-7713") && sent.toString().contains("pd-2-7713"));
    }

    /**
     * 专车 of the unit's own: gov_manager's profile configures it (isConfigureProfessionCar, over the form's default), so 单位用车
     * shows the 专车 switch; turned on, its form (ApplyCarProvinceFragmentForDXBZ) lists each picked car's drivers
     * (findProfessionDriver, and getProfessionDriverList for an added pair), and both pairs are sent (doAddApply).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theUnitsProfessionCarFormSendsTwoCarsAndDrivers() throws Exception {
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-7714\",\"carNo\":\"鄂A·Z7714\",\"organId\":\"10\"}");
        AppSession.post("/mobileApplyV2/addProfessionCarDriver", "{\"carId\":\"pc-7714\",\"driverUserId\":\"pd-7714\",\"driverUserName\":\"专车司机\"}");
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-2-7714\",\"carNo\":\"鄂A·Y7714\",\"organId\":\"10\"}");
        // The second car's other driver bears the first's name (each car's list holds its own drivers alone) and, kept last, is listed first: 第二司机 is picked at index 1.
        AppSession.post("/mobileApplyV2/addProfessionCarDriver", "{\"carId\":\"pc-2-7714\",\"driverUserId\":\"pd-2-7714\",\"driverUserName\":\"第二司机\"}");
        AppSession.post("/mobileApplyV2/addProfessionCarDriver", "{\"carId\":\"pc-2-7714\",\"driverUserId\":\"pd-3-7714\",\"driverUserName\":\"专车司机\"}");
        Activity apply = ownCarForm(R.id.submit);
        androidx.fragment.app.Fragment page = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ApplyCarFragment.class);
        com.google.gson.JsonObject sent = sendProfessionCar(page, com.obvoto.careasy.applycar.fragment.ApplyCarProvinceFragmentForDXBZ.class,
                "/mobileApplyV2/doAddApply", "7714", secondPair("鄂A·Y7714"));
        assertTrue(sent.toString(), sent.toString().contains("pc-2-7714") && sent.toString().contains("pd-2-7714"));
    }

    /** On the unit's 专车 form, a car whose kept driver list is empty ("") says 获取司机失败 when picked, on the form and on an added row. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theUnitsProfessionCarFormSaysSoForACarWithNoDriverList() throws Exception {
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-7715\",\"carNo\":\"鄂A·Z7715\",\"organId\":\"10\"}");
        AppSession.post("/mobileApplyV2/addProfessionDriver", "{\"carId\":\"pc-7715\",\"professionCarDriverList\":\"\"}");
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-2-7715\",\"carNo\":\"鄂A·Y7715\",\"organId\":\"10\"}");
        AppSession.post("/mobileApplyV2/addProfessionDriver", "{\"carId\":\"pc-2-7715\",\"professionCarDriverList\":\"\"}");
        Activity apply = ownCarForm(R.id.submit);
        androidx.fragment.app.Fragment page = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ApplyCarFragment.class);
        StandInServer server = ShellServer.get();
        android.view.View toggle = page.getView().findViewById(R.id.sw_transfer_profession_car);
        AppSession.await(toggle::isShown);
        int asked = server.requests().size();
        AppSession.tap(toggle);
        AppSession.awaitAnswer(() -> server.requests().size() > asked && AppSession.fragment(page.getChildFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ApplyCarProvinceFragmentForDXBZ.class) != null);
        android.view.View form = AppSession.fragment(page.getChildFragmentManager(), com.obvoto.careasy.applycar.fragment.ApplyCarProvinceFragmentForDXBZ.class).getView();
        AppSession.popupPick(AppSession.reach(form.findViewById(R.id.usecar)), "鄂A·Z7715");
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.contains("Driver")));
        assertEquals(apply.getString(R.string.getdriverfailed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // So does a car/driver row added there (addZhuanChe) for another such car.
        org.robolectric.shadows.ShadowToast.reset();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.addZhuanChe)));
        android.view.View row = ((android.view.ViewGroup) form.findViewById(R.id.zhuancheRootView)).getChildAt(0);
        int added = server.requests().size();
        AppSession.popupPick(AppSession.reach(row.findViewById(R.id.usecar)), "鄂A·Y7715");
        AppSession.awaitAnswer(() -> server.requests().stream().skip(added).anyMatch(r -> r.path.contains("Driver")));
        assertEquals(apply.getString(R.string.getdriverfailed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** 专车 of the unit's own, with a passenger picked on its form (乘车人) by finger: the passenger is sent (ycrJson). */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theUnitsProfessionCarFormSendsItsPassenger() throws Exception {
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-7716\",\"carNo\":\"鄂A·Z7716\",\"organId\":\"10\"}");
        AppSession.post("/mobileApplyV2/addProfessionCarDriver", "{\"carId\":\"pc-7716\",\"driverUserId\":\"pd-7716\",\"driverUserName\":\"专车司机\"}");
        Activity apply = ownCarForm(R.id.submit);
        androidx.fragment.app.Fragment page = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.applycar.fragment.ApplyCarFragment.class);
        sendProfessionCar(page, com.obvoto.careasy.applycar.fragment.ApplyCarProvinceFragmentForDXBZ.class, "/mobileApplyV2/doAddApply", "7716", passenger("7716"));
        assertTrue(sentPassenger("/mobileApplyV2/doAddApply", "7716"));
    }

    /** The same on the service centre's 专车 form: the passenger is sent with the centre's send (ycrJson). */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theServiceCentresProfessionCarFormSendsItsPassenger() throws Exception {
        sendProfessionCar("7717", passenger("7717"));
        assertTrue(sentPassenger("/apply/doCenterProfessionCarSendCar", "7717"));
    }

    /** Picks by finger on the form's 乘车人 gov_manager's kept person 乘客+tag, and confirms the list of those chosen. */
    private static FormStep passenger(String tag) {
        return form -> {
            AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"OP" + tag + "\",\"ownUserId\":\"1004\",\"userRealName\":\"乘客" + tag + "\"}");
            Activity people = AppSession.open(AppSession.tapOpens((Activity) form.getContext(), AppSession.reach(form.findViewById(R.id.user_car_person_all)),
                    com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarUserActivity.class));
            pickRow(people.findViewById(R.id.list), "乘客" + tag);
            Activity chosen = AppSession.open(AppSession.tapOpens(people, R.id.text_sure,
                    com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.TotalUserActivity.class));
            AppSession.tap(chosen.findViewById(R.id.submit));
        };
    }

    /** Whether a request to path carried the passenger 乘客+tag. */
    private static boolean sentPassenger(String path, String tag) throws Exception {
        return ShellServer.get().requests().stream().anyMatch(r -> r.path.endsWith(path) && r.param("ycrJson") != null
                && r.param("ycrJson").contains("乘客" + tag));
    }

    private interface FormStep { void on(android.view.View form) throws Exception; }

    /** Adds a car/driver row by finger (addZhuanChe) and picks there car carNo and its driver 第二司机. */
    private static FormStep secondPair(String carNo) {
        return form -> {
            AppSession.tap(AppSession.reach(form.findViewById(R.id.addZhuanChe)));
            android.view.View row = ((android.view.ViewGroup) form.findViewById(R.id.zhuancheRootView)).getChildAt(0);
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            AppSession.popupPick(AppSession.reach(row.findViewById(R.id.usecar)), carNo);
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.contains("Driver")));
            AppSession.popupPick(AppSession.reach(row.findViewById(R.id.usedriver)), "第二司机");
        };
    }

    /** Sends 专车 of centre SC+tag with its car pc-tag and driver pd-tag, after more on the form; returns the kept application. */
    private static com.google.gson.JsonObject sendProfessionCar(String tag, FormStep more) throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC" + tag + "\",\"companyName\":\"专车服务中心\"}]}")
                .get("id").getAsString();
        String setting = AppSession.post("/mvc/app/apply/addServiceApplySetting", "{\"organId\":\"10\",\"isConfigureProfessionCar\":\"true\"}")
                .get("id").getAsString();
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-" + tag + "\",\"carNo\":\"鄂A·Z" + tag + "\",\"serviceOrganId\":\"SC" + tag + "\"}");
        AppSession.post("/mobileApplyV2/addProfessionCarDriver", "{\"carId\":\"pc-" + tag + "\",\"driverUserId\":\"pd-" + tag + "\",\"driverUserName\":\"专车司机\"}");
        try {
            androidx.fragment.app.Fragment page = tabForm("服务中心用车", "/apply/obtSpecialCar",
                    com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForServiceCenter.class);
            return sendProfessionCar(page, com.obvoto.careasy.applycar.fragment.ReApplyCarToServiceCenterFragmentForDXBZ.class,
                    "/apply/doCenterProfessionCarSendCar", tag, more);
        } finally {
            AppSession.post("/mvc/app/apply/deleteServiceApplySetting", "{\"id\":\"" + setting + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * Turns 专车 on by finger on page, and on the form of type that it shows picks car 鄂A·Z+tag and its driver 专车司机, does
     * more, fills the trip and sends it; returns the application kept by the send (path), which gov_manager's ongoing orders list.
     */
    private static com.google.gson.JsonObject sendProfessionCar(androidx.fragment.app.Fragment page, Class<? extends androidx.fragment.app.Fragment> type,
                                                                String path, String tag, FormStep more) throws Exception {
        StandInServer server = ShellServer.get();
        android.view.View toggle = page.getView().findViewById(R.id.sw_transfer_profession_car);
        AppSession.await(toggle::isShown);
        int asked = server.requests().size();
        AppSession.tap(toggle);
        AppSession.awaitAnswer(() -> server.requests().size() > asked && AppSession.fragment(page.getChildFragmentManager(), type) != null);
        androidx.fragment.app.Fragment car = AppSession.fragment(page.getChildFragmentManager(), type);
        android.view.View form = car.getView();
        AppSession.popupPick(AppSession.reach(form.findViewById(R.id.usecar)), "鄂A·Z" + tag);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.contains("Driver")));
        AppSession.popupPick(AppSession.reach(form.findViewById(R.id.usedriver)), "专车司机");
        more.on(form);
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 10);
        TravelMenuRoutesTest.pickTime(car, R.id.ll_start_time, day, "09", "0");
        TravelMenuRoutesTest.pickTime(car, R.id.ll_end_time, day, "12", "0");
        ((TextView) form.findViewById(R.id.txt_personnum)).setText("2");
        ((TextView) form.findViewById(R.id.ed_time)).setText("3");
        ((TextView) form.findViewById(R.id.up_location)).setText("市民之家" + tag);
        ((TextView) form.findViewById(R.id.down_location)).setText("汉口站" + tag);
        ((TextView) form.findViewById(R.id.ed_reason)).setText("专车接待" + tag);
        int sent = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith(path)
                && r.param("carJson").contains("pc-" + tag) && r.param("driverJson").contains("pd-" + tag)));
        com.google.gson.JsonPrimitive reason = new com.google.gson.JsonPrimitive("专车接待" + tag);
        com.google.gson.JsonObject apply = server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get();
        OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, apply.get("applySn").getAsString());
        return apply;
    }

    /** The 提交 buttons shown on page (a tab's page: its own form and the form added into it). */
    private static java.util.List<android.view.View> submits(androidx.fragment.app.Fragment page) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        page.getView().findViewsWithText(found, page.getString(R.string.submit), android.view.View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        return found;
    }

    /**
     * The service-centre form's 定位, tapped by finger, opens the place search (request 9); the place picked there
     * shows in 上车地点, and the applicant and phone stay as they were.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theServiceCentreFormsPlaceSearchFillsThePickUpAndKeepsTheApplicant() throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC7702\",\"companyName\":\"区公务用车服务中心\"}]}")
                .get("id").getAsString();
        try {
            androidx.fragment.app.Fragment top = tabForm("服务中心用车", "/apply/addServiceApply", com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class);
            Activity apply = top.getActivity();
            AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "区公务用车服务中心") != null);
            android.view.View form = top.getView();
            TextView applicant = form.findViewById(R.id.usepersondept);
            TextView phone = form.findViewById(R.id.apply_phone);
            assertEquals("公务用车人", applicant.getText().toString());
            assertEquals("13800000004", phone.getText().toString());

            AppSession.searchPlace(apply, form.findViewById(R.id.up_location_dingwei), "汉口站7702", "30.6170", "114.2590");
            AppSession.await(() -> "汉口站7702".equals(((TextView) form.findViewById(R.id.up_location)).getText().toString()));
            assertEquals("公务用车人", applicant.getText().toString());
            assertEquals("13800000004", phone.getText().toString());
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * With the organ's fee estimates on (its kept setting of the service-centre form), the form's car-type picker opens once
     * both use times (as the picker's confirm gives them: README) and both places are given, and after 确定 the form's
     * confirm shows the estimate of the picked type: its kept day price for each day begun and its price per km of the route.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void withFeeEstimatesTheServiceCentresCarTypePickerOpensAndTheConfirmShowsTheTypesFee() throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC7703\",\"companyName\":\"市公务用车服务中心\"}]}")
                .get("id").getAsString();
        String setting = AppSession.post("/mvc/app/apply/addServiceApplySetting", "{\"organId\":\"10\",\"isConfigureEstimateFee\":\"YES\"}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT7703\",\"cartypeName\":\"七座商务车\",\"seatNum\":\"7\","
                + "\"serviceOrganId\":\"SC7703\",\"dayPrice\":\"300\",\"milePrice\":\"2\"}");
        try {
            androidx.fragment.app.Fragment top = tabForm("服务中心用车", "/apply/addServiceApply", com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class);
            Activity apply = top.getActivity();
            StandInServer server = ShellServer.get();
            android.view.View form = top.getView();
            feeRoute(top, 1, "7703");

            Activity cars = AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.selectcartype),
                    com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenterFee.class));
            TravelMenuRoutesTest.addOne(cars, "七座商务车");
            // Once the pick's flight to the cart ends, the picker's own line shows the picked type's estimate for the same
            // days and the km it sent, 往返.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            double listedKm = Double.parseDouble(server.requests().stream().filter(r -> r.path.endsWith("/serviceOrgan/obtRentCarTypeList"))
                    .reduce((first, last) -> last).get().param("estimateMile"));
            android.view.ViewGroup bar = (android.view.ViewGroup) cars.findViewById(R.id.text_sure).getParent();
            TextView total = null; // the screen's tv_fee, not the rows' of the same id
            for (int i = 0; i < bar.getChildCount(); i++) {
                total = bar.getChildAt(i).getId() == R.id.tv_fee ? (TextView) bar.getChildAt(i) : total;
            }
            assertEquals(com.obvoto.careasy.baselib.library.utils.DecimalUtils.format(2 * (2 * 300 + 2 * listedKm)), total.getText().toString());
            AppSession.tap(cars.findViewById(R.id.text_sure));
            assertTrue("the car type picker closes", cars.isFinishing());

            ((TextView) form.findViewById(R.id.txt_personnum)).setText("3");
            ((TextView) form.findViewById(R.id.ed_time)).setText("27");
            ((TextView) form.findViewById(R.id.ed_reason)).setText("中心调研7703");
            int sent = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/serviceOrgan/obtEstimateFeeByCarType")));
            server.Request estimate = server.requests().stream().skip(sent).filter(r -> r.path.endsWith("/serviceOrgan/obtEstimateFeeByCarType")).findFirst().get();
            assertTrue("the route's km is sent", Double.parseDouble(estimate.param("estimateMile")) > 0);
            android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Two days begun (09:00 to 12:00 the next day) at 300 and the route's km at 2, twice for the form's 往返.
            assertEquals(apply.getString(R.string.fee_estimate_double), ((TextView) confirm.findViewById(R.id.tv_fee_type)).getText().toString());
            assertEquals(com.obvoto.careasy.baselib.library.utils.DecimalUtils.formatMoney(2 * (2 * 300 + 2 * Double.parseDouble(estimate.param("estimateMile")))),
                    ((TextView) confirm.findViewById(R.id.tv_estimate)).getText().toString());
            for (int shown : new int[]{R.id.tv_fee_type, R.id.tv_estimate}) { // the label with its figure, in the fee box
                assertTrue(confirm.findViewById(shown).isShown() && confirm.findViewById(shown).getWidth() > 0 && confirm.findViewById(shown).getHeight() > 0);
            }
        } finally {
            AppSession.post("/mvc/app/apply/deleteServiceApplySetting", "{\"id\":\"" + setting + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * With the organ's fee estimates on (read by the rent-company form's addApply too), the rent-company tab's form, its only
     * rent company taken, opens the fee car-type picker once both use times and both places are given, listing the company's type.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void withFeeEstimatesTheRentCompanysCarTypePickerOpensAndListsItsType() throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addOrgan", "{\"companyList\":[{\"companyId\":\"RO7804\",\"companyName\":\"顺达汽车租赁\"}]}")
                .get("id").getAsString();
        String setting = AppSession.post("/mvc/app/apply/addServiceApplySetting", "{\"organId\":\"10\",\"isConfigureEstimateFee\":\"YES\"}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT7804\",\"cartypeName\":\"五座轿车\",\"seatNum\":\"5\","
                + "\"serviceOrganId\":\"RO7804\",\"dayPrice\":\"200\",\"milePrice\":\"1\"}");
        try {
            androidx.fragment.app.Fragment forRent = tabForm("租赁公司用车", "/serviceOrgan/obtOrganList", com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForRent.class);
            Activity apply = forRent.getActivity();
            AppSession.await(() -> AppSession.fragment(forRent.getChildFragmentManager(), com.obvoto.careasy.applycar.fragment.ReApplyCarToRentCompanyFragment.class) != null);
            androidx.fragment.app.Fragment top = AppSession.fragment(forRent.getChildFragmentManager(), com.obvoto.careasy.applycar.fragment.ReApplyCarToRentCompanyFragment.class);
            android.view.View form = top.getView();
            AppSession.await(() -> form.findViewById(R.id.up_location_choose_fee).isShown());
            feeRoute(top, 0, "7804");

            Activity cars = AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.selectcartype),
                    com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForRentFee.class));
            AppSession.await(() -> AppSession.viewWithText(cars.findViewById(R.id.list1), "五座轿车") != null);
        } finally {
            AppSession.post("/mvc/app/apply/deleteServiceApplySetting", "{\"id\":\"" + setting + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteOrgan", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * With the organ's brand-model choice on (isUsecarApplySelModel), the rent-company tab's car type row opens the picker of
     * brand models, which lists the company's kept car type's model under the type's name; the model picked is on the form.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void withBrandModelsTheRentCompanysCarTypePickerListsItsTypesModels() throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addOrgan", "{\"companyList\":[{\"companyId\":\"RO7806\",\"companyName\":\"顺达汽车租赁\"}]}")
                .get("id").getAsString();
        String setting = AppSession.post("/mvc/app/apply/addServiceApplySetting", "{\"organId\":\"10\",\"isUsecarApplySelModel\":\"YES\"}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT7806\",\"cartypeName\":\"五座轿车\",\"serviceOrganId\":\"RO7806\","
                + "\"brandModelList\":[{\"brandName\":\"大众\",\"modelName\":\"帕萨特\"}]}");
        try {
            androidx.fragment.app.Fragment forRent = tabForm("租赁公司用车", "/serviceOrgan/obtOrganList", com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForRent.class);
            AppSession.await(() -> AppSession.fragment(forRent.getChildFragmentManager(), com.obvoto.careasy.applycar.fragment.ReApplyCarToRentCompanyFragment.class) != null);
            android.view.View form = AppSession.fragment(forRent.getChildFragmentManager(), com.obvoto.careasy.applycar.fragment.ReApplyCarToRentCompanyFragment.class).getView();
            AppSession.await(() -> form.findViewById(R.id.selectcartype).isShown());
            Activity cars = AppSession.open(AppSession.tapOpens(forRent.getActivity(), form.findViewById(R.id.selectcartype),
                    com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForRent.class));
            android.view.View models = cars.findViewById(R.id.list);
            AppSession.await(() -> AppSession.viewWithText(models, "大众帕萨特") != null);
            assertNotNull("the type's name heads its models", AppSession.viewWithText(models, "五座轿车"));
            android.view.View row = AppSession.viewWithText(models, "大众帕萨特");
            while (row.findViewById(R.id.iv_plus) == null) {
                row = (android.view.View) row.getParent();
            }
            AppSession.tap(row.findViewById(R.id.iv_plus));
            AppSession.tap(cars.findViewById(R.id.text_sure));
            android.widget.GridView picked = form.findViewById(R.id.carTypegridView);
            AppSession.await(() -> picked.getAdapter() != null && picked.getAdapter().getCount() > 0
                    && AppSession.holdsText(picked.getAdapter().getView(0, null, picked), "大众帕萨特"));
        } finally {
            AppSession.post("/mvc/app/apply/deleteServiceApplySetting", "{\"id\":\"" + setting + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteOrgan", "{\"id\":\"" + kept + "\"}");
        }
    }

    /** Fills top's fee form up to its car-type picker: 用车类型, the use times (09:00 in ten days to 12:00 days later), both places, named with tag. */
    static void feeRoute(androidx.fragment.app.Fragment top, int days, String tag) throws Exception {
        android.view.View form = top.getView();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 10);
        TravelMenuRoutesTest.pickTime(top, R.id.ll_start_time, day, "09", "0");
        day.add(java.util.Calendar.DATE, days);
        TravelMenuRoutesTest.pickTime(top, R.id.ll_end_time, day, "12", "0");
        AppSession.searchPlace(top.getActivity(), form.findViewById(R.id.up_location_choose_fee), "市民之家" + tag, "30.5928", "114.3055");
        AppSession.searchPlace(top.getActivity(), form.findViewById(R.id.down_location_choose_fee), "天河机场" + tag, "30.7838", "114.2081");
    }

    /** gov_manager's form of type on 公务出行's tab, once the form has asked for its settings (the path ending in asks). */
    static <T extends androidx.fragment.app.Fragment> T tabForm(String tab, String asks, Class<T> type) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        tapTab(apply, tab);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(asks)));
        return AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(), type);
    }

    /**
     * The self-drive tab's rental choice (gov_manager): a company's branch picked and the trip filled by finger, 选择车辆
     * lists the cars that the company keeps at that branch (obtRentCarInfo's luoexCarDTOList), and with the one picked
     * the application is sent (doAddRentApply) and listed on the applicant's 订单.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentalCompanysCarIsPickedForASelfDriveApplicationThatIsListed() throws Exception {
        AppSession.post("/mvc/app/logisticSelfDriverApp/addRentOrgan", "{\"companyId\":\"RC9801\",\"companyName\":\"顺达租车\",\"branchList\":"
                + "[{\"branchId\":\"RB9801\",\"branchName\":\"光谷网点9801\",\"companyId\":\"RC9801\",\"companyName\":\"顺达租车\"}]}");
        AppSession.post("/mvc/app/logisticSelfDriverApp/addRentCar", "{\"carId\":\"C9801\",\"carNo\":\"鄂A9801\",\"serviceOrganId\":\"RC9801\","
                + "\"branchId\":\"RB9801\",\"brand\":\"大众\",\"carExtendDTO\":{\"terminalNo\":\"T9801\"},\"carTypeBaseDTO\":{\"billStandardId\":\"BS9801\",\"seatNum\":\"5\"}}");
        AppSession.post("/mvc/app/logisticSelfDriverApp/addRentCar", "{\"carId\":\"C9802\",\"carNo\":\"鄂A9802\",\"serviceOrganId\":\"RC9802\",\"branchId\":\"RB9802\"}");
        AppSession.post("/mobileApplyV2/doAddOwnReason", "{\"ownUserId\":\"1004\",\"reason\":\"自驾调研9801\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        android.view.View form = selfDriveForm(apply);
        AppSession.tap(AppSession.reach(form.findViewById(R.id.iv_rent)));
        String applySn = sentWithBranchCar(apply, form, R.id.rl_lease_company, "光谷网点9801", "东湖绿道9801", "自驾调研9801", "鄂A9801", "鄂A9802",
                "/logisticSelfDriverApp/doAddRentApply");
        ongoingOrders(main, applySn);
    }

    /**
     * gov_manager may take its own car for a self-drive trip (enablePersonCarSwitch, on its account): with the trip filled
     * by finger, 选择车辆 offers 个人用车 beside 单位用车, whose list holds the user's own car (obtEstimateMileFee, carOwnership
     * PERSON); with it picked the application is sent as a personal one (LOGISTIC_SELF_DRIVER_PERSON) and listed on 订单.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theUsersOwnCarIsPickedOnThePersonalTabForASelfDriveApplicationThatIsListed() throws Exception {
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"PC9811\",\"carNo\":\"鄂A·P9811\",\"carOwnership\":\"PERSON\",\"userId\":\"1004\",\"organId\":\"10\","
                + "\"vin\":\"V9811\",\"dayPrice\":\"100\",\"milePrice\":\"1\"}");
        AppSession.post("/mobileApplyV2/doAddOwnReason", "{\"ownUserId\":\"1004\",\"reason\":\"私车公用9811\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        android.view.View form = selfDriveForm(apply);
        fillTrip(apply, form, "东湖绿道9811", "私车公用9811");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_apply)));
        assertEquals(apply.getString(R.string.carnull), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Activity cars = AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.rl_choice_car_type),
                com.obvoto.careasy.tbapply.activity.SelfDriverChoiceCarActivity.class));
        AppSession.awaitAnswer(() -> true);
        AppSession.tapPagerTab(AppSession.viewWithText(cars.findViewById(R.id.tab_layout), "个人用车"), cars.findViewById(R.id.pager));
        android.view.View own = AppSession.fragment(((androidx.fragment.app.FragmentActivity) cars).getSupportFragmentManager(),
                com.obvoto.careasy.tbapply.fragment.PersonCarFragment.class).getView();
        android.widget.ListView list = own.findViewById(R.id.lv_car);
        AppSession.await(() -> AppSession.viewWithText(list, "鄂A·P9811") != null);
        android.view.View row = AppSession.viewWithText(list, "鄂A·P9811");
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        AppSession.tap(row.findViewById(R.id.iv_select));
        AppSession.tap(AppSession.reach(own.findViewById(R.id.bt_sure)));
        AppSession.awaitAnswer(cars::isFinishing);
        assertEquals("鄂A·P9811", ((TextView) form.findViewById(R.id.tv_chocie_car_type)).getText().toString());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_apply)));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/logisticSelfDriverApp/doAddApply")
                && "LOGISTIC_SELF_DRIVER_PERSON".equals(r.param("orderEntry"))));
        String applySn = server.records("apply").stream().filter(a -> a.toString().contains("私车公用9811"))
                .findFirst().get().get("applySn").getAsString();
        ongoingOrders(main, applySn);
    }

    /**
     * gov_manager's organ lets its self-drive trips take a service centre's car (isSelfDriverServiceCenterCar, organ 10):
     * the form offers 服务中心 beside the unit's and the rental companies' cars, whose 选择车辆 asks for a centre first; with a
     * centre's branch picked and the trip filled by finger it lists the cars the centre keeps at that branch
     * (obtServiceCenterCarInfo), and with one picked the application is sent (doAddServiceCenterOrganApply), listed on the
     * applicant's 订单 and waiting on gov_auditor's 审核.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aServiceCentresCarIsPickedForASelfDriveApplicationThatIsListedAndChecked() throws Exception {
        AppSession.post("/mvc/app/logisticSelfDriverApp/addServiceCenterOrgan", "{\"companyId\":\"SC9821\",\"companyName\":\"市公务用车服务中心\",\"branchList\":"
                + "[{\"branchId\":\"SB9821\",\"branchName\":\"汉阳网点9821\",\"companyId\":\"SC9821\",\"companyName\":\"市公务用车服务中心\"},"
                + "{\"branchId\":\"SB9822\",\"branchName\":\"江夏网点9822\",\"companyId\":\"SC9821\",\"companyName\":\"市公务用车服务中心\"}]}");
        AppSession.post("/mvc/app/logisticSelfDriverApp/addServiceCenterCar", "{\"carId\":\"SCC9821\",\"carNo\":\"鄂A·S9821\",\"serviceOrganId\":\"SC9821\",\"branchId\":\"SB9821\"}");
        AppSession.post("/mvc/app/logisticSelfDriverApp/addServiceCenterCar", "{\"carId\":\"SCC9822\",\"carNo\":\"鄂A·S9822\",\"serviceOrganId\":\"SC9821\",\"branchId\":\"SB9822\","
                + "\"brand\":\"红旗\",\"carExtendDTO\":{\"terminalNo\":\"T9822\"},\"carTypeBaseDTO\":{\"billStandardId\":\"BS9822\",\"seatNum\":\"5\"}}");
        AppSession.post("/mobileApplyV2/doAddOwnReason", "{\"ownUserId\":\"1004\",\"reason\":\"中心自驾9821\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
        android.view.View form = selfDriveForm(apply);
        AppSession.tap(AppSession.reach(form.findViewById(R.id.iv_service_centre)));
        AppSession.tap(AppSession.reach(form.findViewById(R.id.rl_choice_car_type)));
        assertEquals(apply.getString(R.string.choice_service_center), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String applySn = sentWithBranchCar(apply, form, R.id.rl_service_center, "江夏网点9822", "木兰山9822", "中心自驾9821", "鄂A·S9822", "鄂A·S9821",
                "/doAddServiceCenterOrganApply");
        ongoingOrders(main, applySn);
        assertTrue(UseCarVerifyRouteTest.rows(UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03"),
                r -> ((ApplyBaseBean) r).getApplySn()).contains(applySn));
    }

    /**
     * On the self-drive form: the company row (rental or service centre) tapped and branch picked, the trip filled, 选择车辆's
     * list showing car but not absent (another branch's), car picked and the form sent to path; the sent application's applySn.
     */
    private static String sentWithBranchCar(Activity apply, android.view.View form, int companyRow, String branch, String place, String reason,
            String car, String absent, String path) throws Exception {
        Activity companies = AppSession.open(AppSession.tapOpens(apply, form.findViewById(companyRow),
                com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelfDriverApplyCarSelectCompanyActivity.class));
        AppSession.await(() -> AppSession.viewWithText(companies.findViewById(R.id.elv_check), branch) != null);
        AppSession.tap(AppSession.viewWithText(companies.findViewById(R.id.elv_check), branch));
        AppSession.await(companies::isFinishing);
        fillTrip(apply, form, place, reason);

        Activity cars = AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.rl_choice_car_type),
                com.obvoto.careasy.tbapply.activity.SelfDriverChoiceCarActivity.class));
        android.widget.ListView list = cars.findViewById(R.id.lv_car);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(list, car) != null);
        assertNull("another branch's car", AppSession.viewWithText(list, absent));
        android.view.View row = AppSession.viewWithText(list, car);
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        AppSession.tap(row.findViewById(R.id.iv_select));
        AppSession.tap(AppSession.reach(cars.findViewById(R.id.bt_sure)));
        AppSession.awaitAnswer(cars::isFinishing);
        assertEquals(car, ((TextView) form.findViewById(R.id.tv_chocie_car_type)).getText().toString());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_apply)));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(path)));
        return server.records("apply").stream().filter(a -> a.toString().contains(reason))
                .findFirst().get().get("applySn").getAsString();
    }

    /** The self-drive tab's form on the apply screen, once its settings (addSelfDriverApply) have come. */
    private static android.view.View selfDriveForm(Activity apply) throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        tapTab(apply, "自驾用车");
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/addSelfDriverApply")));
        return AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                com.obvoto.careasy.tbapply.fragment.LuoexSelfDriverFragment.class).getView();
    }

    /** The main screen's 订单 tab and its ongoing official orders, once they list applySn. */
    private static Activity ongoingOrders(Activity main, String applySn) throws Exception {
        AppSession.tab(main, R.id.rl_order_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_doing));
        Activity orders = AppSession.open(AppSession.nextScreen(main));
        android.widget.ListView list = orders.findViewById(R.id.elv_check);
        AppSession.await(() -> list.getAdapter() != null && OrdersTabTest.rowOf(list, applySn) >= 0);
        return orders;
    }

    /**
     * Fills a To-B form's use times (the start a day ahead, the end two: the pickers' day wheel turned by finger, each
     * confirmed), its destination, searched as place, and its reason, picked on the reason wheel.
     */
    private static void fillTrip(Activity apply, android.view.View form, String place, String reason) throws Exception {
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.rl_use_car_time)));
        for (int day = 1; day <= 2; day++) {
            android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.view.ViewGroup wheels = picker.findViewById(R.id.ly_dialog_picker);
            ((com.obvoto.careasy.baselib.view.clock.WheelView) wheels.getChildAt(0)).setCurrentItem(day);
            AppSession.tap(picker.findViewById(R.id.btn_dialog_sure));
        }
        AppSession.await(() -> form.findViewById(R.id.tv_use_car_end_time).isShown());
        if (!form.findViewById(R.id.rl_down_address).isShown()) {
            // A form whose destination is typed (the self-drive one) finds it by its locate button.
            AppSession.searchPlace(apply, form.findViewById(R.id.up_location_dingwei), place, "30.55", "114.37");
        } else {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.rl_down_address)));
            Intent search = AppSession.nextScreen(apply);
            System.setProperty("baidu.poi", place + "," + place + ",30.55,114.37,武昌区");
            try {
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
                org.robolectric.Shadows.shadowOf((android.location.LocationManager) apply.getSystemService(android.content.Context.LOCATION_SERVICE))
                        .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
                Activity picker = AppSession.open(search);
                AppSession.await(() -> ((TextView) picker.findViewById(R.id.city)).length() > 0);
                ((TextView) picker.findViewById(R.id.editView)).setText(place);
                android.widget.ListView found = picker.findViewById(R.id.lv_address);
                AppSession.await(() -> AppSession.viewWithText(found, place) != null);
                found.performItemClick(found.getChildAt(0), 0, 0);
                org.robolectric.Shadows.shadowOf(apply).receiveResult(search, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
                        org.robolectric.Shadows.shadowOf(picker).getResultIntent());
            } finally {
                System.clearProperty("baidu.poi");
            }
        }
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.rl_reason)));
        AppSession.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obvoto.careasy.baselib.view.StringSelectView);
        android.app.Dialog reasons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.obvoto.careasy.baselib.view.clock.WheelView wheel = (com.obvoto.careasy.baselib.view.clock.WheelView)
                ((android.view.ViewGroup) reasons.findViewById(R.id.ly_dialog_picker)).getChildAt(0);
        for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
            if (AppSession.holdsText(wheel.getViewAdapter().getItem(i, null, wheel), reason)) {
                wheel.setCurrentItem(i);
            }
        }
        AppSession.tap(reasons.findViewById(R.id.btn_dialog_sure));
    }
}
