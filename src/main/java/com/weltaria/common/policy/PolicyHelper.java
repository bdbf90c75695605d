package com.weltaria.common.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.lorlatra.common.anti_addiction.utils.AssetUtils;
import com.weltaria.common.AppConfig;
import com.weltaria.common.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.utils.SharedPreferencesUtil;

/**
 * The privacy policy and user agreement, shown for reading from the app's assets, and the
 * privacy state that other modules read.
 */
public class PolicyHelper {
    public static final String KEY_PRIVACY_AGREED = "dbt_privacy_state_agreed";

    /**
     * Records whether the user has agreed, for modules that read it without the privacy manager.
     */
    public static void syncPrivacyState() {
        PrivacyManager manager = DBTClient.getManager(PrivacyManager.class);
        SharedPreferencesUtil.getInstance().setBoolean(UserAppHelper.curApp(), KEY_PRIVACY_AGREED,
                manager != null && manager.isAgreePrivacy());
    }

    /**
     * True when the app asks for privacy consent at start.
     */
    public static boolean isShowPrivacy(Context context) {
        return AppConfig.getBoolean("ShowStartActPrivacyDlg", true);
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        show(activity, R.string.privacy_policy_title, "PrivacyPolicy.txt");
    }

    public static void gotoTermsServiceStatic(Activity activity) {
        show(activity, R.string.terms_service_title, "TermsOfService.txt");
    }

    private static void show(Activity activity, int title, String asset) {
        String text = AssetUtils.readText(activity, asset);
        if (text == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
