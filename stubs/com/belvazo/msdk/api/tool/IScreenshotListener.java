package com.belvazo.msdk.api.tool;

import android.graphics.Bitmap;

/**
 * Stand-in for the game-operations SDK's screenshot source: the SDK asks it for a screenshot.
 */
public interface IScreenshotListener {

    Bitmap createScreenshot();
}
