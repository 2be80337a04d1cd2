/*
 * Holds a feature request as a type name and an opaque data string, both parsed from the game's
 * JSON.
 */
package com.sy.gamesdk.basic.common.model.request;

public class SQPerformFeatureInfo {

    public String type;
    public String data;

    public static SQPerformFeatureInfo parseJson(String json) {
        return JsonModel.parse(json, SQPerformFeatureInfo.class);
    }
}
