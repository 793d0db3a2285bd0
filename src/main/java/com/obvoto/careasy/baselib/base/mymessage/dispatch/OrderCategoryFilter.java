package com.obvoto.careasy.baselib.base.mymessage.dispatch;

import android.content.Context;

/**
 * 该推送类型下的消息类别目前均不做处理
 */
class OrderCategoryFilter {

    /**
     * Every known category and every unknown one end in a no-op, so push type "7" never opens a
     * screen. A null category throws in the string switch.
     */
    static void
    handleOrderCategory(Context context, String jmessageConstant, int applyType, String category) {
        switch (category) {
            case "NEWORDER"://新申请
            case "ORDERUPDATE"://申请更新
            case "CHECKPASS"://初审通过
            case "CHECKNOPASS"://初审未通过
            case "SENDCARSUCCESS"://派车成功
            case "NEWTASK"://新任务
            case "ORDERCANCEL"://申请取消
            case "ADDSENDCAR"://补派车
            case "TASKAFFIRM"://任务确认
            case "DRIVERARRIVE"://司机到达
            case "RETURNCARNOTICE"://还车通知
            case "RETURNCARSUCCESS"://归还成功
            case "ORDERSENDBACK"://申请退回
            case "SUBMITEVALUATE"://提交完成
            case "DUEDATEREMIND"://到期提醒
            case "OVERDUEREMIND"://超期提醒
            case "BUDGETREMIND"://预算提醒
            case "ADDOILFINISH"://添油完成
            case "NOTICEBULLETIN"://通知公告
            case "NEWTEAMAPPLICANT"://团队-新的申请人
            case "REMINDCHECK"://加油 - 审批提醒
            case "REMINDSENDCAR"://加油 - 派车提醒
            case "UPDATESENDCAR"://加油 - 提供一份信息
            case "CONFIRMTASK"://加油 - 任务确认
            case "CHANGEORDER"://加油 - 修改申请
            case "REMINDEVALUATION"://加油 - 评价提醒
            case "PAYSUCCESS"://交费成功
            case "COLLECTDESPATCH"://收车待确认
            case "SYSTEMNOTICE"://系统公告
            case "ADDOILAPPLY"://加油申请
            case "OTHER": break;//其他的情形
            default:
                break;
        }
    }
}
