/*
 * Formats a timestamp for list display relative to the current local day and year, choosing among
 * time-only, yesterday, month-day and full-date forms.
 */
package com.elsabex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
 * 字符串工具
 */
public class AppStrUtil {

    /**
     * 时间描述：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd"，更早 "yyyy-MM-dd"
     */
    public static String getDateDescription(long time) {
        // Both calendars use the default time zone. c holds the given time, and now is later moved
        // back one day for the yesterday test.
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Date date = new Date(time);
        // The year is read before now is shifted. On the first day of a year, a time from the
        // previous day shows as yesterday, but anything earlier shows the full yyyy-MM-dd. A
        // future time later today shows HH:mm, and a future day this year shows MM-dd.
        int thisYear = now.get(Calendar.YEAR);
        if (isSameDay(c, now)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // Calendar.add carries across month and year boundaries, so the day before the first of
        // the year lands on the last day of the previous year.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(c, now)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (c.get(Calendar.YEAR) == thisYear) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
