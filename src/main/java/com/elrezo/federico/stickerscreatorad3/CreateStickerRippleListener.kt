/*
 * Runs when the create-sticker ripple finishes and branches on whether the selected pack is
 * animated. An animated pack gets an in-layout chooser with three options: frames, a GIF pick or a
 * video pick. Any other pack goes to PacksUtils with its title and a callback that offers a
 * gallery pick or a blank sticker. Both mainActivityConfig.positionPack and currentStickerPathPack
 * must be valid before these run.
 */
package com.elrezo.federico.stickerscreatorad3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.andexert.library.RippleView
import com.elrezo.federico.stickerscreatorad3.adapters.PackItemWhatsApp
import com.elrezo.federico.stickerscreatorad3.utility.CustomException
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.elrezo.federico.stickerscreatorad3.utility.dialogsUtility

internal class CreateStickerRippleListener(private val activity: MainActivity) : RippleView.OnRippleCompleteListener {
    override fun onComplete(view: RippleView) {
        try {
            // The item at positionPack is cast to PackItemWhatsApp; an item of another type throws
            // ClassCastException, which the CustomException handler does not catch.
            if ((activity.whatsAppAdapterData()[activity.mainActivityConfig.positionPack] as PackItemWhatsApp).animated) {
                Log.d("mainactivity", "creating for animated")
                activity.findViewById<View>(R.id.newAnimatedStickerDialog).visibility = View.VISIBLE
                // Tapping the dialog's background hides it. Each completion reassigns these
                // listeners, replacing earlier ones rather than stacking them.
                activity.findViewById<View>(R.id.newAnimatedStickerDialog).setOnClickListener { activity.findViewById<View>(R.id.newAnimatedStickerDialog).visibility = View.GONE }
                activity.findViewById<View>(R.id.animatedStickerFromFramesButton).setOnClickListener {
                    activity.findViewById<View>(R.id.newAnimatedStickerDialog).visibility = View.GONE
                    val intent = Intent(activity.applicationContext, AnimatedStickerActivity::class.java)
                    // The path is read when the button is tapped, and a null path throws at that
                    // point.
                    intent.putExtra("pack_path", activity.mainActivityConfig.currentStickerPathPack!!)
                    activity.startActivity(intent)
                }
                activity.findViewById<View>(R.id.animatedStickerFromGifButton).setOnClickListener {
                    activity.findViewById<View>(R.id.newAnimatedStickerDialog).visibility = View.GONE
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/gif"
                    // The GIF returns to the activity's onActivityResult under this request code;
                    // the video button below does the same with its own code.
                    activity.startActivityForResult(intent, activity.PICK_GIF_FOR_ANIMATED_STICKER)
                    activity.overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
                }
                activity.findViewById<View>(R.id.animatedStickerFromVideoButton).setOnClickListener {
                    activity.findViewById<View>(R.id.newAnimatedStickerDialog).visibility = View.GONE
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "video/*"
                    activity.startActivityForResult(intent, activity.PICK_VIDEO_FOR_ANIMATED_STICKER)
                    activity.overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
                }

            } else {
                PacksUtils.createNewStickerFromPack((activity.whatsAppAdapterData()[activity.mainActivityConfig.positionPack] as PackItemWhatsApp).title,
                        activity.mainActivityConfig.activity!!) {
                    Log.d("mainactivity", "creating for not animated")
                    // The first lambda handles a gallery pick and the second builds a blank
                    // sticker.
                    dialogsUtility.showNewStickerSource({
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        // Request code 33 identifies this image pick when the result reaches
                        // onActivityResult.
                        activity.mainActivityConfig.activity!!.startActivityForResult(intent, 33)
                        activity.mainActivityConfig.activity!!.overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
                    }, {
                        Log.d("mainActivity", "creating from empty sticker")
                        val intent1 = Intent(Intent.ACTION_VIEW)
                        intent1.setClass(activity, EmojiActivity::class.java)
                        // A new ARGB_8888 bitmap starts fully transparent; at 4 bytes per pixel,
                        // 512 x 512 takes 1,048,576 bytes before being saved, and the saved
                        // location is passed on as a string.
                        val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
                        intent1.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(bitmap, "tmp_empty_", activity).toString())
                        // Falls back to 0 when the grid has no adapter yet.
                        intent1.putExtra("stickers_in_pack", activity.previewStickersGridView.adapter?.itemCount ?: 0)
                        intent1.putExtra("pack_name", activity.mainActivityConfig.currentStickerPathPack!!)
                        intent1.putExtra("empty_sticker", true)
                        activity.startActivity(intent1)

                    }, activity as Activity)
                }
                Log.d("mainactivity", "creating for not animated")
            }

        } catch (e: CustomException) {
            // Any CustomException raised inside the try is shown with its own message code and
            // duration.
            activity.showInfoSnackBar(e.messageCode, e.snackBarDuration)
        }

    }
}
