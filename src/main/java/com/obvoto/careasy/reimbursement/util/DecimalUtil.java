/*
 * String-in, string-out BigDecimal arithmetic for fee values: each method parses both arguments
 * and returns the exact result as text.
 */
package com.obvoto.careasy.reimbursement.util;

import java.math.BigDecimal;

public class DecimalUtil {

    /**
     * a加b
     */
    public static String add4(String feeString, String fee2) {
        // Text that is not a number, including empty text, makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal bg3 = new BigDecimal(feeString);
        BigDecimal bg4 = new BigDecimal(fee2);

        // The result keeps the larger scale, so "1.50" plus "2" gives "3.50".
        return bg3.add(bg4).toString();
    }

    /**
     * a*b
     */
    public static String multiply4(String fee, String num) {
        BigDecimal bg3 = new BigDecimal(fee);
        BigDecimal bg4 = new BigDecimal(num);
        // Scales add under multiplication, so "2.5" times "1.0" gives "2.50".
        return bg3.multiply(bg4).toString();
    }

    /**
     * 两个小数相乘
     */
    public static String multiplyDecimals(String num1, String num2) {
        BigDecimal bg3 = new BigDecimal(num1);
        BigDecimal bg4 = new BigDecimal(num2);
        return bg3.multiply(bg4).toString();
    }

    /**
     * a 减 b
     */
    public static String subtract2(String fee, String num) {
        BigDecimal bg3 = new BigDecimal(fee);
        BigDecimal bg4 = new BigDecimal(num);
        return bg3.subtract(bg4).toString();
    }
}
