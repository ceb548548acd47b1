package android.support.c.b;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.util.PreferenceStore;

/**
 * Counts the app's launches. LaunchingActivity counts one on each start; MainActivity reads the
 * count to offer the rate dialog from the third launch on.
 */
public class b {
    private static final String KEY_LAUNCH_COUNT = "sp_launch_count";

    public static void b() {
        PreferenceStore store = PreferenceStore.getInstance(ApplicationClean.getContext());
        store.putInt(KEY_LAUNCH_COUNT, store.getInt(KEY_LAUNCH_COUNT, 0) + 1);
    }

    public static int m() {
        return PreferenceStore.getInstance(ApplicationClean.getContext()).getInt(KEY_LAUNCH_COUNT, 0);
    }
}
