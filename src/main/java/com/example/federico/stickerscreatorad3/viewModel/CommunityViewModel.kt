/*
 * Loads community sticker packs page by page, runs searches built from a shared mutable query, and
 * fetches a selected pack's author and stickers, posting every result to LiveData with postValue.
 * For each pack, a PackCachedZipEntity record keeps separate thumb, preview and final timestamps.
 * Each is compared with the pack's update_time seconds to decide whether a downloaded zip is
 * overwritten, and the new timestamp is saved before the download. The list functions post their
 * results without waiting for the per-pack downloads, which run in their own IO scopes outside
 * viewModelScope. The selectQuery functions change the query in place, and searchPacks compares it
 * with a snapshot to skip repeated searches.
 */
package com.example.federico.stickerscreatorad3.viewModel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.federico.stickerscreatorad3.database.AppDatabase
import com.example.federico.stickerscreatorad3.models.AuthorModel
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.models.PacksQuery
import com.example.federico.stickerscreatorad3.models.database.PackCachedZipEntity
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.Repository
import com.google.firebase.Timestamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

class CommunityViewModel(application: Application) : AndroidViewModel (application){

    /**
     * Database handle that the DAOs used below are read from: pack list cache, zip cache records
     * and authors.
     */
    var appDb: AppDatabase = AppDatabase.getInstance(application.applicationContext)

    val generalPacks: MutableLiveData<MutableList<CommunityPackModel>> by lazy { MutableLiveData<MutableList<CommunityPackModel>>() }
    val currentAuthor: MutableLiveData<AuthorModel> by lazy { MutableLiveData<AuthorModel>() }
    val currentPack: MutableLiveData<CommunityPackModel> by lazy { MutableLiveData<CommunityPackModel>() }


    /**
     * One instance mutated in place by the selectQuery functions; queryChanged posts this same
     * object each time rather than a copy.
     */
    val query = PacksQuery()
    val queryChanged: MutableLiveData<PacksQuery> by lazy { MutableLiveData<PacksQuery>(PacksQuery()) }
    /**
     * Snapshot of query from the last searchPacks call, taken with duplicate so later in-place
     * edits to query do not change it; null until the first search.
     */
    var oldQuery: PacksQuery? = null
    /**
     * Holds null while a search is pending, then the result list, which is empty on failure or on
     * a repeated query.
     */
    val searchPacks: MutableLiveData<List<CommunityPackModel>?> by lazy { MutableLiveData<List<CommunityPackModel>?>() }

    val myProfile: MutableLiveData<AuthorModel?> by lazy { MutableLiveData<AuthorModel?>() }


