package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.driver.activity.DriverMainTabActivity;
import com.obvoto.careasy.performance.gw.activity.PerformanceMainActivity;
import com.obvoto.careasy.performance.gw.activity.PerformanceRuleDetailActivity;
import com.obvoto.careasy.training.DriverTrainingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The driver workbench's menus open their routes' screens, reached as a driver after login:
 * training (/training/DriverTrainingActivity) on the training platform's sign-on address that the
 * server gives, and performance (/performancemodule/gw/PerformanceMainActivity) with the driver's
 * score that the server holds (暂无用车任务 when it holds none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DriverWorkbenchRoutesTest {

    private static Intent tapAndAwaitScreen(int menu) throws Exception {
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        assertTrue(main instanceof DriverMainTabActivity);
        ((View) main.findViewById(R.id.rb_workplate).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started on its own
        }
        main.findViewById(menu).performClick();
        return AppSession.nextScreen(main);
    }

    @Test
    public void theTrainingMenuOpensTheDriverTrainingScreen() throws Exception {
        String platform = ShellServer.get().url() + "/training/sso?ticket=T-1";
        AppSession.post("/mobileDriverV2/saveTrainingSsoLoginUrl", "{\"url\":\"" + platform + "\"}");
        Intent intent = tapAndAwaitScreen(R.id.ll_train);
        assertEquals(DriverTrainingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(platform, intent.getExtras().getString("mUrl"));

        DriverTrainingActivity training = Robolectric.buildActivity(DriverTrainingActivity.class, intent).setup().get();
        TextView title = training.findViewById(R.id.actionbar_title);
        assertEquals(training.getString(R.string.learn_training), title.getText().toString());
        assertTrue(training.findViewById(R.id.webView1).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void thePerformanceMenuOpensThePerformanceScreen() throws Exception {
        // Nothing kept (the suite's one server drops what other tests kept): 暂无用车任务, no 数据异常.
        StandInServer server = ShellServer.get();
        for (JsonObject kept : server.records("achievement")) {
            AppSession.post("/mvc/app/driver/deleteMyAchievement", "{\"id\":\"" + kept.get("id").getAsString() + "\"}");
        }
        Activity workbench = AppSession.tab(AppSession.logIn("rent_driver", "Driver#01"), R.id.rb_workplate);
        int first = server.requests().size();
        Activity none = AppSession.open(AppSession.tapOpens(workbench, R.id.ll_yeji, PerformanceMainActivity.class));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(first).anyMatch(r -> r.path.endsWith("/getMyAchievement")));
        assertTrue(none.findViewById(R.id.no_task).isShown());
        assertFalse(none.findViewById(R.id.task).isShown());
        assertFalse(ShadowToast.showedToast(none.getString(R.string.data_exception)));

        StringBuilder months = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            months.append(i == 0 ? "" : ",").append("{\"taskNum\":\"").append(5 + i).append("\",\"totalMile\":\"32").append(i).append("\"}");
        }
        AppSession.post("/mvc/app/driver/saveMyAchievement", "{\"evaluate\":{\"taskNum\":\"8\",\"score\":\"4.8\","
                + "\"mostTagList\":[\"准时\"]},\"rankList\":[" + months + "],\"switchValue\":{}}");
        Intent intent = tapAndAwaitScreen(R.id.ll_yeji);
        assertEquals(PerformanceMainActivity.class.getName(), intent.getComponent().getClassName());

        int asked = server.requests().size();
        PerformanceMainActivity performance = Robolectric.buildActivity(PerformanceMainActivity.class, intent).setup().get();
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/getMyAchievement")));
        TextView thisMonth = performance.findViewById(R.id.textView4);
        assertEquals(performance.getString(R.string.car_easy_performance_this_month), thisMonth.getText().toString());
        assertTrue(thisMonth.isShown());
        TextView score = performance.findViewById(R.id.textScore);
        AppSession.await(() -> score.getText().toString().equals("4.8" + performance.getString(R.string.car_easy_performance_no_score)));
        assertTrue(performance.findViewById(R.id.task).isShown());
    }

    /**
     * 评分规则 (the performance screen's rules, rent_driver), reached by finger: the driver's kept score (getScoreDetail) and
     * the tags to improve of the kept performance (terribleList); with no evaluation kept, the default 4.5 and no tags.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRulesShowTheDriversKeptScoreAndTagsToImprove() throws Exception {
        AppSession.post("/mvc/app/driver/saveMyAchievement", "{\"evaluate\":{\"taskNum\":\"8\",\"score\":\"3.6\",\"mostTagList\":[\"准时\"],"
                + "\"terribleList\":[\"车内异味\",\"绕路\"]},\"rankList\":[{},{},{},{}],\"switchValue\":{}}");
        Activity main = AppSession.tab(AppSession.logIn("rent_driver", "Driver#01"), R.id.rb_workplate);
        Activity performance = AppSession.open(AppSession.tapOpens(main, R.id.ll_yeji, PerformanceMainActivity.class));
        Activity rules = AppSession.open(AppSession.tapOpens(performance, R.id.rulesDetails, PerformanceRuleDetailActivity.class));
        TextView score = rules.findViewById(R.id.score);
        AppSession.await(() -> "3.6".equals(score.getText().toString()));
        View tags = rules.findViewById(R.id.labelViewGroup);
        assertTrue(tags.isShown() && AppSession.viewWithText(tags, "车内异味") != null && AppSession.viewWithText(tags, "绕路") != null);
        assertFalse(ShadowToast.showedToast(rules.getString(R.string.data_exception)));

        // A newer performance with no evaluation yet: back, 评分规则 again shows the default 4.5, no tags, no 数据异常.
        AppSession.post("/mvc/app/driver/saveMyAchievement", "{\"rankList\":[{},{},{},{}],\"switchValue\":{}}");
        rules.onBackPressed();
        Activity unrated = AppSession.open(AppSession.tapOpens(performance, R.id.rulesDetails, PerformanceRuleDetailActivity.class));
        TextView defaultScore = unrated.findViewById(R.id.score);
        AppSession.awaitAnswer(() -> "4.5".equals(defaultScore.getText().toString()));
        assertFalse(unrated.findViewById(R.id.labelViewGroup).isShown());
        assertFalse(ShadowToast.showedToast(unrated.getString(R.string.data_exception)));
    }

    /**
     * The driver's main screen closes its loading dialog once its first answer is in: after a login on the login
     * screen, and when the app starts again with the kept login, which logs in anew.
     */
    @Test
    public void theMainScreensLoadingDialogClosesOnceItsAnswerIsIn() throws Exception {
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        AppSession.await(() -> !loadingShown(main));
        Activity started = AppSession.open(new Intent(main, DriverMainTabActivity.class));
        AppSession.await(() -> !loadingShown(started));
    }

    /** Whether a dialog of the screen that holds a spinner alone is showing. */
    private static boolean loadingShown(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.findViewById(android.R.id.content);
            if (dialog.isShowing() && content.getChildAt(0) instanceof ProgressBar
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) {
                return true;
            }
        }
        return false;
    }
}
