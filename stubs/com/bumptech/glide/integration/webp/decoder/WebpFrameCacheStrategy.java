// Stand-in for Glide WebP integration's WebpFrameCacheStrategy (the served webpdecoder AAR decodes in
// an Android-only native library). Only the default (AUTO) exists; the stand-in WebpDecoder keeps
// just the last composed frame whatever the strategy.
package com.bumptech.glide.integration.webp.decoder;

public final class WebpFrameCacheStrategy {

    public static final WebpFrameCacheStrategy AUTO = new WebpFrameCacheStrategy();

    private WebpFrameCacheStrategy() {
    }
}
