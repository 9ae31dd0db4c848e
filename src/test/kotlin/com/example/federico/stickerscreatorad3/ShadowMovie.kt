package com.example.federico.stickerscreatorad3

import android.graphics.Movie
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer

/**
 * The host's part: Robolectric leaves android.graphics.Movie's natives out, so every decode gives null.
 * Here a byte array that Glide's GIF header parser reads as a GIF with frames decodes to a Movie.
 * Registered for all tests in robolectric.properties.
 */
@Implements(Movie::class)
class ShadowMovie {
    companion object {
        @JvmStatic
        @Implementation
        fun decodeByteArray(data: ByteArray, offset: Int, length: Int): Movie? {
            val header = GifHeaderParser().setData(ByteBuffer.wrap(data, offset, length).slice()).parseHeader()
            if (header.status != GifDecoder.STATUS_OK || header.numFrames <= 0) return null
            return ReflectionHelpers.callConstructor(Movie::class.java, ClassParameter.from(Long::class.javaPrimitiveType, 1L))
        }
    }
}
