/*
 * Keeps one JSON index of sticker packs in the app directory in step with the pack folders on
 * disk. Most operations read the whole file with readJsonFile, edit the parsed JSONObject in
 * memory, and write all of it back with saveJsonFIle. A pack is usually found by comparing its
 * "name" with the last path segment of the path passed in. Nothing is cached, so calls see each
 * other's changes only through the file, and the file must already exist (writeForTheFirstTime,
 * createEmptyJson or insertImportedPack create it) before the add and edit methods can read it.
 * repairPacks rebuilds the index from marker-tagged folders, and a single pack can be exported to
 * or imported from a sticker_index.json inside its folder.
 */
package com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.Log

import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.StorageUtils

import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.text.Charsets

import org.apache.commons.text.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context is force-unwrapped in init, so constructing with null throws a NullPointerException.
 */
class JsonFileManager(context: Context?){
    /**
     * Replaced in init; every path below is built by plain concatenation, so this value must end
     * with a slash.
     */
    private var jsonConfFile = "/storage/emulated/0/"
    private val jsonPath = "stickers_creator_packs_info_whatsapp.json"
    /**
     * Marker file that getWhatsAppPacks looks for to tell a pack folder apart from any other
     * folder in the app directory.
     */
    private val identifierStickerPackFileName = "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt"

    init{
        // The trailing slash lets pack names and the index file name be appended directly, e.g.
        // dir + "/" + "myPack".
        jsonConfFile = "${StorageUtils.getAppDirectory(context!!)}/"
    }

    /*
    Creates the json file with its first sticker pack
     */
    fun writeForTheFirstTime(progressiveID:Int,packName:String,author_publisher:String?,pathToFirstImage:String, emojis:List<String>, pathToTrayIconPng:String,animated: Boolean){
        // Builds the whole top-level document from scratch; createJsonFIle overwrites any existing
        // index, so calling this when packs are already stored loses them.
        val json = JSONObject()
        json.put("android_play_store_link","https://play.google.com/store/apps/details?id=com.example.stickersapp")
        json.put("ios_app_store_link","")

        val stickerPacks = JSONArray()
        val stickers = JSONArray()

        // here only one because the jsonFile is created for the first time
        val sticker = JSONObject()
        // Keeps only the file name, e.g. "/x/pack/s1.webp" gives "s1.webp"; with no slash,
        // lastIndexOf is -1 and the whole string is kept.
        val stickerImageFile = pathToFirstImage.substring((pathToFirstImage.lastIndexOf("/") + 1))
        sticker.put("image_file",StringEscapeUtils.unescapeJava(stickerImageFile))
        sticker.put("emojis", JSONArray(unEscapeEmojis(emojis)))
        stickers.put(sticker)
        // A non-null animated flag is passed, so animated_sticker_pack is always written for packs
        // made here, and image_data_version starts at 1.
        val stickerPack = setInitPackStuff(progressiveID,packName, author_publisher, pathToTrayIconPng,animated)
        stickerPack.put("stickers",stickers)
        stickerPacks.put(stickerPack) // put the currently created sticker pack in the array of sticker packs
        json.put("sticker_packs",stickerPacks)

        createJsonFIle(json)
    }

    fun addStickerPackToJsonFile(progressiveID:Int, packName:String, author_publisher:String?,
                                 pathToFirstImage:String, emojis:List<String>, pathToTrayIconPng:String, animated: Boolean){

        // If the index is missing or unparseable, readJsonFile throws IOException, which is not
        // caught here and reaches the caller.
        var json = readJsonFile()

        val stickerPacks = json.getJSONArray("sticker_packs")

        val stickers = JSONArray()
        // only the first sticker of the new pack
        val sticker = JSONObject()
        val stickerImageFile = pathToFirstImage.substring((pathToFirstImage.lastIndexOf("/") + 1))
        sticker.put("image_file",StringEscapeUtils.unescapeJava(stickerImageFile))
        sticker.put("emojis", JSONArray(unEscapeEmojis(emojis)))
        stickers.put(sticker)


        val stickerPack = setInitPackStuff(progressiveID,packName, author_publisher, pathToTrayIconPng,animated)
        stickerPack.put("stickers",stickers)
        // Appended at the end with no check for an existing pack of the same name.
        stickerPacks.put(stickerPack) // put the currently created sticker pack in the array of sticker packs

        json.put("sticker_packs",stickerPacks)
        saveJsonFIle(json)
    }

