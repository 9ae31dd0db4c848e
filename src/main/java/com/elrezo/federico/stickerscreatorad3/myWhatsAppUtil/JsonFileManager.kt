/*
 * Keeps one JSON index of sticker packs in the app directory and edits it in place. Most public
 * methods follow the same read-modify-write path: readJsonFile parses the whole file, the method
 * finds a pack in "sticker_packs" by comparing its "name" with the last path segment of its
 * argument, changes that object, and saveJsonFIle rewrites the full file. A pack's index name is
 * also the name of its folder under the app directory, and each folder carries a marker file and a
 * .nomedia file. repairPacks reconciles the index with those folders: it restores marker files,
 * indexes folders the file lacks, builds missing tray icons and drops entries whose folder is
 * gone.
 */
package com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.Log

import com.elrezo.federico.stickerscreatorad3.utility.BitmapResiser
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils

import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.apache.commons.text.StringEscapeUtils.unescapeJava
import org.apache.commons.text.StringEscapeUtils.unescapeJson
import org.json.JSONArray
import org.json.JSONObject

/**
 * The only state is the directory prefix in jsonConfFile, fixed in init; every method reopens the
 * file from disk, so no parsed JSON is kept between calls.
 */
class JsonFileManager(context: Context) {

    /**
     * Overwritten in init with the app directory plus a trailing slash. Paths below are built by
     * plain string concatenation, such as jsonConfFile+packName, so that trailing slash is what
     * separates the directory from the name.
     */
    private var jsonConfFile = "/storage/emulated/0/";
    private val jsonPath = "stickers_creator_packs_info_whatsapp.json";
    /**
     * Marker written into every pack folder; getWhatsAppPacks only treats a directory as a pack
     * folder when it contains a file with exactly this name.
     */
    private val identifierStickerPackFileName = "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt"
    init {
        jsonConfFile = StorageUtils.getAppDirectory(context) + "/"
    }

    /**
     * Builds a complete index holding exactly one pack and writes it through createJsonFIle, which
     * replaces any existing file, so earlier packs are lost. The pack's stickers array starts with
     * only the first image.
     */
    fun writeForTheFirstTime(
        progressiveIndentifier: Int,
        packName: String,
        author_publisher: String?,
        pathToFirstImage: String,
        emojis: List<String>,
        pathToTrayIconPng: String,
        animated: Boolean
    ){
        val writeJson = JSONObject()

        //le informazioni riguardo al link di Google Play e AppStore sono diverse tra loro
        writeJson.put("android_play_store_link","https://play.google.com/store/apps/details?id=com.example.stickercreator30&hl=it")
        writeJson.put("ios_app_store_link","")
        val array = JSONArray()
        val packObj = JSONObject()
        packObj.put("identifier",progressiveIndentifier)
        // Only the last path segment is stored: "/x/y/MyPack" gives "MyPack". With no slash,
        // lastIndexOf returns -1, the +1 gives 0, and the whole string is kept.
        packObj.put("name",packName.substring(packName.lastIndexOf("/")+1))
        packObj.put("publisher",author_publisher)
        packObj.put("tray_image_file",unescapeJava(pathToTrayIconPng.substring(pathToTrayIconPng.lastIndexOf("/")+1)))
        // Versions start at 1; updatePackVersion raises this number each time the pack's stickers
        // change.
        packObj.put("image_data_version",1)
        packObj.put("publisher_email","")
        packObj.put("publisher_website","")
        packObj.put("privacy_policy_website","")
        packObj.put("license_agreement_website","")
        packObj.put("animated_sticker_pack",animated)

        //facciamo in modo di inserire i path all'interno delle singoli sezioni dello JSON
        val packArrayObj = JSONArray()
        val previewImageObj = JSONObject().apply {
            put("image_file",unescapeJava(pathToFirstImage.substring(pathToFirstImage.lastIndexOf("/")+1)))
            val emojisObg = ArrayList<String>()
            // Only lists of one or two emoji are copied; an empty list or one with three or more
            // leaves the sticker with an empty "emojis" array.
            if (emojis.size==1){
                emojisObg.add(unescapeJava(emojis[0]))
            }else if (emojis.size==2){
                emojisObg.add(unescapeJava(emojis[0]))
                emojisObg.add(unescapeJava(emojis[1]))
            }
            put("emojis",JSONArray(emojisObg))
        }
        packArrayObj.put(previewImageObj)


        packObj.put("stickers",packArrayObj)

        array.put(packObj)
        writeJson.put("sticker_packs",array)
        //salva
        createJsonFIle(writeJson)
    }


