/*
 * Holds the service, action, callback id and parameter text of one bridge call. parse reads them
 * from a JSON object, and the getters hand them on unchanged; callbackId may be null while
 * parameters is never null after parse.
 */
package com.iflytek.croods.cross.core.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsbridge执行参数
 */

public class JsParams {

    private String service;
    private String action;
    private String callbackId;
    private String parameters;

    public JsParams(String service, String action, String callbackId, String parameters) {
        super();
        this.service = service;
        this.action = action;
        this.callbackId = callbackId;
        this.parameters = parameters;
    }


    /**
     * Returns null instead of throwing on any JSONException, such as malformed text or a missing
     * "service" or "action" key, which getString rejects.
     */
    public static JsParams parse(String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String service = jsonObject.getString("service");
            String action = jsonObject.getString("action");
            // An absent key or a JSON null both give a null callbackId, meaning no callback to
            // invoke.
            String callbackId = jsonObject.isNull("callback") ? null : jsonObject.getString("callback");
            // Missing or null "params" becomes ""; a non-string value such as an object is taken
            // as its JSON text by getString.
            String parameters = jsonObject.isNull("params") ? "" : jsonObject.getString("params");
            return new JsParams(service, action, callbackId, parameters);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getService() {
        return service;
    }

    public String getAction() {
        return action;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return "JsParams{" +
                "service='" + service + '\'' +
                ", action='" + action + '\'' +
                ", callbackId='" + callbackId + '\'' +
                ", parameters='" + parameters + '\'' +
                '}';
    }
}
