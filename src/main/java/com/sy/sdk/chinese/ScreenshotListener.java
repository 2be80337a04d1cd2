package com.sy.sdk.chinese;

import android.graphics.Bitmap;

import com.belvazo.msdk.api.tool.IScreenshotListener;
import com.sy.gamesdk.basic.common.SQGameCallback;

/**
 * Turns BelvaZoCore's synchronous screenshot request into a round trip to the game.
 */
public class ScreenshotListener implements IScreenshotListener {

    private final Object mLock = new Object();
    private final SQGameCallback mCallback;

    private Bitmap mScreenCaptureBitmap;
    // Set once the game's screenshot for the current request has arrived.
    private boolean mScreenshotArrived;

    public ScreenshotListener(final SQGameCallback callback) {
        mCallback = callback;
    }

    @Override
    public Bitmap createScreenshot() {
        // Blocks the calling thread until setScreenshotBitmap delivers, which the game may also do
        // from inside its callback on this thread. It then returns that bitmap, or null when the
        // wait is interrupted first.
        synchronized (mLock) {
            mScreenCaptureBitmap = null;
            mScreenshotArrived = false;
            // 调用游戏侧截图回调（阻塞）
            callScreenshot();
        }
        return mScreenCaptureBitmap;
    }

    /**
     * 调用游戏侧截图
     */
    public void callScreenshot() {
        mCallback.onScreenshot(null);
        try {
            while (!mScreenshotArrived) {
                mLock.wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * 游戏侧截图后的图片
     */
    public void setScreenshotBitmap(Bitmap bitmap) {
        // The bitmap is stored before notifyAll, so the woken thread reads the new image.
        synchronized (mLock) {
            mScreenCaptureBitmap = bitmap;
            mScreenshotArrived = true;
            mLock.notifyAll();
        }
    }
}
