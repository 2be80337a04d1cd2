/*
 * Relays SDK results to the game by turning each callback into a game-side call, named by a fixed
 * string such as "CallLoginSuccess", with one string payload. The payload depends on the kind of
 * result. Bundle results go through SQSDKUtils.bundleToJson, and failure or cancel pairs of code
 * and message go through SQSDKUtils.generateFailJson. Bean results go through String.valueOf, and
 * callbacks that already receive a JSON string pass it unchanged. All of them route through
 * invokeGameMethod to the handler given at construction, so swapping that handler redirects every
 * callback.
 */
package com.sy.gamesdk.basic.common;

import android.os.Bundle;

import com.sy.gamesdk.basic.ISQBusinessCallback;
import com.sy.gamesdk.basic.SQSDKUtils;
import com.sy.gamesdk.basic.common.model.response.PerformFeatureFailBean;
import com.sy.gamesdk.basic.common.model.response.PerformFeatureSuccessBean;
import com.sy.gamesdk.basic.common.model.response.SQLoginBean;
import com.sy.gamesdk.basic.common.model.response.SQPayBean;

import java.util.Optional;

public class SQGameCallback implements ISQBusinessCallback {

    /**
     * Receives every forwarded call. It is protected so a subclass can replace it, and it may be
     * null, in which case callbacks are dropped.
     */
    protected IGameInvokeHandler mIGameInvokeHandler;

    public SQGameCallback(IGameInvokeHandler gameInvokeHandler) {
        this.mIGameInvokeHandler = gameInvokeHandler;
    }

    /**
     * 调用游戏方法
     * @param methodName 游戏方法名
     * @param methodParam 游戏方法参数
     */
    public void invokeGameMethod(String methodName, String methodParam) {
        // Optional guards against a null handler: with none set, the call is skipped silently
        // instead of throwing, so no error reaches the SDK side.
        Optional.ofNullable(mIGameInvokeHandler).ifPresent(handler -> {
            handler.invokeGameMethod(methodName, methodParam);
        });
    }

    @Override
    public void onInitSuccess(Bundle json) {
        invokeGameMethod("CallInitSuccess", SQSDKUtils.bundleToJson(json));
    }

    @Override
    public void onInitFail(int code, String message) {
        invokeGameMethod("CallInitFail", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onLoginSuccess(SQLoginBean json) {
        // String.valueOf uses the bean's toString, so the game gets whatever format that method
        // produces; a null bean arrives as the text "null".
        invokeGameMethod("CallLoginSuccess", String.valueOf(json));
    }

    @Override
    public void onLoginFail(int code, String message) {
        invokeGameMethod("CallLoginFail", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onLoginCancel(int code, String message) {
        // Cancel uses the same failure JSON as onLoginFail, so the game tells the two apart only
        // by the method name.
        invokeGameMethod("CallLoginCancel", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onLogoutSuccess(Bundle json) {
        invokeGameMethod("CallLogoutSuccess", SQSDKUtils.bundleToJson(json));
    }

    @Override
    public void onLogoutFail(int code, String message) {
        invokeGameMethod("CallLogoutFail", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onExitConfirm(Bundle json) {
        invokeGameMethod("CallExitConfirm", SQSDKUtils.bundleToJson(json));
    }

    @Override
    public void onExitCancel(int code, String message) {
        // Exit cancel is reported as a failure pair, while exit confirm above carries a Bundle as
        // JSON.
        invokeGameMethod("CallExitCancel", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onAgeAppropriateIconSuccess(String json) {
        invokeGameMethod("CallAgeAppropriateIconSuccess", json);
    }

    @Override
    public void onAgeAppropriateIconFail(int code, String message) {
        invokeGameMethod("CallAgeAppropriateIconFail", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onChangeAccountSuccess(SQLoginBean json) {
        invokeGameMethod("CallChangeAccountSuccess", String.valueOf(json));
    }

    @Override
    public void onChangeAccountFail(int code, String message) {
        invokeGameMethod("CallChangeAccountFail", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onPaySuccess(SQPayBean jsonPay) {
        invokeGameMethod("CallPaySuccess", String.valueOf(jsonPay));
    }

    @Override
    public void onPayFail(int code, String message) {
        invokeGameMethod("CallPayFail", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onPerformFeatureFail(PerformFeatureFailBean json) {
        invokeGameMethod("CallPerformFeatureFail", String.valueOf(json));
    }

    @Override
    public void onPerformFeatureSuccess(PerformFeatureSuccessBean json) {
        invokeGameMethod("CallPerformFeatureSuccess", String.valueOf(json));
    }

    @Override
    public void onShareSuccess(Bundle json) {
        invokeGameMethod("CallShareSuccess", SQSDKUtils.bundleToJson(json));
    }

    @Override
    public void onShareFail(int code, String message) {
        invokeGameMethod("CallShareFail", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onShareCancel(int code, String message) {
        invokeGameMethod("CallShareCancel", SQSDKUtils.generateFailJson(code, message));
    }

    @Override
    public void onGetPreConfig(String json) {
        // The game-side names here do not mirror the Java names: pre-config goes to
        // "CallPreConfigSuccess", config to "CallConfigSuccess" and push messages to
        // "CallPushTransmitMessage".
        invokeGameMethod("CallPreConfigSuccess", json);
    }

    @Override
    public void onGetConfig(String json) {
        invokeGameMethod("CallConfigSuccess", json);
    }

    @Override
    public void onReceiveTransmitMessage(String json) {
        invokeGameMethod("CallPushTransmitMessage", json);
    }

}
