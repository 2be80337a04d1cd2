/*
 * Checks that Bridge.dispatchCocosMethod answers through the Cocos2dx route. Each result is logged
 * as JavaScript evaluated on the GL thread, calling cc["AndroidSDK"].onNativeCall with the
 * callback name and a Base64 JSON payload. Answers arrive on another thread, so evaluated polls
 * the log until the expected number of evaluations is present, then decodes the chosen one.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.belverix.testing.Script;
import com.sy.gamesdk.basic.SQLog;
import com.sy.sdk.bridge.Bridge;
import com.sy.sdk.example.Cocos2dxGameActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxRouteTest {

    /**
     * Group 1 captures the callback name. Group 2 allows only the standard Base64 alphabet and
     * padding, so a payload with line breaks or URL-safe characters would not match.
     */
    private static final Pattern EVAL = Pattern.compile("GLThread: cc\\[\"AndroidSDK\"\\]\\.onNativeCall\\(\"(\\w+)\", \"([A-Za-z0-9+/=]+)\"\\)");

    /** Waits for the n-th script evaluated on the GL thread and gives its method and decoded JSON. */
    private static JSONObject evaluated(int n, String method) throws Exception {
        List<String> evals = Script.logs("Cocos2dxJavascriptJavaBridge");
        // Polls up to 250 times at 20 ms (about five seconds), stopping once n messages exist. If
        // they never arrive, get(n - 1) throws.
        for (int i = 0; i < 250 && evals.size() < n; i++) {
            Thread.sleep(20);
            evals = Script.logs("Cocos2dxJavascriptJavaBridge");
        }
        Matcher matcher = EVAL.matcher(evals.get(n - 1));
        assertTrue(evals.get(n - 1), matcher.matches());
        assertEquals(method, matcher.group(1));
        // The payload is decoded with NO_WRAP and read as UTF-8 before JSON parsing.
        return new JSONObject(new String(Base64.decode(matcher.group(2), Base64.NO_WRAP), StandardCharsets.UTF_8));
    }

    @Test
    public void dispatchedMethodsAnswerOnTheGlThread() throws Exception {
        Robolectric.buildActivity(Cocos2dxGameActivity.class).setup();
        Bridge.dispatchCocosMethod("login", "{}");
        JSONObject login = evaluated(1, "CallLoginSuccess");
        assertEquals("guest_" + login.getString("userId"), login.getString("userName"));

        Bridge.dispatchCocosMethod("init", "{\"appKey\":\"\"}");
        // An empty appKey answers CallInitFail. Because a login already happened, a third
        // evaluation reports a successful auth check with the same userid.
        assertEquals(1001, evaluated(2, "CallInitFail").getInt("code"));
        assertEquals(login.getString("userId"), evaluated(3, "CallAuthResultCheckSuccess").getString("userid"));

        SQLog.sLogEnable = true;
        // The unknown-method message is logged under sq_game_sdk only while SQLog.sLogEnable is
        // true, so the flag wraps the call.
        Bridge.dispatchCocosMethod("noSuchMethod", "{}");
        SQLog.sLogEnable = false;
        assertTrue(Script.logs("sq_game_sdk").contains("【SQCocos2dxActivity】没有找到 SDK 对应方法"));
        // The pause gives any stray evaluation time to appear; a count still at three shows the
        // unknown name evaluated nothing.
        Thread.sleep(100);
        assertEquals(3, Script.logs("Cocos2dxJavascriptJavaBridge").size());
    }
}
