/*
 * Starting the splash screen after a state reset shows its progress bar and raises the launch
 * count to 1. After one idle of the main looper it has started MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and is finishing itself.
 */
package com.evlazo.wittoclean.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evlazo.wittoclean.TestState;
import com.evlazo.wittoclean.util.LaunchCounter;
import com.pledgeclean.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchingActivityTest {
    @Before
    public void setUp() throws Exception {
        // Resets the stored launch count so this start is counted as 1.
        TestState.reset();
    }

    @Test
    public void launchCountsAndOpensMainAtOnceWhenTheAdFails() {
        LaunchingActivity activity = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_progressbar).getVisibility());
        assertEquals(1, LaunchCounter.getLaunchCount());

        // The ads stand-in fails every unit, so the hand-off comes before the bar moves far.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masks the flags to check that CLEAR_TOP is set among them.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
