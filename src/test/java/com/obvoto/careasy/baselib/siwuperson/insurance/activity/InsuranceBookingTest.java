/*
 * Runs the car-insurance booking against the server that ShellServer.get returns, shared by every
 * test of the class. openForm adds insurer 7 through AppSession.post and opens
 * InsuranceCorpActivity. It taps that insurer and then the plan's booking button, and fills
 * InsureActivity by feeding back the results of the area and brand pickers with receiveResult,
 * then the name and phone. A test then submits the form. It either finds the addCarInsurance
 * request in server.requests() and checks its parameters, or reads the toast a form check shows
 * and confirms that no such request was added. The server's request list keeps growing over the
 * class, so checks match requests by path or count from a before value.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ChooseCityActivity;
import com.obvoto.careasy.baselib.base.ShellServer;

import server.Request;
import server.StandInServer;

/**
 * Car-insurance booking: the form opened from an insurer's plan, picked in the insurer list (the
 * start of the insurance flow, which no line of the tree opens), which hands on the insurer id;
 * filled with the area and brand the pickers return, sent to the server; then the checks the form
 * makes before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InsuranceBookingTest {

    /**
     * Static, so one server serves every test of the class and collects all of their requests.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    /**
     * The form as the insurer list opens it: the insurer that the server holds (its id a number) tapped there, its
     * plan's booking button tapped; with the area and brand picked.
     */
    private static InsureActivity openForm() throws Exception {
        // openForm can run several times in one test. The row search below stops at the first row
        // holding the name, so posting the same insurer again does not change which row is tapped.
        AppSession.post("/zkmlperson/mobileTerminal/addInsuranceCompany", "{\"id\":7,\"insuranceCompany\":\"七号保险\"}");
        InsuranceCorpActivity corps = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), InsuranceCorpActivity.class));
        android.widget.ListView list = corps.findViewById(R.id.elv_check);
        // Waits until the list has loaded from the server and has at least one row.
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // With insurers listed, neither 暂无数据 nor a 重新加载 shows.
        for (int box : new int[] {R.id.empty_view, R.id.linearLayout3, R.id.loadagain, R.id.loadagainnet}) {
            // The assertion message names each box by its resource entry name.
            assertTrue(corps.getResources().getResourceEntryName(box) + " is hidden", !corps.findViewById(box).isShown());
        }
        int row = 0;
        while (!AppSession.holdsText(list.getAdapter().getView(row, null, list), "七号保险")) {
            row++;
        }
        list.performItemClick(null, row, row);
        // The plan screen's type is not needed, so it is held as a plain Activity; only its
        // booking button is used.
        Activity plan = AppSession.open(AppSession.nextScreen(corps));
        plan.findViewById(R.id.bt_booking).performClick();
        InsureActivity form = AppSession.open(AppSession.nextScreen(plan));
        form.findViewById(R.id.rl_insure_area).performClick();
        // Result code 1 with the extras "data" and "id" is what the form reads as the area; 武汉市
        // and 420100 come back as area and areaId in the sent booking.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 1,
                new Intent().putExtra("data", "武汉市").putExtra("id", "420100"));
        form.findViewById(R.id.rl_brand).performClick();
        // The brand picker's intent is checked before its result is fed back. The result has the
        // same shape ChooseCarBrandPickerTest asserts: code 2, "brand" and "type".
        Intent brandPicker = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseCarBrandActivity.class.getName(), brandPicker.getComponent().getClassName());
        shadowOf(form).receiveResult(brandPicker, 2,
                new Intent().putExtra("brand", "红旗").putExtra("type", "H5"));
        ((EditText) form.findViewById(R.id.et_realname)).setText("张三");
        ((EditText) form.findViewById(R.id.et_insure_phone)).setText("13912345678");
        // The car number and the new-car switch are left unset, so each test sets them for its own
        // case.
        return form;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so the
     * form's reply handling can run. It searches every request the server has recorded, including
     * those of earlier tests, and returns null if none matches.
     */
    private static Request awaitRequest(String pathEnd) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Request request : server.requests()) {
                if (request.path.endsWith(pathEnd)) {
                    return request;
                }
            }
            TimeUnit.MILLISECONDS.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without a custom view is read through ShadowToast's text; otherwise the text
        // sits in the view's R.id.message TextView.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void bookingReachesServerAndOpensResult() throws Exception {
        InsureActivity form = openForm();
        ((EditText) form.findViewById(R.id.et_car_number)).setText("鄂A12345");
        ((SqqSwitchButton) form.findViewById(R.id.sw_new_car)).setChecked(true);

        form.findViewById(R.id.submit).performClick();

        Request sent = awaitRequest("/addCarInsurance");
        assertNotNull("the booking is sent to the server", sent);
        // The insurer id handed on from the list is sent as the text "7".
        assertEquals("7", sent.param("insuranceCompany"));
        assertEquals("420100", sent.param("areaId"));
        assertEquals("武汉市", sent.param("area"));
        assertEquals("鄂A12345", sent.param("carNo"));
        assertEquals("红旗", sent.param("brand"));
        assertEquals("H5", sent.param("carType"));
        assertEquals("张三", sent.param("applicantName"));
        assertEquals("13912345678", sent.param("insurerPhoneNo"));
        // The switch on is sent as isNewCar "1", and with a new car the previous insurer is sent
        // empty.
        assertEquals("1", sent.param("isNewCar"));
        assertEquals("", sent.param("oldInsuranceCompany"));

        Intent next = null;
        // Idles and then waits 50 ms, up to 100 times, until the form has started its next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(form).getNextStartedActivity();
            if (next == null) {
                TimeUnit.MILLISECONDS.sleep(50);
            }
        }
        assertNotNull("the result screen opens after the server accepts", next);
        assertEquals(InsureResultActivity.class.getName(), next.getComponent().getClassName());
        // collectionOf maps the request path to the server collection that holds the stored
        // booking.
        assertEquals(1, server.records(StandInServer.collectionOf(sent.path)).size());
    }

    @Test
    public void formChecksStopTheBookingBeforeSending() throws Exception {
        // Counts the addCarInsurance requests that already exist, so the check at the end only
        // sees ones this test would add.
        long before = server.requests().stream().filter(r -> r.path.endsWith("/addCarInsurance")).count();

        InsureActivity badPlate = openForm();
        ((EditText) badPlate.findViewById(R.id.et_car_number)).setText("12345");
        ((SqqSwitchButton) badPlate.findViewById(R.id.sw_new_car)).setChecked(true);
        badPlate.findViewById(R.id.submit).performClick();
        // Digits alone, without the leading characters that 鄂A12345 has, are refused with this
        // toast.
        assertEquals("车牌号输入不合法,请重新输入", latestToast());

        InsureActivity badPhone = openForm();
        ((EditText) badPhone.findViewById(R.id.et_car_number)).setText("鄂A12345");
        ((EditText) badPhone.findViewById(R.id.et_insure_phone)).setText("12912345678");
        ((SqqSwitchButton) badPhone.findViewById(R.id.sw_new_car)).setChecked(true);
        // The form refuses a number starting with 12, while the 139 number set by openForm passes.
        badPhone.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的手机号码", latestToast());

        // A car that is not new needs its previous insurer, shown in the section the switch opens.
        InsureActivity oldCar = openForm();
        ((EditText) oldCar.findViewById(R.id.et_car_number)).setText("鄂A12345");
        SqqSwitchButton newCar = oldCar.findViewById(R.id.sw_new_car);
        newCar.setChecked(true);
        newCar.setChecked(false);
        // With the switch off, the previous-insurer section is visible, and leaving it empty stops
        // the submit.
        assertEquals(View.VISIBLE, oldCar.findViewById(R.id.ll_newcar_show).getVisibility());
        oldCar.findViewById(R.id.submit).performClick();
        assertEquals("请输入上家保险公司", latestToast());

        // One last idle lets anything the three clicks posted run before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing is sent while the form is incomplete", before,
                server.requests().stream().filter(r -> r.path.endsWith("/addCarInsurance")).count());
        assertNull(shadowOf(oldCar).getNextStartedActivity());
    }

    /**
     * Insuring another person's car: the second form gets the insurer of the plan, and its area
     * comes from the city list of the picker's data file.
     */
    @Test
    public void aBookingForAnotherPersonNamesTheInsurerAndTheCityPicked() throws Exception {
        InsureActivity form = openForm();
        // The second form is opened from the first, and the insurer id 7 goes on to it.
        form.findViewById(R.id.other_car_insure).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(InsureForOtherActivity.class.getName(), open.getComponent().getClassName());
        InsureForOtherActivity other = Robolectric.buildActivity(InsureForOtherActivity.class, open).setup().get();

        other.findViewById(R.id.rl_insure_area).performClick();
        Intent pick = shadowOf(other).getNextStartedActivity();
        // The city picker is built from the intent the form started, so it reads its data file as
        // in the app. The tapped row finishes it, and its own result code and intent are handed
        // back.
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
        View beijing = AppSession.menuItem(cities.findViewById(R.id.recyclerView), "北京市");
        assertNotNull("the picker lists the cities of its data file", beijing);
        beijing.performClick();
        assertTrue(cities.isFinishing());
        shadowOf(other).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        other.findViewById(R.id.rl_brand).performClick();
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivity(), 2,
                new Intent().putExtra("brand", "红旗").putExtra("type", "H5"));
        ((EditText) other.findViewById(R.id.et_car_number)).setText("鄂A54321");
        ((EditText) other.findViewById(R.id.et_cartype)).setText("H5");
        ((EditText) other.findViewById(R.id.et_realname)).setText("李四");
        ((EditText) other.findViewById(R.id.et_insure_phone)).setText("13912345678");
        ((EditText) other.findViewById(R.id.et_insured_phone)).setText("13812345678");
        ((SqqSwitchButton) other.findViewById(R.id.sw_new_car)).setChecked(true);
        // The request count before the submit lets the search below skip every earlier request.
        int before = server.requests().size();
        other.findViewById(R.id.submit).performClick();

        Request sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = server.requests().stream().skip(before).filter(r -> r.path.endsWith("/addCarInsurance")).findFirst().orElse(null);
            TimeUnit.MILLISECONDS.sleep(50);
        }
        assertNotNull("the booking is sent to the server", sent);
        assertEquals("7", sent.param("insuranceCompany"));
        // 110100 and 北京市 come from the picker's data file, not from openForm's 武汉市.
        assertEquals("110100", sent.param("areaId"));
        assertEquals("北京市", sent.param("area"));
    }

    /** A pull on the insurer list asks the server again and lists an insurer added since. */
    @Test
    public void aPullOnTheInsurerListReloadsIt() throws Exception {
        InsuranceCorpActivity corps = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), InsuranceCorpActivity.class));
        android.widget.ListView list = corps.findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> list.getAdapter() != null);
        // Insurer 8 is added after the first load, so it can only appear if the refresh asks the
        // server again.
        AppSession.post("/zkmlperson/mobileTerminal/addInsuranceCompany", "{\"id\":8,\"insuranceCompany\":\"八号保险\"}");

        // What the refresh layout calls when the list is pulled down.
        corps.onRefresh();

        // Polls until some row of the list shows 八号保险.
        AppSession.await(() -> {
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                if (AppSession.holdsText(list.getAdapter().getView(row, null, list), "八号保险")) {
                    return true;
                }
            }
            return false;
        });
    }

    /** 为他人投保: turning 过户 on leaves 新车 alone, so 新车 turned on after it stays on and hides the previous insurer. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theTransferSwitchLeavesTheNewCarSwitchAlone() {
        // The form gets the insurer id directly as the "id" extra, without going through the list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InsureForOtherActivity.class).putExtra("id", "7");
        InsureForOtherActivity other = Robolectric.buildActivity(InsureForOtherActivity.class, open).setup().visible().get();
        SqqSwitchButton transfer = other.findViewById(R.id.sw_transfer);
        SqqSwitchButton newCar = other.findViewById(R.id.sw_new_car);
        assertTrue(transfer.isShown() && transfer.getHeight() > 0 && newCar.isShown() && newCar.getHeight() > 0);

        transfer.performClick();
        newCar.performClick();

        assertTrue(transfer.isChecked());
        assertTrue(newCar.isChecked());
        // Both switches stay on, and with a new car the previous-insurer section is gone.
        assertEquals(View.GONE, other.findViewById(R.id.ll_newcar_show).getVisibility());
    }
}
