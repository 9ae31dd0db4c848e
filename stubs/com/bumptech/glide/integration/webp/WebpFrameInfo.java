// Stand-in for Glide WebP integration's WebpFrameInfo (the served webpdecoder AAR decodes in an
// Android-only native library): placement, timing, blending and disposal of one animation frame,
// as listed by `webpmux -info`.
package com.bumptech.glide.integration.webp;

public class WebpFrameInfo {

    public final int frameNumber;
    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    public final int duration;
    public final boolean blendPreviousFrame;
    public final boolean disposeBackgroundColor;

    WebpFrameInfo(int frameNumber, int xOffset, int yOffset, int width, int height, int duration,
                  boolean blendPreviousFrame, boolean disposeBackgroundColor) {
        this.frameNumber = frameNumber;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.blendPreviousFrame = blendPreviousFrame;
        this.disposeBackgroundColor = disposeBackgroundColor;
    }
}
