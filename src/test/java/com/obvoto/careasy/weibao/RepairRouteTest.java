package com.obvoto.careasy.weibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.driver.activity.DriverMainTabActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoAttachListActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoBidActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoBidDetailActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoBuDanActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoChooseFactoryActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoHistoryActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoMainActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoShenHeDetailActivity;
import com.obvoto.careasy.weibao.fragment.NewVersionRentWeiBaoDoingOrderFragment;
import com.obvoto.careasy.weibao.fragment.NewVersionRentWeiBaoHistoryOrderFragment;
import com.obvoto.careasy.weibao.fragment.NewVersionWeiBaoMainFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoBidedFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoBidingFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoHasShenHeFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoHasYanShouFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoWaitShenHeFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoWaitYanShouFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.Request;
import server.StandInServer;

/**
 * The repair and maintenance screen, which asks the server for the logged-in user's repair roles. The workbenches'
 * repair menu opens it through ActivityNavigator.openCountsPage, whose route is the code's blank literal, which ARouter
 * refuses (README); so the tests open it with the extras that openCountsPage puts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RepairRouteTest {

    /**
     * The repair screen's intent with the extras that ActivityNavigator.openCountsPage puts: the workbench's repair
     * counts, which it holds only once its counts event came (none here).
     */
    private static Intent repairScreen() {
        return new Intent(RuntimeEnvironment.getApplication(), WeiBaoMainActivity.class)
                .putExtra("checkCount", (String) null).putExtra("bidCount", (String) null).putExtra("acceptCount", (String) null);
    }

    @Test
    public void theRepairScreenAsksForTheUsersRepairRoles() throws Exception {
        assertTrue(AppSession.logIn("rent_driver", "Driver#01") instanceof DriverMainTabActivity);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtRepairRoleInfo")));
        Request roles = new ArrayList<>(server.requests()).stream().skip(asked)
                .filter(r -> r.path.endsWith("/obtRepairRoleInfo")).findFirst().get();
        String userId = repair.getSharedPreferences("user_info_car", 0).getString("applyUserId", "");
        assertTrue(userId.length() > 0);
        assertEquals(userId, roles.params.get("userId").getAsString());
        assertTrue(repair.findViewById(R.id.actionbar_title).isShown());
    }

    /** A repair manager's screen opens on the apply form, whose car picker offers the organ's cars the server holds. */
    @Test
    public void theApplyFormOffersTheKeptCars() throws Exception {
        logInWithRepairRole("isMajor");
        AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"wc-1\",\"carNo\":\"京W31001\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/toAddApply")));
        repair.findViewById(R.id.ll_carno).performClick();
        AppSession.await(() -> AppSession.viewWithText(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "京W31001") != null);
    }

    /**
     * The repair company picker of a repair manager's apply form shows the city it located, and takes an area from
     * its area picker (location.txt): it then lists the companies of that area that the server holds.
     */
    @Test
    public void theCompanyPickerListsTheCompaniesOfThePickedArea() throws Exception {
        String organs = "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/organ/addCooperationOrgan";
        AppSession.post(organs, "{\"organName\":\"东城修理厂\",\"areaId\":\"110101\"}");
        AppSession.post(organs, "{\"organName\":\"玄武修理厂\",\"areaId\":\"320102\"}");
        logInWithRepairRole("isMajor");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/toAddApply")));
        Activity picker = AppSession.open(AppSession.tapOpens(repair, R.id.ll_company, WeiBaoChooseFactoryActivity.class));
        ListView list = picker.findViewById(R.id.listView);
        TextView area = picker.findViewById(R.id.acitionbar_right_title);
        AppSession.await(() -> indexOf(list, "东城修理厂") >= 0 && indexOf(list, "玄武修理厂") >= 0 && "北京市".equals(area.getText().toString()));
        area.performClick();
        AppSession.pickArea(2, 1, 1);
        assertEquals("南京市玄武区", area.getText().toString());
        AppSession.await(() -> indexOf(list, "玄武修理厂") >= 0 && indexOf(list, "东城修理厂") < 0);
    }

    /**
     * A repair manager's accept tab (待验收) lists a repair whose car is back (RETURNED, under the "" key); its row opens
     * the acceptance detail (obtAcceptDetail: the repair under applyBaseDTO, its quote under applyOrderDTO), whose 验收
     * sends the acceptance (doAccept) and closes: the repair leaves 待验收 for 已验收.
     */
    @Test
    public void anAcceptedRepairLeavesTheWaitingTab() throws Exception {
        logInWithRepairRole("isMajor");
        String apply = "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/";
        AppSession.post(apply + "addApplyOrder", "{\"applyOrderId\":\"ao-32\",\"applyId\":\"wa-32\",\"repairOrganName\":\"验收修理厂\"}");
        AppSession.post(apply + "doAddApply", "{\"applyId\":\"wa-32\",\"applySn\":\"WX3201\",\"carNo\":\"京W32001\",\"status\":\"RETURNED\","
                + "\"dateCreated\":\"2026-12-11 10:00:00\",\"applyOrderDTO\":{\"applyOrderId\":\"ao-32\",\"repairOrganName\":\"验收修理厂\"}}");
        AppSession.post(apply + "doAddApply", "{\"applyId\":\"wa-322\",\"applySn\":\"WX3202\",\"status\":\"REPAIR\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        // The roles' answer shows the first tab: the accept tab is tapped once the app has handled it.
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtRepairRoleInfo")));
        AppSession.await(() -> repair.findViewById(R.id.rl_yanshou).isShown());
        repair.findViewById(R.id.rb_yanshou).performClick();
        AppSession.await(() -> AppSession.viewWithText(tab(repair, WeiBaoWaitYanShouFragment.class), "WX3201") != null);
        assertNull("a repair under way isn't waiting for acceptance", AppSession.viewWithText(tab(repair, WeiBaoWaitYanShouFragment.class), "WX3202"));
        View row = AppSession.viewWithText(tab(repair, WeiBaoWaitYanShouFragment.class), "WX3201");
        while (row.findViewById(R.id.detailes) == null) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.findViewById(R.id.detailes).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(repair));
        AppSession.await(() -> "WX3201".equals(((TextView) detail.findViewById(R.id.applyno)).getText().toString())
                && "验收修理厂".equals(((TextView) detail.findViewById(R.id.tv_baojia_name)).getText().toString()));
        int accepting = server.requests().size();
        detail.findViewById(R.id.pifu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(accepting)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/accept/doAccept") && "wa-32".equals(r.param("applyId"))) && detail.isFinishing());
        AppSession.await(() -> AppSession.viewWithText(tab(repair, WeiBaoWaitYanShouFragment.class), "WX3201") == null
                && AppSession.viewWithText(tab(repair, WeiBaoHasYanShouFragment.class), "WX3201") != null);
        View accepted = AppSession.viewWithText(tab(repair, WeiBaoHasYanShouFragment.class), "WX3201");
        while (accepted.findViewById(R.id.pifu) == null) {
            accepted = (View) accepted.getParent();
        }
        assertFalse("an accepted repair's row offers no 维保验收", accepted.findViewById(R.id.pifu).isShown());
    }

    /**
     * A repair auditor approves a new application (its state stamped by the server: NEWAPPLY) from the check tab's 未处理:
     * the dialog's confirm sends the approval for it (doCheck), and the application moves to 已处理.
     */
    @Test
    public void anApprovedApplicationMovesFromNotDealtToDealt() throws Exception {
        View row = checkTabRow("{\"applyId\":\"wa-33\",\"applySn\":\"WX3301\",\"carNo\":\"京W33001\",\"taskId\":\"t-33\"}", "WX3301", false);
        WeiBaoMainActivity repair = (WeiBaoMainActivity) row.getContext();
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        row.findViewById(R.id.pifu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/auditor/doCheck") && "wa-33".equals(r.param("applyId"))
                        && "YES".equals(r.param("operType"))));
        AppSession.await(() -> AppSession.viewWithText(tab(repair, WeiBaoWaitShenHeFragment.class), "WX3301") == null
                && AppSession.viewWithText(tab(repair, WeiBaoHasShenHeFragment.class), "WX3301") != null);
    }

    /**
     * A repair approver signs a kept application that is past its review (a sign status, START: not yet signed) from the
     * check tab by finger: the row offers pass; in the dialog a photo is attached (附件) and a signature drawn (手写签名),
     * and its confirm sends the signature for it with the photo and the signature's picture; the server's answer is shown.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void signingFromTheCheckTabSendsTheSignature() throws Exception {
        View row = checkTabRow("{\"applyId\":\"wa-34\",\"applySn\":\"WX3401\",\"carNo\":\"京W34001\",\"taskId\":\"t-34\","
                + "\"signStatus\":\"START\"}", "WX3401", false);
        assertEquals(row.getContext().getString(R.string.pass), ((android.widget.TextView) row.findViewById(R.id.pifu)).getText().toString());
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(AppSession.reach(row.findViewById(R.id.pifu)));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppSession.tap(AppSession.reach(dialog.findViewById(R.id.iv_fujian)));
        com.obvoto.careasy.officialreceptions.PlanApplicationRouteTest.Pictures.offer("repair");
        android.widget.GridView photos = dialog.findViewById(R.id.no_scroll_grid_view_weibao);
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(photos.getChildAt(0)));
        // The grid clicks a touched cell once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity picker = AppSession.open(screenAfter((Activity) row.getContext()));
        androidx.recyclerview.widget.RecyclerView pictures = picker.findViewById(R.id.rv_image);
        AppSession.await(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).findViewById(R.id.iv_select).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.contains("upload")));
        AppSession.tap(AppSession.reach(dialog.findViewById(R.id.iv_sign)));
        View pad = AppSession.reach(dialog.findViewById(R.id.wv_sign));
        AppSession.tap(pad);
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            float x = at[0] + (action == android.view.MotionEvent.ACTION_DOWN ? 10 : pad.getWidth() / 2f);
            dialog.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, at[1] + pad.getHeight() / 2f, 0));
        }
        AppSession.tap(AppSession.reach(dialog.findViewById(R.id.bt_sure)));
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/auditor/doSign") && "wa-34".equals(r.param("applyId"))
                        && "t-34".equals(r.param("taskId")) && "YES".equals(r.param("operType"))
                        && String.valueOf(r.param("imgUrlStr")).contains("imgUrl") && String.valueOf(r.param("signImg")).contains("/files/"))
                && "操作成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The list asks again for what is left to check (its answer handled before the test ends).
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .filter(r -> r.path.endsWith("/repair/mobile/auditor/pageCheck")).count() > 0);
    }

    /**
     * A repair approver sends back a kept application past its review from the check tab by finger: the dialog's
     * images (附件, 重新报价, 手写签名 and its clear) all show pictures; a finger unticks 重新报价, and the send-back
     * (doSign) goes with the typed reason and without the new quote (priceStatus "").
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void sendingBackFromTheCheckTabTakesTheRequoteTickByFinger() throws Exception {
        View row = checkTabRow("{\"applyId\":\"wa-35\",\"applySn\":\"WX3501\",\"carNo\":\"京W35001\",\"taskId\":\"t-35\","
                + "\"signStatus\":\"START\"}", "WX3501", false);
        AppSession.tap(AppSession.reach(row.findViewById(R.id.jujue)));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("images without a picture", new ArrayList<View>(), AppSession.shownViews(dialog,
                v -> v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() == null));
        AppSession.tap(dialog.findViewById(R.id.iv_re_baojia));
        AppSession.type(dialog.findViewById(R.id.edit_comment), "35");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(dialog.findViewById(R.id.bt_sure));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/auditor/doSign") && "wa-35".equals(r.param("applyId"))
                        && "35".equals(r.param("reason")) && "".equals(r.param("priceStatus"))));
    }

    /**
     * A repair auditor's row of a checked application (已处理) opens the application's detail (getApplyInfo: the
     * application under applyBaseDTO beside the organ's seal lists; then the winning bid's quote, obtLastQuote: the repair
     * company's last kept quote order of the repair under applyOrderDTO), which shows its number and status and the
     * quote's company and total.
     */
    @Test
    public void theCheckTabsRowOpensTheApplicationsDetail() throws Exception {
        ShellServer.get();
        AppSession.post("/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/addApplyOrder",
                "{\"applyOrderId\":\"ao-38\",\"applyId\":\"wa-38\",\"repairOrganName\":\"报价修理厂\",\"applyOfferDTO\":{\"cost\":\"860\"}}");
        View row = checkTabRow("{\"applyId\":\"wa-38\",\"applySn\":\"WX3801\",\"carNo\":\"京W38001\",\"taskId\":\"t-38\","
                + "\"status\":\"CHECKED\",\"isQuote\":\"YES\",\"applyOrderList\":[{\"applyOrderId\":\"ao-38\",\"win\":\"YES\"}]}", "WX3801", true);
        assertFalse("a checked application's row offers neither 批复 nor 拒绝",
                row.findViewById(R.id.pifu).isShown() || row.findViewById(R.id.jujue).isShown());
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        row.findViewById(R.id.detailes).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen((Activity) row.getContext()));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/obtLastQuote") && "ao-38".equals(r.param("applyOrderId"))));
        AppSession.await(() -> "WX3801".equals(((TextView) detail.findViewById(R.id.applyno)).getText().toString()));
        assertEquals(detail.getString(R.string.jiaocarhasverify), ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("报价修理厂", ((TextView) detail.findViewById(R.id.tv_baojia_name)).getText().toString());
        assertEquals("860" + detail.getString(R.string.yuan), ((TextView) detail.findViewById(R.id.tv_fee)).getText().toString());
    }

    /**
     * A repair from its bid to its end, by a repair manager who holds every tab: 竞价中's 确认竞价 offers the repair
     * companies' quotes kept for the application (obtJoinBidList) and the pick (doBid) makes that company alone the winner
     * (已竞价 shows it, not the other quote); the organ's repair auditor, another user, signs it with the check tab's 通过
     * (doSign: off 未处理); once the company has returned the car, the accept tab's detail shows the winning quote and its
     * 验收 accepts it; the order tab's row then opens its detail, which keeps the winning quote (company, price, rate), and
     * the evaluation, which sends nothing without a star and whose submit (doEvaluation) finishes the repair: the order tab shows it 已完成, and its row shows the evaluation's stars and words.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRepairIsBidSignedAcceptedAndEvaluatedToItsEnd() throws Exception {
        logInWithRepairRole("isMajor");
        String apply = "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/";
        AppSession.post(apply + "doAddApply", "{\"applyId\":\"wa-39\",\"applySn\":\"WX3901\",\"status\":\"QUOTE\",\"applyOrderList\":["
                + "{\"applyOrderId\":\"ao-391\",\"applyId\":\"wa-39\",\"repairOrganName\":\"甲修理厂\"},"
                + "{\"applyOrderId\":\"ao-392\",\"applyId\":\"wa-39\",\"repairOrganName\":\"乙修理厂\"}]}");
        AppSession.post(apply + "addApplyOrder", "{\"applyOrderId\":\"ao-392\",\"applyId\":\"wa-39\",\"repairOrganName\":\"乙修理厂\",\"price\":\"780\","
                + "\"applyOfferDTO\":{\"cost\":\"780\",\"rebate\":\"0.9\"}}");
        AppSession.post(apply + "addApplyOrder", "{\"applyOrderId\":\"ao-391\",\"applyId\":\"wa-39\",\"repairOrganName\":\"甲修理厂\",\"price\":\"900\"}");
        StandInServer server = ShellServer.get();
        WeiBaoMainActivity repair = openedOnItsRoles();
        repair.findViewById(R.id.rb_bid).performClick();
        AppSession.await(() -> AppSession.viewWithText(tab(repair, WeiBaoBidingFragment.class), "WX3901") != null);
        View row = AppSession.viewWithText(tab(repair, WeiBaoBidingFragment.class), "WX3901");
        while (row.findViewById(R.id.sure) == null) {
            row = (View) row.getParent();
        }
        while (shadowOf(repair).getNextStartedActivity() != null) {
            // dropped: the main screen's permission request, left by the login
        }
        View confirm = row.findViewById(R.id.sure);
        assertTrue(confirm.isShown() && confirm.getWidth() > 0 && confirm.getHeight() > 0);
        confirm.performClick();
        Activity bid = AppSession.open(AppSession.nextScreen(repair));
        ListView quotes = bid.findViewById(R.id.lv);
        assertEquals(2, quotes.getAdapter().getCount());
        assertEquals("780" + bid.getString(R.string.yuan), ((TextView) rowOf(quotes, "乙修理厂").findViewById(R.id.tv_fee)).getText().toString());
        quotes.performItemClick(rowOf(quotes, "乙修理厂"), indexOf(quotes, "乙修理厂"), 0);
        int asked = server.requests().size();
        bid.findViewById(R.id.submit).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/bid/doBid") && "ao-392".equals(r.param("applyOrderId"))) && bid.isFinishing());
        AppSession.await(() -> AppSession.viewWithText(tab(repair, WeiBaoBidedFragment.class), "WX3901") != null
                && AppSession.viewWithText(tab(repair, WeiBaoBidingFragment.class), "WX3901") == null);
        assertNotNull(AppSession.viewWithText(tab(repair, WeiBaoBidedFragment.class), "乙修理厂"));
        assertFalse(AppSession.holdsText(tab(repair, WeiBaoBidedFragment.class), "甲修理厂"));

        // The organ's repair auditor, another user, signs it on the check tab.
        logInWithRepairRole("rent_auditor", "Audit#03", "isAuditor");
        WeiBaoMainActivity audit = openedOnItsRoles();
        AppSession.await(() -> AppSession.viewWithText(tab(audit, WeiBaoWaitShenHeFragment.class), "WX3901") != null);
        View sign = AppSession.viewWithText(tab(audit, WeiBaoWaitShenHeFragment.class), "WX3901");
        while (sign.findViewById(R.id.pifu) == null) {
            sign = (View) sign.getParent();
        }
        sign.findViewById(R.id.pifu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> AppSession.viewWithText(tab(audit, WeiBaoWaitShenHeFragment.class), "WX3901") == null);

        // The repair company repairs the car and returns it, outside the app; the manager accepts and evaluates it.
        AppSession.post(apply + "doUpdateApply", "{\"applyId\":\"wa-39\",\"status\":\"RETURNED\"}");
        logInWithRepairRole("isMajor");
        WeiBaoMainActivity owner = openedOnItsRoles();
        owner.findViewById(R.id.rb_yanshou).performClick();
        AppSession.await(() -> AppSession.viewWithText(tab(owner, WeiBaoWaitYanShouFragment.class), "WX3901") != null);
        Activity accept = AppSession.open(detailOf(owner, tab(owner, WeiBaoWaitYanShouFragment.class)));
        AppSession.await(() -> "乙修理厂".equals(((TextView) accept.findViewById(R.id.tv_baojia_name)).getText().toString()));
        accept.findViewById(R.id.pifu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(accept::isFinishing);

        owner.findViewById(R.id.rb_order).performClick();
        AppSession.await(() -> AppSession.viewWithText(tab(owner, NewVersionRentWeiBaoDoingOrderFragment.class), "WX3901") != null);
        Activity accepted = AppSession.open(detailOf(owner, tab(owner, NewVersionRentWeiBaoDoingOrderFragment.class)));
        // The accepted repair keeps its winning quote: the company, its price and its rate.
        AppSession.await(() -> "乙修理厂".equals(((TextView) accepted.findViewById(R.id.tv_baojia_name)).getText().toString()));
        assertEquals("780" + accepted.getString(R.string.yuan), ((TextView) accepted.findViewById(R.id.tv_fee)).getText().toString());
        assertEquals("90" + accepted.getString(R.string.percent_sign), ((TextView) accepted.findViewById(R.id.tv_all_discount)).getText().toString());
        Activity evaluation = AppSession.open(screenAfter(accepted));
        evaluation.findViewById(R.id.login_button).performClick();
        assertEquals("no star, nothing sent", evaluation.getString(R.string.had_not_evaluate_star), ShadowToast.getTextOfLatestToast());
        assertFalse(evaluation.isFinishing());
        ((ViewGroup) evaluation.findViewById(R.id.starRatingView)).getChildAt(4).performClick();
        ((TextView) evaluation.findViewById(R.id.containsEmojiEditText)).setText("修得及时");
        evaluation.findViewById(R.id.login_button).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/eval/doEvaluation") && "wa-39".equals(r.param("applyId"))) && evaluation.isFinishing());
        WeiBaoMainActivity again = openedOnItsRoles();
        again.findViewById(R.id.rb_order).performClick();
        AppSession.await(() -> AppSession.viewWithText(tab(again, NewVersionRentWeiBaoDoingOrderFragment.class), "WX3901") != null);
        View done = AppSession.viewWithText(tab(again, NewVersionRentWeiBaoDoingOrderFragment.class), "WX3901");
        while (done.findViewById(R.id.tv_status) == null) {
            done = (View) done.getParent();
        }
        assertEquals(again.getString(R.string.finishing), ((TextView) done.findViewById(R.id.tv_status)).getText().toString());
        assertTrue("the row's status has a width a finger can read", done.findViewById(R.id.tv_status).getWidth() > 0);
        // The finished repair's row shows its evaluation (getApplyEvaluation): the stars given and the words.
        Activity finished = AppSession.open(detailOf(again, tab(again, NewVersionRentWeiBaoDoingOrderFragment.class)));
        Activity evaluated = AppSession.open(screenAfter(finished));
        AppSession.await(() -> "修得及时".equals(((TextView) evaluated.findViewById(R.id.tv_reply)).getText().toString()));
        assertEquals(evaluated.getString(R.string.corresponding_info_star_5), ((TextView) evaluated.findViewById(R.id.correspondingStar)).getText().toString());
        assertFalse(ShadowToast.showedToast(evaluated.getString(R.string.data_exception)));
    }

    /**
     * A repair auditor passes a kept application (its photo sent with it) on 未处理 by finger, with a typed opinion, after a
     * company's quote: its detail on 已处理 lists the photo under 申请附件 (附件: getFileList) and a log entry per step
     * (历史记录: getApplyLog): the check with its opinion and checker, the quote by its company, the application.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDetailListsTheApplicationsFilesAndEachOfItsSteps() throws Exception {
        View row = checkTabRow("{\"applyId\":\"wa-43\",\"applySn\":\"WX4301\",\"taskId\":\"t-43\",\"addRealName\":\"刘申请\","
                + "\"imgUrlStr\":\"[{\\\"imgUrl\\\":\\\"/files/4301.pdf\\\"}]\"}", "WX4301", false);
        AppSession.post("/repair/mobile/apply/addApplyOrder", "{\"applyOrderId\":\"ao-43\",\"applyId\":\"wa-43\",\"repairOrganName\":\"甲修理厂\"}");
        WeiBaoMainActivity repair = (WeiBaoMainActivity) row.getContext();
        AppSession.tap(AppSession.reach(row.findViewById(R.id.pifu)));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppSession.type(dialog.findViewById(R.id.edit_comment), "43");
        AppSession.tap(AppSession.reach(dialog.findViewById(R.id.bt_sure)));
        AppSession.await(() -> AppSession.viewWithText(tab(repair, WeiBaoHasShenHeFragment.class), "WX4301") != null);
        View dealt = AppSession.viewWithText(tab(repair, WeiBaoHasShenHeFragment.class), "WX4301");
        while (dealt.findViewById(R.id.detailes) == null) {
            dealt = (View) dealt.getParent();
        }
        while (shadowOf(repair).getNextStartedActivity() != null) {
            // dropped: the main screen's permission request, left by the login
        }
        Activity detail = AppSession.open(AppSession.tapOpens(repair, dealt.findViewById(R.id.detailes), WeiBaoShenHeDetailActivity.class));
        AppSession.awaitAnswer(() -> detail.findViewById(R.id.rl_attach).isShown());
        Activity files = AppSession.open(AppSession.tapOpens(detail, R.id.rl_attach, WeiBaoAttachListActivity.class));
        assertTrue(AppSession.holdsText(files.getWindow().getDecorView(), "/files/4301.pdf")
                && AppSession.holdsText(files.getWindow().getDecorView(), files.getString(R.string.apply_attach)));
        Activity history = AppSession.open(AppSession.tapOpens(detail, R.id.tv_history, WeiBaoHistoryActivity.class));
        ListView log = history.findViewById(R.id.lv);
        AppSession.await(() -> log.getAdapter() != null && log.getAdapter().getCount() == 3);
        assertTrue(indexOf(log, "43") == 0 && indexOf(log, "已审核") == 0 && indexOf(log, "（租赁司机）") == 0);
        assertTrue(indexOf(log, "报价中") == 1 && indexOf(log, "（甲修理厂）") == 1);
        assertTrue(indexOf(log, "新申请") == 2 && indexOf(log, "（刘申请）") == 2);
    }

    /**
     * The order tab's history list of a repair manager: a finger picks 审核驳回 on the status popup, opens it again and
     * picks 已取消, which the list's request carries (CANCEL), and the list shows the cancelled repair, not the rejected one.
     */
    @Test
    public void theHistoryStatusPopupTakesASecondPick() throws Exception {
        logInWithRepairRole("isMajor");
        String apply = "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/";
        AppSession.post(apply + "doAddApply", "{\"applyId\":\"wa-41\",\"applySn\":\"WX4101\"}");
        AppSession.post(apply + "doUpdateApply", "{\"applyId\":\"wa-41\",\"status\":\"CHECKREJECT\"}");
        AppSession.post(apply + "doAddApply", "{\"applyId\":\"wa-42\",\"applySn\":\"WX4102\"}");
        AppSession.post(apply + "doUpdateApply", "{\"applyId\":\"wa-42\",\"status\":\"CANCEL\"}");
        StandInServer server = ShellServer.get();
        WeiBaoMainActivity repair = openedOnItsRoles();
        AppSession.tap(repair.findViewById(R.id.rb_order));
        View orders = AppSession.fragment(repair.getSupportFragmentManager(), NewVersionWeiBaoMainFragment.class).getView();
        AppSession.tapPagerTab(((SlidingTabLayout) orders.findViewById(R.id.tab_layout)).getTitleView(1), orders.findViewById(R.id.pager));
        View history = tab(repair, NewVersionRentWeiBaoHistoryOrderFragment.class);
        String[] statuses = repair.getResources().getStringArray(R.array.weibaoorder_history_list);
        for (int pick : new int[] {1, 2}) {
            AppSession.popupPick(history.findViewById(R.id.rl_choose_order_status), statuses[pick]);
        }
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream()
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/pageApply") && "CANCEL".equals(r.param("status"))));
        ListView list = history.findViewById(R.id.elv_check);
        AppSession.await(() -> AppSession.viewWithText(list, "WX4102") != null && indexOf(list, "WX4101") < 0);
    }

    /** The repair screen, once the app has shown the tabs of the user's roles (their answer shows the first tab). */
    private static WeiBaoMainActivity openedOnItsRoles() throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtRepairRoleInfo")));
        return repair;
    }

    /** Taps the detail of the row of list that shows WX3901 and returns the screen it opens. */
    private static Intent detailOf(WeiBaoMainActivity repair, View list) throws Exception {
        View row = AppSession.viewWithText(list, "WX3901");
        while (row.findViewById(R.id.detailes) == null) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.findViewById(R.id.detailes).performClick();
        return screenAfter(repair);
    }

    /** The next screen that activity starts, past the permission requests that a login's main screen leaves (no screen). */
    private static Intent screenAfter(Activity activity) throws InterruptedException {
        Intent next = AppSession.nextScreen(activity);
        while (next.getComponent() == null) {
            next = AppSession.nextScreen(activity);
        }
        return next;
    }

    /** The view of the tab's list of the given kind (竞价中, 已竞价, 未处理, 已处理, 待验收, 已验收). */
    private static View tab(WeiBaoMainActivity repair, Class<? extends Fragment> kind) {
        Fragment list = AppSession.fragment(repair.getSupportFragmentManager(), kind);
        return list == null ? null : list.getView();
    }

    /**
     * Keeps a repair application, opens a repair auditor's screen and returns the row that shows applySn on the check
     * tab's 未处理, or on its 已处理 (opened by the test: it loads once shown).
     */
    private static View checkTabRow(String application, String applySn, boolean dealt) throws Exception {
        logInWithRepairRole("isAuditor");
        AppSession.post("/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/doAddApply", application);
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        AppSession.await(() -> tab(repair, WeiBaoWaitShenHeFragment.class) != null);
        if (dealt) {
            ((ViewPager) repair.findViewById(R.id.fg_content).findViewById(R.id.pager)).setCurrentItem(1);
        }
        Class<? extends Fragment> list = dealt ? WeiBaoHasShenHeFragment.class : WeiBaoWaitShenHeFragment.class;
        AppSession.await(() -> AppSession.viewWithText(tab(repair, list), applySn) != null);
        View row = AppSession.viewWithText(tab(repair, list), applySn);
        while (row.findViewById(R.id.pifu) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A repair manager's supplement (补单) on the apply tab records a repair done without an application: the form takes
     * the day, a kept car (its brand and model from the server), a kept repair item, a kept repair company, the total
     * and the arrival type; its confirm screen sends the repair and closes, and the repair is kept among the repair
     * applications.
     */
    @Test
    public void aSupplementRecordsTheRepair() throws Exception {
        AppSession.post("/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/organ/addCooperationOrgan",
                "{\"organName\":\"补单修理厂\",\"address\":\"东四环\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity confirm = supplementConfirm("wc-35", "京W35001", "补单修理厂");
        confirm.findViewById(R.id.submit).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/doAddHistoryApply") && "京W35001".equals(r.param("carNo")))
                && confirm.isFinishing());
        assertTrue(server.records("repairapply").stream().anyMatch(r -> r.has("carNo") && "京W35001".equals(r.get("carNo").getAsString())));
    }

    /**
     * A supplement by a repair company that isn't on the platform first asks the server whether the car is under
     * repair (checkCarInfoMsg): for a car with an unfinished repair application the server's warning is shown and the
     * supplement is sent only once the user confirms it.
     */
    @Test
    public void aSupplementForACarUnderRepairIsSentOnlyOnceTheUserConfirmsTheWarning() throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity confirm = submitUnlistedCompanysSupplement("wc-36", "京W36001", "REPAIR");
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/checkCarInfoMsg") && "wc-36".equals(r.param("carId"))));
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("该车辆有未完成的维修申请，确定要提交补单吗？", ((TextView) warning.findViewById(R.id.tv_content)).getText().toString());
        assertTrue("nothing is sent before the user confirms", new ArrayList<>(server.requests()).stream().skip(asked)
                .noneMatch(r -> r.path.endsWith("/doAddHistoryApply")));
        warning.findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/doAddHistoryApply") && "京W36001".equals(r.param("carNo")))
                && confirm.isFinishing());
    }

    /** A car whose repair applications are all finished isn't under repair: the supplement is sent without a warning. */
    @Test
    public void aSupplementForACarWhoseRepairsAreFinishedIsSentWithoutAWarning() throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity confirm = submitUnlistedCompanysSupplement("wc-37", "京W37001", "FINISH");
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/doAddHistoryApply") && "京W37001".equals(r.param("carNo")))
                && confirm.isFinishing());
        assertTrue(new ArrayList<>(server.requests()).stream().skip(asked).anyMatch(r -> r.path.endsWith("/checkCarInfoMsg")));
    }

    /**
     * Keeps a repair application of a car in a status, fills a supplement for the car by the repair company that
     * isn't on the platform and taps its confirm screen's submit; returns the confirm screen.
     */
    private static Activity submitUnlistedCompanysSupplement(String carId, String carNo, String status) throws Exception {
        AppSession.post("/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/doAddApply",
                "{\"carId\":\"" + carId + "\",\"carNo\":\"" + carNo + "\",\"status\":\"" + status + "\"}");
        Activity confirm = supplementConfirm(carId, carNo, RuntimeEnvironment.getApplication().getString(R.string.weibao_not_entry_compnay));
        confirm.findViewById(R.id.submit).performClick();
        return confirm;
    }

    /**
     * A repair manager's supplement (补单) on the apply tab, for a repair done without an application: the form takes
     * the day, the kept car (its brand and model from the server), a kept repair item, the repair company and the
     * total and arrival type; its submit opens the confirm screen, which is returned once it shows the car.
     */
    private static Activity supplementConfirm(String carId, String carNo, String company) throws Exception {
        logInWithRepairRole("isMajor");
        AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"" + carId + "\",\"carNo\":\"" + carNo + "\",\"brand\":\"补单牌\",\"model\":\"轿车\"}");
        AppSession.post("/repair/mobile/apply/addRepairCategory", "{\"text\":\"补单刹车异响\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtRepairRoleInfo")));
        AppSession.viewWithText(repair.getWindow().getDecorView(), repair.getString(R.string.budan)).performClick();
        Intent opened = AppSession.nextScreen(repair);
        assertEquals(WeiBaoBuDanActivity.class.getName(), opened.getComponent().getClassName());
        int formAsked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(formAsked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/toAddApply")));

        form.findViewById(R.id.ll_apply_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_time_picker_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the picker opens on today", AppSession.viewWithText(form.getWindow().getDecorView(), DateUtils.getCurrentDate()));
        form.findViewById(R.id.ll_carno).performClick();
        ListView cars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_selector);
        rowOf(cars, carNo).findViewById(R.id.ll_patrolline).performClick();
        AppSession.await(() -> "补单牌".equals(((TextView) form.findViewById(R.id.ed_brand)).getText().toString()));
        assertEquals("轿车", ((TextView) form.findViewById(R.id.ed_model)).getText().toString());
        ((TextView) form.findViewById(R.id.ed_mile)).setText("23800");

        choose(form, R.id.ll_weixiu, "补单刹车异响");
        choose(form, R.id.ll_company, company);

        ((TextView) form.findViewById(R.id.ed_total_fee)).setText("560");
        form.findViewById(R.id.ll_arrive_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.submit).performClick();
        Activity confirm = AppSession.open(AppSession.delivered(AppSession.nextScreen(form)));
        // The confirm screen fills in what the form hands it half a second after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppSession.await(() -> AppSession.viewWithText(confirm.getWindow().getDecorView(), carNo) != null);
        return confirm;
    }

    /** Opens the form's picker behind control, picks the row that shows text and submits; the form then shows it. */
    private static void choose(Activity form, int control, String text) throws Exception {
        form.findViewById(control).performClick();
        Activity picker = AppSession.open(AppSession.delivered(AppSession.nextScreen(form)));
        ListView list = picker.findViewById(R.id.listView);
        AppSession.await(() -> indexOf(list, text) >= 0);
        list.performItemClick(rowOf(list, text), indexOf(list, text), 0);
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.submit).performClick();
        AppSession.await(() -> AppSession.viewWithText(form.getWindow().getDecorView(), text) != null);
    }

    /** The row of a list that shows text, as its adapter builds it. */
    private static View rowOf(ListView list, String text) {
        return list.getAdapter().getView(indexOf(list, text), null, list);
    }

    /** The position of the row of a list that shows text, or -1. */
    private static int indexOf(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (AppSession.holdsText(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Logs in as the rent driver and gives the driver a repair role on the server. */
    private static void logInWithRepairRole(String role) throws Exception {
        logInWithRepairRole("rent_driver", "Driver#01", role);
    }

    /** Logs in as user and gives the user a repair role on the server. */
    private static void logInWithRepairRole(String user, String password, String role) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped: what an earlier login's main screen started (its permission request)
        }
        Activity main = AppSession.logIn(user, password);
        String userId = main.getSharedPreferences("user_info_car", 0).getString("applyUserId", "");
        AppSession.post("/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/permission/addRepairRoleInfo",
                "{\"userId\":\"" + userId + "\",\"" + role + "\":\"YES\"}");
    }

    /**
     * A repair company's quote whose offer holds its repair items but no parts rate or total yet: 竞价中's 确认竞价 lists
     * the quote, and a finger on its row opens the quote's detail (obtLastQuote), which lists the repair items.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aQuoteWithoutAPartsRateListsItsRepairItems() throws Exception {
        logInWithRepairRole("isMajor");
        String apply = "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/";
        AppSession.post(apply + "doAddApply", "{\"applyId\":\"wa-44\",\"applySn\":\"WX4401\",\"status\":\"QUOTE\",\"applyOrderList\":["
                + "{\"applyOrderId\":\"ao-44\",\"applyId\":\"wa-44\",\"repairOrganName\":\"丙修理厂\"}]}");
        AppSession.post(apply + "addApplyOrder", "{\"applyOrderId\":\"ao-44\",\"applyId\":\"wa-44\",\"repairOrganName\":\"丙修理厂\","
                + "\"applyOfferDTO\":{\"categoryList\":[{\"name\":\"更换刹车片\",\"cost\":\"300\"}]}}");
        WeiBaoMainActivity repair = openedOnItsRoles();
        AppSession.tap(repair.findViewById(R.id.rb_bid));
        AppSession.await(() -> AppSession.viewWithText(tab(repair, WeiBaoBidingFragment.class), "WX4401") != null);
        View row = AppSession.viewWithText(tab(repair, WeiBaoBidingFragment.class), "WX4401");
        while (row.findViewById(R.id.sure) == null) {
            row = (View) row.getParent();
        }
        while (shadowOf(repair).getNextStartedActivity() != null) {
            // dropped: the main screen's permission request, left by the login
        }
        Activity bid = AppSession.open(AppSession.tapOpens(repair, row.findViewById(R.id.sure), WeiBaoBidActivity.class));
        ListView quotes = bid.findViewById(R.id.lv);
        AppSession.await(() -> quotes.getChildCount() == 1);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity detail = AppSession.open(AppSession.tapOpens(bid, quotes.getChildAt(0).findViewById(R.id.rl_detail), WeiBaoBidDetailActivity.class));
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/obtLastQuote") && "ao-44".equals(r.param("applyOrderId"))));
        assertFalse(ShadowToast.showedToast(detail.getString(R.string.system_error)));
        assertTrue(detail.findViewById(R.id.ll_weixiu).isShown());
        assertTrue(AppSession.holdsText(detail.findViewById(R.id.lv_weixiu), "更换刹车片"));
    }

    /**
     * A repair manager's supplement with fees, on its 配件费 screen by finger: a part of 100 at a management rate of 10%
     * gives a management fee of 10; a detail row whose count is typed but not yet its price costs 0, priced at 50 it costs
     * 150 and the management fee is 25, and once the row is deleted the management fee is 10 again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDeletedPartRowLeavesTheManagementFee() throws Exception {
        logInWithRepairRole("isMajor");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        WeiBaoMainActivity repair = AppSession.open(repairScreen());
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtRepairRoleInfo")));
        AppSession.viewWithText(repair.getWindow().getDecorView(), repair.getString(R.string.budan)).performClick();
        Intent opened = AppSession.nextScreen(repair);
        assertEquals(WeiBaoBuDanActivity.class.getName(), opened.getComponent().getClassName());
        int formAsked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(formAsked)
                .anyMatch(r -> r.path.endsWith("/repair/mobile/apply/toAddApply")));
        AppSession.tap(AppSession.reach(form.findViewById(R.id.iv_fee_yes)));
        Activity fees = AppSession.open(AppSession.delivered(AppSession.tapOpens(form, R.id.tv_peijian_fee,
                com.obvoto.careasy.weibao.activity.WeiBaoPeiJianFeeActivity.class)));
        TextView managementFee = fees.findViewById(R.id.tv_auto_part_fee);
        AppSession.type(fees.findViewById(R.id.ed_price), "100");
        AppSession.type(fees.findViewById(R.id.ed_auto_part_rate), "10");
        assertEquals("10", managementFee.getText().toString());
        AppSession.tap(AppSession.reach(fees.findViewById(R.id.iv_add_peijian_fee)));
        View row = ((ViewGroup) fees.findViewById(R.id.ll_peijian_fee_root)).getChildAt(0);
        AppSession.type(row.findViewById(R.id.ed_count), "3");
        assertEquals("a row with no price yet costs nothing", "0", ((TextView) row.findViewById(R.id.tv_fee)).getText().toString());
        assertEquals("10", managementFee.getText().toString());
        AppSession.type(row.findViewById(R.id.ed_price), "50");
        assertEquals("150", ((TextView) row.findViewById(R.id.tv_fee)).getText().toString());
        assertEquals("25", managementFee.getText().toString());
        AppSession.tap(AppSession.reach(row.findViewById(R.id.iv_delete_weixiu_fee)));
        assertEquals("the deleted row's fee leaves the management fee", "10", managementFee.getText().toString());
    }
}
