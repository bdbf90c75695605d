/*
 * Entry points an activity forwards its Android callbacks to, each with the event's own arguments
 * plus a ResultCallback. In AbstractActivity every boolean method returns its
 * ResultCallback<Boolean> answer, while void methods call ResultCallback<Object> and ignore its
 * result.
 */
package com.weltaria.common.act.v2.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface LifecycleCallbacks {
    /**
     * Implementations may keep the callback past the call: AbstractActivity stores each one in a
     * field and invokes it from a separate handler, not directly here.
     */
    void onCreate(Bundle savedInstanceState, ResultCallback<Object> callback);
    void onRestore(Bundle savedInstanceState, ResultCallback<Object> callback);
    void onNewIntent(Intent intent, ResultCallback<Object> callback);
    void onPostCreate(ResultCallback<Object> callback);
    void onStart(ResultCallback<Object> callback);
    void onPostResume(ResultCallback<Object> callback);
    void onResume2(ResultCallback<Object> callback);
    /**
     * For key, back, touch, generic motion and trackball events, the returned boolean is the event
     * result the caller reports.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, ResultCallback<Boolean> callback);
    boolean onKeyUp(int keyCode, KeyEvent event, ResultCallback<Boolean> callback);
    boolean onBackPressed(KeyEvent event, ResultCallback<Boolean> callback);
    boolean onTouchEvent(MotionEvent event, ResultCallback<Boolean> callback);
    boolean onGenericMotionEvent(MotionEvent event, ResultCallback<Boolean> callback);
    boolean onTrackballEvent(MotionEvent event, ResultCallback<Boolean> callback);
    void onPause(ResultCallback<Object> callback);
    void onStop(ResultCallback<Object> callback);
    void onDestroy(ResultCallback<Object> callback);
    void onSaveInstanceState(Bundle outState, ResultCallback<Object> callback);
    void onTrimMemory(int level, ResultCallback<Object> callback);
    void onActivityResult(int requestCode, int resultCode, Intent data,ResultCallback<Object> callback);
    void onRestart(ResultCallback<Object> callback);
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults,ResultCallback<Object> callback);
    void onConfigurationChanged(@NonNull Configuration newConfig, ResultCallback<Object> callback);
    void onMultiWindowModeChanged(boolean isInMultiWindowMode, ResultCallback<Object> callback);
    Resources fetchResources(ResultCallback<Resources> callback);
}
