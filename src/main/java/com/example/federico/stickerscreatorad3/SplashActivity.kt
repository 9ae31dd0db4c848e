/*
 * Runs the launch screen. On first start it copies legacy sticker data from shared external
 * storage into app storage, then loads and validates sticker packs in the background while signing
 * in anonymously. After sign-in it routes on the launch intent: a shared image goes to a crop
 * choice, a shared zip is copied, unzipped and imported as packs, and anything else goes to the
 * consent check and the main screen. startMainActivity drives consent through chooseConsent, whose
 * asynchronous callback re-enters startMainActivity with askConsent false; activityLaunched and
 * the consent dialog's tag guard that callback. The zip steps share zippedPacks, alreadyPresent
 * and loadingLayout, so they must run in order.
 */
package com.example.federico.stickerscreatorad3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.federico.stickerscreatorad3.dialogs.ChooseImageSourceDialog
import com.example.federico.stickerscreatorad3.dialogs.RequestConsentOrProDialog
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.CloudAuth
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.GifUtility
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.utility.ZipperPacks
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.example.federico.stickerscreatorad3.whatsapp_stuff.StickerPack
import com.example.federico.stickerscreatorad3.whatsapp_stuff.StickerPackListAdapter
import com.example.federico.stickerscreatorad3.whatsapp_stuff.StickerPackLoader
import com.example.federico.stickerscreatorad3.whatsapp_stuff.StickerPackValidator
import com.example.federico.stickerscreatorad3.whatsapp_stuff.WhitelistCheck
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.opencv.android.OpenCVLoader

class SplashActivity : AppCompatActivity() {

    /**
     * Full-screen loading overlay. It is looked up again before each use because showCropDialog,
     * showLoadingLayout and handleZipPackage can each be the first to touch it, and
     * handleSendImage and unZipPacks rely on one of them having assigned it.
     */
    private lateinit var loadingLayout: View
    /**
     * Assigned by chooseConsent. startMainActivity reads it, so a call with askConsent false needs
     * an earlier chooseConsent call to have set it.
     */
    lateinit var consentInformation: ConsentInformation

    /**
     * Holds the GIF URI and callbacks that showCropDialog sets for ChooseImageSourceDialog; as an
     * activity-scoped view model it survives configuration changes.
     */
    private val dialogsViewModel: DialogsViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val prefs = this.applicationContext.getSharedPreferences(
            "whatsapp_pref", Context.MODE_PRIVATE
        )

        // One-time migration: the flag is written and committed synchronously before importPacks
        // runs, so a failed or partial import is not retried on later launches.
        if (!prefs.contains("importedPacksUpdateApi30")) {
            val editor = prefs.edit()
            editor?.putBoolean("importedPacksUpdateApi30", true)
            editor?.commit()
            // Any exception from importPacks, such as a missing legacy folder, is swallowed here
            // and only logged with a first-install message.
            try {
                importPacks()
            } catch (e: Exception) {
                Log.d("firstInstall", "The app has been installed for the first time")
            }
        }

        // Action and type are captured now because the sign-in callback below runs later and uses
        // them to route.
        val intent = intent
        val action = intent.action
        val type = intent.type
        // Exposes this instance to unZipPacks, which reads the application context through the
        // activity field.
        activity = this

        // Fresco is a process-wide singleton, so it is initialized only once even when the splash
        // is recreated.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(this)

        // Starts pack loading and validation off the main thread; onDestroy cancels the task if it
        // is still running.
        loadListAsyncTask = LoadListAsyncTask(this)
        loadListAsyncTask!!.execute()

