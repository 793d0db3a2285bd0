package com.obvoto.careasy.carregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.carregistration.gongwuplatform.activity.CarSupplementActivity;
import com.obvoto.careasy.carregistration.rent.activity.RentCarRegistrationActivity;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarSupplementFragment;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarYuYueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The rent workbench's car registration menu, shown to a dispatcher, opens the registration
 * screen through its route (/carregistrationmodule/RentCarRegistrationActivity); its first tab
 * asks the server for the form's choices and shows the form. The gov workbench's supplement menu,
 * shown to a gov dispatcher, opens the supplement screen (/carregistrationmodule/CarSupplementActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarRegistrationRouteTest {

    @Test
    public void theCarRegistrationMenuOpensTheRegistrationForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_registration);
        assertEquals(RentCarRegistrationActivity.class.getName(), opened.getComponent().getClassName());

        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-2\",\"customerName\":\"海淀区交通局\","
                + "\"fromOrganId\":\"fo-2\",\"fromOrganName\":\"海淀区交通局\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity registration = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddCheckInOrder")));
        TextView title = registration.findViewById(R.id.actionbar_title);
        assertEquals(registration.getString(R.string.car_registration), title.getText().toString());
        assertTrue(registration.findViewById(R.id.customer_unit_tv).isShown());

        // The customer units of the first user type come from the customers the server holds.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")
                && "ONLINE".equals(r.param("sourceType"))));
        registration.findViewById(R.id.customer_unit_tv).performClick();
        Activity units = AppSession.open(AppSession.nextScreen(registration));
        AppSession.await(() -> AppSession.viewWithText(units.getWindow().getDecorView(), "海淀区交通局") != null);
    }

    @Test
    public void theCustomerSourceButtonsReadUnitAndPersonalAndAFingerPicksOne() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")));

        RadioButton organs = registration.findViewById(R.id.organs_rb);
        RadioButton personal = registration.findViewById(R.id.personal_rb);
        assertEquals("单位", organs.getText().toString());
        assertEquals("个人", personal.getText().toString());
        assertTrue(organs.isChecked());
        int before = server.requests().size();
        AppSession.tap(AppSession.reach(personal));
        assertTrue(personal.isChecked());
        // The personal source asks for the units of offline customers.
        AppSession.await(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")
                && "OFFLINE".equals(r.param("sourceType"))));
    }

    @Test
    public void theRegistrationFormsShowTheirIconsAndAFingerPicksTheProtectionScope() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));

        // 补录订单 (its page swiped to) loads its settings; its protection scope: each mark beside its word, unpicked
        // until a finger picks one.
        View supplement = AppSession.fragment(registration.getSupportFragmentManager(), RentCarSupplementFragment.class).getView();
        ViewGroup protection = supplement.findViewById(R.id.ll_protection);
        ImageView inside = supplement.findViewById(R.id.iv_nei);
        ImageView outside = (ImageView) AppSession.reach(supplement.findViewById(R.id.iv_wai));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddFillOrderCar")));
        assertTrue(inside.getParent() == protection && outside.getParent() == protection);
        assertTrue(AppSession.viewWithText(protection, "内部保障") != null && AppSession.viewWithText(protection, "外部保障") != null);
        assertEquals(R.drawable.car_easy_list_icon_radio_normal, shadowOf(inside.getDrawable()).getCreatedFromResId());
        AppSession.tap(AppSession.reach(outside));
        assertEquals(R.drawable.car_easy_list_icon_radio_selected, shadowOf(outside.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.car_easy_list_icon_radio_normal, shadowOf(inside.getDrawable()).getCreatedFromResId());

        // 预约登记's place and stopover icons show pictures.
        View booking = AppSession.fragment(registration.getSupportFragmentManager(), RentCarYuYueFragment.class).getView();
        for (int icon : new int[] {R.id.up_location_dingwei, R.id.down_location_dingwei, R.id.addStopover}) {
            ImageView shown = (ImageView) AppSession.reach(booking.findViewById(icon));
            assertTrue(shown.isShown() && shown.getDrawable() != null);
        }
    }

    @Test
    public void theRentSupplementLoadsItsSettingsAndAFingerPicksThisUnitAmongTheCustomerSources() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        View supplement = AppSession.fragment(registration.getSupportFragmentManager(), RentCarSupplementFragment.class).getView();
        // 补录订单's page swiped to loads its settings.
        RecyclerView sources = (RecyclerView) AppSession.reach(supplement.findViewById(R.id.lv_top_1ist));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddFillOrderCar")));

        // 客户来源: the settings' 单位 and the page's own 本单位 both lie within a phone's width; a finger picks 本单位.
        for (String source : new String[] {"单位", "本单位"}) {
            View row = AppSession.menuItem(sources, source);
            assertTrue(source, row != null && row.getWidth() > 0 && row.getHeight() > 0 && row.getRight() <= sources.getWidth());
        }
        AppSession.tap(AppSession.reach(AppSession.menuItem(sources, "本单位")));
        // The unit's finance modes read too, and neither read shows 数据异常.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/changeCustomerOrgan")));
        assertEquals("城市汽车租赁公司", ((TextView) supplement.findViewById(R.id.customer_unit_tv)).getText().toString());
        assertNotEquals(registration.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGovSupplementMenuOpensTheSupplementForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_supplement);
        assertEquals(CarSupplementActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity supplement = AppSession.open(opened);
        // Its settings' answer handled first: a tap before it finds no use types and only the request's progress dialog up.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mvc/app/order/toAddFillOrderCar")));
        TextView title = supplement.findViewById(R.id.actionbar_title);
        assertEquals(supplement.getString(R.string.menu_car_supplement), title.getText().toString());
        assertTrue(supplement.findViewById(R.id.add_trip_tv).isShown());

        // The use types come from the organ's supplement settings: the picker's first one fills the type row.
        TextView type = supplement.findViewById(R.id.car_type_tv);
        AppSession.await(() -> {
            type.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("公务出行", type.getText().toString());
    }
}
