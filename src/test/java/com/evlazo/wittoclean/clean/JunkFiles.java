/*
 * Helpers for the junk tests. root empties external storage and returns it. file writes a file of
 * an exact size under that root. waitFor polls a condition while pumping the main looper, because
 * the engine works on its own thread.
 */
package com.evlazo.wittoclean.clean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** External storage for the junk tests, and a wait for the engine's background work. */
public class JunkFiles {
    public static File root() {
        File root = Environment.getExternalStorageDirectory();
        // listFiles returns null when the folder does not exist yet, so the cleanup is skipped and
        // mkdirs creates it.
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        root.mkdirs();
        return root;
    }

    public static File file(File root, String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so the file's length is exactly size, for example 3072 for
            // "3 KB".
            out.write(new byte[size]);
        }
        return file;
    }

    /** Runs the main looper until done holds, while the engine works on its own thread. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 polls, 5 ms apart (about 5 s); the final assert makes a timeout fail instead
        // of passing silently.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Deletes children before their parent, because File.delete does not remove a folder that
     * still has entries.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
