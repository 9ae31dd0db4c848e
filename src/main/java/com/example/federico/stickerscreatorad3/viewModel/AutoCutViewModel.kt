/*
 * Cuts the main subject out of an image and publishes the result as LiveData. initStuff resets
 * state, builds a local segmentation model executor and starts launchMagicSelection, which loads
 * and scales the image from its Uri and hands it to SubjectSegmentationUtility. Results come back
 * through the SegmentImageCallback methods: onDone posts the masked bitmap, and onError runs the
 * local model on a single-thread dispatcher instead. resultingBitmap carries the cut-out or null
 * on any failure, while magicSelectionLoading tracks progress. onCleared cancels the fallback
 * coroutines and closes the dispatcher and executor.
 */
package com.example.federico.stickerscreatorad3.viewModel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.CanvasUtility
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.SegmentImageCallback
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.SubjectSegmentationUtility
import com.example.federico.stickerscreatorad3.utility.tensorflow.interpreter.ImageSegmentationModelExecutor
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

class AutoCutViewModel(application: Application) : AndroidViewModel(
    application
), SegmentImageCallback {

    private var imageSegmentationModel: ImageSegmentationModelExecutor? = null

    var originalShowableBitmap: Bitmap? = null
    /**
     * Because the dispatcher has one thread, fallback inferences run one at a time; it is closed
     * in onCleared.
     */
    private val inferenceThread = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val resultingBitmap by lazy { MutableLiveData<Bitmap?>(null) }
    private val viewModelJob = Job()
    /**
     * This private scope shadows the AndroidX viewModelScope extension, and viewModelJob.cancel()
     * in onCleared stops its coroutines.
     */
    private val viewModelScope = CoroutineScope(viewModelJob)

    val magicSelectionLoading by lazy {
        MutableLiveData<Boolean>(false)
    }

    /**
     * Any previous executor is closed before a new one is built; if construction throws, the
     * exception is printed and no selection is launched.
     */
    fun initStuff(context: Context, baseImageUri: Uri) {
        clear()

        if (imageSegmentationModel != null) {
            imageSegmentationModel?.close()
            imageSegmentationModel = null
        }
        try {
            imageSegmentationModel =
                ImageSegmentationModelExecutor(context, false)
            launchMagicSelection(context, baseImageUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun clear() {
        resultingBitmap.postValue(null)
        // LiveData.value may only be set on the main thread, so other threads post instead;
        // setting it directly on the main thread makes false visible before launchMagicSelection
        // checks the flag.
        if (Looper.myLooper() == Looper.getMainLooper()) magicSelectionLoading.value = false
        else magicSelectionLoading.postValue(false)
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
        inferenceThread.close()
        imageSegmentationModel?.close()
        imageSegmentationModel = null
    }


    private fun launchMagicSelection(context: Context, uriPath: Uri) {
        // A run is skipped while the loading flag already reads true.
        if (magicSelectionLoading.value == true) {
            LogUtils.log(this@AutoCutViewModel, "NOT running magic selection, already in progress...")
        } else {
            LogUtils.log(this@AutoCutViewModel, "Launching magic selection")
            CoroutineScope(Dispatchers.IO).launch {

                magicSelectionLoading.postValue(true)//show the loading in any case
                delay(100)

                val bitmapStored = StorageUtils.loadBitmap(context, uriPath)
                // The two returned values are used as width then height for the scaled copy.
                val scaledDims = BitmapResiser.getBitmapResizer()!!.getScaledDims(bitmapStored, context)
                val bitmap = Bitmap.createScaledBitmap(bitmapStored, scaledDims[0], scaledDims[1], true)

                // A separate copy is kept for display, apart from the bitmap given to
                // segmentation.
                originalShowableBitmap = Bitmap.createBitmap(bitmap)

                // the result comes back through onDone or onError; a segmentation that could not
                // start (model not installed) goes to the fallback at once
                if (!SubjectSegmentationUtility.getInstance().processImage(context, uriPath, bitmap, this@AutoCutViewModel))
                    onError(uriPath, context)

            }
        }
    }

    /**
     * The image is reloaded and rescaled the same way as in launchMagicSelection, so the mask is
     * combined with a bitmap of the same scaled size.
     */
    override fun onDone(result: SubjectSegmentationResult, uri: Uri, context: Context) {
        LogUtils.log(this@AutoCutViewModel, "Success with autocut!")
        if (result.foregroundBitmap != null) {
            val baseBitmap = StorageUtils.loadBitmap(context, uri)
            val scaledDims = BitmapResiser.getBitmapResizer()!!.getScaledDims(baseBitmap, context)
            val bitmap = Bitmap.createScaledBitmap(baseBitmap, scaledDims[0], scaledDims[1], true)

            val maskFixed = CanvasUtility.fixMagicBitmapMask(bitmap, result.foregroundBitmap!!)
            resultingBitmap.postValue(maskFixed)
            // Only the unscaled source is recycled; the posted mask is left alone.
            baseBitmap.recycle()
        } else {
            resultingBitmap.postValue(null)
        }
        // The flag is cleared in both branches, so a missing foreground still ends the loading
        // state.
        magicSelectionLoading.postValue(false)
    }

    /**
     * This is reached when the primary segmentation reports an error or when processImage returns
     * false, so the flag is set to true again either way.
     */
    override fun onError(uri: Uri, context: Context) {
        LogUtils.log(this@AutoCutViewModel, "Error with autocut, using tensorflow model...")
        viewModelScope.launch(inferenceThread) {
            magicSelectionLoading.postValue(true)
            delay(100)
            try {
                val bitmapStored = StorageUtils.loadBitmap(context, uri)
                val scaledDims = BitmapResiser.getBitmapResizer()!!.getScaledDims(bitmapStored, context)
                val bitmap = Bitmap.createScaledBitmap(bitmapStored, scaledDims[0], scaledDims[1], true)

                originalShowableBitmap = Bitmap.createBitmap(bitmap)

                // If building the executor failed in initStuff, it is null here, so r and
                // maskFixed are null and null is posted.
                val r = imageSegmentationModel?.execute(bitmap)
                val maskFixed = r?.let {
                    CanvasUtility.fixMagicBitmapMask(it)
                }
                if (maskFixed == null) resultingBitmap.postValue(null)
                else resultingBitmap.postValue(maskFixed)
                bitmapStored.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while loading, scaling or running inference ends with a null
                // result, not a stale bitmap.
                resultingBitmap.postValue(null)
            }
            delay(100)
            // The flag is cleared after both success and failure.
            magicSelectionLoading.postValue(false)
        }
    }
}
