/*
 * Callback contract that hands a list of strings to the caller through onResult.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity;

import java.util.List;

public interface ListCallback {
    /**
     * 回调函数响应
     *
     * @param list
     */
    void onResult(List<String> list);
}
