/*
 * Holds pay fields parsed by name from the game's JSON. Missing strings stay null, and money and
 * radio default to 0, so a failed parse yields a zero-amount request.
 */
package com.sy.gamesdk.basic.common.model.request;

public class SQPayInfo {

    public String orderId;
    public String productName;
    public String gameCurrencyName;
    public String serverId;
    public String serverName;
    public String extend;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public float money;
    public int radio;

    public static SQPayInfo parseJson(String json) {
        return JsonModel.parse(json, SQPayInfo.class);
    }
}