    /**
     * With init false, the page cursor is startAfter(startingTimeStamp, startingDocId), and
     * startingTimeStamp.seconds is also passed to the repository; with init true both defaults go
     * unused.
     */
    fun loadPacks(init: Boolean = true, packsOutputParentPath: String, newPacksDate: Date, startingDocId: String = "", startingTimeStamp: Timestamp = Timestamp(0,0)) {
        viewModelScope.launch {
            delay(300)
            val toShow = mutableListOf<CommunityPackModel>()
            try {
                if (init) {
                    toShow.addAll(Repository.getInstance().getCachedPacks(appDb.communityPackDao(), CloudUtility.getAllPacksQuery(), newPacksDate))
                } else {
                    toShow.addAll(
                        Repository.getInstance().getCachedPacks(appDb.communityPackDao(),
                        CloudUtility.getAllPacksQuery().startAfter(startingTimeStamp, startingDocId), newPacksDate,
                        startingTimeStamp.seconds)
                    )
                }

                // Each pack gets its own coroutine, so a slow or failing download does not hold
                // back the others or delay the post below.
                toShow.forEach { pack ->
                    CoroutineScope(Dispatchers.IO).launch {
                        appDb.packCachedZipDao().getById(pack.packId).let {
                            // A pack with no stored record is treated as an empty record for its
                            // packId, which thumbIsOutdated then compares against the pack's
                            // update_time.
                            val finalPackCachedZipEntity = it ?: PackCachedZipEntity.emptyObject(pack.packId)
                            val thumbOutdated = finalPackCachedZipEntity.thumbIsOutdated(pack.update_time.seconds)
                            if (thumbOutdated) {
                                Log.d("communityViewModel", "${pack.name} thumb is outdated!")
                                finalPackCachedZipEntity.thumbTimestamp = pack.update_time.seconds
                                appDb.packCachedZipDao().insertAll(listOf(finalPackCachedZipEntity))
                            }
                            try {
                                // The folder is the parent path with packId appended directly, so
                                // the parent must end with a separator: "/x/packs/" plus "abc"
                                // gives "/x/packs/abc", with thumbs in "/x/packs/abc/thumbs".
                                // override is true only when the thumb was found outdated.
                                CloudUtility.downloadPackZip(pack, (packsOutputParentPath + pack.packId), true,
                                    override = thumbOutdated
                                )
                                pack.previewFetchCompleted(packsOutputParentPath + pack.packId + "/thumbs")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.d("communityViewModel", "${pack.name} error while unzipping...")
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                // A failed page query posts an empty list instead of a partial one.
                e.printStackTrace()
                toShow.clear()
            }
            generalPacks.postValue(toShow)
        }
    }

    fun loadSearchedPacks(init: Boolean = true, packsOutputParentPath: String, startingDocId: String = "", startingTimeStamp: Timestamp = Timestamp(0,0)) {
        // Posted synchronously, before the coroutine starts, so observers see the pending state
        // before any result.
        searchPacks.postValue(null)
        viewModelScope.launch {
            val toShow = mutableListOf<CommunityPackModel>()
            try {
                if (init) {
                    // Reads the current state of the shared query when the coroutine runs, so
                    // edits made after the call can still affect it.
                    toShow.addAll(Repository.getInstance().getPacksFromQuery(CloudUtility.getPacksFromQuery(query)))
                } else {
                    toShow.addAll(
                            Repository.getInstance().getPacksFromQuery(
                            CloudUtility.getPacksFromQuery(query).startAfter(
                                    startingTimeStamp,
                                    startingDocId
                            )
                    ))
                }

                toShow.forEach { pack ->
                    CoroutineScope(Dispatchers.IO).launch {
                        appDb.packCachedZipDao().getById(pack.packId).let {
                            val finalPackCachedZipEntity = it ?: PackCachedZipEntity.emptyObject(pack.packId)
                            val thumbOutdated = finalPackCachedZipEntity.thumbIsOutdated(pack.update_time.seconds)
                            if (thumbOutdated) {
                                Log.d("communityViewModel", "${pack.name} thumb is outdated!")
                                finalPackCachedZipEntity.thumbTimestamp = pack.update_time.seconds
                                appDb.packCachedZipDao().insertAll(listOf(finalPackCachedZipEntity))
                            }
                            try {
                                CloudUtility.downloadPackZip(pack, (packsOutputParentPath + pack.packId), true,
                                    override = thumbOutdated
                                )
                                pack.previewFetchCompleted(packsOutputParentPath + pack.packId + "/thumbs")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.d("communityViewModel", "${pack.name} error while unzipping...")
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                toShow.clear()
            }
            searchPacks.postValue(toShow)
        }
    }

    /**
     * Posts an empty author at once, then the cached or fetched author; the second post can be
     * null when getCachedAuthor returns null.
     */
    private fun getAuthorFromPack(id: String) {
        currentAuthor.postValue(AuthorModel.emptyObject())
        viewModelScope.launch {
            Repository.getInstance().getCachedAuthor(appDb.authorDao(),id).let {
                it?.setSynced()
                currentAuthor.postValue(it)
            }
        }
    }

    /**
     * Same two-step posting as the author lookup, but the profile comes straight from CloudUtility
     * with no local cache.
     */
    fun getMyProfile(id: String) {
        myProfile.postValue(AuthorModel.emptyObject())
        viewModelScope.launch {
            myProfile.postValue(CloudUtility.getProfileModel(id))
        }
    }

    fun getPackStickers(selectedPack: CommunityPackModel, packsOutputParentPath: String) {
        getAuthorFromPack(selectedPack.aut_id)
        // Clears the previous pack at once; currentPack gets selectedPack only after a successful
        // download, so on failure it stays null.
        currentPack.postValue(null)

        viewModelScope.launch {
            delay(500)
            CoroutineScope(Dispatchers.IO).launch {
                appDb.packCachedZipDao().getById(selectedPack.packId).let {
                    val finalPackCachedZipEntity = it ?: PackCachedZipEntity.emptyObject(selectedPack.packId)
                    val previewOutdated = finalPackCachedZipEntity.previewIsOutdated(selectedPack.update_time.seconds)
                    if (previewOutdated) {
                        Log.d("communityViewModel", "${selectedPack.name} preview is outdated!")
                        finalPackCachedZipEntity.previewTimestamp = selectedPack.update_time.seconds
                        appDb.packCachedZipDao().insertAll(listOf(finalPackCachedZipEntity))
                    }
                    try {
                        // The third argument is false here, unlike the list loaders, and the check
                        // uses the preview timestamp rather than the thumb one.
                        CloudUtility.downloadPackZip(selectedPack, (packsOutputParentPath + selectedPack.packId), false,
                            override = previewOutdated
                        )
                        currentPack.postValue(selectedPack)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d("communityViewModel", "${selectedPack.name} error while unzipping...")
                    }
                }
            }
        }

    }

    /**
     * Mutates the shared query and reposts the same instance; no search runs until searchPacks is
     * called.
     */
    fun selectQueryTag(choosenTag: CommunityPackModel.CloudTags) {
        query.tag = choosenTag
        queryChanged.postValue(query)
    }

    fun selectQueryAnimated(checked: Boolean) {
        query.animated = checked
        queryChanged.postValue(query)
    }

    /**
     * The first call always runs searchFunction. Later calls run it only when query differs from
     * oldQuery by sameAs; otherwise the function waits 1250 ms and posts an empty list.
     */
    fun searchPacks(searchFunction: () -> Unit) {
        viewModelScope.launch {
            if (oldQuery != null) {
                if (oldQuery!!.sameAs(query)) {
                    //are same
                    Log.d("communityViewModel", "same query, doing nothing")
                    delay(1250)
                    searchPacks.postValue(emptyList())
                } else {
                    Log.d("communityViewModel", "Searching by query on cloud...")
                    searchFunction.invoke()
                }
            } else {
                Log.d("communityViewModel", "Searching by query on cloud...")
                searchFunction.invoke()
            }
        }
        // Assigned right after launch. On the immediate main dispatcher, the comparison above runs
        // first and sees the previous snapshot.
        oldQuery = query.duplicate()
    }

    /**
     * Like the thumb and preview checks, but for the final zip: when outdated it saves the new
     * final timestamp and returns true, telling the caller to overwrite the existing files.
     */
    suspend fun shouldOverrideFinalZip(pack: CommunityPackModel): Boolean {
        appDb.packCachedZipDao().getById(pack.packId).let {
            val finalPackZipCache = it ?: PackCachedZipEntity.emptyObject(pack.packId)
            val finalOutdated = finalPackZipCache.finalIsOutdated(pack.update_time.seconds)
            if (finalOutdated) {
                Log.d("communityViewModel", "${pack.name} final is outdated!")
                finalPackZipCache.finalTimestamp = pack.update_time.seconds
                appDb.packCachedZipDao().insertAll(listOf(finalPackZipCache))
            }
            return finalOutdated
        }
    }
}
