/*
 * Routes a tapped message: with both type fields set, JG.GWJD opens the reception apply or approve
 * screen and other types do nothing; otherwise the main activity opens only when strContent equals
 * the organaffairs_message string.
 */
package com.obvoto.careasy.organaffairs.utils;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.organaffairs.R;

public class OrganJumpRouter {

    public static void routeJump(Context context, String dataType, String nextType, String content, String strContent) {
        // A null nextType with a non-null dataType still takes the else branch.
        if (dataType != null && nextType != null) {
            // 根据 dataType 去进行区分跳转到不同的 "二级类型" 详情
            if (dataType.equals("JG.GWJD")) {
                if (nextType.equals("apply")) {
                    //跳转到公务接待的申请页面
                    ARouter.getInstance().build("/officialreceptions/PlanApplicationActivity")
                            .navigation(context);
                } else if (nextType.equals("approve")) {
                    //跳转到公务接待的审批页面
                    ARouter.getInstance().build("/officialreceptions/PlanReviewActivity")
                            .navigation(context);
                }
            }


        } else {
            // A null or different strContent fails this check, so nothing opens.
            if (context.getResources().getString(R.string.organaffairs_message).equals(strContent)) {
                Bundle bundle = new Bundle();
                bundle.putString("jpush", "jpush");
                CommonUtils.startMainActivity(context, bundle, true);

            }

        }
    }
}
