// Stand-in for the ad SDK's constants, which are not rebuilt: no constant is set, so every read
// gives the caller's default.
package com.weltaria.ad;

public class AdsContantReader {

    public static int getAdsContantValueInt(String key, int def) {
        return def;
    }
}
