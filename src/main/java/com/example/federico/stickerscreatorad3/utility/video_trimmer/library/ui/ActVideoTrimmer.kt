package com.example.federico.stickerscreatorad3.utility.video_trimmer.library.ui

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.ActVideoTrimmerBinding
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils.TrimVideo
import com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils.TrimVideoOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Trimming screen. It plays the video given in the "trim_video_uri" extra, lets the user choose a
 * range on the VideoTrimRangeBar and, on done, cuts that range with FFmpeg into the destination
 * of the "trim_video_option" extra. The result intent carries the trimmed file's path
 * (TrimVideo.getTrimmedVideoPath); leaving with back gives a result with no data.
 */
class ActVideoTrimmer : AppCompatActivity() {

    private lateinit var binding: ActVideoTrimmerBinding
    private lateinit var videoUri: Uri
    private lateinit var trimVideoOptions: TrimVideoOptions
    private var videoPlayer: ExoPlayer? = null

    /**
     * All positions are in milliseconds. The range bar is set up once, on the first STATE_READY.
     */
    private var totalDuration = 0L
    private var lastMinValue = 0L
    private var lastMaxValue = 0L
    private var rangeBarReady = false

    private val seekHandler = Handler(Looper.getMainLooper())

    /**
     * Runs every 50 ms while the video plays: moves the playhead and stops at the end of the range,
     * going back to its start.
     */
    private val updatePlayhead: Runnable = object : Runnable {
        override fun run() {
            val player = videoPlayer ?: return
            if (player.currentPosition >= lastMaxValue) {
                player.pause()
                player.seekTo(lastMinValue)
            }
            binding.txtCurrentDuration.text = formatTime(player.currentPosition)
            if (!trimVideoOptions.hideSeekBar) {
                binding.include.rangeSeekBar.setCurrentPosition(player.currentPosition.toInt())
            }
            if (player.isPlaying) {
                seekHandler.postDelayed(this, 50)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActVideoTrimmerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        videoUri = Uri.parse(intent.getStringExtra(TrimVideo.TRIM_VIDEO_URI))
        trimVideoOptions = intent.getSerializableExtra(TrimVideo.TRIM_VIDEO_OPTION) as TrimVideoOptions

        // The layout has its own toolbar, used as a plain view so any theme action bar is hidden.
        supportActionBar?.hide()
        binding.toolbar.inflateMenu(R.menu.menu_done)
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_done) {
                trimVideo()
                true
            } else {
                false
            }
        }
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.imagePlayPause.setOnClickListener { onPlayPauseClicked() }
        initPlayer()
    }

