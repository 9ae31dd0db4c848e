// Stand-in for Glide WebP integration's WebpFrameLoader (the served webpdecoder AAR decodes in an
// Android-only native library). Only the frame cache strategy option is used: a real Glide Option
// whose default is WebpFrameCacheStrategy.AUTO, so Options().get(...) gives AUTO.
package com.bumptech.glide.integration.webp.decoder;

import com.bumptech.glide.load.Option;

public class WebpFrameLoader {

    public static final Option<WebpFrameCacheStrategy> FRAME_CACHE_STRATEGY = Option.memory(
            "com.bumptech.glide.integration.webp.decoder.WebpFrameLoader.CacheStrategy",
            WebpFrameCacheStrategy.AUTO);

    private WebpFrameLoader() {
    }
}
