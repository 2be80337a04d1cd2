package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos2d-x engine's activity. The engine is not rebuilt: this is a plain
 * Activity whose GL thread is one worker thread named "GLThread".
 */
public class Cocos2dxActivity extends Activity {

    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    public void runOnGLThread(Runnable runnable) {
        // A plain worker thread with no GL context, unlike Cocos2d-x's render thread.
        GL_THREAD.execute(runnable);
    }
}
