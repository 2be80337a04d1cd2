/*
 * Defines the China-specific operations a game can request. Each is a default method that only
 * writes an info log under tag "SQSDK" and returns, so an implementer overrides just the
 * operations it supports and the rest stay harmless no-ops. Every method takes its input as a
 * string, except screenshotNotify, which takes raw bytes.
 */
package com.sy.gamesdk.basic.china;

import android.util.Log;

/**
 * 针对中国的特殊接口实现
 */
public interface ISQChinaLogic {

    /**
     * 执行配置中的论坛功能，打开论坛
     */
    default void performFeatureBBS(String param) {
        // The fallback throws nothing and reports nothing to the caller; this log line is the only
        // sign that the operation was not handled.
        Log.i("SQSDK", "no support call performFeatureBBS method");
    }

    /**
     * 执行视频播放器功能
     */
    default void performFeatureVPlayer(String param) {
        Log.i("SQSDK", "no support call performFeatureVPlayer method");
    }

    /**
     * 开启视频直播
     */
    default void openVideoLive(String param) {
        Log.i("SQSDK", "no support call openVideoLive method");
    }

    /**
     * 关闭视频直播
     */
    default void closeVideoLive(String param) {
        Log.i("SQSDK", "no support call closeVideoLive method");
    }

    /**
     * 开启语音直播
     */
    default void openRadioLive(String param) {
        Log.i("SQSDK", "no support call openRadioLive method");
    }

    /**
     * 关闭语音直播
     */
    default void closeRadioLive(String param) {
        Log.i("SQSDK", "no support call closeRadioLive method");
    }

    /**
     * 截屏通知
     */
    default void screenshotNotify(byte[] bytes) {
        Log.i("SQSDK", "no support call screenshotNotify method");
    }

    /**
     * 显示用户协议弹框
     */
    default void showUserAgreementDialog(String param) {
        Log.i("SQSDK", "no support call showUserAgreementDialog method");
    }

    /**
     * 显示认证结果检测弹框
     */
    default void showAuthResultCheckDialog(String param) {
        Log.i("SQSDK", "no support call showAuthResultCheckDialog method");
    }

}
