/*
 * Builds and adjusts the handover fee attribute beans. It looks beans up by name in a list or an
 * Integer-keyed map, fills each bean's fee (300 per shift for ONE_SHIFT_FEE, otherwise the bean's
 * contents), keeps only beans marked YES, and prices a substitute car from flagged beans scaled by
 * mileage. Beans are changed in place, so callers see the new fees in the objects they passed.
 * collectSubstituteFees produces the name-to-fee map whose keys calculateSubstituteFee then uses.
 */
package com.obvoto.careasy.jiaoche.servicecenter;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheAttrsBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交车的费用属性处理
 */
public class JiaocheAttrsUtil {

    /**
     * 判断当前配置是否显示
     * @param jiaocheAttrsBeans 属性列表
     * @param name 配置名称
     * @return 是否显示
     *          空字串：表示没配置，或列表就是空的
     *          非空字串：表示配置显示情况
     */
    public static String findIsShow(List<JiaocheAttrsBean> jiaocheAttrsBeans, String name) {
        if (jiaocheAttrsBeans != null) {
            for (JiaocheAttrsBean bean : jiaocheAttrsBeans) {
                // name is the receiver of equals, so a null name throws here; a bean with a null
                // name just fails to match. The first match in list order wins.
                if (name.equals(bean.getName())) {
                    return bean.getIsShow();
                }
            }
        }
        return "";
    }

    /**
     * 查找当前配置的费用
     * @param jiaocheAttrsBeans 属性列表
     * @param name 配置名称
     * @return 费用
     */
    public static String findFee(List<JiaocheAttrsBean> jiaocheAttrsBeans, String name) {
        if (jiaocheAttrsBeans != null) {
            for (JiaocheAttrsBean bean : jiaocheAttrsBeans) {
                if (name.equals(bean.getName())) {
                    return bean.getFee();
                }
            }
        }
        return "";
    }

    /**
     * 按名称查找配置
     * @param jiaocheAttrsBeans 属性列表
     * @param name 配置名称
     * @return 找到的配置，找不到时返回一个新的空配置
     */
    public static JiaocheAttrsBean findAttrByName(HashMap<Integer, JiaocheAttrsBean> jiaocheAttrsBeans, String name) {
        // Starts with a fresh bean so a miss returns an empty object rather than null, and callers
        // can read getContents() without a null check.
        JiaocheAttrsBean mBean = new JiaocheAttrsBean();
        // Iteration follows HashMap key order, so if two entries share a name, which one is
        // returned is not tied to key order.
        for (Integer key : jiaocheAttrsBeans.keySet()) {
            if (name.equals(jiaocheAttrsBeans.get(key).getName())) {
                mBean = jiaocheAttrsBeans.get(key);
                LogUtils.log("zkml", "name-->" + name + " fee-->" + mBean.getContents() + " key===>" + key);
                return mBean;
            }
        }
        return mBean;
    }

    /**
     * 计算各种费用
     */
    public static List<JiaocheAttrsBean> calculateFees(HashMap<Integer, JiaocheAttrsBean> jiaocheBeans, long oneShiftFee) {
        final List<JiaocheAttrsBean> list = new ArrayList<>(15);

        // Keys are copied to an array and sorted ascending, so the returned list follows key order
        // (e.g. keys 3, 1, 2 give beans 1, 2, 3) and not hash order.
        Object[] keys = jiaocheBeans.keySet().toArray();
        Arrays.sort(keys);

        for (Object key : keys) {

            JiaocheAttrsBean jiaocheAttrsBean = jiaocheBeans.get(key);
            String name = jiaocheAttrsBean.getName();
            LogUtils.log("zkml", "mJiaocheAttrsBean-->" + jiaocheAttrsBean.getFee());
            if ("ONE_SHIFT_FEE".equals(name)) {
                // Each shift costs 300, so oneShiftFee 2 gives "600". Zero or a negative count
                // stores "0".
                if (oneShiftFee > 0) {
                    jiaocheAttrsBean.setFee(oneShiftFee * 300 + "");
                } else {
                    jiaocheAttrsBean.setFee("0");
                }
            } else {
                // For most entries this finds the current bean itself, so its contents are copied
                // into its own fee.
                String contents = findAttrByName(jiaocheBeans, name).getContents();
                LogUtils.log("zkml", "mJiaocheAttrsBean-contents->" + jiaocheAttrsBean.getContents());
                jiaocheAttrsBean.setFee(contents);
            }
            list.add(jiaocheAttrsBean);
        }

        LogUtils.log("zkml", "mJiaocheAttrsBean-size->" + list.size());
        return list;
    }

