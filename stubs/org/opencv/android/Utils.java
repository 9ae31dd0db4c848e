// Stand-in for OpenCV's Android Utils (org.opencv.android is in the OpenCV Android AAR only, whose
// native libraries are Android-only), doing what the real bitmapToMat/matToBitmap do with their
// default flags, over Bitmap.getPixels/setPixels and Mat.put/get (RGBA byte order).
// bitmapToMat: the Mat becomes CV_8UC4 of the bitmap's size; ARGB_8888 pixels come out with
// premultiplied alpha, as the real one copies the bitmap's premultiplied memory; RGB_565 gets
// alpha 255. matToBitmap: the Mat must be CV_8UC1, CV_8UC3 (taken as RGB) or CV_8UC4 (RGBA, taken
// as premultiplied) and of the bitmap's size; grey and RGB get alpha 255. One difference remains:
// the real one stores the bytes as they are, so a colour with alpha 0 survives in its memory;
// here such a pixel becomes fully transparent (setPixels cannot store it).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    private Utils() {
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        if (bmp == null) {
            throw new IllegalArgumentException("bmp == null");
        }
        if (mat == null) {
            throw new IllegalArgumentException("mat == null");
        }
        checkConfig(bmp);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean opaque = bmp.getConfig() == Bitmap.Config.RGB_565;
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int alpha = opaque ? 0xFF : pixels[i] >>> 24;
            rgba[i * 4] = (byte) premultiply((pixels[i] >> 16) & 0xFF, alpha);
            rgba[i * 4 + 1] = (byte) premultiply((pixels[i] >> 8) & 0xFF, alpha);
            rgba[i * 4 + 2] = (byte) premultiply(pixels[i] & 0xFF, alpha);
            rgba[i * 4 + 3] = (byte) alpha;
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat == null) {
            throw new IllegalArgumentException("mat == null");
        }
        if (bmp == null) {
            throw new IllegalArgumentException("bmp == null");
        }
        checkConfig(bmp);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (mat.dims() != 2 || mat.rows() != height || mat.cols() != width) {
            throw new IllegalArgumentException("Mat " + mat + " does not match the bitmap size " + width + "x" + height);
        }
        Mat rgbaMat;
        if (mat.type() == CvType.CV_8UC4) {
            rgbaMat = mat;
        } else if (mat.type() == CvType.CV_8UC1 || mat.type() == CvType.CV_8UC3) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, mat.type() == CvType.CV_8UC1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        } else {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4: " + mat);
        }
        byte[] rgba = new byte[width * height * 4];
        rgbaMat.get(0, 0, rgba);
        if (rgbaMat != mat) {
            rgbaMat.release();
        }
        boolean opaque = bmp.getConfig() == Bitmap.Config.RGB_565;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int red = rgba[i * 4] & 0xFF;
            int green = rgba[i * 4 + 1] & 0xFF;
            int blue = rgba[i * 4 + 2] & 0xFF;
            int alpha = opaque ? 0xFF : rgba[i * 4 + 3] & 0xFF;
            pixels[i] = alpha << 24 | unpremultiply(red, alpha) << 16 | unpremultiply(green, alpha) << 8
                    | unpremultiply(blue, alpha);
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void checkConfig(Bitmap bmp) {
        if (bmp.getConfig() != Bitmap.Config.ARGB_8888 && bmp.getConfig() != Bitmap.Config.RGB_565) {
            throw new IllegalArgumentException("Only ARGB_8888 and RGB_565 bitmaps are supported");
        }
    }

    /** colour * alpha / 255, rounded as Skia rounds it. */
    private static int premultiply(int color, int alpha) {
        int product = color * alpha + 128;
        return (product + (product >> 8)) >> 8;
    }

    private static int unpremultiply(int color, int alpha) {
        if (alpha == 0) {
            return 0;
        }
        int scale = ((255 << 16) + alpha / 2) / alpha;
        return Math.min(255, (scale * color + (1 << 15)) >> 16);
    }
}
