/*
 * Drives an order's message board the way the order details open it and checks both the server's
 * records and what the list shows. All three tests share one server, so messages posted by earlier
 * tests remain. The first test seeds login preferences directly; the other two log in through the
 * app. Each test starts the board through start(), picks up the started intent, and then builds or
 * opens the board from it. Sends are asynchronous, so every check after a tap waits until the list
 * or input changes.
 */
package com.obvoto.careasy.baselib.base.messageboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obvoto.careasy.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import server.StandInServer;

/** An order's message board, opened as the order details open it (start with the order's sn). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderDetailMessageBoardTest {

    /**
     * Shared by all tests in the class, so records kept by earlier tests stay; counts are
     * therefore taken relative to a starting size.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    @Test
    public void aLeftMessageReachesTheServerAndIsListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes the login keys straight into the preferences the app reads, which skips the login
        // screen; auth_id A1001 is what the sent message must carry as authId.
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1001").putString("username", "王五").commit();
        // A bare activity serves only as the opener whose started intent is captured.
        android.app.Activity opener = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Seeds a message on a different order, so the last check can show that the board lists
        // only its own order's messages.
        AppSession.post("/mobileOrderV2/doAddOrderLeaveMessage", "{\"orderSn\":\"SN20260002\",\"content\":\"另一单的留言\"}");
        // Baseline count: the sent message must raise it by exactly one, whatever earlier tests or
        // the seed above left.
        int before = server.records(StandInServer.collectionOf("/mobileOrderV2/doAddOrderLeaveMessage")).size();
        OrderDetailMessageBoardActivity.start(opener, "SN20260001");
        // start() only fires an intent, so the board is built from that intent and receives the sn
        // extra exactly as passed.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        OrderDetailMessageBoardActivity board = Robolectric.buildActivity(OrderDetailMessageBoardActivity.class, intent)
                .setup().get();

        // With empty input, send shows the input hint as a toast instead of posting.
        board.findViewById(R.id.message_board_send).performClick();
        assertEquals(app.getString(R.string.message_board_input_hint), ShadowToast.getTextOfLatestToast());

        EditText input = board.findViewById(R.id.message_board_input);
        input.setText("请提前十分钟到楼下");
        board.findViewById(R.id.message_board_send).performClick();
        // A cleared input is taken as the sign that the send finished, which keeps the record
        // checks below from racing the request.
        AppSession.await(() -> input.getText().length() == 0);

        List<JsonObject> kept = server.records(StandInServer.collectionOf("/mobileOrderV2/doAddOrderLeaveMessage"));
        assertEquals(before + 1, kept.size());
        // Index 0 is read as the message just sent, even though the other order's message was
        // posted first.
        assertEquals("SN20260001", kept.get(0).get("orderSn").getAsString());
        assertEquals("请提前十分钟到楼下", kept.get(0).get("content").getAsString());
        assertEquals("A1001", kept.get(0).get("authId").getAsString());
        View shown = board.findViewById(R.id.message_board_recycler);
        AppSession.await(() -> AppSession.viewWithText(shown, "请提前十分钟到楼下") != null);
        assertNull("another order's message stays out", AppSession.viewWithText(shown, "另一单的留言"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aMessageIsSignedWithTheSendersRealName() throws Exception {
        // A real login gives the session a real name to sign messages with; login name and real
        // name differ for this user.
        android.app.Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        OrderDetailMessageBoardActivity.start(main, "SN20260003");
        android.app.Activity board = AppSession.open(AppSession.nextScreen(main));
        AppSession.tap(board.findViewById(R.id.message_board_input));
        ((EditText) board.findViewById(R.id.message_board_input)).setText("车已到东门");
        AppSession.tap(board.findViewById(R.id.message_board_send));
        View shown = board.findViewById(R.id.message_board_recycler);
        AppSession.await(() -> AppSession.viewWithText(shown, "车已到东门") != null);
        assertNotNull(AppSession.viewWithText(shown, "公务调度员"));
        assertNull(AppSession.viewWithText(shown, "gov_dispatcher"));
    }

    /** 删除 on one of two messages left on an order removes that one alone. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDeletedMessageLeavesTheOrdersOtherMessage() throws Exception {
        android.app.Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        OrderDetailMessageBoardActivity.start(main, "SN20260004");
        android.app.Activity board = AppSession.open(AppSession.nextScreen(main));
        View shown = board.findViewById(R.id.message_board_recycler);
        // Each send waits for its own row before the next, so both messages are listed before the
        // delete.
        for (String message : new String[]{"八点出发", "改为九点出发"}) {
            AppSession.tap(board.findViewById(R.id.message_board_input));
            ((EditText) board.findViewById(R.id.message_board_input)).setText(message);
            AppSession.tap(board.findViewById(R.id.message_board_send));
            AppSession.await(() -> AppSession.viewWithText(shown, message) != null);
        }
        // The tap goes to the delete control inside the row showing 八点出发, so only that message
        // should disappear.
        AppSession.tap(AppSession.menuItem(shown, "八点出发").findViewById(R.id.tv_delete));
        AppSession.await(() -> AppSession.viewWithText(shown, "八点出发") == null);
        assertNotNull(AppSession.viewWithText(shown, "改为九点出发"));
    }
}
