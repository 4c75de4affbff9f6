/*
 * Stores every value as its string form in one private preferences file, so numbers come back as
 * strings.
 */
package com.common.util;

import android.content.Context;

/**
 * Strings kept in the SharedPreferences file "sp_data".
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_data";

    /**
     * defaultValue must be non-null, since its toString is called even when the key exists.
     */
    public static String get(Context context, String key, Object defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value == null ? null : value.toString()).apply();
    }
}
