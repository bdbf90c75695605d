/*
 * Routes every lifecycle, input and result callback of this activity through a DefaultActivity
 * delegate, handing it a lambda that runs the matching super method. For input events, the
 * delegate's boolean is the activity's answer. onCreate first registers the activity as the
 * delegate's ContentHandler, then runs the delegate's onCreate, then asks PrivacyV2Manager to show
 * the privacy flow with this activity as both host and PrivacyDelegate. The privacy result arrives
 * in onComplete. onDestroy tears the privacy manager down before the delegate. As ContentHandler,
 * the activity lets the delegate set or clear the window's content.
 */
package com.weltaria.common.example;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.v2.base.DefaultActivity;
import com.weltaria.common.act.v2.lifecycle.ContentHandler;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2Manager;

/**
 * The activity a game writes: it forwards each lifecycle step to the SDK's delegate, with its own
 * framework step as the callback.
 */
public class ExampleActivity extends BaseAct implements ContentHandler, PrivacyDelegate {
    /**
     * One delegate lives as long as the activity and receives every forwarded step. It is public,
     * so other code holding the activity can reach it.
     */
    public final DefaultActivity delegate = new DefaultActivity() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before delegate.onCreate runs, so the content callbacks below are already in
        // place during that step.
        delegate.setContentHandler(this);
        // super.onCreate runs only if the delegate invokes this lambda. The same holds for every
        // forwarded step below.
        delegate.onCreate(savedInstanceState, () -> {
            super.onCreate(savedInstanceState);
            return null;
        });
        // Runs after the delegate's onCreate has returned. Passing this twice makes the activity
        // both the host and the receiver of onComplete.
        DBTClient.getManager(PrivacyV2Manager.class).showPrivacy(this, this);
    }

    /**
     * The privacy step's result: the game quits when the player refuses (0).
     */
    @Override
    public void onComplete(int code, String msg) {
        // Any code other than 0 leaves the activity running.
        if (code == 0) {
            finishAct();
        }
    }

    @Override
    protected void onStart() {
        delegate.onStart(() -> {
            super.onStart();
            return null;
        });
    }

    @Override
    protected void onRestart() {
        delegate.onRestart(() -> {
            super.onRestart();
            return null;
        });
    }

    @Override
    protected void onResume() {
        // Routed to the delegate's onResume2 rather than its onResume.
        delegate.onResume2(() -> {
            super.onResume();
            return null;
        });
    }

    @Override
    protected void onPostResume() {
        delegate.onPostResume(() -> {
            super.onPostResume();
            return null;
        });
    }

    @Override
    protected void onPause() {
        delegate.onPause(() -> {
            super.onPause();
            return null;
        });
    }

    @Override
    protected void onStop() {
        delegate.onStop(() -> {
            super.onStop();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        // The privacy manager is torn down before the delegate and super.onDestroy run.
        DBTClient.getManager(PrivacyV2Manager.class).onDestroy();
        delegate.onDestroy(() -> {
            super.onDestroy();
            return null;
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        delegate.onSaveInstanceState(outState, () -> {
            super.onSaveInstanceState(outState);
            return null;
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework's restore step is forwarded to the delegate's onRestore.
        delegate.onRestore(savedInstanceState, () -> {
            super.onRestoreInstanceState(savedInstanceState);
            return null;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent, () -> {
            super.onNewIntent(intent);
            return null;
        });
    }

    @Override
    public void onBackPressed() {
        // Passes null as the first argument. The lambda reports true after super.onBackPressed,
        // and any result of this call is not used here.
        delegate.onBackPressed(null, () -> {
            super.onBackPressed();
            return true;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the delegate's answer, and the lambda supplies super's handled flag. onKeyUp and
        // the motion events below follow the same pattern.
        return delegate.onKeyDown(keyCode, event, () -> super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.onKeyUp(keyCode, event, () -> super.onKeyUp(keyCode, event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return delegate.onTouchEvent(event, () -> super.onTouchEvent(event));
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return delegate.onGenericMotionEvent(event, () -> super.onGenericMotionEvent(event));
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return delegate.onTrackballEvent(event, () -> super.onTrackballEvent(event));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data, () -> {
            super.onActivityResult(requestCode, resultCode, data);
            return null;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults, () -> {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigurationChanged(newConfig, () -> {
            super.onConfigurationChanged(newConfig);
            return null;
        });
    }

    @Override
    public void onTrimMemory(int level) {
        delegate.onTrimMemory(level, () -> {
            super.onTrimMemory(level);
            return null;
        });
    }

    /**
     * Empties the window's content frame, android.R.id.content, while leaving the frame itself in
     * place.
     */
    @Override
    public void releaseContent() {
        ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
    }

    /**
     * Replaces whatever the content frame holds with the given layout.
     */
    @Override
    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }
}
