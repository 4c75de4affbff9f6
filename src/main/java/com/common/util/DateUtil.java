package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date comparisons for times given as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    /** 1 when the given time is past, 0 when it is now, -1 when it is still to come. */
    public static int compareToCurTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // An unreadable time counts as past.
            return 1;
        }
        // Date.compareTo gives -1, 0 or 1; 0 needs the same millisecond.
        return new Date().compareTo(date);
    }
}
