package com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils

import java.io.Serializable

/**
 * Settings for one trimming session, built by TrimVideo.ActivityBuilder and passed to
 * ActVideoTrimmer as the "trim_video_option" extra. Durations are in seconds.
 */
class TrimVideoOptions : Serializable {
    /**
     * Folder of the trimmed file, without a trailing "/".
     */
    var destination: String? = null
    /**
     * True hides the playback position on the range bar.
     */
    var hideSeekBar = false
    /**
     * True re-encodes the cut so it starts on the chosen frame; false copies the streams, which
     * starts the cut on the nearest earlier key frame.
     */
    var accurateCut = false
    var minDuration = 0L
    /**
     * 0 means no upper limit.
     */
    var maxDuration = 0L
}
