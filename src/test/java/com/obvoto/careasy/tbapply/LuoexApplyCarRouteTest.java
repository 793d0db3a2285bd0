package com.obvoto.careasy.tbapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.tbapply.activity.LuoexApplyCarMainActivity;
import com.obvoto.careasy.tbapply.fragment.LuoexTimeSharingRentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StandInServer;

/**
 * The To-B car application (route /tbapplymodule/LuoexApplyCarMainActivity) shows one tab per kind
 * of application. Started from ActivityNavigator.openLuoexApplyCarMain: no menu opens it (the
 * travel tab's official-travel menu opens applycar's screen, which hosts two of these tabs). The
 * time-share tab asks the server for the application's base data when it is shown, and its
 * use-car time starts with the start-time picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LuoexApplyCarRouteTest {

    /** The order tab offers the organ's service centre (its tab settings name one) and picks the only one the server holds. */
    @Test
    public void theOrderTabPicksTheOnlyServiceCentre() throws Exception {
        // The only one while this test runs: other tests keep service centres in the same collection.
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC01\",\"companyName\":\"市公务用车服务中心\"}]}")
                .get("id").getAsString();
        try {
            Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
            ActivityNavigator.getInstance().openLuoexApplyCarMain(main);
            Activity apply = AppSession.open(AppSession.nextScreen(main));
            TextView serviceCentre = apply.findViewById(R.id.tv_choice_service_center);
            AppSession.await(() -> "市公务用车服务中心".equals(serviceCentre.getText().toString()));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    @Test
    public void theToBApplicationShowsItsTabsAndTheTimeShareForm() throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        ActivityNavigator.getInstance().openLuoexApplyCarMain(main);
        Intent opened = AppSession.nextScreen(main);
        assertEquals(LuoexApplyCarMainActivity.class.getName(), opened.getComponent().getClassName());

        Activity apply = AppSession.open(opened);
        View root = apply.getWindow().getDecorView();
        assertNotNull(AppSession.viewWithText(root, apply.getString(R.string.tbapply_title)));
        for (int tab : new int[]{R.string.tbapply_tab_order, R.string.tbapply_tab_transfer, R.string.tbapply_tab_station,
                R.string.tbapply_tab_self_driver, R.string.tbapply_tab_time_share}) {
            assertNotNull(apply.getString(tab) + " tab", AppSession.viewWithText(root, apply.getString(tab)));
        }

        int before = server.requests().size();
        AppSession.viewWithText(root, apply.getString(R.string.tbapply_tab_time_share)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/apply/addApply") || r.path.endsWith("/toAddApply")));

        View timeShare = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager().getFragments()) {
            if (f instanceof LuoexTimeSharingRentFragment) {
                timeShare = f.getView();
            }
        }
        assertNotNull(timeShare);
        assertTrue(AppSession.viewWithText(timeShare, apply.getString(R.string.warm_tips)) != null);

        timeShare.findViewById(R.id.rl_use_car_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(apply.getString(R.string.tbapply_start_time),
                ((TextView) picker.findViewById(R.id.tv_dialog_title)).getText().toString());
    }
}
