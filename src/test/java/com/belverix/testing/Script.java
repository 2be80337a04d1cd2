/*
 * Reads Robolectric's captured log to learn what native code sent to the script, where each
 * message is the name, one space, then the JSON payload. sent filters one tag by name and strips
 * the name. last takes the newest match, and logs returns every message under a tag unchanged.
 */
package com.belverix.testing;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what native sent to the script, as the Cocos stand-ins log it ("name json").
 */
public final class Script {

    /**
     * Log tags passed as the tag argument; tests import BRIDGE statically to read JsbBridge
     * messages.
     */
    public static final String BRIDGE = "JsbBridge";
    public static final String WRAPPER = "JsbBridgeWrapper";

    private Script() {}

    /** Every payload sent under this tag and name, oldest first. */
    public static List<String> sent(String tag, String name) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matching the name plus a space keeps a name from catching longer names that start
            // with it; for example, "CallInit" does not match "CallInitSuccess {}".
            if (item.msg.startsWith(name + " ")) {
                // Cutting at name.length() + 1 drops the name and the separating space, so
                // "CallPaySuccess {...}" yields just "{...}".
                found.add(item.msg.substring(name.length() + 1));
            }
        }
        return found;
    }

    /** The last payload sent under this tag and name, or null. */
    public static String last(String tag, String name) {
        List<String> found = sent(tag, name);
        // An empty list gives null, which tests use to assert that nothing has been sent yet.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Every message logged under this tag. */
    public static List<String> logs(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }
}
