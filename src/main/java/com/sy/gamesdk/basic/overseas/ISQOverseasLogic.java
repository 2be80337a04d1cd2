/*
 * Declares the overseas-only operations a game can request: hub screens, product queries, account
 * management, review prompts, language, loading and tutorial milestones, customer service, role
 * logout and custom events. Each is a default method that logs "no support" at info level under
 * tag "SQSDK", so an implementer overrides only what it backs. Two methods return values: when not
 * overridden, setSDKLanguage reports false and getUserInfo returns an empty string.
 */
package com.sy.gamesdk.basic.overseas;

import android.util.Log;

/**
 * 针对海外的特殊接口实现
 */
public interface ISQOverseasLogic {

    /**
     * 打开app in app hub 所有游戏
     */
    default void showGameHallHome(String param) {
        // Unhandled calls end here without an exception, so a caller sees nothing beyond this log
        // line.
        Log.i("SQSDK", "no support call showGameHallHome method");
    }

    /**
     * 打开游戏大厅指定游戏界面
     */
    default void showGameHallBoard(String param) {
        Log.i("SQSDK", "no support call showGameHallBoard method");
    }

    /**
     * queryProductDetails
     */
    default void queryProductDetails(String param) {
        Log.i("SQSDK", "no support call queryProductDetails method");
    }

    /**
     * manageAccount
     */
    default void manageAccount(String param) {
        Log.i("SQSDK", "no support call manageAccount method");
    }

    /**
     * 调用官方评价系统
     */
    default void startAppReview(String param) {
        Log.i("SQSDK", "no support call startAppReview method");
    }

    /**
     * 设置sdk语言
     */
    default boolean setSDKLanguage(String param) {
        Log.i("SQSDK", "no support call setSDKLanguage method");
        // False is the only signal the caller receives that the language was not applied.
        return false;
    }

    /**
     * 游戏开屏页加载开始
     */
    default void gameSplashScreenStart(String param) {
        // The splash, hotfix, init, server-page and role-page methods below each report one
        // loading step; none of their defaults records anything beyond the log.
        Log.i("SQSDK", "no support call gameSplashScreenStart method");
    }

    /**
     * 游戏开屏页加载完成
     */
    default void gameSplashScreenSuccess(String param) {
        Log.i("SQSDK", "no support call gameSplashScreenSuccess method");
    }

    /**
     * 游戏热更开始
     */
    default void gameHotfixStart(String param) {
        Log.i("SQSDK", "no support call gameHotfixStart method");
    }

    /**
     * 游戏热更完成
     */
    default void gameHotfixSuccess(String param) {
        Log.i("SQSDK", "no support call gameHotfixSuccess method");
    }

    /**
     * 游戏素材加载开始
     */
    default void gameInitStart(String param) {
        Log.i("SQSDK", "no support call gameInitStart method");
    }

    /**
     * 游戏素材加载完成
     */
    default void gameInitSuccess(String param) {
        Log.i("SQSDK", "no support call gameInitSuccess method");
    }

    /**
     * 跳转自定义选服页面
     */
    default void gameServerPageSuccess(String param) {
        Log.i("SQSDK", "no support call gameServerPageSuccess method");
    }

    /**
     * 跳转自定义创建选角色页面
     */
    default void gameRolePageSuccess(String param) {
        Log.i("SQSDK", "no support call gameRolePageSuccess method");
    }

    /**
     * 打开客服网页（前端接到sdk返回需要自主跳转web）
     */
    default void openCustomerService(String param) {
        Log.i("SQSDK", "no support call openCustomerService method");
    }

    /**
     * 跳转广告慧
     */
    default void showGameHallBanner(String param) {
        Log.i("SQSDK", "no support call showGameHallBanner method");
    }

    /**
     * 跳转游戏新手引导完成
     */
    default void completeTutorial(String param) {
        Log.i("SQSDK", "no support call completeTutorial method");
    }

    /**
     * 获取用户登陆后的信息
     */
    default String getUserInfo() {
        Log.i("SQSDK", "no support call getUserInfo method");
        // The default returns an empty string rather than null, so callers can use the result
        // without a null check but must treat empty as no user information.
        return "";
    }

    /**
     * SDK角色登出（回到选择页）
     */
    default void roleLogout(String param) {
        Log.i("SQSDK", "no support call roleLogout method");
    }

    /**
     * 运营自定义事件
     */
    default void reportCustomEvent(String param) {
        Log.i("SQSDK", "no support call reportCustomEvent method");
    }

}
