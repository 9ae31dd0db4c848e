/*
 * Launch activity that prepares sticker data and decides where the app goes next. On the first run
 * without the "importedPacksUpdateApi30" preference it copies the packs JSON, the sticker files
 * and old WhatsApp pack folders from external storage into app storage. It always starts
 * LoadListAsyncTask, which fetches and validates packs and then hands them to
 * WhiteListCheckAsyncTask. A shared image is sent to CropFormActivity (through a crop dialog first
 * if it is a GIF), and a shared zip is copied to a temp folder, unzipped and moved into the app
 * directory by a coroutine. Any other launch goes straight to MainActivity; handleZipPackage must
 * fill zippedPacks and loadingLayout before unZipPacks reads them.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil.JsonFileManager
import com.elrezo.federico.stickerscreatorad3.utility.DataGetter
import com.elrezo.federico.stickerscreatorad3.utility.GifUtility
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.elrezo.federico.stickerscreatorad3.utility.ZipperPacks
import com.elrezo.federico.stickerscreatorad3.utility.dialogsUtility
import com.elrezo.federico.stickerscreatorad3.whatsapp_stuff.StickerPack
import com.elrezo.federico.stickerscreatorad3.whatsapp_stuff.StickerPackListAdapter
import com.elrezo.federico.stickerscreatorad3.whatsapp_stuff.StickerPackLoader
import com.elrezo.federico.stickerscreatorad3.whatsapp_stuff.StickerPackValidator
import com.elrezo.federico.stickerscreatorad3.whatsapp_stuff.WhitelistCheck
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Weak references in the nested tasks let them find this activity again without keeping it alive
 * after it is destroyed.
 */
class SplashActivity : AppCompatActivity() {
    var allStickerPacksListAdapter: StickerPackListAdapter? = null
    private var loadListAsyncTask: LoadListAsyncTask? = null
    var activity :SplashActivity? = null
    private var zippedPacks:ArrayList<String>? = null
    private lateinit var loadingLayout:View
    private var alreadyPresent:ArrayList<String>? = null
    private var zipJob: Job? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val prefs= applicationContext.getSharedPreferences("whatsapp_pref", MODE_PRIVATE)
        // The flag is written before importing, so the import runs at most once per install even
        // if it throws; commit writes synchronously, so the flag is stored before the copy starts.
        if(!prefs.contains("importedPacksUpdateApi30")){
            val editor = prefs?.edit()
            editor?.putBoolean("importedPacksUpdateApi30", true)
            editor?.commit()
            try{
                importPacks()
            } catch (e:Exception){
                // Any failure of importPacks ends up here and is only logged.
                Log.d("firstInstall","The app has been installed for the first time")
            }
        }



        val intent = intent
        val action = intent.action
        val type = intent.type

        activity = this

        // The guard makes sure Fresco is initialized only once per process, even when this
        // activity is created again.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }

        //task asincrono per il caricamento della lista di packs
        loadListAsyncTask  = LoadListAsyncTask(this)
        // The pack list is loaded in the background whichever route below is taken.
        loadListAsyncTask!!.execute()

        MobileAds.initialize(this)

