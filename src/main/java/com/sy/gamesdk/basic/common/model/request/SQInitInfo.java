/*
 * Holds the appKey parsed from the game's init JSON; bad JSON leaves it null.
 */
package com.sy.gamesdk.basic.common.model.request;

public class SQInitInfo {

    public String appKey;

    public static SQInitInfo parseJson(String json) {
        return JsonModel.parse(json, SQInitInfo.class);
    }
}
