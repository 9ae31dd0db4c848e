package com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils

import android.app.Activity
import android.content.Intent
import android.util.Pair
import com.example.federico.stickerscreatorad3.utility.ConstantsIntent

object TrimVideo {

    /**
     * Same value as ConstantsIntent.VIDEO_TRIMMER_REQ_CODE_FROMVIDEOTRIM, so the trimmer result is
     * one of the codes listed in NOT_SHOWING_PRO_RESULTS.
     */
    const val VIDEO_TRIMMER_REQ_CODE = ConstantsIntent.VIDEO_TRIMMER_REQ_CODE_FROMVIDEOTRIM

    const val TRIM_VIDEO_URI = "trim_video_uri"
    const val TRIM_VIDEO_OPTION = "trim_video_option"
    const val TRIMMED_VIDEO_PATH = "trimmed_video_path"

    fun activity(uri: String): ActivityBuilder {
        return ActivityBuilder(uri)
    }

    /**
     * Path of the trimmed video in the result intent of ActVideoTrimmer.
     */
    fun getTrimmedVideoPath(intent: Intent): String? {
        return intent.getStringExtra(TRIMMED_VIDEO_PATH)
    }

    class ActivityBuilder(private val videoUri: String) {

        private val options = TrimVideoOptions()

        fun setHideSeekBar(hide: Boolean): ActivityBuilder {
            options.hideSeekBar = hide
            return this
        }

        fun setAccurateCut(accurate: Boolean): ActivityBuilder {
            options.accurateCut = accurate
            return this
        }

        /**
         * Minimum and maximum length of the trimmed video, in seconds.
         */
        fun setMinToMax(min: Long, max: Long): ActivityBuilder {
            options.minDuration = min
            options.maxDuration = max
            return this
        }

        fun setDestination(destination: String): ActivityBuilder {
            options.destination = destination
            return this
        }

        /**
         * Nothing is launched here: the caller puts the returned uri and options into the intent
         * extras TRIM_VIDEO_URI and TRIM_VIDEO_OPTION and starts ActVideoTrimmer with its own
         * launcher. Without a destination the trimmed video goes to the activity's cache folder.
         */
        fun start(activity: Activity): Pair<String, TrimVideoOptions> {
            if (options.destination == null) {
                options.destination = activity.cacheDir.path
            }
            return Pair(videoUri, options)
        }
    }
}
