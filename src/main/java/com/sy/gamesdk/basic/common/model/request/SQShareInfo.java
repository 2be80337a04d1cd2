/*
 * Holds a share request's title, description and link; SQChinaConvert copies them into a
 * ShareMessage.
 */
package com.sy.gamesdk.basic.common.model.request;

public class SQShareInfo {

    public String title;
    public String desc;
    public String url;

    public static SQShareInfo parseJson(String json) {
        return JsonModel.parse(json, SQShareInfo.class);
    }
}
