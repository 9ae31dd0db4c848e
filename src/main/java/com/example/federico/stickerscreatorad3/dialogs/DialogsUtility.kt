/*
 * Gathers the app's dialog flows in one object with no fields of its own. Most functions build or
 * show an AlertDialog or a tagged DialogFragment and act on the chosen button. The pack and
 * sticker flows (create, rename, remove) change files on disk, then refresh MainActivity's adapter
 * or view model. GIF preparation runs in IO coroutines and switches to Main before touching the
 * UI. The hide helpers look up fragments by the same string tags used to show them, and several
 * cast to one fragment class per tag. Shared state such as the current pack path is read from and
 * written to MainActivityConfig.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.example.federico.stickerscreatorad3.GifOverlayActivity
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.example.federico.stickerscreatorad3.utility.ConstantsIntent
import com.example.federico.stickerscreatorad3.utility.GifUtility
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.MainActivityConfig
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.getFile
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.PackSharer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DialogsUtility {


    /**
     * Asks the Play review API for a review flow. The "dialogShowed" flag is written and committed
     * synchronously only when that request succeeds, and before the flow is launched. A failed
     * request only logs and stores nothing, and a null editor also stores nothing.
     */
    fun showRateDialog(editor: SharedPreferences.Editor?, activity: Activity, context: Context) {
        val reviewManager = ReviewManagerFactory.create(context)
        val request = reviewManager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d("rateDialog", "Showing rate dialog")
                editor?.putBoolean("dialogShowed", true)
                editor?.commit()

                val reviewInfo = task.result
                // The flow is launched only with the ReviewInfo from a successful request. Its
                // completion listener just logs and does not branch on any outcome.
                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {
                    Log.d("rateDialog", "Done")
                }
            } else {
                Log.d("rateDialog", "Error dialog")
            }
        }
    }


    /**
     * Returns a builder without buttons, so the caller adds them. The caller also keeps the
     * EditText and switch it passed in and reads them after a click. The switch is added only when
     * creating a pack, so a rename shows the name field alone.
     */
    fun buildCreatePackDialog(
        activity: Activity,
        renamingPack: Boolean,
        hideSoftKeyboard : () -> Unit,
        input : EditText,
        animatedSwitch: SwitchMaterial
    ) : AlertDialog.Builder{
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(if (renamingPack)  activity.getString(R.string.rename) else  activity.getString(R.string.new_pack))


        input.hint = activity.getString(R.string.create_new_pack_title)
        // The callback runs only when the field gains focus (b true). createNewPack passes an
        // empty lambda, so gaining focus does nothing there.
        input.setOnFocusChangeListener { _, b ->
            if (b){
                hideSoftKeyboard()
            }
        }
        input.setPadding(30, 60, 30, 50)

        animatedSwitch.text = activity.getString(R.string.creating_animated_pack)
        animatedSwitch.setPadding(30, 60, 30, 50)

        val container = LinearLayout(activity)
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container.orientation = LinearLayout.VERTICAL

        container.addView(input)
        if (!renamingPack)
            container.addView(animatedSwitch)

        builder.setView(container)

        return builder
    }

    /**
     * Uses an inflated layout and a title only, and leaves the buttons to the caller, as
     * showAddGifOverlays does.
     */
    fun buildGifDecorationDialog(
        activity: Activity
    ) : AlertDialog.Builder {
        val builder = AlertDialog.Builder(activity)
        builder.setView(R.layout.add_decorations_gif_dialog)
        builder.setTitle( activity.getString(R.string.add_decoration_dialog_title))
        return builder
    }


    /**
     * Like the other tag-based helpers, it dismisses only if a fragment with this tag exists and
     * is visible. The cast assumes the tag belongs to a StickerPackDetailsModal, and any other
     * type would throw.
     */
    fun hideStickerPackMenuIfVisible(
        fragmentManager: FragmentManager
    ) {
        val frg = fragmentManager.findFragmentByTag("stickerpack_details_modal")
        if (frg != null && frg.isVisible) {
            val dialog = frg as StickerPackDetailsModal
            dialog.dismiss()
        }
    }

    /**
     * Unlike most helpers here, this one does not check isVisible. It dismisses whenever a
     * fragment with the tag is found.
     */
    fun hideGalleryStickersLayout(
        fragmentManager: FragmentManager
    ) {
        val frg = fragmentManager.findFragmentByTag("stickers_gallery_dialog")
        if (frg != null) {
            val dialog = frg as StickersGalleryDialog
            dialog.dismiss()
        }
    }

    fun hideChooseCropDialog(
        fragmentManager: FragmentManager,
    ) {
        val frg = fragmentManager.findFragmentByTag("choose_crop_dialog")
        if (frg != null && frg.isVisible) {
            val dialog =
                fragmentManager.findFragmentByTag("choose_crop_dialog") as ChooseCropDialog
            dialog.dismiss()
        }
    }

    /**
     * Resets changingEmojiIndex to -1 whether or not a dialog was found. This makes the helper
     * also a state reset, which launchRemoveStickerDialog relies on before deleting.
     */
    fun hideAddToStickerPackLayout(
        fragmentManager: FragmentManager,
        mainActivityConfig: MainActivityConfig,
    ) {
        val frg = fragmentManager.findFragmentByTag("add_sticker_pack_layout")
        if (frg != null) {
            val dialog = frg as AddStickerToPackDialog
            dialog.dismiss()
        }
        mainActivityConfig.changingEmojiIndex = -1
    }



    fun hideStickerDetailsIfVisible(
        fragmentManager: FragmentManager,
    ) {
        val frg = fragmentManager.findFragmentByTag("sticker_details_modal")
        if (frg != null && frg.isVisible) {
            val dialog = frg as StickerDetailsModal
            dialog.dismiss()
        }
    }

    /**
     * Generic form of the helpers above. It works only for tags whose fragment is a
     * TransparentBgDialog, because any other visible fragment under the tag fails the cast.
     */
    fun hideDialogWithTag(fragmentManager: FragmentManager, tag : String){
        val frg = fragmentManager.findFragmentByTag(tag)
        if (frg != null && frg.isVisible) {
            val dialog = frg as TransparentBgDialog
            dialog.dismiss()
        }
    }

    /**
     * A null dialog is ignored. Otherwise the dialog must be a BottomSheetDialog with its
     * design_bottom_sheet view present, or the cast or !! throws. Setting STATE_EXPANDED opens the
     * sheet to full height.
     */
    fun expandSheet(dialogParent: Dialog?) {
        if (dialogParent == null)
            return
        val sheetContainer =
            (dialogParent as BottomSheetDialog?)!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout?
        BottomSheetBehavior.from(sheetContainer!!).state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Shows no dialog of its own and only invokes the supplied login callback.
     */
    fun buildGoogleAuthDialog(onTapLogin : () -> Unit){
        onTapLogin()
    }

    /**
     * The positive answer uploads in a new IO coroutine that is not tied to the activity's
     * lifecycle. The negative answer shares the pack directly instead of uploading.
     */
    fun startUploadPackFlow(packPath : String, activity: Activity){
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle("Caricare su cloud?")
        alertDialog.setPositiveButton("si") { dialog, which ->
            //upload to cloud
            CoroutineScope(Dispatchers.IO).launch {
                // The upload name is the last path segment, for example "/data/packs/Cats" gives
                // "Cats".
                PackSharer(activity).uploadAnimatedPack(
                    packPath,
                    activity,
                    packPath.substringAfterLast("/")
                )
            }
        }
        alertDialog.setNegativeButton("no") { dialog, which ->
            PackSharer(activity).sharePack(packPath)
        }
        alertDialog.show()
    }

    /**
     * Shows the create-or-rename pack dialog. The button actions are attached in onShow because
     * getButton returns the buttons only after the dialog exists. The dialog closes only through
     * the explicit d.cancel() calls, so an invalid name leaves it open for another try.
     */
    fun createNewPack(
        activity: MainActivity,
        renamingPack: Boolean,
        animated: Boolean = false
    ) {
        val input = EditText(activity)
        val animatedSwitch = SwitchMaterial(activity)
        animatedSwitch.isChecked = animated
        val alertDialog = buildCreatePackDialog(
            activity,
            renamingPack,
            {},
            input,
            animatedSwitch
        )

        // Null listeners here only create the buttons; the real click handling is set up in onShow
        // below.
        alertDialog.setPositiveButton(activity.getString(R.string.ok_sticker_rename), null)
        alertDialog.setNegativeButton(activity.getString(R.string.cancel), null)

        val d = alertDialog.create()
        d.setCancelable(false)
        d.setOnShowListener(object : DialogInterface.OnShowListener {

            override fun onShow(dialogInterface: DialogInterface) {

                val button = (d as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)


                UiUtility.clickWithHaptic(button) {
                    // A name is accepted only when it passes the activity's check and no directory
                    // with that name exists yet; any failure shows the same snackbar and keeps the
                    // dialog open. The target path is the packs storage path with the name
                    // appended, for example storage + "Cats".
                    if (activity.newPackageNameIsValid(input)) {
                        val packName = input.text.toString()
                        val stickerPacksDirectory: String =
                            StorageUtils.getPacksStorage(activity) + packName

                        //create directory, fails if the name already exists
                        val stickerPackDirectory = File(stickerPacksDirectory)
                        // An existing directory means a duplicate name, so the check stops renames
                        // and creations from overwriting another pack.
                        if (!stickerPackDirectory.exists()) {
                            val created = stickerPackDirectory.mkdirs()
                            // mkdirs returning false, such as on a storage error, is treated like
                            // an invalid name.
                            if (created) {
                                //create a text file inside the directory of the new pack

                                PacksUtils.createStickerPack(
                                    stickerPackDirectory,
                                    "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt",
                                    if (animatedSwitch.isChecked) "animated_pack" else "identifing pack directory"
                                )

                                //I'm renaming a pack, move its contents
                                if (renamingPack) {
                                    // A rename copies the new pack's marker file and then moves
                                    // the stickers from currentStickerPathPack, which must be
                                    // non-null or the !! throws. An IOException shows a snackbar,
                                    // but the code still refreshes and closes the dialog.
                                    try {
                                        PacksUtils.moveStickersToNewDirectory(
                                            stickerPackDirectory.absolutePath,
                                            activity.mainActivityConfig.currentStickerPathPack!!,
                                            activity
                                        )
                                        //hide edit pack menu
                                        hideStickerPackMenuIfVisible(activity.supportFragmentManager)
                                    } catch (e: IOException) {
                                        activity.showInfoSnackBar(R.string.notvalid_sticker_rename, -1)
                                        e.printStackTrace()
                                    }
                                }
                                //refresh current packs
                                if (animated)
                                    // The animated branch passes the new name to the refresh, and
                                    // the other branch refreshes with no argument.
                                    activity.refreshPackAdapter(input.text.toString())
                                else
                                    activity.refreshPackAdapter()

                                d.cancel()
                            } else {
                                activity.showInfoSnackBar(R.string.notvalid_sticker_rename, -1)
                            }
                        } else {
                            activity.showInfoSnackBar(R.string.notvalid_sticker_rename, -1)
                        }
                    } else {
                        activity.showInfoSnackBar(R.string.notvalid_sticker_rename, -1)
                    }

                    //hide the soft keyboard
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden after every positive click, whether the name was
                    // accepted or not.
                    imm.hideSoftInputFromWindow(input.windowToken, 0)
                }

                val cancelButton = d.getButton(AlertDialog.BUTTON_NEGATIVE)
                UiUtility.clickWithHaptic(cancelButton) {

                    //hide the soft keyboard
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(input.windowToken, 0)
                    d.cancel()
                }

                // to auto focus edit text
                CoroutineScope(Dispatchers.Main).launch {
                    // Waits 300 ms after showing so that focusing the field and raising the
                    // keyboard happen once the dialog window is in place.
                    delay(300)
                    UiUtility.focusTextInput(activity, input)
                }


            }
        })
        d.show()
    }

    /**
     * Asks whether to add decorations to a GIF and, on yes, prepares it and opens
     * GifOverlayActivity. A non-null gifUri is copied to a temporary file right away on the
     * caller's thread, before the dialog appears; otherwise gifPath is used as given. With
     * shouldConvertToGif the video at gifPath is converted first, so gifPath must then be
     * non-null.
     */
    fun showAddGifOverlays(
        activity: MainActivity,
        dialogsViewModel: DialogsViewModel,
        gifUri: Uri?,
        gifPath: String?,
        shouldConvertToGif: Boolean = false,
        negativeButton: () -> Unit
    ) {

        val finalPath: String? =
            if (gifUri != null) {
                val pathSource =
                    GifUtility().saveAnimatedGifToTMP(
                        activity.contentResolver.openInputStream(gifUri)!!,
                        activity
                    )
                File(pathSource).path
            } else {
                gifPath
            }

        buildGifDecorationDialog(activity)
            .setPositiveButton(activity.getString(R.string.yes_label)) { _, _ ->
                activity.loadingUi(true, true)

                // The 50 ms delay lets the loading UI set just above appear before the heavy work
                // starts on IO.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(50)

                    dialogsViewModel.resetLoadingPercentage()
                    val gifPathFinal =
                        if (shouldConvertToGif) {
                            // Conversion reads gifPath, not finalPath, and reports progress
                            // through the view model. Its result URI is then copied to a temporary
                            // file like a picked GIF would be, and the percentage is reset
                            // afterwards.
                            val gifAnimatedUri =
                                GifUtility().createAnimatedStickerFromVideo(
                                    activity,
                                    File(gifPath!!),
                                    StorageUtils.getNewAnimatedStickerFileName(activity).getFile(),
                                    shouldTryWithStandardPalette = false,
                                    returnGif = true,
                                ) {
                                    LogUtils.log(this, "Converting to gif -> $it")
                                    dialogsViewModel.showLoadingPercentage(it)
                                }

                            val pathSource =
                                GifUtility().saveAnimatedGifToTMP(
                                    activity.contentResolver.openInputStream(gifAnimatedUri!!)!!,
                                    activity
                                )

                            val outputCompressGif =
                                File(pathSource).path

                            dialogsViewModel.resetLoadingPercentage()
                            outputCompressGif
                        } else {
                            finalPath
                        }

                    //prepare the gif and start the overlay activity for sticker's adding
                    val outputGif =
                        GifUtility().createForOverlay(
                            gifPathFinal!!,
                            activity,
                            shouldConvertToGif
                        )
                    // If neither a URI nor a path led to a file, gifPathFinal is null and the !!
                    // above throws inside the coroutine.
                    Log.d("mainActivity", outputGif)

                    withContext(Dispatchers.Main){
                        activity.loadingUi(false, false)
                        delay(100)
                        val overlayIntent = Intent(Intent.ACTION_VIEW)
                        overlayIntent.setClass(activity, GifOverlayActivity::class.java)
                        overlayIntent.putExtra("selected", outputGif)
                        // The result code is stored before launching, so the result of the overlay
                        // activity can be told apart. The launcher used is
                        // launchCloudSearchActivity, and the prepared GIF path travels in the
                        // "selected" extra.
                        activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.ADD_OVERLAY_GIF_STICKER
                        activity.launchCloudSearchActivity.launch(overlayIntent)
                        activity.overridePendingTransition(
                            R.anim.fade_in,
                            R.anim.fade_out
                        )
                    }
                }
            }
            .setNegativeButton(activity.getString(R.string.no_label)) { _, _ ->
                negativeButton()
            }
            .setCancelable(false)
            .show()

    }



    /**
     * Renames one sticker file in the current pack. The path is stored on the activity first, and
     * all later path math uses currentRenamePath. The builder's positive listener means the dialog
     * closes after the click, so a rejected name ends the flow with a snackbar and no retry.
     */
    fun renameSticker(
        activity: MainActivity,
        path: String
    ) {
        activity.currentRenamePath = path
        var packageNameIsDuplicate = false

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.rename_sticker))
        val input = EditText(activity)
        input.setOnFocusChangeListener { _, _ ->

        }
        builder.setView(input)

        builder.setPositiveButton(activity.getString(R.string.ok_sticker_rename)) { dialog, which ->
            val packName = input.editableText.toString()
            if (packName.isNotEmpty()) {
                // Slashes are removed and ".png" is added if missing. For example "my/cat" becomes
                // "mycat.png", and "dog.png" stays as it is.
                val cleanName = packName.replace("/", "")
                val newName = if (!cleanName.endsWith(".png")) "${cleanName}.png" else cleanName

                val fileNameList: List<String?> =
                    (activity.binding.gridView.adapter as StickersMainScreenAdapter).fileNames

                // Duplicates are found by exact match against the file names the grid adapter
                // currently holds.
                for (element in fileNameList) {
                    if (element == newName) {
                        packageNameIsDuplicate = true
                        break
                    }
                }

                if (!packageNameIsDuplicate) {
                    //valid new package name
                    val oldPath = activity.currentRenamePath
                    // Keeps the old directory, including its trailing slash, and swaps in the new
                    // name. For example "/x/pack/a.png" with "b" gives "/x/pack/b.png".
                    val newPath = oldPath.substring(0, activity.currentRenamePath.lastIndexOf("/") + 1) + newName

                    try {
                        StorageUtils.moveStickerAndRename(
                            activity.applicationContext,
                            activity.currentRenamePath,
                            newPath
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity.alertSnackBar(activity.getString(R.string.notvalid_sticker_rename))
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(input.windowToken, 0)
                        // A failed move returns early after hiding the keyboard, so the media scan
                        // and the grid refresh are skipped.
                        return@setPositiveButton
                    }
                    // Tell the media scanner about the new file so that it is immediately available to the user.
                    MediaScannerConnection.scanFile(
                        activity.applicationContext,
                        arrayOf(File(newPath).toString()),
                        null,
                        null
                    )

                    //refresh current stickers
                    (activity.binding.gridView.adapter as StickersMainScreenAdapter).updateData(
                        activity.mainActivityConfig.dataGetter!!.getStickers(
                            activity.binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_stickers,
                            activity.binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community
                        )
                    )

                    hideStickerDetailsIfVisible(activity.supportFragmentManager)
                } else {
                    val unvalidName = activity.getString(R.string.notvalid_sticker_rename)
                    activity.alertSnackBar(unvalidName)
                }
            } else {
                //empty name, not valid
                val unvalidName = activity.getString(R.string.notvalid_sticker_rename)
                activity.alertSnackBar(unvalidName)
            }
            //hide the soft keyboard
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(input.windowToken, 0)
        }

        builder.setNegativeButton(
            activity.getString(R.string.cancel_sticker_rename)
        ) { dialog, which ->
            //hide the soft keyboard
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(input.windowToken, 0)
            dialog.cancel()
        }
        val d = builder.create()
        d.setCancelable(false)
        d.show()
    }

    /**
     * Confirms and then removes the sticker at position from the current pack. The add-to-pack
     * layout is hidden first, which also resets changingEmojiIndex.
     */
    fun launchRemoveStickerDialog(activity: MainActivity, viewModel: MainViewModel, position: Int) {
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle(activity.getString(R.string.sure_to_remove_sticker))

        alertDialog.setPositiveButton(activity.getString(R.string.ok_sticker_rename)) { dialog, which ->
            hideAddToStickerPackLayout(
                activity.supportFragmentManager,
                activity.mainActivityConfig
            )
            // The entry is removed from the pack descriptor before the image file is deleted, and
            // then the pack stickers are reloaded. A bad position or a null currentStickerPathPack
            // throws and lands in the catch, which shows a toast. File.delete does not throw, so a
            // failed delete goes unnoticed here.
            try {
                val path =
                    activity.mainActivityConfig.currentPackItems[position].title
                //remove descriptor from sticker pack
                JsonFileManager(activity.applicationContext)
                    .removeStickerFromPack(
                        activity.mainActivityConfig.currentStickerPathPack!!,
                        path
                    )
                //delete the sticker image
                File(path).delete()
                viewModel.loadCurrentPackStickers(activity.mainActivityConfig)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    activity.applicationContext,
                    "Error, please try again",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The dialog is cancelled both after success and after an error.
            dialog.cancel()
        }

        alertDialog.setNegativeButton(activity.getString(R.string.cancel)) { dialog, which ->
            dialog.cancel()
        }

        val d = alertDialog.create()
        d.setCancelable(false)
        d.show()
    }


    /**
     * Opens the picked URI to check whether it is a GIF; use closes the stream after the check. A
     * null URI, an unreadable stream or any other exception ends in a generic error toast and no
     * dialog.
     */
    fun showChooseCropDialog(
        activity: MainActivity,
        dialogsViewModel: DialogsViewModel,
        imageUri: Uri?,
        mode: Boolean,
        requestCode: Int
    ) {
        try {
            val gif = activity.contentResolver.openInputStream(imageUri!!)!!
            if (gif.use { GifUtility().uriIsGif(it) }){
                // For a GIF, the view model keeps the URI, request code and a launch lambda for
                // ChooseImageSourceDialog to use later. The lambda's arguments come from that
                // dialog, not from mode or imageUri.
                dialogsViewModel.gifUri = imageUri
                dialogsViewModel.requestCode = requestCode
                dialogsViewModel.launchCrop = { u, c, o ->
                    activity.loadNextActivityFromChooseDialog(
                        u,
                        c,
                        o,
                    )
                }
                ChooseImageSourceDialog.newInstance()
                    .show(
                        activity.supportFragmentManager,
                        "choose_image_source_dialog"
                    )
            }else{
                //type image
                dialogsViewModel.smartcutCallback = {
                    activity.loadNextActivityFromChooseDialog(
                        mode,
                        imageUri,
                        true,
                    )
                }
                // The two image callbacks differ only in the third argument: true for the smart
                // cut path and false for shapes. The tag "choose_crop_dialog" matches the one
                // hideChooseCropDialog looks up.
                dialogsViewModel.shapesCallback = {
                    activity.loadNextActivityFromChooseDialog(
                        mode,
                        imageUri,
                        false,
                    )
                }
                ChooseCropDialog
                    .newInstance()
                    .show(activity.supportFragmentManager, "choose_crop_dialog")
            }

        }catch (e : Exception){
            e.printStackTrace()
            Toast.makeText(activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing happens when the dialog or its window is null.
     */
    fun setTransparentBackground(dialog: Dialog?) {
        if (dialog == null) return

        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    /**
     * Any exception from showing the export dialog is printed and dropped, so the call never
     * throws to the caller.
     */
    fun buildExportAnimatedPackDialog(activity: MainActivity) {
        try {
            ExportAnimatedTelegramPack.newInstance()
                .show(activity.supportFragmentManager, "export_animated_pack_dialog")
        }catch (e : Exception){e.printStackTrace()}
    }
}
