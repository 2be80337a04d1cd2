package com.cocos.lib;

/**
 * Stand-in for the Cocos Creator engine's CocosHelper. The stand-in has no game thread of its
 * own: a task posted to it runs at once on the caller's thread.
 */
public class CocosHelper {

    /**
     * Runs at once on the caller's thread; Cocos queues it to run later on the game thread.
     */
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
