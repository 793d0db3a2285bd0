package com.obvoto.careasy.baselib.library.utils;

import com.google.gson.Gson;

/**
 * Turns request data into the JSON body that the gateway services take.
 */
public class JsonConverter {

    private static final Gson gson = new Gson();

    public static String toJson(Object value) {
        return gson.toJson(value);
    }
}
