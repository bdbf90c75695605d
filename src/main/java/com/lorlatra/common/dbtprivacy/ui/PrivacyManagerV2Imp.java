/*
 * Decides at startup whether to show a privacy consent dialog, shows it after a delay, and reports
 * the outcome to a PrivacyDelegate as an integer code. showPrivacy runs the region, consent-flag
 * and two-day window checks in isPopAlert. It may also fetch a newer policy notice from online
 * config through checkPrivacyUpdate, then posts startPrivacyAlert, which builds either a plain
 * permission page or a linked update page. Agreement is kept in the DBTPrivacy preferences file,
 * while the agreement time, accepted update version and mix-mode flag live in app-wide
 * preferences. isPopAlert must run before isPopUpdateAlert, because it sets the fields the latter
 * reads, and showPrivacy must run before anything that calls getContext.
 */
package com.lorlatra.common.dbtprivacy.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.lorlatra.common.dbtprivacy.HuaweiChecker;
import com.lorlatra.common.privacyv2.utils.PrivacyFlags;
import com.lorlatra.common.privacyv2.ui.customAlert.AlertActions;
import com.lorlatra.common.privacyv2.ui.customAlert.ConfirmStartPage;
import com.lorlatra.common.privacyv2.ui.customAlert.LinkedPrivacyPage;
import com.lorlatra.common.privacyv2.ui.customAlert.PrivacyAlert;
import com.lorlatra.common.privacyv2.ui.customAlert.PrivacyPermissionPage;
import com.weltaria.common.AppConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.config.OnlineConfig;
import com.weltaria.common.eligibleage.EligibleAgeHelper;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.permission.PermissionHelper;
import com.weltaria.common.permission.PermissionList;
import com.weltaria.common.policy.PolicyHelper;
import com.weltaria.common.utils.LocationHelper;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.TypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Keep
public class PrivacyManagerV2Imp implements PrivacyV2Manager {

	/**
	 * Returns the stored context, or null once it has been garbage-collected; mContext itself is
	 * assigned only in showPrivacy, so every caller depends on that call having happened first.
	 */
	private Context getContext() {
		if(mContext.get()!=null) {
			return mContext.get();
		}
		return null;
	}

	private final static String TAG = "PrivacyManagerImp";

	/**
	 * Handle to the DBTPrivacy file holding alreadyAgreeFlag; several methods open it lazily from
	 * the current application so the flag works before showPrivacy runs.
	 */
	SharedPreferences sharedPreferences = null;
	private PrivacyDelegate mDelegate;
	/**
	 * Held weakly so this manager does not keep the screen alive; the code that casts it to
	 * Activity assumes showPrivacy was given an Activity.
	 */
	private WeakReference<Context> mContext = null;

	/**
	 * Page currently on screen; showPrivacy checks it to avoid stacking a second dialog, and
	 * onDestroy dismisses it.
	 */
	private PrivacyAlert mAlertView = null;
	private Handler mHandler = null;

	/**
	 * Event name shared by all dialog analytics; the type entry in each event map tells show,
	 * confirm, quit and link clicks apart, with an update_ prefix on the update page.
	 */
	private  final String DBT_PRIVACY_DLG = "dbt_privacy_dlg";
	private final String DBT_PRIVACY_AGREE = "dbt_privacy_agree";
	private final String DBT_PRIVACY_DISAGREE_PRE = "dbt_privacy_disagree_pre";
	private final String DBT_PRIVACY_AGREE_DLG2 = "dbt_privacy_agree_dlg2";
	private final String DBT_PRIVACY_DISAGREE_DLG2 = "dbt_privacy_disagree_dlg2";

	/**
	 * Window width in whole days: an agreement time that is 0 or 1 days old counts as inside the
	 * window, and 2 or more does not.
	 */
	private static int PRIVACY_ALERT_FREQUENCY_CONTROL_DAY = 2;
	private static String PRIVACY_ALERT_LAST_SHOW_TIME_KEY = "PRIVACY_ALERT_LAST_SHOW_TIME_KEY";  //上次同意隐私时的时间key
	private static String DBT_PRIVACY_UPDATE_VERSION_KEY = "DBT_PRIVACY_UPDATE_VERSION_KEY";   //隐私协议更新版本key
	/**
	 * Version read by the last successful checkPrivacyUpdate; setLocalPrivacyUpdateVersion
	 * persists it when an update page is confirmed, and it stays 0 until a check finds a newer
	 * version.
	 */
	private int updateVersion;
	/**
	 * Set only by isPopAlert, as a copy of its region decision; read through isPopUpdateAlert.
	 */
	private boolean canShowUpdateDialog = false;
	/**
	 * Set by isPopAlert from PermissionHelper; true forces the dialog past the consent flag and
	 * the frequency window.
	 */
	private boolean isUpdatedPermissionValid = false;

