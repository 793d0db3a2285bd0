package com.obvoto.careasy.baselib.base.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ShellServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

/** Feedback, as the My tab opens it: sent to the server stand-in, then listed in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeedbackTest {

    /**
     * Set once for the class from ShellServer.get, so the test can read the records that the
     * screen's request left there.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    @Test
    public void feedbackIsSentAndListedInTheHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the screen built next reads the login flag and the
        // auth_id.
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1001").commit();
        NewFeedBackActivity feedback = Robolectric.buildActivity(NewFeedBackActivity.class,
                new Intent(app, NewFeedBackActivity.class)).setup().get();

        // With no content entered, submitting only shows the empty-content toast.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals(app.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("导航偶尔定位不准");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000001");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        AppSession.await(() -> feedback.isFinishing());

        // One kept record is expected, with the typed content and the user's authId.
        List<JsonObject> kept = server.records(StandInServer.collectionOf("/zkmlperson/mobileTerminal/addFeedBack"));
        assertEquals(1, kept.size());
        assertEquals("导航偶尔定位不准", kept.get(0).get("content").getAsString());
        assertEquals("A1001", kept.get(0).get("authId").getAsString());

        // Submitting also starts the history screen; the intent is taken from the feedback
        // activity's shadow and built by hand.
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewFeedBackHistoryActivity.class.getName(), next.getComponent().getClassName());
        NewFeedBackHistoryActivity history = Robolectric.buildActivity(NewFeedBackHistoryActivity.class, next).setup().get();
        ListView list = history.findViewById(R.id.list);
        // The history list is loaded from the server, so the test waits until the adapter exists
        // and holds the one entry.
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }
}
