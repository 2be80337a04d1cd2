/*
 * Every action takes the game's JSON as one String and returns nothing, so results come back
 * through callbacks. Only the two app-config getters and writeBytesToFile answer directly with a
 * String.
 */
package com.sy.gamesdk.basic.common;

/**
 * The calls that the China and the overseas SDK share.
 */
public interface ISQCommonLogic {

    void init(String param);

    void login(String param);

    void changeAccount(String param);

    void showExitDialog(String param);

    void pay(String param);

    void submitRole(String param);

    void createRole(String param);

    void upgradeRole(String param);

    void share(String param);

    void performFeature(String param);

    void showAgeAppropriateDialog(String param);

    void getAgeAppropriateIcon();

    String getAppConfig();

    String getPreAppConfig();

    void showRewardedAd(String param);

    void openWebUrl(String param);

    void nativeLog(String message);

    String writeBytesToFile(String filePath, byte[] bytes);
}
