/*
 * Plugs the comprehensive-support organ list address and its own form into the flow inherited from
 * ApplyCarFragmentForBasicGuarantee, which does everything else.
 */
package com.obvoto.careasy.applycar.fragment;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * 综合保障用车申请页面（NewApplyCarMainActivity 第 15 个标签）：与基本保障页相同，先定综合保障机构，
 * 再放该机构的申请表单 ReApplyCarFragmentForComprehensiveSupport。
 */
public class ApplyCarFragmentForComprehensiveSupport extends ApplyCarFragmentForBasicGuarantee {

    @Override
    protected String organListUrl() {
        // Only the organ list source changes; the parent loads and shows the list the same way.
        return ApiUrls.comprehensiveSupportOrganUrl;
    }

    @Override
    protected Fragment createForm() {
        return new ReApplyCarFragmentForComprehensiveSupport();
    }
}
