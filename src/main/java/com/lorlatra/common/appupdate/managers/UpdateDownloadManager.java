/*
 * Keeps one process-wide instance. setUpdateApp must come before onDownloadRequested, and each
 * request starts a new thread that streams the APK to a .part file beside the target, then renames
 * that file. An IOException from the connection, the copy or the rename is logged, and the partial
 * file is deleted.
 */
package com.lorlatra.common.appupdate.managers;

import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.utils.UpdateUtils;
import com.weltaria.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update that the clicked update dialog hands on: a plain HTTP GET of its APK into
 * UpdateUtils.getApkFile, written under a temporary name and renamed when complete.
 */
public class UpdateDownloadManager {
    private static final UpdateDownloadManager instance = new UpdateDownloadManager();
    private UpdateAppBean updateApp;

    public static UpdateDownloadManager getInstance() {
        return instance;
    }

    public void setUpdateApp(UpdateAppBean updateApp) {
        this.updateApp = updateApp;
    }

    public void onDownloadRequested() {
        // Captured on the calling thread, so a later setUpdateApp does not change a download
        // already started.
        final UpdateAppBean app = updateApp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(app);
            }
        }).start();
    }

    private void download(UpdateAppBean app) {
        File apk = UpdateUtils.getApkFile(app);
        // For version 1.2 the target is update_1.2.apk, and data goes to update_1.2.apk.part
        // first, so isDownloaded never sees a half-written file.
        File part = new File(apk.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(app.getApk_url()).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Disconnects whether the copy finished or threw.
                conn.disconnect();
            }
            if (!part.renameTo(apk)) {
                throw new IOException("cannot rename " + part);
            }
            LogUtil.log("AppUpdate", "downloaded " + apk);
            // Returning here skips the delete below, which only a failed download reaches.
            return;
        } catch (IOException e) {
            LogUtil.logError("AppUpdate", "download failed: " + e);
        }
        part.delete();
    }
}
