/*
 * Supplies the pre-start page's view. PrivacyAlert.show calls createView once; it inflates the
 * layout, fills the licence and age views from the constructor's values, and binds the start
 * button.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weltaria.common.R;

import java.util.List;

/**
 * The page before the game starts: licence lines, age badge and a start button (ACTION_CONFIRM).
 */
public class ConfirmStartPage extends PrivacyAlert {
    /**
     * A value of 0 or less hides the age badge.
     */
    private final int ageLimit;
    private final List<String> licenceLines;

    public ConfirmStartPage(Context context, int ageLimit, List<String> licenceLines, AlertActions.ActionListener listener) {
        super(context, listener);
        this.ageLimit = ageLimit;
        this.licenceLines = licenceLines;
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.privacy_confirm_start, null);
        bindLicenceAndAge(root, licenceLines, ageLimit);
        // Pressing start closes the page and then calls the listener's onConfirm.
        bindButton(root, R.id.privacy_start, ACTION_CONFIRM);
        return root;
    }
}
