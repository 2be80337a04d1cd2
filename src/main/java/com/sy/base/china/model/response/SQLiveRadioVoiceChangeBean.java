/*
 * Carries the voice-enable flag to the game; fastjson names the JSON key after the public field,
 * so renaming it changes the key.
 */
package com.sy.base.china.model.response;

import com.alibaba.fastjson.JSON;

public class SQLiveRadioVoiceChangeBean {

    public boolean voiceEnable;

    /**
     * The fields as a JSON object, as the game receives them.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
