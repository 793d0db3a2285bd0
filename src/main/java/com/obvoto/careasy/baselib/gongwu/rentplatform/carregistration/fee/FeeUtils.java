/*
 * Static helpers over lists of fee items: keeping the items marked for display, rewriting one
 * item's content, indexing items by name and totalling chosen items at a percentage rate. isShown
 * and getFeeContent read from the map that indexByName builds, so that map is built first;
 * calculateTotal works from the list directly.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.fee;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter fee items by isShow and summarise fees.
 */
public class FeeUtils {

    /**
     * 过滤出需要展示的费用项
     */
    public static List<FeeBean> filterShown(List<FeeBean> mFeeItemList) {
        // The match is exact and case-sensitive, so "yes" or a null isShow drops the item; a null
        // list yields an empty list, never null.
        List<FeeBean> mFeeItemListFinal = new ArrayList<>();
        if (mFeeItemList != null) {
            for (int i = 0; i < mFeeItemList.size(); i++) {
                final String isShow = mFeeItemList.get(i).getIsShow();
                if ("YES".equals(isShow)) {
                    mFeeItemListFinal.add(mFeeItemList.get(i));
                }
            }
        }
        return mFeeItemListFinal;
    }

    /**
     * Expects a non-null list; the same bean objects are changed in place and added to the
     * returned list, so the input list sees the new content too. Example: oneShiftFee 2 sets
     * content to "600", while 0 or a negative value sets "0".
     */
    public static List<FeeBean> updateOneShiftFee(List<FeeBean> feeBeanList, long oneShiftFee) {
        List<FeeBean> ret = new ArrayList<>(15);
        for (FeeBean feeBean : feeBeanList) {
            String desc = feeBean.getName();
            LogUtils.logJson("zkml", "mJiaocheAttrsBean-desc->" + feeBean.getName());
            if ("ONE_SHIFT_FEE".equals(desc)) {
                if (oneShiftFee > 0) {
                    feeBean.setContent((300L * oneShiftFee) + "");
                } else {
                    feeBean.setContent("0");
                }
            }
            ret.add(feeBean);
        }

        LogUtils.logJson("zkml", "mJiaocheAttrsBean-size->" + ret.size());
        return ret;
    }

    /**
     * 按名称索引费用项
     */
    public static Map<String, FeeBean> indexByName(List<FeeBean> mFeeItemList) {
        // Keeps list order; when two items share a name, the later bean replaces the earlier one
        // under that key.
        Map<String, FeeBean> mFeeItemListFinal = new LinkedHashMap<>();
        if (mFeeItemList != null) {
            for (FeeBean feeBean : mFeeItemList) {
                mFeeItemListFinal.put(feeBean.getName(), feeBean);
            }
        }
        return mFeeItemListFinal;
    }

    /**
     * Returns the item's isShow value, or an empty string when no item has this name.
     */
    public static String isShown(Map<String, FeeBean> mFeeItemMap, String name) {
        FeeBean bean = mFeeItemMap.get(name);
        if (bean != null) {
            return bean.getIsShow();
        }
        return "";
    }

    public static String getFeeContent(Map<String, FeeBean> mFeeItemMap, String name) {
        FeeBean bean = mFeeItemMap.get(name);
        if (bean != null && !JsonUtils.isEmpty(bean.getContent())) {
            return bean.getContent();
        }
        // Missing items and empty content both come back as "0".
        return "0";
    }

    /**
     * Sums the content of every list item whose name is a key in mFeeItems, writing each used
     * content back into that map, then multiplies by feeRate, divides by 100 and rounds half up to
     * two places. Example: contents "100" and "50.5" at rate "80" give 150.5 × 80 / 100 = 120.4,
     * returned as "120.40". A null or empty map, a blank rate, a null list or an unparseable
     * number returns null.
     */
    public static String calculateTotal(List<FeeBean> mFeeItemList, Map<String, String> mFeeItems, String feeRate) {
        BigDecimal result;
        if (mFeeItems == null || mFeeItems.isEmpty() || JsonUtils.isBlank(feeRate)) {
            return null;
        }

        try {
            result = new BigDecimal("0");
            BigDecimal rate = new BigDecimal(feeRate);
            for (FeeBean bean : mFeeItemList) {
                if (mFeeItems.containsKey(bean.getName())) {
                    String content = bean.getContent();
                    if (JsonUtils.isBlank(content)) {
                        //content为空时按0计算
                        content = "0";
                    }
                    mFeeItems.put(bean.getName(), content);
                    result = result.add(new BigDecimal(content));
                }
            }
            result = result.multiply(rate);
            result = result.divide(new BigDecimal(100));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
