package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos Creator engine's JsbBridgeWrapper, with the script side played here:
 * events that native dispatches to the script are logged under the tag "JsbBridgeWrapper" as
 * "event arg", and dispatchEventToNative plays the script dispatching an event to native.
 */
public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper INSTANCE = new JsbBridgeWrapper();

    private final Map<String, List<OnScriptEventListener>> mListeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        return INSTANCE;
    }

    public synchronized void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        mListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    public synchronized void removeAllListeners() {
        mListeners.clear();
    }

    public void dispatchEventToScript(String eventName, String arg) {
        // Only logged, where Cocos passes the event through JsbBridge.sendToScript to the script's
        // listeners.
        Log.i("JsbBridgeWrapper", eventName + " " + arg);
    }

    /**
     * The script's event for native: each listener of that event gets the argument.
     */
    public void dispatchEventToNative(String eventName, String arg) {
        List<OnScriptEventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners.getOrDefault(eventName, List.of()));
        }
        for (OnScriptEventListener listener : listeners) {
            listener.onScriptEvent(arg);
        }
    }
}
