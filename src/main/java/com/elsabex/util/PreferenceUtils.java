/*
 * Reads and writes int values in the app's default SharedPreferences, which is a separate file
 * from the "userinfo" file Common uses.
 */
package com.elsabex.util;

import android.content.Context;
import android.preference.PreferenceManager;

/*
 * 默认SharedPreferences读写
 */
public class PreferenceUtils {

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        // commit writes synchronously, so the value is saved to disk by the time the call returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
