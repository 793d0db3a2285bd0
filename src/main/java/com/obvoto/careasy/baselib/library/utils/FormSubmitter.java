/*
 * Requests a single sign-on address for the training pages and, on success, opens it through
 * ActivityNavigator; every other outcome ends in a toast. The request runs on HttpRequestTask2,
 * and the response is handled in its callback.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.Map;

/**
 * 通用表单提交工具类
 */
public class FormSubmitter {
    /**
     * 请求登录地址，成功后打开返回的地址，失败时提示返回的消息。
     */
    public static void submitForm(Context context) {
        String url = "";
        // Outside training mode the mobile training login address is used, otherwise the plain
        // training one.
        if(!CommonUtils.isTrainingMode()) {
            url = ApiUrls.mobileTrainingSsoLoginUrl;
        } else {
            url = ApiUrls.trainingSsoLoginUrl;
        }
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> responseMsg, Map<String, String> heads) {
                String errorMessage = "";
                try {
                    String result = (String) responseMsg.get("result");
                    errorMessage = (String) responseMsg.get("message");
                    if ("success".equals(result)) {
                        // A null model makes toString throw, which the catch turns into the
                        // data-exception toast; the text "null" counts as empty.
                        String urlFinal = responseMsg.get("model").toString();
                        if (TextUtils.isEmpty(urlFinal) || "null".equals(urlFinal)) {
                            CommonUtils.showToast(context, errorMessage);
                        } else {
                            ActivityNavigator.getInstance().openDriverTraining(urlFinal);
                        }
                    } else {
                        // Any result other than "success" shows the server message, which is null
                        // when the response has no "message" entry.
                        CommonUtils.showToast(context, errorMessage);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, R.string.data_exception);
                    LogUtils.logJson("zkml", "postFormComplete: " + e);
                }
            }
        });
        httpRequestTask2.execute(url);
    }
}
