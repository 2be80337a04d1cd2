/*
 * The login result sent to the game; fastjson writes userId, userName and token, and omits any
 * that are null.
 */
package com.sy.gamesdk.basic.common.model.response;

import com.alibaba.fastjson.JSON;

public class SQLoginBean {

    public String userId;
    public String userName;
    public String token;

    /**
     * The fields as a JSON object, as the game receives them.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
