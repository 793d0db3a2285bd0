package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * DecimalUtils
 * 文件描述：金额、里程、折扣等数字的格式化与校验。
 * format keeps at most two decimals, rounded half up, with no trailing zeros: 301.0 shows as
 * "301", 0.855 as "0.86". formatMoney and formatAmount always show two decimals.
 */
public class DecimalUtils {

    private DecimalUtils() {
    }

    private static String pattern(double value, String pattern) {
        DecimalFormat f = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        f.setRoundingMode(RoundingMode.HALF_UP);
        // BigDecimal.valueOf keeps the decimal text of the double, so 0.855 rounds to 0.86.
        return f.format(BigDecimal.valueOf(value));
    }

    public static String format(double value) {
        return pattern(value, "0.##");
    }

    public static String format(float value) {
        return format(Double.parseDouble(Float.toString(value)));
    }

    /** A null amount gives "0". */
    public static String format(Double value) {
        return value == null ? "0" : format(value.doubleValue());
    }

    public static String formatNumber(double value) {
        return format(value);
    }

    public static String formatNumber(float value) {
        return format(value);
    }

    public static String formatDouble(double value) {
        return format(value);
    }

    public static String formatDecimal(double value) {
        return format(value);
    }

    /** Text of a number, formatted as format(double); "0" for empty or non-numeric text. */
    public static String formatDecimal(String value) {
        if (!isNumeric(value)) {
            return "0";
        }
        return format(Double.parseDouble(value.trim()));
    }

    /** Always two decimals: 12 shows as "12.00". */
    public static String formatMoney(double value) {
        return pattern(value, "0.00");
    }

    public static String formatAmount(Double value) {
        return formatMoney(value == null ? 0d : value);
    }

    /** A score with one decimal: "4" shows as "4.0"; empty or non-numeric text as "0.0". */
    public static String formatScore(String value) {
        if (!isNumeric(value)) {
            return "0.0";
        }
        return pattern(Double.parseDouble(value.trim()), "0.0");
    }

    /** An optionally signed number with an optional decimal part. */
    public static boolean isNumeric(String value) {
        return value != null && value.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isDecimal(String value) {
        return isNumeric(value);
    }

    public static boolean isDecimalText(String value) {
        return isNumeric(value);
    }

    /** Digits only. */
    public static boolean isIntegerText(String value) {
        return value != null && value.trim().matches("\\d+");
    }

    /** A screen of at least the "large" size class (tablets, monitor screens). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context);
    }
}
