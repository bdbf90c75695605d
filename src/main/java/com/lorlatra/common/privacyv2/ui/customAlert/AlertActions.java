package com.lorlatra.common.privacyv2.ui.customAlert;

public class AlertActions {

    /**
     * Hears a page's actions (PrivacyAlert.ACTION_*, 999 for the age badge). Returning true closes
     * the page; it also closes after ACTION_CONFIRM, followed by onConfirm.
     */
    public interface ActionListener {
        boolean onAction(int alertType, int actionType);

        void onConfirm();
    }
}
