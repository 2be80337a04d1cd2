package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the push SDK's manager. No push server is reached: initialize makes this device's
 * client id, and feedback is logged under the tag "PushManager".
 */
public class PushManager {

    public interface DebugLogger {
        void log(String message);
    }

    private static final PushManager INSTANCE = new PushManager();

    private String mClientId;
    private DebugLogger mDebugLogger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        log("preInit " + context.getPackageName());
    }

    public synchronized void initialize(Context context) {
        if (mClientId == null) {
            // Made locally and at once; the push SDK gets its client id from its server and hands
            // it over later through GTIntentService.onReceiveClientId.
            mClientId = UUID.randomUUID().toString().replace("-", "");
        }
        log("initialize, client id " + mClientId);
    }

    public void setDebugLogger(Context context, DebugLogger logger) {
        mDebugLogger = logger;
    }

    public String getClientid(Context context) {
        return mClientId;
    }

    /**
     * Refused (false) until initialize has made a client id.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        log("feedback taskId=" + taskId + " messageId=" + messageId + " actionId=" + actionId);
        return mClientId != null;
    }

    private void log(String message) {
        Log.i("PushManager", message);
        if (mDebugLogger != null) {
            mDebugLogger.log(message);
        }
    }
}
