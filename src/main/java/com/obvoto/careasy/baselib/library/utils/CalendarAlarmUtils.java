/*
 * Adds and removes reminders through the system calendar content provider, which needs calendar
 * read and write permission. addCalendarRemind first deletes events with the same title,
 * description and start. It then finds a calendar, creating a local one as a sync adapter if none
 * exists, reuses or inserts a matching event, and attaches a minutes-before alert, reporting the
 * result through onCalendarRemindListener. removeCalendarRemind scans all events and deletes each
 * exact match. The provider URIs are chosen once, in the static block.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

public class CalendarAlarmUtils {

    /**
     * Set once in the static block below and used for every calendar, event and reminder query or
     * insert.
     */
    private static String calendarsUri;
    private static String eventsUri;
    private static String remindersUri;

    private static String calendarName = "XXXX";
    private static String accountName = "XXXX";
    private static String accountType = "XXXXX";
    private static String calendarDisplayName = "XXXXX";

    static {
        // API 8 and later use the com.android.calendar authority; older releases use the plain
        // calendar authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            calendarsUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";
        } else {
            calendarsUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }
    }

    /**
     * 查找日历账户Id
     */
    private static int findOrCreateCalendarId(Context context) {
        // Returns an existing calendar id, or else creates a calendar and runs the same query
        // again to get its id; -1 means neither step produced a calendar.
        int calendarId = queryCalendarId(context);

        if (calendarId >= 0) {
            return calendarId;
        } else {
            long id = createCalendar(context);
            if (id >= 0) {
                return queryCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * Sorts all calendars by access level ascending and takes the last row, the one with the
     * highest access level; returns -1 when the cursor is null or empty.
     */
    private static int queryCalendarId(Context context) {
        int eventId = -1;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(Uri.parse(calendarsUri), null, null, null, "calendar_access_level ASC ");
        if (null == cursor) return eventId;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToLast();
                eventId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventId;
    }

    /**
     * 创建新的日历账户
     */
    private static long createCalendar(Context context) {
        // The new calendar is owned by the account in the static fields, is visible and synced,
        // and uses the device's current time zone.
        TimeZone timeZone = TimeZone.getDefault();
        // 创建账户的内容提供器
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        // 设置日历是否可见
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        //账户日历颜色
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.CalendarEntity.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // Inserting a calendar needs the sync-adapter flag, with the same account name and type as
        // the row values; if the provider rejects the insert it returns null, which is turned into
        // -1.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 插入事件
     */
    private static Uri insertEvent(Context context, long seleId, String title, String descri, long startTime, long endTime) {

        // The event belongs to calendar seleId, is flagged as having an alarm so reminders added
        // later can fire, and is stored in the default time zone; a null result means the insert
        // was rejected.
        ContentValues value = new ContentValues();

        value.put(CalendarContract.Events.TITLE, title);
        value.put(CalendarContract.Events.DESCRIPTION, descri);
        value.put(CalendarContract.Events.CALENDAR_ID, seleId);
        value.put(CalendarContract.Events.DTSTART, startTime);
        value.put(CalendarContract.Events.DTEND, endTime);
        // 有提醒事件
        value.put(CalendarContract.Events.HAS_ALARM, 1);
        value.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // 插入事件
        return context.getContentResolver().insert(Uri.parse(eventsUri), value);
    }

    /**
     * 根据标题标示查询事件id
     */
    private static String findEventId(Context context, long seleId, String title, String descri, long startTime, long endTime) {
        // An empty string means no matching event was found; callers check this with
        // TextUtils.isEmpty.
        String idString = "";
        // 查询时间范围内的日历实例
        Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The instances URI takes begin and end times in milliseconds as path segments, so only
        // occurrences that overlap that window are returned.
        ContentUris.appendId(eventsUriBuilder, startTime);
        ContentUris.appendId(eventsUriBuilder, endTime);
        // 使用content provider方式查询
        ContentResolver contentResolver = context.getContentResolver();
        // 查询instances表
        Cursor cursor = contentResolver.query(
                eventsUriBuilder.build(),
                null,
                null,
                null,
                null);


        if (cursor.moveToFirst()) {
            do {

                String Title = cursor.getString(cursor
                        .getColumnIndex(CalendarContract.Events.TITLE));
                String Descri = cursor.getString(cursor
                        .getColumnIndex(CalendarContract.Events.DESCRIPTION));

                long calid = cursor.getLong(cursor
                        .getColumnIndex(CalendarContract.Events.CALENDAR_ID));
                long start = cursor.getLong(cursor
                        .getColumnIndex(CalendarContract.Events.DTSTART));

                // A row matches only when title, description, calendar id and exact start all
                // agree; the first match wins, and its event id (not its instance id) is returned.
                if (TextUtils.equals(title, Title) && TextUtils.equals(descri, Descri) && seleId == calid && start == startTime) {
                    // 获取到event_id，并返回
                    String id = cursor.getString(cursor
                            .getColumnIndex(CalendarContract.Instances.EVENT_ID));
                    idString = id;
                    break;
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return idString;
    }


    /**
     * 添加日程提醒
     *
     * @param context
     * @param title       活动标题
     * @param addressDesc 活动简介
     * @param startTime   活动开始时间  时间戳
     * @param endTime     活动结束时间
     * @param alarmTime   活动提醒时间
     */
    public static void addCalendarRemind(Context context, String title, String addressDesc,
                                         long startTime, long endTime, int alarmTime, onCalendarRemindListener remindListener) {

        // Events with the same non-empty title and description and the same start are deleted
        // first; passing no listener keeps those deletions from raising callbacks.
        removeCalendarRemind(context, title, addressDesc, startTime, null);

        // The int id is widened to long; a negative value means no calendar could be found or
        // created, and the call ends with _CALENDAR_ERROR.
        long calId = findOrCreateCalendarId(context);
        if (calId < 0) {
            if (null != remindListener) {
                remindListener.onError(onCalendarRemindListener.Status._CALENDAR_ERROR);
            }
            return;
        }
        // 插入事件
        String eventsIdStr = findEventId(context, calId, title, addressDesc, startTime, endTime);
        // An existing matching event is reused and only gets another reminder; otherwise a new
        // event is inserted and its id is parsed from the returned URI.
        boolean needInsertEvent = TextUtils.isEmpty(eventsIdStr);
        if (needInsertEvent) {
            Uri newEvent = insertEvent(context, calId, title, addressDesc, startTime, endTime);
            if (null == newEvent) {
                if (null != remindListener) {
                    remindListener.onError(onCalendarRemindListener.Status._EVENT_ERROR);
                }
                return;
            }
            long id = ContentUris.parseId(newEvent);
            eventsIdStr = id + "";
        }

        // 插入提醒
        ContentValues value = new ContentValues();
        // The alert fires alarmTime minutes before the event start, e.g. 15 gives an alert a
        // quarter hour ahead.
        value.put(CalendarContract.Reminders.EVENT_ID, eventsIdStr);
        // 提前minutes分钟有提醒
        value.put(CalendarContract.Reminders.MINUTES, alarmTime);
        value.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        ContentResolver cr = context.getContentResolver();
        Uri uri = cr.insert(Uri.parse(remindersUri), value);
        if (null == uri) {
            if (null != remindListener) {
                remindListener.onError(onCalendarRemindListener.Status._REMIND_ERROR);
            }
            return;
        }
        // onSuccess is reported only after the reminder row is stored; each failure path reports
        // one error status and returns early.
        if (null != remindListener) {
            remindListener.onSuccess();
        }
    }

    /**
     * 删除日程提醒
     *
     * @param context
     * @param title       活动标题
     * @param addressDesc 活动简介
     * @param startTime   活动开始时间  时间戳
     */
    public static void removeCalendarRemind(Context context, String title, String addressDesc, long startTime, onCalendarRemindListener remindListener) {

        ContentResolver contentResolver = context.getContentResolver();
        // Reads every event in every calendar, with no selection, and compares each row in code.
        Cursor cursor = contentResolver.query(Uri.parse(eventsUri), null, null, null, null);
        if (null == cursor) return;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (true) {
                    if (cursor.isAfterLast()) break;
                    String eventtitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    String desc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    long dstart = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));

                    // A null or empty title or description never matches, so such a call deletes
                    // nothing; the start must be equal to the millisecond.
                    if (!TextUtils.isEmpty(title) && title.equals(eventtitle) && !TextUtils.isEmpty(addressDesc) && addressDesc.equals(desc) && dstart == startTime) {
                        int eventIdInt = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri eventUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventIdInt);
                        // The listener gets onSuccess once for each deleted event, so several
                        // duplicates produce several callbacks.
                        int delete = context.getContentResolver().delete(eventUri, null, null);
                        if (-1 == delete) {
                            if (null != remindListener) {
                                remindListener.onError(onCalendarRemindListener.Status._REMIND_ERROR);
                            }
                            return;
                        }
                        if (null != remindListener) {
                            remindListener.onSuccess();
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Callback for add and remove; Status tells which step failed: finding or creating the
     * calendar, inserting the event, or inserting the reminder or deleting the event.
     */
    public interface onCalendarRemindListener {
        enum Status {
            _CALENDAR_ERROR,
            _EVENT_ERROR,
            _REMIND_ERROR
        }

        void onSuccess();

        void onError(Status status);
    }
}
