package com.lorlatra.common.anti_addiction.dialog;

/**
 * Holds the listener of the limit dialog.
 */
public class LimitDialogCallback {

    public interface Listener {
        /**
         * The dialog is shown.
         */
        void onShow();

        /**
         * The exit button is pressed.
         */
        boolean onExitClicked(int agressiveType, int canCloseAfterSeconds);
    }
}
