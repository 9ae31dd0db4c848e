// Stand-in for ML Kit's SubjectSegmentation (the subject segmentation module and its model are not
// served by any registry here). The stand-in segmenter finds no subject boundary: it treats the
// whole image as foreground, so the foreground bitmap is an ARGB_8888 copy of the input bitmap
// (read back with InputImage.getBitmapInternal(); images not built from a bitmap fail the task).
// The Task is real (play-services-tasks), already complete, so its listeners run on the main thread.
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

public final class SubjectSegmentation {

    private SubjectSegmentation() {
    }

    public static SubjectSegmenter getClient(SubjectSegmenterOptions options) {
        return image -> {
            Bitmap input = image.getBitmapInternal();
            if (input == null) {
                return Tasks.forException(new IllegalArgumentException(
                        "Only bitmap input images are segmented by this stand-in"));
            }
            Bitmap foreground = options.isForegroundBitmapEnabled()
                    ? input.copy(Bitmap.Config.ARGB_8888, false) : null;
            return Tasks.forResult(new SubjectSegmentationResult(foreground));
        };
    }
}
