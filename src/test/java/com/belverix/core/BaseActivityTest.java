/*
 * Launches BaseActivity under Robolectric and reads back what reached the script from Script's
 * records of the wrapper and bridge channels. The first test checks that lifecycle events arrive
 * in order (resume, focus, pause, destroy) around an init answered with CallInitSuccess. The
 * second fakes a top cutout and checks that the comprehensive query reports it.
 */
package com.belverix.core;

import static com.belverix.testing.Script.WRAPPER;
import static com.belverix.testing.Script.BRIDGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belverix.testing.Script;
import com.cocos.lib.JsbBridge;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The README's start: BaseActivity launched, the script's init played, what reaches the script printed. */
    @Test
    public void startsAndAnswersTheScript() throws Exception {
        // Sends Robolectric's log to standard output for this run and resets it afterwards, so the
        // printout does not carry into other tests.
        ShadowLog.stream = System.out;
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // Focus is delivered by hand, so the focusChanged event exists to be checked.
        controller.get().onWindowFocusChanged(true);
        JsbBridge.callByScript("init", "{\"appKey\":\"k1\"}");
        controller.pause().stop().destroy();
        ShadowLog.stream = null;

        // These indices require onResume to be the first callByNative event and nothing else to
        // arrive between focus and pause; init answers on the bridge channel, not the wrapper.
        assertEquals("onResume", new JSONObject(Script.sent(WRAPPER, "callByNative").get(0)).getString("action"));
        JSONObject focus = new JSONObject(Script.sent(WRAPPER, "callByNative").get(1));
        assertEquals("focusChanged", focus.getString("action"));
        // The boolean arrives as the text "true".
        assertEquals("true", focus.getString("hasFocus"));
        assertNotNull(Script.last(BRIDGE, "CallInitSuccess"));
        assertEquals("onPause", new JSONObject(Script.sent(WRAPPER, "callByNative").get(2)).getString("action"));
        assertEquals("onDestroy", new JSONObject(Script.last(WRAPPER, "callByNative")).getString("action"));
        // With no cutout on the default display, the stored value reads "0".
        assertEquals("0", ChannelManager.DispathMessagWithReturn("comprehensive", new JSONObject()));
        assertTrue(ChannelManager.getActivity() instanceof BaseActivity);
    }

    @Test
    public void answersTheTopCutoutAtTheFirstStart() throws Exception {
        // The cutout is set before the activity starts, so the first start must already report the
        // display's 96-pixel top safe inset.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 96, 0, 0), null, new Rect(0, 0, 200, 96), null, null));
        Robolectric.buildActivity(BaseActivity.class).setup();
        assertEquals("96", ChannelManager.DispathMessagWithReturn("comprehensive", new JSONObject()));
    }
}
