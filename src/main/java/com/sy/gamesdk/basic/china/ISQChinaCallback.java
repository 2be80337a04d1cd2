package com.sy.gamesdk.basic.china;

import android.os.Bundle;

import com.sy.base.china.model.response.SQLiveRadioVoiceChangeBean;
import com.sy.base.china.model.response.SQLiveVideoVoiceChangeBean;

/**
 * 针对中国的特殊接口实现
 */
public interface ISQChinaCallback {

    /**
     * 开启视频直播成功
     */
    default void onLiveVideoOpenSuccess(Bundle json) { }

    /**
     * 开启视频直播失败
     */
    default void onLiveVideoOpenFail(int code, String msg) { }

    /**
     * 关闭视频直播成功
     */
    default void onLiveVideoCloseSuccess(Bundle json) { }

    /**
     * 关闭视频直播失败
     */
    default void onLiveVideoCloseFail(int code, String msg) { }

    /**
     * 开启语音直播成功
     */
    default void onLiveRadioOpenSuccess(Bundle json) { }

    /**
     * 开启语音直播失败
     */
    default void onLiveRadioOpenFail(int code, String msg) { }

    /**
     * 关闭语音直播成功
     */
    default void onLiveRadioCloseSuccess(Bundle json) { }

    /**
     * 关闭语音直播失败
     */
    default void onLiveRadioCloseFail(int code, String msg) { }

    /**
     * 获取配置
     */
    default void onGetPreConfig(String json) { }

    /**
     * 获取配置
     */
    default void onGetConfig(String json) { }

    /**
     * 认证结果检测成功
     */
    default void onAuthResultCheckSuccess(Bundle json) { }

    /**
     * 认证结果检测失败
     */
    default void onAuthResultCheckFail(int code, String msg) { }

    /**
     * 展示广告奖励成功
     */
    default void onShowAdRewardSuccess(Bundle json) { }

    /**
     * 展示广告奖励失败
     */
    default void onShowAdRewardFail(int code, String msg) { }

    /**
     * 截屏
     */
    default void onScreenshot(Bundle json) { }

    /**
     * 接受推送透传消息
     */
    default void onReceiveTransmitMessage(String json) { }

    /**
     * 调节视频直播音量大小
     */
    default void onLiveVideoVoiceChange(SQLiveVideoVoiceChangeBean bean) { }

    /**
     * 调节语音直播音量大小
     */
    default void onLiveRadioVoiceChange(SQLiveRadioVoiceChangeBean bean) { }

}
