package com.cocos.service;

import android.content.Context;

/**
 * Stand-in for the Cocos Creator engine's SDKWrapper: only the SDK interface that BaseSDK
 * implements.
 */
public class SDKWrapper {

    public interface SDKInterface {
        /**
         * Only init here; the Cocos interface also has default lifecycle callbacks.
         */
        default void init(Context context) {
        }
    }
}
