package com.evlazo.wittoclean.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.TestState;
import com.pledgeclean.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BoostShortCutActivityTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    private BoostShortCutActivity boost() {
        BoostShortCutActivity activity = Robolectric.buildActivity(BoostShortCutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result).getVisibility());
        return activity;
    }

    @Test
    public void boostShowsTheFreedSizeThenTheShortMessageWithinFiveMinutes() {
        assertTrue(ApplicationClean.installedPackages.contains("com.pledgeclean.clean"));

        TextView size = boost().findViewById(R.id.tv_size);
        assertTrue(size.getText().toString().matches("\\d+(\\.\\d)?MB"));

        BoostShortCutActivity again = boost();
        assertEquals(again.getString(R.string.shortcut_content1),
                ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_size).getVisibility());
    }
}
