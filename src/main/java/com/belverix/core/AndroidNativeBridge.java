/*
 * Carries JSON messages between the Cocos script layer and Android code. Outbound, callCocos
 * merges an action name into a string map, serialises it and hands it to the game thread as a
 * "callByNative" event. Inbound, callNative runs vibration locally and passes every other action
 * to ChannelManager.DispathMessage; sync calls get a string from
 * ChannelManager.DispathMessagWithReturn and send it back as an event named by the caller's
 * callbackId. The static jsbBridgeWrapper is the shared state: init sets it and registers the
 * listeners, reset removes them, and the send paths use it once set, falling back to JsbBridge
 * before that.
 */
package com.belverix.core;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;
import com.cocos.lib.JsbBridgeWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNativeBridge {

    /**
     * Null until init runs; both send paths test it to pick the wrapper or the plain JsbBridge
     * route.
     */
    private static JsbBridgeWrapper jsbBridgeWrapper;

    /**
     * Null data is allowed and becomes an empty map, so the message then carries only its action.
     */
    public static void callCocos(String action, Map<String, String> data) {
        if (data == null) {
            data = new HashMap<String, String>();
        }
        // Writes into the caller's own map and overrides any existing "action" entry. Example:
        // "focusChanged" with {hasFocus=true} gives {"hasFocus":"true","action":"focusChanged"},
        // with key order not fixed.
        data.put("action", action);

        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            if (jsbBridgeWrapper != null) {
                CocosHelper.runOnGameThread(() -> jsbBridgeWrapper.dispatchEventToScript("callByNative", json.toString()));
            } else {
                CocosHelper.runOnGameThread(() -> JsbBridge.sendToScript("callByNative", json.toString()));
            }

        } catch (Throwable e) {
            // Any failure is only logged, so the script gets no event for that call.
            Log.w("Cocos", String.format("call cocos failed, json构建失败, data:%s, error:%s", data, e.getMessage()));
        }
    }

    public static void callNative(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A message without "action" throws JSONException here and ends up only in the log
            // below.
            String action = json.getString("action");

            // "init" stops here, so DispathMessage never receives it through this path.
            if ("init".equalsIgnoreCase(action)) {
                return;
            }

            if ("vibrate".equalsIgnoreCase(action)) {
                // When "type" is absent it defaults to "1". Only "2", in any letter case, selects
                // pattern mode; every other value falls through to the single timed vibration.
                String type = json.has("type") ? json.getString("type") : "1";
                if (type != null && "2".equalsIgnoreCase(type)) {
                    JSONArray pattern = json.getJSONArray("pattern");
                    boolean repeat = json.has("repeat") ? json.getBoolean("repeat") : false;

                    // Copies the JSON array into an int array.
                    // {"type":"2","pattern":[0,100,50,100]} becomes {0,100,50,100}, and a
                    // non-numeric element throws JSONException.
                    int[] patternArr = new int[pattern.length()];
                    for (int i = 0; i < patternArr.length; i++) {
                        patternArr[i] = pattern.getInt(i);
                    }

                    DeviceUtils.vibrate(patternArr, repeat);
                    return;
                }

                // When "time" is absent the value defaults to 1, which is passed straight to
                // DeviceUtils.vibrate.
                int duration = json.has("time") ? json.getInt("time") : 1;
                DeviceUtils.vibrate(duration);
                return;
            }

            ChannelManager.DispathMessage(action, json);
        } catch (JSONException e) {
            Log.w("Cocos", String.format("json解析失败, jsonStr:%s, error:%s", jsonStr, e.getMessage()));
        }
    }

    public static void callNativeSync(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // The callbackId is read before the action, so a message without one fails before any
            // dispatch happens.
            String callbackId = json.getString("callbackId");
            String result = callNativeWithReturn(json);
            // The result string becomes the event payload, and the callbackId serves as the event
            // name the script listens on.
            if (jsbBridgeWrapper != null) {
                CocosHelper.runOnGameThread(() -> jsbBridgeWrapper.dispatchEventToScript(callbackId, result)); // 执行回调
            } else {
                CocosHelper.runOnGameThread(() -> JsbBridge.sendToScript(callbackId, result)); // 执行回调
            }
        } catch (JSONException e) {
            Log.e("Cocos", "parse json error, text:" + jsonStr, e);
        }
    }

    /**
     * Throws JSONException to the caller when "action" is missing. Unknown actions give the empty
     * string that DispathMessagWithReturn starts from.
     */
    public static String callNativeWithReturn(JSONObject json) throws JSONException {
        String action = json.getString("action");
        return ChannelManager.DispathMessagWithReturn(action, json);
    }

    /**
     * Call this before script calls arrive. It sets jsbBridgeWrapper, and callCocos and
     * callNativeSync then use the wrapper.
     */
    public static void init() {
        Log.i("init", "AndroidNativeBridge");
        // Assigned before the listeners are added, so callCocos and callNativeSync take the
        // wrapper path from here on.
        jsbBridgeWrapper = JsbBridgeWrapper.getInstance();

        jsbBridgeWrapper.addScriptEventListener("callNative", jsonStr -> {
            Log.i("callNative", jsonStr);
            callNative(jsonStr);
        });

        // Repeats callNativeSync's work inline but dispatches the reply directly, without posting
        // to the game thread.
        jsbBridgeWrapper.addScriptEventListener("callNativeSync", jsonStr -> {
            Log.i("callNativeSync", jsonStr);
            try {
                JSONObject json = new JSONObject(jsonStr);
                String callbackId = json.getString("callbackId");
                String result = callNativeWithReturn(json);
                jsbBridgeWrapper.dispatchEventToScript(callbackId, result); // 执行回调
            } catch (JSONException e) {
                Log.e("Cocos", "parse json error, text:" + jsonStr, e);
            }
        });
    }

    /**
     * Removes the listeners only; jsbBridgeWrapper stays set.
     */
    public static void reset() {
        // A reset before any init does nothing. After a reset the wrapper stays set, so callCocos
        // keeps using it.
        if (jsbBridgeWrapper != null) {
            jsbBridgeWrapper.removeAllListeners();
        }
    }
}
