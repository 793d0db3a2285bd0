/*
 * Drives JPush intents through the logged-in app and reads the results from Robolectric's shadows.
 * A received-notification broadcast must post a notification under the id the push carries, and
 * its tap intent must carry the push extras unchanged. The opened broadcast must start the main
 * screen directly without posting anything. The third test builds the assets message detail from a
 * bare host activity and checks the intent that a tap on its content starts.
 */
package com.obvoto.careasy.baselib.base.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvoto.assetsmodule.activity.AssetsMainActivity;
import com.obvoto.assetsmodule.activity.MessageDetailActivity;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.base.mymessage.fragment.NewMessagejumpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

/**
 * What a push that arrives does before a message is tapped: JPush's notification broadcast shows a
 * notification whose tap opens the main screen on its message tab (whose lists hand a tapped
 * message to SecondaryMessageStarter, see MessageDispatchTest); an assets message's detail opens
 * the screen its push code names (4001: the custody lists of the use history).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushNotificationTest {

    @Test
    public void aTappedPushNotificationOpensTheMessageTab() throws Exception {
        Activity main = AppSession.logIn("rent_dispatcher", "Dispatch#02");
        // The extras set below are the ones JPush puts on a received broadcast; the test later
        // looks the notification up by the id 7751 given here.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7751);
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "派车成功");
        push.putExtra(JPushInterface.EXTRA_ALERT, "您的用车申请已派车");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}");
        main.sendBroadcast(push);
        // The broadcast is handled on the main looper, so the looper is idled before the
        // notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7751);
        assertNotNull("no notification shown", shown);
        // The saved intent of the notification's content PendingIntent is what a tap would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), tap.getComponent().getClassName());
        // The push's JSON extra must reach the tap intent unchanged, so the main screen can act on
        // the same payload.
        assertEquals("{\"type\":\"2\"}", tap.getStringExtra(JPushInterface.EXTRA_EXTRA));

        // Opening the tap intent builds a real MainTabActivity, whose fragment container must then
        // hold the visible message fragment.
        FragmentActivity opened = AppSession.open(tap);
        Fragment tab = opened.getSupportFragmentManager().findFragmentById(R.id.fg_content);
        assertTrue("tab: " + tab, tab instanceof NewMessagejumpFragment && tab.isVisible());
    }

    /** JPush's own notification tapped (its opened broadcast) opens the main screen with the push, and posts none. */
    @Test
    public void anOpenedPushNotificationOpensTheMainScreen() throws Exception {
        Activity main = AppSession.logIn("rent_dispatcher", "Dispatch#02");
        // Screens that the login started are drained here, so the later getNextStartedActivity
        // returns only what the opened broadcast starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7752);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}");
        main.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();

        // Because of the drain above, this is the first screen started after the broadcast.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"type\":\"2\"}", next.getStringExtra(JPushInterface.EXTRA_EXTRA));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 7752 was given only on the opened broadcast, so any notification under it would
        // have been posted by that broadcast's handling.
        assertNull("a notification was posted", shadowOf(manager).getNotification(7752));
    }

    @Test
    public void anAssetsMessageOpensTheScreenItsPushCodeNames() throws Exception {
        // A plain Activity stands as the host that MessageDetailActivity.start launches from, so
        // no login or list screen is needed.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail's started intent is taken from the host's shadow and then opened for real.
        MessageDetailActivity.start(list, "M7761", 4001);
        Activity detail = AppSession.open(shadowOf(list).getNextStartedActivity());

        // Tapping the content text is the action the test expects to follow the push code.
        detail.findViewById(R.id.tv_content).performClick();

        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AssetsMainActivity.class.getName(), opened.getComponent().getClassName());
        // The From extra defaults to 0 when absent, so the assertion fails when the screen started
        // lacks the extra as well as when it carries another value.
        assertEquals(2, opened.getIntExtra("From", 0));
    }
}
