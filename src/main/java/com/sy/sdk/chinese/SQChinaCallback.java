/*
 * Turns SDK result callbacks into named game-side calls, each sent through invokeGameMethod from
 * SQGameCallback with a string payload. Failure callbacks encode code and message with
 * SQSDKUtils.generateFailJson. Success callbacks serialize their Bundle with
 * SQSDKUtils.bundleToJson. The rest pass a plain string.
 */
package com.sy.sdk.chinese;

import android.os.Bundle;

import com.sy.base.china.model.response.SQLiveRadioVoiceChangeBean;
import com.sy.base.china.model.response.SQLiveVideoVoiceChangeBean;
import com.sy.gamesdk.basic.SQSDKUtils;
import com.sy.gamesdk.basic.common.IGameInvokeHandler;
import com.sy.gamesdk.basic.common.SQGameCallback;

/**
 * The handler given to the constructor goes to SQGameCallback, which does the delivery; this class
 * only picks the game method name and the payload for each event.
 */
public class SQChinaCallback extends SQGameCallback {

    public SQChinaCallback(IGameInvokeHandler gameInvokeHandler) {
        super(gameInvokeHandler);
    }

    @Override
    public void onAuthResultCheckFail(int code, String msg) {
        // The failure payload is built from code and msg alone; no Bundle is involved on any fail
        // path here.
        invokeGameMethod("CallAuthResultCheckFail", SQSDKUtils.generateFailJson(code, msg));
    }

    @Override
    public void onAuthResultCheckSuccess(Bundle data) {
        invokeGameMethod("CallAuthResultCheckSuccess", SQSDKUtils.bundleToJson(data));
    }

    @Override
    public void onLiveRadioCloseFail(int code, String msg) {
        invokeGameMethod("CallLiveRadioCloseFail", SQSDKUtils.generateFailJson(code, msg));
    }

    @Override
    public void onLiveRadioCloseSuccess(Bundle data) {
        invokeGameMethod("CallLiveRadioCloseSuccess", SQSDKUtils.bundleToJson(data));
    }

    @Override
    public void onLiveRadioOpenFail(int code, String msg) {
        invokeGameMethod("CallLiveRadioOpenFail", SQSDKUtils.generateFailJson(code, msg));
    }

    @Override
    public void onLiveRadioOpenSuccess(Bundle data) {
        invokeGameMethod("CallLiveRadioOpenSuccess", SQSDKUtils.bundleToJson(data));
    }

    @Override
    public void onLiveRadioVoiceChange(SQLiveRadioVoiceChangeBean bean) {
        // String.valueOf yields the bean's toString text, or "null" when bean is null, rather than
        // JSON built by SQSDKUtils.
        invokeGameMethod("CallLiveRadioVoiceChange", String.valueOf(bean));
    }

    @Override
    public void onLiveVideoCloseFail(int code, String msg) {
        invokeGameMethod("CallLiveVideoCloseFail", SQSDKUtils.generateFailJson(code, msg));
    }

    @Override
    public void onLiveVideoCloseSuccess(Bundle data) {
        invokeGameMethod("CallLiveVideoCloseSuccess", SQSDKUtils.bundleToJson(data));
    }

    @Override
    public void onLiveVideoOpenFail(int code, String msg) {
        invokeGameMethod("CallLiveVideoOpenFail", SQSDKUtils.generateFailJson(code, msg));
    }

    @Override
    public void onLiveVideoOpenSuccess(Bundle data) {
        invokeGameMethod("CallLiveVideoOpenSuccess", SQSDKUtils.bundleToJson(data));
    }

    @Override
    public void onLiveVideoVoiceChange(SQLiveVideoVoiceChangeBean bean) {
        // Same conversion as the radio variant: the bean's toString text, or "null" for a null
        // bean.
        invokeGameMethod("CallLiveVideoVoiceChange", String.valueOf(bean));
    }

    @Override
    public void onReceiveTransmitMessage(String transmitMessage) {
        // The message is forwarded unchanged under CallPushTransmitMessage, so its format is
        // whatever the sender produced.
        invokeGameMethod("CallPushTransmitMessage", transmitMessage);
    }

    @Override
    public void onScreenshot(Bundle data) {
        invokeGameMethod("CallScreenshot", SQSDKUtils.bundleToJson(data));
    }

    @Override
    public void onShowAdRewardFail(int code, String msg) {
        // The game-side names say "RewardedAd" while the SDK callbacks say "ShowAdReward"; the
        // game script must listen for these exact strings.
        invokeGameMethod("CallRewardedAdFail", SQSDKUtils.generateFailJson(code, msg));
    }

    @Override
    public void onShowAdRewardSuccess(Bundle data) {
        invokeGameMethod("CallRewardedAdSuccess", SQSDKUtils.bundleToJson(data));
    }
}
