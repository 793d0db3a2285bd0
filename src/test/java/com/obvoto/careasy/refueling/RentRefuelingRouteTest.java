/*
 * Drives the rent and gov refuelling screens in Robolectric against the server that
 * ShellServer.get() returns, with each test as one user journey. A test first seeds records with
 * AppSession.post, logs a role in, then taps through menus, tabs, dialogs and forms. It checks the
 * views, toasts and dialogs that appear and the requests the server recorded, usually only those
 * after a request count taken just before the step. The private helpers near the end open the
 * refuelling menu on one tab or page and climb from a view showing a car number to its row. Oil
 * check settings kept during a test are deleted afterwards by dropOilChecks. The map tests set the
 * baidu.poi and baidu.location system properties and put the previous values back in finally.
 */
package com.obvoto.careasy.refueling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.view.clock.WheelView;
import com.obvoto.careasy.officialreceptions.PlanApplicationRouteTest;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.GovRefuelingMainActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderSupplementActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.RefuelingApproveDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.GongwuCheckMainFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.OrderMainFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order.AllOrderFragment;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.activity.RefuelingExecuteTaskActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderDetailsNewActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.AssistCompleteFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.CheckedFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.ConfirmOrderFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.UnCheckFragment;
import com.obvoto.careasy.refueling.rentplatform.main.activity.AddOilConfirmActivity;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RentRefuelingMainActivity;
import com.obvoto.careasy.refueling.rentplatform.main.dialog.OilCardDialog;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.RentCheckMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Request;
import server.StandInServer;

