package com.obvoto.careasy.baselib.library.cache;

import com.google.gson.Gson;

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

}
