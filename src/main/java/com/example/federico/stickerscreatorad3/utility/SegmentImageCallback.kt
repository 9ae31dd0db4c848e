/*
 * Result contract for an ML Kit subject segmentation: onDone gets the result with the source Uri
 * and a Context, and onError gets only those two.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.net.Uri

import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult

interface SegmentImageCallback {
    fun onDone(subjectResults: SubjectSegmentationResult, resultUri: Uri, context: Context)
    fun onError(resultUri: Uri, context: Context)
}
