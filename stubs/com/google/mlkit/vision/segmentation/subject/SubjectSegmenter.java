// Stand-in for ML Kit's SubjectSegmenter (the subject segmentation module is not served by any
// registry here); see SubjectSegmentation for what the stand-in segmenter does.
package com.google.mlkit.vision.segmentation.subject;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface SubjectSegmenter {

    Task<SubjectSegmentationResult> process(InputImage image);

    // The stand-in segmenter holds no native resources, so closing it releases nothing.
    default void close() {
    }
}
