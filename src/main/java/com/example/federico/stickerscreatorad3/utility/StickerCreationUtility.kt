/*
 * Starts the screens for making and editing stickers from a MainActivity, then handles whatever
 * those screens or pickers send back. Outgoing helpers build Intents with extras such as the image
 * path, pack name and sticker count. Some first store a request code in
 * `activity.mainActivityConfig.currentActivityResultCode` and launch through the activity's shared
 * launcher. `stickerCreationCallbackFromIntent` later reads that stored code to choose its branch,
 * so the code must be set before each launch. Longer work, such as editing animated stickers,
 * overlays and post-login loading, is handed to helper classes, some run on new coroutine scopes.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.util.component1
import androidx.core.util.component2
import com.example.federico.stickerscreatorad3.AnimatedStickerActivity
import com.example.federico.stickerscreatorad3.CropActivity
import com.example.federico.stickerscreatorad3.CropFormActivity
import com.example.federico.stickerscreatorad3.EraseActivity
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.WebSearchActivity
import com.example.federico.stickerscreatorad3.dialogs.DialogsUtility
import com.example.federico.stickerscreatorad3.dialogs.NewAnimatedStickerDialog
import com.example.federico.stickerscreatorad3.utility.video_trimmer.library.ui.ActVideoTrimmer
import com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils.FileUtils
import com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils.TrimVideo
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stateless holder whose functions all take the MainActivity and read or write its
 * `mainActivityConfig`, so every call must happen while that activity is alive.
 */
