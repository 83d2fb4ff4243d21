/*
 * The constructor does all the work. It reads today's Gregorian date from a default-time-zone
 * Calendar and converts it by day-count arithmetic into the public year, month and day fields,
 * which are never refreshed afterwards.
 */
package ir.telrolio.sanazsania.helper;

import java.util.Calendar;

/**
 * Today's date in the Jalali (Persian) calendar.
 */
public class Persiancalendar {
    public int year, month, day;

    public Persiancalendar() {
        Calendar now = Calendar.getInstance();
        int gy = now.get(Calendar.YEAR), gm = now.get(Calendar.MONTH) + 1, gd = now.get(Calendar.DAY_OF_MONTH);
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm - 1];
        // 12053 days are 33 years of 365 days plus 8 leap days. The 1461 below is 4 years plus one
        // leap day.
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        year = (int) jy;
        // The first six months have 31 days (186 in all) and the rest have 30. For example, a
        // remainder of 200 gives month 7 + 14/30 = 7 and day 1 + 14 = 15.
        if (days < 186) {
            month = (int) (1 + days / 31);
            day = (int) (1 + days % 31);
        } else {
            month = (int) (7 + (days - 186) / 30);
            day = (int) (1 + (days - 186) % 30);
        }
    }
}
