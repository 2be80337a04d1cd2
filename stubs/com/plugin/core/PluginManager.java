package com.plugin.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SDK's plugin manager: each loadPlugin makes and logs a new Plugin.
 */
public class PluginManager {

    private final Context mContext;

    private PluginManager(Context context) {
        mContext = context;
    }

    public static PluginManager getInstance(Context context) {
        return new PluginManager(context);
    }

    public Plugin loadPlugin() {
        Log.i("PluginManager", "loadPlugin " + mContext.getPackageName());
        return new Plugin();
    }
}
