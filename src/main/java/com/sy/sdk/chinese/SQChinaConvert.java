/*
 * Copies fields one by one between the game-side models and the core SDK's types, with no checks.
 * Null fields pass through as nulls, and a null argument throws NullPointerException at the first
 * field read.
 */
package com.sy.sdk.chinese;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.ShareMessage;
import com.sy.gamesdk.basic.common.model.request.SQRoleInfo;
import com.sy.gamesdk.basic.common.model.request.SQShareInfo;
import com.sy.gamesdk.basic.common.model.response.SQAppConfigBean;

import java.util.HashMap;

/**
 * Converts between the game's models and BelvaZoCore's types.
 */
public class SQChinaConvert {

    public static HashMap<String, String> convertRoleInfoToHashMap(SQRoleInfo roleInfo) {
        // Builds a new map on each call, keyed by the core SDK's INFO_ constants; any field the
        // game left out is stored as a null value.
        HashMap<String, String> roleMap = new HashMap<>();
        roleMap.put(BelvaZoCore.INFO_SERVERID, roleInfo.serverId);
        roleMap.put(BelvaZoCore.INFO_SERVERNAME, roleInfo.serverName);
        roleMap.put(BelvaZoCore.INFO_ROLEID, roleInfo.roleId);
        roleMap.put(BelvaZoCore.INFO_ROLENAME, roleInfo.roleName);
        roleMap.put(BelvaZoCore.INFO_ROLELEVEL, roleInfo.roleLevel);
        return roleMap;
    }

    public static ShareMessage convertSQShareInfoToShareMessage(SQShareInfo shareInfo) {
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setTitle(shareInfo.title);
        shareMessage.setDesc(shareInfo.desc);
        shareMessage.setUrl(shareInfo.url);
        return shareMessage;
    }

    /**
     * The names differ between the two sides: getGameid feeds gameId, and getPartner feeds
     * partnerId.
     */
    public static SQAppConfigBean convertSQAppConfigToSQAppConfigBean(SQAppConfig appConfig) {
        SQAppConfigBean bean = new SQAppConfigBean();
        bean.gameId = appConfig.getGameid();
        bean.partnerId = appConfig.getPartner();
        bean.refer = appConfig.getRefer();
        return bean;
    }
}
