// Stand-in for ML Kit's SubjectSegmentationResult (the subject segmentation module is not served by
// any registry here). Holds the foreground bitmap, or null when the option was not enabled.
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public class SubjectSegmentationResult {

    @Nullable
    private final Bitmap foregroundBitmap;

    SubjectSegmentationResult(@Nullable Bitmap foregroundBitmap) {
        this.foregroundBitmap = foregroundBitmap;
    }

    @Nullable
    public Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }
}
