/*
 * Shows a short toast with the given message on the context that UserAppHelper.curApp returns,
 * through the shared ToastUtil instance.
 */
package com.weltaria.common.utils;

import com.weltaria.common.UserAppHelper;

/**
 * Short toasts on the app's context.
 */
public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void showToast(String msg) {
        ToastUtil.getInstance().show(UserAppHelper.curApp(), msg);
    }
}
