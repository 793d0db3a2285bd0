/*
 * Opens the target of a news item: when both type and nextType are given it routes by type,
 * otherwise it shows the url in the in-app HTML page or toasts that there is nowhere to go.
 */
package com.obvoto.careasy.organaffairs.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.OraganAffairsNewsHtmlActivity;
import com.obvoto.careasy.organaffairs.beans.OrganNewsJumpEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 新闻资讯的跳转方式
 */

public class NewsJumpUtils {

    public static void jump(Context context, String url, String type, String nextType, String title ) {
        // A type/nextType pair that matches no branch below does nothing, and url is then ignored
        // even if it is set.
        if (type != null && nextType != null) {
            if (type.equals("JG.GWJD")) {
                if (nextType.equals("apply")) {
                    //跳转到公务接待的申请页面
                    ARouter.getInstance().build("/officialreceptions/PlanApplicationActivity")
                            .navigation(context);
                } else if (nextType.equals("approve")) {
                    //跳转到公务接待的审批页面
                    ARouter.getInstance().build("/officialreceptions/PlanReviewActivity")
                            .navigation(context);
                }
            } else if (type.equals("JG.ZHDJ")) {
                // A null title is sent as an empty string; postSticky keeps the event so a
                // subscriber that registers later still receives it.
                if (title == null) {
                    EventBus.getDefault().postSticky(new OrganNewsJumpEvent(nextType, "", "news_jump"));
                } else {
                    EventBus.getDefault().postSticky(new OrganNewsJumpEvent(nextType, title, "news_jump"));
                }
            }
        } else {
            if (url != null) {
                Intent i = new Intent(context, OraganAffairsNewsHtmlActivity.class);
                i.putExtra("content", url);
                context.startActivity(i);
            } else {
                // Reached only when type or nextType is null and url is null too.
                Toast.makeText(context, context.getString(R.string.organaffairs_no_jump), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
