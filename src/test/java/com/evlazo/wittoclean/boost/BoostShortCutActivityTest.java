/*
 * Starting MainActivity pins a shortcut whose intent opens BoostShortCutActivity. The first boost
 * from that shortcut shows a freed size in MB. A second boost, started right after from the main
 * screen's button, shows shortcut_content1 as its title and hides the size. TestState.reset runs
 * first so that boosts from earlier tests do not count.
 */
package com.evlazo.wittoclean.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.TestState;
import com.evlazo.wittoclean.main.activity.MainActivity;
import com.pledgeclean.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BoostShortCutActivityTest {
    @Before
    public void setUp() throws Exception {
        // Clears shared state so the first boost here counts as the first one.
        TestState.reset();
    }

    /**
     * Moves the looper 11 s ahead so the boost run ends and the result layout is visible before
     * the activity is returned.
     */
    private static BoostShortCutActivity boost(Intent intent) {
        BoostShortCutActivity activity = Robolectric.buildActivity(BoostShortCutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result).getVisibility());
        return activity;
    }

    @Test
    public void shortcutBoostShowsTheFreedSizeThenTheButtonsBoostWithinFiveMinutesTheShortMessage() {
        assertTrue(ApplicationClean.installedPackages.contains("com.pledgeclean.clean"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads the intent from the first shortcut pinned by MainActivity, so the boost starts the
        // way a home-screen tap would.
        Intent shortcut = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)
                .getPinnedShortcuts().get(0).getIntent();

        TextView size = boost(shortcut).findViewById(R.id.tv_size);
        // The size text must be digits followed by "MB", for example "123MB".
        assertTrue(size.getText().toString().matches("\\d+MB"));

        main.findViewById(R.id.btn_phoneboost).performClick();
        BoostShortCutActivity again = boost(shadowOf(main).getNextStartedActivity());
        assertEquals(again.getString(R.string.shortcut_content1),
                ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_size).getVisibility());
    }
}
