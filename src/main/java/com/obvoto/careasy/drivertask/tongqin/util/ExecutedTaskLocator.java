/*
 * Scans a task list in order for a task in START status whose id differs from the given one. It
 * returns that task with its index, or null when there is none.
 */
package com.obvoto.careasy.drivertask.tongqin.util;

import android.text.TextUtils;

import com.obvoto.careasy.drivertask.tongqin.bean.ExecutedTask;
import com.obvoto.careasy.drivertask.tongqin.bean.TongQinDriverTaskBean;

import java.util.List;

public class ExecutedTaskLocator {
    /**
     * 获取正在执行（START）的其他任务
     * @param innerTaskId  当前要处理的任务ID
     * @param taskListExceptWaitStart  通勤类型的任务列表
     * @return 返回执行中的任务及其位置, 如果没有的话，就返回null
     */
    public static ExecutedTask<TongQinDriverTaskBean> findExecutedTask(String innerTaskId, List<TongQinDriverTaskBean> taskListExceptWaitStart) {
        int i = 0;
        for(TongQinDriverTaskBean item: taskListExceptWaitStart){
            String status = item.getStatus();
            String driverTaskId = item.getDriverTaskId();
            // Status must be non-empty, not the literal text null, and equal to START.
            if (!TextUtils.isEmpty(status) && !"null".equals(status) && "START".equals(status)) {
                // A START task with the same id as innerTaskId is skipped. innerTaskId must not be
                // null.
                if(!innerTaskId.equals(driverTaskId)){ //只有不相等的才不是当前要处理的 任务ID
                    return new ExecutedTask<TongQinDriverTaskBean>(item, i);
                }
            }
            i++;
        }
        return null;
    }
}
