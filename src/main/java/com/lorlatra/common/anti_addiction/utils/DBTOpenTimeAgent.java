package com.lorlatra.common.anti_addiction.utils;

import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.newstatistic.utils.ConvertUtils;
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
    private final TickListener listener;
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
            long total = ConvertUtils.toLongOrDefault(prefs.getString(SP_KEY_TOTAL_TIME, "0"), 0L) + 1;
            prefs.setString(SP_KEY_TOTAL_TIME, String.valueOf(total));
            seconds++;
            // Posted before the listener runs, so clearAllData from the listener stops it.
            handler.postDelayed(this, TICK_MS);
            listener.onTick(total, seconds);
        }
    };

    public DBTOpenTimeAgent(TickListener listener) {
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

    public interface TickListener {
        /**
         * @param total   the total play seconds
         * @param seconds the seconds this agent counted
         */
        void onTick(Long total, int seconds);
    }
}
