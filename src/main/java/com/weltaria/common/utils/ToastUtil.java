/*
 * Keeps one shared instance that shows any text as a short Android toast on whatever context the
 * caller passes.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
