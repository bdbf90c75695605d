package com.weltaria.common.eligibleage;

import android.app.Activity;
import android.app.AlertDialog;

import com.weltaria.common.R;

/**
 * The age-rating detail behind the age badge of the privacy pages.
 */
public class EligibleAgeHelper {

    public static void showDetail(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.eligible_age_title).setMessage(R.string.eligible_age_detail)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
