/*
 * Enforces play-time limits for underage players. startUnderAgeCheck builds a TimeLimitUtils by
 * merging a bundled JSON limit configuration with online parameters. It then checks whether the
 * current moment is inside an allowed play window and whether today's play time is under the day's
 * limit. If both hold, a DBTOpenTimeAgent ticker repeats those checks on each tick; otherwise, or
 * once a tick fails, a LimitDialog is shown on the main activity. Today's play time is the running
 * total stored under DBTOpenTimeAgent.SP_KEY_TOTAL_TIME minus a per-day baseline kept in the
 * "DBTCertification" preferences, and startUnderAgeCheck must run first because it creates
 * timeLimitUtils.
 */
package com.lorlatra.common.anti_addiction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.lorlatra.common.anti_addiction.bean.UnderageLimitControlBean;
import com.lorlatra.common.anti_addiction.dialog.LimitDialog;
import com.lorlatra.common.anti_addiction.dialog.LimitDialogCallback;
import com.lorlatra.common.anti_addiction.utils.AssetUtils;
import com.lorlatra.common.anti_addiction.utils.DBTOpenTimeAgent;
import com.lorlatra.common.anti_addiction.utils.HolidayTool;
import com.lorlatra.common.anti_addiction.utils.TimeLimitUtils;
import com.google.gson.Gson;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.newstatistic.utils.ConvertUtils;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AntiAddictionHelper {
    public static final String TAG = "DBT-AntiAddictionHelper";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile AntiAddictionHelper instance;
    /**
     * Must be set before startUnderAgeCheck to take effect: it selects the debug asset, fixes
     * getCurrentLimitMinutes at 60 and turns on logging of the merged configuration.
     */
    private boolean isDebugMode = false;
    /**
     * Null until parseOnlineData runs; every window and limit check dereferences it.
     */
    private TimeLimitUtils timeLimitUtils;
    /**
     * Taken from the main activity when the singleton is built, so it may be null at that point;
     * showLimitDialog fetches it again in that case.
     */
    private Context mContext = UserAppHelper.getInstance().getMainAct();
    /**
     * Held only while a round of timing is active; afterUnderAgeTimeExceed clears and nulls it.
     */
    private DBTOpenTimeAgent mOpenTimeAgent;
    /**
     * Holds one baseline total per day key, written by saveTodayStartTime and read by
     * loadSavedStartTime.
     */
    private final SharedPreferences sharedPreferences=
            UserAppHelper.curApp().getSharedPreferences("DBTCertification", Activity.MODE_PRIVATE);

    public static AntiAddictionHelper getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionHelper.class) {
                if (instance == null) {
                    instance = new AntiAddictionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开始防沉迷检查
     *
     * @param onlineParams 在线参数
     * @param currentTime  服务器当前时间戳，毫秒；小于等于0时不启用严格模式
     */
    public void startUnderAgeCheck(String onlineParams, long currentTime) {
        // The result event is recorded before parsing, so it is sent even when the online switch
        // later turns the limits off.
        HashMap<String, Object> map = new HashMap();
        map.put("result", "weichengnian");
        StatisticUtils.onNewEvent("shimin_tankuang_jieguo", map);
        parseOnlineData(onlineParams, currentTime);
        // parseOnlineData has already built timeLimitUtils by this point, so returning here skips
        // only the timer and the dialog.
        boolean invalidUnderageTimeLimit = getUnderageTimeLimitFromOnlineParam();
        if(invalidUnderageTimeLimit){
            logE("在线参数控制不启用未成年人时长时段限制");
            return;
        }
        log("开启未成年人限制");
        // The window is checked first: outside it the dialog is shown without looking at
        // accumulated time.
        boolean inPlayTimeArea = isInPlayTimeArea();
        if (!inPlayTimeArea) {
            log("当前在可玩时间段之外,禁止玩游戏");
            showLimitDialog();
            return;
        }
        // The ticker starts only while today's accumulated time is still under the limit.
        boolean playState = startUnderAgeTime();
        if (playState) {
            startLocalTimer();
        } else {
            log("开启弹框提醒，时间过期");
            showLimitDialog();
        }
    }


    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    //获取在线参数的控制，是否禁止玩未成年人时间段限制功能
    private boolean getUnderageTimeLimitFromOnlineParam() {
        String invalidUnderageTimeLimit = BaseActivityHelper.getOnlineConfigParams("invalidUnderageTimeLimit");
        // An absent value falls back to 0 and keeps the limits on; "1" or any other nonzero number
        // turns them off.
        int disable = ConvertUtils.toIntOrDefault(invalidUnderageTimeLimit,0);
        return disable != 0;
    }

    //开启定时器
    private void startLocalTimer() {
        mOpenTimeAgent = new DBTOpenTimeAgent(new DBTOpenTimeAgent.TickListener() {
            @Override
            public void onTick(Long totalSecond, int overTime) {
                LogUtil.log(TAG, "aLong....>" + totalSecond);
                // Each tick's totalSecond goes through the same window and daily-limit checks that
                // startUnderAgeCheck used.
                boolean isGoingOn = checkPlayState(totalSecond);
                if(!isGoingOn){
                    log("游戏时间到，弹窗提醒");
                    // Called on the first failed tick; it drops the agent, so another round needs
                    // a new startUnderAgeCheck.
                    afterUnderAgeTimeExceed();
                }
            }
        });
    }

    private void afterUnderAgeTimeExceed(){
        // Clearing the agent's data before nulling the reference ends this round of timing.
        if (mOpenTimeAgent != null) {
            mOpenTimeAgent.clearAllData();
            mOpenTimeAgent = null;
        }
        boolean inPlayTimeArea = isInPlayTimeArea();
        //当前是在可玩时间段以内，时长到，弹出提示
        if(inPlayTimeArea){
            log("可玩时间区域以内，时间达到上限");
            getCurrentLimitMinutes();
            showLimitDialog();
        }else{
            log("在可玩时间段之外,禁止玩游戏");
            showLimitDialog();
        }
    }

    /**
     * Returns the day's limit truncated to whole minutes, for example 5430 seconds gives 90.
     */
    private int getCurrentLimitMinutes() {
        if(isDebugMode) return 60;
        //获取今天限制时长
        int todayLimitedTimeSec = timeLimitUtils.getTodayLimitSeconds();
        return todayLimitedTimeSec / 60;
    }

    //检查游戏状态，true：允许继续游戏，false：停止游戏
    private boolean checkPlayState(Long totalSecond) {
        // In strict mode the tick value is passed to updateServerTime before the window check, so
        // that check and the day key in getTodayStartTime use the updated serverTime.
        if(timeLimitUtils.isStrictMode()){
            timeLimitUtils.updateServerTime(totalSecond);
        }
        //判断当前是否是在未成年人游戏时间段内
        boolean inArea = timeLimitUtils.isInPlayTimeArea();
        if (!inArea) {
            return false;
        }
        // Inside the window, the result depends on today's accumulated seconds.
        return startUnderAgeTime();
    }

    //计算今日时间
    private boolean startUnderAgeTime() {
        //1：获取本地累计时间
        long totalSecond = ConvertUtils.toLongOrDefault(SharedPreferencesUtil.getInstance().getString( DBTOpenTimeAgent.SP_KEY_TOTAL_TIME, "0" ),0L);
        //2：获取当天开始计算的时间
        long todayStartTime = getTodayStartTime(totalSecond);
        //3：计算今日已玩时间
        int todayCanPlaySecond = (int) (totalSecond - todayStartTime);
        // Example: a stored total of 7200 with a baseline of 5400 gives 1800 seconds played today;
        // on the first call of a day the baseline equals the total, so the result is 0.
        log("..totalSecond..>" + totalSecond+"<todayStartTime>"+todayStartTime);
        log("今天可玩时间" + timeLimitUtils.getTodayLimitSeconds() + "s");
        log("今天累计已经玩时间" + todayCanPlaySecond + "s");
        //4：判断今天是否玩游戏超过时间
        boolean canPlay = timeLimitUtils.canPlay(todayCanPlaySecond);
        // canPlay compares today's played seconds with the day's limit, which is logged just
        // above.
        if (canPlay) {
            return true;
        }
        logE("今天累计已经达到上限");
        return false;
    }

    //获取今天开始计时时的累计时间，未保存过时以当前累计时间作为开始点并保存
    private Long getTodayStartTime(Long totalSecond) {
        // By default the key follows the device date; in strict mode it is derived from
        // serverTime, so the day boundary follows server time instead of the device clock.
        String todayStartTimeKey = HolidayTool.todayStartKey();
        if(timeLimitUtils.isStrictMode()){
            todayStartTimeKey = HolidayTool.serverDayStartKey(timeLimitUtils.serverTime);
        }
        Long todayStartTime = loadSavedStartTime(todayStartTimeKey);
        LogUtil.log(TAG, "getTodayStartTime..>" + todayStartTime);
        // The -1 default marks a day with no saved baseline; the current total becomes that day's
        // baseline, so the first check of a day counts zero seconds played.
        if (todayStartTime == -1) {
            saveTodayStartTime(todayStartTimeKey,totalSecond);
            return totalSecond;
        }
        return todayStartTime;
    }

    private long loadSavedStartTime(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    private void saveTodayStartTime(String key ,Long totalSec) {
        // commit writes synchronously, so the baseline is stored before the same call computes
        // today's played time from it.
        sharedPreferences.edit().putLong(key, totalSec).commit();
    }


    //显示弹框
    private void showLimitDialog() {
        // The main activity may not have existed when the singleton was built, so the context is
        // fetched once more before giving up without showing a dialog.
        if(mContext == null){
            //尝试又获取一次上下文
            mContext = UserAppHelper.getInstance().getMainAct();
            if(mContext == null){
                logE("mContext 为空");
                return;
            }
        }
        HashMap<String, Object> map = new HashMap();
        map.put("result", "anti_addiction_dlg_show");
        StatisticUtils.onNewEvent("shimin_tankuang", map);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built inside runOnUiThread because it can be reached from the
                // ticker callback as well as from the caller's thread.
                LimitDialog dialog = new LimitDialog(mContext, new LimitDialogCallback.Listener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public boolean onExitClicked(int agressiveType, int canCloseAfterSeconds) {
                        ((BaseAct) mContext).finishAct();
                        return false;
                    }
                });
                dialog.showDialog();
            }
        });

    }


    //是否在游戏时间段
    private boolean isInPlayTimeArea() {
        return timeLimitUtils.isInPlayTimeArea();
    }

    /**
     * Starts from the bundled asset (the debug file when isDebugMode is set) and overlays the
     * online parameters on it. In both the normal and the fallback path, strict mode is forced off
     * when no server time was given.
     */
    private void parseOnlineData(String onlineParams, long currentTime) {
        String jsonString;
        if (isDebugMode) {
            jsonString = AssetUtils.readText(UserAppHelper.curApp(), "DBTCertificationLimitation_debug.json");
        } else {
            jsonString = AssetUtils.readText(UserAppHelper.curApp(), "DBTCertificationLimitation.json");
        }
        Gson gson = new Gson();
        UnderageLimitControlBean bean = gson.fromJson(jsonString, UnderageLimitControlBean.class);
        boolean badOnlineParams = false;
        if (TextUtils.isEmpty(onlineParams)) {
            badOnlineParams = true;
            log("No Config Online Param！");
        } else {
            log("Parsing Online Param...");
            try {
                UnderageLimitControlBean onlineBean = gson.fromJson(onlineParams, UnderageLimitControlBean.class);
                // Only non-null online fields replace asset values: online JSON that carries only
                // strictMode keeps every time rule from the asset.
                if (onlineBean.getTimeControl() != null) {
                    if (onlineBean.getTimeControl().getHoliday() != null) {
                        if (onlineBean.getTimeControl().getHoliday().getData() != null) {
                            bean.getTimeControl().getHoliday().setData(onlineBean.getTimeControl().getHoliday().getData());
                        }
                        if (onlineBean.getTimeControl().getHoliday().getPeriodControl() != null) {
                            bean.getTimeControl().getHoliday().setPeriodControl(onlineBean.getTimeControl().getHoliday().getPeriodControl());
                        }
                    }
                    if (onlineBean.getTimeControl().getWeekend() != null) {
                        if (onlineBean.getTimeControl().getWeekend().getData() != null) {
                            bean.getTimeControl().getWeekend().setData(onlineBean.getTimeControl().getWeekend().getData());
                        }
                        if (onlineBean.getTimeControl().getWeekend().getPeriodControl() != null) {
                            bean.getTimeControl().getWeekend().setPeriodControl(onlineBean.getTimeControl().getWeekend().getPeriodControl());
                        }
                    }
                    if (onlineBean.getTimeControl().getOtherDate() != null) {
                        if (onlineBean.getTimeControl().getOtherDate().getData() != null) {
                            bean.getTimeControl().getOtherDate().setData(onlineBean.getTimeControl().getOtherDate().getData());
                        }
                        if (onlineBean.getTimeControl().getOtherDate().getPeriodControl() != null) {
                            bean.getTimeControl().getOtherDate().setPeriodControl(onlineBean.getTimeControl().getOtherDate().getPeriodControl());
                        }
                    }
                }
                if (onlineBean.getDefaultPeriodControl() != null) {
                    bean.setDefaultPeriodControl(onlineBean.getDefaultPeriodControl());
                }
                if (onlineBean.getStrictMode() != null) {
                    bean.setStrictMode(onlineBean.getStrictMode());
                }

                //严模式强制开启逻辑判断
                if (bean.getStrictMode() == 1) {
                    if (currentTime <= 0) {
                        log("Strict mode is enabled, but no server time fetched，force close strict mode！");
                        bean.setStrictMode(0);
                    }
                }
                // Every single quote in the holiday data becomes a double quote before HolidayTool
                // gets it; for example ['a'] becomes ["a"].
                HolidayTool limitTimeTool = new HolidayTool(bean.getTimeControl().getHoliday().getData().replace("'", "\""));
                timeLimitUtils = new TimeLimitUtils(bean, limitTimeTool, currentTime);
            } catch (Exception e) {
                badOnlineParams = true;
                logE("Bad Online Param");
                // The overlay changes bean in place, so an exception partway through could leave
                // asset and online values mixed; parsing the asset again discards the partial
                // merge.
                bean = gson.fromJson(jsonString, UnderageLimitControlBean.class); // re-init because bean may get modified
            }
        }
        // An empty online parameter and a failed merge both end here, and timeLimitUtils is built
        // from the asset values alone with the same strict-mode guard.
        if (badOnlineParams) {
            //严模式强制开启逻辑判断
            if (bean.getStrictMode() == 1) {
                if (currentTime <= 0) {
                    log("Strict mode is enabled, but no server time fetched，force close strict mode！");
                    bean.setStrictMode(0);
                }
            }
            HolidayTool limitTimeTool = new HolidayTool(bean.getTimeControl().getHoliday().getData().replace("'", "\""));
            timeLimitUtils = new TimeLimitUtils(bean, limitTimeTool, currentTime);
        }

        // Debug-only diagnostics: the server time is printed in the Asia/Shanghai zone, and the
        // merged bean is serialized back to JSON.
        if (isDebugMode) {
            if (bean.getStrictMode() == 1) {
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat minFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                minFormat.setTimeZone(timeZone);
                log("Strict mode is enabled,Current server time is == " + minFormat.format(new Date(currentTime)) + "【UTC/GMT+08:00】");
            }

            try {
                // The Gson output is reparsed as a JSONObject only so that toString(4) can print
                // it with four-space indentation.
                JSONObject jobj = new JSONObject(gson.toJson(bean));
                log("Merged underage control params is:\n" + jobj.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
                log("Merged underage control params Error");
            }
        }
    }

    private void log(String msg) {
        LogUtil.log(TAG, msg);
    }

    private void logE(String msg) {
        LogUtil.logError(TAG, msg);
    }
}
