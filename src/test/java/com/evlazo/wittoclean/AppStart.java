/*
 * Runs the launch path end to end under Robolectric. The host's real memory figures go into the
 * shadowed ActivityManager, LaunchingActivity is started, and the main looper runs six seconds of
 * posted work. The activity it then started is built with that same intent, and the main screen's
 * memory text and button labels are printed. Nothing is asserted; the printed output is the
 * result.
 */
package com.evlazo.wittoclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlazo.wittoclean.main.activity.LaunchingActivity;
import com.evlazo.wittoclean.main.activity.MainActivity;
import com.pledgeclean.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here (not part of the default test run):
 * mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The host's part: the device's memory, here this machine's, as ActivityManager reports it.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Each /proc/meminfo line is a name, a number in kB and a unit, split on whitespace:
        // "MemTotal: 16384 kB" gives 16384 * 1024 bytes.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split("\\s+");
            if (parts[0].equals("MemTotal:")) memory.totalMem = Long.parseLong(parts[1]) * 1024;
            if (parts[0].equals("MemAvailable:")) memory.availMem = Long.parseLong(parts[1]) * 1024;
        }
        // The shadow returns this MemoryInfo to getMemoryInfo, so app code that calls it reads the
        // host's figures.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        Activity launching = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        // Idling for six seconds runs main-thread posts delayed up to that long, so a delayed move
        // on from the launch screen happens before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(launching).getNextStartedActivity();
        System.out.println("Launch opened " + next.getComponent().getClassName());

        // The intent is passed on, so MainActivity sees any extras the launch screen put in it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Memory used: " + text(main, R.id.tv_size) + text(main, R.id.tv_util)
                + " (" + text(main, R.id.tv_all_size) + ")");
        // The labels of the four feature buttons, each read as a TextView.
        for (int id : new int[] {R.id.btn_junkclean, R.id.btn_phoneboost, R.id.btn_batterysaver, R.id.btn_antivirus}) {
            System.out.println("Button: " + text(main, id));
        }
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