    /*
    This will be called each time a sticker is added to an existing pack json
     */
    fun addStickerToJsonArray(pathToFirstImage:String, emojis:List<String>, name:String){
        val json:JSONObject

        try {
            json = readJsonFile()
        }catch (e:IOException){
            e.printStackTrace()
            // saveJsonFIle returns at once on null, so a failed read leaves the file untouched.
            saveJsonFIle(null)
            return
        }
        try{
            val stickerPacks = json.getJSONArray("sticker_packs")
            var stickerPack:JSONObject? = null
            for (i in 0 until stickerPacks.length()){
                // The pack path is reduced to its folder name before comparing, e.g. "/dir/myPack"
                // matches a pack named "myPack".
                if (stickerPacks.getJSONObject(i).getString("name") == name.substring((name.lastIndexOf("/")+1))){
                    stickerPack = stickerPacks.getJSONObject(i)
                    break
                }
            }

            // The version is raised before the sticker is added, so whoever reads the index sees
            // that the pack's images changed.
            updatePackVersion(stickerPack)

            val sticker = JSONObject()
            val stickerImageFileName = pathToFirstImage.substring((pathToFirstImage.lastIndexOf("/") + 1))
            sticker.put("image_file",StringEscapeUtils.unescapeJson(stickerImageFileName))
            sticker.put("emojis", JSONArray(unEscapeEmojis(emojis)))

            // The new sticker goes to the end of the pack's stickers array, and its emojis are run
            // through unEscapeEmojis first.
            stickerPack!!.getJSONArray("stickers").put(sticker)
            saveJsonFIle(json)
        }catch (e:IOException){
            e.printStackTrace()
            saveJsonFIle(json)
        }
    }

    /**
     * Adds one to image_data_version, e.g. 3 becomes 4. If the key is missing, get throws and the
     * catch sets it to 1; a stored value that is not an Int fails the cast and is also reset to 1.
     */
    private fun updatePackVersion(currentPackJson: JSONObject?){
        try{
            currentPackJson!!.get("image_data_version")
            currentPackJson.put("image_data_version",currentPackJson["image_data_version"] as Int + 1)
        }catch (e:Exception){
            currentPackJson!!.put("image_data_version",1)
        }
    }

    /**
     * Removes only the first pack whose name matches; the break keeps the loop from reading
     * shifted indexes after JSONArray.remove. Read errors propagate to the caller.
     */
    fun removePackFromJsonFile(name:String){
        val json = readJsonFile()
        val packsArray = json.getJSONArray("sticker_packs")
        for (i in 0 until packsArray.length()){
            if (packsArray.getJSONObject(i).getString("name") == name.substring((name.lastIndexOf("/")+1))){
                packsArray.remove(i)
                break
            }
        }
        json.put("sticker_packs",packsArray)
        saveJsonFIle(json)
    }

