/*
 * Each test builds a fresh BaseActivity and calls methods by name through JsbBridge.callByScript,
 * as the script would. It reads the answers sent back to the script from the JsbBridge log via
 * Script. What reached BelvaZoCore is checked from its log lines, SDK screens from the latest
 * AlertDialog, and listeners the core holds are called directly. Many tests call init with a
 * non-empty appKey first, because listeners such as switch account, live voice and screenshot are
 * set by a successful init.
 */
package com.sy.sdk;

import static com.belverix.testing.Script.BRIDGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.belverix.core.BaseActivity;
import com.belverix.testing.Script;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.PluginLoader;
import com.cocos.lib.JsbBridge;
import com.sy.gamesdk.basic.SQLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Script calls through BaseActivity (SQCocosActivity) to the SDK stand-in, and their results back
 * to the script.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    /**
     * A singleton, so its state carries from test to test; only the paid flag is reset here.
     */
    private final BelvaZoCore core = BelvaZoCore.getInstance();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Reset so a test that sets paid cannot make a later test's pay call succeed.
        core.setPaid(false);
        controller.pause().stop().destroy();
    }

    private static void call(String method, String json) {
        JsbBridge.callByScript(method, json);
    }

    private static JSONObject sent(String method) throws Exception {
        // Takes the newest payload, so after repeated calls the latest answer is checked; an
        // answer that was never sent fails with the method name.
        String json = Script.last(BRIDGE, method);
        assertNotNull(method + " not sent", json);
        return new JSONObject(json);
    }

    private static String title(AlertDialog dialog) {
        // String.valueOf turns the CharSequence title, or null, into a String for comparison.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * A Bundle with a single string entry, the shape the switch-account and back-to-login
     * listeners read.
     */
    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void initSucceedsOnceThenReplaysAndAnEmptyAppKeyFails() throws Exception {
        call("init", "{\"appKey\":\"\"}");
        // An empty appKey answers CallInitFail with code 1001.
        assertEquals(1001, sent("CallInitFail").getInt("code"));

        call("init", "{\"appKey\":\"k1\"}");
        call("init", "{\"appKey\":\"k1\"}");
        // The same key sent twice answers CallInitSuccess both times; its gid matches the gameid
        // in the bundled config that FileUtilsTest reads.
        assertEquals(2, Script.sent(BRIDGE, "CallInitSuccess").size());
        assertEquals("1007876", sent("CallInitSuccess").getString("gid"));
        assertEquals(2, Script.logs("BelvaZoCore").stream().filter(m -> m.startsWith("init ")).count());
        assertNotNull(PluginLoader.getInstance().get());
        assertNotNull(core.mScreenshotListener);
        assertNotNull(core.mLiveshowDestroyCallback);
        assertNotNull(core.mPushTransmitMessageListener);
        // With no login yet, init also reports the auth check as failed.
        assertEquals("未登录", sent("CallAuthResultCheckFail").getString("msg"));
    }

    @Test
    public void authResultAndTheSdkScreens() throws Exception {
        call("login", "{}");
        String userId = sent("CallLoginSuccess").getString("userId");
        // Logging in before init makes init report a successful auth check carrying the login's
        // userid.
        call("init", "{\"appKey\":\"k1\"}");
        assertEquals(userId, sent("CallAuthResultCheckSuccess").getString("userid"));

        // Each pair is a call name and the title of the dialog it must show. Each call is checked
        // against the most recent dialog, so every call must open a new one.
        String[][] screens = {{"showAuthResultCheckDialog", "实名认证"}, {"showUserAgreementDialog", "用户协议"},
                {"performFeatureBBS", "论坛"}, {"performFeatureVPlayer", "视频"}, {"showAgeAppropriateDialog", "适龄提示"}};
        for (String[] screen : screens) {
            call(screen[0], "{}");
            assertEquals(screen[1], title(latestDialog()));
        }
        // openWebUrl shows a dialog whose view is a WebView loading the url unchanged.
        call("openWebUrl", "{\"url\":\"https://game.example/notice\",\"toolBar\":\"1\"}");
        WebView webView = (WebView) shadowOf(latestDialog()).getView();
        assertEquals("https://game.example/notice", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loginChangeAccountSwitchAndBackToLogin() throws Exception {
        call("login", "{}");
        JSONObject login = sent("CallLoginSuccess");
        assertEquals("guest_" + login.getString("userId"), login.getString("userName"));
        // Only the token's length of 32 is checked, not its content.
        assertEquals(32, login.getString("token").length());
        call("login", "{}");
        // A second login keeps the same userId, while changeAccount answers with a different one.
        assertEquals(login.getString("userId"), sent("CallLoginSuccess").getString("userId"));

        call("changeAccount", "{}");
        assertNotEquals(login.getString("userId"), sent("CallChangeAccountSuccess").getString("userId"));

        call("init", "{\"appKey\":\"k1\"}");
        // Success copies the bundle's userid into CallChangeAccountSuccess, and failure forwards
        // its code. Back-to-login maps to CallLogoutSuccess with the reason, or CallLogoutFail
        // with the code.
        core.mSwitchAccountListener.onSuccess(bundle("userid", "42"));
        assertEquals("42", sent("CallChangeAccountSuccess").getString("userId"));
        core.mSwitchAccountListener.onFailture(5, "switch failed");
        assertEquals(5, sent("CallChangeAccountFail").getInt("code"));
        core.mBackToGameLoginListener.onSuccess(bundle("reason", "kicked"));
        assertEquals("kicked", sent("CallLogoutSuccess").getString("reason"));
        core.mBackToGameLoginListener.onFailture(6, "no");
        assertEquals(6, sent("CallLogoutFail").getInt("code"));
    }

    @Test
    public void exitDialogConfirmsOrCancels() throws Exception {
        call("showExitDialog", "{}");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's answer is posted, so the main looper is idled before checking. Confirm
        // sends an empty JSON object, and cancel sends a message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", Script.last(BRIDGE, "CallExitConfirm"));
        call("showExitDialog", "{}");
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消退出", sent("CallExitCancel").getString("msg"));
    }

    @Test
    public void payAnswersUnpaidUnlessTheTestSetsItPaid() throws Exception {
        String order = "{\"orderId\":\"o-1\",\"productName\":\"gems\",\"money\":6,\"radio\":10}";
        call("pay", order);
        // Unpaid by default, so pay fails with code 1002. The money value 6 is logged as 6.0, so
        // the core receives it as a floating-point number.
        assertEquals(1002, sent("CallPayFail").getInt("code"));
        assertTrue(Script.logs("BelvaZoCore").contains("pay orderId=o-1 productName=gems money=6.0"));

        core.setPaid(true);
        call("pay", order);
        // After setPaid(true), the same order succeeds with a 32-character moid.
        assertEquals(32, sent("CallPaySuccess").getString("moid").length());
    }

    @Test
    public void roleCallsHandTheRoleMapToTheSdk() {
        String role = "{\"serverId\":\"s1\",\"serverName\":\"S One\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"9\"}";
        call("submitRole", role);
        call("createRole", role);
        call("upgradeRole", role);
        // The three calls log as submitRoleInfo, creatRoleInfo and upgradeRoleInfo. Their map
        // renames the script's fields: serverId to dsid, serverName to dsname, roleId to drid,
        // roleName to drname and roleLevel to drlevel. Entries are checked by containment, so
        // order does not matter; a missing log line becomes "" and fails.
        for (String call : new String[]{"submitRoleInfo {", "creatRoleInfo {", "upgradeRoleInfo {"}) {
            String map = Script.logs("BelvaZoCore").stream().filter(m -> m.startsWith(call)).findFirst().orElse("");
            for (String entry : new String[]{"dsid=s1", "dsname=S One", "drid=r1", "drname=Hero", "drlevel=9"}) {
                assertTrue(call + entry, map.contains(entry));
            }
        }
    }

    @Test
    public void shareStartsTheChooserOrFails() throws Exception {
        call("init", "{\"appKey\":\"k1\"}");
        call("share", "{\"title\":\"Come play\",\"desc\":\"Join me\",\"url\":\"https://game.example\"}");
        // Success is reported at once, and the chooser wraps a SEND intent whose text is desc and
        // url joined by one space.
        assertEquals("{}", Script.last(BRIDGE, "CallShareSuccess"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me https://game.example", send.getStringExtra(Intent.EXTRA_TEXT));
        call("share", "{\"title\":\"T\",\"url\":\"https://example.org/s/1\"}");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no desc, the shared text is the url alone; an empty object fails instead.
        assertEquals("https://example.org/s/1", send.getStringExtra(Intent.EXTRA_TEXT));

        call("share", "{}");
        assertEquals("分享内容为空", sent("CallShareFail").getString("msg"));
    }

    @Test
    public void performFeatureAnswersByTypeAndTheAgeIcon() throws Exception {
        call("performFeature", "{\"type\":\"nope\",\"data\":\"x\"}");
        JSONObject fail = sent("CallPerformFeatureFail");
        assertEquals("nope", fail.getString("type"));
        // An unknown type fails with code 1004 and echoes the type back.
        assertEquals(1004, fail.getInt("code"));

        call("login", "{}");
        call("performFeature", "{\"type\":\"authResultCheck\"}");
        JSONObject success = sent("CallPerformFeatureSuccess");
        assertEquals("authResultCheck", success.getString("type"));
        // The data field is itself a JSON string, parsed again to reach the logged-in userid.
        assertEquals(sent("CallLoginSuccess").getString("userId"), new JSONObject(success.getString("data")).getString("userid"));

        // A null argument is accepted for calls that take no parameters.
        call("getAgeAppropriateIcon", null);
        assertEquals("android.resource://com.belverix.core/" + android.R.drawable.sym_def_app_icon,
                sent("CallAgeAppropriateIconSuccess").getString("iconUrl"));
        activity.getApplicationInfo().icon = 0;
        call("getAgeAppropriateIcon", null);
        assertEquals("无适龄图标", sent("CallAgeAppropriateIconFail").getString("msg"));
    }

    @Test
    public void configsComeFromTheAssetsConfig() throws Exception {
        // Available before init and read from the assets config.
        call("getPreAppConfig", null);
        JSONObject pre = sent("CallPreConfigSuccess");
        assertEquals("1007876", pre.getString("gameId"));
        assertEquals("1", pre.getString("partnerId"));
        assertEquals("belverix_test", pre.getString("refer"));

        call("init", "{\"appKey\":\"k1\"}");
        call("getAppConfig", null);
        // After init, getAppConfig returns the same values. Comparing toString output also
        // requires the same key order.
        assertEquals(pre.toString(), sent("CallConfigSuccess").toString());
    }

    @Test
    public void liveRoomsOpenCloseAndChangeVoice() throws Exception {
        call("init", "{\"appKey\":\"k1\"}");
        call("openVideoLive", "{}");
        // A second open fails while already in the room, and a second close fails once the room
        // has been left; rooms are named video and radio.
        assertEquals("video", sent("CallLiveVideoOpenSuccess").getString("room"));
        call("openVideoLive", "{}");
        assertEquals("已在直播间", sent("CallLiveVideoOpenFail").getString("msg"));
        call("closeVideoLive", "{}");
        assertEquals("video", sent("CallLiveVideoCloseSuccess").getString("room"));
        call("closeVideoLive", "{}");
        assertEquals("未加入直播间", sent("CallLiveVideoCloseFail").getString("msg"));

        call("openRadioLive", "{}");
        call("closeRadioLive", "{}");
        assertEquals("radio", sent("CallLiveRadioOpenSuccess").getString("room"));
        assertEquals("radio", sent("CallLiveRadioCloseSuccess").getString("room"));

        Bundle resume = new Bundle();
        resume.putBoolean("isResume", true);
        // isResume true gives voiceEnable true. An empty Bundle gives false, so a missing key
        // counts as not resumed.
        core.mLiveshowVoiceChangeCallback.onSuccess(resume);
        assertTrue(sent("CallLiveVideoVoiceChange").getBoolean("voiceEnable"));
        core.mLiveRadioVoiceChangeCallback.onSuccess(new Bundle());
        assertEquals(false, sent("CallLiveRadioVoiceChange").getBoolean("voiceEnable"));
    }

    @Test
    public void screenshotRoundTrip() throws Exception {
        call("init", "{\"appKey\":\"k1\"}");
        // createScreenshot waits until the activity receives an image, so it runs on another
        // thread while the test polls up to 100 times at 20 ms for the CallScreenshot request.
        CompletableFuture<Bitmap> shot = CompletableFuture.supplyAsync(core.mScreenshotListener::createScreenshot);
        for (int i = 0; i < 100 && Script.last(BRIDGE, "CallScreenshot") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("{}", Script.last(BRIDGE, "CallScreenshot"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 4×3 PNG handed to screenshotNotify releases the waiting call, which returns a Bitmap
        // decoded from it. The 5-second timeout makes a lost notify fail instead of hang.
        activity.screenshotNotify(png.toByteArray());
        assertEquals(4, shot.get(5, TimeUnit.SECONDS).getWidth());
    }

    @Test
    public void writeBytesToFileAndNativeLog() throws Exception {
        // The file goes under the app's external files directory "sq_game_sdk", and the method
        // returns that file's path.
        String path = activity.writeBytesToFile("shot.bin", new byte[]{1, 2, 3});
        assertEquals(new File(activity.getExternalFilesDir("sq_game_sdk"), "shot.bin").getPath(), path);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path).toPath()));

        SQLog.sLogEnable = true;
        // nativeLog takes plain text, not JSON, and logs it with the 【NativeLog】 prefix only while
        // SQLog logging is enabled.
        call("nativeLog", "from the game");
        SQLog.sLogEnable = false;
        assertTrue(Script.logs("sq_game_sdk").contains("【NativeLog】from the game"));
    }

    @Test
    public void overseasCallsSayNoSupportAndUnknownNamesGoToTheJsCallback() {
        call("showGameHallHome", "{}");
        // showGameHallHome is only logged as unsupported under the SQSDK tag.
        assertTrue(Script.logs("SQSDK").contains("no support call showGameHallHome method"));

        List<String> calls = new ArrayList<>();
        // Names the bridge does not handle go to the JS callback with the method and raw json,
        // while known names such as login do not. With the callback set to null, unknown calls are
        // dropped.
        activity.setJsCallback((method, json) -> calls.add(method + " " + json));
        call("openShop", "{\"id\":1}");
        call("login", "{}");
        assertEquals(List.of("openShop {\"id\":1}"), calls);
        activity.setJsCallback(null);
        call("openShop", "{}");
        assertEquals(1, calls.size());
    }

    @Test
    public void lifecycleAndActivityHooksReachTheSdk() throws Exception {
        Intent next = new Intent(activity, Activity.class);
        activity.startActivity(next);
        activity.startActivityForResult(next, 7);
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        activity.onConfigurationChanged(new Configuration());
        controller.newIntent(new Intent());
        controller.pause().stop().restart().resume();
        List<String> logs = Script.logs("BelvaZoCore");
        // Each hook must log a line starting with its name. "onActivityResult 7 -1" shows that the
        // request code and RESULT_OK's value are both forwarded.
        for (String hook : new String[]{"onStart", "onResume", "startActivity Intent", "startActivityForResult Intent",
                "onActivityResult 7 -1", "onRequestPermissionsResult 3", "onConfigurationChanged", "onNewIntent",
                "onPause", "onStop", "onRestart"}) {
            assertTrue(hook, logs.stream().anyMatch(m -> m.startsWith(hook)));
        }
        // The config asset must also open through the activity's AssetManager.
        assertNotNull(activity.getAssets().open("37wan_config.xml"));
    }
}
