package com.obvoto.careasy.personaltravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.MainTravelFragment;
import com.obvoto.careasy.personaltravel.personapply.activity.PersonalTravelSelfActivity;
import com.obvoto.careasy.personaltravel.personapply.confirm.SelfCarConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import java.lang.reflect.Field;

/**
 * The travel tab's personal travel menu (shown to an organ's admin) asks the server for the
 * user's pre-order with the phone's location, and opens the personal travel screen of a user who
 * belongs to an organ through its route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PersonalTravelRouteTest {

    /** The personal travel screen as the travel tab's menu opens it. */
    private static Activity openPersonalTravel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();

        // The menu does nothing until the tab's location fix has come, which a user's tap never beats.
        Field location = MainTravelFragment.class.getDeclaredField("location");
        location.setAccessible(true);
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainTravelFragment).findFirst().get();
        AppSession.await(() -> {
            try {
                return location.get(tab) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Intent opened = AppSession.tapMenu(main, R.string.menu_personal_travel);
        assertEquals(PersonalTravelSelfActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/onlineCarFindOrganBaseAndUserOrder")));

        return AppSession.open(opened);
    }

    @Test
    public void theTravelMenuOpensPersonalTravel() throws Exception {
        Activity travel = openPersonalTravel();
        TextView title = travel.findViewById(R.id.actionbar_title);
        assertEquals(travel.getString(R.string.personchuxing), title.getText().toString());
    }

    /** The self-drive tab's order, confirmed in its dialog, reaches the server. */
    @Test
    public void aConfirmedSelfDriveOrderIsSubmitted() throws Exception {
        Activity travel = openPersonalTravel();
        StandInServer server = ShellServer.get();
        ((ViewPager) travel.findViewById(R.id.pager)).setCurrentItem(3);
        AppSession.await(() -> travel.findViewById(R.id.bb_commit_order) != null);
        travel.findViewById(R.id.bb_commit_order).performClick();
        Dialog confirm = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelfCarConfirmDialog)
                .reduce((first, last) -> last).orElse(null);
        assertTrue("the order is confirmed in its dialog", confirm != null && confirm.isShowing());
        int before = server.requests().size();
        confirm.findViewById(R.id.mConfirmTv).performClick();
        AppSession.await(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/order/insertOrderBase")));
    }
}
