package com.lorlatra.common.anti_addiction.utils;

import com.lorlatra.common.anti_addiction.bean.UnderageLimitControlBean;
import com.weltaria.common.newstatistic.utils.ConvertUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Today's limits for minors: the allowed window and play time. Today is the device's date, or in
 * strict mode the server's (read in Asia/Shanghai).
 */
public class TimeLimitUtils {
    /** Current server time in ms, moved on by the play time in strict mode. */
    public long serverTime;
    private final long startServerTime;
    private final long startTotalSecond;
    private final boolean strict;
    private final HolidayTool holidays;
    private final int[] holidayWindow, weekendWindow, otherWindow;
    private final int weekendMinutes, otherMinutes;

    /**
     * @throws RuntimeException when a window or a day's minutes cannot be read.
     */
    public TimeLimitUtils(UnderageLimitControlBean bean, HolidayTool holidays, long serverTimeMs) {
        this.holidays = holidays;
        strict = bean.getStrictMode() == 1;
        serverTime = serverTimeMs;
        startServerTime = serverTimeMs;
        startTotalSecond = ConvertUtils.toLongOrDefault(SharedPreferencesUtil.getInstance().getString(DBTOpenTimeAgent.SP_KEY_TOTAL_TIME, "0"), 0L);
        UnderageLimitControlBean.TimeControl control = bean.getTimeControl();
        String period = bean.getDefaultPeriodControl();
        holidayWindow = window(control.getHoliday(), period);
        weekendWindow = window(control.getWeekend(), period);
        otherWindow = window(control.getOtherDate(), period);
        weekendMinutes = Integer.parseInt(control.getWeekend().getData().trim());
        otherMinutes = Integer.parseInt(control.getOtherDate().getData().trim());
    }

    // "HH:mm-HH:mm" as minutes of the day, the end excluded.
    private static int[] window(UnderageLimitControlBean.DayControl day, String defaultPeriod) {
        String period = day.getPeriodControl() != null ? day.getPeriodControl() : defaultPeriod;
        String[] ends = period.split("-");
        return new int[]{minutes(ends[0]), minutes(ends[1])};
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * True when strict mode is on.
     */
    public boolean isStrictMode() {
        return strict;
    }

    /**
     * Moves the server time on by the play time counted since this was built.
     */
    public void updateServerTime(Long totalSecond) {
        serverTime = startServerTime + (totalSecond - startTotalSecond) * 1000;
    }

    /**
     * True when now lies in today's allowed window.
     */
    public boolean isInPlayTimeArea() {
        Calendar now = now();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int[] window = holidayMinutes(now) != null ? holidayWindow : isWeekend(now) ? weekendWindow : otherWindow;
        return minute >= window[0] && minute < window[1];
    }

    /**
     * Today's allowed play time in seconds.
     */
    public int getTodayLimitSeconds() {
        Calendar now = now();
        Integer minutes = holidayMinutes(now);
        if (minutes == null) {
            minutes = isWeekend(now) ? weekendMinutes : otherMinutes;
        }
        return minutes * 60;
    }

    /**
     * True while today's played seconds are under today's allowed time.
     */
    public boolean canPlay(int todayPlayedSeconds) {
        return todayPlayedSeconds < getTodayLimitSeconds();
    }

    private Calendar now() {
        Calendar now = Calendar.getInstance(strict ? HolidayTool.SERVER_ZONE : TimeZone.getDefault());
        now.setTimeInMillis(strict ? serverTime : System.currentTimeMillis());
        return now;
    }

    private Integer holidayMinutes(Calendar now) {
        return holidays.get(HolidayTool.day(now.getTimeInMillis(), now.getTimeZone()));
    }

    private static boolean isWeekend(Calendar now) {
        int day = now.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }
}