object StickerCreationUtility {
    //it shows crop activity with right params
    fun createStickerWithInPack(activity: MainActivity, imageUri: Uri?,cropMode: Boolean, stickersInPack: Int){
        // Explicit class plus a VIEW action; `cropMode` true opens the rectangular CropActivity,
        // false opens CropFormActivity.
        val i = Intent("android.intent.action.VIEW")
        if(cropMode){
            i.setClass(activity, CropActivity::class.java)
        }else{
            i.setClass(activity, CropFormActivity::class.java)
        }
        // If `currentStickerPathPack` is null, the `!!` throws, the catch below logs it, and a
        // generic error toast shows instead of starting the screen. A null `imageUri` is sent as
        // the text "null" because Kotlin's nullable `toString` returns that.
        try {
            i.putExtra("imagePath", imageUri.toString())
            i.putExtra("stickers_in_pack", stickersInPack)
            i.putExtra("pack_name", activity.mainActivityConfig.currentStickerPathPack!!)
            activity.startActivity(i)
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
        } catch (e:java.lang.Exception){
            e.printStackTrace()
            Toast.makeText(activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Opens the frame-based animated sticker editor directly, with no stored request code, so no
     * result is expected back.
     */
    fun animatedFromFrames(activity: MainActivity){
        val intent = Intent(activity.applicationContext, AnimatedStickerActivity::class.java)
        // A null pack path is sent as an empty string rather than left out.
        intent.putExtra("pack_path", activity.mainActivityConfig.currentStickerPathPack ?: "")
        activity.startActivity(intent)
    }

    /**
     * GIF picker: the stored code routes the returned file to the PICK_GIF_FOR_ANIMATED_STICKER
     * branch of `stickerCreationCallbackFromIntent`.
     */
    fun animatedFromGif(activity: MainActivity){
        val gifIntent = Intent(Intent.ACTION_GET_CONTENT)
        gifIntent.type = "image/gif"
        activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.PICK_GIF_FOR_ANIMATED_STICKER
        // The same launcher serves every picker here; only the stored code tells the results
        // apart.
        activity.launchCloudSearchActivity.launch(gifIntent)
        activity.overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
    }

    /**
     * Same pattern as the GIF picker but for any video type; its result goes to the trimming step.
     */
    fun animatedFromVideo(activity: MainActivity){
        val videoIntent = Intent(Intent.ACTION_GET_CONTENT)
        videoIntent.type = "video/*"
        activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.PICK_VIDEO_FOR_ANIMATED_STICKER
        activity.launchCloudSearchActivity.launch(videoIntent)
        activity.overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
    }

    /**
     * Opens the app's own WebSearchActivity; its result carries a local file path in the
     * "selected" extra, not a content URI.
     */
    fun animatedFromWeb(activity: MainActivity){
        val webgifIntent = Intent(Intent.ACTION_VIEW)
        webgifIntent.setClass(activity, WebSearchActivity::class.java)
        activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.WEB_SEARCH
        activity.launchCloudSearchActivity.launch(webgifIntent)
        activity.overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
    }

    /**
     * Flow depends on whether the selected pack is animated. Animated packs open
     * NewAnimatedStickerDialog. Static packs go through `PacksUtils.createNewStickerFromPack`,
     * which receives a callback that runs NewStickerSourceSetup.
     */
    fun createNewSticker(activity: MainActivity, viewModel: MainViewModel,
                         dialogsViewModel: DialogsViewModel) {
        try {
            // `positionPack` indexes the adapter list; an out-of-range index throws into the catch
            // below.
            if (activity.whatsAppAdapterData()[activity.mainActivityConfig.positionPack].animated){
                NewAnimatedStickerDialog.newInstance()
                    .show(activity.supportFragmentManager, "new_animated_sticker_dialog")
            } else {
                PacksUtils.createNewStickerFromPack(
                    activity.whatsAppAdapterData()[activity.mainActivityConfig.positionPack].title,
                    activity) {
                    createNewStickerCallback(dialogsViewModel, activity, viewModel)
                }
            }

        }catch (e: Exception){
            // Only CustomException produces a snack bar, using its own message code and duration;
            // any other exception is caught with no message shown.
            if(e is CustomException){
                activity.showInfoSnackBar(e.messageCode, e.snackBarDuration)
            }
        }
    }

    /**
     * Static stickers are copied to a temporary bitmap and opened in EraseActivity. Animated
     * stickers are handled in the background by EditStickerTask. `fromPack` adds the pack extras
     * and decides whether the details dialog is closed.
     */
    fun editSticker(activity: MainActivity, fromPack: Boolean, viewModel: MainViewModel,
                    isAnimated: Boolean = false, dialogsViewModel: DialogsViewModel) {
        if(!isAnimated){
            val intent = Intent(activity, EraseActivity::class.java)
            try {
                // The `!!` assumes a sticker is selected; a null path throws a
                // NullPointerException, which the IOException catch below does not catch.
                val auxUri = Uri.fromFile(File(activity.mainActivityConfig.currentStickerPath!!))

                val choosenImage = StorageUtils.loadBitmap(activity.applicationContext, auxUri)

                // EraseActivity receives a fresh copy saved to the temp directory under the name
                // "crop", not the original file. The original path travels separately as
                // "fileName".
                intent.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(choosenImage, "crop", activity.applicationContext).toString())
                intent.putExtra("widthscreen", choosenImage.width)
                intent.putExtra("heightscreen", choosenImage.height)
                // A null screen reader throws here, outside the IOException handler.
                intent.putExtra("Wscreen", ScreenDimentionsReader.getReader(activity.applicationContext)!!.width)
                intent.putExtra("editing", 1)
                // Pack extras are added only when editing from a pack. For example, with 7
                // stickers the Intent carries editFromPack=1 and stickers_in_pack=7.
                if (fromPack) {
                    intent.putExtra("editFromPack", 1)
                    intent.putExtra("stickers_in_pack", viewModel.currentPackStickersCount)
                    intent.putExtra("pack_name", activity.mainActivityConfig.currentStickerPathPack!!)
                }
                intent.putExtra("fileName", activity.mainActivityConfig.currentStickerPath!!)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(
                    activity.applicationContext,
                    "Error, please try again",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Runs whether or not the Intent started, because it sits outside the try block.
            if (!fromPack) {
                DialogsUtility.hideStickerDetailsIfVisible(activity.supportFragmentManager)
            }
        } else {

            //edit animated sticker
            val filePath = activity.mainActivityConfig.currentStickerPath!!
            // The loading UI is shown before the background work starts, so the user sees progress
            // at once.
            activity.loadingUi(true, true)
            // A new IO scope that is not tied to the activity lifecycle; the task keeps running
            // even if the activity goes away.
            CoroutineScope(Dispatchers.IO).launch {
                editStickerCoroutine(activity, filePath, dialogsViewModel)
            }
        }
    }

    /**
     * Single result handler for every launch above. Each block compares the stored
     * `currentActivityResultCode` with one value; they are separate `if`s, not `else if`, so any
     * block whose condition holds runs. A null `result.data` is mostly treated as a cancel that
     * only plays a closing animation.
     */
    fun stickerCreationCallbackFromIntent(activity: MainActivity, dialogsViewModel: DialogsViewModel, result: ActivityResult) {
        val resultCode = result.resultCode
        val data = result.data
        Log.d("mainactivity", "$resultCode $result $data")

        // The stored value 1 and the flag true are passed on unchanged to `showChooseCropDialog`;
        // branch 33 below does the same with false and 33.
        if (activity.mainActivityConfig.currentActivityResultCode == 1) {
            if (result.data == null){
                //new sticker result canceled
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out)
            } else {
                //everything ok, load chooser bottom sheet for choosing crop/eraser

                DialogsUtility.showChooseCropDialog(activity, dialogsViewModel,
                    result.data!!.data,
                    true,
                    1
                )

            }
        }
        // Same cancel check, but with its own closing animation; success passes the picked URI to
        // the add-to-pack layout.
        if (activity.mainActivityConfig.currentActivityResultCode == 51) {
            if (result.data == null){
                activity.overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
            } else {
                activity.showAddStickerToPackLayout(result.data!!.data)
            }
        }

        // Differs from the block for code 1 only in the flag and code passed to the crop chooser.
        if (activity.mainActivityConfig.currentActivityResultCode == 33) {
            //creating sticker from adding sticker to pack
            if (result.data == null) {
                //new sticker result canceled
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out)
            } else {
                DialogsUtility.showChooseCropDialog(activity, dialogsViewModel,
                    result.data!!.data,
                    false,
                    33
                )
            }
        }

        // Picked GIF: checks the content is really a GIF before offering overlays.
        if (activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.PICK_GIF_FOR_ANIMATED_STICKER) {

            //creating animated sticker from gif
            if (result.data == null) {
                //new sticker result canceled
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out)
            } else {
                FirebaseAnalyticsLogger.getInstance().log(LogItem("gif for animated", "creating-sticker"))

                // Assumes a non-null URI once data is present; a missing URI throws here.
                val fileUri = result.data!!.data!!

                val gifUtil = GifUtility()
                val contentResolver = activity.contentResolver
                val ins = contentResolver.openInputStream(fileUri)!!
                // `use` closes the stream after the check. If the content is not a GIF, this
                // branch does nothing further.
                if (ins.use { gifUtil.uriIsGif(it) }) {
                    DialogsUtility.showAddGifOverlays(activity, dialogsViewModel, fileUri, null) {
                        showAddGifOverlaysCallback(activity, result, dialogsViewModel)
                    }
                }
            }
        }

        // Picked video: goes to the trimmer first instead of straight to overlays.
        if (activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.PICK_VIDEO_FOR_ANIMATED_STICKER) {
            //creating animated sticker from video
            if (result.data == null) {
                //new sticker result canceled
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out)
            } else {
                Log.d("videotrimmer", "starting trimming activity")
                // The stored code is changed before the trimmer launches, so the trimmer's result
                // comes back into this same function and matches the VIDEO_TRIMMER_REQ_CODE block.
                activity.mainActivityConfig.currentActivityResultCode = TrimVideo.VIDEO_TRIMMER_REQ_CODE
                // The trimmer allows clips of 1 to 5. The destination is the temp directory minus
                // its last character: if the directory is "x/tmp/", the destination is "x/tmp".
                // The pair is split with the androidx.core.util component1/component2 extensions.
                val (videoUri, option) = TrimVideo.activity(result.data!!.data.toString())
                    .setHideSeekBar(false)
                    .setAccurateCut(true)
                    .setMinToMax(1, 5)
                    .setDestination(
                        StorageUtils.getTmpDirectory(activity).substring(0,
                        StorageUtils.getTmpDirectory(activity).length -1)
                    ).start(activity)

                LogUtils.log(this,"video uri -> $videoUri")

                // The URI and option from the builder are passed on to ActVideoTrimmer, which the
                // activity's own launcher starts.
                val intent = Intent(activity, ActVideoTrimmer::class.java).apply {
                    putExtra("trim_video_uri",videoUri)
                    putExtra("trim_video_option",option)
                }
                activity.launchCropVideo(intent)
                // Required: the stored code now equals VIDEO_TRIMMER_REQ_CODE, so without this
                // return the next block would run at once on the picker's result instead of a
                // trimmed video.
                return
            }
        }
        // A cancelled trim (null data) does nothing, not even an animation.
        if (activity.mainActivityConfig.currentActivityResultCode == TrimVideo.VIDEO_TRIMMER_REQ_CODE) {
            if (result.data != null) {

                FirebaseAnalyticsLogger.getInstance().log(LogItem("video for animated", "creating-sticker"))
                val trimmedVideoPath = TrimVideo.getTrimmedVideoPath(result.data!!)
                val trimmedVideoUri = Uri.parse(trimmedVideoPath)
                Log.d("videotrimmer", "video trimmed: $trimmedVideoUri")
                Log.d("videotrimmer", "video trimmed: ${trimmedVideoUri.lastPathSegment}")

                // Rebuilds the path from the temp directory and the file name only. For example,
                // trimmed "a/b/clip.mp4" with temp dir "x/tmp/" becomes "x/tmp/clip.mp4".
                val videoName =  StorageUtils.getTmpDirectory(activity) + trimmedVideoUri.lastPathSegment

                // Passes a file path instead of a URI, with the extra true flag; the trimmed-video
                // callback receives the same path.
                DialogsUtility.showAddGifOverlays(activity, dialogsViewModel, null, videoName, true) {
                    videoTrimmedCallback(dialogsViewModel, activity, videoName)
                }

            }
        }

        // WebSearchActivity returns a local file path in "selected", which is wrapped as a file
        // URI for the GIF check.
        if(activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.WEB_SEARCH){
            //creating animated sticker from web search
            if(result.data != null){
                FirebaseAnalyticsLogger.getInstance().log(LogItem("web for animated", "creating-sticker"))

                val contentResolver = activity.contentResolver
                // Both `!!` assume the extra exists and the stream opens; otherwise the callback
                // throws here.
                val ins = contentResolver.openInputStream(Uri.fromFile(File(result.data!!.getStringExtra("selected")!!)))!!

                Log.d("webgifsearch", "gif path: ${result.data!!.getStringExtra("selected")}")

                val gifUtil = GifUtility()
                // Like the gallery GIF branch, non-GIF files are silently skipped.
                if (ins.use { gifUtil.uriIsGif(it) }) {
                    DialogsUtility.showAddGifOverlays(activity, dialogsViewModel, null,
                        result.data!!.getStringExtra("selected")!!) {
                        webGifCallback(activity, result, dialogsViewModel)
                    }
                }


            }
        }

        // The "creating_from_pack" extra, defaulting to false, picks the crop chooser arguments.
        // From a pack it passes (false, 33), otherwise (true, 1), the same pairs the code-33 and
        // code-1 blocks use.
        if(activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.WEB_SEARCH_STATIC){
            //creating non animated sticker from video
            if(result.data != null){
                FirebaseAnalyticsLogger.getInstance().log(LogItem("video for static", "creating-sticker"))

                val fileUri = Uri.fromFile(File(result.data!!.getStringExtra("selected")!!))
                if(result.data!!.getBooleanExtra("creating_from_pack", false)){
                    DialogsUtility.showChooseCropDialog(activity, dialogsViewModel, fileUri,false,33)
                }else{
                    DialogsUtility.showChooseCropDialog(activity, dialogsViewModel, fileUri, true,1)
                }
            }else{
                //new sticker result canceled
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out)
            }
        }

