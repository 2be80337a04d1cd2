package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's script bridge: the script it is given to evaluate is logged
 * under the tag "Cocos2dxJavascriptJavaBridge" with the thread it runs on, as "thread: script".
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        // Only logged; Cocos2d-x evaluates the script natively.
        Log.i("Cocos2dxJavascriptJavaBridge", Thread.currentThread().getName() + ": " + value);
    }
}
