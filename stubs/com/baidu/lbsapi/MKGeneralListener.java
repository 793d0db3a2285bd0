// Stand-in for the Baidu panorama SDK key-check listener (com.baidu.lbsapi.MKGeneralListener).
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
