/*
 * Translates a cabinet status string into a KeyCabinetStatus value, a display label or a numeric
 * code. All three go through the same ordered string comparisons, with UNBIND_KEY and "0" as the
 * fallbacks.
 */
package com.obvoto.careasy.keycabinet.status;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.keycabinet.cabinetapi.KeyCabinetStatus;

public class KeyCabinetStatusHelper {
    public static String getStatusLabel(String status) {

        KeyCabinetStatus statusType = getStatus(status);

        if (statusType == KeyCabinetStatus.BIND_KEY_OUT) {
            return "";
        } else if (statusType == KeyCabinetStatus.BIND_KEY_IN) {
            return "";
        }

        return "";
    }

    public static KeyCabinetStatus getStatus(String status) {
        return JsonUtils.isEqual(status, "") ? KeyCabinetStatus.BIND_KEY_IN
                : JsonUtils.isEqual(status, "") ? KeyCabinetStatus.BIND_KEY_OUT
                : KeyCabinetStatus.UNBIND_KEY;
    }

    /**
     * Follows the same comparison order as getStatus: "1" where getStatus yields BIND_KEY_IN, "2"
     * where it yields BIND_KEY_OUT, otherwise "0".
     */
    public static String getStatusCode(String status) {
        return JsonUtils.isEqual(status, "") ? "1"
                : JsonUtils.isEqual(status, "") ? "2" : "0";
    }
}
