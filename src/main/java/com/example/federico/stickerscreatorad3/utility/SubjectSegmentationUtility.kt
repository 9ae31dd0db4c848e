/*
 * Runs ML Kit subject segmentation once the TfLite optional module is installed, through a shared
 * single instance. init requests the install and registers ModuleInstallProgressListener, which
 * posts (false, percent) while downloading. modelIsAvailable carries the state as a (ready,
 * percent) pair. processImage segments a bitmap only when that pair reports ready, and hands
 * results to a SegmentImageCallback.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.example.federico.stickerscreatorad3.R
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.android.gms.tflite.java.TfLite
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions

class SubjectSegmentationUtility {

    companion object{
        @JvmField val instance = SubjectSegmentationUtility()
        fun getInstance(): SubjectSegmentationUtility {
            return instance
        }
    }

    /**
     * Starts at (false, 0), so processImage does nothing until a true flag is posted. postValue
     * applies on the main thread later, so a read of value right after a post may still see the
     * old pair.
     */
    var modelIsAvailable : MutableLiveData<Pair<Boolean, Int>> = MutableLiveData(Pair(false,0))

    fun init(context: Context) {
        val moduleInstallClient = ModuleInstall.getClient(context)
        val optionalModuleApi = TfLite.getClient(context)
        val moduleInstallProgressListener = ModuleInstallProgressListener(moduleInstallClient,this)
        val moduleInstallRequest =
            ModuleInstallRequest.newBuilder()
                .addApi(optionalModuleApi)
                .setListener(moduleInstallProgressListener)
                .build()
        moduleInstallClient.installModules(moduleInstallRequest)
            .addOnSuccessListener {
                // Only the already-installed case posts true here; download progress arrives from
                // the listener with the flag false.
                if (it.areModulesAlreadyInstalled()) {
                    LogUtils.log(this, "Subject segmentation model present!")
                    modelIsAvailable.postValue(Pair(true, 100))
                }
            }
            .addOnFailureListener {
                LogUtils.log(this, "Subject segmentation failure")
                modelIsAvailable.postValue(Pair(false, 0))
            }
    }

    /**
     * Returns true once segmentation has been started, not when it succeeds; the outcome arrives
     * later through callback. Returns false if the model is not ready or setup threw.
     */
    fun processImage(context: Context, uri: Uri, bitmap: Bitmap, callback:SegmentImageCallback):Boolean{
        val modelIsReady = modelIsAvailable.value
        var done = false
        if(modelIsReady!=null && modelIsReady.first){
            try {
                // A rotation of 0 passes the bitmap through without rotating it.
                val image = InputImage.fromBitmap(bitmap, 0)
                val segmenter = SubjectSegmentation.getClient(
                    SubjectSegmenterOptions.Builder()
                        .enableForegroundBitmap()
                        .build()
                )
                segmenter.process(image)
                    .addOnSuccessListener { segmentationMask ->
                        // Task completed successfully
                        LogUtils.log(this, "Segmentation DONE")
                        callback.onDone(segmentationMask,uri,context)
                    }
                    .addOnFailureListener { e ->
                        // Task failed with an exception
                        LogUtils.log(this, "Segmentation ERROR $e")
                        callback.onError(uri,context)
                    }
                    .addOnCanceledListener {
                        LogUtils.log(this, "Segmentation CANCELLED")
                        callback.onError(uri,context)
                    }
                    .addOnCompleteListener {
                        // Runs after success, failure or cancel, so each call closes its own
                        // segmenter.
                        segmenter.close()
                    }
                done = true
            } catch (ex : Exception) {
                // Catches only synchronous setup errors; asynchronous failures go to
                // callback.onError instead.
                ex.printStackTrace()
                Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show()
                done = false
            }
        }
        return done
    }

}