/**
 * The rent refuelling entry opens its route's screen on the apply tab, which asks the server for
 * the application's base data. Started from ActivityNavigator.openRentRefueling, or from the
 * workbench menu, which first needs the organ's oil check ({"isOilCheck":{"name":"YES"}}) kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RentRefuelingRouteTest {

    /** The organ oil checks a test keeps (addIsOilCheck) are dropped after it: the next test starts with none kept. */
    @After
    public void dropOilChecks() throws Exception {
        // The records are copied before the loop, so each deletion posted here cannot change the
        // collection being iterated while the loop is still walking it.
        for (JsonObject setting : new ArrayList<>(ShellServer.get().records("isoilcheck"))) {
            // Each record is deleted by its "id". A kept setting with no id makes get("id") return
            // null, and getAsString then throws, so the teardown itself fails.
            AppSession.post("/mobileOilV2/deleteIsOilCheck", "{\"id\":\"" + setting.get("id").getAsString() + "\"}");
        }
    }

    /**
     * Opened from the workbench menu with an oil check kept for the organ, the rent screen shows
     * the apply form, asks a /mobileOilV2/ path for its data, and has no blank button in the
     * submit button's row.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRefuelingEntryOpensTheApplyTab() throws Exception {
        // The server is read here, before any screen is opened, so the request count taken below
        // covers every request the refuelling screen makes.
        StandInServer server = ShellServer.get();
        // The rent auditor's workbench tab is reached through R.id.workplate; the driver tests use
        // R.id.rb_workplate for theirs.
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        // The organ id the login stored is read back from the same preferences file the app
        // writes. The oil check posted next is keyed by it, so the menu finds it for this user's
        // organ.
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        // The rent platform's oil check takes enum-like objects ({"name":"YES"}); the gov
        // platform's addIsOilCheck, further down, takes plain strings instead.
        AppSession.post("/mobileOilV2/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":{\"name\":\"YES\"},"
                + "\"isOpenAddOilApplyEasyMode\":{\"name\":\"NO\"}}");
        // tapMenu hands back the Intent the menu tap started, so the target class can be checked
        // before the screen is opened.
        Intent opened = AppSession.tapMenu(main, R.string.menu_add_oil);
        assertEquals(RentRefuelingMainActivity.class.getName(), opened.getComponent().getClassName());

        // Only requests after this count belong to the screen opened next; each later skip(before)
        // drops the ones logged in and the oil check post made.
        int before = server.requests().size();
        // Opening the Intent creates the activity; the apply tab's label must be on screen at
        // once, before any answer has come.
        Activity refueling = AppSession.open(opened);
        assertNotNull(AppSession.viewWithText(refueling.getWindow().getDecorView(), refueling.getString(R.string.applyoil)));
        // The list is copied on each poll because the app's network calls can append to it while
        // the stream reads it.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.contains("/mobileOilV2/")));
        // The search starts at the submit button's parent, so it covers the button row and not the
        // whole screen.
        List<View> blank = AppSession.blankButtons((View) refueling.findViewById(R.id.submit_btn).getParent());
        assertTrue("the form shows no button without words: " + blank, blank.isEmpty());
    }

    /**
     * With no oil check kept for the organ (none is, after dropOilChecks) the server answers it off: rent_driver's 加油 still opens the refuelling screen
     * (a driver may refuel), rent_auditor's 加油管理 says 单位未开通加油功能.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void withNoOilCheckKeptOnlyTheDriverRefuels() throws Exception {
        // The driver role lands on a workbench whose tab is rb_workplate, not workplate.
        Activity driver = AppSession.tab(AppSession.logIn("rent_driver", "Driver#01"), R.id.rb_workplate);
        // tapOpens taps ll_oil and requires the started screen to be RentRefuelingMainActivity;
        // the apply label then shows the driver got in with no oil check kept.
        Activity refueling = AppSession.open(AppSession.tapOpens(driver, R.id.ll_oil, RentRefuelingMainActivity.class));
        assertNotNull(AppSession.viewWithText(refueling.getWindow().getDecorView(), refueling.getString(R.string.applyoil)));
        // logInAgain first drains the activities the driver's screens started, so the auditor's
        // next tap is not mistaken for one of them.
        Activity auditor = logInAgain("rent_auditor", "Audit#03");
        // The condition holds at once, so the call is used only for the settling awaitAnswer does
        // before it checks, letting the new login's answers arrive.
        AppSession.awaitAnswer(() -> true);
        // As before most taps in this file that must start a new screen, the helper's record of
        // the last tap is cleared first.
        AppSession.forgetLastTap();
        // The menu entry is found by its label inside fg_content; R.string.menu_add_oil is the
        // same label the other tests pass to tapMenu.
        View menu = AppSession.menuItem(auditor.findViewById(R.id.fg_content), auditor.getString(R.string.menu_add_oil));
        // reach brings the entry into a tappable spot before the tap.
        AppSession.tap(AppSession.reach(menu));
        // Success is the oil_fail toast appearing; no screen Intent is checked, because with the
        // check off the menu only warns.
        AppSession.awaitAnswer(() -> ShadowToast.showedToast(auditor.getString(R.string.oil_fail)));
    }

    /**
     * The check tab, opened after the apply tab, lists the new refuelling applications that the server holds (with the
     * status names and oil cards that its answer carries, else 数据异常); an application's row opens its detail, which
     * offers 退回 and 同意 (not 加油确认); its 退回 sends the reason.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theCheckTabListsTheNewApplications() throws Exception {
        // The dispatcher is logged in; the navigator call below opens the screen directly, so no
        // oil check needs to be kept.
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        // The application's oilId is fixed as oa-1 so the send-back request at the end can be
        // matched to it.
        AppSession.post("/mobileOilV2/doAddApply", "{\"oilId\":\"oa-1\",\"status\":\"NEWAPPLY\",\"carNo\":\"京Y40001\","
                + "\"oilType\":\"GASOLINE_92\"}");
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        // The navigator starts the rent screen from the main activity with its own arguments;
        // AppSession.nextScreen(main) collects the Intent it started.
        ActivityNavigator.getInstance().openRentRefueling(main, "YES", 1, "0", "0", "YES");
        Activity refueling = AppSession.open(AppSession.nextScreen(main));
        // The apply tab must ask toAddApply before the check tab is opened, as the test's
        // description requires.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before).anyMatch(r -> r.path.endsWith("/mobileOilV2/toAddApply")));
        // check_rl switches the screen's content_fl to the check tab; its first page lists the new
        // applications.
        refueling.findViewById(R.id.check_rl).performClick();
        AppSession.await(() -> AppSession.viewWithText(refueling.findViewById(R.id.content_fl), "京Y40001") != null);
        // After the row shows, pending answers are let in so that any 数据异常 toast they raise has
        // appeared before the assertion.
        AppSession.awaitAnswer(() -> true);
        // Only the latest toast is compared, so an error toast followed by another toast would
        // pass here.
        assertNotEquals(refueling.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());

        // The text is a label inside the row; the loop climbs to the first ancestor with a click
        // listener, which is the view the list made clickable.
        View row = AppSession.viewWithText(refueling.findViewById(R.id.content_fl), "京Y40001");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // Cleared so the row's click is counted as a new tap that opens the detail screen.
        AppSession.forgetLastTap();
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(refueling));
        // The detail is filled once its car_no_tv shows the car number the application was posted
        // with.
        AppSession.await(() -> "京Y40001".equals(((TextView) detail.findViewById(R.id.car_no_tv)).getText().toString()));
        assertNotEquals(detail.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
        // For a NEWAPPLY application the confirm-refuelling button stays hidden.
        assertFalse(detail.findViewById(R.id.agree_bt_confirm).isShown());
        // agree_bt must both show and be laid out with a height; isShown alone would pass for a
        // zero-height view.
        View agree = AppSession.reach(detail.findViewById(R.id.agree_bt));
        assertTrue(agree.isShown() && agree.getHeight() > 0);
        // 退回 opens a dialog; getLatestDialog takes it as the last one Robolectric saw shown.
        AppSession.tap(AppSession.reach(detail.findViewById(R.id.send_back_bt)));
        Dialog sendBack = ShadowDialog.getLatestDialog();
        ((EditText) sendBack.findViewById(R.id.input_reason_et)).setText("油量不符");
        AppSession.tap(sendBack.findViewById(R.id.ok));
        // The request must carry both the application's oilId and the typed reason as checkNote;
        // any earlier request to the same path also counts, since no skip is applied.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith("/mobileOilV2/doCheckReject")
                && "oa-1".equals(r.param("oilId")) && "油量不符".equals(r.param("checkNote"))));
    }

    /**
     * The workbench's refuelling menu, with the organ's oil check on (obtIsOilCheck), opens the refuelling screen; the
     * order tab's 待加油 lists the kept orders waiting for fuel and the check tab's 待确认 those waiting for confirmation,
     * with the status names, reasons, total fee, counts and cards that their answers carry (else 数据异常).
     */
    @Test
    public void theMenusTabsListTheOrdersWaitingForFuelAndForConfirmation() throws Exception {
        // With the oil check kept, tapMenu below opens the rent refuelling screen rather than
        // warning.
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        AppSession.post("/mobileOilV2/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":{\"name\":\"YES\"},"
                + "\"isOpenAddOilApplyEasyMode\":{\"name\":\"NO\"}}");
        // One order is GOFUEL and one WAITCONFIRM, so each appears on a different list: the order
        // tab's 待加油 and the check tab's 待确认.
        AppSession.post("/mobileOilV2/doAddApply", "{\"oilId\":\"ob-1\",\"status\":\"GOFUEL\",\"carNo\":\"京Y41001\","
                + "\"applyOilTime\":\"2026-12-12 09:00:00\"}");
        AppSession.post("/mobileOilV2/doAddApply", "{\"oilId\":\"ob-2\",\"status\":\"WAITCONFIRM\",\"carNo\":\"京Y41002\",\"oilFee\":\"280\"}");
        FragmentActivity refueling = AppSession.open(AppSession.tapMenu(main, R.string.menu_add_oil));
        // The order tab opens on the page listing GOFUEL orders, so the first car number appears
        // without choosing a page.
        refueling.findViewById(R.id.order_rl).performClick();
        AppSession.await(() -> AppSession.viewWithText(refueling.findViewById(R.id.content_fl), "京Y41001") != null);

        refueling.findViewById(R.id.check_rl).performClick();
        // Idling the main looper commits the fragment transaction the tab switch started, so
        // RentCheckMainFragment is in the manager when it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws if no RentCheckMainFragment is attached, which fails the test
        // at this point.
        View check = refueling.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RentCheckMainFragment).findFirst().get().getView();
        ((ViewPager) check.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(check, "京Y41002") != null);
        AppSession.awaitAnswer(() -> true);
        // Unlike the other check, this one fails on any 数据异常 toast shown during the test, not only
        // the latest.
        assertFalse(ShadowToast.showedToast(refueling.getString(R.string.data_exception)));
    }

    /**
     * The gov refuelling entry's apply tab offers the organ's drivers from its form settings when the dispatcher picks one:
     * the kept driver among them, and as many as the server holds for the organ (other tests keep drivers too).
     */
    @Test
    public void theGovApplyTabOffersTheOrgansDrivers() throws Exception {
        // A driver kept for organ "10"; the count below takes the same organ, so this driver is
        // among those counted.
        AppSession.post("/mobileDriverV2/addDriver", "{\"userId\":\"d-71\",\"realName\":\"加油司机甲\",\"phone\":\"13900000071\","
                + "\"organId\":\"10\"}");
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        // The count is taken after login, so the toAddApply found below is the gov screen's own
        // request.
        int before = server.requests().size();
        ActivityNavigator.getInstance().openGovRefueling(main, "YES", 1, "0", "0", "NO", "NO", "NO", "NO");
        Activity refueling = AppSession.open(AppSession.nextScreen(main));
        // The gov platform's apply data comes from /oil/mobile/oilOrder/toAddApply rather than the
        // rent /mobileOilV2/ path.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before).anyMatch(r -> r.path.endsWith("/oil/mobile/oilOrder/toAddApply")));
        // The click is repeated on every poll, because the driver list may not have arrived at the
        // first click; the condition is met once a shown popup exists.
        AppSession.await(() -> {
            refueling.findViewById(R.id.tv_select_driver).performClick();
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        // The driver list is the lv_selector ListView inside the latest popup's content view.
        ListView drivers = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_selector);
        // Drivers with no organId are counted alongside organ 10's, since the check keeps any
        // record lacking the field; drivers kept by other tests change this number.
        long organs = server.records("driver").stream()
                .filter(d -> !d.has("organId") || "10".equals(d.get("organId").getAsString())).count();
        assertEquals(organs, drivers.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, so every name is
        // read even for rows not on screen.
        for (int i = 0; i < drivers.getAdapter().getCount(); i++) {
            View row = drivers.getAdapter().getView(i, null, drivers);
            names.add(((TextView) row.findViewById(R.id.tv)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("加油司机甲"));
    }

    /**
     * A gov driver's workbench refuelling menu, with the organ's oil permissions the server holds (supplements allowed), opens
     * the gov refuelling screen; its supplement button opens the supplement form, which offers the driver's cars; a
     * supplement paid by 油卡 (the car's card unit, offered once for its two cards, and the card picked) goes to its confirm dialog, whose confirm sends the supplement and closes the form. 全部 lists it
     * with 修改, whose form sends the changed fee (doUpdateHistoryOilOrder), which 全部 opened again shows.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGovSupplementSendsTheRefuelling() throws Exception {
        // The gov driver's workbench tab is R.id.workplate, like the auditors'.
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        // isUpdateOilOrder YES allows supplements and later changes; the other flags turn off the
        // photo and mileage checks.
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"rc-91\",\"carNo\":\"京Y91001\",\"brand\":\"补录车\"}");
        // Two cards for the same car and organ: card "91" gives oc-91 with number 3000191, card
        // "92" gives oc-92 with 3000192.
        for (String card : new String[] {"91", "92"}) {
            AppSession.post("/mobileOilV2/addOilCard", "{\"oilCardId\":\"oc-" + card + "\",\"cardNo\":\"30001" + card + "\",\"carId\":\"rc-91\","
                    + "\"organId\":\"" + organId + "\",\"organName\":\"公务油卡单位\"}");
        }
        Intent opened = AppSession.tapMenu(main, R.string.menu_add_oil);
        // The gov driver's menu opens GovRefuelingMainActivity, not the rent screen.
        assertEquals(GovRefuelingMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity refueling = AppSession.open(opened);
        // The supplement entry is found by its label in the whole window, so it needs no id.
        TextView supplementButton = AppSession.viewWithText(refueling.getWindow().getDecorView(), refueling.getString(R.string.refueling_supplement_menu));
        assertNotNull(supplementButton);
        supplementButton.performClick();
        Intent form = AppSession.nextScreen(refueling);
        assertEquals(RefuelingOrderSupplementActivity.class.getName(), form.getComponent().getClassName());
        StandInServer server = ShellServer.get();
        // Requests before this count come from login and seeding; every later skip(asked) keeps
        // only those from the supplement form onward.
        int asked = server.requests().size();
        Activity supplement = AppSession.open(form);
        // The form is ready once it has asked findCarInfoAndBind for the driver's cars.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/oil/mobile/oilOrder/findCarInfoAndBind")));
        supplement.findViewById(R.id.show_car_no_tv).performClick();
        // The car list is read from the latest popup's lv_selector after the car field's click.
        ListView cars = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_selector);
        View car = null;
        // The loop stops at the first row showing 京Y91001; the ternary keeps car null for every
        // other row.
        for (int i = 0; car == null && i < cars.getAdapter().getCount(); i++) {
            View row = cars.getAdapter().getView(i, null, cars);
            car = "京Y91001".equals(((TextView) row.findViewById(R.id.tv)).getText().toString()) ? row : null;
        }
        assertNotNull(car);
        // The click goes to ll_patrolline inside the row, which is the row's clickable part.
        car.findViewById(R.id.ll_patrolline).performClick();
        // Picking the car must ask findCarOilInfo for rc-91; that answer fills the card unit.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/oil/mobile/oilOrder/findCarOilInfo") && "rc-91".equals(r.param("carId"))));
        TextView unit = supplement.findViewById(R.id.show_oil_card_unit_tv);
        // The unit shown is the organName both cards were posted with.
        assertEquals("公务油卡单位", unit.getText().toString());
        AppSession.tap(AppSession.reach(unit));
        ViewGroup units = ShadowDialog.getLatestDialog().findViewById(R.id.ly_dialog_picker);
        // The wheel is the picker's last child; with two cards of one organ, it offers one unit,
        // so the unit is not listed twice.
        assertEquals(1, ((WheelView) units.getChildAt(units.getChildCount() - 1)).getViewAdapter().getItemsCount());
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        // 3000192 is the card posted as oc-92, so the saved order must name oc-92.
        AppSession.popupPick(AppSession.reach(supplement.findViewById(R.id.show_oil_card_tv)), "3000192");
        // The company and oil pickers are accepted with their first choice, since only the payment
        // fields are checked.
        supplement.findViewById(R.id.show_company_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        supplement.findViewById(R.id.show_oils_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        ((EditText) supplement.findViewById(R.id.amount_oils_edt)).setText("40");
        ((EditText) supplement.findViewById(R.id.miles_edt)).setText("15320");
        ((EditText) supplement.findViewById(R.id.show_real_fee_edt)).setText("300");
        supplement.findViewById(R.id.submit_btn).performClick();
        // Idling lets the submit's dialog fragment transaction commit, so findFragmentByTag finds
        // confirm_dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) supplement).getSupportFragmentManager().findFragmentByTag("confirm_dialog");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.confirm_btn).performClick();
        // The supplement request must carry the car, payType OILCARD and oilAmount 300 from
        // show_real_fee_edt, and the form must then be finishing.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/oil/mobile/oilOrder/doApplyHistoryOilOrder") && "京Y91001".equals(r.param("carNo"))
                        && "OILCARD".equals(r.param("payType")) && "300".equals(r.param("oilAmount")))
                && supplement.isFinishing());
        // The saved record is matched on its JSON text: it must hold the driver's organ as
        // possessOrganId, the card unit's name and card oc-92 with its number.
        assertTrue(server.records("standoil").stream().anyMatch(o -> o.toString().contains("\"possessOrganId\":\"" + organId + "\"")
                && o.toString().contains("\"possessOrganName\":\"公务油卡单位\"") && o.toString().contains("\"oilCardId\":\"oc-92\"")
                && o.toString().contains("\"oilCardNo\":\"3000192\"")));
        // The change goes through the 全部 row's 修改 with fee 310, litres 42, no photo ("" as
        // imgUrlStr) and the other card, 3000191.
        modify(allOrdersRow(main, "京Y91001").findViewById(R.id.sure_button), "/oil/mobile/oilOrder/doUpdateHistoryOilOrder", "310", "42", "", "3000191");
        // After the change, the order names oc-91 with number 3000191, the card picked in the
        // form.
        assertTrue(server.records("standoil").stream().anyMatch(o -> o.toString().contains("\"carNo\":\"京Y91001\"")
                && o.toString().contains("\"oilCardId\":\"oc-91\"") && o.toString().contains("\"oilCardNo\":\"3000191\"")));
        // The list is opened again and the row must show the fee 310 formatted with two decimals,
        // "310.00", in car_easy_refueling_order_money.
        assertTrue(AppSession.holdsText(allOrdersRow(main, "京Y91001"), main.getString(R.string.car_easy_refueling_order_money, "310.00")));
    }

    /**
     * The rent auditor's refuelling menu (the organ's oil check on), opened on its check tab and the tab's page at index
     * page (0 待审核, 1 待确认, 2 已处理), once its list has come; returns the page.
     */
    private static View checkPage(Activity main, int page) throws Exception {
        // Each call keeps another oil check for the organ, so a test calling this twice keeps two;
        // dropOilChecks deletes every one kept.
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        AppSession.post("/mobileOilV2/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":{\"name\":\"YES\"},"
                + "\"isOpenAddOilApplyEasyMode\":{\"name\":\"NO\"}}");
        // Cleared so the menu tap opens a new refuelling screen even when one was opened earlier
        // in the same test.
        AppSession.forgetLastTap();
        FragmentActivity refueling = AppSession.open(AppSession.tapMenu(main, R.string.menu_add_oil));
        refueling.findViewById(R.id.check_rl).performClick();
        // Idling commits the tab switch, so RentCheckMainFragment has a view when it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = AppSession.fragment(refueling.getSupportFragmentManager(), RentCheckMainFragment.class).getView()
                .findViewById(R.id.viewpager);
        // setCurrentItem switches pages directly, without tapping the tab strip.
        pager.setCurrentItem(page);
        AppSession.awaitAnswer(() -> true);
        // The pager itself is returned, not the current page's view; text lookups on it search
        // every page the pager has attached as a child.
        return pager;
    }

    /** The list row of page that shows text. */
    private static View rowOf(View page, String text) {
        // assertNotNull reports the missing text as its message.
        View row = AppSession.viewWithText(page, text);
        assertNotNull(text, row);
        // The loop climbs until the parent is a ListView, so the result is the list item itself;
        // its buttons are then found by id.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A new application (its ids and 待审核 given by the server) sent back from the check tab with a reason leaves the tab,
     * and stays off it when the tab is opened again.
     */
    @Test
    public void anApplicationSentBackLeavesTheCheckTab() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        // No status or oilId is given; the server assigns them, and the application shows on the
        // first, 待审核, page.
        AppSession.post("/mobileOilV2/doAddApply", "{\"carId\":\"rc-52\",\"carNo\":\"京Y52001\",\"applyOilTime\":\"2026-12-13 09:00:00\"}");
        View page = checkPage(main, 0);
        // On this page the row's cancel_button is 退回, which opens the reason dialog.
        rowOf(page, "京Y52001").findViewById(R.id.cancel_button).performClick();
        Dialog sendBack = ShadowDialog.getLatestDialog();
        ((EditText) sendBack.findViewById(R.id.input_reason_et)).setText("油量不符");
        sendBack.findViewById(R.id.ok).performClick();
        StandInServer server = ShellServer.get();
        // The row must vanish from the page already shown, with no reopening.
        AppSession.awaitAnswer(() -> AppSession.viewWithText(page, "京Y52001") == null);
        // reduce((a, b) -> b) keeps the last matching request, so an earlier reject from another
        // test cannot be the one checked; get() throws if none was sent.
        Request sent = server.requests().stream().filter(r -> r.path.endsWith("/mobileOilV2/doCheckReject")).reduce((a, b) -> b).get();
        assertEquals("油量不符", sent.param("checkNote"));

        // A second checkPage opens a new screen, so the application's absence is checked against a
        // fresh list from the server.
        View again = checkPage(main, 0);
        assertNull(AppSession.viewWithText(again, "京Y52001"));
    }

    /** A new application's detail shows its date on the date line and its reason on the reason line. */
    @Test
    public void anApplicationsDetailShowsItsDateAndReason() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        // oilReason DAILY is an enum key; the detail must show its label, not the key.
        AppSession.post("/mobileOilV2/doAddApply", "{\"carId\":\"rc-61\",\"carNo\":\"京Y61001\",\"applyOilTime\":\"2026-12-17 09:00:00\","
                + "\"oilReason\":\"DAILY\"}");
        // checkPage returns the pager; the text is found in the 待审核 page it holds.
        View row = AppSession.viewWithText(checkPage(main, 0), "京Y61001");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        // The row's context is the refuelling activity that holds the list, so nextScreen is read
        // from that screen.
        Activity detail = AppSession.open(AppSession.nextScreen((Activity) row.getContext()));
        AppSession.await(() -> "京Y61001".equals(((TextView) detail.findViewById(R.id.car_no_tv)).getText().toString()));
        // Only the date part of applyOilTime is shown, put into the car_easy_refueling_order_time
        // pattern.
        assertEquals(detail.getString(R.string.car_easy_refueling_order_time, "2026-12-17"),
                ((TextView) detail.findViewById(R.id.refueling_two_tv)).getText().toString());
        // The DAILY key becomes 日常加油 inside the car_easy_refueling_order_reason pattern.
        assertEquals(detail.getString(R.string.car_easy_refueling_order_reason, "日常加油"),
                ((TextView) detail.findViewById(R.id.refueling_three_tv)).getText().toString());
    }

    /**
     * An application sent as the app sends it (its car by number, with the car's oil card picked) is approved from the
     * check tab: the approval dialog shows the unit of the application's card (findBelongOrgan) and offers the units of
     * the car's own cards, not another car's; approved with cash, it leaves the tab. Once the driver has refuelled, 待确认's
     * confirm opens 加油确认 filled with what the driver sent; its submit confirms the order, which 已处理 then lists.
     */
    @Test
    public void anApprovedRefuellingIsConfirmedAndShownAsHandled() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        // The car is kept by id and number; the application below names it only by number, as the
        // app sends it.
        AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"rc-53\",\"carNo\":\"京Y53001\"}");
        // oc-53 belongs to this car under unit 石化油卡单位; oc-531 belongs to another car, rc-531, so
        // its unit must not be offered.
        AppSession.post("/mobileOilV2/addOilCard", "{\"oilCardId\":\"oc-53\",\"cardNo\":\"1000113\",\"carId\":\"rc-53\","
                + "\"organId\":\"og-53\",\"organName\":\"石化油卡单位\"}");
        AppSession.post("/mobileOilV2/addOilCard", "{\"oilCardId\":\"oc-531\",\"cardNo\":\"1000114\",\"carId\":\"rc-531\","
                + "\"organId\":\"og-531\",\"organName\":\"他车油卡单位\"}");
        // The application carries card oc-53, so the approval dialog must show that card's unit.
        AppSession.post("/mobileOilV2/doAddApply", "{\"carNo\":\"京Y53001\",\"applyOilTime\":\"2026-12-13 10:00:00\","
                + "\"applyOilType\":\"GASOLINE_92\",\"oilCardId\":\"oc-53\",\"applyCardNo\":\"1000113\"}");
        View page = checkPage(main, 0);
        // On 待审核 the row's sure_button is 同意 and opens the approval dialog.
        rowOf(page, "京Y53001").findViewById(R.id.sure_button).performClick();
        // Only the last shown OilCardDialog is taken, as other dialogs may have been shown before
        // it.
        Dialog approval = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof OilCardDialog).reduce((a, b) -> b).get();
        // The unit field is filled by a later answer, so the check waits for it rather than
        // reading it at once.
        AppSession.awaitAnswer(() -> "石化油卡单位".equals(((TextView) approval.findViewById(R.id.choose_unit)).getText().toString()));
        approval.findViewById(R.id.card_unit_ll).performClick();
        // The unit picker's wheel is the last child of ly_dialog_picker, as in the supplement
        // test.
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(R.id.ly_dialog_picker);
        WheelView units = (WheelView) picker.getChildAt(picker.getChildCount() - 1);
        List<String> offered = new ArrayList<>();
        // Each wheel item is built with getItem(i, null, units) and read from its tempValue text.
        for (int i = 0; i < units.getViewAdapter().getItemsCount(); i++) {
            offered.add(((TextView) units.getViewAdapter().getItem(i, null, units).findViewById(R.id.tempValue)).getText().toString());
        }
        assertTrue(offered.toString(), offered.contains("石化油卡单位") && !offered.contains("他车油卡单位"));
        // The picker is dismissed without choosing, leaving the card unit as it was.
        ShadowDialog.getLatestDialog().dismiss();
        // Cash is chosen, so no card needs picking before 确定.
        approval.findViewById(R.id.cash_rb).performClick();
        approval.findViewById(R.id.ok).performClick();
        StandInServer server = ShellServer.get();
        // The dialog closing is the sign the approval was answered.
        AppSession.awaitAnswer(() -> !approval.isShowing());
        // The last doCheck request is taken; its oilId is the server's id for this application and
        // is reused below.
        Request sent = server.requests().stream().filter(r -> r.path.endsWith("/mobileOilV2/doCheck")).reduce((a, b) -> b).get();
        assertEquals("CASH", sent.param("tradeType"));
        // The same pager is searched again; the approved row must already be gone without
        // reopening.
        assertNull(AppSession.viewWithText(page, "京Y53001"));

        // The driver's part is played by posting doFinishOil for the same oilId: cash, fee 300, 40
        // litres, reading 15320.
        AppSession.post("/mobileOilV2/doFinishOil", "{\"oilId\":\"" + sent.param("oilId") + "\",\"tradeType\":\"CASH\","
                + "\"oilFeeStr\":\"300\",\"oilNumStr\":\"40\",\"currentWatchStr\":\"15320\"}");
        // Page index 1 is 待确认, where the finished order waits.
        View waiting = checkPage(main, 1);
        rowOf(waiting, "京Y53001").findViewById(R.id.sure_button).performClick();
        // The confirm button on a 待确认 row opens a new screen, read from the pager's activity.
        Activity form = AppSession.open(AppSession.nextScreen((Activity) waiting.getContext()));
        // The form is filled once its fee shows 300, the fee the driver sent.
        AppSession.awaitAnswer(() -> "300".equals(((TextView) form.findViewById(R.id.show_real_fee_edt)).getText().toString()));
        form.findViewById(R.id.submit_btn).performClick();
        // The confirm must name the same oilId, and the form must close after it.
        AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/mobileOilV2/doConfirmOil")
                && sent.param("oilId").equals(r.param("oilId"))) && form.isFinishing());
        // Page index 2 is 已处理; the confirmed order must show there with the refueling_oil_confirm
        // text.
        View handled = checkPage(main, 2);
        AppSession.await(() -> AppSession.viewWithText(handled, "京Y53001") != null);
        assertTrue(AppSession.holdsText(rowOf(handled, "京Y53001"), form.getString(R.string.refueling_oil_confirm)));
    }

    /**
     * The apply tab's 补录 (rent_auditor, for a car that the company keeps): a refuelling paid in cash, sent from its confirm
     * (doAddOilSupplement), is listed on the check tab's 已处理, marked 补单.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentSupplementIsListedAsHandled() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        // The car is kept through doAddCarBase, the company's car records, so the supplement
        // form's car list offers it.
        AppSession.post("/mobileCarV2/doAddCarBase", "{\"carId\":\"rc-59\",\"carNo\":\"京Y59001\"}");
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        AppSession.post("/mobileOilV2/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":{\"name\":\"YES\"},"
                + "\"isOpenAddOilApplyEasyMode\":{\"name\":\"NO\"}}");
        FragmentActivity refueling = AppSession.open(AppSession.tapMenu(main, R.string.menu_add_oil));
        // The supplement entry is found by label, like the gov test's.
        AppSession.tap(AppSession.viewWithText(refueling.getWindow().getDecorView(), refueling.getString(R.string.refueling_supplement_menu)));
        FragmentActivity form = AppSession.open(AppSession.nextScreen(refueling));
        // Waits for the form's opening answers, which fill the car list before it is opened.
        AppSession.awaitAnswer(() -> true);
        // popupPick opens the car popup and picks the row showing this car number.
        AppSession.popupPick(form.findViewById(R.id.show_car_no_tv), "京Y59001");
        // Picking the car starts further requests; their answers are let in before the pickers are
        // used.
        AppSession.awaitAnswer(() -> true);
        // Both pickers are accepted with their first value; only the car and the pay way matter to
        // the checks below.
        for (int picker : new int[] {R.id.show_company_tv, R.id.show_oils_tv}) {
            AppSession.tap(AppSession.reach(form.findViewById(picker)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        }
        // The cash option is found by its label inside pay_way_recycler, since its id is not used.
        AppSession.tap(AppSession.reach(AppSession.viewWithText(form.findViewById(R.id.pay_way_recycler), form.getString(R.string.car_easy_refueling_way_money))));
        ((EditText) form.findViewById(R.id.show_real_fee_edt)).setText("300");
        ((EditText) form.findViewById(R.id.amount_oils_edt)).setText("40");
        ((EditText) form.findViewById(R.id.miles_edt)).setText("15320");
        // Submit shows a dialog fragment tagged confirm_dialog; its confirm_btn sends the
        // supplement.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_btn)));
        DialogFragment confirm = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("confirm_dialog");
        AppSession.tap(confirm.getDialog().findViewById(R.id.confirm_btn));
        StandInServer server = ShellServer.get();
        // The request must carry the car and tradeType CASH, and the form must be finishing
        // afterwards.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith("/mobileOilV2/doAddOilSupplement")
                && "京Y59001".equals(r.param("carNo")) && "CASH".equals(r.param("tradeType"))) && form.isFinishing());
        View handled = checkPage(main, 2);
        AppSession.await(() -> AppSession.viewWithText(handled, "京Y59001") != null);
        // The handled row must hold the budan text, which marks supplements.
        assertTrue(AppSession.holdsText(rowOf(handled, "京Y59001"), main.getString(R.string.budan)));
    }

    /**
     * rent_auditor's refuelling sent back offers 撤销 on the order tab's 全部; its 撤销, confirmed, cancels it (doCancelOil): the
     * row, and the list opened again, show it 已撤销 without 撤销.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentApplicationSentBackIsRevoked() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        AppSession.post("/mobileOilV2/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":{\"name\":\"YES\"},"
                + "\"isOpenAddOilApplyEasyMode\":{\"name\":\"NO\"}}");
        // AppSession.post returns the server's answer; the assigned oilId is read from it.
        String oilId = AppSession.post("/mobileOilV2/doAddApply", "{\"carNo\":\"京Y60001\",\"applyOilTime\":\"2026-12-16 09:00:00\"}")
                .get("oilId").getAsString();
        // The application is sent back on the server directly, so the list shows it already
        // rejected.
        AppSession.post("/mobileOilV2/doCheckReject", "{\"oilId\":\"" + oilId + "\",\"checkNote\":\"油量不符\"}");
        // allOrdersRow opens the refuelling menu from the workbench and returns the 全部 row for
        // this car.
        View row = allOrdersRow(main, "京Y60001");
        TextView revoke = row.findViewById(R.id.cancel_button);
        // For a rejected application, cancel_button carries the refueling_revoke label.
        assertEquals(main.getString(R.string.refueling_revoke), revoke.getText().toString());
        AppSession.tap(revoke);
        // The rent confirm dialog's button id is bt_confirm; the gov test uses bt_sure.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        StandInServer server = ShellServer.get();
        // The cancel must name the same oilId that the post returned.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream()
                .anyMatch(r -> r.path.endsWith("/mobileOilV2/doCancelOil") && oilId.equals(r.param("oilId"))));
        // The first view is read again on the screen already open (its context is the refuelling
        // activity), the second from a newly opened menu, so both the updated row and a fresh list
        // are checked.
        for (View shown : new View[] {allOrdersRow((Activity) row.getContext(), "京Y60001"), allOrdersRow(main, "京Y60001")}) {
            assertEquals(main.getString(R.string.yichexiao), ((TextView) shown.findViewById(R.id.status_tv)).getText().toString());
            // After revoking, cancel_button must not be shown, so the order cannot be revoked
            // twice.
            assertFalse(shown.findViewById(R.id.cancel_button).isShown());
        }
    }

    /** 待确认's confirm (确定) opens 加油确认, which shows the order that waits for confirmation. */
    @Test
    public void theRefuellingConfirmationShowsItsOrder() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        AppSession.post("/mobileOilV2/doAddApply", "{\"carId\":\"rc-54\",\"carNo\":\"京Y54001\",\"status\":\"WAITCONFIRM\","
                + "\"tradeType\":\"CASH\",\"driverName\":\"确认司机\",\"oilTime\":\"2026-12-13 11:00:00\",\"applyOilCompany\":\"SINOPEC\"}");
        View page = checkPage(main, 1);
        rowOf(page, "京Y54001").findViewById(R.id.sure_button).performClick();
        // The 确定 button's Intent is read before opening, to check it targets
        // AddOilConfirmActivity.
        Intent confirm = AppSession.nextScreen((Activity) page.getContext());
        assertEquals(AddOilConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        Activity form = AppSession.open(confirm);
        AppSession.awaitAnswer(() -> "京Y54001".equals(((TextView) form.findViewById(R.id.show_car_no_tv)).getText().toString()));
        // The company key is shown as its display name, not as the key.
        assertEquals("中国石化", ((TextView) form.findViewById(R.id.show_company_tv)).getText().toString());
        // The confirm form shows the full oil time, date and clock, unlike the detail screen's
        // date-only line.
        assertEquals("2026-12-13 11:00:00", ((TextView) form.findViewById(R.id.show_time_tv)).getText().toString());
        assertFalse(ShadowToast.showedToast(form.getString(R.string.data_exception)));
    }

    /** 加油确认 with 原油费 and 实际油费 both 0 shows no discount, and goes on running. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aZeroOriginalFeeGivesNoDiscount() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        // A WAITCONFIRM cash order with no fees; the test types both fees itself.
        AppSession.post("/mobileOilV2/doAddApply", "{\"carId\":\"rc-56\",\"carNo\":\"京Y56001\",\"status\":\"WAITCONFIRM\","
                + "\"tradeType\":\"CASH\",\"oilTime\":\"2026-12-13 11:00:00\"}");
        View page = checkPage(main, 1);
        rowOf(page, "京Y56001").findViewById(R.id.sure_button).performClick();
        Activity form = AppSession.open(AppSession.nextScreen((Activity) page.getContext()));
        AppSession.awaitAnswer(() -> "京Y56001".equals(((TextView) form.findViewById(R.id.show_car_no_tv)).getText().toString()));
        ((EditText) form.findViewById(R.id.show_orig_fee_edt)).setText("0");
        ((EditText) form.findViewById(R.id.show_real_fee_edt)).setText("0");
        // Idling for a second runs any delayed work the watchers posted before the discount field
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // With no discount to show, show_discount_tv stays empty; reaching this line means the
        // form ran on through the zero fees.
        assertEquals("", ((TextView) form.findViewById(R.id.show_discount_tv)).getText().toString());
    }

    /** 加油确认 sent with its time unchanged gives back the order's 上次表显 (preWatch). */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aConfirmationSendsTheOrdersLastReading() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        // The order carries preWatch 15000 and currentWatch 15320; the confirm must send 15000
        // back unchanged.
        String oilId = AppSession.post("/mobileOilV2/doAddApply", "{\"carId\":\"rc-57\",\"carNo\":\"京Y57001\",\"status\":\"WAITCONFIRM\",\"tradeType\":\"CASH\","
                + "\"oilTime\":\"2026-12-13 11:00:00\",\"oilNum\":\"40\",\"oilType\":\"E92\",\"oilFee\":\"300\",\"preWatch\":\"15000\","
                + "\"currentWatch\":\"15320\"}").get("oilId").getAsString();
        View page = checkPage(main, 1);
        rowOf(page, "京Y57001").findViewById(R.id.sure_button).performClick();
        Activity form = AppSession.open(AppSession.nextScreen((Activity) page.getContext()));
        AppSession.awaitAnswer(() -> "京Y57001".equals(((TextView) form.findViewById(R.id.show_car_no_tv)).getText().toString()));
        // Submitted with no field changed, including the time.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_btn)));
        StandInServer server = ShellServer.get();
        // The first wait only needs a confirm for this order; the second check adds preWatch, so a
        // missing confirm and a wrong reading fail at different points.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith("/mobileOilV2/doConfirmOil")
                && oilId.equals(r.param("oilId"))));
        assertTrue(new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith("/mobileOilV2/doConfirmOil")
                && oilId.equals(r.param("oilId")) && "15000".equals(r.param("preWatch"))));
    }

    /** The apply tab's 加满, tapped a second time, is turned off: the amount is cleared. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theFullTankPresetTappedAgainIsCleared() throws Exception {
        // The driver opens the rent screen from ll_oil, as in the no-oil-check test.
        Activity driver = AppSession.tab(AppSession.logIn("rent_driver", "Driver#01"), R.id.rb_workplate);
        Activity refueling = AppSession.open(AppSession.tapOpens(driver, R.id.ll_oil, RentRefuelingMainActivity.class));
        TextView money = refueling.findViewById(R.id.selected_money);
        // The first tap on money_full_tv puts the oil_money_full label into selected_money.
        AppSession.tap(AppSession.reach(refueling.findViewById(R.id.money_full_tv)));
        assertEquals(refueling.getString(R.string.oil_money_full), money.getText().toString());
        // Cleared so the second tap on the same view counts as a separate tap.
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(refueling.findViewById(R.id.money_full_tv)));
        // The second tap turns the preset off, leaving selected_money empty.
        assertEquals("", money.getText().toString());
    }

    /**
     * A refuelling approved in cash waits on the order tab's 待加油 as a task: 执行加油任务 opens the stations near the driver
     * (the map's places), the picked station's 出发 starts it (goToFuel), and the arrival slide sends where the driver is
     * (arriveOilStation, the place at the driver's position resolved); 完成加油 opens the finish dialog on the approved payment
     * way. Opened again, the tab's row offers the step the task stands at.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anApprovedRefuellingRunsFromStartOffToTheFinishDialog() throws Exception {
        // The previous values are kept so finally can put them back; null means the property was
        // not set.
        String places = System.getProperty("baidu.poi");
        String at = System.getProperty("baidu.location");
        // The comma-separated place is read by the app as its nearby station; the name and
        // coordinates are what the checks below look for.
        System.setProperty("baidu.poi", "加油站,东城加油站,39.9152,116.4042,东城区油站路1号");
        // The driver's position is set a short way from the station, so the arrival sends the
        // station's place, not this one.
        System.setProperty("baidu.location", "39.9151,116.4041,北京市");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
            String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
            AppSession.post("/mobileOilV2/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":{\"name\":\"YES\"},"
                    + "\"isOpenAddOilApplyEasyMode\":{\"name\":\"NO\"}}");
            // The application asks for 300 of 92 fuel; its oilId from the answer is used to match
            // every later request.
            String oilId = AppSession.post("/mobileOilV2/doAddApply", "{\"carNo\":\"京Y55001\",\"applyOilType\":\"GASOLINE_92\","
                    + "\"applyOilFee\":\"300\",\"applyOilTime\":\"2026-12-13 12:00:00\"}").get("oilId").getAsString();
            // Approved in cash with empty card fields, so the finish dialog must offer the cash
            // pay way.
            AppSession.post("/mobileOilV2/doCheck", "{\"oilId\":\"" + oilId + "\",\"tradeType\":\"CASH\",\"oilCardId\":\"\",\"oilCardNo\":\"\"}");
            // Fine location is granted before the task screen opens, so it can find stations near
            // the driver.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            View row = waitingRow(main, "京Y55001");
            View execute = row.findViewById(R.id.sure_button);
            // The execute button must be shown and laid out, and labelled exe_refueling_task for
            // an approved order.
            assertTrue(execute.isShown() && execute.getHeight() > 0);
            assertEquals(main.getString(R.string.exe_refueling_task), ((TextView) execute).getText().toString());
            AppSession.forgetLastTap();
            execute.performClick();
            Intent opened = AppSession.nextScreen((Activity) row.getContext());
            // Intents with no component are skipped until one naming the task screen arrives.
            while (opened.getComponent() == null) {
                // passed: the main screen's permission request, left by the login
                opened = AppSession.nextScreen((Activity) row.getContext());
            }
            Activity task = AppSession.open(opened);

            // The one-element array lets the lambda keep the view it found, since a local captured
            // by a lambda must be effectively final.
            View[] station = new View[1];
            AppSession.await(() -> (station[0] = AppSession.viewWithText(task.getWindow().getDecorView(), "东城加油站")) != null);
            View go = station[0];
            // The climb stops at the first ancestor holding station_go_tv, which is the station's
            // item.
            while (go.findViewById(R.id.station_go_tv) == null) {
                go = (View) go.getParent();
            }
            go.findViewById(R.id.station_go_tv).performClick();
            // Idling lets the station pick take effect before start_off_exe_bt is checked.
            shadowOf(Looper.getMainLooper()).idle();
            View startOff = task.findViewById(R.id.start_off_exe_bt);
            assertTrue(startOff.isShown() && startOff.getHeight() > 0);
            StandInServer server = ShellServer.get();
            // The count taken here keeps goToFuel and arriveOilStation matches to requests after
            // this point.
            int asked = server.requests().size();
            startOff.performClick();
            // The task has started once goToFuel names this oilId and the arrival slide exists.
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/mobileOilV2/goToFuel") && oilId.equals(r.param("oilId")))
                    && task.findViewById(R.id.arrive_at_station_bt) != null);

            View slide = task.findViewById(R.id.arrive_at_station_bt);
            assertTrue(slide.isShown() && slide.getWidth() > 0 && slide.getHeight() > 0);
            // All three events share one time, so the slide sees one gesture.
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // DOWN lands at x = 1, MOVE and UP at width - 1, half way up: a drag across the
                // full width; a slide 400 wide goes from 1 to 399.
                float x = action == MotionEvent.ACTION_DOWN ? 1 : slide.getWidth() - 1;
                slide.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, slide.getHeight() / 2f, 0));
            }
            // The arrival must send the station's coordinates, 39.9152 and 116.4042, not the
            // driver's position.
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/mobileOilV2/arriveOilStation") && oilId.equals(r.param("oilId"))
                            && "39.9152".equals(r.param("lat")) && "116.4042".equals(r.param("lng")))
                    && task.findViewById(R.id.finish_exe_bt) != null);
            // No geocoding failure toast may have been shown while the place was resolved.
            assertFalse(ShadowToast.showedToast(task.getString(R.string.car_easy_refueling_address_geo_code_fail)));

            task.findViewById(R.id.finish_exe_bt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The finish dialog is the last shown one still showing that has pay_way_tv.
            Dialog finish = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.pay_way_tv) != null)
                    .reduce((a, b) -> b).get();
            // The pay way shown is the cash label, matching the approved tradeType CASH.
            assertEquals(task.getString(R.string.car_easy_refueling_way_money), ((TextView) finish.findViewById(R.id.pay_way_tv)).getText().toString());

            // Reopening the menu gives a new list; the row now offers exe_refueling_task_arrive,
            // the step the task reached.
            View again = waitingRow(main, "京Y55001");
            assertEquals(main.getString(R.string.exe_refueling_task_arrive), ((TextView) again.findViewById(R.id.sure_button)).getText().toString());
        } finally {
            // Restored even when an assertion fails, so later tests see the properties as they
            // were.
            restore("baidu.poi", places);
            restore("baidu.location", at);
        }
    }

    /**
     * The gov refuelling chain, from the users' own menus: gov_driver's application (the apply tab's form, 提交 and its
     * confirm) reaches the organ's refuelling checker's 待审核 (gov_auditor); approved there in cash, it waits on the
     * driver's 待加油, whose 出发 starts it at the station picked near the driver (goToOil), whose arrival slide reaches
     * the station (arriveOilStation) and whose 完成加油, with two photos and the run task the server gives, finishes it
     * (finishOilOrder): the checker's 待确认 then lists it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovApplicationRunsFromItsCheckToItsConfirmation() throws Exception {
        String places = System.getProperty("baidu.poi");
        String at = System.getProperty("baidu.location");
        // A different station name from the rent test, so the lookups below match only this test's
        // place.
        System.setProperty("baidu.poi", "加油站,西城加油站,39.9152,116.4042,西城区油站路2号");
        System.setProperty("baidu.location", "39.9151,116.4041,北京市");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
            String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
            AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                    + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
            // The car is kept with this id so the findCarOilInfo check below can match carId
            // rc-56.
            AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"rc-56\",\"carNo\":\"京Y56001\",\"brand\":\"加油车\"}");
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            // With the gov oil check kept, the menu opens the gov refuelling screen on its apply
            // form.
            Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_add_oil));
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/oil/mobile/oilOrder/findCarInfoAndBind")));
            // The button-row check is the same as the rent apply tab's.
            List<View> blank = AppSession.blankButtons((View) apply.findViewById(R.id.submit_btn).getParent());
            assertTrue("the form shows no button without words: " + blank, blank.isEmpty());
            // The car row lies below the form's first screenful, under 提交: the user scrolls the form down to it.
            View car = apply.findViewById(R.id.tv_select_car);
            // requestRectangleOnScreen with immediate true asks the scrolling parents to bring the
            // car row into view without animation.
            car.requestRectangleOnScreen(new Rect(0, 0, car.getWidth(), car.getHeight()), true);
            AppSession.tap(car);
            ListView cars = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.lv_selector);
            // Every row is checked; only the row showing 京Y56001 gets its ll_patrolline clicked.
            for (int i = 0; i < cars.getAdapter().getCount(); i++) {
                View row = cars.getAdapter().getView(i, null, cars);
                if ("京Y56001".equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                    row.findViewById(R.id.ll_patrolline).performClick();
                }
            }
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/oil/mobile/oilOrder/findCarOilInfo") && "rc-56".equals(r.param("carId"))));
            // Company and oil type are taken from each picker's first value.
            AppSession.tap(apply.findViewById(R.id.company_tv));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
            AppSession.tap(apply.findViewById(R.id.oils_tv));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
            ((EditText) apply.findViewById(R.id.stopwatch_et)).setText("15320");
            // money_three_tv is one of the preset amounts, so no amount needs typing.
            AppSession.tap(apply.findViewById(R.id.money_three_tv));
            AppSession.tap(apply.findViewById(R.id.submit_btn));
            // 提交 shows a dialog whose submit_dialog button sends the application.
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/oil/mobile/oilOrder/doApplyOilOrder") && "京Y56001".equals(r.param("carNo"))));

            // The organ's refuelling checker approves it in cash on 待审核.
            Activity checker = logInAgain("gov_auditor", "Audit#03");
            // Index 0 is 待审核; govCheckPage returns UnCheckFragment's view once the car shows
            // there.
            View waiting = govCheckPage(checker, 0, UnCheckFragment.class, "京Y56001");
            AppSession.tap(rowOf(waiting, "京Y56001").findViewById(R.id.sure_button));
            // The last shown RefuelingApproveDialog is taken, like the rent test's OilCardDialog.
            Dialog approval = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RefuelingApproveDialog).reduce((x, y) -> y).get();
            AppSession.tap(approval.findViewById(R.id.cash_rb));
            AppSession.tap(approval.findViewById(R.id.ok));
            AppSession.awaitAnswer(() -> !approval.isShowing());

            // The driver runs the task from 待加油: 出发, the arrival, 完成加油.
            main = logInAgain("gov_driver", "Driver#01");
            // Granted again after the new login, before the task screen opens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            View row = waitingRow(main, "京Y56001");
            View start = row.findViewById(R.id.sure_button);
            // A gov order approved but not started offers exe_refueling_task_start_off.
            assertEquals(main.getString(R.string.exe_refueling_task_start_off), ((TextView) start).getText().toString());
            AppSession.forgetLastTap();
            AppSession.tap(start);
            Intent opened = AppSession.nextScreen((Activity) row.getContext());
            while (opened.getComponent() == null) {
                // passed: the main screen's permission request, left by the login
                opened = AppSession.nextScreen((Activity) row.getContext());
            }
            Activity task = AppSession.open(opened);
            View[] station = new View[1];
            AppSession.await(() -> (station[0] = AppSession.viewWithText(task.getWindow().getDecorView(), "西城加油站")) != null);
            View go = station[0];
            while (go.findViewById(R.id.station_go_tv) == null) {
                go = (View) go.getParent();
            }
            AppSession.tap(go.findViewById(R.id.station_go_tv));
            shadowOf(Looper.getMainLooper()).idle();
            // Counted after the station pick, so every match below, the uploads included, comes
            // from starting the task onward.
            int started = server.requests().size();
            AppSession.tap(task.findViewById(R.id.start_off_exe_bt));
            // The gov platform starts the task through /oil/mobile/check/goToOil, not the rent
            // goToFuel.
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(started)
                    .anyMatch(r -> r.path.endsWith("/oil/mobile/check/goToOil")) && task.findViewById(R.id.arrive_at_station_bt) != null);
            View slide = task.findViewById(R.id.arrive_at_station_bt);
            assertTrue(slide.isShown() && slide.getWidth() > 0 && slide.getHeight() > 0);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                float x = action == MotionEvent.ACTION_DOWN ? 1 : slide.getWidth() - 1;
                slide.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, slide.getHeight() / 2f, 0));
            }
            // After the arrival the task screen shows finish_input_exe_bt and the fuel fields
            // typed into below.
            AppSession.awaitAnswer(() -> task.findViewById(R.id.finish_input_exe_bt) != null);
            ((EditText) task.findViewById(R.id.gasoline_fee)).setText("300");
            ((EditText) task.findViewById(R.id.gasoline_num)).setText("40");
            ((EditText) task.findViewById(R.id.miles_edt)).setText("15400");
            // Set before the photo loop; each picker screen opened in it is expected to list two
            // items, and the second is selected.
            PlanApplicationRouteTest.Pictures.offer("dial");
            GridView photos = task.findViewById(R.id.picgridview);
            for (int n = 1; n <= 2; n++) {
                // the add cell, after the photos taken
                photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
                // Each tap on the add cell starts the picker screen.
                Intent pick = AppSession.nextScreen(task);
                while (pick.getComponent() == null) {
                    // passed: a permission request
                    pick = AppSession.nextScreen(task);
                }
                Activity picker = AppSession.open(pick);
                RecyclerView pictures = picker.findViewById(R.id.rv_image);
                // The picker is ready once its RecyclerView has laid out two children.
                AppSession.await(() -> pictures.getChildCount() == 2);
                pictures.getChildAt(1).findViewById(R.id.iv_select).performClick();
                picker.findViewById(R.id.tv_confirm).performClick();
                // A fresh effectively final copy of n for the lambda.
                int taken = n;
                // The count of upload requests since started must reach n, so the first photo's
                // upload is done before the second is taken.
                AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(started)
                        .filter(r -> r.path.contains("upload")).count() == taken);
            }
            View finish = task.findViewById(R.id.finish_input_exe_bt);
            // With fee, litres, reading and two photos given, finish must be enabled.
            assertTrue(finish.isEnabled());
            AppSession.tap(finish);
            // The finish request must carry a runTaskId, and the task screen must close.
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(started)
                    .anyMatch(r -> r.path.endsWith("/oil/mobile/check/finishOilOrder") && r.param("runTaskId") != null) && task.isFinishing());

            // The checker's 待确认 lists it.
            checker = logInAgain("gov_auditor", "Audit#03");
            // Index 1 is 待确认, where the checker sees the finished order.
            View confirming = govCheckPage(checker, 1, ConfirmOrderFragment.class, "京Y56001");
            assertNotNull(AppSession.viewWithText(confirming, "京Y56001"));
        } finally {
            restore("baidu.poi", places);
            restore("baidu.location", at);
        }
    }

    /**
     * A gov refuelling applied for with no oil type, approved in cash, reaches the driver's finish form with its oil
     * type blank: a receivable amount typed as a decimal point first is taken as no amount, and once the driver picks
     * the oil type and fills the rest, 完成加油 can be tapped.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovRefuellingWithNoOilTypeIsFinishedOnceTheDriverPicksOne() throws Exception {
        String places = System.getProperty("baidu.poi");
        String at = System.getProperty("baidu.location");
        System.setProperty("baidu.poi", "加油站,南城加油站,39.9152,116.4042,南城区油站路3号");
        System.setProperty("baidu.location", "39.9151,116.4041,北京市");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
            String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
            // The driver's user id is set as both applicant and driver, so the order appears on
            // this driver's 待加油.
            String userId = main.getSharedPreferences("user_info_car", 0).getString("userid", "");
            AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                    + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
            // The application carries no oilType, so the finish form shows the oil type blank.
            AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"addUserId\":\"" + userId + "\",\"fromOrganId\":\"" + organId
                    + "\",\"driverUserId\":\"" + userId + "\",\"carNo\":\"京Y58001\",\"carId\":\"rc-58\",\"oilTime\":\"2026-12-14 10:00\","
                    + "\"oilAmount\":\"300\"}");

            Activity checker = logInAgain("gov_auditor", "Audit#03");
            View waiting = govCheckPage(checker, 0, UnCheckFragment.class, "京Y58001");
            AppSession.tap(rowOf(waiting, "京Y58001").findViewById(R.id.sure_button));
            Dialog approval = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RefuelingApproveDialog).reduce((x, y) -> y).get();
            AppSession.tap(approval.findViewById(R.id.cash_rb));
            AppSession.tap(approval.findViewById(R.id.ok));
            AppSession.awaitAnswer(() -> !approval.isShowing());

            main = logInAgain("gov_driver", "Driver#01");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            View row = waitingRow(main, "京Y58001");
            AppSession.forgetLastTap();
            AppSession.tap(row.findViewById(R.id.sure_button));
            Intent opened = AppSession.nextScreen((Activity) row.getContext());
            while (opened.getComponent() == null) {
                // passed: the main screen's permission request, left by the login
                opened = AppSession.nextScreen((Activity) row.getContext());
            }
            Activity task = AppSession.open(opened);
            View[] station = new View[1];
            AppSession.await(() -> (station[0] = AppSession.viewWithText(task.getWindow().getDecorView(), "南城加油站")) != null);
            View go = station[0];
            while (go.findViewById(R.id.station_go_tv) == null) {
                go = (View) go.getParent();
            }
            AppSession.tap(go.findViewById(R.id.station_go_tv));
            shadowOf(Looper.getMainLooper()).idle();
            StandInServer server = ShellServer.get();
            int started = server.requests().size();
            AppSession.tap(task.findViewById(R.id.start_off_exe_bt));
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(started)
                    .anyMatch(r -> r.path.endsWith("/oil/mobile/check/goToOil")) && task.findViewById(R.id.arrive_at_station_bt) != null);
            View slide = task.findViewById(R.id.arrive_at_station_bt);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                float x = action == MotionEvent.ACTION_DOWN ? 1 : slide.getWidth() - 1;
                slide.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, slide.getHeight() / 2f, 0));
            }
            AppSession.awaitAnswer(() -> task.findViewById(R.id.finish_input_exe_bt) != null);
            TextView oilType = task.findViewById(R.id.oil_type_tv);
            // The oil type field starts empty because none was applied for.
            assertEquals("", oilType.getText().toString());

            ((EditText) task.findViewById(R.id.gasoline_fee)).setText("300");
            ((EditText) task.findViewById(R.id.gasoline_num)).setText("40");
            ((EditText) task.findViewById(R.id.miles_edt)).setText("15400");
            // A lone "." typed into the receivable fee must be taken as no amount.
            AppSession.type(task.findViewById(R.id.supposed_gasoline_fee), ".");
            // Idling for two seconds lets the fee watchers' delayed work run before the discount
            // rate is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // With no receivable amount, zhekoulv_et stays empty.
            assertEquals("", ((TextView) task.findViewById(R.id.zhekoulv_et)).getText().toString());

            PlanApplicationRouteTest.Pictures.offer("dial");
            GridView photos = task.findViewById(R.id.picgridview);
            for (int n = 1; n <= 2; n++) {
                // the add cell, after the photos taken
                photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
                Intent pick = AppSession.nextScreen(task);
                while (pick.getComponent() == null) {
                    // passed: a permission request
                    pick = AppSession.nextScreen(task);
                }
                Activity picker = AppSession.open(pick);
                RecyclerView pictures = picker.findViewById(R.id.rv_image);
                AppSession.await(() -> pictures.getChildCount() == 2);
                pictures.getChildAt(1).findViewById(R.id.iv_select).performClick();
                picker.findViewById(R.id.tv_confirm).performClick();
                int taken = n;
                AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(started)
                        .filter(r -> r.path.contains("upload")).count() == taken);
            }
            View finish = task.findViewById(R.id.finish_input_exe_bt);
            // Every field but the oil type is filled, so finish stays disabled until one is
            // picked.
            assertFalse(finish.isEnabled());
            AppSession.tap(AppSession.reach(oilType));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
            // Picking the first oil type fills the field, after which finish is enabled.
            assertNotEquals("", oilType.getText().toString());
            assertTrue(finish.isEnabled());
        } finally {
            restore("baidu.poi", places);
            restore("baidu.location", at);
        }
    }

    /**
     * gov_driver's application waiting for its check shows on 加油订单 → 全部 with 撤销; its 撤销, confirmed, cancels that
     * application: the row, and the list opened again, show it 已撤销 without 撤销.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovApplicationIsRevokedByItsApplicant() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        String userId = main.getSharedPreferences("user_info_car", 0).getString("userid", "");
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        // No driverUserId is given; the applicant is addUserId, the driver who is logged in.
        AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"addUserId\":\"" + userId + "\",\"fromOrganId\":\"" + organId
                + "\",\"carNo\":\"京Y57001\",\"carId\":\"rc-57\",\"oilTime\":\"2026-12-14 09:00\",\"oilAmount\":\"300\"}");
        View row = allOrdersRow(main, "京Y57001");
        TextView revoke = row.findViewById(R.id.cancel_button);
        assertEquals(main.getString(R.string.refueling_revoke), revoke.getText().toString());
        AppSession.tap(revoke);
        // The gov revoke dialog's confirm button is bt_sure.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        StandInServer server = ShellServer.get();
        // The id the server gave the order is looked up by car number among the standoil records.
        String id = server.records("standoil").stream().filter(r -> "京Y57001".equals(r.get("carNo").getAsString()))
                .findFirst().get().get("id").getAsString();
        // The gov cancel names the order as businessId, not oilId.
        AppSession.awaitAnswer(() -> server.requests().stream()
                .anyMatch(r -> r.path.endsWith("/oil/mobile/check/cancelOilOrder") && id.equals(r.param("businessId"))));
        for (View shown : new View[] {allOrdersRow((Activity) row.getContext(), "京Y57001"), allOrdersRow(main, "京Y57001")}) {
            assertEquals(main.getString(R.string.yichexiao), ((TextView) shown.findViewById(R.id.status_tv)).getText().toString());
            // As on the rent side, a revoked order offers no further 撤销.
            assertFalse(shown.findViewById(R.id.cancel_button).isShown());
        }
    }

    /**
     * gov_auditor's 同意 on a waiting refuelling of a car that holds one of the organ's oil cards opens without 数据异常 and
     * shows the card's unit (findCardInfoByCarId, by the row's car id); paid by card, its 油卡 offers the car's card
     * (findCardInfoPross), which the approval sends (doCheck).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovApprovalOffersTheCarsOilCard() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        // The card belongs to car rc-62 in the auditor's own organ, the same car the application
        // names.
        AppSession.post("/mobileOilV2/addOilCard", "{\"oilCardId\":\"oc-62\",\"cardNo\":\"2000162\",\"carId\":\"rc-62\",\"organId\":\""
                + organId + "\",\"organName\":\"公务油卡单位\"}");
        AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"fromOrganId\":\"" + organId + "\",\"carNo\":\"京Y62001\","
                + "\"carId\":\"rc-62\",\"oilTime\":\"2026-12-16 10:00\",\"oilAmount\":\"300\"}");
        // Index 0 is 待审核, where the new application waits.
        View waiting = govCheckPage(main, 0, UnCheckFragment.class, "京Y62001");
        AppSession.tap(rowOf(waiting, "京Y62001").findViewById(R.id.sure_button));
        Dialog approval = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RefuelingApproveDialog).reduce((x, y) -> y).get();
        // The unit is filled by findCardInfoByCarId for the row's car, so the check waits for its
        // answer.
        AppSession.awaitAnswer(() -> "公务油卡单位".equals(((TextView) approval.findViewById(R.id.choose_unit)).getText().toString()));
        assertFalse(ShadowToast.showedToast(main.getString(R.string.data_exception)));
        AppSession.tap(approval.findViewById(R.id.card_rb));
        // popupPick opens card_no_ll's popup and picks the row showing the card number 2000162.
        AppSession.popupPick(approval.findViewById(R.id.card_no_ll), "2000162");
        AppSession.tap(approval.findViewById(R.id.ok));
        StandInServer server = ShellServer.get();
        // The approval must send payType OILCARD with the card's id, oc-62, and the dialog must
        // close.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith("/oil/mobile/check/doCheck")
                && "OILCARD".equals(r.param("payType")) && "oc-62".equals(r.param("oilCardId"))) && !approval.isShowing());
    }

    /** gov_driver's application, once gov_auditor has passed it (doCheck sends the checker's own addUserId), stays on its 全部. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCheckedGovApplicationStaysListedForItsApplicant() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        String userId = main.getSharedPreferences("user_info_car", 0).getString("userid", "");
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        // The answer to doApplyOilOrder carries the order's id, used as applyId below.
        String id = AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"addUserId\":\"" + userId + "\",\"fromOrganId\":\"" + organId
                + "\",\"carNo\":\"京Y57002\",\"carId\":\"rc-57\",\"oilTime\":\"2026-12-14 09:00\",\"oilAmount\":\"300\"}").get("id").getAsString();
        // The check is sent with a fixed addUserId, not the applicant's own user id.
        AppSession.post("/oil/mobile/check/doCheck", "{\"applyId\":\"" + id + "\",\"addUserId\":\"1003\",\"resultType\":\"ADOPT\"}");
        // The row still shows on the applicant's 全部 after the check; allOrdersRow fails if it
        // never appears.
        assertNotNull(allOrdersRow(main, "京Y57002"));
    }

    /**
     * A gov refuelling that its driver finished waits on the checker's 待确认: its 确定 opens 加油确认 with what the driver
     * sent (findOrderInfo), whose 确认 sends it (doConfirm); 已处理 then lists the order beside a refused one, and a typed
     * car number (snOrCarNo) leaves it alone.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFinishedGovRefuellingIsConfirmedAndListedAsHandled() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        String userId = main.getSharedPreferences("user_info_car", 0).getString("userid", "");
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        // This order is approved and finished on the server, so it waits on 待确认.
        String id = AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"fromOrganId\":\"" + organId + "\",\"carNo\":\"京Y58001\","
                + "\"carId\":\"rc-58\",\"oilTime\":\"2026-12-15 09:00\",\"oilAmount\":\"300\"}").get("id").getAsString();
        AppSession.post("/oil/mobile/check/doCheck", "{\"applyId\":\"" + id + "\",\"addUserId\":\"" + userId + "\",\"resultType\":\"ADOPT\"}");
        // Finished with fee 280 in cash; the confirm below must send that 280.
        AppSession.post("/oil/mobile/check/finishOilOrder", "{\"orderId\":\"" + id + "\",\"runTaskId\":\"" + id + "\",\"oilAmount\":\"280\","
                + "\"oilVolume\":\"40\",\"payType\":\"CASH\",\"mile\":\"15400\"}");
        // A second order for another car is refused, so 已处理 lists a refused order beside the
        // confirmed one.
        String other = AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"fromOrganId\":\"" + organId + "\",\"carNo\":\"京Y58002\","
                + "\"carId\":\"rc-59\",\"oilTime\":\"2026-12-15 10:00\",\"oilAmount\":\"300\"}").get("id").getAsString();
        AppSession.post("/oil/mobile/check/doCheck", "{\"applyId\":\"" + other + "\",\"taskId\":\"" + other + "\",\"addUserId\":\"" + userId
                + "\",\"resultType\":\"REJECT\"}");
        View waiting = govCheckPage(main, 1, ConfirmOrderFragment.class, "京Y58001");
        AppSession.tap(rowOf(waiting, "京Y58001").findViewById(R.id.sure_button));
        Activity confirm = AppSession.open(AppSession.nextScreen((Activity) waiting.getContext()));
        // The confirm screen is ready once positive_btn shows.
        AppSession.awaitAnswer(() -> confirm.findViewById(R.id.positive_btn).isShown());
        assertEquals("京Y58001", ((TextView) confirm.findViewById(R.id.car_no_tv)).getText().toString());
        AppSession.tap(confirm.findViewById(R.id.positive_btn));
        StandInServer server = ShellServer.get();
        // doConfirm must name the order and the driver's fee, 280, and the screen must close.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith("/oil/mobile/check/doConfirm")
                && id.equals(r.param("orderId")) && "280".equals(r.param("oilAmount"))) && confirm.isFinishing());
        // Index 2 is 已处理, returned once the confirmed car shows.
        View handled = govCheckPage(main, 2, CheckedFragment.class, "京Y58001");
        assertNotNull(AppSession.viewWithText(handled, "京Y58002"));
        // Typed into query_Complete_tv, "58001" matches 京Y58001 and not 京Y58002.
        AppSession.type(handled.findViewById(R.id.query_Complete_tv), "58001");
        AppSession.tap(AppSession.reach(handled.findViewById(R.id.search_tv)));
        // The search has taken effect once the refused car is gone.
        AppSession.awaitAnswer(() -> AppSession.viewWithText(handled, "京Y58002") == null);
        assertNotNull(AppSession.viewWithText(handled, "京Y58001"));
    }

    /**
     * A gov refuelling that its driver finished, with a photo, waits for confirmation: the applicant's 全部 offers 修改, whose
     * form opens with the order's photo and sends the changed fee and litres (confirmUpdate); once confirmed, the checker's
     * 已处理 offers 修改 (doUpdateFinishOrder), whose form opens with the changed order and changes it again. Each list,
     * opened again, shows the new fee.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFinishedGovRefuellingIsModifiedBeforeAndAfterItsConfirmation() throws Exception {
        // The checker logs in first only to read its own user id for the check and confirm posts.
        Activity checker = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        String checkerId = checker.getSharedPreferences("user_info_car", 0).getString("userid", "");
        // logInAgain drains what the checker's screens started before the driver logs in.
        Activity main = logInAgain("gov_driver", "Driver#01");
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        String userId = main.getSharedPreferences("user_info_car", 0).getString("userid", "");
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        String id = AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"addUserId\":\"" + userId + "\",\"fromOrganId\":\"" + organId
                + "\",\"carNo\":\"京Y61001\",\"carId\":\"rc-61\",\"oilTime\":\"2026-12-16 09:00\",\"oilAmount\":\"300\"}").get("id").getAsString();
        AppSession.post("/oil/mobile/check/doCheck", "{\"applyId\":\"" + id + "\",\"addUserId\":\"" + checkerId + "\",\"resultType\":\"ADOPT\"}");
        // The photo URL is on the server, so the form can load it and must send it back as
        // imgUrlStr.
        String photo = ShellServer.get().url() + "/files/61";
        // Finished with fee 280, 40 litres, cash and the photo, so it waits for confirmation.
        AppSession.post("/oil/mobile/check/finishOilOrder", "{\"orderId\":\"" + id + "\",\"runTaskId\":\"" + id + "\",\"oilAmount\":\"280\","
                + "\"oilVolume\":\"40\",\"payType\":\"CASH\",\"mile\":\"15400\",\"oilType\":\"GASOLINE_92\",\"companyKey\":\"SINOPEC\","
                + "\"companyName\":\"中国石化\",\"oilTime\":\"2026-12-16 09:30\",\"fileJson\":\"" + photo + "\"}");
        // Before confirmation the applicant's 修改 goes to confirmUpdate with fee 290 and 41 litres;
        // null skips the card step.
        modify(allOrdersRow(main, "京Y61001").findViewById(R.id.sure_button), "/oil/mobile/check/confirmUpdate", "290", "41", photo, null);
        // Reopened, 全部 shows the changed fee as "290.00".
        assertTrue(AppSession.holdsText(allOrdersRow(main, "京Y61001"), main.getString(R.string.car_easy_refueling_order_money, "290.00")));

        // Confirmed on the server by the checker's id, so the order moves to 已处理.
        AppSession.post("/oil/mobile/check/doConfirm", "{\"orderId\":\"" + id + "\",\"addUserId\":\"" + checkerId + "\"}");
        checker = logInAgain("gov_auditor", "Audit#03");
        View handled = govCheckPage(checker, 2, CheckedFragment.class, "京Y61001");
        // On 已处理 the row's cancel_button is 修改; it goes to doUpdateFinishOrder with fee 310 and 43
        // litres.
        modify(rowOf(handled, "京Y61001").findViewById(R.id.cancel_button), "/oil/mobile/oilOrder/doUpdateFinishOrder", "310", "43", photo, null);
        // Opened again, so the new fee is read from a fresh list.
        View again = govCheckPage(checker, 2, CheckedFragment.class, "京Y61001");
        assertTrue(AppSession.holdsText(rowOf(again, "京Y61001"), checker.getString(R.string.car_easy_refueling_order_money, "310.00")));
    }

    /** A gov refuelling finished with no pay way: its 修改 form (with the order's photo), sent as it opens, asks for a pay way and stays open. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovRefuellingWithNoPayWayAsksForOneOnModify() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        String userId = main.getSharedPreferences("user_info_car", 0).getString("userid", "");
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        String id = AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"addUserId\":\"" + userId + "\",\"fromOrganId\":\"" + organId
                + "\",\"carNo\":\"京Y62001\",\"carId\":\"rc-62\",\"oilTime\":\"2026-12-16 09:00\",\"oilAmount\":\"300\"}").get("id").getAsString();
        AppSession.post("/oil/mobile/check/doCheck", "{\"applyId\":\"" + id + "\",\"addUserId\":\"" + userId + "\",\"resultType\":\"ADOPT\"}");
        // The finish carries every field but payType, so the change form opens with no pay way.
        AppSession.post("/oil/mobile/check/finishOilOrder", "{\"orderId\":\"" + id + "\",\"runTaskId\":\"" + id + "\",\"oilAmount\":\"280\","
                + "\"oilVolume\":\"40\",\"mile\":\"15400\",\"oilType\":\"GASOLINE_92\",\"companyKey\":\"SINOPEC\","
                + "\"companyName\":\"中国石化\",\"oilTime\":\"2026-12-16 09:30\",\"fileJson\":\"" + ShellServer.get().url() + "/files/62\"}");
        View button = allOrdersRow(main, "京Y62001").findViewById(R.id.sure_button);
        AppSession.forgetLastTap();
        AppSession.tap(button);
        Activity form = AppSession.open(AppSession.nextScreen((Activity) button.getContext()));
        // The form is filled once the fee field has text.
        AppSession.awaitAnswer(() -> ((TextView) form.findViewById(R.id.show_real_fee_edt)).length() > 0);
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_btn)));
        // Sent unchanged, the form shows the pay-way toast and does not finish.
        assertTrue(ShadowToast.showedToast(form.getString(R.string.car_easy_refueling_execute_actual_pay_way_select)));
        assertFalse(form.isFinishing());
    }

    /**
     * gov_auditor's 协助完成 lists the organ's approved refuellings not yet finished, whoever the driver (one set out), not one
     * waiting for confirmation; a typed 单号 narrows it. The row opens 订单详情, whose 协助完成 opens the fuel form: with no fee
     * it can't be sent; filled, it sends finishOilOrder with assistFlag YES and shows the assist dialog. The order then
     * waits on 待确认 and leaves 协助完成.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theCheckerAssistsADriversRefuelling() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        String userId = main.getSharedPreferences("user_info_car", 0).getString("userid", "");
        AppSession.post("/oil/mobile/permisson/addIsOilCheck", "{\"organId\":\"" + organId + "\",\"isOilCheck\":\"YES\","
                + "\"isUpdateOilOrder\":\"YES\",\"oilUploadImg\":\"NO\",\"isOilCheckMile\":\"NO\"}");
        String[] ids = new String[3];
        // Three orders go to three drivers, d-80 to d-82, for cars 京YASA, 京YASB and 京YASC, each
        // approved in cash.
        for (int n = 0; n < 3; n++) {
            ids[n] = AppSession.post("/oil/mobile/oilOrder/doApplyOilOrder", "{\"fromOrganId\":\"" + organId + "\",\"carNo\":\"京YAS" + (char) ('A' + n)
                    + "\",\"addUserId\":\"d-8" + n + "\",\"driverUserId\":\"d-8" + n + "\",\"oilType\":\"GASOLINE_92\",\"oilTime\":\"2026-12-17 09:00\",\"oilAmount\":\"300\"}")
                    .get("id").getAsString();
            AppSession.post("/oil/mobile/check/doCheck", "{\"applyId\":\"" + ids[n] + "\",\"taskId\":\"" + ids[n] + "\",\"addUserId\":\"" + userId
                    + "\",\"resultType\":\"ADOPT\",\"payType\":\"CASH\"}");
        }
        // Only the second order, 京YASB, is set out on.
        AppSession.post("/oil/mobile/check/goToOil", "{\"orderId\":\"" + ids[1] + "\"}");
        // The third order, 京YASC, is finished, so it waits for confirmation and must not be
        // offered for assisting.
        AppSession.post("/oil/mobile/check/finishOilOrder", "{\"orderId\":\"" + ids[2] + "\",\"oilAmount\":\"280\"}");
        // Index 3 is 协助完成, returned once the set-out order shows.
        View assist = govCheckPage(main, 3, AssistCompleteFragment.class, "京YASB");
        // An approved order not yet set out is listed as well.
        assertNotNull(AppSession.viewWithText(assist, "京YASA"));
        assertNull(AppSession.viewWithText(assist, "京YASC"));
        // The set-out order's 单号 is its sn in the server's records.
        String sn = ShellServer.get().records("standoil").stream().filter(o -> ids[1].equals(o.get("id").getAsString())).findFirst().get()
                .get("sn").getAsString();
        // Searching by that sn leaves only 京YASB, so 京YASA must go.
        AppSession.type(assist.findViewById(R.id.query_Complete_tv), sn);
        AppSession.tap(AppSession.reach(assist.findViewById(R.id.search_tv)));
        AppSession.awaitAnswer(() -> AppSession.viewWithText(assist, "京YASA") == null);

        // Tapping the row's car number must open RefuelingOrderDetailsNewActivity.
        Activity detail = AppSession.open(AppSession.tapOpens((Activity) assist.getContext(),
                AppSession.viewWithText(assist, "京YASB"), RefuelingOrderDetailsNewActivity.class));
        TextView complete = detail.findViewById(R.id.positive_btn);
        AppSession.awaitAnswer(() -> complete.isShown());
        // For an order being assisted, positive_btn carries refueling_assist_complete.
        assertEquals(detail.getString(R.string.refueling_assist_complete), complete.getText().toString());
        Activity form = AppSession.open(AppSession.tapOpens(detail, complete, RefuelingExecuteTaskActivity.class));
        AppSession.awaitAnswer(() -> form.findViewById(R.id.finish_input_exe_bt) != null);
        AppSession.type(form.findViewById(R.id.gasoline_num), "40");
        AppSession.type(form.findViewById(R.id.miles_edt), "15400");
        PlanApplicationRouteTest.Pictures.offer("dial");
        GridView photos = form.findViewById(R.id.picgridview);
        StandInServer server = ShellServer.get();
        // Counted before the photos, so the upload counts below start from zero.
        int uploads = server.requests().size();
        for (int n = 1; n <= 2; n++) {
            // the add cell, after the photos taken
            photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
            Intent pick = AppSession.nextScreen(form);
            while (pick.getComponent() == null) {
                // passed: a permission request
                pick = AppSession.nextScreen(form);
            }
            Activity picker = AppSession.open(pick);
            RecyclerView pictures = picker.findViewById(R.id.rv_image);
            AppSession.await(() -> pictures.getChildCount() == 2);
            pictures.getChildAt(1).findViewById(R.id.iv_select).performClick();
            picker.findViewById(R.id.tv_confirm).performClick();
            int taken = n;
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(uploads).filter(r -> r.path.contains("upload")).count() == taken);
        }
        View finish = form.findViewById(R.id.finish_input_exe_bt);
        // With litres, reading and photos but no fee, finish stays disabled.
        assertFalse(finish.isEnabled());
        AppSession.type(form.findViewById(R.id.gasoline_fee), "290");
        AppSession.tap(AppSession.reach(finish));
        // The finish must carry assistFlag YES and the fee typed, 290.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith("/oil/mobile/check/finishOilOrder")
                && ids[1].equals(r.param("orderId")) && "YES".equals(r.param("assistFlag")) && "290".equals(r.param("oilAmount"))));
        // The latest dialog shows the assist message; its bt_cancle closes the form.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.refueling_back_to_the_field_assist_message), ((TextView) asked.findViewById(R.id.tv_content)).getText().toString());
        AppSession.tap(asked.findViewById(R.id.bt_cancle));
        assertTrue(form.isFinishing());
        // 待确认 must show 京YASB; govCheckPage fails if it never appears.
        assertNotNull(govCheckPage(main, 1, ConfirmOrderFragment.class, "京YASB"));
        // 协助完成 is opened until 京YASA shows, then 京YASB must be gone from it.
        assertNull(AppSession.viewWithText(govCheckPage(main, 3, AssistCompleteFragment.class, "京YASA"), "京YASB"));
    }

    /**
     * Taps a refuelling's 修改 (button) and, on the form that it opens, filled with the order and its photo (none for "")
     * as findOrderInfo gives them, types fee and litres, picks the order's card unit and then card (none for null) from
     * the unit's cards listed, and sends them to path with the photo.
     */
    private static void modify(View button, String path, String fee, String litres, String photo, String card) throws Exception {
        // The tapped button must be labelled refueling_modify, so a row offering another action
        // fails here.
        assertEquals(button.getContext().getString(R.string.refueling_modify), ((TextView) button).getText().toString());
        AppSession.forgetLastTap();
        AppSession.tap(button);
        // The form is taken from the screen the button is on, which the tap started.
        Activity form = AppSession.open(AppSession.nextScreen((Activity) button.getContext()));
        TextView paid = form.findViewById(R.id.show_real_fee_edt);
        // Fields are filled once the paid fee has text; typing earlier could be overwritten by the
        // answer.
        AppSession.awaitAnswer(() -> paid.length() > 0);
        for (TextView field : new TextView[] {paid, form.findViewById(R.id.amount_oils_edt)}) {
            // Each field is emptied before typing, so the typed value replaces the loaded one
            // instead of adding to it.
            field.setText("");
            AppSession.type(field, field == paid ? fee : litres);
        }
        // With a card given, the unit picker's first value is accepted, then the card is picked
        // from that unit's list.
        if (card != null) {
            AppSession.tap(AppSession.reach(form.findViewById(R.id.show_oil_card_unit_tv)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
            // Waits for the unit's cards to load before the card popup opens.
            AppSession.awaitAnswer(() -> true);
            AppSession.popupPick(AppSession.reach(form.findViewById(R.id.show_oil_card_tv)), card);
            // The card field must then show the picked number.
            assertEquals(card, ((TextView) form.findViewById(R.id.show_oil_card_tv)).getText().toString());
        }
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_btn)));
        StandInServer server = ShellServer.get();
        // The request must end with path and carry fee, litres and the photo as imgUrlStr; the
        // form must close after sending.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> r.path.endsWith(path) && fee.equals(r.param("oilAmount"))
                && litres.equals(r.param("oilVolume")) && photo.equals(r.param("imgUrlStr"))) && form.isFinishing());
    }

    /** The row showing text on 加油订单 → 全部 of the gov (or rent) refuelling menu of the user on main, once its list has come. */
    private static View allOrdersRow(Activity main, String text) throws Exception {
        // A refuelling screen passed in is reused; any other activity is taken as the workbench
        // and the menu is opened from it.
        boolean shown = main instanceof GovRefuelingMainActivity || main instanceof RentRefuelingMainActivity;
        FragmentActivity refueling = shown ? (FragmentActivity) main : openMenu(main);
        // Which platform's fragment classes to look up follows from the activity class.
        boolean rent = refueling instanceof RentRefuelingMainActivity;
        AppSession.tap(refueling.findViewById(R.id.order_rl));
        // The rent and gov order fragments share simple names, so the rent classes are named in
        // full.
        Class<? extends Fragment> tabs = rent ? com.obvoto.careasy.refueling.rentplatform.main.fragment.OrderMainFragment.class : OrderMainFragment.class;
        Class<? extends Fragment> list = rent ? com.obvoto.careasy.refueling.rentplatform.main.fragment.order.AllOrderFragment.class : AllOrderFragment.class;
        View orders = AppSession.fragment(refueling.getSupportFragmentManager(), tabs).getView();
        // Tab index 1 of the order tab's strip is 全部; its title view is tapped and the pager is
        // switched with it.
        AppSession.tapPagerTab(((SlidingTabLayout) orders.findViewById(R.id.tab_layout)).getTitleView(1), orders.findViewById(R.id.pager));
        View all = AppSession.fragment(refueling.getSupportFragmentManager(), list).getView();
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(all, text)) != null);
        // Pending answers are let in, since the list may be redrawn after its first rows show.
        AppSession.awaitAnswer(() -> true);
        // The row is looked up again after that settling, so the view returned is the one now
        // shown.
        View found = AppSession.viewWithText(all, text);
        // The climb stops at the first ancestor holding cancel_button, which is the whole list
        // row.
        while (found.findViewById(R.id.cancel_button) == null) {
            found = (View) found.getParent();
        }
        return found;
    }

    /**
     * Clears the last tap so the menu tap opens a new refuelling screen, and returns that screen.
     */
    private static FragmentActivity openMenu(Activity main) throws Exception {
        AppSession.forgetLastTap();
        return AppSession.open(AppSession.tapMenu(main, R.string.menu_add_oil));
    }

    /**
     * The gov refuelling menu of the user on main, opened on its check tab and the tab's page at index page (0 待审核,
     * 1 待确认), once that page shows text; returns the page.
     */
    private static View govCheckPage(Activity main, int page, Class<? extends Fragment> list, String text) throws Exception {
        // Each call opens a new refuelling screen, so every list returned comes fresh from the
        // server.
        AppSession.forgetLastTap();
        FragmentActivity refueling = AppSession.open(AppSession.tapMenu(main, R.string.menu_add_oil));
        AppSession.tap(refueling.findViewById(R.id.check_rl));
        // Idling commits the tab switch, so GongwuCheckMainFragment has a view when fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View check = AppSession.fragment(refueling.getSupportFragmentManager(), GongwuCheckMainFragment.class).getView();
        // The page's tab title is tapped, so the strip and the pager move together.
        AppSession.tapPagerTab(((SlidingTabLayout) check.findViewById(R.id.tab_layout)).getTitleView(page), check.findViewById(R.id.viewpager));
        // The returned view is the page fragment list's, not the pager's.
        View shown = AppSession.fragment(refueling.getSupportFragmentManager(), list).getView();
        AppSession.await(() -> AppSession.viewWithText(shown, text) != null);
        AppSession.awaitAnswer(() -> true);
        return shown;
    }

    /** The workbench of user, logged in after another user: what the other's screens started is dropped first. */
    private static Activity logInAgain(String user, String password) throws Exception {
        // Idling first lets pending work on the old screens start whatever it starts, so the drain
        // below catches it.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each started Intent it returns, so the loop drains the
        // queue until it is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped: what the other user's screens started (the main screen's permission request)
        }
        // The new user lands on the workplate tab.
        return AppSession.tab(AppSession.logIn(user, password), R.id.workplate);
    }

    /** The row showing text on the order tab's 待加油 of the refuelling menu, once its list has come. */
    private static View waitingRow(Activity main, String text) throws Exception {
        // Cleared so this menu tap opens a new screen.
        AppSession.forgetLastTap();
        FragmentActivity refueling = AppSession.open(AppSession.tapMenu(main, R.string.menu_add_oil));
        // order_rl opens the order tab on its first page, where orders waiting for fuel are
        // listed.
        refueling.findViewById(R.id.order_rl).performClick();
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(refueling.findViewById(R.id.content_fl), text)) != null);
        AppSession.awaitAnswer(() -> true);
        View found = row[0];
        // The climb stops at the first ancestor holding sure_button, whose label shows the task's
        // next step.
        while (found.findViewById(R.id.sure_button) == null) {
            found = (View) found.getParent();
        }
        return found;
    }

    /**
     * Puts a system property back: set it to the value it had, or clear it when it had none.
     */
    private static void restore(String setting, String value) {
        // System.setProperty throws on a null value, so a property that was unset is cleared
        // instead.
        if (value == null) {
            System.clearProperty(setting);
        } else {
            System.setProperty(setting, value);
        }
    }
}
