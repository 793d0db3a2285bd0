/*
 * Seeds two messages for the same authId through the test server, then logs in and opens the
 * message tab. It clicks the tab's search field, checks that the next screen is
 * SearchMessageActivity, types a plate number and fires the keyboard's search action. The result
 * must show the message holding that plate and must not show the other one.
 */
package com.obvoto.careasy.baselib.base.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.mymessage.activity.SearchMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message tab's search field opens the message search, which lists the user's messages holding the typed words. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageSearchTest {

    @Test
    public void theMessageTabsSearchFindsTheMessagesHoldingTheWords() throws Exception {
        // Both messages share one authId and differ only in content, so only the typed words can
        // tell them apart in the result.
        AppSession.post("/zkmlperson/mobileTerminal/addMessage", "{\"authId\":\"A1002\",\"categoryTitle\":\"派车消息\","
                + "\"content\":\"您的用车申请已派车，车牌京A7751\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addMessage", "{\"authId\":\"A1002\",\"categoryTitle\":\"审核消息\","
                + "\"content\":\"您的用车申请已审核通过\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.rl_message_main);
        // The last tap is forgotten before the search field is clicked, so that the screen
        // AppSession.nextScreen returns next comes from this click.
        AppSession.forgetLastTap();
        main.findViewById(R.id.query_Complete_tv).performClick();
        Activity search = AppSession.open(AppSession.nextScreen(main));
        assertEquals(SearchMessageActivity.class, search.getClass());
        EditText words = search.findViewById(R.id.query_Complete_tv);
        words.setText("京A7751");
        // The search is started through the editor action that a keyboard's search key sends, not
        // through a button on the screen.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View shown = search.getWindow().getDecorView();
        // Results arrive asynchronously, so the test waits for the matching text before it checks
        // anything else.
        AppSession.await(() -> AppSession.viewWithText(shown, "您的用车申请已派车，车牌京A7751") != null);
        // The absence check runs only after the match has appeared; run any earlier, it would pass
        // on an empty list that had not loaded yet.
        assertFalse(AppSession.holdsText(shown, "您的用车申请已审核通过"));
    }
}
