/*
 * Holds a page address and a toolBar setting, both kept as text from the game's JSON.
 */
package com.sy.gamesdk.basic.common.model.request;

public class SQWebUrlInfo {

    public String url;
    public String toolBar;

    public static SQWebUrlInfo parseJson(String json) {
        return JsonModel.parse(json, SQWebUrlInfo.class);
    }
}
