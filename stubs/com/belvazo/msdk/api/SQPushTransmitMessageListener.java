package com.belvazo.msdk.api;

/**
 * Stand-in for the game-operations SDK's listener of push transmit messages.
 */
public interface SQPushTransmitMessageListener {

    void onReceiveTransmitMessage(String transmitMessage);
}
