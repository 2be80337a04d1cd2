/*
 * Checks, under Robolectric so that Bundle and Bitmap can run off a device, how the
 * SQChinaListener listeners turn SDK results into calls on the game. Each test's SQChinaCallback
 * records every call as the method name, a space and the JSON in the list game. The assertions
 * then compare that list, in order, with the exact strings expected. The last two tests apply the
 * same approach to ScreenshotListener, SQPayInfo and SQWebUrlInfo.
 */
package com.sy.sdk.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.belvazo.msdk.api.SQResultListener;
import com.sy.gamesdk.basic.common.model.request.SQPayInfo;
import com.sy.gamesdk.basic.common.model.request.SQWebUrlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the SDK results rest on, from the listeners to the game-side names.
 */
@RunWith(RobolectricTestRunner.class)
public class SQChinaListenerTest {

    /**
     * JUnit builds a new instance for each test method, so this list starts empty every time and
     * no test sees another test's calls.
     */
    private final List<String> game = new ArrayList<>();
    private final SQChinaCallback callback = new SQChinaCallback((method, json) -> game.add(method + " " + json));

    @Test
    public void shareFailsAreCancelsOnlyWhenTheMessageSaysSo() {
        SQChinaListener.ShareListener listener = new SQChinaListener.ShareListener(callback);
        // Only the message text marks a cancel: code 1 with the cancel message becomes
        // CallShareCancel, while codes 2 and 3 become CallShareFail.
        listener.onFailture(1, "用户取消分享");
        listener.onFailture(2, "network");
        // A null message is expected to leave the msg key out of the JSON rather than write null
        // into it.
        listener.onFailture(3, null);
        assertEquals(List.of("CallShareCancel {\"code\":1,\"msg\":\"用户取消分享\"}", "CallShareFail {\"code\":2,\"msg\":\"network\"}",
                "CallShareFail {\"code\":3}"), game);
    }

    @Test
    public void aNullCallbackDropsEveryResult() {
        // The test passes only if no listener with a null callback throws, even when given a null
        // bundle, and the game list stays empty.
        new SQChinaListener.LoginListener(null).onSuccess(null);
        new SQChinaListener.PayListener(null).onFailture(1, "x");
        new SQChinaListener.InitListener(null, null).onSuccess(new Bundle());
        assertTrue(game.isEmpty());
    }

    @Test
    public void initResultsGoToTheOriginalListenerOnceThenToTheGame() {
        List<String> original = new ArrayList<>();
        SQChinaListener.InitListener listener = new SQChinaListener.InitListener(callback, new SQResultListener() {
            public void onSuccess(Bundle bundle) { original.add("success"); }
            public void onFailture(int code, String msg) { original.add("fail " + code); }
        });
        // The first result goes only to the wrapped listener and the second only to the game, so
        // neither of them sees both.
        listener.onFailture(7, "first");
        listener.onFailture(8, "second");
        assertEquals(List.of("fail 7"), original);
        assertEquals(List.of("CallInitFail {\"code\":8,\"msg\":\"second\"}"), game);
    }

    @Test
    public void loginFailAndPayAndIconResultsTakeTheirShapes() {
        new SQChinaListener.LoginListener(callback).onFailture(4, "denied");
        Bundle pay = new Bundle();
        pay.putString("moid", "m1");
        // Only moid is expected in the pay JSON, so other keys in the bundle must not pass
        // through.
        pay.putString("other", "dropped");
        new SQChinaListener.PayListener(callback).onSuccess(pay);
        Bundle icon = new Bundle();
        // The bundle key age_appropriate_icon is expected to come out renamed to iconUrl.
        icon.putString("age_appropriate_icon", "https://icon");
        new SQChinaListener.AgeAppropriateIconListener(callback).onSuccess(icon);
        assertEquals(List.of("CallLoginFail {\"code\":4,\"msg\":\"denied\"}", "CallPaySuccess {\"moid\":\"m1\"}",
                "CallAgeAppropriateIconSuccess {\"iconUrl\":\"https://icon\"}"), game);
    }

    @Test
    public void aScreenshotSentFromInsideTheRequestIsReturned() throws Exception {
        Bitmap shot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ScreenshotListener[] listener = new ScreenshotListener[1];
        // The callback sets the bitmap on this same listener, so the bitmap arrives while
        // createScreenshot is still waiting for it. The one-slot array lets the lambda refer to a
        // listener that is not built yet.
        listener[0] = new ScreenshotListener(new SQChinaCallback((method, json) -> listener[0].setScreenshotBitmap(shot)));
        // createScreenshot runs on another thread with a five-second limit, so a wait that never
        // ends fails the test by TimeoutException instead of hanging it.
        assertSame(shot, CompletableFuture.supplyAsync(listener[0]::createScreenshot).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void badJsonGivesEmptyFields() {
        // Text that is not JSON is expected to give an object with null and zero fields instead of
        // an exception; a null input does the same for SQWebUrlInfo.
        SQPayInfo pay = SQPayInfo.parseJson("not json");
        assertNull(pay.orderId);
        assertEquals(0f, pay.money, 0f);
        assertNull(SQWebUrlInfo.parseJson(null).url);
        // Valid JSON still fills orderId, even with money sent as the string "6".
        assertEquals("o-1", SQPayInfo.parseJson("{\"orderId\":\"o-1\",\"money\":\"6\"}").orderId);
    }
}
