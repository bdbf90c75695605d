/*
 * Robolectric tests for the privacy consent flow of the PrivacyV2Manager that DBTClient provides.
 * A Game activity records the result codes the manager reports, and each test checks that sequence
 * together with which dialog is shown. Stored consent, the last show time and online update info
 * are shared preferences that helpers write before the activity starts. The zh-rCN qualifier
 * decides whether consent is due at all; without it no page appears.
 */
package com.lorlatra.common.dbtprivacy.ui;

import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.common.R;
import com.weltaria.common.example.ExampleActivity;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerV2ImpTest {

    /** The game's activity, keeping the privacy results it hears. */
    public static class Game extends ExampleActivity {
        /**
         * Holds the codes in the order onComplete received them. Tests compare the whole list, so
         * both order and count matter.
         */
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onComplete(int code, String msg) {
            codes.add(code);
            super.onComplete(code, msg);
        }
    }

    /**
     * Runs before and after each test, clearing DBTClient's static manager map by reflection so
     * that each test gets a new manager.
     */
    @Before
    @After
    public void freshManager() throws Exception {
        Field managers = DBTClient.class.getDeclaredField("managers");
        managers.setAccessible(true);
        ((Map<?, ?>) managers.get(null)).clear();
    }

    private static PrivacyV2Manager manager() {
        return DBTClient.getManager(PrivacyV2Manager.class);
    }

    /**
     * Robolectric's mutable package info for this app. Tests change its requested permissions and
     * metadata to alter what the privacy page shows.
     */
    private static PackageInfo appInfo() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    /**
     * Sets the HiddenYouxiBeian metadata flag. Later tests show that, after the next showPrivacy,
     * this skips the confirm page and changes the asset texts.
     */
    private static void hiddenBeian() {
        Bundle meta = new Bundle();
        meta.putBoolean("HiddenYouxiBeian", true);
        appInfo().applicationInfo.metaData = meta;
    }

    /**
     * Writes the stored consent flag directly, as though the user had agreed in an earlier run.
     */
    private static void agreed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DBTPrivacy", 0).edit().putBoolean("alreadyAgreeFlag", true).commit();
    }

    private static void online(String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("OnlineConfig", 0).edit().putString("privacy_update_info", value).commit();
    }

    private static Game game() {
        return Robolectric.buildActivity(Game.class).setup().get();
    }

    /** The dialog shown last, after the privacy page's delay. */
    private static Dialog shown() {
        // Idles 2.4 seconds so the page's delayed show can run. The result is null if no dialog
        // was ever shown, and the earlier dialog if no new one appeared.
        ShadowLooper.idleMainLooper(2400, MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog page, int id) {
        page.findViewById(id).performClick();
    }

    private static CharSequence text(Dialog page, int id) {
        return ((TextView) page.findViewById(id)).getText();
    }

    /**
     * Clicks the clickable span at that index in the content text; indexes 0 and 1 are its first
     * two links.
     */
    private static void link(Dialog page, int index) {
        TextView content = page.findViewById(R.id.privacy_content);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(content);
    }

    /**
     * Returns the title of the latest alert dialog, which each link and the age button open.
     */
    private static CharSequence opened() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstLaunchShowsThePermissionPageAndAgreeingStoresConsent() {
        // Four permissions are requested, yet the page later lists two rows in privacy_items; the
        // test pins that count.
        appInfo().requestedPermissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        Game game = game();
        // Nothing shows until the delay has passed.
        assertNull(ShadowDialog.getLatestDialog());
        Dialog page = shown();
        assertTrue(page.isShowing());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.privacy_items)).getChildCount());
        // The licence text has four lines, matching the four entries of getBanhaoInGame.
        assertEquals(4, text(page, R.id.privacy_licence).toString().split("\n").length);
        link(page, 0);
        assertEquals("用户协议", opened());
        link(page, 1);
        assertEquals("隐私政策", opened());
        click(page, R.id.privacy_age);
        assertEquals("适龄提示", opened());
        // Opening the links and the age notice neither closes the page nor reports a code.
        assertTrue(page.isShowing() && game.codes.isEmpty());

        // Agreeing closes the page, stores consent and reports 1.
        click(page, R.id.privacy_agree);
        assertFalse(page.isShowing());
        assertTrue(manager().isAgreePrivacy());
        // A showPrivacy right after agreement reports -1. After emptyPermissionFrequencyControl,
        // the next showPrivacy shows no new dialog and reports 11.
        manager().showPrivacy(game, game);
        manager().emptyPermissionFrequencyControl();
        Dialog last = ShadowDialog.getLatestDialog();
        manager().showPrivacy(game, game);
        assertSame(last, shown());
        assertEquals(asList(1, -1, 11), game.codes);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void quittingTheConsentQuitsTheGame() {
        Game game = game();
        // Quitting reports 0, leaves consent unset and finishes the activity.
        click(shown(), R.id.privacy_quit);
        assertEquals(asList(0), game.codes);
        assertFalse(manager().isAgreePrivacy());
        assertTrue(game.isFinishing());
    }

    @Test
    public void outsideChinaNoConsentIsDue() {
        Game game = game();
        // Without zh-rCN no page appears and only code 11 is reported.
        assertNull(shown());
        assertEquals(asList(11), game.codes);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void frequencyWindowEndsAfterTwoWholeDays() {
        agreed();
        // The last show time is in seconds. At launch it lies 60 seconds short of two days, so
        // launch reports -1. Moved back to exactly 172800 seconds, showPrivacy reports 11, so the
        // window has ended at that point.
        long now = System.currentTimeMillis() / 1000;
        SharedPreferencesUtil.getInstance().setString("PRIVACY_ALERT_LAST_SHOW_TIME_KEY", Long.toString(now - 2 * 86400 + 60));
        Game game = game();
        SharedPreferencesUtil.getInstance().setString("PRIVACY_ALERT_LAST_SHOW_TIME_KEY", Long.toString(now - 2 * 86400));
        manager().showPrivacy(game, game);
        assertEquals(asList(-1, 11), game.codes);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void privacyUpdateShowsTheLinkedPageUntilAgreed() {
        agreed();
        // Update info makes an agreed user see the page again: a fixed intro about changed
        // content, then the online content, with the permission list hidden.
        online("{\"version\":2,\"content\":\"第二版条款\"}");
        Game game = game();
        Dialog page = shown();
        String content = text(page, R.id.privacy_content).toString();
        assertTrue(content.startsWith("隐私内容出现变更") && content.contains("第二版条款"));
        assertEquals(View.GONE, page.findViewById(R.id.privacy_items).getVisibility());
        click(page, R.id.privacy_agree);
        // After agreeing, showPrivacy for the same version shows nothing new and reports -1.
        manager().showPrivacy(game, game);
        assertSame(page, shown());
        assertEquals(asList(1, -1), game.codes);

        // A newer version with one requested permission shows the page again, this time with one
        // visible permission row.
        appInfo().requestedPermissions = new String[]{Manifest.permission.CAMERA};
        online("{\"version\":3,\"content\":\"第三版条款\"}");
        manager().showPrivacy(game, game);
        page = shown();
        assertTrue(text(page, R.id.privacy_content).toString().contains("第三版条款"));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.privacy_items)).getChildCount());
    }

    @Test
    public void enterConfirmPageStartsTheGameOrIsSkipped() {
        // Launch reports 11, and the confirm page's start button closes the page and adds 12. With
        // HiddenYouxiBeian set, showPrivacy reports 11 again, and enterConfirmPage shows no dialog
        // and reports 13.
        Game game = game();
        manager().enterConfirmPage(game, game);
        Dialog page = ShadowDialog.getLatestDialog();
        click(page, R.id.privacy_start);
        assertFalse(page.isShowing());
        hiddenBeian();
        manager().showPrivacy(game, game);
        manager().enterConfirmPage(game, game);
        assertSame(page, ShadowDialog.getLatestDialog());
        assertEquals(asList(11, 12, 11, 13), game.codes);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void agreementControls() {
        agreed();
        Game game = game();
        // enablePermissionAlert makes isAgreePrivacy false despite the stored flag. After
        // resetPermissionFrequencyControlStartTime, showPrivacy shows nothing and reports -1.
        manager().enablePermissionAlert();
        assertFalse(manager().isAgreePrivacy());
        manager().resetPermissionFrequencyControlStartTime();
        manager().showPrivacy(game, game);
        assertNull(shown());
        // Once the frequency control is emptied the page shows again, and onDestroy dismisses it.
        manager().emptyPermissionFrequencyControl();
        manager().showPrivacy(game, game);
        Dialog page = shown();
        assertTrue(page.isShowing());
        manager().onDestroy();
        assertFalse(page.isShowing());
        manager().showPrivacy(game, game);
        // Calling onDestroy before the delay elapses keeps the pending page from showing.
        manager().onDestroy();
        assertSame(page, shown());
        assertEquals(asList(11, -1), game.codes);
    }

    @Test
    public void textsComeFromTheAssets() {
        Game game = game();
        PrivacyManagerV2Imp manager = (PrivacyManagerV2Imp) manager();
        // The default assets give four licence entries and texts for a game. With HiddenYouxiBeian
        // set and showPrivacy called again, the entries become null and the privacy text comes
        // from a different asset.
        assertEquals(asList("著作权人：示例游戏有限公司", "审批文号：新广出审[2026]0000号", "ISBN 978-7-0000-0000-0", "出版单位：示例出版社"),
                manager.getBanhaoInGame(game));
        assertTrue(manager.getPrivacyStringFromAsset().startsWith("欢迎来到本游戏"));
        assertTrue(manager.getPrivacyTemplateStringFromAsset().contains("http://privacy.html"));
        assertTrue(manager.getPrivacyQuitStringFromAsset().endsWith("服务。\n"));
        hiddenBeian();
        manager.showPrivacy(game, game);
        assertNull(manager.getBanhaoInGame(game));
        assertTrue(manager.getPrivacyStringFromAsset().startsWith("欢迎使用本应用"));
    }

    @Test
    public void licenceLinesSortByWeightedLengthWithTheApprovalSecond() {
        Game game = game();
        manager().enterConfirmPage(game, game);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("出版单位：示例出版社\n审批文号：新广出审[2026]0000号\nISBN 978-7-0000-0000-0\n著作权人：示例游戏有限公司",
                text(page, R.id.privacy_licence).toString());
        assertEquals("12+ 适龄提示", text(page, R.id.privacy_age).toString());
        // A subclass that returns only the approval line checks that a single entry is printed
        // alone.
        PrivacyManagerV2Imp single = new PrivacyManagerV2Imp() {
            @Override
            public List<String> getBanhaoInGame(Activity context) {
                return new ArrayList<>(asList("审批文号：新广出审[2026]0000号"));
            }
        };
        single.showPrivacy(game, game);
        single.enterConfirmPage(game, game);
        assertEquals("审批文号：新广出审[2026]0000号", text(ShadowDialog.getLatestDialog(), R.id.privacy_licence).toString());
    }
}