    /**
     * Same pack object as writeForTheFirstTime, but appended to the existing file. Nothing checks
     * for a pack with the same name; a duplicate is appended, and lookups by name elsewhere stop
     * at the first match.
     */
    fun addStickerPackToJsonFile(
        progressiveIndentifier: Int,
        packName: String,
        author_publisher: String?,
        pathToFirstImage: String,
        emojis: List<String>,
        pathToTrayIconPng: String,
        animated: Boolean
    ){

        // Not wrapped in a try, so when the index file is missing, the IOException from
        // readJsonFile reaches the caller and nothing is written.
        val writeJson = readJsonFile()

        val array = writeJson.getJSONArray("sticker_packs")
        val packObj = JSONObject()
        packObj.put("identifier",progressiveIndentifier)
        packObj.put("name",packName.substring(packName.lastIndexOf("/")+1))
        packObj.put("publisher",author_publisher)
        packObj.put("tray_image_file",unescapeJava(pathToTrayIconPng.substring(pathToTrayIconPng.lastIndexOf("/")+1)))
        packObj.put("image_data_version",1)
        packObj.put("publisher_email","")
        packObj.put("publisher_website","")
        packObj.put("privacy_policy_website","")
        packObj.put("license_agreement_website","")
        packObj.put("animated_sticker_pack",animated)

        //facciamo in modo di inserire i path all'interno delle singoli sezioni dello JSON
        val packArrayObj = JSONArray()
        val previewImageObj = JSONObject().apply {
            put("image_file",unescapeJava(pathToFirstImage.substring(pathToFirstImage.lastIndexOf("/")+1)))
            val emojisObg = ArrayList<String>()
            if (emojis.size==1){
                emojisObg.add(unescapeJava(emojis[0]))
            }else if (emojis.size==2){
                emojisObg.add(unescapeJava(emojis[0]))
                emojisObg.add(unescapeJava(emojis[1]))
            }
            put("emojis",JSONArray(emojisObg))
        }
        packArrayObj.put(previewImageObj)
        packObj.put("stickers",packArrayObj)

        array.put(packObj)
        writeJson.put("sticker_packs",array)

        //salva
        saveJsonFIle(writeJson)

    }

    /**
     * Appends one sticker entry to the pack whose name matches the last segment of packName, and
     * raises that pack's version first. If no pack matches, pack!! throws a NullPointerException,
     * which the IOException handler does not catch, so it reaches the caller.
     */
    fun addStickerToJsonArray(pathToFirstImage: String, emojis: List<String>, packName: String){

        val name = packName.substring(packName.lastIndexOf("/")+1)
        val emojisObg = ArrayList<String>()
        if (emojis.size==1){
            emojisObg.add(unescapeJava(emojis[0]))
        }else if (emojis.size==2){
            emojisObg.add(unescapeJava(emojis[0]))
            emojisObg.add(unescapeJava(emojis[1]))
        }

        // Stays null only when readJsonFile fails; the null check below then skips saving, so a
        // failed read never overwrites the file.
        var writeJson : JSONObject? = null
        try {
            //legge il file
            writeJson = readJsonFile()
            val packs = writeJson.getJSONArray("sticker_packs")
            var pack : JSONObject? = null
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == name) {
                    pack = packs.getJSONObject(i)
                    break
                }
            }
            val imageFiles = pack!!.getJSONArray("stickers")

            updatePackVersion(pack)

