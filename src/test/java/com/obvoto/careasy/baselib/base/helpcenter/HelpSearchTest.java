package com.obvoto.careasy.baselib.base.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/**
 * The help centre's search (opened by the help centre's search entry, shown with a size on a phone) lists the help pages the server holds
 * whose title holds the typed word, and not the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HelpSearchTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchListsTheHelpPagesHoldingTheWord() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"如何申请公务用车\",\"content\":\"在出行页选择公务出行\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"如何修改登录密码\",\"content\":\"在账号与安全页修改\"}");
        Activity help = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), HelpCenterMainActivity.class));
        View entry = help.findViewById(R.id.query_Complete_tv);
        assertTrue("the search entry", entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        entry.performClick();
        Intent opened = AppSession.nextScreen(help);
        assertEquals(HelpCenterSearchActivity.class.getName(), opened.getComponent().getClassName());
        HelpCenterSearchActivity search = AppSession.open(opened);
        EditText keyword = search.findViewById(R.id.query_Complete_tv);
        keyword.setText("用车");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = search.findViewById(R.id.extended_list_view);
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("如何申请公务用车", ((HelpCenterMainBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
        assertEquals("only the page holding the word", 1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
