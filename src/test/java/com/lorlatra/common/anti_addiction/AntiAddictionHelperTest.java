/*
 * Robolectric tests for the under-age play limit in AntiAddictionHelper. Each test sets the device
 * clock to a chosen June day and hour. It then rebuilds the singleton with a debug flag, online
 * params and a server time, and advances the main looper to see whether and when the limit dialog
 * appears. OnlineConfig preferences switch the immediate dialog for play outside the allowed
 * window off or on. When a previously shown dialog is still the latest one after a later start,
 * that start showed nothing new.
 */
package com.lorlatra.common.anti_addiction;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;

import com.weltaria.common.example.ExampleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

// Instrumented so that System.currentTimeMillis there reads Robolectric's clock, set by the tests.
@Config(instrumentedPackages = "com.lorlatra.common.anti_addiction")
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionHelperTest {
    // 2025-06-04 is a Wednesday (otherDate), 2025-06-07 a Saturday (weekend).
    private ExampleActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /**
     * Returns epoch millis for that June day and hour in the given zone. clear() zeroes minutes,
     * seconds and millis, and the fixed year keeps each day's weekday known to the tests.
     */
    private static long time(TimeZone zone, int day, int hour) {
        Calendar c = Calendar.getInstance(zone);
        c.clear();
        c.set(2025, Calendar.JUNE, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static void deviceClock(int day, int hour) {
        SystemClock.setCurrentTimeMillis(time(TimeZone.getDefault(), day, hour));
    }

    /**
     * Clears the private static instance by reflection so getInstance builds a fresh helper with
     * these settings. The zero-length idle then runs anything the check posted without delay
     * before the test asserts.
     */
    private static void start(boolean debug, String params, long serverTime) throws Exception {
        Field instance = AntiAddictionHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AntiAddictionHelper helper = AntiAddictionHelper.getInstance();
        helper.setDebugMode(debug);
        helper.startUnderAgeCheck(params, serverTime);
        idle(0);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dialogAfterAllowedTimeFinishesGame() throws Exception {
        // Weekday noon with debug mode gives a one-minute limit: there is no dialog at 59 seconds,
        // one appears at 60, and its positive button finishes the activity.
        deviceClock(4, 12);
        start(true, "", 0);
        idle(59);
        assertNull(dialog());
        idle(1);
        assertTrue(dialog().isShowing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outsideWindowShowsAtOnceUnlessSwitchedOff() throws Exception {
        // Late evening is outside the allowed window. A limit value of 1 keeps the dialog from
        // appearing for an hour, and a value of 0 makes it show as soon as the check starts.
        deviceClock(4, 22);
        RuntimeEnvironment.getApplication().getSharedPreferences("OnlineConfig", 0).edit()
                .putString("invalidUnderageTimeLimit", "1").commit();
        start(false, "", 0);
        idle(3600);
        assertNull(dialog());
        RuntimeEnvironment.getApplication().getSharedPreferences("OnlineConfig", 0).edit()
                .putString("invalidUnderageTimeLimit", "0").commit();
        start(false, "", 0);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void onlineOtherDateDataChangesOnlyThatLimit() throws Exception {
        String params = "{\"timeControl\":{\"otherDate\":{\"data\":\"1\"}}}";
        // The online otherDate limit of 1 minute applies on the weekday. On the Saturday it leaves
        // the weekend limit alone, so two minutes pass with no new dialog replacing shown.
        deviceClock(4, 12);
        start(false, params, 0);
        assertNull(dialog());
        idle(60);
        AlertDialog shown = dialog();
        assertTrue(shown.isShowing());
        deviceClock(7, 12);
        start(false, params, 0);
        idle(120);
        assertSame(shown, dialog());
    }

    // Malformed params are dropped whole: the debug file's 1 minute applies, not their 5.
    @Test
    public void malformedOnlineParamsFallBackToFile() throws Exception {
        deviceClock(4, 12);
        start(true, "{\"timeControl\":{\"otherDate\":{\"data\":\"5\"},\"holiday\":{\"data\":\"{bad\"}}}", 0);
        idle(60);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void strictModeNeedsServerTimeAndUsesItsDateAndWindow() throws Exception {
        // In strict mode, a server time of 0 shows the dialog at once.
        deviceClock(4, 23);
        start(false, "{\"strictMode\":1}", 0);
        AlertDialog shown = dialog();
        assertTrue(shown.isShowing());
        // A Saturday-noon server time, together with a weekday limit of 0, brings no dialog in two
        // minutes even though the device clock says weekday night. So strict mode takes the date
        // and the window from the server time.
        long saturdayNoon = time(TimeZone.getTimeZone("Asia/Shanghai"), 7, 12);
        start(false, "{\"strictMode\":1,\"timeControl\":{\"otherDate\":{\"data\":\"0\"}}}", saturdayNoon);
        idle(120);
        assertSame(shown, dialog());
    }
}
