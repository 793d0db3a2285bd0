/*
 * Adds or multiplies two decimal numbers given as strings using exact BigDecimal arithmetic, so
 * "0.1" plus "0.2" gives "0.3"; malformed input throws NumberFormatException.
 */
package com.obvoto.careasy.baselib.library.utils;

import java.math.BigDecimal;

public class DecimalUtil {

    public static String add2(String one, String two){
        BigDecimal bd1 = new BigDecimal(one);
        BigDecimal bd2 = new BigDecimal(two);
        return bd1.add(bd2).toString();
    }

    public static String multiply2(String one,String two){
        BigDecimal bd1 = new BigDecimal(one);
        BigDecimal bd2 = new BigDecimal(two);
        return bd1.multiply(bd2).toString();
    }
}
