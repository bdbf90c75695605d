package com.lorlatra.common.privacyv2.utils;

/**
 * Flags of the privacy pages, set by the privacy manager.
 */
public class PrivacyFlags {
    /** The full (game) version: age limit, licence lines and game texts are shown. */
    public static boolean isFullVersion = true;
}
