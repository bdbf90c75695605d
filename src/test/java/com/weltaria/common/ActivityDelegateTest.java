/*
 * Robolectric tests for the delegate that ExampleActivity exposes as its delegate field. They
 * drive the activity through its lifecycle and check what the delegate records in ActivityStack,
 * in UserAppHelper and in the "UserAppHelper" shared preferences. Other tests check that the
 * delegate's boolean event methods hand back the answer of the supplier they are given, and that
 * content calls change the activity's view tree. The last test checks that a blocked
 * FinishGuardActivity drops finish calls while an unblocked one finishes the current activity.
 */
package com.weltaria.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.weltaria.common.act.v2.ActivityStack;
import com.weltaria.common.act.v2.base.AbstractActivity;
import com.weltaria.common.act.v2.base.FinishGuardActivity;
import com.weltaria.common.example.ExampleActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityDelegateTest {

    @Test
    public void exampleActivityRunsTheDelegate() throws Exception {
        // The private flag is declared on AbstractActivity but read from activity.delegate, so
        // getBoolean throws IllegalArgumentException unless the delegate is an AbstractActivity.
        Field initialized = AbstractActivity.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The app class comes from the manifest Robolectric loads; the UserAppHelper checks below
        // depend on it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApp);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).create();
        ExampleActivity activity = controller.get();
        assertSame(activity, ActivityStack.getInstance().getActivity());
        assertNotNull(activity.delegate.getActivityHelper());
        // Initialisation is expected to wait until after onCreate, so the flag is still false here
        // and true only once the activity is visible.
        assertFalse(initialized.getBoolean(activity.delegate));
        controller.start().resume().visible();
        assertTrue(initialized.getBoolean(activity.delegate));
        assertSame(activity, UserAppHelper.getInstance().getMainAct());
        // The main activity's class name is also persisted, which the recreation test below reads
        // back.
        assertEquals(ExampleActivity.class.getName(), prefs().getString("mainAct", null));
        assertSame(activity.getIntent(), activity.delegate.getActivityIntent());
        assertEquals("com.weltaria.common", activity.delegate.getAppInfo().packageName);
        assertEquals(activity.getString(R.string.dbt_exit_yes), activity.delegate.getString2(R.string.dbt_exit_yes));

        activity.delegate.finishAct();
        assertTrue(activity.delegate.isFinishing2());
        controller.pause().stop().destroy();
        // After destroy, the stack must no longer report this activity as current.
        assertNotSame(activity, ActivityStack.getInstance().getActivity());
    }

    @Test
    public void recreatingWithSavedStateRestoresAppInfo() {
        prefs().edit().putString("mainAct", "com.example.Saved").commit();
        // The in-memory name is cleared first, so the assertion can pass only if creating from a
        // saved Bundle reloads it from preferences.
        UserAppHelper.getInstance().mainActName = null;
        // A non-null Bundle makes this create look like a recreation rather than a first start.
        Robolectric.buildActivity(ExampleActivity.class).create(new Bundle());
        assertEquals("com.example.Saved", UserAppHelper.getInstance().mainActName);
    }

    @Test
    public void booleanEventsReturnTheActivityAnswer() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Back is consumed (true) while an ordinary key such as A is not (false).
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // With a supplier, the delegate returns whatever the supplier answers: true gives true and
        // false gives false, even with a null event.
        assertTrue(activity.delegate.onKeyUp(0, null, () -> true));
        assertTrue(activity.delegate.onBackPressed(null, () -> true));
        assertTrue(activity.delegate.onTouchEvent(null, () -> true));
        assertFalse(activity.delegate.onTouchEvent(null, () -> false));
        assertTrue(activity.delegate.onGenericMotionEvent(null, () -> true));
        assertFalse(activity.delegate.onTrackballEvent(null, () -> false));
        assertTrue(activity.delegate.dispatchBackPressed(null));
        assertFalse(activity.delegate.dispatchTouch(null));
    }

    @Test
    public void contentCallsReachTheContentHandler() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.delegate.setContentLayout(R.layout.dbt_exit_dialog);
        assertNotNull(activity.delegate.findViewById2(R.id.dbt_exit_submitno_btn));
        TextView view = new TextView(activity);
        activity.delegate.setView(view);
        assertSame(activity, view.getContext());
        assertNotNull(view.getParent());
        // The view passed to setView replaces the inflated layout, so its button is gone from the
        // activity's tree.
        assertNull(activity.findViewById(R.id.dbt_exit_submitno_btn));
    }

    @Test
    public void blockedFinishGuardDropsFinishCalls() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Guard is not the activity itself, yet an unblocked finishAct below finishes the activity
        // set up above.
        FinishGuardActivity guard = new Guard();
        guard.blockFinish();
        guard.finishAct();
        guard.finishActivity();
        assertFalse(activity.isFinishing());
        new Guard().finishAct();
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills in the abstract init-ready pair with a constant 0 getter and a setter that ignores its
     * value.
     */
    private static class Guard extends FinishGuardActivity {
        @Override
        public int getBIsInitReady() {
            return 0;
        }

        @Override
        public void setBIsInitReady(int isInitReady) {
        }
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserAppHelper", Context.MODE_PRIVATE);
    }
}
