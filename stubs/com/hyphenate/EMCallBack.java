// Stand-in for the Hyphenate chat SDK callback (com.hyphenate.EMCallBack); the real SDK ships
// native libraries that can't load here.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
