/*
 * Sends one named statistics event per update-dialog button through StatisticUtils.onNewEvent.
 * Each method takes no arguments and only records the click.
 */
package com.lorlatra.common.appupdate.utils;

import com.weltaria.common.utils.StatisticUtils;

/**
 * Statistics events of the update dialogs' buttons.
 */
public class UpdateEvents {

    /**
     * StyledUpdateDialog calls this only when a non-forced update is put off.
     */
    public static void onRemindLaterClick() {
        StatisticUtils.onNewEvent("app_update_remind_later_click");
    }

    public static void onExitGameClick() {
        StatisticUtils.onNewEvent("app_update_exit_game_click");
    }

    public static void onInstallClick() {
        StatisticUtils.onNewEvent("app_update_install_click");
    }

    public static void onDownloadClick() {
        StatisticUtils.onNewEvent("app_update_download_click");
    }
}
