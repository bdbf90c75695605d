/*
 * Runs account login for the app through a lazily created singleton that keeps the current
 * activity, config, queued callbacks and dialogs between calls. login dispatches on the configured
 * login-type string: it either answers at once with a tourist, starts a login through
 * PayManagerCom.thirdUserLogin, or shows a selector dialog whose entries launch DBTLoginActivity
 * or the app's WXEntryActivity. Channel results come back through finishLogin, and success goes to
 * handleServerLogin. handleServerLogin tags the user type from currentChannel, stores the user
 * encrypted, then notifies and clears every queued callback. Tourist identities are stored
 * encrypted under their own preference key and are regenerated whenever that entry is missing or
 * unreadable. handleActivityResult and logout reach the last chosen channel through an
 * implementation created by reflection in getChannel.
 */
package com.tallara.dbtlogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.login.AppInfoBean;
import com.weltaria.common.login.LoginCallback;
import com.weltaria.common.login.LoginConfig;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.policy.PolicyHelper;
import com.weltaria.common.utils.CryptoUtil;
import com.weltaria.common.utils.DeviceUtil;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.NumberUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.ToastUtil;
import com.weltaria.pay.PayManagerCom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The calls depend on each other's state: loginConfig, set by login, is read by doLogin, so a
 * selector entry works only after login has stored a config. The currentActivity set by login is
 * also what showResult and getLocalUserId rely on.
 */
public class DBTLoginManager {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DBTLoginManager instance;
    /**
     * Created lazily by addCallback. Every waiting caller stays here until notifyCallbacks runs
     * them all and clears the list. There is no check for null or repeated entries.
     */
    private List<LoginCallback> pendingCallbacks;
    /**
     * Replaced on every login call, even one that is then rejected. showResult does nothing while
     * this is null.
     */
    private Activity currentActivity;
    private Dialog loginDialog;
    /**
     * Holds the tourist most recently generated in this process. saveLocalUserInfo serializes this
     * field, not a parameter.
     */
    private static UserInfo touristUserInfo;
    /**
     * Gates both logDebug and logError.
     */
    public static boolean logEnabled = true;
    private static String logTag = "DBTLogin";
    /**
     * 当前的渠道标识，空字符串表示未选择
     */
    static String currentChannel = "";
    private  static  int loginRequestCode=1020;
    /**
     * Used by CryptoUtil for both stored user entries. When decryption or parsing throws, both
     * readers fall back to a tourist.
     */
    private final String cryptoKey = "YOUR_AES_KEY_16B";
    private LoginConfig loginConfig;
    private LoginCallback loginCallback;
    /**
     * The forced-relogin prompt. It is dismissed at the start of each reLoginThirdSdk and when a
     * login attempt fails.
     */
    private AlertDialog reloginDialog;
    private AppInfoBean appInfoBean;
    /**
     * Null whenever no blocker is attached. reLoginThirdSdk creates one only when this is null, so
     * repeated calls do not stack views.
     */
    private View touchBlocker = null;
    /**
     * Reached only through getInstance.
     */
    private DBTLoginManager() {
    }

    public static DBTLoginManager getInstance() {
        if (instance == null) {
            synchronized (DBTLoginManager.class) {
                if (instance == null) {
                    instance = new DBTLoginManager();
                }
            }
        }
        return instance;
    }
    /**
     * Reads the tourist entry through getUserInfo with currentActivity. If nothing is stored yet,
     * this generates and saves a tourist, so its id stays the same on later calls.
     */
    private String getLocalUserId() {
        logDebug("getLocalUserId");
        return getUserInfo(currentActivity).userId;
    }
    /**
     * Returns the stored tourist entry, or a newly generated tourist when the entry is empty or
     * when decrypting or parsing throws. In this class only saveLocalUserInfo writes this key. For
     * example, on first run the empty value leads to generateTouristInfo, which saves the tourist,
     * and the next call reads the same user back.
     */
    public UserInfo getUserInfo(Context context){
        logDebug("getUserInfo");
        String info = SharedPreferencesUtil.getInstance().getString("login_user_info", "");
        if (!info.equals("")) {
            try {
                info = CryptoUtil.decrypt(info, cryptoKey, "0000000000000000");
                return new Gson().fromJson(info, UserInfo.class);
            } catch (Exception e) {
                return generateTouristInfo(context);
            }
        }else{
            return generateTouristInfo(context);
        }
    }
    /**
     * Builds a tourist, makes it the static touristUserInfo and persists it. Any earlier stored
     * entry is overwritten.
     */
    private UserInfo generateTouristInfo(Context context){
        logDebug("generateTourist");
        UserInfo uInfo=new UserInfo();
        // The suffix is a double in [100000, 1000000) joined as text. For example, Math.random() =
        // 0.5 gives 100000 * (1 + 4.5) = 550000.0, so the id ends in "-550000.0".
        uInfo.userId=DeviceUtil.getDeviceId(false)+"-"+100000*(1+9*Math.random());
        uInfo.nickName="游客";
        uInfo.userName="游客";
        uInfo.type=UserInfo.UserType.TOURIST;
        // Must be assigned before saveLocalUserInfo, because that method serializes this static
        // field.
        touristUserInfo = uInfo;
        saveLocalUserInfo(context);
        return uInfo;
    }
    /**
     * 保存用户信息
     */
    private void saveLocalUserInfo(Context context){
        logDebug("setLocalUserInfo");
        // If touristUserInfo is still null, an empty string is what gets encrypted and stored.
        String userStr = "";
        if(touristUserInfo != null){
            userStr = new Gson().toJson(touristUserInfo);
        }
        userStr = CryptoUtil.encrypt(userStr, cryptoKey, "0000000000000000");
        SharedPreferencesUtil.getInstance().setString("login_user_info", userStr);
    }

