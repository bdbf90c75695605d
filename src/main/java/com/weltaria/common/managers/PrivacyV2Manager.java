/*
 * Adds to the agreement query the calls that show the consent and confirm pages and report back
 * through a PrivacyDelegate.
 */
package com.weltaria.common.managers;

import android.content.Context;

public interface PrivacyV2Manager extends PrivacyManager {
    void showPrivacy(Context context, PrivacyDelegate delegate);

    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    void emptyPermissionFrequencyControl();

    void enablePermissionAlert();

    void onDestroy();

    void resetPermissionFrequencyControlStartTime();
}
