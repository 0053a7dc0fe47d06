/*
 * Static helpers that format epoch seconds and Joda DateTime values as text, parse text back into
 * epoch seconds, compare calendar days and build a DateTime from seconds; the formatters render in
 * UTC.
 */
package com.zenrilio.app.util.showoff.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class SHODateUtil {
    /**
     * Pattern strings for SimpleDateFormat, passed as the format argument of the methods below.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String DATE_FORMAT_SHORT_MONTH_DATE = "MMM d";
    public static final String DATE_FORMAT_MONTH_DATE = "MMMM dd";
    public static final String DATE_FORMAT_MONTH_YEAR = "MMMM yyyy";
    public static final String DATE_FORMAT_FULL_LONG = "MMMM dd yyyy";
    public static final String DATE_FORMAT_DAY_ONLY = "EEEE";
    public static final String DATE_FORMAT_TIME_ONLY = "HH:mm";

    public static Locale FLEET_LOCALE = Locale.UK;


    public SHODateUtil() {
    }

    /**
     * The epoch is in seconds and is multiplied by 1000 for Date. Text is rendered in UTC with the
     * device locale, so 86400 with DATE_FORMAT gives "02/01/1970".
     */
    public static String epochToString(long epoch, String format) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date(epoch * 1000);

        return sdf.format(date);
    }

    /**
     * Uses the default locale and UTC, so 3600 seconds gives "01:00".
     */
    public static String convertEpochTimeOnly(long epoch) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_TIME_ONLY);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date(epoch * 1000);

        return sdf.format(date);
    }

    /**
     * toDate keeps only the instant, so the DateTime's own zone is ignored and the text is shown
     * in UTC.
     */
    public static String dateTimeToString(DateTime dateTime, String format) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = dateTime.toDate();

        return sdf.format(date);
    }

    public static long stringDateToEpoch(String dateString, String format) {
        Calendar cal = Calendar.getInstance();
        // Parsing uses the device time zone, while the formatters above use UTC, so a round trip
        // can shift by the zone offset. A string that does not match the format throws.
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        try {
            cal.setTime(sdf.parse(dateString));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }

        // Integer division drops any milliseconds and returns whole seconds.
        return cal.getTimeInMillis()/1000;
    }

    /**
     * Each field is read in its calendar's own zone, so two calendars holding the same instant in
     * different zones can compare as different days.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * A null argument throws on unboxing; the DateTime uses Joda's default zone.
     */
    public static DateTime dateTimeFromS(Long seconds) {
        return new DateTime(seconds * 1000);
    }
}
