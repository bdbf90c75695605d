/*
 * Robolectric tests for the update dialogs built from an UpdateAppBean. A local HTTP server serves
 * the bundled banner picture and a short APK body, so the banner load and the download go over
 * real sockets while the tests pump the looper. The tests check the layout orientation and texts
 * chosen by alert_style and force_update, and the left button's effect by constraint. They also
 * follow the right button from the no-network toast through the download to the install intent.
 */
package com.lorlatra.common.appupdate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.dialog.BannerUpdateDialog;
import com.lorlatra.common.appupdate.dialog.DoubleCheckUpdateDialog;
import com.lorlatra.common.appupdate.dialog.UpdateDialog;
import com.lorlatra.common.appupdate.utils.UpdateUtils;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.common.example.ExampleActivity;
import com.weltaria.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * Bytes served at /a.apk. The downloaded file and the installed content Uri are both compared
     * against them.
     */
    private static final byte[] APK = "PK-test-apk".getBytes();
    private HttpServer server;
    private String base;
    private ExampleActivity activity;

    @Before
    public void setUp() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/dbt_update_app_update_picture.png"));
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Only these two paths have a body. Any other path, such as /missing.png or the bare
            // root that an empty bg gives, gets a 404, and length -1 means no response body.
            byte[] body = path.equals("/b.png") ? png : path.equals("/a.apk") ? APK : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private UpdateAppBean bean(int constraint, int style, int force, String bg) {
        return bean(constraint, style, force, bg, "2.1");
    }

    /**
     * Builds the bean from JSON through Gson so the fields match the server's names. bg is
     * appended to base, so an empty bg points the banner at the root, which returns 404.
     */
    private UpdateAppBean bean(int constraint, int style, int force, String bg, String version) {
        return new Gson().fromJson("{\"constraint\":" + constraint + ",\"apk_url\":\"" + base + "/a.apk\",\"version\":\"" + version + "\","
                + "\"info\":{\"alert_style\":" + style + ",\"app_update_bg_url\":\"" + base + bg + "\"},"
                + "\"control\":{\"force_update\":" + force + "}}", UpdateAppBean.class);
    }

    /**
     * Shows the dialog and returns the latest dialog Robolectric recorded, which is the window
     * just shown.
     */
    private static Dialog shown(UpdateDialog d) {
        d.show();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls for up to 20 seconds. It idles the main looper before each check so that results
     * posted from background work, such as the image load or the download, get to run, and it
     * fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }

    /**
     * The orientation of the button bar, read from bt_left's parent, reveals which layout
     * alert_style chose.
     */
    private static int orientation(Dialog d) {
        return ((LinearLayout) d.findViewById(R.id.bt_left).getParent()).getOrientation();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // Layout by alert_style; banner from the URL, the bundled picture on error; "later" closes.
    @Test
    public void bannerDialog() throws Exception {
        // alert_style 1 gives the vertical layout. A banner decoded from the served PNG was not
        // created from a resource, so getCreatedFromResId reads -1.
        Dialog one = shown(new BannerUpdateDialog(activity, bean(1, 1, 0, "/b.png")));
        assertEquals(LinearLayout.VERTICAL, orientation(one));
        ImageView head = one.findViewById(R.id.iv_update_dialog_head);
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() == -1);

        // alert_style 0 gives the horizontal layout. The missing URL fails, and once the layout's
        // own drawable is replaced, the new drawable must be the bundled picture.
        Dialog def = shown(new BannerUpdateDialog(activity, bean(1, 0, 0, "/missing.png")));
        assertEquals(LinearLayout.HORIZONTAL, orientation(def));
        ImageView head2 = def.findViewById(R.id.iv_update_dialog_head);
        Drawable layoutImage = head2.getDrawable();
        waitFor(() -> head2.getDrawable() != layoutImage);
        assertEquals(R.drawable.dbt_update_app_update_picture, shadowOf(head2.getDrawable()).getCreatedFromResId());

        def.findViewById(R.id.bt_left).performClick();
        assertFalse(def.isShowing());
    }

    // Layout (alert_style 1 -> style one, else default) and texts by alert_style x force_update.
    @Test
    public void doubleCheckTexts() {
        // Each row holds alert_style, force_update, then the expected title, brief and left-button
        // strings. Any style other than 0 or a force of 1 gives the force title, and force 1
        // switches the brief and the left button. Only 0,0 paints the left button red.
        int[][] cases = {
                {0, 0, R.string.update_dialog_title_text_old, R.string.update_dialog_content_brief_02, R.string.exit_game},
                {0, 1, R.string.update_dialog_title_text_force, R.string.update_dialog_content_brief_01, R.string.not_remind_today},
                {1, 0, R.string.update_dialog_title_text_force, R.string.update_dialog_content_brief_02, R.string.exit_game},
                {1, 1, R.string.update_dialog_title_text_force, R.string.update_dialog_content_brief_01, R.string.not_remind_today},
                {2, 0, R.string.update_dialog_title_text_force, R.string.update_dialog_content_brief_02, R.string.exit_game}};
        for (int[] c : cases) {
            Dialog d = shown(new DoubleCheckUpdateDialog(activity, bean(1, c[0], c[1], "")));
            assertEquals(c[0] == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL, orientation(d));
            assertEquals(activity.getString(c[2]), text(d, R.id.tv_update_dialog_title));
            assertEquals(activity.getString(c[3]), text(d, R.id.tv_update_dialog_content_brief));
            assertEquals(activity.getString(c[4]), text(d, R.id.bt_left));
            assertEquals(activity.getString(R.string.install_update), text(d, R.id.bt_right));
            int red = activity.getColor(R.color.dbt_update_app_update_bt_color_red);
            assertEquals(c[0] == 0 && c[1] == 0, ((Button) d.findViewById(R.id.bt_left)).getCurrentTextColor() == red);
        }
    }

    // No network -> toast only; else download the clicked dialog's APK, then the same button
    // installs it through a content:// Uri, as Android 7+ requires.
    @Test
    public void downloadThenInstall() throws Exception {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        UpdateAppBean app = bean(1, 0, 1, "", "3.4");
        Dialog d = shown(new DoubleCheckUpdateDialog(activity, app));
        // A second dialog for version 9.9 is built and dismissed. The later clicks must still act
        // on app, the bean of the dialog that is shown and clicked.
        new DoubleCheckUpdateDialog(activity, bean(1, 0, 1, "", "9.9")).dismiss();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The online network info is saved before going offline and restored for the second click.
        shadowOf(cm).setActiveNetworkInfo(null);
        d.findViewById(R.id.bt_right).performClick();
        assertEquals(activity.getString(R.string.please_check_network), ShadowToast.getTextOfLatestToast());
        // The short wait gives a wrongly started download time to write before the test checks
        // that nothing was saved.
        Thread.sleep(300);
        assertFalse(UpdateUtils.isDownloaded(app));

        shadowOf(cm).setActiveNetworkInfo(online);
        d.findViewById(R.id.bt_right).performClick();
        File apk = UpdateUtils.getApkFile(app);
        // The download runs off the main thread, and waitFor pumps the looper until this bean's
        // APK file exists.
        waitFor(apk::exists);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // Downloading alone must not start the installer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the file already present, the same button launches the install intent instead of
        // downloading again, and then closes the dialog.
        d.findViewById(R.id.bt_right).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading through the content resolver checks that the provider serves exactly the
        // downloaded bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(APK, in.readAllBytes());
        }
        assertFalse(d.isShowing());
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    // Left button by constraint: 1 -> not remind today + close; 0 -> finish the game + close;
    // any other value -> nothing.
    @Test
    public void leftButtonByConstraint() {
        // Constraint 3 matches neither branch: the dialog stays open, no date is stored and the
        // activity keeps running.
        Dialog other = shown(new DoubleCheckUpdateDialog(activity, bean(3, 0, 1, "")));
        other.findViewById(R.id.bt_left).performClick();
        assertTrue(other.isShowing());
        assertNull(SharedPreferencesUtil.getInstance().getString(activity, "app_update_not_remind_date", null));
        assertFalse(activity.isFinishing());

        Dialog later = shown(new DoubleCheckUpdateDialog(activity, bean(1, 0, 1, "")));
        later.findViewById(R.id.bt_left).performClick();
        // Constraint 1 stores today's date as yyyy-MM-dd, in the default locale and zone, under
        // app_update_not_remind_date. It closes the dialog without finishing the activity.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                SharedPreferencesUtil.getInstance().getString(activity, "app_update_not_remind_date", null));
        assertFalse(later.isShowing());
        assertFalse(activity.isFinishing());

        // Constraint 0 finishes the activity and closes the dialog.
        Dialog exit = shown(new DoubleCheckUpdateDialog(activity, bean(0, 0, 0, "")));
        exit.findViewById(R.id.bt_left).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(exit.isShowing());
    }
}