	private final static int DEFAULT_SPLASH_DURATION = 2400;  //默认隐私弹窗延迟时间

	static final String PrivacyManagerVersion = "1.1.1";
	/**
	 * The width cache must exist before getUptimizeSortList sorts, although getItemLength also
	 * recreates it if it is null.
	 */
	public PrivacyManagerV2Imp() {
		banhaoItemMap = new HashMap<>();
	}

	@Override
	public void showPrivacy(Context context, PrivacyDelegate delegate) {
		// Recomputed from config on every call; enterConfirmPage, the permission wording and
		// getBanhaoInGame all read this static flag, so they see the value from the latest
		// showPrivacy.
		PrivacyFlags.isFullVersion = !AppConfig.getBoolean("HiddenYouxiBeian", false);

		// Reentrancy guard: a second call while the page is visible neither replaces the delegate
		// nor calls it.
		if(mAlertView !=null &&  mAlertView.dialog != null && mAlertView.dialog.isShowing()){
			LogUtils.d(TAG, "Already Presented Dialog. 【QUIT】 show new privacy dialog");
			return;
		}
		mContext = new WeakReference<>(context);
		mDelegate = delegate;
		//初始化存储对象
		sharedPreferences = context.getSharedPreferences("DBTPrivacy",Context.MODE_PRIVATE);
		//判断弹出窗口
		if(isPopAlert()) {
			// Reached only when isPopAlert returned true, which needs canDetect, so
			// canShowUpdateDialog is true here as well.
			if(isPopUpdateAlert()) {
				// 如果需要弹出升级对话框
				boolean mixData = getMixMode();

				// 如果权限升级导致需要弹
				if(isUpdatedPermissionValid) {
					// Persisting the flag keeps combined mode on across launches until an update
					// page is confirmed, which clears it.
					enableMixMode(true);
					mixData = true;
				}

				if(mixData ) {
					// The callback runs inside checkPrivacyUpdate before it returns, so the
					// delayed update page is already posted when this returns true; otherwise the
					// plain page below is posted instead.
					if(checkPrivacyUpdate(new PrivacyUpdateCallback() {
						@Override
						public void onUpdateContent(int type, String content) {
							showSplashPage(content,true);
						}
					}, null)) {
						return;
					}
				}
			}
			showSplashPage(null,false);
		} else {
			// 不需要弹框时，检测隐私更新
			if(isPopUpdateAlert() && checkPrivacyUpdate(new PrivacyUpdateCallback() {
				// Update-only page: passing false makes startPrivacyAlert drop the permission
				// list.
				@Override
				public void onUpdateContent(int type, String content) {
					showSplashPage(content,false);
				}
			}, null)) {
				return;
			}

			// No page needed: report -1 when the last agreement is inside the frequency window,
			// otherwise 11.
			PolicyHelper.syncPrivacyState();
			if (isAtPermissionFrequencyControl()) {   //在频率控制期内
				LogUtils.d(TAG,"Not Show Privacy Alert，But in PermissionFrequencyControl");
				if(mDelegate != null) mDelegate.onComplete(-1,"");

			} else {
				//不需要弹出  直接回调通过
				if(mDelegate != null) mDelegate.onComplete(11,"");
			}
		}
	}


	/**
	 * When the full-version flag is off, reports 13 at once and shows nothing; the flag comes from
	 * the most recent showPrivacy call.
	 */
	@Override
	public void enterConfirmPage(Context context, PrivacyDelegate delegate) {

		mDelegate = delegate;
		if(!PrivacyFlags.isFullVersion) {
			if(mDelegate != null) {
				mDelegate.onComplete(13,"");
			}
			return;
		}

		enterConfirmStartPage();
	}

