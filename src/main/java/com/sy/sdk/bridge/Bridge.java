/*
 * Forwards calls from the Cocos side to one native handler kept in a static field.
 * setCallNativeSdkInterface must run before dispatchCocosMethod, which uses the stored handler
 * without a null check.
 */
package com.sy.sdk.bridge;

import android.util.Log;

public class Bridge {

    private static final String TAG = "sqsdk_cocos";

    private static CallNativeSdkInterface mCallNativeSdkInterface;

    public static void dispatchCocosMethod(String method, String args) {
        Log.i(TAG, "method  " + method + " args " + args);
        // The handler gets the method name and the args string exactly as the Cocos side passed
        // them.
        mCallNativeSdkInterface.onCallMethod(method, args);
    }

    public static void setCallNativeSdkInterface( CallNativeSdkInterface callNativeSdkInterface) {
        mCallNativeSdkInterface = callNativeSdkInterface;
    }

    public interface CallNativeSdkInterface {
        void onCallMethod(String method, String args);
    }

}
