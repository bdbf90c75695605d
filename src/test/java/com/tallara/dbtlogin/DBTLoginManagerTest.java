/*
 * Robolectric tests for DBTLoginManager. They cover tourist logins and their encrypted stored
 * record, the selector dialog whose channel buttons follow the digits of loginType, and the
 * agreement checkbox that gates the channels. They also cover queued callbacks and their
 * cancellation, pay-SDK sign-in with the force-login retry dialog, and argument checks. setUp
 * clears the static singleton and cached tourist, resets the channel and the result-dialog switch,
 * and signs no user in for the pay manager. Calling setUp again therefore acts like a new process
 * that keeps the same preferences.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weltaria.common.R;
import com.weltaria.common.example.ExampleActivity;
import com.weltaria.common.login.AppInfoBean;
import com.weltaria.common.login.LoginCallback;
import com.weltaria.common.login.LoginConfig;
import com.weltaria.common.login.UserInfo;
import com.weltaria.pay.PayManagerCom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DBTLoginManagerTest {
    /**
     * App info with only dbtId set; an AppInfoBean with no dbtId is refused with a toast.
     */
    private final AppInfoBean app = new Gson().fromJson("{dbtId:'7'}", AppInfoBean.class);
    private Activity act;
    private DBTLoginManager mgr;

    /**
     * Records each callback as "ok" or "fail:" plus the message and keeps the last user, so tests
     * can check count and order.
     */
    static class Rec implements LoginCallback {
        final List<String> got = new ArrayList<>();
        UserInfo user;

        public void onLoginSuccess(UserInfo userInfo) {
            got.add("ok");
            user = userInfo;
        }

        public void onLoginFailed(int code, String msg) {
            got.add("fail:" + msg);
        }
    }

    @Before
    public void setUp() throws Exception {
        for (String name : new String[]{"instance", "touristUserInfo"}) {
            Field f = DBTLoginManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        DBTLoginManager.currentChannel = "";
        DBTLoginManager.setResultDialogEnabled(true);
        PayManagerCom.getInstance().signInForTest(null);
        act = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        mgr = DBTLoginManager.getInstance();
    }

    /**
     * Config from JSON with the given loginType and a QQ appId, which later appears in the QQ
     * activity's extra.
     */
    private LoginConfig cfg(String type) {
        return new Gson().fromJson("{loginType:'" + type + "',qqConfig:{appId:'q1'}}", LoginConfig.class);
    }

    private Rec login(String type) {
        Rec cb = new Rec();
        mgr.login(act, 1, app, cfg(type), cb);
        return cb;
    }

    /**
     * Looks up a view by resource name in the latest dialog, so each call reads the selector or
     * result shown most recently.
     */
    private View view(String id) {
        return ShadowDialog.getLatestDialog().findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName()));
    }

    /**
     * Asserts the result row is visible before reading its text.
     */
    private String resultText() {
        assertEquals(View.VISIBLE, view("dbtlogin_result_ll").getVisibility());
        return ((TextView) view("dbtlogin_result_tv")).getText().toString();
    }

    @Test
    public void touristLoginGivesTheSameStoredEncryptedId() throws Exception {
        // Two tourist logins give the same id. The stored record does not contain that id in plain
        // text, but decrypting its Base64 with AES/CBC and the manager's key recovers it.
        Rec first = login("0");
        Rec second = login("0");
        assertEquals(UserInfo.UserType.TOURIST, first.user.type);
        assertEquals(first.user.userId, second.user.userId);
        String stored = act.getSharedPreferences("DBTSharedPreferences", 0).getString("login_user_info", "");
        assertFalse(stored.contains(first.user.userId));
        // AES/CBC with the manager's key and IV, not only Base64.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"),
                new IvParameterSpec("0000000000000000".getBytes()));
        assertEquals(first.user.userId, new Gson().fromJson(new String(aes.doFinal(Base64.getDecoder().decode(stored))), UserInfo.class).userId);
    }

    private void shows(String type, String... entries) {
        login(type);
        List<String> want = Arrays.asList(entries);
        // Each of the six entries must be visible exactly when it is listed for this type.
        for (String e : new String[]{"tourist", "qq_view", "wechat_view", "facebook_view", "google_view", "line_view"}) {
            assertEquals(type + " " + e, want.contains(e), view("dbtlogin_" + e).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void typeDigitsChooseTheChannels() {
        // Type 34 shows only QQ and WeChat, and type 0567 shows tourist, LINE, Facebook and
        // Google, so each digit adds one channel.
        shows("34", "qq_view", "wechat_view");
        shows("0567", "tourist", "line_view", "facebook_view", "google_view");
    }

    @Test
    public void selectorStartsChannelsAndReportsTheResult() {
        Rec cb = login("034");
        ((CheckBox) view("dbtlogin_checkbox_iv")).setChecked(false);
        view("dbtlogin_qq_view").performClick();
        assertEquals(act.getString(R.string.com_login_agree), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        // After the agreement row is clicked, WeChat starts the app's wxapi.WXEntryActivity, and
        // QQ starts DBTLoginActivity with the QQ config as JSON and appSecret defaulting to empty.
        view("dbtlogin_agree_view").performClick();
        view("dbtlogin_wechat_view").performClick();
        assertEquals(act.getPackageName() + ".wxapi.WXEntryActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        view("dbtlogin_qq_view").performClick();
        Intent qq = shadowOf(act).getNextStartedActivity();
        assertEquals(DBTLoginActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals("{\"appId\":\"q1\",\"appSecret\":\"\"}", qq.getStringExtra(DBTLoginActivity.LOGIN));

        // finishLogin with success and user JSON completes the pending QQ login: the callback gets
        // a QQ user, the manager keeps it as current, and the result row reads success.
        mgr.finishLogin("success", "{\"userId\":\"u1\"}");
        assertEquals(UserInfo.UserType.QQ, cb.user.type);
        assertEquals("u1", mgr.getCurrentUserInfo(act).userId);
        assertEquals(act.getString(R.string.dbtlogin_result_success), resultText());

        // The started activity runs the channel; its stand-in fails, which closes the activity.
        Rec failed = login("034");
        view("dbtlogin_qq_view").performClick();
        // Building the started activity runs the QQ channel. It fails because the QQ SDK is not
        // available, which finishes the activity and reports the failure to the callback and the
        // result row.
        Activity running = Robolectric.buildActivity(DBTLoginActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertTrue(running.isFinishing());
        assertEquals(Arrays.asList("fail:QQ login SDK is not available"), failed.got);
        assertEquals(act.getString(R.string.dbtlogin_result_fail), resultText());

        Rec tourist = login("034");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tourist click completes at once and closes the selector, so a later finishLogin must
        // not call this callback again.
        view("dbtlogin_tourist").performClick();
        assertEquals(UserInfo.UserType.TOURIST, tourist.user.type);
        assertFalse(dialog.isShowing());
        mgr.finishLogin("success", "{\"userId\":\"u2\"}");
        assertEquals(Arrays.asList("ok"), tourist.got);
    }

    @Test
    public void closeFailsEveryQueuedCallbackOnce() {
        // Two logins made while a selector is open queue both callbacks. Close fails each one once
        // with the cancel string, and a later finishLogin adds nothing.
        Rec a = login("3");
        Rec b = login("3");
        view("dbtlogin_close").performClick();
        List<String> cancel = Arrays.asList("fail:" + act.getString(R.string.com_login_cancel));
        assertEquals(cancel, a.got);
        assertEquals(cancel, b.got);
        assertEquals(act.getString(R.string.dbtlogin_result_fail), resultText());
        mgr.finishLogin("cancel", "again");
        assertEquals(cancel, a.got);
    }

    @Test
    public void sdkLoginBlocksTouchesAndForceLoginAsksToRetry() {
        ViewGroup content = act.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // Type 2 signs in through the pay SDK. With no user signed in it fails at once and leaves
        // the content's child count unchanged, so no blocking view remains.
        Rec cb = login("2");
        assertEquals(children, content.getChildCount());
        assertEquals(Arrays.asList("fail:pay SDK sign-in is not available"), cb.got);

        // checkForceLogin shows nothing until OnlineConfig's dbt_force_login is 1. Then a retry
        // alert appears and one extra child covers the content.
        mgr.checkForceLogin(act);
        assertNull(ShadowDialog.getLatestDialog());
        act.getSharedPreferences("OnlineConfig", 0).edit().putString("dbt_force_login", "1").commit();
        mgr.checkForceLogin(act);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(children + 1, content.getChildCount());

        // With a user now signed in, retry closes the alert, removes the covering view and makes
        // the current user an SDK user.
        UserInfo user = new UserInfo();
        user.userId = "s1";
        PayManagerCom.getInstance().signInForTest(user);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retry.isShowing());
        assertEquals(children, content.getChildCount());
        assertEquals(UserInfo.UserType.SDK, mgr.getCurrentUserInfo(act).type);

        // A retry after a forced failure reports the success once.
        Rec forced = new Rec();
        PayManagerCom.getInstance().signInForTest(null);
        mgr.reLoginThirdSdk(act, true, forced);
        PayManagerCom.getInstance().signInForTest(user);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ok"), forced.got);
    }

    @Test
    public void usersAreStoredAndResultsCanBeSkipped() {
        SharedPreferences prefs = act.getSharedPreferences("DBTSharedPreferences", 0);
        // Unreadable stored data is replaced by a new tourist record.
        prefs.edit().putString("login_user_info", "garbage").commit();
        UserInfo tourist = mgr.getUserInfo(act);
        assertEquals(UserInfo.UserType.TOURIST, tourist.type);
        assertNotEquals("garbage", prefs.getString("login_user_info", ""));
        prefs.edit().clear().commit();
        // coverUserInfo with 02 leaves the cleared store empty. With 01 it writes back the tourist
        // the manager still holds.
        mgr.coverUserInfo(act, "02");
        assertFalse(prefs.contains("login_user_info"));
        mgr.coverUserInfo(act, "01");
        assertEquals(tourist.userId, mgr.getUserInfo(act).userId);

        // Each channel config name resolves through getChannel.
        for (DBTLoginChannelConfig channel : DBTLoginChannelConfig.values()) {
            assertNotNull(DBTLoginManager.getChannel(channel.name));
        }

        // With result dialogs switched off, closing the selector leaves no dialog showing.
        DBTLoginManager.setResultDialogEnabled(false);
        login("3");
        view("dbtlogin_close").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedTouristKeepsItsIdInANewProcess() throws Exception {
        // After setUp clears the static fields, coverUserInfo with 01 and the record still in
        // preferences give back the same tourist id.
        String id = mgr.getUserInfo(act).userId;
        setUp();
        mgr.coverUserInfo(act, "01");
        assertEquals(id, mgr.getCurrentUserInfo(act).userId);
        assertEquals(id, mgr.getUserInfo(act).userId);
    }

    @Test
    public void badArgumentsToastAndDoNotLogIn() {
        Rec cb = new Rec();
        // A null app or a null config shows one toast message, and an empty dbtId shows another.
        // That makes three toasts in all, and no callback is called.
        mgr.login(act, 1, null, cfg("0"), cb);
        mgr.login(act, 1, app, null, cb);
        assertEquals("参数为null,请找开发检查", ShadowToast.getTextOfLatestToast());
        mgr.login(act, 1, new AppInfoBean(), cfg("0"), cb);
        assertEquals("dbtId为空,请找开发检查", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(cb.got.isEmpty());
    }
}
