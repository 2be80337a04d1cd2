/*
 * The activity hooks let the service read push data from launch and re-launch intents. Results
 * leave only through the two listeners, which are set and read back through the paired accessors.
 * sendFeedback takes its input either as an intent or as a ready parameter map.
 */
package com.sq.push.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * A push service: it starts the push SDK, hands on the client id and transmit messages, and sends
 * notification-click feedback.
 */
public interface IPush {

    interface TokenListener {
        void onReceiveToken(String token);
    }

    interface TransmitMessageListener {
        void onReceiveTransmitMessage(String message);
    }

    void init(Context context);

    TokenListener getTokenListener();

    TransmitMessageListener getTransmitMessageListener();

    void setTokenListener(TokenListener listener);

    void setTransmitMessageListener(TransmitMessageListener listener);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);

    void sendFeedback(Context context, Intent intent);

    void sendFeedback(Context context, Map<String, String> params);
}
