package com.belvazo.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belvazo.advertise.SQAdvertise;
import com.belvazo.common.util.LogUtil;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQPushTransmitMessageListener;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.ShareMessage;
import com.belvazo.msdk.api.tool.IScreenshotListener;
import com.sq.push.service.getui.GeTuiPush;
import com.sy.gamesdk.basic.SQSDKUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the game-operations SDK (sign-in, billing, share, live rooms, ads, push), which is
 * not rebuilt. Accounts are guest accounts made and kept on this device; pay answers unpaid unless
 * a test's own call of setPaid says otherwise; its screens are plain dialogs whose buttons give the
 * results; what it does is logged under the tag "BelvaZoCore". The listeners it is given are kept
 * in public fields, where the host's part of a run can fire them as the SDK itself would.
 */
public class BelvaZoCore {

    public static final String INFO_SERVERID = "dsid";
    public static final String INFO_SERVERNAME = "dsname";
    public static final String INFO_ROLEID = "drid";
    public static final String INFO_ROLENAME = "drname";
    public static final String INFO_ROLELEVEL = "drlevel";

    private static final String TAG = "BelvaZoCore";
    private static final int CODE_PARAM = 1001;
    private static final int CODE_UNPAID = 1002;
    private static final int CODE_CANCEL = 1003;
    private static final int CODE_UNSUPPORTED = 1004;
    private static final int CODE_STATE = 1005;

    private static final BelvaZoCore INSTANCE = new BelvaZoCore();

    public IScreenshotListener mScreenshotListener;
    public SQResultListener mSwitchAccountListener;
    public SQResultListener mBackToGameLoginListener;
    public SQResultListener mLiveshowDestroyCallback;
    public SQResultListener mLiveRadioDestroyCallback;
    public SQResultListener mLiveshowVoiceChangeCallback;
    public SQResultListener mLiveRadioVoiceChangeCallback;
    public SQPushTransmitMessageListener mPushTransmitMessageListener;

    private Context mContext;
    private GeTuiPush mPush;
    private boolean mPaid = false;
    private boolean mInLiveshowRoom = false;
    private boolean mInLiveRadioRoom = false;
    private Map<String, String> mRoleInfo = new HashMap<>();

    public static BelvaZoCore getInstance() {
        return INSTANCE;
    }

    /**
     * Only a test's own call may set the stand-in to paid.
     */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /**
     * An empty appKey fails. Otherwise it loads the plugin, starts the push module (whose click
     * feedback comes from the activity's intents) and reports the partner and game ids.
     */
    public void init(Context context, String appKey, SQResultListener listener) {
        LogUtil.i(TAG, "init appKey=" + appKey);
        if (TextUtils.isEmpty(appKey)) {
            fail(listener, CODE_PARAM, "appKey为空");
            return;
        }
        mContext = context;
        PluginLoader.getInstance().load(context);

        mPush = new GeTuiPush();
        mPush.setTokenListener(token -> LogUtil.i(TAG, "push token " + token));
        mPush.setTransmitMessageListener(message -> {
            if (mPushTransmitMessageListener != null) {
                mPushTransmitMessageListener.onReceiveTransmitMessage(message);
            }
        });
        mPush.init(context);
        if (context instanceof Activity) {
            mPush.onCreate((Activity) context, null);
        }

        Bundle bundle = new Bundle();
        bundle.putString("pid", MultiSDKUtils.getPID(context));
        bundle.putString("gid", MultiSDKUtils.getGID(context));
        success(listener, bundle);
    }

    public void login(Context context, SQResultListener listener) {
        success(listener, account(context, false));
    }

    /**
     * Makes a new guest account in place of the kept one.
     */
    public void changeAccount(Context context, SQResultListener listener) {
        success(listener, account(context, true));
    }

    private Bundle account(Context context, boolean fresh) {
        String userid = MultiSDKUtils.getUserid(context);
        if (fresh || userid.isEmpty()) {
            userid = String.valueOf(10000000 + new Random().nextInt(90000000));
            MultiSDKUtils.setUserid(context, userid);
        }
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        bundle.putString("username", "guest_" + userid);
        bundle.putString("token", UUID.randomUUID().toString().replace("-", ""));
        LogUtil.i(TAG, "account " + userid);
        return bundle;
    }

    public void showExitDailog(Context context, SQResultListener listener) {
        dialog(context, "退出游戏", "确定退出游戏吗？")
                .setPositiveButton("退出", (d, which) -> success(listener, new Bundle()))
                .setNegativeButton("取消", (d, which) -> fail(listener, CODE_CANCEL, "取消退出"))
                .show();
    }

