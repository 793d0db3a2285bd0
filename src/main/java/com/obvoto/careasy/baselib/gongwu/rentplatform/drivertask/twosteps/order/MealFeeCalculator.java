/*
 * Multiplies each meal's fee by its missed count, sums the three products with BigDecimal and
 * returns the total as a two-decimal string, or null when no meal is given.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order;

import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MealFeeCalculator {

    public static String totalFee(DriverMissMeal meal) {

        if (meal == null) {
            return null;
        }

        BigDecimal bMissBreakfastFee = new BigDecimal(meal.getMissBreakfastFee());
        BigDecimal bMissBreakfastNum = new BigDecimal(meal.getMissBreakfastNum());
        BigDecimal bMissLunchFee = new BigDecimal(meal.getMissLunchFee());
        BigDecimal bMissLunchNum = new BigDecimal(meal.getMissLunchNum());
        BigDecimal bMissDinnerFee = new BigDecimal(meal.getMissDinnerFee());
        BigDecimal bMissDinnerNum = new BigDecimal(meal.getMissDinnerNum());

        // Products and sum stay exact, and rounding happens once on the total; for example fees
        // 12.5, 20 and 15 with counts 2, 1 and 0 give 25.0 + 20 + 0 = 45.0, returned as "45.00".
        BigDecimal bBreakfastTotal = bMissBreakfastFee.multiply(bMissBreakfastNum);
        BigDecimal bLunchTotal = bMissLunchFee.multiply(bMissLunchNum);
        BigDecimal bDinnerTotal = bMissDinnerFee.multiply(bMissDinnerNum);

        return bBreakfastTotal.add(bLunchTotal)
                                .add(bDinnerTotal)
                                .setScale(2, RoundingMode.HALF_UP)
                                .toString();
    }
}
