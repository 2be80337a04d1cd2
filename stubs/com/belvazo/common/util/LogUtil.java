package com.belvazo.common.util;

import android.util.Log;

/**
 * Stand-in for the game-operations SDK's log helper.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
