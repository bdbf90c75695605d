package com.lorlatra.common.appupdate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.weltaria.common.UserAppHelper;

import java.io.File;

public class UpdateUtils {
    static final String APK_TYPE = "application/vnd.android.package-archive";

    public static View inflateView(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * A dimension read from the resources (already in pixels) as the whole pixel size a request
     * or a layout takes.
     */
    public static int convertDimension(float px, Activity activity) {
        return Math.round(px);
    }

    /**
     * The downloader writes under another name and renames when complete, so an existing file is a
     * whole APK.
     */
    public static boolean isDownloaded(UpdateAppBean updateApp) {
        return getApkFile(updateApp).exists();
    }

    public static File getApkFile(UpdateAppBean updateApp) {
        File dir = UserAppHelper.curApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, "update_" + updateApp.getVersion() + ".apk");
    }

    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UpdateFileProvider.getUri(activity, apk), APK_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
