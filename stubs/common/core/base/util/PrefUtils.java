package common.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the maker's base library (not available here): the app's preferences. */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key, Context context) {
        return prefs(context).contains(key);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(String key, Context context, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
