/*
 * Sends all SDK log output through one Android tag and prefixes each message with its source in
 * brackets. Every level method writes only while sLogEnable is true. The flag starts as whether
 * Android reports DEBUG as loggable for a separate tag, and it is public and non-final, so it can
 * be switched at runtime.
 */
package com.sy.gamesdk.basic;

import android.util.Log;

public class SQLog {

    private static final String ENGINE_TAG = "sq_game_sdk";

    public static boolean sLogEnable = Log.isLoggable("sysdk.debug.log.game", Log.DEBUG);

    private SQLog() {
    }

    /**
     * Example: prefix "Pay" and msg "ok" produce 【Pay】ok.
     */
    private static String buildPrefixMsg(String prefix, String msg) {
        return "【" + prefix + "】" + msg;
    }

    public static void d(String prefix, String msg) {
        if (sLogEnable) {
            Log.d(ENGINE_TAG, buildPrefixMsg(prefix, msg));
        }
    }

    public static void e(String prefix, String msg) {
        if (sLogEnable) {
            Log.e(ENGINE_TAG, buildPrefixMsg(prefix, msg));
        }
    }

    public static void i(String prefix, String msg) {
        if (sLogEnable) {
            Log.i(ENGINE_TAG, buildPrefixMsg(prefix, msg));
        }
    }

    public static void v(String prefix, String msg) {
        if (sLogEnable) {
            Log.v(ENGINE_TAG, buildPrefixMsg(prefix, msg));
        }
    }

    public static void w(String prefix, String msg) {
        if (sLogEnable) {
            Log.w(ENGINE_TAG, buildPrefixMsg(prefix, msg));
        }
    }
}
