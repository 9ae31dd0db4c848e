/*
 * Strips the background from a frame by chaining an OpenCV MOG2 background subtractor, which
 * builds a motion mask across successive frames, with a GrabCut pass that keeps the pixels
 * labelled probable foreground on a transparent canvas. extractFG is the entry point; with enabled
 * fixed at false it returns every frame unchanged. The subtractor is stateful: initVideoExtractor
 * must run before the first enabled frame because backSub is lateinit, and the frame and fgMask
 * Mats are reused across calls until releaseRes frees them. Any exception during extraction falls
 * back to the input bitmap.
 */
package com.example.federico.stickerscreatorad3.utility

import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.opencv.video.BackgroundSubtractor
import org.opencv.video.Video

class GifForegroundExtractor {

    private lateinit var backSub: BackgroundSubtractor

    /**
     * While false, extractFG returns before any OpenCV call, so neither initVideoExtractor nor
     * native resources are needed.
     */
    private val enabled = false

    fun extractFG(workingFrame: Bitmap): Bitmap {

        if (!enabled)
            return workingFrame

        try {
            val frame = videoBgExtraction(workingFrame)
            return grabCutExtraction(frame)
        } catch (e: Exception) {
            e.printStackTrace()
            return workingFrame
        }
    }

    //BackGroundSubtraction

    private val frame = Mat()
    private var fgMask = Mat()

    /**
     * A history of 2 makes the model follow only the latest frames, and threshold 1.0 flags even
     * small changes as foreground; shadow detection is off, so the mask holds only 0 or 255.
     */
    fun initVideoExtractor(history: Int = 2, thresh: Double = 1.0) {
        backSub = Video.createBackgroundSubtractorMOG2(history, thresh, false)
    }

    private fun videoBgExtraction(currentFrame: Bitmap): Bitmap {
        frame.convertTo(frame, CvType.CV_8UC4)
        fgMask.convertTo(fgMask, CvType.CV_8UC4)

        Utils.bitmapToMat(currentFrame, frame)
        Imgproc.cvtColor(frame, frame, Imgproc.COLOR_BGR2BGRA)

        // Starts as grey with zero alpha, so pixels outside the mask stay transparent.
        val cut = Mat(frame.rows(), frame.cols(), CvType.CV_8UC4, Scalar(130.0, 130.0, 130.0, 0.0))

        // Updates the background model with this frame, so results depend on the order frames
        // arrive.
        backSub.apply(frame, fgMask)

        // The 51-pixel median kernel removes speckles and fills small holes in the motion mask.
        Imgproc.medianBlur(fgMask, fgMask, 51)
        fgMask.convertTo(fgMask, CvType.CV_8UC4, 255.0)

        frame.copyTo(cut, fgMask)
        val outBitmap = Bitmap.createBitmap(currentFrame.width, currentFrame.height, Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(cut, outBitmap)

        cut.release()
        return outBitmap
    }

    fun releaseRes() {
        frame.release()
        fgMask.release()
    }

    fun grabCutExtraction(currentFrame: Bitmap, mlMask: Bitmap? = null): Bitmap {
        val imgBitmap = currentFrame

        val img = Mat()
        Utils.bitmapToMat(imgBitmap, img)
        img.convertTo(img, CvType.CV_8U)
        Imgproc.cvtColor(img, img, Imgproc.COLOR_BGRA2BGR)

        val imgRect = Rect(4, 4, img.cols(), img.rows())

        val mask = Mat(img.rows(), img.cols(), CvType.CV_8U)
        mlMask?.let {
            val loadedMask = Mat(img.rows(), img.cols(), CvType.CV_8U)
            Utils.bitmapToMat(mlMask, mask)
        }

        // Separate Mats serve as the background and foreground models
        val bgRef = Mat()
        val fgRef = Mat()
        val upLimit = Mat(1, 1, CvType.CV_8U, Scalar(3.0))


        // One GrabCut iteration seeded by the rectangle writes per-pixel labels 0 to 3 into mask,
        // where 3 means probable foreground.
        Imgproc.grabCut(img, mask, imgRect, bgRef, fgRef, 1, Imgproc.GC_INIT_WITH_RECT)

        Imgproc.medianBlur(img, img, 1)

        // Only label 3 becomes 255; every other label, including definite foreground 1, becomes 0.
        Core.compare(mask, upLimit, mask, Core.CMP_EQ)

        Imgproc.medianBlur(img, img, 3)

        Imgproc.dilate(img, img, Mat(3, 3, CvType.CV_8U, Scalar(1.0)))

        mask.convertTo(mask, CvType.CV_8UC4)

        Imgproc.cvtColor(img, img, Imgproc.COLOR_BGR2BGRA)
        // Fully transparent black canvas, the same size as img, so matToBitmap below matches
        // currentFrame.
        val background = Mat(img.rows(), img.cols(), CvType.CV_8UC4, Scalar(0.0, 0.0, 0.0, 0.0))


        Imgproc.medianBlur(mask, mask, 5)

        Imgproc.erode(img, img, Mat(7, 7, CvType.CV_8U, Scalar(1.0)))

        mask.convertTo(mask, CvType.CV_8UC4, 255.0)

        // Copy the masked pixels onto the transparent background
        img.copyTo(background, mask)

        // Create the output image
        val outBitmap = Bitmap.createBitmap(currentFrame.width, currentFrame.height, Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(background, outBitmap)

        // Release resources
        img.release()
        mask.release()
        bgRef.release()
        fgRef.release()
        upLimit.release()
        background.release()

        return outBitmap
    }

}
