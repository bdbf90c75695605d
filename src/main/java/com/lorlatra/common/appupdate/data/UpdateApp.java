package com.lorlatra.common.appupdate.data;

/**
 * The app version to update to: where its APK is downloaded from, and its version.
 */
public class UpdateApp {
    private String apk_url;
    private String version;

    public String getApk_url() {
        return apk_url;
    }

    public String getVersion() {
        return version;
    }
}
