package com.lorlatra.common.anti_addiction.utils;

import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.utils.IVD;
import com.weltaria.common.utils.SharedPreferencesUtil;

/**
 * Counts play time on the main looper, once a second, into the stored total play seconds, and
 * tells the listener on each tick.
 */
public class DBTOpenTimeAgent {
    /** Preferences key of the total play seconds, kept as a string. */
    public static final String SP_KEY_TOTAL_TIME = "DBTOpenTimeAgent_total_second";
    private static final long TICK_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BQs listener;
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
            long total = IVD.BQs(prefs.getString(SP_KEY_TOTAL_TIME, "0"), 0L) + 1;
            prefs.setString(SP_KEY_TOTAL_TIME, String.valueOf(total));
            seconds++;
            // Posted before the listener runs, so clearAllData from the listener stops it.
            handler.postDelayed(this, TICK_MS);
            listener.BQs(total, seconds);
        }
    };

    public DBTOpenTimeAgent(BQs listener) {
        this.listener = listener;
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * Stops counting and forgets this agent's seconds; the stored total stays.
     */
    public void clearAllData() {
        handler.removeCallbacks(tick);
        seconds = 0;
    }

    public interface BQs {
        /**
         * @param total   the total play seconds
         * @param seconds the seconds this agent counted
         */
        void BQs(Long total, int seconds);
    }
}
