/*
 * Operations AbstractActivity runs for events plus wrapped Activity calls. initActivity, restart,
 * trimMemory and the dispatch and handle methods invoke the callback stored by the matching
 * LifecycleCallbacks method, so that method must run first.
 */
package com.weltaria.common.act.v2.lifecycle;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public interface ActivityApi {
    void initActivity(Bundle savedInstanceState);

    void restart();

    void addContentView2(View view, ViewGroup.LayoutParams params);

    void setResult2(int resultCode, Intent data);

    FileOutputStream openFile(String name, int mode) throws FileNotFoundException;

    void finishActivity();

    /**
     * In AbstractActivity each dispatch method returns what its stored Boolean callback yields;
     * the event arguments reach only overrides.
     */
    boolean dispatchBackPressed(KeyEvent event);

    boolean dispatchKeyDown(int keyCode, KeyEvent event);

    boolean dispatchKeyUp(int keyCode, KeyEvent event);

    boolean dispatchTouch(MotionEvent event);

    boolean dispatchGenericMotion(MotionEvent event);

    boolean dispatchTrackball(MotionEvent event);

    void dispatchDestroy();

    void dispatchStart();

    void handleMultiWindow(boolean isInMultiWindow);

    void handlePermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void handleConfigChange(@NonNull Configuration newConfig);

    void trimMemory(int level);

    /**
     * From here down, each forwards to the Activity method of similar name on getAct().
     */
    boolean isTaskRoot2();

    Window getWindow2();

    File getFilesDir2();

    AssetManager getAssets2();

    Object getSystemService2(String name);
}
