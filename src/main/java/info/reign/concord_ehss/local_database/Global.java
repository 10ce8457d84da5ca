package info.reign.concord_ehss.local_database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide settings and the session's student, with the date conversions that the screens share.
 */
public class Global {
    /** Base of the school's web API; every screen appends its path. */
    public static String url = "http://localhost:8080/";
    /** Base of the event images, read as event_url + "/EventFile/" + name. */
    public static String event_url = "http://localhost:8080";
    public static String userid = "";
    public static String students_id = "";
    /** The screen shown last. */
    public static int cur = 0;
    public static int timeoutms = 60000;

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the device's zone, 0 when it can't be read. */
    public static long longconversion(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Day and time, as the inbox shows it: "17 Dec 2026, 09:30 AM". */
    public static String FormattedDate(long time) {
        return format("dd MMM yyyy, hh:mm a", time);
    }

    /** Date and time of an exam: "17-12-2026 09:30 AM". */
    public static String FormattedDate1(long time) {
        return format("dd-MM-yyyy hh:mm a", time);
    }

    /** Date of an assignment: "17 Dec 2026". */
    public static String FormattedDate2(long time) {
        return format("dd MMM yyyy", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
