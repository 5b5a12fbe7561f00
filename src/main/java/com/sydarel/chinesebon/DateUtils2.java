package com.sydarel.chinesebon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date helpers: the server's GMT date-times, the device's time zone, plain dates. */
public class DateUtils2 {

    /** Milliseconds of a server time "yyyy-MM-dd HH:mm:ss" given in GMT; 0 if it cannot be read. */
    public static long parseGmtDateTime(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The device's offset from GMT, as "GMT+08:00". */
    public static String getTimeZoneOffset() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    /** The current local time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Milliseconds of a local date "yyyy-M-d"; 0 if it cannot be read. */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A date in milliseconds as "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
