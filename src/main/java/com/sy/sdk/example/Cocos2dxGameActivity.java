/*
 * Supplies the two hooks the base activity asks for: the SDK object built around this activity,
 * and the CHINA type value 1.
 */
package com.sy.sdk.example;

import com.sy.gamesdk.basic.ISQBusinessSDK;
import com.sy.gamesdk.basic.common.model.SQSDKType;
import com.sy.sdk.SQCocos2dxActivity;
import com.sy.sdk.SQCocos2dxChinaImpl;

/**
 * Example of a Cocos2d-x game's activity: the script's Bridge.dispatchCocosMethod calls reach the
 * China SDK, and its results are evaluated in the script on the GL thread.
 */
public class Cocos2dxGameActivity extends SQCocos2dxActivity {

    @Override
    public ISQBusinessSDK createSQCommonSdk() {
        // Passing this ties the SDK object to this activity instance.
        return new SQCocos2dxChinaImpl(this);
    }

    @Override
    public int getSDKType() {
        return SQSDKType.CHINA.getValue();
    }
}
