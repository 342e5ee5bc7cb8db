/*
 * Every method builds fresh SimpleDateFormat objects in Locale.US through pattern, so no formatter
 * is shared between threads. Parsing always goes through getDateFromString, and the formatting
 * overloads chain down to the four-argument getStringDate, passing a null from it straight on. Day
 * comparisons use the device's default time zone.
 */
package com.mobile.tiaa.cref.utils;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Reading and showing the dates the services send. The account services send days as
 * "yyyy-MM-dd", often followed by a time or a zone ("2015-03-31-0400"); a pattern reads only as
 * much of the text as it describes, so "yyyy-MM-dd" reads all of these as that day. Dates are
 * shown as "MMM dd, yyyy" (CONSTANTS.DATE_DISPLAY_FORMAT) unless the caller gives a pattern.
 * Missing or unreadable text gives null.
 */
public class DateUtils {

    private static final String TAG = "DateUtils";
    private static final String SERVICE_DAY_FORMAT = "yyyy-MM-dd";
    /**
     * The number of days from today to the last day that getMaximumDate offers; weekends and
     * holidays are counted in it, not skipped.
     */
    private static final int MAXIMUM_DAYS_AHEAD = 90;

    private DateUtils() {
    }

    private static SimpleDateFormat pattern(String pattern) {
        // Locale.US keeps "MMM" and "a" in English, so "Mar" and "PM" are read and written the
        // same whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** The date the text holds in the given pattern, or null. */
    public static Date getDateFromString(String date, SimpleDateFormat format) {
        if (NullChecker.isNullOrEmpty(date) || format == null) {
            return null;
        }
        try {
            // The text is trimmed before parsing. A ParseException is logged with the text and the
            // pattern and becomes null.
            return format.parse(date.trim());
        } catch (ParseException e) {
            Logger.e(TAG, "Unreadable date " + date + " for " + format.toPattern());
            return null;
        }
    }

    /** A service day ("2015-03-31...") as "Mar 31, 2015". */
    public static String getStringDate(String date) {
        return getStringDate(date, pattern(SERVICE_DAY_FORMAT));
    }

    public static String getStringDate(String date, SimpleDateFormat inputFormat) {
        return getStringDate(date, inputFormat, pattern(CONSTANTS.DATE_DISPLAY_FORMAT), false);
    }

    public static String getStringDate(String date, SimpleDateFormat inputFormat, boolean lenient) {
        return getStringDate(date, inputFormat, pattern(CONSTANTS.DATE_DISPLAY_FORMAT), lenient);
    }

    /**
     * The date read with the input pattern and written with the output pattern. The reading is
     * Java's default, lenient one whatever the flag: the market data stamps carry 24-hour times
     * ("2015-03-31 16:00:00") that the callers' "hh" patterns read only that way.
     */
    public static String getStringDate(String date, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat, boolean lenient) {
        // Only the input pattern is checked for null; every overload in this class passes a newly
        // built output pattern.
        if (inputFormat == null) {
            return null;
        }
        Date parsed = getDateFromString(date, inputFormat);
        return parsed == null ? null : outputFormat.format(parsed);
    }

    public static String getStringDate(Date date) {
        return date == null ? null : pattern(CONSTANTS.DATE_DISPLAY_FORMAT).format(date);
    }

    /** The risk data's as-of date ("yyyy-MM-dd ...") as "Mar 31, 2015". */
    public static String getStringDateForRisk(String date) {
        return getStringDate(date, pattern(CONSTANTS.RISK_DISPLAY_DATE_FORMAT));
    }

    /** The time of a market data stamp ("yyyy-MM-dd HH:mm:ss") as "4:00 PM". */
    public static String getProfileTime(String date) {
        // Only the time part is written: the stamp "2015-03-31 16:00:00" gives "4:00 PM", and "h"
        // drops the leading zero.
        return getStringDate(date, pattern(CONSTANTS.MOD_DATE_FORMAT), pattern("h:mm a"), false);
    }

    /** The year of a service day ("2015"). */
    public static String getYear(String date) {
        return getStringDate(date, pattern(SERVICE_DAY_FORMAT), pattern("yyyy"), false);
    }

    /** True when market data carries a readable stamp ("yyyy-MM-dd HH:mm:ss"). */
    public static boolean isValidMODDate(String date) {
        SimpleDateFormat format = pattern(CONSTANTS.MOD_DATE_FORMAT);
        // Strict reading, unlike the display overloads: "2015-02-30 10:00:00" is rejected instead
        // of rolling over into March.
        format.setLenient(false);
        return getDateFromString(date, format) != null;
    }

    public static boolean isCurrentDate(String date) {
        return isCurrentDate(date, pattern(SERVICE_DAY_FORMAT));
    }

    /** True when the text, read with the pattern, is today's date. */
    public static boolean isCurrentDate(String date, SimpleDateFormat format) {
        Date parsed = getDateFromString(date, format);
        // Compares calendar days, not instants, so any time on today's date counts as current.
        return parsed != null && isToday(parsed.getTime());
    }

    public static boolean isToday(long time) {
        return sameDay(time, 0);
    }

    public static boolean isYesterday(Date date) {
        return date != null && sameDay(date.getTime(), -1);
    }

    /**
     * A copy of now is moved by the given days, then both its year and its day of year are
     * compared. This keeps December 31 and January 1 apart and makes isYesterday work across a new
     * year.
     */
    private static boolean sameDay(long time, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysFromToday);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /** Now, for "last updated" stamps: "03/31/2015 4:05 PM". */
    public static String getCurrentDate() {
        return pattern("MM/dd/yyyy h:mm a").format(new Date());
    }

    /** The years between two dates, as a fraction: six months give 0.5. */
    public static float getYearsDifference(Date start, Date end) {
        if (start == null || end == null) {
            return 0f;
        }
        // Divides the milliseconds by an average year of 365.25 days: 182.625 days give 0.5, and
        // an end before the start gives a negative result.
        return (float) ((end.getTime() - start.getTime()) / (365.25 * 24 * 60 * 60 * 1000));
    }

    /** The first day a call can be asked for: the next weekday after today that is no holiday. */
    public static CalendarDay getMinimumDate(HashSet<CalendarDay> holidays) {
        Calendar day = Calendar.getInstance();
        // The do-while means today is never offered. With no holidays, a Friday gives the next
        // Monday, and a holiday on that Monday moves the result to Tuesday. A null set means there
        // are no holidays.
        do {
            day.add(Calendar.DAY_OF_YEAR, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || (holidays != null && holidays.contains(CalendarDay.from(day))));
        return CalendarDay.from(day);
    }

    /** The last day a call can be asked for. */
    public static CalendarDay getMaximumDate() {
        Calendar day = Calendar.getInstance();
        // Counts every calendar day, so the last day offered can fall on a weekend or a holiday.
        day.add(Calendar.DAY_OF_YEAR, MAXIMUM_DAYS_AHEAD);
        return CalendarDay.from(day);
    }
}
