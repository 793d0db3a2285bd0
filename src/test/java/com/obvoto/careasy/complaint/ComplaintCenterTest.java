package com.obvoto.careasy.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.complaint.activity.ComplaintCenterActivity;
import com.obvoto.careasy.complaint.activity.ComplaintDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import server.Request;
import server.StandInServer;

/**
 * A unit's dispatcher, who is no driver, complains about a finished order with one of the organ's
 * complaint tags: the form, opened as the order's detail opens it (openComplaintSubmit, which puts
 * the driver's account and unit under the code's blank key, README), sends nothing. The complaint
 * centre, opened from the My tab's complaint row through its route, lists the complaints that he
 * sent, asked from the server with his own account and unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComplaintCenterTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T result = value.get();
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            result = value.get();
        }
        assertNotNull("timed out", result);
        return result;
    }

    private static Request lastRequest(String path) {
        Request last = null;
        for (Request request : server.requests()) {
            if (request.path.endsWith(path)) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void theMyTabsComplaintRowOpensTheCentreWhichListsTheUsersOwnComplaints() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addApplyComplaintSysTag", "{\"id\":\"TAG-7\",\"name\":\"服务态度差\"}");
        Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        assertTrue(main instanceof MainTabActivity);

        // A complaint about a finished order, with a tag of the organ's, as its detail screen opens it.
        ActivityNavigator.getInstance().openComplaintSubmit("A-9", "O-9", "王师傅", "2026-11-01 09:00:00", "AP-1", "SN-C1", null, null);
        Activity submit = AppSession.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View label = await(() -> AppSession.viewWithText(submit.getWindow().getDecorView(), "服务态度差"));
        label.performClick();
        ((EditText) submit.findViewById(R.id.question_edt)).setText("司机迟到半小时");
        // The main screen's and this screen's own requests answered first: only the submit could send one now.
        AppSession.awaitAnswer(() -> true);
        int before = server.requests().size();
        submit.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(submit.getString(R.string.complaint_info_empty_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("nothing is sent", before, server.requests().size());
        SharedPreferences user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        AppSession.post("/zkmlperson/mobileTerminal/doAddComplaintAccusation", "{\"applySn\":\"SN-C1\",\"fromAuthId\":\""
                + user.getString("auth_id", "") + "\",\"fromOrgId\":\"" + user.getString("organid", "") + "\"}");

        AppSession.tap(main.findViewById(R.id.rl_my_main));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened before the tap
        }
        main.findViewById(R.id.complaint_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the complaint row opens a screen", opened);
        assertEquals(ComplaintCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.getBooleanExtra("is_driver", true));

        Activity center = Robolectric.buildActivity(ComplaintCenterActivity.class, opened).setup().get();
        Request asked = await(() -> lastRequest("/zkmlperson/mobileTerminal/getApplyComplaintList"));
        assertFalse(user.getString("auth_id", "").isEmpty());
        assertEquals(user.getString("auth_id", ""), asked.param("fromAuthId"));
        assertEquals(user.getString("organid", ""), asked.param("fromOrgId"));
        assertTrue("the sender's list, not the driver's", asked.param("toAuthId") == null);
        assertEquals("0", asked.param("offset"));
        await(() -> AppSession.viewWithText(center.getWindow().getDecorView(), center.getString(R.string.car_easy_refueling_order_sn, "SN-C1")));
    }

    /** A complaint's proof photos, as its detail screen shows them, open the gallery at the tapped one, numbered among them. */
    @Test
    public void aComplaintsProofPhotoOpensTheGalleryAtItsPlace() throws Exception {
        String photo = ShellServer.get().url() + "/apk/images/brand/banner_img1.png";
        com.google.gson.JsonObject kept = AppSession.post("/zkmlperson/mobileTerminal/addComplaintAccusation",
                "{\"applySn\":\"SN-C7\",\"proofImgUrlList\":[\"" + photo + "\",\"" + photo + "\"]}");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ComplaintDetailsActivity.start(list, kept.get("id").getAsString());
        Activity detail = AppSession.open(shadowOf(list).getNextStartedActivity());
        android.widget.GridView photos = detail.findViewById(R.id.pic_grid_view);
        AppSession.await(() -> photos.getChildCount() == 2);
        photos.getChildAt(1).findViewById(R.id.pic_item).performClick();
        Activity gallery = AppSession.open(AppSession.nextScreen(detail));
        assertEquals(GalleryActivity.class, gallery.getClass());
        assertNotNull(AppSession.viewWithText(gallery.getWindow().getDecorView(), "2/2"));
    }
}
