/*
 * Measures the top display cutout once and pushes it into ChannelManager, where the script reads
 * it back through the comprehensive sync query.
 */
package com.belverix.core;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

public final class Util {

    private Util() {}

    /**
     * Hands the height that a display cutout takes at the top of the screen, 0 where there is
     * none, to ChannelManager.SetComprehensive. Before the window is attached it has no insets,
     * so the display's own cutout is read.
     */
    public static void checkFull(Window window, Context context) {
        int top = 0;
        // Cutout APIs only exist from API 28, so older devices always report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            // Display.getCutout needs API 29, so on API 28 a window that is not yet attached
            // leaves cutout null and top stays 0.
            if (insets == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cutout = window.getWindowManager().getDefaultDisplay().getCutout();
            }
            if (cutout != null) {
                // For example, a 96-pixel notch gives 96.
                top = cutout.getSafeInsetTop();
            }
        }
        ChannelManager.SetComprehensive(top);
    }
}
