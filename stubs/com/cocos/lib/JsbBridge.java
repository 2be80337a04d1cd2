package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos Creator engine's JsbBridge, with the script side played here: what native
 * sends to the script is logged under the tag "JsbBridge" as "method json", and callByScript plays
 * the script calling native.
 */
public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback sCallback;

    public static void setCallback(ICallback callback) {
        sCallback = callback;
    }

    public static void sendToScript(String arg0, String arg1) {
        // Only logged here, where Cocos hands the pair to the script's jsb.bridge.onNative
        // callback.
        Log.i("JsbBridge", arg0 + " " + arg1);
    }

    /**
     * The script's call of native: it reaches the callback that is set, if any.
     */
    public static void callByScript(String arg0, String arg1) {
        if (sCallback != null) {
            sCallback.onScript(arg0, arg1);
        }
    }
}
