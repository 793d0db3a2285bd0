/*
 * Sends the certification and appeal requests for the activity passed to its constructor, and
 * turns each server response into calls on a callback supplied by the caller. Each of the four
 * request methods follows one pattern. It returns without a request when the callback is null,
 * replaces null params with an empty map and runs a new HttpRequestTask or HttpRequestTask2. On a
 * "success" result it calls that method's success callback, and otherwise calls onFailure with the
 * numeric "code" and the "message". An exception while reading the response is only printed, so no
 * callback method runs in that case. mapAuthStatus converts server result codes into the 1, 4, 5
 * and 6 codes the status screen switches on.
 */
package com.obvoto.careasy.baselib.base.mysetting.auth;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.mysetting.bean.AllAuthBean;
import com.obvoto.careasy.baselib.base.mysetting.bean.AppealModifyBean;
import com.obvoto.careasy.baselib.base.mysetting.bean.AuthStatusBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network requester for personal certification modules.
 * Wraps [HttpRequestTask2] and [HttpRequestTask] to simplify
 * API calls initiated by auth-related activities.
 */
public class AuthRequester {

    /**
     * Passed as the context of each request task; every call creates its own new task, so one
     * instance can serve several requests.
     */
    private Activity activity;

    public AuthRequester(Activity activity) {
        this.activity = activity;
    }

    /** Callback for loading the appeal modification key list. */
    public interface AppealListCallback extends ErrorCallback {
        void onAppealListLoaded(List<AppealModifyBean> items);
        void onAppealSubmitted();
    }

    /** Callback for requests that only need a success/error signal. */
    public interface SimpleCallback extends ErrorCallback {
        /** Called after the operation completes successfully. */
        void onSuccess();
    }

    /** Callback for loading personal certification status. */
    public interface AuthStatusCallback extends ErrorCallback {
        void onAuthStatusLoaded(AuthStatusBean status);
    }

    /** Common error callback interface. */
    private interface ErrorCallback {
        /**
         * The interface is private, yet onFailure is inherited by each public callback, so
         * implementers must provide it. errorCode is the server's "code" parsed as an int.
         */
        void onFailure(int errorCode, String message);
    }

    /**
     * Load the appeal modification key list.
     *
     * @param params request parameters
     * @param callback result callback
     */
    public void loadAppealList(Map<String, String> params, final AppealListCallback callback) {
        if (callback == null) return;
        if (params == null) params = new HashMap<>();

        HttpRequestTask task = new HttpRequestTask(activity, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapsObject) {
                try {
                    if (((String) mapsObject.get("result")).equals("success")) {
                        // The "model" string is parsed into a map, and its "appealkeyList" entry
                        // is turned back into a string with toString and parsed as a list. A
                        // missing key throws into the catch, and then no callback runs.
                        Map map = JsonUtils.toMap((String) mapsObject.get("model"));
                        TypeToken<List<AppealModifyBean>> jumpListType = new TypeToken<List<AppealModifyBean>>() {
                        };
                        List<AppealModifyBean> appealModifyBeanList = JsonUtils.fromJson(map.get("appealkeyList").toString(), jumpListType);
                        callback.onAppealListLoaded(appealModifyBeanList);
                    } else {
                        // A missing or non-numeric "code" throws here, so onFailure is not called
                        // either.
                        callback.onFailure(Integer.parseInt(mapsObject.get("code").toString()),
                                mapsObject.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.identityAppealModifyKeyListUrl, params);
    }

    /**
     * Post the given parameters and report success or failure.
     *
     * @param params request parameters
     * @param callback result callback
     */
    public void submitAppeal(Map<String, String> params, final AppealListCallback callback) {
        if (callback == null) return;
        if (params == null) params = new HashMap<>();

        // HttpRequestTask2's callback also receives a second string map, which is not read here.
        // Success goes to onAppealSubmitted, so the same AppealListCallback handles both loading
        // and submitting.
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> mapsObject, Map<String, String> stringStringMap) {
                try {
                    if (((String) mapsObject.get("result")).equals("success")) {
                        callback.onAppealSubmitted();
                    } else {
                        callback.onFailure(Integer.parseInt(mapsObject.get("code").toString()),
                                mapsObject.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.saveIdentityAppealUrl, params);
    }

    /**
     * Post the given parameters and report success or failure.
     *
     * @param params request parameters
     * @param callback result callback
     */
    public void submitAuthAction(Map<String, String> params, final SimpleCallback callback) {
        if (callback == null) return;
        if (params == null) params = new HashMap<>();

        // Same flow as submitAppeal, but the request goes to updateIdentityAppealResultUrl and
        // success is reported through SimpleCallback.onSuccess.
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> mapsObject, Map<String, String> stringStringMap) {
                try {
                    if (((String) mapsObject.get("result")).equals("success")) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(Integer.parseInt(mapsObject.get("code").toString()),
                                mapsObject.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.updateIdentityAppealResultUrl, params);
    }

    /**
     * Load personal certification status.
     *
     * @param params request parameters
     * @param callback result callback
     */
    public void loadAuthStatus(Map<String, String> params, final AuthStatusCallback callback) {
        if (callback == null) return;
        if (params == null) params = new HashMap<>();

        HttpRequestTask task = new HttpRequestTask(activity, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapsObject) {
                try {
                    if (((String) mapsObject.get("result")).equals("success")) {
                        AllAuthBean allAuthBean = JsonUtils.fromJson((String) mapsObject.get("model"), new TypeToken<AllAuthBean>() {
                        });
                        // A section missing from the model leaves its status unset on the bean.
                        // The bean is still passed on when the whole model parsed to null, and
                        // getAllAuthBean then returns null as well.
                        AuthStatusBean statusBean = new AuthStatusBean();

                        if (allAuthBean != null && allAuthBean.getIdentityCardAuthInfo() != null) {
                            statusBean.setAuthIDStatus(mapAuthStatus(allAuthBean.getIdentityCardAuthInfo().getIdCardAuthResult()));
                        }
                        if (allAuthBean != null && allAuthBean.getDriverLicAuthInfo() != null) {
                            statusBean.setAuthDriverStatus(mapAuthStatus(allAuthBean.getDriverLicAuthInfo().getDriverLicAuthResult()));
                        }
                        statusBean.setAllAuthBean(allAuthBean);

                        callback.onAuthStatusLoaded(statusBean);
                    } else {
                        callback.onFailure(Integer.parseInt(mapsObject.get("code").toString()),
                                mapsObject.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.personalAuthInfoV2Url, params);
    }

    /**
     * Maps the server auth status code to the local status code.
     *
     * @param serverStatus server status
     * @return local status code
     */
    public static int mapAuthStatus(int serverStatus) {
        // Example: a server ID card result of 2 becomes 6, which the status screen shows as
        // appeal_authing and routes to AppealWakeActivity. An unlisted value such as 7 becomes 0,
        // which matches no label or tap branch there.
        switch (serverStatus) {
            case 0: return 4;   // uncertified
            case 1: return 1;   // certified
            case 2: return 6;   // under review
            case 3: return 5;   // failed
            default: return 0;
        }
    }
}