    /**
     * A null argument is a no-op, which callers rely on after a failed read. FileWriter truncates
     * the file, so the whole index is replaced; write errors are only printed.
     */
    private fun saveJsonFIle(jsonArray: JSONObject?){
        if (jsonArray == null) return
        Log.d("JsonConf", "saveJsonFile: " + StringEscapeUtils.unescapeJava(jsonArray.toString()))
        try {
            val dir = File (jsonConfFile + jsonPath)
            val bufferedWriter = BufferedWriter(FileWriter(dir))
            bufferedWriter.write(jsonArray.toString())
            bufferedWriter.flush()
            bufferedWriter.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * createNewFile returns false if the file already exists, and the FileWriter below then
     * overwrites it anyway, so this works whether or not the file is there.
     */
    private fun createJsonFIle (json:JSONObject){
        Log.d("JsonConf", "creazione " + StringEscapeUtils.unescapeJava(json.toString()))
        try {
            val file = File(jsonConfFile, jsonPath)
            file.createNewFile()
            val bufferedWriter = BufferedWriter(FileWriter(file))
            bufferedWriter.write(json.toString())
            bufferedWriter.flush()
            bufferedWriter.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns true when a pack with that folder name exists and, if asked, holds at least 3
     * stickers; e.g. a match with 2 stickers and the check on keeps looking and ends with false. A
     * read failure also gives false.
     */
    fun stickerPackIsInIt (packPath:String, shouldCheckStickersNumber: Boolean):Boolean{
        try {
            val json = readJsonFile()
            val stickerPackArray = json.getJSONArray("sticker_packs")
            for (i in 0 until stickerPackArray.length()){
                if (stickerPackArray.getJSONObject(i).getString("name") == packPath.substring( (packPath.lastIndexOf("/")+1) )){
                    if (!shouldCheckStickersNumber || stickerPackArray.getJSONObject(i).getJSONArray("stickers").length() >= 3)
                        return true
                }
            }
            return false
        }catch (e:IOException){
            e.printStackTrace()
        }
        return false
    }

    /**
     * Stickers are matched by exact file name, e.g. "/x/pack/s2.webp" removes the entry whose
     * image_file is "s2.webp".
     */
    fun removeStickerFromPack(currentStickerPathPack:String, stickerFullPath:String){
        val stickerImage = stickerFullPath.substring((stickerFullPath.lastIndexOf("/") +1))
        val json: JSONObject

        try {
            json = readJsonFile()
        }catch (e:IOException){
            e.printStackTrace()
            saveJsonFIle(null)
            return
        }
        try{
            val stickerPacks = json.getJSONArray("sticker_packs")

            var stickerPack:JSONObject? = null
            for (i in 0 until stickerPacks.length()){
                if (stickerPacks.getJSONObject(i).getString("name") == currentStickerPathPack.substring((currentStickerPathPack.lastIndexOf("/")+1))){
                    stickerPack = stickerPacks.getJSONObject(i)
                    break
                }
            }
            // Thrown so that the catch below handles it, which rewrites the index unchanged.
            if (stickerPack == null) throw IOException("something wrong")
            val stickersArray = stickerPack.getJSONArray("stickers")

            // The version is raised even if no sticker matches the given file name.
            updatePackVersion(stickerPack)

            // Only the first matching sticker is removed; the break avoids reading past the
            // shifted array.
            for (i in 0 until stickersArray.length()){
                if (stickersArray.getJSONObject(i).getString("image_file") == stickerImage){
                    stickersArray.remove(i)
                    break
                }
            }
            saveJsonFIle(json)
        }catch (e:IOException){
            e.printStackTrace()
            saveJsonFIle(json)
        }
    }

    /**
     * Returns 0 on success and -1 when reading the existing index or restoring its packs throws.
     * When the file is missing, exceptions from createEmptyJson and restorePacksLostInJson are not
     * caught here.
     */
    fun repairPacks(activity: Activity):Int{
        val file = File(jsonConfFile + jsonPath)

        // With no index at all, an empty one is written first so that restorePacksLostInJson has a
        // file to read and add to.
        if (!file.exists()){
            createEmptyJson()
            restorePacksLostInJson(activity)
            return 0
        }

        try{
            val json = readJsonFile()
            val stickerPacks = json.getJSONArray("sticker_packs")

            restorePacksInJson(stickerPacks,activity)
        }catch (e:Exception){
            e.printStackTrace()
            return -1
        }

        return 0
    }

    /**
     * Same top-level keys as writeForTheFirstTime, but with an empty sticker_packs array.
     */
    private fun createEmptyJson(){
        val json = JSONObject()
        json.put("android_play_store_link","https://play.google.com/store/apps/details?id=com.example.stickersapp")
        json.put("ios_app_store_link","")
        json.put("sticker_packs",JSONArray())
        createJsonFIle(json)
    }

    /**
     * Makes sure each listed pack whose folder still exists has the marker file and .nomedia, so
     * getWhatsAppPacks recognises it, then re-adds any tagged folders missing from the index.
     */
    private fun restorePacksInJson(stickerPacks:JSONArray,activity: Activity){
        for (i in 0 until stickerPacks.length()){
            val packFolderName = stickerPacks.getJSONObject(i).getString("name")
            val packFullPath = jsonConfFile + packFolderName
            if (File(packFullPath).exists()){
                if (!File(jsonConfFile + packFolderName + File.separator + identifierStickerPackFileName).exists()){
                    // crea
                    try {
                        val file = File(jsonConfFile + packFolderName,identifierStickerPackFileName)
                        file.createNewFile()
                        val writer = FileWriter(file)
                        writer.append("identifing pack directory")
                        writer.flush()
                        writer.close()
                    }catch (e:IOException){
                        e.printStackTrace()
                    }
                }
                // verify the existence of the .nomedia file
                if (!File(jsonConfFile + packFolderName + File.separator + ".nomedia").exists())
                    // This createNewFile sits outside the try, so an IOException here reaches
                    // repairPacks and makes it return -1.
                    File(jsonConfFile + packFolderName,".nomedia").createNewFile()
            }
        }
        restorePacksLostInJson(activity)
    }

    /**
     * The json read here is the working copy that gets saved at the end, but stickerPackIsInIt and
     * getTrayPath re-read the file on disk, so packs appended in this loop are not visible to
     * them.
     */
    private fun restorePacksLostInJson(activity: Activity){

        // write the new found packs
        val json = readJsonFile()
        val stickerPacks = json.getJSONArray("sticker_packs")

        // Every stored pack gets its version raised, so consumers reload images after a repair.
        repairExistingPacksVersion(stickerPacks)
        val sharedPref = activity.applicationContext.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE)
        // Falls back to "me" when no author has been saved.
        val author_publisher = sharedPref.getString("author","me")

        val stickersDirectories = getWhatsAppPacks()
        // One new identifier per discovered folder, kept in the same order as the folders, so
        // indexes[i] belongs to stickersDirectories[i] even if that folder is skipped.
        val indexes = getNextIndexes(stickersDirectories.size)

        for (i in 0 until stickersDirectories.size){
            val pathToStickerPackDirectory = stickersDirectories[i].absolutePath
            val directoryName =  pathToStickerPackDirectory.substring((pathToStickerPackDirectory.lastIndexOf("/")+1))

            if (!stickerPackIsInIt(directoryName,false)){
                val webPFiles:ArrayList<String> = ArrayList()
                var trayFile: String? = null
                for (file in stickersDirectories[i].listFiles() ?: arrayOf()){
                    if (file.absolutePath.endsWith(".webp"))
                        webPFiles.add(file.absolutePath)
                    // The first .png seen becomes the tray image; which one comes first depends on
                    // the order listFiles returns.
                    if (file.absolutePath.endsWith(".png") && trayFile == null){
                        trayFile = file.absolutePath
                    }
                }

                // A tagged folder with no .webp files is not added to the index.
                if (webPFiles.isEmpty()) continue // skip folders without stickers

                if (trayFile == null) {
                    // Timestamp digits followed by the loop index, e.g. folder 2 adds a trailing
                    // "2", so several folders repaired in the same second get different names.
                    val randomNumber = SimpleDateFormat("yyyyMMddHHmmss").format(Date()).lowercase(Locale.getDefault()) + i
                    trayFile = "$randomNumber.png"
                    saveTrayImage(activity, File(webPFiles[0]), stickersDirectories[i], trayFile) // create and save the tray image
                }

                //create stickerImageFiles' JsonArray
                val imagesArray = JSONArray()
                webPFiles.forEach { // put all stickers in that array
                    val stickerObject = JSONObject()
                    val stickerImageFile = it.substring((it.lastIndexOf("/") + 1))
                    stickerObject.put("image_file",StringEscapeUtils.unescapeJava(stickerImageFile))
                    // Every recovered sticker gets the same two fixed emojis, since the real ones
                    // cannot be recovered from the folder.
                    stickerObject.put("emojis", JSONArray(
                        unEscapeEmojis(arrayListOf(StringEscapeUtils.unescapeJava("\ud83c\udf54"),StringEscapeUtils.unescapeJava("\ud83d\udc3d")))))
                    imagesArray.put(stickerObject)
                }

                // The absolute folder path is passed, and setInitPackStuff keeps only its last
                // segment as the name; animated is null, so that key is left out.
                val newPack = setInitPackStuff(indexes[i],stickersDirectories[i].absolutePath,author_publisher, trayFile,null)
                newPack.put("stickers",imagesArray)
                stickerPacks.put(newPack) // put the currently created sticker pack in the array of sticker packs

            } else {
                // sticker pack gia nell'array, quindi controlla che abbia tra le immagini tray image.png
                val trayPath = getTrayPath(directoryName)
                // The stored tray file name is resolved inside the pack folder; if it is gone, it
                // is regenerated from the first .webp in the folder.
                if (!File(stickersDirectories[i], trayPath).exists()){
                    val firstWebP = stickersDirectories[i].listFiles()?.firstOrNull { it.absolutePath.endsWith(".webp") }
                    if (firstWebP != null)
                        saveTrayImage(activity, firstWebP, stickersDirectories[i], trayPath)
                }
            }
        }
        // Drops entries whose folder no longer exists before saving.
        deletePacksWithNoFolders(stickerPacks)
        json.put("sticker_packs", stickerPacks)
        saveJsonFIle(json)
    }

    // bumps the image_data_version of every stored pack
    private fun repairExistingPacksVersion(stickerPacks:JSONArray){
        for (i in 0 until stickerPacks.length()){
            updatePackVersion(stickerPacks.getJSONObject(i))
        }
    }

    /**
     * If the read fails, json stays null and the save below does nothing.
     */
    fun increasePackVersion(packName:String){
        var json: JSONObject? = null
        try {
            json = readJsonFile()
            val stickerPacks = json.getJSONArray("sticker_packs")
            for (i in 0 until stickerPacks.length()){
                if (stickerPacks.getJSONObject(i).getString("name") == packName.substring((packName.lastIndexOf("/")+1))){
                    updatePackVersion(stickerPacks.getJSONObject(i))
                    break
                }
            }
        }catch (e:IOException){
            e.printStackTrace()
        }
        saveJsonFIle(json)
    }

    /**
     * Compares with the name exactly, so callers pass the bare folder name; returns "" when no
     * pack matches or the read fails.
     */
    private fun getTrayPath(packPathName:String):String{
        try {
            val json = readJsonFile()
            val stickerPacks = json.getJSONArray("sticker_packs")
            for (i in 0 until stickerPacks.length()){
                if (stickerPacks.getJSONObject(i).getString("name") == packPathName){
                    return stickerPacks.getJSONObject(i).getString("tray_image_file")
                }
            }
        }catch (e:IOException){
            e.printStackTrace()
        }
        return ""
    }

    private fun deletePacksWithNoFolders(stickerPacks:JSONArray){
        val indexesToRemove = ArrayList<Int>()
        for (i in 0 until stickerPacks.length()){
            val stickerPack = stickerPacks.getJSONObject(i)
            // A pack's folder is expected at the app directory plus its name, the same layout that
            // restorePacksInJson checks.
            if (!File("$jsonConfFile${stickerPack.getString("name")}").exists())
                indexesToRemove.add(i)
        }
        // remove from the highest index so earlier removals don't shift the later ones
        indexesToRemove.asReversed().forEach {
            stickerPacks.remove(it)
        }
    }

    /**
     * Gives size identifiers counting down from just below the smallest stored one, so none of
     * them matches a stored identifier. Example: stored identifiers 500 and 900 with size 3 give
     * [499, 498, 497]; with no stored packs, the count starts just below the current time in
     * seconds.
     */
    private fun getNextIndexes(size:Int):ArrayList<Int>{
        val json = readJsonFile()
        val stickersArray = json.getJSONArray("sticker_packs")
        var lowestSoFar = (Date().time/1000).toInt()
        for (i in 0 until stickersArray.length()){
            // Identifiers are read as strings and parsed, so a non-numeric identifier throws
            // NumberFormatException.
            val currentStoredIdentifier = stickersArray.getJSONObject(i).getString("identifier").toInt()
            if (currentStoredIdentifier < lowestSoFar)
                lowestSoFar = currentStoredIdentifier
        }

        val indexes = ArrayList<Int>()
        var i = 0
        while (i < size){
            indexes.add(lowestSoFar - 1 - i)
            i++
        }
        return indexes
    }

    /**
     * Scans only the direct subfolders of the app directory. A folder qualifies when it holds the
     * marker file and at least one .webp; any exception ends the scan with what was found so far.
     */
    private fun getWhatsAppPacks():ArrayList<File>{
        val correctDirectories = ArrayList<File>()
        try{
            val rootDir = File(jsonConfFile).listFiles()
            rootDir?.forEach {
                if (it.isDirectory){
                    val correctDir = it.listFiles()
                    if (correctDir != null && correctDir.isNotEmpty()){
                        for (file in correctDir){
                            if (file.absolutePath.substring((file.absoluteFile.toString().lastIndexOf("/")+1)) == identifierStickerPackFileName){
                                // With a single entry the folder holds only the marker, so there
                                // is nothing to check for stickers.
                                if (correctDir.size > 1)
                                    for (f in correctDir) {
                                        if (f.absolutePath.endsWith(".webp")){
                                            correctDirectories.add(it)
                                            break
                                        }
                                    }
                                break
                            }
                        }
                    }
                }
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
        return correctDirectories
    }

    /**
     * After this, the add and edit methods fail to read until the index is created again.
     */
    fun resetJsonFile(){
        val file = File(jsonConfFile + jsonPath)
        if (file.exists())
            file.delete()
    }

    /*
    dentro lo sticker pack folder deve esserci lo sticker_index.json con dentro le info di quel pacchetto
     */
    fun copyPackInfoToFolder(finalLocation:String, packName:String) {
        // The name is compared exactly, not reduced to its last segment.
        try {
            val json = readJsonFile()
            val stickerPacks = json.getJSONArray("sticker_packs")
            for (i in 0 until stickerPacks.length())
                if (stickerPacks.getJSONObject(i).getString("name") == packName) {
                    val stickerPackToShareJson = stickerPacks.getJSONObject(i)
                    savePackInNewFile(finalLocation,stickerPackToShareJson)
                    break
                }
        }catch (e:IOException){
            e.printStackTrace()
        }
    }

    private fun savePackInNewFile(stickerPackPath: String,jsonObject: JSONObject){
        try {
            Log.d("JsonFileManager", "sharing json: $jsonObject")
            // The file name is appended directly, so finalLocation must end with a separator.
            val file = File("${stickerPackPath}sticker_index.json")
            file.createNewFile()
            val bufferedWriter = BufferedWriter(FileWriter(file))
            bufferedWriter.write(jsonObject.toString())
            bufferedWriter.flush()
            bufferedWriter.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Reads the pack object from the folder's sticker_index.json, creates the main index if
     * needed, appends the pack with a new identifier, and then tags the folder with the marker and
     * .nomedia files.
     */
    fun insertImportedPack(pathToFolder: String){
        var insertedPack: String? = null

        try{
            val streamIn: FileInputStream
            streamIn = FileInputStream("$pathToFolder${File.separator}sticker_index.json")
            // available() is used as the file size, and a single read fills the buffer.
            val b = ByteArray(streamIn.available()) // Estrae una stringa da file
            streamIn.read(b)
            insertedPack = String(b, Charsets.UTF_8)
            streamIn.close()
        }catch (e: IOException){
            e.printStackTrace()
        }
        Log.d("JsonConf", "insertedPack json: $insertedPack")

        // crea
        File(jsonConfFile + jsonPath).let {
            if (!it.exists()){
                val json = JSONObject()
                json.put("android_play_store_link","https://play.google.com/store/apps/details?id=com.example.stickersapp")
                json.put("ios_app_store_link","")
                json.put("sticker_packs",JSONArray())
                createJsonFIle(json)
            }
        }

        // write the imported pack

        var animated = false
        try {
            val packJsonObject = JSONObject(insertedPack!!)
            if (packJsonObject.has("animated_sticker_pack"))
                animated = packJsonObject.getBoolean("animated_sticker_pack")
            // The imported identifier is replaced with the current time in seconds; getNextIndexes
            // hands out values below the smallest stored identifier, so later repairs stay below
            // it as well.
            packJsonObject.put("identifier", (Date().time/1000).toInt())
            val json = readJsonFile()
            val stickerPacks = json.getJSONArray("sticker_packs")
            stickerPacks.put(packJsonObject)

            saveJsonFIle(json)
        }catch (e:IOException){
            e.printStackTrace()
        }
        Log.d("JsonConf", "insertedPack is animated? $animated")

        try {
            val file = File(pathToFolder, identifierStickerPackFileName)
            file.createNewFile()
            File(pathToFolder, ".nomedia").createNewFile()
            val writer = FileWriter(file)
            // The marker's content records whether the pack is animated; getWhatsAppPacks checks
            // only that the file exists.
            writer.append(if (animated)  "animated_pack" else "identifing pack directory")
            writer.flush()
            writer.close()
        }catch (e:IOException){
            e.printStackTrace()
        }
    }

    /**
     * Returns one string per sticker with its emojis joined, e.g. ["a","b"] gives "ab". It is
     * empty when the index file is missing. The loop does not stop at the first match, so every
     * pack with that name adds its stickers.
     */
    fun readAssignedEmojis(packName: String):ArrayList<String>{
        val emojis = ArrayList<String>()
        if (!packsJsonFileExists()) return emojis

        try {
            val json = readJsonFile()
            val stickerPacks = json.getJSONArray("sticker_packs")
            for (i in 0 until stickerPacks.length()) {
                if (stickerPacks.getJSONObject(i).getString("name") == packName.substring((packName.lastIndexOf("/") + 1))) {
                    val stickers = stickerPacks.getJSONObject(i).getJSONArray("stickers")
                    for (j in 0 until stickers.length()){
                        val stickerJson = stickers.getJSONObject(j)
                        var emojisString = ""
                        for (k in 0 until stickerJson.getJSONArray("emojis").length()){
                            emojisString += stickerJson.getJSONArray("emojis")[k]
                        }
                        emojis.add(emojisString)
                    }
                }
            }
        }catch (e:IOException){
            e.printStackTrace()
        }

        return emojis
    }

    fun readCommunityAssignedEmojis(packPath: String, packName: String):ArrayList<String>{
        val emojis = ArrayList<String>()

        try {
            // Reads a single-pack file, such as an exported sticker_index.json, whose "stickers"
            // array is at the top level.
            val json = readJsonFile(packPath)
            val stickers = json.getJSONArray("stickers")
            for (i in 0 until stickers.length()) {
                val stickerJson = stickers.getJSONObject(i)
                var emojisString = ""
                for (k in 0 until stickerJson.getJSONArray("emojis").length()){
                    emojisString += stickerJson.getJSONArray("emojis")[k]
                }
                emojis.add(emojisString)
            }
        }catch (e:IOException){
            e.printStackTrace()
        }
        return emojis
    }

    fun changeStickerEmojis(stickerPackPath: String, changingEmojiIndex:Int, emojis:List<String>){
        var json: JSONObject? = null
        try {
            json = readJsonFile()

            val packs = json.getJSONArray("sticker_packs")
            for (i in 0 until packs.length()){
                if (packs.getJSONObject(i).getString("name") == stickerPackPath.substring((stickerPackPath.lastIndexOf("/") + 1))) {
                    // Replaces the whole emoji list of the sticker at that position in the pack,
                    // after running the emojis through unEscapeEmojis.
                    packs.getJSONObject(i).getJSONArray("stickers").getJSONObject(changingEmojiIndex).put("emojis", JSONArray(unEscapeEmojis(emojis)))
                    break
                }
            }
        }catch (e:IOException){
            e.printStackTrace()
        }
        // On a failed read, json is null and nothing is written.
        saveJsonFIle(json)
    }

    fun changePackName(previewPackName: String, newPackName:String?){
        try {
            val json = readJsonFile()

            val packs = json.getJSONArray("sticker_packs")

            for (i in 0 until packs.length()){
                // The old name must match exactly; only the first matching pack is renamed.
                if (packs.getJSONObject(i).getString("name") == previewPackName) {
                    packs.getJSONObject(i).put("name",newPackName)
                    break
                } else continue
            }
            saveJsonFIle(json)
        }catch (e:IOException){
            e.printStackTrace()
        }
    }

    /**
     * Returns the identifier as a string, or "" when the index is missing or no pack has that
     * exact name.
     */
    fun getPackId(packName: String):String{
        if (!packsJsonFileExists())
            return ""

        try{
            val json = readJsonFile()

            val packs = json.getJSONArray("sticker_packs")

            for (i in 0 until packs.length()){
                if (packs.getJSONObject(i).getString("name") == packName){
                    Log.d("json","getPackId ${packs.getJSONObject(i).getString("identifier")}")
                    return packs.getJSONObject(i).getString("identifier")
                }
                else continue
            }
        }catch (e:IOException){
            e.printStackTrace()
        }
        return ""
    }

    private fun packsJsonFileExists():Boolean{
        val jsonFile = File(jsonConfFile + jsonPath)
        return jsonFile.exists()
    }

    /**
     * Reads the main index by default or any file given by path. Every failure, including a JSON
     * parse error, is turned into an IOException, so callers that catch IOException also catch
     * malformed files.
     */
    private fun readJsonFile(path: String? = null):JSONObject{
        try {
            val streamIn = FileInputStream(path ?:"$jsonConfFile$jsonPath")
            val packs = ByteArray(streamIn.available()) // Estrae una stringa da file
            streamIn.read(packs)
            streamIn.close()
            return JSONObject(String(packs, Charsets.UTF_8))
        }catch (e:Exception){
            e.printStackTrace()
            throw IOException()
        }
    }

    /**
     * Turns Java escape sequences such as a backslash-u code into the actual characters, so emojis
     * are stored as text rather than as escape sequences.
     */
    private fun unEscapeEmojis(emojis:List<String>):ArrayList<String>{
        val retList = ArrayList<String>()
        emojis.forEach {
            retList.add(StringEscapeUtils.unescapeJava(it))
        }
        return retList
    }

    /**
     * Builds a pack object with no stickers. Name and tray image keep only their last path
     * segment, the version starts at 1, the optional web fields are empty, and
     * animated_sticker_pack is written only when animated is not null.
     */
    private fun setInitPackStuff(progressiveID:Int,stickerPackName:String,author_publisher:String?,trayIconImage:String,animated: Boolean?):JSONObject{
        val stickerPack = JSONObject()
        stickerPack.put("identifier",progressiveID)
        stickerPack.put("name",stickerPackName.substring((stickerPackName.lastIndexOf("/")+1)))
        stickerPack.put("publisher",author_publisher ?: "")
        stickerPack.put("tray_image_file",StringEscapeUtils.unescapeJava(trayIconImage.substring((trayIconImage.lastIndexOf("/")+1))))
        stickerPack.put("image_data_version",1)
        stickerPack.put("publisher_email","")
        stickerPack.put("publisher_website","")
        stickerPack.put("privacy_policy_website","")
        stickerPack.put("license_agreement_website","")

        animated?.let {
            stickerPack.put("animated_sticker_pack",it)
        }

        return stickerPack
    }
    /*
    Used by restorePacks function when it finds that a folder has the identifier for a sticker pack but the file miss from the json,
    so it has lost or corrupted
     */
    private fun saveTrayImage(activity: Activity, f:File, stickerPack:File, trayFileName:String?){
        val eTrayIcon = StorageUtils.loadBitmap(activity, Uri.fromFile(f))
        // The source bitmap is reduced in two passes and the result is then drawn onto a fixed
        // 96x96 canvas.
        val resizedIcon = BitmapResiser.getBitmapResizer()!!.createResisedBitmap(eTrayIcon, 505 )
        val iconResized = BitmapResiser.getBitmapResizer()!!.createResisedBitmap(resizedIcon,95)
        val trayIcon = Bitmap.createBitmap(96,96,iconResized.config)
        val canvas = Canvas(trayIcon)
        // Centres the icon on the 96x96 canvas: a 95x60 icon is drawn at left 48-47=1 and top
        // 48-30=18.
        canvas.drawBitmap(iconResized,(48-(iconResized.width/2)).toFloat(),(48-(iconResized.height / 2)).toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))
        // Written inside the pack folder under the given tray name, so it matches the
        // tray_image_file stored for that pack.
        val tray_repair = FileOutputStream(File(stickerPack.absolutePath + File.separator + trayFileName))
        trayIcon.compress(Bitmap.CompressFormat.PNG,90,tray_repair)
        tray_repair.close()
    }
}
