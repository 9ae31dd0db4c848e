package com.example.federico.stickerscreatorad3.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the display metrics of the context passed to getReader. It is
 * Java so that Kotlin callers can read both reader.width and reader.getWidth(). The size is read
 * again on every getReader call, so it follows rotation.
 */
public class ScreenDimentionsReader {
    private final int width;

    private final int heigth;

    private ScreenDimentionsReader(int width, int heigth) {
        this.width = width;
        this.heigth = heigth;
    }

    public static ScreenDimentionsReader getReader(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenDimentionsReader(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Height in pixels of the system navigation bar, or 0 when the platform declares none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeigth() {
        return heigth;
    }
}
