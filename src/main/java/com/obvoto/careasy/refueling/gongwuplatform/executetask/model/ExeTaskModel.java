/*
 * Sends a task id and task type to ApiUrls.oilCheckFindDriverRunTaskUrl and passes the runTaskId
 * from the reply's model back to the caller. One shared instance comes from getInstance.
 * requestRunTask builds the parameters and starts an HttpRequestTask. The task's completion
 * callback reads the reply and calls either onSuccess or onFailure.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.model;

import android.content.Context;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.refueling.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class ExeTaskModel {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ExeTaskModel instance;
    private ExeTaskModel() {}

    public static ExeTaskModel getInstance() {
        if(instance == null) {
            instance = new ExeTaskModel();
        }
        return instance;
    }

    public interface ExeTaskModelCallback {
        void onSuccess(String runTaskId);
        void onFailure(String errorMessage);
    }

    public void requestRunTask(final Context context, String taskId, String taskType, final ExeTaskModelCallback callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("bussinessId", taskId);
        paramsMap.put("flowType", taskType);
        paramsMap.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> respMap) {
                // A missing "result" or "model" key throws on toString, and a non-string runTaskId
                // throws on the cast. Both land in onFailure.
                try {
                    // Only a result equal to "success" counts as success. Any other value reports
                    // onFailure with a null message, so callers never get error text from this
                    // model.
                    if ("success".equals(respMap.get("result").toString())) {
                        // The model entry is read as a JSON string and turned into a map before
                        // runTaskId is looked up.
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(respMap.get("model").toString());
                        String runTaskId = (String) modelMap.get("runTaskId");
                        // runTaskId is null when the model has no such key, and onSuccess still
                        // fires with that null.
                        if(callback != null) callback.onSuccess(runTaskId);
                    } else {
                        if(callback != null) callback.onFailure(null);
                    }
                } catch (Exception e){
                    if(callback != null) callback.onFailure(null);
                }
            }
        });
        task.execute(ApiUrls.oilCheckFindDriverRunTaskUrl, paramsMap);
    }
}
