/*
 * Drives the app's message tab through Robolectric against the shared server from ShellServer:
 * each test seeds records by posting them through AppSession, logs in, waits for the seeded rows,
 * acts on them by tapping or by dispatching touch events, and then checks both the request the app
 * sent and what a freshly opened page or a new login shows. The first test toggles 编辑 on, off and
 * on again, checks two of three messages and deletes them. The second drags a category row left
 * and taps the 删除 it reveals. The request count is taken before each delete, so the search covers
 * only requests sent after it.
 */
package com.obvoto.careasy.baselib.base.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.mymessage.activity.SecondaryMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.Request;
import server.StandInServer;

/** The 消息 tab's deletes: order messages checked in 编辑 mode, and a category swiped away, stay deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageDeleteTest {

    /**
     * Path that seeds a message category; both tests post one here so that its latestMsg shows as
     * a row in the tab.
     */
    private static final String CATEGORIES = "/zkmlperson/mobileTerminal/addUserRecentMessagesCategories";

    /** The row of a shown list that holds text. */
    private static View row(View screen, String text) {
        View row = AppSession.viewWithText(screen, text);
        // The text must sit inside a ListView row: the loop climbs parents until it reaches the
        // list's direct child, which holds the row's other views, such as its check image.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void oneEditShowsTheChecksAndTheBarAndDeleteDropsTheCheckedMessages() throws Exception {
        StandInServer server = ShellServer.get();
        // One SENTCAR category for auth id A1002; its latest message 车辆已派出 is the row text that is
        // tapped below.
        AppSession.post(CATEGORIES, "{\"authId\":\"A1002\",\"category\":\"SENTCAR\",\"categoryTitle\":\"派车消息\","
                + "\"latestMsg\":\"车辆已派出\",\"deploySign\":\"GOV\"}");
        // For i = 1..3 this seeds M7901..M7903 with contents 派车消息1..派车消息3, so each id and its row
        // text share the same digit.
        for (int i = 1; i <= 3; i++) {
            AppSession.post("/zkmlperson/mobileTerminal/addUserRecentMessages", "{\"id\":\"M790" + i + "\",\"authId\":\"A1002\","
                    + "\"category\":\"SENTCAR\",\"categoryTitle\":\"派车消息\",\"deploySign\":\"GOV\",\"content\":\"派车消息" + i + "\"}");
        }
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.rl_message_main);
        View tab = main.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(tab, "车辆已派出") != null);
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.viewWithText(tab, "车辆已派出"));
        Intent opened = AppSession.nextScreen(main);
        // The category row must open SecondaryMessageActivity; the intent is kept so that the page
        // can be reopened later with the same extras.
        assertEquals(SecondaryMessageActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = AppSession.open(opened);
        View shown = page.getWindow().getDecorView();
        // The last message showing means the whole list has loaded.
        AppSession.await(() -> AppSession.viewWithText(shown, "派车消息3") != null);

        TextView edit = AppSession.viewWithText(shown, page.getString(R.string.editor));
        AppSession.tap(edit);
        View delete = page.findViewById(R.id.btn_delete);
        // In edit mode, both the delete button and the row's check image must be shown.
        assertTrue(delete.isShown() && row(shown, "派车消息1").findViewById(R.id.image_view).isShown());
        AppSession.tap(page.findViewById(R.id.btn_cancel));
        // Cancel hides both again and puts the editor label back on the toggle.
        assertFalse(delete.isShown() || row(shown, "派车消息1").findViewById(R.id.image_view).isShown());
        assertEquals(page.getString(R.string.editor), edit.getText().toString());

        AppSession.tap(edit);
        AppSession.tap(row(shown, "派车消息1").findViewById(R.id.image_view));
        AppSession.tap(row(shown, "派车消息2").findViewById(R.id.image_view));
        // Request count before the delete; skip(asked) then searches only later requests, so an
        // earlier delete on the shared server cannot match.
        int asked = server.requests().size();
        AppSession.tap(delete);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/delMessageByIds")));
        Request sent = server.requests().stream().skip(asked).filter(r -> r.path.endsWith("/delMessageByIds")).findFirst().get();
        // The ids must name exactly the checked messages: M7901 and M7902 present, M7903 absent.
        assertTrue(sent.param("ids"), sent.param("ids").contains("M7901") && sent.param("ids").contains("M7902")
                && !sent.param("ids").contains("M7903"));

        // Opening the kept intent again builds a new page that loads from the server, so the
        // missing rows show that the delete was kept there.
        View again = AppSession.open(opened).getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(again, "派车消息3") != null);
        assertNull(AppSession.viewWithText(again, "派车消息1"));
        assertNull(AppSession.viewWithText(again, "派车消息2"));
    }

    @Test
    public void aCategorySwipedAwayLeavesTheEmptyPageAndStaysGoneAtTheNextLogin() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(CATEGORIES, "{\"authId\":\"A1003\",\"category\":\"REMINDCHECK\",\"categoryTitle\":\"审核消息\","
                + "\"latestMsg\":\"有新的用车申请待审核\",\"deploySign\":\"GOV\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_message_main);
        View tab = main.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(tab, "有新的用车申请待审核") != null);

        // A finger drags the row to the left, which shows its 删除.
        View row = row(tab, "有新的用车申请待审核");
        // y is the row's vertical centre in window coordinates; for example, top 300 and height
        // 120 give y = 360.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down at x 900, seven moves 40 px apart from 860 to 620 with each event 16 ms later,
        // and an up at 600 drag the row 300 px to the left.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int x = 860; x >= 600; x -= 40) {
            tab.dispatchTouchEvent(MotionEvent.obtain(now, now += 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_UP, 600, y, 0));
        // Runs the main looper's queued and delayed work for the next 500 ms before the delete
        // text is searched in the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int asked = server.requests().size();
        // The delete label is looked up inside the swiped row by the bankCardDelete resource.
        AppSession.tap(AppSession.viewWithText(row, main.getString(R.string.bankCardDelete)));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/delMessageCategoryByParentIdV1")));
        assertNull(AppSession.viewWithText(tab, "有新的用车申请待审核"));
        // A nonzero height means the empty-page text is laid out, not just present in the tree.
        assertTrue(AppSession.viewWithText(tab, main.getString(R.string.nodatanow)).getHeight() > 0);

        // A second login rebuilds the tab from the server; waiting for the empty text first
        // ensures the list has loaded before the row's absence is asserted.
        View next = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_message_main).getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(next, main.getString(R.string.nodatanow)) != null);
        assertNull(AppSession.viewWithText(next, "有新的用车申请待审核"));
    }
}
