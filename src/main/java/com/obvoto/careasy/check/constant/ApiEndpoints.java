/*
 * Holds two batch-check endpoint URLs, each made by appending a path to the shared base URL.
 */
package com.obvoto.careasy.check.constant;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class ApiEndpoints {

    public static final String mobileBatchCheckUrl = ApiUrls.baseUrl + "/mobileApplyV2/doBatchCheck";

    public static final String mvcBatchCheckUrl = ApiUrls.baseUrl + "/mvc/app/apply/doBatchCheck";
}
