/*
 * Hosts three grids of cloud images (memes, stickers, imported) behind a three-item bottom menu,
 * and shows one grid at a time. initAllViews must run first. It gives each grid an empty adapter,
 * routes every adapter's taps to the caller's single onClick, and builds the menu whose items
 * switch grids by index. The add methods then fill those adapters, and menu taps fade grids in and
 * out.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.CloudImagesAdapter
import com.example.federico.stickerscreatorad3.databinding.MemesDecorationsImagesBinding
import com.example.federico.stickerscreatorad3.models.CloudImage

class MemesDecorationsImages(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var binding: MemesDecorationsImagesBinding
    private var selectedTab: Int = 0

    init {
        // Inflating with attachToRoot true makes this layout the parent of the bound views, so
        // binding is ready before initAllViews is called.
        binding = MemesDecorationsImagesBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * All three grids share this callback, so it gets the tapped CloudImage without being told
     * which tab it came from.
     */
    fun initAllViews(onClick: (CloudImage) -> Unit){
        //Memes Images
        binding.importedImagesGifOverlayLayout.adapter = CloudImagesAdapter(context, R.layout.grid_meme_item, arrayListOf()) {
            onClick.invoke(it)
        }

        //Stickers Images
        binding.importedStickersGifOverlayLayout.adapter = CloudImagesAdapter(context, R.layout.grid_meme_item, arrayListOf()) {
            onClick.invoke(it)
        }

        //Imported Images
        binding.importedImportedGifOverlayLayout.adapter = CloudImagesAdapter(context, R.layout.grid_meme_item, arrayListOf()) {
            onClick.invoke(it)
        }

        // Item order matches the indices passed to selectTabIndex: 0 is the memes grid, 1 the
        // stickers grid and 2 the imported grid.
        val memeDecorationsItemList = listOf(
            CustomBottomMenu.BottomMenuItem(R.drawable.ic_briefcase_download, context.getString(R.string.decoration)) { selectTabIndex(0) },
            CustomBottomMenu.BottomMenuItem(R.drawable.ic_sticker, context.getString(R.string.stickers_tab)) { selectTabIndex(1) },
            CustomBottomMenu.BottomMenuItem(R.drawable.ic_image_white_48dp, context.getString(R.string.imported)) { selectTabIndex(2) })

        // The first item is passed as the initial selection, and the three lines below match it by
        // showing only the memes grid at once, without animation.
        binding.memesDecorationBottomMenu.initViews(CustomBottomMenu.MenuType.EMOJIS, memeDecorationsItemList, memeDecorationsItemList.first())
        binding.importedImagesGifOverlayLayout.visibility = View.VISIBLE
        binding.importedStickersGifOverlayLayout.visibility = View.GONE
        binding.importedImportedGifOverlayLayout.visibility = View.GONE
    }

    /**
     * One grid fades in and the other two fade out. An index other than 0, 1 or 2 updates
     * selectedTab but leaves the grids as they are.
     */
    private fun selectTabIndex(index: Int = 0){
        selectedTab = index
        when(index){
            0 -> {
                showListView(true, binding.importedImagesGifOverlayLayout)
                showListView(false, binding.importedStickersGifOverlayLayout)
                showListView(false, binding.importedImportedGifOverlayLayout)
            }
            1 -> {
                showListView(false, binding.importedImagesGifOverlayLayout)
                showListView(true, binding.importedStickersGifOverlayLayout)
                showListView(false, binding.importedImportedGifOverlayLayout)
            }
            2 -> {
                showListView(false, binding.importedImagesGifOverlayLayout)
                showListView(false, binding.importedStickersGifOverlayLayout)
                showListView(true, binding.importedImportedGifOverlayLayout)
            }
        }
    }

    private fun showListView(showing: Boolean = false, view: View){
        // Visibility changes only in the end action, 200 ms after the call, so a grid being hidden
        // stays laid out until its fade finishes.
        view.animate().alpha(if(showing) 1f else 0f).setDuration(200).withEndAction {
            view.visibility = if(showing) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each add method casts the adapter installed by initAllViews, so it must run after that call.
     * It fills its own grid whatever tab is showing.
     */
    fun addMemesImages(imagesList: ArrayList<CloudImage>){
        (binding.importedImagesGifOverlayLayout.adapter as CloudImagesAdapter).addData(imagesList)
    }

    fun addStickersImages(images: List<CloudImage>){
        (binding.importedStickersGifOverlayLayout.adapter as CloudImagesAdapter).addData(images)
    }

    fun addImportedImages(images: List<CloudImage>){
        (binding.importedImportedGifOverlayLayout.adapter as CloudImagesAdapter).addData(images)
    }

    /**
     * Adds one image to the imported grid through addSingleImage instead of a list.
     */
    fun addImportedImage(cloudImage: CloudImage){
        (binding.importedImportedGifOverlayLayout.adapter as CloudImagesAdapter).addSingleImage(cloudImage)
    }
}
