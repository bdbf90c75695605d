package com.lorlatra.common.appupdate.utils;

import android.app.Activity;

import com.weltaria.common.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateRemindHelper {
    private static final String KEY_NOT_REMIND_DATE = "app_update_not_remind_date";

    /**
     * Keeps today's date (yyyy-MM-dd) as the day on which the update is not to be shown again.
     */
    public static void setNotRemindToday(Activity activity) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SharedPreferencesUtil.getInstance().setString(activity, KEY_NOT_REMIND_DATE, today);
    }
}
