package com.lorlatra.common.anti_addiction.BQs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltaria.common.R;

/**
 * The limit dialog: the limit message and one exit button, not cancelable.
 */
public class vIKN extends AlertDialog {
    private final EEB.BQs listener;

    public vIKN(Context context, EEB.BQs listener) {
        super(context);
        this.listener = listener;
        setTitle(R.string.anti_addiction_limit_title);
        setMessage(context.getString(R.string.anti_addiction_limit_message));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.anti_addiction_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.BQs(0, 0);
            }
        });
    }

    /**
     * Shows the dialog.
     */
    public void PTfbI() {
        show();
        listener.BQs();
    }
}
