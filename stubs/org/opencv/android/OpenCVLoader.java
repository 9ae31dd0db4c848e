// Stand-in for OpenCV's Android loader (org.opencv.android is in the OpenCV Android AAR only, whose
// native libraries are Android-only). On this JVM the real OpenCV classes come from
// org.openpnp:opencv, whose bundled Linux native library is loaded by nu.pattern.OpenCV.
package org.opencv.android;

public class OpenCVLoader {

    private OpenCVLoader() {
    }

    /** True once the OpenCV native library is loaded. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
