package com.lorlatra.common.anti_addiction.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The holidays (date "yyyy-MM-dd" to allowed minutes) and the dates that key a day's start point.
 */
public class HolidayTool {
    /** Zone in which the server time is read. */
    public static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private static final String START_KEY = "DBTCertification_start_";
    private final Map<String, Integer> days = new HashMap<>();

    /**
     * @throws IllegalArgumentException when holidayJson is no JSON object of whole minutes.
     */
    public HolidayTool(String holidayJson) {
        try {
            JSONObject json = new JSONObject(holidayJson);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String day = it.next();
                days.put(day, json.getInt(day));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad holiday data: " + holidayJson, e);
        }
    }

    /**
     * Allowed minutes on that day, or null when it is no holiday.
     */
    public Integer get(String day) {
        return days.get(day);
    }

    /**
     * Preferences key of today's start point, by the device's date.
     */
    public static String todayStartKey() {
        return START_KEY + day(System.currentTimeMillis(), TimeZone.getDefault());
    }

    /**
     * Preferences key of the start point of that server time's date.
     */
    public static String serverDayStartKey(long timeMs) {
        return START_KEY + day(timeMs, SERVER_ZONE);
    }

    public static String day(long timeMs, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(timeMs));
    }
}
