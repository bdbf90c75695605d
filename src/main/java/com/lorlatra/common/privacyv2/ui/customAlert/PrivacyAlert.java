/*
 * Subclasses supply the page's view, and show wraps it in a title-less Dialog on the first call,
 * reusing that dialog afterwards. Clicks bound by bindButton go to onAction. onAction dismisses on
 * ACTION_CONFIRM, asks the listener, dismisses again if the listener returns true, and finally
 * calls onConfirm for ACTION_CONFIRM.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltaria.common.R;

import java.util.List;

/**
 * A privacy page shown as a dialog that reports its actions to an ActionListener.
 */
public abstract class PrivacyAlert {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_CONFIRM = 1;
    public static final int ACTION_EXTRA = 2;
    public static final int ACTION_SKIP = 3;
    /** The age badge's action. */
    public static final int ACTION_AGE_DETAIL = 999;

    /**
     * Stays null until the first show.
     */
    public Dialog dialog;
    protected final Context context;
    /**
     * Read only when show first builds the dialog, so changing it later does not affect that
     * dialog.
     */
    protected boolean cancelable = false;
    private final AlertActions.ActionListener listener;

    protected PrivacyAlert(Context context, AlertActions.ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract View createView();

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            dialog.setContentView(createView());
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or once the dialog is hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void onAction(int actionType) {
        // The page closes on confirm before the listener hears of it, whatever the listener
        // returns.
        if (actionType == ACTION_CONFIRM) {
            dismiss();
        }
        // Without a listener, any action other than confirm has no effect.
        if (listener == null) {
            return;
        }
        // The alertType passed is always 0. After a confirm, this second dismiss does nothing,
        // because the dialog no longer shows.
        if (listener.onAction(0, actionType)) {
            dismiss();
        }
        if (actionType == ACTION_CONFIRM) {
            listener.onConfirm();
        }
    }

    protected void bindButton(View root, int id, final int actionType) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(actionType);
            }
        });
    }

    /**
     * Shows the licence lines one a line, and the age badge when ageLimit > 0.
     */
    protected void bindLicenceAndAge(View root, List<String> licenceLines, int ageLimit) {
        TextView licence = root.findViewById(R.id.privacy_licence);
        // Null or empty hides the licence view. A list such as ["A", "B"] shows as two lines.
        if (licenceLines == null || licenceLines.isEmpty()) {
            licence.setVisibility(View.GONE);
        } else {
            licence.setText(TextUtils.join("\n", licenceLines));
        }
        TextView age = root.findViewById(R.id.privacy_age);
        if (ageLimit > 0) {
            age.setText(context.getString(R.string.privacy_age_badge, ageLimit));
            // The badge itself becomes a button that reports ACTION_AGE_DETAIL.
            bindButton(root, R.id.privacy_age, ACTION_AGE_DETAIL);
        } else {
            age.setVisibility(View.GONE);
        }
    }
}
