/*
 * Each operation has a success method, carrying a Bundle, String or response bean, and failure or
 * cancel methods carrying an int code and a message. China-only results are inherited from
 * ISQChinaCallback. None of the methods has a default, so an implementation must answer every one
 * of them.
 */
package com.sy.gamesdk.basic;

import android.os.Bundle;

import com.sy.gamesdk.basic.china.ISQChinaCallback;
import com.sy.gamesdk.basic.common.model.response.PerformFeatureFailBean;
import com.sy.gamesdk.basic.common.model.response.PerformFeatureSuccessBean;
import com.sy.gamesdk.basic.common.model.response.SQLoginBean;
import com.sy.gamesdk.basic.common.model.response.SQPayBean;

/**
 * Every SDK result that reaches the game.
 */
public interface ISQBusinessCallback extends ISQChinaCallback {

    /**
     * Init success carries a Bundle, whereas login, change-account and pay success carry beans.
     */
    void onInitSuccess(Bundle json);

    void onInitFail(int code, String message);

    void onLoginSuccess(SQLoginBean json);

    void onLoginFail(int code, String message);

    void onLoginCancel(int code, String message);

    void onLogoutSuccess(Bundle json);

    void onLogoutFail(int code, String message);

    void onExitConfirm(Bundle json);

    void onExitCancel(int code, String message);

    void onAgeAppropriateIconSuccess(String json);

    void onAgeAppropriateIconFail(int code, String message);

    void onChangeAccountSuccess(SQLoginBean json);

    void onChangeAccountFail(int code, String message);

    void onPaySuccess(SQPayBean jsonPay);

    void onPayFail(int code, String message);

    void onPerformFeatureFail(PerformFeatureFailBean json);

    void onPerformFeatureSuccess(PerformFeatureSuccessBean json);

    void onShareSuccess(Bundle json);

    void onShareFail(int code, String message);

    void onShareCancel(int code, String message);
}
