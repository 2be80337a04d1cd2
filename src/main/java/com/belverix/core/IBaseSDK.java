/*
 * Declares what a channel SDK must answer for ChannelManager. Most operations take the JSONObject
 * the script sent and return nothing, so any result reaches the script later as a separate event.
 * The four String getters answer synchronous queries directly.
 */
package com.belverix.core;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * A channel SDK as ChannelManager drives it. BaseSDK is the default one.
 */
public interface IBaseSDK {

    /**
     * Reached from the script's init action. ChannelRouteTest shows that once ChannelManager has
     * recorded init success, a later init is answered with an init event and does not call this
     * again.
     */
    void initSdk(Activity activity, Context appContext);

    void InitOtherSdk();

    void getClientVersion(JSONObject jsonObj);

    void getClientInfo();

    void getInitState();

    void initSucc();

    void captureSuc(JSONObject jsonObj);

    void onGameExit(JSONObject sender);

    void reportChannelInfo(JSONObject jsonObj);

    void onGameStart(JSONObject sender);

    void getAgeLimitPicUrl(JSONObject jsonObj);

    void levelUp(JSONObject sender);

    void setupSdk(JSONObject sender);

    void pay(JSONObject param);

    void handlerMessage(String message);

    void login(JSONObject sender);

    void logout(JSONObject sender);

    void destroy();

    void showUserCenter(JSONObject sender);

    void share(JSONObject sender);

    void openWebView(JSONObject json);

    void JumpAppstore(JSONObject json);

    void reportGameEvent(JSONObject json);

    void getLocalOrderList(JSONObject json);

    /**
     * Answers the getPid sync query; when no channel SDK is registered, ChannelManager answers
     * with its own fallback instead.
     */
    String getPid();

    String getGid();

    String getSdkFlag();

    String getRowSdkFlag();

    void showUAgreement(JSONObject json);

    void clickBack();

    void openKefu(JSONObject json);

    void showAgeLimit(JSONObject json);

    void gameSplashScreenStart();

    void gameSplashScreenSuccess();
}
