// Stand-in for android-gif-drawable's GifDrawable (the served AAR does all its work in an
// Android-only native library). Only the frame access the code uses: the GIF is decoded with
// Glide's gifdecoder (StandardGifDecoder, a real library on the class path) over a plain
// BitmapProvider. Frames are rendered in order (GIF frames build on the previous ones), so seeking
// backwards starts again from the first frame. Not a Drawable here: no caller draws it.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class GifDrawable {

    private final StandardGifDecoder decoder;
    private final int numberOfFrames;
    private final int duration;
    private int renderedIndex = -1;
    private Bitmap renderedFrame;

    public GifDrawable(File file) throws IOException {
        this(Files.readAllBytes(file.toPath()));
    }

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    private GifDrawable(byte[] data) throws IOException {
        decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        int status = decoder.read(data);
        if (status != GifDecoder.STATUS_OK || decoder.getFrameCount() <= 0) {
            throw new IOException("Not a readable GIF (decoder status " + status + ")");
        }
        numberOfFrames = decoder.getFrameCount();
        int total = 0;
        for (int i = 0; i < numberOfFrames; i++) {
            total += decoder.getDelay(i);
        }
        duration = total;
    }

    public int getNumberOfFrames() {
        return numberOfFrames;
    }

    /** Sum of the frame delays, in milliseconds. */
    public int getDuration() {
        return duration;
    }

    /**
     * A copy of the frame at frameIndex (zero-based); an index past the end gives the last frame.
     */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        if (frameIndex < 0) {
            throw new IllegalArgumentException("frameIndex is not positive");
        }
        int target = Math.min(frameIndex, numberOfFrames - 1);
        if (target < renderedIndex) {
            decoder.resetFrameIndex();
            renderedIndex = -1;
        }
        while (renderedIndex < target) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                throw new IllegalStateException("GIF frame " + (renderedIndex + 1) + " could not be decoded");
            }
            renderedIndex++;
            if (renderedFrame != null) {
                renderedFrame.recycle();
            }
            renderedFrame = frame;
        }
        return renderedFrame.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void recycle() {
        decoder.clear();
        if (renderedFrame != null) {
            renderedFrame.recycle();
            renderedFrame = null;
        }
        renderedIndex = -1;
    }

    private static final class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
