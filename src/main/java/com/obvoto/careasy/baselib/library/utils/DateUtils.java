/*
 * Turns the server's time text into Date values, writes them back in the app's display and request
 * shapes, and computes offsets, differences, durations and start-time checks. Most methods go
 * through parse(String), which tries epoch milliseconds and then a fixed list of patterns, and
 * through format(String, Date); the many one-line methods only choose a pattern or forward to
 * these. No state is shared between calls: the pattern list and weekday names are constants, and
 * formatters and calendars are created per call. Results therefore follow the device's default
 * time zone and current clock. Methods taking a Context read string resources or show toasts.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvoto.careasy.baselib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * DateUtils
 * 文件描述：日期时间的解析、格式化、比较与时长计算。
 * The server sends times as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", with "/" or
 * "年月日" separators, or as epoch milliseconds; the parse methods without a pattern accept all of
 * these. Unparseable text gives null (Date), 0 (millis), false (comparisons) or, for the methods
 * that reformat text, the text unchanged ("" for null or "null").
 */
public class DateUtils {

    /**
     * Public patterns that callers pass to format, parse and the reformat helpers; the Chinese
     * characters are pattern literals, copied unchanged into the output.
     */
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_TIME = "HH:mm";
    public static final String PATTERN_SHOW = "MM月dd日 HH:mm";
    public static final String PATTERN_SHOW_DATE = "yyyy年MM月dd日";
    public static final String PATTERN_MONTH_DAY = "MM月dd日";

