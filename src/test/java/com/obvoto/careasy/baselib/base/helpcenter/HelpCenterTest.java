package com.obvoto.careasy.baselib.base.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.helpcenter.activity.HelpCenterDetailActivity;
import com.obvoto.careasy.baselib.base.helpcenter.activity.HelpCenterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/**
 * The help centre row of the My tab opens the help centre, whose status bar shows the screen's
 * gradient, and which lists the help pages the server holds; a page's row opens its detail, with
 * the page's title and text, and its useful and useless ratings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HelpCenterTest {

    @Test
    public void theMyTabsHelpRowOpensTheHelpCentreAndAPagesDetail() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"怎样查看派车记录\",\"content\":\"在订单页查看历史订单\","
                + "\"videoUrl\":\"\",\"attachmentAddr\":\"\",\"attachment\":\"\"}");
        Activity detail = openPage("怎样查看派车记录");
        TextView title = detail.findViewById(R.id.title_tv);
        AppSession.await(() -> "怎样查看派车记录".equals(title.getText().toString()));
        assertEquals("在订单页查看历史订单", ((TextView) detail.findViewById(R.id.rich_tv)).getText().toString());
    }

    /**
     * A tap on useful keeps the user's rating on the server, and the page shows the useful count and its selection as the
     * server gives them back, beside another user's useless rating of the page; a second tap takes the rating back
     * (it sent "-1", which counted and chose useless).
     */
    @Test
    public void aUsefulTapComesBackAsThePagesCountAndSelectionAndASecondTakesItBack() throws Exception {
        String helpId = AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"怎样评价司机\",\"content\":\"在行程结束页评价\","
                + "\"videoUrl\":\"\",\"attachmentAddr\":\"\",\"attachment\":\"\"}").get("id").getAsString();
        AppSession.post("/zkmlperson/mobileTerminal/addHelpComment", "{\"helpId\":\"" + helpId + "\",\"userAuthId\":\"someone_else\",\"score\":\"-1\"}");
        Activity detail = openPage("怎样评价司机");
        TextView useful = detail.findViewById(R.id.useful_btn);
        TextView useless = detail.findViewById(R.id.useless_btn);
        AppSession.awaitAnswer(() -> "有用(0)".equals(useful.getText().toString()) && "没用(1)".equals(useless.getText().toString()));
        assertEquals(detail.getColor(R.color.C9), useful.getCurrentTextColor());

        detail.findViewById(R.id.mid_btn_useful).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppSession.await(() -> "有用(1)".equals(useful.getText().toString()) && useful.getCurrentTextColor() == detail.getColor(R.color.C1));
        assertEquals("没用(1)", useless.getText().toString());
        assertFalse(ShadowToast.showedToast(detail.getString(R.string.data_exception)));

        detail.findViewById(R.id.mid_btn_useful).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppSession.await(() -> "有用(0)".equals(useful.getText().toString()) && useful.getCurrentTextColor() == detail.getColor(R.color.C9));
        assertEquals("没用(1)", useless.getText().toString());
        assertEquals(detail.getColor(R.color.C9), useless.getCurrentTextColor());
    }

    /** Logs in, opens the help centre from the My tab's help row and the detail of the page titled title from its list. */
    private static Activity openPage(String title) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.rl_my_main);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened before the tap
        }
        main.findViewById(R.id.help_center_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HelpCenterMainActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity help = AppSession.open(opened);
        assertEquals(Color.TRANSPARENT, help.getWindow().getStatusBarColor());
        AppSession.await(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/queryHelpsV2")));
        ListView list = help.findViewById(R.id.elv_check);
        assertTrue(list.isShown());
        AppSession.await(() -> AppSession.viewWithText(list, title) != null);
        AppSession.viewWithText(list, title).performClick();
        Intent page = AppSession.nextScreen(help);
        assertEquals(HelpCenterDetailActivity.class.getName(), page.getComponent().getClassName());
        return AppSession.open(page);
    }
}
