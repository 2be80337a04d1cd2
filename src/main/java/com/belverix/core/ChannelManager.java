/*
 * Static hub between the script bridge and the registered channel SDK. DispathMessage maps
 * fire-and-forget actions to SDK calls, and DispathMessagWithReturn maps query actions to strings,
 * answering "" for any it does not know. Shared state lives in static fields: the activity and
 * context from init, the SDK from registerChannelSdk, the init-success flag, a bar height and a
 * cached device id. Outbound events go through CallCocos to AndroidNativeBridge.callCocos. init
 * and registerChannelSdk have to run before anything that reads the activity, the context or the
 * SDK.
 */
package com.belverix.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChannelManager {
    /**
     * SharedPreferences file and key that persist the generated device id. uuid is its in-memory
     * cache.
     */
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static String uuid;

    private static Activity activity;
    private static Context context;

    private static IBaseSDK sdk;

    /**
     * Set by RecordInitSucc. initSdk reads it to answer an init request at once instead of calling
     * the SDK.
     */
    private static boolean initSucc = false;

    /**
     * Bar height stored by SetComprehensive. The "comprehensive" query returns it as a string, and
     * it reads "0" until it is set.
     */
    private static int comprehensiveH=0;

    /**
     * Reads a string from the application's manifest meta-data. The "" default survives only when
     * the package lookup fails; a missing key makes Bundle.getString return null.
     */
    public static String getMetaData(String key) {
        String packageName = getActivity().getPackageName();
        ApplicationInfo appInfo = null;
        String value ="";
        try {
            appInfo = getActivity().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * Bundle.getBoolean returns false for a missing key, so absent and false look the same.
     */
    public static Boolean getMetaDataBoolean(String key){
        String packageName = getActivity().getPackageName();
        ApplicationInfo appInfo = null;
        Boolean value=false;
        try {
            appInfo = getActivity().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            value = appInfo.metaData.getBoolean(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Case-insensitive match. Every caller passes the literal first, so "GETPID" matches "getPid".
     */
    private static boolean isEqual(String str1, String str2) {
        return str1.equalsIgnoreCase(str2);
    }

    /**
     * The fallback strings are used only while no SDK is registered.
     */
    public static String getRowSdkFlag() {
        if (sdk != null) {
            return sdk.getRowSdkFlag();
        }
        return "and_test_37wan";

    }

    public static String getSdkFlag() {
        if (sdk != null) {
            return sdk.getSdkFlag();
        }
        return "sdk_andriod_test";

    }

    public static Activity getActivity() {
        return activity;
    }

    public static void SetComprehensive(int h)
    {
        Log.d("[android]", "set full bar "+h);
        comprehensiveH=h;
    }

    private static String GetComprehensive()
    {
        return comprehensiveH+"";
    }

    /**
     * Tells the script init succeeded, with statusCode "0" under the action "init".
     */
    public static void dispatchInitSuccessEventToLua() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("statusCode", "0");
        CallCocos("init", data);
    }

    /**
     * Sends statusCode "6" under the action "logout".
     */
    public static void dispatchLogoutEventToLua() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("statusCode", "6");
        CallCocos("logout", data);
    }

    public static void CallCocos(String action, Map<String, String> data) {
        // The log is written before callCocos adds "action" to the same map, so the logged JSON
        // lacks that key.
        Log.i("callCocos", JSON.toJSONString(data));
        AndroidNativeBridge.callCocos(action, data);
    }

    /**
     * Double-checked lock on the class. The first call reads the stored id or, when none exists,
     * makes a random UUID and saves it with apply. Later calls return the cached value. It needs
     * the context from init.
     */
    public static String getUDID() {
        if (uuid == null) {
            synchronized (ChannelManager.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    uuid = prefs.getString(PREFS_DEVICE_ID, null);
                    if (uuid == null) {
                        uuid = UUID.randomUUID().toString();
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid).apply();
                    }
                }
            }
        }
        return uuid;
    }

    /**
     * Unmatched actions are ignored, and the getPid and getGid results are discarded here. The
     * "init" branch is not reached from AndroidNativeBridge.callNative, which returns before
     * calling this.
     */
    public static void DispathMessage(String action, JSONObject data) {
        Log.i("调用原生 API callNative", action);
        if (isEqual("init", action)) {
            initSdk(data);

        } else if (isEqual("getPid", action)) {
            getPid();

        } else if (isEqual("getGid", action)) {
            getGid();

        } else if (isEqual("getClientVersion", action)) {
            getClientVersion(data);

        } else if (isEqual("getClientInfo", action)) {
            getClientInfo();

        } else if (isEqual("getInitState", action)) {
            getInitState();

        } else if (isEqual("initSucc", action)) {
            initSucc();

        } else if (isEqual("exitGame", action)) {
            exitGame();
        }

    }

    /**
     * Each query becomes one string. "CheckShareFun" gives "1"; "comprehensive" after
     * SetComprehensive(88) gives "88"; "getuuid" matches getUUID because matching ignores case; an
     * unknown action gives "".
     */
    public static String DispathMessagWithReturn(String action, JSONObject data) {
        String ret = "";
        if (isEqual("getSdkFlag", action)) {
            ret = getSdkFlag();

        } else if (isEqual("getUUID", action)) {
            ret = getUDID();

        }else if(isEqual("getMemberInfo",action)){
            ret =getMemberInfo();

        }else if(isEqual("CheckShareFun",action)){
            ret="1";

        }else if(isEqual("CheckCommentFun",action)){
            ret="";

        }else if(isEqual("comprehensive",action)){
            ret =GetComprehensive();

        } else if (isEqual("getRowSdkFlag", action)) {
            ret = getRowSdkFlag();

        } else if (isEqual("getPid", action)) {
            ret = getPid();

        } else if (isEqual("getGid", action)) {
            ret = getGid();
        }

        Log.i("callNativeWithReturn", action);
        return ret;
    }

    /**
     * The same activity object is stored as both the activity and the context.
     */
    public static void init(Activity activity) {
        ChannelManager.activity = activity;
        context = activity;
    }

    public static void setupSdk(JSONObject jsonObj) {
        Log.i("ChannelManager", "setupSdk");

        if (sdk != null) {
            sdk.setupSdk(jsonObj);
        }
    }

    public static void InitOtherSdk() {
        Log.i("ChannelManager", "InitOtherSdk");
        sdk.InitOtherSdk();
    }

    /**
     * Once a success has been recorded, the script is answered at once with statusCode "0" and the
     * SDK is not initialised again. Otherwise the SDK is asked to initialise, and with no SDK
     * nothing happens.
     */
    public static void initSdk(JSONObject jObj) {
        Log.i("ChannelManager", "initSdk&&" + initSucc);

        if (initSucc) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("statusCode", "0");
            CallCocos("init", data);

        } else if (sdk != null) {
            sdk.initSdk(activity, context);
        }
    }

    public static void getClientVersion(JSONObject jsonObj) {
        if (sdk != null) {
            sdk.getClientVersion(jsonObj);
        }
    }

    private static void getClientInfo() {
        if (sdk != null) {
            sdk.getClientInfo();
        }
    }

    private static void getInitState() {
        if (sdk != null) {
            sdk.getInitState();
        }
    }

    private static void initSucc() {
        if (sdk != null) {
            sdk.initSucc();
        }
    }

    /**
     * Only sets the flag; no event goes to the script here.
     */
    public static void RecordInitSucc() {
        Log.i("ChannelManager", "RecordInitSucc111" + initSucc);
        initSucc = true;
        Log.i("ChannelManager", "RecordInitSucc222" + initSucc);
    }

    private static void captureSuc(JSONObject jsonObj) {
        sdk.captureSuc(jsonObj);
    }

    private static void showAgelimit(JSONObject jsonObj) {
        sdk.showAgeLimit(jsonObj);
    }

    private static void showUAgreement(JSONObject jsonObj) {
        sdk.showUAgreement(jsonObj);
    }

    private static void getAgeLimitPicUrl(JSONObject jsonObj) {
        sdk.getAgeLimitPicUrl(jsonObj);
    }

    private static void getlocalorderlist(JSONObject jsonObj){
        sdk.getLocalOrderList(jsonObj);
    }

    private static void reportGameEvent(JSONObject jsonObj){
        sdk.reportGameEvent(jsonObj);
    }

    public static void login(JSONObject sender) {
        Log.i("ChannelManager", "login");
        if (sdk != null) {
            sdk.login(sender);
        }
    }

    public static void logout(JSONObject sender) {
        if (sdk != null) {
            sdk.logout(sender);
        }
    }

    public static void pay(JSONObject sender) {
        if (sdk != null) {
            sdk.pay(sender);
        }
    }

    /**
     * Ends the process at once, so onDestroy and its "onDestroy" event to the script do not run.
     */
    public static void exitGame() {
        System.exit(0);
    }

    public static void destory() {
        if (sdk != null) {
            sdk.destroy();
        }
    }

    /**
     * Needs a "yx" key, and a missing one is caught as JSONException. An empty value is not
     * reported. Otherwise the value is rewritten in place as value(flag), so "abc" with flag "f1"
     * becomes "abc(f1)".
     */
    public static void reportChannelInfo(JSONObject sender) {
        Log.i("ChannelManager:", "reportChannelInfo " + (sdk != null));

        if (sdk != null) {
            try {
                String yx = sender.getString("yx");
                String channelId = sdk.getSdkFlag();

                if (!yx.isEmpty()) {
                    sdk.reportChannelInfo(sender.put("yx", String.format("%s(%s)", yx, channelId)));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the string itself. Non-object JSON fails the cast, and that error is caught and
     * logged like a parse error.
     */
    public static void onGameExit(String data) {
        Log.i("ChannelManager", "onGameExit");

        if (sdk != null) {
            try {
                JSONTokener json = new JSONTokener(data);
                sdk.onGameExit((JSONObject) json.nextValue());
            } catch (Exception e) {
                Log.e("ChannelManager", e.toString());
            }
        }
    }

    /**
     * Runs the SDK call on the UI thread and prints any exception it throws.
     */
    public static void onGameStart(JSONObject gameObject) {
        Log.i("ChannelManager", "onGameStart");

        if (sdk != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sdk.onGameStart(gameObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Also runs on the UI thread, but without a catch around the SDK call.
     */
    public static void levelup(JSONObject param){
        if (sdk != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.levelUp(param);
                }
            });
        }
    }

    /**
     * Copies the "param" value as plain text under the clip label "playerId". Errors, including a
     * missing key, are only printed.
     */
    public static void CopyTextToClipboard(JSONObject param){
        try {

            String text = param.getString("param");
            Log.i("CopyTextToClipboard", text+"&"+param);
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("playerId", text);
            cmb.setPrimaryClip(clip);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showUserCenter(JSONObject sender) {
        if (sdk != null) {
            sdk.showUserCenter(sender);
        }
    }

    /**
     * Replaces any SDK registered earlier. Every later forwarding call goes to this one.
     */
    public static void registerChannelSdk(IBaseSDK sdk) {
        Log.i("ChannelManager", "registerChannelSdk");
        ChannelManager.sdk = sdk;
    }

    /**
     * "1" is returned only while no SDK is registered.
     */
    public static String getPid() {
        if (sdk != null) {
            return sdk.getPid();
        }
        return "1";
    }

    public static String getGid() {
        if (sdk != null) {
            return sdk.getGid();
        }
        return "1007876";
    }

    /**
     * Reports available and total memory in MiB by integer division by 1024*1024. For example,
     * 2147483648 bytes available gives "mem: 2048M / ...".
     */
    public static String getMemberInfo() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;

        long totalMemory = mi.totalMem / 1048576L;

        StringBuilder sb = new StringBuilder();
        sb.append("mem: ");
        sb.append(availableMegs);
        sb.append("M / ");
        sb.append(totalMemory);
        sb.append("M");

        return sb.toString();
    }

    public static void requestLocation(String callbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showTip(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the store page for this package. When no app handles the market scheme, the exception
     * is swallowed.
     */
    private static void openMarketDetailView() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch(ActivityNotFoundException ignore) {

        }
    }

    /**
     * Any RuntimeException, including a missing handler or a bad URI, is swallowed.
     */
    public static void openDeeplinkUrl(String url) {

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch(RuntimeException ignore) {

        }
    }

    /**
     * Only a missing "url" key is caught here; an exception from startActivity reaches the caller.
     */
    public static void openDeeplinkUrl(JSONObject param) {
        try {
            String url = param.getString("url");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch(JSONException ignore) {

        }
    }
}
