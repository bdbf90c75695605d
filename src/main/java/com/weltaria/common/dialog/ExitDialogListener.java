/*
 * Receives ExitDialog's start and stop, each after the dialog's own handling.
 */
package com.weltaria.common.dialog;

public interface ExitDialogListener {
    void onStart();
    void onStop();
}