    /**
     * 设置 ONE_SHIFT_FEE 项的费用，其余项不变
     */
    public static List<JiaocheAttrsBean> applyOneShiftFee(List<JiaocheAttrsBean> jiaocheAttrsBeans, long oneShiftFee) {

        // Only the ONE_SHIFT_FEE bean is touched. The same list object comes back, not a copy.
        for (JiaocheAttrsBean jiaocheAttrsBean:jiaocheAttrsBeans) {
            String name = jiaocheAttrsBean.getName();
            LogUtils.log("zkml", "mJiaocheAttrsBean-->" + jiaocheAttrsBean.getFee());
            if ("ONE_SHIFT_FEE".equals(name)) {
                if (oneShiftFee > 0) {
                    jiaocheAttrsBean.setFee(oneShiftFee * 300 + "");
                } else {
                    jiaocheAttrsBean.setFee("0");
                }
            }
        }

        LogUtils.log("zkml", "mJiaocheAttrsBean-size->" + jiaocheAttrsBeans.size());
        return jiaocheAttrsBeans;
    }

    /**
     * 筛选出 isShow 为 YES 的项
     */
    public static List<JiaocheAttrsBean> filterShown(List<JiaocheAttrsBean> jiaocheBeans) {
        List<JiaocheAttrsBean> mList = new ArrayList<>();
        if(jiaocheBeans != null){
            for (int i = 0; i < jiaocheBeans.size(); i++) {
                // The match is exact and case-sensitive, so "yes" or null is dropped. A null input
                // gives an empty list, not null.
                if("YES".equals(jiaocheBeans.get(i).getIsShow())) {
                    mList.add(jiaocheBeans.get(i));
                }
            }
        }
        return mList;
    }

    /**
     * 计算替代车费用
     * @param originList 原 list
     * @param substituteFees 包含统计替代车费用的包含项的键值对
     * @param serverMileage 实际公里数
     */
    public static String calculateSubstituteFee(List<JiaocheAttrsBean> originList, Map<String, String> substituteFees, String serverMileage) {
        // A missing fee map or empty mileage skips the calculation and returns null.
        if (substituteFees != null && !substituteFees.isEmpty() && !JsonUtils.isEmpty(serverMileage)) {
            try {
                BigDecimal sub = new BigDecimal("0");
                BigDecimal km = new BigDecimal(serverMileage);
                for (JiaocheAttrsBean mAttr:originList) {
                    // substituteFees serves only as a set of names here. Its values are replaced
                    // with the fee taken from the list.
                    if (substituteFees.containsKey(mAttr.getName())) {
                        String fee;
                        // contents take priority over fee, then "0", so every flagged item adds a
                        // number to the sum.
                        if (!JsonUtils.isEmpty(mAttr.getContents())) {
                            fee = mAttr.getContents();
                        } else if (!JsonUtils.isEmpty(mAttr.getFee())) {
                            fee = mAttr.getFee();
                        } else {
                            fee = "0";
                        }
                        substituteFees.put(mAttr.getName(), fee);
                        sub = sub.add(new BigDecimal(fee));
                    }
                }
                // Sum × km ÷ 100, rounded half-up (mode 4) to two places. Fees 0.5 and 0.3 with
                // mileage "1500" give 0.8 × 1500 / 100 = "12.00".
                final BigDecimal cost = sub.multiply(km).divide(new BigDecimal(100)).setScale(2, 4);
                return cost.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 找出所有包含在替代车费用中的项
     * @param originList 原 list
     * @return 包含在替代车补贴费用中的项
     */
    public static Map<String, String> collectSubstituteFees(List<JiaocheAttrsBean> originList) {
        Map<String, String> params = new HashMap();
        for (JiaocheAttrsBean mAttr:originList) {
            String fee;
            if ("YES".equals(mAttr.getCalculateSubstituteFee())) {
                // Uses isBlank here, while calculateSubstituteFee uses isEmpty, so whitespace-only
                // contents fall through to fee.
                if (!JsonUtils.isBlank(mAttr.getContents())) {
                    fee = mAttr.getContents();
                } else if (!JsonUtils.isBlank(mAttr.getFee())) {
                    fee = mAttr.getFee();
                } else {
                    fee = "0";
                }
                params.put(mAttr.getName(), fee);
            }
        }
        return params;
    }
}
