// Stand-in for ML Kit's SubjectSegmenterOptions (the subject segmentation module is not served by
// any registry here). Only the foreground-bitmap option exists.
package com.google.mlkit.vision.segmentation.subject;

public class SubjectSegmenterOptions {

    private final boolean foregroundBitmapEnabled;

    private SubjectSegmenterOptions(boolean foregroundBitmapEnabled) {
        this.foregroundBitmapEnabled = foregroundBitmapEnabled;
    }

    boolean isForegroundBitmapEnabled() {
        return foregroundBitmapEnabled;
    }

    public static class Builder {
        private boolean foregroundBitmapEnabled;

        public Builder enableForegroundBitmap() {
            foregroundBitmapEnabled = true;
            return this;
        }

        public SubjectSegmenterOptions build() {
            return new SubjectSegmenterOptions(foregroundBitmapEnabled);
        }
    }
}
