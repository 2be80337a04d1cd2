/*
 * Maps each SDK variant to the int that ISDKConfig.getSDKType returns; CHINA is 1.
 */
package com.sy.gamesdk.basic.common.model;

public enum SQSDKType {

    CHINA(1);

    private final int value;

    SQSDKType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