    /**
     * payThirdTag 为 "01" 时重新保存本地用户信息
     */
    public void coverUserInfo(Activity context,String payThirdTag) {
        logDebug("coverUserInfo");
        // payThirdTag must not be null, because equals is called on it.
        if (payThirdTag.equals("01") && touristUserInfo != null) {
            // This writes the static touristUserInfo, which only generateTouristInfo sets. If none
            // was generated in this process, storage is left unchanged.
            saveLocalUserInfo(context);
        }
    }
    /**
     * Validates the arguments, stores the config, callback and app info, then branches on
     * getLoginType. "0" answers the callback at once with a tourist. "2" runs the PayManagerCom
     * login, which is forced when the market type is 7. Any other value shows the selector dialog.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void login(Activity context, final int uiType, AppInfoBean appInfoBean,LoginConfig appConfig, final LoginCallback callbackAct) {
        logDebug("login");
        if (context == null) {
            logError("login context is null");
            return;
        }

        currentActivity = context;

        // A null bean or config only shows a toast. The callback is never called in that case.
        if(appInfoBean==null||appConfig==null){
            ToastUtil.getInstance().show(context,"参数为null,请找开发检查");
            return;
        }

        // getDbtId must not return null, because equals is called on it.
        if(appInfoBean.getDbtId().equals("")){
            ToastUtil.getInstance().show(context,"dbtId为空,请找开发检查");
            return;
        }
        final String appLoginType = appConfig.getLoginType();
        // The configuration check runs only for types that show the selector dialog, since "2" and
        // "0" never use per-channel configs.
        if(!appLoginType.equals("2")&&!appLoginType.equals("0")) {
            //判断参数配置
            try {
                String fbAppId = "";
                String fbScheme = "";
                // The two ids are looked up by name only when the type contains "6". A missing
                // resource gives id 0, getString(0) throws Resources.NotFoundException, and the
                // catch below turns that into the same toast.
                if(appLoginType.contains("6")){
                    fbAppId = context.getString(context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName()));
                    fbScheme = context.getString(context.getResources().getIdentifier("fb_login_protocol_scheme", "string", context.getPackageName()));
                }
                // Warns only when all of these hold: a QQ config with an empty appId, a WeChat
                // config with an empty id or secret, a facebook id or scheme that is empty or "1",
                // no "5" or "7" in the type, and no custom config. The check only shows a toast;
                // login still continues.
                if(appConfig.getQqConfig() != null && appConfig.getQqConfig().getAppId().equals("") && appConfig.getWechatConfig() != null && (appConfig.getWechatConfig().getAppId().equals("") || appConfig.getWechatConfig().getAppSecret().equals("")) && (TextUtils.isEmpty(fbAppId) || "1".equals(fbAppId) || TextUtils.isEmpty(fbScheme) || "1".equals(fbScheme)) && !appLoginType.contains("5") && !appLoginType.contains("7")&&appConfig.getCustomConfig()==null) {
                    ToastUtil.getInstance().show(context,"登录参数配置错误");
                }
            }catch(Exception e){
                ToastUtil.getInstance().show(context,"登录参数配置错误");
            }
        }
        logDebug("uiType:"+uiType);
        logDebug("appInfoBean:"+appInfoBean.toString());
        logDebug("appLoginType:"+appLoginType);

        // Stored after validation. doLogin later serializes the channel config from loginConfig,
        // and reLoginThirdSdk and showLoginDialog use the callback passed in directly.
        loginConfig = appConfig;
        loginCallback = callbackAct;
        this.appInfoBean = appInfoBean;
        // An exact "0" bypasses the queue and the dialog, and calls back synchronously with the
        // stored tourist id. getLocalUserId depends on currentActivity having been set above.
        if("0".equals(appLoginType)) {
            UserInfo uInfo = new UserInfo();
            uInfo.userId = getLocalUserId();
            uInfo.nickName="游客";
            uInfo.userName="游客";
            uInfo.type = UserInfo.UserType.TOURIST;
            if(null != callbackAct){
                callbackAct.onLoginSuccess(uInfo);
            }
        }else if("2".equals(appLoginType)){
            int marketType = PayManagerCom.getInstance().getMarketType();
            // forceLogin is true only for market type 7. With it, a failed login shows the
            // retry-or-exit dialog instead of reporting the failure.
            boolean forceLogin = (marketType == 7);
            logDebug("marketType:"+marketType+",forceLogin:"+forceLogin);
            reLoginThirdSdk(context, forceLogin, callbackAct);
        }else {
            showLoginDialog(context, uiType, appLoginType, callbackAct);
        }
    }

    /**
    * 说明 : 检查在线配置是否为强制登录，是则登录渠道账号。
    */
    public void checkForceLogin(Activity context) {
        // Reads "dbt_force_login" from online config, passing the DBTForceLogin ads constant
        // (default 0) to NumberUtil.parseInt as the second argument. Only a result of 1 starts a
        // forced login, whose callback just logs.
        LogUtil.log(logTag,"forceLogin");

        int dbtForceLogin = NumberUtil.parseInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "dbt_force_login"), AdsContantReader.getAdsContantValueInt("DBTForceLogin",0));
        LogUtil.log(logTag,"dbtForceLogin:"+dbtForceLogin);
        if (dbtForceLogin == 1) {
            reLoginThirdSdk(context, true, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    LogUtil.log(logTag,"onLoginSuccess---userInfo:"+userInfo);
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    LogUtil.log(logTag,"onLoginFailed---code:"+code+",msg:"+msg);
                }


            });

        }
    }
    /**
     * Queues the callback, covers the activity with a touch blocker, closes any earlier relogin
     * prompt, then starts PayManagerCom.thirdUserLogin. Success flows through handleServerLogin to
     * every queued callback. Failure either notifies the queue or, when forced, shows a dialog
     * that cannot be cancelled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void reLoginThirdSdk(final Activity context, final boolean forceLogin, final LoginCallback callbackAct) {
        logDebug("reLoginThirdSDK");

        // Queued before the login call so that handleServerLogin's notifyCallbacks reaches it.
        // Calling again while a login is pending queues the same callback again.
        addCallback(callbackAct);
        // This full-screen view consumes every touch, so the activity cannot be used while the SDK
        // login runs. It is created once and removed by removeTouchBlocker on success or on a
        // failure without forceLogin.
        if(null == touchBlocker) {
            touchBlocker = new View(context);
            touchBlocker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView lays the view over the activity's existing content, so it sits on top
            // and takes every touch.
            context.addContentView(touchBlocker, params);
        }
        if (reloginDialog != null && reloginDialog.isShowing()){
            reloginDialog.dismiss();
        }

        PayManagerCom.getInstance().thirdUserLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                logDebug("onLoginSuccess");
                removeTouchBlocker();
                // The SDK user is round-tripped through JSON, so handleServerLogin can assign its
                // type from currentChannel. The channel is cleared first, so that type is SDK.
                currentChannel = "";
                handleServerLogin(new Gson().toJson(userInfo));
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                logDebug("onLoginFailed");
                if (reloginDialog != null&& reloginDialog.isShowing()) {
                    reloginDialog.dismiss();
                }
                // Without forceLogin the blocker is removed and the failure goes to the queued
                // callbacks with code 0. With forceLogin no callback runs and the user must retry
                // or exit.
                if (!forceLogin) {
                    removeTouchBlocker();
                    notifyCallbacks(false, 0, msg, null);
                }else {

                    // The five strings are looked up by name and must exist in the app. Otherwise
                    // getString throws inside this failure callback.
                    int login_title = context.getResources().getIdentifier("login_title", "string", context.getPackageName());
                    String loginTitle= context.getString(login_title);
                    int login_hint = context.getResources().getIdentifier("login_hint", "string", context.getPackageName());
                    String loginHint= context.getString(login_hint);
                    int login_again = context.getResources().getIdentifier("login_again", "string", context.getPackageName());
                    String loginAgain= context.getString(login_again);
                    int exit_app = context.getResources().getIdentifier("exit_app", "string", context.getPackageName());
                    String exitApp= context.getString(exit_app);
                     int login_failed_hint = context.getResources().getIdentifier("login_failed_hint", "string", context.getPackageName());
                     String loginFailedHint= context.getString(login_failed_hint);

                    AlertDialog.Builder builder;
                    // On API 21 and later the dialog uses the Material light alert theme; earlier
                    // versions use the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context , android.R.style.Theme_Material_Light_Dialog_Alert);
                    }
                    else {
                        builder = new AlertDialog. Builder(context);
                    }
                    builder.setTitle(loginTitle)
                            .setMessage(loginHint)
                            .setPositiveButton(loginAgain, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // callbackAct is still queued, so it is taken off first:
                                    // reLoginThirdSdk queues it again and dismisses this dialog
                                    // before the new attempt.
                                    pendingCallbacks.remove(callbackAct);
                                    reLoginThirdSdk(context, true, callbackAct);
                                }
                            })
                            .setNegativeButton(exitApp, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        ToastUtil.getInstance().show(context, loginFailedHint);
                                       // Handler() binds to the looper of the clicking thread, so
                                       // the toast is queued and the click returns before the
                                       // activity finishes and the process is killed.
                                       new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                context.finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(0);
                                            }
                                        }, 0);
                                }
                            });
                    // Back cannot dismiss the prompt, so it closes only through the retry or exit
                    // button.
                    builder.setCancelable(false);
                    reloginDialog = builder.create();
                    reloginDialog.show();


                }
            }
        });
    }
    /**
     * Detaches the blocker if it still has a parent, then drops the reference so the next
     * reLoginThirdSdk builds a fresh one.
     */
    public void removeTouchBlocker() {
        if(null != touchBlocker) {
            ViewGroup parent = (ViewGroup)touchBlocker.getParent();
            if(null != parent) {
                parent.removeView(touchBlocker);
            }
            touchBlocker = null;
        }
    }
    private void addCallback(LoginCallback callbackAct){
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
        }
        pendingCallbacks.add(callbackAct);
    }
    /**
     * Runs every queued callback and then clears the queue. A success call with a null user
     * notifies no one but still empties the queue. A failure call passes the same code and message
     * to every entry.
     */
    private void notifyCallbacks(boolean bSuccess, int errCode, String retMsg, UserInfo uInfo){
        if(pendingCallbacks != null && pendingCallbacks.size() > 0){
            // A callback that starts another login from inside its handler adds to this list while
            // it is being iterated, which makes ArrayList's iterator throw
            // ConcurrentModificationException.
            for (LoginCallback callbackAct : pendingCallbacks) {
                if (bSuccess && uInfo!=null){
                    callbackAct.onLoginSuccess(uInfo);
                }else if(!bSuccess){
                    callbackAct.onLoginFailed(errCode, retMsg);
                }
            }
            pendingCallbacks.clear();
        }
    }
    /**
     * Queues the callback, rebuilds the selector dialog from resources looked up by name, shows
     * the entries whose digits appear in appLoginType, and wires every click. Each channel click
     * goes to doLogin; close and tourist answer right away.
     */
    private void showLoginDialog(final Context context,  int uiType, String appLoginType, final LoginCallback callbackAct) {
        logDebug("showLoginDialog");

        addCallback(callbackAct);
        //客户勾选
        final boolean[] isAgree = {false};
        // The earlier dialog is replaced, but any callback it queued stays in pendingCallbacks and
        // is notified by the next notifyCallbacks.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        //加载资源
        int resId = context.getResources().getIdentifier("dbtlogin_dialog_style","style", context.getPackageName());
        loginDialog = new Dialog(context, resId);
        loginDialog.setCancelable(false);//不响应Back按钮
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        resId=context.getResources().getIdentifier("layout_dbtlogin_selector","layout", context.getPackageName());
        loginDialog.setContentView(resId);

        Window window = loginDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        window.getAttributes();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Hides the status and navigation bars in the dialog's window. With the sticky flag, a
        // swipe shows them only for a moment.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        //加载资源
        int dbtlogin_tourist  = context.getResources().getIdentifier("dbtlogin_tourist", "id",context.getPackageName());
        int dbtlogin_qq      = context.getResources().getIdentifier("dbtlogin_qq", "id",context.getPackageName());
        int dbtlogin_wechat   = context.getResources().getIdentifier("dbtlogin_wechat", "id",context.getPackageName());
        int dbtlogin_facebook   = context.getResources().getIdentifier("dbtlogin_facebook", "id",context.getPackageName());
        int dbtlogin_google   = context.getResources().getIdentifier("dbtlogin_google", "id",context.getPackageName());
        int dbtlogin_line     = context.getResources().getIdentifier("dbtlogin_line", "id",context.getPackageName());

        int gap_qq           = context.getResources().getIdentifier("gap_qq", "id",context.getPackageName());
        int gap_wechat       = context.getResources().getIdentifier("gap_wechat", "id",context.getPackageName());
        int gap_facebook        = context.getResources().getIdentifier("gap_facebook", "id",context.getPackageName());
        int gap_google        = context.getResources().getIdentifier("gap_google", "id",context.getPackageName());
        int gap_line         = context.getResources().getIdentifier("gap_line", "id",context.getPackageName());

        int dbtlogin_qq_view     = context.getResources().getIdentifier("dbtlogin_qq_view", "id",context.getPackageName());
        int dbtlogin_wechat_view = context.getResources().getIdentifier("dbtlogin_wechat_view", "id",context.getPackageName());
        int dbtlogin_facebook_view = context.getResources().getIdentifier("dbtlogin_facebook_view", "id",context.getPackageName());
        int dbtlogin_google_view = context.getResources().getIdentifier("dbtlogin_google_view", "id",context.getPackageName());
        int dbtlogin_line_view   = context.getResources().getIdentifier("dbtlogin_line_view", "id",context.getPackageName());

        int dbtlogin_title    = context.getResources().getIdentifier("dbtlogin_title", "id",context.getPackageName());

        int dbtlogin_close = context.getResources().getIdentifier("dbtlogin_close", "id",context.getPackageName()

        );
        int dbtlogin_checkbox_iv    = context.getResources().getIdentifier("dbtlogin_checkbox_iv", "id",context.getPackageName());
        int dbtlogin_yszc_tv          = context.getResources().getIdentifier("dbtlogin_yszc_tv", "id",context.getPackageName());
        int dbtlogin_yhxy_tv          = context.getResources().getIdentifier("dbtlogin_yhxy_tv", "id",context.getPackageName());
        context.getResources().getIdentifier("dbtlogin_agreement", "id",context.getPackageName());
        int dbtlogin_agree_view       = context.getResources().getIdentifier("dbtlogin_agree_view", "id",context.getPackageName());
        context.getResources().getIdentifier("dtblogin_fast_login", "string",context.getPackageName());
        int dtblogin_exchange_account = context.getResources().getIdentifier("dtblogin_exchange_account", "string",context.getPackageName());
        int com_login_cancel          = context.getResources().getIdentifier("com_login_cancel", "string",context.getPackageName());
        int com_login_agree          = context.getResources().getIdentifier("com_login_agree", "string",context.getPackageName());
        boolean isShow = PolicyHelper.isShowPrivacy(context);
        DBTClient.getManager(PrivacyManager.class).isAgreePrivacy();
        logDebug("isShow:" + isShow+",isAgree:true");
        // Because this starts as true, the checkbox below starts checked and the channel entries
        // work until the user unchecks it.
        isAgree[0] = true;
        // Each digit of the type turns on one entry together with its gap and clickable view: "0"
        // tourist, "3" qq, "4" wechat, "6" facebook, "5" line and "7" google. For example, "346"
        // shows the qq, wechat and facebook rows and hides the rest.
        if(appLoginType.contains("0")){
            loginDialog.findViewById(dbtlogin_tourist).setVisibility(View.VISIBLE);
        }else{
            loginDialog.findViewById(dbtlogin_tourist).setVisibility(View.GONE);
        }
        if(appLoginType.contains("3")){
            loginDialog.findViewById(dbtlogin_qq).setVisibility(View.VISIBLE);
            loginDialog.findViewById(gap_qq).setVisibility(View.VISIBLE);
            loginDialog.findViewById(dbtlogin_qq_view).setVisibility(View.VISIBLE);
        }else{
            loginDialog.findViewById(dbtlogin_qq).setVisibility(View.GONE);
            loginDialog.findViewById(gap_qq).setVisibility(View.GONE);
            loginDialog.findViewById(dbtlogin_qq_view).setVisibility(View.GONE);
        }
        if(appLoginType.contains("4")){
            loginDialog.findViewById(dbtlogin_wechat).setVisibility(View.VISIBLE);
            loginDialog.findViewById(gap_wechat).setVisibility(View.VISIBLE);
            loginDialog.findViewById(dbtlogin_wechat_view).setVisibility(View.VISIBLE);
        }else{
            loginDialog.findViewById(dbtlogin_wechat).setVisibility(View.GONE);
            loginDialog.findViewById(gap_wechat).setVisibility(View.GONE);
            loginDialog.findViewById(dbtlogin_wechat_view).setVisibility(View.GONE);
        }
        if(appLoginType.contains("6")){
            loginDialog.findViewById(dbtlogin_facebook).setVisibility(View.VISIBLE);
            loginDialog.findViewById(gap_facebook).setVisibility(View.VISIBLE);
            loginDialog.findViewById(dbtlogin_facebook_view).setVisibility(View.VISIBLE);
        }else{
            loginDialog.findViewById(dbtlogin_facebook).setVisibility(View.GONE);
            loginDialog.findViewById(gap_facebook).setVisibility(View.GONE);
            loginDialog.findViewById(dbtlogin_facebook_view).setVisibility(View.GONE);
        }
        if(appLoginType.contains("5")){
            loginDialog.findViewById(dbtlogin_line).setVisibility(View.VISIBLE);
            loginDialog.findViewById(gap_line).setVisibility(View.VISIBLE);
            loginDialog.findViewById(dbtlogin_line_view).setVisibility(View.VISIBLE);
        }else{
            loginDialog.findViewById(dbtlogin_line).setVisibility(View.GONE);
            loginDialog.findViewById(gap_line).setVisibility(View.GONE);
            loginDialog.findViewById(dbtlogin_line_view).setVisibility(View.GONE);
        }
        if(appLoginType.contains("7")){
            loginDialog.findViewById(dbtlogin_google).setVisibility(View.VISIBLE);
            loginDialog.findViewById(gap_google).setVisibility(View.VISIBLE);
            loginDialog.findViewById(dbtlogin_google_view).setVisibility(View.VISIBLE);
        }else{
            loginDialog.findViewById(dbtlogin_google).setVisibility(View.GONE);
            loginDialog.findViewById(gap_google).setVisibility(View.GONE);
            loginDialog.findViewById(dbtlogin_google_view).setVisibility(View.GONE);
        }
        //设置内容
        switch (uiType) {
            case 0: {//换帐号
                ((TextView)loginDialog.findViewById(dbtlogin_title)).setText(context.getString(dtblogin_exchange_account));
                loginDialog.findViewById(dbtlogin_tourist).setVisibility(View.INVISIBLE);
                try {
                    if(!currentChannel.equals("")) {
                        getChannel(currentChannel).logout((Activity) context);
                    }
                }catch(Exception e){

                }
                break;
            }
        }
        final CheckBox box = (CheckBox)loginDialog.findViewById(dbtlogin_checkbox_iv);
        box.setChecked(isAgree[0]);
        // The checkbox is the single source of isAgree. The agree row below toggles the box, which
        // then runs this listener.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree[0]=isChecked;
            }
        });
        loginDialog.findViewById(dbtlogin_agree_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug("onClick");
                box.setChecked(!isAgree[0]);
            }
        });
        //事件监听
        loginDialog.findViewById(dbtlogin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fails every queued callback with code 0 and the cancel string. The dialog then
                // switches to its failure panel and stays open until confirm is pressed.
                StatisticUtils.onEvent("DBTJHLogin", "dlg_cancel");
                StatisticUtils.onNewEvent("dbt_jh_login_dlg_cancle");
                notifyCallbacks(false, 0, context.getString(com_login_cancel), null);
                showFailureResult();
            }
        });
        loginDialog.findViewById(dbtlogin_qq_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A channel click is blocked only when the box is unchecked and the privacy notice
                // is shown. If isShow is false, clicks go through regardless of the box.
                if (!isAgree[0]&&isShow){
                    ToastUtil.getInstance().show(context, context.getString(com_login_agree));
                }else{
                    // The cast needs an Activity context. login only ever passes one.
                    doLogin((Activity) context, "qq");
                }
            }
        });
        loginDialog.findViewById(dbtlogin_wechat_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree[0]&&isShow){
                    ToastUtil.getInstance().show(context, context.getString(com_login_agree));
                }else{
                    doLogin((Activity) context, "wx");
                }
            }
        });
        loginDialog.findViewById(dbtlogin_facebook_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree[0]&&isShow){
                    ToastUtil.getInstance().show(context, context.getString(com_login_agree));
                }else{
                    doLogin((Activity) context, "facebook");
                }
            }
        });
        loginDialog.findViewById(dbtlogin_google_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree[0]&&isShow){
                    ToastUtil.getInstance().show(context, context.getString(com_login_agree));
                }else{
                    doLogin((Activity) context, "google");
                }
            }
        });
        loginDialog.findViewById(dbtlogin_line_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree[0]&&isShow){
                    ToastUtil.getInstance().show(context, context.getString(com_login_agree));
                }else{
                    doLogin((Activity) context, "line");
                }
            }
        });
        // The tourist entry takes callbackAct off the queue and calls it directly with the local
        // tourist id instead of going through notifyCallbacks.
        loginDialog.findViewById(dbtlogin_tourist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.onEvent("DBTJHLogin", "tourist_start");
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", "tourist");
                StatisticUtils.onNewEvent("dbt_jh_login_start", map);
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog is not covered by this one.
                loginDialog.dismiss();
                UserInfo uInfo = new UserInfo();
                uInfo.userId = getLocalUserId();
                uInfo.nickName="游客";
                uInfo.userName="游客";
                uInfo.type = UserInfo.UserType.TOURIST;
                // Only this call's callback is dequeued. Callbacks queued by earlier dialogs stay
                // waiting.
                pendingCallbacks.remove(callbackAct);
                if(callbackAct != null) {
                    callbackAct.onLoginSuccess(uInfo);
                }
                StatisticUtils.onEvent("DBTJHLogin", "tourist_success");
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("name", "tourist");
                StatisticUtils.onNewEvent("dbt_jh_login_success", map1);
            }
        });
        loginDialog.findViewById(dbtlogin_yhxy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the terms page, and the next listener opens the privacy page; neither
                // changes the checkbox.
                PolicyHelper.gotoTermsServiceStatic((Activity)context);
            }
        });
        loginDialog.findViewById(dbtlogin_yszc_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PolicyHelper.gotoPrivacyPolicyStatic((Activity)context);
            }
        });
        // Shown only after every listener is attached, so no click can reach an unwired view.
        loginDialog.show();
        StatisticUtils.onEvent("DBTJHLogin", "dlg_show");
        StatisticUtils.onNewEvent("dbt_jh_login_dlg_show");

    }

    /**
     * Assumes loginDialog exists, since unlike hideProgress it does not check for null. Hiding the
     * close button keeps the user from cancelling while a channel login runs.
     */
    private void showProgress(final Context context){
        int dbtlogin_progress_ll = context.getResources().getIdentifier("dbtlogin_progress_ll", "id",context.getPackageName());
        int dbtlogin_progress = context.getResources().getIdentifier("dbtlogin_progress", "id",context.getPackageName());
        int dbtlogin_close = context.getResources().getIdentifier("dbtlogin_close", "id",context.getPackageName());
        loginDialog.findViewById( dbtlogin_close).setVisibility(View.GONE);
        loginDialog.findViewById(dbtlogin_progress_ll).setVisibility(View.VISIBLE);
        DBTLoginProgressView progressView = (DBTLoginProgressView)loginDialog.findViewById(dbtlogin_progress);
        progressView.startLoading();
    }

    /**
     * Stops only the animation. The progress panel stays visible under the result panel that
     * showResult adds.
     */
    private void hideProgress(final Context context) {
        int dbtlogin_progress = context.getResources().getIdentifier("dbtlogin_progress", "id",context.getPackageName());
        if (loginDialog == null) {
            return;
        }
        DBTLoginProgressView progressView = (DBTLoginProgressView)loginDialog.findViewById(dbtlogin_progress);
        if (progressView != null) {
            progressView.stopLoading();
        }
    }

    private void showSuccessResult() {
        showResult(true);
    }

    private void showFailureResult(){
        showResult(false);
    }
    /**
     * When false, showResult closes the dialog at once instead of showing the success or failure
     * panel.
     */
    private static boolean resultDialogEnabled = true;
    public static void setResultDialogEnabled(boolean enabled) {
        resultDialogEnabled = enabled;
    }
    /**
     * Stops the progress view, then either dismisses the dialog or fills its result panel with the
     * success or failure icon and text. The confirm button dismisses it. It does nothing without
     * currentActivity or a dialog, for example after a type "2" login that never built one.
     */
    private void showResult(final boolean isSuccess) {
        final Context context = currentActivity;
        if (context==null) {
            return;
        }
        if (loginDialog == null) {
            return;
        }
        hideProgress(context);
        if(!resultDialogEnabled) {
            dismissDialog();
            return;
        }
        int dbtlogin_result_ll = context.getResources().getIdentifier("dbtlogin_result_ll", "id",context.getPackageName());
        int dbtlogin_result_iv = context.getResources().getIdentifier("dbtlogin_result_iv", "id",context.getPackageName());
        int dbtlogin_result_tv = context.getResources().getIdentifier("dbtlogin_result_tv", "id",context.getPackageName());
        int dbtlogin_confirm = context.getResources().getIdentifier("dbtlogin_confirm", "id",context.getPackageName());
        int dbtlogin_result_success = context.getResources().getIdentifier("dbtlogin_result_success", "drawable",context.getPackageName());
        int dbtlogin_result_fail = context.getResources().getIdentifier("dbtlogin_result_fail", "drawable",context.getPackageName());
        int dbtlogin_result_success_string = context.getResources().getIdentifier("dbtlogin_result_success", "string",context.getPackageName());
        int dbtlogin_result_fail_string = context.getResources().getIdentifier("dbtlogin_result_fail", "string",context.getPackageName());

        loginDialog.findViewById(dbtlogin_result_ll).setVisibility(View.VISIBLE);

        if (isSuccess) {
            ((ImageView)loginDialog.findViewById(dbtlogin_result_iv)).setImageResource(dbtlogin_result_success);
            ((TextView)loginDialog.findViewById(dbtlogin_result_tv)).setText(dbtlogin_result_success_string);
        } else {
            ((ImageView)loginDialog.findViewById(dbtlogin_result_iv)).setImageResource(dbtlogin_result_fail);
            ((TextView)loginDialog.findViewById(dbtlogin_result_tv)).setText(dbtlogin_result_fail_string);
        }

        loginDialog.findViewById(dbtlogin_result_iv).setVisibility(View.VISIBLE);
        loginDialog.findViewById(dbtlogin_result_tv).setVisibility(View.VISIBLE);

        loginDialog.findViewById(dbtlogin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Keeps the dialog reference, so a later showResult can still change its views.
     */
    private  void dismissDialog(){
        logDebug("dismissDialog");
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Records the channel first, so finishLogin statistics, handleServerLogin typing and
     * handleActivityResult all use it. It shows progress, then starts the login activity with the
     * channel config as JSON under DBTLoginActivity.LOGIN.
     */
    private void doLogin(Activity activity, String channelKey) {
        logDebug("doLogin");
        currentChannel = channelKey;
        showProgress(activity);
        try {
            logDebug("解析登录渠道:" + currentChannel);
            StatisticUtils.onEvent("DBTJHLogin", currentChannel + "_start");
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", currentChannel);
            StatisticUtils.onNewEvent("dbt_jh_login_start", map);
            // The WX entry is launched as the app's own packageName + ".wxapi.WXEntryActivity".
            // Every other channel goes to DBTLoginActivity.
            if (DBTLoginChannelConfig.WX.name.equals(currentChannel)) {
                String packageName = activity.getPackageName();
                Intent wxIntent = new Intent();
                wxIntent.setComponent(new ComponentName(activity, packageName + ".wxapi.WXEntryActivity"));
                wxIntent.putExtra(DBTLoginActivity.LOGIN, new Gson().toJson(loginConfig.getChannelConfig(channelKey)));
                activity.startActivity(wxIntent);
            } else {
                Intent intent = new Intent(activity, DBTLoginActivity.class);
                intent.putExtra(DBTLoginActivity.LOGIN, new Gson().toJson(loginConfig.getChannelConfig(channelKey)));
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            logError("请检查AndroidManifest.xml中是否注册了 包名.wxapi.WXEntryActivity的类");
        }
    }
    public static void logDebug(String msg) {
        if (logEnabled) {
            Log.d(logTag, msg);
        }
    }

    static void logError(String msg) {
        if (logEnabled) {
            Log.e(logTag, msg);
        }
    }
    /**
     * Finishes the running DBTLoginActivity first. "success" treats retMsg as user JSON for
     * handleServerLogin. "cancel" and "fail" record their own statistics. Any other code still
     * fails all queued callbacks with code 0 and shows the failure panel. retCode must not be
     * null.
     */
    public void finishLogin(String retCode, String retMsg) {
        logDebug("doFinish");
        DBTLoginActivity.finishRunning();
        if (retCode.equals("success")) {
            handleServerLogin(retMsg);
        } else {
            if ("cancel".equals(retCode)) {
                StatisticUtils.onEvent("DBTJHLogin", currentChannel + "_cancel");
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", currentChannel);
                StatisticUtils.onNewEvent("dbt_jh_login_cancle", map);
            } else if ("fail".equals(retCode)) {
                StatisticUtils.onEvent("DBTJHLogin", currentChannel + "_failed");
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", currentChannel);
                map.put("error_msg", retMsg);
                StatisticUtils.onNewEvent("dbt_jh_login_failed", map);
            }
            notifyCallbacks(false, 0, retMsg, null);
            showFailureResult();
        }
    }

    /**
     * 转发 activity result 给当前登录渠道
     */

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        logDebug("DBTLoginUtil---onActivityResult---requestCode:"+requestCode+",resultCode:"+resultCode);
        if(!currentChannel.equals("")){
            getChannel(currentChannel).onActivityResult(requestCode,resultCode,data);
        }
    }


    /**
     * Parses the user JSON, then sets the type from currentChannel: for example "wx" gives WECHAT,
     * and the empty key left by the PayManagerCom path falls to SDK. It then stores the user as
     * current, notifies every queued callback and shows the success panel.
     */
    private void handleServerLogin(String infoString) {
        logDebug("getLoginFromServer---userInfo:"+infoString);
        UserInfo uInfo = new Gson().fromJson(infoString, UserInfo.class);
        switch (currentChannel) {
            case "qq": {
                uInfo.type = UserInfo.UserType.QQ;
                break;
            }
            case "wx": {
                uInfo.type = UserInfo.UserType.WECHAT;
                break;
            }
            case "facebook": {
                uInfo.type = UserInfo.UserType.FACEBOOK;
                break;
            }
            case "google": {
                uInfo.type = UserInfo.UserType.GOOGLE;
                break;
            }
            case "line": {
                uInfo.type = UserInfo.UserType.LINE;
                break;
            }
            default: {
                uInfo.type = UserInfo.UserType.SDK;
                break;
            }
        }

        // The statistic is skipped for the PayManagerCom path, whose channel was cleared before
        // this call.
        if (!currentChannel.isEmpty()) {
            StatisticUtils.onEvent("DBTJHLogin", currentChannel + "_success");
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", currentChannel);
            StatisticUtils.onNewEvent("dbt_jh_login_success", map);
        }
        logDebug("getLoginFromServer---beforeSuccess---uInfo.type:"+uInfo.type);
        setCurrentUserInfo(uInfo);
        notifyCallbacks(true, 0, "", uInfo);
        showSuccessResult();
    }

    /**
     * 根据登录时的标识获取相应的接口实现
     */
    public static LoginChannel getChannel(String channelKey){
        logDebug("getCurChannelImp---channelKey:"+channelKey);
        return (LoginChannel) DBTLoginManager.newInstance(DBTLoginChannelConfig.getClassByKey(channelKey));
    }
    /**
     * Any reflection failure, such as a missing class, a missing public no-argument constructor or
     * a throwing constructor, is logged, and null is returned.
     */
    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            logError("newInstance error:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取当前渠道登录信息
     */
    public UserInfo getCurrentUserInfo(Context context){
        logDebug("getCurrentUserInfo");
        // Uses a separate key from the tourist entry. When it is missing or unreadable, the stored
        // tourist from getUserInfo is returned, generated and stored under the tourist key if none.
        String info = SharedPreferencesUtil.getInstance().getString("login_user_info_current", "");
        if (!info.equals("")) {
            try {
                info = CryptoUtil.decrypt(info, cryptoKey, "0000000000000000");
                return new Gson().fromJson(info, UserInfo.class);
            } catch (Exception e) {
                return getUserInfo(context);
            }
        }else{
            return getUserInfo(context);
        }
    }
    /**
     * 保存当前渠道登录信息
     */
    private void setCurrentUserInfo(UserInfo uInfo){
        // Overwrites the current-user key on each successful server login. Nothing in this class
        // clears it, so getCurrentUserInfo keeps returning the last logged-in user, even after a
        // later tourist choice.
        logDebug("setCurrentUserInfo");
        String userStr = "";
        if(uInfo != null){
            userStr = new Gson().toJson(uInfo);
        }
        userStr = CryptoUtil.encrypt(userStr, cryptoKey, "0000000000000000");
        SharedPreferencesUtil.getInstance().setString("login_user_info_current", userStr);
    }
}
