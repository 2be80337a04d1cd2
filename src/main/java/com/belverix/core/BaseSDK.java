/*
 * Default channel SDK that does nothing. It keeps the activity given at construction and the
 * context given to init; every callback body is empty and every id or flag getter returns an empty
 * string. BaseActivity.getSDK returns it unless a subclass supplies another, and subclasses
 * override only the calls their channel needs. Since ChannelManager uses its own fallback strings
 * only when no SDK is registered, registering this class makes getPid, getGid, getSdkFlag and
 * getRowSdkFlag answer "" instead.
 */
package com.belverix.core;

import android.app.Activity;
import android.content.Context;

import com.cocos.service.SDKWrapper;

import org.json.JSONObject;

public class BaseSDK implements IBaseSDK, SDKWrapper.SDKInterface {

    /**
     * Null until init(Context) is called; the constructor sets only the activity.
     */
    protected Context context;
    protected Activity activity;

    public BaseSDK(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void initSdk(Activity activity, Context appContext) {

    }

    @Override
    public void InitOtherSdk() {

    }

    @Override
    public void getClientVersion(JSONObject jsonObj) {

    }

    @Override
    public void getClientInfo() {

    }

    @Override
    public void getInitState() {

    }

    @Override
    public void initSucc() {

    }

    @Override
    public void captureSuc(JSONObject jsonObj) {

    }

    @Override
    public void onGameExit(JSONObject sender) {

    }

    @Override
    public void reportChannelInfo(JSONObject jsonObj) {

    }

    @Override
    public void onGameStart(JSONObject sender) {

    }

    @Override
    public void getAgeLimitPicUrl(JSONObject jsonObj) {

    }

    @Override
    public void levelUp(JSONObject sender) {

    }

    @Override
    public void setupSdk(JSONObject sender) {

    }

    @Override
    public void pay(JSONObject param) {

    }


    /**
     * Any message string is ignored here.
     */
    @Override
    public void handlerMessage(String message) {

    }

    @Override
    public void login(JSONObject sender) {

    }

    @Override
    public void logout(JSONObject sender) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void showUserCenter(JSONObject sender) {

    }

    @Override
    public void share(JSONObject sender) {

    }

    @Override
    public void openWebView(JSONObject json) {

    }

    @Override
    public void JumpAppstore(JSONObject json) {

    }
    @Override
    public void reportGameEvent(JSONObject json){

    }
    @Override
    public void getLocalOrderList(JSONObject json){

    }

    @Override
    public String getPid() {
        // An empty string, not null, so callers that build on it get "" rather than an exception.
        return "";
    }

    @Override
    public String getGid() {
        return "";
    }

    @Override
    public String getSdkFlag() {
        return "";
    }

    /**
     * Also the answer to the script's "getRowSdkFlag" query when this class is registered.
     */
    @Override
    public String getRowSdkFlag() {
        return "";
    }
    @Override
    public void showUAgreement(JSONObject json)
    {

    }

    @Override
    public void clickBack() {

    }

    @Override
    public void  openKefu(JSONObject json) {

    }
    @Override
    public void showAgeLimit(JSONObject json)
    {

    }


    @Override
    public void gameSplashScreenStart(){

    }

    @Override
    public void gameSplashScreenSuccess(){

    }
}
