package com.obvoto.careasy.baselib.library.cache;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JsonUtils
 * 文件描述：Json解析工具类
 */
public class JsonUtils {
    private static Gson gson;
    static{
        // One Gson instance is shared by all calls.
        gson = new Gson();
    }

    /**
     * 字符串转换为对象，解析失败返回 null
     */
    public static <T>T fromJson(String content,Class<T> cls){
        try {
            // On bad JSON the exception is printed and null is returned, so callers must check for
            // null.
            return gson.fromJson(content,cls);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when serialization throws.
     */
    public static String toJson(Object model){
        try{
           return gson.toJson(model);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串按类型转换为对象（如 List<Bean>），解析失败返回 null
     */
    public static <T> T fromJson(String content, com.google.gson.reflect.TypeToken<T> type) {
        try {
            return gson.fromJson(content, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text is there and is not the given placeholder for none. */
    public static boolean isValid(String s, String none) {
        return s != null && !s.equals(none);
    }

    /** The text is a JSON object or array. */
    public static boolean isValidJson(String s) {
        try {
            com.google.gson.JsonElement element = com.google.gson.JsonParser.parseString(s);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /** Also true for the text "null", which a JSON null turns into. */
    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s) || "null".equals(s);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEquals(String a, String b) {
        return isEqual(a, b);
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static boolean isPhoneValid(String phone) {
        return isValidPhone(phone);
    }

    /**
     * The fields of a JSON object, each as a String (objects and arrays as their JSON text, JSON
     * null as null), the way the request tasks hand answers on; null when the text is not a JSON
     * object.
     */
    public static Map<String, Object> parseToMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (!(value instanceof JSONObject)) {
                return null;
            }
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object v = object.get(key);
                map.put(key, v == JSONObject.NULL ? null : v.toString());
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON value of the text (a JSONObject, JSONArray or plain value); null when there is none. */
    public static Object parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, Object> toMap(String json) {
        return parseToMap(json);
    }

    /** As parseToMap; the values are Strings, so a caller may take the map as Map<String, String>. */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> jsonToMap(String json) {
        return (Map<String, V>) (Map<String, ?>) parseToMap(json);
    }

    public static Map<String, Object> parseMap(String json) {
        return parseToMap(json);
    }

    public static Map<String, Object> parseJson(String json) {
        return parseToMap(json);
    }

    /**
     * The session of a login answer ({"result":"success","model":{...}}): every field of the model
     * as a String, and under the names the app's preferences use for the ones it reads by another
     * name, as the organ switch saves them (role_type, isdriver, isdiaodu, ismajor, auth_id, organid, ...).
     */
    public static Map<String, String> parseLoginData(Map<String, Object> feedback) {
        return sessionOf(parseToMap((String) feedback.get("model")));
    }

    /** The same for the gateway login answer ({"success":true,"data":{...}}). */
    public static Map<String, String> parseNewOneKeyLoginData(Map<String, Object> feedback) {
        return sessionOf(parseToMap((String) feedback.get("data")));
    }

    private static Map<String, String> sessionOf(Map<String, Object> model) {
        Map<String, String> session = new HashMap<>();
        if (model == null) {
            return session;
        }
        for (Map.Entry<String, Object> e : model.entrySet()) {
            session.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
        }
        String[][] renamed = {{"roleType", "role_type"}, {"isDriver", "isdriver"}, {"isDiaodu", "isdiaodu"},
                {"authId", "auth_id"}, {"organId", "organid"}, {"isMajor", "ismajor"}, {"isCheck", "ischeck"},
                {"isInputWatch", "isinputwatch"}, {"organName", "orgnaname"}, {"organNo", "orgnano"},
                {"reimbursementChecker", "isReimbursementCheck"}, {"repairBider", "isRepairBider"},
                {"userId", "applyUserId"}, {"userId", "userid"}, {"userPhone", "applyUserPhone"},
                {"userRealName", "applyUserRealName"}};
        for (String[] names : renamed) {
            if (session.containsKey(names[0])) {
                session.put(names[1], session.get(names[0]));
            }
        }
        return session;
    }

    /** The shared Gson instance. */
    public static Gson getGson() {
        return gson;
    }

    public static Gson getInstance() {
        return gson;
    }

    /** True for null, empty, blank and the text "null". */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s.trim());
    }

    /** As fromJson with a type token, for lists (List&lt;Bean&gt;). Null when parsing fails. */
    public static <T> T parseList(String content, com.google.gson.reflect.TypeToken<T> type) {
        return fromJson(content, type);
    }

    /** As fromJson with a class. Null when parsing fails. */
    public static <T> T parseObject(String content, Class<T> cls) {
        return fromJson(content, cls);
    }

    /** The same as isNullOrEmpty. */
    public static boolean isNull(String s) {
        return isNullOrEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Empty, only blanks, or the text "null". */
    public static boolean isNullOrBlank(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /** The same as isEqual. */
    public static boolean stringEquals(String a, String b) {
        return isEqual(a, b);
    }

    /** The same as fromJson with a TypeToken. */
    public static <T> T fromJsonType(String content, com.google.gson.reflect.TypeToken<T> type) {
        return fromJson(content, type);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.trim().matches("1\\d{10}");
    }

    /** Logs JSON text (debug logging only). */
    public static void logJson(String json) {
        android.util.Log.d("JsonUtils", String.valueOf(json));
    }

    /** Whether a value is kept under the key; nothing in this build keeps values by key. */
    public static boolean isCached(String key) {
        return false;
    }

    // ---- gongwu and siwuperson ----

    /** As parseToMap; the values are Strings, so callers may read the map as Map<String, String>. */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> parseJsonToMap(String json) {
        return (Map<String, V>) (Map<String, ?>) parseToMap(json);
    }

    public static Map<String, Object> parseJsonMap(String json) {
        return parseToMap(json);
    }

    public static Map<String, Object> parseJsonObjectMap(String json) {
        return parseToMap(json);
    }

    /** A mainland mobile number (11 digits starting with 1). */
    public static boolean isMobilePhone(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhone(String phone) {
        return isValidPhone(phone);
    }

    /** A fixed-line number: optional area code (0 and 2-3 digits, optional dash) and 7-8 digits. */
    public static boolean isTelephone(String phone) {
        return phone != null && phone.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
    }

    /** A switch value as a boolean: YES or true (any case) is on; an empty value takes defaultValue. */
    public static boolean parseBoolean(String value, String defaultValue) {
        String v = isEmpty(value) ? defaultValue : value;
        return v != null && ("YES".equalsIgnoreCase(v.trim()) || "true".equalsIgnoreCase(v.trim()));
    }

    /** True when value is the flag (the screen was opened from the place the flag names). */
    public static boolean hasFlag(String value, String flag) {
        return value != null && value.equals(flag);
    }

    /** The fields of a JSON object, as parseToMap. */
    public static Map<String, Object> parseObject(String json) {
        return parseToMap(json);
    }
}
