/*
 * Drives the push intent service and BaseActivity under Robolectric. Each test sets up
 * SqGTIntentService, starts the activity (optionally with a notification-click intent) and calls
 * init from the script side, then checks the log. Receipts are read from PushManager log lines
 * that begin with "feedback". The sq_push messages are asserted while PushLog.VERBOSE is on, so it
 * is set before and cleared after every test. Script-bound push messages only appear after the
 * main looper is idled.
 */
package com.sq.push.service.getui;

import static com.belverix.testing.Script.BRIDGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belverix.core.BaseActivity;
import com.belverix.testing.Script;
import com.cocos.lib.JsbBridge;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sq.push.service.PushLog;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private ActivityController<BaseActivity> controller;
    private SqGTIntentService service;

    @Before
    public void start() {
        // Turned on before the service is created, so its messages are logged during the whole
        // test.
        PushLog.VERBOSE = true;
        service = Robolectric.setupService(SqGTIntentService.class);
    }

    @After
    public void stop() {
        PushLog.VERBOSE = false;
        // controller is assigned only in startAndInit, so every test must call it before stop()
        // runs.
        controller.pause().stop().destroy();
    }

    private BaseActivity startAndInit(Intent intent) {
        controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        // A non-empty appKey is needed here; an empty one makes init fail, as SdkBridgeTest shows.
        JsbBridge.callByScript("init", "{\"appKey\":\"k1\"}");
        return controller.get();
    }

    private static List<String> feedback() {
        // Re-reads the log on every call, so the list reflects every receipt sent up to that
        // moment.
        return Script.logs("PushManager").stream().filter(m -> m.startsWith("feedback")).toList();
    }

    @Test
    public void theClientIdReachesTheTokenListener() {
        BaseActivity activity = startAndInit(null);
        String clientId = PushManager.getInstance().getClientid(activity);
        // The client id from PushManager is fed back into the service as if the push library had
        // delivered it; the core must then log it as the push token.
        service.onReceiveClientId(activity, clientId);
        assertTrue(Script.logs("BelvaZoCore").contains("push token " + clientId));
    }

    @Test
    public void transmitMessagesReachTheScriptOnTheMainThread() throws Exception {
        startAndInit(null);
        service.onReceiveMessageData(service, new GTTransmitMessage("t1", "m1", "{\"k\":\"v\"}".getBytes(StandardCharsets.UTF_8)));
        // Nothing reaches the script until the main looper runs, so delivery is posted to the main
        // thread instead of running on the caller's thread.
        assertEquals(null, Script.last(BRIDGE, "CallPushTransmitMessage"));
        shadowOf(Looper.getMainLooper()).idle();
        // The script receives task_id and message_id from the message, and data is the payload
        // bytes decoded as UTF-8 text.
        JSONObject message = new JSONObject(Script.last(BRIDGE, "CallPushTransmitMessage"));
        assertEquals("t1", message.getString("task_id"));
        assertEquals("m1", message.getString("message_id"));
        assertEquals("{\"k\":\"v\"}", message.getString("data"));
    }

    @Test
    public void clickIntentsSendFeedbackAtCreateAndNewIntent() {
        // The gttask and gtaction extras on the launch intent are turned into one receipt while
        // the activity is created.
        Intent click = new Intent().putExtra("gttask", "t1").putExtra("gtaction", "60002");
        startAndInit(click);
        assertEquals(1, feedback().size());
        // The intent carries no message id, so a hex id of 1 to 32 digits is generated; only its
        // form is checked.
        assertTrue(feedback().get(0).matches("feedback taskId=t1 messageId=[0-9a-f]{1,32} actionId=60002"));

        controller.newIntent(new Intent().putExtra("gttask", "t2").putExtra("gtaction", "60001"));
        assertTrue(feedback().get(1).matches("feedback taskId=t2 messageId=[0-9a-f]{1,32} actionId=60001"));
        // A non-numeric action and a missing action both send nothing, so the count stays at two;
        // only the bad action "abc" logs a message.
        controller.newIntent(new Intent().putExtra("gttask", "t3").putExtra("gtaction", "abc"));
        controller.newIntent(new Intent().putExtra("gttask", "t4"));
        assertEquals(2, feedback().size());
        assertTrue(Script.logs("sq_push").contains("无效action, 无法发送回执: abc"));
    }

    @Test
    public void feedbackFromAMapFollowsItsType() {
        BaseActivity activity = startAndInit(null);
        GeTuiPush push = (GeTuiPush) SqGTIntentService.sPushImpl;
        // Type "1" gives action 60001 and "2" gives 60002, as asserted below, and a given
        // message_id is passed through. A missing type or an empty task_id sends nothing and only
        // logs; the missing type is logged as type=null.
        push.sendFeedback(activity, Map.of("task_id", "t1", "type", "1", "message_id", "m9"));
        push.sendFeedback(activity, Map.of("task_id", "t1", "type", "2"));
        push.sendFeedback(activity, Map.of("task_id", "t1"));
        push.sendFeedback(activity, Map.of("task_id", "", "type", "1"));
        assertEquals("feedback taskId=t1 messageId=m9 actionId=60001", feedback().get(0));
        assertTrue(feedback().get(1).endsWith("actionId=60002"));
        assertEquals(2, feedback().size());
        assertTrue(Script.logs("sq_push").contains("无指定回执类型, 无法发送回执, type=null"));
        assertTrue(Script.logs("sq_push").contains("无效taskId, 无法发送回执"));
    }
}