            val previewImageObj = JSONObject().apply {
                put("image_file",unescapeJson(pathToFirstImage.substring(pathToFirstImage.lastIndexOf("/")+1)))
                put("emojis",JSONArray(emojisObg))
            }
            imageFiles.put(previewImageObj)

        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }

        if (writeJson != null) saveJsonFIle(writeJson)


    }

    /**
     * Adds one to image_data_version: 3 becomes 4. If the key is missing, get throws a
     * JSONException, and if the value is not an Int, the cast fails; the catch then sets the
     * version to 1.
     */
    private fun updatePackVersion(obj: JSONObject?) {
        try {
            obj!!.get("image_data_version")
            obj.put("image_data_version",obj.get("image_data_version") as Int + 1)
        }catch (ignored : java.lang.Exception){
            obj!!.put("image_data_version",1)
        }
    }

    /**
     * Removes the first pack whose name matches the last path segment. The loop breaks right after
     * remove, so later elements shifting down one place does not matter. With no match, the file
     * is rewritten unchanged, and a missing file throws IOException to the caller.
     */
    fun removePackFromJsonFile(packName: String){
        val name = packName.substring(packName.lastIndexOf("/")+1)

        val writeJson = readJsonFile()
        val packs = writeJson.getJSONArray("sticker_packs")
        for (i in 0 until packs.length()) {
            if (packs.getJSONObject(i).getString("name") == name) {
                packs.remove(i)
                break
            }
        }
        writeJson.put("sticker_packs", packs)

        saveJsonFIle(writeJson)

    }

    /**
     * Salva il valore
     */
    private fun saveJsonFIle(jsonObject: JSONObject?) {

        // FileWriter truncates the file, and the whole document is written again. Every exception
        // is only printed, so callers cannot tell that a save failed. A null argument writes the
        // text "null", because Kotlin's toString on a nullable value returns that.
        try {
            val writeFile = File(jsonConfFile + jsonPath)
            BufferedWriter(FileWriter(writeFile)).use {
                it.write(jsonObject.toString())
                it.flush()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Crea il file json e vi scrive il contenuto dato
     */
    private fun createJsonFIle( jsonObject:JSONObject) {
        // The log line is unescaped for readability only; the file gets the escaped
        // jsonObject.toString().
        Log.d("JsonConf","creazione ${unescapeJava(jsonObject.toString())}")
        try {
            // Same path as jsonConfFile+jsonPath, because jsonConfFile ends with a slash.
            // createNewFile does nothing when the file exists, and FileWriter then truncates it,
            // so this always replaces the content.
            val writeFile = File(jsonConfFile, jsonPath)
            writeFile.createNewFile()
            BufferedWriter(FileWriter(writeFile)).use {
                it.write(jsonObject.toString())
                it.flush()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }



    /**
     * True when a pack's name equals the last segment of packPath, and, if
     * shouldCheckStickersNumber is set, that pack also has at least 3 stickers. A pack with 2
     * stickers gives false with the check and true without it. A match that is too small does not
     * end the loop, so a later duplicate can still return true. An unreadable file gives false.
     */
    fun stickerPackIsInIt(packPath: String, shouldCheckStickersNumber : Boolean): Boolean{
        try {
            val packs =readJsonFile().getJSONArray("sticker_packs")
            for (i in 0 until packs.length()){
                if (packs.getJSONObject(i).getString("name") ==
                    packPath.substring(packPath.lastIndexOf("/")+1)){
                     if (!shouldCheckStickersNumber || packs.getJSONObject(i).getJSONArray("stickers").length()>=3)
                    return true
                }
            }
            return false
        }catch (ignored : IOException){
            ignored.printStackTrace()
            return  false
        }
    }


    /**
     * Removes the first sticker whose image_file equals the file name in stickerFullPath. The
     * version is raised before the search, so it goes up even when no sticker matches.
     */
    fun removeStickerFromPack(
        currentStickerPathPack: String,
        stickerFullPath: String
    ) {
        val packName = currentStickerPathPack.substring(currentStickerPathPack.lastIndexOf("/")+1)
        val stickerName = stickerFullPath.substring(stickerFullPath.lastIndexOf("/")+1)

        var writeJson : JSONObject? = null
        try {
            //legge il file
            writeJson = readJsonFile()
            val packs = writeJson.getJSONArray("sticker_packs")
            var pack : JSONObject? = null
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == packName) {
                    pack = packs.getJSONObject(i)
                    break
                }
            }
            // Thrown on purpose so the catch below handles a missing pack. writeJson is already
            // set at this point, so the file is still saved, unchanged.
            if (pack == null) throw IOException("something wrong")
            val imageFiles = pack.getJSONArray("stickers")

            updatePackVersion(pack)

            for (i in 0 until imageFiles.length()) {
                if (imageFiles.getJSONObject(i).getString("image_file")
                    == stickerName) {
                    imageFiles.remove(i)
                    break
                }
            }

        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
        if (writeJson != null) saveJsonFIle(writeJson)
    }

    /**
     * Assicura che valga lo stato dei json di default.
     * Puo' avvenire se questo file e' eliminato erroneamente o
     * se manca il file identificativo per i pacchetti e/o file no-media
     */
    fun repairPacks(activity: Activity): Int {

        // Without an index file, an empty one is created and filled from the pack folders on disk.
        // Exceptions on this branch are not caught here. Otherwise 0 means the existing file was
        // read and repaired, and -1 means reading, parsing or repairing threw.
        if (!File(jsonConfFile+jsonPath).exists()){
            createEmptyJson()
            restorePacksLostInJson(activity)
            return 0
        }

        var jsonBytes: FileInputStream? = null
        try {
            jsonBytes = FileInputStream(jsonConfFile + jsonPath)
            // available() serves as the file length, and the bytes are read in a single read call,
            // the same way as in readJsonFile.
            val data = ByteArray(jsonBytes.available())
            jsonBytes.read(data)
            val json = String(data, charset("UTF-8"))
            val root = JSONObject(json)


            val stickerPacks = root.getJSONArray("sticker_packs")

            restorePacksInJson(stickerPacks, activity)

            return 0
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            return -1
        }finally {
            jsonBytes?.close()
        }

    }

    /**
     * Writes the header fields with an empty "sticker_packs" array, so readJsonFile and
     * getJSONArray("sticker_packs") work right after.
     */
    private fun createEmptyJson() {
        //le informazioni riguardo al link di Google Play e AppStore sono diverse tra loro
        val writeJson = JSONObject()
        writeJson.put("android_play_store_link","https://play.google.com/store/apps/details?id=com.example.stickercreator30&hl=it")
        writeJson.put("ios_app_store_link","")
        writeJson.put("sticker_packs",JSONArray())
        //salva
        createJsonFIle(writeJson)

    }

    /**
     * For each indexed pack whose folder exists, recreates a missing marker file or .nomedia file;
     * it then calls restorePacksLostInJson, which reads the index again from disk.
     */
    private fun restorePacksInJson(stickerPacks: JSONArray, activity: Activity) {

        for (i in 0 until stickerPacks.length()) {

            val packName = stickerPacks.getJSONObject(i).getString("name")

            if (File(jsonConfFile+packName).exists()) {


                //aggiunge il file identificativo
                if (!File(jsonConfFile+packName+File.separator+identifierStickerPackFileName).exists()){
                    try {
                        val writeFile = File(jsonConfFile+packName, identifierStickerPackFileName)
                        writeFile.createNewFile()
                        FileWriter(writeFile).use {
                            it.append("identifing pack directory")
                            it.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                //aggiunge il file no-media
                if (!File(jsonConfFile+packName+File.separator+".nomedia").exists()){
                    // This createNewFile is outside any try here. An IOException goes up to
                    // repairPacks, which returns -1 before restorePacksLostInJson runs.
                    File(jsonConfFile+packName, ".nomedia").createNewFile()
                }
            }

        }

        restorePacksLostInJson(activity)
    }

    /**
     * Reads the index once and raises every pack's version. It then walks the pack folders found
     * on disk. Folders not in the index get a new entry, with a tray icon built when none exists.
     * Indexed folders get a tray icon rebuilt when theirs is missing. Entries without a folder are
     * dropped, and the result is saved once at the end.
     */
    private fun restorePacksLostInJson(activity: Activity){

        val root = readJsonFile()

        val stickerPacks = root.getJSONArray("sticker_packs")

        repairExistingPacksVersion(stickerPacks)

        // Publisher for packs rebuilt here; "me" when no author is stored under the "author" key.
        val author = activity.applicationContext.getSharedPreferences("whatsapp_pref",
            Context.MODE_PRIVATE).getString("author","me")

        // Every sticker of a rebuilt pack gets these same two emoji.
        val defaultEmojisPlainText = arrayListOf("\uD83C\uDF54","\uD83D\uDC3D")

        val getWhatsAppPacks = getWhatsAppPacks()

        // One identifier per folder found, including folders already indexed; entries are only
        // taken for folders that get a new pack.
        val getNextIndexes = getNextIndexes(getWhatsAppPacks.size)

        getWhatsAppPacks.forEachIndexed { index, file ->
            val name = file.absolutePath.substring(file.absolutePath.lastIndexOf("/")+1)

            // stickerPackIsInIt reads the file on disk, not this in-memory array, so packs
            // appended earlier in this loop are not seen. Folder names in one directory are
            // distinct, so one run does not add the same name twice.
            if (!stickerPackIsInIt(name, false)){

                val possibleStickersAbsolutePaths = ArrayList<String>()
                var packTrayIconePath : String? = null

                // Every .webp file becomes a sticker, in listFiles order. The first .png found
                // becomes the tray icon, and later .png files are ignored.
                for (f in file.listFiles()){
                    if(f.absolutePath.endsWith(".webp"))possibleStickersAbsolutePaths.add(f.absolutePath)
                    if(f.absolutePath.endsWith(".png") && packTrayIconePath==null)packTrayIconePath = f.absolutePath
                }

                if (possibleStickersAbsolutePaths.isNotEmpty()){

                    if(packTrayIconePath==null){
                        // File name is a 14-digit timestamp followed by the folder's loop index,
                        // so two folders handled within the same second still get different icon
                        // names.
                        packTrayIconePath = SimpleDateFormat("yyyyMMddHHmmss").format(Date()).lowercase()+index.toString()+".png"
                        var img = StorageUtils.loadBitmap(activity,Uri.fromFile(File(possibleStickersAbsolutePaths[0])))
                        img = BitmapResiser.getBitmapResiser()!!.createResisedBitmap(img,505)
                        img = BitmapResiser.getBitmapResiser()!!.createResisedBitmap(img,95)
                        // The resized image is drawn centred on a 96x96 canvas at offset 48 minus
                        // half its size: an image 95 wide and 60 tall lands at x=1, y=18.
                        val resized: Bitmap = Bitmap.createBitmap(96, 96, img.config)
                        val canvas = Canvas(resized)
                        canvas.drawBitmap(img, (48 - (img.width / 2)).toFloat(), (48 - (img.height / 2)).toFloat() , Paint(Paint.ANTI_ALIAS_FLAG))
                        val out = FileOutputStream(File(file.absolutePath+File.separator+packTrayIconePath))
                        // PNG is lossless, so the quality value 90 does not change the output.
                        resized.compress(Bitmap.CompressFormat.PNG,90,out)
                        out.close()
                    }
                    //creiamo pacchetto se possibile
                    val packObj = JSONObject()
                    // Identifier is picked by the folder's position in getWhatsAppPacks, so each
                    // folder gets a different value from the descending list.
                    packObj.put("identifier",getNextIndexes[index])
                    packObj.put("name",file.absolutePath.substring(file.absolutePath.lastIndexOf("/")+1))
                    packObj.put("publisher",author)
                    packObj.put("tray_image_file",unescapeJava(packTrayIconePath.substring(packTrayIconePath.lastIndexOf("/")+1)))
                    packObj.put("image_data_version",1)
                    packObj.put("publisher_email","")
                    packObj.put("publisher_website","")
                    packObj.put("privacy_policy_website","")
                    packObj.put("license_agreement_website","")

                    //facciamo in modo di inserire i path all'interno delle singoli sezioni dello JSON
                    val packArrayObj = JSONArray()

                    // Stickers keep the listFiles order of the folder; the index order is what
                    // changeStickerEmojis and readAssignedEmojis count by.
                    for (i in possibleStickersAbsolutePaths.indices){
                        val previewImageObj = JSONObject()
                        previewImageObj.put("image_file",unescapeJava(possibleStickersAbsolutePaths[i].substring(possibleStickersAbsolutePaths[i].lastIndexOf("/")+1)))
                        val emojisObg = ArrayList<String>()

                        //si aggiungono 2 emojis in modo da poter inserire emoji anche per l'esportazione della chat
                        emojisObg.add(unescapeJava(defaultEmojisPlainText[0]))
                        emojisObg.add(unescapeJava(defaultEmojisPlainText[1]))
                        previewImageObj.put("emojis",JSONArray(emojisObg))

                        packArrayObj.put(previewImageObj)
                    }


                    packObj.put("stickers",packArrayObj)

                    stickerPacks.put(packObj)
                }
            }else{
                // Looks up the stored tray_image_file for this already-indexed folder; the icon is
                // rebuilt only when that file is not in the folder.
                val packPath = file.absolutePath.substring(file.absolutePath.lastIndexOf("/")+1)
                val trayPath = getTrayPath(packPath)
                //rigenera l'icona del pacchetto dal primo sticker webp se manca
                if (!File(file.absolutePath+File.separator+trayPath).exists()){
                    // Only the first .webp in listing order is used; the break stops after one
                    // icon is written.
                    for (ss in file.listFiles()){

                        if (ss.absolutePath.endsWith(".webp")){

                            var img = StorageUtils.loadBitmap(activity,Uri.fromFile(ss))
                            img = BitmapResiser.getBitmapResiser()!!.createResisedBitmap(img,505)
                            img = BitmapResiser.getBitmapResiser()!!.createResisedBitmap(img,95)
                            val resized: Bitmap = Bitmap.createBitmap(96, 96, img.config)
                            val canvas = Canvas(resized)
                            canvas.drawBitmap(img, (48 - (img.width / 2)).toFloat(), (48 - (img.height / 2)).toFloat() , Paint(Paint.ANTI_ALIAS_FLAG))
                            val out = FileOutputStream(File(file.absolutePath+File.separator+trayPath))
                            resized.compress(Bitmap.CompressFormat.PNG,90,out)
                            out.close()
                            break
                        }
                    }

                }
            }


        }

        // Runs on the in-memory array after the new entries are added, so each entry whose folder
        // is gone is removed before the single save below.
        deletePacksWithNoFolders(stickerPacks)

        root.put("sticker_packs", stickerPacks)
        saveJsonFIle(root)

    }

    /**
     * Every indexed pack's image_data_version goes up by one on each repair run, whether or not
     * its files changed.
     */
    private fun repairExistingPacksVersion(stickerPacks: JSONArray) {
        for (i in 0 until stickerPacks.length()){
            updatePackVersion(stickerPacks.getJSONObject(i))
        }
    }

    /**
     * Matches packName exactly, without cutting off a path. With no match, the file is saved
     * unchanged.
     */
    fun increasePackVersion(packName: String){
        var writeJson : JSONObject? = null
        try {
            //legge il file
            writeJson = readJsonFile()
            val packs = writeJson.getJSONArray("sticker_packs")

            var s : JSONObject? = null
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == packName) {
                    s = packs.getJSONObject(i)
                    break
                }
            }

            if (s != null) updatePackVersion(s)

        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
        if (writeJson != null) saveJsonFIle(writeJson)

    }

    /**
     * Returns the stored tray file name for an exact name match, or an empty string when no pack
     * matches or the file cannot be read.
     */
    private fun getTrayPath(packName:String):String{
        try {
            val packs = readJsonFile().getJSONArray("sticker_packs")
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == packName) {
                    return packs.getJSONObject(i).getString("tray_image_file")
                }
            }
        }catch (ignored: IOException){
            ignored.printStackTrace()
        }
        return ""
    }

    /**
     * Positions are collected in ascending order and removed from last to first. For positions [1,
     * 3], removing 3 and then 1 hits the right packs, while removing 1 first would move the old
     * element 3 to position 2.
     */
    private fun deletePacksWithNoFolders(stickerPacks: JSONArray) {

        val packINeedToRemoveIndexes = ArrayList<Int>()

        for (i in 0 until stickerPacks.length()) {

            val packName = stickerPacks.getJSONObject(i).getString("name")

            if (!File(jsonConfFile+packName).exists()) {


                packINeedToRemoveIndexes.add(i)
            }

        }

        //dall'ultimo indice, cosi' gli indici ancora da rimuovere restano validi
        for (j in packINeedToRemoveIndexes.size-1 downTo 0){
            stickerPacks.remove(packINeedToRemoveIndexes[j])
        }
    }

    /**
     * Starts from the current Unix time in seconds and lowers it to the smallest identifier
     * already stored below it, then counts down. With a start of 1000 and stored identifiers 900
     * and 1200, it starts at 900, and minSize 2 returns [899, 898], below every existing
     * identifier. An identifier that is not numeric text makes toInt throw.
     */
    private fun getNextIndexes(minSize: Int): ArrayList<Int> {

        val next = ArrayList<Int>()
        //fetch the smallest identifier in the json file
        val packs = readJsonFile().getJSONArray("sticker_packs")
        var currentIndex =(Date().time/1000).toInt()
        for (i in 0 until packs.length()) {
            if (packs.getJSONObject(i).getString("identifier").toInt()<currentIndex){
                currentIndex = packs.getJSONObject(i).getString("identifier").toInt()
            }
        }
        for (i in 0 until minSize){
            currentIndex--
            next.add(currentIndex)
        }

        return next
    }

    /**
     * Collects directories in the app directory that hold the marker file, at least one other
     * entry, and at least one .webp file. Any exception, including a null from listFiles, is
     * printed, and the folders collected so far are returned.
     */
    private fun getWhatsAppPacks(): ArrayList<File> {

        val folder = File(jsonConfFile)
        val files = folder.listFiles()
        val validPackFiles = ArrayList<File>()

        try {
            if (files.isNotEmpty()) {
                for (i in files) {
                    if (i.isDirectory) {
                        val stickersInpack = i.listFiles()
                        if (stickersInpack.size>=1) {

                            //check if it contains the identifier file
                            var containsIdentifierNomediaFiles = false
                            for (f in stickersInpack){

                                // Compares only the final path segment with the marker file name.
                                if(f.absolutePath.substring(f.absoluteFile.toString().lastIndexOf("/")+1)==identifierStickerPackFileName){
                                    containsIdentifierNomediaFiles = true
                                    break
                                }
                            }
                            if (containsIdentifierNomediaFiles && stickersInpack.size>1) {

                                //check if it contains at least one webp sticker
                                var containsInterestingStickers = false
                                for (f in stickersInpack) {

                                    if(f.absolutePath.endsWith(".webp")){
                                        containsInterestingStickers = true
                                        break
                                    }
                                }
                                if (containsInterestingStickers){
                                    validPackFiles.add(i)
                                }

                            }
                        }
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        return validPackFiles
    }

    /**
     * For each sticker pack, check that the directory exists.
     * If it doesn't exist, add the pack index to the list of packs to remove, as the pack will now be considered "missing".
     * Otherwise, if it exists, check that the identifier file and the no-media file exist, if they don't: add them.
     * Finally remove the packs with missing directories
     */
    private fun repairDirectoryPacks(stickerPacks: JSONArray) {

        // Positions are only recorded during the scan and removed after it, so the loop's indexes
        // stay valid while it runs.
        val packINeedToRemoveIndexes = ArrayList<Int>()

        for (i in 0 until stickerPacks.length()) {

            val packName = stickerPacks.getJSONObject(i).getString("name")

            //controlla se esiste la directory
            if (!File(jsonConfFile+packName).exists()) {

                //invece di cancellare subito inseriamo un item che il sistema si ricorda di cancellare una volta completato
                packINeedToRemoveIndexes.add(i)
            } else {

                //controlla l'esistenza del file identificativo del pacchetto di stickers
                if (!File(jsonConfFile+packName+File.separator+identifierStickerPackFileName).exists()){
                    try {
                        val writeFile = File(jsonConfFile+packName, identifierStickerPackFileName)
                        writeFile.createNewFile()
                        FileWriter(writeFile).use {
                            it.append("identifing pack directory")
                            it.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                //controlla l'esistenza del file no-media
                if (!File(jsonConfFile+packName+File.separator+".nomedia").exists()){
                    try {
                        File(jsonConfFile+packName, ".nomedia").createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

        }
        //rimuoviamo gli elementi della lista delle directory mancanti
        for (j in packINeedToRemoveIndexes.size-1 downTo 0){
            stickerPacks.remove(packINeedToRemoveIndexes[j])
        }


    }

    /**
     * Removes from each sticker pack the stickers whose image file is missing.
     */
    private fun repairStickersFiles(stickerPacks: JSONArray) {

        for (i in 0 until stickerPacks.length()) {
            //cerchiamo i path mancanti
            val stickerINeedToRemoveIndexes = ArrayList<Int>()

            val stickers = stickerPacks.getJSONObject(i).getJSONArray("stickers")
            for (j in 0 until stickers.length()){
                val singleStickerPath = stickers.getJSONObject(j).getString("image_file")
                // Sticker file path is the app directory, then the pack name, a separator and
                // image_file, for example <appdir>/MyPack/a.webp.
                if(!File(jsonConfFile+stickerPacks.getJSONObject(i).getString("name")+File.separator+singleStickerPath).exists()){
                    stickerINeedToRemoveIndexes.add(j)
                }
            }
            //li eliminiamo
            for (j in stickerINeedToRemoveIndexes.size-1 downTo 0){
                stickers.remove(stickerINeedToRemoveIndexes[j])

            }

        }


    }

    /**
     * After this, every method that calls readJsonFile throws or skips its work until
     * writeForTheFirstTime, repairPacks or insertImportedPack creates the file again.
     */
    fun resetJsonFile() {
        val path = File(jsonConfFile+jsonPath)
        if (path.exists()) {
            path.delete()
        }
    }

    /**
     * Exports the pack object alone, not wrapped in a "sticker_packs" array, for an exact name
     * match. insertImportedPack reads this same single-pack layout back.
     */
    fun copyPackInfoToFolder(finalLocation: String, packName: String) {

        try {
            //legge il file
            val packs = readJsonFile().getJSONArray("sticker_packs")
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == packName) {
                    val pack = packs.getJSONObject(i)
                    savePackInNewFile(finalLocation, pack)
                    return
                }
            }
        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
    }

    private fun savePackInNewFile(finalLocation: String, pack: JSONObject) {

        //salva
        try {
            // finalLocation is joined to the file name with no separator, so it must end with one.
            val writeFile = File(finalLocation+"sticker_index.json")
            writeFile.createNewFile()
            BufferedWriter(FileWriter(writeFile)).use {
                it.write(pack.toString())
                it.flush()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Reads sticker_index.json from the folder and appends that pack to the index under a new
     * identifier. It then writes the marker file and .nomedia into the folder. An unreadable file
     * returns before any change.
     */
    fun insertImportedPack(pathToFolder: String){
        var jsonBytes: FileInputStream? = null
        var json: String? = null
        try {
            jsonBytes = FileInputStream(pathToFolder + File.separator + "sticker_index.json")
            val data = ByteArray(jsonBytes.available())
            jsonBytes.read(data)
            json = String(data, charset("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            jsonBytes?.close()
        }
        if (json == null) return


        // Creates an index with an empty pack list when none exists, so the append below has an
        // array to add to.
        if (!File(jsonConfFile+jsonPath).exists()){
            //le informazioni riguardo al link di Google Play e AppStore sono diverse tra loro
            val writeJson = JSONObject()
            writeJson.put("android_play_store_link","")
            writeJson.put("ios_app_store_link","")
            writeJson.put("sticker_packs",JSONArray())
            //salva
            createJsonFIle(writeJson)
        }



        var animatedPack = false
        try {
            // A malformed sticker_index.json throws a JSONException, which the IOException handler
            // does not catch, so the marker file below is not written.
            val packObj = JSONObject(json!!)

            if (packObj.has("animated_sticker_pack")) animatedPack = packObj.getBoolean("animated_sticker_pack")

            // New identifier is the current Unix time in seconds, so it is usually above the
            // descending values from getNextIndexes. The name is not checked against existing
            // packs.
            packObj.put("identifier",(Date().time/1000).toInt())
            //fetchiamo i pacchetti disponibili
            val packs = readJsonFile()

            packs.getJSONArray("sticker_packs").put(packObj)

            //scrive il file

            saveJsonFIle(packs)

        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }

        var writer: FileWriter? = null
        val config = MainActivityConfig()
        try {
            val instructionFile = File(pathToFolder, identifierStickerPackFileName)
            instructionFile.createNewFile()
            File(pathToFolder, ".nomedia").createNewFile()
            writer = FileWriter(instructionFile)
            // The marker's text depends on whether the imported pack says it is animated.
            writer.append(if (animatedPack) config.animatedPackString else "identifing pack directory")
            writer.flush()
        }catch (e: IOException){
            e.printStackTrace()
        } finally {
            try {
                writer!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Returns one string per sticker, in index order, with that sticker's emoji joined. Stickers
     * with ["a","b"] and [] give "ab" and "". The loop does not break, so duplicate names add the
     * entries of every match. An unreadable file or no match gives an empty list.
     */
    fun readAssignedEmojis(packName: String): ArrayList<String> {
        val toReturn = ArrayList<String>()
        try {
            //legge il file
            val packs = readJsonFile().getJSONArray("sticker_packs")
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == packName.substring(packName.lastIndexOf("/")+1)) {

                    val stickers = packs.getJSONObject(i).getJSONArray("stickers")
                    for (j in 0 until stickers.length()){
                        val stickerObj = stickers.getJSONObject(j)
                        var emojiLabel = ""
                        for (k in 0 until stickerObj.getJSONArray("emojis").length()){
                            emojiLabel += stickerObj.getJSONArray("emojis").get(k)
                        }
                        toReturn.add(emojiLabel)
                    }
                }
            }

        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }

        return toReturn
    }

    /**
     * changingEmojiIndex is a position in the pack's stickers array, the same order
     * readAssignedEmojis returns. An index out of range throws a JSONException to the caller.
     * Unlike adding or removing a sticker, this does not raise the version.
     */
    fun changeStickerEmojis(currentStickerPathPack: String, changingEmojiIndex : Int,
                            emojis: List<String>
    ) {
        val packName = currentStickerPathPack.substring(currentStickerPathPack.lastIndexOf("/")+1)

        val emojisObg = ArrayList<String>()
        if (emojis.size==1){
            emojisObg.add(unescapeJava(emojis[0]))
        }else if (emojis.size==2){
            emojisObg.add(unescapeJava(emojis[0]))
            emojisObg.add(unescapeJava(emojis[1]))
        }
        var writeJson : JSONObject? = null
        try {
            //legge il file
            writeJson = readJsonFile()
            val packs = writeJson.getJSONArray("sticker_packs")
            var pack : JSONObject? = null
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == packName) {
                    pack = packs.getJSONObject(i)
                    break
                }
            }

            pack!!.getJSONArray("stickers").getJSONObject(changingEmojiIndex)
                .put("emojis",JSONArray(emojisObg))

        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
        if (writeJson != null) saveJsonFIle(writeJson)

    }

    /**
     * Renames only the first exact match in the index; the pack folder keeps its name. Android's
     * JSONObject.put removes the key when the value is null, so a null newPackName leaves the pack
     * with no name.
     */
    fun changePackName(previewPackName: String, newPackName: String?) {
        try {
            //legge il file
            val writeJson = readJsonFile()
            val packs = writeJson.getJSONArray("sticker_packs")
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == previewPackName) {
                    packs.getJSONObject(i).put("name",newPackName)
                    break
                }
            }

            //scrive il file
            saveJsonFIle(writeJson)

        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
    }

    /**
     * Returns the identifier as decimal text for an exact name match, or an empty string when none
     * matches or the file cannot be read.
     */
    fun getPackId(packName: String): String {
        try {
            val packs = readJsonFile().getJSONArray("sticker_packs")
            for (i in 0 until packs.length()) {
                if (packs.getJSONObject(i).getString("name") == packName) {
                    return packs.getJSONObject(i).getString("identifier")
                }
            }
        }catch (ignored: IOException){
            ignored.printStackTrace()
        }
        return ""
    }

    /**
     * Reads the whole file in one call, with available() as its length. An IOException is rethrown
     * as a new IOException with no message; malformed content throws a JSONException.
     */
    private fun readJsonFile(): JSONObject {
        try {
            val jsonBytes = FileInputStream(jsonConfFile + jsonPath)
            val data = ByteArray(jsonBytes.available())
            jsonBytes.read(data)
            val json = String(data, charset("UTF-8"))
            jsonBytes.close()
            return JSONObject(json)
        }catch (ignored : IOException){
            ignored.printStackTrace()
            throw IOException()
        }
    }


}
