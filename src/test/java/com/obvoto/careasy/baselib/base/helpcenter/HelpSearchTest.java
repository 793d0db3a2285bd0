package com.obvoto.careasy.baselib.base.helpcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The help centre's search (opened from the help centre as it opens it) lists the help pages the server holds
 * whose title holds the typed word, and not the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HelpSearchTest {

    @Test
    public void aSearchListsTheHelpPagesHoldingTheWord() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"如何申请公务用车\",\"content\":\"在出行页选择公务出行\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addHelps", "{\"title\":\"如何修改登录密码\",\"content\":\"在账号与安全页修改\"}");
        Activity help = Robolectric.buildActivity(HelpCenterMainActivity.class).get();
        HelpCenterSearchActivity search = AppSession.open(new Intent(help, HelpCenterSearchActivity.class));
        EditText keyword = search.findViewById(R.id.query_Complete_tv);
        keyword.setText("用车");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = search.findViewById(R.id.extended_list_view);
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("如何申请公务用车", ((HelpCenterMainBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
        assertEquals("only the page holding the word", 1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