    /**
     * Lengths in milliseconds, typed long from the first factor on, so products such as minutes *
     * MINUTE are computed in long arithmetic and do not overflow int for large counts.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Tried in order by parse(String). A pattern wins only if it consumes the whole text, so a
     * date-only pattern cannot match a date-time string whose time part would be left over. The
     * quoted 'T' variant reads ISO-style text that has no zone, so it is taken in the default time
     * zone.
     */
    private static final String[] LENIENT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
            "yyyy年MM月dd日 HH:mm:ss", "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日HH:mm", "yyyy年MM月dd日",
            "yyyy.MM.dd HH:mm", "yyyy.MM.dd", "yyyyMMddHHmmss", "yyyyMMdd", "yyyy-MM"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1: the Calendar constants run from SUNDAY = 1 to
     * SATURDAY = 7, so both arrays start with Sunday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] SHORT_WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    /**
     * Null, whitespace-only text and the literal word "null" after trimming all count as blank, so
     * text reading null is handled like a missing value.
     */
    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    // ------------------------------------------------------------------ parsing

    /** Parses any of the server's time shapes; null when the text is none of them. */
    public static Date parse(String text) {
        if (isBlank(text)) {
            return null;
        }
        String s = text.trim();
        // Twelve or thirteen digits are read as epoch milliseconds and always fit a long.
        // Eight-digit and fourteen-digit text falls through to the yyyyMMdd and yyyyMMddHHmmss
        // patterns instead.
        if (s.matches("\\d{12,13}")) {
            return new Date(Long.parseLong(s));
        }
        // A trailing ".0", as after a seconds field, is cut so the seconds pattern can consume the
        // rest of the text.
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        for (String pattern : LENIENT_PATTERNS) {
            // A fresh non-lenient formatter per pattern: out-of-range fields such as month 13 are
            // rejected rather than rolled over, and no SimpleDateFormat instance, a class that is
            // not thread-safe, is shared.
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            f.setLenient(false);
            // The ParsePosition overload returns null instead of throwing and reports how far it
            // read. Requiring that index to reach the end rejects partial matches; for example, a
            // date-time string tried against "yyyy-MM-dd" stops after ten characters and is
            // skipped.
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) {
                return d;
            }
        }
        return null;
    }

    /** Parses text in the given pattern; null when it does not match. */
    public static Date parse(String text, String pattern) {
        if (isBlank(text)) {
            return null;
        }
        // Unlike parse(String), this keeps the formatter's default lenient mode and uses the
        // DateFormat.parse overload that stops after a match, so characters beyond the pattern are
        // not checked and overflowing fields roll over.
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text) {
        return parse(text);
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date parseDateTime(String text) {
        return parse(text);
    }

    /**
     * Never null: blank or unparseable text yields the current time, so callers cannot tell a
     * failure from now.
     */
    public static Date parseDateTimeSafe(String text) {
        Date d = parse(text);
        return d == null ? new Date() : d;
    }

    /**
     * Also falls back to the current time rather than returning null.
     */
    public static Date parseMinuteDate(String text) {
        return parseDateTimeSafe(text);
    }

    public static Date parseMinuteTime(String text) {
        return parseDateTimeSafe(text);
    }

    public static Date parseTime(String text) {
        return parse(text);
    }

    public static Date toDate(String text) {
        return parse(text);
    }

    public static Date parseWithPattern(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date stringToDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date toLocalTime(String text, String pattern) {
        return parse(text, pattern);
    }

    /** The text as a Calendar; the current time when the text does not match the pattern. */
    public static Calendar parseCalendar(String text, String pattern) {
        // The calendar starts at the current time, so it stays at now when neither the given
        // pattern nor the lenient list parses the text.
        Calendar c = Calendar.getInstance();
        Date d = parse(text, pattern);
        if (d == null) {
            d = parse(text);
        }
        if (d != null) {
            c.setTime(d);
        }
        return c;
    }

    /** Epoch milliseconds of the text, 0 when unparseable. */
    public static long toMillis(String text) {
        // 0 doubles as the failure value, the epoch instant itself, so callers cannot tell
        // unparseable text from that moment.
        Date d = parse(text);
        return d == null ? 0L : d.getTime();
    }

    public static long parseToMillis(String text) {
        return toMillis(text);
    }

    /** Epoch milliseconds as text, for request parameters; "" when unparseable. */
    public static String toTimestamp(String text) {
        // Empty text on failure rather than "0".
        Date d = parse(text);
        return d == null ? "" : String.valueOf(d.getTime());
    }

    // ------------------------------------------------------------------ formatting a Date

    public static String format(String pattern, Date date) {
        // All the Date-formatting overloads end here, so each of them returns "" for a null date.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(Date date, String pattern) {
        return format(pattern, date);
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(pattern, date);
    }

    public static String formatTime(Date date, String pattern) {
        return format(pattern, date);
    }

    /**
     * millis is epoch milliseconds, shown in the device's default time zone like all formatting
     * here.
     */
    public static String formatMillis(long millis, String pattern) {
        return format(pattern, new Date(millis));
    }

    /** Epoch milliseconds (as text) in the given pattern. */
    public static String formatTimestamp(String millis, String pattern) {
        // Numeric text is taken as epoch milliseconds; anything else, such as an already formatted
        // time, goes through the lenient parse.
        if (isBlank(millis)) {
            return "";
        }
        try {
            return formatMillis(Long.parseLong(millis.trim()), pattern);
        } catch (NumberFormatException e) {
            // reformat returns the original text when even the lenient parse fails.
            return reformat(millis, pattern);
        }
    }

    // ------------------------------------------------------------------ reformatting text

    /** Parses the text leniently and writes it in the pattern; the text itself when unparseable. */
    public static String reformat(String text, String pattern) {
        // Blank gives "", but unparseable non-blank text comes back exactly as given, untrimmed.
        if (isBlank(text)) {
            return "";
        }
        Date d = parse(text);
        return d == null ? text : format(pattern, d);
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        // The given fromPattern is tried first, then the whole lenient list, so a fromPattern that
        // does not fit still converts any known shape.
        Date d = parse(text, fromPattern);
        if (d == null) {
            return reformat(text, toPattern);
        }
        return format(toPattern, d);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        return convertDateFormat(text, fromPattern, toPattern);
    }

    /** Text with a pattern: reformatted as pattern, text first. */
    public static String formatDate(String text, String pattern) {
        // The argument order differs from formatDate(String, Date): here the first String is the
        // time text, while there the pattern comes first.
        return reformat(text, pattern);
    }

    /** "yyyy-MM-dd" part of a time. */
    public static String formatDate(String text) {
        // A "yyyy-MM-dd HH:mm:ss" text loses its time part, and epoch-millisecond text becomes
        // that day in the default time zone.
        return reformat(text, PATTERN_DATE);
    }

    public static String formatDateOnly(String text) {
        return formatDate(text);
    }

    public static String formatDateString(String text) {
        return formatDate(text);
    }

    public static String getDatePart(String text) {
        return formatDate(text);
    }

    public static String formatDay(String text) {
        return formatDate(text);
    }

    public static String normalizeDay(String text) {
        return formatDate(text);
    }

    public static String toDayString(String text) {
        return formatDate(text);
    }

    public static String normalizeDate(String text) {
        return formatDate(text);
    }

    public static String formatDayText(String text) {
        return formatDate(text);
    }

    public static String getDateText(String text) {
        return formatDate(text);
    }

    /** "HH:mm" part of a time. */
    public static String formatTime(String text) {
        // Keeps only hour and minute, so date-only text comes out as "00:00".
        return reformat(text, PATTERN_TIME);
    }

    public static String getTimePart(String text) {
        return formatTime(text);
    }

    public static String formatHourMinute(String text) {
        return formatTime(text);
    }

    public static String formatTimeOfDay(String text) {
        return formatTime(text);
    }

    public static String formatTimeText(String text) {
        return formatTime(text);
    }

    /** A play position or length in milliseconds as "mm:ss" ("H:mm:ss" from one hour). */
    public static String formatTime(int millis) {
        // Negative values clamp to zero and integer division drops the milliseconds. For example,
        // 3,725,000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, so the result is
        // "1:02:05" with the hour unpadded; 65,000 ms gives "01:05".
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /** "yyyy-MM-dd HH:mm", the form the forms keep and submit. */
    public static String formatDateTime(String text) {
        // Seconds are dropped, not rounded, so a time at 59 seconds keeps its minute.
        return reformat(text, PATTERN_MINUTE);
    }

    public static String normalize(String text) {
        return formatDateTime(text);
    }

    public static String formatMinute(String text) {
        return formatDateTime(text);
    }

    public static String formatStartTime(String text) {
        return formatDateTime(text);
    }

    public static String formatEndTime(String text) {
        return formatDateTime(text);
    }

    public static String formatEndDate(String text) {
        return formatDateTime(text);
    }

    public static String formatTimeToMinute(String text) {
        return formatDateTime(text);
    }

    public static String toStartMinuteTime(String text) {
        return formatDateTime(text);
    }

    public static String toEndMinuteTime(String text) {
        return formatDateTime(text);
    }

    /** "yyyy-MM-dd HH:mm:ss", the form that requests carry. */
    public static String toRequestTime(String text) {
        // Shapes without seconds come out with ":00", and date-only text with "00:00:00".
        return reformat(text, PATTERN_DATE_TIME);
    }

    public static String formatRequestTime(String text) {
        return toRequestTime(text);
    }

    /** "MM月dd日 HH:mm", the form the screens show. */
    public static String toDisplayText(String text) {
        return reformat(text, PATTERN_SHOW);
    }

    public static String toDisplayTime(String text) {
        return toDisplayText(text);
    }

    public static String toShowTime(String text) {
        return toDisplayText(text);
    }

    public static String toShowText(String text) {
        return toDisplayText(text);
    }

    public static String formatDisplay(String text) {
        return toDisplayText(text);
    }

    public static String formatDisplayTime(String text) {
        return toDisplayText(text);
    }

    public static String formatShowTime(String text) {
        return toDisplayText(text);
    }

    public static String formatStartText(String text) {
        return toDisplayText(text);
    }

    public static String formatUseTime(String text) {
        return toDisplayText(text);
    }

    /** "yyyy年MM月dd日". */
    public static String formatDisplayDate(String text) {
        return reformat(text, PATTERN_SHOW_DATE);
    }

    public static String toDisplayDate(String text) {
        return formatDisplayDate(text);
    }

    /** "MM月dd日". */
    public static String formatMonthDay(String text) {
        return reformat(text, PATTERN_MONTH_DAY);
    }

    public static String formatRouteDate(String text) {
        return formatMonthDay(text);
    }

    /** "星期一" ... for a date; "" when unparseable. */
    public static String getWeekText(String text) {
        // Blank and unparseable text both give "" here, unlike formatRelativeDate, which echoes
        // unparseable text.
        Date d = parse(text);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "周一" ... for a date within the week; the text itself when unparseable. */
    public static String formatRelativeDate(String text) {
        Date d = parse(text);
        if (d == null) {
            // Blank text, including the word "null", gives "" instead of being echoed. Any
            // parseable date maps to its weekday however far it lies from today.
            return isBlank(text) ? "" : text;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return SHORT_WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ------------------------------------------------------------------ now and offsets

    public static String formatNow(String pattern) {
        return format(pattern, new Date());
    }

    public static String getCurrentDate() {
        return formatNow(PATTERN_DATE);
    }

    public static String currentDate() {
        return getCurrentDate();
    }

    public static String currentDateString() {
        return getCurrentDate();
    }

    public static String getToday() {
        return getCurrentDate();
    }

    public static String getTodayDate() {
        return getCurrentDate();
    }

    public static String today() {
        return getCurrentDate();
    }

    public static String getCurrentTime() {
        return formatNow(PATTERN_DATE_TIME);
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    public static String getCurrentDateTime() {
        return getCurrentTime();
    }

    public static String getCurrentTimeString() {
        return getCurrentTime();
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getNowTime() {
        // Minute precision, unlike getCurrentTime, which includes seconds.
        return formatNow(PATTERN_MINUTE);
    }

    public static String getCurrentYear() {
        return formatNow("yyyy");
    }

    public static String currentYear() {
        return getCurrentYear();
    }

    public static String getYear() {
        return getCurrentYear();
    }

    /** Today plus days (negative: before), as "yyyy-MM-dd". */
    public static String dateAfterDays(int days) {
        // Calendar.add rolls months and years over, so one day after the last day of a month gives
        // the first of the next; negative days go back.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(PATTERN_DATE, c.getTime());
    }

    public static String daysLater(int days) {
        return dateAfterDays(days);
    }

    public static String getDateAfter(int days) {
        return dateAfterDays(days);
    }

    public static String getLaterDate(int days) {
        return dateAfterDays(days);
    }

    public static String daysAgo(int days) {
        return dateAfterDays(-days);
    }

    public static String getDateBeforeDays(int days) {
        return dateAfterDays(-days);
    }

    public static String getDateDaysAgo(int days) {
        return dateAfterDays(-days);
    }

    /** The day before the given date, as "yyyy-MM-dd". */
    public static String previousDay(String text) {
        // Steps back one calendar day; any time in the text is dropped in the result.
        Date d = parse(text);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format(PATTERN_DATE, c.getTime());
    }

    /** The start date plus days, as "yyyy-MM-dd". */
    public static String calculateEndDate(String start, int days) {
        Date d = parse(start);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Adds calendar days rather than blocks of 24 hours, so a daylight-saving change cannot
        // shift the resulting date.
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(PATTERN_DATE, c.getTime());
    }

    /** The start time plus hours, in the start's own shape (date only or "yyyy-MM-dd HH:mm"). */
    public static String addDuration(String start, int hours) {
        Date d = parse(start);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.HOUR_OF_DAY, hours);
        // Ten characters or fewer, the length of "yyyy-MM-dd", keeps the date-only shape; longer
        // text, including 12-13 digit epoch millis, gets "yyyy-MM-dd HH:mm". For example, a
        // date-only start plus 24 hours gives the next date, and plus 5 hours the same date.
        return format(start.trim().length() <= 10 ? PATTERN_DATE : PATTERN_MINUTE, c.getTime());
    }

    /** The time plus minutes (text, e.g. "30"), as "yyyy-MM-dd HH:mm"; "" without a time. */
    public static String getTimeAfter(String time, String minutes) {
        Date d = parse(time);
        if (d == null) {
            return "";
        }
        // Characters other than digits and minus are stripped, so "30分钟" reads as 30. Empty,
        // malformed or null minutes throw inside the try, are caught and leave m at 0, so the time
        // itself is returned.
        int m = 0;
        try {
            m = Integer.parseInt(minutes.replaceAll("[^0-9-]", ""));
        } catch (Exception ignored) {
        }
        // m * MINUTE is computed in long, so large minute counts do not overflow int.
        return format(PATTERN_MINUTE, new Date(d.getTime() + m * MINUTE));
    }

    // ------------------------------------------------------------------ comparing

    private static int compare(String a, String b) {
        // Integer.MIN_VALUE marks a parse failure; Date.compareTo returns only -1, 0 or 1, so the
        // marker cannot collide with a real result.
        Date da = parse(a);
        Date db = parse(b);
        if (da == null || db == null) {
            return Integer.MIN_VALUE;
        }
        return da.compareTo(db);
    }

    /** a is strictly before b; false when either is unparseable. */
    public static boolean isBefore(String a, String b) {
        // Strict, so equal instants give false. Texts are compared as instants: a date-only text
        // means midnight and equals a date-time at 00:00 of the same day.
        int c = compare(a, b);
        return c != Integer.MIN_VALUE && c < 0;
    }

    public static boolean isStrictlyBefore(String a, String b) {
        return isBefore(a, b);
    }

    public static boolean isEarlier(String a, String b) {
        return isBefore(a, b);
    }

    public static boolean isEarlierThan(String a, String b) {
        return isBefore(a, b);
    }

    public static boolean isBeforeDate(String a, String b) {
        return isBefore(a, b);
    }

    /** a is before or equal to b; false when either is unparseable. */
    public static boolean isNotAfter(String a, String b) {
        // Equal instants give true, but unparseable input still gives false.
        int c = compare(a, b);
        return c != Integer.MIN_VALUE && c <= 0;
    }

    public static boolean isBeforeOrEqual(String a, String b) {
        return isNotAfter(a, b);
    }

    public static boolean isDateInOrder(String a, String b) {
        return isNotAfter(a, b);
    }

    public static boolean isDateOrderValid(String a, String b) {
        return isNotAfter(a, b);
    }

    /** A start and an end make a range when the start is strictly before the end. */
    public static boolean isValidRange(String start, String end) {
        // Equal start and end give false here, where isDateInOrder gives true.
        return isBefore(start, end);
    }

    /** b is strictly after a; false when either is unparseable. */
    public static boolean isAfter(String a, String b) {
        // Reads as "b is after a", which is the same test as isBefore(a, b), with a first and b
        // second in both.
        return isBefore(a, b);
    }

    /** The second date is after the first: a chosen date (second) past the bound (first). */
    public static boolean compareDate(String a, String b) {
        return isAfter(a, b);
    }

    // ------------------------------------------------------------------ differences

    /** Whole days from a to b (negative when b is earlier). */
    public static long daysBetween(Date a, Date b) {
        // Null on either side gives 0, the same result as two times on one day.
        if (a == null || b == null) {
            return 0;
        }
        // Counts calendar-day boundaries, not elapsed 24-hour spans: 23:50 on one day to 00:10 the
        // next gives 1, and the reverse order gives -1. Both operands are adjusted midnights, so
        // the division is exact.
        return (startOfDay(b) - startOfDay(a)) / DAY;
    }

    public static long daysBetween(String a, String b) {
        return daysBetween(parse(a), parse(b));
    }

    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adding the DST offset aligns midnights across a daylight-saving change. A midnight under
        // summer time lies an hour earlier on the UTC clock, so without the offset a span across
        // the switch would fall an hour short of whole days and truncate to one day less.
        return c.getTimeInMillis() + c.get(Calendar.DST_OFFSET);
    }

    /** Milliseconds from a to b (negative when b is earlier); 0 when either is unparseable. */
    public static long getMillisBetween(String a, String b) {
        // Either side unparseable gives 0, the same value as two equal times.
        Date da = parse(a);
        Date db = parse(b);
        if (da == null || db == null) {
            return 0;
        }
        return db.getTime() - da.getTime();
    }

    public static long getTimeDiff(String a, String b) {
        return getMillisBetween(a, b);
    }

    /**
     * Shares its name with getTimeDifference(Context, String, String), which returns formatted
     * duration text instead of milliseconds.
     */
    public static long getTimeDifference(String a, String b) {
        return getMillisBetween(a, b);
    }

    /** Minutes from a to b as text. */
    public static String differenceBetween(String a, String b) {
        // Integer division truncates toward zero: 90 seconds gives "1", minus 90 seconds gives
        // "-1", and unparseable input gives "0".
        return String.valueOf(getMillisBetween(a, b) / MINUTE);
    }

    public static String timeDifference(String a, String b) {
        return differenceBetween(a, b);
    }

    /** Hours from start to end with one decimal, e.g. "5.5". */
    public static String getHourDiff(Context context, String start, String end) {
        // Scale 1 with HALF_UP on BigDecimal, free of double rounding error. For example,
        // 19,800,000 ms is exactly 5.5 hours, giving "5.5"; 5 hours 20 minutes is 5.333..., giving
        // "5.3"; unparseable input gives "0.0".
        return new java.math.BigDecimal(getMillisBetween(start, end))
                .divide(new java.math.BigDecimal(HOUR), 1, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** A length of time as "1天2小时30分钟"; "0分钟" for less than a minute. */
    public static String formatDurationMillis(Context context, long millis) {
        // The sign is dropped, so an end before the start gives the same text as the reverse
        // order, and leftover seconds are truncated. For example, 95 minutes is 0 days, 1 hour and
        // 35 minutes, so only the hour and minute parts are appended.
        long minutesTotal = Math.abs(millis) / MINUTE;
        long days = minutesTotal / (24 * 60);
        long hours = minutesTotal % (24 * 60) / 60;
        long minutes = minutesTotal % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(context.getString(R.string.library_duration_days, days));
        }
        if (hours > 0) {
            sb.append(context.getString(R.string.library_duration_hours, hours));
        }
        // Minutes are appended when non-zero or when nothing else was, so less than a minute still
        // gives the zero-minute text, while exactly one day shows only the day part.
        if (minutes > 0 || sb.length() == 0) {
            sb.append(context.getString(R.string.library_duration_minutes, minutes));
        }
        return sb.toString();
    }

    /** The time from start to end as "1天2小时30分钟". */
    public static String getDuration(Context context, String start, String end) {
        // An unparseable start or end counts as 0 milliseconds and so gives the zero-minute text,
        // not empty text.
        return formatDurationMillis(context, getMillisBetween(start, end));
    }

    public static String getDurationText(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    public static String computeDuration(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    public static String formatDuration(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    public static String calculateDuration(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    /**
     * Returns duration text; the two-argument getTimeDifference returns raw milliseconds.
     */
    public static String getTimeDifference(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    public static String getDurationValue(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    public static String getHoursBetween(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    public static String calculateRentTimes(Context context, String start, String end) {
        return getDuration(context, start, end);
    }

    /** A length in seconds (a route's duration) as "1天2小时30分钟". */
    public static String formatDuration(Context context, int seconds) {
        // seconds * 1000L widens to long before multiplying, so large second counts do not
        // overflow int.
        return formatDurationMillis(context, seconds * 1000L);
    }

    public static String formatSeconds(Context context, int seconds) {
        return formatDuration(context, seconds);
    }

    /** Calendar days that start and end cover, both counted, as "3天". */
    public static String formatDayCount(Context context, String start, String end) {
        Date s = parse(start);
        Date e = parse(end);
        if (s == null || e == null) {
            return "";
        }
        // Inclusive count that ignores order: the same day gives 1, consecutive days give 2, and
        // an end before the start counts the same as the reverse.
        return context.getString(R.string.library_duration_days, Math.abs(daysBetween(s, e)) + 1);
    }

    public static String getUseDays(Context context, String start, String end) {
        return formatDayCount(context, start, end);
    }

    public static String getUseCarDays(Context context, String start, String end) {
        return formatDayCount(context, start, end);
    }

    public static String formatUseDays(Context context, String start, String end) {
        return formatDayCount(context, start, end);
    }

    // ------------------------------------------------------------------ start time rules

    /**
     * A start time is valid when it is not earlier than now plus minutes; otherwise a toast says
     * so. A missing time is not valid.
     */
    public static boolean isTimeValid(Date start, int minutes, Activity activity) {
        // A null start shows the choose-start-time toast instead of the too-early one.
        if (start == null) {
            toast(activity, R.string.library_choose_start_time);
            return false;
        }
        // One minute of slack below the required advance: with minutes 30, a start 29 minutes
        // ahead passes and anything less fails. minutes * MINUTE is computed in long.
        if (start.getTime() < System.currentTimeMillis() + minutes * MINUTE - MINUTE) {
            toast(activity, R.string.library_start_time_too_early);
            return false;
        }
        return true;
    }

    public static boolean checkStartTime(Date start, int minutes, Activity activity) {
        return isTimeValid(start, minutes, activity);
    }

    public static boolean validateStartTime(Date start, int minutes, Activity activity) {
        return isTimeValid(start, minutes, activity);
    }

    public static boolean isStartTimeValid(Date start, int minutes, Activity activity) {
        return isTimeValid(start, minutes, activity);
    }

    /** The start is at least minutes after now (not an urgent use). No toast: callers warn. */
    public static boolean isLaterThan(Date start, int minutes, Activity activity) {
        // No slack here, unlike isTimeValid: with minutes 30, the start must be at least 30 full
        // minutes ahead. A null start gives false.
        return start != null && start.getTime() >= System.currentTimeMillis() + minutes * MINUTE;
    }

    public static boolean isLaterThanMinutes(Date start, int minutes, Activity activity) {
        return isLaterThan(start, minutes, activity);
    }

    public static boolean isAheadMinutes(Date start, int minutes, Activity activity) {
        return isLaterThan(start, minutes, activity);
    }

    public static boolean isOutsideHurry(Date start, int minutes, Activity activity) {
        return isLaterThan(start, minutes, activity);
    }

    public static boolean isEnoughAhead(Date start, int minutes, Activity activity) {
        return isLaterThan(start, minutes, activity);
    }

    /**
     * The start keeps the required advance of minutes; otherwise a toast asks for a later time.
     */
    public static boolean checkAdvance(Date start, int minutes, Activity activity) {
        if (isLaterThan(start, minutes, activity)) {
            return true;
        }
        // The toast is the advance string resource formatted with minutes; without an activity the
        // check still returns false, with no message.
        if (activity != null) {
            Toast.makeText(activity, activity.getString(R.string.library_start_time_advance, minutes), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean checkAdvanceLimit(Date start, int minutes, Activity activity) {
        return checkAdvance(start, minutes, activity);
    }

    public static boolean checkAdvanceTime(Date start, int minutes, Activity activity) {
        return checkAdvance(start, minutes, activity);
    }

    public static boolean checkTimeRule(Date start, int minutes, Activity activity) {
        return checkAdvance(start, minutes, activity);
    }

    public static boolean checkTimeRuleStrict(Date start, int minutes, Activity activity) {
        return checkAdvance(start, minutes, activity);
    }

    public static boolean isTimeAllowed(Date start, int minutes, Activity activity) {
        return checkAdvance(start, minutes, activity);
    }

    public static boolean isWithinAdvance(Date start, int minutes, Activity activity) {
        return checkAdvance(start, minutes, activity);
    }

    public static boolean isWithinLimit(Date start, int minutes, Activity activity) {
        return checkAdvance(start, minutes, activity);
    }

    private static void toast(Context context, int res) {
        // Shows nothing when there is no context or the resource string is empty.
        if (context != null && !TextUtils.isEmpty(context.getString(res))) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Index of today in a date wheel that lists one entry per day from monthsBack months ago
     * (RentTimePickerDialog in future mode with that month offset): the days in between.
     */
    public static int getStartIndex(int monthsBack) {
        // Walks one day at a time from this time of day monthsBack months ago until year and
        // day-of-year match today, so the count is today's index in the wheel. For example,
        // monthsBack 0 gives 0 and monthsBack 1 gives 28 to 31. Calendar.add clamps a missing day,
        // so going back one month from a 31st into a 30-day month starts on the 30th.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -monthsBack);
        Calendar today = Calendar.getInstance();
        int index = 0;
        while (start.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                || start.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            start.add(Calendar.DAY_OF_MONTH, 1);
            index++;
        }
        return index;
    }
}
