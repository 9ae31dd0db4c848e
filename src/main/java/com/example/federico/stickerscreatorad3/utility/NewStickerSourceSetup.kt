/*
 * Sets up and shows the dialog that asks where a new static sticker should come from. Invoking it
 * stores one lambda per source (gallery, empty canvas, web search, cloud) on the dialogs view
 * model, then shows NewStickerSourceDialog, so the lambdas are in place before the dialog appears.
 * The gallery, web and cloud lambdas set currentActivityResultCode before launching through
 * launchCloudSearchActivity, which lets the shared result callback know which source returned. The
 * empty-canvas lambda instead starts EmojiActivity directly with startActivity and sets no result
 * code.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log

import com.example.federico.stickerscreatorad3.EmojiActivity
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.WebSearchActivity
import com.example.federico.stickerscreatorad3.CloudActivity
import com.example.federico.stickerscreatorad3.dialogs.NewStickerSourceDialog
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel

class NewStickerSourceSetup(
    private val dialogsViewModel: DialogsViewModel,
    private val activity: MainActivity,
    private val viewModel: MainViewModel
) : () -> Unit {

    override fun invoke() {
        Log.d("mainactivity", "creating for not animated")
        // Marks this flow as not started from the stickers page.
        dialogsViewModel.creatingNewStickerFromStickersPage = false

        // Gallery source: any app that can return an image of any type may answer the
        // ACTION_GET_CONTENT request.
        dialogsViewModel.galleryFunction = {
            val pickImageIntent = Intent(Intent.ACTION_GET_CONTENT)
            pickImageIntent.type = "image/*"
            activity.mainActivityConfig.currentActivityResultCode = 33
            activity.launchCloudSearchActivity.launch(pickImageIntent)
            activity.overridePendingTransition(
                R.anim.new_sticker_in,
                R.anim.none_animation
            )
        }
        // Empty source: saves a newly created 512x512 ARGB_8888 bitmap to a temp file. It passes
        // that path, the current pack's sticker count and the pack path to EmojiActivity. The pack
        // path is force-unwrapped, so currentStickerPathPack must be set before this lambda runs
        // or it throws.
        dialogsViewModel.emptyFunction = {
            Log.d("mainActivity", "creating from empty sticker")
            val emptyStickerIntent = Intent(Intent.ACTION_VIEW)
            emptyStickerIntent.setClass(activity, EmojiActivity::class.java)

            val tmpBmp = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
            val path = StorageUtils.saveBitmapToTmpDir(tmpBmp, "tmp_empty_", activity)
            emptyStickerIntent.putExtra("choosenBitmap", path.toString())

            val string = viewModel.currentPackStickersCount
            emptyStickerIntent.putExtra(
                "stickers_in_pack",
                string
            )
            emptyStickerIntent.putExtra("pack_name", activity.mainActivityConfig.currentStickerPathPack!!)
            emptyStickerIntent.putExtra("empty_sticker", true)


            activity.startActivity(emptyStickerIntent)
        }
        // The web and cloud sources differ only in target activity and result code. Both flag that
        // the sticker is static and is being created from a pack.
        dialogsViewModel.webFunction = {
            Log.d("mainActivity", "creating from web search")
            val webSearchIntent = Intent(Intent.ACTION_VIEW)
            webSearchIntent.setClass(activity, WebSearchActivity::class.java)
            webSearchIntent.putExtra("creating_from_pack", true)
            webSearchIntent.putExtra("creating_static_sticker", true)
            activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.WEB_SEARCH_STATIC
            activity.launchCloudSearchActivity.launch(webSearchIntent)
            activity.overridePendingTransition(
                R.anim.new_sticker_in,
                R.anim.none_animation
            )
        }
        dialogsViewModel.cloudFunction = {
            val cloudSearchIntent = Intent(Intent.ACTION_VIEW)
            cloudSearchIntent.setClass(activity, CloudActivity::class.java)
            cloudSearchIntent.putExtra("creating_from_pack", true)
            cloudSearchIntent.putExtra("creating_static_sticker", true)
            activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.CLOUD_SEARCH_STATIC
            activity.launchCloudSearchActivity.launch(cloudSearchIntent)
            activity.overridePendingTransition(
                R.anim.new_sticker_in,
                R.anim.none_animation
            )
        }
        val newStickerSourceDialog = NewStickerSourceDialog.newInstance()
        newStickerSourceDialog.show(
            activity.supportFragmentManager,
            "new_sticker_source_dialog"
        )
    }
}
