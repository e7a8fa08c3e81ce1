/*
 * Shared preferences of the ad SDK: the stored consent (KEY_PRIVACY), the unzip flag
 * (KEY_UNZIP_DATA) and counters, plus the current write-storage permission state.
 */
package common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class SpUtils {
    /**
     * Every value lives in one private preferences file with this name.
     */
    public static final String PREFS_NAME = "ht_adsdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a later read in the same process already
        // sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * false until something writes true under "KEY_PRIVACY"; there is no dedicated setter, so
     * writers use putBoolean with that exact key.
     */
    public static boolean isPrivacyAgreed(Context context) {
        return prefs(context).getBoolean("KEY_PRIVACY", false);
    }

    /**
     * Also false until "KEY_UNZIP_DATA" is written as true.
     */
    public static boolean isDataUnzipped(Context context) {
        return prefs(context).getBoolean("KEY_UNZIP_DATA", false);
    }

    /**
     * Checks the runtime grant each time it is called; nothing is stored.
     */
    public static boolean isStoragePermissionGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
