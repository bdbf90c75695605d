/*
 * Builds a framework AlertDialog that can only be left through its one button, reporting its
 * appearance and the button press to a LimitDialogCallback.Listener.
 */
package com.lorlatra.common.anti_addiction.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltaria.common.R;

/**
 * The limit dialog: the limit message and one exit button, not cancelable.
 */
public class LimitDialog extends AlertDialog {
    private final LimitDialogCallback.Listener listener;

    public LimitDialog(Context context, LimitDialogCallback.Listener listener) {
        super(context);
        this.listener = listener;
        setTitle(R.string.anti_addiction_limit_title);
        setMessage(context.getString(R.string.anti_addiction_limit_message));
        // Back presses and outside touches do not close it, so the exit button is the only way
        // out.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.anti_addiction_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes 0 for both agressiveType and canCloseAfterSeconds. The boolean the
                // listener returns is not used.
                listener.onExitClicked(0, 0);
            }
        });
    }

    /**
     * Shows the dialog.
     */
    public void showDialog() {
        show();
        // onShow is called only after show() has been requested.
        listener.onShow();
    }
}
