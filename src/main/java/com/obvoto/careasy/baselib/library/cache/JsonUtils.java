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

    /** Also true for the text "null", which a JSON null turns into. */
    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s) || "null".equals(s);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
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

    public static Map<String, Object> toMap(String json) {
        return parseToMap(json);
    }

    public static Map<String, Object> jsonToMap(String json) {
        return parseToMap(json);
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
     * name (role_type, isdriver, isdiaodu, auth_id, organid).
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
                {"authId", "auth_id"}, {"organId", "organid"}};
        for (String[] names : renamed) {
            if (session.containsKey(names[0])) {
                session.put(names[1], session.get(names[0]));
            }
        }
        return session;
    }

}
