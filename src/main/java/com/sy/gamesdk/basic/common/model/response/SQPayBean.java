/*
 * The pay result sent to the game; it holds only moid, serialised by fastjson.
 */
package com.sy.gamesdk.basic.common.model.response;

import com.alibaba.fastjson.JSON;

public class SQPayBean {

    public String moid;

    /**
     * The fields as a JSON object, as the game receives them.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
