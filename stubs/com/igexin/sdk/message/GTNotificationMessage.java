package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's notification message.
 */
public class GTNotificationMessage {

    private final String mMessageId;

    public GTNotificationMessage(String messageId) {
        mMessageId = messageId;
    }

    public String getMessageId() {
        return mMessageId;
    }
}
