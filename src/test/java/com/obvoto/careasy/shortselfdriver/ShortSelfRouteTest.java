package com.obvoto.careasy.shortselfdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.view.dialog.TimePickerDialog;
import com.obvoto.careasy.shortselfdriver.activity.SelectCarActivity;
import com.obvoto.careasy.shortselfdriver.activity.SelfGoRentActivity;
import com.obvoto.careasy.shortselfdriver.activity.SelfOrderDetailActivity;
import com.obvoto.careasy.shortselfdriver.activity.ShortSelfCheckMainActivity;
import com.obvoto.careasy.shortselfdriver.view.CommonInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rent workbench's short-rent menu (menu_shortself) opens the short-rent orders through
 * ActivityNavigator.openShortSelfCheckMain: the first tab lists the new orders the server holds, and a cancelled one
 * leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShortSelfRouteTest {

    @Test
    public void theShortRentMenuListsTheNewOrders() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileShortRentV2/doAddShortRentOrder", "{\"orderId\":\"SR7001\",\"orderSn\":\"DZ7001\",\"orderStatus\":{\"name\":\"NEW_ORDER\"},"
                + "\"rentUserRealName\":\"王五\",\"rentUserPhone\":\"13900000001\",\"reserveCarTypeName\":\"经济型\","
                + "\"rentStartTime\":\"2026-12-20 09:00\",\"rentEndTime\":\"2026-12-22 09:00\",\"rentTimes\":\"2天\","
                + "\"pickupType\":{\"name\":\"SELF_PICKUP\"},\"orderTotalFee\":\"300\"}");

        Intent opened = AppSession.tapMenu(main, R.string.menu_shortself);
        assertEquals(ShortSelfCheckMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = AppSession.open(opened);
        View content = screen.findViewById(android.R.id.content);
        assertNotNull("the new-orders tab", AppSession.viewWithText(content, "待调派"));
        AppSession.await(() -> AppSession.viewWithText(content, "DZ7001") != null);
        assertNotNull(AppSession.viewWithText(content, "王五 13900000001"));
        assertNotNull(AppSession.viewWithText(content, "门店取还"));

        // The order number opens the order's detail.
        View number = AppSession.viewWithText(content, "DZ7001");
        while (number.getId() != R.id.mNoLL) {
            number = (View) number.getParent();
        }
        number.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(screen));
        // The detail's rows hold their values in the value views of CommonInputView, which the
        // view keeps hidden in its input mode, so the values are read from those views.
        CommonInputView orderSn = detail.findViewById(R.id.mOrderSnView);
        AppSession.await(() -> "DZ7001".equals(orderSn.getmValueTv().getText().toString()));

        // Its row's cancel, with the reason asked for (doCancelShortRentOrder), takes it off the new orders.
        View row = AppSession.viewWithText(content, "DZ7001");
        while (row.findViewById(R.id.btnTv1) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btnTv1).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.mInputEdt)).setText("客户行程取消");
        reason.findViewById(R.id.setting_btn).performClick();
        AppSession.await(() -> AppSession.viewWithText(content, "DZ7001") == null);
    }

    /**
     * A new order the server holds without pickup type or renter phone: its row shows dashes for them, and its detail
     * shows the order's actions, so it can still be dispatched (调派 opens the car selection).
     */
    @Test
    public void anOrderWithoutPickupTypeCanBeDispatchedFromItsDetail() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileShortRentV2/doAddShortRentOrder", "{\"orderId\":\"SR7201\",\"orderSn\":\"DZ7201\",\"orderStatus\":{\"name\":\"NEW_ORDER\"},"
                + "\"rentUserRealName\":\"孙七\",\"rentStartTime\":\"2026-12-20 09:00\",\"rentEndTime\":\"2026-12-22 09:00\",\"orderTotalFee\":\"300\"}");
        Activity screen = AppSession.open(AppSession.tapMenu(main, R.string.menu_shortself));
        View content = screen.findViewById(android.R.id.content);
        AppSession.await(() -> AppSession.viewWithText(content, "DZ7201") != null);
        assertNotNull(AppSession.viewWithText(content, "孙七 --"));

        View number = AppSession.viewWithText(content, "DZ7201");
        while (number.getId() != R.id.mNoLL) {
            number = (View) number.getParent();
        }
        Activity detail = AppSession.open(AppSession.tapOpens(screen, number, SelfOrderDetailActivity.class));
        TextView dispatch = detail.findViewById(R.id.mBtn3);
        AppSession.await(() -> detail.getString(R.string.shortself_diaopai).equals(dispatch.getText().toString()));
        AppSession.tapOpens(detail, dispatch, SelectCarActivity.class);
    }

    /**
     * An order in service (服务中 tab): its row's 续租 refuses an end earlier than the order's, takes a later one, and the
     * renewal (renewRentOrder) moves the order's end, which its row then shows.
     */
    @Test
    public void aRenewalTakesALaterEndAndRefusesAnEarlierOne() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileShortRentV2/doAddShortRentOrder", "{\"orderId\":\"SR7101\",\"orderSn\":\"DZ7101\",\"orderStatus\":{\"name\":\"SERVICING\"},"
                + "\"rentUserRealName\":\"赵六\",\"rentUserPhone\":\"13900000002\",\"rentStartTime\":\"2026-12-13 10:00\","
                + "\"rentEndTime\":\"2026-12-15 10:00\",\"pickupType\":{\"name\":\"SELF_PICKUP\"},\"orderTotalFee\":\"200\"}");
        Activity screen = AppSession.open(AppSession.tapMenu(main, R.string.menu_shortself));
        ((ViewPager) screen.findViewById(R.id.mPager)).setCurrentItem(2);
        View content = screen.findViewById(android.R.id.content);
        AppSession.await(() -> AppSession.viewWithText(content, "DZ7101") != null);
        View row = AppSession.viewWithText(content, "DZ7101");
        while (row.findViewById(R.id.btnTv3) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btnTv3).performClick();
        Intent opened = AppSession.nextScreen(screen);
        assertEquals(SelfGoRentActivity.class.getName(), opened.getComponent().getClassName());
        Activity renew = AppSession.open(opened);
        TextView end = renew.findViewById(R.id.name1ShowTv);

        end.performClick();
        pickTime(2026, 12, 14, 18, 30);
        assertEquals(renew.getString(R.string.shortself_newrent_time_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("", end.getText().toString());
        pickTime(2026, 12, 16, 18, 30);
        assertEquals("2026-12-16 18:30", end.getText().toString());
        ((EditText) renew.findViewById(R.id.name2ShowTv)).setText("150");
        renew.findViewById(R.id.mCommitBtn).performClick();
        AppSession.await(renew::isFinishing);
        assertEquals("SR7101", ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/renewRentOrder"))
                .reduce((a, b) -> b).get().param("orderId"));
        AppSession.await(() -> AppSession.viewWithText(content, "2026-12-16 18:30") != null);
    }

    /** Turns the shown date-time picker (no confirm bar: a turn reports at once) to the given time. */
    private static void pickTime(int year, int month, int day, int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.setDateTime(0, year, month, day, hour, minute);
        NumberPicker wheel = wheel(picker.getWindow().getDecorView());
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), wheel.getValue());
    }

    private static NumberPicker wheel(View view) {
        for (int i = 0; !(view instanceof NumberPicker) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof NumberPicker ? (NumberPicker) view : null;
    }
}
