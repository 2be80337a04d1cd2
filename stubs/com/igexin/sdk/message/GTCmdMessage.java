package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's command result message.
 */
public class GTCmdMessage {

    private final int mAction;

    public GTCmdMessage(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }
}
