/*
 * Shows an ExitDialog on a plain Activity and checks its window size and gravity, and when its
 * listener callbacks and button handlers run. The calls list records the order of those runs.
 */
package com.weltaria.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import com.weltaria.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pixel sizes depend on screen density, so the xhdpi qualifier pins the 560 by 400 expected below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ExitDialogTest {

    @Test
    public void showsCentredAndRunsItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        ExitDialog dialog = new ExitDialog(activity);
        dialog.setListener(new ExitDialogListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        });
        // The positive listener is set separately from the start/stop listener and is expected to
        // run between them.
        dialog.setPositiveListener(v -> calls.add("yes"));
        dialog.show();
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(560, lp.width);
        assertEquals(400, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);

        dialog.findViewById(R.id.dbt_exit_submityes_btn).performClick();
        // The yes button runs its listener but leaves the dialog open; only the no button
        // dismisses it, which fires onStop.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dbt_exit_submitno_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[start, yes, stop]", calls.toString());
    }
}
