/*
 * Drives the rewarded-ad screen end to end under Robolectric. The setup replays the script's init,
 * login, role submission and showRewardedAd through JsbBridge and captures the intent the game
 * activity starts; each test then opens FakeAdvertiseActivity from that intent. Playback is faked
 * through ShadowVideoView, time through the main looper's clock, and the reward request through a
 * local HttpServer. Outcomes are checked both on screen and in what Script recorded for the
 * bridge.
 */
package com.belvazo.advertise;

import static com.belverix.testing.Script.BRIDGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belverix.core.BaseActivity;
import com.belverix.core.R;
import com.belverix.testing.Script;
import com.cocos.lib.JsbBridge;
import com.sun.net.httpserver.HttpServer;
import com.sy37sdk.core.INewUrl;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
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
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FakeAdvertiseActivityTest {

    /**
     * Held so that stop() can tear the game activity down after each test.
     */
    private ActivityController<BaseActivity> game;
    /**
     * The launch intent captured from the game; every open() reuses it, so all ad screens in a
     * test see the same extras.
     */
    private Intent adIntent;

    @Before
    public void showRewardedAd() {
        // setup() runs create, start and resume, so the bridge is live before the script calls
        // arrive.
        game = Robolectric.buildActivity(BaseActivity.class).setup();
        // Order matters: the role must be submitted before the ad is requested, because its server
        // id and role name reach the ad intent as dsid and drname.
        JsbBridge.callByScript("init", "{\"appKey\":\"k1\"}");
        JsbBridge.callByScript("login", "{}");
        JsbBridge.callByScript("submitRole", "{\"serverId\":\"s1\",\"serverName\":\"S One\",\"roleId\":\"r1\",\"roleName\":\"Hero\"}");
        // These fields come back unchanged as intent extras, and later as codeid, appid and
        // transid in the reward request.
        JsbBridge.callByScript("showRewardedAd", "{\"addr\":\"/sdcard/ad.mp4\",\"advertiseId\":\"c1\",\"advertiseAppId\":\"a1\",\"transid\":\"tx-9\"}");
        // getNextStartedActivity consumes the recorded start, so it is read once here and shared.
        adIntent = shadowOf(game.get()).getNextStartedActivity();
    }

    @After
    public void stop() {
        // Tears the game down in lifecycle order, so its pause and destroy hooks run between
        // tests.
        game.pause().stop().destroy();
    }

    private FakeAdvertiseActivity open() {
        // Each call builds a fresh screen from the same intent, which lets a test check what
        // carries over between screens, such as the mute choice.
        return Robolectric.buildActivity(FakeAdvertiseActivity.class, adIntent).setup().get();
    }

    private static <T extends View> T view(FakeAdvertiseActivity screen, int id) {
        return screen.findViewById(id);
    }

    private static ShadowVideoView prepare(FakeAdvertiseActivity screen, int duration) {
        // Sets a fake duration and fires onPrepared by hand, since Robolectric does not prepare
        // media itself; everything that waits on preparation starts only then.
        ShadowVideoView video = shadowOf((VideoView) view(screen, R.id.video_view));
        video.setDuration(duration);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        return video;
    }

    private static int icon(FakeAdvertiseActivity screen) {
        // Reads which drawable resource the volume icon's background came from, so the mute state
        // can be compared by id.
        return shadowOf(((ImageView) view(screen, R.id.iv_volume)).getBackground()).getCreatedFromResId();
    }

    private static String result(FakeAdvertiseActivity screen) {
        // Empty until a reward outcome is shown; finish() polls on this.
        return ((TextView) view(screen, R.id.tv_reward_result)).getText().toString();
    }

    @Test
    public void theAdServiceOpensTheScreenWithTheAdAndTheRole() {
        // The intent must target the ad screen and carry the ad fields unchanged, plus the
        // submitted role's server id and role name.
        assertEquals(FakeAdvertiseActivity.class.getName(), adIntent.getComponent().getClassName());
        assertEquals("/sdcard/ad.mp4", adIntent.getStringExtra("addr"));
        assertEquals("c1", adIntent.getStringExtra("advertiseId"));
        assertEquals("a1", adIntent.getStringExtra("advertiseAppId"));
        assertEquals("s1", adIntent.getStringExtra("dsid"));
        assertEquals("Hero", adIntent.getStringExtra("drname"));
    }

    @Test
    public void itPlaysCountsDownAndKeepsTheMute() {
        FakeAdvertiseActivity screen = open();
        assertEquals("/sdcard/ad.mp4", shadowOf((VideoView) view(screen, R.id.video_view)).getVideoPath());
        // Before preparation, the loading spinner shows and the volume button is hidden.
        assertEquals(View.VISIBLE, view(screen, R.id.progress).getVisibility());
        assertEquals(View.GONE, view(screen, R.id.iv_volume).getVisibility());

        // With 15500 ms, the label shows 15s, so partial seconds are dropped. After seeking to
        // 5000, 10500 ms remain, and after one tick the label shows 10s.
        ShadowVideoView video = prepare(screen, 15500);
        TextView countdown = view(screen, R.id.tv_countdown);
        assertEquals("倒计时15s", countdown.getText().toString());
        assertEquals(View.GONE, view(screen, R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, view(screen, R.id.iv_volume).getVisibility());
        ((VideoView) view(screen, R.id.video_view)).seekTo(5000);
        // Advances the main looper's clock by one second, so the next scheduled countdown update
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("倒计时10s", countdown.getText().toString());

        // The screen starts unmuted, and one click switches to the quiet icon. A new screen opened
        // afterwards also starts muted, so the choice is kept outside the activity.
        assertEquals(R.drawable.sy37_icon_volume, icon(screen));
        view(screen, R.id.iv_volume).performClick();
        assertEquals(R.drawable.sy37_icon_volume_quite, icon(screen));
        assertEquals(R.drawable.sy37_icon_volume_quite, icon(open()));
    }

    @Test
    public void skipOrBackPausesAndAsks() {
        FakeAdvertiseActivity screen = open();
        ShadowVideoView video = prepare(screen, 15500);
        // Skip pauses playback and opens a confirm dialog: its negative button resumes playback,
        // and its positive button finishes the screen.
        view(screen, R.id.tv_skip).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("暂未获得奖励，是否继续观看视频", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the click posted before the video state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Back takes the same path as skip.
        screen.onBackPressed();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingPreparedInTenSecondsFails() throws Exception {
        FakeAdvertiseActivity screen = open();
        // Ten seconds without onPrepared trigger the load timeout: a message on the result view,
        // the completion tips shown, and code 203 sent to the script as CallRewardedAdFail.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("加载广告超时，请稍后再试", result(screen));
        assertEquals(View.VISIBLE, view(screen, R.id.rl_complete_tips).getVisibility());
        assertEquals(203, new JSONObject(Script.last(BRIDGE, "CallRewardedAdFail")).getInt("code"));
    }

    @Test
    public void theEndAsksTheRewardServer() throws Exception {
        // A TreeMap keeps the keys sorted, which is the order the signature is rebuilt in below.
        Map<String, String> params = new TreeMap<>();
        // A one-element array, so the handler lambda reads a reply that the test can change
        // between rounds.
        String[] answer = {"{\"state\":1,\"msg\":\"ok\"}"};
        // Binds loopback on the port taken from the reward URL, so the request only lands here if
        // that URL names this machine. getPort gives -1 for a URL without an explicit port, which
        // InetSocketAddress rejects.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(INewUrl.URL_COMPLETE_REWARD).getPort()), 0);
        server.createContext("/", exchange -> {
            // Parses the form-encoded body. split with limit 2 keeps any '=' inside a value, and
            // each value is URL-decoded as UTF-8.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            // Announces the exact body length, so the client reads a fixed-length reply.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // HttpServer answers on its own thread, so finish() polls rather than idling once.
        server.start();
        try {
            ActivityController<FakeAdvertiseActivity> ad = Robolectric.buildActivity(FakeAdvertiseActivity.class, adIntent).setup();
            FakeAdvertiseActivity screen = finish(ad.get());
            assertEquals("已获得奖励", result(screen));
            // Pausing and resuming after the reward must leave the video paused, so a finished ad
            // does not restart on resume.
            ad.pause().resume();
            assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) view(screen, R.id.video_view)).getCurrentVideoState());
            // Success reaches the script as an empty JSON object.
            assertEquals("{}", Script.last(BRIDGE, "CallRewardedAdSuccess"));
            // pid and gid equal the values that ChannelRouteTest expects as the no-channel
            // fallbacks.
            assertEquals("1", params.get("pid"));
            assertEquals("1007876", params.get("gid"));
            // uid must match the userId that login sent to the script, which ties the reward to
            // the logged-in account.
            assertEquals(new JSONObject(Script.last(BRIDGE, "CallLoginSuccess")).getString("userId"), params.get("uid"));
            // The fields travel under the server's names: serverId as dsid, serverName as dsname,
            // roleId as drid, roleName as drname, advertiseId as codeid and advertiseAppId as
            // appid.
            assertEquals("s1 S One r1 Hero c1 a1 tx-9", String.join(" ", params.get("dsid"), params.get("dsname"),
                    params.get("drid"), params.get("drname"), params.get("codeid"), params.get("appid"), params.get("transid")));
            // time is in Unix seconds; the 60-second window allows for the gap between sending and
            // checking.
            assertTrue(Math.abs(Long.parseLong(params.get("time")) - System.currentTimeMillis() / 1000) < 60);
            // sign is removed first because it is not part of the signed text.
            String sign = params.remove("sign");
            StringBuilder signed = new StringBuilder();
            // Rebuilds the signed text as k=v pairs joined by & in ascending key order, such as
            // appid=a1&codeid=c1&…, using the decoded values rather than the URL-encoded ones.
            params.forEach((k, v) -> signed.append(signed.length() > 0 ? "&" : "").append(k).append('=').append(v));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x restores any
            // leading zeros, giving the 32-digit lowercase hex that sign must equal.
            assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);

            // A state of 0 is a refusal. The server's code shows in the on-screen text and in
            // CallRewardedAdFail, and a SqTrack log line starting with ADVERTISE_REWARD_FAIL is
            // written.
            answer[0] = "{\"state\":0,\"code\":4001,\"msg\":\"已领取\"}";
            screen = finish(open());
            assertEquals("发奖失败(4001)", result(screen));
            assertEquals(4001, new JSONObject(Script.last(BRIDGE, "CallRewardedAdFail")).getInt("code"));
            assertTrue(Script.logs("SqTrack").get(0).startsWith("ADVERTISE_REWARD_FAIL"));
        } finally {
            // Stopping with delay 0 frees the port at once for the next test that binds it.
            server.stop(0);
        }
    }

    /** Plays the video to its end and waits for the reward server's answer. */
    private static FakeAdvertiseActivity finish(FakeAdvertiseActivity screen) throws InterruptedException {
        // A short 3000 ms duration; completion is fired directly, so no playback time passes.
        ShadowVideoView video = prepare(screen, 3000);
        video.getOnCompletionListener().onCompletion(null);
        // Completion hides the content block at once, before any server reply arrives.
        assertEquals(View.GONE, view(screen, R.id.ll_content).getVisibility());
        // Polls for at most 250 × 20 ms = 5 s, idling the main looper each round so that an
        // outcome posted back to it gets applied, and stops as soon as result text appears.
        for (int i = 0; i < 250 && result(screen).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }
}
