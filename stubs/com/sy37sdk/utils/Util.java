package com.sy37sdk.utils;

import android.content.Context;

/**
 * Stand-in for the game-operations SDK's resource helper: resource ids by name.
 */
public class Util {

    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getIdByName(String name, String type, Context context) {
        return getIdByName(name, type, context.getPackageName(), context);
    }
}
