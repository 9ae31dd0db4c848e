// Stand-in for Glide WebP integration's WebpDecoder (the served webpdecoder AAR decodes in an
// Android-only native library). Frames come from the stand-in WebpImage (Debian's webpmux/dwebp)
// and are composited here as the WebP animation rules say: the canvas starts transparent; a frame
// is alpha-blended over the canvas or replaces its area (blend flag); a frame marked "dispose to
// background" clears its area before the next frame is drawn. advance() moves to the next frame
// (wrapping round); getNextFrame() returns the composed canvas in a bitmap from the given
// BitmapProvider. Frames are composed in order, so going back starts again from frame 0. The
// sample size and cache strategy are accepted but not used (callers pass 1 and the default).
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.integration.webp.WebpFrameInfo;
import com.bumptech.glide.integration.webp.WebpImage;

import java.nio.ByteBuffer;

public class WebpDecoder {

    private final GifDecoder.BitmapProvider bitmapProvider;
    private final WebpImage webpImage;
    private final Paint blendPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint replacePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint();
    private int framePointer = -1;
    private Bitmap canvasBitmap;
    private int composedIndex = -1;

    public WebpDecoder(GifDecoder.BitmapProvider provider, WebpImage webPImage, ByteBuffer rawData,
                       int sampleSize, WebpFrameCacheStrategy cacheStrategy) {
        this.bitmapProvider = provider;
        this.webpImage = webPImage;
        replacePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public int getFrameCount() {
        return webpImage.getFrameCount();
    }

    public void advance() {
        framePointer = (framePointer + 1) % webpImage.getFrameCount();
    }

    /** Frame duration in milliseconds, or -1 for an index out of range. */
    public int getDelay(int n) {
        if (n < 0 || n >= webpImage.getFrameCount()) {
            return -1;
        }
        return webpImage.getFrameInfo(n).duration;
    }

    public Bitmap getNextFrame() {
        if (framePointer < 0) {
            return null;
        }
        if (canvasBitmap == null) {
            canvasBitmap = Bitmap.createBitmap(webpImage.getWidth(), webpImage.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(canvasBitmap);
        if (framePointer <= composedIndex) {
            composedIndex = -1;
        }
        if (composedIndex < 0) {
            canvasBitmap.eraseColor(Color.TRANSPARENT);
        }
        while (composedIndex < framePointer) {
            if (composedIndex >= 0) {
                WebpFrameInfo previous = webpImage.getFrameInfo(composedIndex);
                if (previous.disposeBackgroundColor) {
                    canvas.drawRect(previous.xOffset, previous.yOffset, previous.xOffset + previous.width,
                            previous.yOffset + previous.height, clearPaint);
                }
            }
            int index = composedIndex + 1;
            WebpFrameInfo info = webpImage.getFrameInfo(index);
            Bitmap frame = webpImage.decodeFrame(index);
            if (frame == null) {
                composedIndex = -1;
                return null;
            }
            canvas.drawBitmap(frame, info.xOffset, info.yOffset, info.blendPreviousFrame ? blendPaint : replacePaint);
            frame.recycle();
            composedIndex = index;
        }
        Bitmap result = bitmapProvider.obtain(canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.TRANSPARENT);
        new Canvas(result).drawBitmap(canvasBitmap, 0f, 0f, null);
        return result;
    }
}
