/*
 * Holds role fields from the game's JSON; SQChinaConvert copies them one-to-one into the core
 * SDK's role map.
 */
package com.sy.gamesdk.basic.common.model.request;

public class SQRoleInfo {

    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;

    public static SQRoleInfo parseJson(String json) {
        return JsonModel.parse(json, SQRoleInfo.class);
    }
}