    public void pay(Context context, String orderId, String productName, String gameCurrencyName, String serverId,
                    String serverName, String extend, String roleId, String roleName, String roleLevel, float money,
                    int radio, SQResultListener listener) {
        LogUtil.i(TAG, "pay orderId=" + orderId + " productName=" + productName + " money=" + money);
        if (!mPaid) {
            fail(listener, CODE_UNPAID, "未支付");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("moid", UUID.randomUUID().toString().replace("-", ""));
        success(listener, bundle);
    }

    public void submitRoleInfo(HashMap<String, String> roleInfo) {
        keepRole("submitRoleInfo", roleInfo);
    }

    public void creatRoleInfo(HashMap<String, String> roleInfo) {
        keepRole("creatRoleInfo", roleInfo);
    }

    public void upgradeRoleInfo(HashMap<String, String> roleInfo) {
        keepRole("upgradeRoleInfo", roleInfo);
    }

    private void keepRole(String call, HashMap<String, String> roleInfo) {
        LogUtil.i(TAG, call + " " + roleInfo);
        mRoleInfo = new HashMap<>(roleInfo);
    }

    /**
     * Starts Android's share chooser with the message, leaving out a missing description; a
     * message with no title and no url fails.
     */
    public void share(ShareMessage message, SQResultListener listener) {
        if (mContext == null || TextUtils.isEmpty(message.getTitle()) && TextUtils.isEmpty(message.getUrl())) {
            fail(listener, CODE_PARAM, "分享内容为空");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, message.getTitle())
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(message.getDesc())
                        ? message.getUrl() : message.getDesc() + " " + message.getUrl());
        mContext.startActivity(Intent.createChooser(send, message.getTitle()));
        success(listener, new Bundle());
    }

    /**
     * Known types: authResultCheck (the kept account, if any), age_appropriate_icon (the app's
     * icon, if it has one), showAgeAppropriate and showWebDialog (data: url). Others fail.
     */
    public void performFeature(Context context, String type, String data, SQResultListener listener) {
        LogUtil.i(TAG, "performFeature " + type + " " + data);
        Bundle bundle = new Bundle();
        switch (String.valueOf(type)) {
            case "authResultCheck":
                String userid = MultiSDKUtils.getUserid(context);
                if (userid.isEmpty()) {
                    fail(listener, CODE_STATE, "未登录");
                } else {
                    bundle.putString("userid", userid);
                    success(listener, bundle);
                }
                break;
            case "age_appropriate_icon":
                int icon = context.getApplicationInfo().icon;
                if (icon == 0) {
                    fail(listener, CODE_STATE, "无适龄图标");
                } else {
                    bundle.putString("age_appropriate_icon", "android.resource://" + context.getPackageName() + "/" + icon);
                    success(listener, bundle);
                }
                break;
            case "showAgeAppropriate":
                dialog(context, "适龄提示", "本游戏适合16岁以上的玩家").setPositiveButton("关闭", null).show();
                success(listener, bundle);
                break;
            case "showWebDialog":
                WebView webView = new WebView(context);
                webView.loadUrl(String.valueOf(SQSDKUtils.jsonToHashMap(data).get("url")));
                dialog(context, null, null).setView(webView).setPositiveButton("关闭", null).show();
                success(listener, bundle);
                break;
            default:
                fail(listener, CODE_UNSUPPORTED, "不支持的功能: " + type);
        }
    }

    public void performFeatureBBS() {
        dialog(mContext, "论坛", "游戏论坛").setPositiveButton("关闭", null).show();
    }

    public void performFeatureVPlayer() {
        dialog(mContext, "视频", "视频播放器").setPositiveButton("关闭", null).show();
    }

    public void showSQPersonalDialog(Context context) {
        String userid = MultiSDKUtils.getUserid(context);
        dialog(context, "实名认证", userid.isEmpty() ? "未登录" : "账号 " + userid).setPositiveButton("关闭", null).show();
    }

    public void showUAgreement(Context context) {
        dialog(context, "用户协议", "请阅读并同意用户协议与隐私政策").setPositiveButton("同意", null).show();
    }

    /**
     * The gameid, partner and referer of the assets config; empty before init.
     */
    public SQAppConfig getAppConfig() {
        if (mContext == null) {
            return new SQAppConfig("", "", "");
        }
        JSONObject config = MultiSDKUtils.getConfig(mContext);
        return new SQAppConfig(config.optString("gameId"), config.optString("partnerId"), config.optString("refer"));
    }

