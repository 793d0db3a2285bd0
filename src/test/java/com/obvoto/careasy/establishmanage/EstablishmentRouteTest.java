/*
 * Drives the establishment screens through the app's own login, workbench tab and menu, after
 * seeding the server by posting the records each screen will load. Each test logs in, taps the
 * establishment menu, checks the intent that the tap produced, and then opens that intent as an
 * activity and waits for server requests or on-screen text. Requests are matched only after a
 * count of earlier requests, taken just before the action under test. This keeps each check to the
 * calls that the test's own taps caused. The first test picks another build through the
 * careasy.build system property and clears it in a finally block, so the other tests run on the
 * default build.
 */
package com.obvoto.careasy.establishmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.establishmanage.activity.EstablishMentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import server.StandInServer;

/**
 * The gov workbench's establishment menu (shown to a unit with establishment management) opens
 * the establishment screen through its route, on the apply tab, which shows the unit's car kinds
 * from the server's form settings; the application reaches the server, and the messages tab shows
 * the unit's reviewed applications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EstablishmentRouteTest {

    /**
     * On the organ manager's build (its package com.obvoto.careasy.hubeigcmanager; careasy.build) the establishment
     * menu asks the supervision service for the user's organ and opens the establishment review on its check tab,
     * which lists the establishments waiting for review; approving one, confirmed in the dialog, reaches the server
     * and the establishment leaves the list.
     */
    @Test
    public void onTheOrganManagersBuildTheMenuOpensTheEstablishmentReview() throws Exception {
        // URI.getPath drops the scheme, host and port of the supervision base URL, leaving the
        // path that the seeding posts below extend.
        String supervise = URI.create(ApiUrls.superviseBaseUrl).getPath();
        // Seeds the user's organ with id 10; the menu later passes this id on as the
        // establishorganId extra that is checked below.
        AppSession.post(supervise + "/appStaff/addUserMsg", "{\"user\":{\"areaid\":\"420100\"},"
                + "\"organ\":{\"id\":\"10\",\"belong_source\":\"GOV\",\"organ_type\":\"UNIT\"}}");
        // Seeds one establishment with isCheck NO. Its organ name is the text the review list is
        // searched for, both to find the row and to see it go.
        AppSession.post(supervise + "/appCompile/addCompile", "{\"superviseCompileId\":\"SC-41\",\"organName\":\"市财政局\",\"isCheck\":\"NO\"}");
        // The build is chosen before login, and the finally block clears it so the choice cannot
        // carry into later tests.
        System.setProperty("careasy.build", "hubeigcmanager");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
            Intent opened = AppSession.tapMenu(main, R.string.menu_establishment_manager);
            // The flag for the check tab and the organ id are read from the menu's intent, before
            // any screen is opened.
            assertEquals("YES", opened.getStringExtra("isEstablishCheck"));
            assertEquals("10", opened.getStringExtra("establishorganId"));
            Activity review = AppSession.open(opened);
            View root = review.getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(root, "市财政局") != null);
            View row = AppSession.viewWithText(root, "市财政局");
            // Climbs from the text view through its parents until it reaches the view that holds
            // the approve button, which is the list row.
            while (row.findViewById(R.id.bt_agree) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.bt_agree).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // Comparing the dialog's cancel and sure labels with the app's strings shows that the
            // latest dialog is the confirmation dialog and not some other one.
            assertEquals(review.getString(R.string.cancel), ((TextView) confirm.findViewById(R.id.bt_cancle)).getText().toString());
            assertEquals(review.getString(R.string.sure), ((TextView) confirm.findViewById(R.id.bt_sure)).getText().toString());
            StandInServer server = ShellServer.get();
            // Counted before confirming, so the skip below looks only at requests that the confirm
            // tap sent.
            int asked = server.requests().size();
            confirm.findViewById(R.id.bt_sure).performClick();
            // The approval has to carry the seeded id SC-41 together with checkStatus CHECKED.
            AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/appCompile/doCheckCompile")
                    && "SC-41".equals(r.param("superviseCompileId")) && "CHECKED".equals(r.param("checkStatus"))));
            // The row's text leaving the screen shows that the list dropped the approved
            // establishment.
            AppSession.await(() -> AppSession.viewWithText(root, "市财政局") == null);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * Seeds one car kind (GENERAL, 3 cars, 4 establishments) and one checked application. The
     * apply tab must show the kind and submit it, and the messages tab must show its reviewed
     * text.
     */
    @Test
    public void theWorkbenchMenuOpensTheEstablishmentApplication() throws Exception {
        AppSession.post("/mvc/app/compile/addOrganCheck", "{\"carUseNatureKey\":\"GENERAL\",\"carUseNature\":\"一般公务用车\","
                + "\"carNums\":\"3\",\"establishmentNums\":\"4\"}");
        // The checked application gives the messages tab a reviewed entry to show.
        AppSession.post("/mvc/app/compile/doAddCarCompile", "{\"checkStatus\":\"CHECKED\",\"checkTime\":\"2026-11-02 10:00:00\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_establishment_manager);
        assertEquals(EstablishMentActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        // Counted before opening, so the wait matches the toCompile call made by the new screen
        // and not earlier traffic.
        int asked = server.requests().size();
        Activity establishment = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/compile/toCompile")));
        TextView title = establishment.findViewById(R.id.actionbar_title);
        // The title string and the visible submit button show that the apply tab is the one
        // selected on open.
        assertEquals(establishment.getString(R.string.establishmanage_tilteapply), title.getText().toString());
        assertTrue(establishment.findViewById(R.id.submit).isShown());
        View root = establishment.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(root, "一般公务用车") != null);

        int submitted = server.requests().size();
        establishment.findViewById(R.id.submit).performClick();
        // The submitted carSignAndNumJson must name the GENERAL kind seeded above.
        AppSession.await(() -> server.requests().stream().skip(submitted).anyMatch(r -> r.path.endsWith("/compile/doAddCarCompile")
                && r.param("carSignAndNumJson").contains("GENERAL")));
        // order_rl switches to the messages tab, where the reviewed text appears once the checked
        // application loads.
        establishment.findViewById(R.id.order_rl).performClick();
        AppSession.await(() -> AppSession.viewWithText(root, establishment.getString(R.string.maintanceshenhe1)) != null);
    }

    /**
     * An applied number below the kind's car count, typed by finger on the apply tab, is refused: the field goes back to
     * the car count, and the application sends the car count, not the refused number.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anAppliedNumberBelowTheCarCountIsNotSent() throws Exception {
        // SPECIAL7 has 5 cars and 6 establishments, so 5 is the floor that the applied number
        // falls back to.
        AppSession.post("/mvc/app/compile/addOrganCheck", "{\"carUseNatureKey\":\"SPECIAL7\",\"carUseNature\":\"特种专业技术用车7\","
                + "\"carNums\":\"5\",\"establishmentNums\":\"6\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        StandInServer server = ShellServer.get();
        Activity establishment = AppSession.open(AppSession.tapMenu(main, R.string.menu_establishment_manager));
        View root = establishment.getWindow().getDecorView();
        AppSession.awaitAnswer(() -> AppSession.viewWithText(root, "特种专业技术用车7") != null);
        View row = AppSession.viewWithText(root, "特种专业技术用车7");
        // Climbs parents until it reaches the row view that holds the applied-number field.
        while (row.findViewById(R.id.et_applyNums) == null) {
            row = (View) row.getParent();
        }
        TextView applied = row.findViewById(R.id.et_applyNums);
        // Typing 2, which is below the car count 5, leaves the field at 5 instead of keeping 2.
        AppSession.type(applied, "2");
        assertEquals("5", applied.getText().toString());

        int submitted = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(establishment.findViewById(R.id.submit)));
        AppSession.await(() -> server.requests().stream().skip(submitted).anyMatch(r -> r.path.endsWith("/compile/doAddCarCompile")));
        // Reads the first doAddCarCompile after the count; the assertion passes the whole JSON as
        // its message, so a failure shows what was sent.
        String sent = server.requests().stream().skip(submitted).filter(r -> r.path.endsWith("/compile/doAddCarCompile"))
                .findFirst().get().param("carSignAndNumJson");
        // The exact fragment pins both the key and the value 5, so the test fails if 2 is sent or
        // if the kind is missing.
        assertTrue(sent, sent.contains("{\"carUseNatureKey\":\"SPECIAL7\",\"applyEstablishmentNums\":\"5\"}"));
    }
}
