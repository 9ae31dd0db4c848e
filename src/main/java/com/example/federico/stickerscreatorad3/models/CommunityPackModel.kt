/*
 * Holds one community sticker pack's cloud fields plus observable UI state for its preview
 * thumbnails. previewFetchCompleted must run first: it stores the thumbnail directory, collects
 * preview paths and sets thumbsReady. Only then does toggleLoadingVisibility load a preview into a
 * SimpleDraweeView.
 */
package com.example.federico.stickerscreatorad3.models

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.databinding.ObservableField
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.Timestamp
import java.io.File

data class CommunityPackModel(
    val aut_id : String = "",
    val ban : Boolean = false,
    val c_stick : Int = 30,
    val name : String = "",
    val published: Int = 1,
    val tags : List<Int> = listOf(),
    val type : Int = 0,
    val update_time : Timestamp = Timestamp(0, 0),
    var packId : String = "",
    var thumbsDirPath : String = "",
    val thumbsReady: ObservableField<Boolean> = ObservableField(false),
    val previewImages : ArrayList<String> = ArrayList(),
    var showingTapLoading : ObservableField<Boolean> = ObservableField(false)
) {

    enum class CloudTags(val code : Int) {
        ALL(0), REAL_PERSON(1), CARTOON(2), TEXT(4), MOVIE(3)
    }

    val stickersCount : String
        get() = "$c_stick"

    val packIsAnimated : Boolean
        get() = type == 1

    fun showTapLoading(value : Boolean) = showingTapLoading.set(value)

    /**
     * Replaces previewImages only when the directory listing is non-null, but sets thumbsReady to
     * true in every case, so a failed listing leaves the earlier previews in place.
     */
    fun previewFetchCompleted(thumbsDir : String) {

        this.thumbsDirPath = thumbsDir

        Log.d("CommunityPackModel", "$thumbsDir")

        val dir = File(this.thumbsDirPath)

        dir.listFiles()?.let { list ->

            this.previewImages.clear()

            // only visible .webp files are used as previews
            this.previewImages.addAll(
                list.filter { it.path.endsWith(".webp") && !it.name.startsWith(".") }
                    .map { it.path }
            )

        }

        Log.d("CommunityPackModel", "${previewImages}")

        thumbsReady.set(true)

    }

    /**
     * An index past the end falls back to the first preview, e.g. index 5 with 3 previews returns
     * previewImages[0]; the list must be non-empty, which toggleLoadingVisibility checks first.
     */
    private fun getPreviewImage(index : Int) : String {

        return if (index >= previewImages.size) {
            previewImages.first()
        }
        else {
            previewImages[index]
        }

    }

    /**
     * Counts the stickers not shown as previews, e.g. c_stick 30 with 3 previews gives "27".
     */
    val otherStickersCount : String
        get() = "${c_stick - previewImages.size}"

    /**
     * Returns the loading indicator's visibility: VISIBLE while thumbnails aren't ready or none
     * exist; otherwise it loads the chosen preview file with animation autoplay and returns
     * INVISIBLE.
     */
    fun toggleLoadingVisibility(previewIndex : Int, view : SimpleDraweeView) : Int {
        return if ((thumbsReady.get() == false) || previewImages.isEmpty()) {
            View.VISIBLE
        }
        else {
            view.controller = Fresco.newDraweeControllerBuilder()
                .setUri(
                    Uri.fromFile(
                        File(getPreviewImage(previewIndex))
                    )
                )
                .setAutoPlayAnimations(true)
                .build()

            View.INVISIBLE
        }
    }

}