    /**
     * Hands the ad, with the last role kept, to the ad service.
     */
    public void showAdReward(Context context, String args, SQResultListener listener) {
        SQAdvertise.getInstance().showAd(context, args, mRoleInfo, listener);
    }

    public void joinLiveshowRoom(Map<String, String> params, SQResultListener listener) {
        mInLiveshowRoom = joinRoom(mInLiveshowRoom, "video", listener);
    }

    public void leaveLiveshowRoom(Map<String, String> params, SQResultListener listener) {
        mInLiveshowRoom = leaveRoom(mInLiveshowRoom, "video", listener, mLiveshowDestroyCallback);
    }

    public void joinLiveRadioRoom(Map<String, String> params, SQResultListener listener) {
        mInLiveRadioRoom = joinRoom(mInLiveRadioRoom, "radio", listener);
    }

    public void leaveLiveRadioRoom(Map<String, String> params, SQResultListener listener) {
        mInLiveRadioRoom = leaveRoom(mInLiveRadioRoom, "radio", listener, mLiveRadioDestroyCallback);
    }

    /**
     * Joining a room that was already joined fails.
     */
    private boolean joinRoom(boolean joined, String room, SQResultListener listener) {
        if (joined) {
            fail(listener, CODE_STATE, "已在直播间");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("room", room);
            success(listener, bundle);
        }
        return true;
    }

    /**
     * Leaving tells the leave listener and the room's destroy callback; leaving a room that was
     * not joined fails both.
     */
    private boolean leaveRoom(boolean joined, String room, SQResultListener listener, SQResultListener destroyCallback) {
        if (joined) {
            Bundle bundle = new Bundle();
            bundle.putString("room", room);
            success(listener, bundle);
            success(destroyCallback, bundle);
        } else {
            fail(listener, CODE_STATE, "未加入直播间");
            fail(destroyCallback, CODE_STATE, "未加入直播间");
        }
        return false;
    }

    public void setScreenshotListener(IScreenshotListener listener) {
        mScreenshotListener = listener;
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        mSwitchAccountListener = listener;
    }

    public void setBackToGameLoginListener(SQResultListener listener) {
        mBackToGameLoginListener = listener;
    }

    public void setLiveshowDestroyCallback(SQResultListener listener) {
        mLiveshowDestroyCallback = listener;
    }

    public void setLiveRadioDestroyCallback(SQResultListener listener) {
        mLiveRadioDestroyCallback = listener;
    }

    public void setLiveshowVoiceChangeCallback(SQResultListener listener) {
        mLiveshowVoiceChangeCallback = listener;
    }

    public void setLiveRadioVoiceChangeCallback(SQResultListener listener) {
        mLiveRadioVoiceChangeCallback = listener;
    }

    public void setSQPushTransmitMessageListener(SQPushTransmitMessageListener listener) {
        mPushTransmitMessageListener = listener;
    }

    public AssetManager getAssets(AssetManager assetManager) {
        return assetManager;
    }

    public Resources getResources(Resources resources) {
        return resources;
    }

    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return classLoader;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onStart() {
        LogUtil.i(TAG, "onStart");
    }

    public void onRestart() {
        LogUtil.i(TAG, "onRestart");
    }

    public void onResume() {
        LogUtil.i(TAG, "onResume");
    }

    public void onPause() {
        LogUtil.i(TAG, "onPause");
    }

    public void onStop() {
        LogUtil.i(TAG, "onStop");
    }

    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
    }

    public void onConfigurationChanged(Configuration configuration) {
        LogUtil.i(TAG, "onConfigurationChanged");
    }

    /**
     * The push module sends click feedback for the new intent.
     */
    public void onNewIntent(Intent intent) {
        LogUtil.i(TAG, "onNewIntent");
        if (mPush != null && mContext instanceof Activity) {
            mPush.onNewIntent((Activity) mContext, intent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void startActivity(Intent intent) {
        LogUtil.i(TAG, "startActivity " + intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        LogUtil.i(TAG, "startActivityForResult " + intent + " " + requestCode);
    }

    private static AlertDialog.Builder dialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    private static void success(SQResultListener listener, Bundle bundle) {
        if (listener != null) {
            listener.onSuccess(bundle);
        }
    }

    private static void fail(SQResultListener listener, int code, String msg) {
        if (listener != null) {
            listener.onFailture(code, msg);
        }
    }
}
