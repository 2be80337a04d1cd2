/*
 * Forwards every connectivity broadcast to the script as a networkChanged event carrying the
 * current state code. Nothing is cached, so an unchanged state is sent again.
 */
package com.belverix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the script the network state (-1 none, 0 mobile, 1 wifi) on each connectivity change.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> data = new HashMap<String, String>();
        // callCocos takes string values, so the int code becomes text; for example, no active
        // network gives "-1".
        data.put("state", String.valueOf(DeviceUtils.getNetWorkState()));
        AndroidNativeBridge.callCocos("networkChanged", data);
    }
}
