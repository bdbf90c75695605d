package com.weltaria.common.act.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityDelegateTest {

    @Test
    public void exampleActivityRunsTheDelegate() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApp);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        assertSame(activity, ActivityStack.getInstance().getActivity());
        assertNotNull(activity.delegate.getActivityHelper());
        assertSame(activity, UserAppHelper.getInstance().getMainAct());
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
