/*
 * Delivers SDK callbacks to Cocos2d-x script code: each (method, json) result is run on the GL
 * thread as a call to cc["AndroidSDK"].onNativeCall.
 */
package com.sy.sdk;

import android.util.Base64;

import com.sy.gamesdk.basic.SQLog;
import com.sy.sdk.chinese.SQChinaSDKImpl;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SQCocos2dxChinaImpl extends SQChinaSDKImpl {

    private static final String TAG = "SQCocos2dxChinaImpl";

    public SQCocos2dxChinaImpl(Cocos2dxActivity cocos2dxActivity) {
        super(cocos2dxActivity, (method, json) -> cocos2dxActivity.runOnGLThread(() -> {
            SQLog.d(TAG, "回调研发json " + json);
            // Base64 with NO_WRAP yields only letters, digits, +, / and =, so the JSON cannot
            // break the quoted string literal.
            String evalString = String.format("cc[\"AndroidSDK\"].onNativeCall(\"%s\", \"%s\")",
                    method, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
            SQLog.d(TAG, "执行evalString " + evalString);
            Cocos2dxJavascriptJavaBridge.evalString(evalString);
        }));
    }

}
