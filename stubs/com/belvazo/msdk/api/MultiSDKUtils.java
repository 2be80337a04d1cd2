package com.belvazo.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.sy.gamesdk.basic.SQPreAppConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game-operations SDK's helpers: the assets config, the account kept on this
 * device and kept flags.
 */
public class MultiSDKUtils {

    private static final String PREFS_NAME = "belvazo_sdk";
    private static final String KEY_USERID = "userid";

    /**
     * The assets config as JSON (gameId, partnerId, refer); {} when it can't be read.
     */
    public static JSONObject getConfig(Context context) {
        try {
            return new JSONObject(SQPreAppConfigManager.getInstance().getPreAppConfig(context));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getPID(Context context) {
        return getConfig(context).optString("partnerId");
    }

    public static String getGID(Context context) {
        return getConfig(context).optString("gameId");
    }

    public static String getUserid(Context context) {
        return prefs(context).getString(KEY_USERID, "");
    }

    public static void setUserid(Context context, String userid) {
        prefs(context).edit().putString(KEY_USERID, userid).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
