/*
 * Activity lifecycle and input events are passed to caller-supplied callbacks. The per-event
 * handler, not the on* method, calls get() on the stored callback, so a subclass overriding a
 * handler decides when, or whether, that callback runs. Some handlers add steps around the
 * callback: UserAppHelper restores app info on create and restore and saves it on post-resume, and
 * UserAppHelper and BaseActivityHelper are told about resume and pause. Every Activity operation
 * goes through getAct(), which asks ActivityStack for the activity on each call instead of keeping
 * a reference.
 */
package com.weltaria.common.act.v2.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.ActivityStack;
import com.weltaria.common.act.v2.lifecycle.ActivityApi;
import com.weltaria.common.act.v2.lifecycle.ActivityQuery;
import com.weltaria.common.act.v2.lifecycle.ContentHandler;
import com.weltaria.common.act.v2.lifecycle.LifecycleCallbacks;
import com.weltaria.common.act.v2.lifecycle.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Base implementation of the V2 activity delegate.
 * Each lifecycle call stores its callback and then runs the matching handler.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractActivity implements LifecycleCallbacks, ActivityApi, ActivityQuery {
    // Null until initHelper runs, which doInit does on create after onReady, so getActivityHelper
    // returns null before that point.
    protected BaseActivityHelper activityHelper = null;
    // Starts false and is switched to true by the first doResume through markInitialized; nothing
    // in this class sets it back to false.
    protected boolean initialized = false;

    // setView, setContentLayout and initContent all dereference this, so setContentHandler must be
    // called before any of them.
    private ContentHandler contentHandler;

    //region callbacks
    private ResultCallback<Object> createCallback;
    // Each callback field stays null until its on* method stores one, and is replaced on every
    // later call; its handler dereferences it, so calling a handler such as restart() directly
    // before then throws NullPointerException.
    private ResultCallback<Object> restartCallback;
    private ResultCallback<Object> resumeCallback;
    private ResultCallback<Object> pauseCallback;
    private ResultCallback<Object> stopCallback;
    private ResultCallback<Object> destroyCallback;
    private ResultCallback<Object> restoreStateCallback;
    private ResultCallback<Object> configCallback;
    private ResultCallback<Object> newIntentCallback;
    private ResultCallback<Object> postCreateCallback;
    private ResultCallback<Object> activityResultCallback;
    private ResultCallback<Object> postResumeCallback;
    private ResultCallback<Object> saveStateCallback;
    private ResultCallback<Object> permissionsCallback;
    private ResultCallback<Object> multiWindowCallback;
    private ResultCallback<Object> pendingCallback;
    private ResultCallback<Object> trimMemoryCallback;
    private ResultCallback<Object> startCallback;
    // The Boolean callbacks' results are unboxed to boolean by the dispatch methods, so a callback
    // returning null throws NullPointerException.
    private ResultCallback<Boolean> keyDownCallback;
    private ResultCallback<Boolean> keyUpCallback;
    private ResultCallback<Boolean> touchCallback;
    private ResultCallback<Boolean> backPressedCallback;
    private ResultCallback<Boolean> genericMotionCallback;
    private ResultCallback<Boolean> trackballCallback;
    //endregion

    public void setContentHandler(ContentHandler handler) { this.contentHandler = handler; }

    @Override
    public void onCreate(Bundle savedInstanceState, ResultCallback<Object> callback) {
        // Stored before initActivity runs, because initActivity calls createCallback.get().
        this.createCallback = callback;
        initActivity(savedInstanceState);
    }

    @Override
    public void setView(View view) {
        contentHandler.setContentView(view);
    }

    @Override
    public void setContentLayout(int layoutResID) {
        contentHandler.setContentLayout(layoutResID);
    }

    // Order: app info is restored only when a saved bundle exists (the activity is being
    // recreated), then the create callback runs, then doInit; with a null bundle the first step is
    // skipped.
    @Override
    public void initActivity(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        createCallback.get();
        // Runs after the callback, so activityHelper has not yet been built for this create while
        // the callback executes.
        doInit();
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onRestore(Bundle savedInstanceState, ResultCallback<Object> callback) {
        restoreStateCallback = callback;
        doRestoreState(savedInstanceState);
    }

    // The callback runs before restoreAppInfo here, the reverse of initActivity's order.
    protected void doRestoreState(Bundle savedInstanceState) {
        restoreStateCallback.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    @Override
    public void onRestart(ResultCallback<Object> callback) {
        this.restartCallback = callback;
        restart();
    }

    @Override
    public void restart() {
        restartCallback.get();
    }

    @Override
    public void onResume2(ResultCallback<Object> callback) {
        this.resumeCallback = callback;
        doResume();
    }

    // The callback runs first, then UserAppHelper and BaseActivityHelper get the current activity;
    // an override that skips super loses both reports and the first-resume marking.
    protected void doResume() {
        resumeCallback.get();

        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());
        // Only the first resume calls markInitialized; after that the flag is already true and the
        // call is skipped.
        if (!initialized) {
            markInitialized();
        }
    }

    @Override
    public void onPause(ResultCallback<Object> callback) {
        this.pauseCallback = callback;
        doPause();
    }

    @Override
    public void onStop(ResultCallback<Object> callback) {
        this.stopCallback = callback;
        doStop();
    }

    protected void doStop() {
        stopCallback.get();
    }

    @Override
    public void onNewIntent(Intent intent, ResultCallback<Object> callback) {
        this.newIntentCallback = callback;
        handleNewIntent(intent);
    }

    protected void handleNewIntent(Intent intent) {
        newIntentCallback.get();
    }

    // The pause callback runs before BaseActivityHelper.onPause sees the activity.
    protected void doPause() {
        pauseCallback.get();
        BaseActivityHelper.onPause(getAct());
    }

    // Post-resume is where app info is saved: doSaveState calls UserAppHelper.saveAppInfo and then
    // the post-resume callback.
    @Override
    public void onPostResume(ResultCallback<Object> callback) {
        this.postResumeCallback = callback;
        doSaveState();
    }

    protected void doSaveState() {
        // The save happens before the callback, so callback code runs after app info is written.
        UserAppHelper.getInstance().saveAppInfo();
        postResumeCallback.get();
    }

    @Override
    public void onPostCreate(ResultCallback<Object> callback) {
        this.postCreateCallback = callback;
        doPostCreate();
    }

    protected void doPostCreate() {
        postCreateCallback.get();
    }

    // Routed through finishActivity so an override of it, such as FinishGuardActivity's blocking
    // check, also governs finishAct.
    @Override
    public void finishAct() {
        finishActivity();
    }

    @Override
    public void finishActivity() {
        getAct().finish();
    }

    @Override
    public boolean onBackPressed(KeyEvent event, ResultCallback<Boolean> callback) {
        this.backPressedCallback = callback;
        return dispatchBackPressed(event);
    }

    // The event is not passed to the callback; an override can inspect it before or instead of
    // calling super.
    @Override
    public boolean dispatchBackPressed(KeyEvent event) {
        return backPressedCallback.get();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, ResultCallback<Boolean> callback) {
        this.keyDownCallback = callback;
        return dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return keyDownCallback.get();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, ResultCallback<Boolean> callback) {
        this.keyUpCallback = callback;
        return dispatchKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return keyUpCallback.get();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, ResultCallback<Boolean> callback) {
        this.touchCallback = callback;
        return dispatchTouch(event);
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        return touchCallback.get();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, ResultCallback<Object> callback) {
        this.multiWindowCallback = callback;
        handleMultiWindow(isInMultiWindowMode);
    }

    @Override
    public void handleMultiWindow(boolean isInMultiWindowMode) {
        multiWindowCallback.get();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                          @NonNull int[] grantResults, ResultCallback<Object> callback) {
        this.permissionsCallback = callback;
        handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void handlePermissionsResult(int requestCode, @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
        permissionsCallback.get();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                ResultCallback<Object> callback) {
        this.activityResultCallback = callback;
        doActivityResult(requestCode, resultCode, data);
    }

    protected void doActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultCallback.get();
    }

    // Each wrapper below calls this afresh, so a null result from ActivityStack makes that wrapper
    // throw NullPointerException.
    public Activity getAct() {
        return ActivityStack.getInstance().getActivity();
    }

    public Resources getResources2() {
        return getAct().getResources();
    }

    @Override
    public void handleConfigChange(@NonNull Configuration newConfig) {
        configCallback.get();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig,
                                       ResultCallback<Object> callback) {
        this.configCallback = callback;
        handleConfigChange(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, ResultCallback<Object> callback) {
        this.saveStateCallback = callback;
        doSaveInstanceState(outState);
    }

    protected void doSaveInstanceState(Bundle outState) {
        saveStateCallback.get();
    }

    @Override
    public void onDestroy(ResultCallback<Object> callback) {
        this.destroyCallback = callback;
        dispatchDestroy();
    }

    @Override
    public void dispatchDestroy() {
        destroyCallback.get();
    }

    // The level is not passed to the callback; only an override of this method receives it.
    @Override
    public void trimMemory(int level) {
        trimMemoryCallback.get();
    }

    @Override
    public void onTrimMemory(int level, ResultCallback<Object> callback) {
        this.trimMemoryCallback = callback;
        trimMemory(level);
    }

    @Override
    public void onStart(ResultCallback<Object> callback) {
        this.startCallback = callback;
        dispatchStart();
    }

    @Override
    public void dispatchStart() {
        startCallback.get();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event, ResultCallback<Boolean> callback) {
        this.genericMotionCallback = callback;
        return dispatchGenericMotion(event);
    }

    @Override
    public boolean dispatchGenericMotion(MotionEvent event) {
        return genericMotionCallback.get();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event, ResultCallback<Boolean> callback) {
        this.trackballCallback = callback;
        return dispatchTrackball(event);
    }

    @Override
    public boolean dispatchTrackball(MotionEvent event) {
        return trackballCallback.get();
    }

    @Override
    public void markInitialized() {
        this.initialized = true;
    }

    @Override
    public BaseActivityHelper getActivityHelper() {
        return activityHelper;
    }

    // Each call builds a new BaseActivityHelper for the current activity and replaces any earlier
    // one.
    @Override
    public void initHelper() {
        activityHelper = new BaseActivityHelper();
        activityHelper.init(getAct());
    }

    @Override
    public View findViewById2(int id) {
        return getAct().findViewById(id);
    }

    @Override
    public Intent getActivityIntent() {
        return getAct().getIntent();
    }

    @Override
    public String getString2(int id) {
        return getAct().getString(id);
    }

    @Override
    public boolean isFinishing2() {
        return getAct().isFinishing();
    }

    @Override
    public ApplicationInfo getAppInfo() {
        return getAct().getApplicationInfo();
    }

    // onReady runs before initHelper, so an onReady override cannot yet use this create's
    // activityHelper.
    protected void doInit() {
        onReady();
        initHelper();
    }

    @Override
    public boolean isTaskRoot2() {
        return getAct().isTaskRoot();
    }

    @Override
    public Window getWindow2() {
        return getAct().getWindow();
    }

    @Override
    public Object getSystemService2(String name) {
        return getAct().getSystemService(name);
    }

    @Override
    public void addContentView2(View view, ViewGroup.LayoutParams params) {
        getAct().addContentView(view, params);
    }

    @Override
    public File getFilesDir2() {
        return getAct().getFilesDir();
    }

    // mode goes straight to Activity.openFileOutput, for example Context.MODE_PRIVATE; it throws
    // FileNotFoundException when the file cannot be opened.
    @Override
    public FileOutputStream openFile(String name, int mode) throws FileNotFoundException {
        return getAct().openFileOutput(name, mode);
    }

    @Override
    public AssetManager getAssets2() {
        return getAct().getAssets();
    }

    // The result code and data are handed back to the calling activity once this activity
    // finishes.
    @Override
    public void setResult2(int resultCode, Intent data) {
        getAct().setResult(resultCode, data);
    }

    public void sendBroadcast2(Intent intent) {
       getAct().sendBroadcast(intent);
    }

    // Content setup here consists of asking contentHandler to release its current content.
    protected void initContent() {
        contentHandler.releaseContent();
    }

    // streamType, for example AudioManager.STREAM_MUSIC, selects which audio stream the hardware
    // volume keys adjust while this activity is in front.
    public void setVolumeStream(int streamType) {
        getAct().setVolumeControlStream(streamType);
    }

    @Override
    public Resources fetchResources(ResultCallback<Resources> callback) {
        return null;
    }
}
