package com.common.util;

import android.util.Log;

/**
 * Log output that stays silent until openLog is called.
 */
public class LogUtil {
    /**
     * A process-wide switch; once opened, it is never closed again.
     */
    private static boolean open = false;

    public static void openLog() {
        open = true;
    }

    public static void d(String tag, String msg) {
        if (open) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (open) {
            Log.e(tag, msg);
        }
    }
}
