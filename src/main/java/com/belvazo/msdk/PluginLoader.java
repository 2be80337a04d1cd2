/*
 * Keeps one process-wide loader that loads a plugin once and hands it out afterwards. load must
 * run before get, because get throws IllegalStateException while the plugin is still null. Both
 * the instance and the plugin use double-checked locking on the class object, so concurrent first
 * calls create and load only once.
 */
package com.belvazo.msdk;

import android.content.Context;

import com.plugin.core.Plugin;
import com.plugin.core.PluginManager;

public class PluginLoader {

    private static volatile PluginLoader sInstance = null;

    private volatile Plugin mPlugin = null;

    private PluginLoader() {
    }

    public static PluginLoader getInstance() {
        if (sInstance == null) {
            synchronized (PluginLoader.class) {
                if (sInstance == null) {
                    sInstance = new PluginLoader();
                }
            }
        }

        return sInstance;
    }

    public Plugin get() {
        if (mPlugin == null) {
            throw new IllegalStateException("load plugin first!");
        }
        return mPlugin;
    }

    /**
     * Package-private, so only code in this package can trigger loading. After the first
     * successful load, later calls return the cached plugin and ignore the context passed in.
     */
    Plugin load(Context context) {
        if (mPlugin == null) {
            synchronized (PluginLoader.class) {
                if (mPlugin == null) {
                    mPlugin = PluginManager.getInstance(context).loadPlugin();
                }
            }
        }

        return mPlugin;
    }
}