    private fun initPlayer() {
        val player = ExoPlayer.Builder(this).build()
        binding.playerViewLib.player = player
        binding.playerViewLib.useController = false
        player.setMediaItem(MediaItem.fromUri(videoUri))
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY && !rangeBarReady) {
                    rangeBarReady = true
                    initRangeBar(player)
                }
                // A range ending at the end of the video stops here instead of in updatePlayhead.
                if (playbackState == Player.STATE_ENDED) {
                    player.pause()
                    player.seekTo(lastMinValue)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                binding.imagePlayPause.setImageResource(
                    if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
                )
                if (isPlaying) {
                    seekHandler.post(updatePlayhead)
                }
            }
        })
        player.prepare()
        videoPlayer = player
    }

    private fun initRangeBar(player: ExoPlayer) {
        totalDuration = player.duration
        lastMaxValue = totalDuration
        binding.txtStartDuration.text = formatTime(0)
        binding.txtEndDuration.text = formatTime(totalDuration)
        val frameRate = player.videoFormat?.frameRate?.toInt() ?: 0
        loadThumbnails()
        // post: initView converts times to pixels with the bar's width, so it must run after layout.
        binding.include.rangeSeekBar.post {
            binding.include.rangeSeekBar.initView(totalDuration.toInt(), frameRate) { min, max ->
                lastMinValue = min.toLong()
                lastMaxValue = max.toLong()
                binding.txtStartDuration.text = formatTime(lastMinValue)
                binding.txtEndDuration.text = formatTime(lastMaxValue)
                player.pause()
                player.seekTo(lastMinValue)
            }
        }
    }

    /**
     * Fills the eight thumbnails under the range bar with frames taken at equal steps.
     */
    private fun loadThumbnails() {
        val imageViews = with(binding.include) {
            listOf(imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight)
        }
        val context = applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, videoUri)
            val frames = arrayListOf<Bitmap?>()
            for (i in imageViews.indices) {
                // getFrameAtTime takes microseconds.
                frames.add(
                    retriever.getFrameAtTime(
                        totalDuration * 1000 * i / imageViews.size,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                )
            }
            retriever.release()
            withContext(Dispatchers.Main) {
                for (i in imageViews.indices) {
                    imageViews[i].setImageBitmap(frames[i])
                }
            }
        }
    }

    private fun onPlayPauseClicked() {
        val player = videoPlayer ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            if (player.currentPosition < lastMinValue || player.currentPosition >= lastMaxValue) {
                player.seekTo(lastMinValue)
            }
            player.play()
        }
    }

    /**
     * Cuts the selected range. The video is first copied into the tmp folder, because FFmpeg reads
     * file paths and the uri is usually a content uri.
     */
    private fun trimVideo() {
        val player = videoPlayer ?: return
        // Before the first STATE_READY there is no duration and no range yet.
        if (!rangeBarReady) return
        player.pause()

        val start = lastMinValue
        var end = lastMaxValue
        // The range bar has its own gap limits; these keep the cut within the options' seconds.
        if (trimVideoOptions.maxDuration > 0 && end - start > trimVideoOptions.maxDuration * 1000) {
            end = start + trimVideoOptions.maxDuration * 1000
        }
        if (end - start < trimVideoOptions.minDuration * 1000) {
            end = minOf(start + trimVideoOptions.minDuration * 1000, totalDuration)
        }

        val context = applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val sourceFile = File(StorageUtils.getTmpDirectory(context) + "trim_source_" + Date().time)
            context.contentResolver.openInputStream(videoUri)!!.use { input ->
                sourceFile.outputStream().use { output -> input.copyTo(output) }
            }
            val outputPath = trimVideoOptions.destination + File.separator + "trimmed_video_" + Date().time + ".mp4"

            // -ss before -i seeks the input: with re-encoding the cut starts on the exact frame,
            // with "-c copy" on the key frame before it.
            val command = "-ss " + formatSeconds(start) + " -i " + sourceFile +
                    " -t " + formatSeconds(end - start) +
                    (if (trimVideoOptions.accurateCut) "" else " -c copy") +
                    " -y " + outputPath
            LogUtils.log(this@ActVideoTrimmer, "trim command -> $command")
            val session = FFmpegKit.execute(command)
            sourceFile.delete()

            withContext(Dispatchers.Main) {
                if (ReturnCode.isSuccess(session.returnCode)) {
                    setResult(RESULT_OK, Intent().putExtra(TrimVideo.TRIMMED_VIDEO_PATH, outputPath))
                    finish()
                } else {
                    LogUtils.log(this@ActVideoTrimmer, session.allLogs.toString())
                    Toast.makeText(this@ActVideoTrimmer, R.string.generic_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 83500 ms gives "01:23.5".
     */
    private fun formatTime(millis: Long): String {
        return String.format(Locale.US, "%02d:%02d.%d", millis / 60000, millis / 1000 % 60, millis / 100 % 10)
    }

    /**
     * FFmpeg time in seconds, e.g. 1500 ms gives "1.500".
     */
    private fun formatSeconds(millis: Long): String {
        return String.format(Locale.US, "%.3f", millis / 1000.0)
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        seekHandler.removeCallbacks(updatePlayhead)
        videoPlayer?.release()
        videoPlayer = null
    }
}