	/**
	 * Null or empty content selects the plain permission page. Non-empty content selects the
	 * update page, whose permission list is kept only when isUpdateDialog is true.
	 */
	void showSplashPage(final String content, boolean isUpdateDialog) {

		// new Handler() binds to the calling thread's Looper, so showPrivacy needs a Looper
		// thread. The page opens 2400 ms later unless onDestroy removes it first.
		if(mHandler == null) mHandler = new Handler();
		mHandler.postDelayed(new Runnable(){
			public void run() {
				startPrivacyAlert(content,isUpdateDialog);

			}
		}, DEFAULT_SPLASH_DURATION);
	}

	/**
	 * Confirm reports 12 and logs start_confirm, and the age link opens the detail screen; every
	 * action returns false. The page goes into mAlertView so showPrivacy's guard and onDestroy can
	 * see it.
	 */
	void	enterConfirmStartPage() {
		int limit = getUnderAgeLimit();
		ConfirmStartPage startPage = new ConfirmStartPage(getContext(), limit, getUptimizeSortList((Activity) getContext()),  new AlertActions.ActionListener() {
			@Override
			public boolean onAction(int alertType, int actionType) {
				if(actionType == PrivacyAlert.ACTION_CONFIRM) {
					if(mDelegate != null) mDelegate.onComplete(12,"");

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "start_confirm");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
				}
				else if(actionType == PrivacyAlert.ACTION_AGE_DETAIL){
					EligibleAgeHelper.showDetail((Activity) getContext());
				}

				return false;
			}

			@Override
			public void onConfirm() {

			}
		});
		startPage.show();
		mAlertView = startPage;

		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("type", "start_show");
		BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
	}

	/**
	 * Stored in app-wide preferences through SharedPreferencesUtil, not the DBTPrivacy file; the
	 * default is false.
	 */
	void enableMixMode(boolean _enable) {
		SharedPreferencesUtil.getInstance().setBoolean(getContext(), "enable_privacy_MSG_mix_mode", _enable);
	}

	boolean getMixMode() {
		return SharedPreferencesUtil.getInstance().getBoolean(getContext(), "enable_privacy_MSG_mix_mode",false);
	}

	@Override
	public boolean isAgreePrivacy() {
		return getAlreadyAgree();
	}

	/**
	 * Returns true when the region rules allow a dialog and either consent is missing outside the
	 * frequency window, or new permissions were added. It also sets isUpdatedPermissionValid and
	 * canShowUpdateDialog as side effects.
	 */
	private boolean isPopAlert() {

		BaseActivityHelper.isInstallVersion(getContext());
		boolean isLocal = "cn".equalsIgnoreCase(LocationHelper.getInstance().getCountryCode());
		boolean canDetect = false;
		// AppLocation 为 0 时 islocation=1
		int islocation = AppConfig.getInt("AppLocation", 0);
		if(islocation==0){
			islocation=1;
		}else{
			islocation=0;
		}

		// 默认弹窗
		boolean isShowPrivacy = AppConfig.getBoolean("ShowStartActPrivacyDlg", true);
		// 已经同意
		boolean alreadyAgree = getAlreadyAgree();
		isUpdatedPermissionValid = PermissionHelper.hasUpdatedPermissions((Activity) getContext());
		LogUtils.d(TAG,"CN地区：" + isLocal +",市场需要:"+isShowPrivacy+",用户同意:"+alreadyAgree);
		if (isShowPrivacy && islocation > 0 && isLocal) {
			canDetect = true;
		}
		//华为渠道国内国外判定移除
		if (HuaweiChecker.isHuawei()) {
			// On this device check, the country test is dropped, and only the config flag and
			// AppLocation decide.
			canDetect = isShowPrivacy && islocation > 0;
		}
		boolean timeValid = false;
		// Example: never agreed and no stored time gives timeValid true, while agreed at any time
		// gives false, whatever the window says.
		if(!alreadyAgree && !isAtPermissionFrequencyControl()) {
			timeValid = true;
		}
		canShowUpdateDialog = canDetect;
		LogUtils.d(TAG,"权限升级："+isUpdatedPermissionValid + ",时间间隔判断:" + timeValid);

		// Example: canDetect true, already agreed, no new permissions gives false; the same with
		// new permissions gives true.
		if(canDetect && (timeValid || isUpdatedPermissionValid)) {
			return true;
		}

		return false;
	}

	/**
	 * 需要弹出隐私更新弹框
	 */

	private boolean isPopUpdateAlert() {
		return canShowUpdateDialog;
	}

	/**
	 * Reads the agreement time in epoch seconds and truncates the age to whole days. Example:
	 * stored 1000000, now 1172800 seconds, gives (172800)/3600/24 = 2, which is not below 2, so
	 * false. 86400 seconds later than stored gives 1, so true. A missing time gives false. A
	 * stored text that is not a number makes Long.parseLong throw.
	 */
	private boolean isAtPermissionFrequencyControl() {

		String time = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), PRIVACY_ALERT_LAST_SHOW_TIME_KEY,null);
		long diffDay=0;
		boolean result = true;
		if(time!=null){
			long lastShowTime = Long.parseLong(time);
			diffDay = (System.currentTimeMillis()/1000 - lastShowTime)/3600/24;
			LogUtils.d(TAG,"isAtPermissionFrequencyControl diff day == "+diffDay);

			// A negative age, meaning the stored time lies in the future, counts as outside the
			// window.
			if(diffDay<0){
				result=false;
			}else if(diffDay<PRIVACY_ALERT_FREQUENCY_CONTROL_DAY){
				result = true;
			}else{
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public void emptyPermissionFrequencyControl() {
		SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), PRIVACY_ALERT_LAST_SHOW_TIME_KEY,null);
	}

	@Override
	public void enablePermissionAlert() {
		if (sharedPreferences == null) {
			sharedPreferences = UserAppHelper.curApp().getSharedPreferences("DBTPrivacy", Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("alreadyAgreeFlag",false).apply();
	}

	@Override
	public void onDestroy() {
		// Removing all callbacks cancels a page still waiting on its 2400 ms delay, so nothing
		// appears after destroy.
		if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
		if (mAlertView != null) {
			mAlertView.dismiss();
			mAlertView = null;
		}
	}

	@Override
	public void resetPermissionFrequencyControlStartTime() {
		long cur_time = System.currentTimeMillis();
		String strTime = Long.toString(cur_time/1000);
		SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), PRIVACY_ALERT_LAST_SHOW_TIME_KEY,strTime);
		LogUtils.d(TAG,"resetPermissionFrequencyControlStartTime = "+strTime);
	}



	// 获取是否同意
	private boolean getAlreadyAgree(){
		// Opens the same DBTPrivacy file showPrivacy uses, so the flag can be read before
		// showPrivacy runs.
		if (sharedPreferences == null) {
			sharedPreferences = UserAppHelper.curApp().getSharedPreferences("DBTPrivacy", Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("alreadyAgreeFlag",false);
	}

	/**
	 * 用户同意后记录同意状态，下次启动时视为已经同意
	 */
	private void invalidAlert() {
		if (sharedPreferences == null) {
			sharedPreferences = UserAppHelper.curApp().getSharedPreferences("DBTPrivacy", Context.MODE_PRIVATE);
		}
		PolicyHelper.syncPrivacyState();
		// apply() makes the flag visible to getAlreadyAgree at once, while the disk write finishes
		// in the background.
		sharedPreferences.edit().putBoolean("alreadyAgreeFlag",true).apply();
	}

	/**
	 * Marks updateVersion as accepted so checkPrivacyUpdate stops offering it; this relies on the
	 * check that produced the page having set updateVersion on this instance.
	 */
	private void cacheUpdateInfo(){
		PolicyHelper.syncPrivacyState();
		setLocalPrivacyUpdateVersion();
	}

	public List<PrivacyPermissionPage.PermissionItem> getUpdatePermissionsBeanList(Activity activity){
		List<PrivacyPermissionPage.PermissionItem> list = new ArrayList<PrivacyPermissionPage.PermissionItem>();
		String[] permissions = null;

		// From Android M on, permissions come from the app's requested list; below M, from
		// PermissionList.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissions = PermissionHelper.getRequestedPermissions(activity);
		}else{
			permissions = PermissionList.getPermissions();
		}

		int permission_camera = 0;   //拍照
		int permission_sms = 0;   //短信
		int permission_calender = 0; //日历
		int permission_read_phone_state = 0;    //读取手机状态
		int permission_read_storage = 0;  //读取和写入存储卡
		int permission_contacts = 0;  //读取联系人
		int permission_location = 0;   //读取位置信息

		// Each category is a 0/1 flag, so duplicates or both read and write entries yield one
		// item; a null array yields an empty list.
		if(permissions!=null) {
			for (String str : permissions) {
				if(Manifest.permission.READ_PHONE_STATE.equals(str)){
					permission_read_phone_state = 1;
				}
				else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(str) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(str)){
					permission_read_storage = 1;
				}
				else if(Manifest.permission.READ_CONTACTS.equals(str) || Manifest.permission.WRITE_CONTACTS.equals(str)){
					permission_contacts = 1;
				}
				else if(Manifest.permission.READ_CALENDAR.equals(str) || Manifest.permission.WRITE_CALENDAR.equals(str)){
					permission_calender = 1;
				}
				else if(Manifest.permission.SEND_SMS.equals(str) || Manifest.permission.RECEIVE_SMS.equals(str) || Manifest.permission.READ_SMS.equals(str)){
					permission_sms = 1;
				}
				else if(Manifest.permission.CAMERA.equals(str)){
					permission_camera = 1;
				}
				else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(str)||Manifest.permission.ACCESS_COARSE_LOCATION.equals(str)){
					permission_location = 1;
				}

			}
		 }

		// Only the contacts and calendar texts differ between the two wordings.
		boolean showAll = PrivacyFlags.isFullVersion;  //是否展示游戏版文案

		PrivacyPermissionPage.PermissionItem item;

		// Items are added in a fixed order, whatever the order of the permissions: phone state,
		// storage, contacts, calendar, SMS, camera, then location.
		if(permission_read_phone_state == 1){
			item = new PrivacyPermissionPage.PermissionItem("设备信息：","确定设备信息，保证您账号登录的安全性。");
			list.add(item);
		}

		if(permission_read_storage == 1){
			if(showAll){
				item = new PrivacyPermissionPage.PermissionItem("读写外置存储器：","以便保存您当前的数据并存储。");
			}else{
				item = new PrivacyPermissionPage.PermissionItem("读写外置存储器：","以便保存您当前的数据并存储。");
			}
			list.add(item);
		}

		if(permission_contacts == 1){
			if(showAll){
				item = new PrivacyPermissionPage.PermissionItem("通讯录信息：","确保您游戏内支付以及账号的安全。");
			}else{
				item = new PrivacyPermissionPage.PermissionItem("通讯录信息：","确保您应用内支付以及账号的安全。");
			}
			list.add(item);
		}

		if(permission_calender == 1){
			if(showAll){
				item = new PrivacyPermissionPage.PermissionItem("日历信息：","保证您当前游戏数据以及游戏活动送达。");
			}else{
				item = new PrivacyPermissionPage.PermissionItem("日历信息：","保证您当前应用数据以及应用活动送达。");
			}
			list.add(item);
		}

		if(permission_sms == 1){
			item = new PrivacyPermissionPage.PermissionItem("短讯：","发送短信，保证您能够正常使用运营商服务且在注册账户时收集验证码等服务。");
			list.add(item);
		}

		if(permission_camera == 1){
			if(showAll){
				item = new PrivacyPermissionPage.PermissionItem("获取相机权限：","方便您进行反馈和具有更好的体验感。");
			}else{
				item = new PrivacyPermissionPage.PermissionItem("获取相机权限：","方便您进行反馈和具有更好的体验感。");
			}
			list.add(item);
		}

		if(permission_location == 1){
			item = new PrivacyPermissionPage.PermissionItem("位置信息：","以便向您提供更有用的相关的内容。");
			list.add(item);
		}
		return list;
	}
	/**
	 * Width cache keyed by the exact string, filled by getItemLength and never cleared for the
	 * life of this instance.
	 */
	private HashMap<String, Integer> banhaoItemMap;

	/**
	 * 按长度排序版号信息，并把含“新广”的一项放在第二位
	 */
	private List<String> getUptimizeSortList(Activity activity) {

		List<String> banhaoList = getBanhaoInGame(activity);
		// A null result, from a reduced version or an unreadable file, passes straight through to
		// the pages.
		if(banhaoList == null || banhaoList.size() <= 0) return banhaoList;

		String firstElement = null;
		for (String s : banhaoList) {
			if(s.contains("新广")) {
				firstElement = s;
				break;
			}
		}

		if(firstElement != null) {
			banhaoList.remove(firstElement);
		}
		// Collections.sort is stable, so entries of equal width keep their file order.
		Collections.sort(banhaoList, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareLength((String)o1, (String)o2);
			}

			public int compareLength(String o1, String o2) {
				return getItemLength(o1) - getItemLength(o2);
			}
		});
		if(firstElement != null) {
			// Example: ["ABCD","新广X","AB"] pulls out "新广X", sorts the rest by width to
			// ["AB","ABCD"], and inserts at index 1, giving ["AB","新广X","ABCD"]. With no other
			// entries, min(1, 0) puts it at index 0.
			banhaoList.add(Math.min(1, banhaoList.size()), firstElement);
		}
		return banhaoList;
	}



	/**
	 * Returns the cached width when present, otherwise computes it with chineselength and stores
	 * it.
	 */
	int getItemLength(String content) {
		if(banhaoItemMap != null &&  banhaoItemMap.containsKey(content)) {
			Integer i = banhaoItemMap.get(content);
			if(i == null) {
				return content.length();
			}
			return i.intValue();
		} else {
			if(banhaoItemMap == null) {
				banhaoItemMap = new HashMap<>();
			}

			int len = chineselength(content);
			banhaoItemMap.put(content, len);
			return len;
		}
	}

	/**
	 * 统计中文长度，全角字符计为2
	 */
	int chineselength(String content) {
		// Each char whose code is within U+0391 to U+FFE5 adds 2, and any other adds 1. Example:
		// "新广A" gives 2+2+1 = 5.
		int sum = 0;
		int i = 0;
		String regex = "[\u0391-\uFFE5]";

		for (i = 0; i < content.length(); i++) {
			String key = content.substring(i,i + 1);
			// Each substring is one UTF-16 unit, so a character outside the basic plane is tested
			// as two separate units.
			if(key.matches(regex)) {
				sum+=2;
			} else {
				sum+=1;
			}
		}
		return sum;
	}

	/**
	 * 从 assets 的 banhao.txt 读取版号信息
	 */
	public List<String> getBanhaoInGame(Activity context) {
		// A reduced version skips the file entirely and returns null, not an empty list.
		if(!PrivacyFlags.isFullVersion) {
			return null;
		}

		List<String> list = new ArrayList<String>();

		try {
			InputStream in = context.getAssets().open(
					"banhao.txt");

			InputStreamReader insrd = new InputStreamReader(in, "UTF-8");

			BufferedReader bufr = new BufferedReader(insrd);
			String resultStr;

			while ((resultStr = bufr.readLine()) != null) {
				if (resultStr != null) {
					if (resultStr.length() == 0)
						continue;
					// Lines that are empty or only whitespace are skipped; the rest are stored
					// trimmed.
					String test = resultStr.replaceAll("\\s+", "");
					if (test.length() > 0) {
						list.add(resultStr.trim());
					}
				}

			}

			bufr.close();

		} catch (Exception e) {
			LogUtils.log("版号文件未配置,或者读取错误。");
			return null;
		}
		return list;
	}

	/**
	 * Returns 0 unless the full-version flag is set and a class loaded by name supplies a static
	 * getUnderAgeLimitLevelStatic. Any failure, such as a missing class or a non-Integer result,
	 * is caught and leaves 0.
	 */
	int  getUnderAgeLimit(){

		int result = 0;
		if(PrivacyFlags.isFullVersion) {
			try {

				Class<?> gameActhelper = Class.forName("com.weltaria.game.GameActHelper");
				Method   getLimitLevelMethod = gameActhelper.getMethod("getUnderAgeLimitLevelStatic");
				if(getLimitLevelMethod != null) {
					result = (int) getLimitLevelMethod.invoke(null);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return  result;

	}

	/**
	 * Builds and shows the consent page. A null or empty content gives PrivacyPermissionPage, and
	 * otherwise LinkedPrivacyPage with the update text. Both listeners report 0 on quit and 1 on
	 * agree.
	 */
	private void startPrivacyAlert(String content, boolean isUpdateDialog) {

		int limit = getUnderAgeLimit();

		// The counter is bumped and saved before the page is built, so every showing gets a new
		// number; the listeners capture it for the agree_N event.
		int dailogcount = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "dbt_privacy_dlg_count",0) + 1;
		SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "dbt_privacy_dlg_count", dailogcount);

		List<PrivacyPermissionPage.PermissionItem> beanList = getUpdatePermissionsBeanList((Activity) getContext());

		// 如果只是更新隐私，不更新权限，则不需要权限申请
		if(!isUpdateDialog && !TextUtils.isEmpty(content)) {
			beanList = null;
		}

		PrivacyPermissionPage page = (TextUtils.isEmpty(content)) ? new PrivacyPermissionPage(getContext(), false, limit, getUptimizeSortList((Activity) getContext()), beanList,  new AlertActions.ActionListener() {
			@Override
			public boolean onAction(int alertType, int actionType) {

				Log.d("ClickActionType", "" + actionType);
				// Quit reports 0 and returns true, while every other action returns false.
				if (actionType == PrivacyAlert.ACTION_EXTRA) {  // 退出

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "quit");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);

					if (mDelegate != null)
						mDelegate.onComplete(0, "");
					return true;
				}
				else if(actionType == PrivacyAlert.ACTION_AGE_DETAIL){
					EligibleAgeHelper.showDetail((Activity) getContext());
				}
				else if (actionType == PrivacyAlert.ACTION_CONFIRM) {  //同意

					// Agreement is saved before the delegate is told, so a delegate that calls
					// isAgreePrivacy already sees true.
					invalidAlert();

					if (mDelegate != null)
						mDelegate.onComplete(1, "");

					BaseActivityHelper.onEvent("DBTPrivacyManager","agree_"+ dailogcount);
					BaseActivityHelper.onNewEvent("dbt_privacy_agree");

					// Restarts the two-day window from now.
					resetPermissionFrequencyControlStartTime();  //更新同意时的时间

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "confirm");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);

				} else if (actionType == PrivacyAlert.ACTION_NONE){
					// ACTION_NONE opens the privacy policy and ACTION_SKIP the terms of service;
					// neither one closes the flow or calls the delegate.
					PolicyHelper.gotoPrivacyPolicyStatic((Activity) getContext());

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "goPrivacy");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
				}
				else if (actionType == PrivacyAlert.ACTION_SKIP) {
					PolicyHelper.gotoTermsServiceStatic((Activity) getContext());

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "goLicense");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
				}


				return false;
			}

			@Override
			public void onConfirm() {

			}
		}) : new LinkedPrivacyPage(getContext(), false, limit, content, getUptimizeSortList((Activity) getContext()), beanList,  new AlertActions.ActionListener() {
			@Override
			public boolean onAction(int alertType, int actionType) {

				Log.d("ClickActionType", "" + actionType);
				if (actionType == PrivacyAlert.ACTION_EXTRA) {  // 退出

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "update_quit");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
					if (mDelegate != null)
						mDelegate.onComplete(0, "");
					return true;
				}
				else if(actionType == PrivacyAlert.ACTION_AGE_DETAIL){
					EligibleAgeHelper.showDetail((Activity) getContext());
				}
				else if (actionType == PrivacyAlert.ACTION_CONFIRM) {  //同意

					// The update path also clears mix mode and persists updateVersion, so the same
					// online version is not offered again.
					invalidAlert();
					enableMixMode(false);
					cacheUpdateInfo();
					if (mDelegate != null)
						mDelegate.onComplete(1, "");

					BaseActivityHelper.onEvent("DBTPrivacyManager","agree_"+ dailogcount);
					BaseActivityHelper.onNewEvent("dbt_privacy_agree");

					resetPermissionFrequencyControlStartTime();  //更新同意时的时间

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "update_confirm");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);

				} else if (actionType == PrivacyAlert.ACTION_NONE){
					PolicyHelper.gotoPrivacyPolicyStatic((Activity) getContext());

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "update_goPrivacy");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
				}
				else if (actionType == PrivacyAlert.ACTION_SKIP) {
					PolicyHelper.gotoTermsServiceStatic((Activity) getContext());

					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("type",  "update_goLicense");
					BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
				}


				return false;
			}

			@Override
			public void onConfirm() {

			}
		});

		// Stored after show(), so showPrivacy's guard can detect this page while it is visible.
		page.show();
		mAlertView = page;

		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("type", TextUtils.isEmpty(content)?"show":"update_show");
		BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, eventMap,1);
		// The legacy event name ends with the showing counter, e.g. dbt_privacy_dlg_3 for the
		// third showing.
		BaseActivityHelper.onEvent("DBTPrivacyManager",DBT_PRIVACY_DLG+"_" + dailogcount);
	}

	/**
	 * Returns true and calls the callback synchronously when the online privacy_update_info JSON
	 * has a version above the stored one. The content passed on is the fixed notice text, a <br>,
	 * then the JSON content.
	 */
	public boolean checkPrivacyUpdate(PrivacyUpdateCallback callback, String appId) {
		boolean result = false;

		LogUtils.d(TAG, "going to check privacy update content.");
		// Online config is started on demand so the parameter can be read before anything else has
		// started it.
		if(!OnlineConfig.isInitialized()) {
			OnlineConfig.init(UserAppHelper.curApp());
		}


		String val = TypeUtil.getString(BaseActivityHelper.getOnlineConfigParams("privacy_update_info"), null);
		if(!TextUtils.isEmpty(val)) {
			LogUtils.d(TAG, "privacy update content exist.");
			try {
				JSONObject jsonObject = new JSONObject(val);
				int localVersion = getLocalPrivacyUpdateVersion();
				// The cast needs a JSON number within int range. A quoted version such as "3"
				// throws, the catch returns false, and no update is shown.
				int version =  (Integer) jsonObject.get("version");
				LogUtils.d(TAG, "privacy update oldVersion= " + localVersion + " newVersion= " + version);
				// Example: stored 0 and online 3 shows the page; after confirming, 3 is stored and
				// 3 > 3 is false, so it stays hidden until the online version rises.
				if(version > localVersion) {
					updateVersion =version;
					String content =  jsonObject.getString("content");
					String dlg_content = "隐私内容出现变更，详情请见<a href=\"http://privacy.html\">《隐私政策》</a>和<a href=\"http://xieyi.html\">《用户协议》</a>。";
					if(!TextUtils.isEmpty(dlg_content)) {
						content =  dlg_content + "<br>" + content;
					}

					if(!TextUtils.isEmpty(content)) {
						LogUtils.d(TAG, "Going to show new update content");

						if(callback != null) {
							callback.onUpdateContent(0, content);
						}
						result = true;
					}

				}
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
				LogUtils.d(TAG, "checkPrivacyUpdate fail");
			}
		}


		return result;
	}

	private void showUpdatePrivacy(String dlg_content) {

		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("alertType", "update");
	}

	private void showUpdateQuitPrivacy(String dlg_content) {

		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("alertType", "update");
	}

	/**
	 * Defaults to 0, so any positive online version counts as new on first run.
	 */
	private int getLocalPrivacyUpdateVersion() {

		return SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), DBT_PRIVACY_UPDATE_VERSION_KEY,0);
	}

	private void setLocalPrivacyUpdateVersion() {
		SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), DBT_PRIVACY_UPDATE_VERSION_KEY, updateVersion);
	}



	/**
	 * Each reader returns null on failure after printing the stack trace; getContext must be
	 * non-null.
	 */
	public  String getPrivacyTemplateStringFromAsset() {
		String content = null;
		try {
			content = getPrivacyString(getContext().getAssets().open("UserPrivacyTemplate.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	public String getPrivacyStringFromAsset() {
		String content = null;
		try {
			// This is the same flag that showPrivacy inverts into PrivacyFlags.isFullVersion; when
			// set, the app variant of the text is read.
			boolean isHiddenBeian = AppConfig.getBoolean("HiddenYouxiBeian", false);
			InputStream stream;
			if(!isHiddenBeian){
				stream = getContext().getAssets().open("UserPrivacyContent.txt");
			}else{
				stream = getContext().getAssets().open("UserPrivacyContentApp.txt");
			}
			content = getPrivacyString( stream);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	public String getPrivacyQuitStringFromAsset() {
		String content = null;
		try {
			content = getPrivacyString(getContext().getAssets().open("UserPrivacyQuitContent.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Reads the stream as UTF-8 and appends "\n" after each line, so lines "a" and "b" give
	 * "a\nb\n". A read error returns null.
	 */
	private String getPrivacyString(InputStream stream) {
		InputStreamReader insrd = null;
		try {
			insrd = new InputStreamReader(stream, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return  null;
		}
		String resultStr;
		StringBuffer  strBuf = new StringBuffer("");
		// try-with-resources closes the reader, which also closes the stream passed in.
		try (BufferedReader bufr = new BufferedReader(insrd)) {
			while ((resultStr = bufr.readLine()) != null) {
				strBuf.append(resultStr).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return  null;
		}

		return strBuf.toString();
	}

	/**
	 * The content is HTML ready for the update page; the type argument is 0 for every call made
	 * here.
	 */
	interface PrivacyUpdateCallback {
		void onUpdateContent(int type, String content);
	}

}
