/*
 * Divides two numeric strings with BigDecimal. It returns an empty string instead of a result when
 * either input is empty or the divisor is zero.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.math.BigDecimal;

public class FuelCalculator {
    public static String divide2(String dividend, String divisor){
        if(JsonUtils.isEmpty(dividend) || JsonUtils.isEmpty(divisor)){
            return "";
        }else{
            BigDecimal blSub = new BigDecimal(divisor);
            // compareTo ignores scale, so a divisor of "0.00" also counts as zero.
            if(blSub.compareTo(BigDecimal.ZERO) == 0) {
                // 除数为0, 不计算
                return "";
            }else{
                BigDecimal value = new BigDecimal(dividend);
                // Uses scale 2 with rounding mode 4 (HALF_UP): "10" / "3" gives "3.33", and "2" /
                // "3" gives "0.67".
                return value.divide(blSub, 2, 4).toString();
            }
        }
    }
}
