/*
 * Wraps Firebase Firestore reads and writes, Cloud Storage lookups and plain HTTP file downloads
 * for the app's cloud features, all as static helpers on a companion object. Query builders return
 * unexecuted Firestore queries or references, while the suspend readers await a single document
 * read. Download helpers copy an HTTP body into a local file in 4096-byte chunks and report
 * failure through a false result, an empty string or simply a missing file, because most
 * exceptions are logged and swallowed. handleAnimatedStickersEnabled drives the settings path: it
 * decides whether the cloud settings document must be read again, writes the result into the
 * "stickers_settings_cloud" SharedPreferences and then initializes the Repository singleton,
 * either from the fresh values or from what is already cached.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log

import com.example.federico.stickerscreatorad3.models.AuthorModel
import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.models.CloudImagesConfig
import com.example.federico.stickerscreatorad3.models.CloudSettings
import com.example.federico.stickerscreatorad3.models.CloudTrendingResultModel
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.models.PacksQuery
import com.example.federico.stickerscreatorad3.models.TrendingInnerItem
import com.example.federico.stickerscreatorad3.models.TrendingInnerItemUrls
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.storage.FirebaseStorage

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Holds no state of its own; every member lives on the companion object and is called without an
 * instance.
 */
class CloudUtility {
    companion object{
        /**
         * Suspends until the read of data/global_bases completes; await rethrows any Firestore
         * failure, and nothing here catches it, so the caller must.
         */
        suspend fun readImagesDocument(): DocumentSnapshot{
            return FirebaseFirestore.getInstance()
                .collection("data")
                .document("global_bases")
                .get()
                .await()
        }
        /**
         * Reads data/memes the same way, with no catch, so failures reach the caller.
         */
        suspend fun readMemesDocument(): DocumentSnapshot {
            return FirebaseFirestore.getInstance()
                .collection("data")
                .document("memes")
                .get()
                .await()
        }

        /**
         * Builds the first page of the public pack feed without running it: newest update_time
         * first, pack_id breaking ties, only packs with ban false and published 1, seven results.
         */
        fun getAllPacksQuery(): Query {
            return FirebaseFirestore.getInstance()
                .collection("packs")
                .orderBy("update_time",Query.Direction.DESCENDING)
                .orderBy("pack_id")
                .whereEqualTo("ban",false)
                .whereEqualTo("published",1)
                .limit(7)
        }

        /**
         * Uses the same ordering and visibility filters as the unfiltered feed, and also requires
         * the tag code to be in the "tags" array and "type" to equal queryAnimated.
         */
        fun getPacksFromQuery(query: PacksQuery): Query {
            var firestoreQuery = FirebaseFirestore.getInstance()
                .collection("packs")
                .orderBy("update_time",Query.Direction.DESCENDING)
                .orderBy("pack_id")
                .whereEqualTo("ban",false)
                .whereEqualTo("published",1)
                .whereArrayContains("tags",query.tag.code)
                .whereEqualTo("type",query.queryAnimated)
            // Without a language the query spans every language; with one it matches "lang"
            // exactly.
            if (query.hasLanguage()){
                firestoreQuery=firestoreQuery.whereEqualTo("lang",query.language)
            }

            // The limit is added last so that both the filtered and the unfiltered variant return
            // pages of seven.
            firestoreQuery=firestoreQuery.limit(7)
            return firestoreQuery
        }
        /**
         * A null id returns at once without touching Firestore, so anonymous callers are a no-op.
         */
        suspend fun createUserDoc(id:String?){
            if (id==null){
                return
            }
            Log.d("Cloudutility","Id not null, checking user profile")

            // Check existence with a document read
            val userDoc = FirebaseFirestore.getInstance()
                .collection("users")
                .document(id)
            // The write only happens when the read finds no document, so an existing profile is
            // never replaced by firstUserJson.
            val res=userDoc.get().await()
            if (!res.exists()){
                Log.d("Cloudutility","Creating user doc...")
                userDoc.set(AuthorModel.emptyObject().firstUserJson).await()
            }
        }

        /**
         * Fire-and-forget: the write runs in a new IO coroutine scope and this function returns
         * before it finishes, so callers cannot await it or observe its failure.
         */
        fun updateProfileDoc(
            authorModel: AuthorModel,
            id:String,
            downloading: Boolean= false,
            isPro: Boolean= false,
            millis:Long?=null
        ){
            CoroutineScope(Dispatchers.IO).launch {
                val userDoc = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(id)
                // With merge, only the fields in the getJson map are overwritten and all other
                // profile fields are kept; the two reset flags come from AuthorModel evaluating
                // isPro and millis.
                userDoc.set(authorModel.getJson(downloading,authorModel.shouldResetCounter(isPro,millis),authorModel.shouldResetTimestamp(isPro,millis)), SetOptions.merge()).await()
            }
        }
        /**
         * toObject yields null for a missing document, and the !! turns that into a
         * NullPointerException, so for a new user createUserDoc has to run first.
         */
        suspend fun getProfileModel(id: String): AuthorModel {
            val res=getProfileModelQuery(id).get().await()
            return res.toObject(AuthorModel::class.java)!!
        }

        /**
         * Returns only the reference, without any read, so callers can attach listeners or run
         * their own get.
         */
        fun getProfileModelQuery(id: String): DocumentReference {
            return FirebaseFirestore.getInstance()
                .collection("users")
                .document(id)
        }
        /**
         * add lets Firestore pick the document id, which is returned; tag [0], lang "en", status 0
         * and type 1 are fixed, and the timestamp is filled in by the server.
         */
        suspend fun createAnimatedPropose(id:String,name:String,count:Int): String {
            val res= FirebaseFirestore.getInstance()
                .collection("proposes")
                .add(
                    hashMapOf(
                        "count" to count,
                        "id_author" to id,
                        "name" to name,
                        "tag" to listOf(0),
                        "timestamp" to FieldValue.serverTimestamp(),
                        "lang" to "en",
                        "status" to 0,
                        "type" to 1
                    )
                ).await()

            return res.id
        }
        /**
         * Read only by updateSharedPrefsForAnimatedSupport; its exceptions are caught there.
         */
        private suspend fun readSettingsDocument(): DocumentSnapshot{
            return FirebaseFirestore.getInstance()
                .collection("data")
                .document("settings")
                .get()
                .await()
        }

        /**
         * Returns true only when the response is 200 and the whole body was copied; a null
         * cloudImage makes URL construction throw, which is caught, so the result is false.
         */
        suspend fun downloadTrendingImageFromCloud(
            localOutputPath: String,
            cloudImage: CloudImage? = null,
            cloudImageConfig:CloudImagesConfig
        ):Boolean{
            Log.d("CloudUtil",cloudImageConfig.dirName+"/${cloudImage?.name}")
            var res=false
            try {
                // Create a Cloud Storage reference from the app
                val storage = FirebaseStorage.getInstance()
                // These limits are set on the default FirebaseStorage instance, so they stay in
                // force for every later user of that instance, not just this call.
                storage.maxDownloadRetryTimeMillis=2000 // only 2 secs on download operations
                storage.maxOperationRetryTimeMillis=2000 // only 2 secs on every other operation
                val storageRef = storage.reference
                // A blank url is resolved once from "dirName/name" in Storage and written back
                // onto cloudImage, so a later call with the same object skips the Storage lookup.
                if (cloudImage!=null && cloudImage.url.isBlank()){
                    val downloadUrl = storageRef.child(cloudImageConfig.dirName+"/${cloudImage.name}").downloadUrl.await()
                    cloudImage.url=downloadUrl.toString()
                }
                val u=URL(cloudImage?.url)
                val urlConnection = u.openConnection() as HttpURLConnection
                urlConnection.doInput = true
                urlConnection.connectTimeout = 3000
                urlConnection.instanceFollowRedirects = true
                urlConnection.connect()
                try {
                // Any status other than 200 skips the copy, writes no file and leaves the result
                // false.
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = urlConnection.inputStream
                    // use closes the input stream even when the copy throws.
                    inputStream.use { _ ->
                    try {
                    FileOutputStream(localOutputPath).use { os ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        // read returns how many bytes it put in the buffer, or -1 at the end;
                        // writing only bytesRead bytes keeps stale buffer bytes out, e.g. a
                        // 10000-byte body is written as 4096, 4096 and 1808.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            os.write(buffer, 0, bytesRead)
                        }
                        os.flush()
                        inputStream.close()
                    }
                    } catch (e: Exception) {
                        // The partial file is removed so that later code does not find a truncated
                        // image, and the rethrow sends the error to the outer catch, which logs it
                        // and leaves the result false.
                        File(localOutputPath).delete()
                        throw e
                    }
                    }
                    // Only set once the copy finished without throwing.
                    res=true
                }
                } finally {
                    // The connection is released whether the status was 200, another code, or the
                    // copy failed.
                    urlConnection.disconnect()
                }
            }catch (e:Exception){
                Log.d("CloudUtility",e.toString())
            }
            return res
        }
        /**
         * Not a suspend function and it performs blocking network I/O, which Android rejects on
         * the main thread; success is visible only as the file at localOutputPath, because errors
         * are logged and not returned.
         */
        fun downloadThumbnailFromCloud(localOutputPath: String,downloadUrl: Uri){
            try {
                Log.d("CloudUtility","Saving thum from cloud to $localOutputPath")
                val u=URL(downloadUrl.toString())
                val urlConnection = u.openConnection() as HttpURLConnection
                urlConnection.doInput = true
                urlConnection.connectTimeout = 10000
                urlConnection.instanceFollowRedirects = true
                urlConnection.connect()
                try {
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = urlConnection.inputStream
                    try {
                    FileOutputStream(localOutputPath).use { os ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            os.write(buffer, 0, bytesRead)
                        }
                        os.flush()
                        inputStream.close()
                    }
                    } catch (e: Exception) {
                        // Removes the half-written thumbnail before the error is logged by the
                        // outer catch.
                        File(localOutputPath).delete()
                        throw e
                    }
                }
                } finally {
                    urlConnection.disconnect()
                }
            }catch (e:Exception){
                Log.d("CloudUtility",e.toString())
            }
        }
        /**
         * Without a user, the cached flag is kept, set to false only if it was never stored, and
         * the repository is built from cached preferences; with a user, the throttled cloud
         * refresh runs.
         */
        suspend fun handleAnimatedStickersEnabled(user: FirebaseUser?,context: Context) {
            val settingsPrefs = context.getSharedPreferences("stickers_settings_cloud", Context.MODE_PRIVATE)
            val settingsEditor=settingsPrefs.edit()
            if (user==null){
                Log.d("CloudUtility","Can't log user. Will use saved values.")
                if (!settingsPrefs.contains("anim_fully_enabled")) {
                    settingsEditor.putBoolean("anim_fully_enabled",false)
                    // commit writes synchronously, so the default is on disk before the repository
                    // is set up.
                    settingsEditor.commit()
                }
                setUpDefaultRepository(settingsPrefs)
            }else{
                Log.d("CloudUtility","User logged. Reading Settings...")
                updateSharedPrefsForAnimatedSupport("anim_fully_enabled",settingsEditor,settingsPrefs)
            }
        }

        /**
         * Refreshes cached cloud settings at most every six hours; whichever branch runs, key ends
         * up holding the animated-support flag.
         */
        private suspend fun updateSharedPrefsForAnimatedSupport(
            key: String,
            preferencesEditor: SharedPreferences.Editor,
            prefs: SharedPreferences
        ) {
            var readInterval=true
            // With no stored timestamp, readInterval stays true, so the first run always reads the
            // cloud.
            if (prefs.contains("last_timestamp_check")){
                // The timestamp is stored as a string of epoch milliseconds and parsed back to a
                // Long.
                val lastDate=prefs.getString("last_timestamp_check",Date().time.toString())
                val lastCheck=lastDate!!.toLong()
                val current=Date().time
                val diff=current-lastCheck
                Log.d("CloudUtility","Checking datetime: $current - $lastCheck >= 21600000 so $diff")
                // Settings are read again only every 6 hours, or when no terms are cached yet
                if (diff<21600000 && prefs.contains("images_terms")){
                    readInterval=false
                }else{
                    readInterval=true
                }
            }

            // Staged in the editor only; it reaches storage when one of the commit calls below
            // runs.
            preferencesEditor.putString("last_timestamp_check", Date().time.toString())
            if (!readInterval){
                // Reuses the cached key, terms and cache days without a network read.
                setUpDefaultRepository(prefs)
                return
            }
            try {
                val cloudDoc= readSettingsDocument()
                // toObject is null when the settings document does not exist, which sends control
                // to the run branch.
                val trending=cloudDoc.toObject(CloudSettings::class.java)
                trending?.let {
                    preferencesEditor.putBoolean(key,it.animatedEnabled)
                    preferencesEditor.putString("images_api_key",it.key)
                    preferencesEditor.putStringSet("images_terms",it.imagesTerms.toSet())
                    preferencesEditor.putInt("trending_caching_days",it.trendingCacheDays)
                    // Firestore Timestamp seconds are converted to milliseconds; when the field is
                    // missing the stored value is -100 * 1000 = -100000.
                    preferencesEditor.putLong("showingPro",(it.showingPro?.seconds?:-100)*1000)
                    preferencesEditor.putInt("showingProDays",it.showingProDays)
                    preferencesEditor.putLong("newPacks",(it.newPacks?.seconds?:-100)*1000)
                    preferencesEditor.putInt("freeDownloadPerWeek",it.freeDownloadPerWeek)
                    preferencesEditor.putInt("proDownloadPerDay",it.proDownloadPerDay)
                    preferencesEditor.putInt("all_packs_count",it.allPacksCount)
                    // The repository gets the fresh values before they are committed, so it does
                    // not depend on the write succeeding.
                    Repository.getInstance().initRepo(
                        it.key,
                        it.imagesTerms,
                        it.trendingCacheDays
                    )
                    preferencesEditor.commit()
                    Log.d("CloudUtility","Settings read from Cloud, was $it")
                }?:
                run{
                    preferencesEditor.putBoolean(key,false)
                    preferencesEditor.commit()
                    Log.d("CloudUtility","Can't read cloudDoc, putting false")
                }
            }catch (e:Exception){
                // On any read or mapping failure, only the flag is forced to false; the other
                // cached keys stay as they were and the repository is not initialized on this
                // path.
                e.printStackTrace()
                preferencesEditor.putBoolean(key,false)
                preferencesEditor.commit()
                Log.d("CloudUtility","Can't read cloudDoc, putting false")
            }
        }
        /**
         * Falls back to an empty key, no terms and 7 cache days when nothing has been cached yet.
         */
        private fun setUpDefaultRepository(prefs: SharedPreferences) {
            Repository.getInstance().initRepo(
                prefs.getString("images_api_key","")!!,
                prefs.getStringSet("images_terms", emptySet())!!.toList(),
                prefs.getInt("trending_caching_days", 7)
            )
        }
        /**
         * The millisecond timestamp in the name keeps repeated downloads from overwriting each
         * other. The result is an empty string when an exception is thrown or the response is not
         * 200.
         */
        fun downloadOriginalFromBing(item: TrendingInnerItem,context: Context): String {
            try {
                // The current millisecond time in the name, as in tmp_bing_<millis>.png, keeps
                // separate downloads in distinct files.
                val localOutputPath="${StorageUtils.getCloudTmpDir(context)}tmp_bing_${Date().time}.png"
                val u=URL(item.originalUrl)
                val urlConnection = u.openConnection() as HttpURLConnection
                urlConnection.doInput = true
                urlConnection.connectTimeout = 8000
                urlConnection.instanceFollowRedirects = true
                urlConnection.connect()
                try {
                val ok = urlConnection.responseCode == HttpURLConnection.HTTP_OK
                if (ok) {
                    val inputStream = urlConnection.inputStream
                    FileOutputStream(localOutputPath).use { os ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            os.write(buffer, 0, bytesRead)
                        }
                        os.flush()
                        inputStream.close()
                    }
                    // The file is resized in place only after it has been fully written.
                    StorageUtils.resizeImageFile(
                        ConstantsIntent.BING_IMG_MAX_SIZE,
                        localOutputPath,
                        context
                    )
                }
                // The return sits inside try, so the finally block still disconnects before the
                // path or "" is handed back.
                return if (ok) localOutputPath else ""
                } finally {
                    urlConnection.disconnect()
                }
            }catch (e:Exception){
                Log.d("CloudUtility",e.toString())
            }
            // Reached only when an exception was caught.
            return ""
        }
        /**
         * Reads one document per term under data/bing_trending/trending_imgs; a missing document
         * or any exception yields an empty list.
         */
        suspend fun getTrendingImages(term: String):List<TrendingInnerItem>{
            var res=listOf<TrendingInnerItem>()
            try {
                val cloudDoc = FirebaseFirestore.getInstance()
                    .collection("data")
                    .document("bing_trending")
                    .collection("trending_imgs")
                    .document(term)
                    .get()
                    .await()

                val model=cloudDoc.toObject(CloudTrendingResultModel::class.java)
                model?.let {
                    val temp= mutableListOf<TrendingInnerItem>()
                    // thumbs[i] is paired with original[i] for each index below size; if either
                    // list is shorter than size, the IndexOutOfBoundsException is caught and the
                    // whole result is empty.
                    for (index in 0 until it.size){
                        val trendingItem=TrendingInnerItem(
                            TrendingInnerItemUrls(
                                it.thumbs[index],it.original[index]
                            )
                        )
                        temp.add(trendingItem)
                    }
                    res=temp
                }
            }catch (e:Exception){
                Log.d("CloudUtility",e.toString())
            }
            return res
        }

        /**
         * Same mapping as getTrendingImages, but always reads the fixed "trending_img_week"
         * document.
         */
        suspend fun fetchTrendingImages(): List<TrendingInnerItem> {
            var res= listOf<TrendingInnerItem>()
            try {
                val cloudDoc = FirebaseFirestore.getInstance()
                    .collection("data")
                    .document("bing_trending")
                    .collection("trending_imgs")
                    .document("trending_img_week")
                    .get()
                    .await()

                val model=cloudDoc.toObject(CloudTrendingResultModel::class.java)
                model?.let {
                    val temp= mutableListOf<TrendingInnerItem>()
                    for (index in 0 until it.size){
                        val trendingItem=TrendingInnerItem(
                            TrendingInnerItemUrls(
                                it.thumbs[index],it.original[index]
                            )
                        )
                        temp.add(trendingItem)
                    }
                    res=temp
                }
            }catch (e:Exception){
                Log.d("CloudUtility",e.toString())
            }
            return res
        }
        /**
         * Errors are logged and swallowed, so a failed download shows up only as a missing zip or
         * an unextracted folder.
         */
        suspend fun downloadPackZip(
            pack: CommunityPackModel,
            outputPath: String,
            thumb:Boolean=true,
            override: Boolean=false,
            fullPack:Boolean=false,
        ) {
            Log.d("CloudUtil",pack.toString())
            // thumb takes precedence: thumb=true always picks thumbs.zip, thumb=false with
            // fullPack=true picks stickers_final.zip, and both false pick stickers.zip.
            val filename = if (thumb) "thumbs.zip" else if (fullPack) "stickers_final.zip" else "stickers.zip"
            val fullFilenamePath="$outputPath/$filename"
            // The zip is extracted to a sibling folder named after the file without its extension,
            // e.g. outputPath/stickers_final.
            val unZipPath="$outputPath/${filename.substringBeforeLast(".")}"
            // An existing zip is extracted again from disk with no network access unless override
            // is set.
            if (!override && File(fullFilenamePath).exists()){
                Log.d("CloudUtility","Not downloading again. Target folder->$unZipPath")
                ZipperPacks().unzipCommunityPack(File(fullFilenamePath),File(unZipPath))
                return
            }
            try {
                // Create a Cloud Storage reference from the app
                val storage = FirebaseStorage.getInstance()
                storage.maxDownloadRetryTimeMillis=2000 // only 2 secs on download operations
                storage.maxOperationRetryTimeMillis=2000 // only 2 secs on every other operation
                val storageRef = storage.reference
                // The Storage path is built from the pack's author id and pack id plus the chosen
                // file name.
                val downloadUrl = storageRef.child("/other_data/users/${pack.aut_id}/packs/${pack.packId}/$filename").downloadUrl.await()
                val ul=downloadUrl.toString()
                val u=URL(ul)
                val urlConnection = u.openConnection() as HttpURLConnection
                urlConnection.doInput = true
                urlConnection.connectTimeout = 3000
                urlConnection.instanceFollowRedirects = true
                urlConnection.connect()
                Log.d("CloudUtility","getting zip -> $ul")

                try {
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    // The output folder is created only after a 200 response, so a failed request
                    // leaves no empty folders.
                    if (!File(outputPath).exists())
                        File(outputPath).mkdirs()
                    val inputStream = urlConnection.inputStream
                    try {
                    FileOutputStream(fullFilenamePath).use { os ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            os.write(buffer, 0, bytesRead)
                        }
                        os.flush()
                        inputStream.close()
                    }
                    } catch (e: Exception) {
                        // Removes the partial archive so that the existing-file check above cannot
                        // later reuse a truncated zip.
                        File(fullFilenamePath).delete()
                        throw e
                    }
                    Log.d("CloudUtility","target folder->$unZipPath")
                    // Extraction runs only after a complete download; any unzip exception reaches
                    // the outer catch and is logged.
                    ZipperPacks().unzipCommunityPack(File(fullFilenamePath),File(unZipPath))
                }
                } finally {
                    urlConnection.disconnect()
                }
            }catch (e:Exception){
                Log.d("CloudUtility",e.toString())
            }
        }
    }
}
