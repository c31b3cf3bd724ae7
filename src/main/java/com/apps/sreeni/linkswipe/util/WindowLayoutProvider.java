/*
 * Builds LayoutParams for a floating TYPE_SYSTEM_ALERT window that draws over other apps and never
 * takes focus. Touches outside it go to the windows beneath, and the window still hears about
 * them. It may extend past the screen edges and uses a translucent pixel format. Adding such a
 * window needs the SYSTEM_ALERT_WINDOW permission.
 */
package com.apps.sreeni.linkswipe.util;

import android.graphics.PixelFormat;
import android.view.WindowManager;

public class WindowLayoutProvider {

    public static WindowManager.LayoutParams getViewParams(int width, int height, int x, int y, int gravity) {

        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // x and y are offsets measured from the edges chosen by gravity, so the same numbers land
        // in different places for different gravities.
        windowParams.gravity = gravity;
        windowParams.y = y;
        windowParams.x = x;
        return windowParams;
    }
}
