package com.obvoto.careasy.applycar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.ApplyProviceInnerUpdateActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Editing an application waiting for its check: the modify button of the application's detail (as
 * the ongoing order list opens it) asks the server for the edit data and opens the own-car edit
 * form, which shows the application as the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ApplyEditTest {

    @Test
    public void theModifyButtonOpensTheEditFormWithTheApplication() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1002").commit();
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9101\",\"applySn\":\"SQ9101\",\"applyType\":\"OWNCOMPANYCAR\","
                + "\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\",\"applyUserId\":\"1002\",\"applyUserPhone\":\"13800000002\","
                + "\"applyUserRealName\":\"公务调度员\",\"deptId\":\"D1002\",\"deptName\":\"公务用车部\",\"num\":\"2\","
                + "\"startTime\":\"2026-12-20 09:00:00\",\"endTime\":\"2026-12-20 12:00:00\",\"times\":\"3小时\","
                + "\"\":{\"address\":\"市民之家\"},\"downPlaceDTO\":{\"address\":\"天河机场\"},\"viaPlaceList\":[],"
                + "\"scope\":\"INCITY\",\"type\":\"OFFICIAL\",\"reason\":\"接送外宾\",\"applyCarinfoList\":[],"
                + "\"applyDriverInfoList\":[],\"applyUserList\":[],\"isNeedDriver\":\"YES\"}");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewVersionMyOrderApplyActivity.start(list, "SQ9101", "AP9101", "0", "");
        NewVersionMyOrderApplyActivity detail = AppSession.open(AppSession.nextScreen(list));
        TextView reason = detail.findViewById(R.id.tv_reason);
        AppSession.await(() -> "接送外宾".equals(reason.getText().toString()));

        AppSession.forgetLastTap();
        detail.findViewById(R.id.btn_middle).performClick();
        Intent edit = AppSession.nextScreen(detail);
        assertEquals(ApplyProviceInnerUpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("AP9101", edit.getStringExtra("applyId"));
        Activity form = AppSession.open(edit);
        TextView editReason = form.findViewById(R.id.ed_reason);
        AppSession.await(() -> "接送外宾".equals(editReason.getText().toString()));
        assertEquals("市民之家", ((TextView) form.findViewById(R.id.up_location)).getText().toString());
        assertEquals("天河机场", ((TextView) form.findViewById(R.id.down_location)).getText().toString());
    }
}
