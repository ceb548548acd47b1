/*
 * Opens ResultActivity with type 4, a value of 3 and a TO extra of TO_MAIN. It checks that the
 * value is shown as the result and that the back arrow then starts MainActivity.
 */
package com.evlazo.wittoclean.result;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evlazo.wittoclean.main.activity.MainActivity;
import com.pledgeclean.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    @Test
    public void batteryResultShowsTheAppsAndLeavesToTheMainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
            .putExtra("type", 4).putExtra("value", 3).putExtra("TO", "TO_MAIN");
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_result_value)).getText().toString());
        // TO_MAIN sets where back leads, so clicking the arrow starts MainActivity.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
