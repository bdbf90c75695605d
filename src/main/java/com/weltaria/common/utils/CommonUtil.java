package com.weltaria.common.utils;

import android.content.Context;

public class CommonUtil {

    /**
     * dp to pixels for the screen density, rounded.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
