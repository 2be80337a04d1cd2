package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's service. The push SDK is not served: this service does nothing.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
