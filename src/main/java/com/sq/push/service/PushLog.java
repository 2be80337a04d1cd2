/*
 * Gates every push log line on one static flag, so a disabled call costs only a boolean check, and
 * all lines share one tag.
 */
package com.sq.push.service;

import android.util.Log;

public class PushLog {

    private static final String TAG = "sq_push";

    /**
     * Off unless the system log level for this tag is VERBOSE. Public, so callers can switch it at
     * runtime.
     */
    public static boolean VERBOSE = Log.isLoggable(TAG, Log.VERBOSE);

    private PushLog() {
    }

    public static void d(String msg) {
        if (VERBOSE) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (VERBOSE) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (VERBOSE) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Passes the throwable on so its stack trace is logged as well.
     */
    public static void w(String msg, Throwable throwable) {
        if (VERBOSE) {
            Log.w(TAG, msg, throwable);
        }
    }
}
