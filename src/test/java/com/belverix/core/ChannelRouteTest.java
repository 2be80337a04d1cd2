/*
 * Exercises ChannelManager's routing under Robolectric. Script messages enter through
 * JsbBridgeWrapper either as callNative, which returns nothing, or as callNativeSync, which is
 * answered under its callbackId in Script's WRAPPER record. Static calls are made directly, as
 * Java callers would make them. RecordingSdk captures which calls reach a registered channel SDK.
 * Before each test, the private static initSucc flag is cleared by reflection and a fresh
 * BaseActivity is started, because ChannelManager keeps static state between activities.
 */
package com.belverix.core;

import static com.belverix.testing.Script.WRAPPER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;

import com.belverix.testing.Script;
import com.cocos.lib.JsbBridgeWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelRouteTest {

    /** A channel SDK that records the calls that reach it. */
    static class RecordingSdk extends BaseSDK {
        /**
         * Entries keep the order the calls arrived in, which the assertions compare exactly.
         */
        final List<String> calls = new ArrayList<>();

        RecordingSdk(BaseActivity activity) { super(activity); }

        @Override public void initSdk(android.app.Activity activity, Context appContext) { calls.add("initSdk"); }
        @Override public void InitOtherSdk() { calls.add("InitOtherSdk"); }
        @Override public void getClientVersion(JSONObject json) { calls.add("getClientVersion"); }
        @Override public void getClientInfo() { calls.add("getClientInfo"); }
        @Override public void getInitState() { calls.add("getInitState"); }
        @Override public void initSucc() { calls.add("initSucc"); }
        /**
         * Records the k field, so the test can tell whether the JSON text was parsed into an
         * object.
         */
        @Override public void onGameExit(JSONObject json) { calls.add("onGameExit " + json.optString("k")); }
        @Override public void onGameStart(JSONObject json) { calls.add("onGameStart"); }
        @Override public void levelUp(JSONObject json) { calls.add("levelUp"); }
        @Override public void setupSdk(JSONObject json) { calls.add("setupSdk"); }
        @Override public void pay(JSONObject json) { calls.add("pay"); }
        @Override public void login(JSONObject json) { calls.add("login"); }
        @Override public void logout(JSONObject json) { calls.add("logout"); }
        @Override public void destroy() { calls.add("destroy"); }
        @Override public void showUserCenter(JSONObject json) { calls.add("showUserCenter"); }
        /**
         * Records yx as received, so the test sees what ChannelManager appended to it.
         */
        @Override public void reportChannelInfo(JSONObject json) { calls.add("reportChannelInfo " + json.optString("yx")); }
        /**
         * A fixed flag. ChannelManager appends it in parentheses to a non-empty yx, so yx "a"
         * would arrive as "a(flag)".
         */
        @Override public String getSdkFlag() { return "flag"; }
    }

    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;

    @Before
    public void start() throws Exception {
        // Cleared before the activity starts so init counts as first-time; the field stays in
        // ChannelManager from one test to the next.
        setStatic("initSucc", false);
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    /**
     * Writes a private static of ChannelManager by reflection; null is the target object for a
     * static field.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field field = ChannelManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void callNative(String json) {
        // callNative returns nothing; any outcome arrives later as a callByNative event.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("callNative", json);
    }

    private static String sync(String action) {
        // The answer comes back as an event named after the callbackId, so the last cb1 entry is
        // read. The JSON is built by concatenation, so action must contain no quotes.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("callNativeSync", "{\"action\":\"" + action + "\",\"callbackId\":\"cb1\"}");
        return Script.last(WRAPPER, "cb1");
    }

    private static JSONObject lastEvent() throws Exception {
        return new JSONObject(Script.last(WRAPPER, "callByNative"));
    }

    @Test
    public void syncActionsAnswerUnderTheCallbackId() {
        // With the SDK the activity registers, the flag, pid and gid queries answer empty strings,
        // and an unknown action also answers empty rather than failing.
        assertEquals("", sync("getSdkFlag"));
        assertEquals("", sync("getRowSdkFlag"));
        assertEquals("", sync("getPid"));
        assertEquals("", sync("getGid"));
        // Memory is answered as two whole-megabyte figures separated by a slash.
        assertTrue(sync("getMemberInfo").matches("mem: \\d+M / \\d+M"));
        // Share support answers "1" and comment support answers empty; comprehensive is "0"
        // because no cutout is faked here.
        assertEquals("1", sync("CheckShareFun"));
        assertEquals("", sync("CheckCommentFun"));
        assertEquals("0", sync("comprehensive"));
        assertEquals("", sync("noSuchAction"));
    }

    @Test
    public void withNoChannelSdkTheFallbackValuesAnswer() {
        // Registering null makes ChannelManager answer each query from its own fallback value;
        // each value is distinct, so a wrong route would show.
        ChannelManager.registerChannelSdk(null);
        assertEquals("sdk_andriod_test", sync("getSdkFlag"));
        assertEquals("and_test_37wan", sync("getRowSdkFlag"));
        assertEquals("1", sync("getPid"));
        assertEquals("1007876", sync("getGid"));
    }

    @Test
    public void theUuidIsMadeOnceAndKept() throws Exception {
        // A 36-character string, the hyphenated UUID form, which is also written to device_id.xml
        // under device_id.
        String id = sync("getUUID");
        assertEquals(36, id.length());
        assertEquals(id, activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null));

        // Clearing the static cache and restarting the activity shows that the second answer comes
        // from the preferences file, not from memory.
        setStatic("uuid", null);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        assertEquals(id, sync("getUUID"));
    }

    @Test
    public void vibrateTakesSecondsOrAPattern() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // time is given in seconds and turned into milliseconds, so 2 becomes 2000.
        callNative("{\"action\":\"vibrate\",\"time\":2}");
        assertEquals(2000, shadowOf(vibrator).getMilliseconds());

        // Type "2" takes a pattern in seconds, each value scaled by 1000; without repeat, the
        // pattern plays once (-1).
        callNative("{\"action\":\"vibrate\",\"type\":\"2\",\"pattern\":[1,2]}");
        assertArrayEquals(new long[]{1000, 2000}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        // With repeat true, the repeat index is 1, so the pattern restarts from its second
        // element.
        callNative("{\"action\":\"vibrate\",\"type\":\"2\",\"pattern\":[1,2],\"repeat\":true}");
        assertEquals(1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void badJsonOrNoActionIsLoggedAndDropped() {
        RecordingSdk sdk = new RecordingSdk(activity);
        ChannelManager.registerChannelSdk(sdk);
        // Unparsable text and JSON without an action each produce one Cocos log line and call
        // nothing.
        callNative("not json");
        callNative("{\"time\":2}");
        assertEquals(2, Script.logs("Cocos").size());
        assertTrue(sdk.calls.isEmpty());
    }

    @Test
    public void channelActionsReachTheChannelSdk() throws Exception {
        RecordingSdk sdk = new RecordingSdk(activity);
        ChannelManager.registerChannelSdk(sdk);
        // A script init sent over callNative leaves the channel SDK untouched; DispathMessage is
        // what reaches it.
        callNative("{\"action\":\"init\"}");
        assertTrue(sdk.calls.isEmpty());
        // Of these seven actions, getPid and getGid produce no call; the rest map by name, except
        // init, which becomes initSdk.
        for (String action : new String[]{"init", "getPid", "getGid", "getClientVersion", "getClientInfo", "getInitState", "initSucc"}) {
            ChannelManager.DispathMessage(action, new JSONObject());
        }
        assertEquals(List.of("initSdk", "getClientVersion", "getClientInfo", "getInitState", "initSucc"), sdk.calls);

        // After RecordInitSucc, a second init does not call initSdk again but answers the script
        // with an init event of statusCode "0".
        ChannelManager.RecordInitSucc();
        ChannelManager.DispathMessage("init", new JSONObject());
        // Counting the initSdk entries shows exactly one call across both init rounds.
        assertEquals(1, sdk.calls.stream().filter("initSdk"::equals).count());
        assertEquals("init", lastEvent().getString("action"));
        assertEquals("0", lastEvent().getString("statusCode"));
    }

    @Test
    public void staticCallsReachTheChannelSdk() throws Exception {
        RecordingSdk sdk = new RecordingSdk(activity);
        ChannelManager.registerChannelSdk(sdk);
        JSONObject json = new JSONObject();
        ChannelManager.login(json);
        ChannelManager.logout(json);
        ChannelManager.pay(json);
        ChannelManager.setupSdk(json);
        ChannelManager.onGameStart(json);
        ChannelManager.levelup(json);
        // onGameExit takes JSON text: an object is parsed and passed on, while an array is dropped
        // without a call.
        ChannelManager.onGameExit("{\"k\":\"v\"}");
        ChannelManager.onGameExit("[1]");
        ChannelManager.showUserCenter(json);
        // destory and levelup reach destroy and levelUp despite their different spelling.
        ChannelManager.destory();
        ChannelManager.InitOtherSdk();
        ChannelManager.reportChannelInfo(new JSONObject("{\"yx\":\"37wan\"}"));
        // An empty yx produces no call at all; a non-empty one is passed on with the flag appended
        // in parentheses.
        ChannelManager.reportChannelInfo(new JSONObject("{\"yx\":\"\"}"));
        assertEquals(List.of("login", "logout", "pay", "setupSdk", "onGameStart", "levelUp", "onGameExit v",
                "showUserCenter", "destroy", "InitOtherSdk", "reportChannelInfo 37wan(flag)"), sdk.calls);
    }

    @Test
    public void dispatchedEventsReachTheScript() throws Exception {
        // These helpers send straight to the script with no channel SDK involved: init carries
        // statusCode "0" and logout carries "6", both as strings.
        ChannelManager.dispatchInitSuccessEventToLua();
        assertEquals("init", lastEvent().getString("action"));
        assertEquals("0", lastEvent().getString("statusCode"));
        ChannelManager.dispatchLogoutEventToLua();
        assertEquals("logout", lastEvent().getString("action"));
        assertEquals("6", lastEvent().getString("statusCode"));
    }

    @Test
    public void deviceHelpersDoWhatTheySay() throws Exception {
        ChannelManager.CopyTextToClipboard(new JSONObject().put("param", "player-7"));
        // An object without param leaves the clipboard as it was, so the earlier text is read
        // back.
        ChannelManager.CopyTextToClipboard(new JSONObject());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ChannelManager.showTip("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Accepts either a raw URL string or an object with url; an object without url starts
        // nothing.
        ChannelManager.openDeeplinkUrl("game://open?a=1");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("game://open?a=1", opened.getDataString());
        ChannelManager.openDeeplinkUrl(new JSONObject().put("url", "game://json"));
        assertEquals("game://json", shadowOf(activity).getNextStartedActivity().getDataString());
        ChannelManager.openDeeplinkUrl(new JSONObject());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Values come from the application's meta-data, and a missing boolean key reads as false.
        assertEquals("belverix_test", ChannelManager.getMetaData("channel"));
        assertTrue(ChannelManager.getMetaDataBoolean("debug"));
        assertFalse(ChannelManager.getMetaDataBoolean("missing"));
    }

    @Test
    public void connectivityChangesReachTheScriptWhileResumed() throws Exception {
        // The resumed activity answers a connectivity broadcast with networkChanged and the
        // current state code as a string. Robolectric's default network is connected, so the code
        // is not -1.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("networkChanged", lastEvent().getString("action"));
        assertEquals(String.valueOf(DeviceUtils.getNetWorkState()), lastEvent().getString("state"));
        assertNotEquals("-1", lastEvent().getString("state"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the state is "-1".
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1", lastEvent().getString("state"));

        // While the activity is paused, a broadcast adds no callByNative event. Resume puts it
        // back in the resumed state so that stop() can pause it again.
        controller.pause();
        int events = Script.sent(WRAPPER, "callByNative").size();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(events, Script.sent(WRAPPER, "callByNative").size());
        controller.resume();
    }

    @Test
    public void deviceQueriesAnswer() throws Exception {
        // The custom UUID stays the same across calls on one activity.
        String id = activity.getCustomUUID();
        assertEquals(id, activity.getCustomUUID());
        // Device info is a JSON object: the name and version come from the app, and the RAM size
        // ends with a G suffix.
        JSONObject info = new JSONObject(activity.getDeviceInfo());
        assertEquals("Belverix", info.getString("appName"));
        assertEquals("1.0", info.getString("appVersion"));
        assertTrue(info.getString("maxRamSize").endsWith("G"));
        // The SSID is reported in lower case, and the network name is non-empty here.
        assertEquals(activity.getDeviceSSID(), activity.getDeviceSSID().toLowerCase());
        assertTrue(activity.getNetworkName().length() > 0);
    }
}
