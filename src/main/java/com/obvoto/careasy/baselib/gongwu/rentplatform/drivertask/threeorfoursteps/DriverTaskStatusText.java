/*
 * Maps driver task status codes to display strings through one static table. populateStatusTexts
 * fills a caller-supplied map from string resources and installs it, and getStatusText looks codes
 * up in it; before that the table is empty, so every lookup returns null.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps;

import android.content.Context;
import android.text.TextUtils;

import com.obvoto.careasy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用车任务状态类
 */
public class DriverTaskStatusText {
    /**
     * 映射关系集合
     */
    private static Map<String, Object> statusTexts = new HashMap<>();

    /**
     * Empty input and the literal text null return null. The key match is exact and
     * case-sensitive, so NULL finds the not-started text, and an unknown code gives null.
     */
    public static String getStatusText(String driverTaskStatus) {
        if (statusTexts == null) {
            return null;
        }
        if (TextUtils.isEmpty(driverTaskStatus) || "null".equals(driverTaskStatus)) {
            return null;
        }

        for (Map.Entry<String, Object> entry : statusTexts.entrySet()) {
            if (driverTaskStatus.equals(entry.getKey())) {
                return (String) entry.getValue();
            }
        }

        return null;
    }

    /**
     * The map is stored by reference, so the caller's later changes show in lookups; a null map
     * throws at the first put.
     */
    public static void populateStatusTexts(Context context, Map<String, Object> statusTexts) {
        statusTexts.put("NULL", context.getString(R.string.driver_task_a_not_start));
        statusTexts.put("NO_SERVICE", context.getString(R.string.driver_task_a_start));
        statusTexts.put("READY_SERVICE", context.getString(R.string.driver_task_a_exe_status_four_simple));
        statusTexts.put("SERVICING", context.getString(R.string.driver_task_a_with_passenger_status));
        statusTexts.put("END_SERVICE", context.getString(R.string.driver_task_a_exe_status_three));

        DriverTaskStatusText.statusTexts = statusTexts;
    }
}