        // Same logic as the branch above for a file picked in the cloud search.
        if(activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.CLOUD_SEARCH_STATIC){
            //creating non animated sticker from cloud

            if(result.data != null){
                FirebaseAnalyticsLogger.getInstance().log(LogItem("cloud for static", "creating-sticker"))

                val fileUri = Uri.fromFile(File(result.data!!.getStringExtra("selected")!!))
                if(result.data!!.getBooleanExtra("creating_from_pack", false)){
                    DialogsUtility.showChooseCropDialog(activity, dialogsViewModel, fileUri,false,33)
                }else{
                    DialogsUtility.showChooseCropDialog(activity, dialogsViewModel, fileUri, true,1)
                }
            }else{
                //new sticker result canceled
                activity.overridePendingTransition(R.anim.left_in, R.anim.right_out)
            }
        }

        // Exporting: the result is a tree URI of the folder the user chose.
        if(activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.OPEN_DIRECTORY_CODE){
            //exporting sticker to the chosen folder
            if (result.data?.data != null) {
                val folderUri = result.data!!.data

                try {
                    // Converts the tree URI into the document URI of the tree's root, the form
                    // passed to `FileUtils.getPath`.
                    val docTree = DocumentsContract.buildDocumentUriUsingTree(folderUri,
                        DocumentsContract.getTreeDocumentId(folderUri))


                    val realFolderPath =
                        FileUtils.getPath(activity, docTree)

                    // Keeps the leading slash: "/p/pack/s.webp" gives "/s.webp", so concatenating
                    // it with the folder path forms a full file path.
                    val fileName = activity.mainActivityConfig.currentStickerPath!!.substring(activity.mainActivityConfig.currentStickerPath!!.lastIndexOf("/"))

                    // An existing file with that name is never overwritten; a snack bar shows
                    // instead.
                    if(!File("$realFolderPath$fileName").exists()){
                        StorageUtils.exportSticker(activity.applicationContext, "$realFolderPath$fileName", activity.mainActivityConfig.currentStickerPath!!)
                    }else{
                        //export error
                        activity.alertSnackBar(activity.getString(R.string.choose_a_directory_error))
                    }

                    // Media scan, hiding the details dialog and the path toast all run whether or
                    // not the export took place.
                    MediaScannerConnection.scanFile(activity.applicationContext, arrayOf(File("$realFolderPath$fileName").toString()), null, null)
                    DialogsUtility.hideStickerDetailsIfVisible(activity.supportFragmentManager)

                    Toast.makeText(activity, "$realFolderPath$fileName", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    //export error
                    activity.showInfoSnackBar(R.string.choose_a_directory_error, -1)
                    print(e)
                }
            }
        }

        // Overlay result for an animated sticker: requires the "selected" extra; the data URI is
        // read here only for logging.
        if(activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.ADD_OVERLAY_GIF_STICKER){
            //adding overlay to animated
            if(result.data != null){
                FirebaseAnalyticsLogger.getInstance().log(LogItem("add overlay for animated", "creating-sticker"))

                Log.d("addingOverlay", "gif path: ${result.data!!.getStringExtra("selected")}")
                if(result.data!!.hasExtra("selected")){
                    val listOfGif = result.data!!.data!!
                    Log.d("addingOverlay", "gif path: $listOfGif")

                    // Runs on the main dispatcher so IntentCallbackShowLayout can touch the UI.
                    CoroutineScope(Dispatchers.Main).launch {
                        addOverlayCoroutine(activity, result)
                    }

                }
            }
        }

        // Overlay result that replaces an existing sticker file; both the new file and the
        // original path must be present.
        if(activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.ADD_OVERLAY_GIF_STICKER_ANIMATED ){
            //adding overlay to sticker
            if(result.data != null) {
                FirebaseAnalyticsLogger.getInstance()
                    .log(LogItem("add overlay sticker animated", "creating-sticker"))

                Log.d("addingOverlay", "gif path: ${result.data!!.getStringExtra("selected")}")
                if (result.data!!.hasExtra("selected") && result.data!!.hasExtra("originalPath")) {
                    val listOfGif = result.data!!.data!!
                    Log.d("addingOverlay", "sticker data: $listOfGif")
                    Log.d("addingOverlay", "sticker to change path: ${result.data!!.getStringExtra("originalPath")}")
                    Log.d("addingOverlay", "new sticker file path: ${result.data!!.getStringExtra("selected")}")

                    try {

                        // The pack name is resolved before the copy, from the original sticker's
                        // path.
                        val packName = PacksUtils.getPackNameFromSticker(result.data!!.getStringExtra("originalPath")!!)

                        // Overwrites the original sticker in place (`copyTo` with overwrite true),
                        // so its path and pack position stay the same.
                        val destinationFile = getFile(result.data!!.getStringExtra("originalPath")!!)
                        getFile(result.data!!.getStringExtra("selected")!!).copyTo(destinationFile, true)
                        // The file keeps its path, so Fresco would otherwise show the old cached
                        // image; both the single entry and all caches are cleared.
                        Fresco.getImagePipeline().evictFromCache(Uri.fromFile(destinationFile))
                        Fresco.getImagePipeline().clearCaches()

                        // Runs only after a successful copy; any exception skips this and the
                        // menu.
                        JsonFileManager(activity).increasePackVersion(packName)

                        // Reopens the pack folder: "/p/pack/s.webp" gives "/p/pack".
                        activity.showStickerPackMenu(result.data!!.getStringExtra("originalPath")!!.substringBeforeLast("/"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }


        // Google sign-in result: the account's ID token becomes a Firebase credential, and a
        // successful Firebase sign-in starts cloud loading in the background.
        if(activity.mainActivityConfig.currentActivityResultCode == ConstantsIntent.ONE_TAP_GOOGLE){
            val task =
                GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // `getResult` with ApiException throws that exception when sign-in failed; the
                // catch shows a generic error.
                val account = task.getResult(ApiException::class.java)

                if (account != null) {
                    // The second argument is the access token, left null; only the ID token is
                    // used.
                    val credential: AuthCredential = GoogleAuthProvider.getCredential(account.idToken, null)
                    activity.auth.signInWithCredential(credential)
                        .addOnCompleteListener { authTask ->
                            if (authTask.isSuccessful) {

                                Log.d("mainActivity", "account logged with google... " + account.account)

                                // Starts only inside the success listener, so cloud loading never
                                // begins before Firebase authentication ends.
                                CoroutineScope(Dispatchers.IO).launch {
                                    loginCoroutine(activity)
                                }
                            }
                        }
                }

            } catch (e: ApiException) {
                Toast.makeText(activity, activity.getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }

    }

    /**
     * Same Intent as `createStickerWithInPack` but without pack extras and without a try block, so
     * launch errors reach the caller.
     */
    fun startEditorImage(activity: MainActivity, imageUri: Uri?, cropMode: Boolean){
        val i = Intent("android.intent.action.VIEW")
        if(cropMode){
            i.setClass(activity, CropActivity::class.java)
        }else{
            i.setClass(activity, CropFormActivity::class.java)
        }
        i.putExtra("imagePath", imageUri.toString())
        activity.startActivity(i)
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    // The callbacks below hand on to the classes that hold their bodies.
    private fun createNewStickerCallback(dialogsViewModel: DialogsViewModel, activity: MainActivity, viewModel: MainViewModel) =
        NewStickerSourceSetup(dialogsViewModel, activity, viewModel).invoke()

    /**
     * Suspends on the IO coroutine started in `editSticker`, passing the path read before the
     * launch.
     */
    private suspend fun editStickerCoroutine(activity: MainActivity, stickerPath: String, dialogsViewModel: DialogsViewModel) =
        EditStickerTask(activity, stickerPath, dialogsViewModel).invoke()

    /**
     * Runs when the overlay dialog for a picked GIF completes, and receives the whole
     * ActivityResult so the class can read the picked file.
     */
    private fun showAddGifOverlaysCallback(activity: MainActivity, result: ActivityResult, dialogsViewModel: DialogsViewModel) =
        StickerCreationFromGifLauncher(activity, result, dialogsViewModel).invoke()

    /**
     * Receives the rebuilt temp path of the trimmed video, the same one shown in the overlay
     * dialog.
     */
    private fun videoTrimmedCallback(dialogsViewModel: DialogsViewModel, activity: MainActivity, path: String) =
        StickerCreationFromVideoLauncher(dialogsViewModel, activity, path).invoke()

    /**
     * Called from the overlay dialog of the web-search GIF branch with the original result.
     */
    private fun webGifCallback(activity: MainActivity, result: ActivityResult, dialogsViewModel: DialogsViewModel) =
        IntentCallbackLaunch(activity, result, dialogsViewModel).invoke()

    /**
     * Called on the main-dispatcher coroutine from the ADD_OVERLAY_GIF_STICKER branch.
     */
    private suspend fun addOverlayCoroutine(activity: MainActivity, result: ActivityResult) =
        IntentCallbackShowLayout(activity, result).execute()

    /**
     * Runs on the IO coroutine started only after a successful Firebase sign-in.
     */
    private suspend fun loginCoroutine(activity: MainActivity) = IntentCallbackLoadingCloud(activity).execute()
}
