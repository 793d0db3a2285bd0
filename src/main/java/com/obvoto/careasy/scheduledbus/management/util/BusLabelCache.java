/*
 * Maps status names to label text, and status codes to colors and drawables, for bus lines. One
 * shared instance holds the name-to-label map: loadLabels builds it from a BusLabelStatus list and
 * hands it to setLabels, which keeps the first non-empty map, and getLabel reads it back with "--"
 * as the fallback. The color and background lookups are static and never touch the map.
 */
package com.obvoto.careasy.scheduledbus.management.util;

import android.content.Context;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.BusLabelStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusLabelCache {

    private static BusLabelCache instance;
    private Map<String, Object> labels;

    private BusLabelCache() {

    }

    public static BusLabelCache getInstance() {
        if (instance == null) {
            instance = new BusLabelCache();
        }
        return instance;
    }

    /**
     * Replaces the map only while none is held or it is empty, so once a non-empty map is stored
     * later calls are ignored.
     */
    public void setLabels(Map<String, Object> labels) {
        if (this.labels == null || this.labels.isEmpty()) {
            this.labels = labels;
        }
    }

    public void loadLabels(List<BusLabelStatus> labels) {
        if (labels != null) {
            // Duplicate names keep the last desc, since HashMap.put overwrites.
            Map<String, Object> map = new HashMap<>();
            for (BusLabelStatus status : labels) {
                map.put(status.getName(), status.getDesc());
            }

            setLabels(map);
        }
    }

    /**
     * Returns "--" when no map is loaded, the name is null or empty, or no key equals it;
     * otherwise the stored value's toString.
     */
    public String getLabel(String name) {
        if (labels == null || TextUtils.isEmpty(name)) {
            return "--";
        }

        for (String key : labels.keySet()) {
            if (name.equals(key)) {
                return labels.get(key).toString();
            }
        }

        return "--";
    }

    public static int getStatusColor(Context context, String status) {

        if (context == null || JsonUtils.isEmpty(status)) {
            return context.getResources().getColor(R.color.c11);
        }

        // NOT_OPERATE falls through to DISABLE and both get c2; END shares the default c11, which
        // an empty status also gets.
        switch (status) {
            // 未运营
            case "NOT_OPERATE":
                // 禁用
            case "DISABLE":
                return context.getResources().getColor(R.color.c2);
            // 未上架
            case "NOT_UP_SHELF":
                return context.getResources().getColor(R.color.c4);
            // 运连中
            case "OPERATING":
                return context.getResources().getColor(R.color.c5);
            // 已终止
            case "END":
            default:
                return context.getResources().getColor(R.color.c11);
        }

    }

    public static int getStatusBackground(Context context, String status) {

        // The context is not used to pick a drawable; a null context or empty status gets the same
        // stop background as END and unknown values.
        if (context == null || JsonUtils.isEmpty(status)) {
            return R.drawable.bus_management_status_stop_bg;
        }

        switch (status) {
            case "NOT_OPERATE":
                return R.drawable.bus_management_status_maintenance_bg;
            case "OPERATING":
                return R.drawable.bus_management_status_working_bg;
            case "DISABLE":
                return R.drawable.bus_management_status_pause_bg;
            case "NOT_UP_SHELF":
                return R.drawable.bus_management_status_not_on_shelves_bg;
            case "END":
            default:
                return R.drawable.bus_management_status_stop_bg;
        }

    }
}
