/*
 * Gives the China SDK implementation an invoke handler, so each call the SDK makes back into the
 * game is logged and sent to Cocos script, with its method name and JSON, through
 * JsbBridge.sendToScript.
 */
package com.sy.sdk;

import android.app.Activity;

import com.cocos.lib.JsbBridge;
import com.sy.gamesdk.basic.SQLog;
import com.sy.gamesdk.basic.common.IGameInvokeHandler;
import com.sy.sdk.chinese.SQChinaSDKImpl;

public class SQCocosChinaImpl extends SQChinaSDKImpl {
    private static final String TAG = "SQCocosChinaImpl";

    public SQCocosChinaImpl(Activity activity) {
        super(activity, new IGameInvokeHandler() {
            @Override
            public void invokeGameMethod(String method, String json) {
                SQLog.d(TAG, "回调研发 method：" + method + " json：" + json);
                JsbBridge.sendToScript(method, json);
            }
        });
    }
}
