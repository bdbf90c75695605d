package com.lorlatra.common.appupdate.utils;

import android.app.Activity;

import com.weltaria.common.newstatistic.utils.ConvertUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;

public class UpdateRemindHelper {
    private static final String KEY_NOT_REMIND_DATE = "app_update_not_remind_date";

    /**
     * Keeps today's date (yyyy-MM-dd) as the day on which the update is not to be shown again.
     */
    public static void setNotRemindToday(Activity activity) {
        SharedPreferencesUtil.getInstance().setString(activity, KEY_NOT_REMIND_DATE, ConvertUtils.currentDate());
    }
}