        // Routing waits for anonymous sign-in. The callback's value goes to CloudUtility on the
        // main thread before any screen is chosen.
        CloudAuth.anonySignIn(this) {
            CoroutineScope(Dispatchers.Main).launch {
                CloudUtility.handleAnimatedStickersEnabled(it, applicationContext)

                // Only ACTION_SEND with a type counts as a share. Other MIME types under
                // ACTION_SEND match neither prefix, and anything else, including ACTION_SEND
                // without a type, goes to the main-screen flow.
                if (Intent.ACTION_SEND == action && type != null) {
                    if (type.startsWith("image/")) showCropDialog(intent)
                    if (type.startsWith("application/zip")) handleZipPackage(intent)
                } else startMainActivity()

            }
        }
    }

    /**
     * Copies data from an older layout in shared external storage into app storage, in this order:
     * the packs info JSON, the sticker files, the imported emojis, then one folder per legacy
     * WhatsApp pack.
     */
    private fun importPacks() {
        Log.d("importPacks", "starting...")

        val path = StorageUtils.getPacksStorage(applicationContext)

        val jsonPath =
            Environment.getExternalStorageDirectory()
                .toString() + "/stickers_creator_packs_info_whatsapp.json"
        var `in` : InputStream? = null
        var out : OutputStream? = null
        // A missing source JSON throws FileNotFoundException here. It is printed, and the
        // remaining copies still run.
        try {
            //create output directory if it doesn't exist
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            `in` = FileInputStream(jsonPath)
            // The file name is appended directly to the storage path; no separator is added here.
            out = FileOutputStream(path + "stickers_creator_packs_info_whatsapp.json")
            // Copies in 1024-byte chunks, and read returns -1 at end of stream. For example, a
            // 2500-byte file takes writes of 1024, 1024 and 452 bytes.
            val buffer = ByteArray(1024)
            var read: Int
            while (`in`.read(buffer).also { read = it } != -1) {
                out.write(buffer, 0, read)
            }
            out.flush()
        } catch (fnfe1: Exception) {
            fnfe1.printStackTrace()
        } finally {
            try {
                `in`?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val destination = StorageUtils.getStickersDirectory(applicationContext).toString() + "/"
        val source =
            Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/" + applicationContext.packageName + "/StickersCreator/"
        // If the legacy sticker folder is absent, listFiles returns null and the !! throws. That
        // ends importPacks and is caught in onCreate, so the emoji and pack steps are skipped.
        copyFileToLocation(destination, source, File(source).listFiles()!!, true)

        // copy imported emojis
        val emojis_dest = StorageUtils.getImportedEmojisDirectory(applicationContext).toString() + "/"
        val emojis_source =
            Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/" + applicationContext.packageName + "/StickersCreator/ImportedEmojis/"
        // Unlike the sticker step, a missing emoji folder yields an empty array and simply copies
        // nothing.
        copyFileToLocation(emojis_dest, emojis_source, File(emojis_source).listFiles() ?: emptyArray(), true)


        //begin creating Whatsapp Packs
        for (paths in DataGetter.oldWhatsAppStickerPacksPaths()) {
            val ioFile = File(paths)

            // now move into packs directory
            val packStorage =
                StorageUtils.getPacksStorage(applicationContext) + ioFile.name
            val packDir = File(packStorage)

            // Existing destinations are left untouched. Files are copied only when the new folder
            // was actually created here, which is why canCreateDir is false.
            if (!packDir.exists()) {
                if (packDir.mkdirs()) {
                    copyFileToLocation(
                        packDir.path,
                        ioFile.path,
                        ioFile.listFiles()!!,
                        false
                    )
                }
            }
        }
    }

    /**
     * Copies each given file by name, from source + "/" + name to dest + "/" + name, so files is
     * expected to come from listing source. Failures are per file: an entry that can't be read as
     * a file, such as a subdirectory, throws, is printed, and the loop goes on to the next. When
     * canCreateDir is false, dest must already exist.
     */
    private fun copyFileToLocation(
        dest: String,
        source: String,
        files: Array<File>,
        canCreateDir: Boolean
    ) {

        for (filesP in files) {

            val filePath = "/" + filesP.name
            var `in`: InputStream? = null
            var out: OutputStream? = null

            try {
                // The directory check repeats for every file, but mkdirs only acts the first time.
                if (canCreateDir) {
                    //create output directory if it doesn't exist
                    val dir = File(dest)
                    if (!dir.exists()) dir.mkdirs()
                }
                `in` = FileInputStream("$source$filePath")
                out = FileOutputStream(dest + filePath)
                val buffer = ByteArray(1024)
                var read: Int
                while (`in`.read(buffer).also { read = it } != -1) {
                    out.write(buffer, 0, read)
                }
                out.flush()
            } catch (fnfe1: Exception) {
                fnfe1.printStackTrace()
            } finally {
                try {
                    `in`?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    out?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Splits shared images by content. A GIF opens ChooseImageSourceDialog through
     * dialogsViewModel, and any other image shows the in-layout choice between the two crop
     * screens.
     */
    internal fun showCropDialog(intent: Intent) {

        val imageUri : Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)

        val inputStream = contentResolver.openInputStream(imageUri!!)

        loadingLayout = findViewById(R.id.loadingSplashLayout)!!

        // use closes this stream once GifUtility has read from it, so later steps work from the
        // URI rather than from this stream.
        if (inputStream!!.use { GifUtility().uriIsGif(it) }) {

            dialogsViewModel.gifUri = imageUri
            // For GIFs the request code is cleared and launchCrop is a no-op. function routes a
            // URI and a target class into handleSendImage.
            dialogsViewModel.requestCode = null
            dialogsViewModel.launchCrop = { _, _, _ -> }
            dialogsViewModel.function = { uri, c -> handleSendImage(uri, c) }
            ChooseImageSourceDialog.newInstance().show(
                supportFragmentManager, "choose_image_source_dialog"
            )

        } else {

            // The choice overlay is clickable while shown so touches don't reach the views
            // beneath. Each option hides it again before routing.
            val chooseCropLayout = findViewById<View>(R.id.chooseCropLayoutSplash)!!
            chooseCropLayout.visibility = View.VISIBLE
            chooseCropLayout.isClickable = true

            UiUtility.clickWithHaptic(findViewById(R.id.smartCutChooseLayoutSplash)!!) {
                chooseCropLayout.visibility = View.GONE
                chooseCropLayout.isClickable = false

                // Reads EXTRA_STREAM from the intent again, the same value as imageUri above.
                handleSendImage(
                    intent.getParcelableExtra(Intent.EXTRA_STREAM),
                    CropActivity::class.java
                )
            }

            UiUtility.clickWithHaptic(findViewById(R.id.formCropChooseLayoutSplash)!!) {
                chooseCropLayout.visibility = View.GONE
                chooseCropLayout.isClickable = false

                handleSendImage(
                    intent.getParcelableExtra(Intent.EXTRA_STREAM),
                    CropFormActivity::class.java
                )
            }
        }
    }

    /**
     * A null URI does nothing. Otherwise the loading overlay is shown, and after 250 ms the target
     * screen opens with the URI string as imagePath and uriparsed set to true, then this activity
     * finishes. nextActivity must be non-null whenever imageUri is.
     */
    internal fun handleSendImage(imageUri: Uri?, nextActivity: Class<*>?) {

        imageUri?.let {

            showLoadingLayout(true)

            CoroutineScope(Dispatchers.Main).launch {
                // The short delay gives the overlay a frame to appear before the transition
                // starts.
                delay(250)

                val intent = Intent(Intent.ACTION_VIEW)
                intent.setClass(
                    this@SplashActivity,
                    nextActivity!!
                )
                intent.putExtra("imagePath", imageUri.toString())
                intent.putExtra("uriparsed", true)

                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.left_out)
                loadingLayout.isClickable = false
                loadingLayout.alpha = 0f

                finish()
            }
        }
    }


    /**
     * Paths produced by unzipping in handleZipPackage. unZipPacks reads this list, so it must be
     * filled first.
     */
    private var zippedPacks: ArrayList<String>? = null
    /**
     * The subset of zippedPacks whose destination folder already existed. unZipPacks fills it and
     * uses it to build the warning text.
     */
    private var alreadyPresent: ArrayList<String>? = null
    /**
     * Coroutine that imports the zip, kept so that a tap on the overlay or onDestroy can cancel
     * it.
     */
    private var zipJob: Job? = null

    /**
     * Clickability follows visibility so the transparent overlay doesn't swallow touches while
     * hidden.
     */
    fun showLoadingLayout(visible: Boolean) {
        loadingLayout = findViewById(R.id.loadingSplashLayout)!!
        loadingLayout.isClickable = visible
        loadingLayout.alpha = if (visible) 1f else 0f
    }

    /**
     * Imports a shared zip. It copies the stream to the temp directory, unzips it there, then runs
     * unZipPacks and opens the main flow inside zipJob. A failure while copying goes straight to
     * startMainActivity.
     */
    internal fun handleZipPackage(intent: Intent) {
        val imageUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
        Log.d("uri zip", imageUri!!.toString())

        val path = StorageUtils.getTmpDirectory(applicationContext)

        // The temp file takes the last segment of the URI path; for example, a path of
        // /documents/mypack.zip gives mypack.zip.
        val tmpName = imageUri.path!!.substring(imageUri.path!!.lastIndexOf("/") + 1)

        var `in` : InputStream? = null
        var out : OutputStream? = null
        try {
            //create output directory if it doesn't exist
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            `in` = contentResolver.openInputStream(imageUri)
            out = FileOutputStream(path + tmpName)
            val buffer = ByteArray(1024)
            var read: Int
            while (`in`!!.read(buffer).also { read = it } != -1) {
                out.write(buffer, 0, read)
            }
            out.flush()
        } catch (fnfe1: Exception) {
            fnfe1.printStackTrace()
            startMainActivity()
            return
        } finally {
            try {
                `in`?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reset on each call so that only this zip's unpacked path is imported.
        zippedPacks = arrayListOf()

        Log.d("zip", path)
        Log.d("zip", tmpName)

        // unZipPacks later takes the pack name from the path that unzip returns here.
        val unziPackPath =
            ZipperPacks().unzip(File(path + tmpName), File(path))

        zippedPacks!!.add(unziPackPath)

        Log.d("zip", "found paths $zippedPacks")

        loadingLayout = findViewById(R.id.loadingSplashLayout)!!
        loadingLayout.isClickable = true
        loadingLayout.alpha = 1f

        // The overlay acts as a skip button only after unZipPacks has set its alpha to 0; before
        // that, a tap does nothing.
        UiUtility.clickWithHaptic (loadingLayout) { if (loadingLayout.alpha == 0f) { zipJob?.cancel(); startMainActivity() } }

        // Runs on the main dispatcher. The 150 ms delay lets the overlay show, then the import
        // runs, and 650 ms later the main flow starts.
        zipJob = CoroutineScope(Dispatchers.Main).launch {
            delay(150)
            unZipPacks()
            delay(650)
            startMainActivity()
        }
    }

    /**
     * Despite the name, files are copied and the source is kept. Nothing happens if the source
     * isn't a listable folder, and an existing destination is never merged into.
     */
    private fun moveFilesFromFolder(sourcePath: String, destPath: String) {
        val filesP = File(sourcePath).listFiles()
        val destFolder = File(destPath)
        if (filesP != null) {
            if (destFolder.exists()) {
                Log.d("zip", "Will replace folder...Aborting")
            } else {
                copyFileToLocation(destPath, sourcePath, filesP, true)
            }
        }
    }

    /**
     * Imports each unzipped path as a pack named after its last segment, unless a folder of that
     * name already exists in the app directory. Each new pack is copied, registered with
     * JsonFileManager and has its sticker_index.json removed, followed by a 2 s wait. Afterwards
     * the unzipped temp folders are deleted, except those whose pack already existed, which are
     * named in a Snackbar.
     */
    private suspend fun unZipPacks() {
        // Hiding the overlay here is what arms the skip tap set up in handleZipPackage.
        loadingLayout.alpha = 0f

        alreadyPresent = arrayListOf()

        for (paths in zippedPacks!!) {
            try {
                Log.d("zip", "path zip $paths")
                // For example, /tmp/packA gives packA, which becomes the destination folder name.
                val packName = paths.substring(paths.lastIndexOf("/") + 1, paths.length)
                Log.d("zip", "folder files " + File(paths).listFiles())

                // activity is set in onCreate, so this relies on onCreate having run.
                val packDest =
                    StorageUtils.getAppDirectory(
                        activity!!.applicationContext
                    ).toString() + File.separator + packName

                if (!File(packDest).exists()) {
                    //now move into packs directory
                    Log.d("zip", "pack name $packName")

                    moveFilesFromFolder(paths, packDest)
                    JsonFileManager(activity!!.applicationContext).insertImportedPack(packDest)


                    val indexFile = File(
                        StorageUtils.getAppDirectory(activity!!.applicationContext)
                            .toString() + File.separator + packName + File.separator + "sticker_index.json"
                    )

                    // The index file copied from the zip is removed after registration. If the
                    // file is missing, delete returns false without throwing.
                    indexFile.delete()

                    // The 2-second pause per new pack is a suspension point, so cancelling zipJob
                    // stops the import here.
                    delay(TimeUnit.SECONDS.toMillis(2))
                } else {
                    Log.d("zip", "cartella esiste già $paths")
                    alreadyPresent!!.add(paths)
                }

            } catch (e: Exception) {
                // An exception for one pack is printed, and the loop moves on to the next pack.
                e.printStackTrace()
            }
        }

        // With no conflicts, every unzipped temp path is deleted.
        if (alreadyPresent!!.isEmpty()) {
            if (zippedPacks!!.isNotEmpty()) {
                var packNames = ""

                for (paths in zippedPacks!!) {
                    val items = paths.substring(paths.lastIndexOf("/") + 1, paths.length)
                    File(paths).delete()
                    packNames = "$packNames ' $items ' "
                }
            }
        } else {
            // Builds the Snackbar suffix. With packA and packB already present it becomes " '
            // packA '  ' packB ' ".
            var packNames = ""

            for(p in alreadyPresent!!) {
                val items = p.substring(p.lastIndexOf("/") + 1, p.length)
                packNames = "$packNames ' $items ' "
            }

            // Already-present folders stay in the temp directory; only the newly imported ones are
            // removed.
            for (pF in zippedPacks!!) {
                if (!alreadyPresent!!.contains(pF))
                    File(pF).delete()
            }

            Snackbar.make(
                loadingLayout,
                this.getText(R.string.problem_importing_shared_packs).toString() + packNames,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Gates entry to the main screen on ads consent. With askConsent true it first calls
     * chooseConsent, which updates consent asynchronously and later calls back here with
     * askConsent false. Navigation is blocked when the user has no subscription, ads can't be
     * shown with consent, and consent is required. In that state RequestConsentOrProDialog is
     * shown if consent was already obtained. Otherwise MainActivity opens and this activity
     * finishes.
     */
    internal fun startMainActivity(askConsent: Boolean = true) {
        if (askConsent) chooseConsent()

        if (!UserSubStatus.getInstance().subAvailable()
            && !AdsLoaderUtil().canShowAdsWithConsent(this) && !userIsNotRequireToConsentToAds()
        ) {
            // Inside this block only the OBTAINED status decides whether the dialog appears. With
            // any other status this returns without showing anything and waits for the consent
            // callback.
            if (!AdsLoaderUtil().canShowAdsWithConsent(this)
                && !userIsNotRequireToConsentToAds()
                && consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
            ) {
                LogUtils.log(this, "User has choose not consent and is no pro. Showing dialog...")
                RequestConsentOrProDialog.newInstance()
                    .show(supportFragmentManager, "RequestConsentOrProDialog")
            }
            return
        }

        // Set before navigating so the consent callback in chooseConsent won't start MainActivity
        // a second time.
        activityLaunched = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private var activityLaunched: Boolean = false

    /**
     * True only when consent is not required and the consent SDK allows ad requests.
     */
    private fun userIsNotRequireToConsentToAds(): Boolean {
        return (consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED
                && consentInformation.canRequestAds())
    }

    /**
     * Makes a tap anywhere on the splash root re-run startMainActivity, including a fresh consent
     * request.
     */
    fun userChooseToShowPaywallInsteadOfAdsAgreement() {
        findViewById<View>(R.id.activity_splash).setOnClickListener {
            startMainActivity()
        }
    }


    /**
     * The coroutines here use standalone scopes, so zipJob is cancelled explicitly. The list task
     * is cancelled with interruption if it is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        zipJob?.cancel()
        if (loadListAsyncTask != null && !loadListAsyncTask!!.isCancelled) loadListAsyncTask!!.cancel(true)
    }

    /**
     * Loads all sticker packs and validates each one off the main thread, returning either an
     * error message or the list in a Pair. Holding the activity weakly lets it be collected while
     * the task runs.
     */
    class LoadListAsyncTask constructor(activity: SplashActivity) :
        AsyncTask<Void, Void, Pair<String?, ArrayList<StickerPack>?>>() {
        private val contextWeakReference: WeakReference<SplashActivity> =
            WeakReference(activity)

        override fun doInBackground(vararg params: Void): Pair<String?, ArrayList<StickerPack>?> {
            try {
                val context = contextWeakReference.get() ?: return Pair(
                    "could not fetch sticker packs",
                    null
                )
                val stickerPackList = StickerPackLoader.fetchStickerPacks(context)
                // An empty result is reported as an error, so the whitelist step never runs for
                // zero packs.
                if (stickerPackList.size == 0) {
                    return Pair("could not find any packs", null)
                }
                // A pack that fails validation throws, and the catch below turns the whole load
                // into an error carrying the exception message.
                for (stickerPack in stickerPackList) {
                    StickerPackValidator.verifyStickerPackValidity(context, stickerPack)
                }
                return Pair(null, stickerPackList)
            } catch (e: Exception) {
                return Pair(e.message, null)
            }
        }

        /**
         * Failures are only logged. On success the whitelist check starts with the same list. If
         * the activity is gone, nothing happens.
         */
        override fun onPostExecute(stringListPair: Pair<String?, ArrayList<StickerPack>?>) {
            val activity = contextWeakReference.get()
            if (activity != null) {
                if (stringListPair.first != null) {
                    Log.d("stickerPackError", stringListPair.first!!)
                } else {
                    Log.d("stickerPackError", "sticker packs: LOADED.")
                    WhiteListCheckAsyncTask(
                        contextWeakReference.get()
                    )
                        .execute(stringListPair.second)
                }
            }
        }
    }

    /**
     * Marks each pack with whether WhitelistCheck reports its identifier, then refreshes
     * allStickerPacksListAdapter if one is set.
     */
    class WhiteListCheckAsyncTask constructor(stickerPackListActivity: SplashActivity?) :
        AsyncTask<List<StickerPack>, Void, List<StickerPack>>() {
        private val stickerPackListActivityWeakReference: WeakReference<SplashActivity?>

        override fun doInBackground(vararg stickerPackLists: List<StickerPack>): List<StickerPack> {
            val stickerPackList = stickerPackLists[0]
            // If the activity was collected, the list is returned unchanged with no whitelist
            // flags set.
            val stickerPackListActivity = stickerPackListActivityWeakReference.get()
                ?: return stickerPackList
            for (stickerPack in stickerPackList) {
                stickerPack.isWhitelisted =
                    WhitelistCheck().isWhitelisted(
                        stickerPackListActivity,
                        stickerPack.identifier
                    )

            }
            return stickerPackList
        }

        override fun onPostExecute(stickerPackList: List<StickerPack>) {
            val stickerPackListActivity = stickerPackListActivityWeakReference.get()
            if (stickerPackListActivity != null) {
                if (stickerPackListActivity.allStickerPacksListAdapter != null) {
                    stickerPackListActivity.allStickerPacksListAdapter!!.notifyDataSetChanged()
                }
            }
        }

        init {
            stickerPackListActivityWeakReference = WeakReference(stickerPackListActivity)
        }
    }

    var allStickerPacksListAdapter: StickerPackListAdapter? = null
    /**
     * Points at this instance once onCreate runs. loadListAsyncTask below is the task that
     * onDestroy cancels.
     */
    var activity: SplashActivity? = null
    private var loadListAsyncTask: LoadListAsyncTask? = null


    /**
     * The companion's init runs once when the class is first loaded, before any instance exists,
     * so OpenCV's native library is loaded for the whole process. A failure is only logged, and
     * startup continues.
     */
    companion object {
        init {
            val loaded = OpenCVLoader.initDebug()
            if (loaded) {

                Log.d("SUCCESS", "OpenCV loaded")

            } else {

                Log.d("ERROR", "Unable to load OpenCV")

            }
        }
    }


    /**
     * Guards MobileAds.initialize, which chooseConsent can reach both synchronously and from the
     * consent form callback.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Requests a consent info update with the user not tagged as under age. On success it shows
     * the consent form if required. Once the form is done or not needed, it logs any form error,
     * initializes ads if they may be requested, and re-enters startMainActivity with askConsent
     * false. It skips that last step if the consent-or-pro dialog is showing or MainActivity was
     * already launched. On failure it only logs.
     */
    fun chooseConsent() {

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                //This callback is invoked when consent information has been successfully updated.

                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {

                    it?.let {
                        LogUtils.log(
                            this,
                            String.format("%s: %s", it.errorCode, it.message)
                        )
                    }

                    if (consentInformation.canRequestAds()) {
                        LogUtils.log(
                            this,
                            "Can display ads..."
                        )

                        initializeMobileAdsSdk()
                    }

                    // Passing askConsent false keeps this callback from requesting consent again
                    // in a loop.
                    if (supportFragmentManager.findFragmentByTag("RequestConsentOrProDialog") == null
                        && !activityLaunched)
                        startMainActivity(askConsent = false)
                }
            },
            {
                LogUtils.log(
                    this,
                    String.format("%s: %s", it.errorCode, it.message)
                )
                //This callback is invoked when consent information failed to update.
            })

        // Also checked right away, so ads can start from consent stored in an earlier session
        // without waiting for the update.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }
    }

    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first call proceeds.
        if (isMobileAdsInitializeCalled.getAndSet(true)) return

        MobileAds.initialize(this)

    }

}
