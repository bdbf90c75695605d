package com.lorlatra.common.anti_addiction.BQs;

/**
 * Holds the listener of the limit dialog.
 */
public class EEB {

    public interface BQs {
        /**
         * The dialog is shown.
         */
        void BQs();

        /**
         * The exit button is pressed.
         */
        boolean BQs(int agressiveType, int canCloseAfterSeconds);
    }
}
