package com.obvoto.careasy.baselib.base.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.helpcenter.activity.HelpCenterMainActivity;
import com.obvoto.careasy.baselib.base.helpcenter.activity.HelpCenterSearchActivity;
import com.obvoto.careasy.baselib.base.helpcenter.bean.HelpCenterMainBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The help centre lists the newest ten help pages and, dragged up at its end, the next ten. The help centre's search (opened by the help centre's search entry, shown with a size on a phone) lists the help pages the server holds
 * whose title holds the typed word, and not the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HelpSearchTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theHelpCentrePagesOnPastTheFirstTen() throws Exception {
        // Eleven pages titled 翻页帮助101 to 翻页帮助111; with the newest ten shown first, 101 can only
        // arrive on the next page.
        for (int i = 1; i <= 11; i++) {
            AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"翻页帮助" + (100 + i) + "\",\"content\":\"第" + i + "篇\"}");
        }
        Activity help = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), HelpCenterMainActivity.class));
        ListView list = help.findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> titles(list).contains("翻页帮助111"));
        assertEquals("the newest ten", 10, titles(list).size());
        assertFalse(titles(list).contains("翻页帮助101"));
        assertTrue("the list is shown with a size", list.isShown() && list.getHeight() > 0);

        // A finger drags the list up until its last row shows, and on: the next page comes.
        for (int i = 0; i < 5 && !titles(list).contains("翻页帮助101"); i++) {
            // Each pass builds a finger drag in window coordinates, from 90% of the list's height
            // up to 10%, and sends it through the root view.
            int[] at = new int[2];
            list.getLocationInWindow(at);
            View root = list.getRootView();
            float x = at[0] + list.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + list.getHeight() * 0.9f, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, at[1] + list.getHeight() * 0.1f, 0));
            // Holding at the end point before release keeps the gesture slow, a drag rather than a
            // fling.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, at[1] + list.getHeight() * 0.1f, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, at[1] + list.getHeight() * 0.1f, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // A condition that is always true, used only to let a pending server answer be handled
            // before the next check.
            AppSession.awaitAnswer(() -> true);
        }
        assertTrue("the next page: " + titles(list), titles(list).contains("翻页帮助101"));
    }

    /** The help pages' titles that the list holds. */
    private static List<String> titles(ListView list) {
        // Only HelpCenterMainBean items are counted, so header and footer rows, whose items are of
        // other types or null, are left out.
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof HelpCenterMainBean) {
                titles.add(((HelpCenterMainBean) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchListsTheHelpPagesHoldingTheWord() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"如何申请公务用车\",\"content\":\"在出行页选择公务出行\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"如何修改登录密码\",\"content\":\"在账号与安全页修改\"}");
        Activity help = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), HelpCenterMainActivity.class));
        // The entry must be shown with a width and height, which needs the phone-sized qualifiers
        // on this test.
        View entry = help.findViewById(R.id.query_Complete_tv);
        assertTrue("the search entry", entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        entry.performClick();
        Intent opened = AppSession.nextScreen(help);
        assertEquals(HelpCenterSearchActivity.class.getName(), opened.getComponent().getClassName());
        HelpCenterSearchActivity search = AppSession.open(opened);
        EditText keyword = search.findViewById(R.id.query_Complete_tv);
        keyword.setText("用车");
        // The search runs on the keyboard's search action, not on a button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = search.findViewById(R.id.extended_list_view);
        // Waits until rows beyond the headers exist; the first item after the headers is the first
        // result.
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("如何申请公务用车", ((HelpCenterMainBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
        // Only one result should remain once header and footer rows are taken from the count, so
        // the password page is left out.
        assertEquals("only the page holding the word", 1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
