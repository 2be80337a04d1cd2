/*
 * Lets the host report its SDK variant as a plain int.
 */
package com.sy.gamesdk.basic.common;

public interface ISDKConfig {

    /**
     * One of SQSDKType's values.
     */
    int getSDKType();
}
