// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.mobilex.util.JsonChecker), a vendor class the
// tree names but does not hold: says whether a text is a JSON object or array.
package com.iflytek.mobilex.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonChecker {

    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        try {
            if (t.startsWith("{")) {
                new JSONObject(t);
                return true;
            }
            if (t.startsWith("[")) {
                new JSONArray(t);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