        // A send whose type starts with neither "image/" nor "application/zip" matches no branch,
        // so no further activity is started from here.
        if (Intent.ACTION_SEND == action && type != null) {
            if (type.startsWith("image/")) {
                val fileUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                val iStream = contentResolver.openInputStream(fileUri!!)
                val gifUtility = GifUtility()

                // The GIF check reads from the stream opened just above. For a GIF, the crop
                // dialog's callback opens CropFormActivity with the URI it returns, and the return
                // skips the plain image and zip handling.
                if(gifUtility.uriIsGif(iStream!!)){
                    dialogsUtility.showGifCropSplash(this,fileUri){uri, _ ->
                        val viewIntent = Intent(Intent.ACTION_VIEW)
                        viewIntent.setClass(this,CropFormActivity::class.java)
                        viewIntent.putExtra("imagePath", uri.toString())
                        startActivity(viewIntent)
                        overridePendingTransition(R.anim.right_in, R.anim.left_out)
                        finish()
                    }
                    return
                }

                handleSendImage(intent)
            }
            if (type.startsWith("application/zip")) {
                    handleZipPackage(intent)

                }



        } else {
            startMainActivity()
        }
    }

    /**
     * Copies three kinds of old data into app storage. First the JSON file, with its name appended
     * directly to the packs storage path. Then every file in the external app-specific
     * StickersCreator folder. Then each old WhatsApp pack folder into a folder of the same name
     * under packs storage. A pack folder is filled only when it did not exist and mkdirs
     * succeeded, so packs already present are never overwritten.
     */
    private  fun importPacks() {
        Log.d("importPacks","starting...")

        val outFileName = StorageUtils.getPacksStorage(applicationContext)
        val inFileNameJson = Environment.getExternalStorageDirectory().toString()+"/stickers_creator_packs_info_whatsapp.json"

        var output: OutputStream? = null
        var input: InputStream? = null

        try {
            // Assure that the output directory exists
            val d = File(outFileName)
            if (!d.exists()) d.mkdirs()

            //open the file and copy it
            input = FileInputStream(inFileNameJson)
            output = FileOutputStream(outFileName + "stickers_creator_packs_info_whatsapp.json")
            val buffer = ByteArray(1024)
            var read: Int
            while (input.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            output.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // If opening failed, the stream is still null, and the exception from !! is caught
                // and printed like any other close error.
                input!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                output!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val outFileNameSticker = StorageUtils.getStickersDirectory(applicationContext).toString()+"/"
        val inFileNameDirStickers = Environment.getExternalStorageDirectory().toString()+"/Android/data/" + applicationContext.packageName+ "/StickersCreator/"
        // listFiles gives null when the source folder does not exist, and copyFileToLocation
        // expects an array.
        val files = File(inFileNameDirStickers ).listFiles()
        copyFileToLocation(outFileNameSticker,inFileNameDirStickers,files,true)
        for (oldWhatsAppDirectory in DataGetter.oldWhatsAppStickerPacksPaths()){
            val whatsAppPackDir = File(oldWhatsAppDirectory)
            val dirToCreate = StorageUtils.getPacksStorage(applicationContext)+whatsAppPackDir.name
            val directory = File(dirToCreate)
            if(!directory.exists()){
                if(directory.mkdirs()){
                    val filesWhatsApp = whatsAppPackDir.listFiles()
                    copyFileToLocation(directory.path, whatsAppPackDir.path, filesWhatsApp, false)
                    }
                }
        }

    }
    /**
     * Copies each entry of files by name from inFileName to outFileName; the copy is flat and does
     * not descend into subfolders. Each file has its own try, so an entry that cannot be opened,
     * such as a subfolder, is printed and skipped while the loop continues. With createDir false
     * the destination folder must already exist, or every open of the output fails.
     */
    private fun copyFileToLocation(outFileName:String, inFileName:String, files: Array<File>, createDir:Boolean)  {

        var output: OutputStream? = null
        var input: InputStream? = null
        try {
            for (file in files) {
                val inFileNameSticker = inFileName + "/" + file.name
                try {
                    // Assure that the output directory exists
                    if (createDir) {
                        val d = File(outFileName)
                        if (!d.exists()) d.mkdirs()
                    }


                    //open the file and copy it
                    input = FileInputStream(inFileNameSticker)
                    // The destination keeps the source file name, and any file already there with
                    // that name is replaced.
                    output = FileOutputStream("$outFileName/" + file.name)
                    val buffer = ByteArray(1024)
                    var read: Int
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        input!!.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        output!!.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }




    private fun handleSendImage(intent: Intent) {

        // The cast throws if the extra is missing or is not a Uri.
        val fileUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri

        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.setClass(this,CropFormActivity::class.java)
        viewIntent.putExtra("imagePath", fileUri.toString())
        startActivity(viewIntent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
        finish()
    }
    /**
     * Imports a shared zip in two steps. First it copies the stream into the temp directory under
     * the last segment of the URI path; for example, "/docs/packA.zip" becomes tmp + "packA.zip".
     * Then it unzips that file into the temp directory, and a coroutine moves the result into the
     * app directory.
     */
    private fun handleZipPackage(intent: Intent) {

        val fileUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)


        //file copy
        val outFileName: String = StorageUtils.getTmpDirectory(applicationContext)
        val inFileName = fileUri!!.path

        val dir = inFileName!!.substring(fileUri.path!!.lastIndexOf("/") + 1)
        var output: OutputStream? = null
        var input: InputStream? = null

        try {
            // Assure that the output directory exists
            val d = File(outFileName)
            if (!d.exists()) d.mkdirs()

            // open the file and copy it
            input = contentResolver.openInputStream(fileUri)
            output = FileOutputStream(outFileName + dir)
            val buffer = ByteArray(1024)
            var read: Int
            while (input!!.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            output.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            // If the copy fails, the import is abandoned and the user goes to MainActivity. The
            // finally block still runs before the return, so any streams that were opened get
            // closed.
            startMainActivity()
            return
        } finally {
            try {
                input!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                output!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        zippedPacks = ArrayList()
        val unZippedPath  = ZipperPacks().unzip(File(outFileName+dir),File(outFileName))
        // zippedPacks always ends up holding exactly one path here, the one returned by unzip.
        zippedPacks!!.add(unZippedPath)


        loadingLayout = findViewById(R.id.loadingSplashLayout)
        loadingLayout.isClickable = true
        loadingLayout.alpha = 1f
        // The click only acts once unZipPacks has set alpha to 0. It lets the user skip the
        // remaining wait: it cancels the job so that it cannot open MainActivity a second time.
        loadingLayout.setOnClickListener {
            if(loadingLayout.alpha == 0f){
                zipJob?.cancel()
                startMainActivity()
            }
        }
        // On Dispatchers.Main the delays suspend without blocking the UI, and unZipPacks can touch
        // loadingLayout and show the Snackbar directly.
        zipJob = GlobalScope.launch(Dispatchers.Main) {
                delay(300)
                unZipPacks()
                delay(850)
                startMainActivity()

        }


    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Despite the name, this only copies: the source files stay where they are, and unZipPacks
     * deletes the source folder later. An empty listing still creates the destination, while a
     * missing source or an existing destination makes the method do nothing.
     */
    private fun moveFilesFromFolder(inFileName: String, outFileName: String) {

        //this function move "inFileName" folder with all within it iside the "outFileName" folder
        val files = File(inFileName).listFiles()
        if(files == null){ return //there is no file to move
        }else{
                val check = File(outFileName)
                if(check.exists()){Log.d("zip","Will replace folder...Aborting")
                return}
            copyFileToLocation(outFileName,inFileName,files,true)
            }

        }



    /**
     * For each unzipped folder, the destination is the app directory plus the folder's last path
     * segment. A new destination is filled, registered with JsonFileManager and stripped of
     * sticker_index.json. A destination that already exists is recorded in alreadyPresent and left
     * untouched.
     */
    private suspend fun unZipPacks() {
        //all this function is used to moves content from the zipped tmp folder to whatsApp sticker pack folder
        loadingLayout.alpha = 0f
        alreadyPresent = ArrayList()
        for( file in zippedPacks!!){

            //move the content of unziped packs into sticker directory and update whiteListJson file
            try {
                val dir = file.substring(file.lastIndexOf("/") + 1,file.length)
                val files  = File(file).listFiles()
                val outFileName = StorageUtils.getAppDirectory(applicationContext) + File.separator + dir
                if(!File(outFileName).exists()){
                    moveFilesFromFolder(file, outFileName)
                    JsonFileManager(activity!!.applicationContext).insertImportedPack(outFileName)
                    File("${StorageUtils.getAppDirectory(applicationContext)}${File.separator}${dir}${File.separator}sticker_index.json").delete()//we have added a new pack if we do not delete sticker_index.json these pack will not be fetched X
                    // The two-second pause runs once for each pack that was actually imported; it
                    // is skipped for packs already present.
                    delay(TimeUnit.SECONDS.toMillis(2))
                }else{
                    Log.d("zip","cartella esiste già $file")
                    alreadyPresent!!.add(file)
                }
            } catch (e:Exception){
                    e.printStackTrace()
            } }

            // str collects the folder names in the form " ' name ' ". For example, with
            // zippedPacks ["/tmp/a", "/tmp/b"] where "b" already exists, alreadyPresent is
            // ["/tmp/b"] and str becomes " ' b ' ".
            var str = ""
        if( alreadyPresent!!.isEmpty()){                 //all packs have been succesfully imported
                if(!zippedPacks!!.isEmpty()){           //recognize that at least one pack has been imported
                    for (file in zippedPacks!!) {
                        val dir = file.substring(file.lastIndexOf("/") + 1,file.length)
                        // File.delete removes a folder only when it is empty.
                        File(file).delete()
                        str += " ' $dir ' "
                    }
                }

            } else {                                    //in this case one or more packs have not been imported because they are already present
                    for(dir in alreadyPresent!!){
                        val dirString = dir.substring(dir.lastIndexOf("/") + 1,dir.length)
                        str += " ' $dirString ' "
                    }

                    // Only the temp folders of packs that were imported are deleted; folders of
                    // packs already present are left in the temp directory.
                    for (file in zippedPacks!!) {
                        if(!alreadyPresent!!.contains(file)){
                            File(file).delete()
                        }
                    }
                    //this snackbar is helpful to alert the user that one or more packs are already present
                    val snack =Snackbar
                            .make(loadingLayout,getText(R.string.problem_importing_shared_packs).toString()+ str , Snackbar.LENGTH_LONG)
                            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar?>() {
                            })
                    snack.show()
                    }
    }




    override fun onDestroy() {

        super.onDestroy()
        // Cancelling zipJob stops a pending coroutine, so it will not touch views or start
        // MainActivity after the activity is destroyed. The load task is cancelled with
        // interruption allowed.
        zipJob?.cancel()
        if(this.loadListAsyncTask != null && !this.loadListAsyncTask!!.isCancelled) {
            this.loadListAsyncTask!!.cancel(true) }
    }

    /**
     * Takes the loaded pack list and sets each pack's whitelist flag on a background thread. The
     * adapter is refreshed on the UI thread only if the activity still exists and has an adapter.
     */
    class WhiteListCheckAsyncTask constructor(stickerPackListActivity: SplashActivity?) : AsyncTask<List<StickerPack>?, Void?, List<StickerPack>>() {
        private val stickerPackListActivityWeakReference: WeakReference<SplashActivity?> = WeakReference<SplashActivity?>(stickerPackListActivity)
        protected override fun doInBackground(vararg lists: List<StickerPack>?): List<StickerPack> {
            val stickerPackList: List<StickerPack> = lists[0]!!
            val stickerPackListActivity: SplashActivity? = stickerPackListActivityWeakReference.get()
            if (stickerPackListActivity != null) {
                // If the activity has already been collected, the list is returned without any
                // whitelist flags being set.
                for (stickerPack in stickerPackList) {
                    stickerPack.setIsWhitelisted(WhitelistCheck().isWhitelisted(stickerPackListActivity, stickerPack.identifier))
                }
            }

            return stickerPackList
        }

        override fun onPostExecute(stickerPackList: List<StickerPack>) {
            val activity: SplashActivity? = stickerPackListActivityWeakReference.get()
            if (activity?.allStickerPacksListAdapter != null) {
                activity.allStickerPacksListAdapter!!.notifyDataSetChanged()
            }
        }

    }

    /**
     * Loads and validates every sticker pack off the UI thread. The result is reported as a Pair:
     * first holds an error message and second is null, or first is null and second holds the list.
     */
    class LoadListAsyncTask(activity: SplashActivity) : AsyncTask<Void?, Void?, Pair<String?, ArrayList<StickerPack>?>>() {
        private val contextWeakReference: WeakReference<SplashActivity?> = WeakReference<SplashActivity?>(activity)
        override fun doInBackground(vararg voids: Void?): Pair<String?, ArrayList<StickerPack>?> {
            var result: Pair<String?, ArrayList<StickerPack>?>
            try {
                val context = contextWeakReference.get()
                if (context != null) {
                    val stickerPackList = StickerPackLoader.fetchStickerPacks(context)
                    // An empty list is reported as an error, so the whitelist check runs only when
                    // at least one pack is found.
                    if (stickerPackList!!.size == 0) {
                        return Pair<String?, ArrayList<StickerPack>?>("could not find any packs", null)
                    }
                    for (stickerPack in stickerPackList) {
                        StickerPackValidator.verifyStickerPackValidity(context, stickerPack)
                    }
                    result = Pair<String?, ArrayList<StickerPack>?>(null, stickerPackList)
                } else {
                    result = Pair<String?, ArrayList<StickerPack>?>("could not fetch sticker packs", null)
                }
            } catch (e: Exception) {
                // Any exception from fetching or validating becomes the error; e.message can
                // itself be null, in which case the pair is treated as a success with a null list.
                result = Pair<String?, ArrayList<StickerPack>?>(e.message, null)
            }
            return result
        }

        override fun onPostExecute(stringListPair:Pair<String?, ArrayList<StickerPack>?> ) {
            val activity = contextWeakReference.get()
            if (activity != null) {
                if (stringListPair.first != null) {
                    Log.d("stickerPackError", stringListPair.first!!)
                } else {
                    Log.d("stickerPackError","sticker packs: LOADED.")
                    // Passes the loaded list to WhiteListCheckAsyncTask only on success; errors
                    // are just logged.
                    WhiteListCheckAsyncTask(activity).execute(stringListPair.second)
                }
            }
        }

    }
}
