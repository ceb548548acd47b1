/*
 * Reads the set of whitelisted package names from a SQLite database shipped as an asset.
 * getWhitelist copies the asset into the app's files directory, opens the copy, reads the
 * Package_Name column of the whitelist table, and closes the database. The class lock makes
 * concurrent calls wait, so one call never copies over a file that another call is reading.
 */
package com.evlazo.wittoclean.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class WhitelistDatabase {
    /**
     * Returns null if the directory cannot be created or the copy fails. Otherwise it opens the
     * fresh copy read-write.
     */
    private static SQLiteDatabase openDatabaseFromAssets(Context context, String dbName) {
        // The format string holds no specifier, so the package name argument is not inserted and
        // the path becomes the files directory plus "/database".
        String dbPackagePath = String.format(context.getFilesDir().getAbsolutePath()
                + "/database", context.getApplicationInfo().packageName);
        String dbFilePath = dbPackagePath + "/" + dbName;

        File f = new File(dbPackagePath);
        if (!f.exists() && !f.mkdirs())
            return null;

        // The asset is copied on every call and replaces any earlier copy, so after a successful
        // copy the file matches the shipped asset.
        if (!copyAsset(context, dbName, dbFilePath))
            return null;
        else
            return SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public static Set<String> getWhitelist(Context context) {
        synchronized (WhitelistDatabase.class) {
            // If the database is null, the query throws a NullPointerException. The catch then
            // returns the set empty.
            SQLiteDatabase db = openDatabaseFromAssets(context, "dbforandroid");
            Set<String> packageSet = new HashSet<String>();
            try {
                Cursor cursor = db.query("whitelist", null, null, null, null, null, null, null);
                // The row count bounds the loop, so the results of moveToFirst and moveToNext are
                // not checked. An empty table skips the loop.
                int count = cursor.getCount();

                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String appPkgName = cursor.getString(cursor.getColumnIndex("Package_Name"));
                    packageSet.add(appPkgName);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed before the next call copies the asset over the file again.
                if (db != null) db.close();
            }
            return packageSet;
        }
    }

    /**
     * Streams the asset in 1024-byte chunks until read returns no bytes. It returns false on any
     * exception, after the finally block has closed both streams.
     */
    private static boolean copyAsset(Context context, String assetName, String dstPath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetName);
            os = new FileOutputStream(dstPath);

            byte[] buffer = new byte[1024];
            int len = 0;
            while (true) {
                len = is.read(buffer);
                if (len > 0) {
                    os.write(buffer, 0, len);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
