/*
 * Static, stateless helpers over fee items of type RentCompanyJiaocheAttrsBean, matched by name.
 * The lookups fall back to an empty string or to a bean with empty contents. calculateAttrFees and
 * applyOneShiftFee rewrite fees on the beans passed in, pricing ONE_SHIFT_FEE at 300 per unit, and
 * filterShown keeps only items marked "YES". collectSubstituteFees builds a name-to-fee map of the
 * shape that calculateDiscountedTotal takes; that method sums the listed items and scales the sum
 * by a percentage.
 */
package com.obvoto.careasy.jiaoche.rent.fee;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheAttrsBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentFeeUtil {
    /**
     * 查询是否需要展示
     */
    public static String findIsShow(List<RentCompanyJiaocheAttrsBean> mJiaocheAttrsBeans, String name) {
        // A null list returns "", the same as no match. The name must be non-null because equals
        // is called on it, and when names repeat, the earliest item wins.
        if (null != mJiaocheAttrsBeans) {
            for (RentCompanyJiaocheAttrsBean mJiaocheAttrsBean : mJiaocheAttrsBeans) {
                if (name.equals(mJiaocheAttrsBean.getName())) {
                    return mJiaocheAttrsBean.getIsShow();
                }
            }
        }
        return "";
    }

    /**
     * 查询某类型费用
     * @return 费用, 未找到时返回空字符串
     */
    public static String findFee(List<RentCompanyJiaocheAttrsBean> mJiaocheAttrsBeans, String name) {
        if (null != mJiaocheAttrsBeans) {
            for (RentCompanyJiaocheAttrsBean mJiaocheAttrsBean : mJiaocheAttrsBeans) {
                if (name.equals(mJiaocheAttrsBean.getName())) {
                    return mJiaocheAttrsBean.getFee();
                }
            }
        }
        return "";
    }

    /**
     * 按名称查询某类型的属性项
     * @return RentCompanyJiaocheAttrsBean, 未找到时返回内容为空的新对象
     */
    public static RentCompanyJiaocheAttrsBean findAttrByName(HashMap<Integer, RentCompanyJiaocheAttrsBean> mAttrsHashMap, String name) {
        // The fallback bean has its contents set to "", so calling getContents() after a miss
        // gives an empty string rather than null.
        RentCompanyJiaocheAttrsBean attrsBean = new RentCompanyJiaocheAttrsBean();
        attrsBean.setContents("");
        // HashMap key order is unspecified, so when two entries share a name, which one is
        // returned is not fixed; the map itself must be non-null.
        for (Integer key : mAttrsHashMap.keySet()) {
            if (name.equals(mAttrsHashMap.get(key).getName())) {
                attrsBean = mAttrsHashMap.get(key);
                LogUtils.logInfo("zkml", "name-->" + name + " fee-->" + attrsBean.getContents() + " key===>" + key);
                return attrsBean;
            }
        }
        return attrsBean;
    }

    /**
     * 计算并应用费用改变
     */
    public static List<RentCompanyJiaocheAttrsBean> calculateAttrFees(HashMap<Integer, RentCompanyJiaocheAttrsBean> mSelectAttrHashMap, long mSelectBillingList) {
        List<RentCompanyJiaocheAttrsBean> mJiaocheAttrsBeans = new ArrayList<>(15);
        
        Object[] key = mSelectAttrHashMap.keySet().toArray();
        // Sorting the keys makes the returned list follow ascending key order; for example, keys
        // 3, 1, 2 yield the items for 1, 2, 3.
        Arrays.sort(key);
        for (Object o : key) {
            RentCompanyJiaocheAttrsBean bean = mSelectAttrHashMap.get(o);
            String beanName = bean.getName();
            LogUtils.logInfo("zkml", "mJiaocheAttrsBean-->" + bean.getFee());
            if ("ONE_SHIFT_FEE".equals(beanName)) {
                // 每个单位按300计
                if(mSelectBillingList > 0){
                    bean.setFee(""+300*mSelectBillingList);
                }else {
                    bean.setFee("0");
                }
            } else {
                // Looks up this bean's own name in the same map, which finds this bean unless
                // another shares the name, then copies its contents into fee; for example,
                // contents "50" make the fee "50".
                String name = findAttrByName(mSelectAttrHashMap, beanName).getContents();
                LogUtils.logInfo("zkml", "mJiaocheAttrsBean-contents->" + bean.getContents());
                bean.setFee(name);
            }
            mJiaocheAttrsBeans.add(bean);
        }
        LogUtils.logInfo("zkml", "mJiaocheAttrsBean-size->" + mJiaocheAttrsBeans.size());
        return mJiaocheAttrsBeans;
    }

    /**
     * Applies only the ONE_SHIFT_FEE rule of calculateAttrFees to an existing list, so 3 units
     * give "900"; other items and the list order stay untouched, and the same list is returned.
     */
    public static List<RentCompanyJiaocheAttrsBean> applyOneShiftFee(List<RentCompanyJiaocheAttrsBean> mJiaocheAttrsBeans, long mSelectBillingList) {
        for (RentCompanyJiaocheAttrsBean bean : mJiaocheAttrsBeans) {
            String beanName = bean.getName();
            LogUtils.logInfo("zkml", "mJiaocheAttrsBean-->" + bean.getFee());
            if ("ONE_SHIFT_FEE".equals(beanName)) {
                if(mSelectBillingList > 0){
                    bean.setFee(""+300*mSelectBillingList);
                }else {
                    bean.setFee("0");
                }
            }
        }
        LogUtils.logInfo("zkml", "mJiaocheAttrsBean-size->" + mJiaocheAttrsBeans.size());
        return mJiaocheAttrsBeans;
    }

    /**
     * 过滤#筛选需要显示的条目
     */
    public static List<RentCompanyJiaocheAttrsBean> filterShown(List<RentCompanyJiaocheAttrsBean> mJiaocheAttrsBeans) {
        List<RentCompanyJiaocheAttrsBean> attrsBeans = new ArrayList<>();
        if (mJiaocheAttrsBeans != null) {
            for (int i = 0; i < mJiaocheAttrsBeans.size(); i++) {
                // "YES" must match exactly and case-sensitively; a null list yields a new empty
                // list, and the input list is left unchanged.
                if ("YES".equals(mJiaocheAttrsBeans.get(i).getIsShow())) {
                    attrsBeans.add(mJiaocheAttrsBeans.get(i));
                }
            }
        }
        return attrsBeans;
    }

    /**
     * 将所选费用项求和后按百分比计算金额
     * @return 保留两位小数的金额, 参数无效或计算出错时返回null
     */
    public static String calculateDiscountedTotal(List<RentCompanyJiaocheAttrsBean> mJiaocheAttrsBeans, Map<String, String> mFeeMap, String serviceCharge) {
        // Returns null without computing when the map is null or empty or serviceCharge is blank;
        // inside the try, a null list or a non-numeric fee or serviceCharge also ends in null.
        if (mFeeMap != null && !mFeeMap.isEmpty() && !JsonUtils.isNullOrBlank(serviceCharge)) {
            try {
                BigDecimal base = new BigDecimal("0");
                BigDecimal percent = new BigDecimal(serviceCharge);
                for (RentCompanyJiaocheAttrsBean attrsBean : mJiaocheAttrsBeans) {
                    if (mFeeMap.containsKey(attrsBean.getName())) {
                        String fee = "0";
                        // Contents take priority over fee, and "0" is used when both are blank;
                        // the chosen value is written back into mFeeMap, so the caller's map is
                        // changed.
                        if (!JsonUtils.isNullOrBlank(attrsBean.getContents())) {
                            fee = attrsBean.getContents();
                        } else if (!JsonUtils.isNullOrBlank(attrsBean.getFee())) {
                            fee = attrsBean.getFee();
                        }
                        mFeeMap.put(attrsBean.getName(), fee);
                        base = base.add(new BigDecimal(fee));
                    }
                }

                //此时base为总和
                base = base.multiply(percent).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
                return base.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    /**
     * 筛选出代驾收费标准的金额项
     */
    public static Map<String, String> collectSubstituteFees(List<RentCompanyJiaocheAttrsBean> mJiaocheAttrsBeans) {
        Map<String, String> mFeeMap = new HashMap<>();
        for (RentCompanyJiaocheAttrsBean attrsBean : mJiaocheAttrsBeans) {
            // Only items flagged "YES" are collected, with contents preferred over fee and "0" as
            // the fallback; when two items share a name, the later one overwrites the earlier.
            if ("YES".equals(attrsBean.getCalculateSubstituteFee())) {
                String fee = "0";
                if (!JsonUtils.isEmpty(attrsBean.getContents())) {
                    fee = attrsBean.getContents();
                } else if (!JsonUtils.isEmpty(attrsBean.getFee())) {
                    fee = attrsBean.getFee();
                }
                mFeeMap.put(attrsBean.getName(), fee);
            }
        }
        return mFeeMap;
    }
}
