/*
 * Checks DateUtils and DecimalUtils with the inputs the forms and lists pass them. Server times in
 * several shapes parse to one Date, which is then written either in the request form or in the
 * shown form. Text that cannot be read falls back to the original text, an empty string, null or
 * 0, depending on the method. The comparison, duration and day-count helpers take the same text
 * times, some with a Context for their unit words. isTimeValid and checkAdvance report a broken
 * rule as a toast, read back through ShadowToast.
 */
package com.obvoto.careasy.baselib.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Date and money formatting as the forms and lists use it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DateAndMoneyFormatTest {

    @Test
    public void serverTimeShapesBecomeTheSubmittedAndTheShownForm() {
        // A form stores "yyyy-MM-dd HH:mm" for the request and shows "MM月dd日 HH:mm".
        for (String server : new String[]{"2024-03-05 08:07:09", "2024/03/05 08:07", "2024年03月05日 08:07",
                String.valueOf(DateUtils.parse("2024-03-05 08:07:00").getTime())}) {
            // The minute-precision pattern drops the seconds of the first shape, so all four
            // shapes give the same text; each input is also the assertion message, so a failing
            // row names itself.
            assertEquals(server, "2024-03-05 08:07", DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(server)));
            assertEquals(server, "03月05日 08:07", DateUtils.toDisplayText(server));
        }
        assertEquals("2024-03-05", DateUtils.formatDate("2024-03-05 08:07:09"));
        assertEquals("08:07", DateUtils.formatTime("2024-03-05 08:07:09"));
        // Text without seconds gets ":00" added for the request.
        assertEquals("2024-03-05 08:07:00", DateUtils.toRequestTime("2024-03-05 08:07"));
    }

    @Test
    public void unparseableTextIsKeptAndMissingTextIsEmpty() {
        assertNull(DateUtils.parseDate("soon"));
        assertEquals("soon", DateUtils.toDisplayText("soon"));
        assertEquals("", DateUtils.formatDateTime(null));
        // The literal text "null" is treated like a Java null and gives an empty string.
        assertEquals("", DateUtils.formatDateTime("null"));
        assertEquals("", DateUtils.format("yyyy-MM-dd", null));
        // Month 13 and day 45 do not roll over into a later date; toMillis gives 0 instead.
        assertEquals(0L, DateUtils.toMillis("2024-13-45"));
    }

    @Test
    public void rangeChecksTellStrictFromEqual() {
        // isBefore is strict, so equal times give false, while isNotAfter on the next line accepts
        // them.
        assertFalse(DateUtils.isBefore("2024-03-05 08:00", "2024-03-05 08:00"));
        assertTrue(DateUtils.isNotAfter("2024-03-05 08:00", "2024-03-05 08:00"));
        assertTrue(DateUtils.isBefore("2024-03-05 08:00", "2024-03-05 08:01"));
        assertTrue(DateUtils.isAfter("2024-03-05 23:59", "2024-03-06"));
        assertFalse(DateUtils.isValidRange("2024-03-05 09:00", "2024-03-05 08:00"));
        // An empty start time makes the comparison false rather than throwing.
        assertFalse(DateUtils.isBefore("", "2024-03-05 08:00"));
    }

    @Test
    public void durationsAndDayCounts() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // 08:00 to 10:30 the next day is 26.5 hours, split into 1 day, 2 hours and 30 minutes.
        assertEquals("1天2小时30分钟", DateUtils.getDurationText(context, "2024-03-05 08:00", "2024-03-06 10:30"));
        assertEquals("45分钟", DateUtils.getDuration(context, "2024-03-05 08:00", "2024-03-05 08:45"));
        // Equal times still give a unit, "0分钟", rather than an empty string.
        assertEquals("0分钟", DateUtils.getDuration(context, "2024-03-05 08:00", "2024-03-05 08:00"));
        // Both calendar days count, whatever the hours.
        assertEquals("2天", DateUtils.getUseDays(context, "2024-03-05 23:00", "2024-03-06 01:00"));
        // The two times are only 47 hours apart, but across a leap day they span the dates 28, 29
        // and 1, so the count of 2 comes from calendar dates, not from whole 24-hour blocks.
        assertEquals(2L, DateUtils.daysBetween("2024-02-28 10:00", "2024-03-01 09:00"));
        // 5 hours 30 minutes is written as 5.5 hours.
        assertEquals("5.5", DateUtils.getHourDiff(context, "2024-03-05 08:00", "2024-03-05 13:30"));
        // getTimeDiff returns the second time minus the first in milliseconds, so an end one hour
        // before the start gives minus 3,600,000.
        assertEquals(-60 * 60 * 1000L, DateUtils.getTimeDiff("2024-03-05 09:00", "2024-03-05 08:00"));
        // 65,000 ms is 1 minute 5 seconds, written as mm:ss.
        assertEquals("01:05", DateUtils.formatTime(65_000));
    }

    @Test
    public void startTimeRulesWarnOnlyWhenBroken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Date past = new Date(System.currentTimeMillis() - 10 * 60 * 1000L);
        Date inAnHour = new Date(System.currentTimeMillis() + 60 * 60 * 1000L);
        Date inThreeHours = new Date(System.currentTimeMillis() + 3 * 60 * 60 * 1000L);

        // With 0 minutes of required notice, a start ten minutes in the past fails and the toast
        // names the rule.
        assertFalse(DateUtils.isTimeValid(past, 0, activity));
        assertEquals("开始时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertTrue(DateUtils.isTimeValid(inAnHour, 0, activity));
        assertEquals(0, ShadowToast.shownToastCount());
        // A null date fails as well.
        assertFalse(DateUtils.isTimeValid(null, 0, activity));

        // Urgent use (less than 120 minutes ahead) is reported, not blocked, by isLaterThan.
        assertFalse(DateUtils.isLaterThan(inAnHour, 120, activity));
        assertTrue(DateUtils.isLaterThan(inThreeHours, 120, activity));
        // checkAdvance gives the same false as isLaterThan for a start one hour ahead, but it also
        // shows a toast that carries the 120 minutes.
        assertFalse(DateUtils.checkAdvance(inAnHour, 120, activity));
        assertEquals("请提前120分钟预约用车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moneyKeepsTwoDecimalsRoundedHalfUpWithoutTrailingZeros() {
        assertEquals("301", DecimalUtils.format(301.0));
        assertEquals("602", DecimalUtils.format(301.0 * 2));
        // The double 0.855 lies just below the half in binary, yet the expected text is 0.86,
        // rounded half up as written; 85 * 0.01 is not exactly 0.85 either and still gives "0.85".
        assertEquals("0.86", DecimalUtils.format(0.855));
        assertEquals("0.85", DecimalUtils.format(85 * 0.01));
        assertEquals("12.5", DecimalUtils.format(12.50));
        // A null amount gives "0", and trailing zeros are dropped ("12.5", "301").
        assertEquals("0", DecimalUtils.format((Double) null));
        // formatMoney keeps both decimals, unlike format.
        assertEquals("12.00", DecimalUtils.formatMoney(12));
        // formatDecimal rounds the text 1234.565 half up to 1234.57, and text that is not a number
        // gives "0".
        assertEquals("1234.57", DecimalUtils.formatDecimal("1234.565"));
        assertEquals("0", DecimalUtils.formatDecimal("abc"));
        // formatScore always writes one decimal, so "4" becomes "4.0".
        assertEquals("4.0", DecimalUtils.formatScore("4"));
        assertTrue(DecimalUtils.isNumeric("-3.25"));
        assertFalse(DecimalUtils.isIntegerText("3.25"));
    }
}
